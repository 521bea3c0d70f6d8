/*
 * Holds a single version number constant for this adapter.
 */
package com.adsmogo.adapters.sdk;

public class WeiQianVersion{
	public static final int versionCode = 101;
}
