/*
 * Holds one public checked flag, false by default, with plain accessors.
 */
package com.fendalio.mc.gui.console.policy;

public class CheckedRow {
    
    public boolean checked = false;
    
    public void setChecked(boolean b){ checked = b; }
    public boolean getChecked(){ return checked; }
    
    public CheckedRow() {
        
    }
}
