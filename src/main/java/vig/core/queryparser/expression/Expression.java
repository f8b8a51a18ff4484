package vig.core.queryparser.expression;

import vig.core.exception.VIGException;
import vig.core.queryparser.Constant;
import vig.core.queryparser.FilterFactory;
import vig.core.queryparser.ParserAssistant;
import vig.core.queryparser.conditionclause.ConditionParser;
import vig.core.util.Encode;
import vig.core.util.StringUtil;

/**
 * parse out the '=', '>', '<', '<>', '<=', '>=', ' between ', ' in ', ' like ',
 * ' is ', ' not between ', ' not in ', ' not like ', ' is not ' from a string
 * expression into a left and a right BasicExpression and a comparor.<br>
 * The parsed result is kept in the member field ParsedExpression.
 */
public class Expression {
	/* be care to update the field setForceWorkMode and setSubPutDown */
	public boolean ExpressionPutDownMode = false;
	/* be care to update the field setForceWorkMode */
	private boolean forceWorkMode = ExpressionPutDownMode;
	/* be care to update the field setIsTop() */
	private boolean top = false;
	/* be care to update the field getExpression() */
	private boolean impliedPutDown = false;

	private ConditionParser conditionParser = null;
	public BasicExpression leftBasicExpression = null;
	public BasicExpression rigtBasicExpression = null;
	public boolean haveBeenDistinct = false;
	public String[] comparorPrefix = null;
	public String comparor = null;
	public String OriginalExpression = null;

	/**
	 * the expression built from the parsed left and right expressions
	 */
	public String ParsedExpression = null;
	private boolean haveBeenReplaceExpression = false;
	/**
	 * the replaced expression in sub expression or it's sub sub expression,
	 * used together with a NOT prefix.
	 */
	private boolean subHaveBeenReplaceExpression = false;
	private boolean returnNullNoTable = true;
	private int filterReference = 0;

	/**
	 * 
	 * @return the cached ConditionParser instance, created on first use
	 */
	public ConditionParser getConditionParserInstance() {
		// Created on first use and reused after that.
		if (conditionParser != null)
			return conditionParser;
		conditionParser = ConditionParser.getInstance();
		return conditionParser;
	}

	public Expression() {
	}

	public Expression(boolean expressionPutDownMode, boolean putDown,
			boolean returnNullNoTable, int filterReference, String Expression)
			throws VIGException {
		setForceWorkMode(expressionPutDownMode);
		setSubPutDown(putDown);
		setReturnNullNoTable(returnNullNoTable);
		setFilterReference(filterReference);
		ConstructExpression(Expression, false);
	}

	/**
	 * when justforvalue is true the expression is not split by comparor and
	 * no ConditionParser instance is created
	 * 
	 * @param expressionPutDownMode
	 * @param putDown
	 * @param returnNullNoTable
	 * @param filterReference
	 * @param Expression
	 * @param justforvalue
	 * @throws VIGException
	 */
	public Expression(boolean expressionPutDownMode, boolean putDown,
			boolean returnNullNoTable, int filterReference, String Expression,
			boolean justforvalue) throws VIGException {
		setForceWorkMode(expressionPutDownMode);
		setSubPutDown(putDown);
		setReturnNullNoTable(returnNullNoTable);
		setFilterReference(filterReference);
		ConstructExpression(Expression, justforvalue);
	}

	/**
	 * @return the top
	 */
	public boolean isTop() {
		return top;
	}

	public void setIsTop() {
		this.top = true;
	}

	/**
	 * parse comparorPrefix, then check canPushDownComparorPrefix
	 */
	public void preProcessComparorPrefix() {
		String[][] tmp = ParserAssistant.parseComparorPrefix(this.OriginalExpression);
		this.OriginalExpression = StringUtil.trim(StringUtil.getCell(tmp, 0, 0));
		this.comparorPrefix = StringUtil.getRow(tmp, 1);
		// A comparor prefix that cannot be pushed down disables put-down for this expression.
		this.setSubPutDown(ParserAssistant
				.canPushDownComparorPrefix(this.comparorPrefix));
	}

	public void preProcessDistinct() {
		if (!ParserAssistant.haveBeenDistinct(this.OriginalExpression)) {
			return;
		}
		this.haveBeenDistinct = true;
		this.OriginalExpression = ParserAssistant
				.trimDistinct(this.OriginalExpression);
		this.OriginalExpression = this.OriginalExpression.trim();
	}

