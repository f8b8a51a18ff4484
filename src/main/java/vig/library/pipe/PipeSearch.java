/*
 * Pages one search across the local node and then the other nodes, treating all nodes' pages as
 * one sequence numbered by cursor. Per-node record counts in total are learned one node at a time
 * and carried between requests as an encoded string through getTotalPageList and setTotalPageList.
 * getConnectResult uses them to pick a node and its local page, queries only that node through
 * PipeQuery, and records its count. Synchronized tables are searched on the local node alone, and
 * only community tables keep the requested community id.
 */
package vig.library.pipe;

import vig.core.SessionContainer;
import vig.core.communityservice.CommunityLoader;
import vig.core.communityservice.NodeLoader;
import vig.core.exception.VIGException;
import vig.core.util.Encode;
import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;
import vig.library.systemdeploy.runtime.DeployLoader;

/**
 * 在本机及其它节点上分页搜索，结果按节点依次取得
 */
public class PipeSearch extends PipeQuery {
  public String localNodeId = NodeLoader.getInstance().getLocalNodeID(); // 本机ID
  public String[] otherNodeId = NodeLoader.getInstance().getOtherNode(); // 其它node
  /**
   * Search order: local node first, then the others; positions here match positions in total.
   */
  public String[] allNodes = StringUtil.appendToArray(new String[] {this.localNodeId}, this.otherNodeId); // 所有节点ID
  public String[] searchNodes = null; // 数据搜索的节点ID

  private String community_id = Encode.getSystemCommunity(); // 社区ID
  private String requestCid = this.community_id; // 请求的社区ID
  private int cursor = 1; // 首次总页号为1
  /**
   * Shadows PipeQuery's private page size; countPages needs it positive, since zero would divide
   * by zero.
   */
  private int pageSize = 20; // 默认为20
  private String deputyCid = this.community_id;
  private boolean synchronizedTable = false;
  private boolean communityTable = false;

  private int[] total = null; // 各节点的记录数
  private int allTotal = 0;
  private int currentNodeIndex = 0;

  public PipeSearch() {
  }

  public PipeSearch(SessionContainer container) {
    super(container);
    if (container != null)
      this.setCid(container.cid);
  }

  /**
   * The table type must be known before setCid, so the cid is re-applied here: the constructor's
   * setCid ran while communityTable was still false and chose the system community.
   */
  @Override
  public void setActive(String filename, String[] selected_fields,
      String search_field, String filter, String ordeby,
      int page, int size) {
	  this.cursor = page;
	  this.pageSize = size;
    super.setActive(filename,selected_fields,search_field,filter,ordeby, page, size);
    super.setActiveNodeId(this.localNodeId); // 默认为本机
    this.synchronizedTable = DeployLoader.getInstance("tresearch", 1)
			.isSynchronizeTable(filename);
    this.communityTable = DeployLoader.getInstance("tresearch", 1)
	.isCommunityTable(filename);
    this.setCid(this.requestCid);
  }

  public void setCid(String community) {
	  this.requestCid = community;
	  if (!communityTable) {
	      this.community_id = Encode.getSystemCommunity();
	    } else this.community_id = community;
    super.setActiveCid(this.community_id);
  }

  public void setCursor(int cursor) {
    if (cursor < 0)
      return;
    this.cursor = cursor;
  }

  /**
   * 设置所有节点的totalPageList
   * @param totalPageList
   */
  public void setTotalPageList(String totalPageList) {
	// Entries are per-node record counts; empty entries are skipped, and values are appended to
	// any counts already held.
	String[] totals = null;
	if((totals=MetaDataEncode.decode1DArray(totalPageList))==null) return;
    for (int i=0; i<totals.length; i++)
    {
      if (StringUtil.isNullOrEmpty(totals[i])) continue;
      int temp = StringUtil.parseInt(totals[i]);
      this.total = StringUtil.appendToIntArray(this.total, temp);
    }
  }

  /**
   * 返回各节点记录数编码后的totalPageList
   * @return
   */
  public String getTotalPageList() {
    if (this.total == null)
    	return null;
    String[] SearchTotalPageList=new String[this.total.length];
    for(int i=0;i<this.total.length;i++)
    {
    	SearchTotalPageList[i]=String.valueOf(total[i]);
    }
    return MetaDataEncode.encode1DArray(SearchTotalPageList);
  }
  
  public void setAllTotal(String allTotal)
  {
    if(StringUtil.isNullOrEmpty(allTotal)) return;
    this.allTotal=StringUtil.parseInt(allTotal);
  }
  
  public String getAllTotal()
  {
    return String.valueOf(this.allTotal);
  }

  public String getDeputyCid() {
    return this.deputyCid;
  }

