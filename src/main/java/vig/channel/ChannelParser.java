/*
 * Gives read access to a Channel's resources, relationships, filters, order and event keys.
 * Queries on an unset channel return null, or "" for the name and false for tests. A resource set
 * through setResourceEnv replaces the channel's resAddress in getChannelResource and so in
 * getChannelConstraint. getChannelConstraint combines each resource's filter with an ID-prefix
 * condition when the channel's chancon is enabled.
 */
package vig.channel;

import vig.channel.basicchannel.Channel;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.Encode;
import vig.core.util.MetaDataEncode;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.utility.resource.VRToolKit;

public class ChannelParser
{
	/**
	 * 频道对象
	 */
	private Channel channel=null;
	/**
	 * 频道资源工具包
	 */
	private VRToolKit vrToolKit=null;
	
	/**
	 * 资源的环境变量
	 * 不为null时作为频道的资源返回
	 * null->此值为null并不表示，频道的资源一定是null
	 */
	private String resourceEnv=null;
	
    /**
     * Placeholder in filter text: isPrompt looks for it and getChannelConstraint replaces it with
     * the given prompt.
     */
    private String promptFlag="$prompt";

    public ChannelParser(){}

    public ChannelParser(Channel channel)
    {
        this.channel=channel;
    }
    /**
     * 设置当前频道
     * @param channel
     */
    public void setChannel(Channel channel)
    {
        this.channel=channel;
    }
    
    public void setResourceEnv(String resourceEnv)
    {
    	this.resourceEnv=resourceEnv;
    }
	/**
	 * 判断chid是否是当前频道的实例
	 * @param channelId,chid的EncodeId
	 */
	public boolean isInstance(String channelId)
	{
		if(this.channel==null)
		{
			return false;
		}
		// Non-channel encodings are rejected before the channel's own reference is encoded and
		// compared.
		if(!Encode.isEncode(channelId,Encode.channelFlag))
		{
			return false;
		}
		if(Encode.encode(this.channel.cid,this.channel.chid,Encode.channelFlag).equals(channelId))
		{
			return true;
		}
		return false;
	}

    /**
     * 安装当前频道
     * @throws Exception
     */
    public void ParseChannel() throws Exception
    {
        if(this.channel==null)
        return;
    }

    /**
     * 判断是否是从属关系 如果从属节点不是某一个VR就是process或者relation或者view
     * @param relationship Array
     * @return boolean
     */
    public static boolean isRelationship(String[] relationship)
    {
        if(relationship==null||relationship.length==0) return false;
        // Requires at least three elements: a non-empty first, a channel-encoded second and a
        // non-empty third.
        if(relationship.length>=3&&relationship[0]!=null&&!relationship[0].equals("")
           &&Encode.isEncode(relationship[1],Encode.channelFlag)
           &&relationship[2]!=null&&!relationship[2].equals(""))
        {
        return true;
        }
        return false;
    }
    
    /**
     * 获得频道的资源地址,包括vr和process
     * 实际上,这里只有一个参数，但是应该考虑到多个资源传递的方式
     */
    public String[] getChannelResource()
    {
    	// The environment resource wins over the channel's resAddress and works even with no
    	// channel set.
    	if(this.resourceEnv!=null)
    	{
    		return new String[]{this.resourceEnv};
    	}
    	if(this.channel==null)
    	{
    		return null;
    	}
    	return this.channel.resAddress;
    }

    /**
     * 获得频道的隶属关系
     * 二维内容可以通过StringUtil.getColumn获得
     * @return 隶属关系（格式：频道的解码|参与过滤的字段|过滤日期条件）
     */
    public String[][] getChannelRelationship()
    {
    	if(this.channel==null)
    	{
    		return null;
    	}
        String[] relationShip=this.channel.relationShip;
        // Null and empty entries are dropped before splitting.
        relationShip=StringUtil.cutFromArray(relationShip,new String[]{null,""});
        if(relationShip!=null&&relationShip.length!=0)
        {
        String[][] RelationShip=new String[relationShip.length][3];
        for(int i=0;i<relationShip.length;i++)
        {
        // Each entry splits on "|" into up to three columns: "X|a|b" gives {"X","a","b"}, "X"
        // gives {"X",null,null}, and further parts are ignored.
        String[] temp=MetaDataEncode.decode1DArray(relationShip[i],"|");
        if(temp==null) continue;
        if(temp.length>0)
        RelationShip[i][0]=temp[0];
        if(temp.length>1)
        RelationShip[i][1]=temp[1];
        if(temp.length>2)
        RelationShip[i][2]=temp[2];
        }
        return RelationShip;
        }
    return null;
    }

