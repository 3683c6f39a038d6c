/*
 * Holds one set of event filter choices: a text pattern, date range and time label, category,
 * severity, type, source, domain and system selections, start and end times, and event codes to
 * include or exclude. Unset choices carry "All ..." label strings, and the domain and system
 * getters fall back to those labels when the field is null. The copy constructor and update copy
 * every field by reference, so the Date objects and the event-code Vector are shared with the
 * source bean. reset restores the labels and clears the codes but leaves startTime, endTime and
 * includeEvents as they were.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.gui.console.FilterSourceConstants;

import java.util.Date;
import java.util.Vector;

/**
 * Internal class to represent the parms for filtering.
 * <P>
 *
 */
public class CommonFilterBean implements EventFilterConstants, FilterSourceConstants
{
    private String pattern = "";
    /**
     * At construction both dates refer to one Date object holding the creation time; setFromDate
     * or setToDate replaces one reference without touching the other.
     */
    private Date toDate = new Date();
    private Date fromDate = toDate;

    private boolean hasDate = false;
    /**
     * Default labels; the severity and domain defaults are the exact strings AuditTableModel turns
     * into an empty filter value.
     */
    private String time = "All Times";
    private String category = "All Categories";
    private String severity = "All Severities";
    private String type = "All Types";
    private String source = "All Sources";
    private String domain = "All Domains";
    /**
     * ddr and ddrId share the same default label, so an unset system reports it for both name and
     * id.
     */
    private String ddr = "All Systems";
    private String ddrId = "All Systems";
    private boolean allDomains = true;
    private boolean allDdrs = true;
    /**
     * Default to 0 and are not changed by reset.
     */
    private long startTime;
    private long endTime;


    /**
     * Codes named by the filter; includeEvents says whether they are kept or dropped, and getCode
     * summarizes the pair.
     */
    private Vector<Integer> vEventCodes = new Vector<Integer>();
    private boolean includeEvents = true;

    public CommonFilterBean()
    {

    }

    /**
     * Shallow copy: the new bean shares fBean's Date objects and event-code Vector.
     */
    public CommonFilterBean(CommonFilterBean fBean)
    {
        this.pattern = fBean.pattern;
        this.toDate = fBean.toDate;
        this.fromDate = fBean.fromDate;
        this.hasDate = fBean.hasDate;
        this.time = fBean.time;
        this.category = fBean.category;
        this.severity = fBean.severity;
        this.type = fBean.type;
        this.source = fBean.source;
        this.domain = fBean.domain;
        this.ddr = fBean.ddr;
        this.ddrId = fBean.ddrId;
        this.allDomains = fBean.allDomains;
        this.allDdrs = fBean.allDdrs;
        this.startTime = fBean.startTime;
        this.endTime = fBean.endTime;
        this.vEventCodes = fBean.vEventCodes;
        this.includeEvents = fBean.includeEvents;
    }

    /**
     * Overwrites every field from fBean with the same sharing as the copy constructor.
     */
    public void update(CommonFilterBean fBean)
    {
        this.pattern = fBean.pattern;
        this.toDate = fBean.toDate;
        this.fromDate = fBean.fromDate;
        this.hasDate = fBean.hasDate;
        this.time = fBean.time;
        this.category = fBean.category;
        this.severity = fBean.severity;
        this.type = fBean.type;
        this.source = fBean.source;
        this.domain = fBean.domain;
        this.ddr = fBean.ddr;
        this.ddrId = fBean.ddrId;
        this.allDomains = fBean.allDomains;
        this.allDdrs = fBean.allDdrs;
        this.startTime = fBean.startTime;
        this.endTime = fBean.endTime;
        this.vEventCodes = fBean.vEventCodes;
        this.includeEvents = fBean.includeEvents;
    }


    /**
     * Reset the various fields
     */
    public void reset()
    {
        this.pattern = "";
        this.hasDate = false;
        // Both dates go to the epoch (0 ms) as two separate objects, unlike the single shared Date
        // set at construction.
        this.toDate = new Date(0);
        this.fromDate = new Date(0);
        this.time = "All Times";
        this.category = "All Categories";
        this.severity = "All Severities";
        this.type = "All Types";
        this.source = "All Sources";
        this.domain = "All Domains";
        this.ddr = "All Systems";
        this.ddrId = "All Systems";
        this.allDomains = true;
        this.allDdrs = true;
        // A fresh Vector replaces the list, so beans that shared the old one keep their codes.
        this.vEventCodes = new Vector<Integer>();
    }

    /**
     * setter for the pattern to filter on
     * @param pattern
     */
    public void setPattern(String pattern)
    {
        this.pattern = pattern;
    }

    /**
     * getter for the pattern to filter on
     * @return
     */
    public String getPattern()
    {
        return pattern;
    }

