/*
 * Builds the end-of-game results screen as two tabs, one listing the words the player entered and
 * one listing the board's solutions they missed, and lets the player submit a score. onCreate does
 * all the work once: it restores the game, builds the tabs, fills both lists, and computes the
 * totals and the value stored in sendScore. The two submit buttons read sendScore and take one of
 * two submit paths, chosen by isVersion1_5. One path goes through ScoreloopManagerSingleton and
 * ends in onScoreSubmit. The other uses a ScoreController with a progress dialog, and its observer
 * re-enables the buttons only on failure.
 */
package net.belvenor.beta.parole;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Set;

import net.belvenor.beta.parole.impl.Partita;
import net.belvenor.beta.parole.ui.TabelloneView;
import net.belvenor.beta.prefixtree.Trie.Solution;

/**
 * Implements OnScoreSubmitObserver so that, on the non-1.5 path, ScoreloopManagerSingleton can
 * call back onScoreSubmit after onGamePlayEnded.
 */
public class ParoleScoreActivity extends TabActivity implements OnScoreSubmitObserver {

	/**
	 * DefinerListener appends the word to this prefix as-is, with no further encoding.
	 */
	public static final String DEFINE_URL = "http://www.google.com/search?q=define%3a+";
	private static final String TAG = "ParoleScoreActivity";
	public final static boolean debug = false;
	/**
	 * Dialog id shared by showDialog in submitScore3, onCreateDialog, and dismissDialog in
	 * ScoreSubmitObserver.
	 */
	static final int DIALOG_PROGRESS = 12;

	private Partita game;

	private AdView ad = null;
	/**
	 * Set once in onCreate to the earned points plus the completion percentage, truncated to a
	 * whole number; both submit listeners read it.
	 */
	private double sendScore = 0.0;

	/**
	 * Kept as fields so disableScore and enableScore can toggle both buttons together.
	 */
	private Button missedSubmitButton = null;
	private Button foundSubmitButton = null;

