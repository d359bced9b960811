/*
 * Checks the score screen against a fixed game built from a Bundle and set on the app before the
 * screen starts. The board's first row holds s, t, e and r, cell 7 holds n, and every other cell
 * is q. The tests cover totals, found and missed rows, the definition link and the highlighted
 * path. They also cover recreation after the app loses the game, and score submission on both
 * platform paths.
 */
package net.belvenor.beta.parole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import java.util.ArrayList;
import java.util.Arrays;

import net.belvenor.beta.parole.impl.Partita;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParoleScoreActivityTest {

	private final ParoleApp app = (ParoleApp) RuntimeEnvironment.getApplication();
	private ActivityController<ParoleScoreActivity> controller;

	/**
	 * The score screen of a game on a board whose solutions are "stern", "ten" and "net": the player
	 * found "stern" twice, and entered the too short "st" and the unknown "ster".
	 */
	private ParoleScoreActivity open(int timeLimit) {
		Bundle bun = new Bundle();
		bun.putString("board", "sterqqqnqqqqqqqq");
		bun.putStringArrayList("words", new ArrayList<String>(Arrays.asList("stern", "st", "ster", "stern")));
		// No "timeLeft" is put, so it reads as 0; a timeLimit of 0 makes the game untimed.
		bun.putInt("timeLimit", timeLimit);
		app.setPartita(new Partita(app, bun));
		// No intent is given; the screen is expected to read the game set on the app just above.
		controller = Robolectric.buildActivity(ParoleScoreActivity.class).setup();
		return controller.get();
	}

	private static String text(Activity root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static ViewGroup row(Activity root, int scroll, int index) {
		// Each scroll view holds one layout whose children are the word rows.
		return (ViewGroup) ((ViewGroup) ((ScrollView) root.findViewById(scroll)).getChildAt(0)).getChildAt(index);
	}

	@Test
	public void totalsLinksAndCloseButtons() {
		ParoleScoreActivity screen = open(180);
		// 2 points of 4, and 50% of the maximum: 52 is sent.
		assertEquals("(52) 2/4", text(screen, R.id.score_points));
		// One of the three solutions was found; "stern" counts once even though it was entered
		// twice.
		assertEquals("1/3", text(screen, R.id.score_words));
		ViewGroup stern = row(screen, R.id.found_scroll, 0);
		// PUNTI[5], for the five letters of "stern".
		assertEquals("2 ", ((TextView) stern.getChildAt(2)).getText().toString());
		TextView shortWord = (TextView) row(screen, R.id.found_scroll, 1).getChildAt(0);
		assertEquals("st", shortWord.getText().toString());
		assertEquals(Color.RED, shortWord.getCurrentTextColor());
		// A two-letter word scores PUNTI[2] = 0.
		assertEquals("0 ", ((TextView) row(screen, R.id.found_scroll, 1).getChildAt(1)).getText().toString());
		// Rows follow first-entry order, so "ster" comes third once the repeated "stern" is
		// dropped.
		assertEquals("ster", ((TextView) row(screen, R.id.found_scroll, 2).getChildAt(0)).getText().toString());

		stern.getChildAt(1).performClick();
		Intent define = shadowOf((Activity) screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, define.getAction());
		// The row's second child starts a VIEW intent for DEFINE_URL followed by the word.
		assertEquals(ParoleScoreActivity.DEFINE_URL + "stern", define.getDataString());

		// "ten" is on cells 1, 2 and 7: only those turn from grey to the highlight colour.
		ViewGroup ten = row(screen, R.id.missed_scroll, 0);
		assertEquals("ten", ((TextView) ten.getChildAt(0)).getText().toString());
		ten.getChildAt(1).performClick();
		assertEquals(Color.YELLOW, ((ColorDrawable) ten.getBackground()).getColor());
		View board = screen.findViewById(R.id.missed_board);
		// A 160-pixel square gives 40-pixel cells; each sample point sits 5 pixels into its cell,
		// inside the 2-pixel inset, e.g. cell 7 is read at (125, 45).
		board.layout(0, 0, 160, 160);
		Bitmap bitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
		board.draw(new Canvas(bitmap));
		for (int cell = 0; cell < 16; cell++) {
			boolean lit = cell == 1 || cell == 2 || cell == 7;
			int pixel = bitmap.getPixel((cell % 4) * 40 + 5, (cell / 4) * 40 + 5);
			assertEquals(lit ? Color.rgb(255, 200, 40) : Color.rgb(220, 220, 220), pixel);
		}

		screen.findViewById(R.id.close_score).performClick();
		assertTrue(screen.isFinishing());
		// A fresh screen is opened because the first one is already finishing, so the missed
		// list's close button can be tested.
		screen = open(180);
		screen.findViewById(R.id.missed_close_score).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void untimedGameIsNotScoredAndSurvivesRecreation() {
		ParoleScoreActivity screen = open(0);
		// An untimed game shows no sent value before the points and cannot be submitted.
		assertEquals("2/4", text(screen, R.id.score_points));
		assertFalse(screen.findViewById(R.id.sub_score).isEnabled());
		assertFalse(screen.findViewById(R.id.missed_sub_score).isEnabled());
		// As after the process was killed: only the saved state holds the game.
		app.setPartita(null);
		// recreate saves the screen's state and builds a new instance from it.
		screen = controller.recreate().get();
		assertEquals("2/4", text(screen, R.id.score_points));
		assertEquals("1/3", text(screen, R.id.score_words));
	}

	@Test
	public void submitThroughTheManagerOpensTheResultOverlay() {
		ParoleScoreActivity screen = open(180);
		screen.findViewById(R.id.sub_score).performClick();
		// Both submit buttons, one per list, turn off after a single click.
		assertFalse(screen.findViewById(R.id.sub_score).isEnabled());
		assertFalse(screen.findViewById(R.id.missed_sub_score).isEnabled());
		// Idling lets the submission finish and start the result overlay.
		shadowOf(Looper.getMainLooper()).idle();
		Intent overlay = shadowOf((Activity) screen).getNextStartedActivity();
		assertEquals(ShowResultOverlayActivity.class.getName(), overlay.getComponent().getClassName());
		View shown = Robolectric.buildActivity(ShowResultOverlayActivity.class, overlay).setup().get()
				.findViewById(android.R.id.content);
		// Mode 0 is the index of "4" among the board size choices, as getScoreMode computes it for
		// this 4 x 4 board.
		assertEquals("Score sent: 52 (mode 0)", ((TextView) ((ViewGroup) shown).getChildAt(0)).getText().toString());
	}

	@Test
	public void submitOnAndroid15ShowsProgressThenToast() {
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "3");
		// An SDK value of "3" is Android 1.5; running the application's onCreate again lets it act
		// on that value.
		app.onCreate();
		ParoleScoreActivity screen = open(180);
		screen.findViewById(R.id.missed_sub_score).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// On this path a progress dialog shows while the score is sent; idling completes the send,
		// dismisses the dialog and shows the submitted toast.
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());
		assertEquals(screen.getString(R.string.score_submitted), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.findViewById(R.id.sub_score).isEnabled());
	}
}
