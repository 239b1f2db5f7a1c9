/*
 * Shows a home screen of six items, each opening ImageLoadingActivity with its item number, and
 * puts an interstitial ad between a tap and that launch. onResume requests an interstitial
 * whenever none is held. Either load callback swaps the loading layout for the item layout and
 * then requests a banner. A tap stores its intent in pendingIntent; showInterstitialAd then either
 * shows the ad, whose dismissal or show failure starts that intent, or starts it at once. The
 * personalizedAds flag comes from shared preferences in onCreate and is rewritten by the consent
 * form; it decides whether each ad request asks for non-personalized ads.
 */
package com.evvito.maps_school_and_neighborhood;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity
{

    /**
     * Key of the personalized-ads boolean inside the PREFS_NAME preferences file, read in onCreate
     * and written by the consent form listener.
     */
    private static final String PERSONALIZED_ADS_KEY = "jfavulimnytfbmvsv";

    public static final String PREFS_NAME = "q9pn3irildhonxk";
    /**
     * When false, both the interstitial and the banner request carry the non-personalized extra;
     * it starts as true when nothing has been stored yet.
     */
    private boolean personalizedAds;
    private AdView bannerAdView;
    /**
     * Holds a loaded ad from onAdLoaded until the ad is shown or fails to show. While it is null
     * there is nothing to show, and onResume requests a new one.
     */
    private InterstitialAd interstitialAd;

    private LinearLayout fallbackLayout;
    private LinearLayout adLoadingLayout;
    /**
     * Intent for the item last tapped. It is set just before showInterstitialAd and started by
     * launchPendingIntent once the ad has gone, or at once if no ad is held.
     */
    private Intent pendingIntent;
    /**
     * Kept in a field because the listener's onConsentFormLoaded needs the built form to call show
     * on it.
     */
    private ConsentForm consentForm;

    @Override
    public void onResume()
    {
        super.onResume();
        // onResume runs after onCreate and again on return from the item screen, when a shown ad
        // has already cleared the field, so a new ad is requested then. The loading layout stays
        // up until a load callback swaps it back.
        if(interstitialAd==null)
        {
            adLoadingLayout.setVisibility(View.VISIBLE);
            fallbackLayout.setVisibility(View.GONE);
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd()
    {
        AdRequest adRequest;
        // Putting "npa" = "1" in the AdMobAdapter extras is how AdMob is asked for
        // non-personalized ads; otherwise a plain request is built. loadBannerAd repeats this
        // choice.
        if (!personalizedAds)
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        else
            adRequest = new AdRequest.Builder().build();

        // The load is asynchronous; one of the two callbacks below runs later and decides whether
        // a tap shows an ad.
        InterstitialAd.load(this, this.getString(R.string.interstitialAdUnitId), adRequest, new InterstitialAdLoadCallback()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                // On failure the item list is shown anyway and the field stays null, so taps go
                // straight to the item screen. The banner is still tried.
                fallbackLayout.setVisibility(View.VISIBLE);
                adLoadingLayout.setVisibility(View.GONE);
                interstitialAd = null;
                loadBannerAd();
            }

            @Override
            public void onAdLoaded(InterstitialAd ad)
            {
                fallbackLayout.setVisibility(View.VISIBLE);
                adLoadingLayout.setVisibility(View.GONE);
                // Both outcomes reveal the item layout and then call loadBannerAd, so the banner
                // request waits until the interstitial outcome is known.
                interstitialAd = ad;

                interstitialAd.setFullScreenContentCallback( new FullScreenContentCallback()
                {
                    @Override
                    public void onAdDismissedFullScreenContent()
                    {
                        // The tapped item opens only here, after the user closes the ad.
                        launchPendingIntent();
                    }

                    @Override
                    public void onAdShowedFullScreenContent()
                    {
                        // Cleared once the ad is on screen because this ad object is not shown
                        // again; the null makes the next onResume load a replacement.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError)
                    {
                        // A failed show still opens the item screen, so a tap always leads
                        // somewhere. The ad is dropped so that onResume loads a fresh one.
                        interstitialAd = null;
                        launchPendingIntent();
                    }
                });
                loadBannerAd();
            }
        });
    }

    private void loadBannerAd()
    {
        AdRequest adRequest;
        if(!personalizedAds)
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        else
            adRequest = new AdRequest.Builder().build();

        // The listener set next changes the banner's visibility: hidden when loading fails, shown
        // when it succeeds.
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener( new AdListener()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError adError)
            {
                bannerAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded()
            {
                bannerAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = this.getMenuInflater();
        // Returning true lets the inflated menu be displayed.
        menuInflater.inflate(R.menu.optionsMenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each case does its work inside try, and any exception, such as no app being able to open
        // the URL, is swallowed so the tap does nothing. True is returned for every item id,
        // including ids not listed.
        int id = item.getItemId();
        Intent intent;
        switch (id)
        {
            case R.id.menuPrivacyPolicy:
            {
                Uri privacyPolicyUrl = Uri.parse(this.getString(R.string.privacyPolicyUrl));
                try
                {
                    intent = new Intent(Intent.ACTION_VIEW, privacyPolicyUrl);
                    startActivity(intent);
                }
                catch(Exception ex)
                {
                    //  Nothing to do here.
                }
                break;
            }
            case R.id.menuWebsite:
            {
                Uri websiteUrl = Uri.parse(this.getString(R.string.websiteUrl));
                try
                {
                    intent = new Intent(Intent.ACTION_VIEW, websiteUrl);
                    startActivity(intent);
                }
                catch(Exception ex)
                {
                    //  Nothing to do here.
                }
                break;
            }
            // Lets the user change the personalized-ads choice at any time; the result applies to
            // later requests.
            case R.id.menuConsent:
            {
                try
                {
                    showConsentForm();
                }
                catch(Exception ex)
                {
                    //  Nothing to do here.
                }
                break;
            }
        }
        return true;
    }

    private void showInterstitialAd()
    {
        // The banner is hidden before the interstitial or the next screen appears. It becomes
        // visible again only when a later banner load succeeds, which happens after the next
        // interstitial load finishes.
        bannerAdView.setVisibility(View.GONE);
        // The field is null if the load failed, is still running, or the ad was already shown; in
        // each of these cases the item opens without an ad.
        if(interstitialAd!=null)
            interstitialAd.show(this);
        else
            launchPendingIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.setTheme(R.style.appTheme);

        bannerAdView = findViewById(R.id.bannerAdView);

        // The consent listener writes to this same file and key.
        SharedPreferences settings = this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // This is read here, before the first ad request, which onResume makes after onCreate. The
        // default of true means personalized ads until the user chooses otherwise.
        personalizedAds = settings.getBoolean(PERSONALIZED_ADS_KEY, true);

        fallbackLayout = findViewById(R.id.fallbackLayout);
        adLoadingLayout = findViewById(R.id.adLoadingLayout);

        //  Table # 1
        ImageButton itemImageButton1 = findViewById(R.id.itemImageButton1);
        TextView itemLabel1 = findViewById(R.id.itemLabel1);
        // The label is the itemTitlePrefix string followed by " # 1". For example, a prefix of
        // "Table" gives "Table # 1". Sections 2 to 6 use their own numbers.
        itemLabel1.setText(this.getString(R.string.itemTitlePrefix)+" # 1");
        View.OnClickListener onPlayListener_1 = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The "Muiqtfa" extra carries the item number as a string, "1" through "6" across
                // the six listeners. The intent is only stored here and is started after the ad
                // step.
                pendingIntent = new Intent(MainActivity.this, ImageLoadingActivity.class);
                pendingIntent.putExtra("Muiqtfa", "1");
                showInterstitialAd();
            }
        };
        // The image button and the text button share one listener, so both open item 1; every
        // later section repeats this pairing.
        itemImageButton1.setOnClickListener(onPlayListener_1);

        Button itemButton1 = findViewById(R.id.itemButton1);
        itemButton1.setOnClickListener(onPlayListener_1);

        //  Table # 2
        ImageButton itemImageButton2 = findViewById(R.id.itemImageButton2);
        TextView itemLabel2 = findViewById(R.id.itemLabel2);
        itemLabel2.setText(this.getString(R.string.itemTitlePrefix)+" # 2");
        View.OnClickListener onPlayListener_2 = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pendingIntent = new Intent(MainActivity.this, ImageLoadingActivity.class);
                pendingIntent.putExtra("Muiqtfa", "2");
                showInterstitialAd();
            }
        };
        itemImageButton2.setOnClickListener(onPlayListener_2);
        Button itemButton2 = findViewById(R.id.itemButton2);
        itemButton2.setOnClickListener(onPlayListener_2);

        //  Table # 3
        ImageButton itemImageButton3 = findViewById(R.id.itemImageButton3);
        TextView itemLabel3 = findViewById(R.id.itemLabel3);
        itemLabel3.setText(this.getString(R.string.itemTitlePrefix)+" # 3");
        View.OnClickListener onPlayListener_3 = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pendingIntent = new Intent(MainActivity.this, ImageLoadingActivity.class);
                pendingIntent.putExtra("Muiqtfa", "3");
                showInterstitialAd();
            }
        };
        itemImageButton3.setOnClickListener(onPlayListener_3);
        Button itemButton3 = findViewById(R.id.itemButton3);
        itemButton3.setOnClickListener(onPlayListener_3);

        //  Table # 4
        ImageButton itemImageButton4 = findViewById(R.id.itemImageButton4);
        TextView itemLabel4 = findViewById(R.id.itemLabel4);
        itemLabel4.setText(this.getString(R.string.itemTitlePrefix)+" # 4");
        View.OnClickListener onPlayListener_4 = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pendingIntent = new Intent(MainActivity.this, ImageLoadingActivity.class);
                pendingIntent.putExtra("Muiqtfa", "4");
                showInterstitialAd();
            }
        };
        itemImageButton4.setOnClickListener(onPlayListener_4);
        Button itemButton4 = findViewById(R.id.itemButton4);
        itemButton4.setOnClickListener(onPlayListener_4);

        //  Table # 5
        ImageButton itemImageButton5 = findViewById(R.id.itemImageButton5);
        TextView itemLabel5 = findViewById(R.id.itemLabel5);
        itemLabel5.setText(this.getString(R.string.itemTitlePrefix)+" # 5");
        View.OnClickListener onPlayListener_5 = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pendingIntent = new Intent(MainActivity.this, ImageLoadingActivity.class);
                pendingIntent.putExtra("Muiqtfa", "5");
                showInterstitialAd();
            }
        };
        itemImageButton5.setOnClickListener(onPlayListener_5);
        Button itemButton5 = findViewById(R.id.itemButton5);
        itemButton5.setOnClickListener(onPlayListener_5);

        //  Table # 6
        ImageButton itemImageButton6 = findViewById(R.id.itemImageButton6);
        TextView itemLabel6 = findViewById(R.id.itemLabel6);
        itemLabel6.setText(this.getString(R.string.itemTitlePrefix)+" # 6");
        View.OnClickListener onPlayListener_6 = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pendingIntent = new Intent(MainActivity.this, ImageLoadingActivity.class);
                pendingIntent.putExtra("Muiqtfa", "6");
                showInterstitialAd();
            }
        };
        itemImageButton6.setOnClickListener(onPlayListener_6);
        Button itemButton6 = findViewById(R.id.itemButton6);
        itemButton6.setOnClickListener(onPlayListener_6);
    } //  onCreate

   private void launchPendingIntent()
   {
      // Starts whatever intent the most recent tap stored. It is reached from the dismiss and
      // show-failure ad callbacks and from showInterstitialAd when no ad is held.
      startActivity(pendingIntent);
   }

    /**
     * Builds the consent form and loads it. It is shown only after loading completes, and the
     * user's choice is stored and applies to the next ad requests.
     */
    private void showConsentForm()
   {
      URL privacyUrl = null;
      try
      {
         // The catch leaves privacyUrl null when the string is not a valid URL.
         privacyUrl = new URL(this.getString(R.string.privacyPolicyUrl));
      }
      catch (MalformedURLException e)
      {
         //  Nothing to do here.
      }
      // Both personalized and non-personalized options are offered, and onConsentFormClosed maps
      // the chosen status onto the stored flag.
      consentForm = new ConsentForm.Builder(this, privacyUrl)
         .withPersonalizedAdsOption()
         .withNonPersonalizedAdsOption()
         .withListener(new ConsentFormListener()
         {
            @Override
            public void onConsentFormLoaded()
            {
               consentForm.show();
            }

            @Override
            public void onConsentFormOpened()
            {
               //  Nothing to do here.
            }

            @Override
            public void onConsentFormError(String s)
            {
               //  Nothing to do here.
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree)
            {
               // Only the two statuses checked here change anything; any other status, such as
               // UNKNOWN, leaves the stored value and the field as they were.
               if(consentStatus.equals(ConsentStatus.NON_PERSONALIZED))
               {
                  SharedPreferences settings = MainActivity.this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                  SharedPreferences.Editor editor = settings.edit();
                  editor.putBoolean(PERSONALIZED_ADS_KEY, false);
                  // commit() writes synchronously. Ads already requested keep the old setting; the
                  // next requests use the new one.
                  editor.commit();
                  // The field is updated along with the stored value, so later requests in this
                  // session follow the choice without reading preferences again.
                  personalizedAds = false;
               }
               if(consentStatus.equals(ConsentStatus.PERSONALIZED))
               {
                  SharedPreferences settings = MainActivity.this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                  SharedPreferences.Editor editor = settings.edit();
                  editor.putBoolean(PERSONALIZED_ADS_KEY, true);
                  editor.commit();
                  personalizedAds = true;
               }
            }
         })
         .build();
      // load is asynchronous. The form appears only through onConsentFormLoaded, and an error ends
      // in onConsentFormError without showing anything.
      consentForm.load();
   }
} //  MainActivity
