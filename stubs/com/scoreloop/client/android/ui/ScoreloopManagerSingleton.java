/*
 * Stand-in for Scoreloop's manager singleton (Android 1.6+): scores sent at the end of a game go
 * to the stand-in's in-memory leaderboard, and the submit observer hears back. Not the real SDK.
 */
package com.scoreloop.client.android.ui;

import android.content.Context;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;

public class ScoreloopManagerSingleton {

	private static ScoreloopManagerSingleton manager;

	private OnScoreSubmitObserver observer;
	private Score lastScore;

	public static void init(Context context, String gameSecret) {
		// Context and game secret are ignored here, while the SDK uses them to set up its client.
		manager = new ScoreloopManagerSingleton();
	}

	public static ScoreloopManagerSingleton get() {
		return manager;
	}

	public static void destroy() {
		manager = null;
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		this.observer = observer;
	}

	public void onGamePlayEnded(Double result, Integer mode) {
		lastScore = new Score(result, null);
		lastScore.setMode(mode);
		new ScoreController(new RequestControllerObserver() {
			public void requestControllerDidFail(RequestController controller, Exception exception) {
				if (observer != null) {
					observer.onScoreSubmit(-1, exception);
				}
			}

			public void requestControllerDidReceiveResponse(RequestController controller) {
				if (observer != null) {
					observer.onScoreSubmit(0, null);
				}
			}
		}).submitScore(lastScore);
	}

	Score getLastScore() {
		return lastScore;
	}
}
