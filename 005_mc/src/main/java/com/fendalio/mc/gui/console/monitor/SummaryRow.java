/*
 * A GroupStatistics subclass that adds no fields or methods.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.burm.GroupStatistics;

public class SummaryRow extends GroupStatistics {

}
