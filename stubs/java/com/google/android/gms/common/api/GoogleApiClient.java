package com.google.android.gms.common.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the games service client. There is no server: connect signs in at once, and scores
 * submitted through Games.Leaderboards are kept here by leaderboard id.
 */
public class GoogleApiClient {
	public final Map<String, Long> scores = new HashMap<String, Long>();
	private boolean connected;

	public GoogleApiClient(Context context) {
	}

	public void connect() {
		connected = true;
	}

	public boolean isConnected() {
		return connected;
	}
}
