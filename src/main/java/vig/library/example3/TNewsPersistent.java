/*
 * Mirrors TNews field for field, with the same eighteen public string fields and matching setters.
 * It is the storage-side form that TNewsConstructor copies to and from. TNewsDao and TNewsDao1
 * register an instance of it together with that constructor. Renaming a field here without
 * changing the copy statements in TNewsConstructor stops the code from compiling.
 */
package vig.library.example3;

public class TNewsPersistent extends vig.library.AbstractObject.AbstractObject{
	
	/**
	 * All fields start null. toPersistent overwrites every field from the TNews, so any null there
	 * passes straight through.
	 */
	public String newsid=null;
	public String title=null;
	public String keyword=null;
	public String createtime=null;
	public String reporterid=null;
	public String newstype=null;
	public String code=null;
	public String belongarecode=null;
	public String modifierid=null;
	public String isbulletin=null;
	public String inuretime=null;
	public String abatetime=null;
	public String checkuserid=null;
	public String checkpassc=null;
	public String checkpasss=null;
	public String issystem=null;
	public String iscommunity=null;
	/**
	 * Carries the encoded byte text unchanged between TNews and storage. Unlike TNews, this class
	 * declares no getter for it.
	 */
	public String content=null;

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setReporterid(String reporterid) {
		this.reporterid = reporterid;
	}
	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setBelongarecode(String belongarecode) {
		this.belongarecode = belongarecode;
	}
	public void setModifierid(String modifierid) {
		this.modifierid = modifierid;
	}
	public void setIsbulletin(String isbulletin) {
		this.isbulletin = isbulletin;
	}
	public void setInuretime(String inuretime) {
		this.inuretime = inuretime;
	}
	public void setAbatetime(String abatetime) {
		this.abatetime = abatetime;
	}
	public void setCheckuserid(String checkuserid) {
		this.checkuserid = checkuserid;
	}
	public void setCheckpassc(String checkpassc) {
		this.checkpassc = checkpassc;
	}
	public void setCheckpasss(String checkpasss) {
		this.checkpasss = checkpasss;
	}
	public void setIssystem(String issystem) {
		this.issystem = issystem;
	}
	public void setIscommunity(String iscommunity) {
		this.iscommunity = iscommunity;
	}
	public void setContent(String content) {
		this.content = content;
	}

}
