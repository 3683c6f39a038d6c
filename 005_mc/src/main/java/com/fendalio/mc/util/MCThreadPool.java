/*
 * Runs queued MCThreadPoolRunnable jobs on a fixed set of daemon worker threads that share one
 * linked-list queue; the queue's monitor guards both the queue and the reservation counter. A
 * producer may first reserve a slot with getQueueReservationIfCapacityAvailable and do its
 * expensive preparation, then either call enqueueWork with the reservation or call
 * cancelReservation; capacity is enforced only when reserving. Workers block until work arrives,
 * can sweep the data of further queued jobs into a batch for the job they took, and run that job
 * outside the lock. Status methods report queue and thread state as text or XML, and a timer
 * supports periodic, suppressed warning logs.
 */
package com.fendalio.mc.util;

import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*
 * A threaded pool with a work queue.
 *
 * see 'bBatchUpData'
 */
public class MCThreadPool
{
  protected final int m_iThreadCount;
  protected final int m_iMaxQueueDepth;
  /**
   * Reservations granted but not yet matched by an enqueue or a cancel. They count toward the
   * queue depth, so reserved slots stay unavailable to other producers.
   */
  protected int m_iPendingCount;
  protected final PoolWorker[] m_arrayWorkerThreads;
  protected final LinkedList<MCThreadPoolRunnable> m_llRunnableQueue;
  protected final Logger m_logger; 
  protected final String name;
  protected final String shortName;
  protected final String clname = getClass().getName();
  protected final int iMaxBatchSize;
  /**
   * Set once from iMaxBatchSize. When true, each worker hands the job it took the data of up to
   * iMaxBatchSize further jobs.
   */
  protected boolean bBatchUpData = false;
  protected int m_iSleepMsecIfMaxQueued;
  /**
   * Workers are created in this group, so an uncaught Error that escapes a worker is printed with
   * the thread's name.
   */
  protected ThreadGroup workerThreadGroup = new MyThreadGroup("MCThreadPool Thread Group");
  /**
   * Messages counted by callers during a suppression period; logMessage reads and resets it on
   * each timer tick.
   */
  protected int logCount;
  protected java.util.Timer logTimer;
  protected int logSuppressMsec;

  /*
   * init the thread pool
   *
   * @param name name identifier for the thread pool instance
   * @param iThreadCount number of pooled threads
   * @param iMaxQueueDepth max queue depth up to which reservations are granted
   * @param iPriority the thread priority
   * @param iMaxBatchSize the max number of additional entries taken into a batch
   * a value <= 1 implies no batching
   * note: if 'iMaxBatchSize' greater than 1, 'bBatchUpData' will equate to true
   *
   * @param iSleepMsecIfMaxQueued in milliseconds, stored for callers via getSleepMsecIfMaxQueued()
   * @param logSuppress log suppression period in milliseconds, 0 means no suppression
   */
  public MCThreadPool( String name, int iThreadCount, int iMaxQueueDepth, int iPriority, int iMaxBatchSize, int iSleepMsecIfMaxQueued, int logSuppress )
  {
    // The full name is the class name, then "-", then the given name; workers are named "<full
    // name>.<index>".
    this.name = clname + "-" + name;
    shortName = name;
    m_iThreadCount = iThreadCount;
    m_iMaxQueueDepth = iMaxQueueDepth;
    m_iPendingCount = 0;
    m_llRunnableQueue = new LinkedList<MCThreadPoolRunnable>();
    m_arrayWorkerThreads = new PoolWorker[iThreadCount];
    m_iSleepMsecIfMaxQueued = iSleepMsecIfMaxQueued;
    m_logger = Logger.getLogger( getClass().getName() );
    this.logSuppressMsec = logSuppress;
    this.iMaxBatchSize = iMaxBatchSize;
    for(int i = 0 ; i < iThreadCount ; i++)
    {
      String tname = this.name + "." + i;
      m_arrayWorkerThreads[i] = new PoolWorker(tname);
      // Daemon workers, like the daemon timer, do not keep the JVM alive once the other threads
      // end.
      m_arrayWorkerThreads[i].setDaemon( true );
      m_arrayWorkerThreads[i].setPriority( iPriority );
      m_arrayWorkerThreads[i].setName( tname );
      m_arrayWorkerThreads[i].start();
    }

    // Example: iMaxBatchSize 1 means no batching, while 3 gives batches of up to four entries, the
    // job taken plus three more.
    bBatchUpData = (iMaxBatchSize > 1);

    m_logger.fine( toString() );
    logTimer=new java.util.Timer(this.name+"-timer",true);
  } 

