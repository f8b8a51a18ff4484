/*
 * Collects the items of a select list as BasicItem objects, built either from an already split
 * array or from one string cut at Constant.ItemDelim, all at the same nesting depth. Each
 * addFactory call appends, so repeated calls build one list in call order. Output methods walk
 * that list in order and ask each item to render itself through the given FilterFactory, producing
 * per-item rows, a flat array or one joined clause. Reference and push-down data are gathered
 * either flattened across items or kept per item by index.
 */
package vig.core.queryparser.itemclause;

import java.util.ArrayList;

import vig.core.exception.VIGException;
import vig.core.queryparser.Constant;
import vig.core.queryparser.FilterFactory;
import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;

public class ItemFactory {

  /**
   * Raw list holding only BasicItem objects; it is filled by addItems and nothing removes entries,
   * so indexes in the per-item outputs match insertion order.
   */
  private ArrayList items = new ArrayList();

  public ItemFactory() {;}

  public void addFactory(String[] ItemArray) throws VIGException {
    this.addItems(ItemArray, 0);
  }

  public void addFactory(String[] ItemArray, int depth) throws VIGException {
    this.addItems(ItemArray, depth);
  }

  public void addFactory(String ItemClause) throws VIGException {
    this.addItems(ItemParser.splitItemStringByItemDelim(ItemClause), 0);//from string to array
  }

  /**
   * A null or empty array adds nothing. Every other element becomes one BasicItem, including null
   * elements, which give an item with no expression that renders as an empty expression.
   */
  private void addItems(String[] ItemArray, int depth) throws VIGException {
    if (ItemArray == null) return;
    if (ItemArray.length==0) return;

    int totalCount = ItemArray.length;
    for (int i=0; i<totalCount; i++) items.add(new BasicItem(ItemArray[i], depth));
  }//addItems


  /**
   * Returns one {expression, alias} row per item, so row i always belongs to the i-th added item;
   * the alias cell is null when the item had none.
   */
  public String[][] getItemAndAliasArray(FilterFactory FilterExpression) throws VIGException {//ArrayList To String[][]
    String[][] ResultArray = new String[this.items.size()][];

    BasicItem aItem = null;
    for (int i=0 ; i<this.items.size(); i++) {
      if ((aItem =  (BasicItem)this.items.get(i)) != null) {
        ResultArray[i] =  aItem.getItemAndAlias(FilterExpression);
      }
    }

    return ResultArray;
  }//getItemAndAliasArray



  /**
   * Unlike getItemAndAliasArray this skips aggregate items, so row numbers no longer line up with
   * item positions. The array starts as null and grows one row at a time, so the result is null
   * when the list is empty or every item is aggregate.
   */
  public String[][] getNotAggregateItem(FilterFactory FilterExpression) throws VIGException {//ArrayList To String[][]
    String[][] ResultArray = null;

    BasicItem aItem = null;

    for (int i=0 ; i<this.items.size(); i++) {
      if ( ((aItem =  (BasicItem)this.items.get(i)) != null) && (aItem.isAggregateItem()==false) ) {
        ResultArray = StringUtil.appendToArray(ResultArray, aItem.getItemAndAlias(FilterExpression));
      }
    }

    return ResultArray;
  }//getNotAggregateItem


  public String[] getItemArray(FilterFactory FilterExpression) throws VIGException {//ArrayList To String[]
    String[] ResultArray = new String[this.items.size()];


    BasicItem aItem = null;
    for (int i=0 ; i<items.size(); i++) {
      if ((aItem =  (BasicItem)this.items.get(i)) != null) {
        // Each rendered item, alias included, is trimmed before it is stored.
        ResultArray[i] =  aItem.getItem(FilterExpression).trim();
      }
    }

    return ResultArray;
  }//getItemArray

  public String getItemClause(FilterFactory FilterExpression) throws VIGException {
    // Joins the trimmed items from getItemArray with Constant.ItemDelimSpace into one select-list
    // string.
    return MetaDataEncode.encode1DArray(getItemArray(FilterExpression), Constant.ItemDelimSpace);
  }

  /**
   * Returns null when there are no items; otherwise one slot per item holds that item's push-down
   * structure, and the slot is null for an item without an expression.
   */
  public String[][][][] getPushDownAggregateItem() {
    if ((this.items == null) || (this.items.size()==0)) {
      return null;
    } else {
      String[][][][] Result = new String[this.items.size()][][][];

      BasicItem aItem = null;
      for (int i=0; i<this.items.size(); i++){
        if ((aItem =  (BasicItem)this.items.get(i)) != null) {
          Result[i] =  aItem.getPushDownAggregateItem();
        }
      }

      return Result;
    }
  }


