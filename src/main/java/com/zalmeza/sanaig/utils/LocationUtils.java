/*
 * Static, process-wide slots for one location request plus helpers for the device's location
 * switch; nothing is instantiated. The provider's update reaches SingleUpdateListener, which
 * forwards it to whatever callback is stored at that moment.
 */
package com.zalmeza.sanaig.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

import com.blankj.utilcode.util.Utils;

/** State of the single location request in flight, and the device's location switch. */
public final class LocationUtils {
    /**
     * Public static fields shared by every caller; writing one replaces the value for all of them.
     */
    public static LocationManager locationManager;
    public static LocationCallback callback;
    public static LocationListener listener;
    public static LocationListener updateListener;
    public static LocationHelper helper;

    public static boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
        // Either provider being enabled counts as on; a null LocationManager reads as off.
        return manager != null && (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || manager.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    public static void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The intent is started from the application context, which is not an activity, and
        // startActivity from such a context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }

    public interface LocationCallback {
        void onTimeout();

        void onLocationChanged(Location location);
    }

    /** Hands the provider's single update to the current callback. */
    public static final class SingleUpdateListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            // The callback is read at delivery time, not captured at registration. If it is null,
            // the fix is dropped.
            if (callback != null) {
                callback.onLocationChanged(location);
            }
        }
    }
}
