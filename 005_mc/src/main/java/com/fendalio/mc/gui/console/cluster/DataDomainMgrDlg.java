/*
 * A modal dialog for adding a storage system entry (DdrDescriptor) or editing one, with a System
 * tab and an SNMP tab. The constructor used picks the mode. initUI reads server preferences and
 * builds the components and panels, and in edit mode populateUI then fills them from a cloned
 * descriptor. OK runs isInputValid, then addDdr or updateDdr. Each copies the form into a
 * descriptor through getInput, asks whether existing defaults should be replaced, and hands the
 * descriptor to a DataDomainTaskStatusDialog; this dialog stays disabled until that dialog closes.
 * In add mode OK stays disabled until Get Stream Info succeeds, and the text of the streamLimit
 * label is the shared limit that getStreamsLimit parses.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.datadomain.DdosVersion;
import com.fendalio.mc.datadomain.DdrDescriptor;
import com.fendalio.mc.datadomain.DdrInactiveStateEnum;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.IntTextField;
import com.fendalio.mc.gui.console.JustifyString;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCTextField;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventGenerator;
import com.fendalio.mc.policy.MCInputValidator;
import com.fendalio.mc.util.MCException;

import info.clearthought.layout.TableLayout;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DataDomainMgrDlg extends MCDialog {
	private static final long serialVersionUID = 2356009193156105937L;
	/**
	 * Tells checkExistingDefault which current default to fetch from the server: the default
	 * replication server or the checkpoint-backup target.
	 */
	private enum CheckDefaultType { defaultClient, defaultForGsan };
	private JLabel serverNameIpv4Lbl = new JLabel("Data Domain System Name:");
	private JLabel serverNameIpv6Lbl = new JLabel("Data Domain System Name:");
	private MCTextField serverNameIpv4TF;
	private MCTextField serverNameIpv6TF;
	private MCTextField userNameTF;
	private JPasswordField passwordTF;
	private JPasswordField confirmPwTF;
	
	private IntTextField streamTF;
	private JCheckBox defaultMappingCB;
	
	private DdrDialogType ddrDlgType;				// Add or edit mode.
	
	private JLabel streamLimit;
	private JCheckBox streamCB;
	
	private IntTextField irLimitTF;
	
	private JCheckBox defaultForGsanCB;
	/**
	 * DDOS version string captured by the last completed Get Stream Info in add mode; null before
	 * that, which the IPv6 checkbox listeners treat as unknown and use to clear the warning.
	 */
	private String addDdosVersion = null;
	/**
	 * Threshold for the IPv6-only warning: when only IPv6 is checked and ipv6OnlySupported is set,
	 * a system version comparing below this shows IPV4_WARNING.
	 */
	private DdosVersion checkVersion = new DdosVersion("5.5.1");
	
	private JCheckBox snmpEnabledCB;
	
	private IntTextField getterSetterPortTF;
	private IntTextField trapPortTF;
	private JPasswordField snmpCommunityTF;
	private DdrDescriptor ddrd;						// Edit entry
	private DdrDescriptor oldDdr;					// Old entry (for Edit)
	/**
	 * Set to true only when a task status dialog reports success; read by callers through
	 * getStatus after the dialog is hidden.
	 */
	private boolean success;
	/**
	 * Number of systems that already exist, given to the add constructor; zero forces the
	 * default-mapping checkbox on and locks it.
	 */
	private int ddrs;
	private MCButton btnGetInfo;
	private MCButton btnReAddSshKey;
	private MCButton btnReAddTrapHost;
	private MCButton btnReConfigCert;

	/**
	 * Inactive state taken from a DdrInfo passed to the edit constructor, or null for a plain
	 * descriptor; dataDomainPanel uses it to decide which repair buttons start enabled.
	 */
	private DdrInactiveStateEnum	errorState;
	private JTabbedPane				tabbedPane = null;	
	/**
	 * Last trimmed IPv4 name that getInput copied into a descriptor; the IPv4 document listener
	 * compares the live field with it to detect a name change after Get Stream Info.
	 */
	private String	serverNameIpv4 = "";
	private String	serverNameIpv6 = "";
	
	/**
	 * When false, the checkpoint-target checkbox is hidden and getInput always sends false for
	 * that flag.
	 */
	private boolean singleNodeServer = false;
	
	/**
	 * Field initializers run before the constructor body, so this server call happens before
	 * initUI; on failure it falls back to 1.
	 */
	private int defaultIrLimit = getDefaultIrLimit();
	
	/**
	 * Both flags come from server preferences in initUI and stay false if the key is absent or the
	 * lookup throws.
	 */
	private boolean dualStackSupported = false;
	private boolean ipv6OnlySupported = false;
	/**
	 * The two family checkboxes toggle independently, so both can be checked; isInputValid only
	 * requires that at least one is.
	 */
	private JCheckBox rdoIpv4Only = new JCheckBox("IPv4");
	private JCheckBox rdoIpv6Only = new JCheckBox("IPv6");
	private JPanel pnlIpv4;
	private JPanel pnlIpv6;
	private JLabel lblIpv6OnlyWarning;
	private static final String IPV4_WARNING = "<html><span style='color:red'>IPv4 is not configured.<br>" +
			"An IPv4 address must be configured in the /etc/hosts file.</span></html>";
	
	/**
	 * Edit mode. The dialog works on the object returned by clone(), not on the reference passed
	 * in, and keeps the inactive state when a DdrInfo is given.
	 */
	public DataDomainMgrDlg(JFrame parent, DdrDescriptor updateDdr) {
		super(parent, "Edit Data Domain System", true, "Edit_Data_Domain_Server");

		try {
			if( updateDdr instanceof DdrInfo )  {
				DdrInfo ddrInfo = (DdrInfo)updateDdr;
				this.errorState = ddrInfo.getState();
			}

			this.ddrd = (DdrDescriptor)updateDdr.clone();
		} catch ( Exception e ) {
			MCException.logException(e);
		}		
		
		// The mode must be set before initUI, because initUIComponents and dataDomainPanel branch
		// on it; populateUI runs last since it writes into components that initUI creates.
		ddrDlgType = DdrDialogType.EDIT;
		initUI();
		populateUI(ddrd);
	}

	/**
	 * Add mode: no descriptor exists yet, so ddrd stays null and the form keeps its preference
	 * defaults.
	 */
	public DataDomainMgrDlg(JFrame parent, int numOfDdrs) {
		super(parent, "Add Data Domain System", true, "Add_Data_Domain_Server");

		this.ddrDlgType  = DdrDialogType.ADD;
		// Must be stored before initUI, which reads it to decide whether the first system becomes
		// the default mapping.
		ddrs = numOfDdrs;
		initUI();
	}

	private void initUI() {
		// Read before the components exist, because initUIComponents hides or shows the checkpoint
		// checkbox based on it.
		this.singleNodeServer = isSingleNodeServer();
		
		try {
			this.dualStackSupported = Proxy.getMCSPreferencesInstance().getBoolean("com/fendalio/mc/datadomain", "dual_stack_supported", false);
			this.ipv6OnlySupported = Proxy.getMCSPreferencesInstance().getBoolean("com/fendalio/mc/datadomain", "ipv6_only_supported", false);
		} catch ( Exception e ) {
			MCException.logException(e);
		}

		// Components are created before buildUI, because the panel builders add these same field
		// instances into their layouts.
		initUIComponents();
		buildUI();
	}

	private void initUIComponents() {
		serverNameIpv4TF = new MCTextField();
		// Only the IPv4 field is watched; edits to the IPv6 name do not invalidate stream info
		// already fetched.
		serverNameIpv4TF.getDocument().addDocumentListener(new Ipv4DdrNameDocumentListener());
		serverNameIpv6TF = new MCTextField();
		userNameTF = new MCTextField();
		passwordTF = new JPasswordField();
		confirmPwTF = new JPasswordField();

		// size password fields to align with the other text fields
		passwordTF.setPreferredSize( MCResource.getTextSize());
		confirmPwTF.setPreferredSize( MCResource.getTextSize());

		// The field starts at the preference value; nine digits caps the typed value at
		// 999,999,999, which fits in an int.
		streamTF = new IntTextField(MCPreferences.getDdrMaxStreams());
		streamTF.setMaxLength(9);
		irLimitTF = new IntTextField(defaultIrLimit);
		// The Instant Access limit field is editable only when the server allows changing it, and
		// is disabled when that call fails.
		boolean canModify = ddrCanModifyIrLimit();
		irLimitTF.setEnabled(canModify);
		streamCB = new JCheckBox("As percentage of the max limit");
		streamCB.setSelected(false);
		defaultMappingCB = new JCheckBox("Use system as default replication storage");
		snmpEnabledCB = new JCheckBox("Enable SNMP for Getters/Setters");
		streamLimit = new JLabel();
		defaultForGsanCB = new JCheckBox("Use as target for Fendalio Checkpoint Backups");
		
		// SNMP starts checked and locked. The listener below keeps the box disabled while checked,
		// so it can only be switched on, never off.
		snmpEnabledCB.setSelected(true);
		snmpEnabledCB.setEnabled(false);

		getterSetterPortTF = new IntTextField(MCPreferences.getDdrSnmpGetterSetterPort());

		trapPortTF = new IntTextField(MCPreferences.getDdrSnmpTrapPort());

		snmpCommunityTF = new JPasswordField();

		// In add mode OK stays disabled until getInfoStatusDlgClose enables it after a successful
		// Get Stream Info.
		btnApply.setVisible(false);
		if( ddrDlgType == DdrDialogType.ADD )  {
			btnOk.setEnabled(false);
		}

		addCancelAction( new ActionListener() {
			public void actionPerformed ( ActionEvent e ) {
				close();
			}
		});

		addOkAction( new ActionListener() {
			public void actionPerformed ( ActionEvent e ) {
				// An invalid form shows one error message and leaves the dialog open with nothing
				// sent.
				if( isInputValid() )  {
					if ( ddrDlgType == DdrDialogType.ADD ) {
						addDdr();
					} else {
						updateDdr();	
					}
				}
			}
		});

		snmpEnabledCB.addItemListener( new ItemListener() {
			public void itemStateChanged (ItemEvent e) {
				Object source = e.getSource();
				
				if (source == snmpEnabledCB ) {
					snmpEnabledCB.setEnabled(!snmpEnabledCB.isSelected());
				}
			}
		});

		// The first system added always becomes the default replication storage; the user cannot
		// uncheck it.
		if( (ddrDlgType == DdrDialogType.ADD) && (0 == this.ddrs) )  {
			defaultMappingCB.setEnabled( false );
			defaultMappingCB.setSelected( true );
		}
		// On a multi-node server the checkpoint option is hidden and unchecked, and getInput
		// ignores it.
		if (!this.singleNodeServer ) {
				defaultForGsanCB.setEnabled( false );
				defaultForGsanCB.setSelected(false);
				defaultForGsanCB.setVisible(false);
		}
		
		// Each family row is laid out as checkbox, label and name field, with 5-pixel gaps; the
		// name field fills the remaining width.
		pnlIpv4 = new JPanel(new TableLayout(new double[][] {
				{ TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.FILL }
				, { TableLayout.PREFERRED } }));
		pnlIpv6 = new JPanel(new TableLayout(new double[][] {
				{ TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.FILL }
				, { TableLayout.PREFERRED } }));
		pnlIpv4.add("0, 0", rdoIpv4Only);
		pnlIpv4.add("2, 0", this.serverNameIpv4Lbl);
		pnlIpv4.add("4, 0", this.serverNameIpv4TF);
 		// Without dual-stack support the IPv6 panel stays empty, so only the IPv4 row shows.
 		if (this.dualStackSupported) {
			pnlIpv6.add("0, 0", rdoIpv6Only);
			pnlIpv6.add("2, 0", this.serverNameIpv6Lbl);
			pnlIpv6.add("4, 0", this.serverNameIpv6TF);
 		}

		// Without IPv6-only support, IPv4 is forced on and locked, so IPv6 can only be added
		// alongside it. With support, IPv4 starts unchecked and disabled until the user or
		// populateUI turns it on.
		if (!this.ipv6OnlySupported) {
			this.rdoIpv4Only.setSelected(true);
			this.rdoIpv4Only.setEnabled(false);
			this.serverNameIpv4TF.setEnabled(true);
			this.serverNameIpv4Lbl.setEnabled(true);
		} else {
			this.serverNameIpv4TF.setEnabled(false);
			this.serverNameIpv4Lbl.setEnabled(false);
		}
		// The IPv6 name starts disabled in both cases and is enabled only through its checkbox.
		this.serverNameIpv6TF.setEnabled(false);
		this.serverNameIpv6Lbl.setEnabled(false);
		this.lblIpv6OnlyWarning = new JLabel("");
		// Unchecking IPv4 while IPv6 stays checked leaves IPv6 alone. That shows IPV4_WARNING when
		// IPv6-only is unsupported; when it is supported, the warning depends on the system's DDOS
		// version compared with checkVersion.
		this.rdoIpv4Only.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (rdoIpv4Only.isSelected()) {
					serverNameIpv4TF.setEnabled(true);
					serverNameIpv4Lbl.setEnabled(true);
					lblIpv6OnlyWarning.setText("");
				} else {
					serverNameIpv4TF.setEnabled(false);
					serverNameIpv4Lbl.setEnabled(false);
					if (rdoIpv6Only.isSelected() && !ipv6OnlySupported) {
						lblIpv6OnlyWarning.setText(IPV4_WARNING);
					} else if (rdoIpv6Only.isSelected() && ipv6OnlySupported) {
						// The version comes from the edited descriptor in edit mode, or from Get
						// Stream Info in add mode; if no version is known yet, the warning is
						// cleared and the check stops.
						DdosVersion version = null;
						if(null == ddrd) {
							if(null == addDdosVersion) {
								lblIpv6OnlyWarning.setText("");
								return;
							}
							version = new DdosVersion(addDdosVersion);
						}
						else
							version = new DdosVersion(ddrd.getDdosVersion());
						if (version.compareTo(checkVersion) < 0) {
							lblIpv6OnlyWarning.setText(IPV4_WARNING);
						} else {
							lblIpv6OnlyWarning.setText("");
						}
					}
				}
			}
		});
		// Mirrors the IPv4 listener: checking IPv6 with IPv4 unchecked applies the same warning
		// rules, and unchecking IPv6 always clears the warning.
		this.rdoIpv6Only.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (rdoIpv6Only.isSelected()) {
					serverNameIpv6TF.setEnabled(true);
					serverNameIpv6Lbl.setEnabled(true);
					if (!rdoIpv4Only.isSelected() && !ipv6OnlySupported) {
						lblIpv6OnlyWarning.setText(IPV4_WARNING);
					} else if (!rdoIpv4Only.isSelected() && ipv6OnlySupported) {
						DdosVersion version = null;
						if(null == ddrd) {
							if(null == addDdosVersion) {
								lblIpv6OnlyWarning.setText("");
								return;
							}
							version = new DdosVersion(addDdosVersion);
						}
						else
							version = new DdosVersion(ddrd.getDdosVersion());
						if (version.compareTo(checkVersion) < 0) {
							lblIpv6OnlyWarning.setText(IPV4_WARNING);
						} else {
							lblIpv6OnlyWarning.setText("");
						}
					}
				} else {
					serverNameIpv6TF.setEnabled(false);
					serverNameIpv6Lbl.setEnabled(false);
					lblIpv6OnlyWarning.setText("");
				}
				// Repacks so the dialog resizes to fit the two-line warning text, or shrinks when
				// it is cleared.
				pack();
			}
		});
	}

	private void buildUI() {
		tabbedPane = new JTabbedPane();
		tabbedPane.addTab("System", dataDomainPanel());
		tabbedPane.addTab("SNMP",  snmpPanel());

		add(tabbedPane);
	}

	/**
	 * Builds the System tab. In edit mode it also calls the server while building, to decide which
	 * repair buttons are enabled or visible.
	 */
	private Container dataDomainPanel() {
		JPanel panel;
		JPanel pnlIps;
		JPanel miscPanel;
		JPanel pnlBoostUser;

		double border = 10.0;
		double gap = 5.0;
		double pref = TableLayout.PREFERRED;
		double fill = TableLayout.FILL;
		
		double[][] systemLayoutDim = null;
		// One fill column between 10-pixel borders and three preferred rows separated by gaps;
		// components go only in the odd rows 1, 3 and 5.
		double[][] labelTextLayoutDim = { 	{ border, fill, border }
											, { 	border, 
													pref, gap,
													pref, gap,
													pref, 
													border }
										};
				
		int row = 1;
		
		pnlIps = new JPanel(new TableLayout(labelTextLayoutDim));
		pnlIps.setBorder(BorderFactory.createTitledBorder("Data Domain System Name(s)"));
		row = 1;
		pnlIps.add("1, " + row, this.pnlIpv4);
		row += 2;
		pnlIps.add("1, " + row, this.pnlIpv6);
		row += 2;
		pnlIps.add("1, " + row, this.lblIpv6OnlyWarning);
			
		double[][] accountLayoutDim = { 	{ border, pref, gap, fill, border }
											, { 	border, 
													pref, gap, 
													pref, gap,
													pref, 
													border }
										};
		pnlBoostUser = new JPanel(new TableLayout(accountLayoutDim));
		pnlBoostUser.setBorder(BorderFactory.createTitledBorder("Account"));
		int boostRow = 1;
		pnlBoostUser.add("1, " + boostRow, new JLabel("User Name (DDBoost):"));
		pnlBoostUser.add("3, " + boostRow, userNameTF);
		boostRow += 2;
		pnlBoostUser.add("1, " + boostRow, new JLabel("Password:"));
		pnlBoostUser.add("3, " + boostRow, passwordTF);
		boostRow += 2;
		pnlBoostUser.add("1, " + boostRow, new JLabel("Verify Password:"));
		pnlBoostUser.add("3, " + boostRow, confirmPwTF);
		

		// Columns are gap, label, gap, a fixed 100-pixel field, gap and a fill column; the
		// checkboxes use "1, row, 5, row" to span columns 1 to 5.
		double[][] miscLayoutDim = { 	{ gap, pref, gap, 100.0, gap, fill }
												, { gap, pref, gap,
														pref, gap, 
														pref, gap }
											};
		miscPanel = new JPanel(new TableLayout(miscLayoutDim));

		row = 1;
		miscPanel.add("1, " + row + ", 5," + row, defaultMappingCB);

		row += 2;
		miscPanel.add("1, " + row + ", 5," + row, defaultForGsanCB);
		
		row += 2;
		miscPanel.add("1, " + row, new JLabel("Instant Access limit:"));
		miscPanel.add("3, " + row, irLimitTF);

		// Column 3 is a fixed 80 pixels, used for the limit label and the streams field; column 5
		// holds the Get Info button or the percentage checkbox.
		double[][] maxStreamLayoutDim = { 	{ border, pref, gap, 80.0, gap, pref, border }
												, { border, 
														pref, gap,
														pref,
														border }
											};
		JPanel panelStream = new JPanel(new TableLayout(maxStreamLayoutDim));
		row = 1;

		panelStream.add("1, " + row, new JLabel("Max Data Domain system limit: "));
		panelStream.add("3, " + row, streamLimit);
		// Only add mode can fetch stream info; in edit mode the limit comes from the descriptor in
		// populateUI.
		if( ddrDlgType == DdrDialogType.ADD ) {
			btnGetInfo = new MCButton("Get Stream Info ");
			btnGetInfo.setEnabled(true);
			// The trailing "l, c" aligns the button left and centers it vertically in its cell.
			panelStream.add("5, " + row + ",l, c", btnGetInfo);

			btnGetInfo.addActionListener( new ActionListener() {
				public void actionPerformed ( ActionEvent e ) {
					getInfo();
				}
			});
		}

		row += 2;
		panelStream.add("1, " + row, new JLabel("Max used by Fendalio:"));
		panelStream.add("3, " + row, streamTF);

		panelStream.add("5, " + row, streamCB);
		panelStream.setBorder(BorderFactory.createTitledBorder("Max Streams"));

		JPanel panelReAdd = null;
		// The repair buttons exist only in edit mode and start disabled; each is turned on below
		// only for its matching condition.
		if( ddrDlgType == DdrDialogType.EDIT ) {
			btnReAddSshKey = new MCButton("Re-add SSH Key");
			btnReAddSshKey.setEnabled( false );

			btnReAddTrapHost = new MCButton("Re-add Trap Host");
			btnReAddTrapHost.setEnabled( false );
			
			btnReConfigCert = new MCButton("Re-configure Certificates");
			btnReConfigCert.setEnabled( false );
			btnReConfigCert.setVisible(false);

			if( null != this.errorState ) {
				//Allow Re-add ssh key only if the SSH client could not be initialized with the ssh key
				if( DdrInactiveStateEnum.CANNOT_INIT_SSH_CLIENT_WITH_SSH_KEY == this.errorState ) {
					btnReAddSshKey.setEnabled(true);
				}
			}

			// An invalid trap host enables the button without a server call. With no error, or the
			// SSH-key error, the server is asked whether the trap host is installed, and the
			// button is enabled only for DDR_TRAP_HOST_NOT_INSTALLED. Any other state leaves it
			// disabled.
			if( null != this.errorState &&
					DdrInactiveStateEnum.INVALID_SNMP_TRAP_HOST == this.errorState ) {
				//Allow Re-add trap host only if SNMP trap host is invalid
				btnReAddTrapHost.setEnabled(true);
			} else if (null == this.errorState || 
					DdrInactiveStateEnum.CANNOT_INIT_SSH_CLIENT_WITH_SSH_KEY == this.errorState) {	
				//Check whether the trap host is installed on the DDR
				try {
					AppStatus retStatus = Proxy.getDataDomainInstance().isTrapHostInstalled( ddrd, Globals.getLoginPrincipal() );
					if( !retStatus.isSuccessful() ) {
						Event ev = retStatus.getEvent();
						if( null != ev ) {
							if( EventCodeConstants.DDR_TRAP_HOST_NOT_INSTALLED == ev.getEventCode() ) {
								btnReAddTrapHost.setEnabled(true);
							}
						}
					}
				} catch( Exception e ) {
					MCExceptionHandler.handleException(this, e);
				}
			}

			// The certificate button appears only when the system has no Fendalio certificate and
			// the server says it can be configured.
			String cert = ddrd.getAvCert();
			// A null or empty certificate string counts as no certificate; the button stays hidden
			// if the server check fails.
			if( null == cert || 0 == cert.length() ) {
				boolean canDoCertConfig = false;
				try {
					canDoCertConfig = Proxy.getDataDomainInstance().canDoDdrCertConfig(ddrd);
				} catch ( Exception e ) {
					MCExceptionHandler.handleException(this, e);
				}
				btnReConfigCert.setEnabled(canDoCertConfig);
				btnReConfigCert.setVisible(canDoCertConfig);
			}

			panelReAdd = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			panelReAdd.add(btnReAddSshKey);
			panelReAdd.add(btnReAddTrapHost);
			panelReAdd.add(btnReConfigCert);

			// On success the button is disabled so the repair cannot be repeated; on failure it
			// stays enabled for a retry.
			btnReAddSshKey.addActionListener( new ActionListener() {
				public void actionPerformed ( ActionEvent e ) {
					boolean added = readdSshKey();
					if (added) {
						btnReAddSshKey.setEnabled(false);
					}
				}
			});

			btnReAddTrapHost.addActionListener( new ActionListener() {
				public void actionPerformed ( ActionEvent e ) {
					boolean added = readdTrapHost();
					if (added) {
						btnReAddTrapHost.setEnabled(false);
					}
				}
			});

			btnReConfigCert.addActionListener( new ActionListener() {
				public void actionPerformed ( ActionEvent e ) {
					boolean ret = reConfigCert();
					if (ret) {
						btnReConfigCert.setEnabled(false);
					}
				}
			});			

			// Edit mode needs five content rows (1, 3, 5, 7, 9), the extra one for the repair
			// buttons; add mode needs four. These must match the row indices used below.
			systemLayoutDim = new double[][] {	{ border, fill, border },
													{ 
														border,
														pref, gap,
														pref, gap,
														pref, gap,
														pref, gap,
														pref, border
													}
												};
		} else {
			systemLayoutDim = new double[][] {	{ border, fill, border },
													{ 
														border,
														pref, gap,
														pref, gap,
														pref, gap,
														pref, border
													}
												};	
		}
		
		// Stacks the names, account, misc and streams panels in odd rows, adding the repair row
		// only when it was built.
		panel = new JPanel(new TableLayout(systemLayoutDim));
			
		row = 1;
		panel.add("1, " + row, pnlIps);
		row += 2;
		panel.add("1, " + row, pnlBoostUser);
		row += 2;
		panel.add("1, " + row, miscPanel);
		row += 2;
		panel.add("1, " + row, panelStream);
		if( null != panelReAdd ) {
			row += 2;
			panel.add("1, " + row, panelReAdd);
		}
		
		return panel;
	}
	
	/**
	 * Builds the SNMP tab: a getter/setter panel and a trap panel stacked in a one-column layout.
	 */
	private Container snmpPanel() {
		JPanel panel;
		JPanel panelGetterSetter;
		JPanel panelTrap;

		double border = 10.0;
		double gap = 5.0;
		double pref = TableLayout.PREFERRED;
		double fill = TableLayout.FILL;
		int row = 1;
		
		double[][] snmpGetterSetterLayoutDim = { 	{ border, pref, gap, 100.0, gap, fill, border }
														, { 	border,
																pref, gap,
																pref, gap,
																pref, gap,
																pref, gap,
																border }
													};
		panelGetterSetter = new JPanel(new TableLayout(snmpGetterSetterLayoutDim));
		
		row = 1;
		// The checkbox spans columns 1 to 3 of row 1, so its text can run past the label column.
		panelGetterSetter.add("1, " + row + ", 3, 1", snmpEnabledCB);

		row += 2;
		panelGetterSetter.add("1, " + row, new JLabel("Getter/Setter Port Number:"));
		panelGetterSetter.add("3, " + row, getterSetterPortTF);

		row += 2;
		panelGetterSetter.add("1, " + row, new JLabel("SNMP Community String:"));
		// The community field spans columns 3 to 5, so it reaches into the fill column and is
		// wider than the port fields.
		panelGetterSetter.add("3, " + row + ", 5, " + row, snmpCommunityTF);

		double[][] snmpTrapLayoutDim = { 	{ border, pref, gap, 100.0, border }
												, { 	border,
														pref,
														border }
											};

		panelTrap = new JPanel(new TableLayout(snmpTrapLayoutDim));
		
		row = 1;
		panelTrap.add("1, " + row, new JLabel("Trap Port Number:"));
		panelTrap.add("3, " + row, trapPortTF);

		panelGetterSetter.setBorder(BorderFactory.createTitledBorder("SNMP Getter/Setters"));
		panelTrap.setBorder(BorderFactory.createTitledBorder("SNMP Traps"));

		double[][] snmpLayout = { 	{ border, fill, border }
											, { 	border,
													pref, gap,
													pref,
													border }
										};
		panel = new JPanel(new TableLayout(snmpLayout));
		
		row = 1;

		panel.add("1, " + row, panelGetterSetter);
		row += 2;
		panel.add("1, " + row, panelTrap);
		
		return panel;
	}

	/**
	 * Full validation, used by OK.
	 */
	private boolean isInputValid() {
		boolean forGetInfo = false;
		return isInputValid(forGetInfo);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure after showing its message. With
	 * forGetInfo only names and credentials are checked, since Get Stream Info needs nothing else.
	 */
	private boolean isInputValid( boolean forGetInfo ) {
		int maxStreamsLimit;
		int maxStream;
		int response;

		if ((rdoIpv4Only.isSelected()==false) && (rdoIpv6Only.isSelected()==false)) {
			displayErrorMessage("You must check one of IPv4 or IPv6 Data Domain System Name.");
			return false;
		}

		if ((rdoIpv4Only.isSelected()) && !MCInputValidator.isNonNullNonEmptyString(serverNameIpv4TF.getText())) {
			displayErrorMessage("IPv4 Data Domain System name cannot be blank.");
			return false;
		}
		
		if ((rdoIpv6Only.isSelected()) && !MCInputValidator.isNonNullNonEmptyString(serverNameIpv6TF.getText())) {
			displayErrorMessage("IPv6 Data Domain System name cannot be blank.");
			return false;
		}
		
		if (!MCInputValidator.isNonNullNonEmptyString(serverNameIpv4TF.getText()) && 
				!MCInputValidator.isNonNullNonEmptyString(serverNameIpv6TF.getText())) {
			displayErrorMessage("Both IPv4 and IPv6 Data Domain System names cannot be blank.");
			return false;
		}
		
		// A colon rejects IPv6 address literals such as fd00::1, so the IPv6 entry must be a
		// hostname.
		if (MCInputValidator.isNonNullNonEmptyString(serverNameIpv6TF.getText()) 
				&& (serverNameIpv6TF.getText().contains(":"))) {
			displayErrorMessage("IPv6 system name must be the fully-qualified domain name.");
			return false;
		}
		
		if( !MCInputValidator.isNonNullNonEmptyString(userNameTF.getText()) )  {
			displayErrorMessage("DDBoost user name cannot be blank.");
			return false;
		}
		
		// Both password fields are turned into strings so they can be checked for blanks and
		// compared exactly.
		String pwd = new String(passwordTF.getPassword());
		String confirm = new String(confirmPwTF.getPassword());
		if( !MCInputValidator.isNonNullNonEmptyString(pwd) )  {
			displayErrorMessage("Password cannot be blank.");
			return false;
		}

		if( !MCInputValidator.isNonNullNonEmptyString(confirm) )  {
			displayErrorMessage("Verify Password cannot be blank.");
			return false;
		}
		
		if( !pwd.equals(confirm) )  {
			displayErrorMessage("Passwords do not match.");
			return false;
		}

		if( forGetInfo ) {
			return true;
		}

		String irLimit = new String(irLimitTF.getText());
		if ( !MCInputValidator.isNonNullNonEmptyString(irLimit) ) {
			displayErrorMessage("Instant access limit cannot be blank.");
			return false;
		}

		// The streams text must pass MCUtils.nameValidated before it is read as a number.
		if( !MCUtils.nameValidated(streamTF.getText()) )  {
			displayErrorMessage("Invalid Max Streams.");
			return false;
		}
		
		// The limit is parsed from the streamLimit label and is 0 when the label is blank or not
		// numeric.
		maxStreamsLimit = getStreamsLimit();
		
		maxStream = streamTF.getValue();
		// In percentage mode the value must be 1 to 100 and is then turned into a count with
		// integer division: 50% of a limit of 90 gives 45, and 33% of 10 gives 3.
		if( streamCB.isSelected() ) {
			if( (0 >= maxStream) || (100 < maxStream) ) {
				displayErrorMessage("The Max Streams percentage must be in the range of 1 to 100.");
				return false;
			}
			
			maxStream = (maxStream * maxStreamsLimit) / 100;
		}
		// The upper bound is enforced only in add mode, where OK is enabled only after Get Stream
		// Info has filled the limit; edit mode skips this check.
		if( (ddrDlgType == DdrDialogType.ADD) &&
				(maxStream > maxStreamsLimit) ) {
			try {
				// The event carries the error text and the max attribute for
				// EventDetailOptionDialog. If building it throws, a plain error with the exception
				// message is shown instead, and validation fails in both cases.
				XMLEventData evData = new XMLEventData( new XMLEventData.Entry[0] );
				evData.setAttribute( "error", "The maximum number of streams exceeded the maximum limit of " + maxStreamsLimit + "." );
				evData.setAttribute( "max", Integer.toString(maxStreamsLimit) );

				EventSource evSrc = new EventSource( DPNUtils.getRealMCSName(), getClass().getName() );
				Event ev = new Event(this, EventCodeConstants.DDR_INVALID_STREAMS_VALUE_MAX, evSrc, evData, Globals.getLoginPrincipal());

				EventDetailOptionDialog dlg = new EventDetailOptionDialog( this, ev );
				dlg.show();
			} catch(Exception e) {
				MCException.logException(e);
				displayErrorMessage(e.getMessage());
			}

			return false;
		}
		
		String community = new String(snmpCommunityTF.getPassword());
		if( !MCInputValidator.isNonNullNonEmptyString(community) ) {
			displayErrorMessage("SNMP Community String cannot be blank.");
			return false;
		}
		
		// An exact match on either of these well-known values needs an explicit Yes; any other
		// answer keeps the dialog open.
		if( community.equals("public") || community.equals("private") ) {
			String msg1 = "Community strings such as 'public' or 'private' are well-known and insecure. Do you want to continue?";
			JustifyString j1 = new JustifyString( 60 );
			response = MCOptionPane.showConfirmDialog( this, j1.left(msg1), MCGlobals.TITLE, 
					JOptionPane.YES_NO_OPTION );
			if( JOptionPane.YES_OPTION != response ) return false;
		}
		
		// The port fields are only checked for being non-blank here; their numbers are read
		// through getValue in getInput.
		String getterPort = new String(getterSetterPortTF.getText());
		if( !MCInputValidator.isNonNullNonEmptyString(getterPort) ) {
			displayErrorMessage("Getter/Setter Port Number cannot be blank.");
			return false;
		}
		

		String trapPort = new String(trapPortTF.getText());
		if( !MCInputValidator.isNonNullNonEmptyString(trapPort) ) {
			displayErrorMessage("Trap Port Number cannot be blank.");
			return false;
		}
		

		return true;
	}

	private void displayErrorMessage ( String msg ) {
		MCOptionPane.showMessageDialog( this, msg, MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE );
}

	public void updateForPrivileges () {}
	
	/**
	 * Full copy of every field, used by add and update.
	 */
	private void getInput( DdrDescriptor ddrD ) {
		boolean forGetInfo = false;
		getInput( ddrD, forGetInfo );
	}

	/**
	 * Copies the form into the descriptor. A family whose box is unchecked gets a null hostname,
	 * and IPv6 is always null without dual-stack support even if the field has text. With
	 * forGetInfo it stops after the hostnames and credentials.
	 */
	private void getInput( DdrDescriptor ddrD, boolean forGetInfo) {
		if (rdoIpv4Only.isSelected()) {
			// Saving the trimmed name here is what later lets the IPv4 document listener detect a
			// renamed system.
			serverNameIpv4 = serverNameIpv4TF.getText().trim();
			ddrD.setIpv4Hostname(serverNameIpv4);
		} else {
			ddrD.setIpv4Hostname(null);
		}
		if (this.dualStackSupported) {
			if (rdoIpv6Only.isSelected()) {
				serverNameIpv6 = serverNameIpv6TF.getText().trim();
				ddrD.setIpv6Hostname(serverNameIpv6);
			} else {
				ddrD.setIpv6Hostname(null);
			}
		} else {
			ddrD.setIpv6Hostname(null);
		}
		
		String userName = userNameTF.getText().trim();
		String password = new String(passwordTF.getPassword());

		ddrD.setPassword( password );
		ddrD.setUsername( userName );
				
		if( forGetInfo ) {
			return;
		}
		
		// Resolves percentage mode to an absolute count through getMaxStream, using the same limit
		// label as validation.
		int nStream = getMaxStream();
		int getterSetter = getterSetterPortTF.getValue();
		int trap = trapPortTF.getValue();
		String community = new String(snmpCommunityTF.getPassword());
		community = community.trim();

		boolean isDefaultMap = defaultMappingCB.isSelected();
		boolean isSnmpEnabled = snmpEnabledCB.isSelected();
		int maxStreamsLimit = getStreamsLimit();
		int irLimit = irLimitTF.getValue();
		
		// The checkpoint flag is sent as false unless the server is single-node, whatever the
		// hidden checkbox holds.
		boolean isDefaultForGsan = false;
		if( this.singleNodeServer ) {
			isDefaultForGsan = defaultForGsanCB.isSelected();
		}
		
		ddrD.setMaxStreams( nStream );
		ddrD.setDefaultClientMap( isDefaultMap );	
		ddrD.setSnmpGetSetPort( getterSetter );
		ddrD.setSnmpTrapPort( trap );
		ddrD.setSnmpCommunity( community );
		ddrD.setSnmpStatus( isSnmpEnabled );
		ddrD.setMaxStreamsLimit( maxStreamsLimit );
		ddrD.setIrLimit(irLimit);
		ddrD.setDefaultForGsan( isDefaultForGsan );
	}
	
	/**
	 * Fills every field from the descriptor. The IPv4 checkbox follows the stored name only when
	 * IPv6-only is supported; otherwise initUIComponents has already forced it on. Percentage mode
	 * is cleared so the stored stream count shows as an absolute number.
	 */
	private void populateUI( DdrDescriptor ddrd ) {
		String ipv4Name = ddrd.getIpv4Hostname();
		this.serverNameIpv4TF.setText(ipv4Name);
		if (this.ipv6OnlySupported) {
			if (null != ipv4Name && !ipv4Name.isEmpty()) {
				this.rdoIpv4Only.setSelected(true);
				this.serverNameIpv4TF.setEnabled(true);
				this.serverNameIpv4Lbl.setEnabled(true);
			} else {
				this.rdoIpv4Only.setSelected(false);
				this.serverNameIpv4TF.setEnabled(false);
				this.serverNameIpv4Lbl.setEnabled(false);
			}
		}
		if (this.dualStackSupported) {
			String ipv6Name = ddrd.getIpv6Hostname();
			this.serverNameIpv6TF.setText(ipv6Name);
			if (null != ipv6Name && !ipv6Name.isEmpty()) {
				this.rdoIpv6Only.setSelected(true);
				this.serverNameIpv6TF.setEnabled(true);
				this.serverNameIpv6Lbl.setEnabled(true);
			} else {
				this.rdoIpv6Only.setSelected(false);
				this.serverNameIpv6TF.setEnabled(false);
				this.serverNameIpv6Lbl.setEnabled(false);
			}
		}
		userNameTF.setText( ddrd.getUsername() );
		passwordTF.setText( ddrd.getPassword() );
		confirmPwTF.setText( ddrd.getPassword() );
		streamTF.setText( ddrd.getMaxStreams() + "" );
		streamCB.setSelected(false);
		// The limit label set here is the value getStreamsLimit parses during edit-mode validation
		// and getInput.
		streamLimit.setText(Integer.toString(ddrd.getMaxStreamsLimit()));
		defaultMappingCB.setSelected( ddrd.getDefaultClientMap() );

		getterSetterPortTF.setText( ddrd.getSnmpGetSetPort() + "" );
		
		trapPortTF.setText( ddrd.getSnmpTrapPort()  + "" );
		snmpCommunityTF.setText( ddrd.getSnmpCommunity() );
		
		snmpEnabledCB.setSelected( ddrd.getSnmpStatus() );
		// Enabled only when the stored status is off, so SNMP can be turned on from this dialog
		// but not off.
		snmpEnabledCB.setEnabled( !ddrd.getSnmpStatus() );
		
		irLimitTF.setText(Integer.toString(ddrd.getIrLimit()));
		
		// The checkpoint option is enabled only when the system's DDOS version compares at or
		// above 5.3.0; an older system keeps the stored selection but cannot change it, and gets a
		// tooltip.
		if( this.singleNodeServer ) {
			defaultForGsanCB.setSelected( ddrd.isDefaultForGsan() );
			
			DdosVersion minDdosVersion = new DdosVersion("5.3.0");
			DdosVersion version = new DdosVersion(ddrd.getDdosVersion());

			defaultForGsanCB.setEnabled( version.compareTo(minDdosVersion) >= 0 );
			
			if( version.compareTo(minDdosVersion) < 0 ) {
				defaultForGsanCB.setToolTipText("Fendalio checkpoint backups are not supported by the system's DDOS version.");
			}
		}
	}
	
	/**
	 * Builds a new descriptor from the form, asks about replacing existing defaults, then disables
	 * this dialog and opens the task status dialog; its Cancel button and window close both go
	 * through addStatusDlgClose.
	 */
	public void addDdr () {
		DdrDescriptor ddrd = new DdrDescriptor(this.defaultIrLimit);
		getInput(ddrd);
		//check and set defaultClient and defaultForGsan 
		checkAndSetDefaultClient(ddrd, DdrDialogType.ADD, CheckDefaultType.defaultClient);
		checkAndSetDefaultForGsan(ddrd, DdrDialogType.ADD, CheckDefaultType.defaultForGsan);
		
		String dlgTitle = "Add Data Domain System";

		// Disabling blocks a second submission while the status dialog is open; addStatusDlgClose
		// re-enables the dialog once the task is done.
		enableThisDlg(false);
		
		// Empty strings stand for the old hostnames because the system does not exist yet;
		// updateDdr passes the real previous names.
		final DataDomainTaskStatusDialog resultDlg = new DataDomainTaskStatusDialog(this, dlgTitle, "", "", ddrd,
				DdrDialogType.ADD );
		
		resultDlg.btnCancel.addActionListener( new ActionListener() {
			public void actionPerformed ( ActionEvent e ) {
				addStatusDlgClose ( resultDlg );
			}
		});
		
		resultDlg.addWindowListener ( new WindowAdapter() {
			public void windowClosing ( WindowEvent e ) {
				addStatusDlgClose ( resultDlg );
			}
		});
	}
	
	/**
	 * Snapshots the descriptor before getInput changes it. If nothing logically changed, the
	 * dialog just hides without a server task and success stays false. Otherwise the snapshot's
	 * hostnames go to the status dialog, and on failure updateStatusDlgClose restores the
	 * snapshot.
	 */
	public void updateDdr () {
		if (null == ddrd) {
			ddrd = new DdrDescriptor(defaultIrLimit);
		}
		
		// If clone fails, the exception is handled and oldDdr stays a fresh descriptor built with
		// the default IR limit.
		oldDdr = new DdrDescriptor(defaultIrLimit);
		try {
			oldDdr = (DdrDescriptor)ddrd.clone();
		}catch (Exception e) {
			MCExceptionHandler.handleException(this, e);
		}
		
		getInput(ddrd);
		//check and set defaultClient and defaultForGsan 
		checkAndSetDefaultClient(ddrd, DdrDialogType.EDIT, CheckDefaultType.defaultClient);
		checkAndSetDefaultForGsan(ddrd, DdrDialogType.EDIT, CheckDefaultType.defaultForGsan);
		
		// An unchanged form closes the dialog without opening a status dialog or firing a
		// dashboard event.
		if( ddrd.isLogicallyEqualTo(oldDdr) ) {
			setVisible( false );
			return;
		}
		
		String dlgTitle = "Update Data Domain System";

		enableThisDlg(false);
		
		final DataDomainTaskStatusDialog resultDlg = new DataDomainTaskStatusDialog(this, dlgTitle, 
				oldDdr.getIpv4Hostname(), oldDdr.getIpv6Hostname(), ddrd,
				DdrDialogType.EDIT );
		
		resultDlg.btnCancel.addActionListener( new ActionListener() {
			public void actionPerformed ( ActionEvent e ) {
				updateStatusDlgClose ( resultDlg );
			}
		});
		
		resultDlg.addWindowListener ( new WindowAdapter() {
			public void windowClosing ( WindowEvent e ) {
				updateStatusDlgClose ( resultDlg );
			}
		});
	}
	
	/**
	 * Re-enables this dialog only when the task has finished, so closing the status dialog early
	 * leaves it disabled. On success it records success, hides, and notifies the dashboard.
	 */
	private void addStatusDlgClose ( DataDomainTaskStatusDialog resultDlg ) {
		if( resultDlg.isTaskDone() ) {
			enableThisDlg(true);
		}
		
		if( resultDlg.isTaskSuccess() ) {
			success = true;
			setVisible(false);

			DashboardEventGenerator.getInstance().fireDataDomainSystemChanged();
		}
	}
	
	/**
	 * Same close handling as add, but a failed update puts back the pre-edit snapshot so the
	 * in-memory descriptor matches the stored one.
	 */
	private void updateStatusDlgClose ( DataDomainTaskStatusDialog resultDlg ) {
		if( resultDlg.isTaskDone() ) {
			enableThisDlg(true);
		}
		
		if( resultDlg.isTaskSuccess() ) {
			success = true;
			setVisible(false);

			DashboardEventGenerator.getInstance().fireDataDomainSystemChanged();
		} else {
		    // Revert the ddrd info on the structure (in memory) if update attempt failed.
			ddrd = oldDdr;
		}
	}

	public boolean getStatus () { return success; }

	public DdrDescriptor getDdrDescriptor () { return ddrd; }

	public void close () {
		setVisible( false );
	}
	
	/**
	 * Focus is requested on the IPv4 name field each time the dialog is shown.
	 */
	public void setVisible ( boolean b ) {
		if( b ) serverNameIpv4TF.requestFocusInWindow();
		
		super.setVisible( b );
    }
	
	/**
	 * Edit mode only. A failed status shows its event in detail, or the status text if it has no
	 * event, and returns false. Success shows a confirmation and returns true so the button can be
	 * disabled. A thrown exception is handled and returns false.
	 */
	private boolean readdSshKey () {
		boolean bRet = false;
		
		if( ddrDlgType == DdrDialogType.EDIT ) {
			try {
				AppStatus retStatus = Proxy.getDataDomainInstance().deleteThenAddSshKey( ddrd, Globals.getLoginPrincipal() );
				if( !retStatus.isSuccessful() ) {
					Event ev = retStatus.getEvent();
					if( null != ev ) {
						EventDetailOptionDialog dlg = new EventDetailOptionDialog( this, ev );
						dlg.show();		
					} else {
			            String msg [] = {
			                    "Failed to re-add ssh public key.",
			                    retStatus.toString()};
			            MCOptionPane.showMessageDialog( this, msg, 
			                    MCGlobals.TITLE,
			                    JOptionPane.ERROR_MESSAGE);						
					}
				} else {
		            String msg = "Successfully re-added ssh public key.";
		            MCOptionPane.showMessageDialog( this, msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE );
		            bRet = true;
				}
			} catch( Exception e ) {
				MCExceptionHandler.handleException( this, e );
			}
		}

		return bRet;
	}
	
	/**
	 * Same result handling as readdSshKey, for the server's trap-host re-add call.
	 */
	private boolean readdTrapHost () {
		boolean bRet = false;
		
		if( ddrDlgType == DdrDialogType.EDIT ) {
			try {
				AppStatus retStatus = Proxy.getDataDomainInstance().readdTrapHost( ddrd, Globals.getLoginPrincipal() );
				if( !retStatus.isSuccessful() ) {
					Event ev = retStatus.getEvent();
					if( null != ev ) {
						EventDetailOptionDialog dlg = new EventDetailOptionDialog( this, ev );
						dlg.show();
					} else {
			            String msg [] = {
			                    "Failed to re-add trap host.",
			                    retStatus.toString()};
			            MCOptionPane.showMessageDialog( this, msg, 
			                    MCGlobals.TITLE,
			                    JOptionPane.ERROR_MESSAGE);						
					}
				} else {
		            String msg = "Successfully re-added trap host.";
		            MCOptionPane.showMessageDialog( this, msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE );

		            bRet = true;
				}
			} catch( Exception e ) {
				MCExceptionHandler.handleException( this, e );
			}
		}
		
		return bRet;
	}
	
	/**
	 * Same result handling as readdSshKey, for the server's certificate configuration call.
	 */
	private boolean reConfigCert() {
		boolean bRet = false;
		
		if( ddrDlgType == DdrDialogType.EDIT ) {
			try {
				AppStatus retStatus = Proxy.getDataDomainInstance().reConfigCert( ddrd, Globals.getLoginPrincipal() );
				if( !retStatus.isSuccessful() ) {
					Event ev = retStatus.getEvent();
					if( null != ev ) {
						EventDetailOptionDialog dlg = new EventDetailOptionDialog( this, ev );
						dlg.show();
					} else {
			            String msg [] = {
			                    "Failed to re-configure certificates.",
			                    retStatus.toString()};
			            MCOptionPane.showMessageDialog( this, msg, 
			                    MCGlobals.TITLE,
			                    JOptionPane.ERROR_MESSAGE);						
					}
				} else {
		            String msg = "Successfully re-configured certificates.";
		            MCOptionPane.showMessageDialog( this, msg, MCGlobals.TITLE, JOptionPane.INFORMATION_MESSAGE );

		            bRet = true;
				}
			} catch( Exception e ) {
				MCExceptionHandler.handleException( this, e );
			}
		}
		
		return bRet;
	}
	
	/**
	 * Toggles the three dialog buttons and the whole window together while a status dialog is
	 * running.
	 */
	private void enableThisDlg ( boolean bEnabled ) {
		btnOk.setEnabled(bEnabled);
		btnCancel.setEnabled(bEnabled);
		btnHelp.setEnabled(bEnabled);
		
		setEnabled( bEnabled );
	}
	
	/**
	 * Validates only names and credentials, sends a descriptor holding just those to
	 * DataDomainGetInfoStatusDialog, and disables this dialog; the result is applied in
	 * getInfoStatusDlgClose.
	 */
	private void getInfo() {
		if( ddrDlgType == DdrDialogType.ADD ) {
			boolean forGetInfo = true;
			if (isInputValid(forGetInfo)) {
				DdrDescriptor ddrdesc = new DdrDescriptor(defaultIrLimit);
				getInput(ddrdesc, forGetInfo);

				enableThisDlg(false);

				final DataDomainGetInfoStatusDialog resultDlg = 
					new DataDomainGetInfoStatusDialog( this, ddrdesc );

				resultDlg.btnCancel.addActionListener( new ActionListener() {
					public void actionPerformed ( ActionEvent e ) {
						getInfoStatusDlgClose ( resultDlg );
					}
				});

				resultDlg.addWindowListener ( new WindowAdapter() {
					public void windowClosing ( WindowEvent e ) {
						getInfoStatusDlgClose ( resultDlg );
					}
				});
			}
		}
	}
	
	/**
	 * Treats a blank or non-numeric label as a limit of 0, so the percentage math and the add-mode
	 * bound both see zero before Get Stream Info has run.
	 */
	private int getStreamsLimit() {
		int maxStreamsLimit = 0;
		try {
			String sMaxStreamsLimit = this.streamLimit.getText();
			if( (null != sMaxStreamsLimit) && (0 < sMaxStreamsLimit.length()) ) {
				maxStreamsLimit = Integer.parseInt(sMaxStreamsLimit);
			}
		} catch( NumberFormatException nfe ) {
			maxStreamsLimit = 0;
		}
		
		return maxStreamsLimit;
	}
	
	/**
	 * Runs when the Get Info status dialog is cancelled or closed. Nothing changes until the task
	 * has finished. Then OK is enabled only on success, and the limit label is cleared and
	 * refilled only if info came back.
	 */
	private void getInfoStatusDlgClose ( DataDomainGetInfoStatusDialog resultDlg ) {
		if( resultDlg.isTaskDone() ) {
			enableThisDlg(true);
			streamLimit.setText("");
			btnOk.setEnabled( resultDlg.isTaskSuccess() );
			
			DdrInfo ddrInfo = resultDlg.getDdrInfo();
			if( null != ddrInfo ) {
				streamLimit.setText(Integer.toString(ddrInfo.getMaxStreamsLimit()));
				
				// Only an absolute value is clamped; a percentage of 1 to 100 cannot exceed the
				// limit. For example, with a limit of 60 and 100 typed, the user is warned and the
				// field becomes 60.
				if( streamCB.isSelected() == false ) {
					int maxStreamsLimit = getStreamsLimit();
					int maxStream = getMaxStream();
					
					if( maxStream > maxStreamsLimit ) {
						String[] msg;
						msg = new String[2];
						msg[0] = "The number of streams used by Fendalio is greater than the Data Domain limit.";
						msg[1] = "The number of streams used by Fendalio will be set to the Data Domain limit.";
						
						MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.WARNING_MESSAGE);
						
						streamTF.setText(Integer.toString(maxStreamsLimit));
					}
				}
				
    		    DdosVersion minDdosVersion = new DdosVersion("5.3.0");
    		    DdosVersion version = new DdosVersion(ddrInfo.getDdosVersion());
    		    // Stored for the IPv6 checkbox listeners, which need a version in add mode where
    		    // ddrd is null.
    		    this.addDdosVersion = ddrInfo.getDdosVersion();
    		    System.out.println("DEBUG: addDdosVersion: " + ddrInfo.getDdosVersion());

    	        // Same DDOS version gate as in populateUI; an unsupported system also has its
    	        // checkpoint selection cleared here.
    	        this.defaultForGsanCB.setEnabled( version.compareTo(minDdosVersion) >= 0 );
    	            
    	        if( version.compareTo(minDdosVersion) < 0 ) {
    	            this.defaultForGsanCB.setSelected(false);
    	            this.defaultForGsanCB.setToolTipText("Fendalio checkpoint backups are not supported by the system's DDOS version.");
    	        }
    	        // Refreshes the IPv6-only warning now that the version is known, but only when
    	        // IPv6 is checked alone and IPv6-only is supported.
    	        if (this.rdoIpv6Only.isSelected() && !this.rdoIpv4Only.isSelected() && this.ipv6OnlySupported)
					if (version.compareTo(checkVersion) < 0) {
						this.lblIpv6OnlyWarning.setText(IPV4_WARNING);
					} else {
						this.lblIpv6OnlyWarning.setText("");
					}
			}
		}
	}
	
	/**
	 * Turns a percentage into a count with integer division, for example 25% of 200 gives 50. It
	 * does no range check; isInputValid enforces 1 to 100 before OK proceeds.
	 */
	private int getMaxStream() {
		int maxStream = streamTF.getValue();
		if( streamCB.isSelected() ) {
			int maxStreamsLimit = getStreamsLimit();
			return (maxStream * maxStreamsLimit) / 100;
		} else {
			return maxStream;
		}
	}
	
	/**
	 * Insert and remove events both re-check the name; changedUpdate reports only attribute
	 * changes, which do not alter the text.
	 */
	private class Ipv4DdrNameDocumentListener implements DocumentListener {
		@Override
		public void insertUpdate(DocumentEvent e) {
			ifNeedReGetStreamsInfo(serverNameIpv4, serverNameIpv4TF);
		}
		
		@Override
		public void removeUpdate(DocumentEvent e) {
			ifNeedReGetStreamsInfo(serverNameIpv4, serverNameIpv4TF);
		}
		
		@Override
		public void changedUpdate(DocumentEvent e) {
			// Do nothing.
		} 
	}
	
	/**
	 * Acts only in add mode after a name has been captured. Before the first Get Stream Info the
	 * saved name is empty, so nothing happens. After it, a name that differs ignoring case
	 * disables OK and clears the limit, forcing a new fetch. Changing "dd1" to "DD1" is treated as
	 * the same name.
	 */
	private void ifNeedReGetStreamsInfo(String txt, JTextField txtField) {
        if( DdrDialogType.ADD == ddrDlgType && 0 < txt.length() ) {
            String tmpTxt = txtField.getText().trim();
            if(0 != txt.compareToIgnoreCase(tmpTxt)) {
            	btnOk.setEnabled( false );
            	streamLimit.setText("");
            }
        }
	}
	
	/**
	 * Returns true when no default of that kind exists, when the lookup throws, or when the
	 * default is already this system. Otherwise it asks whether to move the default and returns
	 * true only for Yes.
	 */
	private boolean checkExistingDefault( DdrDescriptor ddrd, DdrDialogType type, CheckDefaultType checkType ) {
		DdrDescriptor ddr = null;
		try {
			if(CheckDefaultType.defaultClient == checkType) {
				ddr = Proxy.getDataDomainInstance().getDefaultReplicationServer();
			} else {
				ddr = Proxy.getDataDomainInstance().getDefaultForGsanDdr();
			}
		} catch( Exception e ) {
			MCExceptionHandler.handleException( this, e );
		}
		
		if( null != ddr ) {
			boolean notTheSameDdr = false;
			if( DdrDialogType.ADD == type ) {
				// A new system has no id yet, so it is matched by IPv4 hostname ignoring case; an
				// existing default without an IPv4 name always counts as a different system.
				notTheSameDdr = null == ddr.getIpv4Hostname() || !ddr.getIpv4Hostname().equalsIgnoreCase(ddrd.getIpv4Hostname());
			} else {
				notTheSameDdr = !ddr.getId().equals(ddrd.getId());
			}
			
			if( notTheSameDdr ) {
				String msg = "";
				if( CheckDefaultType.defaultClient == checkType ) {
					msg = "The current default replication storage mapping is to " + ddr.getIpv4Hostname() +
				          ". Do you want change it to " + ddrd.getIpv4Hostname();
				} else {
					msg = "The current target for Fendalio Checkpoint Backups is set to " + ddr.getIpv4Hostname() +
					          ". Do you want change it to " + ddrd.getIpv4Hostname();
				}
	            
	            JustifyString j = new JustifyString( 60 );
	            int response = MCOptionPane.showConfirmDialog( this, j.left(msg), MCGlobals.TITLE, 
	                    JOptionPane.YES_NO_OPTION );
	            return (JOptionPane.YES_OPTION == response);
			}
		}
		
		return true;
	}
	
	/**
	 * Declining the replacement clears only the default flag on the descriptor; the save itself
	 * still goes ahead.
	 */
	private void checkAndSetDefaultClient( DdrDescriptor ddrd, DdrDialogType dlgType, CheckDefaultType checkType ) {
		if( ddrd.getDefaultClientMap() ) {
			boolean changeDefault = checkExistingDefault(ddrd, dlgType, checkType);
			if( !changeDefault ) {
				ddrd.setDefaultClientMap(false);
			}
		}
	}
	
	/**
	 * Same rule as checkAndSetDefaultClient, applied to the checkpoint-backup target flag.
	 */
	private void checkAndSetDefaultForGsan( DdrDescriptor ddrd, DdrDialogType dlgType, CheckDefaultType checkType ) {
		if( ddrd.isDefaultForGsan() ) {
			boolean changeDefault = checkExistingDefault(ddrd, dlgType, checkType);
			if( !changeDefault ) {
				ddrd.setDefaultForGsan(false);
			}
		}
	}
	
	/**
	 * Returns false when the server call throws, which hides the checkpoint option.
	 */
	private boolean isSingleNodeServer() {
		boolean ret = false;
		try {
			ret = Proxy.getDataDomainInstance().isFendalioServerSingleNode();
		} catch( Exception e ) {
			MCExceptionHandler.handleException( this, e );
		}
		
		return ret;
	}
	
	/**
	 * Returns false when the server call throws, which leaves the Instant Access limit field
	 * disabled.
	 */
	private boolean ddrCanModifyIrLimit() {
		boolean ret = false;
		try {
			ret = Proxy.getDataDomainInstance().ddrCanModifyIrLimit();
		} catch( Exception e ) {
			MCExceptionHandler.handleException( this, e );
		}
		
		return ret;
	}
	
	/**
	 * Runs from a field initializer, so a failure is only logged and the limit falls back to 1.
	 */
	private int getDefaultIrLimit() {
		int limit = 1;
		try {
			limit = Proxy.getDataDomainInstance().getDefaultIrLimit();
		} catch( Exception e ) {
			MCException.logException( e );
		}
		
		return limit;
	}

}
