/*
 * Provides a "Debug" menu whose items force chosen states onto the cluster element selected in the
 * current tab. Every item fires one shared listener, which maps the item to a state code and an
 * element kind and calls doStateChange. doStateChange finds the selected node, either from the
 * tree of a DpnManagerPanel or from the selected row of a DpnMonitorPanel's table. It then
 * dispatches by kind to setStripeState, setNodeState or setDiskState and repaints the view. The
 * menu items are static, so every instance of this menu shares them.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.cm.DiskInfo;
import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.cm.NodestatusInfo;
import com.fendalio.mc.cm.StripestatesInfo;
import com.fendalio.mc.dpn.DPNState;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.TableSorter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTree;

/**
 * 
 * Debug state controller plugin.
 * 
 */

public class DebugStateControllerPlugin extends JMenu {
    /**
     * Static items shared by every instance; the listener tells them apart by object identity.
     */
    public static JMenuItem pmiDiskStripeTransitioning = new JMenuItem(
    "debug: set stripe transitioning");

    public static JMenuItem pmiDiskStripeNormal = new JMenuItem(
    "debug: set stripe normal");

    public static JMenuItem pmiDiskStripeMediaError = new JMenuItem(
    "debug: set stripe media error");

    public static JMenuItem pmiDiskDown = new JMenuItem("debug: set disk down");

    public static JMenuItem pmiDiskSuspended = new JMenuItem("debug: set disk suspended");

    public static JMenuItem pmiDiskNormal = new JMenuItem("debug: set disk normal");

    public static JMenuItem pmiNodeReadOnly = new JMenuItem(
    "debug: set node read-only");

    public static JMenuItem pmiNodeDead = new JMenuItem("debug: set node dead");

    public static JMenuItem pmiNodeOffline = new JMenuItem(
    "debug: set node offline");

    public static JMenuItem pmiNodeTimedOut = new JMenuItem(
    "debug: set node timed-out");

    public static JMenuItem pmiNodeNormal = new JMenuItem("debug: set node normal");

    private JTabbedPane tabbedPane = null;

    /**
     * The items handed the listener in the constructor: the same eleven items the menu adds, in a
     * different order.
     */
    private static Component[] widgets = {
                        pmiDiskStripeTransitioning,
                        pmiDiskStripeMediaError,
                        pmiDiskStripeNormal,
                        pmiDiskDown,
                        pmiDiskSuspended,
                        pmiNodeDead,
                        pmiNodeReadOnly,
                        pmiNodeOffline,
                        pmiNodeTimedOut,
                        pmiDiskNormal,
                        pmiNodeNormal                                            
                    };

    /**
     * State codes, passed only from the listener to the private set methods of this class.
     */
    private static final int STRIPE_OFFLINE_MEDIA_ERROR = 1;
    private static final int STRIPE_TRANSITIONING = 2;
    private static final int STRIPE_NORMAL = 3;
    private static final int DISK_DOWN = 4;

    private static final int NODE_DEAD = 5;
    private static final int NODE_READ_ONLY = 6;
    private static final int NODE_OFFLINE = 7;
    private static final int NODE_TIMED_OUT = 8;
    private static final int NODE_NORMAL = 9;
    private static final int DISK_NORMAL = 10;
    private static final int DISK_SUSPENDED = 11;
    
    // node kinds (TreeNode kinds)
    private static final int KIND_DISK = 4;
    /**
     * Compared with DpnTreeNode.getKind(); these values match DpnGlobals.DISK (4) and
     * DpnGlobals.Node (3).
     */
    private static final int KIND_NODE = 3;
     
    // dpn elelement kind constants
    private static final int STRIPE = 19;
    /**
     * Element-kind codes, used only to choose the branch in doStateChange.
     */
    private static final int NODE = 20;
    private static final int DISK = 21;

