/*
 * Writes the ReplicMatch's write parameters to one replica through a session bound to the vid. It
 * stores the count together with the ReplicMatch in the Repository.
 */
package vig.utility.repl.thread.request;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeSystem;
import vig.utility.repl.ReplicMatch;
import vig.utility.repl.thread.Repository;
import vig.utility.repl.thread.WrapResult;

/**
 * 写请求。
 */
public class WriteRequest extends AbstractRequest
{
    /**
     * 构造函数。
     * @param rqrVid 请求发出者的VID
     * @param replicMatch 请求所包含的数据
     * @param repository 请求结果的集合
     */
    public WriteRequest(String rqrVid,
                        ReplicMatch replicMatch,
                        Repository repository)
    {
        super(rqrVid, replicMatch, repository);
    }


    /**
     * 执行写请求。
     */
    public void execute()
    {
        try
        {
            // 请求其它副本写入数据
            SessionContainer sc = RuntimeSystem.getSystemSessionContainer();
            String[][] todoParam = this.replicMatch.toWriteParam();
            // 获取对方会话Id
            int sessionId = sc.bind(this.rqrVid);
            int count = sc.write(sessionId, todoParam);
            WrapResult wrapResult= new WrapResult(count, this.replicMatch);
            // Keeping the ReplicMatch lets writeAllResult later read this vid back with the same
            // match, while writeResult returns only the count.
            this.repository.putResult(this.rqrVid, wrapResult);
        }
        catch (VIGException ve)
        {
            ve.printStackTrace();
        }
    }
}
