/*
 * Reads and writes the plain-text .ini lists an application keeps in its config directory: schema,
 * table list, synchronized tables and community tables. Each public load/refresh pair maps a fixed
 * file name onto two private helpers that resolve the path through FileUtil, so a refresh followed
 * by a load reads back the same file. Only the table list is handled as an error case; the other
 * three files report warnings and print no stack trace.
 */
package vig.library.systemdeploy.databasedeploy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import vig.core.util.FileUtil;
import vig.core.util.StringUtil;

public class Config {

    /**
     * Returns the file's non-blank lines, trimmed, skipping those whose first character is '#'; a
     * file holding "  a ", "", "#x", "b" yields {"a", "b"}. The result stays null when the file is
     * missing or keeps no line, so callers must check for null rather than length zero. isError
     * decides whether a missing file is tagged ERROR or WARNING and whether stack traces are
     * printed.
     */
    private static String[] loadConfigLines(String appName, String fileName, boolean isError) {
        String directory = FileUtil.getConfigDirOfApplication(appName);
        String file = FileUtil.getFileAddress(directory, fileName);
        String[] list = null;
        try {
            // 打开一个保存配置信息的文件
            BufferedReader fileReader = new BufferedReader(new FileReader(file));
            String line = null;
            String trimLine = null;
            while ((line = fileReader.readLine()) != null) {
                trimLine = line.trim();
                // The emptiness check must come first, since substring(0, 1) on an empty trimmed
                // line would throw.
                if (!StringUtil.isNullOrEmpty(trimLine) && !trimLine.substring(0, 1).equalsIgnoreCase("#")) {
                    list = StringUtil.appendToArray(list, trimLine);
                }
            }
            fileReader.close();
        } catch (FileNotFoundException e) {
            String message = "ERROR: ";
            if (!isError) {
                message = "WARNING：";
            }
            System.out.println(message + "vig.library.systemdeploy.databasedeploy.Config.loadConf() FileNotFoundException: " + file);
            if (isError) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (isError) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Overwrites the whole file with one entry per line, discarding its previous contents. Entries
     * are written untrimmed and unfiltered, so a later load trims them and drops blank or '#'-led
     * ones.
     */
    private static boolean saveConfigLines(String appName, String fileName, String[] list, boolean isError) {

        // A null or empty list leaves the existing file untouched and reports false.
        if (list == null || list.length == 0) {
            return false;
        }

        String directory = FileUtil.getConfigDirOfApplication(appName);
        String file = FileUtil.getFileAddress(directory, fileName);
        try {
            // 打开一个保存配置信息的文件
            PrintWriter fileWriter = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            for (int i = 0; i < list.length; i++) {
                fileWriter.println(list[i]);
            }
            fileWriter.close();
            return true;
        } catch (Exception e) {
            String message = "ERROR: ";
            if (!isError) {
                message = "WARNING：";
            }
            System.out.println(message + "vig.library.systemdeploy.databasedeploy.Config.refreshConf(): " + file + ", " + e.getMessage());
            if (isError) {
                e.printStackTrace();
            }
            return false;
        }

    }

    public static String[] loadSchema(String appName) {

        return loadConfigLines(appName, "schema.ini", false);
    }

    /**
     * The only list loaded with isError true.
     */
    public static String[] loadTableList(String appName) {

        return loadConfigLines(appName, "tableList.ini", true);
    }

    public static String[] loadSynchronizeTable(String appName) {

        return loadConfigLines(appName, "synchronizeTable.ini", false);
    }

    public static String[] loadCommunityTable(String appName) {

        return loadConfigLines(appName, "communityTable.ini", false);
    }

    public static boolean refreshSchema(String appName, String[] list) {

        return saveConfigLines(appName, "schema.ini", list, false);
    }

    public static boolean refreshTableList(String appName, String[] list) {

        return saveConfigLines(appName, "tableList.ini", list, true);
    }

    public static boolean refreshSynchronizeTable(String appName, String[] list) {

        return saveConfigLines(appName, "synchronizeTable.ini", list, false);
    }

    public static boolean refreshCommunityTable(String appName, String[] list) {

        return saveConfigLines(appName, "communityTable.ini", list, false);
    }

    /**
     * Writes a fixed list of schema class names to the tresearch application's tableList.ini, then
     * reads it straight back through the same filtering as any load.
     */
    public static void main(String[] args) {
        String appName = "tresearch";

        String[] list = null;
        list = new String[]{
                "assistance.test.deploy.schema.Schema_SystemLog",
                "assistance.test.deploy.schema.Schema_Blog",
                "assistance.test.deploy.schema.Schema_Portal",
                "assistance.test.deploy.schema.Schema_TAG_RSS_BookMark",
                "assistance.test.deploy.schema.Schema_WorkRoom",
                "assistance.test.deploy.schema.Schema_WorkGroup",
                "assistance.test.deploy.schema.Schema_Resource",
                "assistance.test.deploy.schema.Schema_Others",
                "assistance.test.deploy.schema.Schema_User",
                "assistance.test.deploy.schema.Schema_Additional",
                "assistance.test.deploy.schema.Schema_VirtualTable",
                "assistance.test.deploy.schema.Schema_ShiPinAnli",
                "assistance.test.deploy.schema.Schema_Survey",
                "assistance.test.deploy.schema.Schema_Card",
                "assistance.test.deploy.schema.Schema_Sign",
                "assistance.test.deploy.schema.Schema_Problem",
                "assistance.test.deploy.schema.Schema_Mark",
                "assistance.test.deploy.schema.Schema_Train",
                "assistance.test.deploy.schema.Schema_Test",
                "assistance.test.deploy.schema.Schema_TrainVirtualTable"
        };
        Config.refreshTableList(appName, list);
        list = Config.loadTableList(appName);

    }
}
