/*
 * Panel that uses a combo box to switch between two aggregated monitor cards, a group view and a
 * container view. It passes refresh, abort, table, model and column-width requests on to whichever
 * card is showing. The combo items and the CardLayout card names are the same strings, and the
 * cards are added in the same order as the items. That order lets getCurrentCard turn the combo
 * index into a component index. Below the cards, a status row shows the item count of the current
 * table and the retention hours read from the client registry proxy.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.MonitorFrame;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

/**
 * Panel having GroupMonitorCard and HleMonitorCard
 *
 *
 */
public class AggregatedMonitorSummaryPanel extends MCTabPanel {


    private MonitorFrame parent = null;

    public static final String GROUPTYPE = "Group";
    /**
     * Both constants serve as combo labels and as CardLayout keys.
     */
    public static final String HLETYPE = "VMware Container";

    /**
     * This order fixes the combo index of each view and must match the order in which cards are
     * added to cardPanel.
     */
    public static Vector<String> vSelectionOptions = new Vector<String>(){
        {
            add(GROUPTYPE);
            add(HLETYPE);
        }

    };

    public GroupMonitorCard groupMonitorCard = null;
    public HleMonitorCard hleMonitorCard = null;

    /**
     * Runs on each combo selection and shows and refreshes the chosen card.
     */
    private ActionListener cmbSelectionActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doSelection();
         }
    };


    // -------------------------------------------------------------
    /**
     * Construct a monitor interface that shows running and completed activities.
     */
    public AggregatedMonitorSummaryPanel() {
        // Both cards then receive a null MonitorFrame.
        this(null);
    }

    // -------------------------------------------------------------
    /**
     * Construct a monitor interface that shows running and completed activities.
     */
    public AggregatedMonitorSummaryPanel(MonitorFrame parent) {
        initComponents();
        this.parent = parent;

        groupMonitorCard = new GroupMonitorCard(this.parent);
        hleMonitorCard = new HleMonitorCard(this.parent);

        for(String item : vSelectionOptions) combo.addItem(item);

        // The listener is registered only after the items are added, so selecting the first item
        // during filling does not reach doSelection before the cards exist.
        combo.addActionListener(cmbSelectionActionListener);

        setActivityRetained();

        // Added in the same order as vSelectionOptions, because getCurrentCard relies on combo
        // index i being component i here.
        cardPanel.add(groupMonitorCard, GROUPTYPE);
        cardPanel.add(hleMonitorCard, HLETYPE);

    }

    /**
     * Reads the retention hours through the proxy for the status label. If a call throws, the
     * error is logged and the label keeps its previous text.
     */
    public final void setActivityRetained ()
    {
        try
        {
            long val = Proxy.getClientInstance().getCompletedJobRetentionHours();
            String value = Long.toString(val);

            Proxy.getClientInstance().getMaxCompletedJobEntries();
            statLbl.setText("Activity retained for " + value + " hours.");
        }
        catch (Exception e)
        {
            MCException.logException(e);
        }
    }

    @Override
    public void doRefresh() {
        refresh();
    }

    // -------------------------------------------------------------
    /**
     * Refresh the current card and update the item count
     *
     */
    @Override
    public void refresh() {

        // The card refreshes first so that the count reflects its new rows. For example, 1 row
        // gives "1 item", while 0 or 3 rows give "0 items" or "3 items".
        getCurrentCard().refresh();
        itemCntLbl.setText(getCurrentCard().getTable().getRowCount() + (getCurrentCard().getTable().getRowCount() == 1 ? " item" : " items"));
    }

    /**
     * Abort activities through the current card.
     */
    public void doAbort(){
        getCurrentCard().doAbort();
    }

    public AbstractTableModel getTableModel(){
       return getCurrentCard().getTableModel();

    }
    
    public void setTableColWidthsForData () // update the widths of the columns
    {
          getCurrentCard().setTableColWidthsForData();
     }

    // -------------------------------------------------------------
    /**
     * Add listener to tables
     *
     */

    public void addMouseListenerToTable(MouseListener mouseL)
    {
        // Added to both cards' tables, so the listener works whichever view is showing.
        groupMonitorCard.table.addMouseListener(mouseL);
        hleMonitorCard.table.addMouseListener(mouseL);    
    }

    // -------------------------------------------------------------
    /**
     * Get the table associated with the currently selected card
     *
     * @return MCTable in current view
     */
    public MCTable getTable(){
     return getCurrentCard().getTable();
    }

    // -------------------------------------------------------------
    /**
     * Actually perform the selection
     *
     */
    private void doSelection() {
        CardLayout cl = (CardLayout)(cardPanel.getLayout());
        // Shows the card whose name equals the selected item.
        cl.show(cardPanel, (String)combo.getSelectedItem());
        doRefresh();
    }

    private AggregatedMonitorCard getCurrentCard(){
        // Depends on the card order matching the combo order.
        int index = combo.getSelectedIndex();
        return (AggregatedMonitorCard)cardPanel.getComponent(index);
    }

    /**
     * Stacks three rows in column 0: the label and combo, then the card panel taking all extra
     * height (weighty 1.0), then the status row with the item count on the left and the retention
     * text on the right.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        panel1 = new JPanel();
        label = new JLabel();
        combo = new MCComboBox<String>();
        cardPanel = new JPanel();
        panel3 = new JPanel();
        itemCntLbl = new JLabel();
        statLbl = new JLabel();

        //======== this ========
        setLayout(new GridBagLayout());

        //======== panel1 ========
        {
            panel1.setOpaque(false);
            panel1.setLayout(new GridBagLayout());

            //---- label ----
            label.setText("Summary View:");
            panel1.add(label, new GridBagConstraints());

            //---- combo ----
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new Insets(0, 5, 0, 0);
            panel1.add(combo, gridBagConstraints);
        }
        // The header row stretches only horizontally, with weighty left at 0.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(panel1, gridBagConstraints);

        //======== cardPanel ========
        {
            cardPanel.setOpaque(false);
            cardPanel.setLayout(new CardLayout());
        }
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        add(cardPanel, gridBagConstraints);

        //======== panel3 ========
        {
            panel3.setOpaque(false);
            panel3.setLayout(new GridBagLayout());

            //---- itemCntLbl ----
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new Insets(0, 0, 0, 10);
            panel3.add(itemCntLbl, gridBagConstraints);

            //---- statLbl ----
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = GridBagConstraints.EAST;
            gridBagConstraints.weightx = 1.0;
            panel3.add(statLbl, gridBagConstraints);
        }
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(3, 5, 5, 5);
        add(panel3, gridBagConstraints);
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JPanel panel1;
    private JLabel label;
    private MCComboBox<String> combo;
    private JPanel cardPanel;
    private JPanel panel3;
    private JLabel itemCntLbl;
    private JLabel statLbl;
    // JFormDesigner - End of variables declaration  //GEN-END:variables


}
