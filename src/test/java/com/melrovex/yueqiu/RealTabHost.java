package com.melrovex.yueqiu;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the real TabHost run under Robolectric (set in robolectric.properties): Robolectric's own TabHost shadow
 * reports a tab change even when the tab stays, so a listener that sends the user back to a tab never returns.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
