package com.fendalio.mc.cdra.model;

import java.io.Serializable;

/**
 * One DR activity: its type (test or failover) and its status, as DROperationStatusFilter reads
 * them.
 */
public class CDRADRActivity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both are plain strings; nothing limits them to the known types or statuses.
     */
    private String drType;
    private String status;

    public String getDrType() {
        return drType;
    }

    public void setDrType(String drType) {
        this.drType = drType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
