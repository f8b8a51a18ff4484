/*
 * Wraps java.io.File operations on paths given as strings: listing the plain files or the
 * subdirectories of a directory, creating, renaming, deleting, reading, appending to, copying and
 * moving. Missing or clashing paths are reported by throwing PhysicsServiceException with a code
 * and a message, while lower-level failures mostly come back as false. delete and copy recurse
 * through fileList and dirList, handling plain files before subdirectories, and move is copy
 * followed by deleting the source. The class holds no state, so calls do not depend on each other.
 */
package vig.core.physicsservice.wrapper.filewrapper;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import vig.core.exception.PhysicsServiceException;
import vig.core.exception.VIGException;
import vig.core.util.FileUtil;

public class FileManage {

	/**
	 * Returns bare entry names, not full paths, keeping only plain files. A path that is missing,
	 * or that File.list cannot read as a directory (a plain file, for one), throws DirNotExist. An
	 * empty directory gives an empty array.
	 */
	public String[] fileList(String path) throws VIGException {
		File file = new File(path);
		List fileList = new ArrayList();
		if (!file.exists())
			throw new PhysicsServiceException(PhysicsServiceException.DirNotExist, "指定的目录不存在", "fileList",
					"FileManage");
		String[] strFileList = file.list();
		if (strFileList == null)
			throw new PhysicsServiceException(PhysicsServiceException.DirNotExist, "指定的目录不存在", "fileList",
					"FileManage");
		for (String filePath : strFileList) {
			// Each name is resolved against path through FileUtil.getFileAddress before the isFile
			// test, since a bare name would be tested relative to the working directory.
			File newFile = new File(FileUtil.getFileAddress(path, filePath));
			if (newFile.isFile())
				fileList.add(newFile.getName());
		}
		return (String[]) fileList.toArray(new String[0]);
	}

	/**
	 * Same walk as fileList but keeps only subdirectories, so the two lists together split a
	 * directory's entries; entries that are neither appear in neither.
	 */
	public String[] dirList(String path) throws VIGException {
		File file = new File(path);
		List fileList = new ArrayList();
		if (!file.exists())
			throw new PhysicsServiceException(PhysicsServiceException.DirNotExist, "指定的目录不存在", "dirList",
					"FileManage");
		String[] strFileList = file.list();
		if (strFileList == null)
			throw new PhysicsServiceException(PhysicsServiceException.DirNotExist, "指定的目录不存在", "dirList",
					"FileManage");
		for (String filePath : strFileList) {
			File newFile = new File(FileUtil.getFileAddress(path, filePath));
			if (newFile.isDirectory())
				fileList.add(newFile.getName());
		}
		return (String[]) fileList.toArray(new String[0]);
	}

	/**
	 * mkdir creates only the last path element, so a missing parent gives false; an existing path
	 * throws DirExist rather than returning false.
	 */
	public boolean newDir(String path) throws VIGException {
		File file = new File(path);
		if (file.exists())
			throw new PhysicsServiceException(PhysicsServiceException.DirExist, "目录已经存在", "newDir",
					"FileManage");
		return file.mkdir();
	}

	/**
	 * An existing path throws FileExist, while any exception from createNewFile, such as an
	 * IOException for a missing parent directory, is swallowed and becomes false.
	 */
	public boolean newFile(String path) throws VIGException {
		File file = new File(path);
		if (file.exists())
			throw new PhysicsServiceException(PhysicsServiceException.FileExist, "文件已经存在", "newFile",
					"FileManage");
		try {
			return file.createNewFile();

		} catch (Exception e) {
		}
		return false;

	}

	/**
	 * Only the source is checked; a failed File.renameTo shows up as false, not as an exception.
	 */
	public boolean reName(String oldPath, String newPath) throws VIGException {
		File file = new File(oldPath);
		File newFile = new File(newPath);
		if (!file.exists())
			throw new PhysicsServiceException(PhysicsServiceException.OldFileNotExist, "旧文件不存在", "reName",
					"FileManage");
		return file.renameTo(newFile);
	}

