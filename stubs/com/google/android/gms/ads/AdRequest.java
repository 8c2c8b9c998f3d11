// Stands in for AdMob's AdRequest and its Builder: an empty request that nothing sends.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