	/**
	 * @return the expressionPutDownMode
	 */
	public boolean getExpressionPutDownMode() {
		return ExpressionPutDownMode;
	}

	/**
	 * @return the forceWorkMode
	 */
	public boolean getForceWorkMode() {
		return forceWorkMode;
	}

	/**
	 * forceWorkMode always work no matter what the condition is <br>
	 * ExpressionPutDownMode is set to the passed forceWorkMode
	 * 
	 * @param forceWorkMode
	 *            the forceWorkMode to set
	 */
	public void setForceWorkMode(boolean forceWorkMode) {
		/* force work mode, no matter what the remains is. */
		ExpressionPutDownMode = forceWorkMode;
		this.forceWorkMode = forceWorkMode;
	}

	/**
	 * when have a sub condition not allow put down then this condition don't
	 * put down.<br>
	 * The purpose is when sub condition can put down to remote data server,
	 * parent node will put down. When sub condition not put down. Parent node
	 * also not put down
	 */
	public void setSubPutDown(boolean putDown) {
		// Put-down can only be switched off here, never back on; only setForceWorkMode restores
		// it. setForceWorkMode must therefore run before setSubPutDown.
		if (!ExpressionPutDownMode)
			return;
		if (!putDown)
			ExpressionPutDownMode = false;
	}

	public void setReturnNullNoTable(boolean returnNullNoTable) {
		this.returnNullNoTable = returnNullNoTable;
	}

	public boolean getReturnNullNoTable() {
		return returnNullNoTable;
	}

	public void setFilterReference(int filterReference) {
		this.filterReference = filterReference;
	}

	/**
	 * @return the filterReference
	 */
	public int getFilterReference() {
		return filterReference;
	}

	/**
	 * @param parsedExpression
	 *            the parsedExpression to set
	 */
	public void setParsedExpression(String parsedExpression) {
		this.ParsedExpression = parsedExpression;
	}

	/**
	 * @return the parsedExpression
	 */
	public String getParsedExpression() {
		return ParsedExpression;
	}

	public void setHeveBeenReplaceExpresion(boolean HaveBeenReplaceExpression) {
		this.haveBeenReplaceExpression = HaveBeenReplaceExpression;
	}

	public boolean getHaveBeenReplaceExpression() {
		return this.haveBeenReplaceExpression;
	}

	public void setSubHeveBeenReplaceExpresion(boolean left, boolean right) {
		// Once set, the flag stays true; later calls cannot clear it.
		if (this.subHaveBeenReplaceExpression)
			return;
		this.subHaveBeenReplaceExpression = left || right;
	}

	public boolean getSubHaveBeenReplaceExpression() {
		return subHaveBeenReplaceExpression;
	}

	/**
	 * split the expression by its comparor and construct the left and right
	 * BasicExpression
	 * 
	 * @param basicExpression
	 * @param justforvalue
	 * @throws VIGException
	 */
	public void ConstructExpression(String basicExpression,
			boolean justforvalue) throws VIGException {
		if (basicExpression == null)
			return;
		OriginalExpression = basicExpression.trim();
		// Each step rewrites OriginalExpression, so the prefix is parsed from the text left after
		// DISTINCT is removed.
		preProcessDistinct();
		preProcessComparorPrefix();
		// In value-only mode the whole text becomes the left side; comparor and
		// rigtBasicExpression stay null, and no ConditionParser is created.
		if (justforvalue) {
			setLeftExpression(this.OriginalExpression, justforvalue);
		} else {
			String[][] tmp = ConditionParser.splitExpressionByComparor(
					this.OriginalExpression, getConditionParserInstance());
			String[] leftExp = StringUtil.getColumn(tmp, 0);
			String[] comparors = StringUtil.getColumn(tmp, 1);
			/* set leftBasicExpression use left expression */
			setLeftExpression(StringUtil.getCell(leftExp, 0), false);
			/* set rightBasicExpression use rigth expression */
			String strRight = StringUtil.getCell(leftExp, 1);
			// With no right operand, rigtBasicExpression stays null. An empty comparor is treated
			// as absent.
			if (strRight != null)
				rigtBasicExpression = new BasicExpression(strRight,
						this.getFilterReference());
			/* set comparor */
			if (comparors != null && comparors.length > 0)
				if (comparors[0] != null && !comparors[0].equals(""))
					comparor = comparors[0];
		}
	}

