/*
 * Advanced command-line options dialog for an on-demand backup, backed by the shared BackupNowBean
 * singleton. It is built with the allowed parameter names, the plugins in play and the bean's
 * current browse flags. Pressing OK runs the parent dialog's OK handling on the bean, then stores
 * the dialog's list entries as the bean's command line.
 */
package com.fendalio.mc.gui.console.backup;

import com.fendalio.mc.cr.PluginCatalogConstants;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.gui.console.AdvancedCmdLineDialog;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.PluginDescriptor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;

public class AdvancedBUDialog extends AdvancedCmdLineDialog implements
	PluginCatalogConstants {
    BackupNowBean bnBean;

    /** List of the allowable command line parameters */
    private static final ArrayList<String> al = new ArrayList<String>() {
	{
	    add("snapup");
	}
    };

    /**
         * @param parent
         * @param alPlugins ArrayList of PluginDescriptor objects
         */
    public AdvancedBUDialog(JDialog parent, ArrayList<PluginDescriptor> alPlugins) {
	super(parent, al, alPlugins,
		BackupNowBean.getInstance().getBrowseFlags());
	setTitle("Backup Command Line Options ");

	bnBean = BackupNowBean.getInstance();
	addOkActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		doOK();
	    }
	});
	setSize(new Dimension(400, 500));
	MCUtils.centerOverParent(this, parent);
    }

    /**
     * The parent handling runs first, then the command line is rebuilt from the list as it stands
     * at that moment.
     */
    private void doOK() {
	super.doOK(bnBean);

	DefaultListModel list = getList();
	Vector<SnapFlag> v = new Vector<SnapFlag>();
	// Every list element must be a SnapFlag, or the cast below fails.
	Enumeration e = list.elements();
	while (e.hasMoreElements())
	    v.add((SnapFlag) e.nextElement());
	// A fresh vector is built on each OK, so the bean's command line does not share storage with
	// the list model.
	bnBean.setCmdLine(v);
    }
}
