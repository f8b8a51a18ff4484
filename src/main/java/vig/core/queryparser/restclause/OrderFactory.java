/*
 * Parses an ORDER BY list into one ConditionFactory per item, paired with that item's order type,
 * and writes the items back out after filtering. splitOrderBy records in appendOrderBy whether an
 * ORDER BY prefix was present, so output can put it back. conditions and orderTypes are filled
 * together and stay index-aligned. The getters run each condition through a FilterFactory, collect
 * references or aggregate items, or, in push-down mode, return push-down rows tagged with the
 * item's order type.
 */
package vig.core.queryparser.restclause;

import java.util.ArrayList;

import vig.core.exception.VIGException;
import vig.core.queryparser.Constant;
import vig.core.queryparser.FilterFactory;
import vig.core.queryparser.ParserAssistant;
import vig.core.queryparser.conditionclause.ConditionFactory;
import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;

public class OrderFactory {

	/**
	 * Created only by addConditions, so it stays null after the no-argument constructor or for
	 * empty input, and the getters then return null, "" or an empty array.
	 */
	private ArrayList conditions = null;
	/**
	 * Holds the order type at the same index as its condition.
	 */
	private ArrayList orderTypes = new ArrayList();

	public boolean pushDownMode = false;
	/**
	 * Set when the input began with ORDER BY, so the output gets the keyword back.
	 */
	public boolean appendOrderBy = false;
	/**
	 * Passed to each ConditionFactory and to the same-source check in getPutDownOrderBy; set from
	 * the andOr argument.
	 */
	private boolean requireSameSource = true;
	private int conditionMode = 0;

	public OrderFactory() {
	}

	/**
	 *
	 * @param orderBy
	 *            e.g: ORDER BY name ASC | DESC
	 * @throws VIGException
	 */
	public OrderFactory(String orderBy) throws VIGException {

		String[][] orderArray = splitOrderBy(orderBy);
		addConditions(orderArray);
	}

	public OrderFactory(String[][] orderBy) throws VIGException {

		addConditions(orderBy);
	}

	public OrderFactory(boolean pushDownMode, String orderBy)
			throws VIGException {
		super();
		this.pushDownMode = pushDownMode;
		String[][] orderArray = splitOrderBy(orderBy);
		addConditions(orderArray);
	}

	public OrderFactory(boolean pushDownMode, boolean andOr, int conditionMode,
			String orderBy) throws VIGException {
		super();
		this.pushDownMode = pushDownMode;
		this.requireSameSource = andOr;
		this.conditionMode = conditionMode;
		String[][] orderArray = splitOrderBy(orderBy);
		addConditions(orderArray);
	}

	/**
	 * Returns one [expression, order type] row per item, or null for null or empty input or a list
	 * that splits into no items.
	 */
	private String[][] splitOrderBy(String orderBy) throws VIGException {

		if (orderBy == null || orderBy.equals("")) {
			return null;
		}

		if (RestClauseParser.isStartWithOrderBy(orderBy)) {
			appendOrderBy = true;
			orderBy = RestClauseParser.trimOrderBy(orderBy);
		}
		String[] itemArray = RestClauseParser.splitOrderByByItemDelim(orderBy);
		if (itemArray == null || itemArray.length == 0) {
			return null;
		}

		String[][] orderArray = new String[itemArray.length][];
		for (int i = 0; i < itemArray.length; i++) {
			orderArray[i] = RestClauseParser.splitByOrderType(itemArray[i]);
		}
		return orderArray;
	}

	/**
	 * A null row adds nothing to either list, which keeps conditions and orderTypes aligned.
	 */
	private void addConditions(String[][] orderArray) throws VIGException {

		if (orderArray == null || orderArray.length == 0) {
			return;
		}

		if (this.conditions == null) {
			this.conditions = new ArrayList();
		}
		for (int i = 0; i < orderArray.length; i++) {
			if (orderArray[i] == null) {
				continue;
			}
			ConditionFactory conditionFactory = new ConditionFactory(
					pushDownMode, requireSameSource, conditionMode, StringUtil.getCell(
							orderArray, i, 0));
			conditions.add(conditionFactory);
			orderTypes.add(StringUtil.getCell(orderArray, i, 1));
		}

		return;
	}

