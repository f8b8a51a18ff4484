package vig.utility.reference.schema;

import java.util.ArrayList;

/**
 * DESCRIPTION:
 * this is a schema passed throw the reference repository to describe a peer or as a source of data.
 * 
 */
public class SourceSchema {

	private String name = null;              //the source name
	
	private String sn = null;                //the source second name
	
	private int type = 0;                    //the source type	
	
	private ArrayList allRelations = new ArrayList();      //the all relations in this source.

	public SourceSchema(String name, String sn, int type){
		this.name = name;
		this.sn = sn;
		this.type = type;
	}
	
	/**
	 * Relations are copied in without the duplicate and type checks of addNewRelations; relations
	 * must not be null.
	 */
	public SourceSchema(String name, String sn, int type, ArrayList relations){
		this(name, sn, type);
		
		this.allRelations.clear();
		this.allRelations.addAll(relations);
	}
	
	public String getName(){
		return name;
	}
	
	public String getSN(){
		return sn;
	}
	
	public int getType(){
		return type;
	}
	
	/**
	 * Returns the live list; additions through it bypass the checks of addNewRelations.
	 */
	public ArrayList getAllRelations(){
		return allRelations;
	}
	
	/**
	 * add a new relation schema in the allRelations
	 *
	 */
	public void addNewRelations(RelationSchema rs){
		if (allRelations.contains(rs)) return;
		
		//whether the source type and the relation type is suitable.
		if (this.getType() != rs.getType()) return;
		
		allRelations.add(rs);
	}
	
	/**
     * <p>Description:
     * Two SourceSchemas were consider equals the name, the second name, type is same.
     * <p>Overrides:
     * @see java.lang.Object#equals(java.lang.Object)
     *
     * @param obj
     * @return True, the two schemas is equal, False otherwise.
     */
    public boolean equals(Object obj){
        // The relation list plays no part in equality.
        if (obj == null) return false;
        if (!(obj instanceof SourceSchema)) return false;
        
        SourceSchema schema = (SourceSchema)obj;
        
        if ((schema.getName() == null) && (this.getName() != null)) return false;
        if ((schema.getName() != null) && (this.getName() == null)) return false;
        if ((schema.getName() != null) && ( this.getName() != null) 
        		&& (!schema.getName().equals(this.getName()))) return false;
        
        if ((schema.getSN() == null) && (this.getSN() != null)) return false;
        if ((schema.getSN() != null) && (this.getSN() == null)) return false;
        if ((schema.getSN() != null) && ( this.getSN() != null) 
        		&& (!schema.getSN().equals(this.getSN()))) return false;
        
        if (schema.getType() != this.getType()) return false;

        return true;
    }
}
