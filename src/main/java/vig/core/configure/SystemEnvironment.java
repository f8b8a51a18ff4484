package vig.core.configure;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;

/**
 * <p>Title: SystemEnvironment</p>
 * <p>Description: 系统环境相关的操作方法</p>
 */

public class SystemEnvironment {
    /**
     * the OS string saved for future use
     */
    private static String osName;

    /** Whether or not the Operating System is Windows. */
    private static boolean isWindowsOs = (((osName = getOperatingSystem()) != null) &&
                                          (osName.indexOf("windows") >= 0));

    /** Whether or not the Operating System is Linux. */
    private static boolean isLinuxOs = (osName == null) ? false :
            (((osName.indexOf("linux") >= 0) || (osName.indexOf("unix") >= 0) ||
              (osName.indexOf("aix") >= 0)));

    /**
     * 产生当前的OS name
     */
    public static String getOperatingSystem() {
        if (osName == null) {
            osName = System.getProperty("os.name");
            osName = (osName == null) ? null : osName.toLowerCase();
        }

        return osName;
    }

    /**
     * 是否windows系统
     */
    public static boolean isWindows() {
        return isWindowsOs;
    }

    /**
     * 是否Linux系统
     */
    public static boolean isLinux() {
        return isLinuxOs;
    }

    /**
     * Retrieves an environment variable (parameter name) and returns its value
     *
     * @param theVariable (name of the environment parameter to retrieve)
     * @return String  (value of the environment parameter)
     */
    public static String getEnvironmentVariable(String theVariable) {
        String command;
        String result=null;

        try {
            String os = getOperatingSystem();

            if (os.indexOf("windows") > -1) {
                command = "cmd /c set";
                result = runCommandFiltered(command,
                                                   theVariable);
            } else if (os.indexOf("linux") > -1 || os.indexOf("aix") > -1 ||
                       os.indexOf("unix") > -1) {
                command = "env";
                result = runCommandFiltered(command,
                                                   theVariable);
            }

            if (result == null) {
                return result;
            }

            int i = ("\n" + result).indexOf("\n" + theVariable + "=");

            if (i != -1) {
                int end = result.indexOf("\n", i);
                result = (end == -1) ? result.substring(i)
                                            : result.substring(i, end);
                i = result.indexOf("=");
                result = result.substring(i + 1);
            } else {
                result = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }
    /**
     * 目录的连接符号
     * 该方法应用在如果管理不自觉地使用了"/"or "\"来做目录连接符时，调用该方法，根据
     * 不同平台来给出正确的目录连接符"/"for Linux,"\"for windows
     */
    public static String getDirSlash(){
        String dirSlash = "/";
        if (StringUtil.isInclude(getOperatingSystem(),"windows"))
            dirSlash = "\\";
        return dirSlash ;
    }

    /**
     * Runs a command, then filters the results out to return only the lines
     * containing the string parameter sent in.
     *
     * @param command the command to run.
     * @param target a String to filter the command's result.
     * @return the filtered result, empty if no line matches.
     */
    private static String runCommandFiltered(String command, String target) throws
            Exception {
        Process currentProcess = Runtime.getRuntime().exec(command);

        InputStream inStream = currentProcess.getInputStream();
        BufferedReader in = new BufferedReader(new InputStreamReader(inStream));

        String returnString = "";
        String currentLine;

        while ((currentLine = in.readLine()) != null) {
            if (StringUtil.isInclude(currentLine, target)) {
                returnString += (currentLine + "\n");
            }
        }
        try {
            currentProcess.waitFor();
        } catch (InterruptedException e) {
            System.err.println("process was interrupted");
        }

        if (currentProcess.exitValue() != 0) {
            System.err.println("exit value was non-zero");
        }

        in.close();
        inStream.close();

        return returnString;
    }



    public static void main(String[] args){
        String vighome = SystemEnvironment.getEnvironmentVariable("VIG_HOME");
        String ip = SystemUtil.getLocalIP();
        System.out.println("VIG_HOME:"+vighome);
        System.out.println("IP:"+ip);
    }
}
