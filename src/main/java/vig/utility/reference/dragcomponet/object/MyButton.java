/*
 * A button that starts a drag carrying its own caption. The constructor keeps a transferable built
 * from the caption and registers the button as its own drag gesture listener. A drag starts only
 * while that stored object's ExportLine flag is true, and each drag then carries a new
 * transferable made from the same caption.
 */
package vig.utility.reference.dragcomponet.object;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetEvent;

import javax.swing.JButton;

//自定义按钮
//在这里进行了的按钮负责的是显示和接受用户的拖动，所以不实现DropTargetListener
public class MyButton extends JButton
    implements DragGestureListener,DragSourceListener
{
  public String str;//按钮的名字,字符串
  private DragSource dragSource;//拖动源
  public MyTransferableButton mytransferablemybutton;//返回transferable得对象

  public MyButton(String caption)
  {
    super(caption);
    str=caption;
    // This stored object is read only for its ExportLine flag; it is not the object that gets
    // dragged.
    mytransferablemybutton=new MyTransferableButton(str);//创建对象

    //构造源端代码
    dragSource=new DragSource();
    dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE,this);
  }

  public void dragGestureRecognized(DragGestureEvent e) {
    //当按钮开始拖动时,获得源端拖动编辑使能位
    if(mytransferablemybutton.ExportLine==false)
    {
      return;
    }

    //创建transferable对象
    MyTransferableButton myTransferableButton=new MyTransferableButton(str);
    //开始拖动,并启动拖动编辑处理器
    dragSource.startDrag(e,DragSource.DefaultCopyDrop, myTransferableButton,this );
  }

  /**
   * The source callbacks do nothing, so the button stays unchanged after a drop, even for a move.
   */
  public void dragEnter(DragSourceDragEvent e){}
  public void dragOver(DragSourceDragEvent e){}
  public void dragExit(DragSourceEvent e){}
  public void dropActionChanged(DragSourceDragEvent e){}
  public void dragDropEnd(DragSourceDropEvent e){}



  //接受
  public void dragEnter(DropTargetDragEvent e){}
  public void dragOver(DropTargetDragEvent e){}
  public void dragExit(DropTargetEvent e){}

}
