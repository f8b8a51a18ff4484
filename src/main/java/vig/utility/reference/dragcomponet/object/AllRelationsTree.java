/*
 * Shows data sources in a Swing tree under a fixed root with two groups, community sources and
 * physical database sources, and lets the user drag the selected node's user object out of the
 * tree. The constructor builds the three fixed nodes in one DefaultTreeModel. The two insert
 * methods check the source type, build a subtree of relations and their attributes through
 * createClassNode, and append it under the matching group. A drag starts from whichever node is
 * selected, and only when that node's user object implements Transferable.
 */
package vig.utility.reference.dragcomponet.object;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import vig.utility.reference.schema.AttributeSchema;
import vig.utility.reference.schema.RelationSchema;
import vig.utility.reference.schema.SourceSchema;
import vig.utility.reference.util.TypeUtil;

public class AllRelationsTree extends JTree
    implements DragGestureListener,DragSourceListener
{
  /**
   * The fixed group nodes hold short strings as user objects; a String is not Transferable, so
   * dragging one of these nodes starts nothing.
   */
  private ClassNode rootNode = null;
  private ClassNode communityNode = null;
  private ClassNode physicsNode = null;
  /**
   * Every insertion into the live tree goes through this model rather than node.add, so the tree
   * is notified and shows the new rows.
   */
  private DefaultTreeModel treeModel = null;
  private DragSource dragSource;

  public AllRelationsTree() {
    new DefaultTreeSelectionModel();

    rootNode = new ClassNode("所有资源","G");
    communityNode = new ClassNode("社区资源","C");
    physicsNode = new ClassNode("物理资源","L");
    rootNode.setIcon(ClassNode.source);
    communityNode.setIcon(ClassNode.community);
    physicsNode.setIcon(ClassNode.database);
    treeModel = new DefaultTreeModel(rootNode);
    treeModel.insertNodeInto(communityNode,rootNode,rootNode.getChildCount());
    treeModel.insertNodeInto(physicsNode,rootNode,rootNode.getChildCount());

    this.setModel(treeModel);
    this.setCellRenderer(new TreeNodeRenderer());
    // Single selection keeps getSelectedNode and the drag well defined, because there is at most
    // one selected path.
    this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    this.setShowsRootHandles(false);

    //为了拖拽
    dragSource = new DragSource();
    // Registers this tree as its own gesture listener, so a copy or move drag gesture over any row
    // calls dragGestureRecognized.
    dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
  }

   //添加一个社区节点
  public boolean insertNodeIntoVOrgnizations(SourceSchema vorg)
  {
    // Rejects null and any non-community source with false and leaves the tree unchanged; a null
    // name becomes a placeholder label.
    if (vorg ==null) return false;
    if (vorg.getType()!=TypeUtil.SourceType.COMMUNITY) return false;
    String t = vorg.getName();
    if (t==null) t= "未命名社区";
    ClassNode  vOrgNode = createClassNode(t,vorg);
    vOrgNode.setIcon(ClassNode.community);
    // Appended as the last child of the community group, then selected and expanded so its
    // relations are visible.
    treeModel.insertNodeInto(vOrgNode,communityNode,communityNode.getChildCount());
    TreeUpdateUI(vOrgNode);
    return true;

  }

   //添加一个物理数据源节点
  public boolean insertNodeIntoPhysicsSources(SourceSchema source)
  {
    if (source==null) return false;
    // Same checks as the community case, but only database sources are accepted; unlike that case,
    // the new node is not selected or expanded.
    if(source.getType()!=TypeUtil.SourceType.DATABASE) return false;
    String s = source.getName();
    if (s==null) s = "未命名物理数据源";

    ClassNode  sNode = createClassNode(s,source);
    sNode.setIcon(ClassNode.database);
    treeModel.insertNodeInto(sNode,physicsNode,physicsNode.getChildCount());

    return true;

  }

  /**
   * Selects the node's path and expands it, skipping the root. With single selection this replaces
   * any earlier selection.
   */
  public void TreeUpdateUI(ClassNode node)
  {
    TreePath tp = new TreePath(node.getPath());
    if (!node.isRoot())
    {
       setSelectionPath(tp);
       expandPath(tp);
    }
  }

  public void dragGestureRecognized(DragGestureEvent dge) {
    // Nothing is dragged when no row is selected or when the selected node's user object is not
    // Transferable; otherwise that object itself is the drag payload.
    if (getSelectedNode()==null) return;
    Object o = getSelectedNode().getUserObject();
    if (!(o instanceof Transferable)) return;
    //o已经是所期望的了
    Transferable toDrag = (Transferable)o;
    dragSource.startDrag(dge, DragSource.DefaultCopyDrop, toDrag, this);
  }

  //对拖拽的实现呀
  public void dragDropEnd(DragSourceDropEvent dsde) {}
  public void dragEnter(DragSourceDragEvent dsde) {}
  public void dragOver(DragSourceDragEvent dsde) {}
  public void dragExit(DragSourceEvent dse) {}
  public void dropActionChanged(DragSourceDragEvent dsde) {}

  public ClassNode getSelectedNode()
  {
    TreePath tp = this.getSelectionPath();
    if (tp==null) return null;
    // Assumes every node in the model is a ClassNode, as all nodes built here are; a node of
    // another type would make this cast throw.
    return (ClassNode)tp.getLastPathComponent();
  }

  //为社区和物理数据源的创建进行支持
  private ClassNode createClassNode(String label,SourceSchema source)
  {
      ClassNode orgNode =  new ClassNode(label,source);
      // Builds a detached three-level subtree: the source node, one child per relation in list
      // order, and one grandchild per attribute. Plain add is enough because these nodes are not
      // yet in the model; the caller then inserts the whole subtree at once.
      for (int i=0;i<source.getAllRelations().size();i++)
      {
          RelationSchema r = (RelationSchema)source.getAllRelations().get(i);
          String rn = r.getName();
          // A null relation name gets a placeholder chosen by relation type; for any other type
          // the label stays null.
          if (rn==null&&r.getType()==TypeUtil.RelationType.VIRTUALRELATION)
              rn = "未命名虚拟关系";
          else if (rn==null&&TypeUtil.RelationType.PHYSICSRELATION==r.getType())
              rn = "未命名物理关系";

          ClassNode tableNode = new ClassNode(rn,r);

          for (int j=0;j<r.getAllAtrributes().size();j++)
          {
            AttributeSchema a = (AttributeSchema)r.getAllAtrributes().get(j);
            String attrn = a.getName();
            // A null attribute name gets a placeholder label.
            if (attrn==null) attrn = "未命名属性";
            ClassNode attrNode= new ClassNode(attrn,a);
            tableNode.add(attrNode);
          }
         orgNode.add(tableNode);
      }
      return orgNode;
  }
}
