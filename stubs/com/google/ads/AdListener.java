/*
 * Stand-in for AdMob's AdListener: the callbacks an ad view answers. Not the real SDK.
 */
package com.google.ads;

import com.google.ads.AdRequest.ErrorCode;

public interface AdListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
