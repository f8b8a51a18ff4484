package vig.utility.repl.thread;

import java.util.Map;

import vig.utility.repl.ReplicMatch;

/**
 * 定义对可用副本与冲突副本约定行为的接口。
 */
public interface ConflictResolve
{
    /**
     * 返回从指定副本结果中提取的可用副本。
     * @param allResults 所有副本的请求结果集，键为vid，值为该vid所返回的副本数组类型的结果
     * @return 从指定结果集中筛选出后的可用副本结果集
     */
    public ReplicMatch[] reconcileValid(Map allResults);
    
    /**
     * 返回从指定副本结果中提取的冲突副本。
     * @param allResults 所有副本的请求结果集，键为vid，值为该vid所返回的副本数组类型的结果
     * @return 从指定结果集中筛选出后的冲突副本结果集
     */
    public ReplicMatch[] reconcileInvalid(Map allResults);
}
