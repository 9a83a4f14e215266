package com.melrovex.yueqiu;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Goes with RealTabHost: the real TabSpec keeps the indicator the real TabHost reads. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
