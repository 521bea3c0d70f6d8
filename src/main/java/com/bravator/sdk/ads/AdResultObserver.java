/*
 * Receives results pushed by a ProtocolManager and writes them into shared AdsService state. A
 * ready AdContent with data and a non-empty first image is parsed into AdvertisementProperties.
 * Its first resource is unzipped into the ad's cache file, and the ad then goes either to the
 * static offline cache, which is flushed, or to the static adList under its lock. An AckChecker
 * that reports an ack is paired with the first view in needAckViews, which is completed and then
 * dequeued.
 */
package com.bravator.sdk.ads;

import com.bravator.sdk.model.AdvertisementProperties;
import com.bravator.sdk.model.CacheOfflineADs;
import com.bravator.sdk.protocol.ProtocolManager;
import com.bravator.sdk.protocol.ad.AdContent;
import com.bravator.sdk.protocol.ad.AckChecker;
import com.bravator.sdk.storage.AdStorage;
import com.bravator.sdk.widget.ADView;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Observer for ProtocolManager results. It turns a fetched AdContent into AdvertisementProperties
 * and queues it as an offline ad or a live ad. An AckChecker acknowledges one pending view.
 */
final class AdResultObserver implements Observer {

    AdResultObserver(AdsService am) {
        adManager = am;

    }

    @Override
    public final void update(Observable sender, Object args) {
       AdsService.logTimestamped( "got the ads ");
        if (sender instanceof ProtocolManager) {
            if (args instanceof AdContent) {
                AdContent content = (AdContent) args;
                // Content that is not ready, or that has empty raw data, is dropped without
                // queuing anything.
                if (content.isReady() && (content.getRawData().length() > 0)) {
                    List<byte[]> list = content.loadImages(adManager.context);
                    // At least one image is required, and the first one must be a non-empty byte
                    // array; otherwise the ad is silently skipped.
                    if (list != null && list.size() != 0
                            && list.get(0) != null
                            && list.get(0).length != 0) {

                        // A fresh parser is created for each result and stored on the AdsService,
                        // replacing the one from the previous result.
                        adManager.pojoXml =
                                adManager.pojoXmlFactory
                                        .CreateAdvertisementProperties();
                        AdvertisementProperties ap =
                                (AdvertisementProperties) adManager.pojoXml
                                        .getPojo(content.getRawData(), AdvertisementProperties.class);

                        ap.setImageList(list);
                        // Any failure while loading or unzipping the resource, including an empty
                        // resource list, is ignored, and the ad is still queued below.
                        try {
                            // write the first resource of the ad into its cache file
                            ByteArrayInputStream resourceStream =
                                    new ByteArrayInputStream((byte[]) content
                                            .loadResource(adManager.context).get(0));
                            AdStorage.unzip(resourceStream,
                                    AdsService.getResourceFile(adManager.context,
                                            ap.getAdID()));
                        } catch (Exception ew) {

                        }

                        AdsService.logMessage("AdID:" + ap.getAdID() + " Type:"
                                + ap.getType() + "  ActionType:"
                                + ap.getAction().getActionType()
                                + "  offline:" + ap.getIsOffline()
                                + "  ImageList count:"
                                + content.loadImages(adManager.context).size());

                        // Only the exact string "Y" marks an offline ad; any other value,
                        // including lowercase "y", sends it to the live list.
                        if (ap.getIsOffline().equals("Y")) {
                            // The shared offline cache is created lazily by the first offline ad
                            // to arrive.
                            if (AdsService.cacheOfflineADs == null) {
                                AdsService.cacheOfflineADs =
                                        new CacheOfflineADs();
                            }
                            AdsService.cacheOfflineADs.addOfflineAD(ap);
                            // The pending flag is set before flushOfflineAds is called, so the
                            // flush already sees it.
                            adManager.offlineAdPending = true;
                            adManager.flushOfflineAds();
                        } else {
                            // adList is static and shared, so the add happens while holding its
                            // monitor.
                            synchronized (AdsService.adList) {
                                AdsService.adList.add(ap);
                                if (AdDebugConfig.enabled) {
                                    AdDebugConfig.log("2TestNewLoop",
                                            "add ad:" + ap.getAdID());
                                }
                            }
                        }


                    }
                }
            } else if (args instanceof AckChecker) {
                AckChecker iaResponse = (AckChecker) args;
                // Without an ack nothing is removed, so the same view stays first in line for the
                // next AckChecker.
                if (iaResponse.isAckReceived()) {
                    AdsService.logMessage("Got IA result");
                    ((ADView) adManager.needAckViews.get(0))
                            .onInteractiveResultSuccess();
                    // Removing index 0 only after the callback keeps the queue in step with the
                    // order in which acks are handled.
                    adManager.needAckViews.remove(0);
                }
            }
        }
    }


    private AdsService adManager;
}
