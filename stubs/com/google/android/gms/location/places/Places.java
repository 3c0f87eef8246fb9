// Stand-in for Google Play services' Places, which no package registry here serves: the Api to
// build a GoogleApiClient with and the GeoDataApi to ask (see GeoDataApi: it knows no places).
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {

	public static final Api GEO_DATA_API = new Api("Places.GEO_DATA_API");
	public static final GeoDataApi GeoDataApi = new GeoDataApi();

	private Places() {
	}
}
