/*
 * Checks, before a group is deleted, whether any of its members would be left in no group, and
 * answers smaller membership questions about single clients. groupClientsInOtherGroups starts a
 * SwingWorker that walks the members off the event thread and updates a progress monitor on it. In
 * done, the worker sets hasIntegrity, shows any cancel or error dialog, and then calls the
 * subclass's postClientCheckCallback. The client registry service is injected with
 * setClientService or taken from Proxy on first use.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.constants.MCDirectory;
import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.ClientRegistryServiceRemoteAPI;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.grp.GroupMemberDescriptor;
import com.fendalio.mc.grp.GroupTypeEnum;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.swingworker.SwingWorker;
import com.fendalio.mc.util.MCException;

import java.awt.Component;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

/**
 * Checks that the various policies do not have any holes - clients 
 *    that belong to no groups for example.
 */
public abstract class PolicyIntegrity {

    /**
     * Written by the worker thread and by done, and read through hasIntegrity(). It holds the
     * outcome of the most recent check.
     */
    private boolean hasIntegrity = false;
    private ProgressMonitor pm = null;
    /**
     * Initial note and title text for the progress monitor. As members are processed, the note is
     * replaced by the running count.
     */
    private final String note = "client";
    private final String msg = "Verifying clients in group to be deleted belong to other groups.";
    private ClientRegistryServiceRemoteAPI crService = null;
    /**
     * Controls only the dialog listing clients with no other group. The cancellation message is
     * shown regardless.
     */
    private boolean showDialogs = true;

    public void setClientService(ClientRegistryServiceRemoteAPI crService) {
        this.crService = crService;
    }

    public void setShowDialogs(boolean b) {
        this.showDialogs = b;
    }

    private ClientRegistryServiceRemoteAPI getCRService() {
        if (crService == null) {
            crService = Proxy.getClientInstance();
        }
        return crService;
    }

    public boolean hasIntegrity() {
        return hasIntegrity;
    }

    /**
     * An abstract method to be implemented by subclasses to execute 
     *    some logic after this integrity check is completed.
     */
    public abstract void postClientCheckCallback();

    /**
     * Verifies that all clients in a group belong to other groups.
     *
     * @param gd
     * @param c
     */
    public boolean groupClientsInOtherGroups(GroupDescriptor gd,
            Component c) {
        GroupIntegrityThread t = null;
        try {
            // A null member list counts as passing and returns true at once, without starting a
            // worker or calling postClientCheckCallback. An empty list still starts a worker.
            Vector members = getCRService().getGroupMembers(gd);
            if (null != members) {
                pm = new ProgressMonitor(c, msg, note, 0, members.size());
                t = new GroupIntegrityThread(c, pm, gd, members);
                // execute returns without waiting, so the value returned below is whatever
                // hasIntegrity held at that moment. The finished result reaches
                // postClientCheckCallback, which can read hasIntegrity().
                t.execute();
            } else {
                hasIntegrity = true;
            }
        } catch (Exception e) {
            // A failure fetching the members is only logged. No worker runs and no callback fires.
            MCException.logException(e);
        }
        // Clears only the outer reference. The worker keeps its own reference to the monitor and
        // closes it in done.
        pm = null;

        return hasIntegrity;
    }

    private class GroupIntegrityThread extends SwingWorker {

        private Component parent = null;
        private ProgressMonitor pm = null;
        private int cnt = 0;
        private GroupDescriptor gd = null;
        private Vector members = null;
        private Vector<String> v = new Vector<String>();
        private boolean integritySetToFalse = false;
        private boolean checkFailed = false;

        public GroupIntegrityThread(Component parent, ProgressMonitor pm,
                GroupDescriptor gd, Vector members) {
            this.parent = parent;
            this.pm = pm;
            this.gd = gd;
            this.members = members;
        }        /* end constructor */

