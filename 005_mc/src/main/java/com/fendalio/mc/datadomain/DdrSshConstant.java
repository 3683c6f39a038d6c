/*
 * Holds a regex, compiled once, that matches the message saying a command is not available to the
 * user.
 */
package com.fendalio.mc.datadomain;

import java.util.regex.Pattern;

public interface DdrSshConstant
{
    /**
     * Each \s+ lets words be split by any run of spaces, tabs or line breaks.
     */
    public final static String CMD_NOT_AVAILABLE_FOR_USER_MSG = "This\\s+command\\s+is\\s+not\\s+available\\s+for\\s+this\\s+user";
    public final static Pattern CMD_NOT_AVAILABLE_FOR_USER_MSG_PATTERN = Pattern.compile(CMD_NOT_AVAILABLE_FOR_USER_MSG);
}
