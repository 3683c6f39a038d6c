/*
 * Lists a vCenter's groups with checkboxes and pre-checks those already mapped to a given proxy.
 * The constructor stores both cids and calls _init. _init fetches the vCenter groups, checks the
 * ones the proxy already holds, and builds a sortable table with a TableSorter over a
 * ProxyGroupTableModel. It also adds Select All and Clear All buttons, which reach past the sorter
 * to the model. Exceptions are logged, not thrown: a failed lookup leaves the groups area empty
 * while the rest of the panel is still built. Callers read the selection through the public
 * tableGroups and modelGroups fields.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.TableUtils;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * @description - widget used to display list of groups that can
 *                be proxied.
 */
public class ProxyGroupProtectedPanel extends JPanel {

    private Logger              logger = Logger.getLogger ( this.getClass().getName() );
    /**
     * After createGroupsTable this table's model is the TableSorter; the check state lives in
     * modelGroups.
     */
    public MCSortTable tableGroups;
    public ProxyGroupTableModel modelGroups;
    private MCButton          btnSelectAll = new MCButton ( "Select All" );
    private MCButton          btnClearAll = new MCButton ( "Clear All" );
    /**
     * Created only when a vCenter cid is given; otherwise the button row has no description.
     */
    private JLabel lblDescription = null;
    private String vcCid = null;
    private String proxyCid = null;
    /**
     * constructor
     * @param vcCid - used to populate current vcenter groups
     * @param proxyCid - used to populate "checked" fendalio groups
     */
    public ProxyGroupProtectedPanel( String vcCid, String proxyCid ) {
        try {
            this.vcCid = vcCid;
            this.proxyCid = proxyCid;

            // Runs after both cids are stored, because _init reads them.
            _init();

        } catch ( Exception e ) {
            MCException.logException(e);
        }
    }

