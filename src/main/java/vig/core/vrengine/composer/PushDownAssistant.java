package vig.core.vrengine.composer;

import vig.core.exception.VIGException;
import vig.core.queryparser.FilterFactory;
import vig.core.queryparser.ParserAssistant;
import vig.core.queryparser.conditionclause.ConditionFactory;
import vig.core.queryparser.itemclause.ItemFactory;
import vig.core.queryparser.restclause.GroupFactory;
import vig.core.queryparser.restclause.HavingFactory;
import vig.core.queryparser.restclause.OrderFactory;
import vig.core.util.CursorParser;
import vig.core.util.Encode;
import vig.core.util.StringUtil;
import vig.core.vrengine.query.ComposedQuery;
import vig.core.vrengine.query.Query;
import vig.core.vrengine.reference.ReferenceFactory;

/**
 * Builds the PushDownQuery of a factory from the queries of the level above it.
 * <p>
 * A sub assistant works on the construct queries of a composed VR (one per union member) and
 * builds the PushDownQuery of each sub VR: the conditions and order the engine can push to it,
 * and the sub attributes the construct queries read from its table. The top assistant works on
 * the user's query over the top VR itself (the engine's try mode). When the top VR's composed
 * query gives the final rows (ComposerFactory.dontToConstructTopVR, or forced) it pushes the
 * whole user query: items with their aliases, constant items, group by, having and bounds.
 * Otherwise it pushes the attributes the user query reads, as the upper query runs over the top
 * VR's rows.
 * <p>
 * All parsing runs once, on the first setSubCF: the engine's where and order parse cut the
 * pushed conditions from the queries and hand out what goes to each vid.
 */
public class PushDownAssistant {
	private ComposerFactory composerFactory = null;
	private Query[] queries = null;
	private String[] vids = null;
	private boolean isTop = false;
	// the factories whose relations the queries read: the subs, or the top factory itself
	private ComposerFactory[] subCFs = null;
	private boolean forcePushDown = false;

	private boolean parsed = false;
	// per query index: the where left after the engine's last parse
	private String[] parsedWheres = null;
	// per query index: the vids whose aggregate attributes the where references
	private String[][] aggregateVids = null;
	private boolean aggregateItem = false;
	private boolean needTopQuery = false;

	public static PushDownAssistant getInstance(ComposerFactory composerFactory, Query[] queries, String[] vids, boolean isTop) {
		PushDownAssistant assistant = new PushDownAssistant();
		assistant.composerFactory = composerFactory;
		assistant.queries = queries;
		assistant.vids = vids;
		assistant.isTop = isTop;
		return assistant;
	}

	public void setSubCF(ComposerFactory[] subCFs) throws VIGException {
		this.subCFs = subCFs;
		parse();
	}

	/**
	 * Called back by the engine with the where of one query index after its final parse.
	 */
	public void setParsedWhere(int index, String where, String[][][] impliedConditions) {
		if (parsedWheres != null && index >= 0 && index < parsedWheres.length)
			parsedWheres[index] = where;
	}

	public void setForcePushDown(boolean forcePushDown) {
		this.forcePushDown = forcePushDown;
	}

	/**
	 * Builds the PushDownQuery of cf, one of this level's vids, and assigns it to
	 * cf.pushDownQuery.
	 */
	public void setPDQ(ComposerFactory cf) throws VIGException {
		parse();
		PushDownEngine engine = composerFactory.pushDownEngine;
		String vid = cf.rd.getVid();
		PushDownQuery pushDownQuery = new PushDownQuery();

		pushDownQuery.setPushDownWhere(engine.getPutDownToSubWhere(vid));
		pushDownQuery.setWhereReferenceAggregateFunction(isAggregateVid(vid));
		pushDownQuery.setSuperCQAF(aggregateItem);

		// whole when the top VR's composed query gives the final rows
		if (isTop && (forcePushDown || (VDBOPT.getItemPushDownMode() && composerFactory.dontToConstructTopVR())))
			setUserQuery(pushDownQuery);
		else
			setReferencedItems(pushDownQuery, cf, vid);

		// {expression, asc/desc} rows, resolved against the items when the order is read
		String[][] orderBy = engine.getPutDownToSubOrderBy(vid);
		if (!StringUtil.isNull(orderBy)) {
			pushDownQuery.setOrderby(new OrderFactory().getOrderBy(orderBy));
			pushDownQuery.setOrigOrderby(orderBy);
		}
		cf.pushDownQuery = pushDownQuery;
	}

