package com.fendalio.pss.view;
import com.fendalio.pss.client.ATOJobActivity;
import com.fendalio.pss.client.ATOJobActivityProperties;
import com.fendalio.pss.client.ATOJobType;
import com.fendalio.pss.client.ATOServiceAsync;
import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.cell.client.Cell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.core.client.Scheduler.ScheduledCommand;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Widget;
import com.sencha.gxt.cell.core.client.NumberCell;
import com.sencha.gxt.core.client.dom.ScrollSupport.ScrollMode;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.SortDir;
import com.sencha.gxt.data.shared.Store;
import com.sencha.gxt.data.shared.Store.Change;
import com.sencha.gxt.data.shared.Store.StoreSortInfo;
import com.sencha.gxt.widget.core.client.ContentPanel;
import com.sencha.gxt.widget.core.client.TabItemConfig;
import com.sencha.gxt.widget.core.client.TabPanel;
import com.sencha.gxt.widget.core.client.button.IconButton;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer.VerticalLayoutData;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.event.SelectEvent.SelectHandler;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.ColumnModel;
import com.sencha.gxt.widget.core.client.grid.Grid;
import com.sencha.gxt.widget.core.client.grid.filters.GridFilters;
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

/*
 * Batch manager view: the dashboard, activity and job policy tabs, their grids,
 * toolbar buttons, filters and context menus.
 */
public class BatchManagerView implements IsWidget, Serializable { 

	private int maxjoblength = 8;

	private GridFilters<ATOJobActivity> atojobactFilters = null;
	private Grid<ATOJobActivity> atojobactivitygrid;
	
	private ATOServiceAsync rpcService;

	
	private IconButton refresh = null;
	private IconButton resetjobactfilter = null;
	private IconButton resetjobtypefilter = null;
	private IconButton createjob = null;
	private IconButton savechanges = null;
	private IconButton createbatchjob = null;
	private IconButton refreshjobtype = null;
	private IconButton deljob = null;
	private IconButton retjob = null;
	private IconButton policyhelp = null;
    private IconButton activityemail = null;
    private IconButton activityhelp = null;
    private IconButton dashhelp = null;
    private IconButton dashrefresh = null;
    private IconButton editbatch = null;
	int banner_height = 30;

	
	private TabPanel tabpanel;
	private Grid<ATOJobType> atojobtypegrid;

	private ListStore<ATOJobType> atojobtypestore;
	private ListStore<ATOJobActivity> atojobactivitystore;
	private ATOJobActivityProperties atojobactprops = GWT.create(ATOJobActivityProperties.class);
	private ContentPanel maincontent = null;
	private ContentPanel dashboardcp = null;
	
	private boolean jobactivitiesloaded;
	private boolean jobpolicyloaded;
	private boolean dashboardloaded;
	private boolean firstloadactivity = false;
	private boolean firstloaddashboard = false;
	private boolean firstloadjobtype = false;	

	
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
                List<String> commands = new ArrayList<String>();

                commands.add("adme");
                commands.add("-cfg");
                commands.add("stats");
                commands.add("noprompt");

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
		 
		activity.getHeader().addTool(activityemail);
		activity.getHeader().addTool(resetjobactfilter);
		activity.getHeader().addTool(refresh);
		activity.getHeader().addTool(activityhelp); 
		activity.getHeader().setHeight(banner_height);
		activity.getHeader().setId("bannerpanel");
				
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
	              List<ATOJobType> updatechanged = new ArrayList<ATOJobType>();
	              
	              //check modified records
	               for (Store<ATOJobType>.Record record : atojobtypestore.getModifiedRecords()) {
	                  ATOJobType model = (ATOJobType) record.getModel();
	                  for (Change<ATOJobType, ?> change : record.getChanges()) {
	                    change.modify(model); /* pushes updated value to model */
	                  }
	                  updatechanged.add(model);
	                }
	              
