/*
 * Holds the parts of a query to push down: select items with parallel alias and type arrays, group
 * by, having, order by, the pushed WHERE and its non-neighbor part, result bounds and several
 * flags. resetItemAndAlias drops the "other" items, applies user aliases, then appends constant
 * items. getOrderby afterwards resolves origOrderby against the current item list, so item
 * positions have to be final before the first order-by read.
 */
package vig.core.vrengine.composer;

import vig.core.exception.VIGException;
import vig.core.queryparser.restclause.OrderFactory;
import vig.core.util.CursorParser;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;

public class PushDownQuery {
	private boolean shouldVRLocalComposed = false;
	private boolean dontToConstructTopVR = false;
	private boolean whereReferenceAggregateFunction = false;
	
	private boolean isAllItem = false;

	private String[] item = null;
	private String[] alias = null;
	private String[] type = null;
	
	private String groupby = null;
	private String having = null;
	private String orderby = null;
	private String[][] origOrderby = null;
	
	private int[] orderIndex = null;//对item而言的第几个，从0开始计数
	private String[] orderSort = null;//asc or desc
	/**
	 * Type code parsed from the type string at the same item position as orderIndex.
	 */
	private int[] orderType = null;
	
	private String pushDownWhere = null;
	/**
	 * ANDed with pushDownWhere only by getWhere.
	 */
	private String notNeighborPushDownWhere = null;
	private String[] otherItem = null;
	private String[] otherAlias = null;
	private String[] otherType = null;
	
	/**
	 * Rows of {item, alias, type}, appended after the other items are removed, so constants always
	 * end up last.
	 */
	private String[][] constantItem = null;
	
	/**
	 * Rows of {item, alias}; a non-empty alias overrides the alias of a matching item.
	 */
	private String[][] userItemAndAlias = null;
	public String ThreadLifeCycleId = null;
	
	private boolean superCQAF = false;
	
	private int fromIndex = 0;
	/**
	 * Together with fromIndex, passed to CursorParser.queryAllResultSet to decide whether the
	 * whole result set is wanted.
	 */
	private int toIndex = -1;

	/**
	 * Items, aliases and types are cut by the same call so they are meant to stay parallel. For
	 * each item the first user row matching it, ignoring case, with a non-empty alias wins, and
	 * the alias array is changed in place.
	 */
	public void resetItemAndAlias() throws VIGException{
		setItem(StringUtil.cutEqualElementFromArray(this.getItem(), otherItem, true));
		setAlias(StringUtil.cutEqualElementFromArray(this.getAlias(), otherAlias, true));
		setType(StringUtil.cutEqualElementFromArray(this.getType(), otherType, true));
		// user-given aliases replace the aliases of matching items
		if(this.getItem() != null && userItemAndAlias != null){
			String[] items = this.getItem();
			String[] alias = this.getAlias();
			String item = null;
			for(int i = 0;i < items.length;i++){
				item = StringUtil.getCell(items, i);
				for(int j = 0;j < userItemAndAlias.length; j++){
					if(StringUtil.isEqualIgnoreCase(item, 
							StringUtil.getCell(userItemAndAlias, j, 0)) 
							&& !StringUtil.isNullOrEmpty(StringUtil.getCell(userItemAndAlias, j, 1))){
						alias[i] = StringUtil.getCell(userItemAndAlias, j, 1);
						break;
					}//end if
				}//end for	
			}//end for
		}//end if
		setItem(
				StringUtil.appendToArray(
					this.getItem(),
					StringUtil.getColumn(constantItem, 0)
		));
		setAlias(
				StringUtil.appendToArray(
					this.getAlias(),
					StringUtil.getColumn(constantItem, 1)
		));
		setType(
				StringUtil.appendToArray(
					this.getType(),
					StringUtil.getColumn(constantItem, 2)
		));
	}

	public int[] getOrderIndex() {
		return orderIndex;
	}

	public String[] getOrderSort() {
		return orderSort;
	}

	public int[] getOrderType() {
		return orderType;
	}

	public String[] getAlias() {
		return alias;
	}

	public void setAlias(String[] alias) {
		this.alias = alias;
	}

	public String getGroupby() {
		return groupby;
	}

	public void setGroupby(String groupby) {
		this.groupby = groupby;
	}

	public String getHaving() {
		return having;
	}

	public void setHaving(String having) {
		this.having = having;
	}

	public String[] getItem() {
		return item;
	}

	public void setItem(String[] item) {
		this.item = item;
	}

	public String[] getType() {
		return type;
	}

	public void setType(String[] type) {
		this.type = type;
	}

	/**
	 * Unlike getOrderby(true), this can return null when the whole result is wanted.
	 */
	public String getOrderby() {
		return getOrderby(false);
	}
	