	/**
	 * Forced, the user's bounds go down whole. Otherwise the top VR is read from its first row up
	 * to the user's last one, and the user query picks its window from that.
	 */
	public void initPDQBound(PushDownQuery pushDownQuery, ComposedQuery userComposedQuery, boolean force) {
		if (pushDownQuery == null || userComposedQuery == null)
			return;
		if (force) {
			pushDownQuery.setFromIndex(userComposedQuery.getFromIndex());
			pushDownQuery.setToIndex(userComposedQuery.getToIndex());
			return;
		}
		pushDownQuery.setFromIndex(0);
		if (CursorParser.queryAllResultSet(userComposedQuery.getFromIndex(), userComposedQuery.getToIndex()))
			pushDownQuery.setToIndex(-1);
		else
			pushDownQuery.setToIndex(userComposedQuery.getToIndex());
	}

	/**
	 * True when the user query cannot be answered by the top VR's composed query alone, so it
	 * must run over the top VR's rows. Only the top assistant decides; the answer is fixed at the
	 * parse, as the engine's lists are reused for the subs afterwards.
	 */
	public boolean needConstructTOPQuery() throws VIGException {
		parse();
		return needTopQuery;
	}

	/* ------------------------------------------------------------------ */

	private void parse() throws VIGException {
		if (parsed)
			return;
		parsed = true;
		int size = (queries == null) ? 0 : queries.length;
		parsedWheres = new String[size];
		aggregateVids = new String[size][];

		PushDownEngine engine = composerFactory.pushDownEngine;
		engine.init(isTop, size);
		for (int i = 0; i < size; i++) {
			Query query = queries[i];
			if (query == null)
				continue;
			aggregateVids[i] = engine.parsePutDownWhere(isTop, query, getFilterFactory(query, "Where"), i);
			// in try mode the engine calls no setParsedWhere, its parse is left on the query
			if (isTop)
				parsedWheres[i] = query.getWhereClause();

			// like the where: same source required outside try mode, replaced references in it
			OrderFactory orderFactory = new OrderFactory(VDBOPT.getOrderByPushDownMode(), !isTop, isTop ? 1 : 0, query.getOrderBy());
			engine.parsePutDownOrderBy(orderFactory,
					ParserAssistant.composeItemsAlias(StringUtil.getCell(query.getItems(), 0), StringUtil.getCell(query.getItemAlias(), 0)),
					getFilterFactory(query, "Order"), i);

			if (!StringUtil.isNull(query.getItems())) {
				ItemFactory itemFactory = new ItemFactory();
				itemFactory.addFactory(query.getItems());
				if (StringUtil.getLength(itemFactory.getNotAggregateItem(getFilterFactory(query, "Item"))) < query.getItems().length)
					aggregateItem = true;
			}
		}
		if (isTop)
			needTopQuery = decideTopQuery();
	}

