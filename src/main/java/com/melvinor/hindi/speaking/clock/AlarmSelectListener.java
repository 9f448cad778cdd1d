/*
 * Stops a running tone preview whenever the tone spinner reports a selection.
 */
package com.melvinor.hindi.speaking.clock;

import android.view.View;
import android.widget.AdapterView;

/**
 * Choosing another tone stops a running preview.
 */
class AlarmSelectListener implements AdapterView.OnItemSelectedListener {
	final SettingsActivity activity;
	
	AlarmSelectListener(final SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Spinners also report their first selection after layout, so this also runs when no
		// preview is playing.
		activity.stopPreview();
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
}
