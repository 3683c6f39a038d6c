/*
 * Builds a panel with a titled border that holds a From date field and a To date field. Each field
 * sits in its own left-aligned row, and the two rows go into a one-column grid at the top of the
 * panel. The getters read the fields directly, setInitialDates writes both fields, and
 * setPanelEnabled switches the labels and the fields together. The row panels are protected and
 * the grid is public, so subclasses and callers can add widgets to the rows or change the grid's
 * layout.
 */
package com.fendalio.mc.gui.console;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A From and a To date, one above the other, in a titled border.
 */
@SuppressWarnings("serial")
public class MCDateFilterPanel extends JPanel {

    public MCJDateField cmbFromDate = new MCJDateField();
    public MCJDateField cmbToDate = new MCJDateField();
    /**
     * GridLayout(0, 1) allows any number of rows in a single column, so the From row sits above
     * the To row.
     */
    public JPanel pnl = new JPanel(new GridLayout(0, 1));
    protected JLabel lblFrom = new JLabel("From:");
    protected JLabel lblTo = new JLabel("To:");
    protected JPanel pnlFrom = new JPanel(new FlowLayout(FlowLayout.LEFT));
    protected JPanel pnlTo = new JPanel(new FlowLayout(FlowLayout.LEFT));

    public MCDateFilterPanel() {
        super(new BorderLayout());
        setBorder(MCResource.getTitledBorder("Date Range"));
        pnlFrom.add(lblFrom);
        pnlFrom.add(cmbFromDate);
        pnlTo.add(lblTo);
        pnlTo.add(cmbToDate);
        pnl.add(pnlFrom);
        pnl.add(pnlTo);
        add(pnl, BorderLayout.NORTH);
        // Both start at today, as MCJDateField's calendar does: callers may read them first.
        setInitialDates(new Date(), new Date());
    }

    public Date getFromDate() {
        return cmbFromDate.getDate();
    }

    public Date getToDate() {
        return cmbToDate.getDate();
    }

    public void setInitialDates(Date from, Date to) {
        cmbFromDate.setDate(from);
        cmbToDate.setDate(to);
    }

    public void setPanelEnabled(boolean b) {
        lblFrom.setEnabled(b);
        lblTo.setEnabled(b);
        cmbFromDate.setEnabled(b);
        cmbToDate.setEnabled(b);
    }
}
