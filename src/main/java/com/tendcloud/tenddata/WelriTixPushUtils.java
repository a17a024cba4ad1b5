package com.tendcloud.tenddata;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Shows an in-app message page to the player.
 */
public class WelriTixPushUtils {

    /**
     * Shows the page at msg's "url" in a dialog, on the UI thread.
     */
    public static void showAlertView(final Context context, final JSONObject msg, final boolean cancelable) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WebView webView = new WebView(context);
                webView.loadUrl(msg.optString("url"));
                new AlertDialog.Builder(context).setView(webView).setCancelable(cancelable).show();
            }
        });
    }
}
