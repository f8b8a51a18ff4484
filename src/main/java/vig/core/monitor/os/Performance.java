package vig.core.monitor.os;

/**
 * This class defines some functions to retrieve OS performance information.
 */
public abstract class Performance {

    /**
     * Retrieve CPU usage
     */
    protected double cpuRatio;

    /**
     * Retrieve memory information
     */
    protected double memoryTotal;

    /**
     * Subclasses set every field once, in their constructor or in refresh. Ratios are fractions of
     * 1, so 0.15 means 15%.
     */
    protected double memoryUsed;

    protected double memoryFree;

    protected double memoryRatio;

    /**
     * Retrieve disk drive information about total/used/free space
     */
    protected double diskTotal;

    protected double diskUsed;

    protected double diskFree;

    protected double diskRatio;

    /**
     * Milliseconds. LinuxPerformance reads this inside its constructor, before any caller can call
     * setInterval, so a new instance always sleeps 1000 ms.
     */
    private int interval = 1000;

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getInterval() {
        return this.interval;
    }

    /**
     * Retrieve CPU usage of the current operating system
     * 
     * @return CPU usage in double format
     */
    public double getCpuRatio() {
        // This is a fraction of 1, not a percent.
        return this.cpuRatio;
    }

    /**
     * Retrieve total memory of the current operating system
     * 
     * @return total memory
     */
    public double getMemoryTotal() {
        return this.memoryTotal;
    }

    /**
     * Retrieve used memory of the current operating system
     * 
     * @return Used memory
     */
    public double getMemoryUsed() {
        return this.memoryUsed;
    }

    /**
     * Retrieve free memory of the current operating system
     * 
     * @return free memory
     */
    public double getMemoryFree() {
        return this.memoryFree;
    }

    /**
     * 
     * @return Retrieve the memory used ratio of the current operating system
     */
    public double getMemoryRatio() {
        return this.memoryRatio;
    }

    /**
     * Retrieve total disk size of the current system.
     * 
     * @return The disk size
     */
    public double getDiskTotal() {
        return this.diskTotal;
    }

    /**
     * Retrieve the used disk size of the current system
     * 
     * @return Used disk size
     */
    public double getDiskUsed() {
        return this.diskUsed;
    }

    /**
     * Retrieve free disk size of the current system
     * 
     * @return Free disk size
     */
    public double getDiskFree() {
        return this.diskFree;
    }

    /**
     * 
     * @return Retrieve the disk used ratio of the current operating system
     */
    public double getDiskRatio() {
        return this.diskRatio;
    }

}
