/*
 * A manual run without assertions. It launches the screen on a default Host, idles 1.5 s, and
 * prints the title, the view tree through Host.shown, the first activity asked for a result, any
 * dialog still showing and the service's foreground notification.
 */
package com.eldeto.gravityscreenoffpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the launcher does and prints what the screen shows. Run by hand:
 * mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		Host host = new Host();
		ActivityMain screen = host.launch(1500).get();
		StringBuilder out = new StringBuilder("== " + screen.getTitle() + " ==\n");
		out.append(Host.shown(screen.getWindow().getDecorView()));
		// A fresh Host means a first run, where the screen asks the system for device admin; peek
		// leaves that request queued.
		Intent asked = shadowOf(screen).peekNextStartedActivityForResult().intent;
		out.append("Asked the system: ").append(asked.getAction()).append('\n');
		// Only the most recent dialog is printed, and only while it is showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("== Dialog: ").append(shadowOf(dialog).getTitle()).append(" ==\n");
			out.append(Host.shown(dialog.getWindow().getDecorView()));
		}
		// Null when the service never went to the foreground, for example when it was not started.
		Notification n = shadowOf(host.service.get()).getLastForegroundNotification();
		if (n != null)
			out.append("== Notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" | ")
					.append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append(" ==\n");
		System.out.print(out);
	}
}
