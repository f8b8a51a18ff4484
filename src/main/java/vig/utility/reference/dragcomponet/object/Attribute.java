/*
 * Draws a bordered panel with one attribute's name and icon, and below it a red label that deletes
 * the attribute. Clicking the delete label removes the matching attribute from the model of the
 * parent CreatingDragPanel and makes that panel redraw. This panel therefore only works once it
 * has been added directly to such a panel.
 */
package vig.utility.reference.dragcomponet.object;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vig.utility.reference.dragcomponet.panel.CreatingDragPanel;
import vig.utility.reference.model.AttributeModel;
import vig.utility.reference.model.AttributeModelImpl;
import vig.utility.reference.model.DragPanelModel;

public class Attribute
        extends JPanel
{
    private AttributeModel data;
    private JLabel nameLabel = new JLabel();
    private JLabel deleteLabel = new JLabel("删除本属性");

    /**
     * Leaves data null and adds no child components.
     */
    public Attribute()
    {
    }

    public Attribute(AttributeModel data)
    {
        this.data = data;
        this.setBorder(BorderFactory.createEtchedBorder());

        // If any step here throws, the exception is printed and the panel is left partly built.
        try
        {
            // The icon path is an absolute resource path, so it resolves inside a jar too.
            nameLabel.setIcon(new ImageIcon(this.getClass().getResource("/vig/utility/reference/pic/itemtableico.gif")));
            nameLabel.setText(this.data.getName());
            nameLabel.setBackground(Color.orange);
            nameLabel.setFont(new Font("Serif", Font.PLAIN, 12));
            nameLabel.setOpaque(true);

            deleteLabel.setBackground(Color.red);
            deleteLabel.setOpaque(true);

            this.setLayout(new BorderLayout());
            this.add(nameLabel, BorderLayout.NORTH);
            this.add(deleteLabel, BorderLayout.SOUTH);
            deleteLabel.addMouseListener(new java.awt.event.MouseAdapter()
            {
                public final void mouseClicked(MouseEvent e)
                {
                    titleclicked(e);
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

    public void titleclicked(MouseEvent e)
    {
        // The direct parent must be a CreatingDragPanel, or this cast throws ClassCastException.
        CreatingDragPanel cdp = (CreatingDragPanel) this.getParent();
        DragPanelModel cdp_m = cdp.getData();
        Iterator i2 = cdp_m.attributeDatas();

        // Stops at the first match, so one click removes at most one model entry and the iterator
        // is not advanced after the removal.
        for (AttributeModelImpl attrs = null; i2.hasNext(); )
        {
            attrs = (AttributeModelImpl) i2.next();
            if (attrs.getName() == data.getName())
            {
                cdp_m.removeAttributeData(attrs);
                break;
            }
        }

        // Redraws after the model change so the panels on screen follow the updated model.
        cdp.reDrawComponent();
        cdp.revalidate();
    }

    public AttributeModel getData()
    {
        return this.data;
    }
}
