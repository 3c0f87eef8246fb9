// Stand-in for Google Play services' MapFragment, which no package registry here serves: a
// platform Fragment with an empty view (so a layout's <fragment> tag can hold it) whose getMap()
// always gives the same GoogleMap.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	/**
	 * Play services may give null here; this never does.
	 */
	public final GoogleMap getMap() {
		return map;
	}
}
