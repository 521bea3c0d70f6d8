package com.bravator.sdk.widget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdWebViewClient extends WebViewClient {
    AdWebViewClient(ADView adView) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent;
        Log.i("testvideo", url);
        // a page reached by a link gets no bridge; only the ad's own file page has it
        if (!url.startsWith("file:")) {
            view.removeJavascriptInterface("MyWQ");
        }
        if (url.endsWith(".mp3")) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "audio/*");
            try {
                view.getContext().startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                // no app plays this type: the page loads the URL itself
            }
        } else if (url.endsWith(".mp4") || url.endsWith(".3gp")) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "video/*");
            try {
                view.getContext().startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                // no app plays this type: the page loads the URL itself
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
