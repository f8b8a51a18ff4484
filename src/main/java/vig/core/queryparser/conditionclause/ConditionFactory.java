/*
 * Collects where-style condition text as a list of AggregateExpression objects, storing each added
 * clause with the connector passed alongside it, and renders them back into one condition string
 * through a FilterFactory. addClause strips a leading where, decides put-down support from the
 * mode flag and the connectors added so far, and appends to both lists together.
 * getConditionClause joins the rendered expressions with connectors and applies bracket and alias
 * handling, while the put-down, implied, push-down, aggregate and reference accessors concatenate
 * each expression's own results. Settings must be assigned before a clause is added, because each
 * expression captures them when it is built.
 */
package vig.core.queryparser.conditionclause;

import java.util.ArrayList;

import vig.core.exception.VIGException;
import vig.core.queryparser.FilterFactory;
import vig.core.queryparser.ParserAssistant;
import vig.core.queryparser.expression.AggregateExpression;
import vig.core.queryparser.expression.Expression;
import vig.core.queryparser.restclause.OrderFactory;
import vig.core.util.StringUtil;

/**
 * This class can accept all the analyzed SQL strings and factory them. The boolean clause can be either "and" or "or".
 */
public class ConditionFactory {
  /**
   * Parsed clauses in the order added; null until the first clause arrives, so the accessors
   * return null, false or an empty string for a factory that never received one.
   */
  private ArrayList expressions = null;
  /**
   * Connector strings parallel to expressions; as getConnector shows, the connector stored with
   * clause i is the one placed between clause i and clause i+1 when rendering.
   */
  private ArrayList connectors = null;
  // if this is true, all the expression will be put in bracket even there are only one expression.
  public boolean appendBracket = false;
  private boolean putDownMode = false;
  /**
   * Passed to every new AggregateExpression; defaults to true.
   */
  private boolean returnNullNoTable = true;
  /**
   * Passed unchanged into each AggregateExpression; defaults to 0.
   */
  private int filterReference = 0;

  public ConditionFactory() {
  }

  public ConditionFactory(String statement) throws VIGException {
    this.addWhereClause(statement, "and");
  }

  public ConditionFactory(String statement, int filterReference) throws VIGException {
    // Every constructor assigns its settings before adding the statement, because addClause reads
    // putDownMode, returnNullNoTable and filterReference when it builds the expression.
    this.filterReference = filterReference;
    this.addWhereClause(statement, "and");
  }

  public ConditionFactory(boolean putDownMode, String statement) throws VIGException {
    this.putDownMode = putDownMode;
    this.addWhereClause(statement, "and");
  }

  /**
   * @param putDownMode boolean true will make the expressions support put down and put implied expression.
   * @param returnNullNoTable true gives no push-down source table when a condition's first reference names no table
   * @param statement String
   */
  public ConditionFactory(boolean putDownMode, boolean returnNullNoTable, String statement) throws VIGException {
    this.putDownMode = putDownMode;
    this.returnNullNoTable = returnNullNoTable;
    this.addWhereClause(statement, "and");
  }

  public ConditionFactory(boolean putDownMode, boolean returnNullNoTable, int filterReference, String statement) throws VIGException {
    this.putDownMode = putDownMode;
    this.returnNullNoTable = returnNullNoTable;
    this.filterReference = filterReference;
    this.addWhereClause(statement, "and");
  }

  public ConditionFactory(boolean putDownMode, int filterReference, String statement) throws VIGException {
    this.putDownMode = putDownMode;
    this.filterReference = filterReference;
    this.addWhereClause(statement, "and");
  }

  public ConditionFactory(String statements, int filterReference, boolean isPutDownItem) throws VIGException {
    this.filterReference = filterReference;
    // Unlike the other constructors, this one passes isPutDownItem through to the expression.
    this.addClause(statements, "and", isPutDownItem);
  }

  public void addWhereClause(String clause, String connector) throws VIGException {
    this.addClause(clause, connector, false);
  }

  private void addClause(String clause, String connector, boolean isPutDownItem) throws VIGException {
    // A null clause adds nothing, and if it is the first call the lists are not created either.
    if (clause == null) {
      return;
    }
    // A leading where is stripped here.
    if (ConditionParser.isStartWithWhere(clause)) {
      clause = ConditionParser.trimWhere(clause);
    }
    if (this.expressions == null) {
      this.expressions = new ArrayList();
    }
    if (this.connectors == null) {
      this.connectors = new ArrayList();
    }
    boolean first = false;
    // first stays true while at most one expression is already stored, so it is true for both the
    // first and the second clause added.
    if (!hasMultipleClauses()) {
      first = true;
    }
    boolean putDownEnable = false;
    // Put-down is enabled only in put-down mode and only when ParserAssistant accepts the
    // connectors recorded before this clause; this clause's own connector is not yet in the list.
    if (this.putDownMode && ParserAssistant.getCurrentExpressionPutDownMode(StringUtil.toArray(connectors))) {
      putDownEnable = true;
    }
    AggregateExpression expression = new AggregateExpression(putDownEnable, clause, this.returnNullNoTable, this.filterReference, isPutDownItem, first);
    this.expressions.add(expression);
    // Both lists grow only here and shrink only in clear, so their sizes stay equal.
    this.connectors.add(connector);
  }

