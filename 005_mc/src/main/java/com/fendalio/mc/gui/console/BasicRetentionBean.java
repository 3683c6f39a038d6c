/*
 * Holds the basic retention choice as one process-wide instance: the policy type, a count with its
 * unit string, and an end date. initialize copies a server RetentionPolicyDescriptor or an
 * application's expiration into these fields, and setRetentionPolicyDescriptor writes them back
 * out into a descriptor. getExpiration sends such a descriptor through the client Proxy to obtain
 * the resulting expiration date. Every caller of getInstance shares the same fields, so a panel
 * that resets or initializes the bean changes what any other user of it sees.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.app.AppSnapup;
import com.fendalio.mc.cr.RetentionPolicy;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.util.MCException;

import java.util.Calendar;
import java.util.Date;

public class BasicRetentionBean implements BasicRetentionConstants {

  /**
   * Created on the first getInstance call; the private constructor means every user goes through
   * that method and gets this same object.
   */
  private static BasicRetentionBean _instance = null;

  private RetentionPolicyDescriptor.RetPolType option 
    = RetentionPolicyDescriptor.RetPolType.NO_EXPIRATION;
  private int count = 1;
  /**
   * Starts as the moment the instance was constructed.
   */
  private Date date = new Date();
  private String durationOption = MONTHS;

  private BasicRetentionBean() {
  }
  
  public static BasicRetentionBean getInstance() {
    if(null == _instance)
      _instance = new BasicRetentionBean();
    return _instance;
  }

  /**
   * A null descriptor changes nothing, so earlier values stay; all four fields return to their
   * defaults only if initialize throws.
   */
  public void reset(RetentionPolicyDescriptor defaultRP) {
    try {
      if(null != defaultRP) {
        initialize(defaultRP);
      }
    } catch( Exception e ) {
      option = getDefaultOption();
      count = 1;
      date = new Date();
      durationOption = getDefaultDurationOption();
    }
  }

  public RetentionPolicyDescriptor.RetPolType getDefaultOption() {
    return RetentionPolicyDescriptor.RetPolType.NO_EXPIRATION;
  }

  public String getDefaultDurationOption() {
    return MONTHS;
  }
  
  public void setOption(RetentionPolicyDescriptor.RetPolType o) {
    option = o;
  }
  
  public RetentionPolicyDescriptor.RetPolType getOption() {
    return option;
  }
  
  public void setDurationOption(String o) {
    durationOption = o;
  }
  
  public String getDurationOption() {
    return durationOption;
  }
  
  public void setCount(int c) {
    count = c;
  }
  
  public int getCount() {
    return count;
  }
  
  public void setDate(Date d) {
    date = d;
  }
  
  public Date getDate() {
    return date;
  }

  public Date getExpiration() {
    // Epoch time is the fallback when the server call throws or returns no date, so callers always
    // receive a non-null Date.
    Date dRetVal = new Date(0);
    RetentionPolicyDescriptor rd = new RetentionPolicyDescriptor();
    setRetentionPolicyDescriptor( rd ); 
    try {
      // The descriptor mirrors the current fields, e.g. DURATION with count 3 and unit weeks sends
      // unit WEEKS and duration 3; the returned policy supplies the date.
      RetentionPolicy rp = Proxy.getClientInstance().enforceMinimalPolicy2(rd);
      dRetVal = rp.getExpirationDate();
    } catch (Exception e) {
      MCException.logException( e );
    }

    if(null == dRetVal) {
      dRetVal = new Date(0);
    }

    return dRetVal;
  }

  public RetentionPolicyDescriptor getExpirationRetentionPolicy() {
    RetentionPolicyDescriptor rd = new RetentionPolicyDescriptor();
    setRetentionPolicyDescriptor( rd ); 
    return rd;
  }

  public void setRetentionPolicyDescriptor(RetentionPolicyDescriptor rd) {
    // determine the policy option on the panel
    rd.policyNo = option;
    // Only EXDATE carries a date; every other option sends exDate as 0.
    switch(option) {

    case DURATION:
      rd.exDate = 0;

      // The unit is matched by string against the constants; a string matching none of the four
      // units falls to HOURS with duration 0.
      if(durationOption.equals(DAYS)) {
        rd.unit = RetentionPolicyDescriptor.DurationUnits.DAYS;
        rd.duration = count;
      } else if(durationOption.equals(WEEKS)) {
        rd.unit = RetentionPolicyDescriptor.DurationUnits.WEEKS;
        rd.duration = count;
      } else if(durationOption.equals(MONTHS)) {
        rd.unit = RetentionPolicyDescriptor.DurationUnits.MONTHS;
        rd.duration = count;
      } else if(durationOption.equals(YEARS)){
        rd.unit = RetentionPolicyDescriptor.DurationUnits.YEARS;
        rd.duration = count;
      } else {
        rd.unit = RetentionPolicyDescriptor.DurationUnits.HOURS;
        rd.duration = 0;
      }
      break;
      
    case NO_EXPIRATION:
      rd.exDate = 0;
      break;
      
    case EXDATE:
      rd.exDate = date.getTime();
      break;
      
    default:
      rd.exDate = 0;
      break;
    }

    return;
  }

  public void initialize(RetentionPolicyDescriptor rd) {
    if(null != rd) {

      setOption( rd.policyNo );
      // Count is reset to 1 first, so a unit other than days, weeks, months or years keeps count 1
      // and leaves durationOption unchanged.
      setCount( 1 );

      switch (rd.unit) {
      case DAYS:
        setDurationOption(DAYS);
        setCount( rd.duration);
        break;
      case WEEKS:
        setDurationOption(WEEKS);
        setCount( rd.duration);
        break;
      case MONTHS:
        setDurationOption(MONTHS);
        setCount( rd.duration);
        break;
      case YEARS:
        setDurationOption(YEARS);
        setCount( rd.duration);
        break;
      default:
        break;
      }

      // For every non-EXDATE policy the date is preset to tomorrow, so switching to the end-date
      // choice starts on a future day.
      if( !rd.policyNo.equals( RetentionPolicyDescriptor.RetPolType.EXDATE ) ) {
        setDate( getTomorrow() );
      } else {
        setDate( new Date( rd.exDate ) );
      }
    }
  }
  
  public void initialize(AppSnapup an) {
    if(null != an) {
      String exp = an.getExpiration();
      // The expiration string is whole seconds since the epoch, with "0" meaning none; a value of
      // "60" becomes 60000 ms.
      if(!exp.equals("0")) {
        setOption( RetentionPolicyDescriptor.RetPolType.EXDATE );
        Calendar cexp = Calendar.getInstance();
        cexp.setTimeInMillis(Long.parseLong(exp) * 1000);
        setDate(cexp.getTime());
        
      } else {
        setOption( RetentionPolicyDescriptor.RetPolType.NO_EXPIRATION );
        setDate( getTomorrow() );
      }
    }
  }

  /**
   * Setting hour 24 makes the lenient Calendar roll into the next day at 00:00; seconds and
   * milliseconds keep their current values.
   */
  public Date getTomorrow() {
    Calendar c = Calendar.getInstance();
    c.set(Calendar.HOUR_OF_DAY, 24);
    c.set(Calendar.MINUTE, 0);
    return c.getTime();
  }
} // end class
