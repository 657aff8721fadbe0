/*
 * Test fixture shared by the test classes. The constructor registers the requested sensors with
 * their package features and pre-registers GravityService's own binder for bindService. The
 * helpers advance the main looper. Service creation is lazy and happens once: run creates the
 * service when the app has asked for it, and startService makes sure create and startCommand
 * happen once per Host, so tests may call either in any order.
 */
package com.eldeto.gravityscreenoffpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Robolectric doing the host's part only: a phone with an accelerometer and a proximity sensor,
 * and the system that creates GravityService when the app starts it and hands its binder to
 * bindService.
 */
final class Host {
	/**
	 * One application, sensor manager and service controller per Host. The binder registered in
	 * the constructor comes from this same controller, so the bound service and the started
	 * service are one instance.
	 */
	final Application app = RuntimeEnvironment.getApplication();
	final SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	final Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
	final ServiceController<GravityService> service = Robolectric.buildService(GravityService.class);
	/**
	 * Keeps onCreate and onStartCommand to a single run, however often run or startService is
	 * called.
	 */
	private boolean serviceCreated;

	Host() {
		this(true, true);
	}

	/**
	 * Each missing sensor is left out of both the sensor manager and the package features, so the
	 * app sees it absent either way it checks.
	 */
	Host(boolean hasAccelerometer, boolean hasProximity) {
		if (hasAccelerometer) {
			shadowOf(sensorManager).addSensor(accelerometer);
			shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
		}
		if (hasProximity) {
			shadowOf(proximity).setMaximumRange(5);
			shadowOf(sensorManager).addSensor(proximity);
			shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY, true);
		}
		// Robolectric's bindService returns the binder registered here. onBind is called on the
		// service before onCreate, so the binder exists before the service is created.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, GravityService.class), service.get().onBind(new Intent()));
	}

	/** Opens the screen as the launcher does and lets the main thread run for {@code ms}. */
	ActivityController<ActivityMain> launch(long ms) {
		// setup takes the activity through create, start, resume and visible. run then creates the
		// service if the screen asked for it and idles for ms, so work delayed up to that long
		// executes.
		ActivityController<ActivityMain> screen = Robolectric.buildActivity(ActivityMain.class).setup();
		run(ms);
		return screen;
	}

	/** The user accepts the screen's device-admin request in the system's screen. */
	void activateAdmin() {
		shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
				.setActiveAdmin(new ComponentName(app, DeviceManagerReceiver.class));
	}

	/** Starts the service as the system does on startService or at boot. */
	GravityService startService() {
		// create followed by startCommand with flags 0 and startId 1 stands in for a first
		// startService; the flag stops a second call from creating the service again.
		if (!serviceCreated) {
			serviceCreated = true;
			service.create().startCommand(0, 1);
		}
		return service.get();
	}

	/** Creates the service once the app has asked for it, then runs the main thread for ms. */
	void run(long ms) {
		// peek rather than get leaves the started-service entry for tests to read later. The class
		// check ignores starts of other components.
		Intent started = shadowOf(app).peekNextStartedService();
		if (started != null && GravityService.class.getName().equals(started.getComponent().getClassName()))
			startService();
		// Idling for a duration also runs tasks delayed by up to ms; with 0 only the tasks already
		// due run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** One sensor reading, then 150 ms, more than the service's poll interval. */
	void feed(Sensor sensor, float... values) {
		// Only listeners registered for this exact sensor receive the event, and every event
		// carries timestamp 0.
		shadowOf(sensorManager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(0).build(), sensor);
		run(150);
	}

	/**
	 * Sends a broadcast with no extras and delivers it by idling once.
	 */
	void send(String action) {
		app.sendBroadcast(new Intent(action));
		run(0);
	}

	/**
	 * The preferences file the app writes its settings to. Tests seed it with commit, which writes
	 * synchronously, so values are stored before launch.
	 */
	SharedPreferences prefs() {
		return app.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/** What a view tree shows, a line per control: its text, checked, enabled or progress state. */
	static String shown(View view) {
		String state = view.isEnabled() ? "" : " (disabled)";
		// CompoundButton is tested before TextView because it extends TextView; the other order
		// would lose the checked mark.
		if (view instanceof CompoundButton)
			return (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + ((TextView) view).getText() + state + "\n";
		if (view instanceof TextView)
			return ((TextView) view).getText().length() == 0 ? "" : ((TextView) view).getText() + state + "\n";
		if (view instanceof SeekBar)
			return "<" + ((SeekBar) view).getProgress() + " of " + ((SeekBar) view).getMax() + ">" + state + "\n";
		// Groups recurse depth-first in child order, so the lines follow the layout's order.
		if (view instanceof ViewGroup) {
			StringBuilder all = new StringBuilder();
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all.append(shown(((ViewGroup) view).getChildAt(i)));
			return all.toString();
		}
		// Any other leaf prints only if it has an id and its class lives in the app's package: a
		// custom drawing view prints its simple class name in parentheses, and platform views
		// without text are skipped.
		return view.getId() != View.NO_ID && view.getClass().getPackage().getName().startsWith("com.eldeto")
				? "(" + view.getClass().getSimpleName() + ")\n" : "";
	}
}
