/*
 * Shows a rotating banner of ads inside a RelativeLayout and handles their clicks, reports and
 * overlays. Ads wait in adList: a Timer-driven AdLoopTask tops the list up from AdsService off the
 * UI thread and posts the display step. That step takes the next ad by index, builds a text,
 * picture or full-image layout, wraps it in a framed strip with an action button and a slide-out
 * logo, and reports the view. A tap runs the ad's action, mostly after confirmAction has first
 * slid the action button in, and can open an embedded WebView, a video overlay, a dialog or a
 * phone call. Loading starts on the first layout and resumes when the window is shown again; when
 * the window goes away, unshown ads return to the service. Two parallel sets of methods and fields
 * drive the same cycle: loadAds/showAds/getNextAd/createAdFrame with actionBtnLayout, and
 * requestAd/showAd/pickNextAd/buildOverlay with container.
 */
package com.bravator.sdk.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.wq.utility.MyApiAdapter;
import com.bravator.sdk.ads.AdDebugConfig;
import com.bravator.sdk.ads.AdsService;
import com.bravator.sdk.model.AdvertisementAction;
import com.bravator.sdk.model.AdvertisementDetail;
import com.bravator.sdk.model.AdvertisementProperties;
import com.bravator.sdk.model.AppSettings;
import com.bravator.sdk.model.actiontype.ClickToCall;
import com.bravator.sdk.pojoxml.util.StringUtil;
import com.bravator.sdk.protocol.AdTask;
import com.bravator.sdk.protocol.cmd.CmdUtil;
import com.bravator.sdk.protocol.cmd.ProtocolUtil;

import java.io.File;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own ViewFactory so imageSwitcher gets plain ImageViews from makeView.
 */