	/**
	 * Resolves origOrderby once: each order item is looked up in the items, ignoring case, and its
	 * position, sort and parsed type are appended. For items {a,b,c}, types {"4","12","4"} and
	 * origOrderby {{"c","desc"}}, orderIndex becomes {2}, orderSort {"desc"}, orderType {4}. An
	 * item not found clears all three arrays and origOrderby, leaving orderby as it was. On
	 * success orderby is rebuilt and origOrderby cleared, so later calls skip this step.
	 */
	public String getOrderby(boolean selfRaw) {
		if(!StringUtil.isNull(origOrderby)){
			for(int i = 0;i < origOrderby.length;i++){
				int index = StringUtil.getIndexIgnoreCase(this.getItem(), StringUtil.getCell(origOrderby, i, 0));
				if(index < 0){
					orderIndex = null;
				orderSort = null;
				orderType = null;
				this.setOrigOrderby(null);
				break;
			}//end if
			orderIndex = StringUtil.appendToIntArray(orderIndex, index);//需要的order by类别信息
			orderSort = StringUtil.appendToArray(orderSort, 
					StringUtil.getCell(origOrderby, i, 1), 1);//需要的order by的排序信息
			orderType = StringUtil.appendToIntArray(orderType,
					StringUtil.parseInt(StringUtil.getCell(this.getType(), index)));//需要的order by的类型信息				
		}//end for	
		// origOrderby is still set only when every order item was found
		if(origOrderby != null){
			this.setOrderby(
					new OrderFactory().getOrderBy(origOrderby));		
			this.setOrigOrderby(null);
		}//end if
		}//end if
		if(selfRaw){
			return orderby;
		}//end if
		// Outside graph try mode, when the top VR is constructed and bounds cover all rows,
		// ordering is not pushed.
		if(!VDBOPT.isGraphTryMode() && !dontToConstructTopVR && this.isAllBound()){
			return null;
		}//end if
		return orderby;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;	
		
	}
	
	public void setOrigOrderby(String[][] origOrderby){
		this.origOrderby = origOrderby;
	}

	/**
	 * getPushDownWhere returns only the neighbor part; this ANDs in the non-neighbor part too.
	 */
	public String getWhere() {
		String res = getPushDownWhere();
		
		res = SQLUtil.andCondition(res, notNeighborPushDownWhere);
		
		return res;
	}
	
	public void setPushDownWhere(String pushDownWhere){
		this.pushDownWhere = pushDownWhere;
	}
	
	public String getPushDownWhere(){
		return this.pushDownWhere ;
	}


	public void setNotNeighborPushDownWhere(String notNeighborPushDownWhere){
		this.notNeighborPushDownWhere = notNeighborPushDownWhere;
	}
	
	public void setOtherItem(String[] otherItem) {
		this.otherItem = otherItem;
	}

	public void setOtherType(String[] otherType) {
		this.otherType = otherType;
	}

	public void setOtherAlias(String[] otherAlias) {
		this.otherAlias = otherAlias;
	}

	public void setIsAllItem(boolean isAllItem){
		this.isAllItem = isAllItem;
	}
	
	public boolean getIsAllItem(){
		return this.isAllItem;
	}
	
	public boolean isAllBound() {
		return CursorParser.queryAllResultSet(this.getFromIndex(), this.getToIndex());
	}
	
	/**
	 * True only when all items are taken, there is no group by or having, and the bounds cover the
	 * whole result.
	 */
	public boolean isEffectiveResultSet(){
		if(this.getIsAllItem() && StringUtil.isNullOrEmpty(this.getGroupby()) && 
				StringUtil.isNullOrEmpty(this.getHaving()) && this.isAllBound()){
			return true;
		}//end if
		return false;
	}

	public void setShouldVRLocalComposed(boolean shouldVRLocalComposed) {
		this.shouldVRLocalComposed = shouldVRLocalComposed;
	}
	
	public boolean getShouldVRLocalComposed() {
		return shouldVRLocalComposed;
	}
	
	public void setDontToConstructTopVR(boolean dontToConstructTopVR) {
		this.dontToConstructTopVR = dontToConstructTopVR;
	}
	
	public boolean getDontToConstructTopVR() {
		return dontToConstructTopVR;
	}
	
	public void setWhereReferenceAggregateFunction(boolean whereReferenceAggregateFunction){
		this.whereReferenceAggregateFunction = whereReferenceAggregateFunction;
	}
	
	public boolean getWhereReferenceAggregateFunction(){
		return this.whereReferenceAggregateFunction ;
	}

	public void setConstantItem(String[][] constantItem) {
		this.constantItem = constantItem;
	}

	public void setUserItemAndAlias(String[][] userItemAndAlias) {
		this.userItemAndAlias = userItemAndAlias;
	}

	public void setSuperCQAF(boolean superCQAF) {
		this.superCQAF = superCQAF;
	}

	public boolean getSuperCQAF() {
		return superCQAF;
	}
	
	public void setFromIndex(int fromIndex){
		this.fromIndex = fromIndex;
	}
	
	public int getFromIndex(){
		return this.fromIndex;
	}
	
	public void setToIndex(int toIndex){
		this.toIndex = toIndex;
	}
	
	public int getToIndex(){
		return this.toIndex;
	}

}
