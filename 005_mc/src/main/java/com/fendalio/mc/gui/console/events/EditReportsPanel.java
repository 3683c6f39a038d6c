/*
 * Builds the attachments-and-reports editor for an event profile and keeps an AttachmentsPanelBean
 * in step with it. init resets the bean and then builds three parts: the email-status button, the
 * server options (status and log attachments plus a log directory) and a sortable reports table,
 * which it stacks in the panel. The server options and report rows are loaded from the node's
 * CustomEventProfile. Afterwards, action listeners and a document listener copy each user edit
 * into the bean. The node passed in must be non-null, because initLogPanel dereferences it outside
 * any exception handling.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.CustomEventProfile;
import com.fendalio.mc.event.CustomEventProfileReport;
import com.fendalio.mc.gui.console.DisabledTableCellRenderer;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.MCTextField;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.rpt.ReportDescriptor;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Panel for the report and attachment settings of an event profile.
 * 
 */
public class EditReportsPanel extends JPanel {

	/* Profile tree node associated with this panel */
	private ProfileTreeNode node = null;
	/**
	 * Backing model for the report rows; it stays null if the profile has no custom settings or
	 * loading fails, and getReports needs it set.
	 */
	private ReportsTableModel model = null;
	/**
	 * Sortable table whose model is replaced with a TableSorter wrapping model.
	 */
	private MCSortTable table = null;
	/**
	 * Option editor for column 7; its selection also drives setCountToZero.
	 */
	private JComboBox cmb = null;

	private JPanel pnlTop = new JPanel();
	private JPanel pnlReports = new JPanel();
	private JPanel pnlServerOptions = new JPanel();

	private JButton btnEmail = new JButton("Email Notification");
	private JCheckBox cxEmailNodelist = new JCheckBox("Attach "
			+ MCResource.getDpnName() + " status in email (XML)");
	private JCheckBox cxEmailLogs = new JCheckBox("Attach "
			+ MCResource.getDpnName() + " log(s) in email");
	private JLabel lblDir = new JLabel("Directory ");
	private MCTextField txtLogDir = new MCTextField();
	/**
	 * Receives all edits from this panel; reset at the start of init and filled from the profile
	 * in initLogPanel.
	 */
	AttachmentsPanelBean bean = AttachmentsPanelBean.getInstance();

	/**
	 * Constructs the panel.
	 * 
	 * @param node the profile node whose settings are shown
	 */
	public EditReportsPanel(ProfileTreeNode node) {
		this.node = node;
		init();
	}

	/**
	 * Initializes the panel.
	 */
	private void init() {
		setLayout(new BorderLayout());
		// Reset before initLogPanel and initReportsPanel load the profile into the bean.
		this.bean.reset();
		
		initTopPanel();
		// initLogPanel replaces pnlServerOptions with a new panel, so it must run before
		// pnlServerOptions is added below; otherwise the empty panel created by the field
		// initializer would be shown.
		initLogPanel();
		initReportsPanel();

		JPanel pnlNorth = new JPanel(new BorderLayout());
		pnlNorth.add(pnlTop, BorderLayout.NORTH);
		pnlNorth.add(pnlServerOptions, BorderLayout.CENTER);
		
		this.add(pnlNorth, BorderLayout.NORTH);
		this.add(pnlReports, BorderLayout.CENTER);
	}

