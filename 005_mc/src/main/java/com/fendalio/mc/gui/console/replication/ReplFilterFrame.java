/*
 * A modal dialog that edits the snapshot filter entries of a replication group. setGroup stores
 * the group and an optional finish action, then load reads "KEY=value" strings from the group's
 * dataset includes into check boxes, radio buttons, spinners and date fields. getFilters turns the
 * current widget state back into a new vector of SnapInclude entries, one per active restriction.
 * Every radio button and check box listener calls enableComponents, so which inputs are enabled
 * always follows the current selection. OK runs the finish action with this dialog as the event
 * source before disposing; Cancel only disposes.
 */
package com.fendalio.mc.gui.console.replication;

import com.fendalio.mc.constants.RetentionTypeEnum;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.grp.SnapInclude;
import com.fendalio.mc.gui.console.BaseDialog;
import com.fendalio.mc.util.MCException;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.border.EmptyBorder;

public class ReplFilterFrame extends BaseDialog {
	private static final Logger LOG = Logger.getLogger(ReplFilterFrame.class
			.getName());

	final static String DISPLAY_FORMAT = "yyyy-MM-dd HH:mm:ss zzz";
	/**
	 * Twelve-hour pattern with an AM/PM marker, used by both time spinner editors and when
	 * getFilters joins a date and a time back together.
	 */
	final static String TIME_FORMAT = "hh:mm:ss a";
	final static String TIME_FLAG_FORMAT = "HH:mm:ss";
	/**
	 * Twenty-four-hour layout in which BEFORE and AFTER values are both written and parsed, so a
	 * time entered as "02:30:00 PM" is stored as "14:30:00".
	 */
	final static String FLAG_FORMAT = "yyyy-MM-dd HH:mm:ss";
	final static String DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * Captured once when the class loads from the default Calendar and applied to the time spinner
	 * editors in init.
	 */
	final static TimeZone LOCAL_TIMEZONE = java.util.Calendar.getInstance()
			.getTimeZone();

	/**
	 * Set by setGroup; load reads its dataset includes and nothing is read before setGroup is
	 * called.
	 */
	private ReplGroup group;
	/**
	 * May be null; the OK handler checks before calling it.
	 */
	private AbstractAction finishAction;

	/**
	 * Each key is the text before "=" in a filter string; toString returns the key, so Type.COUNT
	 * + "=" builds "LNB=".
	 */
	public static enum Type {
		RETENTION("TAGS"), COUNT("LNB"), WITHIN("WITHIN"), BEFORE("BEFORE"), AFTER(
				"AFTER");

		String key;

		private Type(String key) {
			this.key = key;
		}

		public String toString() {
			return key;
		}
	};

	/**
	 * Single-letter codes: a TAGS value is the selected letters joined, for example "DY" for daily
	 * and yearly, and setTag reads the first letter of a WITHIN unit with these same codes.
	 */
	public static enum Tag {
		DAILY("D"), WEEKLY("W"), MONTHLY("M"), YEARLY("Y"), NONE("N");

		String key;

		private Tag(String key) {
			this.key = key;
		}

		public String toString() {
			return key;
		}
	};

	/** Creates new form ReplFilterFrame */
	public ReplFilterFrame(JDialog owner) {
		// Widgets are built and given defaults here, but no group data is shown until setGroup is
		// called.
		super(owner);
		init();
	}

	// other methods ================================================================================

	public void setGroup(ReplGroup group, AbstractAction finishAction) {
		this.group = group;
		this.finishAction = finishAction;
		// Loads at once, so group must not be null and must have a dataset with an includes
		// vector.
		load();
	}

