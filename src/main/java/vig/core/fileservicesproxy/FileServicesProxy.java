package vig.core.fileservicesproxy;

import java.net.URL;

import vig.core.configure.VigConfig;
import vig.core.exception.VIGException;
import vig.core.exception.WSException;
import vig.core.fileservicesproxy.client.FileServicesImpService;
import vig.core.fileservicesproxy.client.FileServicesImpServiceLocator;
import vig.core.fileservicesproxy.client.FileServicesImpSoapBindingStub;
import vig.core.util.SystemUtil;
import vig.core.util.VIGServer;

/**
 * 功能描述: 文件处理
 */
public class FileServicesProxy implements FileServices {

	private FileServicesImpSoapBindingStub stub = null;

	public FileServicesProxy(String servername, String serverport) {
		// getFileServicesStub returns null when the address cannot be built, in which case this
		// constructor throws IllegalStateException naming the server it could not reach.
		stub = this.getFileServicesStub(servername, serverport);
		if (stub == null) {
			throw new IllegalStateException("File service stub could not be created for " + servername + ":" + serverport);
		}
		stub.setTimeout(VIGServer.TimeOut.FileService_TimeOut);
	}

	/**
	 * Leaves stub null, so the service methods work only on instances built with the two-argument
	 * constructor.
	 */
	public FileServicesProxy() {

	}

	/**
	 * 业务软件应用中，上传文件时调用的接口，支持文件上传更新操作
	 * 
	 * @param path
	 * @param name
	 * @param fileInfo
	 * @throws VIGException
	 */
	public boolean fileUpload(String path, String name, String fileInfo) throws VIGException {
		try {
			return stub.fileUpload(path, name, fileInfo);
		} catch (Exception exp) {
			// Remote failures are rewrapped so that the server-side message, class, method and
			// stack trace reach the caller.
			throw new WSException(exp);
		}
	}

	/**
	 * 业务软件应用中，上传文件时调用的接口，支持文件上传更新操作
	 * 
	 * @param fileInfo
	 * @param targetPath
	 * @throws VIGException
	 */
	public boolean fileUpload(String fileInfo, String targetPath) throws VIGException {
		try {
			return stub.fileUpload(fileInfo, targetPath);
		} catch (Exception exp) {
			throw new WSException(exp);
		}
	}

	/**
	 * 上传社区文件
	 * 
	 * @param communityObjId
	 * @param path
	 * @return
	 * @throws VIGException
	 */
	public boolean fileUploadCommunity(String communityObjId, String path) throws VIGException {
		try {
			return stub.fileUploadCommunity(communityObjId, path);
		} catch (Exception exp) {
			throw new WSException(exp);
		}
	}

	/**
	 * 删除社区文件
	 * 
	 * @param communityObjId
	 * @return
	 * @throws VIGException
	 */
	public boolean fileDeleteCommunity(String communityObjId) throws VIGException {
		try {
			return stub.fileDeleteCommunity(communityObjId);
		} catch (Exception exp) {
			throw new WSException(exp);
		}
	}

	/**
	 * 业务软件应用中，下载文件时调用的接口
	 * 
	 * @param fileInfo
	 * @return 文件内容
	 * @throws VIGException
	 */
	public String fileDownload(String fileInfo, String targetName) throws VIGException {
		String fileSource = null;

		try {
			fileSource = stub.fileDownload(fileInfo, targetName);
		} catch (Exception exp) {
			throw new WSException(exp);
		}

		return fileSource;
	}

	/**
	 * 业务软件应用中，下载文件时调用的接口
	 * 
	 * @param fileInfo
	 * @return 文件地址
	 * @throws VIGException
	 */
	public String fileDownload(String fileInfo) throws VIGException {
		String fileSource = null;

		try {
			fileSource = stub.fileDownload(fileInfo);
		} catch (Exception exp) {
			throw new WSException(exp);
		}

		return fileSource;
	}

	public FileServicesImpSoapBindingStub getFileServicesStub(String unitname, String unitport) {

		String serviceAddress = this.getFileServices();

		// With name host1, port 8080 and the service path /vig/services/FileServicesImp, this
		// gives SystemUtil.protocol followed by host1:8080/vig/services/FileServicesImp.
		String wsdlAddress = SystemUtil.protocol + unitname + ":" + unitport + serviceAddress;
		try {
			java.net.URL address = new URL(wsdlAddress);
			FileServicesImpService service = new FileServicesImpServiceLocator();
			// This also assigns the stub field as a side effect, not only the return value.
			stub = (FileServicesImpSoapBindingStub) service.getFileServicesImp(address);
		} catch (Exception exp) {
			exp.printStackTrace();
			// The error is only printed. Callers receive null and must not assume a stub.
			return null;
		}

		return stub;
	}

	/**
	 * 读取配置文件中服务脚本路径
	 * 
	 * @return
	 */
	public String getFileServices() {
		// This path is appended directly after the port, so it has to start with a slash.
		String fileservices = VigConfig.getVigProperty("initparam.service.fileservice");

		return fileservices;
	}

	public static void main(String[] args) {
		new FileServicesProxy();
	}
}
