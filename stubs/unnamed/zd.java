// Stands in for the (renamed) AdMob AdView: an empty view that never loads or shows an ad.
package unnamed;

import android.content.Context;
import android.view.View;

public class zd extends View {
    public zd(Context context) {
        super(context);
    }

    public void setAdSize(zc size) {
    }

    public void setAdUnitId(String unitId) {
    }

    public void a(zb request) {
    }
}
