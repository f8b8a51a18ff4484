package vig.utility.repl;

/**
 * 副本接口，用于操作管理
 *
 */
public interface ReplicasOperateI
{
	/**
	 * Description: 用于根据Result加入副本
	 */
	boolean add(ReplicMatch[] results);
	
	/**
	 * Description: 用于根据Result删除副本
	 */
	boolean delete(ReplicMatch[] results);
	
	/**
	 * Description: 用于根据Result修改副本
	 */
	boolean edit(ReplicMatch[] results);
	
	/**
	 * Description: 用户查看所有副本
	 */
	ReplicMatch[] view(String key);
}
