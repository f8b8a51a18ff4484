/*
 * Holds one node of a query route: its vid, flags, server address, data sources and SQL rows. It
 * serializes itself to a two-cell string array whose first cell packs the fields with the "***"
 * separator and whose second carries the already encoded children. Children are written by
 * setSubNodeString and decoded lazily on first access by getSubNode or getSubNodeArray. A tree
 * therefore travels as nested strings and is rebuilt level by level through toObject.
 */
package vig.core.vrengine.composer;

import java.util.ArrayList;

import vig.core.communityservice.CommunityLoader;
import vig.core.queryparser.ParserAssistant;
import vig.core.util.Encode;
import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;

public class RoadMap {
	
	private String vid = null;
	private boolean isBasic = true;
	private boolean enable = true;
	private String serverIP = null;
	private String serverName = null;
	private String[] dataSource = null;
	private String[][] sql = null;
	
	private String subNodeString = null;	// encoded sub nodes
	private ArrayList subNode = null;
	
	public RoadMap(){
		
	}
	
	/**
	 * The server name and IP come from the community loader for the id derived from vid: cell 0 is
	 * the name and cell 1 the IP.
	 */
	public RoadMap(String vid, boolean isBasic, boolean enable){

		this.vid = vid;
		this.isBasic = isBasic;
		this.enable = enable;
		
		String[] serverIPAndName = CommunityLoader.getInstance().getServerIPAndName(Encode.getCID(vid));
		
		this.serverName = StringUtil.getCell(serverIPAndName, 0);
		this.serverIP = StringUtil.getCell(serverIPAndName, 1);
		
	}
	
	public RoadMap(String[] dataSource, String timeSQL){
		if(StringUtil.isNull(dataSource)) return;
		
		this.dataSource = dataSource;
	
		// With a time SQL the single SQL row is laid out as [timeSQL, dataSource...]; without one,
		// sql stays null.
		if(!StringUtil.isNullOrEmpty(timeSQL)) this.sql = StringUtil.appendToArray(this.sql, StringUtil.appendToArray(new String[]{timeSQL}, dataSource));
	}
	
	public void setVid(String vid){
		this.vid = vid;
	}
	
	public void preAppendSQL(String[][] tmpSQL) {
		if(StringUtil.isNull(tmpSQL)) return;
		
		// The given rows come first and the existing rows follow.
		this.sql = StringUtil.appendToArray(tmpSQL, this.sql);
	}
	
	public void setDuringTime(String duringTime){
		if(this.sql == null || this.sql.length == 0) return;
		
		for(int i = 0; i < this.sql.length; i ++){
			// Rows whose first cell is already a number are left as they are; every other row gets
			// duringTime prepended as a new first cell.
			if(ParserAssistant.isNumber(StringUtil.getCell(this.sql[i], 0))) continue;
			else{
				this.sql[i] = StringUtil.appendToArray(new String[]{duringTime}, this.sql[i]);
			}
		}
	}

	public String[] to2String() {
		// The field order here must match the cell indexes read in toObject.
		String[] result = new String[]{
			MetaDataEncode.encode1DArray(new String[]{this.vid,
					this.isBasic ? "true" : "false", this.enable ? "true" : "false",
					this.serverIP, this.serverName, MetaDataEncode.encode1DArray(this.dataSource, "##"),
					MetaDataEncode.encode2DArray(this.sql)}, "***"), this.subNodeString
		};
		
		return result;
	}
	
	/**
	 * Merges rows keyed by their first cell, compared ignoring case: a matching old row is
	 * replaced in place, and other rows are appended. Example: old [[a],[b]] and fresh [[B],[c]]
	 * give [[a],[B],[c]].
	 */
	public static String[][] freshRoadmapSub(String[][] oldSub, String[][] freshSub){
		if(oldSub == null) return freshSub;
		if(freshSub == null) return oldSub;
		
		for(int i = 0; i < freshSub.length; i ++){
			boolean exists = false;
			for(int j = 0; j < oldSub.length; j ++){
				if(StringUtil.isEqualIgnoreCase(StringUtil.getCell(freshSub, i, 0), StringUtil.getCell(oldSub, j, 0))){
					oldSub[j] = freshSub[i];
					exists = true;
					break;
				}
			}
			
			if(exists == false) oldSub = StringUtil.appendToArray(oldSub, freshSub[i]);
		}
		
		return oldSub;
	}
	
