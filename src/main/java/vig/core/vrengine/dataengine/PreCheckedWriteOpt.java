/*
 * Validates write requests against a virtual relation's attribute definitions before any data is
 * written, so bad input fails early. checkWriteParams walks the column names of an insert or
 * update: it fills empty cells from defaults through checkIsNull and replaceWithDefaultValues, and
 * it tests choice-list values with checkSelectedValue. checkPrimaryKey builds one AND condition
 * over the primary-key attributes and another over the unique attributes. checkUniqueKeyRows then
 * reads the relation with each condition and rejects the write when the read returns more than one
 * row. All methods are static and keep no state of their own.
 */
package vig.core.vrengine.dataengine;

import vig.core.exception.DataEngineException;
import vig.core.exception.VIGException;
import vig.core.metadata.vrmanager.VRAssistent;
import vig.core.metadata.vrmanager.VirtualRelation.VirtualAttributes;
import vig.core.sessioncontainer.params.ReadParams;
import vig.core.sessioncontainer.params.WriteParams;
import vig.core.util.MetaDataEncode;
import vig.core.util.ResourceUtil;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.core.vrengine.structure.ResourceDescriptor;

/**
 * 提前进行虚拟关系数据关联检查的对象处理类。提前处理，提前出错，减少资源损耗。
 *
 */
public class PreCheckedWriteOpt {
	
	/**
	 * 检查导入参数的有效性，包括内容扩充等
	 * @param descriptor ResourceDescriptor
	 * @param WriteParams params 所有vid相同
	 * @throws VIGException 必要数据参数缺失时出错
	 * @return boolean
	 */
	public static boolean checkWriteParams(ResourceDescriptor descriptor, WriteParams params) throws VIGException {
		
		// Only inserts and updates are checked; every other write type, and a request with no
		// column names, passes unchanged.
		if(params.writeType!=ResourceUtil.RESOURCEOP.INSERT_OPERATION && params.writeType!=ResourceUtil.RESOURCEOP.UPDATE_OPERATION) {
			return true;
		}
		if(params.queryItems == null) {
			return true;
		}
		// Each column name is matched to an attribute of the descriptor's relation, and its cell
		// is read from the row at params.cursor, so all columns are checked against that single
		// row.
		for(int index = 0; index < params.queryItems.length; index++) {
			//取得字段对应的虚拟属性描述对象
			VirtualAttributes attr = descriptor.getVR().getVRAttribute(params.queryItems[index]);
			
			if(attr == null) {
				throw new DataEngineException(DataEngineException.E_ATTRIBUTE_NOFOUND, "字段:" + params.queryItems[index] + " 没有找到, 可能是输入错误", "write", "VirtualDatabaseEngine");
			}
			
			//检查是否有值
			if(StringUtil.isNullOrEmpty(StringUtil.getCell(params.writeValues, params.cursor, index))) {		
				// An empty cell is accepted as it is when the attribute's isNull flag is not "1";
				// when it is "1" the cell takes defaultValue, and only a missing default makes
				// this throw.
				if(!replaceWithDefaultValues(attr, params, index, checkIsNull(attr))) {
					throw new DataEngineException(DataEngineException.E_WRITEPARAMS, "param:" + params.queryItems[index] + "(" + attr.cname + ")" + " can not be null or no value", "write", "VirtualDatabaseEngine");	
				}
			}
			//检查是否为选在值
			String value = StringUtil.getCell(params.writeValues, params.cursor, index);
			// The cell is read again after the possible default fill, so a filled-in default is
			// also checked against the allowed choices.
			if(!StringUtil.isNullOrEmpty(value) && !checkSelectedValue(attr, value)) {
				throw new DataEngineException(DataEngineException.E_WRITEPARAMS, "param:" + params.queryItems[index] + "(" + attr.cname + ")" + " value is not an allowed selection", "write", "VirtualDatabaseEngine");
			}
		}
			
		return true;
	}
	
	/**
	 * 检查字段内容是否可以为空
	 * @param attr
	 * @return boolean
	 */
	public static boolean checkIsNull(VirtualAttributes attr) {
		if(attr == null) {
			return false;
		}
		// Only an isNull flag equal to "1" yields true; a missing attribute yields false.
		if(StringUtil.isEqualIgnoreCase(attr.isNull, "1")) {
			return true;
		} 
		return false;
	}
	
	/**
	 * 用默认值替换空值。
	 * @param attr VirtualAttributes
	 * @param params WriteParams
	 * @param index int
	 * @param isNull boolean
	 * @return boolean
	 */
	public static boolean replaceWithDefaultValues(VirtualAttributes attr, WriteParams params, int index, boolean isNull) {
		
		// A false isNull means the empty cell is allowed, so nothing is filled and the check
		// passes.
		if(!isNull) { 							 					//is null == false
			return true;
		}
		if(StringUtil.isNullOrEmpty(attr.defaultValue)) { 	//default value
			return false;
		}
		
		// Replaces the cursor row in params.writeValues with the row returned by StringUtil.fill
		// for column index, so later reads of that row see the default.
		params.writeValues[params.cursor] = StringUtil.fill(params.writeValues[params.cursor], index, null, attr.defaultValue);
		
		return true;
	}
	
	/**
	 * 检查选择值是否符合要求
	 * @param attr
	 * @param value
	 * @return boolean
	 */
	public static boolean checkSelectedValue(VirtualAttributes attr, String value) {
		
		// Input types "1", "2" and "3" are choice lists: both selectValue and the given value are
		// decoded as one-dimensional arrays, and the value must pass StringUtil.isElement against
		// the allowed set. Every other input type accepts any value.
		if(attr.inputType.equals(String.valueOf(1)) || attr.inputType.equals(String.valueOf(2)) 
				|| attr.inputType.equals(String.valueOf(3))) {
			return StringUtil.isElement(MetaDataEncode.decode1DEntireArray(attr.selectValue), MetaDataEncode.decode1DEntireArray(value));
		}
		
		return true;
	}
	