	public String getOrderBy(FilterFactory filterFactory) throws VIGException {
		return (this.getOrderBy(filterFactory, null));
	}

	public String getOrderBy(FilterFactory filterFactory, String[] data)
			throws VIGException {
		// getOrderByArray drops items whose filtered clause is empty, so the output can hold fewer
		// items than the input.
		String[][] filtered = getOrderByArray(filterFactory, data);
		String[] expressionArray = this.toExpressionArray(filtered);

		if (appendOrderBy && !StringUtil.isNull(expressionArray)) {
			return (Constant.OrderBy
					+ " "
					+ MetaDataEncode.encode1DArray(expressionArray,
							Constant.ItemDelimSpace));
		}

		return MetaDataEncode.encode1DArray(expressionArray,
				Constant.ItemDelimSpace);
	}

	public String getOrderBy(String[][] orderByArray) {
		String[] expressionArray = this.toExpressionArray(orderByArray);

		if (appendOrderBy && !StringUtil.isNull(expressionArray)) {
			return (Constant.OrderBy
					+ " "
					+ MetaDataEncode.encode1DArray(expressionArray,
							Constant.ItemDelimSpace));
		}
		return MetaDataEncode.encode1DArray(expressionArray,
				Constant.ItemDelimSpace);
	}

	public String[][] getOrderByArray(FilterFactory filterFactory, String[] data)
			throws VIGException {

		if (conditions == null || conditions.size() == 0) {
			return (null);
		}
		String[][] orderArray = null;
		for (int i = 0; i < conditions.size(); i++) {
			ConditionFactory conditionFactory = (ConditionFactory) conditions
					.get(i);
			String orderClause = conditionFactory
					.getConditionClause(filterFactory, data, true);

			if (orderClause == null || orderClause.equals("")) {
				continue;
			}
			String orderType = "";
			// Reading orderTypes at i stays correct because skipping an item only shortens the
			// output, not the lists.
			if (i < orderTypes.size()) {
				orderType = StringUtil.trim((String) orderTypes.get(i));
			}

			String[] order = { orderClause, orderType };
			orderArray = StringUtil.appendToArray(orderArray, order);
		}

		return (orderArray);
	}

	private String[] toExpressionArray(String[][] filtered) {
		if (filtered == null || filtered.length == 0) {
			return (null);
		}

		String[] expressionArray = new String[filtered.length];
		for (int i = 0; i < filtered.length; i++) {
			// the order type is appended to the expression
			expressionArray[i] = ParserAssistant.appendToExpression(filtered[i]);
		}

		return (expressionArray);
	}

	public String[][] getPutDownOrderBy() throws VIGException {
		return getPutDownOrderBy(null);
	}

	/**
	 * Pushes down only in push-down mode, and only when the references of all items pass
	 * getTheSamePushDownSourceTable; otherwise it returns null. In each row it returns, cell 0 is
	 * replaced with the item's order type, and empty rows become null entries.
	 */
	public String[][] getPutDownOrderBy(String[] data) throws VIGException {
		String[][] putDown = null;
		if (!pushDownMode) {
			return (null);
		}

		if (conditions == null || conditions.size() == 0) {
			return (null);
		}

		// filter soure check. select * from A order by __A.id + __B.id;
		String[][] reference = getReference();
		String[] theSamePushDownSource = ParserAssistant
				.getTheSamePushDownSourceTable(reference, requireSameSource);
		if (theSamePushDownSource == null) {
			return null;
		}

		for (int i = 0; i < conditions.size(); i++) {
			ConditionFactory conditionFactory = (ConditionFactory) conditions
					.get(i);
			String[][] fx = conditionFactory.getPutDownExpression(data);

			if (fx == null || fx.length == 0) {
				continue;
			}

			String orderType = "";
			if (i < orderTypes.size()) {
				orderType = StringUtil.trim((String) orderTypes.get(i));
			}

			for (int j = 0; j < fx.length; j++) {
				if (fx[j] == null || fx[j].length == 0) {
					fx[j] = null;
				} else {
					fx[j][0] = orderType;
				}
			}
			putDown = StringUtil.appendToArray(putDown, fx);
		}
		return (putDown);
	}

