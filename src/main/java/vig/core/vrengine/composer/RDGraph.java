/*
 * Builds, for one resource descriptor and its nested sub-descriptors, a shared map of
 * parent-to-child vids and the data sources each composite resolves to, then rejects graphs in
 * which the start vid can reach itself. Recursive RDGraph instances share the same pathMap and
 * subVids, so one constructPath call on the root fills entries for the whole tree under the keys
 * vid (child list), vid_first, vid_all and vid_ShouldView. A composite keeps its data sources only
 * when every child yields sources and all of them share one DBMS. The getters read these keys
 * back.
 */
package vig.core.vrengine.composer;

import java.util.ArrayList;
import java.util.Hashtable;

import vig.core.exception.VIGException;
import vig.core.exception.VREngineException;
import vig.core.metadata.vrmanager.VRAssistent;
import vig.core.util.StringUtil;
import vig.core.vrengine.dataengine.MediatorDatabaseService;
import vig.core.vrengine.structure.RDKeeper;
import vig.core.vrengine.structure.ResourceDescriptor;

public class RDGraph {

	private ResourceDescriptor resourceDescriptor = null;
	private Hashtable pathMap = null;
	private ArrayList subVids = null;
	
	private String[] firstDataSource = null;
	private String[][] dataSources = null;

	/**
	 * Once this is set, later children no longer change dataSources, which stays null.
	 */
	private boolean remoteUnavailable = false;
	
	public RDGraph(){
		
	}
	
	public RDGraph(ResourceDescriptor resourceDescriptor){
		this.resourceDescriptor = resourceDescriptor;
		this.pathMap = new Hashtable();
		this.subVids = new ArrayList();
	}
	
	private RDGraph(ResourceDescriptor resourceDescriptor, Hashtable pathMap, ArrayList subVids){
		this.resourceDescriptor = resourceDescriptor;
		this.pathMap = pathMap;
		this.subVids = subVids;
	}
	
	public void constructPath() throws VIGException{
		
		if(this.resourceDescriptor == null) return;
		
		String[] indexRD = StringUtil.toArray(this.resourceDescriptor.getSubRDIndex());
		
		// A basic VR resolves to exactly one data source row and records no child list.
		if(this.resourceDescriptor.isBasicVR()){
			VRAssistent vrManager = new VRAssistent();
			vrManager.setVR(this.resourceDescriptor.getVR());
			this.dataSources = new String[][]{vrManager.getVRDatabase(this.resourceDescriptor.getServiceURL(), this.resourceDescriptor.getGid())};
			if(this.dataSources[0] != null)
				this.pathMap.put(this.resourceDescriptor.getVid() + "_first", StringUtil.getRow(this.dataSources, 0));
			
			return;
		}
		
		ArrayList fatherChild = new ArrayList();
		
		this.pathMap.put(this.resourceDescriptor.getVid(), fatherChild);
		
		for(int i = 0; i < indexRD.length; i ++){
			ResourceDescriptor subRD = RDKeeper.getInstance().getRD(indexRD[i]);
			
			if(subRD == null) continue;
			
			this.subVids.add(subRD.getVid());
			fatherChild.add(subRD.getVid());
			
			if(this.checkLoopReference(this.resourceDescriptor.getVid(), this.resourceDescriptor.getVid())) break;
			
			// The private constructor shares this graph's map and vid list, so the child's entries
			// land in the same structures.
			RDGraph rdGraph = new RDGraph(subRD, this.pathMap, this.subVids);
			rdGraph.constructPath();
			
			String[][] subDataSources = rdGraph.dataSources;
			
			boolean isBasic = subRD.isBasicVR();

			if(!this.remoteUnavailable){
				// A child contributes its sources only if remote view mode is on or the child is
				// basic; otherwise, or when the child has no sources, the composite loses its
				// sources.
				if(VDBOPT.getRemoteViewMode() || isBasic){
					if(subDataSources == null){
						this.dataSources = null;
						this.remoteUnavailable = true;
					}
					else{
						this.dataSources = StringUtil.appendToArray(this.dataSources, subDataSources);
					}
				}
				else{
					this.dataSources = null;
					this.remoteUnavailable = true;
				}
			}
		}
		
		this.storeDataSources(indexRD);
		
		String startNodeVid = this.resourceDescriptor.getVid();
		String curNodeVid = startNodeVid;
		
		boolean hasLoopReference = this.checkLoopReference(startNodeVid, curNodeVid);
		
		// The check runs after storeDataSources, so the map entries are already stored when the
		// exception is thrown.
		if(hasLoopReference) throw new VREngineException(VREngineException.LOOP_REFERENCE_ERR, startNodeVid + "："
				+ "存在被循环引用, " 
				+ "从而形成回路, 该操作被终止！", "RDGraph.checkLoopReference()", this.getClass().getName());
	}
		
