/*
 * Robolectric tests of ActivityMain as a user sees it. Each test opens the screen on a Host, taps
 * or sets controls, then checks three places: the widgets, the stored preferences and the fields
 * of the GravityService that the screen bound to. The Host is created lazily, so a test can
 * install one without a sensor before open. stored() marks the first run done, so seeded
 * preferences are treated as a later open rather than a first run.
 */
package com.eldeto.gravityscreenoffpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.View;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen: jobs 1 to 9. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
	/**
	 * Null until host() creates it or a test assigns a Host built without a sensor.
	 */
	private Host host;

	/**
	 * Every call launches a new activity on the same Host and waits 1.5 s for delayed startup
	 * work.
	 */
	private ActivityMain open() {
		return host().launch(1500).get();
	}

	private Host host() {
		return host == null ? host = new Host() : host;
	}

	/**
	 * Actions of every broadcast the app sent since the Host started or since the last
	 * clearBroadcastIntents.
	 */
	private List<String> broadcasts() {
		List<String> actions = new ArrayList<>();
		for (Intent i : shadowOf(host.app).getBroadcastIntents())
			actions.add(i.getAction());
		return actions;
	}

	/**
	 * Starts an edit that already marks the first run done; callers add their values and commit.
	 */
	private SharedPreferences.Editor stored() {
		return host().prefs().edit().putBoolean("FIRST_TIME_RUN_SET", false);
	}

	@Test
	public void firstOpenWritesDefaultsAsksForAdminWelcomesAndStartsTheService() {
		ActivityMain screen = open();

		// The getter defaults are the opposite of the expected values, so the asserts fail if the
		// first open never wrote the keys.
		assertFalse(host.prefs().getBoolean("FIRST_TIME_RUN_SET", true));
		assertEquals(1, host.prefs().getInt("VERSION_CODE", 0));
		// The admin request names this app's receiver as the component to activate.
		Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, asked.getAction());
		assertEquals(new ComponentName(screen, DeviceManagerReceiver.class),
				asked.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		assertTrue(broadcasts().contains("com.eldeto.gravityscreenoffpro.PRO_VERSION_STARTED"));

		// After the 1.5 s idle the welcome dialog is showing, and its OK button dismisses it.
		assertTrue(screen.welcomeDialog.isShowing());
		screen.welcomeDialog.findViewById(R.id.ButtonOK).performClick();
		assertFalse(screen.welcomeDialog.isShowing());

		// On a first run the toggle defaults to on, so the screen starts and binds the service,
		// and the service posts a foreground notification.
		assertTrue(screen.sensorToggleButton.isChecked());
		assertNotNull(screen.gravityService);
		assertNotNull(shadowOf(host.service.get()).getLastForegroundNotification());
	}

	@Test
	public void laterOpenShowsTheStoredSettingsOnly() {
		// The admin is already active, so the screen makes no second admin request.
		host().activateAdmin();
		// The toggle is stored off, and the tilt bar, the motion timeout and keep-on sensitivity
		// are given non-default states to read back.
		stored().putBoolean("TOGGLE_BTN_CHK_BOX_SET", false).putInt("SEEKBAR_GRAVITY_XY_PROGRESS", 40)
				.putInt("TURN_SCREEN_ON_BY_MOTION_TIMEOUT_SEEKBAR_PROGRESS", 23)
				.putBoolean("ANY_DIRECTION_CHK_BOX_SET", true).putBoolean("TURN_SCREEN_ON_BY_MOTION_CHK_BOX_SET", false)
				.putBoolean("KEEP_SCREEN_ON_BY_MOTION_CHK_BOX_SET", false).commit();

		ActivityMain screen = open();

		// Only a first run builds the welcome dialog.
		assertNull(screen.welcomeDialog);
		assertNull(shadowOf(screen).getNextStartedActivityForResult());
		// With the toggle stored off, opening the screen requests no service start.
		assertNull(shadowOf(host.app).getNextStartedService());
		assertFalse(screen.sensorToggleButton.isChecked());
		assertEquals(40, screen.seekBarGravityXY.getProgress());
		assertEquals("40°", screen.seekBarXYValue.getText().toString());
		assertEquals("2 h 15 m", screen.timeoutValueText.getText().toString());
		// Enabled states follow the stored flags: any-direction disables the tilt bar,
		// turn-on-by-motion off disables its timeout bar and hand-and-car box, and keep-on off
		// disables its sensitivity bar.
		assertFalse(screen.seekBarGravityXY.isEnabled());
		assertFalse(screen.timeoutSeekBar.isEnabled() || screen.handAndCarCheckBox.isEnabled());
		assertFalse(screen.keepSensitivitySeekBar.isEnabled());
	}

	@Test
	public void theFirstRunShowsWhatLaterOpensLoad() {
		// Opens twice on one Host: the first run writes defaults and the second reads them back.
		// Equal view trees show no default is applied to a widget without also being stored.
		String first = Host.shown(open().getWindow().getDecorView());
		assertEquals(first, Host.shown(open().getWindow().getDecorView()));
	}

	@Test
	public void aStoredLanguageIsAppliedWithoutStartingAnotherScreen() {
		// A stored language code with the first run already done.
		stored().putString("LANGUAGE_SELECTED", "de").commit();

		ActivityMain screen = open();

		assertEquals("de", screen.getResources().getConfiguration().locale.getLanguage());
		// Drains every started activity and checks that none is ActivityMain itself. Implicit
		// intents have no component, hence the null guard.
		for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null;)
			assertFalse(ActivityMain.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()));
	}

	@Test
	public void theToggleStopsAndStartsTheService() {
		ActivityMain screen = open();
		// Clears the start made while opening, so the later getNextStartedService sees only the
		// toggle's own start.
		shadowOf(host.app).clearStartedServices();

		// Turning the toggle off broadcasts the notification cancel, stops and unbinds the
		// service, and stores the toggle.
		screen.sensorToggleButton.performClick();
		assertTrue(broadcasts().contains("com.eldeto.gravityscreenoffpro.NOTIFICATION_CANCEL"));
		assertEquals(GravityService.class.getName(), shadowOf(host.app).getNextStoppedService().getComponent().getClassName());
		assertFalse(screen.serviceBound);
		assertFalse(host.prefs().getBoolean("TOGGLE_BTN_CHK_BOX_SET", true));

		// Turning it back on starts and rebinds the service and stores the toggle again.
		screen.sensorToggleButton.performClick();
		assertEquals(GravityService.class.getName(), shadowOf(host.app).getNextStartedService().getComponent().getClassName());
		assertTrue(screen.serviceBound);
		assertTrue(host.prefs().getBoolean("TOGGLE_BTN_CHK_BOX_SET", false));
	}

	@Test
	public void tiltAnglesAndAnyDirection() {
		ActivityMain screen = open();
		GravityService service = screen.gravityService;

		// setProgress fires the change listener, which updates the label, the preferences, the
		// service's static progress fields and the preview views' static arc sweeps.
		screen.seekBarGravityXY.setProgress(45);
		screen.seekBarGravityXZ.setProgress(20);
		assertEquals("45°", screen.seekBarXYValue.getText().toString());
		assertEquals("20°", screen.seekBarGravityXZValue.getText().toString());
		assertEquals(45, host.prefs().getInt("SEEKBAR_GRAVITY_XY_PROGRESS", 0));
		assertEquals(20, host.prefs().getInt("SEEKBAR_GRAVITY_XZ_PROGRESS", 0));
		assertEquals(45, GravityService.gravityXyProgress);
		assertEquals(20, GravityService.gravityXzProgress);
		assertEquals(45f, PhoneXYsettingView.arcSweep, 0f);
		assertEquals(20f, PhoneXZsettingView.arcSweep, 0f);
		// Draws each preview onto a 120 by 120 bitmap, only to show that drawing at these angles
		// does not throw; no pixels are checked.
		for (View preview : new View[] { new PhoneXYsettingView(screen), new PhoneXZsettingView(screen), new PhoneXYgravityView(screen) })
			preview.draw(new Canvas(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)));

		// Any direction disables both tilt bars, switches the service's active delay to the
		// any-direction value and registers the proximity listener on the proximity sensor.
		screen.anyDirectionCheckBox.performClick();
		assertFalse(screen.seekBarGravityXY.isEnabled());
		assertFalse(screen.seekBarGravityXZ.isEnabled());
		assertEquals(service.anyDirectionDelayMs, service.activeDelayMs);
		assertTrue(shadowOf(host.sensorManager).hasListener(service.proximityListener, host.proximity));

		// Unchecking restores the default delay, removes the proximity listener from every sensor
		// and stores the box off.
		screen.anyDirectionCheckBox.performClick();
		assertTrue(screen.seekBarGravityXY.isEnabled());
		assertEquals(service.defaultDelayMs, service.activeDelayMs);
		assertFalse(shadowOf(host.sensorManager).hasListener(service.proximityListener));
		assertFalse(host.prefs().getBoolean("ANY_DIRECTION_CHK_BOX_SET", true));
	}

	@Test
	public void turnOnByMotionControls() {
		ActivityMain screen = open();
		GravityService service = screen.gravityService;

		// Compares with GravityService.settingToDelayMillis rather than a fixed number, so the
		// screen and the service must agree on the conversion.
		screen.timeoutSeekBar.setProgress(23);
		assertEquals("2 h 15 m", screen.timeoutValueText.getText().toString());
		assertEquals(GravityService.settingToDelayMillis(23), service.motionTimeoutMs);

		// Setting turn-on sensitivity to 30 leaves keep-on sensitivity at its stored default of
		// 50, with the label text it had on open.
		screen.turnOnSensitivitySeekBar.setProgress(30);
		assertEquals("30", screen.turnOnSensitivityValueText.getText().toString());
		assertEquals(30, host.prefs().getInt("TURN_SCREEN_ON_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", 0));
		assertEquals(30f, service.turnOnSensitivity, 0f);
		assertEquals(50, host.prefs().getInt("KEEP_SCREEN_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", 0));
		assertEquals("50 ", screen.keepSensitivityValueText.getText().toString());

		// Both false-turn-on boxes start unchecked, so one click each turns them on in the service
		// and in the preferences.
		screen.falseTurnOnCheckBox.performClick();
		screen.handAndCarCheckBox.performClick();
		assertTrue(service.falseTurnOnProtection && service.falseTurnOnProtectionInHandAndCar);
		assertTrue(host.prefs().getBoolean("FALSE_TURN_ON_PROTECTION", false));
		assertTrue(host.prefs().getBoolean("FLAG_FALSE_TURN_ON_PROTECTION_IN_HAND_AND_CAR", false));

		// Unchecking turn-on-by-motion disables its four dependent controls; checking it again
		// enables all four.
		screen.turnOnByMotionCheckBox.performClick();
		assertFalse(service.turnOnByMotion);
		assertFalse(screen.timeoutSeekBar.isEnabled() || screen.turnOnSensitivitySeekBar.isEnabled()
				|| screen.falseTurnOnCheckBox.isEnabled() || screen.handAndCarCheckBox.isEnabled());
		screen.turnOnByMotionCheckBox.performClick();
		assertTrue(screen.timeoutSeekBar.isEnabled() && screen.turnOnSensitivitySeekBar.isEnabled()
				&& screen.falseTurnOnCheckBox.isEnabled() && screen.handAndCarCheckBox.isEnabled());
	}

	@Test
	public void keepScreenOnControls() {
		ActivityMain screen = open();
		GravityService service = screen.gravityService;

		// Mirrors the turn-on test: changing keep-on sensitivity leaves turn-on sensitivity at its
		// default of 15.
		screen.keepSensitivitySeekBar.setProgress(70);
		assertEquals("70", screen.keepSensitivityValueText.getText().toString());
		assertEquals(70, host.prefs().getInt("KEEP_SCREEN_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", 0));
		assertEquals(70f, service.keepScreenSensitivity, 0f);
		assertEquals(15, host.prefs().getInt("TURN_SCREEN_ON_BY_MOTION_SENSITIVITY_SEEKBAR_PROGRESS", 0));
		assertEquals("15", screen.turnOnSensitivityValueText.getText().toString());

		// The booster starts on, so one click clears it in the service and under its stored key.
		screen.keepOnBoosterCheckBox.performClick();
		assertFalse(service.keepScreenOnBoost);
		assertFalse(host.prefs().getBoolean("KEEP_SECREEN_ON_BY_MOTION_BOOSTER_CHK_BOX_SET", true));

		// Unchecking keep-on-by-motion disables the sensitivity bar and the booster; checking it
		// again enables both.
		screen.keepOnByMotionCheckBox.performClick();
		assertFalse(service.keepScreenOnByMotion);
		assertFalse(screen.keepSensitivitySeekBar.isEnabled() || screen.keepOnBoosterCheckBox.isEnabled());
		screen.keepOnByMotionCheckBox.performClick();
		assertTrue(screen.keepSensitivitySeekBar.isEnabled() && screen.keepOnBoosterCheckBox.isEnabled());
	}

	@Test
	public void theTwoAlternativeModesExcludeEachOther() {
		ActivityMain screen = open();
		GravityService service = screen.gravityService;

		// The two alternative modes exclude each other: checking one unchecks the other in the
		// widget, in the service and in the preferences.
		screen.proximityAlternativelyCheckBox.performClick();
		assertTrue(service.proximityAlternativeEnabled);
		screen.timeoutAlternativelyCheckBox.performClick();
		assertTrue(service.turnOffByScreenTimeoutAlternatively);
		assertFalse(screen.proximityAlternativelyCheckBox.isChecked() || service.proximityAlternativeEnabled);
		assertFalse(host.prefs().getBoolean("TURN_SCREEN_BY_PROXIMITY_ALTERNATIVELY_CHK_BOX_SET", true));

		screen.proximityAlternativelyCheckBox.performClick();
		assertFalse(screen.timeoutAlternativelyCheckBox.isChecked() || service.turnOffByScreenTimeoutAlternatively);
		assertFalse(host.prefs().getBoolean("FLAG_TURN_SCREEN_OFF_BY_SCREEN_TIMEOUT_ALTERNATIVELY", true));

		// A third click unchecks proximity-alternative without checking timeout-alternative again,
		// so both can be off.
		screen.proximityAlternativelyCheckBox.performClick();
		assertFalse(service.proximityAlternativeEnabled || screen.timeoutAlternativelyCheckBox.isChecked());
	}

	@Test
	public void proximityBoxesWithoutAHeadsetWriteTheNormalSettings() {
		ActivityMain screen = open();
		GravityService service = screen.gravityService;

		// Without a wired headset both proximity boxes start checked and write their normal keys.
		// The headset-mode key for turn-off still reads true afterwards, so these clicks did not
		// clear it.
		screen.proximityCheckBox.performClick();
		screen.turnOnByProximityCheckBox.performClick();
		assertFalse(service.turnOffByProximityEnabled || service.turnOnByProximityEnabled);
		assertFalse(host.prefs().getBoolean("TURN_SCREEN_OFF_BY_PROXIMITY_CHK_BOX_SET", true));
		assertFalse(host.prefs().getBoolean("TURN_SCREEN_ON_BY_PROXIMITY_CHK_BOX_SET", true));
		assertTrue(host.prefs().getBoolean("FLAG_TURN_SCREEN_OFF_BY_PROXIMITY_IN_HEADSET_MODE", false));
	}

	@Test
	public void proximityBoxesInHeadsetModeWriteTheirLinkedTwins() {
		// Toggle and headset support are stored on.
		stored().putBoolean("TOGGLE_BTN_CHK_BOX_SET", true).putBoolean("HEADSET_CHK_BOX_SET", true).commit();
		ActivityMain screen = open();
		GravityService service = screen.gravityService;
		// Makes the service see a wired headset, so the proximity boxes address their headset-mode
		// keys.
		service.wiredHeadsetOn = true;
		// Both boxes start checked, so the next clicks uncheck and then check them again.
		screen.proximityCheckBox.setChecked(true);
		screen.turnOnByProximityCheckBox.setChecked(true);

		// In headset mode the two boxes are linked: unchecking one clears both headset flags and
		// headset mode itself, and the normal turn-off key is not written.
		screen.proximityCheckBox.performClick();
		assertFalse(service.turnOffByProximityInHeadset || service.turnOnByProximityInHeadset || service.headsetMode);
		assertFalse(screen.turnOnByProximityCheckBox.isChecked());
		assertFalse(host.prefs().getBoolean("FLAG_TURN_SCREEN_ON_BY_PROXIMITY_IN_HEADSET_MODE", true));
		assertFalse(host.prefs().contains("TURN_SCREEN_OFF_BY_PROXIMITY_CHK_BOX_SET"));

		// Checking turn-on checks turn-off too and restores headset mode, which registers the
		// proximity listener again.
		screen.turnOnByProximityCheckBox.performClick();
		assertTrue(service.turnOnByProximityInHeadset && service.turnOffByProximityInHeadset && service.headsetMode);
		assertTrue(screen.proximityCheckBox.isChecked());
		assertTrue(host.prefs().getBoolean("FLAG_TURN_SCREEN_OFF_BY_PROXIMITY_IN_HEADSET_MODE", false));
		assertTrue(shadowOf(host.sensorManager).hasListener(service.proximityListener));
	}

	@Test
	public void otherOptions() {
		ActivityMain screen = open();
		GravityService service = screen.gravityService;

		// Face-up and vibration start off and boot starts on, so one click flips each.
		screen.lyingFaceUpCheckBox.performClick();
		screen.vibrationCheckBox.performClick();
		screen.bootCheckBox.performClick();
		assertTrue(service.turnOffWhenFaceUp && service.vibrationEnabled);
		assertFalse(service.onBootEnabled);
		assertTrue(host.prefs().getBoolean("FLAG_VIBRATION", false));
		assertFalse(host.prefs().getBoolean("ON_BOOT_CHK_BOX_SET", true));

		// The lock box acts through the service's keyguard lock; host.run idles the looper so work
		// queued by the click finishes before the lock's state is read.
		screen.screenLockCheckBox.performClick();
		host.run(0);
		assertTrue(service.noLockEnabled);
		assertFalse(shadowOf(service.keyguardLock).isEnabled());
		screen.screenLockCheckBox.performClick();
		host.run(0);
		assertFalse(service.noLockEnabled);
		assertTrue(shadowOf(service.keyguardLock).isEnabled());

		// Unchecking notifications takes the service out of the foreground; checking them again
		// brings it back.
		screen.notificationCheckBox.performClick();
		host.run(0);
		assertFalse(host.prefs().getBoolean("NOTIFICATION_CHK_BOX_SET", true));
		assertTrue(shadowOf(service).isForegroundStopped());
		screen.notificationCheckBox.performClick();
		host.run(0);
		assertTrue(service.notificationEnabled);
		assertFalse(shadowOf(service).isForegroundStopped());
	}

	@Test
	public void notificationBoxOnlyCancelsWhileTheToggleIsOff() {
		ActivityMain screen = open();
		// setChecked turns the toggle off without a click, and the broadcast log is cleared, so
		// only broadcasts from the notification box remain.
		screen.sensorToggleButton.setChecked(false);
		shadowOf(host.app).clearBroadcastIntents();

		// With the toggle off, a click on the box sends the notification-cancel broadcast, and the
		// stored flag reads true afterwards.
		screen.notificationCheckBox.performClick();
		assertTrue(broadcasts().contains("com.eldeto.gravityscreenoffpro.NOTIFICATION_CANCEL"));
		assertTrue(host.prefs().getBoolean("NOTIFICATION_CHK_BOX_SET", false));
	}

	@Test
	public void headsetSupportAppliesAtOnceWithAWiredHeadsetIn() {
		ActivityMain screen = open();
		GravityService service = screen.gravityService;
		// A headset is reported and any-direction is turned on before headset support, so the test
		// can check which delay comes back afterwards.
		service.wiredHeadsetOn = true;
		screen.anyDirectionCheckBox.performClick();

		// Headset support then takes over: the headset delay applies, turn-on-by-motion turns off,
		// and its box and the tilt bar are disabled.
		screen.headsetCheckBox.performClick();
		assertTrue(service.headsetMode);
		assertFalse(service.turnOnByMotion);
		assertEquals(service.headsetDelayMs, service.activeDelayMs);
		assertFalse(screen.turnOnByMotionCheckBox.isEnabled() || screen.seekBarGravityXY.isEnabled());
		assertTrue(host.prefs().getBoolean("HEADSET_CHK_BOX_SET", false));

		// Turning headset support off restores the any-direction delay and the proximity listener,
		// not the default delay, because any-direction is still checked.
		screen.headsetCheckBox.performClick();
		assertFalse(service.headsetMode);
		assertTrue(service.turnOnByMotion && screen.turnOnByMotionCheckBox.isEnabled());
		assertEquals(service.anyDirectionDelayMs, service.activeDelayMs);
		assertTrue(shadowOf(host.sensorManager).hasListener(service.proximityListener, host.proximity));
	}

	@Test
	public void menuDialogsAndLinks() {
		ActivityMain screen = open();
		// The first-run welcome dialog is dismissed so that only the menu's dialogs are in play.
		screen.welcomeDialog.dismiss();

		// clickMenuItem dispatches the item as if chosen, without opening the menu.
		shadowOf(screen).clickMenuItem(R.id.menu_about);
		assertTrue(screen.aboutDialog.isShowing());
		// Read-more starts an activity with the app's store page URI, and OK closes the about
		// dialog.
		screen.aboutDialog.findViewById(R.id.ButtonReadMore).performClick();
		assertEquals("market://details?id=com.eldeto.gravityscreenoffpro", shadowOf(screen).getNextStartedActivity().getDataString());
		screen.aboutDialog.findViewById(R.id.ButtonOK).performClick();
		assertFalse(screen.aboutDialog.isShowing());

		shadowOf(screen).clickMenuItem(R.id.menu_rate);
		assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
		shadowOf(screen).clickMenuItem(R.id.menu_faq);
		assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
		// Feedback goes through a chooser: the mail intent is the chooser's EXTRA_INTENT, typed
		// for email, and its body carries the developer section.
		shadowOf(screen).clickMenuItem(R.id.menu_feedback);
		Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("FOR DEVELOPER"));

		// The close button finishes the activity.
		screen.findViewById(R.id.Close_settings).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aLanguageItemStoresItRestartsTheScreenAndStopsTheService() {
		ActivityMain screen = open();

		// Choosing French stores 'fr', starts ActivityMain again, stops and unbinds the service
		// and finishes this screen, unlike a language already stored at open.
		shadowOf(screen).clickMenuItem(R.id.menu_language_french);

		assertEquals("fr", host.prefs().getString("LANGUAGE_SELECTED", null));
		assertEquals(ActivityMain.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(shadowOf(host.app).getNextStoppedService());
		assertFalse(screen.serviceBound);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void defaultSettingsResetTheScreenAndReloadTheService() {
		ActivityMain screen = open();
		GravityService service = screen.gravityService;
		// Moves several settings away from their defaults, including turning both motion sections
		// off, so the reset has something to undo.
		screen.seekBarGravityXY.setProgress(10);
		screen.vibrationCheckBox.performClick();
		screen.anyDirectionCheckBox.performClick();
		screen.turnOnByMotionCheckBox.performClick();
		screen.keepOnByMotionCheckBox.performClick();

		// The reset restores the widgets, the bound service's fields and the static tilt progress,
		// and enables the dependent controls again.
		shadowOf(screen).clickMenuItem(R.id.menu_default);

		assertEquals(60, screen.seekBarGravityXY.getProgress());
		assertEquals("60°", screen.seekBarXYValue.getText().toString());
		assertFalse(screen.vibrationCheckBox.isChecked());
		assertFalse(service.vibrationEnabled);
		assertEquals(60, GravityService.gravityXyProgress);
		assertFalse(service.anyDirectionEnabled);
		assertEquals(service.defaultDelayMs, service.activeDelayMs);
		assertTrue(screen.turnOnByMotionCheckBox.isChecked() && screen.keepOnByMotionCheckBox.isChecked());
		assertTrue(screen.timeoutSeekBar.isEnabled() && screen.turnOnSensitivitySeekBar.isEnabled()
				&& screen.falseTurnOnCheckBox.isEnabled() && screen.handAndCarCheckBox.isEnabled());
		assertTrue(screen.keepSensitivitySeekBar.isEnabled() && screen.keepOnBoosterCheckBox.isEnabled());
	}

	@Test
	public void defaultSettingsKeepTheHeadsetLayoutWhileTheServiceIsInHeadsetMode() {
		// Headset support stored on and the audio manager reporting a wired headset, so the
		// service enters headset mode when it starts.
		stored().putBoolean("TOGGLE_BTN_CHK_BOX_SET", true).putBoolean("HEADSET_CHK_BOX_SET", true).commit();
		((AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
		ActivityMain screen = open();

		// The reset must not enable motion and tilt controls again while the service is still in
		// headset mode.
		shadowOf(screen).clickMenuItem(R.id.menu_default);
		assertTrue(screen.gravityService.headsetMode);
		assertFalse(screen.turnOnByMotionCheckBox.isEnabled() || screen.seekBarGravityXY.isEnabled()
				|| screen.timeoutSeekBar.isEnabled() || screen.handAndCarCheckBox.isEnabled());
	}

	@Test
	public void uninstallAsksThenRemovesTheAdminAndOpensTheSystemUninstall() {
		ActivityMain screen = open();
		DevicePolicyManager dpm = (DevicePolicyManager) host.app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// Activated after open, as if the user had accepted the admin request.
		host.activateAdmin();

		// The layout button and the menu item both open the confirmation dialog; the negative
		// button only closes it and keeps the admin active.
		screen.findViewById(R.id.button_uninstall).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.run(0);
		assertFalse(dialog.isShowing());
		assertTrue(dpm.isAdminActive(screen.adminComponent));

		shadowOf(screen).clickMenuItem(R.id.menu_uninstall);
		// An active device admin blocks uninstalling, so confirming removes the admin and also
		// starts the delete activity for this package.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.run(0);
		assertFalse(dpm.isAdminActive(screen.adminComponent));
		Intent uninstall = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.eldeto.gravityscreenoffpro", uninstall.getDataString());
	}

	@Test
	public void noGravitySensorOffersToCloseTheApp() {
		// A device without an accelerometer; assigning the field makes open() use it.
		Host phone = host = new Host(false, true);
		ActivityMain screen = open();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Gravity Sensor Found", shadowOf(dialog).getTitle().toString());

		// The negative button just closes the warning and leaves the screen open.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		phone.run(0);
		assertFalse(dialog.isShowing() || screen.isFinishing());

		// The warning can be raised again by broadcast; its positive button then stops the
		// service, stores the toggle off and finishes the screen.
		phone.send("com.eldeto.gravityscreenoffpro.NO_GRAVITY_SENSOR_FOUND");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		phone.run(0);
		assertNotNull(shadowOf(phone.app).getNextStoppedService());
		assertFalse(phone.prefs().getBoolean("TOGGLE_BTN_CHK_BOX_SET", true));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void noProximitySensorTurnsBothProximityOptionsOff() {
		// A device without a proximity sensor.
		Host phone = host = new Host(true, false);
		ActivityMain screen = open();

		assertEquals("No Proximity Sensor Found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Both proximity boxes end unchecked and disabled, the service's proximity flags are
		// cleared, and the missing sensor is remembered in the preferences.
		assertFalse(screen.proximityCheckBox.isChecked() || screen.proximityCheckBox.isEnabled());
		assertFalse(screen.turnOnByProximityCheckBox.isChecked() || screen.turnOnByProximityCheckBox.isEnabled());
		assertFalse(screen.gravityService.turnOffByProximityEnabled || screen.gravityService.turnOnByProximityEnabled);
		assertTrue(phone.prefs().getBoolean("NO_PROXIMITY_SENSOR_FOUND", false));

		// A second service created later must not report the missing sensor again, so exactly one
		// such broadcast is sent in total.
		Robolectric.buildService(GravityService.class).create();
		assertEquals(1, Collections.frequency(broadcasts(), "com.eldeto.gravityscreenoffpro.NO_PROXIMITY_SENSOR_FOUND"));
	}

	@Test
	public void headsetReportsAndShakesChangeTheScreen() {
		stored().putBoolean("TOGGLE_BTN_CHK_BOX_SET", true).putBoolean("HEADSET_CHK_BOX_SET", true).commit();
		ActivityMain screen = open();

		// The screen follows headset reports: connected disables the motion controls and
		// disconnected enables them again.
		host.app.sendBroadcast(new Intent("com.eldeto.gravityscreenoffpro.HEADSET_CONNECTED").putExtra("isConnected", true));
		host.run(0);
		assertFalse(screen.turnOnByMotionCheckBox.isEnabled() || screen.timeoutSeekBar.isEnabled());
		host.app.sendBroadcast(new Intent("com.eldeto.gravityscreenoffpro.HEADSET_CONNECTED").putExtra("isConnected", false));
		host.run(0);
		assertTrue(screen.turnOnByMotionCheckBox.isEnabled() && screen.timeoutSeekBar.isEnabled());

		// A shake meant for keep-on highlights the keep sensitivity value while turn-on stays
		// white; a report with no shake sets it back to white.
		int highlight = screen.getResources().getColor(R.color.hr_line);
		host.app.sendBroadcast(new Intent("com.eldeto.gravityscreenoffpro.SHAKE").putExtra("isShake", true).putExtra("isForKeepScreenOn", true));
		host.run(0);
		assertEquals(highlight, screen.keepSensitivityValueText.getCurrentTextColor());
		assertEquals(Color.WHITE, screen.turnOnSensitivityValueText.getCurrentTextColor());
		host.app.sendBroadcast(new Intent("com.eldeto.gravityscreenoffpro.SHAKE").putExtra("isShake", false));
		host.run(0);
		assertEquals(Color.WHITE, screen.keepSensitivityValueText.getCurrentTextColor());
	}
}
