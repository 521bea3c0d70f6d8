/*
 * Holds one ad's descriptor and its bytes: imageData when the type is AD_IMAGE, dataChunks for
 * every other type. setAdInfo parses the descriptor into file ids and, for the interactive click
 * action, a page package id and file URL. Received data flows through setType to pick the list and
 * rewind, appendData to add a chunk, writeData to fill it and nextChunk to advance; all share
 * currentIndex and writePos, so a chunk must exist at currentIndex before writeData or
 * getCurrentChunk. When nothing was received, loadImages and loadPageData fill the lists from
 * ResourceCache.
 */
package com.bravator.sdk.protocol.ad;

import android.content.Context;

import com.bravator.sdk.protocol.ResourceCache;
import com.bravator.sdk.protocol.cmd.ClickAction;
import com.bravator.sdk.protocol.cmd.CmdUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AdData
{
  private String adInfo;
  private List dataChunks;
  private List imageData;
  private AdEvent type;
  /**
   * Index into whichever list the type selects; only nextChunk advances it and setType zeroes it.
   */
  private int currentIndex;
  /**
   * Bytes written into the current chunk; zeroed by setType, appendData, reset and nextChunk.
   */
  private int writePos;
  /**
   * Starts at 1 and grows by one per writeData call; only setType and reset put it back to 1.
   */
  private int writeCount;
  private boolean loaded;
  private boolean finished;
  /**
   * Matched to image chunks by index; setAdInfo only appends, so a second call adds to earlier
   * ids.
   */
  private List fileIds;
  private boolean interactive;
  private String fileUrl;
  private String pagePackageId;

  public final AdEvent getType()
  {
    return this.type;
  }

  public final String getPagePackageId() {
    return this.pagePackageId;
  }

  /**
   * Switches the active list and rewinds the cursor to index 0 without clearing either list.
   */
  public final void setType(AdEvent type)
  {
    this.type = type;
    this.currentIndex = 0;
    this.writePos = 0;
    this.writeCount = 1;
  }

  public AdData()
  {
    this.imageData = new ArrayList();

    this.currentIndex = 0;
    this.adInfo = "";

    this.writePos = 0;

    this.writeCount = 1;
    this.loaded = false;
    this.finished = false;
    this.fileIds = new ArrayList();
    this.dataChunks = new ArrayList();
    this.pagePackageId = "";
    this.fileUrl = "";
    this.type = AdEvent.enum_AD_NORMAL;

  }

  @Override
  public final void finalize()
  {
  }

  /**
   * The array joins the end of the active list and serves as the chunk's starting capacity; with
   * writePos zeroed, writeData overwrites it from offset 0. currentIndex is not moved, so this
   * chunk is written only when its index equals currentIndex.
   */
  public final void appendData(byte[] data)
  {
    if (this.type == AdEvent.enum_AD_IMAGE) {
      this.imageData.add(data);
      this.writePos = 0;
      return;
    }
    this.dataChunks.add(data);
    this.writePos = 0;
  }

  // Appends data to the current chunk, doubling its buffer (or more, to fit the data) when it would
  // overflow.
  public final boolean writeData(byte[] data)
  {
    if (this.type == AdEvent.enum_AD_IMAGE) {
      byte[] buffer = (byte[])this.imageData.get(this.currentIndex);
      this.writeCount += 1;
      // With capacity 8, writePos 6 and 3 new bytes, 9 > 8 so the buffer grows to max(16, 9) = 16;
      // with capacity 4, writePos 3 and 6 bytes it grows to max(8, 9) = 9.
      if (this.writePos + data.length > buffer.length) {
        byte[] grown = new byte[Math.max(buffer.length << 1, this.writePos + data.length)];

        CmdUtil.copyBytes(grown, 0, buffer, 0, buffer.length);

        this.imageData.remove(this.currentIndex);

        buffer = grown;

        this.imageData.add(this.currentIndex, buffer);
      }
      CmdUtil.copyBytes(buffer, this.writePos, data, 0, data.length);

      this.writePos += data.length;

      return true;
    }

    byte[] buffer = (byte[])this.dataChunks.get(this.currentIndex);
    this.writeCount += 1;
    if (this.writePos + data.length > buffer.length) {
      byte[] grown = new byte[Math.max(buffer.length << 1, this.writePos + data.length)];

      CmdUtil.copyBytes(grown, 0, buffer, 0, buffer.length);

      this.dataChunks.remove(this.currentIndex);

      buffer = grown;

      this.dataChunks.add(this.currentIndex, buffer);
    }
    CmdUtil.copyBytes(buffer, this.writePos, data, 0, data.length);

    this.writePos += data.length;

    return true;
  }

  public final byte[] getCurrentChunk()
  {
    if (this.type == AdEvent.enum_AD_IMAGE) {
      return (byte[])this.imageData.get(this.currentIndex);
    }
    return (byte[])this.dataChunks.get(this.currentIndex);
  }

  /**
   * Image ids are matched by index and come back empty once currentIndex passes the last id; other
   * types all share the page package id.
   */
  public final String getCurrentFileId()
  {
    if (this.type == AdEvent.enum_AD_IMAGE) {
      if (this.currentIndex >= this.fileIds.size()) {
        return "";
      }
      return (String)this.fileIds.get(this.currentIndex);
    }

    return this.pagePackageId;
  }

  public final int getWritePos()
  {
    return this.writePos;
  }

  /**
   * Zeroes the imageData element at currentIndex whatever the type and rewinds the write cursor,
   * keeping the same chunk index.
   */
  public final void reset()
  {
    byte[] buffer = (byte[])this.imageData.get(this.currentIndex);
    CmdUtil.clearBytes(buffer);

    this.writePos = 0;
    this.writeCount = 1;
  }
  /**
   * Only AD_RESOURCE chunks are cut before advancing: a 16-byte buffer with writePos 9 is replaced
   * by a 9-byte copy; other types keep their spare capacity.
   */
  public final void nextChunk() {
    if (this.type == AdEvent.enum_AD_RESOURCE) {
      // Trim the resource chunk to the bytes actually written.
      byte[] trimmed = new byte[this.writePos];

      CmdUtil.copyBytes(trimmed, 0, getCurrentChunk(), 0, this.writePos);

      this.dataChunks.remove(this.currentIndex);

      this.dataChunks.add(this.currentIndex, trimmed);

    }

    this.currentIndex += 1;

    this.writePos = 0;
  }

  /**
   * Reads the cache only when no image was received; ids with no cached entry are skipped, so the
   * list can end up shorter than fileIds and stop matching it by index.
   */
  public final List loadImages(Context context) {
    if (this.imageData.size() <= 0) {
      Iterator iterator = this.fileIds.iterator();

      while (iterator.hasNext()) {
        String fileId = (String)iterator.next();

        byte[] resource = ResourceCache.getInstance().loadResource(context, fileId);

        if (resource != null) {
          this.imageData.add(resource);
        }
      }
    }
    return this.imageData;
  }

  /**
   * Needs an empty chunk list and a non-empty page package id; adds at most one chunk, the whole
   * cached package.
   */
  public final List loadPageData(Context context) {
    if ((this.dataChunks.size() <= 0) && (this.pagePackageId.length() > 0))
    {
      byte[] resource = ResourceCache.getInstance().loadResource(context, this.pagePackageId);

      if (resource != null) {
        this.dataChunks.add(resource);
      }
    }
    return this.dataChunks;
  }

  public final String getAdInfo() {
    return this.adInfo;
  }

  public final void setAdInfo(String adInfo)
  {
    this.adInfo = adInfo;

    List list = CmdUtil.extractAllTagContents(this.adInfo, "FileGUID");

    Iterator iterator = list.iterator();

    while (iterator.hasNext())
      this.fileIds.add((String)iterator.next());
    // Fall back to file names when no file GUIDs are given.
    if (this.fileIds.size() == 0) {
      list = CmdUtil.extractAllTagContents(this.adInfo, "FileName");

      iterator = list.iterator();

      while (iterator.hasNext()) {
        String fileName = (String)iterator.next();
        fileName = CmdUtil.fileBaseName(fileName);

        this.fileIds.add(fileName);
      }
    }

    String actionType = CmdUtil.extractTagContent(this.adInfo, "ActionType");

    String interactiveAction = String.valueOf(ClickAction.enum_CLICK_TO_INTERACTIVE.getActionId());

    new StringBuilder(String.valueOf(actionType)).append(" ").append(String.valueOf(ClickAction.enum_CLICK_TO_INTERACTIVE.getActionId()));

    CmdUtil.noOp();

    // Interactive only when the ActionType text exactly equals the decimal form of the interactive
    // action id; page package id and file URL are set only here, otherwise keeping earlier values.
    if (actionType.compareTo(interactiveAction) == 0) {
      this.interactive = true;
      this.pagePackageId = CmdUtil.extractTagContent(this.adInfo, "PagePackageID");

      String interactiveInfo = CmdUtil.extractTagContent(this.adInfo, "Interactive");

      this.fileUrl = CmdUtil.extractTagContent(interactiveInfo, "FileURL");

      new StringBuilder("FileURL").append(this.fileUrl);

      CmdUtil.noOp();
    }
    else
    {
      this.interactive = false;
    }
  }

  /**
   * Returns writeCount, which is 1 plus the writeData calls since the last setType or reset.
   */
  public final int getChunkCount() {
    return this.writeCount;
  }

  public final void setLoaded(boolean loaded)
  {
    this.loaded = loaded;
  }

  public final boolean isLoaded()
  {
    return this.loaded;
  }

  public final boolean isFinished() {
    return this.finished;
  }

  public final void setFinished(boolean finished) {
    this.finished = finished;
  }

  public final List getFileIds() {
    return this.fileIds;
  }

  public final boolean isInteractive() {
    return this.interactive;
  }

  public final String getFileUrl() {
    return this.fileUrl;
  }

  public final boolean hasFileUrl() {
    return this.fileUrl.length() > 0;
  }

  public final boolean isHttpResource() {
    return this.type == AdEvent.enum_AD_RESOURCE_HTTP;
  }

  /**
   * Needs at least one writeData call and bytes in the current chunk; right after appendData or
   * nextChunk writePos is 0, so this is false.
   */
  public final boolean hasData() {
    return (this.writeCount > 1) && (this.writePos > 0);
  }
}
