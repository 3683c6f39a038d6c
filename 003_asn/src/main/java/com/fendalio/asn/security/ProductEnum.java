package com.fendalio.asn.security;

/**
* Enumerates all different products using the server<br>
* 
*/


public enum ProductEnum
{
    MCGUI,
    MCCLI,
    END_USER,
    EMS,
    MCS,
    SNMP_SUB_AGENT,
    SCC,
    
    /** Can be used as default value when no valid product, and as return value when no product matches. */
    NONE;
    
    /**
     * Finds and returns the first constant from ProductEnum whose name matches the passed String product.
     * @param product name of the product to look up
     * @return ProductEnum (from all values in the enum) with identical name. NONE - when no match.
     */
    public static ProductEnum getProductEnum(String product)
    {
        // Matching is exact and case-sensitive on the constant name. A null or unknown name
        // returns NONE and never throws.
        for (ProductEnum productEnum : ProductEnum.values()) {
            if (productEnum.name().equals(product))
                return productEnum;
        }
        return NONE;
    }

}
