/*
 * Holds one item and its attributes in a Vector whose order matters. getIndex reports positions,
 * and containSameContentItem compares attributes pair by pair at the same index. addAttributeData
 * also makes this item the attribute's parent. The link classes and
 * DragPanelModelImpl.removeItemData use that parent to find the owning item.
 */
package vig.utility.reference.model;

import java.awt.Point;
import java.util.Iterator;
import java.util.Vector;

public class ItemModelImpl implements ItemModel {
  private String label;
  private String sn;
  private int type;
  private Vector attribDatas = new Vector();
  private Point leftTopPoint;


  /**
   * Keeps the given Vector itself. Unlike addAttributeData, it does not set the parent of the
   * attributes inside it.
   */
  public ItemModelImpl(String label, String sn, int type,
                          Vector attribModels) {
    this.label = label;
    this.sn = sn;
    this.type = type;
    this.attribDatas = attribModels;
  }

  public Vector getAttribDatas() {
    return this.attribDatas;
  }

  public void addAttributeData( AttributeModel attributeModel ) {
    attributeModel.setParent( this );
    attribDatas.add( attributeModel );
  }


  public String  getLabel() {
    return label;
  }
  public void setLabel(String label) {
    this.label=label;
  }

  public String getSN() {
    return sn;
  }

  public void setSN(String sn) {
    this.sn=sn;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type=type;
  }

  public void setAttribDatas(Vector attribDatas) {
    this.attribDatas=attribDatas;
  }

  /**
   * Leaves the attribute list as the empty Vector from the field initializer.
   */
  public ItemModelImpl(String label,String sn,int type) {
    this.label = label;
    this.sn = sn;
    this.type = type;
  }

  public int getIndex(AttributeModel attributeModel) {
    // indexOf calls attributeModel.equals on each element. For AttributeModelImpl this finds the
    // first attribute with the same name, SN and type and both flags on, or gives -1 if none
    // matches.
    return attribDatas.indexOf(attributeModel);
  }

  /**
   * Matches names ignoring case and returns the first hit, so looking up "id" finds an attribute
   * named "ID". Every stored attribute needs a non-null name, and the result is null when nothing
   * matches.
   */
  public AttributeModel getAttributeData(String attributeName) {
    Iterator iterator = this.attribDatas.iterator();
    AttributeModel rs=null;
    while (iterator.hasNext()){
     rs = (AttributeModel) iterator.next();
     if (rs.getName().equalsIgnoreCase(attributeName)) return rs;
    }
    return null;
  }

  public Point getLeftTopPoint() {
    return leftTopPoint;
  }


  public void setLeftTopPoint(Point p) {
    this.leftTopPoint=p;
  }

  public boolean containSameContentItem(ItemModel itemdata) {
    if (itemdata==null)
      return false;

    //比较两个itemdata的label是否相同
    if (itemdata.getLabel()==null&&this.getLabel()!=null)
      return false;
    if (itemdata.getLabel()!=null&&this.getLabel()==null)
      return false;
    if (itemdata.getLabel()!=null&&this.getLabel()!=null)
      if (!itemdata.getLabel().equals(this.getLabel()))
        return false;

    //比较两个itemdata的sn是否相同
    if (itemdata.getSN()==null&&this.getSN()!=null)
      return false;
    if (itemdata.getSN()!=null&&this.getSN()==null)
      return false;
    if (itemdata.getSN()!=null&&this.getSN()!=null)
      if (!itemdata.getSN().equals(this.getSN()))
        return false;

    //比较两个itemdata的type是否相同
    if (itemdata.getType()!=this.getType())
      return false;

    // Sizes must match and attributes must be equal position by position. The same attributes in a
    // different order do not match.
    if (this.attribDatas.size()!=itemdata.getAttribDatas().size())
      return false;
    for (int loop=0;loop<this.attribDatas.size();loop++){
      AttributeModel attr=(AttributeModel)itemdata.getAttribDatas().get(loop);
      AttributeModel thisattr=(AttributeModel)this.getAttribDatas().get(loop);
      if (!thisattr.equals(attr))
        return false;
    }
    return true;
  }
}
