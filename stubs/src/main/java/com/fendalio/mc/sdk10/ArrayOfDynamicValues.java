/*
 * Stand-in for the management server's SOAP SDK client (mcsdk10), which is not part of this repo.
 */
package com.fendalio.mc.sdk10;

import java.util.ArrayList;
import java.util.List;

public class ArrayOfDynamicValues {
    private List<DynamicValue> values = new ArrayList<DynamicValue>();

    public void addDynamicValue(DynamicValue value) {
        values.add(value);
    }

    public DynamicValue[] getDynamicValue() {
        return values.toArray(new DynamicValue[0]);
    }
}
