/*
 * Password field whose MCTextDocument limits length and allowed characters, with the default set
 * read once from MCPreferences when the class loads. Its paste refuses clipboard text that
 * contains any character outside VALID_PWD_CHARS.
 */
package com.fendalio.mc.gui.console;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JPasswordField;

public class MCPasswordField extends JPasswordField {

	public static final String VALID_PWD_CHARS = MCPreferences.getValidPasswordCharacterSet();

	public MCPasswordField() {
		this(null, 0);
	}

	public MCPasswordField(String text) {
		this(text, 0);
	}

	public MCPasswordField(int maxCharLen) {
		this(null, maxCharLen);
	}

	public MCPasswordField(String text, int maxCharLen) {
		super(new MCTextDocument(maxCharLen, VALID_PWD_CHARS), text, 0);
		setPreferredSize(MCResource.getTextSize());
	}

	public MCPasswordField(String text, int maxCharLen, String validCharSet) {
		super(new MCTextDocument(maxCharLen, validCharSet), text, 0);
		setPreferredSize(MCResource.getTextSize());
	}

	/**
	 * Overridden from JTextComponent.java to validate the pasted data
	 */
	public void paste() {
		String pasteStr = null;

		try {
			// A failed clipboard read leaves pasteStr null, so the paste then goes through
			// unchecked below.
			pasteStr = Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor).toString();
		}
		catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		// Always accept the paste on an empty clip
		if (pasteStr == null || pasteStr.trim().length() <= 0) {
			super.paste();

		} else {
			char[] pasteChars = pasteStr.toCharArray();

			boolean foundBadCharacter = false;

			for (char pasteChar : pasteChars) {
				// One character outside the set rejects the whole paste without notice; for
				// example, if the set lacks a space, "ab c" pastes nothing.
				if (VALID_PWD_CHARS.indexOf(pasteChar) == -1) {
					foundBadCharacter = true;
					break;
				}
			}

			if ( !foundBadCharacter) {
				super.paste();
			}
		}

	}
}
