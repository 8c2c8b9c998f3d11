// Stands in for AdMob's AdSize; SMART_BANNER is the banner size EditActivity asks for.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
