/*
 * Shows today's Hindi date, opens the settings, and offers Stop while a custom alarm rings. On
 * creation it also starts AfterTaskKillService unless announcements are off, and loads both
 * interstitials into SettingsActivity's static fields so an ad is ready when the settings close.
 * Stop silences AlarmState first, then broadcasts ALARM_STOP so the service side books the next
 * trigger.
 */
package com.melvinor.hindi.speaking.clock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvinor.util.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

/**
 * The start: today's Hindi date, the way to the settings, and the Stop button of a ringing
 * custom alarm.
 */
public class MainActivity extends Activity {
	/** Set by AlarmNowReceiver while the custom alarm rings. */
	static boolean alarmStarted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		TextView dateText = (TextView) findViewById(R.id.date_text);
		// Three lines: weekday, day of month and month name; the part of the day; and the Vikram
		// Samvat year.
		dateText.setText(AlarmState.getWeekdayName() + ", " + Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
				+ " " + AlarmState.getMonthName() + "\n" + AlarmState.getDayPart()
				+ "\nसंवत " + AlarmState.getVikramSamvat());

		findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, SettingsActivity.class));
			}
		});

		final View stopBtn = findViewById(R.id.btn_stop);
		// The button shows either when the static flag is set or when this screen was launched
		// with the ALARM_NOW extra, so a screen opened by the alarm offers Stop even before the
		// flag is read.
		if (alarmStarted || getIntent().getBooleanExtra("ALARM_NOW", false)) {
			stopBtn.setVisibility(View.VISIBLE);
		}
		stopBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sound stops before the broadcast; the flag is cleared so a later launch without
				// the extra hides the button.
				AlarmState.stopAlarm();
				alarmStarted = false;
				stopBtn.setVisibility(View.GONE);
				// AlarmStopReceiver books the next trigger
				sendBroadcast(new Intent(AfterTaskKillService.ALARM_STOP_ACTION).setPackage(getPackageName()));
			}
		});

		// Runs the announcements from the first launch, as Save does, unless they are off.
		if (getSharedPreferences(getPackageName() + "_PREF", MODE_PRIVATE).getInt("ANN_FREQ", 1) != 6) {
			// ANN_FREQ defaults to 1 when the key is absent, so a fresh install starts five-minute
			// announcements.
			Intent intent = new Intent(getApplicationContext(), AfterTaskKillService.class);
			intent.putExtra("ACTION", "START_ALARM");
			// From Android O a service started from the background must use
			// startForegroundService, which is why onStartCommand calls startForeground at once.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				startForegroundService(intent);
			} else {
				startService(intent);
			}
		}

		// Ads are skipped entirely when ad-free, leaving SettingsActivity's ad fields untouched.
		if (!AppUtils.isAdFree(this)) {
			SettingsActivity.adMobInterstitial = new InterstitialAd(this);
			SettingsActivity.adMobInterstitial.loadAd(new AdRequest.Builder().build());
			SettingsActivity.fbInterstitial = new com.facebook.ads.InterstitialAd(this);
			SettingsActivity.fbInterstitial.loadAd();
		}
	}
}
