/*
 * Maps a virtual relation's attributes onto the relations they reference, one branch per union
 * member, and rewrites query items and SQL clauses against a chosen branch. The constructor reads
 * the attribute set through VRAssistent, then builds ReferenceExpression (per attribute, one
 * expression per branch) and ReferencedRelation, upperReferences and joinReferences (per branch,
 * the relation names collected from the reference pairs and from that branch's joinor).
 * UnionJoinerLength, the branch count, sizes those arrays and never drops. Callers then pass a
 * branch index to getQueryItems, the filter methods and the join and operator getters, while
 * setRealReference and setAppendAliasReference overwrite parts of that state afterwards.
 */
package vig.core.vrengine.reference;

import java.util.ArrayList;

import vig.core.exception.VIGException;
import vig.core.metadata.vrmanager.VRAssistent;
import vig.core.metadata.vrmanager.VRReference;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.queryparser.Constant;
import vig.core.queryparser.FilterFactory;
import vig.core.queryparser.FilterReferenceFactory;
import vig.core.queryparser.ParserAssistant;
import vig.core.queryparser.conditionclause.ConditionFactory;
import vig.core.queryparser.restclause.JoinFactory;
import vig.core.util.Encode;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.core.vrengine.RelationGateway;
import vig.core.vrengine.query.QueryAssistant;

public class ReferenceFactory {
	private VirtualRelation virtualRelation = null;
	/**
	 * Rows from VRAssistent with columns sn, name, cname, type, priority, defaultValue in that
	 * order; the code reads them by position 0 to 5.
	 */
	private String[][] attributeSet = null;
	private JoinFactory[] joinFactories = null;
	/**
	 * Per branch index, the distinct relation names that branch reads; rebuilt by
	 * buildReferencedRelation and replaced wholesale by setRealReference.
	 */
	public String[][] ReferencedRelation = null;
	/**
	 * Per branch, names whose referring side passes Encode.isUpSN plus the joinor's
	 * getFilterJoinExpressionUpSN names; kept apart from ReferencedRelation so
	 * isWhereClauseVirtualView and getOnlyWhereSubSQLReferenceRelation can tell them apart.
	 */
	private String[][] upperReferences = null;
	/**
	 * Per branch, relation names from the joinor's join expression and from its natural-join
	 * condition that are not up references.
	 */
	private String[][] joinReferences = null;
	/**
	 * Row i belongs to attributeSet row i and column j holds that attribute's expression in branch
	 * j; a row stays null when the reference object has no array for the attribute.
	 */
	public String[][] ReferenceExpression = null;
	public String[][] appendAttributeSet = null;
	public String[][] appendReferenceExpression = null;
	/**
	 * Number of union branches; at least 1 once updateUnionLength has run, and never lowered.
	 */
	public int UnionJoinerLength = 0;
	private VRReference vrReference = null;
	private VRAssistent vrAssistent = new VRAssistent();
	
	
	/**
	 * Keeps the append aliases as returned by ParserAssistant.cutVidFromAppendAlias on a
	 * StringUtil.clone of them, stores the expressions as given, and forwards the aliases to the
	 * relation only when one is held.
	 */
	public void setAppendAliasReference(String[][] appendAliases, String[][] appendReferenceExpression, String alias) {
		this.appendAttributeSet = ParserAssistant.cutVidFromAppendAlias(StringUtil.clone(appendAliases));
		this.appendReferenceExpression = appendReferenceExpression;
		
		if (this.virtualRelation != null) {
			this.virtualRelation.setAppendAlias(this.appendAttributeSet, alias);
		}
	}
	
	public ReferenceFactory() {}
	
	/**
	 * Order matters: setVirtualRelation fixes vrReference and the branch count before the two
	 * build methods size their arrays from them. With a null relation attributeSet and
	 * ReferenceExpression stay null and the branch arrays get length 0, since the count is still
	 * 0.
	 */
	public ReferenceFactory(VirtualRelation virtualRelation) {
		setVirtualRelation(virtualRelation);
		
		if (this.virtualRelation != null) {
			this.attributeSet = this.vrAssistent.getVRAttributeSet(new String[]{"sn", "name", "cname", "type", "priority", "defaultValue"});
		}
		this.buildReferenceExpression();
		this.buildReferencedRelation();
	}
	
