package com.samsung.mno.team1.dicomite;

import android.app.Application;
import android.content.Context;

/**
 * The application; gives its context to the parts that live outside any activity.
 */
public class DicomiteApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {

        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * Returns the application context.
     */
    public static Context getContext() {

        return context;
    }
}
