package com.fendalio.mc.gui.console.validate;

import com.fendalio.mc.cr.VmValidateConfigDescriptor;
import com.fendalio.mc.gui.console.MCPropertyValueTable;
import com.fendalio.mc.gui.console.MCPropertyValueTableModel;
import com.fendalio.mc.gui.console.restore.NewVAppWizard;
import com.fendalio.mc.vmware.VmwareMorDescriptor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.TableCellRenderer;

/**
 * Panel for the Location step of the VM Backup Validation Group wizard.
 *
 */
public class ValidateWizardDestinationPanel extends javax.swing.JPanel implements ValidateWizardStep {
    private static final Logger LOG = Logger.getLogger(ValidateWizardDestinationPanel.class.getName());

    private ValidateGroup group;

    /**
     * Constructor. Instantiate and initialize all components.
     */
    public ValidateWizardDestinationPanel() {
        initComponents();
        configButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                NewVAppWizard dlg = new NewVAppWizard(SwingUtilities.getWindowAncestor(ValidateWizardDestinationPanel.this), "Configure VM Backup Validation Location", null);
                // The dialog is shown only if it was built without error; otherwise the click does
                // nothing.
                if (!dlg.isClosedWithError()) {
                    dlg.setVisible(true);
                } else {
                    return;
                }
                if (!dlg.isCancel()) {
                    VmwareMorDescriptor desc = dlg.getDestinationVapp();
                    // The chosen location is copied into every validate config entry of the group,
                    // not only the first.
                    for (VmValidateConfigDescriptor vDesc : group.getValidateConfig()) {
                        vDesc.setDataStore(desc.getDatastore());
                        vDesc.setEsxServer(desc.getEsxServer());
                        vDesc.setFolder(desc.getFolder());
                        vDesc.setFolderPath(desc.getFolderPath());
                        vDesc.setResourcePool(desc.getResourcePool());
                        vDesc.setVcCID(desc.getVcCID());
                        vDesc.setDatacenter(desc.getDatacenter());
                    }
                    // The table is reloaded after the new location is stored so it shows the
                    // changed values.
                    new BackgroundLoader().execute();
                }
                dlg.dispose();
            }
        });
        table = new PropTable();
        sp.setViewportView(table);
    }

    /**
     * The group has been changed, load the UI with it's data
     *
     * @param group the ValidateGroup object that represents our selected group.
     */
    @Override
    public void load(ValidateGroup group) {
        this.group = group;
        new BackgroundLoader().execute();
    }

    /**
     * User is ready to continue, update group with our changes.
     *
     * @param group the ValidateGroup object that represents our selected group.
     */
    @Override
    public void update(ValidateGroup group) {
            // Each config entry's snap flags overwrite the dataset's catalog flags, so with
            // several entries the last one decides any shared flags.
            for (VmValidateConfigDescriptor vDesc : group.getValidateConfig()){
                group.getDataset().overwriteCatalogFlags(vDesc.toSnapFlagList());
            }
    }

    /**
     * This inner class reloads the properties table once it is done.
     *
     */
    private class BackgroundLoader extends SwingWorker {

        @Override
        protected Object doInBackground() throws Exception {
            return null;
        }

        @Override
        protected void done() {
            table.load();
        }
    }

    /**
     * Local class to represent a properties table
     *
     */
    class PropTable extends MCPropertyValueTable {

        String[][] values = new String[0][];

        public PropTable() {
            MCPropertyValueTableModel model = new MCPropertyValueTableModel();

            setModel(model);
        }

        @Override
        public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
            Component component = super.prepareRenderer(renderer, row, col);
            // Each row's height follows its rendered cell, so values that span several lines are
            // shown in full.
            setRowHeight(row, component.getPreferredSize().height);
            if (col == 0 && component instanceof JLabel) {
                ((JLabel) component).setVerticalAlignment(SwingConstants.TOP);
            }
            return component;
        }

        void load() {
            // Each row is a name and a value pair; null or empty values are replaced with a single
            // space so the cell is never blank.
            values = group.getLocationInfo();

            // ensure non-null strings for properties with no values
            for (int i = 0; i < values.length; i++) {
                if (values[i][1] == null || values[i][1].equals("")) {
                    values[i][1] = " ";
                }
            }

            // load up the table
            Vector rowList = new Vector();
            rowList.addAll(Arrays.asList(values));
            super.replaceData(rowList);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        configButton = new javax.swing.JButton();
        sp = new javax.swing.JScrollPane();

        setLayout(new java.awt.GridBagLayout());

        configButton.setText("Configure Location...");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
        add(configButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        add(sp, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    PropTable table;
    private javax.swing.JButton configButton;
    private javax.swing.JScrollPane sp;
    // End of variables declaration//GEN-END:variables
}
