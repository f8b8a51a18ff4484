/*
 * Rebuilds a serialized RoadMap tree into two trees: a virtual tree that follows the vid nesting,
 * and a node tree that groups routes by server and database system. Both builders walk the decoded
 * children depth first. Each created node is numbered from a counter reset to -1 before each tree,
 * so each tree's root gets id 0 and later nodes follow creation order.
 */
package vig.core.vrengine.composer;

import java.util.ArrayList;

import vig.core.util.StringUtil;
import vig.core.vrengine.dataengine.MediatorDatabaseService;

public class RoadMapFactory {

	private int nodeIdCounter = -1; //用于结点的编号
	
	private RoadMapNode roadMapNode = null;
	private RoadMapVirtualNode roadMapVirtualNode = null;
	
	private String[] roadMapData = null;
	
	public RoadMapFactory(String[] roadMapData){
		this.roadMapData = roadMapData;
		
		// Null or empty data leaves both trees null.
		if(this.roadMapData == null || this.roadMapData.length == 0) return;
		
		RoadMap currentNode = RoadMap.toObject(this.roadMapData);

		this.nodeIdCounter = -1;
		
		this.roadMapVirtualNode = new RoadMapVirtualNode(this.nextNodeId(), currentNode.getVid(), currentNode.getIsBasic(), currentNode.getEnable(), currentNode.getDataSource());
		
		this.buildVirtualTree(currentNode, this.roadMapVirtualNode);
		
		this.nodeIdCounter = -1;
		
		this.roadMapNode = new RoadMapNode(this.nextNodeId(), currentNode.getVid(), currentNode.getEnable(), currentNode.getServerName(), currentNode.getServerIP(), currentNode.getDataSource(), currentNode.getSQL());
		
		this.buildNodeTree(currentNode, this.roadMapNode);
	}
	
	public RoadMapNode getRoadMapNode(){
		return this.roadMapNode;
	}
	
	public RoadMapVirtualNode getRoadMapVirtualNode(){
		return this.roadMapVirtualNode;
	}
	
	private void buildVirtualTree(RoadMap parentRoadMap, RoadMapVirtualNode parentRoadMapNode){
		ArrayList subNode = parentRoadMap.getSubNode();
		
		if(subNode == null || subNode.size() == 0) return;
		
		for(int i = 0; i < subNode.size(); i ++){
			RoadMap roadMap = (RoadMap)subNode.get(i);
			
			if(roadMap == null) continue;
			
			// A child with the same vid as its parent, compared ignoring case, creates no node;
			// its own children are attached to the parent instead.
			RoadMapVirtualNode roadMapVirtualNode = parentRoadMapNode;
			
			boolean needGenerateNode = false;
			
			if(roadMap != null && parentRoadMapNode != null){
				if(StringUtil.isEqualIgnoreCase(parentRoadMapNode.getVid(), roadMap.getVid())) needGenerateNode = true;
			}
			
			if(!needGenerateNode){
				roadMapVirtualNode = new RoadMapVirtualNode(this.nextNodeId(), roadMap.getVid(), roadMap.getIsBasic(), roadMap.getEnable(), roadMap.getDataSource());
				
				parentRoadMapNode.setSubNode(roadMapVirtualNode);
			}
			
			this.buildVirtualTree(roadMap, roadMapVirtualNode);
		}
	}
	
	private void buildNodeTree(RoadMap parentRoadMap, RoadMapNode parentRoadMapNode){
		ArrayList subNode = parentRoadMap.getSubNode();
		
		if(subNode == null || subNode.size() == 0) return;
		
		for(int i = 0; i < subNode.size(); i ++){
			RoadMap roadMap = (RoadMap)subNode.get(i);
			
			if(roadMap == null) continue;
			
			RoadMapNode roadMapNode = parentRoadMapNode;
			
			boolean needGenerateNode = false;
			boolean sameDataSources = false;
			
			// A child on the same server name and IP as the current node only adds its vid and SQL
			// to that node, and its children continue under that node.
			if(roadMap != null && parentRoadMapNode != null){
				if(StringUtil.isEqualIgnoreCase(parentRoadMapNode.getServerName(), roadMap.getServerName()) && StringUtil.isEqualIgnoreCase(parentRoadMapNode.getServerIP(), roadMap.getServerIP())) needGenerateNode = false;
				else needGenerateNode = true;
			}
			
			if(needGenerateNode){
				// On another server, a child whose DBMS matches the current node, or any node
				// already under it, also has its SQL appended to the current node. isSameDBMS is
				// called only when at least one of the two sources is non-null.
				if(roadMap.getDataSource() != null || parentRoadMapNode.getDataSource() != null){
					if(MediatorDatabaseService.getInstance(null).isSameDBMS(roadMap.getDataSource(), parentRoadMapNode.getDataSource())) sameDataSources = true;
				}
				
				if(!sameDataSources){
					ArrayList subRoadMapSubNode = parentRoadMapNode.getSubNode();
					
					if(subRoadMapSubNode != null){
						for(int j = 0; j < subRoadMapSubNode.size(); j ++){
							RoadMapNode subRoadMapNode = (RoadMapNode)subRoadMapSubNode.get(j);
							
							if(roadMap.getDataSource() != null || subRoadMapNode.getDataSource() != null){
								if(MediatorDatabaseService.getInstance(null).isSameDBMS(roadMap.getDataSource(), subRoadMapNode.getDataSource())){
									sameDataSources = true;
									break;
								}
							}
						}
					}
				}
				
				// Only a child on a new server whose DBMS matches neither the current node nor its
				// existing children gets its own node, which becomes the attach point for its
				// descendants.
				if(sameDataSources == false){
					roadMapNode = new RoadMapNode(this.nextNodeId(), roadMap.getVid(), roadMap.getEnable(), roadMap.getServerName(), roadMap.getServerIP(), roadMap.getDataSource(), roadMap.getSQL());
					parentRoadMapNode.setSubNode(roadMapNode);
				}
				else parentRoadMapNode.appendSQL(roadMap.getVid(), roadMap.getSQL());
			}
			else parentRoadMapNode.appendSQL(roadMap.getVid(), roadMap.getSQL());
			
			this.buildNodeTree(roadMap, roadMapNode);
		}
	}
	
	/**
	 * Pre-increment, so the first id after a reset is 0.
	 */
	private int nextNodeId(){
		return ++ this.nodeIdCounter;
	}
	
}
