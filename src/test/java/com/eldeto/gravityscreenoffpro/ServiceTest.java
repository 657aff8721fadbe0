/*
 * Drives the running GravityService through simulated accelerometer and proximity readings,
 * broadcasts and notification taps, then checks what it did: locks taken, keyguard state, toasts,
 * wake locks, sensor listeners and system settings. Most tests start through running(), which
 * launches the screen, and through it the service; the others first commit stored() settings or
 * start the service alone. Each reading goes through host.feed, and host.run lets delayed work
 * such as the two-second table lock happen before the assertions. Shared state is the Host
 * instance and the screen field, both fresh for every test method.
 */
package com.eldeto.gravityscreenoffpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

/** The service, fed by the accelerometer and the proximity sensor: jobs 10 to 16. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	/**
	 * Feeding G on a single axis stands for the device lying still with that axis vertical, so z =
	 * -G is face down and z = G is face up.
	 */
	private static final float G = 9.8f;
	private final Host host = new Host();
	/**
	 * Set only by running(); tests that launch through host.launch directly leave it null.
	 */
	private ActivityMain screen;

	/** Opens the screen, which writes its defaults and starts the service, with device admin on. */
	private GravityService running(boolean admin) {
		// Admin is activated before launching so that the service started by the launch already
		// has it.
		if (admin)
			host.activateAdmin();
		screen = host.launch(1500).get();
		screen.welcomeDialog.dismiss();
		return host.service.get();
	}

	/** Settings as the screen stored them on an earlier run, with the service on. */
	private SharedPreferences.Editor stored() {
		// Returns an uncommitted editor: callers add their own keys and must commit before
		// launching, or the screen reads the defaults instead.
		return host.prefs().edit().putBoolean("FIRST_TIME_RUN_SET", false).putBoolean("TOGGLE_BTN_CHK_BOX_SET", true)
				.putBoolean("ANY_DIRECTION_CHK_BOX_SET", false);
	}

	private boolean locked() {
		return ((KeyguardManager) host.app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
	}

	/**
	 * Null-safe because a wake lock field may still be unset when no event has created it yet.
	 */
	private static boolean held(PowerManager.WakeLock lock) {
		return lock != null && lock.isHeld();
	}

	/**
	 * A proximity value of 0 is treated as covered and 5 as uncovered throughout these tests.
	 */
	private void faceDownAndCovered() {
		host.feed(host.accelerometer, 0, 0, -G);
		host.feed(host.proximity, 0);
	}

	@Test
	public void turnedFaceDownAndCoveredLocksThroughTheDeviceAdmin() {
		GravityService service = running(true);

		host.feed(host.accelerometer, 0, 0, -G);
		// The proximity listener is checked after the face-down reading, before the cover reading
		// that completes the lock sequence.
		assertTrue(shadowOf(host.sensorManager).hasListener(service.proximityListener, host.proximity));
		assertFalse(locked());
		host.feed(host.proximity, 0);
		assertTrue(locked());
	}

	@Test
	public void withoutDeviceAdminItShowsItsErrorInstead() {
		running(false);
		faceDownAndCovered();
		assertFalse(locked());
		// Instead of locking, the service reports the missing device admin in a toast.
		assertEquals("Please, restart the app. Error: Device Administrator was not accepted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theScreenTimeoutModeShortensTheTimeoutUntilTheScreenIsBackOn() {
		// A known starting timeout of 30000 ms lets the test check that it comes back after the
		// screen turns on.
		Settings.System.putInt(host.app.getContentResolver(), "screen_off_timeout", 30000);
		stored().putBoolean("TURN_SCREEN_BY_PROXIMITY_ALTERNATIVELY_CHK_BOX_SET", false)
				.putBoolean("FLAG_TURN_SCREEN_OFF_BY_SCREEN_TIMEOUT_ALTERNATIVELY", true).commit();
		host.launch(0);

		faceDownAndCovered();
		assertFalse(locked());
		// In this mode the keyguard stays unlocked; the system timeout drops to 1000 ms instead.
		assertEquals(1000, Settings.System.getInt(host.app.getContentResolver(), "screen_off_timeout", 0));
		host.send(Intent.ACTION_SCREEN_ON);
		assertEquals(30000, Settings.System.getInt(host.app.getContentResolver(), "screen_off_timeout", 0));
	}

	@Test
	public void aCallSuspendsTheProximityActions() {
		running(true);
		shadowOf((TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		faceDownAndCovered();
		assertFalse(locked());

		shadowOf((TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// The uncovered reading comes first so that the following cover is a new transition after
		// the call has ended.
		host.feed(host.proximity, 5);
		faceDownAndCovered();
		assertTrue(locked());
	}

	@Test
	public void anAlarmClockAlertBlocksTurningOff() {
		running(true);
		host.send(Intent.ACTION_SCREEN_OFF);
		host.send("com.android.deskclock.ALARM_ALERT");
		host.send(Intent.ACTION_SCREEN_ON);
		// The alarm broadcast arrives between screen off and screen on; after 100 ms the face-down
		// cover still does not lock.
		host.run(100);

		faceDownAndCovered();
		assertFalse(locked());
	}

	@Test
	public void lyingFaceUpOnATableLocksAfterTwoSeconds() {
		stored().putBoolean("FLAG_TURN_SCREEN_OFF_IF_LYING_ON_TABLE_FACE_UP", true).commit();
		host.activateAdmin();
		host.launch(0);

		host.feed(host.accelerometer, 0, 0, G);
		// The face-up reading alone does not lock at once; only after 2000 ms have run does the
		// keyguard lock.
		assertFalse(locked());
		host.run(2000);
		assertTrue(locked());
	}

	@Test
	public void uncoveringWhileTheScreenIsOffWakesIt() {
		GravityService service = running(true);
		host.send(Intent.ACTION_SCREEN_OFF);

		// Covering while the screen is off acquires nothing; only the uncover that follows takes
		// the screen-on wake lock.
		host.feed(host.proximity, 0);
		assertFalse(held(service.proximityScreenOnWakeLock));
		host.feed(host.proximity, 5);
		assertTrue(held(service.proximityScreenOnWakeLock));
		assertEquals("wakeLockProximityUncovered", shadowOf(service.proximityScreenOnWakeLock).getTag());
	}

	@Test
	public void withPocketProtectionAnUncoverWaitsForMotion() {
		GravityService service = running(true);
		screen.falseTurnOnCheckBox.performClick();
		host.send(Intent.ACTION_SCREEN_OFF);
		// Running past the motion timeout with the screen off removes the gravity listener, so the
		// uncover below has to register it again.
		host.run(host.service.get().motionTimeoutMs);
		assertFalse(shadowOf(host.sensorManager).hasListener(service.gravityListener));

		host.feed(host.proximity, 0);
		host.feed(host.proximity, 5);
		assertFalse(held(service.proximityScreenOnWakeLock));
		// With pocket protection on, an uncover takes a partial wake lock and listens for motion
		// rather than waking the screen.
		assertTrue(held(service.uncoveredPartialWakeLock));
		assertTrue(shadowOf(host.sensorManager).hasListener(service.gravityListener, host.accelerometer));
	}

	@Test
	public void aShakeWhileTheScreenIsOffWakesItWithinTheMotionTimeout() {
		GravityService service = running(true);
		// This first reading, taken while the screen is on, sets the baseline that later readings
		// are compared with.
		host.feed(host.accelerometer, 0, G, 0);
		host.send(Intent.ACTION_SCREEN_OFF);

		host.feed(host.accelerometer, 0, G, 0);
		assertFalse(held(service.turnScreenOnWakeLock));
		// A change of 6 on x and 3 on z from the baseline counts as a shake and wakes the screen,
		// while the unchanged reading above did not.
		host.feed(host.accelerometer, 6, G, 3);
		assertTrue(held(service.turnScreenOnWakeLock));

		service.turnScreenOnWakeLock.release();
		host.run(service.motionTimeoutMs);
		// This reading differs from the last one, yet nothing wakes because the motion timeout has
		// run out.
		host.feed(host.accelerometer, 0, G, 0);
		assertFalse(held(service.turnScreenOnWakeLock));
	}

	@Test
	public void motionKeepsTheScreenOnAndTellsTheScreen() {
		GravityService service = running(true);
		host.feed(host.accelerometer, 0, G, 0);
		// The lock taken by the first reading is released and old broadcasts cleared, so the
		// assertions below see only what the small shake causes.
		service.keepScreenOnWakeLock.release();
		shadowOf(host.app).clearBroadcastIntents();

		// A change of only 1 on x and z is enough to keep the screen on.
		host.feed(host.accelerometer, 1, G, 1);
		assertTrue(held(service.keepScreenOnWakeLock));
		assertEquals("KEEP screen on by motion SHAKE event", shadowOf(service.keepScreenOnWakeLock).getTag());
		boolean told = false;
		for (Intent i : shadowOf(host.app).getBroadcastIntents())
			told |= "com.eldeto.gravityscreenoffpro.SHAKE".equals(i.getAction()) && i.getBooleanExtra("isForKeepScreenOn", false);
		assertTrue(told);

		screen.keepOnBoosterCheckBox.performClick();
		service.keepScreenOnWakeLock.release();
		host.feed(host.accelerometer, 0, G, 0);
		assertFalse(held(service.keepScreenOnWakeLock));
		// With the booster on, even an unchanged reading takes the keep-on lock, but only after
		// 300 ms.
		host.run(300);
		assertTrue(held(service.keepScreenOnWakeLock));
	}

	@Test
	public void theNotificationPausesAndResumesTheService() throws Exception {
		GravityService service = running(true);
		Notification running = shadowOf(service).getLastForegroundNotification();
		assertEquals(R.drawable.icon_notification_running, running.getSmallIcon().getResId());

		// Tapping the running notification pauses the service; run(0) lets the queued work finish
		// before the checks.
		running.contentIntent.send();
		host.run(0);
		assertTrue(service.paused && host.prefs().getBoolean("IS_PAUSED", false));
		assertFalse(shadowOf(host.sensorManager).hasListener(service.gravityListener));
		Notification paused = shadowOf(service).getLastForegroundNotification();
		assertEquals(R.drawable.icon_notification_paused, paused.getSmallIcon().getResId());
		assertEquals(host.app.getString(R.string.notification_paused_clickable), paused.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		paused.contentIntent.send();
		host.run(0);
		assertFalse(service.paused || host.prefs().getBoolean("IS_PAUSED", true));
		assertTrue(shadowOf(host.sensorManager).hasListener(service.gravityListener, host.accelerometer));
		assertEquals(R.drawable.icon_notification_running, shadowOf(service).getLastForegroundNotification().getSmallIcon().getResId());

		// With the notification turned off, the cancel broadcast takes the service out of the
		// foreground.
		service.notificationEnabled = false;
		host.send("com.eldeto.gravityscreenoffpro.NOTIFICATION_CANCEL");
		assertTrue(shadowOf(service).isForegroundStopped());
	}

	@Test
	public void screenOffAndOnRearrangeTheService() {
		GravityService service = running(true);
		screen.vibrationCheckBox.performClick();
		screen.screenLockCheckBox.performClick();
		host.run(0);

		host.send(Intent.ACTION_SCREEN_OFF);
		assertFalse(service.screenOn);
		// Turning the vibration option on makes the screen-off broadcast vibrate for 50 ms.
		assertEquals(50, shadowOf((Vibrator) host.app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertFalse(shadowOf(service.keyguardLock).isEnabled());
		assertTrue(shadowOf(host.sensorManager).hasListener(service.proximityListener, host.proximity));
		// While the screen is off the service holds a CPU wake lock and listens to proximity; both
		// end once the screen is back on and 20 ms have run.
		assertTrue(held(service.keepCpuOnWakeLock));

		host.send(Intent.ACTION_SCREEN_ON);
		host.run(20);
		assertTrue(service.screenOn);
		assertFalse(held(service.keepCpuOnWakeLock));
		assertFalse(shadowOf(host.sensorManager).hasListener(service.proximityListener));
	}

	@Test
	public void coveringWhileOnATableKeepsTheScreenOnLonger() {
		stored().putBoolean("FLAG_TURN_SCREEN_OFF_IF_LYING_ON_TABLE_FACE_UP", true).commit();
		host.launch(0);
		GravityService service = host.service.get();
		// The face-up reading puts the service in its table state before the cover.
		host.feed(host.accelerometer, 0, 0, G);

		host.feed(host.proximity, 0);
		// The first cover on the table keeps the screen on for 1 minute; covering again after an
		// uncover extends this to 5 minutes once extensionDelayMs has run.
		assertEquals("Screen on for 1min", ShadowToast.getTextOfLatestToast());
		assertTrue(held(service.proximityScreenOnWakeLock));
		host.feed(host.proximity, 5);
		host.feed(host.proximity, 0);
		host.run(service.extensionDelayMs);
		assertEquals("Screen on for 5min", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWiredHeadsetWithHeadsetSupportEntersHeadsetMode() {
		host.prefs().edit().putBoolean("HEADSET_CHK_BOX_SET", true).commit();
		// The service is started without the screen, so only the stored headset setting applies.
		GravityService service = host.startService();

		// A state extra of 1 means plugged and 0 unplugged.
		host.app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		host.run(0);
		assertTrue(service.headsetMode && service.wiredHeadsetOn);
		assertFalse(service.turnOnByMotion);
		// In headset mode the service uses headsetDelayMs as its active delay and stops turning on
		// by motion.
		assertEquals(service.headsetDelayMs, service.activeDelayMs);
		assertTrue(shadowOf(host.sensorManager).hasListener(service.proximityListener, host.proximity));
		assertEquals("Headset support is ACTIVATED", ShadowToast.getTextOfLatestToast());

		host.app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		host.run(0);
		assertFalse(service.headsetMode);
		assertTrue(service.turnOnByMotion);
	}

	@Test
	public void startedWithAWiredHeadsetInItRunsInHeadsetMode() {
		host.prefs().edit().putBoolean("HEADSET_CHK_BOX_SET", true).commit();
		((AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
		GravityService service = host.startService();

		assertTrue(service.headsetMode);
		assertEquals(service.headsetDelayMs, service.activeDelayMs);
		assertTrue(shadowOf(host.sensorManager).hasListener(service.proximityListener, host.proximity));
	}

	@Test
	public void theLivePreviewDrawsTheAnglesOfTheLatestReading() {
		running(true);
		View preview = screen.findViewById(R.id.phoneXYgravityView);

		// Lying on its side (x = G) gives angles of at least 89 degrees, and the first arc sweeps
		// exactly rotationAngle.
		host.feed(host.accelerometer, G, 0, 0);
		ShadowLegacyCanvas sideways = draw(preview);
		assertEquals(GravityService.rotationAngle, sideways.getDrawnArc(0).sweepAngle, 0f);
		assertTrue(GravityService.rotationAngle >= 89 && GravityService.angleXZ >= 89);
		assertEquals(6, sideways.getLinePaintHistoryCount());
		assertEquals(44f, sideways.getDrawnLine(3).stopY - sideways.getDrawnLine(3).startY, 1f);

		// Upside down (y = -G) sets angleYZ to 90 and gives a -180 degree arc and a 45 px line.
		host.feed(host.accelerometer, 0, -G, 0);
		ShadowLegacyCanvas upsideDown = draw(preview);
		assertEquals(-180f, upsideDown.getDrawnArc(0).sweepAngle, 0f);
		assertEquals(90, GravityService.angleYZ);
		assertEquals(45f, upsideDown.getDrawnLine(3).stopY - upsideDown.getDrawnLine(3).startY, 0f);

		host.feed(host.accelerometer, 0, 0, G);
		// Lying flat face up, only 3 lines are drawn.
		assertEquals(3, draw(preview).getLinePaintHistoryCount());
	}

	private static ShadowLegacyCanvas draw(View view) {
		// The view must already have a nonzero size, since Bitmap.createBitmap rejects a width or
		// height of 0.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		// The shadow records each arc and line drawn, which the assertions then read back.
		return Shadow.extract(canvas);
	}
}
