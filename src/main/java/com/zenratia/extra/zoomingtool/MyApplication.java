package com.zenratia.extra.zoomingtool;

import android.app.Application;
import android.os.StrictMode;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Sets up FastSave once for the whole process, before any screen calls FastSave.getInstance().
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity or receiver starts, so every screen finds
        // FastSave ready.
        FastSave.init(getApplicationContext());
        // Lets the gallery's Share hand the picture's file Uri to other apps on Android 7 and later.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
}
