/*
 * A toolbar holding a single panel: callers' components go into a west Box through the overridden
 * add, remove and addSeparator, while the refresh and help buttons stay fixed in the east panel. A
 * help click runs context help from the shared help broker and also calls doHelp, which binds the
 * button to the current helpId.
 */
package com.fendalio.mc.gui.console;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

public class MCToolBar extends JToolBar {

	JButton btnHelp    = new JButton(MCImages.HELP);
	public JButton btnRefresh = new JButton(MCImages.REFRESH);
	String helpId = "Default";

	/**
	 * Box(0) lays its children out along the X axis, so added components and separators form one
	 * row.
	 */
	Box pnlWest = new Box(0);
	
	JPanel pnlEast = new JPanel(new GridLayout(1,0));
	
	public MCToolBar() {
		super();
		
		// refresh button
		MCUtils.setImageButtonSettings(btnRefresh, "Refresh");
		pnlEast.add(btnRefresh);

		MCUtils.setImageButtonSettings(btnHelp, "Help");
		pnlEast.add(btnHelp);
		
		// setup the help button
		btnHelp.addActionListener(new CSH.DisplayHelpFromSource(MCResource.getHelpBroker()));
		btnHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doHelp();
			}
		});

		JPanel pnl = new JPanel(new BorderLayout());
		pnl.add(pnlWest, BorderLayout.WEST);
		pnl.add(pnlEast, BorderLayout.EAST);
		// super.add is needed because add(JComponent) is overridden to place components in
		// pnlWest; the one-row GridLayout stretches the panel across the toolbar.
		setLayout(new GridLayout(1,0));
		super.add(pnl);
	}
	public void addSeparator() {
		pnlWest.add(new JSeparator(JSeparator.VERTICAL));
	}
	public void remove(JComponent c) {
		pnlWest.remove(c);
	}
	public void add(JComponent c) {
		pnlWest.add(c);
	}

	public void doHelp() {
		HelpBroker hb = MCResource.getHelpBroker();
	 	hb.enableHelpOnButton(btnHelp, helpId, null);
	}
	
	/**
	 * Has no effect until the next help click, when doHelp reads it.
	 */
	public void setHelpID(String helpId) {
		this.helpId = helpId;
	}
	
	public JButton getBtnRefresh() {
		return btnRefresh;
	}

} // class MCToolBar
