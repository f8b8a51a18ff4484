/*
 * Lists an item's attributes in a single-selection table, with the attribute name in column 0 and
 * its mapping in column 1. setItemModel fills the rows from the item model. Column 1 is then
 * changed through setAttributeMapping or cleared, and saveToObject writes it back to the model's
 * attributes by row index, so rows must stay in the model's attribute order.
 */
package vig.utility.reference.dragcomponet.object;

import java.awt.Font;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vig.utility.reference.model.AttributeModel;
import vig.utility.reference.model.ItemModel;

public class ObjectTable
    extends JTable {
  private ItemTableDisplayModel displayModel=new ItemTableDisplayModel();
  private ItemModel itemModel=null;

  JComboBox cellEditor=new JComboBox();

  public ObjectTable(ItemModel model) {
  }

  public ObjectTable() {
    setModel(displayModel);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setFont(new Font("Serif",Font.PLAIN,13));
  }



  public void setItemModel(ItemModel newItemModel)
  {
    itemModel=newItemModel;
    // Empties the table by removing the first row until none remain.
    while(displayModel.getRowCount()>0)
      displayModel.removeRow(0);
    for(int i=0;i<itemModel.getAttribDatas ().size();i++)
    {
      AttributeModel am=(AttributeModel)itemModel.getAttribDatas ().get(i);
      displayModel.addRow(new Object[]{am.getName(),am.getMapping()});
    }
    setName(itemModel.getLabel ());

  }




  public void setAttributeMapping(String attribute)
  {
  	int row=getSelectedRow();
  	// With no row selected, getSelectedRow gives -1 and nothing changes.
  	if(row>-1)
      displayModel.setValueAt(attribute,row,1);
  }

  public void clearAllattributesMapping()
  {
  	for (int i = 0; i < displayModel.getRowCount (); i++)
      displayModel.setValueAt("",i,1);
  }

  public void saveToObject(String itemModelLabel)
  {
  	int rowCount=getRowCount();
  	HashMap hs=new HashMap();
  	// An empty table returns at once. Otherwise row i's mapping goes to attribute i, so
  	// setItemModel must have run first.
  	if(displayModel.getRowCount ()==0) return;
  	for (int i = 0; i < displayModel.getRowCount (); i++) {
		String value=(String)displayModel.getValueAt (i,1);
		 ((AttributeModel)(itemModel.getAttribDatas ().get(i))).setMapping (value);
   }
  }


  public ItemModel getItemModel() {
    return itemModel;
  }

}
