/*
 * Shows the tables of a DragPanelModel as Item components on a panel with no layout manager. The
 * user can move them with the mouse, and the panel draws link lines between their attributes. A
 * press picks currentItem and its grab offset, each drag moves it, and the release writes the new
 * top-left point back into its ItemModel. Painting works out each link's endpoints and stores them
 * on the link, and click hit-testing then reads them, so clicks depend on an earlier paint. Drops
 * of relation or attribute data add items or filter links, and popup menus edit or delete the
 * selected link.
 */
package vig.utility.reference.dragcomponet.panel;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Line2D;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;

import vig.utility.reference.dragcomponet.object.AttributeSelection;
import vig.utility.reference.dragcomponet.object.Item;
import vig.utility.reference.model.AttributeModel;
import vig.utility.reference.model.DragPanelModel;
import vig.utility.reference.model.ItemFilterLink;
import vig.utility.reference.model.ItemLink;
import vig.utility.reference.model.ItemModel;
import vig.utility.reference.schema.AttributeSchema;
import vig.utility.reference.schema.RelationSchema;

public class DragPanel extends JPanel implements DropTargetListener {

    //** 整个DragPanelModel 里的对象 *********************************************************************

    /**
     * 面板名称
     */
    protected String name = null;
    /**
     * DataModel 中Items 映像到client
     */
    protected Vector items = new Vector();
    /**
     * 拖放面板（表）的数据模型
     */
    protected DragPanelModel itsData;

    /**
     * 当前Item和ItemLink
     */
    protected Item currentItem = null;
    /**
     * Link chosen by the last click; paintLines draws it with the 2-pixel stroke, and the edit and
     * delete actions act on it.
     */
    protected ItemLink currentItemLink = null;


    //** 拖放Item 辅助变量 ***********************************************************************
    /**
     * 拖放Item 时水平偏移,
     */
    protected int offsetX = -1;

    /**
     * 拖放Item 时垂直偏移,
     */
    protected int offsetY = -1;

    /**
     * Container最大宽度
     */
    protected int maxWidth = -1;

    /**
     * Container最大高度
     */
    protected int maxHeight = -1;

    /**
     * Popup shown on a right click over one link.
     */
    private javax.swing.JPopupMenu linkPopupMenu = new javax.swing.JPopupMenu();
    private javax.swing.JMenuItem editLinkMenuItem = new javax.swing.JMenuItem();
    private javax.swing.JMenuItem deleteLinkMenuItem = new javax.swing.JMenuItem();


    /**
     * Popup shown on a right click over empty space while at least one link exists.
     */
    private javax.swing.JPopupMenu allLinksPopupMenu = new javax.swing.JPopupMenu();
    private javax.swing.JMenuItem deleteAllLinksMenuItem = new javax.swing.JMenuItem();

