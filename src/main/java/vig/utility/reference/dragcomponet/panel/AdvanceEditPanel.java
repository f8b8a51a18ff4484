/*
 * A Swing window that edits one expression for an owning EditPanel, in a way chosen by
 * editPanel.editMode. The constructor builds one of two layouts: "mapping" gets aggregate-function
 * buttons, arithmetic operator items and an ItemTablePanel, and every other mode gets comparison,
 * like, quote, paren, group, order, in and join buttons. Each button handler rewrites the text in
 * expressionPane and sets haveEdit and haveSaved. Save writes the result back into the relation
 * schema, the drag model or fields of the EditPanel. Group, Order and the join buttons raise
 * editPanel.dirty or editPanel.selectionChanged, and In sets inClauseOpen; these flags decide
 * which save branch runs, so they must be set before Save is pressed.
 */
package vig.utility.reference.dragcomponet.panel;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import vig.core.util.Encode;
import vig.core.util.StringUtil;
import vig.utility.reference.dragcomponet.object.EditTree;
import vig.utility.reference.dragcomponet.object.MyMenuItem;
import vig.utility.reference.model.AttributeModel;
import vig.utility.reference.model.DragPanelModel;
import vig.utility.reference.model.ItemFilterLink;
import vig.utility.reference.model.ItemLink;
import vig.utility.reference.schema.AttributeSchema;
import vig.utility.reference.schema.RelationSchema;
import vig.utility.reference.util.CenterDisplay;

public class AdvanceEditPanel extends javax.swing.JFrame {
	/**
	 * Working copy of the expression that every handler reads and rewrites; its attributeModels
	 * list gathers the attributes placed in the pane, and collectSelectedAttributes turns them
	 * into a reference string.
	 */
	TextPane expressionPane = null;
	/**
	 * Owning panel: the source of editMode, model, textPane, itemLink and filterLink, and the
	 * target that save writes into.
	 */
	EditPanel editPanel=null;
	/**
	 * Tree over the same drag model as the owning panel, shown at the left of both layouts.
	 */
	private EditTree editTree=null;
	/**
	 * Built only in the mapping layout; the mapping save branch writes the new text into column 1
	 * of its table at the selected row.
	 */
	private ItemTablePanel itemTablePanel=null;
	/**
	 * Starts at 1 and goes up by one for each accepted union click.
	 */
	private int unionCount=1;
	/**
	 * Counts filter-mode deletes that trimmed the text; the character warning in
	 * butdel_actionPerformed shows only while it is still 0, so at most once per window.
	 */
	private int filterCount = 0;	
	private JButton greaterButton;
	private JButton greaterEqualButton;
	private JButton equalButton;
	private JButton lessEqualButton;
	private JButton lessButton;
	private JButton notEqualButton;
	private JButton quoteButton;
	private JButton leftParenButton;
	private JButton rightParenButton;
	private JButton percentButton;
	private JButton likeButton;
	private JButton maxButton;
	private JButton minButton;
	private JButton sumButton;
	private JButton avgButton;
	private JButton countButton;
	private JButton deleteButton;
	private JButton  unionButton;
	private JButton orderButton;
	private JButton groupButton;
	private JButton inButton;
	private JButton leftJoinButton;
	private JButton rightJoinButton;
	private JButton fullJoinButton;
	/**
	 * Set by the In button and cleared by Delete, Cancel and the save that fills the list.
	 */
	private boolean inClauseOpen = false;
	/**
	 * First word of the text when Group was pressed; read by the dirty branch of save and reset to
	 * "" by delete, cancel and that save.
	 */
	private String groupColumn = "";
	/**
	 * First word of the text when Order was pressed; handled exactly like groupColumn, but it
	 * loses to groupColumn when both are set.
	 */
	private String orderColumn = "";
	private JMenu operatorMenu;
	private MyMenuItem multiplyItem;
	private MyMenuItem minusItem;
	private MyMenuItem divideItem;
	private MyMenuItem plusItem;
	private JButton completeButton;
	
	//保存
	private JButton saveButton;
	//取消
	private JButton cancelButton;
	
	private JButton helpButton;
	
	/**
	 * Table row being edited, set by the caller; the mapping save runs only when it is not -1 and
	 * uses it as the row in both tables and as the index into the relation's attribute list.
	 */
	private int selectedRow;
	
	//是否已保存
	public boolean haveSaved = false;
	
	//是否被修改过
	public boolean haveEdit = false;
	

	/**
	 * 设置选择的行数
	 * @param i
	 */
	public void setSelectedRow(int i)
	{
		this.selectedRow = i;
	}
	
	/**
	 * Read by the mapping save to choose the table row and the schema attribute.
	 */
	public int getSelectedRow()
	{
		return this.selectedRow;
	}
	
