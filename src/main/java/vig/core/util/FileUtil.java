/*
 * Static helpers for paths and files. They find configured directories under the VIG home, join
 * and split path strings that may use either '/' or '\', and create, delete, rename and copy
 * files. The string helpers rest on getLastSlash and the slash tests, which treat both separators
 * alike, and getFileAddress adds the system separator only where neither part already supplies
 * one. filePull downloads over HTTP into a local path, and filePush copies a local file into a
 * server temp file and answers with its URL; both turn failures into a PhysicsServiceException
 * with a numeric code. The class keeps no state of its own.
 */
package vig.core.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import vig.core.communityservice.CommunityLoader;
import vig.core.configure.Config;
import vig.core.configure.SystemEnvironment;
import vig.core.configure.VigConfig;
import vig.core.construct.CommunityDescriptor;
import vig.core.exception.PhysicsServiceException;
import vig.core.exception.VIGException;

public class FileUtil {

	/**
	 * Setup, file and temp directories come straight from VIG properties, while the cachedb,
	 * config and logs directories below are derived from the VIG home.
	 */
	public static String getSetupDir() {
		String path = VigConfig.getVigProperty("initparam.path.setupdir");
		return path;
	}

	public static String getFileDir() {
		String path = VigConfig.getVigProperty("initparam.path.filedir");
		return path;
	}

	public static String getTempDir() {
		String path = VigConfig.getVigProperty("initparam.path.tempdir");
		return path;
	}

	/**
	 * Each of these joins a fixed folder name onto the VIG home with getFileAddress, so a
	 * separator is added only when the home path lacks a trailing one.
	 */
	public static String getCachedbDir() {
		return getFileAddress(VigConfig.getVigHome(), "cachedb");
	}

	public static String getConfigDir() {
		return getFileAddress(VigConfig.getVigHome(), "config");
	}

	public static String getLogDir() {
		return getFileAddress(VigConfig.getVigHome(), "logs");
	}

	/**
	 * Nests an application's folder under the config directory, e.g. home h and name app give h,
	 * sep, config, sep, app.
	 */
	public static String getConfigDirOfApplication(String applicationName) {
		return getFileAddress(getConfigDir(), applicationName);

	}

	/**
	 * 获取社区数据所在目录
	 * 
	 * @return 社区数据目录
	 */
	public static String getCommunityFileDir() {
		// The configured value is joined onto the VIG home; when that value starts with a slash it
		// is appended without a second separator.
		String path = VigConfig.getVigProperty("initparam.path.communitydir");
		return getFileAddress(VigConfig.getVigHome(), path);

	}

	/**
	 * 获取某个社区数据所在目录
	 * 
	 * @param community
	 *            某个社区名称
	 * @return 社区数据目录，找不到该社区时返回null
	 */
	public static String getCommunityDir(String community) {
		// The descriptor comes from the CommunityLoader singleton; an unknown name yields null
		// here rather than an exception.
		CommunityDescriptor descriptor = CommunityLoader.getInstance()
				.getSpecialCommunity(community);
		if (descriptor == null)
			return null;
		else
			return descriptor.fileDir;

	}

	public static String getDownLoadFileDir() {
		// A missing or empty DownLoadFileDir setting falls back to the configured temp directory.
		String filePath = Config.getProperty("DownLoadFileDir");
		if (StringUtil.isNullOrEmpty(filePath))
			filePath = FileUtil.getTempDir();
		return filePath;
	}

	public static boolean isURI(String address) {
		if (address == null || address.equals("")) {
			return false;
		} else if (address.toLowerCase().startsWith("http://")
				|| address.toLowerCase().startsWith("ftp://")
				|| address.toLowerCase().startsWith("https://")) {
			return true;
		} else {
			return false;
		}
	}

	public static String getFileName(String pathName) {

		if (pathName == null || pathName.equals("")) {
			return null;
		}

		else {

			// With no slash getLastSlash returns -1, so the whole string is the name; e.g.
			// "a/b\c.txt" yields "c.txt" because the later backslash wins.
			return pathName.substring(getLastSlash(pathName) + 1);
		}
	}

    /**
     * 从文件路径得到文件存放目录
     * 
     * @param pathName
     *            java.lang.String 文件路径
     * @return java.lang.String 文件所在目录
     */
	public static String getFileDir(String pathName) {

		if (pathName == null || pathName.equals("")) {
			return null;
		}

		else {
			int i = getLastSlash(pathName);

			// No separator means no directory part, so the result is the empty string; otherwise
			// the trailing separator itself is dropped, e.g. "a/b/c" gives "a/b".
			if (i < 0)
				i = 0;

			return pathName.substring(0, i);
		}
	}

