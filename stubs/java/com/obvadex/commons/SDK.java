package com.obvadex.commons;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obvadex.commons.ads.AdBannerType;
import com.obvadex.commons.ads.dialog.listener.OnExitListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's ad, more-games and exit SDK. It shows no ads: each call is only noted in
 * calls, as "name" or "name:argument". exit shows a plain confirmation whose yes calls the
 * listener, and Back always reaches the game.
 */
public class SDK {
	public static final List<String> calls = new ArrayList<String>();

	private static void note(String call) {
		calls.add(call);
	}

	public static void onCreate(Activity activity) {
		note("onCreate");
	}

	public static void onStart(Activity activity) {
		note("onStart");
	}

	public static void onResume(Activity activity) {
		note("onResume");
	}

	public static void onPause(Activity activity) {
		note("onPause");
	}

	public static void onStop(Activity activity) {
		note("onStop");
	}

	public static void onDestroy(Activity activity) {
		note("onDestroy");
	}

	public static void adRequestBanner(Activity activity, AdBannerType type) {
		note("adRequestBanner:" + type);
	}

	public static void showFullScreen(Activity activity) {
		note("showFullScreen");
	}

	public static void showGameAd(Activity activity, int slot) {
		note("showGameAd:" + slot);
	}

	public static void gamePause(Activity activity) {
		note("gamePause");
	}

	public static void gameAgain(Activity activity) {
		note("gameAgain");
	}

	public static void showMoreGames(Activity activity) {
		note("showMoreGames");
	}

	public static boolean onBackPressed() {
		note("onBackPressed");
		return true;
	}

	public static void exit(Activity activity, final OnExitListener listener) {
		note("exit");
		new AlertDialog.Builder(activity).setMessage("Exit?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onExitEvent();
					}
				}).setNegativeButton("No", null).show();
	}
}
