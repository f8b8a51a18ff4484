/*
 * Bundles a user ID, role IDs and a VirtualRelation, and turns them into one string and back.
 * toString encodes the user ID, the role IDs joined by ";" and the VR text as three parts
 * separated by "!!!!!" through MetaDataEncode, and toSpecialVR splits the string the same way to
 * rebuild them.
 */
package vig.core.vrengine.structure;

import vig.core.metadata.vrmanager.VRConstructor;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.util.MetaDataEncode;

public class SpecialVR {
    public SpecialVR() {
    }

    public SpecialVR(String userID,String[] roleIDs,VirtualRelation vr){
        this.userID = userID;
        this.roleIDs = roleIDs;
        this.vr = vr;
    }
  private String userID;
  private String[] roleIDs;
  private VirtualRelation vr;

  public synchronized String getUserID() {
    return userID;
  }
  public synchronized void setUserID(String userID) {
    this.userID = userID;
  }
  public synchronized VirtualRelation getVR() {
    return vr;
  }
  public void setVR(VirtualRelation vr) {
    this.vr = vr;
  }
  public String[] getRoleIDs() {
    return roleIDs;
  }
  
  @Override
  public String toString(){
	  String vrString = null;
	    // If converting the VR fails, vrString stays null and the other two parts are still
	    // encoded.
	    try {
			VRConstructor vrc = new VRConstructor();
			vrString = vrc.VRToString(vr);
		} catch (Exception e) {
		}
	  
	  String[] arrString = {userID,MetaDataEncode.encode1DArray(roleIDs, ";"),vrString};
	  return MetaDataEncode.encode1DArray(arrString, "!!!!!");		
  }
  
  public static SpecialVR toSpecialVR(String vrString){
	  // Null or empty input gives null, and a VR that fails to parse leaves vr null instead of
	  // failing the whole call.
	  if(vrString == null || vrString.equals("")){
		  return null;
	  }
	  String[] arrString = MetaDataEncode.decode1DArray(vrString, "!!!!!");
	  
	  VRConstructor vrc = new VRConstructor();
	  VirtualRelation vr = null;
	try {
		vr = vrc.StringToVR(arrString[2]);
	} catch (Exception e) {
	}
	 
	  // Part 0 is the user ID, and part 1 is split on ";" to rebuild the role array.
	  SpecialVR spvr = new SpecialVR(arrString[0],MetaDataEncode.decode1DArray(arrString[1], ";"),vr);
	  
	  return spvr;		
  }
}
