/*
 * Stand-in for the mediation host's banner core listener, the type of
 * AdsMogoAdapter.adsMogoCoreListener. The host implements it.
 */
package com.adsmogo.adapters;

import android.view.ViewGroup;

public interface AdsMogoCoreListener {
	void requestAdSuccess(ViewGroup view, int type);

	void requestAdFail(ViewGroup view);
}
