/*
 * Builds and displays a time-series chart of one node's utilization from rows fetched for the
 * given filter and report selection. Disk series go into one dataset and network series into
 * another, because they use different units. When both kinds are chosen, the two datasets share
 * the time axis but each has its own value axis. The constructor builds everything and records in
 * optionSelected whether any series was added; the overridden show() displays the dialog only in
 * that case. Failures while building are logged, not raised.
 */
package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.datatap.NodeUtilViewFilter;
import com.fendalio.mc.datatap.NodeUtilViewReport;
import com.fendalio.mc.datatap.NodeUtilViewReportData;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCGlobals;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.awt.Dimension;
import java.awt.Window;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.title.DateTitle;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;

/**
 * Graph data points of specified utilization report.
 */
public class NodeUtilReportGraphDialog extends JDialog
{
    /**
     * Set to true only after at least one series has been added; show() reads it to decide whether
     * the dialog appears at all.
     */
    private boolean optionSelected = false;

    /**
     * Builds the dialog and shows the chart panel.
     *
     * @param w The parent window.
     * @param filter The filter on how report data is retrieved.
     * @param report The utilization report selections.
     */
    public NodeUtilReportGraphDialog(Window w, NodeUtilViewFilter filter, NodeUtilViewReport report)
    {
        super(w);
        // This size is only the starting size: the later pack() resizes the dialog to the chart
        // panel's preferred size.
        setSize(770,430);
        setResizable(true);
        try
        {
            // The result is cast to NodeUtilViewReportData, so the proxy must return that type for
            // this filter and report; a different type raises ClassCastException, which the catch
            // below logs.
            NodeUtilViewReportData data = (NodeUtilViewReportData)Proxy.getDBInstance().getTableRows(filter, report);
            TimeSeriesCollection dataset1 = new TimeSeriesCollection();
            TimeSeriesCollection dataset2 = new TimeSeriesCollection();

            // Network series go into dataset2 and disk series into dataset1, so each group can be
            // plotted against an axis in its own units.
            if (report.getReportNetworkIn())
            {
                dataset2.addSeries(getSeries(data.getNetworkInData(), "Network In(Kb/sec)"));
            }

            if (report.getReportNetworkOut())
            {
                dataset2.addSeries(getSeries(data.getNetworkOutData(), "Network Out(Kb/sec)"));
            }

            if (report.getReportDiskRead())
            {
                dataset1.addSeries(getSeries(data.getDiskReadData(), "Disk Reads(#/sec)"));
            }

            if (report.getReportDiskWrite())
            {
                dataset1.addSeries(getSeries(data.getDiskWriteData(), "Disk Writes(#/sec)"));
            }

            // No report flag was set, so no series exists; the error is shown and the constructor
            // returns before any chart is built, leaving optionSelected false so show() does
            // nothing.
            if (dataset1.getSeriesCount() == 0 && dataset2.getSeriesCount() == 0)
            {
                optionSelected = false;
                MCOptionPane.showConfirmDialog(this, "No data option checked", MCGlobals.TITLE, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                return;
            }

            optionSelected = true;

            XYDataset data1 = (XYDataset)dataset1;
            XYDataset data2 = (XYDataset)dataset2;

            // The X axis label reflects the date range of the retrieved data.

            DateAxis domainAxis = new DateAxis(getXAxisLabel(data));
            domainAxis.setVerticalTickLabels(true);
            domainAxis.setAutoTickUnitSelection(true);
            // A 1% margin at each end keeps the first and last points off the plot edges.
            domainAxis.setLowerMargin(0.01);
            domainAxis.setUpperMargin(0.01);
            domainAxis.setLabelFont(MCResource.getCompanyFont());

            // Y axes use hard-coded number formats.

            NumberAxis rangeAxis = new NumberAxis("Disk Access Count/second");
            // The "#" pattern prints whole numbers without grouping, so a tick at 1234.6 reads
            // "1235", while the KBytes axis below prints it as "1,235".
            rangeAxis.setNumberFormatOverride(new DecimalFormat("#"));
            rangeAxis.setAutoTickUnitSelection(true);
            rangeAxis.setLabelFont(MCResource.getCompanyFont());

            NumberAxis yAxis2 = new NumberAxis("KBytes/second");
            yAxis2.setNumberFormatOverride(new DecimalFormat("#,##0"));
            yAxis2.setAutoTickUnitSelection(true);
            yAxis2.setLabelFont(MCResource.getCompanyFont());

            StandardXYItemRenderer renderer1 = new StandardXYItemRenderer();
            StandardXYItemRenderer renderer2 = new StandardXYItemRenderer();

            // Three cases pick the plot: disk only, disk plus network on a second axis, or network
            // only.
            XYPlot plot = null;

            if (report.getReportDiskRead() || report.getReportDiskWrite())
            {
                // Disk data is the primary dataset (index 0) on the left-hand count axis.
                plot = new XYPlot(data1, domainAxis, rangeAxis, renderer1);

                if (report.getReportNetworkIn() || report.getReportNetworkOut())
                {
                    // The KBytes axis is added at index 1 and placed on the right so the two
                    // scales don't overlap.
                    plot.setRangeAxis(1, yAxis2);
                    plot.setRangeAxisLocation(1, AxisLocation.BOTTOM_OR_RIGHT);

                    plot.setDataset(1, data2);
                    // The network dataset reuses the single time axis at index 0, so both groups
                    // line up in time.
                    plot.mapDatasetToDomainAxis(1, new Integer(0));
                    // This maps the network dataset to the KBytes/second axis added at index 1.
                    plot.mapDatasetToRangeAxis(1, new Integer(1));
                    plot.setRenderer(1, renderer2);
                }
            }
            else if (report.getReportNetworkIn() || report.getReportNetworkOut())
            {
                // With only network data, that dataset becomes the primary one and the KBytes axis
                // takes the left side.
                plot = new XYPlot(data2, domainAxis, yAxis2, renderer2);
            }

            if (null != plot)
            {
                String title = data.getDPNName() + " Utilization";
                JFreeChart chart = new JFreeChart(title, plot);
                // A DateTitle shows a date as a subtitle under the main title.
                DateTitle dt = new DateTitle();
                System.out.println("v:"+dt.getVerticalAlignment()+" h:"+dt.getHorizontalAlignment());
                chart.addSubtitle(dt);
                chart.setBackgroundPaint(UIManager.getColor("JPanel.background"));

                // The five flags turn on the properties, save, print and zoom menu items and
                // tooltips in the chart panel.
                ChartPanel chartPanel = new ChartPanel(chart, true, true, true, true, true);
                chartPanel.setPreferredSize(new Dimension(500, 270));
                // Zoom works only along the domain (time) axis; the false value means the
                // selection is drawn as an outline, not a filled rectangle.
                chartPanel.setMouseZoomable(true, false);
                setContentPane(chartPanel);
            }

            pack();
            MCUtils.centerScreen(this);
        }
        catch (Exception e)
        {
            // If the failure happens before optionSelected is set, show() later does nothing and
            // the user sees no dialog.
            MCException.logException(e);
        }
    }

    /**
     * Creates a data series given a time/value map.
     * @param tmap The map of time mapped to data values.
     * @param name The name of the series.
     * @return The series based on provided data values.
     */
    private TimeSeries getSeries(TreeMap tmap, String name)
    {
        // Each data point is placed at the exact millisecond of its key.
        TimeSeries series = new TimeSeries(name, FixedMillisecond.class);
        Set keys = tmap.keySet();

        // A TreeMap iterates its keys in ascending order and never repeats one, so points are
        // added in time order and no period is added twice.
        Iterator itKeys = keys.iterator();

        while (itKeys.hasNext())
        {
            // Keys must be Long milliseconds and values Integer counts; any other type raises
            // ClassCastException.
            Long ms = (Long)itKeys.next();
            Integer cnt = (Integer)tmap.get(ms);

            series.add(new FixedMillisecond(ms.longValue()), cnt);
        }

        return series;

    }

    /**
     * Creates the label for x axis based on time range of data retrieved.
     * @param data The data objects containing min and max time ranges.
     * @return The x axis label.
     */
    private String getXAxisLabel(NodeUtilViewReportData data)
    {
        String strMinDay = MCDateFormat.getDayFormat(data.getMinDate());
        String strMaxDay = MCDateFormat.getDayFormat(data.getMaxDate());

        String label;

        // When both ends fall on the same day the label is that day alone; otherwise it reads
        // "<first day> to <last day>".
        if (strMinDay.equals(strMaxDay))
        {
            label = strMinDay;
        }
        else
        {
            label = strMinDay + " to " + strMaxDay;
        }

        return label;
    }

    /**
     * Override method to only show the frame if applicable selection is made.
     */
    public void show()
    {
        // The options dialog calls show() directly, so this check is what stops an empty dialog
        // from appearing.
        if (optionSelected)
        {
            super.show();
        }
    }
}
