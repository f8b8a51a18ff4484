/*
 * Decides which sub-factories of a composer factory may run in pass-through-data mode and gathers
 * their pass-through arrays into the parent. setPassThroughData covers union sub-queries and
 * setTOPPassThroughData covers a top VR's construct queries; both feed passThroughData. That
 * method first scans ORDER BY clauses once to learn whether any of them pushes down an aggregate,
 * then matches each query to the sub-factory it references. In mode 0 it sets each matched
 * sub-factory's mode and row bounds; in mode 1 it copies data from sub-factories already in
 * pass-through mode and blanks the consumed query.
 */
package vig.core.vrengine.composer;

import vig.core.exception.VIGException;
import vig.core.queryparser.FilterFactory;
import vig.core.queryparser.itemclause.ItemFactory;
import vig.core.queryparser.restclause.OrderFactory;
import vig.core.util.CursorParser;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;
import vig.core.vrengine.query.Query;
import vig.core.vrengine.reference.FilterProxy;

public class PassThroughData {

	/********************************/
	/* fields */
	/********************************/
	private ComposerFactory factory = null;
	/* -1: not checked yet, 0: no aggregate in OrderBy, 1: aggregate in OrderBy */
	private int orderByState = -1;

	/********************************/
	/* constructor */
	/********************************/
	public PassThroughData(ComposerFactory aFactory) {
		factory = aFactory;
	}

	public static PassThroughData getInstance(ComposerFactory aFactory) {
		return (new PassThroughData(aFactory));
	}

	/*****************************************/
	/*
	 * main procedure: passthroughdata &
	 * bound-passthroughdata
	 */
	/*****************************************/

	public void setPassThroughData(int mode, String aLifeCycleId) {
		setPassThroughData(mode, aLifeCycleId, -1);
	}

	public void setPassThroughData(int mode, String aLifeCycleId, int subCFIdx) {
		// Proceeds only for a non-null factory whose rd is a union and not a basic VR; otherwise
		// nothing is touched.
		boolean isIgnoreAggregate =
			(factory == null) ? false
				: (!factory.rd.isUnion()) ? false : (factory.rd.isBasicVR()) ? false : true;
		if (!isIgnoreAggregate) {
			return;
		}

		try {
			/* process the union sub-queries */
			this.passThroughData(
				false,
				factory.getQuery(),
				factory.subCFs,
				mode,
				aLifeCycleId,
				subCFIdx);

		} catch (VIGException ve) {
		}
	}

	public void setTOPPassThroughData(int mode, String aLifeCycleId) {
		// Needs a top, real-time factory; the factory itself is the only candidate, hence isTOP
		// true and no sub-factory index.
		boolean canSetTOPPassThroughData = (!factory.isTopVR) ? false : (!factory.realTime) ? false : true;
		if (!canSetTOPPassThroughData) {
			return;
		}

		try {
			/* process the construct queries of the top VR */
			this.passThroughData(
				true,
				factory.getUserComposedQuery().getConstructQuery(),
				new ComposerFactory[] { factory },
				mode,
				aLifeCycleId,
				-1);

		} catch (VIGException ve) {
		}
	}

