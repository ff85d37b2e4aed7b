/*
 * Stand-in for Google Play services analytics (Tracker): hits are kept in a list in memory and logged
 * with android.util.Log; nothing leaves the device. Not the real library.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends hits for one tracking id. The screen name set last and the advertising-id setting are
 * added to every hit sent after them.
 */
public class Tracker {

	private static final String TAG = "Tracker";

	private final String m_trackingId;
	private final List<Map<String, String>> m_hits = new ArrayList<Map<String, String>>();
	private String m_screenName;
	private boolean m_advertisingIdCollection;

	Tracker(String trackingId) {
		m_trackingId = trackingId;
	}

	/** Whether later hits say that the advertising id may be collected. */
	public void enableAdvertisingIdCollection(boolean enabled) {
		m_advertisingIdCollection = enabled;
	}

	/** The screen that later hits belong to. */
	public void setScreenName(String screenName) {
		m_screenName = screenName;
	}

	/** Keeps and logs one hit: the built parameters plus this tracker's own values. */
	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("trackingId", m_trackingId);
		hit.put("advertisingIdCollection", Boolean.toString(m_advertisingIdCollection));
		if (m_screenName != null) {
			hit.put("screenName", m_screenName);
		}
		synchronized (m_hits) {
			m_hits.add(hit);
		}
		Log.i(TAG, "hit " + hit);
	}
}
