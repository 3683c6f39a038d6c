/*
 * Formats a byte count as text, choosing the largest unit from bytes up to PB that fits the value,
 * with steps of 1024 or 1000.
 */
package com.fendalio.mc.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ByteUtils
{
    public final static short BYTE_QUOTIENT = 1024;
    public final static short DECIMAL_BYTE_QUOTIENT = 1000;

    public final static String BYTE = "bytes";
    public final static String KB   = "KB";
    public final static String MB   = "MB";
    public final static String GB   = "GB";
    public final static String TB   = "TB";
    public final static String PB   = "PB";

    public final static String BYTES_ONLY_PATTERN = "#,##0";
    public final static String UNITS_PATTERN = "#,##0.0";

    public static String formatUnits(Long bytes) {
        // Unboxing a null argument throws NullPointerException. The Double overload truncates
        // fractions.
        return formatUnits(bytes.longValue(), BYTE_QUOTIENT);
    }
    
    public static String formatUnits(Double bytes) {
        return formatUnits(bytes.longValue(), BYTE_QUOTIENT);
    }

    public static String formatDecimalUnits(Long bytes) {
        return formatUnits(bytes.longValue(), DECIMAL_BYTE_QUOTIENT);
    }

    private static String formatUnits(long bytes, short byteQuotient) {
        int pwr = 0;
        double unit = 1.0;
        int maxunit = 5;

        // With 1024 as the step, 1536 moves once to unit 1024 and stops before 1048576, giving
        // "1.5 KB". pwr stops at 5, so larger values stay in PB.
        for (; bytes >= (unit * byteQuotient) && (pwr < maxunit); unit *= byteQuotient) {
            pwr++;
        }

        String units = null;
        switch (pwr) {
            case 0:
                units = BYTE;
                break;
            case 1:
                units = KB;
                break;
            case 2:
                units = MB;
                break;
            case 3:
                units = GB;
                break;
            case 4:
                units = TB;
                break;
            case 5:
                units = PB;
                break;
        }

        // Plain byte counts show no decimals, so 512 gives "512 bytes".
        String pattern = (pwr > 0) ? UNITS_PATTERN : BYTES_ONLY_PATTERN;

        NumberFormat nf = new DecimalFormat(pattern + "' " + units + "'");
        return nf.format(bytes/unit);
    }
}
