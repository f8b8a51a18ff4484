/*
 * Base for parameter objects that carry a Uset plus two keys, gid and vid. getVrCid returns the
 * first value that Encode.decode gets from vid; if decoding throws, it prints the message and
 * returns null. getGripletCid returns the part of gid before its first ".".
 */
package vig.core.sessioncontainer.params;

import vig.core.sessioncontainer.Uset;
import vig.core.util.Encode;

public abstract class Params {
	
	
	private Uset uset;
	
	private String gid;
	
	//Viewer g gNode id
	private String vid;
	
	public Params(){
		
	}
	
	public Params( String gKey, String vKey, Uset uset ){
		this.gid = gKey;
		this.vid = vKey;
		this.uset = uset;
	}

	public String getVrCid(){
		try{
			return Encode.decode(vid)[0];
		}catch( Exception ex ){
			System.out.println( ex.getMessage() );
		}
		return null;
	}
	
	public String getVid() {
		return this.vid;
	}
	
	public void setVid(String vKey) {
		this.vid = vKey;
	}
	
	public void setUset(Uset uset) {
		this.uset = uset;
	}
	
	public Uset getUset() {
		return this.uset;
	}
	
	public void setGid(String gid) {
		this.gid = gid;
	}
	
	public String getGid() {
		return this.gid;
	}
	
	/**
	 * For example, gid "c1.x" gives "c1". A gid with no "." makes substring throw
	 * StringIndexOutOfBoundsException, and a null gid throws NullPointerException.
	 */
	public String getGripletCid(){
		return gid.substring(0, gid.indexOf("."));
	}
}
