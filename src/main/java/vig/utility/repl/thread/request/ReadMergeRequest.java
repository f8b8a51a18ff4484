/*
 * Overwrites one replica with a merged set of entries. It binds a session to the vid, deletes by
 * the first entry's delete condition, writes all entries in one batch and records the written
 * count under that vid.
 */
package vig.utility.repl.thread.request;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeSystem;
import vig.utility.repl.ReplicMatch;
import vig.utility.repl.thread.Repository;

/**
 * 合并读请求。
 */
public class ReadMergeRequest implements Request
{
    /**
     * 请求发出者的VID。
     */
    private String rqrVid;
    
    /**
     * ReplicMatch，请求所包含的数据。
     */
    private ReplicMatch[] matches;
    
    /**
     * 请求结果的集合。
     */
    private Repository repository;


    /**
     * 构造函数。
     * @param rqrVid 请求发出者的VID
     * @param matches 请求所包含的数据
     * @param repository 请求结果的集合
     */
    public ReadMergeRequest(String rqrVid,
                            ReplicMatch[] matches,
                            Repository repository)
    {
        this.rqrVid = rqrVid;
        this.matches = matches;
        this.repository = repository;
    }


    /**
     * 执行合并读请求。
     */
    public void execute()
    {
        // A failure of any kind leaves no entry in the repository, so the waiting caller times
        // out. An empty or null matches array fails at matches[0] with an unchecked exception.
        try
        {
            // 请求其它副本写入数据
            SessionContainer sc = RuntimeSystem.getSystemSessionContainer();

            // 首先清空对方的数据
            String condition = this.matches[0].toDeleteCondition();

            // 获取对方会话Id
            int sessionId = sc.bind(this.rqrVid);

            sc.delete(sessionId, condition);
            
            // 然后写入合并后的数据，第一行为字段名
            String[][] todoParam = new String[this.matches.length + 1][6];
            // Row 0 is the column header and each match fills one later row, so three matches give
            // a 4 by 6 array.
            todoParam[0] = new String[]
                           {"id", "original", "copy", "peer", "valuable", "lastAccessTime"};
            for (int i = 1; i < this.matches.length + 1; i++)
            {
            	todoParam[i][0] = this.matches[i - 1].getId();
            	todoParam[i][1] = this.matches[i - 1].getOrig();
            	todoParam[i][2] = this.matches[i - 1].getCopy();
            	todoParam[i][3] = this.matches[i - 1].getIsPeer() + "";
            	todoParam[i][4] = this.matches[i - 1].getIsValuable() + "";
            	todoParam[i][5] = this.matches[i - 1].getLastAccessTime();
            }
            
            int finCount = sc.writeBatch(sessionId, todoParam);
            // putResult(String, int) boxes the count, so the values in this repository are
            // Integer.
            this.repository.putResult(this.rqrVid, finCount);
        }
        catch (VIGException ve)
        {
            ve.printStackTrace();
        }
    }
}
