/*
 * Serializable license record holding a software ID, a product line code and name that start with
 * fixed defaults, and an array of feature details. equals and hashCode both cover all four fields.
 * Two records match only when every string matches, with null matching null, and the feature
 * arrays match element by element.
 */
package com.fendalio.mc.lm;

import java.io.Serializable;
import java.util.Arrays;

public class ELMLicenseInfo implements Serializable {
	private static final long serialVersionUID = -5309580126457933875L;
	
	private String SWID;
    private String productLineCode = "AVMR";
    private String productLine = "FENDALIO";
    /**
     * The setter stores and the getter returns this same array object, so changing its elements
     * from outside changes equality and the hash.
     */
    private ELMFeatureDetail[] features;

    public ELMLicenseInfo() {}
    
    public String getSWID() {
        return SWID;
    }

    public void setSWID(String SWID) {
        this.SWID = SWID;
    }

    public String getProductLineCode() {
        return productLineCode;
    }

    public void setProductLineCode(String lineCode) {
        this.productLineCode = lineCode;
    }

    public String getProductLine() {
        return productLine;
    }

    public void setProductLine(String line) {
        this.productLine = line;
    }

    public ELMFeatureDetail[] getFeatures() {
        return features;
    }

    public void setFeatures(ELMFeatureDetail[] features) {
        this.features = features;
    }
    
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ELMLicenseInfo other = (ELMLicenseInfo) obj;
		if (SWID == null) {
			if (other.SWID != null)
				return false;
		} else if (!SWID.equals(other.SWID))
			return false;
		if (productLineCode == null) {
			if (other.productLineCode != null)
				return false;
		} else if (!productLineCode.equals(other.productLineCode))
			return false;
		if (productLine == null) {
			if (other.productLine != null)
				return false;
		} else if (!productLine.equals(other.productLine))
			return false;
		// Arrays.equals treats two null arrays as equal; otherwise it compares the lengths and
		// each pair of elements with their own equals.
		if (!Arrays.equals(features, other.features))
			return false;
		return true;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		// Example: with every string null and features null, each step adds 0, so the result is 0.
		int result = (SWID == null) ? 0 : SWID.hashCode();
		result = prime * result
				+ ((productLineCode == null) ? 0 : productLineCode.hashCode());
		result = prime * result
				+ ((productLine == null) ? 0 : productLine.hashCode());
		result = prime * result + Arrays.hashCode(features);
		return result;
	}
	
}
