/*
 * Stand-in for the management server's SOAP SDK client (mcsdk10), which is not part of this repo.
 */
package com.fendalio.mc.sdk10;

public class DynamicValue {
    private String property;
    private Object value;

    public void setProperty(String property) {
        this.property = property;
    }

    public String getProperty() {
        return property;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
