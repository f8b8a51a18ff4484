/*
 * Builds SQL text by string concatenation. It produces single comparisons, and/or/not combinations
 * of conditions, insert, update, create, alter and drop statements, statements against a
 * file-record table, and rewrites of select queries (count, substituted select item, row limit).
 * The query rewrites rely on ItemParser splitting text at keyword delimiters taken from Constant,
 * and bracketing relies on ConditionParser. The insert and update builders move blob/clob values
 * into parameter rows in a caller-supplied LinkedList and write a placeholder in their place, so
 * the caller must run the statement together with those rows. The create and alter builders read
 * column metadata from string rows with fixed cell positions.
 */
package vig.core.util;

import java.util.LinkedList;

import vig.core.exception.VIGException;
import vig.core.metadata.prmanager.PRAssistent;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.metadata.vrmanager.VRAssistent;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.queryparser.Constant;
import vig.core.queryparser.FilterFactory;
import vig.core.queryparser.ParserAssistant;
import vig.core.queryparser.conditionclause.ConditionFactory;
import vig.core.queryparser.conditionclause.ConditionParser;
import vig.core.queryparser.itemclause.ItemFactory;
import vig.core.queryparser.itemclause.ItemParser;
import vig.core.vrengine.RelationGateway;
import vig.core.vrengine.reference.ReferenceFactory;

/**
 * Stateless holder of static helpers; no method here keeps state between calls.
 */
public class SQLUtil {
	
	/**
	 * Equality with type 0, which is not numeric, so a non-null value is quoted: composeSQL("a",
	 * "x") gives "a = 'x'".
	 */
	public static String composeSQL(String name, String value){
		return composeSQL(name, value, "=", 0);
	}

	public static String composeSQL(String name, String value, String sign){
		return composeSQL(name, value, sign, 0);
	}
	
	/**
	 * Also treats null and "" as the same condition, so two absent conditions compare equal.
	 */
	public static boolean isEqualCondition(String c1, String c2){
		if (StringUtil.isEqual(c1, c2) || StringUtil.isNullOrEmpty(c1) && StringUtil.isNullOrEmpty(c2))
			return true;
		else
			return false;
	}
	
	/**
	 * Uses isEqual false and nullOnly false, so quoting applies and a null value turns the
	 * operator into "is".
	 */
	public static String composeSQL(String name, String value, String sign, int type){
		return composeSQL(name, value, sign, type, false, false);
	}
	
	/**
	 * Numeric types are never quoted, and an empty value becomes null there, giving "name = null".
	 * Otherwise, when isEqual is false, a value other than the statement placeholder is
	 * single-quoted, and a null value switches the sign to "is" unless nullOnly is set. Callers
	 * pass isEqual true when the value was rewritten, for example into a placeholder or column
	 * expression, so it is written raw.
	 */
	public static String composeSQL(String name, String value, String sign, int type, boolean isEqual, boolean nullOnly){
		String quote = "";
		if (isNumeric(type)){
			if (StringUtil.isNullOrEmpty(value))
				value = null;
		} else if (!isEqual) {
			if (value != null && !StringUtil.isEqual(value, Constant.StatementParameter))
				quote = "'";
			else if (value == null && !nullOnly)
				sign = "is";

			// For "like", a value without a % is wrapped on both sides: composeSQL("n", "ab",
			// "like") gives "n like '%ab%'". The value's own quotes are not doubled here.
			if (StringUtil.isEqual(sign, "like") && value != null 
				&& !StringUtil.isEqual(value, Constant.StatementParameter))
				if (!StringUtil.isInclude(value, "%")) 
					value = "%" + value + "%";
		}
				
		// A null value is printed as the word null, so the result reads "name is null" or "name =
		// null".
		return name + " " + sign + " " + quote + value + quote;
	}
	
	/**
	 * Type codes 2, 3, 5 and 6 count as numeric; every other code, including 0 for a missing type,
	 * is handled as text.
	 */
	public static boolean isNumeric(int type) {
		if (type == 2 || type == 3 || type == 6 
				|| type == 5) 
			return true;
		return false;
	}
	
	/**
	 * Parses each entry with getType and returns true at the first blob or clob code; null and
	 * empty arrays give false.
	 */
	public static boolean isBlobOrClob(String[] types){
		if (types == null || types.length == 0)
			return false;
		for (int i = 0; i < types.length; i++){
			if (DataTypes.isBlob(getType(types[i])) || DataTypes.isClob(getType(types[i])))
				return true;
		}
		return false;
	}
	
	/**
	 * The encode's flag chooses the relation kind: the resource flag reads a virtual relation, the
	 * local-source flag a physical one, and each assistant yields the primary attribute names. Any
	 * other encode gives null.
	 */
	public static String[] getPrimaryKey(String encode){
		if ( Encode.isEncode(encode, Encode.resourceFlag) ) {
			VirtualRelation vr = RelationGateway.getVR(encode);
			VRAssistent helper = new VRAssistent();
			helper.setVR(vr);
			return helper.getPrimaryAttributesName();
		} else if ( Encode.isEncode(encode, Encode.localsourceFlag) ) {
			PhysicalRelation pr = RelationGateway.getPR(encode);
			PRAssistent helper = new PRAssistent(pr);

			helper.setPR(pr);
			return helper.getPrimaryAttributesName();
		}
		return null;
	}

	
	public static String andCondition(String c1, String c2) {
		return composeCondition(c1, c2, "and");
	}
	
	public static String orCondition(String c1, String c2) {
		return composeCondition(c1, c2, "or");
	}

	/**
	 * Folds the parts with composeCondition, which drops null and empty entries, then brackets the
	 * result. For {"a=1", null, "b=2"} the fold gives "a=1 and b=2", wrapped unless
	 * ConditionParser reports it bracketed. If every part is empty the result is "", since
	 * addBracket leaves "" unchanged.
	 */
	public static String andCondition(String[] c1){
		if (c1 == null || c1.length == 0)
			return null;
		String c = "";
		for (int i = 0; i < c1.length; i++)
			c = composeCondition(c, c1[i], "and");
		return addBracket(c);
	}
	
