/*
 * Storage form of a channel, holding one string per column. toPairs defines the 19 column names
 * and their order, and getPersistentAttribute and getPersistentValue return its two rows.
 * arrayToChannelPersistent reads values back by the same positions, so adding or moving a column
 * needs both places changed together.
 */
package vig.channel.basicchannel;

public class ChannelPersistent {
    public String cid;

    public String chid;

    public String name;

    public String owner;

    public String creator;

    public String resAddress;

    public String chancon;

    public String shared;

    public String acl;

    public String relationShip;

    public String reference;

    public String orderBy;

    public String publishPointer;

    public String keyword;

    public String sort;

    public String pubSort;

    public String disable;

    public String event;

    public String description;

    public ChannelPersistent() {
    }

    /**
     * Row 0 holds the column names and row 1 the values in the same order. ChannelManager writes
     * these two rows and reads with row 0 as the column list.
     */
    public String[][] toPairs() {
        ChannelPersistent chp = this;
        String[][] res = {
                {
                "cid", "chid", "name", "owner", "creator", "resAddress",
                "chancon", "shared", "acl", "relationShip", "reference",
                "orderBy", "publishPointer", "keyword", "sort", "pubSort",
                "disable", "event", "description"},
                {
                chp.cid, chp.chid, chp.name, chp.owner, chp.creator,
                chp.resAddress, chp.chancon, chp.shared, chp.acl,
                chp.relationShip, chp.reference, chp.orderBy, chp.publishPointer,
                chp.keyword, chp.sort, chp.pubSort, chp.disable, chp.event,
                chp.description}
        };
        return res;
    }

    public String[] getPersistentAttribute() {
        return toPairs()[0];
    }

    public String[] getPersistentValue() {
        return toPairs()[1];
    }

    /**
     * value must hold at least 19 entries in toPairs order. The method returns a new object and
     * leaves this one unchanged, which is why callers call it on a throwaway instance.
     */
    public ChannelPersistent arrayToChannelPersistent(String[] value) {
        ChannelPersistent chp = new ChannelPersistent();
        chp.cid = value[0];
        chp.chid = value[1];
        chp.name = value[2];
        chp.owner = value[3];
        chp.creator = value[4];
        chp.resAddress = value[5];
        chp.chancon = value[6];
        chp.shared = value[7];
        chp.acl = value[8];
        chp.relationShip = value[9];
        chp.reference = value[10];
        chp.orderBy = value[11];
        chp.publishPointer = value[12];
        chp.keyword = value[13];
        chp.sort = value[14];
        chp.pubSort = value[15];
        chp.disable = value[16];
        chp.event = value[17];
        chp.description = value[18];
        return chp;
    }

}
