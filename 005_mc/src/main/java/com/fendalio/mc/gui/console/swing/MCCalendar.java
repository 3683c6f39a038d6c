/*
 * Shows a month as a grid of selectable days, and lets the user pick a month and year from a
 * second card. The panel uses a CardLayout. "card0" holds the navigation header, a Sunday-first
 * weekday row and a 42-cell list of Day objects. "card1" holds a month list, a ten-year list and
 * OK/Cancel buttons. dateValue is the date state that the other code shares: loadMonth rebuilds
 * the grid when its month or year changes, setDate also selects the day, and the selection
 * listener moves dateValue and tells ChangeListeners. Colors in markedDates are copied into
 * matching cells, and DayLabel paints them.
 */
package com.fendalio.mc.gui.console.swing;

import com.fendalio.mc.gui.console.MCImages;

import java.awt.AlphaComposite;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.geom.Path2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MCCalendar extends JPanel {

    static final Logger LOGGER = Logger.getLogger(MCCalendar.class.getName());
    /**
     * The static colors and border are read from UIManager once, when the class loads, so they
     * keep the look-and-feel values that were current then.
     */
    static final Color SELECTED_BORDER_COLOR = UIManager.getColor("Table.selectionBackground").darker();
    static final Color SELECTED_BACKGROUND = UIManager.getColor("Table.selectionBackground");
    static final Color SECONDARY_FOREGROUND = new Color(128, 128, 128);
    static final Color TODAYS_BORDER_COLOR = new Color(139, 0, 0);
    static final Border SELECTED_BORDER = new LineBorder(UIManager.getColor("Table.selectionBackground").darker());
    static final Color BORDER_COLOR = UIManager.getColor("Panel.background").darker();
    /**
     * Put before a formatted date in the tooltips of dateLabel and todayButton.
     */
    static final String PREFIX = "Date Picker";
    /**
     * Base cell size used to fix the day list's size in setupList; resizeCells later derives the
     * real cell size from the list's size.
     */
    static final Rectangle CELL_SIZE = new Rectangle(25, 20);
    /**
     * Nine M letters give the full month name; the day has two digits and the year has four. One
     * static instance is shared by every use, including the static getFormattedDate.
     */
    static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("MMMMMMMMM dd, yyyy");

    /**
     * loadMonth refreshes this on every call. The renderer uses it to outline today's cell, and
     * getFormattedDate() formats it.
     */
    Calendar todaysDate = Calendar.getInstance();
    /**
     * The picked date, whose month and year decide which month the grid shows. After a click
     * inside the shown month, valueChanged makes this the same Calendar object that the clicked
     * Day holds.
     */
    Calendar dateValue = Calendar.getInstance();
    /**
     * Marks kept across month changes. loadMonth looks up each new cell here with Day.equals,
     * which compares dates only, and copies a clone of a match into the grid.
     */
    List<Day> markedDates = new ArrayList<Day>();
    /**
     * Each listener gets a fresh ChangeEvent whose source is the day list, not this panel.
     */
    List<ChangeListener> changeListeners = new ArrayList<>();

    /**
     * One grid cell: a calendar date plus an optional mark color, where null means unmarked.
     */
    private class Day {

        Calendar calendar;
        Color color;

        public Day(Calendar calendar, Color color) {
            this.calendar = calendar;
            this.color = color;
        }

        /**
         * Matches on year, month and day of month through isEqual, ignoring time of day and color.
         * This lets markedDates.indexOf find a mark for a cell built with a different time.
         */
        @Override
        public boolean equals(Object obj) {
            Day d = (Day) obj;
            return isEqual(calendar, d.calendar);
        }

        /**
         * Copies the Calendar so that a grid cell and its markedDates entry never share one
         * mutable calendar; only the color reference is shared.
         */
        @Override
        protected Object clone() {
            Day c = new Day((Calendar) calendar.clone(), color);
            return c;
        }

        @Override
        public String toString() {
            return calendar.getTime().toString();
        }
    }

    /**
     * Builds the components only. The day grid stays empty until addNotify, setDate, getStart or
     * getEnd fills it.
     */
    public MCCalendar() {
        init();
    }

    /**
     * initComponents must run first, because every later step configures the fields it creates.
     */
    private void init() {

        initComponents();

        setupList();

        setupMonthList();

        setupYearList();

        setupUI();

        // Alt+Down, as the tooltip set in loadMonth says.
        todayButton.setMnemonic(KeyEvent.VK_DOWN);

        // Keeps the cell size matched to the list's size so that seven columns fill each row.
        addComponentListener(new MyComponentListener());
    }

    /**
     * Kept apart from initComponents so that updateUI can put the custom borders back after a
     * look-and-feel change.
     */
    private void setupUI() {
        weekPanel.setBorder(new BottomBorder());
        buttonPanel.setBorder(new TopBorder());
    }

    /**
     * JPanel's constructor calls updateUI before this class's fields are assigned, so weekPanel is
     * still null on that first call; the check skips setupUI until initComponents has run.
     */
    @Override
    public void updateUI() {
        super.updateUI();
        if (weekPanel != null) {
            setupUI();
        }
    }

    /**
     * The list's own selection colors are set to neutral values because DayLabel paints the
     * selected cell's fill and outline itself.
     */
    private void setupList() {

        list.setModel(new DefaultListModel<Day>());

        list.setCellRenderer(new MyCellRenderer());
        list.setSelectionBackground(list.getBackground());
        list.setSelectionForeground(Color.black);

        list.addListSelectionListener(new MyListSelectionListener());

        // Seven columns by six rows of base cells, plus two pixels, fixed as the preferred,
        // minimum, maximum and current size.
        Dimension dim = new Dimension((CELL_SIZE.width * 7) + 2, (CELL_SIZE.height * 6) + 2);
        list.setPreferredSize(dim);
        list.setMinimumSize(dim);
        list.setMaximumSize(dim);
        list.setSize(dim);

        lastButton.setIcon(MCImages.CALENDAR_LEFT_BUTTON);
        lastButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        lastButton.setToolTipText("Previous Month (Alt+Left)");
        // Alt+Left and Alt+Right match the tooltips.
        lastButton.setMnemonic(KeyEvent.VK_LEFT);
        lastButton.setOpaque(false);

        nextButton.setIcon(MCImages.CALENDAR_RIGHT_BUTTON);
        nextButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        nextButton.setToolTipText("Next Month (Alt+Right)");
        nextButton.setMnemonic(KeyEvent.VK_RIGHT);
        nextButton.setOpaque(false);
    }

    /**
     * Months are stored in pairs, January then July, February then August, and so on. Laid out two
     * per row, the left column reads January to June and the right July to December. monthIndex
     * uses Calendar.MONTH numbering, so January is 0.
     */
    private void setupMonthList() {

        Month[] months = new Month[]{
            new Month(0, "Jan", "January"),
            new Month(6, "Jul", "July"),
            new Month(1, "Feb", "February"),
            new Month(7, "Aug", "August"),
            new Month(2, "Mar", "March"),
            new Month(8, "Sep", "September"),
            new Month(3, "Apr", "April"),
            new Month(9, "Oct", "October"),
            new Month(4, "May", "May"),
            new Month(10, "Nov", "November"),
            new Month(5, "Jun", "June"),
            new Month(11, "Dec", "December")
        };

        monthList.setModel(new DefaultListModel<Month>());
        monthList.setListData(months);
        monthList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        monthList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        monthList.setCellRenderer(new MyMonthRenderer());
        monthList.setFixedCellHeight(20);
        monthList.setFixedCellWidth(40);
    }

    /**
     * Needs a DefaultListModel because buildYears casts the model to it to clear it and add years.
     * It shares the month renderer for centered text and the selection border.
     */
    private void setupYearList() {
        yearList.setModel(new DefaultListModel<Integer>());
        yearList.setCellRenderer(new MyMonthRenderer());
        yearList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        yearList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        yearList.setFixedCellHeight(20);
        yearList.setFixedCellWidth(40);

        leftYearButton.setIcon(MCImages.CALENDAR_LEFT_BUTTON);
        leftYearButton.setCursor(new Cursor(Cursor.HAND_CURSOR));

        rightYearButton.setIcon(MCImages.CALENDAR_RIGHT_BUTTON);
        rightYearButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * Searches by monthIndex rather than using it as a list index, because the list is
     * interleaved. For example, March (index 2) sits at list position 4.
     */
    private void selectMonth() {
        for (int i = 0; i < monthList.getModel().getSize(); i++) {
            Month month = (Month) monthList.getModel().getElementAt(i);
            if (dateValue.get(Calendar.MONTH) == month.monthIndex) {
                monthList.setSelectedIndex(i);
                return;
            }
        }
    }

    /**
     * 
     * @param color setting color to null removes color.
     */
    public void setMarkedDates(Color color, Date... dates) {

        // Earlier marks are dropped first, so each call replaces the whole set with one color; an
        // empty call only clears.
        clearMarkedDates();

        for (Date date : dates) {
            
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            
            Day d = new Day(c, color);
            // Dates outside the shown grid stay in markedDates and are applied when loadMonth
            // later builds a grid that contains them.
            markedDates.add(d);
            
            DefaultListModel model = (DefaultListModel) list.getModel();

            for (int i = 0; i < model.getSize(); i++) {
                Day day = (Day) model.getElementAt(i);
                if (isEqual(d.calendar, day.calendar)) {
                    // The cell is replaced with a clone rather than recolored in place, so the
                    // grid and markedDates hold separate Day objects.
                    model.set(i, (Day)d.clone());
                }
            }
        }
        repaint();
    }

    /**
     * Clears the list and removes the color from each shown cell, but does not repaint;
     * setMarkedDates repaints after re-marking.
     */
    public void clearMarkedDates() {
        markedDates.clear();
        DefaultListModel model = (DefaultListModel) list.getModel();

        for (int i = 0; i < model.getSize(); i++) {
            Day day = (Day) model.getElementAt(i);
            day.color = null;
        }
    }

    /**
     * Disabling hides the month arrows, greys the list, weekday labels and date button, and gives
     * contentPanel the list's inactive background so the area around the grid matches.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        list.setEnabled(enabled);
        list.setBackground(enabled ? UIManager.getColor("List.background") : UIManager.getColor("TextField.inactiveBackground"));

        contentPanel.setBackground(list.getBackground());

        todayButton.setEnabled(enabled);
        nextButton.setVisible(enabled);
        lastButton.setVisible(enabled);

        dateLabel.setEnabled(enabled);

        for (Component c : weekPanel.getComponents()) {
            c.setEnabled(enabled);
        }

        repaint();
    }

    /**
     * One month entry; toString gives the short label that DefaultListCellRenderer shows.
     */
    private class Month {

        int monthIndex;
        String label;
        String tooltip;

        public Month(int monthIndex, String label, String tooltip) {
            this.monthIndex = monthIndex;
            this.label = label;
            this.tooltip = tooltip;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Lists the ten years from year-4 to year+5, reordered like the months so that, two per row,
     * the left column holds the first five and the right the last five. For year Y the order is
     * Y-4, Y+1, Y-3, Y+2, Y-2, Y+3, Y-1, Y+4, Y, Y+5.
     */
    private void buildYears(int year) {
        int start = year - 4;
        int end = year + 5;

        ((DefaultListModel) yearList.getModel()).clear();

        Integer[] data = new Integer[10];

        int index = 0;
        for (int i = start; i <= end; i++) {
            data[index++] = i;
        }

        Integer reorgData[] = new Integer[10];
        reorgData[0] = data[0];
        reorgData[1] = data[5];
        reorgData[2] = data[1];
        reorgData[3] = data[6];
        reorgData[4] = data[2];
        reorgData[5] = data[7];
        reorgData[6] = data[3];
        reorgData[7] = data[8];
        reorgData[8] = data[4];
        reorgData[9] = data[9];

        for (Integer yearValue : reorgData) {
            ((DefaultListModel) yearList.getModel()).addElement(yearValue);
        }

        // Index 8 holds data[4], which is year itself, so the year the page was built around is
        // selected.
        yearList.setSelectedIndex(8);
    }

    class MyListSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // getFirstIndex is checked to skip events with no valid index; selDay is null when the
            // selection was cleared, and then nothing is done.
            if (!e.getValueIsAdjusting() && e.getFirstIndex() >= 0) {

                Day selDay = (Day) list.getSelectedValue();
                Calendar selDate = selDay == null ? null : selDay.calendar;
                if (selDate == null) {
                    return;
                }

                // The label shows the clicked day even when the method returns early below.
                dateLabel.setToolTipText(PREFIX + " " + DATE_FORMATTER.format(selDate.getTime()));
                dateLabel.setText(DATE_FORMATTER.format(selDate.getTime()));

                // This stops a second notification when loadMonth reselects a cell. The cell
                // matching dateValue was derived from a clone of dateValue with the same time of
                // day, so it equals dateValue.
                if (selDate.equals(dateValue)) {
                    return;
                }

                // A leading or trailing cell from another month reloads the grid for that month
                // through setDate. A day in the shown month only takes over dateValue.
                if (!isCurrentMonth(selDate)) {
                    setDate(selDate.getTime());
                } else {
                    dateValue = selDate;
                }

                notifyListeners();
            }
        }
    }

    /**
     * Runs on every date change the user makes, on the first addNotify, and after the month, today
     * and OK actions.
     */
    private void notifyListeners() {
        for (ChangeListener cl : changeListeners) {
            cl.stateChanged(new ChangeEvent(list));
        }
    }

    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    /**
     * Returns the picked date, including the time of day that dateValue carries.
     */
    public Date getDate() {
        return dateValue.getTime();
    }

    /**
     * getStart and getEnd return the first and last of the 42 grid cells, which usually lie in the
     * previous and next month; asked before the first display, which builds the grid, they build it
     * for the date held (as the restore-only window does, which selects its client as it is made).
     */
    public Date getStart() {
        if (list.getModel().getSize() == 0) {
            setDate(getDate());
        }
        Day d = (Day) list.getModel().getElementAt(0);
        return d.calendar.getTime();
    }

    public Date getEnd() {
        if (list.getModel().getSize() == 0) {
            setDate(getDate());
        }
        // The last of the 42 cells, 41 days after the cell that getStart returns.
        Day d = (Day) list.getModel().getElementAt(list.getModel().getSize() - 1);
        return d.calendar.getTime();
    }

    /**
     * Formats todaysDate, which loadMonth refreshes, not the picked date; use getDate for the
     * picked one.
     */
    public String getFormattedDate() {
        return DATE_FORMATTER.format(todaysDate.getTime());
    }

    public static String getFormattedDate(Date date) {
        return DATE_FORMATTER.format(date);
    }

    /**
     * loadMonth rebuilds the grid only when the month or year changes. The loop then selects the
     * matching cell, which fires MyListSelectionListener. For a day in the shown month, that
     * listener makes dateValue the cell's calendar and notifies listeners.
     */
    public void setDate(Date date) {
        loadMonth(date);

        DefaultListModel model = (DefaultListModel) list.getModel();
        if (!model.isEmpty()) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);

            if (c.get(Calendar.MONTH) == dateValue.get(Calendar.MONTH)) {
                Day d1 = (Day) model.getElementAt(0);
                Day d30 = (Day) model.getElementAt(model.getSize() - 1);
                
                // The bounds compare full timestamps strictly against the first and last cells'
                // calendars, not only dates.
                if (c.after(d1.calendar) && c.before(d30.calendar)) {
                    for (int i = 0; i < model.getSize(); i++) {
                        Day d = (Day) model.getElementAt(i);
                        if (isEqual(c, d.calendar)) {
                            list.setSelectedIndex(i);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes today and its tooltip on every call, even when the grid is kept.
     */
    private void loadMonth(Date date) {

        todaysDate = Calendar.getInstance();

        todayButton.setToolTipText(PREFIX + " " + DATE_FORMATTER.format(todaysDate.getTime()) + " (Alt+Down)");

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        //present year and month
        if (list.getModel().getSize() > 0) {
            // An existing grid is kept when the date is in the same month and year as dateValue;
            // then dateValue is not changed here.
            if (isCurrentMonth(c) && isCurrentYear(c)) {
                return;
            }
        }

        DefaultListModel model = (DefaultListModel) list.getModel();

        // Listeners are detached so that clearing the selection and the model fires no date
        // changes.
        ListSelectionListener[] listeners = removeSelectionListeners();
        list.clearSelection();

        model.clear();

        // setTime changes the current dateValue object in place. Any old cell that shares it (see
        // valueChanged) was removed from the model just before.
        dateValue.setTime(date);

        Calendar startDate = getFirstDayOfMonth(dateValue);

        // DAY_OF_WEEK is 1 for Sunday, so dow counts the days back to the Sunday that starts the
        // grid. If the 1st is a Wednesday (4), dow is 3 and the first cell is three days earlier.
        // This matches the fixed Sunday-first weekday labels.
        int dow = startDate.get(Calendar.DAY_OF_WEEK) - 1;
        startDate.add(Calendar.DAY_OF_YEAR, 0 - dow);

        int selIndex = -1;

        // Forty-two cells are six weeks, enough for any month: a 31-day month starting on a
        // Saturday needs 6 + 31 = 37 cells.
        for (int i = 0; i < 42; i++) {
            Day day = new Day(startDate, null);
            
            int index = markedDates.indexOf(day);
            if(index > -1){
                day = (Day)markedDates.get(index).clone();
            }
            
            
            model.addElement(day);

            if (isEqual(dateValue, startDate)) {
                selIndex = i;
            }

            // Each Day keeps the Calendar it was built with, so a clone is advanced for the next
            // cell instead of changing the one already stored.
            startDate = (Calendar) startDate.clone();
            startDate.add(Calendar.DAY_OF_YEAR, 1);
        }

        // Listeners are restored before the selection is set, so MyListSelectionListener updates
        // the date label; its equals check stops it before notifying.
        addSelectionListeners(listeners);
        list.setSelectedIndex(selIndex);
    }

    /**
     * Returns the removed listeners so that addSelectionListeners can restore exactly the same
     * set.
     */
    private ListSelectionListener[] removeSelectionListeners() {
        ListSelectionListener[] listeners = list.getListSelectionListeners();
        for (ListSelectionListener listener : listeners) {
            list.removeListSelectionListener(listener);
        }

        return listeners;
    }

    private void addSelectionListeners(ListSelectionListener... listeners) {
        for (ListSelectionListener listener : listeners) {
            list.addListSelectionListener(listener);
        }
    }

    /**
     * Works on a clone so the caller's calendar is unchanged; the time of day is kept.
     */
    private Calendar getFirstDayOfMonth(Calendar c) {
        Calendar retCal = (Calendar) c.clone();

        retCal.set(Calendar.DATE, 1);
        return retCal;
    }

    /**
     * Calendar.add on MONTH clamps the day to the new month's length. For example, the 31st plus
     * one month in a 30-day month becomes the 30th.
     */
    private void nextMonth() {

        Calendar c = (Calendar) dateValue.clone();
        c.add(Calendar.MONTH, 1);

        setDate(c.getTime());

        notifyListeners();
    }

    private void lastMonth() {

        Calendar c = (Calendar) dateValue.clone();
        c.add(Calendar.MONTH, -1);

        setDate(c.getTime());

        notifyListeners();
    }

    /**
     * The first time the panel becomes displayable with an empty grid, the grid is built for
     * dateValue and listeners are told. The cells are resized on every call.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        if (list.getModel().getSize() == 0) {
            setDate(getDate());

            notifyListeners();
        }

        resizeCells();
    }

    /**
     * One DayLabel is reused for every cell, so each call must set every property that painting
     * reads. The superclass result supplies only the enabled foreground of unselected cells.
     */
    private class MyCellRenderer extends DefaultListCellRenderer {

        DayLabel dayLabel = new DayLabel();

        @Override
        public Component getListCellRendererComponent(JList list,
                Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            Day d = (Day) value;

            Calendar cValue = d.calendar;

            dayLabel.setText(String.valueOf(cValue.get(Calendar.DAY_OF_MONTH)));
            dayLabel.setHorizontalAlignment(SwingConstants.CENTER);
            dayLabel.setVerticalAlignment(SwingConstants.CENTER);

            dayLabel.setEnabled(list.isEnabled());
            dayLabel.color = d.color;
            dayLabel.selected = isSelected;

            if (isSelected) {
                dayLabel.setFont(list.getFont().deriveFont(Font.BOLD));
                dayLabel.setForeground(list.isEnabled() ? UIManager.getColor("Table.selectionForeground") : UIManager.getColor("TextField.inactiveForeground"));
            } else {
                dayLabel.setFont(list.getFont());
                dayLabel.setForeground(list.isEnabled() ? label.getForeground() : UIManager.getColor("TextField.inactiveForeground"));
            }

            dayLabel.today = isEqual(cValue, todaysDate);

            dayLabel.setToolTipText(DATE_FORMATTER.format(cValue.getTime()));
            return dayLabel;
        }
    }

    /**
     * Transparent label that paints its own fill and outline under the day number; the one-pixel
     * empty border keeps the text clear of the outline.
     */
    private class DayLabel extends JLabel {

        Color color;
        boolean selected;
        boolean today;

        public DayLabel() {
            setBorder(new EmptyBorder(1, 1, 1, 1));
            setOpaque(false);
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Priority: a disabled cell gets nothing, a selected cell gets the selection fill and
            // outline, and otherwise a mark color gives the fill. When enabled, today's dark red
            // outline then overrides any other outline.
            Color fillColor = null;
            Color borderColor = null;

            if (!isEnabled()) {
                fillColor = null;
                borderColor = null;
            } else if (selected) {
                fillColor = SELECTED_BACKGROUND;
                borderColor = SELECTED_BORDER_COLOR;
            } else if (color != null) {
                fillColor = color;
            }

            if (today && isEnabled()) {
                borderColor = TODAYS_BORDER_COLOR;
            }

            if (fillColor != null) {
                g.setColor(fillColor);
                g.fillRect(0, 0, getWidth(), getHeight());
            }

            if (borderColor != null) {
                g.setColor(borderColor);
                // Width and height minus one keep the right and bottom edges inside the component.
                g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            }

            // Marked cells also get a faint black outline at 15% opacity and a small triangle in
            // the text color, so the mark still shows while the cell is selected.
            if (color != null && isEnabled()) {
                Graphics2D g2 = (Graphics2D) g.create();

                g2.setComposite(AlphaComposite.SrcOver.derive(0.15F));
                g2.setColor(Color.BLACK);
                g2.drawRect(0, 0, getWidth()-1, getHeight()-1);

                g2.dispose();

                g.setColor(getForeground());
                paintTriangle(g);
            }

            // Painted last so the day number sits on top of the fill and triangle.
            super.paintComponent(g);
        }

        /**
         * Draws a triangle 3 pixels tall with its base on the bottom edge. For a 25 by 20 cell the
         * apex is at (12, 17) and the base runs from (9, 20) to (15, 20).
         */
        private void paintTriangle(Graphics g) {

            int size = 3;

            Path2D path = new Path2D.Float();

            Point center = new Point(getWidth() / 2, getHeight() - size);

            path.moveTo(center.x, center.y); // top vertex
            path.lineTo(center.x - size, getHeight()); // bottom left vertex
            path.lineTo(center.x + size, getHeight()); // bottom right vertex
            path.closePath();

            Graphics2D g2d = (Graphics2D) g.create();
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.fill(path);
            g2d.dispose();
        }
    }

    /**
     * Used by both the month list and the year list. Only the selected cell gets SELECTED_BORDER;
     * the others keep the border that the superclass call gave them.
     */
    private class MyMonthRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list,
                Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setVerticalAlignment(SwingConstants.CENTER);

            if (isSelected) {
                label.setBorder(SELECTED_BORDER);
            }

            return label;
        }
    }

    /**
     * Compares calendar dates only; the time of day is ignored.
     */
    private boolean isEqual(Calendar c1, Calendar c2) {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Checks the month only, not the year; loadMonth pairs it with isCurrentYear.
     */
    private boolean isCurrentMonth(Calendar c) {
        return c.get(Calendar.MONTH) == dateValue.get(Calendar.MONTH);
    }

    private boolean isCurrentYear(Calendar c) {
        return c.get(Calendar.YEAR) == dateValue.get(Calendar.YEAR);
    }

    /**
     * Adds 3 pixels of space above and below the weekday row and 2 at the sides, and draws a
     * one-pixel line along its bottom edge.
     */
    private class BottomBorder extends AbstractBorder {

        @Override
        public Insets getBorderInsets(Component c) {
            return new Insets(3, 2, 3, 2);
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            Graphics2D g2 = (Graphics2D) g.create();

            g2.setColor(BORDER_COLOR);
            g2.drawLine(0, h - 1, w - 1, h - 1);

            g2.dispose();
        }
    }

    /**
     * Draws a one-pixel line along the top of the OK/Cancel row to separate it from the month and
     * year lists.
     */
    private class TopBorder extends AbstractBorder {

        @Override
        public Insets getBorderInsets(Component c) {
            return super.getBorderInsets(c);
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            Graphics2D g2 = (Graphics2D) g.create();

            g2.setColor(BORDER_COLOR);
            g2.drawLine(0, 0, w - 1, 0);

            g2.dispose();
        }
    }

    /**
     * The year page is built around dateValue's year and the month is selected before card1 is
     * shown, so OK without changes keeps the current month and year.
     */
    private void showPopup() {
        buildYears(dateValue.get(Calendar.YEAR));
        selectMonth();

        CardLayout cl = (CardLayout) (getLayout());
        cl.show(this, "card1");
    }

    /**
     * Returns to the day grid without changing the date, as Cancel does.
     */
    private void hidePopup() {

        CardLayout cl = (CardLayout) (getLayout());

        cl.show(this, "card0");
    }

    /**
     * Only size changes matter; the other events are ignored.
     */
    private class MyComponentListener implements ComponentListener {

        @Override
        public void componentResized(ComponentEvent ce) {
            resizeCells();
        }

        @Override
        public void componentMoved(ComponentEvent ce) {
        }

        @Override
        public void componentShown(ComponentEvent ce) {
        }

        @Override
        public void componentHidden(ComponentEvent ce) {
        }
    }

    /**
     * Called from addNotify and on each resize of this panel.
     */
    private void resizeCells() {

        // Divides by six rows, matching the 42-cell grid, so all rows fit in the list; for a 177
        // by 122 list this makes cells 25 by 20.
        Rectangle rec = new Rectangle(list.getWidth() / 7, list.getHeight() / 6);
        list.setFixedCellHeight(rec.height);
        list.setFixedCellWidth(rec.width);
    }

    /**
     * Builds the component tree. The CardLayout panel gets contentPanel as "card0": a header with
     * arrows and the date button, the weekday row, and the day list. popupPanel is "card1": month
     * list, separator, year panel and OK/Cancel row. The card names must match showPopup and
     * hidePopup.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        todayButton = new JButton();
        contentPanel = new JPanel();
        gridPanel = new JPanel();
        headerPanel = new JPanel();
        lastButton = new JButton();
        dateLabel = new JButton();
        nextButton = new JButton();
        weekPanel = new JPanel();
        sundayLabel = new JLabel();
        mondayLabel = new JLabel();
        tuesdayLabel = new JLabel();
        wednesdayLabel = new JLabel();
        thursdayLabel = new JLabel();
        fridayLabel = new JLabel();
        saturdayLabel = new JLabel();
        list = new JList<>();
        popupPanel = new JPanel();
        monthList = new JList<>();
        jSeparator1 = new JSeparator();
        jPanel1 = new JPanel();
        leftYearButton = new JButton();
        rightYearButton = new JButton();
        yearList = new JList<>();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        todayButton.setText("Today");
        todayButton.setToolTipText("Today");
        todayButton.setMargin(new Insets(1, 1, 1, 1));
        todayButton.setMaximumSize(new Dimension(65, 23));
        todayButton.setMinimumSize(new Dimension(65, 23));
        todayButton.setPreferredSize(new Dimension(65, 23));
        todayButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                todayButtonActionPerformed(evt);
            }
        });

        setBorder(BorderFactory.createEtchedBorder());
        setLayout(new CardLayout());

        contentPanel.setBackground(Color.white);
        contentPanel.setLayout(new GridBagLayout());

        gridPanel.setLayout(new GridBagLayout());

        headerPanel.setLayout(new GridBagLayout());

        lastButton.setForeground(new Color(255, 255, 255));
        lastButton.setBorder((null));
        lastButton.setBorderPainted(false);
        lastButton.setContentAreaFilled(false);
        lastButton.setFocusPainted(false);
        lastButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                lastButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        headerPanel.add(lastButton, gridBagConstraints);

        // Placeholder text; MyListSelectionListener replaces it with the selected day.
        dateLabel.setText("May 20, 2014");
        dateLabel.setBorder((null));
        dateLabel.setBorderPainted(false);
        dateLabel.setContentAreaFilled(false);
        dateLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        dateLabel.setFocusPainted(false);
        dateLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        dateLabel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dateLabelActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        headerPanel.add(dateLabel, gridBagConstraints);

        nextButton.setForeground(new Color(255, 255, 255));
        nextButton.setBorder((null));
        nextButton.setBorderPainted(false);
        nextButton.setContentAreaFilled(false);
        nextButton.setFocusPainted(false);
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        headerPanel.add(nextButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridPanel.add(headerPanel, gridBagConstraints);

        // A default GridLayout has one row with one column per component, so the seven labels get
        // equal widths.
        weekPanel.setLayout(new GridLayout());

        sundayLabel.setHorizontalAlignment(SwingConstants.CENTER);
        sundayLabel.setText("S");
        sundayLabel.setToolTipText("Sunday");
        sundayLabel.setMaximumSize(new Dimension(25, 12));
        sundayLabel.setMinimumSize(new Dimension(25, 12));
        sundayLabel.setPreferredSize(new Dimension(25, 12));
        weekPanel.add(sundayLabel);

        mondayLabel.setHorizontalAlignment(SwingConstants.CENTER);
        mondayLabel.setText("M");
        mondayLabel.setToolTipText("Monday");
        mondayLabel.setMaximumSize(new Dimension(25, 12));
        mondayLabel.setMinimumSize(new Dimension(25, 12));
        mondayLabel.setPreferredSize(new Dimension(25, 12));
        weekPanel.add(mondayLabel);

        tuesdayLabel.setHorizontalAlignment(SwingConstants.CENTER);
        tuesdayLabel.setText("T");
        tuesdayLabel.setToolTipText("Tuesday");
        tuesdayLabel.setMaximumSize(new Dimension(25, 12));
        tuesdayLabel.setMinimumSize(new Dimension(25, 12));
        tuesdayLabel.setPreferredSize(new Dimension(25, 12));
        weekPanel.add(tuesdayLabel);

        wednesdayLabel.setHorizontalAlignment(SwingConstants.CENTER);
        wednesdayLabel.setText("W");
        wednesdayLabel.setToolTipText("Wednesday");
        wednesdayLabel.setMaximumSize(new Dimension(25, 12));
        wednesdayLabel.setMinimumSize(new Dimension(25, 12));
        wednesdayLabel.setPreferredSize(new Dimension(25, 12));
        weekPanel.add(wednesdayLabel);

        thursdayLabel.setHorizontalAlignment(SwingConstants.CENTER);
        thursdayLabel.setText("T");
        thursdayLabel.setToolTipText("Thursday");
        thursdayLabel.setMaximumSize(new Dimension(25, 12));
        thursdayLabel.setMinimumSize(new Dimension(25, 12));
        thursdayLabel.setPreferredSize(new Dimension(25, 12));
        weekPanel.add(thursdayLabel);

        fridayLabel.setHorizontalAlignment(SwingConstants.CENTER);
        fridayLabel.setText("F");
        fridayLabel.setToolTipText("Friday");
        fridayLabel.setMaximumSize(new Dimension(25, 12));
        fridayLabel.setMinimumSize(new Dimension(25, 12));
        fridayLabel.setPreferredSize(new Dimension(25, 12));
        weekPanel.add(fridayLabel);

        saturdayLabel.setHorizontalAlignment(SwingConstants.CENTER);
        saturdayLabel.setText("S");
        saturdayLabel.setToolTipText("Saturday");
        saturdayLabel.setMaximumSize(new Dimension(25, 12));
        saturdayLabel.setMinimumSize(new Dimension(25, 12));
        saturdayLabel.setPreferredSize(new Dimension(25, 12));
        weekPanel.add(saturdayLabel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridPanel.add(weekPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        contentPanel.add(gridPanel, gridBagConstraints);

        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        // With HORIZONTAL_WRAP, a visible row count of 0 makes the list wrap by its width. Seven
        // cells per row therefore depend on resizeCells setting the cell width to a seventh of the
        // list width.
        list.setVisibleRowCount(0);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        contentPanel.add(list, gridBagConstraints);

        add(contentPanel, "card0");

        popupPanel.setBackground(Color.white);
        popupPanel.setLayout(new GridBagLayout());

        monthList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        monthList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        popupPanel.add(monthList, gridBagConstraints);

        jSeparator1.setOrientation(SwingConstants.VERTICAL);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        popupPanel.add(jSeparator1, gridBagConstraints);

        jPanel1.setBackground(Color.white);
        jPanel1.setLayout(new GridBagLayout());

        leftYearButton.setBorder((null));
        leftYearButton.setBorderPainted(false);
        leftYearButton.setContentAreaFilled(false);
        leftYearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                leftYearButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(leftYearButton, gridBagConstraints);

        rightYearButton.setBorder((null));
        rightYearButton.setBorderPainted(false);
        rightYearButton.setContentAreaFilled(false);
        rightYearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rightYearButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(rightYearButton, gridBagConstraints);

        yearList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // The year list sits below the two year buttons and spans both of their columns.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(yearList, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        popupPanel.add(jPanel1, gridBagConstraints);

        okButton.setText("OK");
        okButton.setToolTipText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setToolTipText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(cancelButton);

        gridBagConstraints = new GridBagConstraints();
        // The OK/Cancel row goes below the month list, separator and year panel, spanning all
        // three columns.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        popupPanel.add(buttonPanel, gridBagConstraints);

        add(popupPanel, "card1");
    }

    private void lastButtonActionPerformed(ActionEvent evt) {
        lastMonth();
    }

    private void nextButtonActionPerformed(ActionEvent evt) {
        nextMonth();
    }

    /**
     * Closes the month and year card if it is open, then moves to today's date and tells the
     * listeners.
     */
    private void todayButtonActionPerformed(ActionEvent evt) {
        hidePopup();

        setDate(new Date());

        notifyListeners();
    }

    private void dateLabelActionPerformed(ActionEvent evt) {
        showPopup();
    }

    /**
     * Builds a date from the current time with the chosen year and month and day 1; hidePopup runs
     * first so the grid is visible again.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        Month month = (Month) monthList.getSelectedValue();
        int year = (Integer) yearList.getSelectedValue();

        hidePopup();

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month.monthIndex);
        c.set(Calendar.DAY_OF_MONTH, 1);

        setDate(c.getTime());

        notifyListeners();
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        hidePopup();
    }

    /**
     * Moves one page of ten years. buildYears centers the new page on the selected year plus ten
     * and reselects it: from Y it shows Y+6 to Y+15 with Y+10 selected.
     */
    private void rightYearButtonActionPerformed(ActionEvent evt) {
        buildYears((Integer) yearList.getSelectedValue() + 10);
    }

    private void leftYearButtonActionPerformed(ActionEvent evt) {
        buildYears((Integer) yearList.getSelectedValue() - 10);
    }

    private JPanel buttonPanel;
    private JButton cancelButton;
    private JPanel contentPanel;
    private JButton dateLabel;
    private JLabel fridayLabel;
    private JPanel gridPanel;
    private JPanel headerPanel;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    private JButton lastButton;
    private JButton leftYearButton;
    /**
     * Holds the 42 Day cells of the shown grid; monthList holds Month entries and yearList holds
     * Integer years.
     */
    private JList list;
    private JLabel mondayLabel;
    private JList monthList;
    private JButton nextButton;
    private JButton okButton;
    private JPanel popupPanel;
    private JButton rightYearButton;
    private JLabel saturdayLabel;
    private JLabel sundayLabel;
    private JLabel thursdayLabel;
    private JLabel tuesdayLabel;
    private JButton todayButton;
    private JLabel wednesdayLabel;
    private JPanel weekPanel;
    private JList yearList;
}
