/*
 * Relocates table and attribute references from a virtual relation onto the expressions mapped for
 * it, where index i of fromRelationID, AttributeSet and ReferenceExpression describes one
 * relation. replaceTable maps relation names through relationMapping, but only in Join clauses.
 * replaceAttribute finds the relation's index, matches the field against its attribute rows and
 * returns the mapped expression from column ReferenceIndex. When nothing matches, it falls back
 * according to the clause name from getSegment().
 */
package vig.core.queryparser;

import vig.core.exception.ParserException;
import vig.core.exception.VIGException;
import vig.core.queryparser.conditionclause.ConditionFactory;
import vig.core.util.Encode;
import vig.core.util.ResourceUtil;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;

public class FilterReferenceFactory extends FilterFactory{
	//当前层子虚拟关系的属性集合
	public String[][][] AttributeSet = null;
	//当前层子虚拟关系属性(AttributeSet)的映射字段表达式集合
	public String[][][] ReferenceExpression = null;
	/*
	 * 虚拟关系在Virtual Engine Component运行时可能是以视图(View)形式存在,
	 * 如:
	 * select * from vr$1 (--虚拟关系相当于视图(View))
	 * 考虑以下的SQL子查询:
	 * select * from ds$1_table2 a  where field > (
	 * 			select avg(field1) from vr$1 ) (--虚拟关系相当于子查询(SubQuery))
	 * 所以用id做为该虚拟关系在系统中的运行时标识
	 * fromRelationID 表示重定位表达式from虚拟关系标识,比如:"vr$size"
	 */
	public String[]   fromRelationID = null;
	//toRelationID 表示重定位表达式to虚拟关系标识,比如:"vr$size2"
	public String[]   toRelationID   = null;
	//ReferenceExpression中映射表达式的列索引, 默认为0
	public int ReferenceIndex = 0;
	/*
	  -- 关系标识映射(用户指定的映射,其不必为与虚拟关系ID相同)
	  -- 如:rmap = "test:vr$00001;test2:vr$00002"
	  rmap格式转为:
	  rmaps = [["test","vr$00001"], ["test2","vr$00002"]]
	*/
	private String[][] relationMapping = null;
	//用fromRelationID,toRelationID,AttributeSet,ReferenceExpression构造FilterReferenceFactory
	public FilterReferenceFactory(String fromRelation, String toRelation,
			String[][] attributeSet,String[][] referenceExpression){
		// Each argument is wrapped as index 0, so a call to replaceAttribute with an empty
		// relationID, which keeps index 0, reaches this single relation.
		fromRelationID = new String[]{fromRelation};
		toRelationID = new String[]{toRelation};
		AttributeSet = new String[][][]{attributeSet};
		ReferenceExpression = new String[][][]{referenceExpression};
	}
	public FilterReferenceFactory(String[] fromRelationID,String[] toRelationID,
			String[][][] attributeSet,String[][][] referenceExpression){
		// The arrays are kept as given, so the caller must keep them aligned: entry i of each
		// array belongs to the same relation.
		this.fromRelationID = fromRelationID;
		this.toRelationID = toRelationID;
		this.AttributeSet = attributeSet;
		this.ReferenceExpression = referenceExpression;
	}
	/**
	 * 设置references的索引值, 负数被忽略
	 * @param referenceIndex
	 */
	public void setReferenceIndex(int referenceIndex){
		// A negative index is ignored and the previous column, 0 by default, stays in use.
		if(referenceIndex < 0) return;
		this.ReferenceIndex = referenceIndex;
	}
	/**
	 * 用rmap设置该FilterReferenceFactory对象的relationMapping字段,
	 * rmap格式为: aliasa:aliasd;aliasb:aliasc
	 */
	public void setRelationMapping(String[][] mapping){
		this.relationMapping = mapping;
	}
	/**
	 * 对表达式中提供的关系名称进行重定位.
	 * 只在From和Join子句中有效; Join子句中用relationMapping查找关系名称(忽略大小写)对应的映射值.
	 * @param relation 需要进行重定位的关系名称
	 * @return relation为null或空时原样返回; 其他情况下找不到映射时返回null
	 */
	@Override
	public String replaceTable(String relation)throws VIGException {
		if(relation == null || relation.equals("")) {
			return relation;
		}
		// Outside From and Join clauses no relation is relocated, so null comes back.
		if(!(getSegment().equalsIgnoreCase("From")
			|| getSegment().equalsIgnoreCase("Join"))) {
			return null;
		}
		if(getSegment().equalsIgnoreCase("Join")) {
			if(relationMapping == null) {
				return null;
			}
			// The search ignores case and the first matching row wins. For example, with
			// [["test","vr$00001"]] the relation "TEST" yields "vr$00001". A later row with a
			// duplicate alias is never reached.
			for (int i = 0; i < relationMapping.length; i++) {
				String rmap1 = StringUtil.getCell(relationMapping, i, 0);
				if (StringUtil.isEqualIgnoreCase(relation, rmap1)) {
					return StringUtil.getCell(relationMapping, i, 1);
				}
			}
		}
		// Reached for the From clause, or for a Join name with no mapping row.
		return null;
	}
	/**
	 * 返回attribute被重定位的后的表示.
	 * relationID不在fromRelationID中时,返回[relationID,field]组合值;
	 * 在属性集合中找到field时,返回ReferenceExpression中的映射表达式(没有则用默认字段);
	 * 否则按当前子句处理: Where子句抛出异常, Order/Group/Having返回field, From返回null,
	 * 常量表达式返回field, 其他返回默认字段.
	 * @param relationID 当前访问点的关系ID
	 * @param field 需要进行重定位attribute字段
	 * @return attribute被重定位的后的表示
	 */
	@Override
	public String replaceAttribute(String relationID,String field) throws VIGException {
		if(field == null) field = "";
		// With no attribute or expression tables there is nothing to map, so the
		// relation-qualified pair is returned.
		if(AttributeSet == null || AttributeSet.length == 0){
			return getReturnAttribute(relationID, field);
		}
		if(ReferenceExpression == null || ReferenceExpression.length == 0){
			return getReturnAttribute(relationID, field);
		}
		//获取当前Query中被访问的from 虚拟关系ID
		int fromFilterIndex = 0;
		if(!StringUtil.isNullOrEmpty(relationID)){
			//virtual relation 访问点定位
			fromFilterIndex = StringUtil.getIndex(fromRelationID, relationID);
			//index为负数，不存在relation, 说明relation需要作为属性处理(Where Clause)
		}
		// A relationID that is not in fromRelationID is not a relocated relation, so it is kept as
		// a qualified attribute.
		if(fromFilterIndex < 0){
			return getReturnAttribute(relationID, field);
		}
		String[][] attributeset = null;
		String[][] referenceExpression = null;
		// These bounds checks leave a table null when the arrays differ in length. A null
		// attributeset skips the search, and a null referenceExpression leads to the default-field
		// fallback.
		if(fromFilterIndex < AttributeSet.length){
			attributeset = this.AttributeSet[fromFilterIndex];
		}
		if(fromFilterIndex < ReferenceExpression.length){
			referenceExpression = ReferenceExpression[fromFilterIndex];
		}
		//在属性集合的前三列中查找field
		int index = -1;
		String ReturnFieldltype = null;
		// The field may equal column 0, 1 or 2 of a row, ignoring case; the first such row is
		// used.
		for(int i=0; attributeset != null && i < attributeset.length; i++){
			if(field.equalsIgnoreCase(StringUtil.getCell(attributeset, i,0))
			|| field.equalsIgnoreCase(StringUtil.getCell(attributeset, i,1))
			|| field.equalsIgnoreCase(StringUtil.getCell(attributeset, i,2))){
				index = i;
				break;
			}
		}
		if(index >= 0){
			// If the mapped cell is empty, column 5 of the attribute row names the relation whose
			// default field replaces it.
			ReturnFieldltype = StringUtil.getCell(referenceExpression, index, this.ReferenceIndex);
			if(StringUtil.isNullOrEmpty(ReturnFieldltype)) {
				//没有映射字段时使用默认字段
				String desrelation = StringUtil.getCell(attributeset, index, 5);
				if(desrelation != null)
					ReturnFieldltype = SQLUtil.getDefaultField(desrelation);
			}
		}
		if(!StringUtil.isNullOrEmpty(ReturnFieldltype)){
			return ReturnFieldltype;
		}
		//当前关键字是Where Clause同时field值为SN时,递归重定位
		if(getSegment().equalsIgnoreCase("Where")
				&& Encode.isUpSN(field)){
			// In Where, a field that passes Encode.isUpSN is down-encoded, relocated again, and
			// the result is up-encoded back.
			return Encode.getUpEncode(this.replaceAttribute(relationID, Encode.getDownEncode(field)));
		}
		//field为数字时返回组合值
		if(ParserAssistant.isNumber(field)){
			return getReturnAttribute(relationID, field);
		}
		// An unknown attribute in Where would change the filter's meaning, so parsing stops here
		// instead of guessing.
		if(getSegment().equalsIgnoreCase("Where")){
			//where clause中没有找到属性,抛出异常
			 throw new ParserException(ParserException.FIELD_NO_FOUND,
				field+" 属性在虚拟关系中没有找到, 可能已经删除, 但该字段需要计算映射reference, 继续进行可能结果出现错误！",
				"replaceAttribute",this.getClass().getName());
		}else if(getSegment().equalsIgnoreCase("Order")
				|| getSegment().equalsIgnoreCase("Group")
				|| getSegment().equalsIgnoreCase("Having")){
			// Order, Group and Having keep an unknown name as written.
			return field;
		}else if(getSegment().equalsIgnoreCase("From")){
			return null;
		}else if(StringUtil.isElementIgnoreCase(Constant.ConstantExpArray,field)){
			//常量表达式，直接返回常量表达式
			return field;
		}else{
			//field在属性集合中不存在,用默认字段替代
			if(ResourceUtil.Debug.on) System.out.println("警告(FilterReferenceFactory.replaceAttribute() at line 274)：vid:"+relationID+", attribute:"+field+" 未定义映射, 用"+SQLUtil.getDefaultField()+"替代！");
			// A non-null default field is returned so parsing can continue.
			return SQLUtil.getDefaultField();//为了程序能顺利运行，返回一个值
		}
	}
	@Override
	public String getReturnAttribute(String relationID, String field){
		// In a From clause an attribute has no place, so null is returned. Otherwise, relationID
		// and field are joined by composeIntegratedAttribute.
		if(getSegment().equalsIgnoreCase("From")) {
			return null;
		}
		return ParserAssistant.composeIntegratedAttribute(new String[]{relationID,field});
	}
	//返回当前覆盖关系左关系,即被覆盖的关系
	@Override
	public String[] getToRelation(){
		return this.toRelationID;
	}
	//返回当前覆盖关系右关系,即取代的关系
	@Override
	public String[] getFromRelation(){
		return this.fromRelationID;
	}
	
	public static void main(String[] args) {
		try {
			ConditionFactory cf = new ConditionFactory("field2 = 'my $username'");
			cf = null;
		} catch (Exception e) {
		}
	}
}
