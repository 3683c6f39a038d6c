/*
 * Shows a capacity dashboard with one stacked-bar chart panel for the Fendalio server and one for
 * each DDR, laid out in a two-column grid under a legend. The constructor loads the thresholds and
 * the server name through remote proxies, builds a map from server name or DDR id to an Entry that
 * holds that panel's chart and labels, and then registers with the dashboard event generator and
 * starts polling. Each poll result arrives in dashboardDataUpdated, which finds Entries by id and
 * updates their labels and charts. A change in the set of DDRs fires a data domain change event,
 * and dashboardDdrUpdateRequested rebuilds the panels from scratch. The static threshold fields
 * are shared by every chart, both for the marker lines and for the bar segment sizes.
 */
package com.fendalio.mc.gui.console.dashboard;

import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.ca.DashBoardCriteria;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.dpn.StateInfo;
import com.fendalio.mc.dpn.StatesEnum;
import com.fendalio.mc.gui.console.ClusterWindow;
import com.fendalio.mc.gui.console.HomeFrame;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCLinkLabel;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEvent;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventGenerator;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventSourceEnum;
import com.fendalio.mc.util.MCException;

import info.clearthought.layout.TableLayout;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.RoundingMode;
import java.net.URI;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.GroupedStackedBarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Dashboard panel whose cells are built from chartPanelMap, one per key, and whose labels and
 * charts are changed in place as poll data arrives rather than being rebuilt.
 */
@SuppressWarnings("serial")
public class DashboardPanelCapacity extends MCDashboardPanel {
    /**
     * Series colors: green for used, yellow for the warning band, red for the error band, blue for
     * available. createChart sets all four, and updateChart sets them again for each state.
     */
    static Color GREEN_COLOR = new Color(1, 169, 1);
    static Color YELLOW_COLOR = new Color(246, 203, 18);
    static Color RED_COLOR = new Color(213, 40, 8);
    static Color BLUE_COLOR = new Color(35, 131, 193);

    /**
     * Background of this panel, the legend and each chart's plot area.
     */
    private static Color IBIS_SKIN_COLOR  =new Color(231, 239, 255);
    /**
     * Background of each chart and of each cell panel.
     */
    static Color PANEL_BACKGROUND = new Color(247, 247, 247);

    /**
     * Keyed by FENDALIO_HOSTNAME for the server entry and by DDR id for the others.
     */
    private Map<String, Entry> chartPanelMap;

    /**
     * Set by buildGUI; it sizes the grid and decides whether the Fendalio chart opens the details
     * dialog.
     */
    private int ddrCount;

    /**
     * Set from the cluster proxy in initDashboard. It is the key of the server entry, and it is
     * compared with ids and link text to tell the server apart from DDRs.
     */
    static String FENDALIO_HOSTNAME = "";

    // These values get updated through requests from the DPN for the criteria.
    static int CAP_ERROR;
    /**
     * CAP_WARNING and CAP_ERROR are percentages: they place the marker lines in createChart and
     * size the yellow and red segments in updateChart.
     */
    static int CAP_WARNING;
    static int FORECAST_ERROR;
    static int FORECAST_WARNING;

    /**
     * An enumeration of all possible capacity statistics
     *
     */
    public static enum STATS {
        /**
         * updateChart stores CAP_LIMIT_REACHED for an ERROR state, CAP_LIMIT_APPROACHING for a
         * WARNING state and null for any other state.
         */
        CAP_LIMIT_APPROACHING,
        CAP_LIMIT_REACHED,
        CAP_LIMIT_FORECAST_WARNING,
        CAP_LIMIT_FORECAST_ERROR
    }

    /**
     * Constructor.
     */
    public DashboardPanelCapacity() {
        // initDashboard must run first: it creates chartPanelMap with the Fendalio key that
        // buildGUI reads, and it loads the thresholds that createChart uses for the markers. The
        // listener is registered before polling starts, so the panel is already listening when the
        // first poll is requested.
        initDashboard();
        buildGUI();

        // Assign listener for the specific panels poller (data updates to be processed by the panel.)
        DashboardEventGenerator.getInstance().addDashboardDataChangeListener(this);

        // Start the poller for the panel.
        DashboardEventGenerator.getInstance().startDashboardPanelPolling(this);
    }

