package com.fendalio.mc.cm;

import com.fendalio.mc.util.MCException;

import java.io.Serializable;
import java.sql.ResultSet;
import java.util.Date;

/**
 * This class holds data about a failure of an hfscheck operation. It does not
 * hold data about the check operation itself, but just the failure (if any).
 * 
 */
public class HfscheckFailureInfo extends AbstractInfo implements Serializable {

    /**
     * True if this failure should generate an alert, false if it should not.
     */
    private boolean alert;

    /**
     * The checkpoint name that contains the failure.
     */
    private String checkpoint;

    /**
     * An event identifier indicating the type of failure that has occurred.
     */
    private int eventId;

    /**
     * The unique hfscheck failure identifier.
     */
    private long hfscheckFailureId;

    /**
     * The corrective action taken for this failure.
     */
    private String resetCode;

    /**
     * The reset time of this failure.
     */
    private Date resetTime;

    /**
     * The server id of the axion server to which the failure belongs.
     */
    private long axionServerId;

    /**
     * Creates a new, empty HfscheckFailure object.
     */
    public HfscheckFailureInfo() {
    }

    /**
     * Creates and populates a new HfscheckFailure based on the supplied result
     * set.
     * 
     * @param rs
     *            Contains the HfscheckFailure data to be used.
     * @throws Exception
     *             If a problem occurs.
     */
    public HfscheckFailureInfo(ResultSet rs) throws Exception {
        // Reads columns by position, so the query must select exactly this order: failure id,
        // checkpoint, event id, alert flag, reset code, reset time. The result set must already be
        // on a row. By JDBC rules SQL NULL reads as 0 or false for the numeric and boolean
        // columns. axionServerId is not read here and stays 0 until setAxionServerId is called.
        try {
            hfscheckFailureId = rs.getLong(1);
            checkpoint = rs.getString(2);
            eventId = rs.getInt(3);
            alert = rs.getBoolean(4);
            resetCode = rs.getString(5);
            // getTimestamp returns a java.sql.Timestamp, which is stored as the java.util.Date field.
            resetTime = rs.getTimestamp(6);
        } catch (Exception e) {
            // The exception is logged and then rethrown, so a bad row never produces a partly
            // filled object without the caller knowing.
            MCException.logException(e);
            throw e;
        }
    }

    /**
     * Returns true if this failure should generate an alert. false if it should
     * not.
     * 
     * @return true if this failure should generate an alert; false otherwise.
     */
    public boolean isAlert() {
        return alert;
    }

    /**
     * Returns the checkpoint that contains this failure.
     * 
     * @return The checkpoint name.
     */
    public String getCheckpoint() {
        return checkpoint;
    }

    /**
     * Returns the event identifier for this failure.
     * 
     * @return The event identifier for this failure.
     */
    public int getEventId() {
        return eventId;
    }

    /**
     * Returns the unique identifier assigned to this failure.
     * 
     * @return The unique identifier for this failure.
     */
    public long getHfscheckFailureId() {
        return hfscheckFailureId;
    }

    /**
     * Sets the unique identifier assigned to this failure.
     * 
     * @param id
     *            The new unique identifier for this failure.
     */
    public void setHfscheckFailureId(long id) {
        this.hfscheckFailureId = id;
    }

    /**
     * Returns the corrective action taken for this failure.
     * 
     * @return The corrective action taken for this failure.
     */
    public String getResetCode() {
        return resetCode;
    }

    /**
     * Returns the reset time of this failure.
     * 
     * @return The reset time of this failure.
     */
    public Date getResetTime() {
        return resetTime;
    }

    /**
     * Sets the alert flag on this failure: true if this failure should generate
     * an alert, false if it should not.
     * 
     * @param b
     *            Set to true to enable alerts, set to false to disable alerts.
     */
    public void setAlert(boolean b) {
        this.alert = b;
    }

    /**
     * Sets the checkpoint that contains this failure.
     * 
     * @param checkpoint
     *            The checkpoint name.
     */
    public void setCheckpoint(String checkpoint) {
        this.checkpoint = checkpoint;
    }

    /**
     * Sets the event identifier for this failure.
     * 
     * @param eventId
     *            The new event identifier for this failure.
     */
    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    /**
     * Sets the corrective action taken for this failure.
     * 
     * @param resetCode
     *            The new corrective action taken for this failure.
     */
    public void setResetCode(String resetCode) {
        this.resetCode = resetCode;
    }

    /**
     * Sets the reset time of this failure.
     * 
     * @param resetTime
     *            The new reset time of this failure.
     */
    public void setResetTime(Date resetTime) {
        this.resetTime = resetTime;
    }

    public long getAxionServerId() {
        return axionServerId;
    }

    /**
     * Set separately from the result-set constructor, which does not fill this field.
     */
    public void setAxionServerId(long axionServerId) {
        this.axionServerId = axionServerId;
    }
}