	private void passThroughData(
		boolean isTOP,
		Query[] allROG1Query,
		ComposerFactory[] allCF,
		int mode,
		String aLifeCycleId,
		int subCFIdx) {
		try {
			boolean needOrder = false;
			// Starts from the cached state; when the state is still unknown, the scan below sets
			// needOrder.
			if (orderByState != -1) {
				if (orderByState == 1) {
					needOrder = true;
				}
			}
			/* loop all union sub-query */
			for (int i = 0; i < allROG1Query.length; i++) {
				// Null slots are queries already consumed in mode 1. If the state is unknown and
				// the last slot is null, the state becomes 0 and i = -1 restarts the loop at 0
				// after the increment.
				if (allROG1Query[i] == null) {
					// An empty last slot also ends the search while the state is unknown.
					if ((orderByState == -1) && (i == allROG1Query.length - 1)) {
						/* quiting, reset state */
						orderByState = 0;
						needOrder = false;
						i = -1;
					}
					continue;
				}

				/* check orderBy state */
				if ((orderByState == -1) && StringUtil.isNullOrEmpty(allROG1Query[i].getOrderBy())) {
					if (i == allROG1Query.length - 1) {
						/* quiting, reset state */
						orderByState = 0;
						needOrder = false;
						i = -1;
					}
					continue;
				}

				if (!StringUtil.isNullOrEmpty(allROG1Query[i].getOrderBy())) {

					// True only for the query that settles the state, so earlier skipped queries
					// can be revisited below.
					boolean checkOrderBy = (orderByState == -1) ? true : false;

					String[] allItem = allROG1Query[i].getItems();
					String[] allAlias = allROG1Query[i].getItemAlias();
					String orderByString = allROG1Query[i].getOrderBy();

					if (orderByState == -1) {
						/* do filtering step. */
						FilterFactory filterFactory = new FilterFactory();
						filterFactory.setFilterToAttributeType(FilterFactory.toAlias);
						filterFactory.setEnv(allItem, allAlias, true);
						orderByString = FilterProxy.filterOrderbyAlias(filterFactory, orderByString);
						/* OrderBy Factory will do the filtering work */
						OrderFactory orderFactory = new OrderFactory(orderByString);
						filterFactory.setFilterToAttributeType(FilterFactory.toName);
						filterFactory.setSegment("Order");

						// Any non-null push-down aggregate group means the ORDER BY needs an
						// aggregate (state 1); a null or all-null result leaves 0.
						orderByState = 0;
						String[][][][] pushDownOrderbyItem = orderFactory.getPushDownAggregateItem();
						for (int pc = 0;
							pushDownOrderbyItem != null && pc < pushDownOrderbyItem.length;
							pc++) {
							if (pushDownOrderbyItem[pc] != null) {
								orderByState = 1;
								break;
							}
						}

						needOrder = orderByState == 1 ? true : false;

					} else {
						needOrder = orderByState == 1 ? true : false;
					}

					// Queries before i were skipped while the state was unknown, so the loop
					// restarts at 0. At i == 0 nothing was skipped, and processing continues.
					if (checkOrderBy && (i > 0)) {
						/* reset for circulation */
						i = -1;
						continue;
					}
				}

				String[] allReferencedVid = null;
				// In top mode the only reference is the factory's own vid; otherwise it is the
				// relations referenced by union sub-query i.
				if (isTOP) {
					allReferencedVid = new String[] { factory.rd.getVid() };
				} else {
					allReferencedVid = factory.getRF().getAllReferencedRelation(i);
				}
				if (StringUtil.isNull(allReferencedVid))
					continue;

				for (int j = 0; j < allCF.length; j++) {
					if (allCF[j] == null) {
						continue;
					}

					// A non-negative subCFIdx limits the work to that one sub-factory.
					if (subCFIdx > -1 && subCFIdx != j) {
						continue;
					}

					String vid = allCF[j].rd.getVid();
					if (!StringUtil.isElement(allReferencedVid, vid)) {
						continue;
					}

					/* vid is one of my reference */
					/* here we only consider direct Leaf ROG1, */
					/* which is only refernecd by *1* node */
					if (!factory.graphNeighbor.isMultiReferenced(vid)
						&& allCF[j].whereViewLevel <= 0
						&& StringUtil.getLength(allReferencedVid) == 1) {

						if (mode == 0) {
							/*
							 * before the setPTD check the
							 * userQuery for Where clause,
							 * Group By, Having, Order By and
							 * Alias
							 */
							boolean isComposable;

							// WHERE must be empty or equal, ignoring case, to the sub-factory's
							// pushed-down WHERE.
							isComposable =
								StringUtil.isNullOrEmpty(allROG1Query[i].getWhereClause())
									? true
									: StringUtil.isEqualIgnoreCase(
										allROG1Query[i].getWhereClause(),
										allCF[j].pushDownQuery.getPushDownWhere());

							if (!isComposable) {
							} /* disabled all previous Group/Having */
							else if (
								!StringUtil.isNullOrEmpty(allROG1Query[i].getGroupBy())
									|| !StringUtil.isNullOrEmpty(allROG1Query[i].getHaving())) {
								isComposable = false;
							} /* only Order by AR = , or << can be composable. */
							else if (needOrder) {
								isComposable = false;
							} else {
								// The query's items are resolved against vid into item/alias
								// pairs, and column 0 must match the pushed-down aliases, ignoring
								// case.
								String[] allPossibleUserOrderBy = allROG1Query[i].getItems();
								String lifeCycle = aLifeCycleId;
								PushDownQuery pushDownQuery = allCF[j].pushDownQuery;
								String vidToBeChecked = vid;

								String[] allItemsWithOutAlias = allPossibleUserOrderBy;

								FilterFactory pushdownFilterFactory = new FilterFactory();
								pushdownFilterFactory.setFilterToAttributeType(FilterFactory.toName);
								pushdownFilterFactory.setThreadLifeCycleId(lifeCycle);
								pushdownFilterFactory.setEnv(vidToBeChecked, null);

								ItemFactory itemFactory = new ItemFactory();
								itemFactory.addFactory(allItemsWithOutAlias);
								pushdownFilterFactory.setSegment("Item");
								String[][] realItemArray =
									itemFactory.getItemAndAliasArray(pushdownFilterFactory);
								String[] userDefinedOrderByAlias = StringUtil.getColumn(realItemArray, 0);

								/* if it is matched */
								if (StringUtil.isEqualIgnoreCase(
									userDefinedOrderByAlias,
									pushDownQuery.getAlias())) {
									// For each position w, the pushed-down item, alias and type at
									// w are swapped with those at mapTo, where the user's alias w
									// sits. mapTo is looked up in the already-swapped alias array,
									// so the three arrays stay aligned with each other.
									for (int w = 0; w < userDefinedOrderByAlias.length; w++) {
										/*
										 * reset the user defined
										 * alias
										 */
										int mapTo =
											StringUtil.getIndexIgnoreCase(
												pushDownQuery.getAlias(),
												StringUtil.getCell(userDefinedOrderByAlias, w));
										if (w != mapTo) {
											/*
											 * switch the position,
											 * and user query is NOT
											 * case sensitive, at the
											 * same time, give the
											 * name identical to the
											 * all PushDown Subnodes
											 * , include switch ALIAS
											 */
											pushDownQuery.setItem(
												StringUtil.switchElement(
													pushDownQuery.getItem(),
													w,
													mapTo));
											pushDownQuery.setAlias(
												StringUtil.switchElement(
													pushDownQuery.getAlias(),
													w,
													mapTo));
											pushDownQuery.setType(
												StringUtil.switchElement(
													pushDownQuery.getType(),
													w,
													mapTo));
										}
									}
									
									isComposable = true;
								} else
									isComposable = false;
							}

							// A composable sub-factory keeps its mode if it is flagged as unable
							// to pass through. Otherwise it gets mode 1 when the bounded range
							// check passes, else mode 0. A non-composable one gets mode 0 and its
							// range reset to 0..-1.
							if (isComposable) {
								if (allCF[j].isCanNotPassThroughDataMode()) {
								} else {
									if (isBoundPassThrough(1, allCF[j])) {
										setPassThroughDataMode(allCF[j], 1);
									} else {
										setPassThroughDataMode(allCF[j], 0);
									}
								}
							}
							else {
								setPassThroughDataMode(allCF[j], 0);
								isBoundPassThrough(0, allCF[j]);
							}
							break;
						}

						// The first contributing array becomes the parent's, and row 0 is replaced
						// by the parent's pushed-down aliases; later arrays go through
						// appendToArray with argument 1.
						if (mode == 1 && allCF[j].isPassThroughDataMode()) {
							if (StringUtil.isNull(factory.PassThroughDataArray)) {
								factory.PassThroughDataArray =
									allCF[j].PassThroughDataArray;
								/* set alias cloumn */
								if (StringUtil.getLength(
									factory.PassThroughDataArray)
									> 0) {
									factory
										.PassThroughDataArray[0] =
										factory.pushDownQuery.getAlias();
								}
							} else {
								factory.PassThroughDataArray =
									StringUtil.appendToArray(
										factory.PassThroughDataArray,
										allCF[j].PassThroughDataArray,
										1);
							}
							/* already been sent */
							allROG1Query[i] = null;
						}

						/* finish this sub-union */
						break;
					} else {
						if (mode == 0) {
							setPassThroughDataMode(allCF[j], 0);
							isBoundPassThrough(0, allCF[j]);
						}
					}
				} /* end for: all sub queries */

			} /* end for: allROG1Query.length */

		} catch (VIGException ve) {
			// Errors are printed only in debug mode; in either case the call ends with whatever
			// state it had reached.
			if ((ResourceUtil.Debug.on)) {
				System.out.println(
					"PassThroughData.setPassThroughData("
						+ mode
						+ ", "
						+ factory.rd.getVid()
						+ ", "
						+ aLifeCycleId
						+ ") print Stack Trace:");
				ve.printStackTrace();
			}
		}
	}


