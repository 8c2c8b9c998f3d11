/*
 * Feeds a grid with one cell per drawable resource id. It inflates a gridview cell for each
 * position and hands the id to the image view, which loads the drawable itself rather than
 * decoding a bitmap first as BitmapImageAdapter does.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public final class ResourceImageAdapter extends BaseAdapter {
    Context context;
    int[] resourceIds;

    public ResourceImageAdapter(Context context, int[] resourceIds) {
        this.context = context;
        this.resourceIds = resourceIds;
    }

    @Override
    public final int getCount() {
        return this.resourceIds.length;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ViewHolder")
    public final View getView(int position, View view, ViewGroup parent) {
        // The recycled view is ignored, so each call inflates a fresh cell; getItem gives null and
        // the item id is just the position.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.gridview, parent, false);
        ((ImageView) inflate.findViewById(R.id.iv)).setImageResource(this.resourceIds[position]);
        return inflate;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }
}
