/*
 * Base for screen tests that need activities started from intents and a device with a location.
 * start builds each activity through setup, records its controller, and runs the clock for a
 * second. destroyScreens tears them all down after each test, and tests can also call it mid-run
 * to simulate a restart. placeDevice gives Robolectric a GPS fix and location permission.
 */
package com.selvatro.sample.ui.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.selvatro.sample.ServerTest;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Screens started from intents (closed after the test) and the device's place. */
public abstract class Screens extends ServerTest {
    /**
     * Holds every controller made by start, in start order, until destroyScreens tears them down.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyScreens() {
        for (ActivityController<?> c : started) {
            // Each screen is taken through pause, stop and destroy in that order, so lifecycle
            // callbacks run as they would on a device.
            c.pause().stop().destroy();
        }
        // Clearing the list makes a second call, such as the @After after a manual call, a no-op.
        started.clear();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible; a null intent gives the
        // activity a default launch intent.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        // A second of clock time lets the screen's first requests return before the caller
        // asserts.
        run(1000);
        return c.get();
    }

    /** Puts the device at People's Square, with location allowed. */
    protected static void placeDevice() {
        Application app = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        // The location is set as the last known GPS fix, so code that reads the last location sees
        // it at once.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
