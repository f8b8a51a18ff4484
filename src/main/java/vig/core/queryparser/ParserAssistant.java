/*
 * Static helpers for the query parser that test, take apart and rebuild SQL text fragments, and
 * handle the attribute paths naming columns. The text tests (number, quote, keyword and prefix
 * checks) feed the clause helpers, which add or strip FROM, WHERE, GROUP BY, HAVING and ORDER BY
 * keywords through RestClauseParser and ConditionParser. Paths are string arrays read from the end
 * as grandDad, father and self; several helpers compare them to decide whether conditions share
 * one source table. The class holds no state beyond a fixed character set, but setSelf, both
 * downSN forms and cutVidFromAppendAlias write into the arrays passed to them.
 */
package vig.core.queryparser;

import java.util.ArrayList;

import vig.core.queryparser.conditionclause.ConditionParser;
import vig.core.queryparser.restclause.RestClauseParser;
import vig.core.util.Encode;
import vig.core.util.MetaDataEncode;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;

public class ParserAssistant {
	/**
	 * Characters allowed in an unsigned decimal literal; only membership via indexOf matters, so
	 * their order is irrelevant.
	 */
	private static String numberChars="012345.6789";

	/**
	 * Accepts digits with at most one inner dot and nothing else, so "3.14" is true while "3.",
	 * ".5", "1.2.3", "-1" and "1e5" are all false.
	 */
	public static boolean isNumber(String interpremedVal) {
		if (interpremedVal==null||interpremedVal.equals("")) {
			return false;
		}

		int follow=0;
		for (int i=0;i<interpremedVal.length();i++){
			String t=String.valueOf(interpremedVal.charAt(i));
			if (numberChars.indexOf(t)==-1) {
				return false;
			}
			if (t.equals(".")) {
				follow++;
			}
		}

		if (interpremedVal.endsWith(".")||interpremedVal.startsWith(".")||follow>=2) {
			return false;
		}
		return true;
	}

	/**
	 * Tests whether the last occurrence of who sits at the final index: for "a'b'" and "'",
	 * lastIndexOf gives 3 and 3+1 equals the length 4. A missing who gives -1+1=0, which never
	 * equals a non-empty length.
	 */
	public static boolean endWith(String s,String who) {
		if (s==null||s.equals("")) {
			return false;
		}
		int htime=s.lastIndexOf(who);
		if (htime+1!=s.length()) {
			return false;
		}
		return true;
	}

	public static boolean endWithQuote(String s) {
		if (s==null) {
			return false;
		}
		if (endWith(s,"\"")||
				endWith(s,"'")) {
			return true;
		}
		return false;
	}

	public static boolean startWith(String s,String who) {
		if (s==null) {
			return false;
		}
		if (s.indexOf(who)==0) {
			return true;
		}
		return false;
	}

	public static boolean startWithQuote(String s) {
		if (s==null) {
			return false;
		}
		if (startWith(s,"\"")||
				startWith(s,"'")) {
			return true;
		}
		return false;
	}

	/**
	 * A lone quote character counts as quoted, since the same character satisfies both the start
	 * and end checks.
	 */
	public static boolean doubleQuoted(String s) {
		if (s==null) {
			return false;
		}
		if (startWith(s,"\"")&&endWith(s,"\"")){
			return true;
		}
		return false;
	}

	public static boolean singleQuoted(String s) {
		if (s==null) {
			return false;
		}
		if (startWith(s,"'")&&endWith(s,"'")){
			return true;
		}
		return false;
	}

	/**
	 * Repeatedly strips known comparison prefixes that are followed by a space or "(" and restarts
	 * the scan from the first prefix after each hit, so stacked prefixes are all removed.
	 * result[1] collects them in the order found and stays null if none match; result[0] holds the
	 * single remaining expression.
	 */
	public static String[][] parseComparorPrefix(String expression) {
		boolean parse=false;
		String[][] result=new String[2][];
		while (true) {
			parse=false;
			for (int i=0;i<Constant.ComparorPrefix.length;i++){
				if (startWith(expression,Constant.ComparorPrefix[i]+Constant.Space)||
						startWith(expression,Constant.ComparorPrefix[i]+"(")) {
					parse=true;
					result[1]=StringUtil.appendToArray(result[1],Constant.ComparorPrefix[i]);
					expression=StringUtil.getSubString(
							expression,Constant.ComparorPrefix[i].length());
				}
				if (parse) break;
			}
			if (!parse) break;
		}
		result[0]=new String[]{expression};
		return result;
	}

