/*
 * Reads ConnectEMC connection records from a file whose path comes from Java system preferences,
 * caches them in memory, and lets callers read or replace the Email, FTP, HTTPS and
 * customer-notification settings for a named notification. The getters scan the cached list and
 * copy the first matching record into an EmaEmailData, EmaFTPData or EmaHTTPSData object, turning
 * numbers into strings. Each setter loads the list on first use, updates matching records in place
 * or appends a new one, and then writes the whole list back through updateConfigFile. The
 * transport setters also drop records of other transport types that share the notification, while
 * the customer setter drops customer records with any other notification. The file is read only
 * while the cache is null, so after one successful read every later call works on the cached copy,
 * including changes the setters have made.
 */
package com.fendalio.mc.event;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.util.MCException;
import com.emc.ema.EmaApiConnectConfig;
import com.emc.ema.EmaApiConnectionRecord;
import com.emc.ema.EmaApiCustomerNotificationConfig;
import com.emc.ema.EmaApiDialConfig;
import com.emc.ema.EmaApiEmailConfig;
import com.emc.ema.EmaApiFTPConfig;
import com.emc.ema.EmaApiFTPSConfig;
import com.emc.ema.EmaApiHTTPConfig;
import com.emc.ema.EmaApiHTTPSConfig;
import com.emc.ema.EmaApiLogType;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

/**
 * Manages configuration file of connectEMC, Email, FTP, and HTTPS
 * information.
 */
public class EmaConfig {

	private static Logger log = Logger.getLogger(EmaConfig.class.getName());
	/**
	 * Created on the first read and then reused; besides reading the file it supplies the
	 * isEmailRecord, isFTPRecord and other type checks that the setters and getters use. Writing
	 * does not go through it, because updateConfigFile builds a fresh EmaApiConnectConfig.
	 */
	private EmaApiConnectConfig configFile = null;
	/**
	 * In-memory copy of the file's connection records, null until a read succeeds. Setters change
	 * it in place (replace, remove, append) before writing it out, and getters read it without
	 * going back to the file. Every reader casts each element to EmaApiConnectionRecord, so
	 * anything stored in it must be castable to that type.
	 */
	private List<Object> configList = null;

	/**
	 * Path of the system-preferences node that getConnectEMCConfigFilename looks in for the
	 * configuration file location.
	 */
	public static final String EVENT_KEY_PATH = "com/fendalio/mc/event";

	public void EmaConfig() {
	}

	/**
	 * Gets the ConnectEMC configuration file entries
	 */
	private void getConfigList() {
		// read configuration file into list
		EmaApiLogType logEma = new EmaApiLogType();
		try {
			if (configFile == null) {
				configFile = new EmaApiConnectConfig();
			}

			// The path is looked up again on every read, so a changed preference takes effect on
			// the next load.
			int rc = configFile.read(getConnectEMCConfigFilename(), logEma);
			// A return code of 0 means success; on any other code configList keeps its old value,
			// so a later call that still finds it null tries the read again.
			if (rc == 0) {
				log.fine("Read config file successfully.");
				// The cache now holds the records in file order, and the setters keep that order
				// when they write back.
				configList = configFile.getConnectionConfigRecords();
			}

		} catch (Exception ex) {
			// Exceptions are only logged, so configList stays as it was (null on a first call) and
			// each caller's own null handling decides what happens next.
			MCException.logException(ex);
		}

	}

