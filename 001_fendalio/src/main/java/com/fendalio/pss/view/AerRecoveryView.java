/*
 * Shows recoverable backup records in a filterable grid and starts a recovery of one chosen record
 * through the async RPC service. asWidget builds the store, the columns, the local filters and the
 * header tool buttons. Once the grid is first attached, a deferred call to loadAerRecoveryInfo
 * fills the store. The recover button passes the single selected row to showRecoveryDialog. That
 * dialog prefills itself from the server configuration, validates its fields and calls
 * initiateAerRecovery. asWidget must run before loadAerRecoveryInfo or showRecoveryDialog, because
 * it creates the aergrid and aerstore fields they use.
 */
package com.fendalio.pss.view;

import com.fendalio.pss.client.ATOAerRecovery;
import com.fendalio.pss.client.ATOAerRecoveryProperties;
import com.fendalio.pss.client.ATOServiceAsync;
import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Widget;
import com.sencha.gxt.core.client.Style;
import com.sencha.gxt.core.client.dom.ScrollSupport;
import com.sencha.gxt.core.client.dom.XElement;
import com.sencha.gxt.core.client.util.Margins;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.widget.core.client.ContentPanel;
import com.sencha.gxt.widget.core.client.Dialog;
import com.sencha.gxt.widget.core.client.button.IconButton;
import com.sencha.gxt.widget.core.client.container.BoxLayoutContainer;
import com.sencha.gxt.widget.core.client.container.VBoxLayoutContainer;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.form.FieldLabel;
import com.sencha.gxt.widget.core.client.form.FieldSet;
import com.sencha.gxt.widget.core.client.form.PasswordField;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.ColumnModel;
import com.sencha.gxt.widget.core.client.grid.Grid;
import com.sencha.gxt.widget.core.client.grid.filters.DateFilter;
import com.sencha.gxt.widget.core.client.grid.filters.GridFilters;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;
import com.sencha.gxt.widget.core.client.info.DefaultInfoConfig;
import com.sencha.gxt.widget.core.client.info.Info;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AerRecoveryView implements IsWidget {

    /**
     * Every server call in this view goes through this service. The constructor sets it and
     * nothing reassigns it.
     */
    private ATOServiceAsync rpcService ;
    /**
     * Created in asWidget; loadAerRecoveryInfo replaces its whole contents on each successful
     * load. It is null until asWidget has run.
     */
    private ListStore<ATOAerRecovery> aerstore ;
    /**
     * Created in asWidget as an anonymous subclass that starts the first load itself. The filters,
     * buttons and loader all work on this instance.
     */
    private Grid<ATOAerRecovery> aergrid ;

    /**
     * Header tool buttons. asWidget gives each a DOM id, a tooltip and a select handler, and adds
     * them to the panel header.
     */
    private IconButton refresh = new IconButton("refresh");
    private IconButton recover = new IconButton("download");
    private IconButton reset = new IconButton("reset");
    private IconButton help = new IconButton("help");

    /**
     * Built and bound to the grid in asWidget. The reset and refresh handlers clear it.
     */
    GridFilters<ATOAerRecovery> maingridfilters = null ;


    /**
     * Only stores the service. No widget exists until asWidget is called.
     */
    public AerRecoveryView(ATOServiceAsync rpcService) {
        this.rpcService = rpcService ;
    }


    @Override
    public Widget asWidget() {
        final DateTimeFormat dtf = DateTimeFormat.getFormat("MM/dd/yyyy HH:mm") ;
        // GWT.create supplies the generated accessors for ATOAerRecovery. Every column and filter
        // below reads its record field through one of them.
        final ATOAerRecoveryProperties auditprops = GWT.create(ATOAerRecoveryProperties.class);

        // The store identifies each record by its id turned into a string; for example, id 42
        // gives the key "42".
        aerstore = new ListStore<ATOAerRecovery>(new ModelKeyProvider<ATOAerRecovery>() {
                @Override
                public String getKey(ATOAerRecovery item) {
                    return ""+item.getId();
                }
        });

        recover.setId("download_icon");
        recover.setToolTip("Import From Tape");

        refresh.setId("refresh_icon");
        refresh.setToolTip("Refresh");

        reset.setId("reset_icon");
        reset.setToolTip("Reset Filter");

        help.setId("help_icon");
        help.setToolTip("AerRecovery Help");


        //Client
        ColumnConfig <ATOAerRecovery,String> clientCol = new ColumnConfig<ATOAerRecovery, String>(auditprops.Client(),100 , "Networker Client");

        //SSID
        ColumnConfig <ATOAerRecovery,String> ssidCol = new ColumnConfig<ATOAerRecovery, String>(auditprops.Ssid(),100 , "SSID");

        // Export Date
        ColumnConfig <ATOAerRecovery,Date> exportCol = new ColumnConfig<ATOAerRecovery, Date>(auditprops.DateTime(), 200 , "Export Date");
        // A null date renders an empty cell. A time at or before the epoch renders "n/a". Any
        // later date shows with seconds, for example "03/14/2021 09:05:07", and the same text is
        // used as the tooltip.
        exportCol.setCell(new AbstractCell <Date>() {
            @Override
            public void render(Context context, Date value, SafeHtmlBuilder sb) {

                if (value != null) {
                    if (value.getTime() <= 0) {
                        sb.appendHtmlConstant("<span qtitle='Change' qtip='n/a'>n/a</span>");
                    } else {
                        final DateTimeFormat dtf = DateTimeFormat.getFormat("MM/dd/yyyy HH:mm:ss");
                        sb.appendHtmlConstant("<span qtitle='Change' qtip='" + dtf.format(value) + "'>" + dtf.format(value) + "</span>");
                    }
                }
            }
        });


        // Volume
        ColumnConfig <ATOAerRecovery,String> volumeCol = new ColumnConfig<ATOAerRecovery, String>(auditprops.Volume(),100 , "Volume");

        // Barcode
        ColumnConfig <ATOAerRecovery,String> barcodeCol = new ColumnConfig<ATOAerRecovery, String>(auditprops.Barcode(),100 , "Barcode");

        // Size
        ColumnConfig <ATOAerRecovery,Long> sizeCol = new ColumnConfig<ATOAerRecovery, Long>(auditprops.Total(),100 , "Size");
        // A null, zero or negative size renders nothing. Other sizes use decimal units, so 1500000
        // shows as "1.5 MB", both in the cell and in its tooltip.
        sizeCol.setCell(new AbstractCell <Long>() {
            @Override
            public void render(final Context context, final Long value, final SafeHtmlBuilder sb) {
                if (value != null && value > 0L) {
                    String disp = humanReadableByteCount(value, true);
                    sb.appendHtmlConstant("<span  qtitle='Change' qtip='" + disp + "'>" + disp + "</span>");
                }
            }
        });

        // Man
        ColumnConfig <ATOAerRecovery,String> manCol = new ColumnConfig<ATOAerRecovery, String>(auditprops.Man(),200 , "AER (MAN)");

        // Fendalio Server
        ColumnConfig <ATOAerRecovery,String> avSrvCol = new ColumnConfig<ATOAerRecovery, String>(auditprops.FendalioServer(),200 , "Fendalio Server");

        // Fendalio Version
        ColumnConfig <ATOAerRecovery,String> avVerCol = new ColumnConfig<ATOAerRecovery, String>(auditprops.FendalioVersion(),100 , "Fendalio Version");

        // Fendalio Path
        ColumnConfig <ATOAerRecovery,String> avPathCol = new ColumnConfig<ATOAerRecovery, String>(auditprops.FendalioPath(),450 , "Fendalio Path");

        // Fendalio Backup Number
        ColumnConfig <ATOAerRecovery,String> avBkLbCol = new ColumnConfig<ATOAerRecovery, String>(auditprops.FendalioBackupLabelNum(),100 , "Fendalio Backup Number");

        // Fendalio Backup Time
        ColumnConfig <ATOAerRecovery,Date> avBkTimCol = new ColumnConfig<ATOAerRecovery, Date>(auditprops.FendalioBackupTime(),200 , "Fendalio Backup time");
        // Uses the same rule as the export date cell: null shows nothing, an epoch or earlier time
        // shows "n/a", and any later time is formatted with seconds.
        avBkTimCol.setCell(new AbstractCell <Date>() {
            @Override
            public void render(Context context, Date value, SafeHtmlBuilder sb) {

                if (value != null) {
                    if (value.getTime() <= 0) {
                        sb.appendHtmlConstant("<span qtitle='Change' qtip='n/a'>n/a</span>");
                    } else {
                        final DateTimeFormat dtf = DateTimeFormat.getFormat("MM/dd/yyyy HH:mm:ss");
                        sb.appendHtmlConstant("<span qtitle='Change' qtip='" + dtf.format(value) + "'>" + dtf.format(value) + "</span>");
                    }
                }
            }
        });

        // Fendalio Plugin ID
        ColumnConfig <ATOAerRecovery,String> avBkPlCol = new ColumnConfig<ATOAerRecovery, String>(auditprops.FendalioBackupPluginId(),100 , "Fendalio Plugin ID");


        // The order of this list sets the left-to-right order of the grid columns.
        List <ColumnConfig<ATOAerRecovery,?>> l1 = new ArrayList <>();
        l1.add(clientCol);
        l1.add(ssidCol);
        l1.add(exportCol);
        l1.add(volumeCol);
        l1.add(barcodeCol);
        l1.add(sizeCol);
        l1.add(manCol);
        l1.add(avSrvCol);
        l1.add(avVerCol);
        l1.add(avPathCol);
        l1.add(avBkLbCol);
        l1.add(avBkTimCol);
        l1.add(avBkPlCol);


        ColumnModel <ATOAerRecovery> cm1 = new ColumnModel <>(l1);

        // Overriding onAfterFirstAttach starts the first load only once the grid is in the DOM.
        // Deferring it lets the current event finish before the grid is masked and the request is
        // sent.
        aergrid = new Grid <ATOAerRecovery>(aerstore , cm1) {
            @Override
            protected void onAfterFirstAttach() {
                super.onAfterFirstAttach();
                Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
                    public void execute() {
                        loadAerRecoveryInfo(true);
                    }
                });
            }
        };

        // Gives every column header the same CSS class, so the long titles can wrap.
        for (ColumnConfig<ATOAerRecovery, ?> cc : l1) {
            cc.setColumnHeaderClassName("wrapped-header");
        }


        // Only nine columns get a filter. Size, Fendalio version, backup number and plugin id have
        // no filter menu.
        StringFilter<ATOAerRecovery> clicolfil = new StringFilter <>(auditprops.Client());
        StringFilter<ATOAerRecovery> ssidcolfil = new StringFilter <>(auditprops.Ssid());
        DateFilter<ATOAerRecovery> expcolfil = new DateFilter<>(auditprops.DateTime());
        StringFilter<ATOAerRecovery> volcolfil = new StringFilter <>(auditprops.Volume());
        StringFilter<ATOAerRecovery> barcolfil = new StringFilter <>(auditprops.Barcode());
        StringFilter<ATOAerRecovery> mancolfil = new StringFilter <>(auditprops.Man());
        StringFilter<ATOAerRecovery> avsrvcolfil = new StringFilter <>(auditprops.FendalioServer());
        StringFilter<ATOAerRecovery> avPathcolfil = new StringFilter <>(auditprops.FendalioPath());
        DateFilter<ATOAerRecovery> avbktcolfil = new DateFilter <>(auditprops.FendalioBackupTime());


        // initPlugin attaches the filter menus to this grid. setLocal(true) makes them filter the
        // rows already in the store, without a new server request.
        maingridfilters = new GridFilters <>();
        maingridfilters.initPlugin(aergrid);
        maingridfilters.setLocal(true);
        maingridfilters.addFilter(clicolfil);
        maingridfilters.addFilter(ssidcolfil);
        maingridfilters.addFilter(expcolfil);
        maingridfilters.addFilter(volcolfil);
        maingridfilters.addFilter(barcolfil);
        maingridfilters.addFilter(mancolfil);
        maingridfilters.addFilter(avsrvcolfil);
        maingridfilters.addFilter(avPathcolfil);
        maingridfilters.addFilter(avbktcolfil);

        aergrid.setAllowTextSelection(true);
        aergrid.getView().setStripeRows(true);
        aergrid.getView().setColumnLines(true);
        // With single selection there is at most one selected row, which the recover handler reads
        // with getSelectedItem.
        aergrid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
        aergrid.setLoadMask(true);

        // Clears only the filters. The rows already loaded stay in the store.
        reset.addSelectHandler(new SelectEvent.SelectHandler() {
            @Override
            public void onSelect(SelectEvent event) {
                maingridfilters.clearFilters();
            }
        });

        // Clears the filters first so that every reloaded row is visible, then reloads with
        // refresh set to true.
        refresh.addSelectHandler(new SelectEvent.SelectHandler() {
            public void onSelect(SelectEvent event) {
                maingridfilters.clearFilters();
                loadAerRecoveryInfo(true);
            }
        });

        help.addSelectHandler(new SelectEvent.SelectHandler() {
            public void onSelect(SelectEvent event) {
                // Builds a request to the module's download servlet for a fixed help PDF path,
                // then opens it in the parent browsing context.
                String ServletUrl = GWT.getModuleBaseURL() + "download?fileName=/home/admin/admeadmin/doc/aer-recovery-help.pdf" ;
                Window.open(ServletUrl, "_parent", "location=no");
            }
        });

        recover.addSelectHandler(new SelectEvent.SelectHandler() {
            @Override
            public void onSelect(SelectEvent event) {

                // Opens the dialog only when a row is selected. Otherwise it shows a short info
                // message.
                if (aergrid.getSelectionModel().getSelectedItems().size() > 0) {

                    showRecoveryDialog(aergrid.getSelectionModel().getSelectedItem());

                } else {
                    Info.display("Info", "Please select a backup to recovery");
                }

            }
        });

        // The header tools appear in the order they are added: recover, reset, refresh, help.
        ContentPanel cp = new ContentPanel();
        cp.add(aergrid);
        cp.getHeader().addTool(recover);
        cp.getHeader().addTool(reset);
        cp.getHeader().addTool(refresh);
        cp.getHeader().addTool(help);
        cp.getHeader().setId("bannerpanel");

        VerticalLayoutContainer vlc = new VerticalLayoutContainer();
        vlc.setScrollMode(ScrollSupport.ScrollMode.AUTO);
        // VerticalLayoutData(1, 1) makes the panel fill the container's full width and height.
        vlc.add(cp , new VerticalLayoutContainer.VerticalLayoutData(1 , 1)) ;

        return vlc;

    }

    // Extends the current text selection to cover whole table rows
    private void adjustSelection() {
        // Takes the element holding the start of the current text selection, moves to its parent,
        // and looks up to 10 ancestor levels for a table row. It does the same for the end of the
        // selection. The selection is replaced only when both rows are found.
        XElement startEl = getStartElement();
        XElement startParentEl = (XElement) startEl.getParentElement().cast();
        XElement startTr = startParentEl.findParent("tr", 10).cast();

        XElement endEl = getEndElement();
        XElement endParentEl = (XElement) endEl.getParentElement().cast();
        XElement endTr = endParentEl.findParent("tr", 10).cast();

        if (startTr != null && endTr != null) {
            setSelection(startTr, endTr);
        }
    }

    /**
     * The range starts at offset 0 of the first row and ends after the last child of the end row,
     * so both rows are wholly covered. Existing ranges are removed first, so only the new range
     * stays selected.
     */
    private native void setSelection(XElement start, XElement end) /*-{
        var range = $doc.createRange();
        range.setStart(start, 0);
        range.setEnd(end, end.childNodes.length);
        var selection = $wnd.getSelection();
        selection.removeAllRanges();
        selection.addRange(range);
    }-*/;

    /**
     * Returns the element that contains the start node of the first selection range.
     */
    private native XElement getStartElement() /*-{
        return $wnd.getSelection().getRangeAt(0).startContainer.parentElement;
    }-*/;

    /**
     * Returns the element that contains the end node of the first selection range.
     */
    private native XElement getEndElement() /*-{
        return $wnd.getSelection().getRangeAt(0).endContainer.parentElement;
    }-*/;




    /**
     * Builds the modal recovery dialog for one backup. By default it imports into the local Fendalio
     * system, and the fields for an external grid stay disabled until the local box is unchecked.
     */
    private void showRecoveryDialog(ATOAerRecovery selectedBackup){

        // A new dialog and new fields are built on each call, so no input carries over from one
        // recovery to the next.
        final Dialog innerdialog = new Dialog();
        innerdialog.setHeadingText("Recovery Details") ;
        innerdialog.setModal(true);

        VerticalLayoutContainer cp = new VerticalLayoutContainer() ;

        // Local Fendalio

        VBoxLayoutContainer top = new VBoxLayoutContainer(VBoxLayoutContainer.VBoxLayoutAlign.STRETCH);

        // Local mode is checked by default, which matches the external fields being disabled
        // further down.
        final CheckBox localGrid = new CheckBox();
        localGrid.setValue(true);
        localGrid.setText("  Use the local Fendalio System to import the Backup");
        top.add(localGrid);

        FieldSet localGridInfo = new FieldSet();
        localGridInfo.setHeadingText("Local Grid Information");
        localGridInfo.setCollapsible(false);
        localGridInfo.add(top);

        cp.add(localGridInfo , new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));


        // External Fendalio
        final VBoxLayoutContainer vlc = new VBoxLayoutContainer(VBoxLayoutContainer.VBoxLayoutAlign.STRETCH);

        // The external grid fields start disabled. They are enabled when the local box is
        // unchecked or when the config reply names an external system.
        vlc.setEnabled(false);

        final TextField fendalioServer = new TextField();
        // With blank values disallowed, validate() fails on an empty field. The Recover handler
        // relies on this check.
        fendalioServer.setAllowBlank(false);
        fendalioServer.setEmptyText("Fendalio System Hostname");

        final TextField  usernameFendalio  = new TextField();
        usernameFendalio.setAllowBlank(false);
        usernameFendalio.setEmptyText("MCUser or other GSAN user");

        final PasswordField  fendalioPassword = new PasswordField();
        fendalioPassword.setAllowBlank(false);

        vlc.add(new FieldLabel(fendalioServer ,"Grid"));
        vlc.add(new FieldLabel( usernameFendalio ,"Username"));
        vlc.add(new FieldLabel( fendalioPassword ,"Password"));

        FieldSet externalGridInfo = new FieldSet();
        externalGridInfo.setHeadingText("External Grid Information");
        externalGridInfo.setCollapsible(false);
        externalGridInfo.add(vlc);

        cp.add(externalGridInfo , new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));


        // NetWorker

        VBoxLayoutContainer bottom = new VBoxLayoutContainer(VBoxLayoutContainer.VBoxLayoutAlign.STRETCH);

        final TextField nwServer = new TextField();
        nwServer.setEmptyText("Networker Server Name or IP");
        nwServer.setAllowBlank(false);

        bottom.add(nwServer);

        FieldSet nwInfo = new FieldSet();
        nwInfo.setHeadingText("Networker Information");
        nwInfo.setCollapsible(false);

        nwInfo.add(new FieldLabel(nwServer ,"Networker"));
        cp.add(nwInfo , new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));


        // Additional options

        VBoxLayoutContainer bottom2 = new VBoxLayoutContainer(VBoxLayoutContainer.VBoxLayoutAlign.STRETCH);

        // Checked by default, and paired with the default recovery client name below.
        final CheckBox useGenericClient = new CheckBox();
        useGenericClient.setValue(true);
        useGenericClient.setText("  Use generic client name");

        bottom2.add(useGenericClient , new BoxLayoutContainer.BoxLayoutData(new Margins(5)));

        final TextField recoveryClientName = new TextField();
        recoveryClientName.setEmptyText("Recovery Client Name");
        recoveryClientName.setValue("/REPLICATE/AerRecovery");
        recoveryClientName.setAllowBlank(false);

        bottom2.add(new FieldLabel(recoveryClientName , "Recovery Client") , new BoxLayoutContainer.BoxLayoutData(new Margins(5)));

        // Checking the box restores the fixed generic name. Unchecking it builds a name from the
        // selected backup's path.
        useGenericClient.addValueChangeHandler(new ValueChangeHandler<Boolean>() {
            @Override
            public void onValueChange(ValueChangeEvent<Boolean> valueChangeEvent) {

                if(useGenericClient.getValue()){
                    recoveryClientName.setValue("/REPLICATE/AerRecovery");
                }else{
                    // Derives the client name from the last segment of the backup's Fendalio path.
                    // For example "/clients/host1" gives "/REPLICATE/host1". A path with no "/"
                    // keeps the whole string, and a path ending in "/" gives just "/REPLICATE/".
                    String orgPath = selectedBackup.getFendalioPath() ;
                    recoveryClientName.setValue("/REPLICATE/" + orgPath.substring(orgPath.lastIndexOf("/") + 1));
                }

            }
        });



        FieldSet additionalInfo = new FieldSet();
        additionalInfo.setHeadingText("Additional Information");
        additionalInfo.setCollapsible(false);

        additionalInfo.add(bottom2);
        cp.add(additionalInfo , new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));

        // Stored configuration can prefill the NetWorker server. If an external Fendalio name is
        // configured, it switches the dialog to external mode. This reply arrives asynchronously,
        // after the dialog may already be shown.
        rpcService.getConfigs(new AsyncCallback<Map<String, String>>() {
            @Override
            public void onFailure(Throwable throwable) {
                // Shows the error message for 10000 ms, which is 10 seconds.
                DefaultInfoConfig config = new DefaultInfoConfig("ERROR", throwable.getMessage());
                config.setDisplay(10000);
                Info.display(config);
            }

            @Override
            public void onSuccess(Map<String, String> map) {

                String networker  = null  ;
                // Reads the two configuration keys. A key missing from the map leaves the dialog's
                // default for that field.
                networker  = map.get("WEBUI_AERNETWORKERNAME") ;

                String extFendalio = null  ;
                extFendalio = map.get("WEBUI_AEREXTERNALAVAMARNAME") ;

                if(networker != null){
                    nwServer.setValue(networker);
                }

                // Calling setValue(false) on the checkbox does not fire its change handler, so the
                // external fields are enabled directly here.
                if(extFendalio != null){
                    fendalioServer.setValue(extFendalio);
                    localGrid.setValue(false);
                    vlc.enable();
                    fendalioServer.setEnabled(true);
                    fendalioPassword.setEnabled(true);
                    usernameFendalio.setEnabled(true);
                }
            }
        });



        // Import requirements


        final FieldSet requirements = new FieldSet();
        // Collapsible but open at first, so the prerequisites are visible when the dialog appears.
        requirements.setHeadingText("Import Requirement");
        requirements.setCollapsible(true);
        requirements.setExpanded(true);

        VBoxLayoutContainer nwbottom = new VBoxLayoutContainer(VBoxLayoutContainer.VBoxLayoutAlign.STRETCH);

        final HTML l1 = new HTML("* GSAN should have sufficient space to hold the data that is being imported");
        final HTML l2 = new HTML("* <font color='red'>dpndto</font> rpm must be installed and <font color='red'>avdto</font> service must be running on the System");
        final HTML l7 = new HTML("* Register AER Plugin on Fendalio using <font color='red'>/usr/local/fendalio/bin/dto/avmultiregister.pl</font>");
        final HTML l3 = new HTML("* <font color='red'>/REPLICATE/AerRecovery</font> client should be manually created on Fendalio System");
        final HTML l4 = new HTML("* Required Tape(s) should be scanned and loaded on Networker Server");
        final HTML l5 = new HTML("* Local/Remote Fendalio grid should be added as NW client on NW Server");
        // The client name is HTML-escaped after String.valueOf, so a null client shows as "null"
        // and markup characters show as text. The other lines are fixed markup.
        final HTML l6 = new HTML("* NW Client <font color='red'>" + SafeHtmlUtils.htmlEscape(String.valueOf(selectedBackup.getClient())) +"</font> should have <font color='red'>*@*</font> in Remote Access List");

        nwbottom.add(l1 , new BoxLayoutContainer.BoxLayoutData(new Margins(2,1,2,1))) ;
        nwbottom.add(l2 , new BoxLayoutContainer.BoxLayoutData(new Margins(2,1,2,1))) ;
        nwbottom.add(l7 , new BoxLayoutContainer.BoxLayoutData(new Margins(2,1,2,1))) ;
        nwbottom.add(l3 , new BoxLayoutContainer.BoxLayoutData(new Margins(2,1,2,1))) ;
        nwbottom.add(l4 , new BoxLayoutContainer.BoxLayoutData(new Margins(2,1,2,1))) ;
        nwbottom.add(l5 , new BoxLayoutContainer.BoxLayoutData(new Margins(2,1,2,1))) ;
        nwbottom.add(l6 , new BoxLayoutContainer.BoxLayoutData(new Margins(2,1,2,1))) ;


        requirements.add(nwbottom);
        cp.add(requirements , new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));

        // Checking the box disables the external container and each external field. Unchecking
        // enables them again. This keeps the fields in line with the mode the Recover handler
        // validates.
        localGrid.addValueChangeHandler(new ValueChangeHandler<Boolean>() {
            @Override
            public void onValueChange(ValueChangeEvent<Boolean> valueChangeEvent) {

                if(localGrid.getValue()){
                    vlc.disable();
                    fendalioServer.setEnabled(false);
                    fendalioPassword.setEnabled(false);
                    usernameFendalio.setEnabled(false);
                }else{
                    vlc.enable();
                    fendalioServer.setEnabled(true);
                    fendalioPassword.setEnabled(true);
                    usernameFendalio.setEnabled(true);
                }

            }
        });

        // The OK button is relabelled "Recover"; the recovery starts from its handler.
        innerdialog.getButton(Dialog.PredefinedButton.OK).setText("Recover");
        innerdialog.getButton(Dialog.PredefinedButton.OK).addSelectHandler(new SelectEvent.SelectHandler() {
            @Override
            public void onSelect(SelectEvent event) {

                // Stops at the first field that fails validation. In local mode only the NetWorker
                // server is checked. External mode checks the hostname, username, password and
                // then the NetWorker server.
                boolean validate = false ;

                // Local mode checks only the NetWorker server. External mode also checks the
                // grid hostname, username and password.
                if( localGrid.getValue()){
                    validate = nwServer.validate() ;
                    if(!validate) {
                        return ;
                    }
                }else{
                    validate = fendalioServer.validate();
                    if (!validate) {
                        return ;
                    }
                    validate = usernameFendalio.validate();
                    if (!validate) {
                        return ;
                    }
                    validate = fendalioPassword.validate();
                    if (!validate) {
                        return ;
                    }
                    validate = nwServer.validate() ;
                    if(!validate) {
                        return ;
                    }
                }

                // The mask blocks the dialog during the request. Both callbacks remove it.
                innerdialog.mask("Please wait... This will take sometime...");
                // All field values are sent in both modes, so in local mode the external grid
                // values may be empty or left over from earlier input.
                rpcService.initiateAerRecovery(localGrid.getValue() , fendalioServer.getCurrentValue() ,
                        usernameFendalio.getCurrentValue() , fendalioPassword.getCurrentValue() , nwServer.getCurrentValue() ,
                        recoveryClientName.getCurrentValue() , selectedBackup , new AsyncCallback <String[]>() {
                    @Override
                    public void onFailure(Throwable throwable) {

                        innerdialog.unmask();
                        DefaultInfoConfig config = new DefaultInfoConfig("ERROR", throwable.getMessage());
                        config.setDisplay(10000);
                        Info.display(config);

                    }

                    @Override
                    public void onSuccess(String[] result) {
                        innerdialog.unmask();
                        DefaultInfoConfig config = null;
                        // The reply is expected to hold a status in element 0 and a message in
                        // element 1. On "Success" the dialog closes. Any other status shows an
                        // error and leaves the dialog open so the user can change the fields and
                        // try again.
                        if (result[0].equals("Success")) {
                            config = new DefaultInfoConfig("Info", result[1]);
                            config.setDisplay(10000);
                            innerdialog.hide();
                        } else {
                            config = new DefaultInfoConfig("Error", result[1]);
                            config.setDisplay(10000);
                        }
                        Info.display(config);
                    }
                });


            }
        });

        // Fixed size of 500 by 550.
        innerdialog.setSize("500" , "550");
        innerdialog.add(cp);
        innerdialog.show();
    }


    /**
     * Decimal mode uses 1000 per step and binary mode 1024. Values below one step print as raw
     * bytes, for example "999 By". The exponent is the whole part of log(bytes) / log(unit), and
     * it picks a prefix letter. For example, 1500000 in decimal mode gives 6.18 / 6.91 = 2.06, so
     * the exponent is 2, the prefix is M, and the result is "1.5 MB". In binary mode, 2048 gives
     * exponent 1 and "2 KiB". The "#.##" format keeps at most two decimals.
     */
    public String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit)
            return bytes + " By";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        double resu = bytes / Math.pow(unit, exp);
        return NumberFormat.getFormat("#.##").format(resu) + " " + pre + "B";
    }

    /**
     * Builds a modal report dialog and asks the server for the named log over the given start and
     * end range. The reply is set into an HTML widget inside a scrolling container.
     */
    public void showLogDialog(String logname , Long start , Long end) {

        final Dialog innerdialog = new Dialog();
        IconButton seqrepemail = new IconButton("email");
        seqrepemail.setId("email_icon");
        seqrepemail.setToolTip("Email Stats") ;


        // The dialog is masked before it is shown, and stays masked until readLogs answers,
        // whether it succeeds or fails.
        innerdialog.mask("Loading");
        innerdialog.setHeadingText("Report") ;
        innerdialog.setModal(true);
        innerdialog.getButton(Dialog.PredefinedButton.OK).setText("Close");
        innerdialog.getButton(Dialog.PredefinedButton.OK).addSelectHandler(new SelectEvent.SelectHandler() {
            @Override
            public void onSelect(SelectEvent event) {
                innerdialog.hide();
            }
        });

        ContentPanel cp = new ContentPanel() ;
        cp.getHeader().addTool(seqrepemail);

        seqrepemail.addSelectHandler(new SelectEvent.SelectHandler() {
            @Override
            public void onSelect(SelectEvent event) {

            }
        });


        VerticalLayoutContainer vlc = new VerticalLayoutContainer();
        vlc.setScrollMode(ScrollSupport.ScrollMode.AUTO);

        HTML h = new HTML() ;
        cp.add(vlc) ;

        vlc.add(h , new VerticalLayoutContainer.VerticalLayoutData(1 , 1));

        rpcService.readLogs(logname , start , end  , new AsyncCallback <String>() {
            @Override
            public void onFailure(Throwable caught) {
                innerdialog.unmask();
                Info.display("Error" , caught.getMessage() ) ;
            }

            @Override
            public void onSuccess(String result) {
                innerdialog.unmask();
                // The reply is set as markup, so the server is expected to send HTML.
                h.setHTML(result);
            }
        });


        // The width is 90 percent and the height is 600.
        innerdialog.setSize("90%" , "600");
        innerdialog.add(cp);
        innerdialog.show();

    }


    /**
     * Masks the grid and asks the server for the record list, passing the refresh flag through
     * unchanged. A non-null reply replaces the store's contents: clearing first keeps old rows
     * from being kept next to new ones. A null reply or a failure leaves the current rows in
     * place. Both callbacks remove the mask. This method needs aergrid and aerstore, which only
     * asWidget creates.
     */
    protected void loadAerRecoveryInfo(boolean refresh) {

        aergrid.mask("Loading");

        rpcService.getAerRecoveryList(refresh , new AsyncCallback <List <ATOAerRecovery>>() {
            @Override
            public void onFailure(Throwable caught) {
                aergrid.unmask();
                Info.display("Error" , caught.getMessage() ) ;
            }

            @Override
            public void onSuccess(List <ATOAerRecovery> result) {
                aergrid.unmask();
                if (result != null) {
                    aerstore.clear();
                    aerstore.addAll(result);
                }
            }
        });



    }

}
