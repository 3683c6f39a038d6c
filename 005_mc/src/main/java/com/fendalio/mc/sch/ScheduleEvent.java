/*
 * Carries one schedule occurrence as an event: a schedule ID, an action code, a start time, an
 * end-start time, an end time and a recurrence range. Both constructors set the same fields, and
 * the second then overrides the action code. The getters only return these values, and toString
 * renders them as an XML-like element.
 */
package com.fendalio.mc.sch;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.ScheduleRecurrenceEnum;
import com.fendalio.mc.event.EventData;

import java.io.Serializable;

public class ScheduleEvent extends EventData implements EventCodeConstants,Serializable {
	/**
	 * This default is kept when the five-argument constructor is used. The six-argument
	 * constructor overwrites it after delegating.
	 */
	private int actionCode = SCHEDULED_GROUP_BACKUP;
	private String SCHEDULEID = null;
	private long startTime = 0;
	private long m_lEndStartTime = 0;
	private long m_lEndTime = 0;
	/**
	 * Must be non-null before toString is called, because its toString is invoked directly.
	 */
	private ScheduleRecurrenceEnum recurrenceRange = null; // indicate the
	                                                               // start or
	                                                               // end time of
	                                                               // the
	                                                               // Schedule or
	                                                               // whole range
	                                                               // for
	                                                               // groupable
	                                                               // event

	public ScheduleEvent(String SCHEDULEID, long startTime, long lEndStartTime,
	        long lEndTime, ScheduleRecurrenceEnum recurrenceRange) {
		super();
		this.SCHEDULEID = SCHEDULEID;
		this.startTime = startTime;
		this.m_lEndStartTime = lEndStartTime;
		this.m_lEndTime = lEndTime;
		this.recurrenceRange = recurrenceRange;
	}

	public ScheduleEvent(int actionCode, String SCHEDULEID, long startTime,
	        long lEndStartTime, long lEndTime,
	        ScheduleRecurrenceEnum recurrenceRange) {
		this(SCHEDULEID, startTime, lEndStartTime, lEndTime, recurrenceRange);
		this.actionCode = actionCode;
	}

	/**
	 * Relies on the stored ID's equals, so the stored ID must be non-null. A null argument gives
	 * false.
	 */
	public boolean CompareID(String ID) {
		return SCHEDULEID.equals(ID);
	}

	public String getID() {
		return SCHEDULEID;
	}

	public int actionCode() {
		return actionCode;
	}

	public long startTime() {
		return startTime;
	}

	public long getEndStartTime() {
		return m_lEndStartTime;
	}

	public long getEndTime() {
		return m_lEndTime;
	}

	public ScheduleRecurrenceEnum recurrenceEnum() {
		return recurrenceRange;
	}

	@Override
	public String toString() {
		// Times appear as the raw long values passed to the constructor, not as formatted dates.
		StringBuffer sb = new StringBuffer("ScheduleEvent ");
		sb.append(" ScheduleID=\"" + SCHEDULEID + "\"");
		sb.append(" actionCode=\"" + actionCode + "\"");
		sb.append(" startTime=\"" + startTime + "\"");
		sb.append(" EndStartTime=\"" + m_lEndStartTime + "\"");
		sb.append(" EndTime=\"" + m_lEndTime + "\"");
		sb.append("recurrence=\"" + recurrenceRange.toString() + "\"");
		sb.append(" />");

		return sb.toString();
	}
}
