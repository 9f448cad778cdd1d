/*
 * Starts or stops a tone preview on SettingsActivity, keeping its player, isPlaying flag and
 * button image in step.
 */
package com.melvinor.hindi.speaking.clock;

import android.media.MediaPlayer;
import android.view.View;

import com.melvinor.util.AppUtils;

/**
 * Toggles the preview of the selected tone, the raw resource "a_" + spinner position.
 */
class AlarmPlayClickListener implements View.OnClickListener {
	final SettingsActivity activity;
	
	AlarmPlayClickListener(final SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// A click while playing acts as Stop, which also resets the button.
		if (activity.isPlaying) {
			activity.stopPreview();
			return;
		}
		// Spinner position n selects raw resource "a_n"; getResId gives 0 when no such resource
		// exists.
		int resId = AppUtils.getResId(activity, "a_" + activity.alarmSpinner.getSelectedItemPosition(), "raw");
		activity.mediaPlayer = MediaPlayer.create(activity, resId);
		// When the tone ends on its own, stopPreview runs as if Stop had been pressed, so the
		// button returns to Play.
		activity.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				activity.stopPreview();
			}
		});
		activity.mediaPlayer.start();
		activity.isPlaying = true;
		activity.alarmPlayButton.setBackgroundResource(R.drawable.stop_orange);
	}
}
