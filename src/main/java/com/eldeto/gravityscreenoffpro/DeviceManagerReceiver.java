package com.eldeto.gravityscreenoffpro;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device administrator that ActivityMain asks the user to activate and through which
 * GravityService locks the screen.
 */
public class DeviceManagerReceiver extends DeviceAdminReceiver {
}
