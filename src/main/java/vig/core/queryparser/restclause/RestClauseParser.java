/*
 * Helpers for the part of a query that follows the item list. The isStartWith methods lowercase
 * and trim the clause, then test whether it begins with a keyword taken from Constant. The
 * matching trim method trims the string and drops as many leading characters as that keyword is
 * long. The trim methods do not check that the keyword is present, so a test should come first.
 * Order-by text can also be split on the item delimiter, and each item can be split into its
 * expression and any trailing asc/desc. getCurrentAlias maps an attribute to its alias.
 */
package vig.core.queryparser.restclause;

import vig.core.exception.VIGException;
import vig.core.queryparser.Constant;
import vig.core.queryparser.itemclause.ItemParser;
import vig.core.util.StringUtil;

public class RestClauseParser {
	public static boolean isStartWithFrom(String restClause) {
		// Null or empty input is answered false before any call on the string, so no
		// NullPointerException comes from here.
		if(restClause==null||restClause.equals(""))
			return false;
		// Lowercasing both the clause and the keyword makes the match ignore case, so "FROM t" and
		// "from t" both pass.
		restClause=restClause.toLowerCase().trim();
		return restClause.startsWith(Constant.From.toLowerCase());
	}
	
	public static String trimFrom(String s){
		// Trimming first makes the cut start at the keyword's first letter, not at leading
		// whitespace.
		s=s.trim();
		s=StringUtil.getSubString(s,Constant.From.length());
		return s;
	}
	
	public static boolean isStartWithWhere(String restClause) {
		if(restClause==null||restClause.equals(""))
			return false;
		restClause=restClause.toLowerCase().trim();
		return restClause.startsWith(Constant.Where.toLowerCase());
	}
	
	public static boolean isStartWithOrderBy(String restClause) {
		if(restClause==null||restClause.equals(""))
			return false;
		restClause=restClause.toLowerCase().trim();
		return restClause.startsWith(Constant.OrderBy.toLowerCase());
	}
	
	public static boolean isStartWithGroupBy(String restClause) {
		if(restClause==null||restClause.equals(""))
			return false;
		restClause=restClause.toLowerCase().trim();
		return restClause.startsWith(Constant.GroupBy.toLowerCase());
	}
	
	public static boolean isStartWithHaving(String restClause) {
		if(restClause==null||restClause.equals(""))
			return false;
		restClause=restClause.toLowerCase().trim();
		return restClause.startsWith(Constant.Having.toLowerCase());
	}

	/**
	 * Like trimFrom, the cut length is the keyword's length, so it relies on isStartWithWhere
	 * having matched.
	 */
	public static String trimWhere(String s){
		s=s.trim();
		s=StringUtil.getSubString(s,Constant.Where.length());
		return s;
	}
	
	public static String trimOrderBy(String s){
		s=s.trim();
		s=StringUtil.getSubString(s,Constant.OrderBy.length());
		return s;
	}
	
	public static String trimGroupBy(String s){
		s=s.trim();
		s=StringUtil.getSubString(s,Constant.GroupBy.length());
		return s;
	}
	
	public static String trimHaving(String s){
		s=s.trim();
		s=StringUtil.getSubString(s,Constant.Having.length());
		return s;
	}
	
	/**
	 * For "price DESC" the last five characters " DESC" are split off, giving {"price", " DESC"},
	 * with the leading space and original case kept in the second cell. Input with no asc/desc
	 * suffix gives {s, null}, and null or empty input gives null.
	 */
	public static String[] splitByOrderType(String s) {
		if(s==null||s.equals(""))
			return null;
		s=s.trim();

		// The space inside " desc" means a word that only ends in "desc", such as "xdesc", is left
		// whole.
		if(s.toLowerCase().endsWith(" desc")){
			String[] res={StringUtil.getSubString(s,0,s.length()-" desc".length()),StringUtil.getSubString(s,s.length()-" desc".length())};
			return res;
		}
		else if(s.toLowerCase().endsWith(" asc")){
			String[] res={StringUtil.getSubString(s,0,s.length()-" asc".length()),StringUtil.getSubString(s,s.length()-" asc".length())};
			return res;
		}
		
		String []res={s,null};
		return res;
	}

	/**
	 * The three split methods delegate to ItemParser.splitStringByDelim with the single delimiter
	 * Constant.ItemDelim. They are synchronized on the class.
	 */
	public static synchronized String[] splitOrderByByItemDelim(String orderByClause)throws VIGException{
		return ItemParser.splitStringByDelim(orderByClause,new String[]{Constant.ItemDelim});
	}

	public static synchronized String[] splitGroupByByItemDelim(String groupByClause)throws VIGException{
		return ItemParser.splitStringByDelim(groupByClause,new String[]{Constant.ItemDelim});
	}
	
	public static synchronized String[] splitFromByItemDelim(String fromClause)throws VIGException {
		return ItemParser.splitStringByDelim(fromClause,new String[]{Constant.ItemDelim});
	}
	
	public static String getCurrentAlias(String[] allAttr,String[] alias,String attribute){
		// In this overload an attribute found in neither array gives null.
		return getCurrentAlias(allAttr,alias,attribute,false);
	}
	
	/**
	 * allAttr and alias are parallel: alias[i] names allAttr[i]. Take allAttr {"name","age"} and
	 * alias {"n",null}. "NAME" gives "n", "age" gives "age" because its alias cell is null, and
	 * "x" gives null, or "x" when newIfNoSuchAttribute is true.
	 */
	public static String getCurrentAlias(String[] allAttr,String[] alias,String attribute,boolean newIfNoSuchAttribute){
		if (StringUtil.isNullOrEmpty(attribute))
			return null;
		// A name that is already an alias is returned unchanged, so resolving an alias a second
		// time is harmless.
		if(StringUtil.isElementIgnoreCase(alias, attribute))
			return attribute;

		int index=StringUtil.getIndexIgnoreCase(allAttr, attribute);
		if(index<0)
		{
			if(newIfNoSuchAttribute)
				return attribute;
			else
				return null;
		}
		else
		{
			if(StringUtil.getCell(alias,index)==null)
				return attribute;
			else
				return StringUtil.getCell(alias,index);
		}
	}
}
