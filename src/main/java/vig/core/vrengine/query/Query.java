/*
 * Holds one logical SQL statement as separate parts and turns it into SQL text, a dump batch, or a
 * delimited string. The parts are items with parallel type, alias and value arrays, plus from,
 * join, where, group by, having and order by clauses, sub-SQL, and paging indexes. Before building
 * SQL, composeSQL and composeDumpSQL call reset(), which can reload item types, and then parse(),
 * which runs every clause through the parser factories once per haveParsed flag. The add* methods
 * merge extra clauses and clear haveParsed, so the next build parses again. correct() rewrites
 * non-grouped items for Oracle using a one-row probe read, and toString/initQuery round-trip all
 * 32 fields by fixed slot position.
 */
package vig.core.vrengine.query;

import java.util.ArrayList;
import java.util.LinkedList;

import vig.core.configure.VigConfig;
import vig.core.dataaccess.DataAccess;
import vig.core.exception.VIGException;
import vig.core.queryparser.Constant;
import vig.core.queryparser.FilterFactory;
import vig.core.queryparser.ParserAssistant;
import vig.core.queryparser.conditionclause.ConditionFactory;
import vig.core.queryparser.itemclause.ItemFactory;
import vig.core.queryparser.restclause.FromItemFactory;
import vig.core.queryparser.restclause.GroupFactory;
import vig.core.queryparser.restclause.HavingFactory;
import vig.core.queryparser.restclause.JoinFactory;
import vig.core.queryparser.restclause.OrderFactory;
import vig.core.util.Encode;
import vig.core.util.MetaDataEncode;
import vig.core.util.PackageUtil;
import vig.core.util.ResourceUtil;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.core.vrengine.composer.VDBOPT;
import vig.core.vrengine.reference.ReferencedPRFactory;

/**
 * Mutable query description; clone() copies the array fields so a derived query such as correct's
 * probe can be edited without changing the source.
 */
public class Query implements Cloneable {

  /**
   * When equal to "PROC", composeSQL skips all operation branches and returns a procedure call
   * built from the where clause.
   */
  protected String type = null;

  /**
   * Only stored here and carried through serialization in slot 27.
   */
  protected String transactionKey = null;

  /**
   * For mediator only
   * */
  protected int    dumpCursor    = 0;
  /**
   * setOperation sets this to true only for DUMP_IMPORT; composeDumpSQL clears it once the last
   * batch is produced or no values remain.
   */
  protected boolean haveDumpNext = false;

  /**
   * If it's not encode type,
   * value is null or empty, and have no meaning.
   * */
  private String            gid              = null;

  /**
   * Use to judge if parse relationID.
   * If have not parsed, parse once
   * */
  private boolean           haveParsed       = false;

  /**
   * Once true, shouldCorrect reports false; correct() sets it on every path that returns normally.
   */
  private boolean           haveCorrected    = false;

  /**
   * Makes reset() run its work once; it is private and initQuery writes it directly because there
   * is no setter.
   */
  private boolean           haveReset        = false;

  /**
   * Relation id in conceptual relational schema.
   * */
  private String            relationID       = null;

  /**
   * Deputy relation id in conceptual relational schema.
   * */
  private String            deputyRelationID = null;

  /**
   * referenced_relation: used for parser
   * In virtual data state, referenced relation.
   * when have sub sql, referenced relation in the sub sql
   * */
  private String[]          referencedRelation                   = null;
  /**
   * Passed to FilterFactory.setEnv together with referencedRelation when parsing.
   */
  private String[]          onlyWhereSubSQLReferenceRelation     = null;

  /**
   * SELECT: add partial info(if have) to items,itemType,itemAlias,itemValue
   * INSERT: add all(if have) to items,itemType
   * DELETE: add all(if have) to items
   * UPDATE: add all(if have) to items,itemType,itemValue
   */
  private int operation = 0;

  /*
   * SELECT DISTINCT
   */
  private boolean           distinct             = false;

  /*
   * items in select/insert/delete/update
   */
  private String[]          items                = null;

  /*
   * item's database type
   */
  private String[]          itemType             = null;

  /*
   * item's alias in SELECT
   */
  private String[]          itemAlias            = null;

  /*
   *item's value in INSERT/UPDATE/DELETE
   */
  private String[][]        itemValue            = null;

  /**
   * parse() rewrites this through FromItemFactory, and ParserAssistant.trimFrom of it gives the
   * table name for insert, update and dump SQL.
   */
  private String            fromClause           = null;

  /*
   * the condition clause after where in sql or ItemSegmentFactory
   * if has join expression ,encoded as JOIN ON expression
   */
  private String            whereClause          = null;

  /**
   * addOrderBy appends to this, and composeSQL leaves it out when isSimple is false.
   */
  private String            orderBy              = null;

  /**
   * correct() also reads this to decide which plain items are already grouped.
   */
  private String            groupBy              = null;

  /**
   * addHaving combines new conditions into this with SQLUtil.andCondition.
   */
  private String            having               = null;

  /**
   * join expression.
   * */
  private String[][]        joinExpression       = null;

  /**
   * start index
   */
  private int               fromIndex            = 0;
  /**
   * -1 status: not use window function
   */
  private int               toIndex              = -1;
  /**
   * total record
   */
  private int               total                = -1;

  /**
   * reside in from clause
   */
  private String[][]        fromSubSQL           = null;

  /**
   * reside in where clause, begin with exists/in/not exists/not in
   */
  private String[][]        whereSubSQL          = null;

  /*
   * link database
   */
  private String[][]        linkDatabase         = null;

  /**
   * link base database
   */
  private String[]          linkBaseDatabase     = null;

  /**
   * Use to indicate the life cycle scope
   */
  public String          ThreadLifeCycleId    = null;

  /*
   * Whether reside Blob or Clob column.
   * If true, find PK and blobClobList collects the blob and clob values.
   */
  private boolean haveBlobOrClob            = false;
  /**
   * Filled lazily by SQLUtil.getPrimaryKey the first time a blob or clob column is detected, then
   * reused on later inserts and dumps.
   */
  private String[] primaryKey              = null;
  /**
   * A new list is created before each insert or dump that has blob/clob columns and before every
   * update, and SQLUtil fills it. getBlobClobArray exposes its contents as a 3D array.
   */
  private LinkedList blobClobList            = null;


