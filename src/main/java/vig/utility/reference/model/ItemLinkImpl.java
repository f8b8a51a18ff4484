/*
 * A mapping link from a source attribute to a target attribute, drawn as a straight line between
 * two points. It copies both attributes' SNs at construction for getFromItem, getToitem and
 * toString. It compares itself with other ItemLinkImpl objects by operator, both attributes and a
 * check on the source item's label. DragPanelModelImpl uses that comparison to skip duplicates and
 * checks separately that both attributes share a type.
 */
package vig.utility.reference.model;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Line2D;

public class ItemLinkImpl implements ItemLink {
  /**
   * Default operator; setOp can replace it, even with null.
   */
  public String op="=";
  public Point startPoint;
  public Point endPoint;
  public AttributeModel fromAttrib;
  public AttributeModel toAttrib;
  public String fromitem;//源属性的sn
  /**
   * SN of the target attribute, read once in the constructor. setToAttrib does not refresh it,
   * just as setFromAttrib leaves fromitem alone.
   */
  public String toitem;
  /**
   * Both arguments must be non-null because their SNs are read here.
   */
  public ItemLinkImpl(AttributeModel fromAttrib1, AttributeModel toAttrib1) {
    this.fromAttrib = fromAttrib1;
    this.toAttrib = toAttrib1;
    this.fromitem=fromAttrib1.getSN();
    this.toitem=toAttrib1.getSN();
  }

  public void setOp(String op) {
    this.op=op;
  }

  public String getOp() {
    return op;
  }

  public Point getEndPoint() {
    return endPoint;
  }

  public String getFromItem() {
    return this.fromitem;
  }
  public String getToitem() {
    return this.toitem;
  }
  public void setEndPoint(Point endPoint) {
    this.endPoint = endPoint;
  }

  public Point getStartPoint() {
    return startPoint;
  }

  public void setStartPoint(Point startPoint) {
    this.startPoint = startPoint;
  }

  public AttributeModel getToAttrib() {
    return toAttrib;
  }

  public AttributeModel getFromAttrib() {
    return fromAttrib;
  }
  public void setToAttrib(AttributeModel toAttrib){
    this.toAttrib=toAttrib;
  }

  public void setFromAttrib(AttributeModel fromAttrib){
     this.fromAttrib=fromAttrib;
  }

  /**
   * Needs fromAttrib and its parent to be non-null. ItemModelImpl keeps Object.equals, so this is
   * an identity check for it.
   */
  public boolean fromAttribInItemData(ItemModel itemdata) {
    return this.fromAttrib.getParent().equals(itemdata);
  }

  /**
   * Needs toAttrib and its parent to be non-null.
   */
  public boolean toAttribInItemData(ItemModel itemdata) {
    return this.toAttrib.getParent().equals(itemdata);
  }

  @Override
  public String toString() {
    StringBuffer temp = new StringBuffer("");
    temp.append(this.fromitem);
    temp.append("->");
    temp.append(this.toitem);
    return temp.toString();
  }
  /**
   * startPoint and endPoint must be set before painting.
   */
  public void drawLine(Graphics g){
    g.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
  }

  /**
   * Draws 2 pixels wide with square caps and round joins, then restores the caller's stroke. g
   * must be a Graphics2D.
   */
  public void drawWideLine(Graphics g) {
    Graphics2D g2D = (Graphics2D) g;
    Stroke stroke = g2D.getStroke();
    g2D.setStroke(new BasicStroke(2f, BasicStroke.CAP_SQUARE,
                                  BasicStroke.JOIN_ROUND));
    g2D.draw(new Line2D.Float(startPoint.x, startPoint.y, endPoint.x,
                              endPoint.y));
    g2D.setStroke(stroke);
  }

  /**
   * Returns false for null or for any link that is not an ItemLinkImpl. Operator, source and
   * target each match only when both sides are null or both are equal. Attribute equality comes
   * from each attribute's own equals.
   */
  public boolean containSameItemLink(ItemLink itemlink) {
    if (itemlink==null)
      return false;
    if (!(itemlink instanceof ItemLinkImpl))
      return false;

    //比较两个itemlink的op是否相同
    if (itemlink.getOp()==null&&this.getOp()!=null)
      return false;
    if (itemlink.getOp()!=null&&this.getOp()==null)
      return false;
    if (itemlink.getOp()!=null&&this.getOp()!=null)
      if (!itemlink.getOp().equals(this.getOp()))
        return false;

    //比较两个itemlink的fromattrib是否相同
    if (itemlink.getFromAttrib()==null&&this.getFromAttrib()!=null)
      return false;
    if (itemlink.getFromAttrib()!=null&&this.getFromAttrib()==null)
      return false;
    if (itemlink.getFromAttrib()!=null&&this.getFromAttrib()!=null)
      if (!itemlink.getFromAttrib().equals(this.getFromAttrib()))
        return false;

    //比较两个itemlink的toattrib是否相同
    if (itemlink.getToAttrib()==null&&this.getToAttrib()!=null)
      return false;
    if (itemlink.getToAttrib()!=null&&this.getToAttrib()==null)
      return false;
    if (itemlink.getToAttrib()!=null&&this.getToAttrib()!=null)
      if (!itemlink.getToAttrib().equals(this.getToAttrib()))
        return false;

    //比较两个itemlink的fromItemData是否相同
    if (itemlink.getFromAttrib().getParent().getLabel() != this.getFromAttrib().getParent().getLabel())
              return false;

    return true;
  }
}
