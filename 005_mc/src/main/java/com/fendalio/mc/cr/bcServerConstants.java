package com.fendalio.mc.cr;

/**
 * Interface fields are implicitly public, static and final.
 */
public interface bcServerConstants
{
        // whether output extensive trace messages
        static final boolean TRACE = false;

        // default port to use for client/server communications
        static final int DEFAULT_PORT = 28001;
        static final int DEFAULT_SSL_PORT = 30001;
        static final int DEFAULT_SSL_NO_CLIENT_AUTH_PORT = 30003;
        static final String DEFAULT_SSL_CERT_ALIAS = "mcrsatls";
        static final String DEFAULT_ROOT_CERT_ALIAS = "mcrsaroot";
        static final String DEFAULT_RSA_INTE_CERT_ALIAS = "mcrsaintermediate";
        /**
         * A comma-separated list of four ECDHE RSA AES suites, in GCM and CBC forms with 128- and
         * 256-bit keys.
         */
        static final String DEFAULT_SSL_CIPHERS = "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256,TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384";

        // maximum length of a message
        static final int MAX_MSG_LEN = 8192;

        // default port for the client side service to use for communicating with the
        // server
        static final String DEFAULT_CLIENT_SERVICE_PORT = "28002";

        // determine when talk first between client and server
        static final boolean DEFAULT_SERVER_TALK_FIRST = true;

        // determine when encryption is enforced
        static final boolean DEFAULT_ENFORCE_ENCRYPTION = true;

        // determine when only secure agents or backword-compatible(secure & unsecure) agents for all platform clients 
        static final String  DEFAULT_SECURE_AGENTS_MODE = "unsecure_only";

        static final String  DEFAULT_PRNG_ALGORITHM = "HMACDRBG256";

        // maximum number of pending connections
        static final int LISTEN_PORT_BACKLOG = 512;

        // this is the number of worker threads in the pool that will be used to handle
        // incoming connections, -1 indicates run-as-needed
        static final int CONNECTION_THREAD_COUNT = -1;

        // temporary "Unknown" payload identifier
        static final String DEFAULT_PID = "Unknown";

        // default name and version for when one hasn't been set
        static final String defaultPIDName = "Unknown Plugin";
        static final String defaultPIDVersion = "?.?";

        // message return result codes
        static final int MH_SUCCESS = 0;
        static final int MH_ERROR = 1;;// an error occurred
        static final int MH_INVALID_CLIENT = 100;// invalid client (such as IP)

        // message types
        static final int MT_CLIENT = 1;// client stuff
        static final int MT_PLUGIN = 2;// plugin stuff
        static final int MT_WORKORDER = 3;// workorder stuff
        static final int MT_ADHOC = 4;// adhoc stuff
        static final int MT_PING = 5;// keep connection alive
        static final int MT_FEDERATE = 6;// federated clients
        /**
         * Indexed by message type. Index 0 is the fallback label, so the array has seven entries,
         * matching MT_NUMLABELS.
         */
        static final String[] MT_LABELS = { "Unknown msg type", "client",
                        "plugin", "workorder", "adhoc", "ping", "federate_clients" };
        static final int MT_NUMLABELS = 7;

        // request types: some are used by plugins/clients, others by servers
        static final int RT_INIT = 1;// plugin initialization: plugin -> server
        static final int RT_SPARE_0 = 1;
        static final int RT_RUN = 2;// called to run workorder: server -> plugin
        static final int RT_UPDATE = 3;// update request: server -> plugin
        static final int RT_DELETE = 4;// client/plugin deregister: plugin -> server
        static final int RT_START_WO = 5;// workorder plugin (un)registration: plugin -> server
        static final int RT_WRAPUP_WO = 6;// workorder plugin update-and-delete: plugin -> server
        static final int RT_PROGRESS_WO = 7;// workorder plugin progress message: plugin -> server
        /**
         * Sent together with another request type as a suffix, for example 9 to 11.
         */
        static final int RT_REQUEST = 8;// top-level request: given with one of the other types (e.g.
                                                                        // 9-11) as the suffix
        static final int RT_RQST_WO = 9;// workorder plugin request: client/plugin -> server
        static final int RT_RQST_ADHOC = 10;// adhoc plugin request: client -> server
        static final int RT_RQST_GENERIC = 11;// generic plugin request: client -> server
        static final int RT_RQST_RESTORE = 12;// restore plugin request: client -> server
        static final int RT_RQST_FEDERATE = 13; // federated clients
        static final int RT_CSR = 14;// certificate signing request
        static final int RT_ROOT_CERT = 15;// retrieve root certificate
        static final int RT_STATUS = 16;// status manager
		static final int RT_NETWORKCONFIG = 17;// distribute network configuration (such as vlans, vmknics)

        /**
         * Indexed by request type, with index 0 as the fallback label.
         */
        static final String RT_LABELS[] = {
                        "Unknown request", "init", "??SPARE??", "update", "remove",
                        "started", "wrapup", "progress", "request", "generic",
                        "restore", "csr", "root-cert", "status", "networkconfig" };
        /**
         * Must equal the length of RT_LABELS, which is 15.
         */
        static final int RT_NUMLABELS = 15;
}
