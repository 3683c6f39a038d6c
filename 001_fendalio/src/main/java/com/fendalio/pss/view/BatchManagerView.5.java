package com.fendalio.pss.view;

import com.fendalio.pss.client.ATOClientConfig;
import com.fendalio.pss.client.ATOJobActivity;
import com.fendalio.pss.client.ATOJobType;
import com.fendalio.pss.client.ATOJobTypeProperties;
import com.fendalio.pss.client.ATOServiceAsync;
import com.google.gwt.core.client.GWT;
import com.google.gwt.regexp.shared.MatchResult;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SimpleHtmlSanitizer;
import com.google.gwt.text.shared.AbstractSafeHtmlRenderer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Label;
import com.sencha.gxt.cell.core.client.SimpleSafeHtmlCell;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell;
import com.sencha.gxt.core.client.IdentityValueProvider;
import com.sencha.gxt.core.client.Style;
import com.sencha.gxt.core.client.XTemplates;
import com.sencha.gxt.core.client.dom.ScrollSupport;
import com.sencha.gxt.core.client.util.Margins;
import com.sencha.gxt.core.client.util.ToggleGroup;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.SortDir;
import com.sencha.gxt.data.shared.Store;
import com.sencha.gxt.data.shared.StringLabelProvider;
import com.sencha.gxt.widget.core.client.Dialog;
import com.sencha.gxt.widget.core.client.ListView;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.form.FieldLabel;
import com.sencha.gxt.widget.core.client.form.Radio;
import com.sencha.gxt.widget.core.client.form.SimpleComboBox;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.grid.Grid;
import com.sencha.gxt.widget.core.client.info.Info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class BatchManagerView implements IsWidget, Serializable{

	/**
	 * Each job type is drawn as "[envnum] name" in one div.
	 */
	public static interface ListTemplates extends XTemplates {
		@XTemplates.XTemplate("<div>[{atc.envnum}] {atc.name}</div>")
		SafeHtml render(ATOJobType atc);
	}
	private ATOServiceAsync rpcService;
	private Grid<ATOJobActivity> atojobactivitygrid;
	private ListStore<ATOJobType> batchgroupliststore;
	private ListView<ATOJobType, ATOJobType> batchgrouplist;

	public void showToolsDialog() {
		final Dialog innerdialog = new Dialog();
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
				// Keys are file names and values are what the download servlet gets as fileName;
				// keys matching none of the rules are left out of the listing.
				for (String key : result.keySet()) {
					// Procedures are any PDF, or a ".cfg" file whose name starts with "a" in any
					// case.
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
				// The lists are built with newlines rather than breaks, so they are wrapped in PRE
				// to keep one link per line.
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

				// The log text is passed through the sanitizer before it becomes markup, so only
				// simple formatting tags survive.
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
	

	protected void startadmeJob(final String job) {
		// A null job means nothing was selected in the caller, so only an error message is shown.
		if (job != null) {
			boolean proceed = true;
			List<ATOJobActivity> alljobs = atojobactivitygrid.getStore().getAll();
			for(ATOJobActivity aj : alljobs)
			{
				// Any row with this job name whose last status contains "running" blocks the
				// start, whatever its case; a null status would throw here.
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
						// The config file name is built from the job name, so "nightly" runs batch
						// file "admbatch-nightly.cfg".
						commands.add("admbatch-"+job+".cfg");
						// Stage-only is checked before export-only; with "Both" selected neither
						// token is added, so the command stays three arguments.
						if (((Boolean)stageOnly.getValue())) {
							commands.add("STAGEONLY");
						}
						else if((Boolean)tapeOnly.getValue()){
							commands.add("TAPEONLY");
						}
						Info.display("Info", "Sending Command : "+commands.toString());
						rpcService.runADMECommand(commands,new AsyncCallback<String>() {
							
							@Override
							public void onSuccess(String result) {
								Info.display("Info", "Command Result\n"+result);
								// Reloads every activity row so the grid shows the job just
								// started.
								fetchActivityInfo("all",false);
							}
							
							@Override
							public void onFailure(Throwable caught) {
								Info.display("Error ", caught.getMessage());
								
							}
						});
						// The dialog closes as soon as the command is sent, before the server
						// answers.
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
	
	
	private void processFolderPath(TextField mgrcrigen,
			SimpleComboBox<String> incdel, TextField incdelparams) {
		// The criteria field is rebuilt: any old -data or -xdata clause is dropped, then at most
		// one new clause is added from the include/exclude choice.
		String curcri = (String) mgrcrigen
				.getCurrentValue();
		if(curcri != null)
		{
			GWT.log("Migration Criteria is empty...");
			// Only one pass is made, so three spaces become two and four become two, not one.
			curcri = curcri.replaceAll("  ", " ");
			
			curcri = curcri.trim();
			// The pattern only matches quoted paths made of word characters, spaces, slashes,
			// colons and backslashes; a path with other characters stays in the text and a second
			// clause gets added.
			curcri = clearRegex(
					"-data\\s\"[\\w\\s\\d\\/:\\\\]+\"", curcri);
			
			curcri = clearRegex(
					"-xdata\\s\"[\\w\\s\\d\\/:\\\\]+\"", curcri);
			
			// Both combo branches expect a value here; an empty combo would throw on equals.
			if (!incdel.getCurrentValue().equals("No")) {
				if (incdelparams.getCurrentValue() != null
						&& incdel.getCurrentValue().equals(
								"INCLUDE")) {
					// With criteria "-x" and INCLUDE of "/a b", the result is "-x -data "/a b"".
					curcri = curcri
							+ " "
							+ "-data"
							+ " \""
							+ (String) incdelparams
									.getCurrentValue()
							+ "\"";
				} else if (incdelparams.getCurrentValue() != null
						&& incdel.getCurrentValue().equals(
								"EXCLUDE")) {
					curcri = curcri
							+ " "
							+ "-xdata"
							+ " \""
							+ (String) incdelparams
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
							+ (String) incdelparams
									.getCurrentValue()
							+ "\"";
				} else if (incdelparams.getCurrentValue() != null
						&& incdel.getCurrentValue().equals(
								"EXCLUDE")) {
					curcri = curcri
							+ " "
							+ "-xdata"
							+ " \""
							+ (String) incdelparams
									.getCurrentValue()
							+ "\"";
				}
			}
			mgrcrigen.setValue(curcri);
		}
	}
	
	/**
	 * Removes every match of the pattern; the exec call only decides whether a replace is needed,
	 * and the text comes back unchanged when nothing matches.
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
	 * Each call makes a new store and list and stores them in the fields, replacing those from any
	 * earlier dialog.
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
		// Sorts by name; a job type with a null name would throw while sorting.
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

												
						// Only job types whose type starts with "standard" in any case can be
						// picked as batch members; a null type would throw.
						boolean result = item.getType().trim()
								.toLowerCase().startsWith("standard");
						
												
						return result;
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
		 // Several standard jobs can be chosen; they are sent in the order the selection model
		 // returns them.
		 batchgrouplist.getSelectionModel().setSelectionMode(Style.SelectionMode.MULTI);
		 batchgrouplist.setHeight("275");
		 batchgrouplist.mask("Loading");
		 rpcService.getJobTypes(new AsyncCallback<List<ATOJobType>>() {
			
			@Override
			public void onSuccess(List<ATOJobType> result) {
				batchgrouplist.unmask();
				batchgroupliststore.clear();
				batchgroupliststore.addAll(result);
				// Filters are turned on only after the data is loaded, so the list shows only
				// standard types from then on.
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
						// Nothing happens unless the name passes validation and at least one job
						// is selected; no message is shown otherwise.
						if(jobname.validate() && batchgrouplist.getSelectionModel().getSelectedItems().size() > 0)
						{
						innerdialog.mask("Creating Batch Job, Please wait !!!");
						rpcService.createBatchJob((String)jobname.getCurrentValue(), (String) onfailure.getCurrentValue(), batchgrouplist.getSelectionModel().getSelectedItems(), new AsyncCallback<String[]>() {
							
							@Override
							public void onSuccess(String[] result) {
								innerdialog.unmask();
								innerdialog.hide();
								// The server answers with a status then a message; anything other
								// than "success" in any case shows the second entry, so a failure
								// must supply at least two entries.
								if(!result[0].toLowerCase().equals("success"))
								{
									Info.display("Error", result[1]);
								}
								else
								{
									// On success the job type list is reloaded so the new batch
									// job appears.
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
		
		

		innerdialog.setSize("350", "500");
		
		

		innerdialog.add(mainlayout);

		innerdialog.show();
	}
	
	protected void createGroup(final String jobname, final String onfailure,List<ATOClientConfig> groups) {
	

		
	}

	
	
}
