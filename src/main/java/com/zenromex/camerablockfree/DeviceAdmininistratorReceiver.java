/*
 * Device-admin receiver that adds nothing to DeviceAdminReceiver's default behavior.
 */
package com.zenromex.camerablockfree;

import android.app.admin.DeviceAdminReceiver;

public class DeviceAdmininistratorReceiver extends DeviceAdminReceiver {
}
