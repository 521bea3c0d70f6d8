package com.bravator.sdk.protocol;

/**
 * State of a download queue: one item is in flight while DOWNLOADING.
 */
public enum DownloadState {
    IDLE,
    DOWNLOADING
}