	public static boolean haveBeenNOT(String[] comparorPrefix) {
		if (StringUtil.isElementIgnoreCase(comparorPrefix,"not")) {
			return true;
		}
		return false;
	}

	/**
	 * Each "not" prefix wraps the value again as "not (val)", so two such prefixes nest twice;
	 * other prefixes are ignored, and a null prefix array or empty value returns val unchanged.
	 */
	public static String appendNOTComparorPrefix(String[] comparorPrefix,String val) {
		if (StringUtil.isNull(comparorPrefix)) {
			return val;
		}
		if (StringUtil.isNullOrEmpty(val)) {
			return val;
		}

		for (int i=0;i<comparorPrefix.length;i++){
			if (haveBeenNOT(new String[]{comparorPrefix[i]})) {
				val=comparorPrefix[i]+Constant.Space+SQLUtil.addBracket(val);
			}
		}
		return val;
	}

	/**
	 * Conditions under an exists or not-exists prefix are reported as not push-down-able.
	 */
	public static boolean canPushDownComparorPrefix(String[] comparorPrefix) {
		if (StringUtil.isElementIgnoreCase(comparorPrefix,"exists")||
				StringUtil.isElementIgnoreCase(comparorPrefix,"not exists")) {
			return false;
		}
		return true;
	}

	/**
	 * Lowercases and trims first, so case and leading blanks don't matter; requiring a following
	 * space or "(" keeps a longer word that merely starts with the keyword from matching.
	 */
	public static boolean haveBeenDistinct(String expression) {
		if (expression==null||expression.equals("")) {
			return false;
		}
		String ei=expression.toLowerCase();
		String ti=ei.trim();
		if (startWith(ti,Constant.Distinct+" ")||
				startWith(ti,Constant.Distinct+"(")) {
			return true;
		}
		return false;
	}

	/**
	 * Cuts by the keyword length from the very start without trimming, so s must begin directly
	 * with the keyword, unlike the check in haveBeenDistinct.
	 */
	public static String trimDistinct(String s) {
		return StringUtil.getSubString(s,Constant.Distinct.length());
	}

	public static String trimSelect(String s) {
		if (s==null||s.equals("")) {
			return s;
		}
		if (s.toLowerCase().trim().startsWith(Constant.Select+" ")) {
			// s.indexOf(s.trim()) is the offset of the first non-blank character, so with two
			// leading spaces the cut starts at 2 plus the keyword length, skipping both blanks and
			// keyword.
			return StringUtil.getSubString(s,s.indexOf(s.trim())+Constant.Select.length());
		}
		return s;
	}

	public static boolean isDefaultValueField(String text) {
		if (text==null||text.equals("")) {
			return false;
		}
		if (doubleQuoted(text)) {
			return true;
		}
		if (singleQuoted(text)) {
			return true;
		}
		return false;
	}

	/**
	 * This and the next four wrappers return expr unchanged unless it already starts with the
	 * clause keyword.
	 */
	public static String trimFrom(String expr) {
		if (RestClauseParser.isStartWithFrom(expr)) {
			expr=RestClauseParser.trimFrom(expr);
		}
		return expr;
	}

	public static String trimWhere(String expr) {
		if (RestClauseParser.isStartWithWhere(expr)) {
			expr=RestClauseParser.trimWhere(expr);
		}
		return expr;
	}

	public static String trimOrderBy(String expr) {
		if (RestClauseParser.isStartWithOrderBy(expr)) {
			expr=RestClauseParser.trimOrderBy(expr);
		}
		return expr;
	}

	public static String trimGroupBy(String expr) {
		if (RestClauseParser.isStartWithGroupBy(expr)) {
			expr=RestClauseParser.trimGroupBy(expr);
		}
		return expr;
	}

	public static String trimHaving(String expr) {
		if (RestClauseParser.isStartWithHaving(expr)) {
			expr=RestClauseParser.trimHaving(expr);
		}
		return expr;
	}

