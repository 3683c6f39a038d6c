/*
 * Shows a modal dialog with one "Run Soonest?" checkbox over the schedule editor that opened it.
 * Apply is hidden, Cancel only closes, and OK calls the editor's apply before closing.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;

@SuppressWarnings("serial")
public class ResetScheduleDialog extends MCDialog {

	// Content pane components
	JPanel pnlBack = new JPanel();
	Border basicRBorder;
	JCheckBox cxReset = new JCheckBox("Run Soonest?");;
	EditScheduleDialog esd;
	
	
	/**
	 * Constructor.
	 *
	 */
	public ResetScheduleDialog( EditScheduleDialog esd) {
		super(esd, "Run Schedule Soonest?", true,
				"Creating_Snapups_for_a_Group");  //$NON-NLS-1$
		// The editor must be stored before jbInit runs, because centering and the OK listener both
		// read this field.
		this.esd = esd;
		try {
			jbInit();
			pack();
		} catch(Exception ex) {
			// Setup failures go to the handler instead of being thrown, so the dialog is still
			// built.
			MCExceptionHandler.handleException(this, ex);
		}
	}

	/**
	 * Setup UI.
	 */
	void jbInit() throws Exception {
		// hide the apply button
		btnApply.setVisible(false);
		MCUtils.centerOverParent(this, esd);
		
		basicRBorder = BorderFactory.createEtchedBorder(
				Color.white,
				new Color(148, 145, 140));
	    
		// Absolute bounds are required because the panel has no layout manager.
		cxReset.setBounds(new Rectangle(84, 45, 170, 24));

		// setup panels and layout
		pnlBack.setLayout(null);
		// With a null layout, this preferred size is what pack uses to size the dialog.
		pnlBack.setPreferredSize(new Dimension(250, 120));
		pnlBack.setBorder(MCResource.getPanelBorder());
		getContentPane().add(pnlBack);

		// add components		
        pnlBack.add(cxReset);
        
        
		// add action listeners
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		addOkActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The editor's changes are applied first, then the dialog closes.
				esd.apply();
				close();
			}
		});
		
	}

	/**
	 * @inheritDoc
	 */
	public void updateForPrivileges() {
	}


}