	public ParoleApp getApp() {
		return (ParoleApp) getApplicationContext();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// After the activity is recreated, the bundle filled by game.save in onSaveInstanceState
		// is used instead of the launch extras.
		if (savedInstanceState != null) {
			game = getApp().getPartita(this, savedInstanceState);
		} else {
			Bundle bun = getIntent().getExtras();
			game = getApp().getPartita(this, bun);
		}

		TabHost host = getTabHost();

		///// START TAB HEIGHT HACK ///////
		// Inflate the tabs using the same tab content view as the tabhost to avoid digging too much into TabWidget
		LayoutInflater.from(this).inflate(R.layout.punteggio, host.getTabContentView(), true);
		Method setIndicatorMethod = null;
		try {
			// setIndicator(View) may not exist on older platforms, so look it up by reflection
			setIndicatorMethod = TabSpec.class.getMethod("setIndicator", View.class);
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		}
		// Set the tabs height
		int hTab = 30;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int minDimension = Math.min(metrics.heightPixels, metrics.widthPixels);
		// Tab height scales with the shorter screen side relative to 320 pixels; for example, 480
		// gives 30 * 480 / 320 = 45, while screens of 320 or less keep 30.
		if (minDimension > 320) {
			hTab = (int) (hTab * ((float) minDimension / 320));
		}
		// Stays false if the reflective lookup returned null or any invocation threw, so the
		// text-indicator fallback below runs instead.
		boolean doneTab = false;
		if (setIndicatorMethod != null) {
			try {
				TextView tview = new TextView(this);
				tview.setText(R.string.found_words);
				tview.setHeight(hTab);
				TabSpec ts = host.newTabSpec("found");
				setIndicatorMethod.invoke(ts, tview);
				host.addTab(ts.setContent(R.id.found_words));

				tview = new TextView(this);
				tview.setText(R.string.missed_words);
				tview.setHeight(hTab);
				ts = host.newTabSpec("missed");
				setIndicatorMethod.invoke(ts, tview);
				host.addTab(ts.setContent(R.id.missed_words));

				doneTab = true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		if (!doneTab) {
			// fall back to text indicators and resize the tab widgets directly
			host.addTab(host.newTabSpec("found").setIndicator(getString(R.string.found_words)).setContent(R.id.found_words));
			host.addTab(host.newTabSpec("missed").setIndicator(getString(R.string.missed_words)).setContent(R.id.missed_words));
			// Two iterations match the two tabs just added.
			for (int i = 0; i < 2; i++) {
				host.getTabWidget().getChildAt(i).getLayoutParams().height = hTab;
			}
		}
		///// END TAB HEIGHT HACK ///////

		boardView = (TabelloneView) findViewById(R.id.missed_board);
		boardView.setBoard(game.getBoard());

		// The keys are every solution word on the board, so max_words counts all of them,
		// including those the player found.
		Set<String> possible = game.getSolutions().keySet();
		ViewGroup foundVG = initializeScrollView(R.id.found_scroll);
		ViewGroup missedVG = initializeScrollView(R.id.missed_scroll);
		int score = 0;
		int words = 0;
		int max_words = possible.size();
		for (Iterator<String> wordIterator = game.uniqueListIterator(); wordIterator.hasNext(); ) {
			String w = wordIterator.next();
			// A word scores only if the game accepts it and the points table gives its length a
			// positive value; otherwise it is listed in red with 0 points and no define link.
			if (game.isWord(w) && Partita.PUNTI[w.length()] > 0) {
				int points = Partita.PUNTI[w.length()];
				addWord(foundVG, w, points, Color.BLACK, true);
				score += points;
				words++;
			} else {
				addWord(foundVG, w, 0, Color.RED, false);
			}
		}
		sendScore = score;
		// The maximum starts from the points the player earned and then adds the value of every
		// solution not found.
		int max_score = score;

		for (Iterator<String> wordIterator = possible.iterator(); wordIterator.hasNext(); ) {
			String w = wordIterator.next();
			// Only unfound solutions are listed as missed, each with its Solution so the board can
			// highlight it.
			if (!game.isFound(w)) {
				max_score = max_score + Partita.PUNTI[w.length()];
				addMissedWord(missedVG, game.getSolutions().get(w));
			}
		}
		// add the completion percentage to sendScore
		double percent = sendScore / max_score * 100;
		int tmpScore = (int) (sendScore + percent);
		sendScore = tmpScore;

		TextView pointsView = (TextView) findViewById(R.id.score_points);
		// Only scoreable games show the submission value in parentheses before the plain points
		// ratio.
		if (getApp().getPartita().isScoreAble()) {
			pointsView.setText("(" + tmpScore + ") " + score + "/" + max_score);
		} else {
			pointsView.setText(score + "/" + max_score);
		}
		TextView wordsView = (TextView) findViewById(R.id.score_words);
		wordsView.setText("" + words + "/" + max_words);

		// Each tab has its own close button; both just finish the activity.
		Button closeButton = (Button) findViewById(R.id.close_score);
		closeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ParoleScoreActivity.this.finish();
			}
		});