    /**
     * 获得频道的名字
     * @return 名字
     */
    public String getChannelName()
    {
    	if(this.channel==null)
    	{
    		return "";
    	}
        return this.channel.name;
    }
    
    /**
     * 获得频道的过滤条件
     * @return 过滤条件
     */
    public String[] getChannelFilter()
    {
    	if(this.channel==null)
    	{
    		return null;
    	}
    	return this.channel.filter;
    }
    
    /**
     * 判断频道资源是否是接口页面
     */
    public boolean isPrompt()
    {
    	if(this.channel==null)
    	{
    		return false;
    	}
    	String[] filter=this.getChannelFilter();
    	// StringUtil.isInclude reports whether promptFlag appears in the filter list.
    	return StringUtil.isInclude(filter,this.promptFlag);
    }
    
    /**
     * 获得过滤条件的解析值
     * 其相对于getChannelFilter的分割,便于以后的分割
     * @return 频道过滤条件的解析值
     */
    public String[][] parseChannelFilter()
    {
    	String[] filter=this.getChannelFilter();
    	if(filter==null||filter.length==0)
    	{
    		return null;
    	}
    	String[][] parseFilter=new String[filter.length][2];
    	for(int i=0;i<filter.length;i++)
    	{
    		// Each filter splits on "||", so row length follows the split; column 0 is the filter
    		// text getChannelConstraint uses.
    		parseFilter[i]=MetaDataEncode.decode1DArray(filter[i],"||");
    	}
    	return parseFilter;
    }
   
    /**
     * 根据频道获得频道的频道约束条件
     */
    public String[] getChannelConstraint()throws Exception
    {
    	return this.getChannelConstraint(null);
    }
    
    /**
     * 根据频道获得频道的频道约束条件
     * @param prompt频道资源为接口页面时，此处要替换为该prompt 即(interface column!=null?interface column:initValue)
     */
    public String[] getChannelConstraint(String prompt)throws Exception
    {
    	String[] vrResource=this.getChannelResource();
    	String[] filter=StringUtil.getColumn(this.parseChannelFilter(),0);
    	// Occurrences of promptFlag are replaced with prompt before use.
    	filter=StringUtil.filter(filter,this.promptFlag,prompt);
    	String chancon=this.channel==null?null:this.channel.chancon;
    	// With chancon unset, empty or "0", the filters are returned without any ID constraint.
    	if(chancon==null||chancon.equals("")||chancon.equals("0"))
    	{
    		return filter;
    	}
    	// The channel is non-null here because a non-null chancon came from it.
    	this.vrToolKit=new VRToolKit(RuntimeSystem.getCommunitySessionContainer(this.channel.cid));
    	
    	//频道约束：ID以频道编号开头
    	String chCondition="ID like '"+Encode.compatibleVersion1(this.channel.chid)+"%'";
    	String[] virtualFilter=null;
    	
    	if(vrResource==null)
    	{
    		return null;
    	}
    	virtualFilter=new String[vrResource.length];
    	
    	for(int i=0;i<vrResource.length;i++)
    	{
    		if(vrResource[i]==null)
    		{
    			continue;
    		}
    		String[][] attributes=this.vrToolKit.getVRDefaultAttributeSet(vrResource[i]);
    		//进行频道约束条件加入
    		String shared=null;
    		String filterCondition=null;
    		// The ID prefix is added only when the resource's first default attribute entry
    		// exists.
    		if(attributes[0]!=null)
    		{
    			shared=chCondition;
    		}
    		
    		//得到filter属性
    		if(filter!=null&&i<filter.length)
    		{
    			filterCondition=filter[i];
    		}
    		
    		//进行过滤条件的链接
    		virtualFilter[i]=SQLUtil.addBracket(SQLUtil.andCondition(filterCondition,shared));
    		
    	}
    	return virtualFilter;
    }
    
    /**
     * 获得频道的排列顺序
     * @return 排列顺序
     */
    public String getChannelOrderBy()
    {
    	if(this.channel==null)
    	{
    		return null;
    	}
    	return this.channel.orderBy;
    }

    public String[] getExtraEventKey()
    {
    	if(this.channel==null)
    	{
    		return null;
    	}
    	// Event keys are the list split from ";" text when the channel was created.
    	return this.channel.event;
    }
}
