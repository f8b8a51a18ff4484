/*
 * Creates, edits, reorders and deletes channel records for the user held in a SessionContainer.
 * Creation turns session form values, or name/value pairs, into a positional attribute array
 * ordered like Channel.ChannelAttributes. That array becomes a Channel that ChannelService stores,
 * and the encoded channel reference is returned. Editing takes two calls: ChannelModifyInitialize
 * copies a channel's editable attributes into the session, then ModifyChannel sends the non-null
 * session values back. The session and the UserContext built from it are shared by the methods
 * that use them.
 */
package vig.channel;

import java.util.ArrayList;

import vig.channel.basicchannel.Channel;
import vig.channel.basicchannel.ChannelConstructor;
import vig.channel.basicchannel.ChannelPersistent;
import vig.channel.basicchannel.ChannelService;
import vig.core.SessionContainer;
import vig.core.runtime.RuntimeUsetParser;
import vig.core.runtime.UserContext;
import vig.core.util.Encode;
import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;
import vig.utility.util.JspUtils;
import vig.utility.util.StringHandle;

public class ChannelFactory
{
	/**
	 * Session the form values are popped from and edit state is written to; it is also handed to
	 * each ChannelService and ChannelContainer created here.
	 */
	private SessionContainer sessionContainer=null;
	
	/**
	 * Derived from the session; supplies the current user's community and id for default cid,
	 * owner, creator and publish pointer.
	 */
	private UserContext userContext=null;
	
	/**
	 * Leaves both fields null, so methods that read session or user values need the session
	 * constructor.
	 */
	public ChannelFactory(){}
	
	public ChannelFactory(SessionContainer sessionContainer)
	{
		this.sessionContainer=sessionContainer;
		this.userContext=new UserContext(this.sessionContainer);
	}
	/**
	 * 创建新频道
	 */
	public String CreateChannel()throws Exception
	{
		// Each slot index must match the one CreateChannel(String[]) reads, e.g. slot 2 is the
		// name and slot 13 the publish pointer taken from the "CHANNEL" key; slot 0 (chid) stays
		// null so a new id is allotted.
		String[] attribute=new String[Channel.ChannelAttributes.length];
		                                                   attribute[0]=null;
		                                                   attribute[1]=RuntimeUsetParser.getUserCommunity(userContext.getUset());
		                                                   attribute[2]=sessionContainer.pop("name");
		                                                   // Owner and creator are both the current user.
		                                                   attribute[3]=RuntimeUsetParser.getUserId(userContext.getUset());
		                                                   attribute[4]=RuntimeUsetParser.getUserId(userContext.getUset());
		                                                   attribute[5]=sessionContainer.pop("resAddress");
		                                                   attribute[6]=sessionContainer.pop("filter");
		                                                   // Values wrapped in JspUtils.init carry the second
		                                                   // argument as their default, "0" for the numeric
		                                                   // flags and "" otherwise; the other slots are passed
		                                                   // on exactly as popped.
		                                                   attribute[7]=JspUtils.init(sessionContainer.pop("chancon"),"0");
		                                                   attribute[8]=JspUtils.init(sessionContainer.pop("shared"),"");
		                                                   attribute[9]=JspUtils.init(sessionContainer.pop("acl"),"");
		                                                  attribute[10]=sessionContainer.pop("relationShip");
		                                                  attribute[11]=JspUtils.init(sessionContainer.pop("reference"),"");
		                                                  attribute[12]=JspUtils.init(sessionContainer.pop("orderBy"),"");
		                                                  attribute[13]=JspUtils.init(sessionContainer.pop("CHANNEL"),"");
		                                                  attribute[14]=sessionContainer.pop("keyword");
		                                                  attribute[15]=JspUtils.init(sessionContainer.pop("sort"),"0");
		                                                  attribute[16]=JspUtils.init(sessionContainer.pop("pubSort"),"0");
		                                                  attribute[17]=JspUtils.init(sessionContainer.pop("disable"),"0");
		                                                  attribute[18]=sessionContainer.pop("event");
		                                                  attribute[19]=sessionContainer.pop("description");
		return CreateChannel(attribute);                                                                                                          
	}
	
