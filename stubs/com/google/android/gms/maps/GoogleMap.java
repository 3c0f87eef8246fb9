// Stand-in for Google Play services' GoogleMap, which no package registry here serves: a map that
// draws nothing but keeps what it is given. Tests read the public lists markers and polylines
// (a removed Marker/Polyline leaves its list) and camera, the last CameraUpdate it was moved with.
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public final class GoogleMap {

	/** The markers on the map, in the order they were added. */
	public final List<Marker> markers = new ArrayList<Marker>();
	/** The polylines on the map, in the order they were added. */
	public final List<Polyline> polylines = new ArrayList<Polyline>();
	/** The last camera move (null until the first one). */
	public CameraUpdate camera;

	private final UiSettings uiSettings = new UiSettings();
	private boolean myLocationEnabled = false;
	private boolean trafficEnabled = false;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker(options, markers);
		markers.add(m);
		return m;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline p = new Polyline(options, polylines);
		polylines.add(p);
		return p;
	}

	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	public UiSettings getUiSettings() { return uiSettings; }
	/**
	 * No permission check here; Play services throws SecurityException without location
	 * permission.
	 */
	public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
	public boolean isMyLocationEnabled() { return myLocationEnabled; }
	public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }
	public boolean isTrafficEnabled() { return trafficEnabled; }
}
