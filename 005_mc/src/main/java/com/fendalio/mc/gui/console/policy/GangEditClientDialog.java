/*
 * Lets the user change a chosen set of policy properties on several clients in one server call,
 * while leaving the other properties alone. At build time the dialog asks the server for a
 * combined descriptor of the given clients and loads each property's value control from it. Next
 * to each value control sits a change combo whose selection decides whether that property is sent.
 * On OK, the properties marked "Apply change" are gathered into an EnumMap and sent with the
 * client list. The summary panel is then refreshed and the dialog closes. If nothing is marked,
 * the dialog closes without a server call.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.cr.GangEditClientDescriptor;
import com.fendalio.mc.cr.OvertimeOptionEnum;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EncryptionPanel;
import com.fendalio.mc.gui.console.IntTextField;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.GangEditClientParams;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumMap;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The vCmbValues and vOvertimeOptions lists used below come from the implemented constant
 * interfaces, not from fields of this class.
 */
public class GangEditClientDialog
	extends	MCDialog
	implements	GroupStringConstants, GroupStoreConstants{

	/**
	 * The instance initializer fills the tri-state choices in display order. "---" means no single
	 * value is shown, and the shared listener treats selecting it as "leave this property alone".
	 * "Yes" and "No" are matched by their exact strings when the map is built, so renaming them
	 * changes what is sent.
	 */
	private Vector<String> vDisableValues = new Vector<String>() {
		{
			add("---");
			add("Yes");
			add("No"); 
		} 
	};

	/**
	 * One listener serves every value combo. It tells them apart by the event source, so each
	 * value combo must be a field that the listener compares against.
	 */
	private ActionListener	alCombos = null;
	/**
	 * This list is sent to the server on OK and replaced by the list the server returns, which is
	 * what the timing log counts.
	 */
	private Vector<AppDirComponent>	vClients;

	/**
	 * Value combos hold the property values. Each is paired with a cmbChange combo declared below,
	 * and only a pairing that reads "Apply change" is sent.
	 */
	private	JComboBox	cmbDisabled = new JComboBox<>(vDisableValues);
	private	JComboBox	cmbActivated = new JComboBox<>(vDisableValues);
	private	JComboBox	cmbAllowSccBackups = new JComboBox<>(vDisableValues);
	private	MCComboBox	cmbAllowOt = new MCComboBox<>();
	private	EncryptionPanel	pnlEncryption = new EncryptionPanel(true);
	private	JComboBox	cmbOverrideEncryption = new JComboBox<>(vDisableValues);
	private	JComboBox	cmbAllowClientAddToDataset = new JComboBox<>(vDisableValues);
	private	JComboBox	cmbAllowOverrideGrpSchedule = new JComboBox<>(vDisableValues);

	/**
	 * This is the encryption panel's own combo, not a copy. Because of that, the listener can
	 * recognise it as an event source and the defaults code can select entries in it directly.
	 */
	private	JComboBox	cmbEncryption = pnlEncryption.getComboBox();
	
	private	JComboBox	cmbAllowFileSelSccBackups = new JComboBox<>(vDisableValues);
	/**
	 * Quota fields start at "0" and are overwritten with the descriptor's values. They have no
	 * "---" state and no listener, so their change combos are never locked.
	 */
	private	IntTextField	txtHardQuota = new IntTextField("0", 5);
	private	IntTextField	txtSoftQuota = new IntTextField("0", 5);
	
	/**
	 * Change combos hold the vCmbValues entries. A property is sent only when its combo's selected
	 * item equals "Apply change". The code locks a combo by selecting entry 0 and disabling it.
	 */
	private	JComboBox	cmbChangeDisabled = new JComboBox<>(vCmbValues);
	private	JComboBox	cmbChangeActivated = new JComboBox<>(vCmbValues);
	private	JComboBox	cmbChangeAllowSccBackups = new JComboBox<>(vCmbValues);
	private	JComboBox	cmbChangeAllowOt = new JComboBox<>(vCmbValues);
	private	JComboBox	cmbChangeEncryption = new JComboBox<>(vCmbValues);
	private	JComboBox	cmbChangeOverrideEncryption = new JComboBox<>(vCmbValues);
	private	JComboBox	cmbChangeAllowClientAddToDataset = new JComboBox<>(vCmbValues);
	private	JComboBox	cmbChangeAllowOverrideGrpSchedule = new JComboBox<>(vCmbValues);
	private	JComboBox	cmbChangeAllowFileSelSccBackups = new JComboBox<>(vCmbValues);
	private	JComboBox	cmbChangeHardQuota = new JComboBox<>(vCmbValues);
	private	JComboBox	cmbChangeSoftQuota = new JComboBox<>(vCmbValues);

	/**
	 * The logger is used only for the fine-level timing message after a successful edit.
	 */
	private	Logger	logger = Logger.getLogger(getClass().getName());
	
	/**
	 * This panel is refreshed after the server applies the edit, so its client list shows the new
	 * values.
	 */
	private	ClientSummaryPanel	pnlClientSummary;

	/**
	 * The parent frame is used both as the modal owner and as the anchor for centering. The
	 * dialog's title and the help key are fixed strings.
	 */
	public GangEditClientDialog(JFrame parent, Vector<AppDirComponent> clients,	ClientSummaryPanel pnlClientSummary) {
		super(parent, "Edit Multiple Clients", true, "Edit_Client_Policy");
		vClients = clients;
		this.pnlClientSummary = pnlClientSummary;
		// Building the controls runs a server query for the defaults, so the dialog is packed at
		// its final size before it is centered.
		_init();
		MCUtils.centerOverParent(this, parent);
	}

	/**
	 * The order of steps matters here. The panel is built and the defaults are loaded first, and
	 * only then is the shared listener created and attached. Because of this, the setSelectedItem
	 * calls made while loading defaults fire no listener, and the defaults code must lock its own
	 * change combos for "---" values. Any exception is only logged, which can leave a partly built
	 * dialog.
	 */
	private void _init() {
		try {
			// The edit runs only on OK, so the Apply button is hidden.
			btnApply.setVisible(false);
			addOkActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doOk();
				}
			});

			btnCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					close();
				}
			});

			// Building the panel also loads the defaults through setDefaultClientValues.
			JPanel pnlGroupProps = createPropertiesPanel();
			getContentPane().add(pnlGroupProps, BorderLayout.CENTER);
			pack();

			// When "---" is selected, the partner change combo is reset to entry 0 and disabled,
			// so that property cannot be marked. Any other selection enables the partner again but
			// leaves its choice as it is. For example, choosing "Yes" in the Activated combo
			// enables the Activated change combo, and the user must still pick "Apply change"
			// there.
			alCombos = new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					JComboBox obj = (JComboBox) ae.getSource();
					Object selectedItem = obj.getSelectedItem();
					// Overtime and encryption combos may hold enum items, so the type is checked
					// before the string comparison.
					if(selectedItem instanceof String && ((String)selectedItem).equals("---")){
						if (obj.equals(cmbDisabled)) {
							cmbChangeDisabled.setSelectedItem(vCmbValues.get(0));
							cmbChangeDisabled.setEnabled(false);
						}
						else if (obj.equals(cmbActivated)) {
							cmbChangeActivated.setSelectedItem(vCmbValues.get(0));
							cmbChangeActivated.setEnabled(false);
						}
						else if (obj.equals(cmbAllowSccBackups)) {
							cmbChangeAllowSccBackups.setSelectedItem(vCmbValues.get(0));
							cmbChangeAllowSccBackups.setEnabled(false);
						}
						else if (obj.equals(cmbAllowFileSelSccBackups)) {
							cmbChangeAllowFileSelSccBackups.setSelectedItem(vCmbValues.get(0));
							cmbChangeAllowFileSelSccBackups.setEnabled(false);
						}
						else if (obj.equals(cmbEncryption)) {
							cmbChangeEncryption.setSelectedItem(vCmbValues.get(0));
							cmbChangeEncryption.setEnabled(false);
						}
						else if (obj.equals(cmbOverrideEncryption)) {
							cmbChangeOverrideEncryption.setSelectedItem(vCmbValues.get(0));
							cmbChangeOverrideEncryption.setEnabled(false);
						}
						else if (obj.equals(cmbAllowClientAddToDataset)) {
							cmbChangeAllowClientAddToDataset.setSelectedItem(vCmbValues.get(0));
							cmbChangeAllowClientAddToDataset.setEnabled(false);
						}
						else if (obj.equals(cmbAllowOverrideGrpSchedule)) {
							cmbChangeAllowOverrideGrpSchedule.setSelectedItem(vCmbValues.get(0));
							cmbChangeAllowOverrideGrpSchedule.setEnabled(false);
						}
						else if (obj.equals(cmbAllowOt)) {
							cmbChangeAllowOt.setSelectedItem(vCmbValues.get(0));
							cmbChangeAllowOt.setEnabled(false);
						}
					}else{
						if (obj.equals(cmbActivated)) {
							cmbChangeActivated.setEnabled(true);
						}
						else if (obj.equals(cmbAllowSccBackups)) {
							cmbChangeAllowSccBackups.setEnabled(true);
						}
						else if (obj.equals(cmbAllowFileSelSccBackups)) {
							cmbChangeAllowFileSelSccBackups.setEnabled(true);
						}
						else if (obj.equals(cmbAllowOt)) {
							cmbChangeAllowOt.setEnabled(true);
						}
						else if (obj.equals(cmbEncryption)) {
							cmbChangeEncryption.setEnabled(true);
						}
						else if (obj.equals(cmbOverrideEncryption)) {
							cmbChangeOverrideEncryption.setEnabled(true);
						}
						else if (obj.equals(cmbAllowClientAddToDataset)) {
							cmbChangeAllowClientAddToDataset.setEnabled(true);
						}
						else if (obj.equals(cmbAllowOverrideGrpSchedule)) {
							cmbChangeAllowOverrideGrpSchedule.setEnabled(true);
						}
						else if (obj.equals(cmbDisabled)) {
							cmbChangeDisabled.setEnabled(true);
						}
					}
				}
			};

			// Encryption events arrive through the panel's registration method. The listener's
			// equality test expects the panel's combo to be the source.
			cmbDisabled.addActionListener(alCombos);
			cmbActivated.addActionListener(alCombos);
			cmbAllowSccBackups.addActionListener(alCombos);
			cmbAllowOt.addActionListener(alCombos);
			pnlEncryption.addEncryptionActionListener(alCombos);
			cmbOverrideEncryption.addActionListener(alCombos);
			cmbAllowClientAddToDataset.addActionListener(alCombos);
			cmbAllowOverrideGrpSchedule.addActionListener(alCombos);
			cmbAllowFileSelSccBackups.addActionListener(alCombos);
		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	/**
	 * The server call, the timing log and the refresh happen only when at least one property is
	 * marked. The existing comment below covers how closing depends on errors.
	 */
	private void doOk() {
		// The map gets one key for each marked property, so any key left out is a property the
		// server should leave as it is.
		EnumMap<GangEditClientParams, Object> em = new EnumMap<>(GangEditClientParams.class);
		
		try {
			boolean bChange = setParameters(em);
			if (bChange) {
				long startTime = System.currentTimeMillis();
				
				// The call runs on the calling thread, so the dialog stays busy until the server
				// returns. The returned list replaces the one that was sent.
				vClients =	Proxy.getClientInstance().gangEditClients(vClients, em, Globals.getLoginPrincipal());
				
				// log the time to gang edit clients
				long elapsedTime = System.currentTimeMillis() - startTime;
				// Integer division truncates the time, so 2500 ms is logged as 2 seconds and
				// anything under 1000 ms as 0.
				logger.fine("Time to gang edit " + vClients.size() + " clients:" + (elapsedTime/1000) + " seconds");
				
				//  update client list with updated clients 
				pnlClientSummary.refresh();
			}
		} catch (Exception e) {
			MCException.logException(e);
			JOptionPane.showMessageDialog(this, "Unable to apply changes to the selected clients: " + e.getMessage(),
					"Edit Multiple Clients", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The dialog closes after a successful edit or when nothing changed. On an error the user
		// is told and the dialog stays open.
		close();
	}

	/**
	 * Removes the shared listener from the first four value combos, empties the item lists of four
	 * other combos, and lets the encryption panel release its own resources. The base class
	 * cleanup runs last.
	 */
	public void	cleanup() {
		cmbDisabled.removeActionListener(alCombos);
		cmbActivated.removeActionListener(alCombos);
		cmbAllowSccBackups.removeActionListener(alCombos);
		cmbAllowFileSelSccBackups.removeActionListener(alCombos);
		// removeAllItems works on the combo's model, which these combos built from vDisableValues
		// or filled with overtime items.
		cmbAllowOt.removeAllItems();
		cmbOverrideEncryption.removeAllItems();
		cmbAllowClientAddToDataset.removeAllItems();
		cmbAllowOverrideGrpSchedule.removeAllItems();
		pnlEncryption.cleanup();
		
		super.cleanup();
	}

	/**
	 * Only delegates to the base class. Overriding it keeps the Cancel and OK handlers calling
	 * this class's close.
	 */
	public void	close() {
		super.close();
	}

	public void	updateForPrivileges() {
	}

	/**
	 * Each property becomes one row: the change combo on the west side, and the label with its
	 * value control in the centre. A 10-pixel top and bottom border is added to each row, and the
	 * rows are stacked vertically. If an exception occurs, it is logged and whatever panel was
	 * built so far is returned.
	 */
	private	JPanel	createPropertiesPanel(){
		JPanel	pnlNorth = new JPanel(new BorderLayout());

		try{
			MCGlobals.getDomainName();

			//	disable policy
			JPanel	pnlMainDisabled = new JPanel(new BorderLayout());
			// Only the change combo goes in this holder. The BoxLayout created on the next line is
			// not installed, so the holder keeps its default layout.
			JPanel	pnlCmbChange = new JPanel();
			new BoxLayout(pnlCmbChange, BoxLayout.Y_AXIS);
			pnlCmbChange.add(cmbChangeDisabled);
			JPanel	pnlTmp = new JPanel(new BorderLayout());
			JLabel	lbl = new JLabel("Disable all backups");
			pnlTmp.add(lbl, BorderLayout.NORTH);
			pnlTmp.add(cmbDisabled, BorderLayout.CENTER);
			pnlMainDisabled.add(pnlCmbChange, BorderLayout.WEST);
			pnlMainDisabled.add(pnlTmp, BorderLayout.CENTER);

			//	activated policy
			JPanel	pnlMainActivated = new JPanel(new BorderLayout());
			JPanel	pnlCmbChange1 = new JPanel();
			new BoxLayout(pnlCmbChange1, BoxLayout.Y_AXIS);
			pnlCmbChange1.add(cmbChangeActivated);
			JPanel	pnlTmp1 = new JPanel(new BorderLayout());
			JLabel	lbl1 = new JLabel("Activated");
			pnlTmp1.add(lbl1, BorderLayout.NORTH);
			pnlTmp1.add(cmbActivated, BorderLayout.CENTER);
			pnlMainActivated.add(pnlCmbChange1, BorderLayout.WEST);
			pnlMainActivated.add(pnlTmp1, BorderLayout.CENTER);

			//	allow client initiated backups
			JPanel	pnlMainAllowSccBackups = new JPanel(new BorderLayout());
			JPanel	pnlCmbChange2 = new JPanel();
			new BoxLayout(pnlCmbChange2, BoxLayout.Y_AXIS);
			pnlCmbChange2.add(cmbChangeAllowSccBackups);
			JPanel	pnlTmp2 = new JPanel(new BorderLayout());
			JLabel	lbl2 = new JLabel("Allow client initiated backups");
			pnlTmp2.add(lbl2, BorderLayout.NORTH);
			pnlTmp2.add(cmbAllowSccBackups, BorderLayout.CENTER);
			pnlMainAllowSccBackups.add(pnlCmbChange2, BorderLayout.WEST);
			pnlMainAllowSccBackups.add(pnlTmp2, BorderLayout.CENTER);

			//	overtime
			JPanel	pnlMainAllowOt = new JPanel(new BorderLayout());
			JPanel	pnlCmbChange3 = new JPanel();
			new BoxLayout(pnlCmbChange3, BoxLayout.Y_AXIS);
			pnlCmbChange3.add(cmbChangeAllowOt);
			// Overtime puts the label and combo side by side in a FlowLayout, unlike the other
			// rows, which stack the label above the control.
			JPanel	pnlTmp3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			OvertimeOptionComboBoxRenderer r = new OvertimeOptionComboBoxRenderer();
			cmbAllowOt.setRenderer(r);
			// "---" is added first, at index 0. The defaults loop starts at index 1 so that only
			// enum items are compared.
			cmbAllowOt.addItem("---");
			for(OvertimeOptionEnum e : vOvertimeOptions){
				cmbAllowOt.addItem(e);
			}
			pnlTmp3.add(new JLabel("Overtime"));
			pnlTmp3.add(cmbAllowOt);
			pnlMainAllowOt.add(pnlCmbChange3, BorderLayout.WEST);
			pnlMainAllowOt.add(pnlTmp3, BorderLayout.CENTER);

			//	encryption 
			JPanel	pnlMainEncryption = new JPanel(new BorderLayout());
			JPanel	pnlCmbChange4 = new JPanel();
			new BoxLayout(pnlCmbChange4, BoxLayout.Y_AXIS);
			pnlCmbChange4.add(cmbChangeEncryption);
			JPanel	pnlTmp4 = new JPanel(new BorderLayout());
			pnlTmp4.add(pnlEncryption, BorderLayout.NORTH);
			pnlMainEncryption.add(pnlCmbChange4, BorderLayout.WEST);
			pnlMainEncryption.add(pnlTmp4, BorderLayout.CENTER);

			//	allow file selection on client initiated backups
			JPanel	pnlMainAllowFileSelSccBackups = new JPanel(new BorderLayout());
			JPanel	pnlCmbChange5 = new JPanel();
			new BoxLayout(pnlCmbChange5, BoxLayout.Y_AXIS);
			pnlCmbChange5.add(cmbChangeAllowFileSelSccBackups);
			JPanel	pnlTmp5 = new JPanel(new BorderLayout());
			JLabel	lbl3 = new JLabel("Allow file selection on client initiated backups");
			pnlTmp5.add(lbl3, BorderLayout.NORTH);
			pnlTmp5.add(cmbAllowFileSelSccBackups, BorderLayout.CENTER);
			pnlMainAllowFileSelSccBackups.add(pnlCmbChange5, BorderLayout.WEST);
			pnlMainAllowFileSelSccBackups.add(pnlTmp5, BorderLayout.CENTER);

			//	override group encryption policy
			JPanel	pnlMainOverrideEncryption = new JPanel(new BorderLayout());
			JPanel	pnlCmbChange6 = new JPanel();
			new BoxLayout(pnlCmbChange6, BoxLayout.Y_AXIS);
			pnlCmbChange6.add(cmbChangeOverrideEncryption);
			JPanel	pnlTmp6 = new JPanel(new BorderLayout());
			JLabel	lbl4 = new JLabel("Override group encryption to");
			pnlTmp6.add(lbl4, BorderLayout.NORTH);
			pnlTmp6.add(cmbOverrideEncryption, BorderLayout.CENTER);
			pnlMainOverrideEncryption.add(pnlCmbChange6, BorderLayout.WEST);
			pnlMainOverrideEncryption.add(pnlTmp6, BorderLayout.CENTER);

			//	allow additions to source data
			JPanel	pnlMainAllowClientAddToDataset = new JPanel(new BorderLayout());
			JPanel	pnlCmbChange7 = new JPanel();
			new BoxLayout(pnlCmbChange7, BoxLayout.Y_AXIS);
			pnlCmbChange7.add(cmbChangeAllowClientAddToDataset);
			JPanel	pnlTmp7 = new JPanel(new BorderLayout());
			JLabel	lbl5 = new JLabel("Allow additions to source data");
			pnlTmp7.add(lbl5, BorderLayout.NORTH);
			pnlTmp7.add(cmbAllowClientAddToDataset, BorderLayout.CENTER);
			pnlMainAllowClientAddToDataset.add(pnlCmbChange7, BorderLayout.WEST);
			pnlMainAllowClientAddToDataset.add(pnlTmp7, BorderLayout.CENTER);

			//	allow override of group's daily schedule
			JPanel	pnlMainAllowOverrideGrpSchedule = new JPanel(new BorderLayout());
			JPanel	pnlCmbChange8 = new JPanel();
			new BoxLayout(pnlCmbChange8, BoxLayout.Y_AXIS);
			pnlCmbChange8.add(cmbChangeAllowOverrideGrpSchedule);
			JPanel	pnlTmp8 = new JPanel(new BorderLayout());
			JLabel	lbl6 = new JLabel("Allow override of group's daily schedule");
			pnlTmp8.add(lbl6, BorderLayout.NORTH);
			pnlTmp8.add(cmbAllowOverrideGrpSchedule, BorderLayout.CENTER);
			pnlMainAllowOverrideGrpSchedule.add(pnlCmbChange8, BorderLayout.WEST);
			pnlMainAllowOverrideGrpSchedule.add(pnlTmp8, BorderLayout.CENTER);

			//	hard capacity quota
			JPanel	pnlMainHardQuota = new JPanel(new BorderLayout());
			JPanel	pnlCmbChange9 = new JPanel();
			new BoxLayout(pnlCmbChange9, BoxLayout.Y_AXIS);
			pnlCmbChange9.add(cmbChangeHardQuota);
			JPanel	pnlTmp9 = new JPanel(new BorderLayout());
			JLabel	lbl7 = new JLabel("Hard limit (MB)");
			pnlTmp9.add(lbl7, BorderLayout.NORTH);
			pnlTmp9.add(txtHardQuota, BorderLayout.CENTER);
			pnlMainHardQuota.add(pnlCmbChange9, BorderLayout.WEST);
			pnlMainHardQuota.add(pnlTmp9, BorderLayout.CENTER);

			//	soft capacity quota
			JPanel	pnlMainSoftQuota = new JPanel(new BorderLayout());
			JPanel	pnlCmbChange10 = new JPanel();
			new BoxLayout(pnlCmbChange10, BoxLayout.Y_AXIS);
			pnlCmbChange10.add(cmbChangeSoftQuota);
			JPanel	pnlTmp10 = new JPanel(new BorderLayout());
			JLabel	lbl8 = new JLabel("Soft limit (MB)");
			pnlTmp10.add(lbl8, BorderLayout.NORTH);
			pnlTmp10.add(txtSoftQuota, BorderLayout.CENTER);
			pnlMainSoftQuota.add(pnlCmbChange10, BorderLayout.WEST);
			pnlMainSoftQuota.add(pnlTmp10, BorderLayout.CENTER);

			//	add above panels to one panel
			JPanel	pnl = new JPanel();
			BoxLayout boxl = new BoxLayout(pnl, BoxLayout.Y_AXIS);
			pnl.setLayout(boxl);

			// A single border object is shared by every row. It has no state, so sharing it has no
			// effect beyond the spacing.
			EmptyBorder myBorder = new EmptyBorder(10,0,10,0);
			pnlMainDisabled.setBorder(myBorder);
			pnlMainActivated.setBorder(myBorder);
			pnlMainAllowSccBackups.setBorder(myBorder);
			pnlMainAllowOt.setBorder(myBorder);
			pnlMainEncryption.setBorder(myBorder);
			pnlMainOverrideEncryption.setBorder(myBorder);
			pnlMainAllowClientAddToDataset.setBorder(myBorder);
			pnlMainAllowOverrideGrpSchedule.setBorder(myBorder);
			pnlMainHardQuota.setBorder(myBorder);
			pnlMainSoftQuota.setBorder(myBorder);

			// The heading row shows the instruction text above the property rows.
			JPanel	pnlLabel = new JPanel(new BorderLayout());
			pnlLabel.add(new JLabel("Modify properties and select to apply changes:"));
			pnl.add(pnlLabel);
			pnl.add(pnlMainDisabled);
			pnl.add(pnlMainActivated);
			pnl.add(pnlMainAllowSccBackups);
			pnl.add(pnlMainAllowOt);
			pnl.add(pnlMainEncryption);
			pnl.add(pnlMainOverrideEncryption);
			pnl.add(pnlMainAllowClientAddToDataset);
			pnl.add(pnlMainAllowOverrideGrpSchedule);
			pnl.add(pnlMainAllowFileSelSccBackups);
			pnl.add(pnlMainHardQuota);
			pnl.add(pnlMainSoftQuota);

			pnl.setBorder(MCResource.getDefaultEmptyBorder());
			pnlNorth.add(pnl, BorderLayout.NORTH);

			pnlNorth.setBorder(MCResource.getPanelBorder());
			// Defaults are loaded here, after every combo has its items, so setSelectedItem can
			// find the entries it names.
			setDefaultClientValues();
		} catch (Exception e) {
			MCException.logException(e);
		}
		return	pnlNorth;
	}

	//	Get new property values from panel.  Returns false if nothing changed.
	private	boolean	setParameters(EnumMap<GangEditClientParams, Object> m) {
		boolean bChange = false;

		//	disabled
		if (cmbChangeDisabled.getSelectedItem().equals("Apply change")) {
			// The value combo asks "disable backups", but the key stores "enabled", so the answer
			// is inverted. "Yes" sends false and "No" sends true.
			boolean b = !((String)cmbDisabled.getSelectedItem()).equals("Yes");
			m.put(GangEditClientParams.ENABLED, b);
			bChange = true;
		}

		//	activated
		if (cmbChangeActivated.getSelectedItem().equals("Apply change")) {
			// The remaining Boolean properties send true only for "Yes". Any other string sends
			// false.
			boolean b = ((String)cmbActivated.getSelectedItem()).equals("Yes");
			m.put(GangEditClientParams.REGISTERED, b);
			bChange = true;
		}

		//	allow client initiated backups
		if (cmbChangeAllowSccBackups.getSelectedItem().equals("Apply change")) {
			boolean bAllow = ((String)cmbAllowSccBackups.getSelectedItem()).equals("Yes");
			m.put(GangEditClientParams.ALLOW_SCC_SNAPUPS, bAllow);
			bChange = true;
		}

		//	allow file selection on client initiated backups
		if (cmbChangeAllowFileSelSccBackups.getSelectedItem().equals("Apply change")) {
			boolean bAllow = ((String)cmbAllowFileSelSccBackups.getSelectedItem()).equals("Yes");
			m.put(GangEditClientParams.ALLOW_FILE_SEL_SCC_SNAPUPS, bAllow);
			bChange = true;
		}

		//	overtime
		if (cmbChangeAllowOt.getSelectedItem().equals("Apply change")) {
			// The cast expects an enum item. "---" is a String, and selecting it makes the
			// listener lock this change combo.
			OvertimeOptionEnum e = (OvertimeOptionEnum)cmbAllowOt.getSelectedItem();
			m.put(GangEditClientParams.ALLOW_OT, e);
			bChange = true;
		}

		//	encryption
		if (cmbChangeEncryption.getSelectedItem().equals("Apply change")) {
			// The encryption panel decides which value is sent, not the combo's raw selected item.
			m.put(GangEditClientParams.ENCRYPTION_METHOD, pnlEncryption.getSelectedEncryption());
			bChange = true;
		}

		//	override of encryption
		if (cmbChangeOverrideEncryption.getSelectedItem().equals("Apply change")) {
			boolean bOverride = ((String)cmbOverrideEncryption.getSelectedItem()).equals("Yes");
			m.put(GangEditClientParams.ENCRYPTION_OVERRIDE, bOverride);
			bChange = true;
		}

		//	allow additions to source data
		if (cmbChangeAllowClientAddToDataset.getSelectedItem().equals("Apply change")) {
			boolean bOverride = ((String)cmbAllowClientAddToDataset.getSelectedItem()).equals("Yes");
			m.put(GangEditClientParams.ALLOW_CLIENT_ADD_TO_DATASET, bOverride);
			bChange = true;
		}
		
		//	allow override of group's daily schedule
		if (cmbChangeAllowOverrideGrpSchedule.getSelectedItem().equals("Apply change")) {
			boolean bOverride = ((String)cmbAllowOverrideGrpSchedule.getSelectedItem()).equals("Yes");
			m.put(GangEditClientParams.ALLOW_CLIENT_OVERRIDE_SCHEDULE, bOverride);
			bChange = true;
		}

		//	hard quota
		if (cmbChangeHardQuota.getSelectedItem().equals("Apply change")) {
			// The value is read at OK time from the text field. If this change combo is not
			// marked, any edit to the field is ignored.
			int quota = txtHardQuota.getValue();
			m.put(GangEditClientParams.HARD_QUOTA, quota);
			bChange = true;
		}

		//	soft quota
		if (cmbChangeSoftQuota.getSelectedItem().equals("Apply change")) {
			int quota = txtSoftQuota.getValue();
			m.put(GangEditClientParams.SOFT_QUOTA, quota);
			bChange = true;
		}
		// Returns true when at least one key was put. Callers skip the server call when it returns
		// false.
		return	bChange;
	}

	/**
	 * Fetches one combined descriptor for all the clients and maps each property onto its
	 * controls. A null Boolean shows "---" and locks the change combo. Otherwise true and false
	 * map to "Yes" and "No", except for disabled, which is inverted. If the server call or any
	 * step fails, the error is only logged and the remaining controls keep their initial values.
	 */
	private	void	setDefaultClientValues(){
		try {
			// This is a server call made while the dialog is being built.
			GangEditClientDescriptor cdDefault =	Proxy.getClientInstance().getGangEditClientDescriptor(vClients);

			// disable all backups
			if (cdDefault.getEnabled() == null) {
				cmbDisabled.setSelectedItem("---");
				cmbChangeDisabled.setSelectedItem(vCmbValues.get(0));
				cmbChangeDisabled.setEnabled(false);
			}
			else if (cdDefault.getEnabled()) {
				cmbDisabled.setSelectedItem("No");
			}
			else {
				cmbDisabled.setSelectedItem("Yes");
			}

			//	activated
			if (cdDefault.getRegistered() == null) {
				cmbActivated.setSelectedItem("---");
				cmbChangeActivated.setSelectedItem(vCmbValues.get(0));
				cmbChangeActivated.setEnabled(false);
			}
			else if (cdDefault.getRegistered()) {
				cmbActivated.setSelectedItem("Yes");
			}
			else {
				cmbActivated.setSelectedItem("No");
			}

			//	allow client initiated backups
			if (cdDefault.getAllowSccBackups() == null) {
				cmbAllowSccBackups.setSelectedItem("---");
				cmbChangeAllowSccBackups.setSelectedItem(vCmbValues.get(0));
				cmbChangeAllowSccBackups.setEnabled(false);
			}
			else if (cdDefault.getAllowSccBackups()) {
				cmbAllowSccBackups.setSelectedItem("Yes");
			}
			else {
				cmbAllowSccBackups.setSelectedItem("No");
			}

			//	allow file selection on client initiated backups
			if (cdDefault.getAllowFileSelSccBackups() == null) {
				cmbAllowFileSelSccBackups.setSelectedItem("---");
				cmbChangeAllowFileSelSccBackups.setSelectedItem(vCmbValues.get(0));
				cmbChangeAllowFileSelSccBackups.setEnabled(false);
			}
			else if (cdDefault.getAllowFileSelSccBackups()) {
				cmbAllowFileSelSccBackups.setSelectedItem("Yes");
			}
			else {
				cmbAllowFileSelSccBackups.setSelectedItem("No");
			}

			//	overtime
			if (null == cdDefault.getOvertimeOption()) {
				cmbAllowOt.setSelectedItem("---");
				cmbChangeAllowOt.setSelectedItem(vCmbValues.get(0));
				cmbChangeAllowOt.setEnabled(false);
			}
			else {
				// Items are compared with equals rather than passed straight to setSelectedItem.
				// The loop does not stop at a match, so the last equal item wins, and if nothing
				// matches the current selection stays.
				int cnt = cmbAllowOt.getItemCount();
				for (int i=1; i<cnt; i++) {
					OvertimeOptionEnum ee = (OvertimeOptionEnum)cmbAllowOt.getItemAt(i);
					if (null != ee && ee.equals(cdDefault.getOvertimeOption())) {
						cmbAllowOt.setSelectedItem(ee);
					}
				}
			}

			//	override of encryption
			if (cdDefault.getEncryptionOverride() == null) {
				cmbOverrideEncryption.setSelectedItem("---");
				cmbChangeOverrideEncryption.setSelectedItem(vCmbValues.get(0));
				cmbChangeOverrideEncryption.setEnabled(false);
			}
			else if (cdDefault.getEncryptionOverride()) {
				cmbOverrideEncryption.setSelectedItem("Yes");
			}
			else {
				cmbOverrideEncryption.setSelectedItem("No");
			}

			//	allow client additions to source data
			if (cdDefault.getAllowClientAddToDataset() == null) {
				cmbAllowClientAddToDataset.setSelectedItem("---");
				cmbChangeAllowClientAddToDataset.setSelectedItem(vCmbValues.get(0));
				cmbChangeAllowClientAddToDataset.setEnabled(false);
			}
			else if (cdDefault.getAllowClientAddToDataset()) {
				cmbAllowClientAddToDataset.setSelectedItem("Yes");
			}
			else {
					cmbAllowClientAddToDataset.setSelectedItem("No");
			}

			//	allow override of group's daily schedule
			if (cdDefault.getAllowClientOverrideSchedule() == null) {
				cmbAllowOverrideGrpSchedule.setSelectedItem("---");
				cmbChangeAllowOverrideGrpSchedule.setSelectedItem(vCmbValues.get(0));
				cmbChangeAllowOverrideGrpSchedule.setEnabled(false);
			}
			else if (cdDefault.getAllowClientOverrideSchedule()) {
				cmbAllowOverrideGrpSchedule.setSelectedItem("Yes");
			}
			else {
					cmbAllowOverrideGrpSchedule.setSelectedItem("No");
			}

			//	encryption
			if (null == cdDefault.getEncryption()) {
				cmbEncryption.setSelectedItem("---");
				cmbChangeEncryption.setSelectedItem(vCmbValues.get(0));
				cmbChangeEncryption.setEnabled(false);
			}
			else {
				// This is the same scan as for overtime, applied to the encryption panel's combo
				// and starting at index 1.
				int cnt = cmbEncryption.getItemCount();
				for (int i=1; i<cnt; i++) {
					EncryptionEnum ee = (EncryptionEnum)cmbEncryption.getItemAt(i);
					if (null != ee && ee.equals(cdDefault.getEncryption())) {
						cmbEncryption.setSelectedItem(ee);
					}
				}
			}

			//	hard quota
			txtHardQuota.setText(String.valueOf(cdDefault.getHardQuota()));

			//	soft quota
			txtSoftQuota.setText(String.valueOf(cdDefault.getSoftQuota()));
		} catch (Exception e) {
			MCException.logException(e);
		}
	}
}
