-- Schema of the management server's database mcdb (PostgreSQL), as used by
-- com.fendalio.mc.datatap.MCDataAccessObject and the SQL in datatap's DAOs.
-- Objects whose state the server keeps whole (clients, groups, schedules, ...) are stored
-- serialized in "data", under their id and domain.

CREATE TABLE property_value (property text PRIMARY KEY, value text);
CREATE TABLE compatibility (component text PRIMARY KEY, version text);

CREATE TABLE ev_catalog (code integer PRIMARY KEY, type text, summary text, swsource text, ack boolean, data bytea);
CREATE TABLE ev_catalog_ext (code integer PRIMARY KEY, data bytea);
CREATE TABLE custom_event_profiles (id text PRIMARY KEY, domain text, data bytea);
CREATE TABLE system_event_prefs (code integer PRIMARY KEY, data bytea);
CREATE TABLE events (eid integer PRIMARY KEY, date date, time time, code integer, source text, data text,
    ts timestamp, domain text, obj bytea);
CREATE TABLE unack_events (eid integer PRIMARY KEY);
CREATE TABLE unprocessed_events (eid integer PRIMARY KEY, obj bytea);
CREATE TABLE audits (aid integer PRIMARY KEY, eid integer, code integer, summary text, data text, ts timestamp,
    domain text, obj bytea);

CREATE TABLE clients (id text PRIMARY KEY, domain text, uuid text, client_name text, can_page boolean,
    enabled boolean, restore_only boolean, registered_ts timestamp, checkin_ts timestamp, backed_up_ts timestamp,
    data bytea);
CREATE TABLE groups (id text PRIMARY KEY, domain text, type text, data bytea);
CREATE TABLE group_members (gid text, mid text, data bytea, PRIMARY KEY (gid, mid));
CREATE TABLE schedules (id text PRIMARY KEY, domain text, data bytea);
CREATE TABLE client_targets (cid text, seq integer, pid_number integer, value text, data bytea);
CREATE TABLE schedule_overrides (cid text, gid text, timezone text, hod integer, moh integer, PRIMARY KEY (cid, gid));
CREATE TABLE snapsets (id text PRIMARY KEY, domain text, data bytea);
CREATE TABLE retention_policies (id text PRIMARY KEY, domain text, data bytea);
CREATE TABLE repl_dest_servers (id text PRIMARY KEY, domain text, data bytea);
CREATE TABLE reports (id text PRIMARY KEY, domain text, data bytea);
CREATE TABLE axion_systems (systemid bigint PRIMARY KEY, last_update timestamp, data bytea);

CREATE TABLE error_log_cache (node_id text PRIMARY KEY, height bigint);
CREATE TABLE log_parse_info (filename text PRIMARY KEY, last_start_offset bigint, last_end_offset bigint,
    last_date timestamp);
CREATE TABLE server_info (lastupdate timestamp, fqdn text, ipaddr text, hardwareid text);
CREATE TABLE cert_serial_nums (cid text, serial_num text, kind text);
CREATE TABLE gcstatus (gcstatus_id serial PRIMARY KEY, start_time timestamp, end_time timestamp,
    elapsed_time bigint, result text, node_count integer, indexstripes_total integer,
    indexstripes_processed integer, chunks_deleted integer, bytes_recovered bigint, passes integer);
CREATE TABLE hfscheck_failures (hfscheck_failure_id serial PRIMARY KEY, checkpoint text, event_id integer,
    alert boolean, reset_code text, reset_time date);
CREATE TABLE activity_errors (cid text, pid_number integer, session_id text, code integer, count integer);
CREATE TABLE bytes_protected (name text, ts timestamp, megabytes double precision);

CREATE TABLE plugin_catalog (key text PRIMARY KEY, pid_number integer, version text, build text, data bytea);
CREATE TABLE plugin_flag_groups (cgid integer, key text);
CREATE TABLE cl_plugins (cid text, pid_number integer, version text, backed_up_ms bigint, installed_ms bigint);
CREATE TABLE extension_apps (app_id serial PRIMARY KEY, name text UNIQUE, version text, active boolean);
CREATE TABLE extension_app_pid (app_id integer, pid_number integer);

CREATE TABLE node_utilization (ts timestamp, date date, time time, node text, cpu_load text, cpu_user text,
    cpu_sys text, net_ping text, net_in_kbytes_per_sec integer, net_out_kbytes_per_sec integer,
    disk_reads_per_sec integer, disk_writes_per_sec integer, utilization text, state text, diskreadonly integer);
CREATE TABLE node_capacity (ts timestamp, node text, disk text, capacity text, used text, stripes_reserved text,
    stripes_used text, utilization text);
-- stripe limit of a node by hardware generation (AVE: a virtual machine), usable disk (65% of its file system) and
-- memory: the row of the largest sizes the node reaches (MCDataAccessObject.getStripeLimit)
CREATE TABLE stripe_limits (generation text, min_disk_bytes double precision, min_memory_bytes double precision,
    stripe_limit integer);
INSERT INTO stripe_limits VALUES ('AVE', 0, 0, 7000), ('AVE', 1e12, 16e9, 25000), ('AVE', 2e12, 32e9, 52000);
CREATE TABLE ddr_stats (ddr_id text, ts timestamp, space_size double precision, space_used double precision,
    space_available double precision, percent_used double precision, bytes_protected double precision);

