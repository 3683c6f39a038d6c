package com.fendalio.mc.util;

import java.util.Vector;
import java.util.logging.Logger;

/*
 * The base class for a threaded job
 * An implementation provides the 'unit of work' by implementing doRun().
 * One thread of the threaded pool will call the 'run()'.  The run will call doRun().
 */
public abstract class MCThreadPoolRunnable implements Runnable
{
  protected volatile Object runnableArg = null;
  protected volatile Object data; 
  protected volatile boolean batchUpData = false;
  protected volatile Vector batchedData = null;
  protected volatile String name = null;
  private Logger logger = Logger.getLogger( getClass().getName() );

  public MCThreadPoolRunnable(Object data )
  {
    this.data = data;
  }  
  
  public Object getData()
  {
    return data;
  }
  

  /*
   * 'b' indicates whether the pool thread batches this job's data together with
   * the data of further jobs taken from the queue.
   * When true a fresh batch vector is started, otherwise the batch is cleared.
   */
  public void setBatchUpData( boolean b )
  {
    batchUpData = b;
    if( b  )
    {
      // Replaced by the pool's batch via setBatchedData; it holds the data of every job in the
      // batch, this one included.
      batchedData = new Vector();
    }
    else
    {
      batchedData = null;
    }
  }  

  public boolean getBatchUpData()
  {
    return batchUpData;
  }

  public void setBatchedData( Vector v )  
  {
    // Copied again, so the caller's vector may change afterwards without affecting this job.
    batchedData = (Vector)v.clone();
  }  

  
  public void setName( String name )
  {
    this.name = name;
  }
   
  public abstract void validateRunnableArg(); 
  public abstract void doRun();
  public void run()
  {
    try
    {
      StringBuffer buf = new StringBuffer(); 
      buf.append( name );
      if( null != batchedData )
      {
	buf.append( " batched: " + batchedData.size() );
      }
      else
      {
	buf.append( " batched: none" );
      }
      
      long tStart = System.currentTimeMillis();
      
      // doRun exceptions are logged, not rethrown, so the worker thread survives them.
      doRun();
      
      long t = System.currentTimeMillis() - tStart;
      buf.append(" time:" + t + "ms");
      logger.fine( buf.toString() );
    }
    catch(Exception e)
    {
      MCException.logException(e);
    }
  }  
      
}
