/*
 * Keeps a user's profile as rows of {name, value} and moves it between an encoded string and the
 * user's resource store. The SessionContainer constructor builds the store address and a
 * rootCid/rootUid condition, reads the single "profile" cell and decodes it. The add and delete
 * methods then edit rows in memory. setProfile encodes the rows, writes them back under the same
 * address and condition, and copies each pair into the session's shared values.
 * initProfileProperty merges the stored values into the ProfileDefinition defaults for display.
 */
package vig.utility.profile;

import vig.core.SessionContainer;
import vig.core.exception.ProfileException;
import vig.core.exception.VIGException;
import vig.core.runtime.UserContext;
import vig.core.util.Encode;
import vig.core.util.MetaDataEncode;
import vig.core.util.ResourceUtil;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;

public class UserProfile {

  /**
   * Rows of {property name, value}; null until init runs, and every lookup searches column 0.
   */
  private String[][] properties = null;

  private String profileAddress = null;

  private String profileCondition = null;

  private SessionContainer sessionContainer = null;

  public UserProfile() {
  }

  public UserProfile(String profileString) {
     init(profileString);
  }

  public void init(String profileString) {
    properties = MetaDataEncode.decode2DArray(profileString);
}

  public String[][] getProperties(){
      return properties;
  }



  /**
   * Only this constructor sets sessionContainer, profileAddress and profileCondition, so
   * setProfile needs an instance built here.
   */
  public UserProfile(SessionContainer sessionContainer) throws VIGException {
    this.sessionContainer = sessionContainer;
    UserContext userContext =
        new UserContext(this.sessionContainer.getCurrentContext());
    String rootCid = userContext.getRootCid();
    String rootUid = userContext.getRootUid();
    String uid = userContext.getUid();
    profileAddress = Encode.encode(rootCid, ResourceUtil.SystemAddress.UserAddressSuffix, Encode.resourceFlag);
    String[] refStrs = new String[2];
    refStrs[0] = SQLUtil.composeSQL("rootCid", rootCid, "=");
    refStrs[1] = SQLUtil.composeSQL("rootUid", rootUid, "=");
    profileCondition = SQLUtil.andCondition(refStrs);
    String[] columns = {
        "profile"};
    String[][] profileStore = null;
    try {
        // The path id is unbound in the finally block even when the read fails; any failure is
        // rethrown as a ProfileException.
        int pathID = this.sessionContainer.bind(this.profileAddress);
        try {
            profileStore =
                this.sessionContainer.read(pathID, columns, this.profileCondition);
        }
        finally {
            this.sessionContainer.unbind(pathID);
        }

    }
    catch (Exception ex1) {
        throw new ProfileException(ProfileException.PROFILE_WRITE_ERR,
                                   "read user profile err",
                                   "getProfile", this.getClass().getName());
    }
    // Row 1, column 0 matches the layout setProfile writes, a {"profile"} header row above the
    // value row.
    String profileString = StringUtil.getCell(profileStore, 1, 0);

    init(profileString);
}

  public void deleteProperty(String name) {
    if (name == null) {
      return;
    }
    int index = StringUtil.getIndex(StringUtil.getColumn(properties, 0), name);
    if (index >= 0) {
      properties = StringUtil.cutRow(properties, index);
    }
    return;
  }

  /**
   * An existing name gets its value replaced only if its row has a second cell, and a row holding
   * just a name is left unchanged. An unknown name is appended as a new {name, value} row.
   */
  public void addProperty(String name, String value) {
    if (name == null) {
      return;
    }
    int index = StringUtil.getIndex(StringUtil.getColumn(properties, 0), name);
    if (index >= 0) {
      if (properties[index].length > 1) {
        properties[index][1] = value;
      }
      else {
        return;
      }
    }
    else {
      properties = StringUtil.appendToArray(properties,
          new String[] {name, value});
    }
    return;
  }

  public void setProfile() throws VIGException {
    if (properties == null || properties.length == 0) {
      return;
    }
    String profileString = MetaDataEncode.encode2DArray(properties);
    //存储profile到用户资源库
    String[][] profileStore = {
        {"profile"},
        {profileString}};
    try {
      int pathID = sessionContainer.bind(profileAddress);
      try {
        sessionContainer.update(pathID, profileStore, profileCondition);
      }
      finally {
        sessionContainer.unbind(pathID);
      }
    }
    catch (Exception ex) {
      throw new ProfileException(ProfileException.PROFILE_WRITE_ERR, "store user profile err",
                                 "setProfile", this.getClass().getName());
    }
    //写入所有属性到Shared中
    if(properties == null || properties.length == 0) return;
    // Rows that are null or have no value cell are skipped when publishing to shared session
    // values.
    for(int i = 0; i < properties.length;i++){
      if(properties[i] == null || properties[i].length < 2) continue;
      sessionContainer.putShared(properties[i][0],properties[i][1]);
    }

  }

  //初始化界面数据（带名称/属性/值）
  //{中文名称,属性名,默认值}
  public String[][] initProfileProperty() {
    String[][] propertyDefinition = ProfileDefinition.PropertyPairs;
    if (propertyDefinition == null || propertyDefinition.length == 0) {
      return null;
    }
    //初始化
    String[][] uiProperty = StringUtil.clone(propertyDefinition);
    //获取真实数据中的属性名称数组
    String[] pNameList = StringUtil.getColumn(properties, 0);
    //赋真实值
    int index = -1;
    for (int i = 0; i < uiProperty.length; i++) {
      if (uiProperty[i] == null) {
        continue;
      }
      // Matches the definition's property name in column 1 against the stored names. For example,
      // stored {{"pagesize","50"}} sets the pagesize row's column 2 to "50", while addpagesize
      // keeps "3" and tdwordlength keeps "50".
      index = StringUtil.getIndex(pNameList, uiProperty[i][1]);
      if (index >= 0 && properties[index].length > 1) {
        uiProperty[i][2] = properties[index][1];
      }
    }
    return uiProperty;
  }


  public static void main(String[] args) throws Exception{
  }

}
