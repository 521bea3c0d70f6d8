package com.bravator.sdk.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bravator.sdk.protocol.ad.AdContent;
import com.bravator.sdk.protocol.ad.AdType;
import com.bravator.sdk.protocol.ad.IaEvent;
import com.bravator.sdk.protocol.ad.IaResponse;
import com.bravator.sdk.protocol.cmd.Command;
import com.bravator.sdk.protocol.cmd.CommandCode;
import com.bravator.sdk.protocol.cmd.CommandType;
import com.bravator.sdk.protocol.cmd.ProtocolUtil;
import com.bravator.sdk.protocol.cmd.WQAckContent;
import com.bravator.sdk.protocol.cmd.WQCommandContent;
import com.bravator.sdk.protocol.cmd.WQEofContent;
import com.bravator.sdk.protocol.cmd.WQErrorContent;
import com.bravator.sdk.protocol.cmd.WQHelloContent;
import com.bravator.sdk.protocol.cmd.WQRDRCVContent;
import com.bravator.sdk.protocol.cmd.WQSendContent;

import java.io.IOException;
import java.util.List;
import java.util.Timer;

public final class AdClient extends ProtocolBaseHandler {
	public AdContent adData;
	public Handler handler2;
	public ClientState state;
	ProtocolManager callback;
	String firstAdId;
	private String appKey;
	private String appSettingKey;
	private String appSettingResult;
	private Handler threadHandler;
	private Timer countTimer;
	private int countAttempts;
	private Boolean busy;
	private static AdClient instance;
	
