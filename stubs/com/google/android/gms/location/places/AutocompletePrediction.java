// Stand-in for Google Play services' AutocompletePrediction (places), which no package registry
// here serves: one suggested place for typed text, its id and full text.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public final class AutocompletePrediction {

	private final String placeId;
	private final String fullText;

	public AutocompletePrediction(String placeId, String fullText) {
		this.placeId = placeId;
		this.fullText = fullText;
	}

	public String getPlaceId() { return placeId; }

	/** The whole text of the prediction; the stand-in applies no style to matched parts. */
	public CharSequence getFullText(CharacterStyle matchStyle) { return fullText; }

	@Override
	public String toString() { return fullText; }
}
