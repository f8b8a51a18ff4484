/*
 * Decides whether a virtual relation's WHERE clause can be answered from that relation's VR-INDEX
 * entries. scheduleOnVRIndex loads the relation's index text and passes it to matchVRIndex.
 * matchVRIndex parses each entry into single values and ranges and rewrites the clause through
 * replaceFilter. It then runs the rewritten clause against a union of the segment values, using
 * checkNotExists and checkSegments. All queries go through the shared static physicsService, with
 * connection fields taken from VigConfig.getVRMeta().
 */
package vig.core.vrengine.composer;

import vig.core.configure.VigConfig;
import vig.core.exception.VIGException;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.physicsservice.PhysicsServiceImp;
import vig.core.physicsserviceproxy.PhysicsService;
import vig.core.queryparser.FilterFactory;
import vig.core.queryparser.ParserAssistant;
import vig.core.util.MetaDataEncode;
import vig.core.util.PackageUtil;
import vig.core.util.StringUtil;
import vig.core.vrengine.RelationGateway;
import vig.core.vrengine.reference.FilterProxy;

/**
 * 基于VR-INDEX的调度.
 * 
 */
public class VRIndexScheduler {
	/**
	 * One instance, created when the class loads, is shared by every static check that runs a
	 * query.
	 */
	private static PhysicsService physicsService = new PhysicsServiceImp();
	
	/**
	 * 检查虚拟关系的公式是否存在VR-INDEX表达式中
	 * @param vid   虚拟关系VR ID
	 * @param where 虚拟关系的公式, where条件部分: virtual attribute table
	 * @return
	 * @throws VIGException
	 */
	public static boolean scheduleOnVRIndex(String vid, String where) throws VIGException {
		// A missing or empty clause cannot match any index, so the answer is false before any
		// lookup.
		if (StringUtil.isNullOrEmpty(where)) return false;
		
		// 获得虚拟关系
		VirtualRelation virtualRelation = null;
		// An unknown vid also gives false, not an exception.
		if ((virtualRelation = RelationGateway.getVR(vid)) == null) return false;
		
		String[] vrIndex = null;
		// The stored vrindex string holds entries separated by ";", and a relation without entries
		// is never scheduled on the index.
		if (StringUtil.isNull(vrIndex = MetaDataEncode.decode1DArray(virtualRelation.vrindex, ";")))
			return false;
		
		return matchVRIndex(vid, vrIndex, where);
	}
	
