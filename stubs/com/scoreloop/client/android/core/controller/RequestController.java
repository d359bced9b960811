/*
 * Stand-in for Scoreloop's RequestController. Requests go to an in-memory leaderboard, one for
 * the process; the observer hears back on the main thread's next turn, as a network answer would.
 * Not the real SDK.
 */
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.List;

public abstract class RequestController {

	static final List<Score> LEADERBOARD = new ArrayList<Score>();

	private final RequestControllerObserver observer;

	RequestController(RequestControllerObserver observer) {
		this.observer = observer;
	}

	void answer() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// Always success: nothing here calls requestControllerDidFail, unlike the SDK on a
				// failed request.
				observer.requestControllerDidReceiveResponse(RequestController.this);
			}
		});
	}
}
