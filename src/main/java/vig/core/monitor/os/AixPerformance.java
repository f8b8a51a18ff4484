/*
 * Collects AIX CPU, memory and disk figures once, at construction, by running system commands and
 * parsing their text output into the inherited Performance fields. The constructor reads one data
 * line of vmstat for CPU and memory. It then calls collectDiskUsage, which asks listDiskNames for
 * the disk names and readPhysicalVolume for each disk's partition counts, and sums them. Each
 * command runs with its stdin closed, and its stdout is read line by line. An IOException prints a
 * stack trace and leaves the affected fields at their earlier values, which are zero if never set.
 */
package vig.core.monitor.os;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

import vig.core.util.StringUtil;

/**
 * AIX操作系统性能信息的获得， 可以查询CPU/内存/硬盘的使用率
 */
public class AixPerformance extends Performance {

    public AixPerformance() {

        // 获得CPU/内存信息(vmstat)
        String command = "vmstat";
        Process process = null;
        LineNumberReader reader = null;
        try {
            process = Runtime.getRuntime().exec(command);
            // Closing stdin first means the command sees end of input rather than waiting on it.
            process.getOutputStream().close();
            reader = new LineNumberReader(
                    new InputStreamReader(process.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Only the seventh output line is parsed; the code takes it to be the data row
                // that follows vmstat's header lines.
                if (reader.getLineNumber() == 7) {
                    String tmp[] = line.trim().split("\\s+");
                    // A row with other than 17 fields is ignored, leaving the fields untouched.
                    // Fields 2 and 3 are used as used and free page counts. Multiplying by 4 and
                    // dividing by 1024 gives megabytes, and the x100 before integer division with
                    // /100 after keeps two decimals: 1000 pages give 400000/1024 = 390, so 3.9.
                    if (tmp.length == 17) {
                        long totalMemory = Long.valueOf(tmp[2]) + Long.valueOf(tmp[3]);
                        super.memoryTotal = Double.valueOf(
                                (Long.valueOf(tmp[2]) + Long.valueOf(tmp[3])) * 100 * 4 / 1024) / 100;
                        super.memoryUsed = Double.valueOf((Long.valueOf(tmp[2]) * 100 * 4 / 1024)) / 100;
                        super.memoryFree = Double.valueOf((Long.valueOf(tmp[3]) * 100 * 4 / 1024)) / 100;
                        // The used share is a fraction with two decimals: 262144 used of 524288
                        // total gives 50, then 0.5.
                        super.memoryRatio = Double.valueOf((Long.valueOf(tmp[2]) * 100 / totalMemory)) / 100;

                        // Field 15 is treated as the idle percentage, so 93 gives (100 - 93) / 100
                        // = 0.07.
                        super.cpuRatio = Double.valueOf((100 - Integer.valueOf(tmp[15]))) / 100;
                    }
                }
            }// end while
            reader.close();
            process.getInputStream().close();

        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // This runs after success and failure alike, so the error stream is closed and the
            // process destroyed even when reading throws.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                try {
                    process.getErrorStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                process.destroy();
            }
        }

        // 获得硬盘信息
        collectDiskUsage();
    }

    /**
     * Sums total, free and used physical partitions over every disk name and converts the sums to
     * gigabytes. With no names the loop does nothing and all four disk fields become zero.
     */
    private void collectDiskUsage() {
        String[] disks = listDiskNames();
        long freePE = 0;
        long totalPE = 0;
        long usedPE = 0;
        int len = disks.length;
        for (int i = 0; i < len; i++) {
            long[] pvinfo = readPhysicalVolume(disks[i]);
            totalPE += pvinfo[0];
            freePE += pvinfo[1];
            usedPE += pvinfo[2];
        }
        // Each partition is counted as 64 MB, and dividing by 1024 gives GB with two decimals: 797
        // partitions give 100*64*797/1024 = 4981, so 49.81.
        final long peSize = 64;

        super.diskTotal = Double.valueOf((100 * peSize * totalPE) / 1024) / 100;
        super.diskFree = Double.valueOf((100 * peSize * freePE) / 1024) / 100;
        super.diskUsed = Double.valueOf((100 * peSize * usedPE) / 1024) / 100;

        // A zero partition total yields a ratio of 0 instead of dividing by zero.
        super.diskRatio = totalPE == 0 ? 0 : Double.valueOf(100 * usedPE / totalPE) / 100;
    }