	/** 根据WHERE公式分段, 匹配VR-INDEX表达式
	 * @param vid
	 * @param vrIndex
	 * @param where
	 * @return
	 * @throws VIGException
	 */
	private static boolean matchVRIndex(String vid, String[] vrIndex, String where) throws VIGException {
		// Each VR-INDEX entry reads "attribute:seg,seg,...", where a segment is a single value "v"
		// or a range "lo~hi". The method returns true at the first entry whose checks all pass, and
		// false when no entry passes.
		String[] tempRow= null;
		String attributeIntegrated = null; // 混合公式中的虚拟属性标记名
		String[] tempArray = null;
		String[][] segmentArray = null;
		String[] eqSegment = null;
		String[] neSegment = null;
		String[] rnSegment = null;
		String segmentWhere = null;
		String[] attributeMeta = VigConfig.getVRMeta();
		
		// 预处理WHERE混合条件
		where = StringUtil.getCell(replaceFilter(vid, where, null, null), 0);
		
		// Entries are tried in order, and the first one that passes ends the search.
		for (int i = 0; i < vrIndex.length; i++) {
			if (vrIndex[i] == null) continue;
			
			// 分离出规约属性名称和特征表达式集合,一个规约属性名称对应于一个特征表达式集合
			tempRow = MetaDataEncode.decode1DArray(vrIndex[i], ":");
			// Entries with no attribute name before ":" are skipped.
			if (StringUtil.isNullOrEmpty(attributeIntegrated = StringUtil.getCell(tempRow, 0)))
				continue;				
			tempRow = MetaDataEncode.decode1DArray(StringUtil.getCell(tempRow, 1), ",");
			// Entries that leave no non-null segments after splitting on "," are skipped.
			if ((tempRow = StringUtil.cutNullRow(tempRow)) == null || tempRow.length == 0)
				continue;
			
			// 构造集成性混合名称的虚拟属性
			attributeIntegrated = StringUtil.getCell(
					replaceFilter(vid, ParserAssistant.composeIntegratedAttribute(vid, attributeIntegrated), null, null), 0);
			
			// 分段: 0 为单值段, 1 和 2 为范围段, 第一个范围段放入 2, 其后的放入 1
			tempArray = tempRow;
			segmentArray = new String[3][];
			// The index starts at 1, so the first range lands in row 2 and resets it to 0. Every
			// later range then goes to row 1.
			int segmentIndex = 1;
			for (int j = 0; j < tempArray.length; j++) {
				// Pieces that do not split on "~", or that have a cell that is not effective, such
				// as "2~", are ignored.
				if ((tempRow = MetaDataEncode.decode1DArray(StringUtil.getCell(tempArray, j), "~")) == null || tempRow.length == 0) continue;
				else if (StringUtil.getEffectiveLength(tempRow) < tempRow.length) continue;
				else if (tempRow.length == 1) {
					// A single value containing "_" is stored as the range [v, v] and follows the
					// same first-range rule.
					if (StringUtil.isInclude(tempRow[0], "_")) {
						segmentArray[segmentIndex + 1] = StringUtil.appendToArray(segmentArray[segmentIndex + 1], new String[] {tempRow[0], tempRow[0]});
						segmentIndex = 0;
					} else {
						segmentArray[0] = StringUtil.appendToArray(segmentArray[0], tempRow);
					}
				}
				else if (tempRow.length == 2) {
					// Pieces with three or more "~" parts match no branch and are dropped.
					segmentArray[segmentIndex + 1] = StringUtil.appendToArray(segmentArray[segmentIndex + 1], tempRow);
					segmentIndex = 0;
				}
			}
			
			// 匹配
			eqSegment = StringUtil.getRow(segmentArray, 0);
			// Worked example: "ff:2~2.5,2~23124294444.9678,1,4~6" yields eq=[1], rn=[2,2.5] and
			// ne=[2,23124294444.9678,4,6].
			neSegment = StringUtil.getRow(segmentArray, 1);
			rnSegment = StringUtil.getRow(segmentArray, 2);
			
			// Cell 1 is "true" only when the filter replaced everything, and cell 2 is the token
			// recording segment replacement.
			tempRow = replaceFilter(vid, where, attributeIntegrated, rnSegment);
			segmentWhere = StringUtil.getCell(tempRow, 0);
			// An entry is skipped only when everything was replaced and the token has no "1". When
			// rnSegment is present, checkSegments fails on "false", so that range can pass only if
			// the whole clause was replaced and the token contains "1".
			if (! StringUtil.isEqualIgnoreCase(StringUtil.getCell(tempRow, 1), "true")
					|| StringUtil.isInclude(StringUtil.getCell(tempRow, 2), "1")) {
				// 匹配范围段
				if (! StringUtil.isNull(rnSegment)) {
					// The first range is checked against this already filtered clause. A failure
					// moves on to the next entry.
					if (!checkSegments(vid, attributeIntegrated, rnSegment, segmentWhere, tempRow, attributeMeta)) continue;
				}
				
				// When both single values and later ranges exist, they are checked against a
				// clause filtered without range values.
				if (! StringUtil.isNull(eqSegment) && ! StringUtil.isNull(neSegment)
						&& StringUtil.isInclude(StringUtil.getCell(tempRow, 2), "1"))
					segmentWhere = StringUtil.getCell(replaceFilter(vid, where, attributeIntegrated, null), 0);
				
				// Stays true when there are neither single values nor later ranges, so a
				// range-only entry succeeds on its range check alone.
				boolean rightTrue = true;
				// 匹配单值段
				if (! StringUtil.isNull(eqSegment)) {
					// All single values are tested together in one union query.
					rightTrue = checkNotExists(attributeIntegrated, eqSegment, segmentWhere, attributeMeta);
				}
				
				// 匹配其余范围段
				if (! StringUtil.isNull(neSegment)) {
					// Each later range is refiltered with its own bounds inside checkSegments.
					rightTrue = rightTrue && checkSegments(vid, attributeIntegrated, neSegment, segmentWhere, null, attributeMeta);
				}
				
				if (rightTrue) return true;
			}
		}
		
		// Reached when no entry passed, including when every entry was skipped.
		return false;
	}
	