	/**
	 * Same fold as the and form, but empty entries are filtered explicitly before
	 * composeCondition.
	 */
	public static String orCondition(String[] c1) {
		if (c1 == null || c1.length == 0)
			return null;
		String c = "";
		for (int i = 0; i < c1.length; i++)
			if (!StringUtil.isNullOrEmpty(c1[i]))
				c = composeCondition(c, c1[i], "or");
		return addBracket(c);
	}

	/**
	 * Null counts as empty. When one side is empty the other is returned as is, unbracketed. The
	 * sign is padded to " and " or " or ". Operands are joined without brackets, so callers that
	 * mix operators must bracket operands first.
	 */
	public static String composeCondition(String c1, String c2, String sign) {
		if (c1 == null)
			c1 = "";
		if (c2 == null)
			c2 = "";
		if (c1.equals("") && c2.equals(""))
			return "";
		else if (c1.equals("") && !c2.equals(""))
			return c2;
		else if (!c1.equals("") && c2.equals(""))
			return c1;
		if (!sign.startsWith(" "))
			sign = " " + sign;
		if (!sign.endsWith(" "))
			sign += " ";
		return c1 + sign + c2;
	}
	
	/**
	 * A parse failure in ConditionParser is swallowed and falls through to wrapping, so unparsable
	 * text still gets brackets.
	 */
	public static String addBracket(String cond) {
		if (cond == null || cond.equals(""))
			return cond;
		try {
			if (ConditionParser.haveBeenBracketed(cond, ConditionParser.getInstance()))
				return cond;
		} catch (VIGException e) {
		}
		return "(" + cond + ")";
	}
	
	/**
	 * Brackets each element in place and returns the same array object.
	 */
	public static String[] addBracket(String[] cond) {
		if (cond == null || cond.length == 0)
			return cond;
		for (int i = 0; i < cond.length; i++)
			cond[i] = addBracket(cond[i]);
		return cond;
	}

	/**
	 * Brackets the condition first so "not" applies to all of it: "a=1 or b=2" becomes "not (a=1
	 * or b=2)".
	 */
	public static String notCondition(String c) {
		if ( StringUtil.isNullOrEmpty(c) )
			return c;
		else
			return "not " + SQLUtil.addBracket(c);
	}

	/**
	 * Inserts a file row into the table named by dir.
	 */
	public static String composeCreateFile(String dir, String URI, String name){
		return composeInsertFileRecord(dir, "file", URI, name);
	}

	/**
	 * Splits the directory path into its parent, used as the table, and its last name, inserted as
	 * a "dir" row with an empty URI.
	 */
	public static String composeCreateDir(String dir){
		return composeInsertFileRecord(FileUtil.getFileDir(dir), "dir", "", FileUtil.getFileName(dir));
	}

	/**
	 * Returns null when checkFileValid rejects dir or type. URI and name have quotes doubled; dir
	 * is appended as the table name and type is one of the two fixed words. A null URI or name is
	 * appended as the text null inside the quotes.
	 */
	private static String composeInsertFileRecord(String dir, String type, String URI, String name){
		if (!checkFileValid(dir, type))
			return null;
		StringBuffer query = new StringBuffer();
		query.append("insert into ");
		query.append(dir);
		query.append(" (");
		query.append("fileURI");
		query.append(", ");
		query.append("filename");
		query.append(", ");
		query.append("filetype");
		query.append(") ");
		query.append(" values  ");
		query.append(" (");
		query.append("'");
		query.append(quoteLiteral(URI));
		query.append("'");
		query.append(", ");
		query.append("'");
		query.append(quoteLiteral(name));
		query.append("'");
		query.append(", ");
		query.append("'");
		query.append(type);
		query.append("'");
		query.append(")");
		return query.toString();
	}
	
	/**
	 * dir is a full path: its parent names the table and its last part is matched against
	 * filename, so exactly one type of entry with that name is deleted.
	 */
	private static String composeDeleteFileRecord(String dir, String type){
		if (!checkFileValid(dir, type))
			return null;
		String table = FileUtil.getFileDir(dir);
		String name = FileUtil.getFileName(dir);
			
		StringBuffer query = new StringBuffer();
		query.append("delete");
		query.append(" ");
		query.append("from");
		query.append(" ");
		query.append(table);
		query.append(" ");
		query.append("where");
		query.append(" ");
		query.append("filename");
		query.append(" ");
		query.append("=");
		query.append(" ");
		query.append("'");
		query.append(quoteLiteral(name));
		query.append("'");
		query.append(" ");
		query.append("and");
		query.append(" ");
		query.append("filetype");
		query.append(" ");
		query.append("=");
		query.append(" ");
		query.append("'");	
		query.append(type);
		query.append("'");
		return query.toString();
	}
	
	/**
	 * Standard SQL escaping by doubling single quotes: O'Brien becomes O''Brien. Null passes
	 * through as null.
	 */
	private static String quoteLiteral(String value){
		if (value == null)
			return null;
		return value.replace("'", "''");
	}
	
	public static String composeDeleteFile(String dir){
		return composeDeleteFileRecord(dir, "file");
	}

	public static String composeDeleteDir(String dir){
		return composeDeleteFileRecord(dir, "dir");
	}
	
	/**
	 * Accepts only a non-empty dir and a type of exactly "dir" or "file", case-sensitive.
	 */
	public static boolean checkFileValid(String dir, String type){
		if (dir == null || dir.equals(""))
			return false;
		if (!"dir".equals(type) && !"file".equals(type))
			return false;
		return true;
	}
	
