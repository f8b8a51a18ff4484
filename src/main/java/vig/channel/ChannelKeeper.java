/*
 * Finds the channel sets a user may see and flattens them into string tables. The session
 * constructor captures the current context's Uset, cid, home community and user id. Queries build
 * an SQL condition, often through getCondition, and pass it with a community id to
 * ChannelService.getChannelSetArray. getChannelArray and getChannelSortArray turn the returned
 * sets into rows of encoded reference, name, publish pointer and, optionally, sort values. The
 * no-arg constructor leaves every field null.
 */
package vig.channel;

import vig.channel.basicchannel.ChannelService;
import vig.channel.basicchannel.ChannelSet;
import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeUsetParser;
import vig.core.sessioncontainer.Uset;
import vig.core.util.Encode;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;

/**
 * 频道持有者
 */
public class ChannelKeeper
{
	private SessionContainer sessionContainer=null;
	
	private String cid=null;
	
	private String communityCid=null;
	
	private String userId=null;
	
	/**
	 * getCondition consults this context to decide whether the user belongs to the community being
	 * queried.
	 */
	private Uset currentContext=null;
	
	public ChannelKeeper()
	{
		
	}
	
	public ChannelKeeper(SessionContainer sessionContainer)
	{
		this.sessionContainer=sessionContainer;
		this.currentContext=this.sessionContainer.getCurrentContext();
		this.cid=this.currentContext.cid;
		this.communityCid=RuntimeUsetParser.getUserCommunity(this.currentContext);
		this.userId=RuntimeUsetParser.getUserId(this.currentContext);
	}
	
	  /**
	 * 获得自己创建的频道集合对象
	 * @return 频道结合对象
	 * @throws VIGException
	 */
	public ChannelSet[] getSelfChannelSet() throws VIGException
	{
		// Uses the user's home community, whereas the other no-argument-community queries default
		// to the context cid.
		return getSelfChannelSet(this.communityCid);
	}	
	/**
	 * 获得自己创建的频道集合对象
	 * @param communityCid 社区编号
	 * @return 频道结合对象
	 * @throws VIGException
	 */
	public ChannelSet[] getSelfChannelSet(String communityCid) throws VIGException
	{
		// Matches on creator alone, with no sharing restriction; the argument only chooses the
		// community searched.
		String condition=SQLUtil.composeSQL("creator",this.userId,"=",0);
		ChannelService service=new ChannelService(this.sessionContainer);
		ChannelSet[] set=service.getChannelSetArray(communityCid,condition);
		return set;
	} 	
	/**
	 * 获得在当前社区的频道集合
	 * @param condition 辅助条件
	 * @return 频道集合对象
	 * @throws VIGException
	 */
	public ChannelSet[] getChannelSet(String condition) throws VIGException
	{
		return getChannelSet(this.cid,condition);
	}
	/**
	 * 获得在当前社区的频道集合
	 * @param cid 社区编号
	 * @param condition 辅助条件
	 * @return 频道集合对象
	 * @throws VIGException
	 */
	public ChannelSet[] getChannelSet(String cid,String condition) throws VIGException
	{
		// Visibility excludes channels the user created.
		String Condition=getCondition(cid,condition);
		ChannelService service=new ChannelService(this.sessionContainer);
		ChannelSet[] set=service.getChannelSetArray(cid,Condition);
		return set;
	}
	/**
	 * 获得社区频道集合
	 * @param condition 辅助条件
	 * @return 频道集合对象
	 * @throws VIGException
	 */
	public ChannelSet[] getCommunityChannelSet(String condition) throws VIGException
	{
		return getCommunityChannelSet(this.cid,condition);
	}
	/**
	 * 获得社区所有频道集合
	 * @param cid 社区编号
	 * @param condition 辅助条件
	 * @return 频道集合对象
	 * @throws VIGException
	 */
	public ChannelSet[] getCommunityChannelSet(String cid,String condition) throws VIGException
	{
		// Passing true adds the user's own channels to the visible set.
		String Condition=getCondition(cid,condition,true);
		ChannelService service=new ChannelService(sessionContainer);
		ChannelSet[] set=service.getChannelSetArray(cid,Condition);
		return set;
	} 

	
	/**
	 * 由频道集合获得频道URL详细信息
	 * @param set 频道集合对象
	 * @return 频道URL的列表
	 */
	public String[][] getChannelArray(ChannelSet[] set) throws VIGException
	{
		if(set==null)
		{
			return null;
		}
		// Each row holds the encoded channel reference, the name and the publish pointer; a null
		// set yields null.
		String[][] chValue=new String[set.length][3];
		for(int i=0;i<set.length;i++)
		{
			chValue[i][0]=Encode.encode(set[i].cid,set[i].chid,Encode.channelFlag);
			chValue[i][1]=set[i].name;
			chValue[i][2]=set[i].publishPointer;
		}
		return chValue;
	}
	
