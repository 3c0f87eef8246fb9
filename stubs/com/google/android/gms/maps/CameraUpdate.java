// Stand-in for Google Play services' CameraUpdate (maps), which no package registry here serves:
// a camera move, here the box to show and the padding around it in pixels.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

	private final LatLngBounds bounds;
	private final int padding;

	CameraUpdate(LatLngBounds bounds, int padding) {
		this.bounds = bounds;
		this.padding = padding;
	}

	public LatLngBounds getBounds() { return bounds; }
	public int getPadding() { return padding; }

	@Override
	public String toString() {
		return "CameraUpdate{" + bounds + ", padding=" + padding + "}";
	}
}
