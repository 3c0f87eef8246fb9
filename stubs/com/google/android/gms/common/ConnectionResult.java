// Stand-in for Google Play services' ConnectionResult, which no package registry here serves:
// the outcome of a GoogleApiClient connection, given to OnConnectionFailedListener.
package com.google.android.gms.common;

/**
 * Has no resolution, unlike Play services.
 */
public final class ConnectionResult {

	public static final int SUCCESS = 0;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() { return errorCode; }
	public boolean isSuccess() { return errorCode == SUCCESS; }

	@Override
	public String toString() {
		return "ConnectionResult{errorCode=" + errorCode + "}";
	}
}
