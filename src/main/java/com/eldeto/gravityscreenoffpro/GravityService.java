/*
 * Holds the long-lived state and wake locks for turning the screen off and keeping it on from
 * accelerometer and proximity readings. The screen is turned off either through device-admin
 * lockNow or through a temporary one-second system screen timeout. onCreate sets up system
 * services, broadcast receivers, the phone-state listener and both sensors, then calls
 * loadSettings to copy the private "settings" preferences into fields before registering the
 * gravity listener. Helper listener and receiver classes are given this instance and act through
 * its register/unregister, wake-lock and notification methods. Those methods share the registered
 * flags, paused state and lock fields, and onDestroy undoes the registrations and restores the
 * original screen timeout.
 */
package com.eldeto.gravityscreenoffpro;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.util.Arrays;

public class GravityService extends Service {
	protected final int unusedStateA = 0;
	protected boolean turnOnByMotionBlocked = false;
	protected boolean anyDirectionEnabled = false;
	protected boolean proximityActive = false;
	protected boolean turnOffByProximityEnabled = true;
	protected boolean turnOnByProximityEnabled = true;
	protected boolean proximityAlternativeEnabled = true;
	protected boolean noLockEnabled = false;
	protected boolean notificationEnabled = true;
	protected boolean lowPriorityNotification = true;
	SharedPreferences settings;
	SharedPreferences.Editor settingsEditor;
	BroadcastReceiver notificationEventReceiver;
	Notification.Builder notificationBuilder;
	KeyguardManager keyguardManager;
	KeyguardManager.KeyguardLock keyguardLock;
	MotionSensorListener gravityListener;
	BroadcastReceiver noLockReceiver;
	TelephonyManager telephonyManager;
	PackageManager packageManager;
	Handler timeoutHandler;
	Handler auxHandler;
	Handler workHandler;
	protected boolean onBootEnabled = true;
	protected boolean paused = false;
	protected boolean gravityListenerRegistered = false;
	protected boolean proximityListenerRegistered = false;
	protected boolean gravityListening = true;
	protected boolean falseTurnOnProtection = false;
	protected boolean alarmRinging = false;
	protected boolean falseTurnOnProtectionInHandAndCar = false;
	protected boolean notFacingDown = false;
	protected boolean turnedOffByApp = false; // protect from unwanted
											  // screen-turning-off
	PowerManager.WakeLock partialWakeLock = null;
	PowerManager.WakeLock proximityScreenOnWakeLock = null;
	PowerManager.WakeLock uncoveredPartialWakeLock = null;
	/**
	 * A proximity screen-off lock that is created once in acquireProximityWakeLock and dropped in
	 * releaseProximityWakeLock.
	 */
	private PowerManager.WakeLock proximityWakeLock = null;
	PowerManager.WakeLock keepScreenOnWakeLock = null;
	PowerManager.WakeLock turnScreenOnWakeLock = null;
	PowerManager.WakeLock keepCpuOnWakeLock = null;
	PowerManager.WakeLock screenOnWakeLock = null;
	PowerManager.WakeLock coverWakeLock = null;
	PowerManager.WakeLock keepOnWakeLock = null;
	boolean screenOn = true;
	boolean proximityPending = false;
	boolean callActive = false;
	/**
	 * The same binder, built around this instance, is returned to every client in onBind.
	 */
	private final IBinder binder = new ServiceBinder(this);
	public float keepScreenOnThreshold = 0.2f;
	public float turnOnThreshold = 0.2f;
	private SensorManager sensorManager;
	private Sensor gravitySensor;
	private Sensor proximitySensor;
	private PowerManager powerManager;
	IntentFilter alarmIntentFilter;
	AudioManager audioManager;
	public boolean wasProximityCovered;
	int pollIntervalMs = 100;
	int proximityTimeoutMs = 4000;
	public int motionTimeoutMs = 10;
	private final int sampleCountLimit = 50;
	private final int sampleWindow = 10;
	public boolean keepScreenOnBoost = false;
	private final int lightThreshold = 410;
	public float keepScreenSensitivity = 50f;
	public float turnOnSensitivity = 5f;
	private float filterWeightA = 1.0f;
	private float filterWeightB = 1.0f;
	float smoothingFactor = 0.7f;
	float lastAccelZ;
	float lastAccelX;
	float lastAccelY;
	float accelDeltaX;
	float accelDeltaY;
	float accelDeltaZ;
	float accelChange;
	long lastEventTime;
	public boolean keepScreenOnByMotion = true;
	public boolean turnOnByMotion = true;
	public boolean headsetMode = false;
	public boolean wiredHeadsetOn = false;
	public boolean turnOnByProximityInHeadset = true;
	public boolean turnOffByProximityInHeadset = true;
	long headsetDelayMs = 1500; // default delay for headset mode, don't change
	public boolean proximityDialogShown = false;
	long lastCoverTime = 0;
	long lastUncoverTime = 0;
	long previousCoverTime = 0;
	long activeDelayMs = 0; // used to save the current delay
	long defaultDelayMs = 0; // this variable used to save current delay
							 // temporary
	public static int gravityXyProgress = 0;
	public static int gravityXzProgress = 0;
	int proximityCoveredDistance = 0; // distance from proximity sensor to
									  // user
	int proximityMaxRange = 0;
	int proximityMinDistance = 1000;
	int onTableDelayMs = 2000;
	boolean lyingFaceUp = false;
	boolean wasScreenOn = false;
	boolean turnOffWhenFaceUp = true;
	int defaultTimeoutMs = 60000;
	long extensionDelayMs = 1500;
	/**
	 * The no-argument Handler constructor binds this handler to the looper of the thread that
	 * constructs the service.
	 */
	Handler proximityHandler = new Handler();
	BroadcastReceiver screenStateReceiver;
	int screenEventCount = 0;
	long anyDirectionDelayMs = 1500; // default timeout for any direction
									  // mode, don't change!
	protected boolean turnOffByScreenTimeoutAlternatively = false;
	/**
	 * originalScreenTimeout is the system timeout to put back. A currentScreenTimeout of exactly
	 * 1000 marks the shortened state that restoreScreenTimeout looks for.
	 */
	int originalScreenTimeout = 15000;
	int currentScreenTimeout = 15000;
	int sdkVersion;
	protected boolean vibrationEnabled = false;
	ComponentName adminComponent;
	DevicePolicyManager devicePolicyManager;
	BroadcastReceiver alarmClockReceiver = new AlarmClockReceiver(this);
	private BroadcastReceiver headsetReceiver = new HeadphoneReceiver(this);
	SensorEventListener proximityListener = new ProximitySensorListener(this);
	private PhoneStateListener phoneStateListener = new CallStateListener(this);
	/**
	 * checkDeviceModel matches these exactly against Build.MODEL after upper-casing and trimming
	 * it, so entries must be upper-case. A match sets proximityCoveredDistance to 3.
	 */
	private static final String[] blacklistedDeviceModels = { "XT890", "XT925",
			"XT907", "XT910", "XT912", "M040", "MOTOROLA ELECTRIFY",
			"DROID RAZR HD", "MOTOROLA RAZR I", "MB886", "DROID RAZR", "MB525" };
	public static int angleXY = 0;
	public static int angleZY = 0;
	public static int angleXZ = 0;
	public static int angleYZ = 0;
	public static int spareCounterE = 0;
	public static int spareCounterF = 0;
	public static int rotationAngle = 0;
	public static boolean activityBound = false;