	              if( updatechanged.size() > 0 )
	              {
            	 					    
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
				return "" + item.getId();
			}
		});
			
			atojobactivitystore.addSortInfo(new StoreSortInfo<ATOJobActivity>(new Comparator<ATOJobActivity>() {
		      public int compare(ATOJobActivity o1, ATOJobActivity o2) {
		        return o1.getJobname().compareTo(o2.getJobname());
		      }
		    }, SortDir.ASC));
			 

	       // Column Config
		   ColumnConfig<ATOJobActivity, String> jobnameColumn = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Jobname(), 100, "Job Name");
		   ColumnConfig<ATOJobActivity, String> batchnameColumn = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Batchname(), 100, "Assigned Batch Job");
		   ColumnConfig<ATOJobActivity, String> laststatuscol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Laststatus(), 75, "Last Status");  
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
	                    String safevalue = SafeHtmlUtils.htmlEscape(value);
	                    sb.appendHtmlConstant("<span "+style+" qtitle='Change' qtip='" + safevalue + "'>" + safevalue + "</span>");
	                }
	            }
		    });
		   
		   ColumnConfig<ATOJobActivity, String> lasterrorcol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Lasterror(), 150, "Last Error");  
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
		   startdatecol.setCell(new AbstractCell<Date>(){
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
		   
		   ColumnConfig<ATOJobActivity, String> elapsedtimecol = new ColumnConfig<ATOJobActivity, String>(atojobactprops.Elapsedtime(), 75, "Elapsed Run Time");  
		   elapsedtimecol.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
		   elapsedtimecol.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
		   
		   ColumnConfig<ATOJobActivity, Long> backupsizecol = new ColumnConfig<ATOJobActivity, Long>(atojobactprops.Backupsize(), 75, "Migration Size KB's");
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
				cc.setColumnHeaderClassName("wrapped-header");
			}


			ColumnModel<ATOJobActivity> cm = new ColumnModel<ATOJobActivity>(l);   
			atojobactivitygrid = new Grid<ATOJobActivity>(atojobactivitystore, cm){
			    @Override
			    protected void onAfterFirstAttach() {
			      super.onAfterFirstAttach();
			      Scheduler.get().scheduleDeferred(new ScheduledCommand() {
			        public void execute() {
			        	fetchActivityInfo("all",true);
			        	firstloadactivity = true;
			        }
			      });
			    }
			  };	
			  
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
	            		showHistoryDiaglog(act.getJobname());
	            	} else 
	            	{
	            		Info.display("Warning", "Please select an Activity");
	            	}
	            }
			});
			
			// Set as context menu of the grid
			atojobactivitygrid.setContextMenu(contextMenu);
			atojobactivitygrid.setAllowTextSelection(true);
			atojobactivitygrid.getView().setStripeRows(true);
		    atojobactivitygrid.getView().setColumnLines(true);
		    atojobactivitygrid.setLoadMask(true);
		    

			resetjobactfilter.addSelectHandler(new SelectHandler(){

				@Override
				public void onSelect(SelectEvent event) 
				{
					resetFilter();
				}
			});
			
			refresh.addSelectHandler(new SelectHandler(){

				@Override
				public void onSelect(SelectEvent event) 
				{
					fetchActivityInfo("all",false);
				}
			});
			
			final VerticalLayoutContainer vcon = new VerticalLayoutContainer();
			vcon.setScrollMode(ScrollMode.AUTO);
			vcon.add(atojobactivitygrid, new VerticalLayoutData(1, 1));
			
			activity.add((Widget)vcon);			

			maincontent.setHeaderVisible(false);
			final ContentPanel jobs = new ContentPanel();
			final VerticalLayoutContainer vcon1 = new VerticalLayoutContainer();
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
			
			tabpanel.add(dashboardcp, "Job-Dashboard");
			tabpanel.add(activity, "Job-Activity");
			tabpanel.add(jobs, "Job-Policies");
			
			tabpanel.setActiveWidget(activity);
		

			// Load a tab's data on selection unless it is already loaded or loading
			tabpanel.addSelectionHandler(new SelectionHandler<Widget>() {

				@Override
				public void onSelection(SelectionEvent<Widget> event) 
				{
					TabPanel panel = (TabPanel) event.getSource();
					
					Widget w = (Widget)event.getSelectedItem();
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
	
}
