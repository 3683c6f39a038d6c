/*
 * Holds the URL and login settings for an McSdkClient and adds logging wrappers for connecting,
 * reading service content and waiting on tasks. The constructor hands the URL to the superclass,
 * keeps the credentials, and calls XTrustProvider.install before any connect can run. connect logs
 * in through the superclass with the stored settings. The other methods catch exceptions, log them
 * at SEVERE and return null, so callers must check for null instead of catching.
 */
package com.fendalio.pss.server;

import com.fendalio.mc.sdk10.McsFaultMsgException;
import com.fendalio.mc.sdk10.RuntimeFaultMsgException;
import com.fendalio.mc.sdk10.ServiceContent;
import com.fendalio.mc.sdk10.ServiceInstanceMoref;
import com.fendalio.mc.sdk10.TaskInfo;
import com.fendalio.mc.sdk10.TaskMoref;
import com.fendalio.mc.sdk10.client.McSdkClient;
import com.fendalio.mc.sdk10.client.util.McTaskWorkerUtil;
import com.fendalio.pss.utils.XTrustProvider;

import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <pre>
 * Objects used here include MCS Java SDK objects
 * please refer to MCS SDK API in Source Docs 
 * for definitions and properties
 * </pre>
 */

public class ServiceConnection extends McSdkClient {
   
    /**
     * The superclass constructor may throw RuntimeFaultMsgException, and in that case nothing
     * below it runs.
     */
    public ServiceConnection(String mcsUrl, String mcsUser, String mcsPassword, String mcsDomain, String mcsLocale, String mcsClient) throws RuntimeFaultMsgException {
        super(mcsUrl);
        
        mcsURL = mcsUrl;
        
        this.mcsUser = mcsUser;
        this.mcsPassword = mcsPassword;
        this.mcsLocale = mcsLocale;
        this.mcsClient = mcsClient;
        this.mcsDomain = mcsDomain;              
        XTrustProvider.install();
    }
  /**
   * These null initializers run after super(...) but before the rest of the constructor body, so
   * the assignments made there are kept.
   */
  private String mcsURL = null;
  private String mcsUser = null;
  private String mcsPassword = null;  
  private String mcsDomain = null;
  private String mcsLocale = null; 
  private String mcsClient = null;
    
  public ServiceInstanceMoref connect() throws java.rmi.RemoteException, McsFaultMsgException, RuntimeFaultMsgException {

    // Credentials are passed in the order the superclass connect expects: user, password, domain,
    // locale, client.
    return super.connect(getServiceStub(), mcsUser, mcsPassword, mcsDomain, mcsLocale, mcsClient);
  }
  
   /**
    * Catches every Exception, unchecked ones included, so a null result can mean an error was
    * logged.
    */
   public TaskInfo waitForTask(TaskMoref taskMoref) {
        try {
            return McTaskWorkerUtil.waitForTask(this, taskMoref);
        } catch (Exception ex) {
            Logger.getLogger(ServiceConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

   
    /**
     * Only the three listed checked exceptions are logged and turned into null; unchecked
     * exceptions still propagate, unlike in the task-wait methods.
     */
    public ServiceContent getServiceContent() {
        try {
            return getServiceStub().getServiceContent(getServiceInstanceMoref());
        } catch (RemoteException ex) {
            Logger.getLogger(ServiceConnection.class.getName()).log(Level.SEVERE, null, ex);
        } catch (RuntimeFaultMsgException ex) {
            Logger.getLogger(ServiceConnection.class.getName()).log(Level.SEVERE, null, ex);
        } catch (McsFaultMsgException ex) {
            Logger.getLogger(ServiceConnection.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

  /**
   * Its body is the same as waitForTask: any exception is logged and null is returned.
   */
  public TaskInfo waitForTaskNoException(TaskMoref taskMoref) 
  {
    try
    {  
      return McTaskWorkerUtil.waitForTask(this, taskMoref);
    }
    catch(Exception ex)
    {
      Logger.getLogger(ServiceConnection.class.getName()).log(Level.SEVERE, null, ex);      
    }
    return null;
  }
  
  /**
   * The interval and timeout go straight to McTaskWorkerUtil, so their units and limits are the
   * ones that utility uses.
   */
  public TaskInfo waitForTaskNoException(TaskMoref taskMoref, int taskInterval, int taskTimeout) 
  {
    try
    {  
      return McTaskWorkerUtil.waitForTask(this, taskMoref, taskInterval, taskTimeout);
    }
    catch(Exception ex)
    {
      Logger.getLogger(ServiceConnection.class.getName()).log(Level.SEVERE, null, ex);      
    }
    
    return null;
  }  
  
}
