/*
 * Serves as the checkbox's change listener without acting on changes.
 */
package com.melvinor.hindi.speaking.clock;

import android.widget.CompoundButton;

/**
 * Does nothing. The checkbox is read only when saving.
 */
class NotifCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsActivity activity;
	
	NotifCheckedListener(final SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {}
}
