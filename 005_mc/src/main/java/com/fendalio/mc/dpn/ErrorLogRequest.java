/*
 * Carries one polling command for a node's error log. The node id, IP address and previous and new
 * offsets are fixed at construction, while the end offset starts null and is filled in later
 * through setEndOffset.
 */
package com.fendalio.mc.dpn;

public class ErrorLogRequest extends PollingRequest
{
	private String nodeId;
	private String ipAddr;
	private Long prevOffset;
	private Long newOffset;
	private Long endOffset;

	public ErrorLogRequest(String cmd, String nodeId, String ipAddr, 
			       Long prevOffset, Long newOffset,String	schemaFileName)
	{
		super(cmd, schemaFileName);
		this.nodeId = nodeId;
		this.ipAddr = ipAddr;
		this.prevOffset = prevOffset;
		this.newOffset = newOffset;
	}

	public String getNodeId()
	{
		return nodeId;
	}

	public String getIPAddr()
	{
		return ipAddr;
	}

	public Long getPreviousOffset()
	{
		return prevOffset;
	}

	public Long getNewOffset()
	{
		return newOffset;
	}

	public void setEndOffset(Long value)
	{
		endOffset = value;
	}

	public Long getEndOffset()
	{
		return endOffset;
	}	


	/**
	 * Starts with the command held by PollingRequest; endOffset prints as null until setEndOffset
	 * has been called.
	 */
	public String toString()
	{
		return ("cmd" + _cmd + " nodeId: " + nodeId + 
			" ipAddr: " + ipAddr + 
			" prevOffset: " + prevOffset + 
			" newOffset: " + newOffset + 
			" endOffset: " + endOffset);
	}
}
