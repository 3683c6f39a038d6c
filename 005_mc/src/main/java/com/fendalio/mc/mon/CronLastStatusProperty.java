/*
 * String "Last Status:" property for a cron job, starting at "None". Its enum converts between the
 * stored display strings, ordinals and constants.
 */
package com.fendalio.mc.mon;

/**
 * Class to monitor last status property for any cron job
 */
public class CronLastStatusProperty
        extends ExternalServiceProperty
        implements MonitorServiceCompareBases {

    public enum LastStatusValuesEnum {
        NONE("None"),
        SUCCESS("Success"),
        FAILED("Failed"),
        INPROGRESS("In progress");

        private final String displayValue;

        private LastStatusValuesEnum(String i_displayValue) {
            displayValue = i_displayValue;
        }

        /**
         * Matches the exact, case-sensitive display text. Any other text falls back to NONE, and a
         * null argument throws NullPointerException from equals.
         */
        public static LastStatusValuesEnum getValue(String i_value) {
            if (i_value.equals(NONE.displayValue))
                return NONE;
            else if (i_value.equals(SUCCESS.displayValue))
                return SUCCESS;
            else if (i_value.equals(FAILED.displayValue))
                return FAILED;
            else if (i_value.equals(INPROGRESS.displayValue))
                return INPROGRESS;

            return NONE;
        }

        /**
         * Maps ordinals by declaration order, so 0 is NONE, 1 SUCCESS, 2 FAILED and 3 INPROGRESS;
         * any other number gives NONE. Reordering the constants changes this mapping.
         */
        public static LastStatusValuesEnum getValue(int i_value) {
            if (i_value == NONE.ordinal())
                return NONE;
            else if (i_value == SUCCESS.ordinal())
                return SUCCESS;
            else if (i_value == FAILED.ordinal())
                return FAILED;
            else if (i_value == INPROGRESS.ordinal())
                return INPROGRESS;

            return NONE;
        }

        @Override
        public String toString() {
            return displayValue;
        }
    }

    public static final String PROPERTY_NAME = "Last Status:";

    public CronLastStatusProperty(ExternalServiceInfo esInfo) {
        // The stored value is the display string, so values read back need getValue(String) to
        // become constants.
        super(esInfo, PROPERTY_NAME,
                LastStatusValuesEnum.NONE.toString(),
                ExternalServicePropertyType.PROPERTY_TYPE_STRING, null,
                false, 124);
    }

}
