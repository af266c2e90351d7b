/*
 * Checks at runtime whether the app holds every Bluetooth permission in its list.
 */
package com.zenlavio.tekila.data.printing

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat

object BluetoothPermissionsHelper {
    val permissions = arrayOf(
        Manifest.permission.BLUETOOTH,
        Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.BLUETOOTH_ADMIN,
        Manifest.permission.BLUETOOTH_SCAN
    )

    /**
     * The check only runs on Android S and later, where all four permissions must be granted.
     * Older versions always get true without any check.
     */
    fun hasBluetoothPermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions.forEach {
                // A single permission that is not granted is enough to return false.
                if (ActivityCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }
}
