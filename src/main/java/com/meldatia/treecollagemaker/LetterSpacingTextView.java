package com.meldatia.treecollagemaker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The preview of TextActivity. Its letter spacing is set in whole slider steps, as the letter
 * spacing bar reports them: each step adds a fiftieth of the text size between two letters, so
 * the spacing grows with the font size and the full bar (50 steps) adds one em.
 */
public class LetterSpacingTextView extends TextView {

    /** Extra space between two letters, in ems, for each step of the slider. */
    static final float EM_PER_STEP = 0.02f;

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the space between letters to the given number of slider steps. Zero gives the font's
     * own spacing.
     */
    @Override
    public void setLetterSpacing(float steps) {
        super.setLetterSpacing(steps * EM_PER_STEP);
    }
}
