/*
 * Shows a month calendar in a Swing panel: a header with year and month labels between arrow
 * buttons, and a DayList grid below it that paints weekday names, six week rows, optional week
 * numbers and an optional today bar. The selected day is held in date, which is null when nothing
 * is selected, and the displayed month in viewDate; setDate notifies ChangeListeners only on a
 * real change, and a multi-click on a grid day fires ActionListeners. One Calendar is reused as
 * scratch by the buttons, the key bindings, the mouse handlers and painting, so each of them calls
 * setTime on it first. Painting fills DayList's cell-to-date table, and the mouse handlers read
 * that table to turn a click position into a date. Colours and fonts are looked up in the Style
 * object each time a part is painted, with UIManager values as the fallback.
 */
package lt.selmera.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import lt.selmera.util.ColorUtil;

public class JCalendarField extends JPanel
{
    /**
     * Public and also returned by getStyle, so callers edit this same object; the paint overrides
     * read it on each paint, so a change shows at the next repaint.
     */
    public final Style style = new Style();
    /**
     * Threshold for mouseClicked, compared with getClickCount using >=; with the default 2 a
     * double-click fires the action, and a third click in the same burst (count 3) fires it again.
     */
    private int actionMouseClickCount = 2;
    /**
     * Set by mouseReleased and read by the mouseClicked that follows it, since AWT delivers
     * pressed, released, then clicked; while date is null it keeps whatever value it had.
     */
    private boolean mouseActionSelectionValid = false;

    //{{{ getStyle() method
    public Style getStyle()
    {
        // Returns the same object as the public field, not a copy.
        return style;
    }
    //}}}

    //{{{ setHeaderFont() method
    public void setHeaderFont(Font font)
    {
        // The labels also re-read the "header" font from style on every paint, so setting it
        // directly here only matters until the next paint.
        year.setFont(font);
        month.setFont(font);

        // Stored under "header" so the header panel, the filler panel and both labels pick it up
        // in their paint overrides.
        style.setFont("header", font);
        // Needed because the labels' preferred sizes are measured from their font metrics.
        this.revalidate();
    }
    //}}}

    //{{{ setSelectionEnabled() method
    public void setSelectionEnabled(boolean selectionEnabled)
    {
        // When false, mousePressed returns before changing date; setDate and the key bindings
        // still change the selection.
        this.selectionEnabled = selectionEnabled;
    }
    //}}}

    //{{{ setActionMouseClickCount() method
    public void setActionMouseClickCount(int actionMouseClickCount)
    {
        // For example, 1 makes a single click on a day fire the action, provided the flag set by
        // mouseReleased is true.
        this.actionMouseClickCount = actionMouseClickCount;
    }
    //}}}

    //{{{ setRelativeCalendarCellSize() method
    public void setRelativeCalendarCellSize(int width, int height)
    {
        // Percent factors applied in DayList.getPreferredSize, where 100 is the base size; nothing
        // is revalidated here.
        days.setRelativeCellSize(width, height);
    }
    //}}}

    //{{{ setDate() method
    public void setDate(Date date)
    {
        // Skips the update when both are the same reference, both null, or equal by value. From
        // null to a date, the first test passes (null != date) and so does this.date == null, so
        // listeners fire. Two distinct Date objects holding the same millis compare equal and fire
        // nothing. The reference given is stored as is; getDate hands out copies.
        if(this.date != date && (this.date == null || date == null ||
                !this.date.equals(date)))
        {
            this.date = date;
            // Listeners run before the repaint and can already read the new value through getDate.
            fireDateChanged();
            repaint();
        }
    }
    //}}}

    private Date disableBefore = null;
    /**
     * Both bounds use strict before/after against full timestamps, and grid dates sit at midnight.
     * So with disableBefore at 10:00 on the 5th, the 5th's cell (00:00) counts as before it and is
     * disabled. A bound exactly at midnight leaves that day enabled.
     */
    private Date disableAfter = null;
    //{{{ disableBefore() method
    public void disableBefore(Date date)
    {
        // Stored by reference with no repaint; the grid shows the change at its next paint.
        disableBefore = date;
    }
    //}}}

    //{{{ disableAfter() method
    public void disableAfter(Date date)
    {
        // Same rules as disableBefore, but on the late side: a cell counts as disabled when it is
        // strictly after this timestamp.
        disableAfter = date;
    }
    //}}}

    //{{{ markDay() method
    protected boolean markDay(Date date)
    {
        // Compares by calendar day, ignoring time, so any mark on the same day matches.
        if(date == null)
            return false;

        if(markDates == null || markDates.length == 0)
            return false;
        // Uses fresh Calendar instances rather than the shared calendar, because paintComponent
        // calls markDay while it is walking the grid with the shared one; reusing it here would
        // move the walk.
        Calendar tmpCal = Calendar.getInstance();
        tmpCal.setTime(date);
        // Both sides are cut to midnight the same way, so only year, month and day decide the
        // match.
        eliminateTime(tmpCal);
        for(int i = 0; i < markDates.length; i++)
        {
            Calendar curMarkDate = Calendar.getInstance();
            curMarkDate.setTime(markDates[i]);
            eliminateTime(curMarkDate);
            // Calendar.equals also compares settings such as time zone and first day of week; both
            // instances come from getInstance, so only the instant differs.
            if(tmpCal.equals(curMarkDate))
                return true;
        }
        return false;
    }
    //}}}

    //{{{ setMarkDays() method
    public void setMarkDays(Date[] dates)
    {
        // The array reference is kept as given; null or empty means no day is marked.
        markDates = dates;
        // Only the grid shows marks, so only it needs repainting.
        days.repaint();
    }
    //}}}

    //{{{ eliminateTime() method
    private void eliminateTime(Calendar calendar)
    {
        // Clears the time fields so the Calendar resolves to the start of its day the next time it
        // computes. HOUR_OF_DAY, HOUR and AM_PM are all cleared because Calendar can rebuild the
        // hour from either HOUR_OF_DAY or HOUR with AM_PM, and one left set would keep the old
        // hour.
        if(calendar == null)
            return;
        calendar.clear(Calendar.HOUR_OF_DAY);
        calendar.clear(Calendar.HOUR);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        calendar.clear(Calendar.AM_PM);
    }
    //}}}

    //{{{ getDate() method
    public Date getDate()
    {
        // Returns a new Date with the same millis, so callers cannot change the stored selection
        // through the returned object; null stays null.
        return date == null ? null : new Date(date.getTime());
    }
    //}}}

    //{{{ setViewDate() method
    public void setViewDate(Date date)
    {
        // A null argument means now, so viewDate is never null after this runs.
        date = (date == null) ? new Date() : date;
        // Compares millis; an equal date leaves the labels alone and skips the repaint. The
        // selection is not touched: only the displayed month moves.
        if(!date.equals(viewDate))
        {
            viewDate = date;
            // Leaves the shared calendar at the new view date; the month-button handlers read it
            // straight after this call.
            calendar.setTime(viewDate);
            // The cast requires dateFormat to be a SimpleDateFormat; any other DateFormat throws
            // ClassCastException here.
            String[] months =
                ((SimpleDateFormat)dateFormat).getDateFormatSymbols().getMonths();
            year.setText(calendar.get(Calendar.YEAR) + "");
            // MONTH is 0-based (January is 0), matching the order of the getMonths array.
            month.setText(months[calendar.get(Calendar.MONTH)]);
            repaint();
        }
    }
    //}}}

