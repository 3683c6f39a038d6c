package com.fendalio.mc.app;

/**
 * Capacity and status figures for one storage system, each held as given with no checks.
 */
public class AppDdrInfo extends AppDomainChild {
    private double totalCapacity;

    private double capacityUtilization;

    private double bytesProtected;

    /**
     * Held as a raw long, so its unit is set by whoever calls the setter.
     */
    private long lastUpdateTime;

    private String state;

    private String ddosVersion;

    private String serialNumber;

    private long spaceAvailable;

    /**
     * Stored apart from capacityUtilization and never derived from it here, so the two can
     * disagree.
     */
    private double percentUsed;

    private String fileSystemStatus;

    private double averageDailyChange;

    /**
     * Defaults to 0 when unset, which cannot be told apart from a real zero.
     */
    private int daysLeft;

    private String modelNumber;

    /**
     * Defaults to 0 when unset.
     */
    private int index;

    /**
     * @return the totalCapacity
     */
    public double getTotalCapacity() {
        return totalCapacity;
    }

    /**
     * @param totalCapacity
     *            the totalCapacity to set
     */
    public void setTotalCapacity(double totalCapacity) {
        this.totalCapacity = totalCapacity;
    }

    /**
     * @return the capacityUtilization
     */
    public double getCapacityUtilization() {
        return capacityUtilization;
    }

    /**
     * @param capacityUtilization
     *            the capacityUtilization to set
     */
    public void setCapacityUtilization(double capacityUtilization) {
        this.capacityUtilization = capacityUtilization;
    }

    /**
     * @return the bytesProtected
     */
    public double getBytesProtected() {
        return bytesProtected;
    }

    /**
     * @param bytesProtected
     *            the bytesProtected to set
     */
    public void setBytesProtected(double bytesProtected) {
        this.bytesProtected = bytesProtected;
    }

    /**
     * @return the lastUpdateTime
     */
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * @param lastUpdateTime
     *            the lastUpdateTime to set
     */
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * @return the state
     */
    public String getState() {
        return state;
    }

    /**
     * @param state
     *            the state to set
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * @return the ddosVersion
     */
    public String getDdosVersion() {
        return ddosVersion;
    }

    /**
     * @param ddosVersion
     *            the ddosVersion to set
     */
    public void setDdosVersion(String ddosVersion) {
        this.ddosVersion = ddosVersion;
    }

    /**
     * @return the serialNumber
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * @param serialNumber
     *            the serialNumber to set
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * @return the spaceAvailable
     */
    public long getSpaceAvailable() {
        return spaceAvailable;
    }

    /**
     * @param spaceAvailable
     *            the spaceAvailable to set
     */
    public void setSpaceAvailable(long spaceAvailable) {
        this.spaceAvailable = spaceAvailable;
    }

    /**
     * @return the percentUsed
     */
    public double getPercentUsed() {
        return percentUsed;
    }

    /**
     * @param percentUsed
     *            the percentUsed to set
     */
    public void setPercentUsed(double percentUsed) {
        this.percentUsed = percentUsed;
    }

    /**
     * @return the fileSystemStatus
     */
    public String getFileSystemStatus() {
        return fileSystemStatus;
    }

    /**
     * @param fileSystemStatus
     *            the fileSystemStatus to set
     */
    public void setFileSystemStatus(String fileSystemStatus) {
        this.fileSystemStatus = fileSystemStatus;
    }

    /**
     * @return the averageDailyChange
     */
    public double getAverageDailyChange() {
        return averageDailyChange;
    }

    /**
     * @param averageDailyChange
     *            the averageDailyChange to set
     */
    public void setAverageDailyChange(double averageDailyChange) {
        this.averageDailyChange = averageDailyChange;
    }

    /**
     * @return the daysLeft
     */
    public int getDaysLeft() {
        return daysLeft;
    }

    /**
     * @param daysLeft
     *            the daysLeft to set
     */
    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }

    /**
     * @return the modelNumber
     */
    public String getModelNumber() {
        return modelNumber;
    }

    /**
     * @param modelNumber
     *            the modelNumber to set
     */
    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    /**
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * @param index
     *            the index to set
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The primary host name is the inherited name, with no lookup of its own.
     */
    public String getPrimaryHostname() {
        return this.getName();
    }
}
