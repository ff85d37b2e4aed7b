/*
 * Stand-in for the Parse SDK's Facebook sign-in (ParseFacebookUtils): signs in the one local test
 * account of facebook_test_account.properties, with no network and no login screen; the callback
 * runs on the main thread. Not the real library.
 */
package com.parse;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.Session;
import com.facebook.TestAccount;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Facebook sign-in of Parse users.
 */
public class ParseFacebookUtils {

	/** The Facebook ids signed in before in this process. */
	private static final Set<String> s_signedInIds = new HashSet<String>();

	private static Session s_session;

	/**
	 * Signs in the test account with the given permissions. The callback gets, on the main
	 * thread, the user (new on the account's first sign-in in this process) or null and the error
	 * when the account cannot be read.
	 */
	public static void logIn(final List<String> permissions, Activity activity,
			final LogInCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Properties account;
				try {
					account = TestAccount.read();
				} catch (IOException e) {
					callback.done(null, new ParseException("Cannot read the test account", e));
					return;
				}
				String facebookId = account.getProperty("id");
				ParseUser user;
				synchronized (ParseFacebookUtils.class) {
					closeSession();
					s_session = new Session(permissions, account);
					user = new ParseUser(facebookId, s_signedInIds.add(facebookId));
				}
				ParseUser.setCurrentUser(user);
				callback.done(user, null);
			}
		});
	}

	/** Whether the user signed in with Facebook. */
	public static boolean isLinked(ParseUser user) {
		return user.getFacebookId() != null;
	}

	/** The session of the last sign-in, or null after log out. */
	public static synchronized Session getSession() {
		return s_session;
	}

	/**
	 * Takes the result of the Facebook login screen. The stand-in signs in without that screen,
	 * so no sign-in waits for a result and there is nothing to finish.
	 */
	public static void finishAuthentication(int requestCode, int resultCode, Intent data) {
	}

	static synchronized void closeSession() {
		if (s_session != null) {
			s_session.close();
			s_session = null;
		}
	}
}
