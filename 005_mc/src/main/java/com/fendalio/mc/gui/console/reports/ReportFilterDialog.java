/*
 * Lets the user edit the filter criteria of a report bean for activity, replication-activity or
 * client reports, and save those criteria as a new report or load them from an existing one. The
 * constructor runs the parent setup and then _init. _init builds the type-specific filter panel
 * through doViewChanged, wires the buttons and listeners, and copies the bean's dates into the
 * shared date/time panel. OK validates the widgets, writes them back into the bean and closes the
 * dialog. Save As copies the same widgets into a fresh bean and sends the resulting descriptor to
 * the report service. Load applies a chosen descriptor through setupWithDescriptor.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.app.AvmgrPrivilege;
import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.console.FilterSourcePanel;
import com.fendalio.mc.gui.console.MCButton;
import com.fendalio.mc.gui.console.MCDateTimeFilterPanel;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.monitor.FilterBean;
import com.fendalio.mc.gui.console.policy.AllClientsFilterBean;
import com.fendalio.mc.rpt.ReportDescriptor;
import com.fendalio.mc.rpt.ReportType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This class creates a dialog that displays to the user for defining
 * report filter criteria.
 */
public class ReportFilterDialog extends EditReportDialog
{

    /**
     * Start/end date-time range panel kept for the life of the dialog; each doViewChanged call
     * places it in a newly built south panel under the date restriction row.
     */
    private MCDateTimeFilterPanel pnlStartDate = new MCDateTimeFilterPanel();

    private MCButton btnImport = new MCButton("Load...");
    
    private MCButton btnExport = new MCButton("Save Report As...");
    
	private static final String help = "";
	
	private static final String title = "Report Filter";
    
    /**
     * Used only by doReset to compute a default time window: monitor mode with no dates gives the
     * 24 hours ending at the server's current time.
     */
    protected ReportModeBean beanMode = new ReportModeBean();
    
    // more filter options are specific to this report type
    protected ReportType reportType;
    
    // if this is not null, restrict filter options this current user can see
    private AvmgrPrivilege priv;
    
    private static ReportDescriptor rd = null;
    
    /**
     * Non-null only when the bean passed in is a FilterBean; the source-panel steps in _init and
     * doOk run only when it is set.
     */
    private FilterBean filterBean = null;

    /**
     * 
     * @param parent
     * @param bean
     * @param reportType
     * @param priv
     */
    public ReportFilterDialog(JFrame parent, ReportBean bean, ReportType reportType, AvmgrPrivilege priv)
    {
    	super(parent, title, help, rd, bean);
    	this.priv = priv;
    	if ( bean instanceof FilterBean ) {
    		filterBean = (FilterBean) bean;
    	}
    	_init(parent, bean, reportType);
    }
    
    /**
     * Constructor
     * 
     * @param parent
     * @param bean
     * @param reportType
     */
    public ReportFilterDialog(JFrame parent, ReportBean bean, ReportType reportType)
    {
    	super(parent, title, help, rd, bean);
    	if ( bean instanceof FilterBean ) {
    		filterBean = (FilterBean) bean;
    	}
    	_init(parent, bean, reportType);
    }
    
