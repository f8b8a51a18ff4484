/*
 * Implements FileServices by moving files through FileUtil: uploads pull from a source into a
 * server location, and downloads push a source into the temp directory. Community uploads and
 * deletes call CommunityLoader.fresh afterwards so that it sees the changed file set. A
 * VIGException is printed and rethrown as VIGSOAPFaultException.
 */
package vig.core.physicsservice.fileservices;

import java.io.File;
import java.io.IOException;

import vig.core.communityservice.CommunityLoader;
import vig.core.exception.VIGException;
import vig.core.exception.VIGSOAPFaultException;
import vig.core.fileservicesproxy.FileServices;
import vig.core.util.FileUtil;

public class FileServicesImp implements FileServices {

	/**
	 * Resolves fileName under dir, then compares canonical paths: the target must lie strictly
	 * inside dir. With dir "/c", "../etc" resolves to "/etc" and is rejected, and a name resolving
	 * to "/c" itself is rejected too. A null dir means the working directory. The
	 * IllegalArgumentException is unchecked and is not wrapped as a SOAP fault.
	 */
	private static String getFileAddressInDir(String dir, String fileName) {
		String address = FileUtil.getFileAddress(dir, fileName);
		try {
			File base = new File(dir == null ? "" : dir).getCanonicalFile();
			File target = new File(address).getCanonicalFile();
			if (target.equals(base) || !target.toPath().startsWith(base.toPath())) {
				throw new IllegalArgumentException("Invalid file name: " + fileName);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Invalid file name: " + fileName, e);
		}
		return address;
	}

	public boolean fileUpload(String sourceURL, String dir, String targetFileName) throws VIGException {
		try {
			return FileUtil.filePull(sourceURL, FileUtil.getFileAddress(dir, targetFileName), true);
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	/**
	 * The target path is used exactly as given.
	 */
	public boolean fileUpload(String file, String target) throws VIGException {
		try {
			return FileUtil.filePull(file, target, true);
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	public boolean fileUploadCommunity(String source, String targetFileName)
			throws VIGException {
		boolean isSuccess = false;
		try {

			isSuccess = FileUtil.filePull(source, getFileAddressInDir(
					FileUtil.getCommunityFileDir(), targetFileName), true);
			// The refresh runs whenever filePull returns, even when it returns false, and is
			// skipped when filePull throws.
			CommunityLoader.getInstance().fresh();

		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
		return isSuccess;
	}

	public boolean fileDeleteCommunity(String fileName) {
		// An invalid name throws before anything is deleted or refreshed; after that, the refresh
		// runs whether or not the delete succeeded.
		boolean isDeleted = FileUtil.deleteFile(getFileAddressInDir(
				FileUtil.getCommunityFileDir(), fileName));
		CommunityLoader.getInstance().fresh();
		return isDeleted;
	}

	public String fileDownload(String source) throws VIGException {
		try {
			// The target name is taken from the source with FileUtil.getFileName.
			return fileDownload(source, FileUtil.getFileName(source));
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	public String fileDownload(String source, String targetFileName)
			throws VIGException {
		try {
			String tempdir = FileUtil.getTempDir();
			return FileUtil.filePush(source, getFileAddressInDir(tempdir,
					targetFileName), false);
		} catch (VIGException e) {
			e.printStackTrace();
			throw new VIGSOAPFaultException(e);
		}
	}

	/**
	 * Manual run that uploads one sample community file and prints the result; exceptions are
	 * swallowed.
	 */
	public static void main(String args[]) {
		FileServicesImp fsi = new FileServicesImp();

		try {
			boolean result = fsi.fileUploadCommunity(
							"http://10.61.0.42:8080/temp/00001.xml",
					"00001.xml");
			System.out.println(result);
		} catch (Exception e) {
		}

	}

}
