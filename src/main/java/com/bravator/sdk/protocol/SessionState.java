package com.bravator.sdk.protocol;

/**
 * Protocol states of a session, from the hello to the ad and offline-count requests.
 */
public enum SessionState {
    START,
    HELLO,
    CONNECTED,
    APPSETTING,
    IDLE,
    FIRST_AD,
    NEXT_AD,
    OFFLINE_AD_COUNTING
}
