// Stands in for gpuimage's GPUImage, whose renderer needs OpenGL ES (absent under Robolectric): the
// picture comes back unfiltered, as a new bitmap like the real one's result.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {
    public GPUImage(Context context) {
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap, GPUImageFilter filter) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
