/*
 * Lets one listener of each kind follow the activity's visible lifetime, each running right after
 * the framework's own onStart or onStop. Setting a listener replaces the previous one, and null
 * removes it.
 */
package com.mi.myshulapp.fragments;

import android.support.v4.app.FragmentActivity;

/**
 * Tells its listeners when the app comes to the front (onStart) and when it leaves (onStop).
 */
public class ApplicationSessionActivity extends FragmentActivity {

    public interface SessionStartedListener {
        void onSessionStarted();
    }

    public interface SessionStoppedListener {
        void onSessionStopped();
    }

    private SessionStartedListener sessionStartedListener;
    private SessionStoppedListener sessionStoppedListener;

    public void setOnSessionStartedListener(SessionStartedListener listener) {
        sessionStartedListener = listener;
    }

    public void setOnSessionStoppedListener(SessionStoppedListener listener) {
        sessionStoppedListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check lets the activity run with no listener set.
        if (sessionStartedListener != null)
            sessionStartedListener.onSessionStarted();
    }

    @Override
    protected void onStop() {
        // super.onStop runs first, so the activity is already stopped when the listener hears of
        // it.
        super.onStop();
        if (sessionStoppedListener != null)
            sessionStoppedListener.onSessionStopped();
    }
}
