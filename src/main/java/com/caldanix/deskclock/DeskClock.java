/*
 * Runs a docked desk clock screen that switches between three displays (flip-digit digital, desk
 * clock, weather panel) and a screensaver, with weather, battery, alarm and date readouts.
 * setupLayout binds every view, and onResume registers the time receiver, the daily alarm,
 * location updates and a delayed screensaver-timeout message on clockHandler. Weather comes in
 * through applyWeather or fetchWeather, which fill shared text fields (tempText, highText and
 * others) and then queue MSG_UPDATE_WEATHER_DISPLAY, so updateWeatherViews later copies those
 * fields into whichever views are bound. setDisplayMode picks the visible panel and the
 * background, either a still image or a looping video driven by the MediaPlayer callbacks. onPause
 * undoes what onResume registered.
 */
package com.caldanix.deskclock;

import afzkl.development.mColorPicker.views.ColorPanelView;
import afzkl.development.mColorPicker.views.ColorPickerView;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldanix.deskclock.style.Style;
import com.caldanix.deskclock.theme.ThemeLoader;
import com.caldanix.deskclock.ui.QuickContactPopup;
import com.caldanix.deskclock.widget.UpdateClockService;
import com.caldanix.deskclock.widget.UpdateService;
import com.caldanix.weather.CurrentConditions;
import com.caldanix.weather.ForecastCondition;
import com.caldanix.weather.ForecastService;
import com.caldanix.weather.TemperatureConverter;
import com.caldanix.weather.WeatherForecast;
import com.caldanix.weather.WeatherIcons;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import afzkl.development.mColorPicker.views.ColorPickerView.OnColorChangedListener;
import com.updates.checker.client.UpdateChecker;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own listener for preferences, location, media player, surface, clicks and the color
 * picker, so all of those callbacks arrive on this one activity instance and share its fields.
 */
