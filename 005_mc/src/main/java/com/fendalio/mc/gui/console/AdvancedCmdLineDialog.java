/*
 * Builds a modal dialog for setting command-line flag values for one or more plugins. One
 * AdvancedCmdLinePanel per plugin number is kept in htCmdPanels, and the plugin picked in the
 * combo box decides which panel sits in the center of pnl. Every constructor fills the combo and
 * the panel table, either directly or through init, and then calls _init, which lays out the
 * widgets and wires the listeners. A shared AdhocCmdLinePanel, opened with the More/Less button,
 * holds free-form flags. doOK hands the bean to every panel in turn and closes only if none of
 * them refuses it.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.cr.PluginCatalogConstants;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.gui.console.backup.PluginInfoRenderer;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class AdvancedCmdLineDialog extends MCDialog implements PluginCatalogConstants {
	protected Logger logger = Logger.getLogger(this.getClass().getName());

	/**
	 * Keyed by plugin number. doOK, doShowAdvancedOptions and populateSnapFlagData walk all keys.
	 * init skips a number that is already present, so the first descriptor for a number wins.
	 */
	protected Hashtable<Integer, JPanel> htCmdPanels = new Hashtable<Integer, JPanel>();

	/**
	 * Each item is an MCComboItem wrapping a PluginDescriptor, which doPluginSelected and
	 * addToList read back through getObject.
	 */
	protected JComboBox cmbPlugins = new JComboBox();

	/**
	 * Holds the plugin selector at index 0 (NORTH) and the selected plugin's panel at index 1
	 * (CENTER). doPluginSelected relies on there being at most these two children.
	 */
	private JPanel pnl;

	/**
	 * The button's current text doubles as the toggle state that doMoreLess tests, so MORE and
	 * LESS must stay distinct.
	 */
	private static final String MORE = "More";

	private static final String LESS = "Less";

	private JButton btnAdvanced = new JButton(MORE);
	
	public JCheckBox cxAdvanced = new JCheckBox("Show Advanced Options");

	/**
	 * Created in _init, so it is null until _init has run.
	 */
	protected AdhocCmdLinePanel pnlCommandAdvanced;

	/**
	 * Set only by the Map constructor, before it calls init, so that init creates one list model
	 * per plugin.
	 */
	private boolean multipleListModel = false;

	/**
	 * Plugin number to its own adhoc-flag list model; used only when multipleListModel is true.
	 */
	protected HashMap<Integer, DefaultListModel> listModelMap = new HashMap<Integer, DefaultListModel>();

	// preexisting Flags to be prepopulated
	private Vector<SnapFlag> preexistingFlags;

	/**
	 * Single-plugin form with an explicit version and build. It builds the panel itself instead of
	 * going through init, so no per-plugin list model is created. It is the only constructor that
	 * stores preexistingFlags in the field.
	 */
	public AdvancedCmdLineDialog(JDialog parent, ArrayList al, int pluginNumber, String version, String build, String description, Vector<SnapFlag> preexistingFlags) {
		super(parent, "Command Line Options", true, "Command_Line_Options");

		PluginDescriptor pd = new PluginDescriptor(pluginNumber, version, build, description);
		cmbPlugins.addItem(new MCComboItem(pd, true));

		JPanel pnlCommand = new AdvancedCmdLinePanel(al, pd.getNumber(), pd.getVersion(), pd.getBuild());
		this.preexistingFlags = preexistingFlags;
		((AdvancedCmdLinePanel) pnlCommand).prepopulateWidgetValues(preexistingFlags);
		htCmdPanels.put(pd.getNumber(), pnlCommand);
		
		_init(parent);
	}

	public AdvancedCmdLineDialog(JDialog parent, ArrayList al, ArrayList<PluginDescriptor> pluginList, Vector<SnapFlag> preexistingFlags) {
		super(parent, "Command Line Options", true, "Command_Line_Options");
		init(parent, al, pluginList, preexistingFlags);
	}

	public AdvancedCmdLineDialog(JFrame parent, ArrayList al, ArrayList<PluginDescriptor> pluginList, Vector<SnapFlag> preexistingFlags) {
		super(parent, "Command Line Options", true, "Command_Line_Options");
		init(parent, al, pluginList, preexistingFlags);
	}

	public AdvancedCmdLineDialog(JDialog parent, ArrayList al, ArrayList<PluginDescriptor> pluginList, String helpTopic, Vector<SnapFlag> preexistingFlags) {
		super(parent, "Command Line Options", true, helpTopic);
		init(parent, al, pluginList, preexistingFlags);
	}

	public AdvancedCmdLineDialog(JFrame parent, ArrayList al, ArrayList<PluginDescriptor> pluginList, String helpTopic, Vector<SnapFlag> preexistingFlags) {
		super(parent, "Command Line Options", true, helpTopic);
		init(parent, al, pluginList, preexistingFlags);
	}

	/**
	 * The description comes from the plugin catalog by number; version and build stay null.
	 */
	public AdvancedCmdLineDialog(JDialog parent, ArrayList al, int pluginNumber, Vector<SnapFlag> preexistingFlags) {
		super(parent, "Command Line Options", true, "Command_Line_Options");
		ArrayList<PluginDescriptor> pluginList = new ArrayList<PluginDescriptor>();
		String version = null;
		String build = null;
		String description = PluginCatalogUtils.getDescription(new Integer(pluginNumber));
		PluginDescriptor pd = new PluginDescriptor(pluginNumber, version, build, description);
		pluginList.add(pd);

		init(parent, al, pluginList, preexistingFlags);
	}

	public AdvancedCmdLineDialog(JFrame parent, ArrayList al, int pluginNumber, Vector<SnapFlag> preexistingFlags) {
		super(parent, "Command Line Options", true, "Command_Line_Options");
		ArrayList<PluginDescriptor> pluginList = new ArrayList<PluginDescriptor>();
		String version = null;
		String build = null;
		String description = PluginCatalogUtils.getDescription(new Integer(pluginNumber));
		PluginDescriptor pd = new PluginDescriptor(pluginNumber, version, build, description);
		pluginList.add(pd);

		init(parent, al, pluginList, preexistingFlags);
	}

	/**
	 * Map keys must be plugin numbers written as decimal strings, because Integer.valueOf throws
	 * NumberFormatException otherwise. The combo order follows the map's key iteration order.
	 */
	public AdvancedCmdLineDialog(JDialog parent, ArrayList al, Map<String, String> plugins, Vector<SnapFlag> preexistingFlags) {
		super(parent, "Command Line Options", true, "Command_Line_Options");
		ArrayList<PluginDescriptor> pluginList = new ArrayList<PluginDescriptor>();
		String version = null;
		String build = null;
		for (String pid : plugins.keySet()) {
			PluginDescriptor pd = new PluginDescriptor(Integer.valueOf(pid), version, build, plugins.get(pid));
			pluginList.add(pd);
		}
		multipleListModel = true;
		init(parent, al, pluginList, preexistingFlags);
	}

	/**
	 * For two descriptors with number 5, the first adds the combo item and the panel. With
	 * multipleListModel set, the second still replaces the list model, since the put at the end of
	 * each pass is not inside the duplicate check.
	 */
	private void init(Window parent, ArrayList al, ArrayList<PluginDescriptor> pluginList, Vector<SnapFlag> preexistingFlags) {
		Iterator it = pluginList.iterator();
		while (it.hasNext()) {
			PluginDescriptor pd = (PluginDescriptor) it.next();

			if (!htCmdPanels.containsKey(pd.getNumber())) {
				cmbPlugins.addItem(new MCComboItem(pd, true));

				JPanel pnlCommand = new AdvancedCmdLinePanel(al, pd.getNumber(), pd.getVersion(), pd.getBuild());
				((AdvancedCmdLinePanel) pnlCommand).prepopulateWidgetValues(preexistingFlags);
				htCmdPanels.put(pd.getNumber(), pnlCommand);
			}

			if (multipleListModel) {
				listModelMap.put(pd.getNumber(), new DefaultListModel());
			}

		}

		// Runs only after the panel table is complete, because _init selects the first combo item
		// and that selection looks up its panel.
		_init(parent);
	}

	private void _init(Window parent) {
		// top
		BorderLayout blSelectPlugin = new BorderLayout();
		blSelectPlugin.setVgap(2);
		JPanel pnlSelectPlugin = new JPanel(blSelectPlugin);

		JLabel lblSelectPlugin = new JLabel("Select Plug-In Type:");
		pnlSelectPlugin.add(lblSelectPlugin, BorderLayout.NORTH);
		pnlSelectPlugin.add(cmbPlugins, BorderLayout.SOUTH);

		BorderLayout blPnl = new BorderLayout();
		blPnl.setVgap(5);
		pnl = new JPanel(blPnl);
		pnl.add(pnlSelectPlugin, BorderLayout.NORTH);

		// button
		btnAdvanced.setHorizontalTextPosition(SwingConstants.LEFT);
		btnAdvanced.setHorizontalAlignment(SwingConstants.CENTER);
		btnAdvanced.setVerticalTextPosition(SwingConstants.BOTTOM);
		// doMoreLess swaps the icon between SortArrowIcon(2) and SortArrowIcon(1) along with the
		// MORE/LESS text.
		btnAdvanced.setIcon(new SortArrowIcon(2));
		btnAdvanced.setBorder(MCResource.getButtonBorder());
		
		JPanel pnlBtnAdvanced = new JPanel(new BorderLayout());
		pnlBtnAdvanced.add(btnAdvanced, BorderLayout.EAST);
		pnlBtnAdvanced.add(cxAdvanced, BorderLayout.CENTER);
		
		JPanel pnlButtonSouth = new JPanel(new BorderLayout());
		pnlButtonSouth.add(pnlBtnAdvanced, BorderLayout.SOUTH);

		btnAdvanced.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doMoreLess();
			}
		});
		
		cxAdvanced.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doShowAdvancedOptions(cxAdvanced.isSelected());
			}
		});

		BorderLayout blPnlMoreLess = new BorderLayout();
		blPnlMoreLess.setVgap(5);
		JPanel pnlMoreLess = new JPanel(blPnlMoreLess);

		// The adhoc panel starts hidden and stays that way until the first press of the More
		// button.
		pnlCommandAdvanced = new AdhocCmdLinePanel();
		pnlCommandAdvanced.setVisible(false);
		pnlCommandAdvanced.add(new JSeparator(), BorderLayout.NORTH);

		pnlMoreLess.add(pnlButtonSouth, BorderLayout.NORTH);
		pnlMoreLess.add(pnlCommandAdvanced, BorderLayout.SOUTH);

		// add/remove
		pnlCommandAdvanced.btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addToList();
			}
		});

		pnlCommandAdvanced.btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeFromList();
			}
		});

		cmbPlugins.setRenderer(new PluginInfoRenderer());
		cmbPlugins.addActionListener(new MCComboListener(cmbPlugins) {
			public void actionPerformed(ActionEvent e) {
				doPluginSelected();
			}
		});

		// Selecting item 0 fires the combo's action event, so doPluginSelected places the first
		// plugin's panel before the dialog is packed.
		cmbPlugins.setSelectedItem(cmbPlugins.getItemAt(0));

		// ok/cancel
		btnApply.setVisible(false);

		// finish
		BorderLayout bl = new BorderLayout();
		JPanel pnlTmp = new JPanel(bl);
		bl.setVgap(2);
		// Empty margin inside the panel border, applied equally on all four sides.
		int pixel = 10;

		pnlTmp.setBorder(BorderFactory.createCompoundBorder(MCResource.getPanelBorder(), BorderFactory.createEmptyBorder(pixel, pixel, pixel, pixel)));
		pnlTmp.add(pnl, BorderLayout.CENTER);
		pnlTmp.add(pnlMoreLess, BorderLayout.SOUTH);

		Border tmpBorder = BorderFactory.createCompoundBorder(MCResource.getEtchedBorder(), MCResource.emptyBorderFiveSquare);
		pnl.setBorder(tmpBorder);

		getContentPane().add(pnlTmp, BorderLayout.CENTER);
		// pack runs before centering so that the dialog's final size is known when its position is
		// worked out.
		pack();

		MCUtils.centerOverParent(this, parent);

		// Cancel closes without calling doOK, so nothing is written to any bean.
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
	}

	public void updateForPrivileges() {
	}

	/**
	 * Panels are visited in Hashtable key order, and every panel is visited, not only the selected
	 * one. The first panel whose doOK returns false stops the loop and leaves the dialog open, but
	 * panels visited before it have already written to the bean.
	 */
	protected void doOK(CommandBean bean) {
		Iterator it = htCmdPanels.keySet().iterator();
		while (it.hasNext()) {
			Integer pluginNumber = (Integer) it.next();
			AdvancedCmdLinePanel p = (AdvancedCmdLinePanel) htCmdPanels.get(pluginNumber);

			if (!p.doOK(bean, pluginNumber.intValue())) {
				return;
			}
		}

		close();
	}

	/**
	 * Swaps the plugin-specific adhoc list model when there is one, refreshes the chosen panel
	 * from the stored flags, and then replaces the center panel.
	 */
	private void doPluginSelected() {
		MCComboItem item = (MCComboItem) cmbPlugins.getSelectedItem();
		PluginDescriptor p = (PluginDescriptor) item.getObject();

		if (multipleListModel) {
			DefaultListModel acp = listModelMap.get(p.getNumber());
			if (pnlCommandAdvanced != null && acp != null) {
				pnlCommandAdvanced.lst.setModel(acp);
			}
		}

		AdvancedCmdLinePanel pnlCommand = (AdvancedCmdLinePanel) htCmdPanels.get(p.getNumber());
		
		pnlCommand.prepopulateWidgetValues(preexistingFlags);

		if (null != pnl) {
			// Index 1 holds the previously shown plugin panel. Removing it keeps exactly one
			// plugin panel under the selector.
			if (pnl.getComponentCount() == 2) {
				pnl.remove(1);
			}
			pnlCommand.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
			pnl.add(pnlCommand, BorderLayout.CENTER);
			// The component tree changes while the dialog may be showing, so layout and painting
			// must be redone here.
			pnl.validate();
			pnl.repaint();
		}
	}

	public void doMoreLess() {
		if (btnAdvanced.getText().equals(MORE)) {
			pnlCommandAdvanced.setVisible(true);
			btnAdvanced.setText(LESS);
			btnAdvanced.setIcon(new SortArrowIcon(1));
		} else {
			pnlCommandAdvanced.setVisible(false);
			btnAdvanced.setText(MORE);
			btnAdvanced.setIcon(new SortArrowIcon(2));
		}
	}

	/**
	 * Passes the selected plugin's number so that the new adhoc entry is tied to that plugin.
	 */
	private void addToList() {
		MCComboItem item = (MCComboItem) cmbPlugins.getSelectedItem();
		PluginDescriptor p = (PluginDescriptor) item.getObject();

		pnlCommandAdvanced.addToList(p.getNumber());
	}

	private void removeFromList() {
		pnlCommandAdvanced.removeSelectedItemFromList();
	}

	/**
	 * The cast assumes the list's model is a DefaultListModel. In the per-plugin mode this returns
	 * the selected plugin's model.
	 */
	protected DefaultListModel getList() {
		return (DefaultListModel) pnlCommandAdvanced.lst.getModel();
	}
	
	/**
	 * Applies to every plugin panel, not only the visible one. Each panel is first refilled from
	 * the stored flags and then has its advanced widgets shown or hidden.
	 */
	private void doShowAdvancedOptions(boolean b)
	{
		Iterator it = htCmdPanels.keySet().iterator();
		while (it.hasNext()) {
			Integer pluginNumber = (Integer) it.next();
			AdvancedCmdLinePanel p = (AdvancedCmdLinePanel) htCmdPanels.get(pluginNumber);
			p.prepopulateWidgetValues(preexistingFlags);
			p.doShowAdvancedOptions(b);
		}
	}
	
	/**
	 * setSelected does not fire the checkbox's ActionListener, so the panels are updated by an
	 * explicit call here.
	 */
	public void setAdvancedOptions(boolean advOpt) {
		cxAdvanced.setSelected(advOpt);
		doShowAdvancedOptions(advOpt);
	}

	/** Populate snap flag data
	 * 
	 * @param snapFlags - "regular" snap flags
	 * @param cmdList - "adhoc" snap flags */
	protected void populateSnapFlagData(Vector<SnapFlag> snapFlags, Vector<SnapFlag> cmdList) {
		// first, regular snap flags
		if (snapFlags != null && snapFlags.size() > 0) {
			// For each panel, every flag is scanned and only those with a matching plugin number
			// are applied. Null flags are skipped, and flags whose plugin has no panel are
			// ignored.
			for (int pid : htCmdPanels.keySet()) {
				// set the flags' values in the widgets in the appropriate AdvancedCmdLinePanel objects
				AdvancedCmdLinePanel advancedCmdLinePanel;

				advancedCmdLinePanel = (AdvancedCmdLinePanel) htCmdPanels.get(pid);
				if (advancedCmdLinePanel != null) {
					for (SnapFlag flag : snapFlags) {
						if (flag != null && pid == flag.getPluginNumber()) {
							advancedCmdLinePanel.setFlagValue(flag.getFlagID(), flag.value, flag.getCommand());
						}
					}
				}
			}
		}

		// now, adhoc flags
		if (cmdList != null && cmdList.size() > 0) {
			// Adhoc flags go into whichever list model the shared panel currently shows.
			pnlCommandAdvanced.addToList(cmdList);
		}
	}
}
