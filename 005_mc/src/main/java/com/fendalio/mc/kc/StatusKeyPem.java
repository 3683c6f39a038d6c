/*
 * Carries a success flag and an error message through StatusKeyx509CertBase, together with an
 * optional KeyPem result.
 */
package com.fendalio.mc.kc;

import java.io.Serializable;

public class StatusKeyPem extends StatusKeyx509CertBase implements Serializable
{

    private static final long serialVersionUID = 884120071603055854L;

    private KeyPem keyPem;

    public StatusKeyPem()
    {
        // The no-argument form leaves the payload null, so callers must check it or succeeded
        // before using it.
        keyPem = null;
    }

    public StatusKeyPem(boolean succeeded, String errorMessage, KeyPem keyPem)
    {
        super(succeeded, errorMessage);
        this.keyPem = keyPem;
    }

    //setters getters

    public KeyPem getKeyPem() {
        return keyPem;
    }

    public void setKeyPem(KeyPem keyPem) {
        this.keyPem = keyPem;
    }


}
