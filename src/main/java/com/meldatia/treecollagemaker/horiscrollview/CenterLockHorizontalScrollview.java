package com.meldatia.treecollagemaker.horiscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;

/**
 * A horizontal strip filled from an adapter. Its one child layout (declared in XML) receives one
 * view per adapter position.
 */
public class CenterLockHorizontalScrollview extends HorizontalScrollView {

    public CenterLockHorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empties the child layout and adds adapter.getView(i) for every position in order. Throws
     * when the scroll view has no child layout.
     */
    public void populate(BaseAdapter adapter) throws ZeroChildException {
        if (getChildCount() == 0) {
            throw new ZeroChildException("CenterLockHorizontalScrollview has no child layout");
        }
        ViewGroup parent = (ViewGroup) getChildAt(0);
        parent.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            parent.addView(adapter.getView(i, null, parent));
        }
    }
}
