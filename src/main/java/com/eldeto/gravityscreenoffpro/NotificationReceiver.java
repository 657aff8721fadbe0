/*
 * Reacts to the notification actions of GravityService. Pause unregisters both sensor listeners,
 * saves IS_PAUSED and shows the paused notification. Start re-registers the listeners, saves the
 * flag and shows the running notification. Cancel rebuilds the running notification: it keeps the
 * service in the foreground at minimum priority when notifications are enabled and set to low
 * priority, and otherwise leaves the foreground state.
 */
package com.eldeto.gravityscreenoffpro;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationReceiver extends BroadcastReceiver {
	final GravityService service;
	
	public NotificationReceiver(GravityService service) {
		this.service = service;
		
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.eldeto.gravityscreenoffpro.NOTIFICATION_EVENT_SERVICE_PAUSE")) {
			
			service.unregisterGravityListener();
			service.unregisterProximityListener();
			
			service.paused = true;
			service.settingsEditor.putBoolean("IS_PAUSED", true);
			service.settingsEditor.commit();
			service.showPausedNotification();
			Log.d("GravityService", "Paused");
		}
		
		if (intent.getAction().equals("com.eldeto.gravityscreenoffpro.NOTIFICATION_EVENT_SERVICE_START")) {
			service.paused = false;
			
			service.registerGravityListener();
			// Proximity is needed again only in headset, any-direction or face-up modes.
			if (service.headsetMode || service.anyDirectionEnabled || service.lyingFaceUp) { 
				service.registerProximityListener();
			}
			service.showRunningNotification();
			
			service.settingsEditor.putBoolean("IS_PAUSED", false);
			service.settingsEditor.commit();
			// With notifications off, a cancel broadcast follows; it lands in the cancel branch
			// below, which stops the foreground notification.
			if (!service.notificationEnabled)
				service.sendBroadcast(new Intent("com.eldeto.gravityscreenoffpro.NOTIFICATION_CANCEL"));
		}
		
		if (intent.getAction().equals("com.eldeto.gravityscreenoffpro.NOTIFICATION_CANCEL")) {			
			Notification.Builder builder = new Notification.Builder(service);
			builder.setSmallIcon(R.drawable.icon_notification_running)
					.setContentTitle(service.getString(R.string.app_name))
					.setPriority(Notification.PRIORITY_DEFAULT)
			.setContentText(service.getString(R.string.notification_running_clickable))
			.setTicker(service.getString(R.string.notification_running_start))
			.setOngoing(true);
        		
			Intent pauseIntent = new Intent("com.eldeto.gravityscreenoffpro.NOTIFICATION_EVENT_SERVICE_PAUSE");
					
			
			// Tapping the notification sends the pause broadcast.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(
					service, 0, pauseIntent, 0);
			
			builder.setContentIntent(pendingIntent);

			if (service.notificationEnabled && service.lowPriorityNotification) {
				builder.setPriority(Notification.PRIORITY_MIN);
				Notification notification = builder.build();
				
				notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;

				// Skipped while paused, so the running notification isn't shown then.
				if (!service.paused) {
					service.stopForeground(true);
					service.startForeground(1, notification); 
				}
			} else {
				// stopForeground(true) also removes the notification.
				service.stopForeground(true);
			}
		}
	}
}
