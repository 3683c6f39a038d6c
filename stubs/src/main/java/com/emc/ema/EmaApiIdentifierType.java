// Part of the stand-in for the ConnectEMC (EMA) API: the identity of the system an alert comes from.
package com.emc.ema;

public class EmaApiIdentifierType extends EmaValues {
    public EmaApiIdentifierType() {
        super("Identifier");
    }

    public void setClarifyID(String v) { set("ClarifyID", v); }
    public void setVendor(String v) { set("Vendor", v); }
    public void setDeviceType(String v) { set("DeviceType", v); }
    public void setSerialNumber(String v) { set("SerialNumber", v); }
    public void setPlatform(String v) { set("Platform", v); }
    public void setOS(String v) { set("OS", v); }
    public void setOSVER(String v) { set("OSVER", v); }
    public void setUcodeVer(String v) { set("UcodeVer", v); }
    public void setInternalMaxSize(int v) { set("InternalMaxSize", v); }
    public void setEmbedLevel(String v) { set("EmbedLevel", v); }

    /** A site name holds at most 64 characters. */
    public void setSiteName(String v) throws EmaException {
        if (v != null && v.length() > 64) {
            throw new EmaException("site name longer than 64 characters: " + v, null);
        }
        set("SiteName", v);
    }
}
