// Stand-in for Google Play services' GoogleApiClient, which no package registry here serves: a
// client for the Apis it was built with; connect()/disconnect() only record the state.
package com.google.android.gms.common.api;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class GoogleApiClient {

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {

		private final Context context;
		private final List<Api> apis = new ArrayList<Api>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, apis);
		}
	}

	private final Context context;
	private final List<Api> apis;
	private volatile boolean connected = false;

	private GoogleApiClient(Context context, List<Api> apis) {
		this.context = context;
		this.apis = new ArrayList<Api>(apis);
	}

	/**
	 * Connected at once, no callback; Play services connects asynchronously.
	 */
	public void connect() { connected = true; }
	public void disconnect() { connected = false; }
	public boolean isConnected() { return connected; }
	public boolean hasApi(Api api) { return apis.contains(api); }
	public Context getContext() { return context; }
}
