/*
 * Shows the settings screen. onCreate reads each stored value from the package's "_PREF"
 * preferences, preselects the matching radio button, checkbox, spinner item or custom-time label,
 * and wires the controls to small listener classes. Nothing is stored while the user edits.
 * SaveSettingsListener reads the package-visible fields back and commits them. Leaving by back,
 * the toolbar home button or save stops any preview sound and may show an interstitial ad before
 * finishing.
 */
package com.melvinor.hindi.speaking.clock;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.balysv.materialripple.MaterialRippleLayout;
import com.melvinor.util.AppUtils;
import com.melvinor.util.MultiRowsRadioGroup;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class SettingsActivity extends android.support.v7.app.AppCompatActivity {

	/**
	 * These controls are package-visible because SaveSettingsListener reads them directly.
	 */
	EditText alarmNameInput;
	Spinner alarmSpinner, volBtnSpinner, bgColorSpinner;
	ImageButton alarmPlayButton;
	MediaPlayer mediaPlayer;
	CheckBox vibrateCheckbox, notifCheckbox;
	/**
	 * The custom alarm time, always in 24-hour form. The time picker changes it, and it is saved
	 * only when the custom frequency is chosen.
	 */
	int customHour, customMin;
	/**
	 * Positions must match the raw resources named a_<index>, because the spinner position is
	 * stored as ALARM_ID.
	 */
	private String[] alarmNames = { "Alarm Beep 1", "Alarm Beep 2", "Alarm Beep 3",
			"Alarm Beep 4", "Alarm Pro", "Rooster 1", "Rooster 2", "Alpha", 
			"Army", "Bell 1", "Bubble", "Cents", "Climb", "Darbuka", "Instance", "Morning Bird", "Positive"};
	/**
	 * The chosen position is stored as WIDGET_BACK. The default of 1 selects the second entry.
	 */
	private String[] colorNames = { "Transparent", "Semi Transparent", "Black", "White", "Red", "Pink", "Purple", "Deep Purple", 
	        "Indigo", "Blue", "Light Blue", "Cyan", "Teal", "Green", "Light Green", "Lime", "Yellow", 
	        "Amber", "Orange", "Deep Orange", "Brown", "Grey", "Blue Grey"};
	/**
	 * The chosen position is stored as VOL_BTN_ACTION, with a default of 0.
	 */
	private String[] volActions = { "Snooze", "Stop", "Do Nothing"};
	boolean isPlaying;
	MultiRowsRadioGroup snoozeGroup, annFreqGroup;
	
	/**
	 * Static, so each one lasts beyond this activity. Either may be null, and showInterstitialAd
	 * checks before use.
	 */
	public static InterstitialAd adMobInterstitial;
	public static com.facebook.ads.InterstitialAd fbInterstitial;
		
	/**
	 * Ad-free users see nothing. Otherwise the parity of the SETTINGS_INTER_AD count sets the
	 * order: even tries AdMob then Facebook, odd tries Facebook then AdMob. If neither ad is
	 * loaded, nothing is shown.
	 */
	final void showInterstitialAd() {
			if (AppUtils.isAdFree(getApplicationContext())) {	    		
	    		return;
	    	}
			
	       	int adCount = AppUtils.getCount(SettingsActivity.this, "SETTINGS_INTER_AD");
	       	if(adCount%2 == 0) {
	       		if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {       				
	       			adMobInterstitial.show();
	       			// Each AdMob ad that is shown gets a listener that requests the next ad when
	       			// it closes.
	       			adMobInterstitial.setAdListener(new SettingsAdListener(SettingsActivity.this));
	       		} else if(fbInterstitial != null && fbInterstitial.isAdLoaded()) {		    			
	       			fbInterstitial.show();
	       			fbInterstitial.setAdListener(adListener);
	       		} 
	       	} else {
	       		if(fbInterstitial != null && fbInterstitial.isAdLoaded()) {		    			
	       			fbInterstitial.show();
	       			fbInterstitial.setAdListener(adListener);
	       		}  else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
	            		adMobInterstitial.show();
	            		adMobInterstitial.setAdListener(new SettingsAdListener(SettingsActivity.this));
	            }
	       	}			
		}    
	    
	/**
	 * Called by SettingsAdListener after an ad closes, so the next ad is ready for later.
	 */
	final void loadAdMob() {
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adMobInterstitial.loadAd(adRequest);
	}
	
	/**
	 * The player is stopped and released only while it is actually playing. Any exception from it
	 * is ignored. The button always goes back to the play icon.
	 */
	public void stopPreview() {
			isPlaying = false;
			try { if(mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
				}
			} catch(Exception ex) { }
			alarmPlayButton.setBackgroundResource(R.drawable.play_violet);
	}
	
	@Override
	public void onBackPressed() {
		stopPreview();
		showInterstitialAd();
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);  		
		AppUtils.applyStyle((ViewGroup)findViewById(R.id.settings_layout), AppUtils.appStyle);
				
		// Tiles the background bitmap in both directions behind the scroll view.
		BitmapDrawable bd=(BitmapDrawable) getResources().getDrawable(R.drawable.b07);
		bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		findViewById(R.id.SCROLLER_ID).setBackgroundDrawable(bd);
		
		// Uses the same file name that SaveSettingsListener writes and AlarmNowReceiver reads.
		SharedPreferences preferences = getSharedPreferences(getPackageName() + "_PREF" , android.content.Context.MODE_PRIVATE);
			
		annFreqGroup = (MultiRowsRadioGroup) findViewById(R.id.radioGroup_ann_freq);
		// A stored value outside 1 to 7 leaves no frequency button checked.
		int annFreq = preferences.getInt("ANN_FREQ", 1);
		if (annFreq == 1) {
			RadioButton radio_freq_5 = (RadioButton) findViewById(R.id.radio_freq_5);
			radio_freq_5.setChecked(true);
		} else if (annFreq == 2) {
			RadioButton radio_freq_10 = (RadioButton) findViewById(R.id.radio_freq_10);
			radio_freq_10.setChecked(true);
		} else if (annFreq == 3) {
			RadioButton radio_freq_15 = (RadioButton) findViewById(R.id.radio_freq_15);
			radio_freq_15.setChecked(true);
		} else if (annFreq == 4) {
			RadioButton radio_freq_30 = (RadioButton) findViewById(R.id.radio_freq_30);
			radio_freq_30.setChecked(true);
		} else if (annFreq == 5) {
			RadioButton radio_freq_60 = (RadioButton) findViewById(R.id.radio_freq_60);
			radio_freq_60.setChecked(true);
		} else if (annFreq == 6) {
			RadioButton radio_freq_no = (RadioButton) findViewById(R.id.radio_freq_no);
			radio_freq_no.setChecked(true);
		} else if (annFreq == 7) {
			RadioButton radio_freq_custom = (RadioButton) findViewById(R.id.radio_freq_custom);
			radio_freq_custom.setChecked(true);
		}
		
		snoozeGroup = (MultiRowsRadioGroup) findViewById(R.id.radioGroup_snooze);
		// A stored value other than 5 or 10 leaves no snooze button checked.
		int snoozeMin = preferences.getInt("SNOOZE_MIN", 5);
		if(snoozeMin == 5) {		
			RadioButton radio_snooze_5 = (RadioButton) findViewById(R.id.radio_snooze_5);
			radio_snooze_5.setChecked(true);
		} else if(snoozeMin == 10) {			
			RadioButton radio_snooze_10 = (RadioButton) findViewById(R.id.radio_snooze_10);
			radio_snooze_10.setChecked(true);
		}
		
		alarmNameInput = (EditText) findViewById(R.id.alarm_name);
		alarmNameInput.setText(preferences.getString("ALARM_TEXT", ""));
		// the custom hour is kept in 24-hour form
		customHour = preferences.getInt("ALARM_CUSTOM_HOUR", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));			
		customMin = preferences.getInt("ALARM_CUSTOM_MIN", Calendar.getInstance().get(Calendar.MINUTE));			
		// Midnight shows as 12 and hours above 12 drop by 12, with minutes padded to two digits.
		// For example, 0:05 becomes "Alarm Time @ 12:05 AM" and 13:07 becomes "1:07 PM".
		String alarmCustomText = "Alarm Time @ " + (customHour<=12?(customHour==0?"12":customHour):(customHour-12)) + ":" + 
				(customMin<10?("0"+customMin):customMin) + " " + (customHour<12?"AM":"PM");
		RadioButton radio_freq_custom = (RadioButton) findViewById(R.id.radio_freq_custom);
		radio_freq_custom.setText(alarmCustomText);
		
		radio_freq_custom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
			    // Only the fields and the label change here. The new time is stored when the save
			    // button is pressed.
			    TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {					
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						customHour = hourOfDay;
						customMin = minute;
						String alarmCustomText = "Alarm Time @ " + (hourOfDay<=12?(hourOfDay==0?"12":hourOfDay):(hourOfDay-12)) + ":" + 
								(minute<10?("0"+minute):minute) + " " + (hourOfDay<12?"AM":"PM");						
						RadioButton radio_freq_custom = (RadioButton) findViewById(R.id.radio_freq_custom);
						radio_freq_custom.setText(alarmCustomText);
					};
				};				
				// The final false asks for a 12-hour picker, matching the AM/PM label. It opens at
				// the current customHour and customMin.
				TimePickerDialog dialog = new TimePickerDialog(SettingsActivity.this, listener, customHour, customMin, false);
				dialog.show();
			}			
		});
		
		vibrateCheckbox = (CheckBox) SettingsActivity.this.findViewById(R.id.vibrate_checkbox);
		boolean isVibrateChecked = preferences.getBoolean("IS_VIBRATE_CHECKED", true);
		vibrateCheckbox.setChecked(isVibrateChecked);
		
		notifCheckbox = (CheckBox) SettingsActivity.this.findViewById(R.id.notif_checkbox);
		boolean isNotifChecked = preferences.getBoolean("IS_NOTIF_CHECKED", true);
		notifCheckbox.setChecked(isNotifChecked);
		
		notifCheckbox.setOnCheckedChangeListener(new NotifCheckedListener(SettingsActivity.this));
		
		alarmSpinner = (Spinner) findViewById(R.id.alarm_spinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.my_spinner_text, alarmNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		alarmSpinner.setAdapter(adapter);
		int alarmId = preferences.getInt("ALARM_ID", 6);
		// Restores the tone by position. The default of 6 selects "Rooster 2".
		alarmSpinner.setSelection(alarmId);
		
		alarmSpinner.setOnItemSelectedListener(new AlarmSelectListener(SettingsActivity.this));
		
		alarmPlayButton = (ImageButton) findViewById(R.id.alarm_play_btn);
		alarmPlayButton.setOnClickListener(new AlarmPlayClickListener(SettingsActivity.this));
		
		bgColorSpinner = (Spinner) findViewById(R.id.bg_color_spinner);
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.my_spinner_text, colorNames);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bgColorSpinner.setAdapter(adapter1);
		int widgetBack = preferences.getInt("WIDGET_BACK", 1);
		bgColorSpinner.setSelection(widgetBack);
		// Selecting a colour does nothing right away. The position is read when the settings are
		// saved.
		bgColorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
				} catch(Exception ex) {	ex.printStackTrace(); }
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});
		
		volBtnSpinner = (Spinner) findViewById(R.id.vol_btn_spinner);
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, R.layout.my_spinner_text, volActions);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		volBtnSpinner.setAdapter(adapter2);
		int volActionId = preferences.getInt("VOL_BTN_ACTION", 0);
		volBtnSpinner.setSelection(volActionId);
		volBtnSpinner.setOnItemSelectedListener(new SettingsSpinnerListener(SettingsActivity.this));
		
		Button saveBtn = (Button) findViewById(R.id.btn_save);
		
		// The ripple effect is added only on Ice Cream Sandwich and later.
		if(android.os.Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
		MaterialRippleLayout.on(saveBtn)			
							.rippleColor(Color.WHITE)
							.rippleAlpha(0.4f)
							.rippleOverlay(true)
							.rippleHover(true)
							.create();}
		saveBtn.setOnClickListener(new SaveSettingsListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.display, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_share) {
			// The 1 is passed through unchanged to AppUtils.share.
			AppUtils.share(this, 1);
		} 
		else if(id == android.R.id.home) {
		    	// The toolbar's up arrow behaves like back: it stops the preview, may show an ad
		    	// and finishes.
		    	stopPreview();	    	
		    	showInterstitialAd();
		    	finish();
		}
		return super.onOptionsItemSelected(item);
	}	
	
	/**
	 * Stops any preview so the sample sound does not keep playing once the screen is hidden.
	 */
	@Override
	protected void onStop() {		
		super.onStop();
		stopPreview();
	}
	
	/**
	 * Created with the activity, and given to the Facebook interstitial each time it is shown.
	 */
	private InterstitialAdListener adListener = new FbAdListener(SettingsActivity.this);
}
