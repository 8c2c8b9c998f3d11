/*
 * Serves AppItem objects to a grid. Each cell is inflated once, then reused and refilled with the
 * item's name and the icon at its URL.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid of apps: each cell shows the app's icon, loaded from its URL, and its name.
 */
public class AppGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The list is held by reference, not copied, so the grid shows changes to it only after the
     * adapter is refreshed.
     */
    private final ArrayList<AppItem> apps;

    public AppGridAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its views, and only the text and image are replaced below.
        View cell = convertView;
        if (cell == null) {
            cell = LayoutInflater.from(context).inflate(R.layout.home_app_item, parent, false);
        }
        AppItem item = apps.get(position);
        ImageView icon = cell.findViewById(R.id.home_app_icon);
        TextView name = cell.findViewById(R.id.home_app_name);
        name.setText(item.name);
        // Glide fetches the icon asynchronously and replaces the picture left in a recycled cell,
        // so the cell does not keep a stale icon.
        Glide.with(context).load(item.iconUrl).into(icon);
        return cell;
    }
}
