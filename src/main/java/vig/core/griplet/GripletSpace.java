/*
 * Two-level in-memory registry: the static gripList holds one GCSpace per cid, each GCSpace holds
 * one GSSpace per sid, and each GSSpace holds a list of Griplets found by gid or by instance.
 * Lookup paths return null when a level is absent, while addSession and addGriplet create missing
 * levels, searching first without a lock and then again under the list's lock. Each GSSpace caps
 * its list at Max_User_Griplet and evicts the griplet with the least recent access. The
 * constructor schedules GripletMonitor, which also locks gsSpaces and griplets while removing
 * expired entries.
 */
package vig.core.griplet;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import vig.core.exception.GripletException;
import vig.core.exception.VIGException;
import vig.core.util.Encode;
import vig.core.util.TimeCycle;

public class GripletSpace {
  private static GripletSpace instance= new GripletSpace();
  public static List gripList = new ArrayList();
  /**
   * Read once when the class is initialized, so this cap applies to every GSSpace.
   */
  private static int maxUserGriplet = GripletConstant.Max_User_Griplet;
  
  /**
   * Every instance starts its own Timer running GripletMonitor, on a daemon thread that keeps no
   * program alive after its main ends. Check_Interval_Millis is used as both the first delay and
   * the period.
   */
  public  GripletSpace(){
	    Timer t=new Timer(true);
	    t.schedule(new GripletMonitor(), GripletMonitor.Check_Interval_Millis,GripletMonitor.Check_Interval_Millis);

  }
  
  //single instance method
  public static GripletSpace getInstance() {
	  if(instance == null){
		  synchronized (gripList) {
			  if (instance == null) {

				  instance = new GripletSpace();
			  }
		  }
	  }
    return instance;
  }
	
  public void addSession(String cid,String sid) {
	    GCSpace gcs = this.getOrCreateGCSpace(cid,true);
	    gcs.getGS(sid,true);
  }

  public void releaseSession(String cid,String sid) {
	    // Passing false makes this a lookup only, so an unknown cid is ignored instead of being
	    // created.
	    GCSpace gcs = this.getOrCreateGCSpace(cid,false);
	    if(gcs!=null)
	       gcs.releaseSession(sid);
  }
  
  /**
   * Removes the session sid from every client space, not just from one cid.
   */
  public static void releaseSession(String sid)
  {
	    GCSpace gcs = null;  
	    for(int i=0;i<GripletSpace.gripList.size();i++){
	      gcs=((GCSpace)GripletSpace.gripList.get(i));
	      if(gcs!=null)
	         gcs.releaseSession(sid);
	    }
  }
  
  public String addGriplet(String cid,String sid,Griplet grip){
	  return this.addGriplet(cid,sid,grip,true);
  }

  /**
   * With setGripletGid true, grip.gid is replaced by a fresh Encode.getGid(); with false, the
   * caller's gid is kept. Either way, that gid is returned.
   */
  public String addGriplet(String cid,String sid,Griplet grip,boolean setGripletGid) {
	    if(grip==null)
	    	return null;
	       GCSpace gcs = this.getOrCreateGCSpace(cid,true);
	    return gcs.addGriplet(sid,grip,setGripletGid);
  }
  
  /**
   * sign selects create or lookup. The second search under the gripList lock stops two threads
   * from both adding a GCSpace for the same cid.
   */
  private GCSpace getOrCreateGCSpace(String cid,boolean sign){
      GCSpace gcs = this.findGCSpace(cid);
      if(gcs==null){
          synchronized (gripList) {
            gcs = this.findGCSpace(cid);
            if(gcs==null && sign){
                gcs = new GCSpace(cid);
                GripletSpace.gripList.add(gcs);
            }
          }
      }
      return gcs;
  }
  
  private GCSpace findGCSpace(String cid){
     GCSpace gcs=null;
     for(int i=0;i<GripletSpace.gripList.size();i++){
       gcs=(GCSpace)GripletSpace.gripList.get(i);
       // The first space whose name matches wins, so a duplicate cid later in the list is never
       // reached.
       if(gcs!=null && gcs.name!=null && gcs.name.equals(cid)){
           return gcs;
       }
     }
     return null;
  }
  
