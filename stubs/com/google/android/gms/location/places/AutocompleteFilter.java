// Stand-in for Google Play services' AutocompleteFilter (places), which no package registry here
// serves: narrows autocomplete predictions; the stand-in has no places, so it carries nothing.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
}
