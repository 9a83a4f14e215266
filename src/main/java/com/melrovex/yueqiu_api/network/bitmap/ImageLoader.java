/*
 * Loads images into ImageViews and returns drawables and bitmaps, all through Picasso except
 * getDrawable, which reads app resources through a shared static map. The URL methods do nothing
 * when the URL is empty. The other methods each build one Picasso request with the given
 * placeholder and error resource and an optional resize, fit or transformation. The two File
 * methods first read only the image bounds to choose a target box, then hand the file to Picasso.
 */
package com.melrovex.yueqiu_api.network.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.melrovex.yueqiu_api.BaseApplication;
import com.melrovex.yueqiu_api.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片加载器 支持加载网络图片和本地图片
 */
public class ImageLoader {

    // 缓存资源id对应的Drawable
    private static Map<Integer, Drawable> defaultDrawables = Collections
            .synchronizedMap(new WeakHashMap<Integer, Drawable>());

    public ImageLoader() {
        super();

    }

    /**
     * Returns the drawable for a resource id, loading it from the application resources on first
     * use and sharing it through the static map afterward. Ids of zero or below return null and
     * are not cached. The map is a WeakHashMap keyed by boxed Integers, so an entry can vanish
     * once no strong reference to its key remains, and the next call then reloads it.
     */
    public Drawable getDrawable(int resId) {
        Drawable drawable = null;
        if (defaultDrawables.containsKey(resId)) {
            // 如果map中已经有了图片，则从map中取出图片
            drawable = defaultDrawables.get(resId);

        } else {
            // 若map中没有图片，则从资源中加载并放入map
            if (resId > 0) {
                drawable = BaseApplication.getApplication().getResources()
                        .getDrawable(resId);
                defaultDrawables.put(resId, drawable);
            }
        }
        return drawable;
    }

    public Bitmap getBitmap(int resId) {
        Bitmap bitmap = null;
        try {
            // Picasso's get() decodes synchronously on the calling thread, so this must run off
            // the main thread; an IOException is printed and null is returned.
            bitmap = Picasso.with(BaseApplication.getContext()).load(resId)
                    .get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void displayImage(String imageUrl, ImageView imageView, int loadResid) {
        // An empty URL leaves the view untouched and does not even show the placeholder; one
        // resource serves as both placeholder and error image.
        if (!StringUtil.isEmpty(imageUrl)) {
            Picasso.with(BaseApplication.getContext()).load(imageUrl)
                    .placeholder(loadResid).error(loadResid).into(imageView);
        }
    }

    public void displayImage(String imageUrl, ImageView imageView,
                             int loadResid, int targetWidth, int targetHeight) {
        if (!StringUtil.isEmpty(imageUrl)) {
            Picasso.with(BaseApplication.getContext()).load(imageUrl)
                    .placeholder(loadResid).error(loadResid)
                    .resize(targetWidth, targetHeight).into(imageView);
        }
    }

    public void displayThumbImage(String imageUrl, ImageView imageView,
                                  int loadResid) {
        if (!StringUtil.isEmpty(imageUrl)) {
            // The literal suffix is concatenated onto the URL as given before loading, and
            // CropSquareTransformation is applied to the result.
            String url = imageUrl + "!thumb50";
            Picasso.with(BaseApplication.getContext()).load(url)
                    .placeholder(loadResid).error(loadResid)
                    .transform(new CropSquareTransformation()).into(imageView);
        }
    }

    public void displayCricleImage(String imageUrl, ImageView imageView,
                                   int loadResid) {
        if (!StringUtil.isEmpty(imageUrl)) {
            // fit() defers the load until the ImageView has been measured and sizes the image to
            // it before CricleTransformation runs.
            Picasso.with(BaseApplication.getContext()).load(imageUrl)
                    .placeholder(loadResid).error(loadResid).fit()
                    .transform(new CricleTransformation()).into(imageView);
        }
    }

    public void displayThumbCricleImage(String imageUrl, ImageView imageView,
                                        int loadResid) {
        if (!StringUtil.isEmpty(imageUrl)) {
            String url = imageUrl + "!thumb50";
            Picasso.with(BaseApplication.getContext()).load(url)
                    .placeholder(loadResid).error(loadResid).fit()
                    .transform(new CricleTransformation()).into(imageView);
        }
    }

    public void displayImage(int resId, ImageView imageView) {
        // The resource doubles as its own error image, and no placeholder is set.
        Picasso.with(BaseApplication.getContext()).load(resId).error(resId).fit()
                .into(imageView);
    }

    public void displayImage(File locPath, ImageView imageView, int loadResId) {
        // The default target box is 640 wide by 960 high; only one side of it is shrunk, and only
        // when the image exceeds the box on its longer side.
        float hh = 480 * 2, ww = 320 * 2;// 最大高度960f, 最大宽度640f
        // 缩放比
        int be = 1;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 该属性为true,仅加载原始图片的边界信息,并不是图片数据.
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
        // pixels; a file that cannot be decoded leaves them at -1, so neither branch runs and the
        // default box is used.
        BitmapFactory.decodeFile(locPath.getPath(), newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // Example: 1920x1080 gives be = (int)(1920/640) = 3 and hh = 1080/3 = 360, so the request
        // is 640x360; 1080x1920 gives be = 2 and ww = 540, so 540x960. A square image matches
        // neither branch. h / be is integer division, so any fraction is dropped.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (w / ww);
            hh = h / be;
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (h / hh);
            ww = w / be;
        }

        // centerInside keeps the aspect ratio inside the resize box, so a square image given the
        // default 640x960 box is not stretched.
        Picasso.with(BaseApplication.getContext()).load(locPath)
                .resize((int) ww, (int) hh).centerInside().placeholder(loadResId)
                .error(loadResId).into(imageView);

        return;
    }

    public void displayThumbImage(File locPath, ImageView imageView, int loadResId) {

        // Same bounds check as the full-size loader but with a 200x200 box; for example, 800x600
        // gives be = 4 and hh = 150, so the request is 200x150.
        float hh = 100 * 2, ww = 100 * 2;// 最大高度和宽度均为200f
        // 缩放比
        int be = 1;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 该属性为true,仅加载原始图片的边界信息,并不是图片数据.
        BitmapFactory.decodeFile(locPath.getPath(), newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (w / ww);
            hh = h / be;
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (h / hh);
            ww = w / be;
        }

        Picasso.with(BaseApplication.getContext()).load(locPath)
                .resize((int) ww, (int) hh).placeholder(loadResId)
                .error(loadResId).transform(new CropSquareTransformation()).centerInside().into(imageView);

        return;
    }

}
