// Stands in for the (renamed) AdMob AdListener. The stand-in ads never call it.
package unnamed;

public abstract class yz {
    public void onAdClosed() {
    }
}
