/*
 * Gives callers one entry point for community data. Lookups pass straight through to
 * CommunityOperator, while create, delete and modify also keep derived state in step. After a
 * successful write, each of these calls CommunityLoader.fresh() so later lookups see the change,
 * then has CommunityDuplicator copy or delete the community's XML copy. A failed write skips both
 * steps and returns the failure value unchanged.
 */
package vig.core.communityservice;

import vig.core.construct.CommunityDescriptor;
import vig.core.util.Encode;

public class CommunityService {

    /**
     * 得到所有社区的CID
     * 
     * @return
     */
    public static String[] getCommunityID() {
        return CommunityOperator.getCommunityID();
    }

    /**
     * 得到所有社区的信息
     * 
     * @return
     */
    public static CommunityDescriptor[] getCommunity() {
        return CommunityOperator.getCommunity();
    }

    /**
     * 根据CID获得社区信息
     * 
     * @param cid
     *            可能是CID，也可能不是CID
     * @return
     */
    public static CommunityDescriptor[] getCommunity(String cid) {
        // An argument that passes Encode.isCommunity is looked up as a single cid and wrapped in a
        // one-element array, or null when unknown. Any other string goes to the code-based lookup,
        // which can return several communities.
        if (Encode.isCommunity(cid)) {
            CommunityDescriptor cd = CommunityOperator.getSpecialCommunity(cid);
            if (cd == null) {
                return null;
            } else {
                return new CommunityDescriptor[] { cd };
            }
        } else {
            return CommunityOperator.getCommunity(cid);
        }
    }

    /**
     * 按查询条件得到社区信息
     * 
     * @param str
     * @return
     */
    public static CommunityDescriptor[] getQueryCommunity(String str) {
        return CommunityOperator.getQueryCommunity(str);
    }

    /**
     * 得到所有本地社区的信息
     * 
     * @return
     */
    public static CommunityDescriptor[] getLocalCommunity() {
        return CommunityOperator.getLocalCommunity();
    }
    
    /**
	 * 是否为本地社区
	 */
    public static boolean isLocal(String cids) {
        return CommunityOperator.isLocal(cids);
    }

    /**
     * 根据CID得到社区的名字
     * 
     * @param cid
     * @return
     */
    public static String getCName(String cid) {
        return CommunityOperator.getCName(cid);
    }

    /**
     * 根据CID得到社区服务器的URL
     * 
     * @param cid
     * @return
     */
    public static String getServerURL(String cid) {
        return CommunityOperator.getServerURL(cid);
    }

    /**
     * 通过描述符创建一个社区
     * 
     * @param descriptor
     * @return
     */
    public static String createCommunity(CommunityDescriptor descriptor) {
        String result;
        // The cache is refreshed before the copy is made. The copy uses descriptor.cid, which
        // equals the returned result and may be a newly generated id rather than the caller's.
        if ((result = CommunityOperator.createCommunity(descriptor)) != null) {
            CommunityLoader.getInstance().fresh();
            // 复制社区XML文件
            if (descriptor != null)
                CommunityDuplicator.copyCommunityXML(descriptor.cid);
        }
        return result;
    }

    /**
     * 得到本地社区的CID
     * 
     * @return
     */
    public static String[] getLocalCID() {
        return CommunityOperator.getLocalCID();
    }

    /**
     * 通过社区名称得到cid
     * 
     * @param cname
     * @return
     */
    public static String getCID(String cname) {
        return CommunityOperator.getCID(cname);
    }

    /**
     * 根据CID删除社区
     * 
     * @param cid
     * @return
     */
    public static boolean deleteCommunity(String cid) {
        boolean result;
        // A cid with no file still reports true, so the refresh and the copy deletion also run for
        // unknown ids.
        if (result = CommunityOperator.deleteCommunity(cid)) {
            CommunityLoader.getInstance().fresh();
            // 删除社区XML文件的副本
            CommunityDuplicator.deleteCommunityXML(cid);
        }
        return result;
    }

    /**
     * 修改一个社区
     * 
     * @param descriptor
     * @return
     */
    public static boolean modifyCommunity(CommunityDescriptor descriptor) {
        boolean result;
        // When modifyCommunity returns false, the old file may already be gone, yet neither the
        // cache nor the copy is touched.
        if (result = CommunityOperator.modifyCommunity(descriptor)) {
            CommunityLoader.getInstance().fresh();
            // 复制社区XML文件
            if (descriptor != null)
                CommunityDuplicator.copyCommunityXML(descriptor.cid);
        }
        return result;
    }

    /**
     * 得到社区的行政编码
     * 
     * @param communityName
     *            社区cid或名称
     * @return string 行政编码
     */
    public static String getAreaCode(String communityName) {
        return CommunityOperator.getAreaCode(communityName);
    }

}
