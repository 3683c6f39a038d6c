package com.fendalio.mc.gui.console;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A subclass of PlainDocument which allows the entry of a positive integer
 */
public class IntTextDocument extends PlainDocument {
    /**
     * Max length, 0 means infinity
     */
    private int mMaxLength;
    /**
     * Whether to allow a leading zero
     */
    private boolean mIsAllowLeadingZero;

    /**
     * Constructor
     */
    public IntTextDocument() {
        // Zero means no length limit.
        this(0);
    }

    /**
     * Constructor
     *
     * @param maxLen max length
     */
    public IntTextDocument(int maxLen) {
        mMaxLength = maxLen;
    }

    /**
     * Insert one or more integer characters
     *
     * @param offset the offset
     * @param s the string to check and insert
     * @param attributeSet the original attribute set
     */
    public void insertString(int offset, String s, AttributeSet attributeSet) throws BadLocationException {
        try {
            if (s == null) {
                return;
            }

            // Surrounding spaces are dropped before the checks, so a pasted " 12 " is inserted as
            // "12".
            s = s.trim();

            // leading zero check
            if (!mIsAllowLeadingZero && s.startsWith("0") && offset == 0) {
                throw new Exception("Invalid Leading Zero");
            }

            // A full document rejects the insert and beeps. The check compares the current length
            // only, so one paste can still push the text past the limit.
            if (mMaxLength != 0 && getLength() >= mMaxLength) {
                return;
            }

            // check integer
            Integer.parseInt(s);
        } catch (Exception e) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        super.insertString(offset, s, attributeSet);
    }

    /**
     * Set the max length. 0 means infinity
     *
     * @param maxLen max length
     */
    public void setMaxLength(int maxLen) {
        mMaxLength = maxLen;
    }

    /**
     * Get the max length. 0 means infinity
     *
     * @return max length
     */
    public int getMaxLength() {
        return mMaxLength;
    }

    /**
     * Set the leading zero option
     *
     * @param isAllowLeadingZero whether or not allow the leading zero
     */
    public void setAllowLeadingZero(boolean isAllowLeadingZero) {
        mIsAllowLeadingZero = isAllowLeadingZero;
    }

}
