/*
 * Runs the game in GameHost until the main menu shows, then drives the activity's leaderboard and
 * exit paths. The leaderboard test starts signed out, so its first request has to sign in, submit
 * a score and open the board all at once. The exit test schedules and fires a reminder before
 * launch so it can see the launch clear both, then checks that declining the exit dialog keeps the
 * menu and confirming it schedules the reminder and ends the process.
 */
package com.game.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.google.android.gms.games.Games;
import com.obvadex.commons.SDK;
import com.obvadex.farmworlds.R;
import com.welnetia.scence.MainMenuScreen;

import host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** Android-side features that need the game running: leaderboard and exit. */
@RunWith(RobolectricTestRunner.class)
public class GameAndroidTest {

	@Test
	public void leaderboardSignsInThenOpensAndSubmitsTopLevel() {
		GameHost host = new GameHost();
		assertTrue(host.untilScreen(MainMenuScreen.class, 20000));
		LibgdxActivity activity = host.activity;
		assertTrue(!activity.isSignedIn());

		// While signed out, this one call signs in and then opens the leaderboard.
		activity.onShowLeaderboardsRequested();
		assertTrue(activity.isSignedIn());
		Intent board = shadowOf(activity).getNextStartedActivityForResult().intent;
		String id = activity.getString(R.string.leaderboard_top_ranking);
		assertEquals(Games.ACTION_VIEW_LEADERBOARD, board.getAction());
		assertEquals(id, board.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
		// The score submitted under the leaderboard id is read back from the client's scores map;
		// a fresh launch submits 3.
		assertEquals(Long.valueOf(3), activity.getApiClient().scores.get(id));

		// signed in, it opens at once
		activity.onShowLeaderboardsRequested();
		assertEquals(id, shadowOf(activity).getNextStartedActivityForResult().intent
				.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
	}

	@Test
	public void launchClearsReminderAndBackOnMenuAsksToExit() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		AlarmReceiver.cancelAlarmManager(app);
		AndroidSideTest.onlineParams(app, "{open=on}{timer=2}");
		AlarmReceiver.scheduleNotif();
		// Fires the alarm by hand so that a notification is showing before the game starts.
		new AlarmReceiver().onReceive(app, new Intent().setData(android.net.Uri.parse("Start")));
		assertTrue(AndroidSideTest.shown(app) != null);

		GameHost host = new GameHost();
		assertTrue(host.untilScreen(MainMenuScreen.class, 20000));
		// Launching took down the shown notification and cancelled the scheduled alarm.
		assertNull(AndroidSideTest.shown(app));
		assertTrue(AndroidSideTest.alarms(app).isEmpty());

		// declining leaves the menu
		host.back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Back on the menu shows the exit dialog and records an "exit" call on SDK.calls.
		assertTrue(SDK.calls.contains("exit"));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.run(200);
		assertTrue(host.screen() instanceof MainMenuScreen);
		assertTrue(AndroidSideTest.alarms(app).isEmpty());

		// confirming schedules the reminder, disposes the game and ends the process
		host.back();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so any work queued by the confirm button is done before the checks.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(1, AndroidSideTest.alarms(app).size());
		assertNull(com.game.game.JewelsStarGame.getGameInstance());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
