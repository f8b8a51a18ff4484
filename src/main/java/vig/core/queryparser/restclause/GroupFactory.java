/*
 * Holds a GROUP BY list as one ConditionFactory per element, built from a clause split at the item
 * delimiter after an optional leading GROUP BY is removed, or from an array given directly.
 * Rendering asks each condition for its clause through the FilterFactory and drops those that come
 * back null or empty. The remaining elements are joined with Constant.ItemDelimSpace, and
 * Constant.GroupBy plus a space is put in front when the input carried the keyword. References
 * from all elements are concatenated into one flat array.
 */
package vig.core.queryparser.restclause;

import java.util.ArrayList;

import vig.core.exception.VIGException;
import vig.core.queryparser.Constant;
import vig.core.queryparser.FilterFactory;
import vig.core.queryparser.conditionclause.ConditionFactory;
import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;

// grouping rows into groups
public class GroupFactory {
	/**
	 * Stays null until addConditions receives a non-empty array; the no-argument constructor and
	 * an empty clause both leave it null.
	 */
	private ArrayList groups = null;
	public boolean appendGroupBy = false;

	public GroupFactory() {
	}

	public GroupFactory(String clause, int depth) throws VIGException {
		String[] conditions = parseGroupBy(clause);
		addConditions(conditions, depth);
	}

	public GroupFactory(String clause) throws VIGException {
		String[] conditions = parseGroupBy(clause);
		addConditions(conditions, 0);
	}

	public GroupFactory(String[] aGroup) throws VIGException {
		addConditions(aGroup, 0);
	}

  /**
   * Besides splitting, this sets appendGroupBy as a side effect when the keyword is present, and
   * it returns null for a null or empty clause.
   */
  private String[] parseGroupBy(String clause) throws VIGException {
    if (clause == null || clause.equals("")) return null;

    if (RestClauseParser.isStartWithGroupBy(clause)) {
			appendGroupBy = true;
      clause = RestClauseParser.trimGroupBy(clause);
    }

    String[] groups1 =
      RestClauseParser.splitGroupByByItemDelim(clause);
    return groups1;
  }


	/**
	 * Null elements are skipped, so the list can hold fewer conditions than the input array has
	 * elements, and positions are not preserved.
	 */
	private void addConditions(String[] aGroup, int depth) throws VIGException {
		if (aGroup == null) return;
		if (aGroup.length==0) return;
		if (groups == null) {
			groups = new ArrayList();
		}

		int aGroupElementCount = aGroup.length;
		for (int i=0; i<aGroupElementCount; i++) {
			if (aGroup[i] != null) {
				groups.add(new ConditionFactory(StringUtil.getCell(aGroup, i), depth));
			}
		}
	}//addConditions


	public String getGroupBy(FilterFactory FilterExpression) throws VIGException {//String[] To String,  FilterFactory
		String[] itemArray = getGroupByArray(FilterExpression);

    if (appendGroupBy && !StringUtil.isNull(itemArray)) {
      return Constant.GroupBy + " " + MetaDataEncode.encode1DArray(itemArray, Constant.ItemDelimSpace, 1);
    } else {
      return MetaDataEncode.encode1DArray(itemArray, Constant.ItemDelimSpace, 1);
    }
	}// getGroupBy

	public String[] getGroupByArray(FilterFactory FilterExpression) throws VIGException {//returns null when there is no non-empty group item
		if (groups == null || groups.size()==0) return null;

		String[] Result = null;

		String aGroup;
		ConditionFactory aCondition;
		for (int i=0; i<this.groups.size(); i++) {
			aCondition = (ConditionFactory)this.groups.get(i);
			// Example: three conditions whose second renders as "" give a two-element result, and
			// if all three render empty the result stays null.
			if (((aGroup = aCondition.getConditionClause(FilterExpression)) != null) && !aGroup.equals("")) {
				Result = StringUtil.appendToArray(Result, aGroup);
			}
		}

		return Result;
	}


	/**
	 * Returns null when no conditions were ever added; otherwise it returns all condition
	 * reference rows joined into one array.
	 */
	public String[][] getReference() throws VIGException {
		if (this.groups == null) return null;

		String[][] result = null;
		ConditionFactory aCondition;
		for (int i=0; i<this.groups.size(); i++) {
			if ((aCondition = (ConditionFactory)this.groups.get(i)) != null) {
				result = StringUtil.appendToArray(result, aCondition.getReference());
			}
		}

		return result;
	}
}