  public void clear() {
    // Resets only appendBracket and putDownMode, so returnNullNoTable and filterReference survive.
    // The lists stay non-null, so a cleared factory renders "".
    appendBracket = false;
    putDownMode = false;
    if (connectors != null) {
      connectors.clear();
    }
    if (expressions != null) {
      expressions.clear();
    }
  }

  /**
   * True only when two or more expressions are stored.
   */
  private boolean hasMultipleClauses() {
    if (expressions != null && expressions.size() > 1) {
      return true;
    }
    return false;
  }

  /**
   * get condition form, if no expression then it is empty.
   * 
   * @param factory FilterFactory
   * @return String
   * @throws VIGException
   */
  public String getConditionClause(FilterFactory factory) throws VIGException {
    return getConditionClause(factory, false);
  }

  public String getConditionClause(FilterFactory factory, boolean ignorePutDown) throws VIGException {
    return getConditionClause(factory, null, ignorePutDown);
  }

  public String getConditionClause(FilterFactory factory, String[] affectRelations) throws VIGException {
    return getConditionClause(factory, affectRelations, false);
  }

  /**
   * Returns an empty string when no clause was ever added. A factory that holds expressions but
   * renders none of them still gets wrapped when appendBracket is set, giving ().
   */
  public String getConditionClause(FilterFactory factory, String[] affectRelations, boolean ignorePutDown) throws VIGException {
    if (this.expressions == null) {
      return "";
    }
    // With maxToAlias at 1, the clause is first rendered with it set to 0 and passed to
    // getExpAlias. A non-empty result is returned; otherwise the method falls through and renders
    // again with 1 restored.
    if (factory.getMaxToAlias() == 1) {
      factory.setMaxToAlias(0);
      String result = getConditionClause(factory, affectRelations, ignorePutDown);
      factory.setMaxToAlias(1);
      result = factory.getExpAlias(result);
      if (!StringUtil.isNullOrEmpty(result)) {
        return result;
      }
    }

    String result = "";
    for (int i = 0; i < this.expressions.size(); i++) {
      Expression exp = (Expression) this.expressions.get(i);
      String ex = "";

      if (exp != null) {
        ex = exp.getExpression(factory, affectRelations, ignorePutDown);
      }
      // Expressions that render empty are skipped, so they add neither text nor a connector.
      if (StringUtil.isNullOrEmpty(ex)) {
        continue;
      }

      // getConnector(i) supplies the connector placed before expression i, which is empty for i =
      // 0. Example: adding clause a with and, then b with or, joins a and b with and.
      result = ParserAssistant.appendToExpression(result, getConnector(i), ex);
    }
    // When the factory has an index field set, it receives every reference the stored expressions
    // hold.
    if (factory != null && !StringUtil.isNullOrEmpty(factory.getVrIndexField())) {
      factory.setAllReplaced(getReference());
    }

    if (appendBracket) {
      result = "(" + result + ")";
    }

    // getToAlias runs only on the fall-through path, since a non-empty getExpAlias result has
    // already been returned.
    if (factory.getMaxToAlias() == 1) {
      result = factory.getToAlias(result);
    }
    return result;
  }

  /**
   * Returns the connector stored with the previous clause, or an empty string for position 0.
   */
  private String getConnector(int fromSerial) {
    String connector = "";
    if (fromSerial > 0) {
      if (fromSerial - 1 < this.connectors.size()) {
        connector = (String) this.connectors.get(fromSerial - 1);
      } else {
        connector = "and";
      }
    }

    return connector;
  }

  public String[][] getPutDownExpression() {
    return getPutDownExpression(null);
  }

