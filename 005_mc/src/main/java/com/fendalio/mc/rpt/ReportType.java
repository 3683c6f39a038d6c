package com.fendalio.mc.rpt;

/**
 * The kinds of report: each data report reads one database view (its table);
 * script, java and canned reports read none.
 */
public enum ReportType
{
    ACTIVITIES("Activities", "v_activities"),
    CLIENTS("Clients", "v_clients"),
    REPL_ACTIVITIES("Replication Activities", "v_repl_activities"),
    BACKEND_CAPACITY("Backend Capacity", "v_backend_capacity"),
    NODE_UTIL("Node Utilization", "v_node_util"),
    /**
     * Types without a view have a null table, so callers of getTable must allow for null.
     */
    SCRIPT("Script", null),
    JAVA("Java", null),
    CANNED("Canned", null);

    private final String name;
    private final String table;

    private ReportType(String name, String table)
    {
        this.name = name;
        this.table = table;
    }

    public String getName()
    {
        return name;
    }

    public String getTable()
    {
        return table;
    }

    /**
     * The type with the given display name, or null.
     */
    public static ReportType fromName(String name)
    {
        for (ReportType t : values()) {
            // Matches the display name exactly, with case, not the constant name. A null name
            // matches nothing.
            if (t.name.equals(name)) {
                return t;
            }
        }
        return null;
    }
}
