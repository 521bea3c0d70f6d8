/*
 * Runs a thread with its own Android Looper and stores a MessageHandler on that looper into the
 * service's handler field.
 */
package com.bravator.sdk.ads;

import android.os.Looper;

/**
 * 消息处理线程，用来初始化广告服务的handler
 */

final class LooperThread extends Thread
{

  LooperThread(AdsService adsservice)
  {
    super();
    manager = adsservice;
  }

  public final void run()
  {
    Looper.prepare();
    // The Handler must be built after Looper.prepare so it binds to this thread's looper; the
    // service's handler stays unset until run reaches here.
    manager.handler = new MessageHandler(this);
    Looper.loop();
  }

  AdsService manager;
}
