/*
 * Adds an hour-and-minute spinner after each date field of the date filter panel. The spinners go
 * into the row panels the superclass has already built. The time getters format the spinner values
 * as text, and doValidateToTime joins each date with its time before comparing them.
 * setPanelEnabled switches the spinners along with the inherited labels and fields.
 */
package com.fendalio.mc.gui.console;

import java.awt.Font;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * A From and a To date, each with a time of day.
 */
@SuppressWarnings("serial")
public class MCDateTimeFilterPanel extends MCDateFilterPanel {

    private static final String TIME_FORMAT = "HH:mm";

    /**
     * Field initialisers run after the superclass constructor, so the rows pnlFrom and pnlTo
     * already exist when this constructor adds the spinners.
     */
    public JSpinner spinFromTime = createTimeSpinner();
    public JSpinner spinToTime = createTimeSpinner();

    public MCDateTimeFilterPanel() {
        pnlFrom.add(spinFromTime);
        pnlTo.add(spinToTime);
    }

    private static JSpinner createTimeSpinner() {
        // SpinnerDateModel starts at the current date and time with no bounds, and the editor
        // shows only the hour and minute.
        JSpinner spinner = new JSpinner(new SpinnerDateModel());
        spinner.setEditor(new JSpinner.DateEditor(spinner, TIME_FORMAT));
        return spinner;
    }

    /**
     * @return the from time as "HH:mm"
     */
    public String getFromTime() {
        // Formats only the hour and minute of the spinner's Date, on a 24-hour clock with leading
        // zeros, such as 09:05.
        return new SimpleDateFormat(TIME_FORMAT).format((Date) spinFromTime.getValue());
    }

    public String getToTime() {
        return new SimpleDateFormat(TIME_FORMAT).format((Date) spinToTime.getValue());
    }

    /**
     * Puts From and To side by side.
     */
    public void setLayoutHorizontal() {
        // GridLayout(1, 0) gives one row with any number of columns, so From and To sit side by
        // side. revalidate lays the panel out again.
        pnl.setLayout(new GridLayout(1, 0));
        pnl.revalidate();
    }

    public void setPanelFont(Font font) {
        lblFrom.setFont(font);
        lblTo.setFont(font);
    }

    public void setPanelTitledBorder(String title, Font font) {
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title, 0, 0, font));
    }

    @Override
    public void setPanelEnabled(boolean b) {
        super.setPanelEnabled(b);
        spinFromTime.setEnabled(b);
        spinToTime.setEnabled(b);
    }

    /**
     * False, after telling the user, when the To date and time lie before the From date and time.
     */
    public boolean doValidateToTime() {
        // Only hours and minutes count, because seconds and milliseconds are zeroed. From 10:30
        // and To 10:15 on the same day puts To before From, so the message shows and the method
        // returns false. Equal instants pass.
        if (at(getToDate(), (Date) spinToTime.getValue()).before(at(getFromDate(), (Date) spinFromTime.getValue()))) {
            JOptionPane.showMessageDialog(this, "The To date and time must not be before the From date and time.",
                    MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Keeps the calendar day of the first Date and takes the hour and minute of the second, both
     * in the default time zone.
     */
    private static Date at(Date day, Date time) {
        Calendar d = Calendar.getInstance();
        d.setTime(day);
        Calendar t = Calendar.getInstance();
        t.setTime(time);
        d.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
        d.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        return d.getTime();
    }
}
