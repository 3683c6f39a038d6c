/*
 * Checked exception that carries only a message.
 */
package com.fendalio.mc.vmware;

public class InsufficientVcUserPermissionException extends Exception{
    
    public InsufficientVcUserPermissionException(String message){
        super(message);
    }

}
