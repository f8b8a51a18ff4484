package vig.utility.reference.dragcomponet.panel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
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
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import vig.utility.reference.dragcomponet.object.Attribute;
import vig.utility.reference.dragcomponet.object.Item;
import vig.utility.reference.model.AttributeModel;
import vig.utility.reference.model.DragPanelModel;
import vig.utility.reference.schema.AttributeSchema;

/**
 * This class is for create a new r/s into tree.
 */
public class CreatingDragPanel
    extends JPanel
    implements DropTargetListener {
  /**
   * current m_atrribute
   */
  protected Attribute currentAttribute = null;
  /**
   * jetm name
   */
  protected String name = null;
  /**
   * all items has been added to this panel
   */
  protected Vector items = new Vector();
  /**
   * reference data which has been added already
   */
  protected DragPanelModel itsData;
  /**
   * the width of this panel
   */
  protected int maxWidth = (-1);
  /**
   * height of the panel
   */
  protected int maxHeight = -1;
  /**
   * set offset for processing mouse event
   */
  protected int offsetX = -1;
  /**
   * offset
   */
  protected int offsetY = -1;
  /**
   * menu item that deletes all attributes
   */
  private JMenuItem deleteAllItem = new JMenuItem();
  /**
   * add popuptrigger event
   */
  private JPopupMenu popupMenu = new JPopupMenu();
  private static final long serialVersionUID = 1L;

  /**
   * Sets up the listeners and the popup menu.
   */
  private CreatingDragPanel() {
    new JPopupMenu();
    try {
      //set layout as null
      this.setLayout(null);
      //add mouse motion listner
      this.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
        public final void mouseDragged(MouseEvent e) {
          CreatingDragPanel.this.AttributeDraged(e);
        }
      });
      //add mouse listener
      this.addMouseListener(new java.awt.event.MouseAdapter() {
        public final void mousePressed(MouseEvent e) {
          CreatingDragPanel.this.panelMousePressed(e);
        }

        public final void mouseReleased(MouseEvent e) {
          CreatingDragPanel.this.panelMouseReleased(e);
        }

        public final void mouseClicked(MouseEvent e) {
          CreatingDragPanel.this.panelMouseClicked(e);
        }
      });
      deleteAllItem.setText("删除所有属性");
      deleteAllItem.addActionListener(new ActionListener() {
        public final void actionPerformed(ActionEvent e) {
          CreatingDragPanel.this.jMenuAttributeDelAl_actionPerformed(e);
        }
      });
      popupMenu.add(deleteAllItem);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * public constructor
   * @param dragDatas reference which had been add into this panel
   */
  public CreatingDragPanel(DragPanelModel dragDatas) {
    // Must come first: the private constructor sets the null layout, the mouse listeners and the
    // popup menu.
    this();
    // The panel is its own drop listener, so drop() below receives attributes dragged onto it.
    new DropTarget(this, this);
    this.itsData = dragDatas;
    if(items.size() == 0)return;
    //according item set width of this panel
    for (int i = 0; i < items.size(); i++) {
      Item item = (Item) items.get(i);
      int x = item.getX() + item.getWidth();
      if (x > maxWidth)maxWidth = x;
      int y = item.getY() + item.getHeight();
      if (y > maxHeight)maxHeight = y;
    }
    //set size
    setPreferredSize(new Dimension(maxWidth, maxHeight));
    revalidate();
    repaint();
  }

  /**
   * get name
   * @return jetm name
   */
  public String getName() {
    return name;
  }

  /**
   * set jetm name
   * @param name jetm name
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * draw item
   * @param g Graphics
   */
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    //to override
  }

  public DragPanelModel getData() {
    return itsData;
  }

  /**
   * 当创建一个新的r/s时候同时将这个r/s树属性全部删去
   * @param e e
   */
  protected void jMenuAttributeDelAl_actionPerformed(ActionEvent e) {
    // Clearing the model before rebuilding leaves the panel empty.
    itsData.clearAttribute();
    currentAttribute = null;
    reDrawComponent();
  }

  public void panelMouseClicked(MouseEvent e) {
    // Writes the selected component's current position back into its model, so that
    // reDrawComponent rebuilds it where it was left.
    if (currentAttribute != null)
      currentAttribute.getData().setLeftTopPoint(new Point(currentAttribute.getX(),
          currentAttribute.getY()));
    // Both offsets return to -1 until the next press on an item sets them again.
    offsetX = -1;
    offsetY = -1;
    // Only a BUTTON3 click opens the menu, which is shown at the click point.
    if (e.getButton() == MouseEvent.BUTTON3) {
      popupMenu.show(this, e.getX(), e.getY());
    }
  }

  public void panelMouseReleased(MouseEvent e) {
  }

  public void panelMousePressed(MouseEvent e) {
    // The hit test is strict, so a press exactly on an item's border misses it. Items are tested
    // in insertion order and the first hit wins. The cast relies on drop() and reDrawComponent()
    // adding only Attribute components.
    for (int i = 0; i < items.size(); i++) {
      Attribute component = (Attribute) items.elementAt(i);
      int x = component.getX();
      int y = component.getY();
      int height = component.getHeight();
      int width = component.getWidth();
      if (x < e.getX() && e.getX() < x + width &&
          y < e.getY() && e.getY() < y + height) {
        // Keeps the grab point inside the item. For example, a press at (50,30) on an item at
        // (40,20) gives an offset of (10,10), so dragging to (80,60) moves the item to (70,50).
        offsetX = e.getX() - x;
        offsetY = e.getY() - y;
        currentAttribute = component;
        return;
      }
      else {
        // With no items the loop does not run, and the previous selection stays.
        currentAttribute = null;
      }
    }
  }

  protected void AttributeDraged(MouseEvent e) {
    // A drag that did not start on an item moves nothing.
    if (currentAttribute == null) return;
    int x = e.getX() - offsetX;
    int y = e.getY() - offsetY;
    // Clamped so an item can't be dragged past the top or left edge.
    if (x < 0)x = 0;
    if (y < 0)y = 0;
    // Adds a 100 pixel margin. An 80x20 item at (300,200) gives (480,320). The preferred size only
    // grows, so the scroll area never shrinks while dragging.
    int max_x = x + currentAttribute.getWidth() + 100;
    int max_y = y + currentAttribute.getHeight() + 100;
    currentAttribute.setLocation(x, y);
    if (max_x > maxWidth) maxWidth = max_x;
    if (max_y > maxHeight)maxHeight = max_y;
    // revalidate lets the enclosing scroll pane take up the new preferred size.
    setPreferredSize(new Dimension(maxWidth, maxHeight));
    revalidate();
    repaint();
  }

  public void dropActionChanged(DropTargetDragEvent event) {
  }

  public void dragEnter(DropTargetDragEvent event) {
  }

  public void dragExit(DropTargetEvent event) {
  }

  /**
   * 当一个attribute被drop的时候被处理
   * @param event DropTargetDropEvent
   */
  public void drop(DropTargetDropEvent event) {
    try {
      Transferable tr = event.getTransferable();
      if (tr.isDataFlavorSupported(AttributeSchema.attriFlavor)) {
        // dropComplete(true) is sent once the data is read, so a drop skipped below as already
        // contained still reports success.
        event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
        AttributeSchema data = (AttributeSchema) tr.getTransferData(AttributeSchema.
            attriFlavor);
        event.getDropTargetContext().dropComplete(true);
        AttributeModel attr = data.toAttributeModel();
        // The drop location is in this panel's coordinates and becomes the item's top-left corner.
        Point leftTopPoint = event.getLocation() ;
        attr.setLeftTopPoint( leftTopPoint );
        if(itsData.contain(attr))
          return ;

        // The model is updated first, so a later reDrawComponent recreates this item.
        itsData.addAttribute(attr);
        {
          Attribute item = new Attribute(attr);
          // With the null layout, each item is sized to its own preferred size.
          Dimension dimension = item.getPreferredSize();
          Point loArr = attr.getLeftTopPoint();
          Point arr = new Point();
          //without a location the item goes to the top left corner
          if (loArr != null) {
            arr.x = loArr.x;
            arr.y = loArr.y;
            item.setBounds(arr.x, arr.y, dimension.width, dimension.height);
          }
          else {
            item.setBounds(0, 0, dimension.width, dimension.height);
          }
          this.add(item);
          // Also recorded in items so that presses and drags can find it.
          this.items.add(item);

        }
      }
      else {
        event.rejectDrop();
      }
      //set a size for new panel
      revalidate();
      repaint();
    }
    catch (IOException io) {
      // If reading the transfer data fails, the accepted drop is completed as failed.
      event.getDropTargetContext().dropComplete(false);
    }
    catch (UnsupportedFlavorException ufe) {
      event.getDropTargetContext().dropComplete(false);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void dragOver(DropTargetDragEvent event) {
  }

  /**
   * recreat this panel in order to delete or add a attribute
   */
  public void reDrawComponent() {
    // Rebuilds every child from the model in iteration order. Positions come only from each
    // model's left-top point.
    removeAll();
    currentAttribute = null;
    items.removeAllElements();
    // With no model the panel is left empty.
    if (itsData != null) {
     Iterator features = this.itsData.attributeDatas();
     while (features.hasNext()) {
       AttributeModel attr = (AttributeModel) features.next();
       Attribute item = new Attribute(attr);
       Dimension dimension = item.getPreferredSize();
       Point loArr = attr.getLeftTopPoint();
       Point arr = new Point();
       //SET location
       if (loArr != null) {
         arr.x = loArr.x;
         arr.y = loArr.y;
         item.setBounds(arr.x, arr.y, dimension.width, dimension.height);
       }
       else {
         item.setBounds(0, 0, dimension.width, dimension.height);
       }
       this.add(item);
       this.items.add(item);
     }
     this.repaint();
    }
     validate();
  }
}
