/*
 * Singleton ad client that drives one request-and-reply session through SessionState. handshake
 * sends a hello and blocks until onAck copies the server's transfer data into the shared
 * transferData. fetchAppSetting blocks on settingLock until onAppSetting stores the reply. Ad
 * requests are posted as PendingCommand messages to the handler of an AdFetchThread. Replies
 * arrive through the on* callbacks, which build adData chunk by chunk (using AdCacheManager for
 * files already cached) and return the next command to send, or null. A handshake must succeed
 * first, because ensureStarted throws until the transfer data text is non-empty.
 */
package com.bravator.sdk.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bravator.sdk.protocol.ad.AdContent;
import com.bravator.sdk.protocol.ad.AckChecker;
import com.bravator.sdk.protocol.ad.AckState;
import com.bravator.sdk.protocol.ad.AdEvent;
import com.bravator.sdk.protocol.cmd.AbstractContent;
import com.bravator.sdk.protocol.cmd.CommandType;
import com.bravator.sdk.protocol.cmd.ContentType;
import com.bravator.sdk.protocol.cmd.ProtocolUtil;
import com.bravator.sdk.protocol.cmd.WQAckContent;
import com.bravator.sdk.protocol.cmd.WQCommandContent;
import com.bravator.sdk.protocol.cmd.WQEofContent;
import com.bravator.sdk.protocol.cmd.WQErrorContent;
import com.bravator.sdk.protocol.cmd.WQHelloContent;
import com.bravator.sdk.protocol.cmd.WQSendContent;

import java.io.IOException;
import java.util.List;
import java.util.Timer;

public final class AdClient extends ProtocolBaseHandler {
	/**
	 * Ad being assembled. The callbacks lock on it and notify waiters whenever it becomes ready,
	 * becomes not ready, or is handed to an HTTP download.
	 */
	public AdContent adData;
	/**
	 * Set asynchronously by AdFetchThread once its looper runs. While it is still null,
	 * enqueueCommand drops requests without sending them.
	 */
	public Handler fetchHandler;
	public SessionState state;
	/**
	 * Set only through setCallback, never by getInstance. getContext, deliverAd and the ack
	 * reporting in onAck read it.
	 */
	ProtocolManager callback;
	String firstAdId;
	private String appKey;
	private String appSettingKey;
	/**
	 * Written by onAppSetting under settingLock. An empty value means no reply has arrived yet.
	 */
	private String appSettingResult;
	private Handler threadHandler;
	private Timer countTimer;
	private int countAttempts;
	/**
	 * Set when an ad command comes back with an empty body. resetTransfer clears it, and isReady
	 * reports false while it is set.
	 */
	private Boolean noMoreAds;
	private static AdClient instance;
	
	/**
	 * Starts the fetch thread, whose fetchHandler appears later on that thread, and creates the
	 * download queue bound to this client.
	 */
	private AdClient() throws IOException {
		noMoreAds = false;
		adData = null;
		appKey = "";
		appSettingKey = "";
		appSettingResult = "";
		firstAdId = "";
		threadHandler = null;
		countAttempts = 0;
		new AdFetchThread(this).start();
		AdDownloadQueue.getInstance(this);
		state = SessionState.START;
	}
	
	/**
	 * Creates the single instance lazily. A callback that is not a ProtocolManager, including
	 * null, yields null. The argument is not stored, so setCallback must still be called.
	 */
	public static AdClient getInstance(ProtocolManager callback) throws IOException {
		if (callback instanceof ProtocolManager) {
			if (instance == null) {
				instance = new AdClient();
			}
			return instance;
		}
		return null;
	}
	
	public final void setCallback(ProtocolManager callback) {
		this.callback = callback;
	}

	@Override
	protected final void resetTransfer() {
		super.resetTransfer();
		noMoreAds = false;
	}
	
	public final boolean connect() {
		// Clears the session text so that ensureStarted fails until a new handshake succeeds, then
		// redoes the handshake with the stored key. Returns false if no key was ever given.
		this.transferData.setDataText("");
		if (appKey.length() > 0) {
			return handshake(appKey);
		}
		return false;
	}

