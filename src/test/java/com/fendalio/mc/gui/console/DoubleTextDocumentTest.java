package com.fendalio.mc.gui.console;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DoubleTextDocumentTest {

    /** Typing or pasting a second decimal point next to the one already there is refused. */
    @Test
    public void aSecondDecimalPointIsRefused() throws Exception {
        DoubleTextDocument doc = new DoubleTextDocument();
        doc.insertString(0, "1.2", null);
        doc.insertString(3, ".5", null);
        assertEquals("1.2", doc.getText(0, doc.getLength()));
    }
}
