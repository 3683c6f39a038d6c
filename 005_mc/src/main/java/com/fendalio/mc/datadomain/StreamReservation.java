/*
 * Holds one stream's reservation: the ddr index, the job it serves, and a status whose transitions
 * are decided by the status itself. Each action method asks the current
 * StreamReservationStatusEnum for the next status and stores it through setStatus, which logs the
 * change; a refused transition throws UnsupportedStreamStateTransition before setStatus runs,
 * leaving the status unchanged.
 */
package com.fendalio.mc.datadomain;

import com.fendalio.mc.wo.JobKey;

import java.util.logging.Logger;

/*
 * Class to save a reservation info for a stream. State changes are delegated
 * to the current StreamReservationStatusEnum.
 */
public class StreamReservation 
{
    //index of the ddr the stream belongs to, zero means gsan
    private int ddrIndex;
    /*
     * the job that this reservation is for
     */
    private JobKey jobKey;
    
    /**
     * New reservations start AVAILABLE.
     */
    private StreamReservationStatusEnum status = StreamReservationStatusEnum.AVAILABLE;
    
    private Logger logger = Logger.getLogger(this.getClass().getName());
    
    /**
     * Fixed at construction from the initial index, where 0 gives gsan and any other value gives
     * ddr, and used only in log messages.
     */
    private final String streamType;
    /**
     * Constructor. 
     */
    public StreamReservation(int ddrIndex)
    {
        this.ddrIndex = ddrIndex;
        if (ddrIndex == 0) //zero means gsan
        {
            streamType = "gsan";
        }
        else
        {
            streamType = "ddr";
        }
    }
    /**
     * Get the job that this stream is used for
     */
    public JobKey getJobKey()
    {
        return jobKey;
    }
    
    public void setJob(JobKey job)
    {
        jobKey = job;
    }
    
    public StreamReservationStatusEnum getStatus()
    {
        return status;
    }

    public void setStatus(StreamReservationStatusEnum newStatus) 
    {
        logger.fine("Changing " + streamType + " stream reserveration state from " + status + " to " + newStatus + " j: " + jobKey);
        status = newStatus;
    }
    
    /**
     * Reserve a stream
     */
    public void reserve(int ddrIndex, JobKey job) throws UnsupportedStreamStateTransition
    {
        // The new index and job are set before the status call because the operation receives this
        // reservation; if the transition is refused they are put back, so a failed reserve leaves
        // the object as it was.
        int oldDdrIndex = this.ddrIndex;
        JobKey oldJobKey = this.jobKey;
        this.ddrIndex = ddrIndex;
        this.jobKey = job;
        try
        {
            setStatus(this.status.reserve(this));
        }
        catch (UnsupportedStreamStateTransition e)
        {
            this.ddrIndex = oldDdrIndex;
            this.jobKey = oldJobKey;
            throw e;
        }
    }
    
    public void accept() throws UnsupportedStreamStateTransition
    {
        setStatus(this.status.accept(this));
    }
    
    public void complete() throws UnsupportedStreamStateTransition
    {
        // The job key is cleared only after the transition returns; if complete throws, the job
        // stays attached.
        setStatus(this.status.complete(this));
        this.jobKey = null;
    }
    
    public void obsolete() throws UnsupportedStreamStateTransition
    {
        setStatus(this.status.obsolete(this));
    }
    
    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(" state: " + status.name());
        buf.append(" ddrIndex: " + ddrIndex);
        buf.append(" jobKey: " + jobKey);
        return buf.toString();
    }

    public int getDdrIndex()
    {
        return ddrIndex;
    }

    public void setDdrIndex(int ddrIndex)
    {
        this.ddrIndex = ddrIndex;
    }
    
}
