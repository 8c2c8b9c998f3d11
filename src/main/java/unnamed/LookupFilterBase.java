/*
 * Keeps extra lookup bitmaps for a GPUImage filter and carries them through the filter's GL
 * lifecycle. addTexture decodes a bitmap at once. onInit sizes the id and uniform arrays to the
 * bitmaps added so far and finds each sampler's location in the program. onInitialized queues the
 * upload for the GL thread, onDrawArraysPre binds each uploaded texture before every draw, and
 * onDestroy deletes them. Calls to addTexture belong before onInit, because the arrays are sized
 * there.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * A filter whose fragment shader reads extra lookup textures. The n-th texture added is bound to
 * the sampler inputImageTexture(n + 2), on texture unit n + 3, the way GPUImageTwoInputFilter
 * binds its one second input.
 */
public class LookupFilterBase extends GPUImageFilter {
    private final Context context;
    private final ArrayList<Bitmap> textures = new ArrayList<>();
    private int[] textureIds = new int[0];
    private int[] uniformLocations = new int[0];

    public LookupFilterBase(Context context, String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
        this.context = context;
    }

    // Decodes the drawable now; it is uploaded as a texture once the GL program exists.
    public void addTexture(int drawableId) {
        textures.add(BitmapFactory.decodeResource(context.getResources(), drawableId));
    }

    @Override
    public void onInit() {
        super.onInit();
        // Both arrays run parallel to textures: index i holds the GL texture name and the sampler
        // location for the i-th bitmap, and NO_TEXTURE marks a slot that is not yet uploaded.
        textureIds = new int[textures.size()];
        uniformLocations = new int[textures.size()];
        for (int i = 0; i < textures.size(); i++) {
            textureIds[i] = OpenGlUtils.NO_TEXTURE;
            uniformLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
        }
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < textures.size(); i++) {
                    Bitmap bitmap = textures.get(i);
                    // Each slot uploads only once. A null bitmap (decodeResource failed) or a
                    // recycled one is skipped, so its slot stays NO_TEXTURE and is never bound.
                    if (textureIds[i] == OpenGlUtils.NO_TEXTURE && bitmap != null && !bitmap.isRecycled()) {
                        // Unit 3 + i matches the unit given to the sampler in onDrawArraysPre. For
                        // i = 0 that is GL_TEXTURE3 and inputImageTexture2.
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
                        textureIds[i] = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
                    }
                }
            }
        });
    }

    @Override
    protected void onDrawArraysPre() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] != OpenGlUtils.NO_TEXTURE) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
                // A sampler uniform takes the texture unit number, not the texture name.
                GLES20.glUniform1i(uniformLocations[i], 3 + i);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the names are deleted, the ids go back to NO_TEXTURE so onDrawArraysPre binds none
        // of them.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = OpenGlUtils.NO_TEXTURE;
        }
    }
}
