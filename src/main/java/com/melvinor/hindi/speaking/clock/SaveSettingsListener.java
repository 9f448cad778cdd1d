/*
 * Saves the settings screen when its save button is pressed. It maps the checked radio buttons to
 * stored numbers and copies the text, checkbox and spinner values into the package's "_PREF"
 * preferences. It commits them in one write, stops any preview sound, and then sends
 * AfterTaskKillService either STOP_ALARM or START_ALARM. Last, it may show an interstitial ad and
 * closes the activity.
 */
package com.melvinor.hindi.speaking.clock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class SaveSettingsListener implements View.OnClickListener {
	final SettingsActivity activity;
	
	SaveSettingsListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override 
	public void onClick (View v) {
		SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName() 
				+ "_PREF" , android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// If no frequency button matches, 1 is kept, which is also the default that AlarmState
		// reads.
		int annFreq = 1;
		int radioId = activity.annFreqGroup.getCheckedRadioButtonId();
		// Buttons are matched in order to 1 through 7. The button with id radio_freq_no gives 6,
		// and radio_freq_custom gives 7.
		if (radioId == activity.findViewById(R.id.radio_freq_5).getId()) {
			annFreq = 1;
		} else if (radioId == activity.findViewById(R.id.radio_freq_10).getId()) {
			annFreq = 2;				
		} else if (radioId == activity.findViewById(R.id.radio_freq_15).getId()) {
			annFreq = 3;				
		} else if (radioId == activity.findViewById(R.id.radio_freq_30).getId()) {
			annFreq = 4;				
		} else if (radioId == activity.findViewById(R.id.radio_freq_60).getId()) {
			annFreq = 5;				
		} else if (radioId == activity.findViewById(R.id.radio_freq_no).getId()) {
			annFreq = 6;				
		} else if(radioId == activity.findViewById(R.id.radio_freq_custom).getId()){
			annFreq = 7;				
		}
		editor.putInt("ANN_FREQ", annFreq);
		// The custom time from the time picker is written only for frequency 7. Any other choice
		// leaves earlier stored values as they were.
		if(annFreq == 7) {
			editor.putInt("ALARM_CUSTOM_HOUR", activity.customHour);
			editor.putInt("ALARM_CUSTOM_MIN", activity.customMin);
		}
				
		// If neither snooze button is checked, no SNOOZE_MIN is written and the old value stays.
		radioId = activity.snoozeGroup.getCheckedRadioButtonId();
		if (radioId == activity.findViewById(R.id.radio_snooze_5).getId()) {
			editor.putInt("SNOOZE_MIN", 5);						
		} else if (radioId == activity.findViewById(R.id.radio_snooze_10).getId()) {
			editor.putInt("SNOOZE_MIN", 10);						
		}
				
		editor.putString("ALARM_TEXT", activity.alarmNameInput.getEditableText().toString());		
		editor.putBoolean("IS_VIBRATE_CHECKED", activity.vibrateCheckbox.isChecked());
		editor.putBoolean("IS_NOTIF_CHECKED", activity.notifCheckbox.isChecked());
		// ArrayAdapter item ids equal list positions, so each of these three keys stores the index
		// of the chosen entry.
		editor.putInt("ALARM_ID", (int) activity.alarmSpinner.getSelectedItemId());
		editor.putInt("WIDGET_BACK", (int) activity.bgColorSpinner.getSelectedItemId());
		editor.putInt("VOL_BTN_ACTION", (int) activity.volBtnSpinner.getSelectedItemId());
		// commit writes to disk synchronously, so the values are stored before the service intent
		// below is sent.
		editor.commit();				
		activity.stopPreview();				
	
		// Frequency 6 sends STOP_ALARM, and every other frequency sends START_ALARM. From Android
		// O on, startForegroundService is used instead of startService.
		if (annFreq == 6) {					
			Intent intent = new Intent(activity.getApplicationContext(), AfterTaskKillService.class);
			intent.putExtra("ACTION", "STOP_ALARM");
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				activity.startForegroundService(intent);				
			} else {
				activity.startService(intent);				
			}				
					
		} else {									
			Intent intent = new Intent(activity.getApplicationContext(), AfterTaskKillService.class);
			intent.putExtra("ACTION", "START_ALARM");	
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {	
				activity.startForegroundService(intent);								        	
			} else {												
				activity.startService(intent);
			}
		}
		activity.showInterstitialAd();
		activity.finish();
	}	
}
