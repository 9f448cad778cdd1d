/*
 * Tests the start screen: the Hindi date text, starting the service and loading ads unless off or
 * ad-free, opening the settings, and a custom alarm that raises this screen, repeats its sound and
 * stops on Stop.
 */
package com.melvinor.hindi.speaking.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class MainActivityTest extends AppTestBase {

	@Test
	public void startShowsTheHindiDateRunsTheServiceLoadsAdsAndOpensTheSettings() {
		// At 15:47 the day part is expected to be the afternoon word shown below.
		setClock(15, 47);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String shown = ((TextView) main.findViewById(R.id.date_text)).getText().toString();
		assertTrue(shown, shown.contains(AlarmState.getWeekdayName()) && shown.contains(AlarmState.getMonthName())
				&& shown.contains("दोपहर") && shown.contains("संवत " + AlarmState.getVikramSamvat()));
		assertEquals(View.GONE, main.findViewById(R.id.btn_stop).getVisibility());
		assertEquals("START_ALARM", shadowOf(app).getNextStartedService().getStringExtra("ACTION"));
		assertTrue(SettingsActivity.adMobInterstitial.isLoaded() && SettingsActivity.fbInterstitial.isAdLoaded());

		main.findViewById(R.id.btn_settings).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offAndAdFreeStartNeitherTheServiceNorTheAds() {
		// Cleared first so that a null afterwards proves no ad was created.
		SettingsActivity.adMobInterstitial = null;
		prefs.edit().putInt("ANN_FREQ", 6).putBoolean("IS_AD_FREE", true).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(null, shadowOf(app).getNextStartedService());
		assertEquals(null, SettingsActivity.adMobInterstitial);
	}

	@Test
	public void customAlarmRaisesTheMainScreenRepeatsAndStopsOnStop() throws Exception {
		setClock(7, 0);
		// The custom time equals the clock's minute, so the booking goes to tomorrow;
		// fireBookedTrigger fires it at once anyway.
		prefs.edit().putInt("ANN_FREQ", 7).putInt("ALARM_CUSTOM_HOUR", 7).putInt("ALARM_CUSTOM_MIN", 0).commit();
		startService("START_ALARM");
		fireBookedTrigger();
		Intent raised = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), raised.getComponent().getClassName());
		AudioManager audio = app.getSystemService(AudioManager.class);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// A repeat index of 0 means the vibration pattern loops until cancelled.
		assertEquals(0, shadowOf(app.getSystemService(Vibrator.class)).getRepeat());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(AlarmState.alarmActive);
		// One second covers a full round of the queue, so the alarm has started its second round.
		assertEquals(1, AlarmState.repeatCount);

		// Relaunching with the raised intent shows Stop through its extra or the static flag.
		View stop = Robolectric.buildActivity(MainActivity.class, raised).setup().get().findViewById(R.id.btn_stop);
		assertEquals(View.VISIBLE, stop.getVisibility());
		// Changed before Stop so the booking it triggers is a new time: 7:30 is after 7:00:30, so
		// today.
		prefs.edit().putInt("ALARM_CUSTOM_MIN", 30).commit();
		stop.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AlarmState.alarmActive || MainActivity.alarmStarted);
		assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isCancelled());
		assertEquals(View.GONE, stop.getVisibility());
		assertEquals(at(7, 30, 0), bookedTrigger());
	}
}