    /**
     * initDashboard
     */
    private void initDashboard() {
    	// dashboardDataUpdated ignores any event whose source is not this value.
    	setSource(DashboardEventSourceEnum.CAPACITY);
    	// The poll interval comes from preferences. The request kinds listed here are the cases
    	// handled by the switch in dashboardDataUpdated.
    	initDashboardDataRequest(
    		MCPreferences.getDashboardCapacityPollerInterval(),
    		DashDataRequestEnum.NUMBER_OF_DDRS,
    		DashDataRequestEnum.CAPACITY_FENDALIO_USED,
    		DashDataRequestEnum.CAPACITY_FENDALIO_TOTAL,
    		DashDataRequestEnum.CAPACITY_DDR_USED,
    		DashDataRequestEnum.CAPACITY_DDR_AVAIL,
    		DashDataRequestEnum.CAPACITY_DDR_TOTAL,
    		DashDataRequestEnum.CAPACITY_FENDALIO_FORECAST,
    		DashDataRequestEnum.CAPACITY_DDR_FORECAST,
    		DashDataRequestEnum.CAPACITY_DDR_HOSTNAMES);

        try {
            // Read before the map is seeded, because this name becomes the key of the server
            // entry.
            FENDALIO_HOSTNAME = Proxy.getClusterInstance().getDPN();

            DashBoardCriteria dashBoardCriteria =
                Proxy.getDpnInstance().getDashboardCriteria();

            // These percentages and day counts are shared by all panels and charts. If the remote
            // call fails they stay at their previous values, which is 0 on first load, and
            // FENDALIO_HOSTNAME may stay empty.
            CAP_ERROR = dashBoardCriteria.getCapacityErrorPercent();
            CAP_WARNING = dashBoardCriteria.getCapacityWarningPercent();
            FORECAST_ERROR = dashBoardCriteria.getCapacityForecastErrorDays();
            FORECAST_WARNING = dashBoardCriteria.getCapacityForecastWarningDays();
        } catch(RemoteException e) {
            MCException.logException(e);
        }


        // A LinkedHashMap is used so that iteration in buildGUI follows insertion order.
        chartPanelMap = new LinkedHashMap<>();
	// The Fendalio server entry goes in first. Because the map keeps insertion order, its chart is
	// always the first cell, and the DDR entries follow.
	chartPanelMap.put(FENDALIO_HOSTNAME, new Entry());
    }

    /**
     * buildGUI
     */
    private void buildGUI() {
    	// Reset because dashboardDdrUpdateRequested calls buildGUI again on the same instance.
    	ddrCount = 0;

    	try {
	    Collection<DdrInfo> ddrs = Proxy.getDataDomainInstance().getDdrInfo();
	    // Any failure while reading DDRs is logged, and the panel is built with the Fendalio chart
	    // only. ddrCount may already have been set, though, so the grid can still size for DDRs.
	    if(ddrs != null && ddrs.size() > 0) {
	    	ddrCount = ddrs.size();
                // Each DDR gets an empty Entry keyed by its id, and its hostnames are kept for the
                // link text chosen later in the CAPACITY_DDR_HOSTNAMES case. A repeated id would
                // replace the earlier entry in the map.
                for (DdrInfo info:ddrs) {
                    Entry e = new Entry();
                    e.ipv4Hostname = info.getIpv4Hostname();
                    e.ipv6Hostname = info.getIpv6Hostname();
                    chartPanelMap.put(info.getId(), e);
                }
	    }
    	}
    	catch(Exception ex) {
    		MCException.logException(ex);
    	}

        // Two columns, with rows for ddrCount DDRs plus the Fendalio chart. For example, 3 DDRs give
        // 3/2+1 = 2 rows, which is 4 cells for 4 charts.
        if(ddrCount > 0) {
            //ddrs.size()/2+1 will span cell numbers to next integer.
            setLayout(new GridLayout(ddrCount/2+1,2,5,5));
        }
        else {
            // With no DDRs, only the Fendalio panel is added, and it fills the center.
            setLayout(new BorderLayout());
        }

        setBackground(IBIS_SKIN_COLOR);
        // The inner panel takes over the layout just set on this panel, grid or border. This
        // panel's own layout is then replaced with a BorderLayout so it can hold the legend and
        // the inner panel.
        JPanel innerPanel = new JPanel(getLayout());
        innerPanel.setOpaque(false);

        // put the chart panels in an inner panel, with a legend above it
        setLayout(new BorderLayout());
        add(innerPanel, BorderLayout.CENTER);

        // The legend sits above every chart and uses the same background as this panel.
        CapacityChartLegend legend = new CapacityChartLegend();
        legend.setBackground(IBIS_SKIN_COLOR);
        add(legend, BorderLayout.NORTH);

        // builds a panel for the fendalio graph as well as the hostnames stored in the map
        for(String id:chartPanelMap.keySet())
            innerPanel.add(buildChartPanel(id));
    }


