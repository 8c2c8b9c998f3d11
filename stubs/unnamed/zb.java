// Stands in for the (renamed) AdMob AdRequest and its Builder: an empty request that nothing sends.
package unnamed;

public final class zb {
    public static final class a {
        public zb a() {
            return new zb();
        }
    }
}
