package com.fendalio.pss.view;
import com.fendalio.pss.client.ATOJobActivity;
import com.fendalio.pss.client.ATOJobActivityProperties;
import com.fendalio.pss.client.ATOServiceAsync;
import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.cell.client.Cell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.IsWidget;
import com.sencha.gxt.cell.core.client.NumberCell;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.core.client.dom.ScrollSupport;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.widget.core.client.ContentPanel;
import com.sencha.gxt.widget.core.client.Dialog;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.ColumnModel;
import com.sencha.gxt.widget.core.client.grid.Grid;
import com.sencha.gxt.widget.core.client.grid.filters.DateFilter;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;
import com.sencha.gxt.widget.core.client.info.Info;
import com.sencha.gxt.widget.core.client.menu.Item;
import com.sencha.gxt.widget.core.client.menu.Menu;
import com.sencha.gxt.widget.core.client.menu.MenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Widget that shows batch job activity in grids and opens a per-job history dialog. The two grids
 * and their stores are fields because the asynchronous loader in fetchActivityInfo fills whichever
 * one it is asked for by job name.
 */
public class BatchManagerView implements IsWidget, Serializable {
    private Grid<ATOJobActivity> atojobactivitygrid;
    private Grid<ATOJobActivity> atojobhistorygrid;
    private ATOServiceAsync rpcService;
    private ListStore<ATOJobActivity> atojobactivitystore;
    private ListStore<ATOJobActivity> atojobhistorystore;
    private ATOJobActivityProperties atojobactprops = GWT.create(ATOJobActivityProperties.class);
    private ContentPanel maincontent = null;
    private boolean jobactivitiesloaded;

    public StringFilter<ATOJobActivity> getStringFilter(ValueProvider<ATOJobActivity, String> value) {
        return new StringFilter<ATOJobActivity>(value);
    }

    public DateFilter<ATOJobActivity> getDateFilter(ValueProvider<ATOJobActivity, Date> value) {
        return new DateFilter<ATOJobActivity>(value);
    }
    
    public NumericFilter<ATOJobActivity, Long> getLongFilter(ValueProvider<ATOJobActivity, Long> value) {
        return new NumericFilter<ATOJobActivity, Long>(value, new NumberPropertyEditor.LongPropertyEditor());
    }
    