  /**
   *  -------------------------------------------------------------
   *
   *   QuerySetting for Logical SQL Internal Data.
   *
   *  -------------------------------------------------------------
   */
  public void setType(String type){
    this.type = type;
  }

  public void setTransactionKey(String transactionKey){
    this.transactionKey = transactionKey;
  }

  public void setFromSubSQL(String[][] fromSubSQL){
    this.fromSubSQL = fromSubSQL;
  }

  public void setWhereSubSQL(String[][] whereSubSQL){
    this.whereSubSQL = whereSubSQL;
  }

  public void setLinkDatabase(String[][] linkDatabase){
    this.linkDatabase = linkDatabase;
  }

  public void setLinkBaseDatabase(String[] linkBaseDatabase){
    this.linkBaseDatabase = linkBaseDatabase;
  }

  /**
   *  -------------------------------------------------------------
   *
   *   QuerySetting for View State Data.
   *
   *  -------------------------------------------------------------
   */

  /**
   * --------------------- FOR DUMP -----------------------
   */
  public void setDumpCursor(int dumpCursor){
    this.dumpCursor = dumpCursor;
  }

  public void setHaveDumpNext(boolean haveDumpNext){
    this.haveDumpNext = haveDumpNext;
  }

  public void setGid(String gid){
    this.gid = gid;
  }

  public void setHaveParsed(boolean have){
    this.haveParsed = have;
  }

  public void setHaveCorrected(boolean have){
    this.haveCorrected = have;
  }

  public void setRelationID(String relationID){
    this.relationID = relationID;
  }

  public void setDeputyRelationID(String deputyRelationID){
    this.deputyRelationID = deputyRelationID;
  }

  public void setReferencedRelation(String[] referencedRelation){
    this.referencedRelation = referencedRelation;
  }

  public void setOnlyWhereSubSQLReferenceRelation(String[] onlyWhereSubSQLReferenceRelation){
    this.onlyWhereSubSQLReferenceRelation = onlyWhereSubSQLReferenceRelation;
  }

  public void setOperation(int operation) {
    // Every call also recomputes haveDumpNext, so any value set earlier with setHaveDumpNext is
    // overwritten here.
    this.operation = operation;
    // dump select
    if(this.operation == ResourceUtil.RESOURCEOP.DUMP_IMPORT){
      haveDumpNext = true;
    }else{
      haveDumpNext = false;
    }
  }

  public void setDistinct(boolean distinct) {
    this.distinct = distinct;
  }

  /**
   * Set the item array.
   * select field1, field2, field3 from ...... where ....
   * case 1 : get all, items = null
   *          (select * from .....)
   * case 2 : get partial,
   *          items[0] = field1, items[1] = field2
   */
  public void setItems(String[] items){
    // A null array means "select *"; the getters hand back this same array reference.
    this.items = items;
  }

  public void setItemType(String[] itemType){
    this.itemType = itemType;
  }

  public void setItemAlias(String[] itemAlias){
    this.itemAlias = itemAlias;
  }

  public void setItemValue(String[][] itemValue){
    this.itemValue = itemValue;
  }

  public void setJoinExpression(String[][] joinExpression){
    this.joinExpression = joinExpression;
  }

  public void setFromClause(String fromClause){
    this.fromClause = fromClause;
  }

  public void setWhereClause(String whereClause){
    this.whereClause = whereClause;
  }

  public void setOrderBy(String orderBy){
    this.orderBy = orderBy;
  }

  public void setGroupBy(String groupBy) {
    this.groupBy = groupBy;
  }

  public void setHaving(String having) {
    this.having = having;
  }

  public void setFromIndex(int fromIndex){
    this.fromIndex = fromIndex;
  }

  public void setToIndex(int toIndex){
    this.toIndex = toIndex;
  }

  public void setTotal(int total){
    this.total = total;
  }

  public void setThreadLifeCycleId(String ThreadLifeCycleId){
    this.ThreadLifeCycleId = ThreadLifeCycleId;
  }

  public String getType(){
    return type;
  }

  public String getTransactionKey(){
    return transactionKey;
  }

  public String[][] getFromSubSQL(){
    return fromSubSQL;
  }

  public String[][] getWhereSubSQL(){
    return whereSubSQL;
  }

  public String[][] getLinkDatabase(){
    return linkDatabase;
  }

  public String[] getLinkBaseDatabase(){
    return linkBaseDatabase;
  }

  public int getDumpCursor(){
    return dumpCursor;
  }

  public boolean haveDumpNext(){
    return haveDumpNext;
  }

  public boolean getHaveDumpNext(){
    return haveDumpNext;
  }

  public String getGid(){
    return gid;
  }

  public boolean getHaveParsed(){
    return haveParsed;
  }

  public boolean getHaveCorrected(){
    return haveCorrected;
  }

  public String getRelationID(){
    return relationID;
  }

  public String getDeputyRelationID(){
    return deputyRelationID;
  }

  public String[] getReferencedRelation(){
    return referencedRelation;
  }

  public String[] getOnlyWhereSubSQLReferenceRelation(){
    return onlyWhereSubSQLReferenceRelation;
  }

  public int getOperation() {
    return operation;
  }

  public boolean getDistinct() {
    return distinct;
  }

  public String[] getItems() {
    return items;
  }

  public String[] getItemType(){
    return itemType;
  }

  public String[] getItemAlias(){
    return itemAlias;
  }

  public String[][] getItemValue(){
    return itemValue;
  }

  public String getWhereClause(){
    return whereClause;
  }

  public String getOrderBy(){
    return orderBy;
  }

  public String getGroupBy() {
    return groupBy;
  }

  public String getHaving() {
    return having;
  }

  public String[][] getJoinExpression(){
    return joinExpression;
  }

  public String getFromClause(){
    return fromClause;
  }

  public int getFromIndex(){
    return fromIndex;
  }

  public int getToIndex(){
    return toIndex;
  }

  public int getTotal(){
    return total;
  }

  public String getThreadLifeCycleId(){
    return ThreadLifeCycleId;
  }

  public String[][][] getBlobClobArray(){
    // Converts whatever the last insert, update or dump stored in blobClobList; this is null-safe
    // only as far as StringUtil.toArray3D is.
    return StringUtil.toArray3D(blobClobList);
  }

