package com.bravator.sdk.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.wq.utility.MyApiAdapter;
import com.bravator.sdk.ads.AdsService;
import com.bravator.sdk.model.AdvertisementAction;
import com.bravator.sdk.model.AdvertisementDetail;
import com.bravator.sdk.model.AdvertisementProperties;
import com.bravator.sdk.model.AppSettings;
import com.bravator.sdk.pojoxml.util.StringUtil;
import com.bravator.sdk.protocol.DensityUtil;
import com.bravator.sdk.protocol.cmd.CmdUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public final class ADView extends RelativeLayout {	
	Activity activity;
	static AdsService adManager;
	final LinearLayout container = new LinearLayout(getContext());
	Boolean ready = true;
	LinearLayout imageContainer;
	private RelativeLayout textContainer;	
	private FrameLayout overlayFrame;
	VideoView videoView = new VideoView(getContext());
	Timestamp showTime;
	View.OnClickListener clickListener = null;
	Integer adIndex = 0;
	private Integer showCount = 1;
	private Integer lastIndex = -1;
	private int lastAdId = -1;
	private static Boolean destroyed = false;
	private Boolean layoutDone = false;
	private boolean firstEntry = true;

	private static AdvertisementProperties currentProperties = null;
	
	List adList = new ArrayList();
	private Boolean needsAnimation = true;
	int logoOffset = 0;
	private RelativeLayout logoPanel = null;
	ImageView logoImage = null;
	ImageView arrowLeft = new ImageView(getContext());
	ImageView arrowRight = new ImageView(getContext());
	private TextView actionLabel = new TextView(getContext());
	private RelativeLayout actionButton;
	private RelativeLayout actionInner;
	boolean dragging = false;
	boolean paused = false;
	int dragOffset = 0;
	private int frameCount = 0;
	AdViewState iaState = AdViewState.AdView_Normal;
	int interactiveAdId = 0;
	String interactiveFormValue;
	FrameLayout iaContainer = new FrameLayout(getContext());
	
	boolean clickable = true;
	
	FrameLayout webOverlay = null;
	WebView webView = null;
	boolean webViewAttached = false;

	private Timer displayTimer = null;
	private long showStartTime = -1;
	Timer refreshTimer = null;
	
	public final void Init(InputStream is)
	{
        try{
       	 if (adManager == null) {
       		 adManager = AdsService.getInstance(activity);
       	 }
       	if (adManager != null){
       		if (AdsService.getAppSettings2() == null ) {
       			adManager.parseAppSettings(AdsService.readStream(is));
       		}        
       	}
       resetContainer();
       }
       catch(Exception ex){
       	CmdUtil.debugLog(ex.toString());
       }
	}	
	
	
	
	public final void Init(String xml){
		 try{
	       	 if (adManager == null) {
	       		 adManager = AdsService.getInstance(activity);
		     }
	       	if (adManager != null){
	       		if (AdsService.getAppSettings2() == null ) {
	       			adManager.parseAppSettings(xml);
	       		}       
	       	}
	       	resetContainer();
		 }
		 catch(Exception ex){
			 CmdUtil.debugLog(ex.toString());
		 }
	}
	
	public final void Init(String publisherID, String adspaceID, int requestInterval, boolean testMode) {
		try {
			if (adManager == null) {
				adManager = AdsService.getInstance(activity);
			}
			AppSettings settings = new AppSettings();			
			settings.setAppID(publisherID);
			settings.setPublisherID(adspaceID);
			settings.setRefreshRate(requestInterval);
			settings.setBackgroundColor("00FF00");
			settings.setTextColor("CC0033");
			settings.setNextADCount("3");
			settings.setLoopTimes("1");
			settings.setUseEmbeddedBrowser("Y");
			settings.setFittingStrategy("stretch");
			if (testMode == true)
				settings.setTestMode("Y");
			else
				settings.setTestMode("N");			
			AdsService srv = AdsService.getInstance(getContext());
		    srv.serializeAppSettings(settings);
		    
			resetContainer();
		} catch (Exception ex) {
			CmdUtil.debugLog(ex.toString());
		}
	} 
	
	public ADView(Context context) {
		super(context);
		activity = (Activity) context;
	}

	public ADView(Context context, WQCallback callback) {
		this(context);
		AdsService.setCallback(callback);
	}

	public final void setAdReceiveCallBack(WQCallback callback){
		AdsService.setCallback(callback);
	}
	
	public ADView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;
	}

	private void resetContainer() {
		if (adList.size() <= 0) {
			this.removeAllViews();
			this.container.removeAllViews();			
			this.addView(container, new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 0));
		}
	}

	final void requestAd() {
		try {
			CmdUtil.noOpStub();
			AdvertisementProperties current = getCurrentProperties();
			if (ready == false && current != null) {
				this.adIndex--;
			}
			if (adManager != null
					&& (displayTimer == null || ready == false)) {
				if (adManager.hasRequested()) {
					this.createTimerTask(false).run();
				} else {
					resetTimer();
					this.displayTimer.schedule(this.createTimerTask(false), 3000);
				}
			}
			this.ready = true;
		} catch (Exception ex) {
			StringUtil.PrintExceptionStatck(ex);
		}
	}

	final void showAd() {
		try {
			AdsService.isOfflineSupported();
			container.clearAnimation();
			CmdUtil.noOpStub();
			AdvertisementProperties adProps = pickNextAd();
			if (adProps != null) {
				this.showStartTime = System.currentTimeMillis();
				int adID = Integer.valueOf(adProps.getAdID());
				CmdUtil.noOpStub();
				if (this.interactiveAdId != adID) {
					resetIaState();
					this.interactiveAdId = 0;
				}
				this.clickable = false;
				
				if (adProps.getType().equals("T")) {
					AdvertisementDetail advDetail = (AdvertisementDetail) adProps.getText();
					
					if (textContainer != null) {
						textContainer.removeAllViews();
						Runtime.getRuntime().gc();
					} else {
						textContainer = new RelativeLayout(getContext());
						textContainer.setLayoutParams(new FrameLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT));
					}					
					
					LinearLayout tl = new LinearLayout(getContext());
					int view_height = getViewHeight();
					int image_max_height = DensityUtil.dpToPx(activity, 32);
					int image_height = (view_height > image_max_height) ? image_max_height : view_height * 2 / 3;
					int image_top_margin = (view_height - image_height) / 2;
					
					android.widget.LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(image_height, image_height);						
					imageParam.leftMargin = DensityUtil.dpToPx(activity, 7);
					LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
					textParam.leftMargin = DensityUtil.dpToPx(activity, 10);
					textParam.rightMargin = DensityUtil.dpToPx(activity, 20);
					TextView textView = new TextView(getContext());
					if (adProps.getImageList() != null && adProps.getImageList().size() > 0)
					{
						byte[] imageBytes = (byte[]) adProps.getImageList().get(0);
						Bitmap oldBitMap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);																	
						ImageView iv = new ImageView(this.getContext());
						iv.setImageBitmap(oldBitMap); 
						iv.setLayoutParams(imageParam);								
						tl.addView(iv);
					}
					textView.setText(advDetail.getText());
					String textColor = AdsService.getAppSettings2().getTextColor();
					if (textColor == null || textColor.trim().length() == 0 )
					{
						textColor = "000000";
					}
					try{
						textView.setTextColor(Color.parseColor("#" + textColor));
					}
					catch(Exception ex){
						textView.setTextColor(Color.BLACK);
						CmdUtil.noOp();
					}
					textView.setLayoutParams(textParam);															
					tl.addView(textView);										
					RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);																											
					tlp.topMargin = image_top_margin;
					textContainer.addView(tl, tlp);
					
					buildOverlay(textContainer, adProps);					
					CmdUtil.debugLog("ad text end");
					this.forceLayout();
				} else if (adProps.getType().equals("P")) {
					if (textContainer != null) {
						textContainer.removeAllViews();
						Runtime.getRuntime().gc();
					} else {
						textContainer = new RelativeLayout(getContext());
						textContainer.setLayoutParams(new FrameLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT));
					}					
					if (adProps != null ) {
						if (adProps.getImageList()!= null && adProps.getImageList().size() > 0){							
							Drawable drawable = AdsService.bytesToDrawable((byte[])adProps.getImageList().get(0));
							ImageView imageView = new ImageView(getContext());
							imageView.setImageDrawable(drawable);
							String fittingStrategy = AdsService.getAppSettings2().getFittingStrategy();
							LayoutParams imlp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
							if (fittingStrategy != null && fittingStrategy.length() > 0) {
								CmdUtil.debugLog(fittingStrategy);
								if(fittingStrategy.equals("width")) {
									imageView.setScaleType(ScaleType.FIT_XY);
								}else if (fittingStrategy.equals("height")) {
									imageView.setScaleType(ScaleType.FIT_CENTER);
								}else if (fittingStrategy.equals("size")) {
									imageView.setScaleType(ScaleType.CENTER_INSIDE);
								}else if (fittingStrategy.equals("stretch")) {
									imageView.setScaleType(ScaleType.FIT_XY);
								}
							} else {
								imageView.setScaleType(ScaleType.CENTER_INSIDE);
							}							
							imageView.setLayoutParams(imlp);							
							textContainer.addView(imageView);	
							buildOverlay(textContainer, adProps);
						}
					}										
					this.forceLayout();
				} else if (adProps.getType().equals("M")) {
					container.removeAllViews();					
					this.imageContainer = new LinearLayout(activity);			
					imageContainer.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, this.getViewHeight()));

					ImageView imageView = new ImageView(activity);
					imageView.setLayoutParams(new RelativeLayout.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
					imageContainer.addView(imageView);
									
					byte[] imageBytes = (byte[]) adProps.getImageList().get(0);
					Bitmap oldBitMap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
					BitmapDrawable drawable = new BitmapDrawable(oldBitMap);
					imageView.setBackgroundDrawable(drawable);					
					imageContainer.setOnClickListener(getClickListener());
					addView(imageContainer);
				} else {
					this.clickable = true;
					adList.remove(adIndex - 1);
					resetContainer();
					return;
				}
				
				AppSettings appSettings = AdsService.getAppSettings2();
				if (appSettings != null) {
					this.setBackgroundColor(Color.BLACK);
					String bgColor = appSettings.getBackgroundColor();

					if (bgColor == null || bgColor.trim().length() == 0 )
					{
						bgColor = "FFFFFF";
					}
					try{
						this.container.setBackgroundColor(Color.parseColor("#" + bgColor)); 
					}catch(Exception ex){
						this.container.setBackgroundColor(Color.WHITE);
						CmdUtil.noOp();
					}

					String alphaInfo = appSettings.getBackgroundTransparency();
					
					if (alphaInfo != null) {
						this.getBackground().setAlpha(Integer.valueOf(alphaInfo));
						this.container.getBackground().setAlpha(Integer.valueOf(alphaInfo));
					}
				}				
				
				if (textContainer != null && lastAdId != adID) {
					Animation preAnimation = null;
					if (firstEntry) {

						preAnimation = new TranslateAnimation(
								0, 0, -this.getViewHeight(), 0 
						);
						firstEntry = false;
						preAnimation.setDuration(200);						
					} else {
						int randomInt = new Random().nextInt();
						if (randomInt % 2 == 0) {
							preAnimation = new RotateAnimation (-90, 0);
							preAnimation.setDuration(500);							
						} else {
							AnimationSet animationSet = new AnimationSet(false);
							 ScaleAnimation scaleInAnimation = new ScaleAnimation(0 , 1.1f,  0, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							 scaleInAnimation.setDuration(500);
							 ScaleAnimation scaleOutAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							 scaleOutAnimation.setDuration(200);
							 scaleOutAnimation.setStartOffset(500);
							 animationSet.addAnimation(scaleInAnimation);
							 animationSet.addAnimation(scaleOutAnimation);						
							 preAnimation = animationSet;							 
						}
					}
					preAnimation.setAnimationListener(new ShowAnimationListener(this));
					textContainer.startAnimation(preAnimation);										
				} else {
					this.clickable = true;
				}
				lastAdId = adID;

				setVisibility(View.VISIBLE);
				
				this.showTime = new Timestamp(System.currentTimeMillis());
				if (AdsService.getCallback() != null) {
					CmdUtil.noOp();
					AdsService.getCallback().didReceiveAd();
				} else {
					CmdUtil.noOp();
				}
			} else {
				resetContainer();
				if (!AdsService.getInstance(getContext()).canShowAd()) {
					if (AdsService.getInstance(getContext()).getCallback() != null) {
						AdsService.getInstance(getContext()).getCallback().didFailReceiveAd();
					}
				}
			}
		} catch (Exception ex) {
			CmdUtil.logException(ex);
		}
	}

	private AdvertisementProperties pickNextAd() {
		StackTraceElement[] stacks = new Exception().getStackTrace();
		StackTraceElement st = stacks[1];
		CmdUtil.noOp();
		// only hand out ads when the caller is this view itself
		if (st.getClassName().indexOf(ADView.class.getName()) >= 0) {
		AdvertisementProperties props = null;
		Integer temp = 0;
		try {
			temp = adIndex;
			if (adIndex < 0) {
				adIndex = 0;
			}

			if (adList.size() > 0 ) {
				if (adIndex < adList.size() && adIndex < AdsService.getAppSettings2().getIntNextADCount()) {					
					props = (AdvertisementProperties)adList.get(adIndex);
				} else {
					adIndex = 0;
					props = (AdvertisementProperties) (adList.get(adIndex));
					showCount ++;
				}
			}

			if(showCount > Integer.valueOf(AdsService.getAppSettings2().getLoopTimes())) {
				
				int delCount = (temp + 1) <= AdsService.getAppSettings2().getIntNextADCount() ? (temp + 1):AdsService.getAppSettings2().getIntNextADCount();
				CmdUtil.debugLog("del count:" + delCount + " props size:" + adList.size());
				synchronized (adList) {
					for (int i = 0; i < delCount; i++) {
						if (adList.size() > 0) {
							CmdUtil.debugLog("del"  + ((AdvertisementProperties)adList.get(0)).getAdID() +"rcount:" + delCount +"index"+temp);
							CmdUtil.noOp();
							adList.remove(0);
						}						
					}
				}
				showCount = 1;
				adIndex = 0;
				if (adList.size()<=0) {					
					this.selectPriorityAd();
				}
				if (adList.size() > 0) {
					props = (AdvertisementProperties)adList.get(0);
					} else {
						props = null;
					}

			}
			if (props!=null) {
				if (props.getIsOffline() == null || props.getIsOffline().equals("N")) {
					Timestamp currentTime = new Timestamp(System.currentTimeMillis());
					long duration = AdsService.elapsedMillis(showTime, currentTime);
					CmdUtil.debugLog("CurShowIndex:" + lastIndex.toString() + " AdIndex:" + adIndex.toString());
					if (this.lastIndex != this.adIndex) {
						int remainShowTime = props.getRemainShowTime();
						if (remainShowTime >= AdsService.getRefreshRate()) {
							resetIaState();
							adManager.sendResponse(props.getAdID(), "view",  String.valueOf(duration), props.getRunningCount());
						}
					}
				}
				this.lastIndex = this.adIndex;
				adIndex++;
			}
			CmdUtil.debugLog("adIndex=" + adIndex + " size=" + adList.size() + " loopsize=" + AdsService.getAppSettings2().getIntNextADCount() + 
					" show=" + this.showCount + " appCount=" + AdsService.getAppSettings2().getLoopTimes() + " id=" + (props == null ? "": props.getAdID()));
		} catch (Exception ex) {
			StringUtil.PrintExceptionStatck(ex);
		}
		
		
		return props;
		} else {
			adManager.dumpState();
			return null;
		}
	}

	private void initLogoImage() {
		if (logoImage == null) {
			logoImage = new ImageView(getContext());
			BitmapDrawable drawable = loadImage("b_logo.png");
			logoImage.setImageDrawable(drawable);
		}
	}

	
	
	private int getLogoWidth(){
		int viewHeight = getViewHeight();
		return viewHeight * 40 / 96;
	}
	
	private int getLogoHeight(){
		int viewHeight = getViewHeight();
		return viewHeight * 58 / 96;
	}
	
	private View buildOverlay(View child, AdvertisementProperties props) {
		if (overlayFrame == null) {
			overlayFrame = new FrameLayout(getContext());
			RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			overlayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			overlayFrame.setLayoutParams(overlayParams);
			overlayFrame.addView(child);
			
			RelativeLayout stroke = new RelativeLayout(getContext());
			stroke.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			
			LayoutParams ltParams = new RelativeLayout.LayoutParams(6, 6);
			ltParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			ltParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			ImageView lt = new ImageView(getContext());
			lt.setImageDrawable(loadImage("top_left.png"));
			lt.setLayoutParams(ltParams);
			LayoutParams lbParams = new RelativeLayout.LayoutParams(6, 6);
			lbParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lbParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ImageView lb = new ImageView(getContext());
			lb.setImageDrawable(loadImage("left_bottom.png"));
			lb.setLayoutParams(lbParams);
			
			LayoutParams rtParams = new RelativeLayout.LayoutParams(6, 6);
			rtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rtParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			ImageView rt = new ImageView(getContext());
			rt.setImageDrawable(loadImage("top_right.png"));
			rt.setLayoutParams(rtParams);

			LayoutParams rbParams = new RelativeLayout.LayoutParams(6, 6);
			rbParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rbParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ImageView rb = new ImageView(getContext());
			rb.setImageDrawable(loadImage("right_bottom.png"));
			rb.setLayoutParams(rbParams);

			stroke.addView(lt);
			stroke.addView(lb);
			stroke.addView(rb);
			stroke.addView(rt);

			LayoutParams tParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 6);
			tParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			ImageView t = new ImageView(getContext());
			t.setImageDrawable(loadImage("top.png"));
			t.setLayoutParams(tParams);
			t.setScaleType(ScaleType.FIT_XY);
			
			LayoutParams bParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 6);
			bParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ImageView b = new ImageView(getContext());
			b.setImageDrawable(loadImage("bottom.png"));
			b.setLayoutParams(bParams);
			b.setScaleType(ScaleType.FIT_XY);
			
			stroke.addView(t);
			stroke.addView(b);
			
			int r = getViewHeight();

			LayoutParams lupParams = new RelativeLayout.LayoutParams(6, (r/2));
			lupParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lupParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			ImageView lup = new ImageView(getContext());
			lup.setImageDrawable(loadImage("left_up.png"));
			lup.setLayoutParams(lupParams);
			lup.setScaleType(ScaleType.FIT_XY);

			LayoutParams ldownParams = new RelativeLayout.LayoutParams(6, r - (r/2));
			ldownParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			ldownParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ImageView ldown = new ImageView(getContext());
			ldown.setImageDrawable(loadImage("left_down.png"));
			ldown.setLayoutParams(ldownParams);
			ldown.setScaleType(ScaleType.FIT_XY);

			
			LayoutParams rupParams = new RelativeLayout.LayoutParams(6, (r/2));
			rupParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rupParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			ImageView rup = new ImageView(getContext());
			rup.setImageDrawable(loadImage("right_up.png"));
			rup.setLayoutParams(rupParams);
			rup.setScaleType(ScaleType.FIT_XY);
			
			LayoutParams rdownParams = new RelativeLayout.LayoutParams(6, r - (r/2));
			rdownParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rdownParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ImageView rdown = new ImageView(getContext());
			rdown.setImageDrawable(loadImage("right_down.png"));
			rdown.setLayoutParams(rdownParams);
			rdown.setScaleType(ScaleType.FIT_XY);
					
			stroke.addView(ldown);
			stroke.addView(lup);
			stroke.addView(rdown);
			stroke.addView(rup);			
			
			overlayFrame.addView(stroke);
			
			int viewHeight = getViewHeight();
			int callBtnWidth = viewHeight / 2;
			int logoTop = viewHeight / 5;
			int logoHeight = viewHeight - logoTop * 3 / 2;
			if (logoPanel == null) {
				logoPanel = new RelativeLayout(getContext());
				initLogoImage();
				ImageView logoBack = new ImageView(getContext());
				BitmapDrawable logoBackDraw = loadImage("logo_back.png");				
    			int backHeight = logoBackDraw.getBitmap().getHeight();
    			int r1 = logoBackDraw.getBitmap().getWidth() * viewHeight / backHeight + 1;
    			logoOffset = r1 * 15 / 150;
 
    			int pendingWidth = (int) (r1 * 0.15);
				CmdUtil.noOp();
				logoBack.setImageDrawable(logoBackDraw);
				RelativeLayout.LayoutParams logoBackParams = new RelativeLayout.LayoutParams(
						r1, ViewGroup.LayoutParams.FILL_PARENT);
				logoBack.setScaleType(ScaleType.FIT_XY);
				logoBackParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				logoPanel.addView(logoBack, logoBackParams);				
				
				BitmapDrawable arrowLeftDraw = loadImage("arrow_to_left.png");
				int arrowLeftWidth = arrowLeftDraw.getBitmap().getWidth() * viewHeight / backHeight;
				int arrowLeftHeight = arrowLeftDraw.getBitmap().getHeight() * viewHeight / backHeight;
				int arrowLeftMargin = logoOffset - arrowLeftWidth - 1;
				arrowLeft.setImageDrawable(arrowLeftDraw);
				arrowLeft.setScaleType(ScaleType.FIT_XY);
				RelativeLayout.LayoutParams arrowLeftParams = new RelativeLayout.LayoutParams(arrowLeftWidth, arrowLeftHeight);
				arrowLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
				arrowLeftParams.leftMargin = arrowLeftMargin;
				logoPanel.addView(arrowLeft, arrowLeftParams);

				arrowRight.setImageDrawable(loadImage("arrow_to_right.png"));
				arrowRight.setScaleType(ScaleType.FIT_XY);				
				RelativeLayout.LayoutParams arrowRightParams = new RelativeLayout.LayoutParams(arrowLeftWidth, arrowLeftHeight);
				arrowRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
				arrowRightParams.leftMargin = arrowLeftMargin;
				logoPanel.addView(arrowRight, arrowRightParams);
				arrowRight.setAlpha(0);
				
				ImageView wqLogo = new ImageView(getContext());
				wqLogo.setImageDrawable(loadImage("wq_logo.png"));
				wqLogo.setScaleType(ScaleType.FIT_START);
				RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, logoHeight);
				logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				logoParams.topMargin = logoTop;
				logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				logoParams.leftMargin = pendingWidth;
				logoPanel.addView(wqLogo, logoParams);
				
				int callBtnPending = (int) (pendingWidth + logoHeight * 155 / 66 + r1 * 0.08);
				ImageView call = new ImageView(getContext());
				call.setImageDrawable(loadImage("call_btn.png"));
				call.setOnClickListener(new ExpandClickListener(this));
				
				RelativeLayout.LayoutParams callParams = new RelativeLayout.LayoutParams(callBtnWidth, callBtnWidth);
				call.setId(9111);
				callParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				callParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				callParams.leftMargin = callBtnPending;
				callParams.topMargin = logoTop;
				logoPanel.addView(call, callParams);				

				FrameLayout.LayoutParams vwParams = new FrameLayout.LayoutParams(r1, ViewGroup.LayoutParams.FILL_PARENT);
				
				logoPanel.setGravity(Gravity.RIGHT);
				vwParams.gravity = Gravity.RIGHT;
				vwParams.rightMargin = -r1 + logoOffset;
				logoPanel.setLayoutParams(vwParams);
				logoPanel.setOnTouchListener(new SlideTouchListener(this, r1));
			}
			CmdUtil.noOp();
			resetArrowAlpha();
			resetState();			
			CmdUtil.noOp();
			
			overlayFrame.addView(logoPanel);
			
			initLogoImage();
			int h = getLogoHeight();
			int w = getLogoWidth();
			int iw = (int) (w * 0.5f);
			int ih = (int) (h * 0.5f);
			
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iw, ih);			
			params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			params.rightMargin = (iw<<1)/10;
			params.bottomMargin = iw/5;
			logoImage.setLayoutParams(params);
			overlayFrame.addView(logoImage);
			overlayFrame.addView(iaContainer);
		}	
		
		if (container.getChildCount() == 0) {
			
			if (actionButton != null) {
				actionButton.removeAllViews();
			} else {
				actionButton = new RelativeLayout(getContext());
				actionButton.setOnClickListener(new ActionClickListener(this));
			}
			
			
			String buttonLabel = adManager.getActionLabel(props);
			actionButton.setBackgroundDrawable(loadImage("actionbtnback.png"));
			if (actionInner == null) {
				actionInner = new RelativeLayout(getContext());
			} else {
				actionInner.removeAllViews();
			}
			RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			actionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			actionParams.addRule(RelativeLayout.CENTER_VERTICAL);
			actionInner.setLayoutParams(actionParams);
			
			actionLabel.setBackgroundDrawable(loadImage("clickbtn.png"));
			actionLabel.setTextColor(Color.WHITE);
			actionLabel.setText(buttonLabel);
			actionLabel.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams actionLabelParams = new RelativeLayout.LayoutParams(80,RelativeLayout.LayoutParams.WRAP_CONTENT);
			actionLabel.setLayoutParams(actionLabelParams);
			
			actionInner.addView(actionLabel);
			actionButton.addView(actionInner);
			
			LinearLayout.LayoutParams actionButtonParams = new LinearLayout.LayoutParams(107, ViewGroup.LayoutParams.FILL_PARENT);
			actionButton.setLayoutParams(actionButtonParams);
			
			container.addView(actionButton);
			container.addView(overlayFrame);			
			container.setOnClickListener(this.getClickListener());
			RelativeLayout.LayoutParams lllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, getViewHeight());
			lllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lllp.leftMargin = 0 - 107;
			container.setLayoutParams(lllp);
		} else {
			String buttonLabel = adManager.getActionLabel(props);
			actionLabel.setText(buttonLabel);			
		}
		
		CmdUtil.debugLog("IA Status :" + this.iaState.name());
		iaContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		iaContainer.removeAllViews();
		if (this.iaState != AdViewState.AdView_Normal && this.iaState != AdViewState.AdView_ConfirmingAction 
				&& iaState != AdViewState.AdView_HasConfirmAction) {
			ImageView ivBackground = new ImageView(getContext());
			ivBackground.setImageDrawable(loadImage("processbar.png"));
			ivBackground.setScaleType(ScaleType.FIT_XY);
			iaContainer.addView(ivBackground, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			RelativeLayout ivDataContainer = new RelativeLayout(getContext());
			
			Button imageBack = new Button(getContext());
			RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(47, 30);
			backParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			backParams.addRule(RelativeLayout.CENTER_VERTICAL);
			backParams.rightMargin = logoOffset;
			imageBack.setId(9990);
			ivDataContainer.addView(imageBack, backParams);
			
			ImageView ivResult = new ImageView(getContext());
			RelativeLayout.LayoutParams resultParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 25);
			ivResult.setScaleType(ScaleType.FIT_END);
			resultParams.addRule(RelativeLayout.CENTER_VERTICAL);
			resultParams.addRule(RelativeLayout.LEFT_OF, 9990);
			ivDataContainer.addView(ivResult, resultParams);
			iaContainer.addView(ivDataContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			
			if (this.iaState == AdViewState.AdView_SendingIAResult) {
				Animation progressAnimation = new TranslateAnimation(
						-this.getWidth(), 0 , 0, 0);
				progressAnimation.setDuration(1000 * 6);
				progressAnimation.setAnimationListener(new IaAnimationListener(this));
				ivBackground.startAnimation(progressAnimation);
				ivDataContainer.setVisibility(View.GONE);
			} else if (this.iaState == AdViewState.AdView_SendIAResult_Success) {
				ivResult.setImageDrawable(loadImage("operaction_success.png"));
				imageBack.setBackgroundDrawable(loadImage("click_s.png"));
				imageBack.setOnClickListener(new IaSuccessClickListener(this));
				ivResult.setOnClickListener(new HideAdClickListener(this));
			} else if (this.iaState == AdViewState.AdView_SendIAResult_Fail) {
				ivResult.setImageDrawable(loadImage("operation_fail.png"));
				imageBack.setBackgroundDrawable(loadImage("retry_s.png"));
				imageBack.setOnClickListener(new ReloadClickListener(this));
				ivResult.setOnClickListener(new CloseAdClickListener(this));
			}
			
			iaContainer.setVisibility(View.VISIBLE);
		}		
		
		
		if ( getChildCount() == 0) {
			addView(container);
		}
		
			if (frameCount == 5){
				needsAnimation = true;
				frameCount = 0;
			}
		if (needsAnimation && this.logoPanel != null && this.logoImage != null) {
			AnimationSet animationSet = new AnimationSet(false);
	        int h = getLogoHeight();
	        int w = getLogoWidth();
			int iw = (int) (w * 0.5f);
			int ih = (int) (h * 0.5f);  
			int toX = h / 2 + w - iw - 3 * iw / 10;
			
			int toY = h / 3 + h - ih - ih / 5;
			
			CmdUtil.noOp();
			TranslateAnimation translateAnimation = new TranslateAnimation(-toX/2,-toX/2,-toY/2,-toY/2);
			translateAnimation.setDuration(800);
			animationSet.addAnimation(translateAnimation);
				
			ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
			scaleAnimation.setDuration(800);
			animationSet.addAnimation(scaleAnimation);
			
			ScaleAnimation scaleAnimation2  = new ScaleAnimation(2, 1f, 2, 1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			scaleAnimation2.setStartOffset(800);
			scaleAnimation2.setDuration(500);	    
			animationSet.addAnimation(scaleAnimation2);
			
			TranslateAnimation translateAnimation2 = new TranslateAnimation(0,toX/2,0,toY/2);
			translateAnimation2.setStartOffset(800);
			translateAnimation2.setDuration(500);
			animationSet.addAnimation(translateAnimation2);		
			
			logoImage.startAnimation(animationSet);		
			
			TranslateAnimation logoAnimation = new TranslateAnimation(
					100, 0,0,0
	    			);	    	
			logoAnimation.setStartOffset(1300);
			logoAnimation.setDuration(500);
			logoPanel.startAnimation(logoAnimation);
			
	    	needsAnimation = false;
		}
		frameCount++;
		return overlayFrame;
	}	
	
	private void openLinkConfirm(AdvertisementProperties props) {
		Timestamp currentTime = new Timestamp(System.currentTimeMillis());
		long duration = AdsService.elapsedMillis(showTime, currentTime);
		adManager.sendResponse(props.getAdID(), "click", String.valueOf(duration), props.getRunningCount());
	}
	
	final boolean confirmAction() {
		if (this.iaState == AdViewState.AdView_HasConfirmAction) {
			return true;
		} else if (this.iaState == AdViewState.AdView_ConfirmingAction) {
			this.iaState = AdViewState.AdView_Normal;
			Animation progressAnimation = new TranslateAnimation(
					107, 0 ,0,0);
			progressAnimation.setDuration(200);
			progressAnimation.setStartOffset(20);
			this.slideOutContainer();
			container.clearAnimation();
			container.startAnimation(progressAnimation);
			return false;
		} else {
			container.layout(0, container.getTop(), container.getWidth(), container.getTop() + container.getHeight());
			Animation progressAnimation = new TranslateAnimation(
					-107, 0 ,0,0);
			progressAnimation.setDuration(200);
			progressAnimation.setStartOffset(20);
			container.startAnimation(progressAnimation);
			this.iaState = AdViewState.AdView_ConfirmingAction;
			return false;
		}
	}
	
	private boolean openLink(String url, boolean needConfirm) {
		if (url.trim().length() == 0) {
			return false;
		}
		if (!url.startsWith("http:")){
			url = "http://" + url;
		}
		AppSettings as = AdsService.getAppSettings2();
		if (as.isOpenInEmbeddedBrowser() ){
			openBuildInWebView(url);
			return true;
		} else {
			if (needConfirm) {
				if (this.confirmAction()) {
					AdsService.openUrl(this.activity, url);
					return true;
				} else {
					return false;
				}
			} else {
				AdsService.openUrl(this.activity, url);
				return true;
			}
			
		}
	}	
	
	public final void openBuildInWebView(String url) {
		if (url.trim().length() == 0) {
			return;
		}
		this.ready = false;
		this.updateRemainTime();
		this.resetTimer();
		if (this.webOverlay == null) {			
	    	this.webOverlay = new FrameLayout(activity);
	    	FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	    	this.webOverlay.setLayoutParams(frameParams);
	    	this.webOverlay.setBackgroundColor(Color.WHITE);
	    	LinearLayout webViewContainer = new LinearLayout(activity);
	    	webViewContainer.setOrientation(LinearLayout.VERTICAL);
	    	
	        webView = new WebView(activity);	        
	        final WebSettings settings = webView.getSettings();
	        settings.setUseWideViewPort(true);
	        MyApiAdapter.setLoadWithOverviewMode(settings, true);
	        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	        	            
	        
	        settings.setPluginsEnabled(true);
			settings.setLoadsImagesAutomatically(true);
			settings.setBuiltInZoomControls(true);
			settings.setSupportZoom(true);		
			settings.setJavaScriptEnabled(true);		
			webView.addJavascriptInterface(new MyJavascriptInterface(this), "MyWQ");
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			webView.setWebChromeClient(new AlertChromeClient(this));
			webView.setWebViewClient(new MediaUrlClient(this));
			webView.setOnKeyListener( new BackKeyListener(this));
			webView.setFocusable(true);
		    webView.setFocusableInTouchMode(true);
		    int headbarHeight = DensityUtil.dpToPx(getContext(), 30);		    
		    RelativeLayout headStatusBar = new RelativeLayout(getContext());
		    headStatusBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, headbarHeight));
		    headStatusBar.setBackgroundDrawable(loadImage("wv_head_back.png"));
		    
		    ImageView backIcon = new ImageView(getContext());
		    backIcon.setImageDrawable(loadImage("wv_head_close.png"));
		    backIcon.setId(1000043);
		    backIcon.setOnClickListener(new DismissClickListener(this));
		    int backPadding = DensityUtil.dpToPx(getContext(), 7);
		    backIcon.setAdjustViewBounds(true);
		    backIcon.setPadding(backPadding, 6, 12, 6);
		    RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(headbarHeight + backPadding, headbarHeight);
		    backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		    backIcon.setLayoutParams(backParams);
		    
		    ImageView infoText = new ImageView(getContext());
		    infoText.setImageDrawable(loadImage("wv_head_text.png"));
		    infoText.setId(1000044);
		    RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(getContext(), 245), DensityUtil.dpToPx(getContext(), 15));
		    infoParams.addRule(RelativeLayout.CENTER_VERTICAL);		    
		    infoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		    infoText.setLayoutParams(infoParams);
		    infoText.setAlpha(0);
		    infoText.setOnClickListener(new ExpandIfEnabledListener(this));
		    
		    ImageView arrowView = new ImageView(getContext());
		    arrowView.setImageDrawable(loadImage("wv_head_arrow_to_left.png"));
		    arrowView.setScaleType(ScaleType.FIT_END);
		    arrowView.setPadding(3, 3, 3, 3);
		    RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(getContext(), 20), DensityUtil.dpToPx(getContext(), 20));
		    arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		    arrowParams.addRule(RelativeLayout.RIGHT_OF, 1000044);
		    arrowParams.rightMargin = DensityUtil.dpToPx(getContext(), 9);
		    arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		    arrowView.setLayoutParams(arrowParams);
		    arrowView.setOnClickListener(new ArrowToggleClickListener(this, arrowView, infoText));
		    headStatusBar.setOnClickListener(new NoopClickListener(this));		    
		    headStatusBar.addView(backIcon);
		    headStatusBar.addView(infoText);
		    headStatusBar.addView(arrowView);
		    webViewContainer.addView(headStatusBar);
		    webViewContainer.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		    this.webOverlay.addView(webViewContainer);
		    this.activity.addContentView(webOverlay, frameParams);
		    this.webViewAttached = false;
		}
		
        webView.requestFocusFromTouch();        
        webView.loadUrl(url);		
        
		Display display = activity.getWindowManager().getDefaultDisplay();
		Animation webAnimation = new TranslateAnimation(
				0, 0 ,display.getHeight(),0);				
		webAnimation.setDuration(200);
		webOverlay.setVisibility(View.VISIBLE);
		webOverlay.startAnimation(webAnimation);
		
	}

	@Override
	protected final void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		
		if (!destroyed) {
			if (visibility == View.VISIBLE) {
				if (!this.ready) {
					this.needsAnimation = true;					
					if (adManager != null) {
						adManager.disconnect();
					}
					requestAd();
					this.ready = true;		
				}
				
			} else if (visibility == View.GONE) {
				this.ready = false;				
				
				if (this.getCurrentProperties() != null ) {
					if (!this.paused) {
						this.updateRemainTime();
					}
					AdsService.addUnfinishedAds(adList);
					adList.clear();
					resetTimer();
					this.adIndex = 0;
				}
				
				this.container.removeAllViews();
				if (adManager !=null ) {
					adManager.flushOfflineAds();
				}
				
				resetContainer();							
			}
			if (adManager != null ) {
				adManager.updateAppState();
			}
		}
	}
	
	final void updateRemainTime() {
		AdvertisementProperties currentProps = this.getCurrentProperties();
		if (currentProps != null && this.showStartTime > 0) {
			long duration = System.currentTimeMillis() - this.showStartTime;
			int displayTime = (int) (duration / 1000);
			
			int remain = (this.getCurrentProperties().getRemainShowTime() - displayTime);
			currentProps.setRemainShowTime(remain);
			CmdUtil.noOp();
		}
	}

	@Override
	public final void onWindowFocusChanged(boolean hasWindowFocus) {
		CmdUtil.debugLog("I'm in onWindowFocusChanged  visibility=");
		
	}
	
	final View.OnClickListener getClickListener() {
		if (this.clickListener == null) {
			this.clickListener = new ContainerClickListener(this);
		}
		
		return this.clickListener;
	}	
	
    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        CmdUtil.debugLog("I'm in onLayout left:" + this.getLeft() +
        		" r:" + right + " t:" + top + " b:" + bottom);
		super.onLayout(changed, left, top, right, bottom);
		if (!destroyed && !layoutDone && adManager != null) {		
			if(AdsService.getAppSettings2() != null) {				
				AdsService.getAppSettings2().setWidth(Math.abs(right  - left));
				AdsService.getAppSettings2().setHeight(Math.abs(bottom - top));
				adManager.serializeAppSettings(AdsService.getAppSettings2());
				this.requestAd();
				layoutDone = true;
			}
		}
		resetState();
    }
    
    @Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		Display display = activity.getWindowManager().getDefaultDisplay();
		
	
		boolean validSize = true;
		int outViewWidth = getWidth();
		int outViewHeight = getHeight();        
		if(outViewHeight ==0 || outViewWidth == 0){   
		    validSize = true;     
		} else {
			if(outViewWidth > display.getWidth() || outViewHeight > display.getHeight()|| outViewWidth * outViewHeight < 50 * 50){
	    		  new AlertDialog.Builder(activity).setTitle("Message").setMessage("wrong size").setPositiveButton("确定", new EmptyDialogListener(this)).create().show();
				
	    		  validSize = false;
	    		  
	    	 } else if (getVisibility() == View.INVISIBLE) {
	    		 validSize = false;
	    	 }
	     }
		if (!validSize) {
			destroyed = true;
			ready = false;
			this.removeAllViews();
			return;
		}
		CmdUtil.debugLog("I'm in onSizeChanged, h:" + h);
		if (adManager != null) {
			if (AdsService.getAppSettings2() != null) {
				if ( h <= 0 ) h = getViewHeight();
				adManager.setScreenSize(w, h);				
			}
		}
	}
	
	
    public final void onInteractiveResultSuccess () {
    	CmdUtil.debugLog("got ia result success in view");
    	if ( this.iaState == AdViewState.AdView_SendingIAResult) {
	    	this.iaState = AdViewState.AdView_SendIAResult_Success;
	    	
	    	this.post(new IaSuccessRunnable(this));
    	}
    }
	
	private void resetIaState() {
		this.iaState = AdViewState.AdView_Normal;
		slideOutContainer();			
	}

	private void slideOutContainer() {
		container.layout(-107, container.getTop(),
				container.getWidth() - 107, container.getTop() + container.getHeight());
	}	

	private BitmapDrawable loadImage(String name) {
		if (adManager.hasCachedDrawable(name)) {
			return adManager.getCachedDrawable(name);
		}
		AssetManager manager = getResources().getAssets();
		try {
			InputStream in = manager.open("wq/" + name);
			Bitmap oldBitMap = BitmapFactory.decodeStream(in);
			BitmapDrawable drawable = new BitmapDrawable(oldBitMap);
			adManager.cacheDrawable(name, drawable);
			return drawable;
		} catch (IOException e) {
		}
		return null;
	}
	
	private int getViewHeight(){		
        int height = 0;
        if (AdsService.getAppSettings2() != null ) {
      	  if (AdsService.getAppSettings2().getHeight() != null) {
      		  height = AdsService.getAppSettings2().getHeight();
      	  }
        }
        int realHeight = getHeight();
        if (realHeight > 0) {
        	height  = realHeight;
        } else if (height > 0){
        } else {
      	  CmdUtil.debugLog("Min View Height:" + DensityUtil.dpToPx(activity, 50));
      	  height = DensityUtil.dpToPx(activity, 50);
        }
        CmdUtil.debugLog("get height" + this.getHeight() + " paramHeight:" + this.getLayoutParams().height);
        return height;
    }

	private void resetState() {
		this.dragging = false;
		this.paused = false;
		resetArrowAlpha();
	}	

	final void animateLogo() {
		resetState();
		if(logoPanel != null){
			
				TranslateAnimation logoAnimation = new TranslateAnimation(
						logoPanel.getLeft() - this.dragOffset,0, 
								0,0																							
				);					
				logoAnimation.setDuration(200);
				logoPanel.layout(this.dragOffset, logoPanel.getTop(), this.dragOffset + logoPanel.getWidth(), logoPanel.getBottom());																
				logoPanel.startAnimation(logoAnimation);										
			
		}
	}

	final void resetArrowAlpha() {
		if (this.logoImage != null) {
			this.logoImage.setAlpha(255);
		}
		this.arrowLeft.setAlpha(255);		
		this.arrowRight.setAlpha(0);		
	}

	final void selectPriorityAd() {
		int preCount = -1;
		int count = adList.size();
		if (count < AdsService.getNextAdCount()) {
			int preSize = adList.size();
			adManager.pullAds(adList);
			int currentSize = adList.size();
			if (preSize != 0 || (currentSize - preSize < 2) )
				return;
			AdvertisementProperties aProps;
			for (int i = 0; i < currentSize; i++) {
				aProps = (AdvertisementProperties)adList.get(i);
				int runningCount = aProps.getRunningCount();
				CmdUtil.noOp();
				if (runningCount < preCount) {
					this.adIndex = i;
					this.showCount = runningCount + 1;
					CmdUtil.noOp();
					return;
				}
				preCount = runningCount;
			}		
		}
	}

	private TimerTask createTimerTask(boolean nextTime) {
		return new AutoSwitchTask(this, nextTime);
	}	

	final AdvertisementProperties getCurrentProperties() {
		if (adList.size() == 0)
		{
			return null;
		}
		int currentIndex = adIndex - 1;
		if (currentIndex < 0){
			currentIndex = 0;
		}
		if (currentIndex >= adList.size()) {
			return null;
		}
		return (AdvertisementProperties) adList.get(currentIndex);
	}

	final void resetTimer() {		
		if (this.displayTimer != null) {
			this.displayTimer.cancel();
		}

		this.displayTimer = new Timer();					
	}
		
	
	final void scheduleDisplayTimer() {
		this.showStartTime = System.currentTimeMillis();
		if (this.getCurrentProperties() != null ) {			
			int interval = this.getCurrentProperties().getRemainShowTime();
			interval = interval > 0 ? interval : 0;
			CmdUtil.noOp();
			this.displayTimer.schedule(this.createTimerTask(true), interval * 1000);
		} else {
			this.displayTimer.schedule(this.createTimerTask(false), 3000);
		}
	}  

	static void updateShowing(ADView view, Boolean showing) {
	}

	static void markClickable(ADView view, boolean value) {
		view.clickable = true;
	}

	static void refreshAd(ADView view) {
		CmdUtil.debugLog("I'm in refresh ad");
		view.adIndex = view.adIndex - 1;
		view.showAd();
	}

	static boolean openLinkWithoutConfirm(ADView view, String url, boolean needConfirm) {
		return view.openLink(url, false);
	}

	static void contactVendor(ADView view) {
		if (AdsService.getCallCapability(view.getContext()) > 0) {
			adManager.makeCall(view.getContext(), "4000000000", "http://www.sdkvendor.example/");
			return;
		}
		AdsService.openUrl(view.getContext(), "http://www.sdkvendor.example/");
	}

	static void onLogoPressed(ADView view) {
		if (view.logoImage != null) {
			view.logoImage.setAlpha(0);
		}
		view.arrowLeft.setAlpha(0);
		view.arrowRight.setAlpha(255);
		view.resetTimer();
		if (view.refreshTimer != null) {
			view.refreshTimer.cancel();
		}
		view.refreshTimer = new Timer();
	}

	static void scheduleLogoRestore(ADView view) {
		if (view.refreshTimer != null) {
			DelayedLogoTask task = new DelayedLogoTask(view);
			view.refreshTimer.schedule(task, 3000);
		}
	}

	static void closeWebView(ADView view) {
		if (!view.ready) {
			view.requestAd();
		}
		Display display = view.activity.getWindowManager().getDefaultDisplay();
		Animation closeAnimation = new TranslateAnimation(0, 0, 0, display.getHeight());
		closeAnimation.setDuration(300);
		closeAnimation.setAnimationListener(new WebViewCloseListener(view));
		view.webOverlay.startAnimation(closeAnimation);
	}

	static BitmapDrawable getImage(ADView view, String name) {
		return view.loadImage(name);
	}

	static void playVideo(ADView view, String path) {
		view.container.removeAllViews();
		FrameLayout videoFrame = new FrameLayout(view.activity);
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		videoFrame.setForegroundGravity(Gravity.CENTER);
		videoFrame.setBackgroundColor(Color.BLACK);
		LinearLayout videoContainer = new LinearLayout(view.activity);
		videoContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		videoContainer.setGravity(Gravity.CENTER);
		videoFrame.addView(videoContainer);
		view.activity.addContentView(videoFrame, frameParams);
		view.videoView.setVideoPath(path);
		videoContainer.addView(view.videoView);
		videoFrame.setOnClickListener(view.getClickListener());
		videoFrame.setForegroundGravity(Gravity.CENTER);
		view.videoView.start();
	}

	static void handleAdClick(ADView view) {
		if (view.adList.size() > 0 && view.clickable) {
			if (view.paused) {
				view.animateLogo();
				view.scheduleDisplayTimer();
				return;
			}
			AdvertisementProperties props = (AdvertisementProperties) view.adList.get(view.adIndex.intValue() > 0 ? view.adIndex.intValue() - 1 : 0);
			if ("Y".equals(props.getIsOffline())) {
				AdsService.openOfflineAd(props);
				return;
			}
			int actionType = Integer.valueOf(props.getAction().getActionType());
			AdvertisementAction action = props.getAction();
			if (actionType == 1) {
				props.setButtonName("ClickToURL");
				if (view.openLink(action.getClickToURL().getURL(), true)) {
					view.openLinkConfirm(props);
					return;
				}
			} else if (actionType == 4) {
				props.setButtonName("ClickToDownload");
				AdsService.openUrl(view.activity, action.getDownloadAndroid().getTarget());
				view.openLinkConfirm(props);
				return;
			} else if (actionType == 5) {
				if (view.confirmAction()) {
					props.setButtonName("ClickToMedia");
					String target = action.getClickToMedia().getTarget();
					FrameLayout videoFrame = new FrameLayout(view.activity);
					FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
					videoFrame.setForegroundGravity(Gravity.CENTER);
					videoFrame.setBackgroundColor(Color.BLACK);
					LinearLayout videoContainer = new LinearLayout(view.activity);
					videoContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
					videoContainer.setGravity(Gravity.CENTER);
					videoFrame.addView(videoContainer);
					view.activity.addContentView(videoFrame, frameParams);
					view.videoView.setVideoPath(target);
					videoContainer.addView(view.videoView);
					videoFrame.setOnClickListener(new VideoClickListener(view));
					videoFrame.setForegroundGravity(Gravity.CENTER);
					view.videoView.start();
					view.openLinkConfirm(props);
					return;
				}
			} else if (actionType == 6) {
				if (view.confirmAction()) {
					props.setButtonName("ClickToCall");
					adManager.makeCall(view.getContext(), action.getClickToCall().getPhoneNumber(), "");
					view.openLinkConfirm(props);
					return;
				}
			} else if (actionType == 7) {
				if (view.confirmAction()) {
					props.setButtonName("ClickToMap");
					AdsService.openUrl(view.activity, action.getClickToMap().getMapLink());
					view.openLinkConfirm(props);
					return;
				}
			} else if (actionType == 8) {
				props.setButtonName("ClickToSearch");
				String searchLink = action.getClickToSearch().getSearchLink();
				if (!searchLink.toLowerCase().startsWith("http://")
						&& !searchLink.toLowerCase().startsWith("https://")) {
					searchLink = "http://www.baidu.com/s?wd=" + searchLink;
				}
				if (view.openLink(searchLink, true)) {
					view.openLinkConfirm(props);
					return;
				}
			} else if (actionType == 9) {
				if (view.confirmAction()) {
					props.setButtonName("ClickToSMS");
					String target = action.getClickToSMS().getTarget();
					String content = action.getClickToSMS().getContent();
					SmsDialogListener smsListener = new SmsDialogListener(view, target, content);
					new AlertDialog.Builder(view.getContext())
							.setMessage("\u4f60\u8981\u5411" + target + "\u53d1\u9001\u77ed\u4fe1\u5417\uff1f")
							.setNegativeButton("\u5426", smsListener).setPositiveButton("\u662f", smsListener).create().show();
					view.openLinkConfirm(props);
					return;
				}
			} else if (actionType == 10) {
				if (view.confirmAction()) {
					props.setButtonName("ClickToMail");
					String target = action.getClickToMail().getTarget();
					String title = action.getClickToMail().getContent().getTitle();
					String body = action.getClickToMail().getContent().getBody();
					MailDialogListener mailListener = new MailDialogListener(view, target, title, body);
					new AlertDialog.Builder(view.getContext())
							.setMessage("\u4f60\u8981\u5411" + target + "\u53d1\u9001\u90ae\u4ef6\u5417\uff1f")
							.setNegativeButton("\u5426", mailListener).setPositiveButton("\u662f", mailListener).create().show();
					view.openLinkConfirm(props);
					return;
				}
			} else if (actionType == 13) {
				String filePath = AdsService.getOfflineFilePath(view.getContext(), props.getAdID());
				if (!new File(filePath).exists()) {
					CmdUtil.debugLog("file does not exist");
					return;
				}
				props.setButtonName("ClickToSearch");
				view.container.removeAllViews();
				view.openBuildInWebView("file://" + filePath);
				view.openLinkConfirm(props);
				return;
			}
		} else if (!view.clickable) {
			CmdUtil.debugLog("########Could not be click on view");
		}
	}

	static boolean isPaused(ADView view) {
		return view.paused;
	}
	
    public static class MyJavascriptInterface {  
    	ADView adView;
    	public MyJavascriptInterface(ADView adView) {
			this.adView = adView;
		}
    	
        public void sendInteractiveAdFormValue( final String result) {
        	CmdUtil.debugLog("I'm in MyJavascriptInterface");
        	this.adView.interactiveFormValue = result;
        	if (this.adView.adList.size() > 0) {
        		int adIndex = 0;
        		if (this.adView.adIndex.intValue() <= 0) {
        			adIndex = 0;
        		} else {
        			adIndex = this.adView.adIndex.intValue() - 1;
        		}
	        	AdvertisementProperties props = (AdvertisementProperties) this.adView.adList.get(adIndex);
				Timestamp currentTime = new Timestamp(System.currentTimeMillis());
				long duration = AdsService.elapsedMillis(this.adView.showTime, currentTime);
				this.adView.interactiveAdId = Integer.valueOf(props.getAdID());
				 adManager.sendAdResponse(props.getAdID(), "InteractiveAdResult", 
						  String.valueOf(duration),
	    	    		 0, this.adView.interactiveFormValue, true, this.adView);
				 this.adView.iaState = AdViewState.AdView_SendingIAResult;
        	}
    				this.adView.webOverlay.post( new JsCallbackRunnable(this));    			
        }
    }
}
