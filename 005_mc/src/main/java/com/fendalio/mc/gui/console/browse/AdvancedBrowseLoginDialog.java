/*
 * Dialog, built on the shared advanced command line dialog, that collects browse options before a
 * client is browsed and stores them in a BrowseCommandBean. Pressing OK lets the base class fill
 * the bean, then copies every flag in the dialog's list into the bean's command line and marks the
 * options as accepted. Callers read getCommandBean and canLogon after the dialog closes.
 */
package com.fendalio.mc.gui.console.browse;

import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.gui.console.AdvancedCmdLineDialog;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PluginDescriptor;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Asks for the browse options (such as the log-on of a plug-in that needs one) before a client is
 * browsed.
 */
public class AdvancedBrowseLoginDialog extends AdvancedCmdLineDialog {

    /** List of the allowable command line parameters */
    private static final ArrayList<String> al = new ArrayList<String>() {
        {
            // The base dialog is given "browse" as the only allowed parameter.
            add("browse");
        }
    };

    private BrowseCommandBean bean = new BrowseCommandBean();
    private boolean canLogon = false;

    public AdvancedBrowseLoginDialog(JFrame parent, ArrayList<PluginDescriptor> alPlugins) {
        super(parent, al, alPlugins, null);
        init(parent);
    }

    public AdvancedBrowseLoginDialog(JDialog parent, ArrayList<PluginDescriptor> alPlugins) {
        super(parent, al, alPlugins, null);
        init(parent);
    }

    private void init(Window parent) {
        setTitle("Browse Options");
        addOkActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });
        MCUtils.centerOverParent(this, parent);
    }

    private void doOK() {
        // Set before the bean is filled, and stays true until setCanLogon changes it.
        canLogon = true;
        super.doOK(bean);

        DefaultListModel list = getList();
        Vector<SnapFlag> v = new Vector<SnapFlag>();
        // Every list element must be a SnapFlag; the cast fails on any other type. The bean's
        // previous command line is replaced, not extended.
        Enumeration e = list.elements();
        while (e.hasMoreElements())
            v.add((SnapFlag) e.nextElement());
        bean.setCmdLine(v);
    }

    public BrowseCommandBean getCommandBean() {
        return bean;
    }

    /**
     * @return true once the options were accepted with OK
     */
    public boolean canLogon() {
        return canLogon;
    }

    public void setCanLogon(boolean b) {
        canLogon = b;
    }
}