	// Moves the cursor forward or backward while the current char does not match the wanted kind
	// (space when correctChar is false, non-space when true), stopping at the string bounds.
	public static int moveCursorEffectiveChar(String fullContent,int cursor,boolean correctChar,boolean forward) {
		// fullContent must be non-empty: clamping an empty string sets cursor to -1 and charAt
		// then throws.
		if (cursor<0) {
			cursor=0;
		}

		if (cursor>fullContent.length()-1) {
			cursor=fullContent.length()-1;
		}

		int addbits=1;
		if (!forward) {
			addbits=-1;
		}
		int bias=0;

		// Only the plain space character counts as blank; on reaching a bound the loop stops there
		// even if that character is still of the unwanted kind. Example: "  ab", cursor 0,
		// correctChar false, forward, returns 2.
		while (true) {
			String thisChar=String.valueOf(fullContent.charAt(cursor));
			boolean isSpace=" ".equals(thisChar)?true:false;
			boolean inCorrect=isSpace&&!correctChar;
			boolean inCorrect2=!isSpace&&correctChar;
			boolean nextCond=forward?((cursor<fullContent.length()-1)):(cursor>bias);
			if ((inCorrect||inCorrect2)&&nextCond) {
				cursor+=addbits;
			}else{
				break;
			}
		}

		return cursor;
	}

	/**
	 * Finds which sign follows (or precedes) cursor after skipping blanks, returning the matched
	 * text from fullContent with its own case and spacing, or "" when none fits or the cursor is
	 * out of range.
	 */
	public static String getEffectiveSign(String fullContent,String[] signs,int cursor,
			boolean forward) {
		if (cursor<0||cursor>fullContent.length()-1||signs==null||signs.length==0) {
			return "";
		}
		int cursor2=cursor;
		if (forward) {
			cursor2=moveCursorEffectiveChar(fullContent,cursor,false,true);
		}else{
			cursor2=moveCursorEffectiveChar(fullContent,cursor,false,false);
		}

		int maxSize=0;
		String maxStr="";
		for (int i=0;i<signs.length;i++){
			String expressionSign=signs[i];

			String exprSignPart=null;
			if (forward) {
				int exprSpaceLength=getSpaceLength(expressionSign,forward);
				// The window runs from cursor to the first non-blank plus the sign's length minus
				// its leading spaces, so padding in the sign itself is not counted twice.
				exprSignPart=StringUtil.getSubString(fullContent,cursor,cursor2+(expressionSign.length()-exprSpaceLength));
			}else{
				int endi=cursor2+1-(expressionSign.length()-(getSpaceLength(expressionSign,forward)));
				exprSignPart=StringUtil.getSubString
						(fullContent,endi,cursor+1);
			}
			// The window must contain the sign and equal it once both are trimmed; among passing
			// signs the longest wins, so ">=" (length 2) beats ">" (length 1), and a tie keeps the
			// earlier sign.
			if (exprSignPart!=null&&!exprSignPart.equals("")&&
					StringUtil.isInclude(exprSignPart.toLowerCase(),expressionSign.toLowerCase())) {
				if (expressionSign.trim().equalsIgnoreCase(exprSignPart.trim())) {
					if (expressionSign.length()>maxSize) {
						maxSize=expressionSign.length();
						maxStr=exprSignPart;
					}
				}
			}
		}
		return maxStr;
	}

	/**
	 * Joins non-empty pieces with one space unless a boundary already has one: {"a", "", " b",
	 * "c"} gives "a b c".
	 */
	public static String appendToExpression(String[] expressions) {
		if (expressions==null) {
			return "";
		}
		String result="";
		for (int i=0;i<expressions.length;i++){
			if (expressions[i]!=null&&!expressions[i].equals("")) {
				if (i>0&&!result.equals("")&&
						!startWith(expressions[i]," ")&&!endWith(result," ")) {
					result+=" ";
				}
				result+=expressions[i];
			}
		}
		return result;
	}

	/**
	 * Argument order differs from SQLUtil.composeCondition, which takes the sign last.
	 */
	public static String appendToExpression(String fStr,String sign,String sStr){
		return SQLUtil.composeCondition(fStr,sStr,sign);
	}

