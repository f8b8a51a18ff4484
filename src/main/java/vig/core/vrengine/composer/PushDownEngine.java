/*
 * Collects the WHERE and ORDER BY fragments of a composed query that can be pushed down to
 * sub-relations, keeps them per recursion index, and later rebuilds one clause per vid from all
 * indexes. init sizes the per-index arrays and finds vids referenced under more than one index;
 * parsePutDownWhere and parsePutDownOrderBy then fill slot index, and getPutDownToSubWhere and
 * getPutDownToSubOrderBy read every slot for one vid. init has to run before the parse methods,
 * which write into the arrays it allocates. Two PushDownAssistant instances are built lazily
 * around the shared ComposerFactory, and setTopPDQ uses the top one to prepare the factory's
 * pushDownQuery.
 */
package vig.core.vrengine.composer;

import vig.core.exception.VIGException;
import vig.core.queryparser.Constant;
import vig.core.queryparser.FilterFactory;
import vig.core.queryparser.ParserAssistant;
import vig.core.queryparser.conditionclause.ConditionFactory;
import vig.core.queryparser.itemclause.ItemFactory;
import vig.core.queryparser.restclause.OrderFactory;
import vig.core.util.Encode;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.core.vrengine.query.Query;

public class PushDownEngine {
	private ComposerFactory composerFactory = null;

	// 第一维是子VR的个数
	private String[][][] putDownConditions = null;
	/**
	 * Per index, the order-by entries that OrderFactory marks for push-down;
	 * getPutDownToSubOrderBy picks out those whose father is the requested vid.
	 */
	private String[][][] putDownOrderBy = null;
	// 各维分别是：VR的个数(和上面的相同)，涉及这个VR的where条件的个数，3元组的个数
	private String[][][][] impliedPutDownConditions = null;

	/**
	 * Gate for resetWhereCondition: set through setResetWhere and cleared after one completed
	 * reset pass.
	 */
	private boolean resetWhere = false;

	private PushDownAssistant pushDownAssistant = null;
	private PushDownAssistant topPushDownAssistant = null;

	/**
	 * Vids that init found under more than one recursion index; parsePutDownWhere removes them
	 * from passThroughVids to get the neighbor vids.
	 */
	private String[] unionMultiReferenced = null;

	// 只保存vid
	private String[][] referencedRelations = null;

	public PushDownEngine(ComposerFactory composerFactory) {
		this.composerFactory = composerFactory;
	}

	/**
	 * Each call builds a new engine, so no state is shared between callers.
	 */
	public static PushDownEngine getInstance(ComposerFactory composerFactory) {
		return new PushDownEngine(composerFactory);
	}

	public void setSubCFPushDown(ComposerFactory[] subCFs) throws VIGException {
		getPushDownAssistant().setSubCF(subCFs);
	}

	/**
	 * In try mode only the arrays are sized, and referencedRelations becomes a single row holding
	 * the factory's own vid whatever recursionSize is. Otherwise each row is loaded from the RF,
	 * and a vid that also occurs in any earlier row goes into both passThroughVids and
	 * unionMultiReferenced. For example, rows {A,B} and {B,C} add B once, when row 1 is scanned,
	 * because both appends are distinct.
	 */
	public void init(boolean tryMode, int recursionSize) {
		referencedRelations = new String[recursionSize][];

		// init memory size of put down conditions.//
		putDownConditions = new String[recursionSize][][];

		putDownOrderBy = new String[recursionSize][][];

		impliedPutDownConditions = new String[recursionSize][][][];

		if (!tryMode) {
			for (int i = 0; i < recursionSize; i++) {
				referencedRelations[i] = composerFactory.getRF()
						.getAllReferencedRelation(i);
				if (referencedRelations[i] != null) {
					for (int j = 0; j < referencedRelations[i].length; j++) {
						// a relation already referenced by an earlier index is referenced more than once
						for (int k = 0; k < i; k++) {
							if (StringUtil
									.isElementIgnoreCase(
											referencedRelations[k],
											StringUtil.getCell(
													referencedRelations[i], j))) {
								composerFactory.passThroughVids = StringUtil
										.appendToDistinctArray(
												composerFactory.passThroughVids,
												StringUtil
														.getCell(
																referencedRelations[i],
																j));
								unionMultiReferenced = StringUtil
										.appendToDistinctArray(
												unionMultiReferenced,
												StringUtil
														.getCell(
																referencedRelations[i],
																j));
								// One earlier match is enough; further k could only append the
								// same vid again.
								break;
							}// end if
						}// end for
					}// end for
				}// end if
			}// end for
		} else {
			referencedRelations = new String[][] { { composerFactory.rd
					.getVid() } };
		}// end if
	}

