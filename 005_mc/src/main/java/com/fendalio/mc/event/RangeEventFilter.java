package com.fendalio.mc.event;

/**
 * This event filter class filters events based on a range of event codes.
 *
 */
public class RangeEventFilter implements EventFilter
{
    /**
     * Both ends default to 0 with the no-argument constructor, so only code 0 passes until they
     * are set.
     */
    private int start;
    private int end;

    /**
     * Constructor
     */
    public RangeEventFilter() {}

    /**
     * Constructor
     * @param startingCode starting event code
     * @param endingCode ending event code
     */
    public RangeEventFilter(int startingCode, int endingCode) {
        start = startingCode;
        end = endingCode;
    }

    /*
     * (non-Javadoc)
     * @see com.fendalio.mc.event.EventFilter#filterType()
     */
    @Override
    public int filterType() {
        // Type 2 marks a code-range filter.
        return 2;
    }

    /*
     * (non-Javadoc)
     * @see com.fendalio.mc.event.EventFilter#passesFilter(com.fendalio.mc.event.Event)
     */
    @Override
    public boolean passesFilter(Event ev) {
        int eventCode = ev.getEventCode();
        return (eventCode >= start && eventCode <= end);
    }

    /**
     * Returns the starting event code
     * @return starting event code
     */
    public int getStartingEventCode() {
        return start;
    }

    /**
     * Returns the ending event code
     * @return ending event code
     */
    public int getEndingEventCode() {
        return end;
    }

    /**
     * Sets the starting event code.
     *
     * @param code event code in any range
     */
    public void setStartingEventCode(int code) {
        this.start = code;
    }

    /**
     * Sets the ending event code.
     *
     * @param code event code in any range
     */
    public void setEndingEventCode(int code) {
        this.end = code;
    }
}
