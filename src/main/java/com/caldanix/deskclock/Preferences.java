/*
 * Settings screen that loads the preference XML and wires click and change listeners to its
 * entries. Choosing the hourly chime type enables or disables the chime picker and switches it
 * between ringtone and music. In music mode, a click on the picker opens an audio chooser, and the
 * result is stored as the chime. Another click builds a checklist of chime hours, and onResume
 * refreshes the chime state and list summaries from AppPrefs. Static helpers record in default
 * shared preferences which version code's changelog has been seen.
 */
package com.caldanix.deskclock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.caldanix.deskclock.chime.ChimeService;

import java.text.MessageFormat;
import java.util.Arrays;

public class Preferences extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	private Preference metricPreference;
	private AlarmPreference chimePreference;
	private Preference secondaryPreference;
	private ListPreference hourlyChimePreference,hourlyNotificationPreference; 
	/**
	 * Set once the metric preference is clicked, and kept across recreation under the "update"
	 * key.
	 */
	private boolean updated = false;
	private String[] chimeTypeValues = null;
	private String[] chimeTypeEntries = null;
	private String[] notificationTypeValues = null;
	private String[] notificationTypeEntries = null;
	
	public static String VIDEO_PACKAGE = "com.caldanix.superclock.video";
	public static String VIDEO_HIRES_PACKAGE = "com.caldanix.superclock.video.hires";;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns true when the stored "changelogReadVersion" differs from the installed versionCode,
	 * and stores the new code at once, so it is true only on the first call after each change. For
	 * example, the default "0" with versionCode 7 gives true and stores "7"; the next call gives
	 * false. A missing package gives false.
	 */
	public static boolean hasVersionChanged(Context context) {

		boolean hasChanged = true;
		String readVersion = "";
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			readVersion = prefs.getString("changelogReadVersion", "0");

			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String currentVersionCode = String.valueOf(info.versionCode);

			hasChanged = !readVersion.equals(currentVersionCode);
			if (hasChanged)
				saveChangelogVersion(context, currentVersionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			hasChanged = false;
		}

		return hasChanged;
	}

	public static void saveChangelogVersion(Context context, String versionCode) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("changelogReadVersion", versionCode);
		// commit writes synchronously, so a later hasVersionChanged call already sees the new
		// value.
		editor.commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("update", updated);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Build.VERSION.SDK is the API level as a string; Holo is applied only above Honeycomb,
		// which is API 11.
		int sdkVersion=Integer.parseInt(Build.VERSION.SDK);
		if(sdkVersion>Build.VERSION_CODES.HONEYCOMB)
			setTheme(android.R.style.Theme_Holo);

		if(savedInstanceState!=null)
			updated=savedInstanceState.getBoolean("update");
		
		chimeTypeEntries = getResources().getStringArray(R.array.chime_type_entries);
		chimeTypeValues = getResources().getStringArray(R.array.chime_type);

		notificationTypeValues = getResources().getStringArray(R.array.notification_type);
		notificationTypeEntries = getResources().getStringArray(R.array.notification_type_entries);
		
		// Values and entries stay in resource order, so a value's index picks its own label.
		
	    addPreferencesFromResource(R.xml.preferences);
	    
		/* look for Preference objects by key */
		metricPreference = findPreference("metric");
		/* Set "click" listeners so we can intercept user actions */
		metricPreference.setOnPreferenceClickListener(this);
		
		/* look for Preference objects by key */
		hourlyChimePreference = (ListPreference) findPreference("hourly_chime");
		// Both keys must be ListPreferences in the XML, or these casts throw ClassCastException.
		hourlyNotificationPreference = (ListPreference) findPreference("hourly_notification");
		
		/* look for Preference objects by key */
		chimePreference = (AlarmPreference) findPreference("select_chime");
		chimePreference.setForChime(true);
		
		/* Set "click" listeners so we can intercept user actions */
		hourlyChimePreference.setOnPreferenceChangeListener(this);
		hourlyNotificationPreference.setOnPreferenceChangeListener(this);
		findPreference("chime_hour").setOnPreferenceClickListener(this);
		chimePreference.setOnPreferenceClickListener(this);
		findPreference("test_chime").setOnPreferenceClickListener(this);
		findPreference("gopro").setOnPreferenceClickListener(new GoProClickListener(this));
		findPreference("sc_version").setOnPreferenceClickListener(new ChangelogClickListener(this));		
		findPreference("faq").setOnPreferenceClickListener(new FaqPreferenceClickListener(this));
		findPreference("theme").setOnPreferenceClickListener(new ThemePreferenceClickListener(this));
		findPreference("feedback").setOnPreferenceClickListener(new FeedbackClickListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a successful music pick is handled; a cancelled pick or another request code does
		// nothing here.
		if ((resultCode == RESULT_OK) && (requestCode == REQUEST_CODE_MUSIC_PICK)) {
			/* look up the title of the picked track */
			try {
				// Queries only the track title. The first row's title becomes the summary and the
				// picked URI string is saved as the music chime. An empty cursor changes nothing,
				// and any exception in the lookup is caught and ignored.
				Cursor cursor = managedQuery(data.getData(),
						new String[] { MediaStore.Audio.Media.TITLE}, 
						null,
						null,
						null);
				if (cursor != null && cursor.moveToFirst()) {
					chimePreference.setSummary(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
					AppPrefs.setMusicChime(data.getDataString(), this);
				}
			} catch (Exception e) { }
		}
	}

	public static final int REQUEST_CODE_MUSIC_PICK=777;
	
	@Override
	public boolean onPreferenceClick(Preference preference) {

		// Because updated is set first, the caller gets RESULT_OK after this click.
		if ( (preference == metricPreference) || (preference == secondaryPreference) ) {
			updated = true;
			/* send activity result to caller */
			if (updated)
				setResult(RESULT_OK);
			else
				setResult(RESULT_CANCELED);
		} else if(preference == chimePreference) {			
			// In music mode, the click is consumed to open an audio chooser. Returning false
			// otherwise lets the preference's own click handling run.
			if("music".equalsIgnoreCase(AppPrefs.getHourlyChime(this))) {
			    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			    intent.setType("audio/*");
			    startActivityForResult(Intent.createChooser(intent, "Select music"), REQUEST_CODE_MUSIC_PICK);
			    return true;
			} else {
				return false;
			}
		} else if ("test_chime".equals(preference.getKey())) {			
			Intent mServiceIntent = new Intent(this, ChimeService.class);
			startService(mServiceIntent);
        } else if ("chime_hour".equals(preference.getKey())) {			
			boolean[] isChecked = AppPrefs.getChimeHours(this);
			
			// Builds one label per hour of the day, with the index equal to the hour. Index 0 has
			// a fixed label. 24-hour mode gives labels like "7:00" with no leading zero; 12-hour
			// mode turns 5 into "5AM", 12 into "12PM" and 13 into "1PM".
			String[] hours = new String[24] ;
			hours[0] = "Mid night";
			for(int i=1; i<24 ; i++) {
				String postfix = i<12 ? "AM" : "PM";
				if(AppPrefs.is24HourFormat(this))
					hours[i] = MessageFormat.format("{0,number,##}:00", i);
				else
					hours[i] = i<13 ? (String.valueOf(i)+postfix):(String.valueOf(i-12)+postfix);
			}
			
			// The same isChecked array is passed to both the choice listener and the dismiss
			// listener, so both see the toggles. OK has no listener of its own and only closes the
			// dialog.
			AlertDialog dialog = new AlertDialog.Builder(this).setMultiChoiceItems(hours, isChecked, new ChimeHourChoiceListener(this, isChecked))
					.setPositiveButton(com.caldanix.deskclock.R.string.ok, null).create();
			dialog.setOnDismissListener(new SaveOnDismissListener(this, isChecked));
			
			dialog.show();
		}
		
		// Every path except the music chooser returns false, so default click handling continues.
		return false;
	}

	final void openMarketSearch() {
		Intent market = new Intent(Intent.ACTION_VIEW);
	    market.setData(Uri.parse("http://market.android.com/search?q=Font Pack"));
	    startActivity(market);
	}
	
	/**
	 * Id of the dialog built below. Its Yes button goes to ConfirmClickListener, and No only
	 * closes it.
	 */
	static final int DIALOG_NO_FONT_PACK = 101;
	@Override
	protected Dialog onCreateDialog(int id){
		switch(id){
			case DIALOG_NO_FONT_PACK:
				return new AlertDialog.Builder(this)
					.setTitle(R.string.no_font_pack)
					.setMessage(R.string.no_font_pack_msg)
					.setPositiveButton(R.string.yes, new ConfirmClickListener(this) )
					.setNegativeButton(R.string.no, null)
					.create();
			default:
				return super.onCreateDialog(id);
		}
	}
		@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
			
		// A "none" type disables the picker and "ringtone" puts it in ringtone mode; the picker's
		// URI is then read from AppPrefs for that mode. Returning true lets the new value be
		// saved.
		if(preference == hourlyChimePreference) {

			chimePreference.setEnabled(!("none".equalsIgnoreCase(String.valueOf(newValue))));
			chimePreference.setRingtoneMode("ringtone".equalsIgnoreCase(String.valueOf(newValue)));
			// indexOf returns -1 for an unknown value, which would throw
			// ArrayIndexOutOfBoundsException here.
			hourlyChimePreference.setSummary(chimeTypeEntries[Arrays.asList(chimeTypeValues).indexOf(String.valueOf(newValue))]);
			if(chimePreference.isRingtoneMode())
			        chimePreference.setChimeUri(AppPrefs.getRingtoneChimeUri(this));
			else
					chimePreference.setChimeUri(AppPrefs.getMusicChimeUri(this));
		} else if(preference == hourlyNotificationPreference) {

			hourlyNotificationPreference.setSummary(notificationTypeEntries[Arrays.asList(notificationTypeValues).indexOf(String.valueOf(newValue))]);
		}


	   return true;

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the setup done in onPreferenceChange, using the stored chime type, so the picker
		// matches the saved settings each time the screen resumes.
		chimePreference.setEnabled(!("none".equalsIgnoreCase(AppPrefs.getHourlyChime(this))));
		chimePreference.setRingtoneMode("ringtone".equalsIgnoreCase(AppPrefs.getHourlyChime(this)));
		if(chimePreference.isRingtoneMode())
			chimePreference.setChimeUri(AppPrefs.getRingtoneChimeUri(this));
		else
			chimePreference.setChimeUri(AppPrefs.getMusicChimeUri(this));
		// getEntry gives the label for the stored value, or null when the value matches no entry.
		hourlyChimePreference.setSummary(hourlyChimePreference.getEntry());
		hourlyNotificationPreference.setSummary(hourlyNotificationPreference.getEntry());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
