/*
 * Restricts a text field to digits and decimal points: any inserted text that breaks the rule is
 * logged, beeped at and dropped.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.util.MCException;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * allows '.' and numbers for percentages
 */
@SuppressWarnings("serial")
public class PercentTextDocument extends PlainDocument {

    public PercentTextDocument() {
    }

    /**
     * Each inserted chunk is trimmed first and is accepted or rejected as a whole. Example: " 4.5
     * " inserts "4.5", while "1.2.3" and "5%" only beep.
     */
    public void insertString(int offset, String s, AttributeSet attributeSet)
        throws BadLocationException {

        try {
            s = s.trim();

            // indexOf and lastIndexOf differ only when two or more dots are present; with no dot
            // both return -1.
            if (s.indexOf('.') != s.lastIndexOf('.')) {
                throw (new Exception("Too many decimal points."));
            }

            for (char c : s.toCharArray()) {
                if (c != '.' && (c > '9' || c < '0')) {
                    throw (new Exception("Invalid character '" + c + "'"));
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        super.insertString(offset, s, attributeSet);
    }
}
