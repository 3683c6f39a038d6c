/*
 * Holds the settings of one event code: its identity fields, and for each notification channel
 * (alert, alert ack, email, email now, SNMP trap, syslog, connectEMC) an on flag paired with a
 * preference flag. Two sets of throttle settings, general and connectEMC, are kept as unparsed
 * strings. The catalog builds one per XML event, then sets component and operation. A few setters
 * let callers change alert flags, domain, throttle values and connectEMC settings afterwards, and
 * clone yields a field-for-field copy.
 */
package com.fendalio.mc.event;

import java.io.Serializable;

/**
 * Serializable and Cloneable so copies can be made and sent without touching the catalog's
 * instance.
 */
public class EventDescriptor implements Serializable, Cloneable {
    /**
     * The same number the catalog uses as the key in its descriptor and extended descriptor maps.
     */
    private int eventCode;

    private String eventName;

    private String category;

    /**
     * Arguments are positional and their order does not follow the field order: syslog and its
     * preference come before the throttle strings, and emailNow and snmpTrap come after
     * throttlePreference. A caller that lists them in field order silently swaps flags.
     */
    public EventDescriptor(int eventCode, String eventName, String category,
            String type, String severity, String swSource, String summary,
            boolean persist, boolean alert, boolean alertPreference,
            boolean alertAck, boolean alertAckPreference, boolean email,
            boolean emailPreference, boolean syslog, boolean syslogPreference,
            String throttleRepeatCount, String throttleTriggerDuration,
            String throttleDuration, boolean throttlePreference,
            boolean emailNow, boolean emailNowPreference, boolean snmpTrap,
            boolean snmpTrapPreference, boolean connectEMC,
            boolean connectEMCPreference,
            String connectEMCThrottleRepeatCount,
            String connectEMCThrottleTriggerDuration,
            String connectEMCThrottleDuration,
            boolean connectEMCThrottlePreference) {
        this.eventCode = eventCode;
        this.eventName = eventName;
        this.category = category;
        this.type = type;
        this.severity = severity;
        this.swSource = swSource;
        this.summary = summary;
        this.persist = persist;
        this.alert = alert;
        this.alertPreference = alertPreference;
        this.alertAck = alertAck;
        this.alertAckPreference = alertAckPreference;
        this.email = email;
        this.emailPreference = emailPreference;
        this.emailNow = emailNow;
        this.emailNowPreference = emailNowPreference;
        this.snmpTrap = snmpTrap;
        this.snmpTrapPreference = snmpTrapPreference;
        this.syslog = syslog;
        this.syslogPreference = syslogPreference;
        this.throttleRepeatCount = throttleRepeatCount;
        this.throttleTriggerDuration = throttleTriggerDuration;
        this.throttleDuration = throttleDuration;
        this.throttlePreference = throttlePreference;
        this.connectEMC = connectEMC;
        this.connectEMCPreference = connectEMCPreference;
        this.connectEMCThrottleRepeatCount = connectEMCThrottleRepeatCount;
        this.connectEMCThrottleTriggerDuration = connectEMCThrottleTriggerDuration;
        this.connectEMCThrottleDuration = connectEMCThrottleDuration;
        this.connectEMCThrottlePreference = connectEMCThrottlePreference;
    }

    /**
     * Not set by the constructor, so it stays "" until setDomain is called; toString prints it
     * next to the event name.
     */
    private String domain = "";

    private String type;

    private String severity;

    private String swSource;

    private String summary;

    private boolean persist;

    /**
     * Protected rather than private, so subclasses can read and change the alert flags directly;
     * setAlert and setAlertAck cover the same two fields.
     */
    protected boolean alert;

    protected boolean alertPreference;

    protected boolean alertAck;

    protected boolean alertAckPreference;
    
    private boolean connectEMC;
    
    private boolean connectEMCPreference;

    private boolean email;

    private boolean emailPreference;

    private boolean emailNow;

    private boolean emailNowPreference;

    private boolean snmpTrap;

    private boolean snmpTrapPreference;

    private boolean syslog;

    private boolean syslogPreference;

    /**
     * Kept exactly as read from the XML attribute; nothing here parses or range-checks it, so any
     * number conversion happens in the code that reads it.
     */
    private String throttleRepeatCount;

    private String throttleTriggerDuration;

    private String throttleDuration;

    private boolean throttlePreference;
    
    /**
     * A separate throttle set for the connectEMC path, with its own preference flag, independent
     * of the general throttle fields above.
     */
    private String connectEMCThrottleRepeatCount;

