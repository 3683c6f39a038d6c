package com.fendalio.pss.view;
import com.fendalio.pss.client.ATOJobType;
import com.fendalio.pss.client.ATOJobTypeProperties;
import com.fendalio.pss.client.ATOServiceAsync;
import com.fendalio.pss.client.DataModel;
import com.fendalio.pss.client.DataModelProperties;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.text.shared.AbstractSafeHtmlRenderer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Hyperlink;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Label;
import com.sencha.gxt.cell.core.client.SimpleSafeHtmlCell;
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
import com.sencha.gxt.core.client.Style;
import com.sencha.gxt.core.client.XTemplates;
import com.sencha.gxt.core.client.util.Margins;
import com.sencha.gxt.data.shared.LabelProvider;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.SortDir;
import com.sencha.gxt.data.shared.Store;
import com.sencha.gxt.data.shared.StringLabelProvider;
import com.sencha.gxt.dnd.core.client.ListViewDragSource;
import com.sencha.gxt.dnd.core.client.ListViewDropTarget;
import com.sencha.gxt.widget.core.client.ContentPanel;
import com.sencha.gxt.widget.core.client.Dialog;
import com.sencha.gxt.widget.core.client.FramedPanel;
import com.sencha.gxt.widget.core.client.ListView;
import com.sencha.gxt.widget.core.client.Resizable;
import com.sencha.gxt.widget.core.client.container.HorizontalLayoutContainer;
import com.sencha.gxt.widget.core.client.container.MarginData;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.event.CollapseEvent;
import com.sencha.gxt.widget.core.client.event.ExpandEvent;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.form.FieldLabel;
import com.sencha.gxt.widget.core.client.form.SimpleComboBox;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.info.Info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class BatchManagerView implements IsWidget, Serializable {
    public static final DataModelProperties dmprop = GWT.create(DataModelProperties.class);
    private HTML info = new HTML();
    private ATOServiceAsync rpcService;

    private HorizontalLayoutContainer chart_panel_hlc = null;
    private ContentPanel dashboardcp = null;
    private boolean dashboardloaded = false;
    private boolean firstloaddashboard = false;

    private ListStore<DataModel> piechartstore;
    private Chart<DataModel> piechart;
    private ListStore<DataModel> barchartstore;
    private Chart<DataModel> barchart;
    private ListView<ATOJobType, ATOJobType> batchgrouplist;
    private ListView<ATOJobType, ATOJobType> selectedbatchgrouplist;
    private ListStore<ATOJobType> batchgroupliststore;
    private ListStore<ATOJobType> selectedbatchgroupliststore;

    /**
     * Renders each list row as "[envnum] name".
     */
    public interface ListTemplates extends XTemplates {
        @XTemplate("<div>[{atc.envnum}] {atc.name}</div>")
        public SafeHtml render(ATOJobType atc);
    }

    /**
     * Opens a modal dialog for editing an existing batch job's fail action and member policies.
     * rpcService must already be set. Each call replaces the shared list and store fields, so only
     * one dialog should be open at a time.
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
        jobname.setEnabled(false);
        mainlayout.add(new FieldLabel(jobname,"Job Name"), new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));

        final SimpleComboBox<String> onfailure = new SimpleComboBox<>(new StringLabelProvider<>());
        onfailure.setAllowBlank(false);
        onfailure.setEditable(false);
        onfailure.setTriggerAction(ComboBoxCell.TriggerAction.ALL);
        onfailure.add("STOP");
        onfailure.add("CONTINUE");
        // The current fail action is preselected. A value other than STOP or CONTINUE would not
        // match either entry of this non-editable combo.
        onfailure.setValue(batchname.getOnfail());
        mainlayout.add(new FieldLabel(onfailure,"Fail Action"), new VerticalLayoutContainer.VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));

        HorizontalLayoutContainer hlc = new HorizontalLayoutContainer();
        hlc.setHeight(310);
        ATOJobTypeProperties props = GWT.create(ATOJobTypeProperties.class);
        ATOJobTypeProperties props1 = GWT.create(ATOJobTypeProperties.class);
        batchgroupliststore = new ListStore<ATOJobType>(props.key());
        selectedbatchgroupliststore = new ListStore<ATOJobType>(props1.key());
        // Both stores sort by name in ascending order. getName must not be null for any item.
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
                // Keeps only types whose trimmed, lower-cased type starts with "standard", so "
                // Standard-X" passes. getType must not be null here.
                return item.getType().trim().toLowerCase().startsWith("standard");
            }
        });
        selectedbatchgroupliststore.addFilter(new Store.StoreFilter<ATOJobType>() {
            @Override
            public boolean select(Store<ATOJobType> store, ATOJobType parent, ATOJobType item) {
                return item.getType().trim().toLowerCase().startsWith("standard");
            }
        });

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
        batchgrouplist.getSelectionModel().setSelectionMode(Style.SelectionMode.MULTI);
        selectedbatchgrouplist.getSelectionModel().setSelectionMode(Style.SelectionMode.MULTI);
        batchgrouplist.setHeight("275");
        selectedbatchgrouplist.setHeight("275");
        batchgrouplist.mask("Loading");
        selectedbatchgrouplist.mask("Loading");
        // Both lists stay masked until the job types arrive. On failure they are only unmasked and
        // the error is shown, so both lists stay empty and saving would send an empty member list.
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
                // The available store is refilled from the full result, so every job type starts
                // on the left. Members of this batch job are then moved to the right below.
                batchgroupliststore.clear();
                batchgroupliststore.addAll(result);
                // Filters are switched on only after the items are added, so non-standard types
                // are hidden from view. They are still held in the store.
                batchgroupliststore.setEnableFilters(true);
                // Move the policies already in the batch job to the selected list
                for (ATOJobType item : result) {
                    // This repeats the store filter's test, so only standard policies are ever
                    // moved into the selected list.
                    if (item.getType().trim().toLowerCase().startsWith("standard")
                        && batchname.getJobs().contains(item.getName())) {
                        selectedbatchgroupliststore.add(item);
                        batchgroupliststore.remove(item);
                    }
                }
            }
        });

        // Each list is both a drag source and a drop target in the same "drag" group. This lets a
        // policy move in either direction, and the selected store then becomes the new membership.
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
        innerdialog.getButton(Dialog.PredefinedButton.OK).addSelectHandler(new SelectEvent.SelectHandler() {
            @Override
            public void onSelect(SelectEvent event) {
                innerdialog.mask("Processing");
                // The member list is copied into a plain ArrayList before it is sent to the RPC
                // call.
                List<ATOJobType> list = new ArrayList<>();
                list.addAll(selectedbatchgroupliststore.getAll());
                // The job name comes from the passed job type, not from the text field, which is
                // disabled anyway. Only the fail action and the members can be changed here.
                rpcService.createBatchJob(batchname.getName(), onfailure.getCurrentValue(), list, new AsyncCallback<String[]>() {
                    @Override
                    public void onFailure(Throwable caught) {
                        innerdialog.unmask();
                        // The dialog closes on failure as well, so the user's edits are lost and
                        // must be redone.
                        innerdialog.hide();
                        com.google.gwt.core.client.GWT.log(caught.getMessage());
                        Info.display("Error", caught.getMessage());
                    }

                    @Override
                    public void onSuccess(String[] result) {
                        innerdialog.unmask();
                        innerdialog.hide();
                        // The reply is read as a status in element 0 and a message in element 1.
                        // Any status other than "success", in any letter case, shows element 1 as
                        // the error. The reply must hold at least two elements when the save
                        // fails.
                        if (!result[0].toLowerCase().equals("success")) {
                            Info.display("Error", result[1]);
                        } else {
                            // Only a successful save reloads the job types, so other views see the
                            // changed batch job.
                            loadAtoJobtypes();
                        }
                    }
                });
            }
        });
        innerdialog.setSize("400", "500");
        innerdialog.add(mainlayout);
        innerdialog.show();
    }

    /**
     * Refreshes both charts and the info banner from the server. addCharts must have run first,
     * because it creates dashboardcp's chart stores and charts. dashboardcp must also already be
     * set.
     */
    private void updateChartData() {
        // The dashboard is marked loaded before the request is sent, so a failed refresh still
        // counts as loaded.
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
                dashboardcp.unmask();
                // Each chart is redrawn once after clearing and again after the new data is added.
                barchartstore.clear();
                barchart.redrawChart();
                // The result map must hold "chart", "pie" and "info" entries, and the "info" list
                // needs at least four items for the banner.
                barchartstore.addAll(result.get("chart"));
                barchart.redrawChart();
                piechartstore.clear();
                piechart.redrawChart();
                piechartstore.addAll(result.get("pie"));
                piechart.redrawChart();
                // The banner link is fetched only after the stats arrive, because the banner is
                // built from both results together. A failure here is ignored, so the banner is
                // simply not updated and firstloaddashboard stays unchanged.
                rpcService.getConfigProperty("WEBUI_ADMEHOMEPAGELINK", "https://community.example/supplemental-material", new AsyncCallback<String>() {
                    @Override
                    public void onFailure(Throwable throwable) {}

                    @Override
                    public void onSuccess(String result_lnk) {
                        com.google.gwt.core.shared.GWT.log("WEBUI_ADMEHOMEPAGELINK : " + result_lnk);
                        List<DataModel> versioninfo = result.get("info");
                        // Each of the first four info descriptions goes on its own line inside a
                        // PRE block, followed by the link line.
                        String versionstring = "<PRE>" + versioninfo.get(0).getDescription() + "\n"
                                + versioninfo.get(1).getDescription() + "\n"
                                + versioninfo.get(2).getDescription() + "\n"
                                + versioninfo.get(3).getDescription() + "\n"
                                + "<a href='" + result_lnk + "' target='_blank'>ADMe Home-Page</a>" + "\n"
                                + "</PRE>";
                        info.setHTML("<div id='banner_appname'>" + versionstring + "</div>");
                        // Forces a layout of the chart row after the info panel's HTML changes
                        // size.
                        chart_panel_hlc.forceLayout();
                        // Set only once the banner has been built, after the stats call and then
                        // the link call both succeed.
                        firstloaddashboard = true;
                    }
                });
            }
        });
    }

    /**
     * Builds the dashboard row, made of the info panel, the pie chart and the bar chart, and
     * creates the chart stores and charts that updateChartData fills later.
     */
    private IsWidget addCharts() {
        // Both chart stores are keyed by the model id, so the ids in one result must be unique.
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

        // Each gradient has equal or close start and end colours, which gives a nearly solid slice
        // fill.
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
        // Draws a donut with a hole instead of a full pie.
        pierchartseries.setDonut(35);
        // Slices take these colours in the order they are added. When there are more than five
        // slices, the colours repeat.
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

        SeriesLabelConfig<DataModel> labelConfig = new SeriesLabelConfig<>();
        labelConfig.setSpriteConfig(textConfig);
        labelConfig.setLabelPosition(Series.LabelPosition.START);
        // Hide labels of empty slices
        labelConfig.setValueProvider(dmprop.data(), new StringLabelProvider<Double>() {

            @Override
            public String getLabel(Double item) {
                // A zero value gives an empty label, so empty slices show no text. The value is
                // unboxed here, so it must not be null.
                if (item == 0) {
                    return "";
                }
                return super.getLabel(item);
            }
        });
        pierchartseries.setLabelConfig(labelConfig);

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
        // The true flag makes the text render as HTML. The empty history token means the click
        // handler does the work instead of navigation.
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
        // Resizing is allowed only from the east, south-east and south edges, with a minimum of
        // 400 by 400.
        final Resizable resize = new Resizable(piechartpanel, Resizable.Dir.E, Resizable.Dir.SE, Resizable.Dir.S);
        resize.setMinHeight(400);
        resize.setMinWidth(400);

        // Resizing is switched off while the panel is collapsed and back on when it expands.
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
        // The bar values run along the bottom numeric axis and the names along the left category
        // axis, which gives horizontal bars.
        bar.setYAxisPosition(Chart.Position.BOTTOM);

        bar.addYField(dmprop.data());
        bar.addColor(new RGB(0, 0, 255));

        bar.setHighlighting(true);
        SeriesLabelConfig<DataModel> slc = new SeriesLabelConfig<>();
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

        // Panels are added in the order info, pie, bar, which is their order from left to right.
        chart_panel_hlc.add(infopanel);
        chart_panel_hlc.add(piechartpanel);
        chart_panel_hlc.add(barchartpanel);
        return chart_panel_hlc;
    }

}
