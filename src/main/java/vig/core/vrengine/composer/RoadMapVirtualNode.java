package vig.core.vrengine.composer;

import java.util.ArrayList;

import vig.core.util.StringUtil;

/**
 * 
 * VR树的节点类，用于树形分段资源描述，任何VR公式对其虚拟资源都分解为其Expressiont树的节点
 * 节点可能为虚拟资源节点（node）或真实实体节点(attribute)，同时同一层次上的很可能没有先后关系，
 *  	   Q1 Q2 Q3 Q4    : 4 subexpressions
 *          \ | /
 *           Q5         : 1 subexpression
 *           / \
 *         Q6   Q7      : 2 subexpressions
 * e.g. : guard + fifi - bob, has 2 subexpression: "guard + fifi", "(guard + fifi) - bob"
 */
public class RoadMapVirtualNode {
	private String  id         = null; 		//节点ID: 左至右顺序编码ID
	private boolean node       = true; 		//逻辑或实体节点
	public String  vid        = null; 		//VR ID
	public boolean enable     = true; 		//可用性
	public boolean isBasic    = false; 		//基本/真实虚拟资源
	public String[] DataSource = null; 		//在树节点中，表示虚拟资源的真实数据对象： database-table, table-attribute-expression/cond等信息
	
	public ArrayList subNode  = null; 		//子节点: 下层节点

	/**
	 * isNode() turns false when StringUtil.isNull does not report the data source as null. The
	 * other arguments are stored as passed.
	 */
	public RoadMapVirtualNode(int id, String vid, boolean isBasic, boolean enable, String[] datasource) {
		this.id = String.valueOf(id);
		this.vid = vid;
		this.isBasic = isBasic;
		this.enable = enable;
		this.DataSource = datasource;	

		if (! StringUtil.isNull(this.DataSource)) this.node = false;
	}
	
	/**
	 * Children are kept left to right in call order. subNode stays null until the first child is
	 * added.
	 */
	public void setSubNode(RoadMapVirtualNode rm) { //按左至右顺序插入子节点
		if (this.subNode == null) this.subNode = new ArrayList();
		this.subNode.add(rm);
	}
	
	public String   getId()            { return this.id;       }
	public boolean  isNode()           { return this.node;     }
	public String   getVid()           { return this.vid;      }
	public boolean  isEnable()         { return this.enable;   }
	public boolean  isBasic()          { return this.isBasic;  }
	public String[] getDataSource()    { return this.DataSource;  }
}
