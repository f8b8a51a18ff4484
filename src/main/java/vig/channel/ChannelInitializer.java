/*
 * Seeds a community with a fixed set of default channels. InitializeChannel turns each default
 * row's resource into a resource encoding for the community. It then creates each row as a channel
 * through ChannelFactory, using the community's session container. The row table is an instance
 * field rewritten in place.
 */
package vig.channel;

import vig.core.SessionContainer;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.Encode;
import vig.core.util.StringUtil;

public class ChannelInitializer
{
private String communityId=null;
private ChannelInitializer(){}
public ChannelInitializer(String communityId)
{
   this.communityId=communityId;	
}
/**
 * 频道创建初始化
 * @throws Exception 
 */
public boolean InitializeChannel()throws Exception
{
// Non-community ids return false before any session lookup.
if(!Encode.isCommunity(this.communityId))
return false;
SessionContainer sessionContainer=RuntimeSystem.getCommunitySessionContainer(this.communityId);
int index=StringUtil.getIndex(ChannelBasicAttribute,"resAddress");
String value;
if(index>=0)
{
	for(int i=0;i<this.CommunityInitializedChannel.length;i++)
	{
		value=this.CommunityInitializedChannel[i][index];
		// Already encoded values are kept; object values are wrapped with the community id;
		// anything else gets a fresh decode from the row index.
		if(!Encode.isEncode(value,Encode.resourceFlag))
		{
		if(Encode.isObject(value))
		{
		this.CommunityInitializedChannel[i][index]=Encode.encode(this.communityId,value,Encode.resourceFlag);
		}
		else		
		this.CommunityInitializedChannel[i][index]=Encode.encode(this.communityId,Encode.getNewDecode(i,Encode.resourceFlag),Encode.resourceFlag);	
		}
	}	
}
//所有值都已经获得，现在创建
ChannelFactory channelFactory=new ChannelFactory(sessionContainer);  
String[] channelRef=null;  
      for(int i=0;i<this.CommunityInitializedChannel.length;i++)
      {
      // Names from ChannelBasicAttribute are paired with the row values, and CreateChannel
      // supplies the remaining defaults.
      channelRef=StringUtil.appendToArray(channelRef,channelFactory.CreateChannel(StringUtil.parallelToArray(ChannelBasicAttribute,CommunityInitializedChannel[i])));
      }
	return true;
}

public static String[] ChannelBasicAttribute={"name","resAddress"};
/**
 * Column order must match ChannelBasicAttribute.
 */
public String[][]  CommunityInitializedChannel={
	{"通知与新闻",Encode.getNewDecode(0,Encode.resourceFlag)},
	{"日程管理",Encode.getNewDecode(1,Encode.resourceFlag)}};
}