  /**
   * Add condition between two conditions, combine using relation
   */
  public void addWhere(String cond1,String relation){

    // A null or empty condition leaves the clause and the parsed flag untouched.
    if(StringUtil.isNullOrEmpty(cond1)){
      return;
    }

    // Adding a condition that equals the current clause (ignoring case) is skipped, so repeating
    // the call does not stack the same condition.
    if(StringUtil.isEqualIgnoreCase(cond1,getWhereClause())){
      return;
    }

    /**
     * Must be 'and' or 'or'
     */
    if(!("and".equalsIgnoreCase(relation) ||
        "or".equalsIgnoreCase(relation))){
      // Any relation other than and/or, including null, falls back to "and".
      relation = "and";
    }

    // An OR onto an empty clause is dropped, which leaves the query unrestricted, the same as
    // "cond OR nothing" would be.
    if("or".equalsIgnoreCase(relation) &&
       StringUtil.isNullOrEmpty(getWhereClause())){
      return;
    }

    // The new condition goes in first and the existing clause second, and each is bracketed so
    // that an OR inside either side cannot bind across the joining relation.
    setWhereClause(SQLUtil.composeCondition(SQLUtil.addBracket(cond1)
                                            ,SQLUtil.addBracket(getWhereClause())
                                            ,relation));

    // The clause text changed, so the next composeSQL must run parse() again.
    setHaveParsed(false);
  }

  /**
   * Add group by element to the original set
   */
  public void addGroupBy(String groupBy){

    // Both sides are trimmed before comparing, so spacing differences do not make an identical
    // group by look new.
    String mainItem = ParserAssistant.trimGroupBy(getGroupBy());

    String addItem = null;
    // Only an exact whole-text match with the current list is skipped; an addition that overlaps
    // only part of the list is still appended.
    if( StringUtil.isNullOrEmpty((addItem = ParserAssistant.trimGroupBy(groupBy))) ||
        StringUtil.isEqualIgnoreCase(mainItem,addItem)){
      return;
    }

    // The old and new lists are joined with Constant.ItemDelimSpace into one group by list.
    setGroupBy(ParserAssistant.composeIntegratedAttribute(new String[]{mainItem,addItem},
        Constant.ItemDelimSpace));
    setHaveParsed(false);
  }

  /**
   * Add having to the original set
   */
  public void addHaving(String having){
    // Empty additions and exact repeats of the current having text are ignored.
    if(StringUtil.isNullOrEmpty(having) || StringUtil.isEqualIgnoreCase(getHaving(),having)){
      return;
    }

    setHaving(SQLUtil.andCondition(getHaving(),having));
    setHaveParsed(false);
  }

  /**
   * Add order by element to the original set
   */
  public void addOrderBy(String orderBy){

    // Works the same way as addGroupBy, but uses the order-by trimming rules.
    String mainItem = ParserAssistant.trimOrderBy(getOrderBy());

    String addItem = null;
    if( StringUtil.isNullOrEmpty((addItem = ParserAssistant.trimOrderBy(orderBy))) ||
        StringUtil.isEqualIgnoreCase(mainItem,addItem)){
      return;
    }

    setOrderBy(ParserAssistant.composeIntegratedAttribute(new String[]{mainItem,addItem},
        Constant.ItemDelimSpace));

    setHaveParsed(false);
  }

 /**
  * Delete one item
  * @param idx int
  */
 public void cutItem(int idx) {
   // Removes position idx from all four parallel arrays so items, types, aliases and per-row
   // values stay aligned by index. itemValue is cut by column, meaning the value for that item in
   // every row.
   items = StringUtil.cutColumn(items, idx);
   itemType = StringUtil.cutColumn(itemType, idx);
   itemAlias = StringUtil.cutColumn(itemAlias, idx);
   itemValue = StringUtil.cutColumn(itemValue, idx);
 }

 /**
  * Delete item which is empty
  */
 public void curEmptyItem() {
   // Removes the null or empty entries from items, together with their types, aliases and values.
   String[] ss = getItems();

   if (ss == null || ss.length == 0) {
     return;
   }

   int cursor = 0;
   while (cursor < ss.length) {
     if (StringUtil.isNullOrEmpty(ss[cursor])) {
       //If cursor item not exist, then cut, and cursor need not add!!
       cutItem(cursor);
       // cutItem replaced the arrays, so the local reference is re-read before the next test.
       ss = getItems();
       if (ss == null) {
         return;
       }
       // The decrement and the increment cancel out, so the cursor stays on the same index, which
       // now holds the item that followed the removed one.
       cursor--;
       cursor++;
     }
     else {
       cursor++;
     }
   }
 }

 /**
  * Get item array, in case of no alias, use item instead
  * @return String[]
  */
 public String[] getItemTitle() {

     // Builds display names: for example, items {"t.id","name"} with aliases {"ident",""} give
     // {"ident","name"}.
     String[] items = getItems();

     if (items == null || items.length == 0) {
       return null;
     }

     /*
      * Make alias item
      */
     String[] title = new String[items.length];
     for (int i = 0; i < items.length; i++) {
       String value = null;
       // A null or empty alias cell falls back to the raw item text.
       if ((value = StringUtil.getCell(getItemAlias(), i)) == null ||
           value.equals("")) {
         value = items[i];
       }
       title[i] = value;
     }

     return title;
 }

 /**
  * Get Item And Type Array for writer
  * @return String[][]
  */
 public String[][] getWriteItemAndType() {

   String[][] writeItemAndType = new String[2][];

   // Local-source relations write the raw item names; any other relation writes the titles, with
   // aliases preferred. The types are the same in both cases.
   if(Encode.isEncode(getRelationID(), Encode.localsourceFlag)){
     writeItemAndType[0]  = getItems();
     writeItemAndType[1]  = getItemType();
   }
   else{
     writeItemAndType[0]  = getItemTitle();
     writeItemAndType[1]  = getItemType();
   }

   return writeItemAndType;
 }

  /**
   * Replace default alias with the given one where it is not empty.
   * @param pattern String[]
   */
  public void setAlias(String[] pattern) {
    String[] items = null;
    // With no items, any stale aliases are cleared so they cannot misalign with a later item list.
    if ((items = getItems()) == null || items.length == 0) {
      setItemAlias(null);
      return;
    }

    // A missing pattern keeps the current aliases unchanged.
    if (pattern == null || pattern.length == 0) {
      return;
    }

    String[] originalAliases = getItemAlias();
    String[] newAliases = null;
    // A fresh array sized to items replaces the old aliases; originalAliases still refers to the
    // old array for the fallback below.
    setItemAlias(newAliases = new String[items.length]);

    for (int i = 0; i < items.length; i++) {
      String pat = null;
      if (i >= 0) {
        pat = StringUtil.getCell(pattern, i);
      }
      // Empty pattern cells keep the old alias. For example, pattern {"x","","z"} over old aliases
      // {"a","b","c"} gives {"x","b","z"}.
      if (pat == null || pat.equals("")) {
        pat = StringUtil.getCell(originalAliases, i);
      }

      newAliases[i] = pat;
    }
  }


