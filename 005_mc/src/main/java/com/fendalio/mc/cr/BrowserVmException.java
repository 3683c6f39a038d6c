package com.fendalio.mc.cr;

import com.fendalio.asn.service.ServiceException;

/**
 * Service exception raised for virtual machine browse failures.
 */
public class BrowserVmException extends ServiceException{

    /**
     * Constructs a new BrowserVmException with the specified detail message.
     *
     * @param   message   the detail message.
     */
    public BrowserVmException(String message){
        super(message);
    }
}