    //{{{ setBackgroundImage() method
    public void setBackgroundImage(String str)
    {
        // The string is passed to Toolkit.getImage by loadImage on each grid paint; null means no
        // image.
        imageStr = str;
    }
    //}}}

    //{{{ addChangeListener() method
    public void addChangeListener(ChangeListener l)
    {
        // Change and action listeners share JComponent's listenerList, kept apart by their class
        // key.
        listenerList.add(ChangeListener.class, l);
    }
    //}}}

    //{{{ removeChangeListener() method
    public void removeChangeListener(ChangeListener l)
    {
        listenerList.remove(ChangeListener.class, l);
    }
    //}}}

    //{{{ setToolTipText() method
    public void setToolTipText(String text)
    {
        // Also set on the child components, because when the pointer is over a child Swing shows
        // that child's tooltip, not the panel's.
        super.setToolTipText(text);
        year.setToolTipText(text);
        month.setToolTipText(text);
        days.setToolTipText(text);
    }
    //}}}

    //{{{ fireDateChanged() method
    protected void fireDateChanged()
    {
        // One event object is built and shared by every listener in this round; its source is the
        // panel.
        ChangeEvent changeEvent = new ChangeEvent(this);
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            // getListenerList stores pairs as [class, listener], so the even index holds the key
            // and the next index holds the listener.
            if(listeners[i] == ChangeListener.class)
                ((ChangeListener)listeners[i + 1]).stateChanged(changeEvent);
        }
    }
    //}}}

    //{{{ addActionListener() method
    public void addActionListener(ActionListener l)
    {
        listenerList.add(ActionListener.class, l);
    }
    //}}}

    //{{{ removeActionListener() method
    public void removeActionListener(ActionListener l)
    {
        listenerList.remove(ActionListener.class, l);
    }
    //}}}

    //{{{ fireActionPerformed() method
    protected void fireActionPerformed()
    {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        ActionEvent actionEvent = new ActionEvent(this,
                ActionEvent.ACTION_PERFORMED, "DATE", 0);
        // Each event carries the command string "DATE" and no modifiers, whichever click triggered
        // it.
        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if(listeners[i] == ActionListener.class)
                ((ActionListener)listeners[i + 1]).actionPerformed(actionEvent);
        }
    }
    //}}}

    // protected members
    protected JLabel year;
    /**
     * Month label; its text is a full month name from dateFormat's symbols, set in setViewDate.
     */
    protected JLabel month;
    /**
     * Built through the createDayList hook so a subclass can supply its own grid.
     */
    protected DayList days;
    /**
     * Current selection, null when none; it holds whatever reference setDate received.
     */
    protected Date date;
    /**
     * Any instant within the displayed month, including its time of day; set only through
     * setViewDate.
     */
    protected Date viewDate;
    /**
     * Shared scratch calendar; every user calls setTime on it before reading, because the previous
     * user leaves it at an unrelated instant.
     */
    protected Calendar calendar;
    /**
     * Used only for its month and weekday names; the today bar formats its date with a separate
     * default DateFormat.
     */
    protected DateFormat dateFormat;

    //{{{ JCalendarField constructor
    public JCalendarField()
    {
        // Uses the default locale's calendar and date format.
        this(Calendar.getInstance(), DateFormat.getDateInstance());
    }
    //}}}

    //{{{ JCalendarField constructor
    public JCalendarField(Calendar calendar, DateFormat dateFormat)
    {
        // BorderLayout puts the header at North and the grid at Center.
        super(new BorderLayout());
        setOpaque(true);
        this.calendar = calendar;
        this.dateFormat = dateFormat;

        // Called before any child exists, so a subclass can fill style first; it runs during
        // construction, before the subclass's own field initialisers.
        initStyle();

        // Reapplies header colours and font from style on every paint, falling back to the
        // internal-frame title colours of the current look and feel.
        JPanel header = new JPanel(new BorderLayout())
        {
            public void paint(Graphics g)
            {
                setForeground(style.getForeground("header") == null ?
                        UIManager.getColor("InternalFrame.activeTitleForeground") :
                        style.getForeground("header"));
                setBackground(style.getBackground("header") == null ?
                        UIManager.getColor("InternalFrame.activeTitleBackground") :
                        style.getBackground("header"));
                setFont(style.getFont("header") == null ?
                        getFont() : style.getFont("header"));
                super.paint(g);
            }
        };
        // Left non-opaque, so its own background is not filled; the opaque labels and the filler
        // panel paint over the header area.
        header.setOpaque(false);
        add("North", header);

        // On gaining focus with nothing selected, the viewed date becomes the selection. The grid
        // repaints in both cases because the selected day is drawn differently when the panel has
        // focus.
        addFocusListener(new FocusAdapter()
            {
                public void focusGained(FocusEvent evt)
                {
                    if(date == null)
                        setDate(viewDate);
                    days.repaint();
                }

                public void focusLost(FocusEvent evt)
                {
                    days.repaint();
                }
            });

        // The year buttons below use the same arrow icons as the month buttons; which action they
        // run depends only on the listener attached to each.
        JButton prevMonth = new MonthScrollButton(new ArrowIcon(SwingConstants.WEST));
        JButton nextMonth = new MonthScrollButton(new ArrowIcon(SwingConstants.EAST));
        JButton prevYear = new MonthScrollButton(new ArrowIcon(SwingConstants.WEST));
        JButton nextYear  = new MonthScrollButton(new ArrowIcon(SwingConstants.EAST));

        // Registered through the public add method, so this handler is first in prevMonthListeners
        // and any listener added later runs after it.
        addPrevMonthActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    // Calendar.add clamps the day to the target month's length: March 31 minus one
                    // month gives February 28, or 29 in a leap year.
                    JCalendarField.this.calendar.setTime(viewDate);
                    JCalendarField.this.calendar.add(Calendar.MONTH, -1);
                    // setViewDate ends by setting calendar to this same instant, or returns early
                    // when it is unchanged, so the bounds check below reads the new view date
                    // either way. The selection that follows is the viewDate reference itself,
                    // keeping its time of day.
                    setViewDate(JCalendarField.this.calendar.getTime());
                    // Flipping the month also selects the new view date, unless that date falls
                    // before disableBefore or after disableAfter.
                    if ( ( disableBefore==null?false:
                            ( JCalendarField.this.calendar.getTime().before(disableBefore)?true:false ) ) ||
                         ( disableAfter==null?false:
                            ( JCalendarField.this.calendar.getTime().after(disableAfter)?true:false ) ) )
                        return;
                    else
                        setDate(viewDate);
                }
            });

        // Mirror of the previous-month handler, first in nextMonthListeners.
        addNextMonthActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    JCalendarField.this.calendar.setTime(viewDate);
                    // For example, January 31 plus one month clamps to the end of February.
                    JCalendarField.this.calendar.add(Calendar.MONTH, 1);
                    setViewDate(JCalendarField.this.calendar.getTime());
                    // Flipping the month also selects the new view date, unless that date falls
                    // before disableBefore or after disableAfter.
                    if ( ( disableBefore==null?false:
                            ( JCalendarField.this.calendar.getTime().before(disableBefore)?true:false ) ) ||
                         ( disableAfter==null?false:
                            ( JCalendarField.this.calendar.getTime().after(disableAfter)?true:false ) ) )
                        return;
                    else
                        setDate(viewDate);
                }
            });

        // The button forwards its own ActionEvent to each listener in insertion order; the event's
        // source is the button, not the panel.
        prevMonth.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    for(Iterator it = prevMonthListeners.iterator(); it.hasNext();)
                    {
                        ActionListener listener = (ActionListener)it.next();
                        listener.actionPerformed(evt);
                    }
                }
            });

        nextMonth.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    for(Iterator it = nextMonthListeners.iterator(); it.hasNext();)
                    {
                        ActionListener listener = (ActionListener)it.next();
                        listener.actionPerformed(evt);
                    }
                }
            });

        // Year buttons move only the view, never the selection, and skip the disable-bound check.
        prevYear.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    JCalendarField.this.calendar.setTime(viewDate);
                    // February 29 minus one year clamps to February 28.
                    JCalendarField.this.calendar.add(Calendar.YEAR, -1);
                    setViewDate(JCalendarField.this.calendar.getTime());
                }
            });

        nextYear.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    JCalendarField.this.calendar.setTime(viewDate);
                    JCalendarField.this.calendar.add(Calendar.YEAR, 1);
                    setViewDate(JCalendarField.this.calendar.getTime());
                }
            });

        // Year label; like the other header parts it re-reads header colours and font from style
        // on each paint.
        year = new JLabel()
        {
            public void paint(Graphics g)
            {
                setForeground(style.getForeground("header") == null ?
                        UIManager.getColor("InternalFrame.activeTitleForeground") :
                        style.getForeground("header"));
                setBackground(style.getBackground("header") == null ?
                        UIManager.getColor("InternalFrame.activeTitleBackground") :
                        style.getBackground("header"));
                setFont(style.getFont("header") == null ?
                        getFont() : style.getFont("header"));
                super.paint(g);
            }

            public Dimension getPreferredSize()
            {
                // Measures with a throwaway 1x1 image's graphics so the size can be computed
                // before the label is shown. The sample " 2000 " (four digits with a space on each
                // side) fixes the width, so the header does not shift as the year changes.
                FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY)
                    .createGraphics().getFontMetrics(getFont());
                return new Dimension(fm.stringWidth(" 2000 "),
                    fm.getHeight());
            }
        };

        // Made opaque so the header background set in paint actually fills the label.
        year.setOpaque(true);
        year.setHorizontalAlignment(SwingConstants.CENTER);

        month = new JLabel()
        {
            public void paint(Graphics g)
            {
                setForeground(style.getForeground("header") == null ?
                        UIManager.getColor("InternalFrame.activeTitleForeground") :
                        style.getForeground("header"));
                setBackground(style.getBackground("header") == null ?
                        UIManager.getColor("InternalFrame.activeTitleBackground") :
                        style.getBackground("header"));
                setFont(style.getFont("header") == null ?
                        getFont() : style.getFont("header"));
                super.paint(g);
            }

            public Dimension getPreferredSize()
            {
                // Width is that of the widest month name, so the month label does not resize when
                // the month changes.
                String[] months =
                    ((SimpleDateFormat)JCalendarField.this.dateFormat).getDateFormatSymbols().getMonths();
                int width = 0;
                FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY)
                    .createGraphics().getFontMetrics(getFont());
                // DateFormatSymbols.getMonths has 13 entries, the last often empty; an empty name
                // measures 0 and leaves the maximum unchanged.
                for(int i = 0; i < months.length; i++)
                {
                    width = Math.max(width, fm.stringWidth(months[i]));
                }
                return new Dimension(width, fm.getHeight());
            }
        };

        month.setOpaque(true);
        month.setHorizontalAlignment(SwingConstants.CENTER);

        // The year group goes WEST, the month group EAST, and a filler panel in CENTER takes the
        // rest of the width.
        JPanel yearPanel = new JPanel(new BorderLayout());
        yearPanel.add(prevYear, BorderLayout.WEST);
        yearPanel.add(year, BorderLayout.CENTER);
        yearPanel.add(nextYear, BorderLayout.EAST);
        header.add(BorderLayout.WEST, yearPanel);
        JPanel monthPanel = new JPanel(new BorderLayout());
        monthPanel.add(prevMonth, BorderLayout.WEST);
        monthPanel.add(month, BorderLayout.CENTER);
        monthPanel.add(nextMonth, BorderLayout.EAST);
        header.add(BorderLayout.EAST, monthPanel);
        // The filler panel paints the header colours between the two groups.
        header.add(BorderLayout.CENTER, new JPanel()
            {
                public void paint(Graphics g)
                {
                    setForeground(style.getForeground("header") == null ?
                            UIManager.getColor("InternalFrame.activeTitleForeground") :
                            style.getForeground("header"));
                    setBackground(style.getBackground("header") == null ?
                            UIManager.getColor("InternalFrame.activeTitleBackground") :
                            style.getBackground("header"));
                    setFont(style.getFont("header") == null ?
                            getFont() : style.getFont("header"));
                    super.paint(g);
                }
            });

        // One pixel of space above the header and two below it.
        header.setBorder(BorderFactory.createEmptyBorder(1, 0, 2, 0));

        // Created after the labels and before setViewDate, which writes to the labels and
        // repaints.
        days = createDayList();
        add("Center", days);

        // viewDate is still null at this point, so the equals test fails and the labels are filled
        // with today's year and month.
        setViewDate(new Date());
        // Arrow and page keys are bound on the panel itself with no modifier keys.
        registerAsDayScrollListenerFor(this, 0);
    } //}}}

    //{{{ initStyle() method
    protected void initStyle()
    {
    } //}}}

    //{{{ isFocusTraversable() method
    public boolean isFocusTraversable()
    {
        // Neither this panel nor its grid or arrow buttons take focus from traversal.
        return false;
    } //}}}

    //{{{ isFocusable() method
    public boolean isFocusable()
    {
        return false;
    } //}}}

    //{{{ createDayList() method
    public DayList createDayList()
    {
        return new DayList();
    } //}}}

    //{{{ registerAsDayScrollListenerFor() method
    // Arrow and page keys (with the given modifiers) move the selected date
    void registerAsDayScrollListenerFor(JComponent component, int modifiers)
    {
        // Each binding fires while the component or one of its descendants has focus. All six
        // steps start from date, or from viewDate when nothing is selected, and move the selection
        // with setDate. The view then follows it through getDate, so stepping past a month edge
        // changes the displayed month. These go straight to setDate, so selectionEnabled and the
        // disable bounds do not apply to them.
        component.registerKeyboardAction(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    // Ignores the key while the panel is not showing, so a hidden calendar does
                    // not change its selection.
                    if(isShowing())
                    {
                        Date current = date;
                        if(current == null)
                            current = viewDate;
                        calendar.setTime(current);
                        // Up moves one week back: March 3 becomes February 24, and the view
                        // switches to February.
                        calendar.add(Calendar.WEEK_OF_YEAR, -1);
                        setDate(calendar.getTime());
                        // getDate returns a copy, so viewDate and date end up as separate objects
                        // with the same value.
                        setViewDate(getDate());
                    }
                }
            }, "UP_SCROLL", KeyStroke.getKeyStroke(KeyEvent.VK_UP, modifiers),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        component.registerKeyboardAction(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    if(isShowing())
                    {
                        Date current = date;
                        if(current == null)
                            current = viewDate;
                        calendar.setTime(current);
                        // Down moves one week forward; the year rolls over too, so December 28
                        // becomes January 4.
                        calendar.add(Calendar.WEEK_OF_YEAR, 1);
                        setDate(calendar.getTime());
                        setViewDate(getDate());
                    }
                }
            }, "DOWN_SCROLL", KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, modifiers),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        component.registerKeyboardAction(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    if(isShowing())
                    {
                        Date current = date;
                        if(current == null)
                            current = viewDate;
                        calendar.setTime(current);
                        // Left moves one day back; March 1 becomes the last day of February.
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                        setDate(calendar.getTime());
                        setViewDate(getDate());
                    }
                }
            }, "LEFT_SCROLL", KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, modifiers),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        component.registerKeyboardAction(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    if(isShowing())
                    {
                        Date current = date;
                        if(current == null)
                            current = viewDate;
                        calendar.setTime(current);
                        // Right moves one day forward.
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                        setDate(calendar.getTime());
                        setViewDate(getDate());
                    }
                }
            }, "RIGHT_SCROLL", KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, modifiers),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        component.registerKeyboardAction(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    if(isShowing())
                    {
                        Date current = date;
                        if(current == null)
                            current = viewDate;
                        calendar.setTime(current);
                        // Page Down moves a month later and Page Up a month earlier, with the day
                        // clamped: January 31 plus one month is the last day of February.
                        calendar.add(Calendar.MONTH, 1);
                        setDate(calendar.getTime());
                        setViewDate(getDate());
                    }
                }
            }, "PAGE_DOWN_SCROLL", KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, modifiers),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        component.registerKeyboardAction(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    if(isShowing())
                    {
                        Date current = date;
                        if(current == null)
                            current = viewDate;
                        calendar.setTime(current);
                        calendar.add(Calendar.MONTH, -1);
                        setDate(calendar.getTime());
                        setViewDate(getDate());
                    }
                }
            }, "PAGE_UP_SCROLL", KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, modifiers),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    } //}}}

    //{{{ DayList class
    protected class DayList extends JComponent implements MouseListener
    {
        /**
         * Cell-to-date table indexed [column][row]. Columns 0..6 count from the calendar's first
         * day of week; rows 1..6 are the week rows, and row 0, the weekday header, stays empty.
         * Only paintComponent fills it, so it always describes the last painted month.
         */
        private Date[][] dates;
        /**
         * Percent scale for the base cell size; 100 means unscaled.
         */
        private int relativeCellWidth = 100;
        private int relativeCellHeight = 100;

        //{{{ DayList constructor
        public DayList()
        {
            // Clicks do not request focus on their own; mousePressed asks the panel for focus
            // itself.
            setRequestFocusEnabled(false);
            addMouseListener(this);
            setOpaque(true);
            updateUI();
            // 7x7 so it can be indexed directly by column 0..6 and row 0..6.
            dates = new Date[7][7];
        }
        //}}}

        //{{{ setRelativeCellSize() method
        public void setRelativeCellSize(int width, int height)
        {
            relativeCellWidth = width;
            relativeCellHeight = height;
        }
        //}}}

        //{{{ getPreferredSize() method
        public Dimension getPreferredSize()
        {
            // Font metrics come from an offscreen image so the size is known before the grid is
            // displayed.
            FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY)
                .createGraphics().getFontMetrics(getFont());
            Insets insets = getInsets();
            // Base cell is five 'X' widths wide and 1.25 line heights tall, then scaled by the
            // relative percent. Multiplying before dividing keeps integer precision. Example: 'X'
            // width 8 and relative width 150 give 40, then 60.
            int cellWidth = (fm.charWidth('X') * 500) / 100;
            cellWidth *= relativeCellWidth;
            cellWidth /= 100;
            // Example: line height 16 gives 20; with relative height 100 the seven rows need 140
            // pixels plus insets.
            int cellHeight = (fm.getHeight() * 125) / 100;
            cellHeight *= relativeCellHeight;
            cellHeight /= 100;
            // A flag value above zero means on; the week-number branch adds one pixel to the
            // width.
            if(JCalendarField.this.style.getFlag("calendar.showWeekNumbers") > 0)
            {
                return new Dimension(cellWidth * dates.length + 1 +
                    insets.left + insets.right,
                (cellHeight * dates[0].length) +
                    insets.top + insets.bottom);
            }
            else
            {
                return new Dimension(cellWidth * dates.length +
                    insets.left + insets.right,
                (cellHeight * dates[0].length) +
                    insets.top + insets.bottom);
            }
        } //}}}

        //{{{ getMinimumSize() method
        public Dimension getMinimumSize()
        {
            // Minimum and maximum both equal the preferred size, so layouts that respect them keep
            // the grid at its computed size.
            return getPreferredSize();
        } //}}}

        //{{{ getMaximumSize() method
        public Dimension getMaximumSize()
        {
            return getPreferredSize();
        } //}}}

        //{{{ isFocusTraversable() method
        public boolean isFocusTraversable()
        {
            return false;
        } //}}}

        //{{{ isFocusable() method
        public boolean isFocusable()
        {
            return false;
        } //}}}

        // MOUSE HANDLING

        //{{{ mousePressed() method
        public void mousePressed(MouseEvent evt)
        {
            // An event already consumed by another listener is left alone.
            if(evt.isConsumed())
                return;

            // Only the primary button selects.
            if((evt.getModifiers() & InputEvent.BUTTON1_MASK) == 0)
                return;

            // The geometry must match paintComponent: the width splits into 7 columns, or 8 when
            // column 0 holds week numbers, and the height into 7 rows, or 8 with the today bar as
            // the last row.
            Insets insets = getInsets();
            int sizeX = getWidth() - insets.left - insets.right;
            int sizeY = getHeight() - insets.top - insets.bottom;
            boolean isWeekNumbersAvailable =
                JCalendarField.this.style.getFlag("calendar.showWeekNumbers") > 0;
            boolean isTodayAvailable =
                JCalendarField.this.style.getFlag("calendar.showToday") > 0;
            int cellSizeX = isWeekNumbersAvailable ? sizeX / 8 : sizeX / 7;
            int cellSizeY = isTodayAvailable ? sizeY / 8 : sizeY / 7;

            // With week numbers, screen column 0 maps to -1 and is rejected. Example: width 280
            // gives cells of 35; x = 85 gives 85 / 35 - 1 = 1, the second weekday column. Without
            // week numbers cells are 40 and x = 85 is column 2.
            int cellColumn = isWeekNumbersAvailable ?
                (evt.getX() - insets.left) / cellSizeX - 1 :
                (evt.getX() - insets.left) / cellSizeX;
            // Row 0 is the weekday header and row 7 would be the today bar; the check below
            // accepts only rows 1 to 6.
            int cellRow = (evt.getY() - insets.top) / cellSizeY;
            if(!(cellColumn < 0 || cellColumn >= 7 ||
                    cellRow <= 0 || cellRow >= 7))
            {
                // A disabled cell ends the press here, before focus is requested or the event
                // consumed.
                boolean disableByBefore = disableBefore==null?false:( dates[cellColumn][cellRow].before(disableBefore)?true:false );
                boolean disableByAfter = disableAfter==null?false:( dates[cellColumn][cellRow].after(disableAfter)?true:false );
				if (disableByBefore || disableByAfter) return;
				
                // With selection off the press also ends here, leaving the event unconsumed.
                if ( !selectionEnabled ) return;
                // sync the time with the previous selected date, if it is not null
                if (date != null) {
                  // Example: the old selection is 14:30 on the 3rd and the 10th is clicked, so the
                  // new selection is 14:30 on the 10th. With no previous selection the midnight
                  // grid date is used as is.
                  calendar.setTime(date);
                  int hour = calendar.get(Calendar.HOUR_OF_DAY);
                  int minute = calendar.get(Calendar.MINUTE);
                  int second = calendar.get(Calendar.SECOND);
                  int ms = calendar.get(Calendar.MILLISECOND);
                  calendar.setTime(dates[cellColumn][cellRow]);
                  calendar.set(Calendar.HOUR_OF_DAY, hour);
                  calendar.set(Calendar.MINUTE, minute);
                  calendar.set(Calendar.SECOND, second);
                  calendar.set(Calendar.MILLISECOND, ms);
                    setDate(calendar.getTime());
                }
                else
                    setDate(dates[cellColumn][cellRow]);
            }
            // Clicks outside the grid, such as on the weekday header, still reach this point and
            // request focus.
            requestFocus();
            evt.consume();
        } //}}}

        //{{{ mouseReleased() method
        public void mouseReleased(MouseEvent evt)
        {
            if(evt.isConsumed())
                return;

            if((evt.getModifiers() & InputEvent.BUTTON1_MASK) == 0)
                return;

            // Compares only the MONTH fields of the selection and the view, taken before the view
            // moves below. A click on a day from a neighbouring month therefore clears the flag on
            // that click.
            if(date != null)
            {
                calendar.setTime(viewDate);
                int viewMonth = calendar.get(Calendar.MONTH);
                calendar.setTime(date);
                int dateMonth = calendar.get(Calendar.MONTH);
                mouseActionSelectionValid = (viewMonth == dateMonth);
            }

            Insets insets = getInsets();
            int sizeX = getWidth() - insets.left - insets.right;
            int sizeY = getHeight() - insets.top - insets.bottom;
            boolean isWeekNumbersAvailable =
                JCalendarField.this.style.getFlag("calendar.showWeekNumbers") > 0;
            boolean isTodayAvailable =
                JCalendarField.this.style.getFlag("calendar.showToday") > 0;
            int cellSizeX = isWeekNumbersAvailable ? sizeX / 8 : sizeX / 7;
            int cellSizeY = isTodayAvailable ? sizeY / 8 : sizeY / 7;

            int cellColumn = isWeekNumbersAvailable ?
                (evt.getX() - insets.left) / cellSizeX - 1 :
                (evt.getX() - insets.left) / cellSizeX;
            int cellRow = (evt.getY() - insets.top) / cellSizeY;
            if(!(cellColumn < 0 || cellColumn >= 7 ||
                    cellRow <= 0 || cellRow >= 7))
            {
                // Moves the view to the released cell's date. No disable or selectionEnabled check
                // is made, so releasing on a greyed neighbouring-month day still flips the month.
                // Within the same month the view's time of day becomes midnight.
                setViewDate(dates[cellColumn][cellRow]);
            }
            evt.consume();
        } //}}}

        //{{{ mouseClicked() method
        public void mouseClicked(MouseEvent evt)
        {
            // mouseClicked follows mouseReleased, so the flag describes the click now in progress.
            if(mouseActionSelectionValid)
            {
                // Consuming before firing stops other mouse listeners that check isConsumed from
                // handling the same click.
                if(evt.getClickCount() >= actionMouseClickCount && !evt.isConsumed())
                {
                    evt.consume();
                    JCalendarField.this.fireActionPerformed();
                }
            }
        } //}}}

        //{{{ mouseEntered() method
        public void mouseEntered(MouseEvent evt)
        {
        } //}}}

        //{{{ mouseExited() method
        public void mouseExited(MouseEvent evt)
        {
        } //}}}

        //{{{ paintComponent() method
        public void paintComponent(Graphics g)
        {
            Insets insets = getInsets();
            // Shifts drawing so (0, 0) is the inner corner; it is undone at the end because the
            // same Graphics goes on to paint the border and children.
            g.translate(insets.left, insets.top);
            int sizeX = getWidth() - insets.left - insets.right;
            int sizeY = getHeight() - insets.top - insets.bottom;

            boolean isWeekNumbersAvailable =
                JCalendarField.this.style.getFlag("calendar.showWeekNumbers") > 0;
            boolean isTodayAvailable =
                JCalendarField.this.style.getFlag("calendar.showToday") > 0;

            // Fills with the "calendar.background" colour, or the list background when that is
            // unset.
            if(isOpaque())
            {
                g.setColor(JCalendarField.this.style.getBackground("calendar.background") == null
                    ? UIManager.getColor("List.background")
                    : JCalendarField.this.style.getBackground("calendar.background"));
                g.fillRect(0, 0, sizeX, sizeY);
            }

            Image img = null;
            // The image is tried only when no calendar background is set or the grid is not
            // opaque. loadImage runs and waits on every paint, and a failed load leaves img null
            // so the bars below are painted solid.
            if (JCalendarField.this.style.getBackground("calendar.background")==null || !isOpaque()) {
                try {
                    img = loadImage();
                } catch (IOException ioe) {
                    img = null;
                }
                if (img!=null) {
                    g.drawImage(img, 0, 0, sizeX, sizeY, null);
                }
            }

            Font headerFont = JCalendarField.this.style.getFont("week")
                == null ? getFont()
                : JCalendarField.this.style.getFont("week");
            g.setFont(headerFont);
            FontMetrics fm = g.getFontMetrics(headerFont);
            int cellSizeX = isWeekNumbersAvailable ? sizeX / 8 : sizeX / 7;
            int cellSizeY = isTodayAvailable ? sizeY / 8 : sizeY / 7;

            // PAINT DAYS OF WEEK
            String weekdays[] = ((SimpleDateFormat)dateFormat).getDateFormatSymbols()
                .getShortWeekdays();
            int firstDayOfWeek = JCalendarField.this.calendar.getFirstDayOfWeek();
            // With an image showing, the weekday bar is filled only when a "week" background is
            // set explicitly; otherwise the image shows through. The height is cellSizeY - 1,
            // leaving a one-pixel gap above the first week row.
            if ((img==null) || (JCalendarField.this.style.getBackground("week") != null) ) {
              g.setColor(JCalendarField.this.style.getBackground("week") == null ?
                    UIManager.getColor("InternalFrame.activeTitleBackground") :
                      JCalendarField.this.style.getBackground("week"));
              g.fillRect(0, 0, sizeX, cellSizeY - 1);
            }
            Color weekForeground = JCalendarField.this.style.getForeground("week") == null ?
                    UIManager.getColor("InternalFrame.activeTitleForeground") :
                      JCalendarField.this.style.getForeground("week");
            if(isWeekNumbersAvailable)
            {
                // The week-number column title comes from style, "Wk" when unset, and is always
                // drawn in black.
                String str = JCalendarField.this.style.getObject("calendar.week", "title") == null ? "Wk"
                        : (String) JCalendarField.this.style.getObject("calendar.week", "title");
                g.setColor(java.awt.Color.black);
                g.drawString(str,
                    (cellSizeX - fm.stringWidth(str)) / 2,
                    (cellSizeY + fm.getAscent() - fm.getDescent()) / 2 + 1);
            }

            for(int i = 0; i < 7; i++)
            {
                // getShortWeekdays is indexed 1..7 from Calendar.SUNDAY, so this rotates column i
                // onto a weekday starting at firstDayOfWeek. Example: firstDayOfWeek MONDAY (2): i
                // = 0 gives (2 + 0 - 1) % 7 + 1 = 2, Monday; i = 6 gives 7 % 7 + 1 = 1, Sunday.
                String s = weekdays[(firstDayOfWeek + i - 1) % 7 + 1];
                // The style key follows the column index, so weekdaysTags[0] applies to whatever
                // day the first column shows.
                String weekColorChange = "week." + weekdaysTags[i];
                g.setColor(JCalendarField.this.style.getForeground(weekColorChange) == null ?
                        weekForeground : JCalendarField.this.style.getForeground(weekColorChange));
                g.drawString(s,
                    (i + (isWeekNumbersAvailable ? 1 : 0)) * cellSizeX +
                    (cellSizeX - fm.stringWidth(s)) / 2,
                    (cellSizeY + fm.getAscent() - fm.getDescent()) / 2 + 1);
            }

            // PAINT DAYS
            JCalendarField.this.calendar.setTime(new Date());
            // Today at midnight, so Date.equals can match it against the midnight cell dates.
            eliminateTime(JCalendarField.this.calendar);
            Date now = JCalendarField.this.calendar.getTime();
            // Stays null when nothing is selected; equals(null) is false, so no cell is then drawn
            // as selected.
            Date selDate = null;
            if(JCalendarField.this.date != null)
            {
                JCalendarField.this.calendar.setTime(JCalendarField.this.date);
                eliminateTime(JCalendarField.this.calendar);
                selDate = JCalendarField.this.calendar.getTime();
            }

            // Starts the walk at the 1st of the viewed month.
            JCalendarField.this.calendar.setTime(JCalendarField.this.viewDate);
            int month = JCalendarField.this.calendar.get(Calendar.MONTH);
            JCalendarField.this.calendar.set(Calendar.DAY_OF_MONTH, 1);
            // forces the calendar fields to be recomputed before the day of week is set
            JCalendarField.this.calendar.get(Calendar.DAY_OF_MONTH);
            // Moves back within that week to firstDayOfWeek. Example: the 1st is a Wednesday and
            // weeks start Monday, so the walk starts two days earlier, on the previous month's
            // last Monday. When the 1st already falls on firstDayOfWeek, the walk starts on the
            // 1st.
            JCalendarField.this.calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
            // Every cell date is midnight, so the equals tests against now and selDate compare
            // days only.
            eliminateTime(JCalendarField.this.calendar);
            // Always paints six full rows, 42 days, whatever the month's length. The row count
            // rises each time the walk reaches firstDayOfWeek again, and the loop leaves on the
            // 43rd day without drawing it.
            for(int row = 1; ; )
            {
                boolean isNow = JCalendarField.this.calendar.getTime().equals(now);
                boolean isSameMonth = (JCalendarField.this.calendar.get(Calendar.MONTH) == month);
                boolean isSelected = JCalendarField.this.calendar.getTime().equals(selDate);
                boolean disableByBefore = JCalendarField.this.disableBefore==null?false:( calendar.getTime().before(disableBefore)?true:false );
                boolean disableByAfter = JCalendarField.this.disableAfter==null?false:( calendar.getTime().after(disableAfter)?true:false );
                // Offset from the first day of week; adding 7 keeps it non-negative before %.
                // Example: weeks start Monday (2), so Sunday (1) gives (1 - 2 + 7) % 7 = 6, the
                // last column.
                int cellColumn = (JCalendarField.this.calendar.get(Calendar.DAY_OF_WEEK) -
                    firstDayOfWeek + 7) % 7;
                if(row >= 7)
                    break; // all six week rows painted

                // The week number is drawn once per row, in the extra leftmost column, as the
                // row's first day's WEEK_OF_YEAR.
                if(cellColumn == 0 && isWeekNumbersAvailable)
                {
                    Font weekNumbersFont = JCalendarField.this.style.getFont("week.numbers")==null?
                            getFont(): JCalendarField.this.style.getFont("week.numbers");
                    g.setFont(weekNumbersFont);
                    Color backColor = JCalendarField.this.style.getBackground("week.numbers");
                    if(backColor != null)
                    {
                        g.setColor(backColor);
                        // The highlight is an oval narrowed by the width-height difference.
                        // Example: cells 40 by 20 give correction 10, so the oval starts 5 pixels
                        // in and is 30 wide and 21 tall. Cells taller than wide make correction
                        // negative and the oval wider than the cell.
                        int correction = (cellSizeX - cellSizeY) / 2;
                        g.fillRect(correction / 2, row * cellSizeY - 1,
                            cellSizeX - correction, cellSizeY  + 1);
                    }
                    g.setColor(JCalendarField.this.style.getForeground("week.numbers") == null ?
                            java.awt.Color.blue : JCalendarField.this.style.getForeground("week.numbers"));
                    String s = Integer.toString(JCalendarField.this.calendar.get(Calendar.WEEK_OF_YEAR));
                    g.drawString(s,
                        (cellSizeX - fm.stringWidth(s) + 1) / 2,
                        row * cellSizeY +
                        (cellSizeY + fm.getAscent() - fm.getDescent()) / 2 - 1);
                }
                Font plainFont = JCalendarField.this.style.getFont("calendar") == null ?
                    getFont() : JCalendarField.this.style.getFont("calendar");
                g.setFont(plainFont);
                // Bold variant of the day font, used only for the selected day.
                Font boldFont =
                    new Font(plainFont.getName(), Font.BOLD, plainFont.getSize());
                // Colour precedence builds up in order: the base foreground, then Sundays, then
                // grey for other-month or disabled days, then the today and marked handling, and
                // last the selected colour, which wins.
                g.setColor(JCalendarField.this.style.getForeground("calendar.foreground") == null ?
                        UIManager.getColor("List.foreground") :
                        JCalendarField.this.style.getForeground("calendar.foreground"));
                // Tests the real weekday, not the column, so Sunday is coloured wherever it sits.
                if(JCalendarField.this.calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                    g.setColor(JCalendarField.this.style.getForeground("calendar.sunday") == null ?
                            java.awt.Color.red :
                            JCalendarField.this.style.getForeground("calendar.sunday"));

                if(!isSameMonth || disableByBefore || disableByAfter )
                {
                    g.setColor(JCalendarField.this.style.getForeground("calendar.inactive") == null ?
                            java.awt.Color.gray :
                            JCalendarField.this.style.getForeground("calendar.inactive"));
                }
                // Today gets a filled oval; the text colour chosen above is restored afterwards,
                // except that an other-month today uses the "calendar.todayInactive" colour.
                if(isNow)
                {
                    fm = g.getFontMetrics(plainFont);
                    Color oldColor = g.getColor();
                    Color todayColor = JCalendarField.this.style.getBackground("calendar.today") == null ?
                        ColorUtil.changeBrightness(UIManager.getColor("List.background"), 0.92f) :
                        JCalendarField.this.style.getBackground("calendar.today");
                    Color inactive = JCalendarField.this.style.getForeground("calendar.todayInactive") == null ?
                        UIManager.getColor("List.background") :
                        JCalendarField.this.style.getForeground("calendar.todayInactive");

                    g.setColor(todayColor);
                    int correction = (cellSizeX - cellSizeY) / 2;
                    g.fillOval((cellColumn + (isWeekNumbersAvailable ? 1 : 0)) *
                        cellSizeX + correction / 2, row * cellSizeY - 1,
                        cellSizeX - correction, cellSizeY + 1);

                    g.setColor(oldColor);
                    if(!isSameMonth)
                        g.setColor(inactive);
                }
                // Drawn after the today oval, so a marked today shows the marked colour on top.
                // The inactive colour defaults to the colour already in use, so unstyled
                // out-of-month marked days keep it.
                if (JCalendarField.this.markDay(JCalendarField.this.calendar.getTime())) {
                    fm = g.getFontMetrics(plainFont);
                    Color oldColor = g.getColor();
                    Color todayColor = JCalendarField.this.style.getBackground("calendar.marked") == null ?
                        ColorUtil.changeBrightness(UIManager.getColor("List.background"), 0.95f) :
                        JCalendarField.this.style.getBackground("calendar.marked");
                    Color inactive = JCalendarField.this.style.getForeground("calendar.markedInactive") == null ?
                        oldColor :
                        JCalendarField.this.style.getForeground("calendar.markedInactive");

                    g.setColor(todayColor);
                    int correction = (cellSizeX - cellSizeY) / 2;
                    g.fillOval((cellColumn + (isWeekNumbersAvailable ? 1 : 0)) *
                        cellSizeX + correction / 2, row * cellSizeY - 1,
                        cellSizeX - correction, cellSizeY + 1);

                    g.setColor(oldColor);
                    if(!isSameMonth)
                        g.setColor(inactive);
                }

                // The selected day is drawn last among the highlights and in bold, so it covers
                // the today and marked ovals.
                if(isSelected)
                {
                    fm = g.getFontMetrics(boldFont);
                    g.setFont(boldFont);
                    int correction = (cellSizeX - cellSizeY) / 2;
                    // With focus, a black oval under a selection-coloured one inset by 2 pixels on
                    // each side leaves a dark ring; without focus only the selection oval is
                    // drawn.
                    if(JCalendarField.this.hasFocus())
                    {
                        g.setColor(java.awt.Color.black);
                        g.fillOval((cellColumn + (isWeekNumbersAvailable ? 1 : 0)) *
                            cellSizeX + correction / 2, row * cellSizeY - 1,
                            cellSizeX - correction, cellSizeY + 1);

                        g.setColor(JCalendarField.this.style.getBackground("calendar.selected") == null ?
                                UIManager.getColor("List.selectionBackground") :
                                JCalendarField.this.style.getBackground("calendar.selected"));
                        g.fillOval((cellColumn + (isWeekNumbersAvailable ? 1 : 0)) *
                            cellSizeX + correction / 2 + 2, row * cellSizeY,
                            cellSizeX - correction - 4, cellSizeY - 1);
                    }
                    else
                    {
                        g.setColor(JCalendarField.this.style.getBackground("calendar.selected") == null ?
                                UIManager.getColor("List.selectionBackground") :
                                JCalendarField.this.style.getBackground("calendar.selected"));
                        g.fillOval((cellColumn + (isWeekNumbersAvailable ? 1 : 0)) *
                            cellSizeX + correction / 2, row * cellSizeY - 1,
                            cellSizeX - correction, cellSizeY + 1);
                    }
                    g.setColor(JCalendarField.this.style.getForeground("calendar.selected") == null ?
                            UIManager.getColor("List.selectionForeground") :
                            JCalendarField.this.style.getForeground("calendar.selected"));
                }
                // The text is centred with whatever metrics fm last held: plain or bold after a
                // highlight, otherwise the metrics of the weekday header font.
                String s = Integer.toString(JCalendarField.this.calendar.get(Calendar.DAY_OF_MONTH));
                g.drawString(s,
                    (cellColumn + (isWeekNumbersAvailable ? 1 : 0)) *
                    cellSizeX + (cellSizeX - fm.stringWidth(s) + 1) / 2,
                    row * cellSizeY +
                    (cellSizeY + fm.getAscent() - fm.getDescent()) / 2 - 1);

                // Stores the midnight date of this cell so the mouse handlers can map a click back
                // to it.
                dates[cellColumn][row] = JCalendarField.this.calendar.getTime();

                // Adding DAY_OF_YEAR carries over into the next month and year, so the walk
                // continues past December 31.
                JCalendarField.this.calendar.add(Calendar.DAY_OF_YEAR, 1);
                // Returning to the first day of week means the next day begins a new row.
                if(JCalendarField.this.calendar.get(Calendar.DAY_OF_WEEK) == firstDayOfWeek)
                    row++;
            }

            // PAINT TODAY
            if(isTodayAvailable)
            {
                // The bar is drawn in the "today" font but centred with the metrics of the
                // "calendar" font.
                Font todayFont = JCalendarField.this.style.getFont("today") == null ?
                    getFont() : JCalendarField.this.style.getFont("today");
                g.setFont(todayFont);
                fm = g.getFontMetrics(JCalendarField.this.style.getFont("calendar") == null ?
                    getFont() : JCalendarField.this.style.getFont("calendar"));

                // It fills from row 7 to the bottom; as with the weekday bar, an image shows
                // through unless a "today" background is set.
                if(img==null || JCalendarField.this.style.getBackground("today") != null) {
                  g.setColor(JCalendarField.this.style.getBackground("today") == null ?
                          UIManager.getColor("InternalFrame.activeTitleBackground") :
                          JCalendarField.this.style.getBackground("today"));
                  g.fillRect(0, cellSizeY * 7, sizeX,
                          sizeY - cellSizeY * 7);
                }
                String str = JCalendarField.this.style.getObject("calendar.today", "title") == null ? "Today: "
                        : (String) JCalendarField.this.style.getObject("calendar.today", "title");
                
                // The date text uses the default date format, not the dateFormat given to the
                // constructor.
                str += DateFormat.getDateInstance().format(new java.util.Date());
                g.setColor(JCalendarField.this.style.getForeground("today") == null ?
                        UIManager.getColor("InternalFrame.activeTitleForeground") :
                        JCalendarField.this.style.getForeground("today"));
                g.drawString(str,
                    (sizeX - fm.stringWidth(str)) / 2,
                    (cellSizeY + fm.getAscent() - fm.getDescent()) / 2 + 1 +
                    cellSizeY * 7);
            }
            // A one-pixel outline in "calendar.border", or the list foreground when that is unset.
            Color borderColor = UIManager.getColor("List.foreground");
            if ( JCalendarField.this.style.getForeground("calendar.border") != null )
                borderColor = JCalendarField.this.style.getForeground("calendar.border");
            g.setColor(borderColor);
            g.drawRect(0,0,getWidth()-1,getHeight()-1);

            // Restores the offset applied at the start.
            g.translate(-insets.left, -insets.top);
        } //}}}
    } //}}}

    //{{{ MonthScrollButton class
    private final class MonthScrollButton extends JButton
    {
        /**
         * Used for all four header arrows; none of them takes focus, so clicking an arrow leaves
         * focus where it was.
         */
        public MonthScrollButton(Icon icon)
        {
            super(icon);
            // Two pixels of empty space on each side of the icon.
            setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            setRequestFocusEnabled(false);
            setVerticalAlignment(SwingConstants.CENTER);
        }

        /**
         * Reapplies the "header.button" colours on each paint; ArrowIcon draws with this
         * foreground.
         */
        public void paint(Graphics g)
        {
            setForeground(JCalendarField.this.style.getForeground("header.button") == null ?
                    UIManager.getColor("InternalFrame.activeTitleForeground") :
                    JCalendarField.this.style.getForeground("header.button"));
            setBackground(JCalendarField.this.style.getBackground("header.button") == null ?
                    UIManager.getColor("InternalFrame.activeTitleBackground") :
                    JCalendarField.this.style.getBackground("header.button"));
            super.paint(g);
        }

        public boolean isFocusTraversable()
        {
            return false;
        }

        public boolean isFocusable()
        {
            return false;
        }
    } //}}}

    //{{{ ArrowIcon class
    private final class ArrowIcon implements Icon, SwingConstants
    {
        /**
         * EAST or WEST; any other value draws nothing.
         */
        protected int direction;

        public ArrowIcon(int direction)
        {
            this.direction = direction;
        }

        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            // Takes the button's foreground, which MonthScrollButton.paint has just set.
            g.setColor(c.getForeground());
            int height = getIconHeight();
            // The triangle spans half the icon. Example: icon height 12 gives size 6, xx = x + 3
            // and yy = y + 6, so the triangle covers columns x+3 to x+8.
            int size = height / 2;

            switch(direction)
            {
            case EAST:
                {
                    int xx = x + height / 2 - size / 2;
                    int yy = y + height / 2;
                    for(int j = 0; j < size; j++)
                    {
                        // The half-height shrinks from size - 1 to 0 as j grows, so the wide side
                        // is on the left and the tip on the right.
                        g.drawLine(xx + j, yy - (size - j - 1),
                            xx + j, yy + (size - j - 1));
                    }
                    break;
                }
            case WEST:
                {
                    int xx = x + height / 2 - size / 2;
                    int yy = y + height / 2;
                    for(int j = 0; j < size; j++)
                    {
                        // The half-height grows with j, so the tip is on the left and the wide
                        // side on the right.
                        g.drawLine(xx + j, yy - j, xx + j, yy + j);
                    }
                    break;
                }
            }
        }

        public int getIconHeight()
        {
            FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY)
                .createGraphics().getFontMetrics(JCalendarField.this.getFont());
            // Two thirds of the panel font's line height, measured offscreen; the icon is square,
            // since its width returns the same value.
            return fm.getHeight() * 2 / 3;
        }

        public int getIconWidth()
        {
            return getIconHeight();
        }
    } //}}}

    /**
     * Style key suffixes read by weekday header column index, giving keys such as "week.sun".
     */
    protected static final String[] weekdaysTags = {
        "sun", "mon", "tue",
        "wed", "thu", "fri",
        "sat"
    };

    /**
     * Nullable array of days to highlight, compared by day in markDay.
     */
    protected Date[] markDates = null;
    /**
     * Checked only by mousePressed.
     */
    private boolean selectionEnabled = true;
    /**
     * Run in insertion order by the month buttons; the constructor adds the default handlers
     * first.
     */
    private Vector prevMonthListeners = new Vector();
    private Vector nextMonthListeners = new Vector();

    /**
     * Listeners added here run after the built-in month step and receive the button's ActionEvent.
     */
    public void addPrevMonthActionListener(ActionListener l) {
      prevMonthListeners.add(l);
    }

    public void addNextMonthActionListener(ActionListener l) {
      nextMonthListeners.add(l);
    }

    /**
     * Path handed to Toolkit.getImage; null means no background image.
     */
    private String imageStr = null;

    /**
     * Returns null when no path is set or when the image does not finish loading successfully.
     */
    private Image loadImage() throws IOException
    {
        if ( imageStr==null ) return null;
        // The Frame is never shown; it serves only as the component MediaTracker needs.
        Frame tmpFrame = new Frame();
        Image tmpImage = tmpFrame.getToolkit().getImage(imageStr);

        MediaTracker tracker = new MediaTracker(tmpFrame);
        tracker.addImage(tmpImage, 0);
        // Blocks until the image loads or fails; an interrupt is ignored here, and the status
        // check below then rejects a load that is still unfinished.
        try {
            tracker.waitForID(0);
        } catch (InterruptedException iex) {
        }
        //check status for errors
        int code = tracker.statusID(0, true);
        // Any status other than COMPLETE, such as an error or an abort, yields null so the caller
        // paints without an image.
        if (code!=MediaTracker.COMPLETE) return null;

        return tmpImage;
    }
}
