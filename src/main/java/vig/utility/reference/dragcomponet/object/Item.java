/*
 * Draws one relation as a bordered panel: a title with an icon and the relation's label on top,
 * its attribute list in the middle, and a red delete label at the bottom. It reads and writes the
 * label and SN through the wrapped ItemModel and reports where an attribute row is drawn, so
 * callers can attach lines to it. The cursor turns into a crosshair while the mouse is dragged
 * over the attributes. Clicking the delete label removes this relation's model from the parent
 * DragPanel and makes that panel redraw.
 */
package vig.utility.reference.dragcomponet.object;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vig.utility.reference.dragcomponet.panel.DragPanel;
import vig.utility.reference.model.AttributeModel;
import vig.utility.reference.model.DragPanelModel;
import vig.utility.reference.model.ItemModel;
import vig.utility.reference.model.ItemModelImpl;

public class Item extends JPanel
{
    private ItemModel itemModel;
    private JLabel titleLabel = new JLabel();
    private JLabel deleteLabel = new JLabel("删除本关系");
    private AttributeList attributeList;

    /**
     * Leaves the model null, so the accessors below must not be used on an instance built this
     * way.
     */
    public Item() {}
    public Item(ItemModel data)
    {
        this.itemModel = data;
        this.setBorder(BorderFactory.createEtchedBorder());

        try
        {
            // Same absolute icon path as Attribute. Any failure in this block is only
            // printed.
            titleLabel.setIcon(new ImageIcon(this.getClass().
                                             getResource("/vig/utility/reference/pic/itemtableico.gif")));
            titleLabel.setText(itemModel.getLabel());
            titleLabel.setBackground(Color.orange);
            titleLabel.setFont(new Font("Serif", Font.PLAIN, 12));
            titleLabel.setOpaque(true);

            deleteLabel.setBackground(Color.red);
            deleteLabel.setOpaque(true);

            // The list's labels are built here, from the model's attributes as they are at this
            // moment.
            attributeList = new AttributeList(itemModel);
            attributeList.setBorder(BorderFactory.createEtchedBorder());

            this.setLayout(new BorderLayout());
            this.add(titleLabel, BorderLayout.NORTH);
            this.add(deleteLabel, BorderLayout.SOUTH);
            this.add(attributeList, BorderLayout.CENTER);
            deleteLabel.addMouseListener(new java.awt.event.MouseAdapter()
            {
                public final void mouseClicked(MouseEvent e)
                {
                    titleclicked(e);
                }
            });


            // getCursor and setCursor here belong to this panel, not to the list. The cursor only
            // changes when it is the default, so another cursor that was already set is kept
            // during the drag.
            attributeList.addMouseMotionListener(new MouseMotionAdapter() {
                public final void mouseDragged(MouseEvent e) {
                    if (getCursor().getType()==Cursor.DEFAULT_CURSOR)
                        setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
                }
            });
            attributeList.addMouseListener(new java.awt.event.MouseAdapter() {
                // On release, any non-default cursor is reset, including one set by other code.
                public final void mouseReleased(MouseEvent e) {
                    if (getCursor().getType() != Cursor.DEFAULT_CURSOR)
                        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            });
            this.repaint();
            this.validate();
        }

        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public String getLabel()
    {
        return itemModel.getLabel();
    }

    public void setLabel(String label)
    {
        // The title is refreshed from the model after the set, so it shows whatever the model
        // stores.
        itemModel.setLabel(label);
        titleLabel.setText(itemModel.getLabel());
    }

    public String getSN()
    {
        return itemModel.getSN();
    }

    public void setSN(String sn)
    {
        // The SN is shown nowhere in this panel, so only the model changes.
        itemModel.setSN(sn);
    }

    public Vector getAttribs()
    {
        return null;
    }

    public Point getAttributePosition(AttributeModel attrdata)
    {

        // attrdata must belong to this item's model; otherwise getLabel returns null and no
        // position can be computed.
        JLabel label = attributeList.getLabel(attrdata);

        // Gives the left edge of the attribute's label at its vertical middle, in this panel's
        // coordinates. Example: a list at (0, 20) and a label at (0, 30) with height 16 give (0,
        // 58).
        return new Point(attributeList.getLocation().x + label.getLocation().x,
                                attributeList.getLocation().y + label.getLocation().y +label.getHeight()/2);
    }

    public ItemModel getData()
    {
        return itemModel;
    }

    public void titleclicked(MouseEvent e)
    {
        // The direct parent must be a DragPanel, or this cast throws ClassCastException.
        DragPanel dp = (DragPanel) this.getParent();
        DragPanelModel dp_m = dp.getData();
        Iterator i2 = dp_m.itemDatas();

        // At most one item model is removed per click, because the loop stops at the first match.
        for (ItemModelImpl attrs = null; i2.hasNext(); )
        {
            attrs = (ItemModelImpl) i2.next();
            if (attrs.getLabel() == this.getLabel())
            {
                dp_m.removeItemData(attrs);
                break;
            }
        }

        // Redraws after the removal so the panel follows the model.
        dp.reDrawComponent();
        dp.revalidate();
    }

}
