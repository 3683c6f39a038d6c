package com.fendalio.mc.gui.console.events;

/**
 * Which unacknowledged events the alerts view shows: all of them, or only those of one event
 * type. getType() is the event type matched (null for all), getLabel() the text of the choice.
 */
public enum AlertFilterEnum {
    /**
     * NONE has no type, so it matches every event. The label is the text the filter choice shows.
     */
    NONE(null, "All"),
    WARNING("WARNING", "Warning"),
    ERROR("ERROR", "Error");

    private final String type;
    private final String label;

    AlertFilterEnum(String type, String label) {
        this.type = type;
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }
}