	public String CreateChannel(String[] attribute)throws Exception
	{
		// Copies the positional array into a Channel, asks ChannelService for a chid if needed,
		// stores it and returns its encoded reference or null.
		Channel channel=new Channel();
		         channel.chid=attribute[0];
		         channel.cid=attribute[1];
		         channel.name=attribute[2];
		         channel.owner=attribute[3];
		         channel.creator=attribute[4];
		         // List-valued attributes arrive as ";"-joined strings and are split here, e.g.
		         // "r1;r2" becomes {"r1","r2"}.
		         channel.resAddress=MetaDataEncode.decode1DArray(attribute[5],";");
		         channel.filter=MetaDataEncode.decode1DArray(attribute[6],";");
		         channel.chancon=attribute[7];
		         channel.shared=attribute[8];
		         channel.acl=attribute[9];
		         channel.relationShip=MetaDataEncode.decode1DArray(attribute[10],";");
		         channel.reference=attribute[11];
		         channel.orderBy=attribute[12];
		         channel.publishPointer=attribute[13];
		         channel.keyword=attribute[14];
		         channel.sort=attribute[15];
		         channel.pubSort=attribute[16];
		         channel.disable=attribute[17];
		// The event text is first normalised by StandardDelim before the same ";" split.
		channel.event=MetaDataEncode.decode1DArray(JspUtils.init(StringHandle.StandardDelim(attribute[18],";"),""),";");              
		         channel.description=attribute[19];
		ChannelService channelService=new ChannelService(sessionContainer);
		// A caller-supplied chid is kept; otherwise one is allotted within the channel's
		// community.
		if(!Encode.isObject(channel.chid))
		{
		 channel.chid=channelService.allotChid(channel.cid);	
		}
		boolean create=false;
		// Storage is attempted only when a usable chid exists, so a failed allotment ends in null
		// without a create call.
		if(Encode.isObject(channel.chid))
		{		
		create=channelService.ChannelCreate(channel);         
		}
		if(create)
		{
			// The reference is cid and chid encoded with channelFlag, the same form
			// ChannelKeeper.getChannelArray produces.
			return Encode.encode(channel.cid,channel.chid,Encode.channelFlag);
		}
		else
		{
			return null;
		}
	}
	/**
	 * 给定基本属性值创建频道
	 * @param chValue 频道属性值的数组
	 * @return 新频道的解码
	 * @throws Exception
	 */
	public String CreateChannel(String[][] chValue)throws Exception
	{
		// Names not given start as "" and then receive defaults before the array is created.
		String[] chBasic=getBasicAttribute(chValue,"");
		         chBasic=initChannelBasic(chBasic,chValue);
		return CreateChannel(chBasic);
	}
	/**
	 * 获得频道基本属性的值
	 * @param chValue 频道属性的二维数组
	 * @param removeValue 未给定的属性所使用的初始值
	 * @return 频道基本属性值的数组
	 */
	public String[] getBasicAttribute(String[][] chValue,String removeValue)
	{
		// Every slot starts as removeValue so attributes the caller did not name still hold a
		// known value.
		String[] basicAttr=new String[Channel.ChannelAttributes.length];
		basicAttr=StringUtil.initialize(basicAttr,removeValue);
		// A null list yields the all-removeValue array.
		if(chValue==null)
		{
		return basicAttr;
		}
		for(int i=0;i<chValue.length;i++)
		{
			for(int j=0;j<Channel.ChannelAttributes.length;j++)
			{
				// Names match case-insensitively and unknown names are ignored; a repeated name
				// overwrites, e.g. {{"NAME","News"},{"name","Daily"}} leaves the name slot as
				// "Daily".
				if(Channel.ChannelAttributes[j].equalsIgnoreCase(chValue[i][0]))
				{
			 basicAttr[j]=chValue[i][1];
			 break;	
				}
			}
		}
		return basicAttr;
	}
	/**
	 *  初始化基本属性的值
	 * @param chBasic  频道的基本属性
	 * @param chValue  二维数组的频道基本属性值
	 * @return 频道基本属性的值的数组
	 */
	public String[] initChannelBasic(String[] chBasic,String[][] chValue)
	{
		// Works on the passed array itself, because setElement writes in place. A default is
		// applied only when chValue has no pair with that name, so a name given with an empty
		// value keeps it.
		String[] basicAttr=chBasic;
		if(!haveSetBasicAttribute(chValue,"cid"))
		{
		// Defaults: cid and publishPointer become the user's community, owner and creator the user
		// id, shared "M", and disable, chancon, sort and pubSort "0".
		basicAttr=setElement(basicAttr,"cid",RuntimeUsetParser.getUserCommunity(userContext.getUset()));
		}		
		if(!haveSetBasicAttribute(chValue,"name"))
		{
		basicAttr=setElement(basicAttr,"name","我的新频道");
		}
		if(!haveSetBasicAttribute(chValue,"owner"))
		{
		basicAttr=setElement(basicAttr,"owner",RuntimeUsetParser.getUserId(userContext.getUset()));
		}
		if(!haveSetBasicAttribute(chValue,"creator"))
		{
		basicAttr=setElement(basicAttr,"creator",RuntimeUsetParser.getUserId(userContext.getUset()));
		}
		if(!haveSetBasicAttribute(chValue,"resAddress"))
		{
		basicAttr=setElement(basicAttr,"resAddress","");
		}
		if(!haveSetBasicAttribute(chValue,"filter"))
		{
		basicAttr=setElement(basicAttr,"filter","");
		}
		if(!haveSetBasicAttribute(chValue,"acl"))
		{
		basicAttr=setElement(basicAttr,"acl","");
		}
		if(!haveSetBasicAttribute(chValue,"relationShip"))
		{
		basicAttr=setElement(basicAttr,"relationShip","");
		}
		if(!haveSetBasicAttribute(chValue,"reference"))
		{
		basicAttr=setElement(basicAttr,"reference","");
		}
		if(!haveSetBasicAttribute(chValue,"orderBy"))
		{
		basicAttr=setElement(basicAttr,"orderBy","");
		}
		if(!haveSetBasicAttribute(chValue,"shared"))
		{
		basicAttr=setElement(basicAttr,"shared","M");
		}
		if(!haveSetBasicAttribute(chValue,"publishPointer"))
		{
		basicAttr=setElement(basicAttr,"publishPointer",RuntimeUsetParser.getUserCommunity(userContext.getUset()));
		}
		if(!haveSetBasicAttribute(chValue,"disable"))
		{
		basicAttr=setElement(basicAttr,"disable","0");
		}
		if(!haveSetBasicAttribute(chValue,"chancon"))
		{
		basicAttr=setElement(basicAttr,"chancon","0");
		}
		if(!haveSetBasicAttribute(chValue,"sort"))
		{
		basicAttr=setElement(basicAttr,"sort","0");
		}
		if(!haveSetBasicAttribute(chValue,"pubSort"))
		{
		basicAttr=setElement(basicAttr,"pubSort","0");
		}
		return basicAttr;
	}
	
