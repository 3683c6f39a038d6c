/*
 * Holds the snapset, schedule and retention policy picked as globals in one shared instance, so
 * the panel that sets them and any code that reads them later see the same values. Each field
 * starts null and keeps the last value passed to its setter.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.sch.ScheduleDescriptor;

public class SetGlobalsBean {

    private SnapsetDescriptor snapset;
    private ScheduleDescriptor schedule;
    private RetentionPolicyDescriptor retention;
    private static SetGlobalsBean _instance= null;

    private SetGlobalsBean() {}

    /**
     * Created on the first call; every later call returns that same instance.
     */
    public static SetGlobalsBean getInstance() {
        if( null == _instance ) {
            _instance = new SetGlobalsBean();
        }
        return _instance;
    }

    public void setSnapset( SnapsetDescriptor d ) {
        snapset= d;
    }

    public void setSchedule( ScheduleDescriptor d ) {
        schedule= d;
    }

    public void setRetention( RetentionPolicyDescriptor d ) {
        retention= d;
    }

    public void reset() {
    }

    public RetentionPolicyDescriptor getRetention() {
        return retention;
    }

    public ScheduleDescriptor getSchedule() {
        return schedule;
    }

    public SnapsetDescriptor getSnapset() {
        return snapset;
    }




}
