/*
 * Builds the top-level dashboard window, whose icon buttons each open another console window
 * through that window's getInstance method. getInstance() creates the frame lazily. The
 * constructor stores itself in the static homeFrame and then runs jbInit, which wires the menu,
 * button icons and listeners, lays out the buttons for the user's role, and sizes and centres the
 * frame. The buttons are static and shared, so the static handlers can match event sources against
 * them and pass homeFrame as the owner of each window they open. updateForPrivileges later hides
 * and disables buttons according to privilege codes.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.gui.console.replication.ReplGroupFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Top level menu
 */
public class HomeFrame extends MCFrame {
    /**
     * Set by the constructor, which getInstance() runs lazily; the static action handlers pass
     * this as the owner of the windows they open, so it stays null until a home frame is built.
     */
    protected static HomeFrame homeFrame = null;

    // icon buttons
    protected static DashboardButton btnSnapupRestore = new DashboardButton(MCImages.SNAPUP_RESTORE_0);
    protected static DashboardButton btnBackupActivity = new DashboardButton(MCImages.ACTIVITY_MONITOR_0);
    protected static DashboardButton btnConsoleAdministration = new DashboardButton(MCImages.ADMIN_0);
    protected static DashboardButton btnScheduleGroup = new DashboardButton(MCImages.POLICY_MGMT_0);
    protected static DashboardButton btnClusterManagement = new DashboardButton(MCImages.DPN_MGMT_0);
    protected static DashboardButton btnReplication = new DashboardButton();

    protected JButton btnHelp = new JButton(MCImages.HELP);
    protected JButton btnRefresh = new JButton(MCImages.REFRESH);
    /**
     * Named from the runtime class, so a subclass logs under its own name.
     */
    private String clname = getClass().getName();
    private Logger logger = Logger.getLogger(clname);
    /**
     * Becomes true only after jbInit finishes without throwing.
     */
    private static boolean isCreated = false;

    /**
     * Construct the frame
     */
    protected HomeFrame() {
        // Set before the widgets are built: the dashboard polls from its own threads while it is
        // built, and an error handled there (MCExceptionHandler) asks for the home frame; a second
        // frame made then would take the shared static buttons away from this one.
        homeFrame = this;
        try {
            logger.entering(clname, "");
            jbInit();
            logger.exiting(clname, "");
            isCreated = true;
            // Integer.MAX_VALUE keeps a tooltip up as long as the pointer stays on it. The
            // ToolTipManager is shared, so this applies to every component in the application.
            int dismissDelay = Integer.MAX_VALUE;
            ToolTipManager.sharedInstance().setDismissDelay(dismissDelay);
        } catch (Exception e) {
            MCExceptionHandler.handleException(this, e);
            System.exit(0);
        }
    }

