/*
 * Stand-in for the Facebook SDK (Session): the signed-in session of the local test account, opened
 * by the sign-in stand-in with the permissions asked. No network. Not the real library.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * A session of the test account. It is open from its making until close.
 */
public class Session {

	private final List<String> m_permissions;
	private final Properties m_account;
	private boolean m_opened = true;

	/** An open session of the given account that holds the given permissions. */
	public Session(List<String> permissions, Properties account) {
		m_permissions = Collections.unmodifiableList(new ArrayList<String>(permissions));
		m_account = account;
	}

	public synchronized boolean isOpened() {
		return m_opened;
	}

	/** The permissions asked at sign-in. */
	public List<String> getPermissions() {
		return m_permissions;
	}

	/** Ends the session; requests made on it afterwards fail. */
	public synchronized void close() {
		m_opened = false;
	}

	Properties getAccount() {
		return m_account;
	}
}
