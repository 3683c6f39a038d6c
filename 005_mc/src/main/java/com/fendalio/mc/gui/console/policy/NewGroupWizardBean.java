/*
 * Process-wide holder, created lazily on the first getInstance call, for the group descriptor that
 * a new-group wizard produced. Both reset and setDescriptor(null) clear it.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupDescriptor;

public class NewGroupWizardBean {

    private static NewGroupWizardBean _instance = null;
    private GroupDescriptor desc = null;

    private NewGroupWizardBean() {
    }

    public static NewGroupWizardBean getInstance() {
        if ( null == _instance ) {
            _instance = new NewGroupWizardBean();
        }
        return _instance;
    }

    public GroupDescriptor getDescriptor() {
        return desc;
    }

    public void setDescriptor( GroupDescriptor desc ) {
        this.desc = desc;
    }
    
    public void reset() {
        desc = null;
    }
}
