/*
 * Shows one bundled image chosen by an id from the launching intent, runs a two-stage simulated
 * progress sequence on a background thread, then moves on through an interstitial ad. The start
 * button launches the worker thread. That thread raises the shared volatile progress counter with
 * random sleeps and posts each value to the main thread through the handler; once both stages
 * reach 100 the next button appears. Pressing next prepares an intent to AdLoadingActivity
 * carrying the same id and calls showInterstitial, whose ad callbacks end in goNext. Ad requests
 * are non-personalized unless the stored consent choice allows personalization, and the options
 * menu can change that choice.
 */
package com.evvito.maps_school_and_neighborhood;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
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

public class ImageLoadingActivity extends AppCompatActivity {
    private ProgressBar progressBar;
    private TextView progressText;
    private Button startButton, nextButton;
    /**
     * Bound to the looper of the thread that constructs the activity, so runnables posted from the
     * worker thread update views on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Written by the worker thread and by main-thread click handlers and posted runnables;
     * volatile so each side sees the other's latest value. Within a stage it runs from 0 to 100.
     */
    private volatile int progress = 0;
    String imageId;
    /**
     * Joined between the asset path prefix and the id to form the image file name; with id "7" the
     * name becomes prefix + "1" + "7" + ".jpg".
     */
    String imageSeries = "1";
    long startTime;
    /**
     * Built by the next button; goNext starts it only while openNextOnClose is true.
     */
    private Intent nextIntent;
    /**
     * Cleared by finish, so an ad dismissal that follows finish closes the activity instead of
     * opening nextIntent.
     */
    private boolean openNextOnClose;
    /**
     * Holds a loaded ad until it is shown; set to null once shown or on failure, so onResume
     * requests a fresh one.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    /**
     * Same file name and key value as SplashActivity, which writes the personalization choice that
     * onCreate reads here.
     */
    public static final String PREFS_NAME = "q9pn3irildhonxk";
    public static final String RATING_PREFS_NAME = "Tnszbyfd";
    /**
     * Once this flag is true, showRatingDialog does nothing.
     */
    private static final String RATING_SHOWN_KEY = "ceqhz9dksgfyxoin";
    private static final String PERSONALIZED_ADS_KEY = "jfavulimnytfbmvsv";
    private boolean personalizedAds;

    private ConsentForm consentForm;

