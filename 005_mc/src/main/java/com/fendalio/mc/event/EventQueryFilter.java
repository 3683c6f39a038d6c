package com.fendalio.mc.event;

import com.fendalio.asn.module.datastore.ObjectFilter;
import com.fendalio.mc.constants.EventSourceEnum;
import com.fendalio.mc.constants.ServerEnum;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An ObjectFilter for selecting events by severity, category, type, domain,
 * source, DDR, a text pattern, a time range and event codes.
 */
public class EventQueryFilter implements ObjectFilter
{
	/**
	 * An empty string on any criterion means no restriction; testX returns true and
	 * appendAttributes reports "All".
	 */
	private String severity = "";
	private String category = "";
	private String type = "";
	private String domain = "";
	private Vector<String> vTypes = new Vector<String>();
	private String source = "";
	private String ddr = "";
	private Pattern pattern = null;
	private String strPattern = "";
	private long endTime = 0;
	private long startTime = 0;

	// if true, we're interested on only these eventCodes
	// if false, we do not want events with these eventCodes
	private boolean includeEvents = true;  
	private Vector<Integer> vEventCodes = new Vector<Integer>();

	public void appendAttributes(XMLEventData ed)
	{
	   if (null != this.severity) {
		   ed.setAttribute("severity", (this.severity.equals("") ? "All" : this.severity));
		} else {
		   ed.setAttribute("severity", "All");
		}
		if (null != this.category) {
		   ed.setAttribute("category", (this.category.equals("") ? "All" : this.category));
		} else {
			ed.setAttribute("category", "All");
		}
		if (null != this.type) {
			   ed.setAttribute("type", (this.type.equals("") ? "All" : this.type));
		} else {
				ed.setAttribute("type", "All");
		}
		if (null != this.domain) {
			   ed.setAttribute("domain", (this.domain.equals("") ? "All" : this.domain));
		} else {
				ed.setAttribute("domain", "All");
		}
		if (null != this.source) {
			   ed.setAttribute("source", (this.source.equals("") ? "All" : this.source));
		} else {
				   ed.setAttribute("source", "All");
		}
		if (null != this.ddr) {
			   // The blank test reads source, not ddr, so a blank source reports "All" whatever
			   // ddr holds.
			   ed.setAttribute("ddr", (this.source.equals("") ? "All" : this.ddr));
		} else {
				   ed.setAttribute("ddr", "All");
		}
		if (null != this.pattern) {
			   ed.setAttribute("data", this.strPattern);
		} else {
			   ed.setAttribute("data", "All");
		}
		ed.setAttribute("endTime", Long.toString(this.endTime));
		ed.setAttribute("startTime", Long.toString(this.startTime));
		if (this.includeEvents) {
			if (null != this.vEventCodes && this.vEventCodes.size() > 0) {
				ed.setAttribute("includeCodes", this.vEventCodes.toString());
			} else {
				   ed.setAttribute("includeCodes", "All");
		   }
		} else {
			if (null != this.vEventCodes && this.vEventCodes.size() > 0) {
					ed.setAttribute("excludeCodes", this.vEventCodes.toString());
			} else {
				   // In exclude mode with no codes, the key written is "includeCodes".
				   ed.setAttribute("includeCodes", "All");
	      }
		}
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();

		buf.append(" severity:" + severity);
		buf.append(" category:" + category);
		buf.append(" type:" + type);
		buf.append(" source:" + source);
		buf.append(" domain:" + domain);
		buf.append(" ddr:" + ddr);
		buf.append(" pattern:" + pattern);
		buf.append(" strPattern:" + strPattern);
		buf.append(" endTime:" + endTime);
		buf.append(" startTime:" + startTime);
		buf.append(" includeEvents:" + includeEvents);
		buf.append(" codes:" + vEventCodes);

		return buf.toString();
	}

	/**
	 * Stub required by the ObjectFilter interface; always returns false.
	 */
	public boolean selected(Object o)
	{
		return false;
	}

	/* Setter */
	public void setSeverity(String s)
	{
		this.severity = s;
	}

	public void setCategory(String s)
	{
		this.category = s;
	}

	public void setSource(String source)
	{
		this.source = source;
	}

	public void setDomain(String s)
	{
		this.domain = s;
	}

	public void setDdr(String ddr)
	{
		this.ddr = ddr;
	}


	public void setTypes(Vector<String> types)
	{
		// Copies the vector, so later changes by the caller do not affect this filter; a null
		// argument throws.
		this.vTypes = (Vector<String>)types.clone();
	}

	/**
	 * Note: this implies we can 'or' our way through multiple events, but nothing else!  
	 * This call also only sets one individual event type, whereas above works on 
	 * multiple
	 */
	public void setType(String s)
	{
		// Trimming happens before the null check, so a null argument throws NullPointerException.
		// Each call also appends to vTypes, so repeated calls widen the set of types matched.
		String tmp = s.trim();
		if (null != tmp && !tmp.equals("")) {
			this.type = tmp;
			vTypes.add(tmp);
		}
	}

