/*
 * Holds one attribute's state in plain fields and defines value equality for attributes. The
 * fields are reached through plain getters and setters. Name, SN and type are compared null-safely
 * and also feed hashCode. DragPanelModelImpl.contain and ItemModelImpl.containSameContentItem both
 * rely on this equals. ItemModelImpl.addAttributeData fills in the parent.
 */
package vig.utility.reference.model;

import java.awt.Point;

/**
 * Both line flags start true. equals returns false whenever either flag is off on either side,
 * except when comparing an object with itself.
 */
public class AttributeModelImpl implements AttributeModel {
  /**
   * Owning item. It is set by ItemModelImpl.addAttributeData or setParent, and stays null
   * otherwise.
   */
  private ItemModel parent;
  private String name;
  private int type;
  private String sn;
  /**
   * No constructor sets it, so it stays null until setMapping is called.
   */
  private String mapping = null;
  private boolean exportLine = true;
  private boolean importLine = true;
  /**
   * Null until setLeftTopPoint is called. The getter hands back this same Point object, so a
   * caller that moves it moves this attribute.
   */
  private Point leftTopPoint;

  public AttributeModelImpl(String name, String sn, int type) {
    this.name = name;
    this.sn = sn;
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public String getSN() {
    return sn;
  }

  public int getType() {
    return type;
  }

  public void setParent(ItemModel t) {
    this.parent = t;
  }

  public ItemModel getParent() {
    return parent;
  }

  public void setType(int type) {
    this.type=type;
  }

  public void setName(String name) {
    this.name=name;
  }

  public void setSN(String sn) {
    this.sn=sn;
  }

  public boolean isImportLine() {
    return importLine;
  }

  public boolean isExportLine() {
    return exportLine;
  }

  public void setExportLine(boolean isExportLine) {
    this.exportLine=isExportLine;
  }

  public void setImportLine(boolean isImportLine) {
    this.importLine=isImportLine;
  }

  public Point getLeftTopPoint() {
    return leftTopPoint;
  }

  public void setLeftTopPoint(Point p) {
    this.leftTopPoint=p;
  }

  @Override
  public int hashCode() {
    // Mixes name, SN and type with the usual multiplier of 31, and a null name or SN counts as 0.
    // Example: name null, SN null and type 2 give 31*(31*0+0)+2 = 2.
    int h = getName() == null ? 0 : getName().hashCode();
    h = 31 * h + (getSN() == null ? 0 : getSN().hashCode());
    return 31 * h + getType();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj==null) return false;
    if (! (obj instanceof AttributeModelImpl)) return false;
    AttributeModelImpl attrib1 = (AttributeModelImpl) obj;
    // Name and SN each match only when both sides are null or both hold equal strings, and the
    // types must be equal.
    if (attrib1.getName() == null && getName() != null)
      return false;
    if (attrib1.getName() != null && getName() == null)
      return false;
    if (attrib1.getName() != null && getName() != null) {
      if (!attrib1.getName().equals(getName()))
        return false;
    }
    if (attrib1.getSN() == null && getSN() != null)
      return false;
    if (attrib1.getSN() != null && getSN() == null)
      return false;
    if (attrib1.getSN() != null && getSN() != null) {
      if (!attrib1.getSN().equals(getSN()))
        return false;
    }
    if (attrib1.getType() != getType())
      return false;
    if (attrib1.isExportLine() && isExportLine()) {
      if (attrib1.isImportLine() && isImportLine())
        return true;
      else
        return false;
    }
    else
      return false;
  }

  /**
   * The mapping takes no part in equals or hashCode.
   */
  public String getMapping() {
    return mapping;
  }

  public void setMapping(String mapping) {
    this.mapping=mapping;
  }
}
