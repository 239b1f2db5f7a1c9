// Stand-in for the Google Mobile Ads SDK: only what the app calls, no network.
package com.google.android.gms.ads;

/**
 * Carries no code or message, unlike the SDK's AdError.
 */
public class AdError {
}