	// 结果不超过一行时为true, 查询失败时为false
	private static boolean checkNotExists(String vrIndex
			,String[] whereSet, String where, String[] attributeMeta) {
		
		String sql = null;
		String[][]resultSet = null;
		try {
			// Example: whereSet ["1","4"] and column ff give "select ff from (select '1' as ff
			// union select '4' as ff) as TT " followed by the composed WHERE clause.
			sql = new StringBuilder("select ").append(vrIndex).append(" from ")
				.append(buildUnionSelect(whereSet, vrIndex)).append(" as TT ")
				.append(ParserAssistant.composeIntegratedWhereClause(where))
				.toString();
			// The arguments are cells 1, 2, 3, 4 and 0 of attributeMeta, in that order.
			resultSet = physicsService.search(
					attributeMeta[1]
					, attributeMeta[2]
					, attributeMeta[3]
					, attributeMeta[4]
					, attributeMeta[0]
					, sql);
			PackageUtil pu = new PackageUtil(resultSet);
			// A null result, or one of at most one row, counts as a pass.
			if ((resultSet = pu.getResult()) == null 
			    || resultSet.length <= 1)
				return true;
		} catch (VIGException ve) {
			// A query failure is reported as a failed check, not rethrown.
			return false;
		}
		
		return false;
	}
	
	// next 不为空时用作每个分段的替换结果
	private static boolean checkSegments(String vid, String vrIndex, String[] seg, String where, String[] next, String[] attributeMeta) {
		String[] segment = null;
		String[] tempRow = null;
		String segmentWhere = null;
		
		// seg is read as flattened (low, high) pairs, so the segment [2,23124294444.9678,4,6]
		// makes two passes.
		for (int i = 0; i < seg.length; i+=2) {
			try {
				segment = new String[] {StringUtil.getCell(seg, i), StringUtil.getCell(seg, i + 1)};
				// When next is given, every pair reuses that one filtered clause instead of
				// refiltering with its own bounds.
				tempRow = next != null ? next : replaceFilter(vid, where, vrIndex, segment);
				segmentWhere = StringUtil.getCell(tempRow, 0);
				// A pair fails if the filter could not replace the whole clause, or if the union
				// query over its two bounds does not pass.
				if (StringUtil.isEqualIgnoreCase(StringUtil.getCell(tempRow, 1), "false") 
						|| ! checkNotExists(vrIndex, segment, segmentWhere, attributeMeta))
					return false;
			} catch (VIGException e) {
				// A failure inside replaceFilter stops the whole check with false.
				return false;
			}
		}

		return true;
	}
	
	/**
	 * 将VR-INDEX分段数据连接成union列,一个数值表示一行
	 * @param segment
	 * @param vrIndex 列名
	 * @return
	 */
	private static String buildUnionSelect(String[] segment, String vrIndex) {
		String unionSegment = "";
		for (int i = 0; i < segment.length; i++) {
			// " union " is added only between rows, so one value gives a single select with no
			// union.
			if (! StringUtil.isNullOrEmpty(unionSegment))
				unionSegment = new StringBuilder(unionSegment)
									.append(" union ").toString();

			// Each value becomes its own one-column row, named by vrIndex, with the value inside
			// single quotes.
			unionSegment = new StringBuilder(unionSegment)
									.append("select '")
									.append(StringUtil.getCell(segment, i))
									.append("'")
									.append( " as ")
									.append(vrIndex)
									.toString();

		}
		
		// The parentheses let the caller alias the union as a derived table.
		return new StringBuilder("(").append(unionSegment)
									.append(")").toString();
	}
	
