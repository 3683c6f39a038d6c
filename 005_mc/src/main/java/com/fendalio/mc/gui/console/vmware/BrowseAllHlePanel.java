/*
 * Builds a Swing panel where the user picks VMware containers from a sortable table to protect by
 * image backup. The panel also offers Dynamic/Static inclusion radio buttons, a changed block
 * tracking check box and a sub-container toggle. The constructor clears every listener on the
 * shared VmwareEventGenerator, then init() creates the controls and initTable() wraps a
 * BrowseHleTableModel in a TableSorter, lays everything out and sorts by column 0. Callers store
 * the node and view with setSelectedNode and setHostAndClusterView, repopulate through
 * refreshPanelView or refresh, and read results from getSelections, isDynamic and the check box
 * getter.
 */
package com.fendalio.mc.gui.console.vmware;

import com.fendalio.mc.gui.console.BooleanTableCellRenderer;
import com.fendalio.mc.gui.console.BottomAlignmentTableHeaderRenderer;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.VmwareMorDescriptor;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

public class BrowseAllHlePanel extends JPanel {
	private MCSortTable hleTable = null;
	private BrowseHleTableModel hleModel = null;


	private static boolean bDebug = false;
	/**
	 * Set once in the constructor; it decides multi-row selection, the prompt wording, whether
	 * Select All and Clear All exist, and whether refresh() repopulates.
	 */
	private boolean bulkClientAdd;
	/**
	 * Created only in bulk mode, so both buttons stay null otherwise; they are laid out only under
	 * the same check.
	 */
	private MCButton selectAllButton;
	private MCButton clearAllButton;
	
	private BooleanTableCellRenderer convertCheckRenderer = new BooleanTableCellRenderer(); 
	
	/**
	 * Built once when the class loads, so the product name is read from MCResource a single time.
	 */
	private static String UNPROTECTED_VM_STR_MULTIPLE = 
		"Select the containers in the table that will be " +
		"protected by VMware Image Backup in " +MCResource.getProductName() + ":";
	private static String UNPROTECTED_VM_STR_SINGLE = 
		"Select the container in the table that will be " +
		"protected by VMware Image Backup in " +MCResource.getProductName() + ":";
	private static String VC_VIEWS_STRING = "Virtual Machine Container Inclusion";
	private static String CHANGE_BLOCK_STRING = "Virtual Machine Properties";
	private JPanel viewButtonsPanel = null;
	
	/**
	 * Its state is passed to each populateTable call as the flag for including sub-containers.
	 */
	private JCheckBox allDomainsCheckBox = new JCheckBox("Show sub-containers");	
	private JPanel changeBlockPanel = null;
	private JCheckBox changeBlockTrackCheckBox = null;
	private String HLE_STATIC_LABEL = "Static";
	private String HLE_DYNAMIC_LABEL = "Dynamic";
	
	private JRadioButton rdoAddStaticContainer = new JRadioButton(HLE_STATIC_LABEL);	
	private JRadioButton rdoAddDynamicContainer = new JRadioButton(HLE_DYNAMIC_LABEL);
	/**
	 * Mirrors whether Dynamic is selected; it is true from init() onward until the user picks
	 * Static.
	 */
	private boolean dynamicFlag = false;

	/**
	 * Null until setSelectedNode is called, so the model built in initTable starts from a null
	 * node.
	 */
	private VmwareTreeNode selectedNode;
	private String vcDomain;
	private boolean hostsAndClustersView = false;
	/**
	 * Holds the prompt, both option panels and the buttons; kept so refreshPanelView can re-add it
	 * after removeAll().
	 */
	private JPanel tmpPanel;

	public BrowseAllHlePanel(String vcDomain, boolean aBulkAdd) {
		
		this.vcDomain = vcDomain;		
		setBulkAdd(aBulkAdd);
		VmwareEventGenerator.getInstance().removeAllListeners();
		// init() must run before initTable(), which lays out viewButtonsPanel and, in bulk mode,
		// the two buttons that init() creates.
		init();
		
		initTable();
		
	}

