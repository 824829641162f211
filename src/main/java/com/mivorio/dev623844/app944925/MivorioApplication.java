/*
 * Holds the running application in a static field set in onCreate, so getInstance returns null
 * before then.
 */
package com.mivorio.dev623844.app944925;

import android.app.Application;

/** The application; it keeps itself where code without a context of its own can reach it. */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
