package com.fendalio.mc.gui.console.mon;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.mon.ExternalServiceInfo;
import com.fendalio.mc.mon.ExternalServiceLocationInfo;

import java.awt.Component;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the {@link ServicesTabPanel} panel.
 */
public class ServicesTableModel
    extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;
	final String[] header = new String[] { "Name", //$NON-NLS-1$
                                "Status" //$NON-NLS-1$
                          };

    public static final int NAME            = 0;
    public static final int STATUS        = 1;
    

    /**
     * Null means no location is selected; getRowCount then reports zero rows and getValueAt
     * returns empty strings.
     */
    ExternalServiceInfo[] esInfoArray = null;
    /**
     * Set only for roles other than ADMIN; when non-null it adds two leading rows for host name
     * and IP address.
     */
    ExternalServiceLocationInfo eslInfo = null;
    
    private ServicesTabPanel servicesTab = null;

    Logger log = Logger.getLogger(getClass().getName());

    /**
     * Constructor
     * @param c
     */
    public ServicesTableModel(Component c)
    {
        super();
        // The cast throws ClassCastException for any component that is not a ServicesTabPanel.
        this.servicesTab = (ServicesTabPanel)c;
    }
    
    /**
     * Default constructor
     */
    public ServicesTableModel()
    {
        super();
        // With no panel, buildTable cannot set the label, and it reports errors with a null
        // parent.
        this.servicesTab = null;
    }
    
    /**
     * Get ExternalServiceInfo for a specific row
     * @param row
     * @return
     */
    public Object getObjectAt(int row)
    {
        if (esInfoArray == null)
            return null;
              
        // With location info, the first two rows hold the host name and IP address,
        // followed by one row per service
        if (eslInfo != null) {
            // Rows 0 and 1 are location rows with no service object, so they return null just like
            // rows past the end.
            if ((row >= esInfoArray.length + 2) || (row < 2)) {
                return null;
            } else {
                // Row 2 maps to service index 0; with three services, valid rows are 2 to 4.
                return esInfoArray[row - 2];
            }
        } else {
            // A negative row is not rejected here and would throw ArrayIndexOutOfBoundsException.
            if (row >= esInfoArray.length) {
                return null;
            }
            else {
                return esInfoArray[row];
            }
        }
    }
    
    /**
     * Set ExternalServiceInfo for a particular row
     * @param obj
     * @param row
     */
    public void setObjectAt(Object obj, int row)
    {
        if (esInfoArray == null)
            return;

        // With location info, the first two rows hold the host name and IP address,
        // followed by one row per service
        if (eslInfo != null) {
            if ((row >= esInfoArray.length + 2) || (row < 2)) {
                return;
            } else {
                // The cast throws ClassCastException for anything other than an
                // ExternalServiceInfo.
                esInfoArray[row-2] = (ExternalServiceInfo)obj;
                // Every row is reported as changed, not only the one that was set.
                fireTableDataChanged();
            }
        } else {
            if (row >= esInfoArray.length) {
                return;
            } else {
                esInfoArray[row] = (ExternalServiceInfo)obj;
                fireTableDataChanged();
            }
        }
    }

    /**
     * Get cell value at row / column in the table
     * @return
     */
    public Object getValueAt(int row, int col)
    {
        if (esInfoArray == null) {
            return ""; //$NON-NLS-1$
        }
            
        // With location info, the first two rows hold the host name and IP address,
        // followed by one row per service
        if (eslInfo != null) {
        	// Rows 0 and 1 pass this check, so the inner switches must handle them before indexing
        	// the array.
        	if ((row >= esInfoArray.length + 2) || (row < 0)) {
        		return ""; //$NON-NLS-1$
        	} else {
               	switch (col) {
                	case NAME:
                		switch (row) {
                			case 0:
                				return "Hostname";
                			case 1:
                				return "IP Address";
                			default:
                				// Row 2 reads service 0. The row < 0 check above keeps the index
                				// from going negative.
                				return esInfoArray[row - 2].getName();
               			}
                	case STATUS:
                		switch (row) {
                		    case 0:
                		    	return eslInfo.getHostname();
                		    case 1:
                		    	return eslInfo.getIPAddress();
                		    default:
                		    	return esInfoArray[row - 2].getExtendedStatusDescription();
                		}
            	// Any column index other than NAME or STATUS shows an empty string.
            	default:
            		return ""; //$NON-NLS-1$
               	}
        	}
        } else {
        	if (row >= esInfoArray.length) {
        		return ""; //$NON-NLS-1$
        	} else {
               	switch (col) {
                	case NAME:
                		return esInfoArray[row].getName();
                	case STATUS:
                		return esInfoArray[row].getExtendedStatusDescription();
            	default:
            		return ""; //$NON-NLS-1$
               	}
        	}       	
        }
    }
    
    /**
     * Return number of columns in the Table
     * @return int
     */
    public int getColumnCount() 
    {
        return header.length;
    }
    
    /**
     * Returns the number of rows the table contains
     * @return int
     */
    public int getRowCount()
    {
        if (esInfoArray == null) {
            return 0;
        }
        
        // With location info, two extra rows hold the host name and IP address
        if (eslInfo != null){
        	// With four services and location info, the table has six rows.
        	return esInfoArray.length + 2;
        } else {
        	return esInfoArray.length;
        }
    }
    
    /**
     * Return names of columns for Table Header
     * @return java.lang.String
     */
    public String getColumnName(int col) 
    {
        return header[col];
    }
    
    /**
     * Return column class
     * @return java.lang.Class
     */
    public Class<?> getColumnClass(int c)
    {
        // Row 0 is always used, so the empty-string result gives String.class when no data is
        // loaded.
        return getValueAt(0, c).getClass();
    }
    
    /**
     * Update the table
     * @param node
     */
    public void update(ServicesTreeNode node)
    {
        // A null node leaves the current rows in place.
        if (null != node) {
            buildTable(node);
            // Notification happens after the arrays are replaced, so the view reads the new row
            // count.
            fireTableDataChanged();
        }
    }
    
    // Build the services table based on which tree node as been selected.
    private void buildTable(ServicesTreeNode node)
    {
        try {
            LoginPrincipal lp;
            Set<ExternalServiceInfo> set; 

            switch(node.getServiceNodeType()) {
                case ServicesTreeNode.ROOT:
                case ServicesTreeNode.MODULE:
                    servicesTab.setServicesLabel(null);
                    esInfoArray = null;
                    eslInfo = null;
                    break;
                case ServicesTreeNode.LOCATION:
                    lp = Globals.getLoginPrincipal();
                    // The service set is fetched again from the monitor on every selection, not
                    // taken from the tree node.
                    set = Proxy.getMonitorInstance().getInfo(node.getName(),lp).getExternalServiceInfoSet();
                    if (set.size() > 0) {
                        // The array order follows the set's iteration order, so row order is
                        // whatever the set yields.
                        esInfoArray = new ExternalServiceInfo[set.size()];
                        Object[] objArr = set.toArray();
                        for (int i=0; i<esInfoArray.length; i++) {
                            esInfoArray[i] = (ExternalServiceInfo)objArr[i];
                        }
                        // Roles other than ADMIN also get the location rows
                        if (!lp.getRole().equals(AvmgrPrivilege.ADMIN.name())) {                        
                            // The location rows come from the first service's location info; every
                            // service is taken to share one location.
                            eslInfo = esInfoArray[0].getExternalServiceLocationInfo();
                       }
                     } else {
                       // With no services, any location rows are cleared as well.
                       esInfoArray = null;
                       eslInfo = null;
                    }
                    servicesTab.setServicesLabel(node.toString());
                    break;
                default:
                    break;
            }
        } catch(Exception e) {
            // Any failure leaves the fields as far as they were assigned before the exception.
            MCExceptionHandler.handleException(servicesTab,e);
        }
    }
}
