/*
 * Hosts the libGDX game and forwards each lifecycle step to the SDK helper, which also shows
 * banner and full-screen ads. onCreate starts the game and cancels any pending reminder alarm and
 * notifications. It then pushes the highest unlocked level to the games leaderboard if the player
 * is signed in. A leaderboard request made while signed out is remembered in a flag and opened
 * from onSignInSucceeded once sign-in completes. The static instance gives other code access to
 * the running activity.
 */
package com.game.android;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.obvadex.commons.SDK;
import com.obvadex.commons.ads.AdBannerType;
import com.obvadex.farmworlds.R;
import com.game.data.Constants;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.game.JewelsStarGame;
import com.google.android.gms.games.Games;

public class LibgdxActivity extends BaseGameActivity  {
	private static final String TAG = "JewelsStarActivity";
	private JewelsStarGame jewelsStar;
	/**
	 * Set in onCreate; it is null until the first activity is created.
	 */
	public static LibgdxActivity instance;
	public static boolean showFullScreen = false;
	public static boolean showBanner = false;
	/**
	 * Set when a display 240 pixels wide or 320 pixels high is found; nothing in this class resets
	 * it to false.
	 */
	private static boolean bSmartScreen = false;
	  
	public static LibgdxActivity getInstance() {
		  return instance; 
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		showFullScreen = false;
		SDK.onCreate(this);
		SDK.adRequestBanner(this, AdBannerType.CENTER_BOTTOM);
		final AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20 = true;
		cfg.hideStatusBar = true;
		
		cfg.useAccelerometer = false;
		
		jewelsStar = new JewelsStarGame(this);
		initialize(jewelsStar, cfg);
		// Opening the game clears the return reminder that scheduleNotif may have set.
		AlarmReceiver.cancelAlarmManager(this);
		pushAccomplishments();
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;  
		int height = metric.heightPixels;
		
		// Either dimension matching is enough, so a 240x400 portrait screen and a 480x320
		// landscape one are both flagged.
		if(width == 240 || height == 320)
		{
			bSmartScreen = true;
		}

		showBanner = false;
		showFullScreen = false;
		// Posted to the UI thread; the showFullScreen guard shows the full-screen ad once per
		// onCreate.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!showFullScreen){
					SDK.showFullScreen(jewelsStar.activity);
					showFullScreen = true;
				}
			}

		});
	}

	/**
	 * True unless onCreate flagged a small screen.
	 */
	public static boolean bFilterModel()
	{
		return !bSmartScreen;
	}
	
	
	
	/**
	 * Counts unlocked levels from index 0 up to the first locked one. For example, if levels 0 to
	 * 2 are unlocked and level 3 is locked, it returns 3 even if later levels are unlocked.
	 */
	public int getTopLevel() {
		
		int topLevel = 0;
		MyLevelPre instance = MyLevelPre.getIntanse();
		for (int i = 0; i < Constants.listSize; i++) {
			LevelItem tmp = instance.getLevelItem(i);
			if (tmp.lock)
				break;
			topLevel++;
		}
		return topLevel;
	}
	
	@Override
	public void exit() {
		super.exit();
	}

	@Override
	protected void onDestroy() {
		// SDK teardown runs before super.onDestroy, and the game singleton is disposed afterwards
		// if one exists.
		SDK.onDestroy(this);
		super.onDestroy();
		if (JewelsStarGame.getGameInstance() != null) {
			JewelsStarGame.getGameInstance().dispose();
		}
	}
	@Override
	protected void onPause() {
		SDK.onPause(this);
		super.onPause();
	}

	
    
	@Override
	protected void onResume() {
		super.onResume();
		SDK.onResume(this);
	}
	
	protected void onStart() {
		super.onStart();
		SDK.onStart(this);
	}
	 
	protected void onStop() {
		SDK.onStop(this);
		super.onStop();
	}
	@Override
	public void onBackPressed() {

		// The game handles back only when the SDK returns true; otherwise the press goes no
		// further.
		if (SDK.onBackPressed())
		jewelsStar.onBackPressed();
	}

	// Achievement
	final int RC_RESOLVE = 5000;
	final int RC_UNUSED = 5001;

	@Override
	public void onSignInFailed() {
	}

	public void onSignInButtonClicked() {
		beginUserInitiatedSignIn();
	}

	@Override
	public void onSignInSucceeded() {
		// Sign-in success is also the first chance to push the score if onCreate ran while signed
		// out.
		pushAccomplishments();
		// A pending leaderboard request wins over a pending achievements request, and each flag is
		// cleared whether or not its screen opened.
		if (bShowLeaderboards) {
			if (isSignedIn()) {
				startActivityForResult(
						Games.Leaderboards.getLeaderboardIntent(getApiClient(),
								getString(R.string.leaderboard_top_ranking)),
						RC_UNUSED);
			}
			bShowLeaderboards = false;
		} else if (bShowAchievements) {
			if (isSignedIn()) {
				startActivityForResult(
						Games.Achievements
								.getAchievementsIntent(getApiClient()),
						RC_UNUSED);
			}
			bShowAchievements = false;
		}
	}

	private boolean bShowLeaderboards = false;
	private boolean bShowAchievements = false;

	/**
	 * When signed out, records the request and starts sign-in, so onSignInSucceeded opens the
	 * leaderboard afterwards.
	 */
	public void onShowLeaderboardsRequested() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isSignedIn()) {
					startActivityForResult(
							Games.Leaderboards.getLeaderboardIntent(
									getApiClient(),
									getString(R.string.leaderboard_top_ranking)),
							RC_UNUSED);
				} else {
					bShowLeaderboards = true;
					onSignInButtonClicked();
				}
			}
		});
	}

 

	/**
	 * Runs on the UI thread and returns at once when not signed in. The score submitted is the
	 * number of levels unlocked before the first locked one, counted as in getTopLevel.
	 */
	public void pushAccomplishments() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isSignedIn()) {
					return;
				}
				int _top = 0, _star = 0;
				
				MyLevelPre instance = MyLevelPre.getIntanse();
				for (int i = 0; i < Constants.listSize; i++) {
					LevelItem tmp = instance.getLevelItem(i);
					if (tmp.lock)
						break;
					_top++;
					_star += tmp.starNum;
				}
				 
				// Submission failures are swallowed, so a games-service error does not propagate
				// to the game.
				try {
					Games.Leaderboards.submitScore(getApiClient(), getString(
							R.string.leaderboard_top_ranking), _top);
				} catch (Exception ex) {
				}

			}

		});
	}

	protected int mRequestedClients = 1;
 
}
