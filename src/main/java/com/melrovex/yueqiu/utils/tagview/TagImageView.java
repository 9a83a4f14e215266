package com.melrovex.yueqiu.utils.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu_api.network.bitmap.ImageLoader;

/**
 * The pitch of the line-up editor: each added tag is a player's face that can be dragged to its
 * place. New tags are laid out in rows of five from the top left.
 */
public class TagImageView extends FrameLayout {

    private static final int TAGS_PER_ROW = 5;
    private ImageLoader imageLoader;
    private final int tagSize;

    public TagImageView(Context context) {
        this(context, null);
    }

    public TagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tagSize = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public void setImageLoder(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Adds a draggable face showing the avatar at the given URL.
     */
    public void addMImageTag(String avatarUrl) {
        ImageView tag = new ImageView(getContext());
        tag.setImageResource(R.mipmap.default_player_avatar);
        if (imageLoader != null) {
            imageLoader.displayCricleImage(avatarUrl, tag, R.mipmap.default_player_avatar);
        }
        int index = getChildCount();
        tag.setTranslationX((index % TAGS_PER_ROW) * tagSize * 1.2f);
        tag.setTranslationY((index / TAGS_PER_ROW) * tagSize * 1.2f);
        tag.setOnTouchListener(new DragListener());
        addView(tag, new LayoutParams(tagSize, tagSize));
    }

    /** Moves a tag with the finger, kept inside the pitch. */
    private class DragListener implements View.OnTouchListener {
        private float dx;
        private float dy;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dx = v.getTranslationX() - event.getRawX();
                    dy = v.getTranslationY() - event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float x = Math.max(0, Math.min(getWidth() - v.getWidth(), event.getRawX() + dx));
                    float y = Math.max(0, Math.min(getHeight() - v.getHeight(), event.getRawY() + dy));
                    v.setTranslationX(x);
                    v.setTranslationY(y);
                    return true;
                default:
                    return true;
            }
        }
    }
}
