/*
 * Carries a success flag and an error message through StatusKeyx509CertBase, together with one
 * optional Keyx509CertPem result.
 */
package com.fendalio.mc.kc;

import java.io.Serializable;

public class StatusKeyx509CertPem extends StatusKeyx509CertBase implements Serializable
{

    private static final long serialVersionUID = 7629907682177107518L;

    private Keyx509CertPem keyx509CertPem;

    public StatusKeyx509CertPem()
    {
        // A status built this way has no PEM payload, and getKeyx509CertPem returns null until one
        // is set.
        keyx509CertPem = null;
    }

    public StatusKeyx509CertPem(boolean succeeded, String errorMessage, Keyx509CertPem keyx509CertPem)
    {
        super(succeeded, errorMessage);
        this.keyx509CertPem = keyx509CertPem;
    }

    //setters getters

    public Keyx509CertPem getKeyx509CertPem() {
        return keyx509CertPem;
    }

    public void setKeyx509CertPem(Keyx509CertPem keyx509CertPem) {
        this.keyx509CertPem = keyx509CertPem;
    }

}
