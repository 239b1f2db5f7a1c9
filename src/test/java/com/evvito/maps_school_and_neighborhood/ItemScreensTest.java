/*
 * Robolectric tests for the path an item takes through its screens. They cover the three loading
 * screens with their two-phase progress, the detail screen, the rating dialog on the first loading
 * screen, and the interstitial shown when a loading screen closes. Each screen is opened with the
 * item in the "Muiqtfa" extra and checked to pass it on. Intents started by a screen are read from
 * its shadow, and posted work runs only when the test drains the main looper.
 */
package com.evvito.maps_school_and_neighborhood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ItemScreensTest {

    private static <T extends Activity> T open(Class<T> screen, String item) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("Muiqtfa", item)).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails with an exception rather than an assertion when the view holds no drawable or one that
     * is not a BitmapDrawable; only a null bitmap inside a BitmapDrawable reaches assertNotNull.
     */
    private static void assertShowsBitmap(Activity activity, int imageId) {
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(imageId)).getDrawable()).getBitmap());
    }

    /** Start runs both progress phases to the done text and shows the next button, which opens the next screen. */
    private static void runLoadingScreen(Class<? extends Activity> screen, int imageId, int barId, int textId,
                                         int startId, int nextId, int doneText, Class<?> next) throws InterruptedException {
        Activity activity = open(screen, "4");
        assertShowsBitmap(activity, imageId);
        View nextButton = activity.findViewById(nextId);
        // The next button stays hidden until both phases end.
        assertEquals(View.INVISIBLE, nextButton.getVisibility());
        activity.findViewById(startId).performClick();
        // The test cannot skip ahead in the phases, so each round sleeps 5 ms and drains the main
        // looper until the next button shows. It gives up after 1000 rounds, at least 5 s, and the
        // asserts below then report a run that never finished.
        for (int i = 0; i < 1000 && nextButton.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(5);
            idle();
        }
        assertEquals(View.VISIBLE, nextButton.getVisibility());
        assertEquals(100, ((ProgressBar) activity.findViewById(barId)).getProgress());
        assertEquals(activity.getString(doneText), ((TextView) activity.findViewById(textId)).getText().toString());

        nextButton.performClick();
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(next.getName(), started.getComponent().getClassName());
        // The item code "4" given on open must reach the next screen unchanged.
        assertEquals("4", started.getStringExtra("Muiqtfa"));
    }

    @Test
    public void loadingScreensRunToTheNextScreenWithTheItem() throws InterruptedException {
        // The three screens form a chain in which each next button opens the following screen,
        // ending at DetailActivity.
        runLoadingScreen(ImageLoadingActivity.class, R.id.imageView, R.id.progressBar, R.id.progressText,
                R.id.startButton, R.id.nextButton, R.string.secondProgressDone, AdLoadingActivity.class);
        runLoadingScreen(AdLoadingActivity.class, R.id.Meb3rhwjstcar0lwq, R.id.Z4fzmrqx2afd8weju, R.id.ckmekv5pcfcs9cf,
                R.id.Hiya534bd0, R.id.R2sxpdhc, R.string.ptyunbc, ImageProgressActivity.class);
        runLoadingScreen(ImageProgressActivity.class, R.id.previewImage, R.id.progressBar, R.id.progressText,
                R.id.startButton, R.id.continueButton, R.string.secondStageDone, DetailActivity.class);
    }

    @Test
    public void detailShowsTheItem() {
        DetailActivity detail = open(DetailActivity.class, "5");
        assertEquals(detail.getString(R.string.itemTitlePrefix) + " # 5", ((TextView) detail.findViewById(R.id.detailText)).getText().toString());
        assertShowsBitmap(detail, R.id.detailImage);
    }

    private static Intent rate(float stars) {
        // Opening the first loading screen shows the rating dialog, whose layout holds the
        // RatingBar; the positive button submits the stars.
        ImageLoadingActivity activity = open(ImageLoadingActivity.class, "1");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ratingDialogTitle), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Null when the rating opened nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void lowRatingThanks_andTheDialogNeverShowsAgain() {
        // Three stars opens no page and thanks the user with a toast; opening the screen again
        // adds no dialog, so the shown list still holds only the first.
        assertNull(rate(3));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.lowRatingMessage), ShadowToast.getTextOfLatestToast());
        open(ImageLoadingActivity.class, "1");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void highRatingOpensTheStorePage_orTheWebPageWithoutAStoreApp() {
        String id = "?id=" + RuntimeEnvironment.getApplication().getPackageName();
        Intent store = rate(4);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Four stars already counts as high and goes to the store app through the market scheme
        // with the package id.
        assertEquals("market://details" + id, store.getDataString());

        // Clearing the rating preferences lets the dialog show again. With activity checking on,
        // the market intent has no handler, and a browser registered for http views lets the web
        // address resolve instead.
        RuntimeEnvironment.getApplication().getSharedPreferences(ImageLoadingActivity.RATING_PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        assertEquals("http://play.google.com/store/apps/details" + id, rate(5).getDataString());
    }

    /** The callback that the screen gave its loaded interstitial, as the ads SDK holds it. */
    private static FullScreenContentCallback adCallback(Activity activity) throws ReflectiveOperationException {
        // Reads the screen's private interstitialAd field and, inside the stubbed InterstitialAd,
        // the callback the screen set on it, so the test can fire ad events directly.
        Field ad = activity.getClass().getDeclaredField("interstitialAd");
        Field callback = InterstitialAd.class.getDeclaredField("fullScreenContentCallback");
        ad.setAccessible(true);
        callback.setAccessible(true);
        return (FullScreenContentCallback) callback.get(ad.get(activity));
    }

    @Test
    public void leavingALoadingScreenShowsTheLoadedInterstitialFirst_andClosesItWhenTheAdFailsToShow() throws ReflectiveOperationException {
        // Robolectric's Back marks an activity finished without calling its finish(); Android's
        // Back reaches finish() (through finishAfterTransition), so the test calls it.
        for (Class<? extends Activity> screen : new Class[]{ImageLoadingActivity.class, AdLoadingActivity.class, ImageProgressActivity.class}) {
            Activity activity = open(screen, "2");
            // finish() does not close the screen at once; it is finishing only after the main
            // looper is drained, and no other screen is started.
            activity.finish();
            assertFalse(activity.isFinishing());
            idle();
            assertTrue(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());

            Activity failing = open(screen, "2");
            failing.finish();
            // Firing the show failure directly, with no looper turn, must still finish the screen.
            adCallback(failing).onAdFailedToShowFullScreenContent(new AdError());
            assertTrue(screen.getSimpleName(), failing.isFinishing());
        }
    }
}
