/*
 * Immutable, serializable record of one audit entry: publish time, event code and data, severity,
 * summary, domain, server id, user, component, operation, product, role and a has-data string. All
 * values are set once in the constructor and read back through getters.
 */
package com.fendalio.mc.event;

import java.io.Serializable;

public class Audit implements Serializable
{
    private final int auditId;
    private final long publishTime;
    private final int eventCode;
    private final EventData eventData;
    private final String severity;
    private final String summary;
    private final String domain;
    private final long axionServerId;
    private final String userName;
    private final ComponentEnum component;
    private final OperationEnum operation;
    private final String product;
    private final String role;
    private final String hasData;

    /**
     * Parameters map by position (id to auditId, ptime to publishTime, code to eventCode, sid to
     * axionServerId). Nothing is validated, so nulls are stored as given.
     */
    public Audit(int id, long ptime, int code, EventData edata, String sev, String sum, String dom, long sid, String uname, ComponentEnum component, OperationEnum operation, String product, String role, String hasData )
    {
        this.auditId = id;
        this.publishTime = ptime;
        this.eventCode = code;
        this.eventData = edata;
        this.severity = sev;
        this.summary = sum;
        this.userName = uname;
        this.component = component;
        this.operation = operation;
        this.product = product;
        this.role = role;
        this.domain = dom;
        this.axionServerId = sid;
        this.hasData = hasData;
    }

    public int getAuditId()
    {
        return auditId;
    }

    public long getPublishTime()
    {
        return publishTime;
    }

    public int getEventCode()
    {
        return eventCode;
    }
    
    public EventData getEventData()
    {
        return eventData;
    }
    
    public String getSeverity()
    {
        return severity;
    }

    public String getSummary()
    {
        return summary;
    }

    public String getDomain()
    {
        return domain;
    }

    public long getAxionServerId()
    {
        return axionServerId;
    }

    public String getUserName()
    {
        return userName;
    }

    public ComponentEnum getComponent()
    {
        return component;
    }

    public OperationEnum getOperation()
    {
        return operation;
    }

    public String getProduct()
    {
        return product;
    }

    public String getRole()
    {
        return role;
    }

    public String getHasData()
    {
        return hasData;
    }
}
