/*
 * Turns a name into both a hex form and a display form. Input made of hex digit pairs wrapped in @
 * signs is decoded for display with the given charset and stored without the @ signs. Any other
 * input is kept as the display name and hex-encoded, and the object is flagged Unicode.
 */
package com.fendalio.mc.app;

import com.fendalio.mc.util.MCException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppName
{
    private String hexName;
    private String displayName;
    private boolean isUnicode;
    private static final Pattern pattern = Pattern.compile("@([0-9a-fA-F][0-9a-fA-F])+@");

    public AppName(String hexName)
    {
        this(hexName, false, "UTF-8");
    }
    public AppName(String hexName, String charset)
    {
        this(hexName, false, charset);
    }
    public AppName(String hexName, boolean addAtSigns)
    {
    	this(hexName, addAtSigns, "UTF-8");
    }
    public AppName(String hexName, boolean addAtSigns, String charset)
    {
        // A null name is treated as empty, which does not match the pattern and so takes the
        // encoding branch.
        if(hexName == null) hexName = "";
        this.hexName = hexName;
        Matcher m = pattern.matcher(hexName);
        boolean isFormatted = m.matches();
        if(!isFormatted)
        {
            displayName = this.hexName;
            this.hexName = HexNameUtils.convertToHexName(this.hexName, addAtSigns);
            isUnicode = true;
        }
        else
        {
            try
            {
            	// note we have to pass the charset to the HexNameUtils convert for correctness
                displayName = HexNameUtils.convertByteNameToDisplayName(this.hexName, charset);
                // strip the surrounding @ signs
                this.hexName = this.hexName.substring(1, hexName.length() - 1);
            }
            catch(Exception e)
            {
                MCException.logException(e);
                // the name looked hex-encoded but could not be converted; keep it as is
                this.hexName = hexName;
                displayName = hexName;
            }
        }
    }
    public String getDisplayName() { return displayName; }
    public String getHexName() { return hexName; }
    public boolean isUnicode() { return isUnicode; }
}
