/*
 * Stand-in for Google Play services analytics (HitBuilders): builds the parameter map of a hit.
 * Not the real library.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of hit parameters for Tracker.send.
 */
public class HitBuilders {

	/**
	 * Builds the hit of a screen being viewed.
	 */
	public static class AppViewBuilder {

		/** The parameters of a screen-view hit. */
		public Map<String, String> build() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("hitType", "appview");
			return params;
		}
	}
}
