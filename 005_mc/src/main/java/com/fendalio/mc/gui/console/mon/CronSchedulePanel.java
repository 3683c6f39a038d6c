package com.fendalio.mc.gui.console.mon;

import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.sch.ScheduleDescriptor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class CronSchedulePanel extends JPanel {

	/**
	 * Combo items are 1..24, the same keys CronScheduleComboBoxRenderer uses for its labels. Item
	 * n is stored at index n-1.
	 */
	private Vector<Integer> vValues = new Vector<Integer>() {
		{
			add(1); add(2); add(3); add(4);
			add(5); add(6); add(7); add(8);
			add(9); add(10); add(11); add(12);
			add(13); add(14); add(15); add(16);
			add(17); add(18); add(19); add(20);
			add(21); add(22); add(23); add(24);
		}
	};
	
    MCComboBox cmbEarly = null;
    /**
     * cmbLate always exists even without a late descriptor, so getSelectedLateHour never sees
     * null. cmbEarly stays null when sdEarly is null.
     */
    MCComboBox cmbLate = new MCComboBox(vValues);

    public CronSchedulePanel(ScheduleDescriptor sdEarly, ScheduleDescriptor sdLate) {

    	JLabel lbl = new JLabel("Scheduled run times:");
    	MCUtils.setBoldLabelFont(lbl);

    	// panel to contain the two scheduler panels

		BorderLayout blPanel = new BorderLayout();
		blPanel.setVgap(5);
    	JPanel pnl = new JPanel(blPanel);

    	// the renderer for the hours of the day combo boxes

    	CronScheduleComboBoxRenderer r = new CronScheduleComboBoxRenderer();

    	// create and add a panel for the first schedule

    	if (sdEarly != null) {
    		
    		cmbEarly = new MCComboBox(vValues);
    		// A single renderer instance is shared by both combo boxes.
    		cmbEarly.setRenderer(r);
    		
    		// getCmbPanel adds cmbEarly to the panel, so the combo must be created before this
    		// call.
    		JPanel pnlScheduleEarly = getCmbPanel(sdEarly.getName(), true);
    		pnl.add(pnlScheduleEarly,BorderLayout.NORTH);
    		
    		setupTimes(sdEarly, cmbEarly);
    	}

    	// create and add a panel for the second schedule

    	if (sdLate != null) {

    		cmbLate = new MCComboBox(vValues);
    		cmbLate.setRenderer(r);
    		
    		// Likewise, cmbLate must be replaced before getCmbPanel adds it.
    		JPanel pnlScheduleLate = getCmbPanel(sdLate.getName(), false);
    		pnl.add(pnlScheduleLate,BorderLayout.SOUTH);

    		setupTimes(sdLate, cmbLate);
    	}

    	// finally add components to this outer panel and do some cosmetic work

		BorderLayout bl = new BorderLayout();
		bl.setVgap(5);
		
        setLayout(bl);
    	add(lbl,BorderLayout.CENTER);
    	add(pnl,BorderLayout.SOUTH);

    	setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
    	
    }

    
    /*
     * private method to build the panel with a schedule's title label
     * and its hour combo box.
     */
    
    private JPanel getCmbPanel(String title, boolean early) {
    	
    	BorderLayout bl = new BorderLayout();
        JPanel pnl = new JPanel();
        pnl.setLayout(bl);
        bl.setVgap(0); 
        
        JLabel lbl = new JLabel(title);
    	lbl.setHorizontalAlignment(SwingConstants.LEFT);

    	FlowLayout flLbl = new FlowLayout(FlowLayout.LEFT);
    	FlowLayout flCmb = new FlowLayout(FlowLayout.LEFT);
		flLbl.setVgap(0);
		flCmb.setVgap(0);
        JPanel pnlLbl = new JPanel(flLbl);
        JPanel pnlCmb = new JPanel(flCmb);
        
        pnlLbl.setBorder(new EmptyBorder(0, 0, 0, 0));
        pnlCmb.setBorder(new EmptyBorder(0, 0, 0, 0));

        pnlLbl.add(lbl);
        if (early) {
        	pnlCmb.add(cmbEarly);
        } else {
        	pnlCmb.add(cmbLate);
        }

        pnl.add(pnlLbl,BorderLayout.NORTH);
        pnl.add(pnlCmb,BorderLayout.SOUTH);

        return pnl;
    	
    }

    
    /*
     * Returns the selected hour value for each schedule combo box
     */
    
    public int getSelectedEarlyHour() {

    	// Returns the item value 1..24 as stored, not a 0-based hour. Call this only when an early
    	// descriptor was given, because cmbEarly is null otherwise.
    	Integer i = (Integer)cmbEarly.getSelectedItem();
    	return i.intValue();
    	
    }

    public int getSelectedLateHour() {

    	Integer i = (Integer)cmbLate.getSelectedItem();
    	return i.intValue();
    	
    }
    
    
    /*
     * Selects in the combo box the first hour that is set in the
     * schedule descriptor's hours of day, adjusted to the current time.
     */

    private void setupTimes(ScheduleDescriptor sd, MCComboBox cmb) {

    	boolean hod[] = sd.getAdjustedHod(Calendar.getInstance());

    	// Index 0 of hod is never examined. hod[i] selects item i, found at vValues index i-1. For
    	// example, if hod[3] is the first true entry, item 3 ("2:00 AM") is selected. If no entry
    	// is true, the combo keeps its default selection.
    	for (int i = 1; i < hod.length; i++) {
    		if (hod[i] == true) {
       			cmb.setSelectedItem(vValues.get(i - 1));
				break;
    		}
    	}
    	    	
    }
    
}
