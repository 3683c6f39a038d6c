package com.fendalio.mc.policy;

import java.util.prefs.Preferences;

/**
 * Static helpers for validating client host names, group names and other names, with character
 * sets and flags read from the system preference node at each call, so a preference change applies
 * without a restart.
 */
public class PolicyUtils {
    static public final String
    // supported character set for ascii input validation
              DEFAULT_VALID_INPUT_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_-. ",
    // black list special character set
            DEFAULT_INVALID_NAME_CHARACTERS = "\\\"\'/;:*?<>|,~!@$^%&(){}[]<>`#+";
    
    static public final boolean
            DEFAULT_VALIDATE_ASCII_INPUT_ENABLED = true;

    static public final String
            PREF_NODE_DPN_PATH = "com/fendalio/mc/dpn",
            PREF_VALID_INPUT_CHARACTERS = "valid_input_characters",
            PREF_INVALID_NAME_CHARACTERS = "invalid_name_characters",
            PREF_VALIDATE_ASCII_INPUT_ENABLED = "validate_ascii_input_enabled",
            PREF_VALIDATE_NAME_MAX_LENGTH = "account_name_maximum_length",
            PREF_MAX_USER_NAME_LEN = "user_name_maximum_length";

    static public final int
            DEFAULT_MAX_USER_NAME_LEN = 31;

    static public String
            CLIENT_HOST_NAME_IS_EMPTY = "Client host name is empty.",
            GROUP_NAME_IS_EMPTY = "Group name is empty.",
            GROUP_NAME_INVALID_CHARACTERS = "Group name contains invalid characters.";

    // digit, letter, -, _, .
    static final private String
            CLIENT_HOSTNAME_REGEX = "[\\w\\-\\.]+";

    static final private int
            CLIENT_HOSTNAME_MAX_LEN = 63;

    /**
     * Test if a value matches the given filter.
     * @param filterval Filter value.
     * @param valueExpression Value to test against the filter.
     * @param bInclusive True if the value only needs to begin with the filter.
     * @return True if the value matches the filter.
     */
    public static boolean
    testFilterValue(String filterval, String valueExpression, boolean bInclusive)
    {
        // if filterval isn't defined, then accept all values
        if (null == filterval)
            return true;

        // if the filterval is specified as inclusive (begins with?)
        // then only the beginning of the value is tested against the filter
        if (bInclusive)
        {
            // Inclusive mode is a prefix match: filter "abc" accepts "abcdef". A null
            // valueExpression throws here once filterval is non-null.
            if (valueExpression.startsWith(filterval))
                return true;
        }

        // an exclusive filter needs to match the whole value
        else
        {
            // Exclusive mode needs an exact, case-sensitive match.
            if (valueExpression.equals(filterval))
                return true;
        }

        // no match
        return false;
    }

    /**
     * Checks run in order and the first failure throws, so an empty name reports emptiness rather
     * than invalid characters.
     */
    public static void validateClientHostName(String clientHostName) throws Exception{
        if (!MCInputValidator.isNonNullNonEmptyString(clientHostName)){
            throw new Exception(CLIENT_HOST_NAME_IS_EMPTY);    
        } else if (!MCInputValidator.isValidLength(clientHostName, CLIENT_HOSTNAME_MAX_LEN)){
            // The length limit in this message is written out and must be kept in step with
            // CLIENT_HOSTNAME_MAX_LEN.
            throw new Exception("Client host name longer than 63 characters.");
        } else if (!clientHostName.matches(CLIENT_HOSTNAME_REGEX)){
            throw new Exception("Client host name has invalid characters. Any alphabet, digit or the special characters _ - . are valid.");
        }
    }

    public static void validateGroupName(String groupName) throws Exception{
        if (!MCInputValidator.isNonNullNonEmptyString(groupName)){
            throw new Exception(GROUP_NAME_IS_EMPTY);
        } else if (!nameValidated(groupName, getValidInputCharacterSet())){
            throw new Exception (GROUP_NAME_INVALID_CHARACTERS);
        }
    }

    /**
     * Simple validation for the name input. For the name with non-ascii characters
     *
     * @param name the name for validation
     * @return true if passed the validation, false otherwise.
     */
    public static boolean nameValidated(String name)
    {
        // A null character set skips the whitelist check, so only blacklisted characters are
        // rejected.
        return nameValidated(name, null, 0);
    }

    public static boolean nameValidated(String name, String validInputCharacterSet)
    {
        return nameValidated(name, validInputCharacterSet, 0);
    }

    /**
     * maxLen is passed through to isValidString; callers here pass 0 when they want no limit.
     */
    public static boolean nameValidated(String name, String validInputCharacterSet, int maxLen)
    {
        // check if it is null or empty or without length limit
        if (!MCInputValidator.isValidString(name, maxLen))
            return false;

        // When ASCII validation is turned off in preferences, only the blacklist check below
        // applies.
        if (isValidateAsciiInputEnabled())
        {
            // check if the name contains special characters
            if (validInputCharacterSet != null && !MCInputValidator.isContainAllValidChars(name.trim(), validInputCharacterSet))
                return false;
        }
        return !hasInvalidCharacters(name);
    }

    private static boolean hasInvalidCharacters(String name)
    {
        return MCInputValidator.isInValidInput(name, getInvalidNameCharacters());
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    //// Preference setting related getters

    private static String getPreferenceString(String path, String key, String defValue)
    {
        // Reads the system root tree, not the user tree, so the value is shared by every user of
        // the JVM.
        return Preferences.systemRoot().node(path).get(key, defValue);
    }

    private static boolean getPreferenceBoolean(String path, String key, boolean defValue)
    {
        return Preferences.systemRoot().node(path).getBoolean(key, defValue);
    }

    public static boolean isValidateAsciiInputEnabled()
    {
        return getPreferenceBoolean(PREF_NODE_DPN_PATH, PREF_VALIDATE_ASCII_INPUT_ENABLED, DEFAULT_VALIDATE_ASCII_INPUT_ENABLED);
    }

    public static String getValidInputCharacterSet()
    {
        return getPreferenceString(PREF_NODE_DPN_PATH, PREF_VALID_INPUT_CHARACTERS, DEFAULT_VALID_INPUT_CHARACTERS);
    }

    public static String getInvalidNameCharacters()
    {
        return getPreferenceString(PREF_NODE_DPN_PATH, PREF_INVALID_NAME_CHARACTERS, DEFAULT_INVALID_NAME_CHARACTERS);
    }


}
