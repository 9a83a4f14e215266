// Stand-in for Android-PullToRefresh's ILoadingLayout (the library is not served here): the
// labels of a pull indicator (see PullToRefreshBase#getLoadingLayoutProxy).
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /** Shown while pulling, before the pull is long enough. */
    void setPullLabel(CharSequence label);

    /** Shown while refreshing. */
    void setRefreshingLabel(CharSequence label);

    /** Shown once the pull is long enough for a release to refresh. */
    void setReleaseLabel(CharSequence label);
}