	public final boolean handshake(String appKey) {
		try {
			this.appKey = appKey;
			// A hello is sent only from START. In any other state the call just waits on and
			// checks the transfer data.
			if (state == SessionState.START) {
				state = SessionState.HELLO;
				WQHelloContent hello = new WQHelloContent();
				hello.setPublisherId(appKey);
				
				hello.setVersion(1, 0);
				this.resume();
				this.transferData.incrementCounter();
				this.sendAsync(hello);
			}
			
			// Waits up to 25 s for onAck to fill the data and notify on this same array. Checking
			// under the lock skips the wait if the reply has already arrived.
			synchronized (this.transferData.data) {
				if (ProtocolUtil.isAllZero(this.transferData.data)) {
					this.transferData.data.wait(25000);
				}
			}
			this.stop();
			// Success is judged by whether the transfer data was filled, not by whether the wait
			// timed out.
			if (!ProtocolUtil.isAllZero(this.transferData.data)) {
				state = SessionState.CONNECTED;
				return true;
			}
			return false;
		} catch (Throwable t) {
			// Any throwable, including the checked InterruptedException from wait, is rethrown
			// unchecked.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Repeats the last key passed to fetchAppSetting. Returns "" if none was fetched yet.
	 */
	public final String getAppSetting() {
		if (appSettingKey.length() > 0) {
			return fetchAppSetting(appSettingKey);
		}
		return "";
	}

	private static byte[] settingLock = new byte[0];

	public final String fetchAppSetting(String appSettingKey) {
		try {
			if (ensureStarted()) {
				// Only sends from CONNECTED. In any other state, including IDLE after an earlier
				// success, "" is returned without sending.
				if (state == SessionState.CONNECTED) {
					state = SessionState.APPSETTING;
					this.appSettingKey = appSettingKey;				
					WQCommandContent appSetting = PendingCommand.buildCommand(CommandType.enum_CMD_CLIENT_APP_SETTING, appSettingKey);
					this.resume();
					// Cleared before the send so that a result left from an earlier request is not
					// taken for this reply.
					appSettingResult = "";
					this.sendAsync(appSetting);
					synchronized (settingLock) {
						if (appSettingResult.length() == 0) {
							settingLock.wait(25000);
						}
					}
					this.stop();
					
					// On timeout the state stays APPSETTING unless onClose rolls it back, and ""
					// is returned.
					if (appSettingResult.length() > 0) {
						state = SessionState.IDLE;
						return this.appSettingResult;
					}
				}
			}
			return "";
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public final void requestAd(String appData, int count) {
		enqueueCommand(CommandType.enum_CMD_GET_AD, appData, count);
	}

	public final void requestNextAd(String appData, int count) {
		enqueueCommand(CommandType.enum_CMD_GET_NEXT_AD, appData, count);
	}

	/**
	 * Fixed view settings sent as the argument of every offline ad request: 320 by 48 at the
	 * origin.
	 */
	static final String offlineAdViewSetting = "<?xml version=\"1.0\" encoding=\"utf-8\"?><ViewSettings><Width>320</Width><Height>48</Height><TopLeft-x>0</TopLeft-x><TopLeft-y>0</TopLeft-y></ViewSettings>";

	public final void requestOfflineAd(int count) {
		enqueueCommand(CommandType.enum_CMD_GET_OFFLINE_AD, offlineAdViewSetting, count);
	}

	/**
	 * Throws through ensureStarted when no session is open. Otherwise it posts the request to the
	 * fetch thread.
	 */
	private void enqueueCommand(CommandType code, String appData, int count) {
		if (ensureStarted()) {
			if (fetchHandler != null) {
				Message msg = fetchHandler.obtainMessage();
				msg.obj = new PendingCommand(this, code, appData, count);
				fetchHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Cancelling the previous timer first keeps at most one retry outstanding. From IDLE the count
	 * is sent at once. Otherwise it is retried after 50 s, up to 200 times in total, because
	 * countAttempts is reset only in the constructor.
	 */
	public final void scheduleOfflineAdCount(String adIds) {
		if (countTimer != null) {
			countTimer.cancel();
			countTimer = null;
		}
			
		if (state == SessionState.IDLE) {
			state = SessionState.OFFLINE_AD_COUNTING;
			WQCommandContent count = PendingCommand.buildCommand(CommandType.enum_CMD_OFFLINE_AD_COUNT, adIds);
			this.resume();
			this.sendAsync(count);
		} else {
			if (countAttempts < 200) {
				countTimer = new Timer();
				OfflineCountTask task = new OfflineCountTask(this, adIds);
				countTimer.schedule(task, 50000); // 50s delay
				countAttempts++;
			}
		}
	}

	public final void sendUserAction(String response, boolean receive) {
		// Sent without waiting for a reply. onAck reports the matching ack to the callback as
		// enum_GOT_ACK_IA_RESPONSE.
		WQCommandContent ua = PendingCommand.buildCommand(CommandType.enum_CMD_USER_ACTION, response);
		sendNoReply(ua);
		if (receive) {
			requestReceive();
		}
	}

	// Throws when no session has been opened yet
	private boolean ensureStarted() {
		// Returns true or throws, never false. The text is filled by onAck during the handshake.
		try {
			if (transferData.getDataText().length() > 0) {
				return true;
			}
			throw new Exception("Call startRequest before this method");
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public final void onClose() {
		reset();
		// Rolls an interrupted request state back to the state it started from so the request can
		// be issued again. Other states are kept, and finished makes isReady false.
		switch (state) {
		case HELLO:
			state = SessionState.START;
			break;
		case APPSETTING:
			state = SessionState.CONNECTED;
			break;
		case FIRST_AD:
		case NEXT_AD:
		case OFFLINE_AD_COUNTING:
			state = SessionState.IDLE;
			break;

		default:
			break;
		}
		finished = true;
	}

	public final Boolean isReady() {
		return !noMoreAds && !finished;
	}

	public final void deliverAd(AdContent data) {
		callback.notifyContent(data);		
	}

	@Override
	public final AbstractContent onAck(WQAckContent data) {
		// In HELLO, an ack carrying transfer text completes the handshake: its data and counter
		// are copied under the array's lock and handshake is woken. In OFFLINE_AD_COUNTING, any
		// ack ends the count. Otherwise only an ack for a user-action CMD is reported.
		if (state == SessionState.HELLO) {
			if (data.getTransfer().getDataText().length() > 0) {
				stop();
				synchronized (transferData.data) {
					transferData.copyFrom(data.getTransfer());					
					transferData.data.notify();
				}
			}
		} else if (state == SessionState.OFFLINE_AD_COUNTING) {
			state = SessionState.IDLE;
			stop();
		} else if (data.getCode() == ContentType.enum_CMD.getTypeIdByte() &&
				data.getToken()[0] == CommandType.enum_CMD_USER_ACTION.getValue()) {
			callback.notifyResponse(new AckChecker(AckState.enum_GOT_ACK_IA_RESPONSE));
		}
		return null;
	}

	@Override
	public final AbstractContent onCommand(WQCommandContent content) {
		// Only FIRST_AD and NEXT_AD are handled. The body is the ad description, and an empty body
		// means no more ads.
		switch (state) {
		case FIRST_AD:
		case NEXT_AD:
		{
			stop();
			if (content.getBody().length > 0) {
				synchronized (adData) {
					if (adData == null) {
						adData = new AdContent();
					}
					adData.parse(WQCommandContent.normalizeFileNames(content.getBodyText()));
					int size = content.getSize();
					AdCacheManager cache = 	AdCacheManager.getInstance();
					// The first file id names the ad's image.
					List<String> imgIds = adData.getFileIds();
					String IdWQ = "";
					if (imgIds != null && imgIds.size() > 0) {
						IdWQ = imgIds.get(0);
					}
					// With the image cached locally, a non-interactive ad, or an interactive one
					// whose page package is also cached, is ready at once. Otherwise the package
					// is requested by command or queued for HTTP download.
					if (IdWQ.trim().length() > 0 && cache.hasCache(IdWQ, this.getContext())) { // image is cached, load it locally
						adData.setType(AdEvent.enum_AD_IMAGE);
						adData.addChunk(cache.loadCache(this.getContext(), IdWQ));
						adData.nextChunk();
						if ((adData.isInteractive() && AdCacheManager.hasCache(adData.getPagePackageId(), this.getContext())) ||
								!adData.isInteractive()) {						
							adData.setType(AdEvent.enum_AD_RESOURCE);
							adData.addChunk(cache.loadCache(this.getContext(), adData.getPagePackageId()));
							adData.setReady(true);
							adData.notify();
							return null;
						} else if (adData.getPagePackageId().length() == 0) {
							adData.setReady(false);
							adData.notify();
							return null;
						} else if (!adData.hasInteractiveUrl()) {
							adData.setType(AdEvent.enum_AD_RESOURCE);
							// Reserves a chunk of the announced size for the package and returns
							// the resource request as the reply.
							adData.addChunk(new byte[size]);
							return PendingCommand.buildResourceCommand(adData.getPagePackageId());
						} else {
							adData.setType(AdEvent.enum_AD_RESOURCE_HTTP);
							AdTask task = new AdTask(adData.getInteractiveUrl(), adData);
							AdDownloadQueue.getInstance(this).enqueue(task);
							adData.notify();
							return null;
						}
					} else if (IdWQ.trim() == "" || IdWQ.trim().length() == 0) {
						adData.setReady(false);
						adData.notify();
						return null;
					} else {
						// With the image not cached, a buffer of the announced size is added and a
						// receive for block 1 follows.
						adData.setType(AdEvent.enum_AD_IMAGE);
						adData.addChunk(new byte[size]);
					}
				}
				resume();
				return PendingCommand.buildRecvCommand(1);
			} else {
				noMoreAds = true;
				synchronized (adData) {
					if (adData == null) {
						adData = new AdContent();
					}
					adData.setReady(false);
					adData.notify();
				}	
			}
			break;
		}
		default:
			break;
		}
		return null;
	}

	@Override
	public final AbstractContent onAppSetting(WQCommandContent content) {
		// Stores the body only while a setting request is pending, then wakes fetchAppSetting.
		if (state == SessionState.APPSETTING) {
			stop();
			synchronized (settingLock) {
				appSettingResult = content.getBodyText();
				settingLock.notifyAll();
			}
		}
		return null;
	}

	@Override
	public final AbstractContent onRecvReady() {
		stop();
		this.resume();
		return PendingCommand.buildRecvCommand(1);
	}

	@Override
	public final AbstractContent onEof(WQEofContent content) {
		stop();
		synchronized (adData) {
			if (content.verify(adData)) {
				if (adData.hasPartialData()) {
					AdCacheManager cache = 	AdCacheManager.getInstance();
					cache.saveCache(this.getContext(), adData.getCurrentFileId(), adData.getCurrentChunk());
					adData.nextChunk();
					if (!adData.isInteractive()) {
						adData.setReady(true);
						adData.notify();
					} else if (adData.getType() == AdEvent.enum_AD_IMAGE) {
						if (!adData.hasInteractiveUrl()) {
							WQCommandContent argAd = PendingCommand.buildResourceCommand(adData.getPagePackageId());
							adData.setType(AdEvent.enum_AD_RESOURCE);
							adData.addChunk(new byte[65000]);
							this.resume();
							return argAd;
						} else {
							adData.setType(AdEvent.enum_AD_RESOURCE_HTTP);
							AdTask task = new AdTask(adData.getInteractiveUrl(), adData);
							AdDownloadQueue.getInstance(this).enqueue(task);
							adData.notify();
						}
					} else {
						adData.setReady(true);
						adData.notify();
					}					
				} else {
					adData.setReady(false);
					adData.notify();
				}
				return null;
			}
			adData.releaseCurrent();
		}
		this.resume();
		return PendingCommand.buildRecvCommand(1);
	}

	@Override
	public final AbstractContent onError(WQErrorContent content) {
		// Only error code 33 retries. A retry handler on its own HandlerThread is created once and
		// reused, and an empty message is posted to it. Exceptions while posting are ignored.
		stop();
		if (content.getCode() == 33) {
			try {
			if (threadHandler == null) {
				HandlerThread thread = new HandlerThread("");
				thread.start();
				threadHandler = new AdRetryHandler(this, thread.getLooper());
			}
			Message msg = threadHandler.obtainMessage();
			threadHandler.sendMessage(msg);
			} catch (Exception e) {}
			return null;
		}
		return null;
	}

	@Override
	public final AbstractContent onSend(WQSendContent content) {
		// Only the block whose number equals the chunk count is handled. For example, with chunk
		// count 3 and code 3, a valid checksum writes the block and returns a receive for 4, while
		// a bad one returns a receive for 3 again.
		int numReceived = 0;
		if (adData.getChunkCount() == content.getCode()) {
			stop();
			numReceived = content.getCode();
			if (content.checksumMatches()) {
				synchronized (adData) {
					adData.writeChunk(content.getBody());
					numReceived++;					
				}
			}
			this.resume();
			return PendingCommand.buildRecvCommand(numReceived);
		}
		return null;
	}

	@Override
	public final AbstractContent onIdle() {
		return null;
	}
	
	/**
	 * Returns null until setCallback has been called.
	 */
	public final Context getContext() {
		if (callback != null) {
			return callback.getContext();
		} else {
			return null;
		}
	}

	/**
	 * The cast to the inferred unchecked type lets a checked throwable escape without a throws
	 * clause. The method never returns normally.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
