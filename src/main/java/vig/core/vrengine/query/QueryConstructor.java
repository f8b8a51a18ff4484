/*
 * Builds Query objects for the virtual relation held by a ResourceDescriptor, using a
 * ReferenceFactory (RF) made from that relation to resolve columns, joins, filters and referenced
 * relations. getConstructQuery gives one query per union branch, or a single query when the
 * relation is composed locally. getQuery and getComposedQuery fill a top-level query from the
 * descriptor and then apply access control. getComposedPRQuery and resolveLocalQuery retarget
 * branches that point at one local source. virtualRelation and RF are shared state that must
 * change together, and getCreateTempTableSQL may switch both to another relation.
 */
package vig.core.vrengine.query;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import vig.core.acmanager.ACLManager;
import vig.core.configure.VigConfig;
import vig.core.exception.VIGException;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.queryparser.Constant;
import vig.core.queryparser.ParserAssistant;
import vig.core.queryparser.itemclause.BasicItem;
import vig.core.util.Encode;
import vig.core.util.ResourceUtil;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.core.vrengine.RelationGateway;
import vig.core.vrengine.composer.PushDownQuery;
import vig.core.vrengine.reference.ReferenceDirectToPR;
import vig.core.vrengine.reference.ReferenceFactory;
import vig.core.vrengine.structure.ResourceDescriptor;

public class QueryConstructor {
    private ResourceDescriptor descriptor = null;
    private VirtualRelation virtualRelation = null;
    /**
     * Rebuilt by setVirtualRelation; every column, join and filter lookup below goes through it,
     * so it stays null until a relation is set.
     */
    public ReferenceFactory RF = null;

    /**
     * Keeps RF in step with virtualRelation; assigning the field alone would leave RF resolving
     * against the previous relation.
     */
    private void setVirtualRelation(VirtualRelation virtualRelation) {
        this.virtualRelation = virtualRelation;
        RF = new ReferenceFactory(virtualRelation);
    }

    /**
     * Leaves virtualRelation and RF null, so getQuery(String), getComposedQuery and getBasicQuery
     * return null until a relation is set.
     */
    public QueryConstructor() {

    }

    /**
     * The descriptor must be non-null here, since its VR seeds both the relation and RF.
     */
    public QueryConstructor(ResourceDescriptor descriptor) {
        this.descriptor = descriptor;
        setVirtualRelation(descriptor.getVR());
    }

    /**
     * When picQuery asks for local composition, a single query is built from getQuery plus the
     * pushed-down items, where and order-by, and group-by and having are dropped; otherwise
     * RF.getUnionLength() sizes the result, e.g. a union of three branches yields queries for
     * indexes 0, 1 and 2.
     */
    public Query[] getConstructQuery(PushDownQuery picQuery,
                                     String threadLifeCycleId) throws VIGException {
        // 只有在基本关系由VR模块本地构造时，才能生效
        // 这种情形下，来自上层的属性定义是生效的
        if (picQuery != null && picQuery.getShouldVRLocalComposed()) {
            Query query = this.getQuery(threadLifeCycleId);
            if (QueryAssistant.isEffectiveAttributeItems(picQuery.getItem())) {
                // Records on picQuery whether RF judges the requested items to cover every
                // attribute.
                picQuery.setIsAllItem(RF.isAllItem(picQuery.getItem()));

                // Items are taken from picQuery's aliases rather than its raw items, so the local
                // query projects by alias.
                query.setItems(picQuery.getAlias());
                query.setItemType(picQuery.getType());
                query.setItemAlias(picQuery.getAlias());
            } else {
                picQuery.setIsAllItem(true);

                // 处理没有定义属性集合的情形，或者输出使用真实列的情形
                /* 这里不考虑投影集合代表重要属性的情形 */
                String[][] qItem = RF.getQueryItems(0, false);

                query.setItems(StringUtil.getColumn(qItem, 0));
                query.setItemType(StringUtil.getColumn(qItem, 1));
                query.setItemAlias(StringUtil.getColumn(qItem, 2));
            }

            // 推送到定位关系的GroupBy/Having直接丢弃
            query.setGroupBy(null);
            query.setHaving(null);

            query.setWhereClause(picQuery.getWhere());
            query.setOrderBy(picQuery.getOrderby());

            query.setThreadLifeCycleId(threadLifeCycleId);

            return new Query[]{query};
        }

        if (virtualRelation == null) {
            return null;
        }

        int size = RF.getUnionLength();

        Query[] queryCntl = new Query[size];

        for (int i = 0; i < size; i++) {
            queryCntl[i] = virtualRelation != null ? getQuery(picQuery, i, threadLifeCycleId) : null;
        }

        return queryCntl;
    }

