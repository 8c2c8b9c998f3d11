// Stands in for the Facebook SDK's entry point: nothing is initialised, nothing is sent.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
