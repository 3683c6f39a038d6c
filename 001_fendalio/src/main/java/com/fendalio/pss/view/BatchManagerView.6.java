package com.fendalio.pss.view;

import com.fendalio.pss.client.ATOJobType;
import com.fendalio.pss.client.ATOJobTypeProperties;
import com.fendalio.pss.client.ATOServiceAsync;
import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.cell.client.Cell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.IsWidget;
import com.sencha.gxt.core.client.Style;
import com.sencha.gxt.core.client.util.Margins;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.SortDir;
import com.sencha.gxt.data.shared.Store;
import com.sencha.gxt.widget.core.client.Dialog;
import com.sencha.gxt.widget.core.client.box.ConfirmMessageBox;
import com.sencha.gxt.widget.core.client.button.IconButton;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.event.DialogHideEvent;
import com.sencha.gxt.widget.core.client.event.ParseErrorEvent;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.form.FieldLabel;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.form.TimeField;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.ColumnModel;
import com.sencha.gxt.widget.core.client.grid.Grid;
import com.sencha.gxt.widget.core.client.grid.editing.GridEditing;
import com.sencha.gxt.widget.core.client.grid.editing.GridInlineEditing;
import com.sencha.gxt.widget.core.client.grid.filters.GridFilters;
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

public class BatchManagerView implements IsWidget, Serializable {
	// Declarations for Job Policy Tab
	private GridFilters<ATOJobType> jbtyfilt = null;
	private ATOServiceAsync rpcService;
	private IconButton resetjobtypefilter = null;
	private IconButton refreshjobtype = null;
	private IconButton deljob = null;
	private IconButton retjob = null;
	private Grid<ATOJobType> atojobtypegrid;
	private ListStore<ATOJobType> atojobtypestore;
	// END
    // Declarations for Job Policy Tab
	private ATOJobTypeProperties atojobtypeprops = (ATOJobTypeProperties) GWT.create(ATOJobTypeProperties.class);
	// END
	// This method creates the job policy grid with its filters and context menu
	private Grid<ATOJobType> addJobPolicyPanel() {
		atojobtypestore = new ListStore<ATOJobType>(new ModelKeyProvider<ATOJobType>() {
			@Override
			public String getKey(ATOJobType item) {
				return "" + item.getId();
			}
		});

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

		jbtyfilt.initPlugin(atojobtypegrid);
		/* START of Context Menu for Disable and Enable Job */
		Menu contextMenu = new Menu();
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
				final ATOJobType ats = atojobtypegrid.getSelectionModel().getSelectedItem();
				if (ats != null) {
					ConfirmMessageBox box = new ConfirmMessageBox("Confirm",
							"Are you sure you want to delete " + ats.getName() + " Policy ? This will delete all associated files and reference to jobs history ?");
					box.addDialogHideHandler(new DialogHideEvent.DialogHideHandler() {

						@Override
						public void onDialogHide(DialogHideEvent event) {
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
				startadmeJob(atojobtypegrid.getSelectionModel().getSelectedItem().getName());

			}
		});

		schedenable.addSelectionHandler(new SelectionHandler<Item>() {

			@Override
			public void onSelection(SelectionEvent<Item> event) {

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
					innerdialog1.forceLayout();
					innerdialog1.show();
				}
			}
		});

		schedmodify.addSelectionHandler(new SelectionHandler<Item>() {

			@Override
			public void onSelection(SelectionEvent<Item> event) {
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
				jbtyfilt.clearFilters();
			}
		});
		return atojobtypegrid;
	}
	// END

}
