// Stands in for the (renamed) image loader front the app's code calls: with(context).load(x).into(view),
// handed on to Glide 3.7.0.
package unnamed;

import android.content.Context;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class ImageLoader {
    private final RequestManager glide;

    private ImageLoader(RequestManager glide) {
        this.glide = glide;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    /** A drawable resource id. */
    public DrawableTypeRequest<Integer> load(Integer resourceId) {
        return glide.load(resourceId);
    }

    /** A "file://" path or an http URL. */
    public DrawableTypeRequest<String> load(String uri) {
        return glide.load(uri);
    }
}