	/**
	 * Decided for the top VR's own vid (the only one of the top level), on the first query (the
	 * user's).
	 */
	private boolean decideTopQuery() throws VIGException {
		Query query = getFirstQuery();
		String vid = StringUtil.getCell(vids, 0);
		if (query == null || vid == null)
			return true;
		for (int i = 0; i < parsedWheres.length; i++) {
			if (!StringUtil.isNullOrEmpty(parsedWheres[i]) || !StringUtil.isNull(aggregateVids[i]))
				return true;
		}
		boolean union = composerFactory.rd.isUnion();
		boolean grouped = !StringUtil.isNullOrEmpty(composerFactory.rd.getVRGroupBy())
				|| !StringUtil.isNullOrEmpty(composerFactory.rd.getVRHaving());
		for (int i = 0; subCFs != null && i < subCFs.length; i++) {
			ReferenceFactory rf = (subCFs[i] == null) ? null : subCFs[i].getRF();
			if (rf != null && rf.getAggregateFunction())
				grouped = true;
		}
		boolean grouping = aggregateItem || !StringUtil.isNullOrEmpty(query.getGroupBy())
				|| !StringUtil.isNullOrEmpty(query.getHaving());
		if (grouping && (union || grouped))
			return true;
		if (query.getDistinct() && union)
			return true;

		// the pushed items keep the user's order only while no constant comes before an attribute
		String[][] items = getUserItems(query);
		boolean constantSeen = false;
		for (int i = 0; items != null && i < items.length; i++) {
			if (isConstantItem(items[i]))
				constantSeen = true;
			else if (constantSeen)
				return true;
		}

		if (!StringUtil.isNullOrEmpty(query.getOrderBy())) {
			if (!StringUtil.isNullOrEmpty(composerFactory.rd.getVROrderBy()))
				return true;
			OrderFactory orderFactory = new OrderFactory(query.getOrderBy());
			int orderCount = StringUtil.getLength(orderFactory.getOrderByArray(getFilterFactory(query, "Order"), null));
			String[][] pushed = composerFactory.pushDownEngine.getPutDownToSubOrderBy(vid);
			if (StringUtil.getLength(pushed) < orderCount)
				return true;
			// a union is ordered by its selected columns only
			for (int i = 0; union && i < pushed.length; i++) {
				if (StringUtil.getIndexIgnoreCase(StringUtil.getColumn(items, 0), StringUtil.getCell(pushed, i, 0)) < 0)
					return true;
			}
		}
		return false;
	}

	/**
	 * The user's query pushed whole: its items with their aliases and types, the constant items
	 * apart (PushDownQuery.resetItemAndAlias appends them last), group by and having.
	 */
	private void setUserQuery(PushDownQuery pushDownQuery) throws VIGException {
		Query query = getFirstQuery();
		if (query == null)
			return;
		String[][] items = getUserItems(query);
		String[] item = null;
		String[] alias = null;
		String[] type = null;
		String[][] constantItem = null;
		String[][] userItemAndAlias = null;
		for (int i = 0; items != null && i < items.length; i++) {
			String itemAlias = StringUtil.getCell(query.getItemAlias(), i);
			String userAlias = StringUtil.getCell(items, i, 1);
			String itemType = StringUtil.getCell(query.getItemType(), i);
			if (isConstantItem(items[i])) {
				constantItem = StringUtil.appendToArray(constantItem, new String[] {items[i][0],
						StringUtil.isNullOrEmpty(userAlias) ? itemAlias : userAlias, itemType});
				continue;
			}
			item = StringUtil.appendToArray(item, items[i][0]);
			alias = StringUtil.appendToArray(alias, StringUtil.isNullOrEmpty(itemAlias) ? items[i][0] : itemAlias);
			type = StringUtil.appendToArray(type, itemType);
			if (!StringUtil.isNullOrEmpty(userAlias))
				userItemAndAlias = StringUtil.appendToArray(userItemAndAlias, new String[] {items[i][0], userAlias});
		}
		pushDownQuery.setItem(item);
		pushDownQuery.setAlias(alias);
		pushDownQuery.setType(type);
		pushDownQuery.setConstantItem(constantItem);
		pushDownQuery.setUserItemAndAlias(userItemAndAlias);

		if (!StringUtil.isNullOrEmpty(query.getGroupBy()))
			pushDownQuery.setGroupby(new GroupFactory(query.getGroupBy(), 1).getGroupBy(getFilterFactory(query, "Group")));
		if (!StringUtil.isNullOrEmpty(query.getHaving()))
			pushDownQuery.setHaving(new HavingFactory(query.getHaving(), 1).getHaving(getFilterFactory(query, "Having")));
	}

