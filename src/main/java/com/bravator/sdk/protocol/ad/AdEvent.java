package com.bravator.sdk.protocol.ad;

/**
 * Kind of data an ad is receiving: its image, its page package by command or over HTTP, or all of
 * it complete.
 */
public enum AdEvent {
    enum_AD_NORMAL,
    enum_AD_IMAGE,
    enum_AD_RESOURCE,
    enum_AD_RESOURCE_HTTP,
    enum_AD_ALL_COMPLETE
}