	/**
	 * onCreate adds every action in this list to alarmIntentFilter, and the filter is only kept in
	 * a field there, not registered.
	 */
	static final String[] alarmActionNames = { "com.android.deskclock.ALARM_ALERT", //
			"com.android.alarmclock.ALARM_ALERT", //
			"com.android.deskclock.ALARM_ALERT", //
			"com.android.alarmclock.TIMER_ALERT", //
			"com.android.deskclock.TIMER_ALERT", //
			"com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT", //
			"com.samsung.sec.android.clockpackage.alarm.TIMER_ALERT", //
			"com.htc.android.worldclock.ALARM_ALERT", //
			"com.htc.android.alarmclock.TIMER_ALERT", //
			"com.htc.worldclock.ALARM_ALERT", //
			"com.htc.worldclock.TIMER_ALERT", //
			"com.sonyericsson.alarm.ALARM_ALERT", //
			"com.sonyericsson.alarm.TIMER_ALERT", //
			"zte.com.cn.alarmclock.ALARM_ALERT", //
			"zte.com.cn.alarmclock.TIMER_ALERT", //
			"com.motorola.blur.alarmclock.ALARM_ALERT", //
			"com.motorola.blur.alarmclock.TIMER_ALERT", //
			"com.lge.alarm.alarmclocknew.ALARM_ALERT", //
			"com.lge.alarm.alarmclocknew.TIMER_ALERT", //
			"com.adnfxmobile.wakevoice.ALARM_ALERT", //
			"com.adnfxmobile.wakevoice.lite.ALARM_ALERT", //
			"com.ihandysoft.alarmclock.ALARM_ALERT", //
			"com.ihandysoft.alarmclockpro.ALARM_ALERT", //
			"com.anglelabs.alarmclock.xtreme.free.ALARM_ALERT", //
			"com.anglelabs.alarmclock.xtreme.ALARM_ALERT", //
			"com.urbandroid.sleep.alarmclock.ALARM_ALERT", //
			"com.splunchy.android.alarmclock.ALARM_ALERT", //
			"com.mobitobi.android.gentlealarmtrial.ALARM_ALERT", //
			"com.mobitobi.android.gentlealarm.ALARM_ALERT" };

