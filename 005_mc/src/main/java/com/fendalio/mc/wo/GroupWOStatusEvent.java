/*
 * Holds the summary of a group work-order run as event data: the group, dataset, retention policy
 * and schedule names, timing values and outcome counts. Every field is package-private and has a
 * same-named accessor pair, a one-argument setter and a no-argument getter, so only code in this
 * package fills it in. toString renders the values as quoted attributes of one self-closing
 * XML-like element, where a null string field appears as the text null.
 */
package com.fendalio.mc.wo;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.event.EventData;

import java.io.Serializable;

public class GroupWOStatusEvent extends EventData implements EventCodeConstants,
		Serializable
{
	int		actionCode;
	/**
	 * Raw millisecond value, which toString writes under the attribute name date.
	 */
	long	dateMillis;
	String	groupName;
	String	eventType;
	String	datasetName;
	String	effectivePath;
	int		dataOverrideCount;
	String	retentionPolicyName;
	String	effectiveExpiration;
	int		retentionPolicyOverrideCount;
	String	scheduleName;
	long	firtStartTime;
	/**
	 * Stored as given; nothing here checks it against firtStartTime.
	 */
	long	completionTime;
	/**
	 * The four counts are independent values; nothing in this class requires numTotal to equal the
	 * sum of the others.
	 */
	int		numSuccess;
	int		numFail;
	int		numNotCheckedIn;
	int		numTotal;

	/**
	 * Each accessor pair only stores or returns its field, with no validation, so negative counts
	 * or null names pass through unchanged.
	 */
	void actionCode(int in)
	{
		actionCode = in;
	}
	
	int actionCode()
	{
		return actionCode;
	}

	void dateMillis(long in)
	{
		dateMillis = in;
	}
	
	long dateMillis()
	{
		return dateMillis;
	}

	void groupName(String in)
	{
		groupName = in;
	}
	
	String groupName()
	{
		return groupName;
	}

	void eventType(String in)
	{
		eventType = in;
	}
	
	String eventType()
	{
		return eventType;
	}

	void datasetName(String in)
	{
		datasetName = in;
	}
	
	String datasetName()
	{
		return datasetName;
	}

	void effectivePath(String in)
	{
		effectivePath = in;
	}
	
	String effectivePath()
	{
		return effectivePath;
	}

	void dataOverrideCount(int in)
	{
		dataOverrideCount = in;
	}
	
	int dataOverrideCount()
	{
		return dataOverrideCount;
	}

	void retentionPolicyName(String in)
	{
		retentionPolicyName = in;
	}
	
	String retentionPolicyName()
	{
		return retentionPolicyName;
	}

	void effectiveExpiration(String in)
	{
		effectiveExpiration = in;
	}
	
	String effectiveExpiration()
	{
		return effectiveExpiration;
	}

	void retentionPolicyOverrideCount(int in)
	{
		retentionPolicyOverrideCount = in;
	}
	
	int retentionPolicyOverrideCount()
	{
		return retentionPolicyOverrideCount;
	}

	void scheduleName(String in)
	{
		scheduleName = in;
	}
	
	String scheduleName()
	{
		return scheduleName;
	}

	void firtStartTime(long in)
	{
		firtStartTime = in;
	}
	
	long firtStartTime()
	{
		return firtStartTime;
	}

	void completionTime(long in)
	{
		completionTime = in;
	}
	
	long completionTime()
	{
		return completionTime;
	}

	void numSuccess(int in)
	{
		numSuccess = in;
	}
	
	int numSuccess()
	{
		return numSuccess;
	}

	void numFail(int in)
	{
		numFail = in;
	}
	
	int numFail()
	{
		return numFail;
	}

	void numNotCheckedIn(int in)
	{
		numNotCheckedIn = in;
	}
	
	int numNotCheckedIn()
	{
		return numNotCheckedIn;
	}

	void numTotal(int in)
	{
		numTotal = in;
	}
	
	int numTotal()
	{
		return numTotal;
	}

	public String toString()
	{
		// Each attribute is written as its name, an equals sign, a quoted value and one trailing
		// space, in a fixed order that starts with actionCode.
		StringBuffer sb = new StringBuffer("<GroupWOStatusEvent ");
		sb
			.append("actionCode=\"")			.append(actionCode)			.append("\" ");
		sb
			.append("date=\"")					.append(dateMillis)			.append("\" ");
		sb
			.append("groupName=\"")				.append(groupName)			.append("\" ");
		sb
			.append("eventType=\"")				.append(eventType)			.append("\" ");
		sb
			.append("datasetName=\"")			.append(datasetName)		.append("\" ");
		sb
			.append("effectivePath=\"")			.append(effectivePath)		.append("\" ");
		sb
			.append("dataOverrideCount=\"")		.append(dataOverrideCount)	.append("\" ");
		sb.append("retentionPolicyName=\"")
			.append(retentionPolicyName)
			.append("\" ");
		sb
			.append("effectiveExpiration=\"")	.append(effectiveExpiration).append("\" ");
		sb
			.append("scheduleName=\"")			.append(scheduleName)		.append("\" ");
		sb
			.append("firtStartTime=\"")			.append(firtStartTime)		.append("\" ");
		sb.append("completionTime=\"")
			.append(completionTime)
			.append("\" ");
		sb
			.append("numSuccess=\"")			.append(numSuccess)			.append("\" ");
		sb
			.append("numFail=\"")				.append(numFail)			.append("\" ");
		sb
			.append("numNotCheckedIn=\"")		.append(numNotCheckedIn)	.append("\" ");
		sb
			.append("numTotal=\"")				.append(numTotal)			.append("\" ");
		// The space before the slash follows the last attribute's own trailing space. Example: a
		// numTotal of 4 ends the text with numTotal="4", then two spaces and />.
		sb.append(" />");
		return sb.toString();
	}
}
