/*
 * Part of the stand-in for the Facebook SDK, not the real library (the SDK has no such class): reads
 * the one local test account, facebook_test_account.properties on the class path.
 */
package com.facebook;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The local test account that the sign-in stand-in signs in.
 */
public final class TestAccount {

	private static final String RESOURCE = "/facebook_test_account.properties";

	private TestAccount() {
	}

	/**
	 * Reads the account's keys: id, name, first_name, last_name, email, gender, birthday, location
	 * and friends (a comma list of names).
	 * 
	 * @throws IOException when the file is missing or unreadable.
	 */
	public static Properties read() throws IOException {
		InputStream in = TestAccount.class.getResourceAsStream(RESOURCE);
		if (in == null) {
			throw new IOException(RESOURCE + " is not on the class path");
		}
		try {
			Properties account = new Properties();
			account.load(in);
			return account;
		} finally {
			in.close();
		}
	}
}
