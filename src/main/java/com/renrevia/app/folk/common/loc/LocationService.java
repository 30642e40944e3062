/*
 * Answers requestLocation with Android's LocationManager: first the last known fix of any enabled
 * provider, otherwise a one-shot update request on every enabled provider that is removed at the
 * first fix. Each position is turned into a BDLocation and posted to the main thread for every
 * registered listener, but only if the started flag is true at delivery time. start and stop only
 * flip that flag, and stop also cancels pending update requests.
 */
package com.renrevia.app.folk.common.loc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one position finder (BesafeApplication.locationService): while started, a
 * requestLocation hands its listeners the device's newest known position, or the next one the
 * device reports. Without the location permission nothing is handed on.
 */
public class LocationService {

    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * registerListener skips duplicates, so each listener is called at most once per delivery.
     */
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    /**
     * One listener object serves every provider, so removeUpdates(this) on the first fix cancels
     * the requests on all of them.
     */
    private final LocationListener update = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Removing the updates at the first fix makes each request a one-shot.
            manager.removeUpdates(this);
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationService(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only sets the flag; nothing is asked for until requestLocation is called.
     */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
        manager.removeUpdates(update);
    }

    public boolean isStarted() {
        return started;
    }

    @SuppressLint("MissingPermission")
    public void requestLocation() {
        try {
            // Providers are tried in the order returned, and the first non-null last fix wins,
            // however old it is.
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    deliver(last);
                    return;
                }
            }
            // Reached only when no enabled provider has a last fix; a 0 ms interval and 0 m
            // distance ask for the next fix as soon as there is one.
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, 0, 0, update, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // no location permission yet
        }
    }

    private void deliver(final Location location) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Only latitude and longitude are carried over into the BDLocation.
                BDLocation found = new BDLocation(location.getLatitude(), location.getLongitude());
                // Iterates over a copy so a listener can unregister inside its callback without
                // breaking the loop.
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    // Checked when the post runs, so a stop between the request and the delivery
                    // drops the fix.
                    if (started) {
                        listener.onReceiveLocation(found);
                    }
                }
            }
        });
    }
}
