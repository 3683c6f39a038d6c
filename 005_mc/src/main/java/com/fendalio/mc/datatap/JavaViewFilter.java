/*
 * Filter for Java-type reports that keeps a single option, the class name, and ignores every other
 * key. copy builds a new filter for the same domain by replaying each stored option through
 * setOption. JavaViewTable reads the class name from it to pick the report to run and stores that
 * report's output back on it.
 */
package com.fendalio.mc.datatap;

import com.fendalio.mc.rpt.ReportFilterConstants;
import com.fendalio.mc.rpt.ReportType;

import java.io.Serializable;
import java.util.Hashtable;

import org.w3c.dom.Element;

public class JavaViewFilter extends DataFilter implements ReportFilterConstants, Serializable {
    private Hashtable<String, String> ht = new Hashtable<String, String>();

    public JavaViewFilter(String domain) {
        super(ReportType.JAVA, domain);

    }

    public void appendDiffsToChild(DataFilter orig, Element child) {
        // nothing to append
    }
    public void appendToChild(Element child) {
        // nothing to append
    }

    public DataFilter copy() {
        JavaViewFilter copy = new JavaViewFilter(super.domain);
        for (String key : ht.keySet()) {
            copy.setOption(key, ht.get(key));
        }
        return copy;
    }

    public Hashtable<String, String> getFilterOptions() {
        return ht;
    }

    public String getSelectStatement(String[] cols) {
        return null;
    }

    // only the class name option is kept
    public void setOption(String key, String val) {
        // A null key makes equals throw, and Hashtable rejects a null value with
        // NullPointerException.
        if (key.equals("class_name")) {
            ht.put(key, val);
        }
    }

    public String getClassName() {
        return ht.get("class_name");
    }
}