    /**
     * 构造函数，初始化鼠标事件和弹出菜单
     */
    private DragPanel() {
        try {

            // A null layout is needed because addItem and itemDraged place each Item by setBounds
            // and setLocation.
            this.setLayout(null);
            this.addMouseMotionListener(new MouseMotionAdapter() {
                public final void mouseDragged(MouseEvent evt) {
                    itemDraged(evt);
                }
            });

            this.addMouseListener(new MouseAdapter() {
                public final void mousePressed(MouseEvent evt) {
                    panelMousePressed(evt);
                }

                public final void mouseReleased(MouseEvent evt) {
                    panelMouseReleased(evt);
                }

                public final void mouseClicked(MouseEvent evt) {
                    panelMouseClicked(evt);
                }
            });

            editLinkMenuItem.setText("编辑关系");
            editLinkMenuItem.addActionListener(new ActionListener() {
                public final void actionPerformed(ActionEvent evt) {
                    jMenuItemEditLink_actionPerformed(evt);
                }
            });

            deleteLinkMenuItem.setText("删除关系");
            deleteLinkMenuItem.addActionListener(new ActionListener() {
                public final void actionPerformed(ActionEvent evt) {
                    jMenuItemDelLink_actionPerformed(evt);
                }
            });

            deleteAllLinksMenuItem.setText("删除所有关系");
            deleteAllLinksMenuItem.addActionListener(new ActionListener() {
                public final void actionPerformed(ActionEvent evt) {
                    jMenuItemDelAllLink_actionPerformed(evt);
                }
            });

            linkPopupMenu.add(editLinkMenuItem);
            linkPopupMenu.add(deleteLinkMenuItem);
            allLinksPopupMenu.add(deleteAllLinksMenuItem);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //** 构造函数 **************************************************

    public DragPanel(DragPanelModel itsData) {
        // Runs the private constructor first so the listeners and menus exist before any item is
        // loaded; the DropTarget makes this panel its own drop listener.
        this();
        new DropTarget(this, this);
        this.itsData = itsData;

        //1.加载模型中的表至本JPanel
        loadItems();
        // With no items the preferred size stays unset, because maxWidth and maxHeight would still
        // be -1.
        if (items.size() == 0) {
            return;
        }

        //2.重设宽度高度：为了滚动条的需要
        for (int i = 0; i < items.size(); i++) {
            Item c = (Item) items.get(i);
            int curMaxWidth = -1;
            int curMaxHeight = -1;
            if ((curMaxWidth = (c.getX()) + c.getWidth()) > maxWidth) {
                maxWidth = curMaxWidth;
            }
            if ((curMaxHeight = (c.getY() + c.getHeight())) > maxHeight) {
                maxHeight = curMaxHeight;
            }
        }
        this.setPreferredSize(new Dimension(maxWidth, maxHeight));
        this.revalidate();
        this.repaint();
    }

    public String getName() {
        return name;
    }

    public void setName(String s) {
        name = s;
    }


//** Utility Methods ***************************************************************************

    /**
     * 绘制关系线
     */
    public void paintLines(Graphics g) {
        //** 1. 如果没有关系，退出*******************************************************************/
        if (!itsData.hasLines()) {
            return;
        }

        //** 2. 绘制所有的Items 之间的关系***********************************************************/
        for (Iterator it = itsData.itemLinks(); it.hasNext();) {
            ItemLink link = (ItemLink) it.next();

            AttributeModel fromAttri = link.getFromAttrib();
            AttributeModel toAttri = link.getToAttrib();
            // A link with both attributes joins two tables; one with only a from-attribute is a
            // filter condition; any other link is skipped and never drawn.
            if (fromAttri != null && toAttri != null) {
                ItemModel mFrom = link.getFromAttrib().getParent();
                ItemModel mTo = link.getToAttrib().getParent();

                Item iFrom = getItem(mFrom);
                Item iTo = getItem(mTo);

                if ((iFrom == null) || (iTo == null)) {
                    System.out.println("ItemLink 找不到界面上相应的Item!");
                    continue;
                }

                // Attribute positions are relative to their Item, so only y is shifted into panel
                // coordinates; x is replaced below by an item edge.
                Point pFrom = iFrom.getAttributePosition(link.getFromAttrib());
                Point pTo = iTo.getAttributePosition(link.getToAttrib());

                int startX = iFrom.getLocation().x;
                int endX = iFrom.getLocation().x + iFrom.getWidth();
                int startXOfTarget = iTo.getLocation().x;
                int endXOfTarget = iTo.getLocation().x + iTo.getWidth();

                pFrom.y += iFrom.getLocation().y;
                pTo.y += iTo.getLocation().y;

                // Source at x=10 width 100 (right edge 110) with target at x=200: the line runs
                // from 110 to 200. With target at x=50 width 100 the second case applies (10 <
                // 150), giving 10 to 50. With source at x=300 and that target the third applies,
                // giving 300 to 150.
                if (endX < startXOfTarget) { // 1.target 在右边
                    pFrom.x = endX;
                    pTo.x = startXOfTarget;

                } else if (startX < endXOfTarget) { // 2.target 横跨源
                    pFrom.x = startX;
                    pTo.x = startXOfTarget;

                } else { // 3.target 在左边
                    pFrom.x = startX;
                    pTo.x = endXOfTarget;

                }
                link.setStartPoint(pFrom);
                link.setEndPoint(pTo);

            } else if (fromAttri != null && toAttri == null) {
                //过滤条件
                Item iFrom = getItem(link.getFromAttrib().getParent());
                if (iFrom == null) {
                    System.out.println("ItemLink 找不到界面上相应的Item!");
                    continue;
                }
                Point pFrom = iFrom.getAttributePosition(link.getFromAttrib());
                int startX = iFrom.getLocation().x;
                int endX = iFrom.getLocation().x + iFrom.getWidth();
                pFrom.y += iFrom.getLocation().y;
                pFrom.x = endX;
                // A filter link has no target item, so its end is fixed 50 pixels right of and
                // below the source's right edge.
                Point pTo = new Point(pFrom.x + 50, pFrom.y + 50);
                link.setStartPoint(pFrom);
                link.setEndPoint(pTo);

            } else {
                continue;
            }
            // The selected link is drawn wider so the user can see which one the menus will act
            // on.
            if (currentItemLink != null && currentItemLink.equals(link)) {
                link.drawWideLine(g);
            } else {
                link.drawLine(g);
            }
        }
    }

    public void paintComponent(Graphics g) {

        // 1.调用终极父类，先刷新自身
        super.paintComponent(g);

        // 2.绘制关系线
        paintLines(g);
    }

    public void drawLine(Graphics g, Point p1, Point p2) {
        g.drawLine(p1.x, p1.y, p2.x, p2.y);
    }

    /**
     * drawWideLine
     *
     * @param g Graphics
     * @param p1 Point
     * @param p2 Point
     */
    public void drawWideLine(Graphics g, Point p1, Point p2) {
        Graphics2D g2d = (Graphics2D) g;
        // The old stroke is put back after drawing so later drawing with the same Graphics is not
        // 2 pixels wide. The cast needs a Graphics2D, which Swing painting passes in.
        Stroke oldStroke = g2d.getStroke();
        float lineWidth = 2f;
        int endCap = BasicStroke.CAP_SQUARE;
        int lineJoin = BasicStroke.JOIN_ROUND;
        g2d.setStroke(new BasicStroke(lineWidth, endCap,
                                      lineJoin));
        Line2D.Float line = new Line2D.Float(p1.x, p1.y,
                                             p2.x, p2.y);
        g2d.draw(line);
        g2d.setStroke(oldStroke);
    }

    /**
     * 按ItemModel 得到相应的Item界面对象
     *
     * @param d : DataModel 中的ItemModel
     * @return : Item 界面组件对象
     */
    protected Item getItem(ItemModel d) {
        // Linear search by equals on each Item's model; returns null when the model has no
        // component, and paintLines then skips that link.
        for (Iterator it = items.iterator(); it.hasNext();) {
            Item c = (Item) it.next();
            if (c.getData().equals(d)) {
                return c;
            }
        }
        return null;
    }

    /**
     * 鼠标事件。 1.单击关系线------>弹出该关系详细信息
     */
    public void panelMouseClicked(MouseEvent evt) {
        Point where = evt.getPoint();
        // Each click first clears the selection, so clicking empty space deselects the current
        // link.
        currentItemLink = null;
        for (Iterator it = itsData.itemLinks(); it.hasNext();) {
            ItemLink link = (ItemLink) it.next();
            Point start = link.getStartPoint();
            Point end = link.getEndPoint();
            // A click within 3 pixels of the drawn segment selects the link. The first match wins.
            if (Line2D.ptSegDist(start.x, start.y, end.x, end.y, where.x, where.y) <= 3) {
                currentItemLink = link;
                // A double click opens the editor unless the modifiers are exactly the
                // right-button mask; a single right click opens the per-link menu and hides the
                // all-links one.
                if (evt.getClickCount() == 2) {
                    if (evt.getModifiers() != InputEvent.BUTTON3_MASK) {
                        jMenuItemEditLink_actionPerformed(null);
                    }
                } else {
                    if (evt.getButton() == MouseEvent.BUTTON3) {
                        linkPopupMenu.show(this, evt.getX(), evt.getY());
                        allLinksPopupMenu.setVisible(false);
                    }
                }
                break;
            }
        }

        if (currentItemLink == null) {
            linkPopupMenu.setVisible(false);
            // Delete all is offered only when at least one link exists and the modifiers are
            // exactly the right-button mask.
            if (itsData.itemLinks().hasNext()) {
                if (evt.getModifiers() == InputEvent.BUTTON3_MASK) {
                    allLinksPopupMenu.show(this, evt.getX(), evt.getY());
                }
            }
        }
        this.repaint();
    }

    /**
     * 拖动Item 时刷新位置
     *
     * @param evt : 鼠标事件
     */
    public void itemDraged(MouseEvent evt) {
        if (currentItem == null) {
            return;
        }
        // The offset from the press keeps the grab point fixed. A pointer at (150,120) with offset
        // (30,10) moves the item to (120,110), and coordinates below 0 are clamped to 0.
        int newItemX = evt.getX() - offsetX;
        int newItemY = evt.getY() - offsetY;
        if (newItemX < 0) {
            newItemX = 0;
        }
        if (newItemY < 0) {
            newItemY = 0;
        }

        // scrollpagnle调整
        int newMaxWidth = newItemX + currentItem.getWidth() + 100;
        int newMaxHeight = newItemY + currentItem.getHeight() + 100;

        currentItem.setLocation(newItemX, newItemY);

        if (newMaxWidth > maxWidth) {
            maxWidth = newMaxWidth;
        }
        if (newMaxHeight > maxHeight) {
            maxHeight = newMaxHeight;
        }

        this.setPreferredSize(new Dimension(maxWidth, maxHeight));
        this.revalidate();
        this.repaint();
    }

    //** 加载 *************************************************************************************

    /**
     * add the link into the model
     */
    public void addLink(ItemLink link) {
        try {
            // A link the model already contains is ignored, so the same link is not stored twice.
            if (itsData.contain(link)) {
                return;
            }
            itsData.addItemLink(link);
            this.repaint();
        }
        catch (Exception e1) {
            // Any exception from the model is shown to the user as a message and the link is not
            // added.
            JOptionPane.showMessageDialog(this, e1.getMessage(), "提示", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
    }

    public DragPanelModel getData() {
        return itsData;
    }

    /**
     * 加载Items
     */
    private void loadItems() {
        if (itsData == null) {
            return;
        }
        // Builds one component per ItemModel in the model's iteration order; a null model leaves
        // the panel empty.
        Iterator it = itsData.itemDatas();
        while (it.hasNext()) {
            ItemModel itemData = (ItemModel) it.next();
            addItem(itemData);
        }
        this.repaint();
    }

    public void setData(DragPanelModel itsData) {
        this.itsData = itsData;
        // Rebuilds every component from the new model. maxWidth and maxHeight are combined with
        // their old values, so the preferred size can grow but never shrink.
        reDrawComponent();
        for (int i = 0; i < items.size(); i++) {
            Item c = (Item) items.get(i);
            maxWidth = Math.max(maxWidth, c.getX() + c.getWidth());
            maxHeight = Math.max(maxHeight, c.getY() + c.getHeight());
        }
        if (!items.isEmpty()) {
            this.setPreferredSize(new Dimension(maxWidth, maxHeight));
            this.revalidate();
        }
    }

    public void reDrawComponent() {
        clearItemAndLinks();
        loadItems();
        this.validate();
    }

    public void clearItemAndLinks() {
        // Removes only the components and the selection; the model's items and links stay as they
        // are.
        this.removeAll();
        currentItem = null;
        currentItemLink = null;
        items.removeAllElements();
    }

    //** 更新数据 **********************************************************************************

    /**
     * add the item into the panel
     */
    private void addItem(ItemModel itemData) {
        Item item = new Item(itemData);
        // Each Item gets its preferred size; with no stored top-left point it is placed at the
        // origin.
        Dimension d = item.getPreferredSize(); //默认大小
        Point p = itemData.getLeftTopPoint();
        if (p != null) {
            item.setBounds( (int) p.getX(), (int) p.getY(), (int) d.getWidth(),
                           (int) d.getHeight());
        } else {
            item.setBounds(0, 0, (int) d.getWidth(), (int) d.getHeight());
        }

        this.add(item);
        items.add(item);
    }

    public void panelMousePressed(MouseEvent evt) {
        Item item;
        // The first item whose interior holds the press point is grabbed; points exactly on an
        // edge do not count. Each non-matching item checked before a hit sets currentItem to null.
        for (int i = 0; i < items.size(); i++) {
            item = (Item) items.elementAt(i);
            int x = item.getX();
            int y = item.getY();
            int h = item.getHeight();
            int w = item.getWidth();
            if (x < evt.getX() && evt.getX() < (x + w) &&
                y < evt.getY() && evt.getY() < y + h) {
                offsetX = evt.getX() - x;
                offsetY = evt.getY() - y;
                currentItem = item;
                return;
            }
            currentItem = null;
        }
    }

    public void panelMouseReleased(MouseEvent evt) {
        if (currentItem != null) {
            // Storing the location in the ItemModel is what lets a later reDrawComponent or
            // setData put the item back in the same place.
            currentItem.getData().setLeftTopPoint(new Point(currentItem.getX(),
                    currentItem.getY()));
        }
        offsetX = -1;
        offsetY = -1;
    }

    public void jMenuItemEditLink_actionPerformed(ActionEvent e) {
        // Expects this panel three containers below a JSplitPane whose second component is an
        // EditPanel; any other layout throws ClassCastException.
        JSplitPane jsp = (JSplitPane) this.getParent().getParent().getParent();
        EditPanel editPanel = (EditPanel) jsp.getComponent(1);
        if (currentItemLink != null) {
            editPanel.setVisible(true);
            AttributeModel att = currentItemLink.getToAttrib();
            editPanel.conditionSelected = true;
            /** 1. 过滤条件单独取出来, 2. 关系条件单独取出来, */
            if (att == null) {
                editPanel.setFlag("filter");
                ItemFilterLink itemFilterLink = (ItemFilterLink)
                        currentItemLink;
                String query = itemFilterLink.fromitem + " " +
                        itemFilterLink.getOp() +
                        " " + itemFilterLink.getValues();
                editPanel.textPane.setText(query);
                editPanel.setFlink(itemFilterLink);
                return;
            } else {
                editPanel.setFlag("link");
                String query = currentItemLink.getFromItem() +
                        " " +
                        currentItemLink.getOp() + " " + currentItemLink.getToitem();
                editPanel.textPane.setText(query);
                editPanel.setLink(currentItemLink);
            }
        }
    }

    public void jMenuItemDelLink_actionPerformed(ActionEvent e) {
        if (currentItemLink == null) {
            return;
        }
        // Removes the link from the model; the next paint no longer draws it.
        itsData.removeItemLink(currentItemLink);
        currentItemLink = null;
        this.repaint();
    }

    protected void jMenuItemDelAllLink_actionPerformed(ActionEvent e) {
        // Clears every link from the model but keeps all the items.
        itsData.clearLinks();
        currentItemLink = null;
        this.repaint();
    }

//** Drop Target 相关方法 **********************************************************************

    public void drop(DropTargetDropEvent dtde) {

        try {
            Transferable tr = dtde.getTransferable();

            // 根据不同事件源，取得不同类型的数据：
            // 1.Item 克隆类型的Model，2.Attribute类型的Model
            if (tr.isDataFlavorSupported(RelationSchema.relationFlavor)) {
                // The drop is accepted and marked complete before the data is read; if reading
                // then fails, the exception is only printed.
                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                dtde.getDropTargetContext().dropComplete(true);

                RelationSchema data = (RelationSchema)tr.getTransferData(RelationSchema.relationFlavor);
                ItemModel itemData = data.toItemData();
                // The new table is placed where it was dropped; a table the model already contains
                // is ignored and gets no second component.
                itemData.setLeftTopPoint(dtde.getLocation());

                if (itsData.contain(itemData)) {
                    return;
                }
                itsData.addItemData(itemData);
                addItem(itemData);

            } else if (tr.isDataFlavorSupported(AttributeSchema.attriFlavor)) {
                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                dtde.getDropTargetContext().dropComplete(true);
                Object obj = tr.getTransferData(AttributeSchema.attriFlavor);
                AttributeModel model = (AttributeModel) tr.
                                       getTransferData(AttributeSelection.attributeFlavor);
                // A dropped attribute becomes a filter link, which paintLines draws with the fixed
                // 50-pixel offset.
                ItemFilterLink flink = new ItemFilterLink(model);
                addLink(flink);
            } else {
                // Data of any other flavor is refused, and nothing is changed.
                dtde.rejectDrop();
            }
            this.revalidate();
            this.repaint();
        }
        catch (IOException exception) {
            exception.printStackTrace();
        }
        catch (UnsupportedFlavorException ufException) {
            ufException.printStackTrace();
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Drag feedback is not used; only the final drop is handled.
     */
    public void dragEnter(DropTargetDragEvent dtde) {} // do nothing

    public void dragExit(DropTargetEvent dte) {} // do nothing

    public void dragOver(DropTargetDragEvent dtde) {} // do nothing

    public void dropActionChanged(DropTargetDragEvent dtde) {} // do nothing

}
