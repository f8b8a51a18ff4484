/*
 * Declares a link that leaves a source attribute and may reach a target attribute. It carries an
 * operator and start and end points for painting, and offers thin and wide drawing. It also offers
 * a content comparison that the drag panel uses to keep out duplicate links.
 */
package vig.utility.reference.model;

import java.awt.Graphics;
import java.awt.Point;

public interface ItemLink {
  public void setOp(String op);
  public String getOp();
  public Point getEndPoint();
  public void setEndPoint(Point endPoint);
  public Point getStartPoint();
  public void setStartPoint(Point startPoint);
  public AttributeModel getFromAttrib();
  public void setFromAttrib(AttributeModel fromAttrib);
  public AttributeModel getToAttrib();
  public boolean fromAttribInItemData(ItemModel itemdata);
  public boolean toAttribInItemData(ItemModel itemdata);
  public void drawLine(Graphics g);
  public void drawWideLine(Graphics g);
  public boolean containSameItemLink(ItemLink itemlink);
  public String getFromItem();
  public String getToitem();
}
