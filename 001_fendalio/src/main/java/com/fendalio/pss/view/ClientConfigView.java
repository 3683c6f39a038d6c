/*
 * Builds a GXT screen for managing client groups and their client configurations. A west list
 * shows the groups, and a center grid shows the configurations of the selected group. A header
 * toolbar and a row context menu open dialogs that create or remove groups, add or remove clients,
 * edit one configuration field, check group size, and show client status, parse and validation
 * output. Data moves like this: fetchGroups fills groupliststore, selecting a group sets
 * groupname, and fetchClientDetails then fills clientliststore. Most edits are sent as argument
 * lists that start with "adme" through runADMECommand, and their success callbacks reload the
 * groups or the client details. asWidget must run before any other method, because it creates the
 * stores, grid, list and panel that those methods use.
 */
package com.fendalio.pss.view;

import com.fendalio.pss.client.ATOClientConfig;
import com.fendalio.pss.client.ATOClientConfigProperties;
import com.fendalio.pss.client.ATOClientStatus;
import com.fendalio.pss.client.ATOClientStatusProperties;
import com.fendalio.pss.client.ATOEnvFile;
import com.fendalio.pss.client.ATOServiceAsync;
import com.fendalio.pss.client.BaseDto;
import com.fendalio.pss.client.FolderDto;
import com.fendalio.pss.client.KeyProvider;
import com.fendalio.pss.client.Resources;
import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.cell.client.Cell.Context;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Widget;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell.TriggerAction;
import com.sencha.gxt.core.client.Style.SelectionMode;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.core.client.dom.ScrollSupport.ScrollMode;
import com.sencha.gxt.core.client.util.Margins;
import com.sencha.gxt.data.client.loader.RpcProxy;
import com.sencha.gxt.data.shared.IconProvider;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.SortDir;
import com.sencha.gxt.data.shared.Store.StoreSortInfo;
import com.sencha.gxt.data.shared.StringLabelProvider;
import com.sencha.gxt.data.shared.TreeStore;
import com.sencha.gxt.data.shared.loader.ChildTreeStoreBinding;
import com.sencha.gxt.data.shared.loader.TreeLoader;
import com.sencha.gxt.widget.core.client.ContentPanel;
import com.sencha.gxt.widget.core.client.Dialog;
import com.sencha.gxt.widget.core.client.Dialog.PredefinedButton;
import com.sencha.gxt.widget.core.client.ListView;
import com.sencha.gxt.widget.core.client.TabItemConfig;
import com.sencha.gxt.widget.core.client.TabPanel;
import com.sencha.gxt.widget.core.client.box.ConfirmMessageBox;
import com.sencha.gxt.widget.core.client.button.IconButton;
import com.sencha.gxt.widget.core.client.container.BorderLayoutContainer;
import com.sencha.gxt.widget.core.client.container.BorderLayoutContainer.BorderLayoutData;
import com.sencha.gxt.widget.core.client.container.HorizontalLayoutContainer;
import com.sencha.gxt.widget.core.client.container.HorizontalLayoutContainer.HorizontalLayoutData;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer.VerticalLayoutData;
import com.sencha.gxt.widget.core.client.event.DialogHideEvent;
import com.sencha.gxt.widget.core.client.event.DialogHideEvent.DialogHideHandler;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.event.SelectEvent.SelectHandler;
import com.sencha.gxt.widget.core.client.form.CheckBox;
import com.sencha.gxt.widget.core.client.form.FieldLabel;
import com.sencha.gxt.widget.core.client.form.SimpleComboBox;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.ColumnModel;
import com.sencha.gxt.widget.core.client.grid.Grid;
import com.sencha.gxt.widget.core.client.grid.filters.GridFilters;
import com.sencha.gxt.widget.core.client.grid.filters.ListFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;
import com.sencha.gxt.widget.core.client.info.Info;
import com.sencha.gxt.widget.core.client.menu.Item;
import com.sencha.gxt.widget.core.client.menu.Menu;
import com.sencha.gxt.widget.core.client.menu.MenuItem;
import com.sencha.gxt.widget.core.client.menu.SeparatorMenuItem;
import com.sencha.gxt.widget.core.client.selection.SelectionChangedEvent;
import com.sencha.gxt.widget.core.client.selection.SelectionChangedEvent.SelectionChangedHandler;
import com.sencha.gxt.widget.core.client.tree.Tree;
import com.sencha.gxt.widget.core.client.tree.Tree.CheckCascade;
import com.sencha.gxt.widget.core.client.tree.Tree.CheckNodes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Implements IsWidget, so the constructor only stores the RPC service and all widgets are created
 * inside asWidget. The groupname, updating and foldertree fields are shared by the async
 * callbacks, so each callback reads whatever value is current when it runs, not the value from
 * when the request was sent.
 */
public class ClientConfigView implements IsWidget{
	public enum ClientConfigUpdateField {STAGINGPATH,MONTHLYTAPEPOLICY,YEARLYTAPEPOLICY,SERVERTAPEPOLICY,LABELNAMEFILTER,RETENTIONTAGFILTER,FILEINCLUDES,FILEEXCLUDES,DESTINATIONPATHSUFFIX,ENABLE,DISABLE};
	
	/**
	 * Upper limit on group-name length, enforced while typing in addGroupDialog. It starts at 8,
	 * and asWidget replaces it with the trimmed and parsed MAXJOBNAMELENGTH server property once
	 * that RPC succeeds.
	 */
	private int maxjoblength = 8;
	/**
	 * Created in asWidget and attached to clientgrid. The refresh and reset buttons both clear it,
	 * so it must exist before either handler can fire.
	 */
	private GridFilters<ATOClientConfig> filters = null;
	private ATOServiceAsync rpcService;
	private Grid<ATOClientConfig> clientgrid;
	/**
	 * Header tool buttons, created with the object and wired in asWidget. addgroups and remgroup
	 * go on the left group panel, and the others go on the main panel header.
	 */
	IconButton reset = new IconButton("reset");
	IconButton refresh = new IconButton("refresh");
	IconButton wrench = new IconButton("wrench");
	IconButton addclients = new IconButton("add");
	IconButton remclients = new IconButton("remove");
	IconButton remgroup = new IconButton("remove");
	IconButton addgroups = new IconButton("add");
	IconButton groupsize = new IconButton("group");
	IconButton clientconfighelp = new IconButton("help");
	/**
	 * Header height in pixels for the main panel banner.
	 */
	int banner_height = 30;
	/**
	 * Name of the currently selected group, with the literal "N/A" meaning none.
	 * fetchClientDetails skips its RPC while it is "N/A", and fetchGroups selects the first row
	 * instead of searching for a name. The remove dialogs reset it to "N/A" when the group
	 * disappears.
	 */
	private String groupname = "N/A";
	private ListView<ATOClientConfig, String> grouplist;
	private ListStore<ATOClientConfig> groupliststore;
	/**
	 * Set to true while fetchGroups replaces the group store. This stops the selection handler
	 * from reading a selection that is changing while the store is cleared and refilled, and from
	 * firing client fetches for it.
	 */
	private boolean updating;
	/**
	 * These three tree fields are rebuilt each time addGroupDialog or addClientsDialog opens. Each
	 * RpcProxy masks the tree held in the field when it loads, so it always acts on the tree of
	 * the most recently opened dialog.
	 */
	private TreeLoader<BaseDto> foldertreeloader;
	private TreeStore<BaseDto> folderstore;
	private Tree<BaseDto, String> foldertree;
	private ListStore<ATOClientConfig> clientliststore;
	/**
	 * Default staging location taken from the environment whose number is "1". It stays null until
	 * getEnvironments returns in addGroupDialog, and the group-name key handler builds the staging
	 * path from it.
	 */
	private String defstageloc = null;
	/**
	 * Kept as a field, not a local, so the async environment callback can fill it after
	 * addGroupDialog has already added it to the form. The field is not reset, so a new dialog
	 * starts with the last value.
	 */
	private TextField stagingdir = new TextField();
	/**
	 * Set by removeClientsDialog when every row in the grid is selected for removal. The success
	 * callback then resets groupname, because that group will no longer have clients.
	 */
	private boolean allclientsremoved = false;
	/**
	 * The status store and grid are recreated on every showClientSettingDialog call.
	 * updateClientStatus writes to these fields, so it only works after that dialog has built
	 * them.
	 */
	private ListStore<ATOClientStatus> clientStatusStore = null;
	private Grid<ATOClientStatus> innermaingrid = null;
	/**
	 * Masked during field updates and group-size checks, and unmasked in both the success and
	 * failure callbacks of those RPCs.
	 */
	private ContentPanel mainpanel = null;
	
	public ClientConfigView(ATOServiceAsync instance) {
		rpcService = instance;
	}
	

