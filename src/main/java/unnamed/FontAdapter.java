/*
 * Supplies one label row per font asset path to a list view, draws each label in that font, and
 * reports a tapped row's position to the listener given at construction.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldatia.treecollagemaker.R;

public final class FontAdapter extends BaseAdapter {

	FontSelectListener listener;

	Context context;

	LayoutInflater inflater;

	String[] fonts;

	final class FontHolder {

		TextView label;
	}

	public interface FontSelectListener {

		void onFontSelected (int position);

	}

	public FontAdapter (Context context, String[] fonts, FontSelectListener listener) {
		this.context = context;
		this.fonts = fonts;
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	@Override
	public final int getCount () {
		return fonts.length;
	}

	@Override
	public final Object getItem (int position) {
		// Returns the position, not the font path, so a caller needs the fonts array to get the
		// path.
		return position;
	}

	@Override
	public final long getItemId (int position) {
		return position;
	}

	@Override
	public final View getView (final int position, View view, ViewGroup parent) {
		FontHolder holder;

		if (view == null) {
			holder = new FontHolder();
			view = inflater.inflate(R.layout.label_layout, null);
			view.setTag(holder);
		} else {
			holder = (FontHolder) view.getTag();
		}

		holder.label = view.findViewById(R.id.label);
		// A typeface is loaded from assets on every bind, recycled rows included; fonts[position]
		// must name a file under the assets folder.
		holder.label.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));

		holder.label.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				listener.onFontSelected(position);
			}
		});

		return view;
	}
}
