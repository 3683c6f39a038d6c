/*
 * Modal dialog, kept as a single shared instance, for choosing between raw and HTML session logs
 * and whether to show debug information. Its starting state comes from MCPreferences. OK copies
 * the controls into the raw and debug fields and writes them back to the preferences, while Cancel
 * only closes. Debug output can be chosen only in HTML mode, because choosing raw disables and
 * clears the debug box.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SessionLogOptionsDialog extends MCDialog
{
	private static final String TITLE = "Session Log Options";

	/**
	 * raw is the inverse of the stored show-HTML preference. Both fields are read once, when the
	 * instance is built, and afterwards change only through doOk or the setters.
	 */
	private boolean raw = !MCPreferences.getActivityLogShowHtml();
	private boolean debug = MCPreferences.getActivityLogShowDebug();

	/**
	 * Created on the first getInstance call. Later calls return the same dialog whatever parent
	 * they pass, so the first parent stays its owner.
	 */
	private static SessionLogOptionsDialog _instance = null;

	private JRadioButton rdoRaw = new JRadioButton("Show raw logs");
	private JRadioButton rdoHtml =  new JRadioButton("Show HTML logs");
	private JCheckBox cxDebug = new JCheckBox("Show debug information");

	private Logger logger = Logger.getLogger(getClass().getName());

	/*
	 * Returns a handle to this singleton
	 */
	public static SessionLogOptionsDialog getInstance(JFrame parent)
	{
		if(null == _instance)
		{
			boolean modal = true;
			_instance = new SessionLogOptionsDialog(parent, TITLE, modal);
		}
		return _instance;
	}

	private SessionLogOptionsDialog(JFrame parent, String title, boolean modal)
	{
		super(parent, title, modal);

		double vgap = 5.0;
		double hgap = 5.0;
		double pref = TableLayout.PREFERRED;
		double fill = TableLayout.FILL;
		// TableLayout takes column sizes first, then row sizes. Here that means 5-pixel gaps
		// around one preferred-width column, and two preferred rows with gaps between and around
		// them.
		double layoutDim[][] = {{vgap, pref, vgap},   // columns
				{hgap, pref, hgap, pref, hgap}}; // rows

		JPanel panel = new JPanel(new TableLayout(layoutDim));
		
		JPanel btnPanel = new JPanel();
		BoxLayout boxLayout = new BoxLayout(btnPanel, BoxLayout.Y_AXIS);
		btnPanel.setLayout(boxLayout);
		btnPanel.setBorder(MCResource.getEtchedBorder());
		
		// The button group lets only one of the two radio buttons be selected at a time.
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(rdoHtml);
		btnGroup.add(rdoRaw);

		btnPanel.add(rdoHtml);
		rdoHtml.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doRdoAction();
			}
		});
		rdoRaw.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doRdoAction();
			}
		});

		// The controls are set from the preferences before doRdoAction runs. So if raw was stored,
		// the debug box starts disabled and unchecked even when debug was saved as on.
		cxDebug.setSelected(MCPreferences.getActivityLogShowDebug());
		rdoHtml.setSelected(MCPreferences.getActivityLogShowHtml());
		rdoRaw.setSelected(!MCPreferences.getActivityLogShowHtml());

		doRdoAction();

		// rdoRaw is added after rdoHtml, so HTML appears first in the box.
		btnPanel.add(rdoRaw);
		
		// "1, 1" is column 1, row 1, and "1, 3" is column 1, row 3; rows 0, 2 and 4 are gaps.
		panel.add("1, 1", btnPanel);
		panel.add("1, 3", cxDebug);

		panel.setBorder(MCResource.getPanelBorder());

		addOkActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doOk();
			}
		});

		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				close();
			}
		});

		btnApply.setVisible(false);
		btnHelp.setVisible(false);

		setSize(250, 250);
		getContentPane().add(panel, BorderLayout.CENTER);
		MCUtils.centerOverParent(this, parent);
	}




	/*
	 * Change the state of this dialog according to privileges, etc.
	 */
	public void updateForPrivileges()
	{
	}

	/**
	 * The setters change only the fields, not the controls or the stored preferences.
	 */
	public void setRaw(boolean b)
	{
		raw = b;
	}

	public boolean getRaw()
	{
		return raw;
	}

	public void setDebug(boolean b)
	{
		debug = b;
	}
	
	public boolean getDebug()
	{
		return debug;
	}
	private void doOk()
	{
		// The fields are updated before closing, so callers that read getRaw and getDebug after
		// the dialog closes see the new choice. The preferences then store debug and HTML, which
		// is the inverse of raw, and are flushed.
		debug = cxDebug.isSelected();
		raw = rdoRaw.isSelected();

		close();

		MCPreferences.setActivityLogShowDebug(cxDebug.isSelected());
		MCPreferences.setActivityLogShowHtml(rdoHtml.isSelected());
		MCPreferences.flush();
	}

	private void doRdoAction()
	{
		// For example, choosing raw disables the debug box and unchecks it, so a following OK
		// saves debug as false. Switching back to HTML enables the box again but leaves it
		// unchecked.
		if(rdoHtml.isSelected())
			cxDebug.setEnabled(true);
		else
		{
			cxDebug.setEnabled(false);
			cxDebug.setSelected(false);
		}
	}
}