  /**
   * Collects the put-down rows of each expression in clause order, and returns null when no clause
   * was added.
   */
  public String[][] getPutDownExpression(String[] allRelation) {
    String[][] result = null;
    if (this.expressions == null) {
      return null;
    }

    for (int i = 0; i < this.expressions.size(); i++) {
      Expression exp = (Expression) this.expressions.get(i);

      String[][] put = null;
      if (exp != null) {
        put = exp.getPutDownExpression(allRelation);
        // append the connector, e.g. and, or
        String leftConnector = getConnector(i);
        String rightConnector = getConnector(i + 1);
        // With more than one clause, each row gets a leading column holding the connector
        // ParserAssistant picks from the connectors on its left and right. A single clause yields
        // rows without that column.
        if (hasMultipleClauses() && put != null) {
          String connector = ParserAssistant.getExpressionConnector(leftConnector, rightConnector);
          for (int j = 0; j < put.length; j++) {
            // The widened row replaces the old one inside the array the expression returned.
            put[j] = StringUtil.appendToArray(new String[] {connector}, put[j]);
          }
        }

        result = StringUtil.appendToArray(result, put);
      }
    }

    return result;
  }

  /**
   * Concatenates the implied put-down entries of each expression in clause order; null when no
   * clause was added.
   */
  public String[][][] getImpliedPutDownExpression() {
    String[][][] result = null;
    if (this.expressions == null) {
      return null;
    }
    for (int i = 0; i < this.expressions.size(); i++) {
      Expression exp = (Expression) this.expressions.get(i);
      if (exp != null) {
        result = StringUtil.appendToArray(result, exp.getImpliedPutDownExpression());
      }
    }

    return result;
  }

  /**
   * The same concatenation, for aggregate items that can be pushed down.
   */
  public String[][][] getPushDownAggregateItem() {
    String[][][] result = null;
    if (this.expressions == null) {
      return null;
    }
    for (int i = 0; i < this.expressions.size(); i++) {
      Expression exp = (Expression) this.expressions.get(i);
      if (exp != null) {
        result = StringUtil.appendToArray(result, exp.getPushDownAggregateItem());
      }
    }

    return result;
  }