  public void killGriplet(String cid,String sid,String gid) throws VIGException{
      GCSpace gcs = this.getOrCreateGCSpace(cid,false);
      if(gcs==null)
         return;
      gcs.killGriplet(sid,gid);
  }
  
  public Griplet getGriplet(String cid,String gid){
      GCSpace gcs = this.getOrCreateGCSpace(cid,false);
      if(gcs==null)
         return null;
      return gcs.getGriplet(gid);
  }
  
  public Griplet getGriplet(String cid,String sid,String gid){
      GCSpace gcs = this.getOrCreateGCSpace(cid,false);
      if(gcs==null)
         return null;
      return gcs.getGriplet(sid,gid);
  }
  
  public Griplet findGriplet(String cid,String sid,String instance) throws VIGException{
      GCSpace gcs = this.getOrCreateGCSpace(cid,false);
      if(gcs==null)
         return null;
      return gcs.findGriplet(sid,instance);
  }
  
  //search the session in all GCSpaces
  public static Griplet findGriplet(String sid,String instance) throws VIGException{
      GSSpace gs = null;
      for(int i=0;i<gripList.size();i++){
         GCSpace gcs=(GCSpace)gripList.get(i);
         if(gcs!=null){
            gs = gcs.getGS(sid,false);
            if(gs!=null)
               break;
         }
      }
      if(gs==null)
         throw new GripletException(GripletException.SESSION_EXPIRE_ERR,"","","GripletSpace");
      return gs.findGriplet(instance);
  }
  
  
  public class GCSpace{
    String name=null;

    ArrayList gsSpaces=null;
    private String createdDate;
    private GripletSpace owner;
    public GCSpace(String cid){
        this.owner = GripletSpace.this;
        this.name = cid;
        gsSpaces = new ArrayList();
        createdDate=TimeCycle.getDate();
    }
    public GCSpace(){
        this.owner = GripletSpace.this;
    }
    /**
     * Creation dates are compared as strings, in the same way GripletMonitor compares access
     * dates.
     */
    public boolean isExpired(String expireDate){
        if(this.createdDate.compareTo(expireDate)<0)//Less than
          return true;
        else
          return false;
    }
    public GSSpace getGS(String sid,boolean sign) {
        GSSpace gss = this.findGSSpace(sid);
        if(gss==null){
        	synchronized (gsSpaces) {
  	                gss = this.findGSSpace(sid);
  	                if(gss==null && sign){
  	                  // GSSpace is an inner class of GripletSpace, so it needs the enclosing
  	                  // instance held in owner.
  	                  gss = owner.new GSSpace(sid);
  	                  gsSpaces.add(gss);
  	                }
  	        }        	
        }
        return gss;
    }
  
    private GSSpace findGSSpace(String sid){
       GSSpace gss=null;
       synchronized (gsSpaces) {
         for(int i=0;i<gsSpaces.size();i++){
           gss=(GSSpace)gsSpaces.get(i);
           if(gss!=null && gss.name!=null && gss.name.equals(sid))
             return gss;
         }
       }
       return null;
    }
   
    public void releaseSession(String sid) {
        synchronized (gsSpaces) {
            GSSpace gss = null;
            int i = 0;
            for (; i < gsSpaces.size(); i++) {
                gss = (GSSpace) gsSpaces.get(i);
                if (gss != null && gss.name != null && gss.name.equals(sid)) {
                    // Every entry named sid is removed, and stepping i back keeps the shifted
                    // neighbour from being skipped.
                    gsSpaces.remove(i);
                    i--;
                    continue;
                }
            }	
        }
    }
    
    public String addGriplet(String sid,Griplet grip,boolean setGripletGid)
    {
        GSSpace gs = this.getGS(sid,true);
        return gs.addGriplet(grip,setGripletGid);
    }  
    
    public void killGriplet(String sid,String gid) 
    {
        GSSpace gs = this.getGS(sid,false);
        if(gs==null)
           return;
        gs.killGriplet(gid);
    }
    
    public Griplet getGriplet(String sid,String gid){
        GSSpace gs = this.getGS(sid,false);
        if(gs==null)
           return null;
       return gs.getGriplet(gid);
    }    
    
    //search in all GSSpaces
    public Griplet getGriplet(String gid){
        GSSpace gs = null;
        Griplet grip = null;
        synchronized (gsSpaces) {
          for(int i=0;i<gsSpaces.size();i++){
             gs=(GSSpace)gsSpaces.get(i);
             if(gs!=null){
                grip = gs.getGriplet(gid);
                if(grip != null)
                    return grip;
             }
          }
        }
        return null;
    }
    
