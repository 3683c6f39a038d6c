/*
 * Holds one shared pass/fail flag for the password re-check; CheckUserPassword sets it, and
 * callers read it after the dialog closes.
 */
package com.fendalio.mc.gui.console.users;

/**
 * Description: Bean for validating user and password on
 * user edit and delete  
 */

public class CheckUserPasswordBean {

    private static CheckUserPasswordBean _instance = null;

    private CheckUserPasswordBean() {
    }

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static CheckUserPasswordBean getInstance() {
        if (null == _instance) {
            _instance = new CheckUserPasswordBean();
		}
		return _instance;
	}
    
    private boolean passed = false;
    
    public void reset() {
    	passed = false;
    }
    
    public void setCheckPassed(boolean checkPassed) {
    	passed = checkPassed;
    }
    
    public boolean isCheckPassed() {
    	return passed;
    }
}
