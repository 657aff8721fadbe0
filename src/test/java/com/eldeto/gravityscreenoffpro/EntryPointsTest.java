/*
 * Robolectric tests that drive the app's broadcast entry points as the system would: the boot
 * broadcast, plug-in fire broadcasts that carry a nested settings bundle, and the manifest lookup
 * of the device admin. Each test gets a fresh Host. Tests that need a running GravityService start
 * it through Host first, so the receiver has a service to pause or resume. Every send is followed
 * by Host.run, so the posted broadcast is delivered before anything is asserted.
 */
package com.eldeto.gravityscreenoffpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DeviceAdminInfo;
import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcel;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The boot receiver, the automation plug-in and the device admin: jobs 17 to 19. */
@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {
	/**
	 * Action and extra names of the plug-in protocol: the fire action, the extra holding the
	 * nested settings bundle, and the key that BundleValidator requires inside that bundle.
	 */
	private static final String FIRE = "com.twofortyfouram.locale.intent.action.FIRE_SETTING";
	private static final String BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
	private static final String MESSAGE = "com.yourcompany.yourapp.extra.STRING_MESSAGE";
	private final Host host = new Host();

	/**
	 * Sends the boot broadcast and reports whether the next recorded service start targets
	 * GravityService. getNextStartedService consumes that entry, so each later call sees only the
	 * start made by its own boot.
	 */
	private boolean bootStartsTheService() {
		host.send(Intent.ACTION_BOOT_COMPLETED);
		Intent started = shadowOf(host.app).getNextStartedService();
		return started != null && started.getComponent().getClassName().equals(GravityService.class.getName());
	}

	@Test
	public void bootStartsTheServiceOnlyWhenBothFlagsAllowIt() {
		// With no preferences stored, the receiver's defaults let the boot start the service. Each
		// later step turns off one of the two flags, showing that either one alone blocks the
		// start.
		assertTrue(bootStartsTheService());
		host.prefs().edit().putBoolean("ON_BOOT_CHK_BOX_SET", false).commit();
		assertFalse(bootStartsTheService());
		host.prefs().edit().putBoolean("ON_BOOT_CHK_BOX_SET", true).putBoolean("TOGGLE_BTN_CHK_BOX_SET", false).commit();
		assertFalse(bootStartsTheService());
	}

	/**
	 * Broadcasts the fire action carrying the given nested bundle, then idles the looper so
	 * FireReceiver runs before the caller asserts.
	 */
	private void fire(Bundle bundle) {
		host.app.sendBroadcast(new Intent(FIRE).putExtra(BUNDLE, bundle));
		host.run(0);
	}

	/**
	 * Stores the message as a String or an int, so tests can hand the validator the wrong type.
	 * Any other value leaves the bundle empty.
	 */
	private static Bundle message(Object value) {
		Bundle bundle = new Bundle();
		if (value instanceof String)
			bundle.putString(MESSAGE, (String) value);
		else if (value instanceof Integer)
			bundle.putInt(MESSAGE, (Integer) value);
		return bundle;
	}

	@Test
	public void thePluginPausesAndResumesTheService() {
		GravityService service = host.startService();

		// 'pause' and 'resume' are the two message values the receiver acts on. The paused flag is
		// read straight off the running service.
		fire(message("pause"));
		assertTrue(service.paused);
		fire(message("resume"));
		assertFalse(service.paused);
	}

	@Test
	public void thePluginIgnoresOtherActionsAndInvalidBundles() {
		GravityService service = host.startService();

		// Five inputs that must all be ignored: another action delivered straight to onReceive, a
		// fire without a bundle, an empty bundle, an int message and an unknown word.
		new FireReceiver().onReceive(host.app, new Intent("other").putExtra(BUNDLE, message("pause")));
		host.app.sendBroadcast(new Intent(FIRE));
		fire(new Bundle());
		fire(message(1));
		fire(message("stop"));
		host.run(0);
		// The service is neither flagged paused nor has it given up its gravity listener.
		assertFalse(service.paused);
		assertTrue(shadowOf(host.sensorManager).hasListener(service.gravityListener));
	}

	/** A value that no receiver can read back, like a class of another app. */
	static final class Unreadable implements Serializable {
		/**
		 * Deserialising this class always fails, so unparcelling it from a received bundle throws.
		 */
		private void readObject(ObjectInputStream in) throws IOException {
			throw new InvalidObjectException("not this app's class");
		}
	}

	@Test
	public void thePluginDropsABundleItCannotRead() {
		GravityService service = host.startService();
		Bundle bundle = message("pause");
		bundle.putSerializable("foreign", new Unreadable());
		// A bundle built in the test still holds live objects. Writing the intent to a Parcel and
		// reading it back makes the receiver see parcelled data, so the foreign value fails only
		// when it is read.
		Parcel parcel = Parcel.obtain();
		new Intent(FIRE).putExtra(BUNDLE, bundle).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent received = Intent.CREATOR.createFromParcel(parcel);

		new FireReceiver().onReceive(host.app, received);
		host.run(0);
		// The scrubbed bundle loses its 'pause' message too, so the service is not paused.
		assertFalse(service.paused);
	}

	@Test
	public void theDeviceAdminTheScreenAsksForCanLockTheScreen() throws Exception {
		// Asks the package manager for this package's receivers of the admin-enabled action, with
		// their metadata; exactly one must answer.
		List<ResolveInfo> admins = host.app.getPackageManager().queryBroadcastReceivers(
				new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setPackage(host.app.getPackageName()),
				PackageManager.GET_META_DATA);
		assertEquals(1, admins.size());
		// DeviceAdminInfo parses that receiver's admin metadata, so the test throws if the
		// metadata cannot be parsed.
		DeviceAdminInfo admin = new DeviceAdminInfo(host.app, admins.get(0));

		assertEquals(new ComponentName(host.app, DeviceManagerReceiver.class), admin.getComponent());
		// The receiver must be guarded by the admin bind permission and must declare the
		// force-lock policy, without which the admin could not lock the screen.
		assertEquals("android.permission.BIND_DEVICE_ADMIN", admins.get(0).activityInfo.permission);
		assertTrue(admin.usesPolicy(DeviceAdminInfo.USES_POLICY_FORCE_LOCK));
	}
}
