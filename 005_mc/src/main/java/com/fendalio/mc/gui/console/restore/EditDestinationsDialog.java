/*
 * A dialog for choosing where restored targets are written, backed by one of two tables. A plain
 * target list uses RestoreTargetsTableModel in an MCSortTable. Tree nodes use BrowseTableModel in
 * a BrowseTable whose save-as column is the destination. In single mode the destination column is
 * hidden, and one text field is copied into every row when OK is pressed. In multiple mode the
 * Browse button or a double-click edit sets the destination of the selected rows. The constructor
 * builds the tables and then runs initUIComponents, setupCallbacks and buildGUI in that order, and
 * callers read the results back through getDestinations, getASCDestinations and getBrowseFlags.
 */
package com.fendalio.mc.gui.console.restore;

import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.backup.SnapupTarget;
import com.fendalio.mc.gui.console.backup.UnscheduledBackupPanel;
import com.fendalio.mc.gui.console.browse.BrowseTable;
import com.fendalio.mc.gui.console.browse.BrowseTableModel;
import com.fendalio.mc.gui.console.browse.BrowseTreeNode;
import com.fendalio.mc.gui.console.browse.SnapupTreeNode;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class EditDestinationsDialog extends MCDialog {

	private JButton btnBrowse;
	private JButton btnResetDefault;
	/**
	 * Created only in single mode by buildResetBrowseBtnsPanel; null in multiple mode.
	 */
	private JTextField txtDestination;
	/**
	 * Exactly one of destTable and expDestTable is built, chosen by isExpandedBrowseTable;
	 * getTable returns whichever exists.
	 */
	private MCSortTable destTable;
	private BrowseTable expDestTable;
	/**
	 * Paired with destTable; btModel is paired with expDestTable, and the other model of the pair
	 * stays null.
	 */
	private RestoreTargetsTableModel model;
	private BrowseTableModel btModel;
	// Is the dialog based on BrowseTreeNode[] (where expanded columns and 'save as' support) or SnapupTarget[]
	private boolean isExpandedBrowseTable;

	/**
	 * When false, per-row destinations are hidden and the single text field decides every row's
	 * destination on OK.
	 */
	private boolean isMultipleTargetRestore;

	/**
	 * Only controls whether the Browse button starts enabled.
	 */
	private boolean isBrowseSupported;

	private static final String DLG_TITLE = "Set Destination";
	private static final String SINGLE_TARGET_MSG =	"<html> To enter a single destination, click the Browse button or type the " +
													"destination in the text box below.</html>";
	private static final String MULTI_TARGET_MSG =	"<html> To enter a destination, select one or multiple targets and click the " +
													"Browse button. Alternatively, to enter a single destination, type in the " +
													"'Destination' column.</html>";


    /**
     * Stays null until a Browse selection is accepted; after that it holds the flags read from the
     * browse dialog.
     */
    private Vector<SnapFlag> browseFlags = null;



	/**
	 * Same as the full constructor with browsing enabled.
	 */
	public EditDestinationsDialog(JDialog parent, Vector targetList, List<String> defaultLocs, boolean isMultiple,
									boolean isExpanded){
		this(parent, targetList, defaultLocs, isMultiple, isExpanded, true);
	}



	public EditDestinationsDialog(JDialog parent, Vector targetList, List<String> defaultLocs, boolean isMultiple, 
									boolean isExpanded, boolean canBrowse){
		super(parent, DLG_TITLE, true);

		isExpandedBrowseTable = isExpanded;
		isMultipleTargetRestore = isMultiple;
		isBrowseSupported = canBrowse;

		// A null or empty list builds no tables, components or listeners and never packs the
		// dialog, so the getters then see null fields.
		if ((targetList != null) && (targetList.size() > 0) ) {
			if (!isExpandedBrowseTable) {
                model = new RestoreTargetsTableModel(targetList, defaultLocs, isMultiple);
				// Sorting and column sizing are turned off so view row indices equal model row
				// indices. The Browse handler and the cell editor pass getSelectedRows() straight
				// to the model and rely on that.
				destTable = new MCSortTable(model) {
					public boolean isColumnSortable(int col) { return false; }
					public void doTableSort(int col, Integer order) { }
					public void doSetWidthOfCols() { }
				};
				destTable.setAutoResizeMode(MCSortTable.AUTO_RESIZE_ALL_COLUMNS);
				destTable.setRowHeight(destTable.getRowHeight()+6);
			} else {

				// The first node's column list defines the columns for every row of the table.
				btModel = new BrowseTableModel(  ((SnapupTreeNode)targetList.get(0)).getColumnList() ) {
					public void setValueAt(Object value, int row, int col) {
						// Writes to any column other than the destination are dropped.
						if ( isDestinationColumn(col) ) {
                            setDestination(row, (String)value);
                        }
                    }

					public Object getValueAt(int row, int col) {
						BrowseTreeNode node = (BrowseTreeNode) data.get(row);
						// The save-as column is found by its header text, and its value comes from
						// the node's save-as rather than its column data.
						if (getColumnName(col).equals("Destination (Save As)")) {
                            return node.getSaveAs();
                        } else {
                            return node.getColumnData(col);
                        }
					}

					public boolean isCellEditable(int row, int col) {
						return btModel.isDestinationColumn(col);
					}
				};

                btModel.addData(targetList);
                btModel.setDefaultSaveAs(defaultLocs);

				// The view repeats the model's rule that only the destination column is editable.
				expDestTable = new BrowseTable (btModel, ((SnapupTreeNode)targetList.get(0)).getColumnList() ) {
						public boolean isCellEditable(int row, int col) {
							return btModel.isDestinationColumn(col);
						}
					};
			}
			// removeColumn hides the column only in the view; the model keeps it, which lets doOK
			// still write column 1.
			if(!isMultipleTargetRestore){
				if (destTable != null) {
                    TableColumn destCol = destTable.getColumnModel().getColumn(
                            RestoreTargetsTableModel.Column.DESTINATION.ordinal());
                    destTable.removeColumn(destCol);
                }
			} else {
				if (destTable != null) {
                    TableColumn destCol = destTable.getColumnModel().getColumn(1);
                    // The custom editor copies a typed destination into every selected row, not
                    // just the edited cell.
                    destCol.setCellEditor(new DestTableCellEditor());
                    // Swing's terminateEditOnFocusLost property ends the edit when focus leaves
                    // the table, so pressing OK keeps text still being typed.
                    destTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
				} else {
					int saveAsCol = btModel.getSaveAsColumnIdx();
					// If the model has no save-as column, no editor is installed.
					if (saveAsCol >= 0) {
                        TableColumn destCol = expDestTable.getColumnModel().getColumn(saveAsCol);
                        destCol.setCellEditor(new DestTableCellEditor());
                        expDestTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
                    }
				}
			}

			// The buttons must exist before setupCallbacks attaches listeners and buildGUI lays
			// them out.
			initUIComponents();
			setupCallbacks();
			buildGUI();
			setPreferredSize(new Dimension(415, 400));
			pack();
			MCUtils.centerOverParent(this, parent);
		}
	}

	private void initUIComponents(){
		btnBrowse = new JButton("Browse...");
		btnBrowse.setEnabled(isBrowseSupported);
		btnResetDefault = new JButton("Reset Default");
		btnBrowse.setBorder(MCResource.getButtonBorder());
		btnResetDefault.setBorder(MCResource.getButtonBorder());

		// This button is not used within this dialog
		btnApply.setVisible(false);
	}

	private void buildGUI(){
		JPanel mainPanel = new JPanel(new BorderLayout());

		// The HTML label wraps the instructions to the panel width.
		mainPanel.add(new JLabel((isMultipleTargetRestore ? MULTI_TARGET_MSG : SINGLE_TARGET_MSG)), BorderLayout.NORTH);
		mainPanel.add(buildDestinationTablePanel());
		mainPanel.add(buildResetBrowseBtnsPanel(), BorderLayout.SOUTH);

		int pixel = 10;
		mainPanel.setBorder(BorderFactory.createCompoundBorder(MCResource.getPanelBorder(),
				BorderFactory.createEmptyBorder(pixel, pixel, pixel, pixel)));
		add(mainPanel);
	}

	private Container buildDestinationTablePanel(){
		MCScrollPane scrollPane;
		if (destTable != null) {
            scrollPane = new MCScrollPane(destTable);
        } else {
            scrollPane = new MCScrollPane(expDestTable);
        }
		return scrollPane;
	}

	private Container buildResetBrowseBtnsPanel(){
		double space = 5;
		double pref = TableLayout.PREFERRED;
		double fill = TableLayout.FILL;

		// Nine columns: 5-pixel gaps around a label at 1, a filling column at 3, Reset at 5 and
		// Browse at 7. The rows are 1 and 3 with gaps between. In single mode the field takes row
		// 1 and the buttons row 3; otherwise the buttons sit on row 1.
		double[][] layoutDim = {{space, pref, space, fill, space, pref, space, pref, space},	// columns
								{space, pref, space, pref, space}};									// rows
		JPanel panel = new JPanel(new TableLayout(layoutDim));

		int row = 1;
		if(!isMultipleTargetRestore){
			String dest = "";
			// Only read in single mode, which needs the non-expanded model; the first default
			// location is the starting text.
			List<String> defaultLocs = model.getDefaultSaveAs();
			if (defaultLocs != null && defaultLocs.size()>0) {
				dest = model.getDefaultSaveAs().get(0);
				SnapupTarget target = model.getValueAt(0);
				if (target != null) {
					String newDest = target.getDefaultSaveAs();
					// The first target's own default replaces the list entry unless that entry is
					// blank.
					if (dest == null || dest.trim().length()>0) {
                        dest=newDest;
                    }
				}
			}

			panel.add("1, "+row, new JLabel("Save Target(s) in Directory: "));

			// The constraint spans columns 3 through 7 on row 1, so the field sits above both
			// buttons.
			panel.add("3, " + row + ", 7, 1", txtDestination = new JTextField(dest));
			txtDestination.setPreferredSize(new Dimension(321, 24));
			row += 2;
		}
		panel.add("5, "+row, btnResetDefault);
		// "r, c" right-aligns the button horizontally and centres it vertically in its cell.
		panel.add("7, "+row+", r, c", btnBrowse);
		return panel;
	}

	/**
	 * Each call adds another set of listeners; the constructor calls it once.
	 */
	public void setupCallbacks(){
		btnApply.setVisible(false);
		btnHelp.setVisible(false);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
				//Clear local cached copy of SimpleFileBrowseDialog
				SimpleFileBrowseDialog.clearInstance();
			}
		});

		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
				//Clear local cached copy of SimpleFileBrowseDialog
				SimpleFileBrowseDialog.clearInstance();
			}
		});

		addOkActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOK();
				//Clear local cached copy of SimpleFileBrowseDialog
				SimpleFileBrowseDialog.clearInstance();
			}
		});

		btnBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The browse dialog comes from a shared instance with this dialog as its parent;
				// every exit from this dialog clears that instance.
				SimpleFileBrowseDialog usbp = SimpleFileBrowseDialog.getInstance(EditDestinationsDialog.this, UnscheduledBackupPanel.BROWSE_FOR_SINGULAR);
				usbp.setVisible(true);
				// The chosen path is used only if the browse dialog is still displayable after
				// setVisible returns; the dialog is closed here after its path and flags are read.
				if(usbp.isDisplayable()) {
					String pathStr = usbp.getSelectedPathString();
					if(!isMultipleTargetRestore){
						txtDestination.setText(pathStr);
					} else {
						// list of snapups selected for restore
						int[] rows = getTable().getSelectedRows();
						// With rows 0 and 2 selected, only those two rows get the path; with
						// nothing selected, setDestinations gives the path to every row.
						if ( rows!=null && rows.length>0 ) {
							for (int row : rows) {
								if (isExpandedBrowseTable) {
									btModel.setDestination(row, pathStr);
								} else {
									model.setDestination(row, pathStr);
								}
							}

						} else {
							if (isExpandedBrowseTable) {
								btModel.setDestinations(pathStr);
							} else {
								model.setDestinations(pathStr);
							}
						}
					}
                    // Kept for getBrowseFlags after this dialog closes.
                    browseFlags = usbp.getBrowseFlags();
                    usbp.close();
				}
			}
		});


		btnResetDefault.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Multiple mode resets whichever model was built.
				if(isMultipleTargetRestore){
					if (btModel!=null) {
                        btModel.resetDefaultDestination();
                    } else if (model!=null) {
                        model.resetDestination();
                    }
				} else {
					// Single mode puts the first default location back into the field.
					txtDestination.setText(model.getDefaultSaveAs().get(0));
				}
			}
		});
	}

	/**
	 * Hides the dialog instead of disposing it, so the caller can still read the destinations
	 * afterwards.
	 */
	private void doOK(){
		// apply the single destination to all targets
		if(!isMultipleTargetRestore && (txtDestination!=null)){
			String singleDest = txtDestination.getText();
			// With three targets, rows 0, 1 and 2 all receive the same text in model column 1.
			for(int row=0; row < model.getRowCount(); row++){
				model.setValueAt(singleDest, row, 1);
			}
		}
		setVisible(false);
	}

	/**
	 * Reads the non-expanded model; getASCDestinations is the counterpart for the tree-node table.
	 */
	public Vector<SnapupTarget> getDestinations(){
		return model.getSnapupTargetData();
	}

	public Vector getASCDestinations() {
		return btModel.getDataVector();
	}

	public void updateForPrivileges(){}

	/**
	 * DestTableCellEditor class defines the component that is rendered when
	 * the user interacts with the 'Destination' column
	 */
	public class DestTableCellEditor extends AbstractCellEditor implements TableCellEditor {
		/**
		 * One text field is reused for every cell this editor edits.
		 */
		JComponent component = new JTextField();

		//This method prepares and returns the custom cell editor
		//for the editable cell (row/col).  In this case, it is
		//a JTextField.
		public Component getTableCellEditorComponent(JTable table, Object value,
					boolean isSelected, int rowIndex, int vColIndex) {
			JTextField txtField = ((JTextField)component);
			// The cell's current value is loaded into the field each time editing starts.
			txtField.setText((String) value);
			return component;
		}

		//This method returns the final value from the cell editor.
		//In this case, the text from the JTextField is returned.
		public Object getCellEditorValue() {
			String destinationStr = ((JTextField)component).getText();
			// Side effect: the typed text is written to every selected row's destination column,
			// then returned so the table also stores it in the edited cell.
			int[] rows = getTable().getSelectedRows();
			for (int row : rows) {
				getTableModel().setValueAt(destinationStr, row, getDestinationColIndx());
			}
			return ((JTextField)component).getText();
		}

		public boolean isCellEditable(EventObject evt) {
			// Keyboard and programmatic edits start at once; mouse edits need a double-click, so a
			// single click only changes the selection.
			if(!(evt instanceof MouseEvent)) {
				return true;
			}
			int clickCount = ((MouseEvent)evt).getClickCount();
			return clickCount >= 2;
		}
	}

	/**
	 * Returns the table that the constructor built.
	 */
	public MCSortTable getTable() {
		return (destTable!=null?destTable:expDestTable);
	}

	public MCSortTableModel getTableModel() {
		return (model!=null?model:btModel);
	}

	public int getDestinationColIndx() {
		if (model != null) {
            // Column 1 is the destination column of the non-expanded model; the tree-node model
            // reports its save-as index instead.
            return 1;
        } else {
            return btModel.getSaveAsColumnIdx();
        }
	}

    /**
     * Returns flags specified in the Browse dialog for the destination
     * @return Vector<SnapFlag> flags as set by the user in the browse dialog
     */
    public Vector<SnapFlag> getBrowseFlags() {
        return browseFlags;
    }
}
