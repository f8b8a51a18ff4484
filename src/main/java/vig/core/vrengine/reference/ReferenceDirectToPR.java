package vig.core.vrengine.reference;

import vig.core.exception.VIGException;
import vig.core.metadata.vrmanager.VRAssistent;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.queryparser.Constant;
import vig.core.queryparser.FilterReferenceFactory;
import vig.core.queryparser.ParserAssistant;
import vig.core.queryparser.restclause.JoinFactory;
import vig.core.util.Encode;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.core.vrengine.RelationGateway;
import vig.core.vrengine.query.Query;

/**
 * Referencing the query which may be specified on the virtual relation
 * directly to the physical relations
 * 
 *
 */
public class ReferenceDirectToPR 
{

	/**
	 * The array of quesry
	 * Since the query is an array, so the output is returned from the queries
	 * array, not from a separate place.
	 */
	private Query queries[] = null;
	
	/**
	 * The reference factory
	 */
	private ReferenceFactory referenceFactory = null;
	
	/**
	 * The augmantating relations which will be added to the query
	 */
	private String relationIDs[] = null;
	
	/**
	 * Theaugmantaing slayer.relation map, each row is a map 
	 */
	private String sidRows[][] = null;
	
	/**
	 * A reference factory array, each matching to a reference relation
	 */
	private ReferenceFactory[] referenceFactories  = null;
	
	/**
	 * An overriding array which can be used to override the main condition, 
	 * the group by and having condition which may be on the original VR 
	 * We use this array to deliver the searching parameters to the virtual 
	 * relation, which is actually using intentionally maintained parameters. 
	 */
	private String relationOverrides[][] = null;
	
	
	
	/**
	 * Constructor. Initializing the information members associated with the 
	 * querying parameters the relationIDs and sids
	 * @param queries The queries
	 * @param relationIDs The relationIDs
	 * @param sidRows The sid relatons
	 * @param referenceFactories The reference factories, each matching to a relation
	 * @param relationOverrides The overriding 2D string array, each row is a linke 
	 * [RelationID,Condition,Groupby,Having].
	 */
	public ReferenceDirectToPR(Query queries[], String relationIDs[], 
			String sidRows[][],  
			ReferenceFactory[] referenceFactories, 
			String relationOverrides[][])
	{
		// The arrays are kept by reference, and referenceDirectToPR() writes converted queries
		// back into this same queries array. relationIDs, sidRows and referenceFactories are
		// matched by index.
		this.queries = queries;
		this.relationIDs = relationIDs;
		this.sidRows = sidRows;
		this.referenceFactories = referenceFactories;
		this.relationOverrides =  relationOverrides;
	}
	
	
	
	/**
	 * The entrance of referencing the query  
	 * @return The referenced queries
	 * @throws VIGException
	 */
	public Query[] referenceDirectToPR()
	throws VIGException
	{
		//check
		if (queries==null||queries.length==0){
			// Nothing to convert, so the input array is returned as given, even when null.
			return queries;
		}
		if (this.relationIDs==null||this.relationIDs.length==0){
			return queries;
		}
		//doing reference
		for (int i=0;i<this.queries.length;i++){
			// Null entries are left in place.
			if (this.queries[i]==null){
				continue;
			}
			this.queries[i] = referenceDirectToPR(this.queries[i]);
		}
		return this.queries;
	}
	