    private void _init(JFrame parent, ReportBean bean, ReportType reportType)
    {
        this.reportType = reportType;
    	// Detaches the inherited listener al from cmbList, so selections in that combo no longer
    	// reach it in this dialog.
    	super.cmbList.removeActionListener(al);
        MCUtils.centerOverParent(this,parent);

    	//
		// Add buttons specific to this dialog
		//

        pnlBottom.add(btnImport);
        pnlBottom.add(btnExport);
        btnImport.setToolTipText("Load a report to be used as the filter.");
       	btnExport.setToolTipText("Save the filter options as a report.");
        
        btnImport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { doImport(); }});
        btnExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { doExport(); }});
			
		// The inherited top panel stays hidden; the report type is fixed by the constructor
		// argument.
		pnlTop.setVisible(false);
			
		// Activity panels use the plain label font with an untitled border, and client panels use
		// the bold 11-point font. Other types keep the panel's default font.
		if ( reportType.equals(ReportType.ACTIVITIES) || reportType.equals(ReportType.REPL_ACTIVITIES)) {
			pnlStartDate.setPanelFont(MCResource.getPlainLabelFont());
			pnlStartDate.setPanelTitledBorder("", MCResource.getPlainLabelFont());
		}
		else if ( reportType.equals(ReportType.CLIENTS)) {
			pnlStartDate.setPanelFont(MCResource.getBoldLabelFont11());
		}
		pnlStartDate.setLayoutHorizontal();

		// Has to run before the listener wiring below, because it creates pnlCurrent, whose
		// cmbDateRestriction gets a listener at the next steps.
		doViewChanged(reportType);

		// Replaces the inherited OK handling so OK runs this class's doOk.
		removeOkActionListener();
		addOkActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { doOk(); }});
        pnlCurrent.cmbDateRestriction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { doDateSelected(); }});

        // Fills the source widgets from the edited FilterBean. This happens only for the two
        // activity types, which are the only ones for which doViewChanged creates pnlSource.
        if ( (reportType.equals(ReportType.ACTIVITIES) || reportType.equals(ReportType.REPL_ACTIVITIES)) && (null != filterBean) )
        {
        	pnlSource.setWidgetValues(filterBean.getSource(), filterBean.isAllDdrs(), filterBean.getDdr());
        }

		// The same Date seeds both the day combo and the time spinner, for the start and for the
		// end of the range.
		pnlStartDate.cmbFromDate.setDate(bean.getStartFromDate());
		pnlStartDate.spinFromTime.setValue(bean.getStartFromDate());
		pnlStartDate.cmbToDate.setDate(bean.getStartToDate());
		pnlStartDate.spinToTime.setValue(bean.getStartToDate());

		// Sets the initial enabled state of the date/time panel from the combo selection, before
		// any user change fires the listener.
		doDateSelected();
    }
	
	/**
	 * Each failed check returns early and leaves the dialog open: first the source panel (activity
	 * types with a FilterBean only), then the to-time validation. Only after both pass are values
	 * written to the bean and the dialog closed.
	 */
	public void doOk()
	{
		if ( (reportType.equals(ReportType.ACTIVITIES) || reportType.equals(ReportType.REPL_ACTIVITIES)) && (null != filterBean) )
		{
			if ( !pnlSource.doOK(filterBean) )
			{
				return;
			}
		}
		
		if ( !pnlStartDate.doValidateToTime() ) return;
		
		pnlCurrent.doOk();
		bean.setStartToDate(pnlStartDate.cmbToDate.getDate());
		bean.setStartFromDate(pnlStartDate.cmbFromDate.getDate());
		// If the from day is later than the to day, the to day is raised to match in both the bean
		// and the widget. Example: from 10 March and to 8 March end up with both set to 10 March.
		Date d = pnlStartDate.cmbFromDate.getDate();
    	
    	// force from date to never be greater than to date
    	if ( d.getTime() > pnlStartDate.cmbToDate.getDate().getTime() ) {
    		bean.setStartToDate(d);
    		pnlStartDate.cmbToDate.setDate(d);
    	}

    	// Times of day are stored separately from the dates, so both must be written for the bean
    	// to hold the full range.
    	bean.setStartToTime(pnlStartDate.getToTime());
		bean.setStartFromTime(pnlStartDate.getFromTime());
		close();
	}
	
	/**
	 * Same widget-to-bean copy as doOk, but with no validation, no source panel and no close. It
	 * writes into the bean it is given, which lets doSaveAs fill a fresh bean without touching the
	 * one being edited.
	 */
	protected void setupBeanWithWidgetValues(ReportBean bean)
	{
		pnlCurrent.setupBeanWithWidgetValues(bean);
		bean.setStartToDate(pnlStartDate.cmbToDate.getDate());
		bean.setStartFromDate(pnlStartDate.cmbFromDate.getDate());
		Date d = pnlStartDate.cmbFromDate.getDate();
    	
    	// force from date to never be greater than to date
    	if ( d.getTime() > pnlStartDate.cmbToDate.getDate().getTime() ) {
    		bean.setStartToDate(d);
    		pnlStartDate.cmbToDate.setDate(d);
    	}

    	bean.setStartToTime(pnlStartDate.getToTime());
		bean.setStartFromTime(pnlStartDate.getFromTime());
	}
	
	/**
	 * Resets the panel and then sets the range to a default window. Forcing monitor mode and
	 * passing two null dates yields start = server time minus 24 hours and end = server time, or
	 * the local clock when the server call throws. The widgets are then refreshed from the bean.
	 */
	public void doReset()
	{
		pnlCurrent.doReset();
		beanMode.setModeQuery(false);
		beanMode.setStartAndEndTimes(null, null);
		bean.setStartFromDate(new Date(beanMode.getStartTime()));
		bean.setStartToDate(new Date(beanMode.getEndTime()));
		
		pnlStartDate.cmbToDate.setDate(bean.getStartToDate());
		pnlStartDate.spinToTime.setValue(bean.getStartToDate());
		pnlStartDate.cmbFromDate.setDate(bean.getStartFromDate());
		pnlStartDate.spinFromTime.setValue(bean.getStartFromDate());
		
		// The operator restriction is applied again after pnlCurrent.doReset, so the reset cannot
		// widen what a restricted user may pick.
		if ( (pnlCurrent instanceof FilterActivityPanel) && (null != priv) ) {
			((FilterActivityPanel) pnlCurrent).setForSpecificOperator(priv);
		}
		
		if ( (reportType.equals(ReportType.ACTIVITIES) || reportType.equals(ReportType.REPL_ACTIVITIES)) )
		{
	        pnlSource.doReset();
		}
	}
	
	/**
	 * The SaveAsBean instance is shared, so it is reset before the dialog opens. The dialog closes
	 * only when doSaveAs returns true; on a bad or duplicate name it stays open so the name can be
	 * corrected.
	 */
	private void doExport()
	{
		SaveAsBean bean = SaveAsBean.getInstance();

		final SaveAsDialog d = new SaveAsDialog(this);
		
		bean.reset();
		d.addOkActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if ( doSaveAs(d) ) {
					d.close();
				}
			}
		});
		d.setVisible(true);
	}

	/**
	 * Returns true only after the report has been added. An invalid or duplicate name shows an
	 * error, returns focus to the name field and returns false; any exception is reported through
	 * the handler and also returns false. c must be the SaveAsDialog, because it is cast to that
	 * type in both error branches.
	 */
	private boolean doSaveAs(Component c)
	{
		boolean status = false;
		try {        
			ReportDescriptor newrd = new ReportDescriptor();
			String domain = MCGlobals.getDomainName();
	        
			// A fresh bean of the matching type is filled from the widgets. Replication activities
			// use the replication descriptor and plain activities use the standard one. Other
			// types leave the filter unset.
			if ( reportType.equals(ReportType.ACTIVITIES) || reportType.equals(ReportType.REPL_ACTIVITIES)) {
		        FilterBean b = new FilterBean();
				setupBeanWithWidgetValues(b);
		        if ( reportType.equals(ReportType.REPL_ACTIVITIES) ) {
					newrd.setFilter(b.getReplFilterDescriptor(domain));
		        }
		        else {
					newrd.setFilter(b.getFilterDescriptor(domain));
		        }
			}
			else if ( reportType.equals(ReportType.CLIENTS)) {
		        AllClientsFilterBean b = new AllClientsFilterBean();
				setupBeanWithWidgetValues(b);
				newrd.setFilter(b.getFilterDescriptor(domain));
			}
	        
	        
			// The report name is read from the shared SaveAsBean instance and not from c.
			SaveAsBean beanSave = SaveAsBean.getInstance();
			newrd.setName(beanSave.getName());
			newrd.setReportType(reportType); 
			newrd.setDomain(domain);
			newrd.setIsReadOnly(false);
			if ( !MCUtils.nameValidated(newrd.getName()) ) {
				MCUtils.showNameInvalidError(c);
				((SaveAsDialog) c).setNameHasFocus();
			}
			else if ( MCUtils.reportNameDuplicated(newrd) ) {
				MCUtils.showNameDuplicatedError(c);
				((SaveAsDialog) c).setNameHasFocus();
			}
			else {
				Proxy.getReportInstance().addReport(newrd, Globals.getLoginPrincipal());
				status = true;
			}
		}catch(Exception e) {
			MCExceptionHandler.handleException(this, e);
		}
		return status;
	}

	/**
	 * Reads pressedOK right after setVisible returns, and applies the chosen descriptor only when
	 * OK was pressed.
	 */
	private void doImport()
	{
		ImportReportDialog dlg = new ImportReportDialog(this, reportType);
		dlg.setVisible(true);
		if ( dlg.pressedOK() ) {
			ReportDescriptor rd = dlg.getReportDescriptor();
			setupWithDescriptor(rd);
		}
	}
	
	/**
	 * Rebuilds the central filter panel for the given type. The old pnlCurrent is removed first,
	 * and the bean is cast to the type the new panel expects (FilterBean for activities,
	 * AllClientsFilterBean for clients). The panel's date restriction row is moved into a south
	 * panel stacked above pnlStartDate. Activity types wrap this in a "Date/Time" border together
	 * with a new source panel.
	 */
	protected void doViewChanged(ReportType reportType)
	{
        if ( null != pnlCurrent )
        {
            pnl.remove(pnlCurrent);
            pnlCurrent = null;
        }
        if ( reportType.equals(ReportType.ACTIVITIES) || reportType.equals(ReportType.REPL_ACTIVITIES)) {
        	pnlCurrent = new FilterActivityPanel((FilterBean) bean, reportType);
        	((FilterActivityPanel) pnlCurrent).setForSpecificOperator(priv);
        }
        else if ( reportType.equals(ReportType.CLIENTS)) {
        	pnlCurrent = new FilterClientPanel((AllClientsFilterBean) bean);
        }
		// The date restriction row is taken out of pnlCurrent so it can be regrouped with the
		// start/end widgets in pnlSouth.
		pnlCurrent.remove(pnlCurrent.pnlDateRestriction);
        JPanel pnlSouth = new JPanel(new BorderLayout());
        pnlSouth.add(pnlCurrent.pnlDateRestriction, BorderLayout.NORTH);
        pnlSouth.add(pnlStartDate, BorderLayout.SOUTH);
		if ( reportType.equals(ReportType.ACTIVITIES) || reportType.equals(ReportType.REPL_ACTIVITIES)) {        
			pnlSouth.setBorder(MCResource.getTitledBorder("Date/Time"));
			JPanel pnlWithDDR = new JPanel(new BorderLayout());
	        // Created for both activity types so that doOk and doReset always find a source panel.
	        // It is only shown for plain activities, though; replication activities leave it out
	        // of the layout.
	        pnlSource = new FilterSourcePanel(this);
	        if ( !reportType.equals(ReportType.REPL_ACTIVITIES)) {
	        	pnlWithDDR.add(pnlSource, BorderLayout.NORTH);
	        }
	        pnlWithDDR.add(pnlSouth, BorderLayout.SOUTH);
			pnlCurrent.add(pnlWithDDR, BorderLayout.SOUTH);
		}
		else if ( reportType.equals(ReportType.CLIENTS)) {
			pnlSouth.setBorder(MCResource.getTitledBorder(""));
			pnlCurrent.add(pnlSouth, BorderLayout.SOUTH);
		}
		pnlCurrent.setBorder(BorderFactory.createCompoundBorder(
			MCResource.emptyHorizontalBorderFifteen,
			MCResource.getTitledBorder("Filter " + reportType.getName() + " by")));
        pnl.add(pnlCurrent, BorderLayout.CENTER);

        // validate lays out the new component tree, and pack resizes the dialog to fit the panel
        // for the new type.
        validate();
        pack();        
	}
    
    /**
     * The start/end widgets are enabled only when a date column is chosen. A null selection or the
     * "---" entry disables them.
     */
    private void doDateSelected() {
        String strDate = pnlCurrent.getSelectedDateItem();
        
        boolean bEnabled = (strDate != null && !strDate.equals("---"));
        
        pnlStartDate.setPanelEnabled(bEnabled);
    }
    
    /**
     * Wrapper for setGroupEnabled of FilterActivityPanel
	 * @param b
	 */
	public void setGroupEnabled(boolean b)
	{
		((FilterActivityPanel) pnlCurrent).setGroupEnabled(b);
	}
	
}
