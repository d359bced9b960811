/*
 * Stand-in for AdMob's Ad, the ad source that AdListener's callbacks name. Not the real SDK.
 */
package com.google.ads;

public interface Ad {
}
