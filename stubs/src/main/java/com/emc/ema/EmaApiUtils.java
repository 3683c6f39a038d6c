// Part of the stand-in for the ConnectEMC (EMA) API: alert file names, <id>_<yyyyMMdd>_<HHmmssSSS>.xml
// (nine time digits before the four-character suffix, as util.CEMCFileNameGenWorkAround reads them).
package com.emc.ema;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class EmaApiUtils {
    private EmaApiUtils() {
    }

    public static String emaGenerateFilename(String systemId) {
        return systemId + new SimpleDateFormat("_yyyyMMdd_HHmmssSSS").format(new Date()) + ".xml";
    }
}
