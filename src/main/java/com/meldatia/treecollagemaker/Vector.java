package com.meldatia.treecollagemaker;

import android.graphics.PointF;

public class Vector extends PointF {

    /**
     * Calculate angle between two vectors
     *
     * @param a first vector
     * @param b second vector
     * @return angle in degree
     */
    public static float angleBetween(Vector a, Vector b) {

        // Normalizes both arguments in place. A zero-length vector divides by zero and yields NaN.
        a.normalize();
        b.normalize();

        // Returns b's angle minus a's, so a=(1,0) and b=(0,1) give 90.
        return (float) (180 / Math.PI * (Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x)));

    }

    /** Scale this vector to unit length */
    private void normalize() {

        float vectorLength = (float) Math.sqrt(x * x + y * y);
        x /= vectorLength;
        y /= vectorLength;
    }
}
