/*
 * Renders tree cells whose values are ClassNode objects, using each node's label color for the
 * text and foreground. It picks an icon from the node's icon type, matched without regard to case
 * against fixed names, each mapped to a GIF in the reference pic resource folder. A type that
 * matches none of these keeps the icon the default renderer chose.
 */
package vig.utility.reference.dragcomponet.object;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeNodeRenderer extends DefaultTreeCellRenderer {

  private String iconType=null;

  public TreeNodeRenderer() {
  }


  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,boolean expanded, boolean leaf, int row, boolean hasFocus) {
    // Every value in the tree must be a ClassNode; any other value causes a ClassCastException
    // here.
    ClassNode node = (ClassNode)value;

    // The superclass call runs first, so the colors, font and icon set below override the defaults
    // it applies.
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    iconType=node.getIcon();

    this.setTextNonSelectionColor(node.getLabelColor ());
    // Selected cells always get this fixed light blue background.
    setBackgroundSelectionColor (new Color(166,202,240));
    setForeground (node.getLabelColor ());
    //设置字体
    setFont(new Font("Serif",Font.PLAIN,13));
    //添加图标
     if ("source".equalsIgnoreCase(iconType))
    {
    // The image paths are absolute resource paths under the vig/utility/reference/pic folder. If an image is not found,
    // getResource returns null and ImageIcon construction fails.
    this.setIcon (new ImageIcon(getClass ().getResource("/vig/utility/reference/pic/computer.gif")));
    }
    else if ("db".equalsIgnoreCase(iconType))
    {
      this.setIcon (new ImageIcon(getClass ().getResource(
              "/vig/utility/reference/pic/database.gif")));
    }
    else if ("community".equalsIgnoreCase(iconType))
    {
      this.setIcon (new ImageIcon(getClass ().getResource(
              "/vig/utility/reference/pic/class.gif")));
    }

     else if ("tab".equalsIgnoreCase(iconType))
    {
      this.setIcon (new ImageIcon(getClass ().getResource(
              "/vig/utility/reference/pic/table.gif")));
    }

    else if ("fd".equalsIgnoreCase(iconType))
    {
      this.setIcon (new ImageIcon(getClass ().getResource(
              "/vig/utility/reference/pic/field.gif")));
    }
    else if ("pk".equalsIgnoreCase(iconType))
    {
      this.setIcon (new ImageIcon(getClass ().getResource(
              "/vig/utility/reference/pic/primarykey.gif")));
    }
    else if ("fundep".equalsIgnoreCase(iconType))
    {
      this.setIcon (new ImageIcon(getClass ().getResource(
              "/vig/utility/reference/pic/fundep.gif")));
    }
    else if ("pfkey".equalsIgnoreCase(iconType))
    {
      this.setIcon (new ImageIcon(getClass ().getResource(
              "/vig/utility/reference/pic/pfkey.gif")));
    }

    // The same renderer instance is returned for every cell, so each call has to set again every
    // property that differs between nodes.
    return this;
  }
}
