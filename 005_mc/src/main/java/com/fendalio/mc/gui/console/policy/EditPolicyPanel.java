/*
 * Abstract base for policy-editing panels: it keeps the group descriptor it is given (or null from
 * the no-argument constructor) and makes subclasses implement apply.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupDescriptor;

import javax.swing.JPanel;

/**
 * Base panel for editing a policy.
 */
public abstract class EditPolicyPanel extends JPanel {
    protected GroupDescriptor gd = null;

    public EditPolicyPanel(GroupDescriptor gd) {
        this.gd = gd;
    }
    
    public EditPolicyPanel() {
    }
    
    public abstract void apply();
}
