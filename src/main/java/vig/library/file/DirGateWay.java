/*
 * Builds file-system paths and server URLs for the bbs web application: relative paths are fixed
 * once as constants under the bbs folder, then joined with the setup directory, with the local
 * server URL, or with a per-community directory. The same relative path therefore names both where
 * a file is stored and the URL it is served under.
 */
package vig.library.file;

import vig.core.util.FileUtil;
import vig.core.util.SystemUtil;

/**
 * Directories and URLs of the BBS file structure.
 */
public class DirGateWay {

    /**
     * Interface fields are static and computed once when Dir is first initialized, so SETUP_DIR
     * keeps the setup directory found at that moment.
     */
    public static interface Dir{
        String SETUP_DIR = FileUtil.getSetupDir();
        String WEBAPP="bbs";
        String BBS_PUBLISHED_DIR= FileUtil.getFileAddress(WEBAPP, "public");
        String BBS_TEMP_DIR= FileUtil.getFileAddress(WEBAPP,"temp");
        
        String Image = FileUtil.getFileAddress(BBS_PUBLISHED_DIR,"image");
        String Portrait = FileUtil.getFileAddress(BBS_PUBLISHED_DIR,"portrait");

        String Upload = FileUtil.getFileAddress(WEBAPP, "upload");
    }

    public static String getTempDir(){
        return FileUtil.getFileAddress(Dir.SETUP_DIR, Dir.BBS_TEMP_DIR);
    }
    public static String getImageDir(){
        return FileUtil.getFileAddress(Dir.SETUP_DIR, Dir.Image);
    }
    public static String getPortraitDir(){
        return FileUtil.getFileAddress(Dir.SETUP_DIR, Dir.Portrait);
    }

    public static String getTempURL(){
        return FileUtil.getFileAddress(SystemUtil.getLocalServerURL(), Dir.BBS_TEMP_DIR);
    }
    public static String getImageURL(){
        return FileUtil.getFileAddress(SystemUtil.getLocalServerURL(), Dir.Image);
    }
    public static String getPortraitURL(){
        return FileUtil.getFileAddress(SystemUtil.getLocalServerURL(), Dir.Portrait);
    }
    
    public static String getCommunityBBSDir(String cid)
    {
    	return FileUtil.getFileAddress(FileUtil.getCommunityDir(cid), "bbs");
    	
    }
    
    /**
     * Unlike getCommunityBBSDir, which joins only bbs, this joins the whole relative Upload path,
     * which itself begins with the bbs folder.
     */
    public static String getCommunityBBSUploadDir(String cid)//获取上传目录
    {
    	return FileUtil.getFileAddress(FileUtil.getCommunityDir(cid), Dir.Upload);
    	
    }

    /**
     * Prints the class-path root and the process working directory.
     */
    public static void main(String[] args)
    {
    	String path= Class.class.getClass().getResource("/").getPath();
 
    	System.out.println(path);
    	
        String dir1=System.getProperty("user.dir");
    	System.out.println(dir1);

    
    }
    
}