	/**
	 * Parses the WHERE of the query for slot index, appends its push-down and implied expressions
	 * to that slot, and returns the vids whose referenced attributes are aggregate functions in a
	 * sub factory, or null when there are none. The clause may be parsed up to three times: with
	 * passThroughVids, again with the aggregate vids added, and again with the join condition
	 * ANDed in when neighbors or a join exist. The last ConditionFactory built is the one whose
	 * expressions are stored.
	 */
	public String[] parsePutDownWhere(boolean tryMode, Query query,
			FilterFactory filterFactory, int index) throws VIGException {
		String[] referencedVids = null;
		// A null query returns before any slot is touched, so slot index keeps what earlier calls
		// stored.
		if (query == null)
			return null;

		String relationId = null;
		String[] referencedRelations = null;
		// Neighbor vids are the pass-through vids minus those that init found under several
		// indexes.
		String[] neighborVids = StringUtil.cutFromArray(
				composerFactory.passThroughVids, this.unionMultiReferenced);

		// The graph-based narrowing is applied only outside try mode and only when the sub vids
		// are multi-referenced in the graph.
		if (composerFactory.graphNeighbor != null
				&& !tryMode
				&& composerFactory.graphNeighbor
						.isMultiReferenced(composerFactory.subVids)) {
			neighborVids = composerFactory.graphNeighbor
					.cutMultiReferencedIgnoreVR(neighborVids);
		}// end if

		// True exactly when the cuts above removed at least one vid, which later forces the extra
		// parse over the neighbor vids.
		boolean hasNeighbor = !StringUtil.isEqualIgnoreCase(
				composerFactory.passThroughVids, neighborVids);

		filterFactory.setFilterToAttributeType(FilterFactory.toVIDSN);
		filterFactory.setSegment("Where");

		String sourceExpression = query.getWhereClause();
		// Try mode starts with push-down off; it is switched on further down only if aggregate
		// vids are found.
		boolean putDownMode = !tryMode;
		ConditionFactory conditionFactory = new ConditionFactory(
				VDBOPT.getVREnginePutDown(), putDownMode, tryMode ? 1 : 0,
				sourceExpression);
		// where内部之间的化简、剪枝 //这里下压了一部分剪枝条件
		String whereClause = conditionFactory.getConditionClause(
				filterFactory, composerFactory.passThroughVids);
		relationId = query.getRelationID();
		referencedRelations = query.getReferencedRelation();

		// collect the vids whose referenced attributes are aggregate functions
		String[][] references = conditionFactory.getReference();
		String father, self;
		String[] sns = null;
		String[] encodeExist = null;
		if (references != null && references.length != 0) {
			for (int j = 0; j < references.length; j++) {
				father = ParserAssistant.getFather(StringUtil.getRow(
						references, j));
				self = ParserAssistant.getSelf(StringUtil
						.getRow(references, j));

				// An encoded father with an SN self is kept as its full integrated attribute;
				// every other reference is composed from father and self and then resolved below
				// through an ItemFactory with an Item-segment filter.
				if (Encode.isEncode(father) && Encode.isSn(self)) {
					encodeExist = StringUtil
							.appendToDistinctArray(
									encodeExist,
									ParserAssistant
											.composeIntegratedAttribute(StringUtil
													.getRow(references, j)));
				} else {
					sns = StringUtil.appendToDistinctArray(sns,
							ParserAssistant.composeIntegratedAttribute(father,
									self));
				}// end if
			}// end for
			if (!StringUtil.isNull(sns)) {
				FilterFactory newFilterFactory = new FilterFactory();
				newFilterFactory
						.setFilterToAttributeType(FilterFactory.toVIDSN);
				newFilterFactory.setSegment("Item");
				newFilterFactory.setEnv(relationId, referencedRelations);
				ItemFactory itemFactory = new ItemFactory();
				itemFactory.addFactory(sns);
				// Column 0 of the item-and-alias array replaces the composed names with the
				// resolved item expressions.
				sns = StringUtil
						.getColumn(
								itemFactory.getItemAndAliasArray(newFilterFactory),
								0);
			}// end if
			// Encoded references are merged back in front of the resolved ones, so both kinds go
			// through the aggregate check.
			sns = StringUtil.appendToDistinctArray(encodeExist, sns);
			if (StringUtil.isNull(sns)) {
				sns = null;
			} else {
				String[] aggVids = null;
				String[] relAttrs;
				String sf;
				for (int i = 0; i < sns.length; i++) {
					relAttrs = ParserAssistant.getRelationAttributes(StringUtil
							.getCell(sns, i));
					sf = ParserAssistant.getFather(relAttrs);
					self = ParserAssistant.getSelf(relAttrs);
					// Up-SN selves are never counted as aggregates.
					if (Encode.isUpSN(self))
						continue;
					ComposerFactory[] subCFs = null;
					// In try mode the engine's own factory is the only candidate sub factory.
					if (tryMode)
						subCFs = new ComposerFactory[] { this.composerFactory };
					else
						subCFs = composerFactory.subCFs;
					for (int j = 0; subCFs != null && j < subCFs.length; j++) {
						if (subCFs[j] != null
								&& StringUtil.isEqual(sf, subCFs[j].rd.getVid())) {
							if (subCFs[j].getRF().getAggregateFunction(self))
								aggVids = StringUtil.appendToArray(aggVids, sf);
						}// end if
					}// end for
				}// end for
				// From here on sns holds only the aggregate vids, or null.
				sns = aggVids;
			}// end if
		}// end if

		// Re-parsing with the aggregate vids added lets conditions on them be pushed down as well.
		if (!StringUtil.isNull(sns)) {
			if (tryMode)
				putDownMode = true;
			conditionFactory = new ConditionFactory(VDBOPT
					.getVREnginePutDown(), putDownMode, tryMode ? 1 : 0,
					sourceExpression);
			// where内部之间的化简、剪枝 //这里下压了一部分剪枝条件
			whereClause = conditionFactory.getConditionClause(
					filterFactory, StringUtil.appendToArray(
							composerFactory.passThroughVids, sns));
		}// end if
		// The query's WHERE is rewritten only under this option and only from the earlier parse;
		// the join-aware parse below does not change it.
		if (VDBOPT.getCutPushDownWhere()) {
			query.setWhereClause(whereClause);
		}// end if
		String remoteExpression = ParserAssistant.getJoinExpressionCondition(query.getJoinExpression());
		// The join condition is ANDed in so that conditions reaching neighbor vids through the
		// join are collected for neighborVids plus the aggregate vids.
		if(hasNeighbor || !StringUtil.isNullOrEmpty(remoteExpression) ){
			sourceExpression = SQLUtil.andCondition(remoteExpression, sourceExpression);
			conditionFactory = new ConditionFactory(VDBOPT
					.getVREnginePutDown(), putDownMode, tryMode ? 1 : 0,
					sourceExpression);
			whereClause = conditionFactory.getConditionClause(filterFactory, 
				StringUtil.appendToArray(neighborVids, sns));
		}//end if

		// Both appends accumulate, so several calls with the same index add to one slot rather
		// than replacing it.
		putDownConditions[index] = StringUtil.appendToArray(
				putDownConditions[index], conditionFactory
						.getPutDownExpression(StringUtil.appendToArray(neighborVids, sns)));
		impliedPutDownConditions[index] = StringUtil.appendToArray(
				impliedPutDownConditions[index], conditionFactory
						.getImpliedPutDownExpression());

		if (!tryMode) {
			// 重新设置下压where条件
			getPushDownAssistant().setParsedWhere(index, whereClause,
					impliedPutDownConditions[index]);
		}// end if
		referencedVids = sns;
		return referencedVids;
	}