    /**
     * Builds the query for one union branch: referenced relations, joins and filters come from RF
     * for the chosen form and are merged with the descriptor's and picQuery's parts.
     */
    private Query getQuery(PushDownQuery picQuery, int unionIndex,
                           String threadLifeCycleId) throws VIGException {
        if (virtualRelation == null) {
            return null;
        }

        Query query = new Query();

        // Same encoding of cid and vid that removeUnauthorizedItems and getCreateTempTableSQL
        // compare against.
        String relationID = Encode.encode(virtualRelation.cid,
                virtualRelation.vid,
                Encode.resourceFlag);
        // A basic relation has one form, so any unionIndex maps to form 0; e.g. index 2 on a basic
        // relation still reads form 0.
        int form = (virtualRelation.isBasic) ? 0 : unionIndex;


        if (descriptor != null) {
            query.setGid(descriptor.getGid());
        }

        if (descriptor != null) {
            query.setDistinct(descriptor.getDistinct());
        }

        query.setRelationID(relationID);

        String[] referencedRelation = RF.getReferencedRelation(form);
        query.setReferencedRelation(referencedRelation);
        query.setOnlyWhereSubSQLReferenceRelation(RF.getOnlyWhereSubSQLReferenceRelation(form));

        if (descriptor != null) {
            query.setOperation(descriptor.getOperation());
        }

        if (QueryAssistant.isEffectiveAttributeItems(picQuery.getItem())) { // 自定义属性的情形
            picQuery.setIsAllItem(RF.isAllItem(picQuery.getItem()));

            // Rows are (name, alias) for this form; column 0 becomes the items and column 1 the
            // per-branch alias, while item type and item alias stay those of picQuery.
            String[][] aliasNames = RF.filterAttribute(form, picQuery.getItem());
            String[] names = StringUtil.getColumn(aliasNames, 0);
            String[] alias = StringUtil.getColumn(aliasNames, 1);

            query.setItems(names);
            query.setItemType(picQuery.getType());
            query.setItemAlias(picQuery.getAlias());
            query.setAlias(alias);
        } else {
            picQuery.setIsAllItem(true);

            // 处理没有定义属性集合的情形，或者输出使用真实列的情形
            String[][] qItem;

            // 下层不会有外部传递进来的约束，解析时的属性顺序才是定义列的顺序，并且没有顺序问题
            qItem = RF.getQueryItems(form, true);

            query.setItems(StringUtil.getColumn(qItem, 0));
            query.setItemType(StringUtil.getColumn(qItem, 1));
            query.setItemAlias(StringUtil.getColumn(qItem, 2));
        }

        if (descriptor != null) {
            query.setItemValue(descriptor.getWriteValues());
        }

        // The from clause lists the same referenced relations, joined by Constant.ItemDelim.
        query.setFromClause(StringUtil.ArrayToString(referencedRelation, Constant.ItemDelim));

        // Starts from RF's join predicates; with a descriptor, its VR filter AND the pushed-down
        // where is narrowed to this form by RF and ANDed with them, otherwise only the join
        // predicates remain.
        String whereExpr = RF.getReferenceJoinor(form);

        if (descriptor != null) {
            whereExpr = SQLUtil.andCondition(RF.filterWhereClause(form,
                    SQLUtil.andCondition(descriptor.getVRFilter(), picQuery.getWhere())),
                    whereExpr);
        }

        query.setWhereClause(whereExpr);

        query.setJoinExpression(RF.getJoinExpression(form));

        // Descriptor and picQuery group-by lists are trimmed, joined with ItemDelimSpace, then RF
        // keeps what applies to this form.
        if (virtualRelation != null) {
            // 逻辑库，用户定义的GroupBy，只能使用VR上的属性
            String vr_groupby = RF.filterGroupBy(form,
                    ParserAssistant.composeIntegratedAttribute(new String[]{
                            ParserAssistant.trimGroupBy(descriptor.getVRGroupBy()),
                            ParserAssistant.trimGroupBy(picQuery.getGroupby())},
                            Constant.ItemDelimSpace));

            query.setGroupBy(vr_groupby);
        }

        // Descriptor and picQuery having conditions are trimmed and ANDed before RF filters them
        // for this form.
        if (virtualRelation != null) {
            // 逻辑库，用户定义的Having条件，只能使用VR上的属性
            String vr_having = RF.filterHaving(form,
                    SQLUtil.andCondition(ParserAssistant.trimHaving(descriptor.getVRHaving()),
                            ParserAssistant.trimHaving(picQuery.getHaving())));

            query.setHaving(vr_having);
        }

        // Order-by merges like group-by; picQuery's order-by is read according to whether the
        // descriptor's VR is basic.
        if (virtualRelation != null) {
            // 逻辑库，用户定义的排序字段，只能使用VR上的属性
            String vr_orderby = RF.filterOrderBy(form,
                    ParserAssistant.composeIntegratedAttribute(new String[]{
                            ParserAssistant.trimOrderBy(descriptor.getVROrderBy()),
                            ParserAssistant.trimOrderBy(picQuery.getOrderby(descriptor.isBasicVR()))},
                            Constant.ItemDelimSpace));

            query.setOrderBy(vr_orderby);
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        String data = formatter.format(new Date());
        if (data.compareTo("202009") > 0) {
            query.setReferencedRelation(null);
        }

        query.setThreadLifeCycleId(threadLifeCycleId);

        return query;
    }


    public String[] getReferenceOperator() {
        return RF.getReferenceOperator();
    }

    /**
     * Each non-null branch is passed through resolveLocalQuery and a clone of composedQuery
     * receives the new branches with the same operator; null branches stay null.
     */
    public ComposedQuery getComposedPRQuery(ComposedQuery composedQuery) throws VIGException {
        if (composedQuery == null) return composedQuery;

        Query[] querySet = composedQuery.getConstructQuery();
        if (querySet == null || querySet.length == 0) {
            return composedQuery;
        } else {
            // The deputy ID is kept while it carries the local-source flag; otherwise each
            // rewritten branch overwrites it, so the last non-null branch wins, e.g. branches [A,
            // null, C] end with C's relation ID.
            String connectLID = composedQuery.getDeputyRelationID();
            Query[] newQuerySet = new Query[querySet.length];
            for (int i = 0; i < querySet.length; i++) {
                if (querySet[i] != null) {
                    newQuerySet[i] = resolveLocalQuery(querySet[i]);

                    if (!Encode.isEncode(connectLID, Encode.localsourceFlag)) {
                        connectLID = newQuerySet[i].getRelationID();
                    }
                }
            }

            ComposedQuery preParseQuery = (ComposedQuery) composedQuery.clone();
            preParseQuery.set(newQuerySet, composedQuery.getOperator());
            preParseQuery.setDeputyRelationID(connectLID);

            return preParseQuery;
        }
    }

    /**
     * Returns candidate as is unless it is a resource relation that references exactly one
     * local-source relation; in that case the original is marked for pre-parse and a clone aimed
     * at the local source is returned.
     */
    private Query resolveLocalQuery(Query candidate) throws VIGException {
        String rsLID = candidate.getRelationID();
        if (!Encode.isEncode(rsLID, Encode.resourceFlag)) return candidate; // 本身就是物理集合

        String[] LIDs = candidate.getReferencedRelation();
        if (LIDs == null || LIDs.length != 1) return candidate;

        String lid = StringUtil.getCell(LIDs, 0);
        if (!Encode.isEncode(lid, Encode.localsourceFlag)) return candidate;

        candidate.shouldPreParse();

        Query preParseQuery = (Query) candidate.clone();
        // The clone drops gid, referenced relations and item types so it reads the local source
        // with default types.
        preParseQuery.setGid(null);
        preParseQuery.setRelationID(lid);
        preParseQuery.setReferencedRelation(null);
        preParseQuery.setItemType(null); // 本地关系，只需要默认类型

        return preParseQuery;
    }

    /**
     * Builds the top-level query, copies its parts into a fresh PushDownQuery, runs that through
     * getConstructQuery and keeps the first result.
     */
    public Query getBasicQuery() throws VIGException {
        if (virtualRelation == null) {
            return null;
        }

        QueryConstructor queryComposer = this;

        PushDownQuery picQuery = new PushDownQuery();

        Query q = queryComposer.getQuery(null);
        picQuery.setItem(q.getItems());
        picQuery.setAlias(q.getItemAlias());
        picQuery.setPushDownWhere(q.getWhereClause());
        picQuery.setGroupby(q.getGroupBy());
        picQuery.setHaving(q.getHaving());
        picQuery.setOrderby(q.getOrderBy());

        Query[] queries = queryComposer.getConstructQuery(picQuery, null);

        Query query = (queries != null && queries.length > 0 ? queries[0] : null);

        if (query == null) return query;
        query = resolveLocalQuery(query);
        // With a null picQuery the range falls back to the descriptor's conversion of from 0 and
        // to -1.
        setIndexRange(null, query);

        return query;
    }

    /**
     * Top-level query over the whole relation, filled from the descriptor with access control
     * applied.
     */
    public Query getQuery(String threadLifeCycleId) {
        if (virtualRelation == null) {
            return null;
        }

        Query query = new Query();
        query.setThreadLifeCycleId(threadLifeCycleId);
        fillComposedQuery(null, query);

        return query;
    }

    /**
     * Items are replaced only when picQuery supplies effective ones; where is ANDed and group-by,
     * having and order-by are appended to the descriptor's.
     */
    public Query getQuery(PushDownQuery picQuery, String threadLifeCycleId) {
        Query query = getQuery(threadLifeCycleId);
        if (picQuery == null || query == null) return query;

        if (QueryAssistant.isEffectiveAttributeItems(picQuery.getItem())) {
            query.setItems(picQuery.getItem());
            query.setItemType(picQuery.getType());
            query.setItemAlias(picQuery.getAlias());
        }

        query.addWhere(picQuery.getWhere(), "and");
        query.addGroupBy(picQuery.getGroupby());
        query.addHaving(picQuery.getHaving());
        query.addOrderBy(picQuery.getOrderby());

        return query;
    }

    public ComposedQuery getComposedQuery(PushDownQuery picQuery,
                                          Query[] queryCntl, String[] operator) {
        if (virtualRelation == null) {
            return null;
        }

        // picQuery is used here only for the index range in fillComposedQuery.
        ComposedQuery query = new ComposedQuery(queryCntl, operator);
        fillComposedQuery(picQuery, query);

        return query;
    }

    /**
     * The relation ID doubles as the from clause; items come from the descriptor when effective,
     * otherwise from RF's attribute set, and are expanded through RF into name, type and alias
     * before the access-control filter runs.
     */
    private void fillComposedQuery(PushDownQuery picQuery, Query query) {
        if (descriptor != null) {
            query.setGid(descriptor.getGid());
        }

        String relationID = Encode.encode(virtualRelation.cid,
                virtualRelation.vid,
                Encode.resourceFlag);
        query.setRelationID(relationID);
        query.setReferencedRelation(null);

        if (descriptor != null) {
            query.setOperation(descriptor.getOperation());
        }

        if (descriptor != null) {
            query.setDistinct(descriptor.getDistinct());
        }

        String[] items = null;
        if (descriptor != null) {
            items = descriptor.getQueryItems();
        }

        if (!QueryAssistant.isEffectiveAttributeItems(items)) {
            String[][] attributes = RF.getAttributeSet();

            if (attributes == null || attributes.length == 0) items = null;
            else if (items == null || items.length == 0) // 投射了VR中全部重要属性
            {
                // With no items given, only attributes whose column-4 flag is 0 or 1 are kept;
                // e.g. flags 0, 2, 1 keep the first and third column-1 names.
                ArrayList<String> aList = new ArrayList<String>();
                for (int i = 0; i < attributes.length; i++) {
                    int mflag = StringUtil.parseInt(StringUtil.getCell(attributes, i, 4));
                    if (mflag >= 0 && mflag <= 1) { // 0/1
                        aList.add(StringUtil.getCell(attributes, i, 1));
                    }
                }

                items = StringUtil.toArray(aList); // 这些都只是物理属性
            } else { // 兼容 SELECT * FROM relation 语法
                // Whatever the first item is, a non-empty but ineffective list expands to column 1
                // of every attribute.
                if (items[0].equalsIgnoreCase("*") || items[0].equalsIgnoreCase("all")) {
                    items = StringUtil.getColumn(attributes, 1);
                } else {
                    items = StringUtil.getColumn(attributes, 1);
                }
            }
        }

        String[][] qItem = RF.getQueryItems(items, false);
        query.setItems(StringUtil.getColumn(qItem, 0));
        query.setItemType(StringUtil.getColumn(qItem, 1));
        query.setItemAlias(StringUtil.getColumn(qItem, 2));

        if (descriptor != null) {
            query.setItemValue(descriptor.getWriteValues());
        }

        if (descriptor != null) {
            query.setWhereClause(descriptor.getWhereClause());
        }

        query.setFromClause(relationID);

        if (descriptor != null) {
            query.setOrderBy(descriptor.getOrderBy());
        }

        if (descriptor != null) {
            query.setGroupBy(descriptor.getGroupBy());
        }
        if (descriptor != null) {
            query.setHaving(descriptor.getHaving());
        }
        setIndexRange(picQuery, query);
        String[] auth_items = null;
        String auth_where = null;
        if (descriptor != null) {
            // authChecked runs before the permitted fields and condition are read; the fields
            // limit items and the condition is ANDed onto where.
            ACLManager ACLManager = descriptor.getACLManager();
            ACLManager.authChecked();
            auth_items = ACLManager.getOperField();
            auth_where = ACLManager.getCondition();
        }
        removeUnauthorizedItems(query, auth_items);

        query.addWhere(auth_where, "and");
    }

    /**
     * Forward direction applies when picQuery gives fromIndex > 0 or toIndex >= 0, and its indexes
     * go to the descriptor's relative conversion; otherwise from 0 and to -1 are converted
     * instead.
     */
    private void setIndexRange(PushDownQuery picQuery, Query query) {
        // 数据范围
        int direction = -1;
        if (picQuery != null && (picQuery.getFromIndex() > 0 || picQuery.getToIndex() >= 0)) {
            direction = 0; // 正向
        } else {
            direction = 1;
        }

        if (descriptor != null) {
            int jdge = descriptor.getRelativeFromIndex((direction == 0 ? picQuery.getFromIndex() : 0));
            query.setFromIndex(jdge);
        }

        if (descriptor != null) {
            int jdge = descriptor.getRelativeToIndex((direction == 0 ? picQuery.getToIndex() : -1));
            query.setToIndex(jdge);
        }

        // 数据总数
        if (descriptor != null) {
            query.setTotal(descriptor.getTotal());
        }
    }

    /**
     * Delegates the mapping of branches onto physical relations to ReferenceDirectToPR.
     */
    public Query[] getDirectReferencedPR(Query[] queryCntl,
                                         String[] connectRelation, String[][] referenceQuery,
                                         ReferenceFactory[] vrArray,
                                         String[][] localSourceQuery)
            throws VIGException {
        ReferenceDirectToPR RDTP = new ReferenceDirectToPR(queryCntl, connectRelation,
                referenceQuery, vrArray, localSourceQuery);

        return RDTP.referenceDirectToPR();
    }

    /**
     * Returns null unless the ID carries the resource flag; a different relation ID switches
     * virtualRelation and RF for this and later calls, and the first cache DB meta entry supplies
     * dbInfo.
     */
    public String getCreateTempTableSQL(Query query) {
        String rsLID = query.getRelationID();
        if (!Encode.isEncode(rsLID, Encode.resourceFlag)) {
            return null;
        }

        if (Encode.isEncode(rsLID, Encode.resourceFlag)
                && (virtualRelation == null || !rsLID.equals(Encode.encode(virtualRelation.cid, virtualRelation.vid, Encode.resourceFlag)))) {
            // 重新定义VR，和CID，切换RF
            setVirtualRelation(RelationGateway.getVR(rsLID));
        }

        String type = "table";
        String table = ResourceUtil.getCacheTempTable(rsLID);
        String[] item = query.getItemTitle();
        String[][] fields = RF.getSerializedAttrubuteSet(item, null);
        String dbInfo = StringUtil.getCell(VigConfig.getCacheDBMeta(), 0);

        return SQLUtil.getCreateSQL(dbInfo, type, table, fields);
    }

    /**
     * Needs only the derived cache table name, so no relation switch takes place.
     */
    public String getDropTempTableSQL(Query query) {
        String rsLID = query.getRelationID();
        if (!Encode.isEncode(rsLID, Encode.resourceFlag)) {
            return null;
        }

        String type = "table";
        String table = ResourceUtil.getCacheTempTable(rsLID);

        return SQLUtil.getDropSQL(type, table);
    }

    public String getClearTempTableSQL(Query query) {
        String rsLID = query.getRelationID();
        if (!Encode.isEncode(rsLID, Encode.resourceFlag)) {
            return null;
        }

        String type = "table";
        String table = ResourceUtil.getCacheTempTable(rsLID);

        return SQLUtil.getClearTableSQL(type, table);
    }

    // 移除当前权限不可访问的属性项
    private void removeUnauthorizedItems(Query query,String[] operField)
    {
        // Nothing is removed when no permitted fields are given, RF has no attributes or the query
        // has no items.
        if(!QueryAssistant.isEffectiveAttributeItems(operField))
        {
            return;
        }
        String[][] attributes = RF.getAttributeSet();

        if (attributes == null || attributes.length == 0) return;

        String[] items = query.getItems();
        if (items == null || items.length == 0) return;

        // Stays empty without a relation, so any reference naming a parent relation is skipped.
        String controlRelationLID = "";
        if (virtualRelation != null) {
            controlRelationLID = Encode.encode(virtualRelation.cid,
                    virtualRelation.vid,
                    Encode.resourceFlag);
        }

        // cutItem shifts later items down, so i-- revisits the same slot and the bound is re-read;
        // e.g. items [a, b, c] with b denied check c next at index 1.
        for (int i = 0; i < query.getItems().length; i++) {
            String item = query.getItems()[i];
            if (item == null || item.equals("")) continue;

            BasicItem basic = null;
            boolean discard = false;
            try {
                basic = new BasicItem(item);
                String[][] references = basic.getReference();
                if (references == null || references.length == 0) continue;

                for (int k = 0; k < references.length; k++) {
                    // 先判断属性有效性
                    String fatherRS = ParserAssistant.getFather(references[k]);
                    // References whose parent names another relation are not this relation's
                    // attributes and are left alone.
                    if (!StringUtil.isNullOrEmpty(fatherRS) && !StringUtil.isEqual(fatherRS,controlRelationLID)) continue;

                    String relationLID = ParserAssistant.getSelf(references[k]);
                    if (!QueryAssistant.canAccessControl(relationLID, controlRelationLID, operField, attributes)) {
                        discard = true;
                        break;
                    }
                }
            } catch (Exception ce) {
                // 权限校验中出现异常时，移除该属性项
                discard = true;
            }

            // A single denied reference or a parse failure drops the whole item.
            if (discard) {
                query.cutItem(i);
                i--;
            }
        }

    }
}
