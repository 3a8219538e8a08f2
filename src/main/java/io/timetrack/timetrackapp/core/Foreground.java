/*
 * Tracks whether any activity of the app is started by counting lifecycle starts and stops. The
 * count rises in onActivityStarted and falls in onActivityStopped, and listeners are told only
 * when it crosses between 0 and 1. init creates one process-wide instance and registers it with
 * the Application. The no-argument get() only returns that instance and throws before init. The
 * remaining lifecycle callbacks are empty because only starts and stops decide visibility.
 */
package io.timetrack.timetrackapp.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether any activity of the app is visible. The app counts as in the foreground from the
 * first activity start to the last activity stop; listeners hear each change.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    /**
     * Both methods are called synchronously from the lifecycle callbacks, in the order the
     * listeners were added.
     */
    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * Set once by init and never cleared, so every later call shares one counter.
     */
    private static Foreground instance;

    /**
     * Copy-on-write lets a listener be added while a notification loop is iterating, without a
     * ConcurrentModificationException.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Activities now between start and stop; zero means background.
     */
    private int started;

    /**
     * Registers once per process; later calls return the same instance.
     */
    public static synchronized Foreground init(Application application) {
        // synchronized makes concurrent first calls create and register one instance only, never
        // two callbacks counting twice.
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * Unlike get(), this form initialises on first use and so never throws.
     */
    public static Foreground get(Application application) {
        return init(application);
    }

    /**
     * Throws IllegalStateException before init.
     */
    public static Foreground get() {
        if (instance == null) {
            throw new IllegalStateException("Foreground is not initialised");
        }
        return instance;
    }

    public boolean isBackground() {
        return started == 0;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the 0 to 1 step notifies. When one activity opens another, the new one starts
        // before the old one stops, so the count goes 1, 2, 1 and listeners hear nothing.
        if (++started == 1) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop arrives without a counted
        // start, for example from an activity started before registration.
        if (started > 0 && --started == 0) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
