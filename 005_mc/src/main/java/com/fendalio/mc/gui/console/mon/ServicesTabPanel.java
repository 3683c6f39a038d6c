/*
 * Builds a Services tab with a service tree on the left and, on the right, a label above a
 * properties table. The table and the tree share one ServicesTableModel, and doRefresh reloads it
 * from the node selected in the tree. Right-clicking a row stores that row and its
 * ExternalServiceInfo in currentRow and currentInfo, and then builds a popup whose actions read
 * those two fields. Each action calls the monitor proxy with the location name, the service name
 * and the login principal, shows the reply, fetches the info again and writes it back into the
 * stored row. Double-clicking a row opens a properties dialog instead.
 */
package com.fendalio.mc.gui.console.mon;

import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.DashboardHomeFrame;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSplitPane;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.mon.ExternalServiceInfo;
import com.fendalio.mc.mon.ExternalServicePropertyInfo;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public class ServicesTabPanel extends MCTabPanel {

	private static final long serialVersionUID   = 1L;

	private BorderLayout borderLayout1;
	private MCSplitPane mainSplitPane;
    private MCSplitPane rightSplitPane;
	private MCScrollPane servicesScrollPane;
    private JLabel servicesLabel;
	public MCTable servicesTable;
	public ServicesTreePanel servicesTree;

	private ServicesTableModel servicesTableModel;

    Logger log = Logger.getLogger(this.getClass().getName());

    /**
     * Only showTablePopup sets these two fields, and every popup action reads them. currentInfo
     * stays null until the first right-click on a row, and currentRow starts at 0.
     */
    private ExternalServiceInfo currentInfo = null;
    private int currentRow = 0;
    
    /**
     * Construct the Services tab.
     */
	public ServicesTabPanel() {

		try {
			init();
		} catch (Exception e) {
			MCExceptionHandler.handleException(this, e);
		}
		
	}

	private void init() {

		// Create components...
		borderLayout1 = new BorderLayout();
		setLayout(borderLayout1);
		setSize(new Dimension(900, 600));
        setPreferredSize(new Dimension(600, 800));
        
        servicesLabel = new JLabel();
        servicesLabel.setBackground(SystemColor.control);
        servicesLabel.setForeground(Color.black);
        servicesLabel.setVisible(true);

        servicesTableModel = new ServicesTableModel(this);
        // The column-width hook is overridden with an empty body, so MCTable's own column sizing
        // step is skipped for this table.
        servicesTable = new MCTable(servicesTableModel) {
            @Override
            public void doSetWidthOfCols() {}
		};
		servicesScrollPane = new MCScrollPane(servicesTable);
		
		// The tree is given this panel and the same model that the table displays.
		servicesTree = new ServicesTreePanel(this, servicesTableModel);

		// Create the split panes.
		rightSplitPane = new MCSplitPane(JSplitPane.VERTICAL_SPLIT, servicesLabel, servicesScrollPane);
		mainSplitPane  = new MCSplitPane(JSplitPane.HORIZONTAL_SPLIT, servicesTree, rightSplitPane);
		mainSplitPane.setBorder(null);
        mainSplitPane.setDividerSize(4);
		mainSplitPane.setBackground(Color.lightGray);
		// The tree gets a 175-pixel-wide pane, and the right split leaves a 20-pixel strip for the
		// label above the table.
		mainSplitPane.setDividerLocation(175);
		rightSplitPane.setDividerLocation(20);
		
		DefaultTableCellRenderer r = new DefaultTableCellRenderer();
		
		TableColumnModel cm = servicesTable.getColumnModel();
		// The first two columns get a plain renderer that shows each value as text. The table
		// model must supply at least two columns, or getColumn throws.
		cm.getColumn(0).setCellRenderer(r);
		cm.getColumn(1).setCellRenderer(r);
		
		add(mainSplitPane, BorderLayout.CENTER);
		
		//Listen for popup
        servicesTable.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseReleased(java.awt.event.MouseEvent e) {
                // Every mouse release on the table goes here, and showTablePopup then picks the
                // row under the pointer.
                showTablePopup(e);
            }
        });

		//
        // Listen for dbl click
        //   
        servicesTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // Only a click count of exactly 2 opens the dialog, so a triple click, which
                // reports 3, is ignored.
                if (evt.getClickCount() == 2) {
                	doDoubleClickAction();
                }
            }
        }); 

	}

	/**
	 * Sets the label above the properties table
	 * @param text name shown in the label, or null to clear it
	 */
	public void setServicesLabel(String text){
        // A null argument clears the label; for example, "svc" becomes "Properties for: svc".
        if (text==null) {
            servicesLabel.setText("");
        } else {
            servicesLabel.setText("Properties for: "+ text);
        }
	}

	/**
	 * Reloads the table for the node selected in the tree.
	 */
	@Override
	public void doRefresh() {
	    servicesTableModel.update(servicesTree.getLastSelectedPathComponent());	    
	}

	/**
     * Shows the result of a service operation in a dialog
     * @param reply
     */
	public void displayCommandResults(String reply) {
		try {
	        // The dialog has a single "Close" button, and the value it returns is ignored.
	        String[] options = {"Close"};
	        MCOptionPane.showOptionDialog(this, reply, MCGlobals.TITLE, JOptionPane.DEFAULT_OPTION,
	                                    JOptionPane.INFORMATION_MESSAGE, null,
	                                    options, options[0]);
		} catch (Exception e) {
			MCExceptionHandler.handleException(this, e);
		}
	}

	// using the current logged in principal do the requested operation on the service.
	
	public void doStart() {
		try {
            // This needs currentInfo from an earlier right-click, and it acts on the service of
            // that name within its location.
            String reply = Proxy.getMonitorInstance().start(currentInfo.getExternalServiceLocationInfo().getName(),
            		                                        currentInfo.getName(),
            		                                        Globals.getLoginPrincipal());
            displayCommandResults(reply);
            // The info is fetched again after the reply is shown, so the stored row shows the new
            // state and later menu actions use the fresh object. If this fetch throws, the reply
            // has already been shown and the row keeps its old data.
            currentInfo = Proxy.getMonitorInstance().getInfo(currentInfo.getExternalServiceLocationInfo().getName(),
            		                                         currentInfo.getName());
            servicesTableModel.setObjectAt(currentInfo, currentRow);
		} catch (Exception e) {
			MCExceptionHandler.handleException(this, e);
		}
	}
	
	/**
	 * Follows the same call, show, fetch and store sequence as doStart, but calls stop.
	 */
	public void doStop() {
		try {
            String reply = Proxy.getMonitorInstance().stop(currentInfo.getExternalServiceLocationInfo().getName(),
                                                           currentInfo.getName(),
                                                           Globals.getLoginPrincipal());
            displayCommandResults(reply);
            currentInfo = Proxy.getMonitorInstance().getInfo(currentInfo.getExternalServiceLocationInfo().getName(),
                                                             currentInfo.getName());
            servicesTableModel.setObjectAt(currentInfo, currentRow);
		} catch (Exception e) {
			MCExceptionHandler.handleException(this, e);
		}
	}
	
	/**
	 * Follows the same sequence as doStart, but calls restart.
	 */
	public void doRestart() {
		try {
            String reply = Proxy.getMonitorInstance().restart(currentInfo.getExternalServiceLocationInfo().getName(),
                                                              currentInfo.getName(),
                                                              Globals.getLoginPrincipal());
            displayCommandResults(reply);
            currentInfo = Proxy.getMonitorInstance().getInfo(currentInfo.getExternalServiceLocationInfo().getName(),
                                                             currentInfo.getName());
            servicesTableModel.setObjectAt(currentInfo, currentRow);
		} catch (Exception e) {
			MCExceptionHandler.handleException(this, e);
		}
	}

	public void doSuspend() {
		try {
			String reply = Proxy.getMonitorInstance().suspend(currentInfo.getExternalServiceLocationInfo().getName(),
                                                              currentInfo.getName(),
                                                              Globals.getLoginPrincipal());
            displayCommandResults(reply);
            currentInfo = Proxy.getMonitorInstance().getInfo(currentInfo.getExternalServiceLocationInfo().getName(),
            		                                         currentInfo.getName());
            servicesTableModel.setObjectAt(currentInfo, currentRow);
            // Unlike start, stop and restart, suspend also reloads the whole table from the tree
            // selection and asks the dashboard frame to refresh its jobs panel.
            doRefresh();
            DashboardHomeFrame.getInstance().refreshJobsPanel();
		} catch (Exception e) {
			MCExceptionHandler.handleException(this, e);
		}
	}

	public void doResume() {
		try {
			String reply = Proxy.getMonitorInstance().resume(currentInfo.getExternalServiceLocationInfo().getName(),
                                                             currentInfo.getName(),
                                                             Globals.getLoginPrincipal());
            displayCommandResults(reply);
            currentInfo = Proxy.getMonitorInstance().getInfo(currentInfo.getExternalServiceLocationInfo().getName(),
                                                             currentInfo.getName());
            servicesTableModel.setObjectAt(currentInfo, currentRow);
            // Resume does the same extra table reload and jobs panel refresh as doSuspend.
            doRefresh();
            DashboardHomeFrame.getInstance().refreshJobsPanel();
		} catch (Exception e) {
			MCExceptionHandler.handleException(this, e);
		}
	}

	private void doDoubleClickAction() {
        // getSelectedRow returns -1 when no row is selected, and doShowPropertiesDialog ignores
        // that value.
        doShowPropertiesDialog( servicesTable.getSelectedRow() );
	}

    private void doShowPropertiesDialog(int row) {
        // The model is reloaded first, and the row index is then looked up in the reloaded
        // contents.
        doRefresh();
        if (row >= 0) {
            ExternalServiceInfo info = (ExternalServiceInfo) servicesTableModel.getObjectAt(row);
			// No dialog opens when the row holds no info or the service has an empty property set.
			if (info == null) {
            	return;
			} else if (info.getExternalServicePropertySet().size() < 1) {
            	return;
            } else {
                try {
                    // The dialog receives the model, this panel and the row, along with the owner
                    // frame cast to JFrame. Any exception while building or showing it is only
                    // logged.
                    PropertiesDialog dlg = new PropertiesDialog((JFrame)getTopLevelAncestor(), info, servicesTableModel, this, row);
                    dlg.setVisible(true);
                } catch (Exception e) {
                    MCException.logException(e);
                }
            } 
        }
    }
    
    private void showTablePopup(MouseEvent e) {
        Component c = e.getComponent();
        if (c instanceof JTable) {
            JTable table = (JTable) c;
            // rowAtPoint returns -1 when the pointer is below the last row. In that case
            // currentRow is still set to -1 and no menu appears, while currentInfo keeps its old
            // value.
            currentRow = table.rowAtPoint(e.getPoint());  // get the table row of right-click
            if (currentRow >= 0) {
                currentInfo = (ExternalServiceInfo) servicesTableModel.getObjectAt(currentRow);
    			if (currentInfo == null) {
                	return;
    			} else {
                    JPopupMenu popupMenu = buildPopupMenu();
                    // buildPopupMenu returns null when the service has no properties and no action
                    // is allowed, so no menu is shown.
                    if (popupMenu == null) {
                    	return;
                    }
                    MCUtils.showTablePopup(popupMenu, e, servicesTable, servicesTable);
    			}
            }
        }
    }

    private JPopupMenu buildPopupMenu() {
        JPopupMenu popupMenu = null;
        JMenuItem menuItem = null;
        // The property named "Suspended:" is found here, and its value later decides which of the
        // Suspend and Resume items is enabled.
        Set<ExternalServicePropertyInfo> propertySet = currentInfo.getExternalServicePropertySet();
        ExternalServicePropertyInfo suspendedProperty = null;

        for (ExternalServicePropertyInfo espi : propertySet) {
            if (espi.getName().equals("Suspended:") || espi.getName().equals("Suspended:")) {
                suspendedProperty = espi;
                break;
            }
        }
                   

        // "View Properties..." is added only when at least one property exists, which matches the
        // check in doShowPropertiesDialog. Each block creates the menu only if none exists yet.
        if (null != propertySet && propertySet.size() > 0) {
             if (popupMenu == null) {
                  popupMenu = new JPopupMenu();
             }
              menuItem = new JMenuItem("View Properties...");
              popupMenu.add(menuItem);
              menuItem.addActionListener( new ActionListener() {
                   @Override
                   public void actionPerformed(ActionEvent ae) {
                        // The handler reads currentRow when the item is clicked; that is the row
                        // right-clicked to open this menu unless another right-click has happened
                        // since.
                        doShowPropertiesDialog(currentRow);
                   }
              });
        }

        if (currentInfo.getStartAllowed()) {
             if (popupMenu == null) {
                  popupMenu = new JPopupMenu();
             }
              menuItem = new JMenuItem("Start " + currentInfo.getName());
             // Start is disabled when getState() returns 2, and Stop and Restart are disabled for
             // any other state. So among the items shown, Start is enabled exactly when Stop and
             // Restart are not.
             if (currentInfo.getState()==2) {
                 menuItem.setEnabled(false);
             }
              popupMenu.add(menuItem);
              menuItem.addActionListener( new ActionListener() {
                   @Override
                   public void actionPerformed(ActionEvent ae) {
                        doStart();
                   }
              });
        }

        if (currentInfo.getStopAllowed()) {
             if (popupMenu == null) {
                  popupMenu = new JPopupMenu();
             }
              menuItem = new JMenuItem("Stop " + currentInfo.getName());
             if (currentInfo.getState()!=2) {
                 menuItem.setEnabled(false);
             }
              popupMenu.add(menuItem);
              menuItem.addActionListener( new ActionListener() {
                   @Override
                   public void actionPerformed(ActionEvent ae) {
                        doStop();
                   }
              });
        }

        if (currentInfo.getRestartAllowed()) {
            if (popupMenu == null) {
                popupMenu = new JPopupMenu();
            }
              menuItem = new JMenuItem("Restart " + currentInfo.getName());
             if (currentInfo.getState()!=2) {
                 menuItem.setEnabled(false);
             }
              popupMenu.add(menuItem);
              menuItem.addActionListener( new ActionListener() {
                   @Override
                   public void actionPerformed(ActionEvent ae) {
                        doRestart();
                   }
              });
        }

        if (currentInfo.getSuspendAllowed()) {

             if (popupMenu == null) {
                  popupMenu = new JPopupMenu();
             }
            // One specific service name gets a label with its own name, and every other service
            // that allows suspending is labelled as suspending cron jobs.
            if (currentInfo.getName().equals("ConnectEMC")) {
              menuItem = new JMenuItem("Suspend ConnectEMC");
            }
            else {
              menuItem = new JMenuItem("Suspend cron jobs");
            }
             // equals(true) autoboxes to Boolean.TRUE, so the item is disabled only when the value
             // is a Boolean true; a String "true" does not match. Without a "Suspended:" property,
             // Suspend and Resume both stay enabled.
             if (suspendedProperty != null && suspendedProperty.getValue().equals(true)) {
                 menuItem.setEnabled(false);
             }
              popupMenu.add(menuItem);
              menuItem.addActionListener( new ActionListener() {
                   @Override
                   public void actionPerformed(ActionEvent ae) {
                        doSuspend();
                   }
              });
        }

        if (currentInfo.getResumeAllowed()) {
             if (popupMenu == null) {
                  popupMenu = new JPopupMenu();
             }

             if (currentInfo.getName().equals("ConnectEMC")) {
              menuItem = new JMenuItem("Resume ConnectEMC");
             } else {
             menuItem = new JMenuItem("Resume cron jobs");
            }

             // This mirrors the Suspend check: Resume is disabled only when the value equals
             // Boolean.FALSE.
             if (suspendedProperty != null && suspendedProperty.getValue().equals(false)) {
                 menuItem.setEnabled(false);
             }
             popupMenu.add(menuItem);

             menuItem.addActionListener( new ActionListener() {
                   @Override
                   public void actionPerformed(ActionEvent ae) {
                        doResume();
                   }
              });
        }
      	     
        return popupMenu;
   }
}
