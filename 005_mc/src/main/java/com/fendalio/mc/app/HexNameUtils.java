package com.fendalio.mc.app;

import com.fendalio.mc.util.MCException;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts between names stored as runs of two-digit hex bytes and readable strings; the UTF-8
 * encoder in convertToHexName is the inverse of the default decode here.
 */
public class HexNameUtils
{
	/**
	 * Pattern and matcher used for byte name to display name conversion.
	 */
	private static Pattern pattern = Pattern.compile("(\\S{2})");
	
	/**
	 * Converts a byte name to a display-able name using the UTF-8 charset.
	 * @param nameAsBytes the input byte name.
	 * @return a display-able name.
	 */
	public static String convertByteNameToDisplayName(String nameAsBytes) {
		return convertByteNameToDisplayName(nameAsBytes, "UTF-8");
	}

	/**
	 * Converts a byte name to a display-able name in the given charset.
	 * "POSIX", null or empty charsets are decoded as UTF-8.
	 * @param nameAsBytes the input byte name.
	 * @param charset the desired charset.
	 * @return a display-able name.
	 */
	public static String convertByteNameToDisplayName(String nameAsBytes, String charset) {
		try	{
			ByteArrayOutputStream ba = new ByteArrayOutputStream();
			// The first and last characters are always dropped as delimiters, so "@6162@" yields
			// "6162"; input shorter than two characters throws StringIndexOutOfBoundsException,
			// which the catch below does not handle.
			Matcher m = pattern.matcher(nameAsBytes.substring(1,
					nameAsBytes.length() - 1));

			boolean found = false;
			while (m.find()) {
				found = true;
				String cur = m.group(1);

				// Every two non-space characters are read as one byte, so "@6162@" decodes to
				// bytes 0x61 0x62; a pair that is not hex throws NumberFormatException, which is
				// not caught here.
				Integer b = Integer.decode("0x" + cur);
				ba.write(b.intValue());
			}
			// No pair found, as with "@@" or "@a@", returns the input unchanged.
			if (!found)
				return nameAsBytes;

			byte[] bytes = ba.toByteArray();
			if ((null != charset) && (!charset.equals(""))) {
				if (charset.equals("POSIX"))
					return new String(bytes, 0, bytes.length, "UTF-8");
				else
					return new String(bytes, 0, bytes.length, charset);
			} else {
				return new String(bytes, 0, bytes.length, "UTF-8");
			}
		}
		catch (UnsupportedEncodingException e) {
			// unsupported charset: return the name unchanged
			return nameAsBytes;
		}
	}

	/**
	 * Encodes a string as UTF-8 and converts the bytes to a hex string.
	 * 
	 * @param str
	 *         String to convert.
	 * @param addAtSigns
	 *         Whether to surround the result with "@" signs.
	 *
	 * @return The hex name for the string, or the string itself on error.
	 */
	public static String convertToHexName(String str, boolean addAtSigns) {
		StringBuffer buf = new StringBuffer();
		
		try {
			byte[] ba = str.getBytes("UTF-8");
	    	for (int i = 0; i < ba.length; i++) {
	    		// Masking with 0xFF turns a negative Java byte into 0..255, so -1 prints as "ff"
	    		// rather than a sign-extended value.
	    		int anInt = ba[i] & 0xFF;
	    		short anUnsignedByte = (short) (anInt);
	    		String formatted = String.format("%02x", anUnsignedByte);
	    		buf.append(formatted);
	    	}

	    	// With addAtSigns the result carries the same delimiters that
	    	// convertByteNameToDisplayName strips, so the two round-trip.
	    	if (addAtSigns){
	    		StringBuffer tmp = new StringBuffer();
	    		tmp.append("@");
	    		tmp.append(buf);
	    		tmp.append("@");
	    		return tmp.toString();
	    	}
	    	return buf.toString();
	    }
		catch (Exception e) {
			MCException.logException(e);
		}
		// Reached only after an exception, so callers cannot tell a failed conversion from a
		// string returned as is.
		return str;
	}
}
