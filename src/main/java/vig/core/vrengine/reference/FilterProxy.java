package vig.core.vrengine.reference;

import vig.core.exception.VIGException;
import vig.core.queryparser.Constant;
import vig.core.queryparser.FilterFactory;
import vig.core.queryparser.conditionclause.ConditionFactory;
import vig.core.queryparser.itemclause.ItemFactory;
import vig.core.queryparser.restclause.FromItemFactory;
import vig.core.queryparser.restclause.GroupFactory;
import vig.core.queryparser.restclause.HavingFactory;
import vig.core.queryparser.restclause.JoinFactory;
import vig.core.queryparser.restclause.OrderFactory;
import vig.core.util.StringUtil;
import vig.core.vrengine.query.Query;

/**
 * The proxy for converting the semantic attribute into the physical mappings
 * <p>
 * Responsible for converting the sales query, the query which contains the 
 * semantic attributes, or the other attribuntes such as orderby and groyby, 
 * into the query of physical attirbutes
 * 
 */
public class FilterProxy 
{
	/**
	 * Producing the phyical outputs on the basis of the sales output 
	 * @param factory The given refence factory which contains the configuration segments 
	 * @param salesQuery The sales query
	 * @param query The query which will be used for accepting the physical outputs
	 * @return The query for physical attributes
	 * @throws VIGException The exception occurred
	 */
	public static Query filterQuery(FilterFactory factory,Query salesQuery, Query query)throws VIGException
	{
		// Every clause of salesQuery is read before the matching setter runs on query, so the same
		// object may be passed as both. ReferenceDirectToPR does this to convert a query in place.
		query.setDistinct(salesQuery.getDistinct());
		query.setOperation(salesQuery.getOperation());
		//generate the item
		ItemFactory itemFrag = new ItemFactory();
		itemFrag.addFactory(salesQuery.getItems());
		// The factory converts according to its current segment, so each clause sets its segment
		// right before its own conversion call. Moving a call across a setSegment would convert it
		// under the previous clause's segment.
		factory.setSegment("Item");
		String items[][] = itemFrag.getItemAndAliasArray(factory);
		// Column 0 of each row is the physical item and column 1 its alias, so the two arrays stay
		// index-aligned.
		String item[] = StringUtil.getColumn(items,0); //attribute item
		String alias[] = StringUtil.getColumn(items,1); //alias item
		query.setItems(item);
		// The item alias is kept from the sales query, while the converted alias column goes to
		// setAlias.
		query.setItemAlias(salesQuery.getItemAlias());
		query.setAlias(alias);
		query.setItemType(salesQuery.getItemType());
		query.setItemValue(salesQuery.getItemValue());
		
		
		//generate the from and join
		String relation[] = query.getReferencedRelation();
		// With no referenced relations, the FROM clause falls back to a single relation: the
		// target query's own relation ID, read from query rather than salesQuery.
		if (relation==null || relation.length==0){
			relation = new String[]{query.getRelationID()};
		}
		// FromItemFactory takes all relations as one string joined with Constant.ItemDelim.
		FromItemFactory fromItem = new FromItemFactory(StringUtil.ArrayToString(relation,Constant.ItemDelim));
		factory.setSegment("From");
		query.setFromClause(fromItem.getFromItem(factory));
		JoinFactory join = JoinFactory.getInstance(salesQuery.getJoinExpression());
		factory.setSegment("Join");
		query.setJoinExpression(join.getFilterJoinExpression(factory));
		//where
		ConditionFactory where = new ConditionFactory(salesQuery.getWhereClause());
		factory.setSegment("Where");
		query.setWhereClause(where.getConditionClause(factory));
		//groupby
		GroupFactory group = new GroupFactory(salesQuery.getGroupBy());
		factory.setSegment("Group");
		query.setGroupBy(group.getGroupBy(factory));
		//having
		HavingFactory having = new HavingFactory(salesQuery.getHaving());
		factory.setSegment("Having");
		query.setHaving(having.getHaving(factory));
		//orderby
		OrderFactory orderby = new OrderFactory(salesQuery.getOrderBy());
		factory.setSegment("Order");
		query.setOrderBy(orderby.getOrderBy(factory));
		// Paging bounds and the total are copied without conversion.
		query.setFromIndex(salesQuery.getFromIndex());
		query.setToIndex(salesQuery.getToIndex());
		query.setTotal(salesQuery.getTotal());
		
		// The same target instance that was passed in is returned, now filled.
		return query;
	}
	
	
	/**
	 * Shared by the item conversions. It fills an ItemFactory with the sales items and leaves the
	 * factory in the "Item" segment, so the caller's next conversion uses the item mapping.
	 */
	static private ItemFactory createItemFactory(FilterFactory factory, 
			String[] items)
	throws VIGException
	{
		ItemFactory itemFactory = new ItemFactory();
		itemFactory.addFactory(items);
		factory.setSegment("Item");
		return itemFactory;
	}
	
