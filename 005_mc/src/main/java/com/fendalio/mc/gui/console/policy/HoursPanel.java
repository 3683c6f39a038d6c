/*
 * Builds a Swing panel where the user picks times of day (hour 01–12, a five-minute step and
 * AM/PM), adds them to a scheduled list, removes them again, and chooses a per-run limit in hours.
 * Each time is a long millisecond value stored in unsortedListModel. The JList shows those values
 * through a SortedListModel wrapper set to descending order. The hoursSelected flags record which
 * hours of the day already hold an entry, so doAdd can offer to replace the existing time rather
 * than keep two in one hour. timeAdded and timeRemoved record the latest add and removals until a
 * caller reads and resets them.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HoursPanel extends JPanel {

	/**
	 * Owner window for the confirm and message dialogs shown by doAdd and showAlreadyExistMessage.
	 */
	private Window parent;

	/*
	 * LAYOUT --------------------------------------------------- | pnl1 | 
	 * pnl2 (btnAdd/btnRemove) | pnl3 |
	 */
	JPanel pnlChecks = new JPanel(new GridBagLayout());

	JPanel pnlSouth = new JPanel(new BorderLayout());
	JPanel pnlSouthEast = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	JPanel pnlSouthWest = new JPanel(new FlowLayout(FlowLayout.LEFT));
	

	JPanel pnl1Outer = new JPanel(new BorderLayout());
	JPanel pnl1OuterSpacer = new JPanel();

	// 3 sub panels laid out side by side in pnlChecks
	JPanel pnl1 = new JPanel(new GridBagLayout());
	JPanel pnl2 = new JPanel(new GridBagLayout());
	JPanel pnl3 = new JPanel(new GridBagLayout());
	JPanel pnl1_1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

	/**
	 * Indexed by HOUR_OF_DAY (0–23); true means the list holds a time in that hour. doAdd and
	 * populateList set flags, and doRemove clears them.
	 */
	boolean[] hoursSelected = new boolean[24];

	/**
	 * Labels for the hour combo box; index 11 is "12", which setTimeTo12Am relies on.
	 */
	private String[] hoursArray = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
	private String[] minutesIntervalArray = {"00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55" };

	public JComboBox cmbTimeHour = new JComboBox();
	public JComboBox cmbTimeMinutes = new JComboBox();
	public JComboBox cmbTimeAmPm = new JComboBox();

	private JLabel lblSelectTime = new JLabel("Select Daily Times:");
	private JLabel lblColon = new JLabel(":");

	private MCButton btnAdd = new MCButton("Add >");
	private MCButton btnRemove = new MCButton("< Remove");

	private MCScrollPane listScrollPane;
	private JList list = new JList();
	/**
	 * Backing store of times in insertion order; the sorted model below is only a view over it.
	 */
	public DefaultListModel unsortedListModel;
	/**
	 * List rows are positions in this sorted view, so they must be mapped with
	 * toUnsortedModelIndices before indexing unsortedListModel.
	 */
	public SortedListModel sortedListModel;
	JLabel lblScheduledTime = new JLabel("Scheduled Times:");

	JLabel lblMinutes = new JLabel("Limit each run to (hours):");
	/**
	 * Filled with Integer values 1 to 23 in jbInit.
	 */
	JComboBox cmbHours = new JComboBox();

	/**
	 * Millisecond value of the last time doAdd appended; 0 after resetTimeAddedValues.
	 */
	private long timeAdded = 0;
	/**
	 * Times taken out by the latest doRemove or removeExistingSchedule; each of those clears it
	 * before adding.
	 */
	private Vector<Long> timeRemoved = new Vector<Long>();

	public HoursPanel(Window parent) {
		this.parent = parent;
		unsortedListModel = new DefaultListModel();
		sortedListModel = new SortedListModel(unsortedListModel);
		sortedListModel.setSortOrder(SortedListModel.SortOrder.DESCENDING);
		jbInit();
	}

	/**
	 * Add all components to this panel.
	 */
	private void jbInit() {
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(425,174));

		for (int i = 0; i < hoursArray.length; i++) {
			cmbTimeHour.addItem(hoursArray[i]);
		}
		
		for(int i=0; i<minutesIntervalArray.length; i++) {
			cmbTimeMinutes.addItem(minutesIntervalArray[i]);
		}
		
		cmbTimeAmPm.addItem(new String("AM"));
		cmbTimeAmPm.addItem(new String("PM"));
		

		

		// Run limit choices run from 1 to 23, so the first item is 1.
		for (int i = 1; i <= 23; i++) {
			cmbHours.addItem(new Integer(i));
		}

		GridBagConstraints c1 = new GridBagConstraints();
		c1.gridx = 0;
		c1.gridy = 0;
		c1.anchor = GridBagConstraints.FIRST_LINE_START;
		c1.weightx = 1.0;
		c1.insets = new Insets(0, 15, 0, 30);
		pnl1.add(lblSelectTime, c1);
		pnl1_1.add(cmbTimeHour);
		pnl1_1.add(lblColon);
		pnl1_1.add(cmbTimeMinutes);
		pnl1_1.add(cmbTimeAmPm);

		c1 = new GridBagConstraints();
		c1.gridy = 1;
		c1.gridx = 0;
		c1.anchor = GridBagConstraints.FIRST_LINE_START;
		c1.weightx = 1.0;
		c1.insets = new Insets(0, 10, 67, 0);
		pnl1.add(pnl1_1, c1);

		GridBagConstraints bagConstraints = new GridBagConstraints();
		bagConstraints.gridx = 0;
		bagConstraints.gridy = 0;
		bagConstraints.fill = GridBagConstraints.BOTH;
		bagConstraints.weightx = 0.5;
		bagConstraints.weighty = 1.0;
		bagConstraints.insets = new Insets(0, 10, 0, 0);
		pnlChecks.add(pnl1, bagConstraints);

 
		btnAdd.setActionCommand("Add");
		btnAdd.setFocusPainted(false);
		btnAdd.setToolTipText("Add time to Scheduled Time list");
		GridBagConstraints c2 = new GridBagConstraints();
		c2.fill = GridBagConstraints.HORIZONTAL;
		c2.gridx = 0;
		c2.gridy = 0;
		c2.insets = new Insets(0, 0, 0, 0);
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doAdd();
			}
		});
		pnl2.add(btnAdd, c2);

		btnRemove.setEnabled(false);
		btnRemove.setFocusPainted(false);
		btnRemove.setToolTipText("Remove time from Scheduled Time list");
		btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doRemove();
			}
		});
		c2.gridy = 1;
		c2.insets = new Insets(25, 0, 0, 0);
		pnl2.add(btnRemove, c2);

		bagConstraints = new GridBagConstraints();
		bagConstraints.gridx = 1;
		bagConstraints.gridy = 0;
		bagConstraints.fill = GridBagConstraints.BOTH;
		bagConstraints.weightx = 0.25;
		bagConstraints.weighty = 1.0;
		pnlChecks.add(pnl2, bagConstraints);

		GridBagConstraints c3 = new GridBagConstraints();
		c3.gridx = 0;
		c3.gridy = 0;
		pnl3.add(lblScheduledTime, c3);

		ScheduledTimeListRenderer cellRenderer = new ScheduledTimeListRenderer();
		// Replaces the JList built in the field initializer with one bound to the sorted view.
		list = new JList(sortedListModel);

		list.setCellRenderer(cellRenderer);

		// A contiguous run of rows can be selected, which doRemove handles as several indices.
		list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		list.setSelectedIndex(0);
		list.setLayoutOrientation(JList.VERTICAL);
		list.setVisibleRowCount(10);
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				listValueChanged(evt);
			}
		});
		listScrollPane = new MCScrollPane(list);
		c3.gridy = 1;
		c3.ipadx = 80;
		c3.ipady = 110;
		c3.insets = new Insets(5, 5, 0, 0);
		pnl3.add(listScrollPane, c3);

		bagConstraints = new GridBagConstraints();
		bagConstraints.gridx = 2;
		bagConstraints.gridy = 0;
		bagConstraints.fill = GridBagConstraints.BOTH;
		bagConstraints.weightx = 0.25;
		bagConstraints.weighty = 1.0;
		pnlChecks.add(pnl3, bagConstraints);

		pnlSouthWest.add(lblMinutes);
		pnlSouthWest.add(cmbHours);
		pnlSouth.add(pnlSouthWest,BorderLayout.WEST);
		pnlSouth.add(pnlSouthEast,BorderLayout.EAST);
		
		pnlChecks.setBorder(new EtchedBorder());
		this.add(pnlChecks, BorderLayout.CENTER);
		this.add(pnlSouth, BorderLayout.SOUTH);

	}

	/**
	 * Copies the times in insertion order into a new Vector, not in the displayed sorted order.
	 */
	public Vector<Long> getAllScheduledTime() {
		Vector<Long> v = new Vector();
		
        for (int row = 0; row < unsortedListModel.getSize(); row++) {
        	long time = (Long) unsortedListModel.get(row);          
        	v.addElement(time);
		}
			
		return v;
	}

	// Check to see if the list is empty.
	public boolean isEmpty() {
		// Counts rows of the list's model, which is the sorted view over the same elements.
		if (null != list && list.getModel().getSize() > 0) {
			return false;
		} else {
			return true;
		}
	}
	
	
	// Sets the enabled state of all components in this panel.
	public void setWidgetsEnabled(boolean b) {
		cmbTimeHour.setEnabled(b);
		lblColon.setEnabled(b);
		cmbTimeMinutes.setEnabled(b);
		cmbTimeAmPm.setEnabled(b);
		btnAdd.setEnabled(b);
		// Remove is enabled only when the panel is enabled and a row is selected.
		btnRemove.setEnabled(b && list.getSelectedIndex() != -1);
		lblScheduledTime.setEnabled(b);
		list.setEnabled(b);
		lblMinutes.setEnabled(b);
		cmbHours.setEnabled(b);	    
	}
	
	
	// Removes the listeners from all components in this panel.
	public void cleanup() {
		MCUtils.removeAllListeners(cmbTimeHour);
		MCUtils.removeAllListeners(cmbTimeMinutes);
		MCUtils.removeAllListeners(cmbTimeAmPm);
		MCUtils.removeAllListeners(btnAdd);
		MCUtils.removeAllListeners(btnRemove);
		MCUtils.removeAllListeners(list);
	}

	/**
	 * Starts from ScheduleDate.getTimeZeroDate, so fields that are not set come from that date.
	 * Calendar.HOUR runs 0–11, so 12 maps to 0: 12 AM becomes midnight, and 12 PM becomes noon.
	 * For example, (3, 15, "PM") gives HOUR_OF_DAY 15 and minute 15. Any string other than "AM" is
	 * treated as PM.
	 */
	public Date convertTo12HourFormat(int hour, int minutes, String am_pm) {
		Calendar c = Calendar.getInstance();
		Date dzero = ScheduleDate.getTimeZeroDate();
		c.setTime(dzero);
		
		if (hour == 12) {
			c.set(Calendar.HOUR, 0);
		} else {
			c.set(Calendar.HOUR, hour);
		}
		
		c.set(Calendar.MINUTE, minutes);		
		
		if (am_pm.equals("AM")) {
			c.set(Calendar.AM_PM, Calendar.AM);			
		} else {
			c.set(Calendar.AM_PM, Calendar.PM);
		}
		
		return c.getTime();
	}	
	
	
	/**
	 * Index 11 is "12", and index 0 is "00" and "AM", so this selects midnight.
	 */
	public void setTimeTo12Am() {	
		cmbTimeHour.setSelectedIndex(11);
		cmbTimeMinutes.setSelectedIndex(0);
		cmbTimeAmPm.setSelectedIndex(0);
	}
	

	public void doAdd() {

		// get the hour, minutes and am/pm combobox value
		String txtHour = cmbTimeHour.getSelectedItem().toString();
		String txtMinutes = cmbTimeMinutes.getSelectedItem().toString();
		String txtAmPm = cmbTimeAmPm.getSelectedItem().toString();

		// new Integer parses in base 10, so "08" becomes 8.
		Date d = convertTo12HourFormat(new Integer(txtHour),new Integer(txtMinutes),txtAmPm);
		long time = d.getTime();
		
		// An identical millisecond value is rejected outright; the hour check below runs only for
		// a new value.
		if (existInList(time)) {
			showAlreadyExistMessage();
		} else {
			
		    // HOUR_OF_DAY from getHour indexes the 24-entry flag array.
		    int hour = getHour(time);
          	
		    // The repaint is queued on the event thread to run after this handler finishes.
		    EventQueue.invokeLater(new Runnable() {
		        public void run() {
		        	listScrollPane.repaint();
		        }
		    });

			if (!hoursSelected[hour]) {
				hoursSelected[hour] = true;
				timeAdded = time;			
				unsortedListModel.addElement(time);
			} else {
				// The hour is taken. YES drops that hour's entry and appends the new time, and the
				// flag stays true. NO or closing the dialog leaves the list unchanged.
				int response = MCOptionPane.showConfirmDialog(parent,
						"Only one schedule within an Hour is allowed. Would you like to replace it?", "Replace Existing Schedule?",
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				switch (response) {
				case JOptionPane.YES_OPTION:
					removeExistingSchedule(hour);
					timeAdded = time;					
					unsortedListModel.addElement(time);
					break;
				case JOptionPane.NO_OPTION:
					// do nothing
					break;
				}
			}
		}
	}

	public void doRemove() {
		// These are positions in the sorted view, so they are translated to backing-model
		// positions.
		int[] sortedSelection = list.getSelectedIndices();
		int[] unsortedSelection = sortedListModel.toUnsortedModelIndices(sortedSelection);
		
		timeRemoved.clear();
		EventQueue.invokeLater(new Runnable() {
	        public void run() {
	        	listScrollPane.repaint();
	        }
	    });
		
        // Walks the mapped indices from last to first. Each time is read by index, then removed by
        // value through removeElement, which drops the first equal entry.
        for (int i=unsortedSelection.length - 1; i >= 0; i--) {
        	long time = (Long) unsortedListModel.get(unsortedSelection[i]); //get the time (milliseconds)
        	
			int hour = getHour(time);        
			// Frees the hour so doAdd can later add a time in it without asking.
			hoursSelected[hour] = false;
			timeRemoved.add(time);
			unsortedListModel.removeElement(time);		
		}
        
	}

	
	/**
	 * check to see if date/time is already in the list
	 * 
	 * @param time
	 *            date/time in milliseconds.
	 */
	protected boolean existInList(long time) {
	    // contains compares the autoboxed Long by equals, so it matches on value.
	    return unsortedListModel.contains(time);
	}

	
	/**
	 * display alert pop up message
	 */
	private void showAlreadyExistMessage() {
		MCOptionPane.showMessageDialog(parent,
				"The selected time is already in the Scheduled Time list. Please select different time.");
	}



	/**
	 * For data time selection in list.
	 */
	private void listValueChanged(ListSelectionEvent evt) {
		// Keeps Remove in step with whether any row is selected.
		if (list.getSelectedIndex() == -1)
			btnRemove.setEnabled(false);
		else
			btnRemove.setEnabled(true);
	}

	
	// Populates the list with the given times.
	public void populateList(Vector<Long> v) {
		
		// Replaces the model contents with the given times and marks each time's hour in
		// hoursSelected.
		unsortedListModel.clear();
				
		for (int i = 0; i < v.size(); i++) {
			long time = v.get(i);
			unsortedListModel.addElement(time);

            int hour = this.getHour(time);        
        	hoursSelected[hour] = true;
		}
	}	
  
    /**
     * Reads the 0–23 hour in the default time zone, through Calendar.getInstance.
     */
    public int getHour(long time) {
        Date d = new Date(time);         
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.HOUR_OF_DAY);
    }
  
    /**
     * Reads the minute field in the same way as getHour.
     */
    public int getMinutes(long time) {
        Date d = new Date(time);         
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.MINUTE);
    }
     
    
    /**
     * Removes only the first entry whose hour matches; the break ends the loop, so the shifted
     * indices are never read. It does not touch hoursSelected, because doAdd refills that hour at
     * once.
     */
    public void removeExistingSchedule(int hour) {     
    	timeRemoved.clear();
        for (int row = 0; row < unsortedListModel.getSize(); row++) {
        	long time = (Long) unsortedListModel.get(row);
        	int hourInList = getHour(time);
        	if (hourInList == hour) {
        		timeRemoved.add((Long) unsortedListModel.get(row));
        		unsortedListModel.remove(row);
        		break;
        	}
		}
    }
    
    /**
     * Takes a 24-hour value directly, unlike convertTo12HourFormat. For the same zero date, (15,
     * 15) gives the same millis as (3, 15, "PM") there.
     */
    public long getTimeInMillis(int hour, int minutes) {
    	Calendar c = Calendar.getInstance();
    	Date dzero = ScheduleDate.getTimeZeroDate();
		c.setTime(dzero);		
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minutes);	
		return c.getTimeInMillis();
    }

    /**
     * Returns 0 when nothing was added since the last reset.
     */
    public long getTimeAddedValue() {
    	return timeAdded;
    }
    
    public void resetTimeAddedValues() {
    	timeAdded = 0;
    }
    
    /**
     * Returns the field itself, so a later clear or removal changes the Vector a caller holds.
     */
    public Vector<Long> getTimeRemovedValues() {
    	return timeRemoved;
    }
    
    public void resetTimeRemovedValues() {
    	timeRemoved.clear();
    }
}
