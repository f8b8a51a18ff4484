/*
 * Reads one replica's rows selected by the request's ReplicMatch and turns each six-column row
 * into a ReplicMatch. It puts the array, or null when nothing came back, into the Repository under
 * the vid. The fields, the condition and the ordering all come from the ReplicMatch, so it decides
 * which rows are read and in what order.
 */
package vig.utility.repl.thread.request;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeSystem;
import vig.core.sessioncontainer.ResultData;
import vig.core.util.StringUtil;
import vig.utility.repl.ReplicMatch;
import vig.utility.repl.thread.Repository;

/**
 * 读请求。
 */
public class ReadRequest extends AbstractRequest
{
    /**
     * 构造函数。
     * @param rqrVid 请求发出者的VID
     * @param replicMatch 请求所包含的数据
     * @param repository 请求结果的集合
     */
    public ReadRequest(String rqrVid,
                       ReplicMatch replicMatch,
                       Repository repository)
    {
        super(rqrVid, replicMatch, repository);
    }


    /**
     * 执行请求，根据各种条件向目标VID读取路径数据。
     */
    public void execute()
    {
        try
        {
            // 请求其它副本返回数据
            SessionContainer sc = RuntimeSystem.getSystemSessionContainer();
            String[] fields = this.replicMatch.toReadParam();
            String condition = this.replicMatch.toReadCondition();
            String orderBy = this.replicMatch.toOrderBy();
            // 获取对方会话Id
            int sessionId = sc.bind(this.rqrVid);
            ResultData returns = sc.readResult(sessionId,
                                               fields,
                                               condition,
                                               orderBy,
                                               1,
                                               -1);
            
            // A null ResultData and an empty table both end as null, which SimpleMatchResolve
            // skips while merging.
            ReplicMatch[] result = null;
            
            if (returns == null)
            {
                result = null;
            }
            else
            {
                String[][] data = returns.getRtnValue();
                // Each row left by cutRow is read as id, original, copy, peer, valuable,
                // lastAccessTime, the column order ReadMergeRequest writes.
                String[][] fmtData = StringUtil.cutRow(data, 0);
                
                // 无查询数据时返回null，以利于上一层分别各种情况。
                if (StringUtil.isNull(fmtData))
                {
                    result = null;
                }
                else
                {
                    result = new ReplicMatch[fmtData.length];
                    
                    for (int i = 0; i < fmtData.length; i++)
                    {
                        // The peer and valuable columns must hold integer text. Otherwise
                        // Integer.valueOf throws NumberFormatException, which bypasses the
                        // VIGException handler, so nothing is put for this vid.
                        result[i] = new ReplicMatch(fmtData[i][0],
                        		                    fmtData[i][1],
                        		                    fmtData[i][2],
                                                    Integer.valueOf(fmtData[i][3]).intValue(),
                                                    Integer.valueOf(fmtData[i][4]).intValue(),
                                                    fmtData[i][5]);
                    }
                }
                
            }
            
            // The vid is the key, so a second read of the same vid replaces the earlier entry
            // instead of adding to the count.
            this.repository.putResult(this.rqrVid, result);
            
            System.out.println("Reading " + this.rqrVid +
                               " has been finished." +
                               "The length of Result is " + (result == null ? 0 : result.length));
        }
        catch (VIGException ve)
        {
            // After a VIGException nothing is put, so a waiter counting entries sees this vid as
            // missing until its timeout.
            System.out.println("Error occured when reading " + this.rqrVid);
            ve.printStackTrace();
        }
    }
}
