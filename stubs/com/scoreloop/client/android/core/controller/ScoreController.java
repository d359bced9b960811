/*
 * Stand-in for Scoreloop's ScoreController: submits a score to the in-memory leaderboard. Not the
 * real SDK.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;

public class ScoreController extends RequestController {

	public ScoreController(RequestControllerObserver observer) {
		super(observer);
	}

	public void submitScore(Score score) {
		synchronized (LEADERBOARD) {
			LEADERBOARD.add(score);
		}
		answer();
	}
}
