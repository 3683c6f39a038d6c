package com.fendalio.mc.gui.console;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

/**
 * A wrapper for a JTextField which allows only positive integers
 */
public class IntTextField extends JTextField {
    /**
     * Constructor.
     *
     */
    public IntTextField() {
        setPreferredSize(MCResource.getTextSize());
    }

    /**
     * Constructor with text
     *
     * @param initValue initial value
     */
    public IntTextField(String initValue) {
        super(initValue);
        setPreferredSize(MCResource.getTextSize());
    }

    /**
     * Constructor with integer
     *
     * @param initValue initial value
     */
    public IntTextField(Integer initValue) {
        super(initValue.toString());
        setPreferredSize(MCResource.getTextSize());
    }

    /**
     * Constructor
     *
     * @param initValue initial value
     * @param allowLeadZero allow leading zero
     */
    public IntTextField(Integer initValue, boolean allowLeadZero) {
        setPreferredSize(MCResource.getTextSize());
        setAllowLeadingZero(allowLeadZero);
        // The text is set after the leading-zero flag so the flag is already in force when the
        // initial value is inserted; an initial 0 would be refused if zeros are disallowed.
        setText(initValue.toString());
    }

    /**
     * Constructor with max length
     *
     * @param initValue initial value
     * @param maxLength max length
     */
    public IntTextField(String initValue, int maxLength) {
        // Zero columns lets the preferred size set below decide the width.
        super(initValue, 0);
        setPreferredSize(MCResource.getTextSize());
        setMaxLength(maxLength);
    }

    /**
     * create default model.
     *
     * @return IntTextDocument
     */
    protected Document createDefaultModel() {
        // Every field uses IntTextDocument, so the casts in this class always succeed unless
        // someone calls setDocument with another type.
        return new IntTextDocument();
    }

    /**
     * set max length
     *
     * @param maxLen max length
     */
    public void setMaxLength(int maxLen) {
        ((IntTextDocument) getDocument()).setMaxLength(maxLen);
    }

    /**
     * get max length
     *
     * @return max length
     */
    public int getMaxLength() {
        return ((IntTextDocument) getDocument()).getMaxLength();
    }

    /**
     * allow negative
     *
     * @param toAllow true or false
     */
    public void setAllowNegative(boolean toAllow) {
        // Passing true removes the filter entirely, which also drops any other filter that was
        // set.
        NumericFilter numericFilter = toAllow ? null : new NumericFilter();
        ((AbstractDocument) getDocument()).setDocumentFilter(numericFilter);
    }

    /**
     * allow leading zero
     *
     * @param isAllowLeadingZero allow leading zero
     */
    public void setAllowLeadingZero(boolean isAllowLeadingZero) {
        ((IntTextDocument) getDocument()).setAllowLeadingZero(isAllowLeadingZero);
    }

    /**
     * Get the value in this field as an integer, 0 if no value
     *
     * @return field value
     */
    public int getValue() {
        try {
            // Empty text or text that does not fit in an int gives 0, so 0 cannot be told apart
            // from no value.
            return Integer.parseInt(getText());
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }
}
