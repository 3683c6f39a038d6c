/*
 * Builds the profile-properties form for an event profile and keeps it in step with a
 * PropertiesBean. The constructor runs four steps in a fixed order. myInit lays out the widgets
 * and fills the schedule combo. beanInit resets the bean and loads it from the profile node, or
 * from defaults for a new profile. widgetInit copies the bean into the widgets, and addCallbacks
 * then registers listeners that write each later user edit back into the bean. Because the
 * listeners come last, the initial loading does not echo back into the bean, and bean is already
 * assigned when any listener fires. For system profiles the name and enabled widgets are disabled
 * and the delivery and notification sections are not built.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.CustomEventProfile;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.policy.ScheduleComboBoxRenderer;
import com.fendalio.mc.sch.ScheduleDescriptor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Displays the Profile Name text field, the Profile Enabled checkbox and,
 * for non-system profiles, the notification settings.
 * 
 * @see EditReportsPanel
 */
public class EditPropertiesPanel extends JPanel {

	/**
	 * Profile name taken from the node; it stays empty for a new profile, and beanInit then uses
	 * it as the initial name.
	 */
	private String pname = "";
	/**
	 * Holds the edited values; assigned from PropertiesBean.getInstance() and reset in beanInit,
	 * then updated by the listeners registered in addCallbacks.
	 */
	public PropertiesBean bean = null;

	public JTextField txtName = new JTextField();
	private JCheckBox cxState = new JCheckBox("Profile Enabled");
	private MCComboBox cmbSched = new MCComboBox();
	private JRadioButton rdoSendImmediately = new JRadioButton("Send data as events occur");
	private JRadioButton rdoSendSchedule = new JRadioButton("Send data on a schedule");
	private ButtonGroup btnSendGroup = new ButtonGroup();

	/**
	 * When true, myInit disables the name and enabled widgets and skips the schedule and
	 * notification sections entirely.
	 */
	boolean isSystem = false;

	/**
	 * Null for a new profile; otherwise the source of the name, the domain for the schedule lookup
	 * and the stored settings.
	 */
	private ProfileTreeNode node = null;

	private JCheckBox cxEmailEnabled = new JCheckBox("Email Enabled");
	private JCheckBox cxInlineEmailAttachments = new JCheckBox("Inline attachments");
	private JCheckBox cxSyslogEnabled = new JCheckBox("Enabled");
	private JCheckBox cxSNMPEnabled = new JCheckBox("Enabled");

	public EditPropertiesPanel(ProfileTreeNode node, boolean isSystem) {
		this.isSystem = isSystem;
		this.node = node;
		setLayout(new BorderLayout());

		if( null != node)
			pname = node.getProfileName();
		
		myInit();
		beanInit();
		widgetInit();
		addCallbacks();
	}

