/*
 * Holds report settings shared between report dialogs: domain, descriptor, title, description,
 * date column, and a from/to date range with HH:mm times. getInstance hands out one lazily created
 * shared instance, while the public constructors allow separate beans that update can later copy
 * into another. Copies share the same Date and descriptor objects rather than duplicating them.
 */
package com.fendalio.mc.gui.console.reports;

import com.fendalio.mc.rpt.ReportDescriptor;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportBean
{
    private static ReportBean _instance;
    
    protected String reportDomain;

    protected ReportDescriptor rd = null;

    protected String title = null;

    protected String description = null;

    /**
     * startFromDate starts as this same Date object, and the no-argument constructor then replaces
     * both.
     */
    protected Date startToDate = new Date();

    protected Date startFromDate = startToDate;

    /**
     * Default "00:00" used by the time field initializers and by reset.
     */
    private String sZero = "00:00";

    protected String startFromTime = sZero;

    protected String startToTime = sZero;

    protected String dateColumn = null;

    /**
     * The bean is created on the first call and returned on every later call, so state left by one
     * dialog is seen by the next unless reset is called.
     */
    public static ReportBean getInstance()
    {
        if (null == _instance)
        {
            _instance = new ReportBean();
        }
        return _instance;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();

        buf.append(" dateColumn: " + dateColumn);
        buf.append(" startToDate: " + startToDate);
        buf.append(" startFromDate: " + startFromDate);
        buf.append(" startToTime: " + startToTime);
        buf.append(" startFromTime: " + startFromTime);

        return buf.toString();
    }

    public ReportBean()
    {
        // Field initializers run before this body, so their defaults are replaced by the range a
        // ReportModeBean reports with query mode off and no explicit start or end.
        ReportModeBean beanMode = new ReportModeBean();
        beanMode.setModeQuery(false);
        beanMode.setStartAndEndTimes(null, null);

        Date dFrom = new Date(beanMode.getStartTime());
        Date dTo = new Date(beanMode.getEndTime());

        setStartFromDate(dFrom);
        setStartToDate(dTo);

        // Times use 24-hour HH:mm, so an end at half past two in the afternoon gives startToTime
        // "14:30".
        SimpleDateFormat f = new SimpleDateFormat("HH:mm");
        setStartToTime(f.format(dTo));
        setStartFromTime(f.format(dFrom));
    }

    /**
     * Fields are copied by reference, so both beans share the same Date and ReportDescriptor
     * objects, and a Date mutated through one is seen by the other.
     */
    public ReportBean(ReportBean src)
    {
        reportDomain = src.reportDomain;
        rd = src.rd;

        title = src.title;
        description = src.description;

        startToDate = src.startToDate;
        startFromDate = src.startFromDate;

        startFromTime = src.startFromTime;
        startToTime = src.startToTime;

        dateColumn = src.dateColumn;
    }

    /**
     * Both dates become the same new Date and both times become "00:00"; title and description are
     * kept.
     */
    public void reset()
    {
        reportDomain = null;
        rd = null;

        dateColumn = null;

        Date d = new Date();
        startFromDate = d;
        startToDate = d;
        startFromTime = sZero;
        startToTime = sZero;
    }

    public void setDescriptor(ReportDescriptor rd)
    {
        this.rd = rd;
    }

    public ReportDescriptor getDescriptor()
    {
        return rd;
    }

    public String getReportDomain()
    {
        return reportDomain;
    }

    public void setReportDomain(String s)
    {
        this.reportDomain = s;
    }

    public void setDateColumn(String s)
    {
        this.dateColumn = s;
    }

    public String getDateColumn()
    {
        return dateColumn;
    }

    public void setStartToTime(String s)
    {
        this.startToTime = s;
    }

    public void setStartFromTime(String s)
    {
        this.startFromTime = s;
    }

    public String getStartToTime()
    {
        return startToTime;
    }

    public String getStartFromTime()
    {
        return startFromTime;
    }

    public Date getStartFromDate()
    {
        return startFromDate;
    }

    public Date getStartToDate()
    {
        return startToDate;
    }

    public void setStartFromDate(Date d)
    {
        startFromDate = d;
    }

    public void setStartToDate(Date d)
    {
        startToDate = d;
    }

    public void setDescription(String s)
    {
        description = s;
    }

    public String getDescription()
    {
        return description;
    }

    public void setTitle(String s)
    {
        title = s;
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * Performs the same reference copy as the copy constructor, but into an existing bean.
     */
    public void update(ReportBean src)
    {
        reportDomain = src.reportDomain;
        rd = src.rd;
        title = src.title;
        description = src.description;
        startToDate = src.startToDate;
        startFromDate = src.startFromDate;
        startFromTime = src.startFromTime;
        startToTime = src.startToTime;
        dateColumn = src.dateColumn;
    }
}