	/**
	 * Replaces the branches with one real relation each: branch j references only realRelation[j],
	 * and each attribute's expression in branch j becomes Encode.encodeAttribute of that relation
	 * and the attribute's sn. The count can grow here but not shrink, so with 3 branches already
	 * and 2 real relations, branch 2 is filled from StringUtil.getCell at index 2.
	 */
	public void setRealReference(String[] realRelation) {
		this.updateUnionLength(StringUtil.getLength(realRelation));
		this.ReferencedRelation = new String[this.getUnionLength()][];
		
		for (int i=0; i<this.getUnionLength(); i++) {
			this.ReferencedRelation[i] = new String[]{StringUtil.getCell(realRelation, i)};
		}
		
		if (this.attributeSet == null) {
			return;
		}
		
		for (int i=0; i<this.attributeSet.length; i++) {
			String name = this.attributeSet[i][0];
			
			String[] references = new String[this.getUnionLength()];
			for (int j=0; j<this.getUnionLength(); j++) {
				references[j] = Encode.encodeAttribute(StringUtil.getCell(realRelation, j), name);
			}
			
			// Writes into the existing ReferenceExpression, which the constructor created
			// alongside attributeSet with the same row count.
			this.ReferenceExpression[i] = references;
		}
	}
	
	private void setVirtualRelation(VirtualRelation virtualRelation) {
		if (virtualRelation == null) {
			return;
		}
		
		this.virtualRelation = virtualRelation;
		this.vrAssistent.setVR(this.virtualRelation);
		this.vrReference = this.vrAssistent.getVRReferenceObject();
		// Without a reference object the branch count is left as it was, so a fresh factory keeps
		// 0 and buildReferencedRelation makes empty arrays.
		if (this.vrReference == null) {
			return;
		}
		
		this.updateUnionLength(StringUtil.getLength(this.virtualRelation.joinor));
	}
	
	/**
	 * Looks up each attribute's reference array by its sn and stores it in the row of the same
	 * index; attributes without one keep a null row, which later reaches getReferenceItem as an
	 * empty item.
	 */
	private void buildReferenceExpression() {
		if (this.attributeSet == null) {
			return;
		}
		this.ReferenceExpression = new String[this.attributeSet.length][];
		
		for (int i=0; i<this.attributeSet.length; i++) {
			String name = this.attributeSet[i][0];
			String[] references = null;
			
			if (this.vrReference != null && (references = this.vrReference.getRefArray(name)) != null) {
				this.ReferenceExpression[i] = references;
			}
		}
	}
	
	/**
	 * Keeps the larger of the current and given counts, floored at 1: with current 2, length 3
	 * gives 3, length 0 keeps 2, and from 0 a length of 0 gives 1.
	 */
	private void updateUnionLength(int length) {
		if (this.UnionJoinerLength < length) {
			this.UnionJoinerLength = length;
		}
		if (this.UnionJoinerLength < 1) {
			this.UnionJoinerLength = 1;
		}
	}
	
