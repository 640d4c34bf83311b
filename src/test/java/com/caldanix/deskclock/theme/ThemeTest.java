/*
 * Exercises the theme screens and style settings under Robolectric. A fake theme package is
 * registered with the shadowed package manager, and ThemeManager's buttons launch the list
 * activities. The background loads of those activities are awaited by polling the main looper.
 * Checks that choosing a theme writes the portrait and landscape preference keys that ThemeLoader
 * then reads, and that the download list matches a local tab-separated data file and opens a
 * market link. Also checks that a failed download shows a toast and that Style round-trips weather
 * settings and typefaces through the default SharedPreferences.
 */
package com.caldanix.deskclock.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanix.common.fonts.FontRegistry;
import com.caldanix.deskclock.R;
import com.caldanix.deskclock.style.Style;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

	/**
	 * One package name serves as the installed package, the resolved activity's owner and the
	 * value the preference assertions expect.
	 */
	private static final String THEME_PACKAGE = "com.example.clocktheme.ocean";

	/**
	 * Activities built later run in this same application, so they query the package manager that
	 * installVideoTheme fills.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** Opens ThemeManager, presses one of its buttons and starts the activity it asked for. */
	private <T extends ListActivity> T openFromManager(int buttonId, Class<T> type) {
		// setup() drives create, start and resume, so the layout and its buttons exist before the
		// click.
		Activity manager = Robolectric.buildActivity(ThemeManager.class).setup().get();
		manager.findViewById(buttonId).performClick();
		// Robolectric records started intents instead of launching them; building the target with
		// this same intent passes on any extras the manager added.
		Intent next = shadowOf(manager).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** The load task runs on a real thread: wait until its result reached the main thread. */
	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Bounded at 200 rounds of 25 ms, about five seconds of sleep; idling each round delivers
		// results the worker thread posted to the main looper.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("background load did not finish", done.getAsBoolean());
		// Advancing the looper clock by 100 ms also runs messages posted with a short delay after
		// the result arrived.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** A theme app as the device would have it: a package with an activity answering VIDEO_THEME. */
	private void installVideoTheme() {
		ApplicationInfo app = new ApplicationInfo();
		app.packageName = THEME_PACKAGE;
		// With nonLocalizedLabel set, loadLabel returns "Ocean" without needing the package's
		// resources, which is the name the row assertion expects.
		app.nonLocalizedLabel = "Ocean";
		PackageInfo info = new PackageInfo();
		info.packageName = THEME_PACKAGE;
		info.applicationInfo = app;
		ShadowPackageManager pm = shadowOf(context.getPackageManager());
		pm.installPackage(info);
		ResolveInfo resolve = new ResolveInfo();
		resolve.activityInfo = new ActivityInfo();
		resolve.activityInfo.packageName = THEME_PACKAGE;
		resolve.activityInfo.name = THEME_PACKAGE + ".Theme";
		resolve.activityInfo.applicationInfo = app;
		// Only a query for this exact action resolves to the theme activity, so the app must ask
		// with this action string for the theme to be listed.
		pm.addResolveInfoForIntent(new Intent("com.caldanix.deskclock.VIDEO_THEME"), resolve);
	}

	@Test
	public void installedThemeListsAppliesAndDrawsTheBackground() throws Exception {
		StubServer.ensureStarted();
		installVideoTheme();
		// The theme's resources: its "icon" picture is the app's own icon.
		final Resources own = context.getResources();
		ShadowPackageManager.resources.put(THEME_PACKAGE, new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
			@Override
			public int getIdentifier(String name, String defType, String defPackage) {
				// Example: getIdentifier("icon", "drawable", THEME_PACKAGE) yields the app's own
				// drawable id, while the same call naming any other package yields 0, meaning not
				// found.
				return THEME_PACKAGE.equals(defPackage) ? own.getIdentifier(name, defType, context.getPackageName()) : 0;
			}
		});

		final ThemeList list = openFromManager(R.id.installed_themes, ThemeList.class);
		// The adapter is only set once the background scan of installed themes has finished.
		waitFor(() -> list.getListAdapter() != null);
		ListView listView = list.getListView();
		assertEquals(1, listView.getAdapter().getCount());
		View row = listView.getChildAt(0);
		assertEquals("Ocean", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("Video", ((TextView) row.findViewById(R.id.type)).getText().toString());

		// The click opens a three-item dialog, and item index 2 is the one whose effect the
		// assertions below check.
		listView.performItemClick(row, 0, listView.getItemIdAtPosition(0));
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(3, dialog.getItems().length);
		dialog.clickOnItem(2);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		assertEquals(THEME_PACKAGE, prefs.getString("theme_pname", null));
		assertEquals(InstalledTheme.TYPE_SUPER_CLOCK_VIDEO, prefs.getInt("theme_type", -1));
		// The landscape keys receive the same package and type as the portrait ones, so this
		// choice covers both orientations.
		assertEquals(THEME_PACKAGE, prefs.getString("theme_pname_land", null));
		assertEquals(InstalledTheme.TYPE_SUPER_CLOCK_VIDEO, prefs.getInt("theme_type_land", -1));
		// startsWith allows further text after the theme name in the toast.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Theme set to Ocean"));

		// DeskClock's loader finds the weather picture in the chosen theme (night falls back to day).
		ThemeLoader loader = new ThemeLoader(context);
		assertNotNull(loader.getBackgroundDrawable("http://l.yimg.com/a/i/icon.png", false));
		// A weather name with no matching picture yields null instead of a default drawable.
		assertNull(loader.getBackgroundDrawable("no such weather", true));
	}

	@Test
	public void chosenThemeWithoutPicturesLeavesDeskClockItsOwnBackground() {
		installVideoTheme();
		// commit() writes synchronously, so the ThemeLoader built next already sees the chosen
		// theme.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
			.putString("theme_pname", THEME_PACKAGE).putInt("theme_type", InstalledTheme.TYPE_SUPER_CLOCK_VIDEO).commit();

		ThemeLoader loader = new ThemeLoader(context);
		// Null from both lookups is the signal for DeskClock to keep its own background.
		assertNull(loader.getBackgroundDrawable("cloudy.png", true));
		assertNull(loader.openBackgroundVideo("cloudy.png", true));
	}

	@Test
	public void downloadListShowsTheServersThemesAndOpensTheMarket() throws Exception {
		StubServer.ensureStarted();
		List<String[]> expected = new ArrayList<>();
		for (String line : Files.readAllLines(new File("stubs/data/theme.txt").toPath(), StandardCharsets.UTF_8)) {
			String[] fields = line.split("\t");
			if (fields.length > 3) {
				expected.add(fields);
			}
		}
		// Guards against a vacuous pass when the data file has no usable rows.
		assertTrue(expected.size() > 0);

		final ThemeDownload download = openFromManager(R.id.download_themes, ThemeDownload.class);
		waitFor(() -> download.getListAdapter() != null);
		ListView listView = download.getListView();
		assertEquals(expected.size(), listView.getAdapter().getCount());
		for (int i = 0; i < expected.size(); i++) {
			assertEquals(expected.get(i)[0].trim(), listView.getAdapter().getItem(i).toString());
		}
		// Each row view is itself a TextView, not a layout holding one.
		assertEquals(expected.get(0)[0].trim(), ((TextView) listView.getChildAt(0)).getText().toString());

		listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));
		Intent market = shadowOf(download).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + expected.get(0)[1].trim(), market.getDataString());
	}

	@Test
	public void unreachableListShowsTheFailureToast() throws Exception {
		// Every plain HTTP request goes through a proxy that nothing answers.
		System.setProperty("http.proxyHost", "127.0.0.1");
		// These proxy properties are JVM-wide, so the finally block clears them for the tests that
		// follow.
		System.setProperty("http.proxyPort", "9");
		try {
			final ThemeDownload download = Robolectric.buildActivity(ThemeDownload.class).setup().get();
			waitFor(() -> ShadowToast.getLatestToast() != null);
			assertEquals("Skin list download failed", ShadowToast.getTextOfLatestToast());
			// After the failure no adapter is ever set, yet the activity still opened.
			assertNull(download.getListAdapter());

			// The installed themes still show without the list.
			installVideoTheme();
			final ThemeList list = Robolectric.buildActivity(ThemeList.class).setup().get();
			waitFor(() -> list.getListAdapter() != null);
			assertEquals(1, list.getListView().getAdapter().getCount());
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void weatherColourAndSizeSurviveSaveAndLoad() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Style style = Style.getInstance();
		// Style is a shared singleton, so the test changes the live instance; overwriting the
		// fields after saving proves that load restores the saved values.
		style.weatherColor = 0xff336699;
		style.weatherSize = 31;
		Style.save(prefs.edit());
		style.weatherColor = 0xffffffff;
		style.weatherSize = 46;

		Style.load(context, prefs);
		assertEquals(0xff336699, Style.getInstance().weatherColor);
		assertEquals(31, Style.getInstance().weatherSize);
	}

	@Test
	public void clockFontComesFromAssetsAndOtherFontsFromTheRegistry() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Only the date font is chosen, so the weather font must come out as the registry's
		// default entry.
		prefs.edit().putString("fontDateName", "android_serif").commit();

		Style.load(context, prefs);
		Style style = Style.getInstance();
		assertNotNull(style.timeTypeface);
		assertNotSame(Typeface.DEFAULT, style.timeTypeface);
		// assertSame requires Style to hand out the registry's own Typeface instances, not copies.
		assertSame(FontRegistry.systemFonts.get("android_serif"), style.dateTypeface);
		assertSame(FontRegistry.systemFonts.get("android_default"), style.weatherTypeface);
	}
}
