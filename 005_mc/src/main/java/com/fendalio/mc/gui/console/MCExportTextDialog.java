/*
 * Saves one block of text through the base export flow, offering txt, html or htm and defaulting
 * to .txt.
 */
package com.fendalio.mc.gui.console;

import java.awt.Component;

public class MCExportTextDialog extends MCExportDialog {
    private String txt = null;

    public MCExportTextDialog(Component c, String txt) {
        super( c );
        String filters[] = { "txt", "html", "htm" };
        filter = new ExampleFileFilter(filters, "Text or HTML Files");
        this.txt = txt;
        extension = ".txt";
    }

    /**
     * Exports the text as a single entry.
     * 
     * @return
     */
    @Override
    protected String[] getExportResult() {
        // The whole text is returned as a single entry, and since there is no model, doExport
        // writes no header.
        String[] str = new String[1];
        str[0] = txt;
        return str;
    }
}
