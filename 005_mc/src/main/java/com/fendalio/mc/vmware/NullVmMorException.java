package com.fendalio.mc.vmware;

/**
 * Checked exception that carries only a message.
 */
public class NullVmMorException extends Exception {
    public NullVmMorException(String err) {
        super(err);
    }
}
// end of class NullVmMorException
