/*
 * Static helpers for the console's Swing windows, gathered in a class that cannot be instantiated.
 * Most of them wrap another API in a line or two: Window and UIManager for placement, fonts and
 * colours; PolicyUtils, DPNUtils and MCInputValidator for name and address checks; Calendar for
 * day and month boundaries; and the Proxy server instances for remote-backup rights, events,
 * reports and retention policies. The calls made through a Proxy get…Instance method catch every
 * exception, log it through MCException, and return false or nothing. removeAllListeners calls
 * each component's own remove method through reflection.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventDescriptor;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.policy.MCInputValidator;
import com.fendalio.mc.policy.PolicyUtils;
import com.fendalio.mc.rpt.ReportDescriptor;
import com.fendalio.mc.util.MCDateUtils;
import com.fendalio.mc.util.MCException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import lt.selmera.swing.JCalendarField;
import lt.selmera.swing.JDateField;

/**
 * Static helpers shared by the console windows: placement, fonts, listeners, popups, name
 * checks, day boundaries and a few server look-ups.
 */
public class MCUtils {

    /**
     * Lines of the warning shown when a retention policy with advanced retention is applied.
     */
    public static final String[] msgAdvancedRetWarnBulk = {
        "The retention policy uses advanced retention.",
        "Advanced retention applies only to backups made by a schedule; other backups keep the basic retention."
    };

    /**
     * No instances can be made, because every member is static.
     */
    private MCUtils() {
    }

    // placement

    public static void centerOverParent(Window w, Component parent) {
        // setLocationRelativeTo centres the window on the parent, or on the screen when the parent
        // is null or not showing.
        w.setLocationRelativeTo(parent);
    }

