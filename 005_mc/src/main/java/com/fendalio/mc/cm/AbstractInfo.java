/*
 * Gives subclasses typed readers for the attributes of a DOM Element, with a fallback value when a
 * read or parse throws. The one-argument forms pass the shared defaults below: null, zero, or
 * false. Date and Timestamp readers treat the attribute as whole seconds and scale it to
 * milliseconds. The two accessors at the end throw unless a subclass overrides them.
 */
package com.fendalio.mc.cm;

import com.fendalio.mc.mon.ExternalServiceInfo;
import com.fendalio.mc.mon.ExternalServicePropertyInfo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Set;

import org.w3c.dom.Element;

public abstract class AbstractInfo implements Serializable {

    protected final static transient String defaultString = null;
    protected final static transient int defaultInt = 0;
    protected final static transient long defaultLong = 0;
    protected final static transient double defaultDouble = 0;
    protected final static transient boolean defaultBoolean = false;

    protected AbstractInfo() {
    }

    /**
     * DOM getAttribute returns an empty string for a missing attribute, so this normally yields ""
     * and not null. The default comes back only when the call itself throws, for example on a null
     * element.
     */
    protected String getStringValue(Element element, String attributeName) {
        return getStringValue(element, attributeName, defaultString);
    }

    protected String getStringValue(Element element, String attributeName, String defaultVal) {
        try {
            return element.getAttribute(attributeName);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    protected int getIntegerValue(Element element, String attributeName) {
        return getIntegerValue(element, attributeName, defaultInt);
    }

    protected int getIntegerValue(Element element, String attributeName, int defaultVal) {
        try {
            // A missing attribute gives "", which parseInt rejects, so absent and malformed values
            // both return defaultVal.
            return Integer.parseInt(element.getAttribute(attributeName));
        } catch (Exception e) {
            return defaultVal;
        }
    }

    protected long getLongValue(Element element, String attributeName) {
        return getLongValue(element, attributeName, defaultLong);
    }

    protected long getLongValue(Element element, String attributeName, long defaultVal) {
        try {
            return Long.parseLong(element.getAttribute(attributeName));
        } catch (Exception e) {
            return defaultVal;
        }
    }

    protected double getDoubleValue(Element element, String attributeName) {
        return getDoubleValue(element, attributeName, defaultDouble);
    }

    protected double getDoubleValue(Element element, String attributeName, double defaultVal) {
        try {
            Double d = Double.parseDouble(element.getAttribute(attributeName));
            // parseDouble accepts the literal "NaN", so this check sends it to the default as
            // well.
            if (d.isNaN()) {
                return defaultVal;
            }

            return d;
        } catch (Exception e) {
            return defaultVal;
        }
    }

    protected boolean getBooleanValue(Element element, String attributeName) {
        return getBooleanValue(element, attributeName, defaultBoolean);
    }

    protected boolean getBooleanValue(Element element, String attributeName, boolean defaultVal) {
        try {
            // Boolean.valueOf is true only for "true" in any case and false for anything else,
            // including a missing attribute. So defaultVal is used only when the call throws.
            return Boolean.valueOf(element.getAttribute(attributeName));
        } catch (Exception e) {
            return defaultVal;
        }
    }

    protected Date getDateValue(Element element, String attributeName, Date defaultVal) {
        try {
            // Example: an attribute of "1500" gives 1500 * 1000 = 1,500,000 ms after the epoch.
            return new Date(Long.parseLong(element.getAttribute(attributeName)) * 1000); // Convert seconds to ms
        } catch (Exception e) {
            return defaultVal;
        }
    }

    protected Timestamp getTimestampValue(Element element, String attributeName, Timestamp defaultVal) {
        try {
            return new Timestamp(Long.parseLong(element.getAttribute(attributeName)) * 1000); // Convert seconds to ms
        } catch (Exception e) {
            return defaultVal;
        }
    }

    protected Timestamp getTimestampValue(Element element, String attributeName) {
        try {
            return new Timestamp(Long.parseLong(element.getAttribute(attributeName)) * 1000); // Convert seconds to ms
        } catch (Exception e) {
            // With no caller default, a missing or unparsable value becomes the epoch instant
            // rather than null.
            return new Timestamp(0);
        }
    }
    
    /**
     * Subclasses that track changed properties override this; others throw
     * UnsupportedOperationException.
     */
    public Set<ExternalServicePropertyInfo> getUpdatedProperties() {
        throw new UnsupportedOperationException("The service does not have updated properties.");
    }
    
    public ExternalServiceInfo getEsInfo() {
        throw new UnsupportedOperationException("The service does not have external info.");
    }

}
