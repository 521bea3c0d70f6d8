package com.bravator.sdk.ads;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;
import android.view.Display;

import com.wq.utility.MyApiAdapter;
import com.wq.utility.MyApiAdapter.MY_NETWORK_TYPE;
import com.bravator.sdk.model.AD;
import com.bravator.sdk.model.AdvertisementProperties;
import com.bravator.sdk.model.AppSettings;
import com.bravator.sdk.model.BaseStation;
import com.bravator.sdk.model.CacheOfflineADs;
import com.bravator.sdk.model.ClientProfile;
import com.bravator.sdk.model.DeviceID;
import com.bravator.sdk.model.DeviceProfile;
import com.bravator.sdk.model.DynClientProfile;
import com.bravator.sdk.model.DynamicClientProfile;
import com.bravator.sdk.model.GeographicInfo;
import com.bravator.sdk.model.HardwareProfile;
import com.bravator.sdk.model.Network;
import com.bravator.sdk.model.NetworkDevice;
import com.bravator.sdk.model.NetworkDevices;
import com.bravator.sdk.model.OfflineADs;
import com.bravator.sdk.model.Operator;
import com.bravator.sdk.model.PhoneInfo;
import com.bravator.sdk.model.Platform;
import com.bravator.sdk.model.Screen;
import com.bravator.sdk.model.SystemProfile;
import com.bravator.sdk.model.UserResponse;
import com.bravator.sdk.model.ViewSettings;
import com.bravator.sdk.pojoxml.core.PojoXml;
import com.bravator.sdk.pojoxml.core.PojoXmlFactory;
import com.bravator.sdk.pojoxml.util.StringUtil;
import com.bravator.sdk.protocol.ProtocolManager;
import com.bravator.sdk.protocol.cmd.ProtocolUtil;
import com.bravator.sdk.storage.AdStorage;
import com.bravator.sdk.widget.ADView;
import com.bravator.sdk.widget.WQCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide singleton for the ad SDK: it loads settings, picks the next ads to show, counts
 * offline ad views and clicks, and talks to ProtocolManager. Most ad state is static, so it is
 * shared by every caller and outlives any single Activity.
 */
public final class AdsService {

	private static AdsService instance = null;
	private String settingsXml;
	/**
	 * Round-robin cursor into the cached offline ads; fillAdList wraps it to 0 once it passes the
	 * end of the list.
	 */
	private static int offlineIndex = 0;
	PojoXmlFactory pojoXmlFactory =  PojoXmlFactory.getInstance();
	PojoXml pojoXml;
	Context context;
	ProtocolManager protocolClient;
	Boolean offlineAdPending = false;
	Integer requestCount = 0;
	static CacheOfflineADs cacheOfflineADs = new CacheOfflineADs();
	static OfflineADs offlineADs = null;
	static Boolean offlineAdsSent = false;
	private int screenWidth = 0, screenHeight = 0;
	AdResultObserver observer ;
	String appSettingsResponse = "";
	Boolean settingsLoaded = false;
	List needAckViews = new ArrayList();
	static List adList = new ArrayList();
	private static List unfinishedAds = new ArrayList();
	Handler handler;
	static AppSettings appSettings;
	/**
	 * Counts offline ads shown in this process. Nothing in this class resets it, so
	 * maxOfflineShowCount caps the total for the process lifetime.
	 */
	private static int offlineShownCount = 0;
	private static Integer maxOfflineShowCount = null;
	private HashMap drawableCache = new HashMap();
	private AppState appState = AppState.unknown;
	private String packageName = "";
	int foregroundCount =0;
	private ActivityManager activityManager;
	private boolean fatalError = false;
	private static WQCallback callback;
	
	public void setScreenSize(int pScreenWidth, int pScreenHeight) 
	{
		screenWidth = pScreenWidth;
		screenHeight = pScreenHeight;
	}

	/**
	 * Only the first call builds the service and binds protocolClient and activityManager to its
	 * context; later calls just swap the stored context.
	 */
	public static synchronized AdsService getInstance(Context cont) 
	{
		if (instance == null)
		{
			instance = new AdsService(cont);
		}		
		else
		{
			instance.context = cont; 
		}
		return instance;
	}