	/**
	 * Updates Email transport configuration information
	 * 
	 * @param data
	 *            Email transport settings; its notification selects the
	 *            record to update
	 */
	public void setTransportConfig(EmaEmailData data) {
		// The notification string is the key: any Email record whose notification equals it
		// (ignoring case) is updated, and records of the other listed transport types that share
		// it are removed.
		String notification = data.getNotification();
		// Loads the file only on first use; if the read fails, configList stays null and the
		// search below is skipped.
		if (this.configList == null) {
			getConfigList();
		}

		boolean foundRecord = false;

		try {
			if (this.configList != null) {

				// search configuration data for ConnectEMC records
				for (int cnt = configList.size() - 1; cnt >= 0; cnt--) {
					// The scan runs from the last index down because the remove helpers delete
					// entry cnt, and a deletion shifts only entries that were already visited.
					// Example: with [Email primary, FTP primary, HTTPS failover] and notification
					// primary, index 2 is kept, index 1 is removed to leave [Email primary, HTTPS
					// failover], and index 0 is then updated in place.
					EmaApiConnectionRecord record = (EmaApiConnectionRecord) configList
							.get(cnt);
					// Null entries are passed over and stay in the list, so they are also handed
					// to addConnectionRecord when the file is written.
					if (record != null) {
						if (this.configFile.isEmailRecord(record)) {
							EmaApiEmailConfig config = new EmaApiEmailConfig(
									record);
							// Matching ignores case, and the loop does not stop at a match, so
							// every Email record with this notification is updated.
							if (config.getNotification().equalsIgnoreCase(
									notification)) {

								foundRecord = true;
								config.setEmailServer(data.getEmailServer());

								config.setEmailAddress(data.getEmailAddress());
								config.setEmailSender(data.getEmailSender());
								// Retries and timeout arrive as decimal strings;
								// stringToBigInteger throws on an empty, null or non-numeric
								// value; updateConfigFile is never reached, so nothing is written,
								// and the catch logs it and throws it on as a ServiceException.
								config.setRetries(this
										.stringToBigInteger(data.getRetries()));
								config.setTimeout(this
										.stringToBigInteger(data.getTimeout()));
								config.setDescription(data.getDescription());
								config.setIPProtocol(data.getIPProtocol());
								config.setEmailSubject(data.getEmailSubject());
								config.setBsafeEncrypt(data.getBsafeEncrypt());

								// replace list entry with new entry
								configList.set(cnt, config);
							}
						} else if (configFile.isFTPRecord(record)) {
							// Records of another transport type with the same notification are
							// removed, so after the write this notification is served only by
							// Email. Records that none of these checks recognise are left alone.
							removeFTPRecord(notification, record, cnt);
						} else if (configFile.isHTTPSRecord(record)) {
							removeHTTPSRecord(notification, record, cnt);
						} else if (configFile.isFTPSRecord(record)) {
							removeFTPSRecord(notification, record, cnt);
						} else if (configFile.isHTTPRecord(record)) {
							removeHTTPRecord(notification, record, cnt);
						} else if (configFile.isDialRecord(record)) {
							removeDialRecord(notification, record, cnt);
						}
					}
				}
			}

			// With no matching Email record a new one is appended, which also happens when the
			// file does not exist yet and configList is null.
			if (!foundRecord) {
				// Built from scratch with the same fields as the update branch, plus the
				// notification itself.
				EmaApiEmailConfig config = new EmaApiEmailConfig();

				config.setNotification(notification);
				config.setEmailServer(data.getEmailServer());
				config.setEmailAddress(data.getEmailAddress());
				config.setEmailSender(data.getEmailSender());
				config.setRetries(this.stringToBigInteger(data.getRetries()));
				config.setTimeout(this.stringToBigInteger(data.getTimeout()));
				config.setDescription(data.getDescription());
				config.setIPProtocol(data.getIPProtocol());
				config.setEmailSubject(data.getEmailSubject());
				config.setBsafeEncrypt(data.getBsafeEncrypt());

				// configList can only be null here when the initial read did not succeed.
				if (this.configList == null) {
					// If the file exists but could not be read, the method returns without writing
					// and without an exception, so an unreadable existing file is never replaced
					// by a list holding only this record.
					if (new File(getConnectEMCConfigFilename()).exists()) {
						return;
					}
					this.configList = new ArrayList<Object>();
				}
				// Adding at size() appends, so the new record is written after all existing ones.
				configList.add(configList.size(), config);
			}
			// Writes the whole cached list, not only the changed record; write failures are logged
			// inside updateConfigFile and do not reach the catch below.
			updateConfigFile();

		} catch (Exception ex) {
			// By the time a parse failure lands here, removals and updates made earlier in the
			// scan are already in the cached list and are not undone, even though the file is not
			// written.
			MCException.logException(ex);
			throw new ServiceException("Cannot save the ConnectEMC configuration", ex);
		}
	}

	/**
	 * Gets the FTP configuration details of the specified notification type
	 * 
	 * @param notification
	 *            FTP notification type
	 * @return Object containing configuration information for the specified
	 *         notification type
	 */
	public EmaFTPData getFTPTransportConfig(String notification) {
		// Stays null when no FTP record has this notification.
		EmaFTPData data = null;

		// get the configuration file
		if (configList == null) {
			getConfigList();
		}

		try {
			// If configList is still null after a failed read, size() throws NullPointerException;
			// the catch logs it and null is returned.
			log.fine("Number of connnection records [" + configList.size()
					+ "]");

			// Scans forward and breaks at the first FTP record whose notification matches,
			// ignoring case.
			for (int cnt = 0; cnt < configList.size(); cnt++) {

				EmaApiConnectionRecord record = (EmaApiConnectionRecord) configList
						.get(cnt);
				if (record != null) {
					if (configFile.isFTPRecord(record)) {

						log.fine(Integer.toString(cnt) + " Config:<FTP>");
						EmaApiFTPConfig config = new EmaApiFTPConfig(record);

						String n = config.getNotification();
						if (n.equalsIgnoreCase(notification)) {
							// store the configuration details in the return
							log.fine("Notification: " + n);

							// From here on, an exception still returns this partly filled object,
							// because the catch only logs it before the return.
							data = new EmaFTPData();
							data.setNotification(n);
							data.setIPAddress(config.getIPAddress());
							data.setUserName(config.getUserName());
							data.setPassword(config.getPassword());
							// Retries and timeout come back as decimal strings through
							// numberToString, for example 3 gives "3".
							data.setRetries(this.numberToString(config
									.getRetries()));
							data.setTimeout(this.numberToString(config
									.getTimeout()));
							data.setDescription(config.getDescription());
							data.setIPProtocol(config.getIPProtocol());
							data.setFEPFolder(config.getFEPFolder());
							// The port is turned into a plain int string, for example 21 gives
							// "21"; a null port makes intValue throw, leaving the remaining fields
							// unset.
							data.setFTPPort(Integer.toString(config
									.getFTPPort().intValue()));
							data.setMode(config.getMode());

							break;
						}
					}
				}
			}
		} catch (Exception ex) {
			MCException.logException(ex);
		}

		return data;
	}

