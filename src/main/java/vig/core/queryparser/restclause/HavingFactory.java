/*
 * Holds at most one ConditionFactory for a HAVING condition, built from the clause after any
 * leading HAVING keyword is removed. Rendering, push-down aggregates and references delegate to
 * that condition and return null when there is none. getHaving returns only the condition text and
 * never adds the keyword back.
 */
package vig.core.queryparser.restclause;

import vig.core.exception.VIGException;
import vig.core.queryparser.FilterFactory;
import vig.core.queryparser.conditionclause.ConditionFactory;

// filter group rows based on an aggregate condition
public class HavingFactory {
	private ConditionFactory havingCondition = null;

	public HavingFactory(String clause, int depth) throws VIGException {
	   parseHaving(clause, depth);
	}

	public HavingFactory(String clause) throws VIGException	{
	   parseHaving(clause, 0);
	}

	private void parseHaving(String clause, int depth) throws VIGException {
    if ((clause == null) || (clause.equals(""))) {
       return;
    }

    if (RestClauseParser.isStartWithHaving(clause)) {
       clause = RestClauseParser.trimHaving(clause);
       // A clause that is only the keyword leaves no condition.
       if ((clause == null) || clause.equals("")) return;
    }

    // Uses the (boolean, depth, clause) ConditionFactory constructor with false, unlike the item
    // and group parsers, which pass the clause first.
    this.havingCondition = new ConditionFactory(false, depth, clause);
	}

	public String getHaving(FilterFactory FilterExpression) throws VIGException {
    if (this.havingCondition == null) return null;

	  return this.havingCondition.getConditionClause(FilterExpression);
	}

    public String[][][] getPushDownAggregateItem() {
        if (this.havingCondition != null) {
            return this.havingCondition.getPushDownAggregateItem();
        } else {
            return null;
        }
    }


	public String[][] getReference() {
       if (this.havingCondition == null) return null;

       return this.havingCondition.getReference();
	}




}
