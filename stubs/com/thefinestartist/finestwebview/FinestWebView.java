// Replacement for the FinestWebView library: a screen whose WebView loads the url with the
// builder's settings. Swipe to refresh, menu items and toolbar scroll flags have no UI here.
package com.thefinestartist.finestwebview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FinestWebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bare WebView with none of the library's toolbar or progress bar.
        WebView webView = new WebView(this);
        setContentView(webView);
        // Each key names a WebSettings setter without its "set".
        Bundle settings = getIntent().getBundleExtra("settings");
        for (String name : settings.keySet()) {
            Object value = settings.get(name);
            Class<?> type = value instanceof Boolean ? boolean.class
                    : value instanceof Integer ? int.class : String.class;
            try {
                WebSettings.class.getMethod("set" + name, type).invoke(webView.getSettings(), value);
            } catch (NoSuchMethodException e) {
                // The WebView of SDK 33 and later has no app cache: AppCacheEnabled and
                // AppCachePath are kept as given and set nothing there.
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        // Links open inside this web view.
        webView.setWebViewClient(new WebViewClient());
        if (getIntent().getBooleanExtra("updateTitleFromHtml", false)) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    setTitle(title);
                }
            });
        }
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public static class Builder {
        private final Context context;
        private final Bundle settings = new Bundle();
        private boolean updateTitleFromHtml;

        public Builder(Context context) {
            this.context = context;
        }

        private Builder set(String name, boolean value) {
            settings.putBoolean(name, value);
            return this;
        }

        public Builder webViewSupportZoom(boolean value) { return set("SupportZoom", value); }
        public Builder webViewMediaPlaybackRequiresUserGesture(boolean value) { return set("MediaPlaybackRequiresUserGesture", value); }
        public Builder webViewBuiltInZoomControls(boolean value) { return set("BuiltInZoomControls", value); }
        public Builder webViewDisplayZoomControls(boolean value) { return set("DisplayZoomControls", value); }
        public Builder webViewAllowFileAccess(boolean value) { return set("AllowFileAccess", value); }
        public Builder webViewAllowContentAccess(boolean value) { return set("AllowContentAccess", value); }
        public Builder webViewLoadWithOverviewMode(boolean value) { return set("LoadWithOverviewMode", value); }
        public Builder webViewSaveFormData(boolean value) { return set("SaveFormData", value); }
        public Builder webViewUseWideViewPort(boolean value) { return set("UseWideViewPort", value); }
        public Builder webViewSupportMultipleWindows(boolean value) { return set("SupportMultipleWindows", value); }
        public Builder webViewLoadsImagesAutomatically(boolean value) { return set("LoadsImagesAutomatically", value); }
        public Builder webViewJavaScriptEnabled(boolean value) { return set("JavaScriptEnabled", value); }
        public Builder webViewAllowUniversalAccessFromFileURLs(boolean value) { return set("AllowUniversalAccessFromFileURLs", value); }
        public Builder webViewAllowFileAccessFromFileURLs(boolean value) { return set("AllowFileAccessFromFileURLs", value); }
        public Builder webViewAppCacheEnabled(boolean value) { return set("AppCacheEnabled", value); }
        public Builder webViewDatabaseEnabled(boolean value) { return set("DatabaseEnabled", value); }
        public Builder webViewDomStorageEnabled(boolean value) { return set("DomStorageEnabled", value); }
        public Builder webViewGeolocationEnabled(boolean value) { return set("GeolocationEnabled", value); }
        public Builder webViewJavaScriptCanOpenWindowsAutomatically(boolean value) { return set("JavaScriptCanOpenWindowsAutomatically", value); }

        public Builder webViewTextZoom(int value) {
            settings.putInt("TextZoom", value);
            return this;
        }

        public Builder webViewAppCachePath(String value) {
            settings.putString("AppCachePath", value);
            return this;
        }

        public Builder updateTitleFromHtml(boolean value) {
            updateTitleFromHtml = value;
            return this;
        }

        public Builder showSwipeRefreshLayout(boolean value) { return this; }
        public Builder showMenuShareVia(boolean value) { return this; }
        public Builder showMenuCopyLink(boolean value) { return this; }
        public Builder showMenuOpenWith(boolean value) { return this; }
        public Builder toolbarScrollFlags(int flags) { return this; }

        public void show(String url) {
            // The intent opens this class itself, where the library starts its own
            // FinestWebViewActivity, so the test builds FinestWebView from it.
            context.startActivity(new Intent(context, FinestWebView.class).putExtra("url", url)
                    .putExtra("settings", settings).putExtra("updateTitleFromHtml", updateTitleFromHtml));
        }
    }
}
