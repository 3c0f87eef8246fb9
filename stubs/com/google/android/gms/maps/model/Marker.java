// Stand-in for Google Play services' Marker (maps), which no package registry here serves:
// a marker on a GoogleMap, made by GoogleMap.addMarker; it keeps its state and leaves the map's
// list of markers on remove().
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

	private final List<Marker> owner;
	private LatLng position;
	private final BitmapDescriptor icon;
	private final float anchorU;
	private final float anchorV;
	private String title;
	private boolean visible;
	private boolean removed = false;

	/** Made by GoogleMap.addMarker; owner is the map's list of markers, which holds this one. */
	public Marker(MarkerOptions options, List<Marker> owner) {
		this.owner = owner;
		position = options.getPosition();
		icon = options.getIcon();
		anchorU = options.getAnchorU();
		anchorV = options.getAnchorV();
		title = options.getTitle();
		visible = options.isVisible();
	}

	public void setPosition(LatLng position) { this.position = position; }
	public LatLng getPosition() { return position; }
	public void setVisible(boolean visible) { this.visible = visible; }
	public boolean isVisible() { return visible; }
	public void setTitle(String title) { this.title = title; }
	public String getTitle() { return title; }
	public BitmapDescriptor getIcon() { return icon; }
	public float getAnchorU() { return anchorU; }
	public float getAnchorV() { return anchorV; }

	/** True once remove() was called. */
	public boolean isRemoved() { return removed; }

	public void remove() {
		removed = true;
		if (owner != null) owner.remove(this);
	}
}
