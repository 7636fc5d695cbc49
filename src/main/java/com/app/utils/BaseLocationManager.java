/*
 * Gets the device's latitude and longitude once and hands them to a DataCallback. It first uses
 * the fixes that enabled providers already hold, and otherwise asks one provider for a fresh fix.
 * The permission check comes first, so no location call runs without a grant. The callback may run
 * at once on the calling thread or later on the main thread.
 */
package com.app.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.app.controller.DataCallback;

/**
 * Finds where the device is.
 */
public class BaseLocationManager {
    private final Context context;

    public BaseLocationManager(Context context) {
        // Keeping the application context rather than the caller's lets this object outlive a
        // screen without holding that screen.
        this.context = context.getApplicationContext();
    }

    /**
     * Delivers {latitude, longitude}: the newest fix a provider already has, otherwise the next fix
     * of the network or GPS provider. Delivers null without a location permission or when no
     * provider is on.
     */
    @SuppressLint("MissingPermission")
    public void requestLocation(final DataCallback<double[]> callback) {
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            callback.dataCallback(null);
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        // getProviders(true) lists only enabled providers, and the loop keeps the fix with the
        // largest time. For example, a network fix at time 500 beats a GPS fix at time 300.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        if (newest != null) {
            callback.dataCallback(new double[]{newest.getLatitude(), newest.getLongitude()});
            return;
        }
        // Network is chosen before GPS when both are on.
        String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                : manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        if (provider == null) {
            callback.dataCallback(null);
            return;
        }
        // The single update is delivered on the main looper, so the callback then runs on the main
        // thread even when requestLocation was called from another thread.
        manager.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.dataCallback(new double[]{location.getLatitude(), location.getLongitude()});
            }
        }, Looper.getMainLooper());
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