  /**
   * Determine if need to correct.
   * @return boolean
   */
  public boolean shouldCorrect(){
     // Reports only the haveCorrected flag; correct() itself does not check it.
     if(getHaveCorrected()){
       return false;
     }

     return true;
  }

  /**
   * -----------------------------------------------------------
   *
   * Correct the query for Oracle.
   * Items that are neither aggregated nor in the group by array
   * are read once and replaced with default fields.
   *
   * -----------------------------------------------------------
   *
   * @param external String[]
   */
  public Query correct(String[] external) throws VIGException{

    /**
     * If not oracle,return
     */
    if(!StringUtil.isInclude(StringUtil.getCell(external,0),
                             "ORACLE",true)){
      // When the first external element does not include ORACLE, the query is marked corrected and
      // returned unchanged.
      setHaveCorrected(true);
      return this;
    }

    /**
     * If once is parsed, do not need to parsed again.
     */
    if(!getHaveParsed()){
      // Items and clauses are normalized by parse() before aggregate detection looks at them.
      parse();
    }

    /**
     * Get all not aggregate fields(key field included).
     */
    ItemFactory sf = new ItemFactory();
    // Yields [item, alias] rows for items that are not aggregate expressions.
    sf.addFactory(getItems());

    String[][] notAggregateArray = null;
    if((notAggregateArray = sf.getNotAggregateItem(new FilterFactory())) == null ||
       notAggregateArray.length == 0){
      // No plain items (every item aggregated) means nothing needs correcting.
      notAggregateArray = null;
    }
    else{

      GroupFactory groupFactory = new GroupFactory(getGroupBy());
      String[] groupbyArray = groupFactory.getGroupByArray(new FilterFactory());

      // When every item is plain and there is no group by, the query is an ordinary select and
      // needs no correction.
      if(
         notAggregateArray.length == getItems().length &&
         (groupbyArray == null || groupbyArray.length == 0)
        ){
        notAggregateArray = null;
      }
      else{
        String[] cacheArray = null;
        String[][] sAttribute = null;

        for(int i = 0; i < notAggregateArray.length; i++){

          String item = StringUtil.getCell(notAggregateArray,i,0);

          String alias = null;
          // When the parsed row has no alias, the alias stored at the item's position in this
          // query is used.
          if(StringUtil.isNullOrEmpty(alias = StringUtil.getCell(notAggregateArray,i,1))){
            alias = StringUtil.getCell(getItemAlias(),
                                       StringUtil.getIndexIgnoreCase(getItems(),item,cacheArray));
          }

          // An item counts as grouped if either its text or its alias appears in the group by
          // list; only ungrouped items are collected.
          if(StringUtil.isElementIgnoreCase(groupbyArray,item) ||
             StringUtil.isElementIgnoreCase(groupbyArray,alias)){
          }
          else{
            // cacheArray records the items already kept and is passed to the index lookup for
            // later items.
            cacheArray = StringUtil.appendToArray(cacheArray,item);
            sAttribute = StringUtil.appendToArray(sAttribute,new String[]{item,alias});
          }

        }
        notAggregateArray = sAttribute;
      }
    }

    // All plain items were grouped, so there is nothing to replace.
    if(notAggregateArray == null){
      setHaveCorrected(true);
      return this;
    }

    // The probe is a clone, so narrowing its items and clauses leaves this query intact.
    Query hiveQuery = (Query)this.clone();
    hiveQuery.setItems(StringUtil.getColumn(notAggregateArray,0));
    hiveQuery.setItemAlias(StringUtil.getColumn(notAggregateArray,1));
    hiveQuery.setGroupBy(null);
    hiveQuery.setHaving(null);
    hiveQuery.setOrderBy(null);
    hiveQuery.setFromIndex(0);
    // The probe reads only rows 0 to 1 with total 1, selecting just the ungrouped items without
    // group by, having or order by.
    hiveQuery.setToIndex(1);
    hiveQuery.setTotal(1);
    // Marked corrected so that shouldCorrect reports false for the probe.
    hiveQuery.setHaveCorrected(true);

    String[][] hiveGroup = DataAccess.read(hiveQuery,external);
    // In the packaged result, row 0 is used as the header and row 1 as the first data row.
    hiveGroup = new PackageUtil(hiveGroup).getResult();
    /**
     * Replace each item found in the result header with a default field
     * made from the first data row.
     */
    String[] q = null;
    // With no result or no titles, the items are left as they were.
    if(hiveGroup == null || (q = getItemTitle()) == null || q.length == 0){
    }else{
      for(int i = 0; i < q.length; i++){

        /**
         * Make sure the item is included.
         */
        int index = -1;
        // Titles missing from the header row are skipped, and their items stay unchanged.
        if((index = StringUtil.getIndexIgnoreCase(StringUtil.getRow(hiveGroup,0),
                                                  StringUtil.getCell(q,i))) >= 0){
        }else{
          continue;
        }
        /**
         * If get second row ,analyze it. If not exist, make it equal to null
         */
        String dataValue = null;
        // A result with only the header row gives a null value, which is still passed to
        // getDefaultField.
        if(StringUtil.getLength(hiveGroup) > 1){
          dataValue = StringUtil.getCell(StringUtil.getRow(hiveGroup,1),index);
        }else{
          dataValue = null;
        }

        // Writes into the array returned by getItems, which is this query's own items array, so
        // the select list changes in place at position i.
        getItems()[i] = SQLUtil.getDefaultField(dataValue);
      }
    }

    setHaveCorrected(true);
    return this;
  }

 /**
  *  -------------------------------------------------------------
  *
  *   Parser SQL: Set HaveParsed after parsing.
  *
  *  -------------------------------------------------------------
  */
  public void shouldPreParse() throws VIGException{
    // A "$" anywhere in the where clause triggers parsing straight away.
    if (StringUtil.isInclude(getWhereClause(), "$")) {
      parse();
    }
    else {
      /**
       * Parse if any item has an alias
       */
      String[] items = null;
      if ( (items = getItems()) != null) {
        for (int i = 0; i < items.length; i++) {
          // Otherwise parsing happens as soon as one item contains " as " in any letter case; one
          // match is enough, so the loop stops there.
          if (StringUtil.isInclude(items[i].toLowerCase(), " as ")) {
            parse();
            break;
          }
        }
      }
    }
  }

