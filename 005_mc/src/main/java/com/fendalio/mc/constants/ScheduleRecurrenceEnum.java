package com.fendalio.mc.constants;

/**
 * How often a schedule recurs; ADHOCONLY schedules never fire on their own.
 */
public enum ScheduleRecurrenceEnum {
    HOURLY("Hourly"),
    DAILY("Daily"),
    WEEKLY("Weekly"),
    MONTHLY("Monthly"),
    YEARLY("Yearly"),
    /**
     * Shown as On Demand, not as the constant's name.
     */
    ADHOCONLY("On Demand");

    private final String displayValue;

    private ScheduleRecurrenceEnum(String displayValue) {
        this.displayValue = displayValue;
    }

    /**
     * Text for display only; code compares the constants themselves.
     */
    public String getDisplayValue() {
        return displayValue;
    }
}
