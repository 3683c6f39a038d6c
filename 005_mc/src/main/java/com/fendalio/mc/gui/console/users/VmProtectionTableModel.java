/*
 * Table model listing VmProtection records for one vCenter client in five columns: name, protected
 * status, location, server and account. myInit fills the inherited colNames and colTypes arrays at
 * the indexes named by the constants, so the order of the assignments does not change the column
 * order. addData fetches records through the VMware proxy and appends them, and removeData empties
 * the rows. Both fire a data-changed event, which VmProtectionPanel's table handles by repainting.
 */
package com.fendalio.mc.gui.console.users;

import com.fendalio.mc.gui.console.MCSortTableModel;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.vmware.ProtectedEnum;
import com.fendalio.mc.vmware.VmProtection;

import java.util.ArrayList;
import java.util.logging.Logger;

public class VmProtectionTableModel extends MCSortTableModel {
  
  private Logger logger = Logger.getLogger(this.getClass().getName());
  
  private static final int CNT = 5;
  
  public static final int VM_NAME = 0;
  public static final int PROTECTED = 1;
  public static final int FOLDER = 2;  
  public static final int SERVER = 3;
  public static final int ACCOUNT = 4;
  
  private String vcCid;
  
  public VmProtectionTableModel() {
    myInit();
  } // VmProtectionTableModel
  
  private void myInit() {
    
    //Setup stuff
    
    colNames = new String[CNT];
    colTypes = new Class[CNT];
    
    //Col 0 - vm name
    
    colNames[VM_NAME] = "Virtual Machine";
    colTypes[VM_NAME] = String.class;
    
    //Col 2 - Location
    
    colNames[FOLDER] = "Location";
    colTypes[FOLDER] = String.class;    
    
    //Col 3 - Server
    
    colNames[SERVER] = "Server";
    colTypes[SERVER] = String.class;
    
    //Col 1 - Protected?
    
    colNames[PROTECTED] = "Protected";
    colTypes[PROTECTED] = ProtectedEnum.class;
    
    //Col 4 - Account
    
    colNames[ACCOUNT] = "Account";
    colTypes[ACCOUNT] = String.class;    

  } // init
    
  public Object getValueAt(int row, int col) {
    Object retVal;
    // Every row in data must be a VmProtection; columns map by the index constants, and an unknown
    // index yields an empty string.
    VmProtection n = (VmProtection)data.get(row);

    switch (col) {
      case VM_NAME:
        retVal = n.getName();
        break;

      case PROTECTED:
        // Proxy rows get an asterisk appended, so a display value D is shown as D*.
        if((n.getIsProxy())){
          retVal = n.getProtection().getDisplayValue()+"*";
        } else{
          retVal = n.getProtection().getDisplayValue();
        }
        break;
    
      case FOLDER:
        retVal = n.getFolder();
        break;    
        
      case SERVER:
        retVal = n.getServer();
        break;
      case ACCOUNT:
        retVal = n.getAccount();
        break;
      default:
        retVal = "";
    } // switch 
    return retVal;
  } // getValueAt

  public void removeData(){
    data.removeAllElements();
    fireTableDataChanged();
  } // removeData
    
  public void addData(String vcCid) {
    // Stored before the fetch, so it records the last requested client even when the fetch fails.
    this.vcCid = vcCid;
    try{
      // The elapsed fetch time is logged at WARNING level, e.g. "Time to get protection status 350
      // ms".
      long startTime = System.currentTimeMillis();    
      ArrayList<VmProtection> lst = Proxy.getVmwareInstance().getVmProtectionStatus(vcCid);
      long elapsedTime = System.currentTimeMillis() - startTime;
      StringBuffer dBuf = new StringBuffer();
      dBuf.append("Time to get protection status " );
      dBuf.append(elapsedTime);
      dBuf.append(" ms");
      logger.warning(dBuf.toString());      
      // Appends without clearing; a failed fetch is logged and leaves the existing rows and the
      // table unchanged.
      data.addAll(lst);
      fireTableDataChanged();
    } catch(Exception ex){
      MCException.logException(ex);
    }
  } // addData



} // class VmProtectionTableModel
