/*
 * Static Android image helpers that resolve a content or file Uri to a path, decode image files
 * and raw resources into RGB_565 bitmaps, and write bitmaps back to disk. Most decoders read the
 * stream twice: a bounds-only pass fills the width and height in BitmapFactory.Options, a
 * sample-size helper turns those into a power-of-two inSampleSize, and a second pass decodes at
 * that size. File decodes then go through createBitmap, which rotates by the JPEG EXIF
 * orientation. The callback overloads run the same decoders inside a Runnable given to
 * ThreadManager.executeOnFileThread, while storeImage chains decode, rotate, compress and recycle,
 * refusing to run on the main looper's thread.
 */
package com.tencent.component.utils;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;

import com.tencent.component.utils.thread.ThreadManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class ImageUtil {

    private static final String FILE_PHOTO_DIR = "photo";
    /**
     * Directory name with a trailing slash, so callers can append a file name directly.
     */
    public static final String FILE_PHOTO_PATH = FILE_PHOTO_DIR + "/";

    private static final String TAG = "ImageUtil";

    /**
     * Returns "" for a null or empty Uri, or when a content query finds no row or throws. A file
     * Uri yields its path; a content Uri yields the DATA column of the first row; any other
     * scheme, including none, returns the Uri's whole string form.
     */
    public static String getRealPathFromContentURI(Context c, Uri contentUri) {
        String filePath = "";
        if (contentUri == null || "".equals(contentUri.toString())) {
            return filePath;
        } else {
            String scheme = contentUri.getScheme();
            if ("file".equals(scheme)) {
                filePath = contentUri.getPath();
            } else if ("content".equals(scheme)) {
                Cursor cursor = null;
                // Any exception from the query, the column lookup or the read is caught below, so
                // filePath stays "" in that case.
                try {
                    String[] proj = { MediaStore.Images.Media.DATA };
                    cursor = c.getContentResolver().query(contentUri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        filePath = cursor.getString(column_index);
                    } else {
                        filePath = "";
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    GLog.e(TAG, "getRealPathFromContentURI error=" + ex.getMessage());
                } finally {
                    // The cursor is closed on every path, including the exception path.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                filePath = contentUri.toString();
            }
        }
        return filePath;

    }

    /**
     * Returns null for a null path or when creation throws IOException. An existing file is
     * deleted and recreated empty; a missing file gets its parent directories first, and the
     * result flags of delete and mkdirs are ignored.
     */
    public static File createNewFile(String path) {
        File file = null;
        if (path == null) {
            return file;
        }
        file = new File(path);

        try {
            if (false == file.exists()) {
                int lastIndex = path.lastIndexOf('/');
                // Parent directories are made only when the last slash is neither the first nor
                // the last character, e.g. "/sdcard/a/b.jpg" creates "/sdcard/a", while "/b.jpg"
                // or "dir/" skip this step.
                if (lastIndex > 0 && lastIndex < path.length() - 1) {
                    String dir = path.substring(0, lastIndex);
                    File filedir = new File(dir);
                    if (false == filedir.exists()) {
                        filedir.mkdirs();
                    }
                }
            } else {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            file = null;
        }
        return file;
    }

    /**
     * Halves the decoded size until both sides fit the request or the larger side-to-request
     * ratio, rounded, drops below 2. Zero or -1 for either request side disables sampling. Example
     * with 4000x3000 and 1280x1280: ratios 3 and 2 give 2 (2000x1500), ratios 2 and 1 give 4
     * (1000x750), which fits, so 4 is returned.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
            int reqHeight) {
        if (reqWidth == 0 || reqHeight == 0 || reqWidth == -1 || reqHeight == -1) {
            return 1;
        }
        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        while ((height > reqHeight) || (width > reqWidth)) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Stop halving once the larger of the two ratios drops below 2.
            if (Math.max(heightRatio, widthRatio) < 2) {
                break;
            }

            inSampleSize *= 2;
            height /= 2;
            width /= 2;

        }
        return inSampleSize;
    }

    /**
     * Decodes a file bounded near 1280 pixels per side and then applies EXIF rotation; exceptions
     * and OutOfMemoryError reach the caller.
     */
    @Deprecated
    public static Bitmap decodeImage(String filePath) throws OutOfMemoryError, FileNotFoundException {
        BufferedInputStream bis = null;
        bis = new BufferedInputStream(new FileInputStream(filePath));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inJustDecodeBounds = true;
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels, which the
        // sample size needs.
        BitmapFactory.decodeStream(bis, null, opts);
        if (bis != null) {
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A fresh stream is opened because the bounds pass has already consumed the first one.
        final BufferedInputStream bis1 = new BufferedInputStream(new FileInputStream(filePath));
        opts.inSampleSize = calculateInSampleSize(opts, 1280, 1280);

        opts.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(bis1, null, opts);
            bitmap = createBitmap(bitmap, filePath);
        } finally {
            try {
                bis1.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Deprecated
    public static Bitmap decodePhoto(String filePath, int minLength, int maxLength) throws OutOfMemoryError, FileNotFoundException {
        BufferedInputStream bis = null;
        bis = new BufferedInputStream(new FileInputStream(filePath));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bis, null, opts);
        try {
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        BufferedInputStream bis1 = new BufferedInputStream(new FileInputStream(filePath));
        opts.inSampleSize = calculateSampleSize(opts, minLength, maxLength);
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        // The reused opts still carry the bounds from the first pass, but inJustDecodeBounds is
        // now false so this call returns pixels.
        bitmap = BitmapFactory.decodeStream(bis1, null, opts);
        bitmap = createBitmap(bitmap, filePath);
        try {
            bis1.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Deprecated
    private static Bitmap decodeImageNonResize(String filePath) throws OutOfMemoryError,
            FileNotFoundException {
        Bitmap bitmap = null;
        BufferedInputStream bis = null;

        bis = new BufferedInputStream(new FileInputStream(filePath));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inSampleSize = 1;
        opts.inJustDecodeBounds = false;

        bitmap = BitmapFactory.decodeStream(bis, null, opts);
        try {
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        bitmap = createBitmap(bitmap, filePath);
        return bitmap;
    }

    @Deprecated
    private static Bitmap decodeResource(Resources resources, int rawId)
            throws OutOfMemoryError, Resources.NotFoundException {
        if (resources == null) {
            return null;
        }
        Bitmap bitmap = null;
        InputStream in = null;
        // openRawResource fills this TypedValue with the resource's details, which
        // decodeResourceStream uses when decoding.
        TypedValue value = new TypedValue();
        in = resources.openRawResource(rawId, value);
        BufferedInputStream bis = new BufferedInputStream(in);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResourceStream(resources, value, bis, null, opts);
        try {
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A second TypedValue goes with the reopened resource stream, since the first stream was
        // consumed by the bounds pass.
        final TypedValue value1 = new TypedValue();
        in = resources.openRawResource(rawId, value1);
        final BufferedInputStream bis1 = new BufferedInputStream(in);
        opts.inSampleSize = calculateInSampleSize(opts, 1280, 1280);

        opts.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeResourceStream(resources, value1, bis1, null, opts);
        try {
            bis1.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Deprecated
    private static Bitmap decodeResourceNonResize(Resources resources, int rawId)
            throws OutOfMemoryError, Resources.NotFoundException {
        if (resources == null) {
            return null;
        }

        Bitmap bitmap = null;

        TypedValue value = new TypedValue();
        InputStream in = resources.openRawResource(rawId, value);
        BufferedInputStream bis = new BufferedInputStream(in);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inSampleSize = 1;
        opts.inJustDecodeBounds = false;

        bitmap = BitmapFactory.decodeResourceStream(resources, value, bis, null, opts);
        try {
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Receives the outcome of the asynchronous file or resource decode; Throwable covers
     * OutOfMemoryError as well as I/O errors.
     */
    public static interface DecodeImageCallback {
        public void onError(Throwable e);

        public void onSuccess(Bitmap bitmap);
    }

    /**
     * Queues a file decode with ThreadManager.executeOnFileThread; isResize picks the 1280-bounded
     * decode over the full-size one. The callback is reached from inside the queued Runnable, on
     * whatever thread ThreadManager runs it.
     */
    public static void decodeImage(final String filePath, DecodeImageCallback callback,
            final boolean isResize) {

        // Only a weak reference goes into the Runnable, so a queued task does not keep the
        // callback reachable; if it is collected before the task runs, no decode happens and
        // nothing is reported.
        final WeakReference<DecodeImageCallback> cbPtr = new WeakReference<DecodeImageCallback>(callback);
        ThreadManager.executeOnFileThread(new Runnable() {

            @Override
            public void run() {
                DecodeImageCallback cb = cbPtr.get();
                if (cb != null) {
                    try {
                        Bitmap bitmap;
                        if (isResize) {
                            bitmap = decodeImage(filePath);
                        } else {
                            bitmap = decodeImageNonResize(filePath);
                        }
                        if (cb != null ) {
                            cb.onSuccess(bitmap);
                        }
                    } catch (Throwable image) {
                        if (cb != null) {
                            cb.onError(image);
                        }
                        GLog.d(TAG, "decodeImage error:" + image.getMessage());
                    }
                }

            }

        });
    }

    /**
     * Resource version of the asynchronous decode; both the callback and the Resources are held
     * weakly until the task runs.
     */
    public static void decodeImage(final Resources resources, final int rawId,
            DecodeImageCallback callback, final boolean isResize) {

        final WeakReference<DecodeImageCallback> cbPtr = new WeakReference<DecodeImageCallback>(callback);
        final WeakReference<Resources> rsPtr = new WeakReference<Resources>(resources);

        ThreadManager.executeOnFileThread(new Runnable() {

            @Override
            public void run() {
                DecodeImageCallback cb = cbPtr.get();
                Resources rs = rsPtr.get();

                if (cb != null) {
                    if (rs != null) {
                        try {
                            Bitmap bitmap;
                            if (isResize) {
                                bitmap = decodeResource(rs, rawId);
                            } else {
                                bitmap = decodeResourceNonResize(rs, rawId);
                            }
                            if (cb != null ) {
                                cb.onSuccess(bitmap);
                            }
                        } catch (Throwable image) {
                            if (cb != null) {
                                cb.onError(image);
                            }
                            GLog.d(TAG, "decodeImageResource error:" + image.getMessage());
                        }

                    } else {
                        if (cb != null) {
                            cb.onError(new Throwable("decodeImage Resources is null"));
                        }
                    }
                }
            }

        });

    }

    /**
     * Like DecodeImageCallback, but each call also receives the rawId, so one callback can tell
     * apart results from several queued resource decodes.
     */
    public static interface DecodeResourceCallback {
        public void onError(Throwable e, int rawId);

        public void onSuccess(Bitmap bitmap, int rawId);
    }

    /**
     * Same flow as the DecodeImageCallback resource overload, passing rawId back in every
     * onSuccess and onError call.
     */
    public static void decodeImage(final Resources resources, final int rawId,
            DecodeResourceCallback callback, final boolean isResize) {

        final WeakReference<DecodeResourceCallback> cbPtr = new WeakReference<DecodeResourceCallback>(callback);
        final WeakReference<Resources> rsPtr = new WeakReference<Resources>(resources);

        ThreadManager.executeOnFileThread(new Runnable() {

            @Override
            public void run() {
                DecodeResourceCallback cb = cbPtr.get();
                Resources rs = rsPtr.get();

                if (cb != null) {
                    if (rs != null) {
                        try {
                            Bitmap bitmap;
                            if (isResize) {
                                bitmap = decodeResource(rs, rawId);
                            } else {
                                bitmap = decodeResourceNonResize(rs, rawId);
                            }
                            if (cb != null ) {
                                cb.onSuccess(bitmap, rawId);
                            }
                        } catch (Throwable image) {
                            if (cb != null) {
                                cb.onError(image, rawId);
                            }
                            GLog.d(TAG, "decodeImageResource error:" + image.getMessage());
                        }

                    } else {
                        if (cb != null) {
                            cb.onError(new Throwable("decodeImage Resources is null"), rawId);
                        }
                    }
                }
            }

        });

    }

    /**
     * Returns the input unchanged when the EXIF rotation is 0; the bitmap must be non-null
     * otherwise. On rotation the source is recycled and the rotated copy returned, so callers must
     * not keep using the bitmap they passed in.
     */
    private static Bitmap createBitmap(Bitmap bitmap, String filePath) {
        int degree = getExifRotation(filePath);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            // Rotating about the centre; Bitmap.createBitmap with the matrix produces the rotated
            // copy, e.g. a 1000x750 source at 90 degrees yields 750x1000.
            matrix.setRotate(degree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            Bitmap finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            if (finalBitmap != null && finalBitmap != bitmap) {
                bitmap.recycle();
                bitmap = finalBitmap;
            } else {
                throw new OutOfMemoryError("OOM");
            }
        }
        return bitmap;
    }

    /**
     * Maps EXIF orientation to clockwise degrees; any other value, including mirrored
     * orientations, gives 0 and so no rotation.
     */
    private static int getExifRotation(String path) {
        int degree = 0;
        int ori = JpegExifReader.readOrientation(path);
        switch (ori) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default:
                break;
        }
        return degree;
    }

    /**
     * Decodes filePath bounded by minLength and maxLength, applies EXIF rotation, compresses it
     * into tofilePath and returns that path, or null on bad arguments or any failure. The decoded
     * bitmap is recycled before returning.
     */
    public static String storeImage(String filePath, String tofilePath, int quality, int minLength,
            int maxLength, Bitmap.CompressFormat type) {

        // Negative quality or non-positive limits are rejected with a warning before any file is
        // touched.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(tofilePath) || quality < 0 || minLength <= 0 || maxLength <= 0) {
            GLog.w(TAG, "storeImageToFile wrong params");
            return null;
        }

        // The argument is false when the calling thread's looper is the main looper, so this must
        // be called off the UI thread.
        Preconditions.checkArgument(!Looper.getMainLooper().equals(Looper.myLooper()));

        Bitmap bitmap = null;
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(filePath));
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(bis, null, opts);
            // Closing here finishes the bounds pass; bis is then reassigned, so the finally block
            // closes only the second stream.
            bis.close();

            bis = new BufferedInputStream(new FileInputStream(filePath));
            opts.inSampleSize = calculateSampleSize(opts, minLength, maxLength);
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(bis, null, opts);
            bitmap = createBitmap(bitmap, filePath);

        } catch (OutOfMemoryError e) {
            GLog.e(TAG, "storeImage error" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            GLog.e(TAG, "storeImage error" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    GLog.e(TAG, "storeImage error" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        String resultFilePath = null;
        if (bitmap != null) {
            resultFilePath = storeImageToFile(bitmap, tofilePath, quality, type);

            // The bitmap is recycled only after compress has finished with it; a bitmap that is
            // already recycled is left alone.
            if (bitmap.isRecycled() == false) {
                bitmap.recycle();
                bitmap = null;
            }
        }
        return resultFilePath;
    }

    /**
     * Compresses the bitmap into path with the given format and quality, returning path on success
     * and null on bad arguments or an IOException. The caller keeps ownership of the bitmap.
     */
    public static String storeImageToFile(Bitmap bitmap, String path, int quality, Bitmap.CompressFormat type) {
        if (bitmap == null || TextUtils.isEmpty(path) || quality < 0) {
            GLog.w(TAG, "storeImageToFile wrong params");
            return null;
        }

        // The same main-thread precondition as storeImage applies.
        Preconditions.checkArgument(!Looper.getMainLooper().equals(Looper.myLooper()));

        File file = new File(path);
        BufferedOutputStream out = null;
        try {
            // createNewFile is used only to create missing parent directories and an empty file;
            // an existing file is overwritten by the stream below.
            if (!file.exists()) {
                createNewFile(path);
            }
            FileOutputStream fos = new FileOutputStream(file);
            out = new BufferedOutputStream(fos);
            bitmap.compress(type, quality, out);
        } catch (IOException e) {
            GLog.e(TAG, "storeImageToFile, ioexception");
            e.printStackTrace();
            // Clearing path makes an IOException visible to the caller as a null return.
            path = null;
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    GLog.e(TAG, "storeImageToFile, ioexception");
                    e.printStackTrace();
                }
            }
        }

        return path;
    }

    /**
     * Picks a power-of-two sample size so the short side fits minLength and the long side fits maxLength;
     * when the long side is at most twice the short side, both sides are bounded by minLength.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int minLength, int maxLength) {

        // Returns 1 when options is null, either bound is non-positive, or the bounds pass
        // produced no size.
        int inSampleSize = 1;
        if (options == null) {
            GLog.w(TAG, "calculateSampleSize wrong, options is null");
            return inSampleSize;
        }
        int curWidth = options.outWidth;
        int curHeight = options.outHeight;

        if (curWidth <= 0 || curHeight <= 0 || minLength <= 0 || maxLength <= 0) {
            GLog.w(TAG, "calculateSampleSize wrong params");
            return inSampleSize;
        }

        int minSide = curWidth > curHeight ? curHeight : curWidth;
        int maxSide = curWidth > curHeight ? curWidth : curHeight;
        // Integer division, so 4000x3000 gives 1 and the long side is limited to minLength too,
        // while 6000x1000 gives 6 and keeps maxLength.
        if (maxSide / minSide <= 2) {
            maxLength = minLength;
        }

        // Example 4000x3000 with minLength 640: sides become 1500x2000, 750x1000, 375x500,
        // returning 8. With 6000x1000, minLength 640 and maxLength 2048: 500x3000 then 250x1500,
        // returning 4.
        while (minSide > minLength || maxSide > maxLength) {
            minSide /= 2;
            maxSide /= 2;
            inSampleSize *= 2;
        }
        return inSampleSize;

    }

}