	/**
	 * Updates FTP transport configuration information
	 * 
	 * @param data
	 *            FTP transport settings; its notification selects the record
	 *            to update
	 */
	public void setTransportConfig(EmaFTPData data) {
		String notification = data.getNotification();

		if (this.configList == null) {
			getConfigList();
		}

		boolean foundRecord = false;

		try {
			if (this.configList != null) {

				// search configuration data for ConnectEMC records
				for (int cnt = this.configList.size() - 1; cnt >= 0; cnt--) {
					// Same downward scan as the Email setter: FTP records with this notification
					// are updated, and records of the other listed transport types that share it
					// are removed without skipping entries.
					EmaApiConnectionRecord record = (EmaApiConnectionRecord) this.configList
							.get(cnt);
					if (record != null) {
						if (configFile.isFTPRecord(record)) {

							log.fine(Integer.toString(cnt) + " Config:<FTP>");
							EmaApiFTPConfig config = new EmaApiFTPConfig(record);
							// The loop does not break, so every FTP record with this notification
							// is updated.
							if (config.getNotification().equalsIgnoreCase(
									notification)) {

								foundRecord = true;
								config.setIPAddress(data.getIPAddress());
								config.setUserName(data.getUserName());
								config.setPassword(data.getPassword());

								config.setRetries(this
										.stringToBigInteger(data.getRetries()));
								config.setTimeout(this
										.stringToBigInteger(data.getTimeout()));
								config.setDescription(data.getDescription());
								config.setIPProtocol(data.getIPProtocol());
								config.setFEPFolder(data.getFEPFolder());
								// Integer.valueOf throws NumberFormatException on a non-numeric
								// port string; the file is not written, and the catch logs it and
								// throws it on as a ServiceException.
								config.setFTPPort(Integer.valueOf(data
										.getFTPPort()));
								config.setMode(data.getMode());
								config.setBsafeEncrypt(data.getBsafeEncrypt());

								// replace list entry with new entry
								this.configList.set(cnt, config);
							}
						} else if (configFile.isEmailRecord(record)) {
							// Email records sharing the notification are dropped, so only FTP
							// remains for it.
							removeEmailRecord(notification, record, cnt);
						} else if (configFile.isHTTPSRecord(record)) {
							removeHTTPSRecord(notification, record, cnt);
						} else if (configFile.isFTPSRecord(record)) {
							removeFTPSRecord(notification, record, cnt);
						} else if (configFile.isHTTPRecord(record)) {
							removeHTTPRecord(notification, record, cnt);
						} else if (configFile.isDialRecord(record)) {
							removeDialRecord(notification, record, cnt);
						}
					}
				}
			}

			if (!foundRecord) {
				// Appended at the end when no FTP record matched; the port string is parsed
				// exactly as in the update branch.
				EmaApiFTPConfig config = new EmaApiFTPConfig();
				config.setNotification(notification);
				config.setIPAddress(data.getIPAddress());
				config.setUserName(data.getUserName());
				config.setPassword(data.getPassword());
				config.setRetries(this.stringToBigInteger(data.getRetries()));
				config.setTimeout(this.stringToBigInteger(data.getTimeout()));
				config.setDescription(data.getDescription());
				config.setIPProtocol(data.getIPProtocol());
				config.setFEPFolder(data.getFEPFolder());
				config.setFTPPort(Integer.valueOf(data.getFTPPort()));
				config.setMode(data.getMode());
				config.setBsafeEncrypt(data.getBsafeEncrypt());

				// When the file exists but could not be read, the method returns without writing
				// or throwing.
				if (this.configList == null) {
					if (new File(getConnectEMCConfigFilename()).exists()) {
						return;
					}
					this.configList = new ArrayList<Object>();
				}
				this.configList.add(this.configList.size(), config);
			}
			// Writes the full list; write errors stay inside updateConfigFile.
			updateConfigFile();

		} catch (Exception ex) {
			// Parse and record errors arrive here after any earlier removals in the cached list,
			// which are not rolled back.
			MCException.logException(ex);
			throw new ServiceException("Cannot save the ConnectEMC configuration", ex);
		}
	}

