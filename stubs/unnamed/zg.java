// Stands in for the (renamed) AdMob InterstitialAd: it never loads, so it is never shown.
package unnamed;

import android.content.Context;

public class zg {
    /** The inner ad state the callers read under three names; it is never loaded. */
    public static final class State {
        public boolean isLoaded() {
            return false;
        }

        public boolean a() {
            return false;
        }
    }

    public final State a = new State();
    public final State ad = a;
    public final State delegate = a;

    public zg(Context context) {
    }

    public void a(String unitId) {
    }

    public void a(zb request) {
    }

    public void a(yz listener) {
    }

    public void show() {
    }

    public void a() {
    }
}
