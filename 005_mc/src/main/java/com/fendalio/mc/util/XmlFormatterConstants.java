/*
 * Element names used to assemble the XML CLI output: a CLIOutput root holding a Results section
 * (return code, event code and summary) and a Data section of Row elements.
 */
package com.fendalio.mc.util;

/**
 * Repository of constants used in generating XML CLI output
 *
 */
public interface XmlFormatterConstants {

    public static final String ROOT_NAME = "CLIOutput";
    public static final String RESULTS_SECT = "Results";
    public static final String RC_NAME = "ReturnCode";
    public static final String EC_NAME = "EventCode";
    public static final String EV_SUMMARY = "EventSummary";
    public static final String MSG_NAME = "Message";
    public static final String DATA_SECT = "Data";
    public static final String ROW_NAME = "Row";

}
