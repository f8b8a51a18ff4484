/*
 * Builds the system community's descriptor from local machine settings and VigConfig database
 * metadata, then creates it through CommunityFactory. Creating it runs that factory's full
 * initialization.
 */
package vig.utility.community;

import vig.core.configure.VigConfig;
import vig.core.construct.CommunityDescriptor;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.Encode;
import vig.core.util.FileUtil;
import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;

/**
 * VIG系统安装初始化时建立系统基础社区
 */
public class SystemCommunity {
  public static CommunityDescriptor constructSystemCommunity() {
    CommunityDescriptor result = new CommunityDescriptor();
    
    result.cid = Encode.getSystemCommunity();
    result.areaCode = "";
    result.name = "系统社区";
    result.host = SystemUtil.getLocalIP();
    result.creator = RuntimeSystem.SystemUser.uid;
    String parent = FileUtil.getFileDir();
    // The file directory is a child named "c" followed by the cid, placed under FileUtil's file
    // directory.
    String fileDir = FileUtil.getFileAddress(parent, "c" + result.cid);
    result.tempDir = FileUtil.getTempDir();
    result.fileDir = fileDir;
    result.phySvcURI = "localhost";
    result.phySvcPort = SystemUtil.getLocalPort();
    result.desc = "系统社区（系统初始化时建立）";
    result.parent = "";
    
    String[][] dbs = buildDatabaseMeta();
    
    CommunityFactory.constructCommunityBase(result, dbs);
    
    return result;
  }
  
  /**
   * 构造数据库信息 
   * @return 数据库信息表
   */
  private static String[][] buildDatabaseMeta() {
    String[][] result = null, temp = null;
    String[] dataVR = null, dataPR = null;
    dataVR = VigConfig.getVRMeta();
    dataPR = VigConfig.getPRMeta();
    // When the VR and PR metadata agree, ignoring case, on their first three entries, only the VR
    // row is kept; otherwise both rows are added, VR first.
    if (dataVR[0].equalsIgnoreCase(dataPR[0])
        && dataVR[1].equalsIgnoreCase(dataPR[1])
        && dataVR[2].equalsIgnoreCase(dataPR[2])) {
      result = StringUtil.appendToArray(temp, dataVR);
    }else {
      temp = StringUtil.appendToArray(temp, dataVR);
      result = StringUtil.appendToArray(temp, dataPR);
    }
    
    //多重检测
    result = StringUtil.cutNullRow(result);
    if (result == null || result.length == 0) {
      return null;
    }
    
    // Each source row has type, host:port, name, uid and password, and is reshaped into the
    // 7-column layout constructCommunityBase expects. For example, "localhost:3307" gives host
    // localhost and port 3307; a part that getCell reports as null falls back to localhost or
    // 3306.
    String[][] databaseMeta = new String[result.length][7];
    for (int i = 0; i < result.length; i++) {
      //第二列为"主机:端口"
      String[] temp_ = MetaDataEncode.decode1DArray(result[i][1], ":");
      // Aliases are numbered from 1 in row order.
      databaseMeta[i][0] = "本社区基础库" + (i + 1);
      databaseMeta[i][1] = StringUtil.getCell(temp_, 0) != null ? temp_[0] : "localhost";
      databaseMeta[i][2] = StringUtil.getCell(temp_, 1) != null ? temp_[1] : "3306";
      databaseMeta[i][3] = result[i][0];
      databaseMeta[i][4] = result[i][2];
      databaseMeta[i][5] = result[i][3];
      databaseMeta[i][6] = result[i][4];
    }
    
    return databaseMeta;
  }
  
  /**
   * 初始化系统基本社区
   * @return CID
   */
  public static String initSystemCommunity()throws VIGException {
    CommunityFactory communityFactory = new CommunityFactory();
    CommunityDescriptor communityDescriptor = constructSystemCommunity();
    // Returns the cid from CreateCommunity, or null when creation or initialization fails.
    String cid = communityFactory.CreateCommunity(communityDescriptor);
    if (cid != null) {
      return cid;
    }
    return null;
  }
}
