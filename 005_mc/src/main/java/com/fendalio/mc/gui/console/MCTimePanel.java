/*
 * A panel that shows a bold "As of" label on its east side, first stamped with the creation time;
 * setTime replaces it with any given date, formatted by MCDateFormat.
 */
package com.fendalio.mc.gui.console;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MCTimePanel extends JPanel {
	private JLabel lblTime;

	public MCTimePanel() {
		super();
		setLayout(new BorderLayout());
		lblTime = new JLabel("As of " + MCDateFormat.formatForDisplay(new Date()));
		lblTime.setFont(MCResource.getBoldLabelFont11());
		add(lblTime, BorderLayout.EAST);
	}
	
	public void setTime(Date d) {
		lblTime.setText("As of " + MCDateFormat.formatForDisplay(d));
	}

} // class MCTimePanel
