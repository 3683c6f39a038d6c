/*
 * Shows the final wizard step as a two-column property table built from
 * ValidateGroup.getProperties, with a button that opens a "More Options" flags dialog. load stores
 * the group and refills the table. The dialog is created on first use from two plugin builds
 * fetched through Proxy and is seeded with the dataset's flags through PluginCatalogFlagsBean. On
 * OK, the dialog's results are merged into the dataset's flag vector in place and the table is
 * reloaded, so the rebuilt rows show the new options.
 */
package com.fendalio.mc.gui.console.validate;

import com.fendalio.mc.cr.PluginBuild;
import com.fendalio.mc.cr.PluginCatalogConstants;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.gui.console.AdvancedCmdLineDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCPropertyValueTable;
import com.fendalio.mc.gui.console.MCPropertyValueTableModel;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PluginDescriptor;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.replication.PluginCatalogFlagsBean;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

public class ValidateSummaryPanel extends JPanel implements ValidateWizardStep {

    PropTable table;
    ValidateGroup group;
    /**
     * Created once and then reused, so later clicks show the same dialog, and its bean is seeded
     * only when it is created.
     */
    PluginCatalogFlagsDialog advDialog;
    /**
     * Set by the dialog constructor to the PluginCatalogFlagsBean that the dialog edits.
     */
    PluginCatalogFlagsBean bean;

    public ValidateSummaryPanel(){
        table = new PropTable();
        JScrollPane sp = new JScrollPane(table);
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(10,10,10,10);
        add(sp, gbc);
        JButton advButton = new JButton();
        advButton.setText("More Options...");
        advButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                showAdvancedDialog();
            }
        });
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.insets = new Insets(0,10,10,10);
        add(advButton, gbc);

    }

    /**
     * Only records the group; the table is not refreshed until load.
     */
    @Override
    public void update(ValidateGroup group){
        this.group = group;
    }

    @Override
    public void load(ValidateGroup group){
        this.group = group;
        table.load();
    }

    private void showAdvancedDialog(){
        // The window ancestor is cast to JDialog, so this panel must be shown inside a dialog; the
        // flags dialog is centred over it.
        JDialog parent = (JDialog)SwingUtilities.getWindowAncestor(this);
        if(advDialog == null){
            ArrayList<PluginDescriptor> list = new ArrayList<PluginDescriptor>();
            try{
                // If either plugin lookup or the dialog constructor throws, the error is handled,
                // advDialog stays null and the next click tries again.
                PluginBuild pb = Proxy.getClientInstance().getPluginBuild(1016);
                list.add(new PluginDescriptor(pb.getPIDNumber().intValue(), pb.getVersion(), pb.getBuild(), pb.getDescription()));
                pb = Proxy.getClientInstance().getPluginBuild(3016);
                list.add(new PluginDescriptor(pb.getPIDNumber().intValue(), pb.getVersion(), pb.getBuild(), pb.getDescription()));

                advDialog = new PluginCatalogFlagsDialog(parent, list);
            } catch(Exception ex) {
                MCExceptionHandler.handleException(ex);
            }
        }

        if(advDialog != null){
            advDialog.setVisible(true);
        }
    }

    class PropTable extends MCPropertyValueTable{
        public PropTable(){
            MCPropertyValueTableModel model = new MCPropertyValueTableModel();
            setModel(model);
        }

        @Override
        public Component prepareRenderer(TableCellRenderer renderer, int row, int col){
            Component c = super.prepareRenderer(renderer, row, col);
            // Sizes each row to its rendered height so multi-line HTML values, such as the member
            // list, are not clipped.
            this.setRowHeight(row, c.getPreferredSize().height);
            // Top-aligns the label column so each label lines up with the first line of a tall
            // value.
            if(col == 0 && c instanceof JLabel){
                ((JLabel)c).setVerticalAlignment(SwingConstants.TOP);
            }
            return c;
        }

        /**
         * Reads the enclosing panel's group field, so load must set it first; each String[] row
         * becomes one table row.
         */
        void load(){
            Vector<Object> v = new Vector<Object>();
            String[][] arr = group.getProperties();
            v.addAll(Arrays.asList(arr));
            super.replaceData(v);
        }
    }

    private class PluginCatalogFlagsDialog extends AdvancedCmdLineDialog implements PluginCatalogConstants {
        public PluginCatalogFlagsDialog(JDialog parent, ArrayList<PluginDescriptor> plugins){
            // Passes a one-item list holding "validate" and an empty starting flag vector to the
            // base dialog.
            super(parent, new ArrayList<String>(){{add("validate");}}, plugins, new Vector<SnapFlag>());
            setTitle("More Options" );
            addOkActionListener(new ActionListener() { 
                @Override
                public void actionPerformed(ActionEvent e) { 
                    doOK();
                } 
            });
            bean = PluginCatalogFlagsBean.getInstance();
            // Resets the bean, then points its command list at the dataset's flag vector so the
            // dialog starts from the current flags.
            bean.reset();
            bean.setCmdList(group.getDataset().flags);
            populateSnapFlagData(bean.getOptions(), bean.getCmdList());
            setSize(new Dimension(900, 500));
            MCUtils.centerOverParent(this, parent);
        }

        private void doOK(){
            // Runs the base dialog's OK handling with the bean before the merge below reads
            // bean.getOptions().
            super.doOK(bean);
            // comes out as a vector
            Vector<SnapFlag> allFlags = group.getDataset().flags;
            // allFlags is the dataset's own vector, so the edits below are seen by getProperties
            // without any setter call.
            for(Iterator<SnapFlag> iter = allFlags.iterator(); iter.hasNext();) {
                SnapFlag sf = iter.next();
                // Removes every flag whose ID is "99999"; the iterator's remove is used so the
                // vector can shrink while it is walked.
                if (sf.getFlagID().equals("99999")) {
                    iter.remove();
                }
            }
            // add or update each flag from the bean's options
            Vector<SnapFlag> flags = bean.getOptions();
            // Options that match an existing flag by name and plugin number overwrite its value;
            // the rest are appended.
            for(SnapFlag sf : flags) {
                addOrUpdateFlag(sf, allFlags);
            }
            // add the entries from the dialog's list
            DefaultListModel list = getList();
            Enumeration e = list.elements();
            while (e.hasMoreElements()) {
                // Dialog list entries are appended without a duplicate check; the load call after
                // the loop then refreshes the table from the edited group.
                allFlags.add((SnapFlag) e.nextElement());
            }

            // reload the table
            load(group);
        }

    }

    /**
     * Only the value is copied into a found flag; its other fields remain as they were.
     */
    private void addOrUpdateFlag(SnapFlag newFlag, List<SnapFlag> existingFlags) {
        SnapFlag foundFlag = find(newFlag, existingFlags);
        if (foundFlag != null) {
            foundFlag.value = newFlag.value;
        }
        // not among the existing flags yet
        else {
           existingFlags.add(newFlag);
        }
    }

    /**
     * Returns the first flag with the same name and plugin number, or null when none matches.
     */
    private SnapFlag find(SnapFlag sf, List<SnapFlag> list) {
        for(SnapFlag flag : list){
            if(sf.name.equals(flag.name) && (sf.getPluginNumber() == flag.getPluginNumber())) {
                return flag;
            }
        }
        return null;
    }

}
