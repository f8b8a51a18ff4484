/*
 * Keeps the root account name and a hashed root password in configure.ini under the VIG home
 * directory, cached in one static Properties table that LoadConfig fills on first use. Checks hash
 * the supplied password with Encrypt and compare it to the stored "passwd" value, so the plain
 * password is never kept. setRootPasswd stores the hash and rewrites the whole file. fresh, and
 * any failed load or write, set the table back to null so the next call rereads the file.
 */
package vig.core.configure;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import vig.core.exception.VIGException;
import vig.core.util.Encode;
import vig.core.util.FileUtil;
import vig.core.util.StringUtil;

/**
 * <p>Title: VIG_Configure</p>
 * <p>Description:目前存储Admin的UID和加密的password </p>
 */


public class Configure {
    public static String SystemUser_Uid = "vig";
    public static String DefaultUser_Uid = "guest";

    private static Properties properties = null;
    /**
     * Encrypt chains md5Encrypt this many times, so with 2 the stored value is
     * md5Encrypt(md5Encrypt(password)); changing it makes every stored passwd stop matching.
     */
    private static int encryptRounds =2;
    private static String storeComment = "Configure Root User and Passwd";
    private static String configPath = FileUtil.getFileAddress(VigConfig.getVigHome(), "configure.ini");

    private Configure() {
    }

    public static void LoadConfig() throws VIGException {
        if (properties != null)
            return;
        properties = new Properties();
        try (FileInputStream in = new FileInputStream(configPath)) {
            properties.load(in);
        }
        catch (Exception ex) {
            // Resetting to null keeps an empty table from being cached, which would make later
            // calls skip loading.
            properties = null;
            throw new vig.core.exception.RuntimeException(vig.core.exception.RuntimeException.CONFIGURE_NOFOUND,
                "configure.ini not found","SystemConfig","SystemConfig");
        }
    }

    public static boolean isRootUser(String user, String passwd) throws
            VIGException {
        LoadConfig();
        String rootUser = getRootUser();
        String rootPasswd = getRootPasswd();
        // Both the "root" entry and the hashed password must match; a correct password with
        // another user name is rejected.
        if (StringUtil.isEqual(rootUser, user) &&
            StringUtil.isEqual(rootPasswd, Encrypt(passwd)))
            return true;

        return false;
    }

    public static boolean isRootPasswd(String passwd) throws VIGException {
        LoadConfig();
        if (StringUtil.isEqual(getRootPasswd(), Encrypt(passwd)))
            return true;

        return false;
    }

    public static String getRootUser() throws VIGException {
        LoadConfig();
        return properties.getProperty("root");
    }

    public static String getRootPasswd() throws VIGException {
        LoadConfig();
        return properties.getProperty("passwd");
    }

    /**
     * Hashing depends on the file too: LoadConfig runs first and throws when configure.ini cannot
     * be read.
     */
    public static String Encrypt(String str) throws VIGException {
        LoadConfig();
        try {
            for (int i = 0; i < encryptRounds; i++)
                str = Encode.md5Encrypt(str);
            return str;
        }
        catch (Exception e) {
            throw new vig.core.exception.RuntimeException(vig.core.exception.RuntimeException.CONFIGURE_ENCRYPT_ERR,
                                       "Encrypting password err","Encrypt()",
                                       "SystemConfig");
        }
    }

    public static void setRootPasswd(String str) throws VIGException {
        LoadConfig();
        // The hash, not the argument, goes into the table, so later checks through Encrypt compare
        // like with like.
        properties.setProperty("passwd", Encrypt(str));
        try (FileOutputStream out = new FileOutputStream(configPath)) {
            properties.store(out, storeComment);
        }
        catch (Exception ex) {
            // On a failed write the new hash is discarded with the table, and the next call
            // rereads the old password from disk.
            properties = null;
            throw new vig.core.exception.RuntimeException(vig.core.exception.RuntimeException.CONFIGURE_WRITE_ERR,
                                       "writing configure.ini err","store",
                                       "SystemConfig");
        }
    }

    /**
     * 重新读取property file
     */
    public static void fresh() {
        properties = null;
        try {
            LoadConfig();
        } catch (Exception ex) {
            System.out.println(
                    "SystemConfig Err: reLoad $VIG_HOME/configure.ini file");
        }
    }




    /**
     * Running main overwrites the passwd entry in configure.ini.
     */
    public static void main(String args[])throws Exception{
        String i="vig";
        System.out.println(Encode.md5Encrypt(i));
        String tmp = Encrypt(i);
        System.out.println(tmp);
        setRootPasswd(i);
    }
}
