/*
 * Combines several sub-queries into one SQL statement. It renders each non-null sub-query and
 * joins the pieces with per-gap operators, falling back to Constant.UnionAll. The count of
 * non-null sub-queries, cached by parse, decides two things: whether sub-queries render in simple
 * mode, and whether one integrated ORDER BY is appended, taken from the first sub-query that has
 * one. Correction flags, sub-SQL, link databases and referenced relations are pushed to or
 * gathered from the non-null sub-queries, while toString and toQuery turn the composite into
 * delimited text and back.
 */
package vig.core.vrengine.query;

import vig.core.configure.VigConfig;
import vig.core.exception.VIGException;
import vig.core.physicsservice.PhysicsServiceTools;
import vig.core.physicsservice.wrapper.DBWrapper;
import vig.core.queryparser.Constant;
import vig.core.queryparser.FilterFactory;
import vig.core.queryparser.ParserAssistant;
import vig.core.util.CursorParser;
import vig.core.util.MetaDataEncode;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;
import vig.core.vrengine.reference.FilterProxy;

/**
 * \defgroup core_vrengine_query 			Queries
 * \ingroup core_vrengine 
 */
public class ComposedQuery extends Query {
    private Query[] queries = null;
    /**
     * The operator at index i-1 joins queries[i] to the text already built; it is indexed by array
     * position, so null slots still use up an index.
     */
    private String[] operators = null;
    /**
     * Minimum number of non-null sub-queries for integrated mode; below it sub-queries render
     * simple and no outer ORDER BY is added.
     */
    private static int integrationThreshold = 2;
    /**
     * Cached non-null sub-query count filled by parse; zero means either not yet counted or
     * nothing to count.
     */
    private int activeCount = 0;



    public ComposedQuery() { super(); }

    public ComposedQuery(Query []queries, String[] operators) {
        this.queries = queries;
        this.operators = operators;
    }
    public void set(Query []queries, String[] operators) {
        this.queries = queries;
        this.operators = operators;
    }

    public void setConstructQuery(Query []queries) {
        this.queries = queries;
    }

    public Query []getConstructQuery() {
        return this.queries;
    }
    public String[] getOperator() {
        return this.operators;
    }

    /**
     * Passes both arrays to each non-null sub-query; the composite itself keeps neither.
     */
    public void setSubSQL(String[][] fromSubSQL, String [][] whereSubSQL) {
        if (queries == null || queries.length == 0)
            return;
        for (int i=0; i<queries.length; i++) {
            if (queries[i] == null)
                continue;
            queries[i].setFromSubSQL(fromSubSQL);
            queries[i].setWhereSubSQL(whereSubSQL);

        }
    }
    /**
     * The composite stores both values, but sub-queries receive only the default base database.
     */
    public void setLinkDatabase(String[][] linkDatabases, String[] defaultBase) {
        setLinkDatabase(linkDatabases);
        setLinkBaseDatabase(defaultBase);
        if (queries == null || queries.length == 0)
            return;
        for (int i=0; i<queries.length; i++) {
            if (queries[i] == null)
                continue;
            queries[i].setLinkBaseDatabase(defaultBase);
        }
    }

    /**
     * Returns the first non-null sub-query, or null when every slot is null or there are none.
     */
    public Query getEffectiveQuery() {
        if (queries == null || queries.length == 0)
            return null;
        for (int i=0; i<queries.length; i++) {
            if (queries[i] != null)
                return queries[i];
        }
        return null;
    }


