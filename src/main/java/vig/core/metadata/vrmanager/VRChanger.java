/*
 * Static helpers that change a VirtualRelation in place and return the same instance, never a
 * copy. The methods that rewrite attribute references (initVRReference, renewVRReference,
 * cutVRReference) then build a VRAssistent on the relation and call flushVRReference, so every
 * reference edit is followed by that refresh. The relationship helpers only set each attribute's
 * relationship string and do no refresh. Attributes are matched by exact, case-sensitive sn, and
 * every attribute with that sn is updated.
 */
package vig.core.metadata.vrmanager;

import vig.core.util.Encode;
import vig.core.util.StringUtil;

/**
 * <p>Description: 对虚拟关系部分属性及信息的修改</p>
 */

public class VRChanger {
	/**
	 * initVRVid
	 *
	 * @param VR VirtualRelation
	 * @param vid String
	 * @return VirtualRelation
	 */
	public static VirtualRelation initVRVid(VirtualRelation VR, String vid){
		// Writes straight into the given object; the caller's reference already sees the change.
		VR.vid=vid;
		return VR;
	}

	/**
	 * renewJoinor
	 *
	 * @param VR VirtualRelation
	 * @param joinor String[]
	 * @return VirtualRelation
	 */
	public static VirtualRelation renewJoinor(VirtualRelation VR, String[] joinor){
		VR.joinor=joinor;
		return VR;
	}
	/**
	 * renewOperator
	 *
	 * @param VR VirtualRelation
	 * @param operator String[]
	 * @return VirtualRelation
	 */
	public static VirtualRelation renewOperator(VirtualRelation VR,
												String[] operator){
		VR.operator=operator;
		return VR;
	}

	/**
	 * 初始化虚拟关系属性来源信息
	 *
	 * @param VR VirtualRelation
	 * @param sourceFlag String
	 * @return VirtualRelation
	 */
	public static VirtualRelation initVRReference(VirtualRelation VR, String sourceFlag){
		// A flag that fails the Encode.isEncode check against localsourceFlag returns the relation
		// untouched, with no refresh.
		if (!Encode.isEncode(sourceFlag,Encode.localsourceFlag))
			return VR;

		VirtualRelation.VirtualAttributes[] vas=VR.getAttributes();
		for (int i=0;i<vas.length;i++){
			// Only attributes with no reference get one; existing references are kept. With flag X
			// and sn 3 the reference becomes {"X3"}.
			if (vas[i].reference==null){
				vas[i].reference=new String[1];
			   vas[i].reference[0]=sourceFlag+vas[i].sn;
			}
		}
		VRAssistent va=new VRAssistent(VR);
		// The refresh runs after all attributes are updated, so it sees the final references.
		va.flushVRReference();
		return VR;
	}

	/**
	 * 初始化虚拟关系属性来源信息
	 *
	 * @param VR VirtualRelation
	 * @param attributes String[]
	 * @param sourceFlag String
	 * @return VirtualRelation
	 */
	public static VirtualRelation initVRReference(VirtualRelation VR,
												  String[] attributes,
												  String sourceFlag) {
	  if (!Encode.isEncode(sourceFlag,Encode.localsourceFlag))
		  return VR;
	  VirtualRelation.VirtualAttributes[] vas = VR.getAttributes();
	  for (int i = 0; i < vas.length; i++) {
		// Unlike the overload above, the listed attributes are overwritten even if they already
		// have a reference; attributes must not be null.
		for (int j = 0; j < attributes.length; j++) {
		  if (vas[i].sn.equals(attributes[j])) {
			  vas[i].reference = new String[1];
		      vas[i].reference[0] = sourceFlag + vas[i].sn;
		  }
		}
	  }
	  VRAssistent va = new VRAssistent(VR);
	  va.flushVRReference();

	  return VR;
	}

/**
 * renewVRReference
 *
 * @param VR VirtualRelation
 * @param sns String[]
 * @param sourceFlags String[][]
 * @return VirtualRelation
 */
	public static VirtualRelation renewVRReference(VirtualRelation VR,
			String[] sns, String[][] sourceFlags) {
		VirtualRelation.VirtualAttributes[] vas = VR.getAttributes();
		for (int i = 0; i < vas.length; i++) {
			// sns[j] is paired with sourceFlags[j], so sourceFlags needs at least as many rows as
			// sns; no flag check is made here.
			for (int j = 0; j < sns.length; j++) {
				if (vas[i].sn.equals(sns[j])) {
					vas[i].reference = new String[sourceFlags[j].length];
					// The attribute now holds the caller's array object, so later edits to either
					// side show in both.
					vas[i].reference = sourceFlags[j];
				}
			}
		}
		VRAssistent va = new VRAssistent(VR);
		va.flushVRReference();
		return VR;
	}

    /**
     * cutVRReference
     *
     * @param VR VirtualRelation
     * @param sns String[]
     * @param flags String[][]
     * @return VirtualRelation
     */
    public static VirtualRelation cutVRReference(VirtualRelation VR,
        String[] sns, String[][] flags) {
        VirtualRelation.VirtualAttributes[] vas = VR.getAttributes();
        for (int i = 0; i < vas.length; i++) {
            for (int j = 0; j < sns.length; j++) {
                if (vas[i].sn.equals(sns[j])) {
                    // Removes the flags in flags[j] from the reference of the attribute whose sn
                    // is sns[j], using StringUtil.cutFromArray.
                    vas[i].reference = StringUtil.cutFromArray(vas[i].reference,
                        flags[j]);
                }
            }
        }
        VRAssistent va = new VRAssistent(VR);
        va.flushVRReference();

    return VR;
    }

/**
 * 初始化属性之间的关系
 *
 * @param VR VirtualRelation
 * @param relationShips String[][]
 * @return VirtualRelation
 */
	public static VirtualRelation initVRAttributeRelationShip(
			VirtualRelation VR, String[][] relationShips) {
		// Each row is {sn, relationship}; a relationship that fails the isEncode check against
		// resourceFlag is skipped, and rows naming no attribute change nothing.
		VirtualRelation.VirtualAttributes[] vas = VR.getAttributes();
		if (relationShips == null || relationShips.length <= 0)
			return VR;

		for (int i = 0; i < relationShips.length; i++) {
			for (int j = 0; j < vas.length; j++) {
				if (vas[j].sn.equals(relationShips[i][0]))
					if (Encode.isEncode(relationShips[i][1], Encode.resourceFlag)) {
						vas[j].relationship = relationShips[i][1];
					}
			}
		}
		return VR;
	}

	public static VirtualRelation cutVRAttributeRelationShip(VirtualRelation VR,String[] relationShips){
		VirtualRelation.VirtualAttributes[] vas = VR.getAttributes();
		if (relationShips == null || relationShips.length <= 0)
			return VR;

		for (int i = 0; i < relationShips.length; i++) {
			for (int j = 0; j < vas.length; j++) {
				if (vas[j].sn.equals(relationShips[i]))
						vas[j].relationship = "";
			}
		}
		return VR;
	}

}