	private void storeDataSources(String[] subRDIndex){
		try{
			
			if(this.dataSources == null) return;
			
			// Example: rows [null, A, B] set firstUnNullPos to 1 and compare B with A; a different
			// DBMS nulls dataSources, and all-null rows null it too.
			int firstUnNullPos = -1;
			
			for(int i = 0; i < this.dataSources.length; i ++){
				if(this.dataSources[i] == null) continue;
				
				if(firstUnNullPos < 0) firstUnNullPos = i;
				else{
					if(!MediatorDatabaseService.getInstance().isSameDBMS(this.dataSources[firstUnNullPos], this.dataSources[i])){
						this.dataSources = null;
						return;
					}
				}
			}
			
			if(firstUnNullPos < 0){
				this.dataSources = null;
				return;
			}
			
			this.firstDataSource = this.dataSources[firstUnNullPos];
		}finally{
			if(this.firstDataSource != null)
				this.pathMap.put(this.resourceDescriptor.getVid() + "_first", this.firstDataSource);
			
			if(this.dataSources != null)
				this.pathMap.put(this.resourceDescriptor.getVid() + "_all", this.dataSources);
			
			this.markShouldView(subRDIndex);
		}
	}
	
	/**
	 * Flags each found sub-descriptor only when this composite kept a single-DBMS source list.
	 */
	private void markShouldView(String[] subRDIndex){
		if(this.dataSources == null) return;
		
		for(int i = 0; i < subRDIndex.length; i ++){
			ResourceDescriptor subRD = RDKeeper.getInstance().getRD(subRDIndex[i]);
			
			if(subRD == null) continue;
			
			this.pathMap.put(subRD.getVid() + "_ShouldView", "1");
		}
	}
	
	/**
	 * Depth-first search through the child lists in pathMap, returning true as soon as
	 * startNodeVid appears among the children of any reachable vid.
	 */
	private boolean checkLoopReference(String startNodeVid, String curNodeVid) throws VIGException{
		
		String[] subNodeVid = StringUtil.toArray((ArrayList)this.pathMap.get(curNodeVid));
		
		if(subNodeVid == null || subNodeVid.length == 0) return false;
		
		if(StringUtil.isElement(subNodeVid, startNodeVid)) return true;
		
		for(int i = 0; i < subNodeVid.length; i ++){
			boolean subCheckResult = this.checkLoopReference(startNodeVid, subNodeVid[i]);
			if(subCheckResult) return true;
		}
		
		return false;
	}
	
	public String[] getAllSubVid(){
		return StringUtil.toArray(this.subVids);
	}
	
	public String[] getAllSubDBMS(String vid){
		return (String[])this.pathMap.get(vid + "_first");
	}
	
	public String[][] getAllSubDataSource(String vid){
		return (String[][])this.pathMap.get(vid + "_all");
	}
	
	public boolean getShouldView(String vid){
		String shouldView = (String)this.pathMap.get(vid + "_ShouldView");
		return StringUtil.isEqualIgnoreCase(shouldView, "1") ? true : false;
	}
	
	public void removeShouldView(String vid){
		this.pathMap.remove(vid + "_ShouldView");
	}
	
}
