/*
 * Defines the error codes 13000–13016 for failures in file and directory operations, and a table
 * giving a level, an English text and a user prompt for each code. The last three digits of the
 * code select a row, so the row order in messageTable must follow the code order: DirNotExist is
 * row 0 and CreateURL is row 16.
 */
package vig.core.exception;

/**
 * 在物理资源操作(包括对本地数据源和主机的删除,创建等操作时产生的异常)
 */
public class PhysicsServiceException extends VIGException {

	/**
	 * 指定的目录不存在
	 */
	public static final int DirNotExist = 13000;

	/**
	 * 指定的目录已经存在
	 */
	public static final int DirExist = 13001;

	/**
	 * 指定的文件已经存在
	 */
	public static final int FileExist = 13002;

	/**
	 * exception PhysicsServiceException.OldFileNotExist
	 */
    public static final int OldFileNotExist = 13003;
    
    /**
	 * exception PhysicsServiceException.DirOrFileNotExist
	 */
    public static final int DirOrFileNotExist = 13004;

    /**
	 * exception PhysicsServiceException.SourceFileNotExist
	 */
    public static final int SourceFileNotExist = 13005;
    
    /**
	 * exception PhysicsServiceException.DestFileNotExist
	 */
    public static final int DestFileNotExist = 13006;
    
    /**
	 * 异常名称PhysicsServiceException.DestFileIsNotDir<br>
	 */
    public static final int DestFileIsNotDir = 13007;
    
    /**
	 * 异常名称PhysicsServiceException.CopyDirToFile<br>
	 */
    public static final int CopyDirToFile = 13008;
    
    /**
     * 删除文件失败
     */
    public static final int DelFileFailure = 13009;
    
    /**
     * 删除目录失败
     */
    public static final int DelDirFailure = 13010;
    
    /**
     * 拷贝文件失败
     */
    public static final int CopyFileFailure = 13011;
    
    /**
     * 拷贝目录失败
     */
    public static final int CopyDirFailure = 13012;
    
    /**
     * 上传文件失败
     */
    public static final int FilePull = 13013;
    
    /**
     * 文件拷贝失败
     */
    public static final int FileCopy = 13014;
    
    /**
     * 上传文件已经存在
     */
    public static final int FilePullExist = 13015;
    
    /**
     * 文件上传时创建URL失败
     */
    public static final int CreateURL = 13016;


	/**
	 * 格式为：
	 * {异常级别, 英文说明, 用户提示信息}
	 */
	private static String[][] messageTable = {
			{ String.valueOf(VIGException.ERROR),
					"The directory is not exist!", "指定的目录不存在!" },
			{ String.valueOf(VIGException.ERROR),
					"The directory has exist!", "指定的目录已经存在!" },
			{ String.valueOf(VIGException.ERROR), "The file has exist!", "文件已经存在!" },
			{ String.valueOf(VIGException.ERROR),
					"The old file is not exist!", "旧文件不存在!" },
			{ String.valueOf(VIGException.ERROR),
					"The file or directory is not exist!", "指定的文件或目录不存在!" },
			{ String.valueOf(VIGException.ERROR),
					"The source file is not exist!", "源文件不存在!" },
			{ String.valueOf(VIGException.ERROR),
					"The destination file is not exist!", "移动的目标文件不存在!" },
			{ String.valueOf(VIGException.ERROR),
					"The destination file is not directory!", "移动的目标文件不是目录!" },
			{ String.valueOf(VIGException.ERROR),
					"Can not copy a directory into a file!", "不能把一个目录copy到一个文件中!" },
			{ String.valueOf(VIGException.ERROR),
					"Delete file failure!", "删除文件失败!" },
			{ String.valueOf(VIGException.ERROR),
					"Delete directory failure!", "删除目录失败!" },
			{ String.valueOf(VIGException.ERROR),
					"Copy file failure!", "拷贝文件失败!" },
			{ String.valueOf(VIGException.ERROR),
					"Copy directory failure!", "拷贝目录失败!" },
			{ String.valueOf(VIGException.ERROR),
					"FillPull failure!", "上传文件失败!" },
			{ String.valueOf(VIGException.ERROR),
					"FileCopy failure!", "拷贝文件失败!" },
			{ String.valueOf(VIGException.ERROR),
					"File to FilePull exist!", "要上传的文件已存在!" },
			{ String.valueOf(VIGException.ERROR),
					"Create URL failure while FilePull", "文件上传时创建URL失败!" }
			};;

	/**
	 * type should be one of the codes above. message is the detail text returned by getMessage and
	 * getExpMessage, while the user prompt comes from messageTable. occurentMethod and
	 * occurentClass record where the failure happened and are stored as given, with no null check.
	 */
	public PhysicsServiceException(int type, String message,
			String occurentMethod, String occurentClass) {
		// Passing this class's own static messageTable ties these codes to their prompts. For
		// example, FilePullExist (13015) gives 13015 % 1000 = 15, the row with level ERROR and
		// prompt "要上传的文件已存在!". A new code needs a new row at the same offset.
		super(type, message, messageTable, occurentMethod, occurentClass);
	}
}
