/*
 * Gives session-bound access to channels by resolving encoded channel ids to Channel objects and
 * keeping the current one in step with a lazily created ChannelParser. Reads, imports, modifies
 * and deletes go to a new ChannelDataFactory built per call, either for the current channel or for
 * one named by id. The current id comes from setChannel, the session constructor or the session's
 * "CHANNEL" entry, and getChannel caches a loaded Channel only when it matches that id.
 * ChannelInteraction copies, moves or deletes records between two channels, mapping columns,
 * downloading file attributes and choosing the action by the event type of the key.
 */
package vig.channel;

import vig.channel.basicchannel.Channel;
import vig.channel.basicchannel.ChannelService;
import vig.channel.event.EventParser;
import vig.core.SessionContainer;
import vig.core.util.Encode;
import vig.core.util.ResourceUtil;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.utility.resource.VRFactory;
import vig.utility.resource.VRToolKit;
import vig.utility.upload.DataHandle;
import vig.utility.util.JspUtils;

public class ChannelContainer implements ChannelContainerInterface{

	/**
	 * Passed to every service, toolkit and data factory built here, so it must be set before any
	 * channel or data call.
	 */
	private SessionContainer session;
	
	private ChannelService channelService;
	
	private String channelId;
	/**
	 * Cached Channel for channelId; getChannel reuses it when its encoded cid and chid equal the
	 * requested id.
	 */
	private Channel channel = null;

	private ChannelParser parser = null;

	/**
	 * Leaves session and channel unset, so setSessionContainer and setChannel must be called
	 * before any channel or data access.
	 */
	public ChannelContainer(){
		
	}
	
	public ChannelContainer(SessionContainer session){
		this.session = session;
		initChannelFromSession();
	}

	public void setSessionContainer(SessionContainer session) {
		this.session = session;
	}
	
	public void setChannel(String channelId){
		this.channelId = channelId;
		syncChannel();
	}

	/**
	 * The current channel id is taken from the session's "CHANNEL" entry via pop, then loaded.
	 */
	private void initChannelFromSession() {
		this.channelId = session.pop("CHANNEL");
		syncChannel();
	}
	
	/**
	 * Reloads only when the parser is not already bound to channelId; a checked failure while
	 * loading is rethrown unchecked, and an id that is not channel-encoded leaves channel and the
	 * parser's channel null.
	 */
	private void syncChannel() {
		if(!getParser().isInstance(channelId)){
			
			try {
				channel = getChannel(channelId);
				getParser().setChannel(channel);
			} catch (Exception e) {
				throw new RuntimeException(e);
				
			}
			
		}
	}

	public Channel getChannelInstance() {
		syncChannel();
		return channel;
	}

	/**
	 * The parser is built from whatever channel is cached at the first call, possibly null;
	 * syncChannel then gives it the loaded channel.
	 */
	private ChannelParser getParser() {
		if(parser==null){
			parser = new ChannelParser(channel);
		}
		return parser;
	}

	/**
	 * Uses the current channelId as the source channel.
	 */
	public boolean ChannelInteraction(String condition, String toChannel, String eventKey) throws Exception {
		return ChannelInteraction(this.channelId, condition, toChannel, eventKey);
	}
	
	public boolean ChannelInteraction(String fromChannel, String fromCondition, String toChannel, String eventKey) throws Exception {
		return ChannelInteraction(fromChannel, fromCondition,toChannel, eventKey, new String[0][]);
	}
		
