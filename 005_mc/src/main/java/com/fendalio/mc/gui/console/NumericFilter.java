/*
 * Refuses any inserted or replacing text that holds a character other than 0–9, so pasting "12a"
 * adds nothing rather than "12"; accepted text goes through the superclass unchanged.
 */
package com.fendalio.mc.gui.console;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Lets only digits into a document.
 */
public class NumericFilter extends DocumentFilter {

    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
            throws BadLocationException {
        if (isNumeric(text)) {
            super.insertString(fb, offset, text, attr);
        }
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException {
        if (isNumeric(text)) {
            super.replace(fb, offset, length, text, attrs);
        }
    }

    private boolean isNumeric(String text) {
        // Null and the empty string both pass, so replace can still delete a selection without new
        // text.
        return null == text || text.matches("[0-9]*");
    }
}
