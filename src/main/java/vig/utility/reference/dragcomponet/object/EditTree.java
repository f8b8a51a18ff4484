/*
 * Shows the relations of a drag panel model under a hidden empty root, each as a virtual relation
 * node with its attributes as children. It reuses AllRelationsTree by inheritance: the parent
 * constructor runs first and sets up single selection and the drag gesture, then this constructor
 * swaps in its own model and fills it. The first leaf of each relation is selected as it is added,
 * so after filling only the last relation's first leaf stays selected.
 */
package vig.utility.reference.dragcomponet.object;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

import vig.utility.reference.model.AttributeModelImpl;
import vig.utility.reference.model.DragPanelModel;
import vig.utility.reference.model.ItemModelImpl;
import vig.utility.reference.schema.AttributeSchema;
import vig.utility.reference.schema.RelationSchema;
import vig.utility.reference.util.TypeUtil;

//显示一个拖拽面板模型中的各关系及其属性
public class EditTree extends AllRelationsTree
{
    /**
     * Separate from the parent's private root; the parent's group nodes are still built but are no
     * longer shown once treeModel2 is set.
     */
    private ClassNode rootNode = null;
    private DefaultTreeModel treeModel2 = null;
    private DragPanelModel panelModel = null;
    /**
     * Taken once in the constructor and used up by populateTree, so a second call to populateTree
     * would add nothing.
     */
    private Iterator itemIterator = null;
    private ItemModelImpl currentItem = null;

    /**
     * Only the parent constructor runs, so this tree shows the parent's fixed groups and none of
     * this class's fields are set.
     */
    public EditTree()
    {
    }

    public EditTree(DragPanelModel model)
    {
        panelModel=model;
        rootNode = new ClassNode("","");

        treeModel2 = new DefaultTreeModel(rootNode);

        itemIterator = panelModel.itemDatas();
        this.setModel(treeModel2);
        this.setCellRenderer(new TreeNodeRenderer());

        populateTree();

        this.setRootVisible(false);
    }

    private void populateTree()
    {
        ClassNode tableNode=null;
        while(itemIterator.hasNext())
        {
           currentItem = (ItemModelImpl)itemIterator.next();
           //创建节点
           tableNode = getNodefromitm(currentItem);
           //加入
           treeModel2.insertNodeInto(tableNode,rootNode,rootNode.getChildCount());
           // getFirstLeaf is the first attribute node, or the relation node itself when it has no
           // attributes.
           TreeUpdateUI((ClassNode)tableNode.getFirstLeaf());
        }
    }

    public ClassNode getNodefromitm(ItemModelImpl item)
    {
        ClassNode node = null;
        ClassNode node3 = null;
        AttributeSchema attrschema = null;
        AttributeModelImpl attritem = null;
        String label = null;
        String sn = null;

        label = item.getLabel();
        sn= item.getSN();

        //item的类型为0,0=虚构的ItemModelImpl
        RelationSchema table = new RelationSchema(label,sn,TypeUtil.RelationType.VIRTUALRELATION);
        node = new ClassNode(label,table);

        node.setIcon(ClassNode.table);

        Vector attrs = item.getAttribDatas();

        for(int i=0;i<attrs.size();i++)
        {
            attritem = (AttributeModelImpl)attrs.get(i);
            // Each attribute schema records the relation's label as its owner. Only the relation
            // node gets an icon key; attribute nodes get none.
            attrschema = new AttributeSchema(attritem.getName(),attritem.getSN(),attritem.getType(),label);
            node3 = new ClassNode(attrschema.getName(),attrschema);
            node.add(node3);
        }
        return node;
    }
}
