// Stand-in for Google Play services' BitmapDescriptor (maps), which no package registry here serves:
// names the image of a marker; here it just keeps the drawable resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** The drawable resource this descriptor was made from. */
	public int getResourceId() {
		return resourceId;
	}
}
