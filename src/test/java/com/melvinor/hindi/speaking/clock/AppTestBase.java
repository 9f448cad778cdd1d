/*
 * Holds setup shared by the tests: the app's settings file, the alarm service, a fixed clock made
 * by moving the default time zone, a service started as Save starts it, and helpers that fire or
 * read the booked trigger. Every MediaPlayer is made to report 200 ms, so queues finish in
 * predictable time; tearDown resets AlarmState, the Stop flag and the zone so tests stay
 * independent.
 */
package com.melvinor.hindi.speaking.clock;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.melvinor.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** What the tests share: the settings file, a fixed clock, the service as Save starts it, its trigger. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Saved so tearDown can restore the zone setClock replaces.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	Application app;
	SharedPreferences prefs;
	AlarmManager alarmManager;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences(app.getPackageName() + "_PREF", Context.MODE_PRIVATE);
		alarmManager = app.getSystemService(AlarmManager.class);
		// Every source reports 200 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	@After
	public void tearDown() {
		// Stops any sound left by a test and clears static state that would leak into the next.
		AlarmState.stopAlarm();
		MainActivity.alarmStarted = false;
		TimeZone.setDefault(zone);
	}

	/** Moves the default time zone so that the clock reads hour:minute:30 now. */
	static void setClock(int hour, int minute) {
		// Milliseconds since midnight UTC; the zone offset is target minus this, so at 10:00:00
		// UTC a target of 15:47:30 gives an offset of 5:47:30, and a target earlier than UTC gives
		// a negative offset.
		long sinceMidnight = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis() % 86400000L;
		// The clock reads :30 seconds, so a trigger at :00 of the same minute counts as passed.
		TimeZone.setDefault(new SimpleTimeZone((int) ((hour * 3600 + minute * 60 + 30) * 1000L - sinceMidnight), "Test"));
	}

	/**
	 * Midnight-relative time today plus daysAhead, in the zone setClock set, with seconds cleared
	 * to match scheduleAlarm.
	 */
	static long at(int hour, int minute, int daysAhead) {
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, hour);
		time.set(Calendar.MINUTE, minute);
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MILLISECOND, 0);
		time.add(Calendar.DAY_OF_MONTH, daysAhead);
		return time.getTimeInMillis();
	}

	/** Starts the service as Save does. */
	AfterTaskKillService startService(String action) {
		Intent intent = new Intent(app, AfterTaskKillService.class).putExtra("ACTION", action);
		// create runs onCreate (receivers, AlarmState) and startCommand runs onStartCommand, which
		// books the first trigger.
		return Robolectric.buildService(AfterTaskKillService.class, intent).create().startCommand(0, 1).get();
	}

	void fireBookedTrigger() throws Exception {
		// getNextScheduledAlarm removes the trigger from the shadow queue; send delivers the
		// broadcast, and idle runs the receivers it reaches.
		shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	long bookedTrigger() {
		// peek leaves the trigger booked, and fails when none is.
		return shadowOf(alarmManager).peekNextScheduledAlarm().triggerAtTime;
	}

	int raw(String name) {
		return AppUtils.getResId(app, name, "raw");
	}
}
