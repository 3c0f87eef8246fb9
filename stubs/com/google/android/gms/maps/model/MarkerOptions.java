// Stand-in for Google Play services' MarkerOptions (maps), which no package registry here serves:
// the settings a marker is created with (builder style), with getters.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	private LatLng position;
	private BitmapDescriptor icon;
	private float anchorU = 0.5f;
	private float anchorV = 1f;
	private String title;
	private boolean visible = true;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions visible(boolean visible) {
		this.visible = visible;
		return this;
	}

	public LatLng getPosition() { return position; }
	public BitmapDescriptor getIcon() { return icon; }
	public float getAnchorU() { return anchorU; }
	public float getAnchorV() { return anchorV; }
	public String getTitle() { return title; }
	public boolean isVisible() { return visible; }
}
