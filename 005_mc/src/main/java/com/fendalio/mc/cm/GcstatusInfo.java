/*
 * Holds one status record of counters and times (node count, index stripes total and processed,
 * chunks deleted, bytes recovered, passes, start, end and elapsed time) and moves it between three
 * forms. It is filled from the attributes of a 'gcstatus' XML element, from a JDBC row whose
 * eleven columns come in a fixed order, or through setters on an empty object. getDocument writes
 * the fields back as attributes of a new 'gcstatus' element, and toString renders that element as
 * text. Instances order and compare by start time alone, so start_time must be set before either
 * is used.
 */
package com.fendalio.mc.cm;

import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;

import java.sql.ResultSet;
import java.sql.Timestamp;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GcstatusInfo extends AbstractInfo implements Comparable<GcstatusInfo> {

	// GcstatusInfo Attribute fields
	public static final String GCSTATUS = "gcstatus";
	public static final String STATUS   = "status";
	public static final String RESULT   = "result";
	public static final String NODE_COUNT                = "node-count";
	public static final String INDEXSTRIPES_TOTAL        = "indexstripes-total";
	public static final String INDEXSTRIPES_PROCESSED    = "indexstripes-processed";
	public static final String CHUNKS_DELETED            = "chunks-deleted";
	public static final String BYTES_RECOVERED           = "bytes-recovered";
	public static final String PASSES                    = "passes";
	public static final String START_TIME                = "start-time";
	public static final String ELAPSED_TIME              = "elapsed-time";
	public static final String END_TIME                  = "end-time";

	private long                gcstatusInfoId;
	private StatusValuesEnum    status;
	private String              result;
	private int                 node_count;              // 0
	private int                 indexstripes_total;      // 0
	private int                 indexstripes_processed;  // 0
	private int                 chunks_deleted;          // 0
	private long                bytes_recovered;         // 0
	/**
	 * Derived, not read: both readers set it to bytes_recovered divided by 1,048,576 and
	 * truncated, and setBytes_recovered does not refresh it.
	 */
	private int                 megabytes_recovered;     // 0
	private int                 passes;                  // 0
	/**
	 * When null, getDocument omits the start-time attribute and the two-argument constructor
	 * copies every field from the status it is given.
	 */
	private Timestamp           start_time;
	private long                elapsed_time;            // 0
	private Timestamp           end_time;

	/**
	 * The lower-case words written by toString are the same words getValue(String) accepts, so a
	 * status survives the XML round trip.
	 */
	public enum StatusValuesEnum {
		IDLE, PROCESSING;
		
		private static final String IDLE_STRING          = "idle";
		public static final String PROCESSING_STRING    = "processing";

		/**
		 * Matches ignoring case, so 'PROCESSING' or 'Processing' both give PROCESSING, and any
		 * other text falls back to IDLE. The argument is dereferenced, so it must not be null.
		 */
		public static StatusValuesEnum getValue(String s) {
			if (s.equalsIgnoreCase(IDLE_STRING))
				return IDLE;
			else if (s.equalsIgnoreCase(PROCESSING_STRING))
				return PROCESSING;
			return IDLE;
		}
		
		/**
		 * Inverse of ordinal(): 0 gives IDLE, 1 gives PROCESSING, and any other value, such as -1
		 * or 7, gives IDLE, so reordering the constants changes what stored numbers mean.
		 */
		public static StatusValuesEnum getValue(int value)
		{
			if (value == IDLE.ordinal())
				return IDLE;
			else if (value == PROCESSING.ordinal())
				return PROCESSING;
			return IDLE;
		}

		public String toString() {
			if (this == PROCESSING)
				return PROCESSING_STRING;
			return IDLE_STRING;
		}
	}
	
	public enum ResultValuesEnum {
		OK;
		
		private static final String OK_STRING          = "OK";

		public static ResultValuesEnum getValue(String s) {
			if (s.equals(OK_STRING))
				return OK;
			return OK;
		}
		
		public String toString() {
			if (this == OK)
				return OK_STRING;
			return OK_STRING;
		}
	}
	
	public  GcstatusInfo() { }
	
	public GcstatusInfo(Element elem) throws Exception {
		readAttributes(elem);
	}
	
	/**
	 * Reads the element first. When gcStatus is null, the element's values stay. Otherwise, if no
	 * start time was read, every field is replaced, including the status and result just read, and
	 * both objects then hold the same Timestamp instances.
	 */
	public GcstatusInfo(Element elem, GcstatusInfo gcStatus) throws Exception {
		readAttributes(elem);
		// element carried no start time, so take the rest from the given status
		if (start_time == null  &&  gcStatus != null) {
			this.status                   = gcStatus.status;
			this.gcstatusInfoId           = gcStatus.gcstatusInfoId;
			this.start_time               = gcStatus.start_time;
			this.end_time                 = gcStatus.end_time;
			this.elapsed_time             = gcStatus.elapsed_time;
			this.result                   = gcStatus.result;
			this.node_count               = gcStatus.node_count;
			this.indexstripes_total       = gcStatus.indexstripes_total;
			this.indexstripes_processed   = gcStatus.indexstripes_processed;
			this.chunks_deleted           = gcStatus.chunks_deleted;
			this.bytes_recovered          = gcStatus.bytes_recovered;
			this.megabytes_recovered      = gcStatus.megabytes_recovered;
			this.passes                   = gcStatus.passes;
		}
	}

	/**
	 * Maps the row by position: 1 id, 2 start, 3 end, 4 elapsed, 5 result, 6 node count, 7 stripes
	 * total, 8 stripes processed, 9 chunks deleted, 10 bytes recovered, 11 passes, so the query
	 * must select in this order. Status is not in the row, so it starts as IDLE.
	 */
	public GcstatusInfo(ResultSet rs) throws Exception {
		try {
			status                    = StatusValuesEnum.IDLE;
			gcstatusInfoId            = rs.getLong(1);
			// JDBC getTimestamp yields null for SQL NULL, while getLong and getInt yield 0.
			start_time                = rs.getTimestamp(2);
			end_time                  = rs.getTimestamp(3);
			elapsed_time              = rs.getLong(4);
			result                    = rs.getString(5);
			node_count                = rs.getInt(6);
			indexstripes_total        = rs.getInt(7);
			indexstripes_processed    = rs.getInt(8);
			chunks_deleted            = rs.getInt(9);
			bytes_recovered           = rs.getLong(10);
			// pre-compute MB value
			megabytes_recovered       = (int)(bytes_recovered / (1024*1024));
			passes                    = rs.getInt(11);
		}
		catch (Exception e) {
			MCException.logException(e);
			throw e;
		}
	}

	/**
	 * Requires a non-null element whose tag is exactly 'gcstatus', compared case-sensitively. The
	 * IllegalArgumentException thrown otherwise is raised inside the try, so it is logged before
	 * reaching the caller, like any helper failure.
	 */
	private void readAttributes(Element elem) throws Exception {
		try {
			if (elem == null)
				throw new IllegalArgumentException("Missing gcstatus element!");
			String tagname = elem.getTagName();
			if (!tagname.equals(GCSTATUS))
				throw new IllegalArgumentException("Invalid element tag name: " + tagname);

			status                  = StatusValuesEnum.getValue(getStringValue(elem, STATUS));
			result                  = getStringValue(elem, RESULT);
			node_count              = getIntegerValue(elem, NODE_COUNT);
			indexstripes_total      = getIntegerValue(elem, INDEXSTRIPES_TOTAL);
			indexstripes_processed  = getIntegerValue(elem, INDEXSTRIPES_PROCESSED);
			chunks_deleted          = getIntegerValue(elem, CHUNKS_DELETED);
			bytes_recovered         = getLongValue(elem, BYTES_RECOVERED);
			// pre-compute MB value
			megabytes_recovered     = (int)(bytes_recovered / (1024*1024));
			passes                  = getIntegerValue(elem, PASSES);
			start_time              = getTimestampValue(elem, START_TIME);
			elapsed_time            = getLongValue(elem, ELAPSED_TIME);
			end_time                = getTimestampValue(elem, END_TIME);
		}
		catch (Exception e) {
			MCException.logException(e);
			throw e;
		}
	}

	// Converts Current Object to XML representation as a string
	public String toString() {
		return MCXmlUtils.toString(getDocument().getDocumentElement());
	}

	// Converts Current Object to XML representation as a Document
	public Document getDocument() {
		// Builds a new Document on each call, so later field changes do not show in one returned
		// earlier. It returns null, after logging, only when no DOM builder can be made, and it
		// needs a non-null status, since status.toString() is called.
		Document doc = null;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch (Exception e) {
			MCException.logException(e);
			return null;
		}
		// Create root element
		Element gcstatus = doc.createElement(GCSTATUS);
		doc.appendChild(gcstatus);

		gcstatus.setAttribute(STATUS, status.toString());
		// megabytes are not written; they are derived from bytes-recovered on read.
		gcstatus.setAttribute(RESULT,                  result);
		gcstatus.setAttribute(NODE_COUNT,              Integer.toString(node_count));
		gcstatus.setAttribute(INDEXSTRIPES_TOTAL,      Integer.toString(indexstripes_total));
		gcstatus.setAttribute(INDEXSTRIPES_PROCESSED,  Integer.toString(indexstripes_processed));
		gcstatus.setAttribute(CHUNKS_DELETED,          Integer.toString(chunks_deleted));
		gcstatus.setAttribute(BYTES_RECOVERED,         Long.toString(bytes_recovered));
		gcstatus.setAttribute(PASSES,                  Integer.toString(passes));
		gcstatus.setAttribute(ELAPSED_TIME,            Long.toString(elapsed_time));
		// Times are written as whole seconds: 1,700,000,000,750 ms becomes '1700000000', so the
		// milliseconds are lost on a round trip, whereas elapsed-time is written in its stored
		// unit unchanged.
		if (start_time != null)
			gcstatus.setAttribute(START_TIME, Long.toString(start_time.getTime()/1000));
		if (end_time != null)
			gcstatus.setAttribute(END_TIME,   Long.toString(end_time.getTime()/1000));

		return doc;
	}

	/**
	 * Uses start_time only, and both this object's and the argument's start_time must be non-null.
	 */
	public int compareTo(GcstatusInfo gi) {
		return this.start_time.compareTo(gi.getStart_time());
	}  

	/**
	 * Overloads rather than overrides Object.equals, so it applies only where the argument is
	 * declared as GcstatusInfo. Two records with equal start times count as equal whatever their
	 * counters.
	 */
	public boolean equals(GcstatusInfo gi) {
		return this.start_time.equals(gi.getStart_time());
	}

	public StatusValuesEnum getStatus() {
		return status;
	}

	public void setStatus(StatusValuesEnum status) {
		this.status = status;
	}
	
	/**
	 * A null status reports 0, the same as IDLE, so passing that value to setStatusOrdinal gives
	 * IDLE.
	 */
	public int getStatusOrdinal() {
		if (status == null)
			return 0;
		return status.ordinal();
	}
	
	public void setStatusOrdinal(int status) {
		this.status = StatusValuesEnum.getValue(status);
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getIndexstripes_total() {
		return indexstripes_total;
	}

	public void setIndexstripes_total(int total_indexstripes) {
		this.indexstripes_total = total_indexstripes;
	}

	public int getIndexstripes_processed() {
		return indexstripes_processed;
	}

	public void setIndexstripes_processed(int contributing_indexstripes) {
		this.indexstripes_processed = contributing_indexstripes;
	}

	public int getChunks_deleted() {
		return chunks_deleted;
	}

	public void setChunks_deleted(int chunks_deleted) {
		this.chunks_deleted = chunks_deleted;
	}

	public long getBytes_recovered() {
		return bytes_recovered;
	}

	/**
	 * Leaves megabytes_recovered unchanged, so when a record is built through setters the two must
	 * be set separately.
	 */
	public void setBytes_recovered(long bytes_recovered) {
		this.bytes_recovered = bytes_recovered;
	}

	public int getMegabytes_recovered() {
		return megabytes_recovered;
	}

	public void setMegabytes_recovered(int mb) {
		this.megabytes_recovered = mb;
	}

	public int getPasses() {
		return passes;
	}

	public void setPasses(int num_passes) {
		this.passes = num_passes;
	}

	public Timestamp getStart_time() {
		return start_time;
	}

	public void setStart_time(Timestamp start_time) {
		this.start_time = start_time;
	}

	public long getElapsed_time() {
		return elapsed_time;
	}

	public void setElapsed_time(long elapsed_time) {
		this.elapsed_time = elapsed_time;
	}

	public Timestamp getEnd_time() {
		return end_time;
	}

	public void setEnd_time(Timestamp end_time) {
		this.end_time = end_time;
	}

	public long getGcstatusInfoId() {
		return gcstatusInfoId;
	}

	public void setGcstatusInfoId(long gcstatusInfoId) {
		this.gcstatusInfoId = gcstatusInfoId;
	}

	public int getNode_count() {
		return node_count;
	}

	public void setNode_count(int node_count) {
		this.node_count = node_count;
	}

}