		Button missedCloseButton = (Button) findViewById(R.id.missed_close_score);
		missedCloseButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ParoleScoreActivity.this.finish();
			}
		});

		ad = (AdView) findViewById(R.id.ad);

		missedSubmitButton = (Button) findViewById(R.id.missed_sub_score);
		if (getApp().getPartita().isScoreAble()) {
			// The observer is registered only on the non-1.5 path, and onDestroy clears it on the
			// same condition.
			if (!getApp().isVersion1_5()) {
				ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
			}
			missedSubmitButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Double scoreResult = sendScore;
					int mode = getApp().getPartita().getScoreMode();
					// Disabling both buttons before submitting stops a second tap from sending
					// again; only the 1.5 path's failure callback enables them again.
					disableScore();
					if (getApp().isVersion1_5()) {
						submitScore3(scoreResult, mode);
					} else {
						ScoreloopManagerSingleton.get().onGamePlayEnded(scoreResult, mode);
					}
				}
			});
		} else {
			missedSubmitButton.setEnabled(false);
		}

		foundSubmitButton = (Button) findViewById(R.id.sub_score);
		if (getApp().getPartita().isScoreAble()) {
			foundSubmitButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Double scoreResult = sendScore;
					int mode = getApp().getPartita().getScoreMode();
					disableScore();
					if (getApp().isVersion1_5()) {
						submitScore3(scoreResult, mode);
					} else {
						ScoreloopManagerSingleton.get().onGamePlayEnded(scoreResult, mode);
					}
				}
			});
		} else {
			foundSubmitButton.setEnabled(false);
		}
	}

	public void disableScore() {
		missedSubmitButton.setEnabled(false);
		foundSubmitButton.setEnabled(false);
	}

	public void enableScore() {
		missedSubmitButton.setEnabled(true);
		foundSubmitButton.setEnabled(true);
	}

	/**
	 * Builds a Score with no user and the given mode, submits it through a controller whose
	 * observer handles the result, and shows the progress dialog that the observer dismisses.
	 */
	public void submitScore3(double scoreResult, int mode) {
		Score score = new Score(Double.valueOf(scoreResult), null);
		score.setMode(mode);
		ScoreController scoreController = new ScoreController(new ScoreSubmitObserver());
		scoreController.submitScore(score);
		showDialog(DIALOG_PROGRESS);
	}


	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Any id other than DIALOG_PROGRESS produces no dialog.
		switch (id) {
			case DIALOG_PROGRESS:
				dialog = createProgressDialog();
				break;
			default:
				dialog = null;
				break;
		}
		return dialog;
	}

	private Dialog createProgressDialog() {
		ProgressDialog dialog = new ProgressDialog(this);
		// Not cancelable, so it closes only when a ScoreSubmitObserver callback dismisses it.
		dialog.setCancelable(false);
		dialog.setMessage(getString(R.string.progress_message_default));
		return dialog;
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Looks up the ad view again after a configuration change so that onPause and onResume act
		// on the current view.
		ad = (AdView) findViewById(R.id.ad);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the game into the bundle so that onCreate can rebuild it through getPartita.
		game.save(outState);
	}

	/**
	 * A ScrollView holds only one direct child, so each scroll id gets one vertical LinearLayout;
	 * the returned layout receives the word rows.
	 */
	private ViewGroup initializeScrollView(int resId) {
		ScrollView sv = (ScrollView) findViewById(resId);
		sv.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_OVERLAY);
		ViewGroup.LayoutParams llLp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout ll = new LinearLayout(this);
		ll.setLayoutParams(llLp);
		ll.setOrientation(LinearLayout.VERTICAL);
		sv.addView(ll);
		return ll;
	}

	/**
	 * Each row puts the word first with weight 1, so it takes the spare width. An optional define
	 * link comes next, and the points sit at the right end.
	 */
	private void addWord(ViewGroup vg, String w, int points, int color, boolean link) {
		LinearLayout.LayoutParams text1Lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				1f);
		TextView tv1 = new TextView(this);
		tv1.setGravity(Gravity.LEFT);
		tv1.setLayoutParams(text1Lp);
		tv1.setTextSize(16f);
		tv1.setTextColor(color);
		tv1.setText(w);

		LinearLayout.LayoutParams text2Lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView tv2 = new TextView(this);
		tv2.setGravity(Gravity.RIGHT);
		tv2.setLayoutParams(text2Lp);
		tv2.setTextSize(16f);
		tv2.setTextColor(color);
		tv2.setText(points + " ");

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.addView(tv1);
		if (link) {
			TextView tv3 = new TextView(this);
			tv3.setGravity(Gravity.RIGHT);
			tv3.setLayoutParams(text2Lp);
			tv3.setTextSize(16f);
			tv3.setTextColor(Color.BLACK);
			tv3.setText(R.string.define_word);
			tv3.setOnClickListener(new DefinerListener(w));
			tv3.setFocusable(true);
			ll.addView(tv3);
		}
		ll.addView(tv2);
		vg.addView(ll, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Each row holds the word, a view link that highlights its cells on the board, a block of
	 * spaces as padding, and a define link.
	 */
	private void addMissedWord(ViewGroup vg, Solution solution) {
		String w = solution.getWord();
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams text1Lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				1f);
		TextView tv1 = new TextView(this);
		tv1.setGravity(Gravity.LEFT);
		tv1.setLayoutParams(text1Lp);
		tv1.setTextSize(16f);
		tv1.setTextColor(Color.BLACK);
		tv1.setText(w);

		LinearLayout.LayoutParams text2Lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView tv2 = new TextView(this);
		tv2.setGravity(Gravity.RIGHT);
		tv2.setLayoutParams(text2Lp);
		tv2.setTextSize(16f);
		tv2.setTextColor(Color.BLACK);
		tv2.setText(R.string.view_word);
		// The row itself is passed in so the listener can tint the row that was tapped.
		tv2.setOnClickListener(new HighlighterListener(solution.getMask(), ll));
		tv2.setFocusable(true);

		TextView tv3 = new TextView(this);
		tv3.setGravity(Gravity.RIGHT);
		tv3.setLayoutParams(text2Lp);
		tv3.setTextSize(16f);
		tv3.setTextColor(Color.BLACK);
		tv3.setText(R.string.define_word);
		tv3.setOnClickListener(new DefinerListener(w));
		tv3.setFocusable(true);

		TextView padding = new TextView(this);
		padding.setGravity(Gravity.RIGHT);
		padding.setLayoutParams(text2Lp);
		padding.setTextSize(16f);
		padding.setText("        ");

		ll.addView(tv1);
		ll.addView(tv2);
		ll.addView(padding);
		ll.addView(tv3);
		vg.addView(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onPause() {
		super.onPause();
		// The ad is disabled while paused; onResume re-enables it and loads a fresh request.
		if (ad != null) {
			ad.setEnabled(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Registered in onCreate on the non-1.5 path; let go of it so the finished screen isn't kept.
		if (!getApp().isVersion1_5()) {
			ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (ad != null) {
			ad.setEnabled(true);
			AdRequest req = new AdRequest();
			req.addKeyword("best");
			req.addKeyword("android");
			req.addKeyword("game");
			req.addKeyword("word");
			req.addKeyword("puzzle");
			req.addKeyword("casual");
			ad.loadAd(req);
		}
	}

	/**
	 * The status and error are not inspected, so the result overlay opens after every submission
	 * callback.
	 */
	public void onScoreSubmit(int status, Exception error) {
		// show the Scoreloop result overlay once the submission completes
		startActivity(new Intent(this, ShowResultOverlayActivity.class));
	}

	/**
	 * Opens a browser view of the define search for one word.
	 */
	private class DefinerListener implements View.OnClickListener {
		String word;

		private DefinerListener(String word) {
			this.word = word;
		}

		public void onClick(View v) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			Uri u = Uri.parse(DEFINE_URL + this.word);
			i.setData(u);
			startActivity(i);
		}
	}

	private TabelloneView boardView;
	/**
	 * The row currently tinted yellow; HighlighterListener keeps at most one row tinted at a time.
	 */
	private View highlighted;

	private class HighlighterListener implements View.OnClickListener {
		private long mask;
		private View parentView;

		private HighlighterListener(long mask, View parentView) {
			this.mask = mask;
			this.parentView = parentView;
		}

		public void onClick(View v) {
			// The mask selects the board cells of the word; invalidate forces the board to redraw
			// with the new highlight.
			boardView.highlight(mask);
			boardView.invalidate();
			// Clears the previous row's tint before tinting the new one; the first tap has nothing
			// to clear.
			if (highlighted != null) {
				highlighted.setBackgroundColor(Color.TRANSPARENT);
			}
			highlighted = parentView;
			highlighted.setBackgroundColor(Color.YELLOW);
		}
	}

	private class ScoreSubmitObserver implements RequestControllerObserver {

		public void requestControllerDidFail(RequestController requestController, Exception exception) {
			// On failure the dialog closes, a toast tells the user, and both buttons are enabled
			// for a retry. On success the buttons stay disabled.
			dismissDialog(DIALOG_PROGRESS);
			Toast.makeText(ParoleScoreActivity.this, R.string.score_not_submitted, Toast.LENGTH_LONG).show();
			enableScore();
		}

		public void requestControllerDidReceiveResponse(RequestController requestController) {
			dismissDialog(DIALOG_PROGRESS);
			Toast.makeText(ParoleScoreActivity.this, R.string.score_submitted, Toast.LENGTH_LONG).show();
		}

	}

}
