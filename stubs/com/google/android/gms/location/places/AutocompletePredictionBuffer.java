// Stand-in for Google Play services' AutocompletePredictionBuffer (places), which no package
// registry here serves: the predictions of one autocomplete request with its Status.
package com.google.android.gms.location.places;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class AutocompletePredictionBuffer implements Result, Iterable<AutocompletePrediction> {

	private final Status status;
	private final List<AutocompletePrediction> predictions;

	public AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> predictions) {
		this.status = status;
		this.predictions = new ArrayList<AutocompletePrediction>(predictions);
	}

	@Override
	public Status getStatus() { return status; }
	public int getCount() { return predictions.size(); }
	public AutocompletePrediction get(int position) { return predictions.get(position); }

	@Override
	public Iterator<AutocompletePrediction> iterator() { return predictions.iterator(); }

	/** Empties the buffer. */
	public void release() { predictions.clear(); }
}
