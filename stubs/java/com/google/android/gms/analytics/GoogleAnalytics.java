/*
 * Stand-in for Google Play services analytics (GoogleAnalytics): a plain local class that hands out
 * Trackers whose hits are logged on the device. Not the real library.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * The process-wide analytics entry point. It makes one Tracker per call of newTracker.
 */
public class GoogleAnalytics {

	private static GoogleAnalytics s_instance;

	private GoogleAnalytics() {
	}

	/** Returns the single instance of this process, made on the first call; the context is not kept. */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (s_instance == null) {
			s_instance = new GoogleAnalytics();
		}
		return s_instance;
	}

	/** Makes a Tracker that sends its hits under the given tracking id. */
	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
