/*
 * Turns the descriptors from Community lookups into string tables with one row per community. The
 * columns are cid, name, parent, area code, description and host. A null lookup result gives null.
 */
package vig.utility.community;

import java.util.ArrayList;
import java.util.List;

import vig.core.construct.CommunityDescriptor;
import vig.core.util.StringUtil;

public class CommunityToolKit {
  private static String[][] toCommunityTable(CommunityDescriptor[] communityDescriptors) {
    if (communityDescriptors == null) {
      return null;
    }
    
    // Row width is fixed at 6 and follows the column order above.
    String[][] result = new String[communityDescriptors.length][6];
    for (int i = 0; i < communityDescriptors.length; i++) {
      result[i][0] = communityDescriptors[i].cid;
      result[i][1] = communityDescriptors[i].name;
      result[i][2] = communityDescriptors[i].parent;
      result[i][3] = communityDescriptors[i].areaCode;
      result[i][4] = communityDescriptors[i].desc;
      result[i][5] = communityDescriptors[i].host;
    }
    return result;
  }
  
  public static String[][] getCommunity() {
    CommunityDescriptor[] communityDescriptors = Community.getCommunity();
    
    return toCommunityTable(communityDescriptors);
  }
  
  public static String[][] getCommunity(String cid) {
    CommunityDescriptor[] communityDescriptors = Community.getCommunity(cid);
    
    return toCommunityTable(communityDescriptors);
  }
  
  public static String[][] getLocalCommunity() {
    CommunityDescriptor[] communityDescriptors = Community.getLocalCommunity();
    
    return toCommunityTable(communityDescriptors);
  }
  
  /**
   * 呈现所有其他社区
   * @return 社区表
   */
  public static String[][] getAllOtherCommunity(String cid) {
    // Returns null when there are no communities at all. Otherwise it keeps every non-null row
    // whose cid differs from the given one, so a cid that matches no row returns every row.
    String[][] communityT = getCommunity();
    if (communityT == null || communityT.length == 0) {
      return null;
    }
    
    List<String[]> list = new ArrayList<String[]>();
    for (int i = 0; i < communityT.length; i++) {
      if (communityT[i] != null && !StringUtil.isEqual(communityT[i][0], cid)) {
        list.add(communityT[i]);
      }
    }
    
    String[][] select = new String[list.size()][];
    list.toArray(select);
    
    return select;
  }
}