	/**
	 * Converting the given sales attributes to the string of physical atributes
	 * @param factory The reference factory which contains the mapping, the mapping
	 * is from sales relation to the physical table
	 * @param items The sales attributes
	 * @return The physical attribute string
	 * @throws VIGException The exception which is occurred during converting
	 */
	static public String[] filterAttribute(FilterFactory factory, 
			String items[])
	throws VIGException
	{
		ItemFactory itemFrag = createItemFactory(factory, items);
		return itemFrag.getItemArray(factory);
	}
	
	
	/**
	 * Returning the physical attribute item and their alias
	 * @param factory The physical factory
	 * @param items The orginal attributes
	 * @return Output 2D-string array
	 * @throws VIGException Exception occurred 
	 */
	static public String[][] filterAttributeAlias(FilterFactory factory, 
			String items[])
	throws VIGException
	{
		ItemFactory itemFactory = createItemFactory(factory, items);
		return itemFactory.getItemAndAliasArray(factory);
	}
	
	
	/**
	 * Converting the join expression
	 * @param factory The factory to be used for the conversion
	 * @param whereClause The sales join expression
	 * @return The physical join expression
	 * @throws VIGException The exception
	 */
	static public String filterWhereClause(FilterFactory factory, 
			String whereClause)
	throws VIGException
	{
		// The clause is parsed and converted as a join expression under the "Join" segment, with
		// setTogether(true) applied first, and comes back as one string.
		JoinFactory where = JoinFactory.getInstance(whereClause);
		where.setTogether(true);
		factory.setSegment("Join");
		return where.getFilterJoinExpressionToString(factory);
	}
	
	/**
	 * Converting the group by string
	 * @param factory The factory which doing the conversion
	 * @param groupby The sales groyp by
	 * @return The physical group by
	 * @throws VIGException Exception
	 */
	static public String filterGroupBy(FilterFactory factory, 
			String groupby)
	throws VIGException
	{
		//groupby
		GroupFactory group = new GroupFactory(groupby);
		factory.setSegment("Group");
		return group.getGroupBy(factory);
	}
	
	/**
	 * Converting the having expression, so just using the similar algorithm as 
	 * join
	 * @param factory The factory which contains the configuration information
	 * @param having The sales phrse
	 * @return The physical phrase
	 * @throws VIGException The exception
	 */
	static public String filterHaving(FilterFactory factory, 
			String having)
	throws VIGException
	{
		//having
		HavingFactory havingFactory = new HavingFactory(having);
		factory.setSegment("Having");
		return havingFactory.getHaving(factory);
	}
	
	/**
	 * Converting the order by expression
	 * @param factory The used factory
	 * @param orderby The orderby phrase
	 * @return The updated phrase which is for physical relations and attributes
	 * @throws VIGException The exception occurred
	 */
	static public String filterOrderby(FilterFactory factory, 
			String orderby)
	throws VIGException
	{
		// Same as the three-argument form with unifyToParameter set to false.
		return filterOrderby(factory, orderby, false);
	}
	
	

	/**
	 * Updating the order by expression with the semantic orderby being converted 
	 * to the orginal physical expression
	 * @param factory The factory which is used for conversion
	 * @param orderby The semantic orderby expression
	 * @return The orginal expression. As we know there are two factories, the 
	 * refering factory and integrating factory. Some times, the semantic expr
	 * will be converted to the integrated physical expression, and some times,
	 * the semantic expression will be converted to the specified physical item 
	 * @throws VIGException
	 */
	static public String filterOrderby(FilterFactory factory, 
			String orderby, boolean unifyToParameter)
	throws VIGException
	{
		//orderby
		OrderFactory orderbyFactory = new OrderFactory(unifyToParameter, 
				orderby);
		factory.setSegment("Order");
		return orderbyFactory.getOrderBy(factory);
	}
	
	
	/**
	 * Converts an order by to its alias form. factory may be null: the segment is set only when a
	 * factory is given, and null is still handed on to getOrderByAlias.
	 */
	static public String filterOrderbyAlias(FilterFactory factory, 
			String orderby) throws VIGException
	{
		OrderFactory orderbyFactory = new OrderFactory(orderby);
		if (factory!=null){
			factory.setSegment("Order");
		}
		return orderbyFactory.getOrderByAlias(factory);
	}

	
	
}
