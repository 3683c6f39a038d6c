package com.fendalio.mc.gui.console;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Text field that takes a decimal number.
 */
@SuppressWarnings("serial")
public class DoubleTextField extends JTextField {

    public DoubleTextField(Double initValue) {
        // initValue must not be null. A value of 2.5 starts the field as "2.5".
        super(initValue.toString());
        setPreferredSize(MCResource.getTextSize());
    }

    @Override
    protected Document createDefaultModel() {
        return new DoubleTextDocument();
    }

    /**
     * The value in the field, 0 when it holds no number.
     */
    public Double getValue() {
        try {
            return Double.valueOf(getText());
        } catch (NumberFormatException e) {
            // Empty or partial text such as "-" gives 0.0 instead of an exception.
            return 0.0;
        }
    }
}
