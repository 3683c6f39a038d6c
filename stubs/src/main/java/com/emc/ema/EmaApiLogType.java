// Part of the stand-in for the ConnectEMC (EMA) API: the API's own log, appended to ema_api.log in the
// folder given by setLogToDirectory (nowhere until one is given).
package com.emc.ema;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class EmaApiLogType {
    private File logFile;

    public void setLogToDirectory(String dir) {
        logFile = new File(dir, "ema_api.log");
    }

    void log(String message) {
        if (logFile != null) {
            try {
                FileWriter w = new FileWriter(logFile, true);
                try {
                    w.write(new Date() + " " + message + "\n");
                } finally {
                    w.close();
                }
            } catch (IOException e) {
                // the API's log is best effort
            }
        }
    }
}