CREATE TABLE backups (cid text, path text, pid_number text, label_num text, expires timestamp, retention text);
CREATE TABLE replicas (cid text, dest_id text, label_num text, created timestamp, data bytea);

CREATE TABLE proxy_datastore_map (vc_cid text, proxy_cid text, datastore text);
CREATE TABLE group_proxy_map (vc_cid text, gid text, proxy_cid text);
CREATE TABLE activities (kind text, cid text, client_name text, domain text, group_name text, pid_number integer,
    wid text, action_code integer, status_code integer, error_code integer, ts timestamp, started_ts timestamp,
    server text, ddr_hostname text, label_num text, data bytea, id serial);

CREATE TABLE vm_entity_hle_map (cid text, parent_uuid text, view_type text, status text);
CREATE TABLE vapp_info (cid text PRIMARY KEY, dynamic boolean, inventory_path text, view_type text);
CREATE TABLE vapp_label_numbers (cid text PRIMARY KEY, next_label integer);
CREATE TABLE vm_remediation (vm_uuid text PRIMARY KEY, checked timestamp);

CREATE TABLE vcenters (cid text PRIMARY KEY, data bytea);
CREATE TABLE vm_snapshots (uuid text, name text, created timestamp, description text, state integer, inventory text,
    guid text);
CREATE TABLE vm_change_ids (uuid text, disk text, state integer, size bigint, change_id text, rollback boolean,
    seq integer);
CREATE TABLE ldap_maps (ldap_domain text, ldap_group text, dpn_domain text, role text,
    PRIMARY KEY (ldap_domain, ldap_group, dpn_domain));
CREATE TABLE client_ext_attrs (cid text, purpose integer, key text, value text, PRIMARY KEY (cid, purpose, key));
CREATE TABLE domain_ext_attrs (domain text, key text, value text, PRIMARY KEY (domain, key));

-- report views (rpt.ReportType.getTable())
CREATE VIEW v_clients AS SELECT id AS cid, client_name, domain, domain AS domain_name,
    rtrim(domain, '/') || '/' || client_name AS full_domain_name, can_page, enabled, restore_only, registered_ts,
    checkin_ts, backed_up_ts FROM clients;
CREATE VIEW v_activities AS SELECT status_code, error_code, started_ts AS scheduled_start_ts,
    ts AS scheduled_end_ts, started_ts, ts AS completed_ts,
    -- the action's description, as WOConstants.getActionDescription(action_code) gives it
    CASE action_code WHEN 1 THEN 'On-Demand Backup' WHEN 2 THEN 'Scheduled Backup' WHEN 3 THEN 'Restore'
        WHEN 4 THEN 'Validate' WHEN 12 THEN 'Replication Destination' WHEN 13 THEN 'Replication Source'
        WHEN 14 THEN 'Search Result' WHEN 16 THEN 'Export' WHEN 17 THEN 'Upgrade' WHEN 18 THEN 'Capacity Report'
        WHEN 19 THEN 'Import' ELSE '* UNDEFINED *' END AS type, NULL::text AS effective_path,
    client_name AS display_name, domain, NULL::text AS client_os, NULL::text AS client_ver, group_name,
    pid_number AS plugin_number, NULL::text AS schedule, NULL::text AS dataset, NULL::boolean AS dataset_override,
    NULL::text AS retention_policy, NULL::text AS effective_expiration, NULL::boolean AS retention_policy_override,
    NULL::text AS encryption_method, NULL::text AS initiated_by, NULL::double precision AS num_of_files,
    NULL::double precision AS bytes_scanned, NULL::double precision AS bytes_new,
    NULL::double precision AS bytes_excluded, NULL::double precision AS bytes_skipped,
    NULL::double precision AS num_files_skipped, NULL::double precision AS bytes_overhead, cid,
    wid AS session_id, NULL::text AS status_code_summary, NULL::text AS error_code_summary,
    label_num AS backup_label, label_num AS backup_number, NULL::text AS current_retention,
    NULL::text AS original_retention, NULL::text AS encryp_method2, NULL::boolean AS encryp_method2_sa,
    NULL::text AS proxy_cid, client_name, server, ddr_hostname, NULL::text AS ddrid, NULL::text AS systemid,
    false AS hard_limit_exceeded, false AS soft_limit_exceeded, wid
    FROM activities WHERE kind = 'backup';
CREATE VIEW v_repl_activities AS SELECT status_code, error_code, started_ts, ts AS completed_ts, kind AS type,
    domain, client_name, group_name, pid_number AS plugin_number, cid, wid AS session_id, wid, server,
    ddr_hostname, NULL::text AS ddrid, NULL::text AS systemid, NULL::text AS proxy_cid, label_num AS backup_label,
    ts AS recorded_date, started_ts AS scheduled_start_ts, ts AS scheduled_end_ts FROM activities WHERE kind = 'replication';
CREATE VIEW v_node_util AS SELECT ts, date, time, node, disk_reads_per_sec, disk_writes_per_sec,
    net_in_kbytes_per_sec, net_out_kbytes_per_sec FROM node_utilization;