    /**
     * getter for from date
     * @return
     */
    public Date getFromDate()
    {
        return fromDate;
    }

    /**
     * getter for to date
     * @return
     */
    public Date getToDate()
    {
        return toDate;
    }

    /**
     * getter for time
     * @return
     */
    public String getTime()
    {
        return time;
    }

    public String getCode()
    {
        // E.g. codes [3, 7] with includeEvents true gives "Inclusions", with false "Exclusions";
        // an empty list gives "All" whatever includeEvents holds.
        if (vEventCodes.size() > 0)
        {
            if (includeEvents)
            {
                return "Inclusions";
            }
            else
            {
                return "Exclusions";
            }
        }
        return "All";
    }


    /**
     * getter for severity
     * @return
     */
    public String getSeverity()
    {
        return severity;
    }

    /**
     * getter for category
     * @return
     */
    public String getCategory()
    {
        return category;
    }

    /**
     * getter for domain name
     * @return the name of the domain
     */
    public String getDomain()
    {
        // A null domain reads as the all-domains label, so this getter never returns null.
        if (null==domain)
            return "All Domains";
        return domain;
    }

    /**
     * getter for ddr
     * @return  the ddr name
     */
    public String getDdr()
    {
        if (null==ddr)
            return "All Systems";
        return ddr;
    }

    /**
     * getter for ddr id
     * @return  the ddr id
     */
    public String getDdrId()
    {
        if (null==ddrId)
            return "All Systems";
        return ddrId;
    }

    public void setAllDomains( boolean b )
    {
        allDomains = b;
    }

    /**
     *
     * @return allDomains
     */
    public boolean isAllDomains( )
    {
        return allDomains;
    }

    public void setAllDdrs( boolean b )
    {
        allDdrs = b;
    }

    /**
     *
     * @return allDdrs
     */
    public boolean isAllDdrs( )
    {
        return allDdrs;
    }

    /**
     * getter for type
     * @return
     */
    public String getType()
    {
        return type;
    }

    /**
     * getter for source
     * @return
     */
    public String getSource()
    {
        return source;
    }

    /**
     * setter for severity
     * @param val
     */
    public void setSeverity(String val)
    {
        this.severity = val;
    }

    /**
     * setter for category
     * @param val
     */
    public void setCategory(String val)
    {
        this.category = val;
    }


    /**
     * setter for domain
     * @param val
     */
    public void setDomain(String val)
    {
        this.domain = val;
    }


    /**
     * setter for DDR
     * @param ddr
     */
    public void setDdr(String ddr)
    {
        this.ddr = ddr;
    }

    /**
     * setter for DDR Id
     * @param ddrId
     */
    public void setDdrId(String ddrId)
    {
        this.ddrId = ddrId;
    }

    /**
     * setDdr
     * @param ddr The DdrInfo data object
     */
    public void setDdr( DdrInfo ddr )
    {
        // A null DdrInfo resets name and id to the all-systems label; otherwise the name comes
        // from the primary hostname.
        if (null != ddr)
        {
            this.ddr = ddr.getPrimaryHostname();
            this.ddrId = ddr.getId();
        }
        else
        {
            this.ddr = "All Systems";
            this.ddrId = "All Systems";
        }
    }

    /**
     * setter for type
     * @param val
     */
    public void setType(String val)
    {
        this.type = val;
    }

    /**
     * setter for source
     * @param source
     */
    public void setSource(String source)
    {
        this.source = source;
    }

    public void setFromDate(Date date)
    {
        this.fromDate = date;
    }

    public void setToDate(Date date)
    {
        this.toDate = date;
    }


    public boolean hasDate()
    {
        return hasDate;
    }

    public void setHasDate(boolean b)
    {
        hasDate = b;
    }


    public long getStartTime()
    {
        return startTime;
    }
    public long getEndTime()
    {
        return endTime;
    }
    public void setStartTime(long s)
    {
        startTime = s;
    }
    public void setEndTime(long s)
    {
        endTime = s;
    }
    public void setEventCodes( Vector<Integer> v )
    {
        // Stores the caller's Vector itself, so later changes to it show through; null is accepted
        // and makes getEventCodes return null.
        this.vEventCodes = v;
    }
    public Vector<Integer> getEventCodes()
    {
        Vector<Integer> vTemp = null ;
        if (null != vEventCodes)
        {
            // Returns a copy so callers can edit the result without changing the bean.
            vTemp = new Vector<Integer>(vEventCodes);
        }
        return vTemp;
    }
    public void setIncludeEvents(boolean b)
    {
        this.includeEvents = b;
    }
    public boolean getIncludeEvents()
    {
        return includeEvents;
    }
}
