/*
 * Holds one original-to-copy replica match and renders it as column names, values and condition
 * strings for the requests that store, update, read and delete it. The write, update and read
 * parameter lists share the column order id, original, copy, peer, valuable, lastAccessTime.
 */
package vig.utility.repl;

import vig.core.util.MetaDataEncode;
import vig.core.util.TimeCycle;

public class ReplicMatch
{
	private String id; //主键
	private String orig;
	private String copy;
	
	private int peer = 0;
	/**
	 * Defaults apply when a constructor leaves them unset: peer 0, valuable 1.
	 */
	private int valuable = 1;
	private String lastAccessTime;
	
	public ReplicMatch(String id, String orig, String copy, int peer, int valuable, String lastAccessTime)
	{
		this.id = id;
		this.orig = orig;
		this.copy = copy;
		this.peer = peer;
		this.valuable = valuable;
		this.lastAccessTime = lastAccessTime;
	}
	
	//插入副本时，用(orig, copy)确定匹配，其他为默认值
	public ReplicMatch(String orig, String copy, int peer)
	{
		this(orig,copy);
		this.peer = peer;
	}
	
	//默认匹配的peer=0
	public ReplicMatch(String orig, String copy)
	{
		// The id is taken from the current microsecond time, so each new match gets a fresh id.
		this.id = TimeCycle.getMicrosecond();
		this.orig = orig;
		this.copy = copy;
	}
	
	public ReplicMatch(String orig)
	{
		// Lookup-only form: id, copy and lastAccessTime stay null.
		this.orig = orig;
	}

	public String getId()
	{
		return id;
	}

	public String getOrig()
	{
		return orig;
	}
	
	public String getCopy()
	{
		return copy;
	}
	
	public int getIsPeer()
	{
		return peer;
	}
	
	public int getIsValuable()
	{
		return valuable;
	}
	
	public String getLastAccessTime()
	{
		return lastAccessTime;
	}
	
	/**
	 * 将匹配中的元素转换为写入的参数
	 * @return {{param},{value}}
	 */
	public String[][] toWriteParam()
	{
		// Row 0 holds column names and row 1 the values at the same positions; numbers are turned
		// into strings.
		String[][] result = {
				{"id","original","copy","peer", "valuable", "lastAccessTime"}
				,{id,orig,copy,peer+"",valuable+"",lastAccessTime}
		};
		
		return result;
	}
	
	/**
	 * (orig,copy)是唯一确定一个匹配对的
	 * @return
	 */
	public String toDeleteCondition()
	{
		// orig and copy are inserted as they are, with no quoting.
		String result = "((original="
			+ orig
			+ ") and (copy="
			+ copy + "))";
		
		return result;
	}
	
	/**
	 * 将匹配中的元素转换为更新的参数
	 * @return {{param},{value}}
	 */
	public String[][] toUpdateParam()
	{
		// Unlike toWriteParam, valuable is always written as "0" here, whatever the field holds.
		String[][] result = {
				{"id","original","copy","peer", "valuable", "lastAccessTime"}
				,{id,orig,copy,peer+"","0" ,lastAccessTime}
		};
		
		return result;
	}
	
	/**
	 * 查找原副本匹配的是查找orig
	 * @return
	 */
	public String toReadCondition()
	{
		String result = "(original=" + orig + ")";
		return result;
	}
	
	public String[] toReadParam()
	{
		String[] result = {"id","original","copy","peer", "valuable", "lastAccessTime"}
		;
		
		return result;
	}
	
	public String toOrderBy()
	{
		String result = "id asc";
		return result;
	}
	
	public String toString()
	{
		// valuable is left out of this comma-joined form.
		return MetaDataEncode.encode1DArray(
				new String[]{id,orig,copy,peer+"",lastAccessTime}, "," );
	}


	
}
