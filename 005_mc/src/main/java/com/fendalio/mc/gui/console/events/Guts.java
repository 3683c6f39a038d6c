/*
 * Declares an empty public class with no fields or methods.
 */
package com.fendalio.mc.gui.console.events;

public class Guts {
}
