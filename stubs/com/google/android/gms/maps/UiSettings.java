// Stand-in for Google Play services' UiSettings (maps), which no package registry here serves:
// the map's on-screen controls; it only keeps the switches it is given.
package com.google.android.gms.maps;

public final class UiSettings {

	private boolean myLocationButtonEnabled = true;

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) { myLocationButtonEnabled = enabled; }
	public boolean isMyLocationButtonEnabled() { return myLocationButtonEnabled; }
}
