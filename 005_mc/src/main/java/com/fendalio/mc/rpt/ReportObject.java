/*
 * Serializable pair of any payload and a millisecond timestamp; the no-arg constructor stamps the
 * current time and leaves data null.
 */
package com.fendalio.mc.rpt;

import java.io.Serializable;

public class ReportObject implements Serializable {

    public Object data;

    public long ts;

    public ReportObject() {
        this.data = null;
        this.ts = System.currentTimeMillis();
    }

    public ReportObject(long ts, Object o) {
        this.data = o;
        this.ts = ts;
    }
}
