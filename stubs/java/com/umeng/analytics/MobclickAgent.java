package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics agent. Events are kept in events as "id:value". Online parameters
 * are read from this device's own settings, the shared preferences "online_params", so a run can
 * set them; a missing one is "".
 */
public class MobclickAgent {
	public static final List<String> events = new ArrayList<String>();

	public static void onEvent(Context context, String eventId, String value) {
		events.add(eventId + ":" + value);
	}

	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences("online_params", Context.MODE_PRIVATE).getString(key, "");
	}
}
