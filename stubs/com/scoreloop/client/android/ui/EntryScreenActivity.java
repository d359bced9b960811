/*
 * Stand-in for Scoreloop's entry screen: lists every score of the stand-in's in-memory
 * leaderboard, best first, with its mode. Not the real SDK.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Score;

public class EntryScreenActivity extends Activity implements RequestControllerObserver {

	private LinearLayout list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		setContentView(scroll);
		new ScoresController(this).loadScores();
	}

	public void requestControllerDidReceiveResponse(RequestController controller) {
		int rank = 1;
		for (Score score : ((ScoresController) controller).getScores()) {
			TextView row = new TextView(this);
			row.setText(rank++ + ". mode " + score.getMode() + ": " + score.getResult().intValue());
			list.addView(row);
		}
	}

	public void requestControllerDidFail(RequestController controller, Exception exception) {
		TextView row = new TextView(this);
		row.setText(exception.toString());
		list.addView(row);
	}
}