    public Griplet findGriplet(String sid,String instance) throws VIGException
    {
        // Unlike the cid-level lookups, a missing session here raises SESSION_EXPIRE_ERR rather
        // than returning null.
        GSSpace gs = this.getGS(sid,false);
        if(gs==null){
             throw new GripletException(GripletException.SESSION_EXPIRE_ERR,"","","GripletSpace");
        }
       return gs.findGriplet(instance);
    }
  }
    public class GSSpace{
        String name=null;

        ArrayList griplets=null;
        private String createdDate;
        
        public GSSpace(String sid){
            this.name = sid;
            griplets = new ArrayList();
            createdDate=TimeCycle.getDate();
        }
        public GSSpace(){}
        public boolean isExpired(String expireDate){
            if(this.createdDate.compareTo(expireDate)<0)//Less than
              return true;
            else
              return false;
        }
        
        public String addGriplet(Griplet grip,boolean setGripletGid)
        {
            if(setGripletGid)
              grip.gid = Encode.getGid();
            String gid= grip.gid;
            synchronized (griplets) {
                // At the cap, a null slot is reused first; otherwise the griplet whose
                // lastAccessDate sorts lowest is chosen, with index 0 as the fallback. For
                // example, if the dates sort index 1 < index 2 < index 0, minIndex ends at 1, so
                // griplet 1 is unbound and replaced, and the size stays at the cap.
                if (griplets.size() >= maxUserGriplet) { 
    	               int minIndex = -1;
    	               String min = "9999";

    	               for (int i = 0; i < griplets.size(); i++) {
    	                   if (griplets.get(i)==null ){
                           	 minIndex = i;
                        	 break;
    	                   }
    	                   Griplet temp = null;
    	                   temp = (Griplet) griplets.get(i);
    	                   if (temp != null) {
    	                       String tempDate = temp.lastAccessDate;
    	                       if (tempDate != null && tempDate.compareTo(min) < 0) {
    	                           min = tempDate;
    	                           minIndex = i;
    	                       }
    	                    } 
    	                }
                        if(minIndex==-1)
                        	minIndex=0;
    	                // gripletUnBind ignores a null slot, so reusing an empty slot is harmless.
    	                gripletUnBind((Griplet)griplets.get(minIndex));
    	                griplets.set(minIndex,grip);
    	            } else {
    	                griplets.add(grip);
    	            }
    	        }//sync
            return gid;
        }
        
        public void killGriplet(String gid)
        {
            // Only the first griplet with a matching gid is removed, and it is not unbound.
            synchronized (griplets) {
                Griplet gripTemp = null;
                int i = 0;
                for (; i < griplets.size(); i++) {
                    gripTemp = (Griplet) griplets.get(i);
                    if (gripTemp==null)
                    	continue;
                    if (gripTemp!=null && gripTemp.gid.equals(gid)) {
                           griplets.remove(i);
                           break;
                    }
                }
            }
        }    
        public Griplet getGriplet(String gid){
            Griplet gripTemp = null;
            int i = 0;
            synchronized (griplets) {
                for ( ; i < griplets.size(); i++) {
                    gripTemp = (Griplet) griplets.get(i);
                    if(gripTemp==null)
                    	continue;
                    if (gripTemp!=null && gripTemp.gid.equals(gid)) {
                        return gripTemp;
                    }
                }
            }
            return null;
        }    
        public Griplet findGriplet(String instance)
        {
            Griplet gripTemp = null;
            synchronized (griplets) {
                for (int i = 0; i < griplets.size(); i++) {
                      gripTemp = (Griplet) griplets.get(i);
                      if(gripTemp==null)
                    	continue;
                    if (gripTemp!=null && gripTemp.instance.equals(instance)) {
                        return gripTemp;
                    }
                }
            }
            return null;
        }
        
        /**
         * Unbinds the griplet and then releases its bindings; it is used both when evicting at the
         * cap and by GripletMonitor when expiring.
         */
        public void gripletUnBind(Griplet grip){
        	 if(grip !=null){
                  grip.unbind();
                  grip.releaseBind();	 
             }
         }   
      }
}
