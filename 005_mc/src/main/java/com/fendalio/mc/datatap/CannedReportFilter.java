package com.fendalio.mc.datatap;

import com.fendalio.mc.rpt.ReportFilterConstants;
import com.fendalio.mc.rpt.ReportType;
import com.fendalio.mc.util.MCException;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

/**
 * Filter which performs verbatim query upon a domain manager server without filtering
 * the results to a particular domain.  This is used for canned reports that must 
 * retrieve data from a server without filtering to a particular domain.
 * 
 */
public class CannedReportFilter extends DataFilter implements ReportFilterConstants, Serializable {

    /** File path of the SQL to read. */
    private String fullyQualifiedName = null;
    
    /**
     * Every option passed to setOption is stored here, and getFilterOptions hands out this same
     * table rather than a copy.
     */
    private Hashtable<String, String> ht = new Hashtable<String, String>();

    /** SQL used instead of the file when set. */
    private String selectStatement = null;
    
    /**
     * Set together with the "script_name" entry in the table, but getScriptName reads the table,
     * not this field.
     */
    public String scriptName;   

    /**
     * @param domain
     */
	public CannedReportFilter(String domain) {
        super(ReportType.CANNED, domain);
    }
    
    public void appendToChild(Element child) {
        // not used
    }
    
    @Override
    public DataFilter copy() {
        // The date fields, the script name, the option table and the file path are carried over;
        // selectStatement starts empty in the copy.
        CannedReportFilter f = new CannedReportFilter(domain);
        f.ht.putAll(this.ht);
        f.dateColumn = this.dateColumn;  
        f.scriptName = this.scriptName;
        if (null != this.startFromDate)
            f.startFromDate = (Date) this.startFromDate.clone();
        if (null != this.startToDate)
            f.startToDate = (Date) this.startToDate.clone();
        f.fullyQualifiedName = this.fullyQualifiedName;
        return f;
    }
    
    public void appendDiffsToChild(DataFilter orig, Element child) {
        // not used
    }

    @Override
    public Hashtable<String,String> getFilterOptions() {
        return this.ht;
    }
    
    @Override
    public void setOption(String key, String val) {
        // "script_name" and "date_column" also update their fields, so the field and the table
        // entry agree after every setOption call.
        if (key.equals("script_name")) {
            ht.put(key, val);
            scriptName = val;
        }
        else if (key.equals("date_column")) {
            dateColumn = val;
            ht.put(key, val);
        } else {
            ht.put(key, val);
        }
    }
    
    public String getSelectStatement(String[] cols) {
        StringBuffer bufSelect = new StringBuffer();
        // The SQL is re-read from the file on every call, so edits to the file show up without
        // rebuilding the filter.
        String sql = readInSQL();
        /* Check to see if we have a from and to date set.  If we
         * do then update canned SQL that matches FROM_TIMESTAMP_TOKEN 
         * and TO_TIMESTAMP_TOKEN to epoch equivalent
         */  
        if (null != this.startFromDate && null != this.startToDate) {
            /* Convert date into epoch time */
            long lStart = this.startFromDate.getTime()/1000;
            // Dates become epoch seconds, for example 1000000000000 ms becomes 1000000000.
            long lEnd = this.startToDate.getTime()/1000;
            // replaceAll treats the token as a regex; the token has no special characters, so it
            // matches literally.
            sql = sql.replaceAll("FROM_TIMESTAMP_TOKEN", Long.toString(lStart));                   
            sql = sql.replaceAll("TO_TIMESTAMP_TOKEN",Long.toString(lEnd));
        }

        /*Check for ; at end of line.  SQL server will not like this*/
        sql = sql.trim();
        // DOTALL lets the lazy group span newlines, so only the trailing run of semicolons and
        // whitespace is stripped, e.g. "select 1;;\n" becomes "select 1".
        Pattern p= Pattern.compile("(.*?)((;|\\s)+)$",Pattern.DOTALL);
        Matcher match=p.matcher(sql);
        if (match.matches()) {
            sql = match.group(1);
        }
        bufSelect.append(sql);
        return bufSelect.toString();
    }
    
    /**
     * Reads the SQL from the stored statement or, if none is set, from the file.
     * @return the SQL, empty if none could be read
     */
    private String readInSQL() {
        StringBuffer buf = new StringBuffer();
        BufferedReader in = null;
        try {
            // A stored statement takes precedence over the file; with neither, the result is an
            // empty string.
            if (null == selectStatement) {
                if (null != fullyQualifiedName) {
                    in = new BufferedReader(
                            new FileReader(fullyQualifiedName));
                    String str;
                    while ((str = in.readLine()) != null) {
                        buf.append(str);
                        buf.append("\n");
                    }
                }
            } else {
                buf.append(selectStatement);
            }
        } catch (Exception e) {
            MCException.logException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    MCException.logException(e);
                }
            }
        }
        return buf.toString();
    }
    
    /**
     * @return the scriptName
     */
    public String getScriptName() {
        return ht.get("script_name");
    }
    
    /**
     * @return the fullyQualifiedName
     */
    public String getFullyQualifiedName() {
        return this.fullyQualifiedName;
    }

    /**
     * @param s the fullyQualifiedName to set
     */
    public void setFullyQualifiedName(String s) {
        this.fullyQualifiedName = s;
    }
}