	/**
	 * getOrderBy is run with the filter before the push-down entries are read; those entries are
	 * appended to slot index.
	 */
	public void parsePutDownOrderBy(OrderFactory orderFactory,
			String firstItemAndAlias, FilterFactory filterFactory, int index)
			throws VIGException {
		orderFactory.getOrderBy(filterFactory);
		putDownOrderBy[index] = StringUtil.appendToArray(putDownOrderBy[index],
				orderFactory.getPutDownOrderBy());
	}

	/**
	 * The match ignores case.
	 */
	public boolean isUnionMultipleReferenced(String vid) {
		return StringUtil.isElementIgnoreCase(unionMultiReferenced, vid);
	}

	/**
	 * Re-parses every non-null query's WHERE against passThroughVids and writes the result back
	 * only when the cut option is on. A null query array returns early and leaves the flag set;
	 * otherwise the flag is cleared after one pass.
	 */
	public void resetWhereCondition() throws VIGException {
		if (!resetWhere) {
			return;
		}// end if
		Query[] query = composerFactory.getQuery();
		if (query == null)
			return;

		String sourceExpression = null;
		FilterFactory filterFactory = new FilterFactory();
		filterFactory.setFilterToAttributeType(FilterFactory.toVIDSN);
		filterFactory.setSegment("Where");
		ConditionFactory conditionFactory = null;
		String whereClause = null;
		for (int j = 0; j < query.length; j++) {
			if (query[j] == null)
				continue;
			sourceExpression = query[j].getWhereClause();
			conditionFactory = new ConditionFactory(VDBOPT
					.getVREnginePutDown(), sourceExpression);
			// where内部之间的化简、剪枝 //这里下压了一部分剪枝条件
			whereClause = conditionFactory.getConditionClause(
					filterFactory, composerFactory.passThroughVids);
			if (VDBOPT.getCutPushDownWhere()) {
				query[j].setWhereClause(whereClause);
			}// end if
		}// end for
		setResetWhere(false);
	}