	private void setLeftExpression(String leftExp, boolean justforvalue)
			throws VIGException {
		if (leftExp == null)
			return;
		if (justforvalue && ConditionParser.isSingleAttribute(leftExp))
			leftBasicExpression = new BasicExpression(leftExp,
					getFilterReference(), true);
		else
			leftBasicExpression = new BasicExpression(leftExp,
					getFilterReference());
	}

	/**
	 * 
	 * @param factory
	 * @return getExpression(factory, false);
	 * @throws VIGException
	 */
	public String getExpression(FilterFactory factory) throws VIGException {
		return getExpression(factory, false);
	}

	/**
	 * @param factory
	 * @param ignorePutDown
	 * @return getExpression(factory,null,ignorePutDown);
	 * @throws VIGException
	 */
	public String getExpression(FilterFactory factory, boolean ignorePutDown)
			throws VIGException {
		return getExpression(factory, null, ignorePutDown);
	}

	/**
	 * values of left and right Expression have been parsed
	 * 
	 * @param factory
	 * @param strongIgnoreTables
	 * @param ignorePutDown
	 * @return the parsed expression, its alias, or "" when it is pushed down
	 * @throws VIGException
	 */
	public String getExpression(FilterFactory factory,
			String[] strongIgnoreTables, boolean ignorePutDown)
			throws VIGException {
		String expressionAlias = null;
		// The alias is tried first only when maxToAlias is 1. An empty alias falls through to
		// building the expression.
		if (factory.getMaxToAlias() == 1)
			if (!StringUtil.isNullOrEmpty(expressionAlias = getExpressionAlias(
					factory, strongIgnoreTables, ignorePutDown)))
				return expressionAlias;
		/*
		 * only get the expression rather then the expression name
		 */
		if (getParsedExpression() == null) {
			String left = "";
			if (leftBasicExpression != null)
				left = leftBasicExpression.getBasicExpression(factory);
			String rigt = "";
			if (rigtBasicExpression != null)
				rigt = rigtBasicExpression.getBasicExpression(factory);
			/*
			 * implied put down for an equality between two encoded values or
			 * two basic expressions of type 1, not check table.
			 */
			if (StringUtil.isNull(comparorPrefix)) {
				// impliedPutDown is set only here, on the first parse, and only with no comparor
				// prefix, in put-down mode and with "=". getImpliedPutDownExpression depends on
				// it.
				if (getExpressionPutDownMode()
						&& StringUtil.isEqual(comparor, "=")) {
					if (Encode.isEncodeSn(left) && Encode.isEncodeSn(rigt))
						impliedPutDown = true;
					else if (leftBasicExpression.getType() == 1
							&& rigtBasicExpression.getType() == 1)
						impliedPutDown = true;
				}
			}
			/*
			 * Segmentation replacement: compare the value with the segment
			 * values of the index field
			 */
			String segmentValueReplacement = null;
			if (null != factory
					&& !StringUtil.isNullOrEmpty(factory.getVrIndexField())
					&& !StringUtil.isNull(factory.getSegmentValues())) {
				String strComparor = comparor;
				String vrIndexField = factory.getVrIndexField();
				String[] segmentValues = factory.getSegmentValues();
				if (StringUtil.isElementIgnoreCase(Constant.SARGOperator,
						strComparor)) {
					// The index field may be on either side. On the left, " between " needs a
					// right side of type -2 and passes its two params; other operators need type
					// -1 and pass the right text. On the right, the left side must be of type -1
					// and the operator is mirrored.
					if (ParserAssistant.isSameField(
							leftBasicExpression.getReference(), vrIndexField)
							&& leftBasicExpression.getType() == 1) {
						if (StringUtil
								.isEqualIgnoreCase(" between ", strComparor)
								&& rigtBasicExpression.getType() == -2) {
							segmentValueReplacement = getSegmentReplacement(1,
									strComparor,
									rigtBasicExpression.getParams(),
									segmentValues);
						} else if (!StringUtil.isEqualIgnoreCase(" between ",
								strComparor)
								&& rigtBasicExpression.getType() == -1) {
							segmentValueReplacement = getSegmentReplacement(1,
									strComparor, new String[] { rigt },
									segmentValues);
						}
					} else if (ParserAssistant.isSameField(
							rigtBasicExpression.getReference(), vrIndexField)
							&& rigtBasicExpression.getType() == 1
							&& leftBasicExpression.getType() == -1) {
						segmentValueReplacement = getSegmentReplacement(-1,
								strComparor, new String[] { left },
								segmentValues);
					}
				}
				// A replacement marks this expression as replaced, so getReference returns null
				// afterwards and the factory records that a segment replacement occurred.
				setReplacedBySegmentValues(segmentValueReplacement, factory);
			}
			if (segmentValueReplacement != null) {
				setParsedExpression(segmentValueReplacement);
			} else {
				/* {left,comparor,rigt} */
				setParsedExpression(ParserAssistant.appendToExpression(left,
						comparor, rigt));
			}
			// Order of wrapping: DISTINCT goes directly around the comparison, and the comparor
			// prefix goes outside both.
			if (haveBeenDistinct) {
				setParsedExpression(ParserAssistant
						.appendToExpression(new String[] {
								Constant.Distinct,
								getParsedExpression() }));
			}
			/* prepend the comparor prefix */
			if (!StringUtil.isNull(comparorPrefix)) {
				setParsedExpression(ParserAssistant
						.appendToExpression(StringUtil.appendToArray(
								comparorPrefix, getParsedExpression())));
			}
			if (factory != null
					&& !StringUtil.isNullOrEmpty(factory.getVrIndexField())) {
				setParsedExpression(getReplaceExpression(getParsedExpression(),
						factory));
			}
		}
		// A pushed-down condition runs on the remote side, so "" is returned for local use.
		// ignorePutDown forces the text to be returned anyway.
		if (!ignorePutDown && getPutDownExpression(strongIgnoreTables) != null) {
			/* pushed down, return empty string */
			return "";
		}
		if (factory.getMaxToAlias() == 1)
			return factory.getToAlias(getParsedExpression());
		else
			return getParsedExpression();
	}

