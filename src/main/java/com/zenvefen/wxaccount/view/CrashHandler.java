/*
 * Uncaught-exception handler that passes each uncaught throwable to Crashlytics.logException; it
 * does not rethrow it or hand it to another handler.
 */
package com.zenvefen.wxaccount.view;

class CrashHandler implements Thread.UncaughtExceptionHandler {
    final MyApplication application;

    CrashHandler(MyApplication application) {
        this.application = application;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        com.crashlytics.android.Crashlytics.logException(ex);
    }
}