    /**
     * Returns an empty array if the command fails or prints nothing. Each first token is passed
     * with the current array to StringUtil.appendToArray, and the returned array replaces it.
     */
    private String[] listDiskNames() {
        String command = "lsdev -Cc disk";
        // The first token of each non-blank line is a disk name.
        String[] results = new String[0];
        Process process;
        try {
            process = Runtime.getRuntime().exec(command);
            process.getOutputStream().close();
            LineNumberReader reader = new LineNumberReader(
                    new InputStreamReader(process.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().equals("")) {
                    String split[] = line.trim().split("\\s+");
                    results = StringUtil.appendToArray(results, split[0]);
                }
            }// end while
            reader.close();
            process.getInputStream().close();
            process.getErrorStream().close();
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return results;
    }

    private long[] readPhysicalVolume(String disk) {
        String command = "lspv " + disk;
        long[] results = new long[3];
        Process process;
        try {
            process = Runtime.getRuntime().exec(command);
            process.getOutputStream().close();
            LineNumberReader reader = new LineNumberReader(
                    new InputStreamReader(process.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                if (reader.getLineNumber() == 6) {
                    String split[] = line.trim().split("\\s+");
                    // /dev/hdisk1 10GISAC332
                    // TOTAL PPs: 797 (50688 megabytes)
                    // FREE PPs: 797 (50688 megabytes)
                    // USED PPs: 0 (0 megabytes)
                    // FREE DISTRIBUTION: 159..158..160..158..160..
                    // USED DISTRIBUTION: 00..00..00..00..00..
                    results[0] = Long.valueOf(split[2]);
                    System.out.println(line);
                }
                if (reader.getLineNumber() == 7) {
                    String split[] = line.trim().split("\\s+");
                    // /dev/hdisk1 10GISAC332
                    // TOTAL PPs: 797 (50688 megabytes)
                    // FREE PPs: 797 (50688 megabytes)
                    // USED PPs: 0 (0 megabytes)
                    // FREE DISTRIBUTION: 159..158..160..158..160..
                    // USED DISTRIBUTION: 00..00..00..00..00..
                    results[1] = Long.valueOf(split[2]);
                    System.out.println(line);
                }
                if (reader.getLineNumber() == 8) {
                    String split[] = line.trim().split("\\s+");
                    // /dev/hdisk1 10GISAC332
                    // TOTAL PPs: 797 (50688 megabytes)
                    // FREE PPs: 797 (50688 megabytes)
                    // USED PPs: 0 (0 megabytes)
                    // FREE DISTRIBUTION: 159..158..160..158..160..
                    // USED DISTRIBUTION: 00..00..00..00..00..
                    results[2] = Long.valueOf(split[2]);
                    System.out.println(line);
                }

            }// end while
            reader.close();
            process.getInputStream().close();
            process.getErrorStream().close();
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Times one construction, which includes every command run, then prints the collected fields
     * and the os.name property; the extra listDiskNames call discards its result.
     */
    public static void main(String args[]) {

        long start = System.currentTimeMillis();
        AixPerformance p = new AixPerformance();
        long end = System.currentTimeMillis();
        p.listDiskNames();
        System.out.println("time:" + (end - start));

        System.out.println("Cpu Ratio: " + p.getCpuRatio());
        System.out.println("Memory Total:" + p.memoryTotal);
        System.out.println("Memory Used:" + p.memoryUsed);
        System.out.println("Memory Free:" + p.memoryFree);
        System.out.println("Memory Ratio:" + p.memoryRatio);
        System.out.println("Disk Total:" + p.diskTotal);
        System.out.println("Disk Used:" + p.diskUsed);
        System.out.println("Disk Free:" + p.diskFree);
        System.out.println("Disk Ratio:" + p.diskRatio);

        System.out.println(System.getProperty("os.name"));
    }
}
