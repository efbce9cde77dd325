// Stand-in for EasyPhotos (com.huantansheng.easyphotos.engine.ImageEngine): the image loader the album is given
// (the app's GlideEngine); it decodes the picked picture.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface ImageEngine {
    /** The picture at uri, at most width x height. Called off the main thread. */
    Bitmap getCacheBitmap(Context context, Uri uri, int width, int height) throws Exception;
}
