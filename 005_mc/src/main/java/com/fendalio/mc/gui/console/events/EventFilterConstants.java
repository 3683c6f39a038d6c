package com.fendalio.mc.gui.console.events;

/**
 * This class contains constants applied to Event filter comboboxes
 *
 * Title: Event Filter Constants Description: Event filter constants.
 */

public interface EventFilterConstants
{

    /**
     * Display labels for the catch-all entry of each event filter combo box.
     */
    String ALL_CATEGORIES = "All Categories";

    String ALL_TYPES = "All Types";

    String ALL_SEVERITIES = "All Severities";

    String ALL_CODES = "All Codes";

    String ALL_DATES = "All Dates";

    String ALL_TIMES = "All Times";
	
	String ALL_DOMAINS = "All Domains";

}
