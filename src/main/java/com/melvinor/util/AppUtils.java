/*
 * Gathers static helpers shared by the app: recursive text colouring, resource lookup by name, a
 * share chooser, flags and counters in the app's settings file, and raising the music volume for
 * the custom alarm.
 */
package com.melvinor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AppUtils {
	/** The app's text colour. */
	public static int appStyle = Color.rgb(0x21, 0x21, 0x21);

	/** Sets the text colour on every TextView in the group, at any depth. */
	public static void applyStyle(ViewGroup group, int style) {
		// Walks children depth-first; a TextView subclass such as a Button is coloured and not
		// descended into.
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(style);
			} else if (child instanceof ViewGroup) {
				applyStyle((ViewGroup) child, style);
			}
		}
	}

	/** A resource id by name in the app's package, or 0 if there is none. */
	public static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static void share(Activity activity, int requestCode) {
		// The share text uses the app's visible label and a store link built from the package
		// name.
		String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, appName);
		intent.putExtra(Intent.EXTRA_TEXT, appName + ": https://play.google.com/store/apps/details?id="
				+ activity.getPackageName());
		// requestCode comes back to the activity's onActivityResult when the chooser closes.
		activity.startActivityForResult(Intent.createChooser(intent, "Share " + appName), requestCode);
	}

	/** No purchase exists here, so this is false unless the flag was stored. */
	public static boolean isAdFree(Context context) {
		return prefs(context).getBoolean("IS_AD_FREE", false);
	}

	/** Returns the count stored under key and stores it again plus one. */
	public static int getCount(Context context, String key) {
		// Same settings file as AlarmState and MainActivity, via prefs.
		SharedPreferences preferences = prefs(context);
		int count = preferences.getInt(key, 0);
		// commit writes synchronously; the first call for a key returns 0 and stores 1, the next
		// returns 1 and stores 2.
		preferences.edit().putInt(key, count + 1).commit();
		return count;
	}

	/** Readies the device for the custom alarm: the music stream goes to its maximum volume. */
	public static void prepareAlarm(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Flag 0 changes the volume without showing the volume panel or playing a click.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(context.getPackageName() + "_PREF", Context.MODE_PRIVATE);
	}
}
