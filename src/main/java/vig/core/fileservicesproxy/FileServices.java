package vig.core.fileservicesproxy;

import vig.core.exception.VIGException;

/**
 * 
 * 文件处理：上传下载
 */
public interface FileServices {

	/**
	 * 业务软件应用中，上传文件时调用的接口，支持文件上传更新操作
	 * 
	 * @param path
	 * @param name
	 * @param fileInfo
	 * @throws VIGException
	 */
	public abstract boolean fileUpload(String path, String name, String fileInfo) throws VIGException;

	/**
	 * 业务软件应用中，上传文件时调用的接口，支持文件上传更新操作
	 * 
	 * @param fileInfo
	 * @param targetPath
	 * @throws VIGException
	 */
	public abstract boolean fileUpload(String fileInfo, String targetPath) throws VIGException;

	/**
	 * 上传社区文件
	 * 
	 * @param communityObjId
	 * @param path
	 * @return
	 * @throws VIGException
	 */
	public abstract boolean fileUploadCommunity(String communityObjId, String path)
			throws VIGException;

	/**
	 * 删除社区文件
	 * 
	 * @param communityObjId
	 * @return
	 * @throws VIGException
	 */
	public abstract boolean fileDeleteCommunity(String communityObjId) throws VIGException;

	/**
	 * 业务软件应用中，下载文件时调用的接口
	 * 
	 * @param fileInfo
	 * @return 文件内容
	 * @throws VIGException
	 */
	public abstract String fileDownload(String fileInfo, String targetName) throws VIGException;

	/**
	 * 业务软件应用中，下载文件时调用的接口
	 * 
	 * @param fileInfo
	 * @return 文件地址
	 * @throws VIGException
	 */
	public abstract String fileDownload(String fileInfo) throws VIGException;

}
