/*
 * Provides the static splitting and classification helpers used by the item parsers. Both named
 * splitters hand their delimiter to splitStringByDelim, which takes the first column of the
 * two-dimensional split built by ConditionParser.splitByDelimArray. That split receives the
 * positions of the clause's outer quote pairs and bracket pairs, which a fresh ConditionParser
 * records for that clause. Every method is static synchronized, so calls from different threads
 * run one at a time on the class lock.
 */
package vig.core.queryparser.itemclause;

import vig.core.exception.VIGException;
import vig.core.queryparser.Constant;
import vig.core.queryparser.conditionclause.ConditionParser;
import vig.core.util.StringUtil;

public class ItemParser {
  
  public static synchronized String[] splitSingleItemByAlias(String ItemClause) throws VIGException {
    String[] result;
    // The delimiter is the lowercase word "as" with one space on each side.
    result = ItemParser.splitStringByDelim(ItemClause, new String[]{" as "});

    return result;
  }//splitSingleItemByAlias


  public static synchronized String[] splitItemStringByItemDelim(String ItemClause) throws VIGException {
    String[] result;
    result = ItemParser.splitStringByDelim(ItemClause, new String[]{Constant.ItemDelim});
    return result;
  }//splitItemStringByItemDelim


  /**
   * Returns null for a null clause; otherwise it returns column 0 of each row that
   * splitStringByDelimArray produces.
   */
  public static synchronized String[] splitStringByDelim(String ItemClause, String[] delimArray) throws VIGException {
    if (ItemClause == null) return null;//when ItemClause is null

    String[][] result = null;
    ConditionParser cp = new ConditionParser();
    cp.setOuterBracketAndQuotePair(ItemClause);
    result = ConditionParser.splitByDelimArray(ItemClause, delimArray, StringUtil.appendToIntArray(cp.OuterQuotePair, cp.OuterBracketPair));

    return StringUtil.getColumn(splitStringByDelimArray(ItemClause, delimArray), 0);
  }//splitStringByDelim

  public static synchronized String[][] splitStringByDelimArray(String ItemClause, String[] delimArray) throws VIGException {
    if (ItemClause == null) return null;//when ItemClause is null

    // A new ConditionParser is needed on each call because its OuterQuotePair and OuterBracketPair
    // fields describe only the clause passed to setOuterBracketAndQuotePair.
    ConditionParser cp = new ConditionParser();
    cp.setOuterBracketAndQuotePair(ItemClause);
    return ConditionParser.splitByDelimArray(ItemClause, delimArray, StringUtil.appendToIntArray(cp.OuterQuotePair, cp.OuterBracketPair));
  }//splitStringByDelimArray

  /*
   * 1) condition without and ,or, (, ) are absolute singlecondition
   * 2) condition with and ,or, (, ) are not absolute singlecondition
   */
  public static synchronized boolean isSingleExpressionAbsolutely(String condition) throws VIGException {
    // A null or empty condition counts as a single expression.
    if ((condition == null) || condition.equals("")) {
      return true;
    }

    // The check is a plain case-sensitive substring search, e.g. "a + b" gives true, "sum(a)"
    // gives false because of "(", and "a AND b" gives true because " and " is not found.
    String[] DelimArray = {"(", ")", " and ", " or "};
	for (int i=0; i<DelimArray.length; i++){
		if (condition.indexOf(DelimArray[i]) != -1){
			return false;
		}
    }
   
	return true;


  }//isSingleExpressionAbsolutely
}//ItemParser
