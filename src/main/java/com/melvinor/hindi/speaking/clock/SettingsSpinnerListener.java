/*
 * Attached to the settings screen's volume-button spinner, but it ignores every event. The chosen
 * position is read only when the settings are saved.
 */
package com.melvinor.hindi.speaking.clock;

import android.view.View;
import android.widget.AdapterView;

class SettingsSpinnerListener implements AdapterView.OnItemSelectedListener {
	final SettingsActivity activity;
	
	SettingsSpinnerListener(final SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {}
	
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
}
