/*
 * Pairs a download URL with either an AdContent or an AdData, depending on the constructor used,
 * and holds helpers for converting dp to pixels and reading a stream into bytes.
 */
package com.bravator.sdk.protocol;

import android.content.Context;

import com.bravator.sdk.protocol.ad.AdContent;
import com.bravator.sdk.protocol.ad.AdData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AdTask {
	private AdContent ad;
	private String url;
	private AdData adData;

	public AdTask(String url, AdContent ad) {
		this.url = url;
		this.ad = ad;
	}

	public AdTask(String url, AdData adData) {
		this.url = url;
		this.adData = adData;
	}
	
	public final String getUrl() {
		return url;
	}

	public final AdContent getAd() {
		return ad;
	}

	public final AdData getAdData() {
		return adData;
	}

	public AdTask() {}
	
	 public static int dpToPx(Context context, float dp)
     {
         final float scale = context.getResources().getDisplayMetrics().density;
         // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
         // 4.5 + 0.5 = 5.
         return (int)(dp * scale + 0.5f);
     }

	 public static byte[] readStream(InputStream is) {
		    ByteArrayOutputStream bo = new ByteArrayOutputStream();
		    int BUFFER = 100;  // 100 bytes at a time
		    byte[] data = new byte[BUFFER];
		    int len = 0;
		    try {
		        // The loop stops when read returns 0 or -1. An IOException throws away the bytes
		        // read so far and returns null.
		        while((len = is.read(data, 0, BUFFER)) > 0) {
		            bo.write(data, 0, len);
		        }
		    } catch (IOException e) {
		        return null;
		    }
		    return bo.toByteArray();
		}


}