	/**
	 * The literal text "null", in any case, counts as missing for both arguments. A missing query
	 * gives null; a missing orderby returns the query unchanged.
	 */
	public static String getOrderBy(String query, String orderby){
		if (query == null || query.equals("") || query.equalsIgnoreCase("null"))
			return null;
		if (orderby == null || orderby.equalsIgnoreCase("null"))
			orderby = "";
		if (!orderby.equals(""))
			return query + " " + orderby;
		else
			return query;
	}
	
	/**
	 * Drops any top-level order clause, then replaces the select list with count(*) through
	 * getSubstituteItem. The order check runs on the lowercased text, but the cut keeps the
	 * original casing.
	 */
	public static String getQueryCount(String query){
		if (query == null || query.equals(""))
			return null;
		String lowercase;
		if (StringUtil.isInclude(lowercase = query.toLowerCase(), " " + Constant.OrderBy + " ")) {
			String[] items;
			String order = StringUtil.getCell(items = splitByOrder(query), 0);
			if (order == null)
				return null;
			// Keeps the prefix of the original query with the length of the first piece before the
			// order delimiter, so the order clause and everything after it is removed.
			query = StringUtil.getSubString(query, 0, order.length());
		}

		return getSubstituteItem(query, "count(*)");
	}
	
	/**
	 * Splits the query at top-level union all/union, and for each part at its first from. If item
	 * matches an alias or select expression (case-insensitively) it is replaced by that expression
	 * with its alias. Each part is rebuilt as "select item from rest" and the parts are rejoined
	 * with union all, so a plain union becomes union all.
	 */
	public static String getSubstituteItem(String query, String item){
		String[] queries = null;
		try {
			queries = ItemParser.splitStringByDelim(query, 
					new String[]{" " + Constant.UnionAll + " ", 
					" " + Constant.Union + " "});
		} catch(Exception e) {
			System.out.println("Parse Error in vig.core.util.SQLUtil.getSubstituteItem(): " + query);
		}
		// queries stays null only when the split threw, and then the method returns null.
		if (queries == null)
			return null;
		
		FilterFactory filter = new FilterFactory();
		String[] newQueries = new String[queries.length];

		for (int i = 0; i < queries.length; i++) {
			if (queries[i] == null)
				continue;
			String[] fromitems = null;
			try {
				fromitems = splitByFrom(queries[i]);

				ItemFactory itemFactory = new ItemFactory();
				// trimSelect removes the leading select keyword, so only the select list reaches
				// ItemFactory.
				itemFactory.addFactory(ParserAssistant.trimSelect(StringUtil.getCell(fromitems, 0)));
				String[][] itemlist = itemFactory.getItemAndAliasArray(filter);
				String[] items = StringUtil.getColumn(itemlist, 0);
				String[] aliases = StringUtil.getColumn(itemlist, 1);
				int index = -1;
				// Aliases are searched before expressions, so an alias match wins when both could
				// match.
				if ( (index = StringUtil.getIndexIgnoreCase(aliases, item)) < 0) 
					index = StringUtil.getIndexIgnoreCase(items, item);
				if (index >= 0)
					item = ParserAssistant.composeItemsAlias(StringUtil.getCell(items, index), StringUtil.getCell(aliases, index));
			} catch(VIGException e) {
				e.printStackTrace();
			}
			
			newQueries[i] = "select " + item;
			if (!StringUtil.isNullOrEmpty(StringUtil.getCell(fromitems, 1)))
				newQueries[i] += " from " + StringUtil.getCell(fromitems, 1);
		}
		// Joined with union all regardless of which union keyword separated the parts.
		return StringUtil.ArrayToString(newQueries, " " + Constant.UnionAll + " ");
	}
	
	// Only for Oracle
	public static String getQueryWithToIndex(boolean hasGroup, String query, int toIndex){
		// Splits at top-level where, group by, having and order by. The code reads each row as a
		// segment and the keyword that follows it, pairing keyword i with segment i+1. It then
		// places a rownum limit in the where clause and, when hasGroup is set, adds rownum to the
		// grouping. Type 3 is numeric, so the limit is unquoted: toIndex 20 gives "rownum <= 20".
		String[][] newquery = null;
		try {
			newquery = ItemParser.splitStringByDelimArray(query, 
					new String[]{" " + Constant.Where + " ", 
					" " + Constant.GroupBy + " ",  
					" " + Constant.Having + " ", 
					" " + Constant.OrderBy + " "});
		} catch(Exception e) {
			e.printStackTrace();
			System.out.println("Parse Error in vig.core.util.SQLUtil.getQueryWithToIndex(): " + query);
		}
		String[] query1 = StringUtil.getColumn(newquery, 0);
		String[] query2 = StringUtil.getColumn(newquery, 1);

		String q = StringUtil.getCell(query1, 0);
		
		// No keywords found: the whole query gets a where clause holding only the rownum limit,
		// plus a group by rownum when hasGroup is set.
		if (StringUtil.isNull(query2)){
			q += " " + Constant.Where + " ";
			q += composeSQL("rownum", String.valueOf(toIndex), "<=", 3);
			if (hasGroup)
				q += " " + Constant.GroupBy + " rownum";
			return q;
		}
		// Decides whether rownum is appended to an existing group by or added as a new group by
		// clause.
		boolean existGroupBy = StringUtil.isElementIgnoreCase(query2, Constant.GroupBy);
		// Stops before the last row because that row has no following segment at i+1.
		for (int i = 0; query2 != null && i < query2.length - 1; i++){
				if (i == 0 && 
						StringUtil.isEqualIgnoreCase(Constant.Where, StringUtil.trim(StringUtil.getCell(query2, i)) ) ){
					q += " " + Constant.Where + " ";
					String condition = 
							andCondition(StringUtil.getCell(query1, i + 1), 
									composeSQL("rownum", String.valueOf(toIndex), "<=", 3));
					q += condition;
					if (!existGroupBy && hasGroup)
						q += " " + Constant.GroupBy + " rownum";
				} else {
					// When the first keyword is not where, the limit is inserted as a new where
					// clause right after the first segment. The keyword and its segment then
					// follow unchanged.
					if (i == 0) {
						q += " " + Constant.Where + " ";
						q += composeSQL("rownum", String.valueOf(toIndex), "<=", 3);
						if (!existGroupBy && hasGroup)
							q += " " + Constant.GroupBy + " rownum";
					}
					// Only an existing group by receives the item delimiter and rownum after its
					// segment.
					if (existGroupBy && hasGroup && 
						StringUtil.isEqualIgnoreCase(Constant.GroupBy, 
								StringUtil.trim(StringUtil.getCell(query2, i)) ) )
						q += StringUtil.getCell(query2, i) + StringUtil.getCell(query1, i + 1) + Constant.ItemDelim + " rownum";
					else
						q += StringUtil.getCell(query2, i) + StringUtil.getCell(query1, i + 1);
				}
		}
		return q;			
	}
	
