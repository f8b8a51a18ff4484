/*
 * Wraps one Griplet that it looks up in the GripletSpace singleton by cid, sid and gid, by cid and
 * gid, or by an address split with Encode.decode, or that the caller passes in directly. Most
 * accessors first stamp the griplet's lastAccessDate through updateAccessDate, and GripletMonitor
 * compares that stamp with its expiry date, so using the handle keeps the griplet from being
 * swept. getRdPointer, setDaemon, isDaemon and unbind do not refresh the stamp. When the lookup
 * fails, griplet stays null and each method returns null or -1, or does nothing, rather than
 * throwing.
 */
package vig.core.griplet;

import vig.core.exception.VIGException;
import vig.core.sessioncontainer.Uset;
import vig.core.util.Encode;
import vig.core.util.TimeCycle;

public class GripletHandle {
	private String cid;
	private String sid;
	private String gid;
	private Griplet griplet=null;
	
	private GripletHandle()
	{
	}
	public GripletHandle(String cid,String sid,String gid)
	{
		this.cid=cid;
		this.sid=sid;
		this.gid=gid;
		// This lookup is limited to one session, and sid keeps the value the caller gave even when
		// nothing is found.
		griplet=GripletSpace.getInstance().getGriplet(this.cid,this.sid,this.gid);
		if(griplet==null){
			System.out.println("GripletHandle GripletSpace.getInstance().getGriplet("+this.cid+", "+this.sid+", "+this.gid+") is null");
		}

		this.updateAccessDate();
	}
	public GripletHandle(String cid,String gid) throws Exception
	{
		this.cid=cid;
		
		this.gid=gid;
		
		// This lookup searches every session under cid, so sid is taken from the griplet found and
		// stays null when the lookup fails.
		griplet=GripletSpace.getInstance().getGriplet(this.cid,this.gid);
		if(griplet==null){
			System.out.println("GripletHandle GripletSpace.getInstance().getGriplet("+this.cid+", "+this.gid+") is null");
		}
		if(griplet!=null)
		this.sid=griplet.sid;
			
		this.updateAccessDate();
	}

	public GripletHandle(String address) throws VIGException
	{
		// The decoded array is read as cid at index 0 and gid at index 1, so decode must yield at
		// least two elements.
		String[] temp=Encode.decode(address);
		this.cid=temp[0];
		this.gid=temp[1];
		griplet=GripletSpace.getInstance().getGriplet(temp[0],temp[1]);
		if(griplet==null){
			System.out.println("GripletHandle GripletSpace.getInstance().getGriplet("+temp[0]+", "+temp[1]+") is null");		
		}
        if(griplet!=null)
        	this.sid=griplet.sid;
    	this.updateAccessDate();
	}
	public GripletHandle(Griplet griplet)
	{
		this.cid=griplet.cid;
		this.gid=griplet.gid;
		this.griplet=griplet ;
		if(this.griplet!=null)
			this.sid=griplet.sid;
		this.updateAccessDate();
	}

	public void setDaemon()
	{
		if(griplet!=null)
			griplet.RuntimeStatus=GripletConstant.DaemonStatus;
	}
	
	public boolean isDaemon()
	{
		if(griplet!=null && griplet.RuntimeStatus==GripletConstant.DaemonStatus)
			return true;
		return false;
	}

	public Uset getUset(){
		this.updateAccessDate();
		if(griplet!=null)
			return griplet.getUd().getUset();
		return null;

	}
    /**
     * get griplet internal   
     */
    public Griplet getGriplet(){
    	this.updateAccessDate();
    	return griplet;  
    }
	public String getGripletInstance(){
		this.updateAccessDate();
		if(griplet!=null)
			return griplet.instance;
		return null;
	}
	/**
	 * get Rdpointer
	 */
	public Griplet.rdPointer getRdPointer(){
		// Unlike the other accessors, this one does not refresh lastAccessDate.
		if (griplet != null)
			return griplet.getRdPointer();
		else
			return null;
	}
	/**
	 * write resource to griplet ld
	 * @param name
	 * @param value
	 */
	public void put(String name,String value){
		this.updateAccessDate();
		if(griplet!=null)
			griplet.put(name,value);
	}
	/**
	 * get value and remove it
	 * @param name
	 */
	public String pop(String name){
		this.updateAccessDate();
		if(griplet!=null)
		    return griplet.pop(name);
		else
			return null;
	}
	/**
	 * write resource to griplet sld
	 * @param name
	 * @param value
	 */
	public void putShared(String name,String value){
		this.updateAccessDate();
		if(griplet!=null)
			griplet.putShared(name,value);
	}
	
	/**
	 * get shared value and remove it
	 * @param name
	 */
	public String popShared(String name){
		this.updateAccessDate();
		if(griplet!=null)
		    return griplet.popShared(name);
		else
			return null;
	}

	/**
	 * remove rd resource
	 * @param name
	 */
	public void remove(String name){
		this.updateAccessDate();
		if(griplet!=null)
			griplet.remove(name);
	}
	/**
	 * clear rd resource
	 */
	public void clear(){
		this.updateAccessDate();
		if(griplet!=null)
			griplet.clear();
	}

	/**
	 * add resource address binding
	 */
	public int addBind(String address,String key) throws VIGException{
		this.updateAccessDate();
		if(griplet!=null)
		    return griplet.addBind(address,key);
		else
			return -1;
	}
	public void replaceBind(int index,String address,String newkey,String originalVr,int sharedIndex){		
		this.updateAccessDate();
		if(griplet!=null)
		     griplet.replaceBind(index,address,newkey,originalVr,sharedIndex);
	}
	public int releaseBind(int index) throws VIGException{
		this.updateAccessDate();
		if(griplet!=null)
		    return griplet.releaseBind(index);
		return -1;
	}
	/**
	 * unbind the griplet
	 */
	public void unbind(){
		if(griplet!=null)
		    griplet.unbind();
	}

	public int getRPIndex(String address,boolean original){
		this.updateAccessDate();
		if(griplet!=null)
		    return griplet.getRPIndex(address,original);
		else
			return -1;
	}
	
	public String getRDIndex(int index){
		this.updateAccessDate();
		if(griplet!=null)
		    return griplet.getRDIndex(index);
		else
			return null;

	}
	public String getResAddress(int index){
		this.updateAccessDate();
		if(griplet!=null)
			return griplet.getResAddress(index);
		else
			return null;
	}
	/**
	 * Only this stamp keeps the griplet alive; the monitor drops griplets whose stamp sorts below
	 * its expiry date.
	 */
	private void updateAccessDate(){
		if(griplet!=null)
			griplet.lastAccessDate=TimeCycle.getDate();
	}
}
