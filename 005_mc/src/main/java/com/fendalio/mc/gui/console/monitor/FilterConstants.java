/*
 * Shared FilterInfo sentinels meaning "no restriction". FilterBean uses them as defaults and tests
 * their names against the same literal strings when it builds filters.
 */
package com.fendalio.mc.gui.console.monitor;

import com.fendalio.mc.rpt.ReportFilterConstants;

public interface FilterConstants extends ReportFilterConstants {

    // "All ... Info" constants
    public static final FilterInfo ALL_GROUPS_INFO     = new FilterInfo("All Groups", "All Groups");

    public static final FilterInfo ALL_CLIENTS_INFO    = new FilterInfo("All Clients","All Clients");

    public static final FilterInfo ALL_DOMAINS_INFO    = new FilterInfo("All Domains","All Domains");

    public static final FilterInfo ALL_CONTAINERS_INFO    = new FilterInfo("All Containers","All Containers");

}
