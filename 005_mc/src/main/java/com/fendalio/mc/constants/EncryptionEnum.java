package com.fendalio.mc.constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Encryption strength of the client to server link. The name is what groups store and show
 * ("None", "Medium", "High"); the value is what goes into the "encrypt" flag.
 */
public enum EncryptionEnum {

    NONE("None", "none"),
    MEDIUM("Medium", "medium"),
    HIGH("High", "high");

    /**
     * The constants in declaration order; the list is read-only, so adding to it throws.
     */
    public static final List<EncryptionEnum> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

    private final String name;
    private final String value;

    private EncryptionEnum(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * The name, not the flag value, so what is shown and stored is None, Medium or High.
     */
    public String toString() {
        return name;
    }

    /**
     * Finds the constant whose value or name matches, ignoring case; HIGH when none does.
     */
    public static EncryptionEnum getEnumInstanceByValue(String s) {
        // For each constant the value is tried before the name. A null, empty or unknown string
        // matches nothing and gives HIGH, never null.
        for (EncryptionEnum e : values()) {
            if (e.value.equalsIgnoreCase(s) || e.name.equalsIgnoreCase(s)) {
                return e;
            }
        }
        return HIGH;
    }
}