	/**
	 * Each columnMap row pairs a source column (index 0) with a destination column (index 1); the
	 * record set read from the source gets the destination attribute names as its header before
	 * being imported into or deleted from the destination.
	 */
	public boolean ChannelInteraction(String fromChannel, String fromCondition, String toChannel, String eventKey, String columnMap[][]) throws Exception {
		String toColumn[] = StringUtil.getColumn(columnMap, 1);
		String fromColumn[] = StringUtil.getColumn(columnMap, 0);
		VRToolKit toolKit = new VRToolKit(session);
		VRFactory resFactory = new VRFactory(session);
		ChannelToolKit fromChToolKit = new ChannelToolKit(getChannel(fromChannel));
		String fromResource = fromChToolKit.getChannelResource();
		ChannelToolKit toChToolKit = new ChannelToolKit(getChannel(toChannel));
		String toResource = toChToolKit.getChannelResource();
		String fromAttrSet[][] = toolKit.getSerializedAttrubutSet(fromResource,fromColumn);
		String toAttrSet[][] = toolKit.getSerializedAttrubutSet(toResource,toColumn);
		int inputTypeIndex = resFactory.getItemIndex("inputType");
		int relationshipIndex = resFactory.getItemIndex("relationship");
		int attrNameIndex = resFactory.getItemIndex("name");
		String fromAttrid[] = StringUtil.getColumn(fromAttrSet,attrNameIndex);
		String toAttrid[] = StringUtil.getColumn(toAttrSet,attrNameIndex);		
		// trim both attribute lists to the shorter length
		int initLen;
		if((initLen=fromAttrid.length)>toAttrid.length){
			initLen=toAttrid.length;
		}
		// Each pass cuts the list at initLen until it has that length; with 5 source names and 3
		// destination names, initLen is 3, the source list is cut twice and the destination list
		// is untouched.
		for(int j=initLen; j<toAttrid.length; j=initLen){
			toAttrid = StringUtil.cutColumn(toAttrid,initLen);
		}
		for(int j=initLen; j<fromAttrid.length; j=initLen){
			fromAttrid = StringUtil.cutColumn(fromAttrid,initLen);
		}
		String content[][]=null;
		// Row 0 of content is the header, so fewer than 2 rows means no records; then nothing is
		// written or deleted and the result is false.
		if (!((content =  Read(fromChannel,fromAttrid,fromCondition))==null || content.length < 2)) {
			DataHandle dataHandle = new DataHandle(session);
			for(int i=0; i<fromAttrid.length; i++){
				String inputType = fromAttrSet[i][inputTypeIndex];
				String otherInputType = null;
				if(i<toAttrSet.length){
					otherInputType = toAttrSet[i][inputTypeIndex];
				}
				// Only columns whose source and destination attributes at the same position are
				// both FILE inputs are handled; each non-empty cell is replaced by what
				// DownLoadFile returns for the source relationship and an empty path.
				if (inputType!=null&&inputType.equals(String.valueOf(ResourceUtil.AttributeInputType.FILE))
						&& inputType.equals(otherInputType)){
					String relationship = fromAttrSet[i][relationshipIndex];
					for (int j = 1; j < content.length; j++) {
						String file = content[j][i];
						if (file!=null && !file.equals("")){
							String filePath = "";
							content[j][i] = dataHandle.DownLoadFile(relationship,filePath,file);
						}
					}
				}
			}
			// The destination names replace the header so Import and the delete conditions address
			// the destination columns in the same positions.
			content[0] = toAttrid;
			boolean flag = false;
			if("Add".equals(getEventType(eventKey)) || "Transfer".equals(getEventType(eventKey)) || "Import".equals(getEventType(eventKey))){
				
				flag = Import(content, toChannel) ;
				

			}
			// One condition is built per record as an AND of equality tests on its non-null cells,
			// using the destination attribute name and parsed type; a row ("7", null) yields a
			// test on the first destination attribute only.
			if("Delete".equals(getEventType(eventKey))){
				int typeIndex = resFactory.getItemIndex("type");
				String conditionSet[] = new String[content.length-1];
				for(int i=1; i<content.length; i++){
					String condition = "";
					for(int j=0; j<content[i].length; j++){
						if(content[i][j]!=null && j<toAttrSet.length){
							condition = SQLUtil.andCondition(condition, SQLUtil.composeSQL(toAttrSet[j][attrNameIndex], content[i][j], "=", StringUtil.parseInt(toAttrSet[j][typeIndex])));
						}
					}
					conditionSet[i-1]=condition;
				}
				flag = Delete(conditionSet, toChannel);
			}
			// After a successful destination step, Transfer and Delete also remove the source rows
			// matched by fromCondition, so Transfer moves records and Delete removes them from
			// both channels; other event types return false.
			if(flag && ("Delete".equals(getEventType(eventKey)) || "Transfer".equals(getEventType(eventKey)))){
				String[] condition = {fromCondition};
				flag = Delete(condition, fromChannel);
			}
			return flag;
		}else{
			return false;
		}
	}

	
	public String[][] Read(String fromChannel)throws Exception{
		return Read(fromChannel,null, null);
	}
	
	public String[][] Read(String fromChannel,String whereCondition)throws Exception{
		return Read(fromChannel,null, whereCondition);
	}
	
