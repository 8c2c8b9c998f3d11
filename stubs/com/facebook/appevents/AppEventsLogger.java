// Stands in for Facebook's app-events logger: nothing is counted or sent.
package com.facebook.appevents;

import android.app.Activity;

public final class AppEventsLogger {
    public static void activateApp(Activity activity) {
    }
}