	/**
	 * For a directory, its plain files go first, then each subdirectory recursively, and the
	 * directory itself last, because File.delete fails on a non-empty directory. Any failing step
	 * throws, so the directory branch returns only true; a path that is neither file nor directory
	 * returns false.
	 */
	public boolean delete(String path) throws VIGException {
		boolean delete = false;
		File file = new File(path);
		if (!file.exists())
			throw new PhysicsServiceException(PhysicsServiceException.DirOrFileNotExist, "指定的文件或目录不存在", "delete",
					"FileManage");
		if (file.isFile())
			delete = file.delete();
		else if (file.isDirectory()) {
			String[] filelist = fileList(path);
			for (int i = 0; i < filelist.length; i++)
				if (!delete(FileUtil.getFileAddress(path, filelist[i])))
					throw new PhysicsServiceException(PhysicsServiceException.DelFileFailure, "删除文件" + filelist[i]
							+ "失败", "delete", "FileManage");

			String[] dirlist = dirList(path);
			for (int i = 0; i < dirlist.length; i++)
				if (!delete(FileUtil.getFileAddress(path, dirlist[i])))
					throw new PhysicsServiceException(PhysicsServiceException.DelDirFailure, "删除目录"
							+ dirlist[i] + "失败", "delete", "FileManage");

			delete = file.delete();
			if (!delete)
				throw new PhysicsServiceException(PhysicsServiceException.DelDirFailure, "删除目录" + file.getName()
						+ "失败,可能不未空", "delete", "FileManage");
		}
		return delete;
	}

	/**
	 * Uses the platform default charset and ends every line with \n, the last one included,
	 * whatever the original endings were: a three-line file with CRLF endings comes back with
	 * three \n. A missing file throws FileNotFoundException.
	 */
	public String read(String path) throws IOException {
		StringBuffer strBuf = new StringBuffer();
		File file = new File(path);
		BufferedReader bReader = new BufferedReader(new FileReader(file));
		try {
			String lineString = bReader.readLine();
			while (lineString != null) {
				strBuf.append(lineString + "\n");
				lineString = bReader.readLine();
			}
		} finally {
			bReader.close();
		}
		return strBuf.toString();
	}

	public void write(String path, String conText) throws IOException {
		File file = new File(path);
		if (file.exists()) {
			RandomAccessFile rFile = new RandomAccessFile(file, "rw");
			try {
				// Moving the pointer to the current length appends, so existing content is kept.
				rFile.seek(rFile.length());
				rFile.write(conText.getBytes());
			} finally {
				rFile.close();
			}
		} else {
			// close in finally also flushes the buffered stream; without it the text could stay
			// unwritten.
			OutputStreamWriter osWriter = new OutputStreamWriter(
					new BufferedOutputStream(new FileOutputStream(file)));
			try {
				osWriter.write(conText, 0, conText.length());
			} finally {
				osWriter.close();
			}
		}
	}

	/**
	 * desc must be an existing directory. Exceptions from copy are swallowed, so a failed copy
	 * returns false and keeps the source; src is deleted only after copy returned true. A
	 * directory src has its contents, not itself, placed into desc.
	 */
	public boolean move(String src, String desc) throws VIGException {
		boolean flag = false;
		File fileSrc = new File(src);
		File fileDesc = new File(desc);
		if (!fileSrc.exists())
			throw new PhysicsServiceException(PhysicsServiceException.SourceFileNotExist, "源文件不存在", "move",
					"FileManage");
		if (!fileDesc.exists())
			throw new PhysicsServiceException(PhysicsServiceException.DestFileNotExist, "移动的目标文件不存在", "move",
					"FileManage");
		if (fileDesc.isFile())
			throw new PhysicsServiceException(PhysicsServiceException.DestFileIsNotDir, "移动的目标文件不是目录", "move",
					"FileManage");
		try {
			flag = copy(src, desc);
		} catch (Exception e) {
		}

		if (flag)
			flag = delete(src);
		return flag;

	}

