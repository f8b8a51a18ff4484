/*
 * Deletes from one replica the rows selected by the ReplicMatch's delete condition and records the
 * deleted count in the Repository under the vid.
 */
package vig.utility.repl.thread.request;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeSystem;
import vig.utility.repl.ReplicMatch;
import vig.utility.repl.thread.Repository;

/**
 * 合并删除请求。
 */
public class RemoveMergeRequest extends AbstractRequest
{
    /**
     * 构造函数。
     * @param rqrVid 请求发出者的VID
     * @param replicMatch 请求所包含的替代数据
     * @param repository 请求结果的集合
     */
    public RemoveMergeRequest(String rqrVid,
                              ReplicMatch replicMatch,
                              Repository repository)
    {
        super(rqrVid, replicMatch, repository);
    }


    /**
     * 执行请求之主方法。
     */
    public void execute()
    {
        try
        {
            SessionContainer sc = RuntimeSystem.getSystemSessionContainer();
            
            String condition = this.replicMatch.toDeleteCondition();
            // 获取对方会话Id
            int sessionId = sc.bind(this.rqrVid);
            // 根据replicMatch删除
            int result = sc.delete(sessionId, condition);
            // removeAllResult only counts these entries, so a VIGException, which puts nothing,
            // makes its wait for this vid time out.
            this.repository.putResult(this.rqrVid, result);
        }
        catch (VIGException ve)
        {
            ve.printStackTrace();
        }
    }
}
