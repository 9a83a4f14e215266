package com.melrovex.yueqiu.utils.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melrovex.yueqiu_api.network.bitmap.ImageLoader;

/**
 * Field with avatar tags (scaffold so the team screens compile; the owning issue's version replaces it).
 */
public class TagImageView extends FrameLayout {
    public TagImageView(Context context) {
        super(context);
    }

    public TagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageLoder(ImageLoader imageLoader) {
    }

    public void addMImageTag(String avatar) {
    }
}