	/**
	 * A failure to get ProtocolManager leaves protocolClient null instead of aborting, so every
	 * network path below checks for null.
	 */
	private AdsService(Context cont) 
	{
		
		cacheOfflineADs = AdStorage.loadCacheOfflineADs(cont);
		offlineADs = AdStorage.loadOfflineADs(cont); 
		observer = new AdResultObserver(this);
		try{
			protocolClient = ProtocolManager.getInstance(cont);
			protocolClient.addObserver(observer);
		}catch(Exception ex){
			 protocolClient = null;
			 AdDebugConfig.log("method:AdsService:"+ex.toString());
		}
		context = cont;
		
		activityManager =(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// parseAppSettings and fillAdList send message 1 on handler, so handler must be non-null
		// before either of them runs: the constructor waits for the thread to make it.
		AdLooperThread thread = new AdLooperThread(this);
		thread.start();
		synchronized (thread) {
			while (handler == null) {
				try {
					thread.wait();
				} catch (InterruptedException e) {
					AdDebugConfig.log(e.toString());
				}
			}
		}
	}

	/**
	 * Up to four attempts. The outer loop waits for the publisher to be known to protocolClient;
	 * once it is, the inner loop retries the fetch on the same counter. If every fetch comes back
	 * empty, requestAppSetting is called for i = 0..3 (four calls) and nothing is applied. Exceptions are
	 * logged.
	 */
	void refreshAppSettings() {

		try {
			Boolean connected = isNetworkAvailable(context);
			if (connected) {
				if (appSettings != null && protocolClient != null) {
					retry:
					for (int i = 0; i <= 3; i++) {
						settingsLoaded = protocolClient.connect(appSettings
								.getPublisherID());
						if (settingsLoaded) {
							// Shares i with the outer loop, so fetch retries use up the same
							// four-attempt budget.
							while (true) {
								if (i > 3)
									break retry;
								logTimestamped("begin refreshAppSetting");
								if (AdDebugConfig.enabled)
									AdDebugConfig.log("!!!:" + settingsXml);
								appSettingsResponse = protocolClient.requestAppSetting(settingsXml);
								logTimestamped("end refreshAppSetting");
								if (appSettingsResponse.length() > 0)
									break;
								i++;
							}
							applySettings((AppSettings) pojoXml
									.getPojo(appSettingsResponse,
											AppSettings.class));
							// default behavior : at least 20 seconds
							if ((appSettings.getTestMode()
									.equals("N"))
									&& appSettings.getRefreshRate()
											.intValue() < 20) {
								appSettings.setRefreshRate(20);
							}

							AdDebugConfig
									.log("LoopTimes:"
											+ appSettings.getLoopTimes()
											+ "NextADCount:"
											+ appSettings
													.getNextADCount()
											+ "RefreshRate:"
											+ appSettings.getRefreshRate());
							break;
						}
					}
				} else if (appSettings == null) {
					AdDebugConfig.log("Error: apsetting is null");
				}
			}
			AdDebugConfig.log(appSettingsResponse);
			AdDebugConfig.log(appSettings.getAppID());
		} catch (Exception ex) {
			AdDebugConfig.log(ex.toString());
		}
	}

	/**
	 * Stores the xml in settingsXml so refreshAppSettings can resend it later. If parsing fails,
	 * null is applied, so maxOfflineShowCount keeps its previous value or becomes 6.
	 */
	public AppSettings parseAppSettings(String xml) {

		AppSettings appSettings = null;
		settingsXml = xml;
		if (AdDebugConfig.enabled)
			AdDebugConfig.log("in getAppSettings@@@@" + settingsXml);
		try {
			pojoXml = pojoXmlFactory.createPojoXml();
			appSettings = (AppSettings) pojoXml.getPojo(xml,
					AppSettings.class);
			if ((appSettings.getTestMode().equals("N"))
					&& appSettings.getRefreshRate().intValue() < 20){
				appSettings.setRefreshRate(20);
			}

		} catch (Exception ex) {
			AdDebugConfig.log(ex.toString());
		}

		applySettings(appSettings);
		handler.sendEmptyMessage(1);
		return appSettings;
	}
	
	/**
	 * Settings are applied before serialization, so they take effect even when serialization
	 * fails; in that case settingsXml becomes null.
	 */
	public String serializeAppSettings(AppSettings appSettings) {
		String xml = null;
		
		applySettings(appSettings); 
		
		try { 
			pojoXml = pojoXmlFactory.createPojoXml();
			xml = pojoXml.getXml(appSettings);
		} catch (Exception ex) {

			AdDebugConfig.log("method getAppSettings:" + ex.toString());
		}

		settingsXml = xml;
		if (AdDebugConfig.enabled)
			AdDebugConfig
					.log("in getAppSettings(AppSetting)@@@@" + settingsXml);

		return xml;
	}

	/**
	 * Returns false instead of throwing, covering a missing service and no active network alike.
	 */
	private Boolean isNetworkAvailable(Context context) {

		ConnectivityManager connectivityManager = null;
		NetworkInfo info = null;
		Boolean connected = false;
		try {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivityManager == null) {
				connected = false;
			} else {
				info = connectivityManager.getActiveNetworkInfo();
				if (info != null)
					connected = info.isAvailable();
				else
					connected = false;
			}

		} catch (Exception ex) {
			connected = false;
			AdDebugConfig.log(ex.toString());
		}
		return connected;
	}
	
