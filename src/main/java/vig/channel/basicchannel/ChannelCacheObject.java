/*
 * Cache entry that carries one Channel, keyed by chid in ChannelService.
 */
package vig.channel.basicchannel;

import vig.core.metadata.cache.CacheObject;

public class ChannelCacheObject extends CacheObject {
    public Channel ch = null;

    public ChannelCacheObject() {
    }

}
