/*
 * Puts the same gap, read from a dimension resource, on all four sides of every list item.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meldatia.treecollagemaker.R;

public final class SpacingDecoration extends RecyclerView.ItemDecoration {

	private int spacing;

	private SpacingDecoration (int spacing) {
		this.spacing = spacing;
	}

	public SpacingDecoration (Context context) {
		this(context.getResources().getDimensionPixelSize(R.dimen.thumbnail_spacing));
	}

	@Override
	public final void getItemOffsets (Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);

		// Overwrites whatever the base class set, so two neighbouring items end up twice the
		// spacing apart.
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
