/*
 * Stand-in for Scoreloop's RequestControllerObserver: hears how a request ended. Not the real SDK.
 */
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver {

	void requestControllerDidFail(RequestController requestController, Exception exception);

	void requestControllerDidReceiveResponse(RequestController requestController);
}
