/*
 * Reads one page of an active table and joins each passive table onto it by key: each passive
 * table is queried with an OR of conditions on its key field, built from the active rows' key
 * column, and the rows are merged by StringUtil.connectArray. Callers set the active side, then
 * for each passive table call setPassive, setPassiveCid and setPassiveNodeId in that order,
 * because the last two append to the newest passive entry by position. getTotal only reflects the
 * active table after getConnectResult has bound it.
 */
package vig.library.pipe;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.runtime.RDContext;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.MetaDataEncode;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.library.systemdeploy.runtime.GateWay;

/**
 * 主动表与被动表的连接查询
 */
public class PipeQuery {
	private SessionContainer container = null;
	private RDContext rdContext = null;
	
	private String activeCid = null;
	private String activeNodeId = null;
	private String activeTable = null;
	private String[] activeColumns = null;
	private String activeFilter = null;
	private String orderBy = null;
	private int page = 1;
	private int pageSize = -1;
	private int activeIndex = -1;
  
	private String passiveCid = null;
	private String passiveNodeId = null;
	private String passiveTable = null;
	private String[] passiveColumns = null;
	private String passiveField = null;
	private int passiveIndex = -1;
	/**
	 * One row per passive table: file name, encoded column list, key field, then cid and node id
	 * at positions 3 and 4 when set.
	 */
	private String[][] passiveParams = null;
	private int passiveRow = -1;
	
  
	public PipeQuery() {
		init();
	}

	/**
	 * Unlike the no-argument constructor, this does not fetch the system container; a null
	 * container makes getConnectResult return null.
	 */
	public PipeQuery(SessionContainer container) {
		this.container = container;
		this.rdContext = new RDContext(this.container);
	}
	/**
	 * 获取系统级的SessionContainer
	 */
	public void init(){
		// Exceptions are printed. container may stay null, and getConnectResult then returns
		// null.
		try{
			container = RuntimeSystem.getSystemSessionContainer();
			this.rdContext = new RDContext(this.container);
		}catch(Exception e){
			e.printStackTrace();
			container = null;
		}
	}

	/**
	 * 设置原表信息
	 * @param fileName
	 *            :文件名
	 * @param columns
	 *            :要获取的字段列
	 * @param field
	 *            :主动表的目标字段
	 * @param condition
	 *            :过滤条件
	 * @param orderby
	 *            :排序
	 */
	public void setActive(String fileName, String[] columns, String field,String condition, String orderby)
	{
		this.setActive(fileName,columns,field,condition, orderby,1,-1);
	}

	/**
	 * The shorter overload passes page 1 and size -1. The key field's position in columns becomes
	 * activeIndex, used both to build passive filters and to join.
	 */
	public void setActive(String fileName, String[] columns, String field,
			String condition, String orderby, int page, int size) {
		this.activeTable = fileName;
		this.activeColumns = columns;
		this.activeFilter = condition;
		this.orderBy = orderby;
		this.page = page;
		this.pageSize = size;
		this.activeIndex = StringUtil.getIndex(columns, field);
	}

	public void setActiveCid(String fileCid) {
		this.activeCid = fileCid;
	}

	public void setActiveNodeId(String nodeId) {
		this.activeNodeId = nodeId;
	}

	/**
	 * 设置active cursor
	 * 
	 * @param cursor
	 *            ：标识主动分页
	 */
	public void setActiveCursor(int cursor) {
		if (cursor <= 0)
			return;
		this.page = cursor;
	}

	/**
	 * 设置排序
	 * 
	 * @param orderby
	 */
	public void setOrderBy(String orderby) {
		this.orderBy = orderby;
	}

	/**
	 * 
	 * @param fileName:
	 *            被动表的文件名
	 * @param columns:
	 *            要获取的字段列
	 * @param field:
	 *            被动搜索的目标字段
	 */
	public void setPassive(String fileName, String[] columns, String field)
	{
		passiveParams = StringUtil.appendToArray(passiveParams,new String[] { fileName, MetaDataEncode.encode1DArray(columns),field });
	}

	/**
	 * 设置被动表所属的dbCommunityID
	 * 
	 * @param fileCid
	 */
	public void setPassiveCid(String fileCid) {
		// Attaches the cid to the latest passive entry as position 3; ignored before any
		// setPassive call.
		int length = 0;
		if ((length = StringUtil.getLength(passiveParams)) < 1)
			return;
		passiveParams[length - 1] = StringUtil.appendToArray(
				passiveParams[length - 1], fileCid);
	}

	/**
	 * 设置被动表所属的dbNodeID
	 * 
	 * @param dbNodeId
	 */
	public void setPassiveNodeId(String dbNodeId) {
		// Must follow setPassiveCid: the node id is read from position 4, so calling this first
		// would put it where the cid is read.
		int length = 0;
		if ((length = StringUtil.getLength(passiveParams)) < 1)
			return;
		passiveParams[length - 1] = StringUtil.appendToArray(
				passiveParams[length - 1], dbNodeId);
	}

	

