/*
 * Single shared instance, created on the first getInstance call, that lets option panels read and
 * write the same backup, restore and client-registration flags and a retention policy descriptor.
 * All flags start false and the policy starts null.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.RetentionPolicyDescriptor;

/*
 * Bean sharing options data among panels.
 */
public class PolicyOptionsCUIBean {

	private boolean 				allowBackups = false;
	private boolean 				allowRestores = false;
	/**
	 * Set by setDisableClientRegistrations and read by isDisableClientInitiatedRegistrations. The
	 * getter and setter names differ.
	 */
	private boolean					m_bDisableClientRegistrations = false; 
    private RetentionPolicyDescriptor policy = null;
    private static PolicyOptionsCUIBean _instance = null;

    private PolicyOptionsCUIBean() {}

    public static PolicyOptionsCUIBean getInstance() {
        if ( null == _instance ) {
            _instance = new PolicyOptionsCUIBean();
        }
        return _instance;
    }
    
	/**
	 * Leaves every field unchanged, so values set earlier persist for the life of the instance.
	 */
	public void reset() {
	}

	public void setDisableClientRegistrations(boolean b) {

		m_bDisableClientRegistrations = b;
	}
	
	public boolean isDisableClientInitiatedRegistrations() {

		return m_bDisableClientRegistrations;
	}

    public void setAllowBackups( boolean b ) {
        allowBackups = b;
    }

    public void setAllowRestores( boolean b ) {
        allowRestores = b;
    }

    public boolean isAllowBackups() {
        return allowBackups;
    }

    public boolean isAllowRestores() {
        return allowRestores;
    }  

    public void setRetentionPolicy( RetentionPolicyDescriptor rd ) {
        policy = rd;
    }

    public RetentionPolicyDescriptor getRetentionPolicy() {
        return policy;
    }
}
