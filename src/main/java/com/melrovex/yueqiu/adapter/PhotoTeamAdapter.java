/*
 * Fills a photo grid. Position 0 always shows the add-photo image, and every later position loads
 * the file path of the bean at that index. The bean at index 0 is counted but never drawn, so the
 * list needs a first entry that stands before the real photos.
 */
package com.melrovex.yueqiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.AlbumPhotoBean;
import com.melrovex.yueqiu_api.network.bitmap.ImageLoader;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.List;

/**
 * Grid adapter for the photos of an album; position 0 is the "add photo" cell.
 */
public class PhotoTeamAdapter extends BaseAdapter {

    private List<AlbumPhotoBean> mData;
    private ImageLoader mImageLoader;

    public PhotoTeamAdapter(List<AlbumPhotoBean> data, ImageLoader imageLoader) {
        mData = data;
        mImageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = UIUtil.inflate(R.layout.item_team_photo_layout);
        }
        // The cast requires the root of item_team_photo_layout to be an ImageView itself; a
        // wrapped layout would throw ClassCastException here.
        ImageView iv_team_photo = (ImageView) convertView;
        if (position == 0) {
            iv_team_photo.setImageResource(R.mipmap.team_photo_add);
        } else {
            // Reset first, so a recycled cell that was the add cell does not keep the add-photo
            // image.
            iv_team_photo.setImageResource(R.mipmap.default_photo);
            mImageLoader.displayImage(mData.get(position).getFilePath(), iv_team_photo, R.mipmap.default_photo);
        }
        return convertView;
    }
}
