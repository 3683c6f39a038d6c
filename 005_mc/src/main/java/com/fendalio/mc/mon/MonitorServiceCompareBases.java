package com.fendalio.mc.mon;

/**
 * Numeric bases used to order and compare locations, services and properties. They are interface
 * constants, so they are implicitly static and final.
 */
public interface MonitorServiceCompareBases {
      // type of location ExternalService List

      public int LOCATION_BASE = 10000;
      public int SERVICE_BASE = 1000;
      public int PROPERTY_BASE = 100;
      /**
       * Defined here but not used by the other constants.
       */
      public int MODULE_BASE_MULTIPLIER = 100000;

      // Locations
      public int EMS_LOCATION = LOCATION_BASE;
      /**
       * Location values are 10000 to 10003.
       */
      public int SINGLE_NODE_LOCATION_BASE = LOCATION_BASE+1;
      public int ADMIN_NODE_LOCATION_BASE = LOCATION_BASE+2;
      public int SERVICES_NODE_LOCATION_BASE = LOCATION_BASE+3;

      // Monitor Base Types
      public int PINGTIME_MON_BASE = SERVICE_BASE+1; // Ping time service
      /**
       * Service values are 1000 plus an offset, for example LOADAVG is 1002 and LOGINMANAGER is
       * 1007.
       */
      public int LOADAVG_MON_BASE = SERVICE_BASE+2; // Load Average service
      public int LASTFLUSH_MON_BASE = SERVICE_BASE+3; // LastFlush service
      public int POSTGRES_MON_BASE = SERVICE_BASE+4; // PostGreSQL Service
      public int WEBSERVICES_MON_BASE = SERVICE_BASE+5; // Web Services
      public int DISKSPACE_MON_BASE = SERVICE_BASE+6; // Disk space Service
      public int LOGINMANAGER_MON_BASE = SERVICE_BASE+7; // Login Manager Service
      public int SNMPSUBAGENT_MON_BASE = SERVICE_BASE+8; // SNMP Sub Agent Service
      public int CONNECTEMC_MON_BASE = SERVICE_BASE+9; // ConnectEMC
      /**
       * This offset is 50, not 10, so 1010 is unused and the value is 1050.
       */
      public int VCCONNECTION_MON_BASE = SERVICE_BASE+50; // VCCONNECTION
      public int DHCPD_MON_BASE = SERVICE_BASE+11; // DHCPD Service
      public int NTPD_MON_BASE = SERVICE_BASE+12; // NTPD Service
      public int SNMPD_MON_BASE = SERVICE_BASE+13; // SNMPD Service
      public int SSHD_MON_BASE = SERVICE_BASE+14; // SSHD service
      public int SYSLOG_MON_BASE = SERVICE_BASE+15; // SYSLOG Service
      public int TOMCAT_MON_BASE = SERVICE_BASE+16; // Tomcat Service
      public int DDRSNMP_MON_BASE = SERVICE_BASE+17; // DDRSNMP Service
      public int EBMS_MON_BASE = SERVICE_BASE+18; // EBMS Service
      public int RABBITMQ_MON_BASE = SERVICE_BASE+19; // RabbitMQ Service

      /**
       * Cron services use the range 1030 to 1036.
       */
      public int CRON_MON_BASE = SERVICE_BASE+30; // Cron Service
      public int CPCRON_MON_BASE = SERVICE_BASE+31; // Cron Checkpoint Service
      public int GCCRON_MON_BASE = SERVICE_BASE+32; // Cron GC Service
      public int HFSCHECKCRON_MON_BASE = SERVICE_BASE+33; // Cron HFScheck Service
      public int REPLCRON_MON_BASE = SERVICE_BASE+34; // Cron Replication Service
      public int CENTCRON_MON_BASE = SERVICE_BASE+35; // Cron Centralized Backup Service
      public int METADATACRON_MON_BASE = SERVICE_BASE+36; // Cron Metadata Service

      /**
       * These are 1100 to 1102. They stay below LOCATION_BASE only while the offset is under 9000.
       */
      public int EXT_MON_BASE = SERVICE_BASE+100; // External Service monitor base
      public int ADA_MON_BASE = SERVICE_BASE+101; // ADA monitor base
      public int HARD_WARE_MON_BASE = SERVICE_BASE+102; // Hardware monitor base

      /**
       * Property values are 100 plus an offset, for example PID is 101.
       */
      public int PID_PROP_BASE = PROPERTY_BASE+1; // Property PID
      public int SUSPENDED_PROP_BASE = PROPERTY_BASE+2; // Property Suspended

      // defines for syslogd config
      public int SYSLOGD_PORT_PROP_BASE = PROPERTY_BASE+10; //  SYSLOGD port
      public int SYSLOGD_OPTIONS_PROP_BASE = PROPERTY_BASE+11; // Syslogd options
      public int SYSLOGD_CONF_FILENAME_PROP_BASE = PROPERTY_BASE+12; // Syslogd conf filename
      public int SYSLOGD_CONF_PROP_BASE = PROPERTY_BASE+13; // Syslogd conf file contents

