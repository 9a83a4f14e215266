package com.melrovex.yueqiu.utils;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.PopViewItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list under a view: one shown at a time, its items are the names of the given beans.
 */
public class PopViewUtil {
    private static PopViewUtil instance;
    private PopupWindow mPopupWindow;

    private PopViewUtil() {
    }

    public static PopViewUtil getInstance() {
        if (instance == null) {
            instance = new PopViewUtil();
        }
        return instance;
    }

    /**
     * Shows the list under the anchor, replacing one still open, and returns it so the caller can
     * listen to its items.
     */
    public AdapterView<?> getHomePopView(View anchor, List<PopViewItemBean> items) {
        dismiss();
        List<String> names = new ArrayList<String>();
        for (PopViewItemBean item : items) {
            names.add(item.getName());
        }
        ListView listView = new ListView(anchor.getContext());
        listView.setAdapter(new ArrayAdapter<String>(anchor.getContext(), R.layout.item_pop_view, names));
        mPopupWindow = new PopupWindow(listView, anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(anchor);
        return listView;
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
