/*
 * Handles results that ProtocolManager reports to its observers and turns them into ads held by
 * AdsService. For a loaded AdData with non-empty ad info, it fetches the images, parses the ad
 * info into AdvertisementProperties and unpacks the first page-data archive into the ad's resource
 * directory. It then files the ad in one of two places. Offline ads go into the static offline
 * cache, which is flushed at once. Other ads are appended to the shared static adList. All state
 * it touches lives on the AdsService given to the constructor.
 */
package com.bravator.sdk.ads;

import com.bravator.sdk.model.AdvertisementProperties;
import com.bravator.sdk.model.CacheOfflineADs;
import com.bravator.sdk.widget.ADView;
import com.bravator.sdk.protocol.ProtocolManager;
import com.bravator.sdk.protocol.ad.AckChecker;
import com.bravator.sdk.protocol.ad.AdData;
import com.bravator.sdk.protocol.cmd.CmdUtil;
import com.bravator.sdk.storage.AdStorage;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 广告观察者，用来观察广告
 * 当相应通信通道收到广告返回消息之后类会处理消息
 */

final class AdObserver
  implements Observer
{

  /**
   * The service supplies the context and parser factory, and owns the lists and flags this
   * observer changes.
   */
  AdObserver(AdsService adsservice)
  {
    manager = adsservice;
  }

  /**
   * Only ProtocolManager notifications are handled. AdData adds an ad to a list, and AckChecker completes
   * the first pending view.
   */
  public final void update(Observable observable, Object obj)
  {
    CmdUtil.noOpStub();
    if(observable instanceof ProtocolManager)
    {
      if(obj instanceof AdData)
      {
        AdData addata = (AdData)obj;
        // Both a loaded flag and non-empty ad info are needed, otherwise the notification is
        // ignored.
        if(addata.isLoaded() && addata.getAdInfo().length() > 0)
        {
          List list = addata.loadImages(manager.context);
          // The ad is dropped unless the first image exists and has at least one byte; a null or
          // empty list also drops it.
          if(list != null && list.size() != 0 && list.get(0) != null && ((byte[])list.get(0)).length != 0)
          {
            // A new parser is made for each ad and stored on the service, replacing the one kept
            // before.
            manager.pojoXml = manager.pojoXmlFactory.CreateAdvertisementProperties();
            AdvertisementProperties advertisementproperties = (AdvertisementProperties)manager.pojoXml.getPojo(addata.getAdInfo(), AdvertisementProperties.class);
            advertisementproperties.setImageList(list);
            try
            {
              // Only the first page-data element is unpacked. Any failure here, including missing
              // page data, is swallowed so the ad is still registered.
              ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream((byte[])addata.loadPageData(manager.context).get(0));
              AdStorage.unzip(bytearrayinputstream, AdsService.getResourceFile(manager.context, advertisementproperties.getAdID()));
            }
            catch(Exception exception) { }
            // loadImages is called a second time here only to get the count for the log line.
            String s = (new StringBuilder("AdID:")).append(advertisementproperties.getAdID()).append(" Type:").append(advertisementproperties.getType()).append("  ActionType:").append(advertisementproperties.getAction().getActionType()).append("  offline:").append(advertisementproperties.getIsOffline()).append("  ImageList count:").append(addata.loadImages(manager.context).size()).toString();
            CmdUtil.debugLog(s);
            // Only the exact string "Y" marks an ad offline; any other value sends it to adList.
            if(advertisementproperties.getIsOffline().equals("Y"))
            {
              // The offline cache is created lazily by the first offline ad.
              if(AdsService.cacheOfflineADs == null)
                AdsService.cacheOfflineADs = new CacheOfflineADs();
              AdsService.cacheOfflineADs.addOfflineAD(advertisementproperties);
              // The cache is written out before the pending flag is raised.
              manager.flushOfflineAds();
              manager.offlineAdPending = true;
            } else
            {
              // adList is static and shared, so the add is done while holding its lock.
              synchronized(AdsService.adList)
              {
                AdsService.adList.add(advertisementproperties);
                s = (new StringBuilder("add ad:")).append(advertisementproperties.getAdID()).toString();
                CmdUtil.noOp();
              }
              return;
            }
          }
        }
      } else
      if(obj instanceof AckChecker)
      {
        AckChecker ackchecker = (AckChecker)obj;
        // needAckViews is used first-in-first-out: the oldest view gets the ack and is then
        // removed.
        if(ackchecker.isAckReceived())
        {
          CmdUtil.debugLog("Got IA result");
          ((ADView)manager.needAckViews.get(0)).onInteractiveResultSuccess();
          manager.needAckViews.remove(0);
        }
      }
    }
  }

  /**
   * Set once in the constructor and used for every notification.
   */
  private AdsService manager;
}