	public void setStartTime(long d)	
	{
		this.startTime = d;
	}

	public void setEndTime(long d)	
	{
		this.endTime = d;
	}

	public void setPattern(String s)
	{
		// The text is used as a raw regex, not quoted, so its metacharacters take effect. The
		// case-insensitive pattern matches anywhere in the string: "err" matches "Disk ERROR".
		Pattern p = Pattern.compile(".*" +s+ ".*", Pattern.CASE_INSENSITIVE);
		this.strPattern = s;
		this.pattern = p;
	}

	/* Testers - used to test different things about event */
	public boolean testSeverity(EventDescriptor ed)
	{
		if (this.severity.equals("")) {
			return true;
		}

		if( this.severity.equals( ed.getSeverity())) {
			return true; 
		}

		return false;
	}

	public boolean testType(EventDescriptor ed)
	{
		if (this.vTypes.size() == 0) {
			return true;
		}

		for (String t : this.vTypes) {
			if (t.equals(ed.getType()))
				return true;
		}

		return false;
	}

	public boolean testCategory(EventDescriptor ed)
	{
		if(this.category.equals("")){
			return true;
		}

		if(this.category.equals(ed.getCategory())){
			return true; 
		}

		return false;
	}

	public boolean testDomain(EventDescriptor ed)
	{
		if(this.domain.equals("")){
			return true;
		}

		if(this.domain.equals(ed.getDomain())){
			return true; 
		}

		return false;
	}

	public boolean testPattern(Event e)
	{
		if(this.strPattern.equals("")) {
			return true;
		}

		// The pattern is tested against the event's toString() output. "." does not match a line
		// break, so a multi-line toString() never matches.
		Matcher m = this.pattern.matcher(e.toString());
		if(m.matches()) {
			return true;
		}

		return false;
	}

	public boolean testDate(Event e)
	{
		// Only 0 for both bounds disables the check. With endTime left at 0 and a start set, no
		// event with a later publish time matches.
		if (startTime==0 && endTime==0) {
			return true;
		}

		long l = e.getPublishTime();
		// Both bounds are inclusive.
		if(l>=this.startTime && l<=this.endTime){
			return true;
		}

		return false;
	}
	
	/* Getter */
	public String getSeverity()
	{
		return severity;
	}

	public String getCategory()
	{
		return category;
	}

	public String getDomain()
	{
		return domain;
	}
	
	public Vector<String> getTypes()
	{
		// Returns a copy so callers cannot change the filter's types.
		return (Vector<String>)vTypes.clone();
	}
	
	/** Gets only one type */
	public String getType()
	{
		return type;
	}

	public String getSource()
	{
		return source;
	}
	
	/** Gets the mapped pattern of the event source, for use within a database query */
	public String getMappedSource()	{
		String sTemp = "";
		if (null == source || 0 == source.length()) {
			// An empty or null source returns unchanged, meaning no source filter.
			return source; // no filter specified
		}
		if (0 == source.compareTo(EventSourceEnum.FENDALIO.toString())) {
			// we only show Fendalio native events - so don't show data domain
			sTemp = "(Client|DPN|MCGUI|MCS|GSAN|SER):%";
		} else if (0 == source.compareTo(EventSourceEnum.DATADOMAIN.toString())) {
			sTemp = ServerEnum.DDR.name() + ":%";
		}

		return sTemp;
	}

	public String getDdr()
	{
		return ddr;
	}
	
	/* Get the mapped DDR for use within a database query */
	public String getMappedDdr()	{
		// Only DATADOMAIN source queries use the DDR; a null source throws here.
		if (0 != source.compareTo(EventSourceEnum.DATADOMAIN.toString())) {
			return "";	 // it doesn't matter as it should not get used
		}
		if (null == ddr || 0 == ddr.length()) {
			return ddr;	 // null/blank == ALL
		}
		// Builds a LIKE pattern that matches the ddr-id attribute anywhere in the stored text,
		// e.g. ddr "7" gives %ddr-id="7"%.
		return "%ddr-id=\"" + ddr + "\"%";
	}

	public long getStartTime()
	{
		return startTime;
	}

	public long getEndTime()
	{
		return endTime;
	}

	public String getPattern()
	{
		return strPattern;
	}

	public void setEventCodes(Vector<Integer> v) {
	   // Stores the caller's vector itself, not a copy.
	   this.vEventCodes = v;
	}

	public Vector<Integer> getEventCodes() {
	   return vEventCodes;
	}

	public void setIncludeEvents(boolean b){
		this.includeEvents = b;
	}

	public boolean getIncludeEvents(){
		return this.includeEvents;
	}
}
