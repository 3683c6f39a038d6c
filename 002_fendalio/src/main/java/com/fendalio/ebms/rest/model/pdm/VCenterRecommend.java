/*
 * Serializable JavaBean of recommendation inputs: a datacenter name, a change rate, a flag for
 * including local disks and a backup window in minutes.
 */
package com.fendalio.ebms.rest.model.pdm;

import java.io.Serializable;

@SuppressWarnings("unused")
public class VCenterRecommend implements Serializable {

    public VCenterRecommend() {
        super();
    }

    // recommendation properties

    private String datacenter;
    /**
     * Defaults are a change rate of 0.12 and a window of 720 minutes, which is 12 hours;
     * includeLocalDisks starts false and datacenter starts null.
     */
    private double changeRate = 0.12;
    private boolean includeLocalDisks;
    private int backupWindowMins = 720;

    // getter/setter

    public String getDatacenter() {
        return datacenter;
    }

    public void setDatacenter(String datacenter) {
        this.datacenter = datacenter;
    }

    public double getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(double changeRate) {
        this.changeRate = changeRate;
    }

    public boolean isIncludeLocalDisks() {
        return includeLocalDisks;
    }

    public void setIncludeLocalDisks(boolean includeLocalDisks) {
        this.includeLocalDisks = includeLocalDisks;
    }

    public int getBackupWindowMins() {
        return backupWindowMins;
    }

    public void setBackupWindowMins(int backupWindowMins) {
        this.backupWindowMins = backupWindowMins;
    }

}
