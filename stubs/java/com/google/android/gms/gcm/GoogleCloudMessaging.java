/*
 * Stand-in for Google Play services cloud messaging (GoogleCloudMessaging): registration makes a
 * registration id on the device, from a random UUID; no server is asked. Not the real library.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

/**
 * Registers this device for push messages. The id is made once per process and given again to
 * later registrations.
 */
public class GoogleCloudMessaging {

	private static final String TAG = "GoogleCloudMessaging";

	private static GoogleCloudMessaging s_instance;

	private String m_registrationId;

	private GoogleCloudMessaging() {
	}

	/** Returns the single instance of this process. */
	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (s_instance == null) {
			s_instance = new GoogleCloudMessaging();
		}
		return s_instance;
	}

	/**
	 * Registers for messages from the given senders and returns the registration id.
	 * 
	 * @throws IOException when no sender id is given.
	 */
	public synchronized String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("No sender id given");
		}
		if (m_registrationId == null) {
			m_registrationId = UUID.randomUUID().toString();
			Log.i(TAG, "registered " + m_registrationId);
		}
		return m_registrationId;
	}
}
