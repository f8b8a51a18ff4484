package vig.utility.reference.schema;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;

import vig.utility.reference.model.AttributeModel;
import vig.utility.reference.model.ItemModel;
import vig.utility.reference.model.ItemModelImpl;

/**
 * A relation with its attribute schemas. Equality rests on name, secondname and type only; the
 * attribute list plays no part.
 */
public class RelationSchema implements Transferable {
	
	//data flavor used in drag_board
	public final static DataFlavor relationFlavor = new DataFlavor(RelationSchema.class, "RelationSchema");
	
	//combine the flavors
	public static DataFlavor [] flavors = {relationFlavor};
	
	private String name = null;                      //the relation's name
	
	private String sn = null;                        //the relation's secondname
	
	private int type = 0;                            //the relation's type, virtual or physics
	
	private ArrayList allAttributes = new ArrayList();  //the relation's attrubute schema collection
	
	public RelationSchema(String name, String sn, int type){
		this.name = name;
		this.sn = sn;
		this.type = type;
	}
	
	/**
	 * Copies the elements of attributes into this schema's own list, so later changes to the
	 * passed list do not show here. The duplicate check of addNewAttribute is not applied, and
	 * attributes must not be null.
	 */
	public RelationSchema(String name, String sn, int type, ArrayList attributes){
		this(name, sn, type);
		
		this.allAttributes.clear();
		this.allAttributes.addAll(attributes);
	}
	
	/**
	 * <p>Description:Return the relation schema's name
	 * @return relation's name.
	 *
	 */
	public String getName(){
		return name;
	}
	
	/**
	 * <p>Description:Return the relation's second name.
	 *
	 */
	public String getSN(){
		return sn;
	}
	
	/**
	 * <p>Description:the relation's type (virtual or physics)
	 *
	 */
	public int getType(){
		return type;
	}
	
	/**
	 * 
	 * <p>Description:Gets all the attributes of <code> RelationSchema </code>
	 *
	 * @return All the attributes of <code> RelationSchema </code>
	 */
	public ArrayList getAllAtrributes(){
		// Returns the live list; anything added through it skips the duplicate check.
		return allAttributes;
	}
	
	/**
	 * add a new attribute schema in the allAttributes
	 *
	 */
	public void addNewAttribute(AttributeSchema ua){
		// contains uses AttributeSchema.equals, so an attribute with the same name, secondname and
		// type is dropped even if its mapping differs.
		if (allAttributes.contains(ua)) return;
		allAttributes.add(ua);
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// flavor must not be null. Only relationFlavor is accepted.
		return flavor.equals(relationFlavor);
	}
	
	public synchronized Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException {
		// Returns this same instance, not a copy.
		if (isDataFlavorSupported(flavor)) return this;
		
		throw new UnsupportedFlavorException(relationFlavor);
	}
	
	public DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}
	
	/**
     * 
     * <p>Description: Coverts a RelationSchema to ItemModel.
     *
     * @return An ItemModel.
     */
    public ItemModel toItemData(){
        ItemModel item = new ItemModelImpl(this.getName(), this.getSN(), this.getType());
        // Attribute order is kept. Every element must be an AttributeSchema or the cast throws
        // ClassCastException.
        for (int i = 0; i < allAttributes.size(); i++){
            AttributeSchema schema = (AttributeSchema)allAttributes.get(i);
            AttributeModel attriData = schema.toAttributeModel();
            item.addAttributeData(attriData);
        }
        
        return item;
    }
    
    /**
     * <p>Description: RelationSchemas were consider equals when:
     *                                                              1. Have the same name, secondname and type.
     * 
     * <p>Overrides:
     * @see java.lang.Object#equals(java.lang.Object)
     *
     * @param obj Object to reference scpare.
     * @return True, has the same name, secondname and type. False otherwise.
     */
    public boolean equals(Object obj){
        if (obj == null) return false;
        if (!(obj instanceof RelationSchema)) return false;
        
        RelationSchema schema = (RelationSchema)obj;
        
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