	/**
	 * Any parse exception yields a one-element array holding the whole query, so callers see no
	 * from part. The split helpers below follow the same fallback.
	 */
	public static String[] splitByFrom(String query){
		try {
			return ItemParser.splitStringByDelim(query, 
					new String[]{" " + Constant.From + " "});
		} catch(Exception e) {
			return new String[]{query};
		}
	}
	
	/**
	 * Splits at from as well as at both union forms, so union branches also come back as separate
	 * pieces.
	 */
	public static String[] splitByFromUnion(String query){
		try {
			return ItemParser.splitStringByDelim(query, 
					new String[]{" " + Constant.From + " ", 
					" " + Constant.UnionAll + " ", 
					" " + Constant.Union + " "});
		} catch(Exception e) {
			return new String[]{query};
		}
	}
	
	public static String[] splitByOrder(String query){
		try {
			return ItemParser.splitStringByDelim(query, 
					new String[]{" " + Constant.OrderBy + " "});
		} catch(Exception e) {
			return new String[]{query};
		}
	}
	
	public static String[] splitByGroup(String query){
		try {
			return ItemParser.splitStringByDelim(query, 
					new String[]{" " + Constant.GroupBy + " "});
		} catch(Exception e) {
			return new String[]{query};
		}
	}
	
	/**
	 * True when splitting at union all, union or group by gives more than one piece. A parse error
	 * is printed and the result is false.
	 */
	public static boolean isUnionOrGroupBy(String query){
		try {
			String[] union = ItemParser.splitStringByDelim(query, 
					new String[]{" " + Constant.UnionAll + " ", 
					" " + Constant.Union + " ", 
					" " + Constant.GroupBy + " "});
			if (StringUtil.getLength(union) > 1)
				return true;
		} catch(Exception e) {
			System.out.println("Parse Error in vig.core.util.SQLUtil.isUnionOrGroupBy(): " + query);
		}
		
		return false;
	}

	/**
	 * Produces "drop <type> <name>"; type is inserted as given, and only a null name returns null.
	 */
	public static String getDropSQL(String type, String name) {
		if (name == null || name == null)
			return null;
		StringBuffer query = new StringBuffer();
		query.append("drop");
		query.append(" ");
		query.append(type);
		query.append(" ");
		query.append(name);
		return query.toString();
	}
	
	/**
	 * Produces "delete from <tname>" with no where clause, so every row is removed.
	 */
	public static String getClearTableSQL(String dbdriver, String tname) {
		if (tname == null || tname == null)
			return null;

		StringBuffer query = new StringBuffer();
		query.append("delete");
		query.append(" ");
		query.append("from");
		query.append(" ");
		query.append(tname);
		return query.toString();
	}

	/**
	 * Builds one multi-row insert. The column list comes from putBufferItemsUnit, then each
	 * non-null row from offsetRow on becomes a comma-separated tuple. When offsetRow > 0, row
	 * offsetRow-1 is read as a header row, and matchorder maps each header to its column there, or
	 * -1. Headers {id,name} with that row {name,id} give matchorder {1,0}. Returns null when no
	 * tuple was written.
	 */
	public static String getInsertSQL(String dbdriver, String dbtablename, String[] headers, 
			String[] types, String[][] values, int offsetRow, String[] primaryKeys, LinkedList statementParameters){
		
		if (headers == null || headers.length == 0)
			return null;		
		if (values == null || values.length == 0)
			return null;

		// insert into tname (fields) values (values);
		StringBuffer query = new StringBuffer();
		//header
		int[] blankPos = putBufferItemsUnit(query, dbdriver, dbtablename, headers);
		
		// Length just after "values"; later compared to decide on the comma and to detect that no
		// row was written.
		int beginitemlen = query.length();
		// start value
		int[] matchorder = null;
		if (offsetRow > 0){
			matchorder = StringUtil.initialize( new int[headers.length], -1 );
			String[] preValueRow = StringUtil.getRow(values, offsetRow - 1);
			for (int i = 0; i < headers.length; i++) 
				matchorder[i] = StringUtil.getIndexIgnoreCase(preValueRow, StringUtil.getCell(headers, i));
		}
		for (int i = offsetRow; i < values.length; i++){
			if (values[i] == null)
				continue;
			if (query.length() > beginitemlen)
				query.append(", ");
			putBufferValueUnit(query, dbdriver, dbtablename, headers, blankPos, types, values[i], matchorder, 
					primaryKeys, statementParameters);
		}
		if (query.length() == beginitemlen)
			return null;
		return query.toString();
	}
	
