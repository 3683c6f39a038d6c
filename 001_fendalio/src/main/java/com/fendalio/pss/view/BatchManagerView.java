/*
 * Builds a GWT/GXT tabbed console for batch jobs: a dashboard with a pie chart, a bar chart and a
 * system info panel, an activity grid of job runs, and a grid of job policies with schedule,
 * delete, retire, start and cancel actions. asWidget creates every widget and store and wires the
 * handlers, and it must run before any other method, because they all read the fields it fills.
 * Data arrives only through callbacks on the injected asynchronous service. Each callback masks or
 * unmasks a widget and replaces a ListStore's contents, and the loaded flags record which tabs
 * have already been requested. The create-job and batch-job dialogs build command-line option
 * strings in text fields: each control strips its own earlier option, then appends its new one
 * through small regex helpers.
 */
package com.fendalio.pss.view;

import com.fendalio.pss.client.ATOClientConfig;
import com.fendalio.pss.client.ATOClientConfigProperties;
import com.fendalio.pss.client.ATOEnvFile;
import com.fendalio.pss.client.ATOEnvFileProperties;
import com.fendalio.pss.client.ATOJobActivity;
import com.fendalio.pss.client.ATOJobActivityProperties;
import com.fendalio.pss.client.ATOJobType;
import com.fendalio.pss.client.ATOJobTypeProperties;
import com.fendalio.pss.client.ATOServiceAsync;
import com.fendalio.pss.client.DataModel;
import com.fendalio.pss.client.DataModelProperties;
import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.cell.client.Cell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler.ScheduledCommand;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.regexp.shared.MatchResult;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.safehtml.shared.SimpleHtmlSanitizer;
import com.google.gwt.text.shared.AbstractSafeHtmlRenderer;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Hyperlink;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.sencha.gxt.cell.core.client.NumberCell;
import com.sencha.gxt.cell.core.client.SimpleSafeHtmlCell;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell.TriggerAction;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell;
import com.sencha.gxt.chart.client.chart.Chart;
import com.sencha.gxt.chart.client.chart.Legend;
import com.sencha.gxt.chart.client.chart.axis.CategoryAxis;
import com.sencha.gxt.chart.client.chart.axis.NumericAxis;
import com.sencha.gxt.chart.client.chart.series.BarSeries;
import com.sencha.gxt.chart.client.chart.series.PieSeries;
import com.sencha.gxt.chart.client.chart.series.Series;
import com.sencha.gxt.chart.client.chart.series.SeriesLabelConfig;
import com.sencha.gxt.chart.client.draw.Gradient;
import com.sencha.gxt.chart.client.draw.RGB;
import com.sencha.gxt.chart.client.draw.Stop;
import com.sencha.gxt.chart.client.draw.sprite.TextSprite;
import com.sencha.gxt.core.client.IdentityValueProvider;
import com.sencha.gxt.core.client.Style.SelectionMode;
import com.sencha.gxt.core.client.Style;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.core.client.XTemplates;
import com.sencha.gxt.core.client.dom.ScrollSupport.ScrollMode;
import com.sencha.gxt.core.client.dom.ScrollSupport;
import com.sencha.gxt.core.client.util.Margins;
import com.sencha.gxt.core.client.util.ToggleGroup;
import com.sencha.gxt.data.shared.LabelProvider;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.SortDir;
import com.sencha.gxt.data.shared.Store.Change;
import com.sencha.gxt.data.shared.Store.StoreSortInfo;
import com.sencha.gxt.data.shared.Store;
import com.sencha.gxt.data.shared.StringLabelProvider;
import com.sencha.gxt.dnd.core.client.ListViewDragSource;
import com.sencha.gxt.dnd.core.client.ListViewDropTarget;
import com.sencha.gxt.widget.core.client.ContentPanel;
import com.sencha.gxt.widget.core.client.Dialog.PredefinedButton;
import com.sencha.gxt.widget.core.client.Dialog;
import com.sencha.gxt.widget.core.client.FramedPanel;
import com.sencha.gxt.widget.core.client.ListView;
import com.sencha.gxt.widget.core.client.Resizable;
import com.sencha.gxt.widget.core.client.TabItemConfig;
import com.sencha.gxt.widget.core.client.TabPanel;
import com.sencha.gxt.widget.core.client.box.ConfirmMessageBox;
import com.sencha.gxt.widget.core.client.box.PromptMessageBox;
import com.sencha.gxt.widget.core.client.button.IconButton;
import com.sencha.gxt.widget.core.client.button.TextButton;
import com.sencha.gxt.widget.core.client.container.AccordionLayoutContainer.ExpandMode;
import com.sencha.gxt.widget.core.client.container.AccordionLayoutContainer;
import com.sencha.gxt.widget.core.client.container.HorizontalLayoutContainer;
import com.sencha.gxt.widget.core.client.container.MarginData;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer.VerticalLayoutData;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.event.CollapseEvent.CollapseHandler;
import com.sencha.gxt.widget.core.client.event.CollapseEvent;
import com.sencha.gxt.widget.core.client.event.DialogHideEvent;
import com.sencha.gxt.widget.core.client.event.ExpandEvent.ExpandHandler;
import com.sencha.gxt.widget.core.client.event.ExpandEvent;
import com.sencha.gxt.widget.core.client.event.ParseErrorEvent;
import com.sencha.gxt.widget.core.client.event.SelectEvent.SelectHandler;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.form.CheckBox;
import com.sencha.gxt.widget.core.client.form.ComboBox;
import com.sencha.gxt.widget.core.client.form.DateField;
import com.sencha.gxt.widget.core.client.form.FieldLabel;
import com.sencha.gxt.widget.core.client.form.FieldSet;
import com.sencha.gxt.widget.core.client.form.NumberField;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.form.Radio;
import com.sencha.gxt.widget.core.client.form.SimpleComboBox;
import com.sencha.gxt.widget.core.client.form.SpinnerField;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.form.TimeField;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.ColumnModel;
import com.sencha.gxt.widget.core.client.grid.Grid;
import com.sencha.gxt.widget.core.client.grid.editing.GridEditing;
import com.sencha.gxt.widget.core.client.grid.editing.GridInlineEditing;
import com.sencha.gxt.widget.core.client.grid.filters.DateFilter;
import com.sencha.gxt.widget.core.client.grid.filters.GridFilters;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;
import com.sencha.gxt.widget.core.client.info.Info;
import com.sencha.gxt.widget.core.client.menu.Item;
import com.sencha.gxt.widget.core.client.menu.Menu;
import com.sencha.gxt.widget.core.client.menu.MenuItem;
import com.sencha.gxt.widget.core.client.menu.SeparatorMenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Batch manager view: the dashboard, activity and job policy tabs, their grids,
 * toolbar buttons, filters and context menus.
 * <p>
 * Widget that shows batch job activity in grids and opens a per-job history dialog. The two grids
 * and their stores are fields because the asynchronous loader in fetchActivityInfo fills whichever
 * one it is asked for by job name.
 * <p>
 * Edits the criteria text of backup settings, using regular expressions to
 * replace or append expiry, backup type, week, date, month and day range
 * options, and resets the job activity filters.
 */
public class BatchManagerView implements IsWidget, Serializable{
	 /**
	  * Default limit on job-name length. The MAXJOBNAMELENGTH config value replaces it when that
	  * reply arrives in asWidget. The key-up handler in createNewJobDialog reads the field on
	  * every keystroke, so a new limit takes effect on the next key press without reopening the
	  * dialog.
	  */
	 private int maxjoblength = 8;
	  /**
	   * Generated property access for DataModel. Its id, data and name providers key both chart
	   * stores and supply the pie angles, the bar lengths, the axis categories and the legend
	   * labels.
	   */
	  public final static DataModelProperties dmprop = GWT.create(DataModelProperties.class);
	  /**
	   * Stores and charts are created in addCharts and refilled in updateChartData.
	   * updateChartData dereferences all four, so it may only run after addCharts has built the
	   * dashboard.
	   */
	  private ListStore<DataModel> piechartstore;
	  private Chart<DataModel> piechart;
	  private ListStore<DataModel> barchartstore;
	  private Chart<DataModel> barchart;
	  /**
	   * System info block on the dashboard. updateChartData replaces its HTML with version lines
	   * and a home-page link once both of its service calls have succeeded.
	   */
	  private HTML info = new HTML();
	  
	  private static final long serialVersionUID = -5120471190579415116L;

	  /**
	   * Local filter plugin of the activity grid. It is kept as a field so that resetFilter can
	   * clear every filter from the toolbar button.
	   */
	  private GridFilters<ATOJobActivity> atojobactFilters = null;
	  private GridFilters<ATOJobType> jbtyfilt = null;
	
	  /**
	   * Main activity grid. fetchActivityInfo masks and fills it whenever the job name it receives
	   * is exactly "all".
	   */
	  private Grid<ATOJobActivity> atojobactivitygrid;
	  /**
	   * History grid of the most recently opened history dialog. showHistoryDiaglog replaces it
	   * and its store with new instances on each call, and fetchActivityInfo fills it for any job
	   * name other than "all".
	   */
	  private Grid<ATOJobActivity> atojobhistorygrid;

	 
	  /**
	   * The only path to the server. Every load, update, command and file listing in this class is
	   * an asynchronous call on this service, and its result is handled in a callback.
	   */
	  private ATOServiceAsync rpcService;
	  
	  /**
	   * The toolbar buttons are created in asWidget. addJobPolicyPanel attaches handlers to
	   * deljob, retjob, refreshjobtype and resetjobtypefilter, so those buttons must exist before
	   * it runs.
	   */
	  private IconButton refresh = null;
	  private IconButton resetjobactfilter = null, resetjobtypefilter = null; 
	  private IconButton createjob = null;
	  private IconButton savechanges = null;
	  private IconButton createbatchjob = null;
	  private IconButton refreshjobtype = null;
	  private IconButton deljob = null;
	  private IconButton retjob = null;
	  private IconButton policyhelp  =null, activityemail = null, activityhelp = null, dashhelp = null;
	  private IconButton dashrefresh = null;
	  private IconButton editbatch = null;
	
	  
	  
	  /**
	   * Header height of the activity tab, in pixels. The accordion headers in createNewJobDialog
	   * use this value minus five.
	   */
	  int banner_height=30;
	

	 
	  /**
	   * The dialog lists and their stores are reassigned each time createNewJobDialog,
	   * createNewBatchJobDialog or editBatchJobDialog opens, so these fields point at the most
	   * recently opened dialog.
	   */
	  private ListView<ATOEnvFile, String> envlist;
	  private ListStore<ATOEnvFile> envliststore;
	  private ListView<ATOClientConfig, String> grouplist; 
	  private ListView<ATOJobType, ATOJobType> batchgrouplist; 
	  private ListView<ATOJobType, ATOJobType> selectedbatchgrouplist;
	  private ListStore<ATOClientConfig> groupliststore;
	  private ListStore<ATOJobType> batchgroupliststore;
	  private ListStore<ATOJobType> selectedbatchgroupliststore;
	  /**
	   * Holds the dashboard, activity and policy tabs. The selection handler in asWidget matches
	   * tabs by their text, so renaming a tab means changing the text in both places.
	   */
	  private TabPanel tabpanel;
	  /**
	   * Policy grid built by addJobPolicyPanel. Every policy action reads its single selected row.
	   */
	  private Grid<ATOJobType> atojobtypegrid;
	  
	  /**
	   * Policy rows, refilled by loadAtoJobtypes. createNewJobDialog also reads them to reject a
	   * duplicate job name.
	   */
	  private ListStore<ATOJobType> atojobtypestore;
	  private ListStore<ATOJobActivity> atojobactivitystore;
	  private ListStore<ATOJobActivity> atojobhistorystore;
	  /**
	   * Generated value providers that bind grid columns and filters to the properties of
	   * ATOJobActivity and ATOJobType.
	   */
	  private ATOJobActivityProperties atojobactprops = GWT.create(ATOJobActivityProperties.class);
	  private ATOJobTypeProperties atojobtypeprops = GWT.create(ATOJobTypeProperties.class);
	
	  /**
	   * Root panel returned by asWidget. showHistoryDiaglog sizes its dialog from the height of
	   * this panel's parent, so the panel must be attached by the time that dialog opens.
	   */
	  private ContentPanel maincontent = null;
	  /**
	   * Row of dashboard panels. updateChartData forces its layout after the info HTML changes
	   * size.
	   */
	  private HorizontalLayoutContainer chart_panel_hlc = null;
	  private ContentPanel dashboardcp = null;
	  
