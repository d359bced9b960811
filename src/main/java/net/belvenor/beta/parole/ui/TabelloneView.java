/*
 * Draws the letter grid and turns touches into words. onTouchEvent maps each position to a cell
 * index (row * n + column); add appends that cell's letter to the word and sets its bit in mask;
 * onDraw colours the cells whose bits are set. A trace starts on ACTION_DOWN and grows on
 * ACTION_MOVE. On ACTION_UP it goes to the listener, and word, mask and last reset.
 */
package net.belvenor.beta.parole.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The square board of letters. With a listener set, a finger dragged over neighbouring cells
 * traces a word, highlighted as it grows and handed to the listener when the finger lifts.
 */
public class TabelloneView extends View {

	public interface OnWordListener {
		void onWord(String word);
	}

	private char[][] board;
	/**
	 * A long holds up to 64 cell bits, enough for a 6 x 6 board.
	 */
	private long mask;
	/**
	 * Stays -1 while no trace is under way, so moves add nothing.
	 */
	private int last = -1;
	private final StringBuilder word = new StringBuilder();
	private OnWordListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TabelloneView(Context context) {
		super(context);
	}

	public TabelloneView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBoard(char[][] board) {
		this.board = board;
		invalidate();
	}

	/** Draws the cells of the mask (bit i for cell i, row-major) in the highlight colour. */
	public void highlight(long mask) {
		this.mask = mask;
		invalidate();
	}

	public void setOnWordListener(OnWordListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Makes the view square: it takes the width, shrunk to the height unless the height is
		// unconstrained.
		int side = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			side = Math.min(side, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(side, side);
	}

	private float cellSize() {
		// e.g. a 160 x 160 view with 4 cells a side gives 40 per cell.
		return Math.min(getWidth(), getHeight()) / (float) board.length;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (board == null) {
			return;
		}
		int n = board.length;
		float size = cellSize();
		paint.setTextSize(size * 0.6f);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < n * n; i++) {
			float x = (i % n) * size, y = (i / n) * size;
			paint.setColor((mask & (1L << i)) != 0 ? Color.rgb(255, 200, 40) : Color.rgb(220, 220, 220));
			// The 2-pixel inset leaves a gap between cells.
			canvas.drawRect(x + 2, y + 2, x + size - 2, y + size - 2, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(String.valueOf(Character.toUpperCase(board[i / n][i % n])), x + size / 2,
					y + size * 0.7f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener == null || board == null) {
			return super.onTouchEvent(event);
		}
		int n = board.length;
		float fx = event.getX() / cellSize(), fy = event.getY() / cellSize();
		int col = (int) fx, row = (int) fy, cell = row * n + col;
		// The fx and fy checks are needed because the int cast truncates toward zero, so a point
		// just left of or above the board would still give column or row 0.
		boolean inside = fx >= 0 && fy >= 0 && col < n && row < n;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			word.setLength(0);
			highlight(0);
			last = -1;
			if (inside) {
				add(cell);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Only the middle of a cell counts, so that a diagonal move doesn't catch the corner of
			// a third cell; a cell that isn't next to the last one, or is already used, is skipped.
			boolean middle = Math.abs(fx - col - 0.5f) < 0.4f && Math.abs(fy - row - 0.5f) < 0.4f;
			// e.g. on a 5 x 5 board after cell 6 (row 1, column 1), cell 8 is two columns away and
			// is skipped, while cell 7 is added; a point at fx = 1.95 is 0.45 from the middle of
			// column 1 and is ignored.
			if (inside && middle && last >= 0 && (mask & (1L << cell)) == 0
					&& Math.abs(row - last / n) <= 1 && Math.abs(col - last % n) <= 1) {
				add(cell);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A down outside the board leaves the word empty, so nothing reaches the listener.
			if (word.length() > 0) {
				listener.onWord(word.toString());
			}
			word.setLength(0);
			highlight(0);
			last = -1;
			break;
		}
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}

	private void add(int cell) {
		word.append(board[cell / board.length][cell % board.length]);
		last = cell;
		highlight(mask | (1L << cell));
	}
}