	/**
	 * Items are the attributes of vid that the queries read from its rows: in their items, the
	 * where left after the parse, the join conditions, group by, having and order by. They are in
	 * VIDSN form, aliased by the attribute names of vid. For the top VR the attributes that only
	 * where, order, group or having need are also its other items, dropped again when the whole
	 * user query is pushed down.
	 */
	private void setReferencedItems(PushDownQuery pushDownQuery, ComposerFactory cf, String vid) throws VIGException {
		String[] item = null;
		String[] other = null;
		for (int i = 0; queries != null && i < queries.length; i++) {
			Query query = queries[i];
			if (query == null)
				continue;
			item = appendAttributes(item, vid, getReference(query, "Item"));
			String[][] rest = getReference(query, "Where");
			rest = StringUtil.appendToArray(rest, getReference(query, "Join"));
			rest = StringUtil.appendToArray(rest, getReference(query, "Group"));
			rest = StringUtil.appendToArray(rest, getReference(query, "Having"));
			rest = StringUtil.appendToArray(rest, getReference(query, "Order"));
			other = appendAttributes(other, vid, rest);
		}
		other = cutIgnoreCase(other, item);
		item = StringUtil.appendToArray(item, other);
		if (StringUtil.isNull(item))
			return;

		String[][] attributes = (cf.getRF() == null) ? null : cf.getRF().getAttributeSet();
		String[] alias = new String[item.length];
		String[] type = new String[item.length];
		for (int i = 0; i < item.length; i++) {
			String sn = ParserAssistant.getSelf(ParserAssistant.getRelationAttributes(item[i]));
			alias[i] = sn;
			for (int j = 0; attributes != null && j < attributes.length; j++) {
				if (StringUtil.isEqualIgnoreCase(StringUtil.getCell(attributes, j, 0), sn)) {
					alias[i] = StringUtil.getCell(attributes, j, 1);
					type[i] = StringUtil.getCell(attributes, j, 3);
					break;
				}
			}
		}
		pushDownQuery.setItem(item);
		pushDownQuery.setAlias(alias);
		pushDownQuery.setType(type);
		if (isTop && !StringUtil.isNull(other)) {
			int first = item.length - other.length;
			pushDownQuery.setOtherItem(other);
			pushDownQuery.setOtherAlias(StringUtil.getSubArray(alias, first));
			pushDownQuery.setOtherType(StringUtil.getSubArray(type, first));
		}
	}

	/**
	 * Appends the VIDSN attribute of each {vid, sn} reference of the given vid, once.
	 */
	private static String[] appendAttributes(String[] attributes, String vid, String[][] references) {
		for (int i = 0; references != null && i < references.length; i++) {
			String father = ParserAssistant.getFather(references[i]);
			String self = ParserAssistant.getSelf(references[i]);
			if (!StringUtil.isEqualIgnoreCase(father, vid) || StringUtil.isNullOrEmpty(self))
				continue;
			if (Encode.isUpSN(self))
				self = Encode.getDownEncode(self);
			attributes = StringUtil.appendToDistinctArray(attributes,
					ParserAssistant.composeIntegratedAttribute(new String[] {father, self}), true);
		}
		return attributes;
	}