    /**
     * Initialize the controls
     *
     * @throws Exception
     */
    private void jbInit() throws Exception {
        // name frame
        setTitle(MCResource.getFrameTitle(""));

        // Adds Exit to the actions menu and rebuilds the menu bar before any buttons are laid out.
        updateFrameWidgets();

        setIconImage(MCResource.getCornerImage());

        // exit when we say so
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // Default closing is disabled, so the window close box and the Exit item both go through
        // doExit.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                doExit();
            }
        });

        setImageButtonSettings(btnConsoleAdministration, MCImages.ADMIN_1, MCImages.ADMIN_2);
        setImageButtonSettings(btnScheduleGroup, MCImages.POLICY_MGMT_1, MCImages.POLICY_MGMT_2);
        setImageButtonSettings(btnBackupActivity, MCImages.ACTIVITY_MONITOR_1, MCImages.ACTIVITY_MONITOR_2);
        setImageButtonSettings(btnClusterManagement, MCImages.DPN_MGMT_1, MCImages.DPN_MGMT_2);
        setImageButtonSettings(btnSnapupRestore, MCImages.SNAPUP_RESTORE_1, MCImages.SNAPUP_RESTORE_2);
        // Empty icons mean hovering or pressing the replication button shows nothing different.
        setImageButtonSettings(btnReplication, new ImageIcon(), new ImageIcon());
        MCUtils.setImageButtonSettings(btnRefresh, "Refresh");
        MCUtils.setImageButtonSettings(btnHelp, "Help");

        btnScheduleGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnScheduleGroup_actionPerformed(e);
            }
        });
        // The backup activity and snapshot restore buttons share actionLauncher, which picks the
        // handler by event source in doActionPerformed.
        btnBackupActivity.addActionListener(actionLauncher);
        btnClusterManagement.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnClusterManagement_actionPerformed(e);
            }
        });
        btnConsoleAdministration.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnConsoleAdministration_actionPerformed(e);
            }
        });
        btnReplication.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnReplication_actionPerformed(e);
            }
        });

        btnSnapupRestore.addActionListener(actionLauncher);

        btnHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });

        // For roles other than ROOT or ADMIN this adds nothing, so pack then sizes the frame from
        // the minimum size alone.
        layoutWidgets();

        // set size
        setMinimumSize(new Dimension(600, 350));
        // pack fits the frame around the widgets, using preferred sizes
        pack();

        MCUtils.centerScreen(this);

        // Whether the user may resize the frame comes from a stored preference.
        setResizable(MCPreferences.getDashboardHomeFrameResizable());
    }

    /**
     * Drawn at its natural size from the top-left corner of the image panel; it is not scaled to
     * the frame.
     */
    protected ImageIcon background = MCImages.BACKGROUND;

    /**
     * lays out the components on the frame. The content does not fill the frame.
     */
    protected void layoutWidgets() {
        // layout the contents
        JPanel pnlImage = new JPanel(new BorderLayout()) {
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                // The image is drawn after super.paintComponent, so the non-opaque button panel
                // added later paints on top of it.
                g.drawImage(background.getImage(), 0, 0, this);
            }
        };
        pnlImage.setOpaque(false);

        JPanel pnl = null;

        // Only ROOT and ADMIN users get a button panel.
        AvmgrPrivilege role = MCGlobals.getRole();

        if (role == AvmgrPrivilege.ROOT || role == AvmgrPrivilege.ADMIN) {
            boolean bPolicy = MCPrivileges.can(4);
            boolean bServer = MCPrivileges.can(3);

            // This condition reduces to !bPolicy, so bServer does not change the choice. With
            // bPolicy false and bServer true, the result is the 2x2 grid with three buttons. With
            // bPolicy true and bServer false, the 2x3 grid still adds cluster management, which
            // updateForPrivileges can hide.
            if ((!bPolicy & !bServer) || (!bPolicy & bServer)) {
                GridLayout gl = new GridLayout(2, 2);
                gl.setVgap(0);
                gl.setHgap(0);
                pnl = new JPanel(gl);
                pnl.add(btnSnapupRestore);
                pnl.add(btnConsoleAdministration);
                pnl.add(btnBackupActivity);
            } else {
                GridLayout gl = new GridLayout(2, 3);
                gl.setVgap(0);
                gl.setHgap(0);
                pnl = new JPanel(gl);
                pnl.add(btnScheduleGroup);
                pnl.add(btnSnapupRestore);
                pnl.add(btnConsoleAdministration);
                pnl.add(btnBackupActivity);
                pnl.add(btnClusterManagement);
                pnl.add(btnReplication);
            }

            // Leaves 3 pixels above and below. Placing the panel at SOUTH keeps the buttons along
            // the bottom of the background image.
            pnl.setBorder(new EmptyBorder(3, 0, 3, 0));
            pnl.setOpaque(false);
            pnlImage.add(pnl, BorderLayout.SOUTH);
            getContentPane().add(pnlImage, BorderLayout.CENTER);
        }
    }

    protected ActionListener actionLauncher = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            doActionPerformed(e);
        }
    };

    /**
     * Matches the source by reference against the static buttons. A source that is neither button
     * does nothing.
     */
    protected void doActionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == btnSnapupRestore) {
            btnSnapupRestore_actionPerformed(e);
        } else if (src == btnBackupActivity) {
            btnBackupActivity_actionPerformed(e);
        }
    }

    /**
     * Runs from jbInit before the layout step, so the menu exists before the frame is packed.
     */
    public void updateFrameWidgets() {
        mniExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doExit();
            }
        });

        actionsMenu.setMnemonic('A');
        actionsMenu.add(mniExit);

        regenerateMenuBar();
    }

    /**
     * Snap-Up Action
     *
     * @param e the event that triggered this action
     */
    public static void btnSnapupRestore_actionPerformed(ActionEvent e) {
        // homeFrame is the owner here. If no home frame has been built yet, the owner is null.
        UnscheduledBackupFrame ubf = UnscheduledBackupFrame.getInstance(homeFrame);
        ubf.doShow();
    }

    /**
     * Policy Window Action
     *
     * @param e the event that triggered this action
     */
    public static void btnScheduleGroup_actionPerformed(ActionEvent e) {
        PolicyWindow policyWindow = PolicyWindow.getInstance(homeFrame);
        policyWindow.doShow();
    }

    /**
     * Administration Window Action
     *
     * @param e the event that triggered this action
     */
    public static void btnConsoleAdministration_actionPerformed(ActionEvent e) {
        ConsoleMgrWindow w = ConsoleMgrWindow.getInstance(homeFrame);
        w.doShow();
    }

    /**
     * Server Management Action
     *
     * @param e the event that triggered this action
     */
    public static void btnClusterManagement_actionPerformed(ActionEvent e) {
        ClusterWindow cw = ClusterWindow.getInstance(homeFrame);
        cw.doShow();
    }

    /**
     * Backup Activity Action
     *
     * @param e the event that triggered this action
     */
    public static void btnBackupActivity_actionPerformed(ActionEvent e) {
        MonitorFrame monitorFrame = MonitorFrame.getInstance(homeFrame);
        monitorFrame.doShow();
    }

    /**
     * Show replication window
     *
     * @param e the event that triggered this action
     */
    public static void btnReplication_actionPerformed(ActionEvent e) {
        // The window is made visible before it is centred over the home frame. Calling
        // HomeFrame.getInstance() here builds the home frame if none exists yet.
        ReplGroupFrame.getInstance().setVisible(true);
        MCUtils.centerOverParent(ReplGroupFrame.getInstance(), HomeFrame.getInstance());
    }

    /**
     * Strips the button down to its icons, with no border, focus ring, margin or filled
     * background. Only the rollover and pressed icons change its look.
     */
    public void setImageButtonSettings(JButton button, ImageIcon rollover, ImageIcon pressed) {
        button.setRolloverIcon(rollover);
        button.setPressedIcon(pressed);
        button.setFocusPainted(false);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setBorder(new EmptyBorder(0, 0, 0, 0));
    }

    /**
     * Change the menubar to reflect changes in the tabpanel that has the focus.
     *
     * @see MCFrame#regenerateMenuBar()
     */
    protected void regenerateMenuBar() {
        // Only delegates, so a subclass can override the menu rebuild here.
        super.regenerateMenuBar();
    }

    public static boolean isCreated() {
        return (isCreated);
    }

    /**
     * The constructor already assigns homeFrame, so this assignment stores the same object again.
     */
    public static HomeFrame getInstance() {
        if (homeFrame == null) {
            homeFrame = new HomeFrame();
        }
        return homeFrame;
    }

    /**
     * Each listed button is enabled and visible only when MCPrivileges.can returns true for its
     * code. Snapshot restore and backup activity are never changed here.
     */
    public void updateForPrivileges() {
        btnClusterManagement.setEnabled(MCPrivileges.can(3));
        btnClusterManagement.setVisible(MCPrivileges.can(3));

        btnReplication.setEnabled(MCPrivileges.can(64));
        btnReplication.setVisible(MCPrivileges.can(64));

        btnScheduleGroup.setEnabled(MCPrivileges.can(4));
        btnScheduleGroup.setVisible(MCPrivileges.can(4));

        btnConsoleAdministration.setEnabled(MCPrivileges.can(0));
        btnConsoleAdministration.setVisible(MCPrivileges.can(0));
    }

    /**
     * The role-specific tab hooks have empty bodies in this frame.
     */
    public void updateRootTabs() {
    }

    public void updateAdminTabs() {
    }

    public void updateUserTabs() {
    }

    public void updateRestrictedUserTabs() {
    }

    public void updateRestrictedOperatorTabs() {
    }

    public void updateCustomOperatorTabs() {
    }

    public void updateCustomUserTabs() {
    }
}