	public String[][] Read(String fromChannel,String selectAttr[], String whereCondition)throws Exception{
		Channel ins = getChannel(fromChannel);
		ChannelDataFactory datafactory = new ChannelDataFactory(session,ins);
		return datafactory.Read(selectAttr,whereCondition);
	}
	
	public String[][] Read(String selectAttr[], String whereCondition)throws Exception{
		ChannelDataFactory datafactory = new ChannelDataFactory(session, getChannelInstance());
		return datafactory.Read(selectAttr,whereCondition);
	}

	public String[][] Read(String selectAttr[], String whereCondition, String orderAttr, String order, int GotoPage, int PageSize) throws Exception{
		ChannelDataFactory datafactory = new ChannelDataFactory(session, getChannelInstance());
		return datafactory.Read(selectAttr, whereCondition, orderAttr, order, GotoPage, PageSize);
	}
	
	public boolean Import(String content[][])throws Exception{
		ChannelDataFactory datafactory = new ChannelDataFactory(session, getChannelInstance());
		return datafactory.Import(content);
	}
	
	public boolean Import(String content[][], String toChannel)throws Exception{
		Channel ins = getChannel(toChannel);
		ChannelDataFactory datafactory = new ChannelDataFactory(session,ins);
		return datafactory.Import(content) ;
	}
	
	
	/**
	 * content[0] is the header; each later row is paired with it and updated with condition[i-1],
	 * so condition needs content.length-1 entries, and only the last row's result is returned
	 * (false when there are no data rows).
	 */
	public boolean Modify(String content[][], String condition[])throws Exception{
		boolean ret=false;
		for(int i=1; i<content.length; i++){
			ret = Modify(StringUtil.appendTo2DArray(content[0], content[i]),condition[i-1]);
		}
		return ret;
	}
	
	public boolean Modify(String content[][], String condition)throws Exception{
		ChannelDataFactory datafactory = new ChannelDataFactory(session, getChannelInstance());
		return datafactory.Modify(content, condition);
	}
	
	public boolean Delete(String condition[])throws Exception{
		return Delete(condition,channelId);
	}
	
	public boolean Delete(String condition[],String channelId)throws Exception{
		Channel ins = getChannel(channelId);
		ChannelDataFactory datafactory = new ChannelDataFactory(session,ins);
		return datafactory.Delete(condition);
	}
	
	/**
	 * Returns null unless the id carries the channel flag; otherwise a new ChannelService loads
	 * the channel, which is cached only when the id equals channelId, so loading another channel
	 * keeps the current cache.
	 */
	public Channel getChannel(String channelEncode) throws Exception {
		if(!Encode.isEncode(channelEncode, Encode.channelFlag))return null;
		
		if(channel!=null&&
				Encode.encode(channel.cid, channel.chid, Encode.channelFlag).equals(channelEncode)){
			return channel;
		}
		
		channelService = new ChannelService(session);
		Channel channel = channelService.getChannel(channelEncode);
		if(channelEncode.equals(this.channelId)){
			this.channel = channel;
		}
		return channel;
	}

	/**
	 * Re-reads the channel id from the session before parsing.
	 */
	public void ParseChannel() throws Exception {
		initChannelFromSession();
		ParseChannel(channelId);
	}

	public void ParseChannel(String channelID) throws Exception {
		this.setChannel(channelID);
		Channel channel = getChannelInstance();
		if (channel == null) return;
		getParser().setChannel(channel);
		getParser().ParseChannel();
		// Follows the reference chain, making each referenced channel the current one in turn.
		if (Encode.isEncode(channel.reference, Encode.channelFlag))
			ParseChannel(channel.reference);
	}

	public boolean isPrompt() {
		return getParser().isPrompt();
	}

	public String parseEventKey(String event) {
		return EventParser.getEventCommand(event);
	}

	public String getEventKey(String event) {
		return EventParser.getEventKey(event, getExtraEventKey());
	}

	public String getEventType(String event) {
		return EventParser.getEventType(event);
	}

	public String[] getExtraEventKey() {
		return getParser().getExtraEventKey();
	}

	public String[] parseEventInput(String event) {
		return EventParser.getEventInputRelation(event);
	}

	public void putEventKey(String eventKey) {
		session.put("EventKey", eventKey);
	}
	
	/**
	 * The stored key is taken from the session via pop and passed with defaultEventKey to
	 * JspUtils.init.
	 */
	public String popEventKey(String defaultEventKey){
		return JspUtils.init(session.pop("EventKey"), defaultEventKey);
	}
}
