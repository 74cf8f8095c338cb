/*
 * Builds a menu screen whose tiles open web pages in an in-app browser, and limits how often ads
 * appear using timestamps kept by PrefManager. When the activity is created, a banner loads only
 * if more than 70 seconds have passed since the last stored banner time. Each tile tap opens its
 * page and then requests a full-screen ad only if more than 90 seconds have passed since the last
 * stored interstitial time. Both timestamps are written as Date strings and parsed back with a
 * matching pattern, so the two classes must agree on that format.
 */
package dordara.egybest.film;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.thefinestartist.finestwebview.FinestWebView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Replaced on every loadad call; displayInterstitial acts on whichever instance was created
     * last.
     */
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initializes the Mobile Ads SDK before any banner or interstitial request below is made.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        String preadshowtime_str = new PrefManager(this).getBnrAdShowDateTime();
        // Null means no banner time was ever stored, so the current time is saved without showing
        // a banner, and the first launch never shows one.
        if(preadshowtime_str!=null) {

            // This pattern matches the day, month, day-of-month, time, zone and year layout that
            // Date.toString produces. Locale.ENGLISH is needed because that text always uses
            // English day and month names, whatever the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy",
                    Locale.ENGLISH);

            try {
                Date predate = sdf.parse(preadshowtime_str);
                Date newdate = new Date();
                long prevtime = predate.getTime();
                long newtime = newdate.getTime();
                // The difference is in milliseconds, so 70000 is 70 seconds. A launch 65 seconds
                // after the last banner skips it, while one at 71 seconds loads a banner and
                // resets the stored time.
                if (newtime-prevtime>70000){
                    AdView mAdView = findViewById(R.id.adView1);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                    new PrefManager(this).saveBnrAdShowDateTime();
                }
            } catch (ParseException e) {
                // If parsing fails, no banner loads and the stored time stays unchanged.
                e.printStackTrace();
            }

        }else {

            new PrefManager(this).saveBnrAdShowDateTime();
        }

        // The dialog appears only when the package manager finds this package name, and its button
        // opens this app's store listing.
        boolean isInstalled = isAppInstalled("com.apk.android.admob");
        if (isInstalled) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage("Please uninstall old version ");
            alertDialogBuilder.setPositiveButton("uninstall", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=dordara.egybest.film")));
                }
            });
            alertDialogBuilder.create().show();
        }

        // Each tile passes a fixed URL to showActivitywebview, so every tap also runs the
        // interstitial timing check there.
        RelativeLayout showam = findViewById(R.id.showam);
        showam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showActivitywebview("http://cima4u.tv/category/%D9%85%D8%B3%D9%84%D8%B3%D9%84%D8%A7%D8%AA-series/");
            }
        });

        RelativeLayout showgpc = findViewById(R.id.showgpc);
        showgpc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showActivitywebview("http://cima4u.tv/");
            }
        });

        RelativeLayout showamfirebase = findViewById(R.id.showamfirebase);
        showamfirebase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showActivitywebview("https://play.google.com/store/apps/details?id=dordara.egybest.film");
            }
        });

        RelativeLayout showadsance = findViewById(R.id.showadsance);
        showadsance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showActivitywebview("https://play.google.com/store/apps/dev?id=6709651149591945287");
            }
        });

        TextView exitbtn = findViewById(R.id.exitbtn);
        exitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Opens url in a FinestWebView screen with JavaScript, DOM storage and app cache enabled, then
     * decides whether to request an interstitial.
     */
    public void showActivitywebview(String url){

        // The cache directory serves as the web view's app cache path, so it is created first if
        // it does not exist.
        final File dir = getCacheDir();
        if (!dir.exists())
            dir.mkdirs();

        new FinestWebView.Builder(this).webViewSupportZoom(true)
                .webViewMediaPlaybackRequiresUserGesture(true)
                .webViewBuiltInZoomControls(true)
                .webViewDisplayZoomControls(false)
                .webViewAllowFileAccess(false)
                .webViewAllowContentAccess(true)
                .webViewLoadWithOverviewMode(true)
                .webViewSaveFormData(true).webViewTextZoom(100)
                .webViewUseWideViewPort(true)
                .webViewSupportMultipleWindows(true)
                .showSwipeRefreshLayout(false) // swipe to refresh
                .webViewLoadsImagesAutomatically(true)
                .webViewJavaScriptEnabled(true)
                .webViewAllowUniversalAccessFromFileURLs(false)
                .webViewAllowFileAccessFromFileURLs(false)
                .webViewAppCacheEnabled(true).webViewAppCachePath(dir.getPath())
                .webViewDatabaseEnabled(true)
                .webViewDomStorageEnabled(true)
                .webViewGeolocationEnabled(true)
                .webViewJavaScriptCanOpenWindowsAutomatically(true)
                .updateTitleFromHtml(true).showMenuShareVia(false)
                .showMenuCopyLink(false).showMenuOpenWith(false)
                .toolbarScrollFlags(1) // SCROLL_FLAG_SCROLL
                .show(url);

        // This is the same timing check as the banner in onCreate, but with its own key and a
        // 90000 ms (90 second) gap. A missing value only records the current time, so the first
        // tap never shows an interstitial.
        String preadshowtime_str = new PrefManager(this).getAdShowDateTime();
        if(preadshowtime_str!=null) {

            SimpleDateFormat sdf = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy",
                    Locale.ENGLISH);

            try {
                Date predate = sdf.parse(preadshowtime_str);
                Date newdate = new Date();
                long prevtime = predate.getTime();
                long newtime = newdate.getTime();
                if (newtime-prevtime>90000){
                    loadad();
                    new PrefManager(this).saveAdShowDateTime();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }else {

            new PrefManager(this).saveAdShowDateTime();
        }

    }

    /**
     * Creates a new interstitial and requests an ad; the listener shows it as soon as loading
     * finishes, so the ad can appear over the web view opened just before.
     */
    public void loadad() {

        AdRequest adRequest1 = new AdRequest.Builder().build();

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitial.loadAd(adRequest1);


        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                displayInterstitial();
            }
        });
    }

    public void displayInterstitial() {
        // Checking isLoaded keeps show from being called before an ad is ready.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            // The lookup throws NameNotFoundException when the package is absent, and that case
            // returns false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

}
