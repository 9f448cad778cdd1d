/*
 * Advances the shared AlarmState cursor each time a MediaPlayer finishes and starts the sound at
 * the new index, so the queue plays in order with one player at a time.
 */
package com.melvinor.hindi.speaking.clock;

import android.media.MediaPlayer;

/**
 * Plays AlarmState's sound queue one sound after another. An announcement ends after the last
 * sound; the custom alarm (ANN_FREQ 7) plays the queue again until stopped, at most
 * MAX_ALARM_ROUNDS times.
 */
class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
	static final int MAX_ALARM_ROUNDS = 10;

	@Override
	public void onCompletion(MediaPlayer mp) {
		AlarmState.sequenceIndex++;
		if (AlarmState.sequenceIndex >= AlarmState.soundQueue.size()) {
			// The increment only runs for ANN_FREQ 7 because of short-circuiting; starting from 0,
			// the tenth finished round makes repeatCount 10 and ends the alarm.
			if (AlarmState.getAnnFreq() != 7 || ++AlarmState.repeatCount >= MAX_ALARM_ROUNDS) {
				// stopAlarm stops and releases the finished player itself
				AlarmState.stopAlarm();
				return;
			}
			AlarmState.sequenceIndex = 0;
		}
		// The finished player is released before the next one is created, and playing is cleared
		// so playSound can start it.
		mp.release();
		AlarmState.playing = false;
		AlarmState.playSound(AlarmState.sequenceIndex);
	}
}
