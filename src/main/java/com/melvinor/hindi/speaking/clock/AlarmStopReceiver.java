/*
 * Its only job on receiving a broadcast is to ask the held service to schedule the next alarm.
 */
package com.melvinor.hindi.speaking.clock;

import android.content.Context;
import android.content.Intent;

class AlarmStopReceiver extends android.support.v4.content.WakefulBroadcastReceiver {	
    private final AfterTaskKillService service;
    AlarmStopReceiver(AfterTaskKillService service) {
        super();
        this.service = service;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
    	 service.scheduleAlarm();
    }
}