	  /**
	   * Each flag is set to true when a load request starts, and nothing in this class sets it
	   * back to false. Together with the firstload flags they stop a tab selection from requesting
	   * that tab's data a second time. As a result, a failed first load is not retried by
	   * reselecting the tab, although the refresh buttons still reload.
	   */
	  private boolean jobactivitiesloaded;
	   private boolean jobpolicyloaded;
	   private boolean dashboardloaded;
	   /**
	    * firstloadactivity is set right after the first activity request is sent.
	    * firstloaddashboard and firstloadjobtype are set only after a successful reply.
	    */
	   private boolean firstloadactivity = false;
	   private boolean firstloaddashboard = false;
	   private boolean firstloadjobtype = false;
	  /**
	   * Keeps the service. No widget exists until asWidget runs.
	   */
	  public BatchManagerView(ATOServiceAsync asyncservice){
		   this.rpcService=asyncservice;
	  }
	

	
	/**
	 * Builds the whole console on each call and assigns the shared fields, so a second call
	 * replaces every grid, store and button that the earlier widgets still use. The activity tab
	 * starts active, and its grid starts the first activity load once it is attached. The other
	 * two tabs load on their first selection. The job-name limit is fetched last and applied when
	 * its reply arrives.
	 */
	@Override	
	public Widget asWidget() {	
	
		maincontent = new ContentPanel();
		
		tabpanel = new TabPanel();
		
		final ContentPanel activity = new ContentPanel();
		
		refresh = new IconButton("refresh");		
		resetjobactfilter= new IconButton("reset");
		resetjobtypefilter= new IconButton("reset");
		createjob = new IconButton("add");
		savechanges = new IconButton("save");
		createbatchjob = new IconButton("addbatch");
		editbatch = new IconButton("edit");
		refreshjobtype = new IconButton("refresh");
		deljob = new IconButton("remove");
		retjob = new IconButton("retire");
		policyhelp = new IconButton("help");
		activityemail = new IconButton("email");
		activityhelp = new IconButton("help");
		dashhelp = new IconButton("help");
		dashrefresh = new IconButton("refresh");
		
		resetjobactfilter.setId("reset_icon");
		resetjobactfilter.setToolTip("Reset Filter"); 
		resetjobtypefilter.setId("reset_icon");
		resetjobtypefilter.setToolTip("Reset Filter");
		
		refresh.setId("refresh_icon");
		refresh.setToolTip("Refresh");
		activityemail.setId("email_icon");
		activityemail.setToolTip("Email Stats");
		
		policyhelp.setId("help_icon");
		policyhelp.setToolTip("Policy Help");
		dashhelp.setId("help_icon");
		dashhelp.setToolTip("Dashboard Help");
		activityhelp.setId("help_icon");
		activityhelp.setToolTip("Activity Help"); 
		refreshjobtype.setId("refresh_icon");
		refreshjobtype.setToolTip("Refresh");
		
		dashrefresh.setId("refresh_icon");
		dashrefresh.setToolTip("Refresh");
		
		createjob.setId("add_icon");
		createjob.setToolTip("Add Job");
		
		createbatchjob.setId("addbatch_icon");
		createbatchjob.setToolTip("Add Batch Job");
		
		editbatch.setId("edit_icon");
		editbatch.setToolTip("Edit Batch Job");
		
		savechanges.setId("save_icon");
		savechanges.setToolTip("Save Changes"); 
		
		deljob.setId("remove_icon");
		deljob.setToolTip("Delete Job");
		
		retjob.setId("retire_icon");
		retjob.setToolTip("Retire Job");
		
		//Sending Stats Email on Demand
 		activityemail.addSelectHandler(new SelectHandler(){
 
			@Override
			public void onSelect(SelectEvent event) 
             {
                // The command tokens are fixed. The list goes to runADMECommand unchanged, and the
                // reply string is shown in a popup. A failure shows the exception message instead.
                List<String> commands = new ArrayList<String>();

                commands.add("adme");
                commands.add("-cfg");
                commands.add("stats");
                commands.add("noprompt");

                // The mask blocks the grid while the command runs. Both callback branches remove
                // it, so the grid is usable again after either a reply or a failure.
                atojobactivitygrid.mask("Please wait !!!");
            
                rpcService.runADMECommand(commands, new AsyncCallback<String>()
                {
                    public void onFailure(Throwable caught)
                    {
                    	atojobactivitygrid.unmask();
                        Info.display("Error", caught.getMessage());
                    }

                  
                    @Override
                    public void onSuccess(String result)
                    {
                    	atojobactivitygrid.unmask();
                        Info.display("Info", result);
                    }                 
                });
             }
						
		 });
		 
		// Header tools appear in the order added: email, reset, refresh, help.
		activity.getHeader().addTool(activityemail);
		activity.getHeader().addTool(resetjobactfilter);
		activity.getHeader().addTool(refresh);
		activity.getHeader().addTool(activityhelp); 
		activity.getHeader().setHeight(banner_height);
		activity.getHeader().setId("bannerpanel");
				
		// Plain dialog openers. Each call builds a new dialog and reloads the lists that dialog
		// needs.
		createjob.addSelectHandler(new SelectHandler(){

			@Override
			public void onSelect(SelectEvent event) 
			{
				createNewJobDialog();
			}
		});
		
		createbatchjob.addSelectHandler(new SelectHandler(){

			@Override
			public void onSelect(SelectEvent event) 
			{
 				createNewBatchJobDialog();
			}
		});

		//Edit batch job dialog
		editbatch.addSelectHandler(new SelectHandler()
		{
			@Override
			public void onSelect(SelectEvent event) 
			{
				// The selected policy decides the path. No selection gives a warning, and a type
				// equal to "standard" in any letter case is refused. Every other type, such as
				// "BATCH" or "Batch", opens the batch editor.
				ATOJobType batchname = atojobtypegrid.getSelectionModel().getSelectedItem();

				if( batchname != null )
				{
					if( batchname.getType().toLowerCase().equals("standard") )
					{
						Info.display("Warning", "Please select a BATCH job instead of STANDARD job");
					} else 
					{
						editBatchJobDialog(batchname);
					}
				} else 
				{
					Info.display("Warning", "Please select the job to edit");
				}
			}
		});

		savechanges.addSelectHandler(new SelectHandler(){
			
			 @Override
			 public void onSelect(SelectEvent event)
			 {
	              // Only rows with pending inline edits are collected; rows without changes stay
	              // out of the request.
	              List<ATOJobType> updatechanged = new ArrayList<ATOJobType>();
	              
	              //check modified records
	               for (Store<ATOJobType>.Record record : atojobtypestore.getModifiedRecords()) {
	                  // Each modified record holds its edits as pending Change objects, kept apart
	                  // from the model itself. Without applying them, the server would receive the
	                  // old values.
	                  ATOJobType model = record.getModel();
	                  for (Change<ATOJobType, ?> change : record.getChanges()) {
	                    change.modify(model); /* pushes updated value to model */
	                  }
	                  updatechanged.add(model);
	                }
	              
	              // An empty list sends nothing and only reports that no change was found.
	              if( updatechanged.size() > 0 )
	              {
            	 					    
	            	  // The reply is a status pair. Element 0 is the status, compared here
	            	  // case-sensitively to "Success", and element 1 carries the failure text. On
	            	  // success the grid reloads, which clears the store and drops the applied
	            	  // changes together with the old rows.
	            	  rpcService.updateJob(updatechanged, new AsyncCallback<String[]>(){
		              		                  
		                  public void onFailure(Throwable caught)
		                  {
		                	  Info.display("Error", caught.getMessage());
		                  }
		              
		                  @Override
		                  public void onSuccess(String[] result)
		                  {
		                	  if( !result[0].equals("Success"))
		                	  {
		                		  Info.display("Update Failed", "Failed Updating Groups : " + result[1]);
		                	  } else {
		                	      Info.display("Info", "Jobs Updated Successfully");
		                	      loadAtoJobtypes();                	   
		                	  }
		                  }
		    	  });
	              } else 
	              {
	            	  Info.display("Info", "No Changes Detected !");
	              }
			 }
		});

		
		//Setup Model
		atojobactivitystore = new ListStore<ATOJobActivity>(new ModelKeyProvider<ATOJobActivity>(){
			@Override
			public String getKey(ATOJobActivity item)
			{
				// Activity rows are identified by their numeric id turned into a string; for
				// example, id 42 becomes the key "42". The store locates rows by this key.
				return "" + item.getId();
			}
		});
			
			// Keeps rows ordered by job name. String.compareTo is case-sensitive, so "Zeta" sorts
			// before "alpha" because upper-case letters have lower code points.
			atojobactivitystore.addSortInfo(new StoreSortInfo<ATOJobActivity>(new Comparator<ATOJobActivity>() {
		      public int compare(ATOJobActivity o1, ATOJobActivity o2) {
		        return o1.getJobname().compareTo(o2.getJobname());
		      }
		    }, SortDir.ASC));
			 

	       // Column Config
		   ColumnConfig<ATOJobActivity, String> jobnameColumn = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Jobname(), 100, "Job Name");
		   // Each column takes a value provider, a width in pixels and a header text.
		   ColumnConfig<ATOJobActivity, String> batchnameColumn = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Batchname(), 100, "Assigned Batch Job");
		   ColumnConfig<ATOJobActivity, String> laststatuscol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Laststatus(), 75, "Last Status");  
		   // The status color comes from the first rule that matches the trimmed, lower-cased
		   // value: exactly "succeeded", containing "exception", containing "never", containing
		   // "cancel", exactly "running", and otherwise red. For example, " Cancelled " becomes
		   // "cancelled" and takes the cancel color. "running late" falls through to red because
		   // the running test needs an exact match. A null value renders nothing.
		   laststatuscol.setCell(new AbstractCell<String>() {
			public void render(Context context, String value, SafeHtmlBuilder sb) {
	                if (value != null)
	                {
	                	String color = "green";
	                	
	                	if( value.trim().toLowerCase().equals("succeeded")){
	                		 color = "green";
	                	} else  if( value.trim().toLowerCase().contains("exception")){
	                		 color = "FF00FF";
	                	} else  if( value.trim().toLowerCase().contains("never")){
	                		 color = "FF00FF";
	                	} else  if( value.trim().toLowerCase().contains("cancel")){
	                		 color = "FF19FF";
	                	} else  if( value.trim().toLowerCase().equals("running")){
	                		 color = "blue";
	                	} else {
	                		 color = "red";
	                	}

	                    String style = "style='color: "+color+"'";
	                    // appendHtmlConstant inserts its argument as raw markup, so the value is
	                    // HTML-escaped before it goes into both the tooltip attribute and the
	                    // visible text.
	                    String safevalue = SafeHtmlUtils.htmlEscape(value);
	                    sb.appendHtmlConstant("<span "+style+" qtitle='Change' qtip='" + safevalue + "'>" + safevalue + "</span>");
	                }
	            }
		    });
		   
		   ColumnConfig<ATOJobActivity, String> lasterrorcol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Lasterror(), 150, "Last Error");  
		   // Any error text other than "none", compared after trimming and ignoring case, is shown
		   // in red; "None " stays green.
		   lasterrorcol.setCell(new AbstractCell<String>() {
			public void render(Context context, String value, SafeHtmlBuilder sb) {
	                if (value != null)
	                {
	                	String color = "green";
	                	
	                	if( value.trim().toLowerCase().equals("none")){
	                		 color = "green";
	                	} else  {
	                		 color = "red";
	                	}

	                    String style = "style='color: "+color+"'";
	                    String safevalue = SafeHtmlUtils.htmlEscape(value);
	                    sb.appendHtmlConstant("<span "+style+" qtitle='Change' qtip='" + safevalue + "'>" + safevalue + "</span>");
	                }
	            }
		    });
		   
		   ColumnConfig<ATOJobActivity, String> groupnamecol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Groupname(), 100, "Group Name");  
		   ColumnConfig<ATOJobActivity, Date> startdatecol = new ColumnConfig<ATOJobActivity, Date>(atojobactprops.Startdate(), 100, "Start Date");  
		   // Dates at or before the epoch, such as new Date(0), render as "n/a". Later values use
		   // month/day/year with a 24-hour time, and null renders nothing. The same rule repeats
		   // in the other date columns of both grids.
		   startdatecol.setCell(new AbstractCell<Date>(){
			   public void render(Cell.Context context, Date value, SafeHtmlBuilder sb)
		         {
				  if( value != null )
				  {
					  if( value.getTime() <= 0 )
					  {
				             sb.appendHtmlConstant("<span qtitle='Change' qtip='" + "n/a" + "'>" + "n/a" + "</span>");
					  } else {
					      // The pattern is formatted in the browser's time zone, so one instant
					      // can show different clock times to users in different zones.
					      DateTimeFormat dtf = DateTimeFormat.getFormat("MM/dd/yyyy HH:mm");
			              sb.appendHtmlConstant("<span qtitle='Change' qtip='" + dtf.format(value) + "'>" + dtf.format(value) + "</span>");
					  }
					  
				  }
		         }
		   });
		   
		   ColumnConfig<ATOJobActivity, Date> enddatecol = new ColumnConfig<ATOJobActivity, Date>(atojobactprops.Enddate(), 100, "End Date"); 
		   enddatecol.setCell(new AbstractCell<Date>(){
			   public void render(Cell.Context context, Date value, SafeHtmlBuilder sb)
		         {
				  if( value != null )
				  {
					  if( value.getTime() <= 0 )
					  {
				             sb.appendHtmlConstant("<span qtitle='Change' qtip='" + "n/a" + "'>" + "n/a" + "</span>");
					  } else {
					      DateTimeFormat dtf = DateTimeFormat.getFormat("MM/dd/yyyy HH:mm");
			              sb.appendHtmlConstant("<span qtitle='Change' qtip='" + dtf.format(value) + "'>" + dtf.format(value) + "</span>");
					  }  
				  }
		         }
		      });
		   
		   // Elapsed time is a String, so column sorting and the string filter treat it as text,
		   // not as a duration.
		   ColumnConfig<ATOJobActivity, String> elapsedtimecol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Elapsedtime(), 75, "Elapsed Run Time");  
		   elapsedtimecol.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
		   elapsedtimecol.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
		   
		   ColumnConfig<ATOJobActivity, Long> backupsizecol = new ColumnConfig<ATOJobActivity, Long>(atojobactprops.Backupsize(), 75, "Migration Size KB's");
		   // The grouping pattern adds thousands separators; 1234567 shows as "1,234,567" in a
		   // locale that uses commas.
		   backupsizecol.setCell(new NumberCell<Long>(NumberFormat.getFormat("###,###,###,###,###,###,###,###")));
		   backupsizecol.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
		  
		   ColumnConfig<ATOJobActivity, String> plugincol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Plugin(), 100, "Plugin");  
		   
		   ColumnConfig<ATOJobActivity, String> stagingmethodcol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Stagingmethod(), 135, "Staging Method");  
		   ColumnConfig<ATOJobActivity, String> stagingservercol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Stagingserver(), 200, "Staging Server");  
		  
		   ColumnConfig<ATOJobActivity, String> envnumcol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Envnum(), 75, "Env Num");  
		   ColumnConfig<ATOJobActivity, String> selectflagcol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Selectflags(), 150, "Select Flag");  
		   ColumnConfig<ATOJobActivity, String> migflagcol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Migrationflags(), 150, "Migration Flag");  
		   ColumnConfig<ATOJobActivity, String> expappcol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Exportapplication(), 110, "Export Application");  
		   ColumnConfig<ATOJobActivity, String> expsssidcol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Exportsavesetid(), 110, "Export SaveSet ID");  
		   ColumnConfig<ATOJobActivity, String> expbklvcol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Exportbackuplevel(), 110, "Export Backup Level");
		   ColumnConfig<ATOJobActivity, Date> expstdatecol = new ColumnConfig<ATOJobActivity, Date>(atojobactprops.Exportstartdate(), 110, "Export Start Date"); 
		   expstdatecol.setCell(new AbstractCell<Date>(){
			   public void render(Cell.Context context, Date value, SafeHtmlBuilder sb)
		         {
				  if( value != null )
				  {
					  if( value.getTime() <= 0 )
					  {
				             sb.appendHtmlConstant("<span qtitle='Change' qtip='" + "n/a" + "'>" + "n/a" + "</span>");
					  } else {
					      DateTimeFormat dtf = DateTimeFormat.getFormat("MM/dd/yyyy HH:mm");
			              sb.appendHtmlConstant("<span qtitle='Change' qtip='" + dtf.format(value) + "'>" + dtf.format(value) + "</span>");
					  }  
				  }
		         }
		      });
		   
		   ColumnConfig<ATOJobActivity, Date> expenddatecol = new ColumnConfig<ATOJobActivity, Date>(atojobactprops.Exportenddate(), 110, "Export End Date");  
		   expenddatecol.setCell(new AbstractCell<Date>(){
			   public void render(Cell.Context context, Date value, SafeHtmlBuilder sb)
		         {
				  if( value != null )
				  {
					  if( value.getTime() <= 0 )
					  {
				             sb.appendHtmlConstant("<span qtitle='Change' qtip='" + "n/a" + "'>" + "n/a" + "</span>");
					  } else {
					      DateTimeFormat dtf = DateTimeFormat.getFormat("MM/dd/yyyy HH:mm");
			              sb.appendHtmlConstant("<span qtitle='Change' qtip='" + dtf.format(value) + "'>" + dtf.format(value) + "</span>");
					  }  
				  }
		         }
		      });
		   
		   ColumnConfig<ATOJobActivity, Date> expbroretcol = new ColumnConfig<ATOJobActivity, Date>(atojobactprops.Exportbrowseretention(), 110, "Export Browse Retention Period"); 
		   expbroretcol.setCell(new AbstractCell<Date>(){
			   public void render(Cell.Context context, Date value, SafeHtmlBuilder sb)
		         {
				  if( value != null )
				  {
					  if( value.getTime() <= 0 )
					  {
				             sb.appendHtmlConstant("<span qtitle='Change' qtip='" + "n/a" + "'>" + "n/a" + "</span>");
					  } else {
					      // The retention columns in this grid show the date only, without the
					      // time part.
					      DateTimeFormat dtf = DateTimeFormat.getFormat("MM/dd/yyyy");
			              sb.appendHtmlConstant("<span qtitle='Change' qtip='" + dtf.format(value) + "'>" + dtf.format(value) + "</span>");
					  }  
				  }
		         }
		      });
		   
		   ColumnConfig<ATOJobActivity, Date> expretcol = new ColumnConfig<ATOJobActivity, Date>(atojobactprops.Exportretention(), 110, "Export Retention Period"); 
		   expretcol.setCell(new AbstractCell<Date>(){
			   public void render(Cell.Context context, Date value, SafeHtmlBuilder sb)
		         {
				  if( value != null )
				  {
					  if( value.getTime() <= 0 )
					  {
				             sb.appendHtmlConstant("<span qtitle='Change' qtip='" + "n/a" + "'>" + "n/a" + "</span>");
					  } else {
					      DateTimeFormat dtf = DateTimeFormat.getFormat("MM/dd/yyyy");
			              sb.appendHtmlConstant("<span qtitle='Change' qtip='" + dtf.format(value) + "'>" + dtf.format(value) + "</span>");
					  }  
				  }
		         }
		      });
		   
		   // Export size and file count use the default cell, so they appear without grouping
		   // separators.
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
		  
		   ColumnConfig<ATOJobActivity, Long> executioncol = new ColumnConfig<ATOJobActivity, Long>(atojobactprops.Execution(), 75, "Total Job Execution Count");
		   executioncol.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
		  
		   ColumnConfig<ATOJobActivity, Long> successcol = new ColumnConfig<ATOJobActivity, Long>(atojobactprops.Success(), 75, "Total Job Success Count");
		   successcol.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
		  
		   ColumnConfig<ATOJobActivity, Long> failedcol = new ColumnConfig<ATOJobActivity, Long>(atojobactprops.Failed(), 75, "Total Job Failure Count");
		   failedcol.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
		  
		   ColumnConfig<ATOJobActivity, Long> selectexecpcol = new ColumnConfig<ATOJobActivity, Long>(atojobactprops.Selectexception(), 75, "Total Backup Selection Error Count");
		   selectexecpcol.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
		  
		   ColumnConfig<ATOJobActivity, Long> stageexcepcol = new ColumnConfig<ATOJobActivity, Long>(atojobactprops.Stageexception(), 75, "Total Backup Staging Error Count");
		   stageexcepcol.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
		  
		   ColumnConfig<ATOJobActivity, Long> taperrorcol = new ColumnConfig<ATOJobActivity, Long>(atojobactprops.Tapeerrors(), 75, "Total Tape Export Error Count");
		   taperrorcol.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
		  
		   ColumnConfig<ATOJobActivity, Long> cancelledcol = new ColumnConfig<ATOJobActivity, Long>(atojobactprops.Cancelled(), 75, "Total Job Cancellation Count");
		   cancelledcol.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
		  
		   ColumnConfig<ATOJobActivity, Long> envlockcol = new ColumnConfig<ATOJobActivity, Long>(atojobactprops.Envlocked(), 75, "Total Environment Lock Error Count");
		   envlockcol.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
		  		   
		   // The list order is the column order on screen. Adding a column means creating its
		   // config and inserting it here at the wanted position.
		   List<ColumnConfig<ATOJobActivity, ?>> l = new ArrayList<ColumnConfig<ATOJobActivity,?>>();
		   l.add(jobnameColumn);
		   l.add(batchnameColumn);
		   l.add(laststatuscol);
		   l.add(lasterrorcol);
		   l.add(groupnamecol);
		   l.add(startdatecol);
		   l.add(enddatecol);
		   l.add(elapsedtimecol);
		   l.add(backupsizecol);
		   l.add(plugincol);
		   l.add(stagingmethodcol);
		   l.add(stagingservercol);

		   
		   l.add(envnumcol);
		   l.add(selectflagcol);
		   l.add(migflagcol);
		   l.add(expappcol);
		   l.add(expsssidcol);
		   l.add(expbklvcol);
		   l.add(expstdatecol);
		   l.add(expenddatecol);
		   l.add(expbroretcol);
		   l.add(expretcol);
		   l.add(expsixbycol);
		   l.add(expficoucol);
		   l.add(exppolnamcol);
		   l.add(exppathcol);
		   l.add(expmedpolcol);
		   l.add(expmedvolcol);
		   l.add(tpbarcoldcol);
		   l.add(clientcountcol);
		   l.add(backupcountcol);
		   l.add(stagesuccesscountcol);
		   l.add(skippedcountcol);
		   l.add(errorcountcol);
		   l.add(totalcountcol);
		   l.add(executioncol);
		   l.add(successcol);
		   l.add(failedcol);
		   l.add(selectexecpcol);
		   l.add(stageexcepcol);
		   l.add(taperrorcol);
		   l.add(cancelledcol);
		   l.add(envlockcol);
	    
		    //Set wrapped header
			for( ColumnConfig<ATOJobActivity, ?> cc : l)			
			{
				// Every header gets the wrapped-header CSS class, so one style rule can shape all
				// header cells.
				cc.setColumnHeaderClassName("wrapped-header");
			}


			ColumnModel<ATOJobActivity> cm = new ColumnModel<ATOJobActivity>(l);   
			// The first activity load is deferred until after the grid's first attach. That way
			// the mask is drawn on a rendered grid, and the request starts after the current event
			// finishes. Partial mode is requested here and on the first tab selection, while the
			// refresh button asks for a full load.
			atojobactivitygrid = new Grid<ATOJobActivity>(atojobactivitystore, cm){
			    @Override
			    protected void onAfterFirstAttach() {
			      super.onAfterFirstAttach();
			      Scheduler.get().scheduleDeferred(new ScheduledCommand() {
			        public void execute() {
			        	fetchActivityInfo("all",true);
			        	// Set as soon as the request is sent, not when it returns, so the tab
			        	// handler does not start a second load while this one is still running.
			        	firstloadactivity = true;
			        }
			      });
			    }
			  };	
			  
			// Local mode filters the rows already held in the client store, with no server round
			// trip.
			atojobactFilters = new GridFilters<ATOJobActivity>();
			atojobactFilters.initPlugin(atojobactivitygrid);
			atojobactFilters.setLocal(true);

			atojobactFilters.addFilter(getStringFilter(atojobactprops.Jobname()));
			atojobactFilters.addFilter(getStringFilter(atojobactprops.Batchname()));
			atojobactFilters.addFilter(getStringFilter(atojobactprops.Laststatus()));
			atojobactFilters.addFilter(getStringFilter(atojobactprops.Lasterror()));
			atojobactFilters.addFilter(getStringFilter(atojobactprops.Groupname()));
			atojobactFilters.addFilter(getDateFilter(atojobactprops.Startdate()));
			atojobactFilters.addFilter(getDateFilter(atojobactprops.Enddate()));
			atojobactFilters.addFilter(getStringFilter(atojobactprops.Elapsedtime()));
			atojobactFilters.addFilter(getLongFilter(atojobactprops.Backupsize()));
			atojobactFilters.addFilter(getStringFilter(atojobactprops.Backupunit()));
			atojobactFilters.addFilter(getLongFilter(atojobactprops.Clientcount())); 
			atojobactFilters.addFilter(getLongFilter(atojobactprops.Backupcount()));
			atojobactFilters.addFilter(getLongFilter(atojobactprops.Stagesuccesscount()));
			atojobactFilters.addFilter(getLongFilter(atojobactprops.Skippedcount()));
			atojobactFilters.addFilter(getLongFilter(atojobactprops.Errorcount()));
			atojobactFilters.addFilter(getLongFilter(atojobactprops.Totalcount()));
			atojobactFilters.addFilter(getStringFilter(atojobactprops.Plugin()));
			atojobactFilters.addFilter(getStringFilter(atojobactprops.Stagingmethod()));
			atojobactFilters.addFilter(getStringFilter(atojobactprops.Stagingserver()));
			atojobactFilters.addFilter(getStringFilter(atojobactprops.Envnum()));
			atojobactFilters.addFilter(getStringFilter(atojobactprops.Selectflags()));
			atojobactFilters.addFilter(getStringFilter(atojobactprops.Migrationflags()));
			atojobactFilters.addFilter(getLongFilter(atojobactprops.Execution()));
			atojobactFilters.addFilter(getLongFilter(atojobactprops.Success()));
			atojobactFilters.addFilter(getLongFilter(atojobactprops.Failed()));
			atojobactFilters.addFilter(getLongFilter(atojobactprops.Selectexception()));
			atojobactFilters.addFilter(getLongFilter(atojobactprops.Stageexception()));
			atojobactFilters.addFilter(getLongFilter(atojobactprops.Tapeerrors()));
			atojobactFilters.addFilter(getLongFilter(atojobactprops.Cancelled()));
			atojobactFilters.addFilter(getLongFilter(atojobactprops.Envlocked()));
			atojobactFilters.addFilter(getStringFilter(atojobactprops.Erromessages()));
			atojobactFilters.addFilter(getLongFilter(atojobactprops.Metastartline()));
			atojobactFilters.addFilter(getLongFilter(atojobactprops.Metasummayline()));
			atojobactFilters.addFilter(getLongFilter(atojobactprops.Metaendline()));
			atojobactFilters.addFilter(getStringFilter(atojobactprops.Exportapplication()));
			atojobactFilters.addFilter(getStringFilter(atojobactprops.Exportsavesetid()));
			atojobactFilters.addFilter(getStringFilter(atojobactprops.Exportbackuplevel()));
			atojobactFilters.addFilter(getDateFilter(atojobactprops.Exportstartdate()));
			atojobactFilters.addFilter(getDateFilter(atojobactprops.Exportenddate()));
			atojobactFilters.addFilter(getDateFilter(atojobactprops.Exportbrowseretention()));
			atojobactFilters.addFilter(getDateFilter(atojobactprops.Exportretention()));
			atojobactFilters.addFilter(getLongFilter(atojobactprops.Exportsizebytes()));
			atojobactFilters.addFilter(getLongFilter(atojobactprops.Exportfilecount()));
			atojobactFilters.addFilter(getStringFilter(atojobactprops.Exportpolicyname()));
			atojobactFilters.addFilter(getStringFilter(atojobactprops.Exportsavesetpath()));
			atojobactFilters.addFilter(getStringFilter(atojobactprops.Exportmediapool()));
			atojobactFilters.addFilter(getStringFilter(atojobactprops.Exportmediavolume()));
			atojobactFilters.addFilter(getStringFilter(atojobactprops.Tapebarcode()));

			// One menu serves the whole grid. Every item handler reads the grid's selection at the
			// moment the item is chosen, so it acts on the row selected then.
			final Menu contextMenu = new Menu();  
	        contextMenu.setWidth(140);  
	          
	        MenuItem viewlog = new MenuItem();  
	        viewlog.setText("View Log");  
	        contextMenu.add(viewlog);  
	  
	        MenuItem viewsummary = new MenuItem();  
	        viewsummary.setText("View Summary");  
	        contextMenu.add(viewsummary);  
	
	        MenuItem viewhistory = new MenuItem();  
	        viewhistory.setText("View History");  
	        contextMenu.add(viewhistory);
	          
	        contextMenu.add(new SeparatorMenuItem());
	        
	        MenuItem startjob = new MenuItem();
	        startjob.setText("Start Job");
	        contextMenu.add(startjob); 
	        
	        startjob.addSelectionHandler(new SelectionHandler<Item>(){
					@Override
					public void onSelection(SelectionEvent<Item> event) {
						// The job name of the selected row goes to startadmeJob, which refuses to
						// start when an activity row with that name shows a running status.
						String jobname = atojobactivitygrid.getSelectionModel().getSelectedItem().getJobname();
						startadmeJob(jobname); 
					}
	        });
	        
	        MenuItem canceljob = new MenuItem("Cancel Job");
	        canceljob.setText("Cancel Job");
	        contextMenu.add(canceljob); 
	        
	        canceljob.addSelectionHandler(new SelectionHandler<Item>(){
				@Override
				public void onSelection(SelectionEvent<Item> event) {
																
					// Cancel goes ahead only when the selected row's status equals "running",
					// ignoring case. Any other status, such as "succeeded", only shows a notice.
					ATOJobActivity aja = atojobactivitygrid.getSelectionModel().getSelectedItem();
					
					if( aja != null )
					{
						if( aja.getLaststatus().toLowerCase().equals("running") )
						{
							canceladmeJob(aja.getJobname()); 
						} else 
						{
						   Info.display("Info", "Job is currently not running");
						}
					} else {
						Info.display("INFO", "Please select a job to cancel !");
					}
					
				}
					
	        });
	        
			viewlog.addSelectionHandler(new SelectionHandler<Item>() {
	            @Override
	            public void onSelection(SelectionEvent<Item> event) {
	            	ATOJobActivity act = atojobactivitygrid.getSelectionModel().getSelectedItem();
	            	
	            	if( act != null )
	            	{
	                    // The log path is built from the job name; job "wk1" reads
	                    // "log/admbatch-wk1.log". The full view starts at the run's start line,
	                    // and the summary view below starts at its summary line. Both end at the
	                    // run's end line.
	                    showLogDialog("log/admbatch-" + act.getJobname() + ".log",act.getMetastartline(),act.getMetaendline()); 
	            	} else 
	            	{
	            		Info.display("Warning", "Please select an Activity");
	            	}
	            }
			});
			
			
			viewsummary.addSelectionHandler(new SelectionHandler<Item>() {
	            @Override
	            public void onSelection(SelectionEvent<Item> event) {
	            	ATOJobActivity act = atojobactivitygrid.getSelectionModel().getSelectedItem();
	            	
	            	if( act != null )
	            	{
	            		showLogDialog("log/admbatch-" + act.getJobname() + ".log",act.getMetasummayline(),act.getMetaendline());
	            	} else 
	            	{
	            		Info.display("Warning", "Please select an Activity");
	            	}
	            }
			});
			
			viewhistory.addSelectionHandler(new SelectionHandler<Item>() {
	            @Override
	            public void onSelection(SelectionEvent<Item> event) {
	            	ATOJobActivity act = atojobactivitygrid.getSelectionModel().getSelectedItem();
	            	
	            	if( act != null )
	            	{
	            		// Opens a modal grid with the runs the server returns for this job name.
	            		showHistoryDiaglog(act.getJobname());
	            	} else 
	            	{
	            		Info.display("Warning", "Please select an Activity");
	            	}
	            }
			});
			
			// Set as context menu of the grid
			atojobactivitygrid.setContextMenu(contextMenu);
			// Text selection lets users copy cell text, and the load mask shows while the store
			// loads.
			atojobactivitygrid.setAllowTextSelection(true);
			atojobactivitygrid.getView().setStripeRows(true);
		    atojobactivitygrid.getView().setColumnLines(true);
		    atojobactivitygrid.setLoadMask(true);
		    

			resetjobactfilter.addSelectHandler(new SelectHandler(){

				@Override
				public void onSelect(SelectEvent event) 
				{
					// Clears every filter on the activity grid; the loaded rows stay.
					resetFilter();
				}
			});
			
			refresh.addSelectHandler(new SelectHandler(){

				@Override
				public void onSelect(SelectEvent event) 
				{
					// The toolbar refresh asks for a full load, unlike the partial first load.
					fetchActivityInfo("all",false);
				}
			});
			
			// Layout data (1, 1) gives the grid the full width and height of the container. Auto
			// scroll mode adds scroll bars when the grid outgrows it.
			final VerticalLayoutContainer vcon = new VerticalLayoutContainer();
			vcon.setScrollMode(ScrollMode.AUTO);
			vcon.add(atojobactivitygrid, new VerticalLayoutData(1, 1));
			
			// The cast selects the add(Widget) overload, since the container is both a Widget and
			// an IsWidget.
			activity.add((Widget)vcon);			

			maincontent.setHeaderVisible(false);
			final ContentPanel jobs = new ContentPanel();
			final VerticalLayoutContainer vcon1 = new VerticalLayoutContainer();
			// addJobPolicyPanel also wires the policy toolbar buttons, so it must run after those
			// buttons are created above.
			vcon1.add(addJobPolicyPanel(), new VerticalLayoutData(1, 1));
			vcon1.setScrollMode(ScrollMode.AUTO);
			jobs.add((Widget)vcon1);
			
			jobs.getHeader().addTool(createjob);
			jobs.getHeader().addTool(createbatchjob);
			jobs.getHeader().addTool(editbatch);
			jobs.getHeader().addTool(deljob);
			jobs.getHeader().addTool(retjob);
			jobs.getHeader().addTool(savechanges);
			jobs.getHeader().addTool(resetjobtypefilter);
			jobs.getHeader().addTool(refreshjobtype);
			jobs.getHeader().addTool(policyhelp);
			jobs.getHeader().setId("bannerpanel");
			
			// The dashboard charts are built here but stay empty until updateChartData runs,
			// either on first selection of the tab or from its refresh button.
			dashboardcp = new ContentPanel();
			dashboardcp.setHeaderVisible(true);
			dashboardcp.getHeader().setId("bannerpanel");
			dashboardcp.getHeader().addTool(dashrefresh);
			dashboardcp.getHeader().addTool(dashhelp);
			
			dashrefresh.addSelectHandler(new SelectHandler(){

				@Override
				public void onSelect(SelectEvent event) 
				{
					updateChartData();
				}
			});
			
			dashhelp.addSelectHandler(new SelectHandler(){

				@Override
				public void onSelect(SelectEvent event) 
				{
					// The help buttons open a document through the module's download servlet in
					// the current window. The file to send is named in the fileName query
					// parameter.
					String ServletUrl = GWT.getModuleBaseURL()+"download?fileName=/home/admin/admeadmin/doc/jobactivity-help.pdf";
					Window.open(ServletUrl, "_parent", "location=no");
				}
			});
			
			dashboardcp.add(addCharts());

			policyhelp.addSelectHandler(new SelectHandler(){

				@Override
				public void onSelect(SelectEvent event) 
				{
					String ServletUrl = GWT.getModuleBaseURL()+"download?fileName=/home/admin/admeadmin/doc/policy-help.pdf";
					Window.open(ServletUrl, "_parent", "location=no");
				}
			});
			
			activityhelp.addSelectHandler(new SelectHandler(){

				@Override
				public void onSelect(SelectEvent event) 
				{
					String ServletUrl = GWT.getModuleBaseURL()+"download?fileName=/home/admin/admeadmin/doc/jobactivity-help.pdf";
					Window.open(ServletUrl, "_parent", "location=no");
				}
			});
			
			// The tab texts given here must match the strings tested in the selection handler
			// below.
			tabpanel.add(dashboardcp, "Job-Dashboard");
			tabpanel.add(activity, "Job-Activity");
			tabpanel.add(jobs, "Job-Policies");
			
			// Starting on the activity tab means its grid attaches first and starts its own load.
			// The dashboard and policy tabs stay empty until they are selected.
			tabpanel.setActiveWidget(activity);
		

			// Load a tab's data on selection unless it is already loaded or loading
			tabpanel.addSelectionHandler(new SelectionHandler<Widget>() {

				@Override
				public void onSelection(SelectionEvent<Widget> event) 
				{
					// A tab is identified by its config text. Data loads only if the tab has
					// neither started loading nor finished a first load. For example, opening
					// Job-Policies twice calls loadAtoJobtypes only the first time; later reloads
					// come from the toolbar buttons.
					TabPanel panel = (TabPanel) event.getSource();
					
					Widget w = event.getSelectedItem();
					TabItemConfig config = panel.getConfig(w);  
				
					if( config.getText().equals("Job-Dashboard"))
					{
						if( !dashboardloaded && !firstloaddashboard )
						{
							updateChartData();
						}
						
					} else
					if( config.getText().equals("Job-Policies"))
					{
						if( !jobpolicyloaded && !firstloadjobtype )
						{
							loadAtoJobtypes();
						}
						
					} else if( config.getText().equals("Job-Activity"))
					{
						if( !jobactivitiesloaded && !firstloadactivity )
						{
							fetchActivityInfo("all",true);
						}
					}
				}			
			});
			
			maincontent.add(tabpanel);		
			
			// The second argument is the fallback value passed to the service. A failure keeps the
			// field's default of 8. A successful reply is trimmed before Integer.parseInt, so " 12
			// " becomes 12.
			rpcService.getConfigProperty("MAXJOBNAMELENGTH", "8", new AsyncCallback<String>(){

				@Override
				public void onFailure(Throwable throwable) 
				{
	
				}
				
				@Override
				public void onSuccess(String result) 
				{
					com.google.gwt.core.shared.GWT.log("MAXJOBNAMELENGTH : "+result);	
					
					maxjoblength = Integer.parseInt(result.trim());
					
					com.google.gwt.core.shared.GWT.log("Updated varialble : "+maxjoblength);	
				}
			});
			
			return maincontent;	
	}

    /**
     * Renders a job type as its environment number in brackets before its name; envnum "3" and
     * name "wk1" give "[3] wk1".
     */
    public interface ListTemplates extends XTemplates {
        @XTemplate("<div>[{atc.envnum}] {atc.name}</div>")
        public SafeHtml render(ATOJobType atc);
    }

    /**
     * Opens a modal editor for one batch job. The left list holds standard policies that are not
     * in the batch, the right list holds those already in it, and dragging moves items between
     * them. Saving sends the job's unchanged name, the chosen fail action and every policy in the
     * right list to createBatchJob, the same call used to create batch jobs. The policy grid
     * reloads on success. The shared list fields are reassigned here.
     */
    protected void editBatchJobDialog(ATOJobType batchname) {
        final Dialog innerdialog = new Dialog();
        innerdialog.setHeadingText("Edit Batch Job");
        innerdialog.setModal(true);
        VerticalLayoutContainer mainlayout = new VerticalLayoutContainer();
        final TextField jobname = new TextField();
        jobname.setAllowBlank(false);
        jobname.setWidth("100");
        jobname.setValue(batchname.getName());
        // The name is shown but locked, so the save call targets the batch being edited.
        jobname.setEnabled(false);
        mainlayout.add(new FieldLabel(jobname,"Job Name"), new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));

        final SimpleComboBox<String> onfailure = new SimpleComboBox<>(new StringLabelProvider<>());
        onfailure.setAllowBlank(false);
        onfailure.setEditable(false);
        onfailure.setTriggerAction(ComboBoxCell.TriggerAction.ALL);
        onfailure.add("STOP");
        onfailure.add("CONTINUE");
        // Starts from the batch's current fail action.
        onfailure.setValue(batchname.getOnfail());
        mainlayout.add(new FieldLabel(onfailure,"Fail Action"), new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));

        HorizontalLayoutContainer hlc = new HorizontalLayoutContainer();
        // A fixed pixel height leaves room for both list views at 275 pixels plus their labels.
        hlc.setHeight(310);
        ATOJobTypeProperties props = GWT.create(ATOJobTypeProperties.class);
        ATOJobTypeProperties props1 = GWT.create(ATOJobTypeProperties.class);
        batchgroupliststore = new ListStore<ATOJobType>(props.key());
        selectedbatchgroupliststore = new ListStore<ATOJobType>(props1.key());
        // Both lists sort by name with case-sensitive String comparison, so the store places a
        // dropped item in name order rather than at the drop point.
        batchgroupliststore.addSortInfo(new Store.StoreSortInfo<>(new Comparator<ATOJobType>() {
            @Override
            public int compare(ATOJobType o1, ATOJobType o2) {
                return o1.getName().compareTo(o2.getName());
            }
        }, SortDir.ASC));
        selectedbatchgroupliststore.addSortInfo(new Store.StoreSortInfo<>(new Comparator<ATOJobType>() {
            @Override
            public int compare(ATOJobType o1, ATOJobType o2) {
                return o1.getName().compareTo(o2.getName());
            }
        }, SortDir.ASC));
        // Only standard policies can be part of a batch job
        batchgroupliststore.addFilter(new Store.StoreFilter<ATOJobType>() {
            @Override
            public boolean select(Store<ATOJobType> store, ATOJobType parent, ATOJobType item) {
                // Keeps only types whose trimmed, lower-cased text starts with "standard"; "
                // Standard-Job" passes and "batch" does not. A store's filters take effect only
                // after setEnableFilters(true).
                return item.getType().trim().toLowerCase().startsWith("standard");
            }
        });
        selectedbatchgroupliststore.addFilter(new Store.StoreFilter<ATOJobType>() {
            @Override
            public boolean select(Store<ATOJobType> store, ATOJobType parent, ATOJobType item) {
                return item.getType().trim().toLowerCase().startsWith("standard");
            }
        });

        // IdentityValueProvider hands the whole ATOJobType to the cell, which renders it through
        // the template as "[envnum] name".
        batchgrouplist = new ListView<>(batchgroupliststore, new IdentityValueProvider<ATOJobType>());
        ListTemplates renderer = GWT.create(ListTemplates.class);
        selectedbatchgrouplist = new ListView<>(selectedbatchgroupliststore, new IdentityValueProvider<ATOJobType>());
        ListTemplates renderer1 = GWT.create(ListTemplates.class);

        batchgrouplist.setCell(new SimpleSafeHtmlCell<>(
                new AbstractSafeHtmlRenderer<ATOJobType>() {

                    @Override
                    public SafeHtml render(ATOJobType object) {
                        return renderer.render(object);
                    }
                }));
        selectedbatchgrouplist.setCell(new SimpleSafeHtmlCell<>(
                new AbstractSafeHtmlRenderer<ATOJobType>() {

                    @Override
                    public SafeHtml render(ATOJobType object) {
                        return renderer1.render(object);
                    }
                }));
        // Multiple selection lets several policies be dragged in one move.
        batchgrouplist.getSelectionModel().setSelectionMode(Style.SelectionMode.MULTI);
        selectedbatchgrouplist.getSelectionModel().setSelectionMode(Style.SelectionMode.MULTI);
        batchgrouplist.setHeight("275");
        selectedbatchgrouplist.setHeight("275");
        // Both lists stay masked until the job types reply, so nothing can be dragged before the
        // lists are filled.
        batchgrouplist.mask("Loading");
        selectedbatchgrouplist.mask("Loading");
        rpcService.getJobTypes(new AsyncCallback<List<ATOJobType>>(){
            @Override
            public void onFailure(Throwable caught) {
                batchgrouplist.unmask();
                selectedbatchgrouplist.unmask();
                Info.display("Error", caught.getMessage());
            }

            @Override
            public void onSuccess(List<ATOJobType> result) {
                batchgrouplist.unmask();
                selectedbatchgrouplist.unmask();
                // Clearing first keeps a repeated reply from stacking rows. Enabling the filters
                // afterwards hides every non-standard type from the left list.
                batchgroupliststore.clear();
                batchgroupliststore.addAll(result);
                batchgroupliststore.setEnableFilters(true);
                // Move the policies already in the batch job to the selected list
                for (ATOJobType item : result) {
                    // Standard policies whose names appear in the batch's job list move from left
                    // to right. If getJobs() holds "a1" and "a2", those two show under Selected
                    // and the rest stay under Available.
                    if (item.getType().trim().toLowerCase().startsWith("standard")
                        && batchname.getJobs().contains(item.getName())) {
                        selectedbatchgroupliststore.add(item);
                        // Removing the item from the left store leaves it only in the right one,
                        // so no policy shows in both lists.
                        batchgroupliststore.remove(item);
                    }
                }
            }
        });

        // Each drag source and drop target binds to its list view when it is constructed, so
        // reusing the local variable keeps all four active. Sharing the "drag" group lets items
        // move in either direction.
        ListViewDragSource listViewDragSource = new ListViewDragSource(batchgrouplist);
        listViewDragSource.setGroup("drag");
        listViewDragSource = new ListViewDragSource(selectedbatchgrouplist);
        listViewDragSource.setGroup("drag");
        ListViewDropTarget listViewDropTarget = new ListViewDropTarget(batchgrouplist);
        listViewDropTarget.setGroup("drag");
        listViewDropTarget = new ListViewDropTarget(selectedbatchgrouplist);
        listViewDropTarget.setGroup("drag");

        VerticalLayoutContainer left = new VerticalLayoutContainer();
        left.add(new Label("Available"), new VerticalLayoutContainer.VerticalLayoutData(1,-1,new Margins(1,5,1,5)));
        left.add(batchgrouplist, new VerticalLayoutContainer.VerticalLayoutData(1,-1,new Margins(1,5,1,5)));
        VerticalLayoutContainer right = new VerticalLayoutContainer();
        right.add(new Label("Selected"), new VerticalLayoutContainer.VerticalLayoutData(1,-1,new Margins(1,5,1,5)));
        right.add(selectedbatchgrouplist, new VerticalLayoutContainer.VerticalLayoutData(1,-1,new Margins(1,5,1,5)));

        hlc.add(left, new HorizontalLayoutContainer.HorizontalLayoutData(.5, 1,new Margins(10,0,10,0)));
        hlc.add(right, new HorizontalLayoutContainer.HorizontalLayoutData(.5, 1,new Margins(10,0,10,0)));
        mainlayout.add(hlc, new VerticalLayoutContainer.VerticalLayoutData(1,-1,new Margins(1,5,1,5)));
        mainlayout.add(new Label("Drag and Drop a standard policy name in either direction to add or remove it from the batch job policy."),
                new VerticalLayoutContainer.VerticalLayoutData(1,-1,new Margins(1,5,1,5)));
        innerdialog.getButton(Dialog.PredefinedButton.OK).setText("Save Batch Job");
        // Saves whatever sits in the right list at click time, in the store's name order. The
        // dialog stays masked until the reply, then closes in both outcomes.
        innerdialog.getButton(Dialog.PredefinedButton.OK).addSelectHandler(new SelectEvent.SelectHandler() {
            @Override
            public void onSelect(SelectEvent event) {
                innerdialog.mask("Processing");
                List<ATOJobType> list = new ArrayList<>();
                list.addAll(selectedbatchgroupliststore.getAll());
                // The fail action is the combo's current displayed value, and the batch name is
                // the one the dialog opened with.
                rpcService.createBatchJob(batchname.getName(), onfailure.getCurrentValue(), list, new AsyncCallback<String[]>() {
                    @Override
                    public void onFailure(Throwable caught) {
                        innerdialog.unmask();
                        innerdialog.hide();
                        com.google.gwt.core.client.GWT.log(caught.getMessage());
                        Info.display("Error", caught.getMessage());
                    }

                    @Override
                    public void onSuccess(String[] result) {
                        innerdialog.unmask();
                        innerdialog.hide();
                        // Element 0 is compared ignoring case. A rejected save shows element 1 and
                        // leaves the grid as it was, and an accepted one reloads every policy row.
                        if (!result[0].toLowerCase().equals("success")) {
                            Info.display("Error", result[1]);
                        } else {
                            loadAtoJobtypes();
                        }
                    }
                });
            }
        });
        // Dialog size in pixels.
        innerdialog.setSize("400", "500");
        innerdialog.add(mainlayout);
        innerdialog.show();
    }

    /**
     * Refreshes the dashboard in two steps. First the stats map fills both charts; then a second
     * call fetches the home-page link and rebuilds the info HTML. dashboardloaded is set at once,
     * while firstloaddashboard is set only after the second call succeeds. The map is read by the
     * keys "chart", "pie" and "info", and the info list must hold at least four entries.
     */
    private void updateChartData() {
        dashboardloaded = true;
        dashboardcp.mask("Loading...");
        rpcService.getGeneralConfigStats(new AsyncCallback<Map<String, List<DataModel>>>() {
            @Override
            public void onFailure(Throwable err) {
                Info.display("Warning", "Error refreshing dashboard - " + err.getMessage());
                dashboardcp.unmask();
            }

            @Override
            public void onSuccess(Map<String, List<DataModel>> result) {
                // Clearing and redrawing before adding makes each chart draw from empty first,
                // then draw the new rows.
                dashboardcp.unmask();
                barchartstore.clear();
                barchart.redrawChart();
                barchartstore.addAll(result.get("chart"));
                barchart.redrawChart();
                piechartstore.clear();
                piechart.redrawChart();
                piechartstore.addAll(result.get("pie"));
                piechart.redrawChart();
                // The second argument is the fallback value passed to the service. A failure of
                // this call leaves the info panel as it was, although the charts are already
                // updated.
                rpcService.getConfigProperty("WEBUI_ADMEHOMEPAGELINK", "https://community.example/supplemental-material", new AsyncCallback<String>() {
                    @Override
                    public void onFailure(Throwable throwable) {}

                    @Override
                    public void onSuccess(String result_lnk) {
                        com.google.gwt.core.shared.GWT.log("WEBUI_ADMEHOMEPAGELINK : " + result_lnk);
                        List<DataModel> versioninfo = result.get("info");
                        // The first four info descriptions go on separate lines inside PRE, which
                        // keeps the line breaks, followed by the link, which opens in a new tab.
                        String versionstring = "<PRE>" + versioninfo.get(0).getDescription() + "\n"
                                + versioninfo.get(1).getDescription() + "\n"
                                + versioninfo.get(2).getDescription() + "\n"
                                + versioninfo.get(3).getDescription() + "\n"
                                + "<a href='" + result_lnk + "' target='_blank'>ADMe Home-Page</a>" + "\n"
                                + "</PRE>";
                        info.setHTML("<div id='banner_appname'>" + versionstring + "</div>");
                        // Forcing layout lets the row resize its panels to fit the new info text.
                        chart_panel_hlc.forceLayout();
                        firstloaddashboard = true;
                    }
                });
            }
        });
    }

    /**
     * Creates the chart stores, both charts and the three framed panels of the dashboard row. It
     * must run before updateChartData, which fills these fields. The returned container is also
     * kept in chart_panel_hlc for later layout passes.
     */
    private IsWidget addCharts() {
        piechartstore = new ListStore<>(dmprop.id());
        barchartstore = new ListStore<>(dmprop.id());
        piechart = new Chart<>();
        piechart.setAnimated(true);
        piechart.setAnimationDuration(3);
        piechart.setStore(piechartstore);

        Legend<DataModel> legend = new Legend<>();
        legend.setPosition(Chart.Position.RIGHT);
        legend.setItemHighlighting(true);
        legend.setItemHiding(true);
        piechart.setLegend(legend);

        // Each gradient is registered on the chart under its id and then added to the pie series
        // as a slice color. Slices take the colors in the order they were added.
        Gradient slice1 = new Gradient("slice1", 45);
        slice1.addStop(new Stop(0, new RGB(0, 255, 0)));
        slice1.addStop(new Stop(100, new RGB(0, 255, 0)));
        piechart.addGradient(slice1);

        Gradient slice2 = new Gradient("slice2", 45);
        slice2.addStop(new Stop(0, new RGB(255, 0, 0)));
        slice2.addStop(new Stop(100, new RGB(255, 0, 0)));
        piechart.addGradient(slice2);

        Gradient slice3 = new Gradient("slice3", 45);
        slice3.addStop(new Stop(0, new RGB(166, 17, 32)));
        slice3.addStop(new Stop(100, new RGB(120, 12, 23)));
        piechart.addGradient(slice3);

        Gradient slice4 = new Gradient("slice4", 45);
        slice4.addStop(new Stop(0, new RGB(255, 136, 9)));
        slice4.addStop(new Stop(100, new RGB(213, 110, 0)));
        piechart.addGradient(slice4);

        Gradient slice6 = new Gradient("slice6", 45);
        slice6.addStop(new Stop(0, new RGB(166, 17, 135)));
        slice6.addStop(new Stop(100, new RGB(120, 12, 97)));
        piechart.addGradient(slice6);

        PieSeries<DataModel> pierchartseries = new PieSeries<>();
        pierchartseries.setAngleField(dmprop.data());
        // setDonut leaves a hollow center, so the pie draws as a ring.
        pierchartseries.setDonut(35);
        pierchartseries.addColor(slice1);
        pierchartseries.addColor(slice2);
        pierchartseries.addColor(slice3);
        pierchartseries.addColor(slice4);
        pierchartseries.addColor(slice6);

        TextSprite textConfig = new TextSprite();
        textConfig.setFont("Arial");
        textConfig.setTextBaseline(TextSprite.TextBaseline.MIDDLE);
        textConfig.setFontSize(18);
        textConfig.setTextAnchor(TextSprite.TextAnchor.START);
        textConfig.setZIndex(15);

        // Slice labels sit at the start position with the text style defined above.
        SeriesLabelConfig<DataModel> labelConfig = new SeriesLabelConfig<>();
        labelConfig.setSpriteConfig(textConfig);
        labelConfig.setLabelPosition(Series.LabelPosition.START);
        // Hide labels of empty slices
        labelConfig.setValueProvider(dmprop.data(), new StringLabelProvider<Double>() {

            @Override
            public String getLabel(Double item) {
                // A zero value gets an empty label, so a slice with no width shows no text. Any
                // other value uses the default text; 12.0 gives "12.0".
                if (item == 0) {
                    return "";
                }
                return super.getLabel(item);
            }
        });
        pierchartseries.setLabelConfig(labelConfig);

        // Legend entries show each row's name field unchanged.
        pierchartseries.setLegendValueProvider(dmprop.name(), new LabelProvider<String>() {
            @Override
            public String getLabel(String item) {
                return item;
            }
        });

        piechart.addSeries(pierchartseries);
        final VerticalLayoutContainer info_vlc = new VerticalLayoutContainer();
        final FramedPanel infopanel = new FramedPanel();
        infopanel.setLayoutData(new MarginData(10));
        infopanel.setCollapsible(true);
        infopanel.setResize(true);
        infopanel.setHeadingText("System Info");
        infopanel.setSize("325", "250");
        info_vlc.add(info);
        // A hyperlink with HTML content. Its click handler opens the tools dialog.
        Hyperlink hp = new Hyperlink("<div id='banner_appname' style='text-" +
                "decoration: underline;font-size: 15px'>ADMe Release Notes & Tools</div>", true, "");
        hp.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent clickEvent) {
                showToolsDialog();
            }
        });
        info_vlc.add(hp);
        infopanel.setWidget(info_vlc);
        chart_panel_hlc = new HorizontalLayoutContainer();
        final FramedPanel piechartpanel = new FramedPanel();
        piechartpanel.setLayoutData(new MarginData(10));
        piechartpanel.setCollapsible(true);
        piechartpanel.setResize(true);
        piechartpanel.setHeadingText("Total Run Stats");
        piechartpanel.setSize("500", "400");
        piechartpanel.setBodyBorder(true);
        piechartpanel.setWidget(piechart);
        // Dragging the east, south-east or south edge resizes the panel, down to a minimum of 400
        // by 400 pixels. Collapse turns resizing off and expand turns it back on, so a collapsed
        // panel cannot be stretched.
        final Resizable resize = new Resizable(piechartpanel, Resizable.Dir.E, Resizable.Dir.SE, Resizable.Dir.S);
        resize.setMinHeight(400);
        resize.setMinWidth(400);

        piechartpanel.addExpandHandler(new ExpandEvent.ExpandHandler() {
            @Override
            public void onExpand(ExpandEvent event) {
                resize.setEnabled(true);
            }
        });

        piechartpanel.addCollapseHandler(new CollapseEvent.CollapseHandler() {
            @Override
            public void onCollapse(CollapseEvent event) {
                resize.setEnabled(false);
            }
        });
        TextSprite titleHits = new TextSprite("Count");
        titleHits.setFontSize(18);
        // Counts sit on a bottom numeric axis against names on a left category axis, so the bars
        // run horizontally, one per row of the bar store.
        NumericAxis<DataModel> axis = new NumericAxis<>();
        axis.setPosition(Chart.Position.BOTTOM);
        axis.addField(dmprop.data());
        axis.setTitleConfig(titleHits);
        axis.setDisplayGrid(true);

        TextSprite title = new TextSprite("Properties");
        title.setFontSize(18);
        CategoryAxis<DataModel, String> catAxis = new CategoryAxis<>();
        catAxis.setPosition(Chart.Position.LEFT);
        catAxis.setField(dmprop.name());
        catAxis.setTitleConfig(title);

        BarSeries<DataModel> bar = new BarSeries<>();
        bar.setYAxisPosition(Chart.Position.BOTTOM);

        bar.addYField(dmprop.data());
        bar.addColor(new RGB(0, 0, 255));

        bar.setHighlighting(true);
        SeriesLabelConfig<DataModel> slc = new SeriesLabelConfig<>();
        // Value labels are drawn outside the end of each bar.
        slc.setLabelPosition(Series.LabelPosition.OUTSIDE);
        bar.setLabelConfig(slc);
        barchart = new Chart<>();
        barchart.setStore(barchartstore);
        barchart.setShadowChart(false);
        barchart.addAxis(axis);
        barchart.addAxis(catAxis);
        barchart.addSeries(bar);
        barchart.setDefaultInsets(20);

        final FramedPanel barchartpanel = new FramedPanel();
        barchartpanel.setLayoutData(new MarginData(10));
        barchartpanel.setCollapsible(true);
        barchartpanel.setHeadingText("General Configuration Stats");
        barchartpanel.setSize("500", "400");
        barchartpanel.setBodyBorder(true);
        barchartpanel.setWidget(barchart);
        final Resizable resize1 = new Resizable(barchartpanel, Resizable.Dir.E, Resizable.Dir.SE, Resizable.Dir.S);
        resize1.setMinHeight(400);
        resize1.setMinWidth(400);
        barchartpanel.addExpandHandler(new ExpandEvent.ExpandHandler() {
            @Override
            public void onExpand(ExpandEvent event) {
                resize1.setEnabled(true);
            }
        });

        barchartpanel.addCollapseHandler(new CollapseEvent.CollapseHandler() {
            @Override
            public void onCollapse(CollapseEvent event) {
                resize1.setEnabled(false);
            }
        });

        chart_panel_hlc.add(infopanel);
        chart_panel_hlc.add(piechartpanel);
        chart_panel_hlc.add(barchartpanel);
        return chart_panel_hlc;
    }

    /**
     * Filter factories for the activity columns. The long variant parses typed numbers with a Long
     * editor, so comparisons use Long values.
     */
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
     * Opens a modal history grid for one job. Each call creates a new store and grid and assigns
     * them to the history fields. Once the grid is attached, it asks fetchActivityInfo for this
     * job name with partial set. Its menu offers the same log and summary views as the main grid.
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
        
        // Keyed by id like the main store. No sort is added, so rows keep the order the server
        // returns them in.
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
                    if(value.getTime() <= 0){
                        sb.appendHtmlConstant("<span qtitle='Change' qtip='n/a'>n/a</span>");
                    }else{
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
                        // The browse-retention column here includes the time, unlike in the main
                        // grid.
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

        // Same columns as the main grid up to the current counts; the cumulative total columns are
        // left out.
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
        
        for(ColumnConfig<ATOJobActivity, ?> column : columns){
            column.setColumnHeaderClassName("wrapped-header");
        }
        
        ColumnModel<ATOJobActivity> cm = new ColumnModel<ATOJobActivity>(columns);

        // Load this job's history once the grid is attached to the dialog
        atojobhistorygrid = new Grid<ATOJobActivity>(atojobhistorystore, cm){
            @Override
            protected void onAfterFirstAttach() {
                super.onAfterFirstAttach();
                
                // Deferred so the load starts after show() has attached the grid, by which point
                // the history fields already point at this dialog's grid and store.
                Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
                    public void execute() {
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
                ATOJobActivity act = atojobhistorygrid.getSelectionModel().getSelectedItem();
                if(act != null){
                    // Uses the same log path rule and line range as the main grid's View Log.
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
                    showLogDialog("log/admbatch-" + act.getJobname() + ".log" , act.getMetasummayline(), act.getMetaendline());
                }else{
                    Info.display("Warning", "Please select a Row");
                }
            }
        });

        atojobhistorygrid.setContextMenu(contextMenu);
        
        atojobhistorygrid.setAllowTextSelection(true);
        atojobhistorygrid.getView().setStripeRows(true);
        atojobhistorygrid.getView().setColumnLines(true);
        
        VerticalLayoutContainer vcon = new VerticalLayoutContainer();
        vcon.setScrollMode(ScrollSupport.ScrollMode.AUTO);
        vcon.add(atojobhistorygrid, new VerticalLayoutContainer.VerticalLayoutData(1, 1));  
                
        innerdialog.add(vcon);
        // Width is 95% of the window. Height is the parent's height minus 100 pixels; a parent of
        // 900 pixels gives "800". The subtraction happens before the string concatenation because
        // the expression is evaluated left to right.
        innerdialog.setSize("95%", maincontent.getParent().getOffsetHeight() - 100 + "");
        
        innerdialog.show(); 
    }
    
    /**
     * Loads job activities into the main grid when jobname is "all", and into the history grid
     * otherwise. The callback reads the fields when the reply arrives, so it fills whichever
     * history grid and store are current at that moment. A null result keeps the old rows, and a
     * failure only unmasks, with no message. jobactivitiesloaded is set for history loads as well.
     */
    public void fetchActivityInfo(final String jobname, final boolean partial){
        jobactivitiesloaded = true;
        if(jobname.equals("all")){
            atojobactivitygrid.mask("Loading");
        }else{
            atojobhistorygrid.mask("Loading");
        }
        rpcService.getJobActivities(jobname, partial, new AsyncCallback<List<ATOJobActivity>>() {
            public void onFailure(Throwable caught) {
                if(jobname.equals("all")){
                    atojobactivitygrid.unmask();
                }else{
                    atojobhistorygrid.unmask();
                }
            }

            @Override
            public void onSuccess(List<ATOJobActivity> result){
                if(jobname.equals("all")){
                    atojobactivitygrid.unmask();
                    if(result != null){
                        // Clearing before adding replaces the rows outright, and the store
                        // re-applies its job-name sort to the added rows.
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

	/**
	 * Lists downloadable files from a map of names to paths. Names ending in "pdf", or ending in
	 * "cfg" and starting with "a", become procedures. Names ending in "sh" and starting with "a",
	 * the exact name "Lthreads.sh", and names ending in "tab" and starting with "w" become tools.
	 * Every other name is skipped. All tests except the exact name ignore case, and the suffix
	 * tests do not require a dot.
	 */
	public void showToolsDialog() {
		final Dialog innerdialog = new Dialog();
		// The dialog is masked from the start until the reply, so an empty body is not shown as a
		// result.
		innerdialog.mask("Loading");
		innerdialog.setHeadingText("ADMe Release-Notes");
		innerdialog.setModal(true);

		innerdialog.getButton(Dialog.PredefinedButton.OK).setText("Close");
		innerdialog.getButton(Dialog.PredefinedButton.OK).addSelectHandler(
				new SelectEvent.SelectHandler() {

					@Override
					public void onSelect(SelectEvent event) {
						innerdialog.hide();
					}
				});

		VerticalLayoutContainer vlc = new VerticalLayoutContainer();
		vlc.setScrollMode(ScrollSupport.ScrollMode.AUTO);
		final HTML h = new HTML();
		vlc.add(h);

		rpcService.getToolsAndDoc(new AsyncCallback<Map<String, String>>() {

			@Override
			public void onSuccess(Map<String, String> result) {
				innerdialog.unmask();
				String procedures = "";
				String tools = "";
				// Links follow the map's key iteration order. Each link points at the download
				// servlet with the map's path value as fileName. For example, "Guide.pdf" lands
				// under procedures and "abc.sh" under tools, while "xyz.sh" is skipped.
				for (String key : result.keySet()) {
					if (key.toLowerCase().endsWith("pdf")
							|| (key.toLowerCase().endsWith("cfg") && key
									.toLowerCase().startsWith("a"))) {

						procedures = procedures + "<a href='"
								+ GWT.getModuleBaseURL()
								+ "download?fileName=" + result.get(key)
								+ "' target='_blank'>" + key + "</a>" + "\n";
					}
					else if(key.toLowerCase().endsWith("sh") && (key.toLowerCase().startsWith("a") || key.equals("Lthreads.sh"))){
						tools = tools + "<a href='"
								+ GWT.getModuleBaseURL()
								+ "download?fileName=" + result.get(key)
								+ "' target='_blank'>" + key + "</a>" + "\n";
					}
					else if(key.toLowerCase().endsWith("tab") && key.toLowerCase().startsWith("w"))
					{
						tools = tools + "<a href='"
								+ GWT.getModuleBaseURL()
								+ "download?fileName=" + result.get(key)
								+ "' target='_blank'>" + key + "</a>" + "\n";
					}
				}
				// PRE keeps the newline written after each link, giving one link per line under
				// each heading.
				String versionstring = "<PRE>Procedures: /home/admin/admeadmin/tools\n\n" + procedures + "\n" + "\nTools\n\n" + tools + "\n"
						+ "</PRE>";

				h.setHTML("<div id='banner_appname'>" + versionstring
						+ "</div>");

			}

			@Override
			public void onFailure(Throwable caught) {
				innerdialog.unmask();
				Info.display("Error", caught.getMessage());
			}
		});

		innerdialog.setSize("500", "600");
		innerdialog.add(vlc);
		innerdialog.show();
	}
	
	/**
	 * Shows the lines from start to end of a log file read on the server, in a modal dialog masked
	 * until the reply arrives.
	 */
	public void showLogDialog(String logname,Long start,Long end) {
		final Dialog innerdialog = new Dialog();
		innerdialog.mask("Loading");
		innerdialog.setHeadingText("Log");
		innerdialog.setModal(true);

		innerdialog.getButton(Dialog.PredefinedButton.OK).setText("Close");
		innerdialog.getButton(Dialog.PredefinedButton.OK).addSelectHandler(
				new SelectEvent.SelectHandler() {

					@Override
					public void onSelect(SelectEvent event) {
						innerdialog.hide();
					}
				});

		VerticalLayoutContainer vlc = new VerticalLayoutContainer();
		vlc.setScrollMode(ScrollSupport.ScrollMode.AUTO);
		final HTML h = new HTML();
		vlc.add(h);

		rpcService.readLogs(logname,start,end,new AsyncCallback<String>() {

			@Override
			public void onSuccess(String result) {
				innerdialog.unmask();

				// SimpleHtmlSanitizer keeps only a small set of simple tags and escapes all other
				// markup before the text is inserted as HTML.
				h.setHTML(SimpleHtmlSanitizer.sanitizeHtml(result));

			}

			@Override
			public void onFailure(Throwable caught) {
				innerdialog.unmask();
				Info.display("Error", caught.getMessage());
			}
		});

		innerdialog.setSize("90%", "600");
		innerdialog.add(vlc);
		innerdialog.show();
	}
	

	/**
	 * Starts a job after two checks. A null name only shows an error, and any activity row with
	 * the same name and a status containing "running" (ignoring case) blocks the start. Otherwise
	 * a dialog picks the phase; OK sends the command, closes at once, and refreshes activities
	 * with a full load when the server answers.
	 */
	protected void startadmeJob(final String job) {
		if (job != null) {
			boolean proceed = true;
			List<ATOJobActivity> alljobs = atojobactivitygrid.getStore().getAll();
			for(ATOJobActivity aj : alljobs)
			{
				// The loop keeps scanning after a hit, but one matching row is enough to refuse;
				// "Running (stage)" contains "running" and blocks the start.
				if(job.equals(aj.getJobname()) && aj.getLaststatus().toLowerCase().contains("running"))
				{
					proceed = false;
				}
			}
			if(proceed){
			final Dialog jobTypeWindow = new Dialog();
			jobTypeWindow.setHeadingText("Execute Job");
			jobTypeWindow.setModal(true);
			jobTypeWindow.setSize("300", "170");
			
			VerticalLayoutContainer vlc = new VerticalLayoutContainer();
			vlc.setScrollMode(ScrollSupport.ScrollMode.AUTO);
			HTML h = new HTML();
			h.setHTML("Execute a Job Phase");
			vlc.add(h, new VerticalLayoutContainer.VerticalLayoutData(1,-1, new Margins(5)));
			
			final Radio both = new Radio();
			both.setBoxLabel("Both");
			both.setValue(true);
			final Radio stageOnly = new Radio();
			stageOnly.setBoxLabel("Stage-Only");
			final Radio tapeOnly = new Radio();
			tapeOnly.setBoxLabel("Export-Only");
			// The toggle group keeps exactly one phase selected, with Both preset.
			final ToggleGroup tg = new ToggleGroup();
			tg.add(both);
			tg.add(stageOnly);
			tg.add(tapeOnly);
			vlc.add(both, new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(5)));
			vlc.add(stageOnly, new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(5)));
			vlc.add(tapeOnly, new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(5)));
			
			jobTypeWindow.getButton(Dialog.PredefinedButton.OK).addSelectHandler(new SelectEvent.SelectHandler() {
					public void onSelect(SelectEvent event) {
						List<String> commands = new ArrayList<String>();
						commands.add("adme");
						commands.add("-batch");
						// For job "wk1" with Stage-Only, the tokens are the tool name, "-batch",
						// "admbatch-wk1.cfg" and "STAGEONLY"; Both adds no fourth token. The
						// dialog hides right after sending, before any reply.
						commands.add("admbatch-"+job+".cfg");
						if (stageOnly.getValue()) {
							commands.add("STAGEONLY");
						}
						else if(tapeOnly.getValue()){
							commands.add("TAPEONLY");
						}
						Info.display("Info", "Sending Command : "+commands.toString());
						rpcService.runADMECommand(commands,new AsyncCallback<String>() {
							
							@Override
							public void onSuccess(String result) {
								Info.display("Info", "Command Result\n"+result);
								fetchActivityInfo("all",false);
							}
							
							@Override
							public void onFailure(Throwable caught) {
								Info.display("Error ", caught.getMessage());
								
							}
						});
						jobTypeWindow.hide();
					}
				}); 
			jobTypeWindow.add(vlc);
			
			jobTypeWindow.show();
			}
			else
			{
				Info.display("Info", "\"" +job + "\" job is already running...");
			}
		}
		else
		{
			Info.display("ERROR", "Please select a Job to Start");
		}
		
		
	}
	
	
	/**
	 * Rewrites the folder include or exclude option in the migration command. It collapses pairs
	 * of spaces, trims, and removes the first -data "..." and the first -xdata "...". It then
	 * appends -data for INCLUDE or -xdata for EXCLUDE with the typed path in quotes. For example,
	 * -server -data "/a" with EXCLUDE and "/b" becomes -server  -xdata "/b", with two spaces that
	 * the next edit collapses. With null criteria the result starts with a space.
	 */
	private void processFolderPath(TextField mgrcrigen,
			SimpleComboBox<String> incdel, TextField incdelparams) {
		String curcri = mgrcrigen
				.getCurrentValue();
		if(curcri != null)
		{
			GWT.log("Migration Criteria is empty...");
			// A single pass replaces each pair of spaces once, so a run of four spaces becomes
			// two, not one.
			curcri = curcri.replaceAll("  ", " ");
			
			curcri = curcri.trim();
			// The quoted part may contain only word characters, whitespace, slashes, colons and
			// backslashes, as set by the character class.
			curcri = clearRegex(
					"-data\\s\"[\\w\\s\\d\\/:\\\\]+\"", curcri);
			
			curcri = clearRegex(
					"-xdata\\s\"[\\w\\s\\d\\/:\\\\]+\"", curcri);
			
			// "No" writes the cleaned text back without a new option, and a null path also appends
			// nothing.
			if (!incdel.getCurrentValue().equals("No")) {
				if (incdelparams.getCurrentValue() != null
						&& incdel.getCurrentValue().equals(
								"INCLUDE")) {
					curcri = curcri
							+ " "
							+ "-data"
							+ " \""
							+ incdelparams
									.getCurrentValue()
							+ "\"";
				} else if (incdelparams.getCurrentValue() != null
						&& incdel.getCurrentValue().equals(
								"EXCLUDE")) {
					curcri = curcri
							+ " "
							+ "-xdata"
							+ " \""
							+ incdelparams
									.getCurrentValue()
							+ "\"";
				}
			}
			mgrcrigen.setValue(curcri);
		}
		else
		{	curcri = "";	
			if (!incdel.getCurrentValue().equals("No")) {
				if (incdelparams.getCurrentValue() != null
						&& incdel.getCurrentValue().equals(
								"INCLUDE")) {
					curcri = curcri
							+ " "
							+ "-data"
							+ " \""
							+ incdelparams
									.getCurrentValue()
							+ "\"";
				} else if (incdelparams.getCurrentValue() != null
						&& incdel.getCurrentValue().equals(
								"EXCLUDE")) {
					curcri = curcri
							+ " "
							+ "-xdata"
							+ " \""
							+ incdelparams
									.getCurrentValue()
							+ "\"";
				}
			}
			mgrcrigen.setValue(curcri);
		}
	}
	
	/**
	 * Removes the first match of a pattern and returns the rest; with no match, data comes back
	 * unchanged. The pattern is compiled without the global flag, so GWT's RegExp.replace removes
	 * only the first match: "-rday 3 -rday 4" with "-rday\s\d+" becomes " -rday 4".
	 */
	public String clearRegex(String regex,String data)
	{
		RegExp regExp = RegExp.compile(regex);
		MatchResult matcher = regExp.exec(data);
		if (matcher != null) {
			data = regExp.replace(data, "");
		}
		
		return data;
	}

	/**
	 * Opens a modal form for a new batch job: a name, a fail action defaulting to STOP, and a
	 * multi-select list of standard policies loaded from the server. Create sends the name, the
	 * fail action and the selected policies to createBatchJob and reloads the policy grid on
	 * success. The dialog closes once the server answers.
	 */
	protected void createNewBatchJobDialog() {
		final Dialog innerdialog = new Dialog();

		innerdialog.setHeadingText("Create Batch Job");
		innerdialog.setModal(true);
		

		VerticalLayoutContainer mainlayout = new VerticalLayoutContainer();
		
		final TextField jobname = new TextField();
		jobname.setAllowBlank(false);
		jobname.setEmptyText("Batch Job Name");
		
		jobname.setWidth("100");
		
		mainlayout.add(new FieldLabel(jobname, "Job Name"), new VerticalLayoutContainer.VerticalLayoutData(1,-1, new Margins(1, 5, 1, 5)));
		
		final SimpleComboBox<String> onfailure = new SimpleComboBox<String>(
				new StringLabelProvider<String>());
		onfailure.setAllowBlank(false);
		onfailure.setEditable(false);
		onfailure.setTriggerAction(ComboBoxCell.TriggerAction.ALL);
		
		onfailure.add("STOP");
		onfailure.add("CONTINUE");
		onfailure.setValue("STOP");
		
		mainlayout.add(new FieldLabel(onfailure, "Fail Action"), new VerticalLayoutContainer.VerticalLayoutData(1,-1, new Margins(1, 5, 1, 5)));
		
		ATOJobTypeProperties props = GWT.create(ATOJobTypeProperties.class);
		batchgroupliststore = new ListStore<ATOJobType>(
				props.key());
		// Sorted by name, case-sensitive.
		batchgroupliststore.addSortInfo(new Store.StoreSortInfo<ATOJobType>(new Comparator<ATOJobType>() {
			
			@Override
			public int compare(ATOJobType o1, ATOJobType o2) {
				return o1.getName().compareTo(o2.getName());
			}
		}, SortDir.ASC));
		batchgroupliststore
				.addFilter(new Store.StoreFilter<ATOJobType>() {

					@Override
					public boolean select(Store<ATOJobType> store,
							ATOJobType parent,
							ATOJobType item) {

												
						// Same standard-type test as in the edit dialog. It applies once onSuccess
						// enables filters on this store.
						return item.getType().trim()
								.toLowerCase().startsWith("standard");
					}
				});
		
		
		 
		batchgrouplist = new ListView<ATOJobType, ATOJobType>(
				batchgroupliststore, new IdentityValueProvider<ATOJobType>());
		 final ListTemplates renderer = GWT.create(ListTemplates.class);
		 batchgrouplist.setCell(new SimpleSafeHtmlCell<ATOJobType>(
		         new AbstractSafeHtmlRenderer<ATOJobType>() {
		           public SafeHtml render(ATOJobType object) {
		        	   return renderer.render(object);
		           }
		         }));
		 batchgrouplist.getSelectionModel().setSelectionMode(Style.SelectionMode.MULTI);
		 batchgrouplist.setHeight("275");
		 batchgrouplist.mask("Loading");
		 rpcService.getJobTypes(new AsyncCallback<List<ATOJobType>>() {
			
			@Override
			public void onSuccess(List<ATOJobType> result) {
				batchgrouplist.unmask();
				batchgroupliststore.clear();
				batchgroupliststore.addAll(result);
				batchgroupliststore.setEnableFilters(true);
				
				
			}
			
			@Override
			public void onFailure(Throwable caught) {
				batchgrouplist.unmask();				
				Info.display("Error", caught.getMessage());
			}
		});
		 
		 mainlayout.add(new FieldLabel(batchgrouplist, "Standard Job Names"), new VerticalLayoutContainer.VerticalLayoutData(1,-1, new Margins(1, 5, 1, 5)));
		 mainlayout.add(new Label("Note : Press and hold the Cntrl-Key then highlight each job name you want to include in the Batch job."), new VerticalLayoutContainer.VerticalLayoutData(1,-1, new Margins(1, 5, 1, 5)));
		 mainlayout.add(new Label("Batch Job Policies are used to schedule a series of Standard job polices to run in sequence"), new VerticalLayoutContainer.VerticalLayoutData(1,-1, new Margins(1, 5, 1, 5)));
		
		// setup the OK button that creates the batch job
		innerdialog.getButton(Dialog.PredefinedButton.OK).setText("Create Batch Job");
		innerdialog.getButton(Dialog.PredefinedButton.OK).addSelectHandler(
				new SelectEvent.SelectHandler() {

					@Override
					public void onSelect(SelectEvent event) {
						// A blank name fails validation and marks the field. An empty selection
						// does nothing, shows no message, and leaves the dialog open.
						if(jobname.validate() && batchgrouplist.getSelectionModel().getSelectedItems().size() > 0)
						{
						innerdialog.mask("Creating Batch Job, Please wait !!!");
						// The selected items go to the service straight from the selection model.
						rpcService.createBatchJob(jobname.getCurrentValue(), onfailure.getCurrentValue(), batchgrouplist.getSelectionModel().getSelectedItems(), new AsyncCallback<String[]>() {
							
							@Override
							public void onSuccess(String[] result) {
								innerdialog.unmask();
								// The dialog closes in both outcomes, so a rejected request means
								// reopening the dialog and choosing again.
								innerdialog.hide();
								if(!result[0].toLowerCase().equals("success"))
								{
									Info.display("Error", result[1]);
								}
								else
								{
									loadAtoJobtypes();
								}
								
							}
							
							@Override
							public void onFailure(Throwable caught) {
								innerdialog.unmask();
								innerdialog.hide();
								Info.display("Error", caught.getMessage());
								
							}
						});
						}
					}
				});
		
		

		// Dialog size in pixels.
		innerdialog.setSize("350", "500");
		
		

		innerdialog.add(mainlayout);

		innerdialog.show();
	}
	
	protected void createGroup(final String jobname, final String onfailure,List<ATOClientConfig> groups) {
	

		
	}
	// This method creates the job policy grid with its filters and context menu
	private Grid<ATOJobType> addJobPolicyPanel() {
		// Creates the policy store, grid, column cells, local filters, inline editors and context
		// menu, and attaches the delete, retire, refresh and filter-reset handlers of the policy
		// toolbar. Rows are keyed by their id as a string; id 7 gives "7".
		atojobtypestore = new ListStore<ATOJobType>(new ModelKeyProvider<ATOJobType>() {
			@Override
			public String getKey(ATOJobType item) {
				return "" + item.getId();
			}
		});

		// Name order, case-sensitive, applied again to the rows of each reload.
		atojobtypestore.addSortInfo(new Store.StoreSortInfo<ATOJobType>(new Comparator<ATOJobType>() {
			@Override
			public int compare(ATOJobType o1, ATOJobType o2) {
				return o1.getName().compareTo(o2.getName());
			}
		}, SortDir.ASC));

		ColumnConfig<ATOJobType, String> nameColumn1 = new ColumnConfig<ATOJobType, String>(atojobtypeprops.Name(), 100,
				"Job Policy Name");
		
		ColumnConfig<ATOJobType, String> envcol = new ColumnConfig<ATOJobType, String>(atojobtypeprops.Envnum(), 75,
				"Thread Num.");
		ColumnConfig<ATOJobType, String> sscol = new ColumnConfig<ATOJobType, String>(atojobtypeprops.Stagingserver(), 250,
				"Staging Server");
		ColumnConfig<ATOJobType, String> groupcol = new ColumnConfig<ATOJobType, String>(atojobtypeprops.Group(), 150,
				"Client Group Name");
		ColumnConfig<ATOJobType, String> jobtypecol = new ColumnConfig<ATOJobType, String>(atojobtypeprops.Type(), 75, "Job Type");
		ColumnConfig<ATOJobType, String> selectflagcol = new ColumnConfig<ATOJobType, String>(atojobtypeprops.Selectflag(), 300,
				"Backup Selection Criteria");
		ColumnConfig<ATOJobType, String> migflagcol = new ColumnConfig<ATOJobType, String>(atojobtypeprops.Migrationflag(), 300,
				"Backup Migration Criteria");
		ColumnConfig<ATOJobType, String> polstatcol = new ColumnConfig<ATOJobType, String>(atojobtypeprops.Policystatus(), 100,
				"Schedule Status");
		// Schedule status colors use the trimmed, lower-cased value: "not-enabled" is grey,
		// "disabled" red and "batch-enabled" blue. Anything else, such as "enabled", is green.
		polstatcol.setCell(new AbstractCell<String>() {

			@Override
			public void render(com.google.gwt.cell.client.Cell.Context context, String value, SafeHtmlBuilder sb) {
				if (value != null) {
					String color = "green";
					if (value.trim().toLowerCase().equals("not-enabled")) {
						color = "grey";
					} else if (value.trim().toLowerCase().equals("disabled")) {
						color = "red";
					} else if (value.trim().toLowerCase().equals("batch-enabled")) {
						color = "blue";
					}
					String style = "style='color: " + color + "'";
					String safeValue = SafeHtmlUtils.htmlEscape(value);
					sb.appendHtmlConstant("<span " + style + " qtitle='Change' qtip='" + safeValue + "'>" + safeValue + "</span>");
				}
			}
		});
		ColumnConfig<ATOJobType, String> starttimecol = new ColumnConfig<ATOJobType, String>(atojobtypeprops.Startime(), 75,
				"Start Time");
		ColumnConfig<ATOJobType, String> startdatecol = new ColumnConfig<ATOJobType, String>(atojobtypeprops.Startdate(), 75,
				"Start Date");
		ColumnConfig<ATOJobType, String> startmoncol = new ColumnConfig<ATOJobType, String>(atojobtypeprops.Startmonth(), 75,
				"Start Month");
		ColumnConfig<ATOJobType, String> startdaycol = new ColumnConfig<ATOJobType, String>(atojobtypeprops.Startday(), 75,
				"Start Day");
		ColumnConfig<ATOJobType, String> plugintypecol = new ColumnConfig<ATOJobType, String>(atojobtypeprops.Plugintype(), 100,
				"Plugin-In Type");
		ColumnConfig<ATOJobType, String> assbatchjobol = new ColumnConfig<ATOJobType, String>(atojobtypeprops.Batchname(), 100,
				"Assigned Batch Job");

		ColumnConfig<ATOJobType, String> onfailcol = new ColumnConfig<ATOJobType, String>(atojobtypeprops.Onfail(), 100,
				"Batch Policy Fail Action");

		// Fail action colors: "continue" is green and "stop" is red. Any other value, including an
		// empty string, is blue.
		onfailcol.setCell(new AbstractCell<String>() {

			@Override
			public void render(com.google.gwt.cell.client.Cell.Context context, String value, SafeHtmlBuilder sb) {
				if (value != null) {
					String color = "green";
					if (value.trim().toLowerCase().equals("continue")) {
						color = "green";
					} else if (value.trim().toLowerCase().equals("stop")) {
						color = "red";
					} else {
						color = "blue";
					}
					String style = "style='color: " + color + "'";
					String safeValue = SafeHtmlUtils.htmlEscape(value);
					sb.appendHtmlConstant("<span " + style + " qtitle='Change' qtip='" + safeValue + "'>" + safeValue + "</span>");
				}
			}
		});
		// The list order is the screen order, with the job type first.
		List<ColumnConfig<ATOJobType, ?>> atojobtypecc = new ArrayList<ColumnConfig<ATOJobType, ?>>();

		atojobtypecc.add(jobtypecol);
		atojobtypecc.add(nameColumn1);
		
		atojobtypecc.add(assbatchjobol);
		atojobtypecc.add(groupcol);
		
		atojobtypecc.add(polstatcol);

		atojobtypecc.add(starttimecol);
		atojobtypecc.add(startdatecol);
		atojobtypecc.add(startmoncol);
		atojobtypecc.add(startdaycol);

		atojobtypecc.add(plugintypecol);
		atojobtypecc.add(sscol);
		
		atojobtypecc.add(envcol);
		atojobtypecc.add(selectflagcol);
		atojobtypecc.add(migflagcol);
		atojobtypecc.add(onfailcol);

		for (ColumnConfig<ATOJobType, ?> cc : atojobtypecc) {
			cc.setColumnHeaderClassName("wrapped-header");
		}

		ColumnModel<ATOJobType> atojobtypecm = new ColumnModel<ATOJobType>(atojobtypecc);

		atojobtypegrid = new Grid<ATOJobType>(atojobtypestore, atojobtypecm);
		atojobtypegrid.setAllowTextSelection(true);
		atojobtypegrid.getView().setStripeRows(true);
		atojobtypegrid.getView().setColumnLines(true);
		atojobtypegrid.setLoadMask(true);
		atojobtypegrid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);

		// The reset button's handler at the end of this method clears this instance, and setLocal
		// keeps filtering on the client.
		GridFilters<ATOJobType> jbtyfilt = new GridFilters<ATOJobType>();
		jbtyfilt.setLocal(true);
		StringFilter<ATOJobType> filbatchname = new StringFilter<ATOJobType>(atojobtypeprops.Batchname());
		StringFilter<ATOJobType> filenvname = new StringFilter<ATOJobType>(atojobtypeprops.Envnum());
		StringFilter<ATOJobType> filegrpname = new StringFilter<ATOJobType>(atojobtypeprops.Group());
		StringFilter<ATOJobType> filejobname = new StringFilter<ATOJobType>(atojobtypeprops.Name());
		StringFilter<ATOJobType> filepluginname = new StringFilter<ATOJobType>(atojobtypeprops.Plugintype());
		StringFilter<ATOJobType> filonfail = new StringFilter<ATOJobType>(atojobtypeprops.Onfail());
		StringFilter<ATOJobType> filepolstats = new StringFilter<ATOJobType>(atojobtypeprops.Policystatus());

		jbtyfilt.addFilter(filbatchname);
		jbtyfilt.addFilter(filenvname);
		jbtyfilt.addFilter(filegrpname);
		jbtyfilt.addFilter(filejobname);
		jbtyfilt.addFilter(filepluginname);
		jbtyfilt.addFilter(filonfail);
		jbtyfilt.addFilter(filepolstats);

		// The plugin is attached after its filters have been added.
		jbtyfilt.initPlugin(atojobtypegrid);
		/* START of Context Menu for Disable and Enable Job */
		Menu contextMenu = new Menu();
		// One context menu serves every policy row. Each item reads the single selected row at the
		// moment it is chosen.
		contextMenu.setWidth(140);

		MenuItem schedenable = new MenuItem();
		schedenable.setText("Schedule-Enable");
		contextMenu.add(schedenable);

		MenuItem scheddisable = new MenuItem();
		scheddisable.setText("Schedule-Disable");
		contextMenu.add(scheddisable);

		MenuItem schedremove = new MenuItem();
		schedremove.setText("Schedule-Remove");
		contextMenu.add(schedremove);

		MenuItem schedmodify = new MenuItem();
		schedmodify.setText("Schedule-Modify");
		contextMenu.add(schedmodify);
		schedremove.addSelectionHandler(new SelectionHandler<Item>() {

			@Override
			public void onSelection(SelectionEvent<Item> event) {
				// Remove is refused only for "not-enabled". Every other status sends a schedule
				// command with wildcard fields and state=r; for policy "wk1" the argument is
				// "j=admbatch-wk1.cfg,m=*,h=*,date=*,month=*,day=*,state=r". The grid stays masked
				// until the reply and reloads on success.
				final ATOJobType ats = atojobtypegrid.getSelectionModel().getSelectedItem();
				if (!ats.getPolicystatus().toLowerCase().equals("not-enabled")) {
					atojobtypegrid.mask("Processing...Please wait !");
					List<String> commands = new ArrayList<String>();
					commands.add("adme");
					commands.add("-jobschedule");
					commands.add("j=admbatch-" + ats.getName() + ".cfg,m=*,h=*,date=*,month=*,day=*,state=r");
					rpcService.runADMECommand(commands, new AsyncCallback<String>() {
						public void onFailure(Throwable caught) {
							atojobtypegrid.unmask();
							Info.display("Error", caught.getMessage());
						}

						@Override
						public void onSuccess(String result) {
							Info.display("INFO", result);
							atojobtypegrid.unmask();
							loadAtoJobtypes();
						}
					});
				} else {
					Info.display("Warning", ats.getName() + " is already not scheduled");
				}
			}
		});

		deljob.addSelectHandler(new SelectEvent.SelectHandler() {

			@Override
			public void onSelect(SelectEvent event) {
				// Deletes after a YES confirmation by calling deleteJob with false; the retire
				// button below makes the same call with true. Both a success and a server-reported
				// error reload the grid, while a transport failure only shows its message.
				final ATOJobType ats = atojobtypegrid.getSelectionModel().getSelectedItem();
				if (ats != null) {
					ConfirmMessageBox box = new ConfirmMessageBox("Confirm",
							"Are you sure you want to delete " + ats.getName() + " Policy ? This will delete all associated files and reference to jobs history ?");
					box.addDialogHideHandler(new DialogHideEvent.DialogHideHandler() {

						@Override
						public void onDialogHide(DialogHideEvent event) {
							// Any other button, or closing the box, does nothing.
							switch (event.getHideButton()) {
							case YES:
								atojobtypegrid.mask("Please wait !");
								rpcService.deleteJob(ats.getName(), false, new AsyncCallback<String[]>() {
									
									@Override
									public void onSuccess(String[] result) {
										atojobtypegrid.unmask();
										if (result[0].toLowerCase().equals("success")) {
											Info.display("Info", "Job Deleted Successfully");
											loadAtoJobtypes();
										} else {
											Info.display("Error", result[1]);
											loadAtoJobtypes();
										}
										
									}
									
									@Override
									public void onFailure(Throwable caught) {
										atojobtypegrid.unmask();
										Info.display("Error", caught.getMessage());
									}
								});
								
								break;
							default:
								break;
							}
						}
					});
					box.show();
				} else {
					Info.display("Error", "Please select a job to delete");
				}
			}
		});
		retjob.addSelectHandler(new SelectEvent.SelectHandler() {
			
			@Override
			public void onSelect(SelectEvent event) {
				// Retire follows the same confirm, mask and reload path as delete, with the flag
				// passed as true.
				final ATOJobType ats = atojobtypegrid.getSelectionModel().getSelectedItem();
				if (ats != null) {
					ConfirmMessageBox box = new ConfirmMessageBox("Confirm", "Are you sure you want to retire "
							+ ats.getName() + " Policy ?");
					box.addDialogHideHandler(new DialogHideEvent.DialogHideHandler() {
						
						@Override
						public void onDialogHide(DialogHideEvent event) {
							switch (event.getHideButton()) {
							case YES:
								atojobtypegrid.mask("Please wait !");
								rpcService.deleteJob(ats.getName(),true, new AsyncCallback<String[]>() {
									
									@Override
									public void onSuccess(String[] result) {
										atojobtypegrid.unmask();
										if (result[0].toLowerCase().equals("success")) {
											Info.display("Info", "Job Retired Successfully");
											loadAtoJobtypes();
										} else {
											Info.display("Error", result[1]);
											loadAtoJobtypes();
										}
										
									}
									
									@Override
									public void onFailure(Throwable caught) {
										atojobtypegrid.unmask();
										Info.display("Error", caught.getMessage());
									}
								});
								break;
							default:
								break;
							}
						}
					});
					box.show();
				} else {
					Info.display("Error", "Please select a Job to retire !");
				}
			}
		});
		contextMenu.add(new SeparatorMenuItem());

		MenuItem startjob = new MenuItem("Start Job");
		startjob.setText("Start Job");
		contextMenu.add(startjob);
		startjob.addSelectionHandler(new SelectionHandler<Item>() {

			@Override
			public void onSelection(SelectionEvent<Item> event) {
				// Starts the policy by name. startadmeJob checks the activity store, not the
				// policy store, for a running row.
				startadmeJob(atojobtypegrid.getSelectionModel().getSelectedItem().getName());

			}
		});

		schedenable.addSelectionHandler(new SelectionHandler<Item>() {

			@Override
			public void onSelection(SelectionEvent<Item> event) {

				// Enable acts by status. "enabled" and "batch-enabled" only show a notice, and
				// "disabled" re-enables with wildcard fields and state=e. "not-enabled" opens a
				// schedule dialog, and any other status does nothing.
				final ATOJobType ats = atojobtypegrid.getSelectionModel().getSelectedItem();

				if (ats.getPolicystatus().toLowerCase().equals("enabled")) {
					Info.display("Info", ats.getName() + " policy is already Enabled");
				} else if (ats.getPolicystatus().toLowerCase().equals("batch-enabled")) {
					Info.display("Info", ats.getName() + " is a batch enabled policy, Please modify the Batch policy");
				} else if (ats.getPolicystatus().toLowerCase().equals("disabled")) {
					atojobtypegrid.mask("Processing...Please wait !");

					List<String> commands = new ArrayList<String>();
					commands.add("adme");
					commands.add("-jobschedule");
					commands.add("j=admbatch-" + ats.getName() + ".cfg,m=*,h=*,date=*,month=*,day=*,state=e");
					rpcService.runADMECommand(commands, new AsyncCallback<String>() {
						public void onFailure(Throwable caught) {
							atojobtypegrid.unmask();
							Info.display("Error", caught.getMessage());
						}

						@Override
						public void onSuccess(String result) {
							Info.display("INFO", result);
							atojobtypegrid.unmask();
							loadAtoJobtypes();
						}
					});

				} else if (ats.getPolicystatus().toLowerCase().equals("not-enabled")) {
					final Dialog innerdialog1 = new Dialog();
					innerdialog1.setHeadingText("Cron Parameters");
					innerdialog1.setModal(true);
					VerticalLayoutContainer vlc = new VerticalLayoutContainer();
					final TextField jobname = new TextField();
					jobname.setEmptyText("Policy Name");
					jobname.setWidth("100");
					jobname.setEnabled(false);
					jobname.setValue(ats.getName());
					vlc.add(new FieldLabel(jobname, "Policy Name"), new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));

					// Twelve-hour format with AM/PM. The dropdown steps by five minutes, and text
					// that fails to parse shows a popup naming the bad value.
					final TimeField time = new TimeField();
					time.setAllowBlank(false);
					time.setFormat(DateTimeFormat.getFormat("hh:mm a"));
					time.setIncrement(5);
					time.addParseErrorHandler(new ParseErrorEvent.ParseErrorHandler() {
						@Override
						public void onParseError(ParseErrorEvent event) {
							Info.display("Parse Error", event.getErrorValue() + " could not be parsed as a valid time");
						}
					});

					vlc.add(new FieldLabel(time, "Time"), new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));

					// Date, month and day are free text passed to the command unchanged, preset to
					// "2", "*" and "*". A blank value fails validation.
					final TextField date = new TextField();
					date.setAllowBlank(false);
					date.setValue("2");
					date.setWidth("100");
					vlc.add(new FieldLabel(date, "Date"), new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));

					final TextField month1 = new TextField();
					month1.setAllowBlank(false);
					month1.setValue("*");
					month1.setWidth("100");
					vlc.add(new FieldLabel(month1, "Month"), new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));

					final TextField day1 = new TextField();
					day1.setAllowBlank(false);
					day1.setWidth("100");
					day1.setValue("*");
					vlc.add(new FieldLabel(day1, "Day"), new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));

					innerdialog1.getButton(Dialog.PredefinedButton.OK).setText("Save");
					innerdialog1.getButton(Dialog.PredefinedButton.OK).addSelectHandler(new SelectEvent.SelectHandler() {
						@Override
						public void onSelect(SelectEvent event) {
							// All four fields must validate, or the dialog stays open. Minutes and
							// hours come from the time field's Date in local time, so for "wk1",
							// 2:05 PM with the presets gives
							// "j=admbatch-wk1.cfg,m=5,h=14,date=2,month=*,day=*,state=e". The
							// dialog hides right after sending.
							if (time.validate() && date.validate() && month1.validate() && day1.validate()) {
								atojobtypegrid.mask("Processing...Please wait !");
								List<String> commands = new ArrayList<String>();
								Date tmm = time.getCurrentValue();
								commands.add("adme");
								commands.add("-jobschedule");
								commands.add("j=admbatch-" + ats.getName() + ".cfg,m=" + tmm.getMinutes() + ",h="
										+ tmm.getHours() + ",date=" + date.getCurrentValue() + ",month="
										+ month1.getCurrentValue() + ",day=" + day1.getCurrentValue() + ",state=e");
								rpcService.runADMECommand(commands, new AsyncCallback<String>() {
									public void onFailure(Throwable caught) {
										atojobtypegrid.unmask();
										Info.display("Error", caught.getMessage());
									}
									
									@Override
									public void onSuccess(String result) {
										Info.display("INFO", result);
										atojobtypegrid.unmask();
										loadAtoJobtypes();
									}
								});

								innerdialog1.hide();
								return;
							}
						}
					});

					innerdialog1.add(vlc);
					// Forcing layout before show sizes the fields for their first display.
					innerdialog1.forceLayout();
					innerdialog1.show();
				}
			}
		});

		schedmodify.addSelectionHandler(new SelectionHandler<Item>() {

			@Override
			public void onSelection(SelectionEvent<Item> event) {
				// Modify refuses "disabled" and "batch-enabled" policies. Every other status,
				// including "not-enabled", gets the same schedule dialog as enable, and saving
				// sends state=e.
				final ATOJobType ats = atojobtypegrid.getSelectionModel().getSelectedItem();

				if (ats.getPolicystatus().toLowerCase().equals("disabled")) {
					Info.display("Info", "Please enable the policy first before editing");
				} else if (ats.getPolicystatus().toLowerCase().equals("batch-enabled")) {
					Info.display("Info", ats.getName() + " is a batch enabled policy, Please modify the Batch policy");

				}

				else {
					final Dialog innerdialog1 = new Dialog();
					innerdialog1.setHeadingText("Cron Parameters");
					innerdialog1.setModal(true);
					VerticalLayoutContainer vlc = new VerticalLayoutContainer();

					final TextField jobname = new TextField();
					jobname.setEmptyText("Policy Name");
					jobname.setWidth("100");
					jobname.setEnabled(false);
					jobname.setValue(ats.getName());
					vlc.add(new FieldLabel(jobname, "Policy Name"), new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));

					final TimeField time = new TimeField();
					time.setAllowBlank(false);
					time.setFormat(DateTimeFormat.getFormat("hh:mm a"));
					time.setIncrement(5);
					time.addParseErrorHandler(new ParseErrorEvent.ParseErrorHandler() {
						@Override
						public void onParseError(ParseErrorEvent event) {
							Info.display("Parse Error", event.getErrorValue() + " could not be parsed as a valid time");
						}
					});

					vlc.add(new FieldLabel(time, "Time"), new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));

					final TextField date = new TextField();
					date.setAllowBlank(false);
					date.setValue("2");
					date.setWidth("100");
					vlc.add(new FieldLabel(date, "Date"), new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));

					final TextField month = new TextField();
					month.setAllowBlank(false);
					month.setValue("*");
					month.setWidth("100");
					vlc.add(new FieldLabel(month, "Month"), new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));

					final TextField day = new TextField();
					day.setAllowBlank(false);
					day.setWidth("100");
					day.setValue("*");
					vlc.add(new FieldLabel(day, "Day"), new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));

					innerdialog1.getButton(Dialog.PredefinedButton.OK).setText("Save");
					innerdialog1.getButton(Dialog.PredefinedButton.OK).addSelectHandler(new SelectEvent.SelectHandler() {
						@Override
						public void onSelect(SelectEvent event) {
							if (time.validate() && date.validate() && month.validate() && day.validate()) {
								atojobtypegrid.mask("Processing...Please wait !");
								List<String> commands = new ArrayList<String>();
								Date tmm = time.getCurrentValue();
								commands.add("adme");
								commands.add("-jobschedule");
								commands.add("j=admbatch-" + ats.getName() + ".cfg,m=" + tmm.getMinutes() + ",h="
										+ tmm.getHours() + ",date=" + date.getCurrentValue() + ",month="
										+ month.getCurrentValue() + ",day=" + day.getCurrentValue() + ",state=e");

								rpcService.runADMECommand(commands, new AsyncCallback<String>() {
									public void onFailure(Throwable caught) {
										atojobtypegrid.unmask();
										Info.display("Error", caught.getMessage());
									}
									
									@Override
									public void onSuccess(String result) {
										Info.display("INFO", result);
										atojobtypegrid.unmask();
										loadAtoJobtypes();
									}
								});

								innerdialog1.hide();
								return;
							}
						}
					});

					innerdialog1.add(vlc);
					innerdialog1.forceLayout();
					innerdialog1.show();
				}
			}
		});

		scheddisable.addSelectionHandler(new SelectionHandler<Item>() {

			@Override
			public void onSelection(SelectionEvent<Item> event) {

				// Disable refuses policies that are already "disabled" and "batch-enabled" ones.
				// Any other status asks for confirmation first.
				final ATOJobType ats = atojobtypegrid.getSelectionModel().getSelectedItem();

				if (ats.getPolicystatus().toLowerCase().equals("disabled")) {
					Info.display("Info", ats.getName() + " policy is already Disabled");

				} else if (ats.getPolicystatus().toLowerCase().equals("batch-enabled")) {
					Info.display("Info", ats.getName() + " is a batch enabled policy, Please modify the Batch policy");

				} else {

					ConfirmMessageBox box = new ConfirmMessageBox("Confirm",
							"Are you sure you want to disable " + ats.getName() + " Policy?");
					box.addDialogHideHandler(new DialogHideEvent.DialogHideHandler() {

						@Override
						public void onDialogHide(DialogHideEvent event) {
							switch (event.getHideButton()) {
							case YES:
								// The stored start time is split at its first colon, so "14:05"
								// gives h=14 and m=05. Date, month and day come from the policy's
								// stored values, so the command repeats the stored schedule with
								// state=d.
								String ttt = ats.getStartime();
								String hr = ttt.substring(0, ttt.indexOf(":"));
								String min = ttt.substring(ttt.indexOf(":") + 1);
								List<String> commands = new ArrayList<String>();
								commands.add("adme");
								commands.add("-jobschedule");
								commands.add("j=admbatch-" + ats.getName() + ".cfg,m=" + min + ",h=" + hr + ",date="
										+ ats.getStartdate() + ",month=" + ats.getStartmonth() + ",day="
										+ ats.getStartday() + ",state=d");
								rpcService.runADMECommand(commands, new AsyncCallback<String>() {
									public void onFailure(Throwable caught) {
										atojobtypegrid.unmask();
										Info.display("Error", caught.getMessage());
									}
									
									@Override
									public void onSuccess(String result) {
										atojobtypegrid.unmask();
										Info.display("INFO", result);
										loadAtoJobtypes();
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

			}
		});

		atojobtypegrid.setContextMenu(contextMenu);
		// END OF CONTEXT MENU

		refreshjobtype.addSelectHandler(new SelectEvent.SelectHandler() {
			@Override
			public void onSelect(SelectEvent event) {
				loadAtoJobtypes();
			}
		});

		// Inline editors on four columns. Edits stay pending in the store until the Save button
		// applies and sends them, and a reload discards them.
		GridEditing<ATOJobType> gridedit = new GridInlineEditing<ATOJobType>(atojobtypegrid);

		TextField textfieldsf = new TextField();
		gridedit.addEditor(selectflagcol, textfieldsf);

		TextField textfieldmf = new TextField();
		gridedit.addEditor(migflagcol, textfieldmf);
		

		TextField textfieldgrpc = new TextField();
		gridedit.addEditor(groupcol, textfieldgrpc);

		TextField textfieldthread = new TextField();
		gridedit.addEditor(envcol, textfieldthread);
		
		resetjobtypefilter.addSelectHandler(new SelectEvent.SelectHandler() {
			@Override
			public void onSelect(SelectEvent event) {
				// Clears every filter of this grid's plugin instance; the rows stay loaded.
				jbtyfilt.clearFilters();
			}
		});
		return atojobtypegrid;
	}
	// END

	


	protected void canceladmeJob(final String name) {
		// Asks for a cancellation reason, then sends the cancel command naming the job's log file
		// ("admbatch-wk1.log" for "wk1"), with the reason wrapped in double quotes as the last
		// token. A success reloads both the policy grid and the activity grid, the latter with a
		// full load; a failure shows its message.
		String text2display= "Are you sure you want to cancel \"" +name +"\" Job ?<br><br>" 
		+ "Cancelling a batch session while in the selection, view or staging phases should end the batch job" +
		" preventing<br>"
		+ "additional staging activities from proceeding by cancelling its active MCS sessions.<br><br>"  
		
		+ "Staging items which rely on avtar versus mccli and used for ndmp, vmimage, lotus etc. can be " + 
		"cancelled from ADMe<br>"
		+ "preventing new items from being initiated and to clean up the batch lock files. However, an active avtar session" + 
		"<br>"
		+ "on the staging server must be killed or cancelled from the staging server involved or you can try using the MCS GUI<br>"		
		+ "under Server->Sessions-Tab.<br><br>"

		+ "Asynchronous timing issues may prevent the cancellation from completing and in this case you may need to cancel<br>"
		+ "an active session directly from the Fendalio Activity Monitor manually.<br><br>"

		+ "If the export backup phase has begun the backup process itself must be cancelled from the staging server or tape<br>"
		+ "backup server depending on the tape application involved and whether the -server option is being used.<br><br>"
		+ "Please enter the reason for Cancellation<br><br>"
				;
		final PromptMessageBox box = new PromptMessageBox("Cancel Confirmation", text2display);
		// The OK button is only relabelled, so the handler below still tests for OK.
		box.getButton(Dialog.PredefinedButton.OK).setText("Yes");
		box.getTextField().setWidth(600);
		//  Do the following if the "Yes" or "OK" Button is pressed. 
		box.addDialogHideHandler(new DialogHideEvent.DialogHideHandler() {
			
			public void onDialogHide(DialogHideEvent event) {
				switch (event.getHideButton()) {
				case OK:
					List<String> commands=new ArrayList<String>();
					commands.add("adme");
					commands.add("-jobcancel");
					commands.add("admbatch-" + name + ".log");
					commands.add("noprompt");
					commands.add("\"" + box.getValue() + "\"");
					rpcService.runADMECommand(commands, new AsyncCallback<String>(){
						public void onFailure(Throwable caught){
							Info.display("Error",caught.getMessage());
						}
						@Override
						public void onSuccess(String result) {
							loadAtoJobtypes();
							boolean cancelsessionpartial=false;
							// A full activity load follows a cancel, so the cancelled row shows
							// its new status.
							fetchActivityInfo("all",cancelsessionpartial);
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
	 * Reloads every policy row. The flag is set before the request, and the grid stays masked
	 * until the reply. A success replaces all rows, which drops any unsaved inline edits, and sets
	 * firstloadjobtype. A null result keeps the old rows.
	 */
	protected void loadAtoJobtypes() {
		jobpolicyloaded=true;
		atojobtypegrid.mask("Loading..");
		rpcService.getJobTypes(new AsyncCallback<List<ATOJobType>>(){  
			public void onFailure(Throwable caught){
					atojobtypegrid.unmask();
					Info.display("Error",caught.getMessage());
			}
			@Override
			public void onSuccess(List<ATOJobType> result) {
				firstloadjobtype=true;
				atojobtypegrid.unmask();
				if (result != null) {
					atojobtypestore.clear();
					atojobtypestore.addAll(result);
				}
			}
		});
	}

    /**
     * Renders an environment as its number in brackets before its staging server; "2" and "host-a"
     * give "[2] host-a".
     */
    public interface ComboBoxTemplates extends XTemplates
    {
        @XTemplate("<div>[{envnum}] {ss}</div>")
        SafeHtml combine(String ss, String envnum);
    }

    /**
     * Opens the standard-job wizard. Environments and groups load into new stores. Two accordion
     * panels hold controls that each rewrite one of two command strings, the selection command
     * bkpcrigen and the migration command mgrcrigen, by stripping that control's earlier option
     * and appending the new one. Next and Previous switch between the panels. Create Job is
     * enabled only while the selection panel is collapsed, and it sends both strings with the
     * name, environment number and group to createStandardJob.
     */
    protected void createNewJobDialog()
    {
        ATOEnvFileProperties props = GWT.create(ATOEnvFileProperties.class);
        envliststore = new ListStore<ATOEnvFile>(props.key());
        envliststore.addSortInfo(new Store.StoreSortInfo<ATOEnvFile>(new Comparator<ATOEnvFile>() {
            @Override
            public int compare(ATOEnvFile o1, ATOEnvFile o2)
            {
                // Environments sort by number compared as text, so "10" sorts before "9".
                return o1.getEnvnum().compareTo(o2.getEnvnum());
            }
        }, SortDir.ASC));
        envlist = new ListView<ATOEnvFile, String>(envliststore, props.Stagingserver());
        envlist.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        envlist.mask("Loading");
        rpcService.getEnvironments(new AsyncCallback<List<ATOEnvFile>>() {

            @Override
            public void onFailure(Throwable caught)
            {
                envlist.unmask();
                Info.display("Error", caught.getMessage());
            }

            @Override
            public void onSuccess(List<ATOEnvFile> result)
            {
                GWT.log("Fetch Data Result : " + result.size());
                envliststore.clear();
                envliststore.addAll(result);
                envlist.unmask();
                // Fills the store that the environment combo also reads, then selects the first
                // row in the list view.
                envlist.getSelectionModel().select(0, false);
            }
        });

        ATOClientConfigProperties props1 = GWT.create(ATOClientConfigProperties.class);
        groupliststore = new ListStore<ATOClientConfig>(props1.key());
        groupliststore.addSortInfo(new Store.StoreSortInfo<ATOClientConfig>(new Comparator<ATOClientConfig>() {
            @Override
            public int compare(ATOClientConfig o1, ATOClientConfig o2)
            {
                // Groups sort by site id, case-sensitive.
                return o1.getSiteID().compareTo(o2.getSiteID());
            }
        }, SortDir.ASC));
        grouplist = new ListView<ATOClientConfig, String>(groupliststore, props1.SiteID());
        grouplist.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        grouplist.mask("Loading");
        rpcService.getGroups(new AsyncCallback<List<ATOClientConfig>>() {

            @Override
            public void onFailure(Throwable caught)
            {
                grouplist.unmask();
                Info.display("Error", caught.getMessage());
            }

            @Override
            public void onSuccess(List<ATOClientConfig> result)
            {
                GWT.log("Fetch Data Result : " + result.size());
                groupliststore.clear();
                groupliststore.addAll(result);
                grouplist.unmask();
                grouplist.getSelectionModel().select(0, false);
            }
        });

        // The two command fields that most controls below edit. The user can also type into them
        // directly, and Create Job sends their text as is, sending "" in place of null.
        final TextField bkpcrigen = new TextField();
        final TextField mgrcrigen = new TextField();
        AccordionLayoutContainer.AccordionLayoutAppearance appearance = GWT.create(AccordionLayoutContainer.AccordionLayoutAppearance.class);
        final Dialog innerdialog = new Dialog();
        innerdialog.setHeadingText("Create Standard Job");
        innerdialog.setModal(true);

        final ContentPanel select_criteria_cp = new ContentPanel(appearance);
        select_criteria_cp.setAnimCollapse(false);
        select_criteria_cp.getHeader().setStyleName("paddedText");
        select_criteria_cp.setHeadingText("Backup Selection Criteria");
        select_criteria_cp.getHeader().setId("navbar");
        select_criteria_cp.getHeader().setHeight(banner_height - 5);
        final VerticalLayoutContainer bkselmainlayout = new VerticalLayoutContainer();
        final FramedPanel backupselectionpanel = new FramedPanel();
        backupselectionpanel.setHeaderVisible(false);
        backupselectionpanel.setHeadingText("Backup Selection Criteria");
        final HorizontalPanel hp = new HorizontalPanel();
        VerticalLayoutContainer leftbackup = new VerticalLayoutContainer();
        leftbackup.setWidth("350");
        leftbackup.setHeight("290");
        hp.add(leftbackup);
        hp.add(new HTML("<span white-space:nowrap>&nbsp;&nbsp;</span>"));
        final TextField jobname = new TextField();
        jobname.setEmptyText("Job Name");
        jobname.setAllowBlank(false);
        // Cuts the name down to the length limit on each key release. With a limit of 8,
        // "abcdefghi" shows an error and becomes "abcdefgh".
        jobname.addKeyUpHandler(new KeyUpHandler() {
            @Override
            public void onKeyUp(KeyUpEvent event)
            {
                if (jobname.getCurrentValue() != null)
                {
                    String curval = jobname.getCurrentValue();
                    if (curval != null)
                        if (curval.length() > maxjoblength)
                        {
                            Info.display("Error", "Only " + maxjoblength + " characters are allowed in Job Name");
                            curval = jobname.getCurrentValue().substring(0, maxjoblength);
                            jobname.setValue(curval);
                        }
                }
            }

        });
        leftbackup.add(new FieldLabel(jobname, "Job Name"), new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        // The dropdown shows each staging server with its environment number, while the field text
        // comes from the label provider. Both read the store the list view fills.
        final ComboBox<ATOEnvFile> envsel = new ComboBox<ATOEnvFile>(envliststore, props.ssLabel(),
                new AbstractSafeHtmlRenderer<ATOEnvFile>() {

                    @Override
                    public SafeHtml render(ATOEnvFile item)
                    {
                        ComboBoxTemplates comboBoxTemplates = GWT.create(ComboBoxTemplates.class);
                        return comboBoxTemplates.combine(item.getStagingserver(), item.getEnvnum());
                    }
                });
        envsel.setAllowBlank(false);
        envsel.setEditable(false);
        envsel.setTriggerAction(TriggerAction.ALL);
        leftbackup.add(new FieldLabel(envsel, "Environment-#"), new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        final ComboBox<ATOClientConfig> group = new ComboBox<ATOClientConfig>(groupliststore, props1.nameLabel());
        group.setEditable(false);
        group.setAllowBlank(false);
        group.setTriggerAction(TriggerAction.ALL);
        leftbackup.add(new FieldLabel(group, "Group"), new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        final SimpleComboBox<String> plugintypes = new SimpleComboBox<String>(new StringLabelProvider<String>());
        plugintypes.setEditable(false);
        plugintypes.setAllowBlank(false);
        plugintypes.setTriggerAction(TriggerAction.ALL);
        plugintypes.add("FILESYSTEM");
        plugintypes.add("-exchvss");
        plugintypes.add("-hypervvss");
        plugintypes.add("-lotus");
        plugintypes.add("-ndmp");
        plugintypes.add("-oracle");
        plugintypes.add("-sap");
        plugintypes.add("-shptvss");
        plugintypes.add("-sql");
        plugintypes.add("-vss");
        plugintypes.add("-vmimage");
        plugintypes.setValue("FILESYSTEM");
        // Removes every option of this combo found anywhere in the text, matched as plain
        // substrings, then appends the chosen one unless it is FILESYSTEM. For example, "-rtype
        // daily -sql" with "-vss" chosen becomes "-rtype daily -vss". With null text, FILESYSTEM
        // leaves the field untouched.
        plugintypes.addSelectionHandler(new SelectionHandler<String>()
        {
            @Override
            public void onSelection(SelectionEvent<String> event)
            {
                String curcri = bkpcrigen.getCurrentValue();
                String curplu = plugintypes.getCurrentValue();
                List<String> alloption = plugintypes.getStore().getAll();
                if (curcri != null)
                {
                    curcri = curcri.replaceAll("  ", " ");
                    curcri = curcri.trim();
                    for (String opt : alloption)
                    {
                        if (curcri.contains(opt))
                        {
                            curcri = curcri.replace(opt, "");
                        }
                    }
                }
                if (curcri != null)
                {
                    curcri = curcri.trim();
                    if (!curplu.equals("FILESYSTEM"))
                    {
                        curcri = curcri.trim() + " " + curplu;
                        bkpcrigen.setValue(curcri);
                    }
                    else
                    {
                        bkpcrigen.setValue(curcri);
                    }
                }
                else
                {
                    if (!curplu.equals("FILESYSTEM"))
                    {
                        bkpcrigen.setValue(curplu);
                    }
                }
            }
        });
        leftbackup.add(new FieldLabel(plugintypes, "Plug-IN Type"), new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        VerticalLayoutContainer innertopleft = new VerticalLayoutContainer();
        innertopleft.setDeferHeight(true);
        FieldSet datecriteria = new FieldSet();
        datecriteria.setHeight("165");
        datecriteria.setHeadingText("Define Search Date Range");
        datecriteria.setCollapsible(false);
        datecriteria.add(innertopleft);
        leftbackup.add(datecriteria);
        // The default radio means no date options in the command; choosing it strips them.
        final Radio defdate = new Radio();
        defdate.setBoxLabel("Default (1st of current month to Today)");
        defdate.setValue(true);
        final Radio advfil = new Radio();
        advfil.setBoxLabel("Advanced Date Selection");
        ToggleGroup tg = new ToggleGroup();
        tg.add(defdate);
        tg.add(advfil);
        innertopleft.add(defdate, new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        innertopleft.add(advfil, new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        final VerticalLayoutContainer vlc2 = new VerticalLayoutContainer();
        vlc2.setBorders(true);
        final HorizontalPanel subdaterangehp = new HorizontalPanel();
        vlc2.add(subdaterangehp);
        innertopleft.add(vlc2);
        // Hidden at first to match the preset default radio.
        vlc2.setVisible(false);
        // Advanced shows the range panel. Default hides it and removes one occurrence of each date
        // option.
        tg.addValueChangeHandler(new ValueChangeHandler<HasValue<Boolean>>() {

            @Override
            public void onValueChange(ValueChangeEvent<HasValue<Boolean>> event)
            {
                ToggleGroup group = (ToggleGroup) event.getSource();
                Radio radio = (Radio) group.getValue();
                if (radio.getBoxLabel().equals("Advanced Date Selection"))
                {
                    vlc2.setVisible(true);
                }
                else
                {
                    vlc2.setVisible(false);
                    String curcri = bkpcrigen.getCurrentValue();
                    // The range form of -rday must be removed before the plain form. Removing the
                    // plain form first would cut "-rday 3" out of "-rday 3-7" and leave "-7". The
                    // -rmonth pattern does not touch "-rmonthx 2", because it needs whitespace
                    // right after "-rmonth".
                    curcri = clearRegex("-rday\\s\\d+\\-\\d+", curcri);
                    curcri = clearRegex("-rday\\s\\d+", curcri);
                    curcri = clearRegex("-rmonth\\s\\d+", curcri);
                    curcri = clearRegex("-rmonthx\\s\\d+", curcri);
                    curcri = clearRegex("-sdate \\d{4}\\-\\d+\\-\\d+", curcri);
                    curcri = clearRegex("-edate \\d{4}\\-\\d+\\-\\d+", curcri);
                    curcri = clearRegex("-nday\\s\\d+", curcri);
                    bkpcrigen.setValue(curcri);
                }
            }
        });
        VerticalLayoutContainer radios = new VerticalLayoutContainer();
        subdaterangehp.add(radios);
        Radio rel = new Radio();
        rel.setBoxLabel("Relative");
        radios.add(rel, new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        Radio spec = new Radio();
        spec.setBoxLabel("Specific");
        radios.add(spec, new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        Radio days = new Radio();
        days.setBoxLabel("Days");
        radios.add(days, new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        // Relative, Specific and Days decide which option panel sits in the range row.
        ToggleGroup tg2 = new ToggleGroup();
        tg2.add(rel);
        tg2.add(spec);
        tg2.add(days);

        final VerticalLayoutContainer dateoptions = new VerticalLayoutContainer();
        dateoptions.setBorders(true);
        // The spinners allow 1 to 31 but start at 0. processRelativeDateRange ignores a start
        // below 1, so 0 stands for no start chosen.
        final SpinnerField<Integer> endrange = new SpinnerField<Integer>(new NumberPropertyEditor.IntegerPropertyEditor());
        final SpinnerField<Integer> startrange = new SpinnerField<Integer>(new NumberPropertyEditor.IntegerPropertyEditor());
        startrange.setIncrement(1);
        startrange.setMinValue(1);
        startrange.setMaxValue(31);
        startrange.setSize("75", "15");
        startrange.setAllowDecimals(false);
        startrange.setAllowBlank(false);
        startrange.setValue(0);
        startrange.addSelectionHandler(new SelectionHandler<Integer>() {

            @Override
            public void onSelection(SelectionEvent<Integer> event)
            {
                // Spinning either field rebuilds the -rday option from both values.
                processRelativeDateRange(bkpcrigen, endrange, startrange);
            }

        });
        endrange.setIncrement(1);
        endrange.setValue(0);
        endrange.setMinValue(1);
        endrange.setMaxValue(31);
        endrange.setSize("75", "15");
        endrange.setAllowDecimals(false);
        endrange.setAllowBlank(true);
        endrange.addSelectionHandler(new SelectionHandler<Integer>() {

            @Override
            public void onSelection(SelectionEvent<Integer> event)
            {
                processRelativeDateRange(bkpcrigen, endrange, startrange);
            }

        });
        dateoptions.add(new FieldLabel(startrange, "Start Date"), new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        dateoptions.add(new FieldLabel(endrange, "End Date"), new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        HorizontalPanel hp3 = new HorizontalPanel();
        final Radio relmont = new Radio();
        relmont.setBoxLabel("RMonth");
        final Radio relmontx = new Radio();
        relmontx.setBoxLabel("RMonthX");
        // RMonth and RMonthX are mutually exclusive; the count spinner is enabled once either one
        // is on.
        ToggleGroup tg3 = new ToggleGroup();
        tg3.add(relmont);
        tg3.add(relmontx);
        hp3.add(relmont);
        hp3.add(relmontx);
        dateoptions.add(new SeparatorMenuItem());
        dateoptions.add(hp3);
        // The count allows 1 to 12 and starts at 0, which performMonthParameter ignores. Picking a
        // radio alone does not change the command; only spinning the count does.
        final SpinnerField<Integer> relmonrange = new SpinnerField<Integer>(new NumberPropertyEditor.IntegerPropertyEditor());
        relmonrange.setEnabled(false);
        relmonrange.setIncrement(1);
        relmonrange.setMinValue(1);
        relmonrange.setMaxValue(12);
        relmonrange.setSize("75", "15");
        relmonrange.setAllowDecimals(false);
        relmonrange.setAllowBlank(true);
        relmonrange.setValue(0);
        dateoptions.add(new FieldLabel(relmonrange, "Relative Month Count"), new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        relmonrange.addSelectionHandler(new SelectionHandler<Integer>() {
            @Override
            public void onSelection(SelectionEvent<Integer> event)
            {
                performMonthParameter(relmont, relmontx, relmonrange, bkpcrigen);
            }
        });
        tg3.addValueChangeHandler(new ValueChangeHandler<HasValue<Boolean>>() {
            @Override
            public void onValueChange(ValueChangeEvent<HasValue<Boolean>> event)
            {
                if ((relmont.getValue().booleanValue() == false) && (relmontx.getValue().booleanValue() == false))
                {
                    relmonrange.setEnabled(false);
                }
                else
                {
                    relmonrange.setEnabled(true);
                }
            }
        });

        final VerticalLayoutContainer specdateops = new VerticalLayoutContainer();
        specdateops.setBorders(true);

        // Picker-only date fields. Any change rebuilds both -sdate and -edate from the current
        // values.
        final DateField startdate = new DateField();
        startdate.setEditable(false);
        startdate.setSize("75", "15");
        specdateops.add(new FieldLabel(startdate, "Start Date"), new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        final DateField enddate = new DateField();
        enddate.setEditable(false);
        enddate.setSize("75", "15");
        specdateops.add(new FieldLabel(enddate, "End Date"), new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        startdate.addValueChangeHandler(new ValueChangeHandler<Date>()
        {
            @Override
            public void onValueChange(ValueChangeEvent<Date> event)
            {
                processDateChange(startdate, enddate, bkpcrigen);
            }
        });
        enddate.addValueChangeHandler(new ValueChangeHandler<Date>()
        {
            @Override
            public void onValueChange(ValueChangeEvent<Date> event)
            {
                processDateChange(startdate, enddate, bkpcrigen);
            }
        });
        VerticalLayoutContainer dayscont = new VerticalLayoutContainer();
        // The day count allows 1 to 12 and starts at 0.
        SpinnerField<Integer> daysearch = new SpinnerField<Integer>(new NumberPropertyEditor.IntegerPropertyEditor());
        daysearch.setIncrement(1);
        daysearch.setMinValue(1);
        daysearch.setMaxValue(12);
        daysearch.setSize("75", "15");
        daysearch.setAllowDecimals(false);
        daysearch.setAllowBlank(true);
        daysearch.setValue(0);
        dayscont.add(new FieldLabel(daysearch, "Day Count"), new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        dayscont.setBorders(true);
        daysearch.addSelectionHandler(new SelectionHandler<Integer>()
        {
            @Override
            public void onSelection(SelectionEvent<Integer> event)
            {
                // Replaces the first -nday option with the spinner's value, so "-first -nday 3"
                // spun to 4 becomes "-first  -nday 4", with a double space a later edit collapses.
                // With null text it becomes "-nday 4".
                String curcri = bkpcrigen.getCurrentValue();
                if (curcri != null)
                {
                    curcri = curcri.replaceAll("  ", " ");
                    curcri = curcri.trim();
                    String ndayregex = "-nday\\s\\d+";
                    RegExp regExp = RegExp.compile(ndayregex);
                    MatchResult matcher = regExp.exec(curcri);
                    if (matcher != null)
                    {
                        curcri = regExp.replace(curcri, "");
                    }
                    curcri = curcri + " -nday " + daysearch.getCurrentValue();
                    bkpcrigen.setValue(curcri);
                }
                else
                {
                    bkpcrigen.setValue("-nday " + daysearch.getCurrentValue());
                }
            }
        });
        tg2.addValueChangeHandler(new ValueChangeHandler<HasValue<Boolean>>()
        {
            @Override
            public void onValueChange(ValueChangeEvent<HasValue<Boolean>> event)
            {
                // Each choice removes the other two panels from the row and adds its own;
                // removeFromParent on an unattached panel does nothing. The handler also removes
                // the first occurrence of each option the chosen mode does not use. Relative drops
                // -nday, -sdate and -edate. Specific drops -nday, -rday, -rmonth and -rmonthx.
                // Days drops -rday, -rmonth, -rmonthx, -sdate and -edate.
                ToggleGroup group = (ToggleGroup) event.getSource();
                Radio radio = (Radio) group.getValue();
                String curcri = bkpcrigen.getCurrentValue();
                if (radio.getBoxLabel().equals("Relative"))
                {
                    specdateops.removeFromParent();
                    dayscont.removeFromParent();
                    subdaterangehp.add(dateoptions);
                    if (curcri != null)
                    {
                        String ndayregex = "-nday\\s\\d+";
                        RegExp regExp = RegExp.compile(ndayregex);
                        MatchResult matcher = regExp.exec(curcri);
                        if (matcher != null)
                        {
                            curcri = regExp.replace(curcri, "");
                        }
                        String sdateregex = "-sdate \\d{4}\\-\\d+\\-\\d+";
                        RegExp regExp2 = RegExp.compile(sdateregex);
                        MatchResult matcher2 = regExp2.exec(curcri);
                        if (matcher2 != null)
                        {
                            curcri = regExp2.replace(curcri, "");
                        }
                        String edateregex = "-edate \\d{4}\\-\\d+\\-\\d+";
                        RegExp regExp3 = RegExp.compile(edateregex);
                        MatchResult matcher3 = regExp3.exec(curcri);
                        if (matcher3 != null)
                        {
                            curcri = regExp3.replace(curcri, "");
                        }
                        bkpcrigen.setValue(curcri);
                    }
                }
                else if (radio.getBoxLabel().equals("Specific"))
                {
                    dayscont.removeFromParent();
                    dateoptions.removeFromParent();
                    subdaterangehp.add(specdateops);
                    if (curcri != null)
                    {
                        String ndayregex = "-nday\\s\\d+";
                        RegExp regExp = RegExp.compile(ndayregex);
                        MatchResult matcher = regExp.exec(curcri);
                        if (matcher != null)
                        {
                            curcri = regExp.replace(curcri, "");
                        }
                        String regexwithrange = "-rday\\s\\d+\\-\\d+";
                        RegExp regExp1 = RegExp.compile(regexwithrange);
                        MatchResult matcher1 = regExp1.exec(curcri);
                        if (matcher1 != null)
                        {
                            curcri = regExp1.replace(curcri, "");
                        }
                        String regexwithoutrange = "-rday\\s\\d+";
                        RegExp regExp2 = RegExp.compile(regexwithoutrange);
                        MatchResult matcher2 = regExp2.exec(curcri);
                        if (matcher2 != null)
                        {
                            curcri = regExp2.replace(curcri, "");
                        }
                        String rmonregex = "-rmonth\\s\\d+";
                        RegExp regExp3 = RegExp.compile(rmonregex);
                        MatchResult matcher3 = regExp3.exec(curcri);
                        if (matcher3 != null)
                        {
                            curcri = regExp3.replace(curcri, "");
                        }
                        String rmonxregex = "-rmonthx\\s\\d+";
                        RegExp regExp4 = RegExp.compile(rmonxregex);
                        MatchResult matcher4 = regExp4.exec(curcri);
                        if (matcher4 != null)
                        {
                            curcri = regExp4.replace(curcri, "");
                        }
                        bkpcrigen.setValue(curcri);
                    }
                }
                else if (radio.getBoxLabel().equals("Days"))
                {
                    dateoptions.removeFromParent();
                    specdateops.removeFromParent();
                    subdaterangehp.add(dayscont);
                    String regexwithrange = "-rday\\s\\d+\\-\\d+";
                    RegExp regExp1 = RegExp.compile(regexwithrange);
                    MatchResult matcher1 = regExp1.exec(curcri);
                    if (matcher1 != null)
                    {
                        curcri = regExp1.replace(curcri, "");
                    }
                    String regexwithoutrange = "-rday\\s\\d+";
                    RegExp regExp2 = RegExp.compile(regexwithoutrange);
                    MatchResult matcher2 = regExp2.exec(curcri);
                    if (matcher2 != null)
                    {
                        curcri = regExp2.replace(curcri, "");
                    }
                    String rmonregex = "-rmonth\\s\\d+";
                    RegExp regExp3 = RegExp.compile(rmonregex);
                    MatchResult matcher3 = regExp3.exec(curcri);
                    if (matcher3 != null)
                    {
                        curcri = regExp3.replace(curcri, "");
                    }
                    String rmonxregex = "-rmonthx\\s\\d+";
                    RegExp regExp4 = RegExp.compile(rmonxregex);
                    MatchResult matcher4 = regExp4.exec(curcri);
                    if (matcher4 != null)
                    {
                        curcri = regExp4.replace(curcri, "");
                    }
                    String sdateregex = "-sdate \\d{4}\\-\\d+\\-\\d+";
                    RegExp regExp5 = RegExp.compile(sdateregex);
                    MatchResult matcher5 = regExp5.exec(curcri);
                    if (matcher5 != null)
                    {
                        curcri = regExp5.replace(curcri, "");
                    }
                    String edateregex = "-edate \\d{4}\\-\\d+\\-\\d+";
                    RegExp regExp6 = RegExp.compile(edateregex);
                    MatchResult matcher6 = regExp6.exec(curcri);
                    if (matcher6 != null)
                    {
                        curcri = regExp6.replace(curcri, "");
                    }
                    bkpcrigen.setValue(curcri);
                }
            }
        });

        // backup selection right 
        VerticalLayoutContainer rightbackup = new VerticalLayoutContainer();
        VerticalLayoutContainer innertopright = new VerticalLayoutContainer();
        FieldSet commoncriteria = new FieldSet();
        commoncriteria.setHeight("275");
        commoncriteria.setHeadingText("Backup Reduction Filters");
        commoncriteria.setCollapsible(false);
        commoncriteria.add(innertopright);
        rightbackup.add(commoncriteria);
        // Removal runs in list order, so "-first_F" is removed before "-first" could split it and
        // leave "_F". Choosing None removes the four options once more with replaceAll.
        final SimpleComboBox<String> firstlast = new SimpleComboBox<String>(new StringLabelProvider<String>());
        firstlast.setAllowBlank(false);
        firstlast.setTriggerAction(TriggerAction.ALL);
        firstlast.add("None");
        firstlast.add("-first_F");
        firstlast.add("-last_F");
        firstlast.add("-first");
        firstlast.add("-last");
        firstlast.setValue("None");
        firstlast.setEditable(false);
        innertopright.add(new FieldLabel(firstlast, "First or Last"), new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        firstlast.addSelectionHandler(new SelectionHandler<String>()
        {
            @Override
            public void onSelection(SelectionEvent<String> event)
            {
                String curcri = bkpcrigen.getCurrentValue();
                String curfirstlast = firstlast.getCurrentValue();
                List<String> alloption = firstlast.getStore().getAll();
                if (curcri != null)
                {
                    curcri = curcri.replaceAll("  ", " ");
                    curcri = curcri.trim();
                    for (String opt : alloption)
                    {
                        if (curcri.contains(opt))
                        {
                            curcri = curcri.replace(opt, "");
                        }
                    }
                }
                if (curcri != null)
                {
                    curcri = curcri.trim();
                    if (!curfirstlast.equals("None"))
                    {
                        curcri = curcri.trim() + " " + curfirstlast;
                        bkpcrigen.setValue(curcri);
                    }
                    else
                    {
                        curcri = curcri.replaceAll("-first_F", "");
                        curcri = curcri.replaceAll("-last_F", "");
                        curcri = curcri.replaceAll("-first", "");
                        curcri = curcri.replaceAll("-last", "");
                        bkpcrigen.setValue(curcri);
                    }
                }
                else
                {
                    if (!curfirstlast.equals("None"))
                    {
                        bkpcrigen.setValue(curfirstlast);
                    }
                }
            }
        });
        // Removes "-rtype " followed by any listed tag, then appends the chosen tag unless it is
        // "none". For example, "-first -rtype daily" becomes "-first -rtype weekly".
        final SimpleComboBox<String> rettagvalue = new SimpleComboBox<String>(new StringLabelProvider<String>());
        rettagvalue.setEditable(false);
        rettagvalue.setAllowBlank(false);
        rettagvalue.setTriggerAction(TriggerAction.ALL);
        rettagvalue.add("daily");
        rettagvalue.add("weekly");
        rettagvalue.add("monthly");
        rettagvalue.add("yearly");
        rettagvalue.add("none");
        rettagvalue.setValue("none");
        innertopright.add(new FieldLabel(rettagvalue, "Retention Tag"), new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        rettagvalue.addSelectionHandler(new SelectionHandler<String>()
        {
            @Override
            public void onSelection(SelectionEvent<String> event)
            {
                String curcri = bkpcrigen.getCurrentValue();
                String currettag = rettagvalue.getCurrentValue();
                List<String> alloption = rettagvalue.getStore().getAll();
                if (curcri != null)
                {
                    curcri = curcri.replaceAll("  ", " ");
                    curcri = curcri.trim();
                    for (String opt : alloption)
                    {
                        if (curcri.contains("-rtype " + opt))
                        {
                            curcri = curcri.replace("-rtype " + opt, "");
                        }
                    }
                }
                if (curcri != null)
                {
                    curcri = curcri.trim();
                    if (!currettag.equals("none"))
                    {
                        curcri = curcri.trim() + " -rtype " + currettag;
                        bkpcrigen.setValue(curcri);
                    }
                    else
                    {
                        for (String opt : alloption)
                        {
                            if (curcri.contains("-rtype " + opt))
                            {
                                curcri = curcri.replace("-rtype " + opt, "");
                            }
                        }
                        bkpcrigen.setValue(curcri);
                    }
                }
                else
                {
                    if (!currettag.equals("none"))
                    {
                        bkpcrigen.setValue("-rtype " + currettag);
                    }
                }
            }
        });
        HorizontalPanel hp4 = new HorizontalPanel();
        hp4.setWidth("100");
        // Either combo rebuilds the -week option from both values.
        final SimpleComboBox<String> daysoftheweek = new SimpleComboBox<String>(new StringLabelProvider<String>());
        daysoftheweek.setEditable(false);
        daysoftheweek.setAllowBlank(false);
        daysoftheweek.setTriggerAction(TriggerAction.ALL);
        daysoftheweek.add("None");
        daysoftheweek.add("sun");
        daysoftheweek.add("mon");
        daysoftheweek.add("tue");
        daysoftheweek.add("wed");
        daysoftheweek.add("thu");
        daysoftheweek.add("fri");
        daysoftheweek.add("sat");
        daysoftheweek.setValue("None");
        daysoftheweek.setSize("75", "15");
        daysoftheweek.setStyleName("margin-right-15px");
        hp4.add(new FieldLabel(daysoftheweek, "Days of Week"));
        final SimpleComboBox<String> specweek = new SimpleComboBox<String>(new StringLabelProvider<String>());
        specweek.setEditable(false);
        specweek.setAllowBlank(false);
        specweek.setTriggerAction(TriggerAction.ALL);
        specweek.add("None");
        specweek.add("0");
        specweek.add("1");
        specweek.add("2");
        specweek.add("3");
        specweek.add("4");
        specweek.add("5");
        specweek.setValue("None");
        specweek.setSize("75", "15");
        specweek.setStyleName("margin-right-15px");
        hp4.add(new FieldLabel(specweek, "Week Num"));
        daysoftheweek.addSelectionHandler(new SelectionHandler<String>()
        {
            @Override
            public void onSelection(SelectionEvent<String> event)
            {
                processWeekData(bkpcrigen, daysoftheweek, specweek);
            }
        });
        specweek.addSelectionHandler(new SelectionHandler<String>()
        {
            @Override
            public void onSelection(SelectionEvent<String> event)
            {
                processWeekData(bkpcrigen, daysoftheweek, specweek);
            }
        });
        innertopright.add(hp4, new VerticalLayoutData(1, -1, new Margins(5, 25, 5, 5)));
        HorizontalPanel hp5 = new HorizontalPanel();
        hp5.setWidth("100");
        // Each checkbox change rebuilds the -butype option from all three boxes.
        final CheckBox cod = new CheckBox();
        cod.setBoxLabel("COD");
        hp5.add(cod);
        final CheckBox mod = new CheckBox();
        mod.setBoxLabel("MOD");
        hp5.add(mod);
        final CheckBox nah = new CheckBox();
        nah.setBoxLabel("NAH");
        nah.addValueChangeHandler(new ValueChangeHandler<Boolean>()
        {

            @Override
            public void onValueChange(ValueChangeEvent<Boolean> event)
            {
                processBackupTypes(cod, mod, nah, bkpcrigen);
            }
        });
        mod.addValueChangeHandler(new ValueChangeHandler<Boolean>()
        {
            @Override
            public void onValueChange(ValueChangeEvent<Boolean> event)
            {
                processBackupTypes(cod, mod, nah, bkpcrigen);
            }
        });
        cod.addValueChangeHandler(new ValueChangeHandler<Boolean>()
        {
            @Override
            public void onValueChange(ValueChangeEvent<Boolean> event)
            {
                processBackupTypes(cod, mod, nah, bkpcrigen);
            }
        });
        hp5.add(nah);
        innertopright.add(new FieldLabel(hp5, "Include Backup"), new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        final TextField backname = new TextField();
        backname.setAllowBlank(true);
        backname.setEmptyText("Backup Name");
        backname.setWidth("100");
        backname.addKeyUpHandler(new KeyUpHandler()
        {

            @Override
            public void onKeyUp(KeyUpEvent event)
            {
                // Replaces the first -gname option with the current text in quotes on every key
                // release, so typing "wk" ends with -gname "wk". The quoted part must contain only
                // word characters, whitespace, digits and hyphens for a later edit to find it.
                String curcri = bkpcrigen.getCurrentValue();
                if (curcri != null)
                {
                    curcri = curcri.replaceAll("  ", " ");
                    curcri = curcri.trim();
                    String butyperegex = "-gname\\s\"[\\w\\s\\d\\-]+\"";
                    RegExp regExp = RegExp.compile(butyperegex);
                    MatchResult matcher = regExp.exec(curcri);
                    if (matcher != null)
                    {
                        curcri = regExp.replace(curcri, "");
                    }
                    if (backname.getCurrentValue() != null)
                    {
                        curcri = curcri + " -gname " + "\"" + backname.getCurrentValue() + "\"";
                        bkpcrigen.setValue(curcri);
                    }
                    else
                    {
                        bkpcrigen.setValue(curcri);
                    }
                }
                else
                {
                    if (backname.getCurrentValue() != null)
                    {
                        bkpcrigen.setValue("-gname " + "\"" + backname.getCurrentValue() + "\"");
                    }
                    else
                    {
                        bkpcrigen.setValue(curcri);
                    }
                }
            }

        });
        innertopright.add(new FieldLabel(backname, "Label/Name Field String"), new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        hp.add(rightbackup);
        backupselectionpanel.add(hp);
        bkselmainlayout.add(backupselectionpanel);
        bkselmainlayout.add(new FieldLabel(bkpcrigen, "Selection Command "), new VerticalLayoutData(1, -1, new Margins(5, 50, 10, 5)));
        select_criteria_cp.add(bkselmainlayout);

        ContentPanel migrate_criteria_cp = new ContentPanel(appearance);
        migrate_criteria_cp.setHeadingText("Backup Migration Criteria");
        migrate_criteria_cp.getHeader().setId("navbar");
        migrate_criteria_cp.getHeader().setStyleName("paddedText");
        migrate_criteria_cp.getHeader().setHeight(banner_height - 5);

        final VerticalLayoutContainer bottomlayoutmain = new VerticalLayoutContainer();
        final FramedPanel backupmigrationpanel = new FramedPanel();
        backupmigrationpanel.setHeaderVisible(false);
        backupmigrationpanel.setHeadingText("Backup Migration Criteria");
        final HorizontalPanel bthp = new HorizontalPanel();
        bthp.setWidth("100");
        // staging criteria fields 
        FieldSet stagecri = new FieldSet();
        stagecri.setHeight("270");
        stagecri.setHeadingText("Data Staging Criteria");
        stagecri.setCollapsible(false);
        final VerticalLayoutContainer btleftbackup = new VerticalLayoutContainer();
        stagecri.add(btleftbackup);
        bthp.add(stagecri);
        HorizontalPanel hp6 = new HorizontalPanel();
        hp6.setWidth("100");
        // BOTH appends nothing; the other choices append their token after all three options are
        // removed. Passing true to setValue fires value-change events.
        final SimpleComboBox<String> stageortape = new SimpleComboBox<String>(new StringLabelProvider<String>());
        stageortape.setEditable(false);
        stageortape.setAllowBlank(false);
        stageortape.setTriggerAction(TriggerAction.ALL);
        stageortape.add("BOTH");
        stageortape.add("-stageonly");
        stageortape.add("-tapeonly");
        stageortape.setValue("BOTH");
        stageortape.setSize("75", "15");
        stageortape.setStyleName("margin-right-15px");
        hp6.add(new FieldLabel(stageortape, "Data Migration Action"));
        stageortape.addSelectionHandler(new SelectionHandler<String>()
        {
            @Override
            public void onSelection(SelectionEvent<String> event)
            {
                String curval = stageortape.getCurrentValue();
                List<String> alloption = stageortape.getStore().getAll();
                String mgcri = mgrcrigen.getCurrentValue();
                if (mgcri != null)
                {
                    mgcri = mgcri.replaceAll("  ", " ");
                    mgcri = mgcri.trim();
                    for (String opt : alloption)
                    {
                        if (mgcri.contains(opt))
                        {
                            mgcri = mgcri.replace(opt, "");
                        }
                    }
                }
                if (mgcri != null)
                {
                    mgcri = mgcri.trim();
                    if (!curval.equals("BOTH"))
                    {
                        mgcri = mgcri.trim() + " " + curval;
                        mgrcrigen.setValue(mgcri, true);
                    }
                    else
                    {
                        mgrcrigen.setValue(mgcri, true);
                    }
                }
                else
                {
                    if (!curval.equals("BOTH"))
                    {
                        mgrcrigen.setValue(curval, true);
                    }
                    else
                    {
                        mgrcrigen.setValue(mgcri, true);
                    }
                }
            }
        });
        // Same pattern as the migration action, with AUTO appending nothing.
        final SimpleComboBox<String> overriderecovery = new SimpleComboBox<String>(new StringLabelProvider<String>());
        overriderecovery.setEditable(false);
        overriderecovery.setAllowBlank(false);
        overriderecovery.setTriggerAction(TriggerAction.ALL);
        overriderecovery.add("AUTO");
        overriderecovery.add("-avtar");
        overriderecovery.add("-mccli");
        overriderecovery.setValue("AUTO");
        overriderecovery.setSize("75", "15");
        overriderecovery.addSelectionHandler(new SelectionHandler<String>()
        {
            @Override
            public void onSelection(SelectionEvent<String> event)
            {
                String curval = overriderecovery.getCurrentValue();
                List<String> alloption = overriderecovery.getStore().getAll();
                String mgcri = mgrcrigen.getCurrentValue();
                if (mgcri != null)
                {
                    mgcri = mgcri.replaceAll("  ", " ");
                    mgcri = mgcri.trim();
                    for (String opt : alloption)
                    {
                        if (mgcri.contains(opt))
                        {
                            mgcri = mgcri.replace(opt, "");
                        }
                    }
                }
                if (mgcri != null)
                {
                    mgcri = mgcri.trim();
                    if (!curval.equals("AUTO"))
                    {
                        mgcri = mgcri.trim() + " " + curval;
                        mgrcrigen.setValue(mgcri, true);
                    }
                    else
                    {
                        mgrcrigen.setValue(mgcri, true);
                    }
                }
                else
                {
                    if (!curval.equals("AUTO"))
                    {
                        mgrcrigen.setValue(curval, true);
                    }
                    else
                    {
                        mgrcrigen.setValue(mgcri, true);
                    }
                }
            }
        });
        overriderecovery.setStyleName("margin-right-15px");
        hp6.add(new FieldLabel(overriderecovery, "Recovery Method"));
        btleftbackup.add(hp6, new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        HorizontalPanel hp7 = new HorizontalPanel();
        hp7.setWidth("100");
        final SimpleComboBox<String> stageinc = new SimpleComboBox<String>(new StringLabelProvider<String>());
        stageinc.setEditable(false);
        stageinc.setAllowBlank(false);
        stageinc.setTriggerAction(TriggerAction.ALL);
        stageinc.add("FULL");
        stageinc.add("-inc");
        stageinc.setValue("FULL");
        stageinc.setSize("75", "15");
        // Handles FULL or -inc. All options are removed and the cleaned text written back first;
        // then -inc is appended or, for FULL, removed once more. With null text it starts from "",
        // so choosing -inc gives " -inc" with a leading space.
        stageinc.addSelectionHandler(new SelectionHandler<String>()
        {
            @Override
            public void onSelection(SelectionEvent<String> event)
            {
                String curval = stageinc.getCurrentValue();
                List<String> alloption = stageinc.getStore().getAll();
                String mgcri = mgrcrigen.getCurrentValue();
                if (mgcri != null)
                {
                    mgcri = mgcri.replaceAll("  ", " ");
                    mgcri = mgcri.replaceAll("   ", " ");
                    mgcri = mgcri.trim();
                    for (String opt : alloption)
                    {
                        if (mgcri.contains(opt))
                        {
                            mgcri = mgcri.replace(opt, "");
                        }
                    }
                    mgrcrigen.setValue(mgcri);
                }
                if (mgcri != null)
                {
                    mgcri = mgcri.trim();
                    if (!curval.equals("FULL"))
                    {
                        mgcri = mgcri.trim() + " " + curval;
                        mgrcrigen.setValue(mgcri);
                    }
                    else
                    {
                        mgcri = mgcri.replace("-inc", "");
                        mgrcrigen.setValue(mgcri);
                    }
                }
                else
                {
                    mgcri = "";
                    if (!curval.equals("FULL"))
                    {
                        mgcri = mgcri.trim() + " " + curval;
                        mgrcrigen.setValue(mgcri);
                    }
                    else
                    {
                        mgcri = mgcri.replace("-inc", "");
                        mgrcrigen.setValue(mgcri);
                    }
                }
            }
        });
        stageinc.setStyleName("margin-right-15px");
        hp7.add(new FieldLabel(stageinc, "Staging Method"));
        // Archive format. Its handler further down replaces a -archive option.
        final SimpleComboBox<String> archive = new SimpleComboBox<String>(new StringLabelProvider<String>());
        archive.setAllowBlank(false);
        archive.setTriggerAction(TriggerAction.ALL);
        archive.add("No");
        archive.add("tar");
        archive.add("pax");
        archive.add("tarcomp");
        archive.add("paxcomp");
        archive.setValue("No");
        archive.setSize("75", "15");
        archive.setEditable(false);
        archive.setStyleName("margin-right-15px");
        hp7.add(new FieldLabel(archive, "As an Archive"));
        btleftbackup.add(hp7, new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));

        final SimpleComboBox<String> purgestagedata = new SimpleComboBox<String>(new StringLabelProvider<String>());
        purgestagedata.setEditable(false);
        purgestagedata.setAllowBlank(false);
        purgestagedata.setTriggerAction(TriggerAction.ALL);
        purgestagedata.add("N/A");
        purgestagedata.add("-purge");
        purgestagedata.add("-PURGE");
        purgestagedata.setValue("N/A");
        purgestagedata.setSize("75", "15");
        purgestagedata.addSelectionHandler(new SelectionHandler<String>()
        {
            @Override
            public void onSelection(SelectionEvent<String> event)
            {
                // Purge options go through generalRegexParser, where N/A appends nothing.
                String curval = purgestagedata.getCurrentValue();
                List<String> alloption = purgestagedata.getStore().getAll();
                generalRegexParser(mgrcrigen, curval, alloption);
            }
        });
        btleftbackup.add(new FieldLabel(purgestagedata, "Purge Migrated Backups-ID(s)"), new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));

        // Cloud expiry takes one of three forms: a fixed date, a time period with optional
        // rounding, or a purge flag. The radio chosen decides whether the date field or the period
        // fields are enabled.
        final VerticalLayoutContainer expirypanel = new VerticalLayoutContainer();
        FieldSet expcri = new FieldSet();
        expcri.setHeight("95");
        expcri.setHeadingText("Cloud Expiry Date");
        expcri.setCollapsible(false);
        expcri.add(expirypanel);
        btleftbackup.add(expcri);
        HorizontalPanel hp13 = new HorizontalPanel();
        final Radio fixeddate = new Radio();
        fixeddate.setBoxLabel("Expiry Fixed Date");
        hp13.add(fixeddate);
        final Radio period = new Radio();
        period.setBoxLabel("By Time Period");
        hp13.add(period);
        final CheckBox round = new CheckBox();
        round.setBoxLabel("Round");
        hp13.add(round);
        HorizontalPanel hp131 = new HorizontalPanel();
        final Radio cldatapurge = new Radio();
        cldatapurge.setBoxLabel("Cloud-Data-Purge");
        hp131.add(cldatapurge);
        expirypanel.add(hp13, new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        expirypanel.add(hp131, new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        HorizontalPanel hp14 = new HorizontalPanel();
        final DateField date = new DateField();
        final SimpleComboBox<String> fields = new SimpleComboBox<String>(new StringLabelProvider<String>());
        final NumberField<Integer> numfield = new NumberField<Integer>(new NumberPropertyEditor.IntegerPropertyEditor());
        // Rounding re-runs the period rule even in fixed-date mode; with no valid period it writes
        // nothing.
        round.addValueChangeHandler(new ValueChangeHandler<Boolean>()
        {
            @Override
            public void onValueChange(ValueChangeEvent<Boolean> event)
            {
                processExpiryField(date, fields, numfield, "field", round.getValue(), mgrcrigen);
            }
        });
        date.setSize("100", "15");
        date.setEnabled(false);
        hp14.add(date);
        // A date pick rebuilds the -expire option as a fixed date.
        date.addValueChangeHandler(new ValueChangeHandler<Date>()
        {
            @Override
            public void onValueChange(ValueChangeEvent<Date> event)
            {
                processExpiryField(date, fields, numfield, "date", round.getValue(), mgrcrigen);
            }
        });
        fields.setAllowBlank(false);
        fields.setTriggerAction(TriggerAction.ALL);
        fields.add("N/A");
        fields.add("days");
        fields.add("weeks");
        fields.add("months");
        fields.add("years");
        fields.setSize("75", "15");
        fields.setValue("N/A");
        fields.setEnabled(false);
        // A unit choice, and below each count keystroke, rebuild the -expire option as a period.
        fields.addSelectionHandler(new SelectionHandler<String>()
        {
            @Override
            public void onSelection(SelectionEvent<String> event)
            {
                processExpiryField(date, fields, numfield, "field", round.getValue(), mgrcrigen);
            }
        });

        hp14.add(fields);
        hp14.add(new Label("Period Count"));
        numfield.setWidth("50");
        numfield.setEnabled(false);
        numfield.addKeyUpHandler(new KeyUpHandler()
        {
            @Override
            public void onKeyUp(KeyUpEvent event)
            {
                processExpiryField(date, fields, numfield, "field", round.getValue(), mgrcrigen);
            }
        });
        hp14.add(numfield);
        expirypanel.add(hp14, new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        ToggleGroup tg5 = new ToggleGroup();
        tg5.add(fixeddate);
        tg5.add(period);
        tg5.add(cldatapurge);
        tg5.addValueChangeHandler(new ValueChangeHandler<HasValue<Boolean>>() {
            @Override
            public void onValueChange(ValueChangeEvent<HasValue<Boolean>> event)
            {
                // Any radio change removes -clouddatapurge and the first -expire option, and only
                // Cloud-Data-Purge adds the flag back. Switching modes therefore clears the old
                // expiry until a new value is entered. Null text is treated as "".
                ToggleGroup group = (ToggleGroup) event.getSource();
                Radio radio = (Radio) group.getValue();
                String curcri = mgrcrigen.getCurrentValue();
                if (curcri == null)
                {
                    curcri = "";
                }
                if (radio.getBoxLabel().equals("Expiry Fixed Date"))
                {
                    date.setEnabled(true);
                    fields.setEnabled(false);
                    numfield.setEnabled(false);
                    curcri = curcri.replaceAll("-clouddatapurge", "");
                }
                else if (radio.getBoxLabel().equals("By Time Period"))
                {
                    date.setEnabled(false);
                    fields.setEnabled(true);
                    numfield.setEnabled(true);
                    curcri = curcri.replaceAll("-clouddatapurge", "");
                }
                else if (radio.getBoxLabel().equals("Cloud-Data-Purge"))
                {
                    curcri = curcri.replaceAll("-clouddatapurge", "");
                    curcri = curcri + " -clouddatapurge";
                }
                if (curcri != null)
                {
                    curcri = curcri.replaceAll("  ", " ");
                    curcri = curcri.trim();
                    String butyperegex = "-expire\\s[\\w\\_]+";
                    RegExp regExp = RegExp.compile(butyperegex);
                    MatchResult matcher = regExp.exec(curcri);
                    if (matcher != null)
                    {
                        curcri = regExp.replace(curcri, "");
                    }
                    mgrcrigen.setValue(curcri.trim());
                }
            }
        });

        HorizontalPanel hp18 = new HorizontalPanel();
        final Radio savefs = new Radio();
        savefs.setBoxLabel("savefs");
        savefs.setValue(false);
        hp18.add(savefs);
        // Preset to match the server-initiated radio, which starts selected. This runs before any
        // control can fire, so the migration command starts as "-server".
        mgrcrigen.setValue("-server");
        final Radio saveonly = new Radio();
        saveonly.setBoxLabel("save");
        hp18.add(saveonly);
        final Radio serverInit = new Radio();
        serverInit.setBoxLabel("server-initiated");
        serverInit.setValue(true);
        hp18.add(serverInit);
        ToggleGroup tg8 = new ToggleGroup();
        tg8.add(savefs);
        tg8.add(saveonly);
        tg8.add(serverInit);
        // savefs removes both flags, save swaps -server for -nwksave, and server-initiated swaps
        // -nwksave for -server. For example, "-server" becomes "-nwksave" after choosing save and
        // trimming.
        tg8.addValueChangeHandler(new ValueChangeHandler<HasValue<Boolean>>() {
            @Override
            public void onValueChange(ValueChangeEvent<HasValue<Boolean>> event)
            {
                ToggleGroup group = (ToggleGroup) event.getSource();
                Radio radio = (Radio) group.getValue();
                String curcri = mgrcrigen.getCurrentValue();
                if (curcri == null)
                {
                    curcri = "";
                }
                if (radio.getBoxLabel().equals("savefs"))
                {
                    curcri = curcri.replaceAll("-nwksave", "");
                    curcri = curcri.replaceAll("-server", "");
                }
                else if (radio.getBoxLabel().equals("save"))
                {
                    curcri = curcri.replaceAll("-server", "");
                    curcri = curcri + " -nwksave ";
                }
                else if (radio.getBoxLabel().equals("server-initiated"))
                {
                    curcri = curcri.replaceAll("-nwksave", "");
                    curcri = curcri + " -server ";
                }
                curcri = curcri.replaceAll("  ", " ");
                curcri = curcri.trim();
                mgrcrigen.setValue(curcri);
            }
        });

        btleftbackup.add(new FieldLabel(hp18, "Networker-Export-Method"), new VerticalLayoutData(1, -1, new Margins(5, 5, 1, 5)));
        VerticalLayoutContainer btrightbackup = new VerticalLayoutContainer();
        FieldSet othercri = new FieldSet();
        othercri.setHeight("265");
        othercri.setHeadingText("General Criteria");
        othercri.setCollapsible(false);
        othercri.add(btrightbackup);
        bthp.add(othercri);
        HorizontalPanel hp8 = new HorizontalPanel();
        hp8.setWidth("100");
        final SimpleComboBox<String> insuserdata = new SimpleComboBox<String>(new StringLabelProvider<String>());
        insuserdata.setEditable(false);
        insuserdata.setAllowBlank(false);
        insuserdata.setTriggerAction(TriggerAction.ALL);
        insuserdata.add("No");
        insuserdata.add("Yes");
        insuserdata.setSize("75", "15");
        insuserdata.setValue("No");
        insuserdata.setStyleName("margin-right-15px");
        hp8.add(new FieldLabel(insuserdata, "Staging Path Suffix"));
        final TextField pathvar = new TextField();
        pathvar.setEmptyText("Path name to be appended");
        pathvar.setAllowBlank(false);
        pathvar.setEnabled(false);
        pathvar.setStyleName("margin-right-15px");
        pathvar.addKeyUpHandler(new KeyUpHandler()
        {
            @Override
            public void onKeyUp(KeyUpEvent event)
            {
                // Replaces the first -path option with the typed suffix in quotes. The quoted part
                // may contain word characters, whitespace, digits, slashes and colons.
                String curcri = mgrcrigen.getCurrentValue();
                if (curcri != null)
                {
                    GWT.log("Migration Criteria is empty...");
                    curcri = curcri.replaceAll("  ", " ");
                    curcri = curcri.trim();
                    String butyperegex = "-path\\s\"[\\w\\s\\d/:]+\"";
                    RegExp regExp = RegExp.compile(butyperegex);
                    MatchResult matcher = regExp.exec(curcri);
                    if (matcher != null)
                    {
                        curcri = regExp.replace(curcri, "");
                    }
                    if (pathvar.getCurrentValue() != null)
                    {
                        curcri = curcri + " -path " + "\"" + pathvar.getCurrentValue() + "\"";
                        mgrcrigen.setValue(curcri);
                    }
                    else
                    {
                        mgrcrigen.setValue(curcri);
                    }
                }
                else
                {
                    if (pathvar.getCurrentValue() != null)
                    {
                        mgrcrigen.setValue("-path " + "\"" + pathvar.getCurrentValue() + "\"");
                    }
                    else
                    {
                        mgrcrigen.setValue(curcri);
                    }
                }
            }
        });
        insuserdata.addSelectionHandler(new SelectionHandler<String>()
        {
            @Override
            public void onSelection(SelectionEvent<String> event)
            {
                // Yes enables the path box. No removes the first -path option and clears and
                // disables the box.
                String curval = insuserdata.getCurrentValue();
                if (!curval.equals("No"))
                {
                    pathvar.setEnabled(true);
                }
                else
                {
                    String mgcri = mgrcrigen.getCurrentValue();
                    mgcri = clearRegex("-path\\s\"[\\w\\s\\d/:]+\"", mgcri);
                    mgrcrigen.setValue(mgcri);
                    pathvar.setValue("");
                    pathvar.setEnabled(false);
                }
            }
        });
        hp8.add(pathvar);
        btrightbackup.add(hp8, new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));

        HorizontalPanel hp11 = new HorizontalPanel();
        final SimpleComboBox<String> postscript = new SimpleComboBox<String>(new StringLabelProvider<String>());
        postscript.setAllowBlank(false);
        postscript.setTriggerAction(TriggerAction.ALL);
        postscript.add("No");
        postscript.add("Yes");
        postscript.setValue("No");
        postscript.setSize("75", "15");
        postscript.setEditable(false);
        postscript.setStyleName("margin-right-15px");
        hp11.add(new FieldLabel(postscript, "Post Migration User Script"));
        // Parameter choices. The preset "N/A" is not in the list and means no -upst option.
        final SimpleComboBox<String> postscriptparams = new SimpleComboBox<String>(new StringLabelProvider<String>());
        postscriptparams.setEditable(false);
        postscriptparams.setEnabled(false);
        postscriptparams.setAllowBlank(false);
        postscriptparams.setTriggerAction(TriggerAction.ALL);
        postscriptparams.add("FORMAT-E");
        postscriptparams.add("FORMAT-F");
        postscriptparams.add("FORMAT-G");
        postscriptparams.add("FORMAT-H");
        postscriptparams.add("FORMAT-I");
        postscriptparams.add("FORMAT-J");
        postscriptparams.add("FORMAT-K");
        postscriptparams.add("FORMAT-L");
        postscriptparams.add("FORMAT-M");
        postscriptparams.add("FORMAT-N");
        postscriptparams.add("FORMAT-O");
        postscriptparams.add("FORMAT-P");
        postscriptparams.add("FORMAT-Q");
        postscriptparams.add("FORMAT-R");
        postscriptparams.add("FORMAT-S");
        postscriptparams.add("FORMAT-T");
        postscriptparams.add("FORMAT-U");
        postscriptparams.add("FORMAT-V");
        postscriptparams.add("FORMAT-W");
        postscriptparams.add("FORMAT-X");
        postscriptparams.add("FORMAT-Y");
        postscriptparams.add("FORMAT-Z");
        postscriptparams.setValue("N/A");
        postscriptparams.setSize("150", "15");
        postscriptparams.setStyleName("margin-right-15px");
        hp11.add(postscriptparams);
        postscript.addSelectionHandler(new SelectionHandler<String>()
        {
            @Override
            public void onSelection(SelectionEvent<String> event)
            {
                // No removes "-upst " followed by any listed parameter and resets the parameter
                // box to N/A and disabled. Yes only enables the box; the command changes when a
                // parameter is picked.
                String curval = postscript.getCurrentValue();
                if (curval.equals("No"))
                {
                    List<String> alloption = postscriptparams.getStore().getAll();
                    String mgcri = mgrcrigen.getCurrentValue();
                    if (mgcri != null)
                    {
                        mgcri = mgcri.replaceAll("  ", " ");
                        mgcri = mgcri.trim();
                        for (String opt : alloption)
                        {
                            if (mgcri.contains("-upst " + opt))
                            {
                                mgcri = mgcri.replace("-upst " + opt, "");
                            }
                        }
                    }
                    mgrcrigen.setValue(mgcri);
                    postscriptparams.setValue("N/A");
                    postscriptparams.setEnabled(false);
                }
                else
                {
                    postscriptparams.setEnabled(true);
                }
            }
        });
        postscriptparams.addSelectionHandler(new SelectionHandler<String>()
        {
            @Override
            public void onSelection(SelectionEvent<String> event)
            {
                // Removes any "-upst <param>" and appends the chosen one. Picking FORMAT-F in
                // "-server -upst FORMAT-E" gives "-server -upst FORMAT-F".
                String curval = postscriptparams.getCurrentValue();
                List<String> alloption = postscriptparams.getStore().getAll();
                String mgcri = mgrcrigen.getCurrentValue();
                if (mgcri != null)
                {
                    mgcri = mgcri.replaceAll("  ", " ");
                    mgcri = mgcri.trim();
                    for (String opt : alloption)
                    {
                        if (mgcri.contains("-upst " + opt))
                        {
                            mgcri = mgcri.replace("-upst " + opt, "");
                        }
                    }
                }
                if (mgcri != null)
                {
                    mgcri = mgcri.trim();
                    if (!curval.equals("N/A"))
                    {
                        mgcri = mgcri.trim() + " -upst " + curval;
                        mgrcrigen.setValue(mgcri);
                    }
                    else
                    {
                        mgrcrigen.setValue(mgcri);
                    }
                }
                else
                {
                    if (!curval.equals("N/A"))
                    {
                        mgrcrigen.setValue("-upst " + curval, true);
                    }
                    else
                    {
                        mgrcrigen.setValue(mgcri);
                    }
                }
            }
        });
        btrightbackup.add(hp11, new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        HorizontalPanel hp9 = new HorizontalPanel();
        hp9.setWidth("100");
        final SimpleComboBox<String> overridetapepolicy = new SimpleComboBox<String>(new StringLabelProvider<String>());
        overridetapepolicy.setEditable(false);
        overridetapepolicy.setAllowBlank(false);
        overridetapepolicy.setTriggerAction(TriggerAction.ALL);
        overridetapepolicy.add("No");
        overridetapepolicy.add("Yes");
        overridetapepolicy.setValue("No");
        overridetapepolicy.setSize("75", "15");
        overridetapepolicy.setStyleName("margin-right-15px");
        hp9.add(new FieldLabel(overridetapepolicy, "Export Policy Name Override"));
        final TextField tapepolicyname = new TextField();
        tapepolicyname.setEmptyText("Tape Policy Name");
        tapepolicyname.setEnabled(false);
        tapepolicyname.setStyleName("margin-right-15px");
        tapepolicyname.addKeyUpHandler(new KeyUpHandler()
        {
            @Override
            public void onKeyUp(KeyUpEvent event)
            {
                // Replaces the first -tpolicy option with the typed name in quotes. The quoted
                // part may contain word characters, whitespace and digits.
                String curcri = mgrcrigen.getCurrentValue();
                if (curcri != null)
                {
                    curcri = curcri.replaceAll("  ", " ");
                    curcri = curcri.trim();
                    String butyperegex = "-tpolicy\\s\"[\\w\\s\\d]+\"";
                    RegExp regExp = RegExp.compile(butyperegex);
                    MatchResult matcher = regExp.exec(curcri);
                    if (matcher != null)
                    {
                        curcri = regExp.replace(curcri, "");
                    }
                    if (tapepolicyname.getCurrentValue() != null)
                    {
                        curcri = curcri + " -tpolicy " + "\"" + tapepolicyname.getCurrentValue() + "\"";
                        mgrcrigen.setValue(curcri);
                    }
                    else
                    {
                        mgrcrigen.setValue(curcri);
                    }
                }
                else
                {
                    if (tapepolicyname.getCurrentValue() != null)
                    {
                        mgrcrigen.setValue("-tpolicy " + "\"" + tapepolicyname.getCurrentValue() + "\"");
                    }
                    else
                    {
                        mgrcrigen.setValue(curcri);
                    }
                }
            }
        });
        hp9.add(tapepolicyname);
        overridetapepolicy.addSelectionHandler(new SelectionHandler<String>()
        {
            @Override
            public void onSelection(SelectionEvent<String> event)
            {
                // No removes the first -tpolicy option and clears and disables the name box. Yes
                // enables the box.
                String curval = overridetapepolicy.getCurrentValue();
                if (curval.equals("No"))
                {
                    String mgcri = mgrcrigen.getCurrentValue();
                    mgcri = clearRegex("-tpolicy\\s\"[\\w\\s\\d]+\"", mgcri);
                    mgrcrigen.setValue(mgcri);
                    tapepolicyname.setValue("");
                    tapepolicyname.setEnabled(false);
                }
                else
                {
                    tapepolicyname.setEnabled(true);
                }

            }
        });

        HorizontalPanel hp12 = new HorizontalPanel();
        final SimpleComboBox<String> incdel = new SimpleComboBox<String>(new StringLabelProvider<String>());
        incdel.setEditable(false);
        incdel.setAllowBlank(false);
        incdel.setTriggerAction(TriggerAction.ALL);
        incdel.add("No");
        incdel.add("INCLUDE");
        incdel.add("EXCLUDE");
        incdel.setValue("No");
        incdel.setSize("75", "15");
        incdel.setStyleName("margin-right-15px");
        hp12.add(new FieldLabel(incdel, "Folder Include or Exclude"));
        final TextField incdelparams = new TextField();
        incdelparams.setEmptyText("Folder Include or Excludes");
        incdelparams.setEnabled(false);
        incdelparams.setStyleName("margin-right-15px");
        hp12.add(incdelparams);
        incdelparams.addKeyUpHandler(new KeyUpHandler()
        {
            @Override
            public void onKeyUp(KeyUpEvent event)
            {
                // Each key release rebuilds the folder option from the combo and the box.
                processFolderPath(mgrcrigen, incdel, incdelparams);
            }
        });
        incdel.addSelectionHandler(new SelectionHandler<String>()
        {
            @Override
            public void onSelection(SelectionEvent<String> event)
            {
                // No removes the first -data and the first -xdata option, then clears and disables
                // the path box. INCLUDE or EXCLUDE enable the box and rebuild the option at once,
                // so switching between them swaps -data and -xdata for the current path.
                String curval = incdel.getCurrentValue();
                if (curval.equals("No"))
                {
                    String curcri = mgrcrigen.getCurrentValue();
                    curcri = clearRegex("-data\\s\"[\\w\\s\\d\\/:]+\"", curcri);
                    curcri = clearRegex("-xdata\\s\"[\\w\\s\\d\\/:]+\"", curcri);
                    mgrcrigen.setValue(curcri);
                    incdelparams.setValue("");
                    incdelparams.setEnabled(false);
                }
                else
                {
                    incdelparams.setEnabled(true);
                    processFolderPath(mgrcrigen, incdel, incdelparams);
                }
            }
        });
        btrightbackup.add(hp12, new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        btrightbackup.add(hp9, new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        HorizontalPanel hp10 = new HorizontalPanel();
        hp10.setWidth("100");
        final SimpleComboBox<String> metadata = new SimpleComboBox<String>(new StringLabelProvider<String>());
        metadata.setAllowBlank(false);
        metadata.setEditable(false);
        metadata.setTriggerAction(TriggerAction.ALL);
        metadata.add("No");
        metadata.add("txt");
        metadata.add("xml");
        metadata.add("txtcomp");
        metadata.add("xmlcomp");
        metadata.setValue("No");
        metadata.setSize("75", "15");
        btrightbackup.add(hp10, new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        btrightbackup.add(new FieldLabel(metadata, "Include Meta Data Listing"), new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        final TextField cusavtar = new TextField();
        cusavtar.setEmptyText("Custom Avtar Flags");
        cusavtar.setEnabled(true);
        cusavtar.addKeyUpHandler(new KeyUpHandler()
        {
            @Override
            public void onKeyUp(KeyUpEvent event)
            {
                // Replaces the first -avflags option with the typed flags in quotes. The quoted
                // part may contain word characters, whitespace, digits, slashes, colons, equals
                // signs and single quotes.
                String curcri = mgrcrigen.getCurrentValue();
                if (curcri != null)
                {
                    curcri = curcri.replaceAll("  ", " ");
                    curcri = curcri.trim();
                    String butyperegex = "-avflags\\s\"[\\w\\s\\d/:=']+\"";
                    RegExp regExp = RegExp.compile(butyperegex);
                    MatchResult matcher = regExp.exec(curcri);
                    if (matcher != null)
                    {
                        curcri = regExp.replace(curcri, "");
                    }
                    if (cusavtar.getCurrentValue() != null)
                    {
                        curcri = curcri + " -avflags " + "\"" + cusavtar.getCurrentValue() + "\"";
                        mgrcrigen.setValue(curcri);
                    }
                    else
                    {
                        mgrcrigen.setValue(curcri);
                    }
                }
                else
                {
                    if (cusavtar.getCurrentValue() != null)
                    {
                        GWT.log("Migration Criteria is NOT Empty...");
                        mgrcrigen.setValue("-avflags  " + "\"" + cusavtar.getCurrentValue() + "\"");
                    }
                    else
                    {
                        mgrcrigen.setValue(curcri);
                    }
                }
            }
        });
        btrightbackup.add(new FieldLabel(cusavtar, "Custom Avtar Flags"), new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));
        metadata.addSelectionHandler(new SelectionHandler<String>()
        {
            @Override
            public void onSelection(SelectionEvent<String> event)
            {
                // Removes the first "-Metadata <word>" and appends the chosen format unless it is
                // No. For example, "-server -Metadata txt" becomes "-server -Metadata xml".
                String curcri = mgrcrigen.getCurrentValue();
                String currmtdt = metadata.getCurrentValue();
                if (curcri != null)
                {
                    curcri = curcri.replaceAll("  ", " ");
                    curcri = curcri.trim();
                    String butyperegex = "-Metadata\\s[\\w]+";
                    RegExp regExp = RegExp.compile(butyperegex);
                    MatchResult matcher = regExp.exec(curcri);
                    if (matcher != null)
                    {
                        curcri = regExp.replace(curcri, "");
                    }
                    mgrcrigen.setValue(curcri);
                }
                if (curcri != null)
                {
                    curcri = curcri.trim();
                    if (!currmtdt.equals("No"))
                    {
                        curcri = curcri.trim() + " -Metadata " + currmtdt;
                        mgrcrigen.setValue(curcri);
                    }
                    else
                    {
                        mgrcrigen.setValue(curcri);
                    }
                }
                else
                {
                    if (!currmtdt.equals("No"))
                    {
                        mgrcrigen.setValue("-Metadata " + currmtdt);
                    }
                    else
                    {
                        mgrcrigen.setValue(curcri);
                    }
                }
            }
        });
        archive.addSelectionHandler(new SelectionHandler<String>()
        {
            @Override
            public void onSelection(SelectionEvent<String> event)
            {
                // Same rule for "-archive <word>": "-server -archive tar" becomes "-server
                // -archive paxcomp".
                String curcri = mgrcrigen.getCurrentValue();
                String currmtdt = archive.getCurrentValue();
                if (curcri != null)
                {
                    curcri = curcri.replaceAll("  ", " ");
                    curcri = curcri.trim();
                    String butyperegex = "-archive\\s[\\w]+";
                    RegExp regExp = RegExp.compile(butyperegex);
                    MatchResult matcher = regExp.exec(curcri);
                    if (matcher != null)
                    {
                        curcri = regExp.replace(curcri, "");
                    }
                }
                if (curcri != null)
                {
                    curcri = curcri.trim();
                    if (!currmtdt.equals("No"))
                    {
                        curcri = curcri.trim() + " -archive " + currmtdt;
                        mgrcrigen.setValue(curcri);
                    }
                    else
                    {
                        mgrcrigen.setValue(curcri);
                    }
                }
                else
                {
                    if (!currmtdt.equals("No"))
                    {
                        mgrcrigen.setValue("-archive " + currmtdt);
                    }
                    else
                    {
                        mgrcrigen.setValue(curcri);
                    }
                }
            }
        });

        backupmigrationpanel.add(bthp);
        bottomlayoutmain.add(backupmigrationpanel);
        bottomlayoutmain.add(new FieldLabel(mgrcrigen, "Migration Command"), new VerticalLayoutData(1, -1, new Margins(5, 50, 15, 5)));
        migrate_criteria_cp.add(bottomlayoutmain);
        bottomlayoutmain.setScrollMode(ScrollMode.AUTO);
        // Single-fill mode keeps one panel open. Expanding one collapses the other, which drives
        // the collapse and expand handlers below.
        AccordionLayoutContainer accordion = new AccordionLayoutContainer();
        accordion.setExpandMode(ExpandMode.SINGLE_FILL);
        accordion.add(select_criteria_cp);
        accordion.add(migrate_criteria_cp);
        accordion.setActiveWidget(select_criteria_cp);
        final TextButton next = new TextButton("Next");
        innerdialog.getButtonBar().add(next);
        final TextButton create_job_button = new TextButton("Create Job");
        create_job_button.setEnabled(false);
        innerdialog.getButtonBar().add(create_job_button);
        create_job_button.addSelectHandler(new SelectHandler() {
            @Override
            public void onSelect(SelectEvent event)
            {
                // Requires a name and an environment. It rejects a name equal, case-sensitively,
                // to any row in the policy store at that moment, and a group must also be chosen.
                // The request sends the environment number, the group object and both command
                // strings, sending "" in place of null, and closes the dialog once the server
                // answers.
                if (jobname.validate() && envsel.validate())
                {
                    for (ATOJobType ajt : atojobtypestore.getAll())
                    {
                        if (ajt.getName().equals(jobname.getCurrentValue()))
                        {
                            Info.display("Error", "Job Name Already Exist, Please use a different Name");
                            return;
                        }
                    }
                }
                else
                {
                    return;
                }
                if (group.getCurrentValue() != null)
                {
                    innerdialog.mask("Creating Standard Job, Please wait !!!");
                    rpcService.createStandardJob(jobname.getCurrentValue(), envsel.getCurrentValue().getEnvnum(), group.getCurrentValue(),
                            bkpcrigen.getCurrentValue() != null ? bkpcrigen.getCurrentValue() : "",
                            mgrcrigen.getCurrentValue() != null ? mgrcrigen.getCurrentValue() : "", new AsyncCallback<String[]>() {
                                @Override
                                public void onFailure(Throwable caught)
                                {
                                    innerdialog.unmask();
                                    innerdialog.hide();
                                    Info.display("Error", caught.getMessage());
                                }

                                @Override
                                public void onSuccess(String[] result)
                                {
                                    innerdialog.unmask();
                                    innerdialog.hide();
                                    if (!result[0].toLowerCase().equals("success"))
                                    {
                                        Info.display("Error", result[1]);
                                    }
                                    else
                                    {
                                        loadAtoJobtypes();
                                    }
                                }
                            });
                }
                else
                {
                    Info.display("Error", "Invalid Group Selected");
                }
            }
        });
        // Collapsing the selection panel means the migration panel is open, so the button turns
        // into Previous and Create Job is enabled. Expanding reverses both.
        select_criteria_cp.addCollapseHandler(new CollapseHandler() {

            @Override
            public void onCollapse(CollapseEvent event)
            {
                next.setText("Previous");
                create_job_button.setEnabled(true);
            }
        });
        select_criteria_cp.addExpandHandler(new ExpandHandler() {

            @Override
            public void onExpand(ExpandEvent event)
            {
                next.setText("Next");
                create_job_button.setEnabled(false);
            }
        });

        next.addSelectHandler(new SelectHandler() {

            @Override
            public void onSelect(SelectEvent event)
            {
                // The button label tells which way to go, so it must stay in step with the two
                // handlers above.
                String cur_text = next.getText();
                if (cur_text.equals("Next"))
                {
                    migrate_criteria_cp.expand();
                }
                else if (cur_text.equals("Previous"))
                {
                    select_criteria_cp.expand();
                }
            }
        });

        // Removes the default OK button, leaving Next and Create Job.
        innerdialog.getButtonBar().remove(innerdialog.getButton(PredefinedButton.OK));
        innerdialog.add(accordion);
        innerdialog.setSize("825", "465");
        innerdialog.show();

    }

	/**
	 * Writes the relative-month option. It returns without change when the count is below 1 or
	 * neither radio is on. Otherwise it removes the first -rmonth and the first -rmonthx option
	 * and appends the chosen one with the count. For example, "-rday 3 -rmonth 2" with RMonthX and
	 * 4 becomes "-rday 3  -rmonthx 4", and null text becomes "-rmonthx 4".
	 */
	protected void performMonthParameter(Radio relmont, Radio relmontx,
			SpinnerField<Integer> relmonrange, TextField bkpcrigen) {

		/* Reading Current Criteria */
		String curcri = bkpcrigen.getCurrentValue();

		if (curcri != null) {
			GWT.log("Curr : " + curcri);

			curcri = curcri.replaceAll("  ", " ");
		}

		if (relmonrange.getCurrentValue() < 1) {
			return;
		}

		/* Declare Pattern */
		String rmonregex = "-rmonth\\s\\d+";
		String rmonxregex = "-rmonthx\\s\\d+";

		// Both matches are taken on the text before either removal. The -rmonth pattern cannot
		// match "-rmonthx", so each replace only hits its own option.
		RegExp regExp = RegExp.compile(rmonregex);
		MatchResult matcher = regExp.exec(curcri);

		RegExp regExp1 = RegExp.compile(rmonxregex);
		MatchResult matcher1 = regExp1.exec(curcri);

		String option = "";

		/* Validate Selection */
		if (relmont.getValue()) {
			option = "-rmonth";
		} else if (relmontx.getValue()) {
			option = "-rmonthx";
		} else {
			return;
		}

		/* Replace the Parameter */

		if (matcher != null) {
			curcri = regExp.replace(curcri, "");
		}

		if (matcher1 != null) {
			curcri = regExp1.replace(curcri, "");
		}

		if (curcri != null) {
			curcri = curcri + " " + option + " "
					+ relmonrange.getCurrentValue();
		} else {
			curcri = option + " " + relmonrange.getCurrentValue();
		}

		GWT.log("Applying Curr : " + curcri);

		bkpcrigen.setValue(curcri);

	}

	/**
	 * Writes the relative-day option from the two spinners, returning early when the start is
	 * below 1. An existing range form is replaced by "start-end" with the current end. An existing
	 * plain form becomes "start-end" when the end is positive, and stays plain otherwise. Text
	 * without -rday gets a plain "-rday start" appended. Null text becomes "start-end" or plain by
	 * the same end test. For example, "-first -rday 3" with end 7 becomes "-first -rday 3-7".
	 */
	public void processRelativeDateRange(TextField bkpcrigen,
			SpinnerField<Integer> endrange, SpinnerField<Integer> startrange) {

		String curcri = bkpcrigen.getCurrentValue();

		if (curcri != null) {
			curcri = curcri.trim();
			curcri = curcri.replaceAll("  ", " ");
		}

		int curstrange = -1;

		if (startrange.getCurrentValue() < 1) {
			return;
		} else {
			curstrange = startrange.getCurrentValue();
		}

		int curendrange = -1;

		curendrange = endrange.getCurrentValue();

		String regexwithrange = "-rday\\s\\d+\\-\\d+";
		String regexwithoutrange = "-rday\\s\\d+";

		GWT.log("Start : " + curstrange + ", End : " + curendrange);

		if (curcri != null) {
			GWT.log("Current Criteria : " + curcri);

			// The range pattern is tested first, because the plain pattern would also match the
			// "-rday 3" part of "-rday 3-7".
			RegExp regExp = RegExp.compile(regexwithrange);
			MatchResult matcher = regExp.exec(curcri);

			RegExp regExp1 = RegExp.compile(regexwithoutrange);
			MatchResult matcher1 = regExp1.exec(curcri);

			GWT.log("Validating Regex");

			if (matcher != null) {
				GWT.log("Found Range : " + matcher.getGroup(0));

				/* Replace with Range */
				curcri = regExp.replace(curcri, "");
				curcri = curcri.trim() + " -rday " + curstrange + "-"
						+ curendrange;
				GWT.log("Replaced :" + curcri);

			} else if (matcher1 != null) {
				GWT.log("Found Without Range: " + matcher1.getGroup(0));
				curcri = regExp1.replace(curcri, "");

				if (curendrange > 0) {
					curcri = curcri.trim() + " -rday " + curstrange + "-"
							+ curendrange;
				} else {
					curcri = curcri.trim() + " -rday " + curstrange;
				}

				GWT.log("Replaced :" + curcri);
			} else {
				/* Simply Append Command */
				GWT.log("No Range Found...Appending");
				curcri = curcri.trim() + " -rday " + curstrange;
			}

		} else {
			if (curendrange > 0) {
				curcri = "-rday " + curstrange + "-" + curendrange;
			} else {
				curcri = "-rday " + curstrange;
			}
		}

		// Start 10 with end 5 shows the warning, and whatever value the branches above built is
		// written anyway.
		if (curendrange > 0 && curendrange < curstrange) {
			Info.display("ERROR", "End Range Cannot be greater than Start");
		}

		bkpcrigen.setValue(curcri);

	}

	/* Process the Backup Date */
	protected void processDateChange(DateField startdate, DateField enddate,
			TextField bkpcrigen) {

		// Rebuilds both fixed dates. It removes the first -sdate and the first -edate option, then
		// appends each date that is set, formatted as yyyy-MM-dd. When neither date is set, both
		// options are only removed. The appended text has a space at each end, and the single
		// collapse pass at the end merges the double spaces.
		String curcri = bkpcrigen.getCurrentValue();

		if (curcri != null) {
			curcri = curcri.replaceAll("  ", " ");
			curcri = curcri.trim();

			String sdateregex = "-sdate \\d{4}\\-\\d+\\-\\d+";
			String edateregex = "-edate \\d{4}\\-\\d+\\-\\d+";

			RegExp regExp = RegExp.compile(sdateregex);
			MatchResult matcher = regExp.exec(curcri);

			RegExp regExp1 = RegExp.compile(edateregex);
			MatchResult matcher1 = regExp1.exec(curcri);

			if (matcher != null) {
				curcri = regExp.replace(curcri, "");
			}

			if (matcher1 != null) {
				curcri = regExp1.replace(curcri, "");
			}
		}

		DateTimeFormat fmt = DateTimeFormat.getFormat("yyyy-MM-dd");
		String option = "";

		if (startdate.getCurrentValue() != null) {
			String st = fmt.format(startdate.getValue());
			option = option + " -sdate " + st + " ";
			GWT.log("Start Date : " + st);
		}

		if (enddate.getCurrentValue() != null) {
			String en = fmt.format(enddate.getValue());
			option = option + " -edate " + en + " ";
			GWT.log("End Date : " + en);
		}

		if (curcri != null) {
			curcri = curcri + option;
		} else {
			curcri = option;
		}

		GWT.log("Command : " + curcri);
		curcri = curcri.replaceAll("  ", " ");
		bkpcrigen.setValue(curcri);
	}

	/*
	 * Function To Process Weeks and Set Criteria Based On User Selection
	 */
	protected void processWeekData(TextField bkpcrigen,
			SimpleComboBox<String> daysoftheweek,
			SimpleComboBox<String> specweek) {

		// Rebuilds the -week option. It removes the first "-week ddd_N" and the first "-week ddd",
		// then appends the day with "_" and the week number, or the day alone when the week is
		// None. A day of None writes the text with no week option. For example, "mon" and "2" give
		// "-week mon_2".
		String curcri = bkpcrigen.getCurrentValue();

		if (curcri != null) {
			curcri = curcri.replaceAll("  ", " ");
			curcri = curcri.trim();

			String sweekregex = "-week\\s\\w{3}\\_\\d";
			String weekregex = "-week\\s\\w{3}";

			// The week-number form is removed first, because the plain form would cut "-week mon"
			// out of "-week mon_2" and leave "_2".
			RegExp regExp = RegExp.compile(sweekregex);
			MatchResult matcher = regExp.exec(curcri);

			RegExp regExp1 = RegExp.compile(weekregex);
			MatchResult matcher1 = regExp1.exec(curcri);

			if (matcher != null) {
				curcri = regExp.replace(curcri, "");
			}

			if (matcher1 != null) {
				curcri = regExp1.replace(curcri, "");
			}

		} else {
			curcri = "";
		}

		if (daysoftheweek.getCurrentValue().equals("None")) {
			curcri = clearRegex("-week\\s\\w{3}\\_\\d", curcri);
			curcri = clearRegex("-week\\s\\w{3}", curcri);
			bkpcrigen.setValue(curcri);
			return;
		}

		/*
		 * Get the Option From Day of Weeks drop down & Specific Week Dropdown
		 * Insert Option into the next field
		 */
		String specweekstring = specweek.getCurrentValue();

		if (!specweekstring.equals("None")) {
			curcri = curcri.trim() + " -week "
					+ daysoftheweek.getCurrentValue() + "_"
					+ specweek.getCurrentValue();
		} else {
			curcri = curcri.trim() + " -week "
					+ daysoftheweek.getCurrentValue();
		}

		curcri = curcri.trim();

		bkpcrigen.setValue(curcri);

	}

	/*
	 * Function To Process BackupTypes and Set Criteria Based on On User
	 * Selection
	 */
	protected void processBackupTypes(CheckBox cod, CheckBox mod, CheckBox nah,
			TextField bkpcrigen) {

		// Builds the -butype value from the checked boxes in COD, MOD, NAH order; COD and NAH give
		// -butype "cod nah". It removes the first existing -butype option, then appends the new
		// one if any box is checked, so unchecking all three just removes it.
		String option = "";

		String curcri = bkpcrigen.getCurrentValue();

		/* Collect Options Dependent On User Selection */
		if (cod.getValue()) {
			option = option + "cod";
		}

		if (mod.getValue()) {
			option = option + " mod";
		}

		if (nah.getValue()) {
			option = option + " nah";
		}

		if (curcri != null) {
			curcri = curcri.replaceAll("  ", " ");
			curcri = curcri.trim();

			String butyperegex = "-butype\\s\"[\\w\\s]+\"";
			RegExp regExp = RegExp.compile(butyperegex);
			MatchResult matcher = regExp.exec(curcri);

			if (matcher != null) {
				curcri = regExp.replace(curcri, "");
				// Passing true makes the field fire value-change events for each write.
				bkpcrigen.setValue(curcri, true);
			}

			if (!option.equals("")) {
				curcri = curcri + " -butype \"" + option + "\"";
				bkpcrigen.setValue(curcri, true);
			}

		} else {
			if (!option.equals("")) {
				bkpcrigen.setValue("-butype \"" + option + "\"");
			}
		}

	}

	/**
	 * Removes every occurrence of each listed option as plain, case-sensitive text, then appends
	 * curval unless it is "N/A". For purge, "-server -PURGE" with "-purge" chosen becomes "-server
	 * -purge": "-purge" is not found inside "-PURGE", which its own list entry then removes.
	 */
	public void generalRegexParser(TextField mgrcrigen, String curval,
			List<String> alloption) {
		String mgcri = mgrcrigen.getCurrentValue();

		if (mgcri != null) {
			mgcri = mgcri.replaceAll("  ", " ");
			mgcri = mgcri.trim();
			for (String opt : alloption) {
				if (mgcri.contains(opt)) {
					mgcri = mgcri.replace(opt, "");
				}
			}
		}

		if (mgcri != null) {
			mgcri = mgcri.trim();

			if (!curval.equals("N/A")) {
				mgcri = mgcri.trim() + " " + curval;
				mgrcrigen.setValue(mgcri, true);
			} else {
				mgrcrigen.setValue(mgcri, true);
			}
		} else {
			if (!curval.equals("N/A")) {
				mgrcrigen.setValue(curval, true);
			} else {
				mgrcrigen.setValue(mgcri, true);
			}
		}

	}

	/**
	 * Rewrites the migration -expire option, always removing the first existing one from the
	 * working copy. In "date" mode, a set date appends "-expire fixed_" plus yyyyMMdd. In "field"
	 * mode, a unit other than N/A with a count above 0 appends the count, an underscore, the unit,
	 * and "_round" when rounding is checked; 3, weeks and rounding give "-expire 3_weeks_round".
	 * When no option is built, nothing is written, so the field keeps its earlier text.
	 */
	protected void processExpiryField(DateField date,
			SimpleComboBox<String> fields, NumberField<Integer> numfield,
			String option, Boolean value, TextField mgrcrigen) {

		/* Get Current Data */
		String mgcri = mgrcrigen.getCurrentValue();

		if (mgcri != null) {
			mgcri = mgcri.replaceAll("  ", " ");
			mgcri = mgcri.trim();

			// The pattern also accepts hyphens and digits, so it finds both fixed-date and period
			// values.
			String butyperegex = "-expire\\s[\\w\\_\\-\\d]+";
			RegExp regExp = RegExp.compile(butyperegex);
			MatchResult matcher = regExp.exec(mgcri);

			if (matcher != null) {
				mgcri = regExp.replace(mgcri, "");
			}

		} else {
			mgcri = "";
		}

		if ("date".equals(option)) {
			DateTimeFormat fmt = DateTimeFormat.getFormat("yyyyMMdd");

			if (date.getCurrentValue() != null) {
				String st = fmt.format(date.getValue());
				GWT.log("Date Selected : " + st);
				mgcri = mgcri.trim() + " -expire fixed_" + st;
				mgrcrigen.setValue(mgcri, true);
			} else {
				GWT.log("Invalid date ");
			}
		} else if ("field".equals(option)) {
			if (!fields.getCurrentValue().equals("N/A")
					&& numfield.getCurrentValue() != null
					&& numfield.getCurrentValue() > 0) {
				mgcri = mgcri.trim() + " -expire "
						+ numfield.getCurrentValue() + "_"
						+ fields.getCurrentValue() + (value ? "_round" : "");
				mgrcrigen.setValue(mgcri, true);
			}
		}
	}

	/**
	 * Clears every filter on the activity grid; the loaded rows stay in the store.
	 */
	public void resetFilter() {
		atojobactFilters.clearFilters();
	}
}