	@SuppressWarnings("deprecation")
	public static int getNetworkType(Context context) {
		
		 try{
		 TelephonyManager telephonyManager =
				 (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		 return telephonyManager.getNetworkType();
		 }catch(Exception ex){
			 return -1;
		 }
	}

	/**
	 * The TelephonyManager phone type: above 0 when the device can place calls, -1 on failure.
	 */
	public static int getPhoneType(Context context) {
		try{
			TelephonyManager telephonyManager =
					(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			return telephonyManager.getPhoneType();
		}catch(Exception ex){
			return -1;
		}
	}
	
	/**
	 * Screen size comes from setScreenSize and is 0x0 until that has been called.
	 */
	DynamicClientProfile buildDynamicClientProfile()
	{
		DynamicClientProfile dcpf = new DynamicClientProfile();
		
		DynClientProfile dynClientProfile = new DynClientProfile();

		dynClientProfile.setGeographicInfo(getGeographicInfo());
		dcpf.setViewSettings( new ViewSettings(screenWidth, screenHeight));
		dcpf.setClientProfile(dynClientProfile);
		
		return dcpf;
	}
	
	/**
	 * The two failure cases differ. With no last known location the fields stay unset, while an
	 * exception sets "0", "0" and an empty method.
	 */
	GeographicInfo getGeographicInfo()
	{
		GeographicInfo geo = new GeographicInfo();
		
		try
		{
			LocationManager locationManager = 
				(LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			
			Criteria locCriteria = new Criteria();
			locCriteria.setAccuracy(Criteria.ACCURACY_FINE);
			locCriteria.setAltitudeRequired(false); 
			locCriteria.setBearingRequired(false); 
			locCriteria.setCostAllowed(false); 
			locCriteria.setPowerRequirement(Criteria.POWER_LOW); 
			
			String locationProvider = locationManager.getBestProvider(locCriteria, true);
		
			Location lastKnownLocation = locationManager.getLastKnownLocation(locationProvider);
	
			if (lastKnownLocation != null )
			{
				String lat = Double.toString(lastKnownLocation.getLatitude());
				String lng = Double.toString(lastKnownLocation.getLongitude());
				
				geo.setLatitude(lat);
				geo.setLongitude(lng);
				geo.setObtainMethod(locationProvider);
			}
		}
		catch(Exception ex){
			geo.setLatitude("0");
			geo.setLongitude("0");
			geo.setObtainMethod("");
			AdDebugConfig.log("Err in getting location");
		}
		
		return geo;
	}
	
	
	public Boolean sendSMS(Context contextIn, String toNumber, String sms) {
		
		Boolean ok = true;

		try {
			MyApiAdapter.SendSMS(contextIn, toNumber, sms);
		} catch (Exception ex) {

			ok = false;
			Log.e("SMS Error", ex.getMessage());
			AdDebugConfig.log("method sendSMS:" + ex.toString());
		}
		return ok;
	}

	public void callPhone(Context context,String tel, String errUrl) {
		try {
			context.startActivity(new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + tel)));
		} catch (Exception ex) {
			AdDebugConfig.log(ex.toString());
			if (errUrl.length() > 0) {
				openUrl(context,errUrl);
			}
		}
	}

	public static void openUrl(Context context,String url) {
		if (url.toLowerCase().startsWith("http") ) {
			Uri uri;
			AdDebugConfig.log("WQUrl", url);
					uri = Uri.parse(url);
			
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}

	static NetworkDevice createNetworkDevice(String connectionType,
			String status, String speed, String ip, String mac) {
		NetworkDevice networkDevice = new NetworkDevice();
		networkDevice.setConnectionType(connectionType);
		networkDevice.setStatus(status);
		networkDevice.setIP(ip);
		networkDevice.setMAC(mac);
		networkDevice.setSpeed(speed);
		return networkDevice;
	}

	private PhoneInfo getPhoneInfo(Context context) {
		PhoneInfo phoneInfo = new PhoneInfo();
		DeviceID deviceID = phoneInfo.getDeviceID();
		BaseStation baseStation = phoneInfo.getBaseStation();
		Network nw = phoneInfo.getNetwork();
		Operator op = nw.getOperator();

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		GsmCellLocation loc;

	    String radioType =  MyApiAdapter.getPhoneType(telephonyManager.getPhoneType());
		phoneInfo.setPhoneNumber(telephonyManager.getLine1Number());
		phoneInfo.setRadioType(radioType);
		phoneInfo.setManufacturer(MyApiAdapter.GetManufacturer());
		phoneInfo.setModel(Build.MODEL);
		deviceID.setIMEI(telephonyManager.getDeviceId());
		deviceID.setIMSI(telephonyManager.getSubscriberId());
		loc = null;
		try {
			// The cast throws on a non-GSM location; the catch leaves loc null, so the cell fields
			// stay unset.
			loc = (GsmCellLocation) telephonyManager.getCellLocation();
		} catch (Exception ex) {
			AdDebugConfig.log(ex.toString());
		}

		if (loc != null) {
			baseStation.setGSMCellID(String.valueOf(loc.getCid()));
			baseStation.setGSMLocationAreaCode(String.valueOf(loc.getLac()));
		}
		nw.setCountryISO(telephonyManager.getNetworkCountryIso());
		String networkOperator = telephonyManager.getNetworkOperator();
		// The first three characters are the MCC and the rest is the MNC, so "46000" gives MCC
		// "460" and MNC "00". A three-character value gives an empty MNC.
		if ((networkOperator != null) && networkOperator.length() > 2) {
			op.setMCC(networkOperator.substring(0, 3));
			op.setMNC(networkOperator.substring(3));
		}

		try {
			String[] SID = {""};
			String[] NID = {""};
			String[] BSID = {""};
			String[] Latitude ={""};
			String[] Longitude ={""};
			
			MyApiAdapter.GetCdmaCellLocation(SID,NID,BSID,Latitude,Longitude,telephonyManager);			
			op.setSID(SID[0]);
			op.setNID(NID[0]);
			

		} catch (Exception ex) {
			AdDebugConfig.log(ex.toString());
		}
		return phoneInfo;
	}


	/**
	 * Also records packageName; checkForeground does nothing until this has filled it in.
	 */
	private void fillAppInfo(ClientProfile clientProfile) {
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			clientProfile.setAppName((String) packageInfo.applicationInfo.loadLabel(
					context.getPackageManager()));
			clientProfile.setAppVersion(packageInfo.versionName);
			clientProfile.setPackageName(packageInfo.packageName);
			packageName = packageInfo.packageName;
		} catch (Exception ex) {

			ProtocolUtil.logException(ex);
		}
	}
	
	/**
	 * The cache is written only when offlineAdPending is set. The offline view/click statistics
	 * are written on every call.
	 */
	public void flushOfflineAds() {
		
		if (cacheOfflineADs != null && cacheOfflineADs.getOfflineADs().size() >0 && offlineAdPending)
		{
			AdStorage.saveCacheOfflineADs(context, cacheOfflineADs);
			AdStorage.loadCacheOfflineADs(context); 
			offlineAdPending = false;
		}		
		AdStorage.saveOfflineADs(context, offlineADs);
	}
	
	public static AppSettings getAppSettings() {
		return appSettings;
	}

	public static void setCallback(WQCallback cb) {
		callback = cb;
	}

	public static WQCallback getCallback() {
		return callback;
	}

	public static boolean isOfflineSupported() {
		return appSettings != null && appSettings.acceptsOfflineAd();
	}

	/**
	 * Returns null for null input. The drawable's bitmap is null when the bytes cannot be decoded.
	 */
	public static Drawable decodeDrawable(byte[] pImageData) {
		Drawable d = null;
		
		if (pImageData != null) {
			Bitmap b = BitmapFactory.decodeByteArray(pImageData, 0,
					pImageData.length);
			BitmapDrawable bd = new BitmapDrawable(b);
			d = bd;

		}
		return d;
	}

	/**
	 * Milliseconds from dateOne to dateTwo, negative if dateTwo is earlier. It is also 0 when
	 * either is null, so 0 alone does not mean equal times.
	 */
	public static long getTimeDiff(Timestamp dateOne, Timestamp dateTwo)
    {
    	long diff = 0;
    	if (dateTwo != null && dateOne != null)
    		diff = dateTwo.getTime() - dateOne.getTime();
        return diff;
    }


	/**
	 * Uses the platform default charset and appends "\n" after every line, the last one included.
	 * On an IOException it returns what was read so far, and it always closes the stream.
	 */
	public String readStream(InputStream inputStream) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));

		StringBuilder out = new StringBuilder();
		String line;
		String allstr = null;

		try {
			while ((line = reader.readLine()) != null) {
				out.append(line + "\n");
			}

		} catch (IOException e) {
			AdDebugConfig.log(e.toString());
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				AdDebugConfig.log(e.toString());
			}

		}

		allstr = out.toString();
		return allstr;
	}


	public void sendEmail(String email, String subject, String text) {
		Intent callEmail = new Intent(Intent.ACTION_SEND);

		callEmail.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		callEmail.putExtra(Intent.EXTRA_SUBJECT, subject);
		callEmail.putExtra(Intent.EXTRA_TEXT, text);
		callEmail.setType("text/plain");

		context.startActivity(callEmail);
	}

	/**
	 * Requires appSettings to be non-null. Parameters are wrapped via StringUtil.fillInCData
	 * before serialization.
	 */
	private String buildUserResponseXml(
			String adId, String responseTime,
			String action, String viewingTime, Integer viewingTimes, String parameters) 
	{
		String xml;
		UserResponse f = new UserResponse();
		f.setAdID(adId);
		f.setAppID(appSettings.getAppID());
		f.setResponseTime(responseTime);
		f.setResponseType(action);
		f.setResponseViewingTime(viewingTime); 
		f.setResponseViewingTimes(viewingTimes);
		f.setResponseParameters(StringUtil.fillInCData(parameters));

		pojoXml = pojoXmlFactory.createPojoXml();
		xml = pojoXml.getXml(f);
		return xml;
	}

	public void sendUserResponse(String adId, String action, String viewingTime, Integer viewingTimes) 
	{
		sendUserResponseForView(adId, action, viewingTime, viewingTimes, "", false, null);
		
	}
	
	public void sendUserResponseForView(String adId, String action,
			String viewingTime, Integer viewingTimes, String params, boolean resend, ADView view) 
	{
		// stes[0] is this method, so stes[1] and stes[2] are its caller and the caller's caller.
		StackTraceElement[] stes = new Exception().getStackTrace(); 
		StackTraceElement e1 = stes[1];
		StackTraceElement e2 = stes[2];
		if (AdDebugConfig.enabled)
			AdDebugConfig.log("TestNewLoop", "in sendUserRespone");
		
		// only calls coming from ADView are accepted
		if ((e1.getClassName().indexOf(ADView.class.getName()) < 0  &&
			 e2.getClassName().indexOf(ADView.class.getName()) < 0 ))
		{
			handleFatalError();
			
			return;
		}
		
		try {
			AdDebugConfig.log("adId:"+adId + "," + "type:" + action);
			Boolean connected = isNetworkAvailable(context);

			if (connected) {
				if (protocolClient != null) {
					Timestamp timeStamp = new Timestamp(System
							.currentTimeMillis());
					SimpleDateFormat dateFormatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String responseTime = dateFormatter.format(timeStamp);
					String response = "";
					// Views sent with resend are kept in needAckViews; nothing in this class
					// removes them. They are added before the send: the ack can come back at once.
					if (resend && view != null)
					{
						needAckViews.add(view);
						AdDebugConfig.log("Got one view need ack user response");
					}
					// If settings are not loaded yet, they are refreshed first and the response is
					// sent without its parameters.
					if (appSettingsResponse.length() > 0 && settingsLoaded) {
						response = buildUserResponseXml(adId,
								responseTime, action, viewingTime, viewingTimes, params);
						protocolClient.reportUserAction(response, resend);
					} else {
						refreshAppSettings();
						response = buildUserResponseXml(adId,
								responseTime, action, viewingTime, viewingTimes, "" );
						protocolClient.reportUserAction(response, resend);
					}
				}
			}
		} catch (Exception ex) {
			AdDebugConfig.log(ex.toString());
		}
	}
	

	public static void recordAdView(AdvertisementProperties adProp) {
		Boolean hasFound = false;
		if (offlineADs != null && offlineADs.getAD() != null ){
			hasFound = false;
			for ( AD ad : offlineADs.getAD() ) {
				if ( ad.getID().equals(adProp.getAdID()))
				{
					int cnt = ad.getViewCount();
					cnt++;
					ad.setViewCount(cnt);
					hasFound = true;
				}
			}
			// Unknown ad IDs get a new entry; the array is rebuilt because it has a fixed length.
			if ( !hasFound ){
				AD ad = new AD();
				ad.setID(adProp.getAdID());
				ad.setViewCount(1);
				ad.setClickCount(0);
				
				List list;
				if ( offlineADs.getAD().length > 0 ){
					list = new ArrayList(Arrays.asList(offlineADs.getAD()));
				}else{
					list = new ArrayList();
				}
				list.add(ad);
				AD[] arr = new AD[list.size()];
				list.toArray(arr);
				offlineADs.setAD(arr);
			}
		}
	}
	
	/**
	 * Ignores a null ad and does nothing when no statistics container exists. A matching ID gets
	 * one more click. A new entry starts at one click, with its view count taken from the ad's
	 * running count.
	 */
	public static void recordAdClick(AdvertisementProperties adProp) {
		Boolean hasFound = false;
		if (adProp == null)
			return;
		if (offlineADs != null && offlineADs.getAD() != null ){
			hasFound = false;
			for ( AD ad : offlineADs.getAD() ) {
				if ( ad.getID().equals(adProp.getAdID()))
				{
					int cnt = ad.getClickCount();
					cnt++;
					ad.setClickCount(cnt);
					hasFound = true;
				}
			}
			if ( !hasFound ){
				AD ad = new AD();
				ad.setID(adProp.getAdID());
				ad.setViewCount(adProp.getRunningCount());
				ad.setClickCount(1);
				
				List list;
				if ( offlineADs.getAD().length > 0 ){
					list = new ArrayList(Arrays.asList(offlineADs.getAD()));
				}else{
					list = new ArrayList();
				}
				list.add(ad);
				AD[] arr = new AD[list.size()];
				list.toArray(arr);
				offlineADs.setAD(arr);
			}
		}
	}


	public static void logTimestamped(String msg) {
		if (AdDebugConfig.enabled) {
			// "hh" is the 12-hour clock, so morning and evening times log alike.
			SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss SSS");

			Date date = new Date(System.currentTimeMillis());
			Log.d("wqadsdk view tag", msg + df.format(date));
		}
	}

	public static void logMessage(String msg) {
		AdDebugConfig.log(msg);
	}

	public static void logTagged(String tag, String msg) {
		AdDebugConfig.log(tag, msg);
	}

	/**
	 * Writes the static appSettings, even with null. An unparseable max-offline count falls back
	 * to 6. A negative value means unlimited in fillAdList.
	 */
	private void applySettings(AppSettings appSettings) {

		this.appSettings = appSettings;
		if (appSettings != null && this.appSettings.getMaxOfflineAdShowCount() != null){
			try{
				maxOfflineShowCount = Integer.valueOf(this.appSettings.getMaxOfflineAdShowCount());
			}catch(Exception ex){
				
				maxOfflineShowCount = 6;
			}
		}else if ( maxOfflineShowCount == null){
				maxOfflineShowCount = 6;
		}
	}
	
	/**
	 * Requires a connected protocolClient or a pending foreground credit. fatalError is only ever
	 * set to true, so after handleFatalError this always returns false for the life of the
	 * singleton.
	 */
	public Boolean canRequestAd()
	{
		if ( (protocolClient != null && protocolClient.isConnected()) || 
			  foregroundCount>0 )
		{
			
			if (!fatalError)
				return true;
			else
				return false;
		}
		else
			return false;
	}

	/**
	 * True once the first ads have been requested from the server.
	 */
	public boolean hasRequested() {
		return requestCount.intValue() > 0;
	}

	/**
	 * Clears the session's finished state, so that ads may be requested again when the view is
	 * shown again.
	 */
	public void disconnect() {
		if (protocolClient != null) {
			protocolClient.clearFinished();
		}
	}

	/**
	 * Returns "" for a null ad or action and for unlisted types. Types 1 and 8 get a label only
	 * when ads do not open in the embedded browser, and they need appSettings to be non-null.
	 */
	public String getActionLabel(AdvertisementProperties adProperties ) {

		String a = "";
		if ( adProperties == null || adProperties.getAction()==null )
			return a;
		if ( adProperties.getAction().getActionType().equals("1")
				&& !appSettings.isOpenInEmbeddedBrowser() ){
			a =  "浏览";
		} else if ( adProperties.getAction().getActionType().equals("2")){
			a = "下载";
		} else if ( adProperties.getAction().getActionType().equals("3")){
			a = "下载";
		} else if ( adProperties.getAction().getActionType().equals("4")){
			a = "下载";
		} else if ( adProperties.getAction().getActionType().equals("5")){
			a = "播放";
		} else if ( adProperties.getAction().getActionType().equals("6")){
			a = "电话";
		} else if ( adProperties.getAction().getActionType().equals("7")){
			a = "地图";
		} else if ( adProperties.getAction().getActionType().equals("8") 
				&& !appSettings.isOpenInEmbeddedBrowser()){
			a = "搜索";
		} else if ( adProperties.getAction().getActionType().equals("9")){
			a = "短信";
		} else if ( adProperties.getAction().getActionType().equals("10")){
			a = "邮件";
		} else if ( adProperties.getAction().getActionType().equals("13")){
			a = "浏览";
		} 
 
		return a;
	}

	/**
	 * Refreshes the directory's last-modified time on each lookup when it exists. The path is
	 * returned either way.
	 */
	static String getResourceFile(Context context,String name)
	{
		String re = AdStorage.getFilePath(context, "res/"+name+"/");
		File f = new File(re);
		if (f.exists())
		{
			f.setLastModified(System.currentTimeMillis());
		}
		return re;
	}
	
	public static String getIndexPagePath(Context context,String name)
	{		
		return AdStorage.getFilePath(context, "res/"+name+"/index.html");
	}
	
	/**
	 * Default 3. An unparseable value or one above 10 falls back to 3 rather than being capped, so
	 * 12 gives 3.
	 */
	public static int getNextADCount() {
		int next = 3;
		if (appSettings!= null && appSettings.getNextADCount()!=null){
			try{
			next = Integer.valueOf(appSettings.getNextADCount());
			}catch(Exception ex){
				
				next = 3;
			}
			if ( next > 10 )
				next = 3;
		}  
		return next;
	}

	/**
	 * Default 20; in test mode "N" anything lower is raised to 20.
	 */
	public static int getRefreshRate() {
		int refresh = 20;
		if ( appSettings!= null && appSettings.getRefreshRate()!=null){
			try{
			refresh = appSettings.getRefreshRate().intValue();
			if ( "N".equals(appSettings.getTestMode()) && refresh < 20 ) // default behavior : at least 20 seconds
				refresh = 20;
			}catch(Exception ex){
				
				refresh = 20;
			}
		}
		return refresh;
	}

	/**
	 * Fills an empty list in priority order: leftover unfinished ads, then one unused new ad, then
	 * one cached offline ad. Each later source is tried only when the earlier ones added nothing.
	 */
	public void fillAdList(List all) {
		
		StackTraceElement[] stes = new Exception().getStackTrace(); 
		StackTraceElement e1 = stes[1];
		StackTraceElement e2 = stes[2];
		if (AdDebugConfig.enabled){
			AdDebugConfig.log("TestNewLoop", "e1:" +  e1.getClassName() + " ADView class:" + ADView.class.getName()
					+ " e2:"+e2.getClassName());
			if (e1.getClassName()!= ADView.class.getName())
				AdDebugConfig.log("TestNewLoop", "111");
			AdDebugConfig.log("TestNewLoop", "index:"+ e2.getClassName().indexOf("qwbfdjkh"));
		}
		
		// both direct callers have to be ADView
		if ((e1.getClassName().indexOf(ADView.class.getName()) < 0  ||
			 e2.getClassName().indexOf(ADView.class.getName()) < 0 ))
		{
			handleFatalError();
			
			return;
		}
		
		
		boolean hasAd = false;
		
		// Unfinished ads are reused only when the caller passes an empty list.
		if ( all.size()==0 && unfinishedAds.size() > 0 ){
			synchronized(unfinishedAds){
				int pre = -1;
				int startIndex = 0;
				int size;
				
				// Takes at most getNextADCount() ads from the front and stops at the first one
				// whose running count is higher than the previous one. With next = 3, counts
				// 5,3,3,4 give 5,3,3, and counts 2,4 give only 2.
				if ( getNextADCount() > unfinishedAds.size())
					size = unfinishedAds.size();
				else
					size = getNextADCount();
				
				for ( int i=0; i < size;i++){
					AdvertisementProperties ad = (AdvertisementProperties) unfinishedAds.get(i);
					int cur = ad.getRunningCount(); 	
					
					if (AdDebugConfig.enabled)
						AdDebugConfig.log("TestNewLoop", "pre count:"
								+ pre + " cur count " + cur);
					if (i != 0)
					{
						if (cur > pre)
							break;
					}
					hasAd = true;
					pre = cur;
					all.add(ad);
					AdDebugConfig.log("TestNewLoop", "pull unfinish ad id:"
							+ ad.getAdID());
					startIndex++;
				}
				
				// Taken ads were a prefix of the list, so removing index 0 startIndex times drops
				// exactly those ads.
				for (int i = 0; i < startIndex; i++)
				{
					// pull out what we has add out of the Unfinished Ad list
					unfinishedAds.remove(0);
				}
				
			}
		}
		
		
		if ( !hasAd ){
			if (all.size() < getNextADCount()) {
				if (AdDebugConfig.enabled)
					AdDebugConfig.log("TestNewLoop", "Ad List size:"
							+ adList.size() + " list size:" + all.size());
				synchronized (adList) {
					for (int j = 0; j < adList.size(); j++) {
						AdvertisementProperties curAd = (AdvertisementProperties) adList
								.get(j);
						// A negative running count marks an ad that has never been shown; any
						// other ad is skipped.
						if (curAd == null
								|| curAd.getRunningCount().intValue() >= 0) {
							continue;
						}
						
						if (AdDebugConfig.enabled)
							AdDebugConfig.log("TestNewLoop",
									"going to add new ad:" + curAd.getAdID());
						// add new ads
						curAd.setRunningCount(0);// initial value
						curAd.setRemainShowTime(getRefreshRate());
						all.add(curAd);

						adList.remove(j);
						if (AdDebugConfig.enabled)
							AdDebugConfig.log("2TestNewLoop", "remove ad:"
									+ curAd.getAdID());
						hasAd = true;
						// Takes at most one new ad per call.
						break;
					}
				}

			}
		}
		
		if (!hasAd)
		{
			if ( AdDebugConfig.enabled )
				AdDebugConfig.log("offline ad", "in getofflinads");
			if (cacheOfflineADs != null 
					&& cacheOfflineADs.getOfflineADs()!=null
					&& cacheOfflineADs.getOfflineADs().size() >0 
					&& appSettings != null 
					&& appSettings.acceptsOfflineAd() 
					&& maxOfflineShowCount != null 
					&& (maxOfflineShowCount < 0 || offlineShownCount < maxOfflineShowCount) 
					)
			{
				if ( offlineIndex >= cacheOfflineADs.getOfflineADs().size() ){
					offlineIndex = 0;
				}
				AdvertisementProperties ofad = (AdvertisementProperties) cacheOfflineADs.getOfflineADs().get(offlineIndex);
				ofad.setRemainShowTime(getRefreshRate());
				ofad.setRunningCount(0);
				all.add(ofad);
				AdDebugConfig.log("offline ad", "getofflineIndex:" + offlineIndex); 
				offlineIndex++;
				offlineShownCount++;
			}
		}
		
		// Message 1 asks for more ads whenever fewer than getNextADCount() are queued.
		if (adList.size() < getNextADCount()) {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Appends in order; fillAdList consumes from the front.
	 */
	public void addUnfinishedAds(List all) {
		synchronized (unfinishedAds) {
			for (Object obj : all) {
				AdvertisementProperties ad = (AdvertisementProperties) obj;
				unfinishedAds.add(ad);
				AdDebugConfig.log("TestNewLoop",
						"add unfinish ad id:" + ad.getAdID());
			}
		}
	}
	
	/**
	 * Once set, fatalError blocks every later ad request through canRequestAd.
	 */
	public  void handleFatalError()
	{
		
		ProtocolUtil.logException(new Exception());
		if (!fatalError)
			new Thread("dumpThread1").run();
		if (AdDebugConfig.enabled)
			AdDebugConfig.log("TestNewLoop", "Fatal ERRRRRRRRRRRRRRRRRRRRRR");
		
		fatalError  = true;
	}
	
	/**
	 * Returns null when fn is not cached. Entries are never evicted in this class.
	 */
	public  BitmapDrawable getDrawable(String fn)
	{
		if (AdDebugConfig.enabled)
			AdDebugConfig.log("DrawableHashMap", "contains:"+fn);
		 return (BitmapDrawable)drawableCache.get(fn);
	}
	public  boolean hasDrawable(String fn)
	{
		 return drawableCache.containsKey(fn);
	}
	
	public  void putDrawable(String fn, BitmapDrawable d)
	{
		if (AdDebugConfig.enabled)
			AdDebugConfig.log("DrawableHashMap", "add:"+fn);
		drawableCache.put(fn, d);
	}
	
	/**
	 * Acts only while requests are blocked and the package name is known. Each
	 * background-to-foreground switch adds one credit that requestAds spends on a single-ad
	 * request. Because the state starts as unknown, the first foreground seen adds no credit.
	 */
	public void checkForeground()
	{
		 if (!canRequestAd() && packageName != null && packageName.length() >0) 
		 { 
			if (AdDebugConfig.enabled)
				AdDebugConfig.log("TestBacktoFore", "can not get ad right now , and view visibility change");
			 boolean fore = false;
			 String pName = packageName;
			 if (activityManager != null) {
				 List appProcesses = activityManager.getRunningAppProcesses();

				 if ( appProcesses != null ){
					 Iterator iter = appProcesses.iterator();
					 while(iter.hasNext()){
						 RunningAppProcessInfo appProcess = (RunningAppProcessInfo) iter.next();

						 if (appProcess.processName.equals(pName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND ){   
							 fore = true;
							 break;
						 }
					 }
				 }
			 }

			 
			 if (fore){
				 if ( AdDebugConfig.enabled )
					 AdDebugConfig.log("TestBacktoFore", "turn to fore");
				 if ( appState == AppState.background ){
					 foregroundCount++;
					 if ( AdDebugConfig.enabled )
						 AdDebugConfig.log("TestBacktoFore", "back to fore, cout=" + foregroundCount);
				 }
				 appState = AppState.foreground;
			 }
			 else{
				 appState = AppState.background;
				 if ( AdDebugConfig.enabled )
					 AdDebugConfig.log("TestBacktoFore", "turn to back");
			 }
		 }else 
		 {
			 if ( AdDebugConfig.enabled )
				 AdDebugConfig.log("TestBacktoFore", "not changed");
		 }
	}

	// drops cached offline ads whose expiry time has passed
	void removeExpiredOfflineAds()
	{
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// Removal goes through the iterator, which avoids a ConcurrentModificationException. The
		// ad's files are deleted before it leaves the list. Requires cacheOfflineADs to be
		// non-null.
		Iterator iter = cacheOfflineADs.getOfflineADs().iterator();
		while (iter.hasNext()) {
			AdvertisementProperties ad = (AdvertisementProperties) iter.next();
			if (ad.getOfflineAdExpireDate() != null
					&& ad.getOfflineAdExpireDateTime().before(now)) {
				AdDebugConfig.log("time out adID : " + ad.getAdID());
				AdStorage.deleteFilesWithPrefix(ad.getAdID() + "_", context);
				iter.remove();
			}
		}
	}

	// sends the client profile on the first run, then asks for the next ads
	// and uploads the collected offline ad statistics
	void requestAds(Context cont)
	{
		try {
			pojoXml = pojoXmlFactory.createPojoXml();
			if (protocolClient != null && isNetworkAvailable(cont)) {
				String clientProfileXml = null;
				// Settings not yet loaded are refreshed first. The client profile is built for the
				// first ads request, wherever the settings came from.
				if (appSettingsResponse.length() <= 0 || !settingsLoaded) {
					refreshAppSettings();
				}
				if (requestCount.intValue() == 0) {
					PojoXml profileXml = pojoXml;

					ClientProfile clientProfile = new ClientProfile();
					clientProfile.setAppID(appSettings.getAppID());
					clientProfile.setSDKVersion("2.0.2");
					DeviceProfile deviceProfile = clientProfile.getDeviceProfile();
					deviceProfile.setPhoneInfo(getPhoneInfo(context));

					NetworkDevices networkDevices = new NetworkDevices();
					String status = "Connected";
					List devices = new ArrayList();
					TelephonyManager telephonyManager = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					ConnectivityManager connectivityManager = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo wifiNetwork = connectivityManager
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if (wifiNetwork.getState() == State.CONNECTED) {
						String ip = appSettings.getIP();
						WifiManager wifiManager = (WifiManager) context
								.getSystemService(Context.WIFI_SERVICE);
						WifiInfo wifiInfo = wifiManager.getConnectionInfo();
						devices.add(createNetworkDevice("WIFI", status, "", ip,
								wifiInfo.getMacAddress()));
					} else {
						MY_NETWORK_TYPE networkType = MyApiAdapter
								.getNetworkType(telephonyManager.getNetworkType());
						if (networkType == MY_NETWORK_TYPE.enum_NETWORK_TYPE_3G) {
							devices.add(createNetworkDevice("3G", status, "", "", ""));
						} else if (networkType == MY_NETWORK_TYPE.enum_NETWORK_TYPE_EDGE) {
							devices.add(createNetworkDevice("gprs_edge", status, "", "", ""));
						} else if (networkType == MY_NETWORK_TYPE.enum_NETWORK_TYPE_GPRS) {
							devices.add(createNetworkDevice("gprs", status, "", "", ""));
						}
					}
					NetworkDevice[] deviceArr = new NetworkDevice[devices.size()];
					devices.toArray(deviceArr);
					networkDevices.setDevice(deviceArr);
					deviceProfile.setNetworkDevices(networkDevices);

					SystemProfile systemProfile = new SystemProfile();
					Platform platform = new Platform();
					platform.setType("Android");
					platform.setVersion(VERSION.SDK);
					systemProfile.setPlatform(platform);
					deviceProfile.setSystemProfile(systemProfile);

					HardwareProfile hardwareProfile = new HardwareProfile();
					Screen screen = hardwareProfile.getScreen();
					// The cast requires the stored context to be an Activity; otherwise the
					// exception ends the whole request.
					Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
					screen.setHorizontalResolution(display.getWidth());
					screen.setVerticalResolution(display.getHeight());
					deviceProfile.setHardwareProfile(hardwareProfile);

					clientProfile.setGeographicInfo(getGeographicInfo());
					fillAppInfo(clientProfile);
					clientProfileXml = profileXml.getXml(clientProfile);
				}

				if (appSettingsResponse.length() > 0 && settingsLoaded) {
					// The first successful pass sends the profile, asks for the next ads, and
					// fetches offline ads only while the cache holds no more than the configured
					// offline count.
					if (requestCount.intValue() == 0) {
						logTimestamped("begin getFirstAds");
						protocolClient.requestAd(clientProfileXml, 1);
						logTimestamped("end getFirstAds");
						String dynXml = pojoXml.getXml(buildDynamicClientProfile());
						protocolClient.requestNextAd(dynXml, appSettings.getIntNextADCount().intValue());
						if (appSettings.acceptsOfflineAd()) {
							int offlineCount = appSettings.getIntOfflineADCount();
							if (cacheOfflineADs == null
									|| cacheOfflineADs.getOfflineADs().size() <= offlineCount) {
								AdDebugConfig.log("get offline ads");
								protocolClient.requestOfflineAd(offlineCount);
							}
						}
						requestCount = requestCount.intValue() + 1;
					} else {
						String dynXml = pojoXml.getXml(buildDynamicClientProfile());
						if (canRequestAd()) {
							int count;
							// While disconnected, each foreground credit allows exactly one ad.
							if (!protocolClient.isConnected() && foregroundCount > 0) {
								if (AdDebugConfig.enabled)
									AdDebugConfig.log("TestBacktoFore", "going to get ad , count:" + foregroundCount);
								count = 1;
								foregroundCount--;
							} else {
								count = Integer.valueOf(appSettings.getNextADCount());
							}
							protocolClient.requestNextAd(dynXml, count);
							AdDebugConfig.log("get next ADs:" + count);
						}
					}

					if (offlineADs == null || offlineADs.getAD() == null) {
						offlineADs = new OfflineADs();
					}
					// Statistics are uploaded once per process, since offlineAdsSent is static and
					// never reset here. The local tally then restarts empty.
					if (offlineADs.getAD().length > 0 && !offlineAdsSent) {
						String offlineXml = pojoXml.getXml(offlineADs);
						protocolClient.scheduleOfflineCount(offlineXml);
						offlineADs = new OfflineADs();
						offlineAdsSent = true;
					}
				}
			}
			logTimestamped("get ads after");
		} catch (Exception ex) {
			ProtocolUtil.logException(ex);
		}
	}
	
}
