/*
 * A modal dialog that runs one report taken from a ReportDescriptor and shows its output either as
 * plain text in a read-only text area or in a sortable table backed by a chunked, cached model.
 * The constructor picks the output mode once through setupOutputDisplay, builds the date-range
 * filter panel and shows a prompt label until Retrieve is pressed. doRetrieve builds a filter from
 * the descriptor and the panel's dates with getDataFilterInfo, then fetches text output on a
 * SwingWorker or table output directly through model and dataSource. Any date or time change
 * clears the display, and the retrieved and exported flags decide whether closing prompts for an
 * export.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.datatap.DataFilter;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCDateTimeFilterPanel;
import com.fendalio.mc.gui.console.MCDialog;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCExportDialog;
import com.fendalio.mc.gui.console.MCExportProgressDialog;
import com.fendalio.mc.gui.console.MCExportTextDialog;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCScrollPane;
import com.fendalio.mc.gui.console.MCSortTable;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.TableSorter;
import com.fendalio.mc.gui.swingworker.SwingWorker;
import com.fendalio.mc.rpt.ReportDescriptor;
import com.fendalio.mc.rpt.ReportFilterConstants;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.security.AuthorizationException;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog displays for report viewing.
 * 
 */

@SuppressWarnings("serial")
public class RunReportDialog extends MCDialog implements ReportFilterConstants
{
	/**
	 * The help id.
	 */
	public static final String helpID = "";
	
	// Canned Report components
	private JButton btnRetrieve = new JButton("Retrieve");	
	/**
	 * Holds the HTML row-count and timestamp text that setStats builds.
	 */
	private JLabel lblStats = new JLabel();	
	private MCDateTimeFilterPanel pnlStartDate = new MCDateTimeFilterPanel();
	private JLabel lblDateColumn = new JLabel("Date Column:");
	private JLabel lblDateColumnData = new JLabel("");
	/**
	 * dataSource, model and table are created only in table mode by setupCannedOutputDisplay; in
	 * text mode they stay null.
	 */
	private CannedReportDataSource dataSource = null; 
	private CannedReportTableModel model = null;	
	private MCSortTable table = null;		
	private MCScrollPane scrollPane;           
	private ReportDescriptor rd;
	private JLabel lblPressButton = new JLabel("Click the Retrieve button to run the report.");	
	
	// Script Report components
	private boolean scriptOutput = false;
	/**
	 * Created only when scriptOutput is true; shown in the viewport once a text retrieval starts.
	 */
	private JTextArea textArea = null;
	
	/**
	 * Retrieve has been clicked.
	 */
	private boolean retrieved = false;
	/**
	 * Export has been clicked
	 */
	private boolean exported = false;
	