	/**
	 * Writes "insert into t(a, b) values", with no space before the bracket. Null, empty or
	 * default-value headers are left out, and their indexes are returned so putBufferValueUnit
	 * skips the same positions and columns stay aligned.
	 */
	public static int[] putBufferItemsUnit(StringBuffer query, String dbdriver, String dbtablename, String[] headers){
		int[] blankPos = new int[0];
		query.append("insert into");
		query.append(" ");
		query.append(dbtablename);
		query.append("(");
		boolean begin = false;
		for (int i = 0; i < headers.length; i++){
			String item = headers[i];
			if (item == null || item.equals("") || ParserAssistant.isDefaultValueField(item) ){
				blankPos = StringUtil.appendToIntArray(blankPos, i);
				continue;
			}
			if (begin)
				query.append(", ");
			query.append(getItemSign(dbdriver, item));
			begin = true;
		}
	
		query.append(")");
		
		query.append(" ");
		query.append("values");
		return blankPos;
	}
	
	
	/**
	 * Writes one parenthesised tuple. A value is taken by position, or through valueOrder; a
	 * header without a mapping gets null. Numeric empties become null and stay unquoted. A
	 * non-empty blob/clob value moves into a parameter row [table, "blob"/"clob", column, value,
	 * condition] and the placeholder is written; Oracle drivers get empty_blob()/empty_clob()
	 * instead. Any other value is quoted only when $ substitution left it unchanged.
	 */
	public static void putBufferValueUnit(StringBuffer query, String dbdriver, String dbtablename, String[] headers, 
			int[] blankPos, String[] types, String[] values, int[] valueOrder, String[] primaryKeys, LinkedList statementParameters){
		query.append("(");

		String[] newValues = StringUtil.convertPreservingCharacter(values);
		boolean hasBlobOrClob = false;
		boolean begin = false;
		
		String[][] parameter = null;
		for (int j = 0; j < headers.length; j++){
			if ( !StringUtil.isElement(blankPos, j) ){
				String itemv = null;
				// With valueOrder, an index of -1 or a header beyond its length leaves itemv null,
				// which is written as null.
				if (valueOrder == null || ( valueOrder != null && j < valueOrder.length && valueOrder[j] > -1) )
					itemv = StringUtil.getCell(newValues, valueOrder == null ? j : valueOrder[j]);
				String itemnewv = getReplacedItemInValue(dbdriver, headers, itemv);
				if (isNumeric(getCellAsInt(types, j))) {
					if (StringUtil.isNullOrEmpty(itemnewv))
						itemnewv = null;
				} else if (DataTypes.isBlob(getCellAsInt(types, j)) || DataTypes.isClob(getCellAsInt(types, j))){
					boolean isBlob = DataTypes.isBlob(getCellAsInt(types, j));
					if (!StringUtil.isNullOrEmpty(itemnewv)){
						String[] param = new String[5];
						param[0] = dbtablename;
						param[1] = isBlob ? "blob" : "clob";
						param[2] = StringUtil.getCell(headers, j);
						param[3] = itemnewv;

						parameter = StringUtil.appendToArray(parameter, param);
						itemnewv = Constant.StatementParameter;
						hasBlobOrClob = true;
					} else
						itemnewv = null;
					if (StringUtil.isEqualIgnoreCase(dbdriver, "ORACLE") || 
							StringUtil.isEqualIgnoreCase(dbdriver, "ORACLE_OCI")) {
						itemnewv = isBlob ? "empty_blob()" : "empty_clob()";
					}
				} else { 
					// A value changed by getReplacedItemInValue refers to columns, so it is
					// written raw without quotes.
					if (StringUtil.isEqual(itemnewv, itemv) && itemnewv != null)
						itemnewv = "'" + itemnewv + "'";
				}
				
				if (begin)
					query.append(", ");
				query.append(itemnewv);
				begin = true;
			}
		}
		// Every blob/clob row of this tuple gets the same key condition in its last slot, so the
		// caller can locate the inserted row to write the large value.
		if (hasBlobOrClob){
			String condition = composeKeyConditions(dbdriver, headers, blankPos, types, newValues, valueOrder, primaryKeys);
			for (int i = 0; i < parameter.length; i ++)
				parameter[i][parameter[i].length-1] = condition;
		}
		// Added even when null, so the list gets one entry per written tuple, null when the tuple
		// had no blob or clob.
		if (statementParameters != null)
			statementParameters.add(parameter);

		query.append(")");
	}
	
	
	/**
	 * Builds an and-joined equality condition, unbracketed, for the row just inserted. If
	 * StringUtil.isElementIgnoreCase says the keys are not among the headers, every header is
	 * used. Skipped columns are blank positions, non-keys and blob/clob columns. A value changed
	 * by $ substitution is written raw, and a null text value gives "col is null".
	 */
	private static String composeKeyConditions(String dbdriver, String[] headers, int[] blankPos, 
			String[] types, String[] values, int[] valueOrder, String[] primaryKeys) {
		if ( !StringUtil.isElementIgnoreCase(headers, primaryKeys) )
			primaryKeys = headers;
		String where = "";
		for (int i = 0; i < headers.length; i ++) {
			if ( StringUtil.isElement(blankPos, i) )
				continue;
			if ( !StringUtil.isElement(primaryKeys, headers[i]) )
				continue;
			if ( DataTypes.isBlob(getCellAsInt(types, i)) || DataTypes.isClob(getCellAsInt(types, i)) )
				continue;
			
			String value = null;
			if (valueOrder == null || ( valueOrder != null && i < valueOrder.length && valueOrder[i] > -1) )
				value = StringUtil.getCell(values, valueOrder == null ? i : valueOrder[i]);
			String newValue = getReplacedItemInValue(dbdriver, headers, value);
			where = SQLUtil.andCondition(where, SQLUtil.composeSQL( getItemSign(dbdriver, headers[i]), newValue, 
					"=", getCellAsInt(types, i), 
					!StringUtil.isEqual(newValue, value), false) );
		}
		return where;
	}

