/*
 * Declares an empty public class with no fields or methods.
 */
package com.fendalio.mc.gui.console.monitor;

public class ActivityReportFilterDialog {
}
