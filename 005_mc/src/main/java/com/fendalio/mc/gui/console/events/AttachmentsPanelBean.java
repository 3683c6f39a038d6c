/*
 * Holds the attachment settings of a custom event profile (flags for emailing the node list and
 * the logs, a log directory and a map of reports) in one shared instance. init copies them from a
 * profile, the setters let a panel edit them, and populateHandler writes them back to a profile.
 * reset returns the fields to their defaults.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.CustomEventProfile;
import com.fendalio.mc.event.CustomEventProfileReport;

import java.util.TreeMap;

public class AttachmentsPanelBean implements PanelBean {

    public static final String defaultLogDir = "/usr/local/fendalio/var/cron/";
    
    private TreeMap<String, CustomEventProfileReport> reports = null;

    private String logDir = null;

    private boolean emailNodelist = false;

    private boolean emailLogs = false;

    private static AttachmentsPanelBean _instance = null;

    public static AttachmentsPanelBean getInstance() {
        // Created on the first call with the log directory set to the default; later calls return
        // the same object, so every caller shares its state.
        if (null == _instance) {
            _instance = new AttachmentsPanelBean();
            _instance.setLogDir(defaultLogDir);
        }
        return _instance;
    }

    public void init(CustomEventProfile cep) {

        setEmailNodelist(cep.getEmailNodelist());
        setEmailLogs(cep.getEmailLogs());
        // A profile with no log directory falls back to defaultLogDir, so the field is not left
        // null after init.
        if (null != cep.getLogDir()) {
            setLogDir(cep.getLogDir());
        } else {
            setLogDir(defaultLogDir);
        }

        setReports(cep.getReports());

    }

    public void populateHandler(CustomEventProfile cep) {
        cep.setEmailNodelist(emailNodelist);
        cep.setEmailLogs(emailLogs);
        cep.setLogDir(logDir);
        // The map reference itself is handed over, so the bean and the profile then share one map.
        cep.setReports(reports);
    }

    public void reset() {

        emailNodelist = false;
        emailLogs = false;
        // The log directory returns to the default rather than null, matching the state
        // getInstance creates.
        logDir = defaultLogDir;
        reports = null;

    }

    public String getLogDir() {
        return logDir;
    }

    public void setLogDir(String logDir) {
        this.logDir = logDir;
    }

    public boolean getEmailNodelist() {
        return emailNodelist;
    }

    public void setEmailNodelist(boolean emailNodelist) {
        this.emailNodelist = emailNodelist;
    }

    public boolean getEmailLogs() {
        return emailLogs;
    }

    public void setEmailLogs(boolean emailLogs) {
        this.emailLogs = emailLogs;
    }

    public TreeMap<String, CustomEventProfileReport> getReports() {
        return reports;
    }

    public void setReports(TreeMap<String, CustomEventProfileReport> reports) {
        this.reports = reports;
    }

}