  /**
   * get SearchResult Set
   */
  @Override
  public String[][] getConnectResult() throws VIGException {
    if (this.allNodes == null || this.allNodes.length == 0) return null;

    String[][] result = null;
    int new_cursor = this.cursor;
    if (this.synchronizedTable) {
      this.currentNodeIndex = 0;
      this.searchNodes = new String[] {this.localNodeId};
    } else {
      this.searchNodes = this.allNodes;
      int temp = this.cursor;
      // With no known counts the node index stays as it is, 0 on first use, and cursor is used as
      // that node's page.
      if (this.total == null || this.total.length == 0) new_cursor = this.cursor;
      else {
        int cumulate_page = 0;
        for (int i = 0; i < this.total.length; i++) {
          temp = this.total[i];
          int last_page = cumulate_page;
          // A node with no records still takes one page. Example with pageSize 20 and total [45,
          // 0]: node 0 covers pages 1 to 3 and node 1 page 4, so cursor 4 selects node 1, page 1.
          cumulate_page = temp == 0 ? cumulate_page + 1 : cumulate_page +
              countPages(temp);
          if (last_page < this.cursor && this.cursor <= cumulate_page)
          {
            this.currentNodeIndex = i;
            new_cursor = this.cursor - last_page;
            break;
          }
          // A cursor past all known pages moves to page 1 of the next, still uncounted node; in
          // the example above cursor 5 gives index 2.
          if(i == this.total.length -1) //超出已知节点，从下一个节点的第一页开始
          {
            this.currentNodeIndex = this.total.length;
            new_cursor = 1;
          }
        }
        
      }
    }
    
    // An index beyond the node list leaves result null.
    if ((this.currentNodeIndex) < this.searchNodes.length) {
      super.setActiveNodeId(this.searchNodes[this.currentNodeIndex]);
      
      super.setActiveCursor(new_cursor);//为子节点新的页号				
      
      result = super.getConnectResult();
      
      int temp = super.getTotal();
      temp = temp < 0 ? 0 : temp;
      // A node seen for the first time has its count appended and added to allTotal; a known
      // node's count is replaced without changing allTotal.
      if (this.total == null || this.currentNodeIndex >= this.total.length) {//currentNodeIndex从0开始数
        this.total = StringUtil.appendToIntArray(this.total, temp);
          this.allTotal+=temp;
      } else this.total[this.currentNodeIndex] = temp;
      this.deputyCid = CommunityLoader.getInstance()
		  .getDeputyCommunity(this.searchNodes[this.currentNodeIndex]);
    }
    return result;
  }

  public boolean isLastNode() {
    if (this.allNodes == null || this.allNodes.length == 0)
      return true;
    if (this.synchronizedTable)
      return true;
    if (this.currentNodeIndex >= this.allNodes.length - 1) {
      return true;
    } else
      return false;
  }

  @Override
  public int getTotal() {
    // allTotal is recomputed as the sum of counts only when every node has a count or the table is
    // synchronized; before that the running allTotal, possibly seeded by setAllTotal, is returned.
    if ((this.total == null || this.total.length >= this.allNodes.length ||
         this.synchronizedTable) && this.total != null) {
      this.allTotal = 0;
      for (int i = 0; i < this.total.length; i++) {
        this.allTotal += this.total[i];
      }
    }

    return this.allTotal; //已知的总记录数
  }

  public int getCurrentTotalPage() {  //节点没有记录时，其页数按1页计
      int counter = 0;
      // Counts pages up to and including the current node; a node without a known count adds one
      // page.
      for (int i = 0; i <= this.currentNodeIndex; i++) {
        int temp = 0;
        if (this.total!=null && i<this.total.length)
          temp = this.total[i];//当一页取不完数据的时候，这一页的页数要算做一页而非0页
        counter = temp == 0 ? counter + 1 : counter + countPages(temp);
      }
      return counter;
  }

  public int getTotalPage() {
    int counter = 0;
    if (this.total == null || this.total.length == 0)
      return 0;
    for (int i = 0; i < this.total.length; i++) {
      int temp = 0;
      temp = this.total[i];//当一页取不完数据的时候，这一页的页数要算做一页而非0页
      counter = temp == 0 ? counter + 1 : counter + countPages(temp);
    }
    return counter;
  }

  @Override
  public int getPage() {
    // This is the global cursor across nodes, not the page sent to the current node.
    return this.cursor;
  }

  private int countPages(int totalRecord) {
    // Ceiling division: 45 records at 20 per page give 2, then 3 because 45 exceeds 40.
    int pages = totalRecord / this.pageSize;
    pages = totalRecord > pages * this.pageSize ? pages + 1 : pages;
    return pages;
  }
}
