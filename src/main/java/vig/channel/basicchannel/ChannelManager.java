/*
 * Reads and writes channel records through a SessionContainer. Each community has a physical
 * address built by Encode.encode(cid, ChannelAddressSuffix, resourceFlag). The constructor records
 * the login and user communities from the caller's context, switches to the system session when
 * one is available, and binds the login community's address once. Reads of that address reuse
 * bindId, while other addresses and all writes bind again. A chid is either raw condition text or
 * an encoded channel identifier, and parseCondition turns the encoded form into cid and chid
 * equality conditions. Reads return a header row followed by data rows, so the callers skip row 0.
 */
package vig.channel.basicchannel;

import vig.core.SessionContainer;
import vig.core.exception.ChannelException;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeSystem;
import vig.core.runtime.RuntimeUsetParser;
import vig.core.util.Encode;
import vig.core.util.MetaDataEncode;
import vig.core.util.ResourceUtil;
import vig.core.util.SQLUtil;

public class ChannelManager {
        /**
         * Replaced by the system session in the constructor when one is available.
         */
        private SessionContainer session;

        /**
         * Stays -1 with the no-argument constructor, which also leaves the session null.
         */
        private int bindId = -1;

        private String communityAddress = "";

        private String loginCommunity = "";

        private String userCommunity = "";

        public ChannelManager() {
    }

    /**
     * Both communities are read before the session is replaced, so they come from the caller's
     * context and not the system session's.
     */
    public ChannelManager(SessionContainer sessioncontainer)
        throws VIGException {
        this.session = sessioncontainer;
        this.loginCommunity =
                RuntimeUsetParser.getLoginCommunity(this.session.
                getCurrentContext());
        this.userCommunity =
                RuntimeUsetParser.getUserCommunity(this.session.
                getCurrentContext());
        // If the system session cannot be obtained, the caller's session is kept and no error is
        // raised.
        try {
            SessionContainer sc = RuntimeSystem.getSystemSessionContainer();
            this.session = sc;
        } catch (Exception e) {}
        this.communityAddress =
                Encode.encode(this.loginCommunity,
                              ResourceUtil.SystemAddress.
                              ChannelAddressSuffix,
                              Encode.resourceFlag);
        // A bind failure is rethrown as ChannelException with CHANNEL_BIND_ERR and the address
        // that failed.
        try {
            this.bindId = this.session.bind(this.communityAddress);
        } catch (Exception e) {
            throw new ChannelException(ChannelException.CHANNEL_BIND_ERR,
                                       "Err when shell griplet Binding " +
                                       this.communityAddress,
                                       "ChannelManager Construct",
                                       getClass().getName());
        }
    }

    /**
     * The cid comes from an encoded chid, or from the login community otherwise. Returns the first
     * matching channel, or null when none match. Because an explicit condition is passed, disabled
     * channels are included.
     */
    public Channel getChannel(String chid) throws Exception {
        String cid = this.loginCommunity;
        if (Encode.isEncode(chid, Encode.channelFlag)) {
            cid = Encode.getCID(chid);
        }
        String condition = parseCondition(chid);
        Channel[] chal = getChannelArray(cid, condition);
        return chal.length > 0 ? chal[0] : null;
    }

    /**
     * Text that is not an encoded channel identifier comes back unchanged, so callers can also
     * pass a raw condition.
     */
    public String parseCondition(String chid) throws Exception {
        if (Encode.isEncode(chid, Encode.channelFlag)) {
            String[] res = Encode.decode(chid);
            String cid = res[0];
            chid = res[1];
            String c1 = SQLUtil.composeSQL("cid", cid, "=");
            String c2 = SQLUtil.composeSQL("chid", chid, "=");
            chid = SQLUtil.andCondition(c1, c2);
        }
        return chid;
    }

    /**
     * Writes one header row and one value row to the address of ch.cid. Any failure becomes a
     * ChannelException with CHANNEL_WRITE_ERR; otherwise the result is true.
     */
    public boolean ChannelCreate(Channel ch) throws Exception {
        try {
            ChannelPersistent chp = ChannelConstructor.ChannelToPersistent(ch);
            String[][] res = chp.toPairs();
            MetaDataEncode.encode2DArray(res);
            String PhysicalAddress =
                    Encode.encode(ch.cid,
                                  ResourceUtil.SystemAddress.
                                  ChannelAddressSuffix,
                                  Encode.resourceFlag);
            int id = this.session.bind(PhysicalAddress);
            this.session.write(id, res);
            return true;
        } catch (Exception e) {
            throw new ChannelException(ChannelException.CHANNEL_WRITE_ERR, "创建频道错误", "ChannelCreate",
                                       getClass().getName());
        }
    }

    /**
     * Reads the chid column for every row of the community, skipping header row 0, and gives the
     * existing chids to Encode.getNewDecode, whose element 1 is returned. Example: three rows read
     * give two existing chids. The read must return at least the header row for the array size to
     * be valid.
     */
    public String allotChid(String cid) throws VIGException {
        String chid = null;
        String[][] channelid = null;
        String[] chids = null;
        String condition = SQLUtil.composeSQL("cid", cid, "=");
        channelid = getChannelPersistent(cid, new String[] {"chid"}, condition);
        chids = new String[channelid.length - 1];
        for (int i = 1; i < channelid.length; i++) {
            chids[i - 1] = channelid[i][0];
        }
        String[] cids = Encode.getNewDecode(cid, chids, Encode.channelFlag);
        chid = cids[1];
        return chid;
    }

