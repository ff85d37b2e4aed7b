package technologies.com.angular.backgroundsync;

import android.accounts.Account;

public class AccountAndSyncInfo {
	//	Give an arbitrary account name and account type for the dummy account.
	public static String ACCOUNT="dummyaccount";
	public static final String ACCOUNT_TYPE = "AngularTechnologiesPhysics.com";

	// Instance fields
	Account mAccount;
	// Constants
	// The authority for the sync adapter's content provider
	public static final String AUTHORITY = "technologies.com.angular.jeephysics.provider";
	// The sync interval, in minutes. Set to 60 seconds * 60 minutes i.e. 1 hour
	public static final long SYNC_INTERVAL_IN_MINUTES = 60L;
	public static final long SECONDS_PER_MINUTE = 60L;
	/**
	 * SYNC_INTERVAL is in seconds: 60 minutes * 60 = 3600.
	 */
	public static final long SYNC_INTERVAL = SYNC_INTERVAL_IN_MINUTES *
			SECONDS_PER_MINUTE;
	/**
	 * Multiply SYNC_INTERVAL by this for milliseconds: 3600 * 1000 = 3,600,000.
	 */
	public static final long MILLISECONDS_PER_SECOND = 1000L;
}
