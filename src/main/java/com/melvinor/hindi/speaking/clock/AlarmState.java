/*
 * Builds and plays the spoken time announcement from process-wide static state. Callers first set
 * context and prefs. startAlarm then fills soundQueue with raw resource ids: the alarm tone, a
 * day-period word, the hour, and the minutes when they are not zero. It starts the first clip and
 * may also vibrate. stopAlarm releases the player, cancels vibration and clears the flags, so
 * startAlarm can run again. The settings getters read the same preference keys that the settings
 * screen writes, falling back to fixed defaults.
 */
package com.melvinor.hindi.speaking.clock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.melvinor.util.AppUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmState {
	/**
	 * Guards startAlarm so that a second call does nothing until stopAlarm clears the flag.
	 */
	static boolean alarmActive;
	private static Vibrator vibrator;
	/**
	 * Both are reset to zero each time startAlarm begins a new announcement.
	 */
	static int repeatCount, sequenceIndex;
	/**
	 * Must be assigned before any settings getter or startAlarm runs. The getters dereference it
	 * without checking.
	 */
	public static SharedPreferences prefs;	
	static boolean playing;	
	public static Context context;
	public static Activity activity;
	private static MediaPlayer mediaPlayer;
	/**
	 * Raw resource ids in play order. The list is reused, and cleared on each new alarm.
	 */
	static List<Integer> soundQueue;
	private static String[] weekdayNames = { "रविवार", "सोमवार", "मंगलवार", "बुधवार",
		"गुरुवार", "शुक्रवार", "शनिवार"};
	
	private static String[] lunarMonthNames = { "पौष", "माघ", "फाल्गुन", "चैत्र", "वैशाख",
		"ज्येष्ठ", "आषाढ (Adhik)", "आषाढ", "श्रावण", "भाद्रपद", "आश्विन", "कार्तिक", "अग्रहायण"};
	
	private static String[] seasonNames = { "शिशिर", "वसन्त", "ग्रीष्म", 
		"वर्षा", "शरद्", "हेमन्त"};
	
	private static String[] monthNames = { "जनवरी", "\u095e\u0930\u0935\u0930\u0940", "मार्च", 
		"अप्रैल", "मई", "जून", "जुलाई", "आगस्त", "सितम्बर", 
		"अकतूबर", "नवेम्बर", "दिसम्बर" };
	
	private static String[] tithiNames = { "", "प्रतिपदा", "द्वितीया", "तृतीया", "चतुर्थी", "पञ्चमी", 
		"षष्ठी", "सप्तमी", "अष्टमी", "नवमी", "दशमी", "एकादशी", "द्वादशी", "त्रयोदशी", "चतुर्दशी"};	
	
	static int[][] specialDaysFirst = { 
		{ 9 },
		{ 10 },
		{ 3 },
		{ 4, 25 },
		{28},
		{},
		{22},
		{},
		{ 15 },
		{7},
		{9},
		{31}
	};
	
	static int[][] specialDaysSecond = { 
		{ 20 },
		{ 15, 21 },
		{19},
		{13, 21},
		{15},
		{6},
		{7, 31},
		{31},
		{25},
		{2, 27},
		{21},
		{24}
	};
	
	private static DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");	
	
	/**
	 * Gives the Hindi word for the current 24-hour band. Hours 7 to 11 share one word. The seven
	 * bands cover 0 to 23, so a word is always set.
	 */
	public static String getDayPart() {
		String dayPeriod = "";
		int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);		
		
			if(currentHour>=5 && currentHour<=6) {
				dayPeriod= "भोर";
			} else 	if(currentHour>=7 && currentHour<=9) {
				dayPeriod= "सुबह";
			} else 	if(currentHour>=10 && currentHour<=11) {
				dayPeriod= "सुबह";
			} else if(currentHour >=12 && currentHour <= 15) {
				dayPeriod = "दोपहर";
			} else 	if(currentHour>=16 && currentHour<=19) {
				dayPeriod= "शाम";
			} else 	if(currentHour>=20 && currentHour<=23) {
				dayPeriod= "रात";
			} else 	if(currentHour>=0 && currentHour<=4) {
				dayPeriod= "आधी रात";
			} 			
        
		return dayPeriod;
	}
	
	/**
	 * Uses the same hour bands as getDayPart, so the spoken clip matches the text. For example,
	 * 15:00 falls in the 12 to 15 band and gives dupur.
	 */
	public static int getTimeSoundRes() {
		int dayPeriodRes = R.raw.bhor;
		int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		
		if(currentHour>=5 && currentHour<=6) {
			dayPeriodRes=R.raw.bhor;
		} else 	if(currentHour>=7 && currentHour<=9) {
			dayPeriodRes=R.raw.sakal;
		} else 	if(currentHour>=10 && currentHour<=11) {
			dayPeriodRes=R.raw.sakal;
		} else if(currentHour >=12 && currentHour <= 15) {
			dayPeriodRes=R.raw.dupur;
		} else 	if(currentHour>=16 && currentHour<=19) {
			dayPeriodRes=R.raw.sondhye;
		} else 	if(currentHour>=20 && currentHour<=23) {
			dayPeriodRes=R.raw.raat;
		} else 	if(currentHour>=0 && currentHour<=4) {
			dayPeriodRes=R.raw.aadhiraat;
		}
		return dayPeriodRes;
	}
	
	/**
	 * DAY_OF_WEEK runs from 1 for Sunday to 7, so day-1 indexes the array starting at Sunday.
	 */
	public static String getWeekdayName() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);		
		return weekdayNames[day-1];
	}
	
	/**
	 * For a calendar year Y this gives Y-78 from 19 March on and Y-79 before it. MONTH is
	 * zero-based, so 2 means March.
	 */
	public static int getVikramSamvat() {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int month = Calendar.getInstance().get(Calendar.MONTH);
		int date = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		int vs = year-2015+1937;	
		// the year changes on 19 March
		if(month<2 || (month==2 && date<19)) {
			vs-=1;
		}
		return vs;
	}
	
	/**
	 * Calls made while playing is true are ignored, so only one clip sounds at a time.
	 * MediaPlayer.create returns a player that is already prepared, so start can follow it at
	 * once.
	 */
	static void playSound(int index) {
		if(!playing) {
			mediaPlayer = MediaPlayer.create(context, soundQueue.get(index));
			mediaPlayer.start();
			playing = true;			
			mediaPlayer.setOnCompletionListener(new SoundCompletionListener());
		}
	}
		
	public static String getMonthName() {
		int month = Calendar.getInstance().get(Calendar.MONTH);
		return monthNames[month];
	}
	
	/**
	 * At 3:37 PM the queue becomes a_<alarm id>, ekhan, dupur, h_3, baje, m_35, minute. At 8:02
	 * the minutes round to 0, so the queue stops after h_8.
	 */
	public static void startAlarm() {
		if(!alarmActive) {				
			alarmActive = true;
			repeatCount = 0;
			sequenceIndex = 0;				
			if(soundQueue != null) {				
				soundQueue.clear();
			} else {
				soundQueue = new ArrayList<Integer>();
			}		
			
			int annFreq = getAnnFreq();
			// Calendar.HOUR is the 12-hour field, 0 to 11, so names run from h_0 to h_11. Both
			// noon and midnight give h_0.
			int hour = Calendar.getInstance().get(Calendar.HOUR);
			int minutes = Calendar.getInstance().get(Calendar.MINUTE);		
			// round down to a multiple of five minutes
			if(minutes%5 !=0) {
				minutes-=minutes%5;	
			}
			String alarmName = "a_" + getAlarmId();		
			// The tone is found by name. The default ALARM_ID of 6 looks up the raw resource a_6.
			soundQueue.add(AppUtils.getResId(context, alarmName, "raw"));
			soundQueue.add(R.raw.ekhan);
			soundQueue.add(getTimeSoundRes());			
			String hourName = "h_" + hour;			
			soundQueue.add(AppUtils.getResId(context, hourName, "raw"));
			
			if(minutes !=0) {
				soundQueue.add(R.raw.baje);
				String minuteName = "m_" +minutes;
				soundQueue.add(AppUtils.getResId(context, minuteName, "raw"));
				soundQueue.add(R.raw.minute);
			}
			
			// For the custom alarm (frequency 7), the 500 ms on, 1000 ms off pattern repeats from
			// index 0 until stopAlarm cancels it. Other frequencies buzz once for 500 ms.
			if(isVibrateChecked()) {
				vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				long vibPattern[] = { 0, 500, 1000};
				if ( vibrator.hasVibrator() ) {
					if (annFreq == 7) {							
						vibrator.vibrate(vibPattern, 0);
					} else {							
						vibrator.vibrate(500);
					}						
				}
				
			}
			// Only the first queued clip is started here.
			playSound(0);
		}		
	}	
	
	public static void stopAlarm() {
		// The player is released only while an alarm is active. The flags and the vibration are
		// reset either way.
		if(mediaPlayer != null && alarmActive) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		playing = false;
		alarmActive = false;
		if(vibrator != null) {
			vibrator.cancel();
		}
	}
	
	// =============== SETTINGS METHODS ========================
    public static int getAnnFreq() {
    	// Defaults to 1 when nothing has been saved yet.
    	return prefs.getInt("ANN_FREQ", 1);
	}
    
    public static int getAlarmId() {
    	return prefs.getInt("ALARM_ID", 6);
	}
    
    public static boolean isVibrateChecked() {    	
    	return prefs.getBoolean("IS_VIBRATE_CHECKED", true);
	}
    
    public static boolean isNotifChecked() {    	
    	return prefs.getBoolean("IS_NOTIF_CHECKED", true);
	}
    
    public static int getCustomHour() {    	
    	return prefs.getInt("ALARM_CUSTOM_HOUR", 0);
	}
    
    public static int getCustomMin() {    	
    	return prefs.getInt("ALARM_CUSTOM_MIN", 0);
	}
}