 /**
  * Parse the query once
  */
 private void parse() throws VIGException{

   // One-shot guard: the add* methods and setHaveParsed(false) are the only ways to force another
   // pass.
   if (getHaveParsed()) { //have parsed, just return
     return;
   }

   // One filter is shared by every clause; setSegment before each factory call tells it which
   // clause is being processed, and its environment is set once up front.
   FilterFactory filter = new FilterFactory();

   /**
    * ----------------------------------------------------------
    *
    * set factory one
    *
    * ----------------------------------------------------------
    */
   filter.setMediatorDatabase(getLinkBaseDatabase());
   filter.setThreadLifeCycleId(getThreadLifeCycleId());

   /*
    * set env
    */
   filter.setEnv(getRelationID(), getReferencedRelation(),getOnlyWhereSubSQLReferenceRelation());

   /*
    * for subsql, such as [select ... from ... where ...]
    */
   filter.setSubSQL(getFromSubSQL(),getWhereSubSQL());

   // The gid is passed on only for relation IDs encoded with the resource flag.
   if (Encode.isEncode(getRelationID(), Encode.resourceFlag)) {
     filter.setGriplet(getGid());
   }

   /**
    * ----------------------------------------------------------
    *
    * Parse sql using factory one.
    *
    * ----------------------------------------------------------
    */
   ItemFactory itemFactory = new ItemFactory();
   itemFactory.addFactory(getItems());
   filter.setSegment("Item");

   // The parser returns [item, alias] rows; the two columns are split into parallel arrays below.
   String[][] itemAndAlias = itemFactory.getItemAndAliasArray(filter);

   String[] items = StringUtil.getColumn(itemAndAlias, 0);
   String[] itemAlias = StringUtil.getColumn(itemAndAlias, 1);

   setItems(items);
   // setAlias is used instead of setItemAlias, so an item whose parsed alias is empty keeps the
   // alias it had before.
   setAlias(itemAlias);

   FromItemFactory fromItem = new FromItemFactory(getFromClause());
   filter.setSegment("From");
   setFromClause(fromItem.getFromItem(filter));

   JoinFactory joinFactory = JoinFactory.getInstance(getJoinExpression());
   filter.setSegment("Join");
   setJoinExpression(joinFactory.getFilterJoinExpression(filter));

   ConditionFactory conditionFactory = new ConditionFactory();
   // The existing where clause is loaded as a single "and" term before it is filtered.
   conditionFactory.addWhereClause(getWhereClause(),"and");
   filter.setSegment("Where");
   setWhereClause(conditionFactory.getConditionClause(filter));

   OrderFactory orderFactory = new OrderFactory(getOrderBy());
   filter.setSegment("Order");
   setOrderBy(orderFactory.getOrderBy(filter));

   GroupFactory groupFactory = new GroupFactory(getGroupBy());
   filter.setSegment("Group");
   setGroupBy(groupFactory.getGroupBy(filter));

   HavingFactory havingFactory = new HavingFactory(getHaving());
   filter.setSegment("Having");
   setHaving(havingFactory.getHaving(filter));

   // Set only after every clause has been rewritten; an exception part way through leaves the flag
   // false, so the next call parses again.
   setHaveParsed(true);
 }

  /**
   * Reset all the query info, set haveReset true.
   */
  public void reset(){

    // Runs at most once per query, including a query restored by initQuery with slot 29 set to
    // true.
    if(haveReset){
      return;
    }

    String logicalID = getRelationID();

    // Only local-source relations need their types refreshed; any other relation is just marked as
    // reset.
    if(!Encode.isEncode(logicalID,Encode.localsourceFlag)){
      haveReset = true;
      return;
    }

    /**
     * Select (0) and delete (2) operations do nothing with type,
     * other operations reset the item type.
     */
    if(getOperation() != ResourceUtil.RESOURCEOP.READ_OPERATION &&
       getOperation() != ResourceUtil.RESOURCEOP.DELETE_OPERATION){

      /**
       * Read the real item types
       */
      ReferencedPRFactory prFactory = new ReferencedPRFactory(logicalID);
      // Returns rows for the current items with the real database type in column 1.
      String[][] realItems = prFactory.getQueryItems(getItems());

      String[] realType = StringUtil.getColumn(realItems,1);
      setItemType(realType);
    }

    haveReset = true;
  }

 /**
  * ******************************************************************
  *
  * Make sql when use in mediator
  *
  * ******************************************************************
  */
 public String toDumpSQL(String dmName) throws VIGException{
   // Starts the dump with no leading rows skipped.
   return composeDumpSQL(dmName,0);
 }

 public String toDumpSQL(int cursor) throws VIGException{
   // Uses the first entry of the cache database metadata as the target.
   return composeDumpSQL(StringUtil.getCell(VigConfig.getCacheDBMeta(),0),cursor );
 }

