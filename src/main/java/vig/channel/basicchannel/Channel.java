/*
 * In-memory form of a channel with public fields, where the list-valued settings are arrays.
 * ChannelConstructor converts it to and from ChannelPersistent, which flattens each array into one
 * string.
 */
package vig.channel.basicchannel;

public class Channel {
    public String chid;

    public String cid;

    public String name;

    public String owner;

    public String creator;

    public String[] resAddress = null;

    /**
     * Entries pair with resAddress by index: filter[i] belongs to resAddress[i].
     */
    public String[] filter = null;

    public String chancon;

    public String shared;

    public String acl;

    public String[] relationShip = null;

    public String reference;

    public String orderBy;

    public String publishPointer;

    public String keyword;

    public String sort;

    public String pubSort;

    public String disable;

    public String[] event;

    public String description;

    /**
     * Attribute names in declaration order, including filter, which ChannelPersistent does not
     * store as its own column.
     */
    public static String[] ChannelAttributes = {
            "chid", "cid", "name", "owner", "creator", "resAddress", "filter",
            "chancon", "shared", "acl", "relationShip", "reference", "orderBy",
            "publishPointer", "keyword", "sort", "pubSort", "disable", "event",
            "description"
    };

}