	/**
	 * Produces "update t set a = 'x', b = 2 " followed by where as given, so where must carry its
	 * own keyword. nullOnly is true, so nulls become "col = null" rather than "is". Blob/clob
	 * values go to a parameter row whose condition is where with its keyword removed.
	 * statementParameters is used only when such a value exists, so callers may pass null
	 * otherwise.
	 */
	public static String getUpdateSQL(String dbdriver, String dbtablename, String[] headers, 
			String[] types, String[] values, String where, LinkedList statementParameters) {
		if (headers == null || headers.length == 0)
			return null;	
		
		//update tname set value 
		String[] newValues = StringUtil.convertPreservingCharacter(values);
		StringBuffer query = new StringBuffer();
		query.append("update");
		query.append(" ");
		query.append(dbtablename);
		query.append(" ");
		
		query.append("set");
		query.append(" ");
		String[][] parameters = null;
		for (int j = 0; j < headers.length; j++){
			String item = StringUtil.getCell(headers, j);
			String itemv = StringUtil.getCell(newValues, j);
			itemv = getReplacedItemInValue(dbdriver, headers, itemv);
			if (DataTypes.isBlob(getCellAsInt(types, j)) || DataTypes.isClob(getCellAsInt(types, j))){
				boolean isBlob = DataTypes.isBlob(getCellAsInt(types, j));
				if (!StringUtil.isNullOrEmpty(itemv)){
					String subsql = itemv;
					String[] param = new String[]{dbtablename, isBlob ? "blob" : "clob",
							StringUtil.getCell(headers, j), subsql, ParserAssistant.trimWhere(where)};
					parameters = StringUtil.appendToArray(parameters, param);
					itemv = Constant.StatementParameter;
				} else
					itemv = null;
				
				if (StringUtil.isEqualIgnoreCase(dbdriver, "ORACLE") || 
						StringUtil.isEqualIgnoreCase(dbdriver, "ORACLE_OCI")) {
					itemv = isBlob ? "empty_blob()" : "empty_clob()";
				}
			}
			
			// True when the value was rewritten by substitution or replaced by the placeholder or
			// an empty_blob()/empty_clob() call; composeSQL then writes it raw.
			boolean isEqual = !StringUtil.isEqual(itemv, StringUtil.getCell(newValues, j));
			
			String statement = SQLUtil.composeSQL( getItemSign(dbdriver, item), itemv, 
					"=", getCellAsInt(types, j), isEqual, true);
			if (j > 0)
				query.append(", ");
			query.append(statement);
		}
		query.append(" ");
		query.append(where);
		if (parameters != null)
			statementParameters.add(parameters);
		return query.toString();
	}
	
	/**
	 * Only values containing "$" are rewritten. Each "$header" is replaced, ignoring case, by the
	 * column name: headers {price} turn "$price+1" into "price+1".
	 */
	public static String getReplacedItemInValue(String dbdriver, String[] headers, String itemv) {
		if ( !StringUtil.isInclude(itemv, "$") )
			return itemv;
		if (headers == null || headers.length == 0)
			return itemv;
		for (int i = 0; i < headers.length; i ++) {
			String item = getItemSign(dbdriver, headers[i]);
			itemv = StringUtil.replaceVariableIgnoreCase(itemv, "$" + headers[i], item);
			if ( !StringUtil.isEqualIgnoreCase(item, headers[i]) )
				itemv = StringUtil.replaceVariableIgnoreCase(itemv, "$" + item, item);
		}
		return itemv;
	}

	/**
	 * Returns the name unchanged for every driver, so the second replacement in
	 * getReplacedItemInValue never applies.
	 */
	public static String getItemSign(String dbdriver, String item) {
		return item;
	}
	
	/**
	 * Each header row gives name from cell 1, type syntax from cells 2–5 and options from cells 7,
	 * 8 and 10. Cell 6 equal to "1" marks a key, collected into one table-level PRIMARY KEY
	 * clause: rows id (key) and name give "create table t (id …, name …, PRIMARY KEY (id))".
	 */
	public static String getCreateSQL(String dbdriver, String type, String tname, String[][] headers) {
		if (headers == null || headers.length == 0)
			return null;		
		StringBuffer query = new StringBuffer();
		String[] primaryKeys = null;
	
		query.append("create");
		query.append(" ");
		query.append(type);
		query.append(" ");
		query.append(tname);
		query.append(" ");
		query.append("(");
		for (int i = 0; i < headers.length; i++) {
			if (i > 0)
				query.append(", ");
			String itemName = StringUtil.getCell(headers, i, 1);
			query.append(itemName);
			query.append(" ");
			query.append(composeAttributeSyntax(dbdriver, StringUtil.getRow(headers, i)));
			query.append(composeColumnOptions(StringUtil.getRow(headers, i)));
			if ( StringUtil.isEqual( StringUtil.getCell(headers, i, 6), "1") )
				primaryKeys = StringUtil.appendToArray(primaryKeys, itemName);
		}
		if (primaryKeys != null && primaryKeys.length > 0) {
			query.append(", PRIMARY KEY (" + StringUtil.ArrayToString(primaryKeys, ", ") + ")");
		}
		query.append(")");
		return query.toString();
	}

