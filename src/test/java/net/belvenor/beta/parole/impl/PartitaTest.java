/*
 * Robolectric tests of the game model. The Trie test solves a fixed 4x4 board against a short word
 * list. The preferences test drives the real home and preferences activities and builds its
 * Partita only after both list values are set. The save test round-trips one game through a Bundle
 * and through a SharedPreferences file, then ends it.
 */
package net.belvenor.beta.parole.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.belvenor.beta.parole.ParoleActivity;
import net.belvenor.beta.parole.ParolePreferencesActivity;
import net.belvenor.beta.parole.R;
import net.belvenor.beta.prefixtree.Trie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PartitaTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void trieFindsTracedWordsWithTheirCellsOnly() throws Exception {
		// "tet" reuses a cell, "set" jumps a cell and "erx" wraps from the end of a row to the next.
		Trie trie = new Trie(new ByteArrayInputStream("stern\nten\ntet\nset\nerx\n".getBytes("UTF-8")));
		// Read in rows of four (s t e r, x q q n, then two rows of q), so n sits below r and
		// diagonally next to e.
		String cells = "sterxqqnqqqqqqqq";
		char[][] board = new char[4][];
		for (int r = 0; r < 4; r++) {
			board[r] = cells.substring(r * 4, r * 4 + 4).toCharArray();
		}
		Map<String, Trie.Solution> solutions = trie.solve(board);
		assertEquals(Set.of("stern", "ten"), solutions.keySet());
		// Mask bit row*4+col marks a used cell: s, t, e and r are bits 0 to 3 and n at row 1,
		// column 3 is bit 7, giving 0b10001111; ten sets only bits 1, 2 and 7.
		assertEquals(0b10001111L, solutions.get("stern").getMask());
		assertEquals(0b10000110L, solutions.get("ten").getMask());
	}

	@Test
	public void boardSizeChosenInPreferencesSizesTheNextGame() {
		ParoleActivity home = Robolectric.buildActivity(ParoleActivity.class).setup().get();
		home.findViewById(R.id.preferences).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		ParolePreferencesActivity prefs = Robolectric.buildActivity(ParolePreferencesActivity.class, intent)
				.setup().get();
		((ListPreference) prefs.findPreference("board_size")).setValue("6");
		((ListPreference) prefs.findPreference("time_limit")).setValue("0");
		// Built only after both setValue calls, which the size and score asserts below depend on.
		Partita game = new Partita(context, (Bundle) null);
		assertEquals(6, game.getBoard().length);
		assertEquals(2, game.getScoreMode());
		assertFalse(game.isScoreAble());
		for (String word : game.getSolutions().keySet()) {
			assertTrue(game.isWord(word));
		}
	}

	@Test
	public void savedGameComesBackFromBundleAndGameFile() {
		Partita game = new Partita(context, (Bundle) null);
		// The repeated "abc" is dropped from the unique list, which keeps first-seen order, as the
		// expected [abc, de] shows.
		game.addWord("abc");
		game.addWord("de");
		game.addWord("abc");
		// One tick takes the clock from 180 to 179, the value both restored games must report.
		game.tick();
		Bundle bun = new Bundle();
		game.save(bun);
		SharedPreferences file = context.getSharedPreferences("prefs_game_file", Context.MODE_PRIVATE);
		game.save(file);
		assertTrue(file.getBoolean("activeGame", false));
		for (Partita back : new Partita[] {new Partita(context, bun), new Partita(context, file)}) {
			assertArrayEquals(game.getBoard(), back.getBoard());
			assertEquals(179, back.getTimeLeft());
			assertEquals(Arrays.asList("abc", "de"), list(back));
		}
		// Ending clears activeGame, so a game read from the file afterwards starts fresh at 180
		// instead of the saved 179.
		game.end(file);
		assertFalse(file.getBoolean("activeGame", false));
		assertEquals(180, new Partita(context, file).getTimeLeft());
	}

	private static List<String> list(Partita game) {
		List<String> words = new ArrayList<String>();
		game.uniqueListIterator().forEachRemaining(words::add);
		return words;
	}
}
