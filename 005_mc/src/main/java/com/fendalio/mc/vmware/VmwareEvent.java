/*
 * Holds an event key and creation time as a serializable value. Both stay null until set.
 */
package com.fendalio.mc.vmware;

import java.io.Serializable;
import java.util.Calendar;

public class VmwareEvent implements Serializable {

   protected Integer key;
   protected Calendar createdTime;

   public Integer getKey() {
      return key;
   }

   public void setKey(Integer i) {
      key = i;
   }

   public Calendar getCreatedTime() {
      return createdTime;
   }

   public void setCreatedTime(Calendar c) {
      createdTime = c;
   }
}