	/**
	 * With starts true this returns the count of leading spaces ("  or" gives 2); otherwise it
	 * returns the trailing count, e.g. "and  " has last non-blank index 2 and gives (5-1)-2=2.
	 */
	public static int getSpaceLength(String expressionSign,boolean starts) {
		if (starts) {
			int sLength=0;
			if (expressionSign.startsWith(" ",sLength)) {
				return moveCursorEffectiveChar(expressionSign,sLength,false,true);
			}
		}else{
			int sLength=0;
			if (expressionSign.endsWith(" ")) {
				sLength=moveCursorEffectiveChar(expressionSign,expressionSign.length()-1,false,false);
				return (expressionSign.length()-1)-sLength;
			}
		}
		return 0;
	}

	public static String[] decodeDatabaseAndTable(String text) {
		if (text==null||text.equals("")) {
			return null;
		}

		String[] parts=MetaDataEncode.decode1DArray(text,Constant.TableAttributeDelim);
		return parts;
	}

	/**
	 * Encoded serial-number text yields a two-element [address length, SN] pair; any other text is
	 * split on the table/attribute delimiter.
	 */
	public static String[] getRelationAttributes(String s) {
		if (s==null||s.equals("")) {
			return null;
		}
		String[] terms=null;
		if (Encode.isEncodeSn(s)) {
			terms=new String[]{Encode.getAddressLen(s),Encode.getSN(s)};
		}else{
			terms=MetaDataEncode.decode1DArray(s,Constant.TableAttributeDelim);
		}
		return terms;
	}

	/**
	 * Terms are read from the end: ["db","t","c"] gives grandDad "db", father "t", self "c", while
	 * ["t","c"] has no grandDad and yields null.
	 */
	public static String getGrandDad(String[] terms) {
		if (terms==null||terms.length<3) {
			return null;
		}
		return terms[terms.length-3];
	}

	public static String getFather(String[] terms) {
		if (terms==null||terms.length<2) {
			return null;
		}
		return terms[terms.length-2];
	}

	public static String getSelf(String[] terms) {
		if (terms==null||terms.length<1) {
			return null;
		}
		return terms[terms.length-1];
	}

	/**
	 * Writes into the given array and returns that same array.
	 */
	public static String[] setSelf(String[] terms,String encodeSelf) {
		if (terms==null||terms.length<1) {
			return terms;
		}
		terms[terms.length-1]=encodeSelf;
		return terms;
	}

	/**
	 * Only encoded text whose last term is an up serial number changes; the term is replaced with
	 * its down encoding and the path recomposed, which re-encodes it when the first two terms form
	 * an encoded pair.
	 */
	public static String downSN(String s) {
		if (!Encode.isEncodeSn(s)) {
			return s;
		}
		String[] terms=getRelationAttributes(s);
		String self=getSelf(terms);
		if (Encode.isUpSN(self)) {
			String newSelf=Encode.getDownEncode(self);
			s=composeIntegratedAttribute(setSelf(terms,newSelf));
		}
		return s;
	}

	/**
	 * Rows are updated in place and the same outer array is returned.
	 */
	public static String[][] downSN(String[][] s) {
		if (s==null||s.length==0) {
			return s;
		}
		for (int i=0;i<s.length;i++){
			String self=getSelf(StringUtil.getRow(s,i));
			if (Encode.isUpSN(self)) {
				String newSelf=Encode.getDownEncode(self);
				s[i]=setSelf(s[i],newSelf);
			}
		}
		return s;
	}

	/**
	 * Blank columns become the default field; an alias is appended as " as alias" only when
	 * present and different from the column, so columns {"a","b"} with aliases {"x","b"} give {"a
	 * as x","b"}.
	 */
	public static String[] getIntegratedItem(String[] column,String[] aliases) {
		if (column==null||column.length==0) {
			return null;
		}
		String[] result=new String[column.length];
		for (int i=0;i<column.length;i++){
			String t=column[i];
			if (t==null||t.equals("")) {
				t=SQLUtil.getDefaultField();
			}
			String alias=StringUtil.getCell(aliases,i);
			if (!StringUtil.isNullOrEmpty(alias)) {
				if (!StringUtil.isEqual(alias,t)) {
					alias=" as "+alias;
					t+=alias;
				}
			}
			result[i]=t;
		}
		return result;
	}

