/*
 * Parses one select-list item of the form "expression as alias" into a ConditionFactory for the
 * expression part, plus the alias text, and keeps the raw clause. The split runs through
 * ItemParser.splitSingleItemByAlias; index 0 becomes the condition and index 1 the alias.
 * Rendering methods pass a FilterFactory to the condition and then rejoin the result with the
 * alias. The aggregate, push-down and reference queries forward to the condition and return false
 * or null when no expression was parsed.
 */
package vig.core.queryparser.itemclause;

import vig.core.exception.ParserException;
import vig.core.exception.VIGException;
import vig.core.queryparser.FilterFactory;
import vig.core.queryparser.ParserAssistant;
import vig.core.queryparser.conditionclause.ConditionFactory;

public class BasicItem {

  /**
   * Stays null when the clause is null or splits into nothing; every method below then falls back
   * to its empty result.
   */
  public ConditionFactory ConditionExpression = null;

  public String Alias = null;
  
  /**
   * Raw clause exactly as passed in, used as the title when there is no alias.
   */
  public String OriginalItemExpression = null;

  public BasicItem(String ItemClause) throws VIGException {
    this.setItem(ItemClause, 0);
  }

  public BasicItem(String ItemClause, int depth) throws VIGException {
    this.setItem(ItemClause, depth);
  }

  /**
   * A null clause leaves all three fields null without error, while a split whose first part is
   * null raises ParserException. The third ConditionFactory argument tells it whether the
   * expression contains no brackets, " and " or " or ".
   */
  private void setItem(String ItemClause, int depth) throws VIGException {
    if (ItemClause == null) return;
    this.OriginalItemExpression = ItemClause;
    String[] aItem;
    aItem = ItemParser.splitSingleItemByAlias(ItemClause);//from string to array
    // Only OriginalItemExpression has been set by this point, so an empty split leaves the item
    // with no expression and no alias.
    if ((aItem == null) || (aItem.length == 0)) return;

    if ((aItem.length>0) && (aItem[0] != null)) {
      this.ConditionExpression =  new ConditionFactory(aItem[0], depth, ItemParser.isSingleExpressionAbsolutely(aItem[0]));//to fill data about left of "as"
    } else {
      throw new ParserException(ParserException.ITEM_NO_VALIDATE, ItemClause + ": 不合法！", "setItem", this.getClass().getName());
    }

    // Only index 1 is taken as the alias; any further split parts are ignored.
    if ( (aItem.length>1) && (aItem[1] != null)) {//to fill data about right of "as"
     this.Alias = aItem[1];
    }

    return;
  }

  public String[] getItemAndAlias(FilterFactory FilterExpression) throws VIGException {//example: "avg(sum(field + 5)) + a  as field1" -> {expression, alias}
    String[] Result = new String[2];

    Result[0] = getConditionClause(FilterExpression);
    Result[1] = Alias;//may be null when there is no alias

    return Result;
  }


  public String getItem(FilterFactory FilterExpression) throws VIGException {//example:"avg(sum(field + 5)) + a  as field1"
    return  ParserAssistant.composeItemsAlias(getConditionClause(FilterExpression), Alias);
  }//getItem

  private String getConditionClause(FilterFactory FilterExpression) throws VIGException {
    String ExpressionStr = "";

    if (ConditionExpression != null) {
      ExpressionStr = ConditionExpression.getConditionClause(FilterExpression);
    }

    return ExpressionStr;
  }//getConditionClause


  /**
   * Prefers a non-empty alias over the raw clause, e.g. "a + b as total" gives "total", while "a +
   * b" or an item with alias "" gives the whole original text.
   */
  public String getItemTitle(){
    if ((Alias != null) && (Alias.equals("") == false)) {
      return this.Alias;
    } else {
      return this.OriginalItemExpression;
    }
  }

  public boolean isAggregateItem() {
    if (ConditionExpression != null) {
      return ConditionExpression.isAggregateItem();
    }

    return false;
  }


  public String[][][] getPushDownAggregateItem() {
    if (ConditionExpression != null) {
      return ConditionExpression.getPushDownAggregateItem();
    }

    return null;
  }

  public String[][] getReference() {
    if (this.ConditionExpression == null) return null;

    return this.ConditionExpression.getReference();
  }

}//BasicItem
