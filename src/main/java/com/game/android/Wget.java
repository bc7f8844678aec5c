/*
 * Home-screen widget that makes the icon in each widget instance launch this app. For each id
 * passed to onUpdate, it builds the package's launch intent, wraps it in a PendingIntent and
 * pushes new RemoteViews to the widget manager.
 */
package com.game.android;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.obvadex.farmworlds.R;

public class Wget extends AppWidgetProvider {
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];

			Intent launchAppIntent = context.getPackageManager()
					.getLaunchIntentForPackage(context.getPackageName());
			// SINGLE_TOP with CLEAR_TOP reuses the launched activity if it is already in the task,
			// clearing any activities above it.
			launchAppIntent
					.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0 with FLAG_UPDATE_CURRENT gives every widget instance the same
			// PendingIntent.
			PendingIntent pIntent = PendingIntent.getActivity(context, 0,
					launchAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.layout_widget);
			// Attach an on-click listener to the icon
			views.setOnClickPendingIntent(R.id.app_icon, pIntent);

			// Tell the AppWidgetManager to perform an update on the current app
			// widget
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
}
