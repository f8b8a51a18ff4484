/*
 * Mutable bean describing one channel: ids, name, description, published pointer, a type flag and
 * an integer sort value. Strings default to empty and the type defaults to "leaf".
 */
package vig.utility.sessionshell;

public class ChSet{
	private String chobjid 	= "";
	private String chid 	= "";
	private String channame = "";
	private String chandesc = "";
	private String publishedPointer 	= "";
	/**
	 * The inline note gives "leaf" or "folder" as the values; setType does not check them.
	 */
	private String type					= "leaf";  // leaf|folder
	private int    chansort 			= 0;

	public ChSet(){
	}

	/**
	 * With this form, chobjid and chid both take the value of chid.
	 */
	public ChSet(String chid,String channame,String chandesc,String publishedPointer,int chansort){
		this.chid 		 = chid;
		this.chobjid 	 = chid;
		this.channame 	 = channame;
		this.chandesc 	 = chandesc;
		this.publishedPointer 	 = publishedPointer;
		this.chansort 	 = chansort;
	}

	/**
	 * Lets chobjid differ from chid; type still keeps its default "leaf".
	 */
	public ChSet(String chobjid,String chid,String channame,String chandesc,String publishedPointer,int chansort){
		this.chobjid 	 = chobjid;
		this.chid 		 = chid;
		this.channame 	 = channame;
		this.chandesc 	 = chandesc;
		this.publishedPointer 	 = publishedPointer;
		this.chansort 	 = chansort;
	}
	
	public void setChobjid(String chobjid){
		this.chobjid = chobjid;
	}
	
	public void setChid(String chid){
		this.chid = chid;
	}
	
	public void setChanname(String channame){
		this.channame = channame;
	}
	
	public void setChandesc(String chandesc){
		this.chandesc = chandesc;
	}
	
	public void setChansort(int chansort){
		this.chansort = chansort;
	}
	
	public void setPublishedPointer(String publishedPointer){
		this.publishedPointer = publishedPointer;
	}
	
	public void setType(String type){
		this.type = type;
	}
	
	public String getChobjid(){
		return this.chobjid;
	}
	
	public String getChid(){
		return this.chid;
	}
	
	public String getChanname(){
		return this.channame;
	}
	
	public String getChandesc(){
		return this.chandesc;
	}
	
	public String getPublishedPointer(){
		return this.publishedPointer;
	}
	
	public String getType(){
		return this.type;
	}
	
	public int getChansort(){
		return this.chansort;
	}
}
