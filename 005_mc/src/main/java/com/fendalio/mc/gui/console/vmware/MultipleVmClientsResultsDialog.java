/*
 * Adds a batch of selected VMware tree nodes as clients of the domain that is selected in the user
 * view tree, and shows a running report of each registration. The constructor reads the options
 * from the browse panel and may ask for confirmation. doOK then starts a background worker that
 * runs bulkLoad, which sends container nodes through addHleClient and plain virtual machines
 * through addVmClient. Containers recurse into their children through doRecrusiveProtection or
 * doVmEntityProtection, so one top-level node can produce many registrations. Each outcome is
 * posted to the Swing thread, where it updates the visible report, the progress monitor and a
 * "|"-separated buffer that Save As writes out, while the shared counters cnt and totalCount drive
 * the progress.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.app.AppDirComponent;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.VmClientStatusEnum;
import com.fendalio.mc.cr.AclSpec;
import com.fendalio.mc.cr.Authentication;
import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.cr.Registrant;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventDescriptor;
import com.fendalio.mc.gui.console.JustifyString;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.appEvents.AvmgrTreeEventGenerator;
import com.fendalio.mc.gui.console.appEvents.IAvmgrTreeEventGenerator;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.users.NewNodeBean;
import com.fendalio.mc.gui.console.users.UserViewPanel;
import com.fendalio.mc.gui.swingworker.SwingWorker;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

/**
 * Results dialog tied to the dialog that opened it: closing it with Close also disposes that
 * parent, and possibly the grandparent.
 */
public class MultipleVmClientsResultsDialog extends MCDialog {
    private JTextArea txtAResults = new JTextArea();
    private JTextArea txtAMessage = new JTextArea("");
    private MCSplitPane splitPane = new MCSplitPane(JSplitPane.VERTICAL_SPLIT);
    /**
     * The same header is the first line of both the on-screen report and the saved file.
     */
    private String header = "--Multiple VMware entity clients addition report: " + MCUtils.getCurrentTime()
            + "--";

    private JDialog parent;
    private UserViewPanel pnlUserView;
    /**
     * Working copy of the top-level nodes; bulkLoad iterates it, and its size is the starting
     * progress total.
     */
    ArrayList<VmwareTreeNode> vmClientsArrayList = new ArrayList<VmwareTreeNode>();
    /**
     * Report text for Save As; every entry ends with "|", which doSaveAs uses as the line
     * separator, so any "|" inside a message also breaks the line there.
     */
    private StringBuffer fileBuffer = new StringBuffer();
    private JButton btnSaveAs = new JButton("Save As...");
    /**
     * Created in doOK before the worker starts; bulkLoad reads its cancel flag and the progress
     * callbacks move it, so it must exist before any add runs.
     */
    private ProgressMonitor pm;
    /**
     * Target domain path taken from the selected tree node; every Registrant is created in it, and
     * checkContainerStatus compares container paths against it.
     */
    private String domain;
    private boolean changeBlock;
    private VMwareViewTypeEnum viewType;
    /**
     * Maps an event code to its summary so each warning code is fetched from the server at most
     * once per dialog.
     */
    private HashMap<Integer, String> eventSummaries = new HashMap<Integer, String>();
    /**
     * totalCount starts as the number of top-level nodes and grows as container children are found
     * or a container add fails; cnt counts each reported registration and becomes the progress
     * value.
     */
    private int totalCount;
    private int cnt;
    private NewNodeBean newNodeBean;
    private boolean recursiveProtection;
    private boolean recursivelyBrowsed;
    /**
     * The worker's returned messages; doClose disposes the grandparent only when they contain
     * "Done".
     */
    private ArrayList<String> result;
    /**
     * Paths of the directories in the vCenter domain that the user's listing returns; bulkLoad
     * fills it only when recursive protection is on, and checkContainerStatus reads it.
     */
    private ArrayList<String> visibleDomains = new ArrayList<String>();
    /**
     * Set when the user agrees to move a sub-container; it is cleared before each top-level
     * container, and once set it lets the pre-browsed check in canBeImportedRecursively return
     * true without prompting again.
     */
    private boolean actionConfirmed;
    private JDialog grandparent;

