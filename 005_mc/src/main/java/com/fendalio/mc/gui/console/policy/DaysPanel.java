/*
 * Lets the user tick days of the week with seven check boxes in two rows (Sunday to Wednesday,
 * then Thursday to Saturday), plus buttons that tick or clear them all. Callers read the public
 * check boxes directly or call isAnySelected. The dayChecks array is what the bulk buttons,
 * isAnySelected and setWidgetsEnabled loop over.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 *  DaysPanel - creates a panel with check boxes to select days of the week
 */
public class DaysPanel extends JPanel {
    
    //
    //
    //  ---------- FIELDS ----------
    //
    //  
    
    JPanel pnlFirstRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel pnlSecondRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    
    public JCheckBox cxSun    = new JCheckBox("Sunday");
    public JCheckBox cxMon    = new JCheckBox("Monday");
    public JCheckBox cxTues   = new JCheckBox("Tuesday");
    public JCheckBox cxWed    = new JCheckBox("Wednesday");
    public JCheckBox cxThurs  = new JCheckBox("Thursday");
    public JCheckBox cxFri    = new JCheckBox("Friday");
    public JCheckBox cxSat    = new JCheckBox("Saturday");
    
    /**
     * Must stay below the check-box fields: field initializers run in order, so moving it above
     * them would fill the array with nulls.
     */
    JCheckBox[] dayChecks = {cxSun, cxMon, cxTues, cxWed,
                             cxThurs, cxFri, cxSat};
    
    MCButton btnSelectAll   = new MCButton("Select All");
    MCButton btnClearAll    = new MCButton("Unselect All");
    

    //
    //
    //  ---------- CONSTRUCTORS ----------
    //
    //
    
    
    public DaysPanel() {
        
        jbInit();
        
    }
    
    //
    //
    //  ---------- PRIVATE METHODS ----------
    //
    //
    
    private void jbInit() {
        
        // The three rows go to North, Center and South, inside an etched border.
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(412, 95));
        
        pnlFirstRow.add(cxSun);
        pnlFirstRow.add(cxMon);
        pnlFirstRow.add(cxTues);
        pnlFirstRow.add(cxWed);
        
        pnlSecondRow.add(cxThurs);
        pnlSecondRow.add(cxFri);
        pnlSecondRow.add(cxSat);
        
        pnlButtons.add(btnSelectAll);
        pnlButtons.add(btnClearAll);
        
        this.setBorder(new EtchedBorder());
        this.add(pnlFirstRow, BorderLayout.NORTH);
        this.add(pnlSecondRow, BorderLayout.CENTER);
        this.add(pnlButtons, BorderLayout.SOUTH);
        
        btnSelectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < dayChecks.length; i++)
                    dayChecks[i].setSelected(true);
            }
        });
        
        btnClearAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < dayChecks.length; i++)
                    dayChecks[i].setSelected(false);
            }
        });
    }
    
    //
    //
    //  ---------- PUBLIC METHODS ----------
    //
    //
    
    
    public boolean isAnySelected() {
        // Checks all seven boxes without stopping early and returns false when none is ticked.
        boolean anySelected = false;
        for (int i = 0; i < dayChecks.length; i++) {
            boolean selected = dayChecks[i].isSelected();
            if (selected)
                anySelected = true;
        }
        return anySelected;
    }
    
    
    /**
     * Disables the two buttons as well, so Select All cannot change a disabled panel.
     */
    public void setWidgetsEnabled(boolean enabled) {
        for (int i = 0; i < dayChecks.length; i++)
            dayChecks[i].setEnabled(enabled);
        btnSelectAll.setEnabled(enabled);
        btnClearAll.setEnabled(enabled);
    }
    
    // 
    // Removes the listeners from the buttons:
    public void cleanup() {
        // After this the buttons do nothing when clicked; the check boxes keep their current
        // state.
        MCUtils.removeAllListeners(btnSelectAll);
        MCUtils.removeAllListeners(btnClearAll);
    }
}
