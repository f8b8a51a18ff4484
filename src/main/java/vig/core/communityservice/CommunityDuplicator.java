/*
 * Keeps community XML files in step across the cluster by pushing or deleting "<cid>.xml" on every
 * known node except the local server. Node lists come from NodeLoader, and remote access goes
 * through FileServices proxies from FileServicesFactory. To copy, the local file is first pushed
 * into the temp directory once, and the path that push returns is then uploaded to each remote
 * node. The result is false only for a guard failure or a VIGException; a remote call that merely
 * returns false is printed and does not change the result.
 */
package vig.core.communityservice;

import vig.core.construct.NodeDescriptor;
import vig.core.exception.VIGException;
import vig.core.fileservicesproxy.FileServices;
import vig.core.fileservicesproxy.FileServicesFactory;
import vig.core.util.Encode;
import vig.core.util.FileUtil;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;

/**
 * 小区构件XML联动部分
 * 　·Upload Community XML
 * 　·Delete Community XML
 */

public class CommunityDuplicator {

	/**
	 * 将指定XML同步至网络上的所有其他节点
	 * @param cid 同步cid
	 * @return 非小区或系统小区或无节点列表时返回false
	 */
	public static boolean copyCommunityXML(String cid) {

		// Ordinary communities only: a non-community ID or the system community is rejected before
		// any node is contacted.
		if (!Encode.isCommunity(cid)
				|| StringUtil.isEqual(cid, Encode.getSystemCommunity()))
			return false;

		NodeDescriptor[] nodes = NodeLoader.getInstance().getNode();

		if (nodes == null)
			return false;

		String fileName = cid + ".xml";

		// Computed on the first remote node that is reached, then reused, so the file is staged
		// into the temp directory at most once per call.
		String filePath = null;
		FileServices remoteFileService = null;
		
		boolean done = true;
		boolean b = true;
		for (int i=0;i<nodes.length;i++){
			NodeDescriptor node = nodes[i];
			if (node == null)
				continue;
			// The local server already holds the file, so it is never sent to itself.
			if (SystemUtil.isLocalServer(node.nodeIP,node.nodePort))
				continue;

			// A VIGException on one node is logged, the remaining nodes are still tried and
			// false is returned.
			try{
				// Push File
				if (filePath==null)
					filePath = FileUtil.filePush(
						FileUtil.getFileAddress(
							FileUtil.getCommunityFileDir(), fileName),
						FileUtil.getFileAddress(FileUtil.getTempDir(),
								fileName));
				
				remoteFileService = FileServicesFactory
						.getFileServices(node.nodeIP, node.nodePort);
				b = remoteFileService.fileUploadCommunity(filePath,
						fileName);
			}catch(VIGException e){
				e.printStackTrace();
				done = false;
				continue;
			}
			// A false reply from the remote node is only logged; done stays as it was.
			if (!b)
				System.out.println("CommunityDuplicator: Err when copying " + fileName
						+ " to node " + node.nodeIP + ":"
						+ node.nodePort);
		}
		return done;

	}

	/**
	 * 删除网络上其他节点的该XML文件
	 * @param cid 删除cid
	 * @return 非小区或系统小区或无节点列表时返回false
	 */
	public static boolean deleteCommunityXML(String cid) {

		if (!Encode.isCommunity(cid)
				|| StringUtil.isEqual(cid, Encode.getSystemCommunity()))
			return false;

		NodeDescriptor[] nodes = NodeLoader.getInstance().getNode();

		if (nodes == null)
			return false;

		String fileName = cid + ".xml";

		FileServices remoteFileService = null;
		
		boolean done = true;
		boolean b;
		for (int i=0;i<nodes.length;i++){
			NodeDescriptor node = nodes[i];
			if (node == null)
				continue;
			if (SystemUtil.isLocalServer(node.nodeIP,node.nodePort))
				continue;
			
			// Proxy lookup is outside the try block, so only the delete call itself is covered by
			// the VIGException handler.
			remoteFileService = FileServicesFactory
					.getFileServices(node.nodeIP, node.nodePort);
			// A failed delete on one node is only logged, and the remaining nodes are still
			// tried. A VIGException is logged too and makes the result false.
			try{
				b = remoteFileService.fileDeleteCommunity(fileName);
			}catch(VIGException e){
				e.printStackTrace();
				done = false;
				continue;
			}
			if (!b)
				System.out.println("CommunityDuplicator: Err when deleting " + fileName
						+ " on node " + node.nodeIP + ":"
						+ node.nodePort);
		}
		return done;

	}

	/**
	 * 执行XML联动过程，将全部小区XML构件
	 * PUSH/COPY至网络上的其他节点
	 *
	 */
	public static boolean copyCommunityXML() {

		// Any exception from fetching the community list is swallowed and treated like an empty
		// list, giving false.
		String[] cids = null;
		
		try{
			cids = CommunityService.getCommunityID();
		}catch(Exception e){}

		if (cids==null || cids.length==0)
			return false;
		
		NodeDescriptor[] nodes = NodeLoader.getInstance().getNode();

		if (nodes == null || nodes.length==0)
			return false;		
		String cid,fileName;
		String[] filePaths = null;
		// Proxies are cached by node index and shared across all communities, while staged paths
		// are cached by community index; with 3 communities and 4 remote nodes the loop makes 12
		// uploads but at most 3 pushes and 4 proxy lookups.
		FileServices[] remoteFileServices = null;
		remoteFileServices = new FileServices[nodes.length]; 
		filePaths = new String[cids.length];
		boolean done = true;
		boolean b=true;
		for (int j=0;j<cids.length;j++){
			cid = cids[j];
			// The system community and non-community IDs are skipped here instead of failing the
			// whole run.
			if (!Encode.isCommunity(cid)
					|| StringUtil.isEqual(cid,Encode.getSystemCommunity()))
				continue;
			
			fileName = cid + ".xml";
			
			for (int i=0;i<nodes.length;i++){
				NodeDescriptor node = nodes[i];
				if (node==null)
					continue;
				if (SystemUtil.isLocalServer(node.nodeIP,node.nodePort))
					continue;
				
				if (remoteFileServices[i]==null)
					remoteFileServices[i] = FileServicesFactory
						.getFileServices(node.nodeIP, node.nodePort);
				
				// A VIGException is logged, the remaining communities and nodes are still
				// tried and false is returned.
				try{
					if (filePaths[j]==null)
						filePaths[j] = FileUtil.filePush(
								FileUtil.getFileAddress(
										FileUtil.getCommunityFileDir(),
										fileName),
								FileUtil.getFileAddress(FileUtil.getTempDir(),
										fileName));
					
					b = remoteFileServices[i].fileUploadCommunity(filePaths[j],fileName);
				} catch(VIGException e){
					e.printStackTrace();
					done = false;
					continue;
				}
				
				if (!b)
					System.out.println("CommunityDuplicator: Err when copying " + fileName
							+ " to node " + node.nodeIP + ":"
							+ node.nodePort);
			}
		}	
		return done;
	}

	/**
	 * Manual entry point that runs a delete for one fixed ID and prints any exception.
	 */
	public static void main(String[] args) {

		 try{
		 	deleteCommunityXML("00010");
		 } catch (Exception e){
		 	e.printStackTrace();
		 }
		
	}
}