	public static RoadMap toObject(String[] data){
		if(data == null || data.length == 0) return null;
		
		RoadMap currentRoadMap = new RoadMap();
		
		String[] structure = MetaDataEncode.decode1DArray(StringUtil.getCell(data, 0), "***");
		
		currentRoadMap.vid = StringUtil.getCell(structure, 0);
		currentRoadMap.isBasic = (StringUtil.isEqualIgnoreCase(StringUtil.getCell(structure, 1), "true") ? true : false);
		currentRoadMap.enable = (StringUtil.isEqualIgnoreCase(StringUtil.getCell(structure, 2), "true") ? true : false);
		currentRoadMap.serverIP = StringUtil.getCell(structure, 3);
		currentRoadMap.serverName = StringUtil.getCell(structure, 4);
		currentRoadMap.dataSource = MetaDataEncode.decode1DArray(StringUtil.getCell(structure, 5), "##");
		currentRoadMap.sql = MetaDataEncode.decode2DArray(StringUtil.getCell(structure, 6));
		currentRoadMap.subNodeString = StringUtil.getCell(data, 1);
		
		return currentRoadMap;
	}
	
	/**
	 * Each child row is joined with "@@" and the rows with "^^^^^^"; loadSubNodes splits them in
	 * the reverse order. Null or empty input keeps the previous string.
	 */
	public void setSubNodeString(String[][] subNode){
		if(subNode == null || subNode.length == 0) return;
			
		String[] prepareEncode = new String[subNode.length];
		
		for(int i = 0; i < subNode.length; i ++){
			prepareEncode[i] = MetaDataEncode.encode1DArray(subNode[i], "@@");
		}
		
		this.subNodeString = MetaDataEncode.encode1DArray(prepareEncode, "^^^^^^");

	}
	
	private void loadSubNodes(){
		// With no encoded children, subNode stays null, so the getters retry this on each call and
		// return null.
		if(this.subNodeString == null) return;
		
		if(this.subNode == null) this.subNode = new ArrayList();
		
		String[] prepareDecode = MetaDataEncode.decode1DArray(this.subNodeString, "^^^^^^");
			
		if(prepareDecode == null || prepareDecode.length == 0) return;
		
		for(int i = 0; i < prepareDecode.length; i ++){
			if(prepareDecode[i] == null) continue;
			
			String[] tmpSubNode = MetaDataEncode.decode1DArray(prepareDecode[i], "@@");					
			this.subNode.add(RoadMap.toObject(tmpSubNode));
		}

	}
	
	public String[][] getSubNodeArray(){
		
		String[][] result = null;
		
		// The decoded children are re-encoded with to2String, giving one two-cell row per non-null
		// child.
		if(this.subNode == null) this.loadSubNodes();
		
		if(this.subNode == null || this.subNode.size() == 0) return result;
			
		for(int i = 0; i < this.subNode.size(); i ++){
			RoadMap subSubNode = (RoadMap)this.subNode.get(i);
			
			if(subSubNode == null) continue;
			
			String[] subNodeArray = subSubNode.to2String();
			
			result = StringUtil.appendToArray(result, subNodeArray);
		}
		
		return result;
	}
	
	public String getVid(){
		return this.vid;
	}
	
	public boolean getIsBasic(){
		return this.isBasic;
	}
	
	public boolean getEnable(){
		return this.enable;
	}
	
	public String[] getDataSource(){
		return this.dataSource;
	}
	
	public ArrayList getSubNode(){
		if(this.subNode == null) this.loadSubNodes();
		return this.subNode;
	}
	
	public String getServerIP(){
		return this.serverIP;
	}
	
	public String getServerName(){
		return this.serverName;
	}
	
	public String[][] getSQL(){
		return this.sql;
	}

}
