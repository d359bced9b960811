/*
 * Stand-in for Scoreloop's ScoresController: loads the in-memory leaderboard's scores of one
 * mode, or of every mode when none is set, best first. Not the real SDK.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScoresController extends RequestController {

	private Integer mode;
	private final List<Score> scores = new ArrayList<Score>();

	public ScoresController(RequestControllerObserver observer) {
		super(observer);
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public void loadScores() {
		scores.clear();
		synchronized (LEADERBOARD) {
			for (Score s : LEADERBOARD) {
				if (mode == null || mode.equals(s.getMode())) {
					scores.add(s);
				}
			}
		}
		Collections.sort(scores, new Comparator<Score>() {
			public int compare(Score a, Score b) {
				return b.getResult().compareTo(a.getResult());
			}
		});
		answer();
	}

	public List<Score> getScores() {
		return scores;
	}
}
