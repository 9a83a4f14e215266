package com.melrovex.yueqiu.utils;

import android.graphics.Bitmap;

import com.melrovex.yueqiu_api.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves pictures to the cache (scaffold so the team screens compile; the owning issue's version replaces it).
 */
public class PictureUtil {
    private static PictureUtil instance;

    public static synchronized PictureUtil getInstance() {
        if (instance == null) {
            instance = new PictureUtil();
        }
        return instance;
    }

    public String saveBitmap(Bitmap bitmap) {
        File file = new File(FileUtil.getCacheDir(), System.currentTimeMillis() + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    public File compress(String path) {
        return new File(path);
    }
}