    public String toSQL() throws VIGException {
        if (queries == null || queries.length == 0)
            return null;

        String sql = "";

        int lastOrderByIndex= -1;


        // With queries [A, null, C] the count is 2, so simple is false and both parts render in
        // integrated form.
        boolean simple = parse() < integrationThreshold;
        for (int i=0; i<queries.length; i++) {
            if (queries[i] == null)
                continue;
            // The ORDER BY source is recorded before the empty-SQL check, so a sub-query whose SQL
            // turns out empty can still supply the outer ordering.
            if (lastOrderByIndex < 0) {
                if (!StringUtil.isNullOrEmpty(queries[i].getOrderBy()))
                    lastOrderByIndex =i;
            }


            String subSQL = queries[i].toSQL(simple);

            if (StringUtil.isNullOrEmpty(subSQL))
                continue;

            if (!StringUtil.isNullOrEmpty(sql)) {
                // Example: queries [A, null, C] with operators [o0, o1] give "A o1 C", because C
                // sits at index 2.
                String ot = StringUtil.getCell(operators, i-1);
                if (StringUtil.isNullOrEmpty(ot))
                    ot = Constant.UnionAll;
                sql += " " + ot.trim() + " ";
            }
            sql += subSQL;
        }


        // Only in integrated mode: that sub-query's order-by is rewritten against its items and
        // aliases, with at most one alias, and appended as a clause over the whole combined
        // statement.
        if (parse() >= integrationThreshold && lastOrderByIndex >= 0 && !StringUtil.isNullOrEmpty(sql)) {

            FilterFactory filterFactory = new FilterFactory();
            filterFactory.setMaxToAlias(1);
            filterFactory.setFilterToAttributeType(FilterFactory.toAlias);
            filterFactory.setEnv(queries[lastOrderByIndex].getItems(), queries[lastOrderByIndex].getItemAlias());
            String orderByFiltered = FilterProxy.filterOrderbyAlias(filterFactory, queries[lastOrderByIndex].getOrderBy());
            sql += " " + ParserAssistant.composeIntegratedOrderClause(orderByFiltered);
        }

        if (ResourceUtil.Debug.on)
            System.out.println("ComposedQuery: " + this.getRelationID() + ", SQL = " + sql);


        return sql;
    }


    public String getLimitSQL(String sql) {
        // When CursorParser reports the from/to range as the whole result set, the SQL is returned
        // as is.
        if (CursorParser.queryAllResultSet(this.getFromIndex(), this.getToIndex()))
            return sql;

        // Falls back to the cache database metadata when no link base database is set; the array
        // needs at least five entries, and the wrapper built from them adds the from/to limit.
        String[] linkOnlyCacheDB = this.getLinkBaseDatabase();
        if (StringUtil.isNull(linkOnlyCacheDB))
            linkOnlyCacheDB = VigConfig.getCacheDBMeta();
        DBWrapper wrapper = (DBWrapper)  PhysicsServiceTools.getWrapper(linkOnlyCacheDB[1], linkOnlyCacheDB[2], linkOnlyCacheDB[3], linkOnlyCacheDB[4], linkOnlyCacheDB[0]);
        sql = wrapper.getLimitSQL(sql, this.getFromIndex(), this.getToIndex());
        return sql;
    }

    private int parse() {
        // Once positive the count is never recomputed, so later set or setConstructQuery calls
        // keep the old value; a count of zero is recomputed on every call.
        if (activeCount > 0)
            return activeCount;
        if (queries == null || queries.length == 0)
            return activeCount;
        for (int i=0; i<queries.length; i++) {
            if (queries[i] == null)
                continue;
            activeCount ++;
        }
        return activeCount;
    }



    /**
     * True as soon as any non-null sub-query needs correction.
     */
    @Override
    public boolean shouldCorrect() {
        if (queries == null || queries.length == 0)
            return false;
        for (int i=0; i<queries.length; i++) {
            if (queries[i] == null)
                continue;
            if (queries[i].shouldCorrect())
                return true;
        }
        return false;
    }
    /**
     * True for an empty composite or when every non-null sub-query reports corrected.
     */
    public boolean getHaveCorrected() {
        if (queries == null || queries.length == 0)
            return true;
        for (int i=0; i<queries.length; i++) {
            if (queries[i] == null)
                continue;
            if (!queries[i].getHaveCorrected())
                return false;
        }
        return true;
    }
    public void setHaveCorrected(boolean b) {
        if (queries == null)
            return;
        for (int i=0; i<queries.length; i++) {
            if (queries[i] == null)
                continue;
            queries[i].setHaveCorrected(b);
        }

    }
    /**
     * Each non-null sub-query is corrected with the same filter; the composite is returned, and
     * the sub-queries' own return values are not kept.
     */
    public Query correct(String[] addedFilter) throws VIGException {
        if (queries == null || queries.length == 0)
            return this;
        for (int i=0; i<queries.length; i++) {
            if (queries[i] == null)
                continue;
            queries[i].correct(addedFilter);
        }
        return this;
    }


