package vig.core.vrengine.dataengine;

import vig.core.exception.VIGException;

/**
 * VID入口实现父类。
 *
 */
public interface VDBService {
	/**
	 * 按结果键取异步读取的结果
	 */
	public String[][] getResult(String[][] key_id) throws VIGException;
	            
	/**
	 * 按结果键存放异步读取的结果
	 */
	public void setResult(String key_id, String[][] rtnValue) throws VIGException;
	
	/**
	 * 读取数据，可能异步执行
	 */
	public String[][] read(String parambindGid, String paramreadParams, String thirdArg, String[] codebase, String codebaseServer, int rtnFlag) throws VIGException;
	
	/**
	 * 同步读取数据
	 */
	public String[][] readSyn(String parambindGid, String paramreadParams, String thirdArg, String[] codebase, String codebaseServer, int rtnFlag) throws VIGException; 
	
	/**
	 * 写入数据
	 */	
	public int write(String[][] value_id, String paramWP, String[] codebase) throws VIGException;
}
