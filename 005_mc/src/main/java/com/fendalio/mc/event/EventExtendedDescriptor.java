/*
 * Holds the long-form text for one event code: description, audience, remedy and notes. The
 * catalog builds one alongside each EventDescriptor. Any of the four strings is null when its
 * element is missing or empty. There are no setters, so values fixed at construction stay.
 */
package com.fendalio.mc.event;

import java.io.Serializable;

public class EventExtendedDescriptor implements Serializable {
    private int eventCode;

    private String description;

    private String audience;

    private String remedy;

    private String notes;

    public EventExtendedDescriptor(int eventCode, String description,
            String audience, String remedy, String notes) {
        this.eventCode = eventCode;
        this.description = description;
        this.audience = audience;
        this.remedy = remedy;
        this.notes = notes;
    }

    public int getEventCode() {
        return eventCode;
    }

    public String getDescription() {
        return description;
    }

    public String getAudience() {
        return audience;
    }

    public String getRemedy() {
        return remedy;
    }

    public String getNotes() {
        return notes;
    }
}
