/*
 * Describes one attribute shown inside an item's box on the drag panel: its name, SN, integer
 * type, optional mapping name, owning item, top-left drawing point, and two flags for the import
 * and export line handles.
 */
package vig.utility.reference.model;

import java.awt.Point;

public interface AttributeModel {
  
  public String getMapping();
  public void setMapping(String name);
  public String getName();

  public void setParent(ItemModel t);
  public ItemModel getParent();
  public String getSN();
  public void setSN(String sn);
  public int getType();

  public void setType(int type);
  public void setName(String name);
  //拖拽时，属性在当前ItemData的图返上是否左边有导入触角
  public boolean isImportLine();
  public boolean isExportLine();
  public void setExportLine(boolean isExportLine);
  public void setImportLine(boolean isImportLine);

  public Point getLeftTopPoint();
  public void setLeftTopPoint(Point p);
}
