/*
 * An empty interface that declares no methods.
 */
package com.bravator.sdk.widget;

public interface AdCallback {
}
