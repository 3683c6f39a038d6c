/*
 * Holds a PulldownOption together with a JToggleButton as one mutable pair. The constructor stores
 * both references as given, and the setters replace either one on its own, with no null checks.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.cr.PulldownOption;

import javax.swing.JToggleButton;

public class RestoreOption{
    private PulldownOption restoreOptions;
    private JToggleButton toggleButton;
    
    public RestoreOption(PulldownOption options, JToggleButton option){
        restoreOptions = options;
        toggleButton = option;
    }

    /**
     * Replaces the same field that the constructor's first argument fills and that
     * getRestoreOptions returns.
     */
    public void  setRestoreOption(PulldownOption option){
        restoreOptions = option;
    }

    public PulldownOption getRestoreOptions() {
        return restoreOptions;
    }

    public JToggleButton getToggleButton() {
        return toggleButton;
    }

    public void setToggleButton(JToggleButton toggleButton) {
        this.toggleButton = toggleButton;
    }
}
