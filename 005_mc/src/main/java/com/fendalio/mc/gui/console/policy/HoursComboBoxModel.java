package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCExceptionHandler;

import java.util.Calendar;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;

/**
* HoursComboBoxModel is a model for a combo box which shows a list of
* 24 times, one hour apart
*/

public class HoursComboBoxModel extends DefaultComboBoxModel 
{
    //
    /**
    * "HoursComboBoxModel" constructor
    */
    public HoursComboBoxModel() 
    {
        initHours();
    } // Ctor

   
    /*
     * @return the given date formatted as hours and minutes
     */
    public static String formatDate(Date d)
    {
        return MCDateFormat.formatForHoursMinutes(d);
    } // formatDate    
    
    //
    // getDate
    // @return the date parsed from a string formatted as hours and minutes, or null on error
    public static Date getDate(String s)
    {
        Date d;
        
        try
        {
            // Returns null on a parse error after reporting it, so callers must check.
            d = MCDateFormat.parseHoursMinutes(s);
        }
        catch (Exception e)
        {
            d = null;
            MCExceptionHandler.handleException(e);
        }
        
        return d;
    } // getDate
    
    
    //
    /**
    * addDurationToDate
    */
    public static Date addDurationToDate(Date d, long duration)
    {        
        Long l = new Long(duration);
        // The duration is cut to int, so values above about 24.8 days overflow.
        int   st = l.intValue();

        // Integer division drops seconds; durations past one day wrap. For example, 90000000 ms
        // gives 25 % 24 = 1 hour and 0 minutes.
        int hoursIn = (st/1000/3600)%24;
        int minsIn  = (st/1000/60)%60;
        
        // if it's just as large as a day, then just go with 24 hours.
        if ((hoursIn == 0) && (minsIn == 0))
            hoursIn = 24;
        
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        
        c.add(Calendar.HOUR_OF_DAY,hoursIn);
        c.add(Calendar.MINUTE,minsIn);
        return c.getTime();
    } // addDurationToDate
    
    
    //
    /**
    * initHours
    * Initialize the hours, starting at the time zero date
    */
    private void initHours()
    {
        rotateList(ScheduleDate.getTimeZeroDate(),false);
    } // initHours

    
    //
    /**
    * rotateList
    * The given time goes to the top of the list, followed by the next 23 hours
    */
    public void rotateList(Date d, boolean addThirtyFirst)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Only the hour and minute of d are kept; they are moved onto the fixed time-zero date so
        // every entry shares one base day.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);

        Date dzero = ScheduleDate.getTimeZeroDate();
        c.setTime(dzero);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE,min);
        
        removeAllElements();
        
        // Puts the list thirty minutes after d when set.
        if (addThirtyFirst)
            c.add(Calendar.MINUTE,30);
            
        addElement(c.getTime());
        
        // 24 entries in all, one hour apart, going past midnight onto the next day.
        for (int i = 1; i <= 23; i++)
        {
            c.add(Calendar.MINUTE,60);
            addElement(c.getTime());
        }
        
        // Fired over the whole new list after the rebuild.
        fireContentsChanged(this,0,getSize()-1);
    } // rotateList

} // HoursComboBoxModel
