/*
 * Carries a success flag and an error message through StatusKeyx509CertBase, together with an
 * optional Keyx509Cert result.
 */
package com.fendalio.mc.kc;

public class StatusKeyx509Cert extends StatusKeyx509CertBase
{

    private static final long serialVersionUID = 3339307371830526981L;

    private Keyx509Cert keyx509Cert;

    public StatusKeyx509Cert()
    {
        // With the no-argument constructor, getKeyx509Cert returns null until setKeyx509Cert is
        // called.
        keyx509Cert = null;
    }

    public StatusKeyx509Cert(boolean succeeded, String errorMessage, Keyx509Cert keyx509Cert)
    {
        super(succeeded, errorMessage);
        this.keyx509Cert = keyx509Cert;
    }

    //setters getters

    public Keyx509Cert getKeyx509Cert() {
        return keyx509Cert;
    }

    public void setKeyx509Cert(Keyx509Cert keyx509Cert) {
        this.keyx509Cert = keyx509Cert;
    }

}