	/**
	 * Constructor
	 * @param editPanel
	 * @param i
	 * @param attribute
	 */
	public AdvanceEditPanel(EditPanel editPanel, int i, String attribute) {
		// The window title is the fixed label followed by the attribute passed in.
		super("高级设置   "+attribute);
		// Any exception raised while the window is built is only printed, so the caller still gets
		// the object, possibly with some buttons left null.
		try{
		this.editPanel=editPanel;
		// The mode is read once, here, so the layout and the set of listeners stay fixed even if
		// bunion_actionPerformed later changes editMode to "union".
		if(editPanel.editMode.equals("mapping")){
			// The table is built from the owning panel's relation schema, so it shows the same
			// attributes that the mapping save indexes by selectedRow.
			itemTablePanel=new ItemTablePanel(editPanel.relationSchema);
			// Final local alias that the anonymous listeners below call through.
			final vig.utility.reference.dragcomponet.panel.AdvanceEditPanel app=this;
			// Each layout builds its own EditTree over editPanel.model.
			app.editTree=new EditTree(editPanel.model);			
			JScrollPane treeScrollPane=new JScrollPane(app.editTree);
		    
			app.maxButton = new JButton("max()");
			app.minButton = new JButton("min()");
			app.sumButton= new JButton("sum()");
			app.avgButton = new JButton("avg()");
			app.countButton = new JButton("count()");
			app.deleteButton = new JButton("delete");
			app.unionButton= new JButton("union");
			app.maxButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.minButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.sumButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.avgButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.countButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.deleteButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.unionButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.maxButton.setBackground(java.awt.Color.white);
			app.minButton.setBackground(java.awt.Color.white);
			app.sumButton.setBackground(java.awt.Color.white);
			app.avgButton.setBackground(java.awt.Color.white);
			app.countButton.setBackground(java.awt.Color.white);
			app.deleteButton.setBackground(java.awt.Color.white);
			app.unionButton.setBackground(java.awt.Color.white);
			app.maxButton.setForeground(java.awt.Color.blue);
			app.minButton.setForeground(java.awt.Color.blue);
			app.sumButton.setForeground(java.awt.Color.blue);
			app.avgButton.setForeground(java.awt.Color.blue);
			app.countButton.setForeground(java.awt.Color.blue);
			app.deleteButton.setForeground(java.awt.Color.red);
			app.unionButton.setForeground(java.awt.Color.red);
			
		    /* 可托拽运算符菜单：* + - / */
			app.operatorMenu = new JMenu("可托拽运算符");
			app.operatorMenu.setForeground(java.awt.Color.BLUE);
			app.multiplyItem = new MyMenuItem("*");
			app.plusItem = new MyMenuItem("+");
			app.minusItem = new MyMenuItem("-");
			app.divideItem = new MyMenuItem("/");
			app.operatorMenu.add(app.multiplyItem);
			app.operatorMenu.add(app.plusItem);
			app.operatorMenu.add(app.minusItem);
			app.operatorMenu.add(app.divideItem);
			
			// Light beige background shared by the four operator items.
			java.awt.Color floraWhite = new java.awt.Color(236, 233, 216);
			app.multiplyItem.setBackground(floraWhite);
			app.plusItem.setBackground(floraWhite);
			app.minusItem.setBackground(floraWhite);
			app.divideItem.setBackground(floraWhite);
			
			app.multiplyItem.setForeground(new java.awt.Color(132,4,146) );
			app.plusItem.setForeground(new java.awt.Color(132,4,146));
			app.minusItem.setForeground(new java.awt.Color(132,4,146));
			app.divideItem.setForeground( new java.awt.Color(132,4,146));	
				
			app.multiplyItem.setFont(new java.awt.Font("Serif",java.awt.Font.BOLD,12));
			app.plusItem.setFont(new java.awt.Font("Serif",java.awt.Font.BOLD,12));
			app.minusItem.setFont(new java.awt.Font("Serif",java.awt.Font.BOLD,12));
			app.divideItem.setFont(new java.awt.Font("Serif",java.awt.Font.BOLD,12));

			app.multiplyItem.setMargin(new java.awt.Insets(0,0,0,0));
			app.plusItem.setMargin(new java.awt.Insets(0,0,0,0));
			app.minusItem.setMargin(new java.awt.Insets(0,0,0,0));
			app.divideItem.setMargin(new java.awt.Insets(0,0,0,0));
			
			JPanel attrPanel=new JPanel(new java.awt.BorderLayout());
			// The 2x4 grid gets seven buttons, so one cell stays empty.
			JPanel buttonPanel=new JPanel(new java.awt.GridLayout(2, 4));
			JLabel label=new JLabel("         可用函数及操作");
			buttonPanel.add(app.maxButton);
			buttonPanel.add(app.minButton);
			buttonPanel.add(app.sumButton);
			buttonPanel.add(app.avgButton);
			buttonPanel.add(app.countButton);
			buttonPanel.add(app.deleteButton);
			buttonPanel.add(app.unionButton);
			attrPanel.add(label,java.awt.BorderLayout.CENTER);
			attrPanel.add(buttonPanel,java.awt.BorderLayout.SOUTH);
			
			JPanel operatePanel=new JPanel(new java.awt.BorderLayout());
			JLabel label1=new JLabel("  可拖拽运算符");
			JPanel buttonPanel1=new JPanel(new java.awt.GridLayout(2, 2));
			// A Swing component can have only one parent, so adding an item here takes it out of
			// operatorMenu, which is never added to the window; the four items appear only in this
			// 2x2 grid.
			buttonPanel1.add(app.divideItem);
			buttonPanel1.add(app.plusItem);
			buttonPanel1.add(app.minusItem);
			buttonPanel1.add(app.multiplyItem);
			operatePanel.add(label1,java.awt.BorderLayout.CENTER);
			operatePanel.add(buttonPanel1,java.awt.BorderLayout.SOUTH);
			
			JSplitPane valuePanel=new JSplitPane();
			valuePanel.setOrientation(javax.swing.JSplitPane.HORIZONTAL_SPLIT);
			valuePanel.setDividerLocation(200);
			valuePanel.setDividerSize(2);
			valuePanel.setLeftComponent(attrPanel);
			valuePanel.setRightComponent(operatePanel);
			
			JSplitPane basePanePanel=new JSplitPane();
			basePanePanel.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
			basePanePanel.setDividerLocation(150);
			basePanePanel.setDividerSize(2);
			// The pane is built from the owning panel's attribute schema.
			app.expressionPane = new TextPane(app.editPanel.attributeSchema);
			// Made editable only when the drag model holds no items; otherwise it keeps the
			// editability TextPane starts with.
			if ( editPanel.model.getTotalItem() < 1 ){
				app.expressionPane.setEditable(true);
			}
			// In mapping mode the pane starts empty, whereas the other layout copies the owning
			// panel's current text.
			app.expressionPane.setText("");
			javax.swing.border.Border etched = BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED);
			app.expressionPane.setBorder(etched);
			JScrollPane expreesionScrollPane = new JScrollPane(app.expressionPane);
			basePanePanel.setTopComponent(valuePanel);
			basePanePanel.setBottomComponent(expreesionScrollPane);
			
			JSplitPane editPanePanel=new JSplitPane();
			editPanePanel.setOrientation(javax.swing.JSplitPane.HORIZONTAL_SPLIT);
			editPanePanel.setDividerLocation(300);
			editPanePanel.setDividerSize(2);
			editPanePanel.setLeftComponent(basePanePanel);
			editPanePanel.setRightComponent(app.itemTablePanel);
		
		    JSplitPane advEditPanel=new JSplitPane();
		    advEditPanel.setOrientation(javax.swing.JSplitPane.HORIZONTAL_SPLIT);
			advEditPanel.setDividerLocation(170);
			advEditPanel.setDividerSize(2);
			advEditPanel.setLeftComponent(treeScrollPane);
			advEditPanel.setRightComponent(editPanePanel);
		
			JPanel buttonPanel2=new JPanel(new java.awt.FlowLayout());
			app.saveButton=new JButton("save");
			app.cancelButton=new JButton("Cancle");
			app.completeButton=new JButton("Complete");
			app.helpButton=new JButton("Help");
			app.saveButton.setPreferredSize(new java.awt.Dimension(60,25));
			app.completeButton.setPreferredSize(new java.awt.Dimension(60,25));
			app.cancelButton.setPreferredSize(new java.awt.Dimension(60,25));
			app.completeButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.cancelButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			buttonPanel2.add(app.saveButton);
			buttonPanel2.add(app.cancelButton);
			buttonPanel2.add(app.completeButton);
			buttonPanel2.add(app.helpButton);
			
			JSplitPane basePanel=new JSplitPane();
			basePanel.setPreferredSize(new java.awt.Dimension(600,400));
			basePanel.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
			basePanel.setDividerLocation(360);
			basePanel.setDividerSize(2);
			basePanel.setTopComponent(advEditPanel);
			basePanel.setBottomComponent(buttonPanel2);
				
			app.getContentPane().add(basePanel);
			// The window is packed and shown before the listeners are attached, so a click in that
			// short gap does nothing.
			app.pack();
			app.show();
			app.setResizable(true);
			app.setVisible(true);
			// Listeners for the mapping layout only; no handler is attached to the operator items,
			// which the user drags instead of clicking.
			app.deleteButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butdel_actionPerformed(e);
				}
			});	
			app.maxButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butmax_actionPerformed(e);
				}
			});
			app.minButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butmin_actionPerformed(e);
				}
			});	
			app.sumButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butsum_actionPerformed(e);
				}
			});	
			app.avgButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butavg_actionPerformed(e);
				}
			});	
			app.countButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butcou_actionPerformed(e);
				}
			});	
			app.saveButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butsave_actionPerformed(e);
				}
			});	
			app.cancelButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butcanc_actionPerformed(e);
				}
			});	
			app.completeButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butcmp_actionPerformed(e);
				}
			});	
			app.helpButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.buthelp_actionPerformed(e);
				}
			});	
			app.unionButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.bunion_actionPerformed(e);
				}
			});	
			// The window is centred after it has been packed, so its final size is known.
			CenterDisplay.center(this);
		}else{
//			create button
			final vig.utility.reference.dragcomponet.panel.AdvanceEditPanel app=this;
			// Layout for every mode other than "mapping": comparison, like, quote, paren and
			// percent buttons, then delete, group, order, in and the three join buttons.
			app.greaterButton = new JButton(">");
			app.greaterEqualButton = new JButton(">=");
			app.equalButton = new javax.swing.JButton("=");
			app.lessEqualButton = new JButton("<=");
			app.lessButton = new JButton("<");
			app.notEqualButton = new JButton("<>");
			app.quoteButton = new JButton("'");
			app.leftParenButton = new JButton("(");
			app.rightParenButton = new JButton(")");
			app.percentButton = new JButton("%");
			app.likeButton = new JButton("like");
			app.deleteButton = new JButton("delete");
			app.groupButton = new JButton("group");
			app.orderButton = new JButton("order");
			app.inButton = new JButton("in( )");
			app.leftJoinButton = new JButton("Ljoin");
			app.rightJoinButton = new JButton("Rjoin");
			app.fullJoinButton = new JButton("Fjoin");
			app.greaterButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.greaterEqualButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.equalButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.lessEqualButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.lessButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.notEqualButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.quoteButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.leftParenButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.rightParenButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.percentButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.likeButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.deleteButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.groupButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.orderButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.inButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.leftJoinButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.rightJoinButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.fullJoinButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			
			app.greaterButton.setForeground(java.awt.Color.blue);
			app.greaterEqualButton.setForeground(java.awt.Color.blue);
			app.lessEqualButton.setForeground(java.awt.Color.blue);
			app.lessButton.setForeground(java.awt.Color.blue);
			app.equalButton.setForeground(java.awt.Color.blue);
			app.notEqualButton.setForeground(java.awt.Color.blue);
			app.leftParenButton.setForeground(java.awt.Color.blue);
			app.rightParenButton.setForeground(java.awt.Color.blue);
			app.percentButton.setForeground(java.awt.Color.blue);
			app.quoteButton.setForeground(java.awt.Color.blue);
			app.likeButton.setForeground(java.awt.Color.blue);
			app.deleteButton.setForeground(java.awt.Color.red);
			app.groupButton.setForeground(java.awt.Color.green);
			app.orderButton.setForeground(java.awt.Color.green);
			app.inButton.setForeground(java.awt.Color.green);
			app.leftJoinButton.setForeground(java.awt.Color.black);
			app.rightJoinButton.setForeground(java.awt.Color.black);
			app.fullJoinButton.setForeground(java.awt.Color.black);
			
			app.greaterButton.setBackground(java.awt.Color.white);
			app.greaterEqualButton.setBackground(java.awt.Color.white);
			app.lessEqualButton.setBackground(java.awt.Color.white);
			app.lessButton.setBackground(java.awt.Color.white);
			app.equalButton.setBackground(java.awt.Color.white);
			app.notEqualButton.setBackground(java.awt.Color.white);
			app.leftParenButton.setBackground(java.awt.Color.white);
			app.rightParenButton.setBackground(java.awt.Color.white);
			app.percentButton.setBackground(java.awt.Color.white);
			app.quoteButton.setBackground(java.awt.Color.white);
			app.likeButton.setBackground(java.awt.Color.white);
			app.deleteButton.setBackground(java.awt.Color.white);
			app.groupButton.setBackground(java.awt.Color.white);
			app.orderButton.setBackground(java.awt.Color.white);
			app.inButton.setBackground(java.awt.Color.white);
			app.leftJoinButton.setBackground(java.awt.Color.white);
			app.rightJoinButton.setBackground(java.awt.Color.white);
			app.fullJoinButton.setBackground(java.awt.Color.white);
			
			// When rows are non-zero GridLayout ignores the column count and works it out from the
			// rows: 18 buttons plus the empty label make 19 components, so 4 rows need 5 columns
			// and one of the 20 cells stays blank.
			JPanel buttonPanel=new JPanel(new java.awt.GridLayout(4, 4));
			buttonPanel.add(app.greaterButton);
			buttonPanel.add(app.greaterEqualButton);			
			buttonPanel.add(app.equalButton);			
			buttonPanel.add(app.lessEqualButton);
			buttonPanel.add(app.lessButton);
			buttonPanel.add(app.notEqualButton);
			buttonPanel.add(app.likeButton);
			buttonPanel.add(app.leftParenButton);
			buttonPanel.add(app.rightParenButton);
			buttonPanel.add(app.percentButton);
			buttonPanel.add(app.quoteButton);
			buttonPanel.add(app.deleteButton);
			buttonPanel.add(app.groupButton);
			buttonPanel.add(app.orderButton);
			buttonPanel.add(app.inButton);
			// The blank label pushes the three join buttons into the last slots of the grid.
			buttonPanel.add(new JLabel());//EMPTY LABLE TO FILL THE SLOT
			buttonPanel.add(app.leftJoinButton);
			buttonPanel.add(app.rightJoinButton);
			buttonPanel.add(app.fullJoinButton);
			
			JLabel label=new JLabel("        可用操作符和常用字符");
			JPanel	attrPanel=new JPanel(new java.awt.BorderLayout());
			attrPanel.add(label,java.awt.BorderLayout.CENTER);
			attrPanel.add(buttonPanel,java.awt.BorderLayout.SOUTH);
			
			JPanel buttonPanel2=new JPanel(new java.awt.FlowLayout());
			app.saveButton=new JButton("save");
			app.cancelButton=new JButton("Cancle");
			app.completeButton=new JButton("Complete");
			app.helpButton = new JButton("Help");
			app.saveButton.setPreferredSize(new java.awt.Dimension(60,25));
			app.completeButton.setPreferredSize(new java.awt.Dimension(60,25));
			app.cancelButton.setPreferredSize(new java.awt.Dimension(60,25));
			app.completeButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			app.cancelButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			buttonPanel2.add(app.saveButton);
			buttonPanel2.add(app.cancelButton);
			buttonPanel2.add(app.completeButton);
			buttonPanel2.add(app.helpButton);
			
			// A second EditTree over the same model, as in the mapping layout.
			app.editTree=new EditTree(editPanel.model);		
			JScrollPane treeScrollPane=new JScrollPane(app.editTree);
			app.expressionPane = new TextPane(app.editPanel.attributeSchema);
			// The condition currently shown in the owning panel is copied in, so the handlers
			// start from text such as "column op value".
			app.expressionPane.setText(editPanel.textPane.getText());
			JScrollPane expreesionScrollPane = new JScrollPane(app.expressionPane);
			
			// Only the top side is set, so the lower half of this split stays empty.
			JSplitPane basePannel=new JSplitPane();
			basePannel.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
			basePannel.setDividerLocation(150);
			basePannel.setDividerSize(2);
			basePannel.setTopComponent(expreesionScrollPane);
			
			JSplitPane valuePanel=new JSplitPane();
			valuePanel.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
			valuePanel.setDividerSize(2);
			valuePanel.setDividerLocation(120);
			valuePanel.setTopComponent(attrPanel);
			valuePanel.setBottomComponent(basePannel);

			JSplitPane  attrvaluePanel=new JSplitPane();
			attrvaluePanel.setOrientation(javax.swing.JSplitPane.HORIZONTAL_SPLIT);
			attrvaluePanel.setDividerSize(2);
			attrvaluePanel.setDividerLocation(170);
		    attrvaluePanel.setLeftComponent(treeScrollPane);
		    attrvaluePanel.setRightComponent(valuePanel);
		    
		    JSplitPane advEditPanel=new JSplitPane();
		    advEditPanel.setPreferredSize(new java.awt.Dimension(400,320));
		    advEditPanel.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
		    advEditPanel.setDividerSize(2);
		    advEditPanel.setDividerLocation(280);
		    advEditPanel.setTopComponent(attrvaluePanel);
		    advEditPanel.setBottomComponent(buttonPanel2);
//		    add listeners
		    app.deleteButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butdel_actionPerformed(e);
				}
			});	
		    // These three listeners feed the state flags (dirty, inClauseOpen) that choose the
		    // save branch.
		    app.groupButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butgrou_actionPerformed(e);
				}
			});
		    app.orderButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butorder_actionPerformed(e);
				}
			});
		    app.inButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butin_actionPerformed(e);
				}
			});
		    app.leftJoinButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butljoin_actionPerformed(e);
				}
			});
		    app.rightJoinButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butrjoin_actionPerformed(e);
				}
			});
		    app.fullJoinButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butfjoin_actionPerformed(e);
				}
			});
		   
			app.greaterButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butl_actionPerformed(e);
				}
			});
			app.greaterEqualButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butle_actionPerformed(e);
				}
			});
			app.equalButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.bute_actionPerformed(e);
				}
			});
			app.lessEqualButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butse_actionPerformed(e);
				}
			});
			app.lessButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.buts_actionPerformed(e);
				}
			});
			app.notEqualButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butne_actionPerformed(e);
				}
			});
			app.quoteButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butsq_actionPerformed(e);
				}
			});
			app.leftParenButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butkl_actionPerformed(e);
				}
			});
			app.rightParenButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butkr_actionPerformed(e);
				}
			});
			app.percentButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butp_actionPerformed(e);
				}
			});
			app.likeButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butlke_actionPerformed(e);
				}
			});
			app.saveButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butsave_actionPerformed(e);
				}
			});	
			app.cancelButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butcanc_actionPerformed(e);
				}
			});	
			app.completeButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.butcmp_actionPerformed(e);
				}
			});	
			app.helpButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					app.buthelp_actionPerformed(e);
				}
			});	
		    // The whole layout is the single child of the content pane; it is packed and shown
		    // after its listeners are attached.
		    app.getContentPane().add(advEditPanel);
			app.pack();
			app.show();
			app.setResizable(true);
			app.setVisible(true);
			CenterDisplay.center(this);
		}
		}catch(Exception ex){
			// Construction errors end up only on standard error; no dialog is shown.
			ex.printStackTrace();
		}
		}
		/**
		 * Wraps the current text as the ON condition of a full join between the two items of
		 * editPanel.itemLink. Mapping mode and a null mode are ignored.
		 */
		public void butfjoin_actionPerformed(java.awt.event.ActionEvent e) {
			// Join text is built only for the non-mapping layout; a null mode returns before
			// equals is called.
			if (editPanel.editMode == null||editPanel.editMode.equals("mapping")) return;
			DragPanelModel model=editPanel.model;
			
			String beginItem = "" ;
			String endItem = "" ;
			String attr = "" ;
			
			attr = expressionPane.getText();
			
			// Finds the first link in the model with the same from and to items as the link being
			// edited; if none matches, both names stay "" and the result is " full join  on ( text
			// )".
			Iterator dragItemLinks = model.itemLinks() ;
			while ( dragItemLinks.hasNext() ){
				ItemLink dragItemLink = (ItemLink)dragItemLinks.next() ;
				// The class name must match exactly, so subclasses of ItemLinkImpl and filter
				// links are skipped.
				if (dragItemLink.getClass().toString().equals(("class vig.utility.reference.model.ItemLinkImpl"))){
					if ( dragItemLink.getFromItem().equals(editPanel.itemLink.getFromItem()) && dragItemLink.getToitem().equals(editPanel.itemLink.getToitem()) ){
						// Keeps the first 11 characters of each item name, so "ABCDEFGHIJK.col"
						// becomes "ABCDEFGHIJK"; a name shorter than 11 characters throws
						// StringIndexOutOfBoundsException.
						beginItem = dragItemLink.getFromItem().substring(0,11) ;
						endItem = dragItemLink.getToitem().substring(0,11) ;
						break ; //find , so that we get out of the loop.
					}
				}
			}

			// Example: items T1 and T2 with text "a = b" give "T1 full join T2 on ( a = b )".
			String val=beginItem+" full join "+endItem+" on "+"( "+attr+" )";
			expressionPane.setText(val);
			haveSaved = false ;
			haveEdit = true ;
			// Marks the owning panel so the next save takes the selectionChanged branch, which
			// stores this text as editPanel.joinRelation.
			editPanel.selectionChanged = true ;
		
		}
		/**
		 * Same as the full-join handler, but it writes " right join ".
		 */
		public void butrjoin_actionPerformed(java.awt.event.ActionEvent e) {
			if (editPanel.editMode == null||editPanel.editMode.equals("mapping")) return;
			DragPanelModel model=editPanel.model;
			
			String beginItem = "" ;
			String endItem = "" ;
			String attr = "" ;
			
			attr = expressionPane.getText();
			
			Iterator dragItemLinks = model.itemLinks() ;
			while ( dragItemLinks.hasNext() ){
				ItemLink dragItemLink = (ItemLink)dragItemLinks.next() ;
				if (dragItemLink.getClass().toString().equals(("class vig.utility.reference.model.ItemLinkImpl"))){
					if ( dragItemLink.getFromItem().equals(editPanel.itemLink.getFromItem()) && dragItemLink.getToitem().equals(editPanel.itemLink.getToitem()) ){
						beginItem = dragItemLink.getFromItem().substring(0,11) ;
						endItem = dragItemLink.getToitem().substring(0,11) ;
						break ; //find , so that we get out of the loop.
					}
				}
			}

			String val=beginItem+" right join "+endItem+" on "+"( "+attr+" )";
			expressionPane.setText(val);
			haveSaved = false ;
			haveEdit = true ;
			editPanel.selectionChanged = true ;
			
		}
		/**
		 * Same as the full-join handler, but it writes " left join ".
		 */
		public void butljoin_actionPerformed(java.awt.event.ActionEvent e) {
			if (editPanel.editMode == null||editPanel.editMode.equals("mapping")) return;
			DragPanelModel model=editPanel.model;
			
			String beginItem = "" ;
			String endItem = "" ;
			String attr = "" ;
			
			attr = expressionPane.getText();
			
			Iterator dragItemLinks = model.itemLinks() ;
			while ( dragItemLinks.hasNext() ){
				ItemLink dragItemLink = (ItemLink)dragItemLinks.next() ;
				if (dragItemLink.getClass().toString().equals(("class vig.utility.reference.model.ItemLinkImpl"))){
					if ( dragItemLink.getFromItem().equals(editPanel.itemLink.getFromItem()) && dragItemLink.getToitem().equals(editPanel.itemLink.getToitem()) ){
						beginItem = dragItemLink.getFromItem().substring(0,11) ;
						endItem = dragItemLink.getToitem().substring(0,11) ;
						break ; //find , so that we get out of the loop.
					}
				}
			}

			String val=beginItem+" left join "+endItem+" on "+"( "+attr+" )";
			expressionPane.setText(val);
			haveSaved = false ;
			haveEdit = true ;
			editPanel.selectionChanged = true ;
		}
		/**
		 * Replaces everything between the first and last space with ">", keeping the column before
		 * the first space and the value after the last one. Only non-mapping modes are handled.
		 */
		public void butl_actionPerformed(java.awt.event.ActionEvent e) {
			if (editPanel.editMode==null||editPanel.editMode.equals("mapping")) return;
		    
			String text = expressionPane.getText();
			// Example: "price = 10" becomes "price > 10" and "price " becomes "price > "; a value
			// that contains spaces keeps only its last word, and text with no space throws
			// StringIndexOutOfBoundsException.
			String val = text.substring(0,text.indexOf(" ")) + " " + greaterButton.getText()  + " " + text.substring(text.lastIndexOf(" ")+1);
			expressionPane.setText(val);
			haveSaved =false ;
			haveEdit =true;
		}
		/**
		 * Sets the operator to ">=", splitting the text in the same way as butl_actionPerformed.
		 */
		public void butle_actionPerformed(java.awt.event.ActionEvent e) {
			if (editPanel.editMode==null||editPanel.editMode.equals("mapping")) return;
			String text = expressionPane.getText();
			String val = text.substring(0,text.indexOf(" ")) + " " + greaterEqualButton.getText()  + " " + text.substring(text.lastIndexOf(" ")+1);
			expressionPane.setText(val);
			haveSaved =false ;
			haveEdit =true;
		
		}
		/**
		 * Sets the operator to "=", splitting the text in the same way as butl_actionPerformed.
		 */
		public void bute_actionPerformed(java.awt.event.ActionEvent e) {
			if ( editPanel.editMode==null||editPanel.editMode.equals("mapping")) return;
		    
			String text = expressionPane.getText();
			String val = text.substring(0,text.indexOf(" ")) + " " + equalButton.getText()  + " " + text.substring(text.lastIndexOf(" ")+1);
			expressionPane.setText(val);
			haveSaved =false ;
			haveEdit =true;
		}

		/**
		 * Sets the operator to "<=", splitting the text in the same way as butl_actionPerformed.
		 */
		public void butse_actionPerformed(java.awt.event.ActionEvent e) {
			if ( editPanel.editMode==null||editPanel.editMode.equals("mapping")) return;
			
			String text = expressionPane.getText();
			String val = text.substring(0,text.indexOf(" ")) + " " + lessEqualButton.getText()  + " " + text.substring(text.lastIndexOf(" ")+1);
			expressionPane.setText(val);

			haveSaved =false ;
			haveEdit =true;
		}
		/**
		 * Sets the operator to "<", splitting the text in the same way as butl_actionPerformed.
		 */
		public void buts_actionPerformed(java.awt.event.ActionEvent e) {
			if ( editPanel.editMode==null||editPanel.editMode.equals("mapping")) return;
		    
			String text = expressionPane.getText();
			String val = text.substring(0,text.indexOf(" ")) + " " + lessButton.getText()  + " " + text.substring(text.lastIndexOf(" ")+1);
			expressionPane.setText(val);

			haveSaved =false ;
			haveEdit =true;
		}

		/**
		 * Sets the operator to "<>", splitting the text in the same way as butl_actionPerformed.
		 */
		public void butne_actionPerformed(java.awt.event.ActionEvent e) {
			if ( editPanel.editMode==null||editPanel.editMode.equals("mapping")) return;
			
			String text = expressionPane.getText();
			String val = text.substring(0,text.indexOf(" ")) + " " + notEqualButton.getText()  + " " + text.substring(text.lastIndexOf(" ")+1);
			expressionPane.setText(val);
			haveSaved =false ;
			haveEdit =true;
		}

		/**
		 * Adds a single quote at the end of the text, but only after like has been chosen.
		 */
		public void butsq_actionPerformed(java.awt.event.ActionEvent e) {
			if (editPanel.editMode==null||editPanel.editMode.equals("mapping")) return;
			String text=expressionPane.getText();
			// This is a substring test, so "like" anywhere in the text, even inside a column name,
			// allows the quote.
			if(text.indexOf("like")==-1){return;}
		    expressionPane.append("'");
			haveSaved =false ;
			haveEdit =true;
		}
		/**
		 * Appends "( " in mapping mode always, and in filter mode only when the text already
		 * contains "like"; in any other mode nothing happens.
		 */
		public void butkl_actionPerformed(java.awt.event.ActionEvent e) {
			if (editPanel.editMode==null) return;
			if(editPanel.editMode.equals("mapping")||
				(editPanel.editMode.equals("filter")&&expressionPane.getText().indexOf("like")!=-1))
			{
				expressionPane.append("( ");
				haveSaved =false ;
				haveEdit =true;
			}
			
		}
		/**
		 * Appends " )" under the same rules as the opening parenthesis.
		 */
		public void butkr_actionPerformed(java.awt.event.ActionEvent e) {
			if (editPanel.editMode==null) return;
			if(editPanel.editMode.equals("mapping")||
				(editPanel.editMode.equals("filter")&&expressionPane.getText().indexOf("like")!=-1))
			{
				expressionPane.append(" )");
				haveSaved =false ;
				haveEdit =true;
			}
		}
		/**
		 * Appends the "_" wildcard in filter mode once the text contains "like".
		 */
		public void but_actionPerformed(java.awt.event.ActionEvent e) {
			if (editPanel.editMode==null||editPanel.editMode.equals("mapping")) return;
			if(editPanel.editMode.equals("filter")&&expressionPane.getText().indexOf("like")!=-1)
			{
				expressionPane.append("_");
				haveSaved = false ;
				haveEdit = true ;
			}
		}
			
		/**
		 * Appends the "%" wildcard in filter mode once the text contains "like"; indexOf > -1 is
		 * the same test as != -1.
		 */
		public void butp_actionPerformed(java.awt.event.ActionEvent e) {
			if (editPanel.editMode==null||editPanel.editMode.equals("mapping")) return;
			if(editPanel.editMode.equals("filter")&&expressionPane.getText().indexOf("like")>-1)
			{
				expressionPane.append("%");
				haveSaved =false ;
				haveEdit =true;
			}
		}
		/**
		 * Delete works differently in each mode: in link mode it only disables itself; in filter
		 * mode it strips the value; in every other mode it clears the whole pane.
		 */
		public void butdel_actionPerformed(java.awt.event.ActionEvent e) {
			if (editPanel.editMode==null) return;
			// In link mode the early return also skips the resets at the end, so a pending group,
			// order or in state survives.
			if ( editPanel.editMode.equals("link"))
			{
				deleteButton.disable();
				return;
			}
			// Modes such as "mapping" and "union" get a full reset: empty, editable text and no
			// collected attribute models.
			if(editPanel.editMode.equals("filter")!=true)			
			{
				deleteButton.enable();
				expressionPane.setText("");
				expressionPane.setEditable(true);
				expressionPane.attributeModels.removeAllElements();
			}else
			{
				String s=expressionPane.getText();
				// Zero spaces (both indexes -1) or exactly one space leave nothing to strip, so
				// the button is disabled instead.
				if(s.indexOf(" ")==s.lastIndexOf(" "))
				{
					deleteButton.disable();
				}else
				{
					// Keeps the first two words and a trailing space: "price > 10" becomes "price
					// > ". Pressing delete again on "price > " gives the same text, because the
					// second word is found again before the last space.
					String val = s.substring(0,s.indexOf(" ")+1) + s.substring(s.indexOf(" ")+1).substring(0,s.substring(s.indexOf(" ")+1).indexOf(" ")) +" ";
					expressionPane.setText(val);
					// The warning lists the characters allowed outside a like expression and
					// appears only on the first trimming delete without like.
					if ( val.indexOf("like") == -1 && this.filterCount == 0 )
					{
						javax.swing.JOptionPane.showMessageDialog(this,"文本框中可以输入阿拉伯数字0～9,'.','-','+','*','/'以及从左边树中\r\n"+
								"拖入的对象组成的数学表达式。若要输入其他字符，请点击'like'按钮进\r\n"+
								"行输入。否则，可能得不到您想要的结果。","",javax.swing.JOptionPane.WARNING_MESSAGE);			    
					}				
					// Incremented whether or not the dialog appeared, which keeps the warning to
					// one showing.
					filterCount++;
				}
			}
			// Every path except link mode drops a pending group or order and an open in clause, so
			// the next save falls through to the plain filter or link branch.
			editPanel.dirty=false;
			groupColumn = orderColumn = "";
			this.inClauseOpen = false ;
			haveSaved =false ;
			haveEdit =true;
		}
		/**
		 * Keeps only the column (the text before the first space) and adds " like ", so "price >
		 * 10" becomes "price like "; the wildcard, quote and paren buttons then become active.
		 * Filter mode only.
		 */
		public void butlke_actionPerformed(java.awt.event.ActionEvent e) {
			if (editPanel.editMode==null||editPanel.editMode.equals("mapping")) return;
			String text = expressionPane.getText();
		    if(editPanel.editMode.equals("filter"))
		    {
		      // Text without a space throws StringIndexOutOfBoundsException here.
		      expressionPane.setText(text.substring(0,text.indexOf(" "))+" like ");
			  haveSaved =false ;
			  haveEdit =true;
			}	
		}
		/**
		 * Takes the first word as the group column and shows " group by <column>"; setting dirty
		 * sends the next save to the group/order branch.
		 */
		public void butgrou_actionPerformed(java.awt.event.ActionEvent e) {
			if(editPanel.editMode == null||editPanel.editMode.equals("mapping")) return;
			String text = expressionPane.getText();
			// The shown text starts with a space, so pressing Group or Order again gives an empty
			// column: " group by price" yields "".
			groupColumn = text.substring(0,text.indexOf(" "));
			expressionPane.setText(" group by "+groupColumn);
			haveSaved =false ;
			haveEdit =true ;
			// dirty takes priority over selectionChanged in butsave_actionPerformed.
			editPanel.dirty=true;
		}
		/**
		 * Same as Group, but it fills orderColumn and shows " order by <column>".
		 */
		public void butorder_actionPerformed(java.awt.event.ActionEvent e) {
			if(editPanel.editMode == null||editPanel.editMode.equals("mapping")) return;
			String text = expressionPane.getText();
			orderColumn = text.substring(0,text.indexOf(" "));
			expressionPane.setText(" order by "+orderColumn);
			haveSaved =false ;
			haveEdit =true ;
	 		editPanel.dirty=true;
		}
		/**
		 * In filter mode, turns "price = 10" into "price in () " and opens an in clause. On save
		 * the list inside the parentheses is replaced by the encoded references of the collected
		 * attributes.
		 */
		public void butin_actionPerformed(java.awt.event.ActionEvent e) {
			if (editPanel.editMode == null||editPanel.editMode.equals("mapping")) return;
			String text = expressionPane.getText() ;
			if ( editPanel.editMode.equals("filter") ) {
				// As with the other filter handlers, text without a space throws
				// StringIndexOutOfBoundsException.
				String val = text.substring(0,text.indexOf(" ")) + " " + "in () " ;
				expressionPane.setText(val);
				this.haveSaved = false ;
				this.haveEdit = true ;
				this.inClauseOpen = true ;
			 }

		}
		/**
		 * In mapping mode appends "max()" after the current text; other modes ignore the button.
		 */
		public void butmax_actionPerformed(java.awt.event.ActionEvent e) {
			if(editPanel.editMode!=null&&editPanel.editMode.equals("mapping"))
			{
				// If getText returns null the label is set instead of appended.
				if(expressionPane.getText()!=null)
				    expressionPane.append(maxButton.getText());
				else expressionPane.setText(maxButton.getText());
				haveSaved =false ;
				haveEdit =true;
			}
		}
		/**
		 * In mapping mode appends "min()" to the text.
		 */
		public void butmin_actionPerformed(java.awt.event.ActionEvent e) {
			if(editPanel.editMode!=null&&editPanel.editMode.equals("mapping"))
			{
				if(expressionPane.getText()!=null)
					expressionPane.append(minButton.getText());
				else expressionPane.setText(minButton.getText());
				haveSaved =false ;
				haveEdit =true;
			}	
		}
		/**
		 * In mapping mode appends "sum()" to the text.
		 */
		public void butsum_actionPerformed(java.awt.event.ActionEvent e) {
			if(editPanel.editMode!=null&&editPanel.editMode.equals("mapping"))
			{
				if(expressionPane.getText()!=null)
					expressionPane.append(sumButton.getText());
				else expressionPane.setText(sumButton.getText());
				haveSaved =false ;
				haveEdit =true;
			}
		}
		/**
		 * In mapping mode appends "avg()" to the text.
		 */
		public void butavg_actionPerformed(java.awt.event.ActionEvent e) {
			if(editPanel.editMode!=null&&editPanel.editMode.equals("mapping"))
			{
				if(expressionPane.getText()!=null)
					expressionPane.append(avgButton.getText());
				else expressionPane.setText(avgButton.getText());
				haveSaved =false ;
				haveEdit =true;
			}
		}
		/**
		 * In mapping mode appends "count()" to the text.
		 */
		public void butcou_actionPerformed(java.awt.event.ActionEvent e) {
			if(editPanel.editMode!=null&&editPanel.editMode.equals("mapping"))
			{
				if(expressionPane.getText()!=null)
					expressionPane.append(countButton.getText());
				else expressionPane.setText(countButton.getText());
				haveSaved =false ;
				haveEdit =true;
			}
		}
		/**
		 * Accepted in mapping or union mode; it appends " union " so that a further expression can
		 * follow.
		 */
		public void bunion_actionPerformed(java.awt.event.ActionEvent e) {
			if((expressionPane.getText()!=null)&&(editPanel.editMode!=null)&&
				(editPanel.editMode.equals("mapping")||editPanel.editMode.equals("union")))
			{
				// The change of mode is permanent for the owning panel: the function buttons,
				// which require "mapping", stop working, and collectSelectedAttributes switches to
				// the "@@" separator.
				editPanel.editMode="union";
				expressionPane.append(" union ");
				unionCount++;
				haveEdit=true;
				haveSaved =false ;
			}
		}
	/**
	 * Writes the edited text back. The mapping or union branch sets an attribute mapping in the
	 * relation schema. The dirty branch stores groupBy or orderBy, the selectionChanged branch
	 * stores the join text, and the last branch updates the op and value of the current filter or
	 * link.
	 */
	public void butsave_actionPerformed(java.awt.event.ActionEvent e) {
		// The branch is chosen by the owning panel's flag, not by editMode, although editMode is
		// still read at the end.
		String sFlag = editPanel.getFlag();
		//保存属性映射
		if((getSelectedRow()!=-1&&sFlag.equals("mapping"))
				||sFlag.equals("union"))
		{
		
		// The text is used as entered, both as the shown table value and as the expression to
		// parse.
		String attributeName="";
		
			attributeName=expressionPane.getText();
			AttributeSchema attr=null;
			RelationSchema rs=null;
			// The table is found by position: component 1 of the owning panel's grandparent must
			// be an ItemInfoTable, otherwise the cast throws ClassCastException.
			ItemInfoTable aspanel=(ItemInfoTable)editPanel.getParent().getParent().getComponent(1);
			String expr=null;
			
			// Both tables are updated at the same row before the schema is changed, so they show
			// the raw text even if parsing yields nothing.
			aspanel.ot.setValueAt(attributeName,getSelectedRow(),1);
			itemTablePanel.ot.setValueAt(attributeName,getSelectedRow(),1);
			rs=aspanel.getRelationSchema();
			ArrayList ataSchema=rs.getAllAtrributes();
			// The attribute is chosen by list position, so the row order of the table and the
			// order of getAllAtrributes must match.
			attr=(AttributeSchema)ataSchema.get(getSelectedRow());
			String refer="";
			
			// Attribute references are gathered only when the pane reports a change; otherwise ""
			// is passed to the parser.
			if(expressionPane.changed)
				refer=collectSelectedAttributes();
			
			// When StringUtil.isNullOrEmpty reports the parsed result null or empty, the mapping
			// is set to "".
			if(StringUtil.isNullOrEmpty(expr=vig.core.metadata.vrmanager.VRAssistent.parseEditReferenceExpression(attributeName,refer)))
				expr="";
			attr.setMapping(expr);
			// Cleared so the next save collects only attributes placed after this one.
			expressionPane.attributeModels.clear();	
				
			itemTablePanel.repaint();
			aspanel.repaint();
			
		}else{
			// find and needToDropItemLink are shared by the three branches below; each branch
			// resets nothing else.
			boolean find =false ;
			ItemLink needToDropItemLink = null ;
			//保存分组
			if ( editPanel.dirty)
			{
	 
				// Group/order branch: the first link whose from item equals either column is
				// removed from the model, so at most one link is dropped per save.
				DragPanelModel model=editPanel.model;
		
				Iterator dragItemLinks = model.itemLinks() ;
				while ( dragItemLinks.hasNext()){
					ItemLink dragItemLink = (ItemLink)dragItemLinks.next() ;
		
					if ( dragItemLink.getFromItem().equals(groupColumn) || dragItemLink.getFromItem().equals(orderColumn) ){
						needToDropItemLink = dragItemLink ;
						find = true;
						break ; //find , so that we get out of the loop.
					}
				}
		
				if ( find == true ){
					model.removeItemLink(needToDropItemLink);
					find = true ;
				}
				
				// The owning panel's text is cleared, so Cancel afterwards restores an empty pane.
				editPanel.textPane.setText("") ;
				
				// Once Group has set groupColumn, it becomes groupBy even if Order was also used;
				// otherwise orderColumn becomes orderBy.
				if ( !groupColumn.equals("") ){
					editPanel.groupBy = groupColumn ;
				}
				else{ 
					editPanel.orderBy = orderColumn ;
				}

				editPanel.dirty = false;
				groupColumn = "";
				orderColumn = "";
		
			}
			else if ( editPanel.selectionChanged ){
		
				// Join branch: removes the first link with the same from and to items as
				// editPanel.itemLink. Unlike the join buttons it does not check the link class
				// here.
				DragPanelModel model=editPanel.model;
		
				Iterator dragItemLinks = model.itemLinks() ;
				while ( dragItemLinks.hasNext()){
					ItemLink dragItemLink = (ItemLink)dragItemLinks.next() ;
		
					if ( dragItemLink.getFromItem().equals(editPanel.itemLink.getFromItem()) && dragItemLink.getToitem().equals(editPanel.itemLink.getToitem()) ){
						needToDropItemLink = dragItemLink ;
						find = true;
						break ; //find , so that we get out of the loop.
					}
				}
		
				if ( find == true ){
					model.removeItemLink(needToDropItemLink);
					find = true ;
				}
				
				editPanel.textPane.setText("") ;
					// The full join text, for example "T1 left join T2 on ( a = b )", is stored as
					// it is.
					editPanel.joinRelation = expressionPane.getText() ;
	
				editPanel.selectionChanged = false ;
			}
			else{
				// Plain branch for filter and link mode; the attribute references are collected
				// even when no in clause is open.
				DragPanelModel model=editPanel.model;
				String joinValue = this.expressionPane.getText() ;
				String tmp=null;
				tmp=collectSelectedAttributes();
				
				// Only after In: "price in () " becomes "price in (" followed by the encoded
				// references and ")".
				if ( this.inClauseOpen ){
					// Everything after the first "(" is replaced.
					joinValue = joinValue.substring(0,joinValue.indexOf("(")+1) + Encode.getUpEncode(tmp) + ")";
					this.inClauseOpen = false ;
				}
					
				String EditModeStr = editPanel.editMode;
				Iterator dragItemLinks = model.itemLinks() ;
				if ( EditModeStr.equals("filter")) 	{
					while ( dragItemLinks.hasNext()){
						ItemLink dragItemLink = (ItemLink)dragItemLinks.next() ;
						ItemFilterLink itemFilterLink;
						// The exact class-name match picks only ItemFilterLink objects, and the
						// first one with the same from item as editPanel.filterLink is updated.
						if (dragItemLink.getClass().toString().equals(("class vig.utility.reference.model.ItemFilterLink")))
						{
							itemFilterLink = (ItemFilterLink)dragItemLink ;
							if ( itemFilterLink.fromitem.equals(editPanel.filterLink.fromitem) ){
								// The operator is the text between the first and last space:
								// "price > 10" gives ">" and "price like 'a%'" gives "like". Text
								// with fewer than two spaces, such as "price ", throws
								// StringIndexOutOfBoundsException.
								itemFilterLink.setOp(joinValue.substring(joinValue.indexOf(" ")+1,joinValue.lastIndexOf(" "))) ;
								// The value is everything after the last space, so "price > 10"
								// stores "10".
								itemFilterLink.setValue(joinValue.substring(joinValue.lastIndexOf(" ")+1));
								find = true;
								break ; //find , so that we get out of the loop.
							}
						}
					}
				}
				else if ( EditModeStr.equals("link") ){
					while ( dragItemLinks.hasNext()){
						ItemLink dragItemLink = (ItemLink)dragItemLinks.next() ;
						ItemLink itemLink;
						if (dragItemLink.getClass().toString().equals(("class vig.utility.reference.model.ItemLinkImpl")))
						{
							itemLink = dragItemLink ;
							if ( itemLink.getFromItem().equals(editPanel.itemLink.getFromItem()) && itemLink.getToitem().equals(editPanel.itemLink.getToitem()) ){
								// Link mode keeps only the operator; the text after the last space
								// is not stored.
								itemLink.setOp(joinValue.substring(joinValue.indexOf(" ")+1,joinValue.lastIndexOf(" "))) ;
								find = true;
								break ; //find , so that we get out of the loop.
							}
						}
					}
				}
				// The owning panel's text is cleared after a filter or link save as well.
				editPanel.textPane.setText("");
			}
		}
		// After any branch the pane becomes read-only and the work counts as saved, so Complete
		// will not prompt.
		expressionPane.setEditable(false);
		haveSaved =true;
			
		// Once in union mode, an operator that contains "union" is replaced by exactly "union".
		if(editPanel.editMode.equals("union")&&editPanel.getOperator().indexOf("union")>=0){
			editPanel.setOperator("union");}
		}
		/**
		 * Puts back the owning panel's text and drops any pending group, order, join or in state;
		 * the window stays open.
		 */
		public void butcanc_actionPerformed(java.awt.event.ActionEvent e) {
		    // The owning panel's textPane is empty after any save, so Cancel after a save clears
		    // this pane too.
		    expressionPane.setText(editPanel.textPane.getText());
			haveEdit = false ;
			// Marked as saved so that Complete closes without asking.
			haveSaved = true ;
			editPanel.dirty = false ;
			groupColumn = orderColumn = "";
			editPanel.selectionChanged = false ;
			this.inClauseOpen = false ;
		}
		/**
		 * Closes the window, first asking whether to save when there are edits and no save since
		 * them.
		 */
		public void butcmp_actionPerformed(java.awt.event.ActionEvent e) {
			int result = javax.swing.JOptionPane.NO_OPTION;
			// With no prompt, result stays NO_OPTION, so the save is skipped.
			if(!haveSaved && haveEdit)	
				result = javax.swing.JOptionPane.showConfirmDialog(
						this.completeButton,
						"是否保存所做工作?", "",
						javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE);
			// Only YES saves; NO and closing the dialog both discard the edits.
			if(result==javax.swing.JOptionPane.YES_OPTION){	this.butsave_actionPerformed(e);}	
		
			// The frame is hidden, not disposed, and the owning panel's text is cleared whatever
			// the answer was.
			this.setVisible(false);
			editPanel.textPane.setText("");
		
			
		}
		/**
		 * Builds an advPhelp; nothing else is done with the instance here.
		 */
		public void buthelp_actionPerformed(java.awt.event.ActionEvent e) {
			advPhelp h=new advPhelp();
		}
		private String collectSelectedAttributes(){
			String parameterValue= null;
			String separator;
			
			// Mode is read from the owning panel at call time, so a union click before save
			// changes the separator.
			if(this.editPanel.editMode.equals("union"))
				separator="@@";
			else separator=";";
			if(this.expressionPane.attributeModels.size()>0){
					for(int i=0;i<this.expressionPane.attributeModels.size();i++){
						// A running value that is null or the text "null" is not kept, so the next
						// SN starts the list again.
						if (parameterValue!=null &&!parameterValue.equals("null"))
							parameterValue=parameterValue+separator+((AttributeModel)expressionPane.attributeModels.elementAt(i)).getSN();
						else 
							parameterValue=((AttributeModel)expressionPane.attributeModels.elementAt(i)).getSN();
					}
			}else{parameterValue="";}
				return parameterValue;	 
		}
	}
