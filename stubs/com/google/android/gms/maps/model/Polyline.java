// Stand-in for Google Play services' Polyline (maps), which no package registry here serves:
// a line on a GoogleMap, made by GoogleMap.addPolyline; it keeps a copy of its options' points
// and leaves the map's list of polylines on remove().
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

	private final List<Polyline> owner;
	private final List<LatLng> points;
	private final boolean geodesic;
	private final int color;
	private final float width;
	private boolean removed = false;

	/** Made by GoogleMap.addPolyline; owner is the map's list of polylines, which holds this one. */
	public Polyline(PolylineOptions options, List<Polyline> owner) {
		this.owner = owner;
		points = new ArrayList<LatLng>(options.getPoints());
		geodesic = options.isGeodesic();
		color = options.getColor();
		width = options.getWidth();
	}

	/**
	 * The live list, unlike Play services, which returns a snapshot.
	 */
	public List<LatLng> getPoints() { return points; }
	public boolean isGeodesic() { return geodesic; }
	public int getColor() { return color; }
	public float getWidth() { return width; }

	/** True once remove() was called. */
	public boolean isRemoved() { return removed; }

	public void remove() {
		removed = true;
		if (owner != null) owner.remove(this);
	}
}
