/*
 * A read-only text area that builds an expression from items dragged onto it and accepts two kinds
 * of drop. A dragged attribute is written as "relation.name" and, if its type passes the check,
 * its model is recorded. A dragged menu item's label is inserted near the drop column or appended.
 * A drop is only processed when the enclosing AdvanceEditPanel has an edit mode other than "link".
 * Any drop that gets as far as inserting or appending sets the changed flag.
 */
package vig.utility.reference.dragcomponet.panel;

import java.awt.Font;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import vig.utility.reference.dragcomponet.object.MyTransferableMenuItem;
import vig.utility.reference.schema.AttributeSchema;

/**
 * All drop handling happens in drop(); the other listener methods are left empty.
 */
public class TextPane extends JTextArea implements DropTargetListener{
    /**
     * Raw Vector of models for attributes that passed the type check, in drop order; entries are
     * only added here.
     */
    Vector attributeModels;
    /**
     * Attribute whose type dropped attributes must match; when null, attributes of any type are
     * accepted.
     */
    AttributeSchema schema;
    /**
     * Set to true after a processed drop and never reset in this class.
     */
    boolean changed=false;
    public TextPane(AttributeSchema schema){
        super();
        this.schema=schema;

       Border b=BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
       this.setFont(new Font("宋体", Font.PLAIN, 12));
        this.setBorder(b);
        this.setColumns(285);
        this.setRows(125);
        this.setEditable(false);
        attributeModels=new Vector();


        // The DropTarget registers itself on this component, so no reference needs to be kept.
        DropTarget  dt=new DropTarget(this,this);
    }

     /**
      * No drag-under feedback and no early rejection; acceptance is decided only on drop.
      */
     public void dragEnter(DropTargetDragEvent event){
      

    }

