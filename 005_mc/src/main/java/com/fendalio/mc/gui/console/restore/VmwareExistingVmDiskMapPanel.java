package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.gui.console.ColumnGroup;
import com.fendalio.mc.gui.console.GroupableTableColumnModel;
import com.fendalio.mc.gui.console.GroupableTableHeader;
import com.fendalio.mc.gui.console.LeftAlignmentTableRenderer;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.RightAlignmentTableRenderer;
import com.fendalio.mc.gui.console.TableUtils;
import com.fendalio.mc.gui.console.avmgr.AvmgrTreeNode;
import com.fendalio.mc.util.ByteUtils;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmwareMorDescriptor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class VmwareExistingVmDiskMapPanel extends JPanel {

    //A cached copy of the owning client.
    private AvmgrTreeNode client;
    
    // a descriptor holding all the information about source Vm we're editing in this panel
    private VmBackupConfigDescriptor sourceVm;

    // a descriptor holding all the information about destination Vm
    private VmwareMorDescriptor destinationVm;

    // the jtable within the panel
    private MCTable diskMapTable;

    // our data model displayed in the diskMapTbale
    private VmwareDiskMapTableModel diskMapModel;

    //the disk ordinal selection combo box
    private JComboBox diskComboBox;

    //ItemListener for the disk ordinal combo
    private DiskComboBoxListener diskComboBoxListener;

    //renderer for the disk ordinal combo
    private MyDiskOrdinalComboBoxRenderer diskComboBoxRenderer;
    
    /**
     * constructor
     */
    public VmwareExistingVmDiskMapPanel(AvmgrTreeNode aClient, VmBackupConfigDescriptor aSourceVm) {
        super();
        client = aClient;
        sourceVm = aSourceVm;
        init();
        initDestinationColumns();
        TableUtils.packRows(diskMapTable, 1);
        setTableColWidthsForData();
    }
    
    public VmwareExistingVmDiskMapPanel(AvmgrTreeNode aClient, VmBackupConfigDescriptor aSourceVm, VmwareMorDescriptor destVm) {
        super();
        client = aClient;
        sourceVm = aSourceVm;
        destinationVm = destVm;  
        init();
        initDestinationColumns();
        TableUtils.packRows(diskMapTable, 1);
        setTableColWidthsForData();
    }
    
    private void init() {
    	getExistingVmDiskMapModel();
    	diskMapTable = new MCTable() {
            public void doSetWidthOfCols() {
                //do nothing
            }
            public String getToolTipText(MouseEvent e) {
                String tip = null;
                Point p = e.getPoint( );
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);
                int realColumnIndex = convertColumnIndexToModel(colIndex);

                // Column 4 is the destination disk-number column, and it is compared after
                // converting to the model index, so the tooltip still shows if columns are
                // reordered. Rows whose column-4 value is null get no tooltip.
                if (realColumnIndex == 4 && rowIndex >= 0
                		&& this.getValueAt(rowIndex, colIndex) != null) {
                    tip = "Click to select a disk to match the size.";
                }
                return tip;
            }
        };

        
        GroupableTableColumnModel cm = new GroupableTableColumnModel();
        diskMapTable.setColumnModel(cm);
        // The header is built from the groupable model that was just installed. It has to be set
        // before setModel, so that the model's columns are created in that column model and can
        // then be grouped.
        GroupableTableHeader header = new GroupableTableHeader((GroupableTableColumnModel) diskMapTable.getColumnModel());
        diskMapTable.setTableHeader(header);
        
        diskMapTable.setModel(getExistingVmDiskMapModel());

        //create the groups
        ColumnGroup cgSource = new ColumnGroup("Source");
        ColumnGroup cgDest = new ColumnGroup("Destination");

        // Columns 0 to 3 describe the source disk and columns 4 to 7 the destination disk. The
        // model must have at least eight columns, or getColumn throws.
        cgSource.add(cm.getColumn(0));
        cgSource.add(cm.getColumn(1));
        cgSource.add(cm.getColumn(2));
        cgSource.add(cm.getColumn(3));

        cgDest.add(cm.getColumn(4));
        cgDest.add(cm.getColumn(5));
        cgDest.add(cm.getColumn(6));
        cgDest.add(cm.getColumn(7));

        cm.addColumnGroup(cgSource);
        cm.addColumnGroup(cgDest);

        TableColumn col = null;
        col = diskMapTable.getColumnModel().getColumn(3);
        col.setCellRenderer(new RightAlignmentTableRenderer());

        col = diskMapTable.getColumnModel().getColumn(2);
        col.setCellRenderer(new BackupFileTableCellRenderer());

        col = diskMapTable.getColumnModel().getColumn(6);
        col.setCellRenderer(new BackupFileTableCellRenderer());
        
        MCScrollPane tableScrollPane = new MCScrollPane(diskMapTable);
        setBorder(MCResource.getPanelBorder());
        setLayout(new BorderLayout());
        add(tableScrollPane, BorderLayout.CENTER);
    }
    
    protected void initDestinationColumns() {
        //set cell editor and renderer
        TableColumn col = diskMapTable.getColumnModel().getColumn(4);
        // The editor and the listener are attached to the same combo box that
        // addDestDisksToCombobox later fills through the column-4 editor.
        col.setCellEditor(new DefaultCellEditor(getDiskComboBox()));

        //right align destination disk size
        col = diskMapTable.getColumnModel().getColumn(7);
        col.setCellRenderer(new RightAlignmentTableRenderer());

        //left align destination disk ordinal
        col = diskMapTable.getColumnModel().getColumn(4);
        col.setCellRenderer(new LeftAlignmentTableRenderer());

        //initialize the combo box with an item listener
        getDiskComboBox().addItemListener(getDiskComboBoxListener());
    }
    
    protected VmwareDiskMapTableModel getExistingVmDiskMapModel() {
    	if ( diskMapModel == null ) {
    		diskMapModel = new VmwareDiskMapTableModel(sourceVm, destinationVm);
    	}
    	
        return diskMapModel;
    }
    
    protected void configDestination(VmwareMorDescriptor aDestinationVmMor, VmBackupConfigDescriptor sourceVm) {
    	this.destinationVm = aDestinationVmMor;
        //configure the combo box automatically with the destination disks
        addDestDisksToCombobox(aDestinationVmMor);
        setupDefaultDestTableValues(aDestinationVmMor, sourceVm);
    }
    
    protected void configDestination(VmwareMorDescriptor aDestinationVmMor) {
    	this.destinationVm = aDestinationVmMor;
        //configure the combo box automatically with the destination disks
        addDestDisksToCombobox(aDestinationVmMor);
        setupDefaultDestTableValues(this.sourceVm);
    }
    
    /**
     * Every row shares one cell editor for column 4, so the combo box from row 0 serves as the
     * editor for all rows. Nothing happens when the table has no rows.
     */
    private void addDestDisksToCombobox(VmwareMorDescriptor aDestinationVmMor) {
    	if ( 0 < diskMapTable.getRowCount() ) {
    	    DefaultCellEditor dce = (DefaultCellEditor)diskMapTable.getCellEditor(0, 4);
    	    ItemListener cblst = this.getDiskComboBoxListener();
    	    JComboBox cb = (JComboBox)dce.getComponent();
    	    // The listener is detached while items are removed and re-added. removeAllItems and
    	    // addItem fire selection events, and those would otherwise write destination values
    	    // into whatever row is selected.
    	    cb.removeItemListener(cblst);
    	    cb.removeAllItems();
    	    // Editing takes a double click, so a single click only selects the row that the
    	    // listener later reads through getSelectedRow.
    	    dce.setClickCountToStart(2);
    	    // The items are 1-based disk numbers. A destination with 3 disks offers 1, 2 and 3,
    	    // and the listener maps item n back to list index n-1.
    	    for (int i = 0; i < aDestinationVmMor.getNumDisks(); i++) {
    	    	cb.addItem(new Integer(i+1));
    	    }  
    	    cb.addItemListener(cblst);
    	}    
    }
    
    private void setupDefaultDestTableValues(VmwareMorDescriptor aDestinationVmMor, VmBackupConfigDescriptor sourceVm) {
    	
    	//default behavior is to match order of selected source disks to order of destination disks
    	//HOWEVER if a source disk is not selected but a destination disk is then need to shift the
    	//destination disk index down by the number of non-selected source disks
    	ArrayList<VmDisk> alDstDisks = aDestinationVmMor.getDisks();
    	int numDestDisks = alDstDisks.size();
    	// When the destination has no disks, every destination cell is left as it was.
    	if (0 >= numDestDisks)
    		return;
    	
    	// destDiskNo advances only on selected source disks. With source disks [kept, skipped,
    	// kept] and two destination disks, rows 0 and 2 get destination disks 1 and 2, and row 1
    	// is left untouched.
    	int destDiskNo = 0;    //index into the list of disks of the destination vm
    	int numSrcDisks = sourceVm.getDisks().size();
    	for (int i = 0; i < numSrcDisks; i++) {
    		//get details from source vm that will be used in the backup
    		if (sourceVm.getDisk(i).isSkipped() == false) { //disk is selected
    			VmDisk destDisk = alDstDisks.get(destDiskNo);
    			setupDestRowValues((destDiskNo + 1), i, destDisk);
    			destDiskNo++;
    			// The loop stops once every destination disk has been assigned, so the remaining
    			// selected source rows keep their current destination values.
    			if ( numDestDisks == destDiskNo ) {
    				break;
    			}
    		}
    	}
    }
    
    /**
     * This overload maps each source disk onto itself. Row n gets disk number n+1 and that disk's
     * file, label and size, whether or not the disk is skipped.
     */
    private void setupDefaultDestTableValues(VmBackupConfigDescriptor sourceVm) {
    	int diskNo = 0;
    	int row = 0;
    	ArrayList<VmDisk> alDstDisks = sourceVm.getDisks();
    	for (VmDisk vmDisk : alDstDisks ) {
    		diskNo++;
    		setupDestRowValues(diskNo, row, vmDisk);
    		row++;
    	}
    }
    
    private void setupDestRowValues(int diskNo, int row, VmDisk vmDisk) {
		VmwareDiskMapTableModel vmDiskMapTableModal = getExistingVmDiskMapModel();
		vmDiskMapTableModal.setValueAt(diskNo, row, 4);
		vmDiskMapTableModal.setValueAt(vmDisk.getVmdkBaseFile(), row, 6);

		String label = vmDisk.getLabel();
		vmDiskMapTableModal.setValueAt(label, row, 5);

		// The capacity is stored in KB and multiplied by 1024 to get bytes before formatting. For
		// example, 1048576 KB becomes 1073741824 bytes.
		long capacity = vmDisk.getCapacityInKb();
		vmDiskMapTableModal.setValueAt(ByteUtils.formatUnits(new Long(capacity * 1024)), row, 7);
    	
        //updates the view to show full names (so no column is too short to display the data)
        setTableColWidthsForData();
    }
    
    /**
     * Stops the pending table cell edit, if any.
     */
    protected void endTableEdit() {
        if (diskMapTable == null) return;
        if (diskMapTable.isEditing()) {
            diskMapTable.getCellEditor().stopCellEditing();
        }
    }
    
    /**
     * Validates data before used in backup or mount
     * 	 * - there is a destination disk for the backup
     * 	 * - the destination disk ordinal is unique
     * 	 * - size of destinationd isk is gt than size of source disk
     * @return true if the data is valid, false otherwise
     */
    public boolean isDataValid(ArrayList<VmDisk> destDisks) {
    	int nDisks = sourceVm.getSelectedNumDisks();
    			
    	// Only selected source disks count here. Two selected source disks and two destination
    	// disks pass this check.
    	if (nDisks > this.destinationVm.getDisks().size()) {
    		MCOptionPane.showMessageDialog(this, "Not enough destination disks.", MCGlobals.TITLE, 0);
    		return false;
    	}
    	
        for (VmDisk srcDisk : sourceVm.getDisks()) {
    		//get details from source vm that will be used in the backup
    		if (srcDisk.getCanBackup() && !srcDisk.isSkipped()) { //disk is selected        	       		
		        for (VmDisk destDisk : destDisks) {
		        	//if any destination disk is lt the source disk then bail out
		        	if ((srcDisk.getSrcOrdinal() == destDisk.getSrcOrdinal()) &&
		        			(srcDisk.getCapacityInKb() > destDisk.getCapacityInKb())) {
		        		MCOptionPane.showMessageDialog(this, "Destination disk is not large enough.", MCGlobals.TITLE, 0);
		        		return false;
		        	}
		        }
    		}
        }
    	
        //destination disk ordinal must be unique
        ArrayList<Integer> alOrdinals = new ArrayList<Integer>();
        // The uniqueness check covers every entry in destDisks, including entries that no selected
        // source disk refers to. The first duplicate stops validation and shows a message.
        for (VmDisk d : destDisks ) {
        	if (alOrdinals.contains(d.getOrdinal())) {
        		MCOptionPane.showMessageDialog(this, "Destination disk number must be unique.", MCGlobals.TITLE, 0);
        		return false;
        	}
        	alOrdinals.add(d.getOrdinal());
        }
        return true;
    }
    
    private JComboBox getDiskComboBox() {
        if (diskComboBox == null) {
            diskComboBox = new JComboBox();
            diskComboBox.setFont(diskMapTable.getFont());
        }
        return diskComboBox;
    }

    //get the ItemListener used to know when a disk is selected
    private ItemListener getDiskComboBoxListener() {
        if (diskComboBoxListener == null) {
            diskComboBoxListener = new DiskComboBoxListener();
        }
        return diskComboBoxListener;
    }

    //get the renderer for the disk combobox
    private MyDiskOrdinalComboBoxRenderer getDiskComboBoxRenderer() {
        if (diskComboBoxRenderer == null) {
            diskComboBoxRenderer = new MyDiskOrdinalComboBoxRenderer(getDiskComboBox().getModel());
        }
        return diskComboBoxRenderer;
    }
    
    /**
     * L&F trick to paint the background and foreground.
     */
    public class MyDiskOrdinalComboBoxRenderer extends JComboBox implements TableCellRenderer {

        public MyDiskOrdinalComboBoxRenderer(ComboBoxModel aModel) {
            super(aModel);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            // Select the current value
            setSelectedItem(value);
            return this;
        }
    }
    
    public class DiskComboBoxListener implements ItemListener {

    	public void itemStateChanged(ItemEvent e) {
    		int selectedRow = diskMapTable.getSelectedRow();
    		// Only the SELECTED event of each pair acts. The DESELECTED event for the previous
    		// item is ignored.
    		if (e.getStateChange() == ItemEvent.SELECTED) {
    			int ordinal = ((Integer)e.getItem()).intValue();

    			//find the current ordinal
    			if (selectedRow >= 0) {
    				int currentOrdinal = ((Integer)getExistingVmDiskMapModel().getValueAt(selectedRow, 4)).intValue();
    			}

    			//guard against ordinals that don't make any sense
    			if ( ordinal == 0 || (ordinal - 1) < 0 ) {
                    MCOptionPane.showMessageDialog(VmwareExistingVmDiskMapPanel.this, "Invalid disk ordinal.", MCGlobals.TITLE, 0);
                    return;
                }

    			//get values from the disk based on the selected disk ordinal
    			VmDisk vmDisk = destinationVm.getDisks().get(ordinal - 1);

    			// Change the capacity in the table
    			long capacity = vmDisk.getCapacityInKb();

    			//get filename, if any
    			String vmdkFile = vmDisk.getVmdkBaseFile();

    			String label = vmDisk.getLabel();

    			// With no selected row, only the edit is ended and the selection cleared. No
    			// values are written.
    			if (selectedRow >= 0) {
	    			getExistingVmDiskMapModel().setValueAt(vmdkFile, selectedRow, 6);
	                getExistingVmDiskMapModel().setValueAt(ByteUtils.formatUnits(new Long(capacity * 1024)), selectedRow, 7);
	                getExistingVmDiskMapModel().setValueAt(label, selectedRow, 5);
    			}
    			// The edit is committed and the selection cleared, so a later programmatic
    			// selection does not write into the same row again.
    			endTableEdit();
    			diskMapTable.clearSelection();
    		}
		}
    }
    
    /**
     * Renderer Class used for coloring text on source backup files if they are
     * skipped. Specifically: Text is colored red and bolded && starts with the word 'SKIPPED'
     */
    private class BackupFileTableCellRenderer extends DefaultTableCellRenderer {
        public BackupFileTableCellRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {

            super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);

            /* if value starts with SKIPPED, set content to red font & bolded */
            String txt = (String) value;
            if (null != txt) {
            	// The prefix is tested against VmwareDiskMapTableModel.SKIPPED but is cut and
            	// shown using VMPropertiesTableModel.SKIPPED, so the two constants are assumed to
            	// have the same length and text. Values without the prefix keep the plain text set
            	// by the superclass.
            	if ( txt.startsWith(VmwareDiskMapTableModel.SKIPPED) ) {
            		String tmp = txt.substring(VMPropertiesTableModel.SKIPPED.length(), txt.length());
            		setText("<html><p>" +
            				"<span style='color:red;font-weight:bold' font color=red>" 
            				+ VMPropertiesTableModel.SKIPPED + "</span>"
            				+ tmp + "</p></html>");
            	}
            } else {
            	setText("");
            }
            return this;
        }
    }
    
    public void setTableColWidthsForData() {
    	if ( null != diskMapTable ) {
    		// The column widths are fitted to the current cell contents. The null check matters
    		// because setupDestRowValues can call this before the table exists.
    		diskMapTable.setTableColWidthsForData(this);
    	}
    }
}
