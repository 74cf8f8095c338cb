/*
 * Robolectric tests that start MainActivity, each time as a fresh activity, and check its screen,
 * its exit button, the prompt to remove an old package, when banner and interstitial ads run, and
 * where its tiles lead. The ad checks write past times into the activity's shared preferences and
 * count the "Ads" log lines the ad stubs leave. Preferences and logs both carry over between
 * start() calls within one test, so the log counts are running totals.
 */
package dordara.egybest.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.thefinestartist.finestwebview.FinestWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Expected both as the uninstall prompt's target and as the third tile's page.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=dordara.egybest.film";

    /**
     * setup() takes the activity through create, start and resume and makes it visible; each call
     * builds a new activity over the same preferences and log.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The file where the activity keeps its last ad times, under "showdatebnr" for the banner and
     * "showdate" for the interstitial.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("admobi", Context.MODE_PRIVATE);
    }

    private String storeSecondsAgo(String key, int seconds) {
        // 1000L keeps the product in long arithmetic; for example, 71 gives a time 71000 ms before
        // now, stored as Date.toString() text.
        String value = new Date(System.currentTimeMillis() - seconds * 1000L).toString();
        prefs().edit().putString(key, value).commit();
        return value;
    }

    private long adLogs(String prefix) {
        // Counts the "Ads" log lines with this prefix since the test began, such as the AdView
        // stub's "Banner ad requested".
        return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    @Test
    public void startShowsScreen() {
        MainActivity activity = start();
        for (int id : new int[] {R.id.showam, R.id.showgpc, R.id.showamfirebase, R.id.showadsance,
                R.id.exitbtn, R.id.adView1}) {
            assertNotNull(activity.findViewById(id));
        }
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void exitButtonFinishes() {
        MainActivity activity = start();
        activity.findViewById(R.id.exitbtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oldVersionPromptsUninstallOnlyWhenInstalled() {
        start();
        // With the old package absent, the first start shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        PackageInfo old = new PackageInfo();
        old.packageName = "com.apk.android.admob";
        // Makes the old package known to the package manager, so the next start sees it as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
        MainActivity activity = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please uninstall old version ",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button reaches its listener through a posted message, so the looper must
        // run before the store intent is started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE, intent.getDataString());
    }

    @Test
    public void bannerLoadsOnlyMoreThan70SecondsAfterTheStoredTime() {
        start();
        // With no stored time, the first start records one and requests no banner.
        assertNotNull(prefs().getString("showdatebnr", null));
        assertEquals(0, adLogs("Banner"));

        // 71 seconds is past the 70 second limit, so one banner is requested and the stored time
        // is replaced.
        String old = storeSecondsAgo("showdatebnr", 71);
        start();
        assertEquals(1, adLogs("Banner"));
        assertNotEquals(old, prefs().getString("showdatebnr", null));

        // 60 seconds is too recent, so the count stays at the earlier 1 and the stored text is
        // kept.
        String recent = storeSecondsAgo("showdatebnr", 60);
        start();
        assertEquals(1, adLogs("Banner"));
        assertEquals(recent, prefs().getString("showdatebnr", null));

        // Text that is not a date neither loads a banner nor is overwritten.
        prefs().edit().putString("showdatebnr", "not a date").commit();
        start();
        assertEquals(1, adLogs("Banner"));
        assertEquals("not a date", prefs().getString("showdatebnr", null));
    }

    @Test
    public void interstitialShowsOnceLoadedMoreThan90SecondsAfterTheStoredTime() {
        MainActivity activity = start();
        activity.findViewById(R.id.showgpc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no stored time, the first click records one and shows nothing.
        assertNotNull(prefs().getString("showdate", null));
        assertEquals(0, adLogs("Interstitial"));

        String old = storeSecondsAgo("showdate", 91);
        activity.findViewById(R.id.showgpc).performClick();
        // Still 0, because the InterstitialAd stub finishes its load on the main looper and the ad
        // is shown only after that.
        assertEquals(0, adLogs("Interstitial"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adLogs("Interstitial"));
        assertNotEquals(old, prefs().getString("showdate", null));
    }

    @Test
    public void tilesOpenTheirPagesInTheWebView() {
        MainActivity activity = start();
        int[] tiles = {R.id.showam, R.id.showgpc, R.id.showamfirebase, R.id.showadsance};
        // In the same order as tiles; each must match the loaded URL exactly, so the first stays
        // percent-encoded.
        String[] urls = {
                "http://cima4u.tv/category/%D9%85%D8%B3%D9%84%D8%B3%D9%84%D8%A7%D8%AA-series/",
                "http://cima4u.tv/", STORE,
                "https://play.google.com/store/apps/dev?id=6709651149591945287"};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            // Taking the next started intent removes it, so each tile is checked against its own
            // intent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            FinestWebView page = Robolectric.buildActivity(FinestWebView.class, intent).setup().get();
            // The FinestWebView stub sets a bare WebView as the only content view, so it is child
            // 0.
            WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(urls[i], shadowOf(webView).getLastLoadedUrl());
            assertTrue(webView.getSettings().getJavaScriptEnabled());
        }
    }
}
