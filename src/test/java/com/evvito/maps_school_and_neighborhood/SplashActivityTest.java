/*
 * Robolectric tests of the first screen's consent flow. On a first start it shows the consent
 * form, stores the choice under "jfavulimnytfbmvsv", moves on to MainActivity and finishes itself;
 * once a choice exists it moves on without a form. The consent stubs answer through posted tasks,
 * so each step drains the main looper before checking.
 */
package com.evvito.maps_school_and_neighborhood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartAsksConsentAndStoresIt_secondStartGoesStraightOn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        // Nothing starts while the form waits for a choice.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The negative button is the non-personalized option.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default is true, so the check fails if nothing was stored.
        assertFalse(splash.getSharedPreferences(SplashActivity.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("jfavulimnytfbmvsv", true));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The second start shows no new dialog, so the list still holds only the first start's
        // form.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aFormClosedWithoutAChoiceGoesOnWithNonPersonalizedAds() throws ReflectiveOperationException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the splash screen's consentForm and the listener the stub form keeps, so the form
        // can be closed without pressing a button.
        Field form = SplashActivity.class.getDeclaredField("consentForm");
        Field listener = form.getType().getDeclaredField("listener");
        form.setAccessible(true);
        listener.setAccessible(true);
        ((ConsentFormListener) listener.get(form.get(splash))).onConsentFormClosed(ConsentStatus.UNKNOWN, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.getSharedPreferences(SplashActivity.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("jfavulimnytfbmvsv", true));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
