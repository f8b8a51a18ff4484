/*
 * Implements the replica management interface. add, delete and edit each print a header and every
 * match's toString, then return false. view returns ten identical fixed matches, whatever key is
 * given.
 */
package vig.utility.repl;

/**
 * 副本树管理操作实现类
 *
 */
public class ReplicasOperate implements ReplicasOperateI
{
	/**
	 * Description: 用于根据Result加入副本
	 */
	public boolean add(ReplicMatch[] infos)
	{
		System.out.println("执行add()方法，增加副本");
		for(int i=0;i<infos.length;i++)
		{
			System.out.println(infos[i].toString());
		}
		
		return false;
	}
	
	/**
	 * Description: 用于根据Result删除副本
	 */
	public boolean delete(ReplicMatch[] infos)
	{
		System.out.println("执行delete()方法，删除副本");
		for(int i=0;i<infos.length;i++)
		{
			System.out.println(infos[i].toString());
		}
		
		return false;
	}
	
	/**
	 * Description: 用于根据Result改动副本
	 */
	public boolean edit(ReplicMatch[] infos)
	{
		System.out.println("执行edit()方法，编辑副本");
		for(int i=0;i<infos.length;i++)
		{
			System.out.println(infos[i].toString());
		}
		
		return false;
	}
	
	/**
	 * Description: 用于查看所有副本，返回树数组
	 */
	public ReplicMatch[] view(String key)
	{
		System.out.println("执行view()方法，查看所有副本");
		ReplicMatch[] result = new ReplicMatch[10];
		for(int i=0;i<result.length;i++)
		{
			// Each entry is built with the three-argument constructor, so it gets its own
			// microsecond id and peer 0.
			result[i] = new ReplicMatch("000012000", "000012001", 0);
		}
		
		return result;
	}


}
