/*
 * A menu item that starts a drag carrying its own caption. The constructor keeps a transferable
 * built from the caption and registers the item as its own drag gesture listener. A drag starts
 * only while that stored object's ExportLine flag is true, and each drag then carries a new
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

import javax.swing.JMenuItem;

//自定义菜单项
//在这里进行了的菜单项负责的是显示和接受用户的拖动，所以不实现DropTargetListener
public class MyMenuItem extends JMenuItem
    implements DragGestureListener,DragSourceListener
{
  public String str;//菜单项的名字,字符串
  private DragSource dragSource;//拖动源
  public MyTransferableMenuItem mytransferablemymenuitem;//返回transferable得对象

  public MyMenuItem(String caption)
  {
    super(caption);
    str=caption;
    // This stored object is read only for its ExportLine flag; it is not the object that gets
    // dragged.
    mytransferablemymenuitem=new MyTransferableMenuItem(str);//创建对象

    //构造源端代码
    dragSource=new DragSource();
    dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE,this);
  }

  public void dragGestureRecognized(DragGestureEvent e) {
    //当菜单项开始拖动时,获得源端拖动编辑使能位
    if(mytransferablemymenuitem.ExportLine==false)
    {
      return;
    }

    //创建transferable对象
    MyTransferableMenuItem myTransferableMenuItem=new MyTransferableMenuItem(str);
    //开始拖动,并启动拖动编辑处理器
    dragSource.startDrag(e,DragSource.DefaultCopyDrop, myTransferableMenuItem,this );
  }

  /**
   * The source callbacks do nothing, so the menu item stays unchanged after a drop, even for a
   * move.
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
