package com.fendalio.mc.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * C printf-style formatting of an argument array. The C forms that
 * java.util.Formatter refuses are accepted: '+' and ' ' on %s are ignored,
 * and '-' without a width has no effect.
 */
public class PrintfFormat
{
    /**
     * Groups: 1 flags, 2 width, 3 precision with its dot, 4 conversion letter or '%'. A specifier
     * with an argument index such as %1$s does not match and is passed through unchanged.
     */
    private static final Pattern SPEC = Pattern.compile("%([-#+ 0,(]*)(\\d*)(\\.\\d+)?([a-zA-Z%])");

    private final String format;

    public PrintfFormat(String fmt)
    {
        // StringBuffer because Matcher.appendReplacement takes one.
        StringBuffer sb = new StringBuffer();
        Matcher m = SPEC.matcher(fmt);
        while (m.find()) {
            String flags = m.group(1);
            String width = m.group(2);
            // equalsIgnoreCase, so %S is treated like %s.
            if ("s".equalsIgnoreCase(m.group(4))) {
                // java.util.Formatter throws FormatFlagsConversionMismatchException for '+' or ' '
                // on %s. For example, "%+5s" becomes "%5s".
                flags = flags.replace("+", "").replace(" ", "");
            }
            // Formatter throws MissingFormatWidthException for '-' without a width. For example,
            // "%-d" becomes "%d", while "%-5d" is kept.
            if (width.length() == 0) {
                flags = flags.replace("-", "");
            }
            // Group 3 is null when there is no precision.
            String prec = m.group(3) == null ? "" : m.group(3);
            // Quoted so that a backslash or '$' in the rebuilt specifier is copied as it is, not
            // read as a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement("%" + flags + width + prec + m.group(4)));
        }
        // Copies the text after the last specifier.
        m.appendTail(sb);
        format = sb.toString();
    }

    public String sprintf(Object[] o)
    {
        // Formats in the JVM's default locale. A missing or mismatched argument throws an
        // IllegalFormatException, and extra arguments are ignored.
        return String.format(format, o);
    }
}
