/*
 * Holds a node's name, ID, IP and port, and orders nodes by nodeID as an integer, so "9" comes
 * before "10"; a null or non-numeric nodeID makes compareTo throw.
 */
package vig.core.construct;

public class NodeDescriptor implements Comparable {
	public String nodeName = null; // NodeName
	public String nodeID = null; // NodeID
	public String nodeIP = null; // NodeIP
	public String nodePort = null; // NodePort

	public int compareTo(Object nodeObject2) {

		int nodeID2 = Integer.valueOf(((NodeDescriptor) nodeObject2).nodeID).intValue();
		int nodeID1 = Integer.valueOf(this.nodeID).intValue();

		if (nodeID1 < nodeID2)
			return -1;
		else if (nodeID1 == nodeID2)
			return 0;
		else
			return 1;
	}
}
