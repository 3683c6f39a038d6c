/*
 * Holds one parsed hfscheckstatus XML element. The Element constructor hands the node to
 * readAttributes, which checks the tag and fills each field through the AbstractInfo value
 * helpers; the getters and setters afterwards only read and replace those fields. Status text is
 * mapped onto StatusValuesEnum, the validation type is built from two attributes, and the number
 * of detail descendants becomes the error count. Parse failures are logged through MCException and
 * rethrown, so the Element constructor never hands a half-parsed object to its caller.
 */
package com.fendalio.mc.cm;

import com.fendalio.mc.dpn.CheckpointValidationType;
import com.fendalio.mc.util.MCException;

import java.sql.Timestamp;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * HFSCheckStatusInfo is the object corresponding to an hfscheckstatus element
 * of an hfscheck.
 * 
 */
public class HFSCheckStatusInfo extends AbstractInfo {

    /**
     * Tag name that readAttributes requires, compared case-sensitively, so an element named
     * HFSCheckStatus is rejected.
     */
    public static final String HFSCHECK_STATUS = "hfscheckstatus";
    public static final String NODES_TOTAL = "nodes-total";
    
    // the checkpoint and check state fields
    public static final String CHECKPOINT = "checkpoint";
    /**
     * Attribute names read from the element; STATUS text goes through StatusValuesEnum.getValue,
     * while TYPE and CHECKS are passed together to build one CheckpointValidationType.
     */
    public static final String STATUS = "status";
    public static final String RESULT = "result";
    public static final String PHASE = "phase";
    public static final String TYPE = "type";
    public static final String CHECKS = "checks";
    
    // these fields correspond to times reported in the report
    public static final String START_TIME = "start-time";
    public static final String ELAPSED_TIME = "elapsed-time";
    public static final String END_TIME = "end-time";
    
    //these values correspond to progress fields in the report 
    public static final String STRIPES_CHECKING = "stripes-checking";
    public static final String STRIPES_COMPLETED = "stripes-completed";
    public static final String MINUTES_TO_COMPLETION = "minutes-to-completion";
    public static final String PERCENT_COMPLETE = "percent-complete";
    
    private int nodes_total;
    private String checkpoint;
    private StatusValuesEnum status;
    private String result;
    private String phase;
    private CheckpointValidationType type;
    private java.sql.Timestamp start_time;
    private long elapsed_time;
    private java.sql.Timestamp end_time;
    private int stripes_checking;
    private int stripes_completed;
    private int minutes_to_completion;
    private double percent_complete;
    /**
     * Not read from an attribute: readAttributes sets this to the number of detail elements
     * beneath the status element, and it stays 0 when there are none.
     */
    private int errors;
    
    /**
     * Maps the report's status strings to constants; OTHER is the catch-all for any string or
     * number that matches none of the first seven.
     */
    public enum StatusValuesEnum {
        IDLE("idle"),
        WAITCGSAN("waitcgsan"),
        INIT("init"),
        HFSCHECK("hfscheck"),
        TERMINATING("terminating"),
        WAITCOMPLETE("waitcomplete"),
        COMPLETED("completed"),
        OTHER("other");
        
        private String value;
        
        private StatusValuesEnum(String value) {
            this.value = value;
        }
        
        /**
         * Compares case-sensitively against each constant's text in declaration order;
         * "waitcomplete" gives WAITCOMPLETE, while "Completed" or "paused" fall through to OTHER.
         */
        public static StatusValuesEnum getValue(String value) {
            if (value.equals(IDLE.value)) {
                return IDLE;
            } else if (value.equals(WAITCGSAN.value)) {
                return WAITCGSAN;
            } else if (value.equals(INIT.value)) {
                return INIT;
            } else if (value.equals(HFSCHECK.value)) {
                return HFSCHECK;
            } else if (value.equals(TERMINATING.value)) {
                return TERMINATING;
            } else if (value.equals(WAITCOMPLETE.value)) {
                return WAITCOMPLETE;
            } else if (value.equals(COMPLETED.value)) {
                return COMPLETED;
            }
            
            return OTHER;
        }

        /**
         * Maps an ordinal back to its constant: 0 gives IDLE and 6 gives COMPLETED; 7 reaches
         * OTHER only through the final fallback, as do negative or larger numbers such as 42.
         */
        public static StatusValuesEnum getValue(int value) {
            if (value == IDLE.ordinal()) {
                return IDLE;
            } else if (value == WAITCGSAN.ordinal()) {
                return WAITCGSAN;
            } else if (value == INIT.ordinal()) {
                return INIT;
            } else if (value == HFSCHECK.ordinal()) {
                return HFSCHECK;
            } else if (value == TERMINATING.ordinal()) {
                return TERMINATING;
            } else if (value == WAITCOMPLETE.ordinal()) {
                return WAITCOMPLETE;
            } else if (value == COMPLETED.ordinal()) {
                return COMPLETED;
            }
            
            return OTHER;
        }
        
