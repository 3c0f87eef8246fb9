package aaa.example.avb;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Suggestions for the address field of ProfileDataActivity. The filter asks the Places Geo Data
 * API for predictions of the typed text, biased to Bounds, and each row shows a prediction's full
 * text. getItem gives the AutocompletePrediction, whose place id the activity then looks up.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter<AutocompletePrediction> implements Filterable {

	/** How long the filter's background thread waits for the predictions. */
	static final int PREDICTIONS_TIMEOUT_S = 60;

	/**
	 * Rows and count come from this list, not from ArrayAdapter's own. publishResults replaces it
	 * whole and never changes it in place.
	 */
	ArrayList<AutocompletePrediction> ResultList = new ArrayList<AutocompletePrediction>();
	GoogleApiClient Client;
	LatLngBounds Bounds;
	AutocompleteFilter PlaceFilter;

	public PlaceAutocompleteAdapter(Context context, GoogleApiClient client, LatLngBounds bounds, AutocompleteFilter filter) {
		super(context, android.R.layout.simple_dropdown_item_1line, android.R.id.text1);
		Client = client;
		Bounds = bounds;
		PlaceFilter = filter;
	}

	/**
	 * New bounds apply only to later requests.
	 */
	public void setBounds(LatLngBounds bounds) {
		Bounds = bounds;
	}

	@Override
	public int getCount() {
		return ResultList.size();
	}

	@Override
	public AutocompletePrediction getItem(int position) {
		return ResultList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getFullText(null));
		return row;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Runs on the filter's own thread, so waiting for the predictions is allowed here.
				FilterResults results = new FilterResults();
				ArrayList<AutocompletePrediction> list = new ArrayList<AutocompletePrediction>();
				// A null constraint, as from a cleared field, gives an empty list without a
				// request.
				if (constraint != null) list = GetPredictions(constraint);
				results.values = list;
				results.count = list.size();
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				if (results != null && results.values != null)
					ResultList = (ArrayList<AutocompletePrediction>) results.values;
				else
					ResultList = new ArrayList<AutocompletePrediction>();
				// An empty result invalidates the data set rather than reporting a change.
				if (ResultList.size() > 0) notifyDataSetChanged();
				else notifyDataSetInvalidated();
			}

			@Override
			public CharSequence convertResultToString(Object resultValue) {
				// Picking a row puts the prediction's full text in the field.
				if (resultValue instanceof AutocompletePrediction)
					return ((AutocompletePrediction) resultValue).getFullText(null);
				return super.convertResultToString(resultValue);
			}
		};
	}

	/**
	 * Asks for the predictions of the typed text and copies them out of the buffer. A client
	 * that is not connected, a failed request or a timeout give an empty list.
	 */
	ArrayList<AutocompletePrediction> GetPredictions(CharSequence constraint) {
		ArrayList<AutocompletePrediction> list = new ArrayList<AutocompletePrediction>();
		if (Client == null || !Client.isConnected()) return list;
		PendingResult<AutocompletePredictionBuffer> pending =
				Places.GeoDataApi.getAutocompletePredictions(Client, constraint.toString(), Bounds, PlaceFilter);
		// This blocks for up to PREDICTIONS_TIMEOUT_S seconds; a null buffer gives the empty list.
		AutocompletePredictionBuffer buffer = pending.await(PREDICTIONS_TIMEOUT_S, TimeUnit.SECONDS);
		if (buffer == null) return list;
		if (buffer.getStatus().isSuccess())
			for (AutocompletePrediction p : buffer) list.add(p);
		// The buffer is released whether or not the request succeeded.
		buffer.release();
		return list;
	}
}
