// Stand-in for EasyPhotos' album (com.huantansheng.easyphotos): start() takes a picture with the camera or picks one
// through Android's own intents (a choice of the two when the camera is shown), has the ImageEngine decode it off
// the main thread, turns down one smaller than the minimum size, saves it and, when cropping, its centre cut to
// the aspect ratio, then hands the Photo to SelectCallback.onResult on the main thread.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

public class AlbumBuilder {
    private static final int MAX_SIDE = 2048;

    private final Activity activity;
    private final Fragment fragment;
    private final boolean isShowCamera;
    private final ImageEngine imageEngine;
    private int minWidth;
    private int minHeight;
    private boolean crop;
    private float aspectRatioX;
    private float aspectRatioY;

    AlbumBuilder(Activity activity, Fragment fragment, boolean isShowCamera, ImageEngine imageEngine) {
        this.activity = activity;
        this.fragment = fragment;
        this.isShowCamera = isShowCamera;
        this.imageEngine = imageEngine;
    }

    public AlbumBuilder setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        return this;
    }

    public AlbumBuilder setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    public AlbumBuilder isCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public AlbumBuilder setAspectRatio(float aspectRatioX, float aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        return this;
    }

    /**
     * Unlike EasyPhotos, which opens its own album screen for browsing, picking and cropping, this
     * stub goes through the system camera or content picker and hands back exactly one photo, with
     * isOriginal always false.
     */
    public void start(SelectCallback callback) {
        ComponentActivity host = (ComponentActivity) (fragment != null ? fragment.requireActivity() : activity);
        if (!isShowCamera) {
            pick(host, callback);
            return;
        }
        new AlertDialog.Builder(host)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    if (which == 0) takePicture(host, callback);
                    else pick(host, callback);
                })
                .show();
    }

    private void pick(ComponentActivity host, SelectCallback callback) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        launch(host, intent, data -> {
            if (data != null && data.getData() != null) process(host, data.getData(), null, callback);
        });
    }

    private void takePicture(ComponentActivity host, SelectCallback callback) {
        File file = new File(photoDir(host), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        boolean toFile;
        try {
            Uri output = FileProvider.getUriForFile(host, host.getPackageName() + ".fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            toFile = true;
        } catch (IllegalArgumentException noProvider) {
            // no file provider for this folder: the camera hands back a small picture in the result instead
            toFile = false;
        }
        boolean written = toFile;
        launch(host, intent, data -> {
            if (written) process(host, Uri.fromFile(file), null, callback);
            else if (data != null && data.getParcelableExtra("data") instanceof Bitmap) {
                process(host, null, data.getParcelableExtra("data"), callback);
            }
        });
    }

    /** Starts the intent; onOk gets the result's data when it comes back RESULT_OK. */
    private static void launch(ComponentActivity host, Intent intent, Consumer<Intent> onOk) {
        AtomicReference<ActivityResultLauncher<Intent>> launcher = new AtomicReference<>();
        launcher.set(host.getActivityResultRegistry().register("easyphotos_" + System.nanoTime(),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher.get().unregister();
                    if (result.getResultCode() == Activity.RESULT_OK) onOk.accept(result.getData());
                }));
        launcher.get().launch(intent);
    }

    private void process(Context context, Uri uri, Bitmap picture, SelectCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Photo photo = null;
            String failure = "图片读取失败";
            try {
                Bitmap bitmap = picture;
                int[] size = picture != null ? new int[]{picture.getWidth(), picture.getHeight()} : sizeOf(context, uri);
                // A picture smaller than the minimum is turned down with a toast after it has been
                // picked, whereas EasyPhotos leaves such pictures out of its album.
                if (size[0] < minWidth || size[1] < minHeight) {
                    failure = "图片尺寸小于" + minWidth + "x" + minHeight;
                } else {
                    if (bitmap == null) bitmap = imageEngine.getCacheBitmap(context, uri, MAX_SIDE, MAX_SIDE);
                    photo = new Photo();
                    photo.uri = uri;
                    File dir = photoDir(context);
                    // path names a JPEG copy re-encoded here, not the picked file itself as in
                    // EasyPhotos.
                    photo.path = save(bitmap, new File(dir, "PHOTO_" + System.currentTimeMillis() + ".jpg"));
                    if (crop) {
                        // Cropping here is an automatic centre cut saved next to the full copy,
                        // with none of the crop screen EasyPhotos shows the user.
                        photo.cropPath = save(centreCut(bitmap), new File(dir, "CROP_" + System.currentTimeMillis() + ".jpg"));
                    }
                }
            } catch (Exception e) {
                photo = null;
            }
            Photo result = photo;
            String message = failure;
            main.post(() -> {
                if (result == null) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<Photo> photos = new ArrayList<>();
                photos.add(result);
                ArrayList<String> paths = new ArrayList<>();
                paths.add(result.path);
                callback.onResult(photos, paths, false);
            });
        }).start();
    }

    private static int[] sizeOf(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    /** The largest centred part of the picture with the aspect ratio; the whole picture when none is set. */
    private Bitmap centreCut(Bitmap bitmap) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) return bitmap;
        int width = bitmap.getWidth();
        int height = Math.round(width * aspectRatioY / aspectRatioX);
        if (height > bitmap.getHeight()) {
            height = bitmap.getHeight();
            width = Math.round(height * aspectRatioX / aspectRatioY);
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                width, height);
    }

    private static String save(Bitmap bitmap, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static File photoDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = context.getCacheDir();
        dir.mkdirs();
        return dir;
    }
}
