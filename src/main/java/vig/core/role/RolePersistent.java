/*
 * Flat storage form of a role, with both role lists held as single encoded strings. toPairs builds
 * a two-row table, attribute names then values, in one column order. RoleService writes that
 * table, and arrayToRolePersistent reads values back by the same positions.
 */
package vig.core.role;

/**
 * 权限的持久化信息类
 * 
 */
public class RolePersistent {
	public String rid;
	public String rName;
	public String cid;
	public String description;
	public String superRole;
	public String excludeRole;
	
	public String[][] toPairs(){
		return new String[][]{
				{"rid","rName","cid","description","superRole","excludeRole"},
				{rid,rName,cid,description,superRole,excludeRole}
				};
	}
	
	public String[] getPersistentAttribute(){
		String[][] pairs=this.toPairs();
		return pairs[0];
	}
	
	public String[] getPersistentValue(){
		String[][] pairs=this.toPairs();
		return pairs[1];
	}
	
	/**
	 * The array must hold at least six values in toPairs order. The receiver is left unchanged and
	 * a new object is returned.
	 */
	public RolePersistent arrayToRolePersistent(String[] array){
		RolePersistent persistent=new RolePersistent();
		persistent.rid=array[0];
		persistent.rName=array[1];
		persistent.cid=array[2];
		persistent.description=array[3];
		persistent.superRole=array[4];
		persistent.excludeRole=array[5];
		return persistent;
	}
}
