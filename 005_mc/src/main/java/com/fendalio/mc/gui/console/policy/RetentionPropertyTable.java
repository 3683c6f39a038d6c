/*
 * Builds a two-column property/value table describing one retention policy, which it fetches by ID
 * through the client proxy. Each constructor, and replaceData(String), runs getData. getData turns
 * the fetched descriptor into a vector of label/value pairs. The constructors hand that vector to
 * a new MCPropertyValueTableModel, and replaceData passes it to the parent. A table built from a
 * ClientDescriptor is in client view, which adds an override row read from the stored descriptor,
 * so cd must be set whenever isClientView is true.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.ClientDescriptor;
import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.grp.GroupDescriptor;
import com.fendalio.mc.gui.console.MCExceptionHandler;
import com.fendalio.mc.gui.console.MCPropertyValueTable;
import com.fendalio.mc.gui.console.MCPropertyValueTableModel;
import com.fendalio.mc.gui.console.PolicyStringUtils;
import com.fendalio.mc.gui.console.Proxy;

import java.util.Vector;

public class RetentionPropertyTable extends MCPropertyValueTable {

   /**
    * Set to true only by the ClientDescriptor constructor; later replaceData(String) calls keep
    * whatever mode was chosen at construction.
    */
   private boolean isClientView = false;

   /**
    * Read by getData only in client view; setClientDescriptor swaps it for later refreshes without
    * changing the mode.
    */
   private ClientDescriptor cd = null;

   public RetentionPropertyTable(String POLICYID) {

      isClientView = false;

      java.util.Vector<Object> v = getData(POLICYID, isClientView);

      MCPropertyValueTableModel model = new MCPropertyValueTableModel(v);

      setModel(model);

   }

   public RetentionPropertyTable(ClientDescriptor cd) {

      isClientView = true;

      this.cd = cd;

      // cd is assigned before getData runs because client view reads cd.useClientRetention.
      java.util.Vector<Object> v = getData(cd.getRetPolId(), isClientView);

      MCPropertyValueTableModel model = new MCPropertyValueTableModel(v);

      setModel(model);

   }

   public void setClientDescriptor(ClientDescriptor cd) {
      this.cd = cd;
   }

   public RetentionPropertyTable(GroupDescriptor gd) {

      isClientView = false;

      java.util.Vector<Object> v = getData(gd.getRetPolId(), isClientView);

      MCPropertyValueTableModel model = new MCPropertyValueTableModel(v);

      setModel(model);

   }

   /**
    * Starts with an empty model; replaceData(String) fills it later, still in non-client view.
    */
   public RetentionPropertyTable() {

      MCPropertyValueTableModel model = new MCPropertyValueTableModel();

      setModel(model);
   }

   public void replaceData(String POLICYID) {

      java.util.Vector<Object> v = getData(POLICYID, isClientView);

      super.replaceData(v);

   }

   /**
    * Clears the table by handing the parent an empty vector.
    */
   public void replaceData() {

      Vector<Object> v = new Vector<Object>();

      super.replaceData(v);

   }

   /**
    * If the fetch throws, the handler is called and rd stays null, so the result holds at most the
    * client override row.
    */
   private java.util.Vector<Object> getData(String POLICYID, boolean isClientView) {

      Vector<Object> v = new Vector<Object>();

      RetentionPolicyDescriptor rd = null;

      try {
         rd = Proxy.getClientInstance().getRetentionPolicyDescriptor(POLICYID);
      } catch (Exception e) {

         MCExceptionHandler.handleException(this, e);

      }

      // Added before any policy rows so it appears first, and added even when the policy lookup
      // failed.
      if (isClientView) {

         v.add(new Object[] {"Override Group Retention Policy", Boolean.valueOf(cd.useClientRetention)});

      }

      if (null != rd) {

         v.add(new Object[] {"Retention Policy Name", rd.getName()});
         v.add(new Object[] {"Type", rd.getType().getTitle()});
         v.add(new Object[] {"Domain", rd.getDomain()});
         v.add(new Object[] {"Basic Expiration Date", PolicyStringUtils.getBasicRetentionDescription(rd)});

         // Minimum policies get a Disabled flag that is true when policyNo equals NO_EXPIRATION.
         if (rd.isMinimumPolicy()) {
            boolean b = rd.policyNo.equals(RetentionPolicyDescriptor.RetPolType.NO_EXPIRATION);
            v.add(new Object[] {"Disabled", Boolean.valueOf(b)});
         }

         // The override flag and the four keep counts appear only for policies that are neither
         // minimum nor end-user; each count's unit is lower-cased into its label, e.g. a unit
         // whose toString is WEEKS with a count of 4 gives the row "Keep weeks of daily" = 4.
         if (!rd.isMinimumOrEndUserPolicy()) {

            v.add(new Object[] {"Override Basic Retention Policy", Boolean.valueOf(rd.Override)});
            v.add(new Object[] {"Keep " + rd.m_ruDaily.toString().toLowerCase() + " of daily",
                new Integer(rd.m_iDailyRet)});
            v.add(new Object[] {"Keep " + rd.m_ruWeekly.toString().toLowerCase() + " of weekly",
                new Integer(rd.m_iWeeklyRet)});
            v.add(new Object[] {"Keep " + rd.m_ruMonthly.toString().toLowerCase() + " of monthly",
                new Integer(rd.m_iMonthlyRet)});
            v.add(new Object[] {"Keep " + rd.m_ruYearly.toString().toLowerCase() + " of yearly",
                new Integer(rd.m_iYearlyRet)});

         }

      }

      return v;
   }

}