  /**
   * True as soon as one stored expression reports an aggregate item.
   */
  public boolean isAggregateItem() {
    if (this.expressions == null) {
      return false;
    }
    for (int i = 0; i < this.expressions.size(); i++) {
      AggregateExpression exp = (AggregateExpression) this.expressions.get(i);
      if (exp != null) {
        if (exp.isAggregateItem()) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * References of all expressions, appended in clause order; getConditionClause hands this to the
   * factory when an index field is set.
   */
  public String[][] getReference() {
    String[][] result = null;
    if (this.expressions == null) {
      return null;
    }

    for (int i = 0; i < this.expressions.size(); i++) {
      AggregateExpression exp = (AggregateExpression) this.expressions.get(i);

      if (exp != null) {
        result = StringUtil.appendToArray(result, exp.getReference());
      }
    }

    return result;
  }

  /**
   * Exercises OrderFactory and ConditionFactory on sample clauses, printing the rendered
   * conditions and OK when put-down rows exist, then times ten factories over the sample
   * conditions.
   */
  public static void main(String[] args) throws Exception {
    FilterFactory fr = new FilterFactory();
    fr.setSegment("Order");

    // The Order segment is set on fr before the order samples run, and the Where segment before
    // the condition samples.
    OrderFactory order = new OrderFactory(true, "sum(table1.userid + table1.home) desc, sum(table1.nickname) asc, sum('my') asc");
    order.getOrderByArray(fr, new String[] {"table1"});

    order = new OrderFactory("sum(table1.userid + table1.home) desc, sum(table1.nickname) asc, sum('my') asc");
    order.getOrderByArray(fr, new String[] {"table1"});
    order.getPushDownAggregateItem();
    order.getOrderBy(fr, new String[] {"table2"});
    order.getPushDownAggregateItem();
    order.getPutDownOrderBy(new String[] {"table2"});

    order = new OrderFactory(true, "sum(sum(f1) * 5 + 3 + (f2 + 2 * sum(f3)))");
    order.getOrderBy(fr, new String[] {"table1"});
    order.getPutDownOrderBy(new String[] {"table2"});
    order.getPushDownAggregateItem();

    fr.setSegment("Where");

    new ConditionFactory();
    String condition = "true and locate(fieldx, 'ss') and sum(field1 * 5) + avg (field2 + 3) > 7 * count(field6) and (field1 = '3' or field2 = '3') and 数量 = 单价 and 编号 not like '777%'";
    // Put-down mode on and returnNullNoTable off for the mixed sample.
    ConditionFactory factory = new ConditionFactory(true, false, condition);
    condition = factory.getConditionClause(fr);
    System.out.println(condition);

    String[][] put = factory.getPutDownExpression();
    // Sorts the put-down rows ascending on column 0, the index held in the zero-filled one-element
    // int array.
    put = StringUtil.sort(put, new int[1], new String[] {"asc"});
    factory.getImpliedPutDownExpression();
    if (put == null) {
    } else {
      System.out.println("OK");
    }
    String[] conditions = {"table1.field2 not in (1, 3) and not exists(table1.数量 <>table2.单价) and locate(notfiondx, 'ss') and true and not(数量 = 单价) and 编号 not like '777%'",

    };

    String[] conditionStrs = new String[conditions.length];
    String[][][] putdowns = new String[conditions.length][][];
    String[][][][] impliedDowns = new String[conditions.length][][][];
    String[][][][] pushDowns = new String[conditions.length][][][];

    for (int i = 0; i < conditions.length; i++) {
      factory = new ConditionFactory(true, false, conditions[i]);
      conditionStrs[i] = factory.getConditionClause(fr);
      System.out.println(conditionStrs[i]);

      putdowns[i] = factory.getPutDownExpression();
      putdowns[i] = StringUtil.sort(putdowns[i], new int[1], new String[] {"asc"});

      impliedDowns[i] = factory.getImpliedPutDownExpression();

      pushDowns[i] = factory.getPushDownAggregateItem();
    }

    String c1 = "(avg() +    (ADC +  sum ( *) + a>= avg (年龄) + count(*) * 15 and field5    like    '%a%')) and not (field>= avg(field2))";
    String c2 = "h=\"asd\\'ad\\\"g\" or field7 = 223.25 or field7 = 32323 or field7 like 'adg' or field7 like 'adg' or field7 like 'adg' or field7 like 'adg' or field7 like 'adg' or field7 like 'adg' or FIELD23 like 'adg' or field7 like 'Chen Haoyu' or field7 like 'adg' or field7 like 'adg' or field7 like 'adg' or field7 like 'adg' or field7 like 'adg' or field7 like 'adg' or field7 like 'adg'";
    String c3 = "field9 between 5 and 8 and ASDASF2 not like '%asfd%' and (field23 like 'value and value or value' or ((a>b) or ((((feidlno like '%adef%' and (((fiend between 5 and 6) or (field1   >    'ad') and ( avg () + (a +  sum ( *) + a>= avg (年龄) + count(*) * 15 and field5    like    '%a%')) and field>=avg(field2) or field55 like 'and and adf or adf') and (field-1) or ((field > 2) and field <=5) and field>= 6) and adsf > asdf) and field3='a') and field!='ads' and (s >   asdf)) and ggg > hhh and () or ()) and field44"
        + " like 'sadf' and (fieldx > 8)) and fielda > fieldb) and (field9 + 3 + min ( SUBSTRING( replace (s * sum(003)))+a) >=avg(年龄)+ 15 and field5 like '%ads((adfg)a\"\"d(a%') or (field7 = 'abs')";
    String c4 = "fiElD = \"aADF >= adsf\" or (avg() + (sum(003) + a >= avg(年龄) + 15 and field5 like '%a%')) and (avg() and ((a >= b and field7 like 'adg') or field7 like 'adg')) or ((field <=5 and field6 = 3) and field7 like 'adg')";
    String c5 = "(field5 = '00006500032|field2 like ''%adsaASDFa%''') and (((field like 'asdf') or (field2 >= 132)))";
    String cy = "table2.field1 = '3' and table3.field7 = table2.field5 and (table3.field2 = '6' or table2.field1 = '2') and table3.field8 like 'adg'";
    String[] testConds = {c4, c1, c2, c3, c5, cy};
    int length = 0;
    for (int i = 0; i < testConds.length; i++) {
      length += testConds[i].length();
    }

    long current = System.currentTimeMillis();
    ConditionFactory[] myfactory = new ConditionFactory[10];
    System.out.println("_______________________________________________________");
    for (int i = 0; i < 10; i++) {
      myfactory[i] = new ConditionFactory();
      // main can set the private putDownMode directly, and it does so before the clause is added
      // so that the expression sees it.
      myfactory[i].putDownMode = true;
      // Ten factories cycle through the six samples: indexes 0 to 5, then 0 to 3.
      String condi = testConds[i % testConds.length];
      myfactory[i].addWhereClause(condi, "and");
      String str = myfactory[i].getConditionClause(fr);
      System.out.println(condi);
      System.out.println(str);
      String[][] exps = myfactory[i].getPutDownExpression();
      if (exps == null) {
      } else {
        System.out.println("OK");
      }

    }
    long end = System.currentTimeMillis();

    // Integer division: the summed sample length divided by 6, with the remainder dropped.
    System.out.println("average char of Expression:" + length / testConds.length + " : chars");
    System.out.println("End:" + (end - current) + " : millis");
  }
}
