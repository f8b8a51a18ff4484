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
 * This panel lets users put together their own r/s from the relation tree.
 */
public class CreatingPanel
    extends JPanel {
  private AllRelationsTree relationsTree ;
  private String requestAddress;
  /**create panel*/
  private CreatingDragPanel dragPanel;
  /**rs panel*/
  private CreatRSPanel rsPanel;
  /**
   * Creates the panel that saves to the given request address.
   */
  public CreatingPanel(String requestAddress) {
    this.requestAddress = requestAddress;
    //Initialize DragAttributePanel
    initLayout();
  }

  public CreatingPanel(String requestAddress, String otherVR) {
    this.requestAddress = requestAddress;
    initLayout();
  }

  /**
   * Initialize this panel.
   * Ground component layout
   */
  private void initLayout() {
    // Initialize layout
    BorderLayout layoutMgr = new BorderLayout();

    //create dragAttribute panel
    dragPanel = new CreatingDragPanel(new DragPanelModelImpl());
    // The scroll pane lets the drag panel grow as items are moved outward.
    JScrollPane jsp = new JScrollPane(dragPanel);

    //create rs panel
    rsPanel = new CreatRSPanel(this.requestAddress, this.dragPanel);
    relationsTree = new AllRelationsTree() ;
    //for tree that has the ability of dnd
    AllRelationTreePane allRelationTree = new AllRelationTreePane(relationsTree ) ;
    JPanel temp = new JPanel(new BorderLayout());
    temp.add(jsp, BorderLayout.CENTER);
    temp.add(rsPanel, BorderLayout.SOUTH); 
    //create JSP
    JSplitPane jsp2 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, allRelationTree, temp);

    // add to this panel
    this.setLayout(layoutMgr);
    this.add(jsp2, BorderLayout.CENTER);
    // The tree gets the left 200 pixels, and the drag area and r/s panel share the rest.
    jsp2.setPreferredSize(new Dimension(800, 800));
    jsp2.setDividerLocation(200);
    jsp2.setDividerSize(10);
    jsp2.setOneTouchExpandable(true);
  }

  //builds a model from relation schema names separated by "??" and "$$"
  public DragPanelModel getDragPanelModel(String s) {
    DragPanelModel dragPanelModel =  new DragPanelModelImpl() ;
    System.out.print(s);
    // A null or empty string gives an empty model.
    if (s == null || s.equals(""))
      return dragPanelModel;
    Vector v2 = new Vector();
    int index = 0;

    //split on "??"
    while (s.indexOf("??") != -1) {
      // Splitting "A$$B??C" gives the parts "A$$B" and "C". Empty segments such as in "A????B" are
      // kept as empty names.
      v2.add(index, s.substring(0, s.indexOf("??")));
      s = s.substring(s.indexOf("??") + 2);
      index++;
    }
    v2.add(index, s);
    //each part may hold several names separated by "$$"
    for (int i = 0; i < v2.size(); i++) {
      String tableName = (String) v2.elementAt(i);
      while (tableName.indexOf("$$") != -1) {
        String gParent = tableName.substring(0, tableName.indexOf("$$"));
        // Each name is looked up on its own. If the lookup returns null, toItemData throws, and
        // the name is printed and skipped.
        RelationSchema rs = ReferenceToolKit.getRS(gParent);
        try {
          dragPanelModel.addItemData(rs.toItemData());
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
        tableName = tableName.substring(tableName.indexOf("$$") + 2);
      }
      // This is the name after the last "$$", or the whole part when it has none. So "A$$B??C"
      // adds A, B and C in that order.
      RelationSchema rs = ReferenceToolKit.getRS(tableName);
      try {
        dragPanelModel.addItemData(rs.toItemData());
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return dragPanelModel;
  }

  public void addCommunity(SourceSchema community) {
    relationsTree.insertNodeIntoVOrgnizations(community) ;
  }

  public void addPhysicsSource(SourceSchema physicsSource) {
    relationsTree.insertNodeIntoPhysicsSources(physicsSource);
  }
}
