// Stand-in for Google Play services' Place (places), which no package registry here serves: a
// place's id, position and address.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

	private final String id;
	private final LatLng latLng;
	private final CharSequence address;

	public Place(String id, LatLng latLng, CharSequence address) {
		this.id = id;
		this.latLng = latLng;
		this.address = address;
	}

	public String getId() { return id; }
	public LatLng getLatLng() { return latLng; }
	public CharSequence getAddress() { return address; }
}
