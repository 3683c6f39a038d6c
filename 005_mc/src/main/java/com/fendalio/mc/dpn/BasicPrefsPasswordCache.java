package com.fendalio.mc.dpn;

import com.fendalio.mc.security.jce.IMCCipherEngine;
import com.fendalio.mc.security.jce.MCCipherEngineFactory;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

public abstract class BasicPrefsPasswordCache extends BasicPasswordCache
{
	private Logger logger = Logger.getLogger(getClass().getName());
	protected String usernamePrefKey = null;
	protected String passwordPrefKey = null;
	protected String prefKey;

	private static Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/dpn/users");
	/**
	 * Static and set again by each subclass constructor, so all caches share the most recently
	 * fetched engine.
	 */
	private static IMCCipherEngine cipherEngine;

/**
 * Loads the credentials from the preferences and registers this cache.
 */

	protected BasicPrefsPasswordCache(String usernamePrefKey, String passwordPrefKey)
	{
		super();
		this.usernamePrefKey = usernamePrefKey;
		this.passwordPrefKey = passwordPrefKey;

		prefKey = "com/fendalio/mc/dpn/users/" + this.passwordPrefKey;
		// refresh must run first so that username is set before this cache is registered under it.
		refresh();
		DPNPrefsPasswordCache.put(username, this);
		// The engine is set only after refresh and registration; before the first subclass is
		// built it is null, and doCipher would return values unchanged.
		cipherEngine = MCCipherEngineFactory.getInstance();
	}
/**
 * Returns the cached password, decrypted with the preference key.
 *
 * @return
 */

	@Override
	public String getPassword()
	{
		// The stored value is decrypted on every call; the plain password is never cached.
		return doCipher(prefKey, password, false);
	}
/**
 * Encrypts the new password with the preference key and stores it in the preferences.
 *
 * @param newPassword
 * @return updated flag
 */

	@Override
	public boolean updatePassword(String newPassword)
	{
		String encryptedPassword = doCipher(prefKey, newPassword, true);
		try
		{
			synchronized (prefs)
			{
				prefs.put(passwordPrefKey, encryptedPassword);
				// flush writes the change to the backing store so it survives a restart; refresh
				// then reloads the stored ciphertext.
				prefs.flush();
			}
			refresh();
			return true;
		}
		catch (Exception e)
		{
			logger.severe("ERROR: Cannot save password for user \"" + username + "\": " + e);
			return false;
		}
	}
/**
 * Reloads the cached username and password from the preferences.
 * 
 * @return
 */

	@Override
	public PasswordCache refresh()
	{
		// The rootID key always maps to the fixed name "root" and does not read the preference.
		username = ("rootID".equals(usernamePrefKey)) ? "root" : prefs.get(usernamePrefKey, "");
		password = prefs.get(passwordPrefKey, "");
		return this;
	}
/**
 * Encrypt (mode true) or decrypt (mode false) password using preference key
 * 
 * @param prefKey
 * @param password
 * @param mode
 * @return password
 */

	public String doCipher(String prefKey, String password, boolean mode)
	{
		String processedPsswd = null;

		if (cipherEngine != null)
		{
			if (mode)
				processedPsswd = cipherEngine.encryptPreference(prefKey, password);
			else
				processedPsswd = cipherEngine.decryptPreference(prefKey, password);
		}
		else
		{
			logger.severe("WARNING: Cannot get MCCipherEngine implementation.");
			logger.severe("WARNING: Preference/Password has not been " + (mode ? "en" : "de") + "crypted. User: \"" + username + "\"");
		}
		// If there is no engine, or the engine returns null, the input is passed through
		// unchanged.
		return (processedPsswd != null) ? processedPsswd : password; // falls back to the unprocessed value

	}
}