	/**
	 * The inner entrance of referencing the query  
	 * @return The referenced query
	 * @throws VIGException
	 */
	private Query referenceDirectToPR(Query query)
	throws VIGException
	{
		// Working list of referenced relations. Each handled relation is replaced here by its
		// sids, and the query only receives the list at the end, when at least one relation was
		// handled.
		String referencedRelation[] = StringUtil.clone(
				query.getReferencedRelation());
		String searchCondition[] = null;
		String groupby[] = null;
		String having[] = null;
		String orderby[] = null;
		
		String relationArray[] = null;
		String sidArray[] = null;
		String attributeArray[][][] = null;
		String referenceExpressionArray[][][] = null;
		String relationMapping[][] = null;
		FilterReferenceFactory filterReferenceFactory = null;
		
		
		// A relation contributes only if the query references it, it carries the resource flag and
		// it resolves to a VR. All others are skipped without error.
		for (int j=0;j<this.relationIDs.length;j++){
			//skip the relations which are not referenced by the query
				int i;
			if ((i = StringUtil.getIndex(query.getReferencedRelation(), 
					this.relationIDs[j])) < 0)
			{
				continue;
			}
			String relationID = this.relationIDs[j];
			if (!Encode.isEncode(relationID, Encode.resourceFlag)){
				continue;
			}
			VirtualRelation vr = RelationGateway.
				getVR(relationID);
			if (vr==null){
				continue;
			}
			// Uses the factory at the same index j when one exists, otherwise builds one from the
			// VR. The chosen factory stays in the field after the call returns.
			this.referenceFactory =this.referenceFactories==null?
					null:((j>=0&&
					j<=this.referenceFactories.length-1)?
					this.referenceFactories[j]:null);
			if (this.referenceFactory==null){
				this.referenceFactory = new ReferenceFactory(vr);
			}
			String sidRow[] = null;
			//if it is a single relation, get the sid of the single relation
			if (vr.isBasic){
				VRAssistent vrAssistent = new VRAssistent(vr);
				String sid[] = vrAssistent.getVRSid();
				if (sid==null||sid.length!=1){
					continue;
				}
				String vrSid = sid[0];
				if (!Encode.isEncode(vrSid, Encode.localsourceFlag)){
					continue;
				}
				 sidRow = sid;
			}
			else{
				// Non-basic VRs take row j of sidRows, so sidRows must be aligned with
				// relationIDs.
				sidRow = StringUtil.getRow(this.sidRows, j);
			}
			
			//Here wes to know the join expression of the reference view 
			//to the specified joinor
			String joinexpr = null;
			//in relation, there is only one layer joinor
			if (!StringUtil.isNullOrEmpty(StringUtil.getCell(vr.joinor, 0))){
				JoinFactory join = JoinFactory
					.getInstance(StringUtil.getCell(vr.joinor, 0));
				joinexpr = join.getNaturalJoin();
				query.setJoinExpression(StringUtil
					.appendToArray(query.getJoinExpression(), 
							join.getJoinExpression()));
			}
			
			//find the overriding row of the relation
			
			String overrideRow[] = null;
			// Takes the first row whose column 0 matches the relation ID, ignoring case. Columns 1
			// to 3 hold the condition, group by and having. With no match the row stays null.
			if (this.relationOverrides!=null){
				int k = 0;
				for (;k<this.relationOverrides.length;k++){
					if (StringUtil.isEqualIgnoreCase(
							relationID, 
							StringUtil.getCell(this.relationOverrides[k], 0))){
						break;
					}
				}
				overrideRow = k>=this.relationOverrides.length ? null 
							: this.relationOverrides[k];
			}
			//searching condition
			String condition[] = new String[]{
					StringUtil.getCell(overrideRow, 1), 
					vr.filter, joinexpr };
			// Adds one ANDed entry per relation, made of the override condition, the VR filter and
			// the natural join.
			searchCondition = StringUtil.appendToArray(searchCondition, 
					SQLUtil.andCondition(condition));
			//groupby
			groupby = StringUtil.appendToArray(groupby, ParserAssistant
					.trimGroupBy(StringUtil.getCell(overrideRow, 2)));
			//having
			having = StringUtil.appendToArray(having, 
					ParserAssistant.trimHaving(StringUtil.getCell(overrideRow, 3)));
			// Override group by and having are appended before the VR's own. Order by comes only
			// from the VR.
			if (!StringUtil.isNullOrEmpty(vr.groupby)){
				groupby = StringUtil.appendToArray(groupby, 
						ParserAssistant.trimGroupBy(vr.groupby));
			}
			if (!StringUtil.isNullOrEmpty(vr.having)){
				having = StringUtil.appendToArray(having, 
						ParserAssistant.trimHaving(vr.having));
			}
			if (!StringUtil.isNullOrEmpty(vr.orderby)){
				orderby = StringUtil.appendToArray(orderby, 
						ParserAssistant.trimOrderBy(vr.orderby));
			}
			
			relationArray = StringUtil.appendToDistinctArray(
					relationArray, relationID);
			sidArray = StringUtil.appendToDistinctArray(
					sidArray, sidRow);
			// Pairs each relation with the first of its sids.
			relationMapping = StringUtil.appendToArray(relationMapping, 
					new String[]{relationID, StringUtil.getCell(sidRow, 0)});
			// In each entry, the appended attributes and expressions come before the factory's
			// base ones.
			attributeArray =  StringUtil.appendToArray(attributeArray, 
					StringUtil.appendToArray(
							this.referenceFactory.getAppendAttributeSet(), 
							this.referenceFactory.getAttributeSet()));
			referenceExpressionArray =  StringUtil.appendToArray(
					referenceExpressionArray, 
					StringUtil.appendToArray(
							this.referenceFactory.getAppendReferenceExpression(), 
							this.referenceFactory.getReferenceExpression()));
			//suppress the existing relations if any	
			referencedRelation = StringUtil.appendToDistinctArray(
						StringUtil.cutFromArray(referencedRelation, relationID),
						sidRow);
		}
		// When no relation was handled, the query is returned unchanged.
		if (relationArray==null||sidArray==null){
			//skip operation
			//do nthing
		}
		else{
			// The clauses added below are converted along with the rest of the query by the final
			// filterQuery call. That call passes query as both source and target, so the clauses
			// must be added before it.
			filterReferenceFactory = new FilterReferenceFactory(relationArray, 
					sidArray, attributeArray, 
					referenceExpressionArray);
			filterReferenceFactory.setGriplet(query.getGid());
			filterReferenceFactory.setRelationMapping(relationMapping);
			query.setReferencedRelation(referencedRelation);
			//updating the condition
			query.addWhere(SQLUtil.andCondition(searchCondition), 
					"and");
			//updating groupby and having
			query.addGroupBy(ParserAssistant.composeIntegratedAttribute(
					groupby, Constant.ItemDelimSpace));
			// Having parts from all relations are ANDed into one condition.
			query.addHaving(SQLUtil.andCondition(having));
			//updating the orderby
			query.addOrderBy(ParserAssistant.composeIntegratedAttribute(orderby, 
					Constant.ItemDelimSpace));
			//updating the query
			query = FilterProxy.filterQuery(filterReferenceFactory, query, query);
		}
			
		return query;
	}
	
	
}
