/*
 * Keeps items, attributes and links in three separate Vectors and answers duplicate checks over
 * them. Items are compared by content through containSameContentItem, links through
 * containSameItemLink, and attributes through equals. addItemLink skips duplicate links and links
 * with no source, and it rejects links whose two attributes differ in type. removeItemData also
 * drops each link whose source or target sits in that item, while removeAttributeData leaves links
 * untouched.
 */
package vig.utility.reference.model;

import java.util.Iterator;
import java.util.Vector;

public class DragPanelModelImpl implements DragPanelModel {
  /**
   * Raw Vectors whose elements are cast to ItemModel, ItemLink or AttributeModel when read.
   */
  private Vector itemDatas = new Vector();
  private Vector itemLinks = new Vector();
  private Vector attributeDatas = new Vector();

  //返回此泳道是否存在mappping线
  public boolean hasLines() {
    if (this.itemLinks.size() > 0)
      return true;
    else
      return false;
  }

  /**
   * Returns the live Vector rather than a copy, so a caller's changes alter this model.
   */
  public Vector getattributeDatas() {
    return this.attributeDatas;
  }

  /**
   * No duplicate check here, unlike addItemLink.
   */
  public void addItemData(ItemModel itemdata) throws Exception {
    this.itemDatas.add(itemdata);
  }

  public void addAttribute(AttributeModel attribute) throws Exception {
    this.attributeDatas.add(attribute);
  }

  //返回此拖拽面板是否存在相同的ItemLink，用于往拖拽面板中添加映射线时，防止添加到相同的重复线
  public boolean contain(ItemLink itemlink) {
    // Each stored link judges sameness with its own containSameItemLink. As a result, an
    // ItemFilterLink and an ItemLinkImpl never match each other.
    for (Iterator iterator = this.itemLinks.iterator(); iterator.hasNext(); ) {
      ItemLink item = (ItemLink) iterator.next();
      if (item.containSameItemLink(itemlink))
        return true;
    }
    return false;
  }

  //返回此泳道是否存在相同的ItemData
  public boolean contain(ItemModel itemdata) {
    for (Iterator iterator = this.itemDatas(); iterator.hasNext(); ) {
      ItemModel item = (ItemModel) iterator.next();
      if (item.containSameContentItem(itemdata))
        return true;
    }
    return false;

  }

  //返回此泳道是否存在相同的AttributeData
  public boolean contain(AttributeModel attributedata) {
    for (Iterator iterator = this.attributeDatas(); iterator.hasNext(); ) {
      AttributeModel item = (AttributeModel) iterator.next();
      if (item.equals(attributedata))
        return true;
    }
    return false;
  }

  public Iterator attributeDatas() {
    return this.attributeDatas.iterator();
  }

  //得到此拖拽面板所有的映射线
  public Iterator itemLinks() {
    return this.itemLinks.iterator();
  }

  //下面是向拖拽面板中添加/删除itemlink,itemdata,attributedata

  public Iterator itemDatas() {
    return this.itemDatas.iterator();
  }

  public void addItemLink(ItemLink itemlink) throws Exception {
    if (this.contain(itemlink)) {
      return;
    }
    // A link with a source and no target, as ItemFilterLink gives, is accepted as is. A link with
    // both ends must have equal types, or an Exception is thrown naming both as
    // parentLabel.attributeName, which needs both parents to be set. A link with no source is
    // dropped silently.
    if ( (itemlink.getFromAttrib() != null) && (itemlink.getToAttrib() == null))
      ;
    else if ( (itemlink.getFromAttrib() != null) &&
             (itemlink.getToAttrib() != null)) {
      if (itemlink.getFromAttrib().getType() != itemlink.getToAttrib().getType()) {
        String fromItem = itemlink.getFromAttrib().getParent().getLabel() + "." +
            itemlink.getFromAttrib().getName();
        String toItem = itemlink.getToAttrib().getParent().getLabel() + "." +
            itemlink.getToAttrib().getName();
        throw new Exception(fromItem + "与" + toItem + "类型不匹配！");
      }
    }
    else {
      return;
    }
    this.itemLinks.add(itemlink);
  }

  public void removeItemLink(ItemLink itemlink) {
    for (Iterator iterator = this.itemLinks.iterator(); iterator.hasNext(); ) {
      ItemLink item = (ItemLink) iterator.next();
      // The shown link classes keep Object.equals, so this removes the very same object, not a
      // content duplicate. Only the first match is removed.
      if (item.equals(itemlink)) {
        iterator.remove();
        break;
      }
    }
  }

  public void clearLinks() {
    this.itemLinks.clear();
  }


  public void clearItems() {
    this.itemDatas.clear();
  }
  public void clearAttribute() {
    this.attributeDatas.clear();
  }
  //删除此ItemData,并且删除与之相关的所有mapping

  public void removeItemData(ItemModel itemData) {
    if (itemData == null)
      return;
    // ItemModelImpl keeps Object.equals, so only this exact instance is removed.
    this.itemDatas.remove(itemData);
    // Removal goes through the iterator so the Vector can shrink during the loop. A link goes when
    // the parent of its source, or of its non-null target, equals the removed item.
    for (Iterator iterator = this.itemLinks(); iterator.hasNext(); ) {
      ItemLink itemlink = (ItemLink) iterator.next();
      if (itemlink.getFromAttrib().getParent().equals(itemData)) {
        iterator.remove();
      }
      else if (itemlink.getToAttrib() != null &&
               itemlink.getToAttrib().getParent().equals(itemData)) {
        iterator.remove();
      }
    }
  }
  //删除此AttributeData

  public void removeAttributeData(AttributeModel attributedata) {
    if (attributedata == null)
      return;
    else
      this.attributeDatas.remove(attributedata);
  }

  //取得此拖拽面板中泳道的总个数
  public int getTotalItem() {
    // Counts items only, not attributes or links.
    return itemDatas.size();
  }


}
