/*
 * Builds a scrollable panel around a GXT grid of ATOAudit records, fetched through the async RPC
 * service given to the constructor. asWidget must run before anything else: it creates the store
 * and grid that loadATOAudits and showLogDialog use. The first load is deferred until the grid is
 * first attached. Right-click menu items send "adme -auditget" commands built from the selected
 * row and reload the grid when they succeed. Header tools clear the local filters, reload, or open
 * download URLs. A report dialog shows a per-sequence text file returned by readLogs as HTML.
 */
package com.fendalio.pss.view;

import com.fendalio.pss.client.ATOAudit;
import com.fendalio.pss.client.ATOAuditProperties;
import com.fendalio.pss.client.ATOServiceAsync;
import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Widget;
import com.sencha.gxt.core.client.dom.ScrollSupport;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.widget.core.client.ContentPanel;
import com.sencha.gxt.widget.core.client.Dialog;
import com.sencha.gxt.widget.core.client.button.IconButton;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.ColumnModel;
import com.sencha.gxt.widget.core.client.grid.Grid;
import com.sencha.gxt.widget.core.client.grid.filters.DateFilter;
import com.sencha.gxt.widget.core.client.grid.filters.GridFilters;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;
import com.sencha.gxt.widget.core.client.info.Info;
import com.sencha.gxt.widget.core.client.menu.Item;
import com.sencha.gxt.widget.core.client.menu.Menu;
import com.sencha.gxt.widget.core.client.menu.MenuItem;
import com.sencha.gxt.widget.core.client.menu.SeparatorMenuItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps the RPC service and the widget state that its methods share. The store, the grid and the
 * filters exist only after asWidget has run, so calling loadATOAudits or showLogDialog before that
 * fails on null fields.
 */
public class AuditView implements IsWidget  {

	/**
	 * Set once by the constructor and used for getAudits, runADMECommand and readLogs; every call
	 * is asynchronous and answers through a callback.
	 */
	private ATOServiceAsync rpcService;
		
	/**
	 * Created in asWidget and refilled in full by loadATOAudits on each successful fetch.
	 */
	private ListStore<ATOAudit> atoauditstore;
	private Grid<ATOAudit> auditgrid;
	
	/**
	 * The header tools are built together with the view so that asWidget can attach their handlers
	 * and add them to the panel header.
	 */
	private IconButton download = new IconButton("download");
	private IconButton refresh = new IconButton("refresh");
	private IconButton reset = new IconButton("reset");
	private IconButton help = new IconButton("help");

	/**
	 * Stays null until asWidget runs; the reset and refresh handlers read it, and they can only
	 * fire after that point.
	 */
	GridFilters<ATOAudit> maingridfilters = null;
	
	public AuditView(ATOServiceAsync rpcService) {
		this.rpcService = rpcService;
	}
		