	/**
	 * maxToAlias is set to 0 so the nested getExpression skips the alias branch instead of
	 * recursing. ParsedExpression is then cleared so the caller rebuilds it, and maxToAlias is
	 * restored to 1.
	 */
	public String getExpressionAlias(FilterFactory factory,
			String[] strongIgnoreTables, boolean ignorePutDown)
			throws VIGException {
		factory.setMaxToAlias(0);
		String expression = getExpression(factory, strongIgnoreTables,
				ignorePutDown);
		setParsedExpression(null);
		factory.setMaxToAlias(1);
		return factory.getExpAlias(expression);
	}

	/**
	 * 
	 * @return getPutDownExpression(false);
	 */
	public String[][] getPutDownExpression() {
		return getPutDownExpression(false);
	}

	/**
	 * 
	 * @param ignoreFatherTables
	 * @return getPutDownExpression(null, ignoreFatherTables);
	 */
	public String[][] getPutDownExpression(boolean ignoreFatherTables) {
		return getPutDownExpression(null, ignoreFatherTables);
	}

	/**
	 * 
	 * @param strongIgnoreTables
	 * @return getPutDownExpression(strongIgnoreTables, false);
	 */
	public String[][] getPutDownExpression(String[] strongIgnoreTables) {
		return getPutDownExpression(strongIgnoreTables, false);
	}

	/**
	 * @param ignoreTables
	 * @param ignoreFatherTables
	 * @return {{Expression,tables}} or null when not pushed down
	 */
	public String[][] getPutDownExpression(String[] ignoreTables,
			boolean ignoreFatherTables) {
		if (!getExpressionPutDownMode())
			return null;
		if (ignoreFatherTables)
			ignoreTables = null;
		String[][] tableRef = getReference();
		String[] sourceTables = null;
		// With && binding tighter than ||, a constant expression with no table references takes
		// the first branch. sourceTables then stays null, so the row holds only the expression.
		if (Constant.constantExpPushDown && StringUtil.isNull(tableRef)
				|| (sourceTables = ParserAssistant.getTheSamePushDownSourceTable(tableRef,
						getReturnNullNoTable())) != null) {
			/* {Expression,tables} */
			if (ignorePushDown(ignoreTables, sourceTables))
				return null;
			// The row is the expression followed by its source tables.
			String[] tmp = { getParsedExpression() };
			tmp = StringUtil.appendToArray(tmp, sourceTables);
			return new String[][] { tmp };
		} else {
			return null;
		}
	}

	/**
	 * 
	 * must be called after getExpression()
	 */
	public String[][][] getImpliedPutDownExpression() {
		if (!getExpressionPutDownMode())
			return null;
		if (!this.impliedPutDown)
			return null;
		/* {comprator,{tables}} */
		String[][] tmp = { { comparor } };
		tmp = StringUtil.appendToArray(tmp, getReference());
		return new String[][][] { tmp };
	}

