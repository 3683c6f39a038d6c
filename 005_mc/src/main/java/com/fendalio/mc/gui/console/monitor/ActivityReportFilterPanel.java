/*
 * Filter panel for activity reports that adds a date-range line to the shared FilterPanel display;
 * the line is shown only when the panel is refreshed in query mode.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.gui.console.MCDateFormat;

import java.util.Date;

public class ActivityReportFilterPanel extends FilterPanel {

    public ActivityReportFilterPanel() {
        this(null);
    }
    
    public ActivityReportFilterPanel(FilterBean bean) {
        super(bean);
    }

    /**
     * Refreshes the panel; the date range filter is shown only in query mode
     */
    public void doRefresh(boolean modeQuery) {
        // The base refresh runs first, and the date label and value are then set on top of it.
        super.doRefresh();

        getLabel(FilterPanel.Filter.DATE).setText("Date Range (" + beanFilter.getDateColumn() + ")");

        if(modeQuery) {
            setVisible(FilterPanel.Filter.DATE, true);
            Date dStartFrom = beanFilter.getStartFromDate();
            
            String sStartFromTime = beanFilter.getStartFromTime();
            String sStartToTime = beanFilter.getStartToTime();
            
            // A start date at epoch zero, or a date column of "---", means no range is set and the
            // line shows "- to -"; otherwise it reads start day, start time, "to", end day, end
            // time. getStartFromDate must not return null here.
            if(dStartFrom.getTime() != 0 && !(beanFilter.getDateColumn().equals("---"))) {
                StringBuilder buf = new StringBuilder();
                buf.append(MCDateFormat.getDayFormat(beanFilter.getStartFromDate()));
                
                buf.append(" ");
                buf.append(sStartFromTime);
                
                buf.append(" to ");
                buf.append(MCDateFormat.getDayFormat(beanFilter.getStartToDate()));
                
                buf.append(" ");
                buf.append(sStartToTime);
                
                update(FilterPanel.Filter.DATE, buf.toString());
            }
            else
                update(FilterPanel.Filter.DATE, "- to -");
        }
        else
            setVisible(FilterPanel.Filter.DATE, false);
    }
}