	public Widget asWidget() {

		// Minute-precision format shared by the backup start and end cells; other date cells build
		// their own formats with seconds or date only.
		DateTimeFormat dtf = DateTimeFormat.getFormat("MM/dd/yyyy HH:mm");
		ATOAuditProperties auditprops = GWT.create(ATOAuditProperties.class);
		// Store keys are the string form of getId, so id 42 becomes key "42" and two records with
		// the same id get the same key.
		atoauditstore = new ListStore<ATOAudit>(new ModelKeyProvider<ATOAudit>() {
			@Override
			public String getKey(ATOAudit item) {
				return "" + item.getId();
			}
		});

		//Entire Window Tools
		download.setId("download_icon");
		download.setToolTip("Download");
		refresh.setId("refresh_icon");
		refresh.setToolTip("Refresh");
		reset.setId("reset_icon");
		reset.setToolTip("Reset Filter");
		help.setId("help_icon");
		help.setToolTip("Audit Help");

		// Each ColumnConfig takes a value provider from the generated properties, a width in
		// pixels and a header label.
		ColumnConfig<ATOAudit, String> rectypecol = new ColumnConfig<ATOAudit, String>(auditprops.Recordtype(), 130, "Record Type");
		ColumnConfig<ATOAudit, Date> migstartdatecol = new ColumnConfig<ATOAudit, Date>(auditprops.Migrationstartdatetime(), 140, "Migration Start Date");
		// A null date renders an empty cell. A time at or before the epoch (getTime() <= 0)
		// renders "n/a". Any other time is shown to the second, and the same text goes into the
		// tooltip.
		migstartdatecol.setCell(new AbstractCell<Date>() {
			public void render(com.google.gwt.cell.client.Cell.Context context, Date value, SafeHtmlBuilder sb) {
				if (value != null) {
					if (value.getTime() <= 0) {
						sb.appendHtmlConstant("<span qtitle='Change' qtip='n/a'>" + "n/a" + "</span>");
					} else {
						DateTimeFormat dto = DateTimeFormat.getFormat("MM/dd/yyyy HH:mm:ss");
						sb.appendHtmlConstant("<span qtitle='Change' qtip='"
								+ dto.format(value) + "'>" + dto.format(value) + "</span>");
					}
				}
			}
		});
		// Same rules as the migration start cell, but shows the date only: a null value renders
		// nothing, getTime() <= 0 renders "n/a", and anything else renders as month/day/year.
		ColumnConfig<ATOAudit, Date> origbackupdatecol = new ColumnConfig<ATOAudit, Date>(auditprops.Avamarbackupdate(), 100, "Orig. Backup Date");
		origbackupdatecol.setCell(new AbstractCell<Date>() {
			public void render(com.google.gwt.cell.client.Cell.Context context, Date value, SafeHtmlBuilder sb) {
				if (value != null) {
					if (value.getTime() <= 0) {
						sb.appendHtmlConstant("<span qtitle='Change' qtip='n/a'>" + "n/a" + "</span>");
					} else {
						DateTimeFormat dto = DateTimeFormat.getFormat("MM/dd/yyyy");
						sb.appendHtmlConstant("<span qtitle='Change' qtip='"
								+ dto.format(value) + "'>" + dto.format(value) + "</span>");
					}
				}
			}
		});
	
		ColumnConfig<ATOAudit, String> clientgroupcol = new ColumnConfig<ATOAudit, String>(auditprops.Clientgroup(), 100, "Client Group Name");
		ColumnConfig<ATOAudit, String> avabuidcol = new ColumnConfig<ATOAudit, String>(auditprops.Buid(), 100, "Fendalio BUID");
		ColumnConfig<ATOAudit, String> srcclientcol = new ColumnConfig<ATOAudit, String>(auditprops.Sourceclientname(), 150, "Source Client");
		ColumnConfig<ATOAudit, String> sscol = new ColumnConfig<ATOAudit, String>(auditprops.Stagingserver(), 150, "Staging Server");
		ColumnConfig<ATOAudit, String> stagepathcol = new ColumnConfig<ATOAudit, String>(auditprops.Stagingpath(), 250, "Staging Path");
		ColumnConfig<ATOAudit, String> expsercol = new ColumnConfig<ATOAudit, String>(auditprops.Exportservername(), 250, "Export Server Name");
		ColumnConfig<ATOAudit, String> exppolicycol = new ColumnConfig<ATOAudit, String>(auditprops.Exportpolicyname(), 150, "Export Policy Name");
		ColumnConfig<ATOAudit, String> migflagcol = new ColumnConfig<ATOAudit, String>(auditprops.Lastmigrationflag(), 150, "Last Migration Flag");
		ColumnConfig<ATOAudit, String> miglognamecol = new ColumnConfig<ATOAudit, String>(auditprops.Migrationlogname(), 200, "Migration Logname");
		ColumnConfig<ATOAudit, String> migstatflgcol = new ColumnConfig<ATOAudit, String>(auditprops.Migrationstatusflag(), 150, "Migration Status Flag");
		ColumnConfig<ATOAudit, String> expappcol = new ColumnConfig<ATOAudit, String>(auditprops.Exportapplication(), 150, "Export Application");
		ColumnConfig<ATOAudit, String> nwssidcol = new ColumnConfig<ATOAudit, String>(auditprops.Networkerssid(), 100, "Networker SSID");
		ColumnConfig<ATOAudit, String> nwbklpcol = new ColumnConfig<ATOAudit, String>(auditprops.Networkerbackuplevel(), 100, "Networker Backup Level");
		ColumnConfig<ATOAudit, Date> nwbkstcol = new ColumnConfig<ATOAudit, Date>(auditprops.Networkerbackupstartdatetime(), 100, "Networker Backup Start");
		// Only null or a time of exactly 0 renders "N/A". A negative time goes through dtf like
		// any other date, which differs from the <= 0 check in the migration cells.
		nwbkstcol.setCell(new AbstractCell<Date>() {
			public void render(com.google.gwt.cell.client.Cell.Context context, Date value, SafeHtmlBuilder sb) {
				boolean naboo = (value == null);
				boolean zeroboo = !naboo && value.getTime() == 0;

				if (naboo || zeroboo) {
					sb.appendHtmlConstant("<span  qtitle='Change' qtip='N/A'> N/A</span>");
				} else {
					sb.appendHtmlConstant("<span  qtitle='Change' qtip='"
							+ dtf.format(value) + "'>" + dtf.format(value) + "</span>");
				}
			}
		});
		// Same rendering as the backup start cell: null or 0 gives "N/A", otherwise minute
		// precision through the shared dtf.
		ColumnConfig<ATOAudit, Date> nwbkencol = new ColumnConfig<ATOAudit, Date>(auditprops.Networkerbackupenddatetime(), 100, "Networker Backup End");
		nwbkencol.setCell(new AbstractCell<Date>() {
			public void render(com.google.gwt.cell.client.Cell.Context context, Date value, SafeHtmlBuilder sb) {
				boolean naboo = (value == null);
				boolean zeroboo = !naboo && value.getTime() == 0;

				if (naboo || zeroboo) {
					sb.appendHtmlConstant("<span  qtitle='Change' qtip='N/A'> N/A</span>");
				} else {
					sb.appendHtmlConstant("<span  qtitle='Change' qtip='"
							+ dtf.format(value) + "'>" + dtf.format(value) + "</span>");
				}
			}
		});
		// Null or 0 gives "N/A"; any other value is shown as a date only, with no time part.
		ColumnConfig<ATOAudit, Date> nwbrcol = new ColumnConfig<ATOAudit, Date>(auditprops.Networkerbrowseperiod(), 100, "Networker Browse Period");
		nwbrcol.setCell(new AbstractCell<Date>() {
			public void render(com.google.gwt.cell.client.Cell.Context context, Date value, SafeHtmlBuilder sb) {
				boolean naboo = (value == null);
				boolean zeroboo = !naboo && value.getTime() == 0;

				if (naboo || zeroboo) {
					sb.appendHtmlConstant("<span  qtitle='Change' qtip='N/A'> N/A</span>");
				} else {
					DateTimeFormat dto = DateTimeFormat.getFormat("MM/dd/yyyy");
					sb.appendHtmlConstant("<span  qtitle='Change' qtip='N/A'>" + dto.format(value) + "</span>");
				}
			}
		});
		// Same null and zero handling and date-only output as the browse period cell.
		ColumnConfig<ATOAudit, Date> nwrtcol = new ColumnConfig<ATOAudit, Date>(auditprops.Networkerretentionperiod(), 100, "Networker Retention Period");
		nwrtcol.setCell(new AbstractCell<Date>() {
			public void render(com.google.gwt.cell.client.Cell.Context context, Date value, SafeHtmlBuilder sb) {
				boolean naboo = (value == null);
				boolean zeroboo = !naboo && value.getTime() == 0;

				if (naboo || zeroboo) {
					sb.appendHtmlConstant("<span  qtitle='Change' qtip='N/A'> N/A</span>");
				} else {
					DateTimeFormat dto = DateTimeFormat.getFormat("MM/dd/yyyy");
					sb.appendHtmlConstant("<span  qtitle='Change' qtip='N/A'>" + dto.format(value) + "</span>");
				}
			}
		});
		// The Long columns have no custom cell, so they use the grid's default rendering of the
		// number.
		ColumnConfig<ATOAudit, Long> nwbkszcol = new ColumnConfig<ATOAudit, Long>(auditprops.Networkerbackupsizeinbytes(), 100, "Networker Backup Size in Bytes");
		ColumnConfig<ATOAudit, Long> nwbkflcncol = new ColumnConfig<ATOAudit, Long>(auditprops.Networkerbackupfilecount(), 100, "Networker Backup File count");
		ColumnConfig<ATOAudit, String> nwssdefcol = new ColumnConfig<ATOAudit, String>(auditprops.Networkersavesetdefination(), 100, "Networker Saveset Definition");
		ColumnConfig<ATOAudit, String> nwmdpoolcol = new ColumnConfig<ATOAudit, String>(auditprops.Networkermediapool(), 100, "Networker Media Pool");
		ColumnConfig<ATOAudit, String> nwmdvolcol = new ColumnConfig<ATOAudit, String>(auditprops.Networkermediavolume(), 100, "Networker Media Volume");
		ColumnConfig<ATOAudit, String> nwtpbarcol = new ColumnConfig<ATOAudit, String>(auditprops.Networkertapebarcode(), 100, "Networker Tape Barcode");
		ColumnConfig<ATOAudit, String> migseqcol = new ColumnConfig<ATOAudit, String>(auditprops.Migrationsequencenumber(), 100, "Migration Sequence Number");

		// Insertion order into l1 sets the display order. That is why the sequence column comes
		// second even though it is defined last.
		List<ColumnConfig<ATOAudit, ?>> l1 = new ArrayList<ColumnConfig<ATOAudit, ?>>();
		l1.add(rectypecol);
		l1.add(migseqcol);
		l1.add(migstartdatecol);
		l1.add(origbackupdatecol);
		l1.add(clientgroupcol);
		l1.add(avabuidcol);
		l1.add(srcclientcol);
		l1.add(sscol);
		l1.add(stagepathcol);
		l1.add(expsercol);
		l1.add(exppolicycol);
		l1.add(migflagcol);
		l1.add(miglognamecol);
		l1.add(migstatflgcol);
		l1.add(expappcol);
		l1.add(nwssidcol);
		l1.add(nwbklpcol);
		l1.add(nwbkstcol);
		l1.add(nwbkencol);
		l1.add(nwbrcol);
		l1.add(nwrtcol);
		l1.add(nwbkszcol);
		l1.add(nwbkflcncol);
		l1.add(nwssdefcol);
		l1.add(nwmdpoolcol);
		l1.add(nwmdvolcol);
		l1.add(nwtpbarcol);

		//create the column model
		ColumnModel<ATOAudit> cm1 = new ColumnModel<ATOAudit>(l1);
			
		// The grid subclass hooks onAfterFirstAttach, so the initial load fires only on the first
		// attach. The deferred command lets the attach finish before the grid is masked and the
		// fetch starts.
		auditgrid = new Grid<ATOAudit>(atoauditstore, cm1) {
			@Override
			protected void onAfterFirstAttach() {
				super.onAfterFirstAttach();
				Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
					public void execute() {
						loadATOAudits(true); //call only once
					}
				});
			}
		};
		// Lets users select and copy cell text, which grid rows block by default.
		auditgrid.setAllowTextSelection(true);

		//Right click context menu
		Menu contextMenu = new Menu();
		contextMenu.setWidth(140);
		
		//filter sequence#
		MenuItem filseq = new MenuItem();
		filseq.setText("Filter-By-Sequence#");
		contextMenu.add(filseq);
		filseq.addSelectionHandler(new SelectionHandler<Item>() {
			public void onSelection(SelectionEvent<Item> event) {
				// The command goes as separate arguments. The third is a quoted key=value spec;
				// for sequence number 123 it reads 'r=*,g=*,c=*,s=123,m=N'. The string result is
				// ignored and the grid reloads on success.
				List<String> commands = new ArrayList<String>();
				commands.add("adme");
				commands.add("-auditget");
				commands.add("\'r=*,g=*,c=*,s=" + auditgrid.getSelectionModel().getSelectedItem().getMigrationsequencenumber() + ",m=N\'");
				rpcService.runADMECommand(commands, new AsyncCallback<String>() {
					public void onFailure(Throwable caught) {
						Info.display("Error", caught.getMessage());
					}
					public void onSuccess(String result) {
						// Reloads with false, while the refresh tool and the first load pass true
						// to getAudits.
						loadATOAudits(false);
					}
				});
			}
		});
		
		//filter export records of the group
		MenuItem filexp = new MenuItem();
		filexp.setText("Filter-By-Export#");
		contextMenu.add(filexp);
		filexp.addSelectionHandler(new SelectionHandler<Item>() {
			public void onSelection(SelectionEvent<Item> event) {
				List<String> commands = new ArrayList<String>();
				commands.add("adme");
				commands.add("-auditget");
				// Same command shape, but the record type is fixed to Export and g takes the
				// selected row's client group, so the spec reads 'r=Export,g=<group>,c=*,s=*,m=N'.
				commands.add("\'r=Export,g=" + auditgrid.getSelectionModel().getSelectedItem().getClientgroup() + ",c=*,s=*,m=N\'");
				rpcService.runADMECommand(commands, new AsyncCallback<String>() {
					public void onFailure(Throwable caught) {
						Info.display("Error", caught.getMessage());
					}
					public void onSuccess(String result) {
						loadATOAudits(false);
					}
				});
			}
		});
		
		//filter client
		MenuItem filcli = new MenuItem();
		filcli.setText("Filter-By-Client");
		contextMenu.add(filcli);
		filcli.addSelectionHandler(new SelectionHandler<Item>() {
			public void onSelection(SelectionEvent<Item> event) {
				String cliname = auditgrid.getSelectionModel().getSelectedItem().getSourceclientname();
				// Rejects a null, "n/a" or empty client name before any command is built, so no
				// request goes out with c= left blank or set to the placeholder.
				if (cliname == null || cliname.equals("n/a") || cliname.equals("")) {
					Info.display("Error", "Invalid Client Name");
					return;
				}

				List<String> commands = new ArrayList<String>();
				commands.add("adme");
				commands.add("-auditget");
				commands.add("\'r=*,g=*,c=" + cliname + ",s=*,m=N\'");
				rpcService.runADMECommand(commands, new AsyncCallback<String>() {
					public void onFailure(Throwable caught) {
						Info.display("Error", caught.getMessage());
					}
					public void onSuccess(String result) {
						loadATOAudits(false);
					}
				});
			}
		});
		
		//filter group
		MenuItem filgroup = new MenuItem();
		filgroup.setText("Filter-By-Group");
		contextMenu.add(filgroup);
		filgroup.addSelectionHandler(new SelectionHandler<Item>() {
			public void onSelection(SelectionEvent<Item> event) {
				List<String> commands = new ArrayList<String>();
				commands.add("adme");
				commands.add("-auditget");
				// Filters only on the selected row's client group; record type, client and
				// sequence all stay as wildcards.
				commands.add("\'r=*,g=" + auditgrid.getSelectionModel().getSelectedItem().getClientgroup() + ",c=*,s=*,m=N\'");
				rpcService.runADMECommand(commands, new AsyncCallback<String>() {
					public void onFailure(Throwable caught) {
						Info.display("Error", caught.getMessage());
					}
					public void onSuccess(String result) {
						loadATOAudits(false);
					}
				});
			}
		});
		
		//Separator
		contextMenu.add(new SeparatorMenuItem());
		
		//seq number report
		MenuItem seqrep = new MenuItem();
		seqrep.setText("Sequence#-Report");
		contextMenu.add(seqrep);
		seqrep.addSelectionHandler(new SelectionHandler<Item>() {
			public void onSelection(SelectionEvent<Item> event) {
				// The report file name is built from the selected row's sequence number, e.g.
				// sequence 123 reads "audit/123.txt". The values 1 and 9999 are passed through as
				// the start and end arguments of readLogs.
				showLogDialog("audit/" + auditgrid.getSelectionModel().getSelectedItem().getMigrationsequencenumber() + ".txt", 1L, 9999L); 
			}
		});
		
		auditgrid.setContextMenu(contextMenu);

		// The header class can be set after the ColumnModel is built because the model holds these
		// same ColumnConfig objects.
		for (ColumnConfig<ATOAudit, ?> cc: l1) {
			cc.setColumnHeaderClassName("wrapped-header");
		}

		// Striped rows and column lines make wide rows easier to follow across all 27 columns.
		auditgrid.getView().setStripeRows(true);
		auditgrid.getView().setColumnLines(true);
		// Enables the grid's load mask.
		auditgrid.setLoadMask(true);

		//Filters
		DateFilter<ATOAudit> datefilter = new DateFilter<ATOAudit>(auditprops.Migrationstartdatetime());			
		StringFilter<ATOAudit> clientFilter = new StringFilter<ATOAudit>(auditprops.Sourceclientname());
		StringFilter<ATOAudit> ssFilter = new StringFilter<ATOAudit>(auditprops.Stagingserver());
		StringFilter<ATOAudit> sspathfilter = new StringFilter<ATOAudit>(auditprops.Stagingpath());
		StringFilter<ATOAudit> tapeserfilter = new StringFilter<ATOAudit>(auditprops.Exportservername());
		StringFilter<ATOAudit> tapepolFilter = new StringFilter<ATOAudit>(auditprops.Exportpolicyname());
		StringFilter<ATOAudit> groupFilter = new StringFilter<ATOAudit>(auditprops.Clientgroup());
		StringFilter<ATOAudit> stageonlyfilter = new StringFilter<ATOAudit>(auditprops.Stagingserver());
		StringFilter<ATOAudit> backupnumfilter = new StringFilter<ATOAudit>(auditprops.Migrationsequencenumber());
		StringFilter<ATOAudit> rectypefile = new StringFilter<ATOAudit>(auditprops.Recordtype());
		DateFilter<ATOAudit> origbackupdatefile = new DateFilter<ATOAudit>(auditprops.Avamarbackupdate());
		StringFilter<ATOAudit> avabuidfile = new StringFilter<ATOAudit>(auditprops.Buid());
		StringFilter<ATOAudit> srcclientfil  = new StringFilter<ATOAudit>(auditprops.Sourceclientname());
		StringFilter<ATOAudit> migflagfil  = new StringFilter<ATOAudit>(auditprops.Lastmigrationflag());
		StringFilter<ATOAudit> miglognamefil  = new StringFilter<ATOAudit>(auditprops.Migrationlogname());
		StringFilter<ATOAudit> migstatflgfil  = new StringFilter<ATOAudit>(auditprops.Migrationstatusflag());
		StringFilter<ATOAudit> expappfil  = new StringFilter<ATOAudit>(auditprops.Exportapplication());
		StringFilter<ATOAudit> nwssidfil  = new StringFilter<ATOAudit>(auditprops.Networkerssid());
		StringFilter<ATOAudit> nwbklpfil  = new StringFilter<ATOAudit>(auditprops.Networkerbackuplevel());
		DateFilter<ATOAudit> nwbkstfil = new DateFilter<ATOAudit>(auditprops.Networkerbackupstartdatetime());
		DateFilter<ATOAudit> nwbkenfil = new DateFilter<ATOAudit>(auditprops.Networkerbackupenddatetime());
		DateFilter<ATOAudit> nwbrstfil = new DateFilter<ATOAudit>(auditprops.Networkerbrowseperiod());
		DateFilter<ATOAudit> nwretstfil = new DateFilter<ATOAudit>(auditprops.Networkerretentionperiod());
		NumericFilter<ATOAudit, Long> nwbkszcolfil = new NumericFilter<ATOAudit, Long>(auditprops.Networkerbackupsizeinbytes(), new NumberPropertyEditor.LongPropertyEditor());
		NumericFilter<ATOAudit, Long> nwbkflcncolfil = new NumericFilter<ATOAudit, Long>(auditprops.Networkerbackupfilecount(), new NumberPropertyEditor.LongPropertyEditor());
		StringFilter<ATOAudit> nwssdefcolfil  = new StringFilter<ATOAudit>(auditprops.Networkersavesetdefination());
		StringFilter<ATOAudit> nwmdpoolcolfil  = new StringFilter<ATOAudit>(auditprops.Networkermediapool());
		StringFilter<ATOAudit> nwmdvolcolfil  = new StringFilter<ATOAudit>(auditprops.Networkermediavolume());
		StringFilter<ATOAudit> nwtpbarcolfil  = new StringFilter<ATOAudit>(auditprops.Networkertapebarcode());

		// initPlugin binds the filters to the grid before any filter is added. With
		// setLocal(true), filters apply to the records already in the store and do not trigger a
		// server fetch.
		maingridfilters = new GridFilters<ATOAudit>();
		maingridfilters.initPlugin(auditgrid);
		maingridfilters.setLocal(true);
		
		maingridfilters.addFilter(datefilter);
		maingridfilters.addFilter(nwbkszcolfil);
		maingridfilters.addFilter(nwbkflcncolfil);
		maingridfilters.addFilter(nwssdefcolfil);
		maingridfilters.addFilter(nwmdpoolcolfil);
		maingridfilters.addFilter(nwmdvolcolfil);
		maingridfilters.addFilter(nwtpbarcolfil);
		maingridfilters.addFilter(clientFilter);
		maingridfilters.addFilter(ssFilter);
		maingridfilters.addFilter(sspathfilter);
		maingridfilters.addFilter(tapepolFilter);
		maingridfilters.addFilter(tapeserfilter);
		maingridfilters.addFilter(groupFilter);
		maingridfilters.addFilter(stageonlyfilter);
		maingridfilters.addFilter(backupnumfilter); 
		maingridfilters.addFilter(rectypefile);
		maingridfilters.addFilter(nwbkenfil);
		maingridfilters.addFilter(avabuidfile);
		maingridfilters.addFilter(origbackupdatefile);
		maingridfilters.addFilter(srcclientfil);
		maingridfilters.addFilter(migflagfil);
		maingridfilters.addFilter(migstatflgfil);
		maingridfilters.addFilter(miglognamefil);
		maingridfilters.addFilter(nwbklpfil);
		maingridfilters.addFilter(nwssidfil);
		maingridfilters.addFilter(expappfil);
		maingridfilters.addFilter(nwbkstfil);
		maingridfilters.addFilter(nwbrstfil);
		maingridfilters.addFilter(nwretstfil);

		//Control panel Listeners
		reset.addSelectHandler(new SelectEvent.SelectHandler() {
			public void onSelect(SelectEvent event) {
				maingridfilters.clearFilters();
			}
		});

		// Refresh clears the filters first, then fetches with true, the same flag as the first
		// load.
		refresh.addSelectHandler(new SelectEvent.SelectHandler() {
			public void onSelect(SelectEvent event) {
				maingridfilters.clearFilters();
				loadATOAudits(true);
			}
		});

		download.addSelectHandler(new SelectEvent.SelectHandler() {
			public void onSelect(SelectEvent event) {
				// The download URL is relative to the module base and opens in the parent frame;
				// the servlet picks the file from the fileName parameter.
				String ServletUrl = GWT.getModuleBaseURL() + "download?fileName=audit.csv";
				Window.open(ServletUrl, "_parent", "location=no");
			}
		});

		help.addSelectHandler(new SelectEvent.SelectHandler() {
			public void onSelect(SelectEvent event) {
				// For help, fileName is an absolute server path to a PDF, sent through the same
				// download servlet.
				String ServletUrl = GWT.getModuleBaseURL() + "download?fileName=/home/admin/admeadmin/doc/audit-help.pdf";
				Window.open(ServletUrl, "_parent", "location=no");
			}
		});

		// Tools appear in the header in the order they are added: download, reset, refresh, help.
		ContentPanel cp = new ContentPanel();
		cp.add((Widget) auditgrid);
		cp.getHeader().addTool(download);
		cp.getHeader().addTool(reset);
		cp.getHeader().addTool(refresh);
		cp.getHeader().addTool(help);
		cp.getHeader().setId("bannerpanel");

		VerticalLayoutContainer vlc = new VerticalLayoutContainer();
		vlc.setScrollMode(ScrollSupport.ScrollMode.AUTO);
		// VerticalLayoutData(1, 1) gives the panel the container's full width and height, and the
		// container scrolls when the content is larger.
		vlc.add(cp, new VerticalLayoutContainer.VerticalLayoutData(1, 1));
		return vlc;
	}

	/**
	 * Opens a modal dialog that shows the readLogs result for logname as HTML. The email tool
	 * resends the audit command with m=Y for the grid's current selection, not for the logname,
	 * and then reloads the grid. Each call builds a new dialog.
	 */
	public void showLogDialog(String logname, Long start, Long end) {
		final Dialog innerdialog = new Dialog();
		IconButton seqrepemail = new IconButton("email");
		seqrepemail.setId("email_icon");
		seqrepemail.setToolTip("Email Stats");
		
		// The mask goes on before the RPC is sent and comes off in both callbacks, so a failed
		// read also clears the loading state.
		innerdialog.mask("Loading");
		innerdialog.setHeadingText("Report");
		innerdialog.setModal(true);
		// The predefined OK button is relabelled Close and only hides the dialog.
		innerdialog.getButton(Dialog.PredefinedButton.OK).setText("Close");
		innerdialog.getButton(Dialog.PredefinedButton.OK).addSelectHandler(new SelectEvent.SelectHandler() {
			public void onSelect(SelectEvent event) {
				innerdialog.hide();
			}
		});

		ContentPanel cp = new ContentPanel();
		cp.getHeader().addTool(seqrepemail);
		seqrepemail.addSelectHandler(new SelectEvent.SelectHandler() {
			public void onSelect(SelectEvent event) {
				List<String> commands = new ArrayList<String>();
				commands.add("adme");
				commands.add("-auditget");
				// Same spec as Filter-By-Sequence# except m=Y, built from whatever row is selected
				// in the grid at click time.
				commands.add("\'r=*,g=*,c=*,s=" + auditgrid.getSelectionModel().getSelectedItem().getMigrationsequencenumber() + ",m=Y\'");
				rpcService.runADMECommand(commands, new AsyncCallback<String>() {
					public void onFailure(Throwable caught) {
						Info.display("Error", caught.getMessage());
					}
					public void onSuccess(String result) {
						loadATOAudits(false);
					}
				});
			}
		});

		// The HTML widget sits inside an auto-scrolling container so long reports scroll within
		// the fixed-height dialog.
		final VerticalLayoutContainer vlc = new VerticalLayoutContainer();
		vlc.setScrollMode(ScrollSupport.ScrollMode.AUTO);
		final HTML h = new HTML();
		cp.add((Widget) vlc);
		vlc.add(h, new VerticalLayoutContainer.VerticalLayoutData(1, 1));

		// The read is asynchronous. The dialog is sized and shown straight after this call, and
		// the text arrives later through setHTML.
		rpcService.readLogs(logname, start, end, new AsyncCallback<String>() {
			public void onFailure(Throwable caught) {
				innerdialog.unmask();
				Info.display("Error", caught.getMessage());
			}
			public void onSuccess(String result) {
				innerdialog.unmask();
				h.setHTML(result);
			}
		});
		// Width is 90% of the available space and height is 600.
		innerdialog.setSize("90%", "600");
		innerdialog.add(cp);
		innerdialog.show();
	}


	/**
	 * Masks the grid and fetches all audits, passing the refresh flag through to getAudits. The
	 * mask is removed on both success and failure. On failure the current rows stay in place and
	 * the message is shown.
	 */
	protected void loadATOAudits(boolean refresh) {
		auditgrid.mask("Loading");
		rpcService.getAudits(refresh, new AsyncCallback<List<ATOAudit>>() {
			public void onFailure(Throwable caught) {
				auditgrid.unmask();
				Info.display("Error", caught.getMessage());
			}
			public void onSuccess(List<ATOAudit> result) {
				auditgrid.unmask();
				// A null result leaves the existing rows untouched. Any non-null list, even an
				// empty one, replaces the store contents.
				if (result != null) {
					// Clearing before addAll makes the store hold exactly the returned list, so
					// rows from the previous load are not kept.
					atoauditstore.clear();
					atoauditstore.addAll(result);
				}
			}
		});
	}


}
