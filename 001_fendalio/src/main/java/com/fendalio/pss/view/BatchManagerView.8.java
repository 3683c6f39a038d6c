package com.fendalio.pss.view;

import com.fendalio.pss.client.ATOClientConfig;
import com.fendalio.pss.client.ATOClientConfigProperties;
import com.fendalio.pss.client.ATOEnvFile;
import com.fendalio.pss.client.ATOEnvFileProperties;
import com.fendalio.pss.client.ATOJobType;
import com.fendalio.pss.client.ATOServiceAsync;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.regexp.shared.MatchResult;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.text.shared.AbstractSafeHtmlRenderer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Label;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell.TriggerAction;
import com.sencha.gxt.core.client.Style.SelectionMode;
import com.sencha.gxt.core.client.XTemplates;
import com.sencha.gxt.core.client.dom.ScrollSupport.ScrollMode;
import com.sencha.gxt.core.client.util.Margins;
import com.sencha.gxt.core.client.util.ToggleGroup;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.SortDir;
import com.sencha.gxt.data.shared.Store;
import com.sencha.gxt.data.shared.StringLabelProvider;
import com.sencha.gxt.widget.core.client.ContentPanel;
import com.sencha.gxt.widget.core.client.Dialog;
import com.sencha.gxt.widget.core.client.Dialog.PredefinedButton;
import com.sencha.gxt.widget.core.client.FramedPanel;
import com.sencha.gxt.widget.core.client.ListView;
import com.sencha.gxt.widget.core.client.button.TextButton;
import com.sencha.gxt.widget.core.client.container.AccordionLayoutContainer;
import com.sencha.gxt.widget.core.client.container.AccordionLayoutContainer.ExpandMode;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer.VerticalLayoutData;
import com.sencha.gxt.widget.core.client.event.CollapseEvent;
import com.sencha.gxt.widget.core.client.event.CollapseEvent.CollapseHandler;
import com.sencha.gxt.widget.core.client.event.ExpandEvent;
import com.sencha.gxt.widget.core.client.event.ExpandEvent.ExpandHandler;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.event.SelectEvent.SelectHandler;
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
import com.sencha.gxt.widget.core.client.info.Info;
import com.sencha.gxt.widget.core.client.menu.SeparatorMenuItem;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class BatchManagerView implements IsWidget, Serializable
{

    public interface ComboBoxTemplates extends XTemplates
    {
        @XTemplate("<div>[{envnum}] {ss}</div>")
        SafeHtml combine(String ss, String envnum);
    }
    private int maxjoblength = 8;

    private ATOServiceAsync rpcService;
    int banner_height = 30;

    private ListView<ATOEnvFile, String> envlist;
    private ListStore<ATOEnvFile> envliststore;
    private ListView<ATOClientConfig, String> grouplist;
    private ListStore<ATOClientConfig> groupliststore;
    private ListStore<ATOJobType> atojobtypestore;

    protected void createNewJobDialog()
    {
        ATOEnvFileProperties props = GWT.create(ATOEnvFileProperties.class);
        envliststore = new ListStore<ATOEnvFile>(props.key());
        // Environments are sorted by envnum as strings, so "10" sorts before "2".
        envliststore.addSortInfo(new Store.StoreSortInfo<ATOEnvFile>(new Comparator<ATOEnvFile>() {
            @Override
            public int compare(ATOEnvFile o1, ATOEnvFile o2)
            {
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
                // The first environment is selected once data arrives. An empty result leaves no
                // selection. Loading failures only unmask the list and show a notice.
                envlist.getSelectionModel().select(0, false);
            }
        });

        ATOClientConfigProperties props1 = GWT.create(ATOClientConfigProperties.class);
        groupliststore = new ListStore<ATOClientConfig>(props1.key());
        // Groups are sorted by SiteID as plain strings, in ascending order.
        groupliststore.addSortInfo(new Store.StoreSortInfo<ATOClientConfig>(new Comparator<ATOClientConfig>() {
            @Override
            public int compare(ATOClientConfig o1, ATOClientConfig o2)
            {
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
        // The name is capped at maxjoblength characters, 8 by default. A longer entry is cut to
        // its first 8 characters, for example "BACKUPJOB1" becomes "BACKUPJO", and an error notice
        // is shown.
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
        final ComboBox<ATOEnvFile> envsel = new ComboBox<ATOEnvFile>(envliststore, props.ssLabel(),
                new AbstractSafeHtmlRenderer<ATOEnvFile>() {

                    @Override
                    public SafeHtml render(ATOEnvFile item)
                    {
                        // Each dropdown row shows "[envnum] stagingserver", built from the
                        // template on the interface above.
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
        plugintypes.addSelectionHandler(new SelectionHandler<String>()
        {
            @Override
            public void onSelection(SelectionEvent<String> event)
            {
                String curcri = bkpcrigen.getCurrentValue();
                String curplu = plugintypes.getCurrentValue();
                List<String> alloption = plugintypes.getStore().getAll();
                // Every plug-in option is removed as a plain substring, then the chosen one is
                // added. "FILESYSTEM" is the default and adds no token.
                if (curcri != null)
                {
                    // Only one level of doubled spaces is collapsed before trimming. Longer runs
                    // of spaces remain.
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
        vlc2.setVisible(false);
        tg.addValueChangeHandler(new ValueChangeHandler<HasValue<Boolean>>() {

            @Override
            public void onValueChange(ValueChangeEvent<HasValue<Boolean>> event)
            {
                ToggleGroup group = (ToggleGroup) event.getSource();
                Radio radio = (Radio) group.getValue();
                // The radio is identified by its label text, so renaming a label breaks this
                // branch.
                if (radio.getBoxLabel().equals("Advanced Date Selection"))
                {
                    vlc2.setVisible(true);
                }
                else
                {
                    vlc2.setVisible(false);
                    String curcri = bkpcrigen.getCurrentValue();
                    // Going back to the default range removes every relative, specific and
                    // day-count date token. The ranged -rday pattern must run before the plain
                    // one, or "-rday 3-5" would leave "-5" behind.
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
        ToggleGroup tg2 = new ToggleGroup();
        tg2.add(rel);
        tg2.add(spec);
        tg2.add(days);

        final VerticalLayoutContainer dateoptions = new VerticalLayoutContainer();
        dateoptions.setBorders(true);
        final SpinnerField<Integer> endrange = new SpinnerField<Integer>(new NumberPropertyEditor.IntegerPropertyEditor());
        final SpinnerField<Integer> startrange = new SpinnerField<Integer>(new NumberPropertyEditor.IntegerPropertyEditor());
        startrange.setIncrement(1);
        startrange.setMinValue(1);
        startrange.setMaxValue(31);
        startrange.setSize("75", "15");
        startrange.setAllowDecimals(false);
        startrange.setAllowBlank(false);
        // The start value is set to 0, below its minimum of 1. It spans days 1 to 31 of the month.
        startrange.setValue(0);
        startrange.addSelectionHandler(new SelectionHandler<Integer>() {

            @Override
            public void onSelection(SelectionEvent<Integer> event)
            {
                // Both spinners call the same routine, so the -rday token always reflects the
                // start and end values together.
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
        ToggleGroup tg3 = new ToggleGroup();
        tg3.add(relmont);
        tg3.add(relmontx);
        hp3.add(relmont);
        hp3.add(relmontx);
        dateoptions.add(new SeparatorMenuItem());
        dateoptions.add(hp3);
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
                // The month-count spinner is enabled only when RMonth or RMonthX is chosen.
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
                String curcri = bkpcrigen.getCurrentValue();
                if (curcri != null)
                {
                    curcri = curcri.replaceAll("  ", " ");
                    curcri = curcri.trim();
                    // Any earlier -nday token is removed before the new count is added, so only
                    // one remains.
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
                ToggleGroup group = (ToggleGroup) event.getSource();
                Radio radio = (Radio) group.getValue();
                String curcri = bkpcrigen.getCurrentValue();
                // Each date mode shows its own panel and removes the date tokens of the other two
                // modes. Tokens for the mode being entered are kept.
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
                    // This branch runs even when the command is null, unlike the Relative and
                    // Specific branches.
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
                    // Longer options are listed before their prefixes, so "-first_F" is removed
                    // before "-first". The reverse order would leave "_F" behind.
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
                        // Choosing "None" removes all four tokens again. "-first_F" must be
                        // removed before "-first" for the same reason.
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
                        // Retention tags are stored as "-rtype <tag>". Each listed tag is removed
                        // before the chosen one is added.
                        if (curcri.contains("-rtype " + opt))
                        {
                            curcri = curcri.replace("-rtype " + opt, "");
                        }
                    }
                }
                if (curcri != null)
                {
                    curcri = curcri.trim();
                    if (!currettag.equals("None"))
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
                    if (!currettag.equals("None"))
                    {
                        bkpcrigen.setValue("-rtype " + currettag);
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
            }
        });
        HorizontalPanel hp4 = new HorizontalPanel();
        hp4.setWidth("100");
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
                // The weekday and week-number boxes share one routine, so it always sees both
                // current values.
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
                // The three checkboxes share one routine that rebuilds the backup-type tokens from
                // all three states at once.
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
                String curcri = bkpcrigen.getCurrentValue();
                if (curcri != null)
                {
                    curcri = curcri.replaceAll("  ", " ");
                    curcri = curcri.trim();
                    // The backup name is stored in quotes after -gname. Only names made of word
                    // characters, whitespace and '-' are matched for removal.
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
                // This handler, and the recovery-method one below, remove every option of their
                // box from the command and then add the chosen one. The default ("BOTH" or "AUTO")
                // adds nothing.
                String curval = (String) stageortape.getCurrentValue();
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
                        // Passing true fires value-change events on the command field, unlike the
                        // plain setValue calls used elsewhere.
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
                String curval = (String) overriderecovery.getCurrentValue();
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
                    // The double-space pass runs first, so a run of three spaces becomes two and
                    // this three-space pass no longer finds it.
                    mgcri = mgcri.replaceAll("   ", " ");
                    mgcri = mgcri.trim();
                    // Each option text is removed as a plain substring, not a whole token. "FULL"
                    // is never added to the command, so in practice only "-inc" is removed.
                    for (String opt : alloption)
                    {
                        if (mgcri.contains(opt))
                        {
                            mgcri = mgcri.replace(opt, "");
                        }
                    }
                    // The stripped command is written back before the new choice is added, so the
                    // field is never left holding both the old and new values.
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
                    // A null command is treated as empty. With "-inc" chosen, the field gets "
                    // -inc" including the leading space.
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
                String curval = (String) purgestagedata.getCurrentValue();
                List<String> alloption = purgestagedata.getStore().getAll();
                // The purge choice is passed to the shared parser together with every option in
                // its box, so it can remove the old choice before applying the new one.
                generalRegexParser(mgrcrigen, curval, alloption);
            }
        });
        btleftbackup.add(new FieldLabel(purgestagedata, "Purge Migrated Backups-ID(s)"), new VerticalLayoutData(1, -1, new Margins(1, 5, 1, 5)));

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
        round.addValueChangeHandler(new ValueChangeHandler<Boolean>()
        {
            @Override
            public void onValueChange(ValueChangeEvent<Boolean> event)
            {
                // Toggling Round rebuilds the expiry from the period fields, passing the new
                // rounding flag.
                processExpiryField(date, fields, numfield, "field", round.getValue(), mgrcrigen);
            }
        });
        date.setSize("100", "15");
        date.setEnabled(false);
        hp14.add(date);
        date.addValueChangeHandler(new ValueChangeHandler<Date>()
        {
            @Override
            public void onValueChange(ValueChangeEvent<Date> event)
            {
                // Picking a fixed date rebuilds the expiry in "date" mode. The period controls are
                // disabled while this mode is active.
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
                // The expiry is rebuilt on every key-up, so a partly typed count is also passed
                // through.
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
                ToggleGroup group = (ToggleGroup) event.getSource();
                Radio radio = (Radio) group.getValue();
                String curcri = mgrcrigen.getCurrentValue();
                // A null command is treated as empty, so the string edits below never see null.
                // That makes the later null check always true.
                if (curcri == null)
                {
                    curcri = "";
                }
                if (radio.getBoxLabel().equals("Expiry Fixed Date"))
                {
                    date.setEnabled(true);
                    fields.setEnabled(false);
                    numfield.setEnabled(false);
                    // Choosing any expiry mode first removes "-clouddatapurge". Only the
                    // Cloud-Data-Purge option adds it back, so the flag appears at most once.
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
                    // Whatever the mode, any existing "-expire <word>" token is removed here. The
                    // mode switch clears an old expiry, and processExpiryField writes a new one.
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
        // The migration command starts as "-server" to match the server-initiated radio, which is
        // selected by default below. If either default changes, the other must change with it.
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
                // Each export method removes the other methods' tokens before adding its own, so
                // at most one of "-nwksave" or "-server" stays in the command. savefs adds
                // nothing.
                if (radio.getBoxLabel().equals("savefs"))
                {
                    curcri = curcri.replaceAll("-nwksave", "");
                    curcri = curcri.replaceAll("-server", "");
                }
                else if (radio.getBoxLabel().equals("save"))
                {
                    curcri = curcri.replaceAll("-server", "");
                    // The trailing space is removed by the cleanup below. For example, "-server"
                    // becomes " -nwksave " and then "-nwksave".
                    curcri = curcri + " -nwksave ";
                }
                else if (radio.getBoxLabel().equals("server-initiated"))
                {
                    curcri = curcri.replaceAll("-nwksave", "");
                    curcri = curcri + " -server ";
                }
                // Joining and stripping tokens leaves doubled or edge spaces. This cleanup
                // collapses one level of doubling and trims the ends.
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
                String curcri = mgrcrigen.getCurrentValue();
                if (curcri != null)
                {
                    GWT.log("Migration Criteria is empty...");
                    curcri = curcri.replaceAll("  ", " ");
                    curcri = curcri.trim();
                    // Only quoted paths made of word characters, whitespace, '/' and ':' are
                    // matched. A path holding other characters is not found or removed on the next
                    // key-up.
                    String butyperegex = "-path\\s\"[\\w\\s\\d/:]+\"";
                    RegExp regExp = RegExp.compile(butyperegex);
                    MatchResult matcher = regExp.exec(curcri);
                    if (matcher != null)
                    {
                        curcri = regExp.replace(curcri, "");
                    }
                    // An empty box still appends -path with empty quotes. Only a null value skips
                    // the append.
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
                String curval = insuserdata.getCurrentValue();
                if (!curval.equals("No"))
                {
                    pathvar.setEnabled(true);
                }
                else
                {
                    String mgcri = mgrcrigen.getCurrentValue();
                    // Turning the suffix off removes any existing -path token, clears the box and
                    // disables it, so the next "Yes" starts empty.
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
                String curval = (String) postscript.getCurrentValue();
                if (curval.equals("No"))
                {
                    // Switching the post script off removes every "-upst <format>" token. It then
                    // resets the format box to "N/A", which is not one of its listed options, and
                    // disables it.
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
                String curval = (String) postscriptparams.getCurrentValue();
                List<String> alloption = postscriptparams.getStore().getAll();
                String mgcri = mgrcrigen.getCurrentValue();
                if (mgcri != null)
                {
                    mgcri = mgcri.replaceAll("  ", " ");
                    mgcri = mgcri.trim();
                    for (String opt : alloption)
                    {
                        // "-upst FORMAT-E" is searched for as a plain substring for each format,
                        // so any earlier format choice is cleared before the new one is added.
                        if (mgcri.contains("-upst " + opt))
                        {
                            mgcri = mgcri.replace("-upst " + opt, "");
                        }
                    }
                }
                if (mgcri != null)
                {
                    mgcri = mgcri.trim();
                    // "N/A" means no script format, so nothing is appended after the cleanup.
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
                String curcri = mgrcrigen.getCurrentValue();
                if (curcri != null)
                {
                    curcri = curcri.replaceAll("  ", " ");
                    curcri = curcri.trim();
                    // The name is matched only within quotes and only with word characters and
                    // spaces. A name typed with other characters stays in the command and is
                    // appended again on the next key.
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
                String curval = (String) overridetapepolicy.getCurrentValue();
                if (curval.equals("No"))
                {
                    String mgcri = mgrcrigen.getCurrentValue();
                    // Choosing "No" removes any -tpolicy token and clears and disables the name
                    // box. Only names made of word characters and spaces match the pattern.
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
                processFolderPath(mgrcrigen, incdel, incdelparams);
            }
        });
        incdel.addSelectionHandler(new SelectionHandler<String>()
        {
            @Override
            public void onSelection(SelectionEvent<String> event)
            {
                String curval = (String) incdel.getCurrentValue();
                if (curval.equals("No"))
                {
                    String curcri = mgrcrigen.getCurrentValue();
                    // Both the include (-data) and exclude (-xdata) tokens are cleared, because
                    // either may be present depending on the earlier choice.
                    curcri = clearRegex("-data\\s\"[\\w\\s\\d\\/:]+\"", curcri);
                    curcri = clearRegex("-xdata\\s\"[\\w\\s\\d\\/:]+\"", curcri);
                    mgrcrigen.setValue(curcri);
                    incdelparams.setValue("");
                    incdelparams.setEnabled(false);
                }
                else
                {
                    incdelparams.setEnabled(true);
                    // Switching between INCLUDE and EXCLUDE rebuilds the folder token at once from
                    // whatever is already typed.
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
                String curcri = mgrcrigen.getCurrentValue();
                if (curcri != null)
                {
                    curcri = curcri.replaceAll("  ", " ");
                    curcri = curcri.trim();
                    // The flags text may also contain '=' and single quotes. A double quote inside
                    // the flags ends the match early, so the old token is not fully removed.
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
                        // When the command was null, this branch writes two spaces after -avflags.
                        // The other branch writes one.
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
                String curcri = mgrcrigen.getCurrentValue();
                String currmtdt = metadata.getCurrentValue();
                if (curcri != null)
                {
                    curcri = curcri.replaceAll("  ", " ");
                    curcri = curcri.trim();
                    // Only one "-Metadata <word>" token is matched and removed before the current
                    // choice is appended. "No" appends nothing.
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
                String curcri = mgrcrigen.getCurrentValue();
                String currmtdt = archive.getCurrentValue();
                if (curcri != null)
                {
                    curcri = curcri.replaceAll("  ", " ");
                    curcri = curcri.trim();
                    // Same pattern as the metadata box: any "-archive <word>" is removed, then the
                    // choice is added unless it is "No".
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
        AccordionLayoutContainer accordion = new AccordionLayoutContainer();
        // SINGLE_FILL keeps exactly one panel open. Expanding one collapses the other, and that
        // collapse is what drives the step handlers above.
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
                // Both the job-name and environment checks must pass before the duplicate-name
                // scan runs. Any failure returns without calling the server.
                if (jobname.validate() && envsel.validate())
                {
                    // Names are compared exactly against the loaded job types. A name that differs
                    // only in case is not treated as a duplicate.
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
                // A group must be chosen, checked after the name and environment, before the
                // dialog is masked and the create call is made.
                if (group.getCurrentValue() != null)
                {
                    // The mask blocks a second click while the create call is in flight. Both
                    // callbacks remove it and close the dialog.
                    innerdialog.mask("Creating Standard Job, Please wait !!!");
                    // Empty command fields are sent as "" rather than null, so the call always
                    // gets both criteria strings. The environment is passed by its envnum, not by
                    // the object.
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
                                    // The server replies with a status string in slot 0 and a
                                    // message in slot 1. Any status other than "success"
                                    // (case-insensitive) shows the slot-1 message. Only a
                                    // successful create reloads the job-type list.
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
        // Collapsing the selection panel means the migration panel is now showing, so the shared
        // button turns into "Previous". Job creation is only allowed from this second step.
        select_criteria_cp.addCollapseHandler(new CollapseHandler() {

            @Override
            public void onCollapse(CollapseEvent event)
            {
                next.setText("Previous");
                create_job_button.setEnabled(true);
            }
        });
        // Expanding the selection panel puts the wizard back on step one. The create button is
        // disabled again so a job cannot be sent from the first step.
        select_criteria_cp.addExpandHandler(new ExpandHandler() {

            @Override
            public void onExpand(ExpandEvent event)
            {
                next.setText("Next");
                create_job_button.setEnabled(false);
            }
        });

        // The button's label is the only record of which step is active. The collapse and expand
        // handlers must keep it at exactly "Next" or "Previous", or clicks do nothing.
        next.addSelectHandler(new SelectHandler() {

            @Override
            public void onSelect(SelectEvent event)
            {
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

        // The dialog's default OK button is removed so the only ways forward are Next/Previous and
        // Create Job.
        innerdialog.getButtonBar().remove(innerdialog.getButton(PredefinedButton.OK));
        innerdialog.add(accordion);
        innerdialog.setSize("825", "465");
        innerdialog.show();

    }

}
