/*
 * Checked exception raised when a reservation transition is not allowed.
 */
package com.fendalio.mc.datadomain;

public class UnsupportedStreamStateTransition extends Exception 
{

    public UnsupportedStreamStateTransition(String message)
    {
        super(message);
    }
}
