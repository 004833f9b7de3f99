/*
 * Activates Facebook app-event logging once when the application process is created, before any
 * activity sends events through BaseActivity.
 */
package com.calledor.danjicam.base;

import android.app.Application;

import com.facebook.appevents.AppEventsLogger;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppEventsLogger.activateApp(this);
    }
}
