/*
 * Opens a resizable dialog that charts backup activity over time for a given filter and report
 * choice. The constructor fetches the report rows once and turns each chosen measure into a time
 * series with getSeries. It then builds a JFreeChart plot with client counts on one range axis and
 * byte measures on a second, both sharing a date axis labeled by getXAxisLabel. When no measure is
 * chosen, no chart is set and the dialog is packed empty. Any exception while building is logged
 * rather than thrown.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.datatap.ActiveClientReport;
import com.fendalio.mc.datatap.ActiveClientReportData;
import com.fendalio.mc.datatap.ActivityFilter;
import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.MCUtils;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.awt.Dimension;
import java.awt.Window;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JDialog;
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

public class ActivityReportGraphDialog extends JDialog
{

  
  public ActivityReportGraphDialog(Window parent, ActivityFilter filter, ActiveClientReport report)
  {
    super(parent);

    setSize(770, 430);
    setResizable(true);
    
    try
    {
      // One query returns every measure; the cast assumes the result for an ActiveClientReport is
      // ActiveClientReportData.
      ActiveClientReportData data = (ActiveClientReportData)Proxy.getDBInstance().getTableRows(filter, report);
                          
      // Counts and byte amounts go into separate collections so each can be bound to its own range
      // axis; a collection stays empty when its measures are not requested.
      TimeSeriesCollection dataset1 = new TimeSeriesCollection();
      TimeSeriesCollection dataset2 = new TimeSeriesCollection();
         
      if( report.getReportClientCount())
        dataset1.addSeries( getSeries(data.getClientCountData(),"Client Count"));
      
      if( report.getReportDataProtected())
        dataset2.addSeries( getSeries(data.getDataProtected(),"Data Protected"));
      
      if( report.getReportDataTransferred())
        dataset2.addSeries( getSeries(data.getDataTransferred(),"Data Transferred"));
      

      XYDataset data1 = dataset1;      
      XYDataset data2 = dataset2;
      
      // Ticks show only hours and minutes, so the day or span of days is carried in the axis label
      // instead.
      DateAxis domainAxis = new DateAxis(getXAxisLabel(data));
      domainAxis.setVerticalTickLabels(true);
      domainAxis.setAutoTickUnitSelection(true);
      domainAxis.setDateFormatOverride(new SimpleDateFormat("HH:mm"));          
      // Margins of 0.01 leave 1% of the time span blank at each end of the axis.
      domainAxis.setLowerMargin(0.01);
      domainAxis.setUpperMargin(0.01);
      domainAxis.setLabelFont(MCResource.getCompanyFont());
      
     

      // set up the value axis...
      NumberAxis rangeAxis = new NumberAxis("Number of Clients");
      // Pattern "#" prints counts as whole numbers without grouping, e.g. 12.0 as "12".
      rangeAxis.setNumberFormatOverride(new DecimalFormat("#"));
      rangeAxis.setAutoTickUnitSelection(true);
      rangeAxis.setLabelFont(MCResource.getCompanyFont());
      
      NumberAxis yAxis2 = new NumberAxis("Bytes");
      // Pattern "#,##0" groups thousands, so 1234567 bytes shows as "1,234,567".
      yAxis2.setNumberFormatOverride(new DecimalFormat("#,##0"));
      yAxis2.setAutoTickUnitSelection(true);
      yAxis2.setLabelFont(MCResource.getCompanyFont());
      
      
      StandardXYItemRenderer renderer1 =  new StandardXYItemRenderer();
      StandardXYItemRenderer renderer2 =  new StandardXYItemRenderer();
      
      // The plot stays null when no measure is requested, and then nothing is placed in the
      // dialog.
      XYPlot plot = null;
      if( report.getReportClientCount())
      {
        plot = new XYPlot(data1, domainAxis, rangeAxis, renderer1);
        if( report.getReportDataTransferred() || report.getReportDataProtected())
        {
          plot.setRangeAxis(1, yAxis2);
          plot.setRangeAxisLocation(1,AxisLocation.BOTTOM_OR_RIGHT);
          plot.setDataset(1, data2);
          // Both datasets share domain axis 0, so counts and bytes line up on the same time scale.
          plot.mapDatasetToDomainAxis (1, new Integer(0));
          // This maps dataset 1 to range axis 1, so byte values are scaled against
          // yAxis2, which is shown on the right.
          plot.mapDatasetToRangeAxis(1, new Integer(1));
          plot.setRenderer(1, renderer2);
        }
      }
        else
        if( report.getReportDataTransferred() || report.getReportDataProtected())
        {
          // Without client count, the byte measures become dataset 0 and yAxis2 is the only range
          // axis.
          plot = new XYPlot(data2, domainAxis, yAxis2, renderer2);
        }
        
      if( null != plot )
      {

        String title = data.getMCSName() + " Backup Activity";
        JFreeChart chart = new JFreeChart(title, plot);
        chart.addSubtitle(new DateTitle());
        // The chart background takes the Swing look-and-feel color stored under
        // "JPanel.background".
        chart.setBackgroundPaint(UIManager.getColor("JPanel.background"));
    
        ChartPanel chartPanel = new ChartPanel(chart, true, true, true, true, true);
        chartPanel.setPreferredSize(new Dimension(500, 270));        
        chartPanel.setMouseZoomable(true, false);
        setContentPane(chartPanel);        
      }
      
      // pack recomputes the size from the content's preferred size, overriding the 770x430 set at
      // the start.
      pack();
      MCUtils.centerScreen(this);
    } 
    catch (Exception e)
    {
      MCException.logException(e);
    }
  }

  private void setAnnotations()
  {
  }
  
  /**
   * Builds one series from a map of epoch-millisecond Long keys to Double values; the TreeMap
   * yields keys in ascending order and never repeats one, so each point gets its own
   * FixedMillisecond period.
   */
  private TimeSeries getSeries(TreeMap tmap,String name)
  {
    TimeSeries series = new TimeSeries(name, FixedMillisecond.class);

    Set keys = tmap.keySet();
    for(Iterator itKeys = keys.iterator(); itKeys.hasNext();)
    {
      Long ms = (Long)itKeys.next();
      Double cnt = (Double)tmap.get(ms);
      series.add(new FixedMillisecond( ms.longValue()), cnt);
    }
    
    return( series );
  }
  
  /**
   * Formats the earliest and latest dates as days; when both give the same day string the label is
   * that day alone, otherwise it reads "<min day> to <max day>".
   */
  private String getXAxisLabel(ActiveClientReportData data)
  {
    String label = new String();
    
    String strMinDay = MCDateFormat.getDayFormat(data.getMinDate());
    String strMaxDay = MCDateFormat.getDayFormat(data.getMaxDate());
    
    if( strMinDay.equals(strMaxDay))
      label = strMinDay;
    else
      label = strMinDay + " to " + strMaxDay;
    
    return(label);
  }


}