	public static String getFileAddress(String directory, String filename) {

		if (directory == null)
			directory = "";

		if (filename == null)
			filename = "";

		String ds = "";
		
		// A separator goes in only when both parts are non-empty and neither supplies one at the
		// join, so ("a/", "b") gives "a/b" and ("", "b") gives "b".
		if(!directory.equals("")&&!FileUtil.endWithSlash(directory)&&!filename.equals("")&&!FileUtil.startWithSlash(filename))
			ds = SystemEnvironment.getDirSlash();
			

		return directory + ds + filename;
	}

	/**
	 * 组合基本地址和文件名
	 * 
	 * @param directory
	 *            java.lang.String 基本地址
	 * @param filename
	 *            java.lang.String 文件名
	 * @return java.lang.String 以"/"连接的地址
	 */
	public static String getUrlAddress(String directory, String filename) {
		if (directory == null)
			directory = "";
		if (filename == null)
			filename = "";

		String ds = "";
		// Same joining rule as getFileAddress, but always with "/", since URLs do not follow the
		// local separator.
		if (!directory.equals("") && !FileUtil.endWithSlash(directory)
				&& !filename.equals("") && !FileUtil.startWithSlash(filename))
			ds = "/";

		return directory + ds + filename;
	}

	/**
	 * 文件类型
	 * 
	 * @param filename
	 *            String
	 * @return String
	 */
	public static String getFileType(String filename) {
		if (filename == null || filename.equals(""))
			return "";

		// The extension is everything after the last dot in the whole string; no dot returns ""
		// rather than null.
		int pos = filename.lastIndexOf(".");
		if (pos != -1) {
			String fileExt = filename.substring(pos + 1);
			return fileExt;
		} else
			return "";
	}

	public static String getFileName(String filename, String fileExt) {
		// A null or empty name gives "" whatever the extension; an empty extension leaves the name
		// unchanged.
		if (filename == null || filename.equals(""))
			return "";
		else if (fileExt != null && !fileExt.equals(""))
			return filename + "." + fileExt;
		else
			return filename;

		}
	

	public static boolean endWithSlash(String string) {
		if (string == null)
			return false;

		// True exactly when the last separator is the last character; for "" the -1 from
		// getLastSlash plus one equals the length 0, so "" also counts.
		int i = getLastSlash(string);

		if (i + 1 != string.length())
			return false;
		else
			return true;

	}

	public static boolean startWithSlash(String string) {
		if (string == null)
			return false;

		// Only the first character is examined, and both '/' and '\' count.
		if (string.indexOf("/") == 0 || string.indexOf("\\") == 0)
			return true;
		else
			return false;
	}

	public static boolean isDir(String string) {
		if (string == null)
			return false;

		// Purely textual: any separator anywhere makes the string count as a directory, without
		// touching the file system.
		if (string.indexOf("\\") < 0 && string.indexOf("/") < 0)

			return false;
		else
			return true;

	}

    /**
     * @return 返回当前操作系统下的文件夹分隔符
     */
	public static String getDirSlash() {
		return SystemEnvironment.getDirSlash();
	}

    /**
     * 将字符串中所有的起始和结束的分隔符都截断(这些分隔符是'\'或者'/')
     * 
     * @param string
     *            java.lang.String 待处理的字符串
     * @return java.lang.String 返回处理后的字符串
     */
	public static String trimSlash(String string) {
		// Leading separators go first, then trailing ones, e.g. "//a/b\" becomes "a/b".
		return trunEndSlash(trunStartSlash(string));

	}

    /**
     * 将字符串中所有的起始的分隔符都截断(这些分隔符是'\'或者'/')
     * 
     * @param string
     *            java.lang.String 待处理的字符串
     * @return java.lang.String 返回处理后的字符串
     */
	public static String trunStartSlash(String string) {
		String returnString = string;

		// Recurses one character at a time until the first character is no longer a separator;
		// null passes through unchanged.
		if (startWithSlash(returnString))
			returnString = trunStartSlash(returnString.substring(1));

		return returnString;

	}

    /**
     * 将字符串中所有的结束的分隔符都截断(这些分隔符是'\'或者'/')
     * 
     * @param string
     *            java.lang.String 待处理的字符串
     * @return java.lang.String 返回处理后的字符串
     */
	public static String trunEndSlash(String string) {
		String returnString = string;

		// The length check stops the recursion at "", which endWithSlash accepts, because
		// substring(0, -1) would throw.
		if (endWithSlash(returnString) && returnString.length() > 0)
			returnString = trunEndSlash(returnString.substring(0, returnString
					.length() - 1));

		return returnString;

	}

