/*
 * Shows a picture from the app's assets, chosen by the "Muiqtfa" extra, and runs a two-phase
 * progress display on a background thread that reveals a continue button. Continue shows an
 * interstitial ad if one is loaded, then opens ImageProgressActivity with the same extra. The
 * interstitial is requested on resume, and the banner is requested once that attempt succeeds or
 * fails. Both requests read the personalized-ads flag, which is loaded from SharedPreferences and
 * updated by the consent form in the options menu.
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

public class AdLoadingActivity extends AppCompatActivity {

    /**
     * Name of the preferences file that holds the consent choice; onCreate reads it and the
     * consent form listener writes it.
     */
    public static final String PREFS_NAME = "q9pn3irildhonxk";
    private static final String PERSONALIZED_KEY = "jfavulimnytfbmvsv";
    private boolean personalizedAds;
    /**
     * Non-null only between a successful load and the moment the ad is shown; showAdThenProceed
     * and finish test it to decide whether to show an ad first.
     */
    private InterstitialAd interstitialAd;
    private Intent nextIntent;
    /**
     * Tells proceed whether to start nextIntent (true, set by the continue button) or close the
     * activity (false, set by finish).
     */
    private boolean launchNextActivity;
    private AdView bannerAd;
    private ConsentForm consentForm;
    String imageName;
    String imagePrefix = "2";
    private ProgressBar progressBar;
    private TextView progressText;
    private Button continueButton;
    private Button startButton;
    /**
     * Created during construction on the main thread, so runnables posted from the progress thread
     * update views on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Written by the progress thread and by runnables on the main thread, hence volatile.
     */
    private volatile int progress = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Because the ad is cleared as soon as it is shown, each later resume requests a fresh
        // one, while a loaded but unshown ad is kept.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }


    private void loadInterstitialAd() {
        AdRequest adRequest;
        // The "npa" extra set to "1" asks AdMob for non-personalized ads when the user has not
        // allowed personalization.
        if (!personalizedAds){
            Bundle npaBundle = new Bundle();
            npaBundle.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, npaBundle).build();
        }
        else {
            adRequest = new AdRequest.Builder().build();}

        // The ad unit id comes from a string resource, and the result arrives asynchronously
        // through the callback below.
        InterstitialAd.load(this, getString(R.string.Wl8aggwcq3rx2i), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // With launchNextActivity true this opens the next screen; after finish
                        // showed the ad it is false, so proceed calls finish again, which now
                        // finds no ad and closes.
                        proceed();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared on display so the same ad is never shown twice and onResume
                        // knows to load another.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError e) {
                        interstitialAd = null;
                        proceed();
                    }
                });
                // The banner is requested only after the interstitial attempt ends, on both this
                // path and the failure path.
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                interstitialAd = null;
                loadBannerAd();
            }
        });
    }

    private void loadBannerAd() {
        AdRequest adRequest;
        if (!personalizedAds) {
            Bundle npaBundle = new Bundle();
            npaBundle.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, npaBundle).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            // The banner stays hidden when it fails and becomes visible only once an ad has
            // arrived.
            public void onAdFailedToLoad(LoadAdError error) {
                bannerAd.setVisibility(View.GONE);
            }
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rb3h39bppzhs9vwhn, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        
        switch (item.getItemId()){
            case R.id.He99h8owg: {
                try {
                    showConsentForm();
                }
                catch (Exception e){}
                break;
            }
            case R.id.fkfdodcbncyen6e: {
		String url = getString(R.string.Zoghizjtb3k);
        	Intent i = new Intent(Intent.ACTION_VIEW); 
        	try {
	            i.setData(Uri.parse(url)); 
			startActivity(i); 
        	}
        	catch(Exception e){}
	    	
                break;
            }
            // This item opens the same resource URL that showConsentForm uses as its privacy
            // policy link.
            case R.id.Vfqax2fuv0hguxer: {
		        String url = getString(R.string.i5afzip);
                Intent i = new Intent(Intent.ACTION_VIEW);
                try {
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
                catch(Exception e) {}

                break;
            }

        }
        
        return true;
    }


    /**
     * The banner is hidden first so it is not left showing behind the full-screen ad; without an
     * interstitial the activity moves on at once.
     */
    private void showAdThenProceed() {
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null){
            interstitialAd.show(this);
        }
        else {
            proceed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sgghai1buifl);
        bannerAd = findViewById(R.id.bannerAdView);
        SharedPreferences settings =
                getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The consent form updates the value too, so a choice made later applies to the next
        // requests.
        personalizedAds = settings.getBoolean(PERSONALIZED_KEY, true);
        ImageView imageView = findViewById(R.id.Meb3rhwjstcar0lwq);
        Intent intent = getIntent();
        imageName = intent.getStringExtra("Muiqtfa");
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With imageName "5" the asset path becomes "rbka5aweo4tsts5ep/bmbx0wov25.jpg"; a missing
        // extra makes the name end in "2null.jpg", the open fails and the view gets a null bitmap.
        imageView.setImageBitmap(loadBitmapFromAssets(this, "rbka5aweo4tsts5ep/bmbx0wov" + imagePrefix + imageName + ".jpg"));
        this.progressBar = findViewById(R.id.Z4fzmrqx2afd8weju);
        this.progressText = findViewById(R.id.ckmekv5pcfcs9cf);
        this.startButton = findViewById(R.id.Hiya534bd0);
        this.continueButton = findViewById(R.id.R2sxpdhc);
        this.continueButton.setVisibility(View.INVISIBLE);

        // Runs two simulated progress phases, then reveals the continue button
        final Runnable progressTask = new Runnable() {
            public void run() {
                // Each step of the first phase sleeps 8 to 347 ms, since nextInt(340) yields 0 to
                // 339, so the 100 steps take roughly 18 seconds on average after this initial
                // pause.
                SystemClock.sleep(971);
                while (progress < 100) {
                    Random rand = new Random();
                    int randomValue = rand.nextInt(340);
                    progress++;
                    SystemClock.sleep(8 + randomValue);
                    // The posted runnable reads progress when it runs, not when it is posted, so
                    // it may show a later value than the step that posted it.
                    handler.post(new Runnable() {

                        public void run() {
                            // Update the progress bar
                            progressBar.setProgress(progress);
                            progressText.setText(progress + getString(R.string.Weop2ps6gnffqzx));
                        }
                    });
                }
                handler.post(new Runnable() {
                    public void run() {
                        progress = 0;
                        progressText.setText(getString(R.string.Mrefoyrqjceibh));
                    }
                });
                // This pause lets the posted reset to 0 run before the second loop reads progress;
                // if the reset had not run yet, progress would still be 100 and the loop would be
                // skipped.
                SystemClock.sleep(1233);
                while (progress < 100) {
                    Random rand = new Random();
                    // Second-phase steps sleep 5 to 211 ms, averaging about 11 seconds for the 100
                    // steps.
                    int randomValue = rand.nextInt(207);

                    progress++;
                    SystemClock.sleep(5 + randomValue);
                    handler.post(new Runnable() {
                        public void run() {
                            // Update the progress bar
                            progressBar.setProgress(progress);
                            progressText.setText(progress + getString(R.string.af3cvvm4wei3my));
                        }
                    });
                }
                handler.post(new Runnable() {
                    public void run() {
                        // The continue button appears only in this final post, after both phases
                        // are finished.
                        continueButton.setVisibility(View.VISIBLE);
                        progress = 0;
                        progressText.setText(getString(R.string.ptyunbc));
                    }
                });

            }
        };

        startButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // Start stays disabled until continue is pressed, and continue stays hidden until
                // the thread's last post, so a second progress thread cannot start while one is
                // running.
                startButton.setEnabled(false);

                new Thread(progressTask).start();

            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                startButton.setEnabled(true);
                // Resets the screen so returning to this activity allows a fresh run from zero.
                progress = 0;
                progressBar.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                progressText.setText("");
                nextIntent = new Intent(AdLoadingActivity.this, ImageProgressActivity.class);
                // Makes proceed open ImageProgressActivity once the interstitial is dismissed or
                // fails to show, instead of closing this activity.
                launchNextActivity = true;
                nextIntent.putExtra("Muiqtfa", imageName);
                showAdThenProceed();

            }
        });
    }

    /**
     * Returns null when the asset cannot be opened (the IOException is printed) and also when
     * BitmapFactory cannot decode the stream.
     */
    public static Bitmap loadBitmapFromAssets(Context context, String fileName) {
        AssetManager am = context.getResources().getAssets();
        InputStream instr = null;
        Bitmap bitmap = null;
        try {
            instr = am.open(fileName);
            bitmap = BitmapFactory.decodeStream(instr);
            instr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void proceed() {
        if (launchNextActivity) {
            startActivity(nextIntent);
        } else {
            finish();
        }
    }

    /**
     * Closing also shows a pending interstitial first; its dismissal calls proceed, and since the
     * flag is false that comes back here and closes the activity.
     */
    @Override
    public void finish() {
        bannerAd.setVisibility(View.GONE);
        launchNextActivity = false;
        if (interstitialAd != null){
            interstitialAd.show(this);
        }
        else {
            super.finish();
        }
    }


    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // If the string is not a valid URL, privacyUrl stays null and the form is still built
            // with it.
            privacyUrl = new URL(getString(R.string.i5afzip));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Only the two explicit choices change the stored flag; any other status
                        // keeps the previous value, and the new value applies to the next ad
                        // requests, not to ads already loaded.
                        if(consentStatus.equals(ConsentStatus.NON_PERSONALIZED)){
                            SharedPreferences settings =
                                    getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            SharedPreferences.Editor et = settings.edit();
                            et.putBoolean(PERSONALIZED_KEY, false);
                            // commit writes synchronously, so the choice is stored before the next
                            // onCreate reads it.
                            et.commit();
                            personalizedAds = false;
                        }
                        if(consentStatus.equals(ConsentStatus.PERSONALIZED)){
                            SharedPreferences settings =
                                    getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            SharedPreferences.Editor et = settings.edit();
                            et.putBoolean(PERSONALIZED_KEY, true);
                            et.commit();
                            personalizedAds = true;
                        }

                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // Loading is asynchronous, and the form is shown from onConsentFormLoaded once it is
        // ready.
        consentForm.load();
    }
}