	/**
	 * Starts from fresh arrays of UnionJoinerLength rows and fills them in two passes, first from
	 * the reference pairs and then from each branch's joinor. Precondition: the pair branch
	 * positions and the joinor count must stay below UnionJoinerLength, which setVirtualRelation
	 * sets from the joinor count.
	 */
	private void buildReferencedRelation() {
		this.ReferencedRelation = new String[this.UnionJoinerLength][];
		this.upperReferences = new String[this.UnionJoinerLength][];
		this.joinReferences = new String[this.UnionJoinerLength][];
		this.joinFactories = null;
		if (this.vrReference == null) {
			return;
		}
		
		// Dimensions are group, branch, pair, then sn and expression; only the sn column is used,
		// and only names that Encode.isEncode accepts are added, once each, to that branch.
		String[][][][] references = null;
		if ((references = this.vrReference.getRefPair()) == null) {
			return;
		}
		
		for (int i=0; i<references.length; i++) {
			if (references[i] == null) {
				continue;
			}
			
			for (int j=0; j<references[i].length; j++) {
				if (references[i][j] == null) {
					continue;
				}
				
				for (int k=0; k<references[i][j].length; k++) {
					String sn = StringUtil.getCell(references[i][j], k, 0);
					String expression = StringUtil.getCell(references[i][j], k, 1);
					
					String real = null;
					if (Encode.isEncode(sn)) {
						this.ReferencedRelation[j] = StringUtil.appendToDistinctArray(this.ReferencedRelation[j], sn);
					}
				}
			}
		}
		
		// With no joinor, joinFactories stays null, so getJoinExpression and getReferenceJoinor
		// give null for every branch.
		if (this.virtualRelation.joinor == null) {
			return;
		}
		
		// One ConditionFactory is reused for all branches; clearing it after each read keeps one
		// branch's references out of the next.
		ConditionFactory conditionFactory = new ConditionFactory();
		this.joinFactories = new JoinFactory[this.UnionJoinerLength];
		for (int i=0; i<this.virtualRelation.joinor.length; i++) {
			try {
				String joinor = StringUtil.getCell(this.virtualRelation.joinor, i);
				
				this.joinFactories[i] = JoinFactory.getInstance(joinor);
				this.ReferencedRelation[i] = StringUtil.appendToDistinctArray(this.ReferencedRelation[i], this.joinFactories[i].getJoinExpressionReferenceRelation());
				
				this.joinReferences[i] = StringUtil.appendToDistinctArray(this.joinReferences[i], this.joinFactories[i].getJoinExpressionReferenceRelation());
				
				this.upperReferences[i] = StringUtil.appendToDistinctArray(this.upperReferences[i], this.joinFactories[i].getFilterJoinExpressionUpSN());
				
				// Parses the branch's natural-join condition; each reference row found yields a
				// father name and a self name through ParserAssistant, and only fathers that
				// Encode.isEncode accepts are kept.
				conditionFactory.addWhereClause(this.joinFactories[i].getNaturalJoin(), "and");
				String[][] relatedRelation = conditionFactory.getReference();
				conditionFactory.clear();
				
				if (relatedRelation != null) {
					for (int j=0; j<relatedRelation.length; j++) {
						String sn = ParserAssistant.getFather(relatedRelation[j]);
						String selfSN = ParserAssistant.getSelf(relatedRelation[j]);
						if (!Encode.isEncode(sn)) {
							continue;
						}
						
						// A self side that passes Encode.isUpSN puts the name in upperReferences
						// only; otherwise it goes into both ReferencedRelation and joinReferences.
						if (Encode.isUpSN(selfSN)) {
							this.upperReferences[i] = StringUtil.appendToDistinctArray(this.upperReferences[i], sn);
						} else {
							this.ReferencedRelation[i] = StringUtil.appendToDistinctArray(this.ReferencedRelation[i], sn);
							
							this.joinReferences[i] = StringUtil.appendToDistinctArray(this.joinReferences[i], sn);
						}
					}
				}
			} catch (VIGException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean getAggregateFunction() {
		if (this.vrReference == null) {
			return false;
		}
		return this.vrReference.getAggregateFunction();
	}	
	public boolean getAggregateFunction(String fsn) {
		if (this.vrReference == null) {
			return false;
		}
		return this.vrReference.getAggregateFunction(fsn);
	}
	
	public int getUnionLength() {
		return this.UnionJoinerLength;
	}
	public String[][] getAttributeSet() {
		return this.attributeSet;
	}
	public String[][] getReferenceExpression() {
		return this.ReferenceExpression;
	}
	
	public String[][] getAppendAttributeSet() {
		return this.appendAttributeSet;
	}
	public String[][] getAppendReferenceExpression() {
		return this.appendReferenceExpression;
	}
	
	
	
	
	public String[] getAllReferencedRelation(String vid) {
		VirtualRelation virtualRelation = RelationGateway.getVR(vid);
		
		return this.getAllReferencedRelation(virtualRelation);
	}
	public String[] getAllReferencedRelation(VirtualRelation virtualRelation) {
		VirtualRelation oldVirtualRelation = null;
		
		// Rebuilds the branch arrays only when the given relation differs from the held one; a
		// null argument leaves the held relation in place because setVirtualRelation ignores it.
		// attributeSet and ReferenceExpression are not rebuilt here. The result is the distinct
		// union of every branch's referenced and upper names.
		if (this.virtualRelation == null || !this.virtualRelation.equals(virtualRelation)) {
			this.setVirtualRelation(virtualRelation);
			this.buildReferencedRelation();
		}
		
		if (this.virtualRelation == null) {
			return null;
		}
		
		
		if (this.ReferencedRelation == null) {
			return null;
		}
		
		String[] all = StringUtil.getElement(this.ReferencedRelation);
		all = StringUtil.appendToDistinctArray(all, StringUtil.getElement(this.upperReferences));
		
		return all;
	}
	/**
	 * Keeps, in order, only names that Encode.isEncode accepts with resourceFlag; input that
	 * StringUtil.isNull reports comes back unchanged.
	 */
	public String[] cutLocalSource(String[] referencedRelations) {
		if (StringUtil.isNull(referencedRelations)) {
			return referencedRelations;
		}
		
		ArrayList<String> temp = new ArrayList<String>();
		for (int i=0; i<referencedRelations.length; i++) {
			if (!Encode.isEncode(referencedRelations[i], Encode.resourceFlag)) {
				continue;
			}
			temp.add(referencedRelations[i]);
		}
		
		return StringUtil.toArray(temp);
	}
	public String[] getReferencedRelation(int index) {
		if (this.virtualRelation == null) {
			return null;
		}
		return StringUtil.getRow(this.ReferencedRelation, index);
	}
	public String[] getOnlyWhereSubSQLReferenceRelation(int index) {
		if (this.virtualRelation == null) {
			return null;
		}
		
		String[] temp = StringUtil.getRow(this.upperReferences, index);
		// Upper references of the branch minus the names that branch also reads directly.
		return StringUtil.cutFromArray(temp, StringUtil.getRow(this.ReferencedRelation, index));
	}
	public String[] getAllReferencedRelation(int index) {
		if (this.virtualRelation == null) {
			return null;
		}
		
		String[] all = StringUtil.getRow(this.ReferencedRelation, index);
		all = StringUtil.appendToDistinctArray(all, StringUtil.getRow(this.upperReferences, index));
		
		return all;
	}
	/**
	 * Returns 0 when no branch reads sn (case ignored); otherwise 1 inside a query specification
	 * and -1 outside one.
	 */
	public int isFromClauseVirtualView(boolean querySpecification, String sn) {
		if (!StringUtil.isElementIgnoreCase(this.ReferencedRelation, sn)) {
			return 0;
		} else {
			if (querySpecification) {
				return 1;
			} else {
				return -1;
			}
		}
	}
	/**
	 * Upper references are checked before join references, so a name in both gives 1;
	 * querySpecification is not consulted.
	 */
	public int isWhereClauseVirtualView(boolean querySpecification, String sn) {
		if (StringUtil.isElementIgnoreCase(this.upperReferences, sn)) {
			return 1;
		} else if (StringUtil.isElementIgnoreCase(this.joinReferences, sn)) {
			return -1;
		}
		return 0;
	}
	
	public String[][] getJoinExpression(int index) {
		if (this.virtualRelation == null) {
			return null;
		}
		if (this.joinFactories == null || index >= this.joinFactories.length || this.joinFactories[index] == null) {
			return null;
		}
		
		return this.joinFactories[index].getJoinExpression();
	}
	
	public String getReferenceJoinor(int index) {
		if (this.virtualRelation == null) {
			return null;
		}
		
		if (this.virtualRelation.joinor == null) {
			return null;
		}
		
		if (this.joinFactories == null || index >= this.joinFactories.length || this.joinFactories[index] == null) {
			return null;
		}
		
		return this.joinFactories[index].getNaturalJoin();
	}
	
	
	/**
	 * Index counts branches from 1: the operator in front of branch n is operator[n-1], so index 2
	 * reads operator[1], and index 0 or below also reads operator[0]. A null cell, or no held
	 * relation, gives Constant.UnionAll.
	 */
	public String getReferenceOperator(int index) {
		String defaultOperator = Constant.UnionAll;
		
		if (this.virtualRelation == null) {
			return defaultOperator;
		}
		
		if (--index < 0) {
			index = 0;
		}
		
		String operator = StringUtil.getCell(this.virtualRelation.operator, index);
		if (operator == null) {
			operator = defaultOperator;
		}
		
		return operator;
	}
	/**
	 * One operator between each pair of neighbouring branches: 3 branches give 2 operators, from
	 * getReferenceOperator(1) and (2), that is operator[0] and operator[1].
	 */
	public String[] getReferenceOperator() {
		String[] operators = new String[this.UnionJoinerLength - 1];
		for (int i=0; i<operators.length; i++) {
			operators[i] = this.getReferenceOperator(i + 1);
		}
		
		return operators;
	}
	
	
	/**
	 * Resolves each requested item to a row of select item, type and alias. An item matches the
	 * first attribute whose sn, vid-encoded sn, name or cname equals it, case ignored; with
	 * insertResouceTable the select item is branch 0's expression, or getReferenceItem's fallback
	 * built from column 5, instead of the name. Items that are not effective per QueryAssistant
	 * give every attribute for branch 0.
	 */
	public String[][] getQueryItems(String[] items, boolean insertResouceTable) {
		if (!QueryAssistant.isEffectiveAttributeItems(items)) {
			return this.getQueryItems(0, insertResouceTable);
		}
		
		if (this.attributeSet == null || this.attributeSet.length == 0) {
			return null;
		}
		
		String vid = "";
		if (this.virtualRelation != null) {
			vid = Encode.encode(this.virtualRelation.cid, this.virtualRelation.vid, Encode.resourceFlag);
		}
		
		int aliasIdentify = 0;
		ArrayList<String[]> realItems = new ArrayList<String[]>();
		
		for (int i=0; i<items.length; i++) {
			// Null items are replaced with an empty string in the caller's own array, so both the
			// comparisons and the returned row see text.
			if (items[i] == null) {
				items[i] = "";
			}
			
			String[] temp = new String[3];
			temp[0] = items[i];
			
			boolean match = false;
			for (int j=0; j<this.attributeSet.length; j++) {
				if (StringUtil.isEqualIgnoreCase(items[i], this.attributeSet[j][0]) 
						|| StringUtil.isEqualIgnoreCase(items[i], Encode.getAttributeEncode(vid, this.attributeSet[j][0])) 
						|| StringUtil.isEqualIgnoreCase(items[i], this.attributeSet[j][1])
						|| StringUtil.isEqualIgnoreCase(items[i], this.attributeSet[j][2])) {
					
					String item = this.attributeSet[j][1];
					if (insertResouceTable) {
						item = getReferenceItem(StringUtil.getCell(this.ReferenceExpression, j, 0), StringUtil.getCell(this.attributeSet, j, 5));
					}
					
					temp[0] = item;
					temp[1] = this.attributeSet[j][3];
					temp[2] = this.attributeSet[j][1];
					
					match = true;
					break;
				}
			}
			
			if (!match) {
				if (insertResouceTable) {
					// filterAttribute rewrites the unmatched item for branch 0; column 0 of its
					// first row becomes the select item and column 1 the alias, which may come
					// back empty.
					String[][] result = this.filterAttribute(0, new String[]{items[i]});					
					String[] row = StringUtil.getRow(result, 0);
					
					temp[0] = StringUtil.getCell(row, 0);
					temp[2] = StringUtil.getCell(row, 1);
					
					if (StringUtil.isNullOrEmpty(temp[2])) {
						// The counter only advances when an alias is generated, so the first two
						// unmatched items get ALIAS followed by Encode.standardCode of 0 and then
						// of 1, with length Encode.aliasAppendLen.
						temp[2] = "ALIAS" + Encode.standardCode(String.valueOf(aliasIdentify++), Encode.aliasAppendLen);
	
					}
				} else {
					temp[2] = "ALIAS" + Encode.standardCode(String.valueOf(aliasIdentify++), Encode.aliasAppendLen);
				}
			}
			
			realItems.add(temp);
		}
		
		return StringUtil.toArray2D(realItems);
	}
	/**
	 * Every attribute in attributeSet order as select item, type and name, taking branch index's
	 * expression when insertResouceTable is set.
	 */
	public String[][] getQueryItems(int index, boolean insertResouceTable) {
		if (this.attributeSet == null) {
			return null;
		}
		
		String[][] items = new String[this.attributeSet.length][3];
		for (int i=0; i<this.attributeSet.length; i++) {
			String item = this.attributeSet[i][1];
			if (insertResouceTable) {
				item = getReferenceItem(StringUtil.getCell(this.ReferenceExpression, i, index), StringUtil.getCell(this.attributeSet, i, 5));
			}
			items[i][0] = item;
			items[i][1] = this.attributeSet[i][3];
			items[i][2] = this.attributeSet[i][1];
		}
		
		return items;
	}
	
	public boolean isAllItem(String[] items) {
		return this.containsItems(items, true);
	}
	/**
	 * An item list that QueryAssistant.isEffectiveAttributeItems rejects counts as included.
	 */
	public boolean isIncludeItem(String[] items) {
		if (!QueryAssistant.isEffectiveAttributeItems(items)) {
			return true;
		}
		
		return this.containsItems(items, false);
	}
	
	// Every item must name an attribute; with all set, every attribute must also be named by some item.
	private boolean containsItems(String[] items, boolean all) {
		if (this.attributeSet == null || this.attributeSet.length == 0) {
			return false;
		}
		
		String vid = "";
		if (this.virtualRelation != null) {
			vid = Encode.encode(this.virtualRelation.cid, this.virtualRelation.vid, Encode.resourceFlag);
		}
		int[] indexs = StringUtil.initialize(new int[this.attributeSet.length], -1);
		// indexs[j] records the last item that named attribute j, and -1 means none did; the all
		// check below relies on that.
		for (int i=0; i<items.length; i++) {
			boolean subMatch = false;
			for (int j=0; j<this.attributeSet.length; j++) {
				if (StringUtil.isEqualIgnoreCase(items[i], Encode.getAttributeEncode(vid, this.attributeSet[j][0]))
						|| StringUtil.isEqualIgnoreCase(items[i], this.attributeSet[j][0])) {
					subMatch = true;
					indexs[j] = i;
					break;
				}
				if (StringUtil.isEqualIgnoreCase(items[i], this.attributeSet[j][1]) 
						|| StringUtil.isEqualIgnoreCase(items[i], this.attributeSet[j][2])) {
					subMatch = true;
					indexs[j] = i;
					break;
				}
			}
			if (!subMatch) {
				return false;
			}
		}
		
		if (!all) {
			return true;
		}
		
		for (int i=0; i<indexs.length; i++) {
			if (indexs[i] == -1) {
				return false;
			}
		}
		return true;
	}
	

	/**
	 * Returns rows of rewritten item and alias for the given branch; if the filter throws, the
	 * result is just the requested items placed in column 0 by StringUtil.setColumn. Needs a held
	 * virtual relation, since vid is built from it.
	 */
	public String[][] filterAttribute(int referenceIndex, String[] attributeSN) {
		if (attributeSN == null || attributeSN.length == 0) {
			return null;
		}
		String vid = Encode.encode(this.virtualRelation.cid, this.virtualRelation.vid, Encode.resourceFlag);
		FilterReferenceFactory filterFactory = new FilterReferenceFactory(
				vid, null, this.getAttributeSet(), this.getReferenceExpression());
		
		String[][] items = StringUtil.setColumn(null,  attributeSN, 0);
		try {
			filterFactory.setReferenceIndex(referenceIndex);
			filterFactory.setFilterToAttributeType(FilterReferenceFactory.toVIDSN);
			items = FilterProxy.filterAttributeAlias(filterFactory, attributeSN);
		} catch (VIGException e) {}
		
		return items;
	}
	/**
	 * Each filter method builds a FilterReferenceFactory over the same attribute set and branch
	 * expressions, selects the branch, targets toVIDSN and hands the clause to the matching
	 * FilterProxy method; null or empty clauses return unchanged and filter errors reach the
	 * caller.
	 */
	public String filterWhereClause(int referenceIndex, String expression) throws VIGException {
		if (StringUtil.isNullOrEmpty(expression)) {
			return expression;
		}
		String vid = Encode.encode(this.virtualRelation.cid, this.virtualRelation.vid, Encode.resourceFlag);
		FilterReferenceFactory filterFactory = new FilterReferenceFactory(
				vid, null, this.getAttributeSet(), this.getReferenceExpression());
		filterFactory.setReferenceIndex(referenceIndex);
		filterFactory.setFilterToAttributeType(FilterReferenceFactory.toVIDSN);
		
		return FilterProxy.filterWhereClause(filterFactory, expression);
	}
	
	public String filterGroupBy(int referenceIndex, String expression) throws VIGException {
		if (StringUtil.isNullOrEmpty(expression)) {
			return expression;
		}
		String vid = Encode.encode(this.virtualRelation.cid, this.virtualRelation.vid, Encode.resourceFlag);
		FilterReferenceFactory filterFactory = new FilterReferenceFactory(
				vid, null, this.getAttributeSet(), this.getReferenceExpression());
		filterFactory.setReferenceIndex(referenceIndex);
		filterFactory.setFilterToAttributeType(FilterReferenceFactory.toVIDSN);
		
		return FilterProxy.filterGroupBy(filterFactory, expression);
	}
	
	public String filterHaving(int referenceIndex, String expression) throws VIGException {
		if (StringUtil.isNullOrEmpty(expression)) {
			return expression;
		}
		String vid = Encode.encode(this.virtualRelation.cid, this.virtualRelation.vid, Encode.resourceFlag);
		FilterReferenceFactory filterFactory = new FilterReferenceFactory(
				vid, null, this.getAttributeSet(), this.getReferenceExpression());
		filterFactory.setReferenceIndex(referenceIndex);
		filterFactory.setFilterToAttributeType(FilterReferenceFactory.toVIDSN);
		
		return FilterProxy.filterHaving(filterFactory, expression);
	}

	public String filterOrderBy(int referenceIndex, String expression) throws VIGException {
		return this.filterOrderBy(referenceIndex, expression, false);
	}
	/**
	 * eliminateFuc goes straight to FilterProxy.filterOrderby; the two-argument form passes false.
	 */
	public String filterOrderBy(int referenceIndex, String expression, boolean eliminateFuc) throws VIGException {
		if (StringUtil.isNullOrEmpty(expression)) {
			return expression;
		}
		String vid = Encode.encode(this.virtualRelation.cid, this.virtualRelation.vid, Encode.resourceFlag);
		FilterReferenceFactory filterFactory = new FilterReferenceFactory(
				vid, null, this.getAttributeSet(), this.getReferenceExpression());
		filterFactory.setReferenceIndex(referenceIndex);
		filterFactory.setFilterToAttributeType(FilterFactory.toVIDSN);
		
		return FilterProxy.filterOrderby(filterFactory, expression, eliminateFuc);
	}
	
	
	
	
	/**
	 * Requested names equal to column 3 of an append alias row are swapped for that row's column 4
	 * before the lookup, then the name column of the result is set back to the caller's original
	 * names. Without options a fixed list of eleven columns is used, with name at index 1.
	 */
	public String[][] getSerializedAttrubuteSet(String[] attributeItems, String[] options) {
		if (this.virtualRelation == null) {
			return null;
		}
		
		if (options == null) {
			options = new String[]{"sn", "name", "type", "length", "scale", "precision", "primaryKey", "unique", "isNull", "foreignKey", "defaultValue"};
		}
		
		String[] filterAttributeItems = StringUtil.clone(attributeItems);
		if (this.getAppendAttributeSet() != null && attributeItems != null) {
			String[][] appendAttributeSet = this.getAppendAttributeSet();
			
			for (int i=0; i<attributeItems.length; i++) {
				for (int j=0; j<appendAttributeSet.length; j++) {
					if (StringUtil.isEqualIgnoreCase(StringUtil.getCell(attributeItems, i), StringUtil.getCell(appendAttributeSet, j, 3))) {
						filterAttributeItems[i] = StringUtil.getCell(appendAttributeSet, j, 4);
						break;
					}
				}
			}
		}
		
		String[][] summaryResources = this.vrAssistent.getSerializedAttrubuteSet(filterAttributeItems, options);
		if (!StringUtil.isNull(attributeItems)) {
			int index = StringUtil.getIndexIgnoreCase(options, "name");
			
			summaryResources = StringUtil.setColumn(StringUtil.clone(summaryResources), attributeItems, index);
		}
		
		return summaryResources;
	}
	
	/**
	 * A null or empty item is replaced by SQLUtil.getDefaultField for the given value; any other
	 * item is returned as is.
	 */
	public static String getReferenceItem(String item, String aggregateFunction) {
		if (StringUtil.isNullOrEmpty(item)) {
			item = SQLUtil.getDefaultField(aggregateFunction);
		}
		return item;
	}
}