	/**
	 * The references of one clause of a query, as {vid, sn} rows: the clause is rendered in VIDSN
	 * form with replaced references kept (depth 1).
	 */
	private String[][] getReference(Query query, String segment) throws VIGException {
		FilterFactory filterFactory = getFilterFactory(query, segment);
		if ("Item".equals(segment)) {
			if (StringUtil.isNull(query.getItems()))
				return null;
			ItemFactory itemFactory = new ItemFactory();
			itemFactory.addFactory(query.getItems(), 1);
			itemFactory.getItemAndAliasArray(filterFactory);
			return itemFactory.getReference();
		} else if ("Order".equals(segment)) {
			if (StringUtil.isNullOrEmpty(query.getOrderBy()))
				return null;
			OrderFactory orderFactory = new OrderFactory(false, true, 1, query.getOrderBy());
			orderFactory.getOrderBy(filterFactory);
			return orderFactory.getReference();
		} else if ("Group".equals(segment)) {
			GroupFactory groupFactory = new GroupFactory(query.getGroupBy(), 1);
			groupFactory.getGroupBy(filterFactory);
			return groupFactory.getReference();
		} else if ("Having".equals(segment)) {
			HavingFactory havingFactory = new HavingFactory(query.getHaving(), 1);
			havingFactory.getHaving(filterFactory);
			return havingFactory.getReference();
		}
		String condition = query.getWhereClause();
		if ("Join".equals(segment)) {
			condition = ParserAssistant.getJoinExpressionCondition(query.getJoinExpression());
			filterFactory.setSegment("Where");
		}
		if (StringUtil.isNullOrEmpty(condition))
			return null;
		ConditionFactory conditionFactory = new ConditionFactory(condition, 1);
		conditionFactory.getConditionClause(filterFactory);
		return conditionFactory.getReference();
	}

	/**
	 * The user's items rendered in VIDSN form, as {item, alias given with "as"} rows.
	 */
	private String[][] getUserItems(Query query) throws VIGException {
		if (StringUtil.isNull(query.getItems()))
			return null;
		ItemFactory itemFactory = new ItemFactory();
		itemFactory.addFactory(query.getItems(), 1);
		String[][] items = itemFactory.getItemAndAliasArray(getFilterFactory(query, "Item"));
		String[][][] references = itemFactory.getReferenceOfItem();
		// a third cell marks the constant items
		for (int i = 0; items != null && i < items.length; i++) {
			if (StringUtil.isNull(references[i]))
				items[i] = new String[] {StringUtil.getCell(items, i, 0), StringUtil.getCell(items, i, 1), "constant"};
		}
		return items;
	}

	private static boolean isConstantItem(String[] item) {
		return StringUtil.getCell(item, 2) != null;
	}

	/**
	 * Renders to VIDSN form in the environment of the query, as Query.parse sets it up.
	 */
	private FilterFactory getFilterFactory(Query query, String segment) {
		FilterFactory filterFactory = new FilterFactory();
		filterFactory.setFilterToAttributeType(FilterFactory.toVIDSN);
		filterFactory.setSegment(segment);
		filterFactory.setThreadLifeCycleId(composerFactory.getThreadLifeCycleId());
		filterFactory.setEnv(query.getRelationID(), query.getReferencedRelation(), query.getOnlyWhereSubSQLReferenceRelation());
		if (Encode.isEncode(query.getRelationID(), Encode.resourceFlag))
			filterFactory.setGriplet(query.getGid());
		return filterFactory;
	}

	private Query getFirstQuery() {
		for (int i = 0; queries != null && i < queries.length; i++) {
			if (queries[i] != null)
				return queries[i];
		}
		return null;
	}

	private boolean isAggregateVid(String vid) {
		for (int i = 0; aggregateVids != null && i < aggregateVids.length; i++) {
			if (StringUtil.isElementIgnoreCase(aggregateVids[i], vid))
				return true;
		}
		return false;
	}

	private static String[] cutIgnoreCase(String[] values, String[] cut) {
		String[] kept = null;
		for (int i = 0; values != null && i < values.length; i++) {
			if (!StringUtil.isElementIgnoreCase(cut, values[i]))
				kept = StringUtil.appendToArray(kept, values[i]);
		}
		return kept;
	}
}
