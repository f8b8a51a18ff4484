/*
 * Flat record of a virtual relation's cid, vid, creator, name and connection info, with names and
 * values exported as two index-aligned rows and read back by the same indexes.
 */
package vig.core.metadata.vrmanager;

/**
 * <p>Description: 虚拟关系集合</p>
 */

public class VRSet {
    //虚拟关系的cid
    public String cid;

    public String vid;
    public String creator;
    public String name;

    //虚拟关系连接信息
    public String publishPointer;

    public String[][] toPairs() {
        // arrayToVRSet reads indexes 0 to 4 in this order, so both must change together.
        return new String[][] {
            {"cid", "vid", "creator", "name", "publishPointer"},
            {this.cid, this.vid, this.creator, this.name, this.publishPointer}
        };
    }

    public String[] getAttribute() {
        return toPairs()[0];
    }

    public String[] getValue() {
        return toPairs()[1];
    }

    /**
     * 从String[]构造VRSet
     *
     * @param value String[]
     * @return VRSet
     */
    public VRSet arrayToVRSet(String[] value) {
      // Ignores this; needs at least five elements.
      VRSet vs = new VRSet();
      vs.cid = value[0];
      vs.vid = value[1];
      vs.creator = value[2];
      vs.name = value[3];
      vs.publishPointer = value[4];
      return vs;
    }
}