	/**
	 * set passthroughdata explicitly for _round_ method.
	 */
	public void setPassThroughData(String[][] RoundPassThroughDataArray) {
		// Runs only when the factory is already in pass-through mode. For a top VR the construct
		// query is also cleared after the array is stored.
		try {
			if (!factory.isPassThroughDataMode()) {
				return;
			}

			if (StringUtil.isNull(factory.PassThroughDataArray)) {
				factory.PassThroughDataArray = RoundPassThroughDataArray;
			} else {
				factory.PassThroughDataArray =
					StringUtil.appendToArray(
						factory.PassThroughDataArray,
						RoundPassThroughDataArray,
						1);
			}

			if (!factory.isTopVR) {
				return;
			}

			/* clear construct clause as passthrough data mode */
			factory.getUserComposedQuery().setConstructQuery(null);

		} catch (VIGException ve) {
		}
	}

	private void setPassThroughDataMode(ComposerFactory subFactory, int mode) {
		// The mode changes only when the PassThroughData option is on and graph-try mode is off.
		// The sub-factory must also be a top VR or the ignore-union-aggregate option must be on. A
		// sub-factory that should be composed locally is refused while remote cache access is
		// Passive_WS or Passive_JDBC; any refusal leaves PassThroughDataMode unchanged.
		boolean canSetPassThrough =
			(!VDBOPT.getPassThroughData())
		? false
			: VDBOPT.isGraphTryMode() ? false
		: (!subFactory.isTopVR) && (!VDBOPT.getIgnoreUnionAggregateFunction()) ? false
		/* check VR computation */
		: (subFactory.getShouldVRLocalComposed())
		&& (ResourceUtil.Virtual_Database_Engine.Remote_CacheDB_Table_Access
			== ResourceUtil.Virtual_Database_Engine.Passive_WS
			|| ResourceUtil
				.Virtual_Database_Engine
				.Remote_CacheDB_Table_Access
				== ResourceUtil.Virtual_Database_Engine.Passive_JDBC)

			? false
			: true;
		if (!canSetPassThrough) {
			return;
		}

		subFactory.PassThroughDataMode = mode;
	}

