/*
 * A checked exception type whose only state is the message passed to Exception.
 */
package com.fendalio.mc.policy;

public class InvalidDomainException extends Exception {
    public InvalidDomainException(String message) {
        super(message);
    }
}
