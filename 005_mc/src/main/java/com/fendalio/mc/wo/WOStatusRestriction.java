/*
 * Names the WOStatus properties a WOStatusFilter restriction can test; getValue reads the named
 * property from a status.
 */
package com.fendalio.mc.wo;

/**
 * filter property
 * 
 */
public enum WOStatusRestriction {

    CLIENT_ID, PLUGIN_NUMBER, SESSION_ID, WORKORDER_ID;

    public Object getValue( WOStatus woStatus ){
        Object value = null;
        switch( this ){
           case CLIENT_ID:
               value = woStatus.getCID();
           break;
           case PLUGIN_NUMBER:
               // The plugin number is returned as an autoboxed Integer.
               value = woStatus.getPluginNumber();
           break;
           case SESSION_ID:
               value = woStatus.getSID();
           break;
           case WORKORDER_ID:
               value = woStatus.getWID();
        }
        return value;
    }
    
}
