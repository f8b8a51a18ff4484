/*
 * Wraps one session's access to bound resources. A caller binds a resource or virtual-resource
 * address to get an integer RP index, then reads, writes, deletes or updates through that index,
 * and finally releases it with unbind. The GripletHandle built in setEnv holds the index-to-RD
 * mapping, the session's Uset and named tokens. Its RD pointer object is the lock that
 * bindResource, unbind and the read failover synchronize on. Reads and writes pass the RD key with
 * ReadParams or WriteParams to a private DataEngine; with HAEnable set, a failed read marks the
 * resource unavailable, rebinds the same index to a replica and retries.
 */
package vig.core;

import vig.core.construct.ObjectConstruct;
import vig.core.exception.VIGException;
import vig.core.griplet.GripletHandle;
import vig.core.performance.PerformanceListener;
import vig.core.resourcefactory.MetaDataService;
import vig.core.runtime.RuntimeSystem;
import vig.core.runtime.RuntimeUsetParser;
import vig.core.sessioncontainer.ResultData;
import vig.core.sessioncontainer.Uset;
import vig.core.sessioncontainer.params.BindParams;
import vig.core.sessioncontainer.params.ReadParams;
import vig.core.sessioncontainer.params.WriteParams;
import vig.core.transaction.TransactionPool;
import vig.core.util.Encode;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;
import vig.core.vrengine.bind.Bind;
import vig.core.vrengine.composer.HighAvailability;
import vig.core.vrengine.composer.MasterSlaveMonitor;
import vig.core.vrengine.dataengine.BasicServiceFrontier;
import vig.core.vrengine.dataengine.DataEngine;

/**
 * 〈会话对象类〉
 * 
 */
public class SessionContainer {

    /**
     * 会话在GTM进行注册时的SID
     */
    public String sid;

    /**
     * 会话所在VO的ID
     */
    public String cid;

    /**
     * 服务类的ID（由VO和Service共同决定）
     */
    public String gid;

    /**
     * 会话容器对应的会话句柄
     */
    public GripletHandle gHandler;

    /**
     * 数据引擎
     */
    private DataEngine dataEngine = new DataEngine();

    /**
     * 是否开启高可用模式
     */
    public boolean HAEnable = true;

    /**
     * Obtained per container in each constructor via getInstance(this). readResult and write use
     * it to time one operation from start() to end() and tag it with an operation name and the
     * bound address; writeBatch, writeMem, delete and update record nothing.
     */
    private PerformanceListener performanceListener = null;

    // //////////////////////////////////////////

    /**
     * 构造函数
     */
    public SessionContainer() {
        // This form leaves cid, sid, gid and gHandler unset, so setEnv must run before any bind,
        // read, write, token or transaction call, since those dereference gHandler or use the IDs.
        performanceListener = PerformanceListener.getInstance(this);
    }

    /**
     * 构造函数
     * 
     * @param cid
     *            会话所属虚拟组织ID
     * @param sid
     *            会话在GTM进行注册时的SID
     * @param gid
     *            服务类的ID（由VO和Service共同决定）
     * @throws VIGException
     */
    public SessionContainer(String cid, String sid, String gid) throws VIGException {
        // The environment is set before the listener is fetched, so the container handed to
        // getInstance already carries its IDs and handle.
        this.setEnv(cid, sid, gid);
        performanceListener = PerformanceListener.getInstance(this);
    }

    /**
     * 设置会话环境
     * 
     * @param cid
     *            会话所属虚拟组织ID
     * @param sid
     *            会话在GTM进行注册时的SID
     * @param gid
     *            服务类的ID（由VO和Service共同决定）
     * @throws VIGException
     */
    public void setEnv(String cid, String sid, String gid) throws VIGException {
        this.cid = cid;
        this.sid = sid;
        this.gid = gid;
        // A fresh handle is built on every call, so calling setEnv again drops the old handle, and
        // with it every RP index and token this container could reach.
        this.gHandler = new GripletHandle(cid, sid, gid);
    }

    // //////////////////////////////////////////

    /**
     * 绑定指定的资源ID或虚拟资源ID
     * 
     * @param address
     *            指定的资源ID或虚拟资源ID
     * @return 对应于VR或VID的RD编号
     * @throws VIGException
     */
    public int bind(String address) throws VIGException {
        // Only creates or reuses a binding: replace is false, so the index and original-resource
        // arguments are placeholders that bindResource never reads on this path.
        return bindResource(address, false, -1, null);
    }