	private void init() {
		// Must run first, because every later step in init uses fields created there.
		initComponents();

		// Replaces the labels set in initComponents with the display values of RetentionTypeEnum.
		weeklyCB.setText(RetentionTypeEnum.WEEKLY.getDisplayValue());
		dailyCB.setText(RetentionTypeEnum.DAILY.getDisplayValue());
		monthlyCB.setText(RetentionTypeEnum.MONTHLY.getDisplayValue());
		yearlyCB.setText(RetentionTypeEnum.YEARLY.getDisplayValue());
		noneCB.setText(RetentionTypeEnum.NONE.getDisplayValue());

		// initComponents set the border to null; here it becomes an empty border and the viewport
		// reuses it.
		sp.setBorder(new EmptyBorder(0, 0, 0, 0));
		sp.setViewportBorder(sp.getBorder());

		// Both time spinners display through their editor's format, so each gets the local zone
		// and the twelve-hour pattern.
		SimpleDateFormat format = ((JSpinner.DateEditor) toTime.getEditor())
				.getFormat();
		format.setTimeZone(LOCAL_TIMEZONE);
		format.applyPattern(TIME_FORMAT);

		format = ((JSpinner.DateEditor) fromTime.getEditor()).getFormat();
		format.setTimeZone(LOCAL_TIMEZONE);
		format.applyPattern(TIME_FORMAT);

		// Midnight at the start of today: the "to" fields default to that moment and the "from"
		// fields to thirty days earlier, and load replaces them only when a BEFORE or AFTER value
		// parses.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		toDate.setDate(cal.getTime());
		toTime.setValue(cal.getTime());

		cal.add(Calendar.DAY_OF_YEAR, -30);
		fromDate.setDate(cal.getTime());
		fromTime.setValue(cal.getTime());

		pack();
	}

	/**
	 * Each call rescans the includes for its own key. loadWithin runs before loadTo and loadFrom,
	 * so when both WITHIN and BEFORE or AFTER are present the later Range click wins inside its
	 * button group and Range stays selected.
	 */
	private void load() {
		loadRetentionFlags(getFilterValue(Type.RETENTION, group.getDataset().includes));
		loadCount(getFilterValue(Type.COUNT, group.getDataset().includes));
		loadWithin(getFilterValue(Type.WITHIN, group.getDataset().includes));
		loadTo(getFilterValue(Type.BEFORE, group.getDataset().includes));
		loadFrom(getFilterValue(Type.AFTER, group.getDataset().includes));
	}

	/**
	 * Find the first include/exclude in the given vector with the given type.
	 * When one is found, return its value (without the type) or "" if nothing is
	 * found.
	 */
	protected static String getFilterValue(Type type, Vector<SnapInclude> includes) {
		// An empty result means the key is absent, and every load method reads it that way.
		String val = "";

		for (SnapInclude si : includes) {
			// Entries with no "=" are skipped; for "lnb = 5" the key "lnb" matches COUNT
			// regardless of case and the trimmed value "5" is returned. Only the first matching
			// entry counts.
			int index = si.value.indexOf("=");
			if (index > -1) {
				if (si.value.substring(0, index).trim().equalsIgnoreCase(
						type.toString())) {
					val = si.value.substring(index + 1).trim();
					break;
				}
			}
		}

		return val;
	}

	private void loadRetentionFlags(String filterValue) {
		// An empty value means no TAGS entry, so all five boxes are checked; otherwise each box is
		// checked only if its letter appears, case-sensitively, so "DW" checks Daily and Weekly
		// and clears the rest.
		dailyCB.setSelected(filterValue.length() == 0
				|| filterValue.contains(Tag.DAILY.toString()));
		weeklyCB.setSelected(filterValue.length() == 0
				|| filterValue.contains(Tag.WEEKLY.toString()));
		monthlyCB.setSelected(filterValue.length() == 0
				|| filterValue.contains(Tag.MONTHLY.toString()));
		yearlyCB.setSelected(filterValue.length() == 0
				|| filterValue.contains(Tag.YEARLY.toString()));
		noneCB.setSelected(filterValue.length() == 0
				|| filterValue.contains(Tag.NONE.toString()));
	}

	private void loadCount(String filterValue) {
		// Falls back to 1 when the value is not a number; in that case the count radio is still
		// selected.
		int val = 1;

		if (filterValue.length() > 0) {
			try {
				val = Integer.parseInt(filterValue);
			} catch (NumberFormatException ex) {
				// ignore, keep the default count
			}
			// doClick fires the radio's listener, so enableComponents runs and the count spinner
			// becomes enabled.
			maxLastRB.doClick();
		} else {
			maxNoLimitRB.doClick();
		}
		countSpinner.setValue(val);
	}