	public void setReplacedBySegmentValues(String segmentValueReplacement,
			FilterFactory factory) {
		if (segmentValueReplacement != null) {
			setHeveBeenReplaceExpresion(true);
			/* tell factory Replacement have occurred */
			factory.setSegReplacedToken(true);
		}
	}

	public String getReplaceExpression(String expression, FilterFactory factory) {
		// The expression is kept when isSameField holds for its references and the index field,
		// unless a NOT prefix sits over a replaced sub-expression. Otherwise the factory's replace
		// expression takes its place and this expression is marked as replaced.
		if (ParserAssistant.isSameField(getReference(!isConnectedByAndOr()),
				factory.getVrIndexField())) {
			if (!ParserAssistant.haveBeenNOT(comparorPrefix)
					|| !getSubHaveBeenReplaceExpression())
				return expression;
		}
		String replaceExpression = factory.getReplaceExpresion();
		setHeveBeenReplaceExpresion(true);
		return replaceExpression;
	}

	/**
	 * default implementation, returns null
	 */
	public String composeExpression(FilterFactory factory) throws VIGException {
		return null;
	}

	/**
	 * default implementation, returns null
	 */
	public String composeExpression(FilterFactory factory, boolean ignorePutDown)
			throws VIGException {
		return null;
	}

	/**
	 * default implementation, returns null
	 */
	public String composeExpression(FilterFactory factory,
			String[] ignoreTables, boolean forbidPutDown) throws VIGException {
		return null;
	}

	/**
	 * default implementation, returns false
	 */
	public boolean thisIsAggregateItem() {
		return false;
	}

	/**
	 * default implementation, returns false
	 */
	public boolean thisIsPushDownAggregateItem() {
		return false;
	}

	/**
	 * default implementation, returns null
	 */
	public String[][] getThisPushDownAggregateItem() {
		return null;
	}

	/**
	 * default implementation, returns null
	 */
	public String[][][] getPushDownAggregateItem() {
		return null;
	}

	public boolean isConnectedByAndOr() {
		return true;
	}

	public String[][] getReference() {
		return getReference(false);
	}

	public String[][] getReference(boolean ignoreReplacedExpression) {
		// A replaced expression reports no references unless the caller asks to ignore the
		// replacement. This keeps getPutDownExpression from pushing it down.
		if (!ignoreReplacedExpression && getHaveBeenReplaceExpression())
			return null;
		String[][] leftTableRef = null;
		if (leftBasicExpression != null)
			leftTableRef = StringUtil.appendToArray(leftTableRef,
					leftBasicExpression.getReference());
		if (rigtBasicExpression != null)
			leftTableRef = StringUtil.appendToArray(leftTableRef,
					rigtBasicExpression.getReference());
		return leftTableRef;
	}

	public boolean ignorePushDown(String[] strongIgnoreTables,
			String[] fatherTables) {
		// Returns true when the father of the source tables, as given by
		// ParserAssistant.getFather, appears in strongIgnoreTables, ignoring case.
		if (StringUtil.isElementIgnoreCase(strongIgnoreTables,
				ParserAssistant.getFather(fatherTables)))
			return true;
		return false;
	}

