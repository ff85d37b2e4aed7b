/*
 * Stand-in for Google Play services (ConnectionResult): the result codes of the services check.
 * Not the real library.
 */
package com.google.android.gms.common;

/**
 * Result codes of GooglePlayServicesUtil.isGooglePlayServicesAvailable.
 */
public class ConnectionResult {

	/** The services are present and usable. */
	public static final int SUCCESS = 0;
}