	/**
	 * Gets the HTTPS configuration details of the specified notification type
	 * 
	 * @param notification
	 *            HTTPS notification type
	 * @return Object containing configuration information for the specified
	 *         notification type
	 */

	public EmaHTTPSData getHTTPSTransportConfig(String notification) {
		// Null unless an HTTPS record with a matching notification is found.
		EmaHTTPSData data = null;

		// get the configuration file
		if (configList == null) {
			getConfigList();
		}

		try {
			// A null list after a failed read makes size() throw; the catch logs it and null is
			// returned.
			log.fine("Number of connnection records [" + configList.size()
					+ "]");

			// The first matching HTTPS record wins, and the break ends the scan.
			for (int cnt = 0; cnt < configList.size(); cnt++) {

				EmaApiConnectionRecord record = (EmaApiConnectionRecord) configList
						.get(cnt);
				if (record != null) {
					if (configFile.isHTTPSRecord(record)) {

						log.fine(Integer.toString(cnt) + " Config:<HTTPS>");
						EmaApiHTTPSConfig config = new EmaApiHTTPSConfig(record);

						String n = config.getNotification();
						if (n.equalsIgnoreCase(notification)) {
							// store the configuration details in the return
							// variable
							log.fine("Notification: " + n);

							// An exception after this point still returns the partly filled
							// object.
							data = new EmaHTTPSData();

							data.setNotification(n);
							data.setURL(config.getURL());
							// Numbers are converted with numberToString, so a null retries or
							// timeout value becomes the text "null".
							data.setRetries(this.numberToString(config
									.getRetries()));
							data.setTimeout(this.numberToString(config
									.getTimeout()));
							data.setDescription(config.getDescription());
							data.setIPProtocol(config.getIPProtocol());

							data.setPrivateKeyPassPhrase(config
									.getPrivateKeyPassPhrase());
							data.setPrivateKeyFile(config.getPrivateKeyFile());
							data.setClientCertificate(config
									.getClientCertificate());
							data.setServerCABundle(config.getServerCABundle());
							data.setVerifyServerName(config
									.getVerifyServerName());
							break;
						}
					}
				}
			}
		} catch (Exception ex) {
			MCException.logException(ex);
		}

		return data;
	}

	/**
	 * Updates HTTPS transport configuration information
	 * 
	 * @param data
	 *            HTTPS transport settings; its notification selects the record
	 *            to update
	 */
	public void setTransportConfig(EmaHTTPSData data) {
		String notification = data.getNotification();

		if (this.configList == null) {
			getConfigList();
		}

		boolean foundRecord = false;

		try {
			if (this.configList != null) {

				// search configuration data for ConnectEMC records
				for (int cnt = this.configList.size() - 1; cnt >= 0; cnt--) {
					// Downward scan for the same reason as in the other setters: removals at cnt
					// only shift entries already visited.
					EmaApiConnectionRecord record = (EmaApiConnectionRecord) this.configList
							.get(cnt);
					if (record != null) {
						if (this.configFile.isHTTPSRecord(record)) {

							log.fine(Integer.toString(cnt) + " Config:<HTTPS>");
							EmaApiHTTPSConfig config = new EmaApiHTTPSConfig(
									record);
							String n = config.getNotification();
							// Every HTTPS record whose notification equals this one (ignoring
							// case) is updated, because the loop does not break.
							if (n.equalsIgnoreCase(notification)) {
								foundRecord = true;
								config.setURL(data.getURL());
								config.setRetries(this.stringToBigInteger(data
										.getRetries()));
								config.setTimeout(this.stringToBigInteger(data
										.getTimeout()));
								config.setDescription(data.getDescription());
								config.setIPProtocol(data.getIPProtocol());
								config.setPrivateKeyPassPhrase(data
										.getPrivateKeyPassPhrase());
								config.setPrivateKeyFile(data
										.getPrivateKeyFile());
								config.setClientCertificate(data
										.getClientCertificate());
								config.setServerCABundle(data
										.getServerCABundle());
								config.setVerifyServerName(data
										.getVerifyServerName());
								config.setBsafeEncrypt(data.getBsafeEncrypt());

								// replace list entry with new entry
								this.configList.set(cnt, config);
							}
						} else if (this.configFile.isEmailRecord(record)) {
							// Records of the other listed transport types with this notification
							// are removed, so HTTPS alone serves it after the write.
							removeEmailRecord(notification, record, cnt);
						} else if (this.configFile.isFTPRecord(record)) {
							removeFTPRecord(notification, record, cnt);
						} else if (this.configFile.isFTPSRecord(record)) {
							removeFTPSRecord(notification, record, cnt);
						} else if (this.configFile.isHTTPRecord(record)) {
							removeHTTPRecord(notification, record, cnt);
						} else if (this.configFile.isDialRecord(record)) {
							removeDialRecord(notification, record, cnt);
						}
					}
				}
			}

			if (!foundRecord) {
				// Appended when no HTTPS record matched, with the same fields as the update branch
				// plus the notification.
				EmaApiHTTPSConfig config = new EmaApiHTTPSConfig();
				config.setNotification(notification);
				config.setURL(data.getURL());
				config.setRetries(this.stringToBigInteger(data.getRetries()));
				config.setTimeout(this.stringToBigInteger(data.getTimeout()));
				config.setDescription(data.getDescription());
				config.setIPProtocol(data.getIPProtocol());
				config.setPrivateKeyPassPhrase(data.getPrivateKeyPassPhrase());
				config.setPrivateKeyFile(data.getPrivateKeyFile());
				config.setClientCertificate(data.getClientCertificate());
				config.setServerCABundle(data.getServerCABundle());
				config.setVerifyServerName(data.getVerifyServerName());
				config.setBsafeEncrypt(data.getBsafeEncrypt());

				// An existing but unreadable file makes the method return without writing
				// anything.
				if (this.configList == null) {
					if (new File(getConnectEMCConfigFilename()).exists()) {
						return;
					}
					this.configList = new ArrayList<Object>();
				}
				this.configList.add(this.configList.size(), config);
			}
			// Writes the full list back; failures there are logged, not thrown.
			updateConfigFile();

		} catch (Exception ex) {
			// Changes already made to the cached list stay there when this is thrown.
			MCException.logException(ex);
			throw new ServiceException("Cannot save the ConnectEMC configuration", ex);
		}
	}

