/*
 * Checks MyApiAdapter's platform wrappers under Robolectric. It covers the level check, flipper
 * and web view settings, the manufacturer, phone and network type names, and reading a CDMA cell
 * location into holders the caller supplies.
 */
package com.wq.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import com.wq.utility.MyApiAdapter.MY_NETWORK_TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApiAdapterTest {

	@Test
	public void callsReachTheApiOfTheRunningLevel() {
		Context context = RuntimeEnvironment.getApplication();
		// One level far below and one far above any platform the tests run on, so only the first
		// is compatible.
		assertTrue(MyApiAdapter.IsCompatibleFunc(7));
		assertFalse(MyApiAdapter.IsCompatibleFunc(1000));

		ViewFlipper flipper = new ViewFlipper(context);
		MyApiAdapter.SetFlipperAutoStart(flipper, true);
		assertTrue(flipper.isAutoStart());
		WebView webView = new WebView(context);
		MyApiAdapter.setLoadWithOverviewMode(webView.getSettings(), true);
		assertTrue(webView.getSettings().getLoadWithOverviewMode());

		assertEquals(Build.MANUFACTURER, MyApiAdapter.GetManufacturer());
		assertEquals("GSM", MyApiAdapter.getPhoneType(TelephonyManager.PHONE_TYPE_GSM));
		// PHONE_TYPE_NONE maps to an empty string rather than a name.
		assertEquals("", MyApiAdapter.getPhoneType(TelephonyManager.PHONE_TYPE_NONE));
		assertEquals(MY_NETWORK_TYPE.enum_NETWORK_TYPE_3G, MyApiAdapter.getNetworkType(TelephonyManager.NETWORK_TYPE_UMTS));
		assertEquals(MY_NETWORK_TYPE.enum_NETWORK_TYPE_EDGE, MyApiAdapter.getNetworkType(TelephonyManager.NETWORK_TYPE_EDGE));
		assertEquals(MY_NETWORK_TYPE.enum_NETWORK_TYPE_GPRS, MyApiAdapter.getNetworkType(TelephonyManager.NETWORK_TYPE_GPRS));
	}

	@Test
	public void cdmaCellLocationReachesTheCaller() {
		TelephonyManager manager = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		CdmaCellLocation cell = new CdmaCellLocation();
		// Android's argument order is base station id, latitude, longitude, system id, network id.
		cell.setCellLocationData(7, 100, 200, 13, 42);
		shadowOf(manager).setCellLocation(cell);
		// One-element arrays act as out-parameters that the adapter fills.
		String[] sid = {""}, nid = {""}, bsid = {""}, latitude = {""}, longitude = {""};
		MyApiAdapter.GetCdmaCellLocation(sid, nid, bsid, latitude, longitude, manager);
		// Traced through: system id 13, network id 42, base station 7, latitude 100 and longitude
		// 200, so the adapter reorders the values into its own parameter order.
		assertEquals("13 42 7 100 200", sid[0] + " " + nid[0] + " " + bsid[0] + " " + latitude[0] + " " + longitude[0]);
	}
}
