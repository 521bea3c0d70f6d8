package com.bravator.sdk.widget;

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
            intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(url), "audio/*");
            view.getContext().startActivity(intent);
            return true;
        } else if (url.endsWith(".mp4") || url.endsWith(".3gp")) {
            intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(url), "video/*");
            view.getContext().startActivity(intent);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