	public boolean haveSetBasicAttribute(String[][] attr,String s)
	{
		// True when any non-null row's first element equals s ignoring case; a null array gives
		// false.
		if(attr==null)
		{
		return false;	
		}
		for(int i=0;i<attr.length;i++)
		{
			if(attr[i]!=null&&attr[i][0].equalsIgnoreCase(s))
			{
		return true;	
			}
		}
		return false;
	}
	
	public String[] setElement(String[] array,String attribute,String value)
	{
		// Writes value into the slot whose ChannelAttributes name matches ignoring case and
		// returns the same array; an unknown name leaves it unchanged.
		String[] temp=array;
		for(int i=0;i<Channel.ChannelAttributes.length;i++)
		{
			if(Channel.ChannelAttributes[i].equalsIgnoreCase(attribute))
			{
		temp[i]=value;		
		break;
			}
		}
		return temp;
	}
/**
 * 频道修改初始化
 * @throws Exception
 */
public void ChannelModifyInitialize(String chRef)throws Exception
{
	// Loads the channel behind the reference to fill the edit form; an unknown reference leaves
	// the session untouched.
	ChannelContainer channelContainer=new ChannelContainer(sessionContainer);
	Channel channel=channelContainer.getChannel(chRef);
	if(channel==null)
	{
	return;	
	}
	ChannelPersistent chPersistent=ChannelConstructor.ChannelToPersistent(channel);
	String[] attribute=chPersistent.getPersistentAttribute();
	String[] value=chPersistent.getPersistentValue();
    // Every persistent attribute outside CanNotModifyAttribute goes into the session under its own
    // name, so the form opens with current values.
    for(int i=0;i<attribute.length;i++)
    {
    	if(!StringUtil.isElement(CanNotModifyAttribute,attribute[i]))
    	{
        sessionContainer.put(attribute[i],value[i]); 	
    	}
    }
    // The stored resAddress holds resources and their filters together and is split into two
    // columns. Only the first resource is put back, with the first part of its decode as
    // "community", and all filters are rejoined with ";".
    String[][] mutiResAddress=ChannelConstructor.decodeChannelResAddress(sessionContainer.pop("resAddress"));
    String[] vrResource=StringUtil.getColumn(mutiResAddress,0);
    String[] filter=StringUtil.getColumn(mutiResAddress,1);
    String[] vrAttributeDecode=null;
	if(vrResource!=null&&vrResource.length>0)
	{
    vrAttributeDecode=Encode.decode(vrResource[0]);
    sessionContainer.put("community",vrAttributeDecode[0]);
	sessionContainer.put("resAddress",vrResource[0]);
	 }
	if(filter!=null&&filter.length>0)
	{
    sessionContainer.put("filter",MetaDataEncode.encode1DArray(filter,";"));
	 }
	// Marks the session as being in modify mode; the submit methods below clear it when they run
	// to the end.
	sessionContainer.put("ManageType","ChannelModify");
}
/**
 * Attributes neither copied into the form nor written back, so an edit cannot change ownership,
 * relationships, publish pointer or sort positions; sort values change only through
 * ModifyChannelSort.
 */
public static String[] CanNotModifyAttribute={"owner","creator","relationShip","reference","publishPointer","sort","pubSort"};
	/**
	 * 频道修改提交
	 * @throws Exception
	 */
public boolean ModifyChannel(String chRef)throws Exception
{
ArrayList attribute=new ArrayList();
ArrayList value=new ArrayList();	
ChannelContainer channelContainer=new ChannelContainer(sessionContainer);
Channel channel=channelContainer.getChannel(chRef);
// An unknown reference is treated as done: true is returned and nothing changes.
if(channel==null)
{
return true;	
}
ChannelPersistent chPersistent=ChannelConstructor.ChannelToPersistent(channel);
String[] Attribute=chPersistent.getPersistentAttribute();
// When filters are present, resources and filters are rejoined into the single stored resAddress,
// the reverse of the split in ChannelModifyInitialize.
String[] filter=MetaDataEncode.decode1DArray(sessionContainer.pop("filter"),";");
if(filter!=null&&filter.length>0)
{
String[] vrResource=MetaDataEncode.decode1DArray(sessionContainer.pop("resAddress"),";");
sessionContainer.put("resAddress",ChannelConstructor.encodeChannelResAddress(vrResource,filter)); //与资源过滤的过滤条件连接
}
String Value;
for(int i=0;i<Attribute.length;i++)
{
	if(!StringUtil.isElement(CanNotModifyAttribute,Attribute[i]))
	{
    // Only attributes with a session value are sent, and each is removed after reading so a later
    // edit in the same session does not resend it.
    Value=sessionContainer.pop(Attribute[i]);
    if(Value!=null)
    {
    attribute.add(Attribute[i]);
    value.add(Value);
   sessionContainer.remove(Attribute[i]);
    } 
	}
}
// Names and values are paired into the two-dimensional form ChannelService.ChannelModify takes.
String[][]  modifyValue=StringUtil.appendTo2DArray(StringUtil.toArray(attribute),StringUtil.toArray(value));
ChannelService channelService=new ChannelService(sessionContainer);
if(chRef!=null)
{
channelService.ChannelModify(modifyValue,chRef);                                     
}
sessionContainer.remove("ManageType");
return true;
}

/**
 * 对一个属性进行修改(比如Name基本属相)
 * @param chRef: 频道的解码
 * @param attribute: 频道的属性 
 * @throws Exception
 */
public boolean ModifyChannelAttribute(String chRef,String attribute)throws Exception
{
	String value=null;
    // Updates one named attribute from its session value; with no value nothing is sent and true
    // is returned.
    value=sessionContainer.pop(attribute);
    if(value==null)
    return true;
    String[][] modifyValue=StringUtil.appendTo2DArray(new String[]{attribute},new String[]{value});
	ChannelService channelService=new ChannelService(sessionContainer);
	if(chRef!=null)
	{
	channelService.ChannelModify(modifyValue,chRef);                                     
	}
	sessionContainer.remove("ManageType");
	return true;
}
/**
 * 频道修改排序提交
 * @throws Exception
 */
public boolean ModifyChannelSort(String chRef)throws Exception
{
// chansequence lists channel references in their new order joined by "***". Each channel gets its
// position as the new value, e.g. "a***b***c" gives a=0, b=1, c=2.
String chsequence=sessionContainer.pop("chansequence");
String[] channelArray=MetaDataEncode.decode1DArray(chsequence,"***");
if(channelArray==null||channelArray.length==0)
{
return true;	
}
ChannelContainer channelContainer=new ChannelContainer(sessionContainer);
ChannelToolKit channelToolKit=new ChannelToolKit(channelContainer.getChannelInstance());
// Creators of the current channel instance reorder by "sort"; everyone else reorders by "pubSort".
String[] attribute={"pubSort"};
if(channelToolKit.isCreator(userContext.getCid(),userContext.getUid()))
{
attribute=new String[]{"sort"};
}
ChannelService channelService=new ChannelService(sessionContainer);
for(int i=0;i<channelArray.length;i++)
{
channelService.ChannelModify(StringUtil.appendTo2DArray(attribute,new String[]{String.valueOf(i)}),channelArray[i]);                                     
}
sessionContainer.remove("ManageType");
return true;
}
/**
 * 删除频道
 * @throws Exception
 */
public boolean DeleteChannel(String chRef)throws Exception
{
sessionContainer.pop("relationShip");
ChannelService channelService=new ChannelService(sessionContainer);
// Deletion happens only for a non-null reference, but ManageType is cleared and true returned
// either way.
if(chRef!=null)
{
channelService.ChannelDelete(chRef);                                     
}
sessionContainer.remove("ManageType");
return true;
}
}
