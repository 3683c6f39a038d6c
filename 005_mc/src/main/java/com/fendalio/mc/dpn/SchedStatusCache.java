/*
 * Polls scheduler status with one "sched status" command, keeps the parsed DOM and derives
 * maintenance window info from its root element. getCommands exposes the single request, and
 * update expects that one request back after it has run.
 */
package com.fendalio.mc.dpn;

import com.fendalio.mc.util.MCException;

import java.util.Vector;

import org.w3c.dom.Document;

/**
 * Implementation of DOMCache
 * Caches the scheduler status and its maintenance windows.
 */
public class SchedStatusCache implements DOMCache {

   public static final String name = "SchedStatusCache";

   private Vector<PollingRequest> cmds = new Vector<PollingRequest>();

   private Document doc = null;
   private MaintenanceWindowsInfo maintenanceWindowsInfo = null;

   public SchedStatusCache(String hfsaddr, String hfsport, String avmaintPath) {

      try {
         // Schema is null, so getDocResult parses without validation.
         String cmd = avmaintPath+" sched status --avamaronly --hfsaddr="+hfsaddr+" --hfsport="+hfsport;
         cmds.add(new PollingRequest(cmd, null));

    } catch (Exception e) {
         // If building the request fails, the error is logged and cmds stays empty.
         MCException.logException(e);
      }
   }

   @Override
   public String getName() {
      return name;
   }

   @Override
   public Document getDocument() {
      return doc;
   }

   @Override
   public Vector<PollingRequest> getCommands() {
      return cmds;
   }

   @Override
   public int getRetries() {
      // Sums the retry counters that each request accumulates.
      int retries = 0;
      for (PollingRequest cmd : cmds) {
         retries += cmd.getRetries();
      }
      return retries;
   }

   @Override
   public boolean update(Vector<PollingRequest> newdocs) {

      // Exactly one request is expected, matching the single command; any other count is a
      // failure.
      if (newdocs.size() != 1) {
         return false;
      }

      // call cache update code with new documents
      PollingRequest request = newdocs.elementAt(0);
      if (request == null) {
         return false;
      }

      // Null when the poll failed, the output was empty or it could not be parsed; the window info
      // is then cleared too.
      doc = request.getDocResult();
      if (doc == null) {
         maintenanceWindowsInfo = null;
         return false;
      }

      try {
         // A failure here is logged and leaves the window info null, yet update still returns true
         // because the document itself parsed.
         maintenanceWindowsInfo = new MaintenanceWindowsInfo(doc.getDocumentElement());
      } catch (Exception iae) {
         MCException.logException(iae);
         maintenanceWindowsInfo = null;
      }

      return true;
   }

   @Override
   public boolean handleFailure(Vector<PollingRequest> newdocs) throws Exception {
      return false;
   }

   @Override
   public void flush() {

      // Only the document is cleared; maintenanceWindowsInfo keeps its last value.
      doc = null;

   }

   @Override
   public void preProcess() {
      return;
   }

   @Override
   public void postProcess(boolean success) {
      return;
   }

   // returns possibly null value
   public MaintenanceWindowsInfo getMaintenanceWindowsInfo() {
      return maintenanceWindowsInfo;
   }

}
