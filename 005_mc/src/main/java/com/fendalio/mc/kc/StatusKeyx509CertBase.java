/*
 * Holds a success flag and a message that key and certificate operations fill in step by step, the
 * flag staying false until a caller sets it.
 */
package com.fendalio.mc.kc;

import java.io.Serializable;

/**
 * Outcome of a key or certificate operation: whether it succeeded and a message.
 */
public class StatusKeyx509CertBase implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Starts false, so a status returned early on any error path reads as failed.
     */
    protected boolean succeeded = false;
    /**
     * Empty rather than null by default, though either setter can still store null.
     */
    protected String errorMessage = "";

    public StatusKeyx509CertBase()
    {
    }

    public StatusKeyx509CertBase(boolean succeeded, String errorMessage)
    {
        this.succeeded = succeeded;
        this.errorMessage = errorMessage;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    public void setSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
