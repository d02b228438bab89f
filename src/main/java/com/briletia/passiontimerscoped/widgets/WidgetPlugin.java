/*
 * Connects a Flutter MethodChannel to the home-screen widget providers. registerWith creates the
 * channel on the given messenger and installs the handler; it must run before Dart calls arrive,
 * and the channel name must match the Dart side. A full refresh goes through
 * AppUtils.updateAllWidget with mainContext and the optional "studyData" argument, while the
 * calendar refresh broadcasts to CalendarWidget alone through appContext, with no extras. Each
 * handled call answers success once the broadcast is sent, before any widget redraws.
 */
package com.briletia.passiontimerscoped.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.briletia.passiontimerscoped.widgets.calendar.CalendarWidget;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * Turns method channel calls into widget refreshes. Only "updateAllWidget" and
 * "updateCalendarWidget" are handled; any other name is answered as not implemented.
 */
public class WidgetPlugin {

	private static final String TAG = "WidgetPlugin";
	private final static String CHANNEL = "com.briletia.passiontimerscoped.widgets.WidgetPlugin";
	public MethodChannel widgetChannel;

	public void registerWith(Context appContext, Context mainContext, BinaryMessenger messenger) {
		widgetChannel = new MethodChannel(messenger, CHANNEL);
		widgetChannel.setMethodCallHandler((call, result) -> {
			if(call.method.equals("updateAllWidget")) {
				String studyData = call.argument("studyData");
				AppUtils.updateAllWidget(mainContext, studyData);
				result.success(null);
			}else if(call.method.equals("updateCalendarWidget")){
				Intent intent = new Intent(appContext, CalendarWidget.class);
				intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				int[] ids = AppWidgetManager.getInstance(appContext.getApplicationContext())
						.getAppWidgetIds(new ComponentName(appContext.getApplicationContext(), CalendarWidget.class));
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
				appContext.sendBroadcast(intent);
				result.success(null);
			}else{
				result.notImplemented();
			}
		});
	}
}
