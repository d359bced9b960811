/*
 * Stand-in for Scoreloop's result overlay: shows the last score sent through the manager. Not the
 * real SDK.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;

public class ShowResultOverlayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Score score = ScoreloopManagerSingleton.get().getLastScore();
		TextView text = new TextView(this);
		text.setText("Score sent: " + score.getResult().intValue() + " (mode " + score.getMode() + ")");
		setContentView(text);
	}
}