	/**
	 * Updates Customer Email transport configuration information; customer
	 * notification records of other notification types are removed
	 * 
	 * @param data
	 *            Email transport settings; its notification selects the record
	 *            to update
	 */
	public void setCustomerNotificationTransportConfig(EmaEmailData data) {
		String notification = data.getNotification();
		if (this.configList == null) {
			getConfigList();
		}

		boolean foundRecord = false;

		try {
			if (this.configList != null) {

				// search configuration data for ConnectEMC records
				for (int cnt = this.configList.size() - 1; cnt >= 0; cnt--) {
					EmaApiConnectionRecord record = (EmaApiConnectionRecord) this.configList
							.get(cnt);

					// Only customer-notification records are examined; Email, FTP, HTTPS and other
					// records are neither changed nor removed here.
					if ((record != null)
							&& (configFile
									.isCustomerNotificationRecord(record))) {
						log.fine(Integer.toString(cnt)
								+ " Config:<CustomerNotification>");
						EmaApiCustomerNotificationConfig config = new EmaApiCustomerNotificationConfig(
								record);

						// The matching record is updated in place, and any customer record with a
						// different notification goes to removeOtherCustomerRecord, which removes
						// it. Example: with customer records A and B and notification B, A is
						// removed and B is updated, so only customer records with this
						// notification remain.
						if (config.getNotification().equalsIgnoreCase(
								notification)) {
							foundRecord = true;
							config.setEmailServer(data.getEmailServer());

							config.setEmailAddress(data.getEmailAddress());
							config.setEmailSender(data.getEmailSender());
							config.setRetries(this.stringToBigInteger(data
									.getRetries()));
							config.setTimeout(this.stringToBigInteger(data
									.getTimeout()));
							config.setDescription(data.getDescription());
							config.setIPProtocol(data.getIPProtocol());
							config.setEmailSubject(data.getEmailSubject());
							config.setBsafeEncrypt(data.getBsafeEncrypt());
							config.setEmailFormat(data.getEmailFormat());
							config.setIncludeCallHomeData(data
									.getIncludeCallHomeData());

							// replace list entry with new entry
							this.configList.set(cnt, config);
						} else {
							removeOtherCustomerRecord(notification, record, cnt);
						}
					}
				}
			}

			if (!foundRecord) {
				// Appended when no customer record had this notification, for example on a first
				// save, or after the scan above removed records with a different notification.
				EmaApiCustomerNotificationConfig config = new EmaApiCustomerNotificationConfig();
				config.setNotification(notification);
				config.setEmailServer(data.getEmailServer());
				config.setEmailAddress(data.getEmailAddress());
				config.setEmailSender(data.getEmailSender());
				config.setRetries(this.stringToBigInteger(data.getRetries()));
				config.setTimeout(this.stringToBigInteger(data.getTimeout()));
				config.setDescription(data.getDescription());
				config.setIPProtocol(data.getIPProtocol());
				config.setEmailSubject(data.getEmailSubject());
				config.setBsafeEncrypt(data.getBsafeEncrypt());
				config.setEmailFormat(data.getEmailFormat());
				config.setIncludeCallHomeData(data.getIncludeCallHomeData());

				// With the list null only because an existing file could not be read, the method
				// returns without writing.
				if (this.configList == null) {
					if (new File(getConnectEMCConfigFilename()).exists()) {
						return;
					}
					this.configList = new ArrayList<Object>();
				}
				this.configList.add(this.configList.size(), config);
			}
			// Writes the whole list back, including records of other types that this method did
			// not touch.
			updateConfigFile();

		} catch (Exception ex) {
			// Earlier removals of other customer records stay in the cached list when this is
			// thrown.
			MCException.logException(ex);
			throw new ServiceException("Cannot save the ConnectEMC configuration", ex);
		}
	}

