package com.fendalio.mc.gui.console.avmgr;

import com.fendalio.mc.cr.ClientTypeEnum;
import com.fendalio.mc.gui.console.MCSplitPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/****************************************************************
 * This class display AvmgrTreePanel on the left side and AvmgrClientPanel
 * on the right side.
 */

public class AvmgrBrowsePanel extends MCSplitPane  implements PropertyChangeListener, ActionListener, TreeSelectionListener{

	private Logger logger = Logger.getLogger(getClass().getName());
	public AvmgrTreePanel pnlDomain;
	public AvmgrClientPanel pnlClient;
	private MCSplitPane parent;
	private int y_divider_location = 100;
	private int x_divider_location = 0;
	private ClientTypeEnum displayClient = null;

	/**
	 * Builds a non-splittable panel; parent stays null, so an orientation change event would fail
	 * when it reaches parent.setDividerLocation.
	 */
	public AvmgrBrowsePanel(ClientTypeEnum clientType, String root) {
		this.displayClient = clientType;
		
		init(false,root);
	}
	
	/**
	 * constructor for AvmgrBrowsePanel
	 * 
	 * @param parent The parent panel
	 * @param x_divider_location the x location of the divider
	 * @param y_divider_location the y location of the divider
	 */
	public AvmgrBrowsePanel(MCSplitPane parent, int x_divider_location, int y_divider_location) {
		this.parent = parent;
		
		// Both divider locations must be non-zero; zero in either one throws before any child
		// panel is built.
		if (x_divider_location != 0 && y_divider_location != 0) {
			this.x_divider_location = x_divider_location;
			this.y_divider_location = y_divider_location;
			// AvmgrBrowsePanel created with a user selected interface should be
			// splittable.
			init(true, null);
		} else {
			throw new IllegalArgumentException("divider location cannot be 0");
		}
	}

	private void init(boolean splittable, String root) {
		// The divider is placed before the orientation is set, matching the order used in
		// propertyChange.
		setDividerLocation(y_divider_location);
		setOrientation(JSplitPane.VERTICAL_SPLIT);
		
		//Put a default domain here
		if(root != null){
			pnlDomain = new AvmgrTreePanel(root,false);
		}else{
			pnlDomain = new AvmgrTreePanel(false);
		}
		pnlDomain.setViewsRootVisible(true);

		pnlClient = new AvmgrClientPanel(splittable);
		// Orientation toggles from the client panel arrive here as property changes.
		pnlClient.addPropertyChangeListener(this);
		pnlClient.bnSubDomain.addActionListener(this);

		setLeftComponent(pnlDomain);
		setRightComponent(pnlClient);

		// be notified when domain selection changes
		pnlDomain.tree.addTreeSelectionListener(this);
	}

	public AvmgrTreePanel getPnlDomain() {
		return pnlDomain;
	}

	public AvmgrClientPanel getPnlClient() {
		return pnlClient;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// New value 0 switches to a vertical split and gives the parent the stored x location; 1
		// switches to horizontal and doubles it for the parent, e.g. x 150 gives 300.
		if ((evt.getPropertyName().equals("orientation")) && (evt.getNewValue().equals(0))) {
			setDividerLocation(y_divider_location);
			setOrientation(JSplitPane.VERTICAL_SPLIT);
			parent.setDividerLocation(x_divider_location);
		} else if ((evt.getPropertyName().equals("orientation")) && (evt.getNewValue().equals(1))) {
			setDividerLocation(x_divider_location);
			setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			parent.setDividerLocation(x_divider_location * 2);
		}
	}

	public void actionPerformed(ActionEvent e) {

		// clicking sub-domains or domains buttons on AvmgrClientPanel have
		// toggled
		// domains/realm of the panel
		if (e.getSource() == pnlClient.bnSubDomain) {
			// Only the sub-domain button rebuilds the client view, again from the current domain
			// selection.
			updateClientPanel(pnlDomain.getSelectedNode());
		}
	}

	public void valueChanged(TreeSelectionEvent e) {

		// domain selection changed -> rebuild client tree and reset table
		updateClientPanel(pnlDomain.getSelectedNode());
	}

	/**
	 * Determine whether a domain tree node or a client node is selected
	 * 
	 * @return the selected client node, or the domain tree node if no client is selected
	 * 
	 */
	public AvmgrTreeNode getSelectedNode() {
		// A selected client node takes precedence over the domain selection.
		if (pnlClient.getSelectedNode() == null) {
			return pnlDomain.getSelectedNode();
		} else {
			return pnlClient.getSelectedNode();
		}
	}

	/**
	 * Determine whether a client node is selected.
	 * 
	 * @return <code>true</code> if a client node is selected; otherwise, return <code>false</code>
	 */
	public boolean isInClientMode() {
		return pnlClient.getSelectedNode() != null;
	}

	private void updateClientPanel(AvmgrTreeNode domainNode) {
		// The old selection is cleared first so it cannot point at nodes that updateClients
		// replaces.
		pnlClient.myTTPane.clearSelection();
		pnlClient.updateClients(domainNode);
		// When the panel was built for HLE clients, the client view is narrowed after each
		// rebuild.
		if(displayClient != null){
			switch(displayClient){
				case HLE:
					pnlClient.myTTPane.displayHleOnly();
					break;
			}
		}
	}
	


}