	/**
	 * An encoded namespace with a serial-number id goes through Encode.encodeAttribute; otherwise
	 * the terms are joined with the table/attribute delimiter.
	 */
	public static String composeIntegratedAttribute(String[] terms) {
		String vns=StringUtil.getCell(terms,0);
		String vid=StringUtil.getCell(terms,1);
		if (Encode.isEncode(vns)&&Encode.isSn(vid)) {
			return Encode.encodeAttribute(vns,vid);
		}

		return composeIntegratedAttribute(terms,Constant.TableAttributeDelim);
	}

	/**
	 * Table aliases are joined with a plain space, whereas composeItemsAlias below uses " as ".
	 */
	public static String composeTableAlias(String table,String alias) {
		if (StringUtil.isNullOrEmpty(alias)) {
			return table;
		}
		return table+" "+alias;
	}

	public static String composeItemsAlias(String table,String alias) {
		if (StringUtil.isNullOrEmpty(alias)) {
			return table;
		}
		return table+" as "+alias;
	}

	/**
	 * Skips null or empty terms and trims the rest, so {"db", null, " c "} gives "db", the
	 * delimiter, then "c".
	 */
	public static String composeIntegratedAttribute(String[] terms,String delim) {
		if (terms==null||terms.length==0) {
			return "";
		}
		String content="";
		for (int i=0;i<terms.length;i++){
			if (terms[i]!=null&&!terms[i].equals("")) {
				if (i>0&&!content.equals("")) {
					content+=delim;
				}
				content+=terms[i].trim();
			}
		}
		return content;
	}

	/**
	 * An empty vid still leaves the trailing delimiter after vns; an empty vns gives vid alone.
	 */
	public static String composeIntegratedAttribute(String vns,String vid){
		String r="";
		if (!StringUtil.isNullOrEmpty(vns)) {
			r+=vns;
			r+=Constant.TableAttributeDelim;
		}
		if (!StringUtil.isNullOrEmpty(vid)) {
			r+=vid;
		}
		return r;
	}

	/**
	 * This and the following compose* clause builders return "" for empty input, keep text that
	 * already starts with the keyword, and otherwise prefix the keyword and a space.
	 */
	public static String composeIntegratedFromClause(String from) {
		if (from==null||from.equals("")) {
			return "";
		}
		if (RestClauseParser.isStartWithFrom(from)) {
			return from;
		}
		return Constant.From+" "+from;
	}

	/**
	 * ANDs together cell 5 of every join row, starting from null; rows whose cell is absent are
	 * left to SQLUtil.andCondition.
	 */
	public static String getJoinExpressionCondition(String[][] joinExpr) {
		if (joinExpr==null||joinExpr.length==0) {
			return null;
		}
		String result=null;
		for (int i=0;i<joinExpr.length;i++){
			result=SQLUtil.andCondition(result,StringUtil.getCell(joinExpr,i,5));
		}
		return result;
	}

	public static String composeIntegratedOrderClause(String order) {
		if (order==null||order.equals("")) {
			return "";
		}
		if (RestClauseParser.isStartWithOrderBy(order)) {
			return order;
		}
		return Constant.OrderBy+" "+order;
	}

	public static String composeInegeratedGroupClause(String group) {
		if (group==null||group.equals("")) {
			return "";
		}
		if (RestClauseParser.isStartWithGroupBy(group)) {
			return group;
		}
		return Constant.GroupBy+" "+group;
	}

	public static String composeInegeratedHavingClause(String having) {
		if (having==null||having.equals("")) {
			return "";
		}
		if (RestClauseParser.isStartWithHaving(having)) {
			return having;
		}
		return Constant.Having+" "+having;
	}

	/**
	 * The WHERE check here goes through ConditionParser, unlike trimWhere, which uses
	 * RestClauseParser.
	 */
	public static String composeIntegratedWhereClause(String where) {
		if (where==null||where.equals("")) {
			return "";
		}
		if (ConditionParser.isStartWithWhere(where)) {
			return where;
		}
		return Constant.Where+" "+where;
	}

