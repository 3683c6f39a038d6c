/*
 * Edits a timestamp with a calendar date field and a time-of-day spinner, both starting at the
 * current date and time. setTimestamp splits a "yyyy-MM-dd HH:mm:ss" string across the two widgets
 * and getTimestamp joins them back in the same form, so the two round-trip. setEnabled and
 * setForeground pass their settings on to both widgets.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.util.MCException;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerModel;
import javax.swing.UIManager;

import lt.selmera.swing.JDateField;
import lt.selmera.swing.Style;

public class PluginCatalogTimestampPanel extends JPanel {
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat sdtf = new SimpleDateFormat("HH:mm:ss");

    /**
     * A SpinnerDateModel built with no arguments starts at the current time; the editor set in the
     * constructor shows only its time of day.
     */
    private SpinnerModel model = new SpinnerDateModel();
    private JSpinner timeSpinner = new JSpinner(model);
    private JDateField df = new JDateField(Calendar.getInstance(), sdf);

    public PluginCatalogTimestampPanel() {
        super();
        df.setDate(Calendar.getInstance().getTime());
        Style style = df.getStyle();
        // Set style such that the marked day has a different background
        // so that it is easier to see.
        style.setBackground("calendar.marked", Color.orange);

        // Set the colors of the header bar such that the left and
        // right navigation arrows can be seen.
        style.setForeground("header", UIManager.getColor("Label.foreground"));
        style.setBackground("header", UIManager.getColor("Label.background"));

        add(df);

        MCUtils.setPlainFont(timeSpinner);
        JComponent editor = new JSpinner.DateEditor(timeSpinner, "HH:mm:ss");
        timeSpinner.setEditor(editor);
        add(timeSpinner);
    }

    public void setTimestamp(String strDateTime) {
        if (null != strDateTime) {
            if (!strDateTime.equals("")) {
                try {
                    // Both tokens are parsed before either widget changes, so a bad time token
                    // leaves the date unchanged too; a string with no space makes tokens[1] throw,
                    // which is logged and likewise changes nothing.
                    String[] tokens = strDateTime.split(" ");
                    // Date
                    String strDate = tokens[0];
                    // Time
                    String strTime = tokens[1];
                    Date parsedDate = sdf.parse(strDate);
                    Date parsedTime = sdtf.parse(strTime);
                    df.setDate(parsedDate);
                    timeSpinner.setValue(parsedTime);
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        }
    }

    public String getTimestamp() {
        // Only the time of day of the spinner value is used; the format drops its date part.
        return sdf.format(df.getDate()) + " " + sdtf.format(timeSpinner.getValue());
    }

    public boolean isFlagValid() {
        // we will always have a valid timestamp
        return true;
    }

    /**
     * Swing's setEnabled does not reach child components, so each widget is set explicitly.
     */
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        timeSpinner.setEnabled(b);
        df.setEnabled(b);
    }

    public void setForeground(Color color) {
        super.setForeground(color);
        // The null checks cover calls made while the JPanel constructor runs, which can set the
        // foreground before these fields are assigned.
        if (null != timeSpinner) {
            timeSpinner.setForeground(color);
        }
        if (null != df) {
            df.setForeground(color);
        }
    }
}