    /**
     * 绑定指定的资源ID或虚拟资源ID
     * 
     * @param address
     *            指定的资源ID或虚拟资源ID
     * @param replace
     *            true 替换一个已存在的绑定 false 创建一个新的绑定
     * @param index
     *            被替换绑定的RP索引, 只替换时需要
     * @param origninalVr
     *            机器故障时的虚拟资源标识
     * @return 对应于VR或VID的RD编号
     * @throws VIGException
     */
    private int bindResource(String address, boolean replace, int index, String origninalVr)
            throws VIGException {
        // The lookup, the remote bind and the index update run as one step against other callers
        // holding the same lock. readResult holds this lock across unbind plus rebind, which works
        // because Java monitors are reentrant.
        synchronized (gHandler.getRdPointer()) {
            // Looks up an existing RP index for the address, passing whether the master-slave
            // monitor currently flags the address unavailable. A result of -1 means no reusable
            // binding, and the code falls through to a remote bind.
            int res = gHandler.getRPIndex(address,
                    MasterSlaveMonitor.getInstance().isUnavailable(address));
            if (res != -1) {
                // Replacing with an address that is already bound: the slot at index is rewritten
                // to reuse that binding's RD key, with the existing index res passed along. The
                // caller gets back the slot it asked to replace, not res.
                if (replace) {
                    gHandler.replaceBind(index, address, gHandler.getRDIndex(res), origninalVr, res);
                    res = index;
                }
                return res;
            }
            // Remote bind path. The session's Uset and the encoded group ID (cid and this.gid
            // combined with the griplet flag) travel in BindParams. The local gid shadows the
            // field only inside this block.
            Uset uc = gHandler.getUset();
            String gid = Encode.encode(cid, this.gid, Encode.gripletFlag);
            BindParams bp = new BindParams(gid, address, uc);
            Bind b = new Bind();
            // The container's HAEnable flag is copied onto this Bind before the call.
            b.setHAEnable(HAEnable);
            String re = b.bind(bp);
            // re is the RD key returned by the remote bind. On replace it goes into the given slot
            // with -1 as the existing-index argument; otherwise addBind allocates and returns a
            // new RP index.
            if (replace) {
                gHandler.replaceBind(index, address, re, origninalVr, -1);
                res = index;
            } else {
                res = gHandler.addBind(address, re);
            }
            return res;
        }
    }

    /**
     * 释放指定的绑定资源
     * 
     * @param index
     *            被释放资源的索引值
     * @return 1 释放成功
     * @throws VIGException
     */
    public int unbind(int index) throws VIGException {
        synchronized (gHandler.getRdPointer()) {
            // The RD key is captured before releaseBind changes the slot, so it is still available
            // for Bind.unbind afterwards.
            String rdIndex = gHandler.getRDIndex(index);
            int i = gHandler.releaseBind(index);
            // Bind.unbind releases the remote binding only when releaseBind reports -1; any other
            // value returns at once. Both paths return 1, so failures reach the caller only as a
            // VIGException.
            if (i != -1) {
                return 1;
            }
            Bind.unbind(rdIndex);
            return 1;
        }
    }

    // //////////////////////////////////////////

    /**
     * 读操作，数据以二维数组形式返回
     * 
     * @param index
     *            绑定的资源号
     * @return 二维数组表示的查询结果，结果的第0行为属性名列
     * @throws VIGException
     */
    public String[][] read(int index) throws VIGException {
        // From 1 and to -1 select every row of the result.
        return this.read(index, 1, -1);
    }

    /**
     * 读操作，数据以二维数组形式返回，可指定返回的纪录区间
     * 
     * @param index
     *            绑定的RP索引号
     * @param from
     *            查询结果的起始号，从1开始
     * @param to
     *            查询结果的结束号，如设置为－1表示从from到结束。
     * @return 二维数组表示的查询结果，结果的第0行为属性名列
     * @throws VIGException
     */
    public String[][] read(int index, int from, int to) throws VIGException {
        // Delegates to the fields/condition/orderBy overload with all three null: no projection,
        // filter or ordering.
        return this.read(index, null, null, null, from, to);
    }

    /**
     * 读操作，数据以二维数组形式返回，可指定返回的字段和查询条件
     * 
     * @param index
     *            绑定的RP索引号
     * @param fields
     *            查询结果的字段内容
     * @param condition
     *            查询结果的条件部分，如：id &gt; 9 and name = 'abc'; <br>
     * @return 二维数组表示的查询结果，结果的第0行为属性名列
     * @throws VIGException
     */
    public String[][] read(int index, String[] fields, String condition) throws VIGException {
        // Chain: groupby and having become null, then isDistinct false with rows 1 to -1, then
        // orderBy null, ending in the nine-argument read.
        return this.read(index, fields, condition, null, null);
    }

    /**
     * 读操作，数据以二维数组形式返回，可指定返回的字段、查询条件、group by子句和having子句
     * 
     * @param index
     *            绑定的RP索引号
     * @param fields
     *            查询结果的字段内容
     * @param condition
     *            查询结果的条件部分，如：id &gt; 9 id=96544 or name like
     *            '%abc%'
     * @param groupby
     *            用于指定分组的条件，如：state group by state
     * @param having
     *            用于分组后的过滤条件，如：count(state) &gt; 10 having count(state)
     *            &gt; 10
     * @return 二维数组表示的查询结果，结果的第0行为属性名列
     * @throws VIGException
     */
    public String[][] read(int index, String[] fields, String condition, String groupby,
            String having) throws VIGException {
        // No distinct filtering, and rows 1 to -1 return everything.
        return this.read(index, fields, condition, groupby, having, false, 1, -1);
    }

