/*
 * Builds a Swing editor for one list of a group backup policy: source data, exclusions,
 * inclusions, per-plug-in command-line options, or client-supplied targets, chosen by the list
 * type passed to the constructor. The constructor loads the plug-in catalog into a selector combo,
 * then lays out a different widget tree for each list type. Paths picked in the browse dialog come
 * back through the shared DatasetBrowseBean and are turned into target, exclude or include entries
 * that go both into the visible list model and into the shared GroupDatasetBean. For the command
 * list, one AdvancedCmdLinePanel per plug-in is kept in a table and swapped into view when the
 * plug-in selection changes. Callers toggle enablement through the setFor* methods and must call
 * cleanup when done, after which the panel can't be reused.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.PluginCatalogConstants;
import com.fendalio.mc.cr.PluginKind;
import com.fendalio.mc.grp.SnapExclude;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapInclude;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.gui.console.AdhocCmdLinePanel;
import com.fendalio.mc.gui.console.AdvancedCmdLinePanel;
import com.fendalio.mc.gui.console.CommandBean;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCComboItem;
import com.fendalio.mc.gui.console.MCComboListener;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PluginCatalogUtils;
import com.fendalio.mc.gui.console.SortArrowIcon;
import com.fendalio.mc.gui.console.backup.PluginInfoRenderer;
import com.fendalio.mc.gui.console.backup.SnapupTarget;
import com.fendalio.mc.gui.console.browse.BrowseTreeNode;
import com.fendalio.mc.gui.console.browse.FileTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class EditFilesPanel extends JPanel implements PluginCatalogConstants
{
	/**
	 * Path or flag text typed by the user; for the command list it is also handed to the ad hoc
	 * command panel, which shares it.
	 */
	public JTextField txtData = new JTextField();
	public JTextField txtValue = new JTextField();
	public JLabel lblAttributeValue = new JLabel("Enter Attribute Value:");
	private ButtonGroup radioGroup = new ButtonGroup();
	private JPanel pnlExplicit = null;
	/**
	 * Read by doPluginSelected: when true, each newly shown command panel is prefilled from the
	 * browse bean's flags.
	 */
	private boolean isSetForNew = false;

	public static final String INTEGER = "Integer";
	public static final String BOOLEAN = "Boolean";
	public static final String STRING = "String";
	public static final String ENUMERATION = "Enumeration";
	/**
	 * Feeds the cmbType combo below in this order.
	 */
	public static final String[] TYPES = {INTEGER, BOOLEAN, STRING, ENUMERATION};
	public static final MCComboItem EMPTY_ITEM = new MCComboItem(new String(""), true);

	public static final Hashtable<String,String> CONVERSION_TYPES = new Hashtable<String,String>()
	{{
		put(INTEGER, "int");
		put(BOOLEAN, "int");
		put(STRING, "int");
		put(ENUMERATION, "int");
	}};

	/**
	 * Every plug-in kind from the catalog, including those filtered out of the combo by pluginId.
	 */
	private Vector<PluginKind> plugins = null;
	private Logger logger = Logger.getLogger(getClass().getName());

	public JComboBox cmbType = new JComboBox(TYPES);

	private JButton btnBrowse = new JButton();
	protected JComboBox cmbSnapInType = new JComboBox();
	private JLabel lblSelectSnapIn = new JLabel();

	public JList lstDataList = new JList(new DefaultListModel());

	private ImageIcon iconAdd = MCImages.createIcon("add.gif");
	private ImageIcon iconRemove = MCImages.createIcon("remove.gif");

	public JButton btnAdd = new JButton(iconAdd);
	public MCButton btnReset = new MCButton("Reset");
	public JCheckBox cxAdvanced = new JCheckBox("Show Advanced Options");
	public JButton btnRemove = new JButton(iconRemove);
	public JLabel lblEnter = new JLabel();
	public JLabel lblEquals = new JLabel("=");

	/**
	 * One of SOURCE, EXCLUSION, INCLUSION, COMMAND or CLIENT_TARGETS; fixed at construction and
	 * used to choose the layout, the combo item enablement and what a browse result turns into.
	 */
	private int listType;

	public static final int SOURCE = 1;
	public static final int EXCLUSION = 2;
	public static final int INCLUSION = 3;
	public static final int COMMAND = 4;
	public static final int CLIENT_TARGETS = 5;

	/**
	 * Outer radio pair: all data on every local filesystem versus explicit entry per plug-in.
	 */
	protected JRadioButton rdoAllData = new JRadioButton();
	protected JRadioButton rdoEnter = new JRadioButton();

	/**
	 * Inner radio pair, used only by the source list: the plug-in's own implicit content versus
	 * typed or browsed paths.
	 */
	public JRadioButton rdoAllPlugin = new JRadioButton();
	private JRadioButton rdoEnterSource = new JRadioButton();

	private JFrame parent;

	public static final String SELECT_LABEL = "Select Files and/or Folders:";
	public static final String SELECT_TOOLTIP = "Enter Files and/or Folders to";

	public static final String CLIENT_TARGET_LABEL = "Shown below are any source data additions specified through the client. " +
			"These apply to all group-based backups. Group exclusions and inclusions apply and cannot be modified through the client.";

	private MCScrollPane scrlList = null;
	private JPanel pnlAll = new JPanel(new BorderLayout());
	private JPanel pnlEnter = new JPanel(new BorderLayout());
	/**
	 * Command panel currently shown for the selected plug-in; reassigned by
	 * setPluginFlagComponentsEnabled and read by cleanup.
	 */
	private AdvancedCmdLinePanel pnlCommands = null;
	/**
	 * One command-line option panel per plug-in number, filled only for the command list; set to
	 * null by cleanup.
	 */
	private Hashtable<Integer,AdvancedCmdLinePanel> htPluginCmds = new Hashtable<Integer, AdvancedCmdLinePanel>();

	private JPanel pnlWhole;
	private JPanel pnlSelect;
	/**
	 * Passed unchanged to every AdvancedCmdLinePanel created in jbInit.
	 */
	private ArrayList<String> al = new ArrayList<String>()
	{{
		add("snapup");
	}};

	private static final String MORE = "More";
	private static final String LESS = "Less";
	private JButton btnAdvanced = new JButton(MORE);
	private AdhocCmdLinePanel pnlCommandAdvanced;

	/**
	 * Zero means every plug-in is offered; a positive value restricts the combo to that one
	 * plug-in and hides the selector.
	 */
	private int pluginId;

	public EditFilesPanel(int listType)
	{
		this(listType, 0);
	}

	/**
	 * Both fields are set before jbInit runs because its plug-in filter and layout read them; any
	 * failure while building is reported through MCExceptionHandler instead of being thrown, so a
	 * half-built panel may still be returned.
	 */
	public EditFilesPanel(int listType, int pluginId)
	{
		this.pluginId = pluginId;
		this.listType = listType;

		try
		{
			jbInit();
			myInit();
		}
		catch (Exception ex)
		{
			MCExceptionHandler.handleException(this, ex);
		}
	}

	private void myInit()
	{
		lstDataList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	/**
	 * radioAction is already assigned here even though it is declared further down, because
	 * instance field initializers run before the constructor body.
	 */
	private void jbInit() throws Exception
	{
		// Add the buttons to the radio group
		radioGroup.add(rdoAllData);
		radioGroup.add(rdoEnter);

		rdoAllData.setToolTipText("Select all data for all local filesystems for all plug-in types.");
		rdoAllData.setText("Select All Data for All Local Filesystems");
		rdoEnter.setToolTipText("Enter files and/or folders explicity per plug-in type.");
		rdoEnter.setText("Enter Explicitly");

		rdoAllData.addActionListener(radioAction);
		rdoEnter.addActionListener(radioAction);

		txtData.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				txtData_keyPressed(e);
			}
		});

		btnBrowse.setToolTipText("Browse for files and/or folders");
		btnBrowse.setBorder(MCResource.getButtonBorder());
		btnBrowse.setText("...");
		btnBrowse.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doBrowseAction(e);
			}
		});

		// Catalog errors are handled locally so the rest of the layout is still built, leaving the
		// combo and command table empty.
		try
		{
			plugins = PluginCatalogUtils.getPluginKinds();

			for(PluginKind pk : plugins)
			{
				// With pluginId 3, only the catalog entry whose number is 3 is added; with
				// pluginId 0, the test always passes through.
				if (pk.getPIDNumber() != pluginId && pluginId != 0)
					continue;

				// Plug-ins that can't serve this list are still listed, just marked disabled in
				// their combo item.
				boolean enabled = getPluginEnabled(listType, pk);

				cmbSnapInType.addItem(new MCComboItem(pk, enabled));

				// add any command line options
				if (listType == COMMAND)
				{
					AdvancedCmdLinePanel p = new AdvancedCmdLinePanel(al, pk.getPIDNumberAsInt());
					// Indent the option panel only when the plug-in selector is shown above it.
					if(pluginId == 0)
						p.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
					htPluginCmds.put(pk.getPIDNumberAsInt(), p);
				}
			}
		}
		catch (Exception e)
		{
			MCExceptionHandler.handleException(this, e);
		}

		cmbSnapInType.setRenderer(new PluginInfoRenderer());
		cmbSnapInType.addActionListener(new MCComboListener(cmbSnapInType)
		{
			public void actionPerformed(ActionEvent e)
			{
				super.actionPerformed(e);
            	doPluginSelected();
			}
		});
		// The first item added to a JComboBox is selected by its default model anyway;
		// setPositioning relies on that selection for the command list.
		cmbSnapInType.setSelectedItem(cmbSnapInType.getItemAt(0));
		// Selector stays disabled until the user types in the path field, which enables it.
		cmbSnapInType.setEnabled(false);
		lblSelectSnapIn.setText("Select Plug-In Type:");
		lblSelectSnapIn.setEnabled(false);
		lblSelectSnapIn.setToolTipText("");

		btnAdd.setToolTipText("Add to List");
		btnAdd.setMargin(new Insets(0, 0, 0, 0));
		btnRemove.setMargin(new Insets(0, 0, 0, 0));
		btnRemove.setFont(new Font("Dialog", 1, 12));
		btnRemove.setToolTipText("Remove From List");

		scrlList = new MCScrollPane(lstDataList);
		scrlList.setPreferredSize(new Dimension(50, 100));
		scrlList.getVerticalScrollBar().setUnitIncrement(100);

		// Must run after the combo is filled, because the command layout looks up the panel of the
		// selected plug-in.
		setPositioning(listType);

		// a fixed plugin: hide the plug-in selector
		if(pluginId > 0)
		{
			cmbSnapInType.setVisible(false);
			lblSelectSnapIn.setVisible(false);
			pnlSelect.setBorder(null);
		}
	}

	public void setParent(JFrame parent)
	{
		this.parent = parent;
	}

	/**
	 * Opens the dataset browser over the frame given by setParent; the result is picked up only
	 * when the dialog's OK listener calls doDatasetBrowseOK.
	 */
	private void doBrowseAction(ActionEvent e)
	{
		boolean bForRestore = false;
		EditDatasetBrowseDialog d = new EditDatasetBrowseDialog(parent, bForRestore);
		// Exclusion and inclusion entries are plain paths, so plug-in level checking is turned off
		// in the dialog.
		if (listType == EXCLUSION || listType == INCLUSION)
			d.setAllowPluginChecking(false);
		d.addOkActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doDatasetBrowseOK();
			}
		});
		d.setVisible(true);
	}

	/**
	 * This method gets the data from the Dataset browse dialog
	 */
	private void doDatasetBrowseOK()
	{
		// Reads the browser's result from the shared singleton beans rather than from the dialog
		// object, and mirrors every entry added to the list model into GroupDatasetBean.
		DatasetBrowseBean bean = DatasetBrowseBean.getInstance();
		Vector v = bean.getPreviewList();
		Iterator it = v.iterator();
		DefaultListModel model = (DefaultListModel)lstDataList.getModel();
		GroupDatasetBean gdbean = GroupDatasetBean.getInstance();
		Vector<SnapFlag> browseFlags = bean.getBrowseFlags();
		// Flags chosen in the browser are copied into the group bean before any targets are
		// processed.
		if (browseFlags != null)
           	{
           		for(SnapFlag sf : browseFlags)
           			gdbean.addFlag(sf);
           	}

		while (it.hasNext())
		{
			Integer pidNumber = null;
			String path = null;
			String byteName = null;
			String charset = null;
			String recordId = null;

            // Preview entries are either tree nodes, which give only a plug-in number and path, or
            // snap targets, which may also carry a charset, a byte name and a record id; any other
            // kind is only logged and leaves every field null.
            Object value = it.next();

            if (value instanceof FileTreeNode)
			{
				pidNumber = ((FileTreeNode)value).getPIDNumber();
				path = ((BrowseTreeNode)value).getPathAsString();
			}
			else if (value instanceof SnapupTarget)
			{
				SnapupTarget st = (SnapupTarget)value;
				pidNumber = st.getPIDNumber();
				path = st.getTarget();
				charset = st.getCharset();
				// A byte form of the target is kept only for targets that aren't Unicode.
				if (!st.getIsUnicode())
				{
					byteName = st.getByteTarget();
				}
				if(st.getRecordID() != null)
				{
					recordId = st.getRecordID();
				}
			}
			else
			{
				logger.warning("Unknown target: " + value.toString());
			}

			// Only the source, exclusion and inclusion lists take browse results; for the other
			// list types the entries are read and nothing is added.
			switch (listType)
			{
				case SOURCE:
					// Entries that clash with the new target are dropped first, so for a plug-in
					// that allows one target the new path replaces the old one in the list.
					updateListModel(pidNumber, model);
					gdbean.updateSrcList(pidNumber);
					String xmlAttributes = null;
					SnapTarget st = new SnapTarget(pidNumber.intValue(),
							path, byteName, xmlAttributes, charset);
					if(recordId != null)
					{
						st.setRecordID(recordId);
					}
					model.addElement(st);
					gdbean.addToSrcList(st);
					break;
				case EXCLUSION:
					SnapExclude se = new SnapExclude(pidNumber.intValue(),
							path, byteName, charset);
					model.addElement(se);
					gdbean.addToExclList(se);
					break;
				case INCLUSION:
					SnapInclude si = new SnapInclude(pidNumber.intValue(),
							path, byteName, charset);
					model.addElement(si);
					gdbean.addToInclList(si);
					break;
			}
		}
	}

	/**
	 * This method gets called when DataTextField receives key press
	 * @param e
	 */
	private void txtData_keyPressed(KeyEvent e)
	{
		cmbSnapInType.setEnabled(true);
		lblSelectSnapIn.setEnabled(true);
	}

	/**
	 * When value is true, applies the all-data setting to the entry widgets;
	 * otherwise enables the entry, add, remove and browse widgets.
	 *
	 * @param value
	 */
	public void setNewWidgetsEnabled(boolean value)
	{
		// For true the widgets follow the current all-data radio, so they end up disabled if all
		// data is selected and enabled otherwise; false always enables them.
		if (value)
			setForSourceAllData(rdoAllData.isSelected());
		else
		{
			txtData.setEnabled(!value);
			txtValue.setEnabled(!value);
			btnAdd.setEnabled(!value);
			btnRemove.setEnabled(!value);
			btnBrowse.setEnabled(!value);
		}
	}

	/**
	 * True makes the panel read-only and false editable again, except in the command list, where
	 * the plug-in combo stays usable so options of each plug-in can still be viewed while its flag
	 * widgets follow the view-only state.
	 */
	public void setForViewOnly(boolean value)
	{
		rdoAllData.setEnabled(!value);
		rdoEnter.setEnabled(!value);
		rdoEnterSource.setEnabled(!value);
		rdoAllPlugin.setEnabled(!value);
		lblEnter.setEnabled(!value);

		if (listType == COMMAND)
		{
			cmbSnapInType.setEnabled(true);
			lblSelectSnapIn.setEnabled(true);
			setPluginFlagComponentsEnabled(!value);
		}
		else
		{
			cmbSnapInType.setEnabled(!value);
			lblSelectSnapIn.setEnabled(!value);
		}

		lblAttributeValue.setEnabled(!value);
		lstDataList.setEnabled(!value);
		lstDataList.setEnabled(!value);
		btnAdd.setEnabled(!value);
		btnRemove.setEnabled(!value);
		btnBrowse.setEnabled(!value);
		txtData.setEnabled(!value);
		txtValue.setEnabled(!value);
		btnReset.setEnabled(!value);
	}

	/**
	 * Looks up the selected plug-in's command panel and also stores it in pnlCommands, which is
	 * how that field tracks the panel shown; nothing happens when no plug-in is selected or it has
	 * no panel.
	 */
	private void setPluginFlagComponentsEnabled(boolean b)
	{
		PluginKind pl = getSelectedPlugin();
		if (null != pl)
		{
			pnlCommands = htPluginCmds.get(pl.getPIDNumber());
			if(null != pnlCommands)
				pnlCommands.setComponentsEnabled(b);
		}
	}

	/**
	 * Enables or disables the list controls together; when enabling while all data is selected,
	 * the entry widgets are switched back off so they can't conflict with the all-data choice.
	 */
	public void setForContent(boolean value)
	{
		rdoAllData.setEnabled(value);
		rdoEnter.setEnabled(value);
		lblEnter.setEnabled(value);
		cmbSnapInType.setEnabled(value);
		lblSelectSnapIn.setEnabled(value);
		lblAttributeValue.setEnabled(value);
		lstDataList.setEnabled(value);
		btnAdd.setEnabled(value);
		btnRemove.setEnabled(value);
		btnBrowse.setEnabled(value);
		if (rdoAllData.isSelected() && value)
		{
			lblEnter.setEnabled(false);
			txtData.setEnabled(false);
			txtValue.setEnabled(false);
			btnAdd.setEnabled(false);
			btnRemove.setEnabled(false);
			btnBrowse.setEnabled(false);
			cmbSnapInType.setEnabled(false);
			lblSelectSnapIn.setEnabled(false);
			repaint();
		}
	}

	/**
	 * True disables every explicit-entry widget; false enables them, but in the source list the
	 * path field and browse button stay off while the plug-in's implicit content is selected.
	 */
	public void setForSourceAllData(boolean b)
	{
		cmbSnapInType.setEnabled(!b);
		lblSelectSnapIn.setEnabled(!b);
		lblEnter.setEnabled(!b);
		txtData.setEnabled(!b);
		txtValue.setEnabled(!b);
		btnAdd.setEnabled(!b);
		btnRemove.setEnabled(!b);
		btnBrowse.setEnabled(!b);
		rdoAllPlugin.setEnabled(!b);
		rdoEnterSource.setEnabled(!b);

		if (listType == SOURCE && rdoAllPlugin.isSelected())
		{
			txtData.setEnabled(false);
			btnBrowse.setEnabled(false);
		}
	}

	/**
	 * This handles the user clicking the radio button
	 */
	private ActionListener radioAction = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			JRadioButton src = (JRadioButton)e.getSource();
			if (src.equals(rdoAllData) || src.equals(rdoEnter))
			{
				if (rdoAllData.isSelected())
				{   //disables and grays out the explicit field and File browse button
					setForSourceAllData(true);
				}
				else if (rdoEnter.isSelected())
				{
					// Re-applies the selected plug-in's rules, since enabling everything above may
					// have turned on widgets that plug-in doesn't support.
					setForSourceAllData(false);
					doPluginSelected();
				}
			}
			else
			{
				if (rdoAllPlugin.isSelected())
				{
					txtData.setEnabled(false);
					btnBrowse.setEnabled(false);
				}
				if (rdoEnterSource.isSelected())
				{
					txtData.setEnabled(true);
					btnBrowse.setEnabled(true);
				}
			}
		}
	};

	/**
	 * Returns the number of the first catalog plug-in, or 0 when the catalog was never loaded; an
	 * empty but loaded catalog makes Vector.get(0) throw.
	 */
	public int getDefaultPlugin()
	{
		if (null != plugins)
		{
			PluginKind pk = plugins.get(0);
			return pk.getPIDNumber();
		}

		return 0;
	}

	/**
	 * Overrides Container.removeAll, so any call to removeAll on this panel clears the list
	 * entries instead of removing child components.
	 */
	public void removeAll()
	{
		((DefaultListModel)lstDataList.getModel()).removeAllElements();
	}

	/**
	 * Every element is cast to SnapTarget, so this is only for lists holding source targets. For a
	 * new target of plug-in 5, any entry of plug-in 5 whose value is "ALL" is removed, and if
	 * plug-in 5 doesn't support multiple targets each of its entries is removed; entries of other
	 * plug-ins are kept.
	 */
	public static void updateListModel(Integer pidNumber, DefaultListModel model)
	{
		for (int i = 0; model.size() > i; i++)
		{
			SnapTarget st1 = (SnapTarget) model.getElementAt(i);
			int pid1 = st1.getPluginNumber();
			String value1 = st1.value;
			PluginKind pk = PluginCatalogUtils.getPluginKind(pidNumber);
			if (pid1 == pidNumber.intValue())
			{
				if (value1.equals("ALL"))
				{
					model.removeElementAt(i);
				}
				else if (!pk.supportsMultipleTargets())
				{
					model.removeElementAt(i);
				}
			}
		}
	}

	/**
	 * The combo items wrap PluginKind objects; null is returned when nothing is selected, such as
	 * after the catalog failed to load.
	 */
	public PluginKind getSelectedPlugin()
	{
		MCComboItem item = (MCComboItem)cmbSnapInType.getSelectedItem();

		if(null != item)
		{
			return (PluginKind)item.getObject();
		}
		return null;
	}

	/**
	 * This sets the positioning of the panels
	 */
	private void setPositioning(int listType)
	{
		// Each branch below nests its widgets into pnlSelect and pnlWhole and adds pnlWhole to the
		// center of this panel.
		this.setLayout(new BorderLayout());  //this - the main panel has BorderLayout
		BorderLayout blExplicit = new BorderLayout();
		pnlExplicit = new JPanel(blExplicit);   //panel for Enter Explicitly
		BorderLayout blSelectPlugin = new BorderLayout();
		blSelectPlugin.setVgap(2);
		JPanel pnlSelectPluginType = new JPanel(blSelectPlugin);
		pnlSelectPluginType.add(lblSelectSnapIn, BorderLayout.NORTH); //label should be on north
		pnlSelectPluginType.add(cmbSnapInType, BorderLayout.SOUTH);   //plug-in cmb should be on south
		JPanel pnlAddRemove = new JPanel(new BorderLayout());
		FlowLayout flButtons = new FlowLayout();
		flButtons.setHgap(30);
		JPanel pnlButtons = new JPanel(flButtons);
		pnlButtons.add(btnAdd);
		pnlButtons.add(btnRemove);
		JPanel pnlButtonsCenter = new JPanel(new BorderLayout());
		pnlButtonsCenter = new JPanel(new BorderLayout());
		pnlButtonsCenter.add(pnlButtons, BorderLayout.CENTER);
		pnlAddRemove.add(pnlButtonsCenter, BorderLayout.NORTH);
		pnlAddRemove.add(scrlList, BorderLayout.CENTER);   //list should be added inside a scrollpane
		BorderLayout blData = new BorderLayout();
		blData.setHgap(5);
		JPanel pnlData = new JPanel(blData);
		BorderLayout blWhole = new BorderLayout();
		pnlWhole = new JPanel(blWhole);
		blWhole.setVgap(2);

		EmptyBorder horizontalEmptyBorder = new EmptyBorder(5, 5, 5, 5);
		pnlWhole.setBorder(horizontalEmptyBorder);

		BorderLayout blTmp = new BorderLayout();
		blTmp.setVgap(2);

		Border tmpBorder = BorderFactory.createCompoundBorder(MCResource.getEtchedBorder(),
				MCResource.emptyBorderFiveSquare);
		// In every list type except client targets, pnlSelect holds the plug-in selector at index
		// 0 and the explicit-entry or command panel at index 1; doPluginSelected depends on that
		// order.
		pnlSelect = new JPanel(blTmp);
		pnlSelect.setBorder(tmpBorder);

		switch (listType)
		{
			case SOURCE:    //source list add
				lblEnter.setText(SELECT_LABEL);
				// pnlAll and pnlEnter are shown or hidden per plug-in by doPluginSelected.
				pnlAll.add(rdoAllPlugin, BorderLayout.WEST);

				JPanel pnlOuter = new JPanel(new BorderLayout());
				pnlData.add(txtData, BorderLayout.CENTER);
				pnlData.add(btnBrowse, BorderLayout.EAST);
				pnlOuter.add(lblEnter, BorderLayout.NORTH);
				pnlOuter.add(pnlData, BorderLayout.CENTER);
				pnlEnter.add(rdoEnterSource, BorderLayout.WEST);
				pnlEnter.add(pnlOuter, BorderLayout.CENTER);
				blExplicit.setVgap(2);
				pnlExplicit.add(pnlAll, BorderLayout.NORTH);
				pnlExplicit.add(pnlEnter, BorderLayout.CENTER);

				BorderLayout blNorth = new BorderLayout();
				JPanel pnlNorth = new JPanel(blNorth);
				pnlNorth.setBorder(MCResource.emptyBorderFiveSquare);
				pnlSelect.add(pnlSelectPluginType, BorderLayout.NORTH); //plugin type
				pnlSelect.add(pnlExplicit, BorderLayout.CENTER);  //explitcit command panel
				pnlNorth.add(rdoEnter, BorderLayout.NORTH);
				pnlNorth.add(pnlSelect,  BorderLayout.CENTER);    // This has all combined
				Border b = BorderFactory.createCompoundBorder(MCResource.getDefaultHorizontalEmptyBorder(), tmpBorder);
				pnlSelect.setBorder(b);

				BorderLayout blSouth = new BorderLayout();
				blSouth.setVgap(2);
				JPanel pnlSouth = new JPanel(blSouth);
				pnlSouth.setBorder(MCResource.emptyBorderFiveSquare);
				pnlSouth.add(rdoAllData, BorderLayout.WEST);

				JPanel pnlTmp = new JPanel(new BorderLayout());
				pnlTmp.add(pnlNorth, BorderLayout.NORTH);
				pnlTmp.add(pnlSouth, BorderLayout.SOUTH);

				pnlWhole.add(pnlTmp, BorderLayout.NORTH);
				pnlWhole.add(pnlAddRemove,BorderLayout.CENTER);
				add(pnlWhole, BorderLayout.CENTER);

				//setup button group
				ButtonGroup bg = new ButtonGroup();
				bg.add(rdoAllPlugin);
				bg.add(rdoEnterSource);
				rdoAllPlugin.addActionListener(radioAction);
				rdoEnterSource.addActionListener(radioAction);
				// The source list starts in implicit-content mode, so explicit entry begins
				// disabled.
				rdoAllPlugin.setSelected(true);
				txtData.setEnabled(false);
				btnBrowse.setEnabled(false);

				break;

			case EXCLUSION:	  //exclusion list
				lblEnter.setText(SELECT_LABEL);
				lblEnter.setToolTipText(SELECT_TOOLTIP + " exclude from Source Data list");
				pnlExplicit.add(lblEnter, BorderLayout.NORTH);
				pnlData.add(txtData, BorderLayout.CENTER);
				pnlData.add(btnBrowse, BorderLayout.EAST);
				pnlExplicit.add(pnlData, BorderLayout.CENTER);
				pnlSelect.add(pnlSelectPluginType, BorderLayout.NORTH);
				pnlSelect.add(pnlExplicit, BorderLayout.CENTER);
				pnlWhole.add(pnlSelect, BorderLayout.NORTH);
				pnlWhole.add(pnlAddRemove,BorderLayout.CENTER);
				add(pnlWhole, BorderLayout.CENTER);

				break;
			case INCLUSION:	  //inclusion list
				lblEnter.setText(SELECT_LABEL);
				lblEnter.setToolTipText(SELECT_TOOLTIP + " include back from Exclusion list");
				pnlExplicit.add(lblEnter, BorderLayout.NORTH);
				pnlData.add(txtData, BorderLayout.CENTER);
				pnlData.add(btnBrowse, BorderLayout.EAST);
				pnlExplicit.add(pnlData, BorderLayout.CENTER);
				pnlSelect.add(pnlSelectPluginType, BorderLayout.NORTH);
				pnlSelect.add(pnlExplicit, BorderLayout.CENTER);
				pnlWhole.add(pnlSelect, BorderLayout.NORTH);
				pnlWhole.add(pnlAddRemove, BorderLayout.CENTER);
				add(pnlWhole, BorderLayout.CENTER);

			    break;

			// For the command list the option panel of the selected plug-in fills the middle, and
			// a More/Less button reveals an ad hoc command panel below it.
			case COMMAND:    //command panel
			{
				btnAdvanced.setHorizontalTextPosition(SwingConstants.LEFT);
				btnAdvanced.setHorizontalAlignment(SwingConstants.CENTER);
				btnAdvanced.setVerticalTextPosition(SwingConstants.BOTTOM);
				btnAdvanced.setIcon(new SortArrowIcon(2));
				btnAdvanced.setBorder(MCResource.getButtonBorder());

				JPanel pnlBtnAdvanced = new JPanel(new BorderLayout());
				JPanel pnlOptionButtons = new JPanel(new BorderLayout());
				pnlOptionButtons.add(btnAdvanced, BorderLayout.EAST);
				pnlOptionButtons.add(btnReset, BorderLayout.WEST);
				pnlBtnAdvanced.add(cxAdvanced, BorderLayout.WEST);
				pnlBtnAdvanced.add(pnlOptionButtons, BorderLayout.EAST);

				JPanel pnlButtonSouth = new JPanel(new BorderLayout());
				pnlButtonSouth.add(pnlBtnAdvanced, BorderLayout.SOUTH);

				btnAdvanced.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						doMoreLess();
					}
				});

				cxAdvanced.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						doShowAdvancedOptions(cxAdvanced.isSelected());
					}
				});

				btnReset.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent e)
					{
						doReset();
					}

				});

				BorderLayout blPnlMoreLess = new BorderLayout();
				blPnlMoreLess.setVgap(5);
				JPanel pnlMoreLess = new JPanel(blPnlMoreLess);

				// The ad hoc panel is given this panel's add and remove buttons, list and both
				// text fields, so those widgets act on the ad hoc command list here.
				pnlCommandAdvanced = new AdhocCmdLinePanel(btnAdd, btnRemove, lstDataList, txtData, txtValue);
				pnlCommandAdvanced.setVisible(false);
				JPanel pnlAdvancedMore = new JPanel(new BorderLayout());

				pnlCommandAdvanced.add(new JSeparator(), BorderLayout.NORTH);
				pnlMoreLess.add(pnlButtonSouth, BorderLayout.NORTH);
				pnlMoreLess.add(pnlCommandAdvanced, BorderLayout.SOUTH);


				blTmp.setVgap(5);
				blWhole.setVgap(5);
				pnlSelect.add(pnlSelectPluginType, BorderLayout.NORTH); //plugin type
			    // Requires at least one plug-in in the combo; with none, the selection is null and
			    // the lookup below fails.
			    PluginKind pl = getSelectedPlugin();
			    pnlCommands = htPluginCmds.get(pl.getPIDNumber());
				pnlSelect.add(pnlCommands, BorderLayout.CENTER);  //explitcit command panel

				pnlWhole.add(pnlSelect, BorderLayout.CENTER);
				pnlWhole.add(pnlMoreLess, BorderLayout.SOUTH);
				add(pnlWhole, BorderLayout.CENTER);
			}
			break;

			// Client targets get only a wrapped read-only note above the list, with the add/remove
			// buttons taken out so the list can't be edited here.
			case CLIENT_TARGETS:
				Box vbClientTargetsLabel = Box.createVerticalBox();
				JTextArea taClientTargetsLabel = new JTextArea(CLIENT_TARGET_LABEL);
				taClientTargetsLabel.setBackground(null);
				taClientTargetsLabel.setEditable(false);
				taClientTargetsLabel.setBorder(null);
				taClientTargetsLabel.setLineWrap(true);
				taClientTargetsLabel.setWrapStyleWord(true);
				taClientTargetsLabel.setFocusable(false);
				vbClientTargetsLabel.add(taClientTargetsLabel);
				pnlWhole.add(vbClientTargetsLabel, BorderLayout.NORTH);
				pnlAddRemove.remove(pnlButtonsCenter);
				pnlWhole.add(pnlAddRemove, BorderLayout.CENTER);
				add(pnlWhole, BorderLayout.CENTER);
				break;
		}
	}

	/**
	 * Applies the rules of the newly selected plug-in to the source or command layout; it does
	 * nothing for other list types or when nothing is selected.
	 */
	private void doPluginSelected()
	{
		PluginKind p = getSelectedPlugin();

		if (null == p)
		{
			return;
		}

		if (listType == SOURCE)
		{
			//show the all-data option only for plugins with an implicit target
			if (p.supportsImplicitTarget())
			{
				 rdoAllPlugin.setText(p.getContent());
				 pnlAll.setVisible(true);
			}
			else
			{
				pnlAll.setVisible(false);
			}
			if (p.supportsExplicitTarget())
			{
				pnlEnter.setVisible(true);
			}
			else
			{
				pnlEnter.setVisible(false);
			}
			//preselect explicit entry only when the plugin has no implicit target
			if (p.supportsExplicitTarget() && !p.supportsImplicitTarget())
			{
				rdoEnterSource.setSelected(true);
				txtData.setEnabled(true);
				btnBrowse.setEnabled(true);
			}
			else if (!p.supportsExplicitTarget() && p.supportsImplicitTarget())
			{
				rdoAllPlugin.setSelected(true);
				txtData.setEnabled(false);
				btnBrowse.setEnabled(false);
			}
			else
			{
				rdoAllPlugin.setSelected(true);
				txtData.setEnabled(false);
				btnBrowse.setEnabled(false);
			}
		}
		else if (listType == COMMAND)
		{
			// This local variable shadows the field; the field is brought up to date by
			// setPluginFlagComponentsEnabled at the end.
			AdvancedCmdLinePanel pnlCommands = htPluginCmds.get(p.getPIDNumber());
			if(isSetForNew())
				pnlCommands.prepopulateWidgetValues(DatasetBrowseBean.getInstance().getBrowseFlags());
			if (null != pnlSelect)
			{
				// Index 1 is the command panel of the previous plug-in, which is replaced by the
				// new plug-in's panel in the same center slot.
				pnlSelect.remove(1);
				pnlSelect.add(pnlCommands, BorderLayout.CENTER);
				pnlSelect.validate();
				pnlSelect.repaint();
			}
			// The label's enabled state mirrors the view-only setting, so the new panel's flags
			// follow it.
			boolean b = lblEnter.isEnabled();
			setPluginFlagComponentsEnabled(b);
		}
	}

	/**
	 * Decides whether a plug-in's combo item is enabled for this list; the client targets list and
	 * any unknown type enable none.
	 */
	private boolean getPluginEnabled(int listType, PluginKind pk)
	{
		switch(listType)
		{
			case SOURCE:
				return (pk.supportsExplicitTarget() || pk.supportsImplicitTarget());
			case EXCLUSION:
				return pk.getSupportsExclusion();
			case INCLUSION:
				return pk.getSupportsInclusion();
			case COMMAND:
				return pk.getSupportsCLOptions();
		}

		return false;
	}

	/**
	 * Each plug-in's option panel writes its flags into the bean in turn; the first panel that
	 * rejects its input stops the pass and returns false, and true means every panel accepted or
	 * none exist. Hashtable iteration order is unspecified, so the panels may run in any order.
	 */
	public boolean processCommandLineOptions(CommandBean bean)
	{
		if(null != htPluginCmds)
		{
			Vector<SnapFlag> browseFlags = bean.getBrowseFlags();
			Iterator it = htPluginCmds.keySet().iterator();

			while(it.hasNext())
			{
				Integer pluginNumber = (Integer)it.next();

				AdvancedCmdLinePanel p = htPluginCmds.get(pluginNumber);
				if(!p.doOK(bean, pluginNumber.intValue(), browseFlags))
					return false;
			}
		}

		return true;
	}

	/**
	 * This is meant to prepopulate the flags with the saved values, to allow the user to change them.
	 */
	public void setWidgetValuesForCommand(CommandBean bean)
	{
		Vector v = bean.getOptions();
		Iterator it = v.iterator();

		while(it.hasNext())
		{
			SnapFlag flag = (SnapFlag) it.next();
			int pluginNumber = flag.getPluginNumber();
			Integer IpluginNumber = new Integer(pluginNumber);
			AdvancedCmdLinePanel pnl = htPluginCmds.get(IpluginNumber);

			if (pnl != null)
			{
				pnl.setFlagValue(flag.getFlagID(), flag.value, flag.getCommand());
			}
		}
	}

	/**
	 * The button's label text is the toggle state: "More" shows the ad hoc panel and switches to
	 * "Less", and "Less" hides it again.
	 */
	public void doMoreLess()
	{
		if(btnAdvanced.getLabel().equals(MORE))
		{
			pnlCommandAdvanced.setVisible(true);
			btnAdvanced.setLabel(LESS);
			btnAdvanced.setIcon(new SortArrowIcon(1));
		}
		else
		{
			pnlCommandAdvanced.setVisible(false);
			btnAdvanced.setLabel(MORE);
			btnAdvanced.setIcon(new SortArrowIcon(2));
		}
	}

	/**
	 * Reset both the list of commands and flags to empty for both the Advanced panel and the pre-populated plugin groups
	 */
	private void doReset()
	{
		removeAll();
		GroupDatasetBean bean = GroupDatasetBean.getInstance();
		bean.clearFlags();
		bean.setCmdList(new Vector<>());

		if(null != htPluginCmds)
		{
			Iterator it = htPluginCmds.keySet().iterator();

			while(it.hasNext())
			{
				Integer pluginNumber = (Integer)it.next();
				AdvancedCmdLinePanel p = htPluginCmds.get(pluginNumber);
				p.doReset();
			}
		}
	}

	/**
	 * Passes the checkbox state to every plug-in's option panel, not only the one shown.
	 */
	private void doShowAdvancedOptions(boolean b)
	{
		if(null != htPluginCmds)
		{
			Iterator it = htPluginCmds.keySet().iterator();

			while(it.hasNext())
			{
				Integer pluginNumber = (Integer)it.next();
				AdvancedCmdLinePanel p = htPluginCmds.get(pluginNumber);
				p.doShowAdvancedOptions(b);
			}
		}
	}

	/**
	 * Detaches listeners, empties models and drops references so the panel can be garbage
	 * collected; afterwards the list, command table and radio listener are null and the panel
	 * can't be used again.
	 */
	public void cleanup()
	{
		MCUtils.removeAllListeners(btnBrowse);
		MCUtils.removeAllListeners(cmbSnapInType);
		MCUtils.removeAllListeners(btnAdd);
		MCUtils.removeAllListeners(btnReset);
		MCUtils.removeAllListeners(cxAdvanced);
		MCUtils.removeAllListeners(btnRemove);
		MCUtils.removeActionListeners(rdoAllData);
		MCUtils.removeActionListeners(rdoEnter);
		MCUtils.removeActionListeners(rdoAllPlugin);
		MCUtils.removeActionListeners(rdoEnterSource);
		MCUtils.removeAllListeners(btnAdvanced);
		MCUtils.removeKeyListeners(txtData);

		radioAction = null;
		cmbSnapInType.removeAllItems();

		// Only the command panel last held in pnlCommands and the ad hoc panel receive their own
		// cleanup calls; the other per-plug-in panels are only removed with the table.
		if (null != pnlCommands)
			pnlCommands.cleanup();
		if (null != lstDataList)
		{
			DefaultListModel model = (DefaultListModel)lstDataList.getModel();
			model.clear();
			lstDataList.setCellRenderer(new DefaultListCellRenderer());
			lstDataList = null;
		}

		parent  = null;

		if(null != htPluginCmds)
		{
			htPluginCmds.clear();
			htPluginCmds = null;
		}

		if(null != al)
		{
			al.clear();
			al = null;
		}

		cmbSnapInType.setRenderer(new DefaultListCellRenderer());

		// Resets the shared group bean, clearing whatever this panel added to it while open.
		GroupDatasetBean bean = GroupDatasetBean.getInstance();
		bean.reset();
		if (null != pnlCommandAdvanced)
			pnlCommandAdvanced.cleanup();

		cmbSnapInType.setRenderer(new DefaultListCellRenderer());

		MCUtils.removeDocumentListeners(txtData);
		MCUtils.removeDocumentListeners(txtValue);
	}

	public boolean isSetForNew() {
		return isSetForNew;
	}

	public void setSetForNew(boolean isSetForNew) {
		this.isSetForNew = isSetForNew;
	}

}