    /**
     * Unlike getChannel, the default cid here is the user community. Success means the update
     * reported exactly one row; zero or several rows give false.
     */
    public boolean ChannelModify(String[][] value, String chid) throws
        Exception {
        boolean modifysuc = false;
        String cid = this.userCommunity;
        if (Encode.isEncode(chid, Encode.channelFlag)) {
            cid = Encode.getCID(chid);
        }
        String condition = parseCondition(chid);
        String PhysicalAddress =
                Encode.encode(cid,
                              ResourceUtil.SystemAddress.ChannelAddressSuffix,
                              Encode.resourceFlag);
        int id = this.session.bind(PhysicalAddress);
        int flag = this.session.update(id, value, condition);
        if (flag == 1) {
            modifysuc = true;
        }
        return modifysuc;
    }

    /**
     * Uses the same cid choice and exactly-one-row rule as ChannelModify, but deletes instead of
     * updating.
     */
    public boolean ChannelDelete(String chid) throws Exception {
        boolean deletesuc = false;
        String cid = this.userCommunity;
        if (Encode.isEncode(chid, Encode.channelFlag)) {
            cid = Encode.getCID(chid);
        }
        String condition = parseCondition(chid);
        String PhysicalAddress =
                Encode.encode(cid,
                              ResourceUtil.SystemAddress.ChannelAddressSuffix,
                              Encode.resourceFlag);
        int id = this.session.bind(PhysicalAddress);
        int flag = this.session.delete(id, condition);
        if (flag == 1) {
            deletesuc = true;
        }
        return deletesuc;
    }

    public Channel[] getChannelArray(String cid) throws VIGException {
        return getChannelArray(cid, "");
    }

    public Channel[] getChannelArray() throws VIGException {
        return getChannelArray(this.loginCommunity, "");
    }

    /**
     * Converts each stored row into a Channel. Any failure, including a conversion failure, is
     * rethrown as CHANNEL_READ_ERR.
     */
    public Channel[] getChannelArray(String cid, String condition) throws
        VIGException {
        Channel[] chal = null;
        try {
            ChannelPersistent[] chpal = getChannelPersistentArray(cid,
                    condition);
            chal = new Channel[chpal.length];
            for (int i = 0; i < chpal.length; i++) {
                chal[i] = ChannelConstructor.PersistentToChannel(chpal[i]);
            }
        } catch (Exception e) {
            throw new ChannelException(ChannelException.CHANNEL_READ_ERR, "读频道信息错误", "getChannelArray",
                                       getClass().getName());
        }
        return chal;
    }

    /**
     * Reads only the columns that ChannelSet reports and skips the header row. Any error becomes
     * CHANNEL_READ_ERR.
     */
    public ChannelSet[] getChannelSetArray(String cid, String condition) throws
        VIGException {
        ChannelSet[] chsal = null;
        try {
            ChannelSet chs = new ChannelSet();
            String[] attrb = chs.getPersistentAttribute();
            String[][] chal = getChannelPersistent(cid, attrb, condition);
            chsal = new ChannelSet[chal.length - 1];
            for (int i = 1; i < chal.length; i++) {
                chsal[i - 1] = chs.arrayToChannelSet(chal[i]);
            }
        } catch (Exception e) {
            throw new ChannelException(ChannelException.CHANNEL_READ_ERR, "读取社区频道信息错误",
                                       "getChannelSetArray",
                                       getClass().getName());
        }
        return chsal;
    }

    public ChannelPersistent[] getChannelPersistentArray(String cid,
            String condition) throws VIGException {
        ChannelPersistent[] chpal = null;
        try {
            ChannelPersistent chp = new ChannelPersistent();
            String[] attrb = chp.getPersistentAttribute();
            String[][] chal = getChannelPersistent(cid, attrb, condition);
            chpal = new ChannelPersistent[chal.length - 1];
            for (int i = 1; i < chal.length; i++) {
                chpal[i - 1] = chp.arrayToChannelPersistent(chal[i]);
            }
        } catch (Exception e) {
            throw new ChannelException(ChannelException.CHANNEL_READ_ERR, "读频道信息错误",
                                       "getChannelPersistentArray",
                                       getClass().getName());
        }
        return chpal;
    }

    /**
     * Reuses bindId when the cid resolves to the address bound in the constructor, and binds
     * afresh otherwise. A null or empty condition becomes "disable = '0'", so only enabled
     * channels are returned. Example: getChannelArray(cid) passes "" and gets the enabled channels
     * only, while an explicit condition returns disabled ones as well.
     */
    public String[][] getChannelPersistent(String cid, String[] column,
                                           String condition) throws
            VIGException {
        String[][] chpal = null;
        int id = this.bindId;
        try {
            String PhysicalAddress =
                    Encode.encode(cid,
                                  ResourceUtil.SystemAddress.
                                  ChannelAddressSuffix,
                                  Encode.resourceFlag);
            if (!PhysicalAddress.equals(this.communityAddress)) {
                id = this.session.bind(PhysicalAddress);
            }
            if ((condition == null) || (condition.equals(""))) {
                condition = "disable = '0'";
            }
            chpal = this.session.read(id, column, condition);
        } catch (Exception e) {
            throw new ChannelException(ChannelException.CHANNEL_READ_ERR, "读频道信息错误",
                                       "getChannelPersistent",
                                       getClass().getName());
        }
        return chpal;
    }

}
