/*
 * Drives the leaderboard end to end under Robolectric. Scores go in through the manager singleton,
 * the home screen's leaderboard button picks which screen opens, and the tests read that screen's
 * rows. One test expects the default entry screen; the other sets the SDK to "3" to get
 * HighscoresActivity and switches modes with its spinner.
 */
package net.belvenor.beta.parole;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.belvenor.beta.scoreloop.HighscoresActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The leaderboard lives as long as the process: each test's scores are told apart by value. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

	private static void submit(double result, int mode) {
		ScoreloopManagerSingleton.get().onGamePlayEnded(result, mode);
	}

	/** Opens the leaderboard from the home screen's button. */
	private static Activity open(Class<? extends Activity> screen) {
		// Runs the tasks already queued on the main looper before the home screen is built.
		shadowOf(Looper.getMainLooper()).idle();
		ParoleActivity home = Robolectric.buildActivity(ParoleActivity.class).setup().get();
		home.findViewById(R.id.scoreloop).performClick();
		// The started intent shows which screen the button chose, and the assertion requires it to
		// be the expected class.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
		// Runs the tasks the screen's setup queued before the caller reads its views.
		shadowOf(Looper.getMainLooper()).idle();
		return opened;
	}

	@Test
	public void entryScreenListsEveryModeBestFirst() {
		submit(901.0, 1);
		submit(902.0, 2);
		submit(903.0, 1);
		Activity entry = open(EntryScreenActivity.class);
		ViewGroup scroll = (ViewGroup) ((ViewGroup) entry.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup rows = (ViewGroup) scroll.getChildAt(0);
		List<String> mine = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			String row = ((TextView) rows.getChildAt(i)).getText().toString();
			// Keeps only rows ending in ": 90" and one digit, the values this test submitted; a
			// row ending "mode 1: 903" becomes "mode 1: 903".
			if (row.matches(".*: 90\\d")) {
				mine.add(row.substring(row.indexOf("mode")));
			}
		}
		assertEquals(Arrays.asList("mode 1: 903", "mode 2: 902", "mode 1: 901"), mine);
	}

	@Test
	public void highscoresOnAndroid15ListTheChosenMode() {
		// Sent through the manager before the app starts as on Android 1.5, which has none.
		submit(1001.0, 1);
		submit(1002.0, 2);
		submit(1003.0, 1);
		// API level 3 is Android 1.5; re-running the application's onCreate lets it act on the
		// changed value.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "3");
		RuntimeEnvironment.getApplication().onCreate();
		Activity scores = open(HighscoresActivity.class);
		Spinner mode = (Spinner) scores.findViewById(R.id.game_mode);
		ListView list = (ListView) scores.findViewById(R.id.list_view);
		// Position 1 is mode 1, whose scores 1003 and 1001 rank 1 and 2; mode 2 holds only 1002.
		mode.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1 " + Build.MODEL + " 1003", row(list, 0));
		assertEquals("2 " + Build.MODEL + " 1001", row(list, 1));
		mode.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1 " + Build.MODEL + " 1002", row(list, 0));
	}

	private static String row(ListView list, int position) {
		// A null convertView makes the adapter inflate a fresh row.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.score_rank)).getText() + " "
				+ ((TextView) row.findViewById(R.id.player_name)).getText() + " "
				+ ((TextView) row.findViewById(R.id.score_info)).getText();
	}
}