    public MultipleVmClientsResultsDialog(JDialog grandparent, JDialog parent, NewNodeBean newNodeBean, ArrayList<VmwareTreeNode> aClientsList,
            UserViewPanel pnlUserView, BrowseAllVmwareEntityPanel browseVmView) {
        super(parent, "New VMware Entity Client Results", false, "Add_vm");
        this.parent = parent;
        this.grandparent = grandparent;
        this.newNodeBean = newNodeBean;
        vmClientsArrayList.addAll(aClientsList);
        this.pnlUserView = pnlUserView;

        AvmgrTreeNode curNode = pnlUserView.pnlTree.getSelectedNode();

        // Without a selected node there is no target domain, so the dialog closes itself and its
        // parent and returns before any other setup or adding.
        if (curNode == null) {
            MCOptionPane.showMessageDialog(this, "No domain is selected in the tree panel.", "Node selection error",
                    JOptionPane.ERROR_MESSAGE);
            doClose();
            return;
        } else {
            this.domain = curNode.getDomain();
        }

        // The browse panel's options are read once here; they hold for the whole run, including
        // every recursive step.
        this.viewType = browseVmView.getVmwareViewType();
        this.changeBlock = browseVmView.getChangeBlockTracking();
        this.recursiveProtection = browseVmView.isRecursiveProtection();
        this.recursivelyBrowsed = browseVmView.isRecursivelyBrowsed();
        // Only Close and Save As act in this dialog; Save As stays disabled until the worker
        // reports "Done".
        btnOk.setVisible(false);
        btnApply.setVisible(false);
        btnCancel.setText("Close");

        btnSaveAs.setToolTipText("Save results to a file.");
        btnSaveAs.setBorder(MCResource.getButtonBorder());
        btnSaveAs.setEnabled(false);
        pnlBottom.add(btnSaveAs);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                doClose();
            }
        });

        setResizable(true);
        setPreferredSize(new Dimension(520, 430));

        MCScrollPane scrollPaneResults = new MCScrollPane(txtAResults);
        scrollPaneResults.setPreferredSize(new Dimension(520, 270));

        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doClose();
            }
        });

        btnSaveAs.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                doSaveAs();
            }
        });

        splitPane.setTopComponent(scrollPaneResults);
        MCScrollPane scrollPaneMessage = new MCScrollPane(txtAMessage);
        splitPane.setBottomComponent(scrollPaneMessage);
        getContentPane().add(splitPane, BorderLayout.CENTER);

        pack();

        MCUtils.centerOverParent(this, parent);

        // Containers (HLE) and plain virtual machines are counted only for the wording of the
        // confirmation; the add itself examines each node again.
        int hleCount = 0;
        int vmCount = 0;

        for (VmwareTreeNode node : aClientsList) {
            VmwareMorDescriptor vmd = node.getMor();
            if (vmd.isHLE()) {
                hleCount++;
            } else {
                vmCount++;
            }
        }

        // With no grandparent the user must confirm first; with one, the add starts at once.
        // Example: 2 containers and 1 VM give "2 new VMware container clients and the contained
        // virtual machines, and\nOne new virtual machine client will be added…", while 0
        // containers leave only the VM phrase.
        if (grandparent == null) {
            String hleMsg = (hleCount == 1) ? "One new VMware container client and the contained virtual machines" : (hleCount > 1) ? (hleCount + " new VMware container clients and the contained virtual machines") : "";
            String vmMsg = (vmCount == 1) ? "One new virtual machine client" : (vmCount > 1) ? (vmCount + " new virtual machine clients") : "";
            String andStr = (hleCount > 0 && vmCount > 0) ? ", and\n" : "\n";

            // Prompts confirm msg.
            StringBuilder confirm = new StringBuilder();
            confirm.append((hleCount > 0) ? hleMsg + andStr : "");
            confirm.append(vmMsg);
            confirm.append(" will be added.\nClick OK to continue or Cancel to abort this operation.");

            int response = MCOptionPane.showConfirmDialog(parent, confirm.toString(), "Add VMware Entity Clients",
                    JOptionPane.OK_CANCEL_OPTION);
            // Any answer other than OK, including closing the prompt, ends without adding;
            // doCancel, unlike doClose, does not dispose the parent dialog.
            if (response != JOptionPane.OK_OPTION) {
                doCancel();
                dispose();
                return;
            } else {
                doOK();
            }
        } else {
            doOK();
        }
        // The dialog is shown only after the worker has started, so results may already be
        // arriving when it appears.
        setVisible(true);
        setModal(true);
    }

    /**
     * Counts the given descriptors plus, for each container, the virtual machines the server lists
     * at its folder. Example: 3 entries, one of them a container holding 4 VMs, give 7. A null
     * list gives 0, and a server error is shown and the count gathered so far is returned.
     */
    private int countTotalClients(ArrayList<VmwareMorDescriptor> aClientsList) {
        if (aClientsList == null) {
            return 0;
        }

        int total = aClientsList.size();
        try {
            for (int i = 0; i < aClientsList.size(); i++) {
                VmwareMorDescriptor aClient = aClientsList.get(i);
                if (aClient != null && aClient.isHLE()) {
                    ArrayList<VmwareMorDescriptor> vmList = Proxy.getVmwareInstance()
                            .getVirtualMachinesAtPath(aClient.getVcHost(), aClient.getFolder(), false, false);

                    if (vmList != null) {
                        total += vmList.size();
                    }
                }
            }
        } catch (Exception e) {
            MCExceptionHandler.handleException(parent, e);
        }
        return total;
    }

    private void setErrorMessage(String message, Color textColor) {
        txtAMessage.setText(message);
        txtAMessage.setForeground(textColor);
    }

    /**
     * Joins the text of each Authentication in the access list with no separator, and returns ""
     * when the list is null.
     */
    protected String createACLList(Registrant r) {
        StringBuffer buffer = new StringBuffer("");
        if (r.access_list != null) {
            AclSpec accessList = r.access_list;
            for (Iterator i = accessList.iterator(); i.hasNext();) {
                Authentication a = (Authentication) i.next();
                buffer.append(a.toString());
            }
        }
        return buffer.toString();
    }

    /**
     * Writes the report buffer as UTF-8 text, one line per "|"-separated entry; StringTokenizer
     * skips empty entries, so empty warning blocks leave no blank lines.
     */
    protected void doSaveAs() {
        JFileChooser saveFileChooser = new JFileChooser();
        saveFileChooser.setBounds(new Rectangle(15, 3, 462, 236));
        int returnVal = saveFileChooser.showSaveDialog(parent);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // The output path is the chooser's current directory, made canonical, plus the
            // selected file's name; if making it canonical throws, the error is shown and the
            // placeholder text is used as the directory.
            File parentDirectory = saveFileChooser.getCurrentDirectory();
            String parentPathName = "Error with Canonical Path";

            try {
                parentPathName = parentDirectory.getCanonicalPath();

            } catch (Exception e) {
                MCExceptionHandler.handleException(parent, e);
            }

            String userCreatedFileName = saveFileChooser.getSelectedFile().getName();
            File outFile = new File(parentPathName, userCreatedFileName);

            try {
                FileOutputStream outFileStream = new FileOutputStream(outFile);
                OutputStreamWriter fw = new OutputStreamWriter(outFileStream, "UTF-8");
                PrintWriter pw = new PrintWriter(fw);

                StringTokenizer st = new StringTokenizer(fileBuffer.toString(), "|");
                while (st.hasMoreTokens()) {
                    pw.println(st.nextToken());
                }
                fw.close();
            } catch (Exception e) {
                MCExceptionHandler.handleException(parent, e);
            }

        }
    }

    /**
     * Closes only this dialog.
     */
    private void doCancel() {
        close();
    }

    /**
     * Always disposes the parent, but disposes the grandparent only when the run returned "Done";
     * it stays open when the worker has not finished or returned no "Done".
     */
    private void doClose() { 
        parent.dispose();
        if (grandparent != null && result != null && result.contains("Done")) {
            grandparent.dispose(); 
        } 
        close(); 
    } 

    /**
     * Resets cnt, sets the monitor's maximum to the number of top-level nodes and runs bulkLoad on
     * a SwingWorker; done then reports the outcome on the Swing thread.
     */
    protected void doOK() {
        txtAMessage.setText("Adding VMware Entity Clients...");
        txtAMessage.setForeground(Color.green.darker().darker());
        splitPane.repaint();

        cnt = 0;
        totalCount = vmClientsArrayList.size();
        pm = new ProgressMonitor(this, "Adding clients:", " ", 0, totalCount);

        SwingWorker bulkLoadWorker = new SwingWorker() {

            @Override
            public Object doInBackground() {
                return bulkLoad();
            }

            @Override
            public void done() {
                // The monitor is closed before the summary is shown; a cancel is announced first.
                if (pm != null) {
                    if (pm.isCanceled()) {
                        MCOptionPane.showMessageDialog(MultipleVmClientsResultsDialog.this, "Operation canceled.",
                                "Cancellation", JOptionPane.WARNING_MESSAGE);
                    }
                    pm.close();
                }
                setTitle("New VMware Entity Client Results");
                try {
                    StringBuffer buf = new StringBuffer();
                    // Each entry other than "Done" is a canceled-container line and disables Save
                    // As; bulkLoad adds "Done" last, so when it is present Save As ends enabled.
                    // Example: ["VMware Entity : X addition is canceled.", "Done"] ends with Save
                    // As enabled.
                    result = (ArrayList<String>) get();
                    if (result != null) {
                        for (String rst : result) {
                            if (rst.equals("Done")) {
                                buf.append("New VMware Entity clients addition completed.\n");
                                buf.append("Click Save As to export the results to a file.");                               
                                btnSaveAs.setEnabled(true);
                            } else {
                                buf.append(rst + "\n");
                                btnSaveAs.setEnabled(false);
                            }
                        }
                    }
                    setErrorMessage(buf.toString(), Color.black);
                    // bulkLoad disabled Close for the run; it is enabled again here, and tree
                    // listeners are told that clients were added under the selected path, whatever
                    // the outcome.
                    btnCancel.setEnabled(true); 
                    AvmgrTreeEventGenerator.getInstance().fireAvmgrTreeNodeAdded(IAvmgrTreeEventGenerator.EVENT_SOURCE.ADMIN,
                            IAvmgrTreeEventGenerator.NODE_TYPE.CLIENT, pnlUserView.convertSelectedPath());

                } catch (InterruptedException ex) {
                    MCExceptionHandler.handleException(parent, ex);
                } catch (ExecutionException ex) {
                    MCExceptionHandler.handleException(parent, ex);
                }
            }
        };

        bulkLoadWorker.execute();
    }

    /**
     * Moving the caret to the end keeps the newest line scrolled into view.
     */
    private void txtAResultsAppend(String s) {
        txtAResults.append(s);
        int pos = txtAResults.getText().length();
        txtAResults.setCaretPosition(pos);
    }

    @Override
    public void updateForPrivileges() {}

    /**
     * Runs on the worker thread and handles the top-level nodes in order until the list ends or
     * the monitor is canceled. Cancel is checked only between top-level nodes, so a container's
     * whole subtree is finished once it has started. Returns one line for each container refused
     * by the recursive check, plus "Done" under the rule below.
     */
    private ArrayList<String> bulkLoad() {

        ArrayList<String> rt = new ArrayList<String>();

        try {
            setTitle("Adding VMware Entity Clients...");
            btnCancel.setEnabled(false);
            Iterator<VmwareTreeNode> it = vmClientsArrayList.iterator();
            txtAResultsAppend(header + "\n");

            fileBuffer.append(header);
            fileBuffer.append("|");

            // Gathers the directory paths used by checkContainerStatus. Example: directory "/"
            // with name "d1" gives "/d1", and directory "/a" with name "d2" gives "/a/d2";
            // directories outside the vCenter domain are left out.
            if (recursiveProtection) {
                visibleDomains.clear();
                String userDomain = Proxy.getPrincipal().getDomain();
                Vector<AppDirComponent> dirList = Proxy.getUserManagerInstance().getAllDirectoryOnlyListing(userDomain);
                for (AppDirComponent dir : dirList) {
                    if (dir.getDirInVcDomain()) {
                        if (dir.getDirectory().equals("/")) {
                            visibleDomains.add(dir.getDirectory() + dir.getName());
                        } else {
                            visibleDomains.add(dir.getDirectory() + "/" + dir.getName()); 
                        }
                    } 
                } 
            }

            // Short pause between top-level nodes.
            while (it.hasNext() && !pm.isCanceled()) {
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    MCExceptionHandler.handleException(parent, e);
                }

                VmwareTreeNode node = it.next();
                VmwareMorDescriptor selectedVm = node.getMor();
                // Each top-level descriptor gets the browse panel's view type before its
                // registration is built.
                selectedVm.setViewType(viewType);

                if (selectedVm.isHLE()) {
                    // With recursive protection each container is checked first, and a refused one
                    // is recorded and skipped. actionConfirmed is cleared so that consent given
                    // for one container does not carry over to the next.
                    if (recursiveProtection) {
                        actionConfirmed = false;
                        if (canBeImportedRecursively(node)) {
                            addHleClient(node, null);
                        } else {
                            rt.add("VMware Entity : " + node.getName() + " addition is canceled.");
                            continue;
                        }
                    } else {
                        addHleClient(node, null);
                    }
                } else {
                    addVmClient(selectedVm, null);
                }
            }
        } catch (Exception e) {
            // An exception here stops the remaining nodes, but the messages collected so far and
            // the "Done" rule still apply.
            MCExceptionHandler.handleException(parent, e);
        }

        // "Done" is added when the running total passed one or nothing was refused. Example: a
        // single top-level container refused by the check leaves totalCount at 1 and rt non-empty,
        // so no "Done"; two refused top-level nodes give totalCount 2, so "Done" is added.
        if (totalCount > 1 || rt.isEmpty()) {
            rt.add("Done");
        } 

        return rt; 
    }

    /**
     * Returns false when any sub-container of the node is refused by checkContainerStatus. For
     * pre-browsed trees it checks every non-VM child and then recurses into each of them.
     * Otherwise it fetches the container's entities from the server and checks only their "HLE"
     * list, one level deep.
     */
    private boolean canBeImportedRecursively(VmwareTreeNode selectedNode) {

        ArrayList<VmwareTreeNode> subHleList = new ArrayList<VmwareTreeNode>();

        // First check for pre-browsed data.
        if (recursivelyBrowsed) {             
            if (actionConfirmed) { // This is prompted once across recursions.
                return true;
            }
            subHleList = new ArrayList<VmwareTreeNode>();

            // One refused child ends the check before any recursion starts.
            for (int i = 0; i < selectedNode.getChildCount(); i++) {
                VmwareTreeNode kidNode = (VmwareTreeNode) selectedNode.getChildren().get(i);
                // Check for protected folder container only.
                if (!kidNode.isVm()) {
                    VmwareMorDescriptor vmd = kidNode.getMor();
                    if (checkContainerStatus(vmd, selectedNode.getMor())) {
                        subHleList.add(kidNode);
                    } else {
                        return false;
                    }
                }
            } 

            // Every qualifying sub-container is followed; the first one that cannot be imported
            // stops the check.
            for (Iterator subHleIterator = subHleList.iterator(); subHleIterator.hasNext();) {
                VmwareTreeNode node = (VmwareTreeNode) subHleIterator.next();

                if (!canBeImportedRecursively(node)) {
                    return false;
                }
            } 
        } else { // There is no pre-browsed children, so we need to fetch its real children.
            // An ESX host node is accepted without a server lookup.
            if (selectedNode.isEsxHost()) {
                return true;
            }
            HashMap<String, ArrayList<VmwareMorDescriptor>> entities = null;
            VMwareViewTypeEnum myViewType = viewType;
            // A vApp is always looked up in host-cluster view, whatever view the user chose.
            if (selectedNode.getMor().getType().equals("VirtualApp")) {
                myViewType = VMwareViewTypeEnum.HOST_CLUSTER;
            }

            VmwareMorDescriptor vmd = selectedNode.getMor();

            try {
                entities = Proxy.getVmwareInstance().getVmwareEntitiesAtPath(vmd.getVcHost(), vmd.getFolder(), true,
                        myViewType == VMwareViewTypeEnum.HOST_CLUSTER);
            } catch (Exception e) {
                // A failed lookup is only logged and leaves entities null, so the node is
                // accepted.
                MCException.logException(e);
            }

            if (entities != null && entities.get("HLE") != null) {
                // Every HLE entry is checked; the first one that cannot be imported stops the
                // check. A map without an "HLE" key has no sub-containers to check.
                for (Iterator hleIterator = entities.get("HLE").iterator(); hleIterator.hasNext();) {
                    VmwareMorDescriptor subVmd = (VmwareMorDescriptor) hleIterator.next();
                    if (!checkContainerStatus(subVmd, selectedNode.getMor())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Accepts any descriptor except a container that is already a client elsewhere. Such a
     * container passes when its vmx path name contains "ContainerClients" or equals the target
     * domain. Otherwise it is refused with an error if that path is not in visibleDomains, or it
     * needs the user's OK to be moved. Example: target "/a", path "/b" in visibleDomains gives a
     * prompt; path "/c" not in visibleDomains gives an error and false.
     */
    private boolean checkContainerStatus(VmwareMorDescriptor vmd, VmwareMorDescriptor hleVmd) {
        if (vmd.isHLE() && vmd.getRenderDisabled() && vmd.getWhyRenderDisabled().contains("already a client")) {
            // If the folder node has the domain point in the Container client FQN
            // then it is a sub-node of another container, let it go.
            if (vmd.getVmxPathName().contains("ContainerClients")) {
                return true;
            } else if (!domain.equals(vmd.getVmxPathName())) {
                JustifyString jf = new JustifyString(60);
                String msg = null;
                if (!visibleDomains.contains(vmd.getVmxPathName())) {
                    msg = jf.left("The sub-container of " + hleVmd.getName() + " is protected in another Fendalio domain that the"
                            + " requestor can't access. Recursive protection is not allowed.");
                    MCOptionPane.showMessageDialog(this, msg, "Protect Container recursively", JOptionPane.ERROR_MESSAGE);
                    return false;
                } else {
                    msg = jf.left("The sub-container of " + hleVmd.getName() + " locates at other Fendalio domain and needs to be moved"
                            + " to the same domain in order to make the recursive protection.");
                    int option = MCOptionPane.showConfirmDialog(this, msg, "Protect Container recursively",
                            JOptionPane.OK_CANCEL_OPTION);
                    // Only OK counts as consent; Cancel or closing the confirm dialog declines.
                    if (option != JOptionPane.OK_OPTION) {
                        return false;
                    }
                    // Recording consent lets the remaining pre-browsed checks for this top-level
                    // container pass without asking again.
                    actionConfirmed = true;
                }
            }
        }
        return true;
    }

    /**
     * Registers one container in the target domain and, if that succeeds, registers its children.
     * parentUuid is null for a top-level node and the parent container's instance UUID for a
     * nested one; it decides the contact info, the parent link and the dynamic flag. An exception
     * is logged and reported as FAILED with the next count.
     */
    private void addHleClient(VmwareTreeNode selectedNode, String parentUuid) {
        VmwareMorDescriptor selectedVm = selectedNode.getMor();

        try {
            String uuidName = selectedVm.getInstanceUuid();
            Registrant r = new Registrant(uuidName, domain);
            // Container client or sub-folder does not own contact info.
            if (parentUuid == null && newNodeBean != null) {
                r.contactName = newNodeBean.getContact();
                r.contactPhone = newNodeBean.getPhone();
                r.contactEmail = newNodeBean.getEmail();
                r.contactLocation = newNodeBean.getLocation();
            }
            r.setInstanceUuid(uuidName);

            r.setClientType(ClientTypeEnum.HLE);
            r.setHleType(selectedVm.getType());
            r.setDatasetId("VMWARE:SNAPID");
            r.setVmName(selectedVm.getName());
            r.setChangeBlockTracking(changeBlock);

            r.setRecursiveProtection(recursiveProtection);

            String vcFqn = selectedVm.getVcHost();
            // Example: domain "/g/vc1/dc" and vCenter host "vc1" give the prefix "/g/", which is
            // passed with "vc1" to formFullyQualifiedName; when the domain does not contain the
            // host name, the host is used as it is.
            if (domain.contains(vcFqn)) {
                // Qualify the vCenter host with the domain path leading to it.
                vcFqn = PolicyIdentifier.formFullyQualifiedName(domain.substring(0, domain.indexOf(vcFqn)), vcFqn, false);
            }

            r.setVcHost(vcFqn);
            r.setViewType(viewType);

            // For a vApp under a parent container, set the immediate parent container.
            if (selectedVm.getType().equals("VirtualApp")) {
                // For a nested vApp, a parent UUID without "/resgroup-v" is set as the parent
                // link. A parent UUID with it is set only when the vApp is already a client;
                // otherwise there is no link and the view type becomes HOST_CLUSTER. Nested vApps
                // are always dynamic, and top-level ones never are.
                if (parentUuid != null) {
                    if (!parentUuid.contains("/resgroup-v")) {
                        r.setHleUuid(parentUuid);
                    } else {
                        if (selectedVm.getWhyRenderDisabled() != null && selectedVm.getWhyRenderDisabled().contains("already a client")) {
                            r.setHleUuid(parentUuid);
                        } else {
                            r.setViewType(VMwareViewTypeEnum.HOST_CLUSTER);
                        }
                    }
                    r.setIsHleDynamic(true);
                } else {
                    r.setIsHleDynamic(false);
                }
            } else {
                // Other containers are dynamic only when their status for this view type is
                // VM_CLIENT_DYNAMIC; their parent link is parentUuid, which is null at the top
                // level.
                boolean isDynamic = (selectedVm.getStatus(viewType) == VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                r.setIsHleDynamic(isDynamic);
                r.setHleUuid(parentUuid);
            }
            r.setConfirmed(true);
            AppStatus appStatus = Proxy.getUserManagerInstance().addClient(r, Proxy.getPrincipal(), selectedVm);
            // A failed add raises the progress maximum by one and reports the failure; its
            // children are not processed.
            if (!appStatus.isSuccessful()) {
                pm.setMaximum(++totalCount);
                updateProgress(appStatus, null, r, ++cnt);
                return;
            }

            // Pre-browsed trees take the children from the node itself; otherwise
            // doVmEntityProtection supplies them and may ask the server.
            if (recursivelyBrowsed) {
                doRecrusiveProtection(selectedNode, r, appStatus);
            } else {
                doVmEntityProtection(selectedNode, r, appStatus);
            }

        } catch (Exception e) {
            MCException.logException(e);
            reportFailure(selectedVm, e, ++cnt);
        }
    }

    /**
     * Registers the tree children of a container that was just added as r. Proxy VMs are dropped,
     * the progress total grows by the number left, and the container's own result is reported.
     * Each child then takes the container's status for the current view type and is added, VMs
     * through addVmClient and containers through addHleClient, which recurses back here. An
     * exception is logged and stops the remaining children.
     */
    private void doRecrusiveProtection(VmwareTreeNode selectedNode, Registrant r, AppStatus appStatus) {
        VmwareMorDescriptor selectedVm = selectedNode.getMor();
        String uuidName = selectedVm.getInstanceUuid();
        ArrayList<VmwareTreeNode> vmVappsList = new ArrayList<VmwareTreeNode>();
        try {
            if (selectedNode.getChildCount() > 0) {
                vmVappsList = new ArrayList<VmwareTreeNode>();
                for (int i = 0; i < selectedNode.getChildCount(); i++) {
                    VmwareTreeNode kidNode = (VmwareTreeNode)selectedNode.getChildren().get(i);
                    vmVappsList.add(kidNode);
                } 
            } 

            // Skip proxy virtual machines.
            for (Iterator<VmwareTreeNode> realVmVapps = vmVappsList.iterator(); realVmVapps.hasNext();) {
                VmwareTreeNode node = realVmVapps.next(); 
                VmwareMorDescriptor vmd = node.getMor(); 
                // Removing through the iterator keeps the loop valid while the list shrinks.
                if (vmd.getIsProxy()) {
                    realVmVapps.remove();
                } 
            } 

            totalCount += vmVappsList.size();
            pm.setMaximum(totalCount);
            updateProgress(appStatus, null, r, ++cnt);
            for (VmwareTreeNode node : vmVappsList) {
                VmwareMorDescriptor vmd = node.getMor();
                vmd.setStatus(viewType, selectedVm.getStatus(viewType));

                if (vmd.getType().equals("VirtualApp")) {
                    // vApps that are render-disabled with an "ovf" reason are not added.
                    if (vmd.getRenderDisabled() && vmd.getWhyRenderDisabled().contains("ovf")) {
                        // Skip fVapp ovf.
                        continue;
                    } else {
                        // With recursive protection every such vApp child is added; without it,
                        // only when the container's UUID lacks "/resgroup-v".
                        if (recursiveProtection) {
                            addHleClient(node, r.getInstanceUuid());
                        } else {
                            // If recursive protection is not enabled, only protect
                            // the child vApp when the parent is not a resource pool.
                            if (!r.getInstanceUuid().contains("/resgroup-v")) {
                                addHleClient(node, r.getInstanceUuid());
                            }
                        } 
                    } 
                } else {
                    // Children of a vApp are forced to the dynamic status before being added.
                    if (selectedVm.getType().equals("VirtualApp")) {
                        // Child virtual machine of a fVapp must be marked as dynamic.
                        vmd.setStatus(viewType, VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                    }
                    if (vmd.getType().equals("VirtualMachine")) {
                        addVmClient(vmd, uuidName);
                    } else {
                        // Child containers that are neither VMs nor vApps are added only with
                        // recursive protection on.
                        if (recursiveProtection) {
                            addHleClient(node, r.getInstanceUuid());
                        }
                    }
                } 
            } 
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Handles children like doRecrusiveProtection, but on descriptors taken from one of three
     * sources. These are the node's loaded children; with recursive protection, the server's "VM"
     * list plus, except for an ESX host, its "HLE" list; otherwise the VMs of a vApp, or the VMs
     * and vApps of any other container. Nested containers are wrapped in new tree nodes and passed
     * to addHleClient.
     */
    private void doVmEntityProtection(VmwareTreeNode selectedNode, Registrant r, AppStatus appStatus) {
        VmwareMorDescriptor selectedVm = selectedNode.getMor();
        String uuidName = selectedVm.getInstanceUuid();
        ArrayList<VmwareMorDescriptor> vmVappsList = null;
        try {            
            // pre-browsed data is available.
            if (selectedNode.getChildCount() > 0) {
                vmVappsList = new ArrayList<VmwareMorDescriptor>();
                for (int i = 0; i < selectedNode.getChildCount(); i++) {
                    VmwareTreeNode kidNode = (VmwareTreeNode) selectedNode.getChildren().get(i);
                    vmVappsList.add(kidNode.getMor());
                }
            } else {
                if (recursiveProtection) {
                    VMwareViewTypeEnum myViewType = viewType;

                    // As in canBeImportedRecursively, a vApp is listed in host-cluster view.
                    if (selectedNode.getMor().getType().equals("VirtualApp")) {
                        myViewType = VMwareViewTypeEnum.HOST_CLUSTER;
                    }
                    // Include sub-containers as well when recursive protection is on.
                    HashMap<String, ArrayList<VmwareMorDescriptor>> entities = Proxy.getVmwareInstance()
                            .getVmwareEntitiesAtPath(selectedVm.getVcHost(), selectedVm.getFolder(), false,
                                    myViewType == VMwareViewTypeEnum.HOST_CLUSTER);

                    vmVappsList = entities.get("VM");
                    if (!selectedNode.isEsxHost()) {
                        vmVappsList.addAll(entities.get("HLE"));
                    }
                } else {
                    // If no pre-browsed children, we get all children under
                    // selected fVapp/VM/Host.
                    if (selectedVm.getType().equals("VirtualApp")) {
                        vmVappsList = Proxy.getVmwareInstance().getVirtualMachinesAtPath(selectedVm.getVcHost(),
                                selectedVm.getFolder(), false, viewType == VMwareViewTypeEnum.HOST_CLUSTER);
                    } else { // get child virtual machines and vApps.
                        vmVappsList = Proxy.getVmwareInstance().getVmVappsAtPath(selectedVm.getVcHost(),
                                selectedVm.getFolder(), false, viewType == VMwareViewTypeEnum.HOST_CLUSTER);
                    }
                }
            }

            // Skip proxy virtual machines.
            for (Iterator<VmwareMorDescriptor> realVmVapps = vmVappsList.iterator(); realVmVapps.hasNext();) {
                VmwareMorDescriptor vmd = realVmVapps.next();
                if (vmd.getIsProxy()) {
                    realVmVapps.remove();
                }
            }

            // The container's success is reported only after the child count is known, so the
            // progress maximum already covers its children.
            totalCount += vmVappsList.size();
            pm.setMaximum(totalCount);
            updateProgress(appStatus, null, r, ++cnt);
            for (VmwareMorDescriptor vmd : vmVappsList) {
                vmd.setStatus(viewType, selectedVm.getStatus(viewType));

                // Here, unlike the tree-based path, every vApp child without the "ovf" reason is
                // added, whatever the recursive setting or the container's UUID.
                if (vmd.getType().equals("VirtualApp")) {
                    if (vmd.getRenderDisabled() && vmd.getWhyRenderDisabled().contains("ovf")) {
                        // Skip fVapp ovf.
                        continue;
                    } else {
                        VmwareTreeNode node = new VmwareTreeNode(vmd);
                        addHleClient(node, r.getInstanceUuid());
                    }
                } else {
                    if (selectedVm.getType().equals("VirtualApp")) {
                        // Child virtual machine of a fVapp must be marked as dynamic.
                        vmd.setStatus(viewType, VmClientStatusEnum.VM_CLIENT_DYNAMIC);
                    }
                    if (vmd.getType().equals("VirtualMachine")) {
                        addVmClient(vmd, uuidName);
                    } else {
                        if (recursiveProtection) {
                            VmwareTreeNode node = new VmwareTreeNode(vmd);
                            addHleClient(node, r.getInstanceUuid());
                        }
                    } 
                } 
            } 

        } catch (Exception e) {
            // Any error, including from the server listings, is only logged and stops the
            // remaining children.
            MCException.logException(e);
        }
    }

    /**
     * Registers one virtual machine; hleUuid is the parent container's instance UUID, or null for
     * a top-level VM. Warnings are fetched from the server first and passed on so updateProgress
     * can list them under the result; if that fetch fails, the error is logged and no warnings are
     * shown.
     */
    private void addVmClient(VmwareMorDescriptor selectedVm, String hleUuid) {
        ArrayList<Event> alWarningEvents = null;

        try {
            alWarningEvents = Proxy.getClientInstance().checkForAddVmWarnings(selectedVm, Proxy.getPrincipal());
        } catch (Exception e) {
            MCException.logException(e);
        }

        try {
            String uuidName = selectedVm.getInstanceUuid();
            Registrant r = new Registrant(uuidName, domain);
            r.setClientType(ClientTypeEnum.VMACHINE);
            r.setInstanceUuid(selectedVm.getInstanceUuid());
            r.setOsType(selectedVm.getGuestOs());
            r.setHleUuid(hleUuid);
            // A VM with no parent UUID is always VM_CLIENT_INDEPENDENT; a nested one takes the
            // status its caller set for this view type.
            if (hleUuid == null) {
                r.setVmStatus(VmClientStatusEnum.VM_CLIENT_INDEPENDENT);
            } else {
                r.setVmStatus(selectedVm.getStatus(viewType));
            }

            r.setViewType(viewType);
            // Unlike nested containers, nested VMs also get the contact info whenever the bean is
            // present.
            if (newNodeBean != null) {
                r.contactName = newNodeBean.getContact();
                r.contactPhone = newNodeBean.getPhone();
                r.contactEmail = newNodeBean.getEmail();
                r.contactLocation = newNodeBean.getLocation();
            }
            r.setVmxPath(selectedVm.getVmxPathName());
            r.setDatacenter(selectedVm.getDatacenter());
            r.setDatasetId("VMWARE:SNAPID");
            r.setVmName(selectedVm.getName());
            r.setChangeBlockTracking(changeBlock);

            String vcFqn = selectedVm.getVcHost();
            if (domain.contains(vcFqn)) {
                // Qualify the vCenter host with the domain path leading to it.
                vcFqn = PolicyIdentifier.formFullyQualifiedName(domain.substring(0, domain.indexOf(vcFqn)), vcFqn, false);
            }

            r.setVcHost(vcFqn);

            AppStatus appStatus = Proxy.getUserManagerInstance().addClient(r, Proxy.getPrincipal(), selectedVm);
            // cnt is incremented on the worker thread before posting, so each posted report keeps
            // its own number.
            updateProgress(appStatus, alWarningEvents, r, ++cnt);
        } catch (Exception e) {
            MCException.logException(e);
            reportFailure(selectedVm, e, ++cnt);
        }
    }

    /**
     * Posts a FAILED line with the descriptor's name and the exception text to the Swing thread,
     * for the report, the status area and the file buffer, and moves the monitor to i.
     */
    private void reportFailure(final VmwareMorDescriptor vmd, final Exception e, final int i) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                String errorOutput = "FAILED: " + vmd.getName() + " " + e.toString();
                txtAResultsAppend(errorOutput + "\n");
                txtAMessage.setText(errorOutput);
                fileBuffer.append(errorOutput);
                fileBuffer.append("|");
                if (pm != null) {
                    pm.setProgress(i);
                    pm.setNote(Integer.toString(i));
                }
            }
        });
    }

    /**
     * Posts one registration's outcome to the Swing thread: a failure line with the status and
     * registrant, or a SUCCESSFUL line with the registrant and its ACL text. After it comes one
     * "Event code: summary" line per warning; summaries come from eventSummaries when cached and
     * from the server otherwise. A lookup error is logged and keeps the warning lines built so
     * far.
     */
    private void updateProgress(final AppStatus appStatus, final ArrayList<Event> alWarningEvents, final Registrant r, final int i) {

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                StringBuilder sbWarnings = new StringBuilder();

                try {
                    if (null != alWarningEvents) {
                        for (Event ev : alWarningEvents) {
                            String summary = null;
                            if (!eventSummaries.containsKey(ev.getEventCode())) {
                                EventDescriptor eventDesc = Proxy.getEventInstance().getEventDescriptor(ev.getEventCode());
                                eventSummaries.put(ev.getEventCode(), eventDesc.getSummary());
                                summary = eventDesc.getSummary();
                            } else {
                                summary = eventSummaries.get(ev.getEventCode());
                            }

                            sbWarnings.append("Event " + ev.getEventCode() + ": " + summary + "\n");
                        }
                    }
                } catch (Exception e) {
                    MCException.logException(e);
                }

                if (!appStatus.isSuccessful()) {
                    String errorOutput = appStatus.toString() + " " + r.toString();
                    txtAResultsAppend(errorOutput + "\n");
                    txtAMessage.setText(errorOutput);

                    fileBuffer.append(errorOutput);
                    fileBuffer.append("|");
                } else {
                    String successfulOutput = " SUCCESSFUL: " + r.toString() + " " + createACLList(r);
                    txtAResultsAppend(successfulOutput + "\n");
                    txtAMessage.setText(successfulOutput);
                    fileBuffer.append(successfulOutput);
                    fileBuffer.append("|");
                }

                // The warnings block is always written as its own file entry, even when it is
                // empty.
                txtAResultsAppend(sbWarnings.toString());
                fileBuffer.append(sbWarnings.toString());
                fileBuffer.append("|");

                // Progress is set to the count captured when the report was posted, with that
                // count shown as the note.
                if (pm != null) {
                    pm.setProgress(i);
                    pm.setNote(Integer.toString(i));
                }
            }
        });
    }
}