	/**
	 * The header counts choose exactly one action. More new headers add the columns whose names
	 * are absent from the old list; equal counts change renamed or altered columns; fewer drop old
	 * columns absent from the new list. Primary key changes are emitted only in the first two
	 * cases. Returns "" when nothing changes, and null only for missing inputs.
	 */
	public static String getAlterSQL(String dbdriver, String type, String tname, String[][] headers, String[][] oldheaders) {
		if (headers == null || headers.length == 0)
			return null;		
		if (oldheaders == null || oldheaders.length == 0)
			return null;
		StringBuffer query = new StringBuffer();
	
		query.append("alter");
		query.append(" ");
		query.append(type);
		query.append(" ");
		query.append(tname);
		
		String[] oldPrimaryKeys = null;
		String[] newPrimaryKeys = null;
		
		if (oldheaders.length < headers.length) {
			query.append(" ");
			query.append("add");
			
			query.append("(");
			String str = "";
			for (int j = 0; j < headers.length; j++) {
				boolean found = false;
				String itemj = StringUtil.getCell(headers, j, 1);
				if ( StringUtil.isEqual( StringUtil.getCell(headers, j, 6), "1") )
					newPrimaryKeys =  StringUtil.appendToDistinctArray(newPrimaryKeys, itemj);
				
				for (int i = 0; i < oldheaders.length; i++) {
					String itemi = StringUtil.getCell(oldheaders, i, 1);
					if ( StringUtil.isEqual( StringUtil.getCell(oldheaders, i, 6), "1") )
						oldPrimaryKeys =  StringUtil.appendToDistinctArray(oldPrimaryKeys, itemi);					
					if (StringUtil.isEqualIgnoreCase(itemj, itemi)) {
						found = true;
						break;
					}
				}
				if (found)
					continue;
				if (!str.equals(""))
					str += ",";
				str += itemj;
				str += " ";
				str += composeAttributeSyntax(dbdriver, StringUtil.getRow(headers, j));
				str += composeColumnOptions(StringUtil.getRow(headers, j));
			}
			// With no new columns the result is empty, so any primary key change is not emitted in
			// this branch.
			if (str == null || str.equals("")) {
				query = new StringBuffer();
			} else {
				query.append(str);
				query.append(")");
				// The key change, if any, follows the add(...) list after a comma.
				String s = composePrimaryKeyChange(oldPrimaryKeys, newPrimaryKeys);
				if ( !StringUtil.isNullOrEmpty(s) )
					query.append(", ");
				query.append(s);
			}
		} else if (oldheaders.length == headers.length) {
			String str = "";
			for (int j = 0; j < headers.length; j++) {
				String itemj = StringUtil.getCell(headers, j, 1);
				if ( StringUtil.isEqual( StringUtil.getCell(headers, j, 6), "1") )
					newPrimaryKeys = StringUtil.appendToDistinctArray(newPrimaryKeys, itemj);
				boolean found = false;
				String itemi = null;
				int index = -1;
				for (int i = 0; i < oldheaders.length; i++) {
					itemi = StringUtil.getCell(oldheaders, i, 1);
					if ( StringUtil.isEqual( StringUtil.getCell(oldheaders, i, 6), "1") )
						oldPrimaryKeys = StringUtil.appendToDistinctArray(oldPrimaryKeys, itemi);			
					// A name match wins; otherwise the last old row with an identical cell 0 is
					// used, and a header with neither match is skipped.
					if ( StringUtil.isEqual(StringUtil.getCell(headers, j, 0), StringUtil.getCell(oldheaders, i, 0)))
						index = i;
					if (StringUtil.isEqualIgnoreCase(itemj, itemi)) {
						found = true;
						index = i;
						break;
					}
				}
				if (!found) {
					if (index > -1)
						itemi = StringUtil.getCell(oldheaders, index, 1);
					else
						continue;
				}
				// No change is emitted when name and type match (ignoring case) and
				// StringUtil.isGreater reports none of cells 3–5 larger than before. Only type or
				// name changes and growth produce a clause.
				if (StringUtil.isEqualIgnoreCase(StringUtil.getCell(headers, j, 1), StringUtil.getCell(oldheaders, index, 1))
						&& StringUtil.isEqualIgnoreCase(StringUtil.getCell(headers, j, 2), StringUtil.getCell(oldheaders, index, 2))
						&& !StringUtil.isGreater(StringUtil.getCell(headers, j, 3), StringUtil.getCell(oldheaders, index, 3))
						&& !StringUtil.isGreater(StringUtil.getCell(headers, j, 4), StringUtil.getCell(oldheaders, index, 4))
						&& !StringUtil.isGreater(StringUtil.getCell(headers, j, 5), StringUtil.getCell(oldheaders, index, 5))
						) {
					continue;
				}
				if (!str.equals(""))
					str += ",";
				// Emits "change column <old> <new> <syntax><options>", renaming and redefining in
				// one clause.
				str += " change column " + itemi;
				str += " ";
				str += itemj;
				str += " ";
				str += composeAttributeSyntax(dbdriver, StringUtil.getRow(headers, j));
				str += composeColumnOptions(StringUtil.getRow(headers, j));
			}
			
			// primary key changing
			String s = composePrimaryKeyChange(oldPrimaryKeys, newPrimaryKeys);

			// Returns "" only when neither column changes nor a key change exist; otherwise they
			// are joined with a comma.
			if ((str == null || str.equals("")) && StringUtil.isNullOrEmpty(s) )
				query = new StringBuffer();
			else {
				query.append(str);
				if (!StringUtil.isNullOrEmpty(str) && !StringUtil.isNullOrEmpty(s) ) 
					query.append(", ");
				query.append(s);
			}
		} else if (oldheaders.length > headers.length) {
			String str = "";
			for (int i = 0; i < oldheaders.length; i++) {
				String itemi = StringUtil.getCell(oldheaders, i, 1);
				boolean found = false;
				for (int j = 0; j < headers.length; j++) {
					String itemj = StringUtil.getCell(headers, j, 1);
					if (StringUtil.isEqualIgnoreCase(itemj, itemi)) {
						found = true;
						break;
					}
				}
				// Null old names are skipped; each missing one becomes a drop column clause,
				// joined by commas.
				if (!found && itemi != null) {
					if (!StringUtil.isNullOrEmpty(str))
						str += ",";
					str += " drop column " + itemi + " ";
				}
			}
			if (str == null || str.equals(""))
				query = new StringBuffer();
			else {
				query.append(str);
			}
		}

		return query.toString();
	}
	