	/**
	 * 得到最后一个分隔符('\'或'/')在字符串的位置
	 * 
	 * @param string
	 *            java.lang.String 待处理的字符串
	 * @return int 返回位置
	 */
	public static int getLastSlash(String string) {
		if (string == null)
			return -1;

		int i = string.lastIndexOf("/");

		int j = string.lastIndexOf("\\");

		// Takes whichever separator occurs later, so for "a\b/c" the result is 3.
		return i > j ? i : j;

	}

	public static String getFileAddress(String[] sources) {
		// Folds the parts from left to right starting from "", so {"a", "b", "c"} becomes a, sep,
		// b, sep, c, and empty parts add no separator.
		String result = "";
		for (int i = 0; i < sources.length; i++)
			result = getFileAddress(result, sources[i]);
		return result;
	}

    /**
     * 获取文件列表
     * 
     * @param directory
     *            java.lang.String 文件所在目录
     * @return java.lang.String[] 目录下的文件列表
     */
	public static String[] getFileList(String directory) {
		File folder = new File(directory);

		// A missing path gives null; File.list also returns null when the path exists but is not a
		// directory.
		if (!folder.exists())
			return null;
		else
			return folder.list();

	}

	/**
	 * 直接修改文件名称，使得同名文件不在同目录中产生，同时应保证该文件类型不为目录
	 * 
	 * 实现方法是将"~"和一个0-99的随机数附加于文件名之后
	 * 
	 * @param fileName
	 *            java.lang.String 要修改的文件名称(含文件路径)
	 * @return java.lang.String 返回修改后的文件名称
	 */
	public static String renameSameName(String fileName) {
		if (fileName == null || fileName.equals(""))
			return null;

		int i = fileName.lastIndexOf(".");

		// A dot at or before the last separator belongs to a directory name, so the file is
		// treated as having no extension.
		if (i <= getLastSlash(fileName)) // 文件最后一个点号在分割符或者前面，应该不包含扩展名
			i = -1;

		// The suffix is "~" plus a whole number from 0 to 99, e.g. "/d/a.txt" with 42 becomes
		// "/d/a~42.txt" and "/d.x/a" becomes "/d.x/a~42".
		Double random = new Double(Math.floor(Math.random() * 100));

		String fullfilename = null;

		String filename = "~" + String.valueOf(random.intValue());

		if (i >= 0)
			fullfilename = fileName.substring(0, i) + filename + "."
					+ fileName.substring(i + 1);
		else
			fullfilename = fileName + filename;
		return fullfilename;

	}

    /**
     * 判断目录是否存在
     * 
     * @param dirName
     *            java.lang.String 目录名称
     * @return boolean 如果存在返回true，反之为false
     */
	public static boolean dirExist(String dirName) {
		File folder = new File(dirName);

		return folder.exists();

	}

    /**
     * 判断文件是否存在
     * 
     * @param filename
     *            java.lang.String 文件名称(包含路径)
     * @return boolean 如果存在返回true，反之为false
     */
	public static boolean fileExist(String filename) {
		File file = new File(filename);

		return file.exists();

	}

	/**
	 * 新建文件，注意文件路径的目录必须存在
	 * 
	 * @param filename
	 *            java.lang.String 文件名称(包含路径)
	 * @return boolean 如果原文件已经存在或新建文件成功，则返回true，否则返回false
	 */
	public static boolean newFile(String filename) {
		File newfile = new File(filename);

		// An existing path counts as success without being created; any exception from
		// createNewFile, such as the IOException for a missing parent directory, yields false.
		if (newfile.exists())
			return true;

		try {
			return newfile.createNewFile();
		} catch (Exception e) {
			return false;
		}

	}

	public static boolean deleteFile(String filename) {
		File delfile = new File(filename);

		// Returns false both when the path is absent and when File.delete fails.
		if (delfile.exists())
			return delfile.delete();
		else
			return false;
	}

	public static void rename(String oldPath, String newPath) {
		// Does nothing when either path is null or empty or when the source does not exist.
		if (StringUtil.isNullOrEmpty(oldPath)
				|| StringUtil.isNullOrEmpty(newPath))
			return;
		File oldFile = new File(oldPath);
		if (!oldFile.exists())
			return;
		File newFile = new File(newPath);
		oldFile.renameTo(newFile);

	}

