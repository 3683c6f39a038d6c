/*
 * Walks the user through picking an existing virtual machine as the target for restoring a
 * backed-up VM. The steps are: choose a vCenter (only when more than one exists), choose the
 * destination VM, map source disks onto its disks, then review a summary. The step list in
 * realSteps decides which card the frame shows, stepValidMap decides whether Next is enabled, and
 * each new VM selection resets the later steps. A pick in the browse panel arrives as a property
 * change that loads and checks the VM's disks. When the summary opens, updateDisks builds the
 * destination disk list, and finish stamps the chosen VM so getDestinationVmd can return the
 * restore configuration.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.gui.console.JustifyString;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCWizardFrame;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.vmware.VmwareUtils;
import com.fendalio.mc.util.EventServiceException;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.RestoreTypeEnum;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;
import com.fendalio.mc.vmware.VmClientDescriptor;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmRestoreConfigDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualDeviceNode;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
public class ExistingVmWizard extends MCWizardFrame implements PropertyChangeListener 
{	
	/**
	 * The two halves wrap the source's selected disk count; for example, 3 gives "Not enough
	 * destination disks. A virtual machine with at least 3 disk(s) is needed."
	 */
	private static final String NO_ENOUGH_DISK_1 = "Not enough destination disks. A virtual machine with at least ";
    private static final String NO_ENOUGH_DISK_2 = " disk(s) is needed.";
    private static final String NO_DST_SELECTED = "No destination virtual machine selected.";
    
	public static final String TITLE = "Select a Virtual Machine";
	
	public static final String NO_VCENTER = "There is no vCenter in this server.";

	private VmBackupConfigDescriptor sourceVM;
	
	private JComboBox cmbVirtualCenters;
	
	private JLabel lblVmName, lblVCenter, lblLocation, lblHostCluster, lblDisk;
	private JPanel pnlVCenter, pnlVM, pnlDisk, pnlSummary;
	
	/**
	 * Starts true and is cleared only in finish after a VM has been chosen, so closing the wizard
	 * any other way reports a cancel through isCancel.
	 */
	private boolean configCancelled = true;
	/**
	 * Set whenever setup fails or the single vCenter is unreachable; read back through
	 * isClosedWithError.
	 */
	private boolean closedWithError = false;
	
	/**
	 * When true, opening the disks card drops that step and jumps to the summary; it is set for
	 * new-disk restores and for a one-to-one disk mapping resolved in vmChanged.
	 */
	private boolean skipStepDisks;
	
	/**
	 * allSteps is the full step list fixed by initSteps; realSteps is what the frame currently
	 * shows and lacks DISKS while that step is skipped. Card indexes passed to showCard refer to
	 * realSteps.
	 */
	private ArrayList<Step> allSteps = new ArrayList<Step>();
	private ArrayList<Step> realSteps = new ArrayList<Step>();
	/**
	 * Records whether each step is complete; the current step's entry sets the Next button in
	 * enableButtonsFor.
	 */
	private Map<Step, Boolean> stepValidMap = new HashMap<Step, Boolean>();
	
	private String vCenterDomain;
	private VmwareVirtualCenterDescriptor vcDesc;
	private VmwareMorDescriptor destinationVm;
	private VmwareMorDescriptor sourceVMD;
	
	private VmwareExistingVmDiskMapPanel existingVmDiskMapPanel;

	private VmwareBrowseAllVmsPanel pnlVMBrowsePanel;
	private ArrayList<VmwareMorDescriptor> alVmSelections = new ArrayList<VmwareMorDescriptor>();
	private AvmgrTreeNode vmClient;
	/**
	 * Maps a source disk index to a zero-based destination disk index, filled from the disk map
	 * table when the summary opens.
	 */
	private Map<Integer, Integer> source2Targets = new HashMap<Integer,Integer>();
	
	/**
	 * Destination disk list handed out through getDestinationVmd; updateDisks and
	 * concludeDisksSettings each clear it first and then rebuild it.
	 */
	private ArrayList<VmDisk> existingDestDisks = new ArrayList<VmDisk>();
	
	private ArrayList<VmwareVirtualCenterDescriptor> vCenterlst = new ArrayList<VmwareVirtualCenterDescriptor>();
	
	/**
	 * True when source disks are added to the chosen VM as new disks; then no DISKS step is
	 * created and the summary lists generated disk names instead of a mapping.
	 */
	private boolean asNewDisk;
	

	/**
	 * Wizard steps in display order; each title names the step in the frame and each description
	 * heads its card.
	 */
	enum Step
	{
		VCENTER("vCenter", "Select vCenter:")
		, VM("Virtual Machine", "Select a Virtual Machine:")
		, DISKS("Disks", "Configure disk(s):")
		, SUMMARY("Summary", "Check configuration setting summaries:");

		private final String title;
		private final String description;


		Step(String title, String description)
		{
			this.title = title;
			this.description = description;
		}


		public String getTitle()
		{
			return title;
		}


		public String getDescription()
		{
			return description;
		}


		/**
		 * Returns null for an ordinal outside 0..3 instead of throwing.
		 */
		public static Step getValue(int ordinal)
		{
			if (ordinal >= 0 && ordinal < Step.values().length)
			{
				return Step.values()[ordinal];
			}

			return null;
		}


		/**
		 * Matches by title and returns null when no step has that title.
		 */
		public static Step getValue(String title)
		{
			for (Step step : Step.values())
			{
				if (step.title.equals(title) || step.toString().equals(title))
				{
					return step;
				}
			}

			return null;
		}


		/* (non-Javadoc)
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString()
		{
			return this.title;
		}
	}

	/**
	 * All setup runs inside the constructor and may close the frame at once, so callers should
	 * check isClosedWithError before showing it.
	 */
	public ExistingVmWizard(JDialog parent, AvmgrTreeNode clientNode,VmwareMorDescriptor source, VmBackupConfigDescriptor srcBackupVM, boolean asNewDisk)
	{
		super(parent, TITLE, "Restoring_From_VMware_Image_Backup"); 

		this.sourceVM = srcBackupVM;
		this.vmClient = clientNode;
		this.asNewDisk = asNewDisk;
		this.sourceVMD = source;
		init();
	}

	private void init()
	{
		try
		{
			// A null or empty vCenter list closes the wizard before any card is built.
			vCenterlst = Proxy.getVmwareInstance().getVirtualCenters(MCGlobals.getDomainName());
			
			if (vCenterlst == null || vCenterlst.isEmpty())
			{
				// Nothing found - do not even show the wizard
				showErrDialog(NO_VCENTER);
				closedWithError = true;
				close();
				return;   
			}
			
			initUIComponents();
			initCards();
			setSize(800, 600);

			// Finish stays disabled until the summary card is reached.
			btnFinish.setEnabled(false);
		}
		catch (Exception e)
		{
			MCExceptionHandler.handleException(e);
			closedWithError = true;
			close();
		}
	}

	private void initUIComponents()
	{
		// Results summary
		lblVCenter = new JLabel();
		lblDisk = new JLabel();
		lblVmName = new JLabel();
		lblHostCluster = new JLabel();
		lblLocation = new JLabel();
		resetSummaryFields();
	}

	/**
	 * The VM card starts with a placeholder panel that buildSelectVmPanel replaces once a vCenter
	 * is known. pnlVCenter is built only when there is more than one vCenter, and initSteps relies
	 * on it being null otherwise to leave out the vCenter step.
	 */
	private void initCards()
	{
		pnlVM = buildSelectVmCard();
		pnlDisk = buildDiskCard();
		
		pnlSummary = buildSummaryCard();
		
		if (vCenterlst.size() == 1)
		{
			// Only one vCenter: skip the vCenter step
			VmwareVirtualCenterDescriptor selectedVC =  vCenterlst.get(0);
			vCenterDomain = selectedVC.getDirectory();
			
			// A down connection to the only vCenter leaves nothing to choose, so the wizard closes
			// with an error.
			boolean vCenterConnectionDown = 
					VmwareUtils.warnIfvCenterConnectionsDown(this, selectedVC.getDirectory(), true);
			if(!vCenterConnectionDown)
			{
				try
				{
					// vCenterChanged must run first, since buildSelectVmPanel reads the directory
					// from vcDesc.
					vCenterChanged(selectedVC);
					if (buildSelectVmPanel())
					{
						initSteps();	                
						// Shows the VM card and marks the later steps invalid, so Next stays off
						// until a VM is picked.
						disableStepsAfter(Step.VM);
					}
					else
					{
						closedWithError = true;
						close();
						return;
					}	      
				}
				catch (Exception e)
				{
					MCExceptionHandler.handleException(e);
					closedWithError = true;
					close(); 
					return;
				}				
			}
			else
			{
				closedWithError = true;
				close();
				return;
			}		
		}
		else
		{
			cmbVirtualCenters = new JComboBox(vCenterlst.toArray());
			cmbVirtualCenters.setRenderer(new VirtualCenterRenderer());
			// Each selection resets everything after the vCenter step and accepts the vCenter only
			// when its connection is up.
			cmbVirtualCenters.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					cmbVirtualCenters.hidePopup();

					try
					{
						// Disable the step and the next steps
						disableStepsAfter(Step.VCENTER);
						VmwareVirtualCenterDescriptor selectedVC =
								(VmwareVirtualCenterDescriptor)cmbVirtualCenters.getSelectedItem();
						
						boolean vCenterConnectionDown = VmwareUtils.warnIfvCenterConnectionsDown(ExistingVmWizard.this, selectedVC.getDirectory(), true);
						if (!vCenterConnectionDown)
						{
							vCenterChanged(selectedVC);
							btnNext.setEnabled(true);
							stepValidMap.put(Step.VCENTER, true);
						}	
						else
						{
							btnNext.setEnabled(false);
							stepValidMap.put(Step.VCENTER, false);
							return;
						}
					}
					catch (Exception e)
					{
						MCExceptionHandler.handleException(e);
						btnNext.setEnabled(false);
					}
				}
			});
			pnlVCenter = buildSelectVCenterCard();

			// Steps are registered after pnlVCenter exists, so the vCenter step is included.
			initSteps();
						
			// Preselects the vCenter whose name matches the host recorded in the source backup.
			// With no match the first entry is used; with several matches the last one wins.
			int defaultVC = 0;
			for(int i = 0; i < cmbVirtualCenters.getItemCount(); i ++)
			{
				String srcVCenter = sourceVM.getVcHost();
				if(((VmwareVirtualCenterDescriptor)cmbVirtualCenters.getItemAt(i)).getName().equals(srcVCenter))
				{
					defaultVC = i;
				}		
			}
			// setSelectedIndex fires the action listener above, so the preselected vCenter is
			// checked and applied right away.
			cmbVirtualCenters.setSelectedIndex(defaultVC);
		}
		
	}

	/**
	 * All steps start invalid, so Next is disabled until each step is completed. The summary entry
	 * is never set true, because Finish is enabled there directly.
	 */
	private void initSteps()
	{
		if (pnlVCenter != null)
		{
			allSteps.add(Step.VCENTER);
			stepValidMap.put(Step.VCENTER, false); // false, because the user must select a vCenter
		}

		allSteps.add(Step.VM);
		stepValidMap.put(Step.VM, false); // false, because the user must select a VM

		if(asNewDisk)
		{
			skipStepDisks = true;
		}
		else
		{
			allSteps.add(Step.DISKS);
			stepValidMap.put(Step.DISKS, false);  // false, because the user must configure the disks
		}

		allSteps.add(Step.SUMMARY);
		stepValidMap.put(Step.SUMMARY, false); // false, because the summary is never valid

		realSteps.addAll(allSteps);
		
		addStepsToLayout();
	}

	/**
	 * Registers cards with the frame in realSteps order, so a frame index equals the step's
	 * position in realSteps.
	 */
	private void addStepsToLayout()
	{
		for (int i=0; i < realSteps.size(); i++)
		{
			Step step = realSteps.get(i);

			switch (step)
			{
			case VCENTER:
				addStep(pnlVCenter, step.title);
				break;

			case VM:
				addStep(pnlVM, step.title);
				break;

			case DISKS:
				addStep(pnlDisk, step.title);
				break;

			case SUMMARY:
				addStep(pnlSummary, step.title);
				break;
			}
		}
	}


	/**
	 * Only VCENTER and VM are handled; any other step does nothing. If DISKS had been dropped, the
	 * full list is restored first so indexes line up again. Then every later step is marked
	 * invalid and disabled, and the given step's card is shown through the superclass, bypassing
	 * the checks in showCard.
	 */
	private void disableStepsAfter(Step step)
	{
		switch (step)
		{
		case VCENTER:
		case VM:
			if (realSteps.size() != allSteps.size()) // reset the wizard, if disks step was dropped
			{
				realSteps.clear();
				realSteps.addAll(allSteps);

				removeAllSteps();
				addStepsToLayout();
			}

			for (int i = realSteps.indexOf(step) + 1; i < realSteps.size(); i++)
			{
				stepValidMap.put(realSteps.get(i), false);
				disableStep(i);
			}

			super.showCard(realSteps.indexOf(step));
			break;
		}
	}

	/**
	 * Runs each step's entry check before displaying it and then sets the buttons; a failing check
	 * returns early and leaves the current card in place.
	 */
	@Override
	protected void showCard(int index)
	{				
		Step step = realSteps.get(index);

		switch (step)
		{
		case VCENTER:
			enableStep(index);

			super.showCard(index);
			break;

		case VM:
			if (vcDesc != null)
			{
				// Check, if the vCenter is really changed
				if ((pnlVMBrowsePanel == null || !vcDesc.getDirectory().equals(pnlVMBrowsePanel.getVcFQN())))
				{

					if (!buildSelectVmPanel())
					{
						btnFinish.setEnabled(false);
						return;
					}

				}
			}

			enableStep(index);

			super.showCard(index);
			break;

		case DISKS:
			// Removing DISKS shifts SUMMARY into this index, so the recursive call at the same
			// index opens the summary. For example, with VCENTER, VM, DISKS, SUMMARY, index 2
			// becomes SUMMARY after the removal.
			if(skipStepDisks)
			{
				realSteps.remove(Step.DISKS);
				removeAllSteps();
				addStepsToLayout();
				
				enableStep(index);
				showCard(index);
			}
			else
			{
				// Restores the full step list when an earlier selection had dropped DISKS.
				if (realSteps.size() != allSteps.size())
				{
					realSteps.clear();
					realSteps.addAll(allSteps);

					removeAllSteps();
					addStepsToLayout();
				}
				// Reaching the disk card counts as valid; the mapping itself is checked when the
				// summary opens.
				stepValidMap.put(Step.DISKS, true);

				enableStep(index);
				super.showCard(index);
			}
			break;
			
		case SUMMARY:
			// The summary content comes from updateDisks. When the disk settings fail validation,
			// Finish is disabled and the current card stays shown.
			if(!updateDisks())
			{
				btnFinish.setEnabled(false);
				return;
			}
			
			enableStep(index);
			super.showCard(index);
			break;
		}

		enableButtonsFor(index);
	}


	/**
	 * Next follows the step's validity entry; on the summary only Finish is enabled.
	 */
	private void enableButtonsFor(int index)
	{	
		Step current = realSteps.get(index);
		
		if (current != null)
		{
			btnNext.setEnabled(stepValidMap.get(current));
		}

		if (current == Step.SUMMARY) // the last step?
		{
			btnFinish.setEnabled(true);
			btnNext.setEnabled(false);
		}
		else
		{
			btnFinish.setEnabled(false);
		}
	}


	private JPanel buildSelectVCenterCard()
	{
		return buildCard(Step.VCENTER.description, buildSelectVCenterPanel());
	}

	private JPanel buildSelectVCenterPanel()
	{		
		JPanel panel = new JPanel(new BorderLayout());

		panel.add(cmbVirtualCenters, BorderLayout.NORTH);
		
		return panel;
	}

	/**
	 * The empty panel is a placeholder at child index 1 of the card, swapped out by
	 * buildSelectVmPanel.
	 */
	private JPanel buildSelectVmCard()
	{
		return buildCard(Step.VM.description, new JPanel());
	}

	private VmwareBrowseAllVmsPanel initSelectVmPanel()
	{        
		pnlVMBrowsePanel = new VmwareBrowseAllVmsPanel(vCenterDomain, sourceVMD);
		pnlVMBrowsePanel.addPropertyChangeListener(this);

		return pnlVMBrowsePanel;
	}

	/**
	 * Replaces child 1 of the VM card with a fresh browse panel for the current vCenter, then
	 * populates it. Child 1 is the placeholder or a previous browse panel; child 0 is the
	 * description label. Requires vcDesc to be set. Any failure is reported and returns false,
	 * which makes initCards close the wizard and makes showCard stay on the current card.
	 */
	private boolean buildSelectVmPanel()
	{
		try
		{
			pnlVM.remove(1);
			pnlVM.add("1, 3", initSelectVmPanel());
            pnlVMBrowsePanel.setVcFQN(vcDesc.getDirectory());

			VmClientDescriptor cd = (VmClientDescriptor) vmClient.getDescriptor();
			// The source VM's instance UUID is passed on only when the client node has a
			// descriptor.
			if (null != cd) {
				pnlVMBrowsePanel.setInstanceUuidOfSourceVm(cd.getInstanceUuid());
            }

			pnlVMBrowsePanel.setBorder(MCResource.getPanelBorder());
			pnlVMBrowsePanel.populate();
		}
		catch (Exception e)
		{
			MCExceptionHandler.handleException(e);
			return false;
		}

		return true;
	}

	private JPanel buildDiskCard()
	{
		return buildCard(Step.DISKS.description, buildDiskMapPanel());
	}

	private VmwareExistingVmDiskMapPanel buildDiskMapPanel()
	{
		existingVmDiskMapPanel = new VmwareExistingVmDiskMapPanel(vmClient, sourceVM);
		
		return existingVmDiskMapPanel;	
	}

	private JPanel buildSummaryCard()
	{
		return buildCard(Step.SUMMARY.description, buildSummaryPanel());
	}

	/**
	 * Column 1 holds captions and column 3 holds values, with spacer columns around them; odd rows
	 * 1 to 9 hold the five entries, with gap rows in between. The assignment to pnlSummary here is
	 * later overwritten in initCards by the card that wraps this panel.
	 */
	private JPanel buildSummaryPanel()
	{
		double vgap = 5;
		double hgap = 2;
		double pref = TableLayout.PREFERRED;
		double fill = TableLayout.FILL;
		double height = TableLayout.PREFERRED;

		double[][] vmlayoutDim =
			{
				{vgap, pref, 10, fill, vgap}, // Columns
				{hgap, height, hgap, height, hgap, height, hgap, height, hgap, height, hgap}  // Rows
			};

		pnlSummary = new JPanel(new TableLayout(vmlayoutDim));

		pnlSummary.setOpaque(true);
		pnlSummary.setBackground(Color.white);

		int row = 1;

		pnlSummary.add("1, " + row, new JLabel("Virtual Machine:"));
		pnlSummary.add("3, " + row, lblVmName);
		row += 2;

		pnlSummary.add("1, " + row, new JLabel("vCenter:"));
		pnlSummary.add("3, " + row, lblVCenter);
		row += 2;

		pnlSummary.add("1, " + row, new JLabel("Location:"));
		pnlSummary.add("3, " + row, lblLocation);
		row += 2;

		pnlSummary.add("1, " + row, new JLabel("Host:"));
		pnlSummary.add("3, " + row, lblHostCluster);
		row += 2;

		// The disk row caption reflects the restore mode; its value is filled by updateDisks.
		if (asNewDisk)
		{
			pnlSummary.add("1, " + row, new JLabel("As New Disks:"));
		}
		else
		{
			pnlSummary.add("1, " + row, new JLabel("Disks:"));
		}
		pnlSummary.add("3, " + row, lblDisk);

		MCScrollPane sp = new MCScrollPane(pnlSummary);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(sp, BorderLayout.CENTER);

		return panel;
	}
	
	/**
	 * Lays out a description in row 1 and the main component in row 3, which takes the remaining
	 * height, inside a 5-pixel empty border.
	 */
	private JPanel buildCard(String desc, JComponent main)
	{
		double vgap = 5;
		double hgap = 5;
		double pref = TableLayout.PREFERRED;
		double fill = TableLayout.FILL;

		double[][] layoutDim =
			{
				{vgap, fill, vgap}, // columns
				{hgap, pref, hgap, fill, hgap}  // rows
			};

		JPanel panel = new JPanel(new TableLayout(layoutDim));
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));

		int row = 1;

		panel.add("1, " + row, new JLabel(desc));
		row += 2;

		panel.add("1, " + row, main);

		return panel;
	}

	/**
	 * Only selection changes from the browse panel matter; other properties are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("vmSelections"))
		{
			vmChanged();
		}
	}

	
	private void resetSummaryFields()
	{
		lblHostCluster.setText("");
		lblDisk.setText("");
		lblVCenter.setText("");
		lblLocation.setText("");
		lblVmName.setText("");
	}

	/**
	 * Clears the summary and the browse panel's tree so nothing from the previous vCenter remains.
	 * vcDesc is updated last and is later compared with the browse panel's vCenter in showCard.
	 */
	private void vCenterChanged(VmwareVirtualCenterDescriptor newVCenter) throws Exception
	{
		resetSummaryFields();
		vCenterDomain = newVCenter.getDirectory();
		lblVCenter.setText(newVCenter.getHost());

		if(pnlVMBrowsePanel != null)
		{
			pnlVMBrowsePanel.setRoot(null);
		}

		vcDesc = newVCenter;
	}

	
	/**
	 * Handles a new selection in the browse panel. Every path past the first selection sets the VM
	 * step's validity and refreshes the buttons, so Next is on only when the selected VM passed
	 * its checks.
	 */
	private void vmChanged()
	{
		// Only the first selected VM is used as destination
		ArrayList<VmwareMorDescriptor> al = pnlVMBrowsePanel.getSelections();
		
		if(al.size() < 1) {
			return;
		}       
				
		// Only the first selected VM is used; an empty selection is ignored and leaves the
		// previous state.
		destinationVm = al.get(0);
		
		if(destinationVm !=null) {
			
			try {
				
				// Loads the chosen VM's disk list from the server; a failure marks the VM step
				// invalid.
				ArrayList<VmDisk> vmDisks = 
					Proxy.getVmwareInstance().getVMDKFileNames(vcDesc.getCid(), destinationVm);
				
				if(vmDisks != null) {
					destinationVm.setDisks(vmDisks);
				}
			}catch(Exception ex) {
				MCExceptionHandler.handleException(this, ex);

				stepValidMap.put(Step.VM, false);
				enableButtonsFor(realSteps.indexOf(Step.VM));
				return;	
			}
				
			destinationVm.setAsNewDisk(asNewDisk);
			destinationVm.setVcCID(vcDesc.getCid());
			
			// Clears the previous mapping and invalidates the later steps before the new VM is
			// checked.
			source2Targets.clear();
			disableStepsAfter(Step.VM);
			
			if(asNewDisk)
			{
				skipStepDisks = true;
				
				//check the SCSI adaptor and its status
				if (!checkVmSCSIStatus()) {
					stepValidMap.put(Step.VM, false);
					enableButtonsFor(realSteps.indexOf(Step.VM));
					return;
				}
			}
			else
			{
				skipStepDisks = false;
				int selectedNumDisks =
					sourceVM.getSelectedNumDisks();
				int destNumDisks =
					destinationVm.getDisks().size();
				
				// Each selected source disk needs its own destination disk; for example, 3
				// selected source disks and a 2-disk VM are rejected with an error.
				if (selectedNumDisks > destNumDisks) {
					MCOptionPane.showMessageDialog(this, NO_ENOUGH_DISK_1 + sourceVM.getSelectedNumDisks() + NO_ENOUGH_DISK_2, MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
					stepValidMap.put(Step.VM, false);
					enableButtonsFor(realSteps.indexOf(Step.VM));
					return;  
				}
			}	
			
			
			lblVmName.setText(destinationVm.getVmName());
			lblHostCluster.setText(destinationVm.getEsxServer());
			lblLocation.setText(destinationVm.getFolder());
			
			// Hands the new destination to the disk map panel so its table reflects this VM.
			existingVmDiskMapPanel.configDestination(destinationVm, sourceVM);			
		}
		 
		if(asNewDisk)
		{
			skipStepDisks = true;
		}
		else
		{
			// if there's one disk and it's going to one disk - then skip disk selection screen
			if((sourceVM.getSelectedNumDisks() == 1) && (destinationVm.getDisks().size() == 1))
			{
				if(!concludeDisksSettings())
				{
					stepValidMap.put(Step.VM, false);
					enableButtonsFor(realSteps.indexOf(Step.VM));
					return;
				}
				
				skipStepDisks = true;
			}
		}
		
		stepValidMap.put(Step.VM, true);
		enableButtonsFor(realSteps.indexOf(Step.VM));	
	}
	
	/**
	 * Asks the server for the destination's controllers, using the descriptor built by
	 * getDestinationVmd, and stores the result on the VM even when it is empty. An empty map or
	 * any failure returns false. An EventServiceException shows its event summary in a warning
	 * dialog; other exceptions are only logged.
	 */
	private boolean checkVmSCSIStatus() {	
		try
		{
			TreeMap<String, VmwareVirtualDeviceNode> controllers = Proxy.getVmwareInstance().checkVmSCSIStatus(vcDesc.getCid(), sourceVM, getDestinationVmd());
			destinationVm.setVirtualDeviceControllers(controllers);

			if (controllers.isEmpty())
			{
				return false;
			}
		}
		catch(EventServiceException e)
		{
			JustifyString jf = new JustifyString(60);
			String msg = jf.left(e.getEvent().getSummary());	
			MCOptionPane.showConfirmDialog(this, msg, MCGlobals.TITLE, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);					
			return false;
		}
		catch(Exception e)
		{
			MCException.logException(e);
			
			return false;
		}

		return true;
	}
	
	
	/**
	 * Searches for a free device key starting at 2000 across 16 slots. It skips any key already in
	 * usedDiskKeys and records the returned key there, so later calls pick a different one. At
	 * slot 7 the current key is marked used without advancing, so the next slot moves past it.
	 * Example: with 2000 and 2001 used it returns 2002; with 2000 to 2006 used, 2007 is marked and
	 * 2008 is returned. An empty controller map returns 0.
	 */
	private int getDeviceKey(TreeMap<String, VmwareVirtualDeviceNode> nodes, ArrayList<String> usedDiskKeys)
	{
		Iterator<VmwareVirtualDeviceNode> it = nodes.values().iterator();
		int myKey = 2000; 

		while (it.hasNext()) {
			
			for(int slotCount=0; slotCount<16; slotCount++) 
			{				
				// slot 7 is reserved: mark its key as used
				if(slotCount == 7)
				{
					usedDiskKeys.add("" + myKey);
				}
				else
				{
					if (!usedDiskKeys.contains("" + myKey)) 
					{										
						usedDiskKeys.add("" + myKey);
						return myKey;					
					}
					myKey++;
				}
			}
		}

		return 0;

	}
	
	
	/**
	 * Builds the destination disk list and the summary's disk text when the summary opens; returns
	 * false only when the existing-disk mapping fails validation.
	 */
	private boolean updateDisks() {

		if(asNewDisk == true)
		{		
			existingDestDisks.clear();    		

			StringBuilder sb = new StringBuilder();    		    		
			sb.append("<html>");    		

			// Existing disks count towards new labels; with two existing disks, the first new disk
			// is labelled Hard disk 3.
			int diskCount = destinationVm.getDisks().size();
			int count=0;

			ArrayList<String> usedDiskKeys = new ArrayList<String>();

			String vmdk = "";
			VmDisk hd1 =null;

			// New disk files are named after the disk labelled "Hard disk 1" and placed on its
			// datastore. If no disk carries that label, the first disk is used instead.
			for(VmDisk dDisk : destinationVm.getDisks()) {
				if(dDisk.getLabel().equals("Hard disk 1")) { 
					vmdk = dDisk.getVmdkBaseFile().replace(".vmdk", "");
					hd1 = dDisk;
				}

				// Existing disk keys are reserved so getDeviceKey does not reuse them.
				usedDiskKeys.add(dDisk.getKey());
			}

			if (hd1 == null && !destinationVm.getDisks().isEmpty()) {
				hd1 = destinationVm.getDisk(0);
				vmdk = hd1.getVmdkBaseFile().replace(".vmdk", "");
			}

			ArrayList<String> usedVMDKNames = new ArrayList<String>();

			try
			{
				// The datastore is set from the first disk before querying the names already in
				// use. If the lookup fails, names are checked only against those generated here.
				destinationVm.setDatastore(destinationVm.getDisk(0).getMorRefId());
				usedVMDKNames = Proxy.getVmwareInstance().getVmInventoryVMDKNames(destinationVm);
			}catch(Exception e)
			{
				MCException.logException(e);				
			}


			for(VmDisk sDisk : sourceVM.getDisks()) {
				// Skipped source disks are added as copies made by the VmDisk copy constructor,
				// with no new label, name or key assigned, and do not appear in the summary text.
				if(sDisk.isSkipped())
				{
					VmDisk nDisk = new VmDisk(sDisk);
					existingDestDisks.add(nDisk);
					
					continue;
				}

				VmDisk nDisk = new VmDisk(sDisk);    			
				String label = "Hard disk "+(diskCount+1);    		
				nDisk.setLabel(label);
				// Names start from the disk count before it is incremented; for example, base web
				// with two existing disks gives web_2.vmdk, or web_3.vmdk if that name is taken.
				// Each name is added to the used list so the next disk gets another.
				String vmdkName = getNewVMDKName(vmdk, diskCount, usedVMDKNames);
				usedVMDKNames.add(vmdkName);
				if(count>=1)
					sb.append("<br />");
				sb.append(label+" : "+ vmdkName);
				nDisk.setVmdkFilename(sDisk.getVmdkFilename());
				nDisk.setVmdkBaseFile(vmdkName);


				int myKey = getDeviceKey(destinationVm.getVirtualDeviceControllers(), usedDiskKeys);
				diskCount++;
				nDisk.setKey(""+myKey);
				// Ordinals continue after the existing disks, so in the example above the first
				// new disk gets ordinal 3.
				nDisk.setOrdinal(diskCount);
				nDisk.setSrcOrdinal(sDisk.getSrcOrdinal());
				nDisk.setAddedAsNew(asNewDisk);

				// New disks go on the same datastore as the disk chosen as hd1.
				if (hd1 != null) {
					nDisk.setVmdkBaseDatastore(hd1.getVmdkBaseDatastore());
					nDisk.setVmdkDatastore(hd1.getVmdkDatastore());
					nDisk.setVmdkDatastoreUrl(hd1.getVmdkDatastoreUrl());
				}


				existingDestDisks.add(nDisk);

				count++;
			}

			sb.append("</html>");  
			lblDisk.setText(sb.toString());
		}
		else
		{
			// For existing disks the mapping is validated first, and the table is read only when
			// that passes.
			if (concludeDisksSettings()) 
			{				
				source2Targets.clear();

				VmwareDiskMapTableModel existingVmDiskMapModel = 
					existingVmDiskMapPanel.getExistingVmDiskMapModel();

				for (int i = 0; i < sourceVM.getDisks().size(); i++) 
				{	
					if (!sourceVM.getDisk(i).isSkipped()) 
					{
						// Column 4 of the map table holds a one-based destination disk number,
						// stored here as zero-based; for example, 2 maps to destination index 1.
						Integer destNo = 
							((Integer) existingVmDiskMapModel.getValueAt( i, 4)).intValue()	- 1;

						source2Targets.put(i, destNo);
					}
				}

				StringBuilder sb = new StringBuilder();    		    		
				sb.append("<html>"); 

				int i = 0;

				// The summary pairs each mapped source label with the destination disk's base file
				// name.
				for(int key : source2Targets.keySet())
				{
					VmDisk sDisk = sourceVM.getDisk(key);
					VmDisk dDisk = destinationVm.getDisk(source2Targets.get(key));
					String label = sDisk.getLabel();

					String vmdk = dDisk.getVmdkBaseFile();
					if(i>0)
						sb.append("<br />");
					sb.append(label+" : "+ vmdk);
					i++;
				}

				sb.append("</html>");
				lblDisk.setText(sb.toString());
			}
			else
			{
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Appends an underscore, the count and .vmdk, raising the count until the name is unused; for
	 * example, base db with count 1 and db_1.vmdk taken yields db_2.vmdk.
	 */
	private String getNewVMDKName(String vmdk, int count, ArrayList<String> usedVMDKNames) {
		String suggestedName = vmdk+"_"+count+".vmdk";
		while(usedVMDKNames.contains(suggestedName)) {
			count++;
			suggestedName = vmdk+"_"+count+".vmdk";
		}

		return suggestedName;
	}

	/**
	 * Completes the wizard only when a destination VM has been picked; otherwise it shows an error
	 * and stays open.
	 */
	public void finish()
	{
		if (destinationVm != null) {
			String vcCid = destinationVm.getVcCID();

			// Use the vCenter directory as the host, if available
			try {
				// Looks up the vCenter by its id to record its directory as the VM's host; a
				// failed lookup is logged and keeps the existing host value.
				VmwareVirtualCenterDescriptor vc = Proxy.getVmwareInstance().getVirtualCenterByCid(vcCid);
				if (vc != null && vc.getDirectory() != null) {
					destinationVm.setVcHost(vc.getDirectory());
				}
			} catch (Exception e) {
				MCException.logException(e);
			}
			
			destinationVm.setAsNewDisk(asNewDisk);
			// Copies the source backup's configuration file settings onto the destination before
			// the frame finishes.
			destinationVm.setConfigFilesSelected(sourceVM.isConfigFilesSelected());
			destinationVm.setNvramContent(sourceVM.getNvramContent());
			destinationVm.setVmxContent(sourceVM.getVmxContent());
			
			// Cleared just before the superclass finishes, so isCancel reports false only for a
			// completed wizard.
			configCancelled = false;

			super.finish();
		}
		else {
			showErrDialog(NO_DST_SELECTED);
		}

	}

	/**
	 * Rebuilds existingDestDisks from the map table for an existing-disk restore, then lets the
	 * map panel validate it. Each non-skipped source disk is matched to the destination disk whose
	 * label appears in column 5 of its row, and the clone records the source index. Destination
	 * disks left unmatched are appended as skipped with source index -1. Any exception is logged
	 * and returns false.
	 */
	private boolean concludeDisksSettings()
	{
		try{        	
			existingDestDisks.clear();

			int numDstDisks = destinationVm.getDisks().size();
			
			VmwareDiskMapTableModel existingVmDiskMapModel = 
				existingVmDiskMapPanel.getExistingVmDiskMapModel();        	
			        		
			int nSrcDisks = sourceVM.getNumDisks();      	
	    		
			ArrayList<VmDisk> skippedDestVmDisks = new ArrayList<VmDisk>(destinationVm.getDisks());
			
			int destDiskNo = 0;
			for(int i=0;i<nSrcDisks; i++) {            		

				VmDisk srcDisk = sourceVM.getDisk(i);
				
		        // Stops mapping once as many source disks have been handled as the destination has
		        // disks. Example: three source disks with the second skipped and a two-disk
		        // destination map rows 0 and 2, with destDiskNo reaching 2.
		        if(srcDisk.isSkipped() || destDiskNo >= numDstDisks)
		        {
		        	continue;
		        }
		        
                String hdLabel = (String)existingVmDiskMapModel.getValueAt(i, 5);
                
                VmDisk aDstDisk = null;
                
                for (VmDisk destDisk : destinationVm.getDisks()) {
                	 
                	if (!destDisk.getLabel().equals(hdLabel)) {
                		
                		continue;                		
                	}
                	
                	aDstDisk = destDisk.clone();	                   
                	aDstDisk.setSrcOrdinal(i);
                	aDstDisk.setSkipped(srcDisk.isSkipped());
                	
                	// Removing the match leaves only unused destination disks in
                	// skippedDestVmDisks.
                	skippedDestVmDisks.remove(destDisk);
                	break;
                } // end of iteration over destination disks
                
                if (null != aDstDisk) {
                	existingDestDisks.add(aDstDisk);    
                }
                
                
                // Counts the source disk even when no destination label matched it.
                destDiskNo++;
        

			}// end of iteration over source disks

			for (VmDisk destDisk : skippedDestVmDisks) {
				VmDisk aDstDisk = destDisk.clone();	                   
            	aDstDisk.setSrcOrdinal(-1);		
            	aDstDisk.setSkipped(true);
	              
            	existingDestDisks.add(aDstDisk);
			}
			
			
			//validate the destination disks chosen by the user
			if(!existingVmDiskMapPanel.isDataValid(existingDestDisks))
			{
				return false;
			}
		}

		catch(Exception e)
		{
			MCException.logException(e);	                		
			return false;
		}	

		return true;
	}

	private void showErrDialog(String msg)
	{
		MCOptionPane.showMessageDialog(this, msg, MCGlobals.TITLE, JOptionPane.ERROR_MESSAGE);
	}


	protected boolean stepHasNumber()
	{
		return false;
	}


	/**
	 * True until finish completes with a destination VM.
	 */
	public boolean isCancel()
	{
		return configCancelled;
	}
	
	public boolean isClosedWithError()
	{
		return closedWithError;
	}

	/**
	 * Wraps the chosen VM as a restore to a different VM with the current destination disk list. A
	 * new descriptor is built on each call, and null is returned before a VM is picked.
	 */
	public VmRestoreConfigDescriptor getDestinationVmd()
	{
		if(destinationVm != null)
		{
			VmRestoreConfigDescriptor vmRestoreConfDesc = 
				new VmRestoreConfigDescriptor(destinationVm, RestoreTypeEnum.DIFFERENT_VM);
			vmRestoreConfDesc.setDisks(existingDestDisks);
			
			return vmRestoreConfDesc;
		}
		return null;
	}
	
}
