// Stand-in for the Google Mobile Ads SDK: only what the app calls, no network.
// The class that keys the AdMob network extras bundle of a request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
