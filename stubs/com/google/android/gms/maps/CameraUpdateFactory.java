// Stand-in for Google Play services' CameraUpdateFactory (maps), which no package registry here
// serves: makes CameraUpdates.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	/** A move that shows the whole box, keeping padding pixels free at the edges. */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(bounds, padding);
	}
}
