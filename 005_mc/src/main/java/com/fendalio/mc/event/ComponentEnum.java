/*
 * Components an audit entry can refer to, with NONE as the fallback.
 */
package com.fendalio.mc.event;

public enum ComponentEnum 
{
    NONE,
    CLIENT,
    DATASET,
    RETENTION,
    SCHEDULE,
    GROUP,
    BACKUP,
    DOMAIN,
    USER,
    EVENT,
    PROFILE,
    REPORT,
    AGENT,
    PLUGIN,
    SNMP_SUB_AGENT,
    SNMPD,
    SYSLOGD,
    CP,
    CPV,
    GC,
    HFSCHECK,
    MDS,
    PS,
    REPL,
    ACTIVITY,
    MCS,
    EMS,
    LDAP_GROUP,
    CRON,
    CRG,
    DDR_SNMP;
    
    
    /**
     * Case-insensitive name match, e.g. "cron" gives CRON and "xyz" gives NONE; a null argument
     * throws NullPointerException.
     */
    public static ComponentEnum getValue( String str )
    {
        for( ComponentEnum e : values() )
        {
            if( str.equalsIgnoreCase( e.name() ) ) return e;
        }     

        return NONE;
    }
}