    public static void centerScreen(Window w) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Uses the window's current size, so the window should be sized first. A 1920x1080 screen
        // and an 800x600 window give (560, 240), while a 0x0 window puts its corner at the screen
        // centre.
        w.setLocation((screen.width - w.getWidth()) / 2, (screen.height - w.getHeight()) / 2);
    }

    // windows

    public static void closeAllWindows() {
        // Window.getWindows lists every window the application has created and not yet released,
        // hidden ones included.
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    /**
     * Asks the user, then stops the status thread of the given frame, closes every window, drops
     * the server connection and ends the console.
     */
    public static void doExit(MCFrame statusThreadFrame) {
        // The null parent centres the question on the screen. Any answer but Yes, closing the
        // dialog included, leaves the console running.
        int answer = JOptionPane.showConfirmDialog(null, "Exit " + MCResource.getFrameTitle() + "?",
                "Exit", JOptionPane.YES_NO_OPTION);
        if (answer != JOptionPane.YES_OPTION) {
            return;
        }
        // The order is to stop the status thread, close the windows, drop the connection, and only
        // then end the JVM.
        if (null != statusThreadFrame) {
            statusThreadFrame.term();
        }
        closeAllWindows();
        Proxy.disconnect();
        System.exit(0);
    }

    // fonts and looks

    /**
     * Puts the console font in every font of the look and feel, keeping each font's style.
     */
    public static void setMCFont() {
        Font f = MCResource.getCompanyFont();
        Enumeration<Object> keys = UIManager.getDefaults().keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            // Each font default becomes the console font's name and size with the old font's
            // style, so a bold default stays bold. Components pick the new font up when they are
            // created or their UI is updated.
            if (value instanceof FontUIResource) {
                UIManager.put(key, new FontUIResource(f.getName(), ((Font) value).getStyle(), f.getSize()));
            }
        }
    }

    public static void setBoldFont(Component c) {
        // deriveFont keeps the family and size and changes only the style.
        c.setFont(c.getFont().deriveFont(Font.BOLD));
    }

    public static void setPlainFont(Component c) {
        c.setFont(c.getFont().deriveFont(Font.PLAIN));
    }

    public static void setBoldLabelFont(JLabel label) {
        // Starts from the console's plain label font, not from the label's current font, so the
        // family and size are reset as well.
        label.setFont(MCResource.getPlainLabelFont().deriveFont(Font.BOLD));
    }

    public static void setPlainLabelFont(JLabel label) {
        label.setFont(MCResource.getPlainLabelFont());
    }

    public static void setTreeNodeForeground(JComponent label, boolean selected) {
        // Uses the look and feel's tree colours, so a label inside a tree cell renderer matches
        // the ordinary rows and the selected rows.
        label.setForeground(UIManager.getColor(selected ? "Tree.selectionForeground" : "Tree.textForeground"));
    }

    /**
     * Toolbar style for a button that shows only an image.
     */
    public static void setImageButtonSettings(JButton button, String toolTipText) {
        button.setToolTipText(toolTipText);
        // With no margin, border or fill, only the image shows. Rollover is on, so a rollover
        // icon, if one is set, appears on hover.
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setBorderPainted(false);
        button.setFocusPainted(false);
        button.setContentAreaFilled(false);
        button.setRolloverEnabled(true);
    }

    public static void setWidgetsEnabledFalse(Component[] widgets) {
        for (Component c : widgets) {
            c.setEnabled(false);
        }
    }

    /**
     * Dates after MCDateUtils.getMaxDate cannot be picked from the field's popup calendar.
     */
    public static void disableCalendarAfterMaxDate(JDateField field) {
        disableCalendarAfterMaxDate(field.getPopupCalendar());
    }

    public static void disableCalendarAfterMaxDate(JCalendarField calendar) {
        calendar.disableAfter(MCDateUtils.getMaxDate());
    }

    // listeners

    public static void addActions(Component[] widgets, ActionListener action) {
        for (Component c : widgets) {
            // Only buttons of any AbstractButton kind, combo boxes and text fields take the
            // listener. Components of other types are passed over without error.
            if (c instanceof AbstractButton) {
                ((AbstractButton) c).addActionListener(action);
            } else if (c instanceof JComboBox) {
                ((JComboBox) c).addActionListener(action);
            } else if (c instanceof JTextField) {
                ((JTextField) c).addActionListener(action);
            }
        }
    }

    /**
     * These are the only listener kinds that removeAllListeners strips. Any other kind, such as a
     * PropertyChangeListener, stays on the component.
     */
    private static final Class[] LISTENER_TYPES = {
        ActionListener.class, java.awt.event.ItemListener.class, ChangeListener.class,
        ListSelectionListener.class, java.awt.event.KeyListener.class, java.awt.event.MouseListener.class,
        java.awt.event.FocusListener.class
    };

    /**
     * Removes the listeners the console added to the component (and to the document of a text
     * component). Those of the look and feel, which the JDK loads, stay in place.
     */
    public static void removeAllListeners(Component c) {
        // Each type is removed through the component's own public remover, which removeListeners
        // finds by reflection.
        for (Class type : LISTENER_TYPES) {
            removeListeners(c, type);
        }
        // Document listeners belong to the text component's Document rather than to the component,
        // so they are removed from the Document.
        if (c instanceof JTextComponent) {
            removeDocumentListeners((JTextComponent) c);
        }
    }

    public static void removeActionListeners(Component c) {
        removeListeners(c, ActionListener.class);
    }

    public static void removeItemListeners(Component c) {
        removeListeners(c, java.awt.event.ItemListener.class);
    }

    public static void removeKeyListeners(Component c) {
        removeListeners(c, java.awt.event.KeyListener.class);
    }

    public static void removeDocumentListeners(JTextComponent c) {
        Document doc = c.getDocument();
        // Only AbstractDocument exposes its list of listeners, so a Document of another type keeps
        // its listeners.
        if (doc instanceof AbstractDocument) {
            for (DocumentListener l : ((AbstractDocument) doc).getDocumentListeners()) {
                // A null class loader means the class came from the bootstrap loader, which holds
                // the JDK's own classes. Only listeners of other classes are removed.
                if (l.getClass().getClassLoader() != null) {
                    doc.removeDocumentListener(l);
                }
            }
        }
    }

    private static void removeListeners(Component c, Class type) {
        // The loop runs over the array fetched before any removal, so removing listeners does not
        // disturb it.
        EventListener[] listeners = c.getListeners(type);
        for (EventListener l : listeners) {
            if (l.getClass().getClassLoader() == null) {
                continue;
            }
            try {
                // The method name comes from the type's simple name, so ActionListener gives
                // removeActionListener(ActionListener). getMethod finds only public methods,
                // inherited ones included.
                c.getClass().getMethod("remove" + type.getSimpleName(), type).invoke(c, l);
            } catch (NoSuchMethodException e) {
                // If the component has no public remover for this type, the rest of the type is
                // skipped, since every listener of it would fail the same way.
                return;
            } catch (Exception e) {
                // Any other reflection failure is logged, and the loop goes on to the next
                // listener.
                MCException.logException(e);
            }
        }
    }

    // popups

    /**
     * Shows the popup at the mouse; the row under the mouse is selected first unless it is
     * already part of the selection.
     */
    public static void showTablePopup(JPopupMenu popup, MouseEvent e, JTable table, Component invoker) {
        int row = table.rowAtPoint(e.getPoint());
        // rowAtPoint gives -1 below the last row, and then the selection is left unchanged. A
        // click on a row that is already selected keeps a selection of several rows intact.
        if (row >= 0 && !table.isRowSelected(row)) {
            table.setRowSelectionInterval(row, row);
        }
        // e.getX and e.getY are relative to the event's source, so the popup lines up with the
        // mouse when invoker is that source.
        popup.show(invoker, e.getX(), e.getY());
    }

    public static void showTreePopup(JPopupMenu popup, MouseEvent e, JTree tree, Component invoker) {
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        // getPathForLocation gives null over empty space, and then the selection is left as it is.
        if (null != path && !tree.isPathSelected(path)) {
            tree.setSelectionPath(path);
        }
        popup.show(invoker, e.getX(), e.getY());
    }

    // names and input

    public static boolean nameValidated(String name) {
        return PolicyUtils.nameValidated(name);
    }

    public static boolean nameValidated(String name, String validInputCharacterSet) {
        return PolicyUtils.nameValidated(name, validInputCharacterSet);
    }

    /**
     * A name for the grid's account tree: the usual name rules, and no blanks.
     */
    public static boolean avmgrNameValidated(String name, String validInputCharacterSet, int maxLen) {
        // The general name rules with the length limit run first, and the DPNUtils check runs only
        // if they pass.
        return PolicyUtils.nameValidated(name, validInputCharacterSet, maxLen)
                && DPNUtils.avmgrNameValidated(name, "");
    }

    public static void showNameInvalidError(Component c) {
        JOptionPane.showMessageDialog(c, "The name is not valid.", "Invalid Name", JOptionPane.ERROR_MESSAGE);
    }

    public static void showNameInvalidError(Component c, String name) {
        JOptionPane.showMessageDialog(c, "\"" + name + "\" is not a valid name.", "Invalid Name",
                JOptionPane.ERROR_MESSAGE);
    }

    public static void showNameInvalidError(Component c, String name, String reason) {
        JOptionPane.showMessageDialog(c, "\"" + name + "\" is not a valid name.\n" + reason, "Invalid Name",
                JOptionPane.ERROR_MESSAGE);
    }

    public static void showNameDuplicatedError(Component c) {
        JOptionPane.showMessageDialog(c, "The name is already in use.", "Duplicate Name", JOptionPane.ERROR_MESSAGE);
    }

    public static void showLabelValueTooLong(JTextField field) {
        JOptionPane.showMessageDialog(field, "The label may be at most " + MCPreferences.getMaxBackupLabelLength()
                + " characters long.", "Label Too Long", JOptionPane.ERROR_MESSAGE);
        // Focus goes back to the field once the message closes, so the user can shorten the label
        // there.
        field.requestFocusInWindow();
    }

    public static boolean validateEmail(String address) {
        return null != address && address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /**
     * True when the host name or address resolves.
     */
    public static boolean validateIPAddress(String host) {
        // Null or empty input fails before any look-up. Otherwise the result depends on whether
        // MCInputValidator can resolve the host.
        return MCInputValidator.isNonNullNonEmptyString(host) && null != MCInputValidator.getInetAddress(host);
    }

    public static boolean validateURL(String url) {
        try {
            // Checks only the syntax and whether the protocol is known; nothing is contacted. Null
            // or text without a known protocol throws, and the method gives false.
            new URL(url);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getFullyQualifiedName(String domain, String name) {
        // Adds a slash only when the domain lacks a trailing one, so ("/clients", "a") and
        // ("/clients/", "a") both give "/clients/a". A null domain throws NullPointerException.
        return domain.endsWith("/") ? domain + name : domain + "/" + name;
    }

    // days

    public static Date getStartOfDayDate(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Clears the time fields in the default time zone, which gives the local midnight at the
        // start of that day.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static Date getEndOfDayDate(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // The last millisecond of the day, 23:59:59.999, so a range that ends here covers the
        // whole day.
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }

    public static long getStartOfDayInMilliSeconds(Date d) {
        return getStartOfDayDate(d).getTime();
    }

    public static long getEndOfDayInMilliSeconds(Date d) {
        return getEndOfDayDate(d).getTime();
    }

    public static String getStartOfDay(Date d) {
        return MCDateFormat.formatForDisplay(getStartOfDayDate(d));
    }

    public static String getEndOfDay(Date d) {
        return MCDateFormat.formatForDisplay(getEndOfDayDate(d));
    }

    public static Date setFirstDayOfMonth(Date d) {
        Calendar c = Calendar.getInstance();
        // Clears the time before setting the day, so the result is 00:00:00.000 on day 1 of the
        // same month.
        c.setTime(getStartOfDayDate(d));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    public static Date setLastDayOfMonth(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(getEndOfDayDate(d));
        // Sets the time before the day, and getActualMaximum reads the month of d. A 30-day month
        // gives day 30 at 23:59:59.999.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    public static String getCurrentTime() {
        return MCDateFormat.formatForDisplay(new Date());
    }

    /**
     * A sorted copy: in the natural order of the elements where they have one, else by their
     * text.
     */
    public static Vector doSort(Vector v) {
        // Sorts a copy, so the given Vector keeps its order. Collections.sort is stable, so
        // elements that compare equal keep their relative order.
        Vector sorted = new Vector(v);
        Collections.sort(sorted, new Comparator<Object>() {
            public int compare(Object o1, Object o2) {
                return TableSorter.compareValues(o1, o2);
            }
        });
        return sorted;
    }

    // plugins and backups

    public static boolean isVmwareImageBackup(int pluginNumber) {
        return PluginKind.isVcbImagePlugin(pluginNumber);
    }

    public static int getIrPluginNumber(int pluginNumber) {
        return PluginKind.getIrPluginNumber(pluginNumber);
    }

    public static boolean isClientVmProxy(AvmgrTreeNode node) {
        return node.isVirtualMachineProxyClient();
    }

    public static boolean remoteBackupInSelection(AppSnapup[] backups) {
        // Stops at the first backup at a remote location. An empty array gives false.
        for (AppSnapup s : backups) {
            if (s.isRemoteLocation()) {
                return true;
            }
        }
        return false;
    }

    public static boolean canManageRemoteBackups() {
        try {
            // A server error is logged and taken as no permission.
            return Proxy.getEbmsInstance().canManageRemoteBackups();
        } catch (Exception e) {
            MCException.logException(e);
            return false;
        }
    }

    public static boolean allowManageRemoteBackupsAtSource() {
        try {
            // As in canManageRemoteBackups, a failure is logged and gives false.
            return Proxy.getEbmsInstance().allowManageRemoteBackupsAtSource();
        } catch (Exception e) {
            MCException.logException(e);
            return false;
        }
    }

    // server look-ups

    public static EventDescriptor getEventDescriptor(int eventCode) {
        // Answered from EventDescriptorCache. Unlike the Proxy calls in this class, nothing here
        // is caught.
        return EventDescriptorCache.getInstance().getEventDescriptor(eventCode);
    }

    public static void throwMCEvent(Event ev) {
        try {
            // A failure to publish is only logged, so the caller does not learn that the event was
            // not sent.
            Proxy.getEventInstance().publish(ev);
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * True when another report of the same domain already has the report's name.
     */
    public static boolean reportNameDuplicated(ReportDescriptor rd) {
        try {
            for (ReportDescriptor other : Proxy.getReportInstance().getReportsExclusive(rd.getDomain()).values()) {
                // The report's own ID is skipped, so saving a report under its current name is not
                // a duplicate. A server error is logged and counts as no duplicate.
                if (other.getName().equals(rd.getName()) && !other.getID().equals(rd.getID())) {
                    return true;
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        return false;
    }

    private static boolean isAdvancedRetention(String retentionId) {
        // A null ID counts as basic retention, with no server call.
        if (null == retentionId) {
            return false;
        }
        try {
            RetentionPolicyDescriptor rpd = Proxy.getClientInstance().getRetentionPolicyDescriptor(retentionId);
            // getOverride marks advanced retention. A missing policy or any server error counts as
            // basic.
            return null != rpd && rpd.getOverride();
        } catch (Exception e) {
            MCException.logException(e);
            return false;
        }
    }

    private static boolean showAdvancedRetentionWarning(Component c) {
        StringBuffer buf = new StringBuffer();
        for (String line : msgAdvancedRetWarnBulk) {
            // Ends every line with a newline, which JOptionPane shows as a line break.
            buf.append(line).append('\n');
        }
        JOptionPane.showMessageDialog(c, buf.toString(), "Advanced Retention", JOptionPane.WARNING_MESSAGE);
        // Always returns true, so it can close the && chains of the public forms.
        return true;
    }

    /**
     * Warns when the retention policy given to a schedule uses advanced retention.
     *
     * @return whether the warning was shown
     */
    public static boolean showAdvancedRetentionWarning(String retentionId, String scheduleId, Component c) {
        // Short-circuit order: with no schedule there is no server look-up and no dialog. The
        // warning shows only for a schedule whose policy uses advanced retention.
        return null != scheduleId && isAdvancedRetention(retentionId) && showAdvancedRetentionWarning(c);
    }

    public static boolean showAdvancedRetentionWarning(String retentionId, ArrayList<String> scheduleIds,
            Component c) {
        // Works like the single-schedule form, but for a list. An empty list skips the look-up,
        // and a null list throws.
        return !scheduleIds.isEmpty() && isAdvancedRetention(retentionId) && showAdvancedRetentionWarning(c);
    }

    /**
     * Bulk form: the three lists run in parallel; returns the clients whose retention policy uses
     * advanced retention, for the caller to report.
     */
    public static ArrayList showAdvancedRetentionWarning(ArrayList<String> retentionIds, ArrayList<String> groupIds,
            ArrayList<String> clients, Component c) {
        ArrayList affected = new ArrayList();
        // No dialog is shown here. The clients whose retention policy uses advanced retention are
        // collected in order. retentionIds must hold at least as many entries as clients, or get
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < clients.size(); i++) {
            if (isAdvancedRetention(retentionIds.get(i))) {
                affected.add(clients.get(i));
            }
        }
        return affected;
    }
}
