/*
 * A tree node that carries a display label separate from its user object, plus an icon key and a
 * label color for rendering. toString returns the label, so a tree shows the label and not the
 * user object's text. The string constants at the end are the icon keys the trees here assign.
 */
package vig.utility.reference.dragcomponet.object;

import java.awt.Color;

import javax.swing.tree.DefaultMutableTreeNode;

public class ClassNode extends DefaultMutableTreeNode
{
    private String label = "";
    private String icon = null;
    /**
     * Every node starts blue until setLabelColor is called.
     */
    private Color labelColor = Color.BLUE;

    public ClassNode(String label, Object o)
    {
        super();
        // The label and the user object are independent of each other; a null label makes toString
        // return null.
        this.label = label;
        super.setUserObject(o);
    }

    public Object getClassObject( )
    {
        return super.getUserObject();
    }

    public String toString()
    {
        return label;
    }

    /**
     * Changing the label of a node already in a tree model does not notify the model; the caller
     * must report the change before the row repaints.
     */
    public void setLabel(String l)
    {
        this.label = l;
    }

    public void setIcon(String s)
    {
        this.icon = s;
    }

    public String getIcon()
    {
        return icon;
    }

    public Color getLabelColor()
    {
        return labelColor;
    }

    public void setLabelColor(Color c)
    {
        labelColor = c;
    }

    public static final String source = "source";
    public static final String database = "db";
    public static final String community = "community";
    public static final String table = "tab";
    public static final String nonprimaryfield = "fd";
    public static final String primarykey = "pk";
    public static final String foreignkey = "fundep";
    public static final String primforeignkey = "pfkey";
}
