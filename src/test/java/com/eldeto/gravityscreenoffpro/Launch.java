package com.eldeto.gravityscreenoffpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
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
		print(screen.getWindow().getDecorView(), out);
		Intent asked = shadowOf(screen).peekNextStartedActivityForResult().intent;
		out.append("Asked the system: ").append(asked.getAction()).append('\n');
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("== Dialog: ").append(shadowOf(dialog).getTitle()).append(" ==\n");
			print(dialog.getWindow().getDecorView(), out);
		}
		Notification n = shadowOf(host.service.get()).getLastForegroundNotification();
		if (n != null)
			out.append("== Notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" | ")
					.append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append(" ==\n");
		System.out.print(out);
	}

	private static void print(View view, StringBuilder out) {
		String state = view.isEnabled() ? "" : " (disabled)";
		if (view instanceof CompoundButton)
			out.append(((CompoundButton) view).isChecked() ? "[x] " : "[ ] ").append(((TextView) view).getText()).append(state).append('\n');
		else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append(state).append('\n');
		else if (view instanceof SeekBar)
			out.append("<").append(((SeekBar) view).getProgress()).append(" of ").append(((SeekBar) view).getMax()).append(">").append(state).append('\n');
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), out);
		else if (view.getId() != View.NO_ID && view.getClass().getPackage().getName().startsWith("com.eldeto"))
			out.append("(").append(view.getClass().getSimpleName()).append(")\n");
	}
}
