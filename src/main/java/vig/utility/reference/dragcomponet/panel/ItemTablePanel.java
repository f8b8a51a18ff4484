/*
 * Shows one relation's attributes in a single-selection table and hands the selected row's mapping
 * to the enclosing AdvanceEditPanel for editing. The constructor converts the RelationSchema into
 * an ItemModel for the ObjectTable and keeps the schema in rs. jbInit then sets up the border,
 * menus and a selection listener. Selecting a row calls EditMapping, which copies that row's
 * mapping text into the parent's expression pane and points the pane at the matching
 * AttributeSchema. That step relies on the table rows and rs.getAllAtrributes() sharing the same
 * order.
 */
package vig.utility.reference.dragcomponet.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneLayout;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vig.utility.reference.dragcomponet.object.ObjectTable;
import vig.utility.reference.model.ItemModel;
import vig.utility.reference.schema.AttributeSchema;
import vig.utility.reference.schema.RelationSchema;

public class ItemTablePanel extends JScrollPane {
    protected ItemModel itemmodel = null;
    public ObjectTable ot;
    public RelationSchema rs=null;
    
    private JPopupMenu popupMenu = new JPopupMenu();
	private JMenuItem editLinkItem = new JMenuItem();
	private JMenuItem delLinkItem = new JMenuItem();
	private JPopupMenu deleteAllPopupMenu = new JPopupMenu();
	private JMenuItem delAllLinksItem = new JMenuItem();
    private ScrollPaneLayout layout;
	private TitledBorder titledBorder;

	public ItemTablePanel(RelationSchema schema) {
		new BorderLayout();
		layout = new ScrollPaneLayout();
		// If toItemData or jbInit throws, the error is only printed. rs stays null when the first
		// step fails, because it is assigned after setItemModel.
		try {
			ot=new  ObjectTable();
			ot.setItemModel(schema.toItemData());
			rs=schema;
			jbInit();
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
    	// Column 1 holds the mappings, so each row's mapping is blanked and the attribute names
    	// are left alone.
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

    private void jbInit() throws Exception {
    	
		titledBorder = new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, Color.white, new Color(148, 145, 140)),
				"将目标虚拟关系拖入到此表", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Serif", Font.BOLD, 12),
                new Color(0x84, 0x04, 0x92));
		
		this.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
			}
		});

		editLinkItem.setText("编辑关系");
		editLinkItem
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jMenuItemEditLink_actionPerformed(e);
					}
				});
        
		delLinkItem.setText("删除关系");
		delLinkItem
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jMenuItemDelLink_actionPerformed(e);
					}
				});
        
		delAllLinksItem.setText("删除所有关系");
		delAllLinksItem
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jMenuItemDelAllLink_actionPerformed(e);
					}
				});

		this.setLayout(layout);
		this.setBorder(titledBorder);
		
		popupMenu.add(editLinkItem);
		popupMenu.add(delLinkItem);

		deleteAllPopupMenu.add(delAllLinksItem);
		
        this.getViewport().add(ot, null);
		// The title is read from the table's model, so this must run after ot has received its
		// ItemModel in the constructor.
		titledBorder.setTitle(ot.getItemModel().getLabel());
		revalidate();
		repaint();

	   // Single selection ensures that getMinSelectionIndex in the listener is the one selected
	   // row.
	   ot.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		//Ask to be notified of selection changes.
		ListSelectionModel rowSM = ot.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener() {
		    public void valueChanged(ListSelectionEvent e) {
		        //Ignore extra messages.
		        if (e.getValueIsAdjusting()) return;

		        ListSelectionModel lsm =
		            (ListSelectionModel)e.getSource();
		        if (lsm.isSelectionEmpty()) {
		            //no rows are selected
		        } else {
		            // The listener reacts only to selection changes, so clicking the row that is
		            // already selected does not call EditMapping again.
		            int selectedRow = lsm.getMinSelectionIndex();
		            EditMapping(selectedRow);
		        }
		    }
		});		
		
	}
	public void EditMapping(int i) {
		// Column 1 must hold a String, or this cast throws ClassCastException.
		String mapping=(String)ot.getValueAt(i,1);
		ot.getValueAt(i,0);

		// Seven getParent calls climb from this scroll pane through its containers. The seventh
		// ancestor must be an AdvanceEditPanel; any other nesting throws ClassCastException or
		// NullPointerException.
		AdvanceEditPanel parentFrame=(AdvanceEditPanel)this.getParent().getParent().getParent().getParent().getParent ().getParent ().getParent();
		// The parent is flagged as unsaved as soon as a row is picked, even before any text is
		// edited.
		parentFrame.haveSaved=false;
		parentFrame.expressionPane.setText(mapping);
		parentFrame.setSelectedRow(i);
		ArrayList<AttributeSchema> attSet=rs.getAllAtrributes();
		// The row index works here because the table rows and this list both come from rs. For
		// example, selecting row 2 targets the third attribute.
		AttributeSchema selected=attSet.get(i);
		parentFrame.expressionPane.schema=selected;
		// The pane becomes editable only once it has a target attribute.
		parentFrame.expressionPane.setEditable(true);
	}

	public void jMenuItemEditLink_actionPerformed(ActionEvent e) {
	}

	public void jMenuItemDelLink_actionPerformed(ActionEvent e) {
	}

	protected void jMenuItemDelAllLink_actionPerformed(ActionEvent e) {
	}
	public  RelationSchema getRelationSchema(){
		return rs;
	}

}
