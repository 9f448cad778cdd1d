/*
 * Tests the announcement path end to end: the service books a trigger, firing it builds the spoken
 * queue, vibrates, notifies and books the next one. It also checks the interval and custom-time
 * arithmetic of scheduleAlarm, that off speaks nothing and books nothing, and that STOP_ALARM
 * cancels the trigger and stops the service.
 */
package com.melvinor.hindi.speaking.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

public class AnnouncementTest extends AppTestBase {

	@Test
	public void announcementSpeaksTheTimeBuzzesOnceNotifiesAndBooksTheNext() throws Exception {
		// The clock reads 15:47:30; tone 6 comes first in the expected queue.
		setClock(15, 47);
		prefs.edit().putInt("ALARM_ID", 6).commit();
		startService("START_ALARM");
		// Clears the foreground notification, so the single one counted below comes from the
		// announcement.
		app.getSystemService(NotificationManager.class).cancelAll();
		// The trigger booked at 15:50 is fired at once, regardless of the fixed clock.
		fireBookedTrigger();
		assertEquals(Arrays.asList(raw("a_6"), raw("ekhan"), raw("dupur"), raw("h_3"), raw("baje"), raw("m_45"),
				raw("minute")), AlarmState.soundQueue);
		assertEquals(500, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
		assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
		// The clock has not moved, so the next booking is again 15:50 today.
		assertEquals(at(15, 50, 0), bookedTrigger());
	}

	@Test
	public void onTheHourFourSoundsPlayToTheEndAndFreeTheNextAnnouncement() throws Exception {
		setClock(9, 0);
		startService("START_ALARM");
		fireBookedTrigger();
		assertEquals(4, AlarmState.soundQueue.size());
		// Each sound lasts 200 ms, so two seconds is enough for all four.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The cursor stops at the queue size, 4, and the announcement is no longer active.
		assertEquals(4, AlarmState.sequenceIndex);
		assertFalse(AlarmState.alarmActive);
		// A fresh trigger may start a new announcement once the previous one has finished.
		fireBookedTrigger();
		assertTrue(AlarmState.alarmActive);
	}

	@Test
	public void nextTriggerFollowsTheIntervalOrTheCustomTime() {
		setClock(15, 47);
		AfterTaskKillService service = startService("START_ALARM");
		assertEquals(at(15, 50, 0), bookedTrigger());
		prefs.edit().putInt("ANN_FREQ", 5).commit();
		service.scheduleAlarm();
		// Interval 60 from 15:47 rounds to 16:00.
		assertEquals(at(16, 0, 0), bookedTrigger());
		prefs.edit().putInt("ANN_FREQ", 7).putInt("ALARM_CUSTOM_HOUR", 16).putInt("ALARM_CUSTOM_MIN", 10).commit();
		service.scheduleAlarm();
		assertEquals(at(16, 10, 0), bookedTrigger());
		prefs.edit().putInt("ALARM_CUSTOM_HOUR", 15).commit();
		service.scheduleAlarm();
		// Custom 15:10 has passed at 15:47:30, so it moves to tomorrow.
		assertEquals(at(15, 10, 1), bookedTrigger());
	}

	@Test
	public void offSpeaksNothingAndStopAlarmCancelsTheTrigger() throws Exception {
		AfterTaskKillService service = startService("START_ALARM");
		// Set after the first booking, so the fired trigger meets ANN_FREQ 6; firing consumes it
		// and nothing new is booked.
		prefs.edit().putInt("ANN_FREQ", 6).commit();
		fireBookedTrigger();
		assertFalse(AlarmState.alarmActive);
		assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());

		prefs.edit().putInt("ANN_FREQ", 1).commit();
		service.scheduleAlarm();
		// startId 2 follows the first start; STOP_ALARM cancels the trigger just booked and stops
		// the service.
		service.onStartCommand(new Intent(app, AfterTaskKillService.class).putExtra("ACTION", "STOP_ALARM"), 0, 2);
		assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
