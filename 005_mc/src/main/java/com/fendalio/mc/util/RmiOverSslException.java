/*
 * A checked exception type that adds no fields or constructors.
 */
package com.fendalio.mc.util;

/**
 * Suppresses the warning about having no serialVersionUID.
 */
@SuppressWarnings("serial")
public class RmiOverSslException extends Exception {
}