        /**
         * Returns the report text rather than the constant name, so passing toString output back
         * to getValue(String) yields the same constant for every value.
         */
        @Override
        public String toString() {
            return this.value;
        }
    }
    
    /**
     * Leaves references null and numbers zero, for callers that fill the object through the
     * setters.
     */
    public HFSCheckStatusInfo() {
    }
    
    /**
     * Parses at once; any exception from readAttributes has already been logged when it reaches
     * the caller.
     */
    public HFSCheckStatusInfo(Element elem) throws Exception {
        readAttributes(elem);
    }

    public StatusValuesEnum getStatus() {
        return status;
    }

    public void setStatus(StatusValuesEnum status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Timestamp getStart_time() {
        return start_time;
    }

    public void setStart_time(Timestamp start_time) {
        this.start_time = start_time;
    }

    public long getElapsed_time() {
        return elapsed_time;
    }

    public void setElapsed_time(long elapsed_time) {
        this.elapsed_time = elapsed_time;
    }

    public Timestamp getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Timestamp end_time) {
        this.end_time = end_time;
    }

    public CheckpointValidationType getType() {
        return type;
    }

    public void setType(CheckpointValidationType type) {
        this.type = type;
    }

    public int getNodes_total() {
        return nodes_total;
    }

    public void setNodes_total(int nodes_total) {
        this.nodes_total = nodes_total;
    }

    public String getCheckpoint() {
        return checkpoint;
    }

    public void setCheckpoint(String checkpoint) {
        this.checkpoint = checkpoint;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public int getStripes_checking() {
        return stripes_checking;
    }

    public void setStripes_checking(int stripes_checking) {
        this.stripes_checking = stripes_checking;
    }

    public int getStripes_completed() {
        return stripes_completed;
    }

    public void setStripes_completed(int stripes_completed) {
        this.stripes_completed = stripes_completed;
    }

    public int getMinutes_to_completion() {
        return minutes_to_completion;
    }

    public void setMinutes_to_completion(int minutes_to_completion) {
        this.minutes_to_completion = minutes_to_completion;
    }

    public double getPercent_complete() {
        return percent_complete;
    }

    public void setPercent_complete(double percent_complete) {
        this.percent_complete = percent_complete;
    }

    /**
     * Count of detail elements found during parsing, or whatever a caller last set.
     */
    public int getErrors() {
        return errors;
    }

    public void setErrors(int errors) {
        this.errors = errors;
    }

    /**
     * The element must be non-null and named exactly hfscheckstatus, otherwise an
     * IllegalArgumentException is thrown before any field is touched. Fields are then assigned in
     * sequence, so a failure in a later helper leaves earlier fields set, though the constructor's
     * caller receives only the exception.
     */
    private void readAttributes(Element elem) throws Exception {
        NodeList nl;
        try {
            if (elem == null) {
                throw new IllegalArgumentException("Missing hfscheckstatus element!");
            }
            
            String name = elem.getTagName();
            if (!name.equals(HFSCHECK_STATUS)) {
                throw new IllegalArgumentException("Invalid element tag name: " + name);
            }
            
            nodes_total = getIntegerValue(elem, NODES_TOTAL);
            checkpoint = getStringValue(elem, CHECKPOINT);
            // Any text that is not a known status string becomes OTHER instead of failing the
            // parse.
            status = StatusValuesEnum.getValue(getStringValue(elem, STATUS));
            result = getStringValue(elem, RESULT);
            phase = getStringValue(elem, PHASE);
            // the validation type is derived from both the type and checks attributes
            type = CheckpointValidationType.getTypeChecksValue(getStringValue(elem, TYPE), getStringValue(elem, CHECKS));
            // Both timestamps pass null as the fallback to getTimestampValue, unlike the numeric
            // reads around them.
            start_time = getTimestampValue(elem, START_TIME, null);
            elapsed_time = getLongValue(elem, ELAPSED_TIME);
            end_time = getTimestampValue(elem, END_TIME, null);
            stripes_checking = getIntegerValue(elem, STRIPES_CHECKING);
            stripes_completed = getIntegerValue(elem, STRIPES_COMPLETED);
            // Only this progress value supplies an explicit fallback, -1, to getIntegerValue; the
            // other counters use the two-argument form.
            minutes_to_completion = getIntegerValue(elem, MINUTES_TO_COMPLETION, -1);
            percent_complete = getDoubleValue(elem, PERCENT_COMPLETE);

            // each detail element is counted as an error
            nl = elem.getElementsByTagName("detail");
            // getElementsByTagName matches detail elements at any depth below this element, not
            // only direct children, and all of them are counted.
            if (nl != null) {
                errors = nl.getLength();
            }
        } catch (Exception e) {
            // Logging here gives every failure path, including the tag checks above, a log entry
            // before the exception leaves this object.
            MCException.logException(e);
            throw e;
        }
        return;
    }
}
