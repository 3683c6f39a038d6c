package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.dpn.CheckPoint;
import com.fendalio.mc.dpn.CheckpointValidationType;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.ACSStateDelegator;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Modal properties dialog for one checkpoint. A background thread refreshes the validation
 * progress every 15 seconds until the dialog is closed.
 */
public class CheckPointPropertiesDialog extends MCDialog implements ActionListener
{
    // Dialog components
    static final String VALIDATE_BUTTON = "Validate";
    static final String CANCEL_BUTTON = "Cancel Validation";
    static final String TITLE_TEXT = "Properties for checkpoint ";
    static final String PROP_LABEL1 = "Stripes validated: ";
    static final String PROP_LABEL2 = "  Stripes remaining: ";
    static final String PROP_LABEL = "Minutes to completion: ";
    static final String VALIDATE_GROUP_BORDER = "Checkpoint Validation";

    //
    // Private
    //
    private CheckPoint cp = null;
    private CheckPointManagementPanel cpPanel = null;
    private CheckPointTableModel tableModel = null;
    private int row = -1;

    private JPanel panelTop = null;
    private JPanel panelValidate = null;
    private JPanel panelAction = null;
    
    private JProgressBar progressBar = new JProgressBar(SwingConstants.HORIZONTAL);
    private JLabel labelStartTime = new JLabel();
    private JLabel labelEndTime = new JLabel();
    private JLabel labelErrors = new JLabel();
    private JLabel labelType = new JLabel();
    private JLabel labelResults = new JLabel();
    private JLabel labelMinToCompletion = new JLabel(); 
    private MCButton buttonValidate = new MCButton(VALIDATE_BUTTON);
    private MCButton buttonKillValidate = new MCButton(CANCEL_BUTTON);

    //
    // Thread to monitor validation job
    //
    private CheckPointValidationThread thread;


    /**
     * Constructor
     *
     * @param parent the parent component of the dialog
     */
    public CheckPointPropertiesDialog(JFrame parent, CheckPointManagementPanel cpPanel, 
                                        CheckPointTableModel tableModel, int row, CheckPoint cp)
    {
        // The title uses the tag of the checkpoint as it was passed in. Later refreshes may
        // replace cp, but the title is never changed.
        super(parent, TITLE_TEXT + cp.getTag(), true, "Validate_Checkpoint");

        this.cpPanel = cpPanel;
        this.tableModel = tableModel;
        this.row = row;
        this.cp = cp;

        // The panels must be built before they are added to the content pane. Adding them first
        // would add null components.
        layoutTopPanel();
        layoutValidatePanel();
        layoutActionPanel();
        
        getContentPane().add(panelTop,"North");
        getContentPane().add(panelValidate,"Center");
        getContentPane().add(panelAction,"South");
        
        // Hide cancel, apply and OK buttons
        btnCancel.setVisible(false);
        btnApply.setVisible(false);
        btnOk.setVisible(false);

        // Make the close button default
        getRootPane().setDefaultButton(btnClose);

        // setPrivileges runs after the buttons are configured, so any enabling it does is applied
        // to the final components.
        setPrivileges();

        // Start the thread to manage the validation results
        thread = new CheckPointValidationThread(this);
        thread.start();
        // This first refresh fills the labels immediately, so the user does not wait for the
        // thread's first 15 second tick.
        updateResults();

        MCUtils.centerOverParent(this, parent);
        
        this.setVisible(true);     
    }

    /**
     * Method called when an event in this dialog occurs
     *
     * @param e the event
     */
    public void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();