	public void setResetWhere(boolean reset) {
		this.resetWhere = reset;
	}

	public void setPDQ(ComposerFactory composerFactory, int index)
			throws VIGException {
		getPushDownAssistant().setPDQ(composerFactory);
	}

	public void setTopPDQ() throws VIGException {
		PushDownAssistant pushDownAssistant = getTopPushDownAssistant();
		pushDownAssistant.setPDQ(composerFactory);
	}

	/**
	 * Without force, the top assistant fills pushDownQuery only if none exists yet. With force,
	 * and when neither aggregate nor item push-down mode is on, it is rebuilt with force
	 * push-down, and then the item lists are reset. Both paths then set the bounds and mark
	 * dontToConstructTopVR with the force flag.
	 */
	public void setTopPDQ(boolean forceQuestion) throws VIGException {
		if (!forceQuestion) {
			if (composerFactory.pushDownQuery == null) {
				setTopPDQ();
			}
		}else{
			if(!VDBOPT.getAggregateFunctionPushDownMode() && !VDBOPT.getItemPushDownMode()){
				PushDownAssistant psa = this.getTopPushDownAssistant();
				// Force push-down is on only for this one setPDQ call and is turned off again
				// straight after it.
				psa.setForcePushDown(true);
				psa.setPDQ(composerFactory);
				psa.setForcePushDown(false);
			}// end if
			composerFactory.pushDownQuery.resetItemAndAlias();
		}// end if
		this.getTopPushDownAssistant().initPDQBound(
				composerFactory.pushDownQuery,
				composerFactory.getUserComposedQuery(), forceQuestion);
		composerFactory.pushDownQuery.setDontToConstructTopVR(forceQuestion);
	}

