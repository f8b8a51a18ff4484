/*
 * Builds the right-hand table of the mapping editor from an encoded relation description. The
 * constructor decodes the string into a RelationSchema with its attributes, converts that into an
 * ItemModel, and shows it in an ObjectTable titled with the model's label. rslocal and ot are
 * public and are read by other panels after construction. setData only stores a separate model and
 * revalidates.
 */
package vig.utility.reference.dragcomponet.panel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import vig.core.util.MetaDataEncode;
import vig.utility.reference.dragcomponet.object.ObjectTable;
import vig.utility.reference.model.ItemModel;
import vig.utility.reference.schema.AttributeSchema;
import vig.utility.reference.schema.RelationSchema;
import vig.utility.reference.util.TypeUtil;

/**
 * 
 * 功能： 映射构建界面最右边的表格，代表要构建映射的虚拟关系（item）。
 * 其上方是item的名字，下面的表格给出item的属性，以及每个属性上的映射。
 *
 */
public class ItemInfoTable extends JScrollPane {
    protected ItemModel itemmodel = null;
    public ObjectTable ot=null;
    public RelationSchema rslocal=null;
    /**
     * After construction, holds the last attribute decoded, or null when there were none.
     */
    public AttributeSchema aslocal=null;
    private ScrollPaneLayout layout;
    private TitledBorder titledBorder;
    private String schemaData;
    
 	public ItemInfoTable(String relationschemaData) {
 		
 		// Any exception from buildTable is printed and swallowed, so a malformed string leaves a
 		// panel whose ot and rslocal may still be null.
 		try {
 			this.schemaData=relationschemaData;
 			buildTable();
 	
		} catch (Exception e) {
			e.printStackTrace();
		}
 	}

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
    }
    
    public ItemModel getData() {
        return itemmodel;
    }

    /**
     * Does not touch ot, so the table keeps showing the model built from schemaData.
     */
    public void setData(ItemModel itemmodel) {
        this.itemmodel = itemmodel;
        reDrawComponent();
    }
    
    /**
     * 根据虚拟关系对象的情况，重新绘制表格
     */
    protected void reDrawComponent() {
        validate();
    }
    
    /**
     * 清空所有属性上的映射
     */
    public void clearAttributeMapping(){
    	// Column 1 of every row is the mapping cell, and each one is set to an empty
    	// string.
    	for(int i=0;i<ot.getRowCount();i++){
			ot.setValueAt("",i,1);
		}
    }
    
    /**
     * 批量设置属性的映射
     * 目前不用
     */
    public void setAttributeMapping(String schema){
    	
    }

    private void buildTable() throws Exception{
		titledBorder = new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, Color.white, new Color(148, 145, 140)),
				"将目标虚拟关系拖入到此表", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Serif", Font.BOLD, 12),
                new Color(0x84, 0x04, 0x92));
		
		layout = new ScrollPaneLayout();
		this.setLayout(layout);
		
		this.setBorder(titledBorder);
		
		// The string must split into at least four fields on "$$$$". Fields 2 and 0 go to the
		// RelationSchema constructor, and field 3 holds the encoded attribute rows.
		String description[]=MetaDataEncode.decode1DArray(schemaData,"$$$$");
		rslocal=new RelationSchema(description[2],description[0],TypeUtil.RelationType.VIRTUALRELATION);
		String s[][]=MetaDataEncode.decode2DArray(description[3]);
		// A null result from decode2DArray skips the loop and leaves a relation with no
		// attributes. Each row needs at least five cells, and cell 3 must parse as an integer;
		// otherwise NumberFormatException reaches the constructor's catch.
		for (int i=0;s!=null&&i<s.length;i++){
			aslocal = new AttributeSchema(s[i][1],s[i][0],Integer.parseInt(s[i][3]),rslocal.getName());
			// Cell 4 preloads the mapping that later appears in column 1 of the table.
			aslocal.setMapping(s[i][4]);
			rslocal.addNewAttribute(aslocal);
		}
		ItemModel tempItem=rslocal.toItemData();
		ot=new  ObjectTable();
		ot.setItemModel(tempItem);
		// Replaces the placeholder title with the item's label.
		titledBorder.setTitle(tempItem.getLabel());
		this.getViewport().add(ot,null);
		revalidate();
		repaint();
    }
   
    public RelationSchema getRelationSchema(){
    	return rslocal;
    }

}
