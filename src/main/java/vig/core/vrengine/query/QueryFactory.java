/*
 * Forwards each query-building and temp-table call to a QueryConstructor made from a
 * ResourceDescriptor, returning null instead when built with the no-argument constructor and QC is
 * unset.
 */
package vig.core.vrengine.query;

import vig.core.exception.VIGException;
import vig.core.util.StringUtil;
import vig.core.vrengine.composer.PushDownQuery;
import vig.core.vrengine.reference.ReferenceFactory;
import vig.core.vrengine.structure.ResourceDescriptor;

public class QueryFactory {
    /**
     * Null after the no-argument constructor, which turns every delegating method into a
     * null-returning call.
     */
    public QueryConstructor QC = null;

    public QueryFactory() {
    }

    /**
     * The descriptor must be non-null, because QueryConstructor reads its VR at once.
     */
    public QueryFactory(ResourceDescriptor descriptor) {
        QC = new QueryConstructor(descriptor);
    }

    public Query[] getConstructQuery(PushDownQuery picQuery, String threadLifeCycleId) throws VIGException {
        if (QC == null) return null;

        return QC.getConstructQuery(picQuery, threadLifeCycleId);
    }

    public String[] getReferenceOperator() {
        if (QC == null) return null;

        return QC.getReferenceOperator();
    }

    public ComposedQuery getComposedPRQuery(ComposedQuery composedQuery) throws VIGException {
        if (QC == null) return null;

        return QC.getComposedPRQuery(composedQuery);
    }

    public Query getQuery(String threadLifeCycleId) {
        if (QC == null) return null;

        return QC.getQuery(threadLifeCycleId);
    }

    public Query getQuery(PushDownQuery picQuery, String threadLifeCycleId) {
        if (QC == null) return null;

        return QC.getQuery(picQuery, threadLifeCycleId);
    }

    public Query[] getDirectReferencedPR(Query[] queryCntl,
                                         String[] connectRelation, String[][] referenceQuery,
                                         ReferenceFactory[] vrArray,
                                         String[][] localSourceQuery)
            throws VIGException {
        if (QC == null) return null;

        return QC.getDirectReferencedPR(queryCntl, connectRelation, referenceQuery, vrArray, localSourceQuery);
    }

    /**
     * Declares VIGException although the delegated call declares none.
     */
    public ComposedQuery getComposedQuery(PushDownQuery picQuery, Query[] queryCntl,
                                          String[] operator) throws VIGException {
        if (QC == null) return null;

        return QC.getComposedQuery(picQuery, queryCntl, operator);
    }

    public Query getBasicQuery() throws VIGException
    {
        if (QC == null) return null;

        return QC.getBasicQuery();
    }

    public String getCreateTempTableSQL(Query query) {
        if (QC == null) return null;

        return QC.getCreateTempTableSQL(query);
    }

    public String getDropTempTableSQL(Query query) {
        if (QC == null) return null;

        return QC.getDropTempTableSQL(query);
    }

    public String getClearTempTableSQL(Query query) {
        if (QC == null) return null;

        return QC.getClearTempTableSQL(query);
    }

    /**
     * Removes item 1 from a query, then edits the array obtained before the cut and calls
     * StringUtil.cutColumn on it; nothing is printed or returned.
     */
    public static void main(String[] args) {
        Query query = new Query();
        query.setItems(new String[]{"field0", "field1", "field2", "field3"});
        String[] ules = query.getItems();
        query.cutItem(1);
        String[] cls = ules; // 还是原来的
        cls[1] = "a";
        StringUtil.cutColumn(cls, 1); // 重新构建

    }
}
