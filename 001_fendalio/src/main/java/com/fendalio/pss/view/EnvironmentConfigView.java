/*
 * Builds a GXT panel for managing environment records: a grid of environments with header tool
 * buttons for adding, editing, removing, saving, summarising and running maintenance tasks. Data
 * flows through rpcService. loadEnvironments fetches the list into envstore, and inline grid edits
 * are saved back in bulk through updateEnv. Dialogs fetch or run server-side commands and then
 * call loadEnvironments again to show the result. The staging-server picker inside addEnvironment
 * keeps its tree, loader, store and current choice in instance fields, so each new picker dialog
 * replaces the previous one's state.
 */
package com.fendalio.pss.view;

import com.fendalio.pss.client.ATOEnvFile;
import com.fendalio.pss.client.ATOEnvFileProperties;
import com.fendalio.pss.client.ATOJobType;
import com.fendalio.pss.client.ATOServiceAsync;
import com.fendalio.pss.client.BaseDto;
import com.fendalio.pss.client.FolderDto;
import com.fendalio.pss.client.KeyProvider;
import com.fendalio.pss.client.Resources;
import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.core.client.Scheduler.ScheduledCommand;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Label;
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
import com.sencha.gxt.data.shared.Store;
import com.sencha.gxt.data.shared.Store.Change;
import com.sencha.gxt.data.shared.StringLabelProvider;
import com.sencha.gxt.data.shared.TreeStore;
import com.sencha.gxt.data.shared.loader.ChildTreeStoreBinding;
import com.sencha.gxt.data.shared.loader.FilterPagingLoadConfig;
import com.sencha.gxt.data.shared.loader.PagingLoadResult;
import com.sencha.gxt.data.shared.loader.PagingLoader;
import com.sencha.gxt.data.shared.loader.TreeLoader;
import com.sencha.gxt.widget.core.client.ContentPanel;
import com.sencha.gxt.widget.core.client.Dialog;
import com.sencha.gxt.widget.core.client.Dialog.PredefinedButton;
import com.sencha.gxt.widget.core.client.box.ConfirmMessageBox;
import com.sencha.gxt.widget.core.client.button.IconButton;
import com.sencha.gxt.widget.core.client.button.TextButton;
import com.sencha.gxt.widget.core.client.container.HorizontalLayoutContainer;
import com.sencha.gxt.widget.core.client.container.HorizontalLayoutContainer.HorizontalLayoutData;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer.VerticalLayoutData;
import com.sencha.gxt.widget.core.client.event.BeforeCheckChangeEvent;
import com.sencha.gxt.widget.core.client.event.BeforeCheckChangeEvent.BeforeCheckChangeHandler;
import com.sencha.gxt.widget.core.client.event.BeforeShowEvent;
import com.sencha.gxt.widget.core.client.event.BeforeShowEvent.BeforeShowHandler;
import com.sencha.gxt.widget.core.client.event.DialogHideEvent;
import com.sencha.gxt.widget.core.client.event.DialogHideEvent.DialogHideHandler;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.event.SelectEvent.SelectHandler;
import com.sencha.gxt.widget.core.client.form.FieldLabel;
import com.sencha.gxt.widget.core.client.form.FieldSet;
import com.sencha.gxt.widget.core.client.form.SimpleComboBox;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.ColumnModel;
import com.sencha.gxt.widget.core.client.grid.Grid;
import com.sencha.gxt.widget.core.client.grid.editing.GridInlineEditing;
import com.sencha.gxt.widget.core.client.grid.filters.GridFilters;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;
import com.sencha.gxt.widget.core.client.info.DefaultInfoConfig;
import com.sencha.gxt.widget.core.client.info.Info;
import com.sencha.gxt.widget.core.client.tree.Tree;
import com.sencha.gxt.widget.core.client.tree.Tree.CheckCascade;
import com.sencha.gxt.widget.core.client.tree.Tree.CheckNodes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnvironmentConfigView implements IsWidget{
	/**
	 * Created in asWidget; any handler that runs before asWidget has been called would find it
	 * null.
	 */
	private Grid<ATOEnvFile> maingrid;
	/**
	 * Every server call in the view goes through this one async service given to the constructor.
	 */
	private ATOServiceAsync rpcService;
	private final IconButton addenv = new IconButton("add");
	private final IconButton wrench = new IconButton("wrench");
	private final IconButton editenv = new IconButton("edit");
	private final IconButton refresh = new IconButton("refresh");
	private final IconButton remenv = new IconButton("remove");
	private final IconButton saveenc = new IconButton("save");
	private final IconButton envsumm = new IconButton("summary");
	private final IconButton envhelp = new IconButton("help");
        /**
         * Clears grid filters without reloading, unlike refresh, which clears and then reloads.
         */
        private IconButton reset=new IconButton("reset");
        /**
         * Rebuilt each time the staging-server picker opens; the tree, store and loader of the
         * latest picker replace any earlier ones.
         */
        private TreeLoader<BaseDto> foldertreeloader;
    private TreeStore<BaseDto> folderstore;
    private Tree<BaseDto, String> foldertree;
    /**
     * Holds every environment row; the grid, the local filters, the add-environment checks and the
     * defaults in addEnvironment all read from it.
     */
    ListStore<ATOEnvFile> envstore=null;
    PagingLoader<FilterPagingLoadConfig,PagingLoadResult<ATOEnvFile>> envloader=null;
	/**
	 * Pixel height given to the main panel header that holds the tool buttons.
	 */
	int banner_height=30;
	ContentPanel mainpanel=null;
	/**
	 * The staging-server tree node chosen through its checkbox, or null when none is checked; the
	 * picker's Select button reads it and clears it after a successful plugin lookup.
	 */
	private BaseDto curselected=null;
	/**
	 * Guards onBeforeCheckChange so the setCheckedSelection call it makes, which fires check
	 * events again, does not re-enter the handler.
	 */
	private boolean updating;
	
	public EnvironmentConfigView(ATOServiceAsync service)
	{
		this.rpcService=service;
	}
	
	
	@Override
	public Widget asWidget() {
		refresh.setId("refresh_icon");
		refresh.setToolTip("Refresh");
		
		addenv.setId("add_icon");
		addenv.setToolTip("Add Environment");
		
		editenv.setId("edit_icon");
		editenv.setToolTip("Edit Environment Variables");
		
		remenv.setId("remove_icon");
		remenv.setToolTip("Remove Environment");
		
		saveenc.setId("save_icon");
		saveenc.setToolTip("Save Environment");
		
		envsumm.setId("summary_icon");
		envsumm.setToolTip("View Summary");
		
		wrench.setId("wrench_icon");
		wrench.setToolTip("Environment Configs");
                
                reset.setId("reset_icon");
                reset.setToolTip("Reset Filter");
		
		envhelp.setId("help_icon");
		envhelp.setToolTip("Environment Help");
		
		
		mainpanel=new ContentPanel();
		mainpanel.getHeader().setHeight(banner_height);
                mainpanel.getHeader().setId("bannerpanel");
		mainpanel.getHeader().addTool(addenv);
		mainpanel.getHeader().addTool(editenv);
		mainpanel.getHeader().addTool(remenv);
		mainpanel.getHeader().addTool(saveenc);
		mainpanel.getHeader().addTool(envsumm);
		mainpanel.getHeader().addTool(wrench);
                mainpanel.getHeader().addTool(reset);
		mainpanel.getHeader().addTool(refresh);
		mainpanel.getHeader().addTool(envhelp);
		
		// Opens a fixed help document through the module's download servlet in the current window.
		envhelp.addSelectHandler(new SelectHandler() {			
			@Override
			public void onSelect(SelectEvent event) {
				String ServletUrl = GWT.getModuleBaseURL() + "download?fileName=/home/admin/admeadmin/doc/environment-help.pdf";
	            Window.open(ServletUrl,"_parent","location=no");
			}
		});

		wrench.addSelectHandler(new SelectHandler() {			
			@Override
			public void onSelect(SelectEvent event) {
				// Acts only on the single selected row, since the grid uses single selection; with
				// nothing selected it shows an error instead.
				if(maingrid.getSelectionModel().getSelectedItems().size() > 0){
					showEnvConfigDialog(maingrid.getSelectionModel().getSelectedItem().getEnvnum());}
				else
				{Info.display("Error", "Please select Env# to parse !");}				
			}
		});
		
		editenv.addSelectHandler(new SelectHandler() {			
			@Override
			public void onSelect(SelectEvent event) {
				if(maingrid.getSelectionModel().getSelectedItems().size() > 0){
					showEnvEditDialog(maingrid.getSelectionModel().getSelectedItem().getEnvnum());}
				else
				{Info.display("Error", "Please select Env# to edit !");}
			}
		});
		
		//Create Store for Environment
		final ATOEnvFileProperties props = GWT.create(ATOEnvFileProperties.class); 
		
		// Rows are keyed by their id as text, so addAll with an id already in the store replaces
		// that row rather than adding a second one.
		envstore=new ListStore<ATOEnvFile>(new ModelKeyProvider<ATOEnvFile>() {
	      @Override
	      public String getKey(ATOEnvFile item) {
	        return item.getId() + "";
		    }
		  });

		// Keeps rows in ascending numeric order of Envnum, so "10" sorts after "9"; each Envnum
		// must parse as a long or the comparator throws.
		envstore.addSortInfo(new Store.StoreSortInfo<ATOEnvFile>(new Comparator<ATOEnvFile>() {

			@Override
			public int compare(ATOEnvFile o1, ATOEnvFile o2) {
				Long i1=new Long(o1.getEnvnum());
				Long i2=new Long(o2.getEnvnum());
				return i1.compareTo(i2);
			}
			
		},  SortDir.ASC));


		ColumnConfig<ATOEnvFile,String> nameColumn = new ColumnConfig<ATOEnvFile, String>(props.Envnum(), 40, "Thread Number");
		ColumnConfig<ATOEnvFile,String> statusColumn= new ColumnConfig<ATOEnvFile, String>(props.Status(), 30, "Status");
		// Renders the status as a coloured span with the value as tooltip. "Active" in any case,
		// once trimmed, shows green and any other value shows blue; a null status renders nothing.
		// The value is HTML-escaped in both places it is inserted.
		statusColumn.setCell(new AbstractCell<String>() {
			@Override
			public void render(Context context, String value, SafeHtmlBuilder sb) {
				if(value != null){
					String color="blue";
					if(value.trim().toLowerCase().equals("active"))
					{
						color="green";
					}
					String style="style='color: "+ color +"'";
					sb.appendHtmlConstant("<span " + style + " qtitle='Change'" + " qtip='" + SafeHtmlUtils.htmlEscape(value) + "'>" + SafeHtmlUtils.htmlEscape(value) + "</span>");							
				}
			}
		});

		ColumnConfig<ATOEnvFile,String> tapeserverhostname = new ColumnConfig<ATOEnvFile, String>(props.Tapeserverhostname(), 150, "Export Server Hostname");
		ColumnConfig<ATOEnvFile,String> tapeservertype = new ColumnConfig<ATOEnvFile, String>(props.Tapetype(), 75, "Export Method");
		ColumnConfig<ATOEnvFile,String> stagingserver = new ColumnConfig<ATOEnvFile, String>(props.Stagingserver(), 100, "Staging Server");
		ColumnConfig<ATOEnvFile,String> ostype = new ColumnConfig<ATOEnvFile, String>(props.Ostype(), 100, "OS type");
		ColumnConfig<ATOEnvFile,String> mailto = new ColumnConfig<ATOEnvFile, String>(props.Mailto(), 100, "Mail Address");
		ColumnConfig<ATOEnvFile,String> mailtoerror = new ColumnConfig<ATOEnvFile, String>(props.Mailtoerror(), 100, "Error Mail Address");
	
	  List<ColumnConfig<ATOEnvFile, ?>> l = new ArrayList<ColumnConfig<ATOEnvFile, ?>>();

	  l.add(statusColumn);
	  l.add(nameColumn);
	  l.add(tapeserverhostname);
	  l.add(tapeservertype);
          l.add(ostype);
	  l.add(stagingserver);
	  l.add(mailto);
	  l.add(mailtoerror);
	  
	  
	  ColumnModel<ATOEnvFile> cm = new ColumnModel<ATOEnvFile>(l);

	  // Loading is deferred until the grid is first attached, so the grid mask that
	  // loadEnvironments shows has an attached widget to cover.
	  maingrid=new Grid<ATOEnvFile>(envstore, cm) {
		  @Override
		  protected void onAfterFirstAttach() {
			super.onAfterFirstAttach();
			Scheduler.get().scheduleDeferred(new ScheduledCommand() {
				
				@Override
				public void execute() {
					loadEnvironments();
					
				}
			});
		}
	  };
	  maingrid.getView().setStripeRows(true);
	  maingrid.setAllowTextSelection(true);
	  maingrid.getView().setColumnLines(true);
	  maingrid.getView().setForceFit(true);
	  maingrid.setLoadMask(true);
	  maingrid.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
	  
	 
	  // Only the export hostname, export method and both mail columns get editors; the other
	  // columns stay read-only in the grid.
	  GridInlineEditing<ATOEnvFile> gridedit =new GridInlineEditing<ATOEnvFile>(maingrid);          
	  gridedit.addEditor(tapeserverhostname, new TextField());
	  // The export method editor allows only a pick from a fixed list of eleven names and rejects
	  // blank; addEnvironment offers the same list.
	  SimpleComboBox<String> tapeservertypes=new SimpleComboBox<String>(new StringLabelProvider<String>());
	  tapeservertypes.setTriggerAction(TriggerAction.ALL);
	  tapeservertypes.add("EMC Networker");
	  tapeservertypes.add("Cloud Gateway");
      tapeservertypes.add("Arcserve");
	  tapeservertypes.add("Fendalio DD-Migrate");
	  tapeservertypes.add("Backup Exec");
	  tapeservertypes.add("Backup Exec 2012");
	  tapeservertypes.add("Commvault");
	  tapeservertypes.add("Dell NetVault");
	  tapeservertypes.add("HP Data Protector");
	  tapeservertypes.add("NetBackup");
	  tapeservertypes.add("TSM");
	  tapeservertypes.setEditable(false);
	  tapeservertypes.setAllowBlank(false);
	  gridedit.addEditor(tapeservertype, tapeservertypes);
	  gridedit.addEditor(mailto, new TextField());
	  gridedit.addEditor(mailtoerror, new TextField());
	  
	  

	  //Handlers 
	  saveenc.addSelectHandler(new SelectHandler() {
		
		@Override
		public void onSelect(SelectEvent event) {
			// Applies each pending record change onto its model first, so the models sent to
			// updateEnv carry the edited values and not the originals.
			List<ATOEnvFile> updatechanged=new ArrayList<ATOEnvFile>();
			for (Store<ATOEnvFile>.Record record : envstore.getModifiedRecords()) { 						
				ATOEnvFile model = record.getModel();
				for (Change<ATOEnvFile, ?> change : record.getChanges()) {
					change.modify(model);
					}
				updatechanged.add(model);
				}
			if(updatechanged.size()>0)
			{
				rpcService.updateEnv(updatechanged, new AsyncCallback<String[]>() {
					
					@Override
					public void onFailure(Throwable caught) {
						Info.display("Error",caught.getMessage());
						
					}

					@Override
					public void onSuccess(String[] result) {
						// The service reports its status in result[0] and a failure detail in
						// result[1]; only the exact text "Success" counts as success, and only
						// then is the grid reloaded.
						if(!result[0].equals("Success"))
						{
							Info.display("Update Failed","Failed Updating Groups : " + result[1]);
						}
						else
						{
							Info.display("Info", "Jobs Updated Successfully");
							loadEnvironments();
						}
					}
				});
			}
			else
			{
				Info.display("Info", "No Changes Detected !");
			}
		}
	});
	  
	  
	  addenv.addSelectHandler(new SelectHandler() {
		
		@Override
		public void onSelect(SelectEvent event) {
                    // Refuses to add a new environment while any existing one still has both OS
                    // type and staging server set to "N/A". If several match, the message names
                    // the last one found.
                    List<ATOEnvFile> allrec=envstore.getAll();
			String envemp=null;
                        for(ATOEnvFile ae:allrec)
                        {
                            if(ae.getOstype().equals("N/A") && ae.getStagingserver().equals("N/A"))
                            {
								envemp =ae.getEnvnum();
                            }
                        } 
                        if(envemp!=null)
                        {
                            Info.display("ERROR","Env " + envemp + " is not configured, please configure existing Environment before creating new one");
                        }
                        else
                        {
                            addEnvironment();
                        }
		}
	  });
	  
	  remenv.addSelectHandler(new SelectHandler() {
		
		@Override
		public void onSelect(SelectEvent event) {
			// Removal is two-stage: after a YES confirmation, validateEnvforGroup checks group use
			// and only then calls removeEnvironment.
			final ATOEnvFile sel=maingrid.getSelectionModel().getSelectedItem();
			if(sel!=null){
				ConfirmMessageBox box = new ConfirmMessageBox("Confirm","Are you sure you want to remove Env " + sel.getEnvnum() + "?");				
				box.addDialogHideHandler(new DialogHideHandler() {					
					@Override
					public void onDialogHide(DialogHideEvent event) {
						switch (event.getHideButton()) {
						case YES:
							validateEnvforGroup(sel);
							break;
						default:
							break;
						}						
					}
				});
				box.show();
			}
			else
			{
				Info.display("Warning", "Please select the Env for Removal");
			}
		}
	});	
	  
	  envsumm.addSelectHandler(new SelectHandler() {
		
		@Override
		public void onSelect(SelectEvent event) {
			viewEnvSummary();
		}
	});

	  
	  //Filters
	  StringFilter<ATOEnvFile> colnumfilter=new StringFilter<ATOEnvFile>(props.Envnum());
	  StringFilter<ATOEnvFile> statusfilter=new StringFilter<ATOEnvFile>(props.Status());
	  StringFilter<ATOEnvFile> hostnameFilter=new StringFilter<ATOEnvFile>(props.Tapeserverhostname());
	  StringFilter<ATOEnvFile> typeFilter=new StringFilter<ATOEnvFile>(props.Tapetype());
	  StringFilter<ATOEnvFile> ssFilter=new StringFilter<ATOEnvFile>(props.Stagingserver());
	  StringFilter<ATOEnvFile> mailFilter=new StringFilter<ATOEnvFile>(props.Mailto());
          StringFilter<ATOEnvFile> osFilter=new StringFilter<ATOEnvFile>(props.Ostype());
          
	  // Local filtering works only on the rows already in envstore; no filter value is sent to the
	  // server.
	  final GridFilters<ATOEnvFile> filters = new GridFilters<ATOEnvFile>();
	  filters.initPlugin(maingrid);
	  filters.setLocal(true);
	  
	  filters.addFilter(colnumfilter);
	  filters.addFilter(statusfilter);
	  filters.addFilter(hostnameFilter);
	  filters.addFilter(typeFilter);
	  filters.addFilter(ssFilter);
          filters.addFilter(osFilter);
	  filters.addFilter(mailFilter);
	  
	  
	  refresh.addSelectHandler(new SelectHandler() {
		
		@Override
		public void onSelect(SelectEvent event) {
			// Filters are cleared before the reload so that the freshly loaded rows all show.
			filters.clearFilters();
			loadEnvironments();
		}
	});

	    reset.addSelectHandler(new SelectHandler() {			
			@Override
			public void onSelect(SelectEvent event) {
			   filters.clearFilters();				
			}
		});
		
		VerticalLayoutContainer vcon=new VerticalLayoutContainer();
		vcon.add(maingrid,new VerticalLayoutData(1, 1));
		mainpanel.add(vcon);
	  return mainpanel;
	}

	// Highlights ERRmsg tokens in red
	public String colorErrAsRed(String text)
	{
		return text.replaceAll("(ERRmsg.*?)\\s", "<b style=\"color:red\">$1</b> ");
	}

	
	/**
	 * Shows a modal dialog where one maintenance task from a fixed list is picked and run as an
	 * "adme" command for the given environment; the command's text output is shown below the
	 * picker.
	 */
	private void showEnvConfigDialog(final String envnum)
	{
		final Dialog dialoginner=new Dialog();		
		dialoginner.setHeadingText("Maintenance Tools");
		dialoginner.setModal(true);
		dialoginner.setSize("550", "500");
		ContentPanel  maintenance =new ContentPanel();
		
		VerticalLayoutContainer vlc2=new VerticalLayoutContainer();
		vlc2.setScrollMode(ScrollMode.AUTO);
		final HTML maintParserResult=new HTML();
		
		// The task labels double as the keys the Run handler compares against, so changing a label
		// here changes which branch runs.
		String ENVPARSE="Env-File-Parse-Check for Env#" + envnum;
		String ADMEGRAB="Generate ADME Grab file";
		String REFRESH_CUR_ENV="Refresh Credentials for Env# " + envnum;
		String REFRESH_ALL_ENV="Refresh Credentials for All Env";
		String ENABLE_EMAIL_HOME="Initiate Email Home Package";
		String BACKUP_ADME="Generate ADMe Backup Package";

		final SimpleComboBox<String> tasks=new SimpleComboBox<String>(new StringLabelProvider<String>());
		tasks.setEditable(false);
		tasks.setAllowBlank(false);
		tasks.setTriggerAction(TriggerAction.ALL);
                tasks.add(ENVPARSE);
		tasks.add(ADMEGRAB);
		tasks.add(REFRESH_CUR_ENV);
		tasks.add(REFRESH_ALL_ENV);
		tasks.add(ENABLE_EMAIL_HOME);
		tasks.add(BACKUP_ADME);
		tasks.setValue(ENVPARSE);
		
		TextButton run=new TextButton("Run");
		run.addSelectHandler(new SelectHandler() {
			@Override
			public void onSelect(SelectEvent selectEvent)	{
				// Builds the argument list behind "adme" for the chosen task. For envnum "3", the
				// parse check gives ["adme","3","-env","parse"] and refreshing credentials for it
				// gives ["adme","env","3","-securityrefresh","noprompt"]. The combo is
				// non-editable and non-blank, so its value is one of the six labels.
				List<String> commands=new ArrayList<String>();
				commands.add("adme");
				
				String curTask = (tasks.getCurrentValue());
				
				if(curTask.equals(ADMEGRAB)){
					commands.add("-grab");
					commands.add("noprompt");
				}
				else if (curTask.equals(ENVPARSE)){
					commands.add(envnum);
					commands.add("-env");
					commands.add("parse");
				}
				else if(curTask.equals(REFRESH_ALL_ENV)){
					commands.add("-securityrefresh");
					commands.add("noprompt");
				}else if(curTask.equals(REFRESH_CUR_ENV)){
					commands.add("env");
					commands.add(envnum);
					commands.add("-securityrefresh");
					commands.add("noprompt");
				}else if(curTask.equals(ENABLE_EMAIL_HOME)){
					commands.add("-mailhome");
				}else if(curTask.equals(BACKUP_ADME)){
					commands.add("-backup");
					commands.add("noprompt");
				}

				// Masks the panel and shows a wait message until the callback unmasks it; on
				// failure the wait text stays in the result area.
				maintenance.mask();
				maintParserResult.setHTML("<PRE>Please wait</PRE>");
				rpcService.runADMECommand(commands, new AsyncCallback<String>() {
					
					@Override
					public void onFailure(Throwable caught) {
						maintenance.unmask();
						Info.display("Error",caught.getMessage());						
					}
					@Override
					public void onSuccess(String result) {
						maintenance.unmask();
						// Escapes the raw output before colorErrAsRed adds its tags, and wraps it
						// in PRE to keep the command's line breaks and spacing.
						maintParserResult.setHTML("<PRE>" + colorErrAsRed(SafeHtmlUtils.htmlEscape(result)) + "</PRE>");
					}
				});
			}
		});
		
		HorizontalLayoutContainer hlc=new HorizontalLayoutContainer();
		hlc.add(new FieldLabel(tasks,"Tasks"),new HorizontalLayoutData(0.8, 1, new Margins(0, 0, 10, 0)));
		hlc.add(run,new HorizontalLayoutData(0.2, 0.7, new Margins(0, 0, 10, 0)));
		hlc.setHeight(30);
		vlc2.add(hlc,new VerticalLayoutData(1, -1, new Margins(1,5,1,5)));
		vlc2.add(maintParserResult);
		maintenance.add(vlc2);
		dialoginner.add(maintenance);
		dialoginner.show();
		dialoginner.getButton(PredefinedButton.OK).setText("OK");
		dialoginner.getButton(PredefinedButton.OK).addSelectHandler(new SelectHandler() {			
			@Override
			public void onSelect(SelectEvent event) {
				dialoginner.hide();				
			}
		});
		
	}
	/**
	 * Opens a modal editor for one environment's variables. The dialog stays masked until
	 * getEnvironmentVariables returns, then builds one text field per returned key inside a fixed
	 * group of field sets. On Save only the values whose trimmed text differs from the loaded
	 * value are sent.
	 */
	protected void showEnvEditDialog(final String envnum) {
		final Dialog dialoginner=new Dialog();
		dialoginner.mask("Loading");
		dialoginner.setHeadingText("Environment Variable");
		dialoginner.setModal(true);
		dialoginner.setSize("550", "500");
		
		VerticalLayoutContainer vlc=new VerticalLayoutContainer();
		vlc.setScrollMode(ScrollMode.AUTO);
		
		// Filled in the load callback and read by the Save handler; Save before loading finishes
		// finds it empty and reports nothing to save.
		final List<TextField> itemIds=new ArrayList<TextField>();
		final Map<String, String> origValues=new HashMap<String, String>();
		
		// Maps each known variable name to the field set container it belongs in; names returned
		// by the server but missing from this map are logged and not shown.
		final Map<String, VerticalLayoutContainer> fields= new HashMap<String, VerticalLayoutContainer>();
		
		FieldSet fendalioSystem=new FieldSet();
		fendalioSystem.setHeadingText("Fendalio System");
		fendalioSystem.setCollapsible(false);
		VerticalLayoutContainer fendalioSystemVlc=new VerticalLayoutContainer();
		fendalioSystem.add(fendalioSystemVlc);
		
		
		FieldSet exportVariable=new FieldSet();
		exportVariable.setHeight(230);
		exportVariable.setHeadingText("Export Related Variable");
		exportVariable.setCollapsible(false);
		VerticalLayoutContainer exportVariableVlc=new VerticalLayoutContainer();
		exportVariableVlc.setScrollMode(ScrollMode.NONE);
		exportVariable.add(exportVariableVlc);
		
		FieldSet stagingServerParams=new FieldSet();
		stagingServerParams.setHeight(200);
		stagingServerParams.setHeadingText("Staging Server Parameters");
		stagingServerParams.setCollapsible(false);
		VerticalLayoutContainer stagingServerParamsVlc=new VerticalLayoutContainer();
		stagingServerParams.add(stagingServerParamsVlc);
		
		FieldSet controlFiles=new FieldSet();
		controlFiles.setHeight(140);
		controlFiles.setHeadingText("Control File Names (Do not Adjust)");
		controlFiles.setCollapsible(false);
		VerticalLayoutContainer controlFilesVlc=new VerticalLayoutContainer();
		controlFiles.add(controlFilesVlc);
		
		FieldSet operationalParams=new FieldSet();
		operationalParams.setHeight(550);
		operationalParams.setHeadingText("Operational Parameter");
		operationalParams.setCollapsible(false);
		VerticalLayoutContainer operationalParamsVlc=new VerticalLayoutContainer();
		operationalParams.add(operationalParamsVlc);
		
		fields.put("FENDALIO_UTILNODE_NAME", fendalioSystemVlc);		
		fields.put("HOMEPATH", fendalioSystemVlc);
		
		fields.put("BUSERVER_NAME", exportVariableVlc);		
		fields.put("BACKUPPRODUCT", exportVariableVlc);
		fields.put("BACKUPPRODUCTHOMEUNIX", exportVariableVlc);
		fields.put("BACKUPPRODUCTHOMEWIN", exportVariableVlc);
		fields.put("TAVAINSTALLPATH", exportVariableVlc);
		fields.put("TAVADOMAINNAME", exportVariableVlc);
		fields.put("ENDOFYEAR", exportVariableVlc);
		
		fields.put("UNIXSS", stagingServerParamsVlc);
		fields.put("UNIXINSTALLPATH", stagingServerParamsVlc);
		fields.put("TUNIXSS", stagingServerParamsVlc);
		fields.put("WINDOWSS", stagingServerParamsVlc);
		fields.put("WININSTALLPATH", stagingServerParamsVlc);
		fields.put("LINUXSS", stagingServerParamsVlc);
		
		fields.put("CFG",controlFilesVlc);
		fields.put("LOG",controlFilesVlc);
		fields.put("TMP_PATH",controlFilesVlc);
		fields.put("PSEUDOCLIENT",controlFilesVlc);
		
		fields.put("CMD_mail",operationalParamsVlc);
                fields.put("MAIL_TO",operationalParamsVlc);
		fields.put("MAIL_TO_ERROR",operationalParamsVlc);
		fields.put("MAIL_FROM",operationalParamsVlc);
		fields.put("USER_COMMENT",operationalParamsVlc);
		fields.put("LOG_SIZE",operationalParamsVlc);
		fields.put("TIMEDELAYSTAGE",operationalParamsVlc);
		fields.put("TIMEDELAYTAPE",operationalParamsVlc);
		fields.put("USE_ALLNODES",operationalParamsVlc);
		fields.put("MAX_RECOVERY_SESSIONS",operationalParamsVlc);
		fields.put("COLORSCHEME",operationalParamsVlc);
		fields.put("SCRIPT_TIMEOUT",operationalParamsVlc);
		fields.put("MYEDITOR",operationalParamsVlc);
		fields.put("BYDATEPATHXTN",operationalParamsVlc);
		fields.put("BULOCATION",operationalParamsVlc);
		fields.put("DEFSTAGELOC",operationalParamsVlc);
		fields.put("ARCHIVEUTIL",operationalParamsVlc);
		fields.put("USE_DATADOMAIN",operationalParamsVlc);
		
		rpcService.getEnvironmentVariables(envnum, new AsyncCallback<Map<String,String>>()	{
			@Override
			public void onFailure(Throwable result){
				Info.display("Error","Cannot fetch env variable " + result.getMessage());
				dialoginner.unmask();
			}
			@Override
			public void onSuccess(Map<String,String> result) {
				// Clears any fields from an earlier response so the Save handler only compares
				// against this load.
				itemIds.clear();
				dialoginner.unmask();
				if(result!=null)
				{
					// Keeps the loaded values so Save can compare against them; each field's item
					// id is its variable name, which links the two.
					origValues.putAll(result);
					
					for(String s:result.keySet())
					{
						TextField keyname =new TextField();
						keyname.setAllowBlank(false);
						keyname.setItemId(s);						
						// Every field is recorded for Save before it is placed, so even a field
						// whose variable has no container is still compared on Save.
						itemIds.add(keyname);
						keyname.setValue(result.get(s));
						keyname.setWidth("325");
						FieldLabel fl=new FieldLabel(keyname,s);
						fl.setLabelWidth(190);
						
						try{
							
							VerticalLayoutContainer vlcint= fields.get(s);
							if(vlcint!=null)
							{
								vlcint.add(fl, new VerticalLayoutData(1, -1, new Margins(1,10,1,10)));								
							}
							else
							{
								GWT.log("NO Field found for : " + s);
							}
						}
						catch(Exception re)
						{
							Info.display("Error","Cannot Find LayoutContainer for " + s);
							GWT.log(re.getMessage());
						}
					}
					
					// Adds an empty label after the export variables, which adds one more row to
					// that field set.
					exportVariableVlc.add(new Label(""), new VerticalLayoutData(1, -1, new Margins(1,10,1,10)));
					// The field sets are added only after all fields have been placed, and only
					// when the server returned a map; on null the dialog stays empty.
					vlc.add(fendalioSystem,new VerticalLayoutData(1, -1, new Margins(1,10,1,10)));
					vlc.add(exportVariable,new VerticalLayoutData(1, -1, new Margins(1,10,1,10)));
					vlc.add(stagingServerParams,new VerticalLayoutData(1, -1, new Margins(1,10,1,10)));
					vlc.add(controlFiles,new VerticalLayoutData(1, -1, new Margins(1,10,1,10)));
					vlc.add(operationalParams,new VerticalLayoutData(1, -1, new Margins(1,10,1,10)));
	
				}
				else
				{
					Info.display("Error", "Cannot fetch env variable: Server returned Null ");
				}
			}
		});
		
		dialoginner.getButton(PredefinedButton.OK).setText("Save");
		dialoginner.getButton(PredefinedButton.OK).addSelectHandler(new SelectHandler() {			
			@Override
			public void onSelect(SelectEvent event) {
				// Collects only the fields whose trimmed value changed. For example, an original
				// "30" against a new " 30 " counts as unchanged, while "30" against "45" sends
				// "45". The value sent keeps its original spacing.
				dialoginner.mask("Processing");
				Map<String,String> modified=new HashMap<String, String>();
				for(TextField item:itemIds)
				{
					try{
						String itemId = item.getItemId();
						String origVal=null;
						try{							
							origVal=origValues.get(itemId);
						}
						catch(Exception re)
						{
							origVal="";
							GWT.log("Orig Value for :" + itemId + " is Null");
						}
						String newVal=null;
						try{							
							newVal= item.getCurrentValue();
						}
						catch(Exception re)
						{
							newVal="";
							GWT.log("New Value for :" + itemId + " is Null");
						}
						
						if(!(origVal.trim().equals(newVal.trim())))
						{
							modified.put(itemId, newVal);
							GWT.log("Modified :" + itemId + " : " + newVal);
						}
					}
					catch(Exception re)
					{
						GWT.log(re.getMessage());
					}
				}
				if(modified!=null && modified.size()>0)
				{
					// Only the changed keys are sent, with envnum naming the target environment;
					// on success the grid is reloaded, and on failure the dialog is closed without
					// reloading.
					rpcService.updateEnvironmentVariables(envnum, modified, new AsyncCallback<String[]>() {
						
						@Override
						public void onFailure(Throwable result) {
							dialoginner.unmask();
							dialoginner.hide();
							Info.display("Error", result.getMessage());
						}
	
						@Override
						public void onSuccess(String[] result) {
							Info.display("Info", "Request Submitted");
							dialoginner.unmask();
							dialoginner.hide();
                                                        loadEnvironments();
						}
					});
				}
				else
				{
					Info.display("INFO", "Nothing to Save");
					dialoginner.unmask();
					dialoginner.hide();
				}				
			}
		});
		
		dialoginner.add(vlc);
		dialoginner.show();
	}


	/**
	 * Masks the grid and replaces the whole store with the server list; a null result keeps the
	 * current rows, and a failure keeps them and shows the error.
	 */
	private void loadEnvironments() {
		maingrid.mask();
		rpcService.getEnvironments(new AsyncCallback<List<ATOEnvFile>>() {
			
			@Override
			public void onFailure(Throwable caught) {
				maingrid.unmask();
				Info.display("Error",caught.getMessage());
			}

			@Override
			public void onSuccess(List<ATOEnvFile> result) {
				maingrid.unmask();
				if(result!=null){
					// Clearing before addAll means rows deleted on the server disappear from the
					// grid instead of lingering.
					envstore.clear();
					envstore.addAll(result);					
				}				
			}
		});
	}


	protected void modifyEnvironment(ATOEnvFile sel) {
		Info.display("Info","Modifying Env : " + sel.getEnvnum());		
	}
	
	/**
	 * Runs "adme -env summary nomail" and shows its escaped text in a wide modal dialog. That
	 * dialog's email tool runs the same summary with "noprompt" in place of "nomail".
	 */
	private void viewEnvSummary() 
	{
		mainpanel.mask("Please wait!");
		List<String> commands=new ArrayList<String>();
		commands.add("adme");
		commands.add("-env");
		commands.add("summary");
		commands.add("nomail");
		rpcService.runADMECommand(commands, new AsyncCallback<String>() {
			@Override
			public void onFailure(Throwable caught) {
				mainpanel.unmask();
				Info.display("Error",caught.getMessage());
			}
	
			@Override
			public void onSuccess(String result) {
				mainpanel.unmask();
				final Dialog dialoginner=new Dialog();
				IconButton seqrepemail = new IconButton("email");
				seqrepemail.setId("email_icon");
				seqrepemail.setToolTip("Email Stats");
				seqrepemail.addSelectHandler(new SelectHandler() {
					
					@Override
					public void onSelect(SelectEvent event) {
						List<String> commands=new ArrayList<String>();
						commands.add("adme");
						commands.add("-env");
						commands.add("summary");
						commands.add("noprompt");
						rpcService.runADMECommand(commands, new AsyncCallback<String>() {

							@Override
							public void onFailure(Throwable caught) {
								DefaultInfoConfig config=new DefaultInfoConfig("ERROR", caught.getMessage());
								config.setDisplay(10000);
								Info.display(config);
							}

							@Override
							public void onSuccess(String response) {
								// Reports that the email was sent on any successful call; the
								// command output is not inspected.
								Info.display("Info", "Email Sent !");								
							}
						});						
					}					
				});
				ContentPanel cp=new ContentPanel();
				cp.getHeader().addTool(seqrepemail);
				dialoginner.setHeadingText("Environment Summary");
				dialoginner.setModal(true);
				// Width is given as a percentage of the window, so the summary dialog scales with
				// the browser while its height stays fixed.
				dialoginner.setSize("90%", "500");
				VerticalLayoutContainer vlc=new VerticalLayoutContainer();
				vlc.setScrollMode(ScrollMode.AUTO);
				HTML h=new HTML();
				h.setHTML("<PRE>" + SafeHtmlUtils.htmlEscape(result) + "</PRE>");
				vlc.add(h);
				dialoginner.getButton(PredefinedButton.OK).setText("Close");
				dialoginner.getButton(PredefinedButton.OK).addSelectHandler(new SelectHandler() {					
					@Override
					public void onSelect(SelectEvent event) {
						dialoginner.hide();						
					}
				});
				cp.add(vlc);
				dialoginner.add(cp);
				dialoginner.show();
			}
		});
	}
	
	
	/**
	 * Shows a form for a new environment. The staging server is picked from a lazily loaded folder
	 * tree, and its OS type is filled in from a plugin lookup. The entered values are sent to
	 * addEnvironment, and the grid is reloaded whatever the result.
	 */
	protected void addEnvironment() {
		Dialog simple = new Dialog();
		simple.setHeadingText("Add Environment");
		simple.setModal(true);
	
		VerticalLayoutContainer p=new VerticalLayoutContainer();
	       
		final TextField tapeserverhostname =new TextField();
		tapeserverhostname.setAllowBlank(false);
		tapeserverhostname.setEmptyText("FQDN of Export Server");
		p.add(new FieldLabel(tapeserverhostname,"Export Server Hostname"),new VerticalLayoutData(1, -1, new Margins(5)));
		
		SimpleComboBox<String> tapeservertypes=new SimpleComboBox<String>(new StringLabelProvider<String>());
		tapeservertypes.setTriggerAction(TriggerAction.ALL);
		tapeservertypes.add("EMC Networker");
        tapeservertypes.add("Cloud Gateway");
		tapeservertypes.add("Arcserve");
		tapeservertypes.add("Fendalio DD-Migrate");
		tapeservertypes.add("Backup Exec");
		tapeservertypes.add("Backup Exec 2012");
        tapeservertypes.add("Commvault");
        tapeservertypes.add("Dell NetVault");
        tapeservertypes.add("HP Data Protector");
		tapeservertypes.add("NetBackup");
		tapeservertypes.add("TSM");
		tapeservertypes.setValue("EMC Networker");
		tapeservertypes.setEditable(false);
		tapeservertypes.setAllowBlank(false);
		p.add(new FieldLabel(tapeservertypes,"Export Method"),new VerticalLayoutData(1, -1, new Margins(5)));

		// The button's own text holds the chosen staging server; the Add handler treats the
		// initial text "Select Staging Server" as meaning nothing has been chosen yet.
		final TextButton stagingserver =new TextButton("Select Staging Server");
		stagingserver.setToolTip("After Selection, Complete Path to the staging server will be displayed here");
		p.add(new FieldLabel(stagingserver, "Staging Server"),new VerticalLayoutData(1, -1, new Margins(5)));
		
		// Disabled so it can only be filled by the plugin lookup; it is set to "N/A" when that
		// lookup fails.
		final TextField stagingserverostype =new TextField();
		stagingserverostype.setEnabled(false);
		stagingserverostype.setAllowBlank(false);
		p.add(new FieldLabel(stagingserverostype, "Staging Server OS Type"),new VerticalLayoutData(1, -1, new Margins(5)));
		
		stagingserver.addSelectHandler(new SelectHandler() {
			
			@Override
			public void onSelect(SelectEvent event) {
				// Builds a new picker dialog, loader, store and tree on each click and stores them
				// in the instance fields.
				final Dialog innerdialog=new Dialog();
				innerdialog.mask("Loading....");
				innerdialog.setHeadingText("Add Environment");
				innerdialog.setModal(true);
				VerticalLayoutContainer vlc2=new VerticalLayoutContainer();
				
				// Loads the children of a folder through getFolderAndChildren; the loader passes
				// the parent node as loadConfig.
				RpcProxy<BaseDto, List<BaseDto>> proxy = new RpcProxy<BaseDto, List<BaseDto>>(){
					@Override
					public void load(BaseDto loadConfig, AsyncCallback<List<BaseDto>> callback) {
						innerdialog.mask("Loading...");
						rpcService.getFolderAndChildren((FolderDto) loadConfig, callback);
						innerdialog.unmask();
					}            
				};
				
				// Only folder nodes are treated as expandable, so other nodes are leaves and load
				// no children.
				foldertreeloader = new TreeLoader<BaseDto>(proxy) {
					@Override
					public boolean hasChildren(BaseDto parent) {
						return (parent instanceof FolderDto);
					}
				}; 
				
				folderstore = new TreeStore<BaseDto>(new KeyProvider());
				foldertreeloader.addLoadHandler(new ChildTreeStoreBinding<BaseDto>(folderstore));
				foldertree = new Tree<BaseDto, String>(folderstore, new ValueProvider<BaseDto, String>() {
					
					@Override
					public String getValue(BaseDto object) {
						return object.getName();      
						}
					
					@Override
					public void setValue(BaseDto object, String value) {}
					public String getPath() {return "name";}
					}); 
				// The dialog is masked when built and unmasked when the tree is about to be shown.
				foldertree.addBeforeShowHandler(new BeforeShowHandler() {
					public void onBeforeShow(BeforeShowEvent event){
						innerdialog.unmask();
						}
					});
				
				// Turning caching off makes the tree ask the loader again rather than reuse
				// earlier child lists.
				foldertree.setCaching(false);
				// Non-folder nodes get the server icon; folders return null and so keep the tree's
				// default icon.
				foldertree.setIconProvider(new IconProvider<BaseDto>() {
				
					public ImageResource getIcon(BaseDto model) {
						if(!(model instanceof FolderDto)) {return Resources.IMAGES.server();} else {return null;}
						}
					});
				
				// Makes the checkboxes behave as a single choice. When the event reports the node
				// as checked, the choice is cleared; otherwise that node becomes curselected. The
				// tree is then set so that only curselected is checked.
				foldertree.addBeforeCheckChangeHandler(new BeforeCheckChangeHandler<BaseDto>() {			
					@Override
					public void onBeforeCheckChange(BeforeCheckChangeEvent<BaseDto> event) {
						if (!(updating)) {
							updating = true;
							if(event.getChecked().toString().toLowerCase().equals("checked")){
								curselected=null;
							}else{
								curselected = event.getItem();
								}
							List<BaseDto> selection = new ArrayList<BaseDto>();
							selection.add(curselected);
							foldertree.setCheckedSelection(selection);
							updating = false;
							}
						}
					});
				foldertree.setStateful(false);
				foldertree.setCheckable(true);
				foldertree.setCheckStyle(CheckCascade.NONE);
				// Only leaf nodes show checkboxes, so together with the handler above at most one
				// leaf is checked.
				foldertree.setCheckNodes(CheckNodes.LEAF);
				foldertree.setAutoSelect(false);
				foldertree.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
				foldertree.setLoader(foldertreeloader);
				
				vlc2.setScrollMode(ScrollMode.AUTO);
				vlc2.add(foldertree);		
				
				innerdialog.getButton(PredefinedButton.OK).addSelectHandler(new SelectHandler() {
					
					@Override
					public void onSelect(SelectEvent event) {
						
						if(curselected != null)
						{
							// Rejects a folder node, although leaf-only checking normally keeps
							// curselected off folders.
							if (curselected instanceof FolderDto)
				            {
				            	Info.display("Error", "Please select a client and not a Domain");
			                return;
			            	}
				            else 
				            {
				            	innerdialog.mask("Validating Plugin for : " + curselected.getId());
				            	// Looks up the plugin for the node's description; the returned
				            	// text becomes the OS type, and the description becomes the
				            	// button's text and tooltip.
				            	rpcService.getPlugin(curselected.getDesc(), new AsyncCallback<String>() {
				                    
									@Override
									public void onFailure(Throwable caught) {
										Info.display("Error", "Plugin infomation cannot be validated...");
										innerdialog.unmask();
										// On failure the button text goes back to the initial
										// label and the OS type to "N/A", so the Add handler
										// blocks submission.
										stagingserverostype.setValue("N/A");
										stagingserver.setText("Select Staging Server");
										stagingserver.setToolTip("Select Staging Server");
									}

									@Override
									public void onSuccess(String result) {
										innerdialog.unmask();
										stagingserverostype.setValue(result,true);
										stagingserver.setText(curselected.getDesc());
										stagingserver.setToolTip(curselected.getDesc());
										innerdialog.hide();
										// Cleared so the next picker opens with no choice carried
										// over.
										curselected=null;
									}
								});
				            }	    									
						}
						else
						{
							Info.display("Warning", "Staging Server Not Selected");
						}						
					}
				});
				
				innerdialog.getButton(PredefinedButton.OK).setText("Select");
				innerdialog.add(vlc2);
				innerdialog.setSize("350", "375");	
				innerdialog.show();
				
			}
		});

		
		final TextField mailto =new TextField();
		mailto.setAllowBlank(true);
		mailto.setEmptyText("emailaddress@domain , emailaddress2@domain");
		p.add(new FieldLabel(mailto, "Mail To Address"),new VerticalLayoutData(1, -1, new Margins(5)));

		final TextField mailtoerror =new TextField();
		mailtoerror.setAllowBlank(true);
		mailtoerror.setEmptyText("emailaddress@domain , emailaddress2@domain");
		p.add(new FieldLabel(mailtoerror, "Error Mail To Address"),new VerticalLayoutData(1, -1, new Margins(5)));

		simple.setWidth(450);
		simple.setHeight(375);
		simple.setPredefinedButtons(PredefinedButton.YES, PredefinedButton.NO);
		simple.getButton(PredefinedButton.YES).addSelectHandler(new SelectHandler() {
			@Override
			public void onSelect(SelectEvent event) {
				// Both checks must pass: a non-blank hostname and a chosen export method. The
				// button text must also differ from the initial label, and the OS type must not be
				// "N/A".
				if(tapeserverhostname.validate() && tapeservertypes.validate()){
					if(stagingserver.getText().equals("Select Staging Server"))
					{
						Info.display("ERROR", "Please select a valid staging server");
					}
					else if(stagingserverostype.getCurrentValue().equals("N/A"))
					{
							Info.display("ERROR", "Staging Server OS Type is Invalid");					
					}
					else{
							simple.mask("Processing...Please wait !!");
							
							rpcService.addEnvironment(tapeserverhostname.getCurrentValue(), tapeservertypes.getCurrentValue(), stagingserver.getText(), stagingserverostype.getCurrentValue(),
							mailto.getCurrentValue()!=null?mailto.getCurrentValue():"N/A", mailtoerror.getCurrentValue()!=null?mailtoerror.getCurrentValue():"N/A", new AsyncCallback<String[]>() {
	
							@Override
							public void onFailure(Throwable caught) {
								simple.unmask();
								DefaultInfoConfig config=new DefaultInfoConfig("ERROR", caught.getMessage());
								config.setDisplay(10000);								
								Info.display(config);	
							}
							@Override
							public void onSuccess(String[] result) {
								simple.unmask();
								// Unlike the update and remove handlers, success here is matched
								// without regard to case. The dialog closes and the grid reloads
								// whether or not creation succeeded.
								if(result[0].toLowerCase().equals("success"))
								{
									Info.display("INFO", "Environment created Successfully");
								}
								else
								{
									DefaultInfoConfig config=new DefaultInfoConfig("ERROR", "Cannot create Environment : " + result[1]);
									config.setDisplay(10000);
									Info.display(config);
								}
								simple.hide();							
								loadEnvironments();							
							}
						});
					}
				}			
			}
		});
		
		simple.getButton(PredefinedButton.NO).addSelectHandler(new SelectHandler() {
			@Override
			public void onSelect(SelectEvent event)
			{
				simple.hide();
			}
		});
		
		simple.getButton(PredefinedButton.YES).setText("Add");
		simple.getButton(PredefinedButton.NO).setText("Cancel"); 	
		simple.add(p);
		simple.show();
		
		// Pre-fills hostname, export method and both mail addresses from the environment whose
		// Envnum is "1", matched as text. This runs after show, so the values replace the empty
		// fields, and a missing "1" only shows a warning.
		List<ATOEnvFile> allenvs=envstore.getAll();
		ATOEnvFile shouldbe=null;
		for(ATOEnvFile a:allenvs)
			{
				if("1".equals(a.getEnvnum()))
				{
				shouldbe=a;
				}
			}
		if(shouldbe!= null)
		{
			tapeserverhostname.setValue(shouldbe.getTapeserverhostname());
			tapeservertypes.setValue(shouldbe.getTapetype());
			mailto.setValue(shouldbe.getMailto());
			mailtoerror.setValue(shouldbe.getMailtoerror());
		}
		else
		{
			Info.display("Warn","Cannot set Defaults");
		}
	}

	/**
	 * Fetches all job types and blocks removal if any has the same Envnum as sel; the warning
	 * names the last matching group. A null or empty list counts as unused, and removeEnvironment
	 * is called.
	 */
	protected void validateEnvforGroup(final ATOEnvFile sel) {
		maingrid.mask("Validating Environment....");
		rpcService.getJobTypes(new AsyncCallback<List<ATOJobType>>() {
			
			@Override
			public void onFailure(Throwable caught) {
				maingrid.unmask();
				DefaultInfoConfig config=new DefaultInfoConfig("ERROR", "Unable to validate if Env belongs to any group - " + caught.getMessage());
				config.setDisplay(10000);
				Info.display(config);
			}

			@Override
			public void onSuccess(List<ATOJobType> result) {
				boolean foundenv=false;
				String grpname=null;
				if(result!=null && result.size()>0)
				{
					for(ATOJobType a:result){
						if(a.getEnvnum().equals(sel.getEnvnum()))
						{
							grpname=a.getName();
							foundenv=true;
						}
					}
				}
				maingrid.unmask();
				if(foundenv)
				{
					Info.display("Warning","Cannot delete Env " + sel.getEnvnum() + " as it is used by group \"" + grpname + "\"");
				}
				else
				{
					removeEnvironment(sel);
				}
			}
		});	
	}


	/**
	 * Sends the row to removeEnvironment; only an exact "Success" in result[0] reloads the grid,
	 * and otherwise result[1] is shown as the reason.
	 */
	protected void removeEnvironment(final ATOEnvFile sel) {
		maingrid.mask("Please wait....");
		rpcService.removeEnvironment(sel, new AsyncCallback<String[]>() {
			
			@Override
			public void onFailure(Throwable caught) {
				maingrid.unmask();
				DefaultInfoConfig config=new DefaultInfoConfig("ERROR", "Could not delete the Environment File : " + caught.getMessage());
				config.setDisplay(10000);
				Info.display(config);	
			}

			@Override
			public void onSuccess(String[] result) {
				maingrid.unmask();
				if(result[0].equals("Success"))
				{
					Info.display("Info","Environment "+ sel.getEnvnum() + " was successfully removed");
					loadEnvironments();
				}
				else
				{
					DefaultInfoConfig config=new DefaultInfoConfig("ERROR", "Could not delete the Environment File : " + result[1]);
					config.setDisplay(10000);
					Info.display(config);			
				}				
			}
			
		});
	}
	
}
