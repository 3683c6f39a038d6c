/*
 * Lets a replication-group wizard page choose which clients' backups are replicated and whether a
 * backup filter applies. load starts BackgroundLoader, which fetches the stored members of an
 * existing group off the event thread and then, in done(), clicks the radio buttons that match the
 * group's settings, so their action handlers run as if the user had clicked them. The member and
 * filter dialogs send back their results through FinishAction and FinishFilterAction, which
 * overwrite the members list or the dataset's includes. update writes members and the all-clients
 * flag back into the group, except that members are left alone when loading them failed and
 * nothing has replaced them since.
 */
package com.fendalio.mc.gui.console.replication;

import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.policy.membership.MemberSelectorDialog;
import com.fendalio.mc.util.MCException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class ReplGroupWizardSourcePanel extends JPanel implements
		ReplGroupWizardStep {

	static final Logger LOG = Logger
			.getLogger(ReplGroupWizardSourcePanel.class.getName());
	private ReplGroup group;
	/**
	 * Shared by the loader, the membership dialog and update; the list object may be replaced
	 * whole or cleared in place.
	 */
	private List<GroupMemberDescriptor> members;
	/**
	 * Set when the stored members could not be loaded, so the wizard does not save the empty list
	 * over them.
	 */
	private boolean membersLoadFailed;

	public ReplGroupWizardSourcePanel() {
		members = new ArrayList<GroupMemberDescriptor>();
		initComponents();
	}

	public void load(ReplGroup group) {
		this.group = group;
		// Reset on each load so a failure from an earlier load does not block saving members for
		// this group.
		membersLoadFailed = false;
		new BackgroundLoader().execute();
	}

	public void update(ReplGroup group) {
		// Keeps the stored membership when it could not be read, instead of writing an empty or
		// stale list over it.
		if (!membersLoadFailed) {
			group.setMembers(members);
		}
		// Read from the radio button at call time, so a choice made after loading wins over the
		// group's stored flag.
		group.getGroup().setAllClients(replicateAllOption.isSelected());
	}

	private class BackgroundLoader extends SwingWorker {

		@Override
		protected Object doInBackground() throws Exception {

			// New groups have no stored members, so members stays as it was and no server call is
			// made; done() still runs to set the radio buttons.
			if (group.isNewGroup()) {
				return null;
			}

			long baseTime = System.currentTimeMillis();
			try {
				members = Proxy.getReplInstance().getReplGroupMembers(
						group.getGroup().getID());
			} catch (Exception e) {
				// Members stays unchanged here; update then skips saving members until the
				// membership dialog supplies a new list.
				membersLoadFailed = true;
				MCException.logException(e);
			} finally {
				LOG.log(Level.FINEST,
						"Finished loading group members ({0} ms)",
						System.currentTimeMillis() - baseTime);
			}
			return null;
		}

		/**
		 * Runs on the event thread after doInBackground, so members has already been assigned when
		 * the clicks below fire.
		 */
		@Override
		protected void done() {

			// doClick fires the action handler: choosing all clients clears the list just loaded,
			// and either branch refreshes which browse buttons are enabled.
			if (group.getGroup().isAllClients()) {
				replicateAllOption.doClick();
			} else {
				replicateSomeOption.doClick();
			}

			// Without an enabled filter, no click is made and the "all backups" option selected in
			// initComponents stays on.
			if (group.isFilterEnabled()) {
				filterSomeOption.doClick();
			}

		}
	}

	/**
	 * Called by the membership dialog, the event's source; members is replaced only when the
	 * dialog reports a change, and the failure flag is cleared so update will save the new list.
	 */
	private class FinishAction extends AbstractAction {

		public void actionPerformed(ActionEvent e) {
			MemberSelectorDialog msd = (MemberSelectorDialog) e.getSource();
			if (msd.hasMembershipChanged()) {
				members = msd.getFinalMembership();
				membersLoadFailed = false;
			}
		}
	}

	/**
	 * Called by the filter window, the event's source; its filters become the dataset's includes
	 * right away, not at update time.
	 */
	private class FinishFilterAction extends AbstractAction {

		public void actionPerformed(ActionEvent e) {
			ReplFilterFrame frame = (ReplFilterFrame) e.getSource();
			group.getDataset().includes = frame.getFilters();
		}
	}

	protected List<GroupMemberDescriptor> getMembers() {
		return members;
	}

	protected boolean isMembersLoadFailed() {
		return membersLoadFailed;
	}

	/**
	 * Each browse button is enabled only while the "some" option of its own section is selected.
	 */
	private void enableComponents() {
		browseMembersButton.setEnabled(replicateSomeOption.isSelected());
		browseFilterButton.setEnabled(filterSomeOption.isSelected());
	}

	private void initComponents() {// GEN-BEGIN:initComponents
		buttonGroup1 = new ButtonGroup();
		buttonGroup2 = new ButtonGroup();
		this.sp = new JScrollPane();
		this.panel = new JPanel();
		this.jPanel1 = new JPanel();
		this.replicateAllOption = new JRadioButton();
		this.replicateSomeOption = new JRadioButton();
		this.browseMembersButton = new JButton();
		this.jPanel2 = new JPanel();
		this.filterAllOption = new JRadioButton();
		this.filterSomeOption = new JRadioButton();
		this.browseFilterButton = new JButton();

		setLayout(new GridBagLayout());

		this.sp.setBorder(null);
		this.sp.setViewportBorder(null);

		this.panel.setLayout(new GridBagLayout());

		this.jPanel1.setBorder(BorderFactory.createTitledBorder("Membership"));
		this.jPanel1.setLayout(new GridBagLayout());

		buttonGroup1.add(this.replicateAllOption);
		this.replicateAllOption.setText("Replicate all client backups");
		this.replicateAllOption.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				replicateAllOptionActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.jPanel1.add(this.replicateAllOption, gridBagConstraints);

		buttonGroup1.add(this.replicateSomeOption);
		this.replicateSomeOption
				.setText("Choose specific client(s) and/or domain(s) to replicate");
		this.replicateSomeOption.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				replicateSomeOptionActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		this.jPanel1.add(this.replicateSomeOption, gridBagConstraints);

		this.browseMembersButton.setText("Choose Membership...");
		// Both browse buttons start disabled; enableComponents turns them on when the matching
		// option is chosen.
		this.browseMembersButton.setEnabled(false);
		this.browseMembersButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				browseMembersButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 50, 10, 0);
		this.jPanel1.add(this.browseMembersButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		this.panel.add(this.jPanel1, gridBagConstraints);

		this.jPanel2.setBorder(BorderFactory.createTitledBorder("Filter"));
		this.jPanel2.setLayout(new GridBagLayout());

		buttonGroup2.add(this.filterAllOption);
		// Preselected, so a group without an enabled filter starts with the "all backups" option
		// even though its handler has not run.
		this.filterAllOption.setSelected(true);
		this.filterAllOption.setText("Replicate all backups");
		this.filterAllOption.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				filterAllOptionActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.jPanel2.add(this.filterAllOption, gridBagConstraints);

		buttonGroup2.add(this.filterSomeOption);
		this.filterSomeOption
				.setText("Include/exclude backups by type, date, and more..");
		this.filterSomeOption.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				filterSomeOptionActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		this.jPanel2.add(this.filterSomeOption, gridBagConstraints);

		this.browseFilterButton.setText("Change Filter...");
		this.browseFilterButton.setEnabled(false);
		this.browseFilterButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				browseFilterButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 50, 10, 0);
		this.jPanel2.add(this.browseFilterButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		this.panel.add(this.jPanel2, gridBagConstraints);

		this.sp.setViewportView(this.panel);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(this.sp, gridBagConstraints);

	}// GEN-END:initComponents

	private void browseMembersButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_browseMembersButtonActionPerformed
		// The window ancestor is cast to JDialog, so this panel must be shown inside a JDialog.
		MemberSelectorDialog msd = new MemberSelectorDialog(
				(JDialog) SwingUtilities
						.getWindowAncestor(ReplGroupWizardSourcePanel.this));
		// The current list goes to the dialog as the starting selection; FinishAction receives the
		// result.
		msd.setGroup(group.getGroup(), group.isNewGroup(), new FinishAction(),
				members);
		msd.setOrderButtonsVisible(true);
		msd.setDomainSelectionEnabled(true);
		msd.setTitle("Replication Group Membership");
		msd.setVisible(true);

	}// GEN-LAST:event_browseMembersButtonActionPerformed

	private void browseFilterButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_browseFilterButtonActionPerformed
		ReplFilterFrame frame = new ReplFilterFrame(
				(JDialog) SwingUtilities
						.getWindowAncestor(ReplGroupWizardSourcePanel.this));
		frame.setGroup(group, new FinishFilterAction());
		frame.setLocationRelativeTo(SwingUtilities
				.getWindowAncestor(ReplGroupWizardSourcePanel.this));
		frame.setVisible(true);
		// Centers the window over the owner again once setVisible has returned.
		MCUtils.centerOverParent(frame,
				SwingUtilities.getWindowAncestor(ReplGroupWizardSourcePanel.this));
	}// GEN-LAST:event_browseFilterButtonActionPerformed

	private void filterSomeOptionActionPerformed(ActionEvent evt) {// GEN-FIRST:event_filterSomeOptionActionPerformed
		enableComponents();
	}// GEN-LAST:event_filterSomeOptionActionPerformed

	private void filterAllOptionActionPerformed(ActionEvent evt) {// GEN-FIRST:event_filterAllOptionActionPerformed
		enableComponents();
		// Choosing "all backups" empties the dataset's includes, discarding any filter chosen
		// earlier.
		group.getDataset().includes.clear();
	}// GEN-LAST:event_filterAllOptionActionPerformed

	private void replicateSomeOptionActionPerformed(ActionEvent evt) {// GEN-FIRST:event_replicateSomeOptionActionPerformed
		enableComponents();
	}// GEN-LAST:event_replicateSomeOptionActionPerformed

	private void replicateAllOptionActionPerformed(ActionEvent evt) {// GEN-FIRST:event_replicateAllOptionActionPerformed
		enableComponents();
		// Clears the current list in place, so an all-clients group leaves no specific members
		// behind when update saves.
		members.clear();
	}// GEN-LAST:event_replicateAllOptionActionPerformed

	private ButtonGroup buttonGroup1;
	private ButtonGroup buttonGroup2;
	private JButton browseFilterButton;
	private JButton browseMembersButton;
	private JRadioButton filterAllOption;
	private JRadioButton filterSomeOption;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel panel;
	private JRadioButton replicateAllOption;
	private JRadioButton replicateSomeOption;
	private JScrollPane sp;

}
