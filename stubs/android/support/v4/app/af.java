package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Stand-in for the support library's notification builder, which the code calls under this
 * shortened name and no registry serves as such. It keeps only the members that the code calls
 * and hands each to android.app.Notification.Builder.
 */
public class af {
	private final Notification.Builder builder;

	public af(Context context) {
		builder = new Notification.Builder(context);
	}

	/** The small icon, a drawable resource id. */
	public af a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	/** The title. */
	public af a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	/** The priority, from Notification.PRIORITY_MIN (-2) to PRIORITY_MAX (2). */
	public af b(int priority) {
		builder.setPriority(priority);
		return this;
	}

	/** The text. */
	public af b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	/** The ticker, shown as the notification arrives. */
	public af c(CharSequence ticker) {
		builder.setTicker(ticker);
		return this;
	}

	/** Whether the notification is ongoing, so the user cannot swipe it away. */
	public af a(boolean ongoing) {
		builder.setOngoing(ongoing);
		return this;
	}

	/** What a tap on the notification sends. */
	public af a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	/** Builds the notification. */
	public Notification a() {
		return builder.build();
	}
}
