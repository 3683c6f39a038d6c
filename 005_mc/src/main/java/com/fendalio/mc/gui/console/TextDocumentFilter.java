/*
 * Applies both rules to every edit: insertString is turned into a replace of zero characters, and
 * replace checks the document's length after the change and each new character before passing the
 * edit on.
 */
package com.fendalio.mc.gui.console;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Keeps a document within a maximum length (0 for none) and, when validChars is given, to
 * those characters; input that breaks either rule is refused whole.
 */
public class TextDocumentFilter extends DocumentFilter {

    private int maxLen;
    private String validChars;

    public TextDocumentFilter(int maxLen, String validChars) {
        this.maxLen = maxLen;
        this.validChars = validChars;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
            throws BadLocationException {
        replace(fb, offset, 0, text, attr);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException {
        // The new length is the current length minus the replaced characters plus the new text:
        // with maxLen 5, a 5-character document may replace 2 characters with 2 but not with 3.
        // Null text passes unchecked.
        if (null == text || (fits(fb.getDocument().getLength() - length + text.length()) && isValid(text))) {
            super.replace(fb, offset, length, text, attrs);
        }
    }

    private boolean fits(int newLength) {
        return maxLen <= 0 || newLength <= maxLen;
    }

    private boolean isValid(String text) {
        if (null == validChars) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (validChars.indexOf(text.charAt(i)) < 0) {
                return false;
            }
        }
        return true;
    }
}
