package com.fendalio.mc.cr;

/**
 * Whether a client's backup may run past the end of its group's backup window: never, the next
 * time only, until the next successful backup, or always. NEXT and NEXT_SUCCESS fall back to
 * NEVER once the job ends.
 */
public enum OvertimeOptionEnum {
    NEVER("Never", "never"),
    NEXT("Next Time", "next"),
    NEXT_SUCCESS("Until Next Successful Backup", "nextsuccess"),
    ALWAYS("Always", "always");

    private final String display;
    /**
     * parseXml reads back what toXml writes. Changing an xml value stops stored configuration from
     * parsing, and that configuration then falls back to NEXT_SUCCESS.
     */
    private final String xml;

    private OvertimeOptionEnum(String display, String xml) {
        this.display = display;
        this.xml = xml;
    }

    public String getDisplayName() {
        return display;
    }

    /** @return whether the backup may run past the end of the window this time */
    public boolean isOverTime() {
        return this != NEVER;
    }

    public String toXml() {
        return xml;
    }

    /**
     * @return the option written as s by toXml, or NEXT_SUCCESS, the default, when none is
     */
    public static OvertimeOptionEnum parseXml(String s) {
        // The match is exact and case-sensitive. A null or unknown s gives NEXT_SUCCESS.
        for (OvertimeOptionEnum e : values()) {
            if (e.xml.equals(s)) {
                return e;
            }
        }
        return NEXT_SUCCESS;
    }

    /**
     * @return the option whose XML value, name or display text is s, ignoring case; NEXT_SUCCESS
     *         when none is
     */
    public static OvertimeOptionEnum getValue(String s) {
        for (OvertimeOptionEnum e : values()) {
            // A null s never matches, since equalsIgnoreCase(null) is false. For example,
            // "NEXT_SUCCESS", "nextsuccess" and "until next successful backup" all give
            // NEXT_SUCCESS.
            if (e.xml.equalsIgnoreCase(s) || e.name().equalsIgnoreCase(s) || e.display.equalsIgnoreCase(s)) {
                return e;
            }
        }
        return NEXT_SUCCESS;
    }
}