        /**
         * Executed from SwingWorker thread.
         *
         * @see com.fendalio.mc.gui.swingworker.SwingWorker#doInBackground()
         */
        @Override
        public Void doInBackground() {

            try {
                // Starts as false, so the result stays false until done confirms that no member
                // was recorded.
                hasIntegrity = false;
                if (null != members) {
                    Iterator it = members.iterator();
                    GroupMemberDescriptor gmd;
                    ClientDescriptor cd;
                    Vector groups;
                    int i = 0;
                    String client;
                    while (it.hasNext() && !pm.isCanceled()) {
                        gmd = (GroupMemberDescriptor) it.next();
                        cd = getCRService().getClientDescriptor(gmd.getCID());
                        // Members with no descriptor, or whose domain is a retired path, are
                        // skipped and never block the delete.
                        if (null != cd && !MCDirectory.isRetiredPath(cd.getDomain())) {
                            groups = getCRService().getGroupList(cd);
                            // A client listed in exactly one group is recorded as having nowhere
                            // else to go. A client in two or more groups passes.
                            if (groups.size() == 1) {
                                client = gmd.getFullyQualifiedName();
                                v.add(client);
                                hasIntegrity = false;
                                integritySetToFalse = true;
                            }
                        }
                        // The monitor's progress and note are set on the event thread. cnt counts
                        // every processed member there, skipped ones included.
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                pm.setProgress(++cnt);
                                pm.setNote(Integer.toString(cnt));
                            }
                        });
                    }				/* end while	*/
                }
            } catch (Exception e) {
                // Any registry failure stops the walk and makes done report false without showing
                // the client list.
                checkFailed = true;
                MCException.logException(e);
            }
            return null;
        }

        @Override
        protected void done() {
            // Outcomes are checked in this order: cancellation, then a failed check, then success
            // when no member was recorded. Otherwise hasIntegrity stays false from doInBackground
            // and the collected names may be shown.
            if (pm.isCanceled()) {
                String msg = "Delete group operation canceled.";
                MCOptionPane.showMessageDialog(parent, msg, "Cancellation",
                        JOptionPane.WARNING_MESSAGE);
                hasIntegrity = false;
            } else if (checkFailed) {
                hasIntegrity = false;
            } else if (!integritySetToFalse) {
                hasIntegrity = true;
            } else {
                if (showDialogs) {
                    showGroupDeleteError(v, gd.description, parent);
                }
            }
            // The monitor is closed and the callback runs on every path, including cancellation
            // and failure.
            pm.close();
            postClientCheckCallback();
        }
    }	/* end inner class*/

    private void showGroupDeleteError(Vector clients, String group,
            Component c) {
        StringBuffer buf = new StringBuffer();
        Iterator it = clients.iterator();
        int cnt = 0;
        String name;
        while (it.hasNext()) {
            name = (String) it.next();
            buf.append(name);
            buf.append("  ");
            // Breaks the line after every fourth name. For example, six names give four on the
            // first line and two on the second.
            if (++cnt == 4) {
                buf.append("\n");
                cnt = 0;
            }
        }

        String[] msg = new String[]{
            "Cannot delete group because some clients do not belong to any other group.",
            "Move clients to another group before trying to delete the group.",
            "Clients:",
            buf.toString()
        };
        MCOptionPane.showMessageDialog(c, msg, "Error Message",
                JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Verifies that the client belongs to other groups.
     *
     * @param cd
     * @param gd
     * @param c
     * @return String
     */
    public String clientInOtherGroups(ClientDescriptor cd,
            GroupDescriptor gd, Component c) {
        try {
            Vector v = getCRService().getGroupList(cd);
            int size = v.size();
            String memberGID = null;
            if (size == 1) {
                memberGID = ((GroupDescriptor) v.get(0)).getID();
            }
            // Worked cases: no groups gives the client's name; one group whose ID equals gd's ID
            // gives the name; one other group, or two or more groups, give null.
            if (size > 1 ||
                (size != 0 &&
                 (size != 1 || !memberGID.equals(gd.getID())))
            ) {
                return null;
            }
          // Formatted as the domain, a slash, then the display node name.
          String fqnDisplayName = cd.getDomain() + "/" + cd.getDisplayNodeName();
          return fqnDisplayName;
        } catch (Exception e) {
            // The error is reported through the exception handler and the method returns null, the
            // same result as when the client has other groups.
            MCExceptionHandler.handleException(e);
        }
        return null;
    }

    /**
     * Gets groups the given client belongs to and returns true
     * if any backup group (not replication or validation) other than
     * the passed group descriptor is returned.
     * If the passed group descriptor is null it simply returns true
     * if the client is in more than 0 such groups.
     */
    public boolean isClientInOtherBackupGroups(ClientDescriptor cd, GroupDescriptor gd) {
        boolean retBoolean = false;
        try {
            Vector<GroupDescriptor> v = getCRService().getGroupList(cd);
            int count = 0;
            // Example: a client in gd and in one replication group counts zero and returns false.
            // Adding one REGULAR group raises the count to one and returns true.
            for (GroupDescriptor group : v) {
                if (gd != null) {
                    if (!group.getID().equals(gd.getID()) &&
                        group.getGroupType() != GroupTypeEnum.REPLICATE &&
                        group.getGroupType() != GroupTypeEnum.VALIDATE)
                    {
                        count++;
                    }
                } else {
                    if (group.getGroupType() != GroupTypeEnum.REPLICATE &&
                        group.getGroupType() != GroupTypeEnum.VALIDATE)
                    {
                        count++;
                    }
                }
            }
            retBoolean = count > 0;
        } catch (Exception e) {
            // On a registry error, the handler reports it and the method returns false.
            MCExceptionHandler.handleException(e);
        }
        return retBoolean;
    }
}