	public boolean needConstructTOPQuery() throws VIGException {
		return this.getTopPushDownAssistant().needConstructTOPQuery();
	}

	/**
	 * Built once over the user's construct query, with the factory's own vid as the only vid and
	 * the factory as its only sub factory, unlike the sub-query assistant below.
	 */
	private PushDownAssistant getTopPushDownAssistant() throws VIGException {
		if (topPushDownAssistant != null) {
			return topPushDownAssistant;
		}// end if
		topPushDownAssistant = PushDownAssistant.getInstance(composerFactory,
				composerFactory.getUserComposedQuery().getConstructQuery(),
				new String[] { composerFactory.rd.getVid() }, true);
		topPushDownAssistant
				.setSubCF(new ComposerFactory[] { composerFactory });
		return topPushDownAssistant;
	}

	/**
	 * Built once over the factory's queries and sub vids, then reused by setPDQ, setSubCFPushDown
	 * and parsePutDownWhere.
	 */
	private PushDownAssistant getPushDownAssistant() throws VIGException {
		if (pushDownAssistant != null) {
			return pushDownAssistant;
		}// end if
		pushDownAssistant = PushDownAssistant.getInstance(composerFactory,
				composerFactory.getQuery(), composerFactory.subVids, false);
		return pushDownAssistant;
	}

