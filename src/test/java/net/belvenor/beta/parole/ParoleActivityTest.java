/*
 * Checks the home screen: with no saved game the restore button is disabled, the ad request is
 * logged as failed, and each of four buttons opens its own screen. The about screen is also
 * started directly and its text checked.
 */
package net.belvenor.beta.parole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.scoreloop.client.android.ui.EntryScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ParoleActivityTest {

	@Test
	public void homeLoadsTheAdAndEachButtonOpensItsScreen() {
		ParoleActivity home = Robolectric.buildActivity(ParoleActivity.class).setup().get();
		assertFalse(home.findViewById(R.id.restore_game).isEnabled());
		assertTrue(ShadowLog.getLogsForTag("ParoleActivity").stream()
				.anyMatch(log -> log.msg.startsWith("onFailedToReceiveAd")));
		// Parallel arrays: button i must open screens[i].
		int[] buttons = {R.id.new_game, R.id.about, R.id.preferences, R.id.scoreloop};
		Class<?>[] screens = {ParoleGameActivity.class, ParoleAboutActivity.class,
				ParolePreferencesActivity.class, EntryScreenActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(home).getNextStartedActivity();
			// resolveActivity matches the intent through the manifest, so an intent with only an
			// action still resolves to its class.
			assertEquals(screens[i].getName(),
					home.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		}
	}

	@Test
	public void aboutShowsItsText() {
		// The intent carries only the ABOUT action, with no component.
		ParoleAboutActivity about = Robolectric
				.buildActivity(ParoleAboutActivity.class, new Intent("net.belvenor.beta.parole.ABOUT")).setup().get();
		assertEquals(about.getString(R.string.dialog_about_content),
				((TextView) about.findViewById(R.id.about_content)).getText().toString());
	}
}
