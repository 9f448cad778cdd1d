/*
 * Runs a sticky foreground service that keeps exactly one pending AlarmManager trigger for the
 * next announcement or custom alarm. onCreate points AlarmState at the application context and the
 * settings file, then registers AlarmNowReceiver and AlarmStopReceiver, each built with this
 * service. onStartCommand always enters the foreground first, then either cancels the trigger and
 * stops or books the next one through scheduleAlarm. Every booking and the cancel use an equal
 * PendingIntent from alarmIntent, so a new booking replaces the old one instead of adding a
 * second.
 */
package com.melvinor.hindi.speaking.clock;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * Keeps the announcement schedule: registers the two receivers, books one AlarmManager trigger at
 * a time and shows the notification. START_STICKY, so it outlives the task.
 */
public class AfterTaskKillService extends Service {
	static final String ALARM_NOW_ACTION = "com.melvinor.hindi.speaking.clock.ALARM_NOW";
	static final String ALARM_STOP_ACTION = "com.melvinor.hindi.speaking.clock.ALARM_STOP";
	private static final String CHANNEL_ID = "clock";
	private static final int NOTIFICATION_ID = 1;
	/** Minutes between announcements for ANN_FREQ 1 to 5. */
	private static final int[] INTERVALS = { 5, 10, 15, 30, 60 };
	private BroadcastReceiver alarmNowReceiver, alarmStopReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		// AlarmState reads settings through these static fields, so they are set before either
		// receiver can run; the file name matches the one MainActivity and AppUtils open.
		AlarmState.context = getApplicationContext();
		AlarmState.prefs = getSharedPreferences(getPackageName() + "_PREF", Context.MODE_PRIVATE);
		alarmNowReceiver = new AlarmNowReceiver(this);
		alarmStopReceiver = new AlarmStopReceiver(this);
		register(alarmNowReceiver, ALARM_NOW_ACTION);
		register(alarmStopReceiver, ALARM_STOP_ACTION);
	}

	private void register(BroadcastReceiver receiver, String action) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33 a runtime receiver must say whether it is exported;
			// RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out, while this app's own
			// package-targeted sendBroadcast still arrives.
			registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter(action));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// started with startForegroundService, so it must enter the foreground first
		showNotification(true);
		// Any other start, including the null intent a sticky restart delivers or ACTION
		// "START_ALARM", falls through to booking a trigger.
		if (intent != null && "STOP_ALARM".equals(intent.getStringExtra("ACTION"))) {
			((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(alarmIntent());
			stopForeground(true);
			stopSelf();
		} else {
			scheduleAlarm();
		}
		// START_STICKY has the system recreate the service after it is killed and call this again
		// with a null intent, which books a fresh trigger.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Pairs with the registrations in onCreate; a receiver left registered after destroy would
		// leak the service.
		unregisterReceiver(alarmNowReceiver);
		unregisterReceiver(alarmStopReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private PendingIntent alarmIntent() {
		Intent intent = new Intent(ALARM_NOW_ACTION).setPackage(getPackageName());
		// Same action, package, request code 0 and flags on every call, so each call matches the
		// same PendingIntent; cancel in onStartCommand finds the one setExact booked, and a new
		// setExact replaces it.
		return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Books the next trigger: the next clock time on a multiple of the interval, or the next custom
	 * time for 7. Nothing for 6 (off).
	 */
	void scheduleAlarm() {
		int annFreq = AlarmState.getAnnFreq();
		if (annFreq == 6) {
			return;
		}
		Calendar next = Calendar.getInstance();
		// Seconds and milliseconds are cleared so the trigger lands exactly on the minute.
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		if (annFreq == 7) {
			next.set(Calendar.HOUR_OF_DAY, AlarmState.getCustomHour());
			next.set(Calendar.MINUTE, AlarmState.getCustomMin());
			// A custom time already passed, or within the current minute, moves to tomorrow: at
			// 15:47:30 a custom 15:10 becomes 15:10 the next day, and a custom 15:47 also goes to
			// tomorrow because 15:47:00 is not after now.
			if (!next.after(Calendar.getInstance())) {
				next.add(Calendar.DAY_OF_MONTH, 1);
			}
		} else {
			// Expects annFreq 1 to 5 here, mapping to indexes 0 to 4; 6 returned above and 7 took
			// the other branch.
			int interval = INTERVALS[annFreq - 1];
			int minute = next.get(Calendar.MINUTE);
			// Rounds the minute down to a multiple of the interval and adds one interval, so the
			// result is always later than now: at 15:47 with 5 it gives 47 - 2 + 5 = 50, and with
			// 60 it gives 60, which the lenient Calendar rolls to 16:00.
			next.set(Calendar.MINUTE, minute - minute % interval + interval);
		}
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// From API 31 exact alarms need the user's permission; without it the trigger is booked
		// inexactly and the system may deliver it late.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), alarmIntent());
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), alarmIntent());
		}
	}

	/**
	 * One notification telling the time last spoken. In the foreground it is always shown,
	 * otherwise only when IS_NOTIF_CHECKED is on.
	 */
	void showNotification(boolean foreground) {
		if (!foreground && !AlarmState.isNotifChecked()) {
			return;
		}
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel whose id already exists keeps the existing channel, so repeating
			// this on every call is harmless; IMPORTANCE_LOW posts without sound.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		Notification notification = builder.setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
				.setContentTitle(getString(R.string.app_name))
				.setContentText("Time @ " + DateFormat.getTimeFormat(this).format(Calendar.getInstance().getTime()))
				.build();
		// Both paths use NOTIFICATION_ID, so an announcement's notification replaces the
		// foreground one rather than adding a second entry.
		if (foreground) {
			startForeground(NOTIFICATION_ID, notification);
		} else {
			manager.notify(NOTIFICATION_ID, notification);
		}
	}
}
