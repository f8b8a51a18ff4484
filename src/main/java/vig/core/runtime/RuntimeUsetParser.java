package vig.core.runtime;

import vig.core.sessioncontainer.Uset;
import vig.core.util.Encode;
import vig.core.util.StringUtil;

/**
 * 模式Facade，提供解释uset的工具
 * 
 */
public class RuntimeUsetParser {

	public static String Pointer = ".";

	public static String At = "@";

	/**
	 * 在uset.mapUid中查找包含key加Pointer的项，返回其第一个Pointer之后的部分
	 * 
	 * @param uset
	 *            Uset
	 * @param key
	 *            String
	 * @return null／result
	 */
	public static String getMapUid(Uset uset, String key) {
		if (uset == null) return null;
		
		String[] mapUids = uset.mapUid;
		
		String prefix = key + Pointer;
		
		String result = null;
		
		if(mapUids == null || mapUids.length == 0)
			return result;
		
		for (int i = 0; i < mapUids.length; i++) {
			int posIdx;
			if (mapUids[i].indexOf(prefix) != -1) {
				if ((posIdx = mapUids[i].indexOf(Pointer)) != -1)
					result = mapUids[i].substring(posIdx + 1);
				break; // 找到第一个匹配项即退出
			}
		}
		return result;
	}

	/**
	 * 从uset中取出用户所在社区信息
	 * 
	 * @param uset
	 *            Uset
	 * @return String
	 */
	public static String getUserCommunity(Uset uset) {
		if (uset == null)
			return null;

		String cid = uset.cid;

		int pos;
		if ((pos = uset.uid.indexOf(At)) != -1) {
			String tempCid = uset.uid.substring(pos + 1);
			if (Encode.isCommunity(tempCid))
				cid = tempCid;
		}
		return cid;
	}

	/**
	 * 用户登入的社区
	 * 
	 * @param uset
	 *            Uset
	 * @return String
	 */
	public static String getLoginCommunity(Uset uset) {
		if (uset == null)
			return null;
		else
			return uset.cid;
	}

	/**
	 * 返回uset中的根社区
	 * 
	 * @param uset
	 *            Uset
	 * @return String
	 */
	public static String getRootCommunity(Uset uset) {
		if (uset == null)
			return null;
		else
			return uset.rootCid;
	}

	/**
	 * 获得短ID，即uid中At之前的部分
	 * 
	 * @param uset
	 *            Uset
	 * @return String
	 */
	public static String getUserId(Uset uset) {
		if (uset == null)
			return null;
		else {
			String uid = uset.uid;
			int pos;
			if ((pos = uid.indexOf(At)) != -1) {
				uid = uid.substring(0, pos);
			}
			return uid;
		}

	}

	/**
	 * 判断用户是否在它所属的社区登陆的
	 * 
	 * @param uset
	 *            Uset
	 * @return boolean
	 */
	public static boolean isLoginCommunityUser(Uset uset) {
		if (uset == null)
			return false;
		else if (StringUtil.isEqualIgnoreCase(uset.cid,getUserCommunity(uset)))
			return true;
		else 
			return false;

	}

	
	/**
	 * 判断是否登陆在根社区，uset cid == uset rootCid 时返回true,否则返回false
	 * 
	 * @param uset
	 *            Uset
	 * @return boolean
	 */
	public static boolean isLoginRootCommunity(Uset uset) {
		if (uset == null)
			return false;
		else if (StringUtil.isEqualIgnoreCase(uset.cid,uset.rootCid))
			return true;
		else 
			return false;
	}

	/**
	 * 返回带At的地址，如果rootCid不是社区，返回的就是短地址
	 * 
	 * @param uset
	 *            Uset
	 * @return String
	 */
	public static String setAtCommunity(Uset uset) {
		if (uset == null) {
			return null;
		} else {
			String rootUid = uset.rootUid;
			String cid = uset.rootCid;
			if(Encode.isCommunity(cid)){
				return rootUid + At + cid;
			}else
				return rootUid;
		}
	}

}
