/*
 * Builds a fixed-position form with three combo boxes for picking the global dataset (snapset),
 * schedule and retention policy, and copies each choice into the shared SetGlobalsBean. The
 * constructor runs three steps in order. jbInit lays out the labels and calls buildComboBoxes,
 * which loads each list from the services and skips one fixed placeholder ID per list.
 * addCallbacks wires each box to its bean setter. initialize then preselects the items whose IDs
 * match the client registry globals and stores them in the bean. An exception that escapes a step
 * is reported and skips the steps after it.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.ClientRegistryGlobals;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.sch.ScheduleDescriptor;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SetGlobalsPanel extends JPanel implements GroupStoreConstants {

    //
    // this class represents the Set Globals wizard panel
    //

    JLabel lblSnapset = new JLabel();
    JComboBox cmbSnapsetList;
    JLabel lblSchedule = new JLabel();
    JComboBox cmbScheduleList;
    JLabel lblRetention = new JLabel();
    JComboBox cmbRetentionList;

    /**
     * These filtered lists back the combo boxes; initialize walks the same vectors to find the
     * items to preselect.
     */
    Vector<ScheduleDescriptor> schedules = new Vector<ScheduleDescriptor>();
    Vector<RetentionPolicyDescriptor> retentions = new Vector<RetentionPolicyDescriptor>();
    Vector<SnapsetDescriptor> snapsets = new Vector<SnapsetDescriptor>();

    /**
     * Same shared instance that other code reads the chosen globals from.
     */
    private SetGlobalsBean bean= SetGlobalsBean.getInstance();

    public SetGlobalsPanel() {
        try {
            // Order matters: the boxes exist only after jbInit, so addCallbacks and initialize
            // must follow it.
            jbInit();
            addCallbacks();
            initialize();
        } catch (Exception ex) {
            MCExceptionHandler.handleException(this, ex);
        }
    }

    void jbInit() throws Exception {
        setPreferredSize(new Dimension(410, 275));
        setBorder(MCResource.getPanelBorder());
        lblSnapset.setHorizontalAlignment(SwingConstants.RIGHT);
        lblSnapset.setText("Global Dataset:");
        lblSnapset.setBounds(new Rectangle(36, 60, 151, 25));
        // With no layout manager, every component is placed by its setBounds call, and the panel's
        // size comes from the preferred size set above.
        setLayout(null);
        // Creates the three combo boxes; the calls below would throw NullPointerException without
        // it.
        buildComboBoxes();
        cmbSnapsetList.setPreferredSize(new Dimension(125, 24));
        cmbSnapsetList.setBounds(new Rectangle(192, 59, 181, 26));
        cmbSnapsetList.setBorder(MCResource.getComboBoxBorder());
        lblSchedule.setBounds(new Rectangle(36, 124, 151, 25));
        lblSchedule.setText("Global Schedule:");
        lblSchedule.setToolTipText("");
        lblSchedule.setHorizontalAlignment(SwingConstants.RIGHT);
        cmbScheduleList.setBounds(new Rectangle(192, 123, 181, 26));
        cmbScheduleList.setPreferredSize(new Dimension(125, 24));
        cmbScheduleList.setBorder(MCResource.getComboBoxBorder());
        lblRetention.setHorizontalAlignment(SwingConstants.RIGHT);
        lblRetention.setToolTipText("");
        lblRetention.setText("Global Retention Policy:");
        lblRetention.setBounds(new Rectangle(19, 188, 168, 25));
        cmbRetentionList.setPreferredSize(new Dimension(125, 24));
        cmbRetentionList.setBounds(new Rectangle(192, 187, 181, 26));
        cmbRetentionList.setBorder(MCResource.getComboBoxBorder());
        add(lblSnapset, null);
        add(lblSchedule, null);
        add(cmbSnapsetList, null);

        add(cmbScheduleList, null);
        add(cmbRetentionList, null);
        add(lblRetention, null);
    }

    private void buildComboBoxes() {
        //Schedule Stuff
        Vector<ScheduleDescriptor> vSchedules = null;
        Vector<RetentionPolicyDescriptor> vRetentions = null;
        Vector<SnapsetDescriptor> vSnapsets = null;
        try {
            // If loading fails, the list stays empty or partly filled, but the box is still
            // created below, so later steps still find a non-null box.
            vSchedules = Proxy.getScheduleInstance().getScheduleList();
            Iterator it = vSchedules.iterator();
            while (it.hasNext()) {
                ScheduleDescriptor sd = (ScheduleDescriptor) it.next();
                // Entries with this fixed placeholder ID are left out of the selectable list.
                if (!sd.ID().equals("*SCHEDID")) {
                    schedules.add(sd);
                }
            }
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
        cmbScheduleList = new JComboBox<ScheduleDescriptor>(schedules);
        ScheduleComboBoxRenderer sr = new ScheduleComboBoxRenderer();
        cmbScheduleList.setRenderer(sr);

        //Retention Stuff
        try {
            // Same pattern as schedules, using the client service and the policy placeholder ID.
            vRetentions = Proxy.getClientInstance().getRetentionPolicyList();
            Iterator it = vRetentions.iterator();
            while (it.hasNext()) {
                RetentionPolicyDescriptor rd = (RetentionPolicyDescriptor) it.next();
                if (!rd.ID().equals("*POLICYID")) {
                    retentions.add(rd);
                }
            }
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
        cmbRetentionList = new JComboBox<RetentionPolicyDescriptor>(retentions);
        RetentionComboBoxRenderer rr = new RetentionComboBoxRenderer();
        cmbRetentionList.setRenderer(rr);

        //Snapset
        try {
            // Snapsets expose their ID through getID rather than ID.
            vSnapsets = Proxy.getClientInstance().getSnapsetList();
            Iterator it = vSnapsets.iterator();
            while (it.hasNext()) {
                SnapsetDescriptor sd = (SnapsetDescriptor) it.next();
                if (!sd.getID().equals("*SNAPID")) {
                    snapsets.add(sd);
                }
            }
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }
        cmbSnapsetList = new JComboBox<SnapsetDescriptor>(snapsets);
        SnapsetComboBoxRenderer snr = new SnapsetComboBoxRenderer();
        cmbSnapsetList.setRenderer(snr);
    }

    private void addCallbacks() {
        // set callback for combo box action
        cmbSnapsetList.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                // If the list is empty, getSelectedItem is null and the bean's snapset becomes
                // null.
                SnapsetDescriptor sd = (SnapsetDescriptor) cmbSnapsetList.getSelectedItem();
                bean.setSnapset(sd);
            }
        });

        cmbScheduleList.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                // Each selection change immediately overwrites the bean's schedule; there is no
                // separate apply step.
                ScheduleDescriptor sd = (ScheduleDescriptor) cmbScheduleList.getSelectedItem();
                bean.setSchedule(sd);
            }
        });


        cmbRetentionList.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                RetentionPolicyDescriptor rd = (RetentionPolicyDescriptor) cmbRetentionList.getSelectedItem();
                bean.setRetention(rd);
            }
        });
    }

    /**
     * For each list, the item whose ID equals the registry's global ID is selected and written to
     * the bean. If no ID matches, that bean value is not set here. If two items match, the last
     * one wins.
     */
    private void initialize() {

        try {
            Vector v = snapsets;
            Iterator it = v.iterator();
            // Globals are fetched once, before any loop; if this call fails, none of the three
            // lists is preselected.
            ClientRegistryGlobals crg = Proxy.getClientInstance().getGlobals();
            while (it.hasNext()) {
                SnapsetDescriptor snd = (SnapsetDescriptor) it.next();
                if (snd.getID().equals(crg.globalSnapsetID())) {
                    cmbSnapsetList.setSelectedItem(snd);
                    bean.setSnapset(snd);
                }
            }

            // v and it are reused for the next list; each loop compares against a different global
            // ID.
            v = schedules;
            it = v.iterator();
            while (it.hasNext()) {
                ScheduleDescriptor sd = (ScheduleDescriptor) it.next();
                if (sd.ID().equals(crg.globalScheduleID())) {
                    cmbScheduleList.setSelectedItem(sd);
                    bean.setSchedule(sd);
                }
            }

            v = retentions;
            it = v.iterator();
            while (it.hasNext()) {
                RetentionPolicyDescriptor rd = (RetentionPolicyDescriptor) it.next();
                if (rd.ID().equals(crg.globalRetentionPolicyID())) {
                    cmbRetentionList.setSelectedItem(rd);
                    bean.setRetention(rd);
                }
            }

        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
        }

    }
}
