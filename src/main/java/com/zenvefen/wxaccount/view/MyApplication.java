package com.zenvefen.wxaccount.view;

import android.app.Application;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;

public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        io.a.a.a.f.a(this, new com.a.a.a_2());
        instance = this;
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        io.realm.w.b(new io.realm.ah(this).a());
        Iconify.with(new FontAwesomeModule());
    }
}
