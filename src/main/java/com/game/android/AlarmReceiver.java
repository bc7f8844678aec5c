/*
 * Schedules and shows one return-reminder notification. The remote config value "alarm_timer"
 * decides whether it is on, how many hours it waits, and its title and text. scheduleNotif sets a
 * one-shot wake-up alarm that broadcasts an intent with data "Start" back to this receiver.
 * onReceive then rereads the config and posts the notification, and tapping it opens
 * LibgdxActivity. cancelAlarmManager clears both the alarm and the notifications. All state is
 * static, and the static context must be set by cancelAlarmManager or onReceive before
 * scheduleNotif or initAlarmData run.
 */
package com.game.android;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.obvadex.farmworlds.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AlarmReceiver extends BroadcastReceiver {
	private static final String TAG = "AlarmReceiver";
	/**
	 * Off until the config turns it on; both scheduling and showing are skipped while it is false.
	 */
	private static boolean bOpen = false;
	/**
	 * Delay in hours from scheduling to the alarm; it stays 24 unless the config supplies timer.
	 */
	private static int hour = 24;
	private static String title = "Good News";
	private static String content = "I am coming back"; 
	/**
	 * Shared by the static methods; it holds whichever context cancelAlarmManager or onReceive
	 * stored last.
	 */
	private static Context context;
	/**
	 * Kept so cancelAlarmManager can cancel the same alarm that scheduleNotif set in this process.
	 */
	private static PendingIntent alarmPendingIntent ;
	
	/**
	 * Removes the notification posted by notify, which uses the same id 12345.
	 */
	private static final void dismiss(Context context) {
		final NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null)
			manager.cancel(12345);
	}
	
	/**
	 * A fixed id means a new reminder replaces any one still shown instead of stacking.
	 */
	private static final void notify(Context context, Notification notification) {
		final NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null)
			manager.notify(12345, notification);
	}
	/**
	 * Reads brace-wrapped key=value pairs. For example, "{open=on}{timer=3}" finds braces at 0 and
	 * 8, stores open→on, then continues on "{timer=3}" and stores timer→3. Keys and values are
	 * trimmed. A pair without '=', or starting with '=', is skipped. A later duplicate key
	 * overwrites the earlier one, and null or blank input gives an empty map.
	 */
	public static Map<String,String> parseParams(String param) {
		Map<String,String> paramsMap=new HashMap<String,String>();
		if (param==null || "".equals(param.trim()))
			return paramsMap;
		String strParams=param.trim();
		int n1=0, n2=0;
		while ((n1=strParams.indexOf('{'))>=0 && (n2=strParams.indexOf('}'))>0) {
			String pair=strParams.substring(n1+1, n2);
			if (pair!=null && pair.indexOf("=")>0) {
				int index=pair.indexOf("=");
				paramsMap.put(pair.substring(0, index).trim(), pair.substring(index+1).trim());
			}
			// Drop everything up to and including the closing brace so the next pass finds the
			// following pair.
			strParams=strParams.substring(n2+1);
		}
		return paramsMap;
	}
	
	/**
	 * Keys missing from the config keep their current values.
	 */
	private static void initAlarmData()
	{
		try {
			Map<String, String> params = parseParams(MobclickAgent.getConfigParams(context, "alarm_timer"));
			if(params != null && params.size()> 0){
				String tmp;
				String key = "open";
				tmp = params.get(key);
				if(tmp != null)
				{
					// Only "on" or "1", in any letter case, enables the reminder; any other value
					// that is present disables it.
					if(tmp.equalsIgnoreCase("on") || tmp.equalsIgnoreCase("1"))
						bOpen = true;
					else
						bOpen = false;
				}
				key = "timer";
				tmp = params.get(key);
				if(tmp != null)
				{
					// A non-numeric timer throws here, and the catch below then leaves title and
					// content unread.
					int n = Integer.parseInt(tmp);
					hour = n;
				}
				key = "title";
				tmp = params.get(key);
				if(tmp != null)
					title = new String(tmp);
				
				key = "content";
				tmp = params.get(key);
				if(tmp != null)
					content = new String(tmp);				
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	/**
	 * Does nothing while the reminder is off.
	 */
	public static final void scheduleNotif(){
		
		initAlarmData();
		if(bOpen){
			Calendar cal_3hours = Calendar.getInstance();
			cal_3hours.setTimeInMillis(System.currentTimeMillis());
			// With the default of 24 the alarm fires one day from now; timer=3 makes it three
			// hours.
			cal_3hours.add(Calendar.HOUR, hour);
		
			Intent activityIntent = new Intent(context, AlarmReceiver.class);
			// The "Start" data is what onReceive checks, and cancelAlarmManager rebuilds it to
			// match this intent.
			activityIntent.setData(Uri.parse("Start"));
			// FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent, so a new schedule
			// replaces any earlier alarm rather than adding another.
			alarmPendingIntent = PendingIntent.getBroadcast(context, 0,
					activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// RTC_WAKEUP uses wall-clock time and wakes the device to deliver the broadcast.
			alarmManager.set(AlarmManager.RTC_WAKEUP,
					cal_3hours.getTimeInMillis(), alarmPendingIntent);
		}
	}
	/**
	 * Also stores the context so later static calls such as scheduleNotif have one.
	 */
	public static void cancelAlarmManager(Context context)
	{
		AlarmReceiver.context = context;
        NotificationManager  nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
		// Clears every notification this app posted, including the reminder.
		nm.cancelAll();
		// An alarm set by an earlier process is matched by an equal intent.
		if (alarmPendingIntent == null)
		{
			alarmPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context,
					AlarmReceiver.class).setData(Uri.parse("Start")), PendingIntent.FLAG_UPDATE_CURRENT);
		}
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(alarmPendingIntent);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		
		// The broadcast may arrive in a new process where the static context was never set.
		AlarmReceiver.context = context;
		Uri uri = intent.getData();
		if (uri == null) 
			return;
		
		String action = uri.toString();
		
		// Only the reminder alarm's intent, whose data is exactly "Start", triggers the
		// notification.
		if ("Start".equals(action))
		{
			showNotification();
		}
	}
	
	private void showNotification()
	{
		// The config is reread at delivery time, so switching the reminder off remotely also
		// suppresses an alarm already set.
		initAlarmData();
		if(!bOpen)
			return;
		
		Notification notification = new Notification(R.drawable.ic_launcher, "Good news",
				System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_LIGHTS;

		// The LED colour is opaque blue in ARGB.
		notification.ledARGB = 0xff0000ff;

		Intent activityIntent = new Intent(context,
				LibgdxActivity.class);
		activityIntent.setData(Uri.parse("Start"));
		// Tapping the notification opens LibgdxActivity with the same "Start" data.
		PendingIntent contentItent = PendingIntent.getActivity(context, 0,
				activityIntent, 0);

		Log.i(TAG, title + ", " + content);
		notification.setLatestEventInfo(context, title, content, contentItent);
		notify(context, notification);
		
	}
	
}
