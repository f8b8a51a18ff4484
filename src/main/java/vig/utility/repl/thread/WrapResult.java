package vig.utility.repl.thread;

import vig.utility.repl.ReplicMatch;

/**
 * 写入结果的包装类。
 */
public class WrapResult
{
    /**
     * Pairs the affected-row count with the match that produced it, so the later merge can query
     * each vid with the same match.
     */
    private int count;
    private ReplicMatch replicMatch;


    /**
     * 构造函数。
     * @param count 副本结果集count值
     * @param replicMatch 对应的replicMatch
     */
    public WrapResult(int count, ReplicMatch replicMatch)
    {
        this.count = count;
        this.replicMatch = replicMatch;
    }


    /**
     * 获取count值。
     * @return count值
     */
    public int getCount()
    {
        return this.count;
    }

    /**
     * 获取replicMatch。
     * @return replicMatch
     */
    public ReplicMatch getReplicMatch()
    {
        return this.replicMatch;
    }
}