public class DeskClock
extends Activity
implements SharedPreferences.OnSharedPreferenceChangeListener, LocationListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, View.OnClickListener, OnColorChangedListener {

   /**
    * Package whose resources, when they resolve in onCreate, turn on the fallback weather provider
    * in fetchWeather and the launch shortcut in openGenieWidget.
    */
   private static final String GENIE_PACKAGE = "com.google.android.apps.genie.geniewidget";
   /**
    * Content authority of the fallback weather provider; fetchWeather builds a content URI from
    * it, WEATHER_CURRENT_PATH and the current time.
    */
   private static final String GENIE_WEATHER_AUTHORITY = "com.google.android.apps.genie.geniewidget.weather";
   private static final String WEATHER_CURRENT_PATH = "/weather/current";
   /**
    * Preference key for the clock tint; onColorChanged writes it, and onResume and bindClockViews
    * read it back with a default of #48D7E4.
    */
   private static final String COLOR_KEY = "color";

   static final String FLASHLIGHT_MARKET_URL = "market://details?id=com.teslacoilsw.flashlight";

   /**
    * Display type values accepted by setDisplayMode and saved under DISPLAY_TYPE_KEY; onStart maps
    * the intent actions "DISPLAY_CLOCK" and "DISPLAY_WEATHER" onto two of them.
    */
   static final int DISPLAY_WEATHER = 0;
   static final int DISPLAY_CLOCK = 1;
   static final int DISPLAY_DIGITAL = 2;
   private static final int DISPLAY_FLIP = 3;

   /**
    * setDisplayMode commits the current display type under this key, and onCreate reads it back
    * with DISPLAY_CLOCK as the default.
    */
   private static final String DISPLAY_TYPE_KEY = "displayType";
   private static final String FLIP_CLOCK_KEY = "isFlipClock";

   /**
    * Request code checked in onActivityResult; only a RESULT_OK result with this code triggers an
    * immediate weather query.
    */
   private static final int REQUEST_PICK_IMAGE = 1025;

   public static final String DISPLAY_TYPE_PREF_KEY = "k_display_type";
   public static final int MODE_DIGITAL = 0;
   public static final int MODE_ANALOG = 1;
   public static final int MODE_FLIP = 2;

   private static final boolean DEBUG = false;
   private static final String LOG_TAG = "DeskClock";
   /**
    * Action of the repeating broadcast that onResume schedules through AlarmManager; the same
    * action is in timeReceiver's filter, so the receiver gets it while registered.
    */
   private static final String MIDNIGHT_ACTION = "com.caldanix.deskclock.MIDNIGHT";

   /**
    * Columns requested from the fallback provider; fetchWeather reads location, iconResId,
    * temperature, highTemperature and lowTemperature by name.
    */
   private static final String[] WEATHER_PROJECTION =
   {
      "location", "timestamp", "temperature", "highTemperature", "lowTemperature", "iconUrl", "iconResId", "description"
   };

   /**
    * Opened by openGenieWidget when the provider package is absent.
    */
   public static final Intent WEATHER_SEARCH_INTENT =
   new Intent("android.intent.action.VIEW", Uri.parse("https://www.google.com/search?q=weather"));

   /**
    * Shown instead of the digital time/date block whenever the clock-view preference is not
    * "digital"; onSharedPreferenceChanged refreshes it when "24hrs" changes.
    */
   private FlipClock flipClock;
   /**
    * Toggled by brightness-view clicks and read by applyDim and enterScreensaver; onResume and
    * onStop reset it to false, so each resume starts undimmed.
    */
   boolean darkMode = false;

   /**
    * Current panel; setDisplayMode updates it only for the three known values, and exitScreensaver
    * uses it to restore the panel after the saver.
    */
   private int displayType = DISPLAY_CLOCK;

   Vibrator vibrator;

   /**
    * Posted on clockHandler with a delay by applyWallpaper and onCompletion, so video restarts
    * always go through the handler.
    */
   private Runnable playVideoRunnable = new DeskClockRefreshRunnable(this);


   /**
    * Registered in onResume and unregistered in onPause; both calls must stay paired, because
    * unregistering a receiver that is not registered throws.
    */
   private final BroadcastReceiver timeReceiver = new TimeTickReceiver(this);
   private final Handler clockHandler = new DeskClockHandler(this);


   /**
    * Non-null only when onCreate resolved the provider package; hasWeatherApp and the fetchWeather
    * fallback both test it.
    */
   private Resources genieResources = null;

   /**
    * Set in applyWeather and used to choose the day or night forms of the background image,
    * background video and current icon.
    */
   private boolean isDaytime = true;

   /**
    * Reused by updateClockTime on every tick instead of allocating a new Calendar.
    */
   private Calendar calendar = Calendar.getInstance();

   /**
    * Created lazily in playWeatherVideo and set back to null by releaseMediaPlayer, so a null
    * value means the next playWeatherVideo builds and wires a fresh player.
    */
   private MediaPlayer mediaPlayer;
   private SurfaceHolder holder;
   private SurfaceView surface;

   /**
    * Set by onVideoSizeChanged and cleared by resetVideoState in onDestroy.
    */
   private int videoWidth;
   private int videoHeight;

   /**
    * Set to true in onPrepared just before playback starts; resetVideoState clears it.
    */
   private boolean videoPrepared = false;
   private boolean videoSizeKnown = false;

   static String TAG = "SuperClock";

   /**
    * Supplies the random offsets positionSaver uses when no position is given.
    */
   private Random random;

   private ImageView wallpaper;

   /**
    * Image views of the flip-digit display, bound in bindClockViews; setDigitPair writes each
    * tens/units pair and applyColorFilter tints them.
    */
   private ImageView sView;
   private ImageView hView;
   private ImageView mView;
   private ImageView dothView;
   private ImageView h10View;
   private ImageView m10View;
   private ImageView dotmView;
   private ImageView s10View;
   private ImageView amView;

   private ImageView pmView;
   private ImageView brightnessView;
   private ImageView alarmView;
   private ImageView prefView;

   /**
    * Index 0 is Sunday through 6 Saturday, matching Calendar.DAY_OF_WEEK minus one as used by
    * showDay.
    */
   private ImageView dayViews[] = new ImageView[7];

   // Drawables of the digits 0 to 9
   private Drawable digitDrawables[] = new Drawable[10];

   // Shown in place of a leading zero in the hours.
   private Drawable clearDrawable;

   // Clock views
   private View deskClockView;
   /**
    * setDisplayMode shows one of these two views together with weatherView and hides the others.
    */
   private View digitalClockView;
   private View dtimeView;
   private View timeDateView;
   /**
    * Bound in setupLayout, then rebound in enterScreensaver to the saver layout's view of the same
    * id, so it always points into the current content view.
    */
   private DigitalClock digitalClock;
   private TextView timeDisplayView;
   private TextView amPmView;

   // Tint color of the clock digits.
   int color = 0;

   // Animation used to blink the separator dots.
   private AlphaAnimation blinkAnimation = new AlphaAnimation(1.0f, 0.0f);

   // Handler started while the digital display is shown.
   private Handler blinkHandler = new ClockTickHandler(this);

   /**
    * flipDateView sits under the flip clock; updateDate writes the same formatted date into both
    * views.
    */
   private TextView dateView;
   private TextView flipDateView;

   private TextView batteryView;

   /**
    * The weather views below are bound in setupLayout; enterScreensaver nulls several of them, and
    * updateWeatherViews tests weatherTempView before touching any of them.
    */
   private TextView tempView;
   private TextView weatherTempView;
   private TextView locView;
   private View weatherView;

   private TextView humidityView;
   private TextView windView;

   private TextView refreshView;
   private TextView condView;
   private TextView nextAlarmView = null;


   private TextView highLowView;
   private TextView weatherHighView;
   private TextView weatherLowView;
   private TextView weatherLocationView;
   private TextView updatedText;


   // String and Drawable for temp, location, and forecast high/low
   // used for updating the views.
   private String tempText;
   private String locationText;
   private String highText;
   private String lowText;
   private String humidityText;
   private String windText;
   private String condText;
   private ImageView weatherIconView;
   private Drawable weatherDrawable;

   /**
    * Slot 0 is never written here; applyWeather fills slot i with "high/low" and the icon name of
    * forecast day i, starting at 1.
    */
   private String dayTemps[] = new String[]{"", "", "", "", "", "", ""};
   private String dayIcons[] = new String[]{"", "", "", "", "", "", ""};

   /**
    * Clicking any of the three opens showForecastDetails; updateWeatherViews binds forecast days 0
    * and 1 into day1View and day2View.
    */
   private View day1View;
   private View day2View;
   private View day3View;

   // Timing, screensaver color and dim constants
   static final long HALF_HOUR_MS = 1000 * 60 * 30;
   private final long FIVE_MINUTES_MS = 1000 * 60 * 5;
   private final long ONE_MINUTE_MS = 1000 * 60 * 1;
   /**
    * Text tint of the saver layout in light and dark mode; enterScreensaver picks one from
    * darkMode.
    */
   private final int COLOR_LIGHT = 0xFF308030;
   private final int COLOR_DARK = 0xFF183018;
   /**
    * dimAmount values applyDim sets on the window for light and dark mode.
    */
   private final float DIM_LIGHT = 0.4f;
   private final float DIM_DARK = 0.7f;

   /**
    * cancelWeatherQuery removes every pending MSG_QUERY_WEATHER before scheduleWeatherQuery queues
    * one, so at most one query waits at a time.
    */
   static final int MSG_QUERY_WEATHER = 4096;
   static final int MSG_UPDATE_WEATHER_DISPLAY = 4097;
   /**
    * MSG_SCREEN_SAVER_TIMEOUT carries updateCount as arg1, and positionSaver queues
    * MSG_SCREEN_SAVER_MOVE for the next saver move.
    */
   static final int MSG_SCREEN_SAVER_TIMEOUT = 8192;
   static final int MSG_SCREEN_SAVER_MOVE = 8193;

   private boolean dimmed = false;

   /**
    * Starts at -1 so the first onBatteryChanged, whatever level it reports, differs from it and
    * updates the battery view.
    */
   private int batteryLevel = -1;
   private boolean charging = false;

   /**
    * saverActive is true between enterScreensaver and exitScreensaver; saverEnabled comes from the
    * "screensaver" preference on each resume and gates entering.
    */
   private boolean saverActive = false;
   private boolean saverEnabled = false;
   boolean onDeskDock = false;
   /**
    * Incremented on each onResume and sent as arg1 of that resume's timeout message, so every
    * queued timeout carries the count of the resume that queued it.
    */
   int updateCount = 0;

   private String clockViewName = "darkflip";

   /**
    * Source of themed background images and videos; onCreate and onConfigurationChanged create it,
    * and both do so before setupLayout needs it.
    */
   private ThemeLoader themeLoader = null;


   /**
    * Reused for each selectPanel call as the anchor rectangle handed to the popup.
    */
   Rect clockRect = new Rect();
   QuickContactPopup clockStrip = null;
   QuickContactPopup timerStrip = null;
   QuickContactPopup themeStrip = null;
   QuickContactPopup musicStrip = null;

   int[] stripLocation = new int[2];

   /**
    * Set by selectPanel and cleared by hideMenu, so hideMenu dismisses nothing unless a strip was
    * shown since the last hide.
    */
   boolean stripShowing = false;



   /**
    * Called from onResume so no strip stays open across a pause; the null checks cover strips not
    * yet built.
    */
   void hideMenu() {
      if (stripShowing) {
         stripShowing = false;
         if (clockStrip != null) clockStrip.dismiss();
         if (musicStrip != null) musicStrip.dismiss();
         if (themeStrip != null) themeStrip.dismiss();
         if (timerStrip != null) timerStrip.dismiss();
      }
   }

   /**
    * Builds four popups of three items each; setupLayout calls it on every layout rebuild, so the
    * strips always belong to the current layout.
    */
   private void setupStrips() {

      clockStrip = new QuickContactPopup(this);
      clockStrip.addItem(this.getResources().getDrawable(R.drawable.ic_clock_strip_alarm), "Digital", new DeskClockModeAndHideListener(this));
      clockStrip.addItem(this.getResources().getDrawable(R.drawable.ic_clock_strip_weather), "Weather", new DeskClockResetAndHideListener(this));
      clockStrip.addItem(this.getResources().getDrawable(R.drawable.ic_clock_strip_refresh), "Refresh", new WeatherRefreshClickListener(this));

      timerStrip = new QuickContactPopup(this);
      timerStrip.addItem(this.getResources().getDrawable(R.drawable.ic_clock_strip_timer), "Timer", new TimerClickListener(this));
      timerStrip.addItem(this.getResources().getDrawable(R.drawable.ic_clock_strip_light), "Light", new FlashlightClickListener(this));
      timerStrip.addItem(this.getResources().getDrawable(R.drawable.ic_clock_strip_battery), "Battery", new BatteryInfoClickListener(this));

      themeStrip = new QuickContactPopup(this);
      themeStrip.addItem(this.getResources().getDrawable(R.drawable.ic_clock_strip_theme), "Theme", new ThemeClickListener(this));
      themeStrip.addItem(this.getResources().getDrawable(R.drawable.ic_clock_strip_more), "Setting", new SettingsClickListener(this));
      themeStrip.addItem(this.getResources().getDrawable(R.drawable.ic_clock_strip_faq), "FAQs", new FaqClickListener(this));

      musicStrip = new QuickContactPopup(this);
      musicStrip.addItem(this.getResources().getDrawable(R.drawable.ic_clock_strip_music), "Music", new MusicClickListener(this));
      musicStrip.addItem(this.getResources().getDrawable(R.drawable.ic_clock_strip_gallery), "Gallery", new GalleryClickListener(this));
      musicStrip.addItem(this.getResources().getDrawable(R.drawable.ic_clock_strip_home), "Home", new HomeClickListener(this));

   }

   /**
    * Strip 0 is the clock strip, 1 the timer strip, 2 the theme strip and 3 the music strip; any
    * other value sets stripShowing without showing anything. The anchor covers the button's full
    * width and 70% of its height, for example a 80x60 button at (100, 50) gives the rectangle
    * (100, 50, 180, 92).
    */
   public void selectPanel(View button, int strip) {

      button.getLocationInWindow(stripLocation);
      clockRect.set(stripLocation[0], stripLocation[1],
            stripLocation[0] + button.getWidth(),
            stripLocation[1] + (int)(button.getHeight() * 0.7f));
      stripShowing = true;
      if (strip == 0) {
         clockStrip.showAt(button, clockRect);
      } else if (strip == 1) {
         timerStrip.showAt(button, clockRect);
      } else if (strip == 2) {
         themeStrip.showAt(button, clockRect);
      } else if (strip == 3) {
         musicStrip.showAt(button, clockRect);
      }
   }

   /**
    * lastLocation holds the latest fix from onLocationChanged and is tried first by fetchWeather;
    * alarmIntent is kept so onPause can cancel the same daily alarm that onResume set.
    */
   private LocationManager locationManager;
   private Location lastLocation = null;
   private String lastKey = null;
   private PendingIntent alarmIntent;


   /**
    * Passing -1 makes positionSaver pick a random spot.
    */
   final void resetSaverPosition()
   {
      positionSaver(-1, -1);
   }


   /**
    * Does nothing unless the saver is active. A negative x or y picks a random position that keeps
    * the measured view on screen; for example a 1280-pixel-wide display and a 400-pixel view give
    * x in [0, 880).
    */
   private void positionSaver(int x, int y)
   {
      if (this.saverActive)
      {
         View saverView = this.findViewById(R.id.saver_view);
         DisplayMetrics dm = new DisplayMetrics();
         this.getWindowManager().getDefaultDisplay().getMetrics(dm);
         if ((x < 0) || (y < 0))
         {
            int w = saverView.getMeasuredWidth();
            int h = saverView.getMeasuredHeight();
            x = (int)((dm.widthPixels - w) * this.random.nextFloat());
            y = (int)((dm.heightPixels - h) * this.random.nextFloat());
         }

         // The saver layout's root is expected to be an AbsoluteLayout, since these params carry
         // absolute x and y.
         saverView.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, x, y));
         long now = System.currentTimeMillis();
         // Waits until the next whole second plus one minute; for example, at a time ending in 250
         // ms the delay is 750 + 60000 = 60750 ms.
         long delay = 1000L - now % 1000L + ONE_MINUTE_MS;
         this.clockHandler.sendEmptyMessageDelayed(MSG_SCREEN_SAVER_MOVE, delay);
      }

   }


   /**
    * Called when the charging state flips and on each resume, so the screen stays on only while
    * the battery is charging or full.
    */
   private void setKeepScreenFlags(boolean plugged)
   {
      Window window = this.getWindow();
      WindowManager.LayoutParams winParams = window.getAttributes();
      // These three flags are always set, whatever the plug state, so the clock can show over the
      // lock screen and wake the display.
      winParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
      winParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
      winParams.flags |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
      if (plugged)
      {
         winParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
      }
      else
      {
         // This clears exactly the bit set in the other branch.
         winParams.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
      }

      window.setAttributes(winParams);
   }


   /**
    * Does nothing unless the saver is active. setupLayout replaces the saver layout and rebinds
    * every view, including those enterScreensaver nulled, before anything is refreshed.
    */
   private void exitScreensaver()
   {
      if (this.saverActive)
      {
         saverActive = false;
         
         setupLayout();
         applyDim(false);
         if (charging)
         {
            // A weather query is queued only while charging; refreshAll below still redraws or
            // queues one if the data is stale.
            scheduleWeatherQuerySoon();
         }

         refreshAll();

         // Passing through DISPLAY_DIGITAL first runs the digital setup (wallpaper, blink start);
         // switching back then calls the old mode's setDisplayMode, which clears the blink
         // animation and its handler message again.
         int oldDisplay = displayType;
         setDisplayMode(DISPLAY_DIGITAL);
         if (oldDisplay != DISPLAY_DIGITAL)
         {
            setDisplayMode(oldDisplay);
         }
      }
   }

   /**
    * Returns early when the saver is disabled or already shown. The clock's on-screen position is
    * read before the layout changes, so the saver first appears where the clock was.
    */
   final void enterScreensaver()
   {
      if (!saverEnabled || saverActive)
      {
         return;
      }

      // Record where we were
      View clock = findViewById(R.id.time_date);
      int[] location = new int[2];
      clock.getLocationOnScreen(location);

      this.saverActive = true;

      // Go fullscreen
      final Window window = getWindow();
      WindowManager.LayoutParams winParams = window.getAttributes();
      winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
      window.setAttributes(winParams);

      // Drop the focus of the current widget (if any)
      View current = getCurrentFocus();
      if (current != null)
      {
         current.clearFocus();
      }

      // From here on, fields that were not rebound still point to views of the old, detached
      // layout.
      setContentView(R.layout.desk_clock_saver);

      digitalClock = (DigitalClock)findViewById(R.id.time);
      dateView = (TextView)findViewById(R.id.date);
      nextAlarmView = (TextView)findViewById(R.id.nextAlarm);
      // A local that shadows the tint field, so the saver tint never changes the flip-digit tint.
      final int color = (this.darkMode ? COLOR_DARK : COLOR_LIGHT);
      digitalClock.setColor(color);
      timeDisplayView.setTextColor(color);
      amPmView.setTextColor(color);
      dateView.setTextColor(color);
      nextAlarmView.setTextColor(color);
      nextAlarmView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(this.darkMode ? R.drawable.ic_lock_idle_alarm_saver_dim : R.drawable.ic_lock_idle_alarm_saver), null, null, null);

      // Null out things not on the saver.
      weatherLocationView = null;
      // Nulling these makes updateWeatherViews and updateBatteryView skip their work while the
      // saver is shown.
      weatherLowView = null;
      weatherHighView = null;
      weatherTempView = null;
      batteryView = null;
      weatherIconView = null;

      updateDate();
      updateNextAlarm();

      // The recorded coordinates are non-negative, so the first placement is not random; later
      // moves come through MSG_SCREEN_SAVER_MOVE.
      positionSaver(location[0], location[1]);

      // Stop blinking dots on screen saver
      dotmView.clearAnimation();
   }


   @Override
   public void onUserInteraction()
   {
     // Any touch or key leaves the saver at once.
     if (this.saverActive) {
         exitScreensaver();
     }
   }


   private void scheduleWeatherQuerySoon()
   {
      // Query the weather again in 5 seconds.
      scheduleWeatherQuery(5000L);
   }


   private boolean hasWeatherApp()
   {
      return this.genieResources != null;
   }


   /**
    * The cancel comes first so repeated calls reschedule rather than stack; a delay of 0 queues
    * the query to run as soon as the handler gets to it.
    */
   void scheduleWeatherQuery(long delay)
   {
      cancelWeatherQuery();
      clockHandler.sendEmptyMessageDelayed(MSG_QUERY_WEATHER, delay);
   }


   private void cancelWeatherQuery()
   {
      clockHandler.removeMessages(MSG_QUERY_WEATHER);
   }

   /**
    * Latest forecast, from the cache in setupLayout and onResume or from fetchWeather; it may be
    * null, and showForecastDetails and updateWeatherViews both check for that.
    */
   WeatherForecast weatherReport = null;


   /**
    * With a report, reads the "metric" preference, keeps Celsius or converts through
    * TemperatureConverter, formats each value as a whole number with a degree sign, and refreshes
    * the clock widget service. With null, every text is blanked and the location shows the
    * fetch-failure string. Both paths end by queuing a display update instead of touching views
    * directly.
    */
   private void applyWeather(WeatherForecast weather)
   {
      if (weather != null)
      {
         isDaytime = WeatherIcons.isDaytime(this);
         final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
         metricUnits = prefs.getBoolean("metric", false);

         final CurrentConditions conditions = weather.getCurrentConditions();

         weatherDrawable = WeatherIcons.getIconDrawable(this.getResources(), this.getPackageName(), conditions.getIcon(), isDaytime);
         condText = conditions.getCondition();
         humidityText = conditions.getHumidity();
         windText = conditions.getWindCondition();

         locationText = weather.getCity();
         // A null temperature shows a dash instead of a number; the same rule applies to each high
         // and low below.
         tempText = (conditions.getTempCelsius() == null) ? "—" : String.format("%d°", metricUnits ? conditions.getTempCelsius() : TemperatureConverter.celsiusToFahrenheit(conditions.getTempCelsius()));
         List<ForecastCondition> forecasts = weather.getForecastConditions();

         // When the forecast list is empty, highText and lowText keep whatever values they had
         // before.
         if (forecasts.size() > 0) {
            final ForecastCondition day = forecasts.get(0);
            highText = day.getHigh() == null ? "—" : String.format("%d°", metricUnits ? day.getHigh() : TemperatureConverter.celsiusToFahrenheit(day.getHigh()));
            lowText = day.getLow() == null ? "—" : String.format("%d°", metricUnits ? day.getLow() : TemperatureConverter.celsiusToFahrenheit(day.getLow()));
         }

        if (weather.getForecastConditions() != null) {
           // Starts at 1 because forecast 0 already supplied highText and lowText above.
           for (int i=1; i<weather.getForecastConditions().size(); i++) {
               final ForecastCondition day = weather.getForecastConditions().get(i);

               String htxt = day.getHigh() == null ? "—" : String.format("%d°", metricUnits ? day.getHigh() : TemperatureConverter.celsiusToFahrenheit(day.getHigh()));
               String ltxt = day.getLow() == null ? "—" : String.format("%d°", metricUnits ? day.getLow() : TemperatureConverter.celsiusToFahrenheit(day.getLow()));
               dayTemps[i] = htxt + "/" + ltxt;
               dayIcons[i] = day.getIcon();
            }
         }


         // Refresh the clock widget.
         Intent intent = new Intent(this, UpdateClockService.class);
         startService(intent);

      }
      else
      {
         weatherDrawable = null;
         this.locationText = this.getString(R.string.weather_fetch_failure);
         this.lowText = "";
         this.highText = "";
         this.windText= "";
         this.humidityText = "";
         this.condText = "";
         this.tempText = "";

      }

      clockHandler.sendEmptyMessage(MSG_UPDATE_WEATHER_DISPLAY);

   }


   /**
    * Uses the last fix from onLocationChanged, then the best enabled provider's last known fix,
    * then UpdateService's choice when both are null. On success the report is applied, cached and
    * shown; any exception blanks the texts and, when the provider package resolved, tries the
    * content provider instead.
    */
   final void fetchWeather()
   {
      boolean useGoogleWeatherApp = false;

      try {
         Location location = this.lastLocation;
         if (location == null) {
            String provider = this.locationManager.getBestProvider(new Criteria(), true);
            location = this.locationManager.getLastKnownLocation(provider);
         }

         weatherReport = ForecastService.fetchForecastWithLabel(this, location == null ? UpdateService.getBestLastKnownLocation(locationManager) : location, AppPrefs.getWeatherLanguage(this));
         applyWeather(weatherReport);
         UpdateService.saveCachedWeather(weatherReport, this);
         // applyWeather has already queued one display update, so this queues a second one.
         clockHandler.sendEmptyMessage(MSG_UPDATE_WEATHER_DISPLAY);

         // Refresh the clock widget.
         Intent intent = new Intent(this, UpdateClockService.class);
         startService(intent);

         useGoogleWeatherApp = false;
      } catch( Exception ex) {
      weatherDrawable = null;
      this.locationText = this.getString(R.string.weather_fetch_failure);
      this.lowText = "";
      this.highText = "";
      this.windText= "";
      this.humidityText = "";
      this.condText = "";
      this.tempText = "";

      ex.printStackTrace();

         useGoogleWeatherApp = true;
      }

      // Fall back to the Genie weather provider
      if (useGoogleWeatherApp && this.genieResources != null)
      {
         Cursor cur = null;

         try
         {
            // Retrieve the latest weather
            Uri weatherUri = new Uri.Builder()
            .scheme("content")
            .authority(GENIE_WEATHER_AUTHORITY)
            .path(WEATHER_CURRENT_PATH)
            .appendPath((new Long(System.currentTimeMillis())).toString())
            .build();
            // managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
            cur = managedQuery(weatherUri, WEATHER_PROJECTION, null, null, null);
         }
         catch (RuntimeException ex)
         {
            Log.e("DeskClock", "Weather query failed", ex);
         }

         if ((cur != null) && cur.moveToFirst())
         {
            // Extract the weather information
            weatherDrawable = this.genieResources.getDrawable(cur.getInt(cur.getColumnIndexOrThrow("iconResId")));
            locationText = cur.getString(cur.getColumnIndexOrThrow("location"));

            final int tempColumn = cur.getColumnIndexOrThrow("temperature");
            final int highColumn = cur.getColumnIndexOrThrow("highTemperature");
            final int lowColumn = cur.getColumnIndexOrThrow("lowTemperature");

            // Provider temperatures are formatted as delivered, without the metricUnits conversion
            // used elsewhere.
            tempText = (cur.isNull(tempColumn)) ? "—" : String.format("%d°", cur.getInt(tempColumn));
            highText = (cur.isNull(highColumn)) ? "—" : String.format("%d°", cur.getInt(highColumn));
            lowText = (cur.isNull(lowColumn)) ? "—" : String.format("%d°", cur.getInt(lowColumn));

            Intent intent = new Intent(this, UpdateClockService.class);
            startService(intent);

         }
         else
         {
            // Humidity, wind and condition texts were already blanked in the catch block above.
            Log.w("DeskClock", "No weather information available (cur=" + cur + ")");
            weatherDrawable = null;
            this.locationText = this.getString(R.string.weather_fetch_failure);
            this.lowText = "";
            this.highText = "";
            this.tempText = "";

         }
      }

      // A failed fetch shows its texts too, not the older weather.
      if (useGoogleWeatherApp) {
         clockHandler.sendEmptyMessage(MSG_UPDATE_WEATHER_DISPLAY);
      }
   }


   /**
    * Compares uptime values; for example, with lastWeatherTime at 100000 and now at 500000, 400000
    * > 300000, so a query runs at once. Otherwise the views are just redrawn from the current
    * texts.
    */
   private void refreshWeatherIfStale()
   {
      if ((SystemClock.uptimeMillis() - this.lastWeatherTime) > FIVE_MINUTES_MS) {
         scheduleWeatherQuery(0L);
      } else {
         updateWeatherViews();
      }
   }


   /**
    * The view must contain date, icon, high, low and cond children. The locals highText, lowText
    * and condText shadow the fields of the same names, and the icon is always the daytime form.
    */
   private void bindDayForecast(View view, ForecastCondition day) {
      // Bind the day of week.
      TextView dateText = (TextView) view.findViewById(R.id.date);
      ImageView iconView = (ImageView) view.findViewById(R.id.icon);
      TextView highText = (TextView) view.findViewById(R.id.high);
      TextView lowText = (TextView) view.findViewById(R.id.low);
      TextView condText = (TextView) view.findViewById(R.id.cond);

      dateText.setText(day.getDayOfWeek());

      Drawable icon = WeatherIcons.getIconDrawable(this.getResources(), this.getPackageName(), day.getIcon(), true);

      iconView.setImageDrawable(icon);

      String htxt = day.getHigh() == null ? "—" : String.format("%d°", metricUnits ? day.getHigh() : TemperatureConverter.celsiusToFahrenheit(day.getHigh()));
      String ltxt = day.getLow() == null ? "—" : String.format("%d°", metricUnits ? day.getLow() : TemperatureConverter.celsiusToFahrenheit(day.getLow()));

      highText.setText(htxt);
      lowText.setText(ltxt);

      condText.setText(day.getCondition());
   }

   /**
    * Skips everything while weatherTempView is null, which is the case on the saver layout. The
    * high/low line is cleared only when both texts are empty, as on a failed fetch.
    */
   final void updateWeatherViews()
   {
      if (this.weatherTempView != null)
      {

         weatherTempView.setText(tempText);
         weatherHighView.setText(highText);
         weatherLowView.setText(lowText);
         weatherLocationView.setText(locationText);

         weatherIconView.setImageDrawable(weatherDrawable);

         if (TextUtils.isEmpty(highText) && TextUtils.isEmpty(lowText)) {
            highLowView.setText("");
         } else {
            highLowView.setText("High: " + highText + " Low: " + lowText);
         }
         locView.setText(locationText);
         condView.setText(condText);
         tempView.setText(tempText);

         humidityView.setText(humidityText);
         windView.setText(windText);

         if (weatherReport != null) {

            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // A stored time of 0 means no update was recorded, and both "updated" labels are left
            // blank.
            long time = prefs.getLong("klastupdatetime", 0);

            Date update = new Date(time);
            DateFormat df = android.text.format.DateFormat.getTimeFormat(this);
            updatedText.setText(time == 0 ? "" : "Updated on:" + df.format(update));

            refreshView.setText(time == 0 ? "" : "Updated on:" + df.format(update));

            // Two forecasts are needed because forecasts 0 and 1 are bound; day3View is not bound
            // here.
            if (weatherReport.getForecastConditions() != null && weatherReport.getForecastConditions().size() > 1) {

               bindDayForecast(this.day1View, weatherReport.getForecastConditions().get(0));
               bindDayForecast(this.day2View, weatherReport.getForecastConditions().get(1));

            }

         }
      }
   }


   /**
    * Charging or full counts as plugged. Screen flags change and a query is queued only on a
    * plug-state flip, while the view refreshes on any flip or level change, with the fields stored
    * before the redraw.
    */
   final void onBatteryChanged(int status, int level)
   {
      boolean plugged = false;
     if ((status == BatteryManager.BATTERY_STATUS_CHARGING) || (status == BatteryManager.BATTERY_STATUS_FULL)) {
         plugged = true;
     }

      if (plugged != this.charging) {
         setKeepScreenFlags(plugged);
         if (plugged) scheduleWeatherQuerySoon();
      }

      if ((plugged != this.charging) || (level != this.batteryLevel)) {
         batteryLevel = level;
         charging = plugged;
         updateBatteryView();


      }
   }


   /**
    * Shows the level with a charging icon only while charging; otherwise the view stays laid out
    * but invisible. On the saver layout batteryView is null, and nothing happens.
    */
   private void updateBatteryView() {

      if (batteryView != null) {
         if (charging) {
            // Show battery level when charging
            batteryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_lock_idle_charging, 0);
            batteryView.setText(getString(R.string.battery_charging_level, batteryLevel));
            batteryView.setVisibility(View.VISIBLE);
         } else {
            batteryView.setVisibility(View.INVISIBLE);
         }
      }

   }


   /**
    * dateFormat is set in onResume, so the format comes from the current locale's resources at
    * each resume.
    */
   final void updateDate()
   {
     Date date = new Date();
     dateView.setText(android.text.format.DateFormat.format(dateFormat, date));
     flipDateView.setText(android.text.format.DateFormat.format(dateFormat, date));
   }

   /**
    * The next-alarm text comes from the system setting; null or empty hides the view but keeps its
    * space.
    */
   private void updateNextAlarm()
   {
      if (nextAlarmView != null) {
         String alarm = Settings.System.getString(getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
         if (TextUtils.isEmpty(alarm)) {
            nextAlarmView.setVisibility(View.INVISIBLE);
         } else {
            nextAlarmView.setText(alarm);
            nextAlarmView.setVisibility(View.VISIBLE);
         }
      }
   }

   /**
    * Redraws the date, alarm and battery views, then either queues a weather query or redraws the
    * weather from the stored texts.
    */
   private void refreshAll()
   {
      updateDate();
      updateNextAlarm();
      updateBatteryView();
      refreshWeatherIfStale();
   }


   /**
    * screenBrightness is written to the window as given.
    */
   private void setScreenBrightness(float value)
   {
      Window window = this.getWindow();
      WindowManager.LayoutParams winParams = window.getAttributes();
      winParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
      winParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
      winParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
      winParams.screenBrightness = value;
      window.setAttributes(winParams);
   }


   /**
    * A no-op when the current layout has no window_tint view. Light mode clears fullscreen and
    * dims behind by 0.4; dark mode goes fullscreen and dims by 0.7. The animated flag picks
    * between the smooth and the instant animation.
    */
   void applyDim(boolean animated)
   {
      View view = this.findViewById(R.id.window_tint);
      if (view != null)
      {
         Window window = getWindow();
         WindowManager.LayoutParams winParams = window.getAttributes();
         winParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
         winParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
         winParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
         if (!this.darkMode)
         {
            // This clears the bit that dark mode sets.
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;

            winParams.dimAmount = DIM_LIGHT;
            view.startAnimation(AnimationUtils.loadAnimation(this, animated ? R.anim.undim : R.anim.undim_instant));
         }
         else
         {
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            winParams.dimAmount = DIM_DARK;
            view.startAnimation(AnimationUtils.loadAnimation(this, animated ? R.anim.dim : R.anim.dim_instant));
         }

         window.setAttributes(winParams);
      }
   }


   @Override
   public void onNewIntent(Intent newIntent)
   {
      // setIntent makes onResume's getIntent see the newest launch intent, including its dock
      // category.
      super.onNewIntent(newIntent);
      this.setIntent(newIntent);
   }

   private String dateFormat;

   /**
    * Refreshed from the "metric" preference only in applyWeather; bindDayForecast and
    * showForecastDetails use the last value read there.
    */
   private boolean metricUnits = false;

   @Override
   public void onResume()
   {
      super.onResume();

      try {
         // Asks for network fixes at most every five minutes or 100 meters; any exception, for
         // example a missing provider, is ignored and lastLocation stays as it was.
         locationManager.requestLocationUpdates("network", FIVE_MINUTES_MS, 100, this);
      } catch (Exception e) {

      }

      // Set up a receiver to receive the time tick
      dateFormat = getString(R.string.full_wday_month_day_no_year);
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_DATE_CHANGED);
      filter.addAction(Intent.ACTION_BATTERY_CHANGED);
      filter.addAction(Intent.ACTION_TIME_TICK);
      filter.addAction(Intent.ACTION_TIME_CHANGED);
      filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
      filter.addAction(Intent.ACTION_DOCK_EVENT);
      filter.addAction(MIDNIGHT_ACTION);
      registerReceiver(timeReceiver, filter);

      // Repeat the MIDNIGHT broadcast once a day
      Calendar midnight = Calendar.getInstance();
      // The first broadcast is due one day from now, at the current time of day, and then repeats
      // every AlarmManager.INTERVAL_DAY.
      midnight.add(Calendar.DATE, 1);

      Intent broadcast = new Intent(MIDNIGHT_ACTION);
      alarmIntent = PendingIntent.getBroadcast(this, 0, broadcast, 0);
      AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
      long interval = AlarmManager.INTERVAL_DAY;
      manager.setRepeating(AlarmManager.RTC, midnight.getTimeInMillis(), interval, alarmIntent);

      // Start undimmed
      darkMode = false;
      applyDim(false);

      // Leaves the saver before the refresh below, so the refresh writes into the full layout.
      exitScreensaver();

      weatherReport = UpdateService.loadCachedWeather(this);
      applyWeather(weatherReport);
      refreshAll();
      
      setKeepScreenFlags(charging);

      updateCount++;
      // The timeout message is due five minutes after each resume.
      clockHandler.sendMessageDelayed(Message.obtain(clockHandler, MSG_SCREEN_SAVER_TIMEOUT, updateCount, 0), FIVE_MINUTES_MS);

      boolean isOnDeskDock = this.getIntent().hasCategory(Intent.CATEGORY_DESK_DOCK);
      // Queues a query only on the change into the dock, not on every resume while docked, and
      // only when the provider package is present.
      if (hasWeatherApp() && isOnDeskDock && !this.onDeskDock) scheduleWeatherQuerySoon();
      this.onDeskDock = isOnDeskDock;

      setDisplayMode(displayType);

      final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      boolean digitalMode = AppPrefs.getClockView(this).equals("digital");

      timeDateView.setVisibility(digitalMode ? View.VISIBLE : View.INVISIBLE);
      flipClock.setVisibility(digitalMode ? View.INVISIBLE : View.VISIBLE);

      color = prefs.getInt(COLOR_KEY, Color.parseColor("#48D7E4"));

      saverEnabled = prefs.getBoolean("screensaver", false);
      // Reapplies the stored color to every tintable view and stores it again.
      onColorChanged(color);

      updateClockTime();

      hideMenu();

      adView.loadAd(new AdRequest());

   }


   /**
    * Does nothing while "txtdefault" is true or missing. Otherwise Style.load must run before
    * Style.getInstance is read, and the weather views must already be bound, since the loop uses
    * them without null checks.
    */
   private void applyFontSettings()
   {
      final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

      if (!prefs.getBoolean("txtdefault", true)) {

         Style.load(this, prefs);
         final Style fonts = Style.getInstance();

         timeDisplayView.setTypeface(fonts.timeTypeface);
         timeDisplayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fonts.timeSize);
         timeDisplayView.setTextColor(fonts.timeColor);

         amPmView.setTypeface(fonts.timeTypeface);
         amPmView.setTextColor(fonts.timeColor);

         dateView.setTypeface(fonts.dateTypeface);
         dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fonts.dateSize);
         dateView.setTextColor(fonts.dateColor);

         flipDateView.setTypeface(fonts.dateTypeface);
         flipDateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fonts.dateSize);
         flipDateView.setTextColor(fonts.dateColor);

         TextView[] fontTexts = { weatherTempView, weatherHighView, weatherLocationView, weatherLowView };
         for (TextView view : fontTexts)
         {
            view.setTypeface(fonts.weatherTypeface);
            view.setTextColor(fonts.weatherColor);
         }
         weatherTempView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fonts.weatherSize);
      }
   }


   /**
    * Undoes what onResume set up: location updates, the saver, the receiver, the daily alarm, a
    * pending weather query, the blink and the video player.
    */
   @Override
   public void onPause()
   {
      locationManager.removeUpdates(this);
      exitScreensaver();
      unregisterReceiver(this.timeReceiver);

      AlarmManager manager = (AlarmManager) this
            .getSystemService(Context.ALARM_SERVICE);

      manager.cancel(this.alarmIntent);

      cancelWeatherQuery();
      
      dotmView.clearAnimation();
      releaseMediaPlayer();
      super.onPause();
   }

   @Override
   public void onStop()
   {
      this.darkMode = false;
      super.onStop();

   }


   /**
    * setFlags replaces every flag on the intent with FLAG_ACTIVITY_NEW_TASK. A failed launch shows
    * the exception's message as a toast, and an error from the toast is ignored.
    */
   public static final void startIntentSafely(Context context, Intent intent)
   {
      try
      {
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         context.startActivity(intent);
      }
      catch (Exception e)
      {
         try
         {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
         }
         catch (Exception e1)
         {
         }
      }
   }


   /**
    * Without the provider package, opens a web weather search. Otherwise it launches that package,
    * and any exception is ignored.
    */
   private void openGenieWidget()
   {
      if (!hasWeatherApp()) {
         startIntentSafely(this, WEATHER_SEARCH_INTENT);
      } else {


         try {
            PackageManager manager = this.getPackageManager();

            final Intent intent = manager.getLaunchIntentForPackage(GENIE_PACKAGE)
                  .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (intent != null) {
               startActivity(intent);
            }
         } catch (Exception e) { }

      }
   }


   /**
    * Fills five parallel arrays, one slot per forecast day in list order, and hands them plus the
    * current conditions to DetailsActivity. Does nothing when there is no report.
    */
   private void showForecastDetails()
   {
      if (this.weatherReport != null)
      {
         int size = this.weatherReport.getForecastConditions().size();
         String[] dayUrls = new String[size];
         String[] dayLows = new String[size];
         String[] dayHighs = new String[size];
         String[] dayNames = new String[size];
         String[] dayConds = new String[size];


         int i = 0;
         for(final ForecastCondition day : this.weatherReport.getForecastConditions()) {

            String dayOfWeek = day.getDayOfWeek();
            String cond = day.getCondition();
            String iconurl = day.getIcon();

            // Integer.MIN_VALUE stands in for a missing value; the check below leaves both texts
            // empty when either still holds it.
            int high = day.getHigh() == null ? Integer.MIN_VALUE : day.getHigh();
            int low = day.getLow() == null ? Integer.MIN_VALUE : day.getLow();
            if (!this.metricUnits)
            {
               high = TemperatureConverter.celsiusToFahrenheit(high);
               low = TemperatureConverter.celsiusToFahrenheit(low);
            }
            String deg = this.metricUnits ? "°C" : "°F";

            String highTxt = "";
            String lowTxt = "";
            if ((high != Integer.MIN_VALUE) && (low != Integer.MIN_VALUE))
            {
               highTxt = String.valueOf(high) + deg;
               lowTxt = String.valueOf(low) + deg;

            }

            dayUrls[i] = iconurl;
            dayLows[i] = lowTxt;
            dayHighs[i] = highTxt;
            dayNames[i] = dayOfWeek;
            dayConds[i] = cond;
            i++;

         }

         Intent intent = new Intent(this, DetailsActivity.class);
         intent.putExtra("WEATHER_METRIC", this.metricUnits);
         intent.putExtra("WEATHER_ICON_URL", dayUrls);
         intent.putExtra("WEATHER_LOW", dayLows);
         intent.putExtra("WEATHER_HIGH", dayHighs);
         intent.putExtra("WEATHER_DAY", dayNames);
         intent.putExtra("WEATHER_CONDITIONS", dayConds);

         CurrentConditions conditions = this.weatherReport.getCurrentConditions();
         intent.putExtra("WEATHER_COND", conditions.getCondition());

         Integer curTemp = conditions.getTempCelsius();
         if (curTemp != null && !metricUnits) {
            curTemp = TemperatureConverter.celsiusToFahrenheit(curTemp);
         }

         // A missing current temperature is sent as a dash; otherwise it is converted to
         // Fahrenheit unless metric.
         intent.putExtra("WEATHER_TEMP", curTemp == null ? "—" : curTemp + "°");
         intent.putExtra("WEATHER_LOC", locationText);
         intent.putExtra("WEATHER_ICON", conditions.getIcon());
         intent.putExtra("isdaytime", isDaytime);
         startActivity(intent);
      }
   }


   /**
    * Builds the main layout and rebinds every view field. The order matters: wallpaper, the blink
    * dots, the three panels and blinkAnimation must all be set before setDisplayMode, and the
    * weather views before applyFontSettings.
    */
   private void setupLayout() {

      View currentFocus = this.getCurrentFocus();
      if (currentFocus != null) {
         currentFocus.clearFocus();
      }

      this.setContentView(R.layout.desk_clock);

      adView = (AdView)findViewById(R.id.adview);
      // Equal start and end alpha with both fills keeps the ad at a steady 65% opacity.
      Animation alpha = new AlphaAnimation( 0.65f, 0.65f );
      alpha.setFillAfter( true );
      alpha.setFillBefore( true );

      adView.startAnimation(alpha);

      setupStrips();

      wallpaper = (ImageView) findViewById(R.id.wallpaper);

      surface = (SurfaceView) findViewById(R.id.surface);
      holder = surface.getHolder();
      holder.addCallback(this);
      // Push buffers let the MediaPlayer render straight into this surface.
      holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
      
      bindClockViews();

      flipClock = (FlipClock) findViewById(R.id.theflipclock);
      flipClock.setOnClickListener(this);

      timeDateView = findViewById(R.id.time_date);

      boolean digitalMode = AppPrefs.getClockView(this).equals("digital");
      timeDateView.setVisibility(digitalMode ? View.VISIBLE : View.INVISIBLE);
      flipClock.setVisibility(digitalMode ? View.INVISIBLE : View.VISIBLE);

      digitalClockView = findViewById(R.id.digital_clock);
      deskClockView = findViewById(R.id.desk_clock);

      weatherView = findViewById(R.id.weatherview);

      setupBlinkAnimation();

      setDisplayMode(displayType);

      digitalClock = (DigitalClock) findViewById(R.id.time);
      digitalClock.setOnClickListener(this);

      dtimeView = findViewById(R.id.dtime);
      dtimeView.setOnClickListener(this);

      dateView = (TextView)findViewById(R.id.date);
      flipDateView = (TextView)findViewById(R.id.flip_date);

      batteryView = (TextView) findViewById(R.id.battery);
      batteryView.setOnClickListener(this);

      this.digitalClock.getRootView().requestFocus();

      weatherTempView = (TextView) findViewById(R.id.weather_temperature);
      weatherHighView = (TextView) findViewById(R.id.weather_high_temperature);
      weatherLowView = (TextView) findViewById(R.id.weather_low_temperature);
      weatherLocationView = (TextView) findViewById(R.id.weather_location);
      weatherIconView = (ImageView) findViewById(R.id.weather_icon);

      this.condView = (TextView)this.weatherView.findViewById(R.id.cond);
      this.highLowView = (TextView)this.weatherView.findViewById(R.id.high_low);
      this.tempView = (TextView)this.weatherView.findViewById(R.id.temp);

      this.humidityView = (TextView)this.weatherView.findViewById(R.id.humidity);
      this.windView = (TextView)this.weatherView.findViewById(R.id.wind);

      this.locView = (TextView)this.weatherView.findViewById(R.id.loc);
      this.refreshView = (TextView)this.weatherView.findViewById(R.id.refresh);


      this.day1View = this.weatherView.findViewById(R.id.day1);
      this.day2View = this.weatherView.findViewById(R.id.day2);
      this.day3View = this.weatherView.findViewById(R.id.day3);
      this.day1View.setOnClickListener(this);
      this.day2View.setOnClickListener(this);
      this.day3View.setOnClickListener(this);


      View clickView = findViewById(R.id.genie);
      clickView.setOnClickListener(this);

      this.weatherView.findViewById(R.id.alarm_button).setOnClickListener(new ShowClockClickListener(this));

      AlarmClockClickListener alarmListener = new AlarmClockClickListener(this);
      nextAlarmView = (TextView)findViewById(R.id.nextAlarm);
      nextAlarmView.setOnClickListener(alarmListener);

      ((ImageButton) findViewById(R.id.alarm_button)).setOnClickListener(alarmListener);

      ((ImageButton) findViewById(R.id.gallery_button)).setOnClickListener(new DeskClockPanelZeroClickListener(this));
      ((ImageButton) findViewById(R.id.music_button)).setOnClickListener(new DeskClockPanelOneClickListener(this));
      ((ImageButton) findViewById(R.id.home_button)).setOnClickListener(new DeskClockPanelThreeClickListener(this));

      ImageButton nightButton = (ImageButton) findViewById(R.id.nightmode_button);
      nightButton.setOnClickListener(new NightModeClickListener(this));
      nightButton.setOnLongClickListener(new DeskClockLongPressListener(this));
      ((ImageButton) findViewById(R.id.setting_button)).setOnClickListener(new DeskClockPanelTwoClickListener(this));

      View highTemperatureView = findViewById(R.id.weather_high_temperature);
      View locationView = findViewById(R.id.weather_location);
      View temperatureView = findViewById(R.id.weather_temperature);

      WeatherViewClickListener weatherListener = new WeatherViewClickListener(this);
      highTemperatureView.setOnClickListener(weatherListener);
      locationView.setOnClickListener(weatherListener);
      temperatureView.setOnClickListener(weatherListener);

      View iconView = findViewById(R.id.weather_icon);
      iconView.setOnClickListener(new WeatherIconClickListener(this));

      this.updatedText = ((TextView)findViewById(R.id.refresh));

      applyFontSettings();

      // Cached weather is applied last, so its display update targets views that are already
      // bound.
      weatherReport = UpdateService.loadCachedWeather(this);
      applyWeather(weatherReport);

   }


   /**
    * Vibrates, then tries an image viewer with a "slideshow" extra. If no activity handles that, a
    * fixed vendor gallery activity is tried instead, and any other failure, including that one,
    * shows a toast.
    */
   final void showSlideShow()
   {
      try
      {
         try
         {
            vibrator.vibrate(30);


               final Intent viewer = new Intent("android.intent.action.VIEW",
                     MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                     .putExtra("slideshow", true)
                     .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                           | Intent.FLAG_ACTIVITY_CLEAR_TOP);
               startActivity(viewer);

         }
         catch (ActivityNotFoundException e)
         {

            final Intent gallery = new Intent().setClassName("com.htc.album",
                  "com.htc.album.MainActivity");
            gallery.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                  | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(gallery);
            Log.e("DeskClock", "Couldn't launch image browser", e);
         }
      }
      catch ( Exception x) {

         Toast.makeText(this, "Unable to launch slide show", Toast.LENGTH_SHORT).show();
      }
   }


   /**
    * Tries musicPackage first; any exception in that attempt falls back to a fixed vendor package.
    * Errors from the fallback are ignored.
    */
   final void launchMusicPlayer()
   {
     try
       {
            vibrator.vibrate(30);

             PackageManager manager = this.getPackageManager();

             final Intent intent = manager.getLaunchIntentForPackage(musicPackage)
                   .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                         | Intent.FLAG_ACTIVITY_CLEAR_TOP);

             if (intent != null) {
                startActivity(intent);
             }

         }
         catch( Exception ex)
         {
      try {
         PackageManager manager = this.getPackageManager();

         final Intent intent = manager.getLaunchIntentForPackage("com.htc.music")
               .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                     | Intent.FLAG_ACTIVITY_CLEAR_TOP);

         if (intent != null) {
            startActivity(intent);
         }
         Log.e("DeskClock", "Couldn't launch music browser", ex);
      } catch (Exception e) { }
         }
   }


   /**
    * Vibrates and sends the user to the home screen with a new-task intent.
    */
   final void goHome()
   {
      vibrator.vibrate(30);

      Intent h = new Intent(Intent.ACTION_MAIN)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                  | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                  .addCategory(Intent.CATEGORY_HOME);
      startActivity(h);
   }

   /**
    * When not in the saver, rebuilds the theme loader and the whole layout so backgrounds match
    * the new orientation. During the saver the saver layout is kept, and exitScreensaver rebuilds
    * it later.
    */
   @Override
   public void onConfigurationChanged (Configuration newConfig)
   {
      super.onConfigurationChanged(newConfig);

      // Rebuild the layout so the background matches the new orientation.
      if (!saverActive) {
         this.themeLoader = new ThemeLoader(this);

         this.setupLayout();
         applyDim(false);

         // Refresh the displayed values
         refreshAll();
      }

   }
   

   /**
    * Tries a vendor flashlight package first, returning once it launches. Then it tries a second
    * package, and if that launch throws, it opens the market page and shows a toast.
    */
   final void launchFlashlight()
   {

      PackageManager manager = this.getPackageManager();


      try {

      final Intent intent = manager.getLaunchIntentForPackage("com.htc.flashlight");

      if (intent != null) {
         startActivity(intent);
         return;
      }
      } catch ( Exception ex ) {
      }
       try {
       startActivity(manager.getLaunchIntentForPackage("com.teslacoilsw.flashlight"));
       } catch (Exception e) {
         startActivity(new Intent("android.intent.action.VIEW", Uri.parse(FLASHLIGHT_MARKET_URL)));
      Toast.makeText(this, "Download the flashlight app from the market first", Toast.LENGTH_SHORT).show();
        }

   }


   /**
    * Only id 0 builds a dialog here: a color picker whose two panels start at the current tint.
    * The activity reuses a dialog it created through showDialog, so these start colors are set
    * only when the dialog is first built.
    */
   @Override
   protected Dialog onCreateDialog(int id) {

      Dialog dialog = null;
      switch(id)
      {
         case 0:
         {
            LayoutInflater factory = getLayoutInflater();
            View v = factory.inflate(R.layout.color_picker, null);
            ColorPickerView c = (ColorPickerView)v.findViewById(R.id.color_picker_view);

            ColorPanelView originalView = (ColorPanelView)v.findViewById(
                  R.id.old_color_panel);

            ColorPanelView newView = (ColorPanelView)v.findViewById(
                  R.id.new_color_panel);

            c.setColor(color);

            originalView.setColor(color);
            newView.setColor(color);

            c.setOnColorChangedListener(new ColorPanelChangeListener(this, newView));

            dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.pick_a_color)
            .setView(v)
            .setPositiveButton(R.string.ok, new ColorPickerDialogListener(this, c))
            .setNegativeButton(R.string.cancel, null)
            .create();
            break;
         }
         default:
         {
            dialog = super.onCreateDialog(id);
            break;
         }
      }
      return dialog;
   }


   /**
    * Returns false for any item not handled here, so other handlers can still see it; errors from
    * the feedback dialog are only printed.
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {

      boolean handledClick = true;
      if (item.getItemId() == R.id.menu_item_alarms) {
         startActivity(new Intent(this, AlarmClock.class));
      } else if (item.getItemId() == R.id.menu_item_add_alarm) {
         AlarmClock.addNewAlarm(this);
      } else if (item.getItemId() == R.id.menu_item_pref) {
         startActivity(new Intent(this, SettingsTabActivity.class));
      } else if (item.getItemId() == R.id.menu_item_feedback) {
         try {
            FeedbackDialog.createFeedbackDialog(this).show();
          } catch (Exception e) {
              e.printStackTrace();
          }
      } else
         handledClick = false;

      return handledClick;
   }


   @Override
   public boolean onCreateOptionsMenu(Menu menu)
   {
      this.getMenuInflater().inflate(R.menu.desk_clock_menu, menu);
      return true;
   }


   /**
    * Any exception from the lookup counts as not installed.
    */
   public static boolean isPackageInstalled(String packagename, Context context) {
      PackageManager pm = context.getPackageManager();
      try {
         pm.getPackageInfo(packagename, 65536);
         return true;
      } catch (Exception e) {
         return false;
      }
   }


   @Override
   protected void onCreate(Bundle icicle)
   {
      // The theme is set after super.onCreate but before setupLayout calls setContentView, which
      // is the order the theme change relies on.
      super.onCreate(icicle);


      // Build.VERSION.SDK is a string, hence the parse.
      int sdk = Integer.parseInt(Build.VERSION.SDK);

      if (sdk > Build.VERSION_CODES.HONEYCOMB) {

         this.setTheme(android.R.style.Theme_Holo_NoActionBar);
      }

      vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);

      this.locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);

      if ((sdk >= Build.VERSION_CODES.ECLAIR_0_1)) {
         try {
         Window w = getWindow();
         w.setBackgroundDrawableResource(android.R.color.transparent);
         // Together with the transparent background, this lets the system wallpaper show through
         // wherever the layout leaves the window uncovered.
         w.getAttributes().flags |= WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER;
         } catch (Exception ex) {}
      }

      random = new Random();

      // Get the weather resources
      try
      {
       // On failure genieResources stays null, which disables the provider fallback in fetchWeather
       // and makes hasWeatherApp false.
       genieResources = this.getPackageManager().getResourcesForApplication(GENIE_PACKAGE);
      }
      catch (PackageManager.NameNotFoundException e)
      {
          Log.w("DeskClock", "Can't find com.google.android.apps.genie.geniewidget. Weather forecast will not be available.");
      }


      // Get original settings for view to show
      final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      prefs.registerOnSharedPreferenceChangeListener(this);

      displayType = prefs.getInt(DISPLAY_TYPE_KEY, DISPLAY_CLOCK);
      clockViewName = AppPrefs.getClockView(this);

      // The first installed package in list order wins; when none is found, musicPackage keeps its
      // field default.
      String[] packages = {"com.htc.music", "com.google.android.music", "com.sec.android.app.music", ""};
      for (String pkg : packages) {
         if (isAppInstalled(pkg, this.getPackageManager())) {
           musicPackage = pkg;
           break;
         }
      }

      // Created before setupLayout because applying the wallpaper can need it for background
      // images.
      themeLoader = new ThemeLoader(this);

      setupLayout();

      // The download dialog appears only when either orientation uses background 0 (video), the
      // check is enabled, and neither video package is installed. Otherwise a version change shows
      // the changelog and an unchanged version runs the update check.
      boolean showDownloadDialog = (((AppPrefs.getPortraitBackground(this) == 0) ||
            (AppPrefs.getLandscapeBackground(this) == 0)) &&
            AppPrefs.shouldCheckDefaultVideo(this) &&
            !isPackageInstalled(Preferences.VIDEO_PACKAGE, this) &&
            !isPackageInstalled(Preferences.VIDEO_HIRES_PACKAGE, this));


      if (showDownloadDialog) {
         try {
           DownloadVideoDialog.createDownloadVideoDialog(this).show();
           } catch (Exception e) {
              e.printStackTrace();
           }
      } else {

        boolean versionChanged = Preferences.hasVersionChanged(this);
        if (!versionChanged) {

           new UpdateChecker(this, "http://updates.example/home/theme-1/superclock_version.txt", R.drawable.icon, R.layout.math, "http://updates.example/home/theme-1/superclock_notification.txt").check();

        } else {
           try {
             ChangelogDialog.createChangelogDialog(this).show();
             } catch (Exception e) {
              e.printStackTrace();
           }
        }
      }

   }

   /**
    * An intent action can override the stored display type here; onResume then applies it through
    * setDisplayMode.
    */
   @Override
   protected void onStart() {
      super.onStart();
      if (getIntent() != null) {
         if ("DISPLAY_CLOCK".equals(getIntent().getAction())) {
            displayType = DISPLAY_CLOCK;
         } else if ("DISPLAY_WEATHER".equals(getIntent().getAction())) {
            displayType = DISPLAY_WEATHER;
         }
      }
   }


   /**
    * Any exception from the lookup counts as not installed.
    */
   private boolean isAppInstalled(String packageName, PackageManager pm) {
      boolean installed = false;
      try {
         pm.getApplicationInfo(packageName, 0);
         installed = true;
      } catch (Exception e) {
         installed = false;
      }
      return installed;
   }


   private AdView adView = null;

   /**
    * Binds the flip-digit views, loads the digit drawables, applies the stored tint and draws the
    * current time. Tinting and updateClockTime depend on the views and drawables bound first.
    */
   private void bindClockViews() {
       timeDisplayView = (TextView)findViewById(R.id.timeDisplay);
      amPmView = (TextView)findViewById(R.id.am_pm);

      h10View = (ImageView)findViewById(R.id.h10);
      hView = (ImageView)findViewById(R.id.h);
      m10View = (ImageView)findViewById(R.id.m10);
      mView = (ImageView) findViewById(R.id.m);

      s10View = (ImageView) findViewById(R.id.s10);
      sView = (ImageView) findViewById(R.id.s);


      dayViews[0] = (ImageView) findViewById(R.id.sun);
      dayViews[1] = (ImageView) findViewById(R.id.mon);
      dayViews[2] = (ImageView) findViewById(R.id.tue);
      dayViews[3] = (ImageView) findViewById(R.id.wed);
      dayViews[4] = (ImageView) findViewById(R.id.thu);
      dayViews[5] = (ImageView) findViewById(R.id.fri);
      dayViews[6] = (ImageView) findViewById(R.id.sat);

      amView = (ImageView) findViewById(R.id.am);
      pmView = (ImageView) findViewById(R.id.pm);

      brightnessView = (ImageView) findViewById(R.id.brightness);
      alarmView = (ImageView) findViewById(R.id.alarm);
      alarmView.setOnClickListener(this);

      prefView = (ImageView) findViewById(R.id.pref);
      prefView.setOnClickListener(this);

      brightnessView.setOnClickListener(this);
      brightnessView.setOnLongClickListener(new DeskClockDialogLongPressListener(this));


      dothView = (ImageView) findViewById(R.id.doth);
      dotmView = (ImageView) findViewById(R.id.dotm);

      digitDrawables[0] = this.getResources().getDrawable(R.drawable.d0);
      digitDrawables[1] = this.getResources().getDrawable(R.drawable.d1);
      digitDrawables[2] = this.getResources().getDrawable(R.drawable.d2);
      digitDrawables[3] = this.getResources().getDrawable(R.drawable.d3);
      digitDrawables[4] = this.getResources().getDrawable(R.drawable.d4);
      digitDrawables[5] = this.getResources().getDrawable(R.drawable.d5);
      digitDrawables[6] = this.getResources().getDrawable(R.drawable.d6);
      digitDrawables[7] = this.getResources().getDrawable(R.drawable.d7);
      digitDrawables[8] = this.getResources().getDrawable(R.drawable.d8);
      digitDrawables[9] = this.getResources().getDrawable(R.drawable.d9);
      clearDrawable = this.getResources().getDrawable(R.drawable.clear2);

      final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

      color = prefs.getInt(COLOR_KEY, Color.parseColor("#48D7E4"));
      this.onColorChanged(this.color);

      updateClockTime();

   }


   /**
    * A one-second fade from fully shown to hidden, restarted forever; the fills keep the dots at
    * the interpolated alpha between cycles.
    */
   private void setupBlinkAnimation() {

      blinkAnimation.setInterpolator(new AccelerateInterpolator(2.5f));
      blinkAnimation.setDuration(1000L);
      blinkAnimation.setFillAfter(true);
      blinkAnimation.setFillBefore(true);
      blinkAnimation.setRepeatMode(Animation.RESTART);
      blinkAnimation.setRepeatCount(Animation.INFINITE);

   }


   /**
    * Calendar.HOUR runs 0 to 11, so 0 is shown as 12. For example, 13:05:09 gives h = 1, drawn as
    * a blank and "1", then "05" and "09", with PM visible.
    */
   final void updateClockTime()
   {
     calendar.setTimeInMillis(System.currentTimeMillis());


      int s = calendar.get(Calendar.SECOND);
      int m = calendar.get(Calendar.MINUTE);
      int h = calendar.get(Calendar.HOUR);

      setDigitPair(s, s10View, sView, false);
      setDigitPair(m, m10View, mView, false);

      setDigitPair((h != 0) ? h : 12, h10View, hView, true);


      if (calendar.get(Calendar.AM_PM) == 0) {
         amView.setVisibility(View.VISIBLE);
         pmView.setVisibility(View.INVISIBLE);
      } else {
         amView.setVisibility(View.INVISIBLE);
         pmView.setVisibility(View.VISIBLE);
      }

      int w = calendar.get(Calendar.DAY_OF_WEEK);
      showDay(w-1);

   }

   /**
    * An index outside 0 to 6 falls back to Sunday; exactly one day view is left visible.
    */
   private void showDay(int data)
   {
      if ((data < 0) || (data >= dayViews.length)) data = 0;

      for(int i=0;i<dayViews.length;i++) {
         dayViews[i].setVisibility((i==data)?View.VISIBLE:View.INVISIBLE);
      }
   }


   /**
    * Value must be 0 to 99 so both indices stay within digitDrawables. For example, 47 gives tens
    * 4 and units 7; with hrsLeadingBlank, 9 gives tens 0, drawn blank.
    */
   private void setDigitPair(int value, ImageView tens_view, ImageView units_view,
         boolean hrsLeadingBlank)
   {
      final int tens = value / 10;
      final int units = value % 10;
      final Drawable tensDrawable = ((hrsLeadingBlank && (tens < 1)) ? clearDrawable
      : digitDrawables[tens]);

      tens_view.setImageDrawable(tensDrawable);
      units_view.setImageDrawable(digitDrawables[units]);
   }


   /**
    * Returns the background preference for the current orientation, or -1 for the digital display.
    * Code 2 shows the system wallpaper directly only on older SDKs, 1 loads a weather image and
    * stops any video, and 0 queues video playback.
    */
   private synchronized int applyWallpaper(int displayType, WeatherForecast weather) {

      int background = -1;
      final int orientation = getResources().getConfiguration().orientation;

      if (displayType == DISPLAY_DIGITAL) {

         wallpaper.setImageDrawable(getResources().getDrawable(R.drawable.bg));
         wallpaper.setVisibility(View.VISIBLE);
         releaseMediaPlayer();

      } else if (displayType == DISPLAY_CLOCK || displayType == DISPLAY_WEATHER) {

         if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            background = AppPrefs.getPortraitBackground(this);
         } else {
            background = AppPrefs.getLandscapeBackground(this);
         }
         if (background == 2) {

            int wpsdk = Integer.parseInt(Build.VERSION.SDK);
            if (wpsdk < Build.VERSION_CODES.ECLAIR_0_1) {
               wallpaper.setImageDrawable(getWallpaper());
               wallpaper.setVisibility(View.VISIBLE);
            } else {
               wallpaper.setImageDrawable(null);
               wallpaper.setVisibility(View.GONE);
            }
         } else if (background == 1) {

            wallpaper.setVisibility(View.VISIBLE);
            releaseMediaPlayer();
            loadWallpaper(weather);

         } else if (background == 0) {

            wallpaper.setVisibility(View.GONE);

            clockHandler.removeCallbacks(playVideoRunnable);
            // Video restarts wait until at least one second after the last load; for example, if a
            // load happened 300 ms ago the post is delayed 700 ms, otherwise 1000 ms.
            long elapsed = SystemClock.uptimeMillis() - lastVideoTime;
            if (elapsed < 1000L) {
               clockHandler.postDelayed(playVideoRunnable, 1000L - elapsed);
            } else {
               clockHandler.postDelayed(playVideoRunnable, 1000L);
            }

         }
      }

      return background;
   }

   /**
    * An unknown value changes no views and leaves this.displayType as it was, yet it is still
    * committed. commit writes synchronously on the calling thread.
    */
   synchronized void setDisplayMode(int displayType)
   {
      final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      if (displayType == DISPLAY_DIGITAL) {
         digitalClockView.setVisibility(View.VISIBLE);
         deskClockView.setVisibility(View.GONE);
         weatherView.setVisibility(View.GONE);
         this.displayType = DISPLAY_DIGITAL;
         wallpaper.setScaleType(ImageView.ScaleType.FIT_XY);

         this.applyWallpaper(displayType, weatherReport);

         dotmView.startAnimation(blinkAnimation);
         blinkHandler.sendEmptyMessage(0);

      } else if (displayType == DISPLAY_CLOCK) {

         digitalClockView.setVisibility(View.GONE);
         deskClockView.setVisibility(View.VISIBLE);
         weatherView.setVisibility(View.GONE);
         this.displayType = DISPLAY_CLOCK;

         this.applyWallpaper(displayType, weatherReport);
         dotmView.clearAnimation();
         blinkHandler.removeMessages(0);

      } else if (displayType == DISPLAY_WEATHER) {
         digitalClockView.setVisibility(View.GONE);
         deskClockView.setVisibility(View.GONE);
         weatherView.setVisibility(View.VISIBLE);

         this.displayType = DISPLAY_WEATHER;
         this.applyWallpaper(displayType, weatherReport);

         dotmView.clearAnimation();
         blinkHandler.removeMessages(0);


      }
      prefs.edit().putInt(DISPLAY_TYPE_KEY, this.displayType).commit();
   }


   private void loadWallpaper(WeatherForecast weather) {

      // Load the weather background image
      Drawable image = null;

      // Without current conditions the image is cleared instead of left stale.
      if ((weather == null) || (weather.getCurrentConditions() == null)) {
         wallpaper.setImageDrawable(null);
         return;
      }

      wallpaper.setScaleType(ImageView.ScaleType.CENTER_CROP);

      // A themed background is preferred, and the built-in resource is used only when the theme
      // has none; if the lookup throws, image stays null and the view is cleared.
      image  = themeLoader.getBackgroundDrawable( weather.getCurrentConditions().getIcon(), isDaytime);

      if (image == null)
      {
         try
         {
            image = this.getResources().getDrawable(WeatherIcons.getBackgroundResId(this.getResources(), this.getPackageName(), weather.getCurrentConditions().getIcon(), isDaytime));

         }
         catch (Exception e) {
         }
      }

      wallpaper.setImageDrawable(image);
   }

   @Override
   public void onClick(View v)
   {
      // Every click vibrates for 30 ms, including clicks on views matched by no branch.
      this.vibrator.vibrate(30);

      if (v == digitalClock || v==flipClock)
      {
         this.setDisplayMode(DISPLAY_DIGITAL);
      }
      else if (v == dtimeView)
      {
         this.setDisplayMode(DISPLAY_CLOCK);
      }
      else if (v == brightnessView)
      {
         this.darkMode = !this.darkMode;
         this.applyDim(true);
      }
      else if (v == alarmView)
      {
         startActivity(new Intent(this, AlarmClock.class));
      }
      else if (v == prefView)
      {
         this.showDialog(0);
      }
      else if (v == batteryView)
      {
         startActivity(new Intent(this, BatteryInfo.class));
      }
      else if (v.getId() == R.id.genie)
      {
         openGenieWidget();
      } else if (v == day1View || v == day2View || v == day3View) {
         showForecastDetails();
      }
   }


   /**
    * The tint keeps the picked RGB but forces alpha 238, while the preference stores the color as
    * passed in, because the parameter shadows the field. For example, 0xFF48D7E4 tints with
    * 0xEE48D7E4 and stores 0xFF48D7E4.
    */
   @Override
   public void onColorChanged(int color)
   {
      final int alpha = 238;
      int red = Color.red(color);
      int blue = Color.blue(color);
      int green = Color.green(color);
      this.color = Color.argb(alpha, red, green, blue);

      applyColorFilter(this.color);

      final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt(COLOR_KEY, color);
      editor.commit();
   }


   /**
    * SRC_ATOP keeps each image's own transparency and paints the color over its opaque pixels.
    * Every listed view must be bound, since none is checked for null.
    */
   private void applyColorFilter(int argb)
   {
      ImageView[] tintables = { hView, h10View, mView, m10View, sView, s10View, dotmView, dothView, brightnessView, amView, pmView, alarmView, prefView };
      for (ImageView image : tintables)
      {
         image.setColorFilter(argb, PorterDuff.Mode.SRC_ATOP);
      }

      for (ImageView image : dayViews)
      {
         image.setColorFilter(argb, PorterDuff.Mode.SRC_ATOP);
      }
   }


   @Override
   public void onLocationChanged(Location l)
   {
      this.lastLocation = l;
   }


   @Override
   public void onProviderDisabled(String provider)
   {
   }

   @Override
   public void onProviderEnabled(String provider)
   {
   }

   @Override
   public void onStatusChanged(String provider, int status, Bundle extras)
   {
   }




   /**
    * Any returning result restarts the background video check first, then a RESULT_OK from the
    * image picker queues an immediate weather query.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      playWeatherVideo(weatherReport);
      if ((requestCode == REQUEST_PICK_IMAGE) && (resultCode == RESULT_OK))
      {
         // Query the weather right away
         scheduleWeatherQuery(0L);

      } else {
        super.onActivityResult(requestCode, resultCode, data);
      }
   }

   /**
    * lastVideoKey is compared with equals in playWeatherVideo to skip reloading the same video.
    * lastVideoTime is the uptime of the last load and lastWeatherTime the uptime
    * refreshWeatherIfStale compares against.
    */
   private WeatherBackground lastVideoKey = null;
   private long lastVideoTime = 0L;
   long lastWeatherTime = 0L;


   /**
    * Creates and wires the player on first use. It resets and reloads only for a new player or a
    * different key; a null report uses a default icon name. When the theme has no video for the
    * icon, the player is left reset and idle. Otherwise prepareAsync leads to onPrepared, which
    * starts the loop.
    */
   void playWeatherVideo(WeatherForecast weather)
   {
      boolean newCreation = false;

      if (mediaPlayer == null) {
         newCreation = true;

         mediaPlayer = new MediaPlayer();
         mediaPlayer.setOnVideoSizeChangedListener(this);
         mediaPlayer.setOnPreparedListener(this);
         mediaPlayer.setOnErrorListener(this);
         mediaPlayer.setDisplay(this.holder);
      }

      try {

         String icon = (weather == null) ? "cloudy.png" : weather.getCurrentConditions().getIcon();
         WeatherBackground key = new WeatherBackground(this.getPackageName(), icon, true);

         if (newCreation || (lastVideoKey == null) || !lastVideoKey.equals(key)) {
            this.lastVideoTime = SystemClock.uptimeMillis();

            lastVideoKey = key;

            mediaPlayer.reset();
            AssetFileDescriptor afd = themeLoader.openBackgroundVideo(icon, isDaytime);
            if (afd != null) {

               mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
               // The player keeps its own copy of the descriptor.
               afd.close();
               mediaPlayer.setLooping(true);
               mediaPlayer.prepareAsync();
            }

         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void onBufferingUpdate(MediaPlayer mp, int percent)
   {
      Log.d(TAG, "onBufferingUpdate percent:" + percent);
   }

   /**
    * Only a run shorter than one second since the last load is re-posted, for the remainder of
    * that second.
    */
   @Override
   public void onCompletion(MediaPlayer mp)
   {
      long timePlaying = SystemClock.uptimeMillis() - this.lastVideoTime;
      if (timePlaying < 1000L) {
         clockHandler.postDelayed(playVideoRunnable, 1000L - timePlaying);
      }
   }

   /**
    * A zero width or height is logged and ignored; otherwise the surface buffer is fixed to the
    * video's size.
    */
   @Override
   public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
   {
      Log.v(TAG, "onVideoSizeChanged called");
      if ((width == 0) || (height == 0))
      {
         Log.e(TAG, "invalid video width(" + width + ") or height(" + height
               + ")");
         return;
      }
      videoSizeKnown = true;
      videoWidth = width;
      videoHeight = height;
      holder.setFixedSize(videoWidth, videoHeight);
   }

   @Override
   public void onPrepared(MediaPlayer mediaplayer)
   {
      Log.d(TAG, "onPrepared called");
      videoPrepared = true;
      startVideoPlayback();
   }

   @Override
   public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k)
   {
      Log.d(TAG, "surfaceChanged called");
   }

   @Override
   public void surfaceDestroyed(SurfaceHolder surfaceholder)
   {
   }

   @Override
   public void surfaceCreated(SurfaceHolder holder)
   {
      Log.d(TAG, "surfaceCreated called");
   }

   /**
    * Releases the player, clears the video flags and drops the preference listener that onCreate
    * registered; an error from the unregister is ignored.
    */
   @Override
   protected void onDestroy()
   {
      super.onDestroy();

      releaseMediaPlayer();
      resetVideoState();

      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      try
      {
         prefs.unregisterOnSharedPreferenceChangeListener(this);
      }
      catch (Exception e)
      {}
   }

   /**
    * Nulling the field makes the next playWeatherVideo build and wire a fresh player.
    */
   private void releaseMediaPlayer()
   {
      try
      {
         if (mediaPlayer != null)
         {
            mediaPlayer.release();
            mediaPlayer = null;
         }
      }
      catch (Exception e)
      {}
   }

   private void resetVideoState()
   {
      videoWidth = 0;
      videoHeight = 0;
      videoPrepared = false;
      videoSizeKnown = false;
   }

   /**
    * Called only from onPrepared, so the player is already prepared when start runs.
    */
   private void startVideoPlayback()
   {
      Log.v(TAG, "startVideoPlayback");

        mediaPlayer.start();


   }

   @Override
   public boolean onError(MediaPlayer mp, int what, int extra)
   {
      // Returning false reports the error to MediaPlayer as not handled here.
      return false;
   }

   @Override
   public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
         String key)
   {

      // Only the 24-hour setting is acted on, by redrawing the flip clock.
      if ("24hrs".equals(key))
      {
         flipClock.updateClock(true);
      }

   }

   /**
    * Replaced in onCreate by the first installed package from its list.
    */
   private String musicPackage = "com.android.music";
}
