package com.game.android;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * libGDX activity signed in to the games service. Sign-in is begun only when the player asks for
 * it; its result is called back through onSignInSucceeded or onSignInFailed.
 */
public abstract class BaseGameActivity extends AndroidApplication {
	private GoogleApiClient mApiClient;

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();

	public GoogleApiClient getApiClient() {
		if (mApiClient == null)
			mApiClient = new GoogleApiClient(this);
		return mApiClient;
	}

	public boolean isSignedIn() {
		return getApiClient().isConnected();
	}

	public void beginUserInitiatedSignIn() {
		getApiClient().connect();
		if (isSignedIn())
			onSignInSucceeded();
		else
			onSignInFailed();
	}
}
