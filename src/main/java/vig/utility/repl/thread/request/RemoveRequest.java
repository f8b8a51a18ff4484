/*
 * Carries out a removal on one replica as an update. Rows that match the delete condition get the
 * ReplicMatch's update values, and the updated count is wrapped with the ReplicMatch for the
 * Repository.
 */
package vig.utility.repl.thread.request;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeSystem;
import vig.utility.repl.ReplicMatch;
import vig.utility.repl.thread.Repository;
import vig.utility.repl.thread.WrapResult;

/**
 * 删除请求。
 */
public class RemoveRequest extends AbstractRequest
{
    /**
     * 构造函数。
     * @param rqrVid 请求发出者的VID
     * @param replicMatch 请求所包含的数据
     * @param repository 请求结果的集合
     */
    public RemoveRequest(String rqrVid,
                         ReplicMatch replicMatch,
                         Repository repository)
    {
        super(rqrVid, replicMatch, repository);
    }


    /**
     * 执行删除请求，按删除条件更新目标VID的数据。
     */
    public void execute()
    {
        try
        {
            SessionContainer sc = RuntimeSystem.getSystemSessionContainer();
            String[][] newValue = this.replicMatch.toUpdateParam();
            String condition = this.replicMatch.toDeleteCondition();
            // 获取对方会话Id
            int sessionId = sc.bind(this.rqrVid);
            int count = sc.update(sessionId, newValue, condition);
            WrapResult wrapResult= new WrapResult(count, this.replicMatch);
            // The WrapResult keeps the ReplicMatch so removeAllResult can reuse it as the delete
            // condition for every replica.
            this.repository.putResult(this.rqrVid, wrapResult);
        }
        catch (VIGException ve)
        {
            ve.printStackTrace();
        }
    }
}
