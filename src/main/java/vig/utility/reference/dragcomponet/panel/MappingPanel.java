/*
 * Assembles the mapping editor from three nested split panes. A relations tree sits on the left,
 * the drag panel above an edit panel in the middle, and the ItemInfoTable for the target relation
 * on the right. The ItemInfoTable is built before the EditPanel so that its decoded RelationSchema
 * can be passed on; the EditPanel also receives the drag panel. addCommunity and addPhysicsSource
 * forward new sources to the tree.
 */
package vig.utility.reference.dragcomponet.panel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import vig.utility.reference.ReferenceToolKit;
import vig.utility.reference.dragcomponet.object.AllRelationsTree;
import vig.utility.reference.model.DragPanelModel;
import vig.utility.reference.model.DragPanelModelImpl;
import vig.utility.reference.schema.RelationSchema;
import vig.utility.reference.schema.SourceSchema;

/**
 * 
 * 功能： 构建（编辑）映射界面。
 *
 */
public class MappingPanel extends JPanel {
    private AllRelationsTree relationsTree;
    private DragPanel dragPanel;
    private ItemInfoTable itemInfoTable;
    private EditPanel editPanel;
    private String schemaName;
    private String metaData;
    private String extraData;
    
    public MappingPanel(String schemaName,String schema,String data) {
        // Errors are printed, and the panel may be left only partly built.
        try {
            this.extraData=data;
            this.metaData=schema;
            this.schemaName = schemaName;
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Leaves extraData null.
     */
    public MappingPanel(String schemaName,String schema) {
        try {
            this.metaData=schema;
            this.schemaName = schemaName;
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 构建映射界面的总体布局
     */
    private void buildLayout() throws Exception {
        BorderLayout borderLayout = new BorderLayout();
        
        //当前映射关系所对应的DRAGPANEL
        dragPanel = new DragPanel(new DragPanelModelImpl());
        JScrollPane dragPanelP = new JScrollPane(dragPanel);
        
        //右边的映射表格
        itemInfoTable = new ItemInfoTable(metaData);
        
        //DRAGPANEL下面的编辑面板
        editPanel = new EditPanel(schemaName,metaData,dragPanel);
        // Must come after itemInfoTable is built. If its decoding failed, rslocal is null and the
        // edit panel receives null.
        editPanel.relationSchema=itemInfoTable.rslocal;
        
        //虚拟关系树
        relationsTree = new AllRelationsTree();
        AllRelationTreePane relationsTreePane = new AllRelationTreePane(relationsTree);

       JSplitPane middleDragSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,dragPanelP,editPanel);
       // The middle split puts the drag/edit column to the left of the table, and the outer split
       // puts the tree to the left of both.
       JSplitPane middleSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, middleDragSplitPane, itemInfoTable);
//        虚拟关系树+ 拖拽面板+属性表格
       JSplitPane bigSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, relationsTreePane, middleSplitPane);

       this.setLayout(borderLayout);
       this.add(bigSplitPane, BorderLayout.CENTER);
       bigSplitPane.setPreferredSize(new Dimension(800,800));

        // Divider positions are in pixels: 400 for the drag panel's height, 400 for the middle
        // column's width, and 200 for the tree's width.
        middleDragSplitPane.setDividerLocation(400);
        middleSplitPane.setDividerLocation(400);
        bigSplitPane.setDividerLocation(200);
        
        middleDragSplitPane.setDividerSize(10);
        middleSplitPane.setDividerSize(10);
        bigSplitPane.setDividerSize(10);
        bigSplitPane.setOneTouchExpandable(true);
        middleSplitPane.setOneTouchExpandable(true);
    }
    
    /**
     * 目前不用
     */
    public DragPanelModel getDragPanelModel(String schema1){
    	DragPanelModel dpmodel=new DragPanelModelImpl();
    	System.out.print(schema1);
    	// Null or empty input returns an empty model.
    	if(schema1==null||schema1.equals(""))
    		return dpmodel;
    	String item;
    	Vector vec=new Vector();
    	int i=0;
    	// Splits the input on "??" into groups, and then each group on "$$" into relation names.
    	// For example, "a$$b??c" gives the groups "a$$b" and "c", so a, b and c are looked up and
    	// added in that order. A trailing separator leaves an empty final name, which is still
    	// looked up.
    	while(schema1.indexOf("??")!=-1){
    		vec.add(i,schema1.substring(0,schema1.indexOf("??")));
    		schema1=schema1.substring(schema1.indexOf("??")+2);
    		i++;
    	}
    	vec.add(i,schema1);
    	 for ( i=0;i<vec.size();i++){
    		item=(String) vec.elementAt(i);
    		while(item.indexOf("$$")!=-1){
    			String str=item.substring(0,item.indexOf("$$"));
    			RelationSchema item1=ReferenceToolKit.getRS(str);
    			// If getRS returns null, the NullPointerException from toItemData is caught here
    			// and printed, and that name is skipped.
    			try {
					dpmodel.addItemData(item1.toItemData());
				} catch (Exception e) {
					e.printStackTrace();
				}
    			item=item.substring(item.indexOf("$$")+2);
    		} 
    		RelationSchema re=ReferenceToolKit.getRS(item);
    		try {
				dpmodel.addItemData(re.toItemData());
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	return dpmodel;
    }
    
    /**
     * 将新的社区加入到映射树
     */
    public void addCommunity(SourceSchema community){
    	this.relationsTree.insertNodeIntoVOrgnizations(community);
    	
    }
    
        /**
     * 将新的物理地点加入到映射树
     */
    public void addPhysicsSource(SourceSchema source){
    	this.relationsTree.insertNodeIntoPhysicsSources(source);
    	
    }
    
}