	private void loadTo(String filterValue) {
		if (filterValue != null && filterValue.length() > 0) {
			// Range must be clicked first: its listener enables toCB, and a disabled button
			// ignores doClick. doClick also toggles the box, so it ends selected only if it was
			// unselected before.
			dateRangeRB.doClick();
			toCB.doClick();
		}
		// An empty value gives null without logging, so the fields keep the defaults from init; a
		// value that fails to parse is logged and the fields also stay unchanged, even though the
		// box was ticked above.
		Date date = parseDate(filterValue, FLAG_FORMAT);
		if (date != null) {
			toTime.setValue(date);
			toDate.setDate(date);
		}

	}

	private void loadFrom(String filterValue) {
		// Same order as loadTo: Range is clicked first so fromCB is enabled before its own click.
		if (filterValue != null && filterValue.length() > 0) {
			dateRangeRB.doClick();
			fromCB.doClick();
		}
		Date date = parseDate(filterValue, FLAG_FORMAT);
		if (date != null) {
			fromTime.setValue(date);
			fromDate.setDate(date);
		}
	}

	private void loadWithin(String filterValue) {
		// The Last radio is selected whenever a value exists, even when its number later fails to
		// parse.
		if (filterValue != null && filterValue.length() > 0) {
			dateLastRB.doClick();
		}
		// The spinner is always set, so even with no WITHIN entry it shows 7 rather than the 30 it
		// was built with.
		int val = 7;
		try {
			// Expects "count:unit" and uses only the first character of the unit, so "14:WEEKS",
			// as written by getFilters, gives 14 and "W", which selects week(s). A bad count is
			// skipped and the combo stays unchanged.
			int end = filterValue.indexOf(":");
			if (end > -1) {
				val = Integer.parseInt(filterValue.substring(0, end).trim());
				String tag = filterValue.substring(end + 1, end + 2).trim();
				setTag(dateLastCombo, tag);
			}
		} catch (NumberFormatException ex) {
			// ignore, keep the default value
		}
		dateLastSpinner.setValue(val);
	}

	protected Vector<SnapInclude> getFilters() {
		// Entries are added in a fixed order, TAGS, LNB, BEFORE, AFTER, WITHIN, each at most once;
		// every entry uses the same first argument, 1008.
		Vector<SnapInclude> filters = new Vector<SnapInclude>();
		// A TAGS entry is written only when some box is cleared, which matches loadRetentionFlags
		// treating a missing entry as all five checked. With Daily and Yearly checked the entry is
		// "TAGS=DY".
		if (!dailyCB.isSelected() || !weeklyCB.isSelected() || !monthlyCB.isSelected()
				|| !yearlyCB.isSelected() || !noneCB.isSelected()) {
			String filter = Type.RETENTION + "="
					+ (dailyCB.isSelected() ? Tag.DAILY : "")
					+ (weeklyCB.isSelected() ? Tag.WEEKLY : "")
					+ (monthlyCB.isSelected() ? Tag.MONTHLY : "")
					+ (yearlyCB.isSelected() ? Tag.YEARLY : "")
					+ (noneCB.isSelected() ? Tag.NONE : "");
			filters.add(new SnapInclude(1008, filter));
		}

		// For example, a spinner at 5 gives "LNB=5"; No limit writes no entry.
		if (maxLastRB.isSelected()) {
			String filter = Type.COUNT + "=" + countSpinner.getValue().toString();
			filters.add(new SnapInclude(1008, filter));
		}

		// The isEnabled check drops a box that stays ticked after the user leaves Range, since
		// enableComponents disables both boxes then.
		if (toCB.isSelected() && toCB.isEnabled()) {
			String date = formatDate(toDate.getDate(), DATE_FORMAT);
			String time = formatDate((Date) toTime.getValue(), TIME_FORMAT);

			// The day comes from the date field and the clock time from the spinner; the joined
			// text is parsed with the twelve-hour pattern and written again in FLAG_FORMAT,
			// turning "02:30:00 PM" into "14:30:00".
			Date concatDate = parseDate(date + " " + time, DATE_FORMAT + " "
					+ TIME_FORMAT);
			String filter = Type.BEFORE + "="
					+ formatDateToFlagValue(concatDate, FLAG_FORMAT);
			filters.add(new SnapInclude(1008, filter));
		}

		if (fromCB.isSelected() && fromCB.isEnabled()) {
			String date = formatDate(fromDate.getDate(), DATE_FORMAT);
			String time = formatDate((Date) fromTime.getValue(), TIME_FORMAT);

			Date concatDate = parseDate(date + " " + time, DATE_FORMAT + " "
					+ TIME_FORMAT);
			String filter = Type.AFTER + "="
					+ formatDateToFlagValue(concatDate, FLAG_FORMAT);
			filters.add(new SnapInclude(1008, filter));
		}

		// Written as count, colon and unit name, for example "30:DAYS"; loadWithin reads only the
		// unit's first letter back.
		if (dateLastRB.isSelected()) {
			String filter = Type.WITHIN + "="
					+ dateLastSpinner.getValue().toString() + ":"
					+ getUnit(dateLastCombo);
			filters.add(new SnapInclude(1008, filter));
		}

		return filters;
	}

