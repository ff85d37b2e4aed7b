/*
 * Stand-in for Google Play services (GooglePlayServicesUtil): the services count as present on this
 * device, so the check always succeeds. Not the real library.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Checks for the services on the device.
 */
public class GooglePlayServicesUtil {

	/** The services stand-in is part of the app, so it is always available. */
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** Any code other than SUCCESS can be fixed by the user from the error dialog. */
	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode != ConnectionResult.SUCCESS;
	}

	/** A dialog that tells the user the services check failed with the given code. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setTitle("Google Play services")
				.setMessage("Google Play services are not available (code " + errorCode + ").")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