        // On close, the monitor thread is interrupted and joined before the dialog is disposed.
        // This stops updateResults from running against a closed dialog. An interrupt during join
        // is ignored and the close goes ahead.
        if (command.equals("close"))
        {
            if (thread != null)
            {
                thread.interrupt();
                try { 
                    thread.join();
                } catch (InterruptedException ie) {}
            }

            close();
        }
        else if (command.equals("validate"))
        {
            // Validation starts through the management panel. updateResults then re-reads the
            // model, so the button states reflect the new validating checkpoint.
            cpPanel.validateCheckPoint(cp.getTag());
            updateResults();
        }
        else if (command.equals("kill"))
        {
            try
            {
                // Cancellation is not tied to cp; it is issued for the logged-in principal. A
                // failure is reported to the user, and the results are still refreshed afterwards.
                Proxy.getDpnInstance().cancelCheckPointValidation(Globals.getLoginPrincipal());
            }
            catch (Exception ex)
            {
                MCExceptionHandler.handleException(parent, ex);
            }
            updateResults();
        }
    }

    /**
     * Updates the validation results and properties of the current checkpoint
     *
     */
    public void updateResults()
    {
        // The table model is refreshed first so that row and cp are resolved against the current
        // data before any label reads from row.
        tableModel.doRefresh();
        getUpdatedCheckPoint();

        labelStartTime.setText(tableModel.getValueAt(row, CheckPointTableModel.HFSCSTART).toString());
        labelEndTime.setText(tableModel.getValueAt(row, CheckPointTableModel.HFSCFINISH).toString());
        labelErrors.setText(tableModel.getValueAt(row, CheckPointTableModel.ERRORS).toString());
        labelType.setText(tableModel.getValueAt(row, CheckPointTableModel.TYPE).toString());

        progressBar.setMaximum(100);
        progressBar.setValue(cp.getHfscheckPercentComplete());

        // Remaining stripes is stripes checking minus stripes completed. For example, 40 checking
        // and 25 completed shows "Stripes remaining: 15".
        labelResults.setText(PROP_LABEL1 + cp.getHfscheckStripesCompleted() + 
                PROP_LABEL2 + (cp.getHfscheckStripesChecking() - cp.getHfscheckStripesCompleted()));

        // A negative minutes value means no estimate is available, and "N/A" is shown instead.
        labelMinToCompletion.setText(PROP_LABEL + (cp.getHfscheckMinutesToCompletion() >= 0 ? 
                cp.getHfscheckMinutesToCompletion() : "N/A"));

        // This differs from the initial enable rule in layoutValidatePanel: the FULL validation
        // type check is not repeated here, so a refresh can re-enable Validate for a FULL
        // checkpoint.
        buttonValidate.setEnabled(cpPanel.getValidatingCheckPoint() == null);

        buttonKillValidate.setEnabled(cp.getHfscheckInProgress());
    }

    /**
     * Update the enabled status of the components based on current user privileges
     *
     */
    public void updateForPrivileges()
    {
    }
    
    /**
     * Create a panel and layout the top area of the dialog
     *
     */
    private void layoutTopPanel()
    {
        // Layout
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weighty = 1;
        constraints.insets = new Insets(5, 5, 5, 5);

        // Layout the panel
        panelTop = new JPanel(gridbag);

        // Column names 0 to 3 pair with TAG, TIME, NODES and STRIPES by index. Reordering the
        // model header array would mislabel these values. The values are read once and are not
        // refreshed.
        addProperty(gridbag, constraints, panelTop, tableModel.getColumnName(0), 
                                            tableModel.getValueAt(row, CheckPointTableModel.TAG).toString());
        addProperty(gridbag, constraints, panelTop, tableModel.getColumnName(1), 
                                            tableModel.getValueAt(row, CheckPointTableModel.TIME).toString());
        addProperty(gridbag, constraints, panelTop, tableModel.getColumnName(2), 
                                            tableModel.getValueAt(row, CheckPointTableModel.NODES).toString());
        addProperty(gridbag, constraints, panelTop, tableModel.getColumnName(3), 
                                            tableModel.getValueAt(row, CheckPointTableModel.STRIPES).toString());
    }

    /**
     * Create a panel and layout the validation section of the dialog
     *
     */
    private void layoutValidatePanel()
    {
        // Layout
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weighty = 1;
        constraints.insets = new Insets(5, 5, 5, 5);

        panelValidate = new JPanel(new BorderLayout());
        panelValidate.setBorder(MCResource.getTitledBorder(VALIDATE_GROUP_BORDER));

        JPanel panelValProps = new JPanel(gridbag);
        // Column names 4 to 7 match the value labels that updateResults fills in from HFSCSTART,
        // HFSCFINISH, ERRORS and TYPE.
        addProperty(gridbag, constraints, panelValProps, tableModel.getColumnName(4), labelStartTime);
        addProperty(gridbag, constraints, panelValProps, tableModel.getColumnName(5), labelEndTime);
        addProperty(gridbag, constraints, panelValProps, tableModel.getColumnName(6), labelErrors);
        addProperty(gridbag, constraints, panelValProps, tableModel.getColumnName(7), labelType);

        // Layout progress bar and results
        double[][] size =
        {
            {TableLayout.FILL},                   // Columns
            {50, 10, 10}                          // Rows
        };
        // One fill column and three fixed rows: a 50 px row for the bar, then two 10 px rows for
        // the text lines.
        TableLayout layout = new TableLayout(size);
        layout.setVGap(5);

        JPanel panelProgressBar = new JPanel(layout);

        progressBar.setMinimum(0);
        progressBar.setMaximum(100);
        progressBar.setStringPainted(true);
        progressBar.setPreferredSize(new Dimension(360,50));
        panelProgressBar.add(progressBar, "0,0,c,c");
        panelProgressBar.add(labelResults, "0,1,c,c");
        panelProgressBar.add(labelMinToCompletion,"0,2,c,c");

        // Layout the buttons
        JPanel panelButtons = new JPanel();
        buttonValidate.setActionCommand("validate");
        buttonValidate.addActionListener(this);
        // In GUI maintenance mode both validation buttons are hidden rather than disabled.
        buttonValidate.setVisible(!ACSStateDelegator.disable_gui_maintenance_mode);
        buttonValidate.setEnabled(cp.getCheckpointValidationType() != CheckpointValidationType.FULL
                                    && cpPanel.getValidatingCheckPoint() == null);

        buttonKillValidate.setActionCommand("kill");
        buttonKillValidate.addActionListener(this);
        buttonKillValidate.setVisible(!ACSStateDelegator.disable_gui_maintenance_mode);
        buttonKillValidate.setEnabled(cp.getHfscheckInProgress());

        panelButtons.add(buttonValidate); 
        panelButtons.add(buttonKillValidate); 

        // Main panel
        panelValidate.add(panelValProps, BorderLayout.NORTH);
        panelValidate.add(panelProgressBar, BorderLayout.CENTER);
        panelValidate.add(panelButtons, BorderLayout.SOUTH);
    }

    /**
     * Create a panel and layout the button area of the dialog
     *
     */
    private void layoutActionPanel()
    {
        // Layout the panel
        panelAction = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        btnClose.setBorder(MCResource.getButtonBorder());
        btnClose.setActionCommand("close");
        btnClose.addActionListener(this);
        btnClose.setVisible(true);
        btnClose.setEnabled(true);
        
        panelAction.add(btnClose);
    }

    /**
     * Helper method to add a checkpoint property with a string value
     *
     * @param panel target panel
     * @param name property's name
     * @param value property's value
     */
    private void addProperty(GridBagLayout gridbag, GridBagConstraints constraints, 
                                       JPanel panel, String name, String value)
    {
        JLabel label = new JLabel(name + ":");
        MCUtils.setBoldLabelFont(label);
        // RELATIVE followed by REMAINDER puts each name and value pair on its own grid row. The
        // shared constraints object is mutated, so every call leaves gridwidth set to REMAINDER.
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        gridbag.setConstraints(label, constraints);
        panel.add(label); 

        label = new JLabel(value);
        MCUtils.setPlainLabelFont(label);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(label, constraints);
        panel.add(label);
    }
    
    /**
     * Helper method to add a checkpoint property with a label value
     *
     * @param panel target panel
     * @param name property's name
     * @param valueLabel property's label value
     */
    private void addProperty(GridBagLayout gridbag, GridBagConstraints constraints, 
                         JPanel panel, String name, JLabel valueLabel)
    {
        JLabel label = new JLabel(name + ":");
        MCUtils.setBoldLabelFont(label);
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        gridbag.setConstraints(label, constraints);
        panel.add(label); 

        MCUtils.setPlainLabelFont(valueLabel);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(valueLabel, constraints);
        panel.add(valueLabel);
    }
    
    /**
     * Helper method to update the CheckPoint object that is associated with this dialog. 
     * In the event that the table model has been sorted, the updated CheckPoint is located 
     * within the table model. 
     *
     */
    private void getUpdatedCheckPoint()
    {
        CheckPoint updatedCp = (CheckPoint) tableModel.getObjectAt(row);
        // getObjectAt returns null for an out-of-range row. equals(null) is false, so that case
        // also triggers the search.
        if (!cp.equals(updatedCp)) 
        {
            int i;
            boolean found = false;
            // Locate updated checkpoint within table model
            for (i=0; i<tableModel.getRowCount(); i++)
            {
                updatedCp = (CheckPoint) tableModel.getObjectAt(i);
                if (cp.equals(updatedCp))
                {
                    row = i;
                    found = true;
                    break;
                }
            }

            // If entry was removed from table model add a placeholder
            if (updatedCp == null || !found)
            {
                // An empty CheckPoint stands in for a checkpoint that was not found, so later
                // getters are not called on null.
                updatedCp = new CheckPoint();
            }
        }       
        cp = updatedCp;
    }
    
    /**
     * CheckPointValidationThread
     * 
     * Thread class used to monitor validation status for current checkpoint 
     */
    private class CheckPointValidationThread extends Thread
    {
        private CheckPointPropertiesDialog propertiesDialog = null;

        /**
         * Constructor
         *
         * @param cppd the CheckPointPropertiesDialog for this thread
         */
        public CheckPointValidationThread(CheckPointPropertiesDialog cppd)
        {
            this.propertiesDialog = cppd;
        }     

        /**
         * Thread start method
         * 
         */
        public void start()
        {
            super.start();
        }

        /**
         * Thread run method
         * 
         */
        public void run()
        {
            try
            {                
                // The loop runs until interrupted. An interrupt during sleep or while waiting for
                // the refresh ends it quietly. Any other exception is logged and also ends monitoring.
                while (true)
                {
                    // Pause for 15sec
                    sleep(15000);
                    // The refresh runs on the Swing event thread, as Validate and Kill do; one
                    // still queued when the dialog is closed is skipped.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            if (propertiesDialog.isDisplayable()) propertiesDialog.updateResults();
                        }
                    });
                }
             }
             catch (InterruptedException ie)
             {
             }
             catch (Exception e)
             {
                 MCException.logException(e);
             }
        }
    }
}
