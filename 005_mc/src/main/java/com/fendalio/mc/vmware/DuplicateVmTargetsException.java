/*
 * Checked exception that carries only a message.
 */
package com.fendalio.mc.vmware;

public class DuplicateVmTargetsException extends Exception {
    
    public DuplicateVmTargetsException(String message) {
        super(message);
    }
}
