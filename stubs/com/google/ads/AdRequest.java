/*
 * Stand-in for AdMob's AdRequest: the keywords of one ad request. Not the real SDK.
 */
package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {

	/**
	 * Only NETWORK_ERROR here; the SDK's enum has more codes.
	 */
	public enum ErrorCode {
		NETWORK_ERROR
	}

	private final Set<String> keywords = new LinkedHashSet<String>();

	public AdRequest addKeyword(String keyword) {
		keywords.add(keyword);
		return this;
	}
}
