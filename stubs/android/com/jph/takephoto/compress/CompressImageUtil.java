/*
 * Stand-in for TakePhoto's CompressImageUtil (not served): compresses an image file on a background
 * thread. An image already within both limits is passed on as it is. Otherwise it is decoded at most
 * maxPixel on its longer side, turned upright by its EXIF orientation, and written as a JPEG into
 * the app's cache directory at the highest quality (90 down to 10) that fits maxSize bytes. The
 * listener hears on the main thread: the new file's path, or the original path and the reason.
 */
package com.jph.takephoto.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CompressImageUtil {

    public interface CompressListener {
        void onCompressSuccess(String imgPath);

        void onCompressFailed(String imgPath, String msg);
    }

    private final Context mContext;
    private final CompressConfig mConfig;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public CompressImageUtil(Context context, CompressConfig config) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mConfig = config;
    }

    public void compress(final String imagePath, final CompressListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null, error = null;
                try {
                    result = compressNow(imagePath);
                } catch (Exception e) {
                    error = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                final String path = result, msg = error;
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path != null) {
                            listener.onCompressSuccess(path);
                        } else {
                            listener.onCompressFailed(imagePath, msg);
                        }
                    }
                });
            }
        }, "CompressImageUtil").start();
    }

    private String compressNow(String imagePath) throws IOException {
        File source = new File(imagePath == null ? "" : imagePath);
        if (!source.isFile()) {
            throw new IOException("No image file at " + imagePath);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not a readable image: " + imagePath);
        }
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int rotation = rotationOf(imagePath);
        if (source.length() <= mConfig.maxSize && longer <= mConfig.maxPixel && rotation == 0) {
            return imagePath;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (longer / (opts.inSampleSize * 2) >= mConfig.maxPixel) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opts);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + imagePath);
        }
        float scale = Math.min(1f, (float) mConfig.maxPixel / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f || rotation != 0) {
            Matrix m = new Matrix();
            m.postScale(scale, scale);
            m.postRotate(rotation);
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > mConfig.maxSize && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        File dir = new File(mContext.getCacheDir(), "takephoto_compress");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot make " + dir);
        }
        File out = new File(dir, "compress_" + System.currentTimeMillis() + "_" + Math.abs(imagePath.hashCode()) + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            bytes.writeTo(os);
        } finally {
            os.close();
        }
        return out.getAbsolutePath();
    }

    private static int rotationOf(String imagePath) {
        try {
            switch (new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
