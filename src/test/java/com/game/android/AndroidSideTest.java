/*
 * Exercises the Android parts that work without the game loop: AlarmReceiver's parsing of the
 * "alarm_timer" setting, the reminder alarm it schedules, the notification it shows when that
 * alarm fires, and the widget's launch button. The helpers are static and package-visible so
 * GameAndroidTest reuses them. setUp cancels any alarm first, so each test starts with nothing
 * scheduled.
 */
package com.game.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvadex.farmworlds.R;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AndroidSideTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AlarmReceiver.cancelAlarmManager(app);
	}

	/**
	 * commit writes synchronously, so the setting is stored before the receiver next reads it.
	 */
	static void onlineParams(Context context, String value) {
		context.getSharedPreferences("online_params", Context.MODE_PRIVATE).edit()
				.putString("alarm_timer", value).commit();
	}

	static List<ShadowAlarmManager.ScheduledAlarm> alarms(Context context) {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/**
	 * Returns the notification posted under id 12345, or null if none is showing.
	 */
	static Notification shown(Context context) {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(12345);
	}

	/**
	 * Delivers an intent straight to onReceive; null data leaves the intent with no data at all.
	 */
	private static void fire(Context context, String data) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		if (data != null)
			intent.setData(Uri.parse(data));
		new AlarmReceiver().onReceive(context, intent);
	}

	@Test
	public void parseParamsTakesBracedPairs() {
		Map<String, String> m = AlarmReceiver.parseParams("{open=on}{timer=3}");
		assertEquals(2, m.size());
		assertEquals("on", m.get("open"));
		assertEquals("3", m.get("timer"));
		assertTrue(AlarmReceiver.parseParams("").isEmpty());
		assertTrue(AlarmReceiver.parseParams(null).isEmpty());
		// Pairs with no "=" or with an empty key are dropped, and a repeated key keeps its last
		// value, so only timer=2 remains.
		m = AlarmReceiver.parseParams("{open}{=x}{timer=1}{timer=2}");
		assertEquals(1, m.size());
		assertEquals("2", m.get("timer"));
	}

	@Test
	public void reminderIsScheduledAndShowsItsNotification() {
		onlineParams(app, "{open=on}{timer=3}{title=Come back}{content=New levels}");
		long before = System.currentTimeMillis();
		// Scheduling twice still leaves a single alarm, so a second call replaces the first
		// instead of adding another.
		AlarmReceiver.scheduleNotif();
		AlarmReceiver.scheduleNotif();
		List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms(app);
		assertEquals(1, alarms.size());
		assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(0).type);
		long ahead = alarms.get(0).triggerAtTime - before;
		// timer is in hours: 3 hours is 3 × 3600000 ms, and the one-minute slack covers the time
		// between taking before and the call.
		assertTrue(ahead >= 3 * 3600000L && ahead < 3 * 3600000L + 60000);
		Intent broadcast = shadowOf(alarms.get(0).operation).getSavedIntent();
		assertEquals("Start", broadcast.getDataString());

		// A broadcast whose data is not "Start" shows nothing; the alarm's own broadcast, which
		// carries "Start", does.
		fire(app, "Other");
		assertNull(shown(app));
		new AlarmReceiver().onReceive(app, broadcast);
		Notification n = shown(app);
		assertNotNull(n);
		assertEquals("Come back", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("New levels", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(LibgdxActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void reminderSettingsBranches() {
		onlineParams(app, "{open=on}{timer=5}{title=First}");
		AlarmReceiver.scheduleNotif();
		// a non-numeric timer keeps the earlier hours and skips the title after it
		onlineParams(app, "{open=1}{timer=soon}{title=Second}");
		long before = System.currentTimeMillis();
		AlarmReceiver.scheduleNotif();
		long ahead = alarms(app).get(0).triggerAtTime - before;
		assertTrue(ahead >= 5 * 3600000L && ahead < 5 * 3600000L + 60000);
		// no data leaves the settings as they were
		onlineParams(app, "");
		fire(app, "Start");
		assertEquals("First", shown(app).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// switched off: a firing alarm shows nothing and nothing new is scheduled
		AlarmReceiver.cancelAlarmManager(app);
		onlineParams(app, "{open=off}");
		fire(app, "Start");
		assertNull(shown(app));
		AlarmReceiver.scheduleNotif();
		assertTrue(alarms(app).isEmpty());
	}

	@Test
	public void widgetIconsLaunchTheGame() {
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		// Two widgets are made from the widget layout; a click on each one's icon must start
		// LibgdxActivity with SINGLE_TOP and CLEAR_TOP set, checked through a mask so other flags
		// may also be present.
		int[] ids = shadowOf(manager).createWidgets(Wget.class, R.layout.layout_widget, 2);
		assertEquals(2, ids.length);
		for (int id : ids) {
			shadowOf(manager).getViewFor(id).findViewById(R.id.app_icon).performClick();
			Intent started = shadowOf(app).getNextStartedActivity();
			assertEquals(LibgdxActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP,
					started.getFlags() & (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		// No start is left queued after both clicks, so each click started exactly one activity.
		assertFalse(shadowOf(app).getNextStartedActivity() != null);
	}
}