	/**
	 * Export report dialog message.
	 */
	protected final static String exportReport = "Export Report";
	/**
	 * Shown with the exportReport title by doClose when a report was retrieved but not exported.
	 */
	protected final static String exportReportMsg = "The report has not been saved. Would you like to export it now?";
	
	
	/**
	 * Constructor.
	 * 
	 * @param parent The parent dialog.
	 * @param rd Report descriptor for the report to run.
	 */
	public RunReportDialog(final JDialog parent, final ReportDescriptor rd)
	{
		super(parent,"Run Report", true,helpID);
		this.setSize(700,400);
		this.rd = rd;
		
		// The inherited Cancel button is relabelled Export and runs doExport instead of
		// cancelling.
		btnApply.setVisible(false);
		btnHelp.setVisible(false);
		btnOk.setVisible(false);
		btnCancel.setText("Export");
		btnClose.setVisible(true);
						
		btnCancel.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doExport();
				}
			}
		);
		
		btnClose.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doClose();
				}
			}
		);	
		
		// Closing from the window frame goes through doClose as well, so it raises the same export
		// prompt as the Close button.
		this.addWindowListener
		(
			new WindowAdapter()
			{
				public void windowClosing(WindowEvent wl) {doClose();}
			}
		);

		btnRetrieve.setFont(MCResource.getBoldLabelFont11());			
		btnRetrieve.setBorder(MCResource.getButtonBorder());			
		btnRetrieve.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						doRetrieve();
					}
				});				
	
		// Must run before the layout below, because it assigns scrollPane, which is added to the
		// content pane; only the filter's report type matters at this point, as the date controls
		// are not yet seeded.
		setupOutputDisplay();
		
		// Display date range components.
		pnlStartDate.setPanelFont(MCResource.getBoldLabelFont11());
		pnlStartDate.setLayoutHorizontal();			
		lblDateColumn.setFont(MCResource.getBoldLabelFont11());	
		lblDateColumnData.setFont(MCResource.getPlainLabelFont11());	
		FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
		fl.setVgap(0);
		JPanel pnlDateColumn = new JPanel(fl);
		pnlDateColumn.add(lblDateColumn);
		pnlDateColumn.add(lblDateColumnData);
		BorderLayout bl = new BorderLayout();
		bl.setVgap(0);
		JPanel pnlDateRange = new JPanel(bl);		
		pnlDateRange.add(pnlDateColumn, BorderLayout.NORTH);
		pnlDateRange.add(pnlStartDate, BorderLayout.SOUTH);	
		TitledBorder brdFilter = (TitledBorder)MCResource.getTitledBorder("Filtered by");		
		Font fntPlainFont = MCResource.getPlainLabelFont11();
	    brdFilter.setTitleFont(fntPlainFont);
	    pnlDateRange.setBorder(brdFilter);	
	    
		JPanel pnlTop = new JPanel(new BorderLayout());
		JPanel pnlButton = new JPanel(new BorderLayout());
		pnlButton.add(btnRetrieve,BorderLayout.EAST);
		
		JPanel pnlStatsAndBtn = new JPanel(new BorderLayout());
		JPanel pnlStats = new JPanel(new BorderLayout());
		pnlStats.add(lblStats,BorderLayout.NORTH);
		lblStats.setFont(MCResource.getBoldLabelFont11());
		setStats(0);		
		pnlStatsAndBtn.add(pnlStats,BorderLayout.NORTH);
		pnlStatsAndBtn.add(pnlButton, BorderLayout.SOUTH);
		
		// For report panel show results stats and date filter panel.
		pnlTop.add(pnlStatsAndBtn,BorderLayout.EAST);	
		pnlTop.add(pnlDateRange,BorderLayout.WEST);
		pnlTop.setBorder(MCResource.emptyBorderFiveSquare);  
		
		this.getContentPane().add(pnlTop, BorderLayout.NORTH);		
		this.getContentPane().add(scrollPane, BorderLayout.CENTER);		
		
		// See if filter panel needs to be visible
		DataFilter filter = rd.getFilter();
		// The date panel stays visible only when the filter exists, has at least one filter option
		// and has a date column; every other case hides it.
		if ((null!=filter) && (filter.getFilterOptions().size()!=0))
		{			
			if (filter.hasDateColumn())
				lblDateColumnData.setText(filter.dateColumn);
			else
				pnlDateRange.setVisible(false);				
		}
		else
			pnlDateRange.setVisible(false);			
		
		lblPressButton.setForeground(Color.red);
		lblPressButton.setHorizontalAlignment(SwingConstants.CENTER);
		// Until Retrieve is pressed, the viewport shows this red prompt instead of output.
		scrollPane.setViewportView(lblPressButton);		
		
		EmptyBorder eb = new EmptyBorder(0,5,0,0);
		pnlStartDate.pnl.setBorder(eb);
		// One listener is shared by all four date and time controls, so any range change drops
		// output that no longer matches the range.
		ChangeListener cl = new ChangeListener()
		{
			public void stateChanged(ChangeEvent e) {
				clearDisplay();				
			}
		};		
		pnlStartDate.cmbToDate.addChangeListener(cl);
		pnlStartDate.cmbFromDate.addChangeListener(cl);	
		pnlStartDate.spinToTime.addChangeListener(cl);
		pnlStartDate.spinFromTime.addChangeListener(cl);		
		// The four controls are seeded from ReportModeBean's start and end times after
		// setStartAndEndTimes(null, null); the change listeners are already attached, so this
		// seeding may call clearDisplay on the still-empty display.
		ReportModeBean beanMode = new ReportModeBean();
		beanMode.setModeQuery(false);
		beanMode.setStartAndEndTimes(null, null);
		Date dFrom = new Date(beanMode.getStartTime());	
		Date dTo = new Date(beanMode.getEndTime());
		pnlStartDate.cmbFromDate.setDate(dFrom);
		pnlStartDate.spinFromTime.setValue(dFrom);		
		pnlStartDate.cmbToDate.setDate(dTo);
		pnlStartDate.spinToTime.setValue(dTo);				
		MCUtils.centerOverParent(this, parent);
	}
	
	/**
	 * Clear the displayed report.
	 */
	protected void clearDisplay()
	{				
		// Clears whichever output component the mode chosen at construction uses.
		if (this.scriptOutput)
			textArea.setText("");
		else
			clearTable();		
	}
	
	private void setupOutputDisplay()
	{
		DataFilter filterInfo = getDataFilterInfo();
		// SCRIPT, JAVA and BACKEND_CAPACITY reports get text output; a null filter or any other
		// type gets the table.
		if (null != filterInfo && (filterInfo.getReportType().equals(ReportType.SCRIPT) || filterInfo.getReportType().equals(ReportType.JAVA)
				|| filterInfo.getReportType().equals(ReportType.BACKEND_CAPACITY)))
		{
			scriptOutput = true;
			setupScriptOutputDisplay();
		}
		else
			setupCannedOutputDisplay();
	}
	
	private void setupScriptOutputDisplay()
	{
		textArea = new JTextArea();
		textArea.setEditable(false);
		// The text area is not put into the scroll pane here; doRetrieveScript sets it as the
		// viewport when retrieval starts.
		scrollPane = new MCScrollPane(table);
		Font fixedFont = new Font("Courier", Font.PLAIN, 12);
		textArea.setFont(fixedFont);
	}	

	/**
	 * Create the sortable table and its model for canned report output.
	 */	
	private void setupCannedOutputDisplay()
	{
		// Column-header sort requests go to doTableSorting, every column counts as sortable, and
		// the column-width hook does nothing.
		table = new MCSortTable()
		{
			public void doTableSort(int col, Integer order) 
			{			
				doTableSorting(col, order);
			}
			public boolean isColumnSortable(int col)
			{
				return true;		
			}		
			public void doSetWidthOfCols()
			{		
			}
		};  
		table.setMinimumSize(MCGlobals.getTableDimension()); 
		try
		{
			dataSource = new CannedReportDataSource();
			// The model is built with a chunk size of 1000 and a maximum cache of 2000.
			int chunkSize = 1000;
			int maxCacheSize = 2000;			
			model = new CannedReportTableModel(dataSource,chunkSize, maxCacheSize);					
		}
		catch(Exception e)
		{
			// A construction failure is only logged.
			MCException.logException(e);
		}

		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setModel(model);
		table.setColumnSelectionAllowed(false);
		// The first column's name is marked as the initial sort column.
		table.setSortedColumnName(model.getColumnName(0));
		// Starts with zero rows so nothing is shown before the first retrieval.
		model.setRowCountZero();
	    scrollPane = new MCScrollPane(table);
	}
	
	/**
	 * Retrieve button was pressed.
	 */
	private void doRetrieve()
	{
		// Both flags are set before date validation, so a run rejected by validation still counts
		// as retrieved for doClose.
		retrieved = true;
		exported = false;
		// When the to-time check fails, nothing is fetched.
		if (!this.pnlStartDate.doValidateToTime())
			return;
		if (scriptOutput)
			doRetrieveScript();
		else
			doRetrieveCanned();
	}
	
	/**
	 * Run report to get resultset using scripting engine.
	 */
	private void doRetrieveScript()
	{
		scrollPane.setViewportView(textArea);
		textArea.setText("Retrieving data. Please wait.");		
		// Disabled while the worker runs so runs cannot overlap; done re-enables it on every path.
		btnRetrieve.setEnabled(false);
	
		SwingWorker worker = new SwingWorker()
		{
			// This field initializer runs when the worker is constructed, so the date controls are
			// read on the calling thread; doInBackground then replaces it with the filter returned
			// by executeScript.
			DataFilter filterInfo = getDataFilterInfo();		
		 
			protected Object doInBackground() throws Exception 
		    {		           	        
				filterInfo = Proxy.getDBInstance().executeScript(filterInfo);						       
		        return null;
		    }
	
			protected void done()
			{
				if (null != filterInfo)
				{
					String[][] result = filterInfo.getResult();			
					if (result!=null && result.length > 0)
					{
						// Only the first cell of the result grid is shown, so the whole text
						// output is taken from result[0][0].
						textArea.setText(result[0][0]);
						// Only BACKEND_CAPACITY text reports raise REPORT_RAN here; the event
						// source is this anonymous worker, so getClass().getName() yields the
						// worker's class name.
						if (filterInfo.getReportType().equals(ReportType.BACKEND_CAPACITY))
						{
							XMLEventData eData = new XMLEventData(new XMLEventData.Entry[0]);	
				        	EventSource eSrc = new EventSource("MCGUI" , getClass().getName());
					        int eCode = EventCodeConstants.REPORT_RAN;
					        eData.setAttribute("report", rd.getFullyQualifiedName());
					        Event ev = new Event(this, eCode, eSrc, eData, Globals.getLoginPrincipal());
						    MCUtils.throwMCEvent(ev);
						}
							
					}
					else
						textArea.setText("Unable to retrieve data for "+filterInfo.getFullyQualifiedName()+".");
				}
				else
					textArea.setText("Unable to retrieve data ");
				btnRetrieve.setEnabled(true);
			}
		};
		worker.execute();							
	}
		
	/**
	 * Run report to get resultset using table model form scripting engine.
	 */
	private void doRetrieveCanned()
	{
		// Unlike the text path, this runs synchronously on the calling thread.
		DataFilter filterInfo = getDataFilterInfo();
		try
		{
			model.filter(filterInfo);
			// Need table description before calling scripted row count.
		    dataSource.readTableDescription(); 
		    model.setTableDescription(dataSource.getTableDescription());
			// The row-count query's result length becomes the model's client cache maximum; for
			// example, a result with 3 rows sets the maximum to 3.
			DataFilter filterRowCount = dataSource.getScriptedRowCount(filterInfo);	
			if (null!=filterRowCount)
			{
				String[][] result = filterRowCount.getResult();
				if (null != result)
					model.setClientCacheMax(result.length);
				result = null;
			}
		    // Fired after the new description is set so the table rebuilds its columns from it.
		    model.fireTableStructureChanged();  
		    // SCRIPT output gets a fixed-width font, no grid lines and columns fitted to the
		    // width; other types use the look-and-feel table font, grid lines and fixed column
		    // widths.
		    if (filterInfo.getReportType().equals(ReportType.SCRIPT))
		    {
				table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);	 
				table.setShowHorizontalLines(false);
				table.setShowVerticalLines(false);
				Font fixedFont = new Font("Courier", Font.PLAIN, 12);
				table.setFont(fixedFont);		    	
		    }
		    else
		    {
		    	 table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);		    	 
		    	 table.setShowHorizontalLines(true);
		    	 table.setShowVerticalLines(true);		    	 
		    	 Font font = UIManager.getFont("JTable.font");
		    	 table.setFont(font);
		    }
		    scrollPane.setViewportView(table);	
			int cntCol = table.getColumnCount();			
			// With no columns, a red message replaces the table, but the stats update and
			// REPORT_RAN event below still happen.
			if (cntCol==0)
			{
				clearTable("Unable to retrieve data for "+filterInfo.getFullyQualifiedName()+".");
			}
			setStats(model.getRowCount());
			// Notify report has been run 
			XMLEventData eData = new XMLEventData(new XMLEventData.Entry[0]);	
        	EventSource eSrc = new EventSource("MCGUI" , getClass().getName());
	        int eCode = EventCodeConstants.REPORT_RAN;
	        eData.setAttribute("report", rd.getFullyQualifiedName());
	        Event ev = new Event(this, eCode, eSrc, eData, Globals.getLoginPrincipal());
		    MCUtils.throwMCEvent(ev);									
		}
		catch (AuthorizationException e)
		{
			// An authorization failure shows the inline message instead of an error dialog; other
			// exceptions go to MCExceptionHandler.
			clearTable("Unable to retrieve data for "+filterInfo.getFullyQualifiedName()+".");
		}
		catch(Exception e)
		{
			MCExceptionHandler.handleException(this,e);
		}	
	}

	/**
	 * Statistics that currently are row count and last time run.
	 * 
	 * @param cnt Row count.
	 */
	private void setStats(int cnt)
	{		
		// For cnt 25, splitting on the newline yields two tokens, giving "<HTML>Number of rows in
		// result set: 25<p>Reported at …<p></HTML>", which the label shows as two lines; the time
		// is the moment setStats is called.
		String txt = "Number of rows in result set: " + cnt + "\n" + "Reported at " + MCDateFormat.formatForDisplay(new Date());
		StringBuffer labelTxt = new StringBuffer();
        labelTxt.append("<HTML>");
        StringTokenizer tok = new StringTokenizer(txt,"\n",false);
		while (tok.hasMoreTokens())
		{
			labelTxt.append(tok.nextToken());
			labelTxt.append("<p>");
		}
        labelTxt.append("</HTML>");
        lblStats.setText(labelTxt.toString());								
	}
	
	/**
	 * Override to sort desired column in table model.
	 * @param col The column index to sort.
	 * @param order 
	 */	
	private void doTableSorting(int col, Integer order)
	{
		// Columns other than backup_number are sorted across the whole result set by the model.
		if(!model.getColumnName(col).equals("backup_number"))
		{	
			try
			{
				// A previous backup_number sort may have left a TableSorter installed, so the
				// cached model is restored before the model sorts.
				resetTableModel();
				try
				{
					int[] selectedRows = new int[0];
					model.sort(col, order.equals(MCSortTable.ORDER_ASCENDING), selectedRows);
				}
				catch(Exception e)
				{
					MCException.logException(e);
				}
			}
			catch(Exception e)
			{
				MCException.logException(e);
			}
		}
		else //sorts only the current rows displayed (i.e. not the whole set)
		{
			// Each backup_number sort wraps whatever model the table currently holds, which may
			// already be a TableSorter from an earlier sort.
			TableSorter sorter = new TableSorter(table.getModel());
			table.setModel(sorter);
			try 
			{
				sorter.sortByColumn(col, order.equals(MCSortTable.ORDER_ASCENDING));
			}
			catch (Exception e) 
			{
				MCException.logException(e);
			}
		}
	}
	
	
	@Override
	public void updateForPrivileges()
	{	
	}
	
	/**
	 * Get filter information from report descriptor.
	 *
	 * @return A filter data structure.
	 */
	private DataFilter getDataFilterInfo()
	{
		// Parses the joined day and time strings into the filter's start bounds.
		DateFormat sdfSQLTimestampNoTZ = MCDateFormat.sdfSQLTimestampNoTZ;
		DataFilter rptFilterInfo = null;
		DataFilter filterInfo = null;
		
		try
		{
			rptFilterInfo = rd.getFilter();
			// Dates and the size limit are written onto the object returned by copy() rather than
			// directly onto the descriptor's filter.
			filterInfo = rptFilterInfo.copy( );	
			// Bounds are set only for filters with a date column: the day string and the time
			// string are joined with a space, for example "<day> <time>", and parsed into
			// startFromDate and startToDate.
			if (null != filterInfo.dateColumn)
			{
				String sDay = null;
				String sTime = null;
				Date dFrom = pnlStartDate.getFromDate();
				Date dTo = pnlStartDate.getToDate();			
				sDay = MCDateFormat.getDayFormat(dFrom);
				sTime = pnlStartDate.getFromTime();
				filterInfo.startFromDate = sdfSQLTimestampNoTZ.parse(sDay + " " + sTime);				

				sDay = MCDateFormat.getDayFormat(dTo);
				sTime = pnlStartDate.getToTime();
				filterInfo.startToDate = sdfSQLTimestampNoTZ.parse(sDay + " " + sTime);								
			}
			// The result-size limit is turned on for every retrieval.
			filterInfo.setLimitResultSize(true);	
			
		}
		catch (Exception e)
		{
			// After a failure this returns null if copying failed, or a copy whose date bounds may
			// be partly unset if parsing failed.
			MCException.logException(e);
		}
		
		return filterInfo;
	}
	
	/**
	 * Export the report displayed.
	 */	
	private void doExport()
	{
		// Marked as exported before the export dialog runs, whatever the user does in that dialog.
		exported = true;
		// Notify report has been exported 
		XMLEventData eData = new XMLEventData(new XMLEventData.Entry[0]);	
    	EventSource eSrc = new EventSource("MCGUI" , getClass().getName());
        int eCode = EventCodeConstants.REPORT_EXPORTED;
        eData.setAttribute("report", rd.getFullyQualifiedName());
        // The REPORT_EXPORTED event is only built here; table mode hands it to
        // MCExportProgressDialog, while text mode does not use it.
        Event ev = new Event(this, eCode, eSrc, eData, Globals.getLoginPrincipal());
        
		MCExportDialog dlg = null;
		if (scriptOutput)
			dlg = new MCExportTextDialog(this, textArea.getText());
		else
			dlg = new MCExportProgressDialog(this, model, ev);
		// Scripted reports switch the export dialog to its text-filter setting before exporting.
		if (rd.isScriptedReport())
			dlg.setForTextFilter();
		dlg.doExport();
	}

	/**
	 * Close button was pressed. If report was run but not exported bring up dialog.
	 */
	private void doClose()
	{
		// Prompts only when a retrieval was started and nothing was exported since; doRetrieve
		// resets exported on each run.
		if (this.retrieved && !this.exported)
		{
			// Currently we do not warn just because the report wasn't run.
			try
			{
				// YES exports through doExport; NO or any other response does nothing further.
				int response = MCOptionPane.showConfirmDialog(this, exportReportMsg, exportReport, JOptionPane.YES_NO_OPTION);
				switch (response)
				{
					case JOptionPane.YES_OPTION:
						doExport();
						break;
					case JOptionPane.NO_OPTION:
						break;
				}
			}
			catch(Exception ex)
			{
				MCExceptionHandler.handleException(ex);
			}
		}
	}
	
	/**
	 * Clear the data displayed and initialize to perform another retrieval.
	 */
	private void clearTable()
	{
		// Resets the row counts of both dataSource and model, rebuilds the empty column structure
		// and brings back the Retrieve prompt.
		dataSource.setRowCountZero();
		model.setRowCountZero();
		model.fireTableStructureChanged();
		scrollPane.setViewportView(lblPressButton);
	}
	
	/**
	 * Clear the data displayed and display a message indicating is is clear
	 * due to an error or otherwise.
	 */	
	private void clearTable(String msg)
	{
		try
		{
			// Reset failures are ignored so the message below is still shown.
			dataSource.setRowCountZero();
			model.setRowCountZero();	
		}
		catch (Exception e)
		{
			// Allow exception to exit gracefully
		}
		model.fireTableStructureChanged();
		JLabel lbl = new JLabel(msg);
		lbl.setForeground(Color.red);
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		scrollPane.setViewportView(lbl);
	}
	private void resetTableModel()
	{
		// Restores the cached model when a backup_number sort has replaced it with a TableSorter.
		if(model != table.getModel())
			table.setModel(model);
	}
}
