/*
 * Process-wide singleton that looks up replica copies of a source vid through one static
 * ReplicManage and picks one copy.
 */
package vig.core.vrengine.composer;

import java.util.ArrayList;

import vig.core.exception.VIGException;
import vig.core.util.Encode;
import vig.core.util.StringUtil;
import vig.utility.repl.ReplicManage;
import vig.utility.repl.ReplicMatch;

public class ReplicaFactory {

	private static ReplicManage replicManage;
	
	private static ReplicaFactory instance = null;
	
	static{
		replicManage = new ReplicManage();
	}
	
	private ReplicaFactory(){
		
	}
	
	/**
	 * Synchronized lazy creation keeps one instance across threads.
	 */
	public static synchronized ReplicaFactory getInstance(){
		if(ReplicaFactory.instance == null){
			ReplicaFactory.instance = new ReplicaFactory();
		}
		
		return ReplicaFactory.instance;
	}
	
	/**
	 * Matches whose copy appears in accessMethod, compared ignoring case, are dropped, and the
	 * first remaining copy is returned. Null comes back when nothing remains or the lookup throws
	 * VIGException. Example: copies [c1, c2] with accessMethod [C1] yield c2.
	 */
	public String getReplica(String sourceVid, String[] accessMethod){
		try {
			ReplicMatch[] replicMatch = replicManage.get(sourceVid);
			
			if(replicMatch == null || replicMatch.length == 0) return null;
			
			ArrayList validReplica = new ArrayList();
			if(!StringUtil.isNull(accessMethod)){
				for(int i = 0; i < replicMatch.length; i ++){
					if(StringUtil.isElementIgnoreCase(accessMethod, replicMatch[i].getCopy())) continue;
					validReplica.add(replicMatch[i]);
				}
				
				replicMatch = (ReplicMatch[])validReplica.toArray(new ReplicMatch[validReplica.size()]);
				
				if(replicMatch == null || replicMatch.length == 0) return null;
			}
			
			for(int i = 0; i < replicMatch.length; i ++){
				String copy = replicMatch[i].getCopy();
				Encode.getCID(copy);
				return copy;
			}
			
			return null;
		} catch (VIGException e) {
			return null;
		}
	}
	
	public void setVRAvailable(String vid){
		
	}
	
	public void setVRUnAvailable(String vid){

	}
	
}
