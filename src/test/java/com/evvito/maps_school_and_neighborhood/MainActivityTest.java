/*
 * Robolectric tests of the item list screen: its six labelled rows, and the swap from the ad
 * loading layout to the fallback layout once the interstitial load answers. They also check that a
 * tap opens ImageLoadingActivity with the item number, either at once or after the loaded
 * interstitial. The main looper is drained by hand to decide whether the stub ads' posted results
 * have arrived.
 */
package com.evvito.maps_school_and_neighborhood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Label view ids in row order; row n is at index n - 1.
     */
    private static final int[] LABELS = {R.id.itemLabel1, R.id.itemLabel2, R.id.itemLabel3, R.id.itemLabel4, R.id.itemLabel5, R.id.itemLabel6};

    @Test
    public void showsSixRowsOnceTheInterstitialLoadAnswers_thenLoadsTheBanner() {
        // Built without setup and left undrained, so no posted ad result has arrived yet: the rows
        // are already labelled, the loading layout shows and no banner has been requested.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        for (int n = 1; n <= 6; n++) {
            assertEquals(main.getString(R.string.itemTitlePrefix) + " # " + n, ((TextView) main.findViewById(LABELS[n - 1])).getText().toString());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.adLoadingLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fallbackLayout).getVisibility());
        assertNull(((AdView) main.findViewById(R.id.bannerAdView)).getAdRequest());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.adLoadingLayout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fallbackLayout).getVisibility());
        assertNotNull(((AdView) main.findViewById(R.id.bannerAdView)).getAdRequest());
    }

    @Test
    public void tapOpensItemBehindALoadedInterstitial_orAtOnceWithoutOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        // Before any interstitial has loaded, a tap starts the item screen at once with its
        // number.
        main.findViewById(R.id.itemImageButton1).performClick();
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("Muiqtfa"));

        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.itemButton3).performClick();
        // Once the interstitial has loaded, the tap starts nothing until the main looper runs
        // again; only then does item "3" open.
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Intent item = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageLoadingActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("3", item.getStringExtra("Muiqtfa"));
    }
}
