/*
 * Holds one checkpoint-status record parsed from a DOM element whose tag name must be "cpstatus".
 * The Element constructor first stores a pretty-printed copy of the element for getOriginal. It
 * then fills the fields through readAttributes, which reads each named value with the
 * getStringValue, getIntegerValue and getTimestampValue helpers inherited from AbstractInfo. The
 * status text is mapped to the nested StatusValuesEnum. The no-argument constructor leaves every
 * field at its default, to be filled through the setters.
 */
package com.fendalio.mc.cm;

import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;

import java.sql.Timestamp;

import org.w3c.dom.Element;

public class CPStatusInfo extends AbstractInfo {
    /**
     * Names looked up on the cpstatus element when its fields are read.
     */
    public static final String CPSTATUS = "cpstatus";
    public static final String TAG = "tag";
    public static final String STATUS = "status";
    public static final String STRIPES_COMPLETED = "stripes-completed";
    public static final String STRIPES_TOTAL = "stripes-total";
    public static final String START_TIME = "start-time";
    public static final String END_TIME = "end-time";
    public static final String RESULT = "result";
    public static final String REFCOUNT = "refcount";


    private String tag;

    private StatusValuesEnum status;

    private int stripesCompleted;

    private int stripesTotal;

    private String result;

    private Timestamp start_time;

    private Timestamp end_time;

    private int refcount;

    public CPStatusInfo() {
    }

    /**
     * Each constant carries the exact text used in the status value; OTHER catches anything
     * unrecognised.
     */
    public static enum StatusValuesEnum {
        COMPLETED ("completed"),
        PROCESSING ("processing"),
        NEGOTIATING ("negotiating"),
        UNDEFINED ("undefined"),
        OTHER ("other");


        StatusValuesEnum (String _value) {
            this.value = _value;
        }

        /**
         * The match is exact and case-sensitive, e.g. "Completed" maps to OTHER. A null value
         * throws NullPointerException.
         */
        public static StatusValuesEnum getValue(String value) {

            if (value.equals(COMPLETED.value)) {
                return COMPLETED;

            } else if (value.equals(PROCESSING.value)) {
                return PROCESSING;

            } else if (value.equals(NEGOTIATING.value)) {
                return NEGOTIATING;

            } else if (value.equals(UNDEFINED.value)) {
                return UNDEFINED;
            }
            return OTHER;
        }

        /**
         * Maps by declaration position: 0 to COMPLETED, 1 to PROCESSING, 2 to NEGOTIATING and 3 to
         * UNDEFINED. Any other int, including 4, maps to OTHER.
         */
        public static StatusValuesEnum getValue(int value) {

            if (value == COMPLETED.ordinal()) {
                return COMPLETED;

            } else if (value == PROCESSING.ordinal()) {
                return PROCESSING;

            } else if (value == NEGOTIATING.ordinal()) {
                return NEGOTIATING;

            } else if (value == UNDEFINED.ordinal()) {
                return UNDEFINED;
            }
            return OTHER;
        }

        private String value;
    }

    public CPStatusInfo(Element elem) throws Exception {
        // The copy is taken before parsing, so it records the element exactly as received.
        original = MCXmlUtils.toPrettyString(elem);
        readAttributes(elem);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public StatusValuesEnum getStatus() {
        return status;
    }

    public void setStatus(StatusValuesEnum status) {
        this.status = status;
    }

    public int getStripesCompleted() {
        return stripesCompleted;
    }

    public void setStripesCompleted(int stripesCompleted) {
        this.stripesCompleted = stripesCompleted;
    }

    public int getStripesTotal() {
        return stripesTotal;
    }

    public void setStripesTotal(int stripesTotal) {
        this.stripesTotal = stripesTotal;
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

    public Timestamp getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Timestamp end_time) {
        this.end_time = end_time;
    }

    public int getRefcount() {
        return refcount;
    }

    public void setRefcount(int refcount) {
        this.refcount = refcount;
    }

    public String getOriginal() {
        return original;
    }

    /**
     * Stays null for objects built with the no-argument constructor.
     */
    private String original = null;

    /**
     * Reads the fields from a cpstatus DOM element.
     */
    private void readAttributes(Element elem) throws Exception {

        try {
            // A null element or a wrong tag name is rejected before any field is set.
            if (null == elem) {
                throw new IllegalArgumentException("Missing " + CPSTATUS + " element!");
            }

            String name = elem.getTagName();

            if (!name.equals(CPSTATUS)) {
                throw new IllegalArgumentException("Invalid element tag name: " + name);
            }
            this.tag = getStringValue(elem, TAG);

            // An unrecognised status string becomes OTHER rather than failing.
            this.status = StatusValuesEnum.getValue(getStringValue(elem, STATUS));

            this.stripesCompleted = getIntegerValue(elem, STRIPES_COMPLETED);

            this.stripesTotal = getIntegerValue(elem, STRIPES_TOTAL);

            this.result = getStringValue(elem, RESULT);

            this.start_time = getTimestampValue(elem, START_TIME, null);

            this.end_time = getTimestampValue(elem, END_TIME, null);

            this.refcount = getIntegerValue(elem, REFCOUNT);

        } catch (Exception e) {
            // Each failure is logged here and then rethrown, so the constructor fails too.
            MCException.logException(e);
            throw e;
        }
    }
}
