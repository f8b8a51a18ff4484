package vig.core.vrengine.composer;

import java.util.ArrayList;

import vig.core.util.StringUtil;

/**
 *       Q1 Q2 Q3 Q4    : 4 subexpressions
 *          \ | /
 *           Q5         : 1 subexpression
 *           / \
 *         Q6   Q7      : 2 subexpressions
 * e.g. : guard + fifi - bob, has 2 subexpression: "guard + fifi" "(guard + fifi) - bob"
 */
public class RoadMapNode {
	private String  id         = null; // left-to-right order numbering
	private boolean node       = true; // logical or real node composing, virtual or real data
	private boolean enable     = true; // checked or not select
	private String  serverIP   = null; // this is a real data exist on real server IP
	private String  serverName = null; // this is a real data exist on real server name
	private String[] dataSource = null; // database-table-attribute-expression/cond
	private String[][] sql = null;
	private ArrayList subNode  = null; // sub expression node
	
	
	/**
	 * Every stored row gets owner as its first cell. isNode() is false only when both server name
	 * and IP are null or empty.
	 */
	public RoadMapNode(int id, String owner, boolean enable, String serverName, String ip, String[] datasource, String[][]sql) {
		this.id = String.valueOf(id);
		this.enable = enable;
		this.serverName = serverName;
		this.serverIP = ip;
		this.dataSource = datasource;		
		this.sql = StringUtil.appendToArray(this.sql, sql);
		if (StringUtil.isNullOrEmpty(serverName) 
				&& StringUtil.isNullOrEmpty(ip)) this.node = false;
		// The prefixing runs after the copy into this.sql, so each initial row gets the owner
		// once.
		this.sql = this.prefixRows(owner, this.sql);
	}
	
	/**
	 * Only the new rows are prefixed before they are appended, so stored rows keep the owner they
	 * were added with.
	 */
	public void appendSQL(String owner, String[][] sql) {
		sql = this.prefixRows(owner, sql);			
		this.sql = StringUtil.appendToArray(this.sql, sql);
	}
	
	/**
	 * Rewrites the rows of the given array in place and returns it. Null or empty input gives
	 * null. Example: {{"a","b"}} with owner "o" becomes {{"o","a","b"}}.
	 */
	private String[][] prefixRows(String owner, String[][] sql) {
		if  (sql == null || sql.length == 0) return null;
		for (int i = 0; i < sql.length; i++) {
			sql[i] = StringUtil.appendToArray(new String[] {owner}, sql[i]); // prepend owner to each row
		}
		return sql;
	}
	
	
	/**
	 * Children stay in insertion order. The list is created on the first add, so getSubNode()
	 * returns null for a leaf.
	 */
	public void setSubNode(RoadMapNode rm) {
		if (this.subNode == null) this.subNode = new ArrayList();
		this.subNode.add(rm);
	}
	
	public String   getId()            { return this.id;       }
	public boolean  isNode()           { return this.node;     }
	public boolean  isEnable()         { return this.enable;   }
	public String[] getDataSource()    { return this.dataSource;  }
	public ArrayList getSubNode()       { return this.subNode;  }
	public String   getServerIP()      { return this.serverIP;   }
	public String   getServerName()    { return this.serverName; }
	public String[][]   getSQL()          { return this.sql;        }
}
