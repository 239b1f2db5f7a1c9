/*
 * Shows a preview image read from the app's assets and runs a two-stage simulated progress bar on
 * a background thread. Once both stages finish, the continue button shows an interstitial ad
 * before opening DetailActivity with the same image code. Ad requests follow a personalized or
 * non-personalized flag that onCreate reads from shared preferences and the consent form in the
 * options menu rewrites. proceedAfterAd runs after the continue path skips the ad or after an ad
 * is dismissed or fails to show. It either starts the next activity or finishes. finish itself is
 * overridden so that leaving the screen shows any held interstitial first.
 */
package com.evvito.maps_school_and_neighborhood;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class ImageProgressActivity extends AppCompatActivity {

    /**
     * Chooses the request shape in both ad loaders: true builds a plain request, false attaches
     * the "npa" extras bundle.
     */
    private boolean personalizedAds;
    /**
     * Key under PREFS_NAME where the consent choice is stored as a boolean.
     */
    private static final String PERSONALIZED_ADS_KEY = "jfavulimnytfbmvsv";
    public static final String PREFS_NAME = "q9pn3irildhonxk";
    private ConsentForm consentForm;
    /**
     * Null when no ad is loaded or the loaded one has already been shown; onResume loads a new one
     * whenever this is null.
     */
    private InterstitialAd interstitialAd;
    /**
     * Both parts are joined into the asset file name in onCreate, and imageCode is also forwarded
     * to DetailActivity.
     */
    String imagePrefix = "3", imageCode;
    private Button startButton, continueButton;
    private ProgressBar progressBar;
    private TextView progressText;
    private Handler uiHandler = new Handler();
    /**
     * Written by the worker thread and read by runnables posted to the main thread, which also
     * resets it to 0 between stages and runs.
     */
    private volatile int progress = 0;
    /**
     * Set by the continue button and cleared by finish; proceedAfterAd reads it to choose between
     * opening DetailActivity and closing.
     */
    private boolean openNextOnClose;
    private Intent nextIntent;
    private AdView bannerAd;

    @Override
    public void onResume() {
        super.onResume();
        // Because the field is cleared as soon as an ad is shown, returning to this screen after
        // an ad triggers a fresh load.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        AdRequest adReq;
        if (!personalizedAds) {
            // Request non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adReq = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else adReq = new AdRequest.Builder().build();
        InterstitialAd.load(this,
                getString(R.string.interstitialAdUnitId),
                adReq,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // The banner is requested on failure too, so it does not depend on the
                        // interstitial loading.
                        interstitialAd = null;
                        loadBannerAd();
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing it here stops finish and showInterstitialAd from
                                // showing the same ad a second time.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                // A failed show still continues the pending navigation or finish,
                                // so the user is not left waiting on an ad that never appears.
                                proceedAfterAd();
                            }
                        });
                        loadBannerAd();
                    }
                }
        );
    }

    private void loadBannerAd() {
        AdRequest adReq;
        if (!personalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adReq = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else adReq = new AdRequest.Builder().build();
        bannerAd.loadAd(adReq);
        // The banner stays hidden when loading fails and is shown only once an ad has loaded.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                bannerAd.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.optionsMenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every case returns true, and any exception from the consent form or from starting a
        // viewer for a URL is caught so the item simply does nothing.
        switch (menuItem.getItemId()) {
            case R.id.menuConsent:
                try {
                    showConsentForm();
                } catch (Exception e) {
                }
                break;
            case R.id.menuPrivacyPolicy:
                Uri addr = Uri.parse(getString(R.string.privacyPolicyUrl));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, addr));
                } catch (Exception e) {
                }
                break;
            case R.id.menuWebsite:
                Uri addr1 = Uri.parse(getString(R.string.websiteUrl));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, addr1));
                } catch (Exception e) {
                }
                break;
        }
        return true;
    }

    private void showInterstitialAd() {
        // The banner is hidden before the full-screen ad. With no ad loaded, navigation goes ahead
        // immediately.
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else proceedAfterAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_progress);
        bannerAd = findViewById(R.id.bannerAdView);
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Defaults to personalized ads until the consent form stores a choice. The form also sets
        // it, so a new choice applies to the next requests.
        personalizedAds = prefs.getBoolean(PERSONALIZED_ADS_KEY, true);
        ImageView imageView = findViewById(R.id.previewImage);
        imageCode = getIntent().getStringExtra("Muiqtfa");
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The name is the fixed folder and prefix, then imagePrefix, then imageCode, so a code of
        // "7" gives a name ending in "37.jpg". If loading fails, the bitmap is null and the view
        // shows no image.
        imageView.setImageBitmap(loadAssetBitmap(this, "rbka5aweo4tsts5ep/bmbx0wov" + imagePrefix + imageCode + ".jpg"));
        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);
        startButton = findViewById(R.id.startButton);
        continueButton = findViewById(R.id.continueButton);
        continueButton.setVisibility(View.INVISIBLE);
        // Runs two simulated progress stages with random delays, then reveals the continue button
        Runnable spinnerTask = new Runnable() {
            public void run() {
                // Waits 971 ms before the first stage. Each first-stage step then sleeps 8 to 363
                // ms, because nextInt(356) returns 0 to 355, so 100 steps take roughly 0.8 s to 36
                // s.
                SystemClock.sleep(971);
                while (progress < 100) {
                    Random rnd = new Random();
                    progress++;
                    SystemClock.sleep(8 + rnd.nextInt(356));
                    // The posted runnable reads progress when it runs, so the shown value may
                    // already be a step ahead of the one that posted it.
                    uiHandler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progress);
                            progressText.setText(progress + getString(R.string.firstStageSuffix));
                        }
                    });
                }
                // The second loop needs progress back below 100. This posted reset provides that,
                // and the 1233 ms sleep after it leaves time for it to run on the main thread.
                uiHandler.post(new Runnable() {
                    public void run() {
                        progress = 0;
                        progressText.setText(getString(R.string.firstStageDone));
                    }
                });
                SystemClock.sleep(1233);
                while (progress < 100) {
                    Random rnd = new Random();
                    progress++;
                    // Second-stage steps sleep 5 to 232 ms, so its 100 steps take roughly 0.5 s to
                    // 23 s.
                    SystemClock.sleep(5 + rnd.nextInt(228));
                    uiHandler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progress);
                            progressText.setText(progress + getString(R.string.secondStageSuffix));
                        }
                    });
                }
                // Revealing the continue button is the last step of the worker; resetting progress
                // here prepares the next run.
                uiHandler.post(new Runnable() {
                    public void run() {
                        continueButton.setVisibility(View.VISIBLE);
                        progress = 0;
                        progressText.setText(getString(R.string.secondStageDone));
                    }
                });
            }
        };
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // The button stays disabled until continue is pressed, so a second worker cannot
                // be started while one is counting.
                startButton.setEnabled(false);
                new Thread(spinnerTask).start();
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startButton.setEnabled(true);
                // Resetting progress here lets the next start press run both stages again from
                // zero.
                progress = 0;
                progressBar.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                progressText.setText("");
                nextIntent = new Intent(ImageProgressActivity.this, DetailActivity.class);
                // Tells proceedAfterAd to open DetailActivity rather than finish once the ad is
                // closed or skipped.
                openNextOnClose = true;
                nextIntent.putExtra("Muiqtfa", imageCode);
                showInterstitialAd();
            }
        });
    }

    /**
     * Returns null when the asset cannot be opened, in which case the IOException is printed, or
     * when decodeStream cannot decode the data.
     */
    public static Bitmap loadAssetBitmap(Context ctx, String fileName) {
        Bitmap bitmap = null;
        AssetManager am = ctx.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    private void proceedAfterAd() {
        // When the flag is false, finish runs. By then any shown ad has cleared interstitialAd, so
        // finish goes straight to the real finish.
        if (openNextOnClose) startActivity(nextIntent);
        else finish();
    }

    @Override
    public void finish() {
        bannerAd.setVisibility(View.GONE);
        openNextOnClose = false;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else super.finish();
    }

    private void showConsentForm() {
        // Left null when the resource string is not a valid URL.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacyPolicyUrl));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown only after the asynchronous load started at the end of
                        // this method completes.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Only the two explicit choices change anything. Any other status keeps
                        // both the stored value and the field as they were.
                        if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                            SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean(PERSONALIZED_ADS_KEY, false);
                            // commit writes synchronously, so the next onCreate reads the new
                            // choice. Setting the field also makes the very next ad request use
                            // it.
                            editor.commit();
                            personalizedAds = false;
                        }
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean(PERSONALIZED_ADS_KEY, true);
                            editor.commit();
                            personalizedAds = true;
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .build();
        // Starts loading the form; onConsentFormLoaded then shows it.
        consentForm.load();
    }
}
