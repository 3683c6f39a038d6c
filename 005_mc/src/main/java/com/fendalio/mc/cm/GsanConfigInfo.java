/*
 * Carries server configuration values taken from the attributes of one 'gsanconfig' XML element:
 * index and stripe sizes, parity counts, disk thresholds, connection and request limits, log
 * limits, check flags, balance settings and system identity. The element constructor reads each
 * attribute into its field through the inherited typed helpers, as integers, booleans, strings and
 * one timestamp. The database id is never read from XML and is set only through its setter. Both
 * constructors are package-private, so only this package creates instances, while the public
 * accessors let any caller read or change a field with no validation.
 */
package com.fendalio.mc.cm;

import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.util.MCException;

import java.io.Serializable;
import java.sql.Timestamp;

import org.w3c.dom.Element;

/**
 * GSAN configuration settings read from a 'gsanconfig' element.
 */
public class    GsanConfigInfo
extends         AbstractInfo
implements      Serializable, AvmaintConstants {

  /* ----------------------------------------- Constants */

	// Element and attribute names of the 'gsanconfig' XML.
    public static final String  GSANCONFIG       = "gsanconfig";
    /**
     * Attribute names the constructor looks each field up by; a name must match the XML attribute
     * exactly, or that field is read from the wrong place.
     */
    public static final String  INDEXSPLITCOUNT  = "indexsplitcount";
    public static final String  INDEXSPLITSPREAD = "indexsplitspread";
    public static final String  INDEXELEMENTS    = "indexelements";
    public static final String  MAXDATASTRIPE    = "maxdatastripe";
    public static final String  MAXCOMPDATASTRIPE = "maxcompdatastripe";
    public static final String  MAXRWATOMDATASTRIPE = "maxrwatomdatastripe";
    public static final String  MAXRWCOMPDATASTRIPE = "maxrwcompdatastripe";
    public static final String  MAXDIMPARITY      = "maxdimparity";
    public static final String  MAXLOCALPARITY    = "maxlocalparity";
    public static final String  NEARPARITY        = "nearparity";
    public static final String  FIRSTFARPARITY    = "firstfarparity";
    public static final String  OTHERFARPARITY    = "otherfarparity";
    public static final String  MINSTRIPESTOWRITE = "minstripestowrite";
    public static final String  MASTERDC          = "masterdc";
    public static final String  DISKNOCREATE      = "disknocreate";
    public static final String  DISKNOCP          = "disknocp";
    public static final String  DISKNOGC          = "disknogc";
    public static final String  DISKNOFLUSH       = "disknoflush";
    public static final String  DISKWARNING       = "diskwarning";
    public static final String  DISKREADONLY      = "diskreadonly";
    public static final String  HFSPORT           = "hfsport";

    /**
     * Connection, request, check-flag, log and balance attribute names, read by the constructor
     * just as the names above are.
     */
    public static final String  MAXCONN           = "maxconn";
    public static final String  MAXCONNINACTIVE   = "maxconninactive";
    public static final String  MAXREQUESTS       = "maxrequests";
    public static final String  REFCHECK          = "refcheck";
    public static final String  FAILREFCHECK      = "failrefcheck";
    public static final String  CHUNKHASHCHECK    = "chunkhashcheck";
    public static final String  MAXLOGFILES       = "maxlogfiles";
    public static final String  MAXLOGSIZE        = "maxlogsize";
    public static final String  SUSPENDED         = "suspended";
    public static final String  BALANCEMIN        = "balancemin";
    public static final String  BALANCEINPROGRESS = "balanceinprogress";
    public static final String  SYSTEMNAME        = "systemname";

    public static final String  COMPRESSED        = "compressed";
    public static final String  CPMOSTRECENT        = "cpmostrecent";
    public static final String  CPHFSCHECKED        = "cphfschecked";
    public static final String  PERSISTENTROOT    = "persistentroot";
    public static final String  PERSISTENTSTATS   = "persistentstats";
    public static final String  ISCATSERVER       = "iscatserver";
    /**
     * The constant spelled SYSTECREATETIME maps to 'systemcreatetime'; changing either side breaks
     * the read of systemcreatetime.
     */
    public static final String  SYSTECREATETIME    = "systemcreatetime";
    public static final String  SYSTEMCREATEADDR    = "systemcreateaddr";
    public static final String  USEDDR              = "useddr";

    /**
     * No attribute carries this key, so it stays 0 until setGsanConfigInfoId is called.
     */
    private long    gsanConfigInfoId;
	/**
	 * Integer settings, each filled by getIntegerValue; if the constructor returns early, they
	 * keep Java's default of 0.
	 */
	private int     indexsplitcount;
	private int     indexsplitspread;
	private int     indexelements;
	private int     maxdatastripe;
	private int     maxcompdatastripe;
	private int     maxrwatomdatastripe;
	private int     maxrwcompdatastripe;
	private int     maxdimparity;
	private int     maxlocalparity;
	private int     nearparity;
	private int     firstfarparity;
	private int     otherfarparity;
	private int     minstripestowrite;
	private int     masterdc;
	private int     disknocreate;
	private int     disknocp;
	private int     disknogc;
	private int     disknoflush;
	private int     diskwarning;
	private int     diskreadonly;
	private int     hfsport;

	private int     maxconn;
	private int     maxconninactive;
	private int     maxrequests;
	/**
	 * Flags filled by getBooleanValue, which alone decides what attribute text counts as true;
	 * they stay false when the constructor returns early.
	 */
	private boolean refcheck;
	private boolean failrefcheck;
	private boolean chunkhashcheck;
    private int     maxlogfiles;
    private int     maxlogsize;
    private boolean suspended;
    private int     balancemin;
    private int     balanceinprogress;
    /**
     * String settings stay null unless read or set; the constructor stores whatever getStringValue
     * returns, with no trimming here.
     */
    private String  systemname;
    private boolean compressed;
    private int     cpmostrecent;
    private int     cphfschecked;

	private String  persistentroot;
	private String  persistentstats;
	private boolean iscatserver;
	/**
	 * The only timestamp setting, and the only field read with the three-argument form of
	 * getTimestampValue.
	 */
	private Timestamp systemcreatetime;
	private String  systemcreateaddr;
	private boolean useddr;
	
	/**
	 * Leaves every field at its Java default of 0, false or null, for callers to fill through the
	 * setters.
	 */
	GsanConfigInfo() {
	}

	/**
	 * When root is null or its tag is not exactly 'gsanconfig', the constructor returns without an
	 * exception and the object keeps all defaults, so bad input looks like an empty configuration.
	 * Helper failures are logged and rethrown, and because they leave the constructor, no partly
	 * filled object reaches the caller.
	 */
	GsanConfigInfo(Element root) throws Exception {
		try {
			if (root == null)
				return;
			String tagname = root.getTagName();
			if (!tagname.equals(GSANCONFIG))
				return;

		        // Fields are read one at a time in this fixed order; if a helper throws, the
		        // attributes after it are never read.
		        this.indexsplitcount     = getIntegerValue(root, INDEXSPLITCOUNT);
		        this.indexsplitspread    = getIntegerValue(root, INDEXSPLITSPREAD);
		        this.indexelements       = getIntegerValue(root, INDEXELEMENTS);
		        this.maxdatastripe       = getIntegerValue(root, MAXDATASTRIPE);
		        this.maxcompdatastripe   = getIntegerValue(root, MAXCOMPDATASTRIPE);
		        this.maxrwatomdatastripe = getIntegerValue(root, MAXRWATOMDATASTRIPE);
		        this.maxrwcompdatastripe = getIntegerValue(root, MAXRWCOMPDATASTRIPE);
		        this.maxdimparity        = getIntegerValue(root, MAXDIMPARITY);
		        this.maxlocalparity      = getIntegerValue(root, MAXLOCALPARITY);
		        this.nearparity          = getIntegerValue(root, NEARPARITY);
		        this.firstfarparity      = getIntegerValue(root, FIRSTFARPARITY);
		        this.otherfarparity      = getIntegerValue(root, OTHERFARPARITY);
		        this.minstripestowrite   = getIntegerValue(root, MINSTRIPESTOWRITE);
		        this.masterdc            = getIntegerValue(root, MASTERDC);
		        this.disknocreate        = getIntegerValue(root, DISKNOCREATE);
		        this.disknocp            = getIntegerValue(root, DISKNOCP);
		        this.disknogc            = getIntegerValue(root, DISKNOGC);
		        this.disknoflush         = getIntegerValue(root, DISKNOFLUSH);
		        this.diskwarning         = getIntegerValue(root, DISKWARNING);
		        this.diskreadonly        = getIntegerValue(root, DISKREADONLY);
		        this.hfsport             = getIntegerValue(root, HFSPORT);
		        this.maxconn             = getIntegerValue(root, MAXCONN);
		        this.maxconninactive     = getIntegerValue(root, MAXCONNINACTIVE);
		        this.maxrequests         = getIntegerValue(root, MAXREQUESTS);
		        // Three check flags, each read independently; no rule here ties failrefcheck to
		        // refcheck.
		        this.refcheck            = getBooleanValue(root, REFCHECK);
		        this.failrefcheck        = getBooleanValue(root, FAILREFCHECK);
		        this.chunkhashcheck      = getBooleanValue(root, CHUNKHASHCHECK);
		        this.maxlogfiles         = getIntegerValue(root, MAXLOGFILES);
		        this.maxlogsize          = getIntegerValue(root, MAXLOGSIZE);
		        this.suspended           = getBooleanValue(root, SUSPENDED);
		        this.balancemin          = getIntegerValue(root, BALANCEMIN);
		        this.balanceinprogress   = getIntegerValue(root, BALANCEINPROGRESS);
		        // The system name, like the other strings, is stored as returned, so it may be
		        // null when the attribute yields none.
		        this.systemname        = getStringValue(root, SYSTEMNAME);
		        this.compressed        = getBooleanValue(root, COMPRESSED);
		        this.cpmostrecent      = getIntegerValue(root, CPMOSTRECENT);
		        this.cphfschecked      = getIntegerValue(root, CPHFSCHECKED);

		        this.persistentroot= getStringValue(root, PERSISTENTROOT);
		        this.persistentstats = getStringValue(root, PERSISTENTSTATS);
		        this.iscatserver = getBooleanValue(root, ISCATSERVER);

		        // The third argument is passed as null, and the helper's handling of it decides
		        // what a missing attribute gives for this field.
		        this.systemcreatetime = getTimestampValue(root, SYSTECREATETIME, null);
		        this.systemcreateaddr = getStringValue(root, SYSTEMCREATEADDR);
		        this.useddr = getBooleanValue(root, USEDDR);
		}
		catch (Exception e) {
			MCException.logException(e);
			throw e;
		}
	}

    /**
     * Each getter below returns the value from the constructor or the last setter, and no setter
     * checks ranges or keeps related fields in step.
     */
    public long getGsanConfigInfoId() {
        return gsanConfigInfoId;
    }

    public void setGsanConfigInfoId(long aGsanConfigInfoId) {
        gsanConfigInfoId = aGsanConfigInfoId;
    }

    /**
     * The two balance settings are independent ints; nothing here requires one to be below the
     * other.
     */
    public int getBalanceinprogress() {
        return balanceinprogress;
    }

    public void setBalanceinprogress( int aBalanceinprogress ) {
        balanceinprogress = aBalanceinprogress;
    }

    public int getBalancemin() {
        return balancemin;
    }

    public void setBalancemin( int aBalancemin ) {
        balancemin = aBalancemin;
    }

    /**
     * Boolean getters here use the get prefix instead of is, so callers look them up as
     * getChunkhashcheck and the like.
     */
    public boolean getChunkhashcheck() {
        return chunkhashcheck;
    }

    public void setChunkhashcheck(boolean aChunkhashcheck) {
        chunkhashcheck = aChunkhashcheck;
    }

    public boolean getCompressed() {
        return compressed;
    }

    public void setCompressed( boolean aCompressed ) {
        compressed = aCompressed;
    }

    /**
     * cphfschecked and cpmostrecent are plain ints read from their own attributes; no relation
     * between them is enforced.
     */
    public int getCphfschecked() {
        return cphfschecked;
    }

    public void setCphfschecked( int aCphfschecked ) {
      cphfschecked = aCphfschecked;
    }

    public int getCpmostrecent() {
        return cpmostrecent;
    }

    public void setCpmostrecent( int aCpmostrecent ) {
      cpmostrecent = aCpmostrecent;
    }

    /**
     * The six disk settings (nocreate, nocp, nogc, noflush, warning, readonly) are independent
     * ints; nothing here checks any order among them.
     */
    public int getDisknocp() {
        return disknocp;
    }

    public void setDisknocp( int aDisknocp ) {
        disknocp = aDisknocp;
    }

    public int getDisknocreate() {
        return disknocreate;
    }

    public void setDisknocreate( int aDisknocreate ) {
        disknocreate = aDisknocreate;
    }

    public int getDisknoflush() {
        return disknoflush;
    }

    public void setDisknoflush( int aDisknoflush ) {
        disknoflush = aDisknoflush;
    }

    public int getDisknogc() {
        return disknogc;
    }

    public void setDisknogc( int aDisknogc ) {
        disknogc = aDisknogc;
    }

    public int getDiskreadonly() {
        return diskreadonly;
    }

    public void setDiskreadonly( int aDiskreadonly ) {
        diskreadonly = aDiskreadonly;
    }

    public int getDiskwarning() {
        return diskwarning;
    }

    public void setDiskwarning( int aDiskwarning) {
        diskwarning = aDiskwarning;
    }

    public boolean getFailrefcheck() {
        return failrefcheck;
    }

    public void setFailrefcheck(boolean aFailrefcheck) {
        failrefcheck = aFailrefcheck;
    }

    /**
     * The parity settings (near, first far, other far, max dimension, max local) are stored as
     * read, with no cross-checks.
     */
    public int getFirstfarparity() {
        return firstfarparity;
    }

    public void setFirstfarparity( int aFirstfarparity ) {
        firstfarparity = aFirstfarparity;
    }

    public int getIndexelements() {
        return indexelements;
    }

    public void setIndexelements( int aIndexelements ) {
        indexelements = aIndexelements;
    }

    /**
     * The index split and element settings are separate ints that accept zero or negative values
     * here.
     */
    public int getIndexsplitcount() {
        return indexsplitcount;
    }

    public void setIndexsplitcount( int aIndexsplitcount ) {
        indexsplitcount = aIndexsplitcount;
    }

    public int getIndexsplitspread() {
        return indexsplitspread;
    }

    public void setIndexsplitspread( int aIndexsplitspread ) {
        indexsplitspread = aIndexsplitspread;
    }

    public boolean getIscatserver() {
        return iscatserver;
    }

    public void setIscatserver(boolean aIscatserver) {
        iscatserver = aIscatserver;
    }

    /**
     * Stored as an int read from the 'masterdc' attribute, with no range check.
     */
    public int getMasterdc() {
        return masterdc;
    }

    public void setMasterdc(int aMasterdc) {
        masterdc = aMasterdc;
    }

    public int getMaxcompdatastripe() {
        return maxcompdatastripe;
    }

    public void setMaxcompdatastripe(int aMaxcompdatastripe) {
        maxcompdatastripe = aMaxcompdatastripe;
    }

    /**
     * maxconn and maxconninactive are separate values, and no check keeps either one within the
     * other.
     */
    public int getMaxconn() {
        return maxconn;
    }

    public void setMaxconn(int aMaxconn) {
        maxconn = aMaxconn;
    }

    public int getMaxconninactive() {
        return maxconninactive;
    }

    public void setMaxconninactive(int aMaxconninactive) {
        maxconninactive = aMaxconninactive;
    }

    public int getMaxdatastripe() {
        return maxdatastripe;
    }

    public void setMaxdatastripe(int aMaxdatastripe) {
        maxdatastripe = aMaxdatastripe;
    }

    public int getMaxdimparity() {
        return maxdimparity;
    }

    public void setMaxdimparity(int aMaxdimparity) {
        maxdimparity = aMaxdimparity;
    }

    public int getMaxlocalparity() {
        return maxlocalparity;
    }

    public void setMaxlocalparity(int aMaxlocalparity) {
        maxlocalparity = aMaxlocalparity;
    }

    /**
     * Log file count and log size are independent ints; any limit they imply is applied elsewhere,
     * not here.
     */
    public int getMaxlogfiles() {
        return maxlogfiles;
    }

    public void setMaxlogfiles(int aMaxlogfiles) {
        maxlogfiles = aMaxlogfiles;
    }

    public int getMaxlogsize() {
        return maxlogsize;
    }

    public void setMaxlogsize(int aMaxlogsize) {
        maxlogsize = aMaxlogsize;
    }

    public int getMaxrequests() {
        return maxrequests;
    }

    public void setMaxrequests(int aMaxrequests) {
        maxrequests = aMaxrequests;
    }

    public int getMaxrwatomdatastripe() {
        return maxrwatomdatastripe;
    }

    public void setMaxrwatomdatastripe(int aMaxrwatomdatastripe) {
        maxrwatomdatastripe = aMaxrwatomdatastripe;
    }

    public int getMaxrwcompdatastripe() {
        return maxrwcompdatastripe;
    }

    public void setMaxrwcompdatastripe(int aMaxrwcompdatastripe) {
        maxrwcompdatastripe = aMaxrwcompdatastripe;
    }

    public int getMinstripestowrite() {
        return minstripestowrite;
    }

    public void setMinstripestowrite(int aMinstripestowrite) {
        minstripestowrite = aMinstripestowrite;
    }

    public int getNearparity() {
        return nearparity;
    }

    public void setNearparity(int aNearparity) {
        nearparity = aNearparity;
    }

    public int getOtherfarparity() {
        return otherfarparity;
    }

    public void setOtherfarparity(int aOtherfarparity) {
        otherfarparity = aOtherfarparity;
    }

    /**
     * Accepts any string, null included, and keeps it as given.
     */
    public String getPersistentroot() {
        return persistentroot;
    }

    public void setPersistentroot(String aPersistentroot) {
        persistentroot = aPersistentroot;
    }

    public String getPersistentstats() {
        return persistentstats;
    }

    public void setPersistentstats(String aPersistentstats) {
        persistentstats = aPersistentstats;
    }

    public boolean getRefcheck() {
        return refcheck;
    }

    public void setRefcheck(boolean aRefcheck) {
        refcheck = aRefcheck;
    }

    public boolean getSuspended() {
        return suspended;
    }

    public void setSuspended(boolean aSuspended) {
        suspended = aSuspended;
    }

    /**
     * Stored exactly as read or set; no format check applies to this string.
     */
    public String getSystemcreateaddr() {
        return systemcreateaddr;
    }

    public void setSystemcreateaddr(String aSystemcreateaddr) {
    	systemcreateaddr = aSystemcreateaddr;
    }

    public boolean getUseddr() {
        return useddr;
    }

    public void setUseddr(boolean aUseddr) {
    	useddr = aUseddr;
    }

    /**
     * Returns the stored Timestamp object itself, and setSystemcreatetime keeps the caller's
     * instance, so changing that object changes this configuration too.
     */
    public Timestamp getSystemcreatetime() {
        return systemcreatetime;
    }

    public void setSystemcreatetime(Timestamp aSystemcreatetime) {
    	systemcreatetime = aSystemcreatetime;
    }

    /**
     * May return null when the element had no systemname attribute or the constructor returned
     * early.
     */
    public String getSystemname() {
        return systemname;
    }

    public void setSystemname(String aSystemname) {
        systemname = aSystemname;
    }

    /**
     * Holds the int read from the 'hfsport' attribute; no range check is applied here.
     */
    public int getHfsport() {
        return hfsport;
    }

    public void setHfsport(int aHfsport) {
        hfsport = aHfsport;
    }
}
