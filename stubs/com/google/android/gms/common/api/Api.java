// Stand-in for Google Play services' Api, which no package registry here serves: names a service
// that a GoogleApiClient is built with (e.g. Places.GEO_DATA_API).
package com.google.android.gms.common.api;

/**
 * Not generic, unlike Play services' Api<O>.
 */
public final class Api {

	private final String name;

	public Api(String name) {
		this.name = name;
	}

	public String getName() { return name; }

	@Override
	public String toString() { return name; }
}
