/*
 * Builds community data by scanning the community XML directory on this node: each file name
 * returned by CommunityTool is resolved to a full path and parsed. Results keep the file order,
 * one entry per file, and both lookups return null when the directory yields no files.
 */
package vig.core.communityservice;

import vig.core.construct.CommunityDescriptor;
import vig.core.util.FileUtil;

/**
 * 小区保管工作：读取小区XML文件夹，转化为小区描述元列表
 */
public class CommunityKeeper {
	
	/**
	 * Captured once when the class loads, so a later change of the configured directory is not
	 * seen.
	 */
	public static String communityFilePath = FileUtil.getCommunityFileDir();
	
	/**
	 * 默认构造函数
	 */
	public CommunityKeeper() {
	}
	
	/**
	 * 获取该节点下的全部小区描述元列表
	 * @return CommunityDescriptor[]
	 */
	public static CommunityDescriptor[] getNodeCD(){
		// Each file is fully parsed into a descriptor; a file that CommunityTool cannot read
		// leaves whatever it returns, possibly null, in that slot.
		String[] files = CommunityTool.getCommunityFileName(communityFilePath);
		if (files==null || files.length==0)
			return null;
		CommunityDescriptor[] beans = new CommunityDescriptor[files.length];
		for (int i=0;i<files.length;i++){
			beans[i] = CommunityTool.getCommunityDescriptor(
					FileUtil.getFileAddress(communityFilePath,files[i]));
		}
		return beans;
	}
	
	/**
	 * 获取该节点下的全部小区ID
	 * @return String[]
	 */	
	public static String[] getNodeCid(){
		// Same scan as getNodeCD but keeps only the ID that CommunityTool reads from each file.
		String[] files = CommunityTool.getCommunityFileName(communityFilePath);
		if (files==null || files.length==0)
			return null;
		String[] beans = new String[files.length];
		for (int i=0;i<files.length;i++){
			beans[i] = CommunityTool.getCommunityCid(
					FileUtil.getFileAddress(communityFilePath,files[i]));
		}
		return beans;
	}
	
	public static void main(String[] args) {
		CommunityKeeper test = new CommunityKeeper();
	}
}
