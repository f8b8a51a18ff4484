/*
 * Narrows untyped Object[] lookup results into typed arrays of virtual relations, relation sets,
 * physical relations or physical relation sets, with one static method per target type; PRKeeper
 * and PRToolKit pass their session queries through it.
 */
package vig.utility.resource;

import vig.core.metadata.prmanager.PRSet;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.metadata.vrmanager.VRSet;
import vig.core.metadata.vrmanager.VirtualRelation;

/**
 * <p>
 * Title: VIG
 * </p>
 * <p>
 * Description: ObjectConvertor类是对象转换器。它是从其它对象向VR,PR类对象转换的中间工具类型，主要的作用是把Object[]数组
 * 转换为VR[]型数组，或者相应的VRSet[],PR[],PRSet[]型数组。
 * 
 * </p>
 */
public class ObjectConvertor {

  /**
   * A null input yields null and an empty input an empty array; an element of another type throws
   * ClassCastException, while null elements are copied as null.
   */
  public static VirtualRelation[] toVR(Object[] temp) {

    VirtualRelation[] vrs = null;

    if (temp == null) {
      return null;
    }

    vrs = new VirtualRelation[temp.length];

    for (int i = 0; i < temp.length; i++) {
      vrs[i] = (VirtualRelation) temp[i];
    }

    return vrs;
  }

  public static VRSet[] toVRSet(Object[] temp) {

    VRSet[] vrs = null;

    if (temp == null) {
      return null;
    }

    vrs = new VRSet[temp.length];

    for (int i = 0; i < temp.length; i++) {
      vrs[i] = (VRSet) temp[i];
    }

    return vrs;
  }

  public static PhysicalRelation[] toPR(Object[] temp) {
    PhysicalRelation[] prs = null;

    if (temp == null) {
      return null;
    }

    prs = new PhysicalRelation[temp.length];

    for (int i = 0; i < temp.length; i++) {
      prs[i] = (PhysicalRelation) temp[i];
    }

    return prs;
  }

  public static PRSet[] toPRSet(Object[] temp) {

    PRSet[] prs = null;

    if (temp == null) {
      return null;
    }

    prs = new PRSet[temp.length];

    for (int i = 0; i < temp.length; i++) {
      prs[i] = (PRSet) temp[i];
    }

    return prs;
  }

}
