/*
 * Builds and parses table codes. Each code is the node id padded to nodeIdLength, followed by the
 * table part padded to Encode.oLen minus that. The table part is tableSn times tableEncodeDistance
 * plus an offset, which gives each table its own block of distance codes. setReplica and
 * setDistance change the instance GateWayFactory holds for the named application, which need not
 * be this one. getReplicaVid reverses the layout: it divides the table part by the distance to
 * recover the sequence number, then draws a sibling code.
 */
package vig.library.systemdeploy.databasedeploy;

import java.util.Random;

import vig.core.configure.Config;
import vig.core.exception.VIGException;
import vig.core.util.Encode;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;
import vig.core.vrengine.composer.MasterSlaveMonitor;
import vig.library.systemdeploy.runtime.GateWayFactory;

public class DeployInit
{
	/**
	 * Both widths are read from Config in the constructor.
	 */
	private int nodeIdLength;
	private int tableEncodeDistance;
	/**
	 * Mode 1 turns on random offsets; setDistance switches it on.
	 */
	private int haMode=ResourceUtil.HighAvailability.HAMode;
	private int replica=0;
	
	public static DeployInit getInstance(String appName)
	{	
		return GateWayFactory.getDIInstance(appName);
	}
	public DeployInit()
	{	this.nodeIdLength=StringUtil.parseInt(Config.getProperty("NodeInTableLength"));
		this.tableEncodeDistance=StringUtil.parseInt(Config.getProperty("TableEncodeDistance"));
	}
	
	public int getReplica()
	{
		return this.replica;
	}
	public void setReplica(String appName, int number)
	{
		DeployInit deployInit;
		deployInit=DeployInit.getInstance(appName);
		// Keeps the replica offset inside the table's block. For example, with distance 4, a value
		// of 7 becomes 3.
		deployInit.replica=number>=deployInit.tableEncodeDistance?deployInit.tableEncodeDistance-1:number;
		
	}
	
	/**
	 * Values below 2 are ignored; a larger value both widens each block and enables
	 * high-availability mode.
	 */
	public void setDistance(String appName, int number)
	{
		DeployInit deployInit;
		deployInit=DeployInit.getInstance(appName);
		if(number>=2)
		{
			deployInit.tableEncodeDistance=number;
			deployInit.haMode=1;
		}
	}

	private String baseTableCode(int tableSn)//master table id
	{
		return String.valueOf(tableSn*this.tableEncodeDistance);
	}
	/**
	 * Draws an offset from 0 to distance-1. For example, sn 5 with distance 4 gives one of 20 to
	 * 23.
	 */
	private String  randomTableCode(int tableSn)//high availability method
	{
		if(this.haMode== 1)
		{
			Random r=new Random();
			int n=r.nextInt(this.tableEncodeDistance);
		    return String.valueOf(tableSn*this.tableEncodeDistance+n);
		}
		else
			return baseTableCode(tableSn);
	}
	/**
	 * The offset is the stored replica number. For example, sn 5, distance 4 and replica 1 give
	 * table part "21".
	 */
	public String getTableEncode(String nodeid, int tableSn)
	{
		return Encode.standardCode(nodeid, this.nodeIdLength)+
		Encode.standardCode(tableSn*this.tableEncodeDistance+this.replica+"", Encode.oLen-this.nodeIdLength);
	}
	
	public String getMasterTableEncode(String nodeid, int tableSn)
	{
		return Encode.standardCode(nodeid, this.nodeIdLength)+
		Encode.standardCode(baseTableCode(tableSn),Encode.oLen-this.nodeIdLength);
	}
	
	/**
	 * Outside mode 1, the first code is returned unchecked. Draws can repeat, and a repeated
	 * rejected code adds nothing to blackList because it keeps only distinct codes.
	 */
	public String getRandomTableEncode(String community,String nodeid, int tableSequenceNumber, String[] exceptVid)
	{
		String tid=Encode.standardCode(nodeid, this.nodeIdLength)+
				Encode.standardCode(randomTableCode(tableSequenceNumber), Encode.oLen-this.nodeIdLength);
		if(this.haMode== 1)
		{
			String[] blackList = null;
			// Keeps drawing while the monitor reports the code unavailable or exceptVid lists it.
			// Returns null once as many distinct codes as the distance have been rejected.
			while(MasterSlaveMonitor.getInstance().isUnavailable(Encode.encode(community, tid,Encode.resourceFlag))
					|| StringUtil.isElement(exceptVid, Encode.encode(community, tid,Encode.resourceFlag)))
			{ 
				blackList = StringUtil.appendToDistinctArray(blackList, tid);
				if (StringUtil.getLength(blackList) >= this.tableEncodeDistance)
					return null;
				tid=Encode.standardCode(nodeid, this.nodeIdLength)+
						Encode.standardCode(randomTableCode(tableSequenceNumber), Encode.oLen-this.nodeIdLength);
				
			}
		}
        return tid;
	}
		
	/**
	 * An object string is used as is; a resource encoding is decoded and its cell 1 used; anything
	 * else, or a failed decode, yields null. The result is the first nodeIdLength characters.
	 */
	public String getNodeid(String resObjectEncode)
	{
		String realPrefix = null;
		if (Encode.isObject(resObjectEncode))
			realPrefix = resObjectEncode;
		else if (Encode.isEncode(resObjectEncode, Encode.resourceFlag))
		{
			try
			{
				realPrefix = StringUtil.getCell(Encode.decode(resObjectEncode), 1);
			}
			catch (VIGException e)
			{
				return null;
			}
		}
		else
		{
			return null;
		}
		
       return StringUtil.getSubString(realPrefix, 0, this.nodeIdLength);
	}
	
	/**
	 * Returns null for a system address. For example, with distance 4, table part "21" gives sn 5,
	 * and a new code is drawn from 20 to 23 on the same node. The result is re-encoded with the
	 * original community and the flag from cell 3.
	 */
	public String getReplicaVid(String vr, String[] exceptVid)throws VIGException
	{
		String[] vrItem = Encode.decode(vr);
		String serviceAddress = StringUtil.getCell(vrItem, 1);
		if(Encode.isSystemAddress(serviceAddress))
			return null;
		String realAddress = serviceAddress;
		if(!Encode.isObject(realAddress) && Encode.isEncode(realAddress,Encode.resourceFlag))
		{
		  realAddress=StringUtil.getCell(Encode.decode(realAddress), 1);
		}
		String tid=StringUtil.getSubString(realAddress, this.nodeIdLength);
		int sn=StringUtil.parseInt(tid)/this.tableEncodeDistance;
		String nodeid=getNodeid(serviceAddress);
		String replicaTid=getRandomTableEncode(vrItem[0],nodeid, sn, exceptVid);
		if (StringUtil.isNullOrEmpty(replicaTid))
			return null;
		return Encode.encode(vrItem[0], replicaTid, StringUtil.parseInt(vrItem[3]));
	}

}