	public void myInit() {
		JPanel pnlName = new JPanel(new BorderLayout());
		// GridLayout with 2 rows and 0 columns places children in add order, so the BorderLayout
		// constraints passed below have no effect and the label sits above the text field.
		JPanel pnlNameGrid = new JPanel(new GridLayout(2, 0));
		JLabel lblName = new JLabel();
		pnlNameGrid.add(lblName, BorderLayout.NORTH);
		pnlNameGrid.add(txtName, BorderLayout.CENTER);
		pnlName.add(pnlNameGrid, BorderLayout.NORTH);

		
		lblName.setText("Profile Name:");
		txtName.setText(pname);
		txtName.setPreferredSize(new Dimension(100, 24));
		
		// System profiles cannot be renamed or toggled here; the widgets are shown but disabled.
		if (isSystem) {
			lblName.setEnabled(false);
			txtName.setEnabled(false);
			cxState.setEnabled(false);
		}

		BorderLayout border = new BorderLayout();
		JPanel pnlGrid = new JPanel(border);
		border.setVgap(MCResource.getDefaultBorderLayoutGap());
		pnlGrid.add(pnlNameGrid, BorderLayout.NORTH);
		pnlGrid.add(cxState, BorderLayout.CENTER);
		
		int pixel = 10;
        pnlGrid.setBorder(BorderFactory.createEmptyBorder(pixel,pixel,pixel,pixel));
        
		// Only non-system profiles get the delivery choice and the Email, Syslog and SNMP
		// sections, which are stacked in tmp.
		if (!isSystem) {
			TreeSet<ScheduleDescriptor> v = null;
			try {
				// The TreeSet puts the domain's schedules into their natural order before they are
				// listed; a new profile with no node lists those of the log-in domain. If the lookup
				// throws, v stays null and the combo is left empty.
				v = new TreeSet(
						Proxy.getBackupRestoreManagerInstance().getBranchScheduleList(
								null != this.node ? this.node.getEventDescriptor().getDomain()
										: MCGlobals.getDomainName()));

			} catch (Exception e) {
				MCExceptionHandler.handleException(this, e);
			}
			if (v != null) {
				for (ScheduleDescriptor sd : v) {
					cmbSched.addItem(sd);
				}
			}
			// Set the renderer for the schedule entries
			ScheduleComboBoxRenderer r = new ScheduleComboBoxRenderer();
			cmbSched.setRenderer(r);

			// Grouping the two radio buttons makes them mutually exclusive; widgetInit later
			// decides which one starts selected.
			btnSendGroup.add(rdoSendImmediately);
			btnSendGroup.add(rdoSendSchedule);

			JPanel pnlIn = new JPanel(new BorderLayout());
			pnlIn.add(rdoSendImmediately, BorderLayout.NORTH);

			JPanel pnl = new JPanel();
			BoxLayout bl = new BoxLayout(pnl, BoxLayout.X_AXIS);
			pnl.setLayout(bl);
			pnl.add(rdoSendSchedule);
			pnl.add(cmbSched);

			pnlIn.add(pnl, BorderLayout.SOUTH);
			BorderLayout borderLayout = new BorderLayout();
			JPanel pnlOut = new JPanel();
			pnlOut.setLayout(borderLayout);
			borderLayout.setVgap(MCResource.getDefaultBorderLayoutGap());
			
			JPanel pnlCx = new JPanel();
			bl = new BoxLayout(pnlCx, BoxLayout.X_AXIS);
			pnlCx.setLayout(bl);
			pnlCx.add(cxEmailEnabled);
			
			pnlOut.add(pnlCx, BorderLayout.NORTH);
			pnlOut.add(pnlIn, BorderLayout.CENTER);
			pnlIn.setBorder(MCResource.getTitledBorder(""));
			JPanel pnlEmailConnectEMC = new JPanel(new BorderLayout());
			pnlEmailConnectEMC.add(pnlOut, BorderLayout.NORTH);
			pnlEmailConnectEMC.setBorder(BorderFactory.createCompoundBorder(
					MCResource.getTitledBorder("Email Notification"),BorderFactory
			                .createEmptyBorder(5,5,5,5)));
			
			// Syslog notification
	        JPanel pnlSyslog = new JPanel(new BorderLayout());
	        pnlSyslog.setBorder(BorderFactory.createCompoundBorder(
	                MCResource.getTitledBorder("Syslog Notification"),BorderFactory
	                        .createEmptyBorder(5,5,5,5)));
	        pnlSyslog.add(cxSyslogEnabled, BorderLayout.WEST);
			
			// Snmp Trap Notification
	        JPanel pnlSNMP = new JPanel(new BorderLayout());
	        pnlSNMP.setBorder(BorderFactory.createCompoundBorder(
	                MCResource.getTitledBorder("SNMP Trap Notification"),BorderFactory
	                        .createEmptyBorder(5,5,5,5)));
	        pnlSNMP.add(cxSNMPEnabled, BorderLayout.WEST);
	        
	        BorderLayout borderLayoutTmp = new BorderLayout();
	        borderLayoutTmp.setVgap(10);
	        JPanel tmp = new JPanel(borderLayoutTmp);
	        tmp.add(pnlEmailConnectEMC, BorderLayout.NORTH);
	        tmp.add(pnlSyslog, BorderLayout.CENTER);
	        tmp.add(pnlSNMP, BorderLayout.SOUTH);

			pnlGrid.add(tmp, BorderLayout.SOUTH);
		}

		add(pnlGrid, BorderLayout.NORTH);
	}

	
	
