package com.fendalio.mc.gui.console;

import com.fendalio.mc.gui.factory.MenuFactory;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Base frame for console windows: builds the menu bar, toolbar, tab pane and status bar, and
 * delegates privilege-driven tab updates to subclasses.
 */
public abstract class MCFrame extends MCPrefFrame
		implements MCPrivilegeConstants

{

	protected MCTabbedPane jTabbedPane1 = new MCTabbedPane();
	protected ToolbarPanel toolBarPanel;
	protected MCToolBar toolBar;
	protected StatusBar statusBar;
	protected JMenuBar jMenuBar1 = new JMenuBar();
	protected MenuFactory factory = null;
	protected JMenu windowMenu = null;
	protected JMenu vmwareMenu = null;
	protected MCToolsMenu toolsMenu = null;
	protected JMenu helpMenu = null;
	public JMenu actionsMenu = new JMenu("Actions");
	public JPopupMenu popupMenu = new JPopupMenu();
	public JMenu viewMenu = new JMenu("View");
	Insets btnInsets = new Insets(0, 0, 0, 0);
	protected boolean resizeOnRefresh = false;
	protected JMenuItem mniClose = new JMenuItem("Close");
	protected JMenuItem mniExit = new JMenuItem("Exit");

	private MCStatusThread mcStatusThread = null;
	private MCFrame statusThreadFrame;
	private WaitingPanel waitingPanel;

	public MCFrame(JFrame parent) {
		super();

		// The parent argument is never used; failures during setup are reported through the
		// exception handler instead of aborting construction.
		try {
			initFactoryMenus();
			jbInit();

		} catch (Exception e) {
			MCExceptionHandler.handleException(this, e);
		}
	}

	public MCFrame(JFrame parent, String helpId) {
		super();

		try {
			initFactoryMenus();
			jbInit();
			// Runs after jbInit because toolBarPanel only exists once jbInit has built it.
			toolBarPanel.getToolbar().setHelpID(helpId);
		} catch (Exception e) {
			MCExceptionHandler.handleException(this, e);
		}
	}

	public MCFrame() {
		super();

		// This constructor skips jbInit, so the toolbar, status bar and tab layout are never built
		// and toolBarPanel stays null; getRefreshButton would then throw.
		try {
			initFactoryMenus();
			setPrivileges();
			createHelpMenu();
		} catch (Exception e) {
			MCExceptionHandler.handleException(this, e);
		}
	}

	/**
	 * Must run before jbInit and setPrivileges, which both dereference windowMenu.
	 */
	private void initFactoryMenus()
	{
		factory = new MenuFactory(this);
		resizeOnRefresh = false;
		windowMenu = (JMenu) factory.createWindowsMenu(1);

		vmwareMenu = (JMenu) factory.createVmwareMenu(1);

	} // end initFactoryMenus()

	private void createHelpMenu()
	{
		try {

			// Only create the help menu once and make it permanent.
			if (null == helpMenu)
				helpMenu = (JMenu) factory.createHelpMenu(1);

		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	/**
	 * Public function to instantiate a status thread for this frame.
	 * 
	 * @param statusThreadFrame
	 *            - MCFrame passed on exit of this frame.
	 */
	public void initStatusThread(MCFrame statusThreadFrame) {
		// Only the first call starts a thread; later calls, including their statusThreadFrame
		// argument, are ignored.
		if (null == mcStatusThread) {
			mcStatusThread = new MCStatusThread(this);
			mcStatusThread.setName("MCStatusThread");
			mcStatusThread.start();
			this.statusThreadFrame = statusThreadFrame;
		}
	}

	/**
	 * Order matters: the help menu must exist before it is added to the bar, and setPrivileges
	 * runs last so it sees the finished window menu.
	 */
	private void jbInit() throws Exception {

		createHelpMenu();

		setSize(MCGlobals.getFrameDimension());

		setIconImage(MCResource.getCornerImage());
		MCUtils.centerScreen(this);

		getContentPane().setLayout(new BorderLayout());
		actionsMenu.setMnemonic('A');
		viewMenu.setMnemonic('V');

		// toolsMenu is still null during construction, so normally only the window and help menus
		// appear here.
		if (null != toolsMenu)
			jMenuBar1.add(toolsMenu);
		jMenuBar1.add(windowMenu);
		jMenuBar1.add(helpMenu);
		setJMenuBar(jMenuBar1);

		toolBarPanel = new ToolbarPanel();
		toolBar = toolBarPanel.getToolbar();
		statusBar = new StatusBar(this);
		jTabbedPane1.setName("TabbedPane");
		// Preferred size only; the frame itself is sized from MCGlobals.getFrameDimension.
		jTabbedPane1.setPreferredSize(new Dimension(795, 480));
		getContentPane().add(toolBarPanel, BorderLayout.NORTH);
		getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		setPrivileges();

	}

	/**
	 * Rebuilds the bar from scratch in a fixed order: Actions, Tools, optional VMware, Window,
	 * then Help, creating a new tools menu on every call.
	 */
	protected void regenerateMenuBar() {
		jMenuBar1.removeAll();
		jMenuBar1.add(actionsMenu);
		toolsMenu = new MCToolsMenu(this);
		jMenuBar1.add(toolsMenu);

		// Add vmware menu after tools menu.
		if (MCPrivileges.can(65) && null != vmwareMenu
				&& vmwareMenu.getItemCount() > 0) {
			jMenuBar1.add(vmwareMenu);
		}

		jMenuBar1.add(windowMenu);
		if (null != helpMenu)
			jMenuBar1.add(helpMenu);
		setJMenuBar(jMenuBar1);
		jMenuBar1.repaint();

	} // end regenerateMenuBar()

	public void setImageButtonSettings(JButton button, String toolTipText) {

		MCUtils.setImageButtonSettings(button, toolTipText);

	} // end setImageButtonSettings()

	public void setImageButtonSettings(JButton button, String toolTipText,
			ActionListener action) {

		MCUtils.setImageButtonSettings(button, toolTipText);
		button.addActionListener(action);

	} // end setImageButtonSettings()

	public void doShow() {
		setVisible(true);
		setState(java.awt.Frame.NORMAL);
	}

	public ImageIcon createIcon(String imageName) {

		return MCImages.createIcon(imageName);

	} // end createIcon()

	/**
	 * Matches window menu items by their visible text, so renaming an item elsewhere silently
	 * drops it from these privilege checks.
	 */
	public void setPrivileges() {

		int cnt = windowMenu.getItemCount();
		JMenuItem mi;
		String txt;
		for (int i = 0; i < cnt; i++) {
			mi = windowMenu.getItem(i);
			if (null != mi) {
				txt = mi.getText();
				if (null != txt) {
					if (txt.equals(MCResource.getDpnName())) {
						mi.setEnabled(MCPrivileges.can(3));
						mi.setVisible(MCPrivileges.can(3));
					} else if (txt.equals("Policy")) {
						mi.setEnabled(MCPrivileges.can(4));
						mi.setVisible(MCPrivileges.can(4));
					} else if (txt.equals("Administration")) {
						mi.setEnabled(MCPrivileges.can(0));
						mi.setVisible(MCPrivileges.can(0));
					} else if (txt.equals("Backup and Restore")) {
						// The label is changed before the next pass, so a later call no longer
						// matches "Backup and Restore" and leaves the renamed item's state
						// unchanged.
						if (!MCPrivileges.can(51))
							mi.setText("Restore");
						mi.setEnabled(MCPrivileges.can(2));
						mi.setVisible(MCPrivileges.can(2));
					} else if (txt.equals("Backup Management")) {
						mi.setEnabled(MCPrivileges.can(5));
						mi.setVisible(MCPrivileges.can(5));
					}
				} // end if not null
			} // end if not null
		} // end loop over windows menus
		updateForPrivileges();
	}

	/**
	 * One shared listener for both menu items, dispatched by comparing the event source.
	 */
	private ActionListener action = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {

			Object source = e.getSource();

			// CLOSE
			if (source == mniClose) {
				doClose();
				// EXIT
			} else if (source == mniExit) {
				doExit();
			}

		} // end actionPerformed()
	}; // end ActionListener()
	
	/**
	 * Each call adds the items and listeners again, so calling it twice duplicates menu entries
	 * and fires the handlers twice.
	 */
	public void addCloseExit(){
				
		actionsMenu.addSeparator();
		actionsMenu.add(mniClose);

		mniClose.setMnemonic('C');
		mniExit.setMnemonic('E');
		actionsMenu.add(mniExit);

		mniClose.addActionListener(action);
		mniExit.addActionListener(action);
	}
	
	public void addToolBarHelp() {
	}

	public abstract void updateFrameWidgets();

	public abstract void updateForPrivileges();

	public abstract void updateRootTabs();

	public abstract void updateAdminTabs();

	public abstract void updateUserTabs();

	public abstract void updateRestrictedUserTabs();

	public abstract void updateRestrictedOperatorTabs();

	// Role-based custom access updateTabs
	public abstract void updateCustomOperatorTabs();

	public abstract void updateCustomUserTabs();

	public void close() {
		dispose();

	}

	public void doClose() {
		try {
			// Hiding after dispose is kept inside the try so any failure is only logged.
			dispose();
			setVisible(false);

		} catch (Exception e) {
			MCException.logException(e);
		}

	} // end doClose()

	public void doExit() {

		try {
			// Passes the frame recorded by initStatusThread, which is null if no status thread was
			// started from this frame.
			MCUtils.doExit(statusThreadFrame);

		} catch (Exception e) {
			MCException.logException(e);
		}

	} // end doExit()

	/**
	 * Returns the refresh button of the toolbar.
	 */
	public JButton getRefreshButton() {
		return toolBarPanel.getBtnRefresh();
	} //

	/**
	 * Only signals the thread with an interrupt; it does not wait for it to stop.
	 */
	protected void term()
	{
		if (null != mcStatusThread)
			mcStatusThread.interrupt();
	} // end term()

	public void setCloseButtonVisible(boolean b) {
		mniClose.setVisible(b);
	}

	/**
	 * Overrides JFrame.setEnabled() so that when the input parameter is false,
	 * a waiting panel is displayed and disables all components on the window.
	 * When set to true, remove the waiting panel, if any.
	 * 
	 * @param b the status of the enabled flag
	 */
	@Override
	public void setEnabled(boolean b) {
		// A disable call creates a panel only when none is shown yet; repeated calls with false
		// reuse the existing panel.
		super.setEnabled(b);
		if (!b) {
			if (waitingPanel == null) {
				waitingPanel = new WaitingPanel();
				pushLayer(waitingPanel, 0, 0);
			}
		} else if (waitingPanel != null) {
			popLayer(waitingPanel);
			waitingPanel = null;
		}
	}

	/**
	 * Adds the given component to the layered pane of this frame, above the
	 * modal layer, so that it covers the current window.
	 * 
	 * @param comp - Component to lock current window.
	 * @param x - location of the component.
	 * @param y - location of the component.
	 */
	public void pushLayer(JComponent comp, int x, int y) {

		final JLayeredPane layeredPane = getRootPane().getLayeredPane();

		// Adding the current component count to MODAL_LAYER puts each newly pushed component above
		// the earlier ones, e.g. with 3 children it goes to layer MODAL_LAYER + 3.
		layeredPane.add(comp,
				JLayeredPane.MODAL_LAYER.intValue()
						+ layeredPane.getComponentCount(), 0);
		comp.setSize(comp.getPreferredSize());
		comp.setLocation(x, y);
		comp.setVisible(true);

		// Marking the overlay as a focus cycle root keeps keyboard focus traversal inside it.
		comp.setFocusCycleRoot(true);

		comp.revalidate();
		comp.repaint();

	}

	/**
	 * Remove the given layer component from the layered pane. This will expose
	 * the components that were previously covered by adding the layer
	 * component.
	 * 
	 * @param comp - Component to remove from the layered pane.
	 */
	public void popLayer(Component comp) {
		final JLayeredPane layeredPane = getRootPane().getLayeredPane();

		layeredPane.remove(comp);
		comp.setVisible(false);
		// Repaints the whole frame so the area the layer covered is redrawn.
		repaint();
	}

} // end class MCFrame
