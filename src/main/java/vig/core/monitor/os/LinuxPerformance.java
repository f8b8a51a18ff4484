/*
 * Gathers Linux CPU, memory and root-filesystem figures once, in the constructor, into the
 * inherited Performance fields. CPU load comes from two readings of the first /proc/stat line
 * taken getInterval() milliseconds apart. Memory comes from kB counts in /proc/meminfo, and disk
 * from the df -l line holding the / mount. Each ratio is stored as a fraction with two decimals,
 * made with integer percent arithmetic and then divided by 100. Because of the sleep, construction
 * blocks for about the interval.
 */
package vig.core.monitor.os;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import vig.core.util.StringUtil;

/**
 * Linux操作系统性能信息的获得， 可以查询CPU/内存/硬盘的使用率 $cat /proc/stat
 * $cat /proc/meminfo $df -l
 */
public class LinuxPerformance extends Performance {

    public LinuxPerformance() {
        // CPU user/nice/system/idle/iowait/irq/softirq
        // cpu 2255 34 2290 22625563 6290 127 456
        String cpuinfo = "/proc/stat";
        // Two samples are needed because the counters are cumulative; only their difference over
        // the interval measures current load.
        long[] oldTicks = readCpuTimes(cpuinfo);
        try {
            Thread.currentThread();
            // An interrupt ends the pause early and is only printed, so the second sample may
            // cover a shorter span.
            Thread.sleep(super.getInterval());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        long[] newTicks = readCpuTimes(cpuinfo);

        long totalIdle = newTicks[0] - oldTicks[0];
        long total = newTicks[1] - oldTicks[1];
        // With no ticks elapsed both deltas are zero, so the ratio is set to 0 rather than
        // dividing by zero. Otherwise 30 busy and 70 idle ticks give 100*30/100 = 30, then 0.3.
        if (totalIdle == 0 && total == 0) {
            super.cpuRatio = 0.0;
        } else {
            super.cpuRatio = Double.valueOf(100 * total / (total + totalIdle)) / 100;
        }

        String meminfo = "/proc/meminfo";
        /*
         * MemTotal: 255908 kB MemFree: 69936 kB Buffers: 15812 kB Cached: 115124 kB SwapCached: 0 kB Active: 92700 kB
         * Inactive: 63792 kB HighTotal: 0 kB HighFree: 0 kB LowTotal: 255908 kB LowFree: 69936 kB SwapTotal: 524280 kB
         * SwapFree: 524280 kB Dirty: 12 kB Writeback: 0 kB Mapped: 75752 kB Slab: 28412 kB Committed_AS: 236412 kB
         * PageTables: 1356 kB VmallocTotal: 3874808 kB VmallocUsed: 8180 kB VmallocChunk: 3866360 kB
         */
        long mem_total = 0, mem_free = 0, mem_buffers = 0, mem_cached = 0;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    new FileInputStream(new File(meminfo))));
            String line = null;
            // Only MemTotal, MemFree, Buffers and Cached are kept, matched case-insensitively with
            // their trailing colon; values are in kB and all other lines are skipped.
            while ((line = in.readLine()) != null) {
                String name = null, value = null;
                StringTokenizer tokenizer = null;
                if (!line.trim().equalsIgnoreCase("")) {
                    tokenizer = new StringTokenizer(line);
                    if (tokenizer.hasMoreTokens()) {
                        name = tokenizer.nextToken();
                    }
                    if (tokenizer.hasMoreTokens()) {
                        value = tokenizer.nextToken();
                        if (name.equalsIgnoreCase("MemTotal:")) {
                            mem_total = Long.valueOf(value);
                        } else if (name.equalsIgnoreCase("MemFree:")) {
                            mem_free = Long.valueOf(value);
                        } else if (name.equalsIgnoreCase("Buffers:")) {
                            mem_buffers = Long.valueOf(value);
                        } else if (name.equalsIgnoreCase("Cached:")) {
                            mem_cached = Long.valueOf(value);
                        }
                    }
                }
            }// end while
            in.close();
            super.memoryTotal = Double.valueOf(100 * mem_total / 1024) / 100;
            long freeMemory = 0;
            // Buffers and cache count as free memory, unless Cached exceeds MemTotal, in which
            // case only MemFree is used.
            if (mem_cached <= mem_total) {
                freeMemory = mem_free + mem_buffers + mem_cached;
            } else {
                freeMemory = mem_free;
            }
            // With the sample above, free is 69936+15812+115124 = 200872 kB, giving 196.16 MB.
            // Used is 55036 kB, giving 53.74 MB, and the ratio 5503600/255908 = 21 gives 0.21.
            super.memoryFree = Double.valueOf(100 * freeMemory / 1024) / 100;
            super.memoryUsed = Double.valueOf(100 * (mem_total - freeMemory) / 1024) / 100;
            super.memoryRatio = Double.valueOf(100 * (mem_total - freeMemory) / mem_total) / 100;
        } catch (IOException e) {

            e.printStackTrace();
        }

        readDiskUsage();
    }

    /**
     * Returns {idle, user+nice+system} from the file's first line, which must start with a label
     * followed by at least four numeric fields; later fields such as iowait are ignored. On
     * IOException both entries are 0.
     */
    private long[] readCpuTimes(String filename) {
        long[] ticks = new long[2];
        BufferedReader in;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(filename))));
            String line = null;
            line = in.readLine();
            String name = null;
            long user = 0, nice = 0, system = 0, idle = 0;
            StringTokenizer tokenizer = null;

            tokenizer = new StringTokenizer(line);
            if (tokenizer.hasMoreTokens()) {
                name = tokenizer.nextToken(); // ignore the first
                user = Long.valueOf(tokenizer.nextToken());
                nice = Long.valueOf(tokenizer.nextToken());
                system = Long.valueOf(tokenizer.nextToken());
                idle = Long.valueOf(tokenizer.nextToken());
                ticks[0] = idle;
                ticks[1] = user + nice + system;
            }
            in.close();

        } catch (IOException e) {
            ticks[0] = 0;
            ticks[1] = 0;
            e.printStackTrace();
        }
        return ticks;
    }

    /**
     * Finds the df line that has / as a token and reads the four fields before it, counting back
     * from the mount point. That way it also works when df puts a long device name alone on the
     * previous line. Sizes are 1K blocks and Use% is a percent.
     */
    private void readDiskUsage() {

        long diskTotalBlocks = 0;
        long diskUsedBlocks = 0;
        long diskAvailBlocks = 0;
        long diskUsePercent = 0;

        /*
         * Filesystem 1K-blocks Used Available Use% Mounted on /dev/sda1 17567016 3123516 13518532 19% / /dev/sda2
         * 4128448 2683120 1230884 69% /home /dev/sda3 7102332 1560064 5097268 24% /sysbackup /dev/mapper/VolGroup01-lv01
         * 64339920 -34816 67948908 83514 68957908 1% /opt 二、实施方案 系统中所有磁盘的总容量和磁盘空闲空间可通过/sbin/df命令得到。
         */
        String command = "df -l"; // 该命令显示不同物理设备上空闲磁盘空间，目前只统计分区为/的情况
        Process process;
        try {
            process = Runtime.getRuntime().exec(command);
            process.getOutputStream().close();
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            boolean need = false;
            // Stops at the first line with a / token, or when StringUtil.isNullOrEmpty accepts the
            // line; in that second case line holds that value and no / will be found.
            while (!StringUtil.isNullOrEmpty(line = br.readLine())) {
                StringTokenizer st = new StringTokenizer(line);
                while (st.hasMoreTokens()) {
                    String _temp = st.nextToken().trim();
                    if (_temp.equals("/")) {
                        need = true;
                        break;
                    }
                }
                if (need == true)
                    break;
            }
            StringTokenizer st = new StringTokenizer(line == null ? "" : line);
            ArrayList<String> tokens = new ArrayList<String>();
            while (st.hasMoreTokens()) {
                tokens.add(st.nextToken());
            }
            // If no / token exists, all four values stay 0. The use percent drops its trailing %
            // sign, so 19% becomes 19.
            int i = tokens.indexOf("/");
            if (i != -1) {
                diskUsePercent = Long.valueOf(tokens.get(i - 1).substring(0,
                        tokens.get(i - 1).length() - 1));
                diskAvailBlocks = Long.valueOf(tokens.get(i - 2));
                diskUsedBlocks = Long.valueOf(tokens.get(i - 3));
                diskTotalBlocks = Long.valueOf(tokens.get(i - 4));
            }
            br.close();
            process.getErrorStream().close();
            process.destroy();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // Dividing 1K blocks by 1024*1024 gives GB with two decimals: 17567016 blocks yield
        // 1756701600/1048576 = 1675, so 16.75.
        super.diskTotal = Double.valueOf(100 * diskTotalBlocks / (1024 * 1024)) / 100;
        super.diskUsed = Double.valueOf(100 * diskUsedBlocks / (1024 * 1024)) / 100;
        super.diskFree = Double.valueOf(100 * diskAvailBlocks / (1024 * 1024)) / 100;
        super.diskRatio = Double.valueOf(diskUsePercent) / 100;

    }

    /**
     * The constructor already reads disk usage, so the explicit call runs df a second time.
     */
    public static void main(String args[]) {
        LinuxPerformance p = new LinuxPerformance();
        p.readDiskUsage();
    }

}
