package com.fendalio.mc.datadomain;

/**
 * Plain holder of file system usage figures. Values are stored as given, and nothing ties used,
 * available and size together.
 */
public class DdrFilesysInfo {

    private String resourceName;
    /**
     * The accessors are named UsePercentage while the field is usedPercentage.
     */
    private double usedPercentage;
    /**
     * All numeric figures read 0.0 until a setter is called.
     */
    private double sizeGiB;
    private double usedGiB;
    private double availGiB;
    private double cleanableGiB;

    /**
     * Set resourceName
     *
     * @param resourceName resourceName
     */
    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    /**
     * Set usePercentage
     *
     * @param usedPercentage usedPercentage
     */
    public void setUsePercentage(double usedPercentage) {
        this.usedPercentage = usedPercentage;
    }

    /**
     * Set sizeGiB
     *
     * @param sizeGiB sizeGiB
     */
    public void setSizeGiB(double sizeGiB) {
        this.sizeGiB = sizeGiB;
    }

    /**
     * Set usedGiB
     *
     * @param usedGiB usedGiB
     */
    public void setUsedGiB(double usedGiB) {
        this.usedGiB = usedGiB;
    }

    /**
     * Set availGiB
     *
     * @param availGiB availGiB
     */
    public void setAvailGiB(double availGiB) {
        this.availGiB = availGiB;
    }

    /**
     * Set cleanableGiB
     *
     * @param cleanableGiB cleanableGiB
     */
    public void setCleanableGiB(double cleanableGiB) {
        this.cleanableGiB = cleanableGiB;
    }

    //////////////////////
    // GET METHODS
    //////////////////////

    /**
     * Get resourceName
     *
     * @return resource Name
     */
    public String getResourceName() {
        return resourceName;
    }

    /**
     * Get usePercentage
     *
     * @return usePercentage
     */
    public double getUsePercentage() {
        return usedPercentage;
    }

    /**
     * Get sizeGiB
     *
     * @return sizeGiB
     */
    public double getSizeGiB() {
        return sizeGiB;
    }

    /**
     * Get usedGiB
     *
     * @return usedGiB
     */
    public double getUsedGiB() {
        return usedGiB;
    }

    /**
     * Get availGiB
     *
     * @return availGiB
     */
    public double getAvailGiB() {
        return availGiB;
    }

    /**
     * Get cleanableGiB
     *
     * @return cleanableGiB
     */
    public double getCleanableGiB() {
        return cleanableGiB;
    }
}
