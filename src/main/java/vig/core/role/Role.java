/*
 * Holds one role of a community together with the rids of its direct super roles and its directly
 * excluded roles. The two role arrays can be replaced whole by the setters or changed one entry at
 * a time. The add methods go through StringUtil.appendToDistinctArray, so a rid already present is
 * not added again, and the delete methods go through StringUtil.cutFromArray. The getters and
 * setters hand over the array reference itself.
 */
package vig.core.role;

import vig.core.util.StringUtil;

/**
 * 角色类
 * 
 */
public class Role{
	private String rid;			// 权限ID（唯一）
	private String name;		// 角色名称（唯一）
	private String cid;			// 社区ID
	private String description;		// 角色描述
	/**
	 * Both arrays start null; the add and delete methods pass the current value, null included, to
	 * the StringUtil helper and store whatever it returns.
	 */
	private String [] superRole;	// 直接父角色
	private String [] excludeRole;	// 直接排斥角色

	public String getRid(){
		return this.rid;
	}
	
	public String getRName(){
		return this.name;
	}
	
	public String getCid(){
		return this.cid;
	}

	public String getDescription(){
		return this.description;
	}
	
	public String[] getSuperRole(){
		return this.superRole;
	}
	
	public String[] getExcludeRole(){
		return this.excludeRole;
	}
	
	public void setRid(String rid){
		this.rid=rid;
	}
	
	public void setRName(String rName){
		this.name=rName;
	}
	
	public void setCid(String cid){
		this.cid=cid;
	}
	
	public void setDescription(String description){
		this.description=description;
	}
	
	public void setSuperRole(String[] superRole){
		this.superRole=superRole;
	}
	
	public void setExcludeRole(String[] excludeRole){
		this.excludeRole=excludeRole;
	}
	
	public void addSuper(String superRole){
		this.superRole=StringUtil.appendToDistinctArray(this.superRole, superRole);
	}
	
	/**
	 * Elements are appended one at a time, so a rid repeated within the argument is also kept only
	 * once; a null argument array throws NullPointerException at length.
	 */
	public void addSuper(String[] superRole){
		for(int i=0;i<superRole.length;i++){
			this.superRole=StringUtil.appendToDistinctArray(this.superRole, superRole[i]);
		}
	}
	
	public void addExclude(String excludeRole){
		this.excludeRole=StringUtil.appendToDistinctArray(this.excludeRole, excludeRole);
	}
	
	public void addExclude(String[] excludeRole){
		for(int i=0;i<excludeRole.length;i++){
			this.excludeRole=StringUtil.appendToDistinctArray(this.excludeRole, excludeRole[i]);
		}
	}
	
	public void deleteSuper(String superRole){
		this.superRole=StringUtil.cutFromArray(this.superRole, superRole);
	}
	
	/**
	 * The whole array is handed to cutFromArray in one call, unlike addSuper(String[]), which
	 * loops.
	 */
	public void deleteSuper(String[] superRole){
		this.superRole=StringUtil.cutFromArray(this.superRole, superRole);
	}
	
	public void deleteExclude(String excludeRole){
		this.excludeRole=StringUtil.cutFromArray(this.excludeRole, excludeRole);
	}
	
	public void deleteExclude(String[] excludeRole){
		this.excludeRole=StringUtil.cutFromArray(this.excludeRole, excludeRole);
	}

	/**
	 * The role name alone serves as the string form, and it is null until setRName is called.
	 */
	@Override
	public String toString(){
		return this.name;
	}

}
