/*
 * Plays games through ParoleGameActivity under Robolectric, starting each one from the home
 * screen's buttons so that the intent action chooses a new or a restored game. trace sends a down,
 * moves and an up at the middle of each listed cell. The game the app holds is then read back to
 * check the board, the entered words, the time left and the saved-game flag.
 */
package net.belvenor.beta.parole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.belvenor.beta.parole.impl.Partita;
import net.belvenor.beta.parole.ui.TabelloneView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ParoleGameActivityTest {

	private ActivityController<ParoleActivity> home;
	private SharedPreferences gameFile;

	@Before
	public void startHome() {
		// setup runs create, start and resume; gameFile is the same preferences file the game
		// screen saves into.
		home = Robolectric.buildActivity(ParoleActivity.class).setup();
		gameFile = home.get().getSharedPreferences("prefs_game_file", Context.MODE_PRIVATE);
	}

	private ParoleGameActivity click(int button) {
		home.get().findViewById(button).performClick();
		Intent intent = shadowOf(home.get()).getNextStartedActivity();
		// Built with the started intent, so the screen sees its NEW_GAME or RESTORE_GAME action.
		return Robolectric.buildActivity(ParoleGameActivity.class, intent).setup().get();
	}

	private static Partita partita(ParoleGameActivity game) {
		return ((ParoleApp) game.getApplication()).getPartita();
	}

	/** Touches the middle of each cell in turn: down on the first, up on the last. */
	private static void trace(ParoleGameActivity game, int... cells) {
		// The content's first child is the vertical layout ParoleGameActivity builds, whose second
		// child is the board below the status line.
		TabelloneView board = (TabelloneView) ((ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content))
				.getChildAt(0)).getChildAt(1);
		int n = partita(game).getBoard().length;
		float size = board.getWidth() / (float) n;
		for (int i = 0; i < cells.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// The middle of cell c is ((c % n) + 0.5) * size across and ((c / n) + 0.5) * size
			// down: with n = 5 and 100-pixel cells, cell 7 is at (250, 150).
			board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (cells[i] % n + 0.5f) * size,
					(cells[i] / n + 0.5f) * size, 0));
		}
		int last = cells[cells.length - 1];
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (last % n + 0.5f) * size,
				(last / n + 0.5f) * size, 0));
	}

	private static List<String> words(Partita partita) {
		List<String> words = new ArrayList<String>();
		partita.uniqueListIterator().forEachRemaining(words::add);
		return words;
	}

	@Test
	public void newGameTracesWordsThroughNeighbouringCells() {
		// Set before the click, because only a new game reads board_size.
		PreferenceManager.getDefaultSharedPreferences(home.get()).edit().putString("board_size", "5").commit();
		ParoleGameActivity game = click(R.id.new_game);
		char[][] board = partita(game).getBoard();
		assertEquals(5, board.length);
		// 8 is not next to 6 and 0 is already used: both are skipped.
		trace(game, 0, 6, 8, 0, 7);
		String word = "" + board[0][0] + board[1][1] + board[1][2];
		assertEquals(Arrays.asList(word), words(partita(game)));
	}

	@Test
	public void savedGameIsRestoredFromHome() {
		ParoleGameActivity game = click(R.id.new_game);
		trace(game, 0, 1);
		// With the default time_limit of 180, three seconds of idling run three ticks, 180 to 177,
		// which is checked after the restore.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Partita saved = partita(game);
		shadowOf(game).clickMenuItem(R.id.save_game);
		assertTrue(game.isFinishing());
		home.pause().resume();
		assertTrue(home.get().findViewById(R.id.restore_game).isEnabled());

		Partita restored = partita(click(R.id.restore_game));
		assertTrue(Arrays.deepEquals(saved.getBoard(), restored.getBoard()));
		assertEquals(words(saved), words(restored));
		assertEquals(177, restored.getTimeLeft());

		// With the flag cleared, the same button shows the no-saved-game alert instead of opening
		// a game.
		gameFile.edit().putBoolean("activeGame", false).commit();
		home.get().findViewById(R.id.restore_game).performClick();
		assertEquals(home.get().getString(R.string.dialog_no_saved),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void endGameAndTimeOutOpenTheScoreScreen() {
		ParoleGameActivity game = click(R.id.new_game);
		trace(game, 0, 1, 2);
		// Set first so that end_game clearing it shows in the next assertion.
		gameFile.edit().putBoolean("activeGame", true).commit();
		shadowOf(game).clickMenuItem(R.id.end_game);
		assertFalse(gameFile.getBoolean("activeGame", true));
		assertTrue(game.isFinishing());
		Intent score = shadowOf(game).getNextStartedActivity();
		ParoleScoreActivity screen = Robolectric.buildActivity(ParoleScoreActivity.class, score).setup().get();
		ViewGroup found = (ViewGroup) ((ScrollView) screen.findViewById(R.id.found_scroll)).getChildAt(0);
		TextView first = (TextView) ((ViewGroup) found.getChildAt(0)).getChildAt(0);
		// The first found row must match the first word entered.
		assertEquals(words(partita(game)).get(0), first.getText().toString());

		game = click(R.id.new_game);
		// 180 seconds run 180 ticks; the last one returns 0, so the screen ends itself without a
		// menu choice.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
		assertTrue(game.isFinishing());
		assertEquals(ParoleScoreActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}
}