	/**
	 * A directory source has its contents copied into desc: plain files first, each to desc plus
	 * its name, then for each subdirectory newDir creates its counterpart and the copy recurses.
	 * desc itself is not created, and newDir throws DirExist if desc already holds a subdirectory
	 * of that name.
	 */
	public boolean copy(String src, String desc) throws VIGException {
		boolean flag = false;
		File fileSrc = new File(src);
		File fileDesc = new File(desc);
		if (fileSrc.isDirectory()) {
			if (fileDesc.isFile())
				throw new PhysicsServiceException(PhysicsServiceException.CopyDirToFile, "不能把一个目录copy到一个文件中",
						"copy", "FileManage");
			String[] StringList = fileList(src);
			for (int i = 0; i < StringList.length; i++)
				if (!(flag = copy(FileUtil.getFileAddress(src, StringList[i]),
						FileUtil.getFileAddress(desc, StringList[i])))) {
					throw new PhysicsServiceException(PhysicsServiceException.CopyFileFailure, "copy文件"
							+ StringList[i] + "失败", "copy", "FileManage");
				}
			String[] DirList = dirList(src);
			for (int i = 0; i < DirList.length; i++) {
				newDir(FileUtil.getFileAddress(desc, DirList[i]));
				if (!(flag = copy(FileUtil.getFileAddress(src, DirList[i]),
						FileUtil.getFileAddress(desc, DirList[i]))))
					throw new PhysicsServiceException(PhysicsServiceException.CopyDirFailure, "copy目录"
							+ DirList[i] + "失败", "copy", "FileManage");
			}

			// Getting here means every recursive copy returned true, since a false would have
			// thrown. An empty source directory runs no copies and leaves flag false, so true is
			// returned explicitly.
			if (StringList.length != 0 || DirList.length != 0)
				return flag;
			else
				return true;
		} else if (fileSrc.isFile()) {
			// A file copied onto a directory is redirected to desc plus the source name by one
			// recursive call.
			if (fileDesc.isDirectory()) {
				if (!(flag = copy(src, FileUtil.getFileAddress(desc,
						fileSrc.getName()))))
					throw new PhysicsServiceException(PhysicsServiceException.CopyFileFailure, "copy文件"
							+ fileSrc.getName() + "失败", "copy", "FileManage");
			} else {
				// Copies in 4096-byte chunks; FileOutputStream truncates an existing desc file.
				// Any exception is printed and control falls through to return false.
				FileInputStream sfis = null;
				FileOutputStream sfos = null;
				try {
					sfis = new FileInputStream(src);
					sfos = new FileOutputStream(desc);
					byte[] buf = new byte[4096];
					int len;
					while ((len = sfis.read(buf)) != -1)
						sfos.write(buf, 0, len);
					sfos.flush();
					sfos.close();
					sfis.close();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Closing again in finally covers the exception path; closing an already
					// closed stream has no effect.
					try {
						if (sfos != null)
							sfos.close();
					} catch (IOException e) {
					}
					try {
						if (sfis != null)
							sfis.close();
					} catch (IOException e) {
					}
				}
			}
		}
		// Also reached when src does not exist at all, giving false.
		return flag;
	}

	public String getParentPath(String path) throws VIGException {
		File file = new File(path);
		if (!file.exists())
			throw new PhysicsServiceException(PhysicsServiceException.DirOrFileNotExist, "指定的文件或目录不存在",
					"getParentPath", "FileManage");
		// File.getParent returns null when path has no parent part, such as a bare relative name.
		return file.getParent();
	}

	public boolean filePull(URL url, String path) throws VIGException {

		return FileUtil.filePull(url, path, true);

	}

}
