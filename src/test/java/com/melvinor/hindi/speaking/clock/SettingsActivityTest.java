/*
 * Tests the settings screen: stored values fill the controls, the picked custom time labels its
 * radio and is saved, Save writes every value and keeps unchosen ones, the tone preview toggles
 * and stops, back and Up show an ad and close, ad-free shows none, and share opens a chooser.
 */
package com.melvinor.hindi.speaking.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class SettingsActivityTest extends AppTestBase {

	private SettingsActivity open() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	private String customLabel(SettingsActivity activity) {
		return ((RadioButton) activity.findViewById(R.id.radio_freq_custom)).getText().toString();
	}

	/**
	 * Fills both static ad fields with loaded ads, as MainActivity does at start.
	 */
	private void loadAds() {
		SettingsActivity.adMobInterstitial = new InterstitialAd(app);
		SettingsActivity.adMobInterstitial.loadAd(new AdRequest.Builder().build());
		SettingsActivity.fbInterstitial = new com.facebook.ads.InterstitialAd(app);
		SettingsActivity.fbInterstitial.loadAd();
	}

	@Test
	public void showsTheStoredSettings() {
		// ANN_FREQ 4 is the fourth interval, 30 minutes; hour 0 and minute 7 test midnight in the
		// label.
		prefs.edit().putInt("ANN_FREQ", 4).putInt("SNOOZE_MIN", 10).putString("ALARM_TEXT", "Chai")
				.putBoolean("IS_VIBRATE_CHECKED", false).putInt("ALARM_ID", 3).putInt("WIDGET_BACK", 5)
				.putInt("VOL_BTN_ACTION", 2).putInt("ALARM_CUSTOM_HOUR", 0).putInt("ALARM_CUSTOM_MIN", 7).commit();
		SettingsActivity activity = open();
		assertEquals(R.id.radio_freq_30, activity.annFreqGroup.getCheckedRadioButtonId());
		assertEquals(R.id.radio_snooze_10, activity.snoozeGroup.getCheckedRadioButtonId());
		assertEquals("Chai", activity.alarmNameInput.getText().toString());
		assertFalse(activity.vibrateCheckbox.isChecked());
		// IS_NOTIF_CHECKED is absent, and the box still shows checked.
		assertTrue(activity.notifCheckbox.isChecked());
		assertEquals(3, activity.alarmSpinner.getSelectedItemPosition());
		assertEquals(5, activity.bgColorSpinner.getSelectedItemPosition());
		assertEquals(2, activity.volBtnSpinner.getSelectedItemPosition());
		// Hour 0 is shown as 12 in the 12-hour label.
		assertEquals("Alarm Time @ 12:07 AM", customLabel(activity));
	}

	@Test
	public void pickedCustomTimeIsLabelledAndSavedWithTheCustomRadio() {
		SettingsActivity activity = open();
		// Choosing the custom radio opens a time picker.
		activity.findViewById(R.id.radio_freq_custom).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 13:05 is labelled 1:05 PM and saved as hour 13, minute 5.
		dialog.updateTime(13, 5);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Alarm Time @ 1:05 PM", customLabel(activity));

		activity.findViewById(R.id.btn_save).performClick();
		assertEquals(7, prefs.getInt("ANN_FREQ", 0));
		assertEquals(13, prefs.getInt("ALARM_CUSTOM_HOUR", 0));
		assertEquals(5, prefs.getInt("ALARM_CUSTOM_MIN", 0));
		assertEquals("START_ALARM", shadowOf(app).getNextStartedService().getStringExtra("ACTION"));
		// Save closes the screen after starting the service.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void saveWritesEverySettingKeepsUnchosenOnesAndStopsWhenOff() {
		// Snooze 7 matches no radio, so none is checked and Save must keep 7 as stored.
		prefs.edit().putInt("SNOOZE_MIN", 7).putInt("ALARM_CUSTOM_HOUR", 6).commit();
		SettingsActivity activity = open();
		assertEquals(View.NO_ID, activity.snoozeGroup.getCheckedRadioButtonId());
		activity.findViewById(R.id.radio_freq_no).performClick();
		// Off is chosen, so this custom hour is not saved and the stored 6 stays.
		activity.customHour = 9;
		activity.alarmNameInput.setText("Uth jao");
		activity.vibrateCheckbox.setChecked(false);
		activity.notifCheckbox.setChecked(false);
		activity.alarmSpinner.setSelection(2);
		activity.bgColorSpinner.setSelection(4);
		activity.volBtnSpinner.setSelection(1);
		activity.findViewById(R.id.btn_save).performClick();

		assertEquals(6, prefs.getInt("ANN_FREQ", 0));
		assertEquals(6, prefs.getInt("ALARM_CUSTOM_HOUR", 0));
		assertEquals(7, prefs.getInt("SNOOZE_MIN", 0));
		assertEquals("Uth jao", prefs.getString("ALARM_TEXT", ""));
		assertFalse(prefs.getBoolean("IS_VIBRATE_CHECKED", true) || prefs.getBoolean("IS_NOTIF_CHECKED", true));
		assertEquals(2, prefs.getInt("ALARM_ID", 0));
		assertEquals(4, prefs.getInt("WIDGET_BACK", 0));
		assertEquals(1, prefs.getInt("VOL_BTN_ACTION", 0));
		// Off makes Save send STOP_ALARM instead of START_ALARM.
		assertEquals("STOP_ALARM", shadowOf(app).getNextStartedService().getStringExtra("ACTION"));
	}

	@Test
	public void playButtonTogglesThePreviewAndTheToneEndOrAnotherToneStopsIt() {
		SettingsActivity activity = open();
		ImageButton play = activity.alarmPlayButton;
		play.performClick();
		assertTrue(activity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.stop_orange, shadowOf(play.getBackground()).getCreatedFromResId());
		play.performClick();
		assertFalse(activity.isPlaying);
		assertNull(activity.mediaPlayer);
		assertEquals(R.drawable.play_violet, shadowOf(play.getBackground()).getCreatedFromResId());

		play.performClick();
		// The tone lasts 200 ms, so after 250 ms it has ended and the preview reset itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertFalse(activity.isPlaying);

		play.performClick();
		// A new tone selection stops the running preview.
		activity.alarmSpinner.setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isPlaying);
	}

	@Test
	public void backAndUpStopThePreviewShowAnAdByTheCountsParityAndClose() {
		loadAds();
		SettingsActivity back = open();
		back.alarmPlayButton.performClick();
		// Back stops the preview and closes; only the AdMob ad was shown and used up.
		back.onBackPressed();
		assertFalse(back.isPlaying);
		assertTrue(back.isFinishing());
		assertFalse(SettingsActivity.adMobInterstitial.isLoaded());
		assertTrue(SettingsActivity.fbInterstitial.isAdLoaded());

		loadAds();
		SettingsActivity up = open();
		// The second close, by Up, shows the Facebook ad instead, so the two alternate.
		shadowOf(up).clickMenuItem(android.R.id.home);
		assertTrue(up.isFinishing());
		assertTrue(SettingsActivity.adMobInterstitial.isLoaded());
		assertFalse(SettingsActivity.fbInterstitial.isAdLoaded());

		// Both listeners reload their ad after it is closed.
		new SettingsAdListener(up).onAdClosed();
		new FbAdListener(up).onInterstitialDismissed();
		assertTrue(SettingsActivity.adMobInterstitial.isLoaded() && SettingsActivity.fbInterstitial.isAdLoaded());
	}

	@Test
	public void adFreeShowsNoAd() {
		loadAds();
		// Ad-free: both ads stay loaded because neither is shown.
		prefs.edit().putBoolean("IS_AD_FREE", true).commit();
		open().onBackPressed();
		assertTrue(SettingsActivity.adMobInterstitial.isLoaded() && SettingsActivity.fbInterstitial.isAdLoaded());
	}

	@Test
	public void shareOpensAChooser() {
		SettingsActivity activity = open();
		shadowOf(activity).clickMenuItem(R.id.action_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a plain-text send whose text contains a store link built from the
		// package name.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
	}
}
