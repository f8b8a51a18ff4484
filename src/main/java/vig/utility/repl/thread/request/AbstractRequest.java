/*
 * Holds what a single-replica request needs: the vid its session is bound to, the ReplicMatch that
 * supplies its parameters, and the Repository that receives its result under that vid.
 */
package vig.utility.repl.thread.request;

import vig.utility.repl.ReplicMatch;
import vig.utility.repl.thread.Repository;

/**
 * 请求的抽象类，主要作用时定义变量。
 */
public abstract class AbstractRequest implements Request
{
    /**
     * 请求发出者的VID。
     */
    protected final String rqrVid;
    
    /**
     * ReplicMatch，请求所包含的数据。
     */
    protected final ReplicMatch replicMatch;
    
    /**
     * 请求结果的集合。
     */
    protected final Repository repository;


    /**
     * 构造函数。
     * @param rqrVid 请求发出者的VID
     * @param replicMatch 请求所包含的数据
     * @param repository 请求结果的集合
     */
    protected AbstractRequest(String rqrVid,
                              ReplicMatch replicMatch,
                              Repository repository)
    {
        this.rqrVid = rqrVid;
        this.replicMatch = replicMatch;
        this.repository = repository;
    }
}
