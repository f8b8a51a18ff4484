/*
 * Exposes community lookups as static methods, each of which passes its argument straight to the
 * matching CommunityService method and returns that result unchanged. The result may be cids,
 * names, server URLs, area codes, locality flags or CommunityDescriptor arrays. The class keeps no
 * state of its own, so creating an instance has no effect.
 */
package vig.utility.community;

import vig.core.communityservice.CommunityService;
import vig.core.construct.CommunityDescriptor;

public class Community {
  public Community() {
  }
  
  /*===============================现有接口==========================================================================================================*/
  /**
   * 用于获取VIG中全部社区的CID
   * @return 全部社区的CID
   */
  public static String[] getCommunityID(){
    return CommunityService.getCommunityID();
  }
  
  /**
   * 用于获得VIG中所有社区信息
   * @return 一个CommunityDescriptor数组
   */
  public static CommunityDescriptor[] getCommunity(){
    return CommunityService.getCommunity();
  }
  
  /**
   * Passes the query string through as given; how it is matched against communities is decided
   * entirely by CommunityService.
   */
  public static CommunityDescriptor[] getQueryCommunity(String query){
    return CommunityService.getQueryCommunity(query);
  }
  
  /**
   * 用于获得指定社区的相关信息
   */
  public static CommunityDescriptor[] getCommunity(String cid){
    return CommunityService.getCommunity(cid);
  }
  
  public static CommunityDescriptor[] getLocalCommunity(){
    return CommunityService.getLocalCommunity();
  }
  
  public static boolean isLocal(String cid){
    return CommunityService.isLocal(cid);
  }
  
  public static String getCName(String cid){
    return CommunityService.getCName(cid);
  }
  
  public static String getServerURL(String cid){
    return CommunityService.getServerURL(cid);
  }
  
  public static String[] getLocalCID(){
    return CommunityService.getLocalCID();
  }
  
  public static String getCID(String name){
    return CommunityService.getCID(name);
  }
  
  public static String getAreaCode(String cid){
    return CommunityService.getAreaCode(cid);
  }
  
  /*===============================测试接口==========================================================================================================*/
  public static void main(String[] args) {
    // Only constructs an instance; no lookup is performed.
    Community community = new Community();
  }
}
