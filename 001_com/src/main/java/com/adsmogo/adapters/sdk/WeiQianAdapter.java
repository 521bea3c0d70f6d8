package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;
import com.bravator.sdk.widget.ADView;
import com.bravator.sdk.widget.WQCallback;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiQianAdapter extends AdsMogoAdapter implements WQCallback{
	public static final int versionCode= 101;
	private String AppID= null;
	private String PublisherID= null;
	private ADView adView;
	private Activity activity;
	static{
		L.v("WeiQian Loaded", "Version:"+versionCode);
		//注册Adapter	
		try{
			// The adapter registers itself through reflection on the factory's loaded map. Any
			// failure is swallowed, and the adapter is then not marked as loaded. Key 56 must
			// match the type passed to requestAdSuccess in sendResult.
			Class<?> factory = Class.forName("com.adsmogo.adapters.AdsMogoAdapterFactory");
			Method registered = factory.getMethod("getLoadedMap");
			HashMap<Integer, Boolean> loadedMap = (HashMap<Integer, Boolean>)registered.invoke(factory);
			loadedMap.put(new Integer(56), new Boolean(true));	
		}catch (Exception e){
		}
	}

	 public WeiQianAdapter(AdsMogoLayout adsMogoLayoutCore, Ration ration) throws JSONException {
    	super(adsMogoLayoutCore, ration);
    	L.v("AdsMOGO SDK","WeiQianSDKAdapter start");
    }

	@Override
	public void handle() {
		// If the layout or activity is already gone, this returns without sending any result.
		AdsMogoLayout adlayout = adMogoLayoutReference.get();
		if (adlayout== null) {
            return;
        }
		activity = adlayout.activityReference.get();
        if (activity== null) {
            return;
        }

        // Allows 30000 ms for the whole request. If that call throws, the default timer is used
        // instead.
        try {
            //Set the total request time 
            startTimer(30000);
        } catch (Exception e) {
        	L.e("AdsMOGO SDK","startTimer(time) err "+e);
            //If the set time fails, execute the overall timer.
            startTimer();
        }
        try {
			// The ration key must be JSON with AppID and PublisherID. A missing field throws, and
			// the catch reports failure.
			JSONObject content = new JSONObject(getRation().key);
			AppID= content.getString("AppID");
			PublisherID= content.getString("PublisherID");
			 // adView is created only for ad type 2. For any other type the calls below run on
			 // whatever adView already holds.
			 if (adlayout.configCenter.getAdType() == 2) {
				 adView= new ADView(activity);
				 adView.Init(AppID, PublisherID, 600, getRation().testmodel);
			   
			 } else {
				 adlayout.configCenter.getAdType();
			}
			 adView.setAdReceiveCallBack(this);
			 RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
             layout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			 adlayout.addView(adView, layout);
		} catch (Exception e) {
			L.d("AdsMOGO SDK", "WeiQian failure"+e);
			sendResult(false,adView);
		}
	}
	
	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		// With the listener cleared, any later sendResult reports nothing.
		adsMogoCoreListener= null;
		L.d("AdsMOGO SDK", "WeiQian finish");
	}

	@Override
	public void didReceiveAd() {
		L.d("AdsMOGO SDK", "WeiQian success");
		// Clears the callback first so this view cannot report again.
		adView.setAdReceiveCallBack(null);
		if(!activity.isFinishing()){
			sendResult(true,adView);
		}
	}

	@Override
	public void didFailReceiveAd() {
		L.d("AdsMOGO SDK", "WeiQian failure");
		adView.setAdReceiveCallBack(null);
		if(!activity.isFinishing()){
			sendResult(false,adView);
		}
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK","weiqian time out");
        sendResult(false, adView);
	}
	
	/**
	 * Send to kernel  request results
	 * @param success
	 * @param relativeLayout
	 */
	private void sendResult(boolean success,ViewGroup relativeLayout){
		// The timer is stopped first so requestTimeOut cannot follow a delivered result. The
		// listener is nulled afterwards, so only the first result reaches the core.
		shoutdownTimer();
		AdsMogoLayout adMogoLayoutCore = adMogoLayoutReference.get();
		if(adMogoLayoutCore== null) return;
		Activity activity = adMogoLayoutCore.activityReference.get();
		if(activity== null) return;
		if(!activity.isFinishing() && adsMogoCoreListener!=null) {
			if(!success){
				adsMogoCoreListener.requestAdFail(relativeLayout);
			}else{
			 adsMogoCoreListener.requestAdSuccess(relativeLayout, 56);
			}
			adsMogoCoreListener= null;
		}
	}
}
