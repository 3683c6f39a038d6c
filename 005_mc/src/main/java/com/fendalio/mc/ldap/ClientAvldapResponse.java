package com.fendalio.mc.ldap;

import java.io.Serializable;

/**
 * <p>
 * Generic class that holds the results of a client request like
 * client status and results.
 * </p>
 */
public class ClientAvldapResponse implements Serializable {
    /**
     * Serialized across the remote service boundary, so field changes affect compatibility with
     * the stored version id.
     */
    private static final long serialVersionUID = 1L;
	
    public static final int UNKNOWN = 0;
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;

    /**
     * Stays UNKNOWN until the handler sets SUCCESS or FAILURE; callers should not read UNKNOWN as
     * success.
     */
    private int    _status  = UNKNOWN;
    private String _results = null;
	
    public ClientAvldapResponse() {
    }

    public void setStatus(int status) {
        _status = status;
    }

    public int getStatus() {
        return _status;
    }

    public void setResults(String results) {
        _results = results;
    }

    public String getResults() {
        return _results;
    }
	
}
