/*
 * Builds a panel whose table maps each disk of a backed-up source VM to a destination datastore
 * and disk size for a new VM. The constructor fills the table model from the source disks,
 * installs a combo box as the datastore editor, copies each source size into the destination size,
 * then sizes rows and columns. configDestination fills the combo and preselects a datastore per
 * disk, and a listener on the combo refreshes the selected row's free space from the list given to
 * setDataStoreList. isDataValid checks the mapping against disk capacities and remaining datastore
 * free space, and getDestinationDisks asks the VMware proxy for new VMDK file names.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.gui.console.ColumnGroup;
import com.fendalio.mc.gui.console.GroupableTableColumnModel;
import com.fendalio.mc.gui.console.GroupableTableHeader;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.RightAlignmentTableRenderer;
import com.fendalio.mc.gui.console.TableUtils;
import com.fendalio.mc.util.ByteUtils;
import com.fendalio.mc.vmware.VmBackupConfigDescriptor;
import com.fendalio.mc.vmware.VmDisk;
import com.fendalio.mc.vmware.VmwareDataStoreDescriptor;
import com.fendalio.mc.vmware.VmwareMorDescriptor;
import com.fendalio.mc.vmware.VmwareVirtualCenterDescriptor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class VmwareNewVmDiskMapPanel extends JPanel {
	private static final long						serialVersionUID			= -4559137840447915275L;

	/**
	 * Owner window for exception dialogs raised by the proxy calls.
	 */
	protected Window								parent;
	protected VmBackupConfigDescriptor				sourceVm;
	/**
	 * Read by init and passed to the table model; the datastore lookup in init runs only when it
	 * is non-null.
	 */
	protected VmwareMorDescriptor					destinationVm;

	private MCTable									diskMapTable;
	protected VmwareNewVmDiskMapTableModel			diskMapModel;

	private JComboBox								datastoreComboBox;
	private DatastoreComboBoxRenderer				datastoreComboBoxRenderer;
	private DatastoreComboBoxListener				datastoreComboListener;

	/**
	 * Supplied by setDataStoreList and read only by the combo listener to find free space; it is
	 * separate from the list passed to configDestination.
	 */
	private ArrayList<VmwareDataStoreDescriptor>	dataStoreList;

	/**
	 * One shared combo instance renders every datastore cell; each call empties it and adds only
	 * that cell's value, so the closed combo shows the cell's datastore.
	 */
	public class DatastoreComboBoxRenderer extends JComboBox implements TableCellRenderer {

		public DatastoreComboBoxRenderer() {
			super();
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			setFont(table.getFont());
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			// Clearing first keeps the renderer at a single item, otherwise items from earlier
			// rows would pile up.
			if (this.getItemCount() > 0) {
				this.removeAllItems();
			}

			addItem(value);
			setSelectedItem(value);

			return this;
		}
	}

	/**
	 * The order matters: init builds the model and table, initDestinationDisks needs the table's
	 * column model, and row packing and column widths need the filled data. Both init helpers are
	 * overridable and run from here.
	 */
	public VmwareNewVmDiskMapPanel(VmBackupConfigDescriptor aSourceVm) {
		sourceVm = aSourceVm;

		init();
		initDestinationDisks();
		TableUtils.packRows(diskMapTable, 1);

		setTableColWidthsForData();
	}

	/**
	 * Builds the table which manages the source-destination disk mapping
	 * and lays out the panel.
	 */
	private void init() {
		getNewVmDiskMapModel();

		diskMapTable = new MCTable() {
			@Override
			public String getToolTipText(MouseEvent e) {
				String tip = null;
				Point p = e.getPoint();
				int rowIndex = rowAtPoint(p);
				int colIndex = columnAtPoint(p);

				if (colIndex < 0 || (colIndex >= this.getModel().getColumnCount()) || rowIndex < 0 || (rowIndex >= this.getModel().getRowCount())) {
					return null;
				}
				Object o = getValueAt(rowIndex, colIndex);
				if (o != null) {
					switch (colIndex) {
					case VmwareNewVmDiskMapTableModel.DST_DATASTORE:
						tip = ((VmwareDataStoreDescriptor) o).getName();
						break;
					case VmwareNewVmDiskMapTableModel.DST_SIZE:
						tip = o.toString();
						break;
					}
				}
				return tip;
			}

			@Override
			public Dimension getPreferredScrollableViewportSize() {
				// Returning the full preferred size lets the scroll pane show the whole table
				// without an inner scroll region.
				return getPreferredSize();
			}

			// Left empty so that MCTable does not set its own widths; widths come from
			// setTableColWidthsForData.
			@Override
			public void doSetWidthOfCols() {
			}

		};

		// set up the groupable column model and header
		GroupableTableColumnModel cm = new GroupableTableColumnModel();
		diskMapTable.setColumnModel(cm);
		// The header takes the groupable model so it can draw the group captions above the column
		// names.
		GroupableTableHeader header = new GroupableTableHeader((GroupableTableColumnModel) diskMapTable.getColumnModel());
		diskMapTable.setTableHeader(header);
		// The model is set after the column model so the columns created from it land in the
		// groupable model that the groups below refer to.
		diskMapTable.setModel(getNewVmDiskMapModel());

		// Columns 0 to 3 are SRC_DISK, SRC_LABEL, SRC_VMDK_FILE and SRC_SIZE, so the header reads
		// Source over them and Destination over Datastore (name, free space) and Disk (size).
		ColumnGroup cgSource = new ColumnGroup("Source");
		cgSource.add(cm.getColumn(0));
		cgSource.add(cm.getColumn(1));
		cgSource.add(cm.getColumn(2));
		cgSource.add(cm.getColumn(3));

		ColumnGroup cgDest = new ColumnGroup("Destination");

		ColumnGroup cgDestDatastore = new ColumnGroup("Datastore");
		cgDestDatastore.add(cm.getColumn(VmwareNewVmDiskMapTableModel.DST_DATASTORE));
		cgDestDatastore.add(cm.getColumn(VmwareNewVmDiskMapTableModel.DST_FREESPACE));
		cgDest.add(cgDestDatastore);

		ColumnGroup cgDisk = new ColumnGroup("Disk");
		cgDisk.add(cm.getColumn(VmwareNewVmDiskMapTableModel.DST_SIZE));
		cgDest.add(cgDisk);

		cm.addColumnGroup(cgSource);
		cm.addColumnGroup(cgDest);

		// renderers for the size and backup file columns
		TableColumn col = diskMapTable.getColumnModel().getColumn(VmwareNewVmDiskMapTableModel.SRC_SIZE);
		col.setCellRenderer(new RightAlignmentTableRenderer());

		col = diskMapTable.getColumnModel().getColumn(VmwareNewVmDiskMapTableModel.DST_SIZE);
		col.setCellRenderer(new RightAlignmentTableRenderer());

		col = diskMapTable.getColumnModel().getColumn(VmwareNewVmDiskMapTableModel.SRC_VMDK_FILE);
		col.setCellRenderer(new BackupFileTableCellRenderer());

		// Fetches the virtual center of the destination VM, then that VM's datastores, and
		// preselects one per disk.
		if (destinationVm != null) {
			try {
				VmwareVirtualCenterDescriptor vc = Proxy.getVmwareInstance().getVirtualCenterByCid(destinationVm.getVcCID());
				ArrayList<VmwareDataStoreDescriptor> dList = Proxy.getVmwareInstance().getDataStoresByVm(vc.getCid(), destinationVm);
				configDestination(dList);
			}
			catch (Exception ex) {
				MCExceptionHandler.handleException(parent,ex);
			}
		}

		MCScrollPane tableScrollPane = new MCScrollPane(diskMapTable);

		setBorder(MCResource.getPanelBorder());
		setLayout(new BorderLayout());
		add(tableScrollPane, BorderLayout.CENTER);
	}

	/**
	 * Lazily creates the disk map table model.
	 */
	protected VmwareNewVmDiskMapTableModel getNewVmDiskMapModel() {
		// Returned lazily so that a subclass override can supply its own model type while init and
		// initDestinationDisks still go through this one accessor.
		if (diskMapModel == null) {
			diskMapModel = new VmwareNewVmDiskMapTableModel(sourceVm, destinationVm);
		}
		return diskMapModel;
	}

	/**
	 * Installs the combo as editor and the shared combo renderer on the datastore column, then
	 * copies each row's source size text into its destination size.
	 */
	protected void initDestinationDisks() {
		TableColumn col = diskMapTable.getColumnModel().getColumn(VmwareNewVmDiskMapTableModel.DST_DATASTORE);
		col.setCellEditor(new DefaultCellEditor(getDataStoreComboBox()));
		col.setCellRenderer(getDataStoreComboBoxRenderer());

		int tblRow = 0;
		for (int i = 0; i < sourceVm.getNumDisks(); i++) {
			String srcSize = (String) getNewVmDiskMapModel().getValueAt(tblRow, VmwareNewVmDiskMapTableModel.SRC_SIZE);
			getNewVmDiskMapModel().setValueAt(srcSize, tblRow, VmwareNewVmDiskMapTableModel.DST_SIZE); // set the destination disk size

			tblRow++;
		}
		// The listener is added last, so datastores added to the combo during construction fire no
		// free-space updates.
		getDataStoreComboBox().addItemListener(getDatastoreComboBoxListener());
	}

	/**
	 * A null list leaves the combo empty and the table unchanged.
	 */
	protected void configDestination(List<VmwareDataStoreDescriptor> dataStoreList) {
		getDataStoreComboBox().removeAllItems();

		if (null == dataStoreList) {
			return;
		}

		for (VmwareDataStoreDescriptor dataStoreDesc : dataStoreList) {
			getDataStoreComboBox().addItem(dataStoreDesc);
		}

		int tblRow = 0;
		// For each disk picks the datastore whose name equals the disk's base datastore ignoring
		// case, falling back to index 0; for example base "ds2" against the list [ds1, DS2] gives
		// nPos 1, and a null base or no match gives ds1.
		for (int i = 0; i < sourceVm.getNumDisks(); i++) {
			int nPos = 0;
			VmDisk disk = sourceVm.getDisk(i);
			String sourceName = disk.getVmdkBaseDatastore();
			if (null != sourceName) {
				for (int j = 0; j < dataStoreList.size(); j++) {
					if (0 == sourceName.compareToIgnoreCase(dataStoreList.get(j).getName())) {
						nPos = j;
						break;
					}
				}
			}
			getNewVmDiskMapModel().setValueAt(dataStoreList.get(nPos), tblRow, VmwareNewVmDiskMapTableModel.DST_DATASTORE);
			// The free-space cell shows the chosen datastore's free bytes formatted by ByteUtils.
			getNewVmDiskMapModel().setValueAt(ByteUtils.formatUnits(Long.valueOf(dataStoreList.get(nPos).getFreeSpaceInBytes())), tblRow, VmwareNewVmDiskMapTableModel.DST_FREESPACE);
			tblRow++;
		}

		setTableColWidthsForData();
	}

	private JComboBox getDataStoreComboBox() {
		if (datastoreComboBox == null) {
			// Outside doLayout, getSize reports at least the preferred width, so callers that read
			// it, such as the drop-down list, can be wider than a narrow table cell; during
			// doLayout the real size is returned so the combo's own parts fit the cell.
			datastoreComboBox = new JComboBox() {
				private boolean	realSize;

				@Override
				public Dimension getSize() {
					Dimension size = super.getSize();
					if (realSize) {
						return size;
					}
					Dimension pref_size = getPreferredSize();
					if (pref_size.width < size.width) {
						pref_size.width = size.width;
					}
					return pref_size;
				}

				@Override
				public void doLayout() {
					realSize = true;
					super.doLayout();
					realSize = false;
				}
			};
			datastoreComboBox.setRenderer(new ListCellRenderer() {
				@Override
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					DefaultListCellRenderer dRenderer = new DefaultListCellRenderer();

					Component sRender = dRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					// Datastores that report not accessible are drawn disabled in the list; they
					// can still be chosen, and isDataValid rejects them later.
					if (value instanceof VmwareDataStoreDescriptor && !((VmwareDataStoreDescriptor) value).getAccessible()) {
						sRender.setEnabled(false);
					}
					else {
						sRender.setEnabled(true);
					}

					return sRender;
				}
			});
		}

		return datastoreComboBox;
	}

	private DatastoreComboBoxRenderer getDataStoreComboBoxRenderer() {
		if (datastoreComboBoxRenderer == null) {
			datastoreComboBoxRenderer = new DatastoreComboBoxRenderer();
		}

		return datastoreComboBoxRenderer;
	}

	public class DatastoreComboBoxListener implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {
			// Reacts only to the newly selected item, not to the deselection event that precedes
			// it.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				// reset the free space for new selected datastore
				int selectedRow = diskMapTable.getSelectedRow();
				// With no table row selected there is no row to update.
				if (0 > selectedRow) {
					return;
				}

				// Stopping the edit commits the combo choice into the model, so the read below
				// returns the new datastore rather than the old one.
				endTableEdit(); // otherwise, the value won't be set into the model
				VmwareDataStoreDescriptor selectedDataStore = (VmwareDataStoreDescriptor) getNewVmDiskMapModel().getValueAt(selectedRow, VmwareNewVmDiskMapTableModel.DST_DATASTORE);

				if (null == selectedDataStore || selectedDataStore.getName() == null || selectedDataStore.getName().equals("")) {
					return;
				}

				// The free space comes from the list given to setDataStoreList, matched by name
				// ignoring case; without that list or a match the cell keeps its value.
				if (null != dataStoreList) {
					for (VmwareDataStoreDescriptor dataStoreDesc : dataStoreList) {
						if (selectedDataStore.getName().equalsIgnoreCase(dataStoreDesc.getName())) {
							getNewVmDiskMapModel().setValueAt(ByteUtils.formatUnits(Long.valueOf(dataStoreDesc.getFreeSpaceInBytes())), selectedRow, VmwareNewVmDiskMapTableModel.DST_FREESPACE);
							return;
						}
					}
				}
			}
		}
	}

	private ItemListener getDatastoreComboBoxListener() {
		if (null == datastoreComboListener) {
			datastoreComboListener = new DatastoreComboBoxListener();
		}

		return datastoreComboListener;
	}

	/**
	 * Stops the current edit only when the table exists and is editing; the edited cell does not
	 * matter.
	 */
	protected void endTableEdit() {
		// don't care about which cell is being edited, just stop the edit if any
		if (!(diskMapTable == null) && !(diskMapTable.isEditing() == false)) {
			diskMapTable.getCellEditor().stopCellEditing();
		}
	}

	/**
	 * Returns true only if the destination list matches the source disk count and each disk has a
	 * non-empty datastore, an accessible table datastore, and, unless skipped, at least its source
	 * capacity and enough free space left; the first failure shows a message and returns false.
	 */
	public boolean isDataValid(ArrayList<VmDisk> aDestinationDiskArray) {
		// Remaining free bytes per datastore, so disks sharing a datastore draw down the same
		// budget.
		HashMap<VmwareDataStoreDescriptor, Long> datastoreFreespaceMap = new HashMap<VmwareDataStoreDescriptor, Long>();

		int numSourceDisks = sourceVm.getNumDisks();
		// basic checking
		if (numSourceDisks != aDestinationDiskArray.size()) {
			MCOptionPane.showMessageDialog(this, "Invalid number of disks for the destination.");
			return false;
		}

		int nRowNo = 0;

		for (int i = 0; i < numSourceDisks; i++) {
			VmDisk destDisk = aDestinationDiskArray.get(i);
			VmwareDataStoreDescriptor vdsdFromTable = (VmwareDataStoreDescriptor) getNewVmDiskMapModel().getValueAt(nRowNo, VmwareNewVmDiskMapTableModel.DST_DATASTORE);
			if (destDisk.getVmdkDatastore() == null || destDisk.getVmdkDatastore().equals("")) {
				MCOptionPane.showMessageDialog(this, "Invalid datastore for disk " + (i + 1) + ".");
				return false;
			}
			if (vdsdFromTable != null && !vdsdFromTable.getAccessible()) {
				MCOptionPane.showMessageDialog(this, "Datastore " + vdsdFromTable.getName() + " is inactive.");
				return false;
			}

			if (!destDisk.isSkipped() && (destDisk.getCapacityInKb() < sourceVm.getDisk(i).getCapacityInKb())) {
				MCOptionPane.showMessageDialog(this, "Insufficient destination capacity for disk " + (i + 1) + ".");
				return false;
			}

			if (vdsdFromTable != null) {
				// Capacity in KB becomes bytes; for example 62914560 KB is 64424509440 bytes.
				long curDestDiskCapacityInBytes = destDisk.getCapacityInKb() * 1024L;
				long currentFreeSpace = 0;
				if (datastoreFreespaceMap.containsKey(vdsdFromTable)) {
					currentFreeSpace = datastoreFreespaceMap.get(vdsdFromTable);
				}
				else {
					currentFreeSpace = vdsdFromTable.getFreeSpaceInBytes();
				}
				// A skipped disk consumes no space, but its datastore's current remainder is still
				// recorded. For example, with 100 GB free and two 60 GB disks on it, the first
				// leaves 40 GB and the second fails.
				if (!destDisk.isSkipped()) {
					if (currentFreeSpace - curDestDiskCapacityInBytes < 0) {
						MCOptionPane.showMessageDialog(this, "Disk space requested exceeds free space in datastore " + vdsdFromTable.getName() + ".");
						return false;
					}
					else {
						currentFreeSpace -= curDestDiskCapacityInBytes;
					}
				}
				datastoreFreespaceMap.put(vdsdFromTable, currentFreeSpace);

			}

			nRowNo++;
		}
		return true;
	}

	/**
	 * Returns null when there is no source VM or the proxy call throws, after the exception
	 * handler has run.
	 */
	protected ArrayList<VmDisk> getDestinationDisks(String newVmName) {
		if (sourceVm == null) {
			return null;
		}

		ArrayList<VmDisk> ret = null;
		List<VmwareDataStoreDescriptor> dataStoreList = new ArrayList<VmwareDataStoreDescriptor>(sourceVm.getNumDisks());

		for (int i = 0; i < sourceVm.getNumDisks(); i++) {
			VmDisk sourceDisk = sourceVm.getDisks().get(i);
			VmwareNewVmDiskMapTableModel model = getNewVmDiskMapModel();
			// Finds each disk's datastore by its label; if two rows share a label, both disks get
			// the first row's datastore.
			VmwareDataStoreDescriptor ds = model.getDatastoreForDisk(sourceDisk.getLabel());
			dataStoreList.add(ds);
		}

		try {
			ret = Proxy.getVmwareInstance().getNewVMDKFileNames(sourceVm, dataStoreList, newVmName);
		}
		catch (Exception ex) {
			MCExceptionHandler.handleException(parent,ex);
		}

		return ret;
	}

	public void setDataStoreList(ArrayList<VmwareDataStoreDescriptor> dataStoreList) {
		this.dataStoreList = dataStoreList;
	}

	/**
	 * Values starting with the provisioned prefix are shown as HTML with the prefix in bold red
	 * and the rest plain; other strings keep the default text and null shows as empty.
	 */
	private class BackupFileTableCellRenderer extends DefaultTableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			/*
			 * Highlight the provisioned prefix in bold red.
			 */
			String txt = (String) value;
			if (null != txt) {
				if (txt.startsWith(VMPropertiesTableModel.PROVISIONED)) {
					String tmp = txt.substring(VMPropertiesTableModel.PROVISIONED.length(), txt.length());
					setText("<html><p><span style='color:red;font-weight:bold' font color=red>" + VMPropertiesTableModel.PROVISIONED + "</span>" + tmp + "</p></html>");
				}
			}
			else {
				setText("");
			}
			return this;
		}
	}


	public void setTableColWidthsForData()
	{
		// Skipped until the table exists.
		if (null != diskMapTable) {
			diskMapTable.setTableColWidthsForData(this);
		}
	}

}
