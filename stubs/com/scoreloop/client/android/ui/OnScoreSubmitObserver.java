/*
 * Stand-in for Scoreloop's OnScoreSubmitObserver: hears that a score sent through the manager was
 * submitted (status 0) or failed (status -1, with the error). Not the real SDK.
 */
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {

	void onScoreSubmit(int status, Exception error);
}
