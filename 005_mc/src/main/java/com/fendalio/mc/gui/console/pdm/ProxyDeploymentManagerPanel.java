/*
 * Swing panel for planning and applying proxy placement on a VCenter. The user picks a VCenter
 * from a combo that background workers fill, asks for a recommendation that is shown in a tree,
 * adds, edits or marks proxies for deletion there, and applies the changes as remote deploy and
 * delete tasks. Those tasks are listed in a sortable table. The selected VCenter object is the
 * shared state: the tree loads it, the table model reads its task list under the `model` lock, and
 * each worker checks that its VCenter is still selected before applying results. A keep-alive
 * thread started by awake() and stopped by sleep() reloads the task list periodically, and
 * enableButtons() recomputes every control's state after each change.
 */
package com.fendalio.mc.gui.console.pdm;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.ebms.rest.model.pdm.Result;
import com.fendalio.ebms.rest.model.pdm.Task;
import com.fendalio.ebms.rest.model.pdm.VCenterRecommend;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.pdm.tree.HostTreeNode;
import com.fendalio.mc.gui.console.pdm.tree.ProxyTreeNode;
import com.fendalio.mc.gui.console.pdm.tree.TreeNode;
import com.fendalio.mc.pdm.ProxyDeploymentManagerServiceRemoteAPI;
import com.fendalio.mc.pdm.TypeValue;
import com.fendalio.mc.pdm.VCenter;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.DefaultRowSorter;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

public class ProxyDeploymentManagerPanel extends javax.swing.JPanel implements TreeSelectionListener, PropertyChangeListener {

    // Variables declaration - do not modify
    private javax.swing.JSpinner backupWindowMinsTF;
    private javax.swing.JButton cancelBtn;
    private javax.swing.JSpinner changeRateTF;
    private javax.swing.JButton closeBtn;
    private javax.swing.JButton deleteBtn;
    private javax.swing.JButton deployBtn;
    private javax.swing.JButton editBtn;
    private javax.swing.JButton helpBtn;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JLabel lbl;
    private javax.swing.JCheckBox localStorageCB;
    private javax.swing.JButton newBtn;
    private javax.swing.JPanel outputPanel;
    private javax.swing.JButton recommendBtn;
    private javax.swing.JScrollPane sp;
    private javax.swing.JScrollPane sp2;
    private javax.swing.JSplitPane splitPane;
    private com.fendalio.mc.gui.console.pdm.tree.Tree tree;
    private javax.swing.JPanel treePanel;
    private javax.swing.JComboBox vCenterCombo;
    // End of variables declaration
    static final Logger LOGGER = Logger.getLogger(ProxyDeploymentManagerPanel.class.getName());
    /**
     * Groups thousands for the elapsed-millisecond figures in log lines, so 1234567 prints as
     * 1,234,567 in an English locale.
     */
    static final DecimalFormat INTEGER_FORMAT = new DecimalFormat("###,###,###,###");
    /**
     * Pattern used both to write task start and completion times (formatDate) and to parse them
     * back (getTime), so both sides must keep the same layout.
     */
    static final String DATE_FORMAT_1 = "yyyy-MM-dd HH:mm:ss.SSSZZZZ";
    /**
     * Shorter display pattern used by the time column renderer and by the clock-check log line.
     */
    static final String DATE_FORMAT_2 = "MM/dd/yy h:mm:ss aa";
    /**
     * 2 * 3600 * 1000 = 7,200,000 ms, which is two hours; a finished task the server no longer
     * reports is dropped once its start time is older than this.
     */
    static final int REAP_TIME = 2 * 3600 * 1000;
    HelpBroker hb;
    /**
     * Loop flag for the keep-alive thread. initKeepAlive sets it true, sleep() sets it false, and
     * awake() starts a new thread only while it is false.
     */
    boolean keepAlive = false;
    MCTable outputTable;
    /**
     * Besides backing the task table, this instance is the lock object for every read and change
     * of the selected VCenter's task list made from workers and the event thread.
     */
    final OutputModel model = new OutputModel();
    /**
     * Defaults only; the static initializer below may replace them with preference values.
     */
    static int MAX_VCENTER_CLOCK_VARIATION_MINUTES = 30;
    /**
     * Minimum gap between automatic task-list reloads done by the keep-alive thread.
     */
    static int REFRESH_DELAY_SECONDS = 10;
    /**
     * A running task the server stops reporting is removed once its start time is older than this
     * many seconds.
     */
    static int TIME_OUT_SECONDS = 60;
    /**
     * Handles to the latest worker of each kind, kept so that starting a new one can cancel the
     * previous one first.
     */
    TreeLoader treeLoader;
    RefreshWorker refreshWorker;
    VCenterLoader vCenterLoader;
    /**
     * Read by the keep-alive thread and written on the event thread. Writing 0 forces a reload on
     * the next one-second tick, because now > 0 + delay always holds.
     */
    volatile Long lastRefreshTime = System.currentTimeMillis();

