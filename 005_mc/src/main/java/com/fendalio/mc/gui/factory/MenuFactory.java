/*
 * Builds the console's Swing menus: a help menu, an empty tools menu, a navigation menu and a menu
 * for a proxy deployment tool. The constructor asks a remote service for its version once and
 * keeps it for the About dialog shown later, falling back to "N/A" when the call fails. Menu items
 * are wired to listeners that open dialogs, show frames obtained from getInstance, or forward the
 * event to static handlers on HomeFrame. Items behind privilege checks are either left out of the
 * menu or disabled and hidden.
 */
package com.fendalio.mc.gui.factory;

import com.fendalio.mc.gui.console.HomeFrame;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPrivileges;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.contactinfo.ManageContactsGUI;
import com.fendalio.mc.gui.console.pdm.ProxyDeploymentManagerFrame;
import com.fendalio.mc.mcsm.MCSManagerServiceRemoteAPI;
import com.fendalio.mc.util.Brander;
import com.fendalio.mc.util.MCException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.help.CSH;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class MenuFactory{

    /**
     * Owner frame passed to every dialog and window opened from these menus.
     */
    private JFrame topLevel;
    private int language;
    public MenuFactory(JFrame parent) {
        topLevel = parent;

        try {
            MCSManagerServiceRemoteAPI mcsm = Proxy.getMCSManagerInstance();
            // Fetched once here and read on each About click; no other code in this class assigns
            // the field afterwards.
            mcsVersion = mcsm.getVersion();
        } catch (Exception e) {
            MCException.logException(e);
            mcsVersion = "N/A";     // we can run without the version
        }
    }

    /**
     * Builds the Help menu with four items in fixed order; the contact item is created and wired
     * for every user but is enabled and visible only when privilege check 64 passes.
     */
    public JComponent createHelpMenu(int locale) {
        JMenu menuHelp = new JMenu("Help");
        menuHelp.setMnemonic('H');

        JMenuItem itemTopics = new JMenuItem("Help Topics");
        JMenuItem itemAbout = new JMenuItem("About " + MCResource.getProductName() + " " + MCResource.getSystemName());
        JMenuItem itemSupport = new JMenuItem("Support");
        JMenuItem itemContactInfo = new JMenuItem("View/Edit Contact Information");

        menuHelp.add(itemTopics);
        menuHelp.add(itemAbout);
        menuHelp.add(itemSupport);
        menuHelp.add(itemContactInfo);

        // Shows JavaHelp content for the help ID of the event's source component, using the shared
        // help broker.
        itemTopics.addActionListener(
                new CSH.DisplayHelpFromSource(MCResource.getHelpBroker()));

        itemContactInfo.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event){
                ManageContactsGUI dlg = new ManageContactsGUI(topLevel);
                dlg.dispose();
            }});

        itemSupport.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event){
                try {
                    String[] msgs = null;
                    // A branded SUPPORT_INFO string, when present, becomes the whole message;
                    // otherwise two lines name the company and its phone number.
                    if (Brander.contains("SUPPORT_INFO")) {
                        msgs = new String[]{Brander.getString("SUPPORT_INFO", "")};
                    } else {
                        msgs = new String[]{
                            "For support, contact " + MCResource.getCompanyName(),
                            "at " +
                            MCResource. getCompanyPhone() + "."
                        };
                    }
                    MCOptionPane.showMessageDialog(topLevel, msgs,
                      "Informational",
                      1);
                } catch (Exception e) {
                  // Any failure while building or showing the message is only logged at FINE
                  // level, so the click then shows nothing.
                  Logger.getLogger(getClass().getName()).fine( e.getMessage() );
                }
            }});

        itemAbout.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event){
                try {
                    // Passes the version cached by the constructor, which is "N/A" if that lookup
                    // failed.
                    MCOptionPane.showMessageDialog(topLevel,
                      MCResource.getAboutInfo(mcsVersion),
                      "Informational",
                      1);
                } catch (Exception e) {
                    Logger.getLogger(getClass().getName()).fine( e.getMessage() );
                }

            }});

        itemContactInfo.setEnabled(MCPrivileges.can(64));
        itemContactInfo.setVisible(MCPrivileges.can(64));

        return menuHelp;
    }

    public static final String POLICY="Policy";
    /**
     * Public so other console code can reach the navigation items; createWindowsMenu replaces each
     * with a new item on every call, so earlier references go stale.
     */
    public JMenuItem itemScheduleGroup = null;
    public static final String ADMINISTRATION="Administration";
    public JMenuItem itemClientBU = null;
    public JMenuItem itemConsoleAdministration=null;
    public JMenuItem itemReplication=null;
    public static final String BACKUP_AND_RESTORE="Backup and Restore";
    public static final String RESTORE="Restore";
    public static final String BACKUP_MGMT = "Backup Management";
    public JMenuItem itemBackupActivity=null;
    public JMenuItem itemClusterManagement=null;
    public JMenuItem itemReports = null;
    public JMenuItem itemLauncher=null;
    /**
     * Although declared after the constructor, this initializer runs before the constructor body,
     * so the version stored there is not overwritten with null.
     */
    private String mcsVersion = null;
    /**
     * Returns an empty Tools menu; nothing is added to it here.
     */
    public JComponent createToolsMenu(int locale) {
        JMenu menuTools = new JMenu("Tools");
        menuTools.setMnemonic('T');

        return menuTools;

    }
    /**
     * Builds the Navigation menu: Launcher, a separator, then the policy, backup and restore,
     * activity, administration and cluster items, with Replication inserted only when privilege
     * check 64 passes. Listeners are attached whether or not an item ends up in the menu.
     */
    public JComponent createWindowsMenu(int locale) {
        JMenu menuNavigate = new JMenu("Navigation");
        menuNavigate.setMnemonic('N');
        itemScheduleGroup = new JMenuItem(POLICY);
        itemClientBU  =  new JMenuItem(BACKUP_AND_RESTORE);
        itemConsoleAdministration  =  new JMenuItem(ADMINISTRATION);
        itemReplication = new JMenuItem("Replication");
        itemBackupActivity = new JMenuItem("Activity");
        // Labelled with the resource-supplied name rather than a fixed string.
        itemClusterManagement = new JMenuItem(MCResource.getDpnName());
        itemReports = new JMenuItem("Reports");
        itemLauncher = new JMenuItem("Launcher");

        menuNavigate.add(itemLauncher);
        menuNavigate.addSeparator();
        menuNavigate.add(itemScheduleGroup);
        menuNavigate.add(itemClientBU);
        if ( MCPrivileges.can(64)) {
            menuNavigate.add(itemReplication);
        }
        menuNavigate.add(itemBackupActivity);
        menuNavigate.add(itemConsoleAdministration);
        menuNavigate.add(itemClusterManagement);

        itemLauncher.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                HomeFrame hFrame;
                // Shows the frame obtained from getInstance rather than constructing one here.
                hFrame = HomeFrame.getInstance();
                hFrame.doShow();
            }
        });

        itemClientBU.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // This and the items below forward their event unchanged to a static HomeFrame
                // handler.
                HomeFrame.btnSnapupRestore_actionPerformed(e);
            }
        });
        itemReports.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
            }
        });
        itemBackupActivity.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                HomeFrame.btnBackupActivity_actionPerformed(e);
            }
        });
        itemScheduleGroup.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                HomeFrame.btnScheduleGroup_actionPerformed(e);
            }
        });
        itemReplication.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                HomeFrame.btnReplication_actionPerformed(e);
            }
        });
        itemClusterManagement.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                HomeFrame.btnClusterManagement_actionPerformed(e);
            }
        });
        itemConsoleAdministration.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                HomeFrame.btnConsoleAdministration_actionPerformed(e);
            }
        });

        return menuNavigate;
    }

    /**
     * Builds the menu with mnemonic V; its single Proxy Deployment Manager item is added only when
     * privilege check 65 passes, so other users get an empty menu.
     */
    public JComponent createVmwareMenu(int locale) {
        JMenu m = new JMenu("VMware");
        m.setMnemonic('V');

        if (MCPrivileges.can(65)) {
            JMenuItem mi;
            mi = new JMenuItem("Proxy Deployment Manager");
            mi.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent ae) {
                    ProxyDeploymentManagerFrame frame = ProxyDeploymentManagerFrame.getInstance();
                    frame.setVisible(true);
                }
            });
            m.add(mi);
        }

        return m;
    }

}
