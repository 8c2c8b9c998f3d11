/*
 * Feeds a grid with one cell per resource id: each cell is inflated from the gridview layout, and
 * its image view shows a bitmap decoded from that id.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public final class BitmapImageAdapter extends BaseAdapter {
    Context context;
    int[] resourceIds;

    public BitmapImageAdapter(Context context, int[] resourceIds) {
        this.context = context;
        this.resourceIds = resourceIds;
    }

    @Override
    public final int getCount() {
        return this.resourceIds.length;
    }

    @Override
    public final long getItemId(int position) {
        // getItem returns null, so callers get the position as the id and look up resourceIds
        // themselves.
        return position;
    }

    @Override
    @SuppressLint("ViewHolder")
    public final View getView(int position, View view, ViewGroup parent) {
        // The recycled view is ignored, so every call inflates a new cell and decodes the bitmap
        // again.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.gridview, parent, false);
        ((ImageView) inflate.findViewById(R.id.iv))
                .setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), this.resourceIds[position]));
        return inflate;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }
}
