/*
 * Adds the elliptic-curve name to the root-CA settings and puts a check on it ahead of the
 * inherited alias, password and PrefsCert checks.
 */
package com.fendalio.mc.kc;

import java.util.logging.Logger;

public class PrefsRootCaEc extends PrefsRootCa
{
    /**
     * Starts as "", so checkPrefs fails unless a subclass constructor or setEcCurveName sets a
     * name; the name itself is not matched against known curves.
     */
    protected String ecCurveName = "";

    public String getEcCurveName() {
        return ecCurveName;
    }

    public void setEcCurveName(String ecCurveName) {
        this.ecCurveName = ecCurveName;
    }
    	
    /**
     * override this for more stuff
     * @param logger
     * @return
     */
	@Override
    public boolean checkPrefs(Logger logger) {

		//check fields
    	if ((null == ecCurveName) || (0 >= ecCurveName.length())) {
    		// The curve is validated before the super chain, so a missing curve is reported even
    		// if the alias is also empty.
    		logger.severe("Invalid Elliptic Curve name.");
    		return false;
    	}

        boolean ret = super.checkPrefs(logger);
        if(false == ret) {
            return false;
        }

        return true;
    }
    
}
