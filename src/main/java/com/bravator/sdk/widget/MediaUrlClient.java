package com.bravator.sdk.widget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sends URLs ending ".mp3" to an audio player, and ".mp4" or ".3gp" to a video player. Other URLs
 * get the default WebViewClient handling.
 */
final class MediaUrlClient extends WebViewClient {

    MediaUrlClient(ADView adView) {}

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Log.i("testvideo", url);
        // Case-sensitive match on the URL's end, so a trailing query string skips it.
        if (url.endsWith( ".mp3")) {
            Intent intent;
            (intent = new Intent(Intent.ACTION_VIEW)).setDataAndType(Uri.parse(url), "audio/*");
            try {
                webView.getContext().startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                // no app plays this type: the page loads the URL itself
            }
        }
        if (url.endsWith(".mp4") || url.endsWith(".3gp")) {
            Intent intent;
            (intent = new Intent(Intent.ACTION_VIEW)).setDataAndType(Uri.parse(url), "video/*");
            try {
                webView.getContext().startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                // no app plays this type: the page loads the URL itself
            }
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
