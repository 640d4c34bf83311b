/*
 * Checks the flip clock layout and the QuickContactPopup strip inside a plain Robolectric
 * activity. The clock tests fix the default zone to UTC and set Robolectric's clock, so a
 * millisecond count such as 21 * HOUR + 47 * MINUTE is the wall time shown. showClockAt() inflates
 * the layout and tickAt() sends ACTION_TIME_TICK, and both then idle two seconds. digit() reads
 * which flip_N drawable each down image came from, and flips() counts the animations started on a
 * card container. The strip tests build a popup with stripWith() and check arrow placement, item
 * order, clicks and keys.
 */
package com.caldanix.deskclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanix.deskclock.ui.QuickContactPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
// The clock reads System.currentTimeMillis(): instrumenting the app's package puts that call on
// Robolectric's clock, which the tests set.
@Config(instrumentedPackages = "com.caldanix.deskclock")
public class FlipClockTest {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;

	private Activity activity;
	private TimeZone zone;

	@Before
	public void setUp() {
		zone = TimeZone.getDefault();
		// In UTC, epoch milliseconds map straight to the time of day, so 59 * MINUTE is 00:59.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Shows the flip clock at the given wall-clock time and lets its flips finish. */
	private void showClockAt(long millis, boolean is24Hour) {
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("24hrs", is24Hour).commit();
		SystemClock.setCurrentTimeMillis(millis);
		activity.setContentView(R.layout.flip_clock);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	private void tickAt(long millis) {
		SystemClock.setCurrentTimeMillis(millis);
		activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	/** How many times a card has started to turn. */
	private int flips(int id) {
		// The view shadow keeps every animation started on the view, so the count only grows;
		// tests compare it before and after a tick.
		return shadowOf((View) activity.findViewById(id)).getAnimations().size();
	}

	private ImageView image(int id) {
		return (ImageView) activity.findViewById(id);
	}

	/** The flip digit an image shows, or -1 when it is hidden. */
	private int digit(int id) {
		ImageView view = image(id);
		if (view.getVisibility() != View.VISIBLE)
			return -1;
		// getCreatedFromResId() gives the drawable's source resource, which is compared with
		// flip_0 to flip_9 by identifier lookup; -2 marks a visible image that shows none of them.
		int res = shadowOf(view.getDrawable()).getCreatedFromResId();
		for (int d = 0; d <= 9; d++) {
			if (activity.getResources().getIdentifier("flip_" + d, "drawable", activity.getPackageName()) == res)
				return d;
		}
		return -2;
	}

	private void assertShows(int hourTens, int hourUnits, int hourCenter, int minuteTens, int minuteUnits) {
		// -1 marks a hidden image: a single-digit hour uses the center image, while a two-digit
		// hour uses tens and units.
		assertEquals(hourTens, digit(R.id.digital_hour_tens_down));
		assertEquals(hourUnits, digit(R.id.digital_hour_units_down));
		assertEquals(hourCenter, digit(R.id.digital_hour_center_down));
		assertEquals(minuteTens, digit(R.id.digital_minute_tens_down));
		assertEquals(minuteUnits, digit(R.id.digital_minute_units_down));
	}

	@Test
	public void twelveHourClockShowsTimeWithDigitImagesAndPmMark() {
		// 21:47 in 12-hour mode shows as 9:47, so only the center hour image is shown, together
		// with the pm mark.
		showClockAt(21 * HOUR + 47 * MINUTE, false);

		assertShows(-1, -1, 9, 4, 7);
		ImageView amPm = image(R.id.digital_am_pm);
		assertEquals(View.VISIBLE, amPm.getVisibility());
		assertEquals(R.drawable.flip_pm, shadowOf(amPm.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void twentyFourHourClockWrapsMidnightAndTheFullHour() {
		// 00:59 in 24-hour mode keeps the leading zeros and hides the am/pm mark; the tick to
		// 01:00 rolls both the hour and the minutes.
		showClockAt(59 * MINUTE, true);
		assertShows(0, 0, -1, 5, 9);
		assertEquals(View.INVISIBLE, image(R.id.digital_am_pm).getVisibility());

		tickAt(HOUR);
		assertShows(0, 1, -1, 0, 0);
	}

	@Test
	public void hourCardFlipsOnlyWhenTheHourChangesAlsoAtNoon() {
		// 12:05 in 12-hour mode stays 12, so tens and units show 1 and 2 instead of the center
		// image.
		showClockAt(12 * HOUR + 5 * MINUTE, false);
		assertShows(1, 2, -1, 0, 5);
		// Baseline counts, taken before the ticks.
		int hourFlips = flips(R.id.LeftUpContainer);
		int minuteFlips = flips(R.id.RightUpContainer);

		// 12:06 in 12-hour mode: the minute card turns, the hour card stays put.
		tickAt(12 * HOUR + 6 * MINUTE);
		assertEquals(minuteFlips + 1, flips(R.id.RightUpContainer));
		assertEquals(hourFlips, flips(R.id.LeftUpContainer));
		assertShows(1, 2, -1, 0, 6);

		// 13:00 turns the hour card to 1 o'clock.
		tickAt(13 * HOUR);
		assertEquals(hourFlips + 1, flips(R.id.LeftUpContainer));
		assertShows(-1, -1, 1, 0, 0);
	}

	private QuickContactPopup stripWith(final List<String> clicked, String... titles) {
		final QuickContactPopup strip = new QuickContactPopup(activity);
		for (final String title : titles) {
			// Like the clock's strip items: act, then close the strip.
			strip.addItem(R.drawable.flip_1, title, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clicked.add(title);
					strip.dismiss();
				}
			});
		}
		return strip;
	}

	@Test
	public void stripShowsItemsInOrderAndAClickedItemActsAndCloses() {
		List<String> clicked = new ArrayList<String>();
		QuickContactPopup strip = stripWith(clicked, "Music", "Gallery", "Home");
		View anchor = activity.getWindow().getDecorView();

		// The anchor rect sits at the top of the decor view, which leaves room only below it.
		strip.showAt(anchor, new Rect(10, 0, 90, 40));
		ShadowLooper.idleMainLooper();
		assertTrue(strip.isShowing());
		// Room below only: the arrow points up at the anchor.
		assertEquals(View.VISIBLE, strip.getContentView().findViewById(R.id.arrow_up).getVisibility());
		assertEquals(View.INVISIBLE, strip.getContentView().findViewById(R.id.arrow_down).getVisibility());
		ViewGroup items = (ViewGroup) strip.getContentView().findViewById(R.id.quickcontact);
		assertEquals("Music", ((TextView) items.getChildAt(0)).getText().toString());
		assertEquals("Gallery", ((TextView) items.getChildAt(1)).getText().toString());
		assertEquals("Home", ((TextView) items.getChildAt(2)).getText().toString());

		// Clicking the middle item records only its title and closes the strip.
		items.getChildAt(1).performClick();
		assertEquals(1, clicked.size());
		assertEquals("Gallery", clicked.get(0));
		assertFalse(strip.isShowing());
	}

	@Test
	public void stripAboveItsAnchorClosesOnBack() {
		QuickContactPopup strip = stripWith(new ArrayList<String>(), "Timer");
		// A rect from y 600 to 640 places the anchor low, so the strip opens above it.
		strip.showAt(activity.getWindow().getDecorView(), new Rect(10, 600, 90, 640));
		// Measured for placement as wide as the popup, before the window lays it out.
		assertEquals(strip.getWidth(), strip.getContentView().getMeasuredWidth());
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, strip.getContentView().findViewById(R.id.arrow_down).getVisibility());
		assertEquals(View.INVISIBLE, strip.getContentView().findViewById(R.id.arrow_up).getVisibility());

		// onKeyUp returns false for menu and leaves the strip open; for back it returns true and
		// dismisses the strip.
		assertFalse(strip.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
		assertTrue(strip.isShowing());
		assertTrue(strip.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertFalse(strip.isShowing());
	}

}
