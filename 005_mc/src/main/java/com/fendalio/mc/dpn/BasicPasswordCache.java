package com.fendalio.mc.dpn;

/**
 * A password cache that holds one user's name and (stored) password.
 */
public abstract class BasicPasswordCache implements PasswordCache {

    /**
     * Both stay null until a subclass sets them, and the getters hand them out as they stand.
     */
    protected String username = null;
    protected String password = null;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    /** Stores a new password for the user; true when it was saved. */
    public abstract boolean updatePassword(String newPassword);
}
