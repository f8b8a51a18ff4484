/*
 * Chooses, from a SHA-1 hash, which encoded community addresses hold the replicas of a key.
 * computeReplicTableAddress reads the replica settings and the node list and takes the key's first
 * decoded element as the hash seed. It then encodes a configured set of required communities as
 * is, tops that set up through allocateWithExisting, or picks every replica through
 * allocateReplicNodes. Both pickers hash the seed to node indexes, resolveCommunityIds maps each
 * chosen node to one of its communities, and encodeAddresses encodes the final list. An empty or
 * invalid input at any step makes the whole result null.
 */
package vig.utility.repl;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vig.core.communityservice.CommunityService;
import vig.core.communityservice.NodeLoader;
import vig.core.construct.CommunityDescriptor;
import vig.core.construct.NodeDescriptor;
import vig.core.exception.CommonException;
import vig.core.util.Encode;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;

public class HashAlloter {

	/**
	 * 
	 * 
	 * 本函数使用SHA1算法对字符串提取哈希值
	 * 
	 * 
	 * 
	 * @param input
	 *            输入串
	 * @param floor
	 *            （经本函数算法）将哈希值对floor取余，floor应该设为节点数
	 * @return 返回余数，即为所需要的哈希值
	 */
	private static int hashToIndex(String input, int floor) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(input.getBytes());
			byte[] digest = md.digest();
			long value = 0;
			int temp = 0;
			// A SHA-1 digest is 20 bytes, so this is always 8: just the leading bytes that fit in
			// a long are folded in, big-endian.
			int length = digest.length < 8 ? digest.length : 8;
			for (int i = 0; i < length; ++i) {
				value <<= 8;
				temp = digest[i] & 0xff;
				value |= temp;
			}
			// For example, if the leading eight bytes are 00 00 00 00 00 00 01 07, value is 263,
			// and with floor 4 the index is 263 % 4 = 3.
			value = Math.abs(value);
			value = value % (floor);
			return (int) value;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// -1 is returned only when the SHA-1 algorithm is unavailable; callers use the result
			// directly as an array index.
			return -1;
		}
	}
	
	/**
	 * 
	 * 
	 * 本函数求出在已有目的存储节点（specialID）的基础上，在剩余的节点集合（availableNodeID）里选取动态的加码节点
	 * 
	 * 
	 * 
	 * @param fileID
	 *            文件ID
	 * @param allNodes
	 *            所有节点
	 * @param replicaNum
	 *            期望的副本数
	 * @param specialID
	 *            已有特殊节点（即目的存储节点）的ID
	 * @return 最终的目的存储节点结果集合
	 */
	private static String[] allocateWithExisting(String fileID,
			NodeDescriptor allNodes[], int replicaNum, String[] specialID) {
		// For example, 3 replicas with 1 required community leaves 2 nodes to pick.
		int time = replicaNum - specialID.length; // 在特殊节点的基础上，还有几个节点需要选出来
		int selected = 0; // 标识符（已选择的节点数）
		String selectedNodeID = fileID;
		String[] nodeIDSet = null; // 标识选择出来的结果集，未编码
		long index = -1; // 下标
		String[] specialAddress = new String[specialID.length]; // 与之对应的特殊节点的地址表
		String nodeIP;
		CommunityDescriptor[] nodeCommunity;
		// Each required community is turned into the node ID of its first community's host, so
		// that node is not picked again below; a community with no descriptor leaves its slot
		// null.
		for (int i = 0; i < specialID.length; i++) {
			String that_id = specialID[i];
			
			nodeCommunity = CommunityService.getCommunity(that_id);
			if (nodeCommunity.length >= 1) {
				nodeIP = nodeCommunity[0].host;
				specialAddress[i] = NodeLoader.getInstance().getSpecialID(
						nodeIP);
			}
		}
		
		while (selected < time) // 如果还有节点需要选出来，重复下面步骤
		{
			// The index depends only on the seed and the node count, so the same key over the same
			// sorted node list always yields the same sequence of picks.
			index = (long) hashToIndex(selectedNodeID, allNodes.length); // 获取节点下标
			selectedNodeID = selectedNodeID + "vig"; // 追加后缀，以便下次得到新的哈希值
			// A hashed node that is already required or already picked is skipped without
			// counting, and the loop hashes again with the extended seed.
			if (!StringUtil.isElement(specialAddress, allNodes[(int) index].nodeID)) // 如果
				// allNodes[(int)index].nodeID
				// 所指代的对象在specialAddress中出现过,则排除之
			{
				specialAddress = StringUtil.appendToArray(specialAddress,
						allNodes[(int) index].nodeID, 1);
				nodeIDSet = StringUtil.appendToArray(nodeIDSet,
						allNodes[(int) index].nodeID, 1);
				selected++;
			}
		}
		
		String[] CommunityID;
		if ((CommunityID = resolveCommunityIds(fileID, nodeIDSet)) == null)
			return null;
		String[] combine;
		// Required communities come first in the result, followed by the communities resolved for
		// the newly picked nodes, and the whole list is then encoded.
		combine = StringUtil.appendToArray(specialID, CommunityID);
		
		combine = encodeAddresses(combine);
		return combine;
	}
	
	/**
	 * 
	 * 
	 * 本函数获取记录的存放地址（社团ID集合，已编码）
	 * 
	 * 
	 * 
	 * @param fileID
	 *            文件ID
	 * @param allNodes
	 *            所有节点
	 * @param replicaNum
	 *            期望的副本数
	 * @return 最终的节点结果集合
	 */
	private static String[] allocateReplicNodes(String fileID,
			NodeDescriptor allNodes[], int replicaNum) {
		int selected = 0; // 标识符（已选择的节点数）
		String selectedNodeID = fileID;
		String[] nodeIDSet = null; // 标识选择出来的结果集，未编码
		long index = -1; // 下标
		
		while (selected < replicaNum) // 如果还有节点需要选出来，重复下面步骤
		{
			// Same hashing walk as allocateWithExisting, but duplicates are checked only against
			// the nodes picked so far.
			index = (long) hashToIndex(selectedNodeID, allNodes.length); // 获取节点下标
			selectedNodeID = selectedNodeID + "vig"; // 追加后缀，以便下次得到新的哈希值
			if (!StringUtil.isElement(nodeIDSet, allNodes[(int) index].nodeID))
			// 如果allNodes[index].nodeID所指代的对象已被选过,则排除之
			{
				nodeIDSet = StringUtil.appendToArray(nodeIDSet,
						allNodes[(int) index].nodeID, 1);
				selected++;
			}
		}
		
		String[] temp;
		if ((temp = resolveCommunityIds(fileID, nodeIDSet)) == null)
			return null;
		return encodeAddresses(temp);
	}
	
	/**
	 * 本函数计算记录的存放地址，返回编码后的集合
	 * 
	 * @param fileID
	 *            编码后的文件ID
	 * @return 高可用性表项的地址集合（已编码），参数不合法时返回null
	 */
	public static String[] computeReplicTableAddress(String fileID) {
		/* 读取参数信息与参与者节点集合 */
		int replicNum = ResourceUtil.HighAvailability.ReplicNum;
		int replicRead = ResourceUtil.HighAvailability.ReplicRead;
		int replicWrite = ResourceUtil.HighAvailability.ReplicWrite;
		NodeDescriptor[] allNodes = NodeLoader.getInstance().getNode();

		// Sorting fixes the node order, so every caller maps a given hash index to the same node.
		Arrays.sort(allNodes);
		
		// replicNum must lie between 0 and the node count, and the read and write counts between 0
		// and replicNum.
		if ((replicNum < 0) || (replicNum > allNodes.length) || (replicRead < 0)
				|| (replicRead > replicNum) || (replicWrite < 0)
				|| (replicWrite > replicNum)) {
			System.out.println("参数replicaNum,replicRead,replicNum不合法.");
			return null;
		}
		if (replicNum == 0)
			return null;
		
		String specialID_temp = ResourceUtil.HighAvailability.ImperReplicCommu; // 特殊节点的id表，以,分隔
		// The setting is trimmed, stripped of spaces, lowercased and split on commas, e.g. "A,
		// b,a" becomes ["a","b","a"].
		String[] specialID_tempArray = StringUtil.isNullOrEmpty(specialID_temp) ? null
				: specialID_temp.trim().replaceAll(" ", "").toLowerCase()
						.split(",");
		// The count is checked before duplicates are removed, so repeated entries still count
		// against replicNum here.
		if ((specialID_tempArray != null)
				&& (specialID_tempArray.length > replicNum)) // 特殊节点的数目不得大于副本数
		{
			System.out.println("参数ImperativeReplicCommunity不合法");
			return null;
		}
		
		/* 解码文件ID并处理特殊节点集合 */
		String nodeIP = null;
		try {
			// Hashing is seeded with the first decoded element, not the whole fileID, so all keys
			// sharing it get the same addresses. If decoding throws, null is returned.
			nodeIP = Encode.decode(fileID)[0];
		} catch (CommonException e) {
			e.printStackTrace();
			return null;
		}
		
		String[] specialID;
		if (specialID_tempArray != null) // 1.当存在特殊节点集合时
		{
			int index = -1;
			// The first "localhost" entry stands for the key's own decoded element.
			if ((index = StringUtil.getIndex(specialID_tempArray, "localhost")) >= 0)
				specialID_tempArray[index] = nodeIP;
			
			// Duplicates are dropped by sorting and keeping each element that differs from its
			// successor, plus the last one: ["a","b","a"] sorts to ["a","a","b"] and yields
			// ["a","b"].
			if (specialID_tempArray.length != 1) {
				Arrays.sort(specialID_tempArray);
				List temp = new ArrayList();
				int i = 0;
				for (; i < specialID_tempArray.length - 1; i++) {
					if (StringUtil.isEqual(specialID_tempArray[i],
							specialID_tempArray[i + 1]) == false) {
						temp.add(specialID_tempArray[i]);
					}
				}
				temp.add(specialID_tempArray[i]);
				specialID = (String[]) temp.toArray(new String[temp.size()]);
			} else {
				specialID = specialID_tempArray;
			}
			if (specialID.length == replicNum) // 1.1特殊节点数与所需的副本数一致,直接返回
			{
				return encodeAddresses(specialID);
			} else // 1.2特殊节点数小于所需的副本数,需要选择剩余的加码副本点
			{
				// The key's decoded element, not the whole fileID, is passed on as the seed.
				return allocateWithExisting(nodeIP, allNodes, replicNum,
						specialID);
			}
		} else // 2.当不存在特殊节点集合时,随机加码副本点
		{
			return allocateReplicNodes(nodeIP, allNodes, replicNum);
		}
		
	}
	
	/**
	 * 通过fileID在每个已选节点的社团中均衡选取一个社团，返回社团ID集合
	 * 
	 * @param fileID
	 *            文件ID
	 * @param nodeIDSet
	 *            已选出来的节点集合
	 * @return 社团ID集合，任一节点没有可用社团时返回null
	 */
	private static String[] resolveCommunityIds(String fileID, String[] nodeIDSet) {
		// 根据fileID均衡检索节点上的社团，得到节点社团集合
		String[] temp = null;
		
		for (int i = 0; i < nodeIDSet.length; i++) {
			String nodeID = nodeIDSet[i];
			String nodeIP = NodeLoader.getInstance().getNodeIP(nodeID);
			String cid = null;
			
			CommunityDescriptor[] communityID = CommunityService
					.getCommunity(nodeIP);
			// A node with no communities fails the whole lookup, so one bad node makes the caller
			// return null.
			if ((communityID == null) || (communityID.length == 0)) {
				return null;
			} else {
				Arrays.sort(communityID);
				// After sorting, the community matching Encode.getNewDecode(0,
				// Encode.CommunityFlag) is excluded when it comes first; if it is the only one,
				// the node has no usable community.
				if (StringUtil.isEqualIgnoreCase(communityID[0].cid, Encode
						.getNewDecode(0, Encode.CommunityFlag))) {
					if (communityID.length == 1) // 当社团集合里除了全节点组外,没有其他的社团号,则返回null
					{
						cid = null;
					} else {
						CommunityDescriptor[] temp2 = new CommunityDescriptor[communityID.length - 1]; // 获得除了全节点组外的社团集合
						for (int j = 0; j < temp2.length; j++) {
							temp2[j] = communityID[j + 1];
						}
						communityID = temp2;
						// The same key picks the same community on a given node: with 3 remaining
						// communities and a hash value of 7, index 1 is used.
						int ctemp = hashToIndex(fileID, communityID.length);
						cid = communityID[ctemp].cid;
					}
				} else {
					int ctemp = hashToIndex(fileID, communityID.length);
					cid = communityID[ctemp].cid;
				}
			}
			if (cid == null) {
				return null;
			}
			temp = StringUtil.appendToArray(temp, cid, 1);
		}
		return temp;
	}
	
	/**
	 * Output keeps the input length and order, each entry encoded with the same fixed key.
	 */
	private static String[] encodeAddresses(String[] address) {
		String[] encodeAddr = new String[address.length];
		String key = "80003";
		for (int m = 0; m < address.length; m++) {
			encodeAddr[m] = Encode.encode(address[m], key);
		}
		return encodeAddr;
	}
	
	public static void main(String args[]) {
		// Demonstration run that prints each computed address for a literal key.
		String[] computeReplicTableAddress = HashAlloter
				.computeReplicTableAddress("00003500601");
		if (computeReplicTableAddress != null)
			for (int i = 0; i < computeReplicTableAddress.length; i++)
				System.out.println(computeReplicTableAddress[i]);
	}
}
