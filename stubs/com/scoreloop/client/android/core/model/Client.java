/*
 * Stand-in for Scoreloop's Client, the Android 1.5 entry to its leaderboard server. The stand-in's
 * leaderboard lives in memory and needs no credentials, so the client holds nothing. Not the real
 * SDK.
 */
package com.scoreloop.client.android.core.model;

import android.content.Context;

public class Client {

	public Client(Context context, String gameId, String gameSecret, Object observer) {
	}

	public Client(Context context, String gameSecret, Object observer) {
	}
}
