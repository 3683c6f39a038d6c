/*
 * Polls for alerts through a getAlerts supplied by a subclass and delivers each alert to
 * handleAlert on a worker thread started by the constructor. pollForAlerts runs on whatever thread
 * calls it: it passes the highest key seen so far and queues the result in a sorted map. The
 * worker drains that map in ascending key order, then waits on a monitor until more alerts are
 * put. interrupt stops the worker.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.event.GenericAlert;
import com.fendalio.mc.util.MCException;

import java.util.SortedMap;
import java.util.TreeMap;

public abstract class GenericAlertPoller<T extends GenericAlert> 
{
  private int lastId = 0; 
  private AlertRunnable alertRunnable = null;
  private Thread t = null;

  protected String domain;
  
  public GenericAlertPoller()
  {
    alertRunnable = new AlertRunnable(this);
    t = new Thread(alertRunnable);
    t.setName("Alert Poller");
    t.start();
  } 

  public abstract SortedMap<Integer, T> getAlerts(int lastAlertId, String domain);

  public abstract void handleAlert(T alert);
  
  public void setDomain(String s)
  {
    domain = s;
  }
  
  public String getDomain()
  {
    return domain;
  }
  
  public void pollForAlerts()
  {
    try {
      SortedMap<Integer, T> alerts = 
        getAlerts(lastId, domain);
      if(alerts != null && alerts.size() > 0) {
        // lastKey is the highest key in the sorted result; for example, keys 5, 7 and 9 leave
        // lastId at 9 for the next call. On an exception or an empty result, lastId stays
        // unchanged.
        lastId = alerts.lastKey().intValue();
        alertRunnable.putAlerts(alerts);
      } 
        
    } catch(Exception e) {
      MCException.logException(e);
    }
  }
  
  public void interrupt()
  {
    t.interrupt();
  }
  
  private class AlertRunnable implements Runnable 
  {
    private Object alertMutex = new Object();
    private Object alertMonitor = new Object();
    private TreeMap<Integer, T> alertMap = new TreeMap<Integer, T>(); 
    private boolean running = true;
    private GenericAlertPoller poller;
    
    @SuppressWarnings("unchecked")
    public AlertRunnable(GenericAlertPoller owner)
    {
      this.poller = owner;
    }
    
    public void putAlerts(SortedMap<Integer, T> alerts)
    {
      if(alerts == null)
        return;
      synchronized(alertMutex) {
        alertMap.putAll(alerts);
      }
      synchronized(alertMonitor) {
        // The notify has no condition flag; the consumer checks the map under alertMonitor before
        // it waits, so alerts put while it is busy are handled before it waits again.
        alertMonitor.notify();
      }
    }
    
    @SuppressWarnings("unchecked")
    public void run() 
    {
      while(running)
      {
        while(alertMap.size() > 0) {
          T alert = null;
          synchronized(alertMutex) {
            alert = alertMap.remove(alertMap.firstKey());
          }
          // handleAlert runs outside the lock, so putAlerts is not blocked while an alert is
          // handled.
          this.poller.handleAlert(alert);
        }
        try 
        {
          synchronized(alertMonitor) {
            boolean empty;
            synchronized(alertMutex) {
              empty = alertMap.isEmpty();
            }
            if(empty)
              alertMonitor.wait();
          }
        } catch(InterruptedException ie) {
          // Interruption is seen only during wait. An interrupt raised while alerts are being
          // handled stays pending and makes the next wait throw, which ends the loop.
          running = false;
        }catch(Exception e) {
          MCExceptionHandler.handleException(e);
        }
        
      }
    }
    
  }
}