    /**
     * 读操作，数据以二维数组形式返回，可指定返回的字段、查询条件、排序条件和返回纪录区间
     * 
     * @param index
     *            绑定的RP索引号
     * @param fields
     *            查询结果的字段内容
     * @param condition
     *            查询结果的条件部分，如：id &gt; 9 and name = 'abc';
     * @param orderBy
     *            指定排序的条件
     * @param from
     *            查询结果的起始号，从1开始
     * @param to
     *            查询结果的结束号，如设置为－1表示从from到结束。
     * @return 二维数组表示的查询结果，结果的第0行为属性名列
     * @throws VIGException
     */
    public String[][] read(int index, String[] fields, String condition, String orderBy, int from,
            int to) throws VIGException {
        // Fills groupby and having with null and isDistinct with false before reaching the
        // nine-argument form.
        return this.read(index, fields, condition, null, null, orderBy, false, from, to);
    }

    /**
     * 读操作，数据以二维数组形式返回，可指定返回的字段、查询条件、group by子句、having字句和返回纪录区间
     * 
     * @param index
     *            绑定的RP索引号
     * @param fields
     *            查询结果的字段内容
     * @param condition
     *            查询结果的条件部分，如：id &gt; 9 and name = 'abc';
     * @param groupby
     *            用于指定分组的条件，如：state group by state
     * @param having
     *            用于分组后的过滤条件，如：count(state) &gt; 10 having count(state)
     *            &gt; 10
     * @param isDistinct
     *            是否去除重复项
     * @param from
     *            查询结果的起始号，从1开始
     * @param to
     *            查询结果的结束号，如设置为－1表示从from到结束。
     * @return 二维数组表示的查询结果，结果的第0行为属性名列
     * @throws VIGException
     */
    public String[][] read(int index, String[] fields, String condition, String groupby,
            String having, boolean isDistinct, int from, int to) throws VIGException {
        // orderBy is the only value filled in here, as null.
        return this.read(index, fields, condition, groupby, having, null, isDistinct, from, to);
    }

    /**
     * 读操作，数据以二维数组形式返回，可指定返回的字段、查询条件、group by子句、having字句和返回纪录区间
     * 
     * @param index
     *            绑定的RP索引号
     * @param fields
     *            查询结果的字段内容
     * @param condition
     *            查询结果的条件部分，如：id &gt; 9 and name = 'abc';
     * @param groupby
     *            用于指定分组的条件，如：state group by state
     * @param having
     *            用于分组后的过滤条件，如：count(state) &gt; 10 having count(state)
     *            &gt; 10
     * @param orderBy
     *            指定排序的条件
     * @param isDistinct
     *            是否去除重复项
     * @param from
     *            查询结果的起始号，从1开始
     * @param to
     *            查询结果的结束号，如设置为－1表示从from到结束。
     * @return 二维数组表示的查询结果，结果的第0行为属性名列
     * @throws VIGException
     */
    public String[][] read(int index, String[] fields, String condition, String groupby,
            String having, String orderBy, boolean isDistinct, int from, int to)
            throws VIGException {
        // Every read overload ends here. The query runs through readResult, including its replica
        // failover, and only the row array is unwrapped, so row 0 holds the attribute names.
        ResultData res = this.readResult(index, fields, condition, groupby, having, orderBy,
                isDistinct, from, to);
        // readResult returns null when a non-VIG exception from the engine call ends its loop.
        // That case passes through here as null rather than failing on getRtnValue.
        if (res != null) {
            return res.getRtnValue();
        }
        return null;
    }

    /**
     * 读取查询的结果
     * 
     * @param index
     * @return
     * @throws VIGException
     */
    public ResultData readResult(int index) throws VIGException {
        // Same defaults as read(index): every row, with no fields, filter, grouping or ordering.
        return this.readResult(index, 1, -1);
    }

    /**
     * 读取查询的结果
     * 
     * @param index
     * @param from
     * @param to
     * @return
     * @throws VIGException
     */
    public ResultData readResult(int index, int from, int to) throws VIGException {
        // Fields, condition and orderBy are null, routed through the six-argument overload.
        return this.readResult(index, null, null, null, from, to);
    }

    /**
     * 读取查询的结果
     * 
     * @param index
     * @param fields
     * @param condition
     * @return
     * @throws VIGException
     */
    public ResultData readResult(int index, String[] fields, String condition)
            throws VIGException {
        // Continues through the groupby/having overload with both null.
        return this.readResult(index, fields, condition, null, null);
    }

    /**
     * 读取查询的结果
     * 
     * @param index
     * @param fields
     * @param condition
     * @param orderBy
     * @param from
     * @param to
     * @return
     * @throws VIGException
     */
    public ResultData readResult(int index, String[] fields, String condition, String orderBy,
            int from, int to) throws VIGException {
        // Fills groupby and having with null and isDistinct with false.
        return this.readResult(index, fields, condition, null, null, orderBy, false, from, to);
    }

    /**
     * 读取查询的结果
     * 
     * @param index
     * @param fields
     * @param condition
     * @param groupby
     * @param having
     * @return
     * @throws VIGException
     */
    public ResultData readResult(int index, String[] fields, String condition, String groupby,
            String having) throws VIGException {
        // No distinct filtering, and rows 1 to -1 return everything.
        return this.readResult(index, fields, condition, groupby, having, false, 1, -1);
    }