	private AdClient() throws IOException {
		busy = false;
		adData = null;
		appKey = "";
		appSettingKey = "";
		appSettingResult = "";
		firstAdId = "";
		threadHandler = null;
		countAttempts = 0;
		new AdFetchThread(this).start();
		AdDownloadQueue.getInstance(this);
		state = ClientState.START;
	}
	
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
		busy = false;
	}
	
	public final boolean connect() {
		this.transferData.setSessionId("");
		if (appKey.length() > 0) {
			return handshake(appKey);
		}
		return false;
	}

	public final boolean handshake(String appKey) {
		try {
			this.appKey = appKey;
			if (state == ClientState.START) {
				state = ClientState.HELLO;
				WQHelloContent hello = new WQHelloContent();
				hello.setAppKey(appKey);
				
				hello.setVersion(1, 0);
				WQHelloContent helloContent = hello;
				this.resume();
				this.transferData.reset();
				this.send(helloContent);
			}
			
			synchronized (this.transferData.lock) {
				this.transferData.lock.wait(25000);
			}
			this.stop();
			if (!ProtocolUtil.isEmpty(this.transferData.lock)) {
				state = ClientState.CONNECTED;
				return true;
			}
			return false;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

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
				if (state == ClientState.CONNECTED) {
					state = ClientState.APPSETTING;
					this.appSettingKey = appSettingKey;				
					WQCommandContent appSetting = PendingCommand.buildCommand(CommandCode.enum_CMD_CLIENT_APP_SETTING, appSettingKey);
					this.resume();
					this.send(appSetting);
					synchronized (settingLock) {
						settingLock.wait(25000);
					}
					this.stop();
					
					if (appSettingResult.length() > 0) {
						state = ClientState.IDLE;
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
		enqueueCommand(CommandCode.enum_CMD_GET_AD, appData, count);
	}

	public final void requestNextAd(String appData, int count) {
		enqueueCommand(CommandCode.enum_CMD_GET_NEXT_AD, appData, count);
	}

	static final String offlineAdViewSetting = "<?xml version=\"1.0\" encoding=\"utf-8\"?><ViewSettings><Width>320</Width><Height>48</Height><TopLeft-x>0</TopLeft-x><TopLeft-y>0</TopLeft-y></ViewSettings>";

	public final void requestOfflineAd(int count) {
		enqueueCommand(CommandCode.enum_CMD_GET_OFFLINE_AD, offlineAdViewSetting, count);
	}

	private void enqueueCommand(CommandCode code, String appData, int count) {
		if (ensureStarted()) {
			if (handler2 != null) {
				Message msg2 = handler2.obtainMessage();
				msg2.obj = new PendingCommand(this, code, appData, count);
				handler2.sendMessage(msg2);
			}
		}
	}

	public final void scheduleOfflineAdCount(String adIds) {
		if (countTimer != null) {
			countTimer.cancel();
			countTimer = null;
		}
			
		if (state == ClientState.IDLE) {
			state = ClientState.OFFLINE_AD_COUNTING;
			WQCommandContent count = PendingCommand.buildCommand(CommandCode.enum_CMD_OFFLINE_AD_COUNT, adIds);
			this.resume();
			this.send(count);
		} else {
			if (countAttempts < 200) {
				countTimer = new Timer();
				OfflineCountTask task = new OfflineCountTask(this, adIds);
				countTimer.schedule(task, 50000); // 50s delay
				countAttempts++;
			}
		}
	}

	public final void sendUserAction(String bytes, boolean receive) {
		WQCommandContent ua = PendingCommand.buildCommand(CommandCode.enum_CMD_USER_ACTION, bytes);
		sendOnly(ua);
		if (receive) {
			requestReceive();
		}
	}

	// Throws when no session has been opened yet
	private boolean ensureStarted() {
		try {
			if (transferData.getSessionId().length() > 0) {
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
		switch (state) {
		case HELLO:
			state = ClientState.START;
			break;
		case APPSETTING:
			state = ClientState.CONNECTED;
			break;
		case FIRST_AD:
		case NEXT_AD:
		case OFFLINE_AD_COUNTING:
			state = ClientState.IDLE;
			break;

		default:
			break;
		}
		active = true;
	}

	public final Boolean isIdle2() {
		return !busy && !active;
	}

	public final void deliverAd(AdContent data) {
		callback.onAdLoaded(data);		
	}

	@Override
	public final Command onAck(WQAckContent data) {
		if (state == ClientState.HELLO) {
			if (data.getSession().getId().length() > 0) {
				stop();
				synchronized (transferData.lock) {
					transferData.setSession(data.getSession());					
					transferData.lock.notify();
				}
			}
		} else if (state == ClientState.OFFLINE_AD_COUNTING) {
			state = ClientState.IDLE;
			stop();
		} else if (data.getType() == CommandType.enum_CMD.getValue() &&
				data.getPayload()[0] == CommandCode.enum_CMD_USER_ACTION.getValue()) {
			callback.onIaResponse(new IaResponse(IaEvent.enum_GOT_ACK_IA_RESPONSE));
		}
		return null;
	}

	@Override
	public final Command onCommand(WQCommandContent content) {
		switch (state) {
		case FIRST_AD:
		case NEXT_AD:
		{
			stop();
			if (content.getData().length > 0) {
				synchronized (adData) {
					if (adData == null) {
						adData = new AdContent();
					}
					adData.addChunk(WQCommandContent.decode(content.getBody()));
					int size = content.getSize();
					AdCacheManager cache = 	AdCacheManager.getInstance();
					List<String> imgIds = adData.getFileIds();
					String IdWQ = "";
					if (imgIds != null && imgIds.size() > 0) {
						IdWQ = imgIds.get(0);
					}
					if (IdWQ.trim().length() > 0 && cache.hasCache(IdWQ, this.getContext())) { // image is cached, load it locally
						adData.setType(AdType.enum_AD_IMAGE);
						adData.addChunk(cache.loadCache(this.getContext(), IdWQ));
						adData.nextChunk();
						if ((adData.isInteractive() && AdCacheManager.hasCache(adData.getPagePackageId(), this.getContext())) ||
								!adData.isInteractive()) {						
							adData.setType(AdType.enum_AD_RESOURCE);
							adData.addChunk(cache.loadCache(this.getContext(), adData.getPagePackageId()));
							adData.setReady(true);
							adData.notify();
							return null;
						} else if (adData.getPagePackageId().length() == 0) {
							adData.setReady(false);
							adData.notify();
							return null;
						} else if (!adData.hasInteractiveUrl()) {
							adData.setType(AdType.enum_AD_RESOURCE);
							adData.addChunk(new byte[size]);
							WQCommandContent argAd = PendingCommand.buildResourceRequest(adData.getPagePackageId());
							return argAd;
						} else {
							adData.setType(AdType.enum_AD_RESOURCE_HTTP);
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
						adData.setType(AdType.enum_AD_IMAGE);
						adData.addChunk(new byte[size]);
					}
				}
				resume();
				WQRDRCVContent rcv = PendingCommand.buildReceive(1);
				return rcv;
			} else {
				busy = true;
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
	public final Command onCommandNoReply(WQCommandContent content) {
		if (state == ClientState.APPSETTING) {
			stop();
			synchronized (settingLock) {
				appSettingResult = content.getBody();
				settingLock.notifyAll();
			}
		}
		return null;
	}

	@Override
	public final Command onNoop() {
		stop();
		this.resume();
		WQRDRCVContent rcv = PendingCommand.buildReceive(1);
		return rcv;
	}

	@Override
	public final Command onEof(WQEofContent content) {
		stop();
		synchronized (adData) {
			if (content.applyTo(adData)) {
				if (adData.hasPartialData()) {
					AdCacheManager cache = 	AdCacheManager.getInstance();
					cache.saveCache(this.getContext(), adData.getCurrentFileId(), adData.getCurrentChunk());
					adData.nextChunk();
					if (!adData.isInteractive()) {
						adData.setReady(true);
						adData.notify();
					} else if (adData.getType() == AdType.enum_AD_IMAGE) {
						if (!adData.hasInteractiveUrl()) {
							WQCommandContent argAd = PendingCommand.buildResourceRequest(adData.getPagePackageId());
							adData.setType(AdType.enum_AD_RESOURCE);
							adData.addChunk(new byte[65000]);
							this.resume();
							return argAd;
						} else {
							adData.setType(AdType.enum_AD_RESOURCE_HTTP);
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
		WQRDRCVContent rcv = PendingCommand.buildReceive(1);
		return rcv;
	}

	@Override
	public final Command onError(WQErrorContent content) {
		stop();
		if (content.getCode() == 33) {
			try {
			Handler retry = null;
			if (threadHandler == null) {
				HandlerThread thread = new HandlerThread("");
				thread.start();
				threadHandler = new AdRetryHandler(this, thread.getLooper());
			}
			retry = threadHandler;
			Message msg = retry.obtainMessage();
			retry.sendMessage(msg);
			} catch (Exception e) {}
			return null;
		}
		return null;
	}

	@Override
	public final Command onSend(WQSendContent content) {
		int numReceived = 0;
		if (adData.getChunkCount() == content.getIndex()) {
			stop();
			numReceived = content.getIndex();
			if (content.hasData()) {
				synchronized (adData) {
					adData.writeChunk(content.getData());
					numReceived++;					
				}
			}
			this.resume();
			WQRDRCVContent rcv = PendingCommand.buildReceive(numReceived);
			return rcv;
		}
		return null;
	}

	@Override
	public final Command onTimeout() {
		return null;
	}
	
	public final Context getContext() {
		if (callback != null) {
			return callback.getContext();
		} else {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
