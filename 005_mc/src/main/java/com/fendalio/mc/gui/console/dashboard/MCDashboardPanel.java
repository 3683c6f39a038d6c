package com.fendalio.mc.gui.console.dashboard;

import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEvent;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventSourceEnum;
import com.fendalio.mc.gui.console.appEvents.dashboard.IDashboardDataChangeListener;
import com.fendalio.mc.gui.console.swing.MCPanelUI;

import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.PanelUI;

/**
 * <p> The purpose of MCDashboardPanel is so the model of what needs to be
 * shown in order to report all the many varieties of data contained a Dashboard
 * panel only needs to be specified along with the means to extract each data
 * element, then an auto-magic mechanism can be put in place to handle
 * displaying the contents of the panel.
 * </p>
 *
 */
public abstract class MCDashboardPanel extends JPanel implements IDashboardPanel, IDashboardDataChangeListener
{

	/**
	 * {@code DashboardPollingRequest} specifies the list of individual data objects
	 * that are needed, at specified polling intervals.
	 */
	private DashboardPollingRequest request;

	/**
	 * {@code DashboardEventSourceEnum} specifies the source for this panel
	 */
	private DashboardEventSourceEnum dashboardSourceEnum;

	/**
	 * {@code Frame} specifies the parent frame of this panel.
	 */
	private Frame parentFrame;

	/**
	 * Set the UI; always installs an {@code MCPanelUI}, ignoring the given one.
	 * @param panelUI ignored
	 */
	@Override
	public void setUI(PanelUI panelUI)
	{
		// Any given UI is replaced, so look-and-feel changes still end up with MCPanelUI.
		super.setUI(new MCPanelUI());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initDashboardDataRequest(int interval, DashDataRequestEnum... requests)
	{
		// With no requests the list stays null, so addRequest and removeRequest then throw.
		this.request = new DashboardPollingRequest(interval, requests);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DashboardPollingRequest getDashboardDataRequest()
	{
		return request;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DashboardEventSourceEnum getSource()
	{
		return dashboardSourceEnum;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setSource(DashboardEventSourceEnum v)
	{
		this.dashboardSourceEnum = v;
	}

	/**
	 * Throws NullPointerException if initDashboardDataRequest has not been called first.
	 */
	public void addRequest(DashDataRequestEnum addReq) {
		request.add(addReq);
	}

	public void removeRequest(DashDataRequestEnum delReq) {
		request.remove(delReq);
	}

	public List<DashDataRequestEnum> getRequestList() {
		return request.getRequestList();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dashboardPanelAdded(DashboardEvent dashboardEvent)
	{
		// Default, implementation does nothing
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dashboardPanelRemoved(DashboardEvent dashboardEvent)
	{
		// Default, implementation does nothing
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void refreshDashboardRequested(DashboardEvent dashboardEvent)
	{
		// Default, implementation does nothing
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dashboardDdrUpdateRequested()
	{
		// Default, implementation does nothing
	}

	/**
	 * Notifies the Frame to automatically resize if this frame is not resizable.
	 * Also if resizable, just revalidate and repaint
	 */
	protected void notifyUpdateComplete() {
		// Get the parent Frame if this is the first time
		if (parentFrame == null) {
			// Cached after the first non-null lookup; throws ClassCastException if the ancestor
			// window is not a Frame.
			parentFrame = (Frame) SwingUtilities.getWindowAncestor(this);
		}

		// We are not responsible for resizing the parent frame if it is resizable
		if (parentFrame == null || parentFrame.isResizable()) {
			// A panel with no window yet, or a resizable frame, is only revalidated and repainted.
			revalidate();
			repaint();

		} else {
			// A fixed-size frame is packed to fit the new content.
			autoSizeParent(parentFrame);
		}

	}

	// This method will automatically resize the window if its not resizable
	private void autoSizeParent(Frame frame) {
		// Bounds before pack are kept so an oversized dimension can be put back.
		Rectangle prePack  = frame.getBounds();
		frame.pack();

		Rectangle postPack = frame.getBounds();
		Rectangle screenSize = getScreenBounds(frame);

		// If new size is bigger than the screen size, reset to previous size for that
		// dimension
		if (postPack.width  > screenSize.width)  frame.setSize(prePack.width,      postPack.height);
		// Uses the width already settled by the line above and restores only the height.
		if (postPack.height > screenSize.height) frame.setSize(frame.getWidth(),   prePack.height);
	}

	private Rectangle getScreenBounds(Window window){
	    GraphicsConfiguration gc = window.getGraphicsConfiguration();

	    // If we have no graphic configuration (bad) then return an empty rectangle
	    if (gc == null) return new Rectangle(0,0,0,0);

	    // Without a configuration an empty rectangle is returned, so any packed size counts as too
	    // big and is put back.
	    return gc.getBounds();
	}

}
