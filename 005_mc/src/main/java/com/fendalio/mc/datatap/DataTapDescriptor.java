/*
 * Base for data tap descriptors, holding a millisecond timestamp that defaults to 0 and a shared
 * "NaN" marker string.
 */
package com.fendalio.mc.datatap;

abstract class DataTapDescriptor 
{
   
   public static final String NAN = "NaN";
   
   protected long timestamp = 0L;
   
   public void setTimeStamp(long ms) 
   { 
      this.timestamp = ms; 
   }
   
   public long getTimeStamp() 
   { 
      return this.timestamp; 
   }
      
}// class DataTapDescriptor