	/**
	 * Maps a slider position to milliseconds in bands. 0 gives 1500. 1..15 give that many minutes
	 * (7 gives 420000). 16..45 give (value - 14) quarter-hours (16 gives 1800000; 45 gives
	 * 27900000). 46..54 give (value - 38) hours (46 gives 28800000). 55 gives a fixed large value.
	 * Anything else, including negatives and values above 55, falls through to 1500.
	 */
	static int settingToDelayMillis(int sliderValue) {
		if (sliderValue == 0)
			return 1000 + 500;
		if ((sliderValue > 0) && (sliderValue <= 15)) {
			// from 1 minute to 15 minutes
			return sliderValue * 1000 * 60;
		} else if ((15 < sliderValue) && (sliderValue <= 45)) {
			// every 15 minutes
			return (sliderValue - 14) * 1000 * 60 * 15;
		} else if ((45 < sliderValue) && (sliderValue < 55)) {
			// hours
			return (sliderValue - 38) * 1000 * 60 * 60;
		} else if ((55 == sliderValue)) {
			return 2147463647;
		}
		return 1000 + 500;
	}

	/**
	 * packageManager and sensorManager must already be set. When the accelerometer feature is
	 * missing, only the notice is broadcast and gravitySensor stays null.
	 */
	private void initGravitySensor() {
		if (!packageManager
				.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
			sendBroadcast(new Intent(
					"com.eldeto.gravityscreenoffpro.NO_GRAVITY_SENSOR_FOUND"));
		} else {
			gravitySensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
	}

	/*
	 * Checks if the device has proximity sensor, if not checks if the NO
	 * PROXIMITY SENSOR FOUND window was shown. If not, shows the window,
	 * otherwise doesnt displayed the window
	 */
	private void initProximitySensor() {
		// Needs settingsEditor and proximityDialogShown loaded first. onCreate reads the persisted
		// flag just before calling this, so the notice is broadcast at most once, even across
		// restarts.
		boolean hasProximity = packageManager
				.hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY);
		if (!hasProximity && !proximityDialogShown) {
			sendBroadcast(new Intent(
					"com.eldeto.gravityscreenoffpro.NO_PROXIMITY_SENSOR_FOUND"));
			proximityDialogShown = true; // Remember the dialog is showed, and
										 // will not be showed again
			settingsEditor
					.putBoolean("FLAG_NO_PROXIMITY_SENSOR_FOUND_DIALOG_SHOWED",
							true);
			settingsEditor.commit();
		}
		if (hasProximity) {
			try {
				proximitySensor = sensorManager
						.getDefaultSensor(Sensor.TYPE_PROXIMITY);
				// If getDefaultSensor returns null despite the feature flag, the
				// NullPointerException is caught; proximitySensor stays null and proximityMaxRange
				// keeps its earlier value, which is 0 by default.
				proximityMaxRange = (int) proximitySensor.getMaximumRange();
			} catch (NullPointerException e) {
				System.out
						.println("Just caught an NullPointerException at mProximitySensor.getMaximumRange()..."
								+ e.getMessage());
			}
		}
	}