  /*
   * enqueue work
   */
  public int enqueueWork(MCThreadPoolRunnable rRunMe, boolean bGotReservation)
  {
    boolean bBugDetected = false;
    int iRetVal;
    synchronized( m_llRunnableQueue )
    {
      // Jobs are always accepted here, even past the maximum depth; the limit applies only through
      // reservations.
      m_llRunnableQueue.addLast( rRunMe );

      if( bGotReservation )
      {
        // With a reservation, one count moves from pending into the real queue. A reservation that
        // was never granted leaves the counter at zero and trips the assertion below when
        // assertions are enabled.
        if( m_iPendingCount <= 0 ) bBugDetected = true;
        else m_iPendingCount--;
      }

      iRetVal = getQueueDepth();

      m_logger.fine( name + " queue depth: " + getQueueDepth() );

      // Wakes a single waiting worker, one for each enqueued job.
      m_llRunnableQueue.notify();
    }
    String sMsg = "A user of MCThreadPool (not necessarily this one) is cheating on reservations";
    assert (bBugDetected == false) : sMsg;
    return iRetVal;
  }


  /*
   * how many items are queued up to do work
   */
  public int getQueueDepth()
  {
    synchronized( m_llRunnableQueue )
    {
      return m_iPendingCount + m_llRunnableQueue.size();
    }
  }


  /*
   * Attempt to reserve an entry in the Queue for work. It is best to do this
   * prior to heavy work like:
   *   retrieving request from a server
   *   unzipping
   *   parsing  
   *   copying
   *   etc 
   *
   * @Return The queue depth including the new reservation, a value of 0 implies queue is full.
   */
  public int getQueueReservationIfCapacityAvailable()
  {
    int iRetVal = 0;
    synchronized( m_llRunnableQueue )
    {
      // Example: with a maximum of 10 and 9 jobs queued or reserved, the call returns 10; the next
      // call returns 0 until a job is taken or a reservation is cancelled.
      if( getQueueDepth() < m_iMaxQueueDepth )
      {
        m_iPendingCount++;
        iRetVal = getQueueDepth();
      }
    }
    return iRetVal;
  }


  /*
   * Cancels reservation for queue entry
   * If cancelation is successful reservation count is decremented by 1
   */
  public void cancelReservation()
  {
    boolean bBugDetected = false;
    synchronized( m_llRunnableQueue )
    {
      if( m_iPendingCount <= 0 ) bBugDetected = true;
      else m_iPendingCount--;
    }
    String sMsg = "A user of MCThreadPool (not necessarily this one) is cheating on reservations";
    assert (bBugDetected == false) : sMsg;
  }


  protected class PoolWorker extends Thread
  {
    public PoolWorker(String s)
    {
      super(workerThreadGroup,s);
    }
    public String shortName = null; 

      public void run()
      {
        try{
        Vector batchedData = new Vector();
        while (true)
        {
          MCThreadPoolRunnable r;
          synchronized( m_llRunnableQueue )
          {
            // The loop re-checks for an empty queue after spurious wake-ups and after interrupts,
            // which are ignored.
            while( m_llRunnableQueue.isEmpty() )
            {
              try  
              {
                m_llRunnableQueue.wait();
              }  
              catch(InterruptedException ignored)
              {
              }
            } 

            r = m_llRunnableQueue.removeFirst();
            r.setBatchUpData( bBatchUpData );
           
            if (bBatchUpData) 
            {
              batchedData.add( r.getData() );
              // Extra jobs taken here contribute only their data and their own run is never
              // called. A batch is filled only from jobs already queued; the worker never waits
              // for more.
              for(int i = 0 ; i < iMaxBatchSize && m_llRunnableQueue.size() > 0 ; i++)
              {
                MCThreadPoolRunnable rr = m_llRunnableQueue.removeFirst();
                batchedData.add( rr.getData() );
              }
            }  
          } 
          try 
          {
            // The job runs outside the queue lock so other workers can dequeue meanwhile. A
            // RuntimeException from validation or from run discards the collected batch, and the
            // worker goes on to the next job.
            r.validateRunnableArg();
            if (bBatchUpData) 
            {
              // The batch is cloned before it is cleared because the same vector is reused for
              // this worker's next batch.
              r.setBatchedData( (Vector)batchedData.clone() );
              batchedData.removeAllElements();
            }  
            r.setName( getName() );
            r.run();
          }
          catch( RuntimeException e )
          {
            batchedData.removeAllElements();
            MCException.logException( e );
          }
        }
        }catch(Exception e){
            // Any other exception ends this worker for good, and the status methods then report it
            // as dead.
            MCException.logException(e);
        }

      } //end run
  } //end inner class PoolWorker



  public String getName()
  {
    return name;
  } 


  public String toString
  (
  )
  {
    StringBuffer buf = new StringBuffer();
    buf.append("name: " + name);
    buf.append(" thread count: " + m_arrayWorkerThreads.length);
    buf.append(" max queue size: " + m_iMaxQueueDepth);
    buf.append(" max batch size: " + iMaxBatchSize);
    buf.append(" batching: " + bBatchUpData);

    return buf.toString();
  }


  public int getSleepMsecIfMaxQueued()
  {
    return m_iSleepMsecIfMaxQueued;
  }
  
  
  private class MyThreadGroup extends ThreadGroup
  {
    public MyThreadGroup(String s)
    {
        super(s);
    }
    
