// Stand-in for Android-PullToRefresh's PullToRefreshBase (the library is not served here): a
// working replacement of what the app calls. A vertical LinearLayout holding a label line at the
// top, the refreshable view and a label line at the bottom. A drag down while the refreshable
// view is at its start (or up while it is at its end) shows the pull label, then the release label
// once the drag is longer than 60dp; releasing there shows the refreshing label and calls
// OnRefreshListener2.onPullDownToRefresh (or onPullUpToRefresh). onRefreshComplete() hides the
// label again. No new pull starts while refreshing. The content does not move with the finger.
// A pull is a real drag on this view: ACTION_DOWN at y, ACTION_MOVE and ACTION_UP at y + 100dp
// pull down to refresh; nothing else is needed.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int NONE = 0, START = 1, END = -1;

    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final T refreshableView;
    private final int touchSlop;
    private final float releaseDistance;
    private OnRefreshListener2<T> onRefreshListener;
    private float downY;
    private int pulling = NONE;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        releaseDistance = 60 * context.getResources().getDisplayMetrics().density;
        header = new LoadingLayout(context, "下拉刷新", "正在刷新", "松开刷新");
        footer = new LoadingLayout(context, "上拉加载", "正在加载", "松开加载");
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Makes the view that is pulled (called once, from the constructor). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its start, so a drag down pulls. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its end, so a drag up pulls. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    /** The labels of the top indicator (includeStart) and/or the bottom one (includeEnd). */
    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) header.pullLabel = label;
                if (includeEnd) footer.pullLabel = label;
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) header.refreshingLabel = label;
                if (includeEnd) footer.refreshingLabel = label;
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) header.releaseLabel = label;
                if (includeEnd) footer.releaseLabel = label;
            }
        };
    }

    public final void onRefreshComplete() {
        refreshing = false;
        pulling = NONE;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || onRefreshListener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                detectPull(ev.getY() - downY);
                return pulling != NONE;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || onRefreshListener == null) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch (e.g. an empty grid).
                downY = ev.getY();
                pulling = NONE;
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (pulling == NONE) {
                    detectPull(dy);
                }
                if (pulling == START) {
                    header.show(dy >= releaseDistance ? header.releaseLabel : header.pullLabel);
                } else if (pulling == END) {
                    footer.show(-dy >= releaseDistance ? footer.releaseLabel : footer.pullLabel);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling == NONE) {
                    detectPull(dy);
                }
                int pulled = pulling;
                pulling = NONE;
                if (pulled == START && dy >= releaseDistance) {
                    refreshing = true;
                    header.show(header.refreshingLabel);
                    onRefreshListener.onPullDownToRefresh(this);
                } else if (pulled == END && -dy >= releaseDistance) {
                    refreshing = true;
                    footer.show(footer.refreshingLabel);
                    onRefreshListener.onPullUpToRefresh(this);
                } else {
                    header.setVisibility(GONE);
                    footer.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = NONE;
                header.setVisibility(GONE);
                footer.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }

    private void detectPull(float dy) {
        if (dy > touchSlop && isReadyForPullStart()) {
            pulling = START;
        } else if (dy < -touchSlop && isReadyForPullEnd()) {
            pulling = END;
        }
    }

    /** One pull indicator: a line of text, hidden unless pulling or refreshing. */
    private static class LoadingLayout extends TextView {

        CharSequence pullLabel;
        CharSequence refreshingLabel;
        CharSequence releaseLabel;

        LoadingLayout(Context context, CharSequence pull, CharSequence refreshing, CharSequence release) {
            super(context);
            pullLabel = pull;
            refreshingLabel = refreshing;
            releaseLabel = release;
            setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            setVisibility(GONE);
        }

        void show(CharSequence label) {
            setText(label);
            setVisibility(VISIBLE);
        }
    }
}