	public int getPassiveIndex() {
		return passiveIndex;
	}

	/**
	 * 以主动表的field查询条件去查找被动表，然后将连接结果集返回
	 * @throws VIGException 
	 */
	public String[][] getConnectResult() throws VIGException {
		if (this.container == null)
			return null;
		
		/** 以下为主动表的处理 */
		String activeDefinedTable = GateWay.getInstance("tresearch").getDefinedTable(this.activeNodeId, this.activeCid,this.activeTable);
		
		int rd = container.bind(activeDefinedTable);
		
		// Row 0 of each result is treated as the column-name row; data rows start at index 1, as
		// the checks and loop below assume.
		String[][] activeResult = container.read(rd, this.activeColumns,this.activeFilter, this.orderBy, this.page, this.pageSize);
		// Storing the bound handle lets getTotal count this active table's rows under
		// activeFilter.
		this.rdContext.setRD(rd);
		/** 以下为被动表的处理 */
		if(passiveParams==null || passiveParams.length==0)
			return activeResult;
		
		for (int i=0; i< passiveParams.length;i++) {
			this.passiveRow = i;
			this.passiveTable = StringUtil.getCell(this.passiveParams, this.passiveRow, 0);
			this.passiveColumns =MetaDataEncode.decode1DArray(StringUtil.getCell(this.passiveParams, this.passiveRow, 1));
			this.passiveField = StringUtil.getCell(this.passiveParams, this.passiveRow, 2);
			this.passiveIndex = StringUtil.getIndex(this.passiveColumns,this.passiveField);
			this.passiveCid = StringUtil.getCell(this.passiveParams, this.passiveRow, 3);
			this.passiveNodeId = StringUtil.getCell(this.passiveParams, this.passiveRow, 4);
			String[][] resultSet = null;
			
			// With no active data rows or no passive table, no query runs; the passive side
			// becomes a header-only row of passiveColumns when possible, otherwise null.
			if (activeResult == null || activeResult.length<=1 ||this.passiveTable==null)
			{
				if (activeResult != null && activeResult.length>0 && this.passiveTable != null)
					resultSet = new String[][]{this.passiveColumns};
			}else{
				String filter = null;
				if (activeResult == null || activeResult.length < 2)
					filter = null;
				else {
					// Example: active keys a and b give a filter OR-ing two conditions on
					// passiveField; a null from selectMapping leaves that row's key out.
					for (int x=1; x < activeResult.length;x++)
					{
						String value =this.selectMapping(StringUtil.getCell(activeResult, x, this.activeIndex),i);
						if (value!=null){
							filter = SQLUtil.orCondition(filter,SQLUtil.composeSQL(this.passiveField,value ));
						}
					}
				}
				
				
				String passiveDefinedTable =GateWay.getInstance("tresearch").getDefinedTable(this.passiveNodeId, this.passiveCid,this.passiveTable);
				int prd = this.container.bind(passiveDefinedTable);
			
				// An empty filter means every mapped key was null, so only the first page of the
				// passive table is read instead of all matching rows.
				if(StringUtil.isNullOrEmpty(filter))
					resultSet = this.container.read(prd, this.passiveColumns,filter, null, 1, this.pageSize);
				else{//当filter不为空的时候，读出全部匹配的记录，而不仅仅是前pageSize条记录
					resultSet = this.container.read(prd, this.passiveColumns, filter);
				}
				
				// A null read becomes a header-only result so the join still has a column row.
				if (resultSet == null) {
					resultSet = new String[1][];
					resultSet[0] = this.passiveColumns;
				}
				
			
			}
			
			resultSet =this.connectPassiveMapping(resultSet,i);
			// The joined array replaces activeResult, so each later passive table joins onto the
			// result of the earlier ones, in setPassive order.
			activeResult = StringUtil.connectArray(activeResult, this.activeIndex, resultSet, this.passiveIndex, 1);
		}
		return activeResult;
	}
	
	/**
	 * Hook giving the key used in the filter for passive entry index; a subclass may translate it
	 * or return null to exclude it.
	 */
	public String selectMapping(String tmp,int index){
		return tmp;
	}
	public String[][] connectPassiveMapping(String[][] tmp,int index){
		return tmp;
	}

	/**
	 * Returns 0 when init failed before rdContext was created; otherwise counts through the handle
	 * stored by the last getConnectResult.
	 */
	public int getTotal() {
		if (rdContext == null)
			return 0;
		return rdContext.getTotal(this.activeFilter);
	}

	public int getPage() {
		return this.page;
	}

	public int getSize() {
		return this.pageSize;
	}

	public String getOrderby() {
		return this.orderBy;
	}
	

}