	/**
	 * compares the values with the segment range; returns "true", "false",
	 * or null when it can not be decided
	 */
	private String getSegmentReplacement(int sign, String comparor,
			String[] left_right, String[] segmentValues) {
		String ret = "false";
		try {
			// A negative sign means the field is on the right side, so the operator is mirrored:
			// "100 > f" is evaluated as "f < 100".
			if (sign < 0) {
				if (StringUtil.isEqualIgnoreCase(comparor, ">")) {
					comparor = "<";
				} else if (StringUtil.isEqualIgnoreCase(comparor, ">=")) {
					comparor = "<=";
				} else if (StringUtil.isEqualIgnoreCase(comparor, "<")) {
					comparor = ">";
				} else if (StringUtil.isEqualIgnoreCase(comparor, "<=")) {
					comparor = ">=";
				}
			}
			int[] is_p_Numeric = new int[left_right.length];
			for (int i = 0; i < left_right.length; i++) {
				String p = null;
				if (ConditionParser
						.beenQuoted((p = left_right[i]))) {
					// The unquoted text is written back into left_right so the between check below
					// compares it without quotes.
					p = StringUtil.getSubString(p, 1, p.length() - 1);
					left_right[i] = p;
					is_p_Numeric[i] = 0;
					if (StringUtil.isEqualIgnoreCase(comparor, " like ")
							&& StringUtil.isEqualIgnoreCase(StringUtil
									.getSubString(p, 0, 1), "%")) {
						// A pattern with a leading '%' can match anything, so it is left
						// undecided.
						return null;
					}
					if (StringUtil.isEqualIgnoreCase(comparor, "<")) {
						// Underscores in the bound are filled from the compared value before
						// comparing, so those positions always match.
						if (fillUnderscores(p, segmentValues[0]).compareTo(p) < 0) {
							return "true";
						}
					} else if (StringUtil.isEqualIgnoreCase(comparor, ">")) {
						if (p.compareTo(fillUnderscores(p,
								segmentValues[1])) < 0) {
							return "true";
						}
					} else if (StringUtil.isEqualIgnoreCase(comparor, "<=")) {
						if (fillUnderscores(p, segmentValues[0]).compareTo(p) <= 0) {
							return "true";
						}
					} else if (StringUtil.isEqualIgnoreCase(comparor, ">=")) {
						if (p.compareTo(fillUnderscores(p,
								segmentValues[1])) <= 0) {
							return "true";
						}
					} else {
						if (fillUnderscores(p, segmentValues[0]).compareTo(p) <= 0
								&& p.compareTo(fillUnderscores(p,
										segmentValues[1])) <= 0) {
							return "true";
						}
					}
				} else {
					// Unquoted values are compared as doubles and quoted ones as strings; the flag
					// tells the between check which comparison to use for each value.
					is_p_Numeric[i] = 1;
					/* if p is float/double/number */
					if (StringUtil.isEqualIgnoreCase(comparor, "<")) {
						if (Double.parseDouble(fillUnderscores(p,
								segmentValues[0])) < Double.parseDouble(p)) {
							return "true";
						}
					} else if (StringUtil.isEqualIgnoreCase(comparor, ">")) {
						if (Double.parseDouble(p) < Double
								.parseDouble(fillUnderscores(p,
										segmentValues[1]))) {
							return "true";
						}
					} else if (StringUtil.isEqualIgnoreCase(comparor, "<=")) {
						if (Double.parseDouble(fillUnderscores(p,
								segmentValues[0])) <= Double.parseDouble(p)) {
							return "true";
						}
					} else if (StringUtil.isEqualIgnoreCase(comparor, ">=")) {
						if (Double.parseDouble(p) <= Double
								.parseDouble(fillUnderscores(p,
										segmentValues[1]))) {
							return "true";
						}
					} else {
						if (Double.parseDouble(fillUnderscores(p,
								segmentValues[0])) <= Double.parseDouble(p)
								&& Double.parseDouble(p) <= Double
										.parseDouble(fillUnderscores(p,
												segmentValues[1]))) {
							return "true";
						}
					}
				}
			}
			if (StringUtil.isEqualIgnoreCase(" between ", comparor)) {
				if (StringUtil.isEqual(ret, "false")) {
					if (((is_p_Numeric[0] == 0 && left_right[0]
							.compareTo(fillUnderscores(left_right[0],
									segmentValues[0])) < 0) || (is_p_Numeric[0] == 1 && Double
							.parseDouble(left_right[0]) < Double
							.parseDouble(fillUnderscores(left_right[0],
									segmentValues[0]))))
							&& ((is_p_Numeric[1] == 0 && left_right[1]
									.compareTo(fillUnderscores(left_right[1],
											segmentValues[1])) > 0) || (is_p_Numeric[1] == 1 && Double
									.parseDouble(left_right[1]) > Double
									.parseDouble(fillUnderscores(left_right[1],
											segmentValues[1]))))) {
						return "true";
					}
				}
			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * replaces each '_' in p by the character of origin at the same position;
	 * returns p unchanged when origin is too short
	 */
	private String fillUnderscores(String origin, String p) {
		if (!StringUtil.isInclude(p, "_"))
			return p;
		int index = -1;
		String bk = p;
		while ((index = p.indexOf("_", index + 1)) >= 0) {
			if (index >= origin.length())
				return bk;
			p = StringUtil.getSubString(p, 0, index) + origin.charAt(index)
					+ StringUtil.getSubString(p, index + 1);
		}
		return p;
	}
	
	public static void main(String[] args) throws VIGException {
		Expression exp = new Expression();
		String pp=exp.fillUnderscores("200A81qwhghghg001", "___ads10__");
		System.out.println(pp);
	}
}