  /**
   * Concatenates the reference rows of all items into one flat array, losing which item each row
   * came from; getReferenceOfItem keeps that grouping.
   */
  public String[][] getReference() {
    String[][] result = null;

    BasicItem aItem = null;
    for (int i=0; i<this.items.size(); i++) {
      if ((aItem =  (BasicItem)this.items.get(i)) != null) {
        result = StringUtil.appendToArray(result, aItem.getReference());
      }
    }

    return result;
  }


  /**
   * Slot i holds the references of item i, or null when that item has no expression.
   */
  public String[][][] getReferenceOfItem() {
    String[][][] result = new String[this.items.size()][][];

    BasicItem aItem = null;
    for (int i=0; i<this.items.size(); i++) {
      if ((aItem =  (BasicItem)this.items.get(i)) != null) {
        result[i] = aItem.getReference();
      }
    }

    return result;
  }


  /**
   * Times a parse-and-render cycle over 1000 factories, then renders a factory that holds a single
   * empty item after setting the filter segment to "Item".
   */
  public static void main(String[] args) throws Exception{
    FilterFactory ff =  new FilterFactory();

    ItemFactory itemf = new ItemFactory();

    String ItemClause[] = new String[6];
    ItemClause[0] = "\"\" as field0, 00006500052005, avg(sum(field + 5)) + a AS field1, field7, field2.attri1, avg(sum(field + 5)) + a AS field1, field2.attri1, avg(sum(field + 5)) + a AS field1, field7, ((a >= b or field7 like 'adg') or field7 like 'adg') as field 5";
    ItemClause[1] = "SUBSTRING(fields) + \"asdfas\" as field23, field1 + a AS field1, ( avg () + (a +  sum ( *) + a>= avg (年龄) + count(*) * 15 and field5    like    '%a%')) AS field7, avg(), avg(sum(field + 5)) + a AS field1, field7, field2, avg(sum(field + 5)) + a AS field1, field7.attri1";
    ItemClause[2] = "field2 + \"asdfas\" as field23, \"field\" AS field1, field7,  姓名, (年龄 + 2) and field > 10 AS field1, avg(sum(field + 5)) as field7, field2, 姓名 + \"adfasdf\", field7, field2.attri1, field1, count(field7) * 2 as field2, field5, avg(sum(field + 5)) as field2, field + a AS field1, field7, field3 + a as field2, field1, field7, field2, 姓名 + \"adfasdf\", field2.attri1, field2, field + a AS field1, field7, field2, sum(field12 + a) as field1, field7, field2.attri1";
    ItemClause[3] = "avg() + \"asdfas\" as field23, avg(sum(field + 5)) + a AS field1, field7, field2, avg(sum(field + 5)) + a AS field1, field7.attri1, field2, avg(sum(field + 5)) + a AS field1, field7,  field2, avg(sum(field + 5)) + a AS field1, field7, field2, avg(sum(field + 5)) + a AS field1, field7, field2.attri1, avg(sum(field + 5)) + a AS field1, field7, ((a >= b and field7 like 'adg') or field7 like 'adg') as field5";
    ItemClause[4] = "field2, avg(sum(field + 5)) + a AS field1, avg() as field12, field2, avg(sum(field + 5)) + a AS field1, field2, avg(sum(field + 5)) + a AS field1,field2, avg(sum(field + 5)) + a AS field1, field2, avg(sum()) + a AS field1,field2, avg(sum(field + 5)) + a AS field1,field2, avg(sum(field + 5)) + a AS field1";
    ItemClause[5] = "field2, s, field2 + \"asdfas\" as field23, avg(sum(field + 5)) + a AS field1, field7,  field2, avg(sum(field + 5)) + a AS field1, field7, field2, avg(sum(field + 5)) + a AS field1, field7, field2.attri1, avg(sum(field + 5)) + a AS field1, field7, ((a >= b and field7 like 'adg') or field7 like 'adg') as field5";


    long count = System.currentTimeMillis();
    int jjj = 1000;
    ItemFactory[] basicItemFactoryArray = new ItemFactory[jjj];
  	for (int i=0; i< jjj; i++) {
  		basicItemFactoryArray[i] = new ItemFactory();
      String[][] r = null;
      // i % 6 cycles through the six sample clauses, so each clause is parsed about 167 times.
      String ap = ItemClause[i % ItemClause.length];
      basicItemFactoryArray[i].addFactory(ap);
      String ap2 = basicItemFactoryArray[i].getItemClause(ff);
      String[][] ap3 = basicItemFactoryArray[i].getReference();

      String[] ap4 = basicItemFactoryArray[i].getItemArray(ff);
  	}
    count = System.currentTimeMillis() - count;
    System.out.println("End:" + count + " : millis");


    ItemFactory itemc3 = new ItemFactory();
    itemc3.addFactory(new String[]{""});

    String result = "";
    ff.setSegment("Item");

    result = itemc3.getItemClause(ff);
    System.out.println("result:" + result);
  }


}//ItemFactory