    /**
     * Opens a modal dialog listing the history of one job. Each call builds a new store, column
     * model and grid and overwrites the atojobhistorystore and atojobhistorygrid fields. Any
     * earlier history dialog's grid is therefore no longer the one fetchActivityInfo masks or
     * fills. The data is not loaded here; it is requested once the new grid is first attached.
     */
    private void showHistoryDiaglog(String jobname){
        final Dialog innerdialog = new Dialog();
        innerdialog.setHeadingText("Job History");
        innerdialog.setModal(true);
        innerdialog.getButton(Dialog.PredefinedButton.OK).setText("Close");
        innerdialog.getButton(Dialog.PredefinedButton.OK).addSelectHandler(new SelectEvent.SelectHandler() {
            public void onSelect(SelectEvent event) {
                innerdialog.hide();               
            }
        });
        
        // Rows are keyed by their id turned into a string, so every row in a loaded result should
        // carry a distinct id for the store to tell them apart.
        atojobhistorystore = new ListStore<ATOJobActivity>(new ModelKeyProvider<ATOJobActivity>() {
            @Override
            public String getKey(ATOJobActivity item) {
                return ""+item.getId();
            }
        });
        
        ColumnConfig<ATOJobActivity, String> jobnameColumn = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Jobname(), 100, "Job Name");
        ColumnConfig<ATOJobActivity, String> batchnameColumn = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Batchname(), 100, "Batch Name");
        ColumnConfig<ATOJobActivity, String> laststatuscol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Laststatus(), 75, "Last Status");
        laststatuscol.setCell(new AbstractCell<String>() {
            @Override
            public void render(Cell.Context context, String value, SafeHtmlBuilder sb) {
                if(value != null){
                    String color = "green";            
                    // The order of these tests matters. "succeeded" and "running" must match
                    // exactly after trimming and lowercasing, while the others match on
                    // substrings. A value such as "Exception after cancel" hits the "exception"
                    // branch first and never reaches "cancel". Any text that matches none of them,
                    // including an empty string, is shown in red. A null value renders an empty
                    // cell.
                    if(value.trim().toLowerCase().equals("succeeded")){
                        color = "green";
                    }else if(value.trim().toLowerCase().contains("exception")){
                        color = "FF00FF";
                    }else if(value.trim().toLowerCase().contains("never")){
                        color = "FF00FF";
                    }else if(value.trim().toLowerCase().contains("cancel")){
                        color = "FF19FF";
                    }else if(value.trim().toLowerCase().equals("running")){
                        color = "blue";
                    }else{
                        color = "red";
                    }
                    // The colour comes only from the fixed choices above. The status text is
                    // HTML-escaped once, and that escaped form is used both inside the
                    // single-quoted qtip attribute and as the visible text.
                    String style = "style='color: " + color + "'";
                    String escaped = SafeHtmlUtils.htmlEscape(value);
                    sb.appendHtmlConstant("<span " + style + " qtitle='Change' qtip='" + escaped + "'>" + escaped + "</span>");
                }
            }
        });
        
        ColumnConfig<ATOJobActivity, String> lasterrorcol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Lasterror(), 150, "Last Error");
        lasterrorcol.setCell(new AbstractCell<String>() {
            @Override
            public void render(Cell.Context context, String value, SafeHtmlBuilder sb) {
                if(value != null){
                    String color = "green";            
                    // Only "none" (any case, surrounding spaces ignored) counts as no error and
                    // shows green. Every other value, even an empty string, is shown in red.
                    if(value.trim().toLowerCase().equals("none")){
                        color = "green";
                    }else{
                        color = "red";
                    }
                    String style = "style='color: " + color + "'";
                    String escaped = SafeHtmlUtils.htmlEscape(value);
                    sb.appendHtmlConstant("<span " + style + " qtitle='Change' qtip='" + escaped + "'>" + escaped + "</span>");
                }
            }
        });

        ColumnConfig<ATOJobActivity, String> groupnamecol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Groupname(), 100, "Group Name");
        ColumnConfig<ATOJobActivity, Date> startdatecol = new ColumnConfig<ATOJobActivity, Date>(atojobactprops.Startdate(), 100, "Start Date");
        startdatecol.setCell(new AbstractCell<Date>() {
            @Override
            public void render(Cell.Context context, Date value, SafeHtmlBuilder sb) {
                if(value != null){
                    // A time at or before the epoch is treated as "no date" and shown as n/a. For
                    // example, new Date(0) displays "n/a" rather than a 1970 timestamp. A null
                    // date renders an empty cell.
                    if(value.getTime() <= 0){
                        sb.appendHtmlConstant("<span qtitle='Change' qtip='n/a'>n/a</span>");
                    }else{
                        // 24-hour pattern. A date of 5 March 2:07 pm formats as "03/05/yyyy 14:07"
                        // with the year filled in. The same formatted text is used for the tooltip
                        // and the cell.
                        DateTimeFormat dtf = DateTimeFormat.getFormat("MM/dd/yyyy HH:mm");
                        sb.appendHtmlConstant("<span qtitle='Change' qtip='" + dtf.format(value) + "'>" + dtf.format(value) + "</span>");
                    }
                }
            }
        }); 
        ColumnConfig<ATOJobActivity, Date> enddatecol = new ColumnConfig<ATOJobActivity, Date>(atojobactprops.Enddate(), 100, "End Date");
        enddatecol.setCell(new AbstractCell<Date>() {
            @Override
            public void render(Cell.Context context, Date value, SafeHtmlBuilder sb) {
                if(value != null){
                    // Same rule as the start date: a time of zero or less is shown as n/a.
                    if(value.getTime() <= 0){
                        sb.appendHtmlConstant("<span qtitle='Change' qtip='n/a'>n/a</span>");
                    }else{
                        DateTimeFormat dtf = DateTimeFormat.getFormat("MM/dd/yyyy HH:mm");
                        sb.appendHtmlConstant("<span qtitle='Change' qtip='" + dtf.format(value) + "'>" + dtf.format(value) + "</span>");
                    }
                }
            }
        });
        ColumnConfig<ATOJobActivity, String> elapsedtimecol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Elapsedtime(), 75, "Elapsed Run Time");
        elapsedtimecol.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
        ColumnConfig<ATOJobActivity, Long> backupsizecol = new ColumnConfig<ATOJobActivity, Long>(atojobactprops.Backupsize(), 75, "Migration Size KB's");
        // The pattern only adds thousands grouping and no decimals. For example, 1234567 is shown
        // as "1,234,567".
        backupsizecol.setCell(new NumberCell<Long>(NumberFormat.getFormat("###,###,###,###,###,###,###,###")));
        backupsizecol.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
        ColumnConfig<ATOJobActivity, String> plugincol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Plugin(), 100, "Plugin");
        ColumnConfig<ATOJobActivity, String> stagingmethodcol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Stagingmethod(), 135, "Staging Method");
        ColumnConfig<ATOJobActivity, String> stagingservercol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Stagingserver(), 200, "Staging Server");
        ColumnConfig<ATOJobActivity, String> envnumcol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Envnum(), 75, "Env Num");
        ColumnConfig<ATOJobActivity, String> selectflagcol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Selectflags(), 200, "Select Flag");
        ColumnConfig<ATOJobActivity, String> migflagcol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Migrationflags(), 200, "Migration Flag");
        
        ColumnConfig<ATOJobActivity, String> expappcol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Exportapplication(), 110, "Export Application");
        ColumnConfig<ATOJobActivity, String> expsssidcol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Exportsavesetid(), 110, "Export SaveSet ID");
        ColumnConfig<ATOJobActivity, String> expbklvcol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Exportbackuplevel(), 110, "Export Backup Level");
        ColumnConfig<ATOJobActivity, Date> expstdatecol = new ColumnConfig<ATOJobActivity, Date>(atojobactprops.Exportstartdate(), 110, "Export Start Date");
        expstdatecol.setCell(new AbstractCell<Date>() {
            @Override
            public void render(Cell.Context context, Date value, SafeHtmlBuilder sb) {
                if(value != null){
                    // The export date columns all follow the same rule: a null value renders
                    // nothing, a time of zero or less renders n/a, and anything else uses the
                    // MM/dd/yyyy HH:mm pattern.
                    if(value.getTime() <= 0){
                        sb.appendHtmlConstant("<span qtitle='Change' qtip='n/a'>n/a</span>");
                    }else{
                        DateTimeFormat dtf = DateTimeFormat.getFormat("MM/dd/yyyy HH:mm");
                        sb.appendHtmlConstant("<span qtitle='Change' qtip='" + dtf.format(value) + "'>" + dtf.format(value) + "</span>");
                    }
                }
            }
        });
        ColumnConfig<ATOJobActivity, Date> expenddatecol = new ColumnConfig<ATOJobActivity, Date>(atojobactprops.Exportenddate(), 110, "Export End Date");
        expenddatecol.setCell(new AbstractCell<Date>() {
            @Override
            public void render(Cell.Context context, Date value, SafeHtmlBuilder sb) {
                if(value != null){
                    if(value.getTime() <= 0){
                        sb.appendHtmlConstant("<span qtitle='Change' qtip='n/a'>n/a</span>");
                    }else{
                        DateTimeFormat dtf = DateTimeFormat.getFormat("MM/dd/yyyy HH:mm");
                        sb.appendHtmlConstant("<span qtitle='Change' qtip='" + dtf.format(value) + "'>" + dtf.format(value) + "</span>");
                    }
                }
            }
        });
        ColumnConfig<ATOJobActivity, Date> expbroretcol = new ColumnConfig<ATOJobActivity, Date>(atojobactprops.Exportbrowseretention(), 110, "Export Browse Retention Period");
        expbroretcol.setCell(new AbstractCell<Date>() {
            @Override
            public void render(Cell.Context context, Date value, SafeHtmlBuilder sb) {
                if(value != null){
                    if(value.getTime() <= 0){
                        sb.appendHtmlConstant("<span qtitle='Change' qtip='n/a'>n/a</span>");
                    }else{
                        DateTimeFormat dtf = DateTimeFormat.getFormat("MM/dd/yyyy HH:mm");
                        sb.appendHtmlConstant("<span qtitle='Change' qtip='" + dtf.format(value) + "'>" + dtf.format(value) + "</span>");
                    }
                }
            }
        });
        ColumnConfig<ATOJobActivity, Date> expretcol = new ColumnConfig<ATOJobActivity, Date>(atojobactprops.Exportretention(), 110, "Export Retention Period");
        expretcol.setCell(new AbstractCell<Date>() {
            @Override
            public void render(Cell.Context context, Date value, SafeHtmlBuilder sb) {
                if(value != null){
                    if(value.getTime() <= 0){
                        sb.appendHtmlConstant("<span qtitle='Change' qtip='n/a'>n/a</span>");
                    }else{
                        DateTimeFormat dtf = DateTimeFormat.getFormat("MM/dd/yyyy HH:mm");
                        sb.appendHtmlConstant("<span qtitle='Change' qtip='" + dtf.format(value) + "'>" + dtf.format(value) + "</span>");
                    }
                }
            }
        });
        ColumnConfig<ATOJobActivity, Long> expsixbycol = new ColumnConfig<ATOJobActivity, Long>(atojobactprops.Exportsizebytes(), 110, "Export Size Bytes");
        ColumnConfig<ATOJobActivity, Long> expficoucol = new ColumnConfig<ATOJobActivity, Long>(atojobactprops.Exportfilecount(), 110, "Export File Counts");
        ColumnConfig<ATOJobActivity, String> exppolnamcol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Exportpolicyname(), 110, "Export Policy Name");
        ColumnConfig<ATOJobActivity, String> exppathcol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Exportsavesetpath(), 110, "Export SaveSet Path");
        ColumnConfig<ATOJobActivity, String> expmedpolcol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Exportmediapool(), 110, "Export Media Pool");
        ColumnConfig<ATOJobActivity, String> expmedvolcol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Exportmediavolume(), 110, "Export Media Volume");
        ColumnConfig<ATOJobActivity, String> tpbarcoldcol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Tapebarcode(), 110, "Tape Barcode");
                
        ColumnConfig<ATOJobActivity, Long> clientcountcol = new ColumnConfig<ATOJobActivity, Long>(atojobactprops.Clientcount(), 75, "Current Client Count");
        clientcountcol.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
        ColumnConfig<ATOJobActivity, Long> backupcountcol = new ColumnConfig<ATOJobActivity, Long>(atojobactprops.Backupcount(), 75, "Current Backup Count");
        backupcountcol.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
        ColumnConfig<ATOJobActivity, Long> stagesuccesscountcol = new ColumnConfig<ATOJobActivity, Long>(atojobactprops.Stagesuccesscount(), 75, "Current Stage Success");
        stagesuccesscountcol.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
        ColumnConfig<ATOJobActivity, Long> skippedcountcol = new ColumnConfig<ATOJobActivity, Long>(atojobactprops.Skippedcount(), 75, "Current Skipped Client Count");
        skippedcountcol.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
        ColumnConfig<ATOJobActivity, Long> errorcountcol = new ColumnConfig<ATOJobActivity, Long>(atojobactprops.Errorcount(), 75, "Current Error Count");
        errorcountcol.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
        ColumnConfig<ATOJobActivity, Long> totalcountcol = new ColumnConfig<ATOJobActivity, Long>(atojobactprops.Totalcount(), 75, "Current Total Count");
        totalcountcol.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);

        // The order of this list is the left-to-right column order of the grid.
        List<ColumnConfig<ATOJobActivity, ?>> columns = new ArrayList<ColumnConfig<ATOJobActivity, ?>>();
        columns.add(jobnameColumn);
        columns.add(batchnameColumn);
        columns.add(laststatuscol);
        columns.add(lasterrorcol);
        columns.add(groupnamecol);
        columns.add(startdatecol);
        columns.add(enddatecol);
        columns.add(elapsedtimecol);
        columns.add(backupsizecol);
        columns.add(plugincol);
        columns.add(stagingmethodcol);
        columns.add(stagingservercol);
        columns.add(envnumcol);
        columns.add(selectflagcol);
        columns.add(migflagcol);        
        columns.add(expappcol);
        columns.add(expsssidcol);
        columns.add(expbklvcol);
        columns.add(expstdatecol);
        columns.add(expenddatecol);
        columns.add(expbroretcol);
        columns.add(expretcol);
        columns.add(expsixbycol);
        columns.add(expficoucol);
        columns.add(exppolnamcol);
        columns.add(exppathcol);
        columns.add(expmedpolcol);
        columns.add(expmedvolcol);
        columns.add(tpbarcoldcol);              
        columns.add(clientcountcol);
        columns.add(backupcountcol);
        columns.add(stagesuccesscountcol);
        columns.add(skippedcountcol);
        columns.add(errorcountcol);
        columns.add(totalcountcol);
        
        // Every column header gets the same CSS class so the long titles can wrap; a column added
        // later must be put in the list above to receive it.
        for(ColumnConfig<ATOJobActivity, ?> column : columns){
            column.setColumnHeaderClassName("wrapped-header");
        }
        
        ColumnModel<ATOJobActivity> cm = new ColumnModel<ATOJobActivity>(columns);

        // Load this job's history once the grid is attached to the dialog
        atojobhistorygrid = new Grid<ATOJobActivity>(atojobhistorystore, cm){
            @Override
            protected void onAfterFirstAttach() {
                super.onAfterFirstAttach();
                
                // The fetch is deferred until the current event loop finishes. By then the
                // constructor has returned, the field points at this grid, and the grid is
                // rendered, so the "Loading" mask in fetchActivityInfo has an element to cover.
                Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
                    public void execute() {
                        // The history is always requested with partial set to true.
                        fetchActivityInfo(jobname, true);
                    }
                });
               
            }
        };
                
        Menu contextMenu = new Menu();
        contextMenu.setWidth(140);

        MenuItem viewlog = new MenuItem();
        viewlog.setText("View Log");
        contextMenu.add(viewlog);
        
        MenuItem viewsummary = new MenuItem();
        viewsummary.setText("View Summary");
        contextMenu.add(viewsummary);
        
        
        viewlog.addSelectionHandler(new SelectionHandler<Item>() {
            @Override
            public void onSelection(SelectionEvent<Item> event) {
                // The action works on the selected row. With no selection, the user only gets a
                // warning and no dialog is opened.
                ATOJobActivity act = atojobhistorygrid.getSelectionModel().getSelectedItem();
                if(act != null){
                    // The log file path is built from the row's job name. The full job log is
                    // shown from the row's meta start line up to its meta end line.
                    showLogDialog("log/admbatch-" + act.getJobname() + ".log" , act.getMetastartline(), act.getMetaendline());
                }else{
                    Info.display("Warning", "Please select a Row");
                }
            }
        });
        
        viewsummary.addSelectionHandler(new SelectionHandler<Item>() {
            @Override
            public void onSelection(SelectionEvent<Item> event) {
                ATOJobActivity act = atojobhistorygrid.getSelectionModel().getSelectedItem();
                if(act != null){
                    // The summary uses the same log file and end line as View Log, but starts at
                    // the row's summary line, so it shows only the tail part of that run.
                    showLogDialog("log/admbatch-" + act.getJobname() + ".log" , act.getMetasummayline(), act.getMetaendline());
                }else{
                    Info.display("Warning", "Please select a Row");
                }
            }
        });

        atojobhistorygrid.setContextMenu(contextMenu);
        
        // Text selection is enabled so users can copy values such as paths and errors out of the
        // grid.
        atojobhistorygrid.setAllowTextSelection(true);
        atojobhistorygrid.getView().setStripeRows(true);
        atojobhistorygrid.getView().setColumnLines(true);
        
        VerticalLayoutContainer vcon = new VerticalLayoutContainer();
        vcon.setScrollMode(ScrollSupport.ScrollMode.AUTO);
        // The layout data of 1, 1 makes the grid take the full width and height of the container.
        vcon.add(atojobhistorygrid, new VerticalLayoutContainer.VerticalLayoutData(1, 1));  
                
        innerdialog.add(vcon);
        // The width is 95% and the height is the parent of the main panel's pixel height minus
        // 100. For example, a parent that is 800 pixels tall gives "700". This needs maincontent
        // to be set and attached to a parent before the dialog is opened.
        innerdialog.setSize("95%", maincontent.getParent().getOffsetHeight() - 100 + "");
        
        innerdialog.show(); 
    }
    
    /**
     * Loads job activity rows through the RPC service. The job name "all" targets the main
     * activity grid and store; any other name targets the history grid and store created by the
     * latest showHistoryDiaglog call. The job name must not be null, because it is compared with
     * equals. The matching grid is masked until the call returns either way.
     */
    public void fetchActivityInfo(final String jobname, final boolean partial){
        // The loaded flag is set as soon as a request is sent, before any result arrives, and
        // stays set even if the call fails.
        jobactivitiesloaded = true;
        if(jobname.equals("all")){
            atojobactivitygrid.mask("Loading");
        }else{
            atojobhistorygrid.mask("Loading");
        }
        rpcService.getJobActivities(jobname, partial, new AsyncCallback<List<ATOJobActivity>>() {
            // On failure the grid is only unmasked. Its existing rows stay as they were, and no
            // message is shown.
            public void onFailure(Throwable caught) {
                if(jobname.equals("all")){
                    atojobactivitygrid.unmask();
                }else{
                    atojobhistorygrid.unmask();
                }
            }

            @Override
            public void onSuccess(List<ATOJobActivity> result){
                // A null result leaves the current rows in place. A non-null result, even an empty
                // list, replaces all rows in the store.
                if(jobname.equals("all")){
                    atojobactivitygrid.unmask();
                    if(result != null){
                        atojobactivitystore.clear();
                        atojobactivitystore.addAll(result);
                    }
                }else{
                    atojobhistorygrid.unmask();
                    if(result != null){
                        atojobhistorystore.clear();
                        atojobhistorystore.addAll(result);
                    }
                }
            }
        });
    }
}