 /**
  * Get dump sql, return NULL means no need to dump any more.
  * @return String
  */
 private String composeDumpSQL(String dmName,int cursor) throws VIGException{

   String[][] originalItemValue = null;
   // cursor is a count of leading value rows to skip; if no rows are left beyond it, dumping ends
   // with null.
   if((originalItemValue = getItemValue()) == null ||
      (originalItemValue.length - cursor) <= 0){
     haveDumpNext = false;
     return null;
   }

   /**------------------------------------
    *
    * Get sql for dump
    *
    * ------------------------------------
    */
   String sql = null;

   /**
    * _____________________________________
    */
   reset();
   // Runs after reset() so that types reloaded by reset are in place when parsing happens.
   parse();
   /*
    * ______________________________________
    */


   // dump select only
   if(getOperation() != ResourceUtil.RESOURCEOP.DUMP_IMPORT){
     // Any operation other than DUMP_IMPORT returns null, and haveDumpNext is not changed.
     return null;
   }

   String logicalID = null;

   String tableName = ParserAssistant.trimFrom(logicalID = getFromClause());

   // Blob/clob detection is sticky: once true it stays true for later batches without rechecking
   // the types.
   haveBlobOrClob = haveBlobOrClob?haveBlobOrClob:SQLUtil.isBlobOrClob(getItemType());
   // The batch size depends on the target database and on whether blob or clob columns are
   // present.
   int increment = VDBOPT.getDumpIncrement(dmName,haveBlobOrClob);

   /**
    * Make dump item value array
    */
   String[][] dumpItemValue = null;
   // For example, with 250 rows, cursor 0 and increment 100, dumpCursor 0 gives rows 0–100 and
   // advances; 1 gives 100–200 and advances; 2 gives end 300 ≥ 250, so haveDumpNext turns false.
   int begin = dumpCursor*increment;
   int end = begin + increment;
   dumpItemValue = StringUtil.getSubArray(originalItemValue,cursor,begin,end,true);

   /**
    * Judge if have next
    */
   if(end >= originalItemValue.length - cursor){
     haveDumpNext = false;
   }
   else{
     dumpCursor++;
   }

   String[][] insertItemType = getWriteItemAndType();
   if(haveBlobOrClob){
      // The primary key is looked up only once and reused for every later batch.
      primaryKey = primaryKey ==null? SQLUtil.getPrimaryKey(getRelationID()):primaryKey;
      blobClobList = new LinkedList();
   }

   // The batch is written with the writer's item names and types; cursor is passed through as the
   // row offset.
   sql = SQLUtil.getInsertSQL(dmName,tableName,insertItemType[0],insertItemType[1],dumpItemValue,cursor,primaryKey,blobClobList);
   return sql;
 }

 /**
  *  -------------------------------------------------------------
  *
  *  Component SQL
  *
  * -------------------------------------------------------------
  */
  public String toSQL() throws VIGException{
    // Uses the default cache database target with ORDER BY included.
    return composeSQL(StringUtil.getCell(VigConfig.getCacheDBMeta(),0),true);
  }


  public String toSQL(boolean isSimple) throws VIGException{
      // Passing false for isSimple leaves the ORDER BY clause out of a select.
      return composeSQL(StringUtil.getCell(VigConfig.getCacheDBMeta(),0),
                      isSimple);
  }

  public String toSQL(String dmName) throws VIGException{
    return composeSQL(dmName,true);
  }

 /**
  *
  * Make Sql
  *
  */
 private String composeSQL(String dmName,boolean isSimple) throws VIGException{

   /**
    * _____________________________________
    */
   reset();
   // Both calls run before the type test, so even a procedure call works from the parsed where
   // clause.
   parse();

   /**
    * If is stored procedure, call method that can get result
    */
   if ("PROC".equals(getType())) {
     // A procedure query returns here whatever the operation, and the where clause is what
     // getCallProc receives.
     return ParserAssistant.getCallProc(getWhereClause());
   }

   /*
    * ______________________________________
    */
   StringBuffer sql = new StringBuffer();

   /*
    * -----------------------------------------------------
    * For select [distinct] item
    * {distinct * from from where *}
    * -----------------------------------------------------
    */
   if (operation == ResourceUtil.RESOURCEOP.READ_OPERATION) {
     sql.append("select");
     if (getDistinct()) {
       sql.append(" ");
       sql.append("distinct");
     }
     sql.append(" ");
     // Each item is combined with its alias and the results are joined with
     // Constant.ItemDelimSpace.
     sql.append(MetaDataEncode.encode1DArray(ParserAssistant.
                                             getIntegratedItem(
         getItems(), getItemAlias()), Constant.ItemDelimSpace, 1));
     sql.append(" ");
     // Builds the from clause together with any join expressions.
     sql.append(JoinFactory.composeIntegratedFromClause(getFromClause(),getJoinExpression()));

     /**
      * Make part sql
      */
     String[] partSQL = new String[] {
         /*
          * COMPOSE THE SQL
          * where + groupby + having + orderby
          */
         ParserAssistant.composeIntegratedWhereClause(getWhereClause()),
         ParserAssistant.composeInegeratedGroupClause(getGroupBy()),
         ParserAssistant.composeInegeratedHavingClause(getHaving()),
         isSimple?ParserAssistant.composeIntegratedOrderClause(getOrderBy()):null};

       sql.append(" ");
       // Where, group by, having and the optional order by parts are joined with single spaces.
       sql.append(ParserAssistant.composeIntegratedAttribute(partSQL, " "));
   }

   /*
    * -------------------------------------------------
    * For insert into relation
    * values = itemValue
    * -------------------------------------------------
    */
   else if (operation == ResourceUtil.RESOURCEOP.INSERT_OPERATION) {

     if(getItemValue() == null || getItemValue().length == 0){
       // An insert without values produces null instead of SQL.
       return null;
     }

     String logicalID = null;
     String tableName = ParserAssistant.trimFrom(logicalID = getFromClause());

     // Sticky in the same way as in composeDumpSQL, so a dump already flagged blob/clob keeps the
     // flag here.
     haveBlobOrClob = haveBlobOrClob?haveBlobOrClob:SQLUtil.isBlobOrClob(getItemType());

     if(haveBlobOrClob){
       primaryKey = primaryKey ==null? SQLUtil.getPrimaryKey(getRelationID()):primaryKey;
       blobClobList = new LinkedList();
     }

     /**
      * Get item and type
      */
     String[][] insertItemType = getWriteItemAndType();
     // Every value row is written, starting from offset 0.
     sql.append(SQLUtil.getInsertSQL(dmName,tableName,insertItemType[0],insertItemType[1],getItemValue(),0,primaryKey,blobClobList));
   }

   /**
    * -------------------------------------------------
    *
    * For delete from relation where ....
    *
    * -------------------------------------------------
    */
   else if (operation == ResourceUtil.RESOURCEOP.DELETE_OPERATION) {
     sql.append("delete");
     sql.append(" ");

     sql.append(ParserAssistant.composeIntegratedFromClause(getFromClause()));
     sql.append(" ");
     sql.append(ParserAssistant.composeIntegratedWhereClause(getWhereClause()));
   }

   /**
    * -------------------------------------------------
    *
    * For update set ... where
    *
    * -------------------------------------------------
    */
   else if (operation == ResourceUtil.RESOURCEOP.UPDATE_OPERATION) {

     String[][] itemValue = getItemValue();

     // Only the first value row is used below, as the new values for the update.
     if(getItemValue() == null || getItemValue().length == 0){
       return null;
     }

     String logicalID = null;
     String[] updateValue = StringUtil.getRow(itemValue, 0);
     String tableName = ParserAssistant.trimFrom(logicalID = getFromClause());
     String whereClause = ParserAssistant.composeIntegratedWhereClause(getWhereClause());

     /**
      * Make up update sql
      */
     String[][] insertItemType = getWriteItemAndType();
     // A new list is created for every update, whether or not blob/clob columns are present.
     blobClobList = new LinkedList();
     sql.append(SQLUtil.getUpdateSQL(dmName,tableName,insertItemType[0],insertItemType[1],updateValue,whereClause,blobClobList));
   }

   // An operation that matches none of the four branches yields an empty string, not null.
   return sql.toString();
 }


