/*
 * Reloads runtime state in a fixed order: configuration first, then communities, then nodes, each
 * through its loader's fresh method.
 */
package vig.core.runtime;

import vig.core.communityservice.CommunityLoader;
import vig.core.communityservice.NodeLoader;
import vig.core.configure.Config;
import vig.core.configure.Configure;
import vig.core.configure.VigConfig;

public class SystemRefresh {
	
	public  static void refresh()
	{
		refreshConfig();
		refreshCommunity();
		refreshNode();
	}
	
	public static void refreshCommunity()
	{
		CommunityLoader.getInstance().fresh();
	}
	
	
	public static void refreshNode()
	{
		//刷新node目录
		NodeLoader.getInstance().fresh();
	}
	
	
	/**
	 * VigConfig.getInstance() is called before the static VigConfig.refresh(), and Config and
	 * Configure are refreshed after it, in that order.
	 */
	public static void refreshConfig(){
		VigConfig.getInstance();
		VigConfig.refresh();
		Config.fresh();
		Configure.fresh();
	}

}
