/*
 * Converts a Channel to and from ChannelPersistent, and a Channel to and from one string whose
 * fields are separated by "$$$$". The array fields are joined with ';'. Each resource address is
 * merged with its filter as "address|filter", or as the address alone when the filter is empty.
 * Decoding reverses these splits. StringToChannel depends on ChannelPersistent's fixed field
 * order.
 */
package vig.channel.basicchannel;

import java.util.ArrayList;

import vig.core.util.Encode;
import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;

public class ChannelConstructor {
    public static ChannelPersistent ChannelToPersistent(Channel ch) {
        ChannelPersistent chp = new ChannelPersistent();
        chp.cid = ch.cid;
        chp.acl = ch.acl;
        chp.name = ch.name;
        chp.chid = ch.chid;
        chp.owner = ch.owner;
        chp.creator = ch.creator;
        chp.keyword = ch.keyword;
        chp.disable = ch.disable;
        chp.shared = ch.shared;
        chp.chancon = ch.chancon;
        chp.orderBy = ch.orderBy;
        chp.sort = ch.sort;
        chp.pubSort = ch.pubSort;
        chp.event = MetaDataEncode.encode1DArray(ch.event, ";");
        chp.reference = ch.reference;
        chp.description = ch.description;
        // Addresses and filters are stored together in one column. Addresses that fail
        // Encode.isEncode with resourceFlag are dropped during encoding.
        chp.resAddress = encodeChannelResAddress(ch.resAddress, ch.filter);
        chp.publishPointer = ch.publishPointer;
        chp.relationShip = MetaDataEncode.encode1DArray(ch.relationShip, ";");
        return chp;
    }

    public static Channel PersistentToChannel(ChannelPersistent chp) {
        Channel ch = new Channel();
        ch.chid = chp.chid;
        ch.cid = chp.cid;
        ch.name = chp.name;
        ch.owner = chp.owner;
        ch.creator = chp.creator;
        // The decoded rows are [address, filter], and the two columns are split back into the
        // parallel arrays.
        String[][] resList = decodeChannelResAddress(chp.resAddress);
        ch.resAddress = StringUtil.getColumn(resList, 0);
        ch.filter = StringUtil.getColumn(resList, 1);
        ch.chancon = chp.chancon;
        ch.shared = chp.shared;
        ch.acl = chp.acl;
        ch.relationShip = MetaDataEncode.decode1DArray(chp.relationShip, ";");
        ch.reference = chp.reference;
        ch.orderBy = chp.orderBy;
        ch.publishPointer = chp.publishPointer;
        ch.keyword = chp.keyword;
        ch.sort = chp.sort;
        ch.pubSort = chp.pubSort;
        ch.disable = chp.disable;
        ch.event = MetaDataEncode.decode1DArray(chp.event, ";");
        ch.description = chp.description;
        return ch;
    }

    /**
     * Each ';' entry is split again on '|'. A piece list of address and filter gives {address,
     * filter}, and an address alone gives {address, null}. Entries with a null or empty address
     * are skipped. The method returns null when the outer decode gives nothing.
     */
    public static String[][] decodeChannelResAddress(String res) {
        String[] resaddress = MetaDataEncode.decode1DArray(res, ";");
        if ((resaddress == null) || (resaddress.length == 0)) {
            return null;
        }
        ArrayList resList = new ArrayList();
        for (int i = 0; i < resaddress.length; i++) {
            String[] addr = MetaDataEncode.decode1DArray(resaddress[i], "|");
            String[] rs = new String[2];
            if ((addr == null) || (addr.length <= 0) || (addr[0] == null) ||
                (addr[0].equals(""))) {
                continue;
            }
            rs[0] = addr[0];
            if ((addr == null) || (addr.length <= 1) || (addr[1] == null) ||
                (addr[1].equals(""))) {
                ;
            } else {
                rs[1] = addr[1];
            }
            resList.add(rs);
        }
        return StringUtil.toArray2D(resList);
    }

    /**
     * filter[i] is paired with resAddress[i]. When filter is null, shorter than the list, or has a
     * null or empty entry at i, the address is written alone. A null or empty address list encodes
     * to an empty string.
     */
    public static String encodeChannelResAddress(String[] resAddress,
        String[] filter) {
        if ((resAddress == null) || (resAddress.length == 0)) {
            return "";
        }
        ArrayList resList = new ArrayList();
        for (int i = 0; i < resAddress.length; i++) {
            String[] res = new String[2];
            if (!Encode.isEncode(resAddress[i], Encode.resourceFlag)) {
                continue;
            }
            res[0] = resAddress[i];
            if ((filter == null) || (i >= filter.length) ||
                (filter[i] == null) || (filter[i].equals(""))) {
                resList.add(res[0]);
            } else {
                res[1] = filter[i];
                resList.add(MetaDataEncode.encode1DArray(res, "|"));
            }
        }
        return MetaDataEncode.encode1DArray(StringUtil.toArray(resList), ";");
    }

    /**
     * The fields are written in toPairs order and separated by "$$$$".
     */
    public static String ChannelToString(Channel ch) {
        ChannelPersistent chp = ChannelToPersistent(ch);
        String[] temp = chp.getPersistentValue();
        return MetaDataEncode.encode1DArray(temp, "$$$$");
    }

    /**
     * The decoded array needs at least 19 entries, because arrayToChannelPersistent reads indexes
     * 0 to 18.
     */
    public static Channel StringToChannel(String value) {
        String[] temp = MetaDataEncode.decode1DArray(value, "$$$$");
        ChannelPersistent chp = new ChannelPersistent();
        chp = chp.arrayToChannelPersistent(temp);
        return PersistentToChannel(chp);
    }

    public static void main(String[] args) {
        ChannelConstructor chp = new ChannelConstructor();
    }

}
