/*
 * Application entry point. Before any screen runs, it sets up crash reporting, the default
 * uncaught-exception handler, Realm's default configuration and the icon font. It also exposes
 * itself as a static singleton.
 */
package com.zenvefen.wxaccount.view;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // getInstance returns null until this assignment has run.
        instance = this;
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // Later Realm.getDefaultInstance calls, such as the trial check in RegisterActivity,
        // depend on this default being set.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(this).build());
        Iconify.with(new FontAwesomeModule());
    }
}
