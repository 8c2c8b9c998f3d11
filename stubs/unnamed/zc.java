// Stands in for the (renamed) AdMob AdSize; g is the banner size EditActivity asks for.
package unnamed;

public final class zc {
    public static final zc g = new zc();
}
