/*
 * Tests the settings activities and what they reach: SettingsTabActivity forwarding to
 * Preferences, each preference's click target, the chime hour and alarm volume dialogs, the list
 * summaries, the test chime played by ChimeService, BatteryInfo's readings and temperature format,
 * the FAQ list, and the feedback and download-video dialogs. click() clicks a preference, runs the
 * main looper and pops the next started activity, so each intent is read right after the click
 * that made it. Dialogs are reached through Robolectric's latest-dialog records, and started
 * services through the shadow application.
 */
package com.caldanix.deskclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;


import com.caldanix.deskclock.chime.ChimeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Locale;


@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);

	private Preferences openPreferences() {
		return Robolectric.buildActivity(Preferences.class).setup().get();
	}

	private Intent click(Preferences p, String key) {
		// performClick needs the screen that holds the preference. Idling afterwards lets posted
		// starts reach the shadow queue before it is read, and the result is null when the click
		// starts no activity.
		p.findPreference(key).performClick(p.getPreferenceScreen());
		ShadowLooper.idleMainLooper();
		return shadowApp.getNextStartedActivity();
	}

	@Test
	public void settingsScreenOpensPreferences() {
		Robolectric.buildActivity(SettingsTabActivity.class).setup();
		// Setting up the tab activity starts Preferences at once.
		assertEquals(Preferences.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsItemsOpenTheirScreensAndDialogs() {
		Preferences p = openPreferences();
		assertEquals(FAQ.class.getName(), click(p, "faq").getComponent().getClassName());
		assertEquals("com.caldanix.deskclock.theme.ThemeManager", click(p, "theme").getComponent().getClassName());
		// gopro opens a VIEW intent whose data begins with the market search address.
		Intent gopro = click(p, "gopro");
		assertEquals(Intent.ACTION_VIEW, gopro.getAction());
		assertTrue(gopro.getDataString().startsWith("http://market.android.com/search?q="));

		// feedback and sc_version both open dialogs, which are told apart by their titles.
		click(p, "feedback");
		assertEquals("Feedback & Share", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		click(p, "sc_version");
		assertEquals("What's new?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// test_chime starts ChimeService rather than an activity.
		click(p, "test_chime");
		assertEquals(ChimeService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void chimeHourDialogSavesTheChosenHours() {
		Preferences p = openPreferences();
		click(p, "chime_hour");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The list has one row for each hour of the day.
		assertEquals(24, dialog.getListView().getAdapter().getCount());
		// Clicking row 3 must leave hour 3 unset while hour 4 stays set; the flags are read after
		// the dialog is dismissed and the looper has idled.
		shadowOf(dialog).clickOnItem(3);
		dialog.dismiss();
		ShadowLooper.idleMainLooper();
		// getChimeHours returns one flag per hour, indexed by hour of day.
		boolean[] hours = AppPrefs.getChimeHours(app);
		assertFalse(hours[3]);
		assertTrue(hours[4]);
	}

	@Test
	public void chimeTypeSummaryMapsEveryValueToItsOwnEntry() {
		Preferences p = openPreferences();
		// For each list preference k, pairs holds its values at index 2k and its entries at index
		// 2k+1.
		String[][] pairs = {
				app.getResources().getStringArray(R.array.chime_type), app.getResources().getStringArray(R.array.chime_type_entries),
				app.getResources().getStringArray(R.array.notification_type), app.getResources().getStringArray(R.array.notification_type_entries) };
		String[] keys = { "hourly_chime", "hourly_notification" };
		for (int k = 0; k < 2; k++) {
			ListPreference list = (ListPreference) p.findPreference(keys[k]);
			// Value i can map to entry i only when both arrays have the same length.
			assertEquals(pairs[2 * k].length, pairs[2 * k + 1].length);
			for (int i = 0; i < pairs[2 * k].length; i++) {
				// Calling the change listener directly updates the summary without writing the
				// preference; each value must give the entry at the same index.
				list.getOnPreferenceChangeListener().onPreferenceChange(list, pairs[2 * k][i]);
				assertEquals(pairs[2 * k + 1][i], list.getSummary().toString());
			}
		}
	}

	@Test
	public void volumeDialogCancelRestoresTheAlarmVolume() {
		Preferences p = openPreferences();
		AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
		// The alarm volume starts at 5 so that the dialog's initial progress can be checked.
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
		p.findPreference("alarm_volume").performClick(p.getPreferenceScreen());
		Dialog dialog = ShadowDialog.getLatestDialog();
		SeekBar bar = (SeekBar) dialog.findViewById(R.id.seekbar);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), bar.getMax());
		assertEquals(5, bar.getProgress());
		// Moving the bar to 2 changes the stream at once; cancelling must then put back the 5 it
		// had before the dialog.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2, true);
		ShadowLooper.idleMainLooper();
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
		dialog.cancel();
		ShadowLooper.idleMainLooper();
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_ALARM));
	}

	@Test
	public void testChimePlaysTheRingtoneThenSpeaksTheTime() {
		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		// The settings ask for a ringtone chime followed by the time spoken in French.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("hourly_chime", "ringtone")
				.putString("hourly_notification", "time").putString("weather_lang", "fr").commit();
		AppPrefs.setRingtoneChime(tone.toString(), app);
		// The engine knows French (France); a language-only "fr" is available too.
		ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
		// Registers a 1000 ms clip for the tone's data source so that the shadow MediaPlayer can
		// prepare and start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
		((AudioManager) app.getSystemService(AudioManager.class)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);

		final MediaPlayer[] player = new MediaPlayer[1];
		// The create listener captures the player the service creates.
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);

		// startCommand(0, 1) delivers the start intent with flags 0 and start id 1.
		Robolectric.buildService(ChimeService.class, new Intent(app, ChimeService.class)).create().startCommand(0, 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());

		// Advances 1.6 s, past the 1000 ms clip, before looking for the speech engine.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertNotNull(tts);
		// onInit is fired by hand. The service must then speak with the language-only fr taken
		// from weather_lang, not with the registered Locale.FRANCE.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertTrue(shadowOf(tts).getLastSpokenText().matches("The time is \\d+ .*"));
		assertEquals(new Locale("fr"), shadowOf(tts).getCurrentLanguage());
	}

	@Test
	public void batteryInfoShowsTheBroadcastValues() {
		// metric true makes BatteryInfo show temperatures in Celsius.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("metric", true).commit();
		BatteryInfo info = Robolectric.buildActivity(BatteryInfo.class).setup().get();
		// Temperature 253 is in tenths of a degree and must show as 25.3°C; the voltage is shown
		// as given, in mV.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 253).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
				.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.battery_charging_level, 57), info.levelView.getText().toString());
		assertEquals("4100 mV", info.voltageView.getText().toString());
		assertEquals("25.3\u00B0C", info.temperatureView.getText().toString());
		assertEquals("Li-ion", info.technologyView.getText().toString());
		assertEquals("Charging (AC)", info.statusView.getText().toString());
		assertEquals("Good", info.healthView.getText().toString());
	}

	@Test
	public void formatTemperatureInCelsiusAndFahrenheit() {
		// create() alone is enough to call formatTemperature, with useCelsius set directly.
		BatteryInfo info = Robolectric.buildActivity(BatteryInfo.class).create().get();
		info.useCelsius = true;
		assertEquals("25.3", info.formatTemperature(253));
		assertEquals("-5.5", info.formatTemperature(-55));
		info.useCelsius = false;
		// Fahrenheit is C × 9/5 + 32 on the tenths value: 25.3 gives 77.54, shown as 77.5, and
		// -5.5 gives 22.1.
		assertEquals("77.5", info.formatTemperature(253));
		assertEquals("22.1", info.formatTemperature(-55));
	}

	@Test
	public void faqListsEveryQuestionWithItsAnswer() {
		FAQ faq = Robolectric.buildActivity(FAQ.class).setup().get();
		String[] q = app.getResources().getStringArray(R.array.faq_questions);
		String[] a = app.getResources().getStringArray(R.array.faq_answers);
		// Rows come from two parallel arrays, so the count check and the last row together check
		// that the pairing holds to the end.
		ListAdapter adapter = faq.getListAdapter();
		assertEquals(q.length, adapter.getCount());
		assertEquals(a.length, q.length);
		int last = q.length - 1;
		// getView with a null convertView builds the row fresh.
		android.view.View row = adapter.getView(last, null, faq.getListView());
		assertEquals(q[last], ((TextView) row.findViewById(R.id.q)).getText().toString());
		assertEquals(a[last], ((TextView) row.findViewById(R.id.a)).getText().toString());
	}

	@Test
	public void feedbackItemsStartTheirIntents() {
		AlertDialog dialog = FeedbackDialog.createFeedbackDialog(Robolectric.buildActivity(Activity.class).setup().get());
		// Prefixes in the dialog's item order: a share intent, then the app's market page, two web
		// share pages and a mail link.
		String[] expected = { Intent.ACTION_SEND, "market://details?id=" + app.getPackageName(),
				"http://twitter.com/home?status=", "http://www.facebook.com/sharer.php?u=", "mailto:" };
		for (int i = 0; i < expected.length; i++) {
			// Shown again on each round so that every item click starts from an open dialog.
			dialog.show();
			shadowOf(dialog).clickOnItem(i);
			Intent intent = shadowApp.getNextStartedActivity();
			String seen = i == 0 ? intent.getAction() : intent.getDataString();
			assertTrue(i + ": " + seen, seen.startsWith(expected[i]));
			// The share text must carry the package name.
			if (i == 0)
				assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
		}
	}

	@Test
	public void downloadVideoDialogButtonsOpenTheirPages() {
		AlertDialog dialog = DownloadVideoDialog.createDownloadVideoDialog(Robolectric.buildActivity(Activity.class).setup().get());
		dialog.show();
		// The neutral and positive buttons open the market pages of the two video packages, and
		// inst opens Preferences.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("market://details?id=" + Preferences.VIDEO_PACKAGE, shadowApp.getNextStartedActivity().getDataString());
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("market://details?id=" + Preferences.VIDEO_HIRES_PACKAGE, shadowApp.getNextStartedActivity().getDataString());
		dialog.show();
		dialog.findViewById(R.id.inst).performClick();
		assertEquals(Preferences.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());

		// Checking noask before pressing the negative button turns off the default-video check for
		// later launches.
		assertTrue(AppPrefs.shouldCheckDefaultVideo(app));
		((CheckBox) dialog.findViewById(R.id.noask)).setChecked(true);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(AppPrefs.shouldCheckDefaultVideo(app));
	}
}