    /****************************************************************************************
     * @function: _init()
     * @description - build the GUI panel.
     */
    private void _init() {

        try {

            setLayout( new BorderLayout() );

            // groups
            JPanel  pnlGroups = new JPanel ( new BorderLayout() );
            // The inner try lets a failed group lookup or table build still leave the header and
            // buttons in place.
            try {

                //Initialize the table containing the vc groups and select the protected groups... populate accordingly
                VmwareVirtualCenterDescriptor vc = null;
                ArrayList<GroupDescriptor> alVcenterGroups = null;
                // With no vCenter cid the group list stays null, and the model then starts with no
                // rows.
                if ( null != vcCid ) {
                    vc = Proxy.getVmwareInstance().getVirtualCenterByCid( vcCid );

                    String vcName = null;
                    // The label falls back to "Unknown" when the lookup returns nothing, but the
                    // group list is still fetched by cid.
                    if ( null != vc ) { vcName = vc.getHost(); }
                    else {  vcName = "Unknown"; }
                    lblDescription = new JLabel( "<html>vCenter " + vcName + "<br>Select groups to protect:</html>");

                    alVcenterGroups = Proxy.getClientInstance().getGroupList( vcCid );
                }


                //Get the already mapped objects and check them in the list
                if ( null != proxyCid && null != vc ) {
                    ArrayList<GroupDescriptor> alProxyGroups =
                            Proxy.getUserManagerInstance().getGroupListByProxy(vc.getCid(), proxyCid);
                    if ( null != alProxyGroups ) {
                        for (GroupDescriptor cur : alProxyGroups) {
                            // Matches a proxy group to a vCenter entry through the
                            // GroupDescriptor's equals. Proxy groups with no match are skipped,
                            // and matches are flagged in place before the model copies the list.
                            int idx = alVcenterGroups.indexOf(cur);
                            if (idx >= 0) {
                                GroupDescriptor gd = alVcenterGroups.get(idx);
                                gd.setChecked(true);
                            }
                        }
                    }
                }
                tableGroups = createGroupsTable( alVcenterGroups );
                MCScrollPane scrl = new MCScrollPane( tableGroups );
                scrl.setBorder( BorderFactory.createEmptyBorder() );
                // 450x150 px preferred viewport; the scroll pane handles longer lists.
                scrl.setPreferredSize ( new Dimension ( 450, 150 ) );

                pnlGroups.add ( scrl, BorderLayout.CENTER );

            } catch ( Exception e ) {
                MCException.logException(e);
            }

            JPanel pnlTmp = new JPanel ( new BorderLayout() );
            pnlTmp.add ( pnlGroups, BorderLayout.CENTER );

            ///////////////////////////////////////////////////////////////////////////////////////////////////
            // Build selection buttons...                                                                    //
            ///////////////////////////////////////////////////////////////////////////////////////////////////
            JPanel pnlFunctions = new JPanel ( new FlowLayout( FlowLayout.RIGHT) );
            pnlFunctions.add( btnSelectAll );
            pnlFunctions.add( btnClearAll );
            btnSelectAll.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doSelectAll();
                }
            });
            btnClearAll.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doClearAll();
                }
            });

            JPanel pnlButtons = new JPanel ( new BorderLayout() );
            // Description on the left and buttons on the right of one row above the table.
            if ( null != lblDescription ) { pnlButtons.add( lblDescription, BorderLayout.WEST ); }
            pnlButtons.add( pnlFunctions, BorderLayout.EAST );
            EmptyBorder emptyBorder = new EmptyBorder(5,5,5,5);
            pnlButtons.setBorder(emptyBorder);


            // setup the base layout
            add ( pnlButtons, BorderLayout.NORTH );
            add ( pnlTmp, BorderLayout.CENTER );
            setBorder( MCResource.getPanelBorder() );


        } catch ( Exception e ) {
            MCException.logException(e);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    //
    // function: doSelectAll()
    //
    // description: this sets all pending changes to checked
    //
    ////////////////////////////////////////////////////////////////////////////////////
    private void doSelectAll() {

        // The table's model is the sorter, so the sort wrapper is unwrapped to reach the
        // ProxyGroupTableModel that holds the flags.
        TableSorter sorter = (TableSorter)tableGroups.getModel();
        ProxyGroupTableModel model = (ProxyGroupTableModel)sorter.getModel();
        model.selectAll();
    }

    ////////////////////////////////////////////////////////////////////////////////////
    //
    // function: doClearAll()
    //
    // description: this sets all pending changes to unchecked
    //
    ////////////////////////////////////////////////////////////////////////////////////
    private void doClearAll() {

        TableSorter sorter = (TableSorter)tableGroups.getModel();
        ProxyGroupTableModel model = (ProxyGroupTableModel)sorter.getModel();
        model.clearAll();
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // function : createGroupsTable
    //
    // description : returns a sorted table of groups
    //
    ////////////////////////////////////////////////////////////////////////////
    private MCSortTable createGroupsTable( ArrayList<GroupDescriptor> lst ) {

        // Also stored in the public field, so callers read the same model instance that the sorter
        // wraps.
        modelGroups = new ProxyGroupTableModel( lst );

        // Table subclass: it repaints on every model change, sends sort requests to
        // doTableSorting, allows sorting on both columns and leaves column widths alone.
        tableGroups = new MCSortTable( modelGroups ) {
            public void tableChanged(TableModelEvent e) {
                super.tableChanged(e);
                repaint();
            }

            public void doTableSort(int col, Integer order) {
                doTableSorting(col, order);
            }

            public boolean isColumnSortable(int col) {
                return true;
            }

            public void doSetWidthOfCols() {
                ; //nothing to do
            }
        };


        // The sorter wraps the model and replaces it as the table's model. The table records Name
        // ascending as its sorted column, and the model keeps a reference back to the sorter.
        TableSorter sorter = new TableSorter( modelGroups );
        tableGroups.setSortedColumnName( modelGroups.getColumnName(ProxyGroupTableModel.NAME) );
        tableGroups.setSortedColumnAscending( true );
        tableGroups.setModel( sorter );
        tableGroups.setColumnSelectionAllowed ( false );
        modelGroups.setSorter(sorter);


        TableColumnModel tcm = tableGroups.getColumnModel();

        // setup several column widths...
        TableColumn tc = tcm.getColumn( ProxyGroupTableModel.CHECK );
        // The check column is fixed at its preferred width plus 5 px; for example, 40 becomes 45.
        // Setting min and max to the same value stops it being resized.
        int width = TableUtils.getPreferredWidthForColumn ( tableGroups, tc );
        width += 5;
        tc.setMinWidth( width );
        tc.setMaxWidth( width );

        // The remaining width then goes to the name column.
        tableGroups.sizeColumnsToFit( 0 );

        return tableGroups;
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // Function: doTableSorting
    //
    // Description: will trigger table sorting
    //
    ////////////////////////////////////////////////////////////////////////////
    private void doTableSorting(int col, Integer order) {

        try {
            TableSorter sorter = (TableSorter) tableGroups.getModel();
            // Any order other than ORDER_ASCENDING sorts descending.
            sorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));
        } catch (Exception e) {
            MCException.logException(e);
        }
    }
}