	/**
	 * Empty when the two key lists are equal ignoring case. Otherwise the old key is dropped if
	 * one existed and the new one added: old {id}, new {id,code} give " drop PRIMARY KEY,  add
	 * PRIMARY KEY (id, code)". The leading space lets it follow other text directly.
	 */
	private static String composePrimaryKeyChange(String[] oldPrimaryKeys, String[] newPrimaryKeys) {
		String s = "";							
		if ( !StringUtil.isEqualIgnoreCase(oldPrimaryKeys, newPrimaryKeys) ) {
			if (oldPrimaryKeys != null && oldPrimaryKeys.length > 0) {
				if ( !StringUtil.isNullOrEmpty(s) )
					s += ", ";
				s += " drop PRIMARY KEY";
			}

			if (newPrimaryKeys != null && newPrimaryKeys.length > 0) {
				if ( !StringUtil.isNullOrEmpty(s) )
					s += ", ";
				s += " add PRIMARY KEY (" + StringUtil.ArrayToString(newPrimaryKeys, ", ") + ")";
			}							
		}
		return s;
	}
	
	/**
	 * Same text as getDropSQL but without the null check, so a null tname is written as null.
	 */
	public static String getDeleteSQL(String type, String tname) {
		StringBuffer query = new StringBuffer();
		query.append("drop");
		query.append(" ");
		query.append(type);
		query.append(" ");
		query.append(tname);
		return query.toString();	
	}
	
	/**
	 * Trims, then strips a leading "select" in any case; "Select a, b" gives " a, b" with the
	 * space kept.
	 */
	public static String trimSelect(String query){
		if (StringUtil.isNullOrEmpty(query))
			return query;

		query = query.trim();
		if (query.startsWith("select") )
			query = StringUtil.getSubString(query, "select".length());
		else if (query.toLowerCase().startsWith("select") )
			query = StringUtil.getSubString(query, "select".length());			
		
		return query;
	}
	
	/**
	 * A missing, null or empty cell gives 0, which isNumeric treats as text, so columns without a
	 * type are quoted.
	 */
	private static int getCellAsInt(String[] array, int cell) {
		String v = null;
		if ( (v = StringUtil.init( StringUtil.getCell(array, cell) )) == null || v.equals("") )
			return 0;
		
		return StringUtil.parseInt( v );
	}
	
	
	public static int getType(String str){
		if (str == null || str.equals(""))
			return 0;
		
		return StringUtil.parseInt(str);
	}
	
	/**
	 * Numbers get code 2, one of the numeric codes, so composeSQL leaves them unquoted; anything
	 * else gets 0.
	 */
	public static int getItemType(String value) {
		if ( ParserAssistant.isNumber(value) )
			return 2;
		
		return 0;
	}
	
	/**
	 * Parses cells 2–5 as integers and lets ResourceUtil render the driver-specific column type.
	 */
	private static String composeAttributeSyntax(String dbdriver, String[] attr_array){
		return ResourceUtil.getAttributeSyntax(dbdriver, StringUtil.parseInt(StringUtil.getCell(attr_array, 2)), 
				StringUtil.parseInt(StringUtil.getCell(attr_array, 3)), 
				StringUtil.parseInt(StringUtil.getCell(attr_array, 4)), 
				StringUtil.parseInt(StringUtil.getCell(attr_array, 5)));
	}
	
	/**
	 * Each option starts with a space so it can follow the type syntax directly. A text default
	 * gets quotes doubled and wrapped: O'Neil becomes DEFAULT 'O''Neil'.
	 */
	private static String composeColumnOptions(String[] attrArray){
		String str = "";
		if (StringUtil.isEqual(StringUtil.getCell(attrArray, 7), "1"))
			str += " UNIQUE";
		if (StringUtil.isEqual(StringUtil.getCell(attrArray, 8), "1"))
			str += " NOT NULL";
		if (!StringUtil.isNullOrEmpty(StringUtil.getCell(attrArray, 10))) {
			String value = StringUtil.getCell(attrArray, 10);
			int type = StringUtil.parseInt(StringUtil.getCell(attrArray, 2));
			// numeric and already quoted defaults are used as they are
			if (value != null && !isNumeric(type) && !ParserAssistant.singleQuoted(value))
				value = "'" + quoteLiteral(value) + "'";
			str += " DEFAULT " + value;
		}
		return str;
	}

	public static String getDefaultField() {
		return getDefaultField(null);
	}

	/**
	 * Null gives the empty literal ''; any other value is wrapped in single quotes after
	 * StringUtil.escapeDoubleQuote.
	 */
	public static String getDefaultField(String v) {
		if (v == null)
			return "''";
		return "'" + StringUtil.escapeDoubleQuote( v ) + "'";
	}
	
	/**
	 * Reparses the condition as a where clause against the encoded relation and the relations it
	 * references, with the filter set to FilterFactory.toCName, and returns the regenerated text.
	 * Empty input, a non-encode argument or any exception returns the condition unchanged.
	 */
	public static String filterExpression(String cond, String encode) {
		if (cond == null || cond.equals(""))
			return cond;
		
		if ( !Encode.isEncode(encode) )
			return cond;
		FilterFactory filter = new FilterFactory();
		ReferenceFactory ref = new ReferenceFactory();
		filter.setEnv(encode, ref.getAllReferencedRelation(encode));

		filter.setFilterToAttributeType(FilterFactory.toCName);
		try {
			ConditionFactory fs = new ConditionFactory();
			fs.addWhereClause(cond, "and");
			filter.setSegment("Item");
			cond = fs.getConditionClause(filter);
		} catch (Exception e) {
		}	
		return cond;
	}



	/**
	 * Runs getQueryWithToIndex on a sample with nested subqueries and a trailing group by, limit
	 * 20, and prints the result.
	 */
	public static void main(String args[]){
		String query = "select field1, f2 from " 
        + "(select f1, f222 from " 
                + "(select fff from tabe111) table where f222 < 4" 
	        + ") t00000500098 "
	     + "group by d " ;
		query = SQLUtil.getQueryWithToIndex(false, query, 20);
		System.out.println(query);
	}

}
