/*
 * Base class for a flag read from plugin XML: identity and catalog data (id, type, name, plugin
 * number, version, build, command, group id) are final and set once in the constructor, while
 * order, layout hints, UI option, value and default value stay mutable. Subclasses supply the
 * typed views through getMinValue, getMaxValue and getBooleanValue, and decide what a value string
 * means. The getters report a null value or default value as an empty string, but
 * isChangedFromDefault and hasDefault still see the null.
 */
package com.fendalio.mc.cr;

import java.io.Serializable;

/**
 * Abstract parent class for flags described in Plugin XML.
 */
public abstract class PluginFlag implements Serializable
{
    // Default to use for all flags unless overriden...
    //
    public static final int DEFAULT_NUM_COLUMNS = 10;

    // Required.
    protected final String command;
    protected final int pluginNumber;
    protected final String version;
    protected final String build;
    protected final String type;
    protected final String name;
    protected final String desc;
    protected final String tooltip;
    protected final String id;
    /**
     * Control-group id, returned by getGroupID.
     */
    protected final int cgid;
    protected final int alternatePluginNumber;

    // Use for finer granularity order.
    protected int order = 0;

    // Layout for display.
    protected Boolean supportedByDTO;
    /**
     * Boolean wrapper that starts as false; setHidden may store null, which getHidden then returns
     * as is.
     */
    protected Boolean hidden = false;
    protected int numColumns = DEFAULT_NUM_COLUMNS;

    // UI customization.
    protected String uiOption;

    protected String value;
    protected String defaultValue;

    public PluginFlag(String id, String type, String name, String desc,
                      int pluginNumber,
                      String version, String build,
                      String tooltip, String command, int cgid, int alternatePluginNumber)
    {
        this.id = id;
        this.pluginNumber = pluginNumber;
        this.type = type;
        this.name = name;
        this.desc= desc;
        this.version = version;
        this.build = build;
        this.tooltip = tooltip;
        this.command = command;
        this.cgid = cgid;
        this.alternatePluginNumber = alternatePluginNumber;
    }

    public String getID() {
        return id;
    }

    public String getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return desc;
    }

    public int getPluginNumber()
    {
        return pluginNumber;
    }

    public String getVersion()
    {
        return version;
    }

    public String getBuild()
    {
        return build;
    }

    public String getCommand()
    {
        return command;
    }

    public String getToolTip()
    {
        return tooltip;
    }

    public int getGroupID()
    {
        return(cgid);
    }

    public int getAlternatePluginNumber() {
        return alternatePluginNumber;
    }
    
    public void setOrder(int i)
    {
        order = i;
    }

    public int getOrder()
    {
        return order;
    }

    public boolean isAdvanced()
    {
        // Orders of 1000 and above count as advanced: setOrder(999) gives false, setOrder(1000)
        // gives true, and the default order 0 is not advanced.
        return order >= 1000;
    }

    /**
     * Represents the current selection for the flag. Each type of flag must
     * define the actual semantics.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        // Null is returned as an empty string, so callers cannot tell an unset value from an empty
        // one here.
        return value == null ? "" : value.toString();
    }

    /**
     * Represents the default selection for the flag. Each type of flag must
     * define the actual semantics.
     */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue() {
        return defaultValue == null ? "" : defaultValue.toString();
    }

    /**
     * Tests the raw field, so an unset default is visible here even though getDefaultValue reports
     * it as an empty string.
     */
    public boolean hasDefault() {
        return defaultValue != null;
    }

    public boolean isChangedFromDefault()
    {
        // Both null gives false, exactly one null gives true, otherwise the strings are compared
        // with equals; for example a value of "" with no default counts as changed, though
        // getValue and getDefaultValue both return "".
        return (value == null && defaultValue == null) ? false :
            (value == null && defaultValue != null ||
             value != null && defaultValue == null) ? true :
            !value.equals(defaultValue);
    }

    public abstract Number getMinValue();

    public abstract Number getMaxValue();

    public abstract boolean getBooleanValue();

    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append(" flag name:"+name);
        buf.append(" id:"+id);
        buf.append(" cgid:"+cgid);
        buf.append(" type:"+type);
        buf.append(" desc:"+desc);
        // Uses getValue, so a null value prints as empty, while the other fields print null as
        // "null" through string concatenation.
        buf.append(" value:"+getValue());
        buf.append(" tooltip:"+tooltip);
        buf.append(" command:"+command);
        buf.append(" plugin:"+pluginNumber);
        buf.append(" version:"+version);
        buf.append(" build:"+build);
        buf.append(" supportedByDTO:"+supportedByDTO);
        buf.append(" hidden:"+hidden);
        buf.append(" numColumns:"+numColumns);
        buf.append(" uiOption:"+uiOption);

        return(buf.toString());
    }

    /**
     * supportedByDTO has no initial value, so getSupportedByDTO returns null until this is called.
     */
    public void setSupportedByDTO(Boolean supportedByDTO) {
        this.supportedByDTO = supportedByDTO;
    }

    public Boolean getSupportedByDTO() {
        return supportedByDTO;
    }

    public String getUiOption() {
        return uiOption;
    }

    public void setUiOption(String uiOption) {
        this.uiOption = uiOption;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public int getNumColumns() {
        return numColumns;
    }
}
