// Stand-in for the host runtime's main class, which no registry serves: the host hands in the app's Context and its settings.
package com.konylabs.android;

import android.content.Context;

public class KonyMain {

    public static boolean separateChildAppData;

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    // The stand-in host runs the app itself, no child app.
    public static int getAppType() {
        return 0;
    }
}
