// Stand-in for Android-PullToRefresh's PullToRefreshGridView (the library is not served here): a
// working pull-to-refresh grid (see PullToRefreshBase) that a layout declares by this class name.
// The element's attributes also go to the inner GridView, so android:numColumns,
// android:horizontalSpacing etc. work there; id, visibility, background and padding stay on the
// outer view only.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView grid = new GridView(context, attrs);
        grid.setId(View.NO_ID);
        grid.setVisibility(View.VISIBLE);
        grid.setBackground(null);
        grid.setPadding(0, 0, 0, 0);
        return grid;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        GridView grid = getRefreshableView();
        ListAdapter adapter = grid.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (grid.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = grid.getChildAt(0);
        return first == null || first.getTop() >= grid.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        GridView grid = getRefreshableView();
        ListAdapter adapter = grid.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (grid.getLastVisiblePosition() < adapter.getCount() - 1) {
            return false;
        }
        View last = grid.getChildAt(grid.getChildCount() - 1);
        return last == null || last.getBottom() <= grid.getHeight() - grid.getPaddingBottom();
    }
}
