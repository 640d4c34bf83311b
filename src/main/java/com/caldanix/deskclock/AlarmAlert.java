package com.caldanix.deskclock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.caldanix.deskclock.mathpuzzle.Problem;
import com.caldanix.deskclock.mathpuzzle.ProblemDialog;
import com.caldanix.deskclock.mathpuzzle.ProblemGenerator;

import java.util.Random;

/**
 * The screen of a ringing alarm: snooze or dismiss it, through a math puzzle when the alarm asks
 * to confirm. With "Flip to snooze" on, turning the device face down snoozes too.
 */
public class AlarmAlert extends Activity implements SensorEventListener {

	Alarm alarm;
	int snoozeMinutes;

	private AlarmAlertReceiver receiver;
	private SnoozeClickListener snoozeListener;
	private SensorManager sensorManager;
	private boolean faceDown;
	private final ProblemGenerator generator = new ProblemGenerator();
	private final Random random = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alarm = getIntent().getParcelableExtra(AlarmUtils.ALARM_INTENT_EXTRA);
		// Lets the ringing screen show over the lock screen, wake the display and keep it lit
		// until snoozed or dismissed.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.alarm_alert);

		((TextView) findViewById(R.id.alertTitle)).setText(alarm.label == null || alarm.label.length() == 0
				? getString(R.string.default_label) : alarm.label);

		snoozeListener = new SnoozeClickListener(this);
		findViewById(R.id.snooze).setOnClickListener(snoozeListener);
		findViewById(R.id.snooze_duration).setOnClickListener(new SnoozeDurationClickListener(this,
				getResources().getStringArray(R.array.snooze_duration_values)));
		findViewById(R.id.dismiss).setOnClickListener(new DismissClickListener(this));

		// The klaxon tells this screen when it stops by itself.
		receiver = new AlarmAlertReceiver(this);
		registerReceiver(receiver, new IntentFilter(AlarmKlaxon.ALARM_KILLED));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The sensor is listened to only while resumed. onPause unregisters and clears
		// sensorManager, so a changed setting takes effect on the next resume.
		if (AppPrefs.isFlipSnooze(this)) {
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
			sensorManager = null;
		}
	}

	/**
	 * Turning the device face down (gravity pulls the screen side down) does what the Snooze
	 * button does, once per turn.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		// The z acceleration is below -7 m/s² (gravity is about 9.8) only when the screen faces
		// the ground. Comparing with the last reading snoozes once, on the turn from up to down,
		// not on every reading while the device lies face down.
		boolean down = event.values[2] < -7f;
		if (down && !faceDown) {
			snoozeListener.onClick(null);
		}
		faceDown = down;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Stops the sound and rings the alarm again after the given minutes.
	 */
	void snooze(int minutes) {
		if (alarm != null && minutes > 0) {
			// The delay is computed in long milliseconds: 10 minutes is 600000 ms from now. With
			// no alarm or a duration of 0 or less, no snooze is stored and the sound only stops.
			AlarmUtils.saveSnoozeAlert(this, alarm.id, System.currentTimeMillis() + minutes * 60 * 1000L);
			Toast toast = Toast.makeText(this, getString(R.string.alarm_alert_snooze_set, minutes), Toast.LENGTH_LONG);
			ToastManager.replaceToast(toast);
			toast.show();
		}
		// The sound stops and the screen closes whether or not a snooze was stored.
		stopService(new Intent(this, AlarmKlaxon.class));
		finish();
	}

	/**
	 * Closes the screen; when killed the klaxon has stopped already.
	 */
	void dismiss(boolean killed) {
		if (!killed) {
			stopService(new Intent(this, AlarmKlaxon.class));
		}
		finish();
	}

	/**
	 * Dialog 1 confirms dismiss, dialog 2 confirms snooze; both are a math puzzle.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		ProblemDialog dialog = new ProblemDialog(this);
		dialog.setContentView(R.layout.math);
		dialog.setTitle(id == 2 ? R.string.alarm_alert_snooze_text : R.string.alarm_alert_dismiss_text);
		return dialog;
	}

	/**
	 * Each showing brings a new problem; the button with the right answer confirms, the others
	 * show another problem.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		Problem problem = generator.generateProblem(random.nextInt(3));
		((TextView) dialog.findViewById(R.id.problem)).setText(problem.toString() + " = ?");

		Button[] answers = new Button[] { (Button) dialog.findViewById(R.id.answer1),
				(Button) dialog.findViewById(R.id.answer2), (Button) dialog.findViewById(R.id.answer3) };
		// The right answer lands on any of the three buttons with equal chance.
		int right = random.nextInt(answers.length);
		for (int i = 0; i < answers.length; i++) {
			if (i == right) {
				answers[i].setText(String.valueOf(problem.result));
				answers[i].setOnClickListener(new DismissDialogListener(this, id));
			} else {
				// Earlier buttons already hold their new texts here, so wrongAnswer can compare
				// against them.
				answers[i].setText(String.valueOf(wrongAnswer(problem, answers, i)));
				answers[i].setOnClickListener(new ShowDialogListener(this, id));
			}
		}
	}

	/**
	 * The result of another problem, unlike the right answer and the wrong answers before
	 * position i.
	 */
	private int wrongAnswer(Problem problem, Button[] answers, int i) {
		// Draws results of fresh problems until one differs from the right answer and from every
		// wrong answer placed so far.
		while (true) {
			int value = generator.generateProblem(random.nextInt(3)).result;
			boolean taken = value == problem.result;
			for (int j = 0; j < i; j++) {
				taken |= answers[j].getText().toString().equals(String.valueOf(value));
			}
			if (!taken) {
				return value;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver lives as long as the activity.
		unregisterReceiver(receiver);
	}
}
