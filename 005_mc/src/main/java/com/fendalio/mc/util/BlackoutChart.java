/*
 * Draws a one-day bar chart that splits the 24 hours into a backup window and a maintenance window
 * covering the rest of the day. The constructor builds and styles the chart once. Each updateChart
 * call replaces the dataset with two hourly series, dated today, with one bar of height 1 per
 * hour. getTimeSeries folds hours past midnight back into 0–23 and splits a wrapping window into
 * two runs.
 */
package com.fendalio.mc.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.DateFormat;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.RectangleInsets;

public class BlackoutChart extends JPanel
{
    private JFreeChart chart = null;

    public BlackoutChart (String title)
    {
        setLayout (new BorderLayout ());

        // The third argument gives a date axis, which the cast to DateAxis below relies on.
        chart = ChartFactory.createXYBarChart (title, "24 hrs", true, null, null,
                PlotOrientation.VERTICAL, true, false, false);

        XYPlot plot = chart.getXYPlot ();

        plot.setInsets (new RectangleInsets (0,0,0,0));
        plot.setBackgroundPaint (null);
        plot.getRangeAxis ().setVisible (false);
        DateTickUnit dtu = new DateTickUnit (DateTickUnit.HOUR, 3, DateFormat.getTimeInstance (DateFormat.SHORT));
        DateAxis dateAxis = (DateAxis)plot.getDomainAxis ();
        dateAxis.setTickUnit (dtu);

        XYItemRenderer renderer = plot.getRenderer ();
        if (renderer instanceof XYBarRenderer)
        {
            XYBarRenderer r = (XYBarRenderer)renderer;
            r.setMargin (0.0);
            // Series paints follow the order in which updateChart adds the series: backup is
            // green, maintenance is yellow.
            r.setUseYInterval (false);
            r.setSeriesPaint (0, Color.GREEN);
            r.setSeriesPaint (1, Color.YELLOW);
        }

        ChartPanel chartPanel = new ChartPanel (chart);
        chartPanel.setMouseZoomable (false, false);
        chartPanel.setPopupMenu (null);
        add (chartPanel, BorderLayout.CENTER);
    }

    public void updateChart (int backupStartTime, int backupDuration)
    {
        TimeSeries backupWindow = getTimeSeries ("Backup Window", backupStartTime, backupStartTime + backupDuration);
        // The maintenance window runs from the end of the backup window back to its start. With
        // start 20 and duration 8, backup covers hours 20–23 and 0–3, and maintenance covers 4–19.
        TimeSeries maintenanceWindow = getTimeSeries ("Maint. Window", backupStartTime + backupDuration, backupStartTime);

        TimeSeriesCollection dataset = new TimeSeriesCollection ();
        dataset.addSeries (backupWindow);
        dataset.addSeries (maintenanceWindow);

        chart.getXYPlot ().setDataset (dataset);

        chart.fireChartChanged ();
    }

    private TimeSeries getTimeSeries (String title, int startHour, int endHour)
    {
        // startHour 24 folds to 0, but endHour 24 is kept as the exclusive bound at midnight. With
        // start 0 and duration 24, backup (0,24) fills all hours, and maintenance (24,0) folds to
        // (0,0) and stays empty.
        if (startHour >= 24)
        {
            startHour -= 24;
        }
        if (endHour > 24)
        {
            endHour -= 24;
        }

        TimeSeries series = new TimeSeries (title, Hour.class);
        series.setDescription (title);

        // a window that wraps past midnight is split into two ranges
        if (endHour < startHour)
        {
            fillUp (series, startHour, 24);
            fillUp (series, 0, endHour);
        }
        else
        {
            fillUp (series, startHour, endHour);
        }
        return series;
    }

    private void fillUp (TimeSeries series, int start, int end)
    {
        Day today = new Day ();
        for (int i = start; i < end; i++)
        {
            series.add (new Hour (i, today), 1.0);
        }
    }

}
