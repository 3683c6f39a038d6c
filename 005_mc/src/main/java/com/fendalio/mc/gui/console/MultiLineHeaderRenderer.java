/*
 * Renders a table header cell as centered HTML so that a header value with line breaks is shown on
 * several lines, drawn with the look-and-feel's header colors and border.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.util.MCException;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * table header that supports multiple lines using an html render approach
 */
@SuppressWarnings("serial")
public class MultiLineHeaderRenderer extends DefaultTableCellRenderer {
    /**
     * Colors, border and alignment are read from UIManager once, when the renderer is constructed.
     */
    public MultiLineHeaderRenderer() {
        setOpaque(true);
        setForeground(UIManager.getColor(
            "TableHeader.foreground"));
        setBackground(UIManager.getColor(
            "TableHeader.background"));
        setBorder(UIManager.getBorder(
            "TableHeader.cellBorder"));
        setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
    }

    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column) {

        // readLine splits on any line break it recognizes and the pieces are joined with <br>; the
        // counter i keeps a trailing <br> off the last line. Example: "Start\nTime" becomes
        // "<html><center>Start<br>Time</center></html>", and null gives an empty centered body.
        setFont(table.getFont());
        String str = (value == null) ? "" : value.toString();

        BufferedReader br = new BufferedReader(new StringReader(str));
        Vector<String> v = new Vector<String>();
        StringBuffer buf = new StringBuffer();
        buf.append("<html><center>");

        String line;
        int i = 0;

        try {
            while ((line = br.readLine()) != null) {
                v.add(line);
            }

            for (Iterator it = v.iterator(); it.hasNext();) {
                buf.append((String)it.next());
                ++i;
                if (i < v.size()) {
                    buf.append("<br>");
                }
            }
        } catch (IOException ex) {
            MCException.logException(ex);
        }

        buf.append("</center></html>");
        setText(buf.toString());

        return this;
    }
}
