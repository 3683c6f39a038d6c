/*
 * Holds the expiration choices for retiring a client in one lazily created shared instance, with
 * one set of flags for the primary copy and another for the replica. Each setter sets its own flag
 * and gives the other flags the opposite value, so passing true leaves exactly one option
 * selected. getExpiration and getExpirationReplica turn the selected flag into a Date, and
 * useExpirationReplica decides whether the replica date applies at all.
 */
package com.fendalio.mc.gui.console.users;

import java.util.Date;

/**
 * Singleton holding the expiration choices for retiring a client.
 */
public class RetireClientBean {

	/**
	 * Created on the first getInstance call; after that every caller shares the same choices until
	 * reset or resetReplica is called.
	 */
	private static RetireClientBean instance = null;

	private boolean neverExpire = false;
	private boolean resetExpiration = false;
	private boolean useCurrentExpiration = true;
	private boolean removeSnapups = false;

	private Date newExpirationDate = new Date();

	private boolean neverExpireReplica = false;
	private boolean resetExpirationReplica = false;
	private boolean useCurrentExpirationReplica = true;

	private Date newExpirationDateReplica = new Date();

	private boolean remoteBackupsOptionsAvailable = false;

	private RetireClientBean() {
	}

	public static RetireClientBean getInstance() {

		if (null == instance) {
			instance = new RetireClientBean();
		}

		return instance;
	}

	/**
	 * Restores only the primary choices; the replica flags and remoteBackupsOptionsAvailable keep
	 * their values.
	 */
	public void reset() {
		neverExpire = false;
		resetExpiration = false;
		useCurrentExpiration = true;

		newExpirationDate = new Date();

		removeSnapups = false;
	}

	/**
	 * Passing false sets the other three flags to true. For example, setNeverExpire(false) sets
	 * resetExpiration, useCurrentExpiration and removeSnapups to true, and getExpiration then
	 * returns newExpirationDate because resetExpiration is checked first.
	 */
	public void setUseCurrentExpiration(boolean useCurrentExpiration) {
		this.resetExpiration = !useCurrentExpiration;
		this.neverExpire = !useCurrentExpiration;
		this.useCurrentExpiration = useCurrentExpiration;
		this.removeSnapups = !useCurrentExpiration;
	}

	public void setNeverExpire(boolean neverExpire) {
		this.resetExpiration = !neverExpire;
		this.neverExpire = neverExpire;
		this.useCurrentExpiration = !neverExpire;
		this.removeSnapups = !neverExpire;
	}

	public void setResetExpiration(boolean resetExpiration) {
		this.resetExpiration = resetExpiration;
		this.neverExpire = !resetExpiration;
		this.useCurrentExpiration = !resetExpiration;
		this.removeSnapups = !resetExpiration;
	}

	public void setRemoveSnapups(boolean removeSnapups) {
		this.resetExpiration=!removeSnapups;
		this.neverExpire = !removeSnapups;
		this.useCurrentExpiration = !removeSnapups;
		this.removeSnapups = removeSnapups;
	}

	public boolean isUseCurrentExpiration() {
		return useCurrentExpiration;
	}

	public boolean isNeverExpire() {
		return neverExpire;
	}

	public boolean isResetExpiration() {
		return resetExpiration;
	}

	public boolean isRemoveSnapups() {
		return removeSnapups;
	}

	public void setNewExpiration(Date newExpiration) {
		this.newExpirationDate = newExpiration;
	}

	public Date getNewExpiration() {
		return newExpirationDate;
	}

	/**
	 * The first true flag wins, in the order reset, never expire, use current, remove. Never
	 * expire is encoded as Date(0), keeping the current expiration as null, and remove as the
	 * current time.
	 */
	public Date getExpiration() {
		Date expirationDate = null;

		if (resetExpiration) {
			expirationDate = newExpirationDate;
		} else if (neverExpire) {
			expirationDate = new Date(0);
		} else if (useCurrentExpiration) {
			expirationDate = null;
		} else if (removeSnapups) {
			expirationDate = new Date();
		} else {
			expirationDate = new Date(0);
		}

		return expirationDate;
	}

	public void resetReplica() {
		neverExpireReplica = false;
		resetExpirationReplica = false;
		useCurrentExpirationReplica = true;

		newExpirationDateReplica = new Date();
	}

	/**
	 * The replica options follow the same rule as the primary ones but have no remove choice, so
	 * only three flags are kept in step.
	 */
	public void setUseCurrentExpirationReplica(boolean useCurrentExpirationReplica) {
		this.resetExpirationReplica = !useCurrentExpirationReplica;
		this.neverExpireReplica = !useCurrentExpirationReplica;
		this.useCurrentExpirationReplica = useCurrentExpirationReplica;
	}

	public void setNeverExpireReplica(boolean neverExpireReplica) {
		this.resetExpirationReplica = !neverExpireReplica;
		this.neverExpireReplica = neverExpireReplica;
		this.useCurrentExpirationReplica = !neverExpireReplica;
	}

	public void setResetExpirationReplica(boolean resetExpirationReplica) {
		this.resetExpirationReplica = resetExpirationReplica;
		this.neverExpireReplica = !resetExpirationReplica;
		this.useCurrentExpirationReplica = !resetExpirationReplica;
	}

	public boolean isUseCurrentExpirationReplica() {
		return useCurrentExpirationReplica;
	}

	public boolean isNeverExpireReplica() {
		return neverExpireReplica;
	}

	public boolean isResetExpirationReplica() {
		return resetExpirationReplica;
	}

	public void setNewExpirationReplica(Date newExpirationReplica) {
		this.newExpirationDateReplica = newExpirationReplica;
	}

	public Date getNewExpirationReplica() {
		return newExpirationDateReplica;
	}

	/**
	 * Uses the same order and encoding as getExpiration: the new replica date, then Date(0) for
	 * never expire, then null for keeping the current expiration.
	 */
	public Date getExpirationReplica() {
		Date expirationDate = null;

		if (resetExpirationReplica) {
			expirationDate = newExpirationDateReplica;
		} else if (neverExpireReplica) {
			expirationDate = new Date(0);
		} else if (useCurrentExpirationReplica) {
			expirationDate = null;
		} else {
			expirationDate = new Date(0);
		}

		return expirationDate;
	}

	/**
	 * Always false while remote backup options are unavailable; otherwise true only when the reset
	 * or never-expire replica choice is selected.
	 */
	public boolean useExpirationReplica() {
		if (!remoteBackupsOptionsAvailable) {
			return false;
		}
		if (resetExpirationReplica) {
			return true;
		} else if (neverExpireReplica) {
			return true;
		} else if (useCurrentExpirationReplica) {
			return false;
		} else {
			return false;
		}
	}

	public boolean isRemoteBackupsOptionsAvailable() {
		return remoteBackupsOptionsAvailable;
	}

	public void setRemoteBackupsOptionsAvailable(boolean remoteBackupsOptionsAvailable) {
		this.remoteBackupsOptionsAvailable = remoteBackupsOptionsAvailable;
	}

}
