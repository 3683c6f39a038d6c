package com.fendalio.mc.event;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Categorizes the event codes by their numeric range.
 */
public enum EventCategory
{
    /**
     * Ranges must not overlap, because getCategory returns the first category in declaration order
     * whose range holds the code.
     */
    SERVER          ("server",          1,      4999),
    CLIENT          ("client",          5000,   19999),
    MC              ("mc",              20000,  39999),
    DDR             ("ddr",             50000,  50199),
    HARDWARE        ("hardware",        52000,  52999),
    DTO             ("dto",             53000,  53999),
    LDAP            ("ldap",            55000,  55999),
    /**
     * Its lower bound is above its upper bound, so no code ever falls in its range. It is reached
     * only as the fallback.
     */
    UNKNOWN         ("unknown",         Integer.MAX_VALUE, Integer.MIN_VALUE);

    private String id;
    private int lowerBoundInclusive;
    private int upperBoundInclusive;

    private static final Map<String, EventCategory> stringToEnum = new HashMap<String, EventCategory>();

    private static final Logger logger = Logger.getLogger(EventCategory.class.getName());

    /**
     * Built from each category's id, so fromString is the inverse of toString.
     */
    static
    {
        // Initialize map from category id to enum constant
        for (EventCategory category : values())
        {
            stringToEnum.put(category.id, category);
        }
    }

    EventCategory(String id, int lowerBoundInclusive, int upperBoundInclusive)
    {
        this.id = id;
        this.lowerBoundInclusive = lowerBoundInclusive;
        this.upperBoundInclusive = upperBoundInclusive;
    }

    public String getId()
    {
        return id;
    }

    /**
     * Get the EventCategory corresponding to an eventCode.
     * 
     * @param eventCode - the eventCode
     * @return EventCategory corresponding to eventCode
     */
    public static EventCategory getCategory(int eventCode)
    {
        // Codes in gaps such as 0, 40000 to 49999 or 50200 to 51999, and negative codes, all fall
        // through to UNKNOWN.
        for (EventCategory category : values())
        {
            if (eventCode >= category.lowerBoundInclusive && eventCode <= category.upperBoundInclusive)
            {
                return category;
            }
        }
        logger.warning("Unknown eventCode: " + eventCode);
        return UNKNOWN;
    }

    /**
     * Get the EventCategory corresponding to a string.
     * This is a convenience method.
     * 
     * @param s - the string with the EventCategory ID
     * @return EventCategory
     */
    public static EventCategory fromString(String s)
    {
        // Returns null for an id not declared here. Matching is exact, including case.
        return stringToEnum.get(s);
    }

    /**
     * Returns the lowercase id rather than the constant's name. Enum valueOf does not accept this
     * string, but fromString does.
     */
    public String toString()
    {
        return id;
    }
}
