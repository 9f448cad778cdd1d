/*
 * Handles the broadcast sent when an announcement is due. It points AlarmState at the service's
 * context and preferences, then acts on the stored announcement frequency: it plays the alarm,
 * launches the app, or does nothing. In every case it then asks the service to schedule the next
 * alarm.
 */
package com.melvinor.hindi.speaking.clock;

import android.content.Context;
import android.content.Intent;

import com.melvinor.util.AppUtils;

import java.util.Date;

class AlarmNowReceiver extends android.support.v4.content.WakefulBroadcastReceiver {
    private final AfterTaskKillService service;
    AlarmNowReceiver(AfterTaskKillService service) {
        super();
        this.service = service;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
         System.out.println("Alarm Now Intent Received @ ======== " + new Date());
         // AlarmState keeps its context and prefs in static fields. They must be set before
         // getAnnFreq, which reads prefs, and before startAlarm.
         AlarmState.context = service.getApplicationContext();
         AlarmState.prefs = service.getSharedPreferences(service.getPackageName() + "_PREF" , android.content.Context.MODE_PRIVATE);
         int annFreq = AlarmState.getAnnFreq();
         // Frequency 7 starts the alarm and opens MainActivity with ALARM_NOW. Frequency 6 plays
         // nothing. Any other value announces the time and shows a notification.
         if(annFreq == 7){
    			AppUtils.prepareAlarm(context);
    			AlarmState.startAlarm();        			        		        			        		
    			MainActivity.alarmStarted=true;
    			Intent mIntent = new Intent(context, MainActivity.class);
    			mIntent.putExtra("ALARM_NOW", true);
    			// The app is started from a receiver, which is not an activity, so NEW_TASK is
    			// needed.
    			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			context.startActivity(mIntent);
    		} else if(annFreq != 6) {
    			AlarmState.startAlarm();
    			service.showNotification(false);
    		}       		    	  
    	  service.scheduleAlarm();
    }
}
