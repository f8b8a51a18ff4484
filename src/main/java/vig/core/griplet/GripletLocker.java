/*
 * Gives per-gid mutual exclusion through one shared static token list. getToken blocks while any
 * other caller holds the same gid and then records it, and releaseToken removes one entry and
 * wakes the waiters. Each getToken must be paired with a releaseToken for the same gid, or later
 * callers using that gid wait forever. A null or empty gid passes through without blocking or
 * being recorded.
 */
package vig.core.griplet;

import java.util.ArrayList;

import vig.core.util.StringUtil;

public class GripletLocker {
	private static GripletLocker instance = new GripletLocker();
	private static ArrayList tokens = new ArrayList();
	
	public static GripletLocker getInstance(){
		if(instance == null){
			instance = new GripletLocker();
		}
		
		return instance;
	}
	
	public synchronized void getToken(String gid){
		do{
			boolean lockFlag = false;
			if(gid != null && !gid.equals("")){
				for(int i=0;i<tokens.size();i++){
					String temp = (String)tokens.get(i);
					if(StringUtil.isEqual(temp,gid)){
						lockFlag = true;
						break;
					}
				}					
			}
			
			if(!lockFlag){
				if(gid != null && !gid.equals("")){
					tokens.add(gid);
				}				
				break;
			}				
			else{
        		try
        		{
        			// wait() gives up this monitor until releaseToken calls notifyAll, and an
        			// interrupt is swallowed, so the loop simply checks the list again.
        			wait();
        		}
		        catch(InterruptedException e){}
			}			
		}
		while(true);		
	}
	
	
	public synchronized void releaseToken(String gid){
	    if(gid!=null && !gid.equals("")){			
		    for(int i=0;i<tokens.size();i++){
			    String temp = (String)tokens.get(i);
			    if(StringUtil.isEqual(temp,gid)){
			    	tokens.remove(i);
			    	break;
			    }
		    }
	    }	
	    // Wakes every waiter, and each rechecks its own gid.
	    notifyAll();
	}
}