 /**
  * clone()
  *
  * @return Object
  */
 public Object clone() {
   Query q;
   try {
     // super.clone copies every field as it is; the array fields are then replaced with
     // StringUtil.clone results. primaryKey and blobClobList still point to the same objects as
     // the original.
     q = (Query) super.clone();
   }
   catch (CloneNotSupportedException ex) {
     // Query implements Cloneable, so Object.clone does not throw here; in that case this branch
     // would return the original object itself.
     return this;
   }
   q.setReferencedRelation(StringUtil.clone(getReferencedRelation()));
   q.setOnlyWhereSubSQLReferenceRelation(StringUtil.
                                         clone(getOnlyWhereSubSQLReferenceRelation()));
   q.setItems(StringUtil.clone(getItems()));
   q.setItemType(StringUtil.clone(getItemType()));
   q.setItemAlias(StringUtil.clone(getItemAlias()));
   q.setItemValue(StringUtil.clone(getItemValue()));
   q.setFromSubSQL(StringUtil.clone(getFromSubSQL()));
   q.setWhereSubSQL(StringUtil.clone(getWhereSubSQL()));
   q.setJoinExpression(StringUtil.clone(getJoinExpression()));
   q.setLinkDatabase(StringUtil.clone(getLinkDatabase()));
   q.setLinkBaseDatabase(StringUtil.clone(getLinkBaseDatabase()));

   return q;
 }

 /**
  * ********************************************************************************
  *
  *          CONVERT THIS QUERY OBJECT TO STRING.
  *
  * *********************************************************************************
  */

 /**
  * Encode query to string
  * @return String
  */
  public String toString() {

    // These delimiters must match the ones in initQuery. Slot i here is read back as slot i there,
    // so adding a field means changing both methods and the array size of 32.
    String recordDelim = "$$$$";
    String attributeDelim = "!!!!!";

    /*
     * details
     */
    String[] query = new String[32];

    /*
     * have parsed
     */
    query[0] = getHaveParsed()?"true":"false";

    /*
     * relation id
     */
    query[1] = getRelationID();

    query[2] = getDeputyRelationID();

    /*
     * referenced_relation: used for parser
     * In virtual data state, referenced relation.
     * add all referenced relation in sub sql
     */
    query[3] = MetaDataEncode.encode1DArray(getReferencedRelation(),
                                            recordDelim);

    query[4] = MetaDataEncode.encode1DArray(getOnlyWhereSubSQLReferenceRelation(),
                                            recordDelim);
    /**
     * operation
     */
    query[5] = String.valueOf(getOperation());

    /**
     * distinct
     */
    query[6] = getDistinct()?"true":"false";

    /*
     * items
     */
    query[7] = MetaDataEncode.encode1DArray(getItems(),recordDelim);

    /*
     * itemType
     */
    query[8] = MetaDataEncode.encode1DArray(getItemType(),recordDelim);

    /*
     * itemAlias
     */
    query[9] = MetaDataEncode.encode1DArray(getItemAlias(),recordDelim);

    /*
     * itemValue
     */
    query[10] = MetaDataEncode.encode2DArray(getItemValue());

    /*
     * from clause
     */
    query[11] = getFromClause();

    // Join expressions are encoded with encode2DArray and its own delimiters, not recordDelim.
    query[12] = MetaDataEncode.encode2DArray(getJoinExpression());

    /*
     * where clause
     */
    query[13] = getWhereClause();

    /*
     * order by
     */
    query[14] = getOrderBy();

    /*
     * group by
     */
    query[15] = getGroupBy();

    /*
     * having
     */
    query[16] = getHaving();

    /*
     * from index and to index
     */
    query[17] = String.valueOf(getFromIndex());
    query[18] = String.valueOf(getToIndex());

    /*
     * gid
     */
    query[19] = getGid();

    /*
     * dump cursor
     */
    query[20] = String.valueOf(getDumpCursor());
    // Written after the operation slot; initQuery relies on this order to restore the flag after
    // setOperation has reset it.
    query[21] = getHaveDumpNext()?"true":"false";
    query[22] = String.valueOf(getTotal());

    /*
     * from subsql,
     */
    query[23] = MetaDataEncode.encode2DArray(getFromSubSQL());

    /*
     * where subsql
     */
    query[24] = MetaDataEncode.encode2DArray(getWhereSubSQL());

    /*
     * link database
     */
    query[25] = MetaDataEncode.encode2DArray(getLinkDatabase());

    /*
     * link base database
     */
    query[26] = MetaDataEncode.encode1DArray(getLinkBaseDatabase());

    /**
     * transaction key
     */
    query[27] = getTransactionKey();

    /**
     * haveCorrected
     */
    query[28] = getHaveCorrected()?"true":"false";

    /**
     * haveReset
     */
    query[29] = haveReset?"true":"false";

    query[30] = getThreadLifeCycleId();

    /**
     * type
     */
    query[31] = getType();

    // All 32 slots are joined with attributeDelim; null slots are handled by MetaDataEncode.
    return MetaDataEncode.encode1DArray(query,attributeDelim);
  }

   /**
   * Decode string to query
   * @param objQueryString String
   * @return Query
   */
  public static Query toQuery(String objQueryString) {

    // A null or empty string decodes to null, not to an empty query.
    if(StringUtil.isNullOrEmpty(objQueryString)){
      return null;
    }

    /**
     * Split Composite Query
     */
    String[] composeArray = MetaDataEncode.decode1DArray(objQueryString,"&&&&&&&");
    // A string that splits into more than one part on "&&&&&&&" is a composed query and is decoded
    // by ComposedQuery.
    if(composeArray != null && composeArray.length > 1){
      return ComposedQuery.toQuery(objQueryString);
    }

    return initQuery(new Query(),objQueryString);
  }

