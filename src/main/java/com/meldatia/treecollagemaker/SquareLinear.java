package com.meldatia.treecollagemaker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The editor's canvas. It is always square, with the longer of the two measured sides, so the
 * whole picture fits whichever way it is turned; the part the picture leaves empty stays
 * transparent.
 */
public class SquareLinear extends LinearLayout {

    public SquareLinear(Context context) {
        super(context);
    }

    public SquareLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int side = Math.max(getMeasuredWidth(), getMeasuredHeight());
        int spec = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);
    }
}