	private void init() {
		try {
			if(isBulkAdd())
			{
				selectAllButton = new MCButton("Select All");
				selectAllButton.setMinimumSize(MCResource.getButtonSize());
				selectAllButton.setMaximumSize(MCResource.getButtonSize());
				selectAllButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e)
					{
						doSelectAllHle();
					}
				});
				
				clearAllButton = new MCButton("Clear All");
				clearAllButton.setMinimumSize(MCResource.getButtonSize());
				clearAllButton.setMaximumSize(MCResource.getButtonSize());
				clearAllButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e)
					{
						doClearAllHle();
					}
				});				
			}

			allDomainsCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					handleAllDomainCheck();
				}
			});
			
            // Grouping makes the two radio buttons mutually exclusive.
            ButtonGroup btnGroup = new ButtonGroup();
            btnGroup.add(rdoAddDynamicContainer);
            btnGroup.add(rdoAddStaticContainer);
            
            // container type radio buttons
            viewButtonsPanel = new JPanel(new GridBagLayout());
			
			viewButtonsPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), VC_VIEWS_STRING, TitledBorder.LEFT, TitledBorder.TOP));   
			
			{
			    // Fixed 270 by 82 size; the width matches the 270 of the change block panel placed
			    // beside it.
			    Dimension d = new Dimension(270, 82);
			    viewButtonsPanel.setMinimumSize(d);
			    viewButtonsPanel.setPreferredSize(d);
			    viewButtonsPanel.setMaximumSize(d);
			}
			
            GridBagConstraints row1 = new GridBagConstraints();
			row1.gridx = 1;
			row1.gridy = 1;
			row1.weightx = 1.0;
			row1.anchor = GridBagConstraints.NORTHWEST;
			row1.fill = GridBagConstraints.LINE_END;
			row1.insets = new Insets(0, 15, 2, 5);
			viewButtonsPanel.add(rdoAddDynamicContainer, row1);
			
			GridBagConstraints row2 = new GridBagConstraints();
			row2.gridx = 1;
			row2.gridy = 2;
			row2.weightx = 1.0;
			row2.weighty = 1.0;
			row2.anchor = GridBagConstraints.NORTHWEST;
			row2.fill = GridBagConstraints.NONE;
			row2.insets = new Insets(0, 15, 10, 5);
			viewButtonsPanel.add(rdoAddStaticContainer, row2);
			// Dynamic is the default choice, so dynamicFlag starts true.
			rdoAddDynamicContainer.setSelected(true);
			dynamicFlag = rdoAddDynamicContainer.isSelected();
			
			rdoAddDynamicContainer.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					doAddTypeAction();
				}
			});
			
			rdoAddStaticContainer.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					doAddTypeAction();
				}
			});
			
		} catch (Exception e) {
			// A failure while building the controls is logged, not thrown, so the constructor
			// still goes on to initTable().
			MCException.logException(e);
		}
	}

	private void initTable() {
		// At construction selectedNode is still null and hostsAndClustersView false; real rows
		// arrive later through refreshPanelView or handleAllDomainCheck.
		hleModel = new BrowseHleTableModel(selectedNode, vcDomain, hostsAndClustersView, allDomainsCheckBox.isSelected());

		hleTable = new MCSortTable(hleModel) {
			public void tableChanged(TableModelEvent e) {
				super.tableChanged(e);
				repaint();
			}

			public void doTableSort(int col, Integer order) {
				doTableSorting(col, order);
			}

			public boolean isColumnSortable(int col) {
				return true;
			}

			// Left empty so the base table sets no column widths; setTableColWidthsForData sizes
			// them after repopulating.
			public void doSetWidthOfCols() {
			} // we do our own

			/**
			 * We override changeSelection() so that rows that are proxies or rendered
			 * disabled are skipped.  The search moves in the direction of travel; if it
			 * runs off the end of the table, the current selection row is used instead.
			 */
			public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
				
				// The table's model is the TableSorter installed below, so both casts depend on
				// that wrapping.
				TableSorter sorter = (TableSorter) getModel();
				BrowseHleTableModel model = (BrowseHleTableModel) sorter.getModel();
				VmwareMorDescriptor n = (VmwareMorDescriptor) model.getObjectAt(rowIndex);

				int currentIndex = this.getSelectedRow();

				boolean bForward = false;
				
				// Only a move to the very next row counts as forward; any other target searches
				// backward toward the current row. Example: current row 2, click on disabled row
				// 7, row 6 disabled, row 5 enabled: the loop visits 7, 6, 5 and selects 5.
				if(rowIndex == currentIndex+1)
				{
					bForward = true;
				}
				
				//move toward the current row if we can
				while((n.getIsProxy() || n.getRenderDisabled()) && rowIndex != currentIndex)
				{
					//try going forward
					if(bForward)
					{
						//if we're at the end
						if(rowIndex == (this.getRowCount()-1))
						{
							//point at current instead and try again
							rowIndex = currentIndex;
						}
						else
						{
							rowIndex++;
							n = (VmwareMorDescriptor)model.getObjectAt(rowIndex);
						}
					}
					//try going backward
					else
					{
						//if we're at the top moving backward
						if(rowIndex <= 0)
						{ 
							//point at current instead and try again
							rowIndex = currentIndex;
						}
						else
						{
							rowIndex--;
							n = (VmwareMorDescriptor)model.getObjectAt(rowIndex);
						}
					}
				}

				super.changeSelection(rowIndex, columnIndex, toggle, extend);
			}
			
			
			/**
			 * We override editCellAt() so we can also check if the current row is enabled
			 */
			public boolean editCellAt(int row, int column) {
				TableSorter sorter = (TableSorter) getModel();
				BrowseHleTableModel model = (BrowseHleTableModel) sorter.getModel();
				VmwareMorDescriptor n = (VmwareMorDescriptor) model.getObjectAt(row);

				// Short-circuit order means the base editor is never started for proxy or disabled
				// rows.
				return !n.getIsProxy() && !n.getRenderDisabled() && super.editCellAt(row, column);
			}

			
			/**
			 * We override editCellAt() so we can also check if the current row is enabled
			 */
			public boolean editCellAt(int row, int column, EventObject e) {
				TableSorter sorter = (TableSorter) getModel();
				BrowseHleTableModel model = (BrowseHleTableModel) sorter.getModel();
				VmwareMorDescriptor n = (VmwareMorDescriptor) model.getObjectAt(row);

				// Same guard as the two-argument form, for edits started by an event such as a
				// click.
				return !n.getIsProxy() && !n.getRenderDisabled() && super.editCellAt(row, column, e);
			}
		};

		if (isBulkAdd()) {
			// Bulk mode lets the user pick many containers at once; otherwise one row at a time
			// can be selected.
			hleTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		} else {
			hleTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}

		// The sorter wraps hleModel and becomes the table's model; the sorting, selection and edit
		// code casts getModel() back to TableSorter.
		TableSorter sorter = new TableSorter(hleModel);
		hleTable.setModel(sorter);
		hleTable.setColumnSelectionAllowed(false);

		// Gives the model a reference to the sorter that wraps it.
		hleModel.setSorter(sorter);
		
		// Header height is fixed at 35 pixels, with width equal to the summed column widths.
		hleTable.getTableHeader()
				.setPreferredSize(
						new Dimension(hleTable.getColumnModel().getTotalColumnWidth(), 35));
		hleTable.getTableHeader().setDefaultRenderer(new BottomAlignmentTableHeaderRenderer());
		// Keeps the change tracking box in step with the selection and drops disabled rows from
		// any selection.
		hleTable.getSelectionModel().addListSelectionListener(new DisabledRowsListSelectionListener());
		TableColumnModel cm = hleTable.getColumnModel();
		DisableHleClientTableCellRenderer disableHleCellRenderer = new DisableHleClientTableCellRenderer();
		// Only the first two columns get the renderer that draws disabled rows.
		cm.getColumn(0).setCellRenderer(disableHleCellRenderer);
		cm.getColumn(1).setCellRenderer(disableHleCellRenderer);
		
		// lay out components
		tmpPanel = new JPanel(new GridBagLayout());
		
		// make unprotected VMs label
		GridBagConstraints row0 = new GridBagConstraints();
		row0.gridx = 1;
		row0.gridy = 1;
		row0.weightx = 1.0;
		// The label spans grid columns 1 to 3, so it sits above both option panels and the
		// buttons.
		row0.gridwidth = 3;
		row0.anchor = GridBagConstraints.NORTHWEST;
		row0.fill = GridBagConstraints.LINE_END;
		row0.insets = new Insets(14, 10, 6, 20);
		if (isBulkAdd()) {
			tmpPanel.add(new JLabel(UNPROTECTED_VM_STR_MULTIPLE), row0);
		} else {
			tmpPanel.add(new JLabel(UNPROTECTED_VM_STR_SINGLE), row0);
		}
		
		// make new views panel
		GridBagConstraints row1 = new GridBagConstraints();
		row1.gridx = 1;
		row1.gridy = 2;
		row1.weightx = 0.0;
		row1.anchor = GridBagConstraints.NORTHWEST;
		row1.fill = GridBagConstraints.LINE_END;
		// padding between this panel and the change block panel
		row1.insets = new Insets(0, 15, 0, 4);
		tmpPanel.add(viewButtonsPanel, row1);
		
		// make new change block panel
		row1.gridx = 2;
		row1.gridy = 2;
		row1.weightx = 1.0;
		row1.weighty = 1.0;
		// Spanning columns 2 and 3 places this panel above where Select All and Clear All go in
		// row 3.
		row1.gridwidth = 2;
		row1.anchor = GridBagConstraints.NORTHWEST;
		row1.fill = GridBagConstraints.LINE_END;
		row1.insets = new Insets(0, 4, 0, 20);
		tmpPanel.add(getChangeBlockPanel(), row1);
		
		// make all domains checkbox
		GridBagConstraints row2 = new GridBagConstraints();
		row2.gridx = 1;
		row2.gridy = 3;
		row2.weightx = 1.0;
		row2.anchor = GridBagConstraints.NORTHWEST;
		row2.fill = GridBagConstraints.LINE_END;
		row2.insets = new Insets(4, 15, 8, 10);
		tmpPanel.add(allDomainsCheckBox, row2);
		
		// make select and clear buttons
		if(isBulkAdd()){
			row2.gridx = 2;
			row2.gridy = 3;
			row2.weightx = 1.0;
			row2.anchor = GridBagConstraints.NORTHEAST;
			row2.fill = GridBagConstraints.LINE_START;
			row2.insets = new Insets(2, 0, 10, 8);
			tmpPanel.add(selectAllButton, row2);
			
			row2.gridx = 3;
			row2.gridy = 3;
			row2.weightx = 0.0;
			row2.anchor = GridBagConstraints.NORTHEAST;
			row2.fill = GridBagConstraints.LINE_START;
			row2.insets = new Insets(2, 0, 10, 12);
			tmpPanel.add(clearAllButton, row2);
		}
		
		setLayout(new BorderLayout());
		add(tmpPanel, BorderLayout.NORTH);
		
		MCScrollPane sp = new MCScrollPane(hleTable);
		add(sp, BorderLayout.CENTER);
		setMinimumSize(new Dimension(500, 500));
		// Initial ascending sort on column 0; it needs hleTable's model to already be the
		// TableSorter.
		doTableSorting(0, MCSortTable.ORDER_ASCENDING);
	}
	
	private void doAddTypeAction(){
		// Called by both radio buttons; reading Dynamic's state is enough because the group keeps
		// one of them selected.
		dynamicFlag = rdoAddDynamicContainer.isSelected();
	}
	
	public void populate() throws Exception {
		
	}
	
	protected void refreshPanelView(VmwareTreeNode node) {
		// A null or root node leaves the panel unchanged. Otherwise the model is repopulated with
		// the current view flag and sub-container setting, and the components are removed and
		// re-added with a new scroll pane around the same table.
		if (null != node && !node.isRoot()) {
			removeAll();
			hleModel.setHostsAndClustersView(hostsAndClustersView);
			hleModel.populateTable(node, vcDomain, allDomainsCheckBox.isSelected());
			
	        // lay out components

			add(tmpPanel, BorderLayout.NORTH);
			
			MCScrollPane sp = new MCScrollPane(hleTable);
			add(sp, BorderLayout.CENTER);
			setMinimumSize(new Dimension(500, 500));	
		}
	}
	
	private void doTableSorting(int col, Integer order) {
        try {
			TableSorter sorter = (TableSorter) hleTable.getModel();
			// Any order other than ORDER_ASCENDING sorts descending; a failure, such as a null
			// order, is logged, not thrown.
			sorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));
        } catch (Exception e) {
			MCException.logException(e);
        }
	}
	
    public ArrayList<VmwareMorDescriptor> getSelections() {
        // Selected row indexes are looked up in hleModel; with nothing selected the list comes
        // back empty.
        int[] selectedRows = hleTable.getSelectedRows();
		ArrayList<VmwareMorDescriptor> al = new ArrayList<VmwareMorDescriptor>();
		for (int i=0; i<selectedRows.length; i++) {
			VmwareMorDescriptor mor = (VmwareMorDescriptor) hleModel.getObjectAt(selectedRows[i]);
			al.add(mor);
		}
		
		return al;
    }
    
    
	private void setBulkAdd(boolean aBulkAdd)
	{
		bulkClientAdd = aBulkAdd;
	}
	
	private boolean isBulkAdd()
	{
		return bulkClientAdd;
	}
	
	private void handleAllDomainCheck(){
		
		try
		{
			// The wait cursor is restored in finally even if populateTable throws. In that case
			// the column widths are not recomputed, because the exception leaves the method first.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			// Both branches repopulate from selectedNode; only the sub-container flag differs, and
			// it comes from the check box.
			if (null != allDomainsCheckBox && allDomainsCheckBox.isSelected()) {
				((BrowseHleTableModel) ((TableSorter) hleTable.getModel()).getModel()).populateTable(selectedNode, vcDomain, true);
			}
			else{
				((BrowseHleTableModel) ((TableSorter) hleTable.getModel()).getModel()).populateTable(selectedNode, vcDomain, false);
			}
		}
		finally
		{
			setCursor(Cursor.getDefaultCursor());
		}	
		
		setTableColWidthsForData();
	}
	
	private void doSelectAllHle()
	{
		// select all of the rows in the table and update the table's UI
		TableSorter sorter = (TableSorter) hleTable.getModel();
		BrowseHleTableModel vmTableModel = (BrowseHleTableModel) sorter.getModel();
		// The data change is fired first, so any selection reset it causes happens before the full
		// range is selected. Disabled rows selected here are dropped again by
		// DisabledRowsListSelectionListener.
		vmTableModel.fireTableDataChanged();
		int count = hleTable.getRowCount();
		// With no rows, setRowSelectionInterval would get the invalid range 0 to -1, so an empty
		// table is skipped.
		if (count > 0)
		{
			hleTable.setRowSelectionInterval(0, count - 1);
		}
	}
	
	protected void doClearAllHle() {
		
		TableSorter sorter = (TableSorter) hleTable.getModel();
		BrowseHleTableModel hleTableModel = (BrowseHleTableModel) sorter.getModel();
		// Clears the selection first, then fires a data change so the table repaints.
		hleTable.clearSelection();
		hleTableModel.fireTableDataChanged();
	}
	
    public void refresh() {
        // Only bulk mode repopulates; in single mode refresh() does nothing.
        if (isBulkAdd()) {
        	handleAllDomainCheck();
        }
    }
    
    private JPanel getChangeBlockPanel(){
    	// Built once and cached. initTable adds it to the layout, which also creates the check box
    	// that the selection listener writes to.
    	if( changeBlockPanel == null ){
    		changeBlockPanel = new JPanel(new GridBagLayout());
    		
    		changeBlockPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), 
					CHANGE_BLOCK_STRING, TitledBorder.LEFT, TitledBorder.TOP));   
    		
    		{
    		    Dimension d = new Dimension(270, 58);
    		    changeBlockPanel.setMinimumSize(d);
    		    changeBlockPanel.setPreferredSize(d);
    		    changeBlockPanel.setMaximumSize(d);
    		}    			
        	
    		// make change block checkbox
    		{
	    		GridBagConstraints row1col1 = new GridBagConstraints();
	    		row1col1.gridx = 1;
	    		row1col1.gridy = 1;
	    		row1col1.weightx = 1.0;
	    		row1col1.weighty = 1.0;
	    		row1col1.anchor = GridBagConstraints.NORTHWEST;
	    		row1col1.fill = GridBagConstraints.LINE_END;
	    		row1col1.insets = new Insets(0, 12, 6, 5);
	    		changeBlockPanel.add(getChangeBlockTrackingCheckBox(), row1col1);    			
    		}  		
    	}	
    	return changeBlockPanel;
    }
    
    public JCheckBox getChangeBlockTrackingCheckBox() {
    	if( changeBlockTrackCheckBox == null ){
    		// Created lazily and starts unchecked. The selection listener reads the field
    		// directly, so it must first be created through this getter, as getChangeBlockPanel
    		// does during initTable.
    		changeBlockTrackCheckBox = new JCheckBox("Enable changed block tracking");
    		changeBlockTrackCheckBox.setSelected(false);
    	}
		return changeBlockTrackCheckBox;
	}
    
    /**
     * Keeps the changed block tracking check box in step with the selection
     * (a single selected row shows its own change tracking state) and
     * deselects every selected row that is rendered disabled.
     */
	public class DisabledRowsListSelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
			// Ignores the in-between events fired while the user is still dragging a selection.
			if (e.getValueIsAdjusting())
				return;

			DefaultListSelectionModel hleListSelectionModel = (DefaultListSelectionModel) e.getSource();
			if (!hleListSelectionModel.isSelectionEmpty()) {
				int[] selectedRows = hleTable.getSelectedRows();
				// One row shows that container's own tracking state, or false if it has no
				// descriptor. Several rows set the box checked, because the length is always above
				// zero in this branch.
				if (selectedRows.length == 1) {
					boolean changeBlockTracking = false;
					VmwareMorDescriptor vmMorDescriptor = (VmwareMorDescriptor)hleModel.getObjectAt(selectedRows[0]);
					if (vmMorDescriptor != null) {
						changeBlockTracking = vmMorDescriptor.getChangeTrackingEnabled();	
					}						
					changeBlockTrackCheckBox.setSelected(changeBlockTracking);
				}
				else {
					changeBlockTrackCheckBox.setSelected(selectedRows.length > 0);
				}
				// Removing a row from the selection fires this listener again with the smaller
				// selection.
				for (int i = 0; i < selectedRows.length; i++) {
					VmwareMorDescriptor vmMorDescriptor = (VmwareMorDescriptor)hleModel.getObjectAt(selectedRows[i]);
					if (vmMorDescriptor.getRenderDisabled()) {
						hleTable.removeRowSelectionInterval(selectedRows[i], selectedRows[i]);
					}
				}
			}
			else {
				changeBlockTrackCheckBox.setSelected(false);
			}
		}
	}
	
	/**
	 * Delegates to the table's own width fitting, passing this panel.
	 */
	public void setTableColWidthsForData(){
		hleTable.setTableColWidthsForData(this);
	}

	/**
	 * Stored only; the next sub-container toggle or bulk-mode refresh() repopulates from this
	 * node.
	 */
	protected void setSelectedNode(VmwareTreeNode selectedNode) {
		this.selectedNode = selectedNode;
	}

	/**
	 * Stored only; read by the next refreshPanelView call.
	 */
	protected void setHostAndClusterView(boolean hostsAndClustersView) {
		this.hostsAndClustersView  = hostsAndClustersView;
	}

	/**
	 * True when Dynamic is the chosen inclusion type.
	 */
	public boolean isDynamic() {
		return dynamicFlag;
	}
}