	/**
	 * 获得带排序值的频道的集合
	 * @param set 频道的集合对象
	 * @param SortAttribute 排序的值是pubSort还是sort
	 * @param UpSort true:升序			false:降序
	 * @return 频道的链接信息 0:链接 1:名字 2:发布位置 3:sort 4:pubSort
	 * @throws VIGException
	 */
	public String[][] getChannelSortArray(ChannelSet[] set,String SortAttribute,boolean UpSort) throws VIGException
	{
		if(set==null) 
		{
			return null;
		}
		String[][] chValue=new String[set.length][5];
		for(int i=0;i<set.length;i++)
		{
			chValue[i][0]=Encode.encode(set[i].cid,set[i].chid,Encode.channelFlag);
			chValue[i][1]=set[i].name;
			chValue[i][2]=set[i].publishPointer;
			chValue[i][3]=set[i].sort;
			chValue[i][4]=set[i].pubSort;
		}
		// SortAttribute is matched ignoring case: "sort" picks column 3 and "pubSort" column 4. An
		// empty string matches the first blank entry and sorts by column 0; null or any other
		// value keeps column 3.
		String[] attribute={"","","","sort","pubSort"};
		//若频道排序值等于标识值(sort,pubSort)
		int sortAttributeIndex=3;
		for(int i=0;i<attribute.length;i++)
		{
			if(attribute[i].equalsIgnoreCase(SortAttribute))
			{
				sortAttributeIndex=i;
				break;
			}
	
		}
		chValue=StringUtil.sort(chValue,sortAttributeIndex,UpSort);
		return chValue;

	}
	
   public String getCondition(String cid, String condition)
   {
   	return getCondition(cid, condition, false);
   }
   
   /**
    * 返回频道分类查询条件
    * @param cid 社区编号
    * @return 查询条件
    */
   public String getCondition(String cid, String condition, boolean hasPersonal)
   {
   	// The caller's condition is always ANDed with cid equal to the queried community.
   	String cidCondition=SQLUtil.andCondition(condition,SQLUtil.composeSQL("cid",cid,"=",0));
   	String location=null;
   	// Members logged into the context community querying that same community see channels shared
   	// as "M", "A" or this community.
   	if((this.cid.equals(cid))&&(RuntimeUsetParser.isLoginCommunityUser(this.currentContext)))//在本社区内,是本社区的人
   	{
   		String[] shareCondition=new String[3];		//所有频道
		shareCondition[0]=SQLUtil.composeSQL("shared","M","like",0);
		shareCondition[1]=SQLUtil.composeSQL("shared","A","like",0);
		shareCondition[2]=SQLUtil.composeSQL("shared",this.cid,"like",0);

		// The OR of all three is stored in slot 0 before slot 1 is reused for the creator test.
		shareCondition[0]=SQLUtil.orCondition(shareCondition);
		if(!hasPersonal)  //不含有个人
		{
	
		// Without personal channels the user's own ones are excluded.
		shareCondition[1]=SQLUtil.composeSQL("creator",userId,"!=",0);

		location=SQLUtil.addBracket(SQLUtil.andCondition(shareCondition[0],shareCondition[1]));
		}
		else	//含有个人
		{
	
		   // With personal channels the user's own ones are added by OR.
		   shareCondition[1]=SQLUtil.composeSQL("creator",userId,"=",0);
		   location=SQLUtil.addBracket(SQLUtil.orCondition(shareCondition[0],shareCondition[1]));
		}
	
	}
   	else
   	{
   		//同时选择全部公有频道,和该社区的公有频道
   		String[] shareCondition=new String[2];		//所有频道
   		// Anyone else sees only channels shared as "A" or with the context cid, even when a
   		// different cid is queried.
   		shareCondition[0]=SQLUtil.composeSQL("shared","A","like",0);
   		shareCondition[1]=SQLUtil.composeSQL("shared",this.cid,"like",0);
   		location=SQLUtil.orCondition(shareCondition);
   	}
	condition=SQLUtil.andCondition(cidCondition,location);
	return condition;
}
}