	/**
	 * For each slot, gathers the conditions whose father is vid, plus conditions on attributes
	 * that implied entries join to vid, re-aliased to vid's attribute. Only slots whose
	 * referencedRelations row contains vid take part. A relevant slot with no conditions makes the
	 * whole result null, because the slots are ORed together and an unrestricted slot leaves
	 * nothing to filter. For example, slot 0 giving "a>1" and slot 1 giving "b<2" yields those two
	 * expressions ORed.
	 */
	public String getPutDownToSubWhere(String vid) {
		if (putDownConditions == null || putDownConditions.length == 0) {
			return null;
		}// end if
		String[][][] subConditions = new String[putDownConditions.length][][];
		for (int i = 0; i < putDownConditions.length; i++) {
			subConditions[i] = StringUtil.appendToArray(subConditions[i],
					getPutDownCondition(vid, null, i));
			String[][] impliedPutDownConditionsByVid = null;
			if (impliedPutDownConditions == null
					|| impliedPutDownConditions.length == 0) {
				impliedPutDownConditionsByVid = null;
			} else {
				if (impliedPutDownConditions[i] == null)
					impliedPutDownConditionsByVid = null;
				else {
					impliedPutDownConditionsByVid = null;
					int father = -1;
					for (int j = 0; j < impliedPutDownConditions[i].length; j++) {
						if (impliedPutDownConditions[i][j] == null)
							continue;
						father = -1;
						// 根据father来判断当前VR在哪一行出现
						for (int k = 1; k < impliedPutDownConditions[i][j].length; k++) {
							if (StringUtil.isEqual(vid, ParserAssistant
									.getFather(StringUtil
											.getRow(
													impliedPutDownConditions[i][j],
													k)))) {
								father = k;
								break;
							}// end if
						}// end for
						if (father != -1) {
							// vid's row is k; its partner attribute comes from row 1, or from row
							// 2 when vid itself sits on row 1.
							int self = 1;
							if (father == 1)
								self = 2;
							String attr = ParserAssistant
									.composeIntegratedAttribute(StringUtil
											.getRow(
													impliedPutDownConditions[i][j],
													self));
							impliedPutDownConditionsByVid = StringUtil
									.appendToDistinctArray(
											impliedPutDownConditionsByVid,
											StringUtil
													.appendToArray(
															new String[] { attr },
															StringUtil
																	.getRow(
																			impliedPutDownConditions[i][j],
																			father)));
						}// end if
					}// end for
				}// end if
			}// end if
			// conditions on the joined attribute, rewritten to the current VR's attribute
			String[][] aliasedConditions = null;
			if (impliedPutDownConditionsByVid != null
					&& impliedPutDownConditionsByVid.length != 0) {
				for (int j = 0; j < impliedPutDownConditionsByVid.length; j++) {
					String target = StringUtil.getCell(
							impliedPutDownConditionsByVid[j], 0);
					String[] targetRelationAttribute = ParserAssistant
							.getRelationAttributes(target);
					aliasedConditions = StringUtil.appendToArray(
							aliasedConditions,
							attachAliasToConditions(target, StringUtil
									.getSubArray(impliedPutDownConditionsByVid[j], 1),
									getPutDownCondition(ParserAssistant
											.getFather(targetRelationAttribute),
											ParserAssistant
													.getSelf(targetRelationAttribute),
											i)));
				}// end for
			}// end if
			subConditions[i] = StringUtil.appendToArray(subConditions[i],
					aliasedConditions);
		}// end for
		String conditionExpression = null;
		if (subConditions != null && subConditions.length != 0) {
			String[] subWhere = null;
			for (int i = 0; i < subConditions.length; i++) {
				if (StringUtil.isElementIgnoreCase(StringUtil.getRow(
						this.referencedRelations, i), vid)) { // 相关的RELATION才会去下压where条件
					if (subConditions[i] == null) {
						return null;
					}// end if
					// 保证永远是先and后or
					subConditions[i] = StringUtil.sort(subConditions[i],
							new int[1], new String[] { "asc" });
					conditionExpression = null;
					for (int j = 0; j < subConditions[i].length; j++) {
						String conditionConnector = ParserAssistant
								.getConditionConnector(subConditions[i][j]);
						// A leading or-connected condition has nothing to join to, so no WHERE is
						// pushed for this vid.
						if ("or".equals(conditionConnector)
								&& StringUtil.isNullOrEmpty(conditionExpression)) {
							return null;
						}// end if
						String expression = ParserAssistant
								.getConditionExpression(subConditions[i][j]);
						// Empty expressions are skipped without ending the chain.
						if (StringUtil.isNullOrEmpty(expression)) {
							continue;
						}// end if
						conditionExpression = SQLUtil.composeCondition(
								conditionExpression, expression, conditionConnector);
					}// end for

					subWhere = StringUtil.appendToDistinctArray(subWhere,
							conditionExpression);
				}// end if
			}// end for
			return SQLUtil.orCondition(subWhere);
		}// end if
		return null;
	}

	/**
	 * Collects, per slot, the distinct order entries whose father is vid. Every non-empty slot has
	 * to match the first non-empty one, ignoring case, or the result is null, because a pushed
	 * ORDER BY must suit every slot. Result rows are {expression, connector} taken from the first
	 * slot; null when no slot had entries.
	 */
	public String[][] getPutDownToSubOrderBy(String vid) {
		if (putDownOrderBy == null || putDownOrderBy.length == 0) {
			return null;
		}// end if
		String[][][] subOrders = new String[putDownOrderBy.length][][];
		for (int i = 0; i < putDownOrderBy.length; i++) {
			if (putDownOrderBy[i] == null)
				continue;
			for (int j = 0; j < putDownOrderBy[i].length; j++) {
				if (StringUtil.isEqual(vid, ParserAssistant
						.getConditionFather(putDownOrderBy[i][j]))) {
					subOrders[i] = StringUtil.appendToDistinctArray(
							subOrders[i], putDownOrderBy[i][j]);
				}// end if
			}// end outer for
		}// end i for
		if (subOrders.length == 0)
			return null;
		// every non-empty entry must equal the first one
		int first = -1;
		String[][] subWhere = null;
		for (int i = 0; i < subOrders.length; i++) {
			if (subOrders[i] == null)
				continue;
			if (first < 0)
				first = i;
			if (first == i) {
				for (int j = 0; j < subOrders[i].length; j++) {
					String conditionConnector = ParserAssistant
							.getConditionConnector(subOrders[i][j]);
					String conditionExpression = ParserAssistant
							.getConditionExpression(subOrders[i][j]);
					if (StringUtil.isNullOrEmpty(conditionExpression)) {
						continue;
					}// end if
					subWhere = StringUtil.appendToDistinctArray(subWhere,
							new String[] { conditionExpression,
									conditionConnector });
				}// end for
			} else {
				if (!StringUtil.isEqualIgnoreCase(subOrders[first],
						subOrders[i])) {
					return null;
				}// end if
			}// end if
		}// end for
		return subWhere;
	}

