package com.fendalio.mc.util;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;

/**
 * commons-lang StringUtils (join, isBlank, isEmpty ...) with line splitting.
 */
public class StringUtil extends StringUtils
{
    /**
     * Splits the text into lines of at most width characters, breaking at spaces where it can.
     */
    public static String[] splitIntoLine(String text, int width)
    {
        // wrapLongWords is true, so a word longer than width is cut. Newlines already in the text
        // also start lines, and split drops trailing empty lines. Text must not be null. Example:
        // "aaa bbbb" at width 3 gives "aaa", "bbb", "b".
        return WordUtils.wrap(text, width, "\n", true).split("\n");
    }
}
