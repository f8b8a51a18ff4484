/*
 * Declares an item box on the drag panel: its label, SN, integer type and top-left point. It also
 * holds an ordered Vector of attributes, looked up by name or position, and a content comparison
 * used to spot duplicate items.
 */
package vig.utility.reference.model;

import java.awt.Point;
import java.util.Vector;

public interface ItemModel {
  public String getLabel();
  public void setLabel(String label);
  public String getSN();
  public void setSN(String sn);
  public int getType();
  public void setType(int type);

  public Vector getAttribDatas();
  public void setAttribDatas(Vector attribDatas);
  public int getIndex(AttributeModel attribute);
  public AttributeModel getAttributeData(String attributeName);
  public void addAttributeData(AttributeModel attributedata);

  public Point getLeftTopPoint();
  public void setLeftTopPoint(Point p);

  public boolean containSameContentItem(ItemModel itemdata);
}