	/**
	 * Builds a new formatter per call in the default time zone and locale; any exception,
	 * including one from a null date, is logged and null is returned.
	 */
	static String formatDate(Date date, String format) {
		try {
			return (new SimpleDateFormat(format)).format(date);
		} catch (Exception e) {
			MCException.logException(e);
			return null;
		}
	}

	/**
	 * Behaves the same as formatDate: exceptions are logged and give null.
	 */
	static String formatDateToFlagValue(Date date, String format) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			return sdf.format(date);
		} catch (Exception e) {
			MCException.logException(e);
			return null;
		}
	}

	/**
	 * Null or empty text returns null without logging; a parse failure is logged and also returns
	 * null, which the load methods take as "keep the current fields".
	 */
	static Date parseDate(String text, String format) {
		Date val = null;
		if (text != null && text.length() > 0) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(format);
				val = sdf.parse(text);
			} catch (Exception e) {
				MCException.logException(e);
			}
		}
		return val;
	}

	private String getUnit(JComboBox combo) {
		// Indexes follow the combo items built in initComponents; any other index, including -1
		// for no selection, falls back to DAYS.
		switch (combo.getSelectedIndex()) {
		case 1:
			return RetentionPolicyDescriptor.DurationUnits.WEEKS.name();
		case 2:
			return RetentionPolicyDescriptor.DurationUnits.MONTHS.name();
		case 3:
			return RetentionPolicyDescriptor.DurationUnits.YEARS.name();
		default:
			return RetentionPolicyDescriptor.DurationUnits.DAYS.name();
		}
	}

	private void setTag(JComboBox combo, String tag) {
		// Indexes must match the combo item order; a letter that matches none of these four, such
		// as "N", leaves the selection unchanged.
		if (tag.equalsIgnoreCase(Tag.DAILY.toString())) {
			combo.setSelectedIndex(0);
		} else if (tag.equalsIgnoreCase(Tag.WEEKLY.toString())) {
			combo.setSelectedIndex(1);
		} else if (tag.equalsIgnoreCase(Tag.MONTHLY.toString())) {
			combo.setSelectedIndex(2);
		} else if (tag.equalsIgnoreCase(Tag.YEARLY.toString())) {
			combo.setSelectedIndex(3);
		}
	}

	private void enableComponents() {
		// Enabled state is derived only from selection state, so it can be called at any time,
		// including from doClick during load.
		countSpinner.setEnabled(maxLastRB.isSelected());
		dateLastSpinner.setEnabled(dateLastRB.isSelected());
		dateLastCombo.setEnabled(dateLastRB.isSelected());
		toCB.setEnabled(dateRangeRB.isSelected());
		fromCB.setEnabled(dateRangeRB.isSelected());
		// Date and time inputs need both Range and their own box, so leaving Range disables them
		// but keeps each box's tick for when Range is chosen again.
		toTime.setEnabled(toCB.isSelected() && dateRangeRB.isSelected());
		toDate.setEnabled(toCB.isSelected() && dateRangeRB.isSelected());
		fromTime.setEnabled(fromCB.isSelected() && dateRangeRB.isSelected());
		fromDate.setEnabled(fromCB.isSelected() && dateRangeRB.isSelected());
	}

	/**
	 * Creates and lays out the form components.
	 */
	private void initComponents() {
		buttonGroup1 = new javax.swing.ButtonGroup();
		buttonGroup2 = new javax.swing.ButtonGroup();
		sp = new javax.swing.JScrollPane();
		panel = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		retTypePanel = new javax.swing.JPanel();
		dailyCB = new javax.swing.JCheckBox();
		weeklyCB = new javax.swing.JCheckBox();
		monthlyCB = new javax.swing.JCheckBox();
		yearlyCB = new javax.swing.JCheckBox();
		noneCB = new javax.swing.JCheckBox();
		jPanel3 = new javax.swing.JPanel();
		maxNoLimitRB = new javax.swing.JRadioButton();
		countPanel = new javax.swing.JPanel();
		maxLastRB = new javax.swing.JRadioButton();
		countSpinner = new javax.swing.JSpinner();
		jLabel12 = new javax.swing.JLabel();
		jPanel4 = new javax.swing.JPanel();
		datePanel = new javax.swing.JPanel();
		noDateRB = new javax.swing.JRadioButton();
		datePanel1 = new javax.swing.JPanel();
		dateLastRB = new javax.swing.JRadioButton();
		dateLastSpinner = new javax.swing.JSpinner();
		dateLastCombo = new javax.swing.JComboBox();
		datePanel2 = new javax.swing.JPanel();
		dateRangeRB = new javax.swing.JRadioButton();
		fromCB = new javax.swing.JCheckBox();
		fromDate = new com.fendalio.mc.gui.console.MCJDateField();
		fromTime = new javax.swing.JSpinner();
		toCB = new javax.swing.JCheckBox();
		toDate = new com.fendalio.mc.gui.console.MCJDateField();
		toTime = new javax.swing.JSpinner();
		buttonPanel = new javax.swing.JPanel();
		jSeparator1 = new javax.swing.JSeparator();
		jPanel1 = new javax.swing.JPanel();
		finishedButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();

		// Closing the window behaves like Cancel: the finish action does not run.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Replication Filter Options");
		// While shown, the dialog blocks input to the other windows of the application.
		setModal(true);

		getContentPane().setLayout(new java.awt.GridBagLayout());

		// init later replaces this null border with an empty one.
		sp.setBorder(null);
		sp.setViewportBorder(null);
		panel.setLayout(new java.awt.GridBagLayout());

		jPanel2.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Backup Types"));
		jPanel2.setLayout(new java.awt.GridBagLayout());

		retTypePanel.setLayout(new java.awt.GridBagLayout());

		// Every box starts checked, which getFilters treats as no retention restriction.
		dailyCB.setSelected(true);
		dailyCB.setText("Daily");
		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		retTypePanel.add(dailyCB, gridBagConstraints);

		weeklyCB.setSelected(true);
		weeklyCB.setText("Weekly");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		retTypePanel.add(weeklyCB, gridBagConstraints);

		monthlyCB.setSelected(true);
		monthlyCB.setText("Monthly");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		retTypePanel.add(monthlyCB, gridBagConstraints);

		yearlyCB.setSelected(true);
		yearlyCB.setText("Yearly");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		retTypePanel.add(yearlyCB, gridBagConstraints);

		noneCB.setSelected(true);
		noneCB.setText("None");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		// The wider right inset leaves space after the last box in the row.
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 50);
		retTypePanel.add(noneCB, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		jPanel2.add(retTypePanel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		panel.add(jPanel2, gridBagConstraints);

		jPanel3.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Maximum Backups Per Client"));
		jPanel3.setLayout(new java.awt.GridBagLayout());

		// No limit and Last share this group, so selecting one clears the other and getFilters
		// checks only maxLastRB.
		buttonGroup1.add(maxNoLimitRB);
		maxNoLimitRB.setSelected(true);
		maxNoLimitRB.setText("No limit");
		maxNoLimitRB.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				maxNoLimitRBActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
		jPanel3.add(maxNoLimitRB, gridBagConstraints);

		countPanel.setLayout(new java.awt.GridBagLayout());

		buttonGroup1.add(maxLastRB);
		maxLastRB.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				maxLastRBActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		countPanel.add(maxLastRB, gridBagConstraints);

		// Initial 1, minimum 1, maximum 999, step 1; it starts disabled because No limit starts
		// selected.
		countSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 1, 999, 1));
		countSpinner.setEnabled(false);
		countPanel.add(countSpinner, new java.awt.GridBagConstraints());

		jLabel12.setText("backup(s)");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		countPanel.add(jLabel12, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 10, 5);
		jPanel3.add(countPanel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
		panel.add(jPanel3, gridBagConstraints);

		jPanel4.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Date Restrictions"));
		jPanel4.setLayout(new java.awt.GridBagLayout());

		datePanel.setLayout(new java.awt.GridBagLayout());

		// No date, Last and Range share this group; No date adds no entry in getFilters, because
		// the WITHIN branch needs Last and the BEFORE and AFTER branches need enabled boxes.
		buttonGroup2.add(noDateRB);
		noDateRB.setSelected(true);
		noDateRB.setText("No Date Restrictions");
		noDateRB.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				noDateRBActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
		datePanel.add(noDateRB, gridBagConstraints);

		datePanel1.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.CENTER, 5, 0));

		buttonGroup2.add(dateLastRB);
		dateLastRB.setText("Last");
		dateLastRB.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dateLastRBActionPerformed(evt);
			}
		});
		datePanel1.add(dateLastRB);

		// Initial 30, range 1 to 999; loadWithin always replaces the value.
		dateLastSpinner.setModel(new javax.swing.SpinnerNumberModel(30, 1, 999,
				1));
		dateLastSpinner.setEnabled(false);
		datePanel1.add(dateLastSpinner);

		// The item order fixes the indexes used by getUnit and setTag: day 0, week 1, month 2,
		// year 3.
		dateLastCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
				"day(s)", "week(s)", "month(s)", "year(s)" }));
		dateLastCombo.setEnabled(false);
		datePanel1.add(dateLastCombo);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		datePanel.add(datePanel1, gridBagConstraints);

		datePanel2.setLayout(new java.awt.GridBagLayout());

		buttonGroup2.add(dateRangeRB);
		dateRangeRB.setText("Range");
		dateRangeRB.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dateRangeRBActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		datePanel2.add(dateRangeRB, gridBagConstraints);

		fromCB.setText("From");
		// Stays disabled until Range is selected; the loaders rely on this order when they click
		// it.
		fromCB.setEnabled(false);
		fromCB.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				fromCBActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 40, 0, 0);
		datePanel2.add(fromCB, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		datePanel2.add(fromDate, gridBagConstraints);

		// Date model with no bounds and an hourly step; init replaces the editor's pattern with
		// TIME_FORMAT afterwards.
		fromTime.setModel(new javax.swing.SpinnerDateModel(new Date(), null,
				null, java.util.Calendar.HOUR));
		fromTime.setEnabled(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		datePanel2.add(fromTime, gridBagConstraints);

		toCB.setText("To");
		toCB.setEnabled(false);
		toCB.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				toCBActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 40, 0, 0);
		datePanel2.add(toCB, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		datePanel2.add(toDate, gridBagConstraints);

		toTime.setModel(new javax.swing.SpinnerDateModel(new Date(), null, null,
				java.util.Calendar.HOUR));
		toTime.setEnabled(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		datePanel2.add(toTime, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
		datePanel.add(datePanel2, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
		jPanel4.add(datePanel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 20, 0);
		panel.add(jPanel4, gridBagConstraints);

		sp.setViewportView(panel);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
		getContentPane().add(sp, gridBagConstraints);

		buttonPanel.setLayout(new java.awt.GridBagLayout());

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		buttonPanel.add(jSeparator1, gridBagConstraints);

		jPanel1.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.CENTER, 5, 0));

		// Alt+O and Alt+C trigger OK and Cancel.
		finishedButton.setMnemonic('O');
		finishedButton.setText("OK");
		finishedButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						finishedButtonActionPerformed(evt);
					}
				});
		jPanel1.add(finishedButton);

		cancelButton.setMnemonic('C');
		cancelButton.setText("Cancel");
		cancelButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						cancelButtonActionPerformed(evt);
					}
				});
		jPanel1.add(cancelButton);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(10, 5, 10, 5);
		buttonPanel.add(jPanel1, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		getContentPane().add(buttonPanel, gridBagConstraints);

		pack();
	}

	// Variables declaration
	private javax.swing.ButtonGroup buttonGroup1;
	/**
	 * Holds the three date radios; buttonGroup1 holds the two count radios.
	 */
	private javax.swing.ButtonGroup buttonGroup2;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JButton cancelButton;
	private javax.swing.JPanel countPanel;
	private javax.swing.JSpinner countSpinner;
	private javax.swing.JCheckBox dailyCB;
	private javax.swing.JComboBox dateLastCombo;
	private javax.swing.JRadioButton dateLastRB;
	private javax.swing.JSpinner dateLastSpinner;
	private javax.swing.JPanel datePanel;
	private javax.swing.JPanel datePanel1;
	private javax.swing.JPanel datePanel2;
	private javax.swing.JRadioButton dateRangeRB;
	private javax.swing.JButton finishedButton;
	private javax.swing.JCheckBox fromCB;
	private com.fendalio.mc.gui.console.MCJDateField fromDate;
	private javax.swing.JSpinner fromTime;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JRadioButton maxLastRB;
	private javax.swing.JRadioButton maxNoLimitRB;
	private javax.swing.JCheckBox monthlyCB;
	private javax.swing.JRadioButton noDateRB;
	private javax.swing.JCheckBox noneCB;
	private javax.swing.JPanel panel;
	private javax.swing.JPanel retTypePanel;
	private javax.swing.JScrollPane sp;
	private javax.swing.JCheckBox toCB;
	private com.fendalio.mc.gui.console.MCJDateField toDate;
	private javax.swing.JSpinner toTime;
	private javax.swing.JCheckBox weeklyCB;
	private javax.swing.JCheckBox yearlyCB;
	// End of variables declaration

	// event handlers ===============================================================================

	private void finishedButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// The action runs before dispose, so it can still read this dialog, its source, for
		// example through getFilters; the command is "finished" and the id 0.
		if (finishAction != null) {
			finishAction.actionPerformed(new ActionEvent(this, 0, "finished"));
		}
		dispose();
	}

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Discards all edits; the group is not changed by this dialog.
		dispose();
	}

	private void maxNoLimitRBActionPerformed(java.awt.event.ActionEvent evt) {
		// Each radio and check box handler only recomputes which inputs are enabled; filter
		// strings are built only when getFilters is called.
		enableComponents();
	}

	private void maxLastRBActionPerformed(java.awt.event.ActionEvent evt) {
		enableComponents();
	}

	private void noDateRBActionPerformed(java.awt.event.ActionEvent evt) {
		enableComponents();
	}

	private void dateLastRBActionPerformed(java.awt.event.ActionEvent evt) {
		enableComponents();
	}

	private void dateRangeRBActionPerformed(java.awt.event.ActionEvent evt) {
		enableComponents();
	}

	private void toCBActionPerformed(java.awt.event.ActionEvent evt) {
		enableComponents();
	}

	private void fromCBActionPerformed(java.awt.event.ActionEvent evt) {
		enableComponents();
	}
}