	public String getOrderByAlias(FilterFactory filterFactory)
			throws VIGException {
		return getOrderByAlias(filterFactory, null);
	}

	/**
	 * Unlike getOrderByArray, empty clauses are not skipped; a separator is added only once result
	 * already holds text.
	 */
	public String getOrderByAlias(FilterFactory filterFactory, String[] data)
			throws VIGException {

		String result = "";

		if (conditions == null || conditions.size() == 0) {
			return (result);
		}

		// A missing filter is replaced by a default one for the Order segment; the attribute type
		// is set to toAlias before the segment is set and to toName after it.
		if (filterFactory == null) {
			filterFactory = new FilterFactory();
			filterFactory
					.setFilterToAttributeType(FilterFactory.toAlias);
			filterFactory.setSegment("Order");
			filterFactory
					.setFilterToAttributeType(FilterFactory.toName);
		}

		for (int i = 0; i < conditions.size(); i++) {

			ConditionFactory conditionFactory = (ConditionFactory) conditions
					.get(i);
			String orderClause = conditionFactory
					.getConditionClause(filterFactory, data, true);

			String orderType = "";
			if (i < orderTypes.size()) {
				orderType = StringUtil.trim((String) orderTypes.get(i));
			}

			if (i > 0 && !result.equals("")) {
				result = result + Constant.ItemDelimSpace;
			}
			result = result
					+ ParserAssistant.appendToExpression(new String[] { orderClause,
							orderType });
		}

		if (appendOrderBy && !StringUtil.isNullOrEmpty(result)) {
			return (Constant.OrderBy + " " + result);
		}
		return result;
	}

	/**
	 * One slot per item; a null condition leaves its slot null.
	 */
	public String[][][][] getPushDownAggregateItem() {
		if (conditions == null || conditions.size() == 0) {
			return null;
		}
		String[][][][] aggregateItem = new String[conditions.size()][][][];

		for (int i = 0; i < conditions.size(); i++) {
			ConditionFactory conditionFactory = (ConditionFactory) conditions
					.get(i);
			if (conditionFactory == null) {
				continue;
			}
			aggregateItem[i] = conditionFactory.getPushDownAggregateItem();
		}

		return aggregateItem;
	}

	/**
	 * Flattens the references of all items into one array, or null when there are none;
	 * getReferenceOfItem keeps them per item instead.
	 */
	public String[][] getReference() throws VIGException {
		String[][] reference = null;
		if (conditions == null) {
			return null;
		}

		for (int i = 0; i < conditions.size(); i++) {
			ConditionFactory conditionFactory = (ConditionFactory) conditions
					.get(i);
			if (conditionFactory == null) {
				continue;
			}
			reference = StringUtil.appendToArray(reference, conditionFactory
					.getReference());
		}
		return reference;
	}

	public String[][][] getReferenceOfItem() {
		if (conditions == null) {
			return new String[0][][];
		}
		String[][][] references = new String[conditions.size()][][];

		for (int i = 0; i < conditions.size(); i++) {
			ConditionFactory conditionFactory = (ConditionFactory) conditions
					.get(i);
			if (conditionFactory == null) {
				continue;
			}
			references[i] = conditionFactory.getReference();
		}
		return references;
	}
}
