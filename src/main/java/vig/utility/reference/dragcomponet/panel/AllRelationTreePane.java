/*
 * Shows a given AllRelationsTree in the viewport of a scroll pane; an exception while adding it is
 * printed rather than thrown.
 */
package vig.utility.reference.dragcomponet.panel;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

import vig.utility.reference.dragcomponet.object.AllRelationsTree;

public class AllRelationTreePane extends JScrollPane {
	
	private BorderLayout borderLayout=new BorderLayout();
	private AllRelationsTree tree=null;
  
  public AllRelationTreePane(AllRelationsTree allRelationsTree) {
  	
    try {
       tree=allRelationsTree;
       this.getViewport().add(tree,null);
          
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

	
	
}
