/*
 * Holds one ad's parsed description and the byte buffers downloaded for it. parse reads file ids
 * and interactive settings from the ad's XML-like text, and type decides whether buffers live in
 * images or in chunks. Data arrives through addChunk, which appends a buffer, and writeChunk,
 * which fills the buffer at index from offset and grows it as needed; nextChunk then moves to the
 * next buffer. When nothing has been downloaded, loadImages and loadResource fill the lists from
 * AdCacheManager.
 */
package com.bravator.sdk.protocol.ad;

import android.content.Context;

import com.bravator.sdk.protocol.AdCacheManager;
import com.bravator.sdk.protocol.cmd.ClickAction;
import com.bravator.sdk.protocol.cmd.ProtocolUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AdContent {
	/**
	 * Position, in images or chunks, of the buffer being written. Only nextChunk advances it, and
	 * setType resets it to 0.
	 */
	private int index;

	private List images;

	private String rawData;

	private int offset;

	/**
	 * Starts at 1 and rises by one on each writeChunk. setType and releaseCurrent reset it to 1.
	 */
	private int chunkCount;

	/**
	 * Filled by parse from FileGUID values, or from FileName base names when there are none.
	 * getCurrentFileId pairs these ids with images by index.
	 */
	private List fileIds;

	private String pagePackageId;

	private boolean interactive;

	private String interactiveUrl;

	/**
	 * Image type makes the chunk methods use images; any other type makes them use chunks.
	 */
	private AdEvent type;

	private List chunks;

	private boolean ready;

	private boolean done;

	public final AdEvent getType() {
		return type;
	}

	public final String getPagePackageId() {
		return pagePackageId;
	}

	/**
	 * Restarts position and write count but leaves both lists and fileIds as they are.
	 */
	public final void setType(AdEvent t) {
		type = t;
		index = 0;
		offset = 0;
		chunkCount = 1;
	}

	public AdContent() {
		index = 0;
		images = new ArrayList();
		rawData = "";
		offset = 0;
		chunkCount = 1;
		fileIds = new ArrayList();
		chunks = new ArrayList();
		pagePackageId = "";
		interactiveUrl = "";
		type = AdEvent.enum_AD_NORMAL;
	}

	@Override
	public final void finalize() {
	}

	/**
	 * Index is not moved, so writeChunk fills the buffer at index, which is this new one only when
	 * index is the list's last position.
	 */
	public final void addChunk(byte[] data) {
		if (type == AdEvent.enum_AD_IMAGE) {
			images.add(data);
			offset = 0;
		} else {
			chunks.add(data);
			offset = 0;
		}
	}

	/**
	 * Grows the buffer at most once per call, to double its size or to the size the write needs if
	 * that is more. For example, a 100-byte buffer at offset 90 given 30 bytes becomes 200 bytes,
	 * and given 150 bytes becomes 240. chunkCount counts writes, starting from 1.
	 */
	public final boolean writeChunk(byte[] data) {
		// Both branches differ only in the list they use. The grown array replaces the old one at
		// index, so getCurrentChunk returns it, and the result is true on every call.
		if (type == AdEvent.enum_AD_IMAGE) {
			byte[] current = (byte[]) images.get(index);
			chunkCount++;

			if (offset + data.length > current.length) {
				byte[] extended = new byte[Math.max(current.length * 2, offset + data.length)];
				ProtocolUtil.copyBytes(extended, 0, current, 0, current.length);
				images.remove(index);
				current = extended;
				images.add(index, current);
			}

			ProtocolUtil.copyBytes(current, offset, data, 0, data.length);
			offset += data.length;
			return true;
		} else {
			byte[] current = (byte[]) chunks.get(index);
			chunkCount++;

			if (offset + data.length > current.length) {
				byte[] extended = new byte[Math.max(current.length * 2, offset + data.length)];
				ProtocolUtil.copyBytes(extended, 0, current, 0, current.length);
				chunks.remove(index);
				current = extended;
				chunks.add(index, current);
			}

			ProtocolUtil.copyBytes(current, offset, data, 0, data.length);
			offset += data.length;
			return true;
		}
	}

	public final byte[] getCurrentChunk() {
		if (type == AdEvent.enum_AD_IMAGE) {
			return (byte[]) images.get(index);
		}

		return (byte[]) chunks.get(index);
	}

	/**
	 * Image ads give the id at index, or an empty string past the end of fileIds; other types give
	 * pagePackageId.
	 */
	public final String getCurrentFileId() {
		if (type == AdEvent.enum_AD_IMAGE) {
			if (index >= fileIds.size()) {
				return "";
			}

			return (String) fileIds.get(index);
		}

		return pagePackageId;
	}

	public final int getOffset() {
		return offset;
	}

	/**
	 * Always reads images, whatever the type, and clears the current buffer in place without
	 * removing it or moving index.
	 */
	public final void releaseCurrent() {
		byte[] current = (byte[]) images.get(index);
		ProtocolUtil.clearBytes(current);
		offset = 0;
		chunkCount = 1;
	}

	/**
	 * For resource ads the current buffer is first trimmed to the bytes written; for example, a
	 * 200-byte buffer at offset 130 becomes 130 bytes. Other types keep the buffer unchanged.
	 */
	public final void nextChunk() {
		if (type == AdEvent.enum_AD_RESOURCE) {
			byte[] current = new byte[offset];
			ProtocolUtil.copyBytes(current, 0, getCurrentChunk(), 0, offset);
			chunks.remove(index);
			chunks.add(index, current);
		}

		index++;
		offset = 0;
	}

	/**
	 * Reads the cache only when no images are held, in fileIds order. Ids with no cached data are
	 * skipped, so the list can be shorter than fileIds.
	 */
	public final List loadImages(Context context) {
		if (images.size() <= 0) {
			byte[] data;

			for (Iterator iter = fileIds.iterator(); iter.hasNext();) {
				String fileId = (String) iter.next();

				if ((data = AdCacheManager.getInstance().loadCache(context,
						fileId)) != null) {
					images.add(data);
				}
			}
		}
		return images;
	}

	/**
	 * Loads the cached page package only when no chunks are held and pagePackageId is non-empty;
	 * the same list is returned either way.
	 */
	public final List loadResource(Context context) {
		byte[] data;

		if ((chunks.size() <= 0) && (pagePackageId.length() > 0)
				&& ((data = AdCacheManager.getInstance().loadCache(context,
						pagePackageId)) != null)) {
			chunks.add(data);
		}

		return chunks;
	}

	public final String getRawData() {
		return rawData;
	}

	/**
	 * fileIds is appended to, not cleared, so a second call adds ids again. Interactive fields are
	 * set only when ActionType equals the interactive action id written as a decimal string;
	 * otherwise pagePackageId and interactiveUrl keep their earlier values.
	 */
	public final void parse(String rawData) {
		this.rawData = rawData;

		for (Iterator iter = ProtocolUtil.extractXmlValues(
				this.rawData, "FileGUID").iterator(); iter.hasNext();) {
			fileIds.add(iter.next());
		}

		if (fileIds.size() == 0) {
			for (Iterator iter = ProtocolUtil.extractXmlValues(
					this.rawData, "FileName").iterator(); iter.hasNext();) {
				fileIds.add(ProtocolUtil
						.getFileBaseName((String) iter.next()));
			}
		}

		if (ProtocolUtil.extractXmlValue(this.rawData, "ActionType").compareTo(
				String
						.valueOf(ClickAction.enum_CLICK_TO_INTERACTIVE.getActionId())) == 0) {
			interactive = true;
			pagePackageId = ProtocolUtil.extractXmlValue(this.rawData,
					"PagePackageID");
			// FileURL is looked up inside the value of the Interactive element, not in the whole
			// text.
			interactiveUrl = ProtocolUtil.extractXmlValue(
					ProtocolUtil.extractXmlValue(this.rawData, "Interactive"),
					"FileURL");
		} else {
			interactive = false;
		}
	}

	public final int getChunkCount() {
		return chunkCount;
	}

	public final void setReady(boolean isReady) {
		ready = isReady;
	}

	public final boolean isReady() {
		return ready;
	}

	public final boolean isDone() {
		return done;
	}

	public final void markDone(boolean isDone) {
		done = isDone;
	}

	public final List getFileIds() {
		return fileIds;
	}

	public final boolean isInteractive() {
		return interactive;
	}

	public final String getInteractiveUrl() {
		return interactiveUrl;
	}

	public final boolean hasInteractiveUrl() {
		if (interactiveUrl.length() > 0) {
			return true;
		}

		return false;
	}

	public final boolean isHttpResource() {
		if (type == AdEvent.enum_AD_RESOURCE_HTTP) {
			return true;
		}

		return false;
	}

	/**
	 * True only when at least one writeChunk has run since the last reset and the current buffer
	 * already holds bytes.
	 */
	public final boolean hasPartialData() {
		if ((chunkCount > 1) && (offset > 0)) {
			return true;
		}

		return false;
	}
}