    public void uncaughtException( Thread t, Throwable e )
    {
        System.out.println( "Thread " + t.getName() + " died. " );
        e.printStackTrace();
    }
  }
  
  
  // get queue status
  public String getQueueStatus()
  {
    StringBuffer buf = new StringBuffer();
    // Example output: " orders{ enq:2 pen:1 th0:alive th1:dead}".
    buf.append( " " + shortName );
    buf.append( "{" );
    buf.append( " enq:" + m_llRunnableQueue.size() );
    buf.append( " pen:" + m_iPendingCount );
  
    for( int i = 0; i < m_iThreadCount; i++ )
    {
      buf.append( " th" + i + ":" );
      buf.append( m_arrayWorkerThreads[i].isAlive() ? "alive" : "dead" );
    }
    
    buf.append( "}" );
    
    return buf.toString();
  }
  
  
  // get service status
  public String serviceStatus()
  {
    StringBuffer buf = new StringBuffer();
    buf.append( "name: " + getName() );
    buf.append( " enqueued:" + m_llRunnableQueue.size() );
    buf.append( " pending:" + m_iPendingCount );
  
    for( int i = 0; i < m_iThreadCount; i++ )
    {
      buf.append( " thread" + i + ":" );
      buf.append( m_arrayWorkerThreads[i].isAlive() ? "alive" : "dead" );
	// Each thread entry ends with a newline, so the first line also carries the name and the
	// counts.
	buf.append( "\n" );
    }
    
    return buf.toString();
  }
  
  
  public Element xmlServiceStatus( Document doc, Element root )
  {
    Element lstElement = doc.createElement( "threadlist" );
    lstElement.setAttribute( "name", getName() );
    lstElement.setAttribute( "enqueued", Integer.toString( m_llRunnableQueue.size() ) );
    lstElement.setAttribute( "pending", Integer.toString( m_iPendingCount ) );
    
    // Adds one threadlist element to root, with one thread child per worker, and returns root
    // itself rather than the new element.
    root.appendChild( lstElement );
      
    for( int i = 0; i < m_iThreadCount; i++ )
    {
      Element elem = doc.createElement( "thread" );
      lstElement.appendChild( elem );
      elem.setAttribute( "name", m_arrayWorkerThreads[i].getName() );
      elem.setAttribute( "status", m_arrayWorkerThreads[i].isAlive() ? "alive" : "dead" );
    }

    return root;    
  }

  // log suppression
  public synchronized void incrementLogCount()
  {
    logCount++;
  }

  public synchronized void setLogCount(int logCount)
  {
    this.logCount=logCount;
  }
  
  public synchronized int getLogCount()
  {
    return logCount;
  }


  class LoggerTask extends TimerTask
  {
    private String logMsg;
    
    public LoggerTask(String logMsg) 
    {
      this.logMsg = logMsg;
    }
    
    public void run()
    {
      logMessage(logMsg);
    }
  }


  private void logMessage(String logMsg)
  {
    // Example: five messages counted during a period log "msg:- 5 messages suppressed", one logs
    // the message alone, and none logs nothing; the count is then reset to 0.
    if (getLogCount() > 1)
    {
      String countMsg = ":- {0} messages suppressed";
      java.text.MessageFormat format = new java.text.MessageFormat(countMsg);
      Object[] arguments = { getLogCount() };
      String formatMsg = format.format(arguments);
      m_logger.warning(logMsg + formatMsg);
    }
    else if (getLogCount() == 1)
    {
      m_logger.warning(logMsg);
    }

    setLogCount(0);
  }


  public void startLoggerTask(String logMsg)
  {
    if (logSuppressMsec != 0)
    {
      LoggerTask loggerTask = new LoggerTask(logMsg);

      // Starts at once and repeats every logSuppressMsec with fixed delay. Each call schedules a
      // further repeating task on the shared timer.
      logTimer.schedule(loggerTask, 0, logSuppressMsec);
    }
    else if (logSuppressMsec==0)
    {
      // A period of 0 turns suppression off, and the message is logged once straight away.
      m_logger.warning(logMsg);
    }
  }
  
  // flush the work queue, only when the first worker thread is alive
  public void flush()
  {
    m_logger.fine( "Flushing begin: " + getName() );

    // Does nothing unless there is at least one worker and the first one is alive.
    if( m_iThreadCount > 0 && m_arrayWorkerThreads[0].isAlive() )
    {
      synchronized( m_llRunnableQueue )
      {
        m_llRunnableQueue.notify();
      }
    
      // Polls every 500 ms until the queue is empty. Jobs already taken by workers may still be
      // running when this returns.
      while( !m_llRunnableQueue.isEmpty() )
      {
        try
        {
          Thread.sleep(500);
        }
        catch( InterruptedException ie )
        { }
        catch( Exception e )
        {
          MCException.logException( e );
        }
      }
    }

    m_logger.fine( "Flushing end: " + getName() );
  }
} //end MCThreadPool
