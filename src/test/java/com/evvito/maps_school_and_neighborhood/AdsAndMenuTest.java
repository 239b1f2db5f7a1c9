/*
 * Robolectric tests that every ad-showing screen builds its banner request from the stored
 * personalization choice, and that each screen's options menu opens its links and rewrites that
 * choice. Screens are opened with item "1", and the main looper is drained because the ad stubs
 * deliver their results as posted tasks. The banner's request is then read back through the stub
 * AdView and its AdMob extras bundle.
 */
package com.evvito.maps_school_and_neighborhood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsAndMenuTest {

    /**
     * The same preferences file that SplashActivity writes; the key "jfavulimnytfbmvsv" holds true
     * for personalized ads.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(SplashActivity.PREFS_NAME, Context.MODE_PRIVATE);

    private static Activity open(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("Muiqtfa", "1")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void bannerRequestsAskForNonPersonalizedAdsOnlyWhenTheStoredChoiceIsFalse() {
        // commit writes synchronously, so no write is still pending when the screens open and read
        // the choice.
        for (boolean personalized : new boolean[]{false, true}) {
            prefs.edit().putBoolean("jfavulimnytfbmvsv", personalized).commit();
            for (Class<? extends Activity> screen : new Class[]{MainActivity.class, ImageLoadingActivity.class, AdLoadingActivity.class, ImageProgressActivity.class}) {
                Bundle extras = ((AdView) open(screen).findViewById(R.id.bannerAdView)).getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class);
                // A non-personalized choice must add AdMob extras with "npa" set to "1"; a
                // personalized one must add no AdMob extras at all, so a missing bundle maps to
                // null.
                assertEquals(screen.getSimpleName(), personalized ? null : "1", extras == null ? null : extras.getString("npa"));
            }
        }
    }

    /**
     * The menu's links open their addresses, or nothing when no app can; its consent item stores the choice,
     * and the ads that the screen requests once it is back from the next screen follow it.
     */
    private void checkMenu(Class<? extends Activity> screen, int privacyId, int websiteId, int consentId, int nextId, boolean personalized) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent().putExtra("Muiqtfa", "1")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();
        Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        // With checking on, Robolectric fails a start that no activity resolves; no app handles
        // the website link yet, so the menu must absorb that failure and start nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu.performIdentifierAction(websiteId, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Checking is off again, so the privacy and website intents are recorded without any app
        // that handles them.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        menu.performIdentifierAction(privacyId, 0);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(activity.getString(R.string.privacyPolicyUrl), privacy.getDataString());
        menu.performIdentifierAction(websiteId, 0);
        assertEquals(activity.getString(R.string.websiteUrl), shadowOf(activity).getNextStartedActivity().getDataString());

        // The consent item shows the consent stub's dialog after a main-looper turn, and the test
        // presses the button for the wanted choice.
        menu.performIdentifierAction(consentId, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        form.getButton(personalized ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default is the opposite of the expected value, so the check fails if no choice was
        // stored.
        assertEquals(personalized, prefs.getBoolean("jfavulimnytfbmvsv", !personalized));

        // Leaving for the next screen and coming back through pause and resume must give a banner
        // request that carries the choice just made, not the one stored when the screen was
        // created.
        activity.findViewById(nextId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle extras = ((AdView) activity.findViewById(R.id.bannerAdView)).getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class);
        assertEquals(screen.getSimpleName(), personalized ? null : "1", extras == null ? null : extras.getString("npa"));
    }

    @Test
    public void optionsMenusOpenTheirLinksAndStoreTheConsentChoice() {
        // The choices alternate between calls, so each call changes the value that the previous
        // call stored.
        checkMenu(MainActivity.class, R.id.menuPrivacyPolicy, R.id.menuWebsite, R.id.menuConsent, R.id.itemButton1, false);
        checkMenu(ImageLoadingActivity.class, R.id.menuPrivacyPolicy, R.id.menuWebsite, R.id.menuConsent, R.id.nextButton, true);
        // AdLoadingActivity's layout and menu use their own ids for the same items.
        checkMenu(AdLoadingActivity.class, R.id.Vfqax2fuv0hguxer, R.id.fkfdodcbncyen6e, R.id.He99h8owg, R.id.R2sxpdhc, false);
        checkMenu(ImageProgressActivity.class, R.id.menuPrivacyPolicy, R.id.menuWebsite, R.id.menuConsent, R.id.continueButton, true);
    }
}
