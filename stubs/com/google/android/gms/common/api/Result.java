// Stand-in for Google Play services' Result, which no package registry here serves: anything a
// PendingResult delivers carries a Status.
package com.google.android.gms.common.api;

public interface Result {
	Status getStatus();
}
