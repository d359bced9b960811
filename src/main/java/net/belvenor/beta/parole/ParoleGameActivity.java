/*
 * Runs one game on screen: onCreate gets the Partita from the app, either from the saved game file
 * or from the instance state, and stacks a status line above a TabelloneView that reports traced
 * words through onWord. A countdown ticks once a second, but only while the screen is resumed and
 * only for a timed game. The tick that reaches zero ends the game, which clears the saved game and
 * opens the score screen.
 */
package net.belvenor.beta.parole;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.belvenor.beta.parole.impl.Partita;
import net.belvenor.beta.parole.ui.TabelloneView;

/**
 * Game screen, for a new game (NEW_GAME) or the saved one (RESTORE_GAME): the time left and the
 * last word traced, above the board. The time counts down while the screen is shown.
 */
public class ParoleGameActivity extends Activity implements TabelloneView.OnWordListener {

	private Partita partita;
	private TextView status;
	private String lastWord = "";
	private final Handler handler = new Handler();
	/**
	 * Reposts itself each second and is removed in onPause and endGame, so no tick runs while the
	 * screen is hidden or after the game ends; e.g. at 2 seconds left, tick returns 1 and the
	 * status shows 0:01, and the next tick returns 0 and calls endGame.
	 */
	private final Runnable countdown = new Runnable() {
		public void run() {
			if (partita.tick() <= 0) {
				endGame();
			} else {
				showStatus();
				handler.postDelayed(this, 1000);
			}
		}
	};

	public ParoleApp getApp() {
		return (ParoleApp) getApplicationContext();
	}

	private SharedPreferences gameFile() {
		return getSharedPreferences("prefs_game_file", MODE_PRIVATE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getApp().setPartita(null);
		// A fresh RESTORE_GAME start reads the saved game file; a fresh NEW_GAME start reaches the
		// else branch with a null Bundle.
		if (savedInstanceState == null
				&& "net.belvenor.beta.parole.RESTORE_GAME".equals(getIntent().getAction())) {
			partita = getApp().getPartita(this, gameFile());
		} else {
			// A recreated screen continues the game that onSaveInstanceState kept.
			partita = getApp().getPartita(this, savedInstanceState);
		}
		status = new TextView(this);
		status.setTextSize(20f);
		TabelloneView board = new TabelloneView(this);
		board.setBoard(partita.getBoard());
		board.setOnWordListener(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(status);
		layout.addView(board);
		setContentView(layout);
		showStatus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (partita.isScoreAble()) {
			handler.postDelayed(countdown, 1000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(countdown);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		partita.save(outState);
	}

	public void onWord(String word) {
		partita.addWord(word);
		lastWord = word;
		showStatus();
	}

	private void showStatus() {
		int left = partita.getTimeLeft();
		// e.g. 177 seconds left shows "2:57   " before the word; an untimed game shows only the
		// word.
		String time = partita.isScoreAble() ? String.format("%d:%02d   ", left / 60, left % 60) : "";
		status.setText(time + lastWord.toUpperCase());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.game_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.save_game) {
			partita.save(gameFile());
			finish();
			return true;
		} else if (item.getItemId() == R.id.end_game) {
			endGame();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void endGame() {
		// Cancelling the countdown first keeps a pending tick from calling endGame a second time.
		handler.removeCallbacks(countdown);
		partita.end(gameFile());
		startActivity(new Intent(this, ParoleScoreActivity.class));
		finish();
	}
}
