/* Stand-in for Google Play services' connection result codes. Play services lives in the
 * Google-signed app of a device, which a host here can't have. */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int SIGN_IN_REQUIRED = 4;
}