      // defines for connectemc plugin
      public int CONNECTEMC_HB_ENABLED_PROP_BASE = PROPERTY_BASE+36; // connectemc enabled
      public int CONNECTEMC_HB_INTERVAL_PROP_BASE = PROPERTY_BASE+37; // connectemc interval
      public int CONNECTEMC_HB_LASTPOLL_PROP_BASE = PROPERTY_BASE+38; // connectemc hb last poll
      public int CONNECTEMC_HB_LASTGOODPOLL_PROP_BASE = PROPERTY_BASE+39; // connectemc hb last good poll
      public int CONNECTEMC_HB_STATUS_PROP_BASE = PROPERTY_BASE+40; // connectemc hb status
      public int CONNECTEMC_HB_STATE_PROP_BASE = PROPERTY_BASE+41; // connectemc hb state

      // defines for validation check logging
      public int VALIDATION_TYPE_PROP_BASE = PROPERTY_BASE+60; // used to display validation check results

      /**
       * Properties 114 to 119 are declared out of numeric order, after the 136 to 141 and 160
       * groups.
       */
      public int POSTGRES_VERSION_PROP_BASE = PROPERTY_BASE+14; // postgres version
      public int POSTMASTER_VERSION_PROP_BASE = PROPERTY_BASE+15; // postmaster version
      public int PSQL_VERSION_PROP_BASE = PROPERTY_BASE+16; // psql version
      public int PG_CTL_VERSION_PROP_BASE = PROPERTY_BASE+17; // pg_ctl version
      public int POSTMASTER_CMDLINE_PROP_BASE = PROPERTY_BASE+18; // postmaster cmdline
      public int WEBERROR_PROP_BASE = PROPERTY_BASE+19; // web error description

      // defines for replication info
      public int REPL_CRON_CFG_FILE_PROP_BASE = PROPERTY_BASE+20; // config file
      public int REPL_CRON_ENABLED_PROP_BASE = PROPERTY_BASE+21; // replication enabled
      public int CRON_LAST_STARTED_PROP_BASE = PROPERTY_BASE+22; // Cron Last Started
      public int CRON_LAST_COMPLETED_PROP_BASE = PROPERTY_BASE+23; // Cron Last Completed
      public int CRON_LAST_STATUS_PROP_BASE = PROPERTY_BASE+24; // Cron Last Status

      public int REPL_CRON_DST_ADDR_PROP_BASE = PROPERTY_BASE+25; // host:port
      public int REPL_CRON_DPN_NAME_PROP_BASE = PROPERTY_BASE+26; // name
      public int REPL_CRON_DST_ID_PROP_BASE = PROPERTY_BASE+27; // server id
      public int REPL_CRON_DST_AP_PROP_BASE = PROPERTY_BASE+28; // pwd
      public int REPL_CRON_TIMEOUT_PROP_BASE = PROPERTY_BASE+29; // Timeout
      public int REPL_CRON_THROTTLE_PROP_BASE =PROPERTY_BASE+30; // Throttle
      public int REPL_CRON_WORKDIR_PROP_BASE = PROPERTY_BASE+31; // working directory
      public int REPL_CRON_INCLUDE_PROP_BASE = PROPERTY_BASE+32; // include string
      public int REPL_CRON_EXCLUDE_PROP_BASE = PROPERTY_BASE+33; // exclude string
      public int REPL_CRON_FULLCOPY_PROP_BASE = PROPERTY_BASE+34; // fullcopy
      public int REPL_CRON_RETENTION_PROP_BASE = PROPERTY_BASE+35; // retention in days    
      public int REPL_CRON_IPADDRESSES_PROP_BASE = PROPERTY_BASE+36; // ipaddresses
      
      // defines for cron schedules
      public int CRON_MORN_SCHED_PROP_BASE = PROPERTY_BASE+50; // Morning Run time
      public int CRON_EVE_SCHED_PROP_BASE = PROPERTY_BASE+51; // Evening Run time
      /**
       * Used by MetadataCronScheduleProperty, giving the value 152. The mcsnmp schedule is 153.
       */
      public int CRON_META_SCHED_PROP_BASE = PROPERTY_BASE+52; // Metadata cron Run time
      public int CRON_MCSNMP_SCHED_PROP_BASE = PROPERTY_BASE+53; // mcsnmp_cron Run time
      
      public int VC_CONNECTION_PROP_BASE = PROPERTY_BASE+70;
      public int HW_MON_PROP_BASE = PROPERTY_BASE+71;
      /**
       * Same value as HW_MON_PROP_BASE (171), so the two compare equal.
       */
      public int EBMS_PROP_BASE = PROPERTY_BASE+71;


}
