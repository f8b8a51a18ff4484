/*
 * Parses a view's SQL text into a Query. The constructor splits the statement on " union " and
 * buildQuery walks each part, splitting it again on the from, where, group by, having and order by
 * keywords. The first non-empty part fixes the select items and aliases, and later parts are
 * merged into those items. Each part's from text becomes a JoinFactory kept under the part's
 * index. getSchema and getBasicSchema then read the Query and the join factories, and both return
 * null when the constructor produced no union parts.
 */
package vig.core.queryparser;

import vig.core.exception.VIGException;
import vig.core.queryparser.conditionclause.ConditionParser;
import vig.core.queryparser.itemclause.ItemFactory;
import vig.core.queryparser.restclause.JoinFactory;
import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;
import vig.core.vrengine.query.Query;

public class SQLParser {
  private String viewTableName = null;
  /**
   * Text of each union branch, taken from the first column of the split; its indexes match those
   * of joinFactories.
   */
  private String[] unionParts = null;
  /**
   * One join factory per union part; an entry stays null for a part that is empty or that never
   * reaches the from branch.
   */
  private JoinFactory[] joinFactories = null;
  /**
   * Stays null when no union part was found, which getSchema reports as a null schema.
   */
  private Query query = null;

  public SQLParser(String viewTableName, String sql) {
    this.viewTableName = viewTableName;

    try {
      ConditionParser cp = new ConditionParser();
      cp.setOuterBracketAndQuotePair(sql);
      String[][] t = ConditionParser.splitByDelimArray(sql, new String[] {" union "}, StringUtil.appendToIntArray(cp.OuterQuotePair, cp.OuterBracketPair));
      unionParts = StringUtil.getColumn(t, 0);
    } catch (VIGException ex) {
      // A failure is only printed and leaves unionParts null, so buildQuery then returns without
      // building a Query.
      ex.printStackTrace();
    }

    buildQuery();
  }

