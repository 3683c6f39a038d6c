package com.fendalio.mc.cm;

import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.util.MCException;

import java.io.Serializable;
import java.util.Date;

import org.w3c.dom.Element;

/**
 * Data object for the license XML element 
 * 
 * <pre>
 *       &lt;license status="expired" expiration="1325289599"&gt;
</pre>
 * 
 * The expiration attribute is the number of seconds since the Unix epoch to
 * represent the time and date where the license would expire.
 * 
 *
 */
public class NodestatusLicenseInfo extends AbstractInfo implements Serializable, AvmaintConstants {
   private long licenseInfoId;
   private LicenseStatus status = null;
   private Date expiration = null;
   
   NodestatusLicenseInfo(Element root) throws Exception {
      try {
         if (null == root) {
            return;
         }

         String elementName = root.getTagName();

         // this must be the 'license' element
         if (!elementName.equals("license")) {
            return;
         }

         // status and expiration are read only when the tag is 'license'. Otherwise both stay
         // null.
         status = LicenseStatus.getValue(getStringValue(root, "status"));
         // the expiration is given in seconds, Date expects milliseconds
         expiration = new Date(getLongValue(root,"expiration")*1000L);

      } catch (Exception ex) {
         MCException.logException(ex);
         throw ex;
      }
   }
   public long getLicenseInfoId() {
      return licenseInfoId;
   }

   public void setLicenseInfoId(long l) {
      this.licenseInfoId = l;
   }
   public LicenseStatus getStatus() {
      return status;
   }
   public void setStatus(LicenseStatus status) {
      this.status = status;
   }
   public Date getExpiration() {
      return expiration;
   }
   public void setExpiration(Date expiration) {
      this.expiration = expiration;
   }

   /**
    * The empty object has null status and null expiration.
    */
   NodestatusLicenseInfo() {}
}
