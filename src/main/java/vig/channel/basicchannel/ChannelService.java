/*
 * Front end over ChannelManager, creating a new manager with the held session for each call.
 * getChannel reads through the cache from CacheManager.getInstance(3), keyed by chid. It checks
 * once, then checks again while holding the cache manager's lock, so concurrent misses load a
 * channel only once. ChannelModify and ChannelDelete release the cached entry for an encoded chid
 * before writing, so the next getChannel reloads it.
 */
package vig.channel.basicchannel;

import vig.core.SessionContainer;
import vig.core.exception.ChannelException;
import vig.core.exception.VIGException;
import vig.core.metadata.cache.CacheManager;
import vig.core.util.Encode;

public class ChannelService {
    private SessionContainer session = null;

    public ChannelService() {
    }

    public ChannelService(SessionContainer session) {
        this.session = session;
    }

    public Channel getChannel(String chid) throws VIGException {
        Channel ch = null;
        ChannelCacheObject cache = getChannelCache(chid);
        if (cache != null) {
            ch = cache.ch;
        }
        return ch;
    }

    /**
     * A chid that is not found is still cached, with ch null, so later reads return null without
     * going back to the store. Any failure becomes CHANNEL_READ_ERR.
     */
    public ChannelCacheObject getChannelCache(String chid) throws VIGException {
        ChannelCacheObject cache = null;
        try {
            CacheManager cacheManager = CacheManager.getInstance(3);
            cache = (ChannelCacheObject)cacheManager.getCache(chid);
            if (cache == null) {
                // The lookup is repeated under the lock, because another thread may have added the
                // entry after the first miss.
                synchronized (cacheManager) {
                    cache = (ChannelCacheObject)cacheManager.getCache(chid);
                    if (cache == null) {
                        ChannelManager cm = new ChannelManager(session);
                        cache = new ChannelCacheObject();
                        cache.setKey(chid);
                        Channel ch = cm.getChannel(chid);
                        cache.ch = ch;
                        cacheManager.addCache(cache);
                    }

                }

            }

        } catch (Exception e) {
            throw new ChannelException(ChannelException.CHANNEL_READ_ERR, "读频道信息错误",
                                       "getChannelCache",
                                       getClass().getName());
        }
        return cache;
    }

    public boolean ChannelCreate(Channel ch) throws Exception {
        ChannelManager cm = new ChannelManager(session);
        return cm.ChannelCreate(ch);
    }

    public String allotChid(String cid) throws Exception {
        ChannelManager cm = new ChannelManager(session);
        return cm.allotChid(cid);
    }

    /**
     * Only an encoded chid releases a cache entry. A raw condition leaves every cached entry in
     * place.
     */
    public boolean ChannelModify(String[][] value, String chid) throws
            Exception {
        if (Encode.isEncode(chid, Encode.channelFlag)) {
            CacheManager cacheManager = CacheManager.getInstance(3);
            cacheManager.releaseCache(chid);
        }
        ChannelManager cm = new ChannelManager(session);
        return cm.ChannelModify(value, chid);
    }

    public boolean ChannelDelete(String chid) throws Exception {
        // A null or empty chid returns false without touching the cache or the store.
        if (chid == null || chid.equals("")) {
            return false;
        }
        if (Encode.isEncode(chid, Encode.channelFlag)) {
            CacheManager cacheManager = CacheManager.getInstance(3);
            cacheManager.releaseCache(chid);
        }
        ChannelManager cm = new ChannelManager(session);
        return cm.ChannelDelete(chid);
    }

    /**
     * The empty condition means ChannelManager returns only channels whose disable value is '0'.
     */
    public Channel[] getChannelArray(String cid) throws VIGException {
        return getChannelArray(cid, "");
    }

    public Channel[] getChannelArray() throws VIGException {
        ChannelManager cm = new ChannelManager(session);
        return cm.getChannelArray();
    }

    public Channel[] getChannelArray(String cid, String condition) throws
            VIGException {
        ChannelManager cm = new ChannelManager(session);
        return cm.getChannelArray(cid, condition);
    }

    public ChannelSet[] getChannelSetArray(String cid, String condition) throws
            VIGException {
        ChannelManager cm = new ChannelManager(session);
        return cm.getChannelSetArray(cid, condition);
    }

}