    private String connectEMCThrottleTriggerDuration;

    private String connectEMCThrottleDuration;

    private boolean connectEMCThrottlePreference;

    private String description = null;

    private String audience = null;

    private String remedy = null;

    private String notes = null;
    
    /**
     * Defaults to NONE and changes only through setComponent; the catalog fills it from the
     * third-level sw_source subsystem name.
     */
    private ComponentEnum component = ComponentEnum.NONE;
    
    private OperationEnum operation = OperationEnum.NONE;

    public int getEventCode() {
        return eventCode;
    }

    public String getEventName() {
        return eventName;
    }

    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public String getSeverity() {
        return severity;
    }

    public String getSwSource() {
        return swSource;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * The flag getters return the values as given to the constructor or setters; none of them
     * combine an on flag with its preference flag.
     */
    public boolean getPersist() {
        return persist;
    }

    public boolean getAlert() {
        return alert;
    }

    public boolean getAlertPreference() {
        return alertPreference;
    }

    public boolean getAlertAck() {
        return alertAck;
    }

    public boolean getAlertAckPreference() {
        return alertAckPreference;
    }

    public boolean getEmail() {
        return email;
    }

    public boolean getEmailPreference() {
        return emailPreference;
    }

    public boolean getEmailNow() {
        return emailNow;
    }

    public boolean getEmailNowPreference() {
        return emailNowPreference;
    }

    /**
     * Reads the snmpTrap field; the capitalised getter name differs from the field name.
     */
    public boolean getSNMPTrap() {
        return snmpTrap;
    }

    public boolean getSNMPTrapPreference() {
        return snmpTrapPreference;
    }

    public boolean getSyslog() {
        return syslog;
    }

    public boolean getSyslogPreference() {
        return syslogPreference;
    }

    public String getThrottleRepeatCount() {
        return throttleRepeatCount;
    }

    public String getThrottleTriggerDuration() {
        return throttleTriggerDuration;
    }

    public String getThrottleDuration() {
        return throttleDuration;
    }

    public boolean getThrottlePreference() {
        return throttlePreference;
    }

    public String getDescription() {
        return description;
    }

    public String getAudience() {
        return audience;
    }

    public String getRemedy() {
        return remedy;
    }

    public String getNotes() {
        return notes;
    }

    /**
     * Changes only the alert flag; alertPreference keeps its constructor value.
     */
    public void setAlert(boolean b) {
        alert = b;
    }

    public void setAlertAck(boolean b) {
        alertAck = b;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String s) {
        domain = s;
    }

    /**
     * Takes any string, including null, with no check; toString then prints
     * "throttleRepeatCount=null".
     */
    public void setThrottleRepeatCount(String s) {
        throttleRepeatCount = s;
    }

    public void setThrottleTriggerDuration(String s) {
        throttleTriggerDuration = s;
    }

    public void setThrottleDuration(String s) {
        throttleDuration = s;
    }

    @Override
    public String toString() {
        // Builds a single space-separated line of name=value pairs starting with "eventCode=".
        // Component, operation, description, audience, remedy and notes are left out.
        StringBuffer buf = new StringBuffer();
        buf.append("eventCode=" + eventCode);
        buf.append(" eventName=" + eventName);
        buf.append(" domain=" + domain);
        buf.append(" category=" + category);
        buf.append(" type=" + type);
        buf.append(" severity=" + severity);
        buf.append(" swSource=" + swSource);
        buf.append(" summary=" + summary);
        buf.append(" persist=" + persist);
        buf.append(" alert=" + alert);
        buf.append(" alertPreference=" + alertPreference);
        buf.append(" alertAck=" + alertAck);
        buf.append(" alertAckPreference=" + alertAckPreference);
        buf.append(" connectEMC=" + connectEMC);
        buf.append(" connectEMCPreference=" + connectEMCPreference);
        buf.append(" email=" + email);
        buf.append(" emailPreference=" + emailPreference);
        buf.append(" emailNow=" + emailNow);
        buf.append(" emailNowPreference=" + emailNowPreference);
        buf.append(" snmpTrap=" + snmpTrap);
        buf.append(" snmpTrapPreference=" + snmpTrapPreference);
        buf.append(" syslog=" + syslog);
        buf.append(" syslogPreference=" + syslogPreference);
        buf.append(" throttleRepeatCount=" + throttleRepeatCount);
        buf.append(" throttleTriggerDuration=" + throttleTriggerDuration);
        buf.append(" throttleDuration=" + throttleDuration);
        buf.append(" throttlePreference=" + throttlePreference);
        buf.append(" connectEMCThrottleRepeatCount=" + this.connectEMCThrottleRepeatCount);
        buf.append(" connectEMCThrottleTriggerDuration=" + this.connectEMCThrottleTriggerDuration);
        buf.append(" connectEMCThrottleDuration=" + this.connectEMCThrottleDuration);
        buf.append(" connectEMCThrottlePreference=" + connectEMCThrottlePreference);
        return buf.toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone already copies every field, including domain, component and operation, so
        // the assignments below set the same values again. Strings are shared with the original,
        // and because they are immutable, later setter calls on either object do not affect the
        // other.
        EventDescriptor newObject = (EventDescriptor) super.clone();
        newObject.eventCode = eventCode;
        newObject.eventName = eventName;
        newObject.category = category;
        newObject.type = type;
        newObject.severity = severity;
        newObject.swSource = swSource;
        newObject.summary = summary;
        newObject.persist = persist;
        newObject.alert = alert;
        newObject.alertPreference = alertPreference;
        newObject.alertAck = alertAck;
        newObject.alertAckPreference = alertAckPreference;
        newObject.connectEMC = connectEMC;
        newObject.connectEMCPreference = connectEMCPreference;
        newObject.email = email;
        newObject.emailPreference = emailPreference;
        newObject.emailNow = emailNow;
        newObject.emailNowPreference = emailNowPreference;
        newObject.snmpTrap = snmpTrap;
        newObject.snmpTrapPreference = snmpTrapPreference;
        newObject.syslog = syslog;
        newObject.syslogPreference = syslogPreference;
        newObject.throttleRepeatCount = throttleRepeatCount;
        newObject.throttleTriggerDuration = throttleTriggerDuration;
        newObject.throttleDuration = throttleDuration;
        newObject.throttlePreference = throttlePreference;
        newObject.connectEMCThrottleRepeatCount = this.connectEMCThrottleRepeatCount;
        newObject.connectEMCThrottleTriggerDuration = this.connectEMCThrottleTriggerDuration;
        newObject.connectEMCThrottleDuration = this.connectEMCThrottleDuration;
        newObject.connectEMCThrottlePreference = this.connectEMCThrottlePreference;

        // Callers must cast the result back to EventDescriptor.
        return newObject;
    }
    
    public ComponentEnum getComponent() {
        return this.component;
    }

    public OperationEnum getOperation() {
        return this.operation;
    }

    /**
     * Stores the value as given, null included, which replaces the NONE default.
     */
    public void setComponent(ComponentEnum e) {
        this.component = e;
    }
    
    public void setOperation(OperationEnum e) {
        this.operation = e;
    }

    public boolean getConnectEMC() {
        return connectEMC;
    }

    /**
     * Only the connectEMC flag changes; its preference and throttle fields keep their own values.
     */
    public void setConnectEMC(boolean connectEMC) {
        this.connectEMC = connectEMC;
    }

    public boolean getConnectEMCPreference() {
        return connectEMCPreference;
    }

    public void setConnectEMCPreference(boolean connectEMCPreference) {
        this.connectEMCPreference = connectEMCPreference;
    }

    public String getConnectEMCThrottleRepeatCount() {
        return connectEMCThrottleRepeatCount;
    }

    public void setConnectEMCThrottleRepeatCount(
            String connectEMCThrottleRepeatCount) {
        this.connectEMCThrottleRepeatCount = connectEMCThrottleRepeatCount;
    }

    public String getConnectEMCThrottleTriggerDuration() {
        return connectEMCThrottleTriggerDuration;
    }

    public void setConnectEMCThrottleTriggerDuration(
            String connectEMCThrottleTriggerDuration) {
        this.connectEMCThrottleTriggerDuration = connectEMCThrottleTriggerDuration;
    }

    public String getConnectEMCThrottleDuration() {
        return connectEMCThrottleDuration;
    }

    public void setConnectEMCThrottleDuration(String connectEMCThrottleDuration) {
        this.connectEMCThrottleDuration = connectEMCThrottleDuration;
    }

    public boolean getConnectEMCThrottlePreference() {
        return connectEMCThrottlePreference;
    }

    public void setConnectEMCThrottlePreference(
            boolean connectEMCThrottlePreference) {
        this.connectEMCThrottlePreference = connectEMCThrottlePreference;
    }
    
}