    /**
     * buildChartPanel
     * A method for building the inner chart panel.
     *
     * @param id
     * @return Container
     */
    private Container buildChartPanel(final String id) {
	// The id must already be a key of chartPanelMap, which both initDashboard and buildGUI ensure
	// before this is called.
	final Entry entry = chartPanelMap.get(id);

        // Every chart starts at 0 percent used and 100 available, until the first CAPACITY_*_USED
        // update calls updateChart.
        ChartPanel chartPanel = new ChartPanel(createChart(DashboardPanelCapacity.getData(0)));
        // Zoom and the popup menu are turned off, so a mouse action on the chart only shows it or,
        // on the Fendalio panel, opens the details dialog.
        chartPanel.setMouseZoomable(false);
        chartPanel.setPopupMenu(null);
        entry.setChartPanel(chartPanel);

        // All four labels start empty and are filled only by poll updates. Each panel places only
        // some of them, but all are kept on the Entry.
        entry.setPercentFullLabel(new JLabel("", SwingConstants.LEFT));
        entry.setTotalCapacityLabel(new JLabel("", SwingConstants.LEFT));
        entry.setAvailableLabel(new JLabel("", SwingConstants.LEFT));
        entry.setForecastLabel(new JLabel("", SwingConstants.LEFT));


        // The link starts out showing the id; for DDRs, the hostname update replaces it with host
        // names.
        final MCLinkLabel linkLabel = new MCLinkLabel(id);
        linkLabel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                 Object source = e.getSource();
                 // Acts only when the event comes from this link label.
                 if (linkLabel == source) {
                     // The label's current normal text decides the target: the Fendalio name opens
                     // server management, and any other text is opened as an https address.
                     showServerManagement(linkLabel.getNormalText());
                 }
            }
        });
        linkLabel.setText(id, null);
        entry.setLinkLabel(linkLabel);



        JLabel iconLabel = new JLabel("");

        // Only the server entry gets the Fendalio icon; every DDR gets the data domain icon.
        if(id.equals(FENDALIO_HOSTNAME)) {
            iconLabel.setIcon(MCImages.FENDALIO);
            // Without DDRs, the Fendalio chart gets no hand cursor, tooltip or click handler.
            if(ddrCount > 0) {
            	// Clicking the fendalio chart opens the capacity details dialog
            	chartPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            	chartPanel.setToolTipText("Click here for more details..");
		chartPanel.addMouseListener(new MouseListener() {
                    @Override
                    public void mouseClicked(MouseEvent e) {}

                    @Override
                    public void mousePressed(MouseEvent e) {}

                    @Override
                    public void mouseReleased(MouseEvent e) {
                        // The dialog's owner is the window that contains this panel, cast to
                        // Frame.
                        Frame parent = (Frame) SwingUtilities.getWindowAncestor(DashboardPanelCapacity.this);
                        // The dialog is given the live Entry, so it works with the same labels,
                        // stats and utilization that this panel updates.
                        DashboardCapacityDetailsDialog dialog = new DashboardCapacityDetailsDialog(parent, "Capacity Details:  " + id, entry);
                        dialog.setVisible(true);
                        MCUtils.centerOverParent(dialog, parent);
                    }

                    @Override
                    public void mouseEntered(MouseEvent e) {}

                    @Override
                    public void mouseExited(MouseEvent e) {}
		});
            }
        }
        else
            iconLabel.setIcon(MCImages.DATADOMAIN_NODE);

        entry.setIconLabel(iconLabel);


        // Sizes in pixels for the TableLayout below. PREFERRED sizes a column or row to its
        // content, and FILL takes the space that is left.
        double space = 5;
        double small = 2;
        double pref  = TableLayout.PREFERRED;
        double fill  = TableLayout.FILL;
        // Columns 0 to 7: margin, 30 px icon and chart column, gap, caption column, gap, value
        // column, filler, margin. Rows 0 to 10: margin, header, gap, then four 22 px text rows at
        // 3, 5, 7 and 9 with 2 px spacers between them, and a margin.
        double[][] layoutDim = {{ space, 30, space, pref,  space,    pref,      fill,    space },
                                { space,  pref,  space,   22,     small,    22,   small,   22,    small,   22, space}};

        JPanel panel = new JPanel( new TableLayout(layoutDim));
        panel.setBorder(BorderFactory.createLineBorder(new Color(231, 231, 231)));
        panel.setBackground(PANEL_BACKGROUND);

        // Row 1 is the header row, holding the icon and the link.
        int row = 1;
        // The constraint reads column, row, horizontal and vertical alignment, so the icon is
        // centered in column 1.
        panel.add("1, " + row + ", c, c", iconLabel);
        // The link spans columns 3 through 6, so a long host name can reach into the filler
        // column.
        panel.add("3, " + row + ", 6," + row, linkLabel);


        // Row 3 is the first text row.
        row += 2;
        // The chart spans column 1 over rows 3 through 9, beside all four text rows.
        panel.add("1, " + row + ", 1, 9", entry.getChartPanel());

        StringBuilder totalLblTxt;
        // The Fendalio panel shows only the used row. DDR panels add total, available and forecast
        // rows, each two grid rows down so the small spacer rows are skipped.
        if(!id.equals(FENDALIO_HOSTNAME)) {
            totalLblTxt = new StringBuilder();
            totalLblTxt.append("<html>");
            totalLblTxt.append("Total: ");
            totalLblTxt.append("</html>");
            // Captions go in column 3, and their values go in column 5 on the same row.
            panel.add("3, " + row , new JLabel(totalLblTxt.toString()));
            panel.add("5, " + row, entry.getTotalCapacityLabel());
            row += 2;
        }
        StringBuilder percentFullLblTxt = new StringBuilder();
        percentFullLblTxt.append("<html>");
        // Fendalio and DDR panels use different labels for the used capacity
        String usedStr = (id.equals(FENDALIO_HOSTNAME)) ? DashDataRequestEnum.CAPACITY_FENDALIO_USED.getDataRequested() :
                                                        DashDataRequestEnum.CAPACITY_DDR_USED.getDataRequested();
        percentFullLblTxt.append(usedStr);
        percentFullLblTxt.append(": ");
        percentFullLblTxt.append("</html>");
        // The used row lands on row 3 for the Fendalio panel and on row 5 for DDR panels, below
        // Total.
        panel.add("3, " + row , new JLabel(percentFullLblTxt.toString()));
        panel.add("5, " + row, entry.getPercentFullLabel());

        StringBuilder availLblTxt;
        if(!id.equals(FENDALIO_HOSTNAME)) {
            // Available lands on row 7 for DDRs.
            row += 2;
            availLblTxt = new StringBuilder();
            availLblTxt.append("<html>");
            availLblTxt.append(DashDataRequestEnum.CAPACITY_DDR_AVAIL.getDataRequested());
            availLblTxt.append(": ");
            availLblTxt.append("</html>");
            panel.add("3, " + row, new JLabel(availLblTxt.toString()));
            panel.add("5, " + row, entry.getAvailableLabel());
        }

        // The caption is built for both kinds of panel, but only DDR panels add it.
        StringBuilder forcastLblTxt = new StringBuilder();
        forcastLblTxt.append("<html>");
        forcastLblTxt.append("Forecast: ");
        forcastLblTxt.append("</html>");
        if(!id.equals(FENDALIO_HOSTNAME)) {
        	 // Forecast lands on row 9, the last text row that the chart spans.
        	 row += 2;
            panel.add("3, " + row, new JLabel(forcastLblTxt.toString()));
            panel.add("5, " + row, entry.getForecastLabel());
        }

        return panel;
    }


    /**
     * Method dashboardDataUpdated.
     *
     *
     * @see com.fendalio.mc.gui.console.appEvents.dashboard.DashboardDataChangeListener#dashboardDataUpdated(com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEvent)
     */
    @Override
    @SuppressWarnings("unchecked")
    public void dashboardDataUpdated(DashboardEvent dashboardEvent) {

	// Events from other dashboard panels skip the switch but still reach notifyUpdateComplete.
	if(dashboardEvent.getEventSource() == getSource()) {
		DashboardData data = dashboardEvent.getDashboardData();

		for(DashDataRequestEnum req : getRequestList()) {
			// Each request's payload type differs, and each case casts it to the type it expects.
			Object o = data.get(req);

			switch(req) {
	    		case NUMBER_OF_DDRS:
	    		{
	    			ArrayList<DdrInfo> ddrs = (ArrayList<DdrInfo>) o;
                    boolean ddrsChanged = false;
	    			// The map always holds one extra key for the Fendalio server, so its size minus
	    			// one is compared with the DDR count. A size mismatch, or any DDR id not yet
	    			// in the map, fires a data domain change event, which rebuilds the panels.
	    			if (ddrs.size() != chartPanelMap.size() -1) //subtract 1 because of fendalio
                        DashboardEventGenerator.getInstance().fireDataDomainSystemChanged();
                    else {
                        // For example, if the map holds Fendalio, A and B (size 3) and the poll
                        // reports A and C, the sizes match, so this loop finds that C is missing
                        // and fires the event.
                        for (DdrInfo ddr:ddrs) {
                            if (!chartPanelMap.containsKey(ddr.getId())) {
                                DashboardEventGenerator.getInstance().fireDataDomainSystemChanged();
                            }
                        }
                    }
	    		}
	    		break;

	    		case CAPACITY_FENDALIO_TOTAL:
	    			// The Fendalio total label is created but never added to the panel, so this text
	    			// is not shown.
	    			chartPanelMap.get(FENDALIO_HOSTNAME).getTotalCapacityLabel().setText((String)o);
	    		break;

	    		case CAPACITY_FENDALIO_USED:
	    		{
	    			// A null utilization leaves the Fendalio label and chart as they were.
	    			Utilization dpnUtil = (Utilization)o;
	    			if(dpnUtil != null) {
					StateInfo stateInfo = dpnUtil.getStateInfo();
					Entry entry = chartPanelMap.get(FENDALIO_HOSTNAME);
					// The label shows the first info string of the utilization's state.
					entry.getPercentFullLabel().setText(stateInfo.getInfo().get(0));

					// The utilization must be stored before updateChart, because updateChart reads
					// the state and percentage from the entry.
					entry.setUtilization(dpnUtil);
					updateChart(entry);
					validate();
					repaint();
	    			}
	    		}
	    		break;

                case CAPACITY_DDR_HOSTNAMES:
                    // Each DDR id maps to a list whose element at index 2 is the state string.
                    Map<String, ArrayList<String>> hostnames = (Map<String, ArrayList<String>>) o;
                    if (null != hostnames && hostnames.size() > 0) {
                        Set<String> keys = hostnames.keySet();
                        for (String ddrId : keys) {
                            // Every id in this map should already be a key of chartPanelMap. An
                            // unknown id gives a null entry here and is skipped until the rebuild.
                            Entry entry = chartPanelMap.get(ddrId);
                            if (entry == null) continue;
                            String state = hostnames.get(ddrId).get(2);
                            // The link text is chosen from the stored hostnames. If there is no
                            // IPv6 name, the IPv4 name is used alone, even when it is empty or
                            // null. If there is IPv6 but no IPv4, the IPv6 name is used. When both
                            // are present, both are passed. In each case, a state of ERROR, in any
                            // case, draws the text in red.
                            if (null ==  entry.ipv6Hostname ||  entry. ipv6Hostname.isEmpty()) {
                                if (null == entry.ipv4Hostname ||  entry.ipv4Hostname.isEmpty()) {
                                    if (state.equalsIgnoreCase("ERROR")) {
                                        entry.getLinkLabel().setRedText(entry.ipv4Hostname, null);
                                    }
                                    else {
                                        entry.getLinkLabel().setText(entry.ipv4Hostname, null);
                                    }
                                }
                                else {
                                    if (state.equalsIgnoreCase("ERROR")) {
                                        entry.getLinkLabel().setRedText(entry.ipv4Hostname, null);
                                    }
                                    else {
                                        entry.getLinkLabel().setText(entry.ipv4Hostname, null);
                                    }
                                }
                            }
                            else {
                                if (null == entry.ipv4Hostname || entry.ipv4Hostname.isEmpty()) {
                                    if (state.equalsIgnoreCase("ERROR")) {
                                        entry.getLinkLabel().setRedText(entry.ipv6Hostname, null);
                                    }
                                    else {
                                        entry.getLinkLabel().setText(entry.ipv6Hostname, null);
                                    }
                                }
                                else {
                                    if (state.equalsIgnoreCase("ERROR")) {
                                        entry.getLinkLabel().setRedText(entry.ipv4Hostname, entry.ipv6Hostname);
                                    }
                                    else {
                                        entry.getLinkLabel().setText(entry.ipv4Hostname, entry.ipv6Hostname);
                                    }
                                }
                            }
                        }
                        // The panel is laid out and repainted once, after all links are updated.
                        validate();
                        repaint();
                    }
                    break;

	    		case CAPACITY_DDR_USED:
	    		{
	    			Map<String, Utilization> ddrsUtilization =
	    				(Map<String, Utilization>) o;
	    			if(ddrsUtilization != null && ddrsUtilization.size() > 0) {
                        Set<String> keys =  ddrsUtilization.keySet();
                        for (String ddrId:keys) {
                            // The same rule holds here: an id missing from chartPanelMap is skipped
                            // after the entry lookup. A DDR only gets an entry when buildGUI runs.
                            Entry entry = chartPanelMap.get(ddrId);
                            if (entry == null) continue;
                            // As in the Fendalio case, the utilization is set before updateChart
                            // reads it.
                            Utilization util = ddrsUtilization.get(ddrId);
                            entry.setUtilization(util);
                            StateInfo stateInfo = util.getStateInfo();
                            entry.getPercentFullLabel().setText(stateInfo.getInfo().get(0));
                            updateChart(entry);
                        }

	    				validate();
	    				repaint();
	    			}

	    		}
	    		break;


	    		case CAPACITY_DDR_AVAIL:
	    		{
	    			Map<String, String> spaceAvail =
	    				(Map<String, String>) o;
	    			if(spaceAvail != null && spaceAvail.size() > 0) {
                        Set<String> keys =  spaceAvail.keySet();
                        for (String ddrId:keys) {
                            Entry entry = chartPanelMap.get(ddrId);
                            if (entry == null) continue;
                            // The available text is shown exactly as received from the map.
                            entry.getAvailableLabel().setText(spaceAvail.get(ddrId));
                        }

	    			}

	    		}
	    		break;

	    		case CAPACITY_DDR_TOTAL:
	    		{
	    			Map<String, String> total =
	    				(Map<String, String>) o;
	    			if(total !=null && total.size() > 0) {
                        Set<String> keys = total.keySet();
                        for (String ddrId:keys) {
                            Entry entry = chartPanelMap.get(ddrId);
                            if (entry == null) continue;
                            // The total text is shown exactly as received, in the Total row that
                            // only DDR panels have.
                            entry.getTotalCapacityLabel().setText(total.get(ddrId));
                        }

	    			}

	    		}
	    		break;

	    		case CAPACITY_FENDALIO_FORECAST:
	    		{
	    			String stats = (String) o;

	    			if(stats !=null ) {
	    				// The Fendalio forecast label is not placed in the server panel, but the
	    				// entry holding it is handed to the details dialog.
	    				setForecastValue(chartPanelMap.get(FENDALIO_HOSTNAME).getForecastLabel(), stats);
	    			}

	    		}
	    		break;

	    		case CAPACITY_DDR_FORECAST:
	    		{
	    			Map<String, String> ddrStats =
	    				(Map<String, String>) o;
	    			if(ddrStats != null && ddrStats.size() > 0) {
                        Set<String> keys =  ddrStats.keySet();
                        for (String ddrId:keys) {
                            Entry entry = chartPanelMap.get(ddrId);
                            if (entry == null) continue;
                            // Each DDR's forecast string is shortened and given a tooltip by
                            // setForecastValue.
                            setForecastValue(entry.getForecastLabel(), ddrStats.get(ddrId));
                        }

	    			}
	    		}
	    		break;

			}
		}
	}

	// Called for every event, whatever its source, once any matching updates are applied.
	notifyUpdateComplete();
    }

    @Override
    public void dashboardDdrUpdateRequested() {

    	// This is a full rebuild: the children and entries are dropped, and the map is reseeded
    	// with the Fendalio entry before buildGUI reads the DDRs again. A refresh is then requested
    	// so the new labels get filled.
    	removeAll();
        chartPanelMap.clear();
        chartPanelMap.put(FENDALIO_HOSTNAME, new Entry());
    	buildGUI();
    	DashboardEventGenerator.getInstance().refreshDashboardPanel(this);
	// Children were removed and added again, so the panel is laid out again before it is
	// repainted.
	validate();
	repaint();
    }

    /**
     * Shows a forecast string in a label. When it holds a comparison sign after its first
     * character, only the text before that sign is shown, and the whole string becomes the
     * tooltip.
     */
    private void setForecastValue(JLabel label, String forecastStr) {
    	int pos = -1;

		// A '<' is looked for first, so in a string holding both signs the '<' position is used.
		if(forecastStr.contains("<")) {
    			pos = forecastStr.indexOf("<");
		}
		else if(forecastStr.contains(">")) {
			pos = forecastStr.indexOf(">");
		}

		// A sign at position 0, or no sign at all, leaves pos at 0 or -1, and the string is shown
		// unchanged.
		if(pos >0) {
			// pos-1 also drops the character just before the sign. For example, "12 days < 30" has
			// '<' at 8, so substring(0, 7) gives "12 days", which is passed to
			// AppUtils.formatDays.
			label.setText(AppUtils.formatDays(forecastStr.substring(0, pos-1)));
			label.setToolTipText(forecastStr);
		}
		else {
			label.setText(forecastStr);
		}
    }

    /**
     * Redraws an entry's bar from its stored utilization. Segments are stacked bottom to top in
     * the order they are added, and each segment's series index picks its color.
     */
    protected static void updateChart(Entry entry)
    {
        ChartPanel chartPanel = entry.getChartPanel();
        // The dataset and renderer are the ones that getData and createChart put on this chart,
        // which is why these casts hold.
        DefaultCategoryDataset dataset =  (DefaultCategoryDataset) chartPanel.getChart().getCategoryPlot().getDataset();
        Utilization utilization = entry.getUtilization();
        GroupedStackedBarRenderer renderer = (GroupedStackedBarRenderer) chartPanel.getChart().getCategoryPlot().getRenderer();

        // The branch is chosen by the state that the server reports, not by comparing the
        // percentage with the thresholds.
        StatesEnum state = utilization.getStateInfo().getState();
        double percentFullDbl = utilization.getEffectivePercentFull();

        // Clearing removes every series, so a state that uses fewer segments than the last one
        // leaves no old bands behind.
        dataset.clear();
        switch(state)
        {
            // For example, with CAP_WARNING 80, CAP_ERROR 90 and 95 percent full, the segments are
            // 80 used, 10 warning, 5 error and 5 available, adding up to 100.
            case ERROR:
                entry.setStats(STATS.CAP_LIMIT_REACHED);
                renderer.setSeriesPaint(0, GREEN_COLOR);
                renderer.setSeriesPaint(1, YELLOW_COLOR);
                renderer.setSeriesPaint(2, RED_COLOR);
                renderer.setSeriesPaint(3, BLUE_COLOR);
                dataset.setValue(CAP_WARNING, DashDataRequestEnum.CAPACITY_GRAPH_USED.getDataRequested(), "");
                dataset.setValue(CAP_ERROR - CAP_WARNING, "WARNING", "");
                dataset.setValue(percentFullDbl - CAP_ERROR, "ERROR", "");
                dataset.setValue(100 - percentFullDbl,  DashDataRequestEnum.CAPACITY_GRAPH_AVIL.getDataRequested(), "");

                break;

            // For example, with CAP_WARNING 80 and 85 percent full, the segments are 80 used, 5
            // warning and 15 available.
            case WARNING:
                entry.setStats(STATS.CAP_LIMIT_APPROACHING);

                // there are only 3 possible colors
                renderer.setSeriesPaint(0, GREEN_COLOR);
                renderer.setSeriesPaint(1, YELLOW_COLOR);
                renderer.setSeriesPaint(2, BLUE_COLOR);
                dataset.setValue(CAP_WARNING, DashDataRequestEnum.CAPACITY_GRAPH_USED.getDataRequested(), "");
                dataset.setValue(percentFullDbl - CAP_WARNING, "WARNING", "");
                dataset.setValue(100 - percentFullDbl,  DashDataRequestEnum.CAPACITY_GRAPH_AVIL.getDataRequested(), "");
                break;

            // For example, 40 percent full gives 40 used and 60 available.
            default:
                entry.setStats(null);

                // there are only 2 possible colors
                renderer.setSeriesPaint(0, GREEN_COLOR);

                renderer.setSeriesPaint(1, BLUE_COLOR);
                dataset.setValue(percentFullDbl, DashDataRequestEnum.CAPACITY_GRAPH_USED.getDataRequested(), "");
                dataset.setValue(100 - percentFullDbl,  DashDataRequestEnum.CAPACITY_GRAPH_AVIL.getDataRequested(), "");
        }
    }


    /**
     * getData
     *
     * A method for retrieving a dataset for the capacity chart.
     *
     * @param percentUsed
     * @return CategoryDataset
     */
    public static CategoryDataset getData(double percentUsed) {
        // One category, with used and available as two series that add up to 100.
        DefaultCategoryDataset dataSet = new DefaultCategoryDataset( );

        dataSet.addValue(percentUsed, DashDataRequestEnum.CAPACITY_GRAPH_USED.getDataRequested(), "");
        dataSet.addValue((100 - percentUsed),  DashDataRequestEnum.CAPACITY_GRAPH_AVIL.getDataRequested(), "");

        return dataSet;
    }

    /**
     * createChart
     *
     * A method for creating the capacity chart.
     *
     * @param categorydataset
     * @return JFreeChart
     */
    public static JFreeChart createChart(CategoryDataset categorydataset) {
        // No title and no axis labels. The remaining flags turn off the legend, turn on tooltips
        // and turn off URLs.
        JFreeChart stackedBarChart = ChartFactory.createStackedBarChart(
            null,
            null,
            null,
            categorydataset,
            PlotOrientation.VERTICAL,
            false,
            true,
            false);

        stackedBarChart.setBackgroundPaint(PANEL_BACKGROUND);

        // This renderer replaces the one made by the factory, and updateChart later changes its
        // series colors.
        GroupedStackedBarRenderer renderer = new GroupedStackedBarRenderer();
        renderer.setItemMargin(0.1);
        renderer.setDrawBarOutline(true);

        renderer.setSeriesPaint(0, GREEN_COLOR); // used
        renderer.setSeriesPaint(1, YELLOW_COLOR); // warning
        renderer.setSeriesPaint(2, RED_COLOR); // error
        renderer.setSeriesPaint(3, BLUE_COLOR); // avail


        CategoryPlot categoryplot = (CategoryPlot) stackedBarChart.getPlot();
        categoryplot.setRenderer(renderer);
        categoryplot.setBackgroundPaint(IBIS_SKIN_COLOR);
        categoryplot.setOutlineVisible(false);
        // Both axes are hidden, so the bar and the marker lines show the proportions without
        // numbers.
        categoryplot.getRangeAxis().setVisible(false); // no numbers shown on the axis
        categoryplot.getDomainAxis().setVisible(false); // no numbers shown on the axis

        // add a line at the warning percentage and the error percentage
        IntervalMarker maker1 = new IntervalMarker(CAP_WARNING, CAP_WARNING, Color.WHITE, new BasicStroke(1.5f), YELLOW_COLOR, new BasicStroke(2.0f), 0.5f);
        categoryplot.addRangeMarker(maker1);
        IntervalMarker maker2 = new IntervalMarker(CAP_ERROR, CAP_ERROR, Color.WHITE, new BasicStroke(1.5f), RED_COLOR, new BasicStroke(2.0f), 0.5f);
        categoryplot.addRangeMarker(maker2);



        return stackedBarChart;
    }

   /**
    * Holds the Swing components and the latest data for one cell. The panel, the update handlers
    * and the details dialog all reach that cell's widgets through this object.
    */
   protected class Entry {
		private JLabel percentFull;
		private JLabel totalCapacity;
		private JLabel available;
		private JLabel forecast;

        private ChartPanel chartPanel;
        private MCLinkLabel linkLabel;
        private JLabel icon;
		private STATS stats;
		private Utilization utilization;

		/**
		 * Set in buildGUI from DdrInfo, and read when choosing the link text.
		 */
		public String ipv6Hostname;
		public String ipv4Hostname;

		@Override
	    public Entry clone() {
	    	// The copy shares the same label, link and chart panel objects as this entry; only the
	    	// utilization is copied, through its own clone.
	    	Entry e = new Entry();

	    	e.setAvailableLabel(getAvailableLabel());
			e.setChartPanel(getChartPanel());
			e.setForecastLabel(getForecastLabel());
			e.setIconLabel(getIconLabel());
			e.setLinkLabel(getLinkLabel());
			e.setPercentFullLabel(getPercentFullLabel());
			e.setStats(getStats());
			e.setTotalCapacityLabel(getTotalCapacityLabel());
			e.setUtilization(getUtilization().clone());

	    	return e;
	    }

	    public JLabel getPercentFullLabel() {
	    	return percentFull;
	    }

	    public JLabel getTotalCapacityLabel() {
	    	return totalCapacity;
	    }

	    public ChartPanel getChartPanel() {
	    	return chartPanel;
	    }

		public void setChartPanel(ChartPanel panel) {
			this.chartPanel = panel;
		}

		public void setPercentFullLabel(JLabel label) {
			this.percentFull = label;
		}

		public void setTotalCapacityLabel(JLabel label) {
			totalCapacity = label;
		}

		public JLabel getAvailableLabel() {
			return available;
		}

		public void setAvailableLabel(JLabel label) {
			this.available = label;
		}

        public MCLinkLabel getLinkLabel() {
			return linkLabel;
		}

		public void setLinkLabel(MCLinkLabel linkLabel) {
			this.linkLabel = linkLabel;
		}

		public JLabel getForecastLabel() {
			return forecast;
		}

		public void setForecastLabel(JLabel forecast) {
			this.forecast = forecast;
		}

		public JLabel getIconLabel() {
			return icon;
		}

		public void setIconLabel(JLabel label) {
			icon = label;
		}

		public STATS getStats() {
			return stats;
		}

		public void setStats(STATS stats) {
			this.stats = stats;
		}

		public Utilization getUtilization() {
			return utilization;
		}

		public void setUtilization(Utilization utilization) {
			this.utilization = utilization;
		}
    }

   /**
    * Opens the cluster window's server management view for the Fendalio name. Any other non-empty
    * name is opened in the system browser as an https address, when the platform supports
    * browsing.
    */
   private void showServerManagement(String node) {
       if (node.equals(FENDALIO_HOSTNAME)) {
           ClusterWindow cw = ClusterWindow.getInstance(HomeFrame.getInstance());
           cw.showServerManagement();
           cw.doShow();
       }
       else {
           // An empty name, or a desktop without browse support, does nothing.
           if (Desktop.isDesktopSupported() && node.length() > 0) {
               Desktop desktop = Desktop.getDesktop();

               if (desktop.isSupported(Desktop.Action.BROWSE)) {
                   try {
                           // A name that is not a valid URI makes the constructor throw, and that
                           // exception is logged like a browse failure.
                           URI uri = new URI("https://" + node);
                           desktop.browse(uri);
                    } catch (Exception e) {
                        MCException.logException(e);
                    }
               }
           }
       }
   }

   /**
    * Formats the passed in double.
    *
    * @param decFormat - String. Decimal out format.
    * @param dbl - double. Double to apply the formatting to.
    * @return String.
    */
   public static String doubleToStringWithPrecision(final String decFormat, final double dbl)
   {
       // HALF_UP rounds ties away from zero. For example, the pattern "0" turns 2.5 into "3" and
       // 1.5 into "2".
       DecimalFormat nf = new DecimalFormat(decFormat);
       nf.setRoundingMode(RoundingMode.HALF_UP);
       return nf.format(dbl);
   }

}
