/*
 * Holds one backup entry's attributes as strings, along with its snapup, a retention recurrence
 * and identifiers. The fields are protected, there are no setters and the constructor is
 * protected, so values come from subclasses or from code in this package. Equality depends only on
 * modification time and size.
 */
package com.fendalio.mc.app;

import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.constants.RetentionTypeEnum;

import java.io.Serializable;

public class AppBackupHistory implements Serializable {
    protected String mtime = "";		// mod time
    protected String label = "";
    protected String labelNum = "";
    protected String size = "0";
    protected AppSnapup backup = null;
    protected String cid = null;
    protected String path = null;
    protected String pluginNumber = null;
    protected String createtime = null;
    protected String createdPrectime = "";
    /**
     * Starts as tags of type NONE, so getScheduleRecurrence returns non-null unless a subclass
     * overwrites the field.
     */
    protected RetentionTags recurrence = new RetentionTags(RetentionTypeEnum.NONE);
    protected String expiration = "";
    protected String type = null;
    protected String ddrIndex = null;

    protected AppBackupHistory() { }

    public String getMTime() { return mtime; }
    public String getLabel() { return label; }
    public String getLabelNum() { return labelNum; }
    public String getSize() { return size; }
    /**
     * Two entries match when their mtime and size strings are equal, whatever their labels, paths
     * or ids; the argument is cast without a type check, so it must be an AppBackupHistory.
     */
    public boolean equals(Object s) {
	AppBackupHistory ap = (AppBackupHistory)s;
	return mtime.equals(ap.getMTime()) && size.equals(ap.getSize());
    }
    public AppSnapup getSnapup() { return backup; }
    public String getCID() { return cid; }
    public String getPath() { return path; }
    public String getPluginNumber() { return pluginNumber; }
    public String getSnapupCreateTime() { return createtime; }
    public RetentionTags getScheduleRecurrence() { return recurrence; }
    public String getExpiration() { return expiration; }
    public String getCreatedPrectime() { return createdPrectime; }
    public String getType() { return type; }
    public String getDdrIndex() { return ddrIndex; }
}
