package com.fendalio.mc.gui.console;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.UIManager;

import lt.selmera.swing.JDateField;
import lt.selmera.swing.Style;

/**
 * Provides a date field with a drop-down calendar.
 * 
 * @see JDateField
 */

public class MCJDateField extends JDateField {

	/**
	 * Constructs a specialized date field of fixed size with a border and
	 * background.
	 * <p>
	 * The MCDateFormat.calendarFormat is used to format the date value of the
	 * field.
	 */
	public MCJDateField() {

		// Starts at the current date and time taken from Calendar.getInstance.
		super(Calendar.getInstance(), MCDateFormat.calendarFormat);

		setPreferredSize(MCResource.CMB_DATE_DIMENSION);
		setBorder(MCResource.getComboBoxBorder());

		// Style it
		Style style = this.getStyle();
		// Orange for marked dates
		style.setBackground("calendar.marked", Color.orange);
		// Same foreground and background for header
		// as labels
		style.setForeground("header", UIManager.getColor("Label.foreground"));
		// The header takes its colors from the current look and feel, so it follows theme changes
		// made before construction.
		style.setBackground("header", UIManager.getColor("Label.background"));
	}

	/**
	 * Release resources associated with this field when it is no longer needed
	 * by removing all of its action listeners.
	 */
	public void cleanup() {

		// Copies the listeners into an array first so removing them does not disturb iteration.
		ActionListener[] al = getListeners(ActionListener.class);
		for (int i = 0; i < al.length; i++) {
			removeActionListener(al[i]);
		}
	} // end cleanup()

} // end class MCJDateField