	/**
	 * Returns false when both bound options are off. A top VR's own range is tested unchanged.
	 * Otherwise mode 1 sets the range to 0..the parent's toIndex and mode 0 sets 0..-1 before the
	 * unit-count test. AllBoundPTD forces true, and the range is rewritten even when the caller
	 * ignores the result.
	 */
	private boolean isBoundPassThrough(int mode, ComposerFactory subCF) {
		/* if vdbopt is false , the pushdown will output all data */
		if ((!VDBOPT.getQueryBound()) && (!VDBOPT.getAllBoundPTD())) {
			return false;
		}

		boolean toreturn = false;
		if (subCF.isTopVR) {
			toreturn =
				CursorParser.isNotMoreThanUnitCount(subCF.pushDownQuery.getFromIndex(),
					subCF.pushDownQuery.getToIndex())
					? true
					: false;
			return (VDBOPT.getAllBoundPTD() ? true : toreturn);
		}
		if (mode == 1) {
			subCF.pushDownQuery.setFromIndex(0);
			subCF.pushDownQuery.setToIndex(factory.pushDownQuery.getToIndex());
		} else if (mode == 0) {
			subCF.pushDownQuery.setFromIndex(0);
			subCF.pushDownQuery.setToIndex(-1);
		}
		toreturn =
			CursorParser.isNotMoreThanUnitCount(subCF.pushDownQuery.getFromIndex(),
				subCF.pushDownQuery.getToIndex())
				? true
				: false;
		return (VDBOPT.getAllBoundPTD() ? true : toreturn);
	}

	/******************************/
	/* main funcion for test */
	/******************************/
	public static void main(String[] args) throws VIGException {

		String[] ptd1 =
			{
				"00002500602003",
				"00002500602002",
				};

		String[] alias = { "FIELD2", "FIELD1" };

	}
}