	/**
	 * Builds the whole layout: the main panel with the client grid, filters and context menu in
	 * the center, and the group list panel to the west. It also requests the name-length property
	 * and starts the first load through fetchGroups. Each call creates new widgets and reassigns
	 * the shared fields.
	 */
	@Override
	public Widget asWidget() {
		
		refresh.setId("refresh_icon");
		refresh.setToolTip("Refresh");
		addclients.setId("add_icon");
		addclients.setToolTip("Add Client");
		remclients.setId("remove_icon");
		remclients.setToolTip("Remove Client");
		remgroup.setId("remove_icon");
		remgroup.setToolTip("Remove Group");
		reset.setId("reset_icon");
		reset.setToolTip("Reset Filter");
		wrench.setId("wrench_icon");
		wrench.setToolTip("Client Configs");
		clientconfighelp.setId("help_icon");
		clientconfighelp.setToolTip("Client Config Help");
		groupsize.setId("group_icon");
		groupsize.setToolTip("Check Group size");
		addgroups.setId("add_icon");
		addgroups.setToolTip("Add Group");
				
		// Header tools appear in the order they are added, from wrench to help.
		mainpanel  = new ContentPanel();
		mainpanel.getHeader().setHeight(banner_height);
		mainpanel.getHeader().addTool(wrench);	
		mainpanel.getHeader().addTool(addclients);
		mainpanel.getHeader().addTool(remclients);
		mainpanel.getHeader().addTool(groupsize);
		mainpanel.getHeader().addTool(reset);
		mainpanel.getHeader().addTool(refresh);
		mainpanel.getHeader().addTool(clientconfighelp);
		mainpanel.getHeader().setId("bannerpanel");
		
		clientconfighelp.addSelectHandler(new SelectEvent.SelectHandler() {
			
			@Override
			public void onSelect(SelectEvent event) {
				// Opens the help PDF through the module's download servlet in the parent frame,
				// with the location bar hidden.
				String ServletUrl = GWT.getModuleBaseURL() + "download?fileName=/home/admin/admeadmin/doc/clientconfig-help.pdf";
				Window.open(ServletUrl, "_parent", "location=no");
			}
		});
		
		addclients.addSelectHandler(new SelectEvent.SelectHandler() {
			
			@Override
			public void onSelect(SelectEvent event) {
					addClientsDialog();
			}
		});
		
		
		refresh.addSelectHandler(new SelectEvent.SelectHandler() {
			
			@Override
			public void onSelect(SelectEvent event) {
				// Unlike reset, this also reloads the groups. Once updating is cleared,
				// fetchGroups reselects the remembered group, and that selection triggers a reload
				// of its clients.
				filters.clearFilters();	
				fetchGroups();
			}
		});
		
		remclients.addSelectHandler(new SelectEvent.SelectHandler() {
			
			@Override
			public void onSelect(SelectEvent event) {
					removeClientsDialog();
			}
		});
		
		addgroups.addSelectHandler(new SelectEvent.SelectHandler() {
			
			@Override
			public void onSelect(SelectEvent event) {
				addGroupDialog();
			}
		});
		
		remgroup.addSelectHandler(new SelectEvent.SelectHandler() {
			
			@Override
			public void onSelect(SelectEvent event) {
					removeGroupDialog();
			}
		});
		
		groupsize.addSelectHandler(new SelectEvent.SelectHandler() {
			
			@Override
			public void onSelect(SelectEvent event) {
					checkGroupSizeDialog();
			}
		});
		
		wrench.addSelectHandler(new SelectEvent.SelectHandler() {
			
			@Override
			public void onSelect(SelectEvent event) {
				showClientSettingDialog();
			}
		});
		
		
		
		
		ATOClientConfigProperties props = GWT.create(ATOClientConfigProperties.class);
		// The group list is keyed by the generated key() provider and sorted ascending by SiteID.
		// String.compareTo is case-sensitive, so "Beta" (B is 66) sorts before "alpha" (a is 97).
		groupliststore = new ListStore<ATOClientConfig>(props.key());
		// add sort
		groupliststore.addSortInfo(new StoreSortInfo<ATOClientConfig>(new Comparator<ATOClientConfig>() {
			public int compare(ATOClientConfig o1, ATOClientConfig o2) {
				return o1.getSiteID().compareTo(o2.getSiteID());
			}
		}, SortDir.ASC));
		
		grouplist = new ListView<ATOClientConfig, String>(groupliststore, props.SiteID());
		// Single selection ensures that only one group name drives fetchClientDetails.
		grouplist.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
		SelectionChangedHandler<ATOClientConfig> selectHandler = new SelectionChangedHandler<ATOClientConfig>() {
			@Override
			public void onSelectionChanged(SelectionChangedEvent<ATOClientConfig> event) {
				// Changes made while fetchGroups is reloading are ignored. Otherwise clearing and
				// refilling the store would set groupname and fetch clients for a selection that
				// only exists briefly.
				if(!updating){
					groupname = grouplist.getSelectionModel().getSelectedItem().getSiteID();
					fetchClientDetails();
				}
			}
		};
		grouplist.getSelectionModel().addSelectionChangedHandler(selectHandler);
		
				
		
		// Client rows are keyed by their id turned into a string (id 42 becomes "42"), so each row
		// needs a distinct id for the store to keep it.
		clientliststore = new ListStore<ATOClientConfig>(new ModelKeyProvider<ATOClientConfig>() {
			public String getKey(ATOClientConfig item) {
				return ""+item.getId();
			}
		});		
		
		ColumnConfig<ATOClientConfig, String> statusColumn = new ColumnConfig<ATOClientConfig, String>(props.Status(), 70, "Status");  
		statusColumn.setCell(new AbstractCell<String>() {
			 
			  @Override
			  public void render(Context context, String value, SafeHtmlBuilder sb) {
				// Null values render nothing. "disabled" in any letter case, with any surrounding
				// spaces, is shown in red, and every other value is shown in green.
				if (value != null) {
				  String color = "green";
				  if (value.trim().toLowerCase().equals("disabled")) {
					  color = "red";
				  }
				  
				  String style = "style='color: " + color + "'";
				  // The escaped value is used both as the tooltip and as the visible text, so any
				  // markup in a status appears as literal text.
				  String safeValue = SafeHtmlUtils.htmlEscape(value);
				  sb.appendHtmlConstant("<span " + style + " qtitle='Change' qtip='"+ safeValue + "'>" + safeValue + "</span>");
				}
			  }
			});
		statusColumn.setColumnHeaderClassName("wrapped-header");
		
		ColumnConfig<ATOClientConfig, String> groupcol = new ColumnConfig<ATOClientConfig, String>(props.SiteID(), 80, "Group Name");
		groupcol.setColumnHeaderClassName("wrapped-header");
		ColumnConfig<ATOClientConfig, String> domacol = new ColumnConfig<ATOClientConfig, String>(props.Domain(), 50, "Domain");
		domacol.setColumnHeaderClassName("wrapped-header");
		ColumnConfig<ATOClientConfig, String> clicol = new ColumnConfig<ATOClientConfig, String>(props.Client(), 75, "Client");
		clicol.setColumnHeaderClassName("wrapped-header");
		ColumnConfig<ATOClientConfig, String> policycol = new ColumnConfig<ATOClientConfig, String>(props.Policygroupname(), 55, "Label/Name Filter");
		policycol.setColumnHeaderClassName("wrapped-header");
		ColumnConfig<ATOClientConfig, String> retcol = new ColumnConfig<ATOClientConfig, String>(props.Retentiontype(), 55, "Retention-Tag Filter");
		retcol.setColumnHeaderClassName("wrapped-header");
		ColumnConfig<ATOClientConfig, String> exclcol = new ColumnConfig<ATOClientConfig, String>(props.ExclFiles(), 55, "File-Excludes");
		exclcol.setColumnHeaderClassName("wrapped-header");
		ColumnConfig<ATOClientConfig, String> stadircol = new ColumnConfig<ATOClientConfig, String>(props.Destdir(), 55, "Staging Path");
		stadircol.setColumnHeaderClassName("wrapped-header");
		ColumnConfig<ATOClientConfig, String> montthpcol = new ColumnConfig<ATOClientConfig, String>(props.Monthlypool(), 55, "Monthly Tape Policy");
		montthpcol.setColumnHeaderClassName("wrapped-header");
		ColumnConfig<ATOClientConfig, String> yearlypolcol = new ColumnConfig<ATOClientConfig, String>(props.Yearlypool(), 55, "Yearly Tape Policy");
		yearlypolcol.setColumnHeaderClassName("wrapped-header");
		ColumnConfig<ATOClientConfig, String> ntwgrcol = new ColumnConfig<ATOClientConfig, String>(props.Ntwkgroup(), 55, "Server Tape Policy");
		ntwgrcol.setColumnHeaderClassName("wrapped-header");
		ColumnConfig<ATOClientConfig, String> sstypescol = new ColumnConfig<ATOClientConfig, String>(props.Sstypes(), 55, "Staging Server OS");
		sstypescol.setColumnHeaderClassName("wrapped-header");
		ColumnConfig<ATOClientConfig, String> destpathsuffcol = new ColumnConfig<ATOClientConfig, String>(props.Destpathsuffix(), 55, "Destination Path Suffix");
		destpathsuffcol.setColumnHeaderClassName("wrapped-header");
		ColumnConfig<ATOClientConfig, String> inclucol = new ColumnConfig<ATOClientConfig, String>(props.Inclfiles(), 55, "File-Includes");
		inclucol.setColumnHeaderClassName("wrapped-header");


		// This order sets the visible column order, which differs from the order of declaration:
		// includes come before excludes, and the three tape policies come last.
		List<ColumnConfig<ATOClientConfig, ?>> l = new ArrayList<ColumnConfig<ATOClientConfig, ?>>();
		l.add(statusColumn);
		l.add(groupcol);	
		l.add(domacol);
		l.add(clicol);
		l.add(policycol);
		l.add(retcol);
		l.add(inclucol);
		l.add(exclcol);
		l.add(stadircol);
		l.add(sstypescol);
		l.add(destpathsuffcol);
		l.add(montthpcol);
		l.add(yearlypolcol);
		l.add(ntwgrcol);
		ColumnModel<ATOClientConfig> cm = new ColumnModel<ATOClientConfig>(l);
		
		clientgrid = new Grid<ATOClientConfig>(clientliststore, cm);
		clientgrid.setAllowTextSelection(true);
		clientgrid.getView().setStripeRows(true);
		clientgrid.getView().setColumnLines(true);
		// forceFit spreads the configured widths (70, 80, 50 and so on) proportionally across the
		// grid's actual width, so they act as ratios rather than pixels.
		clientgrid.getView().setForceFit(true);
		clientgrid.setLoadMask(true);
		
		// MENU
		Menu contextMenu = new Menu();
		contextMenu.setWidth(175);
		
		MenuItem enableClient = new MenuItem();
		enableClient.setText("Enable Client");
		contextMenu.add(enableClient);
		enableClient.addSelectionHandler(new SelectionHandler<Item>() {
             public void onSelection(SelectionEvent<Item> event) {
                  enableDisableClient(ClientConfigUpdateField.ENABLE);
             }
        });
		MenuItem disableClient = new MenuItem();
		disableClient.setText("Disable Client");
		contextMenu.add(disableClient);
		disableClient.addSelectionHandler(new SelectionHandler<Item>() {
            public void onSelection(SelectionEvent<Item> event) {
                 enableDisableClient(ClientConfigUpdateField.DISABLE);
            }
       });
		contextMenu.add(new SeparatorMenuItem());
		
		MenuItem upstg = new MenuItem();
		upstg.setText("Update Staging Path");
		contextMenu.add(upstg);
		upstg.addSelectionHandler(new SelectionHandler<Item>() {
                 public void onSelection(SelectionEvent<Item> event) { 
                	 // The two flags set the propagate checkbox: the first is its initial state
                	 // and the second locks it. For the staging path it starts checked but can be
                	 // changed. For the three tape policies below it is checked and locked. For
                	 // the filter and suffix items it starts unchecked and can be changed.
                	 updateFieldDialog(ClientConfigUpdateField.STAGINGPATH,true, false);  
                  }
            });
		MenuItem upstg1 = new MenuItem();
		upstg1.setText("Update Monthly Tape Policy");
		contextMenu.add(upstg1);
		upstg1.addSelectionHandler(new SelectionHandler<Item>() {
                 public void onSelection(SelectionEvent<Item> event) { 
                	 updateFieldDialog(ClientConfigUpdateField.MONTHLYTAPEPOLICY,true, true);  
                  }
            });
		MenuItem uptytp = new MenuItem();
		uptytp.setText("Update Yearly Tape Policy");
		contextMenu.add(uptytp);
		uptytp.addSelectionHandler(new SelectionHandler<Item>() {
                 public void onSelection(SelectionEvent<Item> event) { 
                	 updateFieldDialog(ClientConfigUpdateField.YEARLYTAPEPOLICY,true, true);  
                  }
            });
		MenuItem upsrvtp = new MenuItem();
		upsrvtp.setText("Update Server Tape Policy");
		contextMenu.add(upsrvtp);
		upsrvtp.addSelectionHandler(new SelectionHandler<Item>() {
                 public void onSelection(SelectionEvent<Item> event) { 
                	 updateFieldDialog(ClientConfigUpdateField.SERVERTAPEPOLICY,true, true);  
                  }
            });
		
		contextMenu.add(new SeparatorMenuItem());
		
		MenuItem labelnamefilmenu = new MenuItem();
		labelnamefilmenu.setText("Update Label/Name Filter");
		contextMenu.add(labelnamefilmenu);
		labelnamefilmenu.addSelectionHandler(new SelectionHandler<Item>() {
                 public void onSelection(SelectionEvent<Item> event) { 
                	 updateFieldDialog(ClientConfigUpdateField.LABELNAMEFILTER,false, false);  
                  }
            });
		
		MenuItem retetagfilmenu = new MenuItem();
		retetagfilmenu.setText("Update Retention Tag Filter");
		contextMenu.add(retetagfilmenu);
		retetagfilmenu.addSelectionHandler(new SelectionHandler<Item>() {
                 public void onSelection(SelectionEvent<Item> event) { 
                	 updateFieldDialog(ClientConfigUpdateField.RETENTIONTAGFILTER,false, false);  
                  }
            });
		
		MenuItem fileincmenu1 = new MenuItem();
		fileincmenu1.setText("Update File Include Filter");
		contextMenu.add(fileincmenu1);
		fileincmenu1.addSelectionHandler(new SelectionHandler<Item>() {
                 public void onSelection(SelectionEvent<Item> event) { 
                	 updateFieldDialog(ClientConfigUpdateField.FILEINCLUDES,false, false);  
                  }
            });
		MenuItem fileexcmenu1 = new MenuItem();
		fileexcmenu1.setText("Update File Exclude Filter");
		contextMenu.add(fileexcmenu1);
		fileexcmenu1.addSelectionHandler(new SelectionHandler<Item>() {
                 public void onSelection(SelectionEvent<Item> event) { 
                	 updateFieldDialog(ClientConfigUpdateField.FILEEXCLUDES,false, false);  
                  }
            });
		MenuItem dstpatsufmenu11 = new MenuItem();
		dstpatsufmenu11.setText("Update Dest-Path-Suffix");
		dstpatsufmenu11.addSelectionHandler(new SelectionHandler<Item>() {
                 public void onSelection(SelectionEvent<Item> event) { 
                	 updateFieldDialog(ClientConfigUpdateField.DESTINATIONPATHSUFFIX,false, false);  
                  }
            });
		contextMenu.add(dstpatsufmenu11);
		
		
		clientgrid.setContextMenu(contextMenu);
		
		// Strings key themselves, so each option appears only once. The two values added below are
		// the choices the status list filter offers.
		ListStore<String> typestores = new ListStore<String>(new ModelKeyProvider<String>() {
            public String getKey(String item) {
              return item;
             }
          });
		ListFilter<ATOClientConfig, String> statusFilter = new ListFilter<ATOClientConfig, String>(props.Status(), typestores);
		
		typestores.add("DEFINED");  
		typestores.add("NOT-DEFINED");
		
		// Filters are also registered for fields that have no visible column, such as Startdate,
		// Enddate, OpFiles, Tapebkscript and Incdelete, alongside the filters for displayed
		// columns.
		StringFilter<ATOClientConfig> siteidFilter = new StringFilter<ATOClientConfig>(props.SiteID());
		StringFilter<ATOClientConfig> startdateFilter = new StringFilter<ATOClientConfig>(props.Startdate());
		StringFilter<ATOClientConfig> enddateFilter = new StringFilter<ATOClientConfig>(props.Enddate());
		StringFilter<ATOClientConfig> domainFilter = new StringFilter<ATOClientConfig>(props.Domain());
		StringFilter<ATOClientConfig> clientFilter = new StringFilter<ATOClientConfig>(props.Client());
		StringFilter<ATOClientConfig> policyFilter = new StringFilter<ATOClientConfig>(props.Policygroupname());
		StringFilter<ATOClientConfig> retenFilter = new StringFilter<ATOClientConfig>(props.Retentiontype());
		StringFilter<ATOClientConfig> exclFilter = new StringFilter<ATOClientConfig>(props.ExclFiles());
		StringFilter<ATOClientConfig> opfilesFilter = new StringFilter<ATOClientConfig>(props.OpFiles());
		StringFilter<ATOClientConfig> destdirFilter = new StringFilter<ATOClientConfig>(props.Destdir());
		StringFilter<ATOClientConfig> tapebkFilter = new StringFilter<ATOClientConfig>(props.Tapebkscript());
		StringFilter<ATOClientConfig> ntwkgrFilter = new StringFilter<ATOClientConfig>(props.Ntwkgroup());
		StringFilter<ATOClientConfig> sstypesFilter = new StringFilter<ATOClientConfig>(props.Sstypes());
		StringFilter<ATOClientConfig> destpathsufFilter = new StringFilter<ATOClientConfig>(props.Destpathsuffix());
		StringFilter<ATOClientConfig> inclFilter = new StringFilter<ATOClientConfig>(props.Inclfiles());
		StringFilter<ATOClientConfig> incdelFilter = new StringFilter<ATOClientConfig>(props.Incdelete());
		StringFilter<ATOClientConfig> montthpcolfil = new StringFilter<ATOClientConfig>(props.Monthlypool());
		StringFilter<ATOClientConfig> yearlypolcolfil = new StringFilter<ATOClientConfig>(props.Yearlypool());
				
		
				
		
		filters = new GridFilters<ATOClientConfig>();
		//Init the filters plugin.
		filters.initPlugin(clientgrid);
		// Local mode filters the rows already in clientliststore without another server call, so a
		// group reload brings in rows that are filtered right away.
		filters.setLocal(true);
		filters.addFilter(statusFilter);
		filters.addFilter(siteidFilter);
		filters.addFilter(montthpcolfil);
		filters.addFilter(yearlypolcolfil);
		filters.addFilter(startdateFilter);
		filters.addFilter(enddateFilter);
		filters.addFilter(domainFilter);
		filters.addFilter(clientFilter);
		filters.addFilter(policyFilter);
		filters.addFilter(retenFilter);
		filters.addFilter(exclFilter);
		filters.addFilter(opfilesFilter);
		filters.addFilter(destdirFilter);
		filters.addFilter(tapebkFilter);
		filters.addFilter(ntwkgrFilter);
		filters.addFilter(sstypesFilter);
		filters.addFilter(destpathsufFilter);
		filters.addFilter(inclFilter);
		filters.addFilter(incdelFilter);
		
		
		// Reset only clears the filters and does not reload, unlike refresh.
		reset.addSelectHandler(new SelectHandler() {
			
			@Override
			public void onSelect(SelectEvent event) {
				filters.clearFilters();				
			}
		});
		
		

				
		VerticalLayoutContainer vcon = new VerticalLayoutContainer();
		vcon.add(clientgrid,new VerticalLayoutData(1, 1));		
		
		mainpanel.add(vcon);		
		
		BorderLayoutContainer blc = new BorderLayoutContainer();
		blc.setCenterWidget(mainpanel);
		
		ContentPanel leftpanel  = new ContentPanel();
		leftpanel.getHeader().addTool(addgroups);
		leftpanel.getHeader().addTool(remgroup);
		leftpanel.getHeader().setId("bannerpanel");
		leftpanel.setHeadingText("Client Groups");
		leftpanel.add(grouplist);
		
		// Requests the maximum group-name length, sending "8" along with the property name. On
		// failure maxjoblength stays at its initial 8, and on success the trimmed result replaces
		// it.
		rpcService.getConfigProperty("MAXJOBNAMELENGTH", "8", new AsyncCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				GWT.log("MAXJOBNAMELENGTH : " + result);
				maxjoblength = Integer.parseInt(result.trim());
			}
			
			@Override
			public void onFailure(Throwable arg0) {
			}
		});
				
		// The group panel is fixed at 200 pixels, and the center panel takes the remaining width.
		blc.setWestWidget(leftpanel,new BorderLayoutData(200));
				
		// Runs last, so grouplist, the stores and the grid all exist before the callback selects a
		// group.
		fetchGroups();  
		
		return blc;
	}

	/**
	 * Builds the argument list adme, -clientx, enableclient or disableclient, and a quoted field
	 * string, and sends it only after the user answers YES. For group G1, domain D and client C
	 * the string is 'fld1=G1,fld4=D,fld5=C,fld6=,...,fld18=' with every other slot empty.
	 */
	protected void enableDisableClient(final ClientConfigUpdateField todo) {
		final List<String> commands = new ArrayList<String>();
		String grpname = clientgrid.getSelectionModel().getSelectedItem().getSiteID();
		String clientname = clientgrid.getSelectionModel().getSelectedItem().getClient();
		String domainname = clientgrid.getSelectionModel().getSelectedItem().getDomain();
		commands.add("adme");
		commands.add("-clientx");
		
		// The group, domain and client are read when the menu is used, not when YES is pressed, so
		// changing the selection while the box is open does not change the target.
		String val = "'fld1="+grpname+",fld4="+domainname+",fld5="+clientname+",fld6=,fld7=,fld8=,fld10=,fld12=,fld13=,fld14=,fld15=,fld16=,fld17=,fld18='";
		if(todo == ClientConfigUpdateField.ENABLE){
			commands.add("enableclient");
		}else if (todo == ClientConfigUpdateField.DISABLE){
			commands.add("disableclient");
		}
		commands.add(val);

		ConfirmMessageBox box = new ConfirmMessageBox("Confirm", "Are you sure you want to "+todo.name() +" client ?");
		box.addDialogHideHandler(new DialogHideHandler() {

			@Override
			public void onDialogHide(DialogHideEvent event) {
				switch (event.getHideButton()) {
				case YES:
					rpcService.runADMECommand(commands, new AsyncCallback<String>() {

						@Override
						public void onFailure(Throwable result) {
							Info.display("Error",result.getMessage());
						}

						@Override
						public void onSuccess(String result) {
							// A successful result reloads the grid so the new status shows. The
							// result text itself is not displayed.
							fetchClientDetails();
						}
					});
					break;
				default:
					break;
				}
			}
		});
		box.show();
	}

	/**
	 * Opens a modal with three tabs: a status grid whose clients can be added to a group, parser
	 * output, and validation output. It reassigns clientStatusStore and innermaingrid each time,
	 * which is why updateClientStatus acts on the most recently opened dialog.
	 */
	protected void showClientSettingDialog() {
		
		final Dialog innerdialog = new Dialog();
		innerdialog.setHeadingText("Client Configuration");
		innerdialog.setModal(true);
		
		TabPanel tabPanel = new TabPanel();
		final ContentPanel clientStatus = new ContentPanel();
		IconButton clientStatusRefresh = new IconButton("refresh");
		clientStatusRefresh.setId("refresh_icon");
		clientStatusRefresh.setToolTip("Refresh");
		// This local button hides the addclients field inside this method. It adds the selected
		// status rows to a group, and is separate from the header button that opens
		// addClientsDialog.
		IconButton addclients = new IconButton("add");
		addclients.setId("add_icon");
		addclients.setToolTip("Add Clients to Group");
		
		clientStatus.getHeader().addTool(addclients);
		clientStatus.getHeader().addTool(clientStatusRefresh);
		
		ATOClientStatusProperties props = GWT.create(ATOClientStatusProperties.class);
		
		clientStatusStore = new ListStore<ATOClientStatus>(new ModelKeyProvider<ATOClientStatus>() {
			public String getKey(ATOClientStatus item) {
				return ""+item.getId();
			}
		});
		
		// add sort
		clientStatusStore.addSortInfo(new StoreSortInfo<ATOClientStatus>(
		    new Comparator<ATOClientStatus>() {
				public int compare(ATOClientStatus o1, ATOClientStatus o2) {
					return o1.getDomain().compareTo(o2.getDomain());
				}
		      }, SortDir.ASC));
		  
		ColumnConfig<ATOClientStatus, String> statusColumn = new ColumnConfig<ATOClientStatus, String>(props.Status(), 75, "Status");  
		statusColumn.setCell(new AbstractCell<String>() {
			 
			  @Override
			  public void render(Context context, String value, SafeHtmlBuilder sb) {
				if (value != null) {
				  String color = "green";
				  // The colors are the reverse of the main grid's check: only "not-defined"
				  // (trimmed, any case) is red, and everything else, including "DEFINED", is
				  // green.
				  if (value.trim().toLowerCase().equals("not-defined")) {
					  color = "red";
				  }
				  String style = "style='color: " + color + "'";
				  String safeValue = SafeHtmlUtils.htmlEscape(value);
				  sb.appendHtmlConstant("<span " + style + " qtitle='Change' qtip='"+ safeValue + "'>" + safeValue + "</span>");
				}
			  }
			});
		ColumnConfig<ATOClientStatus, String> domaincolumn = new ColumnConfig<ATOClientStatus, String>(props.Domain(), 150, "Domain");  
		ColumnConfig<ATOClientStatus, String> clientColumn = new ColumnConfig<ATOClientStatus, String>(props.Client(), 100, "Client");  
		
		List<ColumnConfig<ATOClientStatus, ?>> l = new ArrayList<ColumnConfig<ATOClientStatus, ?>>();
		l.add(statusColumn);
		l.add(domaincolumn);
		l.add(clientColumn);
		
		ColumnModel<ATOClientStatus> cm = new ColumnModel<ATOClientStatus>(l);
		innermaingrid = new Grid<ATOClientStatus>(clientStatusStore, cm);
		innermaingrid.getView().setStripeRows(true);
		innermaingrid.getView().setColumnLines(true);
		innermaingrid.getView().setForceFit(true);
		innermaingrid.setLoadMask(true);
		// Multi selection lets one "Add to Group" request cover several clients.
		innermaingrid.getSelectionModel().setSelectionMode(SelectionMode.MULTI);
		
		StringFilter<ATOClientStatus> domainFilter = new StringFilter<ATOClientStatus>(props.Domain());
		StringFilter<ATOClientStatus> clientFilter = new StringFilter<ATOClientStatus>(props.Client());
		
		ListStore<String> typestores = new ListStore<String>(new ModelKeyProvider<String>() {
            public String getKey(String item) {
              return item;
             }
          });
		ListFilter<ATOClientStatus, String> statusFilter = new ListFilter<ATOClientStatus, String>(props.Status(), typestores);
		typestores.add("DEFINED");  
		typestores.add("NOT-DEFINED");
		
		// A separate local filter plugin for the status grid. It hides the filters field within
		// this method, and clearing that field does not affect it.
		GridFilters<ATOClientStatus> filters = new GridFilters<ATOClientStatus>();
		//Init the filters plugin.
		filters.initPlugin(innermaingrid);
		filters.setLocal(true);
		filters.addFilter(statusFilter);
		filters.addFilter(domainFilter);
		filters.addFilter(clientFilter);
		
		clientStatus.add(innermaingrid);
		
		clientStatusRefresh.addSelectHandler(new SelectEvent.SelectHandler() {
			
			@Override
			public void onSelect(SelectEvent event) {
				clientStatus.mask("Loading Client Status");
				// The refresh button passes true to getClientStatus, while the initial load in
				// updateClientStatus passes false.
				rpcService.getClientStatus(true, new AsyncCallback<List<ATOClientStatus>>() {
					
					@Override
					public void onSuccess(List<ATOClientStatus> result) {
						clientStatus.unmask();
						if(clientStatus!=null){
							clientStatusStore.clear();
							clientStatusStore.addAll(result);
						}						
					}
					
					@Override
					public void onFailure(Throwable caught) {
						clientStatus.unmask();
						Info.display("Error",caught.getMessage());
					}
				});				
			}
		});
		
		addclients.addSelectHandler(new SelectEvent.SelectHandler() {
			
			@Override
			public void onSelect(SelectEvent event) {
				// At least one status row must be selected, or only an error notice is shown.
				if(innermaingrid.getSelectionModel().getSelectedItems().size()>0){
					final Dialog innerdialog = new Dialog();
					innerdialog.setHeadingText("Select Group");
					innerdialog.setModal(true);
					VerticalLayoutContainer vlc = new VerticalLayoutContainer();
					ATOClientConfigProperties props = GWT.create(ATOClientConfigProperties.class);
					// The picker reuses groupliststore, so it shows the same sorted groups as the
					// west list without another fetch.
					final ListView<ATOClientConfig, String> grouplist = new ListView<ATOClientConfig, String>(groupliststore, props.SiteID());
					grouplist.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
					vlc.add(grouplist);
					vlc.setScrollMode(ScrollMode.AUTO);
					innerdialog.add(vlc);
					innerdialog.getButton(PredefinedButton.OK).setText("Add to Group"); 
					innerdialog.getButton(PredefinedButton.OK).addSelectHandler(new SelectEvent.SelectHandler(){
				
						@Override
						public void onSelect(SelectEvent event) {
							// The dialog stays open if no group is picked, so the user can choose
							// one and press the button again.
							if(grouplist.getSelectionModel().getSelectedItem() == null){
								Info.display("INFO", "No Group Selected");
								return;
							}
							innerdialog.mask("Processing");
							List<ATOClientStatus> selected = innermaingrid.getSelectionModel().getSelectedItems();
							
							String groupname = grouplist.getSelectionModel().getSelectedItem().getSiteID();
							if(selected!=null && selected.size()>0){
								final List<List<String>> commands = new ArrayList<List<String>>();
								// Builds one argument list per selected client, with the picked
								// group in fld1 and that client's domain and client in fld4 and
								// fld5. All the lists are sent together in one
								// runMultipleADMECommand call. For example, two selected clients
								// give two lists.
								for(ATOClientStatus atc:selected){
									List<String> command = new ArrayList<String>();
									command.add("adme");
									command.add("-clientx");
									command.add("addclient");
									command.add("fld1="+groupname+",fld4="+atc.getDomain()+",fld5="+atc.getClient()+",fld6=,fld7=,fld8=,fld10=,fld12=,fld13=,fld14=,fld15=,fld16=,fld17=,fld18='");
									commands.add(command);
								}
								if(commands.size()>0){
									rpcService.runMultipleADMECommand(commands, new AsyncCallback<String>() {
										
										@Override
										public void onSuccess(String arg0) {
											innerdialog.unmask();
											Info.display("INFO", "Request submitted for adding clients to the Group");
											// After success both views are reloaded: the main grid
											// through groupname, and the status grid through
											// updateClientStatus, which also unmasks it.
											fetchClientDetails();
											updateClientStatus();
											innerdialog.hide();
										}
										
										@Override
										public void onFailure(Throwable result) {
											innerdialog.unmask();
											Info.display("Error",result.getMessage());
											innerdialog.hide();
										}
									});
								}else{
									Info.display("INFO", "No selection made for submittion");
									innerdialog.hide();
								}						
							}else{
								innerdialog.unmask();
								Info.display("INFO", "No Group Selected");
							}
						}
					});
					innerdialog.setSize("350", "300");
					innerdialog.show();
				}else{
					Info.display("Error","Please select the clients");
				}
			}
		});
		
		
		// GWT RPC callbacks always run after the current event finishes, so the mask applied on
		// the next line is in place before updateClientStatus unmasks it.
		updateClientStatus();
		innermaingrid.mask();
		
		
		
		final ContentPanel clientParser = new ContentPanel();
		IconButton clientParserRefresh = new IconButton("refresh");
		clientParserRefresh.setId("refresh_icon");
		clientParserRefresh.setToolTip("Refresh");
		clientParser.getHeader().addTool(clientParserRefresh);
		
		
		VerticalLayoutContainer vlc = new VerticalLayoutContainer();
		vlc.setScrollMode(ScrollMode.AUTO);
		final HTML clientParserResult = new HTML();
		vlc.add(clientParserResult);
		clientParser.add(vlc);
		
		clientParserRefresh.addSelectHandler(new SelectEvent.SelectHandler() {
			
			@Override
			public void onSelect(SelectEvent event) {
				// The parser refresh runs adme -cfg parse and highlights the raw output directly,
				// without the logParser step that selecting the tab uses.
				clientParser.mask("Parsing Client Configuration");
				List<String> commands = new ArrayList<String>();
				commands.add("adme");commands.add("-cfg");		commands.add("parse");
				rpcService.runADMECommand(commands, new AsyncCallback<String>() {
					
					@Override
					public void onSuccess(String result) {
						clientParser.unmask();
						// PRE keeps the spacing and line breaks of the command output. The result
						// goes in as HTML so the red markup from colorErrAsRed renders.
						clientParserResult.setHTML("<PRE>" + colorErrAsRed(result) + "</PRE>");	
					}
					
					@Override
					public void onFailure(Throwable caught) {
						clientParser.unmask();
						Info.display("Error",caught.getMessage());					
					}
				});
			}
		});
		
		
		final ContentPanel clientValidation = new ContentPanel();
		IconButton clientValidationRefresh = new IconButton("refresh");
		clientValidationRefresh.setId("refresh_icon");
		clientValidationRefresh.setToolTip("Refresh");
		clientValidation.getHeader().addTool(clientValidationRefresh);
		
		
		VerticalLayoutContainer vlc11 = new VerticalLayoutContainer();
		vlc11.setScrollMode(ScrollMode.AUTO);
		
		final HTML clientValidationResult = new HTML();
		vlc11.add(clientValidationResult);
		clientValidation.add(vlc11);
		
		clientValidationRefresh.addSelectHandler(new SelectEvent.SelectHandler() {
			
			@Override
			public void onSelect(SelectEvent event) {
				// Validation sends adme -cfg without the parse argument. Its output is shown as
				// is, with no error highlighting.
				clientValidation.mask("Validating Client Configuration");
				List<String> commands = new ArrayList<String>();
				commands.add("adme");commands.add("-cfg");
				rpcService.runADMECommand(commands, new AsyncCallback<String>() {
					
					@Override
					public void onSuccess(String result) {
						clientValidation.unmask();
						clientValidationResult.setHTML("<PRE>" + result + "</PRE>");
					}
					
					@Override
					public void onFailure(Throwable caught) {
						clientValidation.unmask();
						Info.display("Error",caught.getMessage());			
					}
				});
			}
		});
		
	
		tabPanel.add(clientStatus, "Client-Status");
		tabPanel.add(clientParser, "Client-Parser");
		tabPanel.add(clientValidation, "Client-Validation");
			
		// Selecting the parser or validation tab reruns its command each time. The status tab is
		// not reloaded here.
		tabPanel.addSelectionHandler(new SelectionHandler<Widget>() {
			  public void onSelection(SelectionEvent<Widget> event) {
			  TabPanel panel = (TabPanel) event.getSource();
			  Widget w = event.getSelectedItem();
			  TabItemConfig config = panel.getConfig(w);
			  // Tabs are matched by their label text, so renaming a label in the tabPanel.add
			  // calls above requires the same change here.
			  if (config.getText().equals("Client-Parser")) {
				  clientParser.mask("Parsing Client Configuration");
					final List<String> commands = new ArrayList<String>();
					commands.add("adme");commands.add("-cfg");	commands.add("parse");
					rpcService.runADMECommand(commands, new AsyncCallback<String>() {
						
						@Override
						public void onSuccess(final String result) {							
							// The raw output goes through logParser in a second RPC. If that
							// fails, the raw output is shown without highlighting. If it succeeds,
							// the parsed text is shown with the ERRmsg tokens colored.
							rpcService.logParser(result,new AsyncCallback<String>() {

								@Override
								public void onFailure(Throwable caught) {
									clientParser.unmask();
									Info.display("Error",caught.getMessage());
									clientParserResult.setHTML("<PRE>" + result + "</PRE>");
								}

								@Override
								public void onSuccess(String result) {
									clientParser.unmask();
									clientParserResult.setHTML("<PRE>" + colorErrAsRed(result) + "</PRE>");	
								}
							});
						}
						
						@Override
						public void onFailure(Throwable caught) {
							clientParser.unmask();
							Info.display("Error",caught.getMessage());					
						}
					});
			  }else if(config.getText().equals("Client-Validation")) {
				  clientValidation.mask("Validating Client Configuration");
					List<String> commands = new ArrayList<String>();
					commands.add("adme");commands.add("-cfg");
					rpcService.runADMECommand(commands, new AsyncCallback<String>() {
						
						@Override
						public void onSuccess(final String result) {
							// Validation output also passes through logParser, but unlike the
							// parser tab both outcomes are shown without coloring.
							rpcService.logParser(result,new AsyncCallback<String>() {
								
								@Override
								public void onFailure(Throwable caught) {
									clientValidation.unmask();
									Info.display("Error",caught.getMessage());
									clientValidationResult.setHTML("<PRE>" + result + "</PRE>");
								}
								
								@Override
								public void onSuccess(String result) {
									clientValidation.unmask();
									clientValidationResult.setHTML("<PRE>" + result + "</PRE>");
								}
							});
						}
						
						@Override
						public void onFailure(Throwable caught) {
							clientValidation.unmask();
							Info.display("Error",caught.getMessage());			
						}
					});
			  }
			  }
			});  
		  
		// OK only closes the dialog. Nothing on these tabs is saved.
		innerdialog.getButton(PredefinedButton.OK).addSelectHandler(new SelectEvent.SelectHandler(){
				
				@Override
				public void onSelect(SelectEvent event) {
					innerdialog.hide();					
				}
		});
		
		innerdialog.setSize("600", "500");
		innerdialog.add(tabPanel);
		innerdialog.show();		
	}

	/**
	 * Loads client status into the most recently created status store and grid, which only exist
	 * after showClientSettingDialog has run. It unmasks the grid on both outcomes, and a null
	 * result leaves the previous rows in place.
	 */
	public void updateClientStatus(){
		rpcService.getClientStatus(false, new AsyncCallback<List<ATOClientStatus>>() {
			
			@Override
			public void onSuccess(List<ATOClientStatus> result) {
				innermaingrid.unmask();
				if(result!=null){
					clientStatusStore.clear();
					clientStatusStore.addAll(result);
				}
			}
			
			@Override
			public void onFailure(Throwable caught) {
				innermaingrid.unmask();
				Info.display("Error",caught.getMessage());	
			}
		});
	}

	/**
	 * Wraps each token that starts with ERRmsg, up to the first whitespace, in a red bold tag and
	 * turns that whitespace into one space. For example, "ok ERRmsg:disk full" becomes "ok <b
	 * style="color:red">ERRmsg:disk<b> full". A token at the very end of the text, with no
	 * whitespace after it, is left unmatched.
	 */
	public String colorErrAsRed(String text) {
	    return text.replaceAll("(ERRmsg.*?)\\s", "<b style=\"color:red\">$1<b> ");
	}

	/**
	 * Opens a small modal that edits one field of the selected row. The text box is prefilled with
	 * that row's current value for the chosen field, and the checkbox decides whether the change
	 * targets the single client or the whole group. The command is built only when OK is pressed.
	 */
	protected void updateFieldDialog(final ClientConfigUpdateField field, boolean propogate,boolean disabled) {
				
		final Dialog plugindialog = new Dialog();
		plugindialog.setHeadingText("Update Client");
		plugindialog.setModal(true);
		plugindialog.setSize("250", "160");
		VerticalLayoutContainer vlc1 = new VerticalLayoutContainer();
		vlc1.setScrollMode(ScrollMode.AUTO);
		HTML h1 = new HTML();			
			vlc1.add(h1, new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(5)));
		
		final TextField updatedvalue = new TextField();
		// Each branch pairs a prompt with the getter of the same field, so the value shown is the
		// one that will be replaced.
		if(field == ClientConfigUpdateField.STAGINGPATH){
			h1.setHTML("Please enter a new Staging path location.");
			updatedvalue.setValue(clientgrid.getSelectionModel().getSelectedItem().getDestdir());
		}else if(field == ClientConfigUpdateField.MONTHLYTAPEPOLICY){
			h1.setHTML("Please enter a Monthly tape policy name.");
			updatedvalue.setValue(clientgrid.getSelectionModel().getSelectedItem().getMonthlypool());
		}else if(field == ClientConfigUpdateField.YEARLYTAPEPOLICY){
			h1.setHTML("Please enter a Yearly tape policy name.");
			updatedvalue.setValue(clientgrid.getSelectionModel().getSelectedItem().getYearlypool());
		}else if(field == ClientConfigUpdateField.SERVERTAPEPOLICY){
			h1.setHTML("Please enter a Server tape policy name.");
			updatedvalue.setValue(clientgrid.getSelectionModel().getSelectedItem().getNtwkgroup());
		}else if(field == ClientConfigUpdateField.FILEINCLUDES){
			h1.setHTML("Please enter a Folder Includes.");
			updatedvalue.setValue(clientgrid.getSelectionModel().getSelectedItem().getInclfiles());
		}else if(field == ClientConfigUpdateField.FILEEXCLUDES){
			h1.setHTML("Please enter a Folder Excludes.");
			updatedvalue.setValue(clientgrid.getSelectionModel().getSelectedItem().getExclFiles());
		}else if(field == ClientConfigUpdateField.LABELNAMEFILTER){
			h1.setHTML("Please enter a Label/Name Filter.");
			updatedvalue.setValue(clientgrid.getSelectionModel().getSelectedItem().getPolicygroupname());
		}else if(field == ClientConfigUpdateField.RETENTIONTAGFILTER){
			h1.setHTML("Please enter a Retention Tag Filter -monthly/daily/weekly/yearly.");
			updatedvalue.setValue(clientgrid.getSelectionModel().getSelectedItem().getRetentiontype());
		}else if(field == ClientConfigUpdateField.DESTINATIONPATHSUFFIX){
			h1.setHTML("Please enter a Destination Path Suffix.");
			updatedvalue.setValue(clientgrid.getSelectionModel().getSelectedItem().getDestpathsuffix());
		}			
		
		// Blank values are shown as invalid in the field. The OK handler does not call validate.
		updatedvalue.setAllowBlank(false);			
		vlc1.add(updatedvalue, new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(5)));
		final CheckBox prop = new CheckBox();
		prop.setBoxLabel("Propogate all clients");
		// The checkbox starts in the state requested by the caller and is locked when disabled is
		// true, which is how the tape-policy items always propagate.
		if(propogate){
			prop.setValue(true);
		}else{
			prop.setValue(false);
		}
		
		if(disabled){
			prop.setEnabled(false);
		}else{
			prop.setEnabled(true);
		}
		
			vlc1.add(prop, new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(5)));
		   
	   		
		plugindialog.getButton(PredefinedButton.OK).addSelectHandler(new SelectEvent.SelectHandler(){
			
			@Override
			public void onSelect(SelectEvent event) {
				// The main panel is masked before the command is built and unmasked only in the
				// RPC callbacks.
				mainpanel.mask("Please wait !");
				List<String> commands = new ArrayList<String>();
				String grpname = clientgrid.getSelectionModel().getSelectedItem().getSiteID();
				String clientname = clientgrid.getSelectionModel().getSelectedItem().getClient();
				String domainname = clientgrid.getSelectionModel().getSelectedItem().getDomain();
				commands.add("adme");
				commands.add("-clientx");
				String val = null;
				String prefix = "";
				// With propagation checked, domain and client are blanked and the prefix becomes
				// "propogate". For example, a label filter change is then sent as
				// propogateupdateclient with fld4 and fld5 left empty, so only the group in fld1
				// identifies the target.
				if(prop.getValue() == true){
					prefix = "propogate";
					domainname = "";
					clientname = "";
				}
				// The staging path uses its own command names, propogatestagingpath or
				// updateclient, and not the prefix. Its value goes in slot fld10.
				if(field == ClientConfigUpdateField.STAGINGPATH){
					val = "'fld1="+grpname+",fld4="+domainname+",fld5="+clientname+",fld6=,fld7=,fld8=,fld10="+updatedvalue.getCurrentValue()+",fld12=,fld13=,fld14=,fld15=,fld16=,fld17=,fld18='";
					if(prop.getValue() == true){
						commands.add("propogatestagingpath");
					}else{
						commands.add("updateclient");
					}
					commands.add(val);
				}else if(field == ClientConfigUpdateField.MONTHLYTAPEPOLICY){
					val = "'fld1="+grpname+",fld4="+domainname+",fld5="+clientname+",fld6=,fld7=,fld8=,fld10=,fld12="+updatedvalue.getCurrentValue()+",fld13=,fld14=,fld15=,fld16=,fld17=,fld18='";
					commands.add("propogateupdateclient");
					commands.add(val);
				}else if(field == ClientConfigUpdateField.YEARLYTAPEPOLICY){
					val = "'fld1="+grpname+",fld4="+domainname+",fld5="+clientname+",fld6=,fld7=,fld8=,fld10=,fld12=,fld13="+updatedvalue.getCurrentValue()+",fld14=,fld15=,fld16=,fld17=,fld18='";
					commands.add("propogateupdateclient");
					commands.add(val);
				}else if(field == ClientConfigUpdateField.SERVERTAPEPOLICY){
					val = "'fld1="+grpname+",fld4="+domainname+",fld5="+clientname+",fld6=,fld7=,fld8=,fld10=,fld12=,fld13=,fld14="+updatedvalue.getCurrentValue()+",fld15=,fld16=,fld17=,fld18='";
					commands.add("propogateupdateclient");
					commands.add(val);
				}else if(field == ClientConfigUpdateField.LABELNAMEFILTER){
					val = "'fld1="+grpname+",fld4="+domainname+",fld5="+clientname+",fld6="+updatedvalue.getCurrentValue()+",fld7=,fld8=,fld10=,fld12=,fld13=,fld14=,fld15=,fld16=,fld17=,fld18='";
					commands.add(prefix + "updateclient");
					commands.add(val);
				}else if(field == ClientConfigUpdateField.RETENTIONTAGFILTER){
					val = "'fld1="+grpname+",fld4="+domainname+",fld5="+clientname+",fld6=,fld7="+updatedvalue.getCurrentValue()+",fld8=,fld10=,fld12=,fld13=,fld14=,fld15=,fld16=,fld17=,fld18='";
					commands.add(prefix + "updateclient");
					commands.add(val);
				}else if(field == ClientConfigUpdateField.FILEEXCLUDES){
					val = "'fld1="+grpname+",fld4="+domainname+",fld5="+clientname+",fld6=,fld7=,fld8="+updatedvalue.getCurrentValue()+",fld10=,fld12=,fld13=,fld14=,fld15=,fld16=,fld17=,fld18='";
					commands.add(prefix + "updateclient");
					commands.add(val);
				}else if(field == ClientConfigUpdateField.FILEINCLUDES){
					val = "'fld1="+grpname+",fld4="+domainname+",fld5="+clientname+",fld6=,fld7=,fld8=,fld10=,fld12=,fld13=,fld14=,fld15=,fld16=,fld17="+updatedvalue.getCurrentValue()+",fld18='";
					commands.add(prefix + "updateclient");
					commands.add(val);
				}else if(field == ClientConfigUpdateField.DESTINATIONPATHSUFFIX){
					val = "'fld1="+grpname+",fld4="+domainname+",fld5="+clientname+",fld6=,fld7=,fld8=,fld10=,fld12=,fld13=,fld14=,fld15=,fld16="+updatedvalue.getCurrentValue()+",fld17=,fld18='";
					commands.add(prefix + "updateclient");
					commands.add(val);
				}					
				
				// The dialog closes before the request is sent. Progress is shown only by the main
				// panel mask.
				plugindialog.hide();
				rpcService.runADMECommand(commands, new AsyncCallback<String>() {
					
					@Override
					public void onSuccess(String result) {
						mainpanel.unmask();
						// The command output is shown to the user, and the grid is reloaded so the
						// edited value appears.
						Info.display("Info",result);
						fetchClientDetails();
					}
					
					@Override
					public void onFailure(Throwable caught) {
						mainpanel.unmask();
					}
				});
			}
		});
		plugindialog.add(vlc1);
		plugindialog.show();
	}
	
	/**
	 * Reloads the client grid for the group held in groupname. The grid is masked first, and the
	 * RPC is skipped while groupname is "N/A", so the current rows stay.
	 */
	private void fetchClientDetails() {
		clientgrid.mask();
		if(!groupname.equals("N/A")){
			rpcService.getClientConfigs(groupname,new AsyncCallback<List<ATOClientConfig>>() {
				public void onFailure(Throwable caught) {
					clientgrid.unmask();
					Info.display("Error",caught.getMessage());
				}
				public void onSuccess(List<ATOClientConfig> result) {
					clientgrid.unmask();
					// Only a non-null result replaces the rows. Clearing first keeps rows from an
					// earlier group from staying mixed in.
					if(result!=null){						
						clientliststore.clear();
						clientliststore.addAll(result);
					}						
				}
			});
		}	
	}

	
	/**
	 * Asks for a plugin and then runs adme -groupsize for the current groupname. The output
	 * appears in a wide read-only dialog.
	 */
	protected void checkGroupSizeDialog() {
		final Dialog plugindialog = new Dialog();
		plugindialog.setHeadingText("Plugin Selection");
		plugindialog.setModal(true);
		plugindialog.setSize("250", "150");
		VerticalLayoutContainer vlc1 = new VerticalLayoutContainer();
		vlc1.setScrollMode(ScrollMode.AUTO);
		HTML h1 = new HTML();
		h1.setHTML("Please select a valid plugin to check group size.");			
		vlc1.add(h1, new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(5)));
	    
		final SimpleComboBox<String> plugintypes = new SimpleComboBox<String>(new StringLabelProvider<String>());
	    plugintypes.setEditable(false);
	    plugintypes.setAllowBlank(false);
	    plugintypes.setTriggerAction(TriggerAction.ALL);
	    plugintypes.add("FILESYSTEM");
	    plugintypes.add("-exchdb");
	    plugintypes.add("-exchvss");
	    plugintypes.add("-hypervvss");
	    plugintypes.add("-lotus");
	    plugintypes.add("-linuxfastinc");
	    plugintypes.add("-ndmp");
	    plugintypes.add("-oracle");
	    plugintypes.add("-sap");
	    plugintypes.add("-shptvss");
	    plugintypes.add("-sql");
	    plugintypes.add("-sybase");
	    plugintypes.add("-vmimage");
	    plugintypes.setValue("FILESYSTEM");
	    vlc1.add(plugintypes, new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(5)));

		plugindialog.getButton(PredefinedButton.OK).addSelectHandler(new SelectEvent.SelectHandler(){
			
			@Override
			public void onSelect(SelectEvent event) {
				plugindialog.hide();
				mainpanel.mask("Please wait !");
				List<String> commands = new ArrayList<String>();				
				// FILESYSTEM maps to an empty plugin value. For group G1, FILESYSTEM gives
				// "g=G1,e=20,p=" and -sql gives "g=G1,e=20,p=-sql".
				String plugin = (plugintypes.getCurrentValue().equals("FILESYSTEM"))?"":plugintypes.getCurrentValue();
				commands.add("adme");
				commands.add("-groupsize");
				// groupname is read when OK is pressed, so it uses the group selected at that
				// moment.
				commands.add("g="+groupname+",e=20,p="+plugin);
				rpcService.runADMECommand(commands, new AsyncCallback<String>() {
					
					@Override
					public void onSuccess(String result) {
						mainpanel.unmask();						
						
						final Dialog innerdialog = new Dialog();
						innerdialog.setHeadingText("Group Size Check");
						innerdialog.setModal(true);
						innerdialog.setSize("90%", "500");
						VerticalLayoutContainer vlc = new VerticalLayoutContainer();
						vlc.setScrollMode(ScrollMode.AUTO);
						HTML h = new HTML();
						// The output is wrapped in PRE to keep its column alignment.
						h.setHTML("<PRE>" + result + "</PRE>");
						vlc.add(h);
						innerdialog.getButton(PredefinedButton.OK).setText("Close");
						innerdialog.getButton(PredefinedButton.OK).addSelectHandler(new SelectEvent.SelectHandler(){
							
							@Override
							public void onSelect(SelectEvent event) {
								innerdialog.hide();					
							}
					});
						
						innerdialog.add(vlc);
						innerdialog.show();	
						
						
					}
					
					@Override
					public void onFailure(Throwable caught) {
						// On failure the panel is only unmasked, and no message is shown.
						mainpanel.unmask();
					}
				});
			}
		});
		plugindialog.add(vlc1);
		plugindialog.show();
	}
	
	
	/**
	 * Removes the grid's selected clients from the group selected in the west list after
	 * confirmation. The confirmation text lists the client names, one per line.
	 */
	private void removeClientsDialog(){
		final String grpname = grouplist.getSelectionModel().getSelectedItem().getSiteID();
		final List<ATOClientConfig> clients = clientgrid.getSelectionModel().getSelectedItems();
		allclientsremoved = false;
		if(clients!=null && clients.size()>0){
			String cllist = "";
			for(ATOClientConfig cl:clients){
				cllist = cllist + cl.getClient() + "\n";						
			}
			// All rows count as removed when the number of selected rows equals the number of rows
			// in the grid's store. For example, 3 of 3 sets the flag and 2 of 3 does not.
			if(clientgrid.getStore().getAll().size() == clients.size()){
				allclientsremoved = true;
			}
			
			ConfirmMessageBox box = new ConfirmMessageBox("Confirm", "Are you sure you want to remove \"" + cllist + "\" clients ?");
			box.addDialogHideHandler(new DialogHideHandler() {
		
				@Override
				public void onDialogHide(DialogHideEvent event) {
					switch (event.getHideButton()) {
					case YES:
						clientgrid.mask("Updating");
						rpcService.removeClientsFromGroup(grpname, clients,new AsyncCallback<String[]>() {
							
							@Override
							public void onSuccess(String[] result) {
								clientgrid.unmask();
								// The server replies with a status word in element 0, compared
								// case-insensitively to "success", and a message in element 1 that
								// is shown when the status is anything else.
								if(!result[0].toLowerCase().equals("success")){
									Info.display("Error",result[1]);
								}else{
									if(allclientsremoved){
										// Resetting to "N/A" makes fetchGroups select the first
										// group instead of searching for one that may no longer
										// exist.
										groupname = "N/A";
									}
									// Reloading the groups, rather than only the clients,
									// refreshes the list in case the group changed. The
									// reselection then reloads the clients.
									fetchGroups();
								}
							}
							
							@Override
							public void onFailure(Throwable caught) {
								clientgrid.unmask();
								Info.display("Error",caught.getMessage());
						
							}
						});
						break;
					default:
						break;
					}
				}
			});
			box.show();
		}else{
			Info.display("Warning", "No Clients selected for Removal");
		}
	}


	/**
	 * Removes the group selected in the west list. The client rows are used only to require that
	 * the grid is not empty before the confirmation is offered.
	 */
	public void removeGroupDialog() {
		final String grpname = grouplist.getSelectionModel().getSelectedItem().getSiteID();
		final List<ATOClientConfig> clients = clientgrid.getStore().getAll();
		if(clients!=null && clients.size()>0){
			ConfirmMessageBox box = new ConfirmMessageBox("Confirm", "Are you sure you want to remove \""+grpname+"\" group ? ");
			box.addDialogHideHandler(new DialogHideHandler() {

				@Override
				public void onDialogHide(DialogHideEvent event) {
					switch (event.getHideButton()) {
					case YES:
											
						clientgrid.mask("Please wait...");
						List<String> commands = new ArrayList<String>();
						commands.add("adme");
						commands.add("-clientx");
						commands.add("removegroup");
						// Only the group slot fld1 is filled, and every other slot is sent empty.
						String val = "'fld1="+grpname+",fld4=,fld5=,fld6=,fld7=,fld8=,fld10=,fld12=,fld13=,fld14=,fld15=,fld16=,fld17=,fld18='";
						
						commands.add(val);
						rpcService.runADMECommand(commands, new AsyncCallback<String>() {

							@Override
							public void onFailure(Throwable caught) {
								clientgrid.unmask();
								Info.display("Error",caught.getMessage());
							}

							@Override
							public void onSuccess(String result) {
								clientgrid.unmask();
								Info.display("INFO",result);
								// The removed group can no longer be selected, so groupname is
								// cleared and the reload selects the first group.
								groupname = "N/A";
								fetchGroups();
							}
						});
						break;
					default:
						break;
					}
				}
			});
			box.show();
		}else{
			Info.display("Warning", "No Group selected for Removal");
		}	
	}
	
	/**
	 * Builds the modal that creates a group. The form is on the left, and a lazily loaded tree of
	 * clients to check is on the right. The environment request is not awaited, so the staging
	 * path default can appear after the dialog is already visible.
	 */
	protected void addGroupDialog() {
		
		rpcService.getEnvironments(new AsyncCallback<List<ATOEnvFile>>() {
			
			@Override
			public void onSuccess(List<ATOEnvFile> result) {
				// Only the first environment whose number is "1" supplies the default. If none
				// matches, defstageloc and stagingdir keep their earlier values.
				for(ATOEnvFile env:result){
					if(env.getEnvnum().equals("1")){
						defstageloc = env.getDefaultstaginglocation();
						stagingdir.setValue(defstageloc);
						break;
					}
				}
			}
			
			@Override
			public void onFailure(Throwable arg0) {
			}
		});
		
		final Dialog innerdialog = new Dialog();
		innerdialog.setHeadingText("Create Client Group");
		innerdialog.setModal(true);
		
		final HorizontalLayoutContainer layout = new HorizontalLayoutContainer();
		VerticalLayoutContainer basicdetails = new VerticalLayoutContainer();
		
		// This local text field hides the groupname field, so inside this method groupname means
		// the input, not the selected group.
		final TextField groupname = new TextField();
		groupname.setAllowBlank(false);
		groupname.setEmptyText("Group Name");
		groupname.addKeyUpHandler(new KeyUpHandler() {
			
			@Override
			public void onKeyUp(KeyUpEvent event) {
				// defstageloc must already be set by the environment callback when a key is
				// released. The separator is "/" if the default contains one, and a backslash
				// otherwise.
				String sep = (defstageloc.contains("/"))?"/":"\\";
				if(groupname.getCurrentValue()!=null){
					String curval = groupname.getCurrentValue();
					// Input longer than maxjoblength is cut back and the user is warned. With a
					// limit of 8, "ABCDEFGHI" becomes "ABCDEFGH", and the staging path becomes the
					// default, the separator, then "ABCDEFGH", for example "/stage/ABCDEFGH".
					if(curval!=null && curval.length()>maxjoblength){
						Info.display("Error","Only " + maxjoblength + " characters are allowed in Group Field");
						curval = groupname.getCurrentValue().substring(0, maxjoblength);
						groupname.setValue(curval);	
					}
					stagingdir.setValue(defstageloc + sep + curval);
				}else{
					stagingdir.setValue(defstageloc);
				}	
			}
		});
		basicdetails.add(new FieldLabel(groupname,"Group Name"), new VerticalLayoutData(1, -1, new Margins(5)));
		
		final TextField labelnamefilter = new TextField();
		labelnamefilter.setAllowBlank(false);
		// Fields that the user may leave unused default to "n/a", so the non-blank check passes
		// without real input.
		labelnamefilter.setValue("n/a");
		labelnamefilter.setEmptyText("Label Name Filter");
		basicdetails.add(new FieldLabel(labelnamefilter,"Label Name Filter"), new VerticalLayoutData(1, -1, new Margins(5)));
		
		final SimpleComboBox<String> rettagvalue = new SimpleComboBox<String>(new StringLabelProvider<String>());
		rettagvalue.setEditable(false);
		rettagvalue.setAllowBlank(false);
		rettagvalue.setTriggerAction(TriggerAction.ALL);
		rettagvalue.add("daily");
		rettagvalue.add("weekly");
		rettagvalue.add("monthly");
		rettagvalue.add("yearly");
		rettagvalue.add("none");
		rettagvalue.add("n/a");
		rettagvalue.setValue("n/a");
		basicdetails.add(new FieldLabel(rettagvalue,"Retention Tag Value"), new VerticalLayoutData(1, -1, new Margins(5)));
		
		final TextField exclfile = new TextField();
		exclfile.setAllowBlank(false);
		exclfile.setValue("n/a");
		exclfile.setEmptyText("Exclude Files");
		basicdetails.add(new FieldLabel(exclfile,"Exclude Files"), new VerticalLayoutData(1, -1, new Margins(5)));
		
		final TextField incfiles = new TextField();
		incfiles.setAllowBlank(false);
		incfiles.setValue("n/a");
		incfiles.setEmptyText("Include Files");
		basicdetails.add(new FieldLabel(incfiles,"Include Files"), new VerticalLayoutData(1, -1, new Margins(5)));
		
		
		stagingdir.setAllowBlank(false);
		stagingdir.setEmptyText("Staging Path");
				
		basicdetails.add(new FieldLabel(stagingdir,"Staging Path"), new VerticalLayoutData(1, -1, new Margins(5)));
		
		final SimpleComboBox<String> stagingtype  = new SimpleComboBox<String>(new StringLabelProvider<String>());
		stagingtype.setAllowBlank(false);
		stagingtype.setTriggerAction(TriggerAction.ALL);
		stagingtype.add("WINDOWS");
		stagingtype.add("UNIX");
		stagingtype.setValue("WINDOWS");
		basicdetails.add(new FieldLabel(stagingtype,"Staging Server OS Type"), new VerticalLayoutData(1, -1, new Margins(5)));
		
		
		final TextField destpath = new TextField();
		destpath.setAllowBlank(false);
		destpath.setValue("n/a");
		destpath.setEmptyText("Dest Path Suffix");
		basicdetails.add(new FieldLabel(destpath,"Destination Path Suffix"), new VerticalLayoutData(1, -1, new Margins(5)));
		
		
		final TextField monpol = new TextField();
		monpol.setAllowBlank(false);
		monpol.setValue("n/a");
		monpol.setEmptyText("Monthly Tape Policy");
		basicdetails.add(new FieldLabel(monpol,"Monthly Tape Policy"), new VerticalLayoutData(1, -1, new Margins(5)));
		
		final TextField yearpol = new TextField();
		yearpol.setAllowBlank(false);
		yearpol.setValue("n/a");
		yearpol.setEmptyText("Yearly Tape Policy");
		basicdetails.add(new FieldLabel(yearpol,"Yearly Tape Policy"), new VerticalLayoutData(1, -1, new Margins(5)));
		
		final TextField tapegrpname = new TextField();
		tapegrpname.setAllowBlank(false);
		tapegrpname.setEmptyText("Server Tape Policy");
		tapegrpname.setValue("n/a");
		basicdetails.add(new FieldLabel(tapegrpname,"Server Tape Policy"), new VerticalLayoutData(1, -1, new Margins(5)));
		
		innerdialog.getButton(PredefinedButton.OK).addSelectHandler(new SelectEvent.SelectHandler(){
			
			@Override
			public void onSelect(SelectEvent event) {
				// Fields are checked in this order, and the first invalid one stops the submit
				// with the dialog still open.
				if(!groupname.validate()){ return;}
				if(!labelnamefilter.validate()){ return; }
				if(!stagingdir.validate()){ return; }
				if(!stagingtype.validate()){ return; }
				if(!destpath.validate()){ return;  }				
				if(!monpol.validate()){ return; }
				if(!yearpol.validate()){ return; }
				if(!exclfile.validate()){ return; }
				if(!tapegrpname.validate()){ return; }
				
				// A UNIX staging path must start with "/". A WINDOWS path must start with a
				// backslash or contain a colon, so "D:\stage" and "\\srv\share" pass and "stage"
				// is rejected.
				if(stagingtype.getCurrentValue().toLowerCase().equals("unix") && !stagingdir.getCurrentValue().startsWith("/")){
					stagingdir.validate(false);
					Info.display("Error", "Staging Path is not a valid Unix path");	
					return;
				}
				if(stagingtype.getCurrentValue().toLowerCase().equals("windows") && !stagingdir.getCurrentValue().startsWith("\\") && !stagingdir.getCurrentValue().contains(":")){
					stagingdir.validate(false);
					Info.display("Error", "Staging Path is not a valid Windows path");	
					return;
				}
				
				// Names are compared without regard to case against the loaded groups, so "grp1"
				// is rejected when "GRP1" exists.
				for(ATOClientConfig gr:groupliststore.getAll()){
					String grname = groupname.getCurrentValue().toLowerCase();
					if(gr.getSiteID().toLowerCase().equals(grname)){
						Info.display("Error","Group Name \"" + groupname.getCurrentValue() + "\" already exist");
						return;
					}
				}
				
				// The new group record takes the form values, uses AUTO for the start date, end
				// date and tape script and DEFAULT for OpFiles, and leaves domain and client
				// empty.
				ATOClientConfig atc = new ATOClientConfig();
				atc.setSiteID(groupname.getCurrentValue());
				atc.setStartdate("AUTO");
				atc.setEnddate("AUTO");
				atc.setDomain("");
				atc.setClient("");
				atc.setPolicygroupname(labelnamefilter.getCurrentValue());
				atc.setRetentiontype(rettagvalue.getCurrentValue());
				atc.setExclFiles(exclfile.getCurrentValue());
				atc.setOpFiles("DEFAULT");
				
				atc.setDestdir(stagingdir.getCurrentValue());			
				
				atc.setTapebkscript("AUTO");
				atc.setMonthlypool(monpol.getCurrentValue());
				atc.setYearlypool(yearpol.getCurrentValue());
				atc.setNtwkgroup(tapegrpname.getCurrentValue());
				atc.setSstypes(stagingtype.getCurrentValue());
				atc.setDestpathsuffix(destpath.getCurrentValue());
				atc.setInclfiles(incfiles.getCurrentValue());
				atc.setIncdelete("n/a");
				// Only checked tree nodes are sent. Because only leaves get checkboxes, these are
				// client nodes. At least one must be checked, or nothing is submitted.
				List<BaseDto> sel = foldertree.getCheckedSelection();
				if(sel!=null && sel.size()>0){
					innerdialog.mask("Processing, Please Wait !!");
					
					rpcService.addGroup(atc, sel, new AsyncCallback<String[]>() {
						
						@Override
						public void onSuccess(String[] result) {
							innerdialog.unmask();
							innerdialog.hide();
							if(!result[0].toLowerCase().equals("success")){
								Info.display("Error",result[1]);
							}else{
								// Reloading the groups makes the new group appear in the sorted
								// list.
								fetchGroups();
							}
						}
						
						@Override
						public void onFailure(Throwable caught) {
							innerdialog.unmask();
							innerdialog.hide();
							Info.display("Error",caught.getMessage());	
						}
					});
				}else{
					Info.display("Warning", "Please select the clients");
				}
			}
		});
		
		innerdialog.getButton(PredefinedButton.OK).setText("Add Group");
		VerticalLayoutContainer domainclients = new VerticalLayoutContainer();
		domainclients.setScrollMode(ScrollMode.AUTO);
		// The proxy loads the children of the folder being expanded. The mask and unmask run
		// together around the call, because the RPC returns before the children arrive.
		RpcProxy<BaseDto, List<BaseDto>> proxy = new RpcProxy<BaseDto, List<BaseDto>>() {
			@Override
			public void load(final BaseDto loadConfig, final AsyncCallback<List<BaseDto>> callback) {
				GWT.log("RPC method invoked for tree");
				foldertree.mask();
				rpcService.getFolderAndChildren((FolderDto) loadConfig, callback);
				foldertree.unmask();
			}
		};
		
		// Use a tree loader to encapsulate getting a root item.
		foldertreeloader = new TreeLoader<BaseDto>(proxy) {
			@Override
			public boolean hasChildren(BaseDto parent) {
				return parent instanceof FolderDto;
			}
		};

		// Wire a tree store to the tree loader.
		folderstore = new TreeStore<BaseDto>(new KeyProvider());
		foldertreeloader.addLoadHandler(new ChildTreeStoreBinding<BaseDto>(folderstore));
		// Node labels come from getName. The empty setValue makes the labels read-only.
		foldertree = new Tree<BaseDto, String>(folderstore, new ValueProvider<BaseDto, String>() {
			public String getValue(BaseDto object) {
				return object.getName();
			}

			public void setValue(BaseDto object, String value) {
			}

			public String getPath() {
				return "name";
			}
		});
		
		
		foldertree.setIconProvider(new IconProvider<BaseDto>() {
			public ImageResource getIcon(BaseDto model) {
				// Non-folder nodes get the server image. Returning null for folders lets the tree
				// use its default icon.
				if (!(model instanceof FolderDto)) {
					return Resources.IMAGES.server();
				}
				return null;
			}
		});
		
		// align the style of the checkboxes with the style of the nodes
		foldertree.setStateful(false);
		foldertree.setCheckable(true);		
		// Checking a folder cascades to its children, and only leaf nodes show checkboxes, so
		// getCheckedSelection yields client nodes.
		foldertree.setCheckStyle(CheckCascade.CHILDREN);
		foldertree.setCheckNodes(CheckNodes.LEAF);
		foldertree.setAutoSelect(true);
		foldertree.getSelectionModel().setSelectionMode(SelectionMode.MULTI);
		foldertree.setLoader(foldertreeloader);
		domainclients.add(foldertree);
		
		innerdialog.setSize("600", "500");
		
		layout.setScrollMode(ScrollMode.AUTO);
		// The form and the tree each take half of the dialog's width.
		layout.add(basicdetails, new HorizontalLayoutData(.5, -1));
		layout.add(domainclients, new HorizontalLayoutData(.5, -1));
		innerdialog.add(layout);
		innerdialog.show();		
	}




	/**
	 * Opens a tree of clients and adds the checked ones to the group selected in the west list. It
	 * rebuilds the shared tree fields the same way addGroupDialog does, replacing any tree built
	 * by that dialog.
	 */
	protected void addClientsDialog() {
		final Dialog innerdialog = new Dialog();
		innerdialog.setHeadingText("Add Clients");
		innerdialog.setModal(true);
		VerticalLayoutContainer vlc2 = new VerticalLayoutContainer();
		RpcProxy<BaseDto, List<BaseDto>> proxy = new RpcProxy<BaseDto, List<BaseDto>>() {
			@Override
			public void load(final BaseDto loadConfig, final AsyncCallback<List<BaseDto>> callback) {
				GWT.log("RPC method invoked for tree");
				foldertree.mask();
				rpcService.getFolderAndChildren((FolderDto) loadConfig, callback);
				foldertree.unmask();
			}
		};
		
		// Use a tree loader to encapsulate getting a root item.
		foldertreeloader = new TreeLoader<BaseDto>(proxy) {
			@Override
			public boolean hasChildren(BaseDto parent) {
				return parent instanceof FolderDto;
			}
		};

		// Wire a tree store to the tree loader.
		folderstore = new TreeStore<BaseDto>(new KeyProvider());
		foldertreeloader.addLoadHandler(new ChildTreeStoreBinding<BaseDto>(folderstore));
		foldertree = new Tree<BaseDto, String>(folderstore, new ValueProvider<BaseDto, String>() {
			public String getValue(BaseDto object) {
				return object.getName();
			}

			public void setValue(BaseDto object, String value) {
			}

			public String getPath() {
				return "name";
			}
		});
		
		foldertree.setIconProvider(new IconProvider<BaseDto>() {
			public ImageResource getIcon(BaseDto model) {
				if (!(model instanceof FolderDto)) {
					return Resources.IMAGES.server();
				}
				return null;
			}
		});
		
		// align the style of the checkboxes with the style of the nodes
		foldertree.setStateful(false);
		foldertree.setCheckable(true);		
		foldertree.setCheckStyle(CheckCascade.CHILDREN);
		foldertree.setCheckNodes(CheckNodes.LEAF);
		foldertree.setAutoSelect(true);
		foldertree.getSelectionModel().setSelectionMode(SelectionMode.MULTI);
		foldertree.setLoader(foldertreeloader);
		vlc2.setScrollMode(ScrollMode.AUTO);
		vlc2.add(foldertree);
		innerdialog.getButton(PredefinedButton.OK).addSelectHandler(new SelectEvent.SelectHandler(){
			
			@Override
			public void onSelect(SelectEvent event) {
				List<BaseDto> sel = foldertree.getCheckedSelection();				
				if(sel!=null){
					innerdialog.mask("Adding Client, Please wait !!");
					// The target group is read from the list selection when Select is pressed. On
					// success only the client grid is reloaded.
					rpcService.addClientstoGroup(grouplist.getSelectionModel().getSelectedItem().getSiteID(), sel, new AsyncCallback<String[]>() {
						
						@Override
						public void onSuccess(String[] result) {
							innerdialog.unmask();
							innerdialog.hide();
							// Uses the same reply format as group creation: a status word in
							// element 0 and a message in element 1.
							if(!result[0].toLowerCase().equals("success")){
								Info.display("Error",result[1]);
							}else{
								fetchClientDetails();
							}
						}
						
						@Override
						public void onFailure(Throwable caught) {
							innerdialog.unmask();
							innerdialog.hide();
							Info.display("Error",caught.getMessage());					
						}
					});
				}else{
					Info.display("Warning", "Nothing Selected");
				}
			}
		});
		innerdialog.getButton(PredefinedButton.OK).setText("Select");
		innerdialog.add(vlc2);
		innerdialog.setSize("400", "400");
		innerdialog.show();		
	}

	/**
	 * Reloads all groups into the west list, then reselects the group named by groupname, or the
	 * first row when it is "N/A". That selection is what triggers fetchClientDetails through the
	 * selection handler.
	 */
	public void fetchGroups(){
		grouplist.mask("Loading");
		// Set before the request, so the selection changes caused by clearing the store are
		// ignored until the new data is in.
		updating = true;
		rpcService.getGroups(new AsyncCallback<List<ATOClientConfig>>() {
			public void onFailure(Throwable caught) {
				grouplist.unmask();
				Info.display("Error",caught.getMessage());
				updating = false;
			}
			public void onSuccess(List<ATOClientConfig> result) {
				GWT.log("Fetch Data Result : " + result.size());
				groupliststore.clear();
				groupliststore.addAll(result);
				grouplist.unmask();
				// Cleared before selecting, so the selection handler below runs normally and loads
				// that group's clients.
				updating = false;
				if(!groupname.equals("N/A")){
					for(ATOClientConfig c:groupliststore.getAll()){
						if(c.getSiteID().equals(groupname)){
							// Passing false replaces any existing selection. If the remembered
							// name is no longer in the list, nothing is selected and the grid
							// keeps its rows.
							grouplist.getSelectionModel().select(c, false);
							break;
						}
					}
				}else{				
					grouplist.getSelectionModel().select(0, false);
				}
			}
		});	
	}
}