    public void dragExit(DropTargetEvent event) {

    }
    public void dragOver(DropTargetDragEvent event) {

    }
    public void dropActionChanged(DropTargetDragEvent dtde) {

    }
    public void drop(DropTargetDropEvent event) {

        try {

            Transferable transferable = event.getTransferable();
            // Walks exactly ten parents up; a different nesting fails with an exception, which
            // reaches the final catch and is only printed.
            AdvanceEditPanel pane=(AdvanceEditPanel)getParent().getParent().getParent().getParent().getParent().getParent().getParent().getParent().getParent().getParent();
            // Drops are refused while the edit panel has no edit mode or is in link mode.
            if(pane.editPanel.editMode==null||pane.editPanel.editMode.equals("link")){
                event.rejectDrop();
                return ;
            }
            //如果拖拽过来的是属性对象
            if (transferable.isDataFlavorSupported(AttributeSchema.attriFlavor)) {
                // The drop is accepted and completed before the attribute is read or its type is
                // checked.
                event.acceptDrop(
                        DnDConstants.ACTION_COPY_OR_MOVE);
                event.getDropTargetContext().dropComplete(
                        true);
                Point p=event.getLocation();


                //若文本框中已经有内容，则按坐标点插入
                String s=this.getText();
                AttributeSchema attribute=(AttributeSchema) transferable.getTransferData(AttributeSchema.attriFlavor);


               // Accepted when there is no schema, the types are equal, or the text already
               // contains "count()", which lets any type through.
               if(schema==null||schema.getType()==attribute.getType()||s.indexOf("count()")!=-1){

                    changed=true;
                   attributeModels.add(attribute.toAttributeModel());
                   attribute.toAttributeModel();

                    String as=attribute.relationschema+"."+attribute.getName();
                    int columnSize=getColumnWidth();
                    // Pixel x divided by column width gives a column index, e.g. x=130 with width
                    // 7 gives column 18.
                    int column=(int)p.getX()/ columnSize;



                    //一维：左下角开始的那一列，二维：倒数开始的那一个字符
                    if(column>s.getBytes().length)append(as);
                    else {
                        // Only reached when the column lies within the text's byte length; the
                        // column is then ignored. The scan runs from the end and stops at the
                        // first "()" pair, e.g. "sum()" becomes "sum( a.b )". If nothing matches
                        // before index 1, the text is unchanged but the model was already added.
                        for(int i=s.length()-1;i>0;i--){

                            if(s.charAt(i)==')'){
                                if(s.charAt(i-1)=='(') {
                                    setText(s.substring(0, i) + " " + as + " " + s.substring(i));
                                    break;
                                }


                             else  if(s.charAt(i)==')'&&s.charAt(i-1)==' '&&(s.charAt(i-2)=='+'||s.charAt(i-2)=='-'||s.charAt(i-2)=='*'||s.charAt(i-2)=='/')) {
                                    // For a trailing " )" after an operator, the space is
                                    // replaced, e.g. "(a.b + )" becomes "(a.b + x.y )".
                                    setText(s.substring(0, i-1) + " " + as + " " + s.substring(i));
                                    break;
                                }
                            }
                        }



                    }

                }
               else
                   //类型不同
                {
                    // The schema is non-null here because a null schema passes the check above.
                    JOptionPane.showMessageDialog(
                            this,
                            schema.relationschema+ '.' + schema.getName() + " " + "与 " +

                             attribute. relationschema + '.' + attribute.getName()  + "类型不匹配" + "，"
                                    + "操作失败", "", JOptionPane.WARNING_MESSAGE);
                    return;
                }


                this.revalidate();
                this.repaint();
                return;
            }
            else if(transferable.isDataFlavorSupported(MyTransferableMenuItem.LableFlavor)){
                event.acceptDrop(
                        DnDConstants.ACTION_COPY_OR_MOVE);
                event.getDropTargetContext().dropComplete(
                        true);
                MyTransferableMenuItem tI = (MyTransferableMenuItem)
                        transferable.getTransferData(
                                MyTransferableMenuItem.LableFlavor);
                // The label text of the dragged item is what gets inserted.
                String anout=tI.Label;
                Point p=event.getLocation();
                int columnSize=getColumnWidth();
                int column=(int)p.getX()/ columnSize;
                String s=this.getText();
                // z counts bytes in the default charset and size counts chars, so they differ for
                // non-ASCII text; a column in [size, z) reaches the tail branches below.
                int z=s.getBytes().length;
                int size=s.length();
                if(column<z){
                    if(column<=size){
                        // Checks the column and up to five positions before it for a " )" not
                        // preceded by an operator or '('. With "(a.b )", column 5 and label "+",
                        // the result is "(a.b + )". If nothing matches, nothing is inserted.
                        for(int i=0;i<6;i++){
                            if(column-i<size&&column-i-1>=0&&s.charAt(column-i)==')'&&s.charAt(column-i-1)==' ') {
                                if(column-i-2>=0&&(s.charAt(column-i-2)=='+'||s.charAt(column-i-2)=='-'||s.charAt(column-i-2)=='*'||s.charAt(column-i-2)=='/'||s.charAt(column-i-2)=='('))continue;
                                setText(s.substring(0,column-i-1)+" "+anout+" "+ s.substring(column-i));
                                break;
                            }

                        }
                    }
                    else if(s.charAt(size-1)!=')') {
                        append(" " + anout+" ");
                    }
                    else{
                        // When the text ends in ')', the label goes before it only if the trailing
                        // " )" follows neither an operator nor '('.
                        if(s.charAt(size-2)!=' '||s.charAt(size-3)=='+'||s.charAt(size-3)=='-'||s.charAt(size-3)=='*'||s.charAt(size-3)=='/');
                        else if(s.charAt(size-3)=='(');
                        else {
                            s.charAt(size-3);
                            setText(s.substring(0, size - 2) + " " + anout + " " + ")");
                        }
                    }
                }
                else{
                    // A column at or beyond the byte length always appends.
                    append(" "+anout+" ");
                }
                this.revalidate();
                this.repaint();
                // Set even when no position matched and the text is unchanged.
                changed=true;
               return ;
            } else {
                event.rejectDrop();
            }
        } catch (IOException exception) {
            event.rejectDrop();
        } catch (UnsupportedFlavorException ufException ) {
            event.rejectDrop();
        }  catch (Exception exception){
            // Other failures are only printed; the drop is neither accepted nor rejected here.
            exception.printStackTrace();
        }

    }

}
