/*
 * Serializable pair of an event code and a return code, set once in the constructor and read
 * through two getters.
 */
package com.fendalio.mc.mcsm;

import java.io.Serializable;

public class AckDescriptor implements Serializable {
   private int eventCode;
   private int retCode;
   
   public AckDescriptor(int aCode, int retCode) {
      this.eventCode = aCode;
      this.retCode = retCode;
   }
   public int getEventCode() {
      return eventCode;
   }
   public int retCode() {
      return retCode;
   }
}