	/**
	 * Converts an BigInteger number to a string representation of that number.
	 */
	private String numberToString(BigInteger val) {
		// String concatenation gives the decimal form, so 5 becomes "5", and a null value becomes
		// the text "null" instead of throwing.
		return "" + val;
	}

	/**
	 * Converts a string to a BigInteger number
	 */
	private BigInteger stringToBigInteger(String s) {
		// Long.valueOf accepts an optional sign followed by decimal digits, so "30" gives 30 and
		// "-1" gives -1. Surrounding spaces, or a value beyond the long range, throw
		// NumberFormatException, so the result always fits in a long.
		Long val = Long.valueOf(s);
		return BigInteger.valueOf(val.longValue());
	}

	/**
	 * Removes entry cnt when the record, read as an Email config, has the given notification
	 * (ignoring case). cnt must be the record's current index, which holds because the callers
	 * scan downward. Any failure, such as a null notification, is logged and the entry is kept.
	 */
	private void removeEmailRecord(String notification,
			EmaApiConnectionRecord record, int cnt) {
		try {
			EmaApiEmailConfig config = new EmaApiEmailConfig(record);
			String n = config.getNotification();
			if (n.equalsIgnoreCase(notification)) {
				this.configList.remove(cnt);
			}
		} catch (Exception ex) {
			MCException.logException(ex);
		}
	}

	/**
	 * Same test as removeEmailRecord, with the record read as an FTP config; a failure leaves the
	 * entry in place.
	 */
	private void removeFTPRecord(String notification,
			EmaApiConnectionRecord record, int cnt) {
		try {
			EmaApiFTPConfig config = new EmaApiFTPConfig(record);
			String n = config.getNotification();
			if (n.equalsIgnoreCase(notification)) {
				this.configList.remove(cnt);
			}
		} catch (Exception ex) {
			MCException.logException(ex);
		}
	}

	/**
	 * Reads the record as an HTTPS config and removes entry cnt on a case-insensitive notification
	 * match.
	 */
	private void removeHTTPSRecord(String notification,
			EmaApiConnectionRecord record, int cnt) {
		try {
			EmaApiHTTPSConfig config = new EmaApiHTTPSConfig(record);
			String n = config.getNotification();
			if (n.equalsIgnoreCase(notification)) {
				this.configList.remove(cnt);
			}
		} catch (Exception ex) {
			MCException.logException(ex);
		}
	}

	/**
	 * Reads the record as an FTPS config; on a match the entry at cnt is removed, otherwise
	 * nothing changes.
	 */
	private void removeFTPSRecord(String notification,
			EmaApiConnectionRecord record, int cnt) {
		try {
			EmaApiFTPSConfig config = new EmaApiFTPSConfig(record);
			String n = config.getNotification();
			if (n.equalsIgnoreCase(notification)) {
				this.configList.remove(cnt);
			}
		} catch (Exception ex) {
			MCException.logException(ex);
		}
	}

	/**
	 * Reads the record as an HTTP config and removes it on a notification match; exceptions only
	 * get logged.
	 */
	private void removeHTTPRecord(String notification,
			EmaApiConnectionRecord record, int cnt) {
		try {
			EmaApiHTTPConfig config = new EmaApiHTTPConfig(record);
			String n = config.getNotification();
			if (n.equalsIgnoreCase(notification)) {
				this.configList.remove(cnt);
			}
		} catch (Exception ex) {
			MCException.logException(ex);
		}
	}

	/**
	 * Reads the record as a Dial config and removes it on a notification match; exceptions only
	 * get logged.
	 */
	private void removeDialRecord(String notification,
			EmaApiConnectionRecord record, int cnt) {
		try {
			EmaApiDialConfig config = new EmaApiDialConfig(record);
			String n = config.getNotification();
			if (n.equalsIgnoreCase(notification)) {
				this.configList.remove(cnt);
			}
		} catch (Exception ex) {
			MCException.logException(ex);
		}
	}

