package com.bravator.sdk.ads;

import android.os.Handler;
import android.os.Message;

import com.bravator.sdk.protocol.cmd.CmdUtil;

/**
 * 消息处理类
 * 负责在接到消息之后调用AdService中的处理函数
 */


final class MessageHandler extends Handler
{

  MessageHandler(LooperThread looperthread)
  {
    super();
    looperThread = looperthread;
  }

  /**
   * Only what == 1 is handled, by running requestAds. Every other code returns before the log
   * line.
   */
  public final void handleMessage(Message message)
  {
    switch(message.what)
    {
    default:
      return;

    case 1:
      looperThread.manager.requestAds(looperThread.manager.context);
      break;
    }
    CmdUtil.debugLog("get new message");
  }

  private LooperThread looperThread;
}
