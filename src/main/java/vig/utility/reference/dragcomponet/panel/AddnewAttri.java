/*
 * Shows one virtual relation's attributes in an ObjectTable inside a titled scroll pane. During
 * construction it decodes relation metadata with MetaDataEncode and builds a RelationSchema, with
 * one AttributeSchema for each decoded row. It then converts the relation to an ItemModel, shows
 * it in the table and titles the border with the item's label. Any exception during this setup is
 * printed and leaves the pane partly built. The decoded schema is available through
 * getRelationSchema, and clearAttributeMapping blanks the table's mapping column.
 */
package vig.utility.reference.dragcomponet.panel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;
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

public class AddnewAttri
    extends JScrollPane {
        protected ItemModel itemmodel=null;
        public ObjectTable ot=null;
       public RelationSchema rslocal=null;
         public AttributeSchema aslocal=null;

  private ScrollPaneLayout layout;
  private TitledBorder titledBorder;
  private JPanel panel=new JPanel();

  public AddnewAttri() {
    try {
      initContent();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


  public void paintComponent (Graphics g)
   {
    super.paintComponent(g);

   }

  public ItemModel getData() {
    return itemmodel;
  }
  public void setData(ItemModel itemModel) {
    itemmodel=itemModel;
    // Only the model is stored and the layout revalidated; the table keeps the relation built in
    // the constructor.
    reDrawComponent();
  }
  protected void reDrawComponent() {
    validate();
  }



  public void clearAttributeMapping() {

    // The table is null if setup threw before creating it, and then nothing is cleared.
    if (ot == null) return;
    for (int i = 0; i < ot.getRowCount (); i++) {
       // Column 1 is the mapping column, so only mappings are blanked and attribute names stay.
       ot.setValueAt("",i,1);
    }
  }

  public void setAttributeMapping(String itemModelLabel) {
  }

  private void initContent() throws Exception
 {
    titledBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white,
        new Color(148, 145, 140)), "将目标虚拟关系拖入到此表", TitledBorder.DEFAULT_JUSTIFICATION,
                                    TitledBorder.DEFAULT_POSITION, new Font("Serif",Font.BOLD,12),
                                    new Color(132,4,146));
    layout = new ScrollPaneLayout ();
    setLayout (layout);
    setBorder (titledBorder);
    ///////////////////////////////////////////
      String[] dts=  MetaDataEncode.decode1DArray(null,"$$$$") ;
      // Elements 2 and 0 of the decoded array go to the RelationSchema constructor, and element 3
      // is decoded again below into attribute rows.
      rslocal=new RelationSchema (dts[2],dts[0],TypeUtil.RelationType.VIRTUALRELATION);
      String [][]attributedts=MetaDataEncode.decode2DArray(dts[3]);
       for (int i = 0; i < attributedts.length; i++) {
         // Each attribute row supplies columns 1, 0 and 3, with column 3 parsed as an integer, so
         // a non-numeric value throws NumberFormatException and stops setup. aslocal ends up
         // holding the last attribute added.
         aslocal=new AttributeSchema (attributedts[i][1],attributedts[i][0],Integer.parseInt(attributedts[i][3]),rslocal.getName ());
         aslocal.setMapping (attributedts[i][4]);
         rslocal.addNewAttribute (aslocal);  
       }
    ////////////////////////////////////////////

        ItemModel relationItem = rslocal.toItemData ();
        ot=new ObjectTable();
        ot.setItemModel(relationItem);
        this.titledBorder.setTitle (relationItem.getLabel ());
        getViewport ().add (ot, null);
        addToPanel(null);
        addToPanel(null);
        addToPanel(null);
        addToPanel(null);
        addToPanel(null);

    this.add(panel);
    this.revalidate();
    this.repaint();
  }
  
  public RelationSchema getRelationSchema()
  {
  	return rslocal;
  }

  /**
   * Only non-null components are added to the inner panel.
   */
  private void addToPanel(Component c) {
    if (c != null) {
      panel.add(c);
    }
  }
}
