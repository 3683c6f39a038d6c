/*
 * Tab panel for the replication activity report. It holds a filter summary panel, Change Filter
 * and Retrieve buttons, a scroll pane that shows either the table or a red prompt, and labels for
 * the item count and report time. The FilterBean in bean holds the filter settings; the filter
 * panel shows them and the filter dialog edits them. Retrieve turns bean into a
 * ReplActivityFilter, applies it to the model, rereads the table description from the data source
 * and refreshes the view. Confirming the dialog clears the table, so new results appear only after
 * the next Retrieve.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.datatap.ReplActivityFilter;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCTabPanel;
import com.fendalio.mc.gui.console.MCTable;
import com.fendalio.mc.gui.console.reports.ReportFilterDialog;
import com.fendalio.mc.rpt.ReportFilterConstants;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.MCException;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class ReplReportPanel extends MCTabPanel implements FilterConstants, ReportFilterConstants
{

	private MCTable table = null;
	private ReplActivityReportTableModel model = null;
	private ReplActivityTableDataSource dataSource = null;
	private int chunkSize = 100;
	private int maxCacheSize = 2000;
	private FilterBean bean = new FilterBean();
	private JLabel lblPressButton = new JLabel("Click the Retrieve button to run the report.");
	private FilterBean origFilterBean = null;

	private JButton filterBtn;
	private ActivityReportFilterPanel filterPanel;
	private JLabel itemCntLbl;
	private JPanel jPanel1;
	private JButton retrieveBtn;
	private JScrollPane sp;
	private JLabel statLbl;

	public ReplReportPanel()
	{
		// Must run first, because every later step uses filterPanel, sp or the labels that it
		// creates.
		initComponents();

		try
		{
			lblPressButton.setForeground(Color.red);
			lblPressButton.setHorizontalAlignment(SwingConstants.CENTER);

			// The filter panel shows and edits the same bean object that the dialog and the report
			// read later.
			filterPanel.setBeanFilter(bean);
			filterPanel.setVisible(FilterPanel.Filter.GROUP, false);
			filterPanel.setVisible(FilterPanel.Filter.CONTAINER, false);
			filterPanel.setVisible(FilterPanel.Filter.DDR, false);

			// model is still null at this point, so the label shows 0 items.
			setStats();

			table = new MCTable()
			{
				public void doSetWidthOfCols()
				{
					// column widths are set through setTableColWidthsForData
				}
			};
			// Must come before setModel, because this is where model is created.
			setupDataSource();
			table.setModel(model);
			table.setColumnSelectionAllowed(false);
			// Sort keys can be set only once a row sorter exists, and setAutoCreateRowSorter(true)
			// creates one for the current model. The initial order is column 0 ascending.
			table.setAutoCreateRowSorter(true);
			List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
			sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
			table.getRowSorter().setSortKeys(sortKeys);
			ReplReportRenderer rr = new ReplReportRenderer();
			TableColumnModel cm = table.getColumnModel();
			// Columns 9 to 12 are the same four time columns whose headers
			// ReplActivityReportTableModel marks with the time zone.
			cm.getColumn(9).setCellRenderer(rr);
			cm.getColumn(10).setCellRenderer(rr);
			cm.getColumn(11).setCellRenderer(rr);
			cm.getColumn(12).setCellRenderer(rr);
			sp.setViewportView(table);
			filterPanel.doRefresh(true);

			retrieveBtn.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doRetrieve();
				}
			});

			table.addMouseListener(new MouseAdapter()
			{

				public void mouseClicked(MouseEvent evt)
				{
					// Only a double click opens the filter dialog; a single click just selects a
					// row.
					if (evt.getClickCount() == 2)
					{

						openFilterDialog();

					}
				}
			});

			// Construction ends with the prompt label in place of the table, so nothing is
			// reported until Retrieve is pressed.
			clearTable();
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
	}

	/**
	 * With dataOnly false the constructor returns at once and every component field stays null.
	 * With true it builds the components and a zero-row model but never creates table, so only
	 * methods that do not touch table, such as getRowCount and getTableModel, suit this form.
	 */
	public ReplReportPanel(boolean dataOnly)
	{
		if (!dataOnly)
			return;
		initComponents();

		filterPanel.setBeanFilter(bean);

		try
		{
			dataSource = new ReplActivityTableDataSource();
			model = new ReplActivityReportTableModel(dataSource, chunkSize, maxCacheSize);
			
			dataSource.setRowCountZero();
			model.setRowCountZero();
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}

	}

	public void doRefresh()
	{
		doRetrieve();
	}

	private void doExecuteReport()
	{
		try
		{
			// The filter is applied before readTableDescription, so the description is read for
			// the new filter. The model then takes that description, and listeners are notified
			// before the labels are updated.
			filterPanel.doRefresh(true);
			doFilterAction();
			dataSource.readTableDescription();
			model.setTableDescription(dataSource.getTableDescription());
			model.fireTableDataChanged();
			setStats();
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
	}

	public void openFilterDialog(AvmgrPrivilege priv)
	{
		// The dialog is shown only when one was built; _openFilterDialog logs the failure and
		// returns null otherwise.
		JDialog dlg = _openFilterDialog(priv);
		if(dlg != null)
			dlg.setVisible(true);
	}

	public void openFilterDialog()
	{
		// Opens the dialog with AvmgrPrivilege.ROOT.
		JDialog dlg = _openFilterDialog(AvmgrPrivilege.ROOT);
		if(dlg != null)
			dlg.setVisible(true);
	}

	public void resetFilter()
	{
		// The dialog is built but never shown; its reset and OK steps are run directly.
		ReportFilterDialog dlg = _openFilterDialog(AvmgrPrivilege.ROOT);
		dlg.doReset();
		dlg.doOk();
	}

	private ReportFilterDialog _openFilterDialog(AvmgrPrivilege priv)
	{
		ReportFilterDialog dlg = null;
		try
		{
			// The bean is copied before the dialog edits it in place, so Cancel can push the old
			// settings back through the filter panel.
			origFilterBean = new FilterBean(bean);
			dlg = new ReportFilterDialog((JFrame) getTopLevelAncestor(), bean, ReportType.REPL_ACTIVITIES, priv);
			dlg.addOkActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					filterPanel.doRefresh(true);
					// After OK the table is cleared and not rerun, so the user must press Retrieve
					// to see rows for the new filter.
					clearTable();
				}
			});

			/* if cancel, restore to it to original state */
			dlg.btnCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					filterPanel.updateBean(origFilterBean);
				}
			});

			// Group filtering is off in the dialog, matching the GROUP filter hidden in the panel.
			dlg.setGroupEnabled(false);
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
		return dlg;
	}

	private void clearTable()
	{
		// The data source and the model are both zeroed before setStats runs, so the label reads
		// the emptied count. The prompt then replaces the table in the scroll pane.
		dataSource.setRowCountZero();
		model.setRowCountZero();
		model.fireTableDataChanged();
		setStats();
		sp.setViewportView(lblPressButton);
		setTableColWidthsForData();
	}

	private ReplActivityFilter getActivityFilterInfo()
	{
		return bean.getReplFilterDescriptor(null);
	}

	private void doFilterAction()
	{
		try
		{
			// The model is read back from table, so this needs the full constructor. The local
			// name hides the field.
			ReplActivityReportTableModel model = (ReplActivityReportTableModel) table.getModel();
			ReplActivityFilter filterInfo = getActivityFilterInfo();
			model.filter(filterInfo);

			filterPanel.doRefresh(true);
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
	}

	private void setStats()
	{
		int cnt = 0;
		// The null check covers the first call from the constructor, before setupDataSource has
		// run.
		if(null != model)
		{
			ReplActivityReportTableModel model = (ReplActivityReportTableModel)table.getModel();
			cnt = model.getRowCount();
		}
		statLbl.setText("Reported at " + MCDateFormat.formatForDisplay(new Date()));
		// A count of 1 gives "1 item"; 0 or 5 gives "0 items" or "5 items".
		itemCntLbl.setText(cnt + ((cnt == 1) ? " item" : " items"));
	}

	public TableModel getTableModel() { return model; }

	private void doRetrieve()
	{
		// The table is put back in place of the prompt before the report runs. resizeColumns is
		// not declared in this class and decides whether column widths are recomputed for the new
		// data.
		sp.setViewportView(table);
		doExecuteReport();
		if (resizeColumns)
		{
			setTableColWidthsForData();
		}
	}

	public void setFilterForRestoreOnlyOperator(AvmgrPrivilege priv)
	{
		// RESTORE_ADMIN gets the type "Restore"; every other privilege resets the type to "All
		// Types".
		if(priv.equals(AvmgrPrivilege.RESTORE_ADMIN))
		{
			bean.setType("Restore");
		}
		else
		{
			bean.setType("All Types");
		}

		filterPanel.doRefresh();
	}

	protected void setupDataSource()
	{
		try
		{
			// The data source is created first because the model reads its rows from it, in chunks
			// of 100 rows with a cache of up to 2000.
			dataSource = new ReplActivityTableDataSource();
			model = new ReplActivityReportTableModel(dataSource, chunkSize, maxCacheSize);

		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
	}

	public void setTableColWidthsForData()
	{
		table.setTableColWidthsForData(this);
	}

	public FilterBean getFilterBean()
	{
		return bean;
	}

	public int getRowCount()
	{
		// Returns 0 when the panel was built without components. Otherwise it runs the same filter
		// and description steps as a retrieve, without touching table or the labels, and returns
		// the model's count.
		if(null == model || null == filterPanel || null == dataSource)
			return 0;

		try
		{
			ReplActivityFilter filterInfo = getActivityFilterInfo();
			model.filter(filterInfo);
			model.setRowCountZero();
			filterPanel.doRefresh(true);
			dataSource.readTableDescription();
			model.setTableDescription(dataSource.getTableDescription());
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}

		return model.getRowCount();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents() {
		GridBagConstraints gridBagConstraints;

		filterPanel = new ActivityReportFilterPanel();
		filterBtn = new JButton();
		retrieveBtn = new JButton();
		sp = new JScrollPane();
		jPanel1 = new JPanel();
		itemCntLbl = new JLabel();
		statLbl = new JLabel();

		setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(filterPanel, gridBagConstraints);

		filterBtn.setText("Change Filter...");
		filterBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				filterBtnActionPerformed(evt);
			}
		});
		// weightx 1.0 on Change Filter takes the spare width, and the SOUTHEAST anchor keeps both
		// buttons at the right of row 1.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		add(filterBtn, gridBagConstraints);

		retrieveBtn.setText("Retrieve");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		add(retrieveBtn, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		// Only the scroll pane has weighty, so it takes all the spare height when the panel grows.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		add(sp, gridBagConstraints);

		jPanel1.setOpaque(false);
		jPanel1.setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 10);
		jPanel1.add(itemCntLbl, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		jPanel1.add(statLbl, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(3, 5, 5, 5);
		add(jPanel1, gridBagConstraints);

	}// </editor-fold>//GEN-END:initComponents

	private void filterBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_filterBtnActionPerformed
		openFilterDialog();
	}//GEN-LAST:event_filterBtnActionPerformed

}
