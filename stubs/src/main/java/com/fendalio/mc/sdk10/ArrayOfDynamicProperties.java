/*
 * Stand-in for the management server's SOAP SDK client (mcsdk10), which is not part of this repo.
 */
package com.fendalio.mc.sdk10;

import java.util.ArrayList;
import java.util.List;

public class ArrayOfDynamicProperties {
    private List<String> properties = new ArrayList<String>();

    public void addDynamicProperty(String property) {
        properties.add(property);
    }

    public String[] getDynamicProperty() {
        return properties.toArray(new String[0]);
    }
}