	/**
	 * The test is the reverse of the other helpers: the entry is removed when its notification
	 * differs from the given one (ignoring case). A failure leaves the entry in place.
	 */
	private void removeOtherCustomerRecord(String notification,
			EmaApiConnectionRecord record, int cnt) {
		try {
			EmaApiCustomerNotificationConfig config = new EmaApiCustomerNotificationConfig(
					record);
			String n = config.getNotification();
			if (!n.equalsIgnoreCase(notification)) {
				this.configList.remove(cnt);
			}
		} catch (Exception ex) {
			MCException.logException(ex);
		}
	}

	/**
	 * Builds a fresh config from the cached list in list order and writes it to the file it was
	 * read from, the path from preferences.
	 */
	private void updateConfigFile() {
		// write the list back to the configuration file
		try {
			EmaApiLogType logEma = new EmaApiLogType();
			EmaApiConnectConfig updateFile = new EmaApiConnectConfig();

			// Null entries in the list are passed to addConnectionRecord as they are.
			for (int idx = 0; idx < configList.size(); idx++) {
				updateFile
						.addConnectionRecord((EmaApiConnectionRecord) configList
								.get(idx));
			}

			// The path is looked up again here, so a preference changed since the read sends the
			// write to the new path.
			updateFile.write(getConnectEMCConfigFilename(), logEma);
		} catch (Exception ex) {
			// Exceptions are logged and not rethrown, so the public setters return normally even
			// when the write fails, and the cached list keeps the changes either way.
			MCException.logException(ex);
		}
	}

	/**
	 * Gets the Email, FTP or HTTPS configuration details of the specified
	 * notification type
	 * 
	 * @param notification
	 *            Notification type - primary or failover
	 * @return Object containing configuration information for the specified
	 *         notification type
	 */
	private Object getSpecificTransportConfig(
			ConnectEMCNotificationTypeEnum notification) {

		// get the configuration file
		if (this.configList == null) {
			// Loads the file only if nothing is cached yet.
			getConfigList();
		}

		try {
			// A null list after a failed read makes size() throw here; the catch logs it and the
			// method returns null.
			log.fine("get " + notification + ": Number of connnection records ["
					+ configList.size() + "]");

			// Scans forward and returns the first Email, FTP or HTTPS record whose notification
			// equals the enum's XML value, ignoring case. FTPS, HTTP, Dial and other record types
			// are never returned, so a notification served by one of them gives null.
			for (int cnt = 0; cnt < this.configList.size(); cnt++) {

				EmaApiConnectionRecord record = (EmaApiConnectionRecord) this.configList
						.get(cnt);
				if (record != null) {
					if (configFile.isEmailRecord(record)) {

						log.fine(Integer.toString(cnt) + " Config:<Email>");
						EmaApiEmailConfig config = new EmaApiEmailConfig(record);

						if (config.getNotification().equalsIgnoreCase(
								notification.getXmlValue())) {
							// store the configuration details in the return
							// variable
							log.fine("Notification: " + config.getNotification());

							EmaEmailData data = new EmaEmailData();
							data.setNotification(config.getNotification());
							data.setEmailServer(config.getEmailServer());

							data.setEmailAddress(config.getEmailAddress());
							data.setEmailSender(config.getEmailSender());
							data.setRetries(this.numberToString(config
									.getRetries()));
							data.setTimeout(this.numberToString(config
									.getTimeout()));
							data.setDescription(config.getDescription());
							data.setIPProtocol(config.getIPProtocol());
							data.setEmailSubject(config.getEmailSubject());

							// Returns at once; the caller must tell the kind of result apart by
							// its runtime class.
							return data;
						}
					} else if (configFile.isFTPRecord(record)) {

						log.fine(Integer.toString(cnt) + " Config:<FTP>");
						EmaApiFTPConfig config = new EmaApiFTPConfig(record);

						if (config.getNotification().equalsIgnoreCase(
								notification.getXmlValue())) {
							// store the configuration details in the return
							// variable
							log.fine("Notification: " + config.getNotification());

							EmaFTPData data = new EmaFTPData();
							data.setNotification(config.getNotification());
							data.setIPAddress(config.getIPAddress());
							data.setUserName(config.getUserName());
							data.setPassword(config.getPassword());
							data.setRetries(this.numberToString(config
									.getRetries()));
							data.setTimeout(this.numberToString(config
									.getTimeout()));
							data.setDescription(config.getDescription());
							data.setIPProtocol(config.getIPProtocol());
							data.setFEPFolder(config.getFEPFolder());
							// A null port makes intValue throw, which the catch turns into a null
							// result.
							data.setFTPPort(Integer.toString(config
									.getFTPPort().intValue()));
							data.setMode(config.getMode());

							return data;
						}
					} else if (configFile.isHTTPSRecord(record)) {

						log.fine(Integer.toString(cnt) + " Config:<HTTPS>");
						EmaApiHTTPSConfig config = new EmaApiHTTPSConfig(record);

						if (config.getNotification().equalsIgnoreCase(
								notification.getXmlValue())) {
							// store the configuration details in the return
							// variable
							log.fine("Notification: " + config.getNotification());

							EmaHTTPSData data = new EmaHTTPSData();
							data.setNotification(config.getNotification());
							data.setURL(config.getURL());
							data.setRetries(this.numberToString(config
									.getRetries()));
							data.setTimeout(this.numberToString(config
									.getTimeout()));
							data.setDescription(config.getDescription());
							data.setIPProtocol(config.getIPProtocol());
							data.setPrivateKeyPassPhrase(config
									.getPrivateKeyPassPhrase());
							data.setPrivateKeyFile(config.getPrivateKeyFile());
							data.setClientCertificate(config
									.getClientCertificate());
							data.setServerCABundle(config.getServerCABundle());
							data.setVerifyServerName(config
									.getVerifyServerName());

							return data;
						}
					}
				}
			}
		} catch (Exception ex) {
			MCException.logException(ex);
		}
		return null;
	}

