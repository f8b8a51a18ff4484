/*
 * Shows an attribute's name as a label that is both a drag source and a drop target, so one
 * attribute can be dragged onto another to link them. A drag starts only when the wrapped
 * attribute model allows export, and the attribute travels in an AttributeSelection. Dropping that
 * flavor on another label builds an ItemLinkImpl from the dragged attribute to the label's own
 * attribute and hands it to the enclosing DragPanel. The remaining drag and drop callbacks do
 * nothing.
 */
package vig.utility.reference.dragcomponet.object;

import java.awt.Font;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import javax.swing.JLabel;

import vig.utility.reference.dragcomponet.panel.DragPanel;
import vig.utility.reference.model.AttributeModel;
import vig.utility.reference.model.ItemLinkImpl;

final class AttributeLabel
    extends JLabel
    implements DragGestureListener, DragSourceListener,
    DropTargetListener


{
  private DragSource dragSource;
  private AttributeModel am;


  public AttributeLabel(AttributeModel am) {
    super(am.getName());
    this.am =am;
    setFont(new Font("Serif",Font.PLAIN,12));
    // Each label owns its DragSource, and the recognizer created here calls dragGestureRecognized
    // on this label for copy or move gestures.
    dragSource = new DragSource();
    dragSource.createDefaultDragGestureRecognizer(this,
                                                  DnDConstants.ACTION_COPY_OR_MOVE,
                                                  this);
    // Passing this label as the listener routes drops to drop(). The DropTarget attaches itself to
    // the component, so the local variable does not have to be kept.
    DropTarget dt = new DropTarget(this,this);
  }

  public final void dragGestureRecognized(DragGestureEvent e) {
    // If the model reports no export line, the gesture is ignored and no drag begins.
    if(!am.isExportLine ()) return;
    AttributeSelection as = new AttributeSelection(am);
    dragSource.startDrag(e, DragSource.DefaultCopyDrop, as, this);
  }

  public final void dragEnter(DragSourceDragEvent e) {}

  public final void dragOver(DragSourceDragEvent e) {}

  public final void dragExit(DragSourceEvent e) {}

  public final void dropActionChanged(DragSourceDragEvent e) {}

  public final void dragDropEnd(DragSourceDropEvent e) {}

  public final void dragEnter(DropTargetDragEvent e) {}

  public final void dragOver(DropTargetDragEvent e) {}

  public final void dragExit(DropTargetEvent e) {}

  public final void dropActionChanged(DropTargetDragEvent e) {}

  public final void drop(DropTargetDropEvent e)
   {
    try {
      Transferable tr = e.getTransferable();
      if (tr.isDataFlavorSupported(AttributeSelection.attributeFlavor)) {
        e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
        // The dragged attribute becomes the start of the link, and this label's attribute becomes
        // its end.
        AttributeModel startAttribute=(AttributeModel) tr.getTransferData(AttributeSelection.attributeFlavor);
        AttributeModel endAttribute=this.am;
        ItemLinkImpl il=new ItemLinkImpl(startAttribute,endAttribute);

        // The label must sit exactly three container levels below a DragPanel; any other nesting
        // makes this cast throw ClassCastException.
        DragPanel panel=((DragPanel) getParent().getParent().getParent());
        panel.addLink(il);
        // Completion is reported after the transfer data is read and the link is added.
        e.getDropTargetContext().dropComplete(true);
      }else {
        // Drops of any other flavor are refused before any data is read.
        e.rejectDrop();
      }

    }
    catch (IOException io) {
      // When the transfer data cannot be read, the drag source is told the drop did not succeed.
      e.getDropTargetContext().dropComplete(false);
    }
    catch (UnsupportedFlavorException ufe) {
      e.getDropTargetContext().dropComplete(false);
    }
  }



}
