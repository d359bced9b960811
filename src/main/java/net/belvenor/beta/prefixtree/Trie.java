/*
 * Builds a 26-way prefix tree from one word per line; solve then starts a depth-first walk at
 * every board cell. Each step descends to the child for the cell's letter, records a word when
 * that node ends one and continues to unused neighbours. A path therefore stops as soon as no
 * dictionary word begins with its letters.
 */
package net.belvenor.beta.prefixtree;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Prefix tree of the dictionary's words (lowercase a to z). It finds every word that can be traced
 * on a square board through neighbouring cells, each cell used at most once in a word.
 */
public class Trie {

	private final Trie[] children = new Trie[26];
	private boolean word;

	/** Reads one word a line. */
	public Trie(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			add(line.trim());
		}
	}

	private Trie() {
	}

	private void add(String w) {
		Trie node = this;
		for (int i = 0; i < w.length(); i++) {
			int c = w.charAt(i) - 'a';
			// A character outside a to z drops the whole word; the nodes already made for its
			// prefix stay unmarked.
			if (c < 0 || c >= 26) {
				return;
			}
			if (node.children[c] == null) {
				node.children[c] = new Trie();
			}
			node = node.children[c];
		}
		node.word = w.length() > 0;
	}

	/** Every dictionary word on the board, by word, each with the first path found for it. */
	public Map<String, Solution> solve(char[][] board) {
		Map<String, Solution> solutions = new LinkedHashMap<String, Solution>();
		int n = board.length;
		for (int cell = 0; cell < n * n; cell++) {
			walk(board, cell, 0L, new StringBuilder(), solutions);
		}
		return solutions;
	}

	private void walk(char[][] board, int cell, long mask, StringBuilder prefix,
			Map<String, Solution> solutions) {
		int n = board.length;
		int row = cell / n, col = cell % n;
		int c = board[row][col] - 'a';
		Trie node = c >= 0 && c < 26 ? children[c] : null;
		if (node == null) {
			return;
		}
		// mask is a per-call copy, but prefix is shared by the whole walk, so its last letter is
		// removed before returning.
		mask |= 1L << cell;
		prefix.append(board[row][col]);
		if (node.word) {
			String w = prefix.toString();
			// Only the first path found for a word is kept; e.g. a path through cells 1, 2 and 7
			// has mask 2 + 4 + 128 = 134.
			if (!solutions.containsKey(w)) {
				solutions.put(w, new Solution(w, mask));
			}
		}
		// Visits rows and columns within one of the cell's own, diagonals included; the cell
		// itself is already in mask and so is skipped.
		for (int r = Math.max(0, row - 1); r <= Math.min(n - 1, row + 1); r++) {
			for (int k = Math.max(0, col - 1); k <= Math.min(n - 1, col + 1); k++) {
				int next = r * n + k;
				if ((mask & (1L << next)) == 0) {
					node.walk(board, next, mask, prefix, solutions);
				}
			}
		}
		prefix.setLength(prefix.length() - 1);
	}

	/** A word found on the board, with the cells of its path: bit i for cell i, row-major. */
	public static class Solution {
		private final String word;
		private final long mask;

		public Solution(String word, long mask) {
			this.word = word;
			this.mask = mask;
		}

		public String getWord() {
			return word;
		}

		public long getMask() {
			return mask;
		}
	}
}