	/**
	 * Gets the configuration details of the customer notification email
	 * 
	 * @return Object containing configuration information for customer
	 *         notifications
	 */
	private Object getCustomerNotificationTransportConfig() {

		// get the configuration file
		if (this.configList == null) {
			// Loads the file only if nothing is cached yet; a failed read leads to a caught
			// NullPointerException and a null result.
			getConfigList();
		}

		try {
			log.fine("getCustomerNotificationTransportConfig: Number of connnection records ["
					+ configList.size() + "]");

			for (int cnt = 0; cnt < this.configList.size(); cnt++) {

				EmaApiConnectionRecord record = (EmaApiConnectionRecord) this.configList
						.get(cnt);
				if ((record != null)
						&& (configFile.isCustomerNotificationRecord(record))) {
					log.fine(Integer.toString(cnt) + " Config:<Email>");
					EmaApiCustomerNotificationConfig config = new EmaApiCustomerNotificationConfig(
							record);

					String n = config.getNotification();
					// The record's own notification is checked with isCustomerNotificationType
					// rather than against an argument, so the first customer record that passes
					// that check is returned.
					if (ConnectEMCCustomerNotificationTypeEnum
							.isCustomerNotificationType(n)) {
						// store the configuration details in the return
						// variable
						log.fine("Notification: " + config.getNotification());

						// Unlike the primary and failover Email data, this copy also carries the
						// format and call-home settings.
						EmaEmailData data = new EmaEmailData();
						data.setNotification(n);
						data.setEmailServer(config.getEmailServer());
						data.setEmailAddress(config.getEmailAddress());
						data.setEmailSender(config.getEmailSender());
						data.setRetries(this.numberToString(config.getRetries()));
						data.setTimeout(this.numberToString(config.getTimeout()));
						data.setDescription(config.getDescription());
						data.setIPProtocol(config.getIPProtocol());
						data.setEmailSubject(config.getEmailSubject());
						data.setEmailFormat(config.getEmailFormat());
						data.setIncludeCallHomeData(config
								.getIncludeCallHomeData());

						return data;
					}
				}
			}
		} catch (Exception ex) {
			MCException.logException(ex);
		}

		return null;
	}

	/**
	 * Gets the configuration details of the specified notification type
	 * 
	 * @param notification
	 *            Notification type (primary, failover or customer
	 *            notification)
	 * @return Object containing configuration information for the specified
	 *         notification type
	 */
	public Object getTransportConfig(ConnectEMCNotificationTypeEnum notification) {

		Object obj = null;

		// PRIMARY and FAILOVER share one lookup keyed by the enum's XML value;
		// CUSTOMER_NOTIFICATION takes the first accepted customer record; any other value, or
		// null, leaves obj null.
		if (notification == ConnectEMCNotificationTypeEnum.PRIMARY) {
			obj = getSpecificTransportConfig(notification);
		} else if (notification == ConnectEMCNotificationTypeEnum.FAILOVER) {
			obj = getSpecificTransportConfig(notification);
		} else if (notification == ConnectEMCNotificationTypeEnum.CUSTOMER_NOTIFICATION) {
			obj = getCustomerNotificationTransportConfig();
		}

		return obj;
	}

	/**
	 * Gets the location of the configuration file
	 * 
	 * @return Full path and filename of the ConnectEMC configuration file
	 */
	private String getConnectEMCConfigFilename() {
		try {
			// Java preferences object
			final Preferences prefs = Preferences.systemRoot().node(
					EVENT_KEY_PATH);
			// The connectemc_config_file key in the system preferences node overrides the default
			// path; when the key is absent, the default is returned.
			return prefs.get("connectemc_config_file",
					"/opt/connectemc/ConnectEMC_config.xml");
		} catch (Exception ex) {
			MCException.logException(ex);
		}
		// Reached only when reading preferences threw. A null path that reaches a setter's append
		// branch makes new File(...) throw NullPointerException, which then becomes a
		// ServiceException.
		return null;
	}
}
