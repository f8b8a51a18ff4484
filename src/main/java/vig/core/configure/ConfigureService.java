package vig.core.configure;

import vig.core.exception.VIGException;

/**
 * <p>Title: ConfigureService</p>
 * <p>Description: 提供vig配置文件的服务</p>
 */

public interface ConfigureService {
    /**
     * 返回CacheDB的元信息
     * @return String[]
     */
    public String[] getCacheDBMeta()throws VIGException;
}
