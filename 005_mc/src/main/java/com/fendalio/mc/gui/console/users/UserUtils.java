/*
 * Declares an empty UserUtils class that has no fields or methods.
 */
package com.fendalio.mc.gui.console.users;

public class UserUtils {
}
