/*
 * Stand-in for the Parse SDK (ParseUser): the user signed in on this device, kept in memory for the
 * process. No server. Not the real library.
 */
package com.parse;

/**
 * A signed-in user, linked to the Facebook id it signed in with.
 */
public class ParseUser {

	private static ParseUser s_currentUser;

	private final String m_facebookId;
	private final boolean m_isNew;

	ParseUser(String facebookId, boolean isNew) {
		m_facebookId = facebookId;
		m_isNew = isNew;
	}

	/** The signed-in user, or null when nobody is signed in. */
	public static synchronized ParseUser getCurrentUser() {
		return s_currentUser;
	}

	static synchronized void setCurrentUser(ParseUser user) {
		s_currentUser = user;
	}

	/** Signs the current user out and closes its Facebook session. */
	public static void logOut() {
		setCurrentUser(null);
		ParseFacebookUtils.closeSession();
	}

	/** Whether this sign-in was the account's first in this process. */
	public boolean isNew() {
		return m_isNew;
	}

	String getFacebookId() {
		return m_facebookId;
	}
}