	/**
	 * 检查是否满足虚拟主键的定义
	 * @param vid String
	 * @param RD ResourceDescriptor
	 * @param names String[]
	 * @param values String[]
	 * @throws VIGException
	 * @return boolean
	 */
	public static boolean checkPrimaryKey(String vid, ResourceDescriptor RD, String[] names, String[] values) throws VIGException {
		VirtualAttributes[] attrs = RD.getVR().getAttributes();
		if(attrs == null) {
			return true;
		}
		
		//查询值
		boolean isPrimaryKey = false;
		boolean isUnique = false;
		
		String querySQL = null;	//主键检测的SQL语句
		String[] realNames = null; //虚拟属性名
		String[] cnames = null;
		
		String uniqueQuerySQL = null;	//唯一键检测的SQL语句
		String[] uniqueRealNames = null; //唯一键虚拟属性名
		String[] uniqueCnames = null;
		
		// Null entries and the default attributes recognised by VRAssistent are skipped, so
		// neither ever takes part in a key condition.
		for(int i=0; i<attrs.length; i++) {
			VirtualAttributes attr = attrs[i];
			if(attr == null) {
				continue;
			}
			if(VRAssistent.isDefaultAttribute(attr)) {
				continue;
			}
			
			//取键值
			String value = null;
			// A primary-key attribute is always added to the condition, even when
			// findAttributeIndex finds no matching name, whereas a unique attribute below is added
			// only when a name matches.
			if(StringUtil.isEqualIgnoreCase(attr.primaryKey, "1")) {
				value = StringUtil.init(StringUtil.getCell(values, findAttributeIndex(attr, names)), "");
				realNames = StringUtil.appendToArray(realNames, attr.name);
				cnames = StringUtil.appendToArray(cnames, attr.cname);
				
				// Conditions are ANDed, so the primary key is checked as one composite key: key
				// attributes a and b give a single condition on a AND b, not two separate checks.
				// The attribute type, parsed as an int, tells composeSQL how to render the value.
				querySQL = SQLUtil.andCondition(querySQL, SQLUtil.composeSQL(attr.name, value, "=", StringUtil.parseInt(attr.type)));
				isPrimaryKey = true;
			} else if(StringUtil.isEqualIgnoreCase(attr.unique, "1")) {
				int index = findAttributeIndex(attr, names);
				if(index >= 0) {
					value = StringUtil.init(StringUtil.getCell(values, index), "");
					uniqueRealNames = StringUtil.appendToArray(uniqueRealNames, attr.name);
					uniqueCnames = StringUtil.appendToArray(uniqueCnames, attr.cname);
					
					// Unique attributes are combined the same way, so they are checked together as
					// one condition rather than each on its own.
					uniqueQuerySQL = SQLUtil.andCondition(uniqueQuerySQL, SQLUtil.composeSQL(attr.name, value, "=", StringUtil.parseInt(attr.type)));
					isUnique = true;
				}
			}		
		}
		
		if(isPrimaryKey) {
			//检查非法数据
			checkUniqueKeyRows(vid, realNames, cnames, querySQL, 0);
		}
		if(isUnique) {
			//检查非法数据
			checkUniqueKeyRows(vid, uniqueRealNames, uniqueCnames, uniqueQuerySQL, 0);
		}
		return true;
	}
	
	/**
	 * 非法的主键字段内容会抛出异常
	 * @param vid
	 * @param realNames
	 * @param cnames
	 * @param querySQL
	 * @param exceptionCode 未使用
	 * @throws VIGException
	 */
	private static boolean checkUniqueKeyRows(String vid, String[] realNames, String[] cnames, String querySQL, int exceptionCode) throws VIGException {
		// Reads only the key columns of relation vid, filtered by querySQL.
		ReadParams params = new ReadParams(realNames, querySQL, null, null, false, 1, 1);
		
		DataEngine engine = new DataEngine();
		String[][] result = null;
		// A failed read is reported as a write-parameter error that carries the query; the
		// original exception is not attached.
		try {
			result = engine.read(vid, params);
		} catch (VIGException e) {
			result = null;
			throw new DataEngineException(DataEngineException.E_WRITEPARAMS, "检查虚拟主键错误:" + querySQL, "write", "VirtualDatabaseEngine");
		}
		
		// More than one row in the returned array counts as a key violation, and the message lists
		// the display names and the condition.
		if(StringUtil.getLength(result) > 1) {
			result = null;
			throw new DataEngineException(DataEngineException.E_WRITEPARAMS, "不满足虚拟主键约束限制:" + StringUtil.ArrayToString(cnames, ",") + ",\n values:" + querySQL, "write", "VirtualDatabaseEngine");
		}
		
		return true;
	}
	
	/**
	 * 返回某属性对应数组的定位下标
	 * @param attr
	 * @param names
	 * @return int
	 */
	private static int findAttributeIndex(VirtualAttributes attr, String[] names) {
		// Looks for attr among names case-insensitively by sn, then name, then cname, and returns
		// the first hit; when nothing matches, the negative index from the last lookup is
		// returned.
		if(attr == null) {
			return -1;
		}
	
		int index = StringUtil.getIndexIgnoreCase(names, attr.sn);
		if(index >= 0) {
			return index;
		}
		
		index  = StringUtil.getIndexIgnoreCase(names, attr.name);
		if(index >= 0) {
			return index;
		}
		
		index = StringUtil.getIndexIgnoreCase(names, attr.cname);
		if(index >= 0) {
			return index;
		}
		
		return index;
	}
}
