// Stand-in for Google Play services' PlaceBuffer (places), which no package registry here serves:
// the places of one getPlaceById request with its Status.
package com.google.android.gms.location.places;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class PlaceBuffer implements Result, Iterable<Place> {

	private final Status status;
	private final List<Place> places;

	public PlaceBuffer(Status status, List<Place> places) {
		this.status = status;
		this.places = new ArrayList<Place>(places);
	}

	@Override
	public Status getStatus() { return status; }
	public int getCount() { return places.size(); }
	public Place get(int position) { return places.get(position); }

	@Override
	public Iterator<Place> iterator() { return places.iterator(); }

	/** Empties the buffer. */
	public void release() { places.clear(); }
}