    /**
     * Merges the distinct relations of all non-null sub-queries; null when there are no
     * sub-queries.
     */
    public String[] getReferencedRelation() {
        if (queries == null || queries.length == 0)
            return null;
        String[] referencedRelation = null;
        for (int i=0; i<queries.length; i++) {
            if (queries[i] == null)
                continue;
            referencedRelation = StringUtil.appendToDistinctArray(referencedRelation, queries[i].getReferencedRelation());
        }
        return referencedRelation;
    }

    /**
     * Encodes three parts joined by a seven-ampersand delimiter: the sub-query strings with null
     * slots left null, the operators, then the base Query text; toQuery reads them back by
     * position.
     */
    public String toString() {


        String[] queryCons = null;
        if (queries != null) {
            queryCons = new String[queries.length];
            for (int i=0; i<queryCons.length; i++) {
                if (queries[i] == null)
                    continue;
                queryCons[i] = queries[i].toString();
            }
        }
        String[] infos = new String[3];


        infos[0] = MetaDataEncode.encode1DArray(queryCons, "^^^^^^");
        infos[1] = MetaDataEncode.encode1DArray(operators, "^^^^^^");
        infos[2] = super.toString();
        String composedInfo = MetaDataEncode.encode1DArray(infos, "&&&&&&&");
        return composedInfo;
    }
    /**
     * Reverses toString by rebuilding each sub-query through Query.toQuery, then lets
     * Query.initQuery apply the base part at position 2.
     */
    public static Query toQuery(String metaData) {
        if (StringUtil.isNullOrEmpty(metaData))
            return null;
        String [] infos = MetaDataEncode.decode1DArray(metaData, "&&&&&&&");



        String operator = StringUtil.getCell(infos, 1);
        String[] operators = MetaDataEncode.decode1DArray(operator, "^^^^^^");

        String queryCon = StringUtil.getCell(infos, 0);
        String[] queryConInfos = MetaDataEncode.decode1DArray(queryCon, "^^^^^^");
        Query[] queries = null;

        if (queryConInfos != null) {
            queries = new Query[queryConInfos.length];
            for (int i=0; i<queryConInfos.length; i++) {
                Query subQuery = Query.toQuery(queryConInfos[i]);
                queries[i] = subQuery;
            }
        }

        Query cQuery= new ComposedQuery(queries, operators);
        cQuery = Query.initQuery(cQuery, StringUtil.getCell(infos, 2));



        return cQuery;
    }


    /**
     * Manual run that filters a sample order-by clause by name and sets different from indexes on
     * a clone and its source.
     */
    public static void main(String []args) {
        try {
            String orderBy = "order by sum(myalias) + sum(00002500604003) * field";
            FilterFactory filterFactory = new FilterFactory();
            filterFactory.setFilterToAttributeType(FilterFactory.toName);
            filterFactory.setEnv("00002500605", new String[]{"00002500602", "00002500604"});
            FilterProxy.filterOrderby(filterFactory, orderBy);

            ComposedQuery q = new ComposedQuery();
            ComposedQuery q1 = (ComposedQuery)q.clone();
            q1.setFromIndex(5);
            q.setFromIndex(4);

        } catch (VIGException ex) {

            ex.printStackTrace();
        }





    }
}
