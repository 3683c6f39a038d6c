/*
 * Declares an empty class with no fields or methods.
 */
package com.fendalio.mc.gui.console.task;

public class UpdateVmxPathTask {
}