	// TurnOffScreen
	final void turnOffScreen() {
		// Set first, whatever the paused or alarm state, so it is true even when no lock or
		// timeout change follows.
		turnedOffByApp = true;
		if (partialWakeLock == null) {
			PowerManager pm = (PowerManager) getApplicationContext()
					.getSystemService(POWER_SERVICE);
			partialWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					"wakeLockPartialAtTurnOff");
			partialWakeLock.setReferenceCounted(false);
		}
		// Keeps the CPU awake for 1100 ms while locks are dropped and the screen goes off. Because
		// the lock is not reference-counted, repeated acquires do not stack.
		partialWakeLock.acquire(1100);
		// Screen-holding locks are released so they cannot keep the display lit after lockNow or
		// the shortened timeout.
		if ((turnScreenOnWakeLock != null) && (turnScreenOnWakeLock.isHeld())) {
			turnScreenOnWakeLock.release();
		}
		if ((keepScreenOnWakeLock != null) && (keepScreenOnWakeLock.isHeld())) {
			keepScreenOnWakeLock.release();
		}
		if ((proximityScreenOnWakeLock != null) && (proximityScreenOnWakeLock.isHeld()))
			proximityScreenOnWakeLock.release();
		if (partialWakeLock == null) {
			PowerManager pm = (PowerManager) getApplicationContext()
					.getSystemService(POWER_SERVICE);
			partialWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					"wakeLockParitalAtTurnOff");
			partialWakeLock.setReferenceCounted(false);
		}

		// Nothing is switched off while paused or while alarmRinging is set. Only the lockNow
		// branch clears screenOn; the timeout branch leaves it unchanged.
		if (!paused) {
			if (!this.alarmRinging) {
				if (this.turnOffByScreenTimeoutAlternatively) {
					shortenScreenTimeout();
				} else {
					screenOn = false;
					// lockNow needs active device-admin rights for adminComponent. Without them
					// only a toast is shown, even though screenOn was already cleared.
					if (devicePolicyManager.isAdminActive(adminComponent)) {
						devicePolicyManager.lockNow();
					} else {
						Toast.makeText(
								this,
								"Please, restart the app. Error: Device Administrator was not accepted",
								Toast.LENGTH_LONG).show();
					}
				}// flag for screen timeout alternative
					// enabled or disabled
			}// flag for screen turned off so that nothing should happen
		}// paused
	} // end of TurnOffScreen

	public void registerGravityListener() {
		// The registered flag stops double registration, and nothing is registered while paused.
		// gravityListening is set on each new registration.
		if ((!this.gravityListenerRegistered) && (!this.paused)) {
			sensorManager.registerListener(gravityListener, gravitySensor,
					SensorManager.SENSOR_DELAY_NORMAL);
			this.gravityListenerRegistered = true;
			this.gravityListening = true;
			Log.d("GravityService", "registeredGravitySensorEventListener");
		}
	}

	public void registerProximityListener() {
		// These resets happen on every call, even when paused or already registered, so
		// proximityActive can be true with no listener registered.
		this.proximityActive = true;
		this.proximityPending = false;
		this.wasProximityCovered = false;
		if ((!this.proximityListenerRegistered) && (!this.paused)) {
			sensorManager.registerListener(proximityListener, proximitySensor,
					SensorManager.SENSOR_DELAY_NORMAL);
			this.proximityListenerRegistered = true;
			Log.d("GravityService", "registeredProximitySensorEventListener");
			// The proximity screen-off lock is added only on a fresh registration and never in
			// headset mode.
			if ((proximityAlternativeEnabled) && !headsetMode) {
				acquireProximityWakeLock();
			}
		}

	}

	public void acquireProximityWakeLock() {
		if (proximityWakeLock == null) {
			PowerManager pm = (PowerManager) getApplicationContext()
					.getSystemService(POWER_SERVICE);
			// While this lock is held, the system blanks the screen whenever the proximity sensor
			// is covered. Because it is not reference-counted, one release undoes any number of
			// acquires.
			proximityWakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
					"registerProximitySensorAlternativeWay");
			proximityWakeLock.setReferenceCounted(false);
		}
		if (!proximityWakeLock.isHeld()) {
			proximityWakeLock.acquire();
		}
		this.proximityActive = true;
	}

	public void unregisterGravityListener() {
		if (this.gravityListenerRegistered) {
			sensorManager.unregisterListener(gravityListener);
			this.gravityListenerRegistered = false;
			Log.d("GravityService", "unregisteredGravitySensorEventListener");
		}
	}

	public void unregisterProximityListener() {
		if (proximityListenerRegistered) {
			sensorManager.unregisterListener(proximityListener);
			proximityListenerRegistered = false;
			Log.d("GravityService", "unregisteredProximitySensorEventListener");
		}
		// State is reset and the wake lock released even if no listener was registered, so every
		// call is a full proximity shutdown.
		proximityActive = false;
		proximityPending = false;
		wasProximityCovered = false;
		releaseProximityWakeLock();
	}

	public void releaseProximityWakeLock() {
		if (proximityWakeLock != null) {
			if (proximityWakeLock.isHeld()) {
				proximityWakeLock.release();
			}
		}
	}

	/**
	 * Builds the running notification, whose tap broadcasts the pause action. It becomes the
	 * foreground notification only when notificationEnabled is set; otherwise the foreground state
	 * is left as it was.
	 */
	public void showRunningNotification() {
		Notification.Builder builder = new Notification.Builder(this);
		builder.setSmallIcon(R.drawable.icon_notification_running)
				.setContentTitle(getString(R.string.app_name))
				.setPriority(Notification.PRIORITY_DEFAULT)
				.setContentText(getString(R.string.notification_running_clickable))
				.setTicker(getString(R.string.notification_running_start))
				.setOngoing(true);
		builder.setContentIntent(
				PendingIntent.getBroadcast(
						this,
						0,
						new Intent(
								"com.eldeto.gravityscreenoffpro.NOTIFICATION_EVENT_SERVICE_PAUSE"),
						0));
		if (this.lowPriorityNotification)
			builder.setPriority(Notification.PRIORITY_MIN);
		Notification notification = builder.build();
		notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
		if (this.notificationEnabled) {
			// Stopping and then starting the foreground with the same id 1 swaps the ongoing
			// notification in place, and showPausedNotification uses the same id.
			stopForeground(true);
			startForeground(1, notification);
		}
	}

	/**
	 * Unlike the running notification, this one always goes to the foreground at maximum priority,
	 * ignoring notificationEnabled. Its tap broadcasts the start action.
	 */
	public void showPausedNotification() {
		Notification.Builder builder = new Notification.Builder(this);
		builder.setSmallIcon(R.drawable.icon_notification_paused)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.notification_paused_clickable))
				.setTicker(getString(R.string.notification_paused_stopped))
				.setOngoing(true);
		builder.setPriority(Notification.PRIORITY_MAX);
		// Request code 0 is shared with the running notification, but the two actions differ, so
		// the two PendingIntents stay distinct.
		builder.setContentIntent(
				PendingIntent.getBroadcast(
						this,
						0,
						new Intent(
								"com.eldeto.gravityscreenoffpro.NOTIFICATION_EVENT_SERVICE_START"),
						0));
		Notification notification = builder.build();
		notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
		stopForeground(true);
		startForeground(1, notification);
	}

	/**
	 * onCreate calls this after loadSettings, so it overwrites the stored
	 * PROXIMITY_COVERED_DISTANCE: 3 for a listed model, otherwise 0. For example, a model of "
	 * droid razr " becomes "DROID RAZR" and matches.
	 */
	void checkDeviceModel() {
		if (Build.MODEL == null || Build.MODEL.length() == 0)
			proximityCoveredDistance = 0;
		else {
			String model = Build.MODEL.toUpperCase().trim();

			if (Arrays.asList(blacklistedDeviceModels).contains(model)) {
				proximityCoveredDistance = 3;
			} else {
				proximityCoveredDistance = 0;
			}

		}
	}

	/**
	 * Needs partialWakeLock to exist, which turnOffScreen guarantees. It drops every pending
	 * timeoutHandler callback, and writing Settings.System needs permission to change system
	 * settings.
	 */
	void shortenScreenTimeout() {
		partialWakeLock.acquire(1100L);
		timeoutHandler.removeCallbacksAndMessages(null);
		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
				1000);
		// This 1000 is the marker that restoreScreenTimeout and onCreate check for.
		currentScreenTimeout = 1000;
	}

	void restoreScreenTimeout() {
		// Restores only when the alternative mode is on and the 1000 ms marker is current, so any
		// other timeout is left alone.
		if ((turnOffByScreenTimeoutAlternatively) && (currentScreenTimeout == 1000)) {
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
					originalScreenTimeout);
			currentScreenTimeout = originalScreenTimeout;
		}
	}

	/**
	 * Needs audioManager, sensorManager and proximitySensor set beforehand, because it queries the
	 * wired headset and may register the proximity listener.
	 */
	protected void loadSettings() {
		settings = getApplicationContext().getSharedPreferences("settings", MODE_PRIVATE);
		settingsEditor = settings.edit();
		notificationEnabled = settings.getBoolean( // notification at the top
				"NOTIFICATION_CHK_BOX_SET", true);
		lowPriorityNotification = settings.getBoolean(
				"FLAG_NOTIFICATION_LOW_PRIORITY_ENEBLED", true);
		// Both notification flags are read above, before showRunningNotification runs, because
		// that method depends on them.
		paused = settings.getBoolean("IS_PAUSED", false); // is the service
														  // paused?
		showRunningNotification(); // show the notification at the top
		turnOffWhenFaceUp = settings.getBoolean("FLAG_TURN_SCREEN_OFF_IF_LYING_ON_TABLE_FACE_UP", true); // flag for gravity sensor
		turnOnByProximityEnabled = settings.getBoolean( // flag for turn-on screen by proximty
				"TURN_SCREEN_ON_BY_PROXIMITY_CHK_BOX_SET", true);
		proximityAlternativeEnabled = settings.getBoolean( // second way to proximty sensor
				"TURN_SCREEN_BY_PROXIMITY_ALTERNATIVELY_CHK_BOX_SET", true);
		turnOffByScreenTimeoutAlternatively = settings.getBoolean( // if flag is true, then it sets the screen timeout to 1 second
				"FLAG_TURN_SCREEN_OFF_BY_SCREEN_TIMEOUT_ALTERNATIVELY", false);
		vibrationEnabled = settings.getBoolean("FLAG_VIBRATION", false);
		anyDirectionEnabled = settings.getBoolean("ANY_DIRECTION_CHK_BOX_SET", true); // get any-direction flag
		turnOffByProximityEnabled = settings.getBoolean("TURN_SCREEN_OFF_BY_PROXIMITY_CHK_BOX_SET", true);
		noLockEnabled = settings.getBoolean("NO_LOCK_CHK_BOX_SET", false);// not show lock screen
		gravityXyProgress = settings.getInt("SEEKBAR_GRAVITY_XY_PROGRESS", 70);
		gravityXzProgress = settings.getInt("SEEKBAR_GRAVITY_XZ_PROGRESS", 45);
		// IS_PAUSED is committed as false here, so the later re-read returns false and the service
		// leaves this method unpaused.
		settingsEditor.putBoolean("IS_PAUSED", false);
		settingsEditor.commit();
		turnOnByMotion = settings.getBoolean(
				"TURN_SCREEN_ON_BY_MOTION_CHK_BOX_SET", true);
		// The default slider value of 1 maps to 60000 ms through settingToDelayMillis.
		motionTimeoutMs = settingToDelayMillis(settings.getInt(
				"TURN_SCREEN_ON_BY_MOTION_TIMEOUT_SEEKBAR_PROGRESS", 1));
		// The stored int progress is widened to float.
		turnOnSensitivity = settings.getInt(
				"TURN_SCREEN_ON_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", 25);
		keepScreenSensitivity = settings.getInt(
				"KEEP_SCREEN_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", 15);
		keepScreenOnByMotion = settings.getBoolean(
				"KEEP_SCREEN_ON_BY_MOTION_CHK_BOX_SET", false);
		keepScreenOnBoost= settings.getBoolean(
				"KEEP_SECREEN_ON_BY_MOTION_BOOSTER_CHK_BOX_SET", false);
		falseTurnOnProtection = settings.getBoolean(
				"FALSE_TURN_ON_PROTECTION", false);
		falseTurnOnProtectionInHandAndCar = settings
				.getBoolean(
						"FLAG_FALSE_TURN_ON_PROTECTION_IN_HAND_AND_CAR", false);
		paused = settings.getBoolean("IS_PAUSED", false);
		turnOnByProximityInHeadset = settings.getBoolean(
				"FLAG_TURN_SCREEN_ON_BY_PROXIMITY_IN_HEADSET_MODE", true);
		turnOffByProximityInHeadset = settings.getBoolean(
				"FLAG_TURN_SCREEN_OFF_BY_PROXIMITY_IN_HEADSET_MODE", true);
		// Picks the delay: 1500 ms for any-direction or headset mode, otherwise defaultDelayMs,
		// which starts at 0. The headset block below can still override it.
		if (anyDirectionEnabled)
			activeDelayMs = anyDirectionDelayMs;
		else if (headsetMode)
			activeDelayMs = headsetDelayMs;
		else
			activeDelayMs = defaultDelayMs;
		wiredHeadsetOn = audioManager.isWiredHeadsetOn();
		// Headset mode needs a wired headset, the headset option and the
		// turn-off-by-proximity-in-headset option, and it swaps the gravity listener for the
		// proximity listener. During onCreate the gravity listener is not yet registered, so that
		// unregister does nothing.
		if ((wiredHeadsetOn)
				&& (settings.getBoolean("HEADSET_CHK_BOX_SET", false))
				&& (turnOffByProximityInHeadset)) {
			headsetMode = true;
			unregisterGravityListener();
			registerProximityListener();
			activeDelayMs = headsetDelayMs;
		}
		proximityDialogShown = settings.getBoolean(
				"FLAG_NO_PROXIMITY_SENSOR_FOUND_DIALOG_SHOWED", false);
		// When called from onCreate, checkDeviceModel replaces this value right afterwards.
		proximityCoveredDistance = settings.getInt(
				"PROXIMITY_COVERED_DISTANCE", 0);
		proximityMinDistance = settings.getInt("PROXIMITY_MINIMUM_DISTANCE",
				1000);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public void onCreate() {
		// Order matters here: settings, system services, sensors and audioManager must exist
		// before loadSettings runs.
		timeoutHandler = new Handler();
		auxHandler = new Handler();
		workHandler = new Handler();
		Log.d("GravityService", "onCreate");
		devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
		adminComponent = new ComponentName(this, DeviceManagerReceiver.class);
		sdkVersion = android.os.Build.VERSION.SDK_INT;
		settings = getApplicationContext().getSharedPreferences("settings", MODE_PRIVATE);
		settingsEditor = settings.edit();
		notificationEventReceiver = new NotificationReceiver(this);
		notificationBuilder = new Notification.Builder(this);
		// Register Receiver
		IntentFilter notificationReceiverIntentFilter = new IntentFilter(
				"com.eldeto.gravityscreenoffpro.NOTIFICATION_EVENT_SERVICE_PAUSE");
		notificationReceiverIntentFilter
				.addAction("com.eldeto.gravityscreenoffpro.NOTIFICATION_EVENT_SERVICE_START");
		notificationReceiverIntentFilter
				.addAction("com.eldeto.gravityscreenoffpro.NOTIFICATION_CANCEL");
		registerReceiver(notificationEventReceiver,
				notificationReceiverIntentFilter);
		// Register phone listener
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		alarmIntentFilter = new IntentFilter();
		// alarmIntentFilter collects every alarm action but is not registered in this method.
		for (String actionName : alarmActionNames) {
			alarmIntentFilter.addAction(actionName);
		}
		IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetReceiver, filter);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		Log.d("am.isWiredHeadsetOn()",
				String.valueOf(audioManager.isWiredHeadsetOn()));
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		packageManager = getPackageManager();
		initGravitySensor();
		proximityDialogShown = settings.getBoolean(
				"FLAG_NO_PROXIMITY_SENSOR_FOUND_DIALOG_SHOWED", false);
		initProximitySensor();
		loadSettings(); // load options
		checkDeviceModel();
		// The gravity listener is created only after loadSettings. registerGravityListener then
		// skips registering it if paused.
		gravityListener = new MotionSensorListener(this);
		registerGravityListener();
		// Re-read with a default of false, which overrides loadSettings' default of true when the
		// key is absent. When set, the proximity listener is registered alongside the gravity
		// listener.
		anyDirectionEnabled = settings.getBoolean(
				"ANY_DIRECTION_CHK_BOX_SET", false);
		if (anyDirectionEnabled) {
			activeDelayMs = anyDirectionDelayMs;
			registerProximityListener();
		}

		keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock("keyguard");
		powerManager = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
		IntentFilter noLockIntentFilter = new IntentFilter(
				"com.eldeto.gravityscreenoffpro.NO_LOCK_ON");
		noLockIntentFilter.addAction("com.eldeto.gravityscreenoffpro.NO_LOCK_OFF");
		noLockReceiver = new KeyguardReceiver(this);
		registerReceiver(noLockReceiver, noLockIntentFilter);
		IntentFilter screenStateIntentFilter = new IntentFilter(
				Intent.ACTION_SCREEN_ON);
		screenStateIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenStateReceiver = new ScreenStateReceiver(this);
		registerReceiver(screenStateReceiver, screenStateIntentFilter);
		// Captures the user's system timeout. Because 1000 is the value shortenScreenTimeout
		// writes, finding it at startup is treated as a leftover and replaced with 30000 ms.
		originalScreenTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
	    currentScreenTimeout = originalScreenTimeout;

	    if (originalScreenTimeout == 1000)
	    {
	      originalScreenTimeout = 30000;
	      Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, originalScreenTimeout);
	      currentScreenTimeout = originalScreenTimeout;
	    }
	}

	@Override
	public void onDestroy() {
		Log.d("GravityService", "Gravity service onDestroy");
		// Sensor listeners and the proximity wake lock are released first, then the phone listener
		// is detached.
		unregisterGravityListener();
		unregisterProximityListener();
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

		// One try covers all five unregisters, so an IllegalArgumentException from any receiver
		// skips the ones after it.
		try {
			unregisterReceiver(screenStateReceiver);
			unregisterReceiver(notificationEventReceiver);
			unregisterReceiver(noLockReceiver);
			unregisterReceiver(alarmClockReceiver);
			unregisterReceiver(headsetReceiver);
		} catch (IllegalArgumentException e) {
			System.out.println("Just caught an IllegalArgumentException..."
					+ e.getMessage());
		}

		stopForeground(true);
		// Puts the system timeout back only if this service shortened it to 1000 ms.
		restoreScreenTimeout();
	}

	@Override
	public int onStartCommand(Intent intent, int flag, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, possibly with a
		// null intent; this method never reads the intent.
		Log.d("GravityService", "onStart");
		// service is "sticky". It will be explicitly started and stopped.
		return START_STICKY;
	}

	@Override
	public boolean stopService(Intent name) {
		Log.d("GravityService", "Gravity service stopService");
		return super.stopService(name);
	}
}
