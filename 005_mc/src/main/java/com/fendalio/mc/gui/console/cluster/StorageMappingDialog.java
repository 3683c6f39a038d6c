package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.app.AppDirectory;
import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.MCDirectory;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.datadomain.DdrMappingDescriptor;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.EventDetailOptionDialog;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreePanel;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.EventServiceException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Dialog for selecting a domain and the Data Domain system it maps to.
 * Displays domains in a tree starting at the root
 * of the replicate domain in the avmgr tree.
 *
 */
public class StorageMappingDialog extends MCDialog {

    private AvmgrTreePanel treePanel;
    private MCComboBox     dstComboBox;
    private boolean        isCancel;
    private DdrMappingDescriptor ddrMapping;

    /**
     * Create StorageMappingDialog.
     * @param   parent  Parent frame
     * @throws Exception if the REPLICATE directory could not be checked or created
     */
    public StorageMappingDialog( JFrame parent ) throws Exception {
        // Modal dialog, so the caller blocks until it is hidden and can then read getDdrStorage.
        super( parent, "Select a Domain", true );
        initUIComponents();
        buildUI();
        setSize(350, 430);
    }

    /**
     * Build the UI.
     */
    private void buildUI() {
        add(createClientTreePanel());
    }

    /**
     * Init UI components.
     */
    private void initUIComponents() throws Exception {
        // OK stays disabled until a tree node is selected.
        btnOk.setEnabled( false );
        
        // create combo box with Ddr Systems
        try {
            Collection<DdrInfo> ddrs = Proxy.getDataDomainInstance().getDdrInfo();
            DdrInfoComboBoxRenderer ddrCBRenderer = new DdrInfoComboBoxRenderer();
            DdrInfo [] arrDdrInfo = ddrs.toArray(new DdrInfo [0]);
            // Sorted by primary hostname so the combo box lists systems in a stable order.
            Arrays.sort(arrDdrInfo, new DdrInfoComparator());
            dstComboBox = new MCComboBox<DdrInfo>( arrDdrInfo ); 
            dstComboBox.setRenderer( ddrCBRenderer );
        } catch ( Exception e ) {
            // A failure here is shown to the user and leaves dstComboBox empty, so
            // createComboBoxPanel can still add it.
            MCExceptionHandler.handleException(this, e);
            dstComboBox = new MCComboBox<DdrInfo>( new DdrInfo [0] );
        }
        
        // check if REPLICATE dir exists and create the dir if it doesn't exist
        try {
            Proxy.getUserManagerInstance().getDirectoryListing(MCDirectory.REPLICATE.toString());
        } catch(EventServiceException e) {
            // create REPLICATE dir in gui user manager.
            if (e.getEvent().getEventCode() == EventCodeConstants.APP_DOMAIN_DOES_NOT_EXIST) {
                AppDirectory replDir = new AppDirectory();
                replDir.setName(MCDirectory.REPLICATE.toString());
                replDir.setDirectory("/");

                {
                    AppStatus status = Proxy.getUserManagerInstance().addDirectory(replDir, Globals.getLoginPrincipal());
                    if (!status.isSuccessful()) {
                        EventDetailOptionDialog dlg = new EventDetailOptionDialog(this, status.getEvent());
                        dlg.show();
                        // Thrown inside the EventServiceException handler, so it leaves the
                        // constructor directly instead of reaching the catch below.
                        throw new Exception("Could not add REPLICATE directory.");
                    }
                }
            }
        }catch(Exception e) {
            MCExceptionHandler.handleException(this, e);
            // Rethrown after being shown so the constructor fails and the caller does not open a
            // half-built dialog.
            throw e;
        }
        
        treePanel = new AvmgrTreePanel( AvmgrTreePanel.REPLICATE_PATH, false);
        treePanel.setTreeRootVisible( true );
        treePanel.setRetiredRootVisible( false );
        treePanel.setReplicateRootVisible( true );
        treePanel.setDeletedRootVisible( false );
        treePanel.setViewsRootVisible( false );
        treePanel.getTree().addTreeSelectionListener( new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                // Keeps OK enabled only while something in the tree is selected.
                btnOk.setEnabled(treePanel.getTree().getSelectionPath()!=null);
            }
            
        } );
        
        // Selecting the root fires the listener above, so OK starts enabled with the replicate
        // root chosen.
        treePanel.setRootSelected();
        
        btnApply.setVisible( false );
        
        addCancelAction(
            new ActionListener() {
                public void actionPerformed( ActionEvent e  ) {
                    StorageMappingDialog.this.close();
                }
            }
        );
        
        addOkAction(
            new ActionListener() {
                public void actionPerformed( ActionEvent e  ) {
                    
                    // A new descriptor on every OK, so one stored earlier by the caller is never
                    // changed.
                    ddrMapping = new DdrMappingDescriptor();
                    
                    // get selected ddr info
                    DdrInfo ddrInfo = (DdrInfo) dstComboBox.getSelectedItem();
                    // An empty destination is stored when no Data Domain system is selected.
                    ddrMapping.setDestination(ddrInfo != null ? ddrInfo.getPrimaryHostname() : "");
                    
                    // get selected domain
                    AvmgrTreeNode node  = treePanel.getSelectedNode();
                    // The domain is normalized before storing so it matches what isDuplicate
                    // compares.
                    String domain = PolicyIdentifier.normalizeDomain(node.getDomain());
                    ddrMapping.setDomain(domain);
                    
                    // Hides without setting isCancel, so getDdrStorage returns the mapping.
                    StorageMappingDialog.this.setVisible( false );
                }
            }
        );
        
    }
    
    public void updateForPrivileges() {
    }
    

    /**
     * Set cancel flag and hide the dialog.
     * @see com.fendalio.mc.gui.console.MCDialog#close()
     */
    public void close() {
        // Shared by Cancel and any other close path; after this getDdrStorage returns null.
        isCancel = true;
        setVisible( false );
    }

    /**
     * Create the tree panel.
     * @return ref to panel
     */
    private Container createClientTreePanel() {
        JPanel panel = new JPanel( new BorderLayout() );
        panel.add( treePanel );
        panel.add( createComboBoxPanel(), BorderLayout.SOUTH );
        panel.setBorder( MCResource.emptyBorderTenSquare );
        return panel;
    }

    /** 
     * Create Combo box panel.
     * @return ref to panel
     */
    private Container createComboBoxPanel() {
        JPanel bottom = new JPanel( new GridLayout( 2, 1 ) );
        bottom.add( new JLabel( "Map to Data Domain System: " ) );
        bottom.add( dstComboBox );
        return bottom;
    }
    
    /**
     * Get DdrMappingDescriptor from domain selection dialog.
     * @return DdrMappingDescriptor or null if the dialog cancelled
     */
    public DdrMappingDescriptor getDdrStorage() {
        // Before OK or Cancel this returns null, since ddrMapping is still unset.
        return isCancel ? null : ddrMapping;
    }
    
    /**
     * Sort DdrInfo objects according to their hostname.
     */
    public class DdrInfoComparator implements Comparator<DdrInfo> {
        
        /**
         * Compare DdrInfo objects according to their hostname.
         * @param ddr1 first ddr info to compare
         * @param ddr2 second ddr info to compare
         * @return less than 0 if first hostname is less than second hostname.  
         *0 if the hostnames are equal.  Greater than 0 if the first hostname is greater
         * than the second hostname.
         */
        public int compare(DdrInfo ddr1, DdrInfo ddr2) {

            // A null primary hostname on the first argument would throw during the sort.
            return ddr1.getPrimaryHostname().compareTo(ddr2.getPrimaryHostname());            
        }
        
    }
}
