/*
 * Carries a count for one event code with its type, summary and software source, or a count for
 * one date. Whichever constructor is used, the other fields keep their defaults: code 0, empty
 * strings or a null date.
 */
package com.fendalio.mc.event;

import java.util.Date;

public class EventCodeStat {

    private int code = 0;
    private int cnt = 0;
    private String summary = "";
    private String type = "";
    private Date date = null;
    private String swsource = "";

    public EventCodeStat(int code, int cnt, String type, String summary, String swsource) {
	this.code = code;
	this.cnt = cnt;
	this.summary = summary;
	this.type = type;
	this.swsource = swsource;
    }

    /**
     * Per-date form: getCode returns 0, the string getters return "", and only getDate and getCnt
     * carry data.
     */
    public EventCodeStat(Date d, int cnt) {
        this.date = d;
        this.cnt = cnt;
    }
    
    public Date getDate() {
        return this.date;
    }

    public int getCode() {
	return code;
    }

    public int getCnt() {
	return cnt;
    }

    public String getSummary() {
	return summary;
    }
    
    public String getType() {
	return type;
    }
    
    public String getSWSource() {
        return swsource;
    }

}
