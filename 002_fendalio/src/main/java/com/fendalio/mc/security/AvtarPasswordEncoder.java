/*
 * Turns a password into the encoded form printed by the external avtar command, which is run with
 * the password as its argument.
 */
package com.fendalio.mc.security;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.logging.Logger;

/**
 * Encode password using 'avtar --encodepassword' command.
 */
public class AvtarPasswordEncoder {

	private static Logger logger = Logger.getLogger(AvtarPasswordEncoder.class.getName());

	private static final String avtarEncodeCmd = "avtar --encodepassword=";

	// length of an already encoded password; such passwords are returned back as is
	private static final int passwdLength = 80;

	/**
	 * Returns null for null or empty input, and the input itself when it is exactly 80 characters
	 * long.
	 */
	public static String encode(String password) {
		if ((password == null) || "".equals(password)) {
			logger.warning("WARNING: avtar password is null or empty.");
			return null;
		}
		if (password.length() == passwdLength) {
			logger.fine("Password looks like already obfuscated/encoded (length==80). Skip encoding.");
			return password;
		}

		try {
			Process process = Runtime.getRuntime().exec(new String[] { "avtar", "--encodepassword=" + password });
			BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));

			// Get the only one line of output
			String line = input.readLine();
			// The (?i) flag makes the check case-insensitive. On a missing, empty or error line,
			// or on an exception below, the unchanged password is returned.
			if ((line == null) || "".equals(line) || line.matches("(?i).*ERROR.*")) {
				logger.severe("ERROR: The 'avtar' output is empty or contains errors:" + "\"" + line + "\"");
				logger.severe("ERROR: avtar password nas not been encoded!");
				return password;
			}

			password = line;
			input.close();
		}
		catch (Exception err) {
			err.printStackTrace();
		}
		return password;
	}
}
