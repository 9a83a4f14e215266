package com.melrovex.yueqiu.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.melrovex.yueqiu_api.utils.FileUtil;
import com.melrovex.yueqiu_api.utils.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures picked for upload: saves a bitmap to a file and shrinks big photos before they are sent.
 */
public class PictureUtil {

    /** Longest side of a compressed picture, in pixels. */
    private static final int MAX_SIDE = 1280;
    private static PictureUtil instance;

    private PictureUtil() {
    }

    public static synchronized PictureUtil getInstance() {
        if (instance == null) {
            instance = new PictureUtil();
        }
        return instance;
    }

    /**
     * The file of a picked picture. An album pick hands back a content URI: its file is the media
     * store's DATA column.
     */
    public String filePath(Context context, Uri uri) {
        String path = uri.getPath();
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            IOUtil.close(cursor);
        }
        return path;
    }

    /**
     * Saves the bitmap as a PNG in the icon folder and returns its path (null on failure).
     */
    public String saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(FileUtil.getIconDir(), System.currentTimeMillis() + ".png");
        return write(bitmap, Bitmap.CompressFormat.PNG, 100, file) ? file.getAbsolutePath() : null;
    }

    /**
     * Scales the picture at the path down to at most MAX_SIDE pixels a side and writes it as a JPEG
     * in the icon folder. Returns the new file, or the original one when it cannot be read.
     */
    public File compress(String path) {
        File origin = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return origin;
        }
        File file = new File(FileUtil.getIconDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        boolean ok = write(bitmap, Bitmap.CompressFormat.JPEG, 80, file);
        bitmap.recycle();
        return ok ? file : origin;
    }

    private boolean write(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtil.close(out);
        }
    }
}