	/**
	 * Each listener writes the state of a single widget into bean, so they rely on beanInit having
	 * assigned bean first.
	 */
	public void addCallbacks() {
		txtName.getDocument().addDocumentListener(new MyDocumentListener());
		cxState.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				bean.setActive(cxState.isSelected());
			}
		});
		cmbSched.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// The selection is stored only while the combo reports itself visible.
				if (cmbSched.isVisible())
					bean.setSchedule((ScheduleDescriptor) cmbSched.getSelectedItem());
			}
		});

		// Sending immediately is stored as a null schedule in the bean, and widgetInit maps a null
		// schedule back to this radio button.
		rdoSendImmediately.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bean.setSchedule(null);
				cmbSched.setEnabled(false);
			}
		});
		// Switching to scheduled delivery stores the current combo selection; if nothing is
		// selected, selecting index 0 fires the combo's action listener, which then stores that
		// first schedule.
		rdoSendSchedule.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmbSched.setEnabled(true);
				Object o = cmbSched.getSelectedItem();
				if (null != o)
					bean.setSchedule((ScheduleDescriptor) o);
				else
					cmbSched.setSelectedIndex(0);
			}
		});
		
		cxEmailEnabled.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bean.setEmailEnabled(getEmailIsEnabled());
			}
		});
		
		cxSyslogEnabled.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bean.setSyslogEnabled(getSyslogIsEnabled());
			}
		});
		
		cxSNMPEnabled.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bean.setSNMPEnabled(getSNMPIsEnabled());
			}
		});

	}

	/**
	 * Selects the combo entry whose ID() equals sd's ID, because the descriptor loaded in beanInit
	 * is a separate object from the combo's items. A null sd or an ID with no match leaves the
	 * selection unchanged; if several entries share the ID, the last one ends up selected.
	 */
	private void setSchedule(ScheduleDescriptor sd) {
		int cnt = cmbSched.getItemCount();
		for (int i = 0; i < cnt; i++) {
			ScheduleDescriptor isd = (ScheduleDescriptor) cmbSched.getItemAt(i);
			if (null != sd) {
				if (isd.ID().equals(sd.ID())) {
					cmbSched.setSelectedItem(isd);
				}
			}
		}
	}

	/**
	 * Loads the bean from the node. The name and active flag are always set; for profiles whose
	 * descriptor is not a system profile, the notification flags and schedule are set as well,
	 * with a null schedule ID meaning send immediately. If loading throws, the handler is called
	 * and the bean keeps whatever was set before the failure. A new profile (null node) gets the
	 * empty name and starts active.
	 */
	public void beanInit() {
		bean = PropertiesBean.getInstance();
		bean.reset();

		if (null != node) {
			MCEventProfile ep = node.getEventDescriptor();
			bean.setName(ep.getName());
			bean.setActive(ep.isActive());
			if (!ep.isSystem()) {
				try {
					CustomEventProfile cep = ep.getCustomEventProfile();
					String ID = cep.getScheduleID();
					this.bean.setEmailEnabled(cep.getEmailEnabled());
					this.bean.setSyslogEnabled(cep.getSyslogEnabled());
					this.bean.setSNMPEnabled(cep.getSNMPEnabled());
					
					ScheduleDescriptor desc = null;
					if (null != ID) {
						desc = Proxy.getScheduleInstance().getDescriptor(ID);
						bean.setSchedule(desc);
					} else
						bean.setSchedule(null);

				} catch (Exception e) {
					MCExceptionHandler.handleException(this, e);
				}
			}
		} else {
			bean.setName(pname);
			bean.setActive(true);

			// These setters run before addCallbacks, so they do not write back into bean;
			// widgetInit sets the same values again.
			txtName.setText(pname);
			cxState.setSelected(true);
		}
	}

	/**
	 * Pushes bean state into the widgets. A null schedule selects the immediate radio and disables
	 * the combo; otherwise the scheduled radio is selected and setSchedule finds the matching
	 * entry by ID.
	 */
	private void widgetInit() {
		this.txtName.setText(bean.getName());
		this.cxState.setSelected(bean.isActive());
		this.cxEmailEnabled.setSelected(this.bean.getEmailEnabled());
		this.cxSyslogEnabled.setSelected(this.bean.getSyslogEnabled());
		this.cxSNMPEnabled.setSelected(this.bean.getSNMPEnabled());

		ScheduleDescriptor d = bean.getSchedule();
		if (null == d) {
			rdoSendImmediately.setSelected(true);
			cmbSched.setEnabled(false);
		} else {
			rdoSendSchedule.setSelected(true);
			cmbSched.setEnabled(true);
			setSchedule(bean.getSchedule());
		}
	}

	/**
	 * Copies the whole text into the bean after every insertion or removal; changedUpdate reports
	 * only attribute changes, so it is ignored.
	 */
	class MyDocumentListener implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {
			bean.setName(txtName.getText());
		}

		public void removeUpdate(DocumentEvent e) {
			bean.setName(txtName.getText());
		}

		public void changedUpdate(DocumentEvent e) {
		}
	}
	
	/**
	 * These getters read the checkbox state directly rather than the bean; the checkbox listeners
	 * use them to update the bean.
	 */
	public boolean getSyslogIsEnabled() {
	    return this.cxSyslogEnabled.isSelected();
	}
	
     public boolean getEmailIsEnabled() {
       return this.cxEmailEnabled.isSelected();           
     }
     
     public boolean getInlineEmailAttachments() {
       return this.cxInlineEmailAttachments.isSelected();           
     }
     
     public boolean getSNMPIsEnabled() {
	    return this.cxSNMPEnabled.isSelected();
	}

}
