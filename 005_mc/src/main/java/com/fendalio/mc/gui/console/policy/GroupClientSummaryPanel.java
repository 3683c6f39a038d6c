/*
 * Shows the non-restore-only members of the domain's groups in a sortable, read-only table, and
 * opens the group editor on a double-click. The table model is wrapped in a TableSorter, so
 * refresh and doEditClientList unwrap the sorter to reach GroupClientSummaryTableModel. The model
 * is handed the sorter so it can map a selected view row back to its own row. Selection changes
 * and setState calls push either the group or the no-group state into the shared
 * PolicyStateDelegator. Each editor calls back into refresh when it finishes, which clears the
 * selection and reloads every row.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.gui.console.BooleanTableCellRenderer;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.MultiLineHeaderRenderer;
import com.fendalio.mc.gui.console.PolicyStateDelegator;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.console.ToolTipHeader;
import com.fendalio.mc.gui.console.replication.ReplGroupWizard;
import com.fendalio.mc.repl.ReplGroupDescriptor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GroupClientSummaryPanel 
    extends MCTabPanel
{
    public MCTable table;
    private JFrame parent;
    
    private BooleanTableCellRenderer converCheckRenderer =
        new BooleanTableCellRenderer( );

    private PolicyStateDelegator actionsDelegator = 
            PolicyStateDelegator.getInstance();

    private ListSelectionModel lsm;


    public GroupClientSummaryPanel(JFrame parent)
    {
        this.setLayout(new BorderLayout());
        this.parent = parent;
        
        
        GroupClientSummaryTableModel model = 
            new GroupClientSummaryTableModel();
        // The empty override means the table applies no widths of its own here; widths are set by
        // setTableColWidthsForData, which refresh calls when the inherited resizeColumns flag is
        // set.
        this.table = new MCTable( model ) {
            @Override
            public void doSetWidthOfCols( )
            {
            }
        };

        table.setDefaultRenderer(Boolean.class, converCheckRenderer);
        MCScrollPane tableScroll = new MCScrollPane(table);

        ToolTipHeader header = new ToolTipHeader(table.getColumnModel());
        // The header gets the model's per-column tooltip array, in which only the Override columns
        // have text.
        header.setToolTipStrings(model.toolTipStr);
        table.setTableHeader(header);

        // After setModel, table.getModel returns the sorter rather than the
        // GroupClientSummaryTableModel, which is why later code casts to TableSorter and calls
        // getModel to reach the model.
        TableSorter sorter = new TableSorter(model);
        table.setModel(sorter);
        model.setSorter(sorter);
        sorter.addMouseListenerToHeaderInTable(table);
        MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
        // One shared MultiLineHeaderRenderer goes on every column; each column name holds a
        // newline that separates its two header lines.
        Enumeration enumeration = table.getColumnModel().getColumns();
        while (enumeration.hasMoreElements()) {
            TableColumn x = (TableColumn) enumeration.nextElement();
            x.setHeaderRenderer(renderer);
        }
        
        PluginToolTipRenderer r = new PluginToolTipRenderer();
        // The Plug-ins column is fetched by the model constant PLUGIN (2) and given its own
        // PluginToolTipRenderer.
        TableColumnModel cm = table.getColumnModel();
        cm.getColumn(GroupClientSummaryTableModel.PLUGIN).
                setCellRenderer(r);

        table.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked( MouseEvent evt )
            {
                // A double-click edits whatever row is selected at that moment, not a row taken
                // from the click position.
                if( evt.getClickCount( ) == 2 )
                {
                    doEditClientList();
                }
            }
        } );

        this.add(tableScroll,BorderLayout.CENTER);
        
        lsm = table.getSelectionModel();
        lsm.addListSelectionListener( new ListSelectionListener()
        {
            public void valueChanged( ListSelectionEvent e )
            {
                //Ignore extra messages.
                if( e.getValueIsAdjusting() )
                { 
                    return;
                }

                // Uses the same empty/non-empty test as setState, so both paths leave the
                // delegator in the same state for the same selection.
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                if( lsm.isSelectionEmpty() )
                {
                    actionsDelegator.setActionsState(
                            PolicyStateDelegator.gsNoGroupState);
                }
                else
                {
                    actionsDelegator.setActionsState(
                            PolicyStateDelegator.gsGroupState);
                }
            }
        } );

        JFrame p = parent;
    }

    public void doRefresh()
    {
        refresh( );
    }

    public void refresh( )
    {
        // If a row was selected, clearing it fires the selection listener, which sets the no-group
        // state before the rows are reloaded.
        table.clearSelection();
        GroupClientSummaryTableModel m =
            (GroupClientSummaryTableModel) (((TableSorter) table.getModel( )).getModel());
        // The no-argument populateCells reloads members for every group in the domain, not just
        // one group.
        m.populateCells();
        if( resizeColumns )
        {
            setTableColWidthsForData();
        }
    }

    public void doEditClientList()
    {
        try
        {
            GroupClientSummaryTableModel m =
                (GroupClientSummaryTableModel) (((TableSorter) table.getModel( ))
                    .getModel( ));
            // getSelectedRow gives a view index, which getGroupDescriptorAt maps through the
            // sorter; it is -1 when nothing is selected, and that sends control to the message
            // branch.
            int r = table.getSelectedRow();
            if( r >= 0 )
            {
                GroupDescriptor gd = (GroupDescriptor) m
                        .getGroupDescriptorAt( r );
                // Replication groups open in ReplGroupWizard, whose finishedAction refreshes this
                // table; all other groups open in EditGroupDialog.
                if( gd.isReplicationGroup() )
                {
                    AbstractAction finishedAction = new AbstractAction() {

						@Override
						public void actionPerformed(ActionEvent e) {
							refresh();						
						}                    	
                    };
                    
                    ReplGroupWizard w =
                        new ReplGroupWizard( SwingUtilities
                            .getWindowAncestor( this ), (ReplGroupDescriptor) gd, false,
                            finishedAction );
                    w.setVisible( true );
                }
                else
                {
                    EditGroupDialog dlg = new EditGroupDialog( parent,
                        gd );
                    // The group whose ID equals "Default:GID" opens on tab 1; every other group
                    // opens on tab 4.
                    if( gd.getID().equals( "Default:GID" ) )
                    {
                        dlg.setTab(1);
                    }
                    else 
                    {
                        dlg.setTab(4);
                    }
                    // The table is refreshed only through the OK listener, so closing the dialog
                    // any other way leaves the rows as they were.
                    dlg.addOkActionListener( new ActionListener() {
                        public void actionPerformed( ActionEvent e )
                        {
                            doRefresh( );
                        }
                    });
                    dlg.show();
                    // cleanup is called once show has returned.
                    dlg.cleanup();
                }
            }
            else
            {
                MCOptionPane.showMessageDialog( parent,
                    "No group selected for editing.", "Informational",
                    1 );
            }
        }
        catch( Throwable e )
        {
            // The caught Throwable is rethrown unchanged, so callers see the same exception they
            // would see without the try block.
            throw e;
        }
    }
    
    public void setState()
    {
        // Follows the same rule as the selection listener, so the actions state can be recomputed
        // without waiting for a selection event.
        if( lsm.isSelectionEmpty() )
        {
            actionsDelegator.setActionsState(
                    PolicyStateDelegator.gsNoGroupState);
        }
        else
        {
            actionsDelegator.setActionsState(
                    PolicyStateDelegator.gsGroupState);
        }
        
    }

    public void setTableColWidthsForData( )
    {
        // Passes this panel to the table's own width routine.
        table.setTableColWidthsForData(this);
    }
}
