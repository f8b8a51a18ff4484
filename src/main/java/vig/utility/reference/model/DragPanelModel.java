/*
 * Declares the store behind a drag panel. It holds three collections: items, attributes, and links
 * between attributes. It offers add, remove, clear, containment checks and iteration over each.
 * The add methods declare Exception, and a link whose two attribute types differ is one case that
 * throws.
 */
package vig.utility.reference.model;

import java.util.Iterator;
import java.util.Vector;

public interface DragPanelModel {
  public boolean hasLines();
  public Vector getattributeDatas();
  public void addItemData(ItemModel itemdata) throws Exception;
  public void addAttribute(AttributeModel attribute) throws Exception;
  public boolean contain(ItemLink link);
  public boolean contain(ItemModel itemdata);
  public boolean contain(AttributeModel attributedata);
  public Iterator itemLinks();
  public Iterator itemDatas();
  public Iterator attributeDatas();
  public void addItemLink(ItemLink link) throws Exception;
  public void removeItemLink(ItemLink link);
  public void removeItemData(ItemModel ItemData);
  public void removeAttributeData(AttributeModel attributedata);
  public void clearLinks();
  public void clearItems();
  public void clearAttribute();
  public int getTotalItem();
}