	/**
	 * Returns the rows of slot index whose father equals relationId, or that have an empty father
	 * when constant push-down is enabled; a non-empty underShuntAttribute further requires the
	 * condition's self to match it. Null when the slot is empty or nothing matches.
	 */
	private String[][] getPutDownCondition(String relationId,
			String underShuntAttribute, int index) {
		if (putDownConditions == null || putDownConditions.length == 0) {
			return null;
		}
		if (putDownConditions[index] == null) {
			return null;
		}
		String[][] subConditions = null;
		for (int j = 0; j < putDownConditions[index].length; j++) {
			String fatherRelationId = ParserAssistant
					.getConditionFather(putDownConditions[index][j]);
			if ((StringUtil.isEqual(relationId, fatherRelationId) || (Constant.constantExpPushDown && StringUtil
					.isNullOrEmpty(fatherRelationId)))
					&& (StringUtil.isNullOrEmpty(underShuntAttribute) || StringUtil
							.isEqual(
									underShuntAttribute,
									ParserAssistant
											.getConditionSelf(putDownConditions[index][j])))) {
				subConditions = StringUtil.appendToArray(subConditions,
						putDownConditions[index][j]);
			}// end if
		}// end for
		return subConditions;
	}

	/**
	 * Rewrites each condition in place with an alias filter that maps target onto
	 * relationAttributes, so the condition is read against vid's attribute; each row becomes {its
	 * first cell, rewritten expression, relationAttributes...}. If parsing throws, the trace is
	 * printed and the expression is kept unrewritten.
	 */
	private String[][] attachAliasToConditions(String target, String[] relationAttributes,
			String[][] conditions) {
		if (conditions == null || conditions.length == 0) {
			return conditions;
		}// end if
		FilterFactory filterFactory = new FilterFactory();
		filterFactory.setFilterToAttributeType(FilterFactory.toAlias);
		filterFactory.setSegment("Where");

		String conditionExpression = null;
		for (int i = 0; i < conditions.length; i++) {
			conditionExpression = ParserAssistant
					.getConditionExpression(StringUtil.getRow(conditions, i));
			if (!StringUtil.isNullOrEmpty(conditionExpression)) {
				ConditionFactory conditionFactory = null;
				try {
					filterFactory.setEnv(
							new String[] { ParserAssistant
									.composeIntegratedAttribute(ParserAssistant
											.getRelationAttributes(target)) },
							new String[] { ParserAssistant
									.composeIntegratedAttribute(relationAttributes) }, true);
					conditionFactory = new ConditionFactory(conditionExpression);
					conditionExpression = conditionFactory
							.getConditionClause(filterFactory);
				} catch (VIGException e) {
					e.printStackTrace();
				}// end try
			}// end if
			conditions[i] = StringUtil
					.appendToArray(new String[] {
							StringUtil.getCell(conditions[i], 0),
							conditionExpression }, relationAttributes);
		}// end for
		return conditions;
	}

	public static void main(String[] args) {

	}

}
