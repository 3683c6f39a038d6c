package com.fendalio.ebms.rest.model;

import java.io.Serializable;

/**
 * Simple Preference POJO, carried by a PreferenceRequest.
 */
public class Preference implements Serializable {

    /**
     * Fixed serial version: keep it unless the serialized form changes incompatibly.
     */
    private static final long serialVersionUID = 1L;

    public Preference() {
        super();
    }
}
