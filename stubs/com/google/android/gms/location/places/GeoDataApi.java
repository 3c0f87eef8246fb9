// Stand-in for Google Play services' GeoDataApi (places), which no package registry here serves.
// It knows no places: autocomplete answers with no predictions, getPlaceById with an empty
// PlaceBuffer whose Status is not a success. A client that is not connected gets a failed Status.
package com.google.android.gms.location.places;

import java.util.ArrayList;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

public final class GeoDataApi {

	static final Status NOT_CONNECTED = new Status(1, "GoogleApiClient is not connected");
	static final Status NOT_FOUND = new Status(2, "No such place");

	GeoDataApi() {
	}

	public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client,
			String query, LatLngBounds bounds, AutocompleteFilter filter) {
		Status status = client != null && client.isConnected() ? Status.SUCCESS : NOT_CONNECTED;
		return new PendingResult<AutocompletePredictionBuffer>(
				new AutocompletePredictionBuffer(status, new ArrayList<AutocompletePrediction>()));
	}

	public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
		Status status = client != null && client.isConnected() ? NOT_FOUND : NOT_CONNECTED;
		return new PendingResult<PlaceBuffer>(new PlaceBuffer(status, new ArrayList<Place>()));
	}
}