    /**
     * Constructor
     */
    public DebugStateControllerPlugin(JTabbedPane tabbedPane) {
        setText("Debug");

        this.tabbedPane = tabbedPane;
        // The action field's initialiser runs before this constructor body, so the listener passed
        // here is already set.
        MCUtils.addActions(widgets, action);

        add(pmiDiskStripeTransitioning);
        add(pmiDiskStripeMediaError);
        add(pmiDiskStripeNormal);
        add(pmiDiskDown);
        add(pmiDiskSuspended);
        add(pmiDiskNormal);

        add(pmiNodeReadOnly);
        add(pmiNodeDead);
        add(pmiNodeOffline);
        add(pmiNodeTimedOut);
        add(pmiNodeNormal);
    }

    /**
     * Compares the event source by reference against each static item; a source that matches none
     * of them does nothing.
     */
    private ActionListener action = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            
            if (source == pmiDiskStripeMediaError) {
                doStateChange(STRIPE_OFFLINE_MEDIA_ERROR, STRIPE);
            } else if (source == pmiDiskStripeTransitioning) {
                doStateChange(STRIPE_TRANSITIONING, STRIPE);
            } else if (source == pmiDiskStripeNormal) {
                doStateChange(STRIPE_NORMAL, STRIPE);
            } else if (source == pmiDiskDown) {
                doStateChange(DISK_DOWN, DISK);
            } else if (source == pmiDiskSuspended) {
                doStateChange(DISK_SUSPENDED, DISK);
            } else if (source == pmiDiskNormal) {
                doStateChange(DISK_NORMAL, DISK);
            } else if (source == pmiNodeOffline) {
                doStateChange(NODE_OFFLINE, NODE);
            } else if (source == pmiNodeReadOnly) {
                doStateChange(NODE_READ_ONLY, NODE);
            } else if (source == pmiNodeTimedOut) {
                doStateChange(NODE_TIMED_OUT, NODE);
            } else if (source == pmiNodeDead) {
                doStateChange(NODE_DEAD, NODE);
            } else if (source == pmiNodeNormal) {
                doStateChange(NODE_NORMAL, NODE);
            }
            
        }
    };


    private void doStateChange(int state, int kind) {
        // Only the tab now showing is consulted; when it is neither panel type below, the request
        // is ignored.
        Component c = tabbedPane.getSelectedComponent();

        if (c instanceof DpnManagerPanel) {
            DpnManagerPanel dpnTab = (DpnManagerPanel) c;
            JTree tree = dpnTab.getTree();

            // A null result means nothing is selected in the tree, so the method returns before
            // any change or repaint.
            DpnTreeNode node = (DpnTreeNode)tree.getLastSelectedPathComponent();
            if (node == null) {
                return;
            }

            switch(kind) {
                case STRIPE:
                    setStripeState(node, state);
                    break;
                case NODE:
                    setNodeState(node, state);
                    break;

                case DISK:
                    setDiskState(node, state);
                    break;

                default:
                    break;
            }

            // The set methods change the node's info objects directly, so a repaint is all that is
            // needed to show the new state.
            tree.repaint();
            
        }
        else if (c instanceof DpnMonitorPanel) {

            DpnMonitorPanel activityTab = (DpnMonitorPanel)c;
            ClusterTable table = activityTab.table;

            int selectedRow = table.getSelectedRow();
            // getSelectedRow returns -1 when no row is selected.
            if (selectedRow < 0) {
                return;
            }

            // Assumes the monitor table's model is a TableSorter wrapping a ClusterTableModel.
            TableSorter sorter = (TableSorter)table.getModel();
            ClusterTableModel dpnModel = (ClusterTableModel)sorter.getModel();

            // The given row and column are model dependant.
            DpnTreeNode node = (DpnTreeNode)dpnModel.nodeForRow(selectedRow);

            switch(kind) {
                case STRIPE:
                    setStripeState(node, state);
                    break;
                case NODE:
                    setNodeState(node, state);
                    break;
                case DISK:
                    setDiskState(node, state);
                    break;

                default:
                    break;
            }

            table.repaint();
        }
    }

    private void setStripeState(DpnTreeNode node, int state) {
        // For a disk, every disk of the parent node is first reset to normal, and then only this
        // disk's stripes get the chosen state. For example, choosing transitioning on one disk
        // leaves the parent's other disks normal.
        if (node.getKind() == KIND_DISK) {
            // set the stripes of all disks on the parent node to 'normal'
            DpnTreeNode parent = (DpnTreeNode)node.getParent();
            Iterator iter = parent.getNodeStatusInfo().getDisks().iterator();
            while( iter.hasNext() ) {
                DiskInfo di = (DiskInfo) iter.next();
                StripestatesInfo si = di.getStripestates();
                si.setNormal();
            }

            // now set just this one to whatever
            StripestatesInfo si = node.getDiskInfo().getStripestates();

            switch (state) {
                case STRIPE_OFFLINE_MEDIA_ERROR:
                    si.setOfflineMediaError();
                    break;
                case STRIPE_TRANSITIONING:
                    si.setTransitioning();
                    break;
                case STRIPE_NORMAL:
                    si.setNormal();
                    break;
            }
            
        }
        else if (node.getKind() == KIND_NODE) {
            // get the stripes of the first disk in the node && do it!
            Iterator iter = node.getNodeStatusInfo().getDisks().iterator();
            // For a whole node, only the first disk listed is changed; a node with no disks is
            // left as it is.
            if( iter.hasNext() ) {
                DiskInfo di = (DiskInfo) iter.next();
                StripestatesInfo si = di.getStripestates();
                switch (state) {
                    case STRIPE_OFFLINE_MEDIA_ERROR:
                        si.setOfflineMediaError();
                        break;
                    case STRIPE_TRANSITIONING:
                        si.setTransitioning();
                        break;
                    case STRIPE_NORMAL:
                        si.setNormal();
                        break;
                }
            }
        }
    }


    private void setDiskState(DpnTreeNode node, int state) {
        // A disk entry accepts down, normal or suspended. A node entry applies only down or
        // normal, and only to its first disk; any other code leaves it unchanged.
        if (node.getKind() == KIND_DISK) {
            DiskInfo di = node.getDiskInfo();
            
                switch (state) {
                    case DISK_DOWN:
                        di.setStateDown();
                        break;
                    case DISK_NORMAL:
                        di.setStateNormal();
                        break;
                    case DISK_SUSPENDED:
                        di.setStateSuspended();
                        break;
                }
        }
        else if (node.getKind() == KIND_NODE) {
            Iterator iter = node.getNodeStatusInfo().getDisks().iterator();
            if( iter.hasNext() ) {
                DiskInfo di = (DiskInfo) iter.next();

                switch (state) {
                    case DISK_DOWN:
                        di.setStateDown();
                        break;
                    case DISK_NORMAL:
                        di.setStateNormal();
                        break;
                }
                
            }
        }
    }
    
    
    private void setNodeState(DpnTreeNode node, int state) {
        // Node states apply only to node-kind entries; a selected disk is ignored.
        if (node.getKind() == KIND_NODE) {
            NodestatusInfo info = node.getNodeStatusInfo();
            DpnInfo dpnInfo = NodelistInfo.getDpnInfo();
            // The shared timeout flag is cleared on every call, so any choice other than timed-out
            // undoes an earlier timed-out.
            dpnInfo.setTimeout(false);

            switch (state) {
                case NODE_OFFLINE:
                    info.setNodeState(DPNState.OFFLINE);
                    break;

                case NODE_READ_ONLY:
                    info.setNodeState(DPNState.READONLY);
                    break;

                // Timed-out sets only the shared flag and keeps the node's current state.
                case NODE_TIMED_OUT:
                    dpnInfo.setTimeout(true);
                    break;

                // Dead is represented by the UNKNOWN state.
                case NODE_DEAD:
                    info.setNodeState(DPNState.UNKNOWN);
                    break;

            case NODE_NORMAL:
                info.setNodeState(DPNState.ACTIVE);
                break;
            }
            // Writes the same info object back to the node's field.
            node.nodestatusInfo = info;
        }
    }
    
   
}
