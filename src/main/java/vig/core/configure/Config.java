/*
 * Reads config.ini from the VIG home directory into one static Properties table on first use, and
 * serves single keys from that table. Every public method goes through loadConfig, which reads the
 * file only while the table is null. fresh sets the table to null to force a reread, and
 * setProperty changes the table and then writes all of it back. A failed load or write also sets
 * the table to null, so the next call tries again.
 */
package vig.core.configure;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import vig.core.exception.VIGException;
import vig.core.util.FileUtil;
import vig.core.util.ResourceUtil;

/**
 * <p>Title: VIG CONFIG</p>
 * <p>Description:$VIG_HOME/config.ini file</p>
 */


public class Config {
    private static Properties properties = null;

    private static String storeComment = "Config for vig system variables";
    /**
     * Computed once when the class initializes, so a later VigConfig.refresh does not move this
     * path.
     */
    private static String configPath = FileUtil.getFileAddress(VigConfig.
            getVigHome(), "config.ini");

    private Config() {
    }

    private static void loadConfig() throws VIGException {
        if (properties != null)return;
        properties = new Properties();
        try (FileInputStream in = new FileInputStream(configPath)) {
            properties.load(in);
        }
        catch (Exception ex) {
            // Without this reset an empty table would stay cached, loadConfig would return early
            // from then on, and every key would read as null with no retry.
            properties = null;
            throw new vig.core.exception.RuntimeException(vig.core.exception.RuntimeException.CONFIGURE_NOFOUND,
                                       "config.ini not found", "LoadConfig",
                                       "Config");
        }
    }

    /**
     * 重新读取property file
     */
    public static void fresh() {
        properties = null;
        try {
            loadConfig();
        }
        catch (Exception ex) {
            System.out.println("Config Err: reLoad $VIG_HOME/config.ini file");
        }
    }


    /**
     * 要求配置文件中必须有key指定的内容，否则返回null
     * @param key String
     * @return String
     */
    public static String getProperty(String key) {
        try {
            loadConfig();
            return properties.getProperty(key);
        }
        catch (Exception ex) {
            // A missing file and a missing key both give null, so callers cannot tell them apart
            // from the return value.
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * @param key String
     * @param value String
     * @throws VIGException
     */
    public static void setProperty(String key, String value) throws
            VIGException {
        // Loading first keeps the other keys in the rewrite. It also means setProperty cannot
        // create a missing config.ini, since loadConfig throws before anything is written.
        loadConfig();
        properties.setProperty(key, value);
        try (FileOutputStream out = new FileOutputStream(configPath)) {
            properties.store(out, storeComment);
        }
        catch (Exception ex) {
            // Dropping the table on a failed write discards the in-memory change, so the next read
            // reflects the file on disk.
            properties = null;
            throw new vig.core.exception.RuntimeException(vig.core.exception.RuntimeException.CONFIGURE_WRITE_ERR,
                                       "writing config.ini err", "store",
                                       "Config");
        }
    }

    public static void main(String args[]) throws Exception {
        String i = ResourceUtil.DatabaseEncode.MYSQL_ENCODE;
        System.out.println(i);
    }
}
