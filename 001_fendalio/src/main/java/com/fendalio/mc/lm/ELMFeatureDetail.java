package com.fendalio.mc.lm;

import java.io.Serializable;

/**
 * One licensed feature of an ELMLicenseInfo.
 */
public class ELMFeatureDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Public no-argument constructor; the class holds no state to set.
     */
    public ELMFeatureDetail() {}
}
