/*
 * Serializable holder for a client, a filename and a label, all fixed at construction, plus a hex
 * time string set afterwards. getHextime returns null until setHextime has been called.
 */
package com.fendalio.mc.burm;

import java.io.Serializable;

public class MakeviewObject implements Serializable {
   private String label;
   private String filename;
   private String client;
   private String hextime;

   public MakeviewObject(String client, String filename, String label) {
      this.client = client;
      this.filename = filename;
      this.label = label;
   }

   public String getLabel() {
      return this.label;
   }

   public String getClient() {
      return this.client;
   }

   public String getFilename() {
      return this.filename;
   }

   // A leading "0x" is replaced by "0"
   public void setHextime(String s) {
      this.hextime = s;
      // s must be non-null. Example: "0x1A2B" is stored as "01A2B", and strings without the prefix
      // are stored unchanged.
      if(this.hextime.startsWith("0x")) {
         StringBuffer buf = new StringBuffer();
         buf.append("0");
         buf.append(this.hextime.substring(2));
         this.hextime = buf.toString();
      }

   }

   public String getHextime() {
      return this.hextime;
   }
}
