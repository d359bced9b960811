/*
 * Holds one board with the words entered on it and the countdown state. A new game draws random
 * letters and reads its size and time from the default preferences; a restored one rebuilds the
 * same fields from a Bundle or the game file, and both go through load. The dictionary Trie is
 * built once per process and solves the board lazily, so isWord and getSolutions share one cached
 * result.
 */
package net.belvenor.beta.parole.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;

import net.belvenor.beta.parole.R;
import net.belvenor.beta.prefixtree.Trie;

/**
 * One game: the board, the words the player entered and the time left. A game is saved to a
 * Bundle, or to the "prefs_game_file" preferences where "activeGame" tells that one is saved.
 */
public class Partita {

	/** Points by word length, up to the cell count of the largest board (6 x 6). */
	public static final int[] PUNTI = new int[37];
	static {
		// Length 3 or 4 scores 1, 5 scores 2, 6 scores 3, 7 scores 5, and 8 or more scores 11;
		// shorter words score 0, so "stern" earns PUNTI[5] = 2.
		int[] points = {0, 0, 0, 1, 1, 2, 3, 5};
		for (int i = 0; i < PUNTI.length; i++) {
			PUNTI[i] = i < points.length ? points[i] : 11;
		}
	}

	private static Trie dictionary;

	private final Context context;
	private char[][] board;
	private final List<String> words = new ArrayList<String>();
	private int timeLimit;
	private int timeLeft;
	/**
	 * Computed on first use and then kept, which holds because the board never changes after load.
	 */
	private Map<String, Trie.Solution> solutions;

	/** The game that save(Bundle) wrote, or a new game when the Bundle holds none. */
	public Partita(Context context, Bundle bun) {
		this.context = context;
		// A Bundle without "board" starts a new game; a missing "timeLeft" reads as 0.
		if (bun != null && bun.containsKey("board")) {
			load(bun.getString("board"), bun.getStringArrayList("words"), bun.getInt("timeLimit"),
					bun.getInt("timeLeft"));
		} else {
			newGame();
		}
	}

	/** The game saved in "prefs_game_file", or a new game when none is saved. */
	public Partita(Context context, SharedPreferences prefs) {
		this.context = context;
		if (prefs.getBoolean("activeGame", false)) {
			// The word list is stored comma-joined and split back on commas.
			load(prefs.getString("board", ""), Arrays.asList(TextUtils.split(prefs.getString("words", ""), ",")),
					prefs.getInt("timeLimit", 0), prefs.getInt("timeLeft", 0));
		} else {
			newGame();
		}
	}

	private void newGame() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int n = Integer.parseInt(prefs.getString("board_size", "4"));
		Scanner scanner = new Scanner(context.getResources().openRawResource(R.raw.letters), "UTF-8");
		// The "\\A" delimiter reads the whole resource as one token; with whitespace removed, each
		// letter is drawn as often as it appears in the file.
		String letters = scanner.useDelimiter("\\A").next().replaceAll("\\s", "");
		scanner.close();
		Random random = new Random();
		StringBuilder cells = new StringBuilder();
		for (int i = 0; i < n * n; i++) {
			cells.append(letters.charAt(random.nextInt(letters.length())));
		}
		int limit = Integer.parseInt(prefs.getString("time_limit", "180"));
		// A new game starts with all its time left; a time_limit of 0 makes it untimed.
		load(cells.toString(), new ArrayList<String>(), limit, limit);
	}

	private void load(String cells, List<String> entered, int limit, int left) {
		// The side comes from the cell count, e.g. 25 cells give n = 5, and cell i lands at row i
		// / n, column i % n, so cell 7 is board[1][2].
		int n = (int) Math.round(Math.sqrt(cells.length()));
		board = new char[n][n];
		for (int i = 0; i < n * n; i++) {
			board[i / n][i % n] = cells.charAt(i);
		}
		words.addAll(entered);
		timeLimit = limit;
		timeLeft = left;
	}

	/**
	 * Synchronized so that concurrent first callers build a single shared Trie; a read failure
	 * becomes an unchecked IllegalStateException.
	 */
	private static synchronized Trie dictionary(Context context) {
		if (dictionary == null) {
			try {
				InputStream in = context.getResources().openRawResource(R.raw.parole);
				dictionary = new Trie(in);
				in.close();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return dictionary;
	}

	public char[][] getBoard() {
		return board;
	}

	/** Every dictionary word on this board. */
	public Map<String, Trie.Solution> getSolutions() {
		if (solutions == null) {
			solutions = dictionary(context).solve(board);
		}
		return solutions;
	}

	/** Adds a word the player traced. */
	public void addWord(String word) {
		words.add(word);
	}

	/** Each word entered, once, in entry order. */
	public Iterator<String> uniqueListIterator() {
		// Keeps the order of first entry: "stern", "st", "ster", "stern" yields stern, st, ster.
		return new LinkedHashSet<String>(words).iterator();
	}

	public boolean isWord(String w) {
		return getSolutions().containsKey(w);
	}

	/**
	 * True for any entered string, whether or not it is on the board.
	 */
	public boolean isFound(String w) {
		return words.contains(w);
	}

	/** Only timed games go to the leaderboard. */
	public boolean isScoreAble() {
		return timeLimit > 0;
	}

	/** The board size's index among the choices, also its game mode in "sl_game_modes". */
	public int getScoreMode() {
		String[] sizes = context.getResources().getStringArray(R.array.board_size_choices_entryvalues);
		// Returns -1 when the board side is not among the entry values.
		return Arrays.asList(sizes).indexOf(String.valueOf(board.length));
	}

	/** Seconds left; an untimed game has none. */
	public int getTimeLeft() {
		return timeLeft;
	}

	/** Counts one second down and returns the seconds left. */
	public int tick() {
		// Pre-decrement, so with 180 seconds left it returns 179.
		return --timeLeft;
	}

	private String cells() {
		StringBuilder cells = new StringBuilder();
		for (char[] row : board) {
			cells.append(row);
		}
		return cells.toString();
	}

	public void save(Bundle bun) {
		bun.putString("board", cells());
		bun.putStringArrayList("words", new ArrayList<String>(words));
		bun.putInt("timeLimit", timeLimit);
		bun.putInt("timeLeft", timeLeft);
	}

	/** Saves the game to "prefs_game_file" and marks it as the saved game. */
	public void save(SharedPreferences prefs) {
		prefs.edit().putString("board", cells()).putString("words", TextUtils.join(",", words))
				.putInt("timeLimit", timeLimit).putInt("timeLeft", timeLeft)
				.putBoolean("activeGame", true).commit();
	}

	/** Ends the game: no saved game remains in "prefs_game_file". */
	public void end(SharedPreferences prefs) {
		// Only the flag changes; the other keys stay, but the SharedPreferences constructor
		// ignores them while "activeGame" is false.
		prefs.edit().putBoolean("activeGame", false).commit();
	}
}
