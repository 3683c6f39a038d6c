package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.grp.FlagCommandEnum;
import com.fendalio.mc.gui.console.CommandBean;

public class GroupBean extends CommandBean {
    /**
     * Defaults are the same as those restored by reset, which must be kept in step with these
     * fields.
     */
    protected String name = ""; // name of group
    protected String domain = "/";
    protected boolean byContent = true;
    protected String linkID = "";
    protected String linkName = "";

    /**
     * Constructor
     *
     */
    public GroupBean() {
        // Every group bean starts as a BACKUP command.
        super(FlagCommandEnum.BACKUP);
    }

    /**
     * Reset the options in the <code>GroupBean</code>
     */

    @Override
    public void reset() {
        // Restores the field defaults after the superclass state is reset, so a reused bean
        // matches a new one.
        super.reset();
        byContent = true;
        linkID = "";
        linkName = "";
        domain = "/";
        name = "";
    }

    /**
     * Is grouping done on content?
     *
     * @return true if done by content
     */

    public boolean isByContent() {
        return byContent;
    }

    /**
     * Set content/configuration option
     *
     * @param b
     *          true if content
     */

    public void setByContent(boolean b) {
        byContent = b;
    }

    /**
     * Set the link GUID
     *
     * @param ID
     */
    public void setLinkID(String ID) {
        linkID = ID;
    }

    /**
     * Set the link name
     *
     * @param name
     */

    public void setLinkName(String name) {
        linkName = name;
    }

    /**
     * Get the link name
     *
     * @return link name
     */

    public String getLinkName() {
        return linkName;
    }

    /**
     * Get the link GUID
     *
     * @return linkID
     */
    public String getLinkID() {
        return linkID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

}
