/*
 * Builds one label per attribute of a relation model, stacked in a single column, and keeps the
 * labels in a list in the same order as the model's attributes. Pressing a label highlights it and
 * clears the highlight on the label pressed before, which is tracked by index. getLabel maps an
 * attribute back to its label through the model's index; Item uses it to find where an attribute
 * is drawn.
 */
package vig.utility.reference.dragcomponet.object;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vig.utility.reference.model.AttributeModel;
import vig.utility.reference.model.ItemModel;

//显示一个关系的各属性标签，并高亮被按下的那个
public class AttributeList extends JPanel
{
    /**
     * Parallel to itemModel.getAttribDatas(): element i is the label built for attribute i.
     */
    private Vector labels = new Vector();
    private ItemModel itemModel;
    /**
     * Index of the highlighted label, or -1 until a label is pressed.
     */
    private int selectedIndex = -1;

    public AttributeList(ItemModel itemModel)
    {
        this.itemModel = itemModel;
        try
        {
            buildAttributeLabels();
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public JLabel getLabel(AttributeModel attrdata)
    {
        // Relies on the model's index matching the build order; attributes added or removed after
        // construction would map to the wrong label or past the end.
        int i = this.itemModel.getIndex(attrdata);
        if (i >= 0)
            return (JLabel) labels.elementAt(i);
        else
            return null;
    }

    private void buildAttributeLabels() throws Exception
    {
        this.setBorder(BorderFactory.createEtchedBorder());
        // One row per attribute. With no attributes the row count is 0, which GridLayout accepts
        // because the column count is 1.
        this.setLayout(new GridLayout(itemModel.getAttribDatas().size(), 1));

        for (int i = 0; i < itemModel.getAttribDatas().size(); i++)
        {
            AttributeLabel label = new AttributeLabel((AttributeModel) itemModel.getAttribDatas().get(i));

            this.add(label);

            labels.add(label);

            label.addMouseListener(new MouseAdapter()
            {
                public final void mousePressed(MouseEvent e)
                {
                    JLabel jlabel = (JLabel) e.getSource();
                    // Clears the previous highlight first, so pressing the same label again leaves
                    // it highlighted. Example: pressing label 0 and then label 2 resets label 0,
                    // turns label 2 light blue, and sets selectedIndex to 2.
                    if (selectedIndex >= 0)
                    {
                        JLabel prejlabel = (JLabel) labels.elementAt(selectedIndex);
                        prejlabel.setBackground(getParent().getBackground());
                        prejlabel.setOpaque(false);
                    }
                    jlabel.setBackground(new Color(180, 180, 255));
                    jlabel.setOpaque(true);

                    for (int i = 0; i < labels.size(); i++)
                    {
                        if (labels.elementAt(i).equals(jlabel))
                        {
                            selectedIndex = i;
                            break;
                        }
                    }
                }
            });
        }
    }
}