	/**
	 * Builds the server options box and loads its state from the profile through bean.init. The
	 * two attachment checkboxes are editable only for a root-domain profile. Widget values are set
	 * before their listeners are registered, so loading does not write back into the bean.
	 */
	private void initLogPanel() {
		JPanel pnlNodelist = new JPanel(new BorderLayout());
		pnlNodelist.add(cxEmailNodelist, BorderLayout.NORTH);

		JPanel pnlLogDir = new JPanel();
		BoxLayout bl = new BoxLayout(pnlLogDir, BoxLayout.X_AXIS);
		txtLogDir.setToolTipText("Enter the directory where the log files are located at on the " + MCResource.getDpnName() + ".");
		pnlLogDir.setLayout(bl);
		pnlLogDir.add(lblDir);
		pnlLogDir.add(txtLogDir);

		JPanel pnlLogs = new JPanel(new BorderLayout());
		pnlLogDir.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		pnlLogs.add(cxEmailLogs, BorderLayout.NORTH);
		pnlLogs.add(pnlLogDir, BorderLayout.SOUTH);

		// Default path, shown until the bean's log directory replaces it below.
		txtLogDir.setText("/usr/local/fendalio/var/cron/");
		
		pnlServerOptions = new JPanel(new BorderLayout());
		pnlServerOptions.add(pnlNodelist, BorderLayout.NORTH);
		pnlServerOptions.add(pnlLogs, BorderLayout.SOUTH);
		pnlServerOptions.setBorder(MCResource.getTitledBorder(MCResource
				.getDpnName()));

		MCEventProfile ep = node.getEventDescriptor();
		
		boolean enableCheckBoxes = false;
		
		if (null != ep) {
			CustomEventProfile cep = ep.getCustomEventProfile();
			if (null != cep) {
			    bean.init(cep);
			    if (cep.isRootDomainProfile())
			        enableCheckBoxes = true;
			}
		}

		this.cxEmailNodelist.setSelected(this.bean.getEmailNodelist());
		this.cxEmailNodelist.setEnabled(enableCheckBoxes);
		this.cxEmailNodelist.addActionListener( new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		        bean.setEmailNodelist(cxEmailNodelist.isSelected());
		    }
		});

		this.cxEmailLogs.setSelected(this.bean.getEmailLogs());
		this.cxEmailLogs.setEnabled(enableCheckBoxes);
		this.txtLogDir.setText(this.bean.getLogDir());
		this.cxEmailLogs.addActionListener( new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		        bean.setEmailLogs(cxEmailLogs.isSelected());
		    }
		});

		txtLogDir.getDocument().addDocumentListener(new LogDocumentListener());
	}

	/**
	 * Initializes the top panel.
	 */
	private void initTopPanel() {
		pnlTop.setBorder(MCResource.emptyBorderFiveSquare);
		pnlTop.add(this.btnEmail);
		this.btnEmail.setOpaque(true);
		MCUtils.setImageButtonSettings(this.btnEmail, "");
		this.btnEmail.setBorderPainted(false);
		this.btnEmail.setContentAreaFilled(false);
	}

	/**
	 * Initializes the reports panel.
	 */
	private void initReportsPanel() {
		// BoxLayout stacks children vertically and ignores the BorderLayout constraint used when
		// the scroll pane is added.
		BoxLayout blPnlReports = new BoxLayout(pnlReports,
				BoxLayout.Y_AXIS);
		pnlReports.setLayout(blPnlReports);
		pnlReports.setBorder(BorderFactory.createCompoundBorder(MCResource
				.getTitledBorder("Reports"),BorderFactory.createEmptyBorder(5,
				5, 5, 5)));

		// Any exception here is logged and leaves model, table and cmb unset; later calls such as
		// getReports and setTableColWidthsForData depend on them.
		try {
			MCEventProfile ep = node.getEventDescriptor();
			if (null != ep) {
				CustomEventProfile cep = ep.getCustomEventProfile();
				if (null != cep) {
					Vector<CustomEventProfileReport> v = new Vector();
					Map<String, ReportDescriptor> tmReports = Proxy
							.getReportInstance().getReportsInclusive(
									cep.getDomain());
					TreeMap<String, CustomEventProfileReport> cepReports = cep
							.getReports();

					// Rows come from the domain's full report list. A saved report with the same
					// key is reused through its clone(); any other report gets a fresh entry built
					// from its descriptor's name, date column and type. Saved reports whose key is
					// missing from the domain list get no row, a null domain map gives an empty
					// table, and row order follows the domain map's iteration order.
					if (null != tmReports) {
						for (String key : tmReports.keySet()) {
							if (cepReports.containsKey(key)) {
								CustomEventProfileReport rpt = (CustomEventProfileReport) cepReports
										.get(key).clone();

								v.add(rpt);
							} else {
								ReportDescriptor desc = tmReports.get(key);

								CustomEventProfileReport r = new CustomEventProfileReport(
										key, desc.getName(), desc
												.getDateColumn(), desc
												.getReportType());
								v.add(r);
							}
						}
					}

					model = new ReportsTableModel(v);
					// The bean receives the initial rows, keyed by ID, before any edit is made.
					this.bean.setReports(getReports());
					table = new MCSortTable(model) {

						public void doTableSort(int col, Integer order) {
							doTableSorting(col, order);
						}

						public boolean isColumnSortable(int col) {
							return true;
						}

						public void doSetWidthOfCols() {
						}
					};
					table.setRowSelectionAllowed(false);
					// The table shows the TableSorter view, and model keeps a link to the sorter
					// through setSorter.
					TableSorter sorter = new TableSorter(model);
					table.setModel(sorter);
					table.setColumnSelectionAllowed(false);
					model.setSorter(sorter);

					TableColumnModel cm = table.getColumnModel();
					cmb = new JComboBox(CustomEventProfileReport.vOptions);
					cmb.setRenderer(new OptionsComboBoxRenderer());

					DefaultCellEditor e = new DefaultCellEditor(cmb);
					// Column 7 holds the option code string; both the editor and the renderer turn
					// codes into readable text.
					cm.getColumn(7).setCellEditor(e);

					MyTCRenderer r = new MyTCRenderer();
					cm.getColumn(7).setCellRenderer(r);
					
					DisabledTableCellRenderer disabledTableCellRenderer = new DisabledTableCellRenderer();
					cm.getColumn(1).setCellRenderer(disabledTableCellRenderer);
					cm.getColumn(5).setCellRenderer(disabledTableCellRenderer);
					
					table.setRowHeight(20);
					MCScrollPane scrl = new MCScrollPane(table);
					scrl.setPreferredSize(new Dimension(400, 120));
					pnlReports.add(scrl, BorderLayout.CENTER);

					// Choosing an option in the editor may reset the count in column 6 of the
					// selected row.
					cmb.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							setCountToZero(e);
						}
					});
				}
			}

		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	/**
	 * Shows the email state only as the button icon: the running icon when enabled, the waiting
	 * icon otherwise.
	 */
	public void setEmailEnabled(boolean b) {
		if (b)
			this.btnEmail.setIcon(MCImages.STATUS_RUNNING);
		else
			this.btnEmail.setIcon(MCImages.STATUS_WAITING);
	}

	/**
	 * Builds a new map keyed by report ID from the current model rows on each call; with duplicate
	 * IDs, the later row wins.
	 */
	public TreeMap<String, CustomEventProfileReport> getReports() {
		Vector<CustomEventProfileReport> data = model.getDataVector();
		TreeMap<String, CustomEventProfileReport> tm = new TreeMap();
		for (CustomEventProfileReport r : data)
			tm.put(r.getID(), r);

		return tm;
	}

	/**
	 * When the chosen option is last_notified, writes 0 into column 6 of the selected row and
	 * signals the cell update; with no selected row (-1), nothing changes. For example, switching
	 * a row to since last notified resets its column 6 value to 0.
	 */
	private void setCountToZero(ActionEvent e) {
		String val = (String) cmb.getSelectedItem();
		int row = table.getSelectedRow();
		int col = 6;

		if (row >= 0 && col >= 0)
			if (val.equals("last_notified")) {
				model.setValueAt(new Integer("0"), row, col);
				model.fireTableCellUpdated(row, col);
			}
	}

	/**
	 * The cast holds because initReportsPanel set a TableSorter as the table model. Any order
	 * other than ORDER_ASCENDING sorts descending, and failures are only logged.
	 */
	private void doTableSorting(int col, Integer order) {
		try {
			TableSorter sorter = (TableSorter) table.getModel();
			sorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));
		} catch (Exception e) {
			MCException.logException(e);
		}
	}

	/**
	 * Renders option codes in the column 7 dropdown list with selection colours; a code outside
	 * the four known ones keeps whatever text the renderer showed last.
	 */
	private class OptionsComboBoxRenderer extends BasicComboBoxRenderer {
		public OptionsComboBoxRenderer() {
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			String opt = (String) value;
			if (opt.equals("last_notified"))
				setText("since last notified");
			else if (opt.equals("day"))
				setText("day(s) ago");
			else if (opt.equals("week"))
				setText("weeks(s) ago");
			else if (opt.equals("month"))
				setText("months(s) ago");

			return this;
		}
	}

	/**
	 * Table counterpart of OptionsComboBoxRenderer: on column 7 it maps option codes to the same
	 * labels, and on any other column it shows value.toString().
	 */
	private class MyTCRenderer extends DefaultTableCellRenderer {

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			JLabel c = (JLabel) super.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, row, column);

			if (column == 7) {
				String opt = (String) value;
				if (opt.equals("last_notified"))
					c.setText("since last notified");
				else if (opt.equals("day"))
					c.setText("day(s) ago");
				else if (opt.equals("week"))
					c.setText("weeks(s) ago");
				else if (opt.equals("month"))
					c.setText("months(s) ago");
			} else
				c.setText(value.toString());

			return c;
		}
	}
	
	/**
	 * Mirrors the log directory field into the bean after every insertion or removal;
	 * attribute-only changes are ignored.
	 */
	private class LogDocumentListener implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {
			bean.setLogDir(txtLogDir.getText());
		}

		public void removeUpdate(DocumentEvent e) {
			bean.setLogDir(txtLogDir.getText());
		}

		public void changedUpdate(DocumentEvent e) {
		}
	}
	
	/**
	 * Delegates width sizing to the table, so initReportsPanel must have built it.
	 */
	public void setTableColWidthsForData() {
		table.setTableColWidthsForData(this);		
	}
}
