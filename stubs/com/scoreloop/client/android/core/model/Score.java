/*
 * Stand-in for Scoreloop's Score: one result in one game mode, as the in-memory leaderboard of
 * the stand-in keeps it. Not the real SDK.
 */
package com.scoreloop.client.android.core.model;

import android.os.Build;

import java.util.Map;

public class Score {

	private final Double result;
	private Integer mode;
	private final String player = Build.MODEL;

	public Score(Double result, Map<String, Object> context) {
		// The context map is ignored here; the SDK's Score keeps it.
		this.result = result;
	}

	public Double getResult() {
		return result;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public String getPlayer() {
		return player;
	}
}
