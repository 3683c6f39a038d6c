/*
 * Singleton holding what the on-demand backup dialogs collect: targets, command-line flags, browse
 * flags, encryption, expiration, retention validity and a chosen proxy. BackupNowDialog resets it
 * and sets the targets on opening, and its panels and AdvancedBUDialog fill in the rest.
 * buildSnapsetDescriptor then turns the stored targets and flags into a SnapsetDescriptor. Setters
 * keep the passed objects by reference, so later changes by the caller show through.
 */
package com.fendalio.mc.gui.console.backup;

import com.fendalio.mc.constants.EncryptionEnum;
import com.fendalio.mc.grp.FlagCommandEnum;
import com.fendalio.mc.grp.SnapFlag;
import com.fendalio.mc.grp.SnapTarget;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.gui.console.CommandBean;
import com.fendalio.mc.vmware.ProxyClientDescriptor;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * Class BackupNowBean. Bean
 * for storing the values entered in th On-Demand Backup dialog.
 */
public class BackupNowBean extends CommandBean {

    /**
     * Created lazily by getInstance and shared by every caller for the life of the class.
     */
    private static BackupNowBean _instance = null;

    private Vector<SnapFlag> browseFlags = new Vector<SnapFlag>();

    /**
	 * Default no-argument constructor -- private to enable singleton pattern
	 */
    private BackupNowBean() {
	super(FlagCommandEnum.BACKUP);
    }

    private Vector<SnapFlag> cmdLine = new Vector<SnapFlag>();
    private Vector targets = new Vector();
    private java.util.ArrayList<Integer> m_alPluginNumbers = new java.util.ArrayList<Integer>();
    private Date expiration = null;
    /**
     * BackupNowDialog's OK handling sets this when the retention period is invalid or exceeds the
     * maximum, and clears it when the period passes.
     */
    private boolean invalidRetention = false;
    private ProxyClientDescriptor userSelectedProxy;
    private EncryptionEnum encryption = EncryptionEnum.HIGH;

    /**
	 * Mechanism for obtaining an instance of the singleton bean.
	 * 
	 * @return the singleton instance of this bean
	 */
    public static BackupNowBean getInstance() {
	// create the instance if not there yet
	if (null == _instance) {
	    _instance = new BackupNowBean();
	}
	return _instance;
    }

    /*
	 * (non-Javadoc)
	 * 
	 * @see com.fendalio.mc.gui.console.CommandBean#reset()
	 */
    public void reset() {
	super.reset();
	cmdLine = new Vector<SnapFlag>();
	// Empties the targets vector in place, and that vector is the same object last passed to
	// setTargets. Reset leaves the browse flags, plugin numbers and chosen proxy untouched.
	targets.removeAllElements();
	encryption = EncryptionEnum.HIGH;
	expiration = null;
	invalidRetention = false;
    }

    public void setTargets(Vector v) {
	targets = v;
    }

    public Vector getTargets() {
	return targets;
    }

    public void setCmdLine(Vector<SnapFlag> e) {
	cmdLine = e;
    }

    public Vector<SnapFlag> getCmdLine() {
	return cmdLine;
    }

    /**
     * Returns the live list, which only buildSnapsetDescriptor fills.
     */
    public java.util.ArrayList<Integer> getPluginNumbers() {
	return m_alPluginNumbers;
    }

    public void setEncryptionMethod(EncryptionEnum e) {
	encryption = e;
    }

    public EncryptionEnum getEncryptionMethod() {
	return encryption;
    }

    public void setExpiration(Date d) {
	expiration = d;
    }

    public Date getExpiration() {
	return expiration;
    }

    /**
	 * Obtain a newly built <code>SnapsetDescriptor</code> object.
	 * 
	 * @return the built <code>SnapsetDescriptor</code>
	 */
    public SnapsetDescriptor buildSnapsetDescriptor() {
	SnapsetDescriptor sd = new SnapsetDescriptor();

	sd.targets = new Vector<SnapTarget>();
	sd.flags = new Vector<SnapFlag>();
	sd.includes = new Vector<>();
	sd.excludes = new Vector<>();

	// Cleared so plugins from a previous build do not carry over; afterwards it holds each plugin
	// number once, in first-seen order.
	m_alPluginNumbers.clear();

	Object target;
	SnapupTarget clientSnapTarget;
	SnapTarget starget;

	// Targets other than SnapupTarget or SnapTarget are skipped. A SnapupTarget is converted to a
	// new SnapTarget carrying its record ID, while a SnapTarget is added as it is.
	for (Iterator it = targets.iterator(); it.hasNext();) {
	    target = it.next();
	    if (target instanceof SnapupTarget) {
		clientSnapTarget = (SnapupTarget) target;
		Integer pluginNumber = clientSnapTarget.getPIDNumber();
		if (!m_alPluginNumbers.contains(pluginNumber)) {
		    m_alPluginNumbers.add(pluginNumber);
		}
		starget = new SnapTarget(pluginNumber.intValue(),
			clientSnapTarget.getTarget(), clientSnapTarget
				.getByteTarget(), clientSnapTarget
				.getXMLAttributes(), clientSnapTarget.getCharset());

		starget.setRecordID(clientSnapTarget.getRecordID());
		sd.targets.add(starget);
	    } else if (target instanceof SnapTarget) {
		SnapTarget st = (SnapTarget) target;
		Integer iPluginNumber = new Integer(st.getPluginNumber());
		if (!m_alPluginNumbers.contains(iPluginNumber)) {
		    m_alPluginNumbers.add(iPluginNumber);
		}

		sd.targets.add(st);
	    }
	}

	// Now get the unique plugins so we can set their flags...
	for (Iterator it = m_alPluginNumbers.iterator(); it.hasNext();) {
	    Integer pid = (Integer) it.next();
	    Date expires = getExpiration();
	    if (null != expires) {
		// Expiration is sent as whole seconds, and the integer division truncates: 90,500 ms
		// becomes "90".
		String strExpires = Long.toString(expires.getTime() / 1000);

		SnapFlag sf2 = new SnapFlag(pid.intValue(), "string",
			"expire", strExpires);
		sf2.setFlagID("99998");
		sd.flags.add(sf2);
	    }

	    SnapFlag sf3 = new SnapFlag(pid.intValue(), "string", "encrypt",
		    getEncryptionMethod().getValue());
	    sf3.setFlagID("99998");
	    sd.flags.add(sf3);
	}

	// The final flag order is per-plugin flags, then the inherited options, then the browse flags.
	sd.flags.addAll(getOptions());

	for (SnapFlag sf : this.browseFlags)
	    sd.flags.add(sf);

	sd.setFqName("Client On-Demand Data");

	return sd;
    }

    public void setInvalidRetention(boolean b) {
	invalidRetention = b;
    }

    public boolean isInvalidRetention() {
	return invalidRetention;
    }

    public void setBrowseFlags(Vector<SnapFlag> browseFlags) {
	this.browseFlags = browseFlags;
    }

    @Override
    public Vector<SnapFlag> getBrowseFlags() {
	return this.browseFlags;
    }

    public void resetBrowseFlags() {
	this.browseFlags = new Vector<SnapFlag>();
    }

    public ProxyClientDescriptor getUserSelectedProxy() {
	return userSelectedProxy;
    }

    public void setUserSelectedProxy(ProxyClientDescriptor userSelectedProxy) {
	this.userSelectedProxy = userSelectedProxy;
    }

}