    /**
     * 读取查询的结果
     * 
     * @param index
     * @param fields
     * @param condition
     * @param groupby
     * @param having
     * @param isDistinct
     * @param from
     * @param to
     * @return
     * @throws VIGException
     */
    public ResultData readResult(int index, String[] fields, String condition, String groupby,
            String having, boolean isDistinct, int from, int to) throws VIGException {
        // orderBy is passed as null to the full form.
        return this.readResult(index, fields, condition, groupby, having, null, isDistinct, from,
                to);
    }

    /**
     * 读取查询的结果
     * 
     * @param index
     * @param fields
     * @param condition
     * @param groupby
     * @param having
     * @param orderBy
     * @param isDistinct
     * @param from
     * @param to
     * @return
     * @throws VIGException
     */
    public ResultData readResult(int index, String[] fields, String condition, String groupby,
            String having, String orderBy, boolean isDistinct, int from, int to)
            throws VIGException {
        // res stays null until the data engine returns. orginalVrs accumulates each resource
        // address that has failed, so getReplicaVR can be told which ones to skip.
        ResultData res = null;
        String[] orginalVrs = null;
        // Timing starts before the first attempt, so failed attempts and rebinds count toward the
        // recorded duration.
        PerformanceListener.Record r = performanceListener.start();
        // Loops until a read succeeds, a non-VIG exception breaks out, or no replica is found and
        // the VIGException is rethrown.
        while (true) {
            try {
                // The RD key is fetched on every pass. After a failover rebind, the retry
                // therefore reads through the replica's binding at the same index. isDaemon from
                // the handle goes to the engine as its third argument.
                String rd = gHandler.getRDIndex(index);
                ReadParams rp = new ReadParams(fields, condition, groupby, having, orderBy,
                        isDistinct, from, to);
                res = dataEngine.readResult(rd, rp, gHandler.isDaemon());
                // The collector's return value is discarded. The call sits inside the try, so an
                // exception it raises takes the same catch paths as the read itself.
                res.getEXpCollector();
                break;
            } catch (VIGException e) {
                // With HA off, the first VIGException goes straight to the caller.
                if (!HAEnable) {
                    throw e;
                }
                // 高可用模式下切换到副本资源后重试
                String replicaVr = gHandler.getResAddress(index);
                String address = null;
                // Only an address carrying the resource flag takes part in failover. Otherwise
                // address stays null and the next check rethrows the original exception.
                if (Encode.isEncode(replicaVr, Encode.resourceFlag)) {
                    orginalVrs = StringUtil.appendToArray(orginalVrs, replicaVr);
                    HighAvailability.setVRUnavailable(replicaVr);
                    address = HighAvailability.getReplicaVR(replicaVr, orginalVrs);
                }
                // The rebind happens only when the replica answer is itself resource-encoded; a
                // null or non-resource answer ends failover with the original exception.
                if (Encode.isEncode(address, Encode.resourceFlag)) {
                    // Held across both calls so that other callers on this lock never see the slot
                    // between the unbind and the replacing bind. Both inner methods take this lock
                    // again reentrantly.
                    synchronized (gHandler.getRdPointer()) {
                        this.unbind(index);
                        this.bindResource(address, true, index, replicaVr);
                    }
                } else {
                    throw e;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        // Reached only after a success or the generic break. A rethrown VIGException leaves the
        // method before the record is tagged or ended.
        performanceListener.setOp(r, "Virtual_Read");
        // The address is read after any failover, so the record names the replica that actually
        // served the read.
        performanceListener.setVid(r, gHandler.getResAddress(index));
        performanceListener.end(r);
        return res;
    }

    // //////////////////////////////////////////

    /**
     * 写操作
     * 
     * @param index
     *            绑定的RP索引号
     * @param contents
     *            写入的数据内容
     * @return 返回0表示操作失败，非0表示影响的记录数
     * @throws VIGException
     */
    public int write(int index, String[][] contents) throws VIGException {
        // Besides readResult, this is the only data method that records performance.
        PerformanceListener.Record r = performanceListener.start();
        String rd = gHandler.getRDIndex(index);
        // Row 0 of contents goes through StringUtil.getRow and the whole array through
        // StringUtil.cutRow at row 0. This is the same header-row layout that read returns, so a
        // read result can be fed back in.
        WriteParams wp = new WriteParams(ResourceUtil.RESOURCEOP.INSERT_OPERATION,
                StringUtil.getRow(contents, 0), StringUtil.cutRow(contents, 0), null);
        // There is no failover here. A VIGException from the engine reaches the caller directly,
        // before the performance record is tagged or ended.
        int res = dataEngine.write(rd, wp, gHandler.isDaemon());
        performanceListener.setOp(r, "Virtual_Write");
        performanceListener.setVid(r, gHandler.getResAddress(index));
        performanceListener.end(r);
        return res;
    }

    /**
     * 批量写操作
     * 
     * @param index
     *            绑定的RP索引号
     * @param contents
     *            写入的数据内容
     * @return 返回0表示操作失败，非0表示影响的记录数
     * @throws VIGException
     */
    public int writeBatch(int index, String[][] contents) throws VIGException {
        String rd = gHandler.getRDIndex(index);
        // Same header split as write, but with the DUMP_IMPORT operation code in place of
        // INSERT_OPERATION, and without performance recording.
        WriteParams wp = new WriteParams(ResourceUtil.RESOURCEOP.DUMP_IMPORT,
                StringUtil.getRow(contents, 0), StringUtil.cutRow(contents, 0), null);
        int res = dataEngine.write(rd, wp, gHandler.isDaemon());
        return res;
    }

    public int writeMem(int index, String[][] contents) throws VIGException {
        String rd = gHandler.getRDIndex(index);
        // Same DUMP_IMPORT parameters as writeBatch, but handed to the engine's writeMem instead
        // of write.
        WriteParams wp = new WriteParams(ResourceUtil.RESOURCEOP.DUMP_IMPORT,
                StringUtil.getRow(contents, 0), StringUtil.cutRow(contents, 0), null);
        int res = dataEngine.writeMem(rd, wp, gHandler.isDaemon());
        return res;
    }

    public void closeMem(int index) throws VIGException {
        // Resolves the RD key the same way writeMem does, so for one index both reach the same
        // engine target unless the binding is replaced in between, as readResult failover can do.
        String rd = gHandler.getRDIndex(index);
        dataEngine.closeMem(rd);
    }

    /**
     * 删除操作
     * 
     * @param index
     *            绑定的RP索引号
     * @param condition
     *            删除的条件，如：id = 96544 or name like '%abc%'
     * @return 返回0表示操作失败, 非0表示影响的记录数
     * @throws VIGException
     */
    public int delete(int index, String condition) throws VIGException {
        String rd = gHandler.getRDIndex(index);
        // Carries no contents, only the condition string, through the three-argument WriteParams
        // form.
        WriteParams wp = new WriteParams(ResourceUtil.RESOURCEOP.DELETE_OPERATION, null, condition);
        int res = dataEngine.write(rd, wp, gHandler.isDaemon());
        return res;
    }

    /**
     * 更新操作
     * 
     * @param index
     *            绑定的RP索引号
     * @param contents
     *            更新的内容<br>
     * @param condition
     *            更新的条件，如：id = 1 and name = 'abc'
     * @return 返回0表示操作失败, 非0表示影响的记录数
     * @throws VIGException
     */
    public int update(int index, String[][] contents, String condition) throws VIGException {
        String rd = gHandler.getRDIndex(index);
        // contents goes in whole. Unlike write, it is not split into a header row and data rows.
        WriteParams wp = new WriteParams(ResourceUtil.RESOURCEOP.UPDATE_OPERATION, contents, condition);
        int res = dataEngine.write(rd, wp, gHandler.isDaemon());
        return res;
    }

    /**
     * 开启事务支持
     */
    public void startTransaction() {
        // With transactions switched off globally, this does nothing. The ID is the encoded
        // cid/gid plus the current thread's ID, so endTransaction must run on the same thread to
        // reach the same transaction. Two containers with equal cid and gid on one thread produce
        // the same ID.
        if (ResourceUtil.Transaction.on) {
            String tid = Encode.encode(cid, gid, Encode.gripletFlag) + SystemUtil.getThreadID();
            TransactionPool.addTransaction(tid);
        }
    }

    public void endTransaction() {
        // The no-argument form always commits.
        this.endTransaction(true);
    }

    /**
     * 关闭事务支持
     */
    public void endTransaction(boolean isCommit) {
        // Builds the same thread-scoped ID as startTransaction and hands it, with the commit flag,
        // to BasicServiceFrontier. Nothing happens while transactions are off.
        if (ResourceUtil.Transaction.on) {
            String tid = Encode.encode(cid, gid, Encode.gripletFlag) + SystemUtil.getThreadID();
            BasicServiceFrontier.endTransaction(tid, isCommit);
        }
    }

    // //////////////////////////////////////////

    /**
     * 将Token存储于GripletHandle中，仅当前会话可用
     * 
     * @param name
     *            用户自定义别名
     * @param content
     *            User内容
     */
    public void put(String name, String content) {
        // Stored on the current handle only, so a later setEnv, which builds a new handle, makes
        // it unreachable from this container.
        gHandler.put(name, content);
    }

    /**
     * 将Token存储于GripletHandle中，当前类服务对所有会话可用
     * 
     * @param name
     *            用户自定义别名
     * @param content
     *            User内容
     */
    public void putShared(String name, String content) {
        // Goes to the handle's shared store rather than the per-session one that put uses;
        // popShared reads it back.
        gHandler.putShared(name, content);
    }

    /**
     * 将Token从GripletHandle中取出并删除
     * 
     * @param name
     *            用户自定义别名
     * @return 取回Token的身份令牌
     */
    public String pop(String name) {
        // Reads and removes in one call, through the per-session store that put fills.
        return gHandler.pop(name);
    }

    /**
     * 将共享Token从GripletHandle中取出并删除
     * 
     * @param name
     *            用户自定义别名
     * @return 取回Token的身份令牌
     */
    public String popShared(String name) {
        return gHandler.popShared(name);
    }

    /**
     * 从GripletHandle中删除指定Token
     * 
     * @param name
     *            用户自定义别名
     */
    public void remove(String name) {
        // Removes by name from the handle without returning the value, unlike pop.
        gHandler.remove(name);
    }

    /**
     * 清空GripletHandle关联信息并断开当前以绑定链接
     */
    public void clear() {
        // Stored tokens are cleared first, then the handle releases its bindings. Unlike
        // unbind(int), this takes no RD pointer lock in this class.
        gHandler.clear();
        gHandler.unbind();
    }

    /**
     * 查询服务当前的调用环境(Uset)
     * 
     * @return 当前会话的Uset对象
     */
    public Uset getCurrentContext() {
        // This is the same Uset that bindResource sends in BindParams and that createObject parses
        // for the user community.
        return gHandler.getUset();
    }

    /**
     * 创建分布式对象
     * 
     * @param flag
     * @param oc
     * @return
     * @throws VIGException
     */
    public String createObject(int flag, ObjectConstruct oc) throws VIGException {
        // The object is created under the user community parsed from the current Uset, together
        // with the same encoded group ID used for binding.
        Uset uc = this.getCurrentContext();
        String userCommunity = RuntimeUsetParser.getUserCommunity(uc);
        String gid = Encode.encode(cid, this.gid, Encode.gripletFlag);
        MetaDataService ms = new MetaDataService();
        String oid = ms.createObject(flag, userCommunity, gid, oc);
        return oid;
    }

    /**
     * 获得分布式对象信息
     * 
     * @param flag
     * @param object
     * @param condition
     * @return
     * @throws VIGException
     */
    public Object[] getObject(int flag, String object, String condition) throws VIGException {
        // No Uset lookup here; only the encoded group ID and the condition scope the query.
        String gid = Encode.encode(cid, this.gid, Encode.gripletFlag);
        MetaDataService ms = new MetaDataService();
        return ms.getObject(flag, object, gid, condition);
    }

    /**
     * 删除分布式对象
     * 
     * @param flag
     * @param objectId
     * @return
     * @throws VIGException
     */
    public boolean deleteObject(int flag, String objectId) throws VIGException {
        // objectId is decoded, and its first component goes to MetaDataService alongside the full
        // ID and the encoded group ID.
        String[] ids = Encode.decode(objectId);
        String gid = Encode.encode(cid, this.gid, Encode.gripletFlag);
        MetaDataService ms = new MetaDataService();
        return ms.deleteObject(flag, ids[0], gid, objectId);
    }

    /**
     * 修改分布式对象信息
     * 
     * @param flag
     * @param objectId
     * @param object
     * @return
     * @throws VIGException
     */
    public boolean modifyObject(int flag, String objectId, ObjectConstruct object)
            throws VIGException {
        // Decoded the same way as in deleteObject; the first component and the full ID both go to
        // MetaDataService with the new content.
        String[] ids = Encode.decode(objectId);
        String gid = Encode.encode(cid, this.gid, Encode.gripletFlag);
        MetaDataService ms = new MetaDataService();
        return ms.modifyObject(flag, ids[0], gid, objectId, object);
    }

    // //////////////////////////////////////////

    /**
     * query测试
     * 
     * @param args
     */
    public static void main(String[] args) {
        // Manual query driver. Every result is discarded and any exception is printed, so a run
        // shows only that each call completes.
        try {
            StringUtil.isNullOrEmpty("aa");

            // Takes the container from RuntimeSystem instead of building one here.
            SessionContainer sc = RuntimeSystem.getSystemSessionContainer();

            // Each line binds an address and reads every row through readResult, including its
            // failover.
            sc.readResult(sc.bind("00010500030"));
            sc.readResult(sc.bind("00010500031"));
            sc.readResult(sc.bind("00010500014"));
            sc.readResult(sc.bind("00010500015"));
            sc.readResult(sc.bind("00010500007"));
            sc.readResult(sc.bind("00010500032"));
            sc.readResult(sc.bind("00010500033"));
            sc.readResult(sc.bind("00010500027"));
            // This address was already bound two lines earlier. When getRPIndex reports that
            // existing index, bindResource returns it without a new remote bind.
            sc.readResult(sc.bind("00010500033"));
            sc.readResult(sc.bind("00005500036"));
            sc.readResult(sc.bind("00009500088"));
            sc.readResult(sc.bind("00009500082"));

            {
                // Projections, filter, group-by, having and order-by are passed as raw strings
                // with aliases and arithmetic. The last two arguments bound the rows, so 1 and 2
                // ask for rows one through two.
                int rp = sc.bind("00005500002");
                sc.readResult(rp, new String[] { "sn", "名称", "数量", "max(单价)" }, null, "编号",
                        null, "单价 desc", false, 1, 2);
                sc.readResult(rp, new String[] { "sn as id", "名称  as name", "数量 as W",
                        "sum(单价) as P" }, "编号 <> 名称 and 00005500002.编号 not like '777%' and true "
                        + "and  4 < 3 * 2", "编号", null, "P desc", false, 1, 20);
                sc.readResult(rp, new String[] { "sn as id", "名称  as name", "数量 as W",
                        "sum(单价) as P" }, "数量 = 单价 "
                        + "and 00005500002.编号 not like '777%' and true "
                        + "and  4 < 3 * 2", "编号", null, "P desc", false, 0, -1);

                sc.readResult(rp, new String[] { "sn as id", "名称  as name", "数量 as W",
                        "sum(单价) as P" }, "数量 = 单价 and 单价 > 0.98 "
                        + "and true and  4 < 3 * 2", "编号", "sum(单价) * 3 > 2.98", "P desc", false,
                        0, -1);
                sc.readResult(rp, new String[] { "sn as id", "名称  as name", "数量 as W",
                        "sum(单价) as P" },
                        "单价 > 0.98 and true and  4 < 3 * 2 and 数量 = 单价", "编号", null,
                        "P desc", false, 0, -1);

            }

            sc.readResult(sc.bind("00002500619"));

            {
                int rp2 = sc.bind("00002500092");
                // Elapsed time for this block is printed in whole seconds, because integer
                // division turns 2500 ms into 2.
                long dd = System.currentTimeMillis();
                sc.readResult(rp2, new String[] { "sum(5*5) as field" }, null, null, "userid > 9",
                        null, false, 1, -1);

                sc.readResult(rp2, 1, 20);

                sc.readResult(rp2, new String[] { "sum(nickname)/100.0", "sum(nickname)/1000" },
                        "userid = 8", null, null, "sum(nickname)/100.00 " + "asc", false, 2, 20);

                sc.readResult(rp2, new String[] { "count(*)/1000", "sum(nickname)/100.00", "userid" },
                        "userid is null", "userid", "userid = 9", null, false, 1, -1);

                sc.readResult(rp2, new String[] { "nickname + userid * 2 as jj",
                        "sum(nickname/10)", "userid", "Userid as id", "wrid", "'my' as tt",
                        "sum(nickname)/100.00 as yy", "5 * 5 + wrid",
                        "nickname   + wrid*   6 as qq", "sum(nickname+wrid+9) as yy1",
                        "sum(nickname)/1000", "true as ee", "wrid", "nickname", "3.45 as isNumber" },
                        "Userid = 10", "id", "yy < 10", "yy, nickname desc, 'mysql' asc", false, 1,
                        -1);

                sc.readResult(rp2, new String[] { "nickname + userid * 2 as jj",
                        "sum(nickname/10)", "userid", "Userid as id", "wrid",
                        "sum(nickname)/100.00 as yy", "5 * 5 + wrid",
                        "nickname   + wrid*   6 as qq", "sum(nickname+wrid+9) as yy1",
                        "sum(nickname)/1000", "true and false as ee", "wrid", "nickname" },
                        "Userid = 11", "id", "yy < 5", "yy, nickname desc," + " 'mysql' asc",
                        false, 1, -1);

                long ddd = System.currentTimeMillis();

                System.out.println("exe during time : " + ((ddd - dd) / 1000));
            }
            {
                // Exercises a quoted literal as group-by and an empty string as having, with from
                // and to both 1.
                int rp3 = sc.bind("00002500615");
                sc.readResult(rp3, new String[] { "id + 10 as yanan", "name as yy" }, "id like '0%'",
                        "'fy'", "", "id * 10 desc, 'my' asc", false, 1, 1);
            }
            // Separator lines mark query boundaries in the console output.
            System.out.println("####################################################################################################################################################################################################################################################################################################################################################################");
            {
                // Every query on this binding passes from and to as 1, so each asks only for the
                // first row.
                int rp = sc.bind("00002500605");
                sc.readResult(rp, new String[] { "field1 + field2 as topfield", "field2" },
                        "field1=4", null, null, "field1 desc", false, 1, 1);
                System.out.println("########################################################################################################################################################################################################################################################################################################################################################################");
                sc.readResult(rp, new String[] { "field1 as f1" }, null, "field2",
                        "count(field1) > 1", "count(field1) * 9", false, 1, 1);
                System.out.println("####################################################################################################################################################################################################################################################################################################################################################################");

                sc.readResult(rp, new String[] { "field1 as f1" }, null, "field2", "count(*) > 1",
                        null, false, 1, 1);

                System.out.println("####################################################################################################################################################################################################################################################################################################################################################################");

                sc.readResult(rp, new String[] { "field1 as f1" }, null, "field2",
                        "sum(field2) + field2 > 9 and (sum(field2) + field2 > 19 or count(*) > 1)",
                        null, false, 1, 1);

                System.out.println("####################################################################################################################################################################################################################################################################################################################################################################");

                sc.readResult(rp, new String[] { "avg(field1) as f1", "avg(field2) as f2" },
                        "field1='1001' or field1='1002'", "field1 + 6, field2",
                        "sum(field1) + sum(field2) > 9 and count(*) > 0", "f1 desc", false, 1, 1);
                System.out.println("####################################################################################################################################################################################################################################################################################################################################################################");

                sc.readResult(rp, new String[] { "field1 as tt" },
                        "field1='1001' or field1='1002'", "''",
                        "sum(field2) + field2 * 4 + 10 > 9", "tt desc", false, 1, 1);
                System.out.println("####################################################################################################################################################################################################################################################################################################################################################################");

                sc.readResult(rp, new String[] { "field1 as yy" }, "field1='1001' or field1='1002'",
                        "field3 + 6, field2", "avg(field1) + field3 + field2 * 4 + 10 > 9", "yy desc",
                        false, 1, 1);
                System.out.println("####################################################################################################################################################################################################################################################################################################################################################################");

                sc.readResult(rp, new String[] { "field1 as kk" }, "field1='1001' or field1='1002'",
                        "field2", "field2 * 4 + 10 > 9", "field3 desc", false, 1, 1);
                System.out.println("####################################################################################################################################################################################################################################################################################################################################################################");

                sc.readResult(rp,
                        new String[] { "field1 + 10 as yanan", "field2 as yy" },
                        "field1='1001' or field1='1002'",
                        "''", "", "field1 * 10 desc," + " yanan asc", false, 1, 1);

                System.out.println("####################################################################################################################################################################################################################################################################################################################################################################");

                sc.readResult(rp, new String[] { "field1 + 10 as yanan", "field2 as yy" },
                        "field1='1001' or field1='1002'", "field1", "field1 * 4 + 10 > 9",
                        "sum(field1) + field1 + 10 desc, yanan asc", false, 1, 1);

                System.out.println("####################################################################################################################################################################################################################################################################################################################################################################");
                sc.readResult(rp, new String[] { "field1 + 10 as yanan",
                        "sum(field1) + field1 + 10 as topf", "field2 as yy", "field1" },
                        "field1='1001' or field1='1002'", "", "field1 * 4 + 10 > 9", "topf desc",
                        false, 1, 1);
                System.out.println("####################################################################################################################################################################################################################################################################################################################################################################");
                sc.readResult(rp, new String[] { "field1 + 10 as yanan",
                        "sum(field1) + field1 + 10 as topf", "field2 as yy" },
                        "field1='1001' or field1='1002'", "", "field1 * 4 + 10 > 9", "topf desc",
                        false, 1, 1);

                System.out.println("####################################################################################################################################################################################################################################################################################################################################################################");

                sc.readResult(rp, new String[] { "sum(field1) as fyanan", "field2 as yy" },
                        "field1=5", "field1", "sum(field1) > 0", "field1 desc", false, 1, 1);
                System.out.println("####################################################################################################################################################################################################################################################################################################################################################################");
            }

            {
                // Mixes field names, literals and aliases in projections, with grouping and
                // ordering by expressions over the same binding.
                int sfsf = sc.bind("00002500614");
                sc.readResult(sfsf, new String[] { "物名 as id", "货物名称  as name", "容量 as W",
                        "单价 as P" }, "编号 like '0%'", "编号", null, "P desc", false, 0, -1);

                sc.readResult(sfsf, new String[] { "002 as id", "货物名称  as name", "容量 as W",
                        "单价 as P" }, "编号 like '0%'", "编号", null, "P desc", false, 0, -1);

                System.out.println("########################################################################################################################################################################################################################################################################################################################################################################");

                sc.readResult(sfsf, new String[] { "field1", "field2 as name", "field3 as W",
                        "sum(field4) as P" }, "field1='00002'", "field1", null, "sum(field1) desc",
                        false, 1, 9);

                System.out.println("######################################################################################################################################################################################################################################################################################################################################################################");

                sc.readResult(sfsf, new String[] { "编号 ", "货物名称  as name",
                        "sum(编号) + sum(容量) as IDW", "sum(单价) as P" }, null, null, null,
                        "sum(编号) + sum(容量)  desc", false, 1, 1);

                System.out.println("#######################################################################################################################################################################################################################################################################################################################################################################");

                sc.readResult(sfsf, new String[] { "编号 as id", "货物名称  as name", "容量 as W",
                        "sum(单价) as P" }, "编号='00002'", "编号", null, "sum(编号) + W  desc", false,
                        1, 1);

                System.out.println("########################################################################################################################################################################################################################################################################################################################################################################");

                sc.readResult(sfsf, new String[] { "编号 as id", "货物名称  as name", "容量 as W",
                        "sum(单价) as P" }, "编号='00002'", "编号", null, "P  desc", false, 1, 1);

                System.out.println("########################################################################################################################################################################################################################################################################################################################################################################");

                sc.readResult(sfsf, new String[] { "编号 as id", "货物名称  as name", "容量 as W",
                        "sum(单价) as P" }, "编号='00002'", "编号", null, "sum(单价) + 3  desc", false,
                        1, 1);
            }
            System.out.println("########################################################################################################################################################################################################################################################################################################################################################################");
        } catch (Exception e) {
            // Any failure, including one from a bind, stops the remaining queries after printing
            // its stack trace.
            e.printStackTrace();
        }
    }

}
