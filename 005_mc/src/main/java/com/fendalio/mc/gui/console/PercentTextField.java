/*
 * Text field whose content lives in a PercentTextDocument, which JTextField's constructors request
 * through createDefaultModel.
 */
package com.fendalio.mc.gui.console;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Text field that takes a percentage.
 */
@SuppressWarnings("serial")
public class PercentTextField extends JTextField {

    @Override
    protected Document createDefaultModel() {
        return new PercentTextDocument();
    }
}
