/*
 * Adds the RSA key size to the root-CA settings and checks it ahead of the inherited alias,
 * password and PrefsCert checks.
 */
package com.fendalio.mc.kc;

import java.util.logging.Logger;

public class PrefsRootCaRsa extends PrefsRootCa
{
    /**
     * Defaults to 0, which checkPrefs rejects until a subclass constructor or setNumbits sets a
     * size.
     */
    protected int numbits;

    public int getNumbits() {
        return numbits;
    }

    public void setNumbits(int numbits) {
        this.numbits = numbits;
    }
    
    /**
     * override this for more stuff
     * @param logger
     * @return
     */
	@Override
    public boolean checkPrefs(Logger logger)
    {
    	//check fields
        if (0 >= numbits) {
            // Only zero and negative sizes are rejected; any positive count, such as 1 or 3072,
            // passes to the inherited checks.
            logger.severe("Invalid key size.");
            return false;
        }
        
        boolean ret = super.checkPrefs(logger);
        if(false == ret) {
            return false;
        }
        return true;
    }


}
