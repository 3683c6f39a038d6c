package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.util.MCScheduleDate;

/**
 * Class to calculate Schedule dates. MC specific requirements go here.
 * 
 */
public class ScheduleDate extends MCScheduleDate {

}