    /**
     * initComponents must run first because init() uses the components it creates.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    public ProxyDeploymentManagerPanel() {

        initComponents();
        init();
    }

    /**
     * Wires runtime behaviour and is skipped in a GUI builder's design mode. It builds the task
     * table, configures the spinners and listeners, and starts the first VCenter load.
     */
    private void init() {

        if (!Beans.isDesignTime()) {
            outputTable = new MyTable(model); // dependency: must be after 'initComponents'!!!
            outputTable.addMouseListener(new MyTableMouseListener());
            sp2.setViewportView(outputTable);
            VCenterRecommend vcr = new VCenterRecommend();
            // The spinner shows the change rate as a percentage: a default rate of 0.1 is shown as
            // 10.0. TreeLoader divides by 100 again before sending it.
            changeRateTF.setModel(new SpinnerNumberModel(vcr.getChangeRate() * 100, 0.0, 100.0, 1.0));
            changeRateTF.setEditor(new JSpinner.NumberEditor(changeRateTF, "0.0"));
            // Integer model, 0 to 99999 minutes; TreeLoader casts this spinner's value to Integer.
            backupWindowMinsTF.setModel(new SpinnerNumberModel(vcr.getBackupWindowMins(), 0, 99999, 1));

            // Reloads the VCenter list each time the drop-down opens, so the items match the
            // server. VCenterLoader.done reopens the popup when the list changed.
            vCenterCombo.addPopupMenuListener(new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent pme) {
                    startVCenterLoader();
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent pme) {
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent pme) {
                }
            });
            // Any selection change resets the tree and the task table. In a standard Swing combo
            // model, adding the first item to an empty list also selects it, so this can fire
            // during loading as well.
            vCenterCombo.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    vCenterChanged();
                }
            });
            // Tree selection and the tree's own property events both end in enableButtons, so
            // button states follow the tree.
            tree.getSelectionModel().addTreeSelectionListener(this);
            tree.addPropertyChangeListener(this);
            initHelp();
            // Initial fill of the combo; the drop-down listener repeats this later.
            startVCenterLoader();
        }
    }

    /**
     * Attaches context help to the Help button. Any failure is only logged, so the panel still
     * works without help.
     */
    private void initHelp() {

        try {
            helpBtn.addActionListener(new CSH.DisplayHelpFromSource(MCResource.getDialogHelpBroker()));
            hb = MCResource.getDialogHelpBroker();
            hb.enableHelpOnButton(helpBtn, "Proxy_Deployment_Manager", null);
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, ex.getMessage(), ex);
        }
    }

    /**
     * Starts a background thread that checks once a second whether a reload is due. A
     * RefreshWorker is started only when the delay has passed, the panel is on screen, the
     * selected VCenter has a moid and no earlier worker is still running, so at most one reload is
     * in flight. The thread ends on the first tick after keepAlive turns false.
     */
    private void initKeepAlive() {

        keepAlive = true;
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                while (keepAlive) {
                    try {
                        Thread.sleep(1000);
                        // With the default 10 s delay and lastRefreshTime = T, this passes on the
                        // first tick after T + 10,000 ms. lastRefreshTime only advances after a
                        // successful merge, so a failed or discarded reload is tried again a
                        // second later.
                        if (System.currentTimeMillis() > lastRefreshTime + REFRESH_DELAY_SECONDS * 1000) {
                            if (isShowing()) {
                                VCenter vcenter = getSelectedVCenter();
                                if (vcenter != null && vcenter.getMoid() != null) {
                                    // Prevents overlapping reloads. A worker that is still running
                                    // is left alone, not replaced.
                                    if (refreshWorker == null || refreshWorker.isDone()) {
                                        refreshWorker = new RefreshWorker(vcenter);
                                        refreshWorker.execute();
                                    }
                                }
                            }
                        }
                    } catch (InterruptedException ex) {
                        LOGGER.log(Level.WARNING, ex.getMessage(), ex);
                    }
                }
                LOGGER.info("PDM keep alive thread is finished");
            }
        }, "PDMKeepAlive");

        t.start();
    }

    /**
     * Fetches all tasks for one VCenter in the background and merges them into that VCenter's task
     * list on the event thread in done().
     */
    class RefreshWorker extends SwingWorker<List<Task>, Task> {

        long baseTime = System.currentTimeMillis();
        VCenter vCenter;

        public RefreshWorker(VCenter vCenter) {
            this.vCenter = vCenter;
        }

        @Override
        public List<Task> doInBackground() {

            // On any failure the worker returns an empty list and cancels itself, so done() takes
            // the cancelled branch and changes no tasks.
            List<Task> tasks = new ArrayList<Task>();
            final ProxyDeploymentManagerServiceRemoteAPI service;
            try {
                service = Proxy.getProxyDeploymentManagerInstance();
                tasks.addAll(service.getAllTasks(vCenter));
            } catch (Exception ex) {
                LOGGER.log(Level.WARNING, ex.getMessage(), ex);
                cancel(false);
            }
            return tasks;
        }

        @Override
        protected void done() {

            super.done();
            // Results are discarded if the worker was cancelled or the user switched to another
            // VCenter in the meantime. The buttons are still refreshed in both cases.
            if (isCancelled() || !isCurrentVCenter(vCenter)) {
                enableButtons();
            } else {
                try {
                    List<Task> newTasks = get();
                    List<Task> oldTasks = vCenter.getTasks();
                    // Merges by the task's mor value. Local tasks go in first and server tasks
                    // second, so a server task with the same key replaces the local copy. Each
                    // merged task then updates its table row and, if linked, its tree node.
                    Map<String, Task> allTasks = new HashMap<String, Task>();
                    for (Task t : vCenter.getTasks()) {
                        allTasks.put(t.getMor().getVal(), t);
                    }
                    for (Task t : newTasks) {
                        allTasks.put(t.getMor().getVal(), t);
                    }
                    for (Task t : allTasks.values()) {
                        updateTask(t);
                    }
                    // Reap pass over tasks the server no longer reports. It walks backwards so
                    // that deleting index i does not shift the indexes still to be visited, and
                    // the row-deleted event uses that same index.
                    synchronized (model) {
                        for (int i = oldTasks.size() - 1; i >= 0; i--) {
                            Task t = oldTasks.get(i);
                            // Relies on Task.equals to match local tasks against the fetched ones.
                            if (!newTasks.contains(t)) {
                                long time = getTime(t.getStartTime());
                                long delay = System.currentTimeMillis() - time;
                                boolean delete = false;
                                // A running task missing from the server list is dropped once it
                                // started more than TIME_OUT_SECONDS ago or its start time is
                                // unparseable (0). For example, a task started 61 s ago is dropped
                                // at the 60 s default. Any other task is dropped only after
                                // REAP_TIME and only if its start time parsed, so a finished task
                                // with an unreadable start time stays.
                                if (t.isRunning() && (time < System.currentTimeMillis() - TIME_OUT_SECONDS * 1000 || time == 0)) {
                                    LOGGER.info("Removing timed-out task: " + t.toString().replaceAll("<br>", "\n"));
                                    delete = true;
                                } else if (time > 0 && delay > REAP_TIME) {
                                    LOGGER.info("Removing expired task: " + t.toString().replaceAll("<br>", "\n"));
                                    delete = true;
                                }
                                if (delete) {
                                    vCenter.deleteTask(t);
                                    model.fireTableRowsDeleted(i, i);
                                }
                            }
                        }
                    }
                    // Resets the keep-alive timer only after a merge that succeeded.
                    lastRefreshTime = System.currentTimeMillis();
                    LOGGER.info(newTasks.size() + " tasks found (" + format(System.currentTimeMillis() - baseTime) + " ms)");
                    enableButtons();

                } catch (Exception ex) {
                    LOGGER.log(Level.WARNING, ex.getMessage(), ex);
                    enableButtons();
                }
            }
        }
    }

    /**
     * True only for a non-null VCenter equal to the combo's current selection. Workers use it to
     * ignore results for a VCenter the user has left.
     */
    private boolean isCurrentVCenter(VCenter vc) {

        return vc != null && vc.equals((VCenter) vCenterCombo.getSelectedItem());
    }

    /**
     * Starts the keep-alive thread unless one is already flagged as running; it is never started
     * at design time.
     */
    public void awake() {

        if (!Beans.isDesignTime() && !keepAlive) {
            initKeepAlive();
        }
    }

    /**
     * Only clears the flag; the thread notices on its next one-second tick and exits.
     */
    public void sleep() {

        keepAlive = false;
    }

    /**
     * Reconciles the combo items with the server's VCenter list. The constructor snapshots the
     * current items. Each published VCenter is added if no item equals it and is then removed from
     * the snapshot. Whatever remains in the snapshot at the end is removed from the combo.
     * Example: items [A, B] and server list [B, C] leave [B, C].
     */
    class VCenterLoader extends SwingWorker<Void, VCenter> {

        long baseTime = System.currentTimeMillis();
        List<VCenter> savedVCenters = new ArrayList<VCenter>();
        /**
         * Set when an item was added or removed, so done() knows whether the open popup needs
         * resizing.
         */
        boolean changed = false;

        public VCenterLoader() {

            for (int i = 0; i < vCenterCombo.getItemCount(); i++) {
                savedVCenters.add((VCenter) vCenterCombo.getItemAt(i));
            }
        }

        @Override
        public Void doInBackground() {

            try {
                List<VmwareVirtualCenterDescriptor> results;
                // Reads the VCenters for the logged-in user's domain and sorts them by name. Only
                // items that are new get appended, in that order, after the existing ones.
                results = Proxy.getVmwareInstance().getVirtualCenters(Globals.getLoginPrincipal().getDomain());
                Collections.sort(results, new Comparator<VmwareVirtualCenterDescriptor>() {

                    @Override
                    public int compare(VmwareVirtualCenterDescriptor o1, VmwareVirtualCenterDescriptor o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });
                for (VmwareVirtualCenterDescriptor v : results) {
                    // Copies the descriptor's connection fields into the VCenter type used by the
                    // rest of the panel; the descriptor's cid becomes the moid.
                    VCenter vCenter = new VCenter();
                    vCenter.setName(v.getName());
                    vCenter.setMoid(v.getCid());
                    vCenter.setDomain(v.getDirectory());
                    vCenter.setUser(v.getUser());
                    vCenter.setPassword(v.getPassword());
                    vCenter.setVcCid(v.getVcCid());
                    vCenter.setPort(v.getPort());
                    publish(vCenter);
                }
            } catch (RemoteException ex) {
                LOGGER.log(Level.WARNING, ex.getMessage(), ex);
                cancel(false);
            } catch (ServiceException ex) {
                LOGGER.log(Level.WARNING, ex.getMessage(), ex);
                cancel(false);
            }
            return null;
        }

        @Override
        protected void process(List<VCenter> chunks) {

            super.process(chunks);
            // Runs on the event thread with items batched by publish; cancelled loaders add
            // nothing.
            if (!isCancelled()) {
                for (VCenter vc : chunks) {
                    boolean foundFlag = false;
                    for (int i = 0; i < vCenterCombo.getItemCount(); i++) {
                        VCenter v = (VCenter) vCenterCombo.getItemAt(i);
                        if (v.equals(vc)) {
                            foundFlag = true;
                        }
                    }
                    if (!foundFlag) {
                        vCenterCombo.addItem(vc);
                        changed = true;
                    }
                    // Relies on VCenter.equals; an item kept on the server is no longer a
                    // candidate for removal.
                    savedVCenters.remove(vc);
                }
            }
        }

        @Override
        protected void done() {

            super.done();
            if (!isCancelled()) {
                for (VCenter vc : savedVCenters) {
                    vCenterCombo.removeItem(vc);
                    changed = true;
                }
                enableButtons();
                // Closing and reopening the visible popup makes it lay out again for the new
                // number of items.
                if (changed && vCenterCombo.isPopupVisible()) {
                    vCenterCombo.setPopupVisible(false);
                    vCenterCombo.setPopupVisible(true);
                }
            }
            LOGGER.info("Finished loading vCenters (" + format(System.currentTimeMillis() - baseTime) + " ms)");
        }
    }

    /**
     * Asks the service for a proxy recommendation for one VCenter, using the form's parameters,
     * and loads the result into the tree. The constructor runs on the caller's thread and replaces
     * the tree with a placeholder showing a loading message at once.
     */
    class TreeLoader extends SwingWorker<Void, VCenter> {

        long baseTime = System.currentTimeMillis();
        VCenter vCenter;
        Exception exc;

        public TreeLoader(VCenter vCenter) {
            this.vCenter = vCenter;
            loadTempVCenter("Loading recommended proxies...");
        }

        @Override
        public Void doInBackground() {

            // With no VCenter selected nothing is fetched and no error is recorded, so the
            // placeholder stays.
            if (vCenter != null) {
                try {
                    ProxyDeploymentManagerServiceRemoteAPI service = Proxy.getProxyDeploymentManagerInstance();
                    VCenterRecommend vcr = new VCenterRecommend();
                    // Builds the request from the form. The spinner's percentage is turned back
                    // into a fraction, so 25.0 becomes 0.25. The casts expect the Integer and
                    // Double values that the spinner models set up in init hold.
                    vcr.setDatacenter(null);
                    vcr.setIncludeLocalDisks(localStorageCB.isSelected());
                    vcr.setBackupWindowMins((Integer) backupWindowMinsTF.getValue());
                    vcr.setChangeRate((Double) changeRateTF.getValue() / 100.0);
                    VCenter vc = service.getRecommendation(vCenter, vcr);
                    // The result is copied into the selected VCenter object itself, so the combo
                    // item carries the datacenters, recommendation id and creation time from then
                    // on.
                    if (!isCancelled()) {
                        vCenter.setDatacenters(vc.getDatacenters());
                        vCenter.setRecommendationId(vc.getRecommendationId());
                        vCenter.setCreateTime(vc.getCreateTime());
                        LOGGER.info("Finished fetching recommendation (" + format(System.currentTimeMillis() - baseTime) + " ms)");
                        publish(vCenter);
                        lastRefreshTime = 0L; // to trigger task list refresh
                    }
                } catch (Exception ex) {
                    // Kept for done(), which shows it in the tree on the event thread.
                    exc = ex;
                    LOGGER.log(Level.WARNING, ex.getMessage(), ex);
                }
            }
            return null;
        }

        @Override
        protected void process(List<VCenter> chunks) {

            super.process(chunks);
            // The tree is loaded only if this VCenter is still selected. updateStructure runs even
            // when loading throws, so the tree is always redrawn.
            if (!isCancelled() && isCurrentVCenter(vCenter)) {
                try {
                    tree.load(vCenter);
                } catch (Exception ex) {
                    LOGGER.log(Level.WARNING, ex.getMessage(), ex);
                } finally {
                    tree.updateStructure();
                }
            }
        }

        @Override
        protected void done() {

            super.done();
            // A cancelled loader shows no error, even if its request failed.
            if (!isCancelled() && exc != null) {
                tree.displayError(exc.getMessage());
            }
        }
    }

    /**
     * Tree selection changes only affect which buttons are usable.
     */
    @Override
    public void valueChanged(TreeSelectionEvent tse) {

        enableButtons();
    }

    /**
     * Single place where control states are decided. While any task of the selected VCenter is
     * running, New, Edit, Delete, Apply, Create Recommendation and the tree itself are disabled
     * and only Cancel is enabled. With no node selected, New, Edit and Delete are all disabled.
     * The Delete label is reset on each call and reads Undo Delete only for a proxy node already
     * marked deleted.
     */
    private void enableButtons() {

        VCenter vc = getSelectedVCenter();
        boolean running = false;
        if (vc != null) {
            running = !getRunningTasks().isEmpty();
        }
        TreeNode node = tree.getSelectedNode();
        deleteBtn.setText("Delete");
        if (node == null) {
            editBtn.setEnabled(false);
            newBtn.setEnabled(false);
            deleteBtn.setEnabled(false);
        } else {
            editBtn.setEnabled(tree.isEditable(node) && !running);
            deleteBtn.setEnabled(tree.isDeletable(node) && !running);
            // New proxies can only be added under a host node.
            newBtn.setEnabled((node instanceof HostTreeNode) && !running);
            if (node instanceof ProxyTreeNode) {
                ProxyTreeNode ptn = (ProxyTreeNode) node;
                if (ptn.isDeleted()) {
                    deleteBtn.setText("Undo Delete");
                }
            }
        }
        // Apply needs pending work: at least one new proxy in the tree or one proxy marked for
        // deletion.
        deployBtn.setEnabled(!running && (tree.getNewProxyCount() > 0 || !getDeletedProxies().isEmpty()));
        cancelBtn.setEnabled(running);
        tree.setEnabled(!running);
        recommendBtn.setEnabled(!running && vc != null);
    }

    /**
     * Handles events fired by the tree. Status text is only logged, and a structure change
     * re-evaluates the buttons; names are matched ignoring case.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equalsIgnoreCase("status_update")) {
            Object text = evt.getNewValue();
            if (text != null) {
                LOGGER.info(text.toString());
            }
        } else if (evt.getPropertyName().equalsIgnoreCase("structure_changed")) {
            enableButtons();
        }
    }

    /**
     * Shared by the workers to print elapsed times in log lines.
     */
    public static String format(long l) {

        return INTEGER_FORMAT.format(l);
    }

    static {
        // Loads both settings from server preferences, with the current values as defaults. The
        // clock variation is clamped at 0 by Math.max, so a negative preference becomes 0. If the
        // preference service fails, the defaults stay, and the finally block logs the values in
        // effect either way.
        try {
            REFRESH_DELAY_SECONDS = Proxy.getMCSPreferencesInstance().getInt(
                    "com/fendalio/mc",
                    "proxy_deployment_manager_monitor_refresh_delay_seconds",
                    REFRESH_DELAY_SECONDS);
            MAX_VCENTER_CLOCK_VARIATION_MINUTES = Math.max(
                    0,
                    Proxy.getMCSPreferencesInstance().getInt(
                    "com/fendalio/mc",
                    "proxy_deployment_manager_max_vcenter_clock_variation_minutes",
                    MAX_VCENTER_CLOCK_VARIATION_MINUTES));
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, ex.getMessage(), ex);
        } finally {
            LOGGER.info("Proxy Deployment Manager monitor delay is " + REFRESH_DELAY_SECONDS + " seconds");
            LOGGER.info("Proxy Deployment Manager vCenter clock variation is " + MAX_VCENTER_CLOCK_VARIATION_MINUTES + " minutes");
        }
    }

    /**
     * Applies the pending tree changes: every deletion first, then every deployment. Each proxy
     * gets a local Task that is published before its remote call, so the table and the tree show
     * it at once.
     */
    class ProxyDeployer extends SwingWorker<Void, Task> {

        /**
         * The lists are copied, so later changes to the caller's lists do not alter the running
         * job.
         */
        List<ProxyTreeNode> deploy = new ArrayList<ProxyTreeNode>();
        List<ProxyTreeNode> delete = new ArrayList<ProxyTreeNode>();

        public ProxyDeployer(List<ProxyTreeNode> deploy, List<ProxyTreeNode> delete) {
            this.deploy.addAll(deploy);
            this.delete.addAll(delete);
        }

        @Override
        public Void doInBackground() {
            // Operation code 1 means delete and 0 means deploy, matching the switch in
            // executeProxy.
            for (ProxyTreeNode p : delete) {
                executeProxy(p, 1);
            }
            for (ProxyTreeNode p : deploy) {
                executeProxy(p, 0);
            }
            return null;
        }

        @Override
        protected void process(List<Task> chunks) {
            super.process(chunks);
            if (!isCancelled()) {
                for (Task task : chunks) {
                    updateTask(task);
                }
            }
            enableButtons();
        }

        /**
         * Runs one remote operation for one proxy node. The local task first gets a placeholder
         * key of the proxy name plus the current milliseconds, so "px1" at 12345 gives "px1"
         * followed by 12345. That gives it a key before the server supplies one. The task is
         * attached to the node and published before the call, then filled from the server's
         * answer.
         */
        private Task executeProxy(ProxyTreeNode ptn, int operation) {

            Task task = new Task();
            Result r = task.getResult();
            VCenter vCenter = getSelectedVCenter();
            // With no VCenter selected, the method returns null and publishes nothing.
            if (vCenter == null) {
                return null;
            }
            r.setRecommendationId(vCenter.getRecommendationId());
            com.fendalio.mc.pdm.Proxy p = (com.fendalio.mc.pdm.Proxy) ptn.getUserObject();
            TypeValue tv = new TypeValue("", p.getName() + System.currentTimeMillis());

            try {
                ProxyDeploymentManagerServiceRemoteAPI service = Proxy.getProxyDeploymentManagerInstance();

                task.setEntityName(p.getName());
                task.setState("starting");
                task.setEntityName(p.getName());
                task.setStartTime(formatDate(DATE_FORMAT_1, new Date()));
                task.setMor(tv);
                // Linking the task to the node lets updateTask find this node for later updates of
                // the same task.
                ptn.setTask(task);
                publish(task);

                switch (operation) {

                    case 0:
                        // A deploy applies only to proxies that are not already deployed, and a
                        // delete only to existing ones; otherwise the task stays in the starting
                        // state.
                        if (!p.isExisting()) { // new proxy
                            task.setTaskType("Deploying Fendalio proxy");
                            LOGGER.info("Deploying Fendalio proxy: " + p.getName());
                            Task t = service.deployProxy(
                                    tree.getVCenter(),
                                    p,
                                    Globals.getLoginPrincipal());
                            // clone(t) is applied to the Task object that was already published
                            // and linked to the node.
                            task.clone(t);
                        }
                        break;

                    case 1:
                        if (p.isExisting()) { // existing proxy
                            task.setTaskType("Deleting Fendalio proxy");
                            LOGGER.info("Deleting Fendalio proxy: " + p.getName());
                            Task t = service.deleteProxy(
                                    tree.getVCenter(),
                                    p.getInstanceUUID(),
                                    Globals.getLoginPrincipal());
                            task.clone(t);
                        }
                        break;
                }

            } catch (Exception ex) {
                task.setState("failed");
                task.setError(ex.getMessage());
                task.setDescription(ex.getMessage());
                task.setCompleteTime(formatDate(DATE_FORMAT_1, new Date()));
                return task;
            } finally {
                // After clone(t), or after a failure, the placeholder key, the start time and the
                // result carrying the recommendation id are restored if they ended up empty or
                // null.
                if (task.getMor().getVal().isEmpty()) {
                    task.setMor(tv);
                }
                if (task.getStartTime() == null || task.getStartTime().isEmpty()) {
                    task.setStartTime(formatDate(DATE_FORMAT_1, new Date()));
                }
                if (task.getResult() == null) {
                    task.setResult(r);
                }
            }
            return task;
        }

        @Override
        protected void done() {
            super.done();
            enableButtons();
        }
    }

    /**
     * A new SimpleDateFormat is made on every call because instances of that class are not
     * thread-safe, and background workers call this too.
     */
    private String formatDate(String format, Date date) {

        return new SimpleDateFormat(format).format(date);
    }

    /**
     * Updates or adds the task's table row, then refreshes the tree node linked to the same task,
     * if any. The node's copy is refreshed only when it equals the incoming task.
     */
    private void updateTask(Task task) {

        model.updateTask(task); // update the model
        ProxyTreeNode ptn = tree.getProxyTreeNode(task);
        if (ptn != null) {
            Task ptnTask = ptn.getTask();
            if (ptnTask.equals(task)) { // update the task only
                ptnTask.clone(task);
                ptn.updateTask();
            }
        }
    }

    /**
     * Table rows are the task list of whichever VCenter is currently selected, so switching
     * VCenters changes every row; callers fire fireTableDataChanged for that.
     */
    class OutputModel extends AbstractTableModel {

        String[] columnNames = {
            "Name",
            "Target",
            "Status",
            "Details",
            "Start Time",
            "Completed Time"
        };

        /**
         * Takes a view row, as renderers and selected rows supply, and maps it through the sorter
         * to the model index before reading the task. It returns null when no VCenter is selected.
         */
        protected Task getTask(int row) {
            synchronized (model) {
                VCenter vCenter = getSelectedVCenter();
                if (vCenter != null) {
                    int modelRow = outputTable.convertRowIndexToModel(row);
                    return vCenter.getTask(modelRow);
                } else {
                    return null;
                }
            }
        }

        /**
         * vCenter.updateTask returns the row it changed, or a negative value when the task is new.
         * A new task is appended and announced at its index; a found one is announced as updated.
         */
        private void updateTask(Task task) {
            synchronized (model) {
                VCenter vCenter = getSelectedVCenter();
                if (vCenter != null) {
                    int index = vCenter.updateTask(task);
                    if (index < 0) { // task not found, so add it
                        vCenter.addTask(task);
                        index = vCenter.getTasks().indexOf(task);
                        if (index > -1) {
                            fireTableRowsInserted(index, index);
                        }
                    } else { // task found and updated
                        fireTableRowsUpdated(index, index);
                    }
                }
            }
        }

        /**
         * Returns the selected VCenter's list itself, or a new empty list when none is selected.
         */
        protected List<Task> getAllTasks() {
            synchronized (model) {
                VCenter vCenter = getSelectedVCenter();
                if (vCenter != null) {
                    return vCenter.getTasks();
                } else {
                    return new ArrayList<Task>();
                }
            }
        }

        /**
         * Works on model indexes. The range check and the read happen under the lock, and an
         * out-of-range row gives null.
         */
        public Object getValueAt(int row, int col) {

            Task t = null;
            synchronized (model) {
                VCenter vCenter = getSelectedVCenter();
                if (vCenter != null && row >= 0 && row < vCenter.getTasks().size()) {
                    t = vCenter.getTask(row);
                }
            }
            if (t != null) {
                switch (col) {
                    case 0:
                        // Three known task type identifiers are shown as readable labels, and any
                        // other type is shown as it is.
                        if (t.getTaskType().equals("com.emc.fendalio.vmware.vcs.deploymanager.deploy_task")) {
                            return "Deploying Fendalio proxy";
                        } else if (t.getTaskType().equals("com.emc.fendalio.vmware.vcs.deploymanager.create_deploy_recommendation_task")) {
                            return "Create deployment recommendation";
                        } else if (t.getTaskType().equals("com.emc.fendalio.vmware.vcs.deploymanager.delete_task")) {
                            return "Deleting Fendalio proxy";
                        } else {
                            return t.getTaskType();
                        }

                    case 1:
                        return t.getEntityName();

                    case 2:
                        return t.getState();

                    case 3:
                        // An error message, when present and non-empty, is shown in place of the
                        // description.
                        if (t.getError() != null && !t.getError().isEmpty()) {
                            return t.getError();
                        } else {
                            return t.getDescription();
                        }

                    // Times are returned as epoch milliseconds (0 when missing or unparseable), so
                    // the sorter compares numbers and MyTimeRenderer formats them.
                    case 4:
                        return getTime(t.getStartTime());

                    case 5:
                        return getTime(t.getCompleteTime());
                }
            }
            return t;
        }

        public int getRowCount() {
            VCenter vCenter = getSelectedVCenter();
            if (vCenter != null) {
                return vCenter.getTaskCount();
            } else {
                return 0;
            }
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public String getColumnName(int col) {
            return columnNames[col];
        }

        /**
         * Columns 4 and 5 are Long, so the table's default Long renderer (MyTimeRenderer) and
         * numeric sorting apply to them.
         */
        @Override
        public Class getColumnClass(int c) {
            switch (c) {
                case 0:
                    return String.class;
                case 1:
                    return String.class;
                case 2:
                    return String.class;
                case 3:
                    return String.class;
                case 4:
                    return Long.class;
                case 5:
                    return Long.class;
                default:
                    return String.class;
            }
        }
    }

    /**
     * Parses a task time string after replacing each T with a space, so strings with a T between
     * date and time fit DATE_FORMAT_1. Null, empty or unparseable input gives 0, which callers
     * treat as unknown.
     */
    private long getTime(String date) {

        if (date != null && !date.isEmpty()) {
            String time = date.replaceAll("T", " ");
            try {
                return new SimpleDateFormat(DATE_FORMAT_1).parse(time).getTime();
            } catch (NumberFormatException ex) {
            } catch (ParseException ex) {
            }
        }
        return 0;
    }

    /**
     * Builds a one-item context menu. Cancel is enabled only if at least one of the given tasks is
     * running, and it calls cancelTask for each task in the list.
     */
    private JPopupMenu getPopup(final List<Task> tasks) {

        boolean b = false;
        for (Task t : tasks) {
            if (t.isRunning()) {
                b = true;
            }
        }
        JPopupMenu popup = new JPopupMenu();
        JMenuItem mi = new JMenuItem("Cancel");
        mi.setEnabled(b);
        mi.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent ae) {
                        for (Task t : tasks) {
                            cancelTask(t);
                        }
                    }
                });
        popup.add(mi);
        return popup;
    }

    /**
     * Asks the service to cancel the task by its mor value. Whether that call succeeds or throws a
     * service or remote exception, the finally block marks the task canceled, stamps its
     * completion time, repaints the table and logs the time taken.
     */
    private void cancelTask(Task t) {

        long baseTime = System.currentTimeMillis();
        try {
            ProxyDeploymentManagerServiceRemoteAPI service = Proxy.getProxyDeploymentManagerInstance();
            service.cancelTask(tree.getVCenter(), t.getMor().getVal(), Globals.getLoginPrincipal());
        } catch (ServiceException ex) {
            LOGGER.log(Level.WARNING, ex.getMessage(), ex);
            return;
        } catch (RemoteException ex) {
            LOGGER.log(Level.WARNING, ex.getMessage(), ex);
            return;
        } finally {
            t.setState("canceled");
            t.setDescription("The task was cancelled by a user.");
            t.setCompleteTime(formatDate(DATE_FORMAT_1, new Date()));
            outputTable.repaint();
            LOGGER.info("Task cancelled: " + t.toString().replaceAll("<br>", " ") + " (" + format(System.currentTimeMillis() - baseTime) + " ms)");
        }
    }

    /**
     * Adds the task icon to the Name column's default label.
     */
    class MyNameRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            ((JLabel) comp).setIcon(MCImages.PDM_TASK);
            return comp;
        }
    }

    /**
     * Draws the Status column with a StatusRenderer for the row's Task, copying background,
     * foreground and opacity from the default component so selection highlighting still shows. The
     * row passed is a view index, which getTask converts.
     */
    class MyStatusRenderer extends DefaultTableCellRenderer {

        StatusRenderer renderer = new StatusRenderer();

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            Task task = model.getTask(row);
            renderer.setTask(task);
            renderer.setBackground(comp.getBackground());
            renderer.setOpaque(comp.isOpaque());
            renderer.setForeground(comp.getForeground());
            return renderer;
        }
    }

    /**
     * Formats the Long epoch values with DATE_FORMAT_2 and leaves 0 blank.
     */
    class MyTimeRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (value instanceof Long) {
                Long time = (Long) value;
                if (time > 0) {
                    label.setText(formatDate(DATE_FORMAT_2, new Date(time)));
                } else {
                    label.setText("");
                }
            }
            return label;
        }
    }

    /**
     * Task table: no grid, fixed 20-pixel rows, custom renderers for the Name, Status and time
     * columns, and sorting by start time, newest first. setSortsOnUpdates makes the sort apply
     * again when rows change, so new tasks move into place.
     */
    class MyTable extends MCTable {

        public MyTable(TableModel model) {
            super(model);
            setShowGrid(false);
            setShowHorizontalLines(false);
            setShowVerticalLines(false);
            setRowHeight(20);
            setIntercellSpacing(new Dimension(0, 0));
            setFillsViewportHeight(true);
            getColumnModel().getColumn(2).setCellRenderer(new MyStatusRenderer());
            getColumnModel().getColumn(0).setCellRenderer(new MyNameRenderer());
            setDefaultRenderer(Long.class, new MyTimeRenderer());
            setAutoCreateRowSorter(true);

            List sortKeys = new ArrayList();
            sortKeys.add(new RowSorter.SortKey(4, SortOrder.DESCENDING));
            getRowSorter().setSortKeys(sortKeys);
            ((DefaultRowSorter) getRowSorter()).setSortsOnUpdates(true);

            // let TAB and shift TAB move the focus out of the table
            Set forward = new HashSet(getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
            forward.add(KeyStroke.getKeyStroke("TAB"));
            setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forward);
            Set backward = new HashSet(getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
            backward.add(KeyStroke.getKeyStroke("shift TAB"));
            setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backward);
        }

        /**
         * Forces the selection or plain background on each cell. While the table is on screen,
         * drawing a running task's row queues another repaint, so the table keeps redrawing until
         * no running task is drawn.
         */
        @Override
        public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
            Component c = super.prepareRenderer(renderer, row, col);
            if (isRowSelected(row)) {
                c.setBackground(getSelectionBackground());
            } else {
                c.setBackground(getBackground());
            }

            if (isShowing()) {
                Task task = model.getTask(row);
                // redraw running tasks 
                if (task != null && task.isRunning()) {
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            repaint();
                        }
                    });
                }
            }

            return c;
        }

        @Override
        public void doSetWidthOfCols() {
        }// over-ride the base behavior
    }

    /**
     * Selects the given proxy node, opens its edit dialog and calls doSave on it; Apply uses this
     * to take the user to the first proxy with a missing required field.
     */
    private void showRequired(TreeNode node) {
        tree.setSelectionPath(new TreePath(node.getPath()));
        ProxyDialog pd = tree.editSelectedNode();
        if (pd != null) {
            pd.doSave();
        }
    }

    /**
     * Running tasks of the selected VCenter; the list is empty when none is selected.
     */
    private List<Task> getRunningTasks() {
        List<Task> list = new ArrayList<Task>();
        for (Task t : model.getAllTasks()) {
            if (t.isRunning()) {
                list.add(t);
            }
        }
        return list;
    }

    /**
     * Proxy nodes marked for deletion; Apply is enabled when this is non-empty.
     */
    private List<ProxyTreeNode> getDeletedProxies() {
        List<ProxyTreeNode> list = new ArrayList<ProxyTreeNode>();
        for (ProxyTreeNode ptn : tree.getProxyTreeNodes()) {
            if (ptn.isDeleted()) {
                list.add(ptn);
            }
        }
        return list;
    }

    /**
     * Checks for the popup trigger on both press and release, because platforms differ in which of
     * the two is the trigger.
     */
    private class MyTableMouseListener implements MouseListener {

        public void mouseClicked(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
            doPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            doPopup(e);
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        void doPopup(MouseEvent me) {
            if (me.isPopupTrigger()) {
                // The menu acts on all selected rows, not on the row under the pointer; getTask
                // maps each view row to the model.
                int[] rows = outputTable.getSelectedRows();
                if (rows.length > 0) {
                    List<Task> tasks = new ArrayList<Task>();
                    for (int row : rows) {
                        Task t = model.getTask(row);
                        if (t != null) {
                            tasks.add(t);
                        }
                    }
                    JPopupMenu popup = getPopup(tasks);
                    popup.show(outputTable, me.getX(), me.getY());
                }
            }
        }
    }

    /**
     * Runs when the combo selection changes. A reload still running for the old VCenter is
     * cancelled. The new VCenter's recommendation is cleared, the tree is loaded with it and a
     * clock check starts. The table is told all rows changed and lastRefreshTime is zeroed so its
     * tasks load on the next tick. With nothing selected, an empty placeholder tree is shown.
     */
    private void vCenterChanged() {

        if (vCenterCombo.getSelectedIndex() > -1) {
            if (refreshWorker != null && !refreshWorker.isDone()) {
                refreshWorker.cancel(true);
            }
            VCenter comboVCenter = getSelectedVCenter();
            // The clearing happens on every selection, so returning to a VCenter discards the
            // recommendation made for it earlier.
            comboVCenter.setDatacenters(new ArrayList<>());
            comboVCenter.setRecommendationId(null);
            comboVCenter.setCreateTime(null);

            try {
                tree.load(comboVCenter);
                new VCenterTimeValidator(comboVCenter).execute();
            } catch (Exception ex) {
                LOGGER.log(Level.WARNING, ex.getMessage(), ex);
            } finally {
                synchronized (model) {
                    model.fireTableDataChanged();
                }
                tree.updateStructure();
                lastRefreshTime = 0L;
                enableButtons();
            }

        } else {
            loadTempVCenter("");
        }
    }

    /**
     * Compares the VCenter's clock with the server's clock in the background. It publishes a task
     * to the table only when they differ too much or a clock cannot be read.
     */
    class VCenterTimeValidator extends SwingWorker<Void, Task> {

        VCenter vCenter;

        public VCenterTimeValidator(VCenter vCenter) {
            this.vCenter = vCenter;
        }

        @Override
        public Void doInBackground() {

            long baseTime = System.currentTimeMillis();
            Task t = new Task();
            t.setEntityName(vCenter.getName());
            t.setTaskType("Validate vCenter time");
            t.setState("starting");
            t.setStartTime(formatDate(DATE_FORMAT_1, new Date()));
            // Gives the check task a unique key from the current milliseconds so that it gets its
            // own table row.
            t.setMor(new TypeValue("None", Long.toString(System.currentTimeMillis())));
            t.getResult().setRecommendationId(tree.getVCenter().getRecommendationId());

            long vcTime = 0;
            long serverTime = 0;
            try {
                vcTime = Proxy.getVmwareInstance().getVirtualCenterTime(vCenter.getVcCid());
                serverTime = Proxy.getDpnInstance().getDpnInfo().getTime().getTime();
                validateVCenterTime(t, vcTime, serverTime);
            } catch (RemoteException ex) {
                t.setState("error");
                t.setError(ex.getMessage());
                LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            } catch (ServiceException ex) {
                t.setState("error");
                t.setError(ex.getMessage());
                LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            } finally {
                t.setCompleteTime(formatDate(DATE_FORMAT_1, new Date()));
                // A check that passes stays out of the table; only error tasks are published.
                if (t.getState().equals("error")) {
                    publish(t);
                }
                // Logs both clocks; a clock that could not be read stays 0 and prints as the epoch
                // start.
                LOGGER.info("Finished validating vCenter time ("
                        + format(System.currentTimeMillis() - baseTime) + " ms)"
                        + "(VCenter: " + formatDate(DATE_FORMAT_2, new Date(vcTime)) + ", Server: " + formatDate(DATE_FORMAT_2, new Date(serverTime)) + ")");
            }
            return null;
        }

        /**
         * Fails when the clocks differ by more than the allowed minutes. With the 30-minute
         * default the limit is 1,800,000 ms, so a 2,700,000 ms gap is reported as 45 min. The ms
         * and sec wordings only appear when the limit is 0, for example a 500 ms gap.
         */
        private void validateVCenterTime(Task t, long vcTime, long serverTime) {
            long diffMilli = Math.abs(vcTime - serverTime);
            if (diffMilli > MAX_VCENTER_CLOCK_VARIATION_MINUTES * 1000 * 60) { // if we are off my more than x minutes
                String elapsed = "";
                if (diffMilli < 1000) {
                    elapsed = diffMilli + " ms";
                } else if (diffMilli < 1000 * 60) {
                    elapsed = diffMilli / 1000 + " sec";
                } else {
                    elapsed = diffMilli / 1000 / 60 + " min";
                }
                t.setState("error");
                t.setError("The difference between the vCenter time and the Fendalio server time (" + elapsed + ") is not within the " + MAX_VCENTER_CLOCK_VARIATION_MINUTES + " minute threshold. Some recent tasks might not be seen.");
                LOGGER.warning(t.getError());
            }
        }

        /**
         * Adds the published error task to the table through updateTask, the same path used by
         * real tasks.
         */
        @Override
        protected void process(List<Task> chunks) {
            super.process(chunks);
            if (!isCancelled()) {
                for (Task task : chunks) {
                    updateTask(task);
                }
            }
        }
    }

    /**
     * Shows a placeholder tree built from a VCenter that has only a name, such as a loading
     * message. It then refreshes the table and buttons and zeroes lastRefreshTime.
     */
    private void loadTempVCenter(String text) {
        VCenter temp = new VCenter();
        temp.setName(text);
        try {
            tree.load(temp);
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, ex.getMessage(), ex);
        } finally {
            synchronized (model) {
                model.fireTableDataChanged();
            }
            tree.updateStructure();
            lastRefreshTime = 0L;
            enableButtons();
        }
    }

    private VCenter getSelectedVCenter() {

        return (VCenter) vCenterCombo.getSelectedItem();
    }

    /**
     * Only one recommendation request is active at a time; an earlier one is cancelled first.
     */
    private void startRecommendation() {
        cancelRecommendation();
        treeLoader = new TreeLoader(getSelectedVCenter());
        treeLoader.execute();
    }

    /**
     * Only one VCenter load is active; an earlier one is cancelled, and the new loader snapshots
     * the combo items as they are now.
     */
    private void startVCenterLoader() {
        cancelVCenterLoader();
        vCenterLoader = new VCenterLoader();
        vCenterLoader.execute();
    }

    private void cancelVCenterLoader() {
        if (vCenterLoader != null && !vCenterLoader.isDone()) {
            vCenterLoader.cancel(true);
        }
    }

    private void cancelRecommendation() {
        if (treeLoader != null && !treeLoader.isDone()) {
            treeLoader.cancel(true);
        }
    }

    /**
     * Builds the layout. A vertical split pane holds the recommendation form, the tree and its
     * buttons on top and the Recent Tasks table area below, with Close and Help underneath. The
     * divider starts at 400 pixels, and the task table itself is added later by init.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        jLabel4 = new javax.swing.JLabel();
        splitPane = new javax.swing.JSplitPane();
        jPanel8 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        lbl = new javax.swing.JLabel();
        vCenterCombo = new javax.swing.JComboBox<>();
        jPanel4 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        changeRateTF = new javax.swing.JSpinner();
        jLabel3 = new javax.swing.JLabel();
        backupWindowMinsTF = new javax.swing.JSpinner();
        localStorageCB = new javax.swing.JCheckBox();
        jPanel7 = new javax.swing.JPanel();
        recommendBtn = new javax.swing.JButton();
        treePanel = new javax.swing.JPanel();
        sp = new javax.swing.JScrollPane();
        tree = new com.fendalio.mc.gui.console.pdm.tree.Tree();
        jPanel9 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        newBtn = new javax.swing.JButton();
        editBtn = new javax.swing.JButton();
        deleteBtn = new javax.swing.JButton();
        deployBtn = new javax.swing.JButton();
        cancelBtn = new javax.swing.JButton();
        outputPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        sp2 = new javax.swing.JScrollPane();
        jPanel2 = new javax.swing.JPanel();
        closeBtn = new javax.swing.JButton();
        helpBtn = new javax.swing.JButton();

        jLabel4.setText("Proxy Recommendation");

        setLayout(new java.awt.GridBagLayout());

        splitPane.setDividerLocation(400);
        splitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        jPanel8.setLayout(new java.awt.GridBagLayout());

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jPanel5.setOpaque(false);
        jPanel5.setLayout(new java.awt.GridBagLayout());

        lbl.setText("Choose a vCenter:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        jPanel5.add(lbl, gridBagConstraints);

        vCenterCombo.setMinimumSize(new java.awt.Dimension(100, 24));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel5.add(vCenterCombo, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        jPanel1.add(jPanel5, gridBagConstraints);

        // Form for the recommendation parameters; init sets the spinner models and defaults.
        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel4.setOpaque(false);
        jPanel4.setLayout(new java.awt.GridBagLayout());

        jLabel2.setText("Data change rate (%):");
        jLabel2.setToolTipText("Anticipated data change rate (higher change rate = more proxies).");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
        jPanel4.add(jLabel2, gridBagConstraints);

        changeRateTF.setToolTipText("Anticipated data change rate (higher change rate = more proxies).");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 10);
        jPanel4.add(changeRateTF, gridBagConstraints);

        jLabel3.setText("Backup window (minutes):");
        jLabel3.setToolTipText("Length of time to give the deployment manager to backup the data.");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 0, 0);
        jPanel4.add(jLabel3, gridBagConstraints);

        backupWindowMinsTF.setToolTipText("Length of time to give the deployment manager to backup the data.");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 10);
        jPanel4.add(backupWindowMinsTF, gridBagConstraints);

        localStorageCB.setText("Protect virtual machines on local storage");
        localStorageCB.setToolTipText("If using a clustered configuration with shared storage, do not enable this feature.  Typically used for local storage enviroments, this feature may generate a recommended proxy for every host.");
        localStorageCB.setBorder(null);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        jPanel4.add(localStorageCB, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        jPanel1.add(jPanel4, gridBagConstraints);

        jPanel7.setOpaque(false);
        jPanel7.setLayout(new java.awt.GridBagLayout());

        recommendBtn.setMnemonic('R');
        recommendBtn.setText("Create Recommendation");
        recommendBtn.setToolTipText("Create a new proxy recommendation");
        recommendBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                recommendBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel7.add(recommendBtn, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        jPanel1.add(jPanel7, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        jPanel8.add(jPanel1, gridBagConstraints);

        treePanel.setLayout(new java.awt.GridBagLayout());

        tree.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 2, 2, 2));
        sp.setViewportView(tree);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        treePanel.add(sp, gridBagConstraints);

        jPanel9.setOpaque(false);
        jPanel9.setLayout(new java.awt.GridBagLayout());

        jPanel6.setOpaque(false);
        jPanel6.setLayout(new java.awt.GridBagLayout());

        newBtn.setMnemonic('N');
        newBtn.setText("New Proxy...");
        newBtn.setToolTipText("Create a new proxy (choose a Host first)");
        newBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 0;
        jPanel6.add(newBtn, gridBagConstraints);

        editBtn.setMnemonic('E');
        editBtn.setText("Edit...");
        editBtn.setToolTipText("Edit proxy");
        editBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel6.add(editBtn, gridBagConstraints);

        deleteBtn.setMnemonic('D');
        deleteBtn.setText("Delete");
        deleteBtn.setToolTipText("Delete proxy");
        deleteBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel6.add(deleteBtn, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        jPanel9.add(jPanel6, gridBagConstraints);

        deployBtn.setMnemonic('A');
        deployBtn.setText("Apply");
        // Apply and Cancel start disabled until enableButtons finds pending changes or running
        // tasks.
        deployBtn.setEnabled(false);
        deployBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deployBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        jPanel9.add(deployBtn, gridBagConstraints);

        cancelBtn.setText("Cancel");
        cancelBtn.setToolTipText("Cancel all running tasks");
        cancelBtn.setEnabled(false);
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel9.add(cancelBtn, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        treePanel.add(jPanel9, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 10);
        jPanel8.add(treePanel, gridBagConstraints);

        splitPane.setTopComponent(jPanel8);

        outputPanel.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Recent Tasks");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 5, 3, 5);
        outputPanel.add(jLabel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        outputPanel.add(sp2, gridBagConstraints);

        splitPane.setBottomComponent(outputPanel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        add(splitPane, gridBagConstraints);

        jPanel2.setLayout(new java.awt.GridBagLayout());

        closeBtn.setMnemonic('C');
        closeBtn.setText("Close");
        closeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanel2.add(closeBtn, gridBagConstraints);

        helpBtn.setMnemonic('H');
        helpBtn.setText("Help");
        helpBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                helpBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanel2.add(helpBtn, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        add(jPanel2, gridBagConstraints);
    }//GEN-END:initComponents

    /**
     * The button is only enabled while a host node is selected, so the new proxy goes under that
     * host.
     */
    private void newBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_newBtnActionPerformed
        tree.addNewProxy();
}//GEN-LAST:event_newBtnActionPerformed

    private void editBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_editBtnActionPerformed
        tree.editSelectedNode();
}//GEN-LAST:event_editBtnActionPerformed

    private void deleteBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteBtnActionPerformed
        tree.deleteSelectedNode();
}//GEN-LAST:event_deleteBtnActionPerformed

    /**
     * Splits the tree's proxy nodes into deletions (marked nodes) and deployments (new proxies not
     * already running a task); existing proxies that are not marked are skipped. A new proxy
     * without a domain gets Globals.domain. The first new proxy missing its name, domain, IP, DNS,
     * gateway or netmask stops the whole apply, and its dialog opens.
     */
    private void deployBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deployBtnActionPerformed
        List<ProxyTreeNode> ptnList = tree.getProxyTreeNodes();
        List<ProxyTreeNode> deployList = new ArrayList<ProxyTreeNode>();
        List<ProxyTreeNode> deleteList = new ArrayList<ProxyTreeNode>();
        for (ProxyTreeNode ptn : ptnList) {
            com.fendalio.mc.pdm.Proxy p = (com.fendalio.mc.pdm.Proxy) ptn.getUserObject();
            if (ptn.isDeleted()) {
                deleteList.add(ptn);
            } else if (!p.isExisting()) {
                Task t = ptn.getTask();
                if (t != null && t.isRunning()) {
                    // do nothing
                } else {
                    if (p.getMcsDomain() == null) {
                        p.setMcsDomain(Globals.domain);
                    }
                    if (p.getName() == null || p.getName().isEmpty()) {
                        showRequired(ptn);
                        return;
                    } else if (p.getMcsDomain() == null || p.getMcsDomain().isEmpty()) {
                        showRequired(ptn);
                        return;
                    } else if (p.getIp() == null || p.getIp().isEmpty()) {
                        showRequired(ptn);
                        return;
                    } else if (p.getDnsString() == null || p.getDnsString().isEmpty()) {
                        showRequired(ptn);
                        return;
                    } else if (p.getGateway() == null || p.getGateway().isEmpty()) {
                        showRequired(ptn);
                        return;
                    } else if (p.getNetmask() == null || p.getNetmask().isEmpty()) {
                        showRequired(ptn);
                        return;
                    } else {
                        deployList.add(ptn);
                    }
                }
            }
        }
        // A worker starts only when there is something to delete or deploy.
        if (!deployList.isEmpty() || !deleteList.isEmpty()) {
            new ProxyDeployer(deployList, deleteList).execute();
        }
}//GEN-LAST:event_deployBtnActionPerformed

    /**
     * Help is shown by the listener added in initHelp, so this handler does nothing.
     */
    private void helpBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_helpBtnActionPerformed
}//GEN-LAST:event_helpBtnActionPerformed

    /**
     * Closing disposes the whole window that contains the panel.
     */
    private void closeBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeBtnActionPerformed
        Window w = SwingUtilities.getWindowAncestor(this);
        w.dispose();
}//GEN-LAST:event_closeBtnActionPerformed

    /**
     * A recommendation needs a selected VCenter; with none selected the click does nothing.
     */
    private void recommendBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_recommendBtnActionPerformed
        if (vCenterCombo.getSelectedIndex() > -1) {
            startRecommendation();
        }
}//GEN-LAST:event_recommendBtnActionPerformed

    /**
     * Sends a cancel for every running task of the selected VCenter, then updates the buttons,
     * since each canceled task is no longer marked running locally.
     */
    private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelBtnActionPerformed
        List<Task> tasks = getRunningTasks();
        for (Task t : tasks) {
            if (t.isRunning()) {
                cancelTask(t);
            }
        }
        enableButtons();
}//GEN-LAST:event_cancelBtnActionPerformed
}