public class ADView extends RelativeLayout implements
		ViewSwitcher.ViewFactory {
	/**
	 * The context cast to an Activity; overlays such as the browser and video views are added to
	 * its content, and its window manager supplies the display size.
	 */
	Activity activity = null;
	/**
	 * Horizontal strip holding the action button followed by the framed ad; its left margin of
	 * -BTN_WIDTH keeps the button off the left edge until confirmAction slides it in.
	 */
	final LinearLayout actionBtnLayout = new LinearLayout(getContext());
	private ImageSwitcher imageSwitcher = new ImageSwitcher(getContext());
	/**
	 * Static, so every ADView in the process shares one service instance; each constructor
	 * overwrites it with AdsService.getInstance.
	 */
	static AdsService adManager = null;
	/**
	 * False when the view must reload on its next return to visibility: cleared when the window
	 * goes GONE, when the embedded browser opens and when the size is rejected; loadAds sets it
	 * back to true.
	 */
	Boolean loadPending = true;
	LinearLayout fullScreenLayout = null;
	/**
	 * Created once and then cleared for each later text or picture ad, because logoLayout, built
	 * only on the first createAdFrame call, keeps holding this same instance as its content.
	 */
	private RelativeLayout adContainer = null;
	private FrameLayout logoLayout = null;

	VideoView videoView = new VideoView(getContext());
	Timestamp showStartTime = null;
	/**
	 * Holds the picture ad's single image; it is emptied and refilled on every picture ad.
	 */
	private ViewFlipper flipper = new AdFlipperView(this, getContext());
	View.OnClickListener clickListener = null;
	/**
	 * Index of the next ad to take from adList; getNextAd increments it after each pick, so the ad
	 * on screen is the one at adIndex - 1.
	 */
	Integer adIndex = 0;
	/**
	 * Number of the current pass through the first getIntNextADCount ads, starting at 1; once it
	 * exceeds the configured loop count, the passed ads are dropped from the list.
	 */
	private Integer showCount = 1;
	/**
	 * Slot shown last; a view report is sent only when the chosen slot differs from it, so
	 * re-showing the same slot reports nothing new.
	 */
	private Integer curShowIndex = -1;
	/**
	 * ID of the ad on screen; the entry animation runs only when the next ad has a different ID.
	 */
	private int currentAdId = -1;

	/**
	 * Static, so once onSizeChanged rejects a size, layout-driven and visibility-driven loading
	 * stops for every instance.
	 */
	private static Boolean sizeInvalid = false;
	/**
	 * Set after the first successful onLayout has stored the size and started loading, so later
	 * layout passes do not reload.
	 */
	private Boolean layoutDone = false;
	/**
	 * Settings text kept by Init; while it is non-null, later Init calls skip parsing.
	 */
	private String adSource = null;
	/**
	 * Template for the house ad, built once from the bundled image; getDefaultAd hands out fresh
	 * copies of it.
	 */
	private static AdvertisementProperties defaultAd = null;

	/**
	 * Used when the view is inflated from XML; the context must be an Activity, or the cast throws
	 * ClassCastException.
	 */
	public ADView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 获取实际的Activity
		this.activity = (Activity) context;
		this.pendingTask = null;
		// Fetches the shared service before anything else that calls adManager runs.
		adManager = AdsService.getInstance(activity);
		imageSwitcher.setId(608131);
		imageSwitcher.setFactory(this);
	}

	public ADView(Context context) {
		super(context);
		activity = (Activity) context;
		// Unlike the XML constructor, failures here are logged instead of thrown.
		try {
			adManager = AdsService.getInstance(activity);
			imageSwitcher.setId(608131);
			imageSwitcher.setFactory(this);
		} catch (Exception e) {
			adManager.logMessage(e.toString());

		}

		this.pendingTask = null;
	}

	/**
	 * Raw list of AdvertisementProperties forming the rotation queue; filled by
	 * AdsService.fillAdList and trimmed by getNextAd after each completed loop.
	 */
	List adList = new ArrayList();

	/**
	 * Reads the app settings from the given stream (only once) and prepares
	 * the empty ad container.
	 */
	public final void Init(InputStream ip) {
		// Reads the stream only when this view has no source yet and the service holds no
		// settings; when settings already exist, adSource stays null, so every later call checks
		// again.
		try {
			if (adSource == null) {
				if (adManager.getAppSettings() == null) {
					if (adManager.getAppSettings() == null) {
						adSource = adManager.readStream(ip);
						adManager.parseAppSettings(adSource);
					}

				}
			}
			resetContainer();
		} catch (Exception e) {
			adManager.logMessage(e.toString());
		}

	}

	/**
	 * Parses the given app settings source (only once) and prepares the empty
	 * ad container.
	 */
	public final void Init(String xmlSource) {
		// Keeps the text even when the service already has settings, so a second call with other
		// text does nothing but reset the container.
		try {
			if (this.adSource == null) {
				this.adSource = xmlSource;
				if (adManager.getAppSettings() == null) {
					adManager.parseAppSettings(adSource);
				}
			}

			resetContainer();
		} catch (Exception e) {
			adManager.logMessage(e.toString());
		}

	}

	/**
	 * Returns early while ads are held, so a reset never wipes a displayed ad. Otherwise it leaves
	 * only the empty strip, given zero height, so nothing shows until an ad is built.
	 */
	private void resetContainer() {
		if(adList.size()>0){
			return;
		}
		this.removeAllViews();
		this.actionBtnLayout.removeAllViews();
		LayoutParams lpRL = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		this.addView(this.actionBtnLayout, lpRL);
	}

	/**
	 * Colours the view black and the strip with the configured colour, then applies one configured
	 * transparency to both backgrounds.
	 */
	private void applyBackground() {

		String bgColorValue = null;
		// Nothing is coloured when no background colour is configured; the transparency step below
		// needs the same condition, since without it getBackground could be missing.
		if (adManager.getAppSettings().getBackgroundColor() != null) {
			this.setBackgroundColor(Color.BLACK);
			bgColorValue = adManager.getAppSettings().getBackgroundColor();
			if (bgColorValue == null || bgColorValue.trim().length() == 0) {
				// An all-blank value falls back to white; a value such as "00FF00" becomes
				// "#00FF00" before parsing.
				bgColorValue = "FFFFFF";
			}
			try {
				this.actionBtnLayout.setBackgroundColor(Color.parseColor("#"
						+ bgColorValue));
			} catch (Exception e) {
				// Any colour Color.parseColor cannot read, such as "GG0000", leaves the strip
				// white.
				this.actionBtnLayout.setBackgroundColor(Color.WHITE);
				if (AdDebugConfig.enabled) {
					ProtocolUtil.doNothing();
				}

			}
		}

		if (adManager.getAppSettings().getBackgroundColor() != null
				&& adManager.getAppSettings().getBackgroundTransparency() != null) {
			// The transparency text is parsed as an integer and used as an alpha from 0 (clear) to
			// 255 (opaque), e.g. "128" for half; non-numeric text throws NumberFormatException,
			// which the calling showAds catches and logs.
			this.getBackground().setAlpha(
					Integer.valueOf(adManager.getAppSettings()
							.getBackgroundTransparency()));
			this.actionBtnLayout.getBackground().setAlpha(
					Integer.valueOf(adManager.getAppSettings()
							.getBackgroundTransparency()));
		}
	}

	/**
	 * Starts or restarts the rotation: immediately after the first layout, otherwise three seconds
	 * later on a fresh Timer.
	 */
	final void loadAds() {
		try {
			if (AdDebugConfig.enabled) {
				adManager.logTimestamped("I'm in Loadads");
			}
			AdvertisementProperties curProperty = this.getCurrentAd();
			// After a pause (loadPending false) with an ad still current, the index steps back one
			// so getNextAd picks that same ad again instead of skipping it.
			if (!this.loadPending && curProperty != null) {
				this.adIndex = this.adIndex - 1;
			}
			// Nothing is started while a timer exists and no reload is pending, which keeps
			// repeated calls from running two rotations.
			if (this.refreshTimer == null || !this.loadPending) {
				if (this.layoutDone) {
					// Runs the task on the calling thread: it fetches ads and posts the display
					// step to this view.
					this.createLoopTask(false).run();
				} else {
					this.resetTimer();
					// Before layout, getViewHeight and the stored size are not ready, so the first
					// run is delayed 3000 ms on a new Timer.
					this.refreshTimer.schedule(this.createLoopTask(false),
							3000l);
				}
			}
			this.loadPending = true;
		} catch (Exception e) {
			StringUtil.PrintExceptionStatck(e);
		}

	}

	/**
	 * Wall-clock start of the current ad's display; -1 until an ad is shown, so recordShowTime
	 * does nothing before then.
	 */
	private long showStartMillis = -1l;

	/**
	 * Takes the next ad and builds its layout by type ("T" text, "P" picture, "M" full image),
	 * runs the entry animation, then notifies the callback and the event hook. Must run on the UI
	 * thread, since it edits views.
	 */
	final void showAds() {
		try {
			actionBtnLayout.clearAnimation();
			AdsService.logTimestamped("show ads before adindex:" + this.adIndex);
			// Advances adIndex; the returned ad is then current for getCurrentAd and onAdClick.
			AdvertisementProperties adProperty = this.getNextAd();
			if (adProperty != null) {

				showStartMillis = System.currentTimeMillis();

				int adID = Integer.valueOf(adProperty.getAdID());

				if (AdDebugConfig.enabled) {
					adManager.logTimestamped("active ia:" + this.lastAdId
							+ " show ad:" + adID);
				}
				// A different ad from the one holding an interactive result clears that result
				// state and hides the action button.
				if (this.lastAdId != adID) {
					this.resetState();
					this.lastAdId = 0;
				}

				if (AdDebugConfig.enabled) {
					adManager.logMessage(adProperty.getAdID());
				}
				// Clicks stay blocked from here until the entry animation finishes; the
				// no-animation branch below re-enables them at once.
				this.clickable = false;
				if (adProperty.getType().equals("T")) {
					AdvertisementDetail adDetail = adProperty.getText();

					// Clearing rather than replacing keeps the instance that logoLayout already
					// contains; the explicit collection request follows the release of the old
					// bitmaps.
					if (adContainer != null) {
						adContainer.removeAllViews();
						System.gc();
					} else {

						adContainer = new RelativeLayout(getContext());
						android.widget.FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);
						adContainer.setLayoutParams(lp);
					}

					LinearLayout imageTextLayout = new LinearLayout(
							this.getContext());
					// Sizes the icon to 32 dp, or to 2/3 of the view height when the view is that
					// short, and centres it vertically. Example: height 100 px with 32 dp = 64 px
					// gives a 64 px icon and margin (100 - 64) / 2 = 18.
					int viewHeight = getViewHeight();
					int logoSize = AdTask.dpToPx(activity, 32);
					if (viewHeight <= logoSize) {
						logoSize = viewHeight * 2 / 3;
					}
					int topMargin = (viewHeight - logoSize) / 2;
					LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(
							logoSize, logoSize);
					lpImage.leftMargin = AdTask.dpToPx(activity, 7);

					// Weight 1 lets the text take all width the icon leaves, minus the 10 dp and
					// 20 dp margins.
					LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
					lpText.leftMargin = AdTask.dpToPx(activity, 10);
					lpText.rightMargin = AdTask.dpToPx(activity, 20);
					TextView tvText = new TextView(getContext());

					// The first image in the list, when present, is decoded as the icon; text ads
					// without images show text alone.
					if (adProperty.getImageList() != null
							&& adProperty.getImageList().size() > 0) {
						byte[] buffer = (byte[]) adProperty.getImageList().get(0);

						Bitmap bitmap = BitmapFactory.decodeByteArray(buffer,
								0, buffer.length);
						ImageView iv = new ImageView(this.getContext());
						iv.setImageBitmap(bitmap);
						iv.setLayoutParams(lpImage);
						imageTextLayout.addView(iv);
					}

					tvText.setText(adDetail.getText());

					String textColorValue = adManager.getAppSettings()
							.getTextColor();

					if (textColorValue == null
							|| textColorValue.trim().length() == 0) {
						// A blank colour falls back to black text; "CC0033" becomes "#CC0033".
						textColorValue = "000000";
					}
					try {
						tvText.setTextColor(Color.parseColor("#"
								+ textColorValue));
					} catch (Exception e) {
						tvText.setTextColor(Color.BLACK);
						if (AdDebugConfig.enabled) {
							ProtocolUtil.doNothing();
						}
					}

					tvText.setLayoutParams(lpText);

					imageTextLayout.addView(tvText);
					LayoutParams contentContainerLayout = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					// The whole icon-and-text row is pushed down by the same margin that centres
					// the icon.
					contentContainerLayout.topMargin = topMargin;
					adContainer.addView(imageTextLayout, contentContainerLayout);
					// Wraps the content in the frame, logo and action strip; on later calls only
					// the button label changes, since the frame is built once.
					this.createAdFrame(adContainer, adProperty);

					AdsService.logMessage("ad text end");
					applyBackground();
					this.forceLayout();

				} else if (adProperty.getType().equals("P")) {
					// The flipper is emptied and later re-added to the cleared container, since a
					// view can have only one parent.
					flipper.removeAllViews();

					MyApiAdapter.SetFlipperAutoStart(flipper, true);
					if (adContainer != null) {
						adContainer.removeAllViews();
						System.gc();
					} else {

						adContainer = new RelativeLayout(getContext());
						android.widget.FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);
						adContainer.setLayoutParams(lp);
					}
					if (adProperty != null
							&& adProperty.getImageList() != null
							&& adProperty.getImageList().size() > 0) {
						byte[] buffer = (byte[]) adProperty.getImageList().get(0);
						Drawable drawable = AdsService.decodeDrawable(buffer);

						ImageView iv = new ImageView(this.getContext());
						iv.setImageDrawable(drawable);
						// Maps the fitting strategy to a scale type: "width" and "stretch" fill
						// both axes (FIT_XY), "height" keeps the aspect ratio (FIT_CENTER), and
						// "size" only shrinks (CENTER_INSIDE). A blank value also gives
						// CENTER_INSIDE; any other value keeps the ImageView's own default.
						String fittingStrategy = adManager.getAppSettings()
								.getFittingStrategy();

						LayoutParams lp = new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);
						if (fittingStrategy != null
								&& fittingStrategy.length() > 0) {

							adManager.logMessage(fittingStrategy);
							if (fittingStrategy.equals("width")) {
								iv.setScaleType(ImageView.ScaleType.FIT_XY);
							} else if (fittingStrategy.equals("height")) {
								iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
							} else if (fittingStrategy.equals("size")) {
								iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							} else if (fittingStrategy.equals("stretch")) {
								iv.setScaleType(ImageView.ScaleType.FIT_XY);
							}
						} else {
							iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						}
						iv.setLayoutParams(lp);

						flipper.addView(iv);
					}
					LayoutParams lpContainerLayout = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					flipper.setLayoutParams(lpContainerLayout);
					adContainer.addView(flipper);

					this.createAdFrame(adContainer, adProperty);
					applyBackground();
					this.forceLayout();

				} else if (adProperty.getType().equals("M")) {
					// The full-image ad drops the strip's contents and adds its own layout, one
					// view height tall, straight to this view, with the image as the background.
					actionBtnLayout.removeAllViews();
					fullScreenLayout = new LinearLayout(activity);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, this.getViewHeight());
					fullScreenLayout.setLayoutParams(lp);
					ImageView iv = new ImageView(activity);
					LayoutParams lpImage = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					iv.setLayoutParams(lpImage);
					fullScreenLayout.addView(iv);

					// Assumes an image list with at least one entry; a missing list throws and is
					// logged by the catch below.
					byte[] buffer = (byte[]) adProperty.getImageList().get(0);
					Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0,
							buffer.length);

					BitmapDrawable drawable = new BitmapDrawable(bitmap);
					iv.setBackgroundDrawable(drawable);
					fullScreenLayout.setOnClickListener(this.getClickListener());
					this.addView(fullScreenLayout);
					applyBackground();
				} else {
					// An unknown type removes the ad just taken (adIndex was already advanced, so
					// it sits at adIndex - 1) and re-enables clicks.
					this.clickable = true;
					this.adList.remove(adIndex - 1);
					this.resetContainer();
					return;
				}
				// A new ad ID swings the content in from -90 degrees around its top-left corner
				// over 500 ms; the same ad reappearing skips the animation.
				if (adContainer != null && this.currentAdId != adID) {
					RotateAnimation anim1 = new RotateAnimation(-90f, 0.0f);
					anim1.setDuration(500);
					anim1.setAnimationListener(new ShowAnimationListener(this));

					adContainer.startAnimation(anim1);
				} else {
					this.clickable = true;
				}
				this.currentAdId = adID;

				this.setVisibility(View.VISIBLE);
				this.showStartTime = new Timestamp(System.currentTimeMillis());
				if (AdsService.getCallback() != null) {
					AdsService.getCallback().didReceiveAd();
				}
				// The house ad still reaches the callback above but raises no "received" event.
				if (!isDefaultAd(adProperty)) {
					onAdEvent("received");
				}
			} else {
				// No ad at all: the view collapses, and failure is reported only once the service
				// can request no more ads.
				this.resetContainer();
				if (!adManager.canRequestAd()) {
					onAdEvent("failed");
					if (AdsService.getCallback() != null) {
						AdsService.getCallback().didFailReceiveAd();
					}
				}

			}
		} catch (Exception e) {
			ProtocolUtil.logException(e);
		}

	}

	/**
	 * Chooses the ad to show next, rotating through the first getIntNextADCount entries. After the
	 * configured number of passes it drops the passed ads and starts over, falls back to the house
	 * ad when the list runs dry, and sends a view report. Leaves adIndex one past the chosen slot.
	 */
	private AdvertisementProperties getNextAd() {
		// Frame 1 of a fresh stack trace is the method that called this one; its class name is
		// checked below.
		StackTraceElement callStack = new Exception().getStackTrace()[1];
		String callTag = "TestNewLoop";
		if (AdDebugConfig.enabled) {
			adManager.logTagged(callTag, "in getAdsAndRemove");

		}
		// only this view may take ads from the list
		if (callStack.getClassName().indexOf(ADView.class.getName()) < 0) {
			adManager.handleFatalError();
			return null;
		}
		AdvertisementProperties adProperty = null;
		try {
			// Keeps the index from before the clamp below; it decides how many ads are dropped at
			// the end of a loop.
			int currentAdIndex = adIndex;
			if (adIndex < 0) {
				this.adIndex = 0;
			}
			if (adList.size() > 0) {
				// Example with getIntNextADCount 3 and five ads held: indexes 0, 1 and 2 are taken
				// in turn; at 3 the index wraps to 0 and showCount rises, so ads 3 and 4 wait
				// until the first three are dropped.
				if (adIndex < adList.size()
						&& adIndex < adManager.getAppSettings()
								.getIntNextADCount()) {
					adProperty = (AdvertisementProperties) adList
							.get(this.adIndex);
				} else {
					adIndex = 0;
					adProperty = (AdvertisementProperties) adList.get(0);
					showCount++;
				}

			}
			// Example with a loop count of 1: the wrap raises showCount to 2, so the loop is over;
			// with currentAdIndex 3 and getIntNextADCount 3, delCount = min(4, 3) = 3 and the
			// first three ads are removed.
			if (showCount > Integer
					.valueOf(adManager.getAppSettings().getLoopTimes())) {
				int delCount = 0;
				if (currentAdIndex + 1 <= adManager.getAppSettings()
						.getIntNextADCount()) {
					delCount = currentAdIndex + 1;
				} else {
					delCount = adManager.getAppSettings().getIntNextADCount();
				}
				adManager.logMessage("del count:" + delCount + " props size:"
						+ adList.size());
				// Locks the list because AdLoopTask fills it from the Timer thread.
				synchronized (adList) {
					for (int i = 0; i < delCount; i++) {
						if (adList.size() > 0) {
							adManager.logMessage("del"
									+ ((AdvertisementProperties) adList.get(0))
											.getAdID() + "rcount:" + delCount
									+ "index" + currentAdIndex);
							adManager
									.logTagged(
											callTag,
											"del ad id:"
													+ ((AdvertisementProperties) adList
															.get(0))
															.getAdID());
							adList.remove(0);
						}

					}
				}

				showCount = 1;
				adIndex = 0;

				// An emptied list is refilled at once, so the next batch can start without waiting
				// for the timer.
				if (this.adList.size() <= 0) {
					this.fetchAds();
				}

				if (adList.size() > 0) {
					adProperty = (AdvertisementProperties) adList.get(0);
				} else {
					adProperty = null;
				}

			}
			// Only a view with a positive layout height gets the house ad when nothing else is
			// left, and it starts a fresh loop.
			if (adProperty == null && this.adList.size() == 0
					&& this.getLayoutParams().height > 0) {
				this.adList.add(ADView.getDefaultAd());
				adProperty = (AdvertisementProperties) adList.get(0);
				this.showCount = 1;
				adIndex = 0;
			}
			if (adProperty != null) {
				// "Y" or any value other than "N" marks the ad as offline, so the view is only
				// recorded locally; a null flag or "N" takes the server-report path.
				if (adProperty.getIsOffline() != null
						&& !adProperty.getIsOffline().equals("N")) {
					AdsService.recordAdView(adProperty);
				} else {
					Timestamp dtCurrent = new Timestamp(
							System.currentTimeMillis());

					long lShowTime = adManager.getTimeDiff(this.showStartTime,
							dtCurrent);

					adManager.logMessage("CurShowIndex:"
							+ curShowIndex.toString() + " AdIndex:"
							+ adIndex.toString());

					// Reports a view only when a new slot comes up and its remaining show time is
					// at least the refresh rate, that is, when it has not already been partly
					// shown; the house ad is never reported.
					if (curShowIndex != adIndex
							&& adProperty.getRemainShowTime() >= adManager
									.getRefreshRate()) {

						resetState();
						if (!isDefaultAd(adProperty)) {
							ADView.adManager.sendUserResponse(
									adProperty.getAdID(), "view",
									String.valueOf(lShowTime),
									adProperty.getRunningCount());
							onAdEvent("view");
						}

					}

				}

				// The chosen slot becomes current, and adIndex moves past it; getCurrentAd relies
				// on this offset of one.
				this.curShowIndex = adIndex;
				adIndex++;
			}
			adManager.logMessage("adIndex=" + adIndex + " size=" + adList.size()
					+ " loopsize="
					+ adManager.getAppSettings().getIntNextADCount()
					+ " show=" + showCount + " appCount="
					+ adManager.getAppSettings().getLoopTimes() + " id="
					+ (adProperty == null ? "" : adProperty.getAdID()));
		} catch (Exception e) {
			StringUtil.PrintExceptionStatck(e);
		}

		return adProperty;
	}

	/**
	 * Builds the template once from default_ad.png next to this class, then returns a new copy
	 * each call so callers can change the counters without touching the template; returns null
	 * when the image cannot be read.
	 */
	private static AdvertisementProperties getDefaultAd() {
		if (defaultAd == null) {
			List defaultListArray = new ArrayList();
			InputStream default_ip = ADView.class
					.getResourceAsStream("default_ad.png");
			byte[] adImageBuffer = AdTask.readStream(default_ip);
			if (adImageBuffer == null) {
				return null;
			}

			defaultListArray.add(adImageBuffer);
			defaultAd = new AdvertisementProperties();
			defaultAd.setImageList(defaultListArray);
			defaultAd.setType("P");
			defaultAd.setAdID("-99");
			// "N" makes the house ad follow the online path in getNextAd, where isDefaultAd then
			// suppresses the report.
			defaultAd.setIsOffline("N");

		}
		AdvertisementProperties adProperty = new AdvertisementProperties();
		adProperty.setAdID(defaultAd.getAdID());
		adProperty.setImageList(defaultAd.getImageList());
		adProperty.setType(defaultAd.getType());
		adProperty.setIsOffline(defaultAd.getIsOffline());

		// Every copy carries a click-to-call action (type "6") to the fixed number.
		AdvertisementAction action = new AdvertisementAction();
		ClickToCall ctc = new ClickToCall();
		ctc.setPhoneNumber("4000000000");
		action.setActionType("6");
		action.setClickToCall(ctc);
		adProperty.setAction(action);
		adProperty.setRunningCount(0);
		// A full refresh interval of show time makes scheduleRefresh keep the house ad up for one
		// whole interval.
		adProperty.setRemainShowTime(ADView.adManager.getRefreshRate());
		return adProperty;
	}

	/**
	 * Drives the rotation; a java.util.Timer cannot be scheduled again once cancelled, so
	 * resetTimer always replaces it with a new one.
	 */
	private Timer refreshTimer = null;

	/**
	 * False while an entry animation runs; onAdClick ignores taps then.
	 */
	private boolean clickable = true;

	/**
	 * Badge width is 40/96 of the view height; at 96 px that is 40, at 100 px it is 41.
	 */
	private int logoWidth() {
		return 40 * getViewHeight() / 96;
	}

	/**
	 * Badge height is 58/96 of the view height; at 96 px that is 58, at 100 px it is 60.
	 */
	private int logoHeight() {
		return 58 * getViewHeight() / 96;
	}

	/**
	 * Loads the badge image once; both createAdFrame and the restore code read bLogoImage.
	 */
	private void createLogoImage() {
		if (this.bLogoImage == null) {
			this.bLogoImage = new ImageView(this.getContext());
			this.bLogoImage.setImageDrawable(this.loadDrawable("b_logo.png"));
		}
	}

	/**
	 * Width of the logo panel left visible at the right edge; also used as the close button's
	 * right margin, so the button clears the visible strip.
	 */
	int logoRightOffset = 0;
	private RelativeLayout wqLogoLayout = null;
	ImageView bLogoImage = null;
	ImageView arrowLeftImage = new ImageView(getContext());
	ImageView arrowRightImage = new ImageView(getContext());

	/**
	 * Wraps the ad content in a frame built once and returns that frame. Edge images are drawn
	 * over the content, a slide-out logo panel sits at the right, a small badge at the bottom
	 * right and a result layer on top. Fills or relabels the action strip, draws the result
	 * overlay for the interactive state and replays the logo animation at intervals.
	 */
	private View createAdFrame(View adView, AdvertisementProperties adProps) {
		int apifill = LayoutParams.MATCH_PARENT;
		int topleft_Width = 6;
		int topleft_Height = 6;
		int bottom_Height = 6;
		int leftside_width = 6;
		// The frame and its children are built only on the first call; later calls reuse them, so
		// only the content inside adContainer changes between ads.
		if (logoLayout == null) {
			logoLayout = new FrameLayout(getContext());
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			logoLayout.setLayoutParams(lp);
			logoLayout.addView(adView);

			// Edge layer: four 6 px corners, full-width top and bottom strips, and left and right
			// sides split into an upper and a lower half.
			RelativeLayout edges = new RelativeLayout(getContext());
			edges.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			RelativeLayout.LayoutParams edgesParams;

			edgesParams = new RelativeLayout.LayoutParams(topleft_Width,
					topleft_Height);
			edgesParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			edgesParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			ImageView topLeftImg = new ImageView(getContext());
			topLeftImg.setImageDrawable(this.loadDrawable("top_left.png"));
			topLeftImg.setLayoutParams(edgesParams);

			edgesParams = new RelativeLayout.LayoutParams(topleft_Width,
					topleft_Height);
			edgesParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			edgesParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ImageView leftBottomImg = new ImageView(getContext());
			leftBottomImg.setImageDrawable(this.loadDrawable("left_bottom.png"));
			leftBottomImg.setLayoutParams(edgesParams);

			edgesParams = new RelativeLayout.LayoutParams(topleft_Width,
					topleft_Height);
			edgesParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			edgesParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			ImageView topRightImg = new ImageView(getContext());
			topRightImg.setImageDrawable(this.loadDrawable("top_right.png"));
			topRightImg.setLayoutParams(edgesParams);

			edgesParams = new RelativeLayout.LayoutParams(topleft_Width,
					topleft_Height);
			edgesParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			edgesParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ImageView rightBottomImg = new ImageView(getContext());
			rightBottomImg.setImageDrawable(this.loadDrawable("right_bottom.png"));
			rightBottomImg.setLayoutParams(edgesParams);

			edges.addView(topLeftImg);
			edges.addView(leftBottomImg);
			edges.addView(rightBottomImg);
			edges.addView(topRightImg);

			ImageView topImg = new ImageView(getContext());
			edgesParams = new RelativeLayout.LayoutParams(apifill, topleft_Height);
			edgesParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			topImg.setImageDrawable(this.loadDrawable("top.png"));
			topImg.setLayoutParams(edgesParams);
			topImg.setScaleType(ImageView.ScaleType.FIT_XY);

			ImageView bottomImg = new ImageView(getContext());
			edgesParams = new RelativeLayout.LayoutParams(apifill,bottom_Height);
			edgesParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomImg.setImageDrawable(this.loadDrawable("bottom.png"));
			bottomImg.setLayoutParams(edgesParams);
			bottomImg.setScaleType(ImageView.ScaleType.FIT_XY);
			edges.addView(topImg);
			edges.addView(bottomImg);

			int edgeViewHeight = this.getViewHeight();
			// The lower half gets height minus half, so the two halves always add up to the full
			// height: 101 px splits into 50 and 51.
			int bordergradientHeight = edgeViewHeight / 2;

			ImageView leftUpImg = new ImageView(getContext());
			edgesParams = new RelativeLayout.LayoutParams(leftside_width,bordergradientHeight);
			edgesParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			edgesParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			leftUpImg.setImageDrawable(this.loadDrawable("left_up.png"));
			leftUpImg.setLayoutParams(edgesParams);
			leftUpImg.setScaleType(ImageView.ScaleType.FIT_XY);

			ImageView leftDownImg = new ImageView(getContext());
			edgesParams = new RelativeLayout.LayoutParams(leftside_width,edgeViewHeight - bordergradientHeight);
			edgesParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			edgesParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			leftDownImg.setImageDrawable(this.loadDrawable("left_down.png"));
			leftDownImg.setLayoutParams(edgesParams);
			leftDownImg.setScaleType(ImageView.ScaleType.FIT_XY);

			ImageView rightUpImg = new ImageView(getContext());
			edgesParams = new RelativeLayout.LayoutParams(leftside_width,bordergradientHeight);
			edgesParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			edgesParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rightUpImg.setImageDrawable(this.loadDrawable("right_up.png"));
			rightUpImg.setLayoutParams(edgesParams);
			rightUpImg.setScaleType(ImageView.ScaleType.FIT_XY);

			ImageView rightDownImg = new ImageView(getContext());
			edgesParams = new RelativeLayout.LayoutParams(leftside_width,edgeViewHeight - bordergradientHeight);
			edgesParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			edgesParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rightDownImg.setImageDrawable(this.loadDrawable("right_down.png"));
			rightDownImg.setLayoutParams(edgesParams);
			rightDownImg.setScaleType(ImageView.ScaleType.FIT_XY);

			edges.addView(leftDownImg);
			edges.addView(leftUpImg);
			edges.addView(rightDownImg);
			edges.addView(rightUpImg);
			logoLayout.addView(edges);

			// Panel metrics from the view height: the call button is half the height, the logo
			// starts a fifth down and is the height minus 1.5 top margins. At 50 px: call 25, top
			// 10, logo 50 - 15 = 35.
			final int viewHeight = this.getViewHeight();
			int callSize = viewHeight / 2;
			int logoTop = viewHeight / 5;
			int logoImageHeight = viewHeight - logoTop * 3 / 2;

			// The panel is created once per view and survives rebuilds of the frame.
			if (this.wqLogoLayout == null) {
				this.wqLogoLayout = new RelativeLayout(getContext());

				createLogoImage();
				ImageView imgBack = new ImageView(getContext());
				// The background image is scaled to the view height and one pixel added. Example:
				// a 300x100 image at height 50 gives 300 * 50 / 100 + 1 = 151 wide, a logo inset
				// of 22 (15 % of 151 rounded down) and a visible strip of 151 * 15 / 150 = 15.
				BitmapDrawable backDrawable = this
						.loadDrawable("logo_back.png");
				int backHeight = backDrawable.getBitmap().getHeight();
				int backWidth = backDrawable.getBitmap().getWidth() * viewHeight
						/ backHeight + 1;

				int wqLogo_left = (int) (((float) backWidth) * 0.15);
				this.logoRightOffset = backWidth * 15 / 150;
				AdsService.logTagged("WQHW","width:"+backDrawable.getBitmap().getWidth()+" height:"+backDrawable.getBitmap().getHeight()+" back width:"+backWidth+"peddingleft:"+wqLogo_left);
				imgBack.setImageDrawable(backDrawable);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(backWidth,LayoutParams.MATCH_PARENT);
				imgBack.setScaleType(ImageView.ScaleType.FIT_XY);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				this.wqLogoLayout.addView(imgBack, params);

				BitmapDrawable arrowToLeftDrawable = this
						.loadDrawable("arrow_to_left.png");
				// The arrows are scaled by the same ratio as the background, so they keep their
				// proportion against it.
				int actualWidth = arrowToLeftDrawable.getBitmap().getWidth()
						* viewHeight / backHeight;
				int actualHeight = arrowToLeftDrawable.getBitmap().getHeight()
						* viewHeight / backHeight;
				// Places the arrow just left of the visible strip's edge: a 15 px strip and a 10
				// px arrow give a margin of 4.
				int leftMargin = this.logoRightOffset - actualWidth - 1;
				arrowLeftImage.setImageDrawable(arrowToLeftDrawable);
				arrowLeftImage.setScaleType(ImageView.ScaleType.FIT_XY);
				params = new RelativeLayout.LayoutParams(actualWidth,actualHeight);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.leftMargin = leftMargin;
				this.wqLogoLayout.addView(arrowLeftImage, params);

				BitmapDrawable arrowToRightDrawable = this
						.loadDrawable("arrow_to_right.png");
				arrowRightImage.setImageDrawable(arrowToRightDrawable);
				arrowRightImage.setScaleType(ImageView.ScaleType.FIT_XY);
				params = new RelativeLayout.LayoutParams(actualWidth,actualHeight);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.leftMargin = leftMargin;
				this.wqLogoLayout.addView(arrowRightImage, params);
				// Both arrows share one position; only their alpha tells which shows (0 hidden,
				// 255 opaque). The left one shows at rest, and onLogoPressed swaps them.
				this.arrowRightImage.setAlpha(0);

				ImageView wqLogoImage = new ImageView(getContext());
				wqLogoImage.setImageDrawable(this.loadDrawable("wq_logo.png"));
				wqLogoImage.setScaleType(ImageView.ScaleType.FIT_START);

				params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, logoImageHeight);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.topMargin = logoTop;
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.leftMargin = wqLogo_left;
				this.wqLogoLayout.addView(wqLogoImage, params);

				// The call button sits after the logo, whose drawn width is taken as 155/66 of its
				// height, plus 8 % of the panel width. Example: 22 + 35 * 155 / 66 + 151 * 0.08 =
				// 22 + 82 + 12.08, so 116.
				int dialLeft = (int) (wqLogo_left + logoImageHeight * 155 / 66
						+ (float) backWidth * 0.08);
				ImageView imgDial = new ImageView(getContext());
				imgDial.setImageDrawable(this.loadDrawable("call_btn.png"));
				imgDial.setOnClickListener(new AdCallClickListener(this));

				params = new RelativeLayout.LayoutParams(callSize, callSize);
				imgDial.setId(9111);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.leftMargin = dialLeft;
				params.topMargin = logoTop;
				this.wqLogoLayout.addView(imgDial, params);

				FrameLayout.LayoutParams wqLogoParams = new FrameLayout.LayoutParams(
						backWidth, LayoutParams.MATCH_PARENT);
				wqLogoLayout.setGravity(Gravity.RIGHT);
				wqLogoParams.gravity = Gravity.RIGHT;

				// only the left part of the logo stays visible
				wqLogoParams.rightMargin = 0 - backWidth + this.logoRightOffset;
				wqLogoLayout.setLayoutParams(wqLogoParams);

				// Dragging is handled by AdSwipeTouchListener, which is given the full panel width
				// as its travel.
				wqLogoLayout.setOnTouchListener(new AdSwipeTouchListener(
						this, backWidth));
			}
			AdDebugConfig.log("WQHW","wqlogo left in create logo view:"+wqLogoLayout.getLeft()+" r:"+wqLogoLayout.getRight());

			// Each new frame restores the arrows and badge and clears the tap and hidden flags.
			this.resetImageAlpha();
			this.resetAnimationState();
			AdDebugConfig.log("WQHW","wqlogo left in create logo view:"+wqLogoLayout.getLeft()+" r:"+wqLogoLayout.getRight());
			logoLayout.addView(this.wqLogoLayout);

			this.createLogoImage();
			int bLogoHeight = this.logoHeight();
			int bLogoWidth = this.logoWidth();
			// The badge is drawn at half its computed size with margins taken from that width.
			// Example at 96 px: 40x58 becomes 20x29, right margin 20 * 3 / 10 = 6, bottom margin
			// 20 / 5 = 4.
			bLogoWidth = (int) (bLogoWidth * 0.5f);
			bLogoHeight = (int) (bLogoHeight * 0.5f);
			FrameLayout.LayoutParams lpb = new FrameLayout.LayoutParams(bLogoWidth,
					bLogoHeight);
			lpb.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lpb.rightMargin = bLogoWidth * 3 / 10;
			lpb.bottomMargin = bLogoWidth / 5;
			this.bLogoImage.setLayoutParams(lpb);
			logoLayout.addView(bLogoImage);

			// processLayout is added last so the interactive result overlay lies over everything
			// else in the frame.
			logoLayout.addView(this.processLayout);
		}
		// An empty strip, after a reset or a visibility change, is refilled with the button and
		// frame; otherwise only the label changes.
		if (this.actionBtnLayout.getChildCount() == 0) {

			this.createActionButton(adManager.getActionLabel(adProps));
			this.actionBtnLayout.addView(actionButton);

			this.actionBtnLayout.addView(this.logoLayout);

			this.actionBtnLayout.setOnClickListener(this.getClickListener());
			LayoutParams actionBtnParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					this.getViewHeight());
			actionBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// the action button starts hidden left of the view
			actionBtnParams.leftMargin = -BTN_WIDTH;
			this.actionBtnLayout.setLayoutParams(actionBtnParams);
		} else {
			this.actionText.setText(adManager.getActionLabel(adProps));
		}

		adManager.logMessage("IA Status :" + this.interactiveState.name());
		this.processLayout.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.processLayout.removeAllViews();
		// The result overlay appears only while a result is being sent or after it succeeded or
		// failed; the normal and confirming states leave the layer empty.
		if (this.interactiveState != AdViewState.AdView_Normal
				&& this.interactiveState != AdViewState.AdView_ConfirmingAction
				&& this.interactiveState != AdViewState.AdView_HasConfirmAction) {
			ImageView processBar = new ImageView(getContext());
			processBar.setImageDrawable(loadDrawable("processbar.png"));
			processBar.setScaleType(ScaleType.FIT_XY);
			this.processLayout.addView(processBar, new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			RelativeLayout rlProcess = new RelativeLayout(getContext());
			Button closeBtn = new Button(getContext());

			// The close or retry button measures a fixed 47x30 pixels, not scaled by density.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(47, 30);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.rightMargin = logoRightOffset;
			int closeBtnID = 9990;
			closeBtn.setId(closeBtnID);
			rlProcess.addView(closeBtn, params);

			ImageView imgReuslt = new ImageView(getContext());

			LayoutParams lpResult = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, 25);
			imgReuslt.setScaleType(ScaleType.FIT_END);

			lpResult.addRule(RelativeLayout.CENTER_VERTICAL);
			lpResult.addRule(RelativeLayout.LEFT_OF, closeBtnID);

			rlProcess.addView(imgReuslt, lpResult);
			this.processLayout.addView(rlProcess, new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			Animation anim;
			// While sending, the bar slides in from the left over 6000 ms and the result row stays
			// hidden; ResultAnimationListener is handed the view for when the slide ends.
			if (this.interactiveState == AdViewState.AdView_SendingIAResult) {
				anim = new TranslateAnimation(0 - this.getWidth(), 0, 0, 0);
				anim.setDuration(6000l);
				anim.setAnimationListener(new ResultAnimationListener(this));
				processBar.startAnimation(anim);
				rlProcess.setVisibility(View.GONE);
			} else if (this.interactiveState == AdViewState.AdView_SendIAResult_Success) {
				imgReuslt
						.setImageDrawable(loadDrawable("operaction_success.png"));
				closeBtn.setBackgroundDrawable(loadDrawable("click_s.png"));
				closeBtn.setOnClickListener(new AdActionClickListener(this));
				imgReuslt.setOnClickListener(new AdDismissClickListener(this));
			} else if (this.interactiveState == AdViewState.AdView_SendIAResult_Fail) {
				imgReuslt.setImageDrawable(loadDrawable("operaction_fail.png"));
				closeBtn.setBackgroundDrawable(loadDrawable("retry_s.png"));
				closeBtn.setOnClickListener(new AdRetryClickListener(this));
				imgReuslt.setOnClickListener(new AdHideClickListener(this));
			}
			this.processLayout.setVisibility(View.VISIBLE);
		}
		// After removeAllViews, as in onSizeChanged, the strip is added back as the only child.
		if (this.getChildCount() == 0) {
			addView(this.actionBtnLayout);
		}
		// the logo animation is replayed every fifth time
		if (animCount == 5) {
			needAnimate = true;
			animCount = 0;
		}
		if (needAnimate && this.wqLogoLayout != null
				&& this.bLogoImage != null) {

			AnimationSet logoAnimSet = new AnimationSet(false);
			int h = logoHeight();
			int w = logoWidth();
			int w1 = (int) (w * 0.5f);
			int h1 = (int) (h * 0.5f);
			// Offsets for the badge's fly-in. Example at 96 px: h 58, w 40, halves 20 and 29, so
			// rightdis = 29 + 40 - 20 - 6 = 43 and bottomdis = 19 + 58 - 29 - 5 = 43.
			int rightdis = h / 2 + w - w1 - w1 * 3 / 10;
			int bottomdis = h / 3 + h - h1 - h1 / 5;
			AdDebugConfig.log("WQHW","toX: "+rightdis+" toY:"+bottomdis);

			// For 800 ms the badge grows from zero about its top-left while shifted up-left by
			// half the offset; then over 500 ms it shrinks from double size and moves half the
			// offset back.
			TranslateAnimation anim = new TranslateAnimation(-rightdis / 2, -rightdis / 2, -bottomdis / 2,-bottomdis / 2);
			anim.setDuration(800);
			logoAnimSet.addAnimation(anim);
			ScaleAnimation anim2 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			anim2.setDuration(800);
			logoAnimSet.addAnimation(anim2);
			ScaleAnimation anim3 = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			anim3.setStartOffset(800);
			anim3.setDuration(500);
			logoAnimSet.addAnimation(anim3);

			TranslateAnimation anim4 = new TranslateAnimation(0.0f,rightdis / 2, 0.0f, bottomdis / 2);
			anim4.setStartOffset(800);
			anim4.setDuration(500);
			logoAnimSet.addAnimation(anim4);

			bLogoImage.startAnimation(logoAnimSet);

			// The logo panel slides in from 100 px right, starting when the badge animation ends
			// at 1300 ms.
			TranslateAnimation logoLayoutAnim = new TranslateAnimation(100.0f, 0.0f, 0.0f,
					0.0f);
			logoLayoutAnim.setStartOffset(1300);
			logoLayoutAnim.setDuration(500);

			wqLogoLayout.startAnimation(logoLayoutAnim);

			needAnimate = false;
		}
		// Counted on every call, whether or not this one animated.
		animCount++;
		return logoLayout;

	}

	/**
	 * Sends a "click" report with the time since the ad appeared and raises the event; the house
	 * ad is skipped.
	 */
	private void reportClick(AdvertisementProperties properties) {

		Timestamp dtCurrent = new Timestamp(System.currentTimeMillis());
		long ConsumeTime = adManager.getTimeDiff(this.showStartTime, dtCurrent);
		if (!isDefaultAd(properties)) {
			ADView.adManager.sendUserResponse(properties.getAdID(), "click",
					String.valueOf(ConsumeTime), properties.getRunningCount());
			onAdEvent("click");
		}
	}

	/**
	 * Width in raw pixels of the action button, and the distance the strip is shifted to hide or
	 * show it.
	 */
	final private static int BTN_WIDTH = 107;

	private RelativeLayout actionButton = null;
	private RelativeLayout actionButtonInner = null;
	private TextView actionText = new TextView(getContext());

	/**
	 * Creates the action button on first use and rebuilds its content on each call: a background,
	 * and a centred 80 px white label over its own image.
	 */
	private void createActionButton(String txt) {
		if (this.actionButton != null) {
			this.actionButton.removeAllViews();

		} else {
			this.actionButton = new RelativeLayout(getContext());
			// The listener is attached only when the button is created, so rebuilding does not
			// stack listeners.
			this.actionButton.setOnClickListener(new ActionButtonClickListener(
					this));
		}

		this.actionButton.setBackgroundDrawable(loadDrawable("actionbtnback.png"));

		if (actionButtonInner == null) {
			this.actionButtonInner = new RelativeLayout(getContext());
		} else {
			this.actionButtonInner.removeAllViews();
		}
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		this.actionButtonInner.setLayoutParams(params);

		this.actionText.setBackgroundDrawable(loadDrawable("clickbtn.png"));

		this.actionText.setTextColor(Color.WHITE);

		actionText.setText(txt);
		actionText.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams lpText = new RelativeLayout.LayoutParams(80,
				LayoutParams.WRAP_CONTENT);
		actionText.setLayoutParams(lpText);

		actionButtonInner.addView(actionText);

		actionButton.addView(actionButtonInner);

		LinearLayout.LayoutParams lpBtnLayout = new LinearLayout.LayoutParams(
				BTN_WIDTH, LayoutParams.MATCH_PARENT);
		actionButton.setLayoutParams(lpBtnLayout);

	}

	/**
	 * Two-tap confirmation. The first call slides the action button in and enters the confirming
	 * state; a second call while confirming slides it back out and returns to normal. Returns true
	 * only when the state is already HasConfirmAction, which this method never sets itself.
	 */
	final boolean confirmAction() {
		AdDebugConfig.log("WQHW","status:"+this.interactiveState+" thread name:"+Thread.currentThread().getName());
		if (this.interactiveState == AdViewState.AdView_HasConfirmAction) {
			return true;
		}
		Animation anim;
		if (this.interactiveState == AdViewState.AdView_ConfirmingAction) {
			this.interactiveState = AdViewState.AdView_Normal;
			// Hiding moves the strip left at once, and the animation starts 107 px to the right of
			// there, so the button appears to slide out instead of jumping.
			anim = new TranslateAnimation(BTN_WIDTH, 0, 0, 0);
			anim.setDuration(200);
			anim.setStartOffset(20);
			this.hideActionButton();
			actionBtnLayout.clearAnimation();
			actionBtnLayout.startAnimation(anim);
			AdDebugConfig.log("WQHW","btn is going back:"+this.actionBtnLayout.getWidth()+" left:"+this.actionBtnLayout.getLeft()+" view width"+this.getWidth());
			return false;
		}

		AdDebugConfig.log("WQHW","layout width in has confirm going to show btn:"+this.actionBtnLayout.getWidth()+" left:"+this.actionBtnLayout.getLeft()+" view width"+this.getWidth());
		// Puts the strip at x = 0 directly, bypassing the layout params, so the button is visible
		// until the next layout pass restores the -BTN_WIDTH margin.
		actionBtnLayout.layout(0, actionBtnLayout.getTop(),actionBtnLayout.getWidth(), actionBtnLayout.getTop() + actionBtnLayout.getHeight());
		AdDebugConfig.log("WQHW","layout width in has confirm after layout:"+this.actionBtnLayout.getWidth()+" left:"+this.actionBtnLayout.getLeft()+" right"+actionBtnLayout.getRight());
		anim = new TranslateAnimation(-BTN_WIDTH, 0, 0, 0);
		anim.setDuration(200);
		anim.setStartOffset(20);
		actionBtnLayout.startAnimation(anim);
		AdDebugConfig.log("mActionBtnLayout W:"+this.actionBtnLayout.getWidth());
		this.interactiveState = AdViewState.AdView_ConfirmingAction;
		return false;
	}

	private boolean openUrl(String url, boolean needConfirm) {
		if (url.trim().length() == 0) {
			return false;
		}
		if (!url.startsWith("http:") && !url.startsWith("https:")) {
			url = "http://" + url;
		}
		// The embedded browser opens at once, without the confirmation step.
		if (adManager.getAppSettings().isOpenInEmbeddedBrowser()) {
			openBuildInWebView(url);
			return true;
		}
		if (needConfirm) {
			if (this.confirmAction()) {
				AdsService.openUrl(activity, url);
				return true;
			} else {
				return false;
			}
		} else {
			AdsService.openUrl(activity, url);
			return true;
		}
	}

	/**
	 * Full-screen browser overlay added to the activity's content; built once and shown again for
	 * later links.
	 */
	FrameLayout browserLayout = null;
	WebView webView = null;

	/**
	 * Shows a URL in the embedded browser over the activity, pausing the rotation until the window
	 * returns to view.
	 */
	public final void openBuildInWebView(String url) {
		if (url.trim().length() == 0) {
			return;
		}
		// Saves the remaining show time and stops the timer; the cleared flag makes the next
		// visible state reload the ads.
		this.loadPending = false;
		this.recordShowTime();
		this.resetTimer();
		if (browserLayout == null) {
			browserLayout = new FrameLayout(this.activity);
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			browserLayout.setLayoutParams(flp);
			browserLayout.setBackgroundColor(Color.WHITE);
			LinearLayout llContainer = new LinearLayout(this.activity);
			llContainer.setOrientation(LinearLayout.VERTICAL);

			webView = new WebView(this.activity);
			webView.getSettings().setUseWideViewPort(true);
			MyApiAdapter.setLoadWithOverviewMode(webView.getSettings(), true);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			// Plugins off, images and zoom on, and JavaScript on, including letting scripts open
			// windows.
			webView.getSettings().setPluginsEnabled(false);
			webView.getSettings().setLoadsImagesAutomatically(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setJavaScriptEnabled(true);

			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

			webView.setWebChromeClient(new AdChromeClient(this));
			webView.setWebViewClient(new AdWebViewClient(this));
			webView.setOnKeyListener( new BackKeyListener(this));
			webView.setFocusable(true);
			webView.setFocusableInTouchMode(true);
			// Header bar 30 dp tall holding the close image, a title and an arrow, above a WebView
			// that fills the rest.
			int HEAD_HEIGHT = AdTask.dpToPx(this.getContext(), 30);
			RelativeLayout headLayout = new RelativeLayout(this.getContext());
			LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, HEAD_HEIGHT);
			headLayout.setLayoutParams(headParams);
			headLayout.setBackgroundDrawable(loadDrawable("wv_head_back.png"));

			ImageView headCloseImage = new ImageView(this.getContext());
			headCloseImage
					.setImageDrawable(loadDrawable("wv_head_close.png"));
			headCloseImage.setId(1000043);
			headCloseImage.setOnClickListener(new AdSlideOutClickListener(this));
			int imagePadding = AdTask.dpToPx(this.getContext(), 7);
			headCloseImage.setAdjustViewBounds(true);
			headCloseImage.setPadding(imagePadding, 6, 12, 6);
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
					HEAD_HEIGHT + imagePadding, HEAD_HEIGHT);
			closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
			headCloseImage.setLayoutParams(closeParams);

			ImageView headTitle = new ImageView(this.getContext());
			headTitle.setImageDrawable(loadDrawable("wv_head_text.png"));
			headTitle.setId(1000044);
			RelativeLayout.LayoutParams headTitleParams = new RelativeLayout.LayoutParams(
					AdTask.dpToPx(this.getContext(), 245),
					AdTask.dpToPx(this.getContext(), 15));
			headTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
			headTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			headTitle.setLayoutParams(headTitleParams);
			// The title starts transparent; ArrowToggleListener receives both the arrow and the
			// title.
			headTitle.setAlpha(0);

			headTitle.setOnClickListener(new AdTitleClickListener(this));

			ImageView headArrow = new ImageView(this.getContext());
			headArrow.setImageDrawable(loadDrawable("wv_head_arrow_to_left.png"));
			headArrow.setScaleType(ScaleType.FIT_END);
			headArrow.setPadding(3, 3, 3, 3);
			RelativeLayout.LayoutParams headArrowParams = new RelativeLayout.LayoutParams(
					AdTask.dpToPx(this.getContext(), 20),
					AdTask.dpToPx(this.getContext(), 20));
			headArrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
			headArrowParams.addRule(RelativeLayout.RIGHT_OF, 1000044);
			headArrowParams.rightMargin = AdTask.dpToPx(this.getContext(), 9);

			headArrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			headArrow.setLayoutParams(headArrowParams);

			headArrow.setOnClickListener(new ArrowToggleListener(this, headArrow,
					headTitle));

			// Swallows taps on the header so they do not reach views below it.
			headLayout.setOnClickListener(new NoOpClickListener(this));

			headLayout.addView(headCloseImage);
			headLayout.addView(headTitle);
			headLayout.addView(headArrow);
			llContainer.addView(headLayout);
			llContainer.addView(webView, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			browserLayout.addView(llContainer);

			// The overlay sits over the whole activity content rather than inside this view.
			activity.addContentView(browserLayout, flp);
			headTitleShown = false;
		}

		// Takes focus so BackKeyListener receives the back key.
		webView.requestFocusFromTouch();
		// the bridge is for the interactive ad's own page, unzipped into the app's files
		if (url.startsWith("file://")) {
			webView.addJavascriptInterface(new MyJavascriptInterface(
					this), "MyWQ");
		} else {
			// Remote pages get no bridge; the name is removed in case an earlier local page added
			// it.
			webView.removeJavascriptInterface("MyWQ");
		}
		webView.loadUrl(url);

		Display d = this.activity.getWindowManager().getDefaultDisplay();
		// Slides the browser up from the bottom of the display over 200 ms.
		Animation anim = new TranslateAnimation(0, 0, d.getHeight(), 0);
		anim.setDuration(200);
		browserLayout.setVisibility(View.VISIBLE);

		browserLayout.startAnimation(anim);
	}

	/**
	 * Drives the pause/resume cycle: hiding the window returns unshown ads and stops the timer;
	 * showing it again after a pause reloads and replays the logo animation. INVISIBLE changes
	 * neither.
	 */
	@Override
	protected final void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		if (!ADView.sizeInvalid) {
			if (visibility == View.VISIBLE) {
				// Only a view paused earlier reloads, so repeated VISIBLE events start no second
				// rotation.
				if (!this.loadPending) {
					this.needAnimate = true;
					if (adManager != null) {
						adManager.disconnect();
					}
					loadAds();
					this.loadPending = true;
				}
			} else if (visibility == View.GONE) {
				this.loadPending = false;
				if (this.getCurrentAd() != null) {
					// While the logo is hidden, the remaining show time is left as it is.
					if (!this.logoHidden) {
						recordShowTime();
					}
					// Unshown ads go back to the service before the list is cleared, so they can
					// be shown later.
					adManager.addUnfinishedAds(this.adList);
					this.adList.clear();
					this.resetTimer();
					this.adIndex = 0;
				}
				this.actionBtnLayout.removeAllViews();
				// The service runs its offline and foreground handling on every visibility change
				// while the size is valid.
				adManager.flushOfflineAds();
				this.resetContainer();
			}
			adManager.checkForeground();
		}
	}

	/**
	 * Deducts the whole seconds shown since showStartMillis from the current ad's remaining time.
	 * Example: 30 s remaining, shown 12.7 s, leaves 18. The result can go negative;
	 * scheduleRefresh treats that as 0.
	 */
	final void recordShowTime() {
		AdvertisementProperties curAd = this.getCurrentAd();
		if (curAd != null && this.showStartMillis > 0) {
			int elapsedSeconds = (int) ((System.currentTimeMillis() - this.showStartMillis) / 1000);
			int remainTime = this.getCurrentAd().getRemainShowTime()
					- elapsedSeconds;
			curAd.setRemainShowTime(remainTime);

			if (AdDebugConfig.enabled) {
				AdDebugConfig.log("showingtime", "remain:" + remainTime);
			}
		}
	}

	@Override
	public final void onWindowFocusChanged(boolean hasWindowFocus) {
		AdsService.logMessage("I'm in onWindowFocusChanged  visibility=");
	}

	public final View makeView() {
		return new ImageView(activity);
	}

	/**
	 * Creates one AdClickListener on first use and shares it among all views that take clicks.
	 */
	final View.OnClickListener getClickListener() {
		if (this.clickListener == null) {
			this.clickListener = new AdClickListener(this);
		}
		return this.clickListener;
	}

	/**
	 * Touch state of the logo panel; cleared by resetAnimationState on every layout pass and new
	 * frame.
	 */
	boolean logoTapped = false;
	boolean logoHidden = false;
	/**
	 * Left position the panel returns to in restoreLogo.
	 */
	int logoStartX = 0;
	private int animCount = 0;
	private Boolean needAnimate = true;

	/**
	 * The first layout with settings present stores the view size, saves the settings and starts
	 * loading; until settings exist, each layout tries again.
	 */
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		AdDebugConfig.log("I'm in onLayout left:" + this.getLeft()+" r:"+r + " t:" + t+" b:"+b);

		super.onLayout(changed, l, t, r, b);

		// If the screen size was invalid, do nothing.
		if (!ADView.sizeInvalid && !layoutDone) {

			if (adManager.getAppSettings() != null) {
				adManager.getAppSettings().setWidth(Math.abs(r - l));
				adManager.getAppSettings().setHeight(Math.abs(b - t));
				adManager.serializeAppSettings(adManager.getAppSettings());
				loadAds();
				layoutDone = true;
			}

		}
		// Every layout pass also clears the logo flags and restores the arrows and badge.
		this.resetAnimationState();

	}

	/**
	 * Rejects sizes larger than the display or smaller than 2500 px in area, e.g. 320x7 = 2240,
	 * with a notice dialog, and then stops all loading; a view made INVISIBLE is rejected too.
	 * Zero sizes skip the check.
	 */
	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		Display d = activity.getWindowManager().getDefaultDisplay();
		int width = this.getWidth();
		int height = this.getHeight();
		boolean sizeLegal = true;
		if (height != 0 && width != 0) {
			if (width > d.getWidth()
					|| height > d.getHeight()
					|| width * height < 50 * 50) {

				AlertDialog adlgNotice = new AlertDialog.Builder(this.activity).setTitle("Message").setMessage("The non test version may not be able to get advertisements due to the width or height you set exceeds the actual screen, or the width*height you set is less than 2500.").setPositiveButton("确定", new DialogNoOpListener(this)).create();
				adlgNotice.show();
				sizeLegal = false;
			} else if (this.getVisibility() == INVISIBLE) {
				sizeLegal = false;
			}
		}
		if (!sizeLegal) {
			// Static, so the rejection also stops loading in other ADView instances.
			ADView.sizeInvalid = true;
			this.loadPending = false;
			this.removeAllViews();
			return;
		}

		if (AdDebugConfig.enabled) {
			AdDebugConfig.log("I'm in onSizeChanged, h:" + h);
		}
		if (adManager.getAppSettings() != null) {
			// Before layout, h can be 0; the configured height or the 50 dp minimum is used
			// instead.
			if (h <= 0) {
				h = this.getViewHeight();
			}

			adManager.setScreenSize(w, h);
		}

	}

	/**
	 * Moves a pending send to success and redraws on the UI thread; post is used because the
	 * acknowledgement may arrive on another thread. Calls in any other state are ignored.
	 */
	public final void onInteractiveResultSuccess() {
		AdsService.logMessage("got ia result success in view");
		if (this.interactiveState == AdViewState.AdView_SendingIAResult) {
			this.interactiveState = AdViewState.AdView_SendIAResult_Success;
			post(new ResultRefreshRunnable(this));
		}

	}

	/**
	 * Returns to the normal interactive state and hides the action button.
	 */
	private void resetState() {

		this.interactiveState = AdViewState.AdView_Normal;
		this.hideActionButton();

	}

	/**
	 * Shifts the strip left by BTN_WIDTH directly; the next layout pass gives the same position
	 * through the -BTN_WIDTH margin.
	 */
	private void hideActionButton() {
		this.actionBtnLayout
				.layout(0 - BTN_WIDTH, actionBtnLayout.getTop(),
						actionBtnLayout.getWidth() - BTN_WIDTH,
						actionBtnLayout.getTop() + actionBtnLayout.getHeight());
	}

	/**
	 * Loads a bitmap bundled next to this class, by name relative to its package, and caches it in
	 * the service, so every later call with the same name returns the same drawable.
	 */
	BitmapDrawable loadDrawable(String name) {
		if (adManager.hasDrawable(name)) {
			return adManager.getDrawable(name);
		}
		InputStream resourceStream = ADView.class.getResourceAsStream(name);
		Bitmap bitmap = BitmapFactory.decodeStream(resourceStream);
		try {
			resourceStream.close();
		} catch (Exception e) {
			ProtocolUtil.logException(e);
		}

		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		adManager.putDrawable(name, drawable);
		return drawable;
	}

	/**
	 * Prefers the measured height, then the configured height, then 50 dp, so layout code gets a
	 * positive value even before the first layout.
	 */
	private int getViewHeight() {
		int configHeight = 0;
		if (adManager.getAppSettings() != null
				&& adManager.getAppSettings().getHeight() != null) {
			configHeight = adManager.getAppSettings().getHeight();
		}
		int realHeight = this.getHeight();
		int resultHeight = 0;
		if (realHeight > 0) {
			resultHeight = realHeight;

		} else if (configHeight > 0) {
			resultHeight = configHeight;
		} else {
			if (AdDebugConfig.enabled) {
				AdDebugConfig.log("Min View Height:"
						+ AdTask.dpToPx(this.activity, 50));
			}
			resultHeight = AdTask.dpToPx(this.activity, 50);
		}
		if (AdDebugConfig.enabled) {
			AdDebugConfig.log("get height" + this.getHeight() + " paramHeight:"
					+ this.getLayoutParams().height);
		}
		return resultHeight;
	}

	private void resetAnimationState() {
		this.logoTapped = false;
		this.logoHidden = false;
		this.resetImageAlpha();
	}

	/**
	 * Slides the logo panel back to logoStartX over 200 ms. Example: at left 200 with logoStartX
	 * 300, the panel is laid out at 300 and animates from -100 to 0.
	 */
	final void restoreLogo() {
		this.resetAnimationState();
		if (wqLogoLayout != null) {

			Animation anim = new TranslateAnimation(this.wqLogoLayout.getLeft()
					- logoStartX, 0, 0, 0);
			anim.setDuration(200);
			wqLogoLayout.layout(logoStartX, wqLogoLayout.getTop(), logoStartX
					+ wqLogoLayout.getWidth(), wqLogoLayout.getBottom());
			wqLogoLayout.startAnimation(anim);
		}

	}

	final void resetImageAlpha() {
		if (this.bLogoImage != null) {
			this.bLogoImage.setAlpha(255);
		}
		this.arrowLeftImage.setAlpha(255);
		this.arrowRightImage.setAlpha(0);
	}

	/**
	 * Tops up the list from the service while it holds fewer than getNextADCount ads. When an
	 * empty list receives two or more, the rotation resumes where the running counts drop.
	 */
	final void fetchAds() {
		if (this.adList.size() < AdsService.getNextADCount()) {
			int prevSize = this.adList.size();
			ADView.adManager.fillAdList(this.adList);
			int newSize = this.adList.size();
			if (prevSize == 0 && newSize - prevSize >= 2) {
				int prevRunningCount = -1;
				for (int i = 0; i < newSize; i++) {
					AdvertisementProperties curAd = (AdvertisementProperties) this.adList
							.get(i);
					int curCount = curAd.getRunningCount();
					if (AdDebugConfig.enabled) {
						adManager.logTagged("TestNewLoop", "cur runningCount"
								+ curCount + " precount:" + prevRunningCount);
					}
					// continue the loop where the running counts drop
					if (curCount < prevRunningCount) {
						adIndex = i;
						this.showCount = curCount + 1;
						if (AdDebugConfig.enabled) {
							adManager.logTagged("TestNewLoop", "adIndex:"
									+ adIndex + " showCount:" + showCount);
						}
						break;
					} else {
						prevRunningCount = curCount;
					}

				}
			}
		}
	}

	private TimerTask createLoopTask(boolean showFlag) {
		return new AdLoopTask(this, showFlag);
	}

	/**
	 * Returns the ad at adIndex - 1, clamped at 0, or null for an empty list or an index past the
	 * end.
	 */
	final AdvertisementProperties getCurrentAd() {
		if (this.adList.size() == 0) {
			return null;
		}
		int index = this.adIndex - 1;
		if (index < 0) {
			index = 0;
		}
		if (index >= this.adList.size()) {
			return null;
		}
		return (AdvertisementProperties) this.adList.get(index);
	}

	/**
	 * Cleared by both constructors; not read in this class.
	 */
	private AdCallback pendingTask = null;

	/**
	 * Tells of an ad event: "received", "failed", "view" (view report sent), "click" (click report
	 * sent) or "dismiss" (an overlay closed). The public API's WQAdView hands it to its listener.
	 */
	protected void onAdEvent(String event) {
	}

	/**
	 * Fetches ads into this view as the rotation task does, without waiting for a layout. Returns
	 * the ad it shows next, or null while it holds none but the house ad. The public API's
	 * interstitial loads with it.
	 */
	public final AdvertisementProperties fetchAd() {
		// Uses the same fetch as the timer task; isDefaultAd returns false for null, so an empty
		// list also yields null.
		fetchAds();
		return isDefaultAd(getCurrentAd()) ? null : getCurrentAd();
	}

	/**
	 * Shows the next ad and plays its media full screen: the public API's popup mode.
	 */
	public final void playAd() {
		// Requires a current ad with media after showAds; it is played in the full-screen video
		// overlay.
		showAds();
		playVideo(getCurrentAd().getMedia().getUrl());
	}

	/**
	 * Cancels the old timer, which cannot be used again, and installs a new one; callers must run
	 * this before scheduleRefresh.
	 */
	final void resetTimer() {
		if (this.refreshTimer != null) {
			this.refreshTimer.cancel();
		}
		this.refreshTimer = new Timer();
	}

	/**
	 * Schedules the next rotation after the current ad's remaining seconds, with a view-counting
	 * task; negative time fires at once. With no ad, it retries in 3000 ms without counting.
	 */
	final void scheduleRefresh() {
		this.showStartMillis = System.currentTimeMillis();
		if (this.getCurrentAd() != null) {

			int seconds = this.getCurrentAd().getRemainShowTime();
			if (seconds < 0) {
				seconds = 0;
			}
			if (AdDebugConfig.enabled) {
				adManager.logTagged(
						"TestNewLoop",
						"remian time:"
								+ this.getCurrentAd().getRemainShowTime());
			}
			this.refreshTimer.schedule(this.createLoopTask(true), seconds * 1000);
			return;
		}
		this.refreshTimer.schedule(this.createLoopTask(false), 3000l);
	}

	/**
	 * Interactive flow state: normal, confirming, confirmed, sending a result, succeeded or
	 * failed.
	 */
	AdViewState interactiveState = AdViewState.AdView_Normal;

	/**
	 * Compares by ID with the template; before the template is built, nothing counts as the house
	 * ad.
	 */
	private static boolean isDefaultAd(AdvertisementProperties properties) {
		boolean isDefaultAd = false;
		if (defaultAd != null && properties != null
				&& properties.getAdID() != null) {
			if (properties.getAdID().equals(defaultAd.getAdID())) {
				isDefaultAd = true;
			}
		}
		return isDefaultAd;
	}

	/**
	 * ID of the interactive ad whose result is pending; startReload resends for it.
	 */
	int lastAdId = 0;
	/**
	 * Form data last sent from the page through the JavaScript bridge.
	 */
	String formValue = null;
	FrameLayout processLayout = new FrameLayout(getContext());

	boolean headTitleShown = false;

	/**
	 * Restores the logo after a press; replaced on each press because a cancelled Timer cannot be
	 * rescheduled.
	 */
	private Timer logoTimer = null;

	/**
	 * Called when an overlay closes over this view: it raises "dismiss", re-shows the current ad
	 * and restarts the timer. A false value does nothing.
	 */
	void setInWindow(Boolean inWindow) {
		if (inWindow) {
			onAdEvent("dismiss");
			this.refreshAd();
			this.resetTimer();
			this.scheduleRefresh();
			this.loadPending = true;
		}
	}

	/**
	 * Sends the stored interactive result again and shows the progress bar while it goes.
	 */
	void startReload() {
		long lShowTime = AdsService.getTimeDiff(this.showStartTime,
				new Timestamp(System.currentTimeMillis()));
		// set before the send: the ack can come back at once
		this.interactiveState = AdViewState.AdView_SendingIAResult;
		// Sends the saved form value for the pending ad's ID, with this view passed to the service
		// along with it.
		ADView.adManager.sendUserResponseForView(String.valueOf(this.lastAdId),
				"InteractiveAdResult", String.valueOf(lShowTime), 0,
				this.formValue, true, this);
	}

	void enableClick(boolean clickable) {
		this.clickable = true;
	}

	/**
	 * Stepping adIndex back makes getNextAd return the same slot, so the current ad is rebuilt in
	 * place.
	 */
	void refreshAd() {
		AdDebugConfig.log("I'm in refresh ad");
		this.adIndex = this.adIndex - 1;
		this.showAds();
	}

	boolean openUrlDirectly(String url, boolean needConfirm) {
		return this.openUrl(url, false);
	}

	/**
	 * Devices with a phone type above 0 place a call to the fixed number; the others open the
	 * vendor's web page.
	 */
	void callService() {
		if (AdsService.getPhoneType(this.getContext()) > 0) {
			ADView.adManager.callPhone(this.getContext(), "4000000000",
					"http://www.adsdk.example/");
			return;
		}
		AdsService.openUrl(this.getContext(), "http://www.adsdk.example/");
	}

	/**
	 * Hides the badge, swaps to the right arrow and stops the rotation; a new logoTimer is created
	 * for scheduleLogoRestore.
	 */
	void onLogoPressed() {
		if (this.bLogoImage != null) {
			this.bLogoImage.setAlpha(0);
		}
		this.arrowLeftImage.setAlpha(0);
		this.arrowRightImage.setAlpha(255);
		this.resetTimer();
		if (this.logoTimer != null) {
			this.logoTimer.cancel();
		}
		this.logoTimer = new Timer();
	}

	/**
	 * Runs LogoTimerTask after 3000 ms; does nothing unless onLogoPressed created a timer first.
	 */
	void scheduleLogoRestore() {
		if (this.logoTimer != null) {
			this.logoTimer.schedule(new LogoTimerTask(this), 3000l);
		}
	}

	/**
	 * Plays a video in a black full-screen overlay on the activity; a tap on it goes to the shared
	 * click listener.
	 */
	void playVideo(String path) {
		this.actionBtnLayout.removeAllViews();
		FrameLayout videoLayout = new FrameLayout(this.activity);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		videoLayout.setForegroundGravity(Gravity.CENTER);
		videoLayout.setBackgroundColor(Color.BLACK);
		LinearLayout videoContainer = new LinearLayout(this.activity);
		videoContainer.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		videoContainer.setGravity(Gravity.CENTER);
		videoLayout.addView(videoContainer);
		this.activity.addContentView(videoLayout, flp);
		this.videoView.setVideoPath(path);
		// The single VideoView is detached from its previous overlay first, because a view may
		// have only one parent.
		if (this.videoView.getParent() != null) {
			((ViewGroup) this.videoView.getParent()).removeView(this.videoView);
		}
		videoContainer.addView(this.videoView);
		videoLayout.setOnClickListener(this.getClickListener());
		videoLayout.setForegroundGravity(Gravity.CENTER);
		this.videoView.start();
	}

	/**
	 * Runs the current ad's action. A tap while the logo is hidden only restores the logo and
	 * resumes the rotation; offline ads are only recorded. Most actions report a click only once
	 * they have run, and several need the second tap that confirmAction asks for.
	 */
	void onAdClick() {
		if (this.adList.size() > 0 && this.clickable) {
			if (this.logoHidden) {
				this.restoreLogo();
				this.scheduleRefresh();
				return;
			}
			// The ad on screen is at adIndex - 1, clamped at 0.
			Integer index = this.adIndex <= 0 ? 0 : this.adIndex - 1;
			AdvertisementProperties properties = (AdvertisementProperties) this.adList
					.get(index);
			AdvertisementAction action = properties.getAction();
			if (properties.getIsOffline().equals("Y")) {
				AdsService.recordAdClick(properties);
				return;
			}
			String actionType = properties.getAction().getActionType();
			if (actionType.equals("1")) {
				properties.setButtonName("ClickToURL");
				String url = properties.getAction().getClickToURL().getURL();
				if (this.openUrl(url, true)) {
					this.reportClick(properties);
				}
			} else if (actionType.equals("2")) {
				properties.setButtonName("ClickToDownload");
				this.reportClick(properties);
			} else if (actionType.equals("3")) {
				properties.setButtonName("ClickToDownload");
				this.reportClick(properties);
			} else if (actionType.equals("4")) {
				properties.setButtonName("ClickToDownload");
				AdsService.openUrl(this.activity, properties.getAction()
						.getDownloadAndroid().getTarget());
				this.reportClick(properties);
			} else if (actionType.equals("5")) {
				if (this.confirmAction()) {
					properties.setButtonName("ClickToMedia");
					String target = action.getClickToMedia().getTarget();
					// Media plays in a new full-screen overlay whose tap listener is
					// AdRemoveClickListener rather than the shared click listener.
					FrameLayout videoLayout = new FrameLayout(this.activity);
					FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					videoLayout.setForegroundGravity(Gravity.CENTER);
					videoLayout.setBackgroundColor(Color.BLACK);
					LinearLayout videoContainer = new LinearLayout(this.activity);
					videoContainer.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					videoContainer.setGravity(Gravity.CENTER);
					videoLayout.addView(videoContainer);
					this.activity.addContentView(videoLayout, flp);
					this.videoView.setVideoPath(target);
					if (this.videoView.getParent() != null) {
						((ViewGroup) this.videoView.getParent()).removeView(this.videoView);
					}
					videoContainer.addView(this.videoView);
					videoLayout.setOnClickListener(new AdRemoveClickListener(this));
					videoLayout.setForegroundGravity(Gravity.CENTER);
					this.videoView.start();
					this.reportClick(properties);
				}
			} else if (actionType.equals("6")) {
				if (this.confirmAction()) {
					properties.setButtonName("ClickToCall");
					ADView.adManager.callPhone(this.getContext(), action
							.getClickToCall().getPhoneNumber(), "");
					this.reportClick(properties);
				}
			} else if (actionType.equals("7")) {
				if (this.confirmAction()) {
					properties.setButtonName("ClickToMap");
					AdsService.openUrl(this.activity, action.getClickToMap()
							.getMapLink());
					this.reportClick(properties);
				}
			} else if (actionType.equals("8")) {
				properties.setButtonName("ClickToSearch");
				// Text that is not a web address becomes a URL-encoded query on a search engine
				// URL.
				String searchLink = action.getClickToSearch().getSearchLink();
				if (!searchLink.toLowerCase().startsWith("http://")
						&& !searchLink.toLowerCase().startsWith("https://")) {
					searchLink = "http://www.baidu.com/s?wd=" + Uri.encode(searchLink);
				}
				if (this.openUrl(searchLink, true)) {
					this.reportClick(properties);
				}
			} else if (actionType.equals("9")) {
				if (this.confirmAction()) {
					properties.setButtonName("ClickToSMS");
					String target = properties.getAction().getClickToSMS()
							.getTarget();
					String content = properties.getAction().getClickToSMS()
							.getContent();
					// One listener serves both buttons of the SMS confirmation dialog and gets the
					// target and content; the click is reported when the dialog appears, before
					// any answer.
					SmsDialogListener smsListener = new SmsDialogListener(this,
							target, content);
					AlertDialog smsDialog = new AlertDialog.Builder(
							this.getContext())
							.setMessage("\u4f60\u8981\u5411" + target
									+ "\u53d1\u9001\u77ed\u4fe1\u5417\uff1f")
							.setNegativeButton("\u5426", smsListener)
							.setPositiveButton("\u662f", smsListener).create();
					smsDialog.show();
					this.reportClick(properties);
				}
			} else if (actionType.equals("10")) {
				if (this.confirmAction()) {
					properties.setButtonName("ClickToMail");
					String target = action.getClickToMail().getTarget();
					String title = action.getClickToMail().getContent()
							.getTitle();
					String body = action.getClickToMail().getContent()
							.getBody();
					// The mail dialog works the same way, with the target, title and body passed
					// to its listener.
					MailDialogListener mailListener = new MailDialogListener(
							this, target, title, body);
					AlertDialog mailDialog = new AlertDialog.Builder(
							this.getContext())
							.setMessage("\u4f60\u8981\u5411" + target
									+ "\u53d1\u9001\u90ae\u4ef6\u5417\uff1f")
							.setNegativeButton("\u5426", mailListener)
							.setPositiveButton("\u662f", mailListener).create();
					mailDialog.show();
					this.reportClick(properties);
				}
			} else if (actionType.equals("13")) {
				// Type 13 opens the ad's local index page in the embedded browser, where it gets
				// the JavaScript bridge; if the file is missing, nothing happens and nothing is
				// reported.
				String filePath = AdsService.getIndexPagePath(this.getContext(),
						properties.getAdID());
				if (!new File(filePath).exists()) {
					AdDebugConfig.log("file does not exist");
					return;
				}
				properties.setButtonName("ClickToSearch");
				this.actionBtnLayout.removeAllViews();
				this.openBuildInWebView("file://" + filePath);
				this.reportClick(properties);
			}
		} else if (!this.clickable) {
			AdsService.logMessage("########Could not be click on view");
		}
	}

	/**
	 * Strip used by the second cycle (showAd and buildOverlay), in the role actionBtnLayout plays
	 * in the first.
	 */
	final LinearLayout container = new LinearLayout(getContext());
	/**
	 * Plays the role loadPending plays in the first cycle, for requestAd.
	 */
	Boolean ready = true;
	LinearLayout imageContainer;
	private RelativeLayout textContainer;	
	private FrameLayout overlayFrame;
	Timestamp showTime;
	/**
	 * Slot shown last in pickNextAd, in the role of curShowIndex.
	 */
	private Integer lastIndex = -1;
	private static Boolean destroyed = false;
	/**
	 * The first animated ad in showAd drops in from above; later ones get a random animation.
	 */
	private boolean firstEntry = true;

	private static AdvertisementProperties currentProperties = null;
	
	private Boolean needsAnimation = true;
	int logoOffset = 0;
	private RelativeLayout logoPanel = null;
	ImageView logoImage = null;
	ImageView arrowLeft = new ImageView(getContext());
	ImageView arrowRight = new ImageView(getContext());
	private TextView actionLabel = new TextView(getContext());
	private RelativeLayout actionInner;
	boolean tapped = false;
	boolean paused = false;
	int dragOffset = 0;
	/**
	 * Counter for replaying the badge animation in buildOverlay, like animCount.
	 */
	private int frameCount = 0;
	AdViewState iaState = AdViewState.AdView_Normal;
	int interactiveAdId = 0;
	String interactiveFormValue;
	/**
	 * Interactive result layer for buildOverlay, like processLayout.
	 */
	FrameLayout iaContainer = new FrameLayout(getContext());
	
	FrameLayout webOverlay = null;
	boolean titleShown = false;

	
	/**
	 * Builds settings from the given IDs and interval plus fixed colours, a next-ad count of 3,
	 * one loop, the embedded browser and the "stretch" fitting, then saves them through the
	 * service.
	 */
	public final void Init(String appID, String publisherID, int requestInterval, boolean testMode) {
		try {
			if (adManager == null) {
				adManager = AdsService.getInstance(activity);
			}
			AppSettings settings = new AppSettings();			
			settings.setAppID(appID);
			settings.setPublisherID(publisherID);
			settings.setRefreshRate(requestInterval);
			settings.setBackgroundColor("00FF00");
			settings.setTextColor("CC0033");
			settings.setNextADCount("3");
			settings.setLoopTimes("1");
			settings.setUseEmbeddedBrowser("Y");
			settings.setFittingStrategy("stretch");
			if (testMode)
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
	

	/**
	 * The callback is stored statically in AdsService, so it serves every view, not only this one.
	 */
	public ADView(Context context, WQCallback callback) {
		this(context);
		AdsService.setCallback(callback);
	}

	public final void setAdReceiveCallBack(WQCallback callback){
		AdsService.setCallback(callback);
	}
	

	/**
	 * Starts the second cycle: at once once the service has requested ads, otherwise after 3000 ms
	 * on a fresh timer; while not ready, the index first steps back one so the current ad shows
	 * again.
	 */
	final void requestAd() {
		try {
			CmdUtil.noOpStub();
			AdvertisementProperties current = getCurrentProperties();
			if (!ready && current != null) {
				this.adIndex--;
			}
			if (adManager != null
					&& (refreshTimer == null || !ready)) {
				if (adManager.hasRequested()) {
					this.createTimerTask(false).run();
				} else {
					resetTimer();
					this.refreshTimer.schedule(this.createTimerTask(false), 3000);
				}
			}
			this.ready = true;
		} catch (Exception ex) {
			StringUtil.PrintExceptionStatck(ex);
		}
	}

	/**
	 * Display step of the second cycle: same type switch as showAds, but the background is set for
	 * every ad type, and the entry animation varies.
	 */
	final void showAd() {
		try {
			AdsService.isOfflineSupported();
			container.clearAnimation();
			CmdUtil.noOpStub();
			AdvertisementProperties adProps = pickNextAd();
			if (adProps != null) {
				this.showStartMillis = System.currentTimeMillis();
				int adID = Integer.valueOf(adProps.getAdID());
				CmdUtil.noOpStub();
				// A different ad ID clears any interactive result state.
				if (this.interactiveAdId != adID) {
					resetIaState();
					this.interactiveAdId = 0;
				}
				this.clickable = false;
				
				if (adProps.getType().equals("T")) {
					AdvertisementDetail advDetail = adProps.getText();
					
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
					int image_max_height = AdTask.dpToPx(activity, 32);
					// Icon 32 dp, or 2/3 of the view height when the view is 32 dp tall or less,
					// centred vertically.
					int image_height = (view_height > image_max_height) ? image_max_height : view_height * 2 / 3;
					int image_top_margin = (view_height - image_height) / 2;
					
					android.widget.LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(image_height, image_height);						
					imageParam.leftMargin = AdTask.dpToPx(activity, 7);
					LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
					textParam.leftMargin = AdTask.dpToPx(activity, 10);
					textParam.rightMargin = AdTask.dpToPx(activity, 20);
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
					String textColor = AdsService.getAppSettings().getTextColor();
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
							Drawable drawable = AdsService.decodeDrawable((byte[])adProps.getImageList().get(0));
							ImageView imageView = new ImageView(getContext());
							imageView.setImageDrawable(drawable);
							String fittingStrategy = AdsService.getAppSettings().getFittingStrategy();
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
							// The overlay is built only when the picture ad has an image.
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
					// Unknown types drop the ad just taken at adIndex - 1.
					adList.remove(adIndex - 1);
					resetContainer();
					return;
				}
				
				AppSettings appSettings = AdsService.getAppSettings();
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
					
					// Transparency is an integer alpha from 0 to 255; a non-numeric value throws
					// into the catch below.
					if (alphaInfo != null) {
						this.getBackground().setAlpha(Integer.valueOf(alphaInfo));
						this.container.getBackground().setAlpha(Integer.valueOf(alphaInfo));
					}
				}				
				
				if (textContainer != null && currentAdId != adID) {
					Animation preAnimation = null;
					// The first animated ad slides down from one view height above over 200 ms.
					if (firstEntry) {

						preAnimation = new TranslateAnimation(
								0, 0, -this.getViewHeight(), 0 
						);
						firstEntry = false;
						preAnimation.setDuration(200);						
					} else {
						// Even numbers, zero included, rotate from -90 degrees over 500 ms; odd
						// ones, negative too, pop in from 0 to 1.1 about the centre over 500 ms
						// and then settle from 1.0 to 0.9 over the next 200 ms.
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
				currentAdId = adID;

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
				if (!AdsService.getInstance(getContext()).canRequestAd()) {
					if (AdsService.getInstance(getContext()).getCallback() != null) {
						AdsService.getInstance(getContext()).getCallback().didFailReceiveAd();
					}
				}
			}
		} catch (Exception ex) {
			CmdUtil.logException(ex);
		}
	}

	/**
	 * Same rotation as getNextAd but with no house-ad fallback; offline ads are neither recorded
	 * nor reported.
	 */
	private AdvertisementProperties pickNextAd() {
		StackTraceElement st = new Exception().getStackTrace()[1];
		CmdUtil.noOp();
		// only hand out ads when the caller is this view itself
		if (st.getClassName().indexOf(ADView.class.getName()) >= 0) {
		AdvertisementProperties props = null;
		Integer currentAdIndex = 0;
		try {
			currentAdIndex = adIndex;
			if (adIndex < 0) {
				adIndex = 0;
			}

			if (adList.size() > 0 ) {
				if (adIndex < adList.size() && adIndex < AdsService.getAppSettings().getIntNextADCount()) {					
					props = (AdvertisementProperties)adList.get(adIndex);
				} else {
					adIndex = 0;
					props = (AdvertisementProperties) (adList.get(adIndex));
					showCount ++;
				}
			}

			if(showCount > Integer.valueOf(AdsService.getAppSettings().getLoopTimes())) {
				
				// Drops min(currentAdIndex + 1, getIntNextADCount) ads from the front once the
				// loop count is exceeded.
				int delCount = (currentAdIndex + 1) <= AdsService.getAppSettings().getIntNextADCount() ? (currentAdIndex + 1):AdsService.getAppSettings().getIntNextADCount();
				CmdUtil.debugLog("del count:" + delCount + " props size:" + adList.size());
				synchronized (adList) {
					for (int i = 0; i < delCount; i++) {
						if (adList.size() > 0) {
							CmdUtil.debugLog("del"  + ((AdvertisementProperties)adList.get(0)).getAdID() +"rcount:" + delCount +"index"+currentAdIndex);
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
				// A null flag or "N" means online; only those get a view report, and only when the
				// slot changed and the remaining time is at least the refresh rate.
				if (props.getIsOffline() == null || props.getIsOffline().equals("N")) {
					Timestamp currentTime = new Timestamp(System.currentTimeMillis());
					long duration = AdsService.getTimeDiff(showTime, currentTime);
					CmdUtil.debugLog("CurShowIndex:" + lastIndex.toString() + " AdIndex:" + adIndex.toString());
					if (this.lastIndex != this.adIndex) {
						int remainShowTime = props.getRemainShowTime();
						if (remainShowTime >= AdsService.getRefreshRate()) {
							resetIaState();
							adManager.sendUserResponse(props.getAdID(), "view",  String.valueOf(duration), props.getRunningCount());
						}
					}
				}
				this.lastIndex = this.adIndex;
				adIndex++;
			}
			CmdUtil.debugLog("adIndex=" + adIndex + " size=" + adList.size() + " loopsize=" + AdsService.getAppSettings().getIntNextADCount() + 
					" show=" + this.showCount + " appCount=" + AdsService.getAppSettings().getLoopTimes() + " id=" + (props == null ? "": props.getAdID()));
		} catch (Exception ex) {
			StringUtil.PrintExceptionStatck(ex);
		}
		
		
		return props;
		} else {
			adManager.handleFatalError();
			return null;
		}
	}

	private void initLogoImage() {
		if (logoImage == null) {
			logoImage = new ImageView(getContext());
			logoImage.setImageDrawable(loadDrawable("b_logo.png"));
		}
	}

	
	
	private int getLogoWidth(){
		return getViewHeight() * 40 / 96;
	}
	
	private int getLogoHeight(){
		return getViewHeight() * 58 / 96;
	}
	
	/**
	 * Second-cycle version of createAdFrame; builds the frame once around the child, fills the
	 * strip and draws the result layer. The badge's right margin here is two tenths of its width,
	 * e.g. 4 px for 20.
	 */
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
			lt.setImageDrawable(loadDrawable("top_left.png"));
			lt.setLayoutParams(ltParams);
			LayoutParams lbParams = new RelativeLayout.LayoutParams(6, 6);
			lbParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lbParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ImageView lb = new ImageView(getContext());
			lb.setImageDrawable(loadDrawable("left_bottom.png"));
			lb.setLayoutParams(lbParams);
			
			LayoutParams rtParams = new RelativeLayout.LayoutParams(6, 6);
			rtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rtParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			ImageView rt = new ImageView(getContext());
			rt.setImageDrawable(loadDrawable("top_right.png"));
			rt.setLayoutParams(rtParams);

			LayoutParams rbParams = new RelativeLayout.LayoutParams(6, 6);
			rbParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rbParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ImageView rb = new ImageView(getContext());
			rb.setImageDrawable(loadDrawable("right_bottom.png"));
			rb.setLayoutParams(rbParams);

			stroke.addView(lt);
			stroke.addView(lb);
			stroke.addView(rb);
			stroke.addView(rt);

			LayoutParams tParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 6);
			tParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			ImageView t = new ImageView(getContext());
			t.setImageDrawable(loadDrawable("top.png"));
			t.setLayoutParams(tParams);
			t.setScaleType(ScaleType.FIT_XY);
			
			LayoutParams bParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 6);
			bParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ImageView b = new ImageView(getContext());
			b.setImageDrawable(loadDrawable("bottom.png"));
			b.setLayoutParams(bParams);
			b.setScaleType(ScaleType.FIT_XY);
			
			stroke.addView(t);
			stroke.addView(b);
			
			int edgeHeight = getViewHeight();

			LayoutParams lupParams = new RelativeLayout.LayoutParams(6, (edgeHeight/2));
			lupParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lupParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			ImageView lup = new ImageView(getContext());
			lup.setImageDrawable(loadDrawable("left_up.png"));
			lup.setLayoutParams(lupParams);
			lup.setScaleType(ScaleType.FIT_XY);

			LayoutParams ldownParams = new RelativeLayout.LayoutParams(6, edgeHeight - (edgeHeight/2));
			ldownParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			ldownParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ImageView ldown = new ImageView(getContext());
			ldown.setImageDrawable(loadDrawable("left_down.png"));
			ldown.setLayoutParams(ldownParams);
			ldown.setScaleType(ScaleType.FIT_XY);

			
			LayoutParams rupParams = new RelativeLayout.LayoutParams(6, (edgeHeight/2));
			rupParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rupParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			ImageView rup = new ImageView(getContext());
			rup.setImageDrawable(loadDrawable("right_up.png"));
			rup.setLayoutParams(rupParams);
			rup.setScaleType(ScaleType.FIT_XY);
			
			LayoutParams rdownParams = new RelativeLayout.LayoutParams(6, edgeHeight - (edgeHeight/2));
			rdownParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rdownParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ImageView rdown = new ImageView(getContext());
			rdown.setImageDrawable(loadDrawable("right_down.png"));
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
			// Same metrics as createAdFrame: at 50 px high, a 25 px call button, a top of 10 and a
			// 35 px logo.
			int logoHeight = viewHeight - logoTop * 3 / 2;
			if (logoPanel == null) {
				logoPanel = new RelativeLayout(getContext());
				initLogoImage();
				ImageView logoBack = new ImageView(getContext());
				BitmapDrawable logoBackDraw = loadDrawable("logo_back.png");				
    			int backHeight = logoBackDraw.getBitmap().getHeight();
    			int backWidth = logoBackDraw.getBitmap().getWidth() * viewHeight / backHeight + 1;
    			logoOffset = backWidth * 15 / 150;
 
    			int logoLeft = (int) (backWidth * 0.15);
				CmdUtil.noOp();
				logoBack.setImageDrawable(logoBackDraw);
				RelativeLayout.LayoutParams logoBackParams = new RelativeLayout.LayoutParams(
						backWidth, ViewGroup.LayoutParams.FILL_PARENT);
				logoBack.setScaleType(ScaleType.FIT_XY);
				logoBackParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				logoPanel.addView(logoBack, logoBackParams);				
				
				BitmapDrawable arrowLeftDraw = loadDrawable("arrow_to_left.png");
				int arrowLeftWidth = arrowLeftDraw.getBitmap().getWidth() * viewHeight / backHeight;
				int arrowLeftHeight = arrowLeftDraw.getBitmap().getHeight() * viewHeight / backHeight;
				int arrowLeftMargin = logoOffset - arrowLeftWidth - 1;
				arrowLeft.setImageDrawable(arrowLeftDraw);
				arrowLeft.setScaleType(ScaleType.FIT_XY);
				RelativeLayout.LayoutParams arrowLeftParams = new RelativeLayout.LayoutParams(arrowLeftWidth, arrowLeftHeight);
				arrowLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
				arrowLeftParams.leftMargin = arrowLeftMargin;
				logoPanel.addView(arrowLeft, arrowLeftParams);

				arrowRight.setImageDrawable(loadDrawable("arrow_to_right.png"));
				arrowRight.setScaleType(ScaleType.FIT_XY);				
				RelativeLayout.LayoutParams arrowRightParams = new RelativeLayout.LayoutParams(arrowLeftWidth, arrowLeftHeight);
				arrowRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
				arrowRightParams.leftMargin = arrowLeftMargin;
				logoPanel.addView(arrowRight, arrowRightParams);
				arrowRight.setAlpha(0);
				
				ImageView wqLogo = new ImageView(getContext());
				wqLogo.setImageDrawable(loadDrawable("wq_logo.png"));
				wqLogo.setScaleType(ScaleType.FIT_START);
				RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, logoHeight);
				logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				logoParams.topMargin = logoTop;
				logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				logoParams.leftMargin = logoLeft;
				logoPanel.addView(wqLogo, logoParams);
				
				int callBtnLeft = (int) (logoLeft + logoHeight * 155 / 66 + backWidth * 0.08);
				ImageView call = new ImageView(getContext());
				call.setImageDrawable(loadDrawable("call_btn.png"));
				call.setOnClickListener(new ContactVendorClickListener(this));
				
				RelativeLayout.LayoutParams callParams = new RelativeLayout.LayoutParams(callBtnWidth, callBtnWidth);
				call.setId(9111);
				callParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				callParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				callParams.leftMargin = callBtnLeft;
				callParams.topMargin = logoTop;
				logoPanel.addView(call, callParams);				

				FrameLayout.LayoutParams vwParams = new FrameLayout.LayoutParams(backWidth, ViewGroup.LayoutParams.FILL_PARENT);
				
				logoPanel.setGravity(Gravity.RIGHT);
				vwParams.gravity = Gravity.RIGHT;
				// Leaves only logoOffset pixels of the panel visible at the right edge.
				vwParams.rightMargin = -backWidth + logoOffset;
				logoPanel.setLayoutParams(vwParams);
				logoPanel.setOnTouchListener(new SlideTouchListener(this, backWidth));
			}
			CmdUtil.noOp();
			resetArrowAlpha();
			resetDragState();			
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
		
		// Fills an empty strip with the rebuilt button, the overlay and the click listener, hiding
		// the button with a -BTN_WIDTH margin; a filled strip only gets a new label.
		if (container.getChildCount() == 0) {
			
			if (actionButton != null) {
				actionButton.removeAllViews();
			} else {
				actionButton = new RelativeLayout(getContext());
				actionButton.setOnClickListener(new ActionButtonClickListener(this));
			}
			
			
			String buttonLabel = adManager.getActionLabel(props);
			actionButton.setBackgroundDrawable(loadDrawable("actionbtnback.png"));
			if (actionInner == null) {
				actionInner = new RelativeLayout(getContext());
			} else {
				actionInner.removeAllViews();
			}
			RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			actionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			actionParams.addRule(RelativeLayout.CENTER_VERTICAL);
			actionInner.setLayoutParams(actionParams);
			
			actionLabel.setBackgroundDrawable(loadDrawable("clickbtn.png"));
			actionLabel.setTextColor(Color.WHITE);
			actionLabel.setText(buttonLabel);
			actionLabel.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams actionLabelParams = new RelativeLayout.LayoutParams(80,RelativeLayout.LayoutParams.WRAP_CONTENT);
			actionLabel.setLayoutParams(actionLabelParams);
			
			actionInner.addView(actionLabel);
			actionButton.addView(actionInner);
			
			LinearLayout.LayoutParams actionButtonParams = new LinearLayout.LayoutParams(BTN_WIDTH, ViewGroup.LayoutParams.FILL_PARENT);
			actionButton.setLayoutParams(actionButtonParams);
			
			container.addView(actionButton);
			container.addView(overlayFrame);			
			container.setOnClickListener(this.getClickListener());
			RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, getViewHeight());
			containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			containerParams.leftMargin = -BTN_WIDTH;
			container.setLayoutParams(containerParams);
		} else {
			actionLabel.setText(adManager.getActionLabel(props));			
		}
		
		CmdUtil.debugLog("IA Status :" + this.iaState.name());
		iaContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		iaContainer.removeAllViews();
		// The result layer appears only in the sending, success and fail states.
		if (this.iaState != AdViewState.AdView_Normal && this.iaState != AdViewState.AdView_ConfirmingAction 
				&& iaState != AdViewState.AdView_HasConfirmAction) {
			ImageView ivBackground = new ImageView(getContext());
			ivBackground.setImageDrawable(loadDrawable("processbar.png"));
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
			
			// While sending, the bar crosses from the left over 6000 ms, with the result row
			// hidden.
			if (this.iaState == AdViewState.AdView_SendingIAResult) {
				Animation progressAnimation = new TranslateAnimation(
						-this.getWidth(), 0 , 0, 0);
				progressAnimation.setDuration(1000 * 6);
				progressAnimation.setAnimationListener(new ResultAnimationListener(this));
				ivBackground.startAnimation(progressAnimation);
				ivDataContainer.setVisibility(View.GONE);
			} else if (this.iaState == AdViewState.AdView_SendIAResult_Success) {
				ivResult.setImageDrawable(loadDrawable("operaction_success.png"));
				imageBack.setBackgroundDrawable(loadDrawable("click_s.png"));
				imageBack.setOnClickListener(new AdActionClickListener(this));
				ivResult.setOnClickListener(new HideAdClickListener(this));
			} else if (this.iaState == AdViewState.AdView_SendIAResult_Fail) {
				ivResult.setImageDrawable(loadDrawable("operaction_fail.png"));
				imageBack.setBackgroundDrawable(loadDrawable("retry_s.png"));
				imageBack.setOnClickListener(new ReloadClickListener(this));
				ivResult.setOnClickListener(new CloseAdClickListener(this));
			}
			
			iaContainer.setVisibility(View.VISIBLE);
		}		
		
		
		if ( getChildCount() == 0) {
			addView(container);
		}
		
			// Same replay cadence as createAdFrame: the first frame and every fifth one after it
			// animate.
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
			// Same offsets as in createAdFrame, 43 and 43 at a 96 px view.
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
	
	/**
	 * Sends a "click" report with the time since showTime, with no house-ad check and no event.
	 */
	private void sendClickReport(AdvertisementProperties props) {
		Timestamp currentTime = new Timestamp(System.currentTimeMillis());
		long duration = AdsService.getTimeDiff(showTime, currentTime);
		adManager.sendUserResponse(props.getAdID(), "click", String.valueOf(duration), props.getRunningCount());
	}
	
	
	/**
	 * Second-cycle link opener; same prefixing and confirmation rules as openUrl.
	 */
	private boolean openLink(String url, boolean needConfirm) {
		if (url.trim().length() == 0) {
			return false;
		}
		if (!url.startsWith("http:") && !url.startsWith("https:")){
			url = "http://" + url;
		}
		if (AdsService.getAppSettings().isOpenInEmbeddedBrowser() ){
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
	
	
	/**
	 * Deducts whole seconds shown from the current ad's remaining time, like recordShowTime.
	 */
	final void updateRemainTime() {
		AdvertisementProperties currentProps = this.getCurrentProperties();
		if (currentProps != null && this.showStartMillis > 0) {
			long duration = System.currentTimeMillis() - this.showStartMillis;
			int displayTime = (int) (duration / 1000);
			
			int remain = (this.getCurrentProperties().getRemainShowTime() - displayTime);
			currentProps.setRemainShowTime(remain);
			CmdUtil.noOp();
		}
	}

	
	/**
	 * Returns to the normal state and moves the strip left by BTN_WIDTH, hiding the button.
	 */
	private void resetIaState() {
		this.iaState = AdViewState.AdView_Normal;
		slideOutContainer();			
	}

	private void slideOutContainer() {
		container.layout(-BTN_WIDTH, container.getTop(),
				container.getWidth() - BTN_WIDTH, container.getTop() + container.getHeight());
	}	


	private void resetDragState() {
		this.tapped = false;
		this.paused = false;
		resetArrowAlpha();
	}	

	/**
	 * Resets the drag state and slides the logo panel back to dragOffset over 200 ms.
	 */
	final void animateLogo() {
		resetDragState();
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

	/**
	 * Tops up the list below getNextADCount; only when an empty list receives two or more ads does
	 * it resume at the first drop in running count, as fetchAds does.
	 */
	final void selectPriorityAd() {
		int preCount = -1;
		if (adList.size() < AdsService.getNextADCount()) {
			int preSize = adList.size();
			adManager.fillAdList(adList);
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
		return new AdLoopTask(this, nextTime);
	}	

	/**
	 * The ad at adIndex - 1, clamped at 0; null when the list is empty or the index is past its
	 * end.
	 */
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

	
	/**
	 * Schedules the next counted rotation after the remaining seconds, clamped at 0, or retries in
	 * 3000 ms when there is no ad; needs refreshTimer to be set.
	 */
	final void scheduleDisplayTimer() {
		this.showStartMillis = System.currentTimeMillis();
		if (this.getCurrentProperties() != null ) {			
			int interval = this.getCurrentProperties().getRemainShowTime();
			interval = interval > 0 ? interval : 0;
			CmdUtil.noOp();
			this.refreshTimer.schedule(this.createTimerTask(true), interval * 1000);
		} else {
			this.refreshTimer.schedule(this.createTimerTask(false), 3000);
		}
	}  

	static void updateShowing(ADView view, Boolean showing) {
	}

	static void markClickable(ADView view, boolean value) {
		view.clickable = true;
	}

	/**
	 * Static forms taking the view let nested listener classes reach the view's members; this one
	 * re-shows the current slot.
	 */
	static void refreshAd(ADView view) {
		CmdUtil.debugLog("I'm in refresh ad");
		view.adIndex = view.adIndex - 1;
		view.showAd();
	}

	static boolean openLinkWithoutConfirm(ADView view, String url, boolean needConfirm) {
		return view.openLink(url, false);
	}

	/**
	 * Calls the fixed number on devices with a phone type above 0; otherwise opens the vendor
	 * page.
	 */
	static void contactVendor(ADView view) {
		if (AdsService.getPhoneType(view.getContext()) > 0) {
			adManager.callPhone(view.getContext(), "4000000000", "http://www.sdkvendor.example/");
			return;
		}
		AdsService.openUrl(view.getContext(), "http://www.sdkvendor.example/");
	}

	/**
	 * Static form of onLogoPressed for the panel's touch handling, working on the second cycle's
	 * images.
	 */
	static void onLogoPressed(ADView view) {
		if (view.logoImage != null) {
			view.logoImage.setAlpha(0);
		}
		view.arrowLeft.setAlpha(0);
		view.arrowRight.setAlpha(255);
		view.resetTimer();
		if (view.logoTimer != null) {
			view.logoTimer.cancel();
		}
		view.logoTimer = new Timer();
	}

	static void scheduleLogoRestore(ADView view) {
		if (view.logoTimer != null) {
			view.logoTimer.schedule(new LogoTimerTask(view), 3000);
		}
	}

	/**
	 * Restarts ad loading if the view was paused, then slides webOverlay down off the display over
	 * 300 ms.
	 */
	static void closeWebView(ADView view) {
		if (!view.ready) {
			view.requestAd();
		}
		Display display = view.activity.getWindowManager().getDefaultDisplay();
		Animation closeAnimation = new TranslateAnimation(0, 0, 0, display.getHeight());
		closeAnimation.setDuration(300);
		closeAnimation.setAnimationListener(new AdSlideOutAnimationListener(new AdSlideOutClickListener(view)));
		view.webOverlay.startAnimation(closeAnimation);
	}

	static BitmapDrawable getImage(ADView view, String name) {
		return view.loadDrawable(name);
	}

	/**
	 * Plays a video in a black full-screen overlay; taps go to the shared click listener.
	 */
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

	/**
	 * Second-cycle click handler: the action type is parsed as an integer, and types 2 and 3 have
	 * no branch here. Every branch that runs returns right after reporting the click.
	 */
	static void handleAdClick(ADView view) {
		if (view.adList.size() > 0 && view.clickable) {
			// A tap while the logo is dragged aside puts it back and resumes the rotation.
			if (view.paused) {
				view.animateLogo();
				view.scheduleDisplayTimer();
				return;
			}
			AdvertisementProperties props = (AdvertisementProperties) view.adList.get(view.adIndex.intValue() > 0 ? view.adIndex.intValue() - 1 : 0);
			if ("Y".equals(props.getIsOffline())) {
				AdsService.recordAdClick(props);
				return;
			}
			int actionType = Integer.valueOf(props.getAction().getActionType());
			AdvertisementAction action = props.getAction();
			if (actionType == 1) {
				props.setButtonName("ClickToURL");
				if (view.openLink(action.getClickToURL().getURL(), true)) {
					view.sendClickReport(props);
					return;
				}
			} else if (actionType == 4) {
				props.setButtonName("ClickToDownload");
				AdsService.openUrl(view.activity, action.getDownloadAndroid().getTarget());
				view.sendClickReport(props);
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
					videoFrame.setOnClickListener(new RemoveViewsClickListener(view));
					videoFrame.setForegroundGravity(Gravity.CENTER);
					view.videoView.start();
					view.sendClickReport(props);
					return;
				}
			} else if (actionType == 6) {
				if (view.confirmAction()) {
					props.setButtonName("ClickToCall");
					adManager.callPhone(view.getContext(), action.getClickToCall().getPhoneNumber(), "");
					view.sendClickReport(props);
					return;
				}
			} else if (actionType == 7) {
				if (view.confirmAction()) {
					props.setButtonName("ClickToMap");
					AdsService.openUrl(view.activity, action.getClickToMap().getMapLink());
					view.sendClickReport(props);
					return;
				}
			} else if (actionType == 8) {
				props.setButtonName("ClickToSearch");
				String searchLink = action.getClickToSearch().getSearchLink();
				if (!searchLink.toLowerCase().startsWith("http://")
						&& !searchLink.toLowerCase().startsWith("https://")) {
					searchLink = "http://www.baidu.com/s?wd=" + Uri.encode(searchLink);
				}
				if (view.openLink(searchLink, true)) {
					view.sendClickReport(props);
					return;
				}
			} else if (actionType == 9) {
				if (view.confirmAction()) {
					props.setButtonName("ClickToSMS");
					String target = action.getClickToSMS().getTarget();
					String content = action.getClickToSMS().getContent();
					ShareDialogListener smsListener = new ShareDialogListener(view, target, content);
					new AlertDialog.Builder(view.getContext())
							.setMessage("\u4f60\u8981\u5411" + target + "\u53d1\u9001\u77ed\u4fe1\u5417\uff1f")
							.setNegativeButton("\u5426", smsListener).setPositiveButton("\u662f", smsListener).create().show();
					view.sendClickReport(props);
					return;
				}
			} else if (actionType == 10) {
				if (view.confirmAction()) {
					props.setButtonName("ClickToMail");
					String target = action.getClickToMail().getTarget();
					String title = action.getClickToMail().getContent().getTitle();
					String body = action.getClickToMail().getContent().getBody();
					ActionDialogListener mailListener = new ActionDialogListener(view, target, title, body);
					new AlertDialog.Builder(view.getContext())
							.setMessage("\u4f60\u8981\u5411" + target + "\u53d1\u9001\u90ae\u4ef6\u5417\uff1f")
							.setNegativeButton("\u5426", mailListener).setPositiveButton("\u662f", mailListener).create().show();
					view.sendClickReport(props);
					return;
				}
			} else if (actionType == 13) {
				String filePath = AdsService.getIndexPagePath(view.getContext(), props.getAdID());
				if (!new File(filePath).exists()) {
					CmdUtil.debugLog("file does not exist");
					return;
				}
				props.setButtonName("ClickToSearch");
				view.container.removeAllViews();
				view.openBuildInWebView("file://" + filePath);
				view.sendClickReport(props);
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

		@JavascriptInterface
		public void sendInteractiveAdFormValue(String formValue) {
			AdsService.logMessage("I'm in MyJavascriptInterface");
			this.adView.formValue = formValue;
			ADView ad = this.adView;
			if (ad.adList.size() > 0) {
				Integer adIndex = ad.adIndex <= 0 ? 0 : ad.adIndex - 1;
				AdvertisementProperties curProperty = (AdvertisementProperties) ad.adList
						.get(adIndex);
				long lShowTime = AdsService.getTimeDiff(ad.showStartTime,
						new Timestamp(System.currentTimeMillis()));
				// Keeps the ad ID so startReload can resend for the same ad after a failure.
				ad.lastAdId = Integer.valueOf(curProperty.getAdID());
				// set before the send: the ack can come back at once
				ad.interactiveState = AdViewState.AdView_SendingIAResult;
				ADView.adManager.sendUserResponseForView(curProperty.getAdID(),
						"InteractiveAdResult", String.valueOf(lShowTime), 0,
						ad.formValue, true, ad);
			}
			// The refresh runs on the UI thread, since this method is not called there.
			this.adView.browserLayout.post(new AdJsRefreshRunnable(
					this));
		}

	}

	/**
	 * Timer task that drives one rotation step; the flag decides whether the posted display step
	 * counts as a new view.
	 */
	static final class AdLoopTask extends TimerTask
	{
		private final boolean countImpression;
		ADView adView;

		AdLoopTask(final ADView adView, final boolean countImpression) {
			this.adView = adView;
			this.countImpression = countImpression;
		}

		/**
		 * Runs on the Timer thread. The list is topped up here, but the display work is posted to the
		 * view.
		 */
		public final void run() {
			final int size = this.adView.adList.size();
			// Fetches only while fewer ads are held than getNextADCount. The display step is posted
			// either way.
			if (size < AdsService.getNextADCount()) {

				if (AdDebugConfig.enabled) {
					AdsService.logTagged("TestNewLoop", "going to get ad ,cur size:" + this.adView.adList.size());
				}
				this.adView.fetchAds(); // Retrieve new ads
			}

			// Posted so view changes happen on the UI thread; AdVisibilityRunnable gets the flag.
			this.adView.post(new AdVisibilityRunnable(this, this.countImpression));
		}
	}
}