  private void buildQuery() {
    if (unionParts == null || unionParts.length == 0) {
      return;
    }

    joinFactories = new JoinFactory[unionParts.length];
    query = new Query();
    String[] clause = {"from", "where", "group by", "having", "order by"};
    // Index of the first non-empty part; only that part sets items and aliases outright.
    int firstIndex = -1;

    for (int i = 0; i < unionParts.length; i++) {
      String part = StringUtil.getCell(unionParts, i);
      if (StringUtil.isNullOrEmpty(part)) {
        continue;
      }
      if (firstIndex < 0) {
        firstIndex = i;
      }

      try {
        ConditionParser cp = new ConditionParser();
        cp.setOuterBracketAndQuotePair(part);
        // For the select list the code reads temp[j] as the text before keyword parts[j], and for
        // every keyword it reads temp[j+1] as the clause text after it.
        String[][] split = ConditionParser.splitByDelimArray(part, clause, StringUtil.appendToIntArray(cp.OuterQuotePair, cp.OuterBracketPair));
        String[] temp = StringUtil.getColumn(split, 0);
        String[] parts = StringUtil.getColumn(split, 1);

        // A part with no keyword ends the whole build with return, so later union parts are not
        // read.
        if (parts == null || parts.length == 0) {
          return;
        }

        FilterFactory sf = new FilterFactory();
        for (int j = 0; j < parts.length; j++) {
          if (StringUtil.isEqualIgnoreCase(StringUtil.getCell(parts, j), "from")) {
            ItemFactory fi = new ItemFactory();
            // The segment before from is the select list; select and distinct are removed from it
            // before the item factory parses it.
            fi.addFactory(StringUtil.replaceString(StringUtil.replaceString(StringUtil.getCell(temp, j), "select", "", true, true), "distinct", "", true, true));
            sf.setSegment("Item");
            String[] items = StringUtil.getColumn(fi.getItemAndAliasArray(sf), 0);
            String[] aliases = StringUtil.getColumn(fi.getItemAndAliasArray(sf), 1);
            String[][] refs = fi.getReference();
            boolean first = false;
            if (firstIndex == i) {
              first = true;
            }

            if (items != null && items.length != 0) {
              // Items are set outright for the first non-empty part, or when no earlier part left
              // any items.
              if (first || query.getItems() == null || query.getItems().length <= 0) {
                for (int k = 0; k < items.length; k++) {
                  String alias = StringUtil.getCell(aliases, k);
                  // A missing alias falls back to the name ParserAssistant.getSelf gives for that
                  // item's reference row.
                  if (StringUtil.isNullOrEmpty(alias)) {
                    alias = ParserAssistant.getSelf(StringUtil.getRow(refs, k));
                  }
                  aliases[k] = alias;
                }
                query.setItems(items);
                query.setItemAlias(aliases);
              } else {
                // later union parts are merged item by item into the first part's items
                String[] newItems = query.getItems();
                for (int k = 0; k < newItems.length; k++) {
                  // Example: a first-part item a and a second-part item b at the same index become
                  // one value that encodes a and b with the @@ separator.
                  newItems[k] = MetaDataEncode.encode1DArray(new String[] {newItems[k], StringUtil.getCell(items, k)}, "@@");
                }
                query.setItems(newItems);
              }
            }
          }

          if (StringUtil.isEqualIgnoreCase(StringUtil.getCell(parts, j), "from")) {
            // The query's join expression and referenced relations are overwritten by each part's
            // from clause, so the last part with a from sets them.
            joinFactories[i] = JoinFactory.getInstance(StringUtil.getCell(temp, j + 1), false);
            joinFactories[i].setSingleTableTogether(true);
            query.setJoinExpression(joinFactories[i].getJoinExpression());
            query.setReferencedRelation(joinFactories[i].getJoinExpressionReferenceRelation());
          }
          if (StringUtil.isEqualIgnoreCase(StringUtil.getCell(parts, j), "where")) {
            // setNaturalJoin needs joinFactories[i], which only the from branch of this same part
            // sets, so a part without from skips it. The where clause is overwritten by each part,
            // while group by, having and order by keep the first non-empty value.
            query.setWhereClause(StringUtil.getCell(temp, j + 1));
            if (joinFactories[i] != null) {
              joinFactories[i].setNaturalJoin(StringUtil.getCell(temp, j + 1));
            }
          } else if (StringUtil.isEqualIgnoreCase(StringUtil.getCell(parts, j), "group by")) {
            if (StringUtil.isNullOrEmpty(query.getGroupBy())) {
              query.setGroupBy(StringUtil.getCell(temp, j + 1));
            }
          } else if (StringUtil.isEqualIgnoreCase(StringUtil.getCell(parts, j), "having")) {
            if (StringUtil.isNullOrEmpty(query.getHaving())) {
              query.setHaving(StringUtil.getCell(temp, j + 1));
            }
          } else if (StringUtil.isEqualIgnoreCase(StringUtil.getCell(parts, j), "order by")) {
            if (StringUtil.isNullOrEmpty(query.getOrderBy())) {
              query.setOrderBy(StringUtil.getCell(temp, j + 1));
            }
          }
        }
      } catch (VIGException ex1) {
        ex1.printStackTrace();
      }
    }
  }

  public String[][] getSchema() {
    if (query == null) {
      return null;
    }
    // Joins three parallel columns per item: the alias twice, then the item text.
    return StringUtil.parallelToArray(StringUtil.parallelToArray(query.getItemAlias(), query.getItemAlias()), query.getItems());
  }

  public String[] getBasicSchema() {
    if (joinFactories == null || joinFactories.length == 0) {
      return null;
    }

    String[] result = new String[joinFactories.length];
    for (int i = 0; i < joinFactories.length; i++) {
      if (joinFactories[i] == null) {
        continue;
      }
      // Switches each factory out of the single-table grouping set in buildQuery before rendering;
      // the factory keeps this setting afterwards.
      joinFactories[i].setSingleTableTogether(false);
      joinFactories[i].setTogether(true);
      // A part without a join factory leaves a null slot in result.
      result[i] = joinFactories[i].getJoinExpressionToString();
    }
    // One row: the view name twice, an empty string, and all rendered join expressions encoded
    // into one value.
    return new String[] {viewTableName, viewTableName, "", MetaDataEncode.encode1DArray(result)};
  }

  public String getViewTableName() {
    return viewTableName;
  }

  public Query getQuery() {
    return query;
  }

}
