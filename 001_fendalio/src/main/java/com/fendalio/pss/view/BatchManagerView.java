package com.fendalio.pss.view;

import com.fendalio.pss.client.ATOClientConfig;
import com.fendalio.pss.client.ATOEnvFile;
import com.fendalio.pss.client.ATOJobActivity;
import com.fendalio.pss.client.ATOJobActivityProperties;
import com.fendalio.pss.client.ATOJobType;
import com.fendalio.pss.client.ATOJobTypeProperties;
import com.fendalio.pss.client.ATOServiceAsync;
import com.fendalio.pss.client.DataModel;
import com.fendalio.pss.client.DataModelProperties;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.IsWidget;
import com.sencha.gxt.chart.client.chart.Chart;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.widget.core.client.ContentPanel;
import com.sencha.gxt.widget.core.client.ListView;
import com.sencha.gxt.widget.core.client.TabPanel;
import com.sencha.gxt.widget.core.client.button.IconButton;
import com.sencha.gxt.widget.core.client.container.HorizontalLayoutContainer;
import com.sencha.gxt.widget.core.client.grid.Grid;
import com.sencha.gxt.widget.core.client.grid.filters.GridFilters;

import java.io.Serializable;

public class BatchManagerView implements IsWidget, Serializable{
	 private int maxjoblength = 8;
	  /**
	   * GWT.create builds the property-access implementation at compile time, so this must receive
	   * a class literal; being static, one instance is shared by every view.
	   */
	  public final static DataModelProperties dmprop = GWT.create(DataModelProperties.class);
	  private ListStore<DataModel> piechartstore;
	  private Chart<DataModel> piechart;
	  private ListStore<DataModel> barchartstore;
	  private Chart<DataModel> barchart;
	  private HTML info = new HTML();
	  
	  /**
	   * Fixed serialization id; keep it unchanged while the serialized form stays compatible, and
	   * change it when fields are changed incompatibly.
	   */
	  private static final long serialVersionUID = -5120471190579415116L;

	  /**
	   * Filters start as null here and are not created by the constructor, so code using them must
	   * create them first or check for null.
	   */
	  private GridFilters<ATOJobActivity> atojobactFilters = null;
	  private GridFilters<ATOJobType> jbtyfilt = null;
	
	  private Grid<ATOJobActivity> atojobactivitygrid;
	  private Grid<ATOJobActivity> atojobhistorygrid;

	 
	  private ATOServiceAsync rpcService;
	  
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
	
	  
	  
	  int banner_height=30;
	

	 
	  private ListView<ATOEnvFile, String> envlist;
	  private ListStore<ATOEnvFile> envliststore;
	  private ListView<ATOClientConfig, String> grouplist; 
	  private ListView<ATOJobType, ATOJobType> batchgrouplist; 
	  private ListView<ATOJobType, ATOJobType> selectedbatchgrouplist;
	  private ListStore<ATOClientConfig> groupliststore;
	  private ListStore<ATOJobType> batchgroupliststore;
	  private ListStore<ATOJobType> selectedbatchgroupliststore;
	  private TabPanel tabpanel;
	  private Grid<ATOJobType> atojobtypegrid;
	  
	  private ListStore<ATOJobType> atojobtypestore;
	  private ListStore<ATOJobActivity> atojobactivitystore;
	  private ListStore<ATOJobActivity> atojobhistorystore;
	  /**
	   * Property accessors for the job activity grids and stores, generated through GWT.create
	   * from the interface class literal.
	   */
	  private ATOJobActivityProperties atojobactprops = GWT.create(ATOJobActivityProperties.class);
	  private ATOJobTypeProperties atojobtypeprops = GWT.create(ATOJobTypeProperties.class);
	
	  private ContentPanel maincontent = null;
	  private HorizontalLayoutContainer chart_panel_hlc = null;
	  private ContentPanel dashboardcp = null;
	  
	  /**
	   * These flags start false; the constructor sets none of them, so any load tracking depends
	   * on code that sets them later.
	   */
	  private boolean jobactivitiesloaded;
	   private boolean jobpolicyloaded;
	   private boolean dashboardloaded;
	   private boolean firstloadactivity = false;
	   private boolean firstloaddashboard = false;
	   private boolean firstloadjobtype = false;
	  /**
	   * Only stores the async service; widgets, stores and charts are not built here, so fields
	   * other than those with initializers stay null after construction.
	   */
	  public BatchManagerView(ATOServiceAsync asyncservice){
		   this.rpcService=asyncservice;
	  }
	  
}
