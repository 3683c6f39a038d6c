-- Schema of the tables of database emdb (PostgreSQL on port 5556) that datatap.EmdbUtils uses.

CREATE TABLE axion_server (axionsystemid text PRIMARY KEY, axionsystemname text, hostname text, port integer,
    mcuserid text, mcuserpassword text, version text, ip text, wsurl text, local boolean, lastupdate timestamp);
CREATE TABLE cas_setting (cas_server_url_prefix text);

-- EmdbUtils passes the server's fixed settings as literals after the ones stored here.
CREATE FUNCTION insertAxionServer(p_lastupdate timestamp, p_name text, p_id text, p_hostname text, p_port integer,
    p_userid text, p_password text, p_local boolean, p_a text, p_version text, p_ip text, p_b boolean, p_c boolean,
    p_d integer, p_e text, p_f integer, p_g integer, p_h integer, p_i text, p_j text, p_wsurl text) RETURNS void AS $$
    INSERT INTO axion_server (axionsystemid, axionsystemname, hostname, port, mcuserid, mcuserpassword, version, ip,
        wsurl, local, lastupdate)
    VALUES (p_id, p_name, p_hostname, p_port, p_userid, p_password, p_version, p_ip, p_wsurl, p_local, p_lastupdate);
$$ LANGUAGE sql;
