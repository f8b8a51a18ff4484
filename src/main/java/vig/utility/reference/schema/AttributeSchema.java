package vig.utility.reference.schema;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import vig.utility.reference.model.AttributeModel;
import vig.utility.reference.model.AttributeModelImpl;

/**
 * Implement a attribute which used in reference repository.
 * 
 */
public class AttributeSchema implements Transferable {
	
	/**
	 * Two schemas are equal when name, secondname and type match; mapping and relationschema play
	 * no part. Nulls on both sides count as equal, so ("a", null, 1) equals ("a", null, 1) but not
	 * ("a", "b", 1).
	 */
	private String name = null;             //attribute's name

	private String sn = null;               //attribute's secondname
	
	private int type;                       //attribute type's id
	
	//data flavor used in drag_board
	public final static DataFlavor attriFlavor = new DataFlavor(AttributeSchema.class, "RelationSchema");
	
	//combine the flavors
	public static DataFlavor [] flavors = {attriFlavor};
	
	private String mapping = null; 
	
	public String relationschema;
	
	/**
	 * 
	 * <p>Description:Create a new instance of <code> AttributeSchema </code>
	 *
	 * @param name New <code> AttributeSchema </code> name.
	 * @param sn New <code> AttributeSchema </code> secondname.
	 * @param type New <code> AttributeSchema </code> type.
	 * @param relationschema The relation schema this attribute belongs to.
	 */
	public AttributeSchema(String name, String sn, int type, String relationschema){
		this.name = name;
		this.sn = sn;
		this.type = type;
		this.relationschema = relationschema;
	}
	
	/**
	 * <p>Description:return attribute schema's name
	 * @return Attribute schema's name.
	 *
	 */
	public String getName(){
		return name;
	}
	
	/**
	 * <p>Description:return attribute schema's secondname
	 * @return Attribute schema's secondname.
	 *
	 */
	public String getSN(){
		return sn;
	}
	
	/**
	 * <p>Description:retrun attribute schema's type Id;
	 * @return Attribute schema's type id
	 *
	 */
	public int getType(){
		return type;
	}

	/**
    * <p>Description: AttributeSchemas were consider equals when:
    *                                                              1.Name, secondname and type equal.
    * 
    * <p>Overrides:
    * @see java.lang.Object#equals(java.lang.Object)
    *
    * @param obj Object to reference scpare.
    * @return True,has the same name and secondname and type.False otherwise.
    */
   public boolean equals(Object obj) {
       // A null or non-AttributeSchema argument is never equal. Each of name and secondname must
       // be null on both sides or equal by String.equals.
       if (obj == null) return false;
       if (!(obj instanceof AttributeSchema)) return false;
       
       AttributeSchema schema = (AttributeSchema)obj;
       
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
   
   /**
    * 
    * <p>Description: Covert AttributeSchema to AttributeModel.
    *
    * @return The attribute model carrying this schema's mapping.
    */
   public AttributeModel toAttributeModel(){
	   // The model gets name, secondname, type and mapping; relationschema is not carried over.
	   AttributeModelImpl attriData = new AttributeModelImpl(this.getName(), this.getSN(), this.getType());
	   attriData.setMapping(this.getMapping());
	   return attriData;
   }
   
   /**
    * mapping starts null and stays so until set; toAttributeModel passes it on as it is.
    */
   public void setMapping(String mapping){
   this.mapping = mapping;
   }
   
   public String getMapping(){
	   return mapping;
   }
	
   public synchronized Object getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException {
	// Returns this very instance, so a drop target shares state with the drag source.
	if (isDataFlavorSupported(flavor)) return this;
	
	throw new UnsupportedFlavorException(attriFlavor);
}

public DataFlavor[] getTransferDataFlavors() {
	return flavors;
}

public boolean isDataFlavorSupported(DataFlavor flavor) {
	// flavor must not be null, since equals is called on it. Only attriFlavor is accepted.
	return flavor.equals(attriFlavor);
}
}
