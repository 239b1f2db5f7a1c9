/*
 * Works out whether ads may be personalized before the app's main screen opens. onCreate asks the
 * consent SDK for the publisher's consent status. Requests from outside the EEA, or with an
 * explicit choice, go straight to initAdsAndContinue, while an UNKNOWN status in the EEA shows the
 * consent form first. initAdsAndContinue starts the Mobile Ads SDK, stores the choice under the
 * key ImageLoadingActivity reads, then opens MainActivity and closes the splash.
 */
package com.evvito.maps_school_and_neighborhood;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.net.MalformedURLException;
import java.net.URL;

public class SplashActivity extends AppCompatActivity {

    /**
     * Must match ImageLoadingActivity's file name and key, which read the value written here.
     */
    public static final String PREFS_NAME = "q9pn3irildhonxk";
    private static final String PERSONALIZED_ADS_KEY = "jfavulimnytfbmvsv";
    private ConsentForm consentForm;

    private void requestConsentInfo() {
        ConsentInformation.getInstance(this).requestConsentInfoUpdate(new String[]{getString(R.string.publisherId)}, new ConsentInfoUpdateListener() {
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                 // A failed lookup falls back to non-personalized ads rather than stopping the
                 // app.
                 initAdsAndContinue(false);
            }
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Only requests located in the EEA, or of unknown location, use the reported
                // status; all others get personalized ads.
                if(ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()){
                    switch (consentStatus){
                        case NON_PERSONALIZED:
                            initAdsAndContinue(false);
                            break;
                        case PERSONALIZED:
                            initAdsAndContinue(true);
                            break;
                        case UNKNOWN:
                            showConsentForm();
                            break;
                    }
                } else {
                    initAdsAndContinue(true);
                }
            }

        });
    }

    private void initAdsAndContinue(final boolean personalizedAds){
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Stored after initialization completes and before MainActivity opens.
                getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, personalizedAds).commit();
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        requestConsentInfo();
    }

    private void showConsentForm(){
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacyPolicyUrl));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl).withPersonalizedAdsOption().withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                consentForm.show();
            }

            @Override
            public void onConsentFormOpened() {
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                if(consentStatus.equals(ConsentStatus.NON_PERSONALIZED)){
                    initAdsAndContinue(false);
                }
                if(consentStatus.equals(ConsentStatus.PERSONALIZED)){
                    initAdsAndContinue(true);
                }
                // A form closed without a choice counts as non-personalized.
                if(consentStatus.equals(ConsentStatus.UNKNOWN)){
                    initAdsAndContinue(false);
                }
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                // A form that fails also continues with non-personalized ads, so the splash still
                // moves on.
                initAdsAndContinue(false);
            }
        }).withNonPersonalizedAdsOption().build();
        consentForm.load();
    }
}
