package com.fendalio.mc.gui.console.dashboard;

import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.dpn.StateInfo;
import com.fendalio.mc.dpn.StatesEnum;

/**
 * This class holds all the data about a specific Utilization thread/screen (Capacity area).
 * The data within this object is then used as the drivers of information that
 * is displayed when its associated Dashboard Capacity Panel is updated.
 *
 */
public class Utilization {

    // Property member. Indicates % full for server stripes.
    private double    stripePercentFull;
    // Property member. Indicates % full for the server disks.
    private double    diskPercentFull;
    // Property member. Indicates the % full for the entire server effective
    // deduplication capacity.
    private double    effectivePercentFull;
    // Property member. Indicates the method of calculating effectivePercentFull.
    private DpnInfo.EffectiveUtilizationEnum    effectivePercentType;
    // Property member. Indicates DPN state information
    private StateInfo utilState = new StateInfo();
    // Holds dashboard-specific state.
    private StatesEnum dashboardState;

    /**
     * The copy shares the same StateInfo object, so a change to the clone's state info shows in
     * the original too.
     */
    @Override
    public Utilization clone() {
    	Utilization u = new Utilization();
    	u.setDashboardState(getDashboardState());
    	u.setDiskPercentFull(getDiskPercentFull());
    	u.setStripePercentFull(getStripePercentFull());
    	u.setEffectivePercentFull(getEffectivePercentFull());
    	u.setEffectivePercentType(getEffectivePercentType());
    	// StateInfo is passed by reference, not duplicated.
    	u.setStateInfo(getStateInfo());

    	return u;
    }

    public StatesEnum getDashboardState() {
        return dashboardState;
    }

    public void setDashboardState(StatesEnum v) {
        dashboardState = v;
    }

    public StateInfo getStateInfo() {
        return utilState;
    }

    public void setStateInfo(StateInfo v) {
        utilState = v;
    }

    public double getStripePercentFull() {
        return stripePercentFull;
    }

    public void setStripePercentFull(double v) {
        stripePercentFull = v;
    }

    public double getDiskPercentFull() {
        return diskPercentFull;
    }

    public void setDiskPercentFull(double v) {
        diskPercentFull = v;
    }

    public double getEffectivePercentFull() {
        return effectivePercentFull;
    }

    public void setEffectivePercentFull(double v) {
        effectivePercentFull = v;
    }

    public DpnInfo.EffectiveUtilizationEnum getEffectivePercentType() {
        return effectivePercentType;
    }

    public void setEffectivePercentType(DpnInfo.EffectiveUtilizationEnum v) {
        effectivePercentType = v;
    }
}