	/**使用配置好环境的Filter并执行
	 * @param segment 分段值
	 * @return 0-filter string, 1-all replaced, 2-segment replaced token
	 */
	private static String[] replaceFilter(String vid, String where, String vrIndex, String[] segment) throws VIGException {
		// A new filter is built on each call, so the index and segment settings of one check never
		// carry into the next.
		FilterFactory filter = new FilterFactory();
		filter.setEnv(vid, null);
		if (! StringUtil.isNullOrEmpty(vrIndex))
			filter.setVRIndexEnv(vrIndex, "true");
		if (! StringUtil.isNull(segment))
			filter.setSegmentValues(segment);
		filter.setFilterToAttributeType(FilterFactory.toName);
		// Always returns three cells, with cell 1 exactly "true" or "false".
		return new String[] {FilterProxy.filterWhereClause(filter, where), filter.getAllReplaced() ? "true" : "false", filter.getSegReplacedToken()};
	}
	
	/**
	 *  VR-INDEX内存分析器
	 */
	public static void main(String[] args) throws VIGException {
		Boolean b2 = Boolean.valueOf("true && (false || 3 = 3)");
		b2.booleanValue();
        
		String mm[] = new String[] {"lxl", "tt"};
		StringUtil.getSubString(mm[0], 1, mm[0].length() - 1); 
		int a = "a".compareTo("aa");
		int b = "aa".compareTo("b");
		System.out.println(StringUtil.getSubString("'aas'", 1, "'aas'".length() - 1));
		System.out.println(a);
		System.out.println(b);
		System.out.println(Double.parseDouble("2312429.9678"));
		System.out.println(("23124294444.9679".compareTo("23124294444.9678") < 0));
		
		// Sample clauses used to exercise the filter and the matcher by hand.
		String[] where = new String[14];
		where[0] = "ff * 3 + ff + 0.4 * 3 + ff = 8";
		where[1] = "ff = dd + '0001' AND (not (00001500095.ff = (3 * 00001500096.ff * 5) + '0001') or not gg = 'aa')";
		where[2] = "'sdf' = concat('0001', ff) AND not (ff = (ff * 5) + '0001' or dd = 'aa')";
		where[3] = " (2 * vid1.ff = 5)";
		where[4] = "(23124294444.9678 < ff or  ff < 2)";
		where[5] = "(ff = (ff * 5  + dd) + '0001')";
		where[6] = "ff = dd + '0001' AND (ff = '0001' + w or dd = 'aa')";
		where[7] = "true and (not (ff + 3 = (ff * 5) + '0001') and true)";
		where[8] = "not (not (ff = (ff * 5 ) + '0001')) or not dd = 'aa'";
		where[9] = "ff * 3 + ff + (0.4 * 3 + dd) + ff";
		where[10] = "ff * 3 + ff + 0.4 * 3 + ff = 8 and true";
		where[11] = "true and (not (ff + 3 = (ff * 5 + dd) + '0001' and 'sid'='vid'))";
		where[12] = "'ff' = 'val2' + 4 and not ('val1' + 3 = (ff * 5 + dd) + '0001' and 'sid' = 'vid' + ('ff' + 'vid' * 4) - 5)";
		where[13] = "'ff' and (not ('val1' + 3 = (ff * 5) + '0001' and 'sid'='vid'))";
		String[] rightString = null;
		
		for (int i = 0; i < where.length; i++) {
			if (i == 4) i = i + 1 - 1;

			// Prints the three filter cells for column ff with the segment bounds 231 and
			// 23124294444.9678.
			rightString = replaceFilter(null, where[i], "ff", new String[] {"231", "23124294444.9678"});
			System.out.println("where[" + i + "]\u66ff\u6362\u540e:" + StringUtil.getCell(rightString, 0));
			System.out.println("AllReplaced:   " + StringUtil.getCell(rightString, 1));
			System.out.println("AllSegReplaced:" + StringUtil.getCell(rightString, 2));
			
			// Runs the matcher with a null vid on the sample entry traced above.
			boolean re = matchVRIndex(null, new String[] {"ff:2~2.5,2~23124294444.9678,1,4~6"},
					where[i]);
			System.out.println("re=" + re + ";  where[" + i + "]: " + where[i]);
			System.out.println("-----------------------------------------------------------------------------------------------");
		}
	}
}