	/**
	 * True only when both connectors are present or both are absent.
	 */
	public static boolean checkParamConnectorValidate(String connector1,String connector2) {
		if ((!StringUtil.isNullOrEmpty(connector1))&&(StringUtil.isNullOrEmpty(connector2))) {
			return false;
		}
		if ((StringUtil.isNullOrEmpty(connector1))&&(!StringUtil.isNullOrEmpty(connector2))) {
			return false;
		}
		return true;
	}

	/**
	 * Drops the first and last characters of the trimmed text and tests whether what remains,
	 * trimmed, is "*", so "( * )" is true.
	 */
	public static boolean isBracketedAsterisk(String expr) {
		if (expr==null||expr.equals("")) {
			return false;
		}
		expr=expr.trim();
		String asterisk=StringUtil.getSubString(expr,1,expr.length()-1);
		if (asterisk==null) {
			return false;
		}
		asterisk=asterisk.trim();
		if (StringUtil.isEqual(asterisk,"*")) {
			return true;
		}
		return false;
	}

	public static String[] getTheSamePushDownSourceTable(String[][] parts) {
		return getTheSamePushDownSourceTable(parts,true);
	}

	/**
	 * Returns the first row when every non-null row has the same grandDad and father, ignoring
	 * case and treating null and empty as equal; any mismatch, or a null first row, gives null.
	 * With condition true, a first row lacking both grandDad and father also gives null.
	 */
	public static String[] getTheSamePushDownSourceTable(String[][] parts,boolean condition) {
		if (parts==null||parts.length==0) {
			return null;
		}

		String grandDad=null;
		String father=null;
		String[] terms=null;

		for (int i=0;i<parts.length;i++){
			if (parts[i]==null) {
				continue;
			}
			String[] field=parts[i];
			String lgd=getGrandDad(field);
			String lf=getFather(field);
			if (i==0) {
				grandDad=lgd;
				father=lf;

				if (condition) {
					if (StringUtil.isNullOrEmpty(grandDad)&&
							StringUtil.isNullOrEmpty(father)) {
						return null;
					}
				}

				terms=field;
			}else{
				if (!(StringUtil.isEqualIgnoreCase(grandDad,lgd)||
						(StringUtil.isNullOrEmpty(grandDad)&&StringUtil.isNullOrEmpty(lgd)))) {
					return null;
				}
				if (!(StringUtil.isEqualIgnoreCase(father,lf)||
						(StringUtil.isNullOrEmpty(father)&&StringUtil.isNullOrEmpty(lf)))) {
					return null;
				}
			}
		}

		return terms;
	}

	/**
	 * Null or empty connectors count as allowed, and an empty list returns true.
	 */
	public static boolean isConnectedByAndOr(ArrayList connectors) {
		for (int i=0;i<connectors.size();i++){
			String e=(String) connectors.get(i);
			if (StringUtil.isNullOrEmpty(e)||
					StringUtil.isEqualIgnoreCase(StringUtil.trim(e),"and")||
					StringUtil.isEqualIgnoreCase(StringUtil.trim(e),"or")) {

			}else{
				return false;
			}
		}
		return true;
	}