  /**
   * initQuery
   *
   * @param objQueryString String
   * @return Query
   */
  public static Query initQuery(Query q,String objQueryString){

    String recordDelim = "$$$$";
    String attributeDelim = "!!!!!";

    /**
     * Split The Query
     */
    String[] attributeArray = MetaDataEncode.decode1DArray(objQueryString, attributeDelim);

    // A boolean slot is true only when it is exactly "true"; anything else, including a missing
    // slot, becomes false.
    q.setHaveParsed(StringUtil.isEqual(StringUtil.getCell(attributeArray,0),"true"));

    /**
     * relation id
     */
    q.setRelationID(StringUtil.getCell(attributeArray, 1));
    q.setDeputyRelationID(StringUtil.getCell(attributeArray, 2));
    q.setReferencedRelation(MetaDataEncode.decode1DArray(StringUtil.getCell(attributeArray,3),recordDelim));

    /**
     * only_where_sub_sql_reference_relation
     */
    q.setOnlyWhereSubSQLReferenceRelation(MetaDataEncode.decode1DArray(StringUtil.getCell(attributeArray,4),recordDelim));

    /**
     * operation
     */
    q.setOperation(StringUtil.parseInt(StringUtil.getCell(attributeArray,5)));

    /**
     * distinct
     */
    q.setDistinct(StringUtil.isEqual(StringUtil.getCell(attributeArray,6),"true"));

    /**
     * items
     */
    q.setItems(MetaDataEncode.decode1DArray(StringUtil.getCell(attributeArray,7),recordDelim));

    /**
     * item type
     */
    q.setItemType(MetaDataEncode.decode1DArray(StringUtil.getCell(attributeArray,8),recordDelim));

    /**
     * item alias
     */
    q.setItemAlias(MetaDataEncode.decode1DArray(StringUtil.getCell(attributeArray,9),recordDelim));

    /**
     * item value
     */
    q.setItemValue(MetaDataEncode.decode2DArray(StringUtil.getCell(attributeArray,10)));

    /**
     * from clause
     */
    q.setFromClause(StringUtil.getCell(attributeArray,11));

    /**
     * join Expression
     */
    q.setJoinExpression(MetaDataEncode.decode2DArray((StringUtil.getCell(attributeArray,12))));

    /**
     * where clause
     */
    q.setWhereClause(StringUtil.getCell(attributeArray,13));

    /**
     * order by
     */
    q.setOrderBy(StringUtil.getCell(attributeArray,14));

    /**
     * group by
     */
    q.setGroupBy(StringUtil.getCell(attributeArray,15));

    /**
     * having
     */
    q.setHaving(StringUtil.getCell(attributeArray,16));

    /**
     * from index
     * to index
     */
    q.setFromIndex(StringUtil.parseInt(StringUtil.getCell(attributeArray,17)));
    // Slot 18 holds toIndex, where -1 means no window; parseInt determines what a missing slot
    // turns into.
    q.setToIndex(StringUtil.parseInt((StringUtil.getCell(attributeArray,18))));

    /**
     * gid
     */
    q.setGid(StringUtil.getCell(attributeArray,19));

    /**
     * dump cursor
     */
    q.setDumpCursor(StringUtil.parseInt(StringUtil.getCell(attributeArray,20)));
    // Must come after setOperation, or the stored dump flag would be replaced by the one derived
    // from the operation.
    q.setHaveDumpNext(StringUtil.isEqual(StringUtil.getCell(attributeArray,21),"true"));
    q.setTotal(StringUtil.parseInt(StringUtil.getCell(attributeArray,22)));

    /**
     * from subsql
     */
    q.setFromSubSQL(MetaDataEncode.decode2DArray(StringUtil.getCell(attributeArray,23)));
    q.setWhereSubSQL(MetaDataEncode.decode2DArray(StringUtil.getCell(attributeArray,24)));
    q.setLinkDatabase(MetaDataEncode.decode2DArray(StringUtil.getCell(attributeArray,25)));
    q.setLinkBaseDatabase(MetaDataEncode.decode1DArray(StringUtil.getCell(attributeArray,26)));
    q.setTransactionKey(StringUtil.getCell(attributeArray,27));
    q.setHaveCorrected(StringUtil.isEqual(StringUtil.getCell(attributeArray,28),"true"));
    // Written directly because reset() is the only other place that sets this private flag.
    q.haveReset = StringUtil.isEqual(StringUtil.getCell(attributeArray,29),"true");

    q.setThreadLifeCycleId(StringUtil.getCell(attributeArray,30));

    // Type comes from the last slot, 31; a "PROC" value restores procedure handling in composeSQL.
    q.setType(StringUtil.getCell(attributeArray,31));

    return q;
  }


  /**
   * Scratch routine that exercises StringUtil helpers and how Query stores its arrays; it prints
   * nothing and returns nothing.
   */
  public static void main(String[] argc){
  String[][] tarray = new String[][]{{"b","b"},{"m","m"},{"s","s"}};
  tarray[1] = null;


  StringBuffer sb = new StringBuffer();
  sb.length();
  sb.append("asdf");

  sb.length();
  sb.append("asdf");

  sb.length();


  //-----------------------
  ArrayList acoll = new ArrayList();
  String[] a = new String[]{"b1","b2"};
  acoll.add(a);
  a = StringUtil.appendToArray(a,"b3");
  //-----------------------
  Query q = new Query();

  // Returns the array stored before appendToArray, because the list holds the original reference
  // and not the reassigned variable.
  a = (String[])acoll.get(0);

  String[][] vv = new String[][]{{"b","b"},{"m","m"},{"s","s"}};
  q.setItemValue(vv);

  // getItemValue returns the same array passed to setItemValue, so vv and the query share cells.
  vv = q.getItemValue();
  //-----------------------
  q = new Query();
  Query p = new Query();
  p = null;

  q.haveDumpNext();

  q.haveDumpNext = true;

  q.haveDumpNext();

  String[] s = StringUtil.getRow(null,0);

  String[][] cut = StringUtil.cutRow(null,1);
  cut[0][1] = "aqsd";
  cut[0] = null;
  vv[1] = null;
  q = new Query();
  q.setItems(new String[]{"field0","field1","field2","field3"});
  a = q.getItems();
  // getItems returned the stored array, so this write is visible through a as well, until cutItem
  // sets items to the array that cutColumn returns.
  q.items[1] = "b";
  q.cutItem(1);
  q.cutItem(1);
  a[1] = "a";
  a = StringUtil.cutColumn(a,1);
  }

}