	public static void StringToFile(String result, String filename) {
		if (StringUtil.isNullOrEmpty(result)
				|| StringUtil.isNullOrEmpty(filename))
			return;
		try {
			File jarFile = new File(filename);
			// Writes the decoded Base64 content, replacing any existing file. An IOException is
			// printed and swallowed, but a Base64 decoding error is not caught here and reaches
			// the caller.
			if (!jarFile.exists())
				jarFile.createNewFile();
			byte[] bfile = decodeBase64(result);
			try (BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(jarFile))) {
				bos.write(bfile, 0, bfile.length);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Decodes Base64 text written chunk by chunk: each chunk may end in its own padding, so the
	 * text is decoded piece by piece, a piece ending after a padded atom.
	 */
	static byte[] decodeBase64(String text) {
		// Characters outside the Base64 alphabet and '=', such as line breaks, are stripped before
		// the text is cut into four-character groups.
		String atoms = text.replaceAll("[^A-Za-z0-9+/=]", "");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int start = 0;
		for (int i = 0; i < atoms.length(); i += 4) {
			int end = Math.min(i + 4, atoms.length());
			// A piece closes at each group holding '=' and at the end of the text. For example,
			// with 12 characters where only the second group holds '=', [0,8) and [8,12) are
			// decoded separately, because the JDK decoder rejects data after padding.
			if (atoms.substring(i, end).indexOf('=') >= 0 || end == atoms.length()) {
				out.writeBytes(Base64.getDecoder().decode(atoms.substring(start, end)));
				start = end;
			}
		}
		return out.toByteArray();
	}

	public static void StringToClobFile(String fileStr, String classFileName) {
		if (StringUtil.isNullOrEmpty(fileStr)
				|| StringUtil.isNullOrEmpty(classFileName))
			return;
		try {
			File jarFile = new File(classFileName);
			if (!jarFile.exists())
				jarFile.createNewFile();
			try (BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(jarFile))) {
				// getBytes uses the platform default charset, so the bytes on disk depend on the
				// JVM's encoding setting.
				byte[] bfile = fileStr.getBytes();
				bos.write(bfile);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static boolean filePull(String urlString, String directory,
			String filename) throws VIGException {
		// Joins directory and name with the local separator and always overwrites.
		return filePull(urlString, getFileAddress(directory, filename), true);
	}

	/**
	 * 通过给定的URL指定的文件拷贝到本地指定的文件路径和文件名中
	 * 
	 * @param urlString
	 * @return boolean 返回true表示成功，false表示失败
	 */
	public static boolean filePull(String urlString, String filepath,
			boolean overwrite) throws VIGException {
		URL url = null;
		try {
			// A malformed URL is printed and leaves url null, so the URL overload returns false
			// instead of throwing.
			url = new URL(urlString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return filePull(url, filepath, overwrite);
	}

	public static boolean filePull(URL url, String filepath, boolean overwrite)
			throws VIGException {
		if (url == null || filepath == null)
			return false;
		File fpFile = new File(filepath);
		// With overwrite off, an existing file is kept and the call returns false, the same result
		// as a null argument.
		if (!overwrite && fpFile.exists())
			return false; // 不需要覆盖,且有相同文件

		// 覆盖掉本地相同文件,并复制给远程端文件
		deleteFile(filepath);
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			final int BUF_SIZE = 4096;// buffer size
			byte[] buf = new byte[BUF_SIZE];
			int ln = 0;
			HttpURLConnection uc;
			// Any earlier copy at filepath is deleted before this connection opens, so a failed
			// pull leaves no file there or only a partial one.
			uc = (HttpURLConnection) url.openConnection();
			uc.connect();
			bis = new BufferedInputStream(uc.getInputStream());
			bos = new BufferedOutputStream(new FileOutputStream(new File(
					filepath)));
			while ((ln = bis.read(buf)) != -1) {
				bos.write(buf, 0, ln);

			}
			// Closing inside the try lets a failing final flush become a PhysicsServiceException.
			// The finally calls matter only on failure paths, and closing an already closed
			// buffered stream again has no effect.
			bis.close();
			bos.flush();
			bos.close();
		} catch (Exception e) {
			System.out.println("FileUtil.filePull() "
					+ "now prints Stack Trace......");
			e.printStackTrace();
			int errno = 13015;
			// HttpURLConnection reports a 404 as FileNotFoundException from getInputStream, as
			// FileOutputStream does for an unopenable path, so both map to 13005 and everything
			// else to 13015.
			if (e instanceof FileNotFoundException) //如果没找到要拷贝的文件
				{ errno = 13005; }
            throw new PhysicsServiceException(errno, e.getMessage() + ". " + "savePath"
                    + "=" + filepath, "filePull", "FileUtil");
		} finally {
			closeQuietly(bis);
			closeQuietly(bos);
		}
		return true;
	}

	/**
	 * 把本地机子上的文件复制到服务器端的指定文件中
	 * 
	 * @param fromDir
	 *            String 本地或服务器文件路径
	 * @param tmpFilename
	 *            String 复本地或服务器的文件名
	 * @return String 文件在服务器临时目录中的网络地址
	 * @throws VIGException
	 */

	public static String filePush(String fromDir, String tmpFilename)
			throws VIGException {
		return filePush(fromDir, tmpFilename, true);
	}

	public static String filePush(String fromDir, String toWEBFileName,
			boolean overwrite) throws VIGException {
		// With overwrite off and an existing target, nothing is copied and the URL for the
		// existing file is returned.
		File fpFile = new File(toWEBFileName);
		// 查看已复制的文件与要需要持久化的文件是否重名
		if (!overwrite && fpFile.exists()) { // 不需要覆盖,且有相同文件
			return getUrlAddress(SystemUtil.getServerNetworkTempDir(),
					getFileName(toWEBFileName));
		}
		deleteFile(toWEBFileName);
		File classFile = new File(fromDir);
		// A missing source raises no error: the target has already been deleted, and the URL is
		// still returned.
		if (classFile.exists()) {
			BufferedInputStream bis = null;
			BufferedOutputStream bos = null;
			try {
				int BUF_SIZE = 8192;// buffer size
				byte[] buf = new byte[BUF_SIZE];
				int ln;
				bis = new BufferedInputStream(new FileInputStream(classFile));
				bos = new BufferedOutputStream(new FileOutputStream(new File(
						toWEBFileName)));
				while ((ln = bis.read(buf)) != -1) {
					bos.write(buf, 0, ln);
				}
				// As in filePull, the explicit closes surface flush failures, and closeQuietly in
				// finally covers the failure paths.
				bis.close();
				bos.flush();
				bos.close();
			} catch (Exception e) {
				e.printStackTrace();
				int errno = 13015;
				if (e instanceof FileNotFoundException) //如果没找到要拷贝的文件
					{ errno = 13005; }
				throw new PhysicsServiceException(errno, e.getMessage() + ". "
						+ "fromDir" + "=" + fromDir + ", " + "filename" + "="
						+ toWEBFileName, "filePush", "FileUtil");
			} finally {
				closeQuietly(bis);
				closeQuietly(bos);
			}
		}
		// The URL is built from the target's file name alone under the server network temp
		// directory; the target's own directory does not enter it.
		return getUrlAddress(SystemUtil.getServerNetworkTempDir(),
				getFileName(toWEBFileName));
	}

	public static boolean newDir(String directory) {

		if (StringUtil.isNullOrEmpty(directory))
			return false;

		File newfile = new File(directory);

		// Any existing path, file or directory, counts as success; mkdir creates only one level
		// and fails if the parent is missing.
		if (newfile.exists())
			return true;

		return newfile.mkdir();

	}

	/**
	 * 逐级创建由多层目录组成的地址，已存在的目录会被跳过
	 * 
	 * @param directory
	 * @return 全部目录创建成功或已存在时返回true
	 */
	public static boolean newRecursiveDir(String directory) {

		if (StringUtil.isNullOrEmpty(directory))
			return false;

		// Only the system separator splits the path, so a segment written with the other slash is
		// not split and falls to a single mkdir call.
		String dirSlash = FileUtil.getDirSlash();

		int start = -1;
		while (true) {
			// 跳过位于开头的分隔符
			if ((start = directory.indexOf(dirSlash, start + 1)) == 0)
				continue;

			// Each separator after position 0 triggers newDir on the prefix that
			// StringUtil.getSubString cuts up to it; a separator at position 0 is skipped, because
			// the search just moves past it.
			if (start >= 0) {
				if (!newDir(StringUtil.getSubString(directory, 0, start)))
					return false;
			} else {
				// Once no separator remains, the full path is created; the method returns true
				// only if every level succeeded or already existed.
				if (!newDir(directory))
					return false;
				else
					return true;
			}
		}

	}

	/**
	 * Lets finally blocks pass streams that were never opened and prints close failures instead of
	 * throwing, so they cannot replace the exception already in flight.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) throws Exception {
		// Manual check: removes a relative file, then downloads from a local server into D:/ with
		// overwrite on.
		FileUtil.deleteFile("anquan.jpg");
	    FileUtil.filePull(FileUtil.getFileAddress("http://localhost:8080/vig/temp",
				"anquan.jpg"), FileUtil.getFileAddress("D:/",
				"anquan.jpg"), true);

	}

}