	/**
	 * Rows and field are aligned from their last terms and compared only over the shorter length,
	 * so field "c" matches every row ending in "c". Every non-null row must match; null or empty
	 * input returns true.
	 */
	public static boolean isSameField(String[][] parts,String field) {
		if (parts==null||parts.length==0) {
			return true;
		}

		if (StringUtil.isNullOrEmpty(field)) {
			return true;
		}
		String[] fi=ParserAssistant.getRelationAttributes(field);
		int p=StringUtil.getLength(fi);
		for (int i=0;i<parts.length;i++){
			if (!StringUtil.isNull(parts[i])) {
				int z=StringUtil.getLength(parts[i]);

				// compare the trailing terms of both paths
				for (int cp=0;cp<=p-1&&cp<=z-1;cp++){
					if (!StringUtil.isEqualIgnoreCase(parts[i][z-1-cp],fi[p-1-cp])) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Same end-aligned comparison as isSameField, but one matching row is enough; null or empty
	 * input returns false.
	 */
	public static boolean isIncludeField(String[][] parts,String field) {
		if (parts==null||parts.length==0) {
			return false;
		}

		if (StringUtil.isNullOrEmpty(field)) {
			return false;
		}
		String[] fi=ParserAssistant.getRelationAttributes(field);
		int p=StringUtil.getLength(fi);
		for (int i=0;i<parts.length;i++){
			if (!StringUtil.isNull(parts[i])) {
				int z=StringUtil.getLength(parts[i]);

				boolean allcorrect=true;
				for (int cp=0;cp<=p-1&&cp<=z-1;cp++){
					if (!StringUtil.isEqualIgnoreCase(parts[i][z-1-cp],fi[p-1-cp])) {
						allcorrect=false;
						break;
					}
				}
				if (allcorrect) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Condition arrays hold the connector at 0, the expression at 1, and the path terms from index
	 * 2 onward, which the next three getters read.
	 */
	public static String getConditionConnector(String[] p) {
		return StringUtil.getCell(p,0);
	}

	public static String getConditionExpression(String[] p) {
		return StringUtil.getCell(p,1);
	}

	public static String getConditionGrandDad(String[] p) {
		return getGrandDad(StringUtil.getSubArray(p,2));
	}

	public static String getConditionFather(String[] p) {
		return getFather(StringUtil.getSubArray(p,2));
	}

	public static String getConditionSelf(String[] p) {
		return getSelf(StringUtil.getSubArray(p,2));
	}

	/**
	 * Prefers c1, then c2, and defaults to "and" when both are empty.
	 */
	public static String getExpressionConnector(String c1,String c2) {
		if (!StringUtil.isNullOrEmpty(c1)) {
			return c1;
		}

		if (!StringUtil.isNullOrEmpty(c2)) {
			return c2;
		}

		return "and";
	}

	/**
	 * Any "or" connector forbids push-down, and so does any connector found among comparison or
	 * operator symbols; null, empty and "and" connectors leave the result true.
	 */
	public static boolean getCurrentExpressionPutDownMode(String[] connectors) {
		if (StringUtil.isElementIgnoreCase(connectors,"or")) {
			return false;
		}

		if (connectors==null||connectors.length==0) {
			return true;
		}
		String[] comparor=StringUtil.trim(StringUtil.appendToArray(Constant.ComparorArray,
				Constant.OperatorArray));
		String[] conj=new String[]{"and".trim(),"or".trim()};
		for (int i=0;i<connectors.length;i++){
			if (StringUtil.isNullOrEmpty(connectors[i])) {
				continue;
			}

			if (StringUtil.isElementIgnoreCase(conj,connectors[i].trim())) {
				continue;
			}

			if (StringUtil.isElementIgnoreCase(comparor,connectors[i].trim())){
				return false;
			}
		}

		return true;
	}

	/**
	 * Each row must have at least two cells; cell 1 is replaced in place by the last term of its
	 * path.
	 */
	public static String[][] cutVidFromAppendAlias(String[][] append) {
		if (StringUtil.isNull(append)) {
			return append;
		}
		for (int i=0;i<append.length;i++){
			String itemVid=append[i][1];
			String[] phrase=ParserAssistant.getRelationAttributes(itemVid);
			String itemVid1=ParserAssistant.getSelf(phrase);
			append[i][1]=itemVid1;
		}
		return append;
	}

	/**
	 * Takes the text between the earliest quote and the latest quote of either kind, so "call
	 * 'p(1)'" yields p(1); an expression with no quote returns null.
	 */
	public static String getCallProc(String expression) {
		if (StringUtil.isNullOrEmpty(expression)) {
			return null;
		}
		int sindex=expression.indexOf("'");
		int dindex=expression.indexOf("\"");
		if (dindex>-1&&(sindex==-1||sindex>dindex)) {
			sindex=dindex;
		}
		int lsindex=expression.lastIndexOf("'");
		int ldindex=expression.lastIndexOf("\"");
		if (ldindex>-1&&lsindex<ldindex) {
			lsindex=ldindex;
		}
		if (sindex==-1||lsindex==-1) {
			return null;
		}
		String callProc=StringUtil.getSubString(expression,sindex+1,lsindex);
		return callProc;
	}
}
