/*
 * Hands the running GravityService to in-process clients that bind to it, so the activity can set
 * its fields directly.
 */
package com.eldeto.gravityscreenoffpro;

import android.os.Binder;

public class ServiceBinder extends Binder {
	final GravityService service;

	public ServiceBinder(GravityService service) {
		this.service = service;
	}

	GravityService getService() {
		return service;
	}
}