    @Override
    public void onResume() {
        super.onResume();
        if(interstitialAd == null){
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd(){
        AdRequest adRequest;
        // The npa extra set to "1" asks AdMob for non-personalized ads; without it the default
        // request is used.
        if(!personalizedAds){
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        InterstitialAd.load(
                this,
                getString(R.string.interstitialAdUnitId),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        // Dismissal and show failure both continue through goNext, so the user
                        // moves on whether or not the ad appears.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                goNext();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError e) {
                                interstitialAd = null;
                                goNext();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared as soon as the ad is on screen because an interstitial
                                // is shown once; onResume reloads when the user returns.
                                interstitialAd = null;
                            }
                        });
                        // The banner load is chained after either interstitial outcome, so both ad
                        // types follow the same personalization rule at the same moment.
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    /**
     * The banner becomes visible only after a successful load and is hidden on failure.
     */
    private void loadBannerAd(){
        AdRequest adRequest;
        if(!personalizedAds){
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener(){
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
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.optionsMenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Uri uri;
        Intent intent;
        switch(item.getItemId()){
            case R.id.menuConsent:
                try {
                    showConsentForm();
                } catch (Exception e) {
                }
                break;
            case R.id.menuPrivacyPolicy:
                uri = Uri.parse(getString(R.string.privacyPolicyUrl));
                try{
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch(Exception e){

                }

                break;
            case R.id.menuWebsite:
                uri = Uri.parse(getString(R.string.websiteUrl));
                try{
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                }catch(Exception e){

                }
        }
        return true;
    }

    private void showInterstitial(){
        // Hides the banner before handing off; without a loaded interstitial it calls goNext
        // directly, otherwise the ad's callbacks do.
        bannerAd.setVisibility(View.GONE);
        if(interstitialAd != null){
            interstitialAd.show(this);
        } else {
            goNext();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_loading);
        bannerAd = findViewById(R.id.bannerAdView);
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Defaults to personalized when no choice has been stored yet.
        personalizedAds = prefs.getBoolean(PERSONALIZED_ADS_KEY, true);

        ImageView mImg = findViewById(R.id.imageView);
        String imageTemplate = "rbka5aweo4tsts5ep/bmbx0wov";
        // The same extra key is used to forward the id to AdLoadingActivity.
        imageId = getIntent().getStringExtra("Muiqtfa");
        mImg.setAdjustViewBounds(true);
        mImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // loadAssetBitmap returns null when the asset cannot be read, which leaves the view empty.
        mImg.setImageBitmap(loadAssetBitmap(this, imageTemplate + imageSeries + imageId + ".jpg"));
        // Seconds since the epoch, compared against the ratingDialogStartTime string resource, so
        // the rating dialog is offered only after that moment.
        startTime = System.currentTimeMillis() / 1000;
        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);
        startButton = findViewById(R.id.startButton);
        nextButton = findViewById(R.id.nextButton);
        // Stays hidden until the worker has finished both stages.
        nextButton.setVisibility(View.INVISIBLE);
        if (startTime > Long.parseLong(getString(R.string.ratingDialogStartTime))) {
            showRatingDialog();
        }
        // Runs on a background thread, so the sleeps never block the UI. The first stage takes
        // about 0.97 s plus 100 random waits of 8 to 352 ms each (nextInt(345) gives 0 to 344), so
        // it averages roughly 19 s.
        final Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(971);
                while (progress < 100) {
                    final Random rand = new Random();
                    progress ++;
                    SystemClock.sleep(8 + rand.nextInt(345));
                    // The posted runnable reads progress when it runs, not when it was posted, so
                    // it shows the worker's latest value.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            progressText.setText(progress + getString(R.string.firstProgressSuffix));
                        }
                    });
                }
                handler.post(new Runnable(){
                    @Override
                    public void run(){
                        // Resets the counter so the second loop starts again from 0; the worker
                        // sleeps 1233 ms next, giving the main thread time to run this.
                        progress = 0;
                        progressText.setText(getString(R.string.firstProgressDone));
                    }
                });
                SystemClock.sleep(1233);
                while (progress < 100) {
                    final Random rand = new Random();
                    progress ++;
                    // The second stage waits 5 to 202 ms per step, averaging about 10 s over 100
                    // steps.
                    SystemClock.sleep(5 + rand.nextInt(198));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            progressText.setText(progress + getString(R.string.secondProgressSuffix));
                        }
                    });
                }
                handler.post(new Runnable(){
                    @Override
                    public void run(){
                        // Showing the next button is the last step of the sequence started by the
                        // start button.
                        nextButton.setVisibility(View.VISIBLE);
                        progress = 0;
                        progressText.setText(getString(R.string.secondProgressDone));
                    }
                });
            }
        };
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // Disabled so a second tap cannot start another worker on the same counter; the
                // next button re-enables it.
                startButton.setEnabled(false);
                new Thread(progressRunnable).start();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startButton.setEnabled(true);
                // Resets the shared counter so the next start begins at 0.
                progress = 0;
                progressBar.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
                progressText.setText("");
                nextIntent = new Intent(ImageLoadingActivity.this, AdLoadingActivity.class);
                // Marks that closing the interstitial should open nextIntent rather than finish
                // this activity.
                openNextOnClose = true;
                nextIntent.putExtra("Muiqtfa", imageId);
                showInterstitial();
            }
        });
    }

    /**
     * Builds a dialog that cannot be cancelled and has one submit button. Ratings of 3 stars or
     * fewer show a toast, while higher ones open the store page through the market scheme and fall
     * back to the web page when no app handles that scheme. The shown flag is written after the
     * attempt even if building the dialog threw.
     */
    private void showRatingDialog (){
        SharedPreferences prefs = getSharedPreferences(RATING_PREFS_NAME, MODE_PRIVATE);
        boolean ratingShown = prefs.getBoolean(RATING_SHOWN_KEY,false);
        if(!ratingShown) {
            try{
                LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = inf.inflate(R.layout.dialog_rating, null);
                final RatingBar ratingBar = view.findViewById(R.id.ratingBar);
                builder.setCancelable(false)
                        .setPositiveButton(getString(R.string.ratingSubmit),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog,
                                                        final int id) {
                                        if (ratingBar.getRating() <= 3.0) {
                                            Toast.makeText(ImageLoadingActivity.this, getString(R.string.lowRatingMessage),
                                                    Toast.LENGTH_LONG).show();
                                        } else {
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                        .parse("market://details?id="
                                                                + getApplicationContext().getPackageName())));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                        .parse("http://play.google.com/store/apps/details?id="
                                                                + getApplicationContext().getPackageName())));
                                            }
                                        }

                                    }
                                });
                builder.setView(view);    // add RateBar to Dialog
                builder.setTitle(getString(R.string.ratingDialogTitle));
                builder.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
            getSharedPreferences(RATING_PREFS_NAME, MODE_PRIVATE).edit().putBoolean(RATING_SHOWN_KEY, true).commit();
        }
    }
    //Read an image file from inside of APK and return as a BItmap
    public static Bitmap loadAssetBitmap(Context context, String filename)
    {
        // Returned as null when the asset cannot be opened; BitmapFactory.decodeStream also yields
        // null for data it cannot decode.
        Bitmap bitmap=null;
        // get a reference to the assets
        AssetManager assets = context.getResources().getAssets();
        InputStream stream;
        try {
            // Read a Bitmap from Assets
            stream = assets.open(filename);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Called from showInterstitial and the interstitial callbacks; starts nextIntent after a next
     * tap, otherwise closes the activity.
     */
    private void goNext(){
        if (openNextOnClose) {
            startActivity(nextIntent);
        } else {
            finish();
        }
    }

    @Override
    public void finish(){
        bannerAd.setVisibility(View.GONE);
        openNextOnClose = false;
        if(interstitialAd != null){
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    /**
     * Stores the new choice and applies it to the next ad requests.
     */
    private void showConsentForm(){
        // Stays null if the privacyPolicyUrl resource does not parse as a URL.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacyPolicyUrl));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl).withPersonalizedAdsOption().withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                // The form is shown only after it has loaded, which the load call at the end of
                // this method starts.
                consentForm.show();
            }

            @Override
            public void onConsentFormOpened() {
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // The stored value is what SplashActivity writes and onCreate reads; the field
                // update applies to ad requests made from here on, and an UNKNOWN result leaves
                // both unchanged.
                if(consentStatus.equals(ConsentStatus.NON_PERSONALIZED)){
                    getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, false).commit();
                    personalizedAds = false;
                }
                if(consentStatus.equals(ConsentStatus.PERSONALIZED)){
                    getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, true).commit();
                    personalizedAds = true;
                }
            }

            @Override
            public void onConsentFormError(String errorDescription) {

            }
        }).withNonPersonalizedAdsOption().build();
        consentForm.load();
    }
}
