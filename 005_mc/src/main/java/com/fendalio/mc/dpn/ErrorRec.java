/*
 * Holds one error-log entry as public string fields and is Serializable; toString prints the
 * fields in the constructor's argument order.
 */
package com.fendalio.mc.dpn;

import java.io.Serializable;

public class ErrorRec implements Serializable
{
	public String date;
	public String time;
	public String type;
	public String nodeId;
	public String eventCode;
	public String thread;
	public String message;
	
	/**
	 * Arguments come in the order nodeId, eventCode, date, time, type, thread, message, which
	 * differs from the field declaration order, so callers must follow this signature rather than
	 * the fields.
	 */
	public ErrorRec(String nodeId,
			String eventCode,
			String date,
			String time,
			String type,
			String thread,
			String msg)
	{
		this.nodeId = nodeId;
		this.eventCode = eventCode;
		this.date = date;
		this.time = time;
		this.type = type;
		this.thread = thread;
		this.message = msg;
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("ErrorRec(");
		buf.append(nodeId);
		buf.append(",");
		buf.append(eventCode);
		buf.append(",");
		buf.append(date);
		buf.append(",");
		buf.append(time);
		buf.append(",");
		buf.append(type);
		buf.append(",");
		buf.append(thread);
		buf.append(",");
		buf.append(message);
		buf.append(")");
		return new String(buf);
	}
}
