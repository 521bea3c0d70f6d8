/*
 * Singleton ad session that runs the hello handshake, the app-setting request and ad downloads
 * over the inherited transfer channel. connect and requestAppSetting block the caller on a monitor
 * until onAck or onAppSetting stores the reply and notifies. Ad requests are queued to
 * AdFetchThread and answered by onCommand, onSend and onEof, which fill currentAd chunk by chunk
 * and notify its waiter. The shared state field moves from START to HELLO, CONNECTED, APPSETTING
 * and IDLE, with FIRST_AD, NEXT_AD and OFFLINE_AD_COUNTING as busy phases that onReset rolls back.
 * A hello must succeed before requestAppSetting or any ad request, or checkStarted throws.
 */
package com.bravator.sdk.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bravator.sdk.protocol.ad.AckChecker;
import com.bravator.sdk.protocol.ad.AckState;
import com.bravator.sdk.protocol.ad.AdData;
import com.bravator.sdk.protocol.ad.AdEvent;
import com.bravator.sdk.protocol.cmd.AbstractContent;
import com.bravator.sdk.protocol.cmd.CmdUtil;
import com.bravator.sdk.protocol.cmd.CommandType;
import com.bravator.sdk.protocol.cmd.ContentType;
import com.bravator.sdk.protocol.cmd.WQAckContent;
import com.bravator.sdk.protocol.cmd.WQCommandContent;
import com.bravator.sdk.protocol.cmd.WQEofContent;
import com.bravator.sdk.protocol.cmd.WQErrorContent;
import com.bravator.sdk.protocol.cmd.WQHelloContent;
import com.bravator.sdk.protocol.cmd.WQSendContent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class AdSession extends AbstractSession {
    public Handler requestHandler;

    ProtocolManager client;
    /**
     * session instance
     */
    private static AdSession instance = null;

    /**
     * protocol state of ad request
     */
    public SessionState state;
    /**
     * Counts how often scheduleOfflineCount has deferred itself; deferrals stop at 200.
     */
    private int offlineRetryCount;
    private Timer offlineTimer;
    /**
     * Ad being filled by the current round; AdRequestHandler replaces it each round and waits on
     * it, and the reply callbacks lock and notify it.
     */
    public AdData currentAd;
    /**
     * Body of the last app-setting request, reused by getStoredAppSetting after a reconnect.
     */
    private String appSettingKey;
    private String appSettingResult;
    /**
     * Static monitor shared by requestAppSetting's wait and onAppSetting's notifyAll.
     */
    private static byte[] settingLock = new byte[0];
    /**
     * First get-ad payload, used to restart the ad loop after a reset.
     */
    String lastAdKey;
    /**
     * Set when a get-ad reply has an empty body; it keeps isReady false until clearSession resets
     * it.
     */
    private Boolean noMoreAds = false;
    /**
     * Created lazily by onError on its own HandlerThread and reused afterwards.
     */
    private Handler retryHandler;

    /**
     * AdFetchThread creates requestHandler asynchronously. Until it has run, enqueueRequest drops
     * requests without an error.
     */
    private AdSession() {
        offlineRetryCount = 0;
        retryHandler = null;

        currentAd = null;

        // userKey is static in the base class, so building the instance wipes any stored key.
        userKey = "";
        appSettingKey = "";
        appSettingResult = "";
        lastAdKey = "";

        // The constructor is private and only getInstance calls it, so one fetch thread and one
        // download queue are started per instance.
        new AdFetchThread(this).start();
        DownloadQueue.getInstance(this);
        state = SessionState.START;
    }

    /**
     * Method for singleton pattern
     * 
     * @return AdSession instance
     */
    public static AdSession getInstance(ProtocolManager client) {
        // A null client yields null. The argument is not stored, so setClient must run before
        // callbacks use client.
        if (client instanceof ProtocolManager) {
            if (instance == null) {
                instance = new AdSession();
            }
            return instance;
        }
        return null;
    }

    /**
     * @param client the client to notify
     */
    public final void setClient(ProtocolManager client) {
        this.client = client;
    }

    @Override
    protected final void clearSession() {
        // Clearing the session text makes checkStarted throw until the next hello; resetting
        // noMoreAds lets isReady depend only on finished.
        super.clearSession();
        noMoreAds = false;
    }

    /**
     * try reconnection
     * 
     * @return connection result
     */
    public final boolean retryHello() {
        // Reconnects with the last key passed to connect; without one it returns false and sends
        // nothing.
        transferData.setDataText("");
        if (userKey.length() > 0) {
            return connect(userKey);
        }
        return false;
    }

    /**
     * do connection to app key
     * 
     * @param key the connection key
     * @return true/false result code
     */
    public final boolean connect(String key) {
        userKey = key;
        // The hello goes out while this monitor is held, so onAck cannot notify before the wait.
        synchronized (transferData.data) {
            // A hello is sent only from START; from any other state nothing is sent, but the
            // caller still waits up to 25 s.
            if (state == SessionState.START) {
                state = SessionState.HELLO;
                WQHelloContent helloContent = new WQHelloContent();
                helloContent.setPublisherId(key);
                helloContent.setVersion(1, 0);
                clearBusy();
                transferData.incrementCounter();
                sendAsync(helloContent);
            }
            try {
                // onAck copies the ack's transfer data and notifies this monitor; on a timeout the
                // data stays as it was.
                transferData.data.wait(25000);
            } catch (InterruptedException e) {
                throw sneakyThrow(e);
            }
        }
        // Resets the retry count, marks the session busy, cancels the timer and clears finished.
        finishRequest();
        // Connected only if CmdUtil.allBytesZero reports false for the received data.
        if (!CmdUtil.allBytesZero(transferData.data)) {
            state = SessionState.CONNECTED;
            return true;
        } else {
            return false;
        }
    }

    /**
     * request the app setting again with the stored key
     * 
     * @return setting string
     */
    public final String getStoredAppSetting() {
        if (appSettingKey.length() > 0) {
            return requestAppSetting(appSettingKey);
        }
        return "";
    }

    /**
     * get settings of current connection
     * 
     * @param commandDatas the key string
     * @return getting result
     */
    public final String requestAppSetting(String commandDatas) {
        // AppID is extracted into the static appId before the start check, so it is stored even
        // when the call throws.
        appId = CmdUtil.extractTagContent(commandDatas, "AppID");
        checkStarted();
        // Only a CONNECTED session sends the request; in any other state the call returns "" at
        // once.
        if (state == SessionState.CONNECTED) {
            state = SessionState.APPSETTING;
            appSettingKey = commandDatas;
            WQCommandContent cmd = AdRequest.buildCommand(CommandType.enum_CMD_CLIENT_APP_SETTING,
                    commandDatas);
            // A timeout must not return an earlier request's result.
            appSettingResult = "";
            clearBusy();
            // This waits up to 25 s for onAppSetting. On a timeout or an empty body it returns ""
            // and state is not moved to IDLE. The command goes out while settingLock is held, so
            // the reply cannot notify before the wait.
            synchronized (settingLock) {
                sendAsync(cmd);
                try {
                    settingLock.wait(25000);
                } catch (InterruptedException e) {
                    throw sneakyThrow(e);
                }
            }
            finishRequest();
            if (appSettingResult.length() > 0) {
                state = SessionState.IDLE;
                return appSettingResult;
            }
        }
        return "";
    }

    /**
     * request ads
     * 
     * @param commandDatas request key
     * @param retries number of requests
     */
    public final void requestAd(String commandDatas, int retries) {
        enqueueRequest(CommandType.enum_CMD_GET_AD, commandDatas, retries);
    }

    /**
     * request next ads
     * 
     * @param commandDatas request key
     * @param retries number of requests
     */
    public final void requestNextAd(String commandDatas, int retries) {
        enqueueRequest(CommandType.enum_CMD_GET_NEXT_AD, commandDatas, retries);
    }

    /**
     * request Offline ads
     * 
     * @param retries number of requests
     */
    public final void requestOfflineAd(int retries) {
        // Fixed view settings of 320 by 48 at the top-left corner.
        String commandDatas = "<?xml version=\"1.0\" encoding=\"utf-8\"?><ViewSettings><Width>320</Width><Height>48</Height><TopLeft-x>0</TopLeft-x><TopLeft-y>0</TopLeft-y></ViewSettings>";
        enqueueRequest(CommandType.enum_CMD_GET_OFFLINE_AD, commandDatas, retries);
    }

    /**
     * @param type command type
     * @param payload request key
     * @param retries number of requests
     */
    private void enqueueRequest(CommandType type, String payload, int retries) {
        // This throws before a hello has succeeded. The request runs later on AdFetchThread, and
        // only if the session is IDLE by then.
        checkStarted();
        if (requestHandler != null) {
            AdRequest req = new AdRequest(this, type, payload, retries);
            Message msg = requestHandler.obtainMessage();
            msg.obj = req;
            requestHandler.sendMessage(msg);
        }
    }

    /**
     * schedule fetching offline ad count
     * 
     * @param adAppID ad application key
     */
    public final void scheduleOfflineCount(String adAppID) {
        // Any pending deferred attempt is cancelled, so at most one offline timer is active.
        if (offlineTimer != null) {
            offlineTimer.cancel();
            offlineTimer = null;
        }
        // Sent only from IDLE; onAck moves OFFLINE_AD_COUNTING back to IDLE.
        if (state == SessionState.IDLE) {
            state = SessionState.OFFLINE_AD_COUNTING;
            WQCommandContent cmd = AdRequest.buildCommand(CommandType.enum_CMD_OFFLINE_AD_COUNT, adAppID);
            clearBusy();

            sendAsync(cmd);
        } else {
            // Otherwise the attempt is retried through OfflineCountTask after 50 s; 200 deferrals
            // 50 s apart span 10,000 s, about 2 h 47 min, after which the count is skipped without
            // notice.
            if (offlineRetryCount < 200) {
                offlineTimer = new Timer();
                TimerTask task = new OfflineCountTask(this, adAppID);
                offlineTimer.schedule(task, 50000);
                offlineRetryCount++;
            }
        }
    }

    /**
     * report user action event
     * 
     * @param commandDatas actual event string
     * @param early get ready for receive mode right away
     */
    public final void reportUserAction(String commandDatas, boolean early) {
        // Sent without waiting for a reply; with early set, a receive signal is queued right after
        // so the user-action ack, which onAck reports, can be read.
        WQCommandContent cmd = AdRequest.buildCommand(CommandType.enum_CMD_USER_ACTION, commandDatas);
        sendNoRecv(cmd);
        if (early) {
            notifyRecv();
        }
    }

    /**
     * check session start
     * 
     * @return check result
     */
    private boolean checkStarted() {
        // The session text is non-empty only after a successful hello ack copied it in.
        if (transferData.getDataText().length() > 0) {
            return true;
        }
        throw sneakyThrow(new Exception("Call startRequest before this method"));
    }

    /**
     * rethrow a checked exception without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked exception escapes without a throws clause; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }

    @Override
    public final void onReset() {
        // Each busy state falls back to its last stable state, for example APPSETTING to
        // CONNECTED; finished makes isReady false until the next finishRequest.
        startRequest();
        switch (state) {
            case HELLO:
                state = SessionState.START;
                break;
            case APPSETTING:
                state = SessionState.CONNECTED;
                break;
            case OFFLINE_AD_COUNTING:
            case FIRST_AD:
            case NEXT_AD:
                state = SessionState.IDLE;
                break;
            default:
                break;
        }
        finished = true;
    }

    /**
     * Check for retry
     * 
     * @return Callback result of ready status
     */
    public final Boolean isReady() {
        // For example, after onCommand sees an empty body, noMoreAds is true and AdRequestHandler
        // skips requests for more than one round.
        if (!noMoreAds && !finished) {
            return true;
        }
        return false;
    }

    /** call client.notifyAd method
     * @param currentAd the ad for notification
     */
    public final void notifyAd(AdData currentAd) {
        this.client.notifyAd(currentAd);
    }

    @Override
    public final AbstractContent onAck(WQAckContent ackContent) {

        // During HELLO only an ack carrying session text counts; it is copied into transferData
        // and wakes connect.
        if (state == SessionState.HELLO) {
            if (ackContent.getTransfer().getDataText().length() > 0) {
                finishRequest();
                synchronized (transferData.data) {
                    transferData.copyFrom(ackContent.getTransfer());
                    transferData.data.notify();
                }
            }
        } else if (state == SessionState.OFFLINE_AD_COUNTING) {
            // Any ack during offline counting ends the count and frees the session.
            state = SessionState.IDLE;
            finishRequest();
        } else if (ackContent.getCode() == ContentType.enum_CMD.getTypeIdByte()) {
            // For command acks the first token byte names the acknowledged command; only
            // user-action acks reach the client.
            if ((ackContent.getToken()[0]) == CommandType.enum_CMD_USER_ACTION.getValue()) {
                notifyEvent(new AckChecker(AckState.enum_GOT_ACK_IA_RESPONSE));
            }
        }
        return null;
    }

    /**
     * notify event handler
     * 
     * @param ackState the event for notification
     */
    private void notifyEvent(AckChecker ackState) {
        client.notifyEvent(ackState);
    }

    @Override
    public final AbstractContent onCommand(WQCommandContent cmd) {
        // Ad replies are accepted only during FIRST_AD or NEXT_AD.
        if (state == SessionState.FIRST_AD || state == SessionState.NEXT_AD) {
            finishRequest();
            // An empty body means no ad is available; the waiter wakes with loaded false.
            if (cmd.getBody().length <= 0) {
                noMoreAds = true;
                synchronized (currentAd) {
                    if (currentAd == null) {
                        currentAd = new AdData();
                    }
                    currentAd.setLoaded(false);
                    currentAd.notify();
                }
            } else {
                synchronized (currentAd) {
                    if (currentAd == null) {
                        currentAd = new AdData();
                    }
                    String info = cmd.getBodyText();
                    // File names in the ad info are normalized before it is parsed.
                    info = WQCommandContent.normalizeFileNames(info);
                    currentAd.setAdInfo(info);
                    // Declared size of the next download, used to presize the buffer.
                    int contentLength = cmd.getSize();

                    String imageId = "";
                    List<String> fileIds = currentAd.getFileIds();
                    if (fileIds != null && fileIds.size() > 0) {
                        imageId = fileIds.get(0);
                    }
                    // With the first file cached, the image comes from the cache; the page package
                    // is loaded too when it is cached or the ad is not interactive, and the ad
                    // ends without any further exchange.
                    if (imageId.trim().length() > 0
                            && ResourceCache.hasResource(imageId, getContext())) {
                        currentAd.setType(AdEvent.enum_AD_IMAGE);
                        currentAd.appendData(ResourceCache.loadResource(getContext(), imageId));
                        currentAd.nextChunk();
                        if ((currentAd.isInteractive() && ResourceCache
                                .hasResource(currentAd.getPagePackageId(), getContext()))
                                || !currentAd.isInteractive()) {
                            currentAd.setType(AdEvent.enum_AD_RESOURCE);
                            currentAd.appendData(ResourceCache.loadResource(getContext(),
                                    currentAd.getPagePackageId()));
                            currentAd.setLoaded(true);
                            currentAd.notify();
                            return null;
                        } else {
                            // An interactive ad whose package is not cached fails without a
                            // package id; otherwise it is fetched by a get-content command into a
                            // buffer sized from contentLength, or via DownloadQueue when a file
                            // URL exists, in which case the waiter wakes at once.
                            if (currentAd.getPagePackageId().length() == 0) {
                                currentAd.setLoaded(false);
                                currentAd.notify();
                                return null;
                            }
                            if (!currentAd.hasFileUrl()) {
                                currentAd.setType(AdEvent.enum_AD_RESOURCE);
                                currentAd.appendData(new byte[contentLength]);
                                return AdRequest.buildResourceCommand(currentAd
                                        .getPagePackageId());
                            } else {
                                currentAd.setType(AdEvent.enum_AD_RESOURCE_HTTP);
                                DownloadQueue.getInstance(this).enqueue(new AdTask(currentAd.getFileUrl(), currentAd));
                                currentAd.notify();
                                return null;
                            }
                        }

                    } else {
                        // With no cached image and no file id the ad fails; otherwise the image
                        // download starts.
                        if (imageId.trim().length() == 0) {
                            currentAd.setLoaded(false);
                            currentAd.notify();
                            return null;
                        }
                        currentAd.setType(AdEvent.enum_AD_IMAGE);
                        currentAd.appendData(new byte[contentLength]);
                    }
                }
                // Returning a receive command with sequence 1 asks the peer for the first chunk.
                clearBusy();
                return AdRequest.buildRecvCommand(1);

            }
        }
        return null;
    }

    @Override
    public final AbstractContent onAppSetting(WQCommandContent cmd) {
        // A reply is stored only while the state is APPSETTING; notifyAll wakes requestAppSetting.
        if (state == SessionState.APPSETTING) {
            finishRequest();
            synchronized (settingLock) {
                appSettingResult = cmd.getBodyText();
                settingLock.notifyAll();
            }
        }
        return null;
    }

    @Override
    public final AbstractContent onRecvReady() {
        // A ready signal from the peer is answered by asking for chunk 1.
        finishRequest();
        clearBusy();
        return AdRequest.buildRecvCommand(1);
    }

    @Override
    public final AbstractContent onEof(WQEofContent endOfFile) {
        finishRequest();
        int index = 1;
        // verify checks the collected data against the EOF content; on failure the ad buffer is
        // reset and the transfer restarts at chunk 1.
        synchronized (currentAd) {
            if (endOfFile.verify(currentAd)) {
                if (currentAd.hasData()) {
                    // Each verified file is cached under its file id before the ad moves on to its
                    // next chunk.
                    ResourceCache.getInstance().saveResource(this.getContext(), currentAd.getCurrentFileId(),
                            currentAd.getCurrentChunk());
                    currentAd.nextChunk();

                    if (!currentAd.isInteractive()) {
                        currentAd.setLoaded(true);
                        currentAd.notify();

                    } else {
                        // An interactive ad that has just finished its image still needs its page
                        // package, fetched by protocol into a 65000-byte buffer or over HTTP when
                        // a file URL exists.
                        if (currentAd.getType() == AdEvent.enum_AD_IMAGE) {
                            if (!currentAd.hasFileUrl()) {
                                WQCommandContent getResourceCmd = AdRequest.buildResourceCommand(currentAd
                                        .getPagePackageId());
                                currentAd.setType(AdEvent.enum_AD_RESOURCE);
                                currentAd.appendData(new byte[65000]);
                                clearBusy();
                                return getResourceCmd;
                            } else {
                                currentAd.setType(AdEvent.enum_AD_RESOURCE_HTTP);
                                DownloadQueue.getInstance(this).enqueue(new AdTask(currentAd.getFileUrl(), currentAd));
                                currentAd.notify();
                            }
                        } else {
                            currentAd.setLoaded(true);
                            currentAd.notify();
                        }
                    }
                } else {
                    currentAd.setLoaded(false);
                    currentAd.notify();
                }
                return null;
            } else {
                currentAd.reset();
                clearBusy();
                return AdRequest.buildRecvCommand(index);
            }
        }
    }

    @Override
    public final AbstractContent onError(WQErrorContent cmd) {
        finishRequest();
        // handleIncoming has already cleared the session text for error 33; the reconnect runs on
        // a separate HandlerThread, since retryHello and getStoredAppSetting each block for up to
        // 25 s.
        if (cmd.getCode() == 33) {
            try {
                // A single handler thread is reused for every later retry.
                if (retryHandler == null) {
                    HandlerThread tempHandlerThread = new HandlerThread("");
                    tempHandlerThread.start();
                    retryHandler = new SessionMessageHandler(this, tempHandlerThread.getLooper());
                }
                Message msg = retryHandler.obtainMessage();
                retryHandler.sendMessage(msg);
            } catch (Exception e) {

            }
            return null;

        }
        return null;
    }

    @Override
    public final AbstractContent onSend(WQSendContent transferSend) {
        // Only the chunk the ad expects is accepted; the send content's code holds its sequence
        // number.
        if (currentAd.getChunkCount() == transferSend.getCode()) {
            finishRequest();
            int index = transferSend.getCode();
            // A bad checksum leaves index unchanged, so the same chunk is asked for again; for
            // example, chunk 2 passing returns receive 3, failing returns receive 2.
            if (transferSend.checksumMatches()) {
                synchronized (currentAd) {
                    currentAd.writeData(transferSend.getBody());
                    index++;
                }
            }
            clearBusy();
            return AdRequest.buildRecvCommand(index);
        }
        return null;

    }

    @Override
    public final AbstractContent onIdle() {
        // Idle notifications need no reply.
        return null;
    }

    public final Context getContext() {
        // Null until setClient has been called; cache lookups then receive a null context.
        if (client != null) {
            return client.getContext();
        }
        return null;
    }

}
