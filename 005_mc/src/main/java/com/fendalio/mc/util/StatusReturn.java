/*
 * Holds an operation's outcome as a success flag and an error message, each read and written
 * through a plain getter and setter; the object is Serializable.
 */
package com.fendalio.mc.util;

import java.io.Serializable;

/**
 * Whether an operation succeeded, with its error message.
 */
public class StatusReturn implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Starts false and empty, so a new instance reports failure until setSucceeded(true) is
     * called.
     */
    private boolean succeeded = false;
    private String errorMessage = "";

    public boolean isSucceeded()
    {
        return succeeded;
    }

    public void setSucceeded(boolean succeeded)
    {
        this.succeeded = succeeded;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }
}
